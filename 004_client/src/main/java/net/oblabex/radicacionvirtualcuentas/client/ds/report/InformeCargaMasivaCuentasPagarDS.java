/*
 * Describes the data source and list grid columns for a bulk-load report of accounts payable.
 * getInstance lazily creates one shared CRUD-type instance whose module and report share a name.
 * BaseDataSource obtains its data source fields, grid columns and replacement form items from the
 * three overridden define methods. The data source declares a hidden integer key and three
 * optional integer amounts. The grid shows sixteen columns whose titles repeat the mixed-case
 * field names, with the first three frozen at the left.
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

public class InformeCargaMasivaCuentasPagarDS extends BaseDataSource {
	/**
	 * Constant names become field names through toString(); id_formato_pago, set apart at the end,
	 * serves as the data source key and has no grid column.
	 */
	public static enum Fields {
		pciconexion,
		consecutivo,
		fecharegistro,
		tipodocumentoidentidad,
		numerodocumentotercero,
		consecutivocompromiso,
		tipocuentaporpagar,
		valorpesos,
		tasacambio,
		valoriva,
		textocreacion,
		tipodocsoporte,
		numerodocsoporte,
		fechasolicitud,
		expedidor,
		nombrefuncionario,
		cargofuncionario,
		
		id_formato_pago
	}
	
	private static InformeCargaMasivaCuentasPagarDS instance;
	/**
	 * Built on the first call and reused afterwards; the CRUD type and the shared module and
	 * report name are fixed here.
	 */
	public static InformeCargaMasivaCuentasPagarDS getInstance() {
		if (instance == null) {
			instance = new InformeCargaMasivaCuentasPagarDS(BaseDataSource.TypeDS.CRUD, "cgmv_inf_cuenta_pagar", "cgmv_inf_cuenta_pagar");
		}
		return instance;
	}

	public InformeCargaMasivaCuentasPagarDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Hidden integer primary key; every other field declared in this method is explicitly
		// optional.
		f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pagoo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// ValorPesos, TasaCambio and ValorIVA are INTEGER fields marked not required, so records
		// may omit them; their grid columns below format them as money.
		f = new DataSourceField(Fields.valorpesos.toString(), FieldType.INTEGER, "ValorPesos");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tasacambio.toString(), FieldType.INTEGER, "TasaCambio");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valoriva.toString(), FieldType.INTEGER, "ValorIVA");
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();	// PROVEE FORMATOS DE SALIDA PARA CADA LOS REGISTROS DEL LIST GRID
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		// The first three columns are frozen, so they stay in view while the others scroll
		// sideways; keeping them at the front keeps the frozen block on the left edge.
		f = new ListGridField(Fields.pciconexion.toString(), "PCIConexion", 90);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
				
		f = new ListGridField(Fields.consecutivo.toString(), "Consecutivo", 80);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.fecharegistro.toString(), "FechaRegistro", 100);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.tipodocumentoidentidad.toString(), "TipoDocumentoIdentidad", 70);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.numerodocumentotercero.toString(), "NumeroDocumentoTercero", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.consecutivocompromiso.toString(), "ConsecutivoCompromiso", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.tipocuentaporpagar.toString(), "TipoCuentaPorPagar", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
	
		// All three amount columns, including the exchange rate, pass both MONEY and TOKEN_STRONG
		// to the formatter builder.
		f = new ListGridField(Fields.valorpesos.toString(), "ValorPesos", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.tasacambio.toString(), "TasaCambio", 70);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
				
		f = new ListGridField(Fields.valoriva.toString(), "ValorIVA", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);

		// At 230, TextoCreacion gets the widest fixed column, ahead of NombreFuncionario at 210.
		f = new ListGridField(Fields.textocreacion.toString(), "TextoCreacion", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.tipodocsoporte.toString(), "TipoDocSoporte", 100);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);
		
		f = new ListGridField(Fields.numerodocsoporte.toString(), "NumeroDocSoporte", 120);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);

		f = new ListGridField(Fields.expedidor.toString(), "Expedidor", 70);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);
				
		f = new ListGridField(Fields.nombrefuncionario.toString(), "NombreFuncionario", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// The last grid column; the order of additions here is the left-to-right column order.
		f = new ListGridField(Fields.cargofuncionario.toString(), "CargoFuncionario", 150);
		f.setAlign(Alignment.LEFT);		
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an array, so this data source supplies no replacement form
		// items.
		return null;
	}

}
