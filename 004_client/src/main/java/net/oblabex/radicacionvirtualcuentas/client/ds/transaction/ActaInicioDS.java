/*
 * Defines a client-side SmartGWT data source for start-of-contract records, reached through a
 * lazily created shared instance bound to the "registro_acta_inicio" module in CRUD mode. It
 * provides three views of the same record: the typed, validated fields sent to the server, the
 * columns of the list grid, and the form items used to edit one record. Picking a contractor
 * filters the contract selector, and picking a contract copies that contract's attributes into
 * most of the form. A signed PDF is attached through a modal upload window opened from an icon on
 * the file-name item. The form items live in instance fields because their event handlers read and
 * clear each other.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcArea;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoContrato;

public class ActaInicioDS extends BaseDataSource {

    /**
     * Form items created by defineReplaceFieldItem; they stay null until that method runs. The
     * anonymous handlers read these fields when an event fires, not when they are registered, so
     * after a second call they act on the items of the latest call.
     */
    private CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcSupervisor id_supervisor;
    private CcApoyoSupervisor id_apoyo_supervisor;
    private CcDateItem fecha_contrato;
    private CcDateItem fecha_rp;
    private CcDateItem fecha_poliza;
    private CcDateItem fecha_cdp_anm;
    private CcDateItem fecha_cdp_sgr;
    private CcTextItem id_anhos;
    private CcTextItem id_acta_inicio;
    private CcTextItem usuario_log;
    private CcTextItem num_contrato;
    /**
     * Fully qualified here and on fecha_fin, but it is the same CcDateItem type that the imported
     * name refers to.
     */
    private net.oblabex.client.util.cc.CcDateItem fecha_ini;
    private net.oblabex.client.util.cc.CcDateItem fecha_fin;
    private BooleanItem estado;
    private TextAreaItem objeto;
    private TextAreaItem obligaciones;
    private CcTextItem rp_anm;
    private CcTextItem rp_sgr;
    private CcTextItem valor_anm;
    private CcTextItem valor_sgr;
    private CcTextItem cdp_anm;
    private CcTextItem cdp_sgr;
    private CcTextItem dependencia;
    private CcTextItem meses_plazo;
    private CcTextItem dias_plazo;
    private CcDateItem fecha_plazo;
    private CcDateItem fecha_inicio_actividades;

    /**
     * Holds the stored file name of the attachment; WinModalFileUpload receives it so an upload
     * can write the name back, and it is the item bound to the required adjunto field.
     */
    CcTextItem nombreArchivo_adj;
    private WinModalFileUpload archivo_adj;
    private WinModal winModal_adj;
    private CcTipoContrato id_tipo_contrato;
    private CcArea id_area;
    private CcTextItem numero_pago;
    private CcTextItem valor_mensualizado;
    private CCCiudad id_ciudad;
    private CcTextItem cargo;

    /**
     * The enum Fields.
     */
    public enum Fields {
        /**
         * Each constant's name is the record attribute key used by the data source fields, the
         * grid columns and the form items, so renaming a constant changes the attribute it reads
         * and writes.
         */
        id_acta_inicio,
        adjunto,
        fecha_log,
        usuario_log,
        num_doc_usu_log,
        razon_soc_usu_log,
        id_contrato,
        id_contratista,
        num_contrato,
        id_anhos,
        fecha_contrato,
        objeto,
        obligaciones,
        estado,
        rp_anm,
        rp_sgr,
        fecha_rp,
        fecha_poliza,
        valor_anm,
        cdp_anm,
        fecha_cdp_anm,
        valor_sgr,
        cdp_sgr,
        fecha_cdp_sgr,
        dependencia,
        meses_plazo,
        dias_plazo,
        fecha_plazo,
        id_supervisor,
        id_apoyo_supervisor,
        fecha_ini,
        fecha_fin,
        fecha_inicio_actividades,

        /**
         * From here on, most entries are not declared by defineDataSourceFields; several serve
         * only as keys for grid columns that read attributes carried by fetched records.
         */
        tipo_recurso,
        id_tipo_doc,
        num_doc,
        razon_social,
        correo,
        ciudad,
        estado_contratista,
        id_reg_tri,
        mas_empleados,
        declarante_renta,
        pensionado,
        embargo,
        dependiente,
        valor_embargo,

        completo,
        valor_contrato,
        rp,
        tipo_regimen,
        aplica_iva,
        adjuntos,

        nombre_ciudad,
        tarifa_ica_ciudad,
        tarifa_ica_extra,
        base_deveg,
        base_deduc,
        tipo_documento,
        abreviacion_td,

        codigo_siif,
        id_declara_jura_nov,
        adjunto_firmado,

        /**
         * Supervisor attributes use the _sup suffix and supervisor-support attributes use _apo;
         * the grid shows completo_sup and completo_apo from these groups.
         */
        id_mae_ter_sup,
        num_doc_sup,
        razon_soc_sup,
        completo_sup,
        cargo_sup,
        correo_sup,
        estado_sup,

        id_mae_ter_apo,
        num_doc_apo,
        razon_soc_apo,
        completo_apo,
        cargo_apo,
        correo_apo,
        estado_apo,

        valor_ejecutado,

        numero_pago,
        valor_mensualizado,
        id_area,
        id_tipo_contrato,
        id_ciudad,
        cargo,

        descripcion_tipcon,
        abreviatura_tipcon,
        codigo_area,
        descripcion_area,

        ciudad_acta,
    }

    /**
     * Shared instance returned by getInstance; the public constructor can still build separate
     * instances that do not touch this one.
     */
    private static ActaInicioDS instance = null;

    /**
     * Gets ds.
     *
     * @return the ds
     */
    public static ActaInicioDS getInstance() {

        // Built on first use only; later calls return the same object, so every caller shares one
        // data source with one set of form-item fields.
        if( instance == null ) {

            // CRUD type with the module name "registro_acta_inicio" and a null jasper name.
            instance = new ActaInicioDS(TypeDS.CRUD,"registro_acta_inicio",null);
        }

        return instance;
    }


    /**
     * Instantiates a new Acta inicio ds.
     *
     * @param typeDS     the type ds
     * @param mod_name   the mod name
     * @param jasper_name the jasper name
     */
    public ActaInicioDS(TypeDS typeDS, String mod_name,String jasper_name) {
        // All setup of type, module and report name is left to BaseDataSource; the field
        // definitions are built later by the define methods.
        super(typeDS, mod_name, jasper_name);
    }


    /**
     * Define data source fields data source field [ ].
     *
     * @return the data source field [ ]
     */
    public DataSourceField[] defineDataSourceFields() {
        // Fields are collected in declaration order and turned into an array at the end; that
        // order is the order in which the array lists them.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // id_acta_inicio is the only field marked as primary key, so records are matched for
        // update and delete by this value alone.
        DataSourceField f = new DataSourceField( Fields.id_acta_inicio.toString(), FieldType.INTEGER,"id_acta_inicio" );
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField( Fields.id_anhos.toString(), FieldType.INTEGER,"id_anhos" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_log.toString(), FieldType.DATE,"fecha_log" );
        f = new DataSourceField( Fields.usuario_log.toString(), FieldType.INTEGER,"usuario_log" );
        fieldsDS.add(f);
        f = new DataSourceField( Fields.id_contrato.toString(), FieldType.INTEGER,"id_contrato" );
        f.setRequired(true);

        fieldsDS.add(f);

        f = new DataSourceField( Fields.id_contratista.toString(), FieldType.INTEGER,"id_contratista" );
        f.setRequired(true);

        fieldsDS.add(f);

        // The trailing 20 is the field length; num_contrato is required here even though the form
        // item for it is disabled and only filled from the selected contract.
        f = new DataSourceField( Fields.num_contrato.toString(), FieldType.TEXT,"num_contrato",20 );
        f.setRequired(true);


        fieldsDS.add(f);

        // id_tipo_contrato
        f = new DataSourceField( Fields.id_tipo_contrato.toString(), FieldType.INTEGER,"id_tipo_contrato" );
        f.setRequired(true);

        fieldsDS.add(f);


        f = new DataSourceField( Fields.fecha_contrato.toString(), FieldType.DATE,"fecha_contrato" );
        f.setRequired(true);


        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_ini.toString(), FieldType.DATE,"fecha_ini" );
        f.setRequired(true);


        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_fin.toString(), FieldType.DATE,"fecha_fin" );
        f.setRequired(true);


        fieldsDS.add(f);

        // objeto and obligaciones allow up to 4000 characters each and, unlike the contract data
        // around them, are not required.
        f = new DataSourceField( Fields.objeto.toString(), FieldType.TEXT, "objeto",4000 );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.obligaciones.toString(), FieldType.TEXT, "obligaciones",4000 );
        fieldsDS.add(f);



        // estado is typed BOOLEAN; the form item for it defaults to true and is hidden.
        f = new DataSourceField( Fields.estado.toString(), FieldType.BOOLEAN, "estado" );
        fieldsDS.add(f);


        // The RP, value and CDP fields are INTEGER on the data source, while their form items are
        // text items that use key filters and, for values, a float validator.
        f = new DataSourceField( Fields.rp_anm.toString(), FieldType.INTEGER, "rp_anm" );

        fieldsDS.add(f);

        f = new DataSourceField( Fields.valor_anm.toString(), FieldType.INTEGER,"valor_anm" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.rp_sgr.toString(), FieldType.INTEGER,"rp_sgr" );

        fieldsDS.add(f);

        f = new DataSourceField( Fields.valor_sgr.toString(), FieldType.INTEGER,"valor_sgr" );

        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_rp.toString(), FieldType.DATE,"fecha_rp" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_poliza.toString(), FieldType.DATE,"fecha_poliza" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.cdp_anm.toString(), FieldType.INTEGER,"cdp_anm" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_cdp_anm.toString(), FieldType.DATE,"fecha_cdp_anm" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.cdp_sgr.toString(), FieldType.INTEGER,"cdp_sgr" );

        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_cdp_sgr.toString(), FieldType.DATE,"fecha_cdp_sgr" );

        fieldsDS.add(f);


        // id_area is a required TEXT field of length 20, and dependencia, also required, is filled
        // from the selected area's "sigla" attribute or from the contract.
        f = new DataSourceField( Fields.id_area.toString(), FieldType.TEXT,"id_area",20 );
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField( Fields.dependencia.toString(), FieldType.TEXT,"dependencia",20 );
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField( Fields.meses_plazo.toString(), FieldType.INTEGER,"meses_plazo" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.dias_plazo.toString(), FieldType.INTEGER,"dias_plazo" );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_plazo.toString(), FieldType.DATE,"fecha_plazo" );
        fieldsDS.add(f);

        //numero_pago
        f = new DataSourceField( Fields.numero_pago.toString(), FieldType.INTEGER,"numero_pago" );
        fieldsDS.add(f);

        //valor_mensualizado
        f = new DataSourceField( Fields.valor_mensualizado.toString(), FieldType.INTEGER,"valor_mensualizado" );
        fieldsDS.add(f);

        // id_supervisor is required; id_apoyo_supervisor below is optional.
        f = new DataSourceField( Fields.id_supervisor.toString(), FieldType.INTEGER,"id_supervisor" );
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField( Fields.id_apoyo_supervisor.toString(), FieldType.INTEGER,"id_apoyo_supervisor" );
        fieldsDS.add(f);

        //id_ciudad
        f = new DataSourceField( Fields.id_ciudad.toString(), FieldType.INTEGER,"id_ciudad" );
        f.setRequired(true);
        fieldsDS.add(f);

        //cargo
        f = new DataSourceField( Fields.cargo.toString(), FieldType.TEXT,"cargo" );
        f.setRequired( true );
        fieldsDS.add(f);

        f = new DataSourceField( Fields.fecha_inicio_actividades.toString(), FieldType.DATE,"fecha_inicio_actividades" );
        fieldsDS.add(f);

        // adjunto is required with length 200; it holds the file name written by the upload
        // window, so saving fails validation until a file has been uploaded or a name entered.
        f = new DataSourceField( Fields.adjunto.toString(), FieldType.TEXT,"adjunto",200 );
        f.setRequired(true);
        fieldsDS.add(f);

        // The zero-length array argument lets toArray allocate a correctly sized DataSourceField
        // array.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Define list grid fields list grid field [ ].
     *
     * @return the list grid field [ ]
     */
    public ListGridField[] defineListGridFields() {
        // A single CellFormat builds the formatter for the monetary column below.
        CellFormat cellformat=new CellFormat();

        Collection<ListGridField> fields= new ArrayList<ListGridField>();

        // Widths are in pixels; columns given no width, such as Nombre and Adjunto, take their
        // width from the grid.
        ListGridField f = new ListGridField( Fields.id_acta_inicio.toString(),"Sec. Acta",60 );
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // num_doc and razon_social are not declared by defineDataSourceFields, so these columns
        // show only what the fetched records carry under those names.
        f = new ListGridField( Fields.num_doc.toString(),"Documento",90 );
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField( Fields.razon_social.toString(),"Nombre");
        fields.add(f);

        f = new ListGridField( Fields.id_anhos.toString(),"Año",50 );
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField( Fields.num_contrato.toString(),"No. Contrato",90 );
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField( Fields.fecha_contrato.toString(),"Fecha Contrato",100 );
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // The start and end dates are defined but hidden; a user can still reveal them through the
        // grid's column options if the grid allows it.
        f = new ListGridField( Fields.fecha_ini.toString(),"Fecha Inicio",100 );
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField( Fields.fecha_fin.toString(),"Fecha Terminación",110 );
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField( Fields.estado.toString(), "Estado", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Shows rp, a single attribute of fetched records, rather than the separate rp_anm and
        // rp_sgr fields stored by the data source.
        f = new ListGridField(  Fields.rp.toString(), "RP", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);


        f = new ListGridField(  Fields.fecha_rp.toString(), "Fecha RP", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(  Fields.valor_contrato.toString(), "Valor Contrato", 100);
        // Formats the contract value as money and applies the strong token, so the value shows as
        // bold currency text.
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);



        // Shows the full supervisor and supervisor-support names from the completo_sup and
        // completo_apo attributes, not the stored ids.
        f = new ListGridField(  Fields.completo_sup.toString(), "Supervisor", 180);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(  Fields.completo_apo.toString(), "Apoyo Supervisor", 180);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(  Fields.adjunto.toString(), "Adjunto");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // adjuntos is a separate column from adjunto; the grid shows the file name and this
        // download column side by side.
        f = new ListGridField(  Fields.adjuntos.toString(), "Descargar Adj.", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray( new ListGridField[0] );
    }

    /**
     * Builds every form item, wires their handlers to each other, and returns them in layout
     * order. Contractor and contract items are linked so the contract list is filtered by the
     * chosen contractor, picking a contract fills the dependent items, and clicking either
     * selector clears what it controls. Each call creates new items and overwrites the instance
     * fields, and it also fixes a new file-name prefix for uploads.
     */
    public FormItem[] defineReplaceFieldItem() {
        // Only files with a pdf extension are accepted by the upload window.
        final String[] extention = {"pdf"};
        id_contratista = new CcContratista();
        id_contrato = new CcContrato();
        // Registers the contractor item as a filter of the contract item, so the contract choices
        // depend on the selected contractor.
        id_contrato.addItemFiltro( id_contratista );

        // Clicking the contractor clears both contractor and contract, so a contract never stays
        // selected after its filter is changed.
        id_contratista.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                id_contratista.clearValue();
                id_contrato.clearValue();
            }
        });
        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();
        // The contract date spans four form columns, as objeto and obligaciones do.
        fecha_contrato = new CcDateItem(Fields.fecha_contrato.toString(), "Fecha Contrato", false);
        fecha_contrato.setRequired(true);
        fecha_contrato.setColSpan(4);

        fecha_rp = new CcDateItem(Fields.fecha_rp.toString(), "Fecha RP", false);
        fecha_rp.setRequired(true);

        fecha_poliza = new CcDateItem(Fields.fecha_poliza.toString(), "Fecha Poliza", false);

        fecha_cdp_anm = new CcDateItem(Fields.fecha_cdp_anm.toString(), "Fecha CDP ANM", false);
        fecha_cdp_sgr = new CcDateItem(Fields.fecha_cdp_sgr.toString(), "Fecha CDP SGR", false);
        fecha_inicio_actividades = new CcDateItem(Fields.fecha_inicio_actividades.toString(), "Inicio Actividades", false);

        nombreArchivo_adj = new CcTextItem(Fields.adjunto.toString(), "Adjunto Acta Inicio");
        nombreArchivo_adj.setRequired(true);

        // The prefix is computed once here from the current time, so every upload made through
        // this form instance shares it until the method is called again.
        String nombre_adj = DateToolSH.getcodigoTimeLog( new Date() );
        // Uploads go to the "adjuntos" destination with names built as the time prefix plus
        // "_Acta_Inicio_", and the result is written into nombreArchivo_adj.
        archivo_adj = new WinModalFileUpload( "adjuntos", nombreArchivo_adj,nombre_adj+ "_Acta_Inicio_");

        winModal_adj = new WinModal();
        winModal_adj.setHeight(250);


        // Single-file mode, with the text item left editable, and limited to the pdf extension
        // list.
        archivo_adj.setMultiCarga(false);
        archivo_adj.setBloquedar_text(false);
        archivo_adj.setValidExtensions(extention);

        // Clicking the file-name item empties it and re-enables the uploader, so a new upload can
        // replace the previous file.
        nombreArchivo_adj.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                nombreArchivo_adj.clearValue();
                archivo_adj.habilitarNuevaCarga();
            }
        });

        // The modal window shows the upload component as its content; the icon handler below is
        // the only place it is opened.
        winModal_adj.setWinModalAcciones(archivo_adj);

        // A default icon is added so the item has something to click; the icon click opens the
        // upload window.
        nombreArchivo_adj.setIcons(new FormItemIcon());
        nombreArchivo_adj.addIconClickHandler(new IconClickHandler() {

            @Override
            public void onIconClick(IconClickEvent event) {
                winModal_adj.iniciarWinModal();
            }
        });

        // estado is hidden and starts as true, and a selected contract later overwrites it with
        // the contract's own estado.
        estado = new BooleanItem("estado", "Estado");
        estado.setDefaultValue(true);
        estado.setVisible(false);

        // Disabled because its value comes only from the selected contract's num_contrato
        // attribute.
        num_contrato = new CcTextItem("num_contrato", "No. Contrato");
        num_contrato.setTextAlign(Alignment.CENTER);
        num_contrato.setWidth(150);
        num_contrato.setDisabled(true);

        // Hidden items that still carry values in the form: the record id for updates, and
        // id_anhos and usuario_log copied from the contract.
        id_acta_inicio = new CcTextItem("id_acta_inicio", "id_acta_inicio");
        id_acta_inicio.setVisible(false);
        id_anhos = new CcTextItem("id_anhos", "id_anhos");
        id_anhos.setVisible(false);
        usuario_log = new CcTextItem("usuario_log", "usuario_log");
        usuario_log.setVisible(false);

        fecha_ini = new net.oblabex.client.util.cc.CcDateItem(Fields.fecha_ini.toString(), "Fecha Inicial", false);
        fecha_ini.setRequired(true);

        fecha_fin = new net.oblabex.client.util.cc.CcDateItem(Fields.fecha_fin.toString(), "Fecha Terminación", false);
        fecha_fin.setRequired(true);

        fecha_plazo = new CcDateItem(Fields.fecha_plazo.toString(), "Fecha Plazo", false);

        // Both text areas are 600 by 40 pixels across four columns; they are filled from the
        // contract but stay editable.
        objeto = new TextAreaItem("objeto", "Objeto");
        objeto.setColSpan(4);
        objeto.setLeft(4000);
        objeto.setHeight(40);
        objeto.setWidth(600);

        obligaciones = new TextAreaItem("obligaciones", "Obligaciones");
        obligaciones.setColSpan(4);
        obligaciones.setLeft(4000);
        obligaciones.setHeight(40);
        obligaciones.setWidth(600);

        // The [0-9] key filter blocks any keystroke that is not a digit, so the RP and CDP numbers
        // accept digits only.
        rp_anm = new CcTextItem( Fields.rp_anm.toString(),"RP ANM");
        rp_anm.setTextAlign(Alignment.CENTER);
        rp_anm.setWidth(100);
        rp_anm.setKeyPressFilter( "[0-9]" );


        rp_sgr = new CcTextItem( Fields.rp_sgr.toString(), "RP SGR");
        rp_sgr.setTextAlign(Alignment.CENTER);
        rp_sgr.setWidth(100);
        rp_sgr.setKeyPressFilter( "[0-9]" );


        // Money items accept digits, comma, dot and minus while typing, and IsFloatValidator then
        // rejects values that do not parse as a float; both default to 0.
        valor_anm = new CcTextItem( Fields.valor_anm.toString(), "Valor ANM");
        valor_anm.setTextAlign(Alignment.RIGHT);
        valor_anm.setWidth(150);
        valor_anm.setMoney(true);
        valor_anm.setValidators(new IsFloatValidator());
        valor_anm.setKeyPressFilter( "[0-9,.-]" );
        valor_anm.setDefaultValue(0);

        valor_sgr = new CcTextItem( Fields.valor_sgr.toString(), "Valor SGR");
        valor_sgr.setTextAlign(Alignment.RIGHT);
        valor_sgr.setWidth(150);
        valor_sgr.setMoney(true);
        valor_sgr.setValidators(new IsFloatValidator());
        valor_sgr.setKeyPressFilter( "[0-9,.-]" );
        valor_sgr.setDefaultValue(0);

        cdp_anm = new CcTextItem( Fields.cdp_anm.toString(), "CDP ANM");
        cdp_anm.setTextAlign(Alignment.CENTER);
        cdp_anm.setWidth(100);
        cdp_anm.setKeyPressFilter( "[0-9]" );

        cdp_sgr = new CcTextItem( Fields.cdp_sgr.toString(), "CDP SGR");
        cdp_sgr.setTextAlign(Alignment.CENTER);
        cdp_sgr.setWidth(100);
        cdp_sgr.setKeyPressFilter( "[0-9]" );


        // Kept hidden (set visible false below) but still part of the form, so its value from the
        // area or contract is submitted with the record.
        dependencia = new CcTextItem( Fields.dependencia.toString(), "Dependencia");

        // Months and days of the term accept digits only; fecha_plazo is a separate date item that
        // is not computed from them.
        meses_plazo = new CcTextItem( Fields.meses_plazo.toString(), "Meses Plazo");
        meses_plazo.setTextAlign(Alignment.RIGHT);
        meses_plazo.setWidth(100);
        meses_plazo.setKeyPressFilter( "[0-9]" );

        dias_plazo = new CcTextItem( Fields.dias_plazo.toString(), "Días Plazo");
        dias_plazo.setTextAlign(Alignment.RIGHT);
        dias_plazo.setWidth(100);
        dias_plazo.setKeyPressFilter( "[0-9]" );

        // Contract-type and area selectors are both filled by the contract handler; only the
        // contract type is marked required here.
        id_tipo_contrato = new CcTipoContrato();
        id_tipo_contrato.setRequired(true);

        id_area = new CcArea();

        // When the user picks an area, dependencia takes that area's "sigla" attribute; with no
        // selected record nothing changes.
        id_area.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                if(id_area.getSelectedRecord() != null){
                    dependencia.setValue(id_area.getSelectedRecord().getAttribute("sigla"));
                }
            }
        });

        dependencia.setVisible(false);

        // Required and digits-only; it is filled from the contract's numero_pago but can be
        // edited.
        numero_pago = new CcTextItem( "numero_pago", "Numero de Pagos");
        numero_pago.setTextAlign(Alignment.CENTER);
        numero_pago.setWidth(100);
        numero_pago.setKeyPressFilter( "[0-9]" );
        numero_pago.setRequired(true);

        // Same money rules as the ANM and SGR values, plus required; it defaults to 0 and is
        // filled from the contract.
        valor_mensualizado = new CcTextItem( "valor_mensualizado", "Valor Mensualizado");
        valor_mensualizado.setTextAlign(Alignment.RIGHT);
        valor_mensualizado.setWidth(150);
        valor_mensualizado.setMoney(true);
        valor_mensualizado.setValidators(new IsFloatValidator());
        valor_mensualizado.setKeyPressFilter( "[0-9,.-]" );
        valor_mensualizado.setDefaultValue(0);
        valor_mensualizado.setRequired(true);


        // The city selector is retitled "Ciudad Contrato" and required; the contract handlers
        // neither fill nor clear it.
        id_ciudad = new CCCiudad();
        id_ciudad.setTitle("Ciudad Contrato");
        id_ciudad.setRequired(true);
        // cargo is positioned and sized on the form and required; like the city, the contract
        // selection leaves it untouched.
        cargo = new CcTextItem( "cargo", "Cargo");
        cargo.setLeft(200);
        cargo.setWidth(300);

        cargo.setRequired(true);

        // Copies the selected contract's attributes into the matching items, reading dates as
        // Date, estado as Boolean and everything else as String.
        id_contrato.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                // With no selected record, for example after the value was cleared, the handler
                // leaves every item as it is.
                if(id_contrato.getSelectedRecord() != null){
                    id_anhos.setValue( id_contrato.getSelectedRecord().getAttributeAsString("id_anhos") );
                    usuario_log.setValue( id_contrato.getSelectedRecord().getAttributeAsString("usuario_log") );
                    num_contrato.setValue(id_contrato.getSelectedRecord().getAttributeAsString("num_contrato"));
                    fecha_ini.setValue( id_contrato.getSelectedRecord().getAttributeAsDate("fecha_ini") );
                    fecha_fin.setValue( id_contrato.getSelectedRecord().getAttributeAsDate("fecha_fin") );
                    // Overwrites the default true with the contract's own estado value.
                    estado.setValue(id_contrato.getSelectedRecord().getAttributeAsBoolean("estado"));
                    objeto.setValue(id_contrato.getSelectedRecord().getAttributeAsString("objeto"));
                    obligaciones.setValue(id_contrato.getSelectedRecord().getAttributeAsString("obligaciones"));
                    rp_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsString("rp_anm"));
                    rp_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsString("rp_sgr"));
                    valor_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsString("valor_anm"));
                    valor_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsString("valor_sgr"));
                    cdp_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsString("cdp_anm"));
                    cdp_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsString("cdp_sgr"));
                    dependencia.setValue(id_contrato.getSelectedRecord().getAttributeAsString("dependencia"));
                    meses_plazo.setValue(id_contrato.getSelectedRecord().getAttributeAsString("meses_plazo"));
                    dias_plazo.setValue(id_contrato.getSelectedRecord().getAttributeAsString("dias_plazo"));
                    fecha_plazo.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_plazo"));
                    // Supervisor, contract type and area selectors receive ids as strings, which
                    // each selector resolves to its own choice.
                    id_supervisor.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_supervisor"));
                    id_apoyo_supervisor.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_apoyo_supervisor"));
                    fecha_contrato.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_contrato"));
                    fecha_rp.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_rp"));
                    fecha_poliza.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_poliza"));
                    fecha_cdp_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_cdp_anm"));
                    fecha_cdp_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_cdp_sgr"));
                    id_tipo_contrato.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_tipo_contrato"));
                    id_area.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_area"));
                    numero_pago.setValue(id_contrato.getSelectedRecord().getAttributeAsString("numero_pago"));
                    valor_mensualizado.setValue(id_contrato.getSelectedRecord().getAttributeAsString("valor_mensualizado"));
                }
            }
        });


        // Clicking the contract clears it and every item the change handler fills; the contractor,
        // city, cargo, inicio actividades and attachment items keep their values.
        id_contrato.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                id_contrato.clearValue();
                id_supervisor.clearValue();
                id_apoyo_supervisor.clearValue();
                fecha_contrato.clearValue();
                fecha_rp.clearValue();
                fecha_poliza.clearValue();
                fecha_cdp_anm.clearValue();
                fecha_cdp_sgr.clearValue();
                usuario_log.clearValue();
                id_anhos.clearValue();
                num_contrato.clearValue();
                fecha_ini.clearValue();
                fecha_fin.clearValue();
                estado.clearValue();
                objeto.clearValue();
                obligaciones.clearValue();
                rp_anm.clearValue();
                rp_sgr.clearValue();
                valor_anm.clearValue();
                valor_sgr.clearValue();
                cdp_anm.clearValue();
                cdp_sgr.clearValue();
                dependencia.clearValue();
                meses_plazo.clearValue();
                dias_plazo.clearValue();
                fecha_plazo.clearValue();
                id_tipo_contrato.clearValue();
                id_area.clearValue();
                numero_pago.clearValue();
                valor_mensualizado.clearValue();
            }
        });

        // Order of this array sets the order of the form; estado appears twice, once just before
        // the attachment item and again after fecha_fin.
        FormItem[] array = {
                id_acta_inicio,
                id_anhos,
                usuario_log,
                id_contratista,
                id_contrato,
                fecha_contrato,
                fecha_rp,
                fecha_poliza,
                fecha_cdp_anm,
                fecha_cdp_sgr,
                id_supervisor,
                id_apoyo_supervisor,
                estado,nombreArchivo_adj ,
                num_contrato,
                fecha_ini,
                fecha_fin,
                estado,
                objeto,
                obligaciones,
                rp_anm,
                rp_sgr,
                valor_anm,
                valor_sgr,
                cdp_anm,
                cdp_sgr,
                dependencia,
                meses_plazo,
                dias_plazo,
                fecha_plazo,
                fecha_inicio_actividades,
                id_tipo_contrato,
                id_area,
                numero_pago,
                valor_mensualizado,
                id_ciudad,
                cargo};

        // Returns the newly created items; the instance fields now point at these same objects,
        // which the handlers use.
        return array;
    }


}
