/*
 * Defines supervisor records for a SmartGWT client: a hidden key, a tercero id, a job title, an
 * email and a boolean state. The data source fields set types, lengths and which values are
 * required. The grid lists the tercero's document and name alongside title, email and state. The
 * form lets a user pick a tercero, type the title and email, and tick the state. Unlike its
 * neighbours, the shared instance passes "supervisor" as the jasper name to the base class.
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

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;

public class SupervisorDS extends BaseDataSource {

    private static SupervisorDS instance;
    
    /**
     * Each constant name, through toString(), is the attribute name used by the data source, the
     * grid and the form.
     */
    public enum Fields {
    	id_supervisor,
        id_mae_ter,
        cargo,
        correo,
        estado,
        id_tipo_doc,
        num_doc,
        razon_soc,
        estado_ter,
        completo
    }
    
    /**
     * Creates the instance on the first call and returns the same object on each later call.
     */
    public static SupervisorDS getInstance() {
        if(instance == null) {
            instance = new SupervisorDS(TypeDS.CRUD, "supervisor", "supervisor");
        }
        return instance;
    }

    
    
    public SupervisorDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Every field except the key and estado is required; cargo and correo allow 200 characters,
     * which matches the lengths set on their form items.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
       
        //--- DataSourceFields de la base de datos
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = new DataSourceField(Fields.id_supervisor.toString(), FieldType.INTEGER, "id_supervisor");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
        f.setRequired(true);
        fieldsDS.add(f);

      
        f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT, "cargo",200);
        f.setRequired(true);
        fieldsDS.add(f);
        
	
		// estado is a boolean of length 1 and is not marked required, so the client does not
		// demand a value for it.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado",1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.correo.toString(), FieldType.TEXT, "correo",200);
        f.setRequired(true);
        fieldsDS.add(f);
        
        

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * num_doc and razon_soc have no declared data source field; the grid shows them by attribute
     * name from each record.
     */
    @Override
    public ListGridField[] defineListGridFields() {

        new CellFormat();
                
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        
        ListGridField f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.cargo.toString(), "Cargo", 350);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.correo.toString(), "Correo", 300);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
    	
    	// Held in a variable named after id_mae_ter, the required tercero attribute; the lookup is
    	// filtered on estado_ter with the value "1".
    	CcTercero id_mae_ter = new CcTercero();
        id_mae_ter.addAttributeFilter("estado_ter", "1");
        id_mae_ter.setOnClickClear(true);
        
        // A length of 200 matches the cargo data source field; click-clearing is also set on
        // correo and the tercero picker.
        CcTextItem cargo = new CcTextItem(Fields.cargo.toString(), "Cargo");
        cargo.setLength(200);
        cargo.setWidth(300);
        cargo.setOnClickClear(true);
        
        CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
        // The checkbox starts ticked, so a new entry has estado set to true unless the user clears
        // it.
        estado.setDefaultValue(true);    
        
        CcTextItem correo = new CcTextItem(Fields.correo.toString(), "Correo");
        correo.setLength(200);
        correo.setWidth(300);
        correo.setOnClickClear(true);
        
        
        // The form shows its items in this order: tercero, cargo, estado, correo.
        FormItem[] array = {
        		id_mae_ter,
        		cargo,
        		estado,
        		correo
        };
        
        return array;
         
    }   

}
