/*
 * Builds a picker for DIAN activities over the shared DianActividadDS, read directly when it is a
 * query source and otherwise through getConsultaDS. The 400-pixel list shows a centred activity
 * code and a description. The field shows the combined completo text and stores id_dian_actividad.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.DianActividadDS;

public class CcDianActividad extends CcBasic {

    private BaseDataSource consultaDS;

    public CcDianActividad() {
        super(DianActividadDS.Fields.id_dian_actividad.toString(), "Actividad DIAN");
        consultaDS = DianActividadDS.getInstance();
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        // Despite the local name, this column shows codigo_actividad from DianActividadDS.
        ListGridField codigo_ciiu = new ListGridField(DianActividadDS.Fields.codigo_actividad.toString(), "Código Actividad",100);
        ListGridField descripcion = new ListGridField(DianActividadDS.Fields.descripcion.toString(), "Descripción");
        codigo_ciiu.setAlign(Alignment.CENTER);
        setPickListFields(new ListGridField[]{codigo_ciiu,descripcion});
        // The stored value is the key id_dian_actividad, which matches the field name passed to
        // the superclass.
        setValueField((DianActividadDS.Fields.id_dian_actividad.toString()));
        setDisplayField(DianActividadDS.Fields.completo.toString());
        setShowPickerIcon(true);
        setPickListWidth(400);
        setWidth(300);
        setOnClickClear(true);
    }

}
