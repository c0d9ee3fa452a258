/*
 * Configures a user picker over the UsernameDS instance that stores username, shows completo and
 * lists document number and full name sorted by num_doc. It overrides getPickListFilterCriteria so
 * that the only filter sent is the text the user typed.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.UsernameDS;

public class CcUsuario extends CcBasic{
	String service_name= "usuario";
	private UsernameDS usuarioDS;
	public CcUsuario() {
		super(UsernameDS.Fields.username.toString(), "Usuario");
		usuarioDS=UsernameDS.getInstance();
		if (usuarioDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(usuarioDS);
		} else {
			setOptionDataSource(usuarioDS.getConsultaDS());
		}
		ListGridField num_doc= new ListGridField(UsernameDS.Fields.num_doc.toString(), 100);
		ListGridField car= new ListGridField(UsernameDS.Fields.completo.toString(), 300);
		setPickListFields(new ListGridField[] {num_doc, car});

		setValueField(UsernameDS.Fields.username.toString());
		setDisplayField(UsernameDS.Fields.completo.toString());
		setSortField(UsernameDS.Fields.num_doc.toString());
		
		setShowPickerIcon(false);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}
	/**
	 * No value gives null criteria, and a selected record gives empty criteria. Any other value
	 * sends its text as input, with no attribute filters or authorisation flag.
	 */
	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		if (getValue() == null) {
			return crit;
		} else if (getSelectedRecord() != null) {
			crit = new Criteria();
			return crit;
		}

		  if(crit==null){ 
			  crit = new Criteria(); 
		  }
				  String input = getValueAsString();
				  // incase the user cleared the value but the value is still a valid
				  // displayed in the text box
				  if (input.length() == 0) {
				     
				  } else {
					  // Replaces the empty criteria with one holding only input; for example,
					  // typing jo gives {input=jo}.
					  crit = new Criteria("input", input);
				  }
		return crit;
	}
}
