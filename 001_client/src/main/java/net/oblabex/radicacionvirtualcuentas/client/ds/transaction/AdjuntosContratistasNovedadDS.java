/*
 * Declares a query data source for module adjuntos_contratistas_novedad, created once by
 * getInstance, along with the grid columns that list attachments per id_contratista. Only two data
 * source fields are declared, while the grid names six columns, so five of those columns have no
 * matching field here. No form items are defined.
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

public class AdjuntosContratistasNovedadDS extends BaseDataSource {

	/**
	 * estado has neither a data source field nor a grid column here, and id_adjuntos is only the
	 * hidden key.
	 */
	public enum Fields {

		id_adjuntos,
		id_contratista,
		num_doc,
		razon_social,
		estado_cont,
		tipo,
		nombre_adjunto,
		estado

	}

	private static AdjuntosContratistasNovedadDS instance = null;

	public static AdjuntosContratistasNovedadDS getInstance() {
		if (instance == null) {
			instance = new AdjuntosContratistasNovedadDS(TypeDS.QUERY, "adjuntos_contratistas_novedad", null);
		}
		return instance;
	}

	public AdjuntosContratistasNovedadDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		f = new DataSourceField(Fields.id_adjuntos.toString(), FieldType.INTEGER, "id_adjuntos");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Typed BOOLEAN; this is the only grid column backed by a declared data source field.
		f = new DataSourceField(Fields.estado_cont.toString(), FieldType.BOOLEAN, "estado_cont");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellFormat = new CellFormat();
		Collection<ListGridField> ListGridfieldsDS = new ArrayList<ListGridField>();

		// Hidden column 100 wide. Documento is right aligned at 90, Nombre is 230, Estado is 10 *
		// 8 = 80 and centered, Tipo is 150, and Adjunto takes the remaining width.
		ListGridField f = new ListGridField(Fields.id_contratista.toString(), "id_contratista", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.razon_social.toString(), "Nombre", 230);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.estado_cont.toString(), "Estado", 10 * 8);
		f.setAlign(Alignment.CENTER);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.tipo.toString(), "Tipo", 150);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.nombre_adjunto.toString(), "Adjunto");
		f.setAlign(Alignment.LEFT);
		ListGridfieldsDS.add(f);

		return ListGridfieldsDS.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
