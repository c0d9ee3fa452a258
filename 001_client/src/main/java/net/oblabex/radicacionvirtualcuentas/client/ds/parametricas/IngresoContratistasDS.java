/*
 * Defines the contractor registration data source for a SmartGWT client. It sets which record
 * fields exist, which grid columns list them and which form items edit them. getInstance lazily
 * builds one shared CRUD instance for the "ingreso_contratista" module with report name
 * "registro_contratista". Each define method builds and returns a fresh array. Names come from the
 * Fields enum, so a data source field, a grid column and a form item that use the same constant
 * share one field name. The grid also shows values such as abreviacion_td, razon_social and
 * nombre_ciudad, which the data source field list does not declare.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoDocumento;

public class IngresoContratistasDS extends BaseDataSource{

	/** Instancia de la clase */
	private static IngresoContratistasDS instance;

	/*
	 * Enumerado con todos los campos definidos para el cargue
	 */
	public static enum Fields{
		/**
		 * Each constant's toString() is its exact identifier, and that string is used as the field
		 * name. Renaming a constant renames that field in every method below that uses it.
		 */
		id_contratista,
		tipo_recurso,
		id_tipo_doc,
		num_doc,
		razon_social,
		correo,
		id_ciudad,
		estado,
		id_tipo_regimen,
		mas_empleados,
		declarante_renta,
		pensionado,
		embargo,
		valor_embargo,
		dependiente,
		adjunto_pensionado,
		rut,
		adjunto_rut,
		id_fondo_salud,
		id_fondo_pension,
		id_caja_comp,
		id_fondo_arl,
		id_tipo_riesgo,
		adjunto_arl,
		id_bn,
		tipo_cuenta,
		num_cuenta,
		adjunto_certif_bancaria,
		adjunto_aprobacion_supervisor,
		codigo_fondo_salud,
		razon_social_fondo_salud,
		codigo_fondo_pension,
		razon_social_fondo_pension,
		codigo_caja_comp,
		razon_social_caja_comp,
		codigo_fondo_arl,
		razon_social_fondo_arl,
		completo,
		nombre_ciudad,
		tarifa_ica_ciudad,
		base_deveg,
		base_deduc,
		tipo_regimen,
		aplica_iva,
		tipo_documento,
		abreviacion_td,
		codigo_siif,
		codigo_bn,
		descripcion_bn,
		estado_bn,
		abreviatura_bn,
		codigo_ach_bn,
		completo_bn,
		descripcion_tc,
		ver_adjuntos,
		aplica_balance_contrato,
		pnombre,
		snombre,
		papellido,
		sapellido
	}
	
	/** Metodo que realiza el llamado al constructor para obtener la instancia */
	public static IngresoContratistasDS getInstance(){
		// The first call builds the instance and every later call returns that same object, so any
		// state kept in it is shared by all callers of getInstance.
		if(instance==null)
			instance= new IngresoContratistasDS(TypeDS.CRUD, "ingreso_contratista", "registro_contratista");
		return instance;
	}
	
	/** Contructor de la clase
	 * 
	 * @param typeDS Tipo de DataSourse (CRUD, Solo lectura)
	 * @param mod_name Nombre del modulo
	 */
	public IngresoContratistasDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/** Metodo que define los campos del DataSource */
	public DataSourceField[] defineDataSourceFields() {
		// Fields go into a list in the order they are added and are turned into an array at the
		// end, so that order is the order returned.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		//*** Tabla contratista ***//
		DataSourceField f = null;
		
		//Field: Id
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, Fields.id_contratista.toString());
		// id_contratista is both the primary key and hidden, so it identifies records without
		// being displayed.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, Fields.id_tipo_doc.toString());
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The fourth constructor argument is the maximum length, here 20 characters for the
		// document number.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, Fields.num_doc.toString(),20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		//Field: pnombre
		f = new DataSourceField(Fields.pnombre.toString(), FieldType.TEXT, "Primer Nombre",200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.snombre.toString(), FieldType.TEXT, "Segundo Nombre",200);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.papellido.toString(), FieldType.TEXT, "Primer Apellido",200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.sapellido.toString(), FieldType.TEXT, "Segundo Apellido",200);
		fieldsDS.add(f);
		
		
		// id_ciudad is typed TEXT here rather than INTEGER, limited to 20 characters, and is
		// required.
		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.TEXT, Fields.id_ciudad.toString(),20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.correo.toString(), FieldType.TEXT, Fields.correo.toString(),200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, Fields.estado.toString());
		fieldsDS.add(f);
		
		// mas_empleados, declarante_renta, pensionado and dependiente are hidden here yet each
		// gets its own grid column in defineListGridFields. embargo and valor_embargo get no
		// column.
		f = new DataSourceField(Fields.mas_empleados.toString(), FieldType.BOOLEAN, Fields.mas_empleados.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.declarante_renta.toString(), FieldType.BOOLEAN, Fields.declarante_renta.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.pensionado.toString(), FieldType.BOOLEAN, Fields.pensionado.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.embargo.toString(), FieldType.BOOLEAN, Fields.embargo.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_embargo.toString(), FieldType.INTEGER, Fields.valor_embargo.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.dependiente.toString(), FieldType.BOOLEAN, Fields.dependiente.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat format = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;
		
		// The grid shows the document type abbreviation instead of id_tipo_doc, centered in 60
		// pixels.
		f = new ListGridField(Fields.abreviacion_td.toString(), "Tipo Doc.", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// No width is given for the name column, so its width is left to the grid.
		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);
		
		f = new ListGridField(Fields.correo.toString(), "Correo", 210);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_ciudad.toString(), "Ciudad",80);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.mas_empleados.toString(), "Tiene dos o más Empleados", 160);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);
		
		f = new ListGridField(Fields.declarante_renta.toString(), "Declara Renta",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.dependiente.toString(), "Dependientes",80);
        f.setAlign(Alignment.CENTER);	
		fields.add(f);
		
		f = new ListGridField(Fields.pensionado.toString(), "Pensionado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.ver_adjuntos.toString(), "Ver Adjuntos", 100);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTipoDocumento id_tipo_documento = new CcTipoDocumento();//Tipo de documento

		CcTextItem num_doc = new CcTextItem("num_doc", "Documento");
		num_doc.setWidth(150);
        // The key press filter lets only the digits 0 to 9 be typed: keys for "1020" are accepted,
        // letter keys are blocked.
        num_doc.setKeyPressFilter("[0-9]");
        num_doc.setTextAlign(Alignment.RIGHT);
        
        // On blur the name is uppercased, so typing "ana maria" and leaving the item sets "ANA
        // MARIA". The null check skips an empty item so toString is never called on null. The
        // anonymous handler captures the local pnombre, which therefore must not be reassigned.
        CcTextItem  pnombre = new CcTextItem("pnombre", "Primer Nombre");
        pnombre.setWidth(300);
        pnombre.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if(pnombre.getValue()!=null)
            		pnombre.setValue(pnombre.getValue().toString().toUpperCase());
            }
          });
        
        // Same blur uppercasing and null check as the first name, applied to the second name.
        CcTextItem  snombre = new CcTextItem("snombre", "Segundo Nombre");
        snombre.setWidth(300);
        snombre.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if(snombre.getValue()!=null)
            		snombre.setValue(snombre.getValue().toString().toUpperCase());
            }
          });
        
        // Same blur uppercasing for the first surname, so stored surnames are in capitals like the
        // names.
        CcTextItem  papellido = new CcTextItem("papellido", "Primer Apellido");
        papellido.setWidth(300);
        papellido.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if(papellido.getValue()!=null)
            		papellido.setValue(papellido.getValue().toString().toUpperCase());
            }
          });
        
        // Same blur uppercasing for the second surname, again skipping an empty item.
        CcTextItem  sapellido = new CcTextItem("sapellido", "Segundo Apellido");
        sapellido.setWidth(300);
        sapellido.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
            	if(sapellido.getValue()!=null)
            		sapellido.setValue(sapellido.getValue().toString().toUpperCase());
            }
          });
		
		CcTextItem correo = new CcTextItem("correo", "Correo");
		correo.setWidth(300);
		
		CCCiudad id_ciudad = new CCCiudad();
		// Adds the attribute filter ciudad_sede = "1" to the city item.
		id_ciudad.addAttributeFilter("ciudad_sede", "1");
		
		BooleanItem  estado = new BooleanItem("estado", "Estado");
		// New records start active because estado defaults to true.
		estado.setDefaultValue(true);
		
		
		BooleanItem aplica_balance_contrato = new BooleanItem("aplica_balance_contrato", "Aplica Balance Contrato");
		// aplica_balance_contrato is edited in the form and defaults to false, though
		// defineDataSourceFields declares no field for it.
		aplica_balance_contrato.setDefaultValue(false);
		

		// The array order is the order the items are returned in. The hidden id_contratista has no
		// form item.
		FormItem[] array = new FormItem[]{
			id_tipo_documento,
			num_doc,
			pnombre,
			snombre,
			papellido,
			sapellido,
			correo,
			id_ciudad,
			estado,
			aplica_balance_contrato
		};

		return array;
	}

	
}
