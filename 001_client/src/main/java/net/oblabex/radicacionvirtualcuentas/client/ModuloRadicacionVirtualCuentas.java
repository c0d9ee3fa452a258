/*
 * Runs the module's start-up after login and builds its menu and main screen. A lazily created
 * singleton takes the template singleton and starts lookups against several data sources. The
 * callbacks store user, profile and operation-centre values in AppPropertiesHolder under the
 * additional group. mostrarPlantilla is called synchronously at the end of iniciarModulo and again
 * from several callbacks. The menuB flag lets only the first of those calls build the menu and
 * draw the template. Because of that, iniciarModulo must run before any callback can reach
 * plantilla.
 */
package net.oblabex.radicacionvirtualcuentas.client;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.menu.Menu;

import net.oblabex.client.MenuDS;
import net.oblabex.client.MenuRootDS;
import net.oblabex.client.util.menu.MainMenu;
import net.oblabex.client.util.plantillas.InterfazModulo;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.GruposHolder;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.ModalSelectedGrid;
import net.oblabex.radicacionvirtualcuentas.client.ds.ingreso.CentroOperacionDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.ingreso.UsuarioPerfilDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TerceroDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.BalanceContratoEstadoDS;

public class ModuloRadicacionVirtualCuentas implements InterfazModulo {

	/**
	 * Created on the first getInstance call and reused after that; the private constructor means
	 * no other instance can be made.
	 */
	private static ModuloRadicacionVirtualCuentas instance;
	private WinModal modalAccesoPublico;
	/**
	 * Assigned in iniciarModulo and later used by the callbacks and by mostrarPlantilla, so it is
	 * null until iniciarModulo has run.
	 */
	private PlantillaRadicacionVirtualCuentas plantilla;
	/**
	 * Becomes true after the first draw, so later mostrarPlantilla calls from other callbacks do
	 * nothing.
	 */
	private boolean menuB = false;
	
	
	public static ModuloRadicacionVirtualCuentas getInstance() {	    
		if (instance == null) {
			instance = new ModuloRadicacionVirtualCuentas();
		}
		return instance;
	}
	
	private ModuloRadicacionVirtualCuentas() {
		//Constructor
	}
	
	public void iniciarModulo(Record info, Record infoAutenticacion) {
		
		// se instancia la plantilla del modulo 
		this.plantilla = PlantillaRadicacionVirtualCuentas.getInstance();

		//1. PRIMER PASO: AGREGAR MENU PRINCIPAL.
		plantilla.setMenuPrincipal(null);
		
		//2 SEGUNDO PASO: AGREGAR INFORMACIÓN DE ORGANIZACIONES AL USUARIO AUTENTICADO.
		plantilla.setVisibleCompetencia(false);
		// Reads ip_address and writes it back under the ADICIONALES group, so it is stored
		// together with the other values this class saves.
		String ip_address = AppPropertiesHolder.getInstance().getProperty("ip_address");
		AppPropertiesHolder.getInstance().putProperty("ip_address", ip_address, GruposHolder.ADICIONALES.toString());
		
		//EMPEZAMOS CARGANDO EL NIT DEL USUARIO CON EL QUE ESTAMOS LOGUEADOS
		cargarIdUsername();
		
		// Requires the id_mod property to be set, because equals is called on its value; when it
		// is "25", the operation centre is chosen as well.
		if(AppPropertiesHolder.getInstance().getProperty("id_mod").equals("25")){
				seleccionarCompañia();//SELECCIONA EL CENTRO DE OPERACION
		}
		// Runs right after the fetches are started, so the template is normally drawn before their
		// callbacks store their values.
		mostrarPlantilla();//MUESTRA LA PLANTILLA DEL MODULO
		
	}

