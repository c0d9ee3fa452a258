/*
 * Builds a picker for tax regimes over the shared TipoRegTributarioDS instance. Each option row
 * shows a description plus a boolean aplica_iva column. The id_tipo_regimen is stored as the
 * value, while the description is displayed and sorts the list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoRegTributarioDS;

public class CcTipoRegTributario extends CcBasic  {
	
	private TipoRegTributarioDS consultaDS =  TipoRegTributarioDS.getInstance();
	
	/**
	 * Constructor de la clase sobre carga el constructor con dos parametros
	 */
	public CcTipoRegTributario() {
		super(TipoRegTributarioDS.Fields.id_tipo_regimen.toString(),"Régimen Tributario");
			
		// QUERY-type sources feed the options directly; otherwise the source from getConsultaDS()
		// is used.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField descripcion = new ListGridField(TipoRegTributarioDS.Fields.descripcion.toString());
		
		// Typed as BOOLEAN so the grid renders it as a boolean cell rather than raw text, centred
		// in an 80-pixel column.
		ListGridField aplica_iva = new ListGridField(TipoRegTributarioDS.Fields.aplica_iva.toString(),80);
		aplica_iva.setType(ListGridFieldType.BOOLEAN);
		aplica_iva.setAlign(Alignment.CENTER);
		
		
		
		setPickListFields(descripcion,aplica_iva);
		setValueField(TipoRegTributarioDS.Fields.id_tipo_regimen.toString());
		setDisplayField(TipoRegTributarioDS.Fields.descripcion.toString());
		setSortField(TipoRegTributarioDS.Fields.descripcion.toString());
		
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(200);
		setOnClickClear(true);
	}
	
}
