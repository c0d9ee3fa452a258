/*
 * Describes the contract certification records for a client-side grid. A single shared instance is
 * created on first use and hands the CRUD type, the module name "rvc_certif_contrato" and the
 * report name "inf_certif_contrato" to BaseDataSource. defineDataSourceFields declares the stored
 * columns. defineListGridFields lays out the visible columns, several of which (document number,
 * name, year, contract number, contract date and value) are keys that appear only in the enum and
 * are not declared as data source fields. No replacement form items are built.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RVCCertifContratoDS extends BaseDataSource {

	   /**
	    * Each constant's name, through toString(), is the exact field key used in both definitions
	    * below, so renaming a constant renames the field.
	    */
	   public enum Fields
	   {
		   id_certif_contrato,id_contrato, id_contratista, fecha_log, usuario_log,
		   id_coordina_contratos, cumplimiento, destino, id_reviso, num_doc,
		   razon_social, id_anhos, num_contrato, fecha_contrato, valor_contrato
	   }	
	
	   private static RVCCertifContratoDS instance;
	   
	   /**
	    * Creates the instance on the first call and returns that same object on every later call;
	    * the constructor stays public, so separate instances can still be made directly.
	    */
	   public static RVCCertifContratoDS getInstance(){
		    if (instance == null) {
		    	
		      instance = new RVCCertifContratoDS(BaseDataSource.TypeDS.CRUD,"rvc_certif_contrato","inf_certif_contrato");
		          
		    }
	    return instance;
	  } 
	
	public RVCCertifContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS,mod_name,jasper_name);		
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS=new ArrayList<>();		
		
		// The certification id is the only field marked as primary key, and it is kept out of
		// view.
		DataSourceField f = new DataSourceField(Fields.id_certif_contrato.toString(), FieldType.INTEGER, "id_certif_contrato");		
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        fieldsDS.add(f);
        
		// Of the declared fields only the contractor id is required; the coordinator and reviewer
		// ids are set as optional.
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		fieldsDS.add(f);
		
		// The log user text is declared with a length of 50.
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_coordina_contratos.toString(), FieldType.INTEGER, "id_coordina_contratos");
		f.setRequired(false);
		fieldsDS.add(f);
		
        f = new DataSourceField(Fields.cumplimiento.toString(), FieldType.TEXT, "cumplimiento");
        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.destino.toString(), FieldType.TEXT, "destino");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_reviso.toString(), FieldType.INTEGER, "id_reviso");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Columns are returned in the order they are added, from document number through to
		// destination.
		Collection<ListGridField> fields=new ArrayList<>();
		
		CellFormat format=new CellFormat();
		
		ListGridField f = new ListGridField(Fields.num_doc.toString());
		f.setTitle("Documento");
		f.setWidth(100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);		
		
		f = new ListGridField(Fields.razon_social.toString());
		f.setTitle("Nombre");
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString());
		f.setTitle("Año");
		f.setWidth(70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_contrato.toString());
		
		f.setTitle("No. Contrato");
		f.setWidth(100);		
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_contrato.toString());
		f.setTitle("Fecha Contrato");
		f.setWidth(100);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Contract value is shown through a formatter built from the MONEY and TOKEN_STRONG
		// formats, right aligned, 130 wide.
		f = new ListGridField(Fields.valor_contrato.toString(),"Valor Contrato", 130);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_log.toString(), "Fechas Registro", 150);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.usuario_log.toString(), "Usuario", 140);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.id_coordina_contratos.toString());
		f.setTitle("Coordinador");
		f.setWidth(150);
		fields.add(f);
		// Alignment here and for the reviewer column is set after the add, which still holds
		// because the collection keeps the same object that is modified before toArray runs.
		f.setAlign(Alignment.RIGHT);
		
		f = new ListGridField(Fields.id_reviso.toString());
		f.setTitle("Tercero Revisó");
		f.setWidth(150);
		fields.add(f);
		f.setAlign(Alignment.RIGHT);
		
		f = new ListGridField(Fields.cumplimiento.toString(),"Cumplimiento", 150);		
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.destino.toString(),"Con destino a", 150);		
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
	// Returns null instead of an array, so this class contributes no custom edit items.
	return null;
		
	}

	

}
