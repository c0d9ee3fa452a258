/*
 * Account-type picker over TipoCuentaDS that shows only descripcion, sorts by it and stores the id
 * field, in a 200-pixel box.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCuentaDS;

public class CcTipoCuenta extends CcBasic {
	
	private TipoCuentaDS consultaDS = TipoCuentaDS.getInstance();
	
	public CcTipoCuenta(){
		super(TipoCuentaDS.Fields.id.toString(),"Tipo de Cuenta");
		
		// Only a QUERY-typed singleton is bound as is; otherwise getConsultaDS() provides the
		// option source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		

		ListGridField descripcion = new ListGridField(TipoCuentaDS.Fields.descripcion.toString());
		
		setPickListFields( descripcion);
		setValueField(TipoCuentaDS.Fields.id.toString());
		setDisplayField(TipoCuentaDS.Fields.descripcion.toString());
		setSortField(TipoCuentaDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		// The pick list and the box share the same 200-pixel width.
		setPickListWidth(200);
		setWidth(200);
		setOnClickClear(true);
	}
}
