// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.winModal.acciones;

import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/** Ventana para escoger un registro de una grilla; el escogido se entrega a seleccionoRecord. */
public abstract class ModalSelectedGrid implements WinModalAcciones {

	private ListGrid grid;
	private String titulo = "Seleccionar";
	private boolean seleccionObligatoria = false;

	protected ModalSelectedGrid() {
	}

	/** Registro escogido por el usuario. */
	protected abstract void seleccionoRecord(ListGridRecord selectedRecord);

	public void setGrid(ListGrid grid) {
		this.grid = grid;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/** Si es obligatoria no se puede cancelar ni aceptar sin escoger un registro. */
	public void setSeleccionObligatoria(boolean seleccionObligatoria) {
		this.seleccionObligatoria = seleccionObligatoria;
	}

	@Override
	public void postDraw() {
	}

	@Override
	public boolean permiteCancelar() {
		return !seleccionObligatoria;
	}

	@Override
	public void eventoCancelar() {
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		ListGridRecord r = grid != null ? grid.getSelectedRecord() : null;
		if (r == null) {
			if (seleccionObligatoria) {
				SC.say(titulo, "Por favor seleccione un registro.");
				return;
			}
			winModal.winModalDestroy();
			return;
		}
		winModal.winModalDestroy();
		seleccionoRecord(r);
	}

	@Override
	public String defineTituloWinModal() {
		return titulo;
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		VLayout cuerpo = new VLayout();
		cuerpo.setMembersMargin(5);
		if (grid == null) {
			return cuerpo;
		}
		grid.setSelectionType(SelectionStyle.SINGLE);
		if (grid.getTitle() != null) {
			Label texto = new Label(grid.getTitle());
			texto.setHeight(25);
			texto.setWidth(grid.getWidth());
			cuerpo.addMember(texto);
		}
		cuerpo.addMember(grid);
		return cuerpo;
	}
}
