/*
 * Maps a menu command string to the screen that serves it, for one module of the client. The host
 * reads getCommandAttributeName to learn which menu record attribute holds the command. It then
 * passes that attribute's value to getTransactionByCommand, which builds a fresh Canvas for the
 * matching screen. Parameter tables go through the generic CeBasicTR built on a DS singleton,
 * while the other screens have their own TR class whose getComponent yields the widget. An unknown
 * command yields null, and so does any failure while building, after a warning dialog.
 */
package net.oblabex.radicacionvirtualcuentas.client;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.CeBasicTR;
import net.oblabex.client.MenuRootDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ApoyoSupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ResolNumeracionDianDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoServicioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.CertificadoIngresosRetencionesContraTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeActaInicioTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeActividadesSECOPTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeArchivosObligacionesSIIFTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeBalanceContratoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeBalanceSeguridadSocialTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeCargaMasivaCuentasPagarServiciosTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeCargaMasivaCuentasPagarTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeCargaMasivaPagosSIIFTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeContratoOtraEntidTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeContratosSECOPTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeDetFormatoPagoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeNovedadCesionTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeOrdenPagoSECOPTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeRadicacionesTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InformeSeguridadSocialTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.ActividadCiiuTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.ActualizacionDatosContraTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.AdministrarAdjuntosFormatoPagoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.AprobacionFinancieraTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.AsignarFormatoFinancieraTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.AutorizarFacturaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.CabeceraFormatoPagoContratistaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.CronogramaServicioTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.CuestionarioContratistasTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.DeclaraJuraNovTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.DeclaraOtraEntidTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.DeducidosVoluntariosTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.FirmarFacturaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.FirmarFormatoPagoSupTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.FirmarFormatoPagoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.FondosCatalogoPagoSIIFTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.FormatoActividadesTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.FormatoFacturaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InfActualizacionDatosContraTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InfDeclaraJuraDepTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InfNovProrrogaTerminaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InfNovedadSuspensionTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InfOrdenesPagoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InformeContratistasTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InformeContratoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InformeFormatoPagoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.InformePlanPagosTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.IngresoContratistasTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.NovedadCesionTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.NovedadEmbargoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.NovedadProrrTermiTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.NovedadSupervisorApoyoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.NovedadSuspensionTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ParametrosGeneralesRVCDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.RadicarFormatoFinancieraTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.RegistroActaInicioTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.RegistroContratoTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.RevisionTesoreriaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.RevisionTesoreriaTRR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.TarifaEstampillaTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.TipoDeduccionesFPTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.UsuarioCenOpTR;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.ValidarArchivoTR;

/**
 * Implements the module holder contract with no fields, so each call is independent and every
 * returned screen is newly built; nothing is cached between calls.
 */
