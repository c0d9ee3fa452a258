/*
 * Starts the module after login and draws its main template. It keeps one instance and one
 * template reference, and starts lookups in order: the logged-in person's third-party record, then
 * their profile, and, depending on the id_mod property, contract balance states or the operation
 * center to work in. All lookups are asynchronous, so the template is drawn at once and then drawn
 * again from the callbacks as results arrive, each time with a freshly built menu. The results are
 * stored as properties in the ADICIONALES group of AppPropertiesHolder, which is shared with the
 * rest of the client.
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
	 * Set on the first getInstance call and reused afterwards; the private constructor keeps it
	 * the only instance.
	 */
	private static ModuloRadicacionVirtualCuentas instance;

	public static ModuloRadicacionVirtualCuentas getInstance() {
		if (instance == null) {
			instance = new ModuloRadicacionVirtualCuentas();
		}
		return instance;
	}

	private WinModal modalAccesoPublico;
	/**
	 * Assigned only in iniciarModulo; mostrarPlantilla and the center selection callbacks use it,
	 * so iniciarModulo must run before any of them.
	 */
	private PlantillaRadicacionVirtualCuentas plantilla;

	private ModuloRadicacionVirtualCuentas() {
	}

	/**
	 * The two records passed in are not read; everything this method needs comes from
	 * AppPropertiesHolder.
	 */
	@Override
	public void iniciarModulo(Record info, Record infoAutenticacion) {
		plantilla = PlantillaRadicacionVirtualCuentas.getInstance();
		// Clears the menu before any lookup returns; mostrarPlantilla sets a real one each time it
		// runs.
		plantilla.setMenuPrincipal(null);
		plantilla.setVisibleCompetencia(false );
		// Reads ip_address and writes the same value back under the ADICIONALES group, so it can
		// be found together with the other values this module stores there.
		String ip_address = AppPropertiesHolder.getInstance().getProperty(
				"ip_address");
		AppPropertiesHolder.getInstance().putProperty("ip_address", ip_address,
				GruposHolder.ADICIONALES.toString());

		// Neither this fetch nor the center fetch waits for a reply, so the mostrarPlantilla call
		// below always draws first, and later draws follow from the callbacks.
		cargarIdUsername();
		if ("25".equals(AppPropertiesHolder.getInstance().getProperty("id_mod")))
			seleccionarCompañia();
		mostrarPlantilla();
	}

	/**
	 * Finds the third-party record whose num_doc equals the nitocc property and stores its
	 * id_mae_ter as id_username; then it looks up the profile and, for id_mod "24", contract
	 * balance states.
	 */
	private void cargarIdUsername() {
		Criteria cri = new Criteria();
		cri.addCriteria("num_doc", AppPropertiesHolder.getInstance()
				.getProperty("nitocc"));
		TerceroDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				// Errors are shown to the user first; on a failed status the method then stops
				// without storing anything.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)
					return;
				Record[] datos = response.getData();
				// More than one matching record is capped at 1, so three matches still take the
				// single-match branch and use datos[0].
				int dat_cant = datos.length;
				if (dat_cant > 1) {
					dat_cant = 1;
				}
				switch (dat_cant) {
				case 0:
					// With no matching record the user is warned, and closing the dialog reloads
					// the whole page, which restarts the login flow.
					SC.warn(
							"No se encuentra creado este funcionario en el Maestro de Terceros de Financiera, por favor comuníquese con el administrador para que este inconveniente le sea solucionado.",
							new BooleanCallback() {
								public void execute(Boolean value) {
									Window.Location.reload();
								}
							});
					break;
				case 1:
					AppPropertiesHolder.getInstance().putProperty(
							"id_username",
							datos[0].getAttributeAsString("id_mae_ter"),
							GruposHolder.ADICIONALES.toString());
					// Busca el perfil del usuario; sin perfil queda en "0"
					Criteria cri_user = new Criteria();
					cri_user.addCriteria("username", AppPropertiesHolder
							.getInstance().getProperty("username"));
					// The profile reply comes after the template redraw below; until then
					// id_perfil is not set by this code, and if no profile exists it becomes "0".
					UsuarioPerfilDS.getInstance().fetchData(cri_user,
							new DSCallback() {

								@Override
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response,
											rawData, request);
									if (response.getStatus() != DSResponse.STATUS_SUCCESS)
										return;
									Record[] datos = response.getData();
									if (datos.length > 0)
										AppPropertiesHolder
												.getInstance()
												.putProperty(
														"id_perfil",
														datos[0].getAttributeAsString("id_perfil"),
														GruposHolder.ADICIONALES
																.toString());
									else
										AppPropertiesHolder
												.getInstance()
												.putProperty(
														"id_perfil",
														"0",
														GruposHolder.ADICIONALES
																.toString());
								}
							});
					if ("24".equals(AppPropertiesHolder.getInstance().getProperty("id_mod"))){
						// Fetches with no criteria; this callback only reports errors and does not
						// read the returned records.
						BalanceContratoEstadoDS.getInstance().fetchData(null,
								new DSCallback() {

									@Override
									public void execute(DSResponse response,
											Object rawData, DSRequest request) {
										WinModalError.mostrarMensaje(response,
												rawData, request);
										if (response.getStatus() != DSResponse.STATUS_SUCCESS)
											return;
									}
								});
					}
					
					// Redraws the template right after id_username is set, without waiting for the
					// profile or balance fetches.
					mostrarPlantilla();
					break;
				default:
					AppPropertiesHolder.getInstance().putProperty(
							"id_username",
							datos[0].getAttributeAsString("id_mae_ter"),
							GruposHolder.ADICIONALES.toString());
					break;
				}
			}
		});
	}

	/**
	 * Loads the operation centers linked to the current username and decides how one is chosen:
	 * none reloads the page after a warning, one is applied directly, several open a required
	 * choice in a modal.
	 */
	private void seleccionarCompañia() {
		Criteria crit = new Criteria();
		crit.addCriteria("username_cen_op", AppPropertiesHolder.getInstance()
				.getProperty("username"));
		CentroOperacionDS.getInstance().fetchData(crit, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)
					return;
				Record[] datos = response.getData();
				switch (datos.length) {
				case 0:
					SC.warn(
							"Aun no existen centros de operación en el sistema"
									+ "por favor comuníquese con su administrador para que este inconveniente le sea solucionado",
							new BooleanCallback() {
								public void execute(Boolean value) {
									Window.Location.reload();
								}
							});
					break;
				case 1:
					plantilla.setCompañiaTitulo(datos[0]
							.getAttributeAsString(CentroOperacionDS.Fields.prefijo
									.toString()));
					// The key is the name of the id_cen_op_log field but the value is taken from
					// id_cen_op, so readers of this property get the center's id_cen_op.
					AppPropertiesHolder.getInstance().putProperty(
							CentroOperacionDS.Fields.id_cen_op_log.toString(),
							datos[0].getAttributeAsString(CentroOperacionDS.Fields.id_cen_op
									.toString()),
							GruposHolder.ADICIONALES.toString());
					AppPropertiesHolder.getInstance().putProperty(
							CentroOperacionDS.Fields.aplica_estante.toString(),
							datos[0].getAttributeAsString(CentroOperacionDS.Fields.aplica_estante
									.toString()),
							GruposHolder.ADICIONALES.toString());
					mostrarPlantilla();
					break;
				default:
					// Marks the template as having several centers before the choice is made,
					// which happens before any draw from this branch.
					plantilla.setVariasCompañias(true);
					// Selecting a row stores the same three values as the single-center branch,
					// from the selected record instead of datos[0], and then redraws the template.
					ModalSelectedGrid gridSelected = new ModalSelectedGrid() {

						@Override
						protected void seleccionoRecord(
								ListGridRecord selectedRecord) {
							plantilla.setCompañiaTitulo(selectedRecord
									.getAttributeAsString(CentroOperacionDS.Fields.prefijo
											.toString()));
							AppPropertiesHolder
									.getInstance()
									.putProperty(
											CentroOperacionDS.Fields.id_cen_op_log
													.toString(),
											selectedRecord
													.getAttributeAsString(CentroOperacionDS.Fields.id_cen_op
															.toString()),
											GruposHolder.ADICIONALES
													.toString());
							AppPropertiesHolder
									.getInstance()
									.putProperty(
											CentroOperacionDS.Fields.aplica_estante
													.toString(),
											selectedRecord
													.getAttributeAsString(CentroOperacionDS.Fields.aplica_estante
															.toString()),
											GruposHolder.ADICIONALES
													.toString());
							mostrarPlantilla();
						}
					};
					ListGrid grilla = new ListGrid();
					grilla.setWidth(550);
					grilla.setHeight(250);
					ListGridField pref = new ListGridField(
							CentroOperacionDS.Fields.prefijo.toString(),
							"Prefijo", 120);
					ListGridField nombre = new ListGridField(
							CentroOperacionDS.Fields.nom_cen_op.toString(),
							"Centro Operación");
					nombre.setAlign(Alignment.LEFT);
					pref.setAlign(Alignment.LEFT);
					ListGridField[] array = { pref, nombre };
					grilla.setFields(array);
					// The grid shows the records already fetched; no further data source request
					// is made to pick a center.
					grilla.setData(datos);
					grilla.setTitle("Por favor seleccione el centro de operación sobre la cual va a trabajar");
					// The choice is marked as required, so the modal should not close without a
					// center.
					gridSelected.setSeleccionObligatoria(true);
					gridSelected.setTitulo("Centros de Operación");
					gridSelected.setGrid(grilla);
					WinModal modal = WinModalRVC.getInstance()
							.modalSeleccionCompañias();
					modal.setWinModalAcciones(gridSelected);
					modal.iniciarWinModal();
					break;
				}
			}
		});

	}

	/**
	 * Builds a new menu and redraws the template; this runs once from iniciarModulo and again from
	 * each callback that completes a lookup.
	 */
	protected void mostrarPlantilla() {
		plantilla.setMenuPrincipal(getMenuPerfil());
		plantilla.draw();
	}

	private Menu getMenuPerfil() {
		Menu menuPerfil = null;
		// Uses MenuRootDS and MenuDS from net.oblabex.client, not the MenuRootDS in this module's
		// ingreso package that ModuleHolderRadicacionVirtualCuentas reads the command field from.
		menuPerfil = MainMenu.getInstance(MenuRootDS.getInstance(),
				MenuDS.getInstance());
		return menuPerfil;
	}

}
