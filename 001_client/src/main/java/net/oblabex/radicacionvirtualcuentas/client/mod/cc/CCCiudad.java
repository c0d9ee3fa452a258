/*
 * Builds a city combo box backed by the shared CiudadDS, which is used directly when it is a query
 * source and otherwise through its getConsultaDS query source. The pick list always shows the city
 * name and also shows the ICA rate when the entidad_cliente application property equals 2. The
 * field stores the record's id value, displays nombre_ciudad, and sorts entries by that name.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.CiudadDS;

public class CCCiudad extends CcBasic {

    private CiudadDS consultaDS;

    public CCCiudad() {
        super(CiudadDS.Fields.id_ciudad.toString(), "Ciudad");
        consultaDS = CiudadDS.getInstance();

        // Types are compared through their string forms, so any source whose type is not QUERY is
        // read through its linked query data source.
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        ListGridField car = new ListGridField(CiudadDS.Fields.nombre_ciudad.toString(), "Descripción");
        ListGridField des = new ListGridField(CiudadDS.Fields.tarifa_ica_ciudad.toString(), "Tarifa ICA", 100);
        des.setAlign(Alignment.CENTER);
        
        // A non-numeric entidad_cliente value makes Integer.parseInt throw NumberFormatException,
        // which aborts construction of the picker.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        
        // With 2 the list shows Descripción plus the 100-pixel centred Tarifa ICA column; any
        // other value, such as 1, shows Descripción only.
        if(aplica_emp == 2){
            setPickListFields(new ListGridField[]{car, des});
        }else{
            setPickListFields(new ListGridField[]{car});
        }
        // The stored value comes from the id field, while the user sees and sorts by
        // nombre_ciudad.
        setValueField(CiudadDS.Fields.id.toString());
        setDisplayField(CiudadDS.Fields.nombre_ciudad.toString());
        setSortField(CiudadDS.Fields.nombre_ciudad.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(200);
        setOnClickClear(true);
    }

}
