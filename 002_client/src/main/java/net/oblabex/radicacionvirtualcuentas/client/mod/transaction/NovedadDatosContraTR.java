/*
 * Provides the screen where a contractor's personal, tax, social-security and bank data is
 * updated, built on CompoundEditorTR with NovedadDatosContraDS as its data source. When the parent
 * sends INICIALIZAR with a selected record, actualizarEstadoItem builds a summary header and sets
 * the pension and employee flags on the form. It then calls asignarDatosFormulario, which copies
 * the record into the edit form's defaults and sets which fields are enabled, required or visible.
 * Those rules depend on the entidad_cliente property, the user's id_perfil and an asynchronous
 * first-payment lookup. The admin grid puts a view icon in each row that opens a modal listing
 * that row's attachments with download links. After a save, the parent list is refreshed and
 * control returns to it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasNovedadDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadDatosContraDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ValidarPagoPrimeroDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcActividadCiiu;

public class NovedadDatosContraTR extends CompoundEditorTR {

    /**
     * Hidden filter item created in generarFilterItems; asignarDatosFormulario writes the
     * contractor id into it and later reads it back for the first-payment query, so it must exist
     * before asignarDatosFormulario runs.
     */
    private CcTextItem id_contratista;
    /**
     * Set in inicializar to true when id_perfil, compared without case, equals one entry of the
     * comma-separated perfilAdmin property.
     */
    boolean tag_peril_admin;
    /**
     * Reassigned to "87" in asignarDatosFormulario and compared with id_perfil there to decide
     * whether the por_administrador field is shown.
     */
    String peril_admin_rvc = "0";
    /**
     * Starts empty and is reloaded from the id_perfil application property each time
     * asignarDatosFormulario runs; equalsIgnoreCase on it needs that property to be present, or it
     * throws.
     */
    String id_perfil = "";
    private ListGridSH adminGrid;
    private ListGridRecord record;
    ListGridSH adjuntoList;
    private DataSource ds;

    /**
     * Pairs each attachment kind with a field id, a name and a display label; in every constant
     * the id and the name are the same string.
     */
    protected enum Adjuntos {

        ARL("adjunto_arl", "adjunto_arl", "ARL"),
        CAJA_COMP("adjunto_caja_comp", "adjunto_caja_comp", "Caja de Compensacion"),
        PENSION("adjunto_fondo_pension", "adjunto_fondo_pension", "Fondo de Pension"),
        SALUD("adjunto_fondo_salud", "adjunto_fondo_salud", "Fondo de Salud"),
        PENSIONADO("adjunto_pensionado", "adjunto_pensionado", "Pensionado"),
        RUT("adjunto_rut", "adjunto_rut", "RUT");

        private String id;
        private String nombre;
        private String tipo;

        private Adjuntos(String id, String nombre, String tipo) {
            this.id = id;
            this.nombre = nombre;
            this.tipo = tipo;
        }

        public String getTipo() {
            return tipo;
        }

        public String getNombre() {
            return nombre;
        }

        public String getid() {
            return id;
        }
    }

    /**
     * Binds the editor to the NovedadDatosContraDS singleton before inicializar configures buttons
     * and hooks.
     */
    public NovedadDatosContraTR() {
        super(NovedadDatosContraDS.getInstance());
        inicializar();
    }

    /**
     * Sets up the screen once, at construction: hides the secondary buttons and the filter form,
     * sets the title, registers the post-save and pre-save hooks, and computes tag_peril_admin.
     */
    private void inicializar() {
        // Parsed as an int once here and captured by the pre-save hook, so the hook keeps this
        // value; a non-numeric property throws NumberFormatException and stops construction.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

        this.setVisibleVolverButton(true);
        this.getButton2().setVisible(false);
        this.getButton3().setVisible(false);
        this.getFilterForm().setVisible(false);
        this.getFiltrarButton().setVisible(false);
        this.setTitulo("Actualizar Datos y Fondos");

        // Order matters after a successful CRUD: the parent list is re-filtered first so the
        // updated row is there when invocarPadre hands control back, and only then is the success
        // message shown.
        setAccionesPostCRUD(new PostSecuencia() {
            @Override
            public void accionesPostSecuencia() {
                getPadre().eventoFiltrarTransaction();
                invocarPadre();
                AlertMessagePanel.getInstance().successfulMessage("Registro Actualizado");
            }
        });


        // Runs before saving, but only once editForm.validate() passes. The hook returns nothing,
        // so it shows information and cannot itself cancel the save.
        PostSecuencia pre = new PostSecuencia() {
            @Override
            public void accionesPostSecuencia() {

                if (editForm.validate()) {
                    //Validacion de CIIU
                    if (aplica_emp != 2) {
                        // The cast requires the id_actividad_ciiu form field to be a
                        // CcActividadCiiu; any other item type raises ClassCastException.
                        final CcActividadCiiu actividad = (CcActividadCiiu) editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString());
                        // When no activity is picked the selected record is null and no message
                        // appears.
                        if (actividad.getSelectedRecord() != null) {
                            //ADVERTENCIA Q TARIFA SERA APLICAA
                            SC.say("Actividad CIIU: <br>" + actividad.getSelectedRecord().getAttributeAsString("codigo_ciiu")
                                    + "-" + actividad.getSelectedRecord().getAttributeAsString("descripcion")
                                    + "<br> Tarifa: " + actividad.getSelectedRecord().getAttributeAsString("tarifa_por_mil")
                                    + " %<br><br> Confirme datos actualizados antes de continuar.");
                        }
                    }
                }

            }
        };
        this.setAccionesPreGuardado(pre);

        tag_peril_admin = false;
        final String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
        // Example: a perfilAdmin value "87,90" splits into ["87","90"], and the loop stops at the
        // first entry equal to id_perfil.
        final String[] parts = peril_admin.split(",");
        for (String string : parts) {
            if (id_perfil.equalsIgnoreCase(string)) {
                tag_peril_admin = true;
                break;
            }
        }


    }

    /**
     * Acts only when a parent is attached and the requested action is INICIALIZAR; other actions
     * do nothing here.
     */
    @Override
    public void actualizarEstadoItem() {
        if (getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                // Without a selected record the header and form setup are skipped, but the filter
                // below still runs.
                if (this.getRecordItem() != null) {

                    // LinkedHashMap keeps the labels in insertion order for the header; most
                    // values are field names, while the three yes/no entries hold literal "SI" or
                    // "NO" text.
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    map.put("Documento", ContratistaDS.Fields.num_doc.toString());
                    map.put("Contratista", ContratistaDS.Fields.razon_social.toString());
                    map.put("Régimen del IVA", ContratistaDS.Fields.tipo_regimen.toString());
                    map.put("Fondo de Salud", ContratistaDS.Fields.razon_social_fondo_salud.toString());
                    String mas_empleados_txt;
                    // The Boolean is unboxed in the if, so the record must carry mas_empleados; a
                    // missing attribute gives null and a NullPointerException.
                    Boolean mas_empleados = this.getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.mas_empleados.toString());
                    // The declarante_renta field is shown only when mas_empleados is true;
                    // defaults are set as the strings "true"/"false".
                    if (mas_empleados) {
                        mas_empleados_txt = "SI";
                        editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("true");
                        editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setVisible(true);
                    } else {
                        mas_empleados_txt = "NO";
                        editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("false");
                        editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setVisible(false);
                    }
                    map.put("Usted tiene dos o más Empleados", mas_empleados_txt);
                    map.put("Fondo de Pensión", ContratistaDS.Fields.razon_social_fondo_pension.toString());
                    String declarante_renta_txt;
                    Boolean declarante_renta = this.getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.declarante_renta.toString());
                    if (declarante_renta) {
                        declarante_renta_txt = "SI";
                        editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setDefaultValue("true");
                    } else {
                        declarante_renta_txt = "NO";
                        editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setDefaultValue("false");
                    }
                    map.put("Es Declarante de Renta", declarante_renta_txt);
                    map.put("Caja de Compensación", ContratistaDS.Fields.razon_social_caja_comp.toString());
                    String pensionado_txt;
                    // Assigned to a primitive boolean, so the same rule holds: the record must
                    // contain pensionado.
                    boolean pensionado = this.getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.pensionado.toString());

                    // Writes the flag into the shared FormatoPagoContratistaDS singleton, so every
                    // other user of that data source sees the pensionado value of the last record
                    // opened here.
                    FormatoPagoContratistaDS.getInstance().setPensionado(pensionado);


                    // Example: pensionado true enables the pensionado attachment and makes the
                    // pension fund and its attachment optional; false disables that attachment and
                    // makes both pension fields required.
                    if (pensionado) {
                        pensionado_txt = "SI";
                        editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("true");
                        editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(false);
                        editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setRequired(false);
                        editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setRequired(false);

                    } else {
                        pensionado_txt = "NO";
                        editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("false");
                        editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(true);
                        editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setRequired(true);
                        editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setRequired(true);

                    }
                    map.put("Es Pensionado", pensionado_txt);
                    map.put("Fondo de ARL", ContratistaDS.Fields.razon_social_fondo_arl.toString());
                    // Header is rendered from the ordered map with the argument 2.
                    createHtmlHead(map, 2);
                    // Runs after the flag defaults above, so the rest of the form is filled once
                    // those fields are set.
                    asignarDatosFormulario();
                }
                // Refreshes the editor's own list under INICIALIZAR whether or not a record was
                // selected.
                this.eventoFiltrarTransaction();

            }
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        id_contratista = new CcTextItem(ContratistaDS.Fields.id_contratista.toString(), "id_contratista");
        id_contratista.setVisible(false);

        // por_administrador is hidden and starts at 0; it is a filter value distinct from the
        // edit-form field of the same name that asignarDatosFormulario may show.
        CcTextItem por_administrador = new CcTextItem("por_administrador", "Cambio por Administrador");
        por_administrador.setVisible(false);
        por_administrador.setValue(0);

        FormItem[] array = {id_contratista, por_administrador};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    public void eventoVolverTransaction() {
        this.getPadre().eventoFiltrarTransaction();
        super.eventoVolverTransaction();
    }

    @Override
    public void eventoBoton1() {
        super.eventoBoton1();
        asignarDatosFormulario();

    }

    @Override
    protected ListGridSH defineAdminGrid() {
        adminGrid = new NovedadDatosContraTRClosure3(this);
        adminGrid.setRecordComponent(new RecordComponent() {
            @Override
            public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record) {
                // Captured by the click handler so the modal queries the attachments of the row
                // whose icon was clicked.
                final Record finalRecord = record;
                if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())) {
                    ImgButton pdf = new ImgButton();
                    pdf.setShowDown(false);
                    pdf.setShowRollOver(false);
                    pdf.setLayoutAlign(Alignment.CENTER);
                    pdf.setSrc("./icon/view.png");
                    pdf.setHeight(16);
                    pdf.setWidth(16);
                    pdf.addClickHandler(new ClickHandler() {
                        @Override
                        public void onClick(ClickEvent event) {

                            // Each click makes a new modal; both cancel and accept simply destroy
                            // its window.
                            final WinModal win = new WinModal();
                            WinModalAcciones acc = new WinModalAcciones() {
                                ListGridSH adjuntoList;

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
                                    return "Descargar Adjuntos Novedad";
                                }

                                @Override
                                public Canvas defineCuerpoWinModal() {
                                    // Replaces the outer editor's format field on every modal
                                    // open, so that field is shared with the rest of the editor.
                                    NovedadDatosContraTR.this.format = new CellFormat();

                                    int i = 0;
                                    // Columns are requested in the order tipo, nombre_adjunto,
                                    // estado.
                                    String[] listFields = new String[7];
                                    listFields[i++] = "tipo";
                                    listFields[i++] = "nombre_adjunto";
                                    listFields[i++] = "estado";

                                    ListGridField[] fields = AdjuntosContratistasNovedadDS.getInstance().getDefineListGridFields(listFields);
                                    // Limits the list to the clicked row's contractor id and
                                    // novelty id.
                                    Criteria criteria = new Criteria();
                                    criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
                                    criteria.setAttribute("id_novedad_contratista", finalRecord.getAttributeAsString("id_novedad_contratista"));

                                    adjuntoList = new ListGridSH() {
                                        @Override
                                        public boolean validarEstadoPDF(ListGridRecord record) {
                                            if (record.getAttribute("nombre_adjunto") != null) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    };

                                    adjuntoList.setVisibleColJasperButtons(true);
                                    adjuntoList.setVisibleEXCEL(false);


                                    adjuntoList.setTituloColJasper("Descargar");
                                    adjuntoList.setJasperConfiguration(new JasperRecordComponent() {

                                        @Override
                                        public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
                                            final Record finalRecord = record;
                                            button.addClickHandler(new ClickHandler() {
                                                @Override
                                                public void onClick(ClickEvent event) {
                                                    // URL is built by concatenation: service_url +
                                                    // "file/list.json" + the extras from
                                                    // getAdicionalesSF + "&key=value" for each filter
                                                    // criterion + funcionalidad and file_name. Example:
                                                    // filters id_contratista=5 and por_administrador=0
                                                    // add "&id_contratista=5&por_administrador=0" before
                                                    // the file part.
                                                    String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json";
                                                    url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();

                                                    // Criteria come from the editor's filter form (the
                                                    // hidden id_contratista and por_administrador), not
                                                    // from the attachment row; only file_name is taken
                                                    // from the row.
                                                    Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
                                                    for (String s : cri.getAttributes()) {
                                                        url += "&" + s + "=" + cri.getAttribute(s);
                                                    }
                                                    url += "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString("nombre_adjunto");
                                                    // Empty name and features open the URL in a new
                                                    // browser window.
                                                    Window.open(url, "", "");
                                                }
                                            });
                                        }
                                    });

                                    // Auto-fetch is switched off and fetchData is called with the
                                    // criteria, so only this row's attachments load instead of an
                                    // unfiltered fetch.
                                    adjuntoList.getListGrid().setDataSource(AdjuntosContratistasNovedadDS.getInstance());

                                    adjuntoList.getListGrid().setHeight("200");
                                    adjuntoList.getListGrid().setWidth("900");
                                    adjuntoList.getListGrid().setTop("20");
                                    adjuntoList.getListGrid().setFields(fields);
                                    adjuntoList.getListGrid().setAutoFetchData(false);
                                    adjuntoList.getListGrid().setCanDrag(true);
                                    // Rows can be dragged out as copies, leaving the list
                                    // unchanged.
                                    adjuntoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                                    adjuntoList.getListGrid().fetchData(criteria);
                                    adjuntoList.getListGrid().setShowAllRecords(true);
                                    adjuntoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                                    adjuntoList.getListGrid().setOverflow(Overflow.VISIBLE);


                                    return adjuntoList.getListGrid();
                                }
                            };
                            win.setWinModalAcciones(acc);
                            win.setWidth(950);
                            win.setHeight(450);
                            win.setEspacioTop("5%");
                            win.setEspacioBottom("5%");
                            // Buttons are hidden after iniciarWinModal, leaving only the close
                            // button to dismiss the modal.
                            win.iniciarWinModal();
                            win.setVerBotones(false);
                            win.verBotonCerrar(true);
                        }
                    });

                    return pdf;
                } else {
                    return null;
                }
            }
        });

        return adminGrid;
    }

    /**
     * Copies the current record into editForm field by field, mostly as default values, then
     * applies enable, require and visibility rules from entidad_cliente (aplica_emp), the user
     * profile and record flags. It needs getRecordItem() to be non-null.
     */
    public void asignarDatosFormulario() {
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

        this.editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setVisible(false);
        // The hidden filter item gets the same id; the first-payment query and the download URL
        // read it from there.
        this.id_contratista.setValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));

        String tip_ter = this.getRecordItem().getAttributeAsString(ContratistaDS.Fields.id_tip_ter.toString());
        // A record with no third-party type falls back to "1".
        if (tip_ter == null) {
            tip_ter = "1";
        }
        this.editForm.getField(ContratistaDS.Fields.id_tip_ter.toString()).setDefaultValue(tip_ter);

        this.editForm.getField(ContratistaDS.Fields.id_tipo_doc.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_doc.toString()));
        this.editForm.getField(ContratistaDS.Fields.num_doc.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.num_doc.toString()));
        this.editForm.getField(ContratistaDS.Fields.pnombre.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.pnombre.toString()));
        this.editForm.getField(ContratistaDS.Fields.snombre.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.snombre.toString()));
        this.editForm.getField(ContratistaDS.Fields.papellido.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.papellido.toString()));
        this.editForm.getField(ContratistaDS.Fields.sapellido.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.sapellido.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_ciudad.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_ciudad.toString()));
        // Example: aplica_emp 0 or 1 leaves the city editable; 2 disables it and drops its
        // requirement.
        if (aplica_emp == 1 || aplica_emp == 0) {
            this.editForm.getField(ContratistaDS.Fields.id_ciudad.toString()).setDisabled(false);
        } else {
            this.editForm.getField(ContratistaDS.Fields.id_ciudad.toString()).setDisabled(true);
            this.editForm.getField(ContratistaDS.Fields.id_ciudad.toString()).setRequired(false);
        }

        // CIIU rules apply only when aplica_emp is 1; for other values this method leaves the CIIU
        // field's state as it was.
        if (aplica_emp == 1){
            String peril_rvc = "118";
            id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");      
            // Profile "118" may always edit the CIIU activity; any other profile depends on the
            // lookup below.
            if (id_perfil.equalsIgnoreCase(peril_rvc)) {
                this.editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDisabled(false);
            } else{
 
                Criteria cri = new Criteria();
                cri.addCriteria("id_contratista", id_contratista.getValueAsString());
    
                // Asynchronous: the callback runs after this method has returned. If
                // ValidarPagoPrimeroDS returns any row, the CIIU field is reset to the record's
                // value and locked; an empty result unlocks it; a non-success status changes
                // nothing.
                ValidarPagoPrimeroDS.getInstance().fetchData(cri, new DSCallback() {
                    @Override
                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                        if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                            Record[] datos = response.getData();
                            if (datos.length > 0) {
                                editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_actividad_ciiu.toString()));
                                editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDisabled(true);
                        
    
                            } else {    
                                editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDisabled(false);
                            }
                        }
                    }
                });
    
    
            }
        }

        this.editForm.getField(ContratistaDS.Fields.correo.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.correo.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_pais.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_pais.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_depto.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_depto.toString()));
        this.editForm.getField(ContratistaDS.Fields.codmun.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.codmun.toString()));
        this.editForm.getField(ContratistaDS.Fields.correo_alternativo.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.correo_alternativo.toString()));
        this.editForm.getField(ContratistaDS.Fields.direccion.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.direccion.toString()));
        this.editForm.getField(ContratistaDS.Fields.telefono.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.telefono.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_dian_actividad.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_dian_actividad.toString()));
        this.editForm.getField(ContratistaDS.Fields.actividad_principal.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.actividad_principal.toString()));
        // Uses setValue rather than setDefaultValue, unlike most fields here.
        this.editForm.getField(ContratistaDS.Fields.id_tipo_regimen.toString()).setValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_regimen.toString()));

        // Logs the raw value to the browser console through the native helper.
        console("responsable_fact_elect:" + this.getRecordItem().getAttribute(ContratistaDS.Fields.responsable_fact_elect.toString()));
        // Only the exact string "1" yields "true"; "0", null or any other value yields "false".
        if ("1".equals(this.getRecordItem().getAttribute(ContratistaDS.Fields.responsable_fact_elect.toString()))) {
            this.editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDefaultValue("true");
        } else {
            this.editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDefaultValue("false");
        }
        // The record must carry aplica_iva, since the Boolean is unboxed; when it is true the
        // electronic-invoicing flag is locked.
        if (this.getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.aplica_iva.toString())) {
            this.editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDisabled(true);
        } else {
            this.editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDisabled(false);
        }

        this.editForm.getField(ContratistaDS.Fields.id_fondo_salud.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_salud.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_pension.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_caja_comp.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_caja_comp.toString()));
        // When the compensation-fund id is exactly "168", its rate is forced to "0" and locked,
        // and the rate and attachment become optional and disabled; otherwise their state is left
        // as it was.
        if ("168".equals(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_caja_comp.toString()))) {
            this.editForm.getField("tarifa_caja_comp").setRequired(false);
            this.editForm.getField("tarifa_caja_comp").setValue("0");
            this.editForm.getField("tarifa_caja_comp").setDisabled(true);
            this.editForm.getField("adjunto_caja_comp").setRequired(false);
            this.editForm.getField("adjunto_caja_comp").setDisabled(true);
        }
        this.editForm.getField(ContratistaDS.Fields.id_fondo_arl.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_arl.toString()));
        this.editForm.getField(ContratistaDS.Fields.id_tipo_riesgo.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_riesgo.toString()));

        this.editForm.getField(ContratistaDS.Fields.adjunto_rut.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_rut.toString()));
        // The RUT date is always required but is prefilled only when the record has one, converted
        // from the stored string to a Date by DateToolSH.invertFormat.
        this.editForm.getField(ContratistaDS.Fields.fecha_genera_rut.toString()).setRequired(true);
        if (this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_genera_rut.toString()) != null) {
            Date fecha_genera_rut = DateToolSH.invertFormat(this.getRecordItem().getAttributeAsString(ContratistaDS.Fields.fecha_genera_rut.toString()));
            console(this.getRecordItem().getAttributeAsString(ContratistaDS.Fields.fecha_genera_rut.toString()));
            this.editForm.getField(ContratistaDS.Fields.fecha_genera_rut.toString()).setDefaultValue(fecha_genera_rut);
        }

        this.editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_pensionado.toString()));
        this.editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_arl.toString()));
        this.editForm.getField(ContratistaDS.Fields.adjunto_fondo_salud.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_fondo_salud.toString()));
        this.editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_fondo_pension.toString()));
        this.editForm.getField(ContratistaDS.Fields.adjunto_caja_comp.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_caja_comp.toString()));
        // A stored rate is parsed as a float; a non-numeric string throws NumberFormatException.
        String tarifa_caja_comp = this.getRecordItem().getAttribute(ContratistaDS.Fields.tarifa_caja_comp.toString());
        if (tarifa_caja_comp != null) {
            this.editForm.getField(ContratistaDS.Fields.tarifa_caja_comp.toString()).setDefaultValue(Float.parseFloat(tarifa_caja_comp));
        }
        this.editForm.getField(ContratistaDS.Fields.profesion.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratistaDS.Fields.profesion.toString()));

        // The ARL attachment, risk type and affiliation date are made required whatever the record
        // holds.
        this.editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setDisabled(false);
        this.editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setRequired(true);

        this.editForm.getField(ContratistaDS.Fields.id_tipo_riesgo.toString()).setRequired(true);
        this.editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setRequired(true);

        if (this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_arl.toString()) != null) {
            Date fecha_afilia_arl = DateToolSH.invertFormat(this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_arl.toString()));
            this.editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setDefaultValue(fecha_afilia_arl);
        }

        this.editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setRequired(true);
        // Health and pension affiliation dates are prefilled only when present and are not marked
        // required here.
        if (this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_salud.toString()) != null) {
            Date fecha_afilia_salud = DateToolSH.invertFormat(this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_salud.toString()));
            this.editForm.getField(ContratistaDS.Fields.fecha_afilia_salud.toString()).setDefaultValue(fecha_afilia_salud);
        }

        if (this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_pension.toString()) != null) {
            Date fecha_afilia_pension = DateToolSH.invertFormat(this.getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_pension.toString()));
            this.editForm.getField(ContratistaDS.Fields.fecha_afilia_pension.toString()).setDefaultValue(fecha_afilia_pension);
        }

        // Bank and approval fields come from NovedadDatosContraDS field names rather than
        // ContratistaDS.
        this.editForm.getField(NovedadDatosContraDS.Fields.id_bn.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.id_bn.toString()));
        this.editForm.getField(NovedadDatosContraDS.Fields.tipo_cuenta.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.tipo_cuenta.toString()));
        this.editForm.getField(NovedadDatosContraDS.Fields.num_cuenta.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.num_cuenta.toString()));
        this.editForm.getField(NovedadDatosContraDS.Fields.adjunto_certif_bancaria.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.adjunto_certif_bancaria.toString()));
        this.editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()));
        peril_admin_rvc = "87";
        id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
         

        // The por_administrador field is shown only when the profile id equals "87", compared
        // without case.
        if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
           
            editForm.getField(NovedadDatosContraDS.Fields.por_administrador.toString()).setVisible(true);
        } else {
            editForm.getField(NovedadDatosContraDS.Fields.por_administrador.toString()).setVisible(false);
        }

        //deshabilitar datos principales
        editForm.getField(ContratistaDS.Fields.id_tip_ter.toString()).setDisabled(true);
        // Type of document and number stay locked, so only the other data can change.
        editForm.getField(ContratistaDS.Fields.id_tipo_doc.toString()).setDisabled(true);
        editForm.getField(ContratistaDS.Fields.num_doc.toString()).setDisabled(true);

        // The supervisor approval attachment is hidden when aplica_emp is 1 and shown for any
        // other value.
        if (aplica_emp == 1) {
            this.editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setVisible(false);
        } else {
            this.editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setVisible(true);
        }
        // Study type and sex are copied in last, from NovedadDatosContraDS names.
        this.editForm.getField(NovedadDatosContraDS.Fields.id_tipo_estudio.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.id_tipo_estudio.toString()));
        this.editForm.getField(NovedadDatosContraDS.Fields.sexo.toString()).setDefaultValue(this.getRecordItem().getAttribute(NovedadDatosContraDS.Fields.sexo.toString()));

    }

    /**
     * GWT JSNI method whose body is JavaScript run in the browser, passing the text to
     * console.log.
     */
    public static native void console(String text)/*-{
     console.log(text);
     }-*/;
}
