/*
 * Builds the client-side data source for records that move a contract from an old contractor to a
 * new one: the stored field schema, the list grid columns and the edit form.
 * defineReplaceFieldItem creates the form items and keeps several in instance fields so that its
 * anonymous event handlers can reach them when they fire. Choosing a new contractor narrows two RP
 * selectors to that contractor's document number, and picking an RP copies its date into a
 * disabled date item. The attachment field opens a modal single-file upload window from its icon.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcRPs;

/**
 * Supplies the three define methods that BaseDataSource calls; the instance fields below are
 * assigned only inside defineReplaceFieldItem.
 */
public class NovedadCesionDS extends BaseDataSource{
    /**
     * The handlers built in defineReplaceFieldItem read these fields when they fire, so calling
     * that method again replaces the items and window that earlier forms' handlers use.
     */
    CcTextItem nombreArchivo_soporte;
    private WinModalFileUpload archivo_soporte;
    private WinModal winModal_soporte ;
    private CcDateItem fecha_rp_new;
    private CcDateItem fecha_rp_sgr_new;
    private CcRPs rp_anm_new ;
    private CcRPs rp_sgr_new ;
    CcContratista id_contratista_new ;
    /**
     * Each constant's toString() is used as a field key, so renaming one changes the key used in
     * schema, grid and form; several constants, such as the contraold/contranew names, appear only
     * as grid columns and not in defineDataSourceFields.
     */
    public static enum Fields{
    	id_novedad_cesion,id_contrato,fecha,numero_doc,fecha_doc,observaciones,fecha_cesion,adjunto,
    	id_contratista_old,rp_anm_old,rp_sgr_old,fecha_rp_old,id_contratista_new,rp_anm_new,rp_sgr_new,fecha_rp_new,usuario_log,fecha_log,fecha_rp_sgr_old,fecha_rp_sgr_new,fecha_inicio_cesion,
    	num_contrato,id_anhos,fecha_contrato,estado_cont,num_doc_contraold,razon_social_contraold,correo_contraold,num_doc_contranew,razon_social_contranew,correo_contranew,
    	num_doc_usu_log,razon_soc_usu_log}
    /**
     * Created lazily on the first getInstance call; every later call returns that same object.
     */
    private static NovedadCesionDS instance = null;
    public static NovedadCesionDS getInstance() {
        if (instance == null) {
            // CRUD type, module name "novedad_cesion" and a null jasper name are passed straight
            // to BaseDataSource.
            instance = new NovedadCesionDS(TypeDS.CRUD,"novedad_cesion",null);
        }
        return instance;
    }
    public NovedadCesionDS (TypeDS typeDS,String mod_name,String jasper_name) {
        super(typeDS,mod_name,jasper_name);
    }

