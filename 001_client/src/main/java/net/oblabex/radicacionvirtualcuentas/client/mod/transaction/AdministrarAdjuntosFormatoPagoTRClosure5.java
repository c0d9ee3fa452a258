/*
 * Builds and drives a modal form where supporting documents are attached for one payment, then
 * sends the chosen file names as criteria to the attachments data source. defineCuerpoWinModal
 * creates, on the shared tr object, one text item per document type. Each item is paired with its
 * own upload window and uploader. The method then uses the payment record and the deduction
 * amounts to decide which items are required, visible, enabled and prefilled. eventoAceptar
 * validates that form, closes the window, copies each file name that is not the single-space
 * placeholder into criteria along with id_formato_pago, and calls fetchData. The body must be
 * built before acceptance, because eventoAceptar reads dyn and the tr items that
 * defineCuerpoWinModal assigns.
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

/**
 * Supplies the WinModal callbacks: the title, the form body, and the accept and cancel actions.
 */
class AdministrarAdjuntosFormatoPagoTRClosure5 implements WinModalAcciones {

	/**
	 * Modal that hosts the form; its window is destroyed both on cancel and on an accept that
	 * passes validation.
	 */
	final WinModal win;
	/**
	 * Assigned only in defineCuerpoWinModal, so eventoAceptar, which calls validate on it, depends
	 * on the body having been built first.
	 */
	DynamicForm dyn;
	final String numeroPago;
	/**
	 * Created empty in the constructor and filled only in eventoAceptar, where it becomes the
	 * request sent through fetchData.
	 */
	Criteria criteria;
	/**
	 * Allowed file extensions, handed as-is to every uploader through setValidExtensions.
	 */
	final String[] extensions;
	/**
	 * Compared with "1" through equalsIgnoreCase, so it must not be null when the body is built.
	 */
	final String idNumeroPago;
	/**
	 * Deduction amounts. A value above zero makes the matching attachment required and prefilled
	 * from the record; zero or a negative value leaves it optional with the placeholder. For
	 * example, valorAfc 150000 requires the AFC file, while 0 sets the AFC item to " ".
	 */
	final double valorAfc,valorVol, valorViv, valorDep, valorMed;
	/**
	 * Owner object that holds the payment record and every form item, uploader and upload window;
	 * this class writes those fields while building the body and reads them back on accept.
	 */
	final AdministrarAdjuntosFormatoPagoTR tr;

	AdministrarAdjuntosFormatoPagoTRClosure5(
			AdministrarAdjuntosFormatoPagoTR tr,final WinModal win, final String numeroPago, 
			final String[] extensions, final String idNumeroPago,
			final double valorAfc, final double valorVol, final double valorViv, final double valorDep, final double valorMed) {
		this.tr = tr;
		this.win = win;
		this.numeroPago = numeroPago;
		this.extensions = extensions;
		this.idNumeroPago = idNumeroPago;
		this.valorAfc = valorAfc;
		this.valorVol = valorVol;
		this.valorViv = valorViv;
		this.valorDep = valorDep;
		this.valorMed = valorMed;
		// criteria is the only field created here; dyn stays null until defineCuerpoWinModal runs.
		criteria = new Criteria();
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
		// Cancel only tears down the window: no request is sent and criteria is left untouched.
		win.getWindow().destroy();
	}

