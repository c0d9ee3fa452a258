/*
 * Handles the answer to a lookup of earlier payments for a contract and fills the shared
 * payment-detail form from it. When the lookup returns rows, it hands them to genFormatoPagoDos
 * and recalculates. When it returns none, the payment is the first one: it works out the start and
 * end dates from the contract record and the cession dates held on detalle, sets the amount and
 * locks those fields. It then starts two chained fetches on ListaComisionesFormPagoDS, the second
 * of which fills the commission fields, and without waiting for them prorates the amount by days,
 * sets the contribution fields from the current period and recalculates. All state is read from
 * and written to the detalle object reached through handlers.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

/**
 * Callback for a DataSource fetch that decides between a later payment and a first payment;
 * everything it changes lives on handlers.detalle, so it depends on getRecordItem returning the
 * selected contract record.
 */
class DetalleFormatoPagoContratistaTRClosure2x1 implements DSCallback {
    /**
     * Enclosing handler object; only its detalle field is used here, for both the form and the
     * working dates and flags.
     */
    final DetalleFormatoPagoContratistaTRClosure2 handlers;
    DetalleFormatoPagoContratistaTRClosure2x1( DetalleFormatoPagoContratistaTRClosure2 handlers ) {
        this.handlers = handlers;
    }

    /**
     * Does nothing at all when the status is not success: no error is shown and the form is left
     * untouched.
     */
    public void execute( com.smartgwt.client.data.DSResponse response, Object rawData, com.smartgwt.client.data.DSRequest request ) {
        if( response.getStatus() == DSResponse.STATUS_SUCCESS ) {
            // The number of rows decides the branch: any row means payments already exist for this
            // contract, and no rows means this is payment number one.
            Record[ ] datos = response.getData();
            // si retorna algo es por qué no es el primer
            // pago
            if( datos.length > 0 ) {

                DetalleFormatoPagoContratistaTR.console( "genFormatoPagoDos" );
                DetalleFormatoPagoContratistaTR.console( datos );
                // Starts from the first returned row (index 0); calcularValores then recomputes
                // the totals from whatever genFormatoPagoDos put in the form.
                handlers.detalle.genFormatoPagoDos( datos, 0 );
                handlers.detalle.calcularValores();
            } else {// es el pago
                    // inicial.
                DetalleFormatoPagoContratistaTR.console( "primer pago" );

                // Double.parseDouble throws when the attribute is null or not numeric, so the
                // record must carry both amounts as parseable text before this branch runs.
                double valor_mensual = Double.parseDouble( handlers.detalle.getRecordItem( )
                        .getAttributeAsString( "valor_mensualizado" ) );
                // A first-payment value of exactly zero means "none given". That exact test is
                // used twice below, to choose which amount is shown and whether to prorate by
                // days.
                double valor_primer_pago = Double.parseDouble( handlers.detalle.getRecordItem( )
                        .getAttributeAsString( "valor_primer_pago" ) );

                // The form field, the numero_pago counter and set_primer_pago are all set to 1, so
                // later calls such as cantidad_dias see this as the first payment.
                handlers.detalle.num_pago.setValue( 1 );
                handlers.detalle.numero_pago = 1;
                handlers.detalle.set_primer_pago( 1 );
                // Both the contract start and the payment start begin as the record's fecha_ini.
                // They may be replaced below by the cession start.
                handlers.detalle.fecha_ini = handlers.detalle.getRecordItem( )
                        .getAttributeAsDate( "fecha_ini" );
                handlers.detalle.fecha_ini_pago = handlers.detalle.getRecordItem( )
                        .getAttributeAsDate( "fecha_ini" );

                // Cession handling only applies when a cession start exists. Without one, the
                // contract start is kept as the payment start.
                if( handlers.detalle.fecha_inicio_cesion_ini != null ) {
                    DetalleFormatoPagoContratistaTR.console( "fecha_ini:" );
                    DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_ini );
                    DetalleFormatoPagoContratistaTR.console( "fecha_inicio_cesion_ini" );
                    DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_inicio_cesion_ini );

                    // The cession start must fall strictly after the contract start and strictly
                    // before the contract's fecha_fin. If fecha_fin is missing from the record,
                    // compareTo is handed null and fails.
                    if( handlers.detalle.fecha_inicio_cesion_ini
                            .compareTo( handlers.detalle.fecha_ini ) > 0
                            && handlers.detalle.fecha_inicio_cesion_ini
                                    .compareTo( handlers.detalle.getRecordItem( )
                                            .getAttributeAsDate(
                                                    ContratoDS.Fields.fecha_fin.toString( ) ) ) < 0 // poner
                                                                                                    // fecha
                                                                                                    // de
                                                                                                    // fin
                                                                                                    // de
                                                                                                    // contrato
                    ) {// la fecha de inicio de la
                       // cesión está entre el
                       // inicio original y el fin
                       // de contrato

                        Date fecha_ini_final_mes = CalendarUtil.copyDate( handlers.detalle.fecha_ini );
                        // Works on a copy, so that fecha_ini is not changed here; the return value
                        // is ignored and only the copy is passed.
                        DateToolSH.getLastOfMonth( fecha_ini_final_mes );

                        // If the cession starts before the end of the first month, it is adopted
                        // only when there is no cession end or the cession start is earlier than
                        // the cession end. If it starts on or after that month end, it is adopted
                        // unconditionally.
                        if( handlers.detalle.fecha_inicio_cesion_ini
                                .compareTo( fecha_ini_final_mes ) < 0 ) {

                            if( handlers.detalle.fecha_inicio_cesion_ter != null ) {
                                // If the cession start is on or after the cession end, neither
                                // date is changed and the contract start stays.
                                if( handlers.detalle.fecha_inicio_cesion_ini
                                        .compareTo( handlers.detalle.fecha_inicio_cesion_ter ) < 0 ) { // la
                                                                                                       // primera
                                                                                                       // quincena
                                                                                                       // corre
                                                                                                       // deste
                                                                                                       // la
                                                                                                       // ini
                                                                                                       // a
                                                                                                       // la
                                                                                                       // ini
                                    // copie la ini al ini
                                    handlers.detalle.fecha_ini = CalendarUtil
                                            .copyDate( handlers.detalle.fecha_inicio_cesion_ini );
                                    // Each date gets its own copy, so that a later in-place change
                                    // to fecha_ini does not also move fecha_ini_pago.
                                    handlers.detalle.fecha_ini_pago = CalendarUtil
                                            .copyDate( handlers.detalle.fecha_inicio_cesion_ini );
                                    DetalleFormatoPagoContratistaTR
                                            .console( "copiada fecha_inicio_cesion_ini a fecha_ini_pago" );
                                }
                            } else {
                                // copie la ini al ini
                                handlers.detalle.fecha_ini = CalendarUtil
                                        .copyDate( handlers.detalle.fecha_inicio_cesion_ini );
                                // Same adoption as above, used when no cession end is recorded.
                                handlers.detalle.fecha_ini_pago = CalendarUtil
                                        .copyDate( handlers.detalle.fecha_inicio_cesion_ini );
                                DetalleFormatoPagoContratistaTR
                                        .console( "copiada fecha_inicio_cesion_ini a fecha_ini_pago" );
                            }

                        } else {
                            // copie la ini al ini
                            handlers.detalle.fecha_ini = CalendarUtil
                                    .copyDate( handlers.detalle.fecha_inicio_cesion_ini );
                            // Reached when the cession starts on or after the month end computed
                            // from the contract start.
                            handlers.detalle.fecha_ini_pago = CalendarUtil
                                    .copyDate( handlers.detalle.fecha_inicio_cesion_ini );
                            DetalleFormatoPagoContratistaTR
                                    .console( "copiada fecha_inicio_cesion_ini a fecha_ini_pago" );
                        }

                    }
                }
                DetalleFormatoPagoContratistaTR.console( "fecha_ini:" );
                DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_ini );
                DetalleFormatoPagoContratistaTR.console( "fecha_ini_pago:" );
                DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_ini_pago );

                // Keeps the chosen start date before fecha_ini is turned into a month end below.
                // The cession-end test compares against this saved copy.
                Date fecha_ini_inicial_mes = CalendarUtil.copyDate( handlers.detalle.fecha_ini );
                // The form's start field shows the chosen start date. fecha_ini_pago keeps that
                // start for the day count further down.
                handlers.detalle.getFilterForm( ).getField( "fecha_ini_pago" )
                        .setValue( handlers.detalle.fecha_ini );
                // From here on fecha_ini is handled as the end of the period: it is passed to the
                // month-end helper, then compared with the cession end and the contract end.
                DateToolSH.getLastOfMonth( handlers.detalle.fecha_ini );
                DetalleFormatoPagoContratistaTR
                        .console( "fecha_ini_pago Post getLastOfMonth on fecha_ini:" );
                // Next, a cession end replaces fecha_ini as the period end only when it lies after
                // the saved start, before the contract end and before the month end. It must also
                // be after the cession start when one exists. In that case the cession-end object
                // itself is assigned, not a copy.
                DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_ini_pago );

                // Fecha fin Pago
                if( handlers.detalle.fecha_inicio_cesion_ter != null && // si
                                                                       // existe
                        handlers.detalle.fecha_inicio_cesion_ter
                                .compareTo( fecha_ini_inicial_mes ) > 0 && // y
                                                                           // está
                                                                           // entre
                                                                           // la
                                                                           // fecha
                                                                           // de
                                                                           // inicio
                                                                           // y
                                                                           // el
                                                                           // fin
                                                                           // del
                                                                           // contrato
                        handlers.detalle.fecha_inicio_cesion_ter
                                .compareTo( handlers.detalle.getRecordItem( ).getAttributeAsDate(
                                        ContratoDS.Fields.fecha_fin.toString( ) ) ) < 0
                        && handlers.detalle.fecha_inicio_cesion_ter.compareTo(
                                handlers.detalle.fecha_ini ) < 0 ) {// y antes
                                                                    // de que se
                                                                    // acabe la
                                                                    // mensualidad

                    if( handlers.detalle.fecha_inicio_cesion_ini != null ) {
                        // si la ini existe y la ter es mayor a esta
                        if( handlers.detalle.fecha_inicio_cesion_ter
                                .compareTo( handlers.detalle.fecha_inicio_cesion_ini ) > 0 )
                            // copio el ter a la fecha fin
                            handlers.detalle.fecha_ini = handlers.detalle.fecha_inicio_cesion_ter;

                    } else {// no existe la fecha inicio de la ter,
                        // copiamos en la de fin.
                        handlers.detalle.fecha_ini = handlers.detalle.fecha_inicio_cesion_ter;
                    }

                }

                // A period end on or past the contract's fecha_fin makes this the last payment,
                // and the contract end becomes the end date. Otherwise the period end computed
                // above is used and the payment is not the last.
                if( handlers.detalle.fecha_ini
                        .compareTo( handlers.detalle.getRecordItem( )
                                .getAttributeAsDate( ContratoDS.Fields.fecha_fin.toString( ) ) ) >= 0 ) {
                    // fecha_fin, the form field and fecha_fin_pago all take the contract end.
                    // ultimo_pago = 1 is then applied through set_ultimo_pago.
                    handlers.detalle.fecha_fin = handlers.detalle.getRecordItem( )
                            .getAttributeAsDate( ContratoDS.Fields.fecha_fin.toString( ) );
                    handlers.detalle.getFilterForm( ).getField( "fecha_fin_pago" )
                            .setValue( handlers.detalle.getRecordItem( ).getAttributeAsDate(
                                    ContratoDS.Fields.fecha_fin.toString( ) ) );
                    handlers.detalle.fecha_fin_pago = handlers.detalle.getRecordItem( )
                            .getAttributeAsDate( ContratoDS.Fields.fecha_fin.toString( ) );
                    handlers.detalle.ultimo_pago = 1;
                    handlers.detalle.set_ultimo_pago( );
                } else {
                    // fecha_fin_pago is given the same Date object as fecha_fin and fecha_ini
                    // here.
                    handlers.detalle.fecha_fin = handlers.detalle.fecha_ini;
                    handlers.detalle.getFilterForm( ).getField( "fecha_fin_pago" )
                            .setValue( handlers.detalle.fecha_ini );
                    handlers.detalle.fecha_fin_pago = handlers.detalle.fecha_fin;
                    // ultimo_pago = 0 marks a non-final payment. The same value is sent in the
                    // commission fetch criteria below.
                    handlers.detalle.ultimo_pago = 0;
                    handlers.detalle.set_ultimo_pago( );
                }

                // Shows the monthly amount when no first-payment value is given, otherwise the
                // first-payment value. The monthly amount may be replaced further down by a
                // prorated value.
                if( valor_primer_pago == 0.00 ) {
                    handlers.detalle.getFilterForm( ).getField( "valor_mensual" )
                            .setValue( valor_mensual );
                } else {
                    // valor primer pago existente da valor a
                    // primer pago.
                    handlers.detalle.getFilterForm( ).getField( "valor_mensual" )
                            .setValue( valor_primer_pago );
                }

                // Locks the payment number, both dates and the amount, so the user cannot edit
                // what was derived above.
                handlers.detalle.num_pago.setDisabled( true );
                handlers.detalle.getFilterForm( ).getField( "fecha_ini_pago" ).setDisabled( true );
                handlers.detalle.getFilterForm( ).getField( "fecha_fin_pago" ).setDisabled( true );
                handlers.detalle.getFilterForm( ).getField( "valor_mensual" ).setDisabled( true );

                // Criteria for the first commission lookup: the contractor's document number, the
                // two dates formatted by DateToolSH, and the last-payment flag.
                Criteria criteria = new Criteria( );
                criteria.setAttribute( "nitocc",
                        handlers.detalle.getRecordItem( ).getAttributeAsString( "num_doc" ) );
                criteria.setAttribute( "fecha_ini",
                        DateToolSH.formatDate( handlers.detalle.fecha_ini ) );
                criteria.setAttribute( "fecha_fin",
                        DateToolSH.formatDate( handlers.detalle.fecha_fin_pago ) );
                criteria.setAttribute( "ultimo_pago", handlers.detalle.ultimo_pago );

                // This fetch and the one nested in it complete through callbacks. The day count
                // below is not inside them, so it does not use their results.
                ListaComisionesFormPagoDS.getInstance( ).fetchData( criteria, new DSCallback( ) {

                    // Only the status of this first response is used; its rows are not read.
                    @Override public void execute( DSResponse response, Object rawData, DSRequest request ) {
                        // Any non-zero status shows the error window and calls
                        // eventoVolverTransaction. The second lookup is then never made.
                        if( response.getStatus( ) != 0 ) {
                            WinModalError.mostrarMensaje( response, rawData, request );
                            // eventoVolverTransaction is the only call this callback makes after a
                            // failed first lookup.
                            handlers.detalle.eventoVolverTransaction( );
                        } else {
                            // buscamos la comision si tiene
                            Criteria criteria = new Criteria( );
                            // The second lookup repeats the first criteria and adds id_contrato
                            // and id_contratista taken from the same record.
                            criteria.setAttribute( "nitocc", handlers.detalle.getRecordItem( )
                                    .getAttributeAsString( "num_doc" ) );
                            criteria.setAttribute( "fecha_ini",
                                    DateToolSH.formatDate( handlers.detalle.fecha_ini ) );
                            criteria.setAttribute( "fecha_fin",
                                    DateToolSH.formatDate( handlers.detalle.fecha_fin_pago ) );
                            criteria.setAttribute( "id_contrato", handlers.detalle.getRecordItem( )
                                    .getAttributeAsString( "id_contrato" ) );
                            criteria.setAttribute( "id_contratista",
                                    handlers.detalle.getRecordItem( )
                                            .getAttributeAsString( "id_contratista" ) );
                            criteria.setAttribute( "ultimo_pago", handlers.detalle.ultimo_pago );

                            // Only this second response fills the commission fields.
                            ListaComisionesFormPagoDS.getInstance( ).fetchData( criteria,
                                    new DSCallback( ) {

                                        @Override public void execute( DSResponse response,
                                                Object rawData, DSRequest request ) {
                                            // A failed second lookup shows the error but leaves
                                            // the commission fields as they were, and
                                            // calcularValores is not called from here.
                                            if( response.getStatus( ) != 0 ) {
                                                WinModalError.mostrarMensaje( response, rawData,
                                                        request );
                                            } else {
                                                // valor sums the commission amounts. texto builds
                                                // one string with a block per commission. tag is
                                                // false only until the first block, so the "@"
                                                // separator goes between blocks and never in front
                                                // of the first.
                                                double valor = 0;
                                                String texto = "";
                                                boolean tag = false;
                                                String texto1 = "@";
                                                String texto2 = ";";

                                                // Puts 0 in an empty amount field before the totals
                                                // are recomputed.
                                                if( handlers.detalle.getFilterForm( )
                                                        .getField( "valor_mensual" ).getValue( ) == null ) {
                                                    handlers.detalle.getFilterForm( )
                                                            .getField( "valor_mensual" )
                                                            .setValue( 0 );
                                                }

                                                // With no rows the loop is skipped, so valor stays 0
                                                // and texto stays an empty string.
                                                for( Record item : response.getData( ) ) {
                                                    if( tag )
                                                        texto += texto1;
                                                    else
                                                        tag = true;

                                                    // Each row's valor must parse as a number. A null or
                                                    // non-numeric value throws and stops the whole
                                                    // update.
                                                    valor += Double.parseDouble(
                                                            item.getAttributeAsString(
                                                                    ListaComisionesFormPagoDS.Fields.valor
                                                                            .toString( ) ) );

                                                    // Each block lists sgr, id_rp_comis, id_vigencia,
                                                    // vigencia, resolucion and valor, separated by ";".
                                                    // For example, two rows with values 100 and 50 give
                                                    // "s1;r1;v1;g1;res1;100@s2;r2;v2;g2;res2;50" and
                                                    // valor 150.
                                                    texto += item.getAttributeAsString(
                                                            ListaComisionesFormPagoDS.Fields.sgr.toString( ) )
                                                            + texto2
                                                            + item.getAttributeAsString(
                                                                    ListaComisionesFormPagoDS.Fields.id_rp_comis
                                                                            .toString( ) )
                                                            + texto2
                                                            + item.getAttributeAsString(
                                                                    ListaComisionesFormPagoDS.Fields.id_vigencia
                                                                            .toString( ) )
                                                            + texto2
                                                            + item.getAttributeAsString(
                                                                    ListaComisionesFormPagoDS.Fields.vigencia
                                                                            .toString( ) )
                                                            + texto2
                                                            + item.getAttributeAsString(
                                                                    ListaComisionesFormPagoDS.Fields.resolucion
                                                                            .toString( ) )
                                                            + texto2
                                                            + item.getAttributeAsString(
                                                                    ListaComisionesFormPagoDS.Fields.valor
                                                                            .toString( ) );
                                                }
                                                // Rounds the sum to a whole number, so 150.6 becomes
                                                // 151.
                                                valor = Math.round( valor );
                                                // The rounded total goes to valor_comisiones and the
                                                // joined text goes to comision_form_pago.
                                                handlers.detalle.getFilterForm( )
                                                        .getField( "valor_comisiones" )
                                                        .setValue( valor );

                                                handlers.detalle.getFilterForm( )
                                                        .getField( "comision_form_pago" )
                                                        .setValue( texto );

                                                // Both derived commission fields are cleared first,
                                                // so values left from an earlier lookup do not carry
                                                // over. The total is then copied into
                                                // valor_ing_comisiones, and iva_comisiones stays
                                                // empty.
                                                handlers.detalle.getFilterForm( )
                                                        .getField( "valor_ing_comisiones" )
                                                        .clearValue( );

                                                handlers.detalle.getFilterForm( )
                                                        .getField( "iva_comisiones" ).clearValue( );

                                                // valor_comisiones was just set to a number, so this
                                                // copy goes ahead.
                                                if( handlers.detalle.getFilterForm( )
                                                        .getField( "valor_comisiones" ).getValue( ) != null )
                                                    handlers.detalle.getFilterForm( )
                                                            .getField( "valor_ing_comisiones" )
                                                            .setValue( handlers.detalle
                                                                    .getFilterForm( )
                                                                    .getField( "valor_comisiones" )
                                                                    .getValue( ) );

                                                // Recalculates after the commission fields are
                                                // filled, so the totals include them.
                                                handlers.detalle.calcularValores( );
                                            }
                                        }
                                    } );
                            // Runs as soon as the second fetch has been started, before its result
                            // is known. The nested callback recalculates again once the
                            // commissions arrive.
                            handlers.detalle.calcularValores( );
                        }
                    }
                } );

                // cálculo de dias.
                DetalleFormatoPagoContratistaTR.console( "===============CALCULO_DIAS==============" );
                DetalleFormatoPagoContratistaTR.console( "fecha_ini_pago:" );
                DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_ini_pago );

                // The day of the month is parsed from the string that DateToolSH.getDay returns
                // for the payment start.
                int dia_ini = Integer
                        .parseInt( DateToolSH.getDay( handlers.detalle.fecha_ini_pago ) );
                DetalleFormatoPagoContratistaTR.console( "Dia_ini:" + Integer.toString( dia_ini ) );

                DetalleFormatoPagoContratistaTR.console( "fecha_fin_pago:" );
                DetalleFormatoPagoContratistaTR.console( handlers.detalle.fecha_fin_pago );
                // The end day comes from fecha_fin_pago. That is either the contract end or the
                // period end chosen above.
                int dia_fin = Integer
                        .parseInt( DateToolSH.getDay( handlers.detalle.fecha_fin_pago ) );
                DetalleFormatoPagoContratistaTR.console( "dia_fin:" + Integer.toString( dia_fin ) );

                // Month and year are both taken from the start date. cantidad_dias receives them
                // together with numero_pago, which is 1 in this branch.
                int mes = Integer
                        .parseInt( DateToolSH.getMonth( handlers.detalle.fecha_ini_pago ) );
                int year = Integer.parseInt( DateToolSH.getYear( handlers.detalle.fecha_ini_pago ) );
                // dias_val is the day count used to prorate the monthly amount.
                int dias_val = handlers.detalle.cantidad_dias( dia_ini, dia_fin, mes, year,
                        handlers.detalle.numero_pago );

                DetalleFormatoPagoContratistaTR.console( "Dia_ini:" + Integer.toString( dia_ini ) );
                DetalleFormatoPagoContratistaTR.console( "dia_fin:" + Integer.toString( dia_fin ) );
                DetalleFormatoPagoContratistaTR.console( "mes:" + Integer.toString( mes ) );
                DetalleFormatoPagoContratistaTR.console( "year:" + Integer.toString( year ) );

                DetalleFormatoPagoContratistaTR
                        .console( "dias_val" + Integer.toString( dias_val ) );
                DetalleFormatoPagoContratistaTR.console( "Valor_primer_pago" );
                DetalleFormatoPagoContratistaTR.console( valor_primer_pago );

                // sino da valor primero
                if( valor_primer_pago == 0.00 ) {

                    // Proration applies only when no first-payment value is given and the period
                    // is shorter than 30 days. With 30 or more days the full monthly amount shown
                    // earlier stays.
                    if( dias_val < 30 ) {
                        // The monthly amount is treated as 30 days. For example, 3,000,000 over 16
                        // days gives 100,000 per day, then 1,600,000 after rounding.
                        valor_mensual = valor_mensual / 30;

                        valor_mensual = Math.round( ( valor_mensual ) * dias_val );
                        handlers.detalle.getFilterForm( ).getField( "valor_mensual" )
                                .setValue( valor_mensual );
                    }
                }

                // When no proration happened, the value logged is the unprorated monthly amount.
                DetalleFormatoPagoContratistaTR.console( "valor_mensual" );
                DetalleFormatoPagoContratistaTR.console( valor_mensual );

                // mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
                int mes_act = ServicesPropertiesHandler.getInstance( ).getPeriodo( ) + 12 * ( ServicesPropertiesHandler.getInstance( ).getVigencia( ) - year );

                // mes_act counts the current period in months from the payment's year. With the
                // current vigencia one year after the payment year and periodo 2, mes_act is 14,
                // which is larger than any month. So any payment from an earlier year takes this
                // branch: cotiza_ibc_dif is locked, and a planilla is marked as applying, with its
                // number required.
                if( mes_act > mes ) {
                    handlers.detalle.getFilterForm( ).getField( "cotiza_ibc_dif" )
                            .setDisabled( true );
                    handlers.detalle.getFilterForm( ).getField( "aplica_planilla_aportes" )
                            .setValue( "true" );
                    handlers.detalle.getFilterForm( ).getField( "numero_planilla" ).setRequired( true );
                    handlers.detalle.getFilterForm( ).getField( "numero_planilla" )
                            .setDisabled( false );
                }
                // When the payment month is the current period, cotiza_ibc_dif becomes editable
                // and starts at "false". The planilla number is still required and the planilla is
                // marked as applying.
                if( mes_act == mes ) {
                    // habilitar' cotiza
                    handlers.detalle.getFilterForm( ).getField( "cotiza_ibc_dif" )
                            .setDisabled( false );
                    // seteándolo a false
                    handlers.detalle.getFilterForm( ).getField( "cotiza_ibc_dif" ).setValue( "false" );
                    // If mes_act is less than the payment month, neither branch runs and these
                    // fields keep their previous state.
                    handlers.detalle.getFilterForm( ).getField( "numero_planilla" ).setRequired( true );
                    handlers.detalle.getFilterForm( ).getField( "numero_planilla" )
                            .setDisabled( false );
                    handlers.detalle.getFilterForm( ).getField( "aplica_planilla_aportes" )
                            .setValue( "true" );
                }

                // The six pension and solidarity-contribution fields are hidden for a first
                // payment.
                handlers.detalle.getFilterForm( ).getField( "aplica_pension_menor" )
                        .setVisible( false );
                handlers.detalle.getFilterForm( ).getField( "valor_aporte_solidario" )
                        .setVisible( false );
                handlers.detalle.getFilterForm( ).getField( "aplica_aporte_solidario" )
                        .setVisible( false );
                handlers.detalle.getFilterForm( ).getField( "valor_otra_entidad" )
                        .setVisible( false );
                handlers.detalle.getFilterForm( ).getField( "base_aporte_solidario" )
                        .setVisible( false );
                handlers.detalle.getFilterForm( ).getField( "blanco_aporte_solidario" )
                        .setVisible( false );

                // Four of the hidden fields are also given zero or "false", so that values set
                // earlier in the form do not enter the calculation.
                handlers.detalle.getFilterForm( ).getField( "valor_aporte_solidario" )
                        .setValue( 0 );
                handlers.detalle.getFilterForm( ).getField( "aplica_aporte_solidario" )
                        .setValue( "false" );
                handlers.detalle.getFilterForm( ).getField( "valor_otra_entidad" ).setValue( 0 );
                handlers.detalle.getFilterForm( ).getField( "base_aporte_solidario" ).setValue( 0 );

                // Final recalculation for the first-payment branch, made after the dates, amount,
                // planilla settings and contribution fields are set.
                handlers.detalle.calcularValores( );
            }
        }
    }
}
