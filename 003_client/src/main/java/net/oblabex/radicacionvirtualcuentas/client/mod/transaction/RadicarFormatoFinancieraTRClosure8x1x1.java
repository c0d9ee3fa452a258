/*
 * Builds the body of a modal window that lists the attachments of the payment format selected in
 * the parent and lets the user download each one. defineCuerpoWinModal copies identifying values
 * from the parent's finalRecord into the shared radicar object. It then creates the attachment
 * list, wires a download button on every row, fetches the rows, and stacks a consolidated-PDF
 * button, a spacer and the grid. Each row button reads the attachment type and either opens a file
 * URL in a new browser window or requests a PDF report through radicar. The parent must have
 * finalRecord and date2 set before the body is built.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

/**
 * Window callbacks that WinModal calls to get the title and body and to react to accept and
 * cancel.
 */
class RadicarFormatoFinancieraTRClosure8x1x1 implements WinModalAcciones{
	
	/**
	 * Parent closure that supplies the selected record and the comparison date, and through
	 * descarga.radicar the shared object whose fields this class overwrites.
	 */
	final RadicarFormatoFinancieraTRClosure8x1 grid;	
	/**
	 * Window that both accept and cancel destroy.
	 */
	final WinModal win;
	/**
	 * Root vertical layout, returned as the modal body.
	 */
	private VLayout ccLayout;
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	IButton consolidado;
	 
	
	/**
	 * Only stores the references; nothing is built until the window asks for its body.
	 */
	RadicarFormatoFinancieraTRClosure8x1x1(RadicarFormatoFinancieraTRClosure8x1 grid, WinModal win) {
		
		this.grid=grid;
		this.win=win;
	}
	
	@Override
	public void postDraw() {
		
		
	}

	@Override
	public boolean permiteCancelar() {
		
		return true;
	}

	/**
	 * permiteCancelar always returns true, so cancelling goes straight to destroying the window.
	 */
	@Override
	public void eventoCancelar() {
		
		win.getWindow().destroy();	
	}

	/**
	 * Accepting does the same as cancelling, and nothing is saved from this window.
	 */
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
		
		// GENERAR TODO LOS CONTENIDOS Y MARCALOR EN LA PANTALLA
		
		
		RadicarFormatoFinancieraTR.setFormatoCelda(grid.descarga.radicar, new CellFormat());
		
		
		// The counter i fills positions 0 to 6 in display order, so adding a column also needs the
		// array size raised.
		int i =0;
		 final String[] listFields =new String[7];		 
		 listFields[i++]="id_formato_pago";	
		 listFields[i++]="num_doc";	
		 listFields[i++]="num_contrato";	
		 listFields[i++]="numero_pago";	
		 listFields[i++]="tipo";	
		 listFields[i++]="valor_a_pagar";	
		 listFields[i++]="nombre_adjunto";
		 
		ListGridField fields[] = AdjuntosFormatoPagoDS.getInstance()
					.getDefineListGridFields(listFields);		
			
			final Criteria criteria = new Criteria();
			
			// These values are written into radicar before the list is created, so its report and
			// consolidated calls work on the record chosen in the parent.
			grid.descarga.radicar.id_formato_pago = grid.finalRecord.getAttributeAsString("id_formato_pago");
			grid.descarga.radicar.id_numero_pago_txt = grid.finalRecord.getAttributeAsString("id_numero_pago");
			grid.descarga.radicar.num_doc_txt = grid.finalRecord.getAttributeAsString("num_doc");
			grid.descarga.radicar.razon_social_txt = grid.finalRecord.getAttributeAsString("razon_social");
			grid.descarga.radicar.num_contrato_txt = grid.finalRecord.getAttributeAsString("num_contrato");
			
			// The fetch is limited to the contractor, contract and payment format of the selected
			// record, plus two flags set to "1".
			criteria.setAttribute("id_contratista",
					grid.finalRecord.getAttributeAsString("id_contratista"));
			criteria.setAttribute("id_contrato",
					grid.finalRecord.getAttributeAsString("id_contrato"));
			criteria.setAttribute("id_formato_pago", grid.descarga.radicar.id_formato_pago);
			
			criteria.setAttribute("tag_act_datos",
					"1");
			criteria.setAttribute("tag_novedad",
					"1");
			// The new list replaces any earlier one held by radicar and receives this object as
			// its owner.
			grid.descarga.radicar.creditoList = new RadicarFormatoFinancieraTRClosure8x1x1x1(this);
			grid.descarga.radicar.creditoList.setVisibleColJasperButtons(true);
			grid.descarga.radicar.creditoList.setVisibleEXCEL(false);
			grid.descarga.radicar.creditoList.setTituloColJasper("Descargar");
			
