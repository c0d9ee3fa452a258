/*
 * Describes the contract execution report as a SmartGWT query data source, with one shared
 * instance per client made on first request. defineDataSourceFields declares the typed record
 * schema: the key, required flags, hidden flags and text lengths. defineListGridFields declares
 * the visible grid columns, their order, widths, alignment and money formatters. The Fields enum
 * names tie the schema and the grid columns together. Because the grid uses names the schema does
 * not declare, those columns show whatever attributes the query records carry under those names.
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
import net.oblabex.client.util.tools.CellFormat.Format;

public class InformeGeneralEjecucionContratosDS extends BaseDataSource {
	
    /**
     * Only getInstance assigns this, so every caller that goes through getInstance shares one
     * object and one set of field definitions.
     */
    private static InformeGeneralEjecucionContratosDS instance;
	
    /**
     * Each constant becomes a field name through the enum's default toString, which returns the
     * constant's name. Renaming a constant therefore changes the attribute key that records must
     * carry. Some constants appear only in grid columns and some are used nowhere in this class.
     */
    public static enum Fields{id_contrato, id_contratista, tipo_recurso, num_contrato, id_anhos, fecha_contrato,
        estado, rp_anm, rp_sgr, valor_anm, valor_sgr, dependencia, meses_plazo,
        dias_plazo, fecha_plazo, id_supervisor, id_apoyo_supervisor, fecha_ini, fecha_fin,
        numero_pago, valor_mensualizado, id_area, id_tipo_contrato,
        id_mae_ter_sup, num_doc_sup, razon_soc_sup, estado_sup,
        id_mae_ter_apo, num_doc_apo, razon_soc_apo, estado_apo,
        descripcion_tipcon, abreviatura_tipcon,
        codigo_area, descripcion_area, sigla_area,
        id_co_contrato, valor_mensual, valor_primer_pago,
        num_doc, razon_social, valor_contrato,
        cant_pago_pagado, valor_neto_pagado,
        no_pago_vencido, valor_pago_vencido,
        no_pago_proceso, estado_pago_proceso,
        saldo
    }
    
    /**
     * The first call builds a QUERY data source that uses inf_gen_ejecu_cont as both the module
     * name and the report name. Every later call returns that same object.
     */
    public static InformeGeneralEjecucionContratosDS getInstance(){
        if(instance==null){
            instance=new InformeGeneralEjecucionContratosDS(BaseDataSource.TypeDS.QUERY,"inf_gen_ejecu_cont","inf_gen_ejecu_cont");
        }
        return instance;
    }

    /**
     * Passes all three values unchanged to BaseDataSource. Calling it directly creates a separate
     * object alongside the getInstance one.
     */
    public InformeGeneralEjecucionContratosDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Creates each field, sets its flags and appends it to the list, so the returned array keeps
     * declaration order. id_contrato is the only primary key and is hidden. id_contratista,
     * tipo_recurso, num_contrato, fecha_contrato, fecha_ini and fecha_fin are required. The fourth
     * constructor argument caps num_contrato at 20 characters.
     */
    @Override
    public DataSourceField[] defineDataSourceFields(){
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        
        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.tipo_recurso.toString(), FieldType.INTEGER, "tipo_recurso");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "num_contrato", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_tipo_contrato.toString(), FieldType.INTEGER, "id_tipo_contrato");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
        f.setRequired(true);
        fieldsDS.add(f);

        // Money amounts are typed INTEGER here, so the schema treats them as whole numbers. The
        // grid adds the money display on top.
        f = new DataSourceField(Fields.valor_contrato.toString(), FieldType.INTEGER, "valor_contrato");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_mensualizado.toString(), FieldType.INTEGER, "valor_mensualizado");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_mensual.toString(), FieldType.INTEGER, "valor_mensual");
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[]{});
    }
    
    /**
     * Columns appear in the order they are added. One CellFormat instance builds a separate
     * formatter for each money column. Columns given a width argument are fixed in pixels;
     * razon_social and descripcion_area get no width.
     */
    @Override
    public ListGridField[] defineListGridFields(){
        CellFormat cellformat= new CellFormat();
        Collection<ListGridField> fields= new ArrayList<ListGridField>();
        ListGridField f;
        
        f= new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 100);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f=new ListGridField(Fields.fecha_contrato.toString(),"Fecha Contrato", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f=new ListGridField(Fields.num_doc.toString(),"Documento", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
       
        f= new ListGridField(Fields.razon_social.toString(), "Nombre Beneficiario");
        fields.add(f);

        f= new ListGridField(Fields.rp_anm.toString(),"RP PGN",90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f= new ListGridField(Fields.rp_sgr.toString(),"RP SGR", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // The start and end date columns are added but start hidden.
        f=new ListGridField(Fields.fecha_ini.toString(),"Fecha Inicio", 100);
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);
        
        f=new ListGridField(Fields.fecha_fin.toString(),"Fecha Terminación", 110);
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);
        
        f=new ListGridField(Fields.valor_contrato.toString(),"Valor Contrato", 120);
        // valor_contrato, valor_mensual, valor_neto_pagado and saldo all use the same MONEY plus
        // TOKEN_STRONG formatter combination.
        f.setCellFormatter(cellformat.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f=new ListGridField(Fields.valor_mensual.toString(),"Valor Mensual", 110);
        f.setCellFormatter(cellformat.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f=new ListGridField(Fields.numero_pago.toString(),"No. Pagos", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f=new ListGridField(Fields.cant_pago_pagado.toString(),"Cant. Pagados", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f=new ListGridField(Fields.valor_neto_pagado.toString(),"Valor Neto Pagado", 130);
        f.setCellFormatter(cellformat.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f= new ListGridField(Fields.descripcion_area.toString(), "Dependencia/Grupo");
        fields.add(f);
        
        f=new ListGridField(Fields.saldo.toString(),"Saldo", 130);
        f.setCellFormatter(cellformat.buildCellFormatter(new Format[]{Format.MONEY, Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
    }
    
    /**
     * Returns null, so this data source supplies no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem(){
        return null;
    }

}
