/*
 * Window handler for the "Descargar Adjuntos" modal opened on one declaration record. Building the
 * body creates a grid of that declaration's detail rows, fetched from DeclaraJuraNovdetDS and
 * limited by the record's id_declara_jura_nov. Each row gets a "Descargar" button column,
 * configured by DeclaraJuraNovTRClosure4x1x1x2, which is handed this object. Cancel and accept
 * both just destroy the window, so neither saves anything. Building the body also swaps the
 * owner's shared CellFormat, so the owner's formatting state changes whenever this window opens.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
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
	final WinModal win;
	final DeclaraJuraNovTR tr;
	final Record finalRecord;
	
	DeclaraJuraNovTRClosure4x1x1(final DeclaraJuraNovTR tr, final Record finalRecord, final WinModal win) {
		this.tr = tr;
		this.finalRecord = finalRecord;
		this.win = win;
	}
	
	@Override
	public void postDraw() {
	}
	
	@Override
	public boolean permiteCancelar() {
		return true;
	}
	
	@Override
	public void eventoCancelar() {
		win.getWindow().destroy();
	}
	
	@Override
	public void eventoAceptar(WinModal winModal) {
		win.getWindow().destroy();
	}
	
	@Override
	public String defineTituloWinModal() {
		return "Descargar Adjuntos";
	}
	
	@Override
	public Canvas defineCuerpoWinModal() {
		
		// Replaces the CellFormat held by the owning transaction each time this body is built, not
		// just for this grid.
		this.tr.format = new CellFormat();
		int i = 0;
		// The size must match the seven names assigned below. Adding a field without growing the
		// array throws ArrayIndexOutOfBoundsException.
		String[] listFields = new String[7];
		listFields[(i++)] = "id_declara_jura_novdet";
		listFields[(i++)] = "tipo_documento";
		listFields[(i++)] = "num_doc";
		listFields[(i++)] = "razon_social";
		listFields[(i++)] = "edad";
		listFields[(i++)] = "tipo_parentezco";
		listFields[(i++)] = "adjunto";
		final ListGridField[] fields = DeclaraJuraNovdetDS.getInstance().getDefineListGridFields(listFields);
		
		Criteria criteria = new Criteria();
		// Only detail rows belonging to the declaration this window was opened for are loaded.
		criteria.setAttribute("id_declara_jura_nov",
				this.finalRecord.getAttributeAsString("id_declara_jura_nov"));
		
		// The grid and its jasper configuration receive this handler, so they can reach tr and
		// finalRecord through its fields.
		this.creditoList = new DeclaraJuraNovTRClosure4x1x1x1(this);
		this.creditoList.setVisibleColJasperButtons(true);
		this.creditoList.setVisibleEXCEL(false);
		this.creditoList.setTituloColJasper("Descargar");
		this.creditoList.setJasperConfiguration(new DeclaraJuraNovTRClosure4x1x1x2(this));
		this.creditoList.getListGrid().setDataSource(DeclaraJuraNovdetDS.getInstance());
		this.creditoList.getListGrid().setHeight("200");
		this.creditoList.getListGrid().setWidth("900");
		this.creditoList.getListGrid().setTop("20");
		this.creditoList.getListGrid().setFields(fields);
		// Auto fetch is off, so the explicit fetchData with the criteria below is the grid's only
		// load.
		this.creditoList.getListGrid().setAutoFetchData(false);
		this.creditoList.getListGrid().setCanDrag(true);
		this.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		this.creditoList.getListGrid().fetchData(criteria);
		this.creditoList.getListGrid().setShowAllRecords(true);
		this.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		this.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
		
		this.ccLayout = new VLayout();
		this.ccLayout.setAlign(VerticalAlignment.TOP);
		this.buttonLayout = new HLayout();
		this.buttonLayout.setAutoHeight();
		this.gridLayout = new HLayout();

		// Spacer placed above the grid inside the vertical layout to push the grid down.
		VLayout espacio = new VLayout();
		espacio.setHeight("80%");

		this.gridLayout.addMember(this.creditoList.getListGrid());
		this.gridLayout.setAlign(Alignment.CENTER);
		this.ccLayout.addMember(espacio);
		this.ccLayout.addMember(this.gridLayout);
		
		return this.ccLayout;
	}
}
