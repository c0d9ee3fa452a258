/*
 * Builds a one-column picker over the shared AgrupCiiuDS for choosing an activity grouping. It
 * stores id_agrup_ciiu and shows the actividad text both in the list and in the field.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.AgrupCiiuDS;

public class CcAgrupCiiu extends CcBasic {

    private BaseDataSource consultaDS;

    public CcAgrupCiiu() {
        super(AgrupCiiuDS.Fields.id_agrup_ciiu.toString(), "Actividad");
        consultaDS = AgrupCiiuDS.getInstance();
        // A source whose type is not QUERY is read through its getConsultaDS query source, as in
        // the sibling pickers.
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField desc = new ListGridField(AgrupCiiuDS.Fields.actividad.toString(), "Actividad");
        setPickListFields(new ListGridField[]{desc});
        setValueField(AgrupCiiuDS.Fields.id_agrup_ciiu.toString());
        setDisplayField(AgrupCiiuDS.Fields.actividad.toString());
        setShowPickerIcon(true);
        // The list and the field share the same 150-pixel width.
        setPickListWidth(150);
        setWidth(150);
        setOnClickClear(true);
    }

}
