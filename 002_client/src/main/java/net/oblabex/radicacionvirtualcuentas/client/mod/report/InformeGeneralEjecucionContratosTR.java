/*
 * Builds the filter screen for the general contract-execution report. generarFilterItems creates
 * filters for the date range, contractor, contract, supervisor, supervisor support and area. The
 * constructor's init then hides the unused buttons and the report-name item, makes both dates
 * required and hides the results total. eventoFiltrarTransaction shows the total again after the
 * base filter runs. The Jasper service name comes from InformeGeneralEjecucionContratosDS.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeGeneralEjecucionContratosDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcArea;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * 
 * @Description: Clase encargada de construir la transaccion del 
 * informe General de Ejecucion Contratos
 *
 */
public class InformeGeneralEjecucionContratosTR extends FiltroGeneralTR {

	/**
	 * A compile-time constant, used as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe General de Ejecución Contratos";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcArea id_area;
	
	/**
	 * Genera un nuevo objeto
	 */
	public InformeGeneralEjecucionContratosTR() {
		
		super(InformeGeneralEjecucionContratosDS.getInstance());
		this.init();
	}
	
	/**
	 * Dereferences nombre_reporte, fecha_ini and fecha_fin, so it must run only after
	 * generarFilterItems has assigned them.
	 */
	private void init(){
		this.setTitulo(titulo);
        this.setDrag(true);
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		
		//Requerimos estos campos
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		//Escondemos el total de resultados
		hideResultadosLayout(null);
	}
	@Override
	public void eventoFiltrarTransaction() {
		// Runs the base filter first and then reveals the results total hidden in init, so the
		// total appears only after a search.
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	}
	
	
	/**
	 * Selecting a row has no effect on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		//Fecha Inicial
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato",true,true);
		
		//Fecha Final
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato",false,true);
		
		//Asegura que la Fecha Inicial sea menor a la fecha Final
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);		
		
		//Contratista
		id_contratista = new CcContratista();
		
		//Contrato
		id_contrato = new CcContrato();
		id_contrato.addItemFiltro(id_contratista);
		//interceptamos el evento para solicitar nuevamente la lista de contratos
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Clearing both items keeps a contract from an earlier contractor from staying
				// selected.
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		id_supervisor = new CcSupervisor();
		
		id_apoyo_supervisor = new CcApoyoSupervisor();
		
		id_area = new CcArea();
		// The area filter is shown under the title Dependencia/Grupo.
		id_area.setTitle("Dependencia/Grupo");
		
		// The order of this array is the order of the filter items.
		final FormItem[] array = new FormItem[]{
				nombre_reporte,
                fecha_ini, 
                fecha_fin,
                id_contratista,
                id_contrato,
                id_supervisor,
                id_apoyo_supervisor,
                id_area
        };
        
        return array;
	}
	
    /**
     * Hands the base class the two date bounds used for this report.
     */
    @Override
    protected FormItem[] filterFechas() {
        final FormItem[] array = new FormItem[]{
                fecha_ini, 
                fecha_fin
        };
        return array;
    }
	
	@Override
	protected String defineServicioJasper() {
		// Reads the service name from the DataSource's JASPER_NAME, so the name is kept in a
		// single place.
		return InformeGeneralEjecucionContratosDS.getInstance().JASPER_NAME.toString();
	}

}
