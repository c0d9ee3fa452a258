/*
 * Builds the SmartGWT client description of an embargo record: its data source fields, grid
 * columns and replacement form items, each from an override of BaseDataSource, with one shared
 * instance created lazily by getInstance. The form links a contract and a contractor, attaches one
 * supporting file through a modal upload window opened from the adjunto item's icon, and records a
 * monthly and a total amount. Blur handlers on the two amount items keep the monthly value from
 * exceeding the total, and both handlers use the valor_men and valor_tot fields as scratch values.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;

public class NovedadEmbargoDS extends BaseDataSource {
    
    /**
     * Package-private, and recreated on every defineReplaceFieldItem call as the item passed to
     * the upload action.
     */
    CcTextItem nombreArchivo_soporte;
    
    private WinModalFileUpload archivo_soporte;
    /**
     * Replaced on every defineReplaceFieldItem call. The icon handler reads this field when
     * clicked, so on the shared instance it opens the window from the latest call.
     */
    private WinModal winModal_soporte;
    /**
     * Held in fields so that each blur handler can read both amounts, not just its own item.
     */
    private CcTextItem valor_mensual;
    private CcTextItem valor_total;
    /**
     * Scratch copies of the last parsed amounts. Each handler overwrites both before comparing,
     * and it compares only when both parse, so leftover values never enter a check.
     */
    private double valor_men = 0;
    private double valor_tot = 0;
    
    private static NovedadEmbargoDS instance;

    public static enum Fields {
        id_novedad_embargo,
        id_contrato,
        id_contratista,
        fecha_log,
        usuario_log,
        numero_doc,
        fecha_doc,
        fecha_embargo,
        observacion,
        valor_mensual,
        valor_total,
        adjunto,
        num_doc,
        razon_social,
    }
    
    /**
     * The first call creates a CRUD instance for module name novedad_cesion's counterpart,
     * novedad_embargo, with no jasper name, and later calls return the same object.
     */
    public static NovedadEmbargoDS getInstance() {
		if(instance == null) {
			instance = new NovedadEmbargoDS(TypeDS.CRUD, "novedad_embargo", null);
		}
		return instance;
	} 
    
    public NovedadEmbargoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        f = new DataSourceField(Fields.id_novedad_embargo.toString(),FieldType.INTEGER,"id_novedad_embargo");
        f.setPrimaryKey(true); f.setHidden(true); fieldsDS.add(f);
        
        // The contract and contractor ids are required and bind to the CcContrato and
        // CcContratista items built in defineReplaceFieldItem.
        f = new DataSourceField(Fields.id_contrato.toString(),FieldType.INTEGER,"id_contrato"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.id_contratista.toString(),FieldType.INTEGER,"id_contratista"); f.setRequired(true); fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,"fecha_log"); f.setHidden(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT,"usuario_log",20); f.setHidden(true); fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_embargo.toString(), FieldType.DATE,"fecha_embargo"); f.setRequired(true); fieldsDS.add(f);
        // adjunto is capped at 500 characters. observacion, further down, is capped at 2000, the
        // same length set on its text area.
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"adjunto",500); fieldsDS.add(f);
        
        // Both amounts are required at data source level, and their form items default to 0.
        f = new DataSourceField(Fields.valor_mensual.toString(), FieldType.INTEGER,"valor_mensual"); f.setRequired(true); fieldsDS.add(f);
        f = new DataSourceField(Fields.valor_total.toString(), FieldType.INTEGER,"valor_total"); f.setRequired(true); fieldsDS.add(f);
        
        f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT,"numero_doc",20); fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE,"fecha_doc"); fieldsDS.add(f);
        
        f = new DataSourceField(Fields.observacion.toString(),FieldType.TEXT,"Observación",2000); fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[] {});
    }
    
    @Override
    public ListGridField[] defineListGridFields() {
        ListGridField f;
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        
        CellFormat format = new CellFormat();

        f = new ListGridField(Fields.fecha_embargo.toString(),"Fecha Embargo",120); f.setAlign(Alignment.CENTER); fields.add(f);
        f = new ListGridField(Fields.numero_doc.toString(),"No. Doc Soporte",120); f.setAlign(Alignment.RIGHT); fields.add(f);
        f = new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc. Soporte",120); f.setAlign(Alignment.CENTER); fields.add(f);
        f = new ListGridField(Fields.observacion.toString(),"Observaciones"); f.setAlign(Alignment.LEFT); fields.add(f);
        
        // Both amount columns use the MONEY formatter. The total column also passes TOKEN_STRONG
        // to the same builder.
        f = new ListGridField(Fields.valor_mensual.toString(),"Valor Mensual",120); f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY)); f.setAlign(Alignment.RIGHT); fields.add(f);
        f = new ListGridField(Fields.valor_total.toString(),"Valor Total",120); f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG)); f.setAlign(Alignment.RIGHT); fields.add(f);
        
        f = new ListGridField(Fields.adjunto.toString(),"Adjunto", 230); f.setAlign(Alignment.LEFT); fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }
    
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // The time-based code is computed once per call and passed to the upload action with the
        // suffix " Adjunto_NovEmbargo_", so every upload from one built form carries the same
        // code.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        String nombre_adj = codigoTimeLog;
        
        CcContrato id_contrato = new CcContrato();
        CcContratista id_contratista = new CcContratista();
        
        nombreArchivo_soporte = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
        archivo_soporte = new WinModalFileUpload("adj_novedad", nombreArchivo_soporte, nombre_adj+" Adjunto_NovEmbargo_");
        winModal_soporte = new WinModal();
        winModal_soporte.setHeight(250);
        archivo_soporte.setMultiCarga(false);
        winModal_soporte.setWinModalAcciones(archivo_soporte);
        // The icon's click handler is the form's only path to the upload window. The adjunto item
        // is then marked required on the form, though not in the data source.
        nombreArchivo_soporte.setIcons(new FormItemIcon());
        nombreArchivo_soporte.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                winModal_soporte.iniciarWinModal();
                
            }
        });
        nombreArchivo_soporte.setRequired(true);
        
        CcDateItem fecha_embargo = new CcDateItem(Fields.fecha_embargo.toString(),"Fecha Embargo",false); fecha_embargo.setRequired(true);
        CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc Soporte"); numero_doc.setWidth(150);
        // fecha_doc is typed as free text with date enforcement off, and it starts empty, in line
        // with its optional data source field.
        CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(),"Fecha Doc.",false);
        fecha_doc.setUseTextField(true);
        fecha_doc.setEnforceDate(false);
        fecha_doc.setValue((String) null);
        TextAreaItem observacion = new TextAreaItem("observacion", "Observación");
        observacion.setColSpan(4);
        observacion.setLength(2000);
        observacion.setWidth(700);
        observacion.setHeight(100);
        
        // Digits, comma, dot and minus can be typed, and IsFloatValidator checks the result. The
        // default of 0 means a blur before any input parses "0" instead of failing.
        valor_mensual = new CcTextItem(Fields.valor_mensual.toString(), "Valor Mensual"); valor_mensual.setTextAlign(Alignment.RIGHT); valor_mensual.setWidth(150); valor_mensual.setMoney(true); valor_mensual.setValidators(new Validator[]{new IsFloatValidator()}); valor_mensual.setKeyPressFilter("[0-9,.-]"); valor_mensual.setDefaultValue(0);
        valor_total = new CcTextItem(Fields.valor_total.toString(), "Valor Total"); valor_total.setTextAlign(Alignment.RIGHT); valor_total.setWidth(150); valor_total.setMoney(true); valor_total.setValidators(new Validator[]{new IsFloatValidator()}); valor_total.setKeyPressFilter("[0-9,.-]"); valor_total.setDefaultValue(0);
        
        // Both amounts are parsed from String.valueOf of their values. A null value becomes
        // "null", and that, or any text Double.parseDouble rejects such as one with a comma, ends
        // the handler without a check. With total 500000 and monthly 650000, the monthly is set to
        // 500000.0 and a message appears. A total of 0 skips the check, so the monthly can be
        // entered first.
        valor_mensual.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                try {
                    valor_men = Double.parseDouble(String.valueOf(valor_mensual.getValue()));
                    valor_tot = Double.parseDouble(String.valueOf(valor_total.getValue()));
                } catch (NumberFormatException e) {
                    return;
                }
                if (valor_tot > 0 && valor_men > valor_tot){
                    valor_mensual.setValue(valor_tot);
                    SC.say("El valor mensual no puede ser mayor al del total del embargo.");
                }
            }
        });
        
        // This handler has no positive-total guard: any total below the monthly is raised to it.
        // For example, monthly 200000 with total 0 sets the total to 200000.0 and shows a message.
        // Equal amounts pass unchanged.
        valor_total.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                try {
                    valor_men = Double.parseDouble(String.valueOf(valor_mensual.getValue()));
                    valor_tot = Double.parseDouble(String.valueOf(valor_total.getValue()));
                } catch (NumberFormatException e) {
                    return;
                }
                if (valor_tot < valor_men){
                    valor_total.setValue(valor_men);
                    SC.say("El total del embargo no puede ser menor al del valor mensual.");
                }
            }
        });
        
        // The array holds nine items. nombreArchivo_soporte, valor_mensual and valor_total here
        // are the field-held instances that the icon and blur handlers act on.
        FormItem[] array = {
            id_contrato, id_contratista, nombreArchivo_soporte, fecha_embargo, numero_doc, fecha_doc, observacion, valor_mensual, valor_total
        };
        
        return array;
    }
    
}