    /**
     * Builds the schema field by field and returns it as an array; id_contrato, both contractor
     * ids, fecha, fecha_cesion and fecha_inicio_cesion are required, the rest optional.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS=new ArrayList<DataSourceField>();

        // The primary key is hidden so it never shows as an editable column or form value.
        DataSourceField f=new DataSourceField(Fields.id_novedad_cesion.toString(),FieldType.INTEGER,"id_novedad_cesion");
        f.setPrimaryKey(true); f.setHidden(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.id_contrato.toString(),FieldType.INTEGER,"id_contrato"); f.setRequired(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.id_contratista_old.toString(),FieldType.INTEGER,"id_contratista_old"); f.setRequired(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.id_contratista_new.toString(),FieldType.INTEGER,"id_contratista_new"); f.setRequired(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"fecha"); f.setRequired(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_cesion.toString(),FieldType.DATE,"fecha_cesion"); f.setRequired(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_inicio_cesion.toString(),FieldType.DATE,"fecha_inicio_cesion"); f.setRequired(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"adjunto");fieldsDS.add(f);
        // The length of 18 matches the setLength(18) on the form item of the same name.
        f=new DataSourceField(Fields.numero_doc.toString(),FieldType.TEXT,"numero_doc",18);fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_doc.toString(),FieldType.DATE,"fecha_doc");fieldsDS.add(f);
        f=new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"observaciones");fieldsDS.add(f);
        f=new DataSourceField(Fields.rp_anm_old.toString(),FieldType.INTEGER,"rp_anm_old");fieldsDS.add(f);
        f=new DataSourceField(Fields.rp_sgr_old.toString(),FieldType.INTEGER,"rp_sgr_old");fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_rp_old.toString(),FieldType.DATE,"fecha_rp_old");fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_rp_sgr_old.toString(),FieldType.DATE,"fecha_rp_sgr_old");fieldsDS.add(f);
        f=new DataSourceField(Fields.rp_anm_new.toString(),FieldType.INTEGER,"rp_anm_new");fieldsDS.add(f);
        f=new DataSourceField(Fields.rp_sgr_new.toString(),FieldType.INTEGER,"rp_sgr_new");fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_rp_new.toString(),FieldType.DATE,"fecha_rp_new");fieldsDS.add(f);
        f=new DataSourceField(Fields.fecha_rp_sgr_new.toString(),FieldType.DATE,"fecha_rp_sgr_new");fieldsDS.add(f);

        // The log fields are hidden; usuario_log is limited to 20 characters.
        f=new DataSourceField(Fields.fecha_log.toString(),FieldType.DATE,"fecha_log");f.setHidden(true);fieldsDS.add(f);
        f=new DataSourceField(Fields.usuario_log.toString(),FieldType.TEXT,"usuario_log",20);f.setHidden(true);fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Grid columns read record attributes by Fields name, including the contractor document and
     * name columns that the schema does not declare.
     */
    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields=new ArrayList<ListGridField>();
        new CellFormat();
        ListGridField f=new ListGridField(Fields.fecha_cesion.toString(),"Fecha Cesión",90);f.setAlign(Alignment.CENTER);fields.add(f);
        f=new ListGridField(Fields.numero_doc.toString(),"No. Doc Soporte",100);f.setAlign(Alignment.RIGHT);fields.add(f);
        f=new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc. Soporte",120);f.setAlign(Alignment.CENTER);fields.add(f);
        f=new ListGridField(Fields.observaciones.toString(),"Observaciones");f.setAlign(Alignment.LEFT);fields.add(f);
        f=new ListGridField(Fields.num_doc_contraold.toString(),"Doc. Cesante",100);f.setAlign(Alignment.RIGHT);fields.add(f);
        f=new ListGridField(Fields.razon_social_contraold.toString(),"Cesante");f.setAlign(Alignment.LEFT);fields.add(f);
        f=new ListGridField(Fields.num_doc_contranew.toString(),"Doc. Cesionario",100);f.setAlign(Alignment.RIGHT);fields.add(f);
        f=new ListGridField(Fields.razon_social_contranew.toString(),"Cesionario");f.setAlign(Alignment.LEFT);fields.add(f);
        // Only the new RP numbers and dates are listed; the old RP values are kept in the schema
        // but not shown here.
        f=new ListGridField(Fields.rp_anm_new.toString(),"RP PGN No.",70);f.setAlign(Alignment.CENTER);fields.add(f);        
        f=new ListGridField(Fields.rp_sgr_new.toString(),"RP SGR No.",70);f.setAlign(Alignment.CENTER);fields.add(f);
        f=new ListGridField(Fields.fecha_rp_new.toString(),"Fecha RP ANM",90);f.setAlign(Alignment.CENTER);fields.add(f);
        f=new ListGridField(Fields.fecha_rp_sgr_new.toString(),"Fecha RP SGR",90);f.setAlign(Alignment.CENTER);fields.add(f);
        
        f=new ListGridField(Fields.adjunto.toString(),"Adjunto",160);f.setAlign(Alignment.LEFT);fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Builds every form item, wires the handlers that link contractor, RP and date items, and
     * returns them in display order.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {

        CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(),"No. Doc Soporte");
            numero_doc.setWidth(150);
            numero_doc.setLength(18);
        
