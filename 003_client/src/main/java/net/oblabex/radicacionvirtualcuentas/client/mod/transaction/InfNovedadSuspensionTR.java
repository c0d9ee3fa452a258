/*
 * Builds a filter-and-report screen over the contract data source for suspension notices. The
 * filter asks for a required novelty date range plus an optional contractor and contract, and the
 * grid shows contracts with thirteen fixed columns in pages of 500. There is no type selector and
 * no method reassigns inf_nov, so defineServicioJasper always returns "inf_nov_suspension".
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;

public class InfNovedadSuspensionTR extends FiltroGeneralTR{
	
	private final String titulo = "Informe Novedades de Suspensión";
	
	private CcTextItem nombre_reporte;
	
	private CcContratista id_contratista;
	
	private CcDateItem fecha_ini;
	
	private CcDateItem fecha_fin;
	
	private CcContrato id_contrato;

	private String inf_nov = "inf_nov_suspension";
	
	private ListGridSH adminGrid;
	
    /**
     * Record selecionado de la Instacia
     */
    private ListGridRecord record;

	/**
	 * Constructor que genera la grilla del modulo
	 */
	public InfNovedadSuspensionTR() {
		super(ContratoDS.getInstance());
		init();
		
	}


	/**
	 * inicializador de la clase que configura los atributos de la misma y la acci&oacute;n por defecto
	 */
	private void init() {
		
		// nombre_reporte is created only in generarFilterItems; init depends on it already
		// existing, otherwise hiding it throws a NullPointerException.
		setTitulo(titulo);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		
		getExcelButton().setVisible(true);
		getPdfButton().setVisible(true);
		
		getExcelButton().setDisabled(false);
		getPdfButton().setDisabled(false);
		
		nombre_reporte.setVisible(false);
		
		eventoFiltrarTransaction();
	}
	
	
	/**
	 * Stores the most recent record handed in; no other method in this class writes the field.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		this.record = listGridRecord;

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true, true);

		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false, true);

		// The range ends are mandatory, while the contractor and contract filters that follow are
		// optional.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		id_contratista.setOnClickClear(true);
		id_contrato = new CcContrato();
		// The contract item receives the contractor item via addItemFiltro, so id_contratista has
		// to be created before this call.
		id_contrato.addItemFiltro(id_contratista);
		id_contrato.setOnClickClear(true);
		
		
		// Five items are returned; the trailing comma after id_contrato is allowed in Java array
		// initializers and adds no element.
		return new FormItem[] { 
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				id_contratista,
				id_contrato,			
				};
	}
	
    protected FormItem[] filterFechas()
    {
	
	return new FormItem[] 
	{
		fecha_ini,
		fecha_fin 
	}; 
    }
    
    protected ListGridSH defineAdminGrid()
    {
  		// Thirteen slots for thirteen names: the two counts must change together, or the writes
  		// overflow the array or leave nulls passed to getDefineListGridFields.
  		String attr[]= new String[13];
  		int i=0;
  		attr[i++] = "num_doc";
  		attr[i++] = "razon_social";
  		attr[i++] = "id_anhos";
  		attr[i++] = "num_contrato";
  		attr[i++] = "fecha_contrato";
  		attr[i++] = "fecha_ini";
  		attr[i++] = "fecha_fin";
  		attr[i++] = "estado";
  		attr[i++] = "rp";
  		attr[i++] = "fecha_rp";
  		attr[i++] = "valor_contrato";
  		attr[i++] = "completo_sup";
  		attr[i++] = "completo_apo";
  		
  		
  		
  		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(attr);
  		
  		adminGrid = new ListGridSH() {};
  		adminGrid.setAutoFetchData(true);
  		adminGrid.setAdminFields(fields);
  		adminGrid.getListGrid().setDataPageSize(500);
  		adminGrid.setTituloGrilla("Contratos");

  		return adminGrid;
    }
    
    @Override
    protected String defineServicioJasper() {
    	return inf_nov;
    }
	
	
}
