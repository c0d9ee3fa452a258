/*
 * Report screen that filters bulk-loaded service accounts payable by filing date range, supplier,
 * operation centre, invoice number and funding source. The constructor runs init, which configures
 * the items that generarFilterItems creates, so those items must exist first. Every action button
 * is hidden and row selection does nothing; the report name comes from the data source's
 * JASPER_NAME. A multi-select picker of the sources ANM and SGR drives, through a change handler,
 * two hidden items: recurso, which carries the code, and recurso_nombre, which carries the label.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeCargaMasivaCuentasPagarServiciosDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;

public class InformeCargaMasivaCuentasPagarServiciosTR extends FiltroGeneralTR {

	private final String titulo = "Informe Carga Masiva Cuentas por Pagar";
	
	/**
	 * The enum names are both the picker's options and the substrings the change handler looks for
	 * in the selection.
	 */
	protected enum Recursos {
		ANM("ANM"), SGR("SGR");
		
		private String nombre;
		
		private Recursos(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre(){
			return this.nombre;
		}
	}
	
	// Definición de ítems de la configuración
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcMaeTer mae_ter;
	private CcCentroOperacion id_centro_operacion;
	private CcTextItem no_factura;
	private CcTextItem recurso;
	/**
	 * The only visible source control; the user never edits recurso or recurso_nombre directly.
	 */
	SelectItem recursoCompleto;	
	private CcTextItem recurso_nombre;
	private CcTextItem null_aprobado;
	
	

	public InformeCargaMasivaCuentasPagarServiciosTR() {
		super(InformeCargaMasivaCuentasPagarServiciosDS.getInstance());
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Botones a esconder
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// Every button, the PDF one included, is hidden, which is why cambiaSelectedRecord is left
		// empty.
		getPdfButton().setVisible(false);

		// OCULTANDO los campos necesarios
		nombre_reporte.setVisible(false);

		// Fijar los campos requeridos
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		//PickList
		recursoCompleto.setRedrawOnChange(true);
		// Fails whenever getValues() returns an empty array, so at least one source must be
		// chosen.
		CustomValidator val = new CustomValidator() {
		    
		    @Override
		    protected boolean condition(Object value) {
		        
		        return !(recursoCompleto.getValues().length==0);
		    }
		};
		recursoCompleto.setValidators(val);
		
		recurso_nombre.setVisible(false);
		recursoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String values = recursoCompleto.getValueAsString();
				// An empty selection yields null, which would break contains, so it is replaced by
				// an empty string.
				if (values == null) {
					values = "";
				}
				if(values.contains(Recursos.ANM.getNombre()) && values.contains(Recursos.SGR.getNombre())){
					recurso.setValue(Estado.TODOS.getEstado());
					recurso_nombre.setValue("Todos");
				} else if (values.contains(Recursos.SGR.getNombre())){
					recurso.setValue(1);
					recurso_nombre.setValue("SGR");
				} else if (values.contains(Recursos.ANM.getNombre())){
					recurso.setValue(Estado.FALSE.getEstado());
					recurso_nombre.setValue("ANM");
				} else {
					// With nothing selected, recurso is blanked, but recurso_nombre keeps whatever
					// label it had before.
					recurso.setValue("");
				}
			}
		});
		
		String[] recursos = {Recursos.ANM.getNombre(), Recursos.SGR.getNombre()};
		recursoCompleto.setValues(recursos);
		
		// Editando valores de los campos
		null_aprobado.setVisible(false);
		// This hidden item is named radicado and fixed at 1, so the filter always includes that
		// value.
		null_aprobado.setValue(1);

		// Oculta el layout de consulta, para mostrarlo luego de filtrar por
		// fechas.
		hideResultadosLayout(null);
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// muestra el layout luego de filtrar.
		showResultadosLayout(null);
	}

	/**
	 * Empty on purpose: no control on this screen depends on the selected row.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// FILTROS PARA LOS PDFs.
		// Siempre el nombre del reporte se debe configurar.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Varía para cada reporte Jasper
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Radicación Desde", true,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Radicación Hasta", false,true);

		// Fija el rango válido para las fechas, de manera que no permita
		// seleccionarlas cuando son menores a la fecha inicial.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		//Proveedor
		mae_ter = new CcMaeTer();
		// The names id_mae_ter and id_cen_op replace the items' own names and are the keys under
		// which these filter values are read.
		mae_ter.setName("id_mae_ter");
		mae_ter.setTitle("Proveedor");
		mae_ter.setOnClickClear(true);

		//Centro operación
		id_centro_operacion = new CcCentroOperacion();
		id_centro_operacion.setName("id_cen_op");
		id_centro_operacion.setTitle("Centro Operación");

		no_factura = new CcTextItem("no_factura", "Nº Factura");
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);
		
		recurso_nombre = new CcTextItem("recurso_nombre", "recurso_nombre");
		recurso_nombre.setDefaultValue("Todos");
		
		String[] recursos = {Recursos.ANM.getNombre(), Recursos.SGR.getNombre()};
		recursoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("recursoLiq", "Recurso", recursos, null);
		recursoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// A click clears the whole selection; the required flag and the custom validator
				// then block leaving it empty.
				recursoCompleto.clearValue();
			}
		});
		recursoCompleto.setRequired(true);
		
		recurso = new CcTextItem("recurso", "Recurso");
		recurso.setDefaultValue(Estado.TODOS.getEstado());
		recurso.setVisible(false);

		// Created with the field name radicado; init hides it and fixes its value at 1.
		null_aprobado = new CcTextItem("radicado", "null_aprobado");
		null_aprobado.setVisible(false);
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, mae_ter, id_centro_operacion,
				no_factura, recurso_nombre, recurso, recursoCompleto, null_aprobado };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Unlike the SECOP screen, this report's name comes from the data source rather than a
		// literal.
		return InformeCargaMasivaCuentasPagarServiciosDS.getInstance().JASPER_NAME.toString();
	}
}
