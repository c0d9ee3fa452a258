/*
 * Describes, for a SmartGWT client, one record type tied to a contract, contractor and novelty
 * type. It covers the record's fields, the columns of its grid and the items of its edit form.
 * defineDataSourceFields sets types and required flags, and defineListGridFields picks and formats
 * the visible columns. defineReplaceFieldItem builds the form. In that form the novelty-type
 * selector controls a group of new-RP items: a changed handler, a click handler and show-if
 * conditions all react to it. The grouped items are kept in instance fields so those anonymous
 * handlers can reach them after the method returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoNovedadCont;

public class NovedadProrrTermiDS extends BaseDataSource {

    /**
     * Text item that holds the attachment name; it is handed to the upload action, and its icon
     * opens the upload window.
     */
    CcTextItem nombreArchivo_soporte;
	private WinModalFileUpload archivo_soporte;
	private WinModal winModal_soporte;
	/**
	 * Each call to defineReplaceFieldItem reassigns these fields. The handlers read them only when
	 * an event fires, so the handlers always act on the items from the most recent call.
	 */
	private CcTipoNovedadCont id_tipo_novedad_cont;
	private CcDateItem fecha_rp_new;
	private CcTextItem rp_anm_new;
	private CcTextItem rp_sgr_new;
	private CcTextItem valor_anm_new;
	private CcTextItem valor_sgr_new;
	private BooleanItem aplica_rp_doble;

	/**
	 * Enum names double as record field names through toString(). The entries after
	 * aplica_rp_doble have no declaration in defineDataSourceFields, but the grid still shows
	 * descripcion_tipnovc under that name.
	 */
	public enum Fields {
		id_novedad_prorr_termi,
		id_contrato,
		id_contratista,
		id_tipo_novedad_cont,
		fecha,
		numero_doc,
		fecha_doc,
		observaciones,
		fecha_ini_old,
		fecha_fin_old,
		rp_anm_old,
		rp_sgr_old,
		fecha_rp_old,
		valor_anm_old,
		valor_sgr_old,
		fecha_ini_new,
		fecha_fin_new,
		rp_anm_new,
		rp_sgr_new,
		fecha_rp_new,
		valor_anm_new,
		valor_sgr_new,
		adjunto,
		usuario_log,
		fecha_log,
		aplica_rp_doble,
		//INicio Campos concatenados
		num_contrato,
		id_anhos,
		fecha_contrato,
		estado_cont,
		num_doc,
		razon_social,
		correo,
		descripcion_tipnovc,
		num_doc_usu_log,
		razon_soc_usu_log,
		numero_pagos, 
	}

	private static NovedadProrrTermiDS instance;


	/**
	 * Lazily creates one CRUD instance with module name "novedad_prorr_termi" and no report name,
	 * then returns that same object on every later call. Any other settings need the public
	 * constructor.
	 */
	public static NovedadProrrTermiDS getInstance() {
		if (instance == null) {
			instance = new NovedadProrrTermiDS(TypeDS.CRUD,"novedad_prorr_termi",null);
		}
		return instance;
	}

	/**
	 * Passes all three settings straight to BaseDataSource, so no field is built here.
	 */
	public NovedadProrrTermiDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // Integer primary key, hidden so it never appears as an editable or visible field.
        DataSourceField f = new DataSourceField(Fields.id_novedad_prorr_termi.toString(), FieldType.INTEGER,"id_novedad_prorr_termi");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
		// The contract, contractor and novelty type references are all required, so a record
		// lacking any of them fails data source validation.
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setRequired(true);
        fieldsDS.add(f);
        
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
        f.setRequired(true);
        fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_novedad_cont.toString(), FieldType.INTEGER, "id_tipo_novedad_cont");
        f.setRequired(true);
        fieldsDS.add(f);
		
        f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"adjunto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		f.setRequired(true);
        fieldsDS.add(f);		

        f = new DataSourceField(Fields.numero_doc.toString(),FieldType.TEXT,"numero_doc");
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
        fieldsDS.add(f);		
        
        f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"observaciones");
		fieldsDS.add(f);	
		
		
		// The old start date, end date and RP date are required, while the old RP numbers are not.
		f = new DataSourceField(Fields.fecha_ini_old.toString(), FieldType.DATE, "fecha_ini_old");
		f.setRequired(true);
        fieldsDS.add(f);		

		f = new DataSourceField(Fields.fecha_fin_old.toString(), FieldType.DATE, "fecha_fin_old");
		f.setRequired(true);
        fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.rp_anm_old.toString(), FieldType.INTEGER, "rp_anm_old");
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.rp_sgr_old.toString(), FieldType.INTEGER, "rp_sgr_old");
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.fecha_rp_old.toString(), FieldType.DATE, "fecha_rp_old");
		f.setRequired(true);
        fieldsDS.add(f);		

		f = new DataSourceField(Fields.valor_anm_old.toString(), FieldType.INTEGER, "valor_anm_old");
		f.setRequired(true);
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.valor_sgr_old.toString(), FieldType.INTEGER, "valor_sgr_old");
		f.setRequired(true);
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.fecha_ini_new.toString(), FieldType.DATE, "fecha_ini_new");
		f.setRequired(true);
        fieldsDS.add(f);		

		f = new DataSourceField(Fields.fecha_fin_new.toString(), FieldType.DATE, "fecha_fin_new");
		f.setRequired(true);
        fieldsDS.add(f);		
        
		// The new RP date and RP numbers are optional, matching the form, which shows them only
		// for novelty type 2. The two new values below are required here, and the form gives them
		// a default of 0.
		f = new DataSourceField(Fields.fecha_rp_new.toString(), FieldType.DATE, "fecha_rp_new");
        fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.rp_anm_new.toString(), FieldType.INTEGER, "rp_anm_new");
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.rp_sgr_new.toString(), FieldType.INTEGER, "rp_sgr_new");
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.valor_anm_new.toString(), FieldType.INTEGER, "valor_anm_new");
		f.setRequired(true);
        fieldsDS.add(f);	
        
		f = new DataSourceField(Fields.valor_sgr_new.toString(), FieldType.INTEGER, "valor_sgr_new");
		f.setRequired(true);
        fieldsDS.add(f);	
        
        // The double-RP flag and the payment count are plain optional fields.
        f = new DataSourceField(Fields.aplica_rp_doble.toString(), FieldType.BOOLEAN,"aplica_rp_doble");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.numero_pagos.toString(), FieldType.INTEGER,"numero_pagos");
        fieldsDS.add(f);	
        
		// Log date and user are hidden; the user text is declared with length 20.
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
        fieldsDS.add(f);		
  
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT,"usuario_log",20);
		f.setHidden(true);
        fieldsDS.add(f);			

        return fieldsDS.toArray(new DataSourceField[] {});
    }

	@Override
	public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // A single CellFormat instance builds the formatters for both money columns.
        CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.fecha.toString(), "Fecha Novedad", 100);
		f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
        f = new ListGridField(Fields.numero_doc.toString(), "No. Doc Soporte", 100);
		f.setAlign(Alignment.RIGHT);
        fields.add(f);	
        
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", 120);
		f.setAlign(Alignment.CENTER);
        fields.add(f);	

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
        fields.add(f);	

		f = new ListGridField(Fields.descripcion_tipnovc.toString(), "Tipo Novedad", 200);
		f.setAlign(Alignment.LEFT);
        fields.add(f);	
        
		f = new ListGridField(Fields.fecha_fin_new.toString(), "Fecha Terminación", 120);
		f.setAlign(Alignment.CENTER);
        fields.add(f);	

		f = new ListGridField(Fields.rp_anm_new.toString(), "RP ANM No.", 100);
		f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
		f = new ListGridField(Fields.rp_sgr_new.toString(), "RP SGR No.", 100);
		f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
		f = new ListGridField(Fields.fecha_rp_new.toString(), "Fecha RP", 80);
		f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
        
        f = new ListGridField(Fields.valor_anm_new.toString(), "Valor Adición ANM", 120);
        // buildCellFormatter combines the listed formats, MONEY then TOKEN_STRONG, into one
        // formatter for this column.
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        
        f = new ListGridField(Fields.valor_sgr_new.toString(), "Valor Adición SGR", 120);
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);        
        
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		f.setAlign(Alignment.LEFT);
        fields.add(f);	
       
		return fields.toArray(new ListGridField[] {});
	}
		
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The time code is computed once per call. Every upload from the form built by this call
		// therefore gets the same prefix, joined with " Adjunto NovProrrTermi ".
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
        // The contract and contractor pickers are local, since no handler here needs them later.
        CcContrato id_contrato = new CcContrato();
        CcContratista id_contratista = new CcContratista();
        id_tipo_novedad_cont = new CcTipoNovedadCont();
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha Novedad",false);
		fecha.setRequired(true);
        CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(),"No. Doc Soporte");
        numero_doc.setWidth(150);
		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(),"Fecha Doc.",false);
        // The document date uses a text field with date enforcement off, and is set to null so it
        // starts empty instead of taking a default date.
        fecha_doc.setUseTextField(true);
        fecha_doc.setEnforceDate(false);
        fecha_doc.setValue((String) null);        
		TextAreaItem observaciones = new TextAreaItem("observaciones","Observaciónes");
		observaciones.setColSpan(4);
		// Limits the observations to 2000 characters.
		observaciones.setLength(2000);
		observaciones.setWidth(700);
		observaciones.setHeight(100);
        nombreArchivo_soporte = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		// The upload action is bound to the attachment name item and the window is built once per
		// form. With multi-upload off, it takes one file.
		archivo_soporte = new WinModalFileUpload("adj_novedad", nombreArchivo_soporte ,nombre_adj + " Adjunto NovProrrTermi " );
		winModal_soporte = new WinModal();
		winModal_soporte.setHeight(250);
		archivo_soporte.setMultiCarga(false);
		winModal_soporte.setWinModalAcciones(archivo_soporte);
    	// An icon with no settings is added so there is a target to click; clicking it opens the
    	// upload window.
    	nombreArchivo_soporte.setIcons(new FormItemIcon());
    	nombreArchivo_soporte.addIconClickHandler(new IconClickHandler()
    	{
    		@Override
    		public void onIconClick(IconClickEvent event)
    		{	
    			winModal_soporte.iniciarWinModal();
    		}
    	});
    	// The attachment name is required, so the form cannot validate until a file name has been
    	// set.
    	nombreArchivo_soporte.setRequired(true);
        
		CcDateItem fecha_ini_old = new CcDateItem(Fields.fecha_ini_old.toString(),"Fecha Inicio OLD",false);
		fecha_ini_old.setRequired(true);
		CcDateItem fecha_fin_old = new CcDateItem(Fields.fecha_fin_old.toString(),"Fecha Final OLD",false);
		fecha_fin_old.setRequired(true);
		CcDateItem fecha_rp_old = new CcDateItem(Fields.fecha_rp_old.toString(),"Fecha RP OLD",false);
		fecha_rp_old.setRequired(true);
        CcTextItem rp_anm_old = new CcTextItem(Fields.rp_anm_old.toString(),"RP ANM OLD No.");
        rp_anm_old.setTextAlign(Alignment.RIGHT);
        rp_anm_old.setWidth(150);
        // RP numbers accept only digit keystrokes; for example, typing "12a" leaves "12".
        rp_anm_old.setKeyPressFilter("[0-9]");
        CcTextItem rp_sgr_old = new CcTextItem(Fields.rp_sgr_old.toString(),"RP SGR OLD No.");
        rp_sgr_old.setTextAlign(Alignment.RIGHT);
        rp_sgr_old.setWidth(150);
        rp_sgr_old.setKeyPressFilter("[0-9]");       
        CcTextItem valor_anm_old = new CcTextItem(Fields.valor_anm_old.toString(),"Valor ANM OLD");
        valor_anm_old.setTextAlign(Alignment.RIGHT);
        valor_anm_old.setWidth(150);
        // Money items also allow comma, dot and minus keystrokes. IsFloatValidator then checks the
        // whole value, since the key filter alone would let through text like "1-2".
        valor_anm_old.setMoney(true);
        valor_anm_old.setValidators(new IsFloatValidator());
        valor_anm_old.setKeyPressFilter("[0-9,.-]");
        // Defaults to 0 so a new form starts with a numeric value instead of blank.
        valor_anm_old.setDefaultValue(0);       
        CcTextItem valor_sgr_old = new CcTextItem(Fields.valor_sgr_old.toString(),"Valor SGR OLD");
        valor_sgr_old.setTextAlign(Alignment.RIGHT);
        valor_sgr_old.setWidth(150);
        valor_sgr_old.setMoney(true);
        valor_sgr_old.setValidators(new IsFloatValidator());
        valor_sgr_old.setKeyPressFilter("[0-9,.-]");
        valor_sgr_old.setDefaultValue(0);   		
        CcDateItem fecha_ini_new = new CcDateItem(Fields.fecha_ini_new.toString(),"Fecha Inicio",false);
		fecha_ini_new.setRequired(true);
		CcDateItem fecha_fin_new = new CcDateItem(Fields.fecha_fin_new.toString(),"Fecha Terminación",false);
		fecha_fin_new.setRequired(true);
		// Same empty, non-enforced text setup as the document date, so the RP date can stay blank
		// when it is hidden.
		fecha_rp_new = new CcDateItem(Fields.fecha_rp_new.toString(),"Fecha RP",false);
		fecha_rp_new.setUseTextField(true);
		fecha_rp_new.setEnforceDate(false);
		fecha_rp_new.setValue((String) null);		
        rp_anm_new = new CcTextItem(Fields.rp_anm_new.toString(),"RP ANM No.");
        rp_anm_new.setTextAlign(Alignment.RIGHT);
        rp_anm_new.setWidth(150);
        rp_anm_new.setKeyPressFilter("[0-9]");
        rp_sgr_new = new CcTextItem(Fields.rp_sgr_new.toString(),"RP SGR No.");
        rp_sgr_new.setTextAlign(Alignment.RIGHT);
        rp_sgr_new.setWidth(150);
        rp_sgr_new.setKeyPressFilter("[0-9]");       
        valor_anm_new = new CcTextItem(Fields.valor_anm_new.toString(),"Valor Adición ANM");
        valor_anm_new.setTextAlign(Alignment.RIGHT);
        valor_anm_new.setWidth(150);
        valor_anm_new.setMoney(true);
        valor_anm_new.setValidators(new IsFloatValidator());
        valor_anm_new.setKeyPressFilter("[0-9,.-]");
        valor_anm_new.setDefaultValue(0);       
        valor_sgr_new = new CcTextItem(Fields.valor_sgr_new.toString(),"Valor Adición SGR");
        valor_sgr_new.setTextAlign(Alignment.RIGHT);
        valor_sgr_new.setWidth(150);        
        valor_sgr_new.setMoney(true);
        valor_sgr_new.setValidators(new IsFloatValidator());
        valor_sgr_new.setKeyPressFilter("[0-9,.-]");
        valor_sgr_new.setDefaultValue(0);  
        // The double-RP flag starts false; the tooltip explains its meaning to the user.
        aplica_rp_doble = new BooleanItem("aplica_rp_doble","Aplica Doble RP");
        aplica_rp_doble.setDefaultValue(false);
    	aplica_rp_doble.setTooltip("Selector para indicar que el contrato se paga con mas de un RP para un mismo Formato de Pago");
        // On each change of the novelty type, the five new RP values are cleared first, so values
        // typed under one type never carry over to another. The double-RP flag keeps its value
        // here. Then only type 2 shows the group. For example, selecting value "2" shows all six
        // items, while "1", "3" or any other value hides them.
        id_tipo_novedad_cont.addChangedHandler(new ChangedHandler()
        {
        	@Override
        	public void onChanged(ChangedEvent event)
        	{
        		fecha_rp_new.clearValue();
        		rp_anm_new.clearValue();
        		rp_sgr_new.clearValue();
        		valor_anm_new.clearValue();
        		valor_sgr_new.clearValue();
        		
        		// With no selected record, for instance after clearing, the group is hidden.
        		// Integer.parseInt then only runs when a record exists, and it expects the stored
        		// value to be a whole number.
        		if(id_tipo_novedad_cont.getSelectedRecord() != null)
        		{
            		int id_tipo_nov_cont = Integer.parseInt(id_tipo_novedad_cont.getValueAsString());
            		
            		switch(id_tipo_nov_cont)
            		{
            			case 1:
            			{
            				fecha_rp_new.hide();
            				rp_anm_new.hide();
            				rp_sgr_new.hide();
            				valor_anm_new.hide();
            				valor_sgr_new.hide();
            				aplica_rp_doble.hide();
            				break;
            			}
            			case 2:
            			{
            				fecha_rp_new.show();
            				rp_anm_new.show();
            				rp_sgr_new.show();
            				valor_anm_new.show();
            				valor_sgr_new.show();
            				aplica_rp_doble.show();
            				break;            				
            			}
            			case 3:
            			{
            				fecha_rp_new.hide();
            				rp_anm_new.hide();
            				rp_sgr_new.hide();
            				valor_anm_new.hide();
            				valor_sgr_new.hide();
            				aplica_rp_doble.hide();
            				break;            				            				
            			}
            			default: 
                		{
	            			fecha_rp_new.hide();
	        				rp_anm_new.hide();
	        				rp_sgr_new.hide();
	        				valor_anm_new.hide();
	        				valor_sgr_new.hide();
	        				aplica_rp_doble.hide();
	                		break;
                		}
            		}
        		}
        		else
        		{
        			fecha_rp_new.hide();
    				rp_anm_new.hide();
    				rp_sgr_new.hide();
    				valor_anm_new.hide();
    				valor_sgr_new.hide();
    				aplica_rp_doble.hide();
        		}
        	}
        });
        // Each click on the selector clears it before anything else. The show-if conditions then
        // see no type and keep the group hidden until a new choice is made. This path also clears
        // the double-RP flag, which the changed handler leaves alone.
        id_tipo_novedad_cont.addClickHandler(new ClickHandler()
        {
        	@Override
        	public void onClick(ClickEvent event)
        	{
        		id_tipo_novedad_cont.clearValue();
        		fecha_rp_new.hide();
				rp_anm_new.hide();
				rp_sgr_new.hide();
				valor_anm_new.hide();
				valor_sgr_new.hide();
				aplica_rp_doble.hide();
				fecha_rp_new.clearValue();
				rp_anm_new.clearValue();
				rp_sgr_new.clearValue();
				valor_anm_new.clearValue();
				valor_sgr_new.clearValue();
				aplica_rp_doble.clearValue();
        	}
        });
        // Show-if conditions are evaluated whenever the form redraws. They compare the selector's
        // string value with "2"; when no value is set, equalsIgnoreCase(null) returns false and
        // the item stays hidden. Together with redraw-on-change, these conditions decide
        // visibility after every redraw.
        fecha_rp_new.setShowIfCondition(new FormItemIfFunction()
        {
            public boolean execute(FormItem item, Object value, DynamicForm form)
            {
            	if("2".equalsIgnoreCase(id_tipo_novedad_cont.getValueAsString()))
            		return true;
            	else 
            		return false;
            }
        });
        rp_anm_new.setShowIfCondition(new FormItemIfFunction()
        {
            public boolean execute(FormItem item, Object value, DynamicForm form)
            {
            	if("2".equalsIgnoreCase(id_tipo_novedad_cont.getValueAsString()))
            		return true;
            	else 
            		return false;
            }
        });
        rp_sgr_new.setShowIfCondition(new FormItemIfFunction()
        {
            public boolean execute(FormItem item, Object value, DynamicForm form)
            {
            	if("2".equalsIgnoreCase(id_tipo_novedad_cont.getValueAsString()))
            		return true;
            	else 
            		return false;
            }
        });
        valor_anm_new.setShowIfCondition(new FormItemIfFunction()
        {
            public boolean execute(FormItem item, Object value, DynamicForm form)
            {
            	if("2".equalsIgnoreCase(id_tipo_novedad_cont.getValueAsString()))
            		return true;
            	else 
            		return false;
            }
        });
        valor_sgr_new.setShowIfCondition(new FormItemIfFunction()
        {
            public boolean execute(FormItem item, Object value, DynamicForm form)
            {
            	if("2".equalsIgnoreCase(id_tipo_novedad_cont.getValueAsString()))
            		return true;
            	else 
            		return false;
            }
        });
        aplica_rp_doble.setShowIfCondition(new FormItemIfFunction()
        {
            public boolean execute(FormItem item, Object value, DynamicForm form)
            {
            	if("2".equalsIgnoreCase(id_tipo_novedad_cont.getValueAsString()))
            		return true;
            	else 
            		return false;
            }
        });
        // Forces a form redraw whenever the selector changes, so the show-if conditions above are
        // re-evaluated immediately.
        id_tipo_novedad_cont.setRedrawOnChange(true);
        
        // The payment count is hidden, digits only and defaults to 0. Because it is still in the
        // item list, its value travels with the form's values.
        CcTextItem numero_pagos = new CcTextItem(Fields.numero_pagos.toString(),"Número de pagos");
        numero_pagos.setTextAlign(Alignment.RIGHT);
        numero_pagos.setWidth(150);
        numero_pagos.setKeyPressFilter("[0-9]");
        numero_pagos.setDefaultValue(0);
        numero_pagos.setVisible(false);

		// Array order sets the order of items in the form, with the type selector placed before
		// the attachment and the old and new value groups.
		FormItem[] items = {	id_contrato,
								id_contratista,
								fecha,
								id_tipo_novedad_cont,
								nombreArchivo_soporte,
								numero_doc,
								fecha_doc,
								observaciones, 
								fecha_ini_old,
								fecha_fin_old,
								fecha_rp_old,
								rp_anm_old,
								rp_sgr_old,
								valor_anm_old,
								valor_sgr_old,
								fecha_ini_new,
								fecha_fin_new,
								fecha_rp_new,
								rp_anm_new,
								rp_sgr_new,
								valor_anm_new,
								valor_sgr_new,
								aplica_rp_doble,
								numero_pagos };
		// The caller receives items whose handlers refer back to this instance's fields, so these
		// items and the fields stay tied to each other.
		return items;
	}
	
}
