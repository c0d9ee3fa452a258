/*
 * Provides a filter screen that lists cession novelties from InformeNovedadCesionDS. The list is
 * filtered by a required date range, the current contractor and contract, supervisor, support
 * staff, and the ceding and receiving contractors. Every toolbar button is hidden, so selecting a
 * row does nothing; the only action is a download button on each row. That button opens a file URL
 * in a new browser window, built from the configured service URL, the current filter values and
 * the row's attachment name.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeNovedadCesionDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class InformeNovedadCesionTR extends FiltroGeneralTR {

	/**
	 * Used as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe de Novedades de Cesión";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private CcContratista id_contratista;
	
	private CcContrato id_contrato;

	private CcSupervisor id_supervisor;
	
	private CcApoyoSupervisor id_apoyo_supervisor;

	private ListGridSH adminGrid;

	public InformeNovedadCesionTR() {
		super(InformeNovedadCesionDS.getInstance());
		// Runs after the super call because it touches items created in generarFilterItems.
		inicializar();
	}

	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);

		// All five buttons are hidden; the grid's download column is the only action.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		fecha_ini.updateYearFirstDay();

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cesión", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cesión", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		// Retitled to tell it apart from the ceding and receiving contractor items added below.
		id_contratista.setTitle("Contratista Actual");
		
		// el contrato se filtra por el contratista seleccionado
		id_contrato = new CcContrato();
		id_contrato.addItemFiltro(id_contratista);
		id_contratista.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();				
			}
		});
		
		id_supervisor = new CcSupervisor();
		
		id_apoyo_supervisor = new CcApoyoSupervisor();

		// The ceding and receiving contractor items are local, so only the filter form holds them.
		// Each gets its own name; otherwise the two CcContratista items would share one field
		// name.
		CcContratista id_contratista_old = new CcContratista();
		id_contratista_old.setName("id_contratista_old");
		id_contratista_old.setTitle("Cesante");
		
		CcContratista id_contratista_new = new CcContratista();
		id_contratista_new.setName("id_contratista_new");
		id_contratista_new.setTitle("Cesionario");
		
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, 
				id_contrato, id_supervisor,id_apoyo_supervisor,
				id_contratista_old,id_contratista_new};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {		
		// The report name comes from the data source's JASPER_NAME.
		return InformeNovedadCesionDS.getInstance().JASPER_NAME.toString();
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
			// A row counts as having a downloadable file only when its adjunto attribute is set.
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null) {
					return true;
				}
				return false;
			}
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Novedades de Cesión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent(){
			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton, ConsultaGenerica.FormatJasper typeReport, final Record record) {
				jasperButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
	                            + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
	                    // The current filter values, with the filterFechas items mapped as dates,
	                    // are appended as name=value pairs. For example, criteria holding
	                    // fecha_ini add &fecha_ini= followed by its value.
	                    Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

	                    for (String s : cri.getAttributes()) {
	                        url += "&" + s + "=" + cri.getAttribute(s);
	                    }
	                    // funcionalidad=adj_novedad and the row's adjunto name select the file;
	                    // the row is captured through the final record parameter.
	                    url += "&funcionalidad=adj_novedad&file_name=" + record.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString());
	                    // An empty window name makes the browser open the URL in a new window or
	                    // tab.
	                    Window.open(url, "", "");
					}
				});
				
			}
		});
		return adminGrid;
	}


}
