/*
 * Builds the application's tab template and lets other code adjust its header and auxiliary
 * buttons. The constructor assembles everything in one pass: a footer whose central label opens a
 * page in a new window, two version labels on the sides when the "versionMostrar" property is
 * "true", a banner chosen from the "id_mod" property, a logo, the process-date button, and a
 * hidden application-properties button. Setters then toggle visibility and titles of the company,
 * competence and properties buttons. The boolean flags record whether the user has several
 * companies, profiles or competences.
 */
package net.oblabex.radicacionvirtualcuentas.client;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.client.FechaProceso;
import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.tools.AppPropertiesHolder;

public class PlantillaRadicacionVirtualCuentas extends PlantillaTab{

	private IButton cambiarperfil;
	private boolean variasCompañias;
	private IButton cambiarCompañia;
	private IButton compañiaUsuario;
	private boolean variosPerfiles;
	private boolean mostrarVersion = false;
	private boolean variasCompetencias;
	private IButton cambiarCompetencia;
	private IButton competenciaUsuario;
	private IButton verPropiedadesAplicacion;
	private String tipo;
	private IButton botonFechaProceso;
	private int time = 60000;
	private Timer timer;
	private static PlantillaRadicacionVirtualCuentas instance;
	
	/**
	 * Creates the shared template on the first call and returns that same object afterwards; the
	 * constructor is public, so separately built instances are not tracked here.
	 */
	public static PlantillaRadicacionVirtualCuentas getInstance(){
		if( instance == null )
			instance = new PlantillaRadicacionVirtualCuentas();
		return instance;
	}
	
	public PlantillaRadicacionVirtualCuentas(){
		HLayout principalPie 	= new HLayout();
		HLayout pie   			= new HLayout();
		
		
		Label labelCentral = new Label();
		labelCentral.setWidth("50%");
		labelCentral.setAlign(Alignment.CENTER);
		labelCentral.setIcon("buttons/favicon.ico");
		labelCentral.setContents( " Ejemplo Soluciones S.A.S. \u00a9 2017 ");
		labelCentral.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Window.open("http://www.ejemplo.example/", "", "");
			}
		});
		pie.setAlign(Alignment.CENTER);
		pie.addMember(labelCentral);
		
		// Any exception thrown while reading the property is caught, so mostrarVersion keeps its
		// default of false.
		try
		{
			if ( ( (AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue() ) != null )  && ( (AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue()).equals("true" ))  )
				mostrarVersion = true;
		}
		catch (Exception e) {
			System.out.println("No existen variables de manejo versiones.");
		}
		
		// Shown versions give a three-part footer: left label 25%, central pie 50%, right label
		// 25% with the "versionPHP" property value appended.
		if (mostrarVersion)
		{
			Label labelIzq = new Label();
			labelIzq.setWidth("25%");
			labelIzq.setAlign(Alignment.LEFT);
			labelIzq.setContents( " Versión GWT 0.43.1 " );
			Label labelDer = new Label();
			labelDer.setWidth("25%");
			labelDer.setAlign(Alignment.RIGHT);
			labelDer.setContents( " Versión PHP " + AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionPHP").getValue() );
			principalPie.addMember(labelIzq);
			principalPie.addMember(pie);
			principalPie.addMember(labelDer);
			principalPie.setLayoutMargin(3);
		}
		else
			principalPie.addMember(pie);
		
		compañiaUsuario = new IButton();
		this.addCentralInfo(compañiaUsuario);
		
		Img banner = new Img();
		
		// Without an "id_mod" property the banner stays an empty Img; with one, the value is
		// compared with "24" to pick the image, then sized 700 by 80.
		if(AppPropertiesHolder.getInstance().getProperty("id_mod") != null)
		{
	    	    	
	    	if ("24".equals(AppPropertiesHolder.getInstance().getProperty("id_mod")))
	    		banner = new Img("RADICACION VIRTUAL CUENTAS.png");
	    	else
	    		banner = new Img("RADICACION SERVICIOS PUBLICOS.png");
	    	
	    	
	    	
	    	banner.setWidth(700);
	    	banner.setHeight(80);
	    	banner.setMargin(7);
	    	// Hides the company button that was added to the central area above.
	    	setVisibleCompañia(false);
		}
		
		Img logo = new Img(
	    	"LogoEmpresa.png"
					);
		logo.setWidth(300);
		logo.setHeight(90);
		IButton botonSalir = new IButton("<center>Salir</center>", new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				Window.Location.reload();
			}
		});
		botonSalir.setIcon("./icon/exit.png");
		
		setImagenTitulo(banner);
		setLogo( logo );
		setFootComponent( principalPie );
		
		//Agregamos los componentes en las diferentes zonas de la ventana de la plantilla
		competenciaUsuario = new IButton();
		compañiaUsuario = new IButton();
		addCentralInfo(compañiaUsuario);
		
		// The process-date button is taken from the FechaProceso singleton, so this template shows
		// that shared component rather than building its own.
		IButton fechaProcesoInfo = net.oblabex.client.FechaProceso.getInstance().getComponent();
		addAuxiliarInfo(fechaProcesoInfo);
		verPropiedadesAplicacion = new IButton("Propiedades Aplicación", new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				AppPropertiesHolder.getInstance().verAplicacionPropiedades();
			}
		});
		// Starts hidden; only setVisiblePropiedadesAplicacion(true) shows it.
		verPropiedadesAplicacion.setVisible(false);
		addAuxiliarInfo(verPropiedadesAplicacion);
		
	}
	
	
	public void setVisibleCompañia(boolean visibleCompañia) {
		this.compañiaUsuario.setVisible(visibleCompañia);
	}
	
	public void setCompañiaTitulo(String tituloCompañia) {
		// The title is wrapped in center tags so the button renders it centred as HTML; for
		// "Norte" the title becomes "<center>Norte</center>".
		this.compañiaUsuario.setTitle("<center>"+tituloCompañia+"</center>");
	}
	
	public boolean isVariasCompañias() {
		return variasCompañias;
	}

	public void setVariasCompañias(boolean variasCompañias) {
		this.variasCompañias = variasCompañias;
	}

	public boolean isVariosPerfiles() {
		return variosPerfiles;
	}
	
	/**
	 * Stores the flag even when cambiarperfil is null; the button's visibility is only updated
	 * once that field has been set.
	 */
	public void setVariosPerfiles(boolean variosPerfiles) {
		this.variosPerfiles = variosPerfiles;
		if (this.cambiarperfil != null)
			this.cambiarperfil.setVisible(variosPerfiles);
	}
	public boolean isVariasCompetencias() {
		return variasCompetencias;
	}
	
	public void setVariasCompetencias(boolean variasCompetencias) {
		this.variasCompetencias = variasCompetencias;
	}
	
	public void setVisibleCompetencia(boolean visibleCompetencia) {
		this.competenciaUsuario.setVisible(visibleCompetencia);
	}
	
	/**
	 * Same centring wrap as the company title.
	 */
	public void setCompetenciaTitulo(String tituloCompetencia) {
		this.competenciaUsuario.setTitle("<center>"+tituloCompetencia+"</center>");
	}
	
	public void setVisiblePropiedadesAplicacion(boolean visiblePropiedadesAplicacion) {
		this.verPropiedadesAplicacion.setVisible( visiblePropiedadesAplicacion );
	}
	
}
