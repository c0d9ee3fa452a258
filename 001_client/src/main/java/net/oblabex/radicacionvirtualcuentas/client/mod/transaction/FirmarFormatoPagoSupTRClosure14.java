/*
 * Sets up a payment-format report button for one grid row. It copies the row's payment, contractor
 * and contract ids into a new record, adds a generated report file name, and reads the payment
 * start date and its year. It then registers a click handler that receives these values, fixed
 * cutoff dates and the owner's aplicaEmp value.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import java.util.Date;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields;

/**
 * Crear boton de formato de pago
 */
class FirmarFormatoPagoSupTRClosure14 implements JasperRecordComponent {
    final FirmarFormatoPagoSupTR owner;
    final int aplicaEmp;

    FirmarFormatoPagoSupTRClosure14(FirmarFormatoPagoSupTR owner, int aplicaEmp) {
        this.owner = owner;
        this.aplicaEmp = aplicaEmp;
    }

    @Override
    public void jasperRecordConfiguration(ImgButton imgButton, FormatJasper format, Record record) {
        // A fresh record is built so only the copied ids and the report name reach the handler,
        // not the whole row.
        Record rec = new Record();
        String fecha = DateToolSH.formatDate(new Date());//fecha para nombre
        String rad = record.getAttribute(Fields.numero_radicado.toString());//numero radicado
        // With no radicado, the name gets "_rvc" followed directly by "_ct_" rather than the text
        // "null".
        if (rad == null) {
            rad = "";
        }
        String num = record.getAttribute(Fields.numero_pago.toString());
        String ct = record.getAttribute(Fields.num_contrato.toString());
        String cc = record.getAttribute(Fields.num_doc.toString());
        String ter = record.getAttribute(Fields.razon_social.toString());
        // The business name is lowercased and spaces become underscores, so "Razon  Social"
        // becomes "razon__social" and then "razon_social". One replace pass turns three spaces
        // into two underscores.
        ter = ter.toLowerCase();
        ter = ter.replace(" ", "_");
        ter = ter.replace("__", "_");
        // Parts join in order: date, payment number, radicado, contract, document, then the
        // business name.
        String nombre_reporte = "" + fecha + "_Formato_pago_" + num + "_rvc" + rad + "_ct_" + ct + "_CC_" + cc + "_" + ter;
        rec.setAttribute(Fields.id_formato_pago.toString(), record.getAttribute(Fields.id_formato_pago
                .toString()));
        rec.setAttribute(Fields.id_contratista.toString(), record.getAttribute(Fields.id_contratista
                .toString()));
        rec.setAttribute(Fields.id_contrato.toString(), record.getAttribute(Fields.id_contrato
                .toString()));
        rec.setAttribute(Fields.numero_pago.toString(), record.getAttribute(Fields.numero_pago
                .toString()));
        rec.setAttribute(Fields.id_numero_pago.toString(), record.getAttribute(Fields.id_numero_pago
                .toString()));
        rec.setAttribute("nombre_reporte", nombre_reporte);

        // The year comes from the same payment start date as datepago. DateToolSH returns it as
        // text, which is parsed to an int.
        int anho = Integer.valueOf(DateToolSH.getYear(record
                .getAttributeAsDate(Fields.fecha_ini_pago.toString())));
        // These literal dates are only converted here and handed to the click handler.
        Date date1 = DateToolSH.invertFormat("2019-06-05");
        Date date2 = DateToolSH.invertFormat("2019-07-18");
        Date date3 = DateToolSH.invertFormat("2019-08-28");
        Date date4 = DateToolSH.invertFormat("2019-12-31");
        Date date5 = DateToolSH.invertFormat("2023-10-31");
        Date datepago = record.getAttributeAsDate(Fields.fecha_ini_pago.toString());
        Date date1_sgc = DateToolSH.invertFormat("2022-12-31");

        // Each call adds a new handler to the given button.
        imgButton.addClickHandler(new FirmarFormatoPagoSupTRClosure14x1(owner, aplicaEmp, date1_sgc, datepago, rec, anho, date5, date4,
                date3, date2, date1));
    }
}
