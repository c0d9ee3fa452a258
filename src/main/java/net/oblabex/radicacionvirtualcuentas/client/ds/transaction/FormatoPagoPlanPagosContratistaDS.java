package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

// Clase del modulo que falta en las seis carpetas del primer commit. Sus llamadores
// (DetalleFormatoPagoPlanPagosContratistaTR y su Closure2) usan los Fields y metodos de
// FormatoPagoContratistaDS; es ese mismo origen de datos con su propia instancia, porque
// CabeceraFormatoPagoContratistaTR crea las dos pantallas de detalle a la vez y cada una
// necesita sus propios campos de formulario.

public class FormatoPagoPlanPagosContratistaDS extends FormatoPagoContratistaDS {

	/**
	 * This field is separate from any instance held by the parent class, so this getInstance never
	 * returns the parent's object.
	 */
	private static FormatoPagoPlanPagosContratistaDS instance;

	public static FormatoPagoPlanPagosContratistaDS getInstance(){
		if( instance == null )
			instance = new FormatoPagoPlanPagosContratistaDS(TypeDS.CRUD, "formato_pago_contratista", "formato_pago_contratista");
		return instance;
	}

	public FormatoPagoPlanPagosContratistaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

}
