/*
 * Builds the attachments modal for one declaration, reading the declaration id from
 * clickHandler.record. The detail grid is a DeclaraJuraNovTRClosure4x1x1x1 whose download column
 * is set up by DeclaraJuraNovTRClosure4x1x1x2. Cancel and accept both destroy the stored window.
 * defineCuerpoWinModal builds the body that the modal shows.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;

class DeclaraJuraNovTRClosure4x1x1 implements WinModalAcciones {

	private VLayout ccLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	ListGridSH creditoList;
	/**
	 * The window that both cancel and accept destroy; eventoAceptar uses this field, not its own
	 * argument.
	 */
	final WinModal win;
	final DeclaraJuraNovTRClosure4x1 clickHandler;

	DeclaraJuraNovTRClosure4x1x1(DeclaraJuraNovTRClosure4x1 clickHandler, WinModal win) {
		this.clickHandler = clickHandler;
		this.win = win;
	}

	public void postDraw() {
		
	}

	public boolean permiteCancelar() {
		return true;
	}

	public void eventoCancelar() {
		win.getWindow().destroy();
	}

	public void eventoAceptar(WinModal winModal) {
		win.getWindow().destroy();
	}

	public String defineTituloWinModal() {
		return "Descargar Adjuntos";
	}

	public Canvas defineCuerpoWinModal() {
		
		// Resets the owning transaction's format through its package-level accessor before the
		// grid is built.
		DeclaraJuraNovTR._access$202(clickHandler.jasperConfig.owner, new CellFormat());
		
		int i = 0;
		// Sized for exactly the seven names below; another column needs a larger array.
		String fieldNames[] = new String[7];
		fieldNames[i++] = "id_declara_jura_novdet";
		fieldNames[i++] = "tipo_documento";
		fieldNames[i++] = "num_doc";
		fieldNames[i++] = "razon_social";
		fieldNames[i++] = "edad";
		fieldNames[i++] = "tipo_parentezco";
		fieldNames[i++] = "adjunto";

		ListGridField[] fields = DeclaraJuraNovdetDS.getInstance().getDefineListGridFields(fieldNames);
		
		Criteria criteria = new Criteria();
		// Restricts the detail rows to the declaration behind the clicked button.
		criteria.setAttribute("id_declara_jura_nov", clickHandler.record.getAttributeAsString("id_declara_jura_nov"));
		
		// Receives this object so the grid subclass can reach the window state.
		creditoList = new DeclaraJuraNovTRClosure4x1x1x1(this);
		creditoList.setVisibleColJasperButtons(true);
		creditoList.setVisibleEXCEL(false);
		creditoList.setTituloColJasper("Descargar");
		creditoList.setJasperConfiguration(new DeclaraJuraNovTRClosure4x1x1x2(this));
		
		creditoList.getListGrid().setDataSource(DeclaraJuraNovdetDS.getInstance());
		creditoList.getListGrid().setHeight("200");
		creditoList.getListGrid().setWidth("900");
		creditoList.getListGrid().setTop("20");
		creditoList.getListGrid().setFields(fields);
		// Auto-fetch is off, so the explicit criteria fetch below is the only load.
		creditoList.getListGrid().setAutoFetchData(false);
		creditoList.getListGrid().setCanDrag(true);
		creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		creditoList.getListGrid().fetchData(criteria);
		creditoList.getListGrid().setShowAllRecords(true);
		creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
		
		ccLayout = new VLayout();
		ccLayout.setAlign(VerticalAlignment.TOP);
		
		buttonLayout = new HLayout();
		buttonLayout.setAutoHeight();
		gridLayout = new HLayout();
		VLayout espacio = new VLayout();
		// The spacer takes 80% of the height above the centered grid.
		espacio.setHeight("80%");
		gridLayout.addMember(creditoList.getListGrid());
		gridLayout.setAlign(Alignment.CENTER);

		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);
		
		return ccLayout;
	}
}
