/*
 * Builds a SmartGWT picker for document types backed by the shared TipoDocumentoDS instance. The
 * constructor first chooses the option data source, then lists abbreviation and description
 * columns. It stores the id as the value, shows the description and sorts by abbreviation.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoDocumentoDS;

public class CcTipoDocumento extends CcBasic  {
	
	private TipoDocumentoDS consultaDS =  TipoDocumentoDS.getInstance();
	
	/**
	 * Constructor de la clase sobre carga el constructor con dos parametros
	 */
	public CcTipoDocumento() {
		super(TipoDocumentoDS.Fields.id_tipo_doc.toString(),"Tipo documento");
			
		// A data source whose TYPE names QUERY is used directly; any other type hands over its
		// getConsultaDS() result instead.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField descripcion = new ListGridField(TipoDocumentoDS.Fields.descripcion.toString());
		
		// Fixed 80-pixel centred column, listed ahead of the description in the pick list.
		ListGridField abreviacion = new ListGridField(TipoDocumentoDS.Fields.abreviacion.toString(),80);
		abreviacion.setAlign(Alignment.CENTER);
		
		
		setPickListFields(abreviacion,descripcion);
		setValueField(TipoDocumentoDS.Fields.id_tipo_doc.toString());
		setDisplayField(TipoDocumentoDS.Fields.descripcion.toString());
		setSortField(TipoDocumentoDS.Fields.abreviacion.toString());
		
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(200);
		setOnClickClear(true);
	}
	
}
