/*
 * Defines the client-side data source that links RP records to a payment format: which fields are
 * keys, which grid columns to show and which form items edit a row. The form items form a chain of
 * pickers. Choosing an RP copies its vigencia and sgr into hidden items and pushes them as filters
 * onto the rubro and gasto pickers. Choosing a rubro fills the hidden id_rubro and id_tipo_rec
 * items, and id_rubro in turn filters the gasto picker. The items live in instance fields so the
 * anonymous handlers can reach each other, and each call to defineReplaceFieldItem replaces them
 * with new objects.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcElementosGasto;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcRpsFormato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcRubroRps;

public class FormatoProyectoRPDS extends BaseDataSource {

	/**
	 * Hidden holder for the format id; its value is what the RP picker filters on.
	 */
	CcTextItem id_formato_pago;
	private CcRpsFormato id_rp; 
	CcTextItem vigencia_rp; 
	BooleanItem is_rp_sgr; 
	CcRubroRps id_rubro_rps_v;
	CcElementosGasto id_elementos_gasto; 
	CcTextItem valor; 
	CcTextItem id_rubro; 
	CcTextItem id_tipo_rec; 
	
	/**
	 * Shared instance that getInstance creates lazily; it is public and not final, so other code
	 * can also assign it.
	 */
	public static FormatoProyectoRPDS instance;

    /**
     * Constant names are used as record attribute and column names. Only some of them get a
     * DataSourceField; rubro, abreviatura, codigo_uso and descripcion_gasto appear only as grid
     * columns, and several others are not used in this class.
     */
    public enum Fields {
    	id_formato_pago,
    	id_proyecto_ep,
    	id_rp,
    	vigencia_rp,    // deshabilitado
    	is_rp_sgr,      // deshabilitado
    	id_rubro_rps_v, // select + filtro
    	id_rubro,       // hidden
    	id_elementos_gasto, // select + filtro
    	valor,          // Valor
    	rubro,
    	descripcion_rubro,
    	codigo_gasto,
    	codigo_uso,
    	descripcion_gasto,
    	id_tipo_rec,
    	codigo_rec,
    	descripcio_rec,
    	id_agrup,
    	codigo_agrup,
    	descripcion_agrup,
    	abreviatura;
    }
    
	/**
	 * Creates the instance only on the first call, as a CRUD source for module "formato_proy_rp"
	 * with no jasper name.
	 */
	public static FormatoProyectoRPDS getInstance(){
		if( instance == null ){
			instance = new FormatoProyectoRPDS(TypeDS.CRUD, "formato_proy_rp", null);
		}
		return instance;
	}
	
	public FormatoProyectoRPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_formato_pago.toString() ,
				FieldType.INTEGER 	, "id_formato_pago" );
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_proyecto_ep.toString() ,
				FieldType.INTEGER 	, "id_proyecto_ep" );
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_rp.toString() ,
				FieldType.INTEGER 	, "id_rp" );
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia_rp.toString() ,
				FieldType.INTEGER 	, "vigencia_rp" );
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);		

		f = new DataSourceField(Fields.is_rp_sgr.toString() ,
				FieldType.BOOLEAN 	, "is_rp_sgr" );
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_rubro_rps_v.toString() ,
				FieldType.INTEGER 	, "id_rubro_rps_v" );
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_elementos_gasto.toString() ,
				FieldType.INTEGER 	, "id_elementos_gasto" );
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Declared as INTEGER, which matches the digits-only key filter on the form item.
		f = new DataSourceField(Fields.valor.toString(),
				FieldType.INTEGER	, "Valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_rubro.toString() ,
				FieldType.INTEGER 	, "id_rubro" );
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_tipo_rec.toString() ,
				FieldType.INTEGER 	, "id_tipo_rec" );
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);	
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat(); 
		ListGridField f;
		
		f = new ListGridField(Fields.id_rp.toString() 	, "No. RP", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia_rp.toString() 	, "Vigencia RP", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.is_rp_sgr.toString() 	, "SGR", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.rubro.toString() 	, "Rubro", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.abreviatura.toString() 
		, "Tipo Rec.", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo_uso.toString() 	, "Uso", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		
		
		f = new ListGridField(Fields.descripcion_gasto.toString() 	, "Descripci\u00f3n");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString() 	, "Valor", 130);
		// Formats the amount by combining CellFormat's MONEY and TOKEN_STRONG options.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		id_formato_pago 	= new CcTextItem("id_formato_pago","id_formato_pago");
		id_formato_pago.setDisabled(true);
		id_formato_pago.setVisible(false);
		
		id_rp = new CcRpsFormato();
		id_rp.setName("id_rp");
		// The RP options follow the current id_formato_pago value, and redraw on change refreshes
		// the items that depend on the RP.
		id_rp.addItemFiltro(id_formato_pago);
		id_rp.setRedrawOnChange(true);
		
		vigencia_rp = new CcTextItem("vigencia_rp","vigencia_rp");
		vigencia_rp.setDisabled(true);
		vigencia_rp.setVisible(false);
		
		is_rp_sgr = new BooleanItem("is_rp_sgr","is_rp_sgr");
		is_rp_sgr.setDisabled(true);
		is_rp_sgr.setVisible(false);
		
		id_rubro_rps_v = new CcRubroRps();
		// The rubro options are filtered by the chosen RP, and later also by the vigencia and sgr
		// filters added in the RP change handler.
		id_rubro_rps_v.addItemFiltro(id_rp);
		id_rubro_rps_v.setRedrawOnChange(true);
		
		id_rubro 			= new CcTextItem(Fields.id_rubro.toString(), "id_rubro");
		id_rubro.setDisabled(true);
		id_rubro.setVisible(false);
		
		id_elementos_gasto = new CcElementosGasto();
		// The gasto options follow id_rubro, which only the rubro picker's change handler sets,
		// plus a fixed tipo_gasto of "A".
		id_elementos_gasto.addItemFiltro(id_rubro);
		id_elementos_gasto.addAttributeFilter("tipo_gasto", "A");
		
		valor				= new CcTextItem(Fields.valor.toString(), "Valor");
		valor.setWidth(150);
		valor.setLength(20);
		// At most 20 characters, digits only, shown as money and starting at 0.
		valor.setKeyPressFilter("[0-9]");	
		valor.setMoney(true);
		valor.setDefaultValue(0);
		
		id_tipo_rec 	= new CcTextItem(Fields.id_tipo_rec.toString(), "id_tipo_rec");
		id_tipo_rec.setDisabled(true);
		id_tipo_rec.setVisible(false);
		
		// The id_rubro and id_tipo_rec values are cleared first, because they belong to the
		// previous rubro. If an RP record is selected, its vigencia and sgr are copied and turned
		// into filters; for example, an RP with sgr true makes both pickers filter on sgr "1".
		// With no record selected, the filters keep the values of the previous selection.
		id_rp.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				id_tipo_rec.clearValue();
				id_rubro.clearValue();
				if(id_rp.getSelectedRecord() != null ) {
					vigencia_rp.setValue( id_rp.getSelectedRecord().getAttributeAsString("vigencia") );
					is_rp_sgr.setValue( id_rp.getSelectedRecord().getAttributeAsBoolean("sgr") );
					id_rubro_rps_v.addAttributeFilter("vigencia", id_rp.getSelectedRecord().getAttributeAsString("vigencia") );
					if( id_rp.getSelectedRecord().getAttributeAsBoolean("sgr") ) {
						id_rubro_rps_v.addAttributeFilter("sgr", "1");
						id_elementos_gasto.addAttributeFilter("sgr", "1");
						
					}else {
						id_rubro_rps_v.addAttributeFilter("sgr", "0");
						id_elementos_gasto.addAttributeFilter("sgr", "0");
					}
				}
			}
		});
		
		// Every click on the RP item resets the whole chain, including the entered valor, so no
		// choice that depends on a previous RP is kept.
		id_rp.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				id_rp.clearValue();
				vigencia_rp.clearValue();
				is_rp_sgr.clearValue();
				valor.clearValue();
				id_rubro_rps_v.clearValue();
				id_elementos_gasto.clearValue();
				id_tipo_rec.clearValue();
				id_rubro.clearValue();
			}
		});
		
		// Copies id_tipo_rec and id_rubro from the selected rubro record; the new id_rubro then
		// narrows the gasto picker.
		id_rubro_rps_v.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				if( id_rubro_rps_v.getSelectedRecord() != null ) {
					id_tipo_rec.setValue( id_rubro_rps_v.getSelectedRecord().getAttribute("id_tipo_rec"));
					id_rubro.setValue( id_rubro_rps_v.getSelectedRecord().getAttribute("id_rubro"));
				}
			}
		});

		// Clicking the rubro picker drops the gasto choice and the values derived from the rubro,
		// so a gasto from the old rubro does not stay selected.
		id_rubro_rps_v.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_elementos_gasto.clearValue();
				id_tipo_rec.clearValue();
				id_rubro.clearValue();
			}
		});
		
		// Hidden items are included too, so their values stay part of the form alongside the
		// visible pickers.
		FormItem array[] = {
				id_formato_pago,
				id_rp,
				vigencia_rp,
				is_rp_sgr,
				id_rubro_rps_v,
				id_elementos_gasto,
				valor,
				id_tipo_rec,
				id_rubro
				};
				
		return array;
	}
	
	
	/**
	 * JSNI helper that writes a record to the browser console; nothing in this class calls it.
	 */
	public static native void console (Record r)
    /*-{
    console.log(r);
    }-*/;

}
