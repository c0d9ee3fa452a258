/*
 * Builds the Tipo Tercero picker over TipoTerceroDS, held as a BaseDataSource. Next to the visible
 * desc_ter column it lists hidden es_pos and razon_soc columns. Its getPickListFilterCriteria
 * override always limits options to es_pos equal to Estado.TRUE. It adds the typed text as an
 * input criterion only when a value is present but no record is selected.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoTerceroDS;

public class CcTipoTercero extends CcBasic  {
	 
	private BaseDataSource consultaDS =  TipoTerceroDS.getInstance();
	
	/**
	 * Constructor de la clase sobre carga el constructor con dos parametros
	 */
	public CcTipoTercero() {
		super(TipoTerceroDS.Fields.id_tip_ter.toString(),"Tipo Tercero");
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField desc = new ListGridField(TipoTerceroDS.Fields.desc_ter.toString());
		
		// es_pos stays out of view but is the field the filter criteria test.
		ListGridField estado = new ListGridField(TipoTerceroDS.Fields.es_pos.toString());
		estado.setHidden(true);
		
		ListGridField vUnitario = new ListGridField(TipoTerceroDS.Fields.razon_soc.toString());
		vUnitario.setHidden(true);
		
		setPickListFields(desc,estado,vUnitario);
		setValueField(TipoTerceroDS.Fields.id_tip_ter.toString());
		setDisplayField(TipoTerceroDS.Fields.desc_ter.toString());
		setSortField(TipoTerceroDS.Fields.desc_ter.toString());
		
		
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		
	}
	
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		// With no value yet, only the es_pos filter applies and the method returns at once.
		if(getValue()==null) {
			crit = new Criteria();			
			crit.addCriteria(TipoTerceroDS.Fields.es_pos.toString(),Estado.TRUE.getEstado());
			
			
				return crit;
		} 
		if(getSelectedRecord()!=null) {
			crit = new Criteria();			
			crit.addCriteria(TipoTerceroDS.Fields.es_pos.toString(),Estado.TRUE.getEstado());
			
			return crit;
		}  
		// Both earlier branches return, so crit is still null here and the same es_pos criterion
		// is built.
		if(crit==null) {
			crit = new Criteria();			
			crit.addCriteria(TipoTerceroDS.Fields.es_pos.toString(),Estado.TRUE.getEstado());
		}
		
		final String input = getValueAsString();
		// Example: a value "ab" with no selected record yields es_pos plus input="ab"; an empty
		// string adds nothing beyond es_pos.
		if(input.length() != 0) {
			crit.addCriteria("input", input);
			
		}
		
		return crit;
	}
	
}
