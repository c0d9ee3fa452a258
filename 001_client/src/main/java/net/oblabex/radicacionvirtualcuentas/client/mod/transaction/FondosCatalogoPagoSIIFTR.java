/*
 * Report editor for funds per SIIF payment catalogue, bound to the FondosCatalogoPagoSIIFDS
 * singleton. Its filters are a hidden report-name field and a funds selector, with no date
 * filters, and it takes its Jasper report name from the same data source.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FondosCatalogoPagoSIIFDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaestroFondos;

public class FondosCatalogoPagoSIIFTR extends CompoundEditorTR
{
	
	private final String titulo = "Fondos por Catalogo Pago SIIF";
	
  //Filter_Items
	private CcTextItem nombre_reporte;
    CcMaestroFondos id_mae_fondos;
    
   
    public FondosCatalogoPagoSIIFTR() {
		super(FondosCatalogoPagoSIIFDS.getInstance());
		inicializar();
	}
    public void inicializar() {
    	
    		this.setTitulo(titulo);    		
    		this.setDrag(true);
    		getButton3().setVisible(true);
    		// nombre_reporte is only assigned in generarFilterItems, so that method must have run
    		// before this line or the field would be null here.
    		nombre_reporte.setVisible(false);
    	 
    	
		
	}
   
	protected FormItem[] generarFilterItems() {
    	nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
    	// The hidden field defaults to the title, so the report name goes along with the filter
    	// values.
    	nombre_reporte.setDefaultValue(titulo);
		id_mae_fondos = new CcMaestroFondos();
		FormItem[] array = { nombre_reporte, id_mae_fondos };
        return array;
    }

    
		   

		@Override
		protected FormItem[] filterFechas() {
			return null;
		}
		
	
		protected String defineServicioJasper() {
			return FondosCatalogoPagoSIIFDS.getInstance().JASPER_NAME.toString();
		}

	
}
