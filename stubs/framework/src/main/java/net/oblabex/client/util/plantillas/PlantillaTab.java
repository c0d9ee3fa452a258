// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.plantillas;

import java.util.HashMap;
import java.util.Map;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.menu.MenuItem;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;
import com.smartgwt.client.widgets.toolbar.ToolStrip;
import com.smartgwt.client.widgets.toolbar.ToolStripMenuButton;

import net.oblabex.client.util.module.InterfazModuleHolder;

/**
 * Plantilla de pagina completa de un modulo: encabezado (logo, imagen de titulo, informacion
 * central y auxiliar), barra con el menu principal ("Menú"), pestañas donde cada comando del
 * menu abre su pantalla (cerrables, con el titulo de la opcion) y pie de pagina.
 * Las pantallas las entrega el InterfazModuleHolder que registra la plataforma.
 */
public abstract class PlantillaTab extends VLayout {

	private static InterfazModuleHolder moduleHolder;
	private static PlantillaTab plantillaActual;

	private final HLayout cabecera;
	private final HLayout contLogo;
	private final HLayout contTitulo;
	private final HLayout centralInfo;
	private final HLayout auxiliarInfo;
	private final ToolStripMenuButton botonMenu;
	private final TabSet tabs;
	private final HLayout pie;

	private final Map<String, String> tabsAbiertos = new HashMap<String, String>();
	private int contadorTabs = 0;

	/** La plataforma registra el modulo que resuelve los comandos del menu. */
	public static void setModuleHolder(InterfazModuleHolder holder) {
		moduleHolder = holder;
	}

	/** Abre la opcion de menu elegida (atributo de comando de InterfazModuleHolder) en la plantilla en uso. */
	public static void abrirOpcion(MenuItem opcion) {
		if (plantillaActual == null || moduleHolder == null) {
			SC.warn("No hay un módulo registrado para abrir esta opción.");
			return;
		}
		plantillaActual.abrirTransaccion(opcion.getTitle(),
				opcion.getAttributeAsString(moduleHolder.getCommandAttributeName()));
	}

	protected PlantillaTab() {
		super();
		plantillaActual = this;
		setWidth100();
		setHeight100();

		// encabezado
		contLogo = new HLayout();
		contLogo.setAutoWidth();
		contLogo.setOverflow(Overflow.VISIBLE);
		contLogo.setDefaultLayoutAlign(VerticalAlignment.CENTER);

		contTitulo = new HLayout();
		contTitulo.setWidth("*");
		contTitulo.setAlign(Alignment.CENTER);
		contTitulo.setDefaultLayoutAlign(VerticalAlignment.CENTER);

		centralInfo = new HLayout();
		centralInfo.setAutoWidth();
		centralInfo.setOverflow(Overflow.VISIBLE);
		centralInfo.setMembersMargin(5);
		centralInfo.setDefaultLayoutAlign(VerticalAlignment.CENTER);

		auxiliarInfo = new HLayout();
		auxiliarInfo.setAutoWidth();
		auxiliarInfo.setOverflow(Overflow.VISIBLE);
		auxiliarInfo.setMembersMargin(5);
		auxiliarInfo.setDefaultLayoutAlign(VerticalAlignment.CENTER);

		cabecera = new HLayout();
		cabecera.setWidth100();
		cabecera.setHeight(32);
		cabecera.setLayoutMargin(4);
		cabecera.setMembersMargin(10);
		cabecera.setMembers(contLogo, contTitulo, centralInfo, auxiliarInfo);

		// menu principal
		botonMenu = new ToolStripMenuButton("Menú");
		botonMenu.setVisible(false);
		ToolStrip barraMenu = new ToolStrip();
		barraMenu.setWidth100();
		barraMenu.addMember(botonMenu);

		// pestañas
		Label bienvenida = new Label("Seleccione una opción del menú.");
		bienvenida.setAlign(Alignment.CENTER);
		Tab inicio = new Tab("Inicio");
		inicio.setPane(bienvenida);

		tabs = new TabSet();
		tabs.setWidth100();
		tabs.setHeight("*");
		tabs.addTab(inicio);

		// pie de pagina
		pie = new HLayout();
		pie.setWidth100();
		pie.setHeight(28);
		pie.setVisible(false);

		setMembers(cabecera, barraMenu, tabs, pie);
	}

	public void setMenuPrincipal(Menu menu) {
		if (menu == null) {
			botonMenu.setVisible(false);
			return;
		}
		botonMenu.setMenu(menu);
		botonMenu.setVisible(true);
	}

	protected void setLogo(Img logo) {
		contLogo.removeMembers(contLogo.getMembers());
		contLogo.addMember(logo);
		cabecera.setHeight(100);
	}

	protected void setImagenTitulo(Img imagen) {
		contTitulo.removeMembers(contTitulo.getMembers());
		contTitulo.addMember(imagen);
		cabecera.setHeight(100);
	}

	protected void addCentralInfo(Canvas info) {
		centralInfo.addMember(info);
	}

	protected void addAuxiliarInfo(Canvas info) {
		auxiliarInfo.addMember(info);
	}

	protected void setFootComponent(Canvas componente) {
		pie.removeMembers(pie.getMembers());
		pie.addMember(componente);
		pie.setVisible(true);
	}

	/** Abre (o vuelve a mostrar) en su pestaña la pantalla del comando. */
	public void abrirTransaccion(String titulo, String comando) {
		String id = tabsAbiertos.get(comando);
		if (id != null && tabs.getTab(id) != null) {
			tabs.selectTab(id);
			return;
		}
		Canvas pantalla = moduleHolder.getTransactionByCommand(comando);
		if (pantalla == null) {
			SC.warn("La opción \"" + titulo + "\" no está disponible.");
			return;
		}
		id = "plantillaTab" + (++contadorTabs);
		Tab tab = new Tab(titulo);
		tab.setID(id);
		tab.setCanClose(true);
		tab.setPane(pantalla);
		tabs.addTab(tab);
		tabs.selectTab(id);
		tabsAbiertos.put(comando, id);
	}
}
