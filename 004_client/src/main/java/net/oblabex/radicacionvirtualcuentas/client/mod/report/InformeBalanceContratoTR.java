/*
 * Lists contract balance records and drives their signing and authorization, with the behaviour
 * switched by the transaction type given to the constructor: type 1 shows button 2 and the sign
 * button, and type 3 shows the authorize button. Startup reads the user's document number and
 * profile from application properties and decides whether the profile is in the administrator
 * list. For non-administrators it preselects the matching contractor or supervisor before the
 * first grid load. Row selection enables only the buttons that the record's estado, firmado,
 * autorizado and aplica_balance_contrato flags allow. Signing and authorizing both send an update
 * to BalanceContratoEstadoDS, told apart by tipo_boton, and then refresh the grid so the buttons
 * are recomputed.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.BalanceContratoEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeBalanceContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * The base editor is bound to InformeBalanceContratoDS, and the overridden hooks below supply the
 * filter items, the date filters, the grid, the Jasper service name and the reactions to
 * selection, saving and buttons 4 and 5.
 */
public class InformeBalanceContratoTR extends CompoundEditorTR {
    /**
     * Default title, kept only when tipo_trans is neither 1 nor 3.
     */
    private String titulo = "Informe Balance de Contrato...";
    private String titulo1 = "Informe Balance de Contrato";
    private String titulo3 = "Autorizaci\u00f3n Balance de Contrato";
    private CcTextItem nombre_reporte;
    private CcAnho id_anho;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcSupervisor id_supervisor;
    private CcApoyoSupervisor id_apoyo_supervisor;
    private ListGridSH adminGrid;
    String id_perfil;
    /**
     * True when the user's profile appears in the perfilAdmin property; it picks the startup
     * filtering path and whether the authorization dialog lets the supervisor be changed.
     */
    boolean tag_peril_admin;
    String num_doc;
    /**
     * Profile code allowed to free the contractor filter: it stays "0" for administrators and
     * becomes "87" for everyone else in inicializar, and the contractor click handler compares
     * against it.
     */
    String peril_admin_rvc = "0";
    /**
     * 1 for the signing view, 3 for the authorization view; any other value keeps the default
     * title and leaves button visibility as the base class set it.
     */
    private int tipo_trans = 1;

    public InformeBalanceContratoTR(int tipo_trans) {
        super(InformeBalanceContratoDS.getInstance(), true);
        // Stored before inicializar runs, because both the title and the visible button set depend
        // on it.
        this.tipo_trans = tipo_trans;
        inicializar();
    }

    /**
     * Configures the filter items directly, so they must already have been created by
     * generarFilterItems when this runs.
     */
    private void inicializar() {
        switch (tipo_trans) {
            case 1:
                titulo = titulo1;
                break;
            case 3:
                titulo = titulo3;
                break;
            default:
                break;
        }
        setTitulo(titulo);
        setDrag(true);
        // Button 4 is the sign action and button 5 the authorize action; both start disabled until
        // cambiaSelectedRecord enables them for a suitable row.
        getButton4().setTitle("Firmar");
        getButton4().setWidth(120);
        getButton4().setDisabled(true);
        getButton4().setIcon("./icon/start.png");
        getButton5().setTitle("Autorizar");
        getButton5().setWidth(120);
        getButton5().setDisabled(true);
        getButton5().setIcon("./icon/run.png");

        // Type 1 shows button 2 and Firmar, while type 3 shows only Autorizar.
        switch (tipo_trans) {
            case 1:
                getButton1().setVisible(false);
                getButton2().setVisible(true);
                getButton3().setVisible(false);
                getButton4().setVisible(true);
                getButton5().setVisible(false);
                break;
            case 3:
                getButton1().setVisible(false);
                getButton2().setVisible(false);
                getButton3().setVisible(false);
                getButton4().setVisible(false);
                getButton5().setVisible(true);
                break;
            default:
                break;
        }

        // The report-name item carries the title as its default value but is never shown.
        nombre_reporte.setVisible(false);
        id_anho.setRequired(true);
        id_anho.setColSpan(4);
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);

