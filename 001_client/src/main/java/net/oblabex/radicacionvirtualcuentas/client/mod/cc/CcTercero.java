/*
 * Provides a picker for terceros that stores id_mae_ter, shows completo and builds its own pick
 * list criteria. The criteria draw on three things: named attribute filters, an autorizado flag
 * and the typed text. Callers add or remove filters and toggle the flag, and
 * getPickListFilterCriteria reads this state each time it runs, so changes take effect on the next
 * request.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.HashMap;
import java.util.Map;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TerceroDS;

public class CcTercero extends CcBasic{
	private TerceroDS consultaDS; 
	/**
	 * When true, adds autorizado=1 to the criteria, except when the picker has no value at all.
	 */
	private boolean autorizado=false;
	/**
	 * A name added twice keeps only its latest value; null values stay in the map but are skipped
	 * when criteria are built.
	 */
	private Map<String, String> filtros = new HashMap<String, String>();

	public CcTercero() {
		super(TerceroDS.Fields.id_mae_ter.toString(), "Tercero");
		consultaDS=TerceroDS.getInstance();
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField num_doc= new ListGridField(TerceroDS.Fields.num_doc.toString(), 90);
		num_doc.setAlign(Alignment.RIGHT);
		ListGridField razon_soc= new ListGridField(TerceroDS.Fields.razon_soc.toString());
		setPickListFields(new ListGridField[] {num_doc, razon_soc});

		setValueField(TerceroDS.Fields.id_mae_ter.toString());
		setDisplayField(TerceroDS.Fields.completo.toString());
		setSortField(TerceroDS.Fields.num_doc.toString());
		
		setShowPickerIcon(false);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}

	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		// Each non-null filter is added, and crit stays null if none apply; for example, filters
		// {estado=null} yield no criteria.
		for(String s:filtros.keySet())
		{
		 if (filtros.get(s)!=null)
		 {
			  if(crit==null){
			    crit = new Criteria();
			  }
		  crit.addCriteria(s, filtros.get(s));
		 }
		}		
		// With no value, only attribute filters apply and autorizado is ignored, so the result may
		// be null.
		if (getValue() == null) {
			return crit;
		} else if (getSelectedRecord() != null) {
			if(crit==null){ crit = new Criteria(); }
			if (autorizado) crit.addCriteria("autorizado", "1");
			return crit;
		}

		  if(crit==null){ crit = new Criteria(); }
				  // Otherwise non-empty typed text goes out as input; for example, typing abc with
				  // autorizado true and no filters gives {input=abc, autorizado=1}.
				  String input = getValueAsString();
				  // incase the user cleared the value but the value is still a valid
				  // displayed in the text box
				  if (input == null || input.length() == 0) {
				     
				  } else {
				  if(crit==null){ crit = new Criteria(); }
				    crit.addCriteria("input", input);
				  }
				  if (autorizado) crit.addCriteria("autorizado", "1");
			 	      
		return crit;
	}

	public void setAutorizado(boolean val)
	{
		this.autorizado=val;
	}
	public boolean isAutorizado()
	{
		return autorizado;
	}
	/**
	 * Replaces any earlier value stored under the same name.
	 */
	@Override
	public void addAttributeFilter(String name, String valor) {
		filtros.put(name, valor);
		
	}
	
	/**
	 * Stores the string from getEstado; a null valor throws before anything is stored.
	 */
	public void addAttributeFilterBoolean(String name, Estado valor) {
		filtros.put(name, valor.getEstado());
		
	}
	
	public void removeAttributeFilter(String name) {
		filtros.remove(name);
		
	}
	/**
	 * After clearing, criteria come only from the typed text and the autorizado flag.
	 */
	@Override
	public void removeAllAttributeFilter() {
		filtros.clear();
		
	}
	

	
}
