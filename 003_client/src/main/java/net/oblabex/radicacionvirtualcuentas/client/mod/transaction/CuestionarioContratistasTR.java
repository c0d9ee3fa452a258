/*
 * Builds a contractor search screen: a filter form narrows contractors by resource type,
 * contractor, city, tax regime and active or inactive status, and results load into a grid. The
 * visible multi-select estadoCompleto drives the hidden estado field, which the filter form
 * carries alongside the other items. Each grid row shows an icon that opens a modal with that
 * contractor's questionnaires, where rows in state "1" can be downloaded as PDF. Selecting an
 * active contractor stores it in record and enables button1; pressing it hands that record to the
 * detalle child transaction.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ContratistaCuestionarioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class CuestionarioContratistasTR extends CompoundEditorTR {

    private String titulo = "Cuestionario Resolución 1273";
    /**
     * Registered as a child transaction in the constructor and later opened by eventoBoton1, so
     * both must use this same instance.
     */
    DetalleCuestionarioContratistaTR detalle = new DetalleCuestionarioContratistaTR();

    private FormItem tipo_recurso;
    private CcTextItem num_doc;
    private CCCiudad id_ciudad;
    private CcTipoRegTributario id_tipo_regimen;
    private CcContratista id_contratista;

    private CcTextItem estado;
    private SelectItem estadoCompleto;
    private CcTextItem estado_nombre;

    /**
     * The nombre labels are the options shown in estadoCompleto, and the change handler matches
     * the selected text against these same labels.
     */
    protected enum Estados {
        ACTIVO("Activo"), ANULADO("Inactivo");
        private String nombre;

        Estados(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    private ListGridSH adminGrid;
    /**
     * Set by cambiaSelectedRecord and read by eventoBoton1; it holds the most recently selected
     * contractor row or null.
     */
    private ListGridRecord record;

    public CuestionarioContratistasTR() {
        super(ContratistaDS.getInstance());

        addTransaction(detalle);
        // Runs after addTransaction and reads estado_nombre and estadoCompleto, so
        // generarFilterItems must already have created those items or these calls fail on null.
        inicializar();

    }

    public void inicializar() {
        setTitulo(titulo);
        setDrag(true);
        getButton1().setVisible(true);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        // Button1 starts disabled and is only enabled by cambiaSelectedRecord once an active
        // contractor is selected.
        getButton1().disable();

        estado_nombre.setVisible(false);

        estadoCompleto.setRedrawOnChange(true);
        // The field becomes invalid when no option is selected, which together with setRequired
        // forces at least one status choice.
        CustomValidator val = new CustomValidator() {
            @Override
            protected boolean condition(Object value) {
                return estadoCompleto.getValues().length != 0;
            }
        };
        estadoCompleto.setValidators(new Validator[]{val});

        estadoCompleto.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // String.contains is case-sensitive, so "Inactivo" alone does not match "Activo";
                // with only Inactivo picked, the first two tests fail and the third sets FALSE and
                // "Inactivos".
                String s = estadoCompleto.getValueAsString();
                if (s == null) s = "";
                // Both labels must be checked first; with both picked, e.g. a text containing
                // "Activo" and "Inactivo", a lone ACTIVO test would otherwise wrongly choose TRUE.
                if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
                    estado.setValue(Estado.TODOS.getEstado());
                    estado_nombre.setValue("Todos");
                } else if (s.contains(Estados.ACTIVO.getNombre())) {
                    estado.setValue(Estado.TRUE.getEstado());
                    estado_nombre.setValue("Activos");
                } else if (s.contains(Estados.ANULADO.getNombre())) {
                    estado.setValue(Estado.FALSE.getEstado());
                    estado_nombre.setValue("Inactivos");
                } else {
                    // With nothing selected, estado is blanked and estado_nombre keeps its
                    // previous label.
                    estado.setValue("");
                }
            }
        });
        estadoCompleto.setValues(new String[]{Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()});
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Insertion order of the LinkedHashMap fixes the order of the options in the resource type
        // list.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();

        valueMap.put("", "");
        valueMap.put("0", "ANM");
        valueMap.put("1", "SGR");
        valueMap.put("2", "RESURSO COMPARTIDO");

        tipo_recurso = BuilSelectItem.buildSelectItemMap("tipo_recurso", "Tipo Recurso", valueMap, null);
        tipo_recurso.setWidth(100);
        id_contratista = new CcContratista();
        id_ciudad = new CCCiudad();
        id_tipo_regimen = new CcTipoRegTributario();

        estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
        estado_nombre.setDefaultValue("Todos");
        String[] estados = {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};
        estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
        estadoCompleto.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Any click on the picker wipes the current selection, so the user re-picks
                // statuses from scratch and the validator rejects an empty result.
                estadoCompleto.clearValue();
            }
        });
        estadoCompleto.setRequired(true);

        // Hidden field named after the datasource estado field; its value is kept in step with
        // estadoCompleto by the change handler set in inicializar.
        estado = new CcTextItem(ContratistaDS.Fields.estado.toString(), "Estado");
        estado.setDefaultValue(Estado.TODOS.getEstado());
        estado.setVisible(false);

        // estado_nombre is included here but hidden in inicializar, so it only carries the status
        // label.
        FormItem[] array = {tipo_recurso, id_contratista, id_ciudad, id_tipo_regimen, estado, estadoCompleto, estado_nombre};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Returns null, so the filter offers no date range items.
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        // Returns null; no report service is defined for the main contractor grid.
        return null;
    }

    @Override
    protected ListGridSH defineAdminGrid() {

        adminGrid = new ListGridSH() {
        };
        adminGrid.setAutoFetchData(true);
        // Each fetch requests up to 500 rows at a time.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Contratistas");

        // Called per cell; only the ver_adjuntos column gets a widget, every other field returns
        // null and shows no component.
        adminGrid.setRecordComponent(new RecordComponent() {
            @Override
            public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record) {
                // Keeps the contractor row so the modal, built later on click, filters its
                // questionnaires by this contractor's id.
                final Record finalRecord = record;

                if (fieldName.equalsIgnoreCase(ContratistaDS.Fields.ver_adjuntos.toString())) {
                    ImgButton pdf = new ImgButton();
                    pdf.setShowDown(false);
                    pdf.setShowRollOver(false);
                    pdf.setLayoutAlign(Alignment.CENTER);
                    pdf.setSrc("./icon/view.png");
                    pdf.setHeight(16);
                    pdf.setWidth(16);
                    pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                        @Override
                        public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                            // Declared final so the cancel and accept callbacks below can destroy
                            // this window.
                            final WinModal win = new WinModal();
                            WinModalAcciones acc = new WinModalAcciones() {
                                ListGridSH grillaList;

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
                                    win.getWindow().destroy();
                                }

                                @Override
                                public String defineTituloWinModal() {
                                    return "Descargar Cuestionario";
                                }

                                @Override
                                public Canvas defineCuerpoWinModal() {
                                    format = new CellFormat();
                                    int i = 0;
                                    String[] listFields = new String[7];
                                    listFields[i++] = "id_contratista";
                                    listFields[i++] = "tipo_doc";
                                    listFields[i++] = "num_doc";
                                    listFields[i++] = "razon_social";
                                    listFields[i++] = "fecha_cuestionario";
                                    listFields[i++] = "estado_cuestionario";

                                    ListGridField[] fields = ContratistaCuestionarioDS.getInstance().getDefineListGridFields(listFields);

                                    Criteria criteria = new Criteria();
                                    // Restricts the questionnaire grid to rows whose
                                    // id_contratista equals the clicked contractor's id.
                                    criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));

                                    grillaList = new ListGridSH() {
                                        @Override
                                        public boolean validarEstadoPDF(ListGridRecord record) {
                                            if ("1".equals(record.getAttributeAsString("estado_cuestionario")))
                                                return true;
                                            return false;
                                        }
                                    };
                                    grillaList.setVisibleColJasperButtons(true);
                                    grillaList.setVisibleEXCEL(false);
                                    grillaList.setTituloColJasper("Descargar");
                                    grillaList.setJasperConfiguration(new JasperRecordComponent() {
                                        @Override
                                        public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format, Record record) {

                                            // This finalRecord is the questionnaire row whose
                                            // button was pressed, shadowing the contractor row
                                            // captured outside.
                                            final Record finalRecord = record;
                                            button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                                                @Override
                                                public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                                                    // Always requests PDF output, whatever format the
                                                    // grid passed in, using the questionnaire
                                                    // datasource's report name and the clicked row.
                                                    jasperService(ConsultaGenerica.FormatJasper.PDF, ContratistaCuestionarioDS.getInstance().JASPER_NAME, finalRecord);
                                                }
                                            });
                                        }
                                    });
                                    grillaList.getListGrid().setDataSource(ContratistaCuestionarioDS.getInstance());
                                    grillaList.getListGrid().setHeight("200");
                                    grillaList.getListGrid().setWidth("900");
                                    grillaList.getListGrid().setTop("20");

                                    grillaList.getListGrid().setFields(fields);
                                    // Auto fetch is off so that the only load is the explicit
                                    // fetch with the contractor criteria just below.
                                    grillaList.getListGrid().setAutoFetchData(false);
                                    grillaList.getListGrid().setCanDrag(true);
                                    grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);
                                    grillaList.getListGrid().fetchData(criteria);


                                    grillaList.getListGrid().setShowAllRecords(true);
                                    /**
                                     * recalcular parámetros del tamaño.
                                     */
                                    grillaList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                                    // With all records shown and overflow visible, the grid grows
                                    // to fit its rows inside the fixed-size modal.
                                    grillaList.getListGrid().setOverflow(Overflow.VISIBLE);

                                    return grillaList.getListGrid();
                                }
                            };
                            win.setWinModalAcciones(acc);
                            win.setWidth(950);
                            win.setHeight(450);
                            win.setEspacioTop("5%");
                            win.setEspacioBottom("5%");

                            // The window is started before its buttons are hidden and the close
                            // button shown, so these settings apply to the window already built.
                            win.iniciarWinModal();
                            win.setVerBotones(false);
                            win.verBotonCerrar(true);
                        }
                    });
                    return pdf;
                }
                return null;
            }
        });
        return adminGrid;
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Stored before the null check, so a cleared selection also sets record to null.
        record = listGridRecord;

        // Disabled first so that a button enabled for a previously selected active row does not
        // stay enabled for the new one.
        getButton1().disable();

        if (listGridRecord == null) {
            getButton1().disable();
            return;
        }
        // Only rows with estado true enable the buttons; inactive contractors leave button1
        // disabled, so eventoBoton1 cannot run for them.
        if (record.getAttributeAsBoolean("estado")) {
            getButton1().enable();
            getButton2().enable();
        }

    }

    @Override
    protected void eventoBoton1() {
        // Relies on button1 being enabled only after an active, non-null row was stored in record;
        // the detail screen is then opened with INICIALIZAR for that row.
        setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(detalle);    }
}
