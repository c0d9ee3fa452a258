/*
 * Builds a SmartGWT screen that filters and lists invoice formats, and registers a child detail
 * editor as a sub-transaction. inicializar configures the filter fields created by
 * generarFilterItems, so those fields must exist before it runs; it then sets the default states
 * and runs the first query. Selecting a grid row stores it in record and enables buttons from its
 * signed flag, state and attachment. Buttons 3, 4 and 5 then open the detail, download the
 * attachment or print a PDF for that stored record.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RvpsEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class FormatoFacturaTR extends CompoundEditorTR {

	private final String titulo = "Factura de Servicios Publicos";
	int tipo_trans;
	private CcTextItem nombre_reporte, no_factura, no_radicado;
	private CcCentroOperacion cen_op_filter;
	private CcTercero mae_ter_filter;
	private SelectItem select_estado_filter;
	private CcTextItem null_estado_general;
	private DataSource ds;
	/**
	 * State ids offered as filter defaults and sent when the state picker is left empty; filled in
	 * inicializar.
	 */
	private String[] estados = {};
	private CcTipoServicio tipo_servicio_filter;
	private CcDateItem fecha_ini, fecha_fin;
	/**
	 * Last row passed to cambiaSelectedRecord; buttons 3 to 5 act on it, and it is null when
	 * nothing is selected.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Child editor registered in the constructor and opened by eventoBoton3 with the selected row.
	 */
	private FormatoFacturaDetalleTR detalle_factura = new FormatoFacturaDetalleTR();

	public FormatoFacturaTR() {
		super(FormatoFacturaDS.getInstance(), true);
		addTransaction(detalle_factura);
		// Runs after super, so the filter items it configures must already have been built by
		// then.
		inicializar();
	}
	boolean tag_peril_admin;
	String snum_doc;
	String peril_admin_rvc = "0";
	String id_perfil;

	public void inicializar() {
		this.setTitulo(titulo);
		this.setDrag(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(true);
		getButton5().setVisible(true);
		getButton6().setVisible(false);

		getFiltrarButton().setWidth(120);
		getButton2().setDisabled(true);

		getButton3().setTitle("Detalle Factura");
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/view.png");

		getButton4().setTitle("Descargar Adjunto");
		getButton4().setWidth(150);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/download.png");

		getButton5().setTitle("Formato Fact.");
		getButton5().setWidth(120);
		getButton5().setDisabled(true);
		getButton5().setIcon("./buttons/pdf.png");

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateFirstDay();

		tag_peril_admin = false;
		snum_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");


		cen_op_filter.setRequired(true);

		select_estado_filter.setOptionDataSource(RvpsEstadoDS.getInstance());
		select_estado_filter.setValueField("id");
		select_estado_filter.setDisplayField("descripcion");

		// Client-only list holding just the states in estados, keyed by id with a nombre label.
		ds = new DataSource();
 
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		estados = new String[] {
				"1",
				"2",
				"4",
				"10"
		};

		// Joins the ids into the hidden filter value: Arrays.toString gives "[1, 2, 4, 10]", and
		// removing the brackets leaves "1, 2, 4, 10".
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Keeps only the FirmarFormatoPagoTR.Estados entries whose id appears in estados; ids are
		// compared as strings.
		for (FirmarFormatoPagoTR.Estados est : FirmarFormatoPagoTR.Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		null_estado_general.setValue("1,2,4,10");
		// Preselects states 1, 2, 4 and 10 in the picker; the other slots of the 20-element array
		// stay null.
		String[] defecto = new String[20];
		defecto[0] = "1";
		defecto[1] = "2";
		defecto[2] = "4";
		defecto[3] = "10";
		this.select_estado_filter.setValues(defecto);

		// Runs the first query with these defaults.
		eventoFiltrarTransaction();
	}

	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}

	/**
	 * Creates the filter fields and returns them in form order; they are kept in members because
	 * inicializar, filterFechas and the change handler use them later.
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Emisión Factura", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Emisión Factura", false, true);
		mae_ter_filter = new CcTercero();
		mae_ter_filter.setTitle("Proveedor");

		// The user's logged-in operation centre becomes the default, and the picker lists only
		// centres tied to the current username.
		String centro = String.valueOf(AppPropertiesHolder.getInstance().getProperty("id_cen_op_log"));

		cen_op_filter = new CcCentroOperacion();
		cen_op_filter.setName("id_cen_op");
		cen_op_filter.setTitle("Centro Operación");
		cen_op_filter.addAttributeFilter("username_cen_op",
				String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));
		cen_op_filter.setDefaultValue(centro);

		// Campo oculto que envía los estados seleccionados separados por coma
		null_estado_general = new CcTextItem("id_estado", "null_estado_general");
		// Multi-select picker whose choices are copied into the hidden id_estado field on every
		// change.
		select_estado_filter = new SelectItem("select_estado", "Estado");
		select_estado_filter.setMultiple(true);
		select_estado_filter.setMultipleAppearance(MultipleAppearance.PICKLIST);
		select_estado_filter.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();

				// The picker's value is taken as a string and becomes the id_estado filter value.
				null_estado_general.setValue(select_estado_filter.getValueAsString());

				// Sin selección se filtra por todos los estados
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
		null_estado_general.setVisible(false);

		no_factura = new CcTextItem("no_factura", "Nº Factura");
		// Only digits can be typed into this field.
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);

		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		tipo_servicio_filter = new CcTipoServicio();
		tipo_servicio_filter.setName("id_tipo_servicio");
		tipo_servicio_filter.setTitle("Tipo Servicio");
		tipo_servicio_filter.setVisible(false);

		// nombre_reporte and tipo_servicio_filter are hidden but still included in the form.
		FormItem[] array = { fecha_ini, fecha_fin, mae_ter_filter, nombre_reporte, cen_op_filter, no_factura,
				no_radicado, select_estado_filter, null_estado_general, tipo_servicio_filter };
		return array;
	}

	/**
	 * These are the date fields passed to mapDateToCriteria when the download URL is built, both
	 * here and in FormatoFacturaTRClosure4.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	protected String defineServicioJasper() {
		return FormatoFacturaDS.getInstance().JASPER_NAME;
	}

	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};

		// Loads automatically, in pages of 500 rows.
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Factura");

		// Each row's report button prints that row as a PDF with the rvsp_formato_factura report,
		// whatever format the grid passes in.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format,
					final Record record) {
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "rvsp_formato_factura", finalRecord);
					}
				});
			}
		});

		return adminGrid;
	}

	/**
	 * Runs on selection change. It first disables all buttons, then enables them one by one from
	 * the row's values. Example: a row with firmado false, id_estado "1" and no adjunto enables
	 * buttons 2, 3 and 5, but not 4.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;

		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();

		// A null row means nothing is selected, so every button stays disabled.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
			return;
		}

		if (!record.getAttributeAsBoolean(FormatoFacturaDS.Fields.firmado.toString())) {
			getButton2().enable();
		}

		if ("1".equals(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()))) {
			getButton3().enable();
		}

		if (record.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString()) != null) {
			getButton4().enable();
		}

		// Printing the format is allowed for any selected row.
		getButton5().enable();

	}

	/**
	 * Hands the selected row to the child editor with the INICIALIZAR action before showing it.
	 */
	protected void eventoBoton3() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle_factura);
	}

	/**
	 * Builds a GET URL from the service URL plus "file/list.json", then the extra parameters from
	 * getAdicionalesSF, then each date criterion as "&name=value", and finally funcionalidad and
	 * the row's attachment name. For example, a criterion fecha_ini=X adds "&fecha_ini=X". Button
	 * 4 is enabled only when adjunto is set.
	 */
	protected void eventoBoton4() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json";
		url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		url = url + "&funcionalidad=adj_facturasp&file_name="
				+ record.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString());
		// Opens the URL in a new browser window.
		Window.open(url, "", "");

	}

	protected void eventoBoton5() {
		// Prints the selected row with the const_sup_pago_sp report, while the grid's row button
		// uses rvsp_formato_factura.
		jasperService(ConsultaGenerica.FormatJasper.PDF, "const_sup_pago_sp", record);
	}

}
