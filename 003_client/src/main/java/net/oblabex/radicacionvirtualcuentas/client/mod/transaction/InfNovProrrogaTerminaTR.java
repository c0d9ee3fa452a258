/*
 * Builds a filter-and-report screen over the contract data source for extension or termination
 * notices. The filter form asks for a required novelty date range, an optional contractor and
 * contract, and a required novelty type. The chosen type sets inf_nov, and defineServicioJasper
 * returns it as the Jasper service name. The admin grid lists contracts with thirteen fixed
 * columns, fetched in pages of 500.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoNovedadCont;

public class InfNovProrrogaTerminaTR extends FiltroGeneralTR{
	
	private final String titulo = "Informe Novedad de Prorroga o Terminación";
	
	private CcTextItem nombre_reporte;
	
	private CcContratista id_contratista;
	
	private CcDateItem fecha_ini;
	
	private CcDateItem fecha_fin;
	
	private CcContrato id_contrato;
	
	private CcTipoNovedadCont id_tipo_novedad_cont;

	/**
	 * Starts at "inf_nov_prorroga", the same name type 1 selects, so a screen whose type was never
	 * changed reports as type 1.
	 */
	private String inf_nov = "inf_nov_prorroga";
	
	private ListGridSH adminGrid;
	
    /**
     * Record selecionado de la Instacia
     */
    private ListGridRecord record;

	public InfNovProrrogaTerminaTR() {
		super(ContratoDS.getInstance());
		init();
		
	}

	/**
	 * Reads nombre_reporte, which only generarFilterItems creates, so that method must already
	 * have run or hiding the item throws a NullPointerException. Only the Excel and PDF buttons
	 * are left shown and enabled before eventoFiltrarTransaction is called.
	 */
	private void init() {
		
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
	 * Keeps the last record handed in; a null argument leaves the field null.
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
		
		// Both ends of the novelty range are mandatory, and the two items are then passed together
		// to DateToolSH.validarRangoFechas.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		id_contratista.setOnClickClear(true);
		id_contrato = new CcContrato();
		// The contract item is given the contractor item through addItemFiltro, so id_contratista
		// has to be built first.
		id_contrato.addItemFiltro(id_contratista);
		id_contrato.setOnClickClear(true);
		
		id_tipo_novedad_cont = new CcTipoNovedadCont();
		id_tipo_novedad_cont.setRequired(true);
		id_tipo_novedad_cont.setOnClickClear(true);
		id_tipo_novedad_cont.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// The selected value is parsed as an int, so an empty or non-numeric value makes
				// Integer.parseInt throw NumberFormatException.
				int v = Integer.parseInt(id_tipo_novedad_cont.getValueAsString());
				
				// Only 1, 2 and 3 change the report name; for example, picking 2 sets inf_nov to
				// "inf_nov_prorroga_adicion", and any other number keeps the previous name.
				if(v == 1)
					inf_nov = "inf_nov_prorroga";
				if(v == 2)
					inf_nov = "inf_nov_prorroga_adicion";
				
				if(v == 3)
					inf_nov = "inf_nov_terminacion";
			}
		});
		
		
		return new FormItem[] { 
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				id_contratista,
				id_contrato,
				id_tipo_novedad_cont
				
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
  		// The array holds exactly the 13 names written below; adding a column without growing it
  		// throws ArrayIndexOutOfBoundsException, and removing one leaves a null slot for
  		// getDefineListGridFields.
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
    
    /**
     * Returns inf_nov as it is now, so the result depends on the last novelty type chosen rather
     * than on a value fixed at construction.
     */
    @Override
    protected String defineServicioJasper() {
    	return inf_nov;
    }
	
	
}
