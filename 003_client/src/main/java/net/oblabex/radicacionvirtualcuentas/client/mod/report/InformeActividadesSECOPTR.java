/*
 * Screen for finding contractor payment formats by payment date range, contractor, contract,
 * filing number and payment number. It shows them in a grid and downloads the SECOP activities
 * report as a PDF for one selected row. The constructor runs init, which reconfigures the items
 * that generarFilterItems creates. Filtering reveals the results layout that init hides. Each new
 * selection goes through cambiaSelectedRecord, which enables the download button only for an
 * active, approved row. eventoBoton1 copies that row's identifiers and attachment lists into a new
 * record and passes it to jasperService.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class InformeActividadesSECOPTR extends FiltroGeneralTR {

	/**
	 * The same text serves as the screen title and as the default value of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo = "Informe de Actividades SECOP";

	// Definición de ítems de la configuración
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini, fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcNumeroPago id_numero_pago;
	private ListGridSH adminGrid;
	/**
	 * Keeps the last row passed to cambiaSelectedRecord, but eventoBoton1 reads
	 * getSelectedRecord() instead of this field.
	 */
	private ListGridRecord record;
	private CcTextItem no_radicado;
	private CcTextItem null_aprobado;

	public InformeActividadesSECOPTR() {
		super(FormatoPagoContratistaDS.getInstance(), true);
		// init dereferences items that are only assigned in generarFilterItems, so those items
		// must exist before init runs or it throws a NullPointerException.
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// HACIENDO CAMBIOS EN LA Botones

		getButton1().setTitle("Descargar Inf. SECOP");
		getButton1().setWidth(180);
		// Starts disabled because no row is selected yet; cambiaSelectedRecord is the only place
		// that enables it again.
		getButton1().setDisabled(true);
		getButton1().setIcon("./buttons/pdf.png");
		// Buttons 2 to 4 stay hidden; cambiaSelectedRecord still toggles 2 and 3, but that has no
		// visible effect.
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// OCULTANDO los campos necesarios
		nombre_reporte.setVisible(false);

		// Fijar los campos requeridos
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// Fijar la fecha inicial por defecto
		fecha_ini.updateYearFirstDay();

		// Editando valores de los campos
		null_aprobado.setVisible(false);
		// This hidden item is named aprobado and fixed at 1, so the filter form always carries
		// that value for aprobado alongside the user's criteria.
		null_aprobado.setValue(1);

		// Oculta el layout de consulta, para mostrarlo luego de filtrar por
		// fechas.
		hideResultadosLayout(null);
	}

	@Override
	public void eventoFiltrarTransaction() {
		// The inherited filtering runs first, and the result grid that init hid becomes visible
		// only after a filter has been run.
		super.eventoFiltrarTransaction();
		// muestra el layout luego de filtrar.
		showResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;

		// Disabling first means a row that fails the check below never keeps the buttons enabled
		// from the previous selection.
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();

		if (listGridRecord == null) {
			// Deshabilita los botones si no hay nada seleccionado
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			return;
		}

		// verifica si está activo y aprobado.
		if (record.getAttributeAsBoolean("estado")
				&& record.getAttributeAsBoolean(Fields.aprobado.toString())) {
			// Both flags must be true; for example, estado true with aprobado false leaves every
			// button disabled.
			getButton1().enable();
			getButton2().enable();
			getButton3().enable();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {

		// FILTROS PARA LOS PDFs.
		// Siempre el nombre del reporte se debe configurar.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Varía para cada reporte Jasper
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false,true);

		// Fija el rango válido para las fechas, de manera que no permita
		// seleccionarlas cuando son menores a la fecha inicial.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// Registers the contractor item as a filter item of the contract item; the click handler
		// below clears the two together.
		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clearing both on a click means a new contractor choice never keeps a contract
				// chosen under the previous contractor.
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});

		id_numero_pago = new CcNumeroPago();

		no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
		// Only one digit per keypress is accepted, so the filing number can hold digits only.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		// Created with the field name aprobado; init gives it its fixed value of 1.
		null_aprobado = new CcTextItem("aprobado", "null_aprobado");
		null_aprobado.setVisible(false);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin,
				id_contratista, id_contrato, no_radicado, id_numero_pago,
				null_aprobado };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Returns null; the PDF is produced instead by the direct jasperService call in
		// eventoBoton1 with the report name inf_actividades_secop.
		return null;
	}

	@Override
	protected void eventoBoton1() {
		// Both lists default to empty strings, so the report receives an empty string rather than
		// null when the row has no attachments.
		String whereArrayParametros = "";
		String whereArrayAdjuntosPen = "";
		Record recordInfo = new Record();

		// Dereferences getSelectedRecord() without a null check; it is reached through button 1,
		// which is enabled only while an active, approved row is selected.
		recordInfo.setAttribute(Fields.id_formato_pago.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.id_formato_pago.toString()));

		recordInfo.setAttribute(Fields.id_numero_pago.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.id_numero_pago.toString()));

		recordInfo.setAttribute(Fields.id_contratista.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.id_contratista.toString()));

		recordInfo.setAttribute(Fields.id_contrato.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.id_contrato.toString()));

		recordInfo.setAttribute(Fields.num_doc.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.num_doc.toString()));

		recordInfo.setAttribute(Fields.razon_social.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.razon_social.toString()));

		recordInfo.setAttribute(Fields.num_contrato.toString(),
				getSelectedRecord().getAttributeAsString(
						Fields.num_contrato.toString()));

		if (null != getSelectedRecord().getAttributeAsString(
				Fields.adjuntos_actividades.toString())) {
			whereArrayParametros = getSelectedRecord().getAttributeAsString(
					Fields.adjuntos_actividades.toString());
		}
		recordInfo.setAttribute("whereArrayParametros", whereArrayParametros);

		if (null != getSelectedRecord().getAttributeAsString(
				Fields.adjunto_pensionado.toString())) {
			// Appending to the empty string gives the same result as a plain assignment here.
			whereArrayAdjuntosPen += getSelectedRecord().getAttributeAsString(
					Fields.adjunto_pensionado.toString());
		}
		recordInfo.setAttribute("whereArrayAdjuntosPen", whereArrayAdjuntosPen);

		jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_actividades_secop", recordInfo);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		int i = 0;
		// The size must match the twelve assignments below: a thirteenth column would throw
		// ArrayIndexOutOfBoundsException, and fewer would leave null entries.
		String[] listFields = new String[12];

		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "num_contrato";
		listFields[i++] = "numero_radicado";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_ini_pago";
		listFields[i++] = "fecha_fin_pago";
		listFields[i++] = "numero_pago";
		listFields[i++] = "valor_mensual";
		listFields[i++] = "desc_estado_general";
		listFields[i++] = "valor_a_pagar";

		// The data source turns the column names into grid fields, in the order of the array.
		ListGridField[] fields = FormatoPagoContratistaDS.getInstance()
				.getDefineListGridFields(listFields);

		adminGrid = new ListGridSH() {

		};
		adminGrid.setAdminFields(fields);
		// The grid fetches rows in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);

		adminGrid.setTituloGrilla("Formatos de Pago");

		// The per-row Jasper column and the Excel export are hidden, so the PDF is available only
		// through button 1.
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Actividades");

		return adminGrid;
	}
}
