/*
 * Attaches a click handler to a report button for one payment-format record. At configuration time
 * it copies five identifiers from the source record into a fresh record, adds a generated report
 * file name, and captures the payment start date, its year, the general state and any paid
 * attachment. On click it does one of two things: it opens a stored file through the service's
 * file list endpoint in a new window, or it asks the owning transaction to render a PDF through
 * jasperService. The choice of action and template depends on aplicaEmp, estado_general and the
 * payment start date.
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

class FirmarFormatoPagoTRClosure14 implements JasperRecordComponent {
    /**
     * When aplicaEmp is 1 the handler uses the SGC templates; any other value uses the dated
     * contractor templates.
     */
    final int aplicaEmp;
    final FirmarFormatoPagoTR transaction;
    FirmarFormatoPagoTRClosure14(FirmarFormatoPagoTR transaction, int aplicaEmp) {
        this.transaction = transaction;
        this.aplicaEmp = aplicaEmp;
    }


    @Override
    public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format,final Record record) {
        final Record rec = new Record();
        String fecha = DateToolSH.formatDate(new Date());
        String rad = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_radicado.toString());
        // Only the radicado number gets an empty-string fallback, so an empty radicado puts "_rvc"
        // directly before "_ct_" in the name.
        if (rad == null){ rad = ""; }
        String num = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString());
        String ct = record.getAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString());
        String cc = record.getAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString());
        String ter = record.getAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString());
        // The business name is lowercased and its spaces become underscores, then one pass merges
        // double underscores. Two spaces in "Acme  Ltda" give "acme__ltda" and then "acme_ltda".
        // Three spaces give "___", which becomes "__" because replace works left to right without
        // overlapping.
        ter = ter.toLowerCase();
        ter = ter.replace(" ", "_" );
        ter = ter.replace("__", "_" );
        // For example, with num 3, rad "120", ct "45", cc "900" and ter "acme_ltda", the name is
        // fecha followed by "_Formato_pago_3_rvc120_ct_45_CC_900_acme_ltda".
        String nombre_reporte = fecha+"_Formato_pago_"+num+"_rvc"+rad+"_ct_"+ct+"_CC_"+cc+"_"+ter;
        // Only these five identifiers and nombre_reporte go into the report record. The other
        // fields read here feed the name or the template choice.
        rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
        rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString(),record.getAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString()));
        rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString(),record.getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()));
        rec.setAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString(),record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()));
        rec.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(),record.getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
        rec.setAttribute("nombre_reporte", nombre_reporte);

        // The year is used only for the pre-2018 check in the non-SGC branch.
        final int anho = Integer.valueOf(DateToolSH.getYear(( record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString()) )));
        // Cut-off dates that decide which report template applies to the payment start date
        final Date date1 = DateToolSH.invertFormat("2019-06-05");
        final Date date2 = DateToolSH.invertFormat("2019-07-18");
        final Date date3 = DateToolSH.invertFormat("2019-08-28");
        final Date date4 = DateToolSH.invertFormat("2019-12-31");
        final Date date5 = DateToolSH.invertFormat("2023-10-31");
        // A template applies only when datepago is strictly after its cut-off, so a payment
        // starting exactly on a cut-off date gets the older template.
        final Date datepago = record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
        // This cut-off is used only when aplicaEmp is 1.
        final Date date1_sgc = DateToolSH.invertFormat("2022-12-31");
        final int estado_general = record.getAttributeAsInt(FormatoPagoContratistaDS.Fields.estado_general.toString());
        final String adjunto_pagado = record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_pagado.toString());
        button.addClickHandler( new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // The two branches handle estado_general 7 differently. With aplicaEmp 1 the
                // handler always opens a file, falling back to a name built from id_formato_pago
                // when no attachment is stored. Otherwise it opens a file only when an attachment
                // exists, and renders a report in every other case.
                if(aplicaEmp==1){
                    if(estado_general==7){
                        if(adjunto_pagado!=null){
                            // The URL is the service_url property value, then "file/list.json",
                            // then the extra parameters from getAdicionalesSF, then funcionalidad
                            // and file_name.
                            String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                            url = url+"&funcionalidad=formato_pago&file_name="+adjunto_pagado;
                            Window.open(url, "", "");
                        }else{
                            String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                            // The fallback file is named Formato_pago_ followed by id_formato_pago
                            // and ".pdf", so id 57 gives Formato_pago_57.pdf.
                            url = url+"&funcionalidad=formato_pago&file_name=Formato_pago_"+rec.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_formato_pago.toString())+".pdf";
                            Window.open(url, "", "");

                        }
                    }else{

                        // With aplicaEmp 1, a payment starting 2023-01-01 is after 2022-12-31 and
                        // gets SGC_2023, while one starting 2022-12-31 gets SGC_2021.
                        if (date1_sgc.compareTo(datepago) < 0){
                            transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2023", rec);
                        }else{
                            transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2021", rec);
                        }
                    }
                }else{

                    if(estado_general==7 && adjunto_pagado!=null){
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        url = url+"&funcionalidad=formato_pago&file_name="+adjunto_pagado;
                        Window.open(url, "", "");
                    }else{
                        // Years before 2018 use the data source's JASPER_NAME and skip the date
                        // cascade.
                        if (anho < 2018)
                        {
                            transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);

                        }else{

                            // The cascade checks the latest cut-off first and stops at the first
                            // one datepago is after. A start of 2019-08-01 is not after
                            // 2023-10-31, 2019-12-31 or 2019-08-28, but is after 2019-07-18, so it
                            // gets formato_pago_contratista2019_3. Dates from 2018 up to and
                            // including 2019-06-05 fall through to formato_pago_contratista2019.
                            if (date5.compareTo(datepago) < 0){
                                transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2023", rec);
                            }else{
                                if (date4.compareTo(datepago) < 0){
                                    transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);
                                } else
                                {
                                    if (date3.compareTo(datepago) < 0){
                                        transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);
                                    } else
                                    {
                                        if (date2.compareTo(datepago) < 0){
                                            transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);
                                        } else
                                        {
                                            if (date1.compareTo(datepago) < 0){
                                                transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
                                            } else
                                            {
                                                transaction.jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


            }
        });
    }
}
