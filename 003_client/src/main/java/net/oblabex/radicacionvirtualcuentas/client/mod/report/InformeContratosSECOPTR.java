/*
 * Lists contractor payment formats in a grid and downloads the SECOP contract report as a PDF for
 * one selected row. The constructor hands the payment-format data source to the filter base class,
 * and init then adjusts buttons and filter items that generarFilterItems has already created.
 * Filtering shows the results grid. Selecting a row enables the download only when that row is
 * active and approved. eventoBoton1 copies the row's ids into a record, joins its attachment
 * values into delimited strings and, when a dependants attachment exists, first fetches extra
 * attachment ids before calling the Jasper service.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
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
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.AdjuntosDeclaraJuraNovdetDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class InformeContratosSECOPTR extends FiltroGeneralTR {
	/**
	 * Because this field is final with a constant initializer, Java treats it as a constant
	 * variable, so generarFilterItems reads the title correctly even when it runs before this
	 * object's field initializers.
	 */
	private final String titulo = "Informe de Contratos SECOP";

	/**
	 * The fields below have no initializers, so values that generarFilterItems assigns while the
	 * superclass constructor runs are kept; adding "= null" to any of them would wipe those items
	 * once the super call returns.
	 */
	private CcTextItem nombre_reporte; // Objeto NO visual para guardar el
										// nombre del reporte
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcNumeroPago id_numero_pago;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	private CcTextItem no_radicado;
	private CcTextItem null_aprobado;
	/**
	 * Built fresh on each download: attachment ids, each followed by "@".
	 */
	private String whereArrayParametros;
	/**
	 * Receives adjuntos_novdet from the first row of the declaration lookup, only on the
	 * dependants path.
	 */
	private String whereArrayAdjuntos;
	/**
	 * Holds the pensioner attachment value as is, with no "@" separator.
	 */
	private String whereArrayAdjuntosPen;

	public InformeContratosSECOPTR() {
		super(FormatoPagoContratistaDS.getInstance(), true);
		init();
	}

	/**
	 * Dereferences items that only generarFilterItems assigns, so it must run after that method
	 * has built the filter; calling it earlier would throw a NullPointerException.
	 */
	private void init() {
		this.setTitulo(titulo);
		this.setDrag(true);

		// Starts disabled; only cambiaSelectedRecord enables it, once a qualifying row is
		// selected.
		getButton1().setTitle("Descargar Inf. SECOP");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./buttons/pdf.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// Kept hidden so the report title travels with the filter values without being shown to
		// the user.
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();

		null_aprobado.setVisible(false);
		// Hidden and fixed at 1. Its item name, aprobado, is the same as the data source field
		// that cambiaSelectedRecord checks.
		null_aprobado.setValue(1);
		
		//Inicia sin resultados
		hideResultadosLayout(null);
	}

	/**
	 * Shows the results layout only after the base filter has run, so the grid that init hid
	 * appears from the first search on.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();

		this.showResultadosLayout(null);
	}

	/**
	 * Disables all three buttons first, so a row that fails the checks never keeps an enabled
	 * state left over from the previous selection.
	 */
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		this.getButton1().disable();
		this.getButton2().disable();
		this.getButton3().disable();

		if (selectedRecord == null) {
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
			return;
		}

		// El registro escogido (record) debe cumplir
		// condiciones:
		// 1. Estar en estado=Activo
		// 2. Estar aprobado=Si
		if (record.getAttributeAsBoolean("estado")
				&& record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.aprobado
						.toString())) {
			this.getButton1().enable();
			this.getButton2().enable();
			this.getButton3().enable();
		}
	}

	/**
	 * Componentes del filtro, de izquierda a derecha y de arriba hacia
	 * abajo por fila
	 */
	protected FormItem[] generarFilterItems() {
	
		// Creates every filter item and stores it in a field. filterFechas and init rely on these
		// same instances, so both need this method to have run first.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true,
				true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false,
				true);
		// Ties the two date items into one validated range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		id_contrato.addItemFiltro(id_contratista);
		// Clicking the contractor item clears both it and the contract, so a new contractor choice
		// starts with no contract left over from the previous one.
		id_contratista.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();

			}
		});

		id_numero_pago = new CcNumeroPago();
		no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
		// Only digit keys are accepted, so the radicado filter stays numeric.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		// The label is never shown, because the item is hidden here and again in init.
		null_aprobado = new CcTextItem("aprobado", "null_aprobado");
		null_aprobado.setVisible(false);

		FormItem[] filtrosGenerales = new FormItem[] { nombre_reporte,
				fecha_ini, fecha_fin, id_contratista, id_contrato,
				no_radicado, id_numero_pago, null_aprobado };

		return filtrosGenerales;
	}

	/**
	 * Returns the same date items built in generarFilterItems, not copies.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] filtrosFechas = new FormItem[] { fecha_ini, fecha_fin };
		return filtrosFechas;
	}

	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Botón de descarga del informe SECOP en PDF
	 */
	protected void eventoBoton1() {

		// Reset on every click, so attachment ids from a previously downloaded row don't leak into
		// this report.
		whereArrayParametros = "";
		whereArrayAdjuntos = "";
		whereArrayAdjuntosPen =  "";
		
		// Final so the asynchronous callback below can still fill it in after this method has
		// returned.
		final Record recordInfo = new Record();
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.id_formato_pago
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.id_formato_pago
												.toString()));
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.id_numero_pago
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.id_numero_pago
												.toString()));
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.id_contratista
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.id_contratista
												.toString()));		
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.id_contrato
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.id_contrato
												.toString()));
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.num_doc
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.num_doc
												.toString()));
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.razon_social
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.razon_social
												.toString()));
		
		recordInfo
				.setAttribute(
						FormatoPagoContratistaDS.Fields.num_contrato
								.toString(),
						this.getSelectedRecord()
								.getAttributeAsString(
										FormatoPagoContratistaDS.Fields.num_contrato
												.toString()));
				
				// Each non-null attachment value is appended followed by "@". For example, salud
				// "12" and arl "40", with all others null, give "12@40@", trailing separator
				// included. A null value adds nothing.
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_salud
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_salud
													.toString()) + "@";
				}
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_pension
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_pension
													.toString()) + "@";
				}
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_fsp
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_fsp
													.toString()) + "@";
				}
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_arl
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_arl
													.toString()) + "@";
				} 
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional
													.toString()) + "@";
				} 
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_afc
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_afc
													.toString()) + "@";
				} 
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_volunt
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_volunt
													.toString()) + "@";
				} 
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_vivienda
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_vivienda
													.toString()) + "@";
				} 
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_medicina
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_medicina
													.toString()) + "@";
				} 
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_factura
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_factura
													.toString()) + "@";
				} 
				
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_cert_salud
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_cert_salud
													.toString()) + "@";
				} 
				
				// This attribute is set again at both call sites below, because the dependants
				// attachment may still be appended after this point.
				recordInfo.setAttribute("whereArrayParametros",whereArrayParametros);
				
				
				// The pensioner attachment is kept apart from whereArrayParametros and gets no
				// separator.
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_pensionado
										.toString()) != null) {
					whereArrayAdjuntosPen = whereArrayAdjuntosPen
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_pensionado
													.toString());
				}
				
				recordInfo.setAttribute("whereArrayAdjuntosPen",whereArrayAdjuntosPen);
				
				// A dependants attachment adds its id to the parameters and also needs a server
				// lookup before the report can be built. Without one, the report is requested at
				// once.
				if (this
						.getSelectedRecord()
						.getAttributeAsString(
								FormatoPagoContratistaDS.Fields.adjunto_depen
										.toString()) != null) {
					whereArrayParametros = whereArrayParametros
							+ this.getSelectedRecord()
									.getAttributeAsString(
											FormatoPagoContratistaDS.Fields.adjunto_depen
													.toString()) + "@";
					
					
					// Finds the declaration rows for this payment format and contractor.
					Criteria criteria = new Criteria();
					criteria.addCriteria(
							FormatoPagoContratistaDS.Fields.id_formato_pago
									.toString(),
									this.getSelectedRecord().getAttributeAsString(
										FormatoPagoContratistaDS.Fields.id_formato_pago
														.toString()));
					criteria.addCriteria(
							FormatoPagoContratistaDS.Fields.id_contratista
									.toString(),
									this.getSelectedRecord().getAttributeAsString(
										FormatoPagoContratistaDS.Fields.id_contratista
														.toString()));
			  
					// fetchData is asynchronous, so jasperService for this path is called only
					// inside the callback, after whereArrayAdjuntos is known.
					AdjuntosDeclaraJuraNovdetDS.getInstance().fetchData(
							criteria, new DSCallback() {

								public void execute(
										DSResponse response,
										Object rawData,
										DSRequest request) {
									if (response.getStatus() != DSResponse.STATUS_SUCCESS)
										WinModalError.mostrarMensaje(response,
												rawData, request);
 
									Record[] datos = response.getData();
									// Only the first returned row is used. With no rows,
									// whereArrayAdjuntos keeps the empty string set at the start
									// of the method.
									if (datos.length != 0) {
										whereArrayAdjuntos = datos[0].getAttributeAsString("adjuntos_novdet");
									}
									
									recordInfo.setAttribute("whereArrayAdjuntos",whereArrayAdjuntos);
									recordInfo.setAttribute("whereArrayParametros",whereArrayParametros);
									// The report name is passed here directly.
									// defineServicioJasper returns null and plays no part in this
									// call.
									jasperService(
											ConsultaGenerica.FormatJasper.PDF, 
											"inf_contratos_secop",
											recordInfo);
									
								}
							});
					
					
				}else{
					
					// On this path whereArrayAdjuntos is never added to recordInfo, so the report
					// receives no such attribute.
					recordInfo.setAttribute("whereArrayParametros",whereArrayParametros);
					jasperService(
							ConsultaGenerica.FormatJasper.PDF, 
							"inf_contratos_secop",
							recordInfo);
					
				}
				
	}

	protected ListGridSH defineAdminGrid() {

		// The array size must equal the number of names assigned below. With one name more, the
		// next assignment throws ArrayIndexOutOfBoundsException. With one name fewer, a null entry
		// is left at the end.
		String[] listFields = new String[12];
		int i = 0;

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

		// The data source builds the grid columns for the listed field names, in array order.
		ListGridField[] fields = FormatoPagoContratistaDS.getInstance()
				.getDefineListGridFields(listFields);

		adminGrid = new ListGridSH() {
		};

		adminGrid.setAdminFields(fields);
		// Asks for up to 500 rows per data page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Pago");
		// Hides the per-row Jasper and Excel controls, so downloads go only through button 1.
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf.");

		return adminGrid;
	}
}
