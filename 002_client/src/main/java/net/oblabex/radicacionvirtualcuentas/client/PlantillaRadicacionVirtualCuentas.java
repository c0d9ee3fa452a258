/*
 * Builds the tab template that frames this application: a footer with a clickable centered label
 * and optional version labels, a header with banner and logo, and an auxiliary area with the
 * process date and an application-properties button that starts hidden. The constructor makes
 * every layout choice once, from AppPropertiesHolder values (versionMostrar, id_mod,
 * remove_header, remove_footer). After construction, callers use the setters to store the company,
 * profile and competence flags and to change the visibility and titles of the buttons built here.
 * getInstance hands out one shared instance, but the public constructor can still create others.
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

public class PlantillaRadicacionVirtualCuentas extends PlantillaTab {

	
	private IButton cambiarperfil;
	private boolean variasCompañias;
	private IButton cambiarCompañia;
	private IButton compañiaUsuario;
	private boolean variosPerfiles;
	/**
	 * Stays false unless the versionMostrar property reads exactly "true". The comparison is
	 * case-sensitive, so "TRUE" leaves the version labels hidden.
	 */
	private boolean mostrarVersion=false;
	
    private boolean variasCompetencias;
    private IButton cambiarCompetencia;
    private IButton competenciaUsuario;
    private IButton verPropiedadesAplicacion;

    private String tipo;
    private IButton botonFechaProceso;
    private int time = 60000;
    private Timer timer;
	
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static PlantillaRadicacionVirtualCuentas instance;
	
