/*
 * Handles a click for one grid record by opening a 950 by 450 WinModal that lists the attachments
 * of that record's payment format and lets the user download them. The constructor stores the
 * parent and the clicked record. The anonymous WinModalAcciones builds the window body: it copies
 * the record's identifiers into fields on parent.tr, replaces tr.creditoList with a new ListGridSH
 * fetched from AdjuntosFormatoPagoDS, and adds a consolidated-PDF button. Each row's download
 * button builds a URL from service_url, the filter criteria and the row's tipo_adjunto. The copied
 * values and the grid live on tr, so each window opened this way overwrites those left by the one
 * before.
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
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class AdministrarAdjuntosFormatoPagoTRClosure6x1 implements ClickHandler {
   /**
    * The record whose button was clicked; it supplies id_formato_pago, id_contratista, id_contrato
    * and the other values copied into tr.
    */
   final Record finalRecord;
   final AdministrarAdjuntosFormatoPagoTRClosure6 parent;

   AdministrarAdjuntosFormatoPagoTRClosure6x1(AdministrarAdjuntosFormatoPagoTRClosure6 parent, Record record) {
      this.parent = parent;
      this.finalRecord = record;
   }

   public void onClick(ClickEvent event) {
      // Declared final so the anonymous WinModalAcciones below can destroy this window from its
      // cancel and accept handlers.
      final WinModal win = new WinModal();
      WinModalAcciones acc = new WinModalAcciones() {
         private VLayout ccLayout;
         HLayout filtroLayout;
         HLayout buttonLayout;
         HLayout gridLayout;
         DynamicForm dyn;
         CcNumeroPago numero_pago;
         IButton consolidado;

         public void postDraw() {
         }

         public boolean permiteCancelar() {
            return true;
         }

         // Cancel and accept behave the same: each destroys the window without reading anything
         // from the grid.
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
            AdministrarAdjuntosFormatoPagoTR._access$3202(AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr, new CellFormat());
            // The grid shows the ListGridFields that AdjuntosFormatoPagoDS returns for these seven
            // names.
            String[] listFields = new String[]{"id_formato_pago", "num_doc", "num_contrato", "numero_pago", "tipo", "valor_a_pagar", "nombre_adjunto"};
            ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
            Criteria criteria = new Criteria();
            // The clicked record's values are stored on tr rather than locally; id_formato_pago is
            // then read back from tr for the fetch criteria.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.id_formato_pago = AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("id_formato_pago");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.id_numero_pago_txt = AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("id_numero_pago");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.num_doc_txt = AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("num_doc");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.razon_social_txt = AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("razon_social");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.num_contrato_txt = AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("num_contrato");
            // The fetch is narrowed to the contractor, the contract and the payment format of the
            // clicked record.
            criteria.setAttribute("id_contratista", AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("id_contratista"));
            criteria.setAttribute("id_contrato", AdministrarAdjuntosFormatoPagoTRClosure6x1.this.finalRecord.getAttributeAsString("id_contrato"));
            criteria.setAttribute("id_formato_pago", AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.id_formato_pago);
            // A new ListGridSH replaces whatever tr.creditoList held; its validarEstadoPDF returns
            // true for a row exactly when the row's nombre_adjunto is not null.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList = new ListGridSH() {
               public boolean validarEstadoPDF(ListGridRecord record) {
                  return record.getAttribute("nombre_adjunto") != null ? true : false;
               }
            };
            // Shows the per-row button column titled Descargar and hides the Excel export.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.setVisibleColJasperButtons(true);
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.setVisibleEXCEL(false);
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.setTituloColJasper("Descargar");
            // The callback receives each row's ImgButton and record, and attaches that row's
            // download handler to the button.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.setJasperConfiguration(new JasperRecordComponent() {
               public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
                  // The parameter is copied to a final local so the anonymous click handler can
                  // read it when the button is clicked later.
                  final Record finalRecord = record;
                  button.addClickHandler(new ClickHandler() {
                     public void onClick(ClickEvent event) {
                        // The URL is the service_url property, then file/list.json, then whatever
                        // getAdicionalesSF returns.
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        // The criteria come from mapDateToCriteria applied to tr's filter form and
                        // filterFechas().
                        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.getFilterForm(), AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.filterFechas());
                        String[] attributes = cri.getAttributes();
                        int count = attributes.length;

                        // Each criteria attribute is appended as a query pair; criteria holding
                        // k1=v1 and k2=v2 add &k1=v1&k2=v2 to the URL.
                        for(int index = 0; index < count; ++index) {
                           String s = attributes[index];
                           url = url + "&" + s + "=" + cri.getAttribute(s);
                        }

                        // The attachment type decides which file is downloaded; type 1 builds the activity report instead
                        if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
                           // For type 0 the request names the adjuntos functionality and the row's
                           // stored file name, and the URL is opened with Window.open.
                           url = url + "&funcionalidad=adjuntos&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                           Window.open(url, "", "");
                        }

                        if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
                           AdministrarAdjuntosFormatoPagoTR._access$3300(AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr, ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
                        }

                        if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
                           // Types 3, 4 and 5 build the same URL with adj_declaracion,
                           // adj_actividades or adj_contratistas as the functionality. The checks
                           // are separate ifs, but a single tipo_adjunto string can be identical
                           // to at most one literal, so at most one branch runs. A row that
                           // matches none of them opens nothing.
                           url = url + "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                           Window.open(url, "", "");
                        }

                        if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
                           url = url + "&funcionalidad=adj_actividades&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                           Window.open(url, "", "");
                        }

                        if(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
                           url = url + "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                           Window.open(url, "", "");
                        }

                     }
                  });
               }
            });
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setHeight("200");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setWidth("900");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setTop("20");
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setFields(fields);
            // With automatic fetching turned off, rows come from the explicit fetchData(criteria)
            // call below.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setAutoFetchData(false);
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setCanDrag(true);
            // Dragging copies rows, so a dragged row stays in this grid.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
            // The fetch is issued before the grid is placed in a layout. SmartGWT fetches
            // asynchronously, so rows appear when the response arrives.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().fetchData(criteria);
            // Showing all records with visible overflow lets the grid grow to fit every fetched
            // row, rather than scrolling inside its 200-pixel height.
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setShowAllRecords(true);
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
            AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
            this.ccLayout = new VLayout();
            this.ccLayout.setAlign(VerticalAlignment.TOP);
            this.buttonLayout = new HLayout();
            this.buttonLayout.setAutoHeight();
            this.gridLayout = new HLayout();
            // An empty layout at 80% height that spaces the button row from the grid.
            VLayout espacio = new VLayout();
            espacio.setHeight("80%");
            this.consolidado = new IButton();
            this.consolidado.setTitle("Consolidado Documentos Adjuntos");
            this.consolidado.setWidth(250);
            this.consolidado.setIcon("./buttons/pdf.png");
            this.consolidado.addClickHandler(new ClickHandler() {
               public void onClick(ClickEvent event) {
                  // Passes only tr and no row, so the action is not tied to a particular
                  // attachment.
                  AdministrarAdjuntosFormatoPagoTR._access$3400(AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr);
               }
            });
            this.buttonLayout.addMember(this.consolidado);
            this.gridLayout.addMember(AdministrarAdjuntosFormatoPagoTRClosure6x1.this.parent.tr.creditoList.getListGrid());
            this.buttonLayout.setAlign(Alignment.CENTER);
            this.gridLayout.setAlign(Alignment.CENTER);
            // Members stack top to bottom: the button row, the spacer, then the grid.
            this.ccLayout.addMember(this.buttonLayout);
            this.ccLayout.addMember(espacio);
            this.ccLayout.addMember(this.gridLayout);
            return this.ccLayout;
         }
      };
      win.setWinModalAcciones(acc);
      // The 950-pixel width leaves room for the 900-pixel grid.
      win.setWidth(950);
      win.setHeight(450);
      win.setEspacioTop("5%");
      win.setEspacioBottom("5%");
      win.iniciarWinModal();
      // After the window starts, its standard buttons are hidden and the close button is shown.
      win.setVerBotones(false);
      win.verBotonCerrar(true);
   }
}
