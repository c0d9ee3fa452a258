/*
 * Third-party picker backed by TerceroDS that shows document number and business name, stores
 * id_mae_ter and displays completo. The getPickListFilterCriteria override builds the criteria for
 * pick-list fetches from the current typed text. setAutorizado toggles an extra autorizado=1
 * criterion that is added to every non-null criteria it returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TerceroDS;

public class CcMaeTer extends CcBasic {
	
	String service_name = "mae_ter";
	
	private boolean autorizado = false; 
	
	private TerceroDS terceroDS = TerceroDS.getInstance();
	
	public CcMaeTer(){
		super(TerceroDS.Fields.id_mae_ter.toString(),"Tercero");
		
		if (terceroDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(terceroDS);
		} else{
			setOptionDataSource(terceroDS.getConsultaDS());
		}
		
		ListGridField num_doc = new ListGridField(TerceroDS.Fields.num_doc.toString(), 100);
		ListGridField car = new ListGridField(TerceroDS.Fields.razon_soc.toString(), 300);

		setPickListFields(num_doc, car);
		setValueField(TerceroDS.Fields.id_mae_ter.toString());
		setDisplayField(TerceroDS.Fields.completo.toString());
		setSortField(TerceroDS.Fields.num_doc.toString());
		setShowPickerIcon(false);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}
	
	@Override
	public Criteria getPickListFilterCriteria() {
		
		Criteria crit = null;
		
		// With no value, null is returned and no criteria are added, not even the autorizado flag.
		if (getValue() == null){
			return crit;
		}
		
		// Valida si se selecciono o no algun registro
		if (getSelectedRecord() != null) {
			// Once a record is picked, the typed text is not sent as a filter; only the autorizado
			// flag, if set, narrows the list.
			crit = new Criteria();
			
			if (autorizado)
				crit.addCriteria("autorizado", "1");
			
			return crit;
		}
		
		if (crit == null) {
			crit = new Criteria();
		}
		
		// Example: typed "900" with autorizado true gives {input: "900", autorizado: "1"}. An
		// empty string keeps the empty Criteria, so only the flag applies.
		String input = this.getValueAsString();
		
		if (input.length() != 0)
			crit = new Criteria("input", input);
		
		if (autorizado)
			crit.addCriteria("autorizado", "1");
		
		return crit;
	}		
	
	public void setAutorizado(boolean val){
		autorizado = val;
	}
	
	public boolean isAutorizado(){
		return autorizado;
	}
}
