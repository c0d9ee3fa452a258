/*
 * Builds a year picker over AnhoDS in which value, display and sort all use id_anhos. It is preset
 * to the vigencia year taken from the service properties. The pick-list filter is overridden so
 * that the server receives the typed text as an "input" criterion instead of per-field criteria.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.AnhoDS;

public class CcAnho extends CcBasic {

    private AnhoDS consultaDS;

    public CcAnho() {
        super(AnhoDS.Fields.id_anhos.toString(), "Año");
        consultaDS = AnhoDS.getInstance();

        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            // A source whose type is not QUERY is read through its linked query data source.
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        ListGridField nombre = new ListGridField(AnhoDS.Fields.id_anhos.toString());
        setPickListFields(new ListGridField[]{nombre});
        setValueField(AnhoDS.Fields.id_anhos.toString());
        setDisplayField(AnhoDS.Fields.id_anhos.toString());
        setSortField(AnhoDS.Fields.id_anhos.toString());
        
        // The default is set at construction, so the picker opens already holding the vigencia
        // year before the user types anything.
        int year = ServicesPropertiesHandler.getInstance().getVigencia();
        setValue(year);
        
        setShowPickerIcon(true);
        setPickListWidth(80);
        setWidth(80);
        setOnClickClear(true);

    }

    @Override
    protected Criteria getPickListFilterCriteria() {

        // How the filter is chosen: a null value returns null criteria, and a chosen record
        // returns an empty Criteria so that the full year list shows.
        Criteria crit = null;
        if (getValue() == null) {
            return crit;
        } else if (getSelectedRecord() != null) {
            return new Criteria();
        } else {
            if (crit == null) {
                crit = new Criteria();
            }
            // Typed text with no matching record, such as "202", becomes input=202; empty text
            // falls through to the empty Criteria created just above.
            String input = getValueAsString();
            if (input.length() != 0) {
                crit = new Criteria("input", input);
            }
        }
        return crit;
    }

}
