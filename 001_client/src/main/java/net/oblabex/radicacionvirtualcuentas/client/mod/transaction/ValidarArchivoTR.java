/*
 * Builds a screen that validates an uploaded Websafi file against a verification number. The four
 * action buttons are hidden, so the screen is used only through its filter items. These are a
 * hidden report name, the verification code and a required file field. Clicking the file field's
 * icon opens a modal upload window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ValidarArchivoDS;

public class ValidarArchivoTR extends CompoundEditorTR {

	private final String titulo = "Validar Archivo Websafi";

	public ValidarArchivoTR() {

		super(ValidarArchivoDS.getInstance());
		inicializar();
	}

	/**
	 * All four numbered buttons are hidden, so rows cannot be created, edited or deleted from this
	 * screen.
	 */
	private void inicializar() {

		setTitulo(titulo);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	}

	@Override
	protected FormItem[] generarFilterItems() {

		CcTextItem nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);

		CcTextItem codigo = new CcTextItem("codigo", "Nro. Comprobacion websafi");

		// The timestamp code is computed once, when the filter items are built. Every upload from
		// this screen instance therefore shares the prefix made of that code followed by
		// "tovalidate_".
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		final String nombre_adj = codigoTimeLog;
		final CcTextItem nombreArchivo = new CcTextItem("archivo", "Archivo");
		final WinModalFileUpload archivo = new WinModalFileUpload("validacion_temp",
				nombreArchivo, nombre_adj + "tovalidate_");
		final WinModal winModal_archivo = new WinModal();
		winModal_archivo.setHeight(250);
		// Only one file can be uploaded at a time.
		archivo.setMultiCarga(false);
		winModal_archivo.setWinModalAcciones(archivo);

		// The file-name item is passed to the upload action, and its icon is the only way the
		// upload window opens.
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_archivo.iniciarWinModal();
			}
		});
		// The file is required, so a filter cannot be submitted with an empty file name.
		nombreArchivo.setRequired(true);

		FormItem[] items = { nombre_reporte, codigo, nombreArchivo};

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {

		// No report service is defined for this screen.
		return null;
	}

}
