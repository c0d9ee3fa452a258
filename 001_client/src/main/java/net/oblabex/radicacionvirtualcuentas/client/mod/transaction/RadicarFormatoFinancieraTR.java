/*
 * Builds the financial approval screen for contractor payment formats: a filter form queries
 * payment records, and selecting a grid row enables only the actions that the row's state flags
 * allow. The "entidad_cliente" property read into aplica_emp picks one of two workflows. Workflow
 * 1 adds the Asignado, CargaSIIF and Obligado states and bases its actions on the obligado flag;
 * the other bases them on the radicado flag. The filter items built in generarFilterItems must
 * already exist when init runs, because init hides or seeds them and then runs the first query.
 * Approval goes through FormatoPagoContratistaDS.updateData, other actions open modals, child
 * transactions or file URLs, and the format PDF template is chosen by the payment start date.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcUsuario;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InfFormatoPagoContratistaDS;

/**
 * En este formulario se lista los estados y se puede filtrar por el estado.
 *
 */
public class RadicarFormatoFinancieraTR extends FiltroGeneralTR {

    /**
     * Workflow switch parsed from the "entidad_cliente" application property. A value of 1 selects
     * the workflow with the Asignado, CargaSIIF and Obligado states; any other number selects the
     * shorter one. It is read in init and generarFilterItems, and read again into a local in
     * eventoBoton6.
     */
    int aplica_emp;
        
    /**
     * Grid whose records eventoBotonConsolidado walks to build the consolidated attachment report.
     */
    ListGridSH creditoList;
    /**
     * Header values copied into the consolidated report record in eventoBotonConsolidado; each
     * starts as an empty string.
     */
    String id_formato_pago = "";
    String id_numero_pago_txt = "";
    String num_doc_txt = "";
    String razon_social_txt = "";
    String num_contrato_txt = "";
    String numero_rad_text = "";
    String numero_pago_text = "";
    /**
     * Multi-select picklist of states. Its chosen ids are copied into null_estado_general, and
     * that hidden item is what carries the state filter.
     */
    private SelectItem selection;
    /**
     * Client-only data source built in generarFilterItems with one record per allowed state; it
     * supplies the picklist options.
     */
    private DataSource ds;

    /**
     * Payment states, each with the id compared against record attributes and sent as a filter
     * value, plus a display label. Declaration order, not id order, sets the picklist order
     * because generarFilterItems walks values() in sequence. With aplica_emp 0, for example, the
     * list reads Radicado, Aprobado, Pagado, Rechazado.
     */
    protected enum Estados {
        PENDIENTE("1", "Pendiente"),
        FIRMADO("2", "Firmado"),
        REVISADO("3", "Revisado"),
        AUTORIZADO("4", "Autorizado"),
        RADICADO("5", "Radicado"),
        ASIGNADO("8", "Asignado"),
        CARGASIIF("10", "CargaSIIF"),
        OBLIGADO("9", "Obligado"),
        APROBADO("6", "Aprobado"),
        PAGADO("7", "Pagado"),
        RECHAZADO("0", "Rechazado");

        private String id;
        private String nombre;

        Estados(String id, String nombre) {
            this.id = id;
            this.nombre = nombre;
        }

        public String getNombre() {
            return this.nombre;
        }

        public String getid() {
            return this.id;
        }
    }

    /**
     * Ids of the states the current workflow lets the user filter on; also the fallback value for
     * the hidden state filter.
     */
    private String[] estados;

    /**
     * Hidden filter item named estado_general that holds a comma-separated id list such as "0, 5,
     * 6, 7".
     */
    private CcTextItem null_estado_general;

    /**
     * Sent as the tipo_trans attribute with the approval update in eventoBoton1.
     */
    int tipo_trans = 4;
    private final String titulo = "Aprobación Financiera";

    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcSupervisor id_supervisor;
    private CcApoyoSupervisor id_apoyo_supervisor;

    private CcNumeroPago id_numero_pago;
    private CcUsuario tercero;

    /**
     * Kept so eventoFiltrarTransaction can redraw this grid after each query.
     */
    private ListGridSH adminGrid;

