/*
 * Click handler that chooses which PDF report template to print for a payment-format record, then
 * has the screen's jasperService render it with that record. All inputs are captured at
 * construction and never change. When aplicaEmp is 1, one of two SGC templates is chosen by
 * comparing fechaSgc with fechaPago. Otherwise, years before 2018 use the data source's
 * JASPER_NAME. Later years walk the thresholds fecha5 down to fecha1 and take the first one that
 * falls strictly before fechaPago.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class FirmarFormatoPagoSupTRClosure14x1 implements ClickHandler {
    final Date fechaSgc;
    final Date fechaPago;
    final Record rec;
    final int anho;
    final Date fecha5;
    final Date fecha4;
    final Date fecha3;
    final Date fecha2;
    final Date fecha1;
    final FirmarFormatoPagoSupTR pantalla;
    final int aplicaEmp;

    FirmarFormatoPagoSupTRClosure14x1(final FirmarFormatoPagoSupTR pantalla, final int aplicaEmp, final Date fechaSgc, final Date fechaPago, final Record rec, final int anho, final Date fecha5, final Date fecha4, final Date fecha3, final Date fecha2, final Date fecha1) {
        this.pantalla = pantalla;
        this.aplicaEmp = aplicaEmp;
        this.fechaSgc = fechaSgc;
        this.fechaPago = fechaPago;
        this.rec = rec;
        this.anho = anho;
        this.fecha5 = fecha5;
        this.fecha4 = fecha4;
        this.fecha3 = fecha3;
        this.fecha2 = fecha2;
        this.fecha1 = fecha1;
    }

    /**
     * Only the dates on the branch taken are compared, and those must be non-null, since compareTo
     * is called on them. A fechaPago equal to a threshold gives compareTo 0, not below 0, so that
     * threshold does not match and the next one is tried. For example, if fechaPago is after
     * fecha3 but not after fecha5 or fecha4, "formato_pago_contratista2019_4" is used. If it is
     * after none of them, the final else prints the base 2019 template.
     */
    @Override
    public void onClick(final ClickEvent event) {


        if (this.aplicaEmp == 1) {
            if (this.fechaSgc.compareTo(this.fechaPago) < 0) {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista_SGC_2023", this.rec);
            } else {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista_SGC_2021", this.rec);
            }
        } else {
            // anho is read only when aplicaEmp is not 1; below 2018 no dates are compared at all.
            if (this.anho < 2018) {
                this.pantalla.jasperService(FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, this.rec);
            } else if (this.fecha5.compareTo(this.fechaPago) < 0) {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista_2023", this.rec);
            } else if (this.fecha4.compareTo(this.fechaPago) < 0) {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista_2020_1", this.rec);
            } else if (this.fecha3.compareTo(this.fechaPago) < 0) {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista2019_4", this.rec);
            } else if (this.fecha2.compareTo(this.fechaPago) < 0) {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista2019_3", this.rec);
            } else if (this.fecha1.compareTo(this.fechaPago) < 0) {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista2019_2", this.rec);
            } else {
                this.pantalla.jasperService(FormatJasper.PDF, "formato_pago_contratista2019", this.rec);
            }
        }
    }
}
