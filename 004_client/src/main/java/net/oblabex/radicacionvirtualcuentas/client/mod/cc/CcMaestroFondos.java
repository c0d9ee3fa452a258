/*
 * Fund picker over MaestroFondosDS. It shows an 80-pixel code column and the business name, sorts
 * by codigo, stores id_mae_fondos and displays the completo field.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.MaestroFondosDS;

public class CcMaestroFondos extends CcBasic {
	
	private MaestroFondosDS consultaDS = MaestroFondosDS.getInstance();
	
	public CcMaestroFondos(){
		super(MaestroFondosDS.Fields.id_mae_fondos.toString(),"Fondo");
		
		// The singleton is bound only when its TYPE renders as QUERY; otherwise the data source
		// from getConsultaDS() is used.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField codigo = new ListGridField(MaestroFondosDS.Fields.codigo.toString(), 80);
		ListGridField razon_social = new ListGridField(MaestroFondosDS.Fields.razon_social.toString());

		setPickListFields(codigo, razon_social);
		setValueField(MaestroFondosDS.Fields.id_mae_fondos.toString());
		// completo is what the box shows, but it is not one of the pick-list columns set above.
		setDisplayField(MaestroFondosDS.Fields.completo.toString());
		setSortField(MaestroFondosDS.Fields.codigo.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