        // Computed once per call from the current time and used only as the prefix of the upload
        // name passed to WinModalFileUpload.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        String nombre_adj = codigoTimeLog;
        CcContrato id_contrato = new CcContrato();
        CcContratista id_contratista_old = new CcContratista();
        	// The item name must equal the schema key so the form reads and writes the right
        	// field.
        	id_contratista_old.setName("id_contratista_old");
        	id_contratista_old.setTitle("Cesante");
        id_contratista_new = new CcContratista();
        	id_contratista_new.setName("id_contratista_new");
            id_contratista_new.setTitle("Cesionario");
        CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha",false);
        	fecha.setRequired(true);
    	// fecha_cesion is shown to the user as "Fecha Terminación Cesante".
    	CcDateItem fecha_cesion = new CcDateItem(Fields.fecha_cesion.toString(), "Fecha Terminación Cesante",false);
        	fecha_cesion.setRequired(true);
        CcDateItem fecha_inicio_cesion = new CcDateItem(Fields.fecha_inicio_cesion.toString(), "Fecha Inicio Cesión",false);
        	fecha_inicio_cesion.setRequired(true);
        	// Receives both date items, the ending date first and the starting date second.
        	DateToolSH.validarRangoFechas(fecha_cesion, fecha_inicio_cesion);
        CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc.",false);
            // fecha_doc is a free text date field that does not enforce a date and starts empty,
            // so it may be left blank.
            fecha_doc.setUseTextField(true);
            fecha_doc.setEnforceDate(false);
            fecha_doc.setValue((String) null);
        TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciónes");
        	observaciones.setColSpan(4);
            observaciones.setLength(2000);
            observaciones.setWidth(700);
            observaciones.setHeight(100);
            
        // Holds the attachment file name filled by the upload window; marked required further
        // down, so the form needs an upload before it validates.
        nombreArchivo_soporte = new CcTextItem(Fields.adjunto.toString(),
        			"Adjunto");
            nombreArchivo_soporte.setColSpan(4);
        	// The upload action writes into nombreArchivo_soporte and uses the timestamp prefix
        	// plus a fixed suffix as its name.
        	archivo_soporte = new WinModalFileUpload("adj_novedad", nombreArchivo_soporte, nombre_adj+" Adjunto NovCesion ");
        	winModal_soporte = new WinModal();
        	winModal_soporte.setHeight(250);
        	// Multi-file upload is turned off, so one attachment is kept per record.
        	archivo_soporte.setMultiCarga(false);
        	winModal_soporte.setWinModalAcciones(archivo_soporte);
        	// An empty FormItemIcon gives the field a clickable icon; its click handler opens the
        	// modal upload window built just above.
        	nombreArchivo_soporte.setIcons(new FormItemIcon());
        	nombreArchivo_soporte.addIconClickHandler(new IconClickHandler() { public void onIconClick(IconClickEvent event) {
                winModal_soporte.iniciarWinModal();
                }});
        	nombreArchivo_soporte.setRequired(true);
        CcDateItem fecha_rp_old = new CcDateItem(Fields.fecha_rp_old.toString(), "Fecha RP OLD",false);
            fecha_rp_old.setRequired(true);
        CcDateItem fecha_rp_sgr_old = new CcDateItem(Fields.fecha_rp_sgr_old.toString(), "Fecha RP SGR OLD",false);
            fecha_rp_sgr_old.setRequired(true);
        CcTextItem rp_anm_old = new CcTextItem(Fields.rp_anm_old.toString(), "RP PGN OLD No.");
            rp_anm_old.setTextAlign(Alignment.RIGHT);
            rp_anm_old.setWidth(150);
            rp_anm_old.setKeyPressFilter("[0-9]");
        CcTextItem rp_sgr_old = new CcTextItem(Fields.rp_sgr_old.toString(), "RP SGR OLD No.");
            rp_sgr_old.setTextAlign(Alignment.RIGHT);
            rp_sgr_old.setWidth(150);
            rp_sgr_old.setKeyPressFilter("[0-9]");
        // Disabled and filled only by the change handler of rp_anm_new, so its value always comes
        // from the chosen RP record.
        fecha_rp_new = new CcDateItem(Fields.fecha_rp_new.toString(), "Fecha RP PGN",false);
            fecha_rp_new.setUseTextField(true);
            fecha_rp_new.setEnforceDate(false);
            fecha_rp_new.setValue((String) null);
            fecha_rp_new.setDisabled(true);
        // Filled in the same way from rp_sgr_new.
        fecha_rp_sgr_new = new CcDateItem(Fields.fecha_rp_sgr_new.toString(), "Fecha RP SGR",false);
            fecha_rp_sgr_new.setUseTextField(true);
            fecha_rp_sgr_new.setEnforceDate(false);
            fecha_rp_sgr_new.setValue((String) null);
            fecha_rp_sgr_new.setDisabled(true);
        
