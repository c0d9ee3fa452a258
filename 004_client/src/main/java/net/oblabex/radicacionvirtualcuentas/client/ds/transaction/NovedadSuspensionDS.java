/*
 * Defines the client data source for suspension records of the "novedad_suspension" module. It
 * declares the typed record fields with their required flags and lengths, the columns a grid
 * shows, and the form items used to edit a record. getInstance builds one shared CRUD instance the
 * first time it is called. Each call to defineReplaceFieldItem builds new form items and replaces
 * the three instance fields that link the attachment text item, its upload action and its modal
 * window. The attachment's click handler opens whichever window the latest call stored.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoNovedadSuspension;

public class NovedadSuspensionDS extends BaseDataSource {
    /**
     * Attachment name item; package-private and reassigned on every defineReplaceFieldItem call,
     * together with the two fields below.
     */
    CcTextItem nombreArchivo_soporte;
    private WinModalFileUpload archivo_soporte;
    private WinModal winModal_soporte;

    /**
     * Each constant's toString() is the field key used throughout. num_doc, razon_social and
     * descripcion get no DataSourceField here; descripcion is still used as a grid column.
     */
    public enum Fields {
        id_novedad_suspension, id_contratista, id_tipo_novedad_suspension,
        fecha_ini, fecha_fin, adjunto, fecha_log, usuario_log,
        num_doc, razon_social, descripcion, observacion, numero_doc, fecha_doc, id_contrato
    }

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static NovedadSuspensionDS instance = null;

    /**
     * The first call creates a CRUD source named "novedad_suspension" with a null report name.
     * Every later call returns that same object.
     */
    public static NovedadSuspensionDS getInstance() {
        if (instance == null) {
            instance = new NovedadSuspensionDS(TypeDS.CRUD, "novedad_suspension", null);
        }
        return instance;
    }

    /**
     * Public constructor, so callers can also build instances separate from the shared one.
     */
    public NovedadSuspensionDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Builds the fields in declaration order. Five of them are required: contract, contractor,
     * suspension type, start date and end date. The text lengths are 500 for adjunto, 20 for
     * numero_doc and usuario_log, and 2000 for observacion.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // Integer primary key, hidden from generated views.
        DataSourceField f = new DataSourceField(Fields.id_novedad_suspension.toString(), FieldType.INTEGER, "id_novedad_suspension");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_novedad_suspension.toString(), FieldType.INTEGER, "id_tipo_novedad_suspension");
        f.setRequired(true);
        fieldsDS.add(f);

        // The attachment name is optional at this level; only the form item in
        // defineReplaceFieldItem makes it required.
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto", 500);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT, "numero_doc", 20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
        fieldsDS.add(f);

        // Unlike the other fields, this one gets a readable title instead of its key.
        f = new DataSourceField(Fields.observacion.toString(), FieldType.TEXT, "Observación", 2000);
        fieldsDS.add(f);

        // fecha_log and usuario_log are hidden audit fields. fecha_log is still shown in the grid
        // as "Fecha Novedad".
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20);
        f.setHidden(true);
        fieldsDS.add(f);

        // Passing a zero-length array makes toArray allocate an array of the right size, in
        // insertion order.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Grid columns in display order: the log date first, then the supporting-document data,
     * observations, reason, the date range and the attachment.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat cellFormat = new CellFormat();
        ListGridField f = new ListGridField(Fields.fecha_log.toString(), "Fecha Novedad", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.numero_doc.toString(), "No. Doc Soporte", 120);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.observacion.toString(), "Observaciones");
        f.setAlign(Alignment.LEFT);
        fields.add(f);


        // No DataSourceField is declared for descripcion, so this column shows whatever attribute
        // of that name the fetched records carry.
        f = new ListGridField(Fields.descripcion.toString(), "Motivo de Suspensión", 200);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicio", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Fin", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 230);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns fresh form items on every call. It also overwrites the attachment fields, so the
     * handler wired here always uses the most recent window.
     */
    public FormItem[] defineReplaceFieldItem() {
        // A time code taken from the current moment starts the upload label, so forms built at
        // different times get different labels.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        String nombre_adj = codigoTimeLog;
        // Combo items for the contract, the contractor and the suspension type. Their field
        // binding comes from their own constructors.
        CcContrato id_contrato = new CcContrato();

        CcContratista id_contratista = new CcContratista();
        CcTipoNovedadSuspension id_tipo_novedad_suspension = new CcTipoNovedadSuspension();


        nombreArchivo_soporte = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
        archivo_soporte = new WinModalFileUpload("adj_novedad", nombreArchivo_soporte, nombre_adj + " Adjunto NovSuspension ");
        winModal_soporte = new WinModal();
        winModal_soporte.setHeight(250);
        // The upload action accepts a single file.
        archivo_soporte.setMultiCarga(false);
        winModal_soporte.setWinModalAcciones(archivo_soporte);
        // Adds an icon to the attachment item; clicking it opens the upload window.
        nombreArchivo_soporte.setIcons(new FormItemIcon());
        nombreArchivo_soporte.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                // Reads the field at click time rather than a captured local, so it opens the
                // window assigned by the latest defineReplaceFieldItem call.
                winModal_soporte.iniciarWinModal();
            }
        });
        // The form demands an attachment even though the data source field is optional.
        nombreArchivo_soporte.setRequired(true);
        CcDateItem fecha_ini = new CcDateItem(Fields.fecha_ini.toString(), "Fecha Inicio", false);
        fecha_ini.setRequired(true);
        CcDateItem fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Fin", false);
        fecha_fin.setRequired(true);
        CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc Soporte");
        numero_doc.setWidth(150);
        // The document date uses a free text field without date enforcement and starts empty. The
        // String cast selects the String overload of setValue for null.
        CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc.", false);
        fecha_doc.setUseTextField(true);
        fecha_doc.setEnforceDate(false);
        fecha_doc.setValue((String) null);

        // The literal name matches Fields.observacion, and the 2000-character limit matches the
        // data source length.
        TextAreaItem observacion = new TextAreaItem("observacion", "Observación");
        observacion.setColSpan(4);
        observacion.setLength(2000);
        observacion.setWidth(700);
        observacion.setHeight(100);
        // The array order sets the order of the items on the form.
        FormItem[] array = {id_contrato, id_contratista, id_tipo_novedad_suspension, nombreArchivo_soporte,
                fecha_ini, fecha_fin, numero_doc, fecha_doc, observacion};
        return array;
    }
}
