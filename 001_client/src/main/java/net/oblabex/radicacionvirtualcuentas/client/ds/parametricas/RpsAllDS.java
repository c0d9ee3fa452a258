/*
 * Describes "rps_contrato" records for a SmartGWT client as a shared data source. It declares four
 * typed attributes with id as the primary key and a grid of six columns that includes a
 * money-formatted value. It defines no edit form.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RpsAllDS extends BaseDataSource {

    private static RpsAllDS instance;
    
    /**
     * Constant names, through toString(), are the attribute names used for both the data source
     * fields and the grid columns.
     */
    public enum Fields {
        rp, fecha, cdp, valor, vigencia, id, completo, sgr
    }
    
    /**
     * Lazily creates the single shared instance on the first call and returns it on every later
     * call.
     */
    public static RpsAllDS getInstance() {
        if(instance == null) {
            instance = new RpsAllDS(TypeDS.CRUD, "rps_contrato", null);
        }
        return instance;
    }

    public RpsAllDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Declares id, rp, fecha and sgr; id is the primary key and is left visible.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        DataSourceField f = new DataSourceField(Fields.id.toString(), 
                    FieldType.INTEGER, "id");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.rp.toString(), 
                FieldType.INTEGER, "RP");
    fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha.toString(), 
                        FieldType.DATE, "fecha");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.sgr.toString(), 
                FieldType.BOOLEAN, "SGR");
       fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Grid columns can name attributes that have no declared data source field, such as vigencia,
     * cdp and valor; the grid shows them by name from each record.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        
        ListGridField f = new ListGridField(Fields.rp.toString(), "RP");
        fields.add(f);
        
        f = new ListGridField(Fields.vigencia.toString(), "Vigencia");
        fields.add(f);
        
        f = new ListGridField(Fields.fecha.toString(), "Fecha RP");
        // Typing the column as DATE makes the grid treat and display fecha as a date value.
        f.setType(ListGridFieldType.DATE);
        fields.add(f);
        
        f = new ListGridField(Fields.cdp.toString(), "CDP");
        fields.add(f);
        
        f = new ListGridField(Fields.valor.toString(), "Valor");
        // Values are rendered through the MONEY cell formatter and right-aligned so that amounts
        // line up.
        f.setCellFormatter(format.buildCellFormatter(
                        CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.sgr.toString(), "SGR");
        fields.add(f);
        
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, so this data source supplies no form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
