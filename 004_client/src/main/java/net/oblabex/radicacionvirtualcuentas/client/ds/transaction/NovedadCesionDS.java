/*
 * Builds the SmartGWT client description of a record that links one contract to an outgoing (old)
 * and an incoming (new) contractor. Each override of BaseDataSource builds one view of that
 * record: the data source fields, the list grid columns and the form items that replace the
 * default editors. getInstance creates one shared instance lazily. In the form, the adjunto text
 * item opens a modal upload window from its icon, and the old RP date and numbers sit next to the
 * new ones.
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

public class NovedadCesionDS extends BaseDataSource {
    
    /**
     * Package-private, unlike the other items. It is recreated on every defineReplaceFieldItem
     * call and passed to the upload action as the item that action works with.
     */
    CcTextItem nombreArchivo_soporte;
    
    /**
     * The upload action and the window that hosts it are replaced on every defineReplaceFieldItem
     * call. The icon handler reads winModal_soporte when clicked, so on the shared instance an
     * icon built by an earlier call opens the window from the latest call.
     */
    private WinModalFileUpload archivo_soporte;
    private WinModal winModal_soporte;
    
    /**
     * The new-RP items are held in fields rather than locals, and in this class only
     * defineReplaceFieldItem assigns them.
     */
    private CcDateItem fecha_rp_new;
    private CcTextItem rp_anm_new;
    private CcTextItem rp_sgr_new;
    
    private static NovedadCesionDS instance;

    /**
     * These names are the keys for data source fields, grid columns and form items. Names from
     * num_contrato onward get no DataSourceField in defineDataSourceFields, yet the grid uses
     * num_doc_contraold, razon_social_contraold, num_doc_contranew and razon_social_contranew as
     * column keys.
     */
    public static enum Fields {
        id_novedad_cesion,
        id_contrato,
        fecha,
        numero_doc,
        fecha_doc,
        observaciones,
        fecha_cesion,
        adjunto,
        id_contratista_old,
        rp_anm_old,
        rp_sgr_old,
        fecha_rp_old,
        id_contratista_new,
        rp_anm_new,
        rp_sgr_new,
        fecha_rp_new,
        usuario_log,
        fecha_log,
        
        num_contrato,
        id_anhos,
        fecha_contrato,
        estado_cont,
        num_doc_contraold,
        razon_social_contraold,
        correo_contraold,
        num_doc_contranew,
        razon_social_contranew,
        correo_contranew,
        num_doc_usu_log,
        razon_soc_usu_log
    }
    
    /**
     * The first call creates a CRUD instance for module name novedad_cesion with no jasper name,
     * and later calls return that same object. The public constructor can still build separate
     * instances that do not share this one's items.
     */
    public static NovedadCesionDS getInstance() {
		if(instance == null) {
			instance = new NovedadCesionDS(TypeDS.CRUD, "novedad_cesion", null);
		}
		return instance;
	} 
    
    public NovedadCesionDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;
        // The single local f is reassigned for each field, so each field must be added to the
        // collection before the next assignment, or it is lost.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        f = new DataSourceField(Fields.id_novedad_cesion.toString(),FieldType.INTEGER,"id_novedad_cesion");
        // The primary key is hidden. Every other field here takes its enum name as its title.
        f.setPrimaryKey(true); f.setHidden(true); fieldsDS.add(f);
        
        // The contract and both contractor ids are required. The outgoing and incoming contractors
        // are separate keys, and the form's two pickers bind to them by name.
        f = new DataSourceField(Fields.id_contrato.toString(),FieldType.INTEGER,"id_contrato"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.id_contratista_old.toString(),FieldType.INTEGER,"id_contratista_old"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.id_contratista_new.toString(),FieldType.INTEGER,"id_contratista_new"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"fecha"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_cesion.toString(),FieldType.DATE,"fecha_cesion"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"adjunto"); fieldsDS.add(f);
        f = new DataSourceField(Fields.numero_doc.toString(),FieldType.TEXT,"numero_doc"); fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_doc.toString(),FieldType.DATE,"fecha_doc"); fieldsDS.add(f);
        f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"observaciones"); fieldsDS.add(f);
        
        f = new DataSourceField(Fields.rp_anm_old.toString(),FieldType.INTEGER,"rp_anm_old"); fieldsDS.add(f);
        f = new DataSourceField(Fields.rp_sgr_old.toString(),FieldType.INTEGER,"rp_sgr_old"); fieldsDS.add(f);
        // Among the RP fields only fecha_rp_old is required at data source level. fecha_rp_new is
        // required only by its form item, and the RP numbers are optional in both places.
        f = new DataSourceField(Fields.fecha_rp_old.toString(),FieldType.DATE,"fecha_rp_old"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.rp_anm_new.toString(),FieldType.INTEGER,"rp_anm_new"); fieldsDS.add(f);
        f = new DataSourceField(Fields.rp_sgr_new.toString(),FieldType.INTEGER,"rp_sgr_new"); fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_rp_new.toString(),FieldType.DATE,"fecha_rp_new"); fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_log.toString(),FieldType.DATE,"fecha_log"); f.setHidden(true); fieldsDS.add(f);
        // usuario_log is limited to 20 characters, and both log fields are hidden.
        f = new DataSourceField(Fields.usuario_log.toString(),FieldType.TEXT,"usuario_log",20); f.setHidden(true); fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[] {});
    }
    
    @Override
    public ListGridField[] defineListGridFields() {
        ListGridField f;
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        
        CellFormat format = new CellFormat();

        // The grid shows only the new RP values. The old RP values, the contract id and the
        // contractor ids get no column, so contractors show only through their document and name
        // keys.
        f = new ListGridField(Fields.fecha_cesion.toString(),"Fecha Cesión",100); f.setAlign(Alignment.CENTER); fields.add(f);
        f = new ListGridField(Fields.numero_doc.toString(),"No. Doc Soporte",100); f.setAlign(Alignment.RIGHT); fields.add(f);
        f = new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc. Soporte",120); f.setAlign(Alignment.CENTER); fields.add(f);
        f = new ListGridField(Fields.observaciones.toString(),"Observaciones"); f.setAlign(Alignment.LEFT); fields.add(f);
        
        f = new ListGridField(Fields.num_doc_contraold.toString(),"Doc. Cesante",100); f.setAlign(Alignment.RIGHT); fields.add(f);
        f = new ListGridField(Fields.razon_social_contraold.toString(),"Cesante"); f.setAlign(Alignment.LEFT); fields.add(f);
        f = new ListGridField(Fields.num_doc_contranew.toString(),"Doc. Cesionario",100); f.setAlign(Alignment.RIGHT); fields.add(f);
        f = new ListGridField(Fields.razon_social_contranew.toString(),"Cesionario"); f.setAlign(Alignment.LEFT); fields.add(f);
        
        f = new ListGridField(Fields.rp_anm_new.toString(),"RP ANM No.",100); f.setAlign(Alignment.CENTER); fields.add(f);
        f = new ListGridField(Fields.rp_sgr_new.toString(),"RP SGR No.",100); f.setAlign(Alignment.CENTER); fields.add(f);
        f = new ListGridField(Fields.fecha_rp_new.toString(),"Fecha RP",80); f.setAlign(Alignment.CENTER); fields.add(f);
        
        f = new ListGridField(Fields.adjunto.toString(),"Adjunto",160); f.setAlign(Alignment.LEFT); fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }
    
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // The time-based code is computed once per call. It goes to the upload action as its third
        // argument with the suffix " Adjunto NovCesion ", so every upload from the form built by
        // this call carries the same code.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        String nombre_adj = codigoTimeLog;
        
        CcContrato id_contrato = new CcContrato();

        // Both pickers are the same class, so the explicit names are what bind them to
        // id_contratista_old and id_contratista_new. The titles tell them apart on screen.
        CcContratista id_contratista_old = new CcContratista();
        id_contratista_old.setName("id_contratista_old");
        id_contratista_old.setTitle("Cesante");

        CcContratista id_contratista_new = new CcContratista();
        id_contratista_new.setName("id_contratista_new");
        id_contratista_new.setTitle("Cesionario");
        
        CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha",false); fecha.setRequired(true);
        CcDateItem fecha_cesion = new CcDateItem(Fields.fecha_cesion.toString(),"Fecha Cesión",false); fecha_cesion.setRequired(true);
        
        CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc Soporte"); numero_doc.setWidth(150);
        CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(),"Fecha Doc.",false);
        // fecha_doc is typed as free text with date enforcement turned off, and it starts empty,
        // in line with its optional data source field.
        fecha_doc.setUseTextField(true);
        fecha_doc.setEnforceDate(false);
        fecha_doc.setValue((String) null);
        
        TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciónes");
        observaciones.setColSpan(4);
        observaciones.setLength(2000);
        observaciones.setWidth(700);
        observaciones.setHeight(100);
        
        nombreArchivo_soporte = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
        // The upload action is set to a single file and then attached to the modal window. The
        // icon added next opens that window through iniciarWinModal.
        archivo_soporte = new WinModalFileUpload("adj_novedad", nombreArchivo_soporte, nombre_adj+" Adjunto NovCesion ");
        winModal_soporte = new WinModal();
        winModal_soporte.setHeight(250);
        archivo_soporte.setMultiCarga(false);
        winModal_soporte.setWinModalAcciones(archivo_soporte);
        // The icon's click handler is the form's only path to the upload window.
        nombreArchivo_soporte.setIcons(new FormItemIcon());
        nombreArchivo_soporte.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                winModal_soporte.iniciarWinModal();
            }
        });
        // Required on the form even though the adjunto data source field is not required.
        nombreArchivo_soporte.setRequired(true);
        
        //RP Old:
        CcDateItem fecha_rp_old = new CcDateItem(Fields.fecha_rp_old.toString(),"Fecha RP OLD",false); fecha_rp_old.setRequired(true);
        
        // RP numbers accept digit keystrokes only, matching their INTEGER data source type, so a
        // minus sign or decimal point cannot be typed.
        CcTextItem rp_anm_old = new CcTextItem(Fields.rp_anm_old.toString(), "RP ANM OLD No.");
        rp_anm_old.setTextAlign(Alignment.RIGHT); rp_anm_old.setWidth(150); 
        rp_anm_old.setKeyPressFilter("[0-9]");
        
        CcTextItem rp_sgr_old = new CcTextItem(Fields.rp_sgr_old.toString(), "RP SGR OLD No.");
        rp_sgr_old.setTextAlign(Alignment.RIGHT); rp_sgr_old.setWidth(150); 
        rp_sgr_old.setKeyPressFilter("[0-9]");
        
        //RP New:
        fecha_rp_new = new CcDateItem(Fields.fecha_rp_new.toString(),"Fecha RP",false); fecha_rp_new.setRequired(true);
        
        // Unlike the old-RP items these are assigned to fields, so they outlive this call.
        rp_anm_new = new CcTextItem(Fields.rp_anm_new.toString(), "RP ANM No.");
        rp_anm_new.setTextAlign(Alignment.RIGHT); rp_anm_new.setWidth(150); rp_anm_new.setKeyPressFilter("[0-9]");
        
        rp_sgr_new = new CcTextItem(Fields.rp_sgr_new.toString(), "RP SGR No.");
        rp_sgr_new.setTextAlign(Alignment.RIGHT); rp_sgr_new.setWidth(150); rp_sgr_new.setKeyPressFilter("[0-9]");
        
        // The array holds all fifteen items. The contractor pickers and nombreArchivo_soporte are
        // the instances configured above, and an item left out of this array is not returned.
        FormItem[] array = {
            id_contrato, id_contratista_old, id_contratista_new, fecha_cesion, fecha,
            numero_doc, fecha_doc, observaciones,
            fecha_rp_old, rp_anm_old, rp_sgr_old, fecha_rp_new, rp_anm_new, rp_sgr_new,
            nombreArchivo_soporte
        };
        
        return array;
    }

}