    /**
     * Last row passed to cambiaSelectedRecord, or null. eventoBoton6, eventoBotons7 and
     * eventoBoton8 read it, so it reflects whatever row was selected last.
     */
    private ListGridRecord record;

    boolean tag_peril_admin = false;

    String num_doc;

    private CcTextItem null_apoyo_supervisor;
    /**
     * Hidden item named radicado that init fixes to 1, so every query carries that value.
     */
    private CcTextItem null_radicado;
    /**
     * Visible numeric filter named numero_radicado.
     */
    private CcTextItem no_radicado;
    /**
     * Creation date text that eventoBotonConsolidado parses to choose the activity report tag.
     */
    String fecha_creacion_txt = "";
    private IButton Button7;
    private IButton Button8;
    /**
     * Child transaction opened by the Adjuntar Archivos button; registered once in init.
     */
    DetalleFormatoPagoAdjTR detalleFormatoPagoAdjTR;

    public RadicarFormatoFinancieraTR() {
        // Hands the report data source to the filter base, then init configures the filter items
        // and buttons that already exist.
        super(InfFormatoPagoContratistaDS.getInstance(), true);
        init();
    }

    /**
     * Must run after the filter items exist. It hides or seeds them, sets the default state
     * filter, binds the picklist to ds and then runs the first query, so that query already uses
     * these defaults.
     */
    private void init() {
        // Integer.parseInt throws NumberFormatException if the property value is not a whole
        // number, which stops the screen from being built.
        aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        detalleFormatoPagoAdjTR = new DetalleFormatoPagoAdjTR();
        // Registered here so eventoBoton8 can later invoke it as a child.
        addTransaction(detalleFormatoPagoAdjTR);
        setTitulo(titulo);
        setDrag(true);
        /*
		 *
		 * Configuracion Inicial de Botones
		 *
         */
        getFiltrarButton().setWidth(80);

        // Buttons 3 to 5 are hidden here and made visible again below with their titles. Buttons 1
        // to 6 all start disabled until cambiaSelectedRecord enables them.
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton5().setVisible(false);

        // Button1 approves through eventoBoton1 and Button2 rejects through eventoBoton2; each is
        // enabled only when the selected row's flags allow it.
        getButton1().setTitle("Aprobar");
        getButton1().setWidth(100);
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/start.png");
        getButton1().setVisible(true);
        getButton2().setTitle("Rechazar");
        getButton2().setWidth(100);
        getButton2().setDisabled(true);
        getButton2().setIcon("./icon/run.png");
        getButton2().setVisible(true);
        // Button3 reactivates a rejected payment, Button4 is mass approval, Button5 shows the
        // row's attachments and Button6 produces the format PDF.
        getButton3().setTitle("Reactivación");
        getButton3().setWidth(120);
        getButton3().setDisabled(true);
        getButton3().setIcon("./icon/start.png");
        getButton3().setVisible(true);
        getButton4().setTitle("Aprobacion Masiva");
        getButton4().setWidth(160);
        getButton4().setDisabled(true);
        getButton4().setIcon("./icon/start.png");
        getButton4().setVisible(true);
        getButton5().setTitle("Ver Adjuntos");
        getButton5().setWidth(130);
        getButton5().setDisabled(true);
        getButton5().setIcon("./icon/view.png");
        getButton5().setVisible(true);
        getButton6().setTitle("Formato");
        getButton6().setDisabled(true);
        getButton6().setIcon("./buttons/pdf.png");
        getButton6().setVisible(true);

        // Extra button that downloads the contract novelty attachment through eventoBotons7;
        // cambiaSelectedRecord enables it only when the row's estado reads "true".
        Button7 = new IButton();
        Button7.setTitle("Descargar Otro Si");
        Button7.setWidth(160);
        Button7.setIcon("./icon/download.png");
        Button7.setDisabled(true);
        Button7.setVisible(true);
        Button7.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                eventoBotons7();
            }
        });
        getFilterButtonLayout().addMember(Button7);

        // Extra button that opens the attachment child transaction for the selected row; enabled
        // under the same rule as Button7.
        Button8 = new IButton();

        Button8.setTitle("Adjuntar Archivos");

        Button8.setWidth(160);

        Button8.setIcon("./icon/edit.png");

        Button8.setDisabled(true);

        Button8.setVisible(true);

        Button8.addClickHandler(new ClickHandler() {

            @Override

            public void onClick(ClickEvent event) {

                eventoBoton8();

            }

        });

        getFilterButtonLayout().addMember(Button8);
        /*End button*/
        null_apoyo_supervisor.setVisible(false);
        // Hidden radicado filter fixed at 1.
        null_radicado.setVisible(false);
        null_radicado.setValue(1);
        // Default state filter is Obligado (9) for workflow 1 and Radicado (5) otherwise. It is
        // written to the hidden item the query uses and to the picklist the user sees, replacing
        // the full list set in generarFilterItems.
        if (aplica_emp == 1) {
            null_estado_general.setValue(Estados.OBLIGADO.getid());
            selection.setValue(Estados.OBLIGADO.getid());

        } else {
            null_estado_general.setValue(Estados.RADICADO.getid());
            selection.setValue(Estados.RADICADO.getid());

            
        }
        // The picklist stores ids and shows names from ds.
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
        nombre_reporte.setVisible(false);
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);

        fecha_ini.updateYearFirstDay();
        // First query, run with the defaults set above.
        eventoFiltrarTransaction();
    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        adminGrid.getListGrid().redraw();
    }

    /**
     * *
     * Esta funcion es para cuando se de "clic" en la data.
     * Este "listGridRecord" es el valor que se selecciona.
     * @param listGridRecord
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Stored for the button handlers that read the record field.
        record = listGridRecord;
        // Every action except mass approval is disabled first and then re-enabled from this row's
        // flags, so no button stays enabled from a previous row.
        getButton1().disable();
        getButton2().disable();
        getButton3().disable();
        getButton4().enable();
        getButton5().disable();
        getButton6().disable();
        // A null row means the selection was cleared: everything is disabled except mass approval.
        if (listGridRecord == null) {
            getButton1().disable();
            getButton2().disable();
            getButton3().disable();
            getButton4().enable();
            getButton5().disable();
            getButton6().disable();
            Button7.disable();
            Button8.disable();
            return;
        }

        // Viewing attachments and the format PDF need only a selected row.
        getButton5().enable();
        getButton6().enable();

        // The estado attribute is read through the ContratoDS field name and compared as the
        // string "true".
        if (record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true")) {
            Button7.enable();
            Button8.enable();
        } else {
            Button7.disable();
            Button8.disable();
        }
        // Example: with aplica_emp 0 and a row where estado and radicado are true, aprobado is
        // false and estado_general is "5", Approve and Reject are enabled. Reactivation stays off
        // because estado is true.
        if (aplica_emp == 1) {
            // Approve requires an active, obligated row that is not yet approved.
            if ((record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString())) && (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.obligado.toString())) && !(record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()))) {
                getButton1().enable();
            }
            // Reject requires an active, obligated row whose general state is not Pagado ("7").
            if ((record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString())) && (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.obligado.toString()))&&!(record.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.estado_general.toString()).equals(Estados.PAGADO.getid()))) {
                getButton2().enable();
            }
            // Reactivation requires an inactive row that is radicado and has nivel_rechazo exactly
            // "4".
            if (!(record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString())) && (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.radicado.toString()))&&(record.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equals("4"))) {
                getButton3().enable();
            }
        } else {
            // Same three rules as workflow 1, with the radicado flag in place of obligado.
            if ((record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString())) && (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.radicado.toString()))&&!(record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()))) {
                getButton1().enable();
            }
            if ((record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString())) && (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.radicado.toString())) && !(record.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.estado_general.toString()).equals(Estados.PAGADO.getid()))) {
                getButton2().enable();
            }
            if (!(record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString())) && (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.radicado.toString()))&&(record.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equals("4"))) {
                getButton3().enable();
            }
        }
    }

    /**
     * Filtros para la busqueda.
     * @return
     */
    @Override
    protected FormItem[] generarFilterItems() {
        aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        // Hidden report name item that defaults to the screen title.
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
        // Links the two date items as a range.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        id_contratista = new CcContratista();
        id_contrato = new CcContrato();
        // Contract choices are filtered by the chosen contractor.
        id_contrato.addItemFiltro(id_contratista);
        // Clicking the contractor clears both values, so a contract never stays bound to a
        // previously chosen contractor.
        id_contratista.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
            public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
                id_contratista.clearValue();
                id_contrato.clearValue();
            }
        });

        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();
        id_numero_pago = new CcNumeroPago();
        null_apoyo_supervisor = new CcTextItem("null_apoyo_supervisor", "null_apoyo_supervisor");
        // Named radicado and hidden; init sets its value to 1.
        null_radicado = new CcTextItem("radicado", "null_nivel_rechazo");
        null_radicado.setVisible(false);

        no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
        // Only digits can be typed.
        no_radicado.setKeyPressFilter("[0-9]");
        no_radicado.setWidth(150);
        no_radicado.setTextAlign(Alignment.RIGHT);
        no_radicado.setOnClickClear(true);

        null_estado_general = new CcTextItem("estado_general", "null_estado_general");
        null_estado_general.setVisible(false);

        // Allowed states per workflow: workflow 1 gets ids 0, 5, 8, 10, 9, 6, 7 and the other gets
        // 0, 5, 6, 7.
        if (aplica_emp == 1) {
            estados = new String[]{Estados.RECHAZADO.getid(), Estados.RADICADO.getid(), Estados.ASIGNADO.getid(), Estados.CARGASIIF.getid(), Estados.OBLIGADO.getid(), Estados.APROBADO.getid(), Estados.PAGADO.getid()};
        } else {
            estados = new String[]{Estados.RECHAZADO.getid(), Estados.RADICADO.getid(), Estados.APROBADO.getid(), Estados.PAGADO.getid()};
        }

        // Arrays.toString then bracket removal: {"0","5","6","7"} becomes "[0, 5, 6, 7]" and then
        // "0, 5, 6, 7", so entries are separated by a comma and a space.
        null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

        // Client-only data source whose records are added locally, one per allowed state.
        ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(pkField, labelField);
        ds.setClientOnly(true);
        // Walks the enum in declaration order and keeps only the allowed ids; for workflow 1 this
        // yields Radicado, Asignado, CargaSIIF, Obligado, Aprobado, Pagado, Rechazado.
        for (Estados est : Estados.values()) {
            if (Arrays.asList(estados).contains(est.getid())) {
                Record rec = new Record();
                rec.setAttribute("id", est.getid());
                rec.setAttribute("nombre", est.getNombre());
                ds.addData(rec);
            }
        }

        selection = new SelectItem("select_estado_general", "Estado");
        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        // Each change copies the picklist's value string into the hidden estado_general item.
        selection.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                null_estado_general.clearValue();
                null_estado_general.setValue(selection.getValueAsString());
                // When the copied value compares equal to the empty literal, the full allowed list
                // is written back.
                if (null_estado_general.getValueAsString() == "") {
                    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
                }
            }
        });

        // Filter on the assigned user, sent under the name usuario_asignado.
        tercero = new CcUsuario();
        tercero.setTitle("Responsable Asignado");
        tercero.setName("usuario_asignado");

        // Array order is the form order; hidden items go out with the query just like visible
        // ones.
        FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, no_radicado, id_supervisor, id_numero_pago, id_apoyo_supervisor, selection, null_apoyo_supervisor, null_estado_general, null_radicado, tercero};

        return array;
    }

    /**
     * *
     * Campos del rango de fechas.
     *
     * @return
     */
    @Override
    protected FormItem[] filterFechas() {
        // Date items handed to the base class and to mapDateToCriteria in eventoBotons7.
        FormItem[] array = {fecha_ini, fecha_fin};
        return array;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    /*
	 * EVENTOS DE LOS BOTONES
     */
    @Override
    protected void eventoBoton1() {
        // Opens the approval modal; defineCuerpoWinModal builds its form and eventoAceptar sends
        // the update.
        WinModal win = new WinModal();

        WinModalAcciones acc = new WinModalAcciones() {
            // Assigned in defineCuerpoWinModal, which must run before eventoAceptar reads it.
            DynamicForm dyn;
            private CcDateItem fecha_proceso;
            private TextAreaItem observaciones;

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
            public void eventoAceptar(WinModal winModal) {

                // Nothing is sent unless the form validates, and in that case the window stays
                // open.
                if (dyn.validate()) {
                    Record rec = new Record();
                    // Only the selected row's id_formato_pago, tipo_boton "6", tipo_trans and
                    // optional observations are sent; fecha_proceso is disabled and not included.
                    rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
                    rec.setAttribute("tipo_boton", "6");
                    rec.setAttribute("tipo_trans", tipo_trans);
                    // The observations attribute is added only when text was entered.
                    if (observaciones.getValueAsString() != null) {
                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                    }
                    FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            // The response message is shown first; on failure the handler stops
                            // with no success notice and no reload.
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                                return;
                            }
                            AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");
                            // Re-queries so the grid shows the updated state.
                            eventoFiltrarTransaction();
                        }

                    });
                    // The window closes right after the request is sent, before the response
                    // arrives; the outcome is reported only through the callback.
                    win.getWindow().destroy();
                }
            }

            @Override
            public String defineTituloWinModal() {
                return "Aprobar Formato Pago";
            }

            @Override
            public Canvas defineCuerpoWinModal() {

                fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
                fecha_proceso.setDisabled(true);
                observaciones = new TextAreaItem("observaciones", "Observaciones");
                // Allows up to 4000 characters.
                observaciones.setLength(4000);
                observaciones.setWidth(600);
                observaciones.setColSpan(4);

                dyn = new DynamicForm();
                dyn.setNumCols(4);
                dyn.setFields(new FormItem[]{fecha_proceso, observaciones});
                return dyn;
            }
        };
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }

    @Override
    protected void eventoBoton2() {
        // Rejection modal whose actions come from RadicarFormatoFinancieraTRClosure6, built with
        // this screen and the window.
        WinModal win = new WinModal();
        WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure6(this, win);
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }

    @Override
    protected void eventoBoton3() {
        // Reactivation modal whose actions come from RadicarFormatoFinancieraTRClosure7.
        WinModal win = new WinModal();
        WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure7(this, win);
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }

    @Override
    protected void eventoBoton4() {
        // Mass approval modal whose actions come from RadicarFormatoFinancieraTRClosure8.
        WinModal win = new WinModal();
        WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure8(this, win);
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }

    @Override
    protected void eventoBoton5() {
        // Larger modal built from the selected row through RadicarFormatoFinancieraTRClosure9. Its
        // button bar is hidden and a close button is shown after the window starts.
        WinModal win = new WinModal();
        Record finalRecord = getSelectedRecord();
        DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
        WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure9(this, win, finalRecord);
        win.setWinModalAcciones(acc);
        win.setWidth(950);
        win.setHeight(450);
        win.setEspacioTop("5%");
        win.setEspacioBottom("5%");
        win.iniciarWinModal();
        win.setVerBotones(false);
        win.verBotonCerrar(true);
    }

    @Override
    protected void eventoBoton6() {
        // Requests the format PDF for the selected payment, or opens the stored file for a paid
        // format in workflow 1. Does nothing when no row is selected.
        Record rec = new Record();
        if (getSelectedRecord() != null) {
            String fecha = DateToolSH.formatDate(new Date());
            // Name parts come from the record field, while the ids copied below come from
            // getSelectedRecord().
            String rad = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_radicado.toString());
            // A missing radicado number becomes empty, so that part of the name reads "_rvc_ct_".
            if (rad == null) {
                rad = "";
            }
            String num = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString());
            String ct = record.getAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString());
            String cc = record.getAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString());
            String ter = record.getAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString());
            // Lowercases the name, turns spaces into underscores, then turns each "__" pair into
            // one underscore: "Alfa  Beta" becomes "alfa__beta" and then "alfa_beta".
            ter = ter.toLowerCase();
            ter = ter.replace(" ", "_");
            ter = ter.replace("__", "_");
            // Example: num "3", rad "12", ct "45", cc "900" and ter "alfa_beta" give the date text
            // followed by "_Formato_pago_3_rvc12_ct_45_CC_900_alfa_beta".
            String nombre_reporte = fecha + "_Formato_pago_" + num + "_rvc" + rad + "_ct_" + ct + "_CC_" + cc + "_" + ter;

            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_contratista.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_contratista.toString()));
            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_contrato.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_contrato.toString()));
            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.numero_pago.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.numero_pago.toString()));
            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
            rec.setAttribute("nombre_reporte", nombre_reporte);
            // Year of the payment start, used for the pre-2018 check.
            int anho = Integer.valueOf(DateToolSH.getYear(getSelectedRecord().getAttributeAsDate(InfFormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));
            // Template cutoffs. A payment whose start date is strictly after a cutoff (compareTo <
            // 0) gets that cutoff's template.
            Date date1 = DateToolSH.invertFormat("2019-06-05");
            Date date2 = DateToolSH.invertFormat("2019-07-18");
            Date date3 = DateToolSH.invertFormat("2019-08-28");
            Date date4 = DateToolSH.invertFormat("2019-12-31");
            Date date5 = DateToolSH.invertFormat("2023-10-31");
            Date datepago = record.getAttributeAsDate(InfFormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
            Date date1_sgc = DateToolSH.invertFormat("2022-12-31");
            int estado_general = record.getAttributeAsInt(InfFormatoPagoContratistaDS.Fields.estado_general.toString());
            // Local value read again, shadowing the field.
            int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
            if (aplica_emp == 1) {
                // A paid format (7) in workflow 1 is opened as the stored file
                // Formato_pago_<id_formato_pago>.pdf through the file service instead of being
                // regenerated.
                if (estado_general == 7) {
                    String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                    url += "&funcionalidad=formato_pago&file_name=Formato_pago_" + rec.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString()) + ".pdf";
                    Window.open(url, "", "");
                } else {

                    // Payments starting after the cutoff use the newer SGC template; a start on
                    // the cutoff day itself uses the older one.
                    if (date1_sgc.compareTo(datepago) < 0) {
                        jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2023", rec);
                    } else {
                        jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2021", rec);
                    }
                }

            } else {

                // Years before 2018 use the data source's default template. After that the newest
                // cutoff is tested first, so each date gets the template of the latest cutoff it
                // falls after. Example: a start after date2 but not after date3 yields
                // formato_pago_contratista2019_3, and a start equal to a cutoff drops to the next
                // older template.
                if (anho < 2018) {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, InfFormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
                } else if (date5.compareTo(datepago) < 0) {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2023", rec);
                } else if (date4.compareTo(datepago) < 0) {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);
                } else if (date3.compareTo(datepago) < 0) {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);
                } else if (date2.compareTo(datepago) < 0) {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);
                } else if (date1.compareTo(datepago) < 0) {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
                } else {
                    jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);

                }
            }

        }

    }

    /**
     * Opens the contract novelty attachment through the file service, or shows a notice when the
     * row has none. The presence check uses getSelectedRecord(), while the file name comes from
     * the record field.
     */
    public void eventoBotons7() {
        
        if( getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString())!=null){
            
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        // Current filter values, with the dates mapped by mapDateToCriteria, are appended as
        // &key=value pairs after the service's extra parameters.
        Criteria cri =ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
        for (String s : cri.getAttributes()) {
            url += "&" + s + "=" + cri.getAttribute(s);
        }
        // Functionality and file name are appended last.
        url += "&funcionalidad=adj_novedad&file_name=" + record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString());
        Window.open(url, "", "");
        
        }else{
            SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");
        }
         

    }

    public void eventoBoton8() {

        // The row and the INICIALIZAR action are set before invocarHijo, so the child opens with
        // both.
        setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(detalleFormatoPagoAdjTR);

    }

    @Override
    protected ListGridSH defineAdminGrid() {
        // Kept in adminGrid so eventoFiltrarTransaction can redraw it.
        adminGrid = new ListGridSH() {
        };
        return adminGrid;
    }

    /**
     * Builds one record for the consolidated attachments PDF from the creditoList rows, or shows a
     * message when the grid is empty.
     */
    final void eventoBotonConsolidado() {

        String whereArrayAdjuntos = "";
        String whereArrayAdjuntosDeclara = "";
        String whereArrayAdjuntosActivid = "";
        String whereArrayAdjuntosContrat = "";
        String whereArrayAdjuntosNovedad = "";
        String whereArrayAdjuntosFormatoPago = "";
        String whereArrayIdPagoObl = "";
        String whereArrayAdjuntosDocumentoSoporte = "";
        String texto = "@";

        ListGrid list = creditoList.getListGrid();

        if (list.getRecords().length > 0) {
            Record recordInfo = new Record();
            // Header values come from the string fields, which start empty.
            recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
            recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
            recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
            recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
            recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);

            // Each row is tested against every type with separate ifs; types not listed here, such
            // as 2 or 8, add nothing.
            for (ListGridRecord item : list.getRecords()) {
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 0) {
                    whereArrayAdjuntos = whereArrayAdjuntos + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
                // Type 1 rows are not collected by name. They flag the activity report and pick a
                // tag from the creation date against two cutoffs: after the later one gives "3",
                // after only the earlier one gives "2", and otherwise "1". An equal date counts as
                // not after.
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 1) {
                    recordInfo.setAttribute("informe_actividades", "1");
                    Date fecha_creacion_formato_pago = DateToolSH.invertFormat(fecha_creacion_txt);

                    Date date1 = DateToolSH.invertFormat("2019-04-11");
                    Date date2 = DateToolSH.invertFormat("2020-01-30");
                    Date dateformato = fecha_creacion_formato_pago;

                    if (date2.compareTo(dateformato) < 0) {
                        recordInfo.setAttribute("informe_actividades_tag", "3");
                    } else if (date1.compareTo(dateformato) < 0) {
                        recordInfo.setAttribute("informe_actividades_tag", "2");
                    } else {
                        recordInfo.setAttribute("informe_actividades_tag", "1");
                    }

                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 3) {
                    whereArrayAdjuntosDeclara = whereArrayAdjuntosDeclara + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 4) {
                    whereArrayAdjuntosActivid = whereArrayAdjuntosActivid + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 5) {
                    whereArrayAdjuntosContrat = whereArrayAdjuntosContrat + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 6) {
                    whereArrayAdjuntosNovedad = whereArrayAdjuntosNovedad + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 7) {
                    // Type 7 collects id_pago_obl integers instead of file names and flags
                    // orden_pago_tesoreria.
                    whereArrayIdPagoObl = whereArrayIdPagoObl + item.getAttributeAsInt("id_pago_obl") + texto;
                    recordInfo.setAttribute("orden_pago_tesoreria", "1");
                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 9) {
                    whereArrayAdjuntosFormatoPago = whereArrayAdjuntosFormatoPago + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
                if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 10) {
                    whereArrayAdjuntosDocumentoSoporte = whereArrayAdjuntosDocumentoSoporte + item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }

            }
            // All eight lists are always set, even when empty, so the report receives every
            // parameter.
            recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
            recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
            recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
            recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
            recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
            recordInfo.setAttribute("whereArrayIdPagoObl", whereArrayIdPagoObl);
            recordInfo.setAttribute("whereArrayAdjuntosFormatoPago", whereArrayAdjuntosFormatoPago);
            recordInfo.setAttribute("whereArrayAdjuntosDocumentoSoporte", whereArrayAdjuntosDocumentoSoporte);

            jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);
        } else {
            SC.say("No hay registros para descargar.");
        }

    }

}
