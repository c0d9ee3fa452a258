package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoParentezcoDS;

/**
 * Picker over TipoParentezcoDS. It stores id_tipo_parentezco, and both shows and sorts by
 * descripcion.
 */
public class CcTipoParentezco extends CcBasic{

	private TipoParentezcoDS consultaDS= TipoParentezcoDS.getInstance();
	public CcTipoParentezco() {
		super(TipoParentezcoDS.Fields.id_tipo_parentezco.toString(), "Tipo Parentesco");
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		// The single unsized column fills the 200 px list, which is wider than the 150 px box.
		ListGridField descripcion= new ListGridField(TipoParentezcoDS.Fields.descripcion.toString());
		
		setPickListFields(new ListGridField[] {descripcion});

		setValueField(TipoParentezcoDS.Fields.id_tipo_parentezco.toString());
		setDisplayField(TipoParentezcoDS.Fields.descripcion.toString());
		setSortField(TipoParentezcoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(200);
		setWidth(150);
		setOnClickClear(true);
	}
}
