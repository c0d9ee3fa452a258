/*
 * Builds the stamp-tariff maintenance screen, filtered by year and an Activo/Inactivo
 * multi-select. The visible multi-select drives two hidden items: estado, which holds the Estado
 * code sent with the filter, and estado_nombre, which holds a readable label. A changed handler on
 * the picker keeps them in step with the picked names. A validator and setRequired make at least
 * one choice mandatory. inicializar works on items created by generarFilterItems, so that method
 * must run first.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TarifaEstampillaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;

public class TarifaEstampillaTR extends CompoundEditorTR {

	private final String titulo = "Tarifas Estampillas";
	private CcTextItem nombre_reporte;
	private CcAnho id_anhos;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	/**
	 * getNombre supplies the option labels and the substrings the changed handler searches for.
	 */
	protected enum Estados {
		ACTIVO("Activo"), ANULADO("Inactivo");

		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

	}

	public TarifaEstampillaTR() {
		super(TarifaEstampillaDS.getInstance());
		inicializar();
	}

	/**
	 * Every field used here is assigned only in generarFilterItems, so calling this earlier fails
	 * with a null reference.
	 */
	public void inicializar() {

		setTitulo(titulo);
		setDrag(true);
		getButton3().setVisible(true);
		nombre_reporte.setVisible(false);
		estado_nombre.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);

		// The validator passes only when at least one state is picked; the value argument is
		// ignored.
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};

		estadoCompleto.setValidators(val);

		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// A null value is treated as empty so the contains checks below cannot throw.
				String s = estadoCompleto.getValueAsString();
				if (s == null) s = "";
				if (s.contains(Estados.ACTIVO.getNombre())
						&& s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activo");
				} else if (s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Inactivo");
				} else {
					// With neither name picked, estado is emptied.
					estado.setValue("");
				}
			}
		});

		estadoCompleto.setValues(new String[] { Estados.ACTIVO.getNombre(),
				Estados.ANULADO.getNombre() });

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		id_anhos = new CcAnho();

		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String[] estados = {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};

		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_comp",
				"Activo/Inactivo", estados, null);
		// Each click clears the current selection, so the user picks the states again from empty.
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});

		estadoCompleto.setRequired(true);

		estado = new CcTextItem("estado", "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		FormItem[] items = { nombre_reporte, id_anhos, estado, estadoCompleto,
				estado_nombre };

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {

		return TarifaEstampillaDS.getInstance().JASPER_NAME.toString();
	}

}