        // The vig_mayor filter is one less than the configured vigencia, so a vigencia of 10 sends
        // "9".
        int vig_ant = ServicesPropertiesHandler.getInstance().getVigencia();
        vig_ant--;
        rp_anm_new = new CcRPs();
        	rp_anm_new.setTitle("RP PGN No.");
        	rp_anm_new.setName("rp_anm_new");
        	// The two selectors differ only in the sgr filter, "0" here and "1" below; both also
        	// filter on estado "1".
        	rp_anm_new.addAttributeFilter("sgr", "0");
        	rp_anm_new.addAttributeFilter("estado", "1");
        	rp_anm_new.addAttributeFilter("vig_mayor", String.valueOf(vig_ant));
        rp_sgr_new = new CcRPs();
        	rp_sgr_new.setTitle("RP SGR No.");
        	rp_sgr_new.setName("rp_sgr_new");
            rp_sgr_new.addAttributeFilter("sgr", "1");
            rp_sgr_new.addAttributeFilter("estado", "1");
            rp_sgr_new.addAttributeFilter("vig_mayor", String.valueOf(vig_ant));
        
        // On change, both RP selectors get a num_doc filter from the selected contractor and
        // refetch; when the selection is null, nothing runs and the earlier num_doc filter stays.
        // Clicking the contractor field clears it, both new RP selectors and both of their dates.
        id_contratista_new.addChangedHandler(new ChangedHandler() {public void onChanged(ChangedEvent event) { if(id_contratista_new.getSelectedRecord()!=null) {rp_anm_new.addAttributeFilter("num_doc", id_contratista_new.getSelectedRecord().getAttributeAsString("num_doc"));rp_anm_new.fetchData();rp_sgr_new.addAttributeFilter("num_doc", id_contratista_new.getSelectedRecord().getAttributeAsString("num_doc"));rp_sgr_new.fetchData();}}});
        //nuevo contratista
        id_contratista_new.addClickHandler(new ClickHandler() {public void onClick(ClickEvent event) { id_contratista_new.clearValue();fecha_rp_new.clearValue();fecha_rp_sgr_new.clearValue();rp_anm_new.clearValue();rp_sgr_new.clearValue();}});
        //rpanm
        rp_anm_new.addChangedHandler(new ChangedHandler() {public void onChanged(ChangedEvent event) { fecha_rp_new.clearValue();if(rp_anm_new.getSelectedRecord()!=null){fecha_rp_new.setValue(rp_anm_new.getSelectedRecord().getAttributeAsDate("fecha"));}}});

        // The date is cleared before being copied from the selected record's "fecha" attribute, so
        // deselecting leaves it empty; rp_anm_new and fecha_rp_new are wired the same way.
        rp_sgr_new.addChangedHandler(new ChangedHandler() {public void onChanged(ChangedEvent event) { fecha_rp_sgr_new.clearValue();if(rp_sgr_new.getSelectedRecord()!=null){fecha_rp_sgr_new.setValue(rp_sgr_new.getSelectedRecord().getAttributeAsDate("fecha"));}}});
        // Clicking a selector clears it and its date, so each click starts a fresh choice and the
        // date never refers to a prior RP.
        rp_anm_new.addClickHandler(new ClickHandler() {public void onClick(ClickEvent event) { rp_anm_new.clearValue();fecha_rp_new.clearValue();}});
        rp_sgr_new.addClickHandler(new ClickHandler() {public void onClick(ClickEvent event) { rp_sgr_new.clearValue();fecha_rp_sgr_new.clearValue();}});
        // Both selectors redraw the form when their value changes.
        rp_anm_new.setRedrawOnChange(true);
        rp_sgr_new.setRedrawOnChange(true);
         
        // The order in this array is the order in which the form shows the items.
        FormItem[] array= {
        		id_contrato,
        		id_contratista_old,          		
        		id_contratista_new, 
        		fecha_cesion, 
        		fecha, 
        		fecha_inicio_cesion,
        		numero_doc, 
        		fecha_doc, 
        		observaciones,           		
            	fecha_rp_old,
            	fecha_rp_sgr_old,
            	rp_anm_old,
            	rp_sgr_old,        		
            	fecha_rp_new,
            	fecha_rp_sgr_new,
        		rp_anm_new, 
    			rp_sgr_new,
    			nombreArchivo_soporte
        };
        return  array;

    }



}
