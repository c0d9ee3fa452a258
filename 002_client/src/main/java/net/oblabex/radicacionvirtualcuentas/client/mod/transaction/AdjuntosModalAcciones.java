/*
 * Builds the body of the modal that lists one novelty's attachments. It creates an attachments
 * grid bound to the attachments data source and fetches only the rows matching the contractor and
 * novelty ids of the clicked row. The grid also has a download button column. Cancel and accept
 * both destroy the window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasNovedadDS;

class AdjuntosModalAcciones implements WinModalAcciones {
	/**
	 * Click handler that opened this modal: its record supplies the filter ids, and its grid leads
	 * back to the parent novelty screen.
	 */
	final NovedadDatosContraTRClosure3x1 handler;
	final WinModal win;
	/**
	 * Assigned only in defineCuerpoWinModal, so it is null until the modal body has been built.
	 */
	ListGridSH adjuntoList;
	

	AdjuntosModalAcciones(NovedadDatosContraTRClosure3x1 abrirAdjuntosClickHandler, WinModal w) {
		this.handler = abrirAdjuntosClickHandler;
		this.win = w;
	}

	public void postDraw() {
	}

	public boolean permiteCancelar() {
		return true;
	}

	public void eventoCancelar() {
		win.getWindow().destroy();
	}

	public void eventoAceptar(WinModal w) {
		win.getWindow().destroy();
	}

	public String defineTituloWinModal() {
		return "Descargar Adjuntos Novedad";
	}

	public Canvas defineCuerpoWinModal() {
		handler.grid.novedadTR.format = new CellFormat();
		// i is incremented after each assignment, so the three field names fill slots 0, 1 and 2
		// in that order.
		String[] listFields = new String[7];
		
		int i = 0;
		
		listFields[i++] = "tipo";
		listFields[i++] = "nombre_adjunto";
		listFields[i++] = "estado";
		
		ListGridField[] fields = AdjuntosContratistasNovedadDS.getInstance()
				.getDefineListGridFields(listFields);

		Criteria criteria = new Criteria();
		// The fetch below returns only attachments whose contractor id and novelty id both match
		// the clicked row.
		criteria.setAttribute("id_contratista", handler.finalRecord.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_novedad_contratista", handler.finalRecord.getAttributeAsString("id_novedad_contratista"));
		
		adjuntoList = new AdjuntosListGridSH(this);
		adjuntoList.setVisibleColJasperButtons(true);
		adjuntoList.setVisibleEXCEL(false);
		adjuntoList.setTituloColJasper("Descargar");
		// AdjuntoJasperComponent binds each row's button to a DescargarAdjuntoClickHandler for
		// that row.
		adjuntoList.setJasperConfiguration(new AdjuntoJasperComponent(this));
		
		adjuntoList.getListGrid().setDataSource(
				AdjuntosContratistasNovedadDS.getInstance());

		adjuntoList.getListGrid().setHeight("200");
		adjuntoList.getListGrid().setWidth("900");
		adjuntoList.getListGrid().setTop("20");
		adjuntoList.getListGrid().setFields(fields);
		// Auto-fetch is off, so the grid loads only through the explicit fetch with the criteria
		// below.
		adjuntoList.getListGrid().setAutoFetchData(false);
		adjuntoList.getListGrid().setCanDrag(true);
		adjuntoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		adjuntoList.getListGrid().fetchData(criteria);

		// All records are rendered at once, and the grid grows with its content instead of
		// scrolling inside its 200-pixel height.
		adjuntoList.getListGrid().setShowAllRecords(true);
		adjuntoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		adjuntoList.getListGrid().setOverflow(Overflow.VISIBLE);
		
		return adjuntoList.getListGrid();
	}
}
