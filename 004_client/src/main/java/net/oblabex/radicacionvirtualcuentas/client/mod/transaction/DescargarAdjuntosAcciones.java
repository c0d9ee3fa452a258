/*
 * Supplies the title, body and close behaviour of the Descargar Adjuntos modal window. Building
 * the body copies identifiers from the clicked record into the shared tr and replaces the tr's
 * creditoList with a fresh AdjuntosCreditoListGrid. It then fetches that grid's rows with a
 * criteria of contractor, contract and payment-format ids. The body stacks a consolidated-PDF
 * button, a spacer and the grid, and both accept and cancel destroy the window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class DescargarAdjuntosAcciones implements WinModalAcciones {
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	final WinModal win;
	DynamicForm dyn;
	private VLayout ccLayout; 
	CcNumeroPago numero_pago;
	/**
	 * The click handler that opened this window; through handler.finalRecord and handler.grid.tr
	 * it gives access to the clicked row and the shared tr.
	 */
	final AdministrarAdjuntosFormatoPagoTRClosure5x1 handler;
	IButton consolidado;
	
	DescargarAdjuntosAcciones(AdministrarAdjuntosFormatoPagoTRClosure5x1 o,WinModal win){
		this.handler=o;
		this.win=win;
	}

	@Override
	public void postDraw() {}

	@Override
	public boolean permiteCancelar() {
		return true;
	}

	@Override
	public void eventoCancelar() {
		// Cancel and accept both just destroy the underlying window, so closing it stores nothing.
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

	@SuppressWarnings("static-access")
	@Override
	public Canvas defineCuerpoWinModal() {
		AdministrarAdjuntosFormatoPagoTR._access$502(this.handler.grid.tr, new CellFormat());
			
		// Column names passed to the data source; the firmado status column is not in the list.
		String[] listFields=new String[] {AdjuntosFormatoPagoDS.Fields.id_formato_pago.toString(),AdjuntosFormatoPagoDS.Fields.num_doc.toString(),
				AdjuntosFormatoPagoDS.Fields.num_contrato.toString(),AdjuntosFormatoPagoDS.Fields.numero_pago.toString(),
				AdjuntosFormatoPagoDS.Fields.tipo.toString(),AdjuntosFormatoPagoDS.Fields.valor_a_pagar.toString(),
				AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()
		};

		ListGridField[] fields = net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
		Criteria criteria = new Criteria();
		
		// These assignments store the clicked row's values on the shared tr for later use.
		// id_formato_pago must be set first because the criteria below reads it back from the tr.
		this.handler.grid.tr.id_formato_pago=this.handler.finalRecord.getAttributeAsString("id_formato_pago");
		this.handler.grid.tr.id_numero_pago_txt=this.handler.finalRecord.getAttributeAsString("id_numero_pago");
		this.handler.grid.tr.num_doc_txt=this.handler.finalRecord.getAttributeAsString("num_doc");
		this.handler.grid.tr.razon_social_txt=this.handler.finalRecord.getAttributeAsString("razon_social");
    	this.handler.grid.tr.num_contrato_txt=this.handler.finalRecord.getAttributeAsString("num_contrato");
    	// The fetch criteria combine three ids from the clicked row, narrowing the grid by
    	// contractor, contract and payment format.
    	criteria.setAttribute("id_contratista",this.handler.finalRecord.getAttributeAsString("id_contratista"));
    	criteria.setAttribute("id_contrato",this.handler.finalRecord.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago", this.handler.grid.tr.id_formato_pago);
     	
		// A new grid replaces any earlier creditoList on the tr each time the body is built, so
		// the tr refers to the grid of the most recently opened window.
		this.handler.grid.tr.creditoList = new AdjuntosCreditoListGrid(this);
		this.handler.grid.tr.creditoList.setVisibleColJasperButtons(true);
		this.handler.grid.tr.creditoList.setVisibleEXCEL(false);
		this.handler.grid.tr.creditoList.setTituloColJasper("Descargar");
		this.handler.grid.tr.creditoList.setJasperConfiguration(new AdjuntosJasperConfiguration(this));
		this.handler.grid.tr.creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());
		this.handler.grid.tr.creditoList.getListGrid().setHeight("200");
		this.handler.grid.tr.creditoList.getListGrid().setWidth("900");
		this.handler.grid.tr.creditoList.getListGrid().setTop("20");
		this.handler.grid.tr.creditoList.getListGrid().setFields(fields);
		// Auto-fetch is turned off so the grid loads through the explicit fetchData with the
		// criteria rather than through an unfiltered automatic fetch.
		this.handler.grid.tr.creditoList.getListGrid().setAutoFetchData(false);
		this.handler.grid.tr.creditoList.getListGrid().setCanDrag(true);
		this.handler.grid.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		this.handler.grid.tr.creditoList.getListGrid().fetchData(criteria);
		this.handler.grid.tr.creditoList.getListGrid().setShowAllRecords(true);
		// Visible overflow on the body and the grid, together with showing all records, lets the
		// grid grow to its full row count instead of scrolling.
		this.handler.grid.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		this.handler.grid.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
		

	        this.ccLayout = new VLayout();
	        this.ccLayout.setAlign(VerticalAlignment.TOP);
	        
	        buttonLayout=new HLayout();
	        buttonLayout.setAutoHeight();
	        
	        gridLayout=new HLayout();
	        // An empty layout set to 80% height separates the button row from the grid.
	        VLayout espacio =new VLayout();
	        espacio.setHeight("80%");
        
			consolidado = new IButton();
			consolidado.setTitle("Consolidado Documentos Adjuntos");
			consolidado.setWidth(250);
			consolidado.setIcon("./buttons/pdf.png");
		
			consolidado.addClickHandler(new ConsolidadoAdjuntosClickHandler(this));
		
			buttonLayout.addMember(consolidado);
			gridLayout.addMember(this.handler.grid.tr.creditoList.getListGrid());
			
			
			buttonLayout.setAlign(Alignment.CENTER);
			gridLayout.setAlign(Alignment.CENTER);
	    
			    // Members are stacked top to bottom in the order they are added: button row,
			    // spacer, grid.
			    this.ccLayout.addMember(buttonLayout);
			    this.ccLayout.addMember(espacio);
			    this.ccLayout.addMember(gridLayout);

			     return this.ccLayout;
		}
		
	}
