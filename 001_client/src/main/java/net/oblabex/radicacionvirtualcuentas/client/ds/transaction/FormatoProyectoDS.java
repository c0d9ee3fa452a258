/*
 * Client-side data source for the formato_proyecto module. A lazily created shared instance
 * supplies the CRUD data-source fields, the columns for listing project rows, and a digits-only
 * money editor for valor. The record key combines id_formato_pago and id_proyecto_ep. The grid
 * shows descriptive columns such as codigo_proyecto and ano_fiscal that have no data-source field
 * here.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class FormatoProyectoDS extends BaseDataSource {
    
    	/**
    	 * Shared instance, null until the first getInstance call.
    	 */
    	public static FormatoProyectoDS instance;

	/**
	 * Enum constant names serve, via toString, as the field names for both the data source and the
	 * grid.
	 */
	public enum Fields {
                id_formato_pago,
		id_proyecto_ep,
		id_estudios_previos,
		id_cpo,
                valor,
                proceso,
                modalidad,

                codigo_proyecto,
                descripcion_proyecto,
                completo_proyecto,
                ano_fiscal,
                sgr
	}
	
	/**
	 * Este metodo devuelve la instancia del DataSource y si no existe el DataSource lo crea 
	 * 
	 * @return FormatoProyectoDS
	 */
	public static FormatoProyectoDS getInstance() {
		// The first call creates the instance as CRUD with no jasper name; later calls return that
		// same object.
		if ( instance == null ) {
			instance = new FormatoProyectoDS( TypeDS.CRUD, "formato_proyecto", null );
		}

		return instance;
	}
	
	public FormatoProyectoDS( TypeDS typeDS, String mod_name, String jasper_name ) {
		super( typeDS, mod_name, jasper_name );
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Two fields are marked as primary key, so a record is identified by the pair
		// id_formato_pago and id_proyecto_ep.
		f = new DataSourceField( Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago" );
                f.setPrimaryKey(true);
                fieldsDS.add( f );

		f = new DataSourceField( Fields.id_proyecto_ep.toString(), FieldType.INTEGER, "Id Proyecto Estudios Previos" );
                f.setPrimaryKey(true);
                fieldsDS.add( f );

                f = new DataSourceField( Fields.id_estudios_previos.toString(), FieldType.INTEGER, "Id Estudios Previos" );
		f.setRequired( true );
		fieldsDS.add( f );
                
                f = new DataSourceField( Fields.id_cpo.toString(), FieldType.INTEGER, "Id Proyecto" );
		f.setRequired( true );
		fieldsDS.add( f );

                // valor is declared INTEGER, while the grid formats it as money.
                f = new DataSourceField( Fields.valor.toString(), FieldType.INTEGER, "Valor" );
		f.setRequired( true );
		fieldsDS.add( f );
                
                // sgr is the only field here that is neither a key nor required.
                f = new DataSourceField( Fields.sgr.toString(), FieldType.BOOLEAN, "SGR" );
		fieldsDS.add( f );
                        
                return fieldsDS.toArray( new DataSourceField[0] );
        }

        @Override
        public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();
		ListGridField f;
                
                
                // Column widths are fixed in pixels, except descripcion_proyecto, which gets no
                // width argument.
                f = new ListGridField( Fields.codigo_proyecto.toString(), "Código Proyecto", 200 );
                f.setAlign( Alignment.CENTER );
                fields.add( f );
                
                f = new ListGridField( Fields.ano_fiscal.toString(), "Vigencia Proyecto", 150 );
                f.setAlign( Alignment.CENTER );
                fields.add( f );
                
                f = new ListGridField( Fields.descripcion_proyecto.toString(), "Descripción Proyecto" );
		f.setAlign( Alignment.LEFT );
		fields.add( f );
                
                f = new ListGridField( Fields.valor.toString(), "Valor", 180 );
		// MONEY and TOKEN_STRONG are combined into a single cell formatter for the valor column.
		f.setCellFormatter( format.buildCellFormatter( new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG } ) );
		f.setAlign( Alignment.RIGHT );
		fields.add( f );
                
                f = new ListGridField( Fields.sgr.toString(), "SGR", 100 );
		fields.add( f );
                
		return fields.toArray( new ListGridField[0] );
	}
	
        @Override
	public FormItem[] defineReplaceFieldItem() {
		// The valor editor filters keystrokes to the digits 0-9, is 150 wide, uses length 20 and
		// has money mode on.
		CcTextItem valor = new CcTextItem( Fields.valor.toString(), "Valor" );
		valor.setWidth( 150 );
		valor.setLength( 20 );
		valor.setKeyPressFilter( "[0-9]" );
		valor.setMoney( true );

		FormItem[] array = { valor };

		return array;
	}
}
