/*
 * Click handler for one row of an attachment list. It builds a file-service URL from the
 * service_url property, a fixed list path, extra service parameters and the filter form's date
 * criteria. The record's tipo_adjunto then picks the action: open that URL in a new browser window
 * with a functionality tag and the file name, or have the enclosing transaction render a PDF
 * report for the record. The transaction, filter form and cutoff date are all reached through the
 * dialog passed at construction, via its panel and handler.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

class RadicarFormatoFinancieraTRClosure8x1x1x2x1
implements ClickHandler {
    /**
     * Row the user clicked; tipo_adjunto selects the action and nombre_adjunto supplies the
     * file_name parameter.
     */
    Record finalRecord;
    /**
     * Used only to reach panel.handler, which holds the transaction tr and the date date2 that
     * picks the report template.
     */
    RadicarFormatoFinancieraTRClosure8x1x1x2 dialog;

    RadicarFormatoFinancieraTRClosure8x1x1x2x1(RadicarFormatoFinancieraTRClosure8x1x1x2 configuration, Record record) {
        this.dialog = configuration;
        this.finalRecord = record;
    }

    public void onClick(ClickEvent event) {
        // Adds whatever query text getAdicionalesSF returns; String.valueOf turns a null property
        // value into the text "null" instead of throwing.
        String url = String.valueOf(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()) + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        // Maps the filter form's date fields into criteria so the file service sees the same date
        // filter as the list.
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.dialog.panel.handler.tr.getFilterForm(), this.dialog.panel.handler.tr.filterFechas());
        for (String s : cri.getAttributes()) {
            // Each attribute is appended as &name=value, so an attribute fecha with value v adds
            // "&fecha=v".
            url = String.valueOf(url) + "&" + s + "=" + cri.getAttribute(s);
        }
        // The attachment type decides whether a stored file is opened or a report is generated
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
            // The service opens the stored file named here in the new window.
            url = String.valueOf(url) + "&funcionalidad=adjuntos&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
            Window.open(url, "", "");
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
            // The activity report template depends on the cutoff date
            Date day1 = DateToolSH.invertFormat("2019-04-11");
            Date day2 = DateToolSH.invertFormat("2020-01-30");
            // Cutoffs are checked newest first with a strict comparison, so a date2 exactly equal
            // to the later cutoff is not after it and falls through to the 2019 template.
            if (day2.compareTo(this.dialog.panel.handler.date2) < 0) {
                this.dialog.panel.handler.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", this.finalRecord);
            } else if (day1.compareTo(this.dialog.panel.handler.date2) < 0) {
                this.dialog.panel.handler.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", this.finalRecord);
            } else {
                this.dialog.panel.handler.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", this.finalRecord);
            }
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
            // Same pattern as type 0 with a different functionality tag; types 4, 5, 6 and 8 below
            // differ only in that tag.
            url = String.valueOf(url) + "&funcionalidad=adj_declaracion&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
            Window.open(url, "", "");
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
            url = String.valueOf(url) + "&funcionalidad=adj_actividades&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
            Window.open(url, "", "");
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
            url = String.valueOf(url) + "&funcionalidad=adj_contratistas&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
            Window.open(url, "", "");
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
            url = String.valueOf(url) + "&funcionalidad=adj_novedad&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
            Window.open(url, "", "");
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {
            // Rewrites id_pago_obl as its string form, so the report receives it as text.
            this.finalRecord.setAttribute("id_pago_obl", this.finalRecord.getAttributeAsString("id_pago_obl"));
            // No window is opened here; the PDF comes from the transaction's jasperService using
            // the orden_pago_tesoreria template.
            this.dialog.panel.handler.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", this.finalRecord);
        }
        if (this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
            url = String.valueOf(url) + "&funcionalidad=acta_inicio&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
            Window.open(url, "", "");
        }
    }
}
