/*
 * Lets the user edit FormatoProyectoRPSIIFDS records inside a child screen that is opened from a
 * parent transaction with a record item. When actualizarEstadoItem runs with action INICIALIZAR,
 * it builds a two-column header from the parent's record, presets and hides the id_formato_pago
 * field, and hides the other edit fields. It then copies id_formato_pago into the hidden filter
 * item and calls eventoFiltrarTransaction. cambiaSelectedRecord keeps the selected grid row in
 * record, and button 2 reads rubro_corto from that row to narrow the TCON07 and TCON12 pickers.
 * Returning to the parent makes the parent filter again.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeArchivosObligacionesSIIFDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoProyectoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoProyectoRPSIIFDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTcon07;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTcon12;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTconGasto;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTconUso;

public class DetalleModificaProyectoRPSIIFTR extends CompoundEditorTR {
	
	/**
	 * Grid row last passed to cambiaSelectedRecord; eventoBoton2 reads rubro_corto from it without
	 * checking for null.
	 */
	private ListGridRecord record;
	/**
	 * Hidden filter item created in generarFilterItems; actualizarEstadoItem calls setValue on it,
	 * so it must already exist by then.
	 */
	CcTextItem id_formato_pago;
	/**
	 * Copied from the selected row in eventoBoton2 and used as the rubro_corto filter value for
	 * both TCON pickers.
	 */
	String rubro_corto;
	
	/**
	 * These picker fields are looked up from editForm and cached each time eventoBoton2 runs.
	 */
	CcTconGasto id_codigo_gasto;
	CcTconUso id_codigo_uso;
	
	CcTcon07 id_tcon07;
	CcTcon12 id_tcon12;
	
	public DetalleModificaProyectoRPSIIFTR() {
		// Binds the grid and the edit form to the FormatoProyectoRPSIIFDS data source.
		super(FormatoProyectoRPSIIFDS.getInstance());
		init();
	}				

	private void init() {
		setTitulo("Registro TCON de RP's");
		setVisibleVolverButton(true);
		// The hidden id_formato_pago item does the filtering, so the filter form and its button
		// are hidden; button 2 is the only action button left visible.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton1().setVisible(false);
		
		getButton2().setVisible(true);
		
		getButton3().setVisible(false);
	}
	
	/**
	 * All five buttons are enabled first and then disabled again when the selection is cleared, so
	 * a null record leaves every button disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		if (record == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		
	}
	
	public void actualizarEstadoItem() {
		// Only acts when the screen has a parent and the action is INICIALIZAR; any other action
		// changes nothing here.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {			
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> aHead = new LinkedHashMap<String, String>();
				// Most header entries map a label to a field name of
				// InformeArchivosObligacionesSIIFDS, while Fecha Radicado maps to a date value
				// that is formatted before it goes in.
				aHead.put("No. Pago", InformeArchivosObligacionesSIIFDS.Fields.id_numero_pago.toString());
				aHead.put("Vigencia", InformeArchivosObligacionesSIIFDS.Fields.id_anhos.toString());
				aHead.put("No. Contrato", InformeArchivosObligacionesSIIFDS.Fields.num_contrato.toString());
				aHead.put("PCI", InformeArchivosObligacionesSIIFDS.Fields.pciconexion.toString());
				aHead.put("No. Radicado", InformeArchivosObligacionesSIIFDS.Fields.no_radicado.toString());
				String date = DateToolSH.formatDate(getRecordItem().getAttributeAsDate(InformeArchivosObligacionesSIIFDS.Fields.fecha_radicado.toString()));
				aHead.put("Fecha Radicado", date);
				createHtmlHead(aHead, 2);
				
				// New records take id_formato_pago from the parent's record item, and the field is
				// hidden so the user cannot change it.
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_formato_pago.toString()).setDefaultValue(getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_formato_pago.toString()));
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_formato_pago.toString()).setVisible(false);
				
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_proyecto_ep.toString()).setVisible(false);
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_rp.toString()).setVisible(false);
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.vigencia_rp.toString()).setVisible(false);
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.is_rp_sgr.toString()).setVisible(false);
				
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_rubro.toString()).setVisible(false);
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_elementos_gasto.toString()).setVisible(false);
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_tipo_rec.toString()).setVisible(false);
				editForm.getField(FormatoProyectoRPSIIFDS.Fields.valor.toString()).setVisible(false);
				
				// The filter item gets the same id_formato_pago, and the eventoFiltrarTransaction
				// call below uses it.
				id_formato_pago.setValue(getRecordItem().getAttribute(
						InformeArchivosObligacionesSIIFDS.Fields.id_formato_pago.toString()));
			}
			
			// Also runs when there is no record item; in that case the filter item keeps whatever
			// value it had before.
			eventoFiltrarTransaction();
		}
	}
	
	/**
	 * The filter form holds just this one hidden item.
	 */
	protected FormItem[] generarFilterItems() {
		id_formato_pago = new CcTextItem(FormatoProyectoDS.Fields.id_formato_pago.toString(),
				"id_formato_pago");
		id_formato_pago.setVisible(false);
		

		FormItem[] items = { id_formato_pago};
		return items;
	}

	/**
	 * Returning null means no date filter items are added.
	 */
	protected FormItem[] filterFechas() {		
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	public void eventoVolverTransaction() {
		// After going back, the parent runs its own filter again so its grid reflects any changes
		// made here.
		super.eventoVolverTransaction();
		this.getPadre().eventoFiltrarTransaction();
	}
	
	@Override
	protected void eventoBoton2() {
		
		// The superclass handling runs first; after it, the pickers are narrowed to the selected
		// row's rubro_corto.
		super.eventoBoton2();
		
		rubro_corto = record.getAttributeAsString(FormatoProyectoRPSIIFDS.Fields.rubro_corto.toString());
	
		// The cast assumes the id_tcon07 form field is a CcTcon07; a field of another type would
		// throw ClassCastException.
		id_tcon07 = (CcTcon07)editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_tcon07.toString());
		id_tcon07.addAttributeFilter("rubro_corto", rubro_corto);
		id_tcon07.redraw();
		
		id_tcon12 = (CcTcon12)editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_tcon12.toString());
		id_tcon12.addAttributeFilter("rubro_corto", rubro_corto);
		id_tcon12.redraw();
		
		id_codigo_gasto	= (CcTconGasto)editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_codigo_gasto.toString());
		id_codigo_uso	= (CcTconUso)editForm.getField(FormatoProyectoRPSIIFDS.Fields.id_codigo_uso.toString());
		
		// Only the gasto code and TCON07 pickers are shown; the uso code and TCON12 pickers are
		// hidden.
		id_codigo_gasto.show();
		id_tcon07.show();
		id_codigo_uso.hide();
		id_tcon12.hide();	
	}
	
}
