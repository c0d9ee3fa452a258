/*
 * Defines the beneficiario_estampilla data source, which marks a tercero, referenced by
 * id_mae_ter, with an estado flag. Its grid shows the tercero's document and name plus estado,
 * while the form built here holds only the estado checkbox. getInstance supplies one shared
 * instance created with TypeDS.CRUD.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class BeneficiarioEstampillaDS extends BaseDataSource {

    /**
     * The constructor is public, so callers may build separate instances besides the shared one.
     */
    public BeneficiarioEstampillaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {

        DataSourceField f;
        Collection<DataSourceField> fieldsDS = new ArrayList<>();

        // The key is named plain id here, not id_ followed by the table name as in the other data
        // sources.
        f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // A required integer reference to the tercero whose document and name fill the grid.
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
        fieldsDS.add(f);          

        return (fieldsDS.toArray(new DataSourceField[]{}));
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<>();
        ListGridField f;
        CellFormat cellformat = new CellFormat();

        f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
        f.setAlign(Alignment.LEFT);
        fields.add(f);        
        
        f = new ListGridField(Fields.estado.toString(), "Estado", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);          

        return (fields.toArray(new ListGridField[]{}));
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        
        CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
        // Checked by default, so a new record starts with estado set to true.
        estado.setDefaultValue(true);               

        FormItem[] array = {
            estado
        };

        return array;
    }
    
    private static BeneficiarioEstampillaDS instance = null;

    /**
     * Created on the first call and reused afterwards; the module and report name are both
     * "beneficiario_estampilla".
     */
    public static BeneficiarioEstampillaDS getInstance() {
        if(instance == null) {
            instance = new BeneficiarioEstampillaDS(TypeDS.CRUD, "beneficiario_estampilla", "beneficiario_estampilla");
        }
        return instance;
    }     
    
    /**
     * Constants after the tercero marker name fields of the referenced tercero; num_doc and
     * razon_soc feed the grid columns.
     */
    public enum Fields {
        id,
        id_mae_ter,
        estado,
        //tercero.
        id_tipo_doc,
        num_doc,
        razon_soc,
        estado_ter,
        completo
    }    
}
