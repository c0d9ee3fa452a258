/*
 * Edits ICA tariff records through a compound editor filtered by year, city, CIIU grouping and
 * CIIU activity code, with a hidden field that sends the report title in the criteria. The filter
 * items are created in generarFilterItems, which the superclass must call before inicializar hides
 * the report-name field. The report comes from the datasource's Jasper name, and there is no date
 * filter.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ActividadCiiuDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAgrupCiiu;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;

public class ActividadCiiuTR extends CompoundEditorTR {

	/**
	 * This is a compile-time constant, so it already has its value when generarFilterItems runs
	 * during the superclass constructor, before ordinary field initializers.
	 */
	private final String titulo="Tarifas ICA";
	private CcTextItem nombre_reporte;
	private CcAnho id_anhos;
	private CCCiudad id_ciudad;
	private CcAgrupCiiu id_agrup_ciiu;
	private CcTextItem codigo_ciiu;

	public ActividadCiiuTR() {
		super(ActividadCiiuDS.getInstance());
		inicializar();
	}

	/**
	 * Called after super(), so nombre_reporte must already exist from generarFilterItems;
	 * otherwise setVisible fails on null.
	 */
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton3().setVisible(true);
		nombre_reporte.setVisible(false);
	}

	protected FormItem[] generarFilterItems() {
		//campo oculto que pasa el nombre del reporte en el criterio al datasource
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		id_anhos = new CcAnho();
		id_ciudad = new CCCiudad();
		id_agrup_ciiu= new CcAgrupCiiu();
		codigo_ciiu = new CcTextItem("codigo_ciiu", "Código Actividad CIIU");
		codigo_ciiu.setWidth(150);
		codigo_ciiu.setTextAlign(Alignment.CENTER);
		
		FormItem[] array = { nombre_reporte,id_anhos, id_ciudad,id_agrup_ciiu,codigo_ciiu};
		return array;
	}

	/**
	 * Returning null means this editor has no date-range filter items.
	 */
	protected FormItem[] filterFechas() {

		return null;
	}

	protected String defineServicioJasper() {
		return ActividadCiiuDS.getInstance().JASPER_NAME.toString();
	}
}
