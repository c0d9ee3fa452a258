/*
 * Third-party picker over TerceroDS, much like CcMaeTer: document number and business name
 * columns, id_mae_ter as the value, completo as the display and no picker icon. Its
 * getPickListFilterCriteria override turns typed text into an input criterion. When
 * setAutorizado(true) has been called, it also adds autorizado=1 to each non-null criteria.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TerceroDS;

public class CcTercero extends CcBasic {
	private TerceroDS consultaDS;
	private boolean autorizado = false;
	public CcTercero(){
		super(TerceroDS.Fields.id_mae_ter.toString(), "Tercero");
		consultaDS = TerceroDS.getInstance();
		// The singleton fetched just above is bound only when its TYPE equals QUERY; otherwise
		// getConsultaDS() supplies the source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField num_doc = new ListGridField(TerceroDS.Fields.num_doc.toString(), 90);
		num_doc.setAlign(Alignment.RIGHT);
		
		ListGridField razon_soc = new ListGridField(TerceroDS.Fields.razon_soc.toString());
		
		setPickListFields(num_doc, razon_soc);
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
		// A null value yields null criteria, so the autorizado flag is not applied in that case.
		if (getValue() == null) return crit;
		// Valida si se selecciono o no algun registro
		if (getSelectedRecord() != null) {
			// With a record selected, the typed text is dropped and only the optional autorizado
			// criterion remains.
			crit = new Criteria();
			if (autorizado){
				crit.addCriteria("autorizado", "1");
			}
			return crit;
		}
		
		if (crit == null) {
			crit = new Criteria();
		}
		// Example: typed "8001" with autorizado false gives {input: "8001"}; with nothing typed,
		// the result is an empty Criteria.
		String input = getValueAsString();
		
		if (input.length() != 0)
			crit = new Criteria("input", input);
		
		if (autorizado){
			crit.addCriteria("autorizado", "1");
		}
		return crit;
	}		
	
	
	
	public void setAutorizado(boolean val){
		autorizado = val;
	}
	
	public boolean isAutorizado(){
		return autorizado;
	}
}
