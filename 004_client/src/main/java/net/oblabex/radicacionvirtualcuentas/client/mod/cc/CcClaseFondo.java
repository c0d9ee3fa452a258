/*
 * Fund-class picker bound to ClaseFondoDS, using the QUERY source or its consulta source. The list
 * shows code and description; the item stores id_clase_fondo, displays completo and sorts by code.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ClaseFondoDS;

public class CcClaseFondo extends CcBasic {
    private ClaseFondoDS consultaDS = ClaseFondoDS.getInstance();

    public CcClaseFondo() {
        super(ClaseFondoDS.Fields.id_clase_fondo.toString(), "Clase Fondo");
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        // Code column fixed at 80; the description column takes the remaining width.
        ListGridField codigo = new ListGridField(ClaseFondoDS.Fields.codigo.toString(), 80);
        ListGridField descripcion = new ListGridField(ClaseFondoDS.Fields.descripcion.toString());
        setPickListFields(new ListGridField[]{codigo, descripcion});

        setValueField(ClaseFondoDS.Fields.id_clase_fondo.toString());
        setDisplayField(ClaseFondoDS.Fields.completo.toString());
        setSortField(ClaseFondoDS.Fields.codigo.toString());

        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
    }
}
