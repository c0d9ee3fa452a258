/*
 * Month picker over MesDS that lists month descriptions sorted by id_meses and starts preselected
 * with the period from ServicesPropertiesHandler. Its getPickListFilterCriteria override sends the
 * typed text as an input criterion while nothing is selected, and sends empty criteria once a
 * record is chosen.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.MesDS;

public class CcMes extends CcBasic {
	
	private MesDS consultaDS = MesDS.getInstance();
	
	public CcMes(){
		super(MesDS.Fields.id_meses.toString(),"Mes");
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField des = new ListGridField(MesDS.Fields.descripcion.toString());

		setPickListFields(des);
		setValueField(MesDS.Fields.id_meses.toString());
		setDisplayField(MesDS.Fields.descripcion.toString());
		setSortField(MesDS.Fields.id_meses.toString());
		// The period is set as the value directly, so it preselects a month only when it matches
		// an id_meses key; for example, a period of 3 selects the record whose id_meses is 3.
		int month = ServicesPropertiesHandler.getInstance().getPeriodo();
		setValue(month);
		setShowPickerIcon(true);
		setPickListWidth(120);
		setWidth(120);
	}
	
	@Override
	protected Criteria getPickListFilterCriteria() {
		
		Criteria crit = null;
		
		// A null value returns null criteria rather than an empty Criteria.
		if (getValue() == null){
			return crit;
		}
		
		// Valida si se selecciono o no algun registro
		if (getSelectedRecord() != null) {
			crit = new Criteria();
			return crit;
		}
		
		if (crit == null) {
			crit = new Criteria();
		}
		
		String input = this.getValueAsString();
		
		// An empty input string leaves the empty Criteria built above in place.
		if (input.length() != 0)
			crit = new Criteria("input", input);
		
		return crit;
	}
}
