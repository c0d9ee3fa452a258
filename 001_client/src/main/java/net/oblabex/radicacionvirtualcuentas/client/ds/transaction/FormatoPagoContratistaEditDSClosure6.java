/*
 * Change handler that enables or disables the planilla number field according to
 * aplica_pension_menor, mirrors that choice into aplica_planilla_aportes and recalculates the
 * form.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;

/**
 * Define el metodo de cambio de estado de Aplica planilla de aportes 
 * saludpension
 */
class FormatoPagoContratistaEditDSClosure6 implements ChangedHandler {
	final FormatoPagoContratistaEditDS editDS;

	FormatoPagoContratistaEditDSClosure6(FormatoPagoContratistaEditDS editDS) {
            this.editDS = editDS;
        }

	public void onChanged( ChangedEvent event ) {
		// The planilla number is cleared on every change, so each toggle forces it to be entered
		// again.
		editDS.numero_planilla.clearValue();
		if ( editDS.aplica_pension_menor.getValue().equals( "true" ) ) {
			editDS.aplica_planilla_aportes.setValue( "true" );
			IntegerRangeValidator validatorRango = new IntegerRangeValidator();
			// The minimum of 10000000 demands an integer of at least eight digits: 9999999 fails
			// and 10000000 passes.
			validatorRango.setMin( 10000000 );
			editDS.numero_planilla.setValidators( validatorRango );
			editDS.numero_planilla.setRequired( true );
			editDS.numero_planilla.setDisabled( false );
		} else {
			editDS.aplica_planilla_aportes.setValue( "false" );
			editDS.numero_planilla.setRequired( false );
			editDS.numero_planilla.setDisabled( true );
		}
		editDS.calcularValores();
	}
}