public static PlantillaRadicacionVirtualCuentas getInstance(){
	if(instance == null)
		instance = new PlantillaRadicacionVirtualCuentas();
	return instance;
}

	public PlantillaRadicacionVirtualCuentas(){
		super();
		// footer
		HLayout principalPie = new HLayout();	
		
		// label central
		HLayout pie = new HLayout();
		final Label labelCentral = new Label();
		labelCentral.setWidth("50%");
		labelCentral.setAlign(Alignment.CENTER);
		labelCentral.setIcon("buttons/favicon.ico");
		labelCentral.setContents(" Empresa Ejemplo © 2024 ");
		// Clicking the centered footer label opens an external page through Window.open.
		labelCentral.addClickHandler( new ClickHandler() {
			public void onClick(ClickEvent event) {
				Window.open("http://www.empresa-ejemplo.example/", "", "");
			}
		}); 
		
		pie.setAlign(Alignment.CENTER);
		pie.addMember(labelCentral);
		
		//iniciamos datos de las propiedades
		try {
			if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue()!=null) {
				if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue().equals("true")) {
					mostrarVersion  = true;
				}			
			}
			
		}catch (Exception e) {
			System.out.println("No existen variables de manejo versiones.");
		}
		
		
		// With versions shown, the footer has three parts: a 25% left label, the central layout
		// and a 25% right label. Otherwise only the central layout is added.
		if(mostrarVersion) {
			Label labelIzq = new Label();
			labelIzq.setWidth("25%");
			labelIzq.setAlign(Alignment.LEFT);
			labelIzq.setContents(" Versión GWT "+"0.43.1"+" ");

			Label labelDer = new Label();
			labelDer.setWidth("25%");
			labelDer.setAlign(Alignment.RIGHT);
			labelDer.setContents(" Versión PHP "+ AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionPHP").getValue());
			 
			principalPie.addMember(labelIzq);
			principalPie.addMember(pie);
			principalPie.addMember(labelDer);
			principalPie.setLayoutMargin(3);
		}else {
			principalPie.addMember(pie);
		}	

		//Agregamos informacion en el header2
		
		
		compañiaUsuario = new IButton();
		// The company button goes into the central info area. The id_mod block below hides it when
		// id_mod is present.
		addCentralInfo(compañiaUsuario);
		
		
		Img banner = new Img();
		
		// When id_mod is absent, the banner stays an empty, unsized Img and the company button is
		// not hidden here.
		if(AppPropertiesHolder.getInstance().getProperty("id_mod") !=null) {
		
		if(AppPropertiesHolder.getInstance().getProperty("id_mod")=="24") {
			banner = new Img("RADICACION VIRTUAL CUENTAS.png");
		}
		else {
			banner = new Img("RADICACION SERVICIOS PUBLICOS.png");
		}
		
		banner.setWidth(700);
		banner.setHeight(80);
		banner.setMargin(7);
		// Must run after compañiaUsuario is assigned above, because setVisibleCompañia calls the
		// button directly.
		setVisibleCompañia(false);
		}
		

		Img logo = new Img("LogoEmpresa.png");
		logo.setWidth(300);
		logo.setHeight(90);
		
		IButton botonSalir = new IButton("<center>Salir</center>", 
				new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						Window.Location.reload();
					}
				});
		botonSalir.setIcon("./icon/exit.png");
		
		// CONSULTAMOS SI SE DEBE O NO HABILITAR HEADERS / FOOTERS
		
		String remove_header= "0";
		String remove_footer= "0";		
		
		// Banner and logo are set when remove_header is absent or its value is "0". Any other
		// value, such as "1", leaves both out.
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_header") !=null) {
			remove_header= AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_header").getValue();
	
			if(remove_header.equals("0")) {
				setImagenTitulo(banner);
				setLogo(logo);
			}
			
		} else {
			setImagenTitulo(banner);
			setLogo(logo);

		}
		
		// Same rule for the footer: it is set when remove_footer is absent or "0", and left out
		// for any other value.
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_footer") !=null) {
			remove_footer= AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_footer").getValue();
	
			if(remove_footer.equals("0")) {						
				setFootComponent(principalPie);
			}		
		} else {
			setFootComponent(principalPie);
		}	
	
	
		// Created here so that setVisibleCompetencia and setCompetenciaTitulo have a button to act
		// on once the constructor has returned.
		competenciaUsuario = new IButton();
        compañiaUsuario = new IButton();

        // Información de la compañía del usuario» » ...
        if(AppPropertiesHolder.getInstance().getProperty("id_mod") == "25"){
    			addCentralInfo(compañiaUsuario);
    		}
		

        //---------------------------
        // Información auxiliar    »»»
        //---------------------------
        

        // Info fecha de proceso.
        IButton fechaProcesoInfo = FechaProceso.getInstance().getComponent();
        // The process-date button comes from the FechaProceso singleton and is placed in the
        // auxiliary info area.
        addAuxiliarInfo(fechaProcesoInfo);

        
        verPropiedadesAplicacion = new IButton("Propiedades Aplicación", new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking hands the display of the application properties to AppPropertiesHolder.
				AppPropertiesHolder.getInstance().verAplicacionPropiedades();
				
			}
		});
        
		
		// Starts hidden. setVisiblePropiedadesAplicacion is the only shown way to reveal it.
		verPropiedadesAplicacion.setVisible(false);
		addAuxiliarInfo( verPropiedadesAplicacion );
		
	}	
    
    // getters y setters
	public void setVisibleCompañia(boolean visibleCompañia){
		// Changes only the button's visibility. No flag is stored.
		compañiaUsuario.setVisible(visibleCompañia);
	}
	
	public void setCompañiaTitulo(String tituloCompañia){
		// Wraps the title in center tags so the text is centered inside the button.
		compañiaUsuario.setTitle("<center>"+tituloCompañia+"</center>");
	}
    
    public boolean isVariasCompañias() {
        return variasCompañias;
    }

    /**
     * Define si el usuario usuario esta habilitado para cambiar de compañía.
     *
     * @param variasCompañias
     *            el estado.
     */
    public void setVariasCompañias(boolean variasCompañias) {
        // Only stores the flag. Unlike setVariosPerfiles, it changes no widget.
        this.variasCompañias = variasCompañias;
    }
	
    public boolean isVariosPerfiles() {
        return variosPerfiles;
    }

    /**
     * Define si se muestra el botón para cambiar de Perfil.
     *
     * @param variosPerfiles
     *            el estado.
     */
    public void setVariosPerfiles(boolean variosPerfiles) {
        this.variosPerfiles = variosPerfiles;
        // cambiarperfil is not created in the constructor. While it is null, only the flag is
        // stored and no widget changes.
        if (cambiarperfil != null) {
            cambiarperfil.setVisible(variosPerfiles);
        }
    }
    
    public boolean isVariasCompetencias() {
        return variasCompetencias;
    }

    /**
     * Define si el usuario usuario esta habilitado para cambiar de competencia.
     *
     * @param variasCompetencias
     *            el estado.
     */
    public void setVariasCompetencias(boolean variasCompetencias) {
        // Only stores the flag, with no visible effect on the template.
        this.variasCompetencias = variasCompetencias;
    }

    /**
     * Define si la competencia del usuario se verá o no.
     *
     * @param visibleCompetencia
     *            el estado.
     */
    public void setVisibleCompetencia(boolean visibleCompetencia) {
        competenciaUsuario.setVisible(visibleCompetencia);
    }

    /**
     * Define el título del botón que muestra la competencia del usuario.
     *
     * @param tituloCompetencia
     *            el título.
     */
    public void setCompetenciaTitulo(String tituloCompetencia) {
        competenciaUsuario.setTitle("<center>" + tituloCompetencia + "</center>");
    }
	
    public void setVisiblePropiedadesAplicacion(boolean visiblePropiedadesAplicacion) {
    	// verPropiedadesAplicacion is assigned unconditionally in the constructor, so this works
    	// on any constructed instance.
    	verPropiedadesAplicacion.setVisible(visiblePropiedadesAplicacion);
    }
	
}
