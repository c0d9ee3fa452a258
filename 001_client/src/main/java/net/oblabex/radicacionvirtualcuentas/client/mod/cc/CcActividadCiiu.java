/*
 * Builds a picker for CIIU activities over the shared ActividadCiiuDS, which is read directly when
 * it is a query source and otherwise through getConsultaDS. The 500-pixel drop-down shows code,
 * description, tarifa_por_mil and actividad columns. The field itself shows the combined completo
 * text and stores id_actividad_ciiu.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ActividadCiiuDS;

public class CcActividadCiiu extends CcBasic {

    /**
     * Declared as BaseDataSource because only TYPE and getConsultaDS are used on it.
     */
    private BaseDataSource consultaDS;

    public CcActividadCiiu() {
        super(ActividadCiiuDS.Fields.id_actividad_ciiu.toString(), "Actividad CIIU");
        consultaDS = ActividadCiiuDS.getInstance();
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField codigo_ciiu = new ListGridField(ActividadCiiuDS.Fields.codigo_ciiu.toString(), "Código CIIU",80);
        ListGridField descripcion = new ListGridField(ActividadCiiuDS.Fields.descripcion.toString(), "Descripción");
        ListGridField tarifa_por_mil = new ListGridField(ActividadCiiuDS.Fields.tarifa_por_mil.toString(), "Tarifa",70);
        ListGridField actividad = new ListGridField(ActividadCiiuDS.Fields.actividad.toString(), "Actividad",80);
        codigo_ciiu.setAlign(Alignment.CENTER);
        tarifa_por_mil.setAlign(Alignment.CENTER);
        actividad.setAlign(Alignment.CENTER);
        // The order of this array sets the column order. Descripción has no width, so it takes the
        // space the fixed 80, 70 and 80 pixel columns leave in the 500-pixel list.
        setPickListFields(new ListGridField[]{codigo_ciiu,descripcion,tarifa_por_mil,actividad});
        setValueField(ActividadCiiuDS.Fields.id_actividad_ciiu.toString());
        setDisplayField(ActividadCiiuDS.Fields.completo.toString());
        setShowPickerIcon(true);
        setPickListWidth(500);
        setWidth(300);
        setOnClickClear(true);
    }

}
