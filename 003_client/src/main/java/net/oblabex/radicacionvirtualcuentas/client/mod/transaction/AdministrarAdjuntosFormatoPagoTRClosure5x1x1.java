/*
 * Builds the body of a modal window titled "Descargar Adjuntos". The body is a grid of
 * AdjuntosFormatoPagoDS records filtered by id_contratista, id_contrato and id_formato_pago, with
 * a consolidated-documents button above it. defineCuerpoWinModal copies identifiers from
 * outer.finalRecord into fields of the object three outer hops away, then rebuilds that object's
 * creditoList and starts its fetch. Cancel and accept both destroy the window passed to the
 * constructor.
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

class AdministrarAdjuntosFormatoPagoTRClosure5x1x1
  implements WinModalAcciones
{
  /**
   * Root layout returned as the window body; it stacks buttonLayout, a spacer and gridLayout.
   */
  private VLayout ccLayout;
  HLayout filtroLayout, buttonLayout, gridLayout;
  DynamicForm dyn;
  CcNumeroPago numero_pago;
  IButton consolidado;
  
  /**
   * Window that this body belongs to; both eventoCancelar and eventoAceptar destroy this one.
   */
  final WinModal win;
  final AdministrarAdjuntosFormatoPagoTRClosure5x1 outer;
  
	AdministrarAdjuntosFormatoPagoTRClosure5x1x1(AdministrarAdjuntosFormatoPagoTRClosure5x1 paramOuter,WinModal paramWinModal)
  {
    this.outer = paramOuter;
    this.win = paramWinModal;
  }
  
  public void postDraw() {}
  
  public boolean permiteCancelar()
  {
    return true;
  }
  
  public void eventoCancelar()
  {
    this.win.getWindow().destroy();
  }
  
  /**
   * Accept saves nothing and ignores paramWinModal; like cancel, it destroys the stored window.
   */
  public void eventoAceptar(WinModal paramWinModal)
  {
    
     this.win.getWindow().destroy();
  }
  
  public String defineTituloWinModal()
  {
    return "Descargar Adjuntos";
  }
  
  public Canvas defineCuerpoWinModal()
  {
    // Each time the body is built, a new CellFormat is handed to the outer object through
    // _access$502.
    AdministrarAdjuntosFormatoPagoTR._access$502(outer.outer.outer, new CellFormat());
    
    // j advances as each slot fills, so the seven names land in slots 0 to 6 and pick which
    // AdjuntosFormatoPagoDS fields become columns.
    int j = 0;
    String[] listFields;
    (listFields = new String[7])[(j++)] = "id_formato_pago";
    listFields[(j++)] = "num_doc";
    listFields[(j++)] = "num_contrato";
    listFields[(j++)] = "numero_pago";
    listFields[(j++)] = "tipo";
    listFields[(j++)] = "valor_a_pagar";
    listFields[(j++)] = "nombre_adjunto";
    
   
    ListGridField[] fields = net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
    
    Criteria criterios = new Criteria();
    // These values are overwritten from the selected record on every build, so the outer object
    // holds the values of the record opened last.
    outer.outer.outer.id_formato_pago = outer.finalRecord.getAttributeAsString("id_formato_pago");
    outer.outer.outer.id_numero_pago_txt = outer.finalRecord.getAttributeAsString("id_numero_pago");
    outer.outer.outer.num_doc_txt = outer.finalRecord.getAttributeAsString("num_doc");
    
    outer.outer.outer.razon_social_txt = outer.finalRecord.getAttributeAsString("razon_social");
    
    outer.outer.outer.num_contrato_txt = outer.finalRecord.getAttributeAsString("num_contrato");
    // The criteria mix two attributes taken from the record with the id_formato_pago just stored
    // on the outer object.
    criterios.setAttribute("id_contratista", outer.finalRecord.getAttributeAsString("id_contratista"));
    criterios.setAttribute("id_contrato", outer.finalRecord.getAttributeAsString("id_contrato"));
    criterios.setAttribute("id_formato_pago", outer.outer.outer.id_formato_pago);
    
    
    // creditoList is replaced on every build. It gets a download column through the jasper
    // settings, and its Excel export is hidden.
    outer.outer.outer.creditoList = new AdministrarAdjuntosFormatoPagoTRClosure5x1x1x1(this);
    
    outer.outer.outer.creditoList.setVisibleColJasperButtons(true);
    outer.outer.outer.creditoList.setVisibleEXCEL(false);
    outer.outer.outer.creditoList.setTituloColJasper("Descargar");
    outer.outer.outer.creditoList.setJasperConfiguration(new AdministrarAdjuntosFormatoPagoTRClosure5x1x1x2(this));
    
    outer.outer.outer.creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());
    outer.outer.outer.creditoList.getListGrid().setHeight("200");
    outer.outer.outer.creditoList.getListGrid().setWidth("900");
    outer.outer.outer.creditoList.getListGrid().setTop("20");
    outer.outer.outer.creditoList.getListGrid().setFields(fields);
    // With auto fetch off, the only fetch is the explicit one below. The data source and fields
    // are set first so that fetch has them.
    outer.outer.outer.creditoList.getListGrid().setAutoFetchData(false);
    outer.outer.outer.creditoList.getListGrid().setCanDrag(true);
    // Dragged rows are copied, so the grid keeps its records.
    outer.outer.outer.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
    
    outer.outer.outer.creditoList.getListGrid().fetchData(criterios);
    
    // Showing all records with visible overflow lets the grid grow past its 200 height instead of
    // scrolling inside it.
    outer.outer.outer.creditoList.getListGrid().setShowAllRecords(true);
    outer.outer.outer.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
    outer.outer.outer.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
    
    
    
    
    ccLayout = new VLayout();
    ccLayout.setAlign(VerticalAlignment.TOP);
    
    buttonLayout = new HLayout();
    buttonLayout.setAutoHeight();
    gridLayout = new HLayout();
  
    // Spacer at 80% height between the button row and the grid.
    VLayout espacio = new VLayout();
    espacio.setHeight("80%");
    
    consolidado = new IButton();
    consolidado.setTitle("Consolidado Documentos Adjuntos");
  
    consolidado.setWidth(250);
    consolidado.setIcon("./buttons/pdf.png");
    // The button's click behaviour lives in AdministrarAdjuntosFormatoPagoTRClosure5x1x1x3, which
    // receives this body.
    consolidado.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x1x1x3(this));  
 
    buttonLayout.addMember(consolidado);
    gridLayout.addMember(outer.outer.outer.creditoList.getListGrid());

    
   
    
    buttonLayout.setAlign(Alignment.CENTER);     
    gridLayout.setAlign(Alignment.CENTER);
    

    // Members stack top to bottom in the order added: button row, spacer, grid.
    ccLayout.addMember(buttonLayout);
    ccLayout.addMember(espacio);
    ccLayout.addMember(gridLayout);
    
    
    
    return ccLayout;
  }
  
}