        // Takes the year of the start-date item's current value and subtracts one, so a value in
        // 2024 gives 2023, which is handed to updateFirstDay.
        int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())) - 1;
        fecha_ini.updateFirstDay(year);

        tag_peril_admin = false;
        // The user's document number from the "nitocc" property, used below to find the matching
        // contractor or supervisor.
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");

        // perfilAdmin is a comma-separated list of profile codes; each entry is compared
        // case-insensitively but untrimmed, so with "1,5" a profile "5" matches.
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
        String[] parts = peril_admin.split(",");
        for (String perfil : parts) {
            if (id_perfil.equalsIgnoreCase(perfil)) {
                tag_peril_admin = true;
                break;
            }
        }

        // Non-administrators get the grid filtered to their own contractor (type 1) or supervisor
        // (type 3); the combo stays editable only for profile 87.
        if (!tag_peril_admin) {
            peril_admin_rvc = "87";
            switch (tipo_trans) {
                case 1:
                    if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                        id_contratista.setDisabled(false);
                    } else {
                        id_contratista.setDisabled(true);
                    }

                    // Limits the combo's options to the record whose num_doc equals the user's
                    // document number.
                    id_contratista.addAttributeFilter("num_doc", num_doc);
                    id_contratista.fetchData(new DSCallback() {
                        @Override
                        public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                            Record[] datos = response.getData();
                            // With no match, the raw document number is put in the combo and a
                            // warning is shown, so the grid filter still carries a value.
                            if (datos.length == 0) {
                                id_contratista.setValue(num_doc);
                                SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
                            } else {
                                id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
                            }

                            // The second fetch runs after the value is set, and the grid is
                            // filtered only in its callback, so the first load already uses the
                            // preselected contractor.
                            id_contratista.fetchData(new DSCallback() {

                                @Override
                                public void execute(DSResponse response, Object rawData, DSRequest request) {
                                    eventoFiltrarTransaction();
                                }
                            });
                        }
                    });
                    break;
                // Same sequence as type 1, applied to the supervisor combo instead of the
                // contractor.
                case 3:

                    if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                        id_supervisor.setDisabled(false);
                    } else {
                        id_supervisor.setDisabled(true);
                    }

                    id_supervisor.addAttributeFilter("num_doc", num_doc);
                    id_supervisor.fetchData(new DSCallback() {
                        @Override
                        public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                            Record[] datos = response.getData();
                            // No supervisor for the document: the raw document number is used as
                            // the value and a warning is shown.
                            if (datos.length == 0) {
                                id_supervisor.setValue(num_doc);
                                SC.warn("El supervisor no se encontro con el documento, favor verificar parametrizaci\u00f3n.");
                            } else {
                                id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
                            }

                            // Filtering waits for this fetch so the initial grid load includes the
                            // preselected supervisor.
                            id_supervisor.fetchData(new DSCallback() {

                                @Override
                                public void execute(DSResponse response, Object rawData, DSRequest request) {
                                    eventoFiltrarTransaction();
                                }
                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        // Default value comes from titulo as it stands when this method runs.
        nombre_reporte.setDefaultValue(titulo);
        id_anho = new CcAnho();
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
        // The dates are not returned in this array; filterFechas hands them to the base class
        // separately.
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
        // Links the two date items so their range is checked together.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        id_contratista = new CcContratista();
        id_contrato = new CcContrato();
        // The contract list is filtered by the chosen contractor, which is why the contract is
        // cleared together with the contractor below.
        id_contrato.addItemFiltro(id_contratista);
        // Clicking the contractor combo clears it and the contract; when the profile, read again
        // at click time, equals peril_admin_rvc, the num_doc filter is dropped so any contractor
        // can be chosen.
        id_contratista.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                id_contratista.clearValue();
                id_contrato.clearValue();
                String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
                if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                    id_contratista.removeAllAttributeFilter();
                }
            }
        });
        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();
        // Field order here is the order the filter items appear in.
        FormItem[] items = new FormItem[] { nombre_reporte, id_anho, id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor };
        return items;
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // All five buttons are disabled first, so a null record leaves none enabled and a new
        // selection never inherits the previous row's buttons.
        getButton1().disable();
        getButton2().disable();
        getButton3().disable();
        getButton4().disable();
        getButton5().disable();
        if (listGridRecord == null) {
            return;
        }

        switch (tipo_trans) {
            case 1:
                // Button 2 needs a record that is active, applies to the balance and is not yet
                // authorized.
                if (listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.estado.toString()) && listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.aplica_balance_contrato.toString()) && !listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.autorizado.toString())) {
                    getButton2().enable();
                }
                // Signing needs an active record that is neither signed nor authorized; for
                // example, estado true, firmado false and autorizado false enable Firmar, while
                // firmado true keeps it off.
                if (listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.estado.toString()) && !listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.firmado.toString()) && !listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.autorizado.toString())) {
                    getButton4().enable();
                }
                break;
            case 3:
                // Authorization needs an active record that is already signed and not yet
                // authorized, so type 3 acts only on balances already signed through type 1.
                if (listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.estado.toString()) && listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.firmado.toString()) && !listGridRecord.getAttributeAsBoolean(InformeBalanceContratoDS.Fields.autorizado.toString())) {
                    getButton5().enable();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] items = new FormItem[] { fecha_ini, fecha_fin };
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        // Report service name taken from the data source and used by the base class for Jasper
        // output.
        return InformeBalanceContratoDS.getInstance().JASPER_NAME.toString();
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        // This override accepts every row for PDF output.
        adminGrid = new ListGridSH() {

            @Override
            public boolean validarEstadoPDF(ListGridRecord record) {
                return true;
            }
        };
        adminGrid.setAutoFetchData(true);
        // Fetches up to 500 rows per page.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Contratos y Contratistas");
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Formato");
        // For each row's format button, a request record is built from the year filter and the
        // row's contractor and contract; clicking the button asks jasperService for the
        // balance_contrato PDF.
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {
            @Override
            public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
                final Record rec = new Record();
                // The year is read when the button is configured, not when it is clicked, so
                // changing the year filter later does not alter the request of an existing button.
                rec.setAttribute(InformeBalanceContratoDS.Fields.id_anhos.toString(), id_anho.getValueAsString());
                rec.setAttribute(InformeBalanceContratoDS.Fields.id_contratista.toString(), record.getAttribute(InformeBalanceContratoDS.Fields.id_contratista.toString()));
                rec.setAttribute(InformeBalanceContratoDS.Fields.id_contrato.toString(), record.getAttribute(InformeBalanceContratoDS.Fields.id_contrato.toString()));
                button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                    @Override
                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                        jasperService(ConsultaGenerica.FormatJasper.PDF, "balance_contrato", rec);
                    }
                });
            }
        });
        return adminGrid;
    }

    @Override
    protected void eventoGuardar() {
        // Only the editor titled "Editar" takes this path; any other mode falls back to the base
        // save.
        if (editForm.getGroupTitle().equals("Editar")) {
            // Each field is copied from the edit form under its data source name, so every one of
            // these names must exist as an item in editForm.
            Record record = new Record();
			record.setAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.id_acta_inicio.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.adjunto.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.adjunto.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.usuario_log.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.usuario_log.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.id_contrato.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.id_contrato.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.id_contratista.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.id_contratista.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.num_contrato.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.num_contrato.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.id_anhos.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.id_anhos.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_contrato.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_contrato.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.objeto.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.objeto.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.obligaciones.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.obligaciones.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.estado.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.estado.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.rp_anm.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.rp_anm.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.rp_sgr.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.rp_sgr.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_rp.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_rp.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_poliza.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_poliza.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.valor_anm.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.valor_anm.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.cdp_anm.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.cdp_anm.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_cdp_anm.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_cdp_anm.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.valor_sgr.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.valor_sgr.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.cdp_sgr.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.cdp_sgr.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_cdp_sgr.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_cdp_sgr.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.dependencia.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.dependencia.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.meses_plazo.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.meses_plazo.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.dias_plazo.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.dias_plazo.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_plazo.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_plazo.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.id_supervisor.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.id_supervisor.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.id_apoyo_supervisor.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.id_apoyo_supervisor.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_ini.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_ini.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_fin.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_fin.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.fecha_inicio_actividades.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.fecha_inicio_actividades.toString()).getValue());
			record.setAttribute(InformeBalanceContratoDS.Fields.valor_ejecutado.toString(), editForm.getItem(InformeBalanceContratoDS.Fields.valor_ejecutado.toString()).getValue());

            // The record returned by DateToolSH.mapDateToRecord replaces the built one and is the
            // one sent.
            record = DateToolSH.mapDateToRecord(record);

            InformeBalanceContratoDS.getInstance().updateData(record, new DSCallback() {
                @Override
                public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                    // The message helper sees every response; on failure the editor stays open,
                    // and on success the grid is refreshed and the editor closed.
                    WinModalError.mostrarMensaje(response, rawData, request);
                    if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
                        return;
                    }
                    eventoFiltrarTransaction();
                    hideEditLayout(null);
                }
            });
        } else {
            super.eventoGuardar();
        }
    }

    @Override
    protected void eventoBoton4() {
        // Built before the confirmation from the row selected at that moment; tipo_boton "1" marks
        // a signing request for BalanceContratoEstadoDS.
        final Record rec = new Record();
        rec.setAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString(), getSelectedRecord().getAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString()));
        rec.setAttribute("tipo_boton", "1");
        rec.setAttribute("tipo_trans", tipo_trans);

        SC.confirm("AVISO: Esta seguro de Firmar el Balance.", new BooleanCallback() {
            @Override
            public void execute(Boolean value) {
                // Only a confirmed dialog sends the update.
                if (value) {
                    BalanceContratoEstadoDS.getInstance().updateData(rec, new DSCallback() {
                        @Override
                        public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                            WinModalError.mostrarMensaje(response, rawData, request);
                            // The grid is refreshed after both failure and success so the rows and
                            // the enabled buttons reflect the server state.
                            if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
                                eventoFiltrarTransaction();
                                return;
                            }
                            AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
                            eventoFiltrarTransaction();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void eventoBoton5() {
        // Opens a dialog that collects the supervisor and observations before sending the
        // authorization.
        final WinModal win = new WinModal();
        WinModalAcciones acc = new WinModalAcciones() {
            // These items are created in defineCuerpoWinModal and read in eventoAceptar, so the
            // body must be built before accepting.
            DynamicForm dyn;
            private CcDateItem fecha_proceso;
            private TextAreaItem observaciones;
            private CcSupervisor supervisor;

            @Override
            public void postDraw() {
            }

            @Override
            public boolean permiteCancelar() {
                return true;
            }

            @Override
            public void eventoCancelar() {
                win.getWindow().destroy();
            }

            @Override
            public void eventoAceptar(WinModal w) {
                // Nothing is sent unless the form validates, and the supervisor is a required
                // field.
                if (dyn.validate()) {
                    final Record rec = new Record();
                    rec.setAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString(), getSelectedRecord().getAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString()));
                    // tipo_boton "3" marks an authorization request, sent with the supervisor
                    // chosen in the dialog and the selected row's id_acta_inicio.
                    rec.setAttribute("tipo_boton", "3");
                    rec.setAttribute("tipo_trans", tipo_trans);
                    rec.setAttribute("id_supervisor", supervisor.getValue());
                    // Observations are added only when the text area holds a value.
                    if (observaciones.getValueAsString() != null) {
                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                    }
                    BalanceContratoEstadoDS.getInstance().updateData(rec, new DSCallback() {
                        @Override
                        public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
                                eventoFiltrarTransaction();
                                return;
                            }
                            AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
                            eventoFiltrarTransaction();
                        }
                    });

                    // The window is closed right after the request is sent, without waiting for
                    // the response; the callback still shows the outcome and refreshes the grid.
                    win.getWindow().destroy();
                }
            }

            @Override
            public String defineTituloWinModal() {
                return "Autorizar Balance Contrato";
            }

            @Override
            public Canvas defineCuerpoWinModal() {
                fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
                // Shown for display only and not copied into the request.
                fecha_proceso.setDisabled(true);

                observaciones = new TextAreaItem("observaciones", "Observaciones");
                // Accepts up to 4000 characters and spans all four columns of the form.
                observaciones.setLength(4000);
                observaciones.setWidth(600);
                observaciones.setColSpan(4);

                supervisor = new CcSupervisor();
                supervisor.setAutoFetchData(true);
                supervisor.setRequired(true);
                // Non-administrators cannot change the supervisor: it copies the filter's
                // supervisor only when that combo has a selected record, and otherwise it is left
                // empty.
                if (!tag_peril_admin) {
                    supervisor.setDisabled(true);
                    if (id_supervisor.getSelectedRecord() != null) {
                        supervisor.setValue(id_supervisor.getValue());
                    } else {
                        supervisor.clearValue();
                    }
                } else {
                    // Administrators start from the selected row's supervisor and may change it.
                    supervisor.setValue(getSelectedRecord().getAttribute("id_supervisor"));
                }

                dyn = new DynamicForm();
                // Four columns, so the observations area on its own row takes the full width.
                dyn.setNumCols(4);
                dyn.setFields(new FormItem[] { fecha_proceso, supervisor, observaciones });
                return dyn;
            }
        };

        // The actions are attached and the size and placement set before iniciarWinModal opens the
        // window.
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }
}
