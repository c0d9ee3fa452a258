/*
 * Links a fund to two payment-catalogue entries, one PGN and one SGR, as a singleton CRUD data
 * source. Only the primary key and the three foreign-key ids are declared as stored fields. The
 * grid instead shows descriptive columns (fund code and name, catalogue codes and names) under
 * enum names that defineDataSourceFields does not declare. defineReplaceFieldItem builds one
 * picker per foreign key and keeps the pickers in instance fields.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCatalogoPagoSIIF;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaestroFondos;

public class FondosCatalogoPagoSIIFDS extends BaseDataSource {

	public static enum Fields {
		id_fondos_cat_pag,
		id_mae_fondos,
		id_catalogo_pago_pgn,
		id_catalogo_pago_sgr,
		codigo_fondo,
		nit_fondo,
		razon_social_fondo,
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
		sgr_cpsgr
	}

	private static FondosCatalogoPagoSIIFDS instance;

	/**
	 * Creates the instance once, with the CRUD type and no report name, then reuses it.
	 */
	public static FondosCatalogoPagoSIIFDS getInstance() {
		if (instance == null)
			instance = new FondosCatalogoPagoSIIFDS(TypeDS.CRUD, "fondos_cat_pago_siif", null);
		return instance;
	}

	public FondosCatalogoPagoSIIFDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Hold the pickers built by the latest defineReplaceFieldItem call; each call replaces them
	 * with new objects.
	 */
	CcMaestroFondos id_mae_fondos;
	CcCatalogoPagoSIIF id_catalogo_pago_pgn;
	CcCatalogoPagoSIIF id_catalogo_pago_sgr;

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
		FloatRangeValidator decimal = new FloatRangeValidator();
		decimal.setMin(0f);

		DataSourceField f = new DataSourceField(Fields.id_fondos_cat_pag.toString(), FieldType.INTEGER,
				"id_fondos_cat_pag");
		f.setPrimaryKey(true);
		f.setHidden(true);
		allFields.add(f);

		// The fund and both catalogue ids are required, so a record cannot be saved with any of
		// the three links empty.
		f = new DataSourceField(Fields.id_mae_fondos.toString(), FieldType.INTEGER, "id_mae_fondos");
		f.setRequired(true);
		allFields.add(f);

		f = new DataSourceField(Fields.id_catalogo_pago_pgn.toString(), FieldType.INTEGER, "id_catalogo_pago_pgn");
		f.setRequired(true);
		allFields.add(f);

		f = new DataSourceField(Fields.id_catalogo_pago_sgr.toString(), FieldType.INTEGER, "id_catalogo_pago_sgr");
		f.setRequired(true);
		allFields.add(f);

		return allFields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// Columns read display attributes such as codigo_fondo and descripcion_cpsgr by name
		// rather than the stored ids. Catalogue codes are right-aligned in 120-pixel columns, and
		// the name columns have no fixed width.
		ListGridField f = new ListGridField(Fields.codigo_fondo.toString(), "Cod. Fondo", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.razon_social_fondo.toString(), "Fondo");
		fields.add(f);

		f = new ListGridField(Fields.codigo_siif_cppgn.toString(), "Catalogo Pago PGN", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_cppgn.toString(), "Nombre PGN");
		fields.add(f);

		f = new ListGridField(Fields.codigo_siif_cpsgr.toString(), "Catalogo Pago SGR", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_cpsgr.toString(), "Nombre SGR");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// No name is set on the fund picker here, unlike the two catalogue pickers below.
		id_mae_fondos = new CcMaestroFondos();
		id_mae_fondos.setColSpan(4);

		// Both catalogue pickers use the same component class, so the explicit names tie each one
		// to its own stored field.
		id_catalogo_pago_pgn = new CcCatalogoPagoSIIF();
		id_catalogo_pago_pgn.setTitle("Catalogo Pago SIIF PGN");
		id_catalogo_pago_pgn.setName("id_catalogo_pago_pgn");
		// Limits the PGN picker to entries with estado 1 and sgr 0.
		id_catalogo_pago_pgn.addAttributeFilter("estado", "1");
		id_catalogo_pago_pgn.addAttributeFilter("sgr", "0");

		id_catalogo_pago_sgr = new CcCatalogoPagoSIIF();
		id_catalogo_pago_sgr.setTitle("Catalogo Pago SIIF SGR");
		id_catalogo_pago_sgr.setName("id_catalogo_pago_sgr");
		// Same estado filter as the PGN picker, but with sgr 1.
		id_catalogo_pago_sgr.addAttributeFilter("estado", "1");
		id_catalogo_pago_sgr.addAttributeFilter("sgr", "1");

		// Returns the fund picker first, then the PGN and SGR catalogue pickers.
		FormItem[] array = { id_mae_fondos, id_catalogo_pago_pgn, id_catalogo_pago_sgr };
		return array;
	}

}
