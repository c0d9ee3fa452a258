/*
 * Defines the attachments of a payment format: the data source fields, the grid columns and the
 * form used to add an attachment. The form picks its list of document types from the
 * entidad_cliente application property. It also wires a text item to a file-upload modal that
 * accepts pdf files, and upload names get a prefix built from the current time.
 * defineReplaceFieldItem stores the text item, the upload action and the modal in instance fields,
 * and the click handlers read them later, so the handlers act on the objects from the latest call.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class RvcFormatoPagoAdjDS extends BaseDataSource {
    public enum Fields {
        id,
        id_formato_pago,
        nombre_adjunto,
        descripcion_adjunto,
        adjunto,
        usuario_log,
        fecha_log
    }
    /**
     * Extensions handed to the upload action through setValidExtensions; only pdf is listed.
     */
    final  String[] extention = {"pdf"};
    /**
     * Set anew by each defineReplaceFieldItem call. The anonymous handlers read these fields when
     * a click happens, not when the handler is created.
     */
    CcTextItem nombreArchivo;
    WinModalFileUpload archivo;
    WinModal winModal;

    private static RvcFormatoPagoAdjDS instance;

    public static RvcFormatoPagoAdjDS getInstance() {
        if (instance == null) {
            instance = new RvcFormatoPagoAdjDS(TypeDS.CRUD, "rvc_formato_pago_adj", null);
        }
        return instance;
    }

    public RvcFormatoPagoAdjDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // id is the hidden primary key. usuario_log and fecha_log from the enum get no data source
        // field here.
        DataSourceField f = new DataSourceField(Fields.id.toString(),FieldType.INTEGER,"id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
        fieldsDS.add(f);
        // nombre_adjunto is marked as a primary key field along with id, and it is also required.
        f = new DataSourceField(Fields.nombre_adjunto.toString(), FieldType.TEXT,"nombre_adjunto");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.descripcion_adjunto.toString(),FieldType.TEXT,"descripcion_adjunto");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"Adjunto");
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellformat = new CellFormat();

        // Hidden column; the other three columns are visible, and descripcion_adjunto has no fixed
        // width.
        ListGridField f = new ListGridField(Fields.id_formato_pago.toString(),"id_formato_pago",100);
        f.setAlign(Alignment.RIGHT);
        f.setHidden(true);
        fields.add(f);


        f = new ListGridField(Fields.nombre_adjunto.toString(),"Tipo Documento",250);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_adjunto.toString(),"Nombre Documento");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(),"Adjunto",420);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Reads entidad_cliente as an integer. A non-numeric value makes parseInt throw
        // NumberFormatException before any item is built.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        // The code derived from the current date becomes the prefix of the upload name, so each
        // build of the form gets its own prefix.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        String nombre_adj=codigoTimeLog;
        String[] valueMapANM = {"Obligación ANM","Obligación SGR","Orden de Pago ANM","Orden de Pago SGR","Otros"};
        String[] valueMapSGC = {"Obligación PGN","Obligación SGR","Orden de Pago PGN","Orden de Pago SGR","Documento Soporte Electrónico","Otros"};

        FormItem nombre_adjunto;
        // A value of 2 selects the five ANM document types. Any other value selects the six SGC
        // types, which add Documento Soporte Electrónico.
        if (aplica_emp==2){
            nombre_adjunto = BuilSelectItem.buildSelectItem("nombre_adjunto","Tipo Documento",valueMapANM,null);
        }
        else{
            nombre_adjunto = BuilSelectItem.buildSelectItem("nombre_adjunto","Tipo Documento",valueMapSGC,null);
        }
        nombre_adjunto.setRequired(true);

        TextAreaItem descripcion_adjunto = new TextAreaItem("descripcion_adjunto","Nombre Documento");
        descripcion_adjunto.setColSpan(4);
        descripcion_adjunto.setLeft(4000);
        descripcion_adjunto.setHeight(40);
        descripcion_adjunto.setWidth(600);

        nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
        nombreArchivo.setColSpan(4);

        // The upload action is tied to the nombreArchivo item and takes the name formato_pago_adj
        // plus the time-code prefix followed by " Adjunto_fp ".
        archivo = new WinModalFileUpload("formato_pago_adj",nombreArchivo,nombre_adj+" Adjunto_fp ");
        winModal = new WinModal();
        winModal.setHeight(250);
        // Upload settings: multiple files allowed, setBloquedar_text turned on, and the extension
        // list limited to pdf.
        archivo.setMultiCarga(true);
        archivo.setBloquedar_text(true);
        archivo.setValidExtensions(extention);
        // Clicking the text clears the current file name, then calls habilitarNuevaCarga on the
        // upload action.
        nombreArchivo.addClickHandler( new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });

        // Binds the configured upload action to the modal before any icon click can open it.
        winModal.setWinModalAcciones(archivo);

        // The icon is the item's way to open the upload modal; its click handler calls
        // iniciarWinModal.
        nombreArchivo.setIcons(new FormItemIcon());
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }
        });
        // Required, so the form does not validate until the Adjunto item holds a file name.
        nombreArchivo.setRequired(true);
        FormItem[] array = new FormItem[] {nombre_adjunto,descripcion_adjunto,nombreArchivo};

        return array;
    }
}
