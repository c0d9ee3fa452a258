/*
 * Describes the garnishment ("embargo") report as a SmartGWT query data source, with one shared
 * instance made on first request. defineDataSourceFields declares the record schema: the key,
 * required amounts and dates, text lengths, and audit and cancellation fields kept hidden.
 * defineListGridFields lays out the grid: first the contractor and contract columns, then the
 * garnishment columns. The Estado column is computed per row from the record's cancellation date
 * instead of being shown directly. The Fields enum names link the schema, the grid and the record
 * attributes the query returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.report;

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
import net.oblabex.client.util.tools.CellFormat.Format;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeducidoVoluntarioDS;

public class InformeNovedadEmbargoDS extends BaseDataSource {
	
    /**
     * Only getInstance assigns this, so every caller that goes through getInstance shares the same
     * definitions.
     */
    private static InformeNovedadEmbargoDS instance;
	
    /**
     * Constant names are the attribute keys, through the default enum toString. Contract and
     * contractor columns such as num_doc, razon_social, num_contrato and valor_contrato appear
     * only in the grid, not in the schema.
     */
    public static enum Fields{id_novedad_embargo,id_contrato,id_contratista,
            fecha_log,usuario_log,numero_doc,fecha_doc,fecha_embargo,
            observacion,valor_mensual,valor_total,adjunto,
            id_mae_ter,estado,fecha_anu,motivo_anu,num_doc,razon_social,
            num_doc_emb,razon_social_emb,num_contrato,fecha_contrato,
            fecha_ini,fecha_fin,valor_contrato,valor_mensualizado
    }
    
    /**
     * Unlike the execution report, this one uses different module and report names:
     * novedad_embargo and inf_nov_embargo.
     */
    public static InformeNovedadEmbargoDS getInstance(){
        if(instance==null){
            instance=new InformeNovedadEmbargoDS(BaseDataSource.TypeDS.QUERY,"novedad_embargo","inf_nov_embargo");
        }
        return instance;
    }

    /**
     * Forwards the values unchanged to BaseDataSource. A direct call yields an object separate
     * from the getInstance one.
     */
    public InformeNovedadEmbargoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Builds fields in order and returns them in that order. id_novedad_embargo is the hidden
     * primary key. id_contrato, id_contratista, fecha_embargo, valor_total and valor_mensual are
     * required. The log fields fecha_log and usuario_log are present but hidden.
     */
    @Override
    public DataSourceField[] defineDataSourceFields(){
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        
        f = new DataSourceField(Fields.id_novedad_embargo.toString(), FieldType.INTEGER, "id_novedad_embargo");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f= new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f= new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f= new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log",20);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f= new DataSourceField(Fields.fecha_embargo.toString(), FieldType.DATE, "fecha_embargo");
        f.setRequired(true);
        fieldsDS.add(f);

        // The attachment reference is text capped at 500 characters.
        f= new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto", 500);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.valor_total.toString(), FieldType.INTEGER, "valor_total");
        f.setRequired(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.valor_mensual.toString(), FieldType.INTEGER, "valor_mensual");
        f.setRequired(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter",20);
        fieldsDS.add(f);
        
        f= new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT, "numero_doc",18);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
        fieldsDS.add(f);
        
        // This title is a display label with an accent, not the raw field name as elsewhere. The
        // 2000-character cap is the largest text length in the schema.
        f= new DataSourceField(Fields.observacion.toString(), FieldType.TEXT, "Observación",2000);
        fieldsDS.add(f);

        // estado is an integer and is hidden. The grid's Estado column never reads this value; it
        // derives its text from fecha_anu.
        f= new DataSourceField(Fields.estado.toString(), FieldType.INTEGER, "estado");
        f.setHidden(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "fecha_anu");
        f.setHidden(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "motivo_anu");
        f.setHidden(true);
        fieldsDS.add(f);
        
        // The contract dates are declared only as hidden fields. The grid defines its own columns
        // for them with their own hidden settings.
        f= new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
        f.setHidden(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
        f.setHidden(true);
        fieldsDS.add(f);

        f= new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
        f.setHidden(true);
        fieldsDS.add(f);
                
        return fieldsDS.toArray(new DataSourceField[]{});
    }
    
    /**
     * One CellFormat builds each money formatter. Columns without a width argument, such as
     * razon_social, observacion and adjunto, get no fixed pixel width.
     */
    @Override
    public ListGridField[] defineListGridFields(){
        Collection<ListGridField> fields= new ArrayList<ListGridField>();
        CellFormat format= new CellFormat();
        ListGridField f;

        f=new ListGridField(Fields.num_doc.toString(),"Documento", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f=new ListGridField(Fields.razon_social.toString(),"Nombre Contratista");
        fields.add(f);

        f= new ListGridField(Fields.num_contrato.toString(),"No. Contrato",100);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f=new ListGridField(Fields.fecha_contrato.toString(),"Fecha Contrato", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // The start date, end date and valor_mensualizado columns start hidden.
        f=new ListGridField(Fields.fecha_ini.toString(),"Fecha Inicio", 100);
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);

        f=new ListGridField(Fields.fecha_fin.toString(),"Fecha Terminación", 110);
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);

        f=new ListGridField(Fields.valor_contrato.toString(),"Valor Contrato", 130);
        f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // valor_mensualizado uses the same MONEY plus TOKEN_STRONG formatter as valor_contrato and
        // valor_total.
        f=new ListGridField(Fields.valor_mensualizado.toString(),"Valor Mensualizado", 130);
        f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        f.setHidden(true);
        fields.add(f);
                
        //Datos del Embargo
        f=new ListGridField(Fields.fecha_embargo.toString(),"Fecha Embargo", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f=new ListGridField(Fields.valor_total.toString(),"Valor Total Embargo", 120);
        f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f=new ListGridField(Fields.valor_mensual.toString(),"Valor Mensual Embargo", 130);
        // Only MONEY is applied here, unlike the other money columns, which also add TOKEN_STRONG.
        f.setCellFormatter(format.buildCellFormatter(new Format[]{Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // The beneficiary column shows num_doc_emb, the document number, not razon_social_emb. It
        // is right-aligned like the other document numbers.
        f=new ListGridField(Fields.num_doc_emb.toString(),"Beneficiario", 120);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f=new ListGridField(Fields.numero_doc.toString(),"No. Doc Soporte", 120);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f=new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc. Soporte", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f=new ListGridField(Fields.observacion.toString(),"Observaciones");
        f.setAlign(Alignment.LEFT);
        f.setHidden(true);
        fields.add(f);
        
        // The displayed status ignores the cell's own value and the estado attribute. It depends
        // only on whether the record has a cancellation date.
        f= new ListGridField(Fields.estado.toString(),"Estado",80);
        f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                String r="";
                // The key comes from DeducidoVoluntarioDS.Fields.fecha_anu, not from this class's
                // own enum. Changing that other enum would change what this column reads.
                String fecha = record.getAttributeAsString(DeducidoVoluntarioDS.Fields.fecha_anu.toString());
                // Any non-null value, even an empty string, gives "Inactivo". A record whose
                // fecha_anu attribute is absent gives "Activo", even if estado holds some other
                // number.
                if(fecha!=null){
                    r="Inactivo";
                }else{
                    r="Activo";
                }
                return r;
            }
        });
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f= new ListGridField(Fields.adjunto.toString(),"Adjunto");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
    }
    
    /**
     * Returns null, so no replacement form items are defined for this data source.
     */
    @Override
    public FormItem[] defineReplaceFieldItem(){
        return null;
    }

}
