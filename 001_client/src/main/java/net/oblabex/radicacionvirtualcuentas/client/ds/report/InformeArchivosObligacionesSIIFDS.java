/*
 * Defines the client-side field layout for an obligations report, backed by the module
 * cgmv_inf_obligaciones. The Fields enum supplies the names, so the data source fields and the
 * grid columns use the same keys. defineDataSourceFields gives types only to the hidden integer
 * key, the dates and the VAT amount. defineListGridFields builds the visible columns in display
 * order. getInstance hands out one shared object.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeArchivosObligacionesSIIFDS extends BaseDataSource {

	/**
	 * Each constant's toString() is its own name, such as fecha_pago. id_formato_pago, id_anhos,
	 * id_numero_pago and num_contrato are used in neither method below.
	 */
	public static enum Fields {
		consecutivo, fecha, pciconexion, rp, fecha_pago, moneda, tipocuentaporpagar, valor_iva, tipo_doc_sop, no_radicado, 
			fecha_radicado, expedidor, supervisor, cargo, texto, id_formato_pago, id_anhos, id_numero_pago, num_contrato
	};
	
	private static InformeArchivosObligacionesSIIFDS instance = null;
	
	/**
	 * Builds the CRUD data source with no jasper name on the first call and returns that same
	 * object on every later call. The constructor is public, so separate instances can still be
	 * made.
	 */
	public static InformeArchivosObligacionesSIIFDS getInstance() {
		if(instance == null) {
			instance = new InformeArchivosObligacionesSIIFDS(TypeDS.CRUD, "cgmv_inf_obligaciones", null);
		}
		return instance;
	}	
	
	public InformeArchivosObligacionesSIIFDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;


		// Campo Consecutivo
		f = new DataSourceField(Fields.consecutivo.toString(), FieldType.INTEGER, "consecutivo");
		// consecutivo is the primary key and is hidden from bound components by default. The grid
		// still shows it because defineListGridFields adds it explicitly.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Fecha
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		f.setRequired(false);
		fieldsDS.add(f);

		// Fecha de Pago
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "fecha_pago");
		f.setRequired(false);
		fieldsDS.add(f);

		// Fecha de Pago (declarada de nuevo)
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "fecha_pago");
		f.setRequired(false);
		fieldsDS.add(f);

		// valor iva
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.INTEGER, "valor_iva");
		f.setRequired(false);
		fieldsDS.add(f);

		//fecha radicado
		f = new DataSourceField(Fields.fecha_radicado.toString(), FieldType.DATE, "fecha_radicado");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = null;
		
		// Widths are in pixels. The four columns from consecutivo to rp are frozen, so they stay
		// in view while the others scroll sideways.
		f = new ListGridField(Fields.consecutivo.toString(),"Consecutivo",80);
		
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(),"Fecha",90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.pciconexion.toString(),"PCI",80);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.rp.toString(),"RP",90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_pago.toString(),"Fecha de Pago",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.moneda.toString(),"Moneda",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipocuentaporpagar.toString(),"TipoCuentaPorPagar",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f= new ListGridField(Fields.valor_iva.toString(),"Valor Iva",70);
		// The formatter changes only how valor_iva is displayed, not the record value.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.tipo_doc_sop.toString(),"Tipo Documento",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.no_radicado.toString(),"No. Radicado",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_radicado.toString(),"Fecha Radicado",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.expedidor.toString(),"Expedidor",80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.supervisor.toString(),"Supervisor",180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.cargo.toString(),"Cargo",100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.texto.toString(),"Texto",360);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returning null means this data source supplies no replacement form items.
		return null;
	}

}
