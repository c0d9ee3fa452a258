/*
 * Country picker over PaisDS with a single description column, sorted by descripcion and storing
 * id_pais.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.PaisDS;

public class CcPais extends CcBasic {
	
	private PaisDS consultaDS = PaisDS.getInstance();
	
	public CcPais(){
		super(PaisDS.Fields.id_pais.toString(),"Pais");
		
		// A non-query singleton is swapped for the data source returned by getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField nombre = new ListGridField(PaisDS.Fields.descripcion.toString());

		setPickListFields(nombre);
		setValueField(PaisDS.Fields.id_pais.toString());
		setDisplayField(PaisDS.Fields.descripcion.toString());
		setSortField(PaisDS.Fields.descripcion.toString());
		// Unlike most pickers here, setOnClickClear is not called, so CcBasic's setting for it
		// applies.
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}
}
