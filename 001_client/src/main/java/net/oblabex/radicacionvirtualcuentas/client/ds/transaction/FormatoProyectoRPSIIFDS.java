/*
 * Client-side data source for project RP payment-format records, used through one shared lazily
 * created instance. It supplies three definitions: the record schema, with a six-field composite
 * primary key; the grid columns; and the edit-form items. In the form, a radio group picks one of
 * two TCON option sets. Each set pairs a code selector with a dependent TCON selector that is
 * filtered by that code selector. Choosing a TCON record copies its attributes into four read-only
 * text items. The change and click handlers clear dependent values so that values from a previous
 * choice or the other set do not remain on the form.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTcon07;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTcon12;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTconGasto;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTconUso;

public class FormatoProyectoRPSIIFDS extends BaseDataSource {

    /*
     * campos a mostrar o no
     */
    private CcTextItem id_formato_pago;
    CcTextItem tipo_tpcon;
    /**
     * Code selector for the TCON07 set, and the filter item for id_tcon07.
     */
    private CcTconGasto id_codigo_gasto;
    /**
     * Code selector for the TCON12 set, and the filter item for id_tcon12. It starts hidden
     * because the radio group defaults to SIETE.
     */
    private CcTconUso id_codigo_uso;

    /**
     * Dependent selectors. The changed handlers of these two selectors fill the read-only display
     * items from the selected record.
     */
    private CcTcon07 id_tcon07;
    private CcTcon12 id_tcon12;

    /**
     * Read-only display items, written only by the TCON changed handlers and cleared by every
     * other handler.
     */
    CcTextItem tipo_gasto;
    CcTextItem tipo_operacion;
    CcTextItem uso_contable;
    CcTextItem cuenta_contable;

    /**
     * These two strings are both the radio group's value map and the values compared, ignoring
     * case, in the changed handler and the show-if conditions. A change here must keep all of
     * those uses in step.
     */
    private static final String SIETE = "TCON07";
    private static final String DOCE = "TCON12";

    /**
     * Enum names give the field names shared by the schema, the grid and the form. rubro and
     * descripcion_rubro appear only as grid columns and are not declared in
     * defineDataSourceFields.
     */
    public enum Fields {
        id_formato_pago, id_proyecto_ep, id_rp, vigencia_rp, is_rp_sgr,
        id_rubro, id_elementos_gasto, valor, rubro, descripcion_rubro,
        codigo_gasto, codigo_uso, descripcion_gasto,
        id_tipo_rec, codigo_rec, descripcio_rec, 
        id_agrup, codigo_agrup, descripcion_agrup, abreviatura,
        
        tipo_tpcon, id_codigo_gasto, id_codigo_uso, id_tcon07,
                    id_tcon12, rubro_corto, tipo_gasto, tipo_operacion, 
                    uso_contable, cuenta_contable
    }
   
  
   private  RadioGroupItem combo;
    /**
     * Public and mutable, so any code can replace the shared instance.
     */
    public static FormatoProyectoRPSIIFDS instance = null;

    /**
     * On the first call it builds a CRUD data source named formato_proy_rpsiif with no report
     * name. Later calls return that same object.
     */
    public static FormatoProyectoRPSIIFDS getInstance() {
        if (instance == null) {
            instance = new FormatoProyectoRPSIIFDS(TypeDS.CRUD, "formato_proy_rpsiif", null);
        }
        return instance;
    }

    public FormatoProyectoRPSIIFDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_proyecto_ep.toString(), FieldType.INTEGER, "id_proyecto_ep");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_rp.toString(), FieldType.INTEGER, "id_rp");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.vigencia_rp.toString(), FieldType.INTEGER, "vigencia_rp");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.is_rp_sgr.toString(), FieldType.BOOLEAN, "is_rp_sgr");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_rubro.toString(), FieldType.INTEGER, "id_rubro");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);

        // From here on no field is part of the key.
        f = new DataSourceField(Fields.id_elementos_gasto.toString(), FieldType.INTEGER, "id_elementos_gasto");        
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor.toString(), FieldType.INTEGER, "Valor");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_rec.toString(), FieldType.INTEGER, "id_tipo_rec");        
        fieldsDS.add(f);

        // The TCON selection fields are explicitly optional, so a record can be saved without a
        // TCON choice.
        f = new DataSourceField(Fields.tipo_tpcon.toString(), FieldType.TEXT, "tipo_tpcon");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_codigo_gasto.toString(), FieldType.INTEGER, "id_codigo_gasto");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_codigo_uso.toString(), FieldType.INTEGER, "id_codigo_uso");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tcon07.toString(), FieldType.INTEGER, "id_tcon07");
        f.setRequired(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_tcon12.toString(), FieldType.INTEGER, "id_tcon12");
        f.setRequired(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_tcon12.toString(), FieldType.INTEGER, "id_tcon12");
        fieldsDS.add(f);

        // These four fields are typed INTEGER here, while the form edits them as text items filled
        // from record attributes.
        f = new DataSourceField(Fields.tipo_gasto.toString(), FieldType.INTEGER, "tipo_gasto");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.uso_contable.toString(), FieldType.INTEGER, "uso_contable");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.tipo_operacion.toString(), FieldType.INTEGER, "tipo_operacion");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cuenta_contable.toString(), FieldType.INTEGER, "cuenta_contable");
        fieldsDS.add(f);
        
        // Passing a zero-length typed array makes toArray return a DataSourceField[] of the right
        // size.
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        CellFormat format = new CellFormat();

        f = new ListGridField(Fields.id_rp.toString(), "No. RP", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.vigencia_rp.toString(), "Vigencia RP", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.is_rp_sgr.toString(), "SGR", 60);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.rubro.toString(), "Rubro", 180);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_rubro.toString(), "Descripción");
        f.setAlign(Alignment.LEFT);
        fields.add(f);        

        f = new ListGridField(Fields.valor.toString(), "Valor", 130);
        // The value cell is rendered by a CellFormat formatter built from the MONEY and
        // TOKEN_STRONG formats, and right-aligned like a number.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

      
        // The four TCON display columns share a width of 100 and right alignment.
        f = new ListGridField(Fields.tipo_gasto.toString(), "Tipo Gasto", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        
        f = new ListGridField(Fields.tipo_operacion.toString(), "Tipo Operación", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
     
        
        f = new ListGridField(Fields.uso_contable.toString(), "Uso Contable", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        
        f = new ListGridField(Fields.cuenta_contable.toString(), "Cuenta Contable", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        id_formato_pago = new CcTextItem("id_formato_pago", "id_formato_pago");
        id_formato_pago.setDisabled(true);
        id_formato_pago.setVisible(true);

        /*
         * listas desplegables de gasto
         */
        combo = new RadioGroupItem("tipo_tpcon", "Tipo TCON");        
        // The two constants are the only options, and SIETE is the default. A column span of 4
        // lets the radio row span the form.
        combo.setValueMap(SIETE, DOCE);
        combo.setDefaultValue(SIETE);
        combo.setVertical(false);
        combo.setColSpan(4);
       

        // Only records with estado "1" are offered. Clicking the selector clears its own value,
        // the dependent id_tcon07 and all four display items, so a new pick never shows stale
        // derived values.
        id_codigo_gasto = new CcTconGasto();
        id_codigo_gasto.setName("id_codigo_gasto");
        id_codigo_gasto.addAttributeFilter("estado", "1");
        id_codigo_gasto.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                id_codigo_gasto.clearValue();
                id_tcon07.clearValue();
                tipo_gasto.clearValue();
                tipo_operacion.clearValue();
                uso_contable.clearValue();
                cuenta_contable.clearValue();
            }
        });
      
        // Same pattern as the gasto selector, but clearing id_tcon12 instead.
        id_codigo_uso = new CcTconUso();
        id_codigo_uso.setName("id_codigo_uso");
        id_codigo_uso.addAttributeFilter("estado", "1");
        id_codigo_uso.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {   
                id_codigo_uso.clearValue();
                id_tcon12.clearValue();
                tipo_gasto.clearValue();
                tipo_operacion.clearValue();
                uso_contable.clearValue();
                cuenta_contable.clearValue();
            }
        });
        id_codigo_uso.setVisible(false); 
     
       // id_codigo_gasto is registered as the filter item, so the TCON07 list depends on the
       // chosen gasto code.
       id_tcon07 = new CcTcon07();        
       id_tcon07.addAttributeFilter("estado", "1");
       id_tcon07.addItemFiltro(id_codigo_gasto);
       
       id_tcon12 = new CcTcon12(); 
       id_tcon12.addAttributeFilter("estado", "1");
       id_tcon12.addItemFiltro(id_codigo_uso);
       // Hidden at start to match the SIETE default.
       id_tcon12.setVisible(false);
     
       //CAMPOS DEL TCON que no se pueden tocar
       tipo_gasto = new CcTextItem("tipo_gasto", "Tipo Gasto");
       tipo_gasto.setDisabled(true);   
       tipo_gasto.setShowDisabled(true);
       tipo_gasto.setTextAlign(Alignment.CENTER);
       tipo_gasto.setWidth(150);
       
       tipo_operacion = new CcTextItem("tipo_operacion", "Tipo Operación");
       tipo_operacion.setDisabled(true);  
       tipo_operacion.setShowDisabled(true);
       tipo_operacion.setTextAlign(Alignment.CENTER);
       tipo_operacion.setWidth(150);
       
       
       uso_contable = new CcTextItem("uso_contable", "Uso Contable");
       uso_contable.setDisabled(true); 
       uso_contable.setShowDisabled(true);
       uso_contable.setTextAlign(Alignment.CENTER);
       uso_contable.setWidth(150);
               
       cuenta_contable= new CcTextItem("cuenta_contable", "Cuenta Contable");
       cuenta_contable.setDisabled(true);   
       cuenta_contable.setShowDisabled(true);
       cuenta_contable.setTextAlign(Alignment.RIGHT);    
       cuenta_contable.setWidth(150);
       

        // The handler clears all four items first, so an empty selection leaves nothing behind.
        // With a record selected, it copies codigo_gasto, codigo_operacion and
        // codigo_contable_debe into tipo_gasto, tipo_operacion and cuenta_contable. uso_contable
        // stays empty for TCON07.
        id_tcon07.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {                
               
               tipo_gasto.clearValue();
               tipo_operacion.clearValue();
               uso_contable.clearValue();
               cuenta_contable.clearValue();
               
               if(id_tcon07.getSelectedRecord() != null){
                tipo_gasto.setValue(id_tcon07.getSelectedRecord().getAttribute("codigo_gasto"));
                tipo_operacion.setValue(id_tcon07.getSelectedRecord().getAttribute("codigo_operacion"));
                cuenta_contable.setValue(id_tcon07.getSelectedRecord().getAttribute("codigo_contable_debe"));
               }     
}
       });
       
        
        // Mirror of the TCON07 handler: tipo_gasto stays empty. uso_contable takes codigo_uso, and
        // cuenta_contable takes codigo_contable rather than codigo_contable_debe.
        id_tcon12.addChangedHandler(new ChangedHandler() {
           public void onChanged(ChangedEvent event) {                
                
                tipo_gasto.clearValue();
                tipo_operacion.clearValue();
                uso_contable.clearValue();
                cuenta_contable.clearValue();  
                
               if(id_tcon12.getSelectedRecord() != null){              
                tipo_operacion.setValue(id_tcon12.getSelectedRecord().getAttribute("codigo_operacion"));
                uso_contable.setValue(id_tcon12.getSelectedRecord().getAttribute("codigo_uso"));
                cuenta_contable.setValue(id_tcon12.getSelectedRecord().getAttribute("codigo_contable"));
               }    
}
       });
         
       
         // Switching sets first clears all eight dependent items, then shows the pair that matches
         // the new value and hides the other. A null value clears everything but leaves visibility
         // unchanged.
         combo.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {
                        
                                id_codigo_gasto.clearValue();
                                id_codigo_uso.clearValue();
                                id_tcon07.clearValue();
                                id_tcon12.clearValue();
                                tipo_gasto.clearValue();
                                tipo_operacion.clearValue();
                                uso_contable.clearValue();
                                cuenta_contable.clearValue();
                        
				if (combo.getValueAsString()!= null && combo.getValueAsString().equalsIgnoreCase(SIETE)){
					 id_codigo_gasto.show();  
                                         id_tcon07.show();
					 id_codigo_uso.hide();  
                                         id_tcon12.hide();
                                         
				}
				if (combo.getValueAsString()!= null && combo.getValueAsString().equalsIgnoreCase(DOCE)){
					 id_codigo_gasto.hide();  
                                         id_tcon07.hide();
					 id_codigo_uso.show(); 
                                         id_tcon12.show();
				}
			}
		});
         
       //redraw true es para redibujar otros comboBox
        id_codigo_gasto.setRedrawOnChange(true);
        id_tcon07.setRedrawOnChange(true);
        id_codigo_uso.setRedrawOnChange(true);
        id_tcon12.setRedrawOnChange(true);
        
        id_tcon07.getAutoFetchData();
        id_tcon12.getAutoFetchData();       

        // Shown only while the radio value equals SIETE, ignoring case. A null value hides it.
        // This keeps visibility correct on every redraw, not just after the radio changes.
        id_tcon07.setShowIfCondition(new FormItemIfFunction() {			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (combo.getValueAsString()!= null && combo.getValueAsString().equalsIgnoreCase(SIETE)){
					return true;
				}
				return false;
			}
		});         
        
        // Same check for DOCE, so the two TCON selectors are never shown together.
        id_tcon12.setShowIfCondition(new FormItemIfFunction() {			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (combo.getValueAsString()!= null && combo.getValueAsString().equalsIgnoreCase(DOCE)){
					return true;
				}
				return false;
			}
		});   
        
        // Array order sets the form layout: the radio group first, then the selectors, then the
        // four read-only display items.
        FormItem[] array = {combo, id_codigo_gasto, id_codigo_uso, 
            id_tcon07, id_tcon12, tipo_gasto, tipo_operacion, uso_contable, cuenta_contable
      };
        return array; 
    }   

}
