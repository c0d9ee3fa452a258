/*
 * Document-type picker bound to TsTdDS, choosing the source the same way as the other pickers. The
 * list shows a 90-wide document code beside the description, displays and sorts by description,
 * and stores id_ts_td.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TsTdDS;

public class CCTsTd extends CcBasic {
    private TsTdDS consultaDS = TsTdDS.getInstance();

    public CCTsTd() {
        super(TsTdDS.Fields.id_ts_td.toString(), "Tipo Documento");
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        // Columns without titles fall back to the data source's own titles.
        ListGridField car = new ListGridField(TsTdDS.Fields.documento.toString(), 90);
        ListGridField des = new ListGridField(TsTdDS.Fields.descripcion.toString());
        setPickListFields(new ListGridField[]{car, des});

        setValueField(TsTdDS.Fields.id_ts_td.toString());
        setDisplayField(TsTdDS.Fields.descripcion.toString());
        setSortField(TsTdDS.Fields.descripcion.toString());

        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
    }
}
