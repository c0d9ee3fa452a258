/*
 * Describes the contractor records of the CRUD module "ingreso_contratista" by overriding three
 * hooks of BaseDataSource: the data source fields, the grid columns and the form items. The Fields
 * enum supplies every attribute name through toString, so the three hooks share one set of keys,
 * though each uses only its own subset. Both the grid and the form read the entidad_cliente
 * property to label tipo_recurso 0 as "ANM" (value 2) or "PGN" (any other value), while 1 is
 * always "SGR". Names entered in the form are turned to upper case when their field loses focus.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoDocumento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class ContratistaDS extends BaseDataSource {

	/**
	 * Enum constant names are the attribute keys. Renaming a constant changes the key that the
	 * data source, grid and form use for that value.
	 */
	public enum Fields {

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
		id_tip_ter,
		descripcion_tertip,
		numero_rut,
		id_pais,
		pais,
		id_depto,
		coddepto,
		departamento,
		codmun,
		municipio,
		direccion,
		telefono,
		correo_alternativo,
		actividad_principal,
		fecha_act_principal,
		actividad_secundaria,
		fecha_act_secundaria,
		otra_actividad_una,
		otra_actividad_dos,
		ocupacion,
		num_establecimientos,
		pnombre,
		snombre,
		papellido,
		sapellido,
		fecha_afilia_arl,
		tarifa_caja_comp,
		adjunto_caja_comp,
		adjunto_fondo_salud,
		adjunto_fondo_pension,		
		profesion,
		fecha_genera_rut,		
		fecha_afilia_salud,
		fecha_afilia_pension,
		responsable_fact_elect,
		id_actividad_ciiu,
		id_dian_actividad,		
		id_tipo_estudio,
		sexo,
		genero,
		tipo_estudio		
	}

	private static ContratistaDS instance;

	/**
	 * Builds one shared CRUD instance for module "ingreso_contratista" with no report name, on
	 * first use. The public constructor still lets callers build instances configured differently.
	 */
	public static ContratistaDS getInstance() {
		if (instance == null) {
			instance = new ContratistaDS(TypeDS.CRUD,"ingreso_contratista", null);
		}
		return instance;
	}

	public ContratistaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

		DataSourceField f;

		// The primary key identifies the record for updates and removals. It is hidden from
		// generated views.
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// tipo_recurso is required. The form offers only the values 0 and 1 for it.
		f = new DataSourceField(Fields.tipo_recurso.toString(), FieldType.INTEGER, "tipo_recurso");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "id_tipo_doc");
		f.setRequired(true);
		fieldsDS.add(f);

		// The document number is text of at most 20 characters, so leading zeros are kept. The
		// form also limits keystrokes to digits.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		// First name and first surname are required, while second name and second surname are
		// optional. Each allows up to 200 characters.
		f = new DataSourceField(Fields.pnombre.toString(), FieldType.TEXT, "Primer Nombre", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.snombre.toString(), FieldType.TEXT, "Segundo Nombre", 200);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.papellido.toString(), FieldType.TEXT, "Primer Apellido", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.sapellido.toString(), FieldType.TEXT, "Segundo Apellido", 200);
		fieldsDS.add(f);		

		// id_ciudad is declared as text of up to 20 characters, unlike the integer ids around it.
		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.TEXT, "id_ciudad", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.correo.toString(), FieldType.TEXT, "correo", 200);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_regimen.toString(), FieldType.INTEGER, "id_tipo_regimen");
		f.setRequired(true);
		fieldsDS.add(f);

		// estado is not required. The form gives new records true as the default.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);

		// These flags and the embargo value are hidden and have no item in the form below, so that
		// form neither shows nor edits them.
		f = new DataSourceField(Fields.mas_empleados.toString(), FieldType.BOOLEAN, "mas_empleados");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.declarante_renta.toString(), FieldType.BOOLEAN, "declarante_renta");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.pensionado.toString(), FieldType.BOOLEAN, "pensionado");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.embargo.toString(), FieldType.BOOLEAN, "embargo");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_embargo.toString(), FieldType.INTEGER, "valor_embargo");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dependiente.toString(), FieldType.BOOLEAN, "dependiente");
		f.setHidden(true);
		fieldsDS.add(f);

		// The activity dates are typed as DATE and are hidden like the flags above.
		f = new DataSourceField(Fields.fecha_act_principal.toString(), FieldType.DATE, "fecha_act_principal");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_act_secundaria.toString(), FieldType.DATE, "fecha_act_secundaria");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		
		// Parsed on each call. A non-numeric or null value makes Integer.parseInt throw
		// NumberFormatException. The result is captured by the cell formatter below.
		int aplica_emp =Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		CellFormat cellFormatMoney = new CellFormat();

		Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();

		ListGridField f = new ListGridField(Fields.tipo_recurso.toString(),"Tipo Recurso", 80);
		// The cell shows a label instead of the stored number. 1 gives "SGR"; anything else gives
		// "ANM" when entidad_cliente is 2, or "PGN" otherwise. For example, tipo_recurso 0 with
		// entidad_cliente "2" shows "ANM".
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

				if (record.getAttributeAsInt(Fields.tipo_recurso.toString()) == 1)
					return "SGR";
				else {
					if (aplica_emp == 2)
						return "ANM";
					else
						return "PGN";
				}

			}
		});
		f.setAlign(Alignment.CENTER);

		f = new ListGridField(Fields.abreviacion_td.toString(), "Tipo Doc.", 60);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);		
		// Right-aligned so that document numbers line up like numbers, although they are stored as
		// text.
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_social.toString(), "Nombre");				
		fields.add(f);		
		
		f = new ListGridField(Fields.correo.toString(), "Correo",230);				
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_ciudad.toString(), "Ciudad donde presta servicio", 100);		
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		f.setAlign(Alignment.CENTER);

		fields.add(f);
		
		f = new ListGridField(Fields.tipo_regimen.toString(), "Régimen IVA", 150);		
		f.setAlign(Alignment.LEFT);
		fields.add(f);	
		
		f = new ListGridField(Fields.mas_empleados.toString(), "Tiene dos o más Empleados", 160);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.dependiente.toString(), "Dependientes", 80);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.pensionado.toString(), "Pensionado", 70);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.ver_adjuntos.toString(), "Ver Adjuntos", 120);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		return fields.toArray(new ListGridField[] {});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {

		int aplica_emp =Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		// LinkedHashMap keeps insertion order, so the 0 option is listed before "SGR". Keys are
		// the strings "0" and "1" for the stored tipo_recurso integers. The 0 label follows the
		// same entidad_cliente rule as the grid formatter, so form and grid agree.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();		
		if (aplica_emp == 2)
			valueMap.put("0", "ANM");
		else
			valueMap.put("0", "PGN");
		valueMap.put("1", "SGR");		
		
		
		// The value map above supplies the options of this select item.
		FormItem tipo_recurso = BuilSelectItem.buildSelectItemMap(Fields.tipo_recurso.toString(),
				"Tipo Recurso", valueMap,null);
		tipo_recurso.setWidth(100);
		
		CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
		
		CcTextItem num_doc = new CcTextItem(Fields.num_doc.toString(), "Documento");
		num_doc.setWidth(150);
		// The key press filter accepts only digit keystrokes, which suits the text type of
		// num_doc.
		num_doc.setKeyPressFilter("[0-9]");
		num_doc.setTextAlign(Alignment.RIGHT);

		
		CcTextItem pnombre = new CcTextItem(Fields.pnombre.toString(), "Primer Nombre");		
		pnombre.setWidth(300);
		// On blur, a non-null value is replaced by its upper-case form, so "juan" becomes "JUAN".
		// The null check skips an empty field, where calling toString would fail.
		pnombre.addBlurHandler(new com.smartgwt.client.widgets.form.fields.events.BlurHandler() {
            
            @Override
            public void onBlur(BlurEvent event) {                
            	if (pnombre.getValue() != null)
            		pnombre.setValue( pnombre.getValue().toString().toUpperCase() );
            }
        });
		
		CcTextItem snombre = new CcTextItem(Fields.snombre.toString(), "Segundo Nombre");
		snombre.setWidth(300);		
		// Same upper-casing on blur as the first name.
		snombre.addBlurHandler(new com.smartgwt.client.widgets.form.fields.events.BlurHandler() {
	        
	        @Override
	        public void onBlur(BlurEvent event) {                
	        	if (snombre.getValue() != null)
	        		snombre.setValue( snombre.getValue().toString().toUpperCase() );
	        }
	    });
		
		
		CcTextItem papellido = new CcTextItem(Fields.papellido.toString(), "Primer Apellido");
		papellido.setWidth(300);
		// Same upper-casing on blur as the first name.
		papellido.addBlurHandler(new com.smartgwt.client.widgets.form.fields.events.BlurHandler() {
	        
	        @Override
	        public void onBlur(BlurEvent event) {                
	        	if (papellido.getValue() != null)
	        		papellido.setValue( papellido.getValue().toString().toUpperCase() );
	        }
	    });
		
		CcTextItem sapellido = new CcTextItem(Fields.sapellido.toString(), "Segundo Apellido");
		sapellido.setWidth(300);
		// Same upper-casing on blur as the first name.
		sapellido.addBlurHandler(new com.smartgwt.client.widgets.form.fields.events.BlurHandler() {
	        
	        @Override
	        public void onBlur(BlurEvent event) {                
	        	if (sapellido.getValue() != null)
	        		sapellido.setValue( sapellido.getValue().toString().toUpperCase() );
	        }
	    });
		
		// Correo keeps its case as typed. Only the four name fields are upper-cased.
		CcTextItem correo= new CcTextItem(Fields.correo.toString(), "Correo");
		correo.setWidth(300);

		CCCiudad id_ciudad = new CCCiudad();
		
		CcTipoRegTributario id_reg_tri = new CcTipoRegTributario();
		
		// New records start active because estado defaults to true.
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		// Array order is the order in which the items appear in the form.
		FormItem[] array = { tipo_recurso, id_tipo_documento, num_doc, pnombre,snombre,papellido,sapellido, correo, id_ciudad,id_reg_tri,estado };
		return array;
	}

}
