/*
 * Client screen for replacing the supervisor or the supervisor support of a contract that was
 * chosen in a parent screen. When the parent initializes it, actualizarEstadoItem shows contract
 * data in a header, shows the current supervisor and support as locked old values, seeds the new
 * selectors with them and filters the list to the contract through the hidden id_contrato item.
 * Saving or returning refilters the parent list; after a save, invocarPadre is also called.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadSupervisorApoyoDS;

public class NovedadDetSupervisorApoyoTR extends CompoundEditorTR {

	/**
	 * Campo filtro que asegura la relacion entre el padre y el hijo.
	 */
	private CcTextItem id_contrato;

	/**
	 * Crea una instancia de la transaccion para controlar todo el Modulo
	 */
	public NovedadDetSupervisorApoyoTR() {

		// Binds to the NovedadSupervisorApoyoDS singleton. inicializar then hides buttons 2 and 3
		// along with the filter form and the filter button, leaving the hidden id_contrato item to
		// drive filtering.
		super(NovedadSupervisorApoyoDS.getInstance());

		inicializar();

	}

	private void inicializar() {
		// =========================================================================================================
		// Configuracion de Botones
		// =========================================================================================================
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		// =========================================================================================================
		// Configuracion de los titulos
		// =========================================================================================================
		setTitulo("Actualizar Supervisor o Apoyo");
		// =========================================================================================================
		// Definicion de Acciones post CRUD
		// =========================================================================================================
		setAccionesPostCRUD(new PostSecuencia() {
			@Override
			public void accionesPostSecuencia() {
				// Refreshes the parent list first so the update shows there, then calls
				// invocarPadre and shows the success message.
				NovedadDetSupervisorApoyoTR.this.getPadre()
						.eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage(
						"Registro Actualizado");

			}
		});
	}

	/**
	 * Metodo que actualiza el item de acuerdo al item seleccionado del padre
	 */
	public void actualizarEstadoItem() {
		// Acts only with a parent attached and the INICIALIZAR action; eventoFiltrarTransaction
		// then runs even if no record came from the parent.
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					
					// Header entries keep insertion order. Only the contract date is a formatted
					// value; the others are field names passed as they are to createHtmlHead with
					// 2.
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
					// Set here so the filter run at the end lists only this contract's entries.
					// id_contrato exists only once generarFilterItems has run.
					id_contrato.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
					
					editForm.getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_old.toString())
								.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.id_supervisor.toString()));
					// The old supervisor and support are seeded from the contract and disabled, so
					// they are shown but cannot be edited.
					editForm.getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_old.toString())
								.setDisabled(true);
					
					editForm.getField(NovedadSupervisorApoyoDS.Fields.id_apoyo_supervisor_old.toString())
							.setDefaultValue(
								getRecordItem().getAttribute(
										ContratoDS.Fields.id_apoyo_supervisor.toString()));
					editForm.getField(NovedadSupervisorApoyoDS.Fields.id_apoyo_supervisor_old.toString())
							.setDisabled(true);
					
					//Nuevo Supervisor
					final FormItem item1 = editForm.getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_new.toString());
					// Each new selector starts with the current value. Its click handler clears
					// any non-null value, including the seeded one: it sets the default to an
					// empty string, clears the value and redraws, so the first click leaves an
					// empty selector to choose from.
					item1.setDefaultValue(
									getRecordItem().getAttribute(
											ContratoDS.Fields.id_supervisor.toString()));
					item1.addClickHandler(new ClickHandler(){
						@Override
						public void onClick(ClickEvent event) {
							if(item1.getValue()!=null)
							{
								item1.setDefaultValue("");
								item1.clearValue();
								item1.redraw();
							}
						}				
					});
					
					//Nuevo Apoyo
					final FormItem item2 = editForm.getField(NovedadSupervisorApoyoDS.Fields.id_apoyo_supervisor_new.toString());
					item2.setDefaultValue(
							getRecordItem().getAttribute(
									ContratoDS.Fields.id_apoyo_supervisor.toString()));
					
					// Same clearing behaviour for the new support selector.
					item2.addClickHandler(new ClickHandler(){
						@Override
						public void onClick(ClickEvent event) {
							if(item2.getValue()!=null)
							{
								item2.setDefaultValue("");
								item2.clearValue();
								item2.redraw();
							}
						}				
					});										
				}
				eventoFiltrarTransaction();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The only assignment of id_contrato; it is hidden, and its value comes from
		// actualizarEstadoItem.
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
		id_contrato.setVisible(false);
		FormItem[] items = { id_contrato };
		return items;
	}

	/**
	 * exigido pero no hay fechas
	 */
	protected FormItem[] filterFechas() {
		// No date filter items are offered; returns null.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// No Jasper report service is defined for this screen.
		return null;
	}

	@Override
	public void eventoVolverTransaction() {
		// The parent list is refiltered before the base class handles the return.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}		
}
