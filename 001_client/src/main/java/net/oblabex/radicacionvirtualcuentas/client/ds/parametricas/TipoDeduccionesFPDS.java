/*
 * Describes the "tipo_deduc_fp" module to the SmartGWT client in three parts: the data source
 * fields with their types, lengths and required flags, the grid columns, and the form items used
 * for editing. The grid also shows columns the data source does not declare, such as nombre,
 * descripcion_cppgn and completo, so they display only when the fetched records carry those names.
 * The six form items are stored in fields because the codigo_ref change handler reaches the city
 * item through them after the form is built.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCatalogoPagoSIIF;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;

public class TipoDeduccionesFPDS extends BaseDataSource {
		
	/**
	 * Held as fields rather than locals because the anonymous change handler reads codigo_ref and
	 * writes id_ciudad after defineReplaceFieldItem has returned. Each call to that method
	 * replaces them with new items.
	 */
	FormItem codigo_ref;
	CcTextItem descripcion;
	CCCiudad id_ciudad;
	CcTercero id_mae_ter;
	CcCatalogoPagoSIIF id_catalogo_pago_pgn;
	CcCatalogoPagoSIIF id_catalogo_pago_sgr;
	
	/**
	 * Each constant's toString() is the field name shared by the data source fields, grid columns
	 * and form items, so renaming a constant renames that field everywhere it is used.
	 */
	public enum Fields {
		id_tipo_deduc_cat_pag,
		codigo_ref,
		descripcion,
		id_ciudad,
		id_catalogo_pago_pgn,
		id_catalogo_pago_sgr,
		id_mae_ter,
		nombre,
		tarifa_ica,
		tarifa_ica_extra,
		nit_ciu,
		codigo_siif_cppgn,
		descripcion_cppgn,
		iva_descontable_cppgn,
		codigo_debe_cppgn,
		descripcion_debe_cppgn,
		codigo_haber_cppgn,
		descripcion_haber_cppgn,
		estado_cppgn,
		sgr_cppgn,
		codigo_siif_cpsgr,
		descripcion_cpsgr,
		iva_descontable_cpsgr,
		codigo_debe_cpsgr,
		descripcion_debe_cpsgr,
		codigo_haber_cpsgr,
		descripcion_haber_cpsgr,
		estado_cpsgr,
		sgr_cpsgr,
		num_doc,
		razon_soc,
		completo
		
	}
	
	private static TipoDeduccionesFPDS instance;
	  /**
	   * Builds the instance on the first call and returns it on every later call, so all callers
	   * share one data source: CRUD mode, module "tipo_deduc_fp" and no jasper name.
	   */
	  public static TipoDeduccionesFPDS getInstance() {
	    if (instance == null) {
	       instance = new TipoDeduccionesFPDS(TypeDS.CRUD, "tipo_deduc_fp", null);
	    }
	    return instance;
	  }

	/**
	 * Passes all three arguments to BaseDataSource unchanged.
	 */
	public TipoDeduccionesFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
		
		FloatRangeValidator decimal=new FloatRangeValidator();
		decimal.setMin(0);
		
		DataSourceField f;
		// The primary key identifies the record for updates and removals, and hiding it keeps it
		// out of default views.
		f = new DataSourceField(Fields.id_tipo_deduc_cat_pag.toString(), FieldType.INTEGER, "id_tipo_deduc_cat_pag" );
		f.setPrimaryKey(true);
		f.setHidden(true);
		allFields.add(f);
		
		f = new DataSourceField(Fields.codigo_ref.toString(), FieldType.TEXT, "codigo_ref", 20);
		f.setRequired(true);
		allFields.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion", 1000);
		f.setRequired(true);
		allFields.add(f);
		
		// Not required at this level. The form marks its city item required only while codigo_ref
		// is ICA.
		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad");
		allFields.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		allFields.add(f);
		
		f = new DataSourceField(Fields.id_catalogo_pago_pgn.toString(), FieldType.INTEGER, "id_catalogo_pago_pgn");
		allFields.add(f);
		f = new DataSourceField(Fields.id_catalogo_pago_sgr.toString(), FieldType.INTEGER, "id_catalogo_pago_sgr");
		allFields.add(f);
		return allFields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat format = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = new ListGridField(Fields.codigo_ref.toString(), "Cod. Referencia", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción", 160);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre.toString(), "Ciudad", 120);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo_siif_cppgn.toString(), "Catalogo Pago PGN", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// No width is given, so both name columns size by the grid's defaults.
		f = new ListGridField(Fields.descripcion_cppgn.toString(), "Nombre PGN");
		fields.add(f);
		
		f = new ListGridField(Fields.codigo_siif_cpsgr.toString(), "Catalogo Pago SGR", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_cpsgr.toString(), "Nombre SGR");
		fields.add(f);
		
		f = new ListGridField(Fields.completo.toString(), "Tercero", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
		
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// A LinkedHashMap keeps insertion order, so the blank entry is listed first and the codes
		// follow in the order put here.
		LinkedHashMap <String, String> valueMap = new LinkedHashMap <String, String>();
		valueMap.put("", "");
		valueMap.put("RETE", "Retención en la Fuente");	
		valueMap.put("IVA", "Rete Iva");
		valueMap.put("ESTAM", "Estampillas");
		valueMap.put("BOMBE", "Tasa Bomberil");
		valueMap.put("EMBAR", "Embargo");
		valueMap.put("AFC", "Descuento AFC");
		valueMap.put("ICA", "Rete ICA");
		
		
		codigo_ref = BuilSelectItem.buildSelectItemMap("codigo_ref", "Cod. Referencia", valueMap, "");
		codigo_ref.setWidth(100);
		// Required on the form as well as on the data source field.
		codigo_ref.setRequired(true);
		
		descripcion = new CcTextItem("descripcion", "Descripción");
		descripcion.setWidth(300);
		
		id_ciudad = new CCCiudad();
		id_mae_ter = new CcTercero();
		
		id_catalogo_pago_pgn = new CcCatalogoPagoSIIF();
		id_catalogo_pago_pgn.setTitle("Catalogo Pago SIIF PGN");
		id_catalogo_pago_pgn.setName(Fields.id_catalogo_pago_pgn.toString());
		// Both catalog items filter on estado "1" and differ only in sgr: "0" for the PGN item and
		// "1" for the SGR item. This gives each item its own set of catalog entries.
		id_catalogo_pago_pgn.addAttributeFilter("estado", "1");
		id_catalogo_pago_pgn.addAttributeFilter("sgr", "0");
		
		id_catalogo_pago_sgr = new CcCatalogoPagoSIIF();
		id_catalogo_pago_sgr.setTitle("Catalogo Pago SIIF SGR");
		id_catalogo_pago_sgr.setName(Fields.id_catalogo_pago_sgr.toString());
		id_catalogo_pago_sgr.addAttributeFilter("estado", "1");
		id_catalogo_pago_sgr.addAttributeFilter("sgr", "1");
		
		// The city is only required and editable for ICA deductions
		codigo_ref.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Clearing first drops any city chosen earlier. For example, going from ICA to
				// RETE empties and disables the city, and going back to ICA leaves it empty but
				// required, so it must be picked again.
				id_ciudad.clearValue();
				if(codigo_ref.getValue().equals("ICA")) {
					id_ciudad.setRequired(true);
					id_ciudad.setDisabled(false);
					
				}else {
					id_ciudad.setRequired(false);
					id_ciudad.setDisabled(true);
				}
			}
		});
		
		FormItem[] array = { codigo_ref, descripcion, id_ciudad, id_mae_ter, id_catalogo_pago_pgn, id_catalogo_pago_sgr};
		return array;
	}
}
