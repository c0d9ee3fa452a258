/*
 * Declares the catalogo_pago_siif data source with a hidden integer key and two boolean flags,
 * estado and sgr. It supplies no grid columns and no form items, returning null for both.
 * getInstance builds one shared instance with TypeDS.CRUD.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CatalogoPagoSIIFDS extends BaseDataSource{

    public CatalogoPagoSIIFDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {

        DataSourceField f;

        Collection<DataSourceField> allFields = new ArrayList<>();

        FloatRangeValidator decimal = new FloatRangeValidator();
        decimal.setMin(0f);

        // Only three of the eleven Fields names become data source fields: the key, estado and
        // sgr.
        f = new DataSourceField(Fields.id_catalogo_pago_siif.toString(), FieldType.INTEGER, "id_catalogo_pago_siif");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);
        
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
        allFields.add(f);         
        
        // The boolean flags are declared with length 1, like estado in the other data sources.
        f = new DataSourceField(Fields.sgr.toString(), FieldType.BOOLEAN, "sgr", 1);
        allFields.add(f);          

        return (allFields.toArray(new DataSourceField[]{}));
    }

    @Override
    public ListGridField[] defineListGridFields() {
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        return null;
    }
    
    private static CatalogoPagoSIIFDS instance = null;

    /**
     * Created on the first call, after which the same object is returned; the constructor stays
     * public.
     */
    public static CatalogoPagoSIIFDS getInstance() {
        if(instance == null) {
            instance = new CatalogoPagoSIIFDS(TypeDS.CRUD, "catalogo_pago_siif", "catalogo_pago_siif");
        }
        return instance;
    }    
    
    /**
     * toString on each constant gives the field name, so Fields.sgr maps to "sgr".
     */
    public enum Fields {
        id_catalogo_pago_siif,
        codigo_siif,
        descripcion,
        completo,
        iva_descontable,
        codigo_debe,
        descripcion_debe,
        codigo_haber,
        descripcion_haber,
        estado,
        sgr
    }      
}
