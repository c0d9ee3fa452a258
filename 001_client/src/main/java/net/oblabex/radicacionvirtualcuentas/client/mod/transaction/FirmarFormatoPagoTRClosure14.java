/*
 * Attaches a click action to a report button in a grid row so that the row's payment format opens
 * as a PDF. jasperRecordConfiguration runs once per button: it copies identifiers from the row
 * into a new Record, builds a report file name, and keeps the payment start date and state in
 * final locals. The click handler later reads only those kept values and the aplica_emp flag. From
 * them it picks either a stored PDF download or one of several report templates passed to
 * FirmarFormatoPagoTR.jasperService.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields;

class FirmarFormatoPagoTRClosure14 implements JasperRecordComponent {
    /**
     * Set once by the constructor; when 1 the click takes the company branch (stored PDF or SGC
     * templates) and skips the date ladder entirely.
     */
    final int aplica_emp;
    /**
     * Owning screen whose jasperService renders the report templates chosen on click.
     */
    final FirmarFormatoPagoTR tr;
    
    FirmarFormatoPagoTRClosure14(final FirmarFormatoPagoTR tr, final int aplica_emp) {
        this.tr = tr;
        this.aplica_emp = aplica_emp;
    }
    
    @Override
    public void jasperRecordConfiguration(final ImgButton imgButton, final ConsultaGenerica.FormatJasper formatJasper, final Record record) {
        // Holds only five identifiers plus nombre_reporte, so the report receives these values
        // rather than the whole grid row.
        final Record rec = new Record();
        final String fecha = DateToolSH.formatDate(new Date());
        String rad = record.getAttribute(Fields.numero_radicado.toString());
        // A missing filing number becomes empty text, so the name has "_rvc" followed directly by
        // "_ct_".
        if (rad == null) {
            rad = "";
        }
        final String num = record.getAttribute(Fields.numero_pago.toString());
        final String ct = record.getAttribute(Fields.num_contrato.toString());
        final String cc = record.getAttribute(Fields.num_doc.toString());
        String ter = record.getAttribute(Fields.razon_social.toString());
        // Normalizes the business name for the file name: "Abc  Def" lowercases to "abc  def",
        // spaces become "abc__def", and the double underscore collapses to "abc_def"; a run of
        // three spaces still leaves two underscores because replace works left to right without
        // overlap.
        ter = ter.toLowerCase();
        ter = ter.replace(" ", "_");
        ter = ter.replace("__", "_");
        // Today's formatted date comes first, followed by payment number, filing number, contract,
        // document number and the normalized name.
        final String nombre_reporte = fecha + "_Formato_pago_" + num + "_rvc" + rad + "_ct_" + ct + "_CC_" + cc + "_" + ter;
        rec.setAttribute(Fields.id_formato_pago.toString(), record.getAttribute(Fields.id_formato_pago.toString()));
        rec.setAttribute(Fields.id_contratista.toString(), record.getAttribute(Fields.id_contratista.toString()));
        rec.setAttribute(Fields.id_contrato.toString(), record.getAttribute(Fields.id_contrato.toString()));
        rec.setAttribute(Fields.numero_pago.toString(), record.getAttribute(Fields.numero_pago.toString()));
        rec.setAttribute(Fields.id_numero_pago.toString(), record.getAttribute(Fields.id_numero_pago.toString()));
        rec.setAttribute("nombre_reporte", nombre_reporte);
        // The year and datepago both come from fecha_ini_pago and are computed now, not at click
        // time, so the template choice is fixed when the button is configured.
        final int anho = Integer.valueOf(DateToolSH.getYear(record.getAttributeAsDate(Fields.fecha_ini_pago.toString())));
        // Thresholds for the non-company ladder; a payment start date must be strictly later than
        // a threshold to select its template.
        final Date date1 = DateToolSH.invertFormat("2019-06-05");
        final Date date2 = DateToolSH.invertFormat("2019-07-18");
        final Date date3 = DateToolSH.invertFormat("2019-08-28");
        final Date date4 = DateToolSH.invertFormat("2019-12-31");
        final Date date5 = DateToolSH.invertFormat("2023-10-31");
        final Date datepago = record.getAttributeAsDate(Fields.fecha_ini_pago.toString());
        final Date date1_sgc = DateToolSH.invertFormat("2022-12-31");
        final int estado_general = record.getAttributeAsInt(Fields.estado_general.toString());
        imgButton.addClickHandler(new ClickHandler() {
            // Report template depends on the company flag, the state and the payment start date
            public void onClick(final ClickEvent clickEvent) {
                if (FirmarFormatoPagoTRClosure14.this.aplica_emp == 1) {
                    // State 7 downloads an existing file named after id_formato_pago instead of
                    // rendering a report.
                    if (estado_general == 7) {
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        url = url + "&funcionalidad=formato_pago&file_name=Formato_pago_" + rec.getAttributeAsString(Fields.id_formato_pago.toString()) + ".pdf";
                        Window.open(url, "", "");
                    }
                    else if (date1_sgc.compareTo(datepago) < 0) {
                        FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2023", rec);
                    }
                    else {
                        FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2021", rec);
                    }
                }
                else if (anho < 2018) {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
                }
                else if (date5.compareTo(datepago) < 0) {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2023", rec);
                }
                else if (date4.compareTo(datepago) < 0) {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);
                }
                else if (date3.compareTo(datepago) < 0) {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);
                }
                else if (date2.compareTo(datepago) < 0) {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);
                }
                else if (date1.compareTo(datepago) < 0) {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
                }
                else {
                    FirmarFormatoPagoTRClosure14.this.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);
                }
            }
        });
    }
}