			// Runs once per row to set up that row's download button; the record is kept in a
			// final local so each handler refers to its own row.
			grid.descarga.radicar.creditoList.setJasperConfiguration(new JasperRecordComponent() {
				
				@Override
				public void jasperRecordConfiguration(ImgButton button, FormatJasper format, final Record record) {

					final Record finalRecord = record;
					
					button.addClickHandler(new ClickHandler() {
						
						@Override
						public void onClick(ClickEvent event) {
							
					 		// The URL is the service_url base plus file/list.json and the extra
					 		// parameters, followed by each date-filter criterion as &name=value; a
					 		// criterion named desde with value X adds "&desde=X".
					 		String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
							url =url+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
							Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(grid.descarga.radicar.getFilterForm(), 
									grid.descarga.radicar.filterFechas());
							for(String s : cri.getAttributes()){
								url += "&"+s+"="+cri.getAttribute(s);
							}
							
							// Types 0, 3, 4, 5, 6 and 8 open the URL with a funcionalidad name and
							// the file name; types 1 and 7 produce PDF reports instead; any other
							// value does nothing. The checks are separate ifs, so every one is
							// tested in turn.
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="0") {
								url+="&funcionalidad=adjuntos&file_name="+
										finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
								Window.open(url, "", "");
							}
							
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="1") {
								
								// The report template depends on where the parent's date2 falls
								// against two fixed cutoffs. After the later cutoff the newest
								// template is used, and after the earlier one the middle template.
								// Otherwise the oldest is used, including a date equal to either
								// cutoff, because the test compareTo < 0 is strict.
								final Date date1 = DateToolSH.invertFormat("2019-04-11");
								final Date date2 = DateToolSH.invertFormat("2020-01-30");
								Date dateformato =grid.date2;
								
								if(date2.compareTo(dateformato)<0) {
									grid.descarga.radicar.jasperService(FormatJasper.PDF, "informe_actividades_2020_1" , finalRecord);
								} else if(date1.compareTo(dateformato)<0) {						
									grid.descarga.radicar.jasperService(FormatJasper.PDF, "informe_actividades_2019" , finalRecord);
															
								} else {						
									grid.descarga.radicar.jasperService(FormatJasper.PDF, "informe_actividades" , finalRecord);						
								}	
								
							}
							
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="3") {
								url+="&funcionalidad=adj_declaracion&file_name="+
										finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
								Window.open(url, "", "");		
							}
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="4") {
								url+="&funcionalidad=adj_actividades&file_name="+
										finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
								Window.open(url, "", "");		
							}
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="5") {
								url+="&funcionalidad=adj_contratistas&file_name="+
										finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
								Window.open(url, "", "");		
							}
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="6") {
								url+="&funcionalidad=adj_novedad&file_name="+
										finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
								Window.open(url, "", "");		
							}
							if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="7") {
								// id_pago_obl is set to its own current value before the treasury
								// payment-order report is invoked with this record.
								finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
								RadicarFormatoFinancieraTR.invocarJasper(grid.descarga.radicar,FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
							}
							if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="8") {
								url+="&funcionalidad=acta_inicio&file_name="+
										finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
								Window.open(url, "", "");		
							} 
						}
					});
				}	
			});
			
			// grid
			grid.descarga.radicar.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
			
			// These are fixed sizes in pixels given as strings, so the grid stays 900 wide inside
			// the centred row.
			grid.descarga.radicar.creditoList.getListGrid().setHeight("200");
			grid.descarga.radicar.creditoList.getListGrid().setWidth("900");
			grid.descarga.radicar.creditoList.getListGrid().setTop("20");
			grid.descarga.radicar.creditoList.getListGrid().setFields(fields);
			// Auto-fetch is off, so the single explicit fetchData with the criteria below is what
			// loads the rows.
			grid.descarga.radicar.creditoList.getListGrid().setAutoFetchData(false);
			// Rows can be dragged out of the grid, and COPY leaves the dragged rows in place.
			grid.descarga.radicar.creditoList.getListGrid().setCanDrag(true);
			grid.descarga.radicar.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);

			grid.descarga.radicar.creditoList.getListGrid().fetchData(criteria);

			// Every row is rendered and overflow is visible, so the grid grows to fit its rows
			// instead of scrolling inside its 200 height.
			grid.descarga.radicar.creditoList.getListGrid().setShowAllRecords(true);
			grid.descarga.radicar.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
			grid.descarga.radicar.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
			
			
			ccLayout = new VLayout();
			ccLayout.setAlign(VerticalAlignment.TOP);

			
			buttonLayout = new HLayout();
			buttonLayout.setAutoHeight();
			
			gridLayout = new HLayout();
			
			
			// The spacer takes 80% of the height between the button row and the grid.
			VLayout espacio = new VLayout(); 
		    espacio.setHeight("80%");
		    
		    consolidado = new IButton(); 
		    consolidado.setTitle("Consolidado Documentos Adjuntos");
		    consolidado.setWidth(250);    
		    consolidado.setIcon("./buttons/pdf.png");
		    consolidado.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
				// The consolidated document is built from radicar, which already holds the ids
				// copied from the selected record.
				RadicarFormatoFinancieraTR.ejecutarConsolidado(grid.descarga.radicar);
				} 
			});
		    		
			buttonLayout.addMember(consolidado);
			gridLayout.addMember(grid.descarga.radicar.creditoList.getListGrid());
			buttonLayout.setAlign(Alignment.CENTER);
			gridLayout.setAlign(Alignment.CENTER);

			
			// From top to bottom the body shows the button row, then the spacer, then the grid.
			ccLayout.addMember(buttonLayout);
			ccLayout.addMember(espacio);
			ccLayout.addMember(gridLayout);


		return ccLayout;
	}	
}
