/*
 * Area picker bound to AreaDS, using the QUERY source or its consulta source. The list shows code,
 * description and acronym; the item stores id_area, displays completo and sorts by code.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.AreaDS;

public class CcArea extends CcBasic {
    private AreaDS consultaDS = AreaDS.getInstance();

    public CcArea() {
        super(AreaDS.Fields.id_area.toString(), "Área");
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        ListGridField codigo = new ListGridField(AreaDS.Fields.codigo.toString(), "Código", 50);
        // A width without a title keeps the data source's title for description.
        ListGridField descripcion = new ListGridField(AreaDS.Fields.descripcion.toString(), 280);

        ListGridField sigla = new ListGridField(AreaDS.Fields.sigla.toString());

        setPickListFields(new ListGridField[]{codigo, descripcion, sigla});

        setValueField(AreaDS.Fields.id_area.toString());
        setDisplayField(AreaDS.Fields.completo.toString());
        setSortField(AreaDS.Fields.codigo.toString());

        setShowPickerIcon(true);
        setPickListWidth(450);
        setWidth(300);
        setOnClickClear(true);
    }
}
