/*
 * Editor for changing the supervisor and supervisor support of one contract, opened by a parent
 * screen that passes in a contract record. When the parent sets the INICIALIZAR action,
 * actualizarEstadoItem builds a header from that record and fills the form. The contract id and
 * the old supervisor and support are fixed, and the new supervisor and support start from the
 * current ones. It then filters the list through the hidden id_contrato filter item. Picking a
 * listed row enables the download button only when the row has an attachment, and the download
 * builds a file service URL and opens it in a new window. The post-CRUD sequence set in
 * inicializar clears the form, refreshes the parent and returns to it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadSupervisorApoyoDS;

public class NovedadDetSupervisorApoyoTR extends CompoundEditorTR {
		private CcTextItem id_contrato; 
		private ListGridSH adminGrid;
		private ListGridRecord record;

	// Constructor
	public NovedadDetSupervisorApoyoTR() {
		super(NovedadSupervisorApoyoDS.getInstance(), true);

		inicializar();
	}
	
	private void inicializar() {
		// Volver
		setVisibleVolverButton(true);
	
		// Descargar el Adjunto
		getButton2().setVisible(true);
		getButton2().setTitle("Descargar Adjunto");	
		getButton2().setWidth(200);
		getButton2().setIcon("./icon/download.png");
		// Stays disabled until cambiaSelectedRecord finds a row whose adjunto is not null.
		getButton2().setDisabled(true);
		
		// Botones editables
		getButton3().setVisible(false);
		
		// The user never filters by hand; the filter runs only on the id_contrato value that
		// actualizarEstadoItem sets.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		this.setTitulo("Actualizar Supervisor o Apoyo");

		// Order matters: the form is cleared, the parent's list is refreshed so it shows the new
		// assignment, control goes back to the parent, and only then is success reported.
		setAccionesPostCRUD(new PostSecuencia() {
			@Override
			public void accionesPostSecuencia() {
				editForm.clearValues();
				getPadre().eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage("Registro Actualizado");
			}
		});		
	}	

	// Acciones a Ejecutar Cuando se Invoca la Transaccion
	public void actualizarEstadoItem() {
		// Does nothing unless a parent exists and the action is INICIALIZAR. With a null record
		// item the header and defaults are skipped, but the filter at the end still runs with
		// whatever id_contrato already holds.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
			// Configura las Propiedades del Item
			if(getRecordItem() != null) {
				LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
				map.put("Documento", ContratoDS.Fields.num_doc.toString());
				map.put("Contratista" , ContratoDS.Fields.razon_social.toString());
				map.put("No. Contrato", ContratoDS.Fields.num_contrato.toString());
				// Unlike the other entries, which pair a label with a contract field name, this
				// entry holds an already formatted date string.
				Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_contrato.toString());
				map.put("Fecha Contrato", DateToolSH.formatDate(temp));
				map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());
				map.put("Apoyo Supervisor", ContratoDS.Fields.completo_apo.toString());
				createHtmlHead(map,2);	
				
				// The contract id goes in as a hidden default, so a new record carries it without
				// the user seeing or editing it.
				editForm.getField(ContratoDS.Fields.id_contrato.toString()).	
					setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
				editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);	
				
				// The hidden filter item gets the same id, so the filter run at the end works on
				// this contract.
				id_contrato.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
				
				//-----------------------------------------------------
				// Supervisor Actual
				editForm.getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_old.toString()).
					setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_supervisor.toString()));
				// Current values are shown disabled, so they are saved as the old side of the
				// change but cannot be edited.
				editForm.getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_old.toString()).setDisabled(true);
				
				// Apoyo de Supervisor Actual
				editForm.getField(NovedadSupervisorApoyoDS.Fields.id_apoyo_supervisor_old.toString()).
					setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_apoyo_supervisor.toString()));
				editForm.getField(NovedadSupervisorApoyoDS.Fields.id_apoyo_supervisor_old.toString()).setDisabled(true);
				
				
				
				// Starts from the current supervisor. Clicking clears the default before the
				// value, because clearValue falls back to the default and would otherwise bring
				// the old supervisor back.
				final FormItem item1 = editForm.getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_new.toString());
				item1.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_supervisor.toString()));
				item1.addClickHandler(new ClickHandler() {							
					@Override
					public void onClick(ClickEvent event) {
						if (item1.getValue() != null) {
							item1.setDefaultValue("");
							item1.clearValue();
							item1.redraw();
						}
					}
				});

				// Same clear-on-click handling as the new supervisor, applied to the new
				// supervisor support.
				final FormItem item2 = editForm.getField(NovedadSupervisorApoyoDS.Fields.id_apoyo_supervisor_new.toString());
				item2.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_apoyo_supervisor.toString()));
				item2.addClickHandler(new ClickHandler() {							
					@Override
					public void onClick(ClickEvent event) {
						if (item2.getValue() != null) {
							item2.setDefaultValue("");
							item2.clearValue();
							item2.redraw();
						}
					}
				});
				
				// Adjunto que esta en el contrato
				editForm.getField(NovedadSupervisorApoyoDS.Fields.adjunto.toString()).setDefaultValue(
						getRecordItem().getAttribute(ContratoDS.Fields.adjunto_nov_supapo.toString()));
			}
				
			eventoFiltrarTransaction();
		}		
	}

	
	// Overrides
		//---------------------------------------------------
		// Generar Items
		protected FormItem[] generarFilterItems() {
			//__________________________________________________
			// Items de Formulario	
			id_contrato=new CcTextItem(ContratoDS.Fields.id_contrato.toString(),"id_contrato");
			// Hidden, so its only value comes from actualizarEstadoItem.
			id_contrato.setVisible(false);
			
			FormItem[] filterFields = { id_contrato  };
						
			return filterFields;
		}
		
		//---------------------------------------------------
		protected FormItem[] filterFechas() {
			// No date filters; eventoBoton2 passes this null on to mapDateToCriteria.
			return null;
		}
	
		//---------------------------------------------------
		// No hay Servicio Jasper
		protected String defineServicioJasper() {
			return null;
		}
		
		/**
		 * Refreshes the parent's list before leaving, so it reflects any change made here.
		 */
		@Override
		public void eventoVolverTransaction() {
		
			getPadre().eventoFiltrarTransaction();
			super.eventoVolverTransaction();
		}
		
		/**
		 * Every button is disabled first, so clearing the selection leaves none active. Only the
		 * download button can be turned back on, and only when the row has an adjunto.
		 */
		protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
			record = selectedRecord;
			
			getButton5().disable();
			getButton4().disable();
			getButton2().disable();
			getButton3().disable();
			if(selectedRecord != null) {
				// Validacion si existe Adjunto
				if (record.getAttributeAsString(NovedadSupervisorApoyoDS.Fields.adjunto.toString()) != null){
					getButton2().enable();
				}else{
					getButton2().disable();
				}
			}
		}
		
		@Override
		protected void eventoBoton2() {			
			if(getSelectedRecord().getAttributeAsString(
					NovedadSupervisorApoyoDS.Fields.adjunto.toString()
					) != null){
				
				// The URL is service_url, then "file/list.json", then the extra service
				// parameters, then "&name=value" for each criteria attribute, the funcionalidad,
				// and the file name. For example, adjunto "a.pdf" ends the URL with
				// "&funcionalidad=adj_novedad_sup_apoy&file_name=a.pdf".
				String servicio  = AppPropertiesHolder.
							getInstance().getPropiedadAplicacion("service_url").getValue() + 
								"file/list.json" + 
								ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				
				// The criteria come from the hidden filter form, so they carry the id_contrato
				// filter value set in actualizarEstadoItem.
				Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
				
				for (String campo:cri.getAttributes()){
					servicio=servicio+"&"+campo+"="+cri.getAttribute(campo);				
				}

				servicio=servicio+"&funcionalidad=adj_novedad_sup_apoy";
								
				servicio=servicio+"&file_name="+
						record.getAttributeAsString(NovedadSupervisorApoyoDS.Fields.adjunto.toString());
				
				com.google.gwt.user.client.Window.open(servicio, "", "");
			}else{
				SC.say(" Sin Adjunto de Novedad Supervisor de Apoyo");
			}
		}
		
		@Override
		public void eventoBoton1(){			
			// Resets the attachment and new supervisor defaults from the contract record before
			// the inherited action runs, since clicking the supervisor item may have blanked its
			// default.
			editForm.
				getField(NovedadSupervisorApoyoDS.Fields.adjunto.toString()).
						setDefaultValue(getRecordItem().getAttribute(
								ContratoDS.Fields.adjunto_nov_supapo.toString()));
			editForm.
				getField(NovedadSupervisorApoyoDS.Fields.id_supervisor_new.toString()).
						setDefaultValue(getRecordItem().getAttribute(
								ContratoDS.Fields.id_supervisor.toString()));
				super.eventoBoton1();
		}
}
