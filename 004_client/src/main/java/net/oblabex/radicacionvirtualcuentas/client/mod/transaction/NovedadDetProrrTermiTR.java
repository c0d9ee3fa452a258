/*
 * Client screen for recording an extension/addition or an early termination of a contract that was
 * chosen in a parent screen. The parent passes a contract record, and actualizarEstadoItem shows
 * its data in a header, seeds hidden "_old" form fields from it, sets the hidden id_contrato
 * filter and lists that contract's existing entries. Selecting a row turns buttons on or off by
 * approval state and entry type, while buttons 1 and 2 reseed or lock the form. eventoGuardar
 * checks the new end date against the contract's current end date before the base save, and after
 * a save or a return the parent list is refiltered.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoNovedadCont;

public class NovedadDetProrrTermiTR extends CompoundEditorTR {

	/**
	 * Campo filtro que asegura la relacion entre el padre y el hijo.
	 */
	private CcTextItem id_contrato;
	
	/**
	 * combo tipo de novedad de tipo prorroga o adicion a terminacion anticipada
	 */
	private CcTipoNovedadCont id_tipo_novedad_cont;
	
	/**
	 * fecha de finalizacion terminación anticipada o adición del nuevo contrato
	 */
	private CcDateItem fecha_fin_new;

	/**
	 * Public switches for button 1 only. cambiaSelectedRecord also enables and disables this
	 * button on each selection change, so a later selection can undo either call.
	 */
	public void diseble1(){
		getButton1().disable();
	}
	
	public void enable1(){
		getButton1().enable();
	}
	
	/**
	 * Crea una instancia de la transaccion para controlar todo el Modulo
	 */
	public NovedadDetProrrTermiTR() {

		// Binds the editor to the NovedadProrrTermiDS singleton; inicializar then sets up buttons,
		// title and the post-save sequence on the constructed base.
		super(NovedadProrrTermiDS.getInstance());
	
		inicializar();

	}	
	

	private void inicializar() {
		// =========================================================================================================
		// Configuracion de Botones
		// =========================================================================================================
		setVisibleVolverButton(true);
		// Button 2 stays visible and button 3 is hidden. The filter form and filter button are
		// hidden because filtering runs through the hidden id_contrato item set from the parent.
		getButton2().setVisible(true);
		getButton3().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		// =========================================================================================================
		// Configuracion de los titulos
		// =========================================================================================================
		setTitulo("Registro de Prorroga/Adición o Terminación Anticipada");
		// =========================================================================================================
		// Definicion de Acciones post CRUD
		// =========================================================================================================
		setAccionesPostCRUD(new PostSecuencia() {
			@Override
			public void accionesPostSecuencia() {
				// The parent list is refiltered first so it shows the saved change, then
				// invocarPadre is called and the success message is shown.
				NovedadDetProrrTermiTR.this.getPadre().eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage("Registro guardado");

			}
		});		
	}

	/**
	 * Metodo que actualiza el item de acuerdo al item seleccionado del padre
	 */
	public void actualizarEstadoItem() {
		// Acts only when a parent is attached and the pending action is INICIALIZAR; other actions
		// leave the form and header unchanged.
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					
					// The LinkedHashMap's insertion order fixes the order of the header entries.
					// Date and amount entries hold values already formatted from the record, while
					// the rest hold field names, which are passed as they are to createHtmlHead
					// together with 2.
					LinkedHashMap<String, String> listData = new LinkedHashMap<String, String>();
					listData.put("Documento", ContratoDS.Fields.num_doc
							.toString());
					listData.put("Contratista", ContratoDS.Fields.razon_social
							.toString());
					listData.put("No. Contrato", ContratoDS.Fields.num_contrato
							.toString());
					
					Date temp = getRecordItem().getAttributeAsDate(
							ContratoDS.Fields.fecha_contrato.toString());
					listData.put("Fecha Contrato", DateToolSH.formatDate(temp));
					
					listData.put("RP No.", ContratoDS.Fields.rp
							.toString());
					
					Date temp3 = getRecordItem().getAttributeAsDate(
							ContratoDS.Fields.fecha_rp.toString());
					listData.put("Fecha RP", DateToolSH.formatDate(temp3));
					
					// Grouped with two decimals: a valor_contrato of 1234567.5 is shown as
					// 1,234,567.50.
					NumberFormat fmt = NumberFormat.getFormat("#,##0.00");
					double val = getRecordItem().getAttributeAsDouble(
							ContratoDS.Fields.valor_contrato.toString());
					listData.put("Valor Contrato", fmt.format(val));
					
					Date temp2 = getRecordItem().getAttributeAsDate(
														ContratoDS.Fields.fecha_fin.toString());
					listData.put("Fecha Terminación",
							DateToolSH.formatDate(temp2));
					
					listData.put("Supervisor", ContratoDS.Fields.completo_sup
							.toString());
					listData.put("Apoyo Supervisor", ContratoDS.Fields.completo_apo
							.toString());

					createHtmlHead(listData, 2);

					// Pasando los datos que no se alimentan automaticamente a los formularios
					editForm.getField(ContratoDS.Fields.id_contrato.toString())
							.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.id_contrato.toString()));
					editForm.getField(ContratoDS.Fields.id_contrato.toString())
							.setVisible(false);
					
					editForm.getField(ContratoDS.Fields.id_contratista.toString())
								.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.id_contratista.toString()));
					editForm.getField(ContratoDS.Fields.id_contratista.toString())
								.setVisible(false);

					editForm.getField(NovedadProrrTermiDS.Fields.fecha.toString())
							.setVisible(false);
					
					// The _old fields take the contract's current RP numbers, amounts and dates as
					// hidden defaults, so the entry carries the state it changes from.
					editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString())
							.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.rp_anm.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString())
							.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString())
							.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.rp_sgr.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString())
							.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString())
								.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.valor_anm.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString())
								.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString())
							.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.valor_sgr.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString())
							.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString())
							.setDefaultValue(
									getRecordItem().getAttributeAsDate(
											ContratoDS.Fields.fecha_ini.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString())
							.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString())
							.setDefaultValue(
									getRecordItem().getAttributeAsDate(
											ContratoDS.Fields.fecha_fin.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString())
							.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString())
							.setDefaultValue(
									getRecordItem().getAttributeAsDate(
											ContratoDS.Fields.fecha_rp.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString())
							.setVisible(false);
					
					// The new start date defaults to the current start date. The remaining new RP
					// fields, new amounts and aplica_rp_doble are hidden here.
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString())
							.setDefaultValue(
									getRecordItem().getAttributeAsDate(
											ContratoDS.Fields.fecha_ini.toString()));
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString())
							.setVisible(false);
					
					editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_new.toString())
							.setVisible(false);
					editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString())
							.setVisible(false);
					editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString())
							.setVisible(false);
					editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_new.toString())
							.setVisible(false);
					editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_new.toString())
							.setVisible(false);
					editForm.getField(NovedadProrrTermiDS.Fields.aplica_rp_doble.toString())
							.setVisible(false);
																	
					// Set after the defaults so the filter below restricts the list to this
					// contract.
					id_contrato.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
					
				}
				// Runs for INICIALIZAR even when no record came from the parent; in that case the
				// filter item is not updated before filtering.
				eventoFiltrarTransaction();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// id_contrato is assigned only here, so actualizarEstadoItem relies on this having run
		// before it writes the contract id.
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
		id_contrato.setVisible(false);
		FormItem[] items = { id_contrato };
		return items;
	}

	/**
	 * exigido pero no hay fechas
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * No Jasper report service is defined for this screen.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	public void eventoVolverTransaction() {
		// Refreshes the parent list before the base class handles the return, so changes made here
		// show up there.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// All four buttons start disabled. With a null record they stay that way, and button 1
		// keeps its previous state.
		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton3().disable();
		
		if (record != null) {
			getButton1().enable();
			getButton2().enable();
			//Validar que la novedad no este aprobada
			if("true".equals(getRecordItem().getAttribute(ContratoDS.Fields.estado.toString())))
				return;
			// Reached only when estado on getRecordItem (the parent's contract record, not the
			// selected row) is not the string "true". Button 1 is then disabled, and button 2
			// stays enabled only for rows whose id_tipo_novedad_cont is 2. Example: estado "false"
			// with type 3 leaves buttons 1 and 2 disabled, while estado "true" leaves both
			// enabled.
			getButton1().disable();
			
			//Validar que el tipo de novedad_cont sea igual a 2
			if(getSelectedRecord().getAttributeAsInt("id_tipo_novedad_cont")!=2)
				getButton2().disable();			
		}
	}
	
	@Override
	protected void eventoBoton1() {
		// After the base handler, the hidden contract ids, the _old values and the new start date
		// are seeded again from the parent's record, as in actualizarEstadoItem, but using hide()
		// instead of setVisible(false).
		super.eventoBoton1();
		
		editForm.getField(ContratoDS.Fields.id_contrato.toString())
		.setDefaultValue(
				getRecordItem().getAttribute(
						ContratoDS.Fields.id_contrato.toString()));
		editForm.getField(ContratoDS.Fields.id_contrato.toString())
		.hide();
		
		editForm.getField(ContratoDS.Fields.id_contratista.toString())
		.setDefaultValue(
				getRecordItem().getAttribute(
						ContratoDS.Fields.id_contratista.toString()));
		editForm.getField(ContratoDS.Fields.id_contratista.toString())
		.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.fecha.toString())
			.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString())
			.setDefaultValue(
					getRecordItem().getAttribute(
							ContratoDS.Fields.rp_anm.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString())
			.hide();
	
		editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString())
			.setDefaultValue(
					getRecordItem().getAttribute(
							ContratoDS.Fields.rp_sgr.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString())
			.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString())
				.setDefaultValue(
					getRecordItem().getAttribute(
							ContratoDS.Fields.valor_anm.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString())
				.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString())
			.setDefaultValue(
					getRecordItem().getAttribute(
							ContratoDS.Fields.valor_sgr.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString())
			.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString())
			.setDefaultValue(
					getRecordItem().getAttributeAsDate(
							ContratoDS.Fields.fecha_ini.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString())
			.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString())
			.setDefaultValue(
					getRecordItem().getAttributeAsDate(
							ContratoDS.Fields.fecha_fin.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString())
			.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString())
			.setDefaultValue(
					getRecordItem().getAttributeAsDate(
							ContratoDS.Fields.fecha_rp.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString())
			.hide();
		
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString())
			.setDefaultValue(
					getRecordItem().getAttributeAsDate(
							ContratoDS.Fields.fecha_ini.toString()));
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString())
			.hide();
		//habilitando item para fase final
		editForm.getField(NovedadProrrTermiDS.Fields.id_tipo_novedad_cont.toString())
			.setDisabled(false);
		//reversando estados de items segun especificaciones de fases
		editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_new.toString())
				.hide();
		editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString())
				.hide();
		editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString())
				.hide();
		editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_new.toString())
				.hide();
		editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_new.toString())
				.hide();
		editForm.getField(NovedadProrrTermiDS.Fields.aplica_rp_doble.toString())
				.hide();
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		// Locks the type selector after the base handler runs; eventoBoton1 unlocks it again.
		editForm.getField(NovedadProrrTermiDS.Fields.id_tipo_novedad_cont.toString()).setDisabled(true);
	}
	
	@Override
	protected void eventoGuardar() {
		boolean tag_fecha = true;
		String mensaje = "";
		Date fecha_ini = new Date();
		Date fecha_fin = new Date();
	
		// Both form items are looked up on every save and kept in the fields. The casts assume the
		// form built these items as CcTipoNovedadCont and CcDateItem.
		id_tipo_novedad_cont = (CcTipoNovedadCont) editForm.getField(NovedadProrrTermiDS.Fields.id_tipo_novedad_cont.toString());
		fecha_fin_new = (CcDateItem) editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_new.toString());
		// With no type chosen, the date rule is skipped and the base save runs directly.
		if (id_tipo_novedad_cont.getValueAsString() == null) {
			super.eventoGuardar();
			return;
		}
		// The type value must be numeric text, because parseInt throws otherwise. For types other
		// than 1, 2 and 3, the pair keeps the two Date values created on entry and mensaje stays
		// empty.
		int id_tipo_nov_cont = Integer.parseInt(id_tipo_novedad_cont.getValueAsString());
		// Types 1 and 2 put the new end date first and type 3 puts the current end date first. The
		// single check below therefore demands new >= current for types 1 and 2, and new <=
		// current for type 3.
		switch (id_tipo_nov_cont) {
	        case 1:
	        	//prorroga fecha debe ser mayor
	        	fecha_ini = fecha_fin_new.getValueAsDate();
	        	fecha_fin = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
	        	mensaje = "La fecha de terminación debe ser mayor a la fecha final del contrato actual, favor verificar.";
	            break;
	        case 2:
	        	//adicion fecha debe ser mayor
	        	fecha_ini = fecha_fin_new.getValueAsDate();
	        	fecha_fin = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
	        	mensaje = "La fecha de terminación debe ser mayor a la fecha final del contrato actual, favor verificar.";
	        	break;
	        case 3:
	        	//terminacion fecha debe ser menor
	        	fecha_ini = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
	        	fecha_fin = fecha_fin_new.getValueAsDate();
	        	mensaje = "La fecha de terminación debe ser menor a la fecha final del contrato actual, favor verificar.";
	            break;	       
        }
        
		// Saving is refused when either date is missing or when the first is earlier than the
		// second; equal dates pass. Example for type 1: a new end date one day before the current
		// end date gives compareTo < 0, so SC.say shows the message.
		if(fecha_ini == null || fecha_fin == null || fecha_ini.compareTo(fecha_fin) < 0 ){
			tag_fecha = false;
		}else{
			tag_fecha = true;
		}
        	
		
        // Only a passing check reaches the base save; a failing one just shows mensaje.
        if(tag_fecha){
    		super.eventoGuardar();
        }else{
        	SC.say(mensaje);
        }
	}
}
