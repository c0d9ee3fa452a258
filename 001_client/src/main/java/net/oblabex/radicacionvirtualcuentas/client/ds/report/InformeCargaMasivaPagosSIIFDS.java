/*
 * Defines the client-side field layout for a mass payment-order report, backed by the module
 * cgmv_inf_orden_pagos. The Fields enum supplies the names used by both field lists.
 * defineDataSourceFields gives types to six fields: the hidden integer key, four dates and the
 * current amount. defineListGridFields lays out twenty-two visible columns with widths, alignment
 * and freezing. getInstance hands out one shared object built with the CRUD type and no jasper
 * name.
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

public class InformeCargaMasivaPagosSIIFDS extends BaseDataSource {

	/**
	 * The enum has twenty-seven constants. cargo_fijo, id_formato_pago, id_anhos, id_numero_pago
	 * and num_contrato are used by neither method below, so they never appear as typed fields or
	 * grid columns.
	 */
	public static enum Fields {
		consecutivo, pciconexion, fecha, obligacion, pciunidad, pac, fecha_obligacion, valor_actual, tipo_beneficiario, 
			medio_pago, tesoreria_dtn, tipo_documento, numero_doc, cuenta, tipo_cuenta, fecha_pago, doc_soporte, doc_compromiso, 
				fecha_doc_compromiso, cargo_fijo, contratista, cargo, texto, id_formato_pago, id_anhos, id_numero_pago, num_contrato
	};
	
	private static InformeCargaMasivaPagosSIIFDS instance = null;
	
	/**
	 * Creates the instance lazily on the first call and reuses it afterwards. Because the
	 * constructor stays public, code that calls new gets a separate object rather than this cached
	 * one.
	 */
	public static InformeCargaMasivaPagosSIIFDS getInstance() {
		if(instance == null) {
			instance = new InformeCargaMasivaPagosSIIFDS(TypeDS.CRUD, "cgmv_inf_orden_pagos", null);
		}
		return instance;
	}	
	
	public InformeCargaMasivaPagosSIIFDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are added in order and turned into an array at the end. Any name not added here
		// is not typed by this data source, even if the grid shows it.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;


		// Campo Consecutivo
		f = new DataSourceField(Fields.consecutivo.toString(), FieldType.INTEGER, "consecutivo");
		// consecutivo is the primary key. Setting hidden keeps it out of bound components by
		// default, but defineListGridFields lists it as a column anyway.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Fecha
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		f.setRequired(false);
		fieldsDS.add(f);


		// Fecha Obligación
		f = new DataSourceField(Fields.fecha_obligacion.toString(), FieldType.DATE, "fecha_obligacion");
		f.setRequired(false);
		fieldsDS.add(f);

		// Fecha de Pago
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "fecha_pago");
		f.setRequired(false);
		fieldsDS.add(f);

		// Valor actual
		f = new DataSourceField(Fields.valor_actual.toString(), FieldType.INTEGER, "valor_iva");
		f.setRequired(false);
		fieldsDS.add(f);

		// Fecha compromiso
		f = new DataSourceField(Fields.fecha_doc_compromiso.toString(), FieldType.DATE, "fecha_doc_compromiso");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// One CellFormat instance is enough because only the valor_actual column uses a formatter.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = null;
		
		// Widths are in pixels. The first four columns, consecutivo, pciconexion, fecha and
		// obligacion, are frozen and stay visible while the remaining eighteen scroll sideways.
		f = new ListGridField(Fields.consecutivo.toString(),"Consecutivo",80);
		
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);
		
		
		f = new ListGridField(Fields.pciconexion.toString(),"PCI",80);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
	
		f = new ListGridField(Fields.fecha.toString(),"Fecha",90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.obligacion.toString(),"Obligación",90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		// From this column on nothing is frozen.
		f= new ListGridField(Fields.pciunidad.toString(),"Unidad",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f= new ListGridField(Fields.pac.toString(),"PAC",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_obligacion.toString(),"Fecha Obligación",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor_actual.toString(),"Valor Actual",70);
		// The MONEY formatter affects only how the amount is displayed; the record value is not
		// changed.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.tipo_beneficiario.toString(),"Tip. Bene.",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.medio_pago.toString(),"Medio Pago",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.tesoreria_dtn.toString(),"Tesoreria DTN",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.tipo_documento.toString(),"Tip. Doc.",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// The document number is right-aligned like a numeric value, though it is not declared
		// with a type in defineDataSourceFields.
		f = new ListGridField(Fields.numero_doc.toString(),"No. Documento",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.cuenta.toString(),"Cuenta",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.tipo_cuenta.toString(),"Tipo Cuenta",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_pago.toString(),"Fecha de Pago",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.doc_soporte.toString(),"Doc. Soporte",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.doc_compromiso.toString(),"Compromiso",80);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// fecha_doc_compromiso gets 110 pixels, a little wider than the other date columns, to fit
		// its longer title.
		f = new ListGridField(Fields.fecha_doc_compromiso.toString(),"Fecha Compromiso",110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
	

		f = new ListGridField(Fields.contratista.toString(),"Contratista",120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.cargo.toString(),"Cargo",120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
	
		// texto is the last and widest column, at 360 pixels.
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