	@Override
	public void eventoAceptar(WinModal winModalImagem) {
		// If any required item fails validation, the method does nothing else, so the window stays
		// open and no request goes out.
		if (dyn.validate()) {
			// The window is destroyed before the request is issued, so the result handler runs
			// after the form is gone.
			win.getWindow().destroy();
			// A value of exactly one space is the placeholder for "no file" that the body sets on
			// items that do not apply. Items holding it are left out of criteria; any other value
			// is added under its data source field name, even when the item is hidden or disabled.
			if (!tr.nombreArchivo_acta_inicio
					.getValueAsString().equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_acta_inicio
								.toString(),
						tr.nombreArchivo_acta_inicio.getValueAsString());
			}
			if (!tr.nombreArchivo_salud.getValueAsString().equals(
					" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_salud
								.toString(),
						tr.nombreArchivo_salud.getValueAsString());
			}
			if (!tr.nombreArchivo_pension.getValueAsString()
					.equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_pension
								.toString(),
						tr.nombreArchivo_pension.getValueAsString());
			}
			if (!tr.nombreArchivo_fsp.getValueAsString().equals(
					" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_fsp
								.toString(),
						tr.nombreArchivo_fsp.getValueAsString());
			}
			if (!tr.nombreArchivo_arl.getValueAsString().equals(
					" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_arl
								.toString(),
						tr.nombreArchivo_arl.getValueAsString());
			}
			// The second planilla item is stored under the adjunto_planilla_opcional field, not
			// under an arl field.
			if (!tr.nombreArchivo_arl2.getValueAsString()
					.equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional
								.toString(),
						tr.nombreArchivo_arl2.getValueAsString());
			}
			if (!tr.nombreArchivo_afc.getValueAsString().equals(
					" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_afc
								.toString(),
						tr.nombreArchivo_afc.getValueAsString());
			}
			if (!tr.nombreArchivo_volunt.getValueAsString()
					.equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_volunt
								.toString(),
						tr.nombreArchivo_volunt.getValueAsString());
			}
			if (!tr.nombreArchivo_vivienda.getValueAsString()
					.equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_vivienda
								.toString(),
						tr.nombreArchivo_vivienda.getValueAsString());
			}
			if (!tr.nombreArchivo_depen.getValueAsString().equals(
					" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_depen
								.toString(),
						tr.nombreArchivo_depen.getValueAsString());
			}
			if (!tr.nombreArchivo_factura.getValueAsString()
					.equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_factura
								.toString(),
						tr.nombreArchivo_factura.getValueAsString());
			}
			if (!tr.nombreArchivo_medicina.getValueAsString()
					.equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_medicina
								.toString(),
						tr.nombreArchivo_medicina.getValueAsString());
			}
			if (!tr.nombreArchivo_cert_salud
					.getValueAsString().equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_cert_salud
								.toString(),
						tr.nombreArchivo_cert_salud.getValueAsString());
			}
			// The Otros item maps to the adjunto_otros field.
			if (!tr.nombreArchivo_otro_adjunto
					.getValueAsString().equals(" ")) {
				criteria.setAttribute(
						FormatoPagoContratistaDS.Fields.adjunto_otros
								.toString(),
						tr.nombreArchivo_otro_adjunto.getValueAsString());
			}

			// id_formato_pago is read from the owner's record rather than the form, so it is sent
			// even when every attachment holds the placeholder.
			criteria.setAttribute("id_formato_pago",
					tr.record
							.getAttributeAsString("id_formato_pago"));

			// The result handler is given this instance, which gives it access to win, tr, the
			// payment number and the deduction values.
			AdministrarAdjuntosFormatoPagoDS.getInstance().fetchData(
					criteria, new AdministrarAdjuntosFormatoPagoTRClosure5x1(this));

		}
	}

	@Override
	public String defineTituloWinModal() {
		return "Adjunto de Soportes de Pago";
	}

	@Override
	public Canvas defineCuerpoWinModal() {

		// The time code is computed once and shared by every uploader prefix, so all files
		// uploaded from one opening of this form carry the same code.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		// Per-payment base prefix for uploaded names. For example, num_doc 123, num_contrato 45
		// and numeroPago 2 give "Doc-123_45_Pago-2_", and the salud uploader then uses
		// "Doc-123_45_Pago-2_Salud_<code>_".
		String nombre_adj = "Doc-"
				+ tr.record
						.getAttributeAsString("num_doc")
				+ "_"
				+ tr.record
						.getAttributeAsString("num_contrato")
				+ "_Pago-" + numeroPago + "_";
		// salud obligatorio
		tr.nombreArchivo_salud = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_salud
						.toString(),
				"Aporte obligatorio a salud");
		// A column span of 4 equals the form's four columns, so each document item takes a full
		// row.
		tr.nombreArchivo_salud.setColSpan(4);
		// The uploader is built with the "adjuntos" target, the text item it belongs to and its
		// type-specific name prefix.
		tr.archivo_salud = new WinModalFileUpload(
				"adjuntos",
				tr.nombreArchivo_salud,
				nombre_adj + "Salud_"
						+ codigoTimeLog + "_");
		// Each document type gets its own WinModal, 250 high, whose actions are that type's
		// uploader; the same pattern repeats for every section below.
		tr.winModal_salud = new WinModal();

		tr.winModal_salud.setHeight(250);

		// setMultiCarga(false) is applied to every uploader in this method.
		tr.archivo_salud.setMultiCarga(false);
		tr.winModal_salud
				.setWinModalAcciones(tr.archivo_salud);
		// One default icon is attached, and its click handler is a separate class that receives
		// this instance.
		tr.nombreArchivo_salud
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_salud.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x2(this));
		// An empty bracket expression matches no character, so the key press filter rejects all
		// typing and the name cannot be entered through the keyboard.
		tr.nombreArchivo_salud.setKeyPressFilter("[]");

		// Extensions are set after the uploader is attached to its window; the same extensions
		// array is shared by all uploaders.
		tr.archivo_salud.setValidExtensions(extensions);

		// Pension obligatorio
		tr.nombreArchivo_pension = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_pension
						.toString(),
				"Aporte obligatorio a pensión");
		tr.nombreArchivo_pension.setColSpan(4);
		tr.archivo_pension = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_pension,
				nombre_adj + "Pension_"
						+ codigoTimeLog + "_");
		tr.winModal_pension = new WinModal();

		tr.winModal_pension.setHeight(250);

		tr.archivo_pension.setMultiCarga(false);
		tr.winModal_pension
				.setWinModalAcciones(tr.archivo_pension);
		tr.nombreArchivo_pension
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_pension.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x3(this));
		tr.nombreArchivo_pension.setKeyPressFilter("[]");
		tr.archivo_pension.setValidExtensions(extensions);

		// FSP obligatorio
		tr.nombreArchivo_fsp = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_fsp
						.toString(),
				"Aporte obligatorio a FSP");
		tr.nombreArchivo_fsp.setColSpan(4);
		tr.archivo_fsp = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_fsp,
				nombre_adj + "FSP_"
						+ codigoTimeLog + "_");
		tr.winModal_fsp = new WinModal();

		tr.winModal_fsp.setHeight(250);

		tr.archivo_fsp.setMultiCarga(false);
		tr.winModal_fsp
				.setWinModalAcciones(tr.archivo_fsp);
		tr.nombreArchivo_fsp
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_fsp.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x4(this));
		tr.nombreArchivo_fsp.setKeyPressFilter("[]");
		tr.archivo_fsp.setValidExtensions(extensions);
		// FIN FSP

		// Planilla PILA o Rad.Pago SS
		tr.nombreArchivo_arl = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_arl
						.toString(),
				"Planilla PILA o Radicación pago SS");
		tr.nombreArchivo_arl.setColSpan(4);
		tr.archivo_arl = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_arl,
				nombre_adj + "Planilla_PILA_"
						+ codigoTimeLog + "_");
		tr.winModal_arl = new WinModal();

		tr.winModal_arl.setHeight(250);

		tr.archivo_arl.setMultiCarga(false);
		tr.winModal_arl
				.setWinModalAcciones(tr.archivo_arl);
		tr.nombreArchivo_arl
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_arl.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x5(this));

		// The arl uploader calls setBloquedar_text(false), as do the later sections except depen;
		// the salud, pension, fsp and depen uploaders do not make this call.
		tr.archivo_arl.setBloquedar_text(false);
		tr.archivo_arl.setValidExtensions(extensions);
		// Besides the icon handler, the item itself gets a click handler, again a separate class
		// given this instance.
		tr.nombreArchivo_arl
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x6(this));
		tr.nombreArchivo_arl.setKeyPressFilter("[]");

		// FIN Rad.Pago SS

		// Planilla PILA o Rad.Pago SS OPCIONAL
		tr.nombreArchivo_arl2 = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional
						.toString(),
				"Planilla opcional");
		tr.nombreArchivo_arl2.setColSpan(4);
		tr.archivo_arl2 = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_arl2,
				nombre_adj + "Planilla_2_"
						+ codigoTimeLog + "_");
		tr.winModal_arl2 = new WinModal();

		tr.winModal_arl2.setHeight(250);

		tr.archivo_arl2.setMultiCarga(false);
		tr.winModal_arl2
				.setWinModalAcciones(tr.archivo_arl2);
		tr.nombreArchivo_arl2
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_arl2.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x7(this));

		tr.archivo_arl2.setBloquedar_text(false);
		tr.archivo_arl2.setValidExtensions(extensions);
		tr.nombreArchivo_arl2
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x8(this));
		tr.nombreArchivo_arl2.setKeyPressFilter("[]");

		tr.nombreArchivo_arl2
				.setTooltip("Es posible cargar una segunda planilla PILA o radicación pago SS");
		// FIN Planilla opcional

		// CERTIFICADO SALUD EN EL TRABAJO
		tr.nombreArchivo_cert_salud = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_cert_salud
						.toString(),
				"Certificación de Salud en el trabajo");
		tr.nombreArchivo_cert_salud.setColSpan(4);
		// This prefix has no underscore between "cert_salud" and the code. For example, it yields
		// "Doc-123_45_Pago-2_cert_salud<code>_".
		tr.archivo_cert_salud = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_cert_salud,
				nombre_adj + "cert_salud"
						+ codigoTimeLog + "_");
		tr.winModal_cert_salud = new WinModal();

		tr.winModal_cert_salud.setHeight(250);

		tr.archivo_cert_salud.setMultiCarga(false);
		tr.winModal_cert_salud
				.setWinModalAcciones(tr.archivo_cert_salud);
		tr.nombreArchivo_cert_salud
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_cert_salud.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x9(this));

		tr.archivo_cert_salud.setBloquedar_text(false);
		tr.archivo_cert_salud
				.setValidExtensions(extensions);
		tr.nombreArchivo_cert_salud
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x10(this));
		tr.nombreArchivo_cert_salud.setKeyPressFilter("[]");
		// FIN CERTIFICADO SALUD EN EL TRABAJO

		// AFC
		tr.nombreArchivo_afc = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_afc
						.toString(),
				"Aporte a cuentas AFC");
		tr.nombreArchivo_afc.setColSpan(4);
		tr.archivo_afc = new WinModalFileUpload("adjuntos",
				tr.nombreArchivo_afc,
				nombre_adj + "AFC_"
						+ codigoTimeLog + "_");
		tr.winModal_afc = new WinModal();

		tr.winModal_afc.setHeight(250);

		tr.archivo_afc.setMultiCarga(false);
		tr.winModal_afc
				.setWinModalAcciones(tr.archivo_afc);
		tr.nombreArchivo_afc
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_afc.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x11(this));

		tr.archivo_afc.setBloquedar_text(false);
		tr.archivo_afc.setValidExtensions(extensions);
		tr.nombreArchivo_afc
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x12(this));
		tr.nombreArchivo_afc.setKeyPressFilter("[]");
		// FIN AFC

		// Voluntarios

		tr.nombreArchivo_volunt = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_volunt
						.toString(),
				"Aporte Voluntarios");
		tr.nombreArchivo_volunt.setColSpan(4);
		tr.archivo_volunt = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_volunt,
				nombre_adj + "Volunt_"
						+ codigoTimeLog + "_");
		tr.winModal_volunt = new WinModal();

		tr.winModal_volunt.setHeight(250);

		tr.archivo_volunt.setMultiCarga(false);
		tr.winModal_volunt
				.setWinModalAcciones(tr.archivo_volunt);
		tr.nombreArchivo_volunt
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_volunt.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x13(this));

		tr.archivo_volunt.setBloquedar_text(false);
		tr.archivo_volunt.setValidExtensions(extensions);
		tr.nombreArchivo_volunt
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x14(this));
		tr.nombreArchivo_volunt.setKeyPressFilter("[]");
		// Fin Voluntarios

		// Préstamo Vivienda
		tr.nombreArchivo_vivienda = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_vivienda
						.toString(),
				"Prestamo Vivienda");
		tr.nombreArchivo_vivienda.setColSpan(4);
		tr.archivo_vivienda = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_vivienda,
				nombre_adj + "Vivien_"
						+ codigoTimeLog + "_");
		tr.winModal_vivienda = new WinModal();

		tr.winModal_vivienda.setHeight(250);

		tr.archivo_vivienda.setMultiCarga(false);
		tr.winModal_vivienda
				.setWinModalAcciones(tr.archivo_vivienda);
		tr.nombreArchivo_vivienda
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_vivienda.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x15(this));

		tr.archivo_vivienda.setBloquedar_text(false);
		tr.archivo_vivienda
				.setValidExtensions(extensions);
		tr.nombreArchivo_vivienda
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x16(this));
		tr.nombreArchivo_vivienda.setKeyPressFilter("[]");

		// Fin PrestamoVivienda

		// Dependientes

		tr.nombreArchivo_depen = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_depen
						.toString(),
				"Dependientes");
		tr.nombreArchivo_depen.setColSpan(4);
		tr.archivo_depen = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_depen,
				nombre_adj + "Depend_"
						+ codigoTimeLog + "_");
		tr.winModal_depen = new WinModal();

		tr.winModal_depen.setHeight(250);

		tr.archivo_depen.setMultiCarga(false);
		tr.winModal_depen
				.setWinModalAcciones(tr.archivo_depen);
		tr.nombreArchivo_depen
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_depen.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x17(this));
		tr.nombreArchivo_depen.setKeyPressFilter("[]");
		tr.archivo_depen.setValidExtensions(extensions);
		// FIN Depen

		// Factura
		tr.nombreArchivo_factura = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_factura
						.toString(),
				"Factura");
		tr.nombreArchivo_factura.setColSpan(4);
		tr.archivo_factura = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_factura,
				nombre_adj + "Factura_"
						+ codigoTimeLog + "_");
		tr.winModal_factura = new WinModal();

		tr.winModal_factura.setHeight(250);

		tr.archivo_factura.setMultiCarga(false);
		tr.winModal_factura
				.setWinModalAcciones(tr.archivo_factura);
		tr.nombreArchivo_factura
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_factura.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x18(this));

		tr.archivo_factura.setBloquedar_text(false);
		tr.archivo_factura.setValidExtensions(extensions);
		tr.nombreArchivo_factura
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x19(this));
		tr.nombreArchivo_factura.setKeyPressFilter("[]");

		tr.archivo_factura.setValidExtensions(extensions);

		// Fin Factura

		// Salud prepagada
		tr.nombreArchivo_medicina = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_medicina
						.toString(),
				"Salud (prepagada)");
		tr.nombreArchivo_medicina.setColSpan(4);
		tr.archivo_medicina = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_medicina,
				nombre_adj + "Prepag_"
						+ codigoTimeLog + "_");
		tr.winModal_medicina = new WinModal();

		tr.winModal_medicina.setHeight(250);

		tr.archivo_medicina.setMultiCarga(false);
		tr.winModal_medicina
				.setWinModalAcciones(tr.archivo_medicina);
		tr.nombreArchivo_medicina
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_medicina.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x20(this));

		tr.archivo_medicina.setBloquedar_text(false);
		tr.archivo_medicina.setValidExtensions(extensions);
		tr.nombreArchivo_medicina
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x21(this));
		tr.nombreArchivo_medicina.setKeyPressFilter("[]");
		// Fin salud prepagada

		// Otros
		tr.nombreArchivo_otro_adjunto = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_otros
						.toString(),
				"Otros");
		tr.nombreArchivo_otro_adjunto.setColSpan(4);
		tr.archivo_otro_adjunto = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_otro_adjunto,
				nombre_adj + "otro_"
						+ codigoTimeLog + "_");
		tr.winModal_otro_adjunto = new WinModal();

		tr.winModal_otro_adjunto.setHeight(250);

		tr.archivo_otro_adjunto.setMultiCarga(false);
		tr.winModal_otro_adjunto
				.setWinModalAcciones(tr.archivo_otro_adjunto);
		tr.nombreArchivo_otro_adjunto
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_otro_adjunto.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x22(this));

		tr.archivo_otro_adjunto.setBloquedar_text(false);
		tr.archivo_otro_adjunto
				.setValidExtensions(extensions);
		tr.nombreArchivo_otro_adjunto
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x23(this));
		tr.nombreArchivo_otro_adjunto.setKeyPressFilter("[]");
		// The Otros item is explicitly enabled and starts as the placeholder; its default is
		// replaced further down when the record holds a value.
		tr.nombreArchivo_otro_adjunto.setDisabled(false);
		tr.nombreArchivo_otro_adjunto.setDefaultValue(" ");

		// Fin otro

		// Acta de inicio
		tr.nombreArchivo_acta_inicio = new CcTextItem(
				FormatoPagoContratistaDS.Fields.adjunto_acta_inicio
						.toString(),
				"Acta de Inicio");
		tr.nombreArchivo_acta_inicio.setColSpan(4);
		tr.archivo_acta_inicio = new WinModalFileUpload(
				"adjuntos", tr.nombreArchivo_acta_inicio,
				nombre_adj + "Acta_Inicio_"
						+ codigoTimeLog + "_");
		tr.winModal_acta_inicio = new WinModal();

		tr.winModal_acta_inicio.setHeight(250);

		tr.archivo_acta_inicio.setMultiCarga(false);
		tr.winModal_acta_inicio
				.setWinModalAcciones(tr.archivo_acta_inicio);
		tr.nombreArchivo_acta_inicio
				.setIcons(new FormItemIcon[] { new FormItemIcon() });
		tr.nombreArchivo_acta_inicio.addIconClickHandler(
				new AdministrarAdjuntosFormatoPagoTRClosure5x24(this));

		tr.archivo_acta_inicio.setBloquedar_text(false);
		tr.archivo_acta_inicio
				.setValidExtensions(extensions);
		tr.nombreArchivo_acta_inicio
				.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure5x25(this));
		tr.nombreArchivo_acta_inicio.setKeyPressFilter("[]");
		// Fin Acta de inicio

		tr.titulo_dyn = new StaticTextItem();
		tr.titulo_dyn.setShowTitle(false);
		tr.titulo_dyn.setColSpan(4);
		tr.titulo_dyn.setName("titulo");
		tr.titulo_dyn
				.setValue("Adjuntos de soporte");

		// No value is set on sti here, and this single instance appears four times in the form's
		// field list.
		tr.sti = new StaticTextItem();
		tr.sti.setShowTitle(false);
		tr.sti.setColSpan(4);
		tr.sti.setName("sti");

		// adjuntos requeridos y valores iniciales segun el registro y los valores del pago
		{
			// "1".equals tolerates a null attribute. When id_tipo_regimen is "1", the invoice item
			// is visible, required and prefilled from the record; any other value, including null,
			// hides it and sets the placeholder so that eventoAceptar skips it.
			if ("1".equals(tr.record.getAttributeAsString(
					ContratoDS.Fields.id_tipo_regimen.toString()))) {
				tr.nombreArchivo_factura
						.setRequired(true);
				tr.nombreArchivo_factura
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_factura
														.toString()));
				tr.nombreArchivo_factura.setVisible(true);
			} else {
				tr.nombreArchivo_factura
						.setRequired(false);
				tr.nombreArchivo_factura
						.setDefaultValue(" ");
				tr.nombreArchivo_factura.setVisible(false);
			}

			// A payment number of "1" (case ignored) first selects a required, visible, prefilled
			// acta de inicio item; other numbers select a hidden, optional placeholder.
			if (idNumeroPago.equalsIgnoreCase("1")) {
				tr.nombreArchivo_acta_inicio
						.setRequired(true);
				tr.nombreArchivo_acta_inicio
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_acta_inicio
														.toString()));
				tr.nombreArchivo_acta_inicio
						.setVisible(true);
			} else {
				tr.nombreArchivo_acta_inicio
						.setRequired(false);
				tr.nombreArchivo_acta_inicio
						.setDefaultValue(" ");
				tr.nombreArchivo_acta_inicio
						.setVisible(false);
			}

			// These three calls run after the branch above and override its result. The acta de
			// inicio item therefore ends hidden, optional and set to the placeholder for every
			// payment number, and eventoAceptar sends it only if its value is changed elsewhere.
			tr.nombreArchivo_acta_inicio.setRequired(false);
			tr.nombreArchivo_acta_inicio
					.setDefaultValue(" ");
			tr.nombreArchivo_acta_inicio.setVisible(false);

			// aportes obligatorios opcional

			if ("1".equals(tr.record
					.getAttributeAsString(
							FormatoPagoContratistaDS.Fields.aplica_planilla_aportes
									.toString()))) {
				// When aplica_planilla_aportes is "1", the planilla is required, enabled and
				// prefilled from the record; otherwise it is optional, holds the placeholder and
				// is disabled.
				tr.nombreArchivo_arl.setRequired(true);
				tr.nombreArchivo_arl
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_arl
														.toString()));
				tr.nombreArchivo_arl.setDisabled(false);
			} else {
				tr.nombreArchivo_arl.setRequired(false);
				tr.nombreArchivo_arl
						.setDefaultValue(" ");
				tr.nombreArchivo_arl.setDisabled(true);
			}
			// Salud, pension and fsp are hidden, optional and set to the placeholder regardless of
			// the record, so eventoAceptar leaves them out unless their values change elsewhere.
			tr.nombreArchivo_salud.setRequired(false);
			tr.nombreArchivo_salud
					.setDefaultValue(" ");
			tr.nombreArchivo_salud.setVisible(false);

			tr.nombreArchivo_pension.setRequired(false);
			tr.nombreArchivo_pension.setDefaultValue(" ");
			tr.nombreArchivo_pension.setVisible(false);

			tr.nombreArchivo_fsp.setRequired(false);
			tr.nombreArchivo_fsp.setDefaultValue(" ");
			tr.nombreArchivo_fsp.setVisible(false);

			// The record value is used only when present; a null attribute falls back to the
			// placeholder rather than leaving a null default, and the same null check follows for
			// the optional planilla and the health certificate.
			if (tr.record
					.getAttributeAsString(
							FormatoPagoContratistaDS.Fields.adjunto_otros
									.toString()) != null) {
				tr.nombreArchivo_otro_adjunto
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_otros
														.toString()));
			} else {
				tr.nombreArchivo_otro_adjunto
						.setDefaultValue(" ");
			}
			if (tr.record
					.getAttributeAsString(
							FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional
									.toString()) != null) {
				tr.nombreArchivo_arl2.setDefaultValue(
						tr.record
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional
												.toString()));
			} else {
				tr.nombreArchivo_arl2.setDefaultValue(" ");
			}
			// The work health certificate is required on every payment, whether or not the record
			// already holds a file name.
			tr.nombreArchivo_cert_salud.setRequired(true);
			if (tr.record
					.getAttributeAsString(
							FormatoPagoContratistaDS.Fields.adjunto_cert_salud
									.toString()) != null) {
				tr.nombreArchivo_cert_salud.setDefaultValue(
						tr.record
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.adjunto_cert_salud
												.toString()));
			} else {
				tr.nombreArchivo_cert_salud
						.setDefaultValue(" ");
			}

			// The AFC, voluntary, housing, dependents and prepaid health items follow the same
			// rule: an amount above zero makes the item required with the record's value as
			// default, and zero or less makes it optional with the placeholder.
			if (valorAfc > 0) {
				tr.nombreArchivo_afc.setRequired(true);
				tr.nombreArchivo_afc
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_afc
														.toString()));
			} else {
				tr.nombreArchivo_afc.setRequired(false);
				tr.nombreArchivo_afc
						.setDefaultValue(" ");
			}
			if (valorVol > 0) {
				tr.nombreArchivo_volunt.setRequired(true);
				tr.nombreArchivo_volunt.setDefaultValue(
						tr.record
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.adjunto_volunt
												.toString()));
			} else {
				tr.nombreArchivo_volunt.setRequired(false);
				tr.nombreArchivo_volunt
						.setDefaultValue(" ");
			}
			if (valorViv > 0) {
				tr.nombreArchivo_vivienda.setRequired(true);
				tr.nombreArchivo_vivienda
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_vivienda
														.toString()));
			} else {
				tr.nombreArchivo_vivienda
						.setRequired(false);
				tr.nombreArchivo_vivienda
						.setDefaultValue(" ");
			}
			if (valorDep > 0) {
				tr.nombreArchivo_depen.setRequired(true);
				tr.nombreArchivo_depen.setDefaultValue(
						tr.record
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.adjunto_depen
												.toString()));
				// The dependents item is disabled in both branches, so its name comes only from
				// defaults.
				tr.nombreArchivo_depen.setDisabled(true);
				// When valorDep is positive, a non-null tr.nombre_depen replaces the record's
				// value as the default.
				if (tr.nombre_depen != null) {
					tr.nombreArchivo_depen
							.setDefaultValue(tr.nombre_depen);
				}
			} else {
				tr.nombreArchivo_depen.setRequired(false);
				tr.nombreArchivo_depen
						.setDefaultValue(" ");
				tr.nombreArchivo_depen.setDisabled(true);
			}
			// Prepaid health is the only deduction item not disabled in either branch.
			if (valorMed > 0) {
				tr.nombreArchivo_medicina.setRequired(true);
				tr.nombreArchivo_medicina
						.setDefaultValue(
								tr.record
										.getAttributeAsString(
												FormatoPagoContratistaDS.Fields.adjunto_medicina
														.toString()));
				// Here a non-null tr.nombre_medic is applied with setValue while the record's
				// value stays as the default, unlike dependents, where the override goes into the
				// default.
				if (tr.nombre_medic != null) {
					tr.nombreArchivo_medicina
							.setValue(tr.nombre_medic);
				}
			} else {
				tr.nombreArchivo_medicina
						.setRequired(false);
				tr.nombreArchivo_medicina
						.setDefaultValue(" ");
			}
		}

		// Four columns with unwrapped titles, centred; every item above spans four columns, so the
		// layout is one item per row.
		dyn = new DynamicForm();
		dyn.setNumCols(4);
		dyn.setWrapItemTitles(false);
		dyn.setAlign(Alignment.CENTER);
		// Display order follows this array. Acta de inicio, salud, pension and fsp are included
		// even though the settings above hide them, so their placeholder values still reach
		// eventoAceptar.
		dyn.setFields(new FormItem[] {

				tr.nombreArchivo_acta_inicio,
				tr.nombreArchivo_salud,
				tr.nombreArchivo_pension,
				tr.nombreArchivo_fsp,
				tr.nombreArchivo_arl,
				tr.nombreArchivo_arl2,
				tr.sti,
				tr.nombreArchivo_afc,
				tr.nombreArchivo_volunt,
				tr.nombreArchivo_vivienda,
				tr.nombreArchivo_factura,
				tr.nombreArchivo_medicina,
				tr.nombreArchivo_depen,
				tr.sti,
				tr.nombreArchivo_cert_salud,
				tr.sti,
				tr.nombreArchivo_otro_adjunto,
				tr.sti });

		// The returned canvas is the same form that eventoAceptar later validates.
		return dyn;
	}

}
