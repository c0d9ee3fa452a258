/*
 * Defines a query-type data source named adjuntos_formato_pago for payment-format attachments,
 * shared through a lazily created singleton. Its data-source schema holds a single hidden integer
 * primary key, id_adjuntos. The list grid columns cover the document, contract, payment number,
 * type, amount and attachment name. A status column adds text computed from the record's boolean
 * flags rather than from the cell value.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class AdjuntosFormatoPagoDS extends BaseDataSource {
	/**
	 * Created on the first getInstance call and reused afterwards; the public constructor still
	 * allows separate instances.
	 */
	private static AdjuntosFormatoPagoDS instance=null;
	/**
	 * Attribute names used for both the schema and the grid columns; in this class estado,
	 * nivel_rechazo and the approval flags appear only as inputs to the status formatter.
	 */
	public enum Fields{
		id_adjuntos,
		id_formato_pago,
		num_doc,
		num_contrato,
		numero_pago,
		valor_a_pagar,
		nombre_adjunto,
		estado,
		adjunto,
		tipo,
		tipo_adjunto,
		firmado,
		nivel_rechazo,
		aprobado,
		radicado,
		autorizado,
		revisado
	};	
	
	public static AdjuntosFormatoPagoDS getInstance(){
		if (instance==null) 
			instance =  new AdjuntosFormatoPagoDS(BaseDataSource.TypeDS.QUERY,"adjuntos_formato_pago", null);
		return instance;
	}
	
	public AdjuntosFormatoPagoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_adjuntos.toString(),
				FieldType.INTEGER, "id_adjuntos");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields=new ArrayList<ListGridField>();
		ListGridField f =new ListGridField(Fields.id_formato_pago.toString(),"id_formato_pago",100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		f =new ListGridField(Fields.num_doc.toString(),"Documento",90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f =new ListGridField(Fields.num_contrato.toString(),"No. Contrato",100);
		fields.add(f);
		f =new ListGridField(Fields.numero_pago.toString(),"No. Pago",100);
		fields.add(f);
		// The Estado column is bound to firmado, but its text comes from the formatter below.
		f =new ListGridField(Fields.firmado.toString(),"Estado",90);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// Checks run in priority order and the first hit wins. A rejected record (estado
				// false) shows Rechazado followed by its nivel_rechazo. A record with radicado and
				// firmado true but aprobado false shows Radicado. A record with no flag set shows
				// Pendiente.
				if(!record.getAttributeAsBoolean(Fields.estado.toString())) return "Rechazado "+record.getAttributeAsString(Fields.nivel_rechazo.toString());
				if(record.getAttributeAsBoolean(Fields.aprobado.toString())) return "Aprobado"; 
				if(record.getAttributeAsBoolean(Fields.radicado.toString())) return "Radicado";
				if(record.getAttributeAsBoolean(Fields.autorizado.toString())) return "Autorizado";
				if(record.getAttributeAsBoolean(Fields.revisado.toString())) return "Revisado";
				if(record.getAttributeAsBoolean(Fields.firmado.toString())) return "Firmado";
				 return "Pendiente"; 
				}
			});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f =new ListGridField(Fields.tipo.toString(),"Tipo",110);
		fields.add(f);
		f =new ListGridField(Fields.valor_a_pagar.toString(),"Valor a Pagar",110);
		// The amount combines the MONEY and TOKEN_STRONG formats of CellFormat.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, 
				CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f =new ListGridField(Fields.nombre_adjunto.toString(),"Adjunto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