	//CARGA LOS DATOS DEL USUARIO QUE INICIO SESIÓN QUE ESTEN CREADOS EN MAESTRO TERCEROS
	private void cargarIdUsername(){
		Criteria cri = new Criteria();
		// Looks up the third-party master record whose document number matches the logged-in
		// user's nitocc property.
		cri.addCriteria("num_doc", AppPropertiesHolder.getInstance().getProperty("nitocc"));
		
		TerceroDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				// Shows any error message first; on a failed status the callback stops and stores
				// nothing.
				WinModalError.mostrarMensaje(response, rawData, request);
				if(response.getStatus() != DSResponse.STATUS_SUCCESS){
					return;
				}
				
				Record[] datos = response.getData();
				
				// Caps the count at 1 so that any non-empty result takes case 1; for example, 3
				// matches become 1 and the first record is used.
				int dat_cant = datos.length;
				if(dat_cant > 1){
					dat_cant = 1;
				}
				
				switch (dat_cant) {
					case 0:
						// With no matching record, closing the warning reloads the page, so the
						// user cannot continue into the module.
						SC.warn("No se encuentra creado este funcionario en el Maestro de Terceros de Financiera, por favor comuníquese con el administrador para que este inconveniente le sea solucionado.",
								new BooleanCallback() {
						
							
									@Override
									public void execute(Boolean value) {
										Window.Location.reload();
									}
						});
						break;
					// Stores the first record's id_mae_ter as id_username, then starts the profile
					// lookup by username.
					case 1://EL USUARIO EXISTE EN EL MAESTRO DE TERCEROS.
		      			//GUARDAR LOS DATOS 
		      			AppPropertiesHolder.getInstance().putProperty("id_username", datos[0].getAttributeAsString("id_mae_ter"), GruposHolder.ADICIONALES.toString());
		      			
		      			//Consultar perfil
		      			Criteria cri_user = new Criteria();
		      			cri_user.addCriteria("username",AppPropertiesHolder.getInstance().getProperty("username"));
		      			
		      			UsuarioPerfilDS.getInstance().fetchData(cri_user, new DSCallback() {
							@Override 
							public void execute(DSResponse response, Object rawData, DSRequest request) {								
								WinModalError.mostrarMensaje(response,rawData,request);

								if (response.getStatus() != DSResponse.STATUS_SUCCESS){
									return;
								}
								
								Record[] datos = response.getData();
								
								// With no profile row, id_perfil is set to "0", so the property
								// exists whatever the outcome.
								if (datos.length > 0){
									
									AppPropertiesHolder.getInstance().putProperty("id_perfil", datos[0].getAttributeAsString("id_perfil"), GruposHolder.ADICIONALES.toString());
								}else{
									
									AppPropertiesHolder.getInstance().putProperty("id_perfil", "0", GruposHolder.ADICIONALES.toString());
								}
							}	
		      			});
		      			//validacion para radicacion virtual de cuentas
		      			 if(AppPropertiesHolder.getInstance().getProperty("id_mod").equals("24")){
		      				 // Runs only for module "24"; it fetches with no criteria, and the
		      				 // callback only reports errors.
		      				 BalanceContratoEstadoDS.getInstance().fetchData(null, new DSCallback() {
		 							@Override
		 							public void execute(DSResponse response, Object rawData,DSRequest request) {
		 								WinModalError.mostrarMensaje(response,rawData,request);
		 								if (response.getStatus() != DSResponse.STATUS_SUCCESS){
		 									return;
		 								}
		 								
		 							}	
		 						});
		      			 }
		      				// Has no effect if the template was already drawn, because menuB is
		      				// already true.
		      				mostrarPlantilla();
		      			
		      		
						break;
					default:
					//GUARDAR LOS DATOS 
	      			AppPropertiesHolder.getInstance().putProperty("id_username", datos[0].getAttributeAsString("id_mae_ter"), GruposHolder.ADICIONALES.toString());
	      			
				}
			}
		});
	}

	//este metodo se encarga de obtener el centro de operacion del usuario que ya selecciono una compañia
	private void seleccionarCompañia() 
	{
		Criteria crit = new Criteria();
		// Filters operation centres by the logged-in username.
		crit.addCriteria("username_cen_op",AppPropertiesHolder.getInstance().getProperty("username"));
		
		CentroOperacionDS.getInstance().fetchData(crit, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) {

				WinModalError.mostrarMensaje(response,rawData,request);
				if (response.getStatus()!= DSResponse.STATUS_SUCCESS)
				{return;}
				 
				Record [] datos = response.getData();
				
				// With no centre, the page reloads after the warning; with one centre, it is
				// applied directly; with several, the user must pick one in a modal grid.
				switch (datos.length) {
					case 0://NO EXISTEN CENTROS DE OPERACIÓN PARA AUTENTICAR DE ESTA ENTIDAD.
						SC.warn("Aun no existen centros de operación en el sistema"+
			                    "por favor comuníquese con su administrador para que este inconveniente le sea solucionado",
			                    new BooleanCallback() {
			                                @Override
			                                public void execute(Boolean value) {
			                                    Window.Location.reload();
			                              }
			                    });				
						break;
					case 1://USUARIO AUTENTICADO TIENE ORGANIZACIÓN ÚNICA.
						plantilla.setCompañiaTitulo(datos[0].getAttributeAsString(CentroOperacionDS.Fields.prefijo.toString()));
						// The chosen id_cen_op is stored under the key named id_cen_op_log, and
						// aplica_estante is copied with the same key.
						AppPropertiesHolder.getInstance().putProperty(CentroOperacionDS.Fields.id_cen_op_log.toString(), datos[0].getAttributeAsString(CentroOperacionDS.Fields.id_cen_op.toString()), GruposHolder.ADICIONALES.toString());
						AppPropertiesHolder.getInstance().putProperty(CentroOperacionDS.Fields.aplica_estante.toString(), datos[0].getAttributeAsString(CentroOperacionDS.Fields.aplica_estante.toString()), GruposHolder.ADICIONALES.toString());
						mostrarPlantilla();
						break;
					default:
						//USUARIO AUTENTICADO TIENE DOS O MÁS ORGANIZACIONES PROPIETARIAS DE INFORMACIÓN:
						plantilla.setVariasCompañias(true);
						
						// Selecting a row applies the same title and properties as the
						// single-centre case, then calls mostrarPlantilla.
						ModalSelectedGrid gridSelected = new ModalSelectedGrid() {
							@Override
							protected void seleccionoRecord(ListGridRecord selectedRecord) {
								plantilla.setCompañiaTitulo(selectedRecord.getAttributeAsString(CentroOperacionDS.Fields.prefijo.toString()));
								AppPropertiesHolder.getInstance().putProperty(CentroOperacionDS.Fields.id_cen_op_log.toString(), selectedRecord.getAttributeAsString(CentroOperacionDS.Fields.id_cen_op.toString()), GruposHolder.ADICIONALES.toString());
								AppPropertiesHolder.getInstance().putProperty(CentroOperacionDS.Fields.aplica_estante.toString(), selectedRecord.getAttributeAsString(CentroOperacionDS.Fields.aplica_estante.toString()), GruposHolder.ADICIONALES.toString());
								mostrarPlantilla();
								
							}							
						};
						
						ListGrid grilla = new ListGrid();
						grilla.setWidth(550);
						grilla.setHeight(250);

						// The grid shows the prefix (120 px) and the centre name, both left
						// aligned, and is filled with all the returned records.
						ListGridField pref = new ListGridField(CentroOperacionDS.Fields.prefijo.toString(), "Prefijo",120);

						ListGridField nombre = new ListGridField(CentroOperacionDS.Fields.nom_cen_op.toString(), "Centro Operación");

						nombre.setAlign(Alignment.LEFT);
						pref.setAlign(Alignment.LEFT);

						ListGridField[] array = new ListGridField[2];
						array[0] = pref;
						array[1] = nombre;

						grilla.setFields(array);
						grilla.setData(datos);
						grilla.setTitle("Por favor seleccione el centro de operación sobre la cual va a trabajar");
						// The window cannot be closed without choosing a centre, which guarantees
						// id_cen_op_log gets set.
						gridSelected.setSeleccionObligatoria(true);
						gridSelected.setTitulo("Centros de Operación");
						gridSelected.setGrid(grilla);
						// Takes the modal from WinModalRVC, gives it this grid selector as its
						// actions, and opens it.
						WinModal modal = WinModalRVC.getInstance().modalSeleccionCompañias();
						modal.setWinModalAcciones(gridSelected);
						modal.iniciarWinModal();
				break;
				}
		
			}
		}
		);
	
		
	}

	/**
	 * Sets the menu and draws the template on the first call only; protected so that the module's
	 * own package can call it.
	 */
	protected void mostrarPlantilla(){
		if(!menuB){
			plantilla.setMenuPrincipal(getMenuPerfil());//OBTENER EL MENÚ
			plantilla.draw();
			menuB = true;
		}
	}
	
	private Menu getMenuPerfil(){
		Menu menuPerfil = null;

		// Builds the menu through MainMenu, using the root-menu and menu data sources.
		menuPerfil= MainMenu.getInstance(MenuRootDS.getInstance(), MenuDS.getInstance());
		console("Petición de MENU: 1");
		return menuPerfil;
	}
	
	/**
	 * JSNI method whose JavaScript body is empty, so a call has no effect.
	 */
	public static native void console(Record datos) /*-{
	}-*/;
	
	public static native void console(String datos) /*-{
	}-*/;

}
