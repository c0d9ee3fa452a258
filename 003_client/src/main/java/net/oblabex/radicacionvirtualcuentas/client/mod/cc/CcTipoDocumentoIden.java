/*
 * Builds a picker for identity document types that stores id_tipo_doc and displays the
 * descripcion. Each type is listed with its description and abbreviation.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoDocumentoIdenDS;

public class CcTipoDocumentoIden extends CcBasic {

	private TipoDocumentoIdenDS tipoDocumentoIdenDS = TipoDocumentoIdenDS.getInstance();
	
	public CcTipoDocumentoIden() {
		
		super(TipoDocumentoIdenDS.Fields.id_tipo_doc.toString(),"Tipo Documento Identificación");
		
	    // A QUERY-type data source is used directly; otherwise the picker binds to the source that
	    // getConsultaDS() returns.
	    if (tipoDocumentoIdenDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(tipoDocumentoIdenDS);
        else
        	setOptionDataSource(tipoDocumentoIdenDS.getConsultaDS());
	    
        ListGridField car = new ListGridField(TipoDocumentoIdenDS.Fields.descripcion.toString());
        ListGridField card = new ListGridField(TipoDocumentoIdenDS.Fields.abreviacion.toString());
        setPickListFields(car,card);		
	
        setValueField(TipoDocumentoIdenDS.Fields.id_tipo_doc.toString());
        setDisplayField(TipoDocumentoIdenDS.Fields.descripcion.toString());
        
        // Rows sort by abreviacion even though descripcion is the displayed text, so the list
        // order can differ from an alphabetical order of descriptions.
        setSortField(TipoDocumentoIdenDS.Fields.abreviacion.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
        
	}
}