public class ModuleHolderRadicacionVirtualCuentas implements
		InterfazModuleHolder {

	/**
	 * Tells the host which attribute of a menu record carries the command. Besides returning the
	 * name, it registers an alternate title on the shared AppPropertiesHolder singleton, so every
	 * call has that side effect.
	 */
	@Override
	public String getCommandAttributeName() {
		// Binds the comando field name to the alternate title "comando" in the application
		// properties; repeated calls set the same pair again.
		AppPropertiesHolder.getInstance().setKeyTituloAlterno(
				MenuRootDS.Fields.comando.toString(), "comando");
		// Returns the enum constant's name, so renaming the comando field in MenuRootDS changes
		// the attribute the host looks up.
		return MenuRootDS.Fields.comando.toString();
	}

	/**
	 * Builds the screen for commandValue by testing it against each known key with
	 * equalsIgnoreCase, so "Supervisor" and "supervisor" pick the same screen. The tests are
	 * separate ifs rather than an else-if chain, so every comparison runs even after a match. The
	 * keys are all distinct, but if a duplicate key were added, both screens would be built and
	 * the last matching block would win. An unmatched value returns null without any message.
	 */
	@Override
	public Canvas getTransactionByCommand(String commandValue) {
		// Stays null unless a block matches; it is also the value returned for an unknown command.
		Canvas res = null;
		// The try covers the comparisons and every constructor and getComponent call, so a failure
		// in any screen's setup becomes a warning and a null result instead of escaping to the
		// caller. A null commandValue also ends up in the catch, because the first
		// equalsIgnoreCase call is made on it and throws.
		try {
			// Parameter screens like this one are generic CeBasicTR editors over a DS singleton,
			// and only the two boolean flags vary between them. The flags are true,false here and
			// for the two supervisor tables, and true,true for tipo_condic_depend, resol_doc_sop
			// and param_tipo_servicio.
			if (commandValue.equalsIgnoreCase("param_gen_rvc")) {
				res = new CeBasicTR(ParametrosGeneralesRVCDS.getInstance(), true, false).getComponent();
			}
			if (commandValue.equalsIgnoreCase("supervisor")) {
				res = new CeBasicTR(SupervisorDS.getInstance(), true,false).getComponent();
			}
			if (commandValue.equalsIgnoreCase("apoyo_supervisor")) {
				res = new CeBasicTR(ApoyoSupervisorDS.getInstance(), true,false).getComponent();

			}

			// Same CeBasicTR path as above, but with the second flag set to true.
			if (commandValue.equalsIgnoreCase("tipo_condic_depend")) {
				res = new CeBasicTR(TipoCondicDependDS.getInstance(), true, true).getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("resol_doc_sop")) {
				res = new CeBasicTR(ResolNumeracionDianDS.getInstance(), true,true).getComponent();
			}		
			
			// From here on, most commands build their own TR class with a no-argument constructor
			// and take its getComponent result as the screen.
			if (commandValue.equalsIgnoreCase("actividad_ciiu")) {
				res = new ActividadCiiuTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("tarifa_estampilla")) {
				res = new TarifaEstampillaTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("validar_archivo")) {
				res = new ValidarArchivoTR().getComponent();
			}

			if (commandValue.equalsIgnoreCase("fondos_cat_pago_siif")) {
				res = new FondosCatalogoPagoSIIFTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("tipo_deduc_fp")) {
				res = new TipoDeduccionesFPTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("ingreso_contratista")) {
				res = new IngresoContratistasTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("registro_contrato")) {
				res = new RegistroContratoTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("inf_registro_acta_inicio")) {
				res = new RegistroActaInicioTR().getComponent();
			}				
			
			// InformeActaInicioTR is also reached from inf_consulta_acta_inicio with the argument
			// 1; the integer passed to the constructor is the only difference between the two
			// entries.
			if (commandValue.equalsIgnoreCase("inf_aut_acta_inicio")) {
				res = new InformeActaInicioTR(3).getComponent();				
			}

			if (commandValue.equalsIgnoreCase("admin_super_apoyo")) {
				res = new NovedadSupervisorApoyoTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("nov_prorroga_termina")) {
				res = new NovedadProrrTermiTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("nov_cesion")) {
				res = new NovedadCesionTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("nov_ces_sus")) {
				res = new NovedadSuspensionTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("nov_embargo")) {
				res = new NovedadEmbargoTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("declara_jura_depen")) {
				res = new DeclaraJuraNovTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("declara_otra_entid")) {
				res = new DeclaraOtraEntidTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("deducido_voluntario")) {
				res = new DeducidosVoluntariosTR().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("actualiza_datos")) {
				res = new ActualizacionDatosContraTR().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("formato_pago_contratista")) {
				res = new CabeceraFormatoPagoContratistaTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("formato_actividades")) {
				res = new FormatoActividadesTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("adm_adj_formato_pago")) {
				res = new AdministrarAdjuntosFormatoPagoTR().getComponent();
			}					
			
			// firmar_formato_conta and firmar_formato_apoyo share FirmarFormatoPagoTR and differ
			// only in the integer 1 or 2. firmar_formato_super uses a separate class,
			// FirmarFormatoPagoSupTR, with 3.
			if (commandValue.equalsIgnoreCase("firmar_formato_conta")) {
				res = new FirmarFormatoPagoTR(1).getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("firmar_formato_apoyo")) {
				res = new FirmarFormatoPagoTR(2).getComponent();
			}						
			
			if (commandValue.equalsIgnoreCase("firmar_formato_super")) {
				res = new FirmarFormatoPagoSupTR(3).getComponent();
			}	

			if (commandValue.equalsIgnoreCase("inf_det_formato_pago")) {
				res = new InformeDetFormatoPagoTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("asignar_formato")) {
				res = new AsignarFormatoFinancieraTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("radicar_formato")) {
				res = new RadicarFormatoFinancieraTR().getComponent();
			}					
			
			// revision_financiera builds RevisionTesoreriaTR, which is a different class from the
			// RevisionTesoreriaTRR that rev_tes builds further down.
			if (commandValue.equalsIgnoreCase("revision_financiera")) {
				res = new RevisionTesoreriaTR().getComponent();
			}						
			
			if (commandValue.equalsIgnoreCase("inf_nov_prorroga_termina")) {
				res = new InfNovProrrogaTerminaTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("inf_nov_cesion")) {
				res = new InformeNovedadCesionTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("inf_nov_ces_sus")) {
				res = new InfNovedadSuspensionTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("inf_contratista")) {
				res = new InformeContratistasTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("inf_contrato")) {
				res = new InformeContratoTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("inf_contrato_otra_entid")) {
				res = new InformeContratoOtraEntidTR().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("inf_list_act_datos_contra")) {
				res = new InfActualizacionDatosContraTR().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("inf_declara_depen")) {
				res = new InfDeclaraJuraDepTR().getComponent();
			}							
			
			if (commandValue.equalsIgnoreCase("inf_estado_formato_pago")) {
				res = new InformeFormatoPagoTR().getComponent();
			}	

			// Second entry for InformeActaInicioTR, passing 1 instead of the 3 used by
			// inf_aut_acta_inicio.
			if (commandValue.equalsIgnoreCase("inf_consulta_acta_inicio")) {
				res = new InformeActaInicioTR(1).getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("inf_radicar")) {
				res = new InformeRadicacionesTR().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("inf_contratos_secop")) {
				res = new InformeContratosSECOPTR().getComponent();
			}						
			
			if (commandValue.equalsIgnoreCase("inf_actividades_secop")) {
				res = new InformeActividadesSECOPTR().getComponent();
			}	
			
			if (commandValue.equalsIgnoreCase("inf_contra_activid_secop")) {
				res = new InformeOrdenPagoSECOPTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("inf_seguridad_soc")) {
				res = new InformeSeguridadSocialTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("inf_plan_pagos")) {
				res = new InformePlanPagosTR().getComponent();
			}						
			
			// cgmv_inf_cuenta_pagar and cgmv_inf_cuenta_pagar_sp are separate keys because
			// equalsIgnoreCase compares whole strings. The shorter key does not match the longer
			// one, and each maps to its own class.
			if (commandValue.equalsIgnoreCase("cgmv_inf_cuenta_pagar")) {
				res = new InformeCargaMasivaCuentasPagarTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("cgmv_inf_obligaciones")) {
				res = new InformeArchivosObligacionesSIIFTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("cgmv_inf_orden_pagos")) {
				res = new InformeCargaMasivaPagosSIIFTR().getComponent();
			}						

			// InformeBalanceContratoTR serves both inf_balance_contrato with 1 and
			// inf_balance_contrato_aut with 3.
			if (commandValue.equalsIgnoreCase("inf_balance_contrato")) {
				res = new InformeBalanceContratoTR(1).getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("inf_balance_contrato_aut")) {
				res = new InformeBalanceContratoTR(3).getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("inf_balance_segur_social")) {				
				res = new InformeBalanceSeguridadSocialTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("cuestionario_1273_2018")) {				
				res = new CuestionarioContratistasTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("inf_ing_reten")) {				
				res = new CertificadoIngresosRetencionesContraTR().getComponent();
			}	

			// Another CeBasicTR parameter editor, placed among the later commands, again with both
			// flags true.
			if (commandValue.equalsIgnoreCase("param_tipo_servicio")) {				
				res = new CeBasicTR(TipoServicioDS.getInstance(), true, true).getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("param_usu_cent_ope")) {				
				res = new UsuarioCenOpTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("cronograma_servicio")) {				
				res = new CronogramaServicioTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("fact_serv_publi")) {				
				res = new FormatoFacturaTR().getComponent();
			}						
			
			if (commandValue.equalsIgnoreCase("fir_fact_serv_publi")) {				
				res = new FirmarFacturaTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("aut_fact_serv_publi")) {				
				res = new AutorizarFacturaTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("aprob_finan")) {				
				res = new AprobacionFinancieraTR().getComponent();
			}				
			
			// rev_tes maps to RevisionTesoreriaTRR, a different class from the RevisionTesoreriaTR
			// used for revision_financiera.
			if (commandValue.equalsIgnoreCase("rev_tes")) {				
				res = new RevisionTesoreriaTRR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("inf_orden_pago")) {				
				res = new InfOrdenesPagoTR().getComponent();
			}						

			if (commandValue.equalsIgnoreCase("cgmv_inf_cuenta_pagar_sp")) {				
				res = new InformeCargaMasivaCuentasPagarServiciosTR().getComponent();
			}									
			
			
			
		} catch (Exception e) {
			// Shows the exception's localized message in a SmartGWT warning dialog; the caller
			// only sees null and never receives the exception.
			SC.warn(e.getLocalizedMessage());
			// Resets the result so that a failure always returns null, whatever was assigned
			// before the exception.
			res = null;
		}
		// Either the single matching screen, or null for an unknown command or a caught failure.
		return res;
	}

}
