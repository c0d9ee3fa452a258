/*
 * Defines the attachments of a payment format under module "rvc_formato_pago_adj", with no report
 * name, plus the edit items used to upload one. defineReplaceFieldItem picks the document type
 * options from the application property "entidad_cliente". Its change handler retitles the support
 * number and date items and switches whether they are required. The file name item opens a modal
 * upload window, limited to the extensions in the extention array, through a WinModalFileUpload
 * bound to that item. The items live in instance fields because the handlers reach them after the
 * method returns, and each call rebuilds them and overwrites those fields.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class RvcFormatoPagoAdjDS extends BaseDataSource{
	
	 /*
	 * tipes de extencion de archivos para realizar la carga de adgunto
	 */
	  final String[] extention={"pdf"};
	
	  /**
	   * These hold the items created in defineReplaceFieldItem so the anonymous handlers can reach
	   * them later.
	   */
	  CcTextItem nombreArchivo;
	  WinModalFileUpload archivo;
	  WinModal winModal;
	  
	  FormItem nombre_adjunto;
	  CcTextItem doc_soporte;
		CcDateItem fecha_soporte;
	  
    public enum Fields
    {
            id,
	    id_formato_pago,
	    nombre_adjunto,descripcion_adjunto,adjunto,
	    usuario_log,fecha_log, doc_soporte, fecha_soporte
	    
    }
    
    private static RvcFormatoPagoAdjDS instance;
    
    /**
     * Lazily creates the shared instance with a null report name and returns the same object
     * afterwards.
     */
    public static RvcFormatoPagoAdjDS getInstance(){
        if (instance == null) {
          instance = new RvcFormatoPagoAdjDS(BaseDataSource.TypeDS.CRUD,"rvc_formato_pago_adj",null);
        }
      return instance;
    } 
    
    public RvcFormatoPagoAdjDS(TypeDS typeDS, String mod_name, String jasper_name) {
            super(typeDS,mod_name,jasper_name);		
    }


    @Override
    public DataSourceField[] defineDataSourceFields() {
            Collection<DataSourceField> fieldsDS=new ArrayList<>();		

	    DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");		
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);

	    f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
	    fieldsDS.add(f);

	    f = new DataSourceField(Fields.nombre_adjunto.toString(), FieldType.TEXT, "nombre_adjunto");	 
	    // Both the id and the attachment type name are flagged as primary key, and the type name
	    // is also required.
	    f.setPrimaryKey(true);
	    f.setRequired(true);
	    fieldsDS.add(f);

	    f = new DataSourceField(Fields.descripcion_adjunto.toString(), FieldType.TEXT, "descripcion_adjunto");	 
	    fieldsDS.add(f);		

	    f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");	 
	    fieldsDS.add(f);
	    
	    // Support number is declared with a length of 20 and a generic title; the form's change
	    // handler retitles the matching edit item by document type.
	    f = new DataSourceField(Fields.doc_soporte.toString(), FieldType.TEXT, "No. Soporte",20); 
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_soporte.toString(), FieldType.DATE, "Fecha Soporte"); 
        fieldsDS.add(f);

            return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
            Collection<ListGridField> fields=new ArrayList<>();

            CellFormat format=new CellFormat();

            // The payment format id is part of the grid but hidden.
            ListGridField f = new ListGridField(Fields.id_formato_pago.toString(), "id_formato_pago", 100);		
            f.setAlign(Alignment.RIGHT);
            f.setHidden(true);
            fields.add(f);

            f = new ListGridField(Fields.nombre_adjunto.toString(), "Tipo Documento", 210);
            f.setAlign(Alignment.LEFT);
            fields.add(f);

            f = new ListGridField(Fields.descripcion_adjunto.toString(), "Nombre Documento");

            fields.add(f);		

            f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 380);

            fields.add(f);	

            f = new ListGridField(Fields.doc_soporte.toString(), "No. Soporte", 180);
            fields.add(f);

            f = new ListGridField(Fields.fecha_soporte.toString(), "Fecha Soporte", 150);
            f.setAlign(Alignment.CENTER);
            fields.add(f);

            return fields.toArray(new ListGridField[]{});
    }

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Integer.parseInt throws NumberFormatException if the property value is not numeric, so
		// these items cannot be built without a numeric "entidad_cliente".
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());		
		
		// The timestamp code is taken once, when the items are built, so every upload made through
		// this set of items shares the same name prefix.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		
		String[] valueMapANM = {"Obligación ANM", "Obligación SGR", "Orden de Pago ANM",
			   "Orden de Pago SGR","Otros"} ;
		
		String[] valueMapSGC = {"Obligación PGN", "Obligación SGR", "Orden de Pago PGN",
			   "Orden de Pago SGR","Documento Soporte Electrónico", "Otros"} ;
		
		// Only the value 2 selects the first list; any other value selects the second, which uses
		// PGN entries and adds "Documento Soporte Electrónico".
		if(aplica_emp == 2){			
		nombre_adjunto = BuilSelectItem.buildSelectItem("nombre_adjunto", "Tipo Documento", valueMapANM, null);
		}else{
		nombre_adjunto = BuilSelectItem.buildSelectItem("nombre_adjunto", "Tipo Documento", valueMapSGC, null);	
		}	
			
		nombre_adjunto.setWidth(200);
		nombre_adjunto.setRequired(true);
		nombre_adjunto.addChangedHandler(new ChangedHandler() {
		 	
			@Override
			public void onChanged(ChangedEvent event) {
				
				// "Obliga" is tested before "Pago". For example, "Obligación SGR" makes the number
				// and date required under obligation titles, "Orden de Pago ANM" gives order
				// titles with both optional, and "Otros" falls back to the generic titles.
				String input = nombre_adjunto.getValue().toString();

				if (input.contains("Obliga")) {
					doc_soporte.setTitle("No. Obligación");
					fecha_soporte.setTitle("Fecha Obligación");
					
					doc_soporte.setRequired(true);
					fecha_soporte.setRequired(true);

				} else if (input.contains("Pago")) {
					doc_soporte.setTitle("No. Orden de Pago");
					fecha_soporte.setTitle("Fecha Orden de Pago");
					doc_soporte.setRequired(false);
					fecha_soporte.setRequired(false);

				} else  {
					doc_soporte.setTitle("No. Soporte");
					fecha_soporte.setTitle("Fecha Soporte");
					doc_soporte.setRequired(false);
					fecha_soporte.setRequired(false);

				}

				// Redrawing makes the new titles and required flags appear at once.
				doc_soporte.redraw();
			    fecha_soporte.redraw();
				
			}
		});
		

		// Kept local because no handler refers to it.
		TextAreaItem descripcion_adjunto = new TextAreaItem("descripcion_adjunto", "Nombre Documento");
		descripcion_adjunto.setColSpan(4);
		descripcion_adjunto.setLeft(4000);
		descripcion_adjunto.setHeight(40);
		descripcion_adjunto.setWidth(600);

		nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);

		// The upload action receives the text item and a name built from the timestamp code
		// followed by " Adjunto_fp ".
		archivo = new WinModalFileUpload("formato_pago_adj",nombreArchivo, nombre_adj + " Adjunto_fp ");

		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		archivo.setValidExtensions(extention);
		// Clicking the text clears the chosen file name and re-enables the modal for another
		// upload.
		nombreArchivo.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo.clearValue();
						// Habilita el modal para una nueva carga
						archivo.habilitarNuevaCarga();
					}

				});
		
		// Binds the upload action to the modal window so the icon below has something to open.
		winModal.setWinModalAcciones(archivo);	

		nombreArchivo.setIcons(new FormItemIcon());
		// The icon is the only way shown here to open the upload window.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				
			}
			
		});
		
		nombreArchivo.setRequired(true);

	
		// campo para número de documento de la obligación 
		doc_soporte = new CcTextItem("doc_soporte","No. Soporte");
		doc_soporte.setWidth(150);
		// Only digit key presses are accepted.
		doc_soporte.setKeyPressFilter("[0-9]");

		
		// Entered as text, with date enforcement off and an empty starting value; clicking it
		// clears any value.
		fecha_soporte = new CcDateItem("fecha_soporte","Fecha Soporte", false);
		fecha_soporte.setRequired(false);
		fecha_soporte.setUseTextField(true);
		fecha_soporte.setEnforceDate(false);
		fecha_soporte.setValue((String) null);
		fecha_soporte.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				fecha_soporte.clearValue();
			}
		});
		
		
		
		// The change handler above uses doc_soporte and fecha_soporte, which are assigned only
		// further down; this works because the handler runs on user changes after this method has
		// returned.
		FormItem[] array = new FormItem[] {nombre_adjunto, descripcion_adjunto,nombreArchivo,doc_soporte,fecha_soporte}; 

		return array;

	}

    
}
