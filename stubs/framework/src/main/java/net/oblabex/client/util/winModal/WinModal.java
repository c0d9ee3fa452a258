// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.winModal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.LayoutSpacer;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 * Ventana modal cuyo titulo, cuerpo y botones Aceptar/Cancelar los define un WinModalAcciones.
 * Cada iniciarWinModal() crea y muestra una ventana nueva.
 */
public class WinModal {

	private WinModalAcciones winModalAcciones;
	private Window window;
	private boolean destruida = true;

	private int width = 500;
	private int height = 300;
	private Alignment align = Alignment.CENTER;
	private String espacioTop;
	private String espacioBottom;
	private String tituloBotonOK = "Aceptar";
	private boolean verBotones = true;
	private boolean verCerrar = true;

	public WinModal() {
	}

	public void setWinModalAcciones(WinModalAcciones winModalAcciones) {
		this.winModalAcciones = winModalAcciones;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Alineacion del cuerpo y de los botones. */
	public void setAlign(Alignment align) {
		this.align = align;
	}

	/** Espacio sobre el cuerpo (tamaño CSS, p. ej. "5%"). */
	public void setEspacioTop(String espacioTop) {
		this.espacioTop = espacioTop;
	}

	/** Espacio bajo el cuerpo (tamaño CSS, p. ej. "5%"). */
	public void setEspacioBottom(String espacioBottom) {
		this.espacioBottom = espacioBottom;
	}

	public void setTituloBotonOK(String tituloBotonOK) {
		this.tituloBotonOK = tituloBotonOK;
	}

	/** Muestra u oculta los botones Aceptar/Cancelar. */
	public void setVerBotones(boolean verBotones) {
		this.verBotones = verBotones;
	}

	/** Muestra u oculta el boton cerrar (X) de la ventana. */
	public void verBotonCerrar(boolean verCerrar) {
		this.verCerrar = verCerrar;
	}

	/** Ventana mostrada por el ultimo iniciarWinModal() (null antes). */
	public Window getWindow() {
		return window;
	}

	/** Crea y muestra la ventana modal. */
	public void iniciarWinModal() {
		final WinModalAcciones acciones = winModalAcciones;
		if (acciones == null) {
			return;
		}
		winModalDestroy();
		window = new Window() {
			@Override
			protected void onDestroy() {
				destruida = true;
			}
		};
		destruida = false;
		window.setWidth(width);
		window.setHeight(height);
		window.setTitle(acciones.defineTituloWinModal());
		window.setIsModal(true);
		window.setShowModalMask(true);
		window.setAutoCenter(true);
		window.setShowMinimizeButton(false);
		window.setCanDragResize(true);
		window.setShowCloseButton(verCerrar && acciones.permiteCancelar());
		window.addCloseClickHandler(new CloseClickHandler() {
			@Override
			public void onCloseClick(CloseClickEvent event) {
				cancelar(acciones);
			}
		});

		VLayout contenido = new VLayout();
		contenido.setWidth100();
		contenido.setHeight100();
		contenido.setMembersMargin(5);
		contenido.setPadding(5);
		contenido.setDefaultLayoutAlign(align);
		if (espacioTop != null) {
			LayoutSpacer arriba = new LayoutSpacer();
			arriba.setHeight(espacioTop);
			contenido.addMember(arriba);
		}
		Canvas cuerpo = acciones.defineCuerpoWinModal();
		if (cuerpo != null) {
			contenido.addMember(cuerpo);
		}
		if (espacioBottom != null) {
			LayoutSpacer abajo = new LayoutSpacer();
			abajo.setHeight(espacioBottom);
			contenido.addMember(abajo);
		}
		if (verBotones) {
			HLayout botones = new HLayout();
			botones.setHeight(30);
			botones.setWidth100();
			botones.setMembersMargin(10);
			botones.setAlign(align);
			IButton aceptar = new IButton(tituloBotonOK);
			aceptar.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					acciones.eventoAceptar(WinModal.this);
				}
			});
			botones.addMember(aceptar);
			if (acciones.permiteCancelar()) {
				IButton cancelar = new IButton("Cancelar");
				cancelar.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						cancelar(acciones);
					}
				});
				botones.addMember(cancelar);
			}
			contenido.addMember(botones);
		}
		window.addItem(contenido);
		window.show();
		acciones.postDraw();
	}

	/** Cierra y destruye la ventana si esta abierta. */
	public void winModalDestroy() {
		if (window != null && !destruida) {
			window.destroy();
		}
	}

	private void cancelar(WinModalAcciones acciones) {
		acciones.eventoCancelar();
		winModalDestroy();
	}
}
