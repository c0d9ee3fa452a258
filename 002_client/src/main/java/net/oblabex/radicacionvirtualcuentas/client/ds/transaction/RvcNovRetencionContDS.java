/*
 * Declares contractor withholding novelties under module "nov_retencion_cont", shared through a
 * lazily created instance. Stored fields cover the id, the contractor, the procedure type, the
 * observations and a hidden signed flag. The grid shows contractor name, novelty description,
 * observations, date and the signed flag. The edit window receives only a procedure selector and
 * an observations area, and both are required.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoProcedRete;

public class RvcNovRetencionContDS extends BaseDataSource{
	
	
    /**
     * Constant names serve as field keys through toString(); several, such as signature date and
     * user, document data and abbreviation, are not used in this file.
     */
    public enum Fields{

   	    id_nov_retencion_cont, id_contratista, fecha, id_tipo_proced_rete,
	    observaciones, fecha_log, usuario_log, firmado, fecha_firmado, usuario_firmado,
	    adjunto_firmado, num_doc, id_tipo_doc, razon_social, descripcion, abreviatura,
	    

                
    }   
    
    private static RvcNovRetencionContDS instance;
    
    public static RvcNovRetencionContDS getInstance(){
        if (instance == null) {
          instance = new RvcNovRetencionContDS(BaseDataSource.TypeDS.CRUD,"nov_retencion_cont",null);
        }
          return instance;
    } 
    
    public RvcNovRetencionContDS(TypeDS typeDS, String mod_name, String jasper_name) {
            super(typeDS,mod_name,jasper_name);		
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS=new ArrayList<>(); 

        // Primary key, hidden from view.
        DataSourceField f = new DataSourceField(Fields.id_nov_retencion_cont.toString(), FieldType.INTEGER, "id_nov_retencion_cont");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Contractor and procedure type are the two required stored fields.
        f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_tipo_proced_rete.toString(), FieldType.INTEGER, "id_tipo_proced_rete");
        f.setRequired(true);
        fieldsDS.add(f);
               
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
        fieldsDS.add(f);
        
        // The signed flag is boolean and hidden in the data source definition, though the grid
        // lists it as a column.
        f = new DataSourceField(Fields.firmado.toString(), FieldType.BOOLEAN, "firmado");
        f.setHidden(true);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
            Collection<ListGridField> fields=new ArrayList<>();
            
            CellFormat format=new CellFormat();
            
            // The contractor and novelty columns read the name and description keys, which are not
            // declared among the data source fields.
            ListGridField f = new ListGridField(Fields.razon_social.toString(),"Contratista");
            fields.add(f);
            
            f = new ListGridField(Fields.descripcion.toString(), "Novedad", 160);
            fields.add(f);
            
            f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 360);
            fields.add(f);
            
            f = new ListGridField(Fields.fecha.toString(), "Fecha", 160);
            fields.add(f);
            
            f = new ListGridField(Fields.firmado.toString(), "Firmado", 100);
            fields.add(f);

            return fields.toArray(new ListGridField[]{});
    }	
 
    // campos a ser mostrados en ventana flotante de edición   
    private CcTipoProcedRete id_tipo_proced_rete;    
    /**
     * Both items are recreated on each call of defineReplaceFieldItem, which overwrites these
     * fields.
     */
    private TextAreaItem observaciones;

    @Override
    public FormItem[] defineReplaceFieldItem() {
            
    	id_tipo_proced_rete = new CcTipoProcedRete();
		id_tipo_proced_rete.setWidth(500);
		id_tipo_proced_rete.setColSpan(4);
		id_tipo_proced_rete.setOnClickClear(true);    	
		id_tipo_proced_rete.setTitle("Procedimiento Retención");    	
		id_tipo_proced_rete.setRequired(true);
		
		// The selector is filtered on the attribute "aplica_contratista" with the value "1",
		// passed as a string.
		id_tipo_proced_rete.addAttributeFilter("aplica_contratista", "1");
		
		observaciones = new TextAreaItem("observaciones", "Observaciones");
                observaciones.setColSpan(4);
		// Observations accept up to 2000 characters and must be filled.
		observaciones.setLength(2000);
		observaciones.setWidth(500);
		observaciones.setRequired(true);
		  
		
    // Returns only these two items, selector first.
    FormItem[] array = new FormItem[] { id_tipo_proced_rete, observaciones };

    return array;
    }

}
