/*
 * Builds a picker for ARL risk levels over the shared TipoRiesgoDS instance. The pick list shows
 * code, description and a formatted valor column, sorted by code. The stored value is
 * id_tipo_riesgo, while the closed field shows the completo field, which is not one of the listed
 * columns.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoRiesgoDS;

public class CcTipoRiesgo extends CcBasic  {
	
	private TipoRiesgoDS consultaDS =  TipoRiesgoDS.getInstance();
	
	/**
	 * Constructor de la clase sobre carga el constructor con dos parametros
	 */
	public CcTipoRiesgo() {
		super(TipoRiesgoDS.Fields.id_tipo_riesgo.toString(),"Riesgo ARL");
			
		// QUERY-type sources are used directly; other types go through getConsultaDS().
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField codigo = new ListGridField(TipoRiesgoDS.Fields.codigo.toString(),"Código",80);
		codigo.setAlign(Alignment.CENTER);
		
		ListGridField descripcion = new ListGridField(TipoRiesgoDS.Fields.descripcion.toString(),"Descripción");
		
		ListGridField valor = new ListGridField(TipoRiesgoDS.Fields.valor.toString(),"Valor",80);
		valor.setAlign(Alignment.RIGHT);
		// Declared final so the anonymous formatter below can capture it; this one instance then
		// serves every valor cell.
		final CellFormat format = new CellFormat();
		valor.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {				
					// A null valor renders as an empty cell; otherwise its text goes to
					// CellFormat.parseToString with 4 as the second argument.
					if(value!=null) {
						return format.parseToString(value.toString(), 4);	
					} else {
						return "";
					}					
				
			}
		});
		
		
		
		setPickListFields(codigo,descripcion,valor);
		setValueField(TipoRiesgoDS.Fields.id_tipo_riesgo.toString());
		setDisplayField(TipoRiesgoDS.Fields.completo.toString());
		setSortField(TipoRiesgoDS.Fields.codigo.toString());
		
		
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(200);
		setOnClickClear(true);
	}
	
}
