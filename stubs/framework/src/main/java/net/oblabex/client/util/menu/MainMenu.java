// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.menu.MenuItem;
import com.smartgwt.client.widgets.menu.events.ClickHandler;
import com.smartgwt.client.widgets.menu.events.MenuItemClickEvent;

import net.oblabex.client.MenuDS;
import net.oblabex.client.MenuRootDS;
import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Menu principal del modulo (propiedad de sesion id_mod): una entrada por registro de MenuRootDS,
 * con sus opciones de MenuDS como submenu. Cada opcion lleva el atributo "comando" y al elegirla
 * la plantilla abre su pantalla (PlantillaTab.abrirOpcion).
 */
public class MainMenu {

	private static Menu instance;

	public static Menu getInstance(MenuRootDS menuRootDS, MenuDS menuDS) {
		if (instance == null) {
			instance = new Menu();
			instance.setShowShadow(true);
			instance.setShadowDepth(6);
			cargar(instance, menuRootDS, menuDS);
		}
		return instance;
	}

	private MainMenu() {
		//Constructor
	}

	private static void cargar(final Menu menu, MenuRootDS menuRootDS, final MenuDS menuDS) {
		final String id_mod = AppPropertiesHolder.getInstance().getProperty("id_mod");
		final Criteria cri = new Criteria();
		if (id_mod != null) {
			cri.addCriteria(MenuRootDS.Fields.id_mod.toString(), id_mod);
		}

		menuRootDS.fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				final Record[] raices = response.getData();

				menuDS.fetchData(cri, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						menu.setItems(construirItems(raices, response.getData(), id_mod));
					}
				});
			}
		});
	}

	private static MenuItem[] construirItems(Record[] raices, Record[] opciones, String id_mod) {
		List<MenuItem> items = new ArrayList<MenuItem>();

		for (Record raiz : ordenar(raices, id_mod, null)) {
			List<Record> hijos = ordenar(opciones, id_mod, raiz.getAttributeAsString(MenuRootDS.Fields.id_menu_root.toString()));

			if (hijos.isEmpty()) {
				// entrada sin opciones: se abre directamente si tiene comando
				if (raiz.getAttributeAsString(MenuRootDS.Fields.comando.toString()) != null) {
					items.add(opcion(raiz));
				}
				continue;
			}

			List<MenuItem> subItems = new ArrayList<MenuItem>();
			for (Record hijo : hijos) {
				subItems.add(opcion(hijo));
			}
			Menu submenu = new Menu();
			submenu.setItems(subItems.toArray(new MenuItem[] {}));

			MenuItem item = new MenuItem(raiz.getAttributeAsString(MenuRootDS.Fields.nombre.toString()));
			item.setSubmenu(submenu);
			items.add(item);
		}
		return items.toArray(new MenuItem[] {});
	}

	private static MenuItem opcion(Record registro) {
		MenuItem item = new MenuItem(registro.getAttributeAsString(MenuDS.Fields.nombre.toString()));
		item.setAttribute(MenuDS.Fields.comando.toString(), registro.getAttributeAsString(MenuDS.Fields.comando.toString()));
		item.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(MenuItemClickEvent event) {
				PlantillaTab.abrirOpcion(event.getItem());
			}
		});
		return item;
	}

	/** Registros del modulo (y de la entrada id_menu_root si se da) ordenados por "orden". */
	private static List<Record> ordenar(Record[] registros, String id_mod, String id_menu_root) {
		List<Record> lista = new ArrayList<Record>();
		if (registros == null) {
			return lista;
		}
		for (Record r : registros) {
			String mod = r.getAttributeAsString(MenuDS.Fields.id_mod.toString());
			if (id_mod != null && mod != null && !id_mod.equals(mod)) {
				continue;
			}
			if (id_menu_root != null && !id_menu_root.equals(r.getAttributeAsString(MenuDS.Fields.id_menu_root.toString()))) {
				continue;
			}
			lista.add(r);
		}
		Collections.sort(lista, new Comparator<Record>() {
			@Override
			public int compare(Record a, Record b) {
				return orden(a) - orden(b);
			}
		});
		return lista;
	}

	private static int orden(Record r) {
		try {
			return Integer.parseInt(r.getAttributeAsString(MenuDS.Fields.orden.toString()));
		} catch (Exception e) {
			return Integer.MAX_VALUE / 2;
		}
	}
}
