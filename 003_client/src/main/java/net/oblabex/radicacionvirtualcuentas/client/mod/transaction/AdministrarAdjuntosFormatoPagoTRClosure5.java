/*
 * Builds and handles the modal dialog where a contractor attaches the supporting documents for one
 * payment, then submits the chosen file names. The dialog host obtains the title and form body
 * from this class and calls the accept and cancel hooks. defineCuerpoWinModal creates one name
 * field per document on the shared AdministrarAdjuntosFormatoPagoTR instance, gives each its own
 * single-file upload window, and decides from the record and amounts which fields are required,
 * visible or enabled. eventoAceptar reads those same fields back, so the body must be built before
 * accept runs. On accept, non-blank names plus id_formato_pago go into a fetch whose reply goes to
 * a separate callback.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;

import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdministrarAdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class AdministrarAdjuntosFormatoPagoTRClosure5
  implements WinModalAcciones
{
  /**
   * Created in defineCuerpoWinModal and validated in eventoAceptar; it stays null until the body
   * has been built.
   */
  DynamicForm dyn;
  /**
   * Created once in the constructor and filled only on accept; setAttribute overwrites a key, so a
   * repeated accept would replace values rather than add duplicates.
   */
  Criteria criteria;
  final WinModal win;
  final String numeroPago;
  /**
   * Allowed file extensions, handed unchanged to every upload component built in the body.
   */
  final String[] extention;
  /**
   * Compared case-insensitively with "1" to decide whether the start-record attachment is shown
   * and required.
   */
  final String idNumeroPago;
  /**
   * This and the next four amounts each switch one optional deduction attachment to required when
   * strictly greater than zero.
   */
  final double valorAfc;
  final double valorVol;
  final double valorViv;
  final double valorDep;
  final double valorMed;
  /**
   * Shared owner whose field, upload and window members are all assigned here, so other code
   * holding tr sees the items this dialog creates.
   */
  final AdministrarAdjuntosFormatoPagoTR tr;
  
  /**
   * Only stores the arguments and creates the empty criteria; no widgets exist until
   * defineCuerpoWinModal runs.
   */
  AdministrarAdjuntosFormatoPagoTRClosure5(AdministrarAdjuntosFormatoPagoTR tr, WinModal win, String numeroPago, String[] extention, String idNumeroPago, double valorAfc, double valorVol, double valorViv, double valorDep, double valorMed)
  {
    this.tr = tr;
    this.win = win;
    this.numeroPago = numeroPago;
    this.extention = extention;
    this.idNumeroPago = idNumeroPago;
    this.valorAfc = valorAfc;
    this.valorVol = valorVol;
    this.valorViv = valorViv;
    this.valorDep = valorDep;
    this.valorMed = valorMed;
    this.criteria = new Criteria();
  }
  
  /**
   * Needs no work after drawing, because every item is configured before the form is returned.
   */
  public void postDraw() {}
  
  /**
   * Cancelling is always offered; it just destroys the window and sends nothing.
   */
  public boolean permiteCancelar()
  {
    return true;
  }
  
  /**
   * Tears down the whole window, so the items created for this dialog are not reused by a later
   * opening.
   */
  public void eventoCancelar()
  {
    this.win.getWindow().destroy();
  }
  
  /**
   * The winModal argument is not used; the window closed is the one passed to the constructor.
   */
  public void eventoAceptar(WinModal winModal)
  {
    // Validation uses the required flags chosen in defineCuerpoWinModal; if it fails, nothing is
    // sent and the dialog stays open.
    if (this.dyn.validate())
    {
      // The window is closed before the criteria are built and the fetch is issued, so the reply
      // is handled with no dialog on screen.
      this.win.getWindow().destroy();
      // A single space marks an attachment that was not provided
      if (!this.tr.nombreArchivo_acta_inicio.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString(), this.tr.nombreArchivo_acta_inicio.getValueAsString());
      }
      if (!this.tr.nombreArchivo_salud.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_salud.toString(), this.tr.nombreArchivo_salud.getValueAsString());
      }
      if (!this.tr.nombreArchivo_pension.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_pension.toString(), this.tr.nombreArchivo_pension.getValueAsString());
      }
      if (!this.tr.nombreArchivo_fsp.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_fsp.toString(), this.tr.nombreArchivo_fsp.getValueAsString());
      }
      if (!this.tr.nombreArchivo_arl.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_arl.toString(), this.tr.nombreArchivo_arl.getValueAsString());
      }
      if (!this.tr.nombreArchivo_arl2.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional.toString(), this.tr.nombreArchivo_arl2.getValueAsString());
      }
      if (!this.tr.nombreArchivo_afc.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_afc.toString(), this.tr.nombreArchivo_afc.getValueAsString());
      }
      if (!this.tr.nombreArchivo_volunt.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString(), this.tr.nombreArchivo_volunt.getValueAsString());
      }
      if (!this.tr.nombreArchivo_vivienda.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString(), this.tr.nombreArchivo_vivienda.getValueAsString());
      }
      if (!this.tr.nombreArchivo_depen.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_depen.toString(), this.tr.nombreArchivo_depen.getValueAsString());
      }
      if (!this.tr.nombreArchivo_factura.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_factura.toString(), this.tr.nombreArchivo_factura.getValueAsString());
      }
      if (!this.tr.nombreArchivo_medicina.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString(), this.tr.nombreArchivo_medicina.getValueAsString());
      }
      if (!this.tr.nombreArchivo_cert_salud.getValueAsString().equals(" ")) {
        this.criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_cert_salud.toString(), this.tr.nombreArchivo_cert_salud.getValueAsString());
      }
      // Added on every accept, whatever attachments were supplied, so the fetch always names the
      // payment format being updated.
      this.criteria.setAttribute("id_formato_pago", this.tr.record.getAttributeAsString("id_formato_pago"));
      // The reply goes to a separate callback that receives this instance and can reach its fields
      // and tr.
      AdministrarAdjuntosFormatoPagoDS.getInstance().fetchData(this.criteria, new AdministrarAdjuntosFormatoPagoTRClosure5x1(this));
    }
  }
  
  /**
   * Fixed title shown on the dialog frame.
   */
  public String defineTituloWinModal()
  {
    return "Adjunto de Soportes de Pago";
  }
  
  /**
   * Returns the form that becomes the dialog body; each document uses the same recipe of name
   * field, upload component and its own window.
   */
  public Canvas defineCuerpoWinModal()
  {
    // Computed once from the current Date, so every file name prefix built in one opening of the
    // dialog shares the same code.
    String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
    
    // Common prefix for every upload; for example num_doc 123, contract 45 and payment 2 give
    // "Doc-123_45_Pago-2_", and the health entry then appends "Salud_", the time code and "_".
    String nombre_adj = "Doc-" + this.tr.record.getAttributeAsString("num_doc") + "_" + this.tr.record.getAttributeAsString("num_contrato") + "_" + "Pago-" + this.numeroPago + "_";
    
    // Each name field spans four columns in a four-column form, so it occupies a full row.
    this.tr.nombreArchivo_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_salud.toString(), "Aporte obligatorio a salud");
    this.tr.nombreArchivo_salud.setColSpan(4);
    
    // The upload component gets the text item it fills plus the file name prefix; "adjuntos" is
    // passed unchanged to every upload in this form.
    this.tr.archivo_salud = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_salud, nombre_adj + "Salud_" + codigoTimeLog + "_");
    // Each document gets its own window, 250 high, whose actions are that document's single-file
    // upload component.
    this.tr.winModal_salud = new WinModal();
    this.tr.winModal_salud.setHeight(250);
    this.tr.archivo_salud.setMultiCarga(false);
    this.tr.winModal_salud.setWinModalAcciones(this.tr.archivo_salud);
    // A single default icon; clicking it runs a handler that holds this instance.
    this.tr.nombreArchivo_salud.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_salud.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x2(this));
    // The pattern [] matches no character, so the field accepts no typed input.
    this.tr.nombreArchivo_salud.setKeyPressFilter("[]");
    this.tr.archivo_salud.setValidExtensions(this.extention);
    
    this.tr.nombreArchivo_pension = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_pension.toString(), "Aporte obligatorio a pensión");
    this.tr.nombreArchivo_pension.setColSpan(4);
    
    this.tr.archivo_pension = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_pension, nombre_adj + "Pension_" + codigoTimeLog + "_");
    this.tr.winModal_pension = new WinModal();
    this.tr.winModal_pension.setHeight(250);
    this.tr.archivo_pension.setMultiCarga(false);
    this.tr.winModal_pension.setWinModalAcciones(this.tr.archivo_pension);
    this.tr.nombreArchivo_pension.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_pension.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x3(this));
    this.tr.nombreArchivo_pension.setKeyPressFilter("[]");
    this.tr.archivo_pension.setValidExtensions(this.extention);
    
    this.tr.nombreArchivo_fsp = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_fsp.toString(), "Aporte obligatorio a FSP");
    this.tr.nombreArchivo_fsp.setColSpan(4);
    
    this.tr.archivo_fsp = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_fsp, nombre_adj + "FSP_" + codigoTimeLog + "_");
    this.tr.winModal_fsp = new WinModal();
    this.tr.winModal_fsp.setHeight(250);
    this.tr.archivo_fsp.setMultiCarga(false);
    this.tr.winModal_fsp.setWinModalAcciones(this.tr.archivo_fsp);
    this.tr.nombreArchivo_fsp.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_fsp.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x4(this));
    this.tr.nombreArchivo_fsp.setKeyPressFilter("[]");
    this.tr.archivo_fsp.setValidExtensions(this.extention);
    
    // Unlike health, pension and FSP, this field turns off setBloquedar_text and also gets a click
    // handler on the text item itself, besides the icon handler.
    this.tr.nombreArchivo_arl = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_arl.toString(), "Planilla PILA o Radicación pago SS");
    this.tr.nombreArchivo_arl.setColSpan(4);
    
    this.tr.archivo_arl = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_arl, nombre_adj + "Planilla_PILA_" + codigoTimeLog + "_");
    this.tr.winModal_arl = new WinModal();
    this.tr.winModal_arl.setHeight(250);
    this.tr.archivo_arl.setMultiCarga(false);
    this.tr.winModal_arl.setWinModalAcciones(this.tr.archivo_arl);
    this.tr.nombreArchivo_arl.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_arl.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x5(this));
    this.tr.archivo_arl.setBloquedar_text(false);
    this.tr.archivo_arl.setValidExtensions(this.extention);
    this.tr.nombreArchivo_arl.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x6(this));
    this.tr.nombreArchivo_arl.setKeyPressFilter("[]");
    
    // Second payroll sheet; later in this method only its default of a single space is set, and it
    // is never marked required.
    this.tr.nombreArchivo_arl2 = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional.toString(), "Planilla opcional");
    this.tr.nombreArchivo_arl2.setColSpan(4);
    
    this.tr.archivo_arl2 = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_arl2, nombre_adj + "Planilla_2_" + codigoTimeLog + "_");
    this.tr.winModal_arl2 = new WinModal();
    this.tr.winModal_arl2.setHeight(250);
    this.tr.archivo_arl2.setMultiCarga(false);
    this.tr.winModal_arl2.setWinModalAcciones(this.tr.archivo_arl2);
    this.tr.nombreArchivo_arl2.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_arl2.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x7(this));
    this.tr.archivo_arl2.setBloquedar_text(false);
    this.tr.archivo_arl2.setValidExtensions(this.extention);
    this.tr.nombreArchivo_arl2.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x8(this));
    this.tr.nombreArchivo_arl2.setKeyPressFilter("[]");
    this.tr.nombreArchivo_arl2.setTooltip("Es posible cargar una segunda planilla PILA o radicación pago SS");
    
    // Set up like the other click-enabled fields; further down it is marked required for every
    // payment.
    this.tr.nombreArchivo_cert_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_cert_salud.toString(), "Certificación de Salud en el trabajo");
    this.tr.nombreArchivo_cert_salud.setColSpan(4);
    
    this.tr.archivo_cert_salud = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_cert_salud, nombre_adj + "cert_salud" + codigoTimeLog + "_");
    this.tr.winModal_cert_salud = new WinModal();
    this.tr.winModal_cert_salud.setHeight(250);
    this.tr.archivo_cert_salud.setMultiCarga(false);
    this.tr.winModal_cert_salud.setWinModalAcciones(this.tr.archivo_cert_salud);
    this.tr.nombreArchivo_cert_salud.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_cert_salud.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x9(this));
    this.tr.archivo_cert_salud.setBloquedar_text(false);
    this.tr.archivo_cert_salud.setValidExtensions(this.extention);
    this.tr.nombreArchivo_cert_salud.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x10(this));
    this.tr.nombreArchivo_cert_salud.setKeyPressFilter("[]");
    
    // The AFC, voluntary, housing, prepaid health and start-record fields all follow the pattern
    // with both icon and field click handlers.
    this.tr.nombreArchivo_afc = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_afc.toString(), "Aporte a cuentas AFC");
    this.tr.nombreArchivo_afc.setColSpan(4);
    
    this.tr.archivo_afc = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_afc, nombre_adj + "AFC_" + codigoTimeLog + "_");
    this.tr.winModal_afc = new WinModal();
    this.tr.winModal_afc.setHeight(250);
    this.tr.archivo_afc.setMultiCarga(false);
    this.tr.winModal_afc.setWinModalAcciones(this.tr.archivo_afc);
    this.tr.nombreArchivo_afc.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_afc.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x11(this));
    this.tr.archivo_afc.setBloquedar_text(false);
    this.tr.archivo_afc.setValidExtensions(this.extention);
    this.tr.nombreArchivo_afc.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x12(this));
    this.tr.nombreArchivo_afc.setKeyPressFilter("[]");
    
    this.tr.nombreArchivo_volunt = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString(), "Aporte Voluntarios");
    this.tr.nombreArchivo_volunt.setColSpan(4);
    
    this.tr.archivo_volunt = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_volunt, nombre_adj + "Volunt_" + codigoTimeLog + "_");
    this.tr.winModal_volunt = new WinModal();
    this.tr.winModal_volunt.setHeight(250);
    this.tr.archivo_volunt.setMultiCarga(false);
    this.tr.winModal_volunt.setWinModalAcciones(this.tr.archivo_volunt);
    this.tr.nombreArchivo_volunt.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_volunt.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x13(this));
    this.tr.archivo_volunt.setBloquedar_text(false);
    this.tr.archivo_volunt.setValidExtensions(this.extention);
    this.tr.nombreArchivo_volunt.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x14(this));
    this.tr.nombreArchivo_volunt.setKeyPressFilter("[]");
    
    this.tr.nombreArchivo_vivienda = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString(), "Prestamo Vivienda");
    this.tr.nombreArchivo_vivienda.setColSpan(4);
    
    this.tr.archivo_vivienda = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_vivienda, nombre_adj + "Vivien_" + codigoTimeLog + "_");
    this.tr.winModal_vivienda = new WinModal();
    this.tr.winModal_vivienda.setHeight(250);
    this.tr.archivo_vivienda.setMultiCarga(false);
    this.tr.winModal_vivienda.setWinModalAcciones(this.tr.archivo_vivienda);
    this.tr.nombreArchivo_vivienda.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_vivienda.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x15(this));
    this.tr.archivo_vivienda.setBloquedar_text(false);
    this.tr.archivo_vivienda.setValidExtensions(this.extention);
    this.tr.nombreArchivo_vivienda.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x16(this));
    this.tr.nombreArchivo_vivienda.setKeyPressFilter("[]");
    
    // Has only the icon handler; its enabled state is decided further down.
    this.tr.nombreArchivo_depen = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_depen.toString(), "Dependientes");
    this.tr.nombreArchivo_depen.setColSpan(4);
    
    this.tr.archivo_depen = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_depen, nombre_adj + "Depend_" + codigoTimeLog + "_");
    this.tr.winModal_depen = new WinModal();
    this.tr.winModal_depen.setHeight(250);
    this.tr.archivo_depen.setMultiCarga(false);
    this.tr.winModal_depen.setWinModalAcciones(this.tr.archivo_depen);
    this.tr.nombreArchivo_depen.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_depen.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x17(this));
    this.tr.nombreArchivo_depen.setKeyPressFilter("[]");
    this.tr.archivo_depen.setValidExtensions(this.extention);
    
    // Prefilled and required in one branch below; otherwise hidden.
    this.tr.nombreArchivo_factura = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_factura.toString(), "Factura");
    this.tr.nombreArchivo_factura.setColSpan(4);
    
    this.tr.archivo_factura = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_factura, nombre_adj + "Factura_" + codigoTimeLog + "_");
    this.tr.winModal_factura = new WinModal();
    this.tr.winModal_factura.setHeight(250);
    this.tr.archivo_factura.setMultiCarga(false);
    this.tr.winModal_factura.setWinModalAcciones(this.tr.archivo_factura);
    this.tr.nombreArchivo_factura.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_factura.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x18(this));
    this.tr.archivo_factura.setBloquedar_text(false);
    this.tr.archivo_factura.setValidExtensions(this.extention);
    this.tr.nombreArchivo_factura.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x19(this));
    this.tr.nombreArchivo_factura.setKeyPressFilter("[]");
    this.tr.archivo_factura.setValidExtensions(this.extention);
    
    this.tr.nombreArchivo_medicina = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString(), "Salud (prepagada)");
    this.tr.nombreArchivo_medicina.setColSpan(4);
    
    this.tr.archivo_medicina = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_medicina, nombre_adj + "Prepag_" + codigoTimeLog + "_");
    this.tr.winModal_medicina = new WinModal();
    this.tr.winModal_medicina.setHeight(250);
    this.tr.archivo_medicina.setMultiCarga(false);
    this.tr.winModal_medicina.setWinModalAcciones(this.tr.archivo_medicina);
    this.tr.nombreArchivo_medicina.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_medicina.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x20(this));
    this.tr.archivo_medicina.setBloquedar_text(false);
    this.tr.archivo_medicina.setValidExtensions(this.extention);
    this.tr.nombreArchivo_medicina.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x21(this));
    this.tr.nombreArchivo_medicina.setKeyPressFilter("[]");
    
    this.tr.nombreArchivo_acta_inicio = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString(), "Acta de Inicio");
    this.tr.nombreArchivo_acta_inicio.setColSpan(4);
    
    this.tr.archivo_acta_inicio = new WinModalFileUpload("adjuntos", this.tr.nombreArchivo_acta_inicio, nombre_adj + "Acta_Inicio_" + codigoTimeLog + "_");
    this.tr.winModal_acta_inicio = new WinModal();
    this.tr.winModal_acta_inicio.setHeight(250);
    this.tr.archivo_acta_inicio.setMultiCarga(false);
    this.tr.winModal_acta_inicio.setWinModalAcciones(this.tr.archivo_acta_inicio);
    this.tr.nombreArchivo_acta_inicio.setIcons(new FormItemIcon[] { new FormItemIcon() });
    this.tr.nombreArchivo_acta_inicio.addIconClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x22(this));
    this.tr.archivo_acta_inicio.setBloquedar_text(false);
    this.tr.archivo_acta_inicio.setValidExtensions(this.extention);
    this.tr.nombreArchivo_acta_inicio.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x23(this));
    this.tr.nombreArchivo_acta_inicio.setKeyPressFilter("[]");
    
    // Static heading item built on tr with no title shown.
    this.tr.titulo_dyn = new StaticTextItem();
    this.tr.titulo_dyn.setShowTitle(false);
    this.tr.titulo_dyn.setColSpan(4);
    this.tr.titulo_dyn.setName("titulo");
    this.tr.titulo_dyn.setValue("Adjuntos de soporte");
    
    // Title-less, value-less static item that spans the full row wherever it is placed in the
    // field list.
    this.tr.sti = new StaticTextItem();
    this.tr.sti.setShowTitle(false);
    this.tr.sti.setColSpan(4);
    this.tr.sti.setName("sti");
    // First branch makes the invoice required and visible, prefilled from the record; the other
    // hides it, makes it optional and sets a single space, which accept then leaves out of the
    // criteria.
    if (this.tr.record.getAttributeAsString(ContratoDS.Fields.id_tipo_regimen.toString()) == "1")
    {
      this.tr.nombreArchivo_factura.setRequired(true);
      this.tr.nombreArchivo_factura.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_factura.toString()));
      this.tr.nombreArchivo_factura.setVisible(true);
    }
    else
    {
      this.tr.nombreArchivo_factura.setRequired(false);
      this.tr.nombreArchivo_factura.setDefaultValue(" ");
      this.tr.nombreArchivo_factura.setVisible(false);
    }
    // Only payment "1" shows and requires the start record, prefilled from the record; for any
    // other payment, for example "3", it is hidden and blank.
    if (this.idNumeroPago.equalsIgnoreCase("1"))
    {
      this.tr.nombreArchivo_acta_inicio.setRequired(true);
      this.tr.nombreArchivo_acta_inicio.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString()));
      this.tr.nombreArchivo_acta_inicio.setVisible(true);
    }
    else
    {
      this.tr.nombreArchivo_acta_inicio.setRequired(false);
      this.tr.nombreArchivo_acta_inicio.setDefaultValue(" ");
      this.tr.nombreArchivo_acta_inicio.setVisible(false);
    }
    // When this attachment does not apply the field stays on the form but is disabled, unlike the
    // others, which are hidden.
    if (this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.aplica_planilla_aportes.toString()) == "1")
    {
      this.tr.nombreArchivo_arl.setRequired(true);
      this.tr.nombreArchivo_arl.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_arl.toString()));
      this.tr.nombreArchivo_arl.setDisabled(false);
    }
    else
    {
      this.tr.nombreArchivo_arl.setRequired(false);
      this.tr.nombreArchivo_arl.setDefaultValue(" ");
      this.tr.nombreArchivo_arl.setDisabled(true);
    }
    // Health, pension and FSP are always hidden, optional and blank in this body, so accept never
    // sends them.
    this.tr.nombreArchivo_salud.setRequired(false);
    this.tr.nombreArchivo_salud.setDefaultValue(" ");
    this.tr.nombreArchivo_salud.setVisible(false);
    
    this.tr.nombreArchivo_pension.setRequired(false);
    this.tr.nombreArchivo_pension.setDefaultValue(" ");
    this.tr.nombreArchivo_pension.setVisible(false);
    
    this.tr.nombreArchivo_fsp.setRequired(false);
    this.tr.nombreArchivo_fsp.setDefaultValue(" ");
    this.tr.nombreArchivo_fsp.setVisible(false);
    
    this.tr.nombreArchivo_arl2.setDefaultValue(" ");
    
    // Required on every payment, yet it starts as a single space rather than a value taken from
    // the record.
    this.tr.nombreArchivo_cert_salud.setRequired(true);
    this.tr.nombreArchivo_cert_salud.setDefaultValue(" ");
    // A deduction amount above zero, for example 150000.0, makes its attachment required and
    // prefills it from the record; zero or less leaves it optional and blank.
    if (this.valorAfc > 0.0D)
    {
      this.tr.nombreArchivo_afc.setRequired(true);
      this.tr.nombreArchivo_afc.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_afc.toString()));
    }
    else
    {
      this.tr.nombreArchivo_afc.setRequired(false);
      this.tr.nombreArchivo_afc.setDefaultValue(" ");
    }
    if (this.valorVol > 0.0D)
    {
      this.tr.nombreArchivo_volunt.setRequired(true);
      this.tr.nombreArchivo_volunt.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString()));
    }
    else
    {
      this.tr.nombreArchivo_volunt.setRequired(false);
      this.tr.nombreArchivo_volunt.setDefaultValue(" ");
    }
    if (this.valorViv > 0.0D)
    {
      this.tr.nombreArchivo_vivienda.setRequired(true);
      this.tr.nombreArchivo_vivienda.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString()));
    }
    else
    {
      this.tr.nombreArchivo_vivienda.setRequired(false);
      this.tr.nombreArchivo_vivienda.setDefaultValue(" ");
    }
    // Disabled in both branches; when tr.nombre_depen is set, it replaces the record value as the
    // default.
    if (this.valorDep > 0.0D)
    {
      this.tr.nombreArchivo_depen.setRequired(true);
      this.tr.nombreArchivo_depen.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_depen.toString()));
      this.tr.nombreArchivo_depen.setDisabled(true);
      if (this.tr.nombre_depen != null) {
        this.tr.nombreArchivo_depen.setDefaultValue(this.tr.nombre_depen);
      }
    }
    else
    {
      this.tr.nombreArchivo_depen.setRequired(false);
      this.tr.nombreArchivo_depen.setDefaultValue(" ");
      this.tr.nombreArchivo_depen.setDisabled(true);
    }
    // When tr.nombre_medic is set it becomes the current value, on top of the record default set
    // just before.
    if (this.valorMed > 0.0D)
    {
      this.tr.nombreArchivo_medicina.setRequired(true);
      this.tr.nombreArchivo_medicina.setDefaultValue(this.tr.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString()));
      if (this.tr.nombre_medic != null) {
        this.tr.nombreArchivo_medicina.setValue(this.tr.nombre_medic);
      }
    }
    else
    {
      this.tr.nombreArchivo_medicina.setRequired(false);
      this.tr.nombreArchivo_medicina.setDefaultValue(" ");
    }
    // Built last, after every item is configured, and kept in dyn so accept can validate it.
    this.dyn = new DynamicForm();
    this.dyn.setNumCols(4);
    this.dyn.setWrapItemTitles(false);
    this.dyn.setAlign(Alignment.CENTER);
    
    // The array order is the on-screen order; with four columns and each item spanning four, every
    // entry takes its own row.
    this.dyn.setFields(new FormItem[] { this.tr.nombreArchivo_acta_inicio, this.tr.nombreArchivo_salud, this.tr.nombreArchivo_pension, this.tr.nombreArchivo_fsp, this.tr.nombreArchivo_arl, this.tr.nombreArchivo_arl2, this.tr.sti, this.tr.nombreArchivo_afc, this.tr.nombreArchivo_volunt, this.tr.nombreArchivo_vivienda, this.tr.nombreArchivo_factura, this.tr.nombreArchivo_medicina, this.tr.nombreArchivo_depen, this.tr.sti, this.tr.nombreArchivo_cert_salud, this.tr.sti });
    
    return this.dyn;
  }
}
