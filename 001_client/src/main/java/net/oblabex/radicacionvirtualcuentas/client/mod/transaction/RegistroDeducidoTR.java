/*
 * Form that registers a voluntary deduction through DeducidoVoluntarioDS and reuses the inherited
 * filter button as the Guardar action. defineReplaceFieldItem builds the editable items: a payroll
 * concept filtered by the entidad_cliente property, amount fields, and a pdf attachment name item
 * linked to an upload window. actualizarEstadoItem runs when the form is opened from a parent with
 * the INICIALIZAR action and a record. It shows a header taken from the contractor record, copies
 * its id_contratista into a hidden field and resets the attachment. The aplica_descuento selection
 * decides whether the attachment is required.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeducidoVoluntarioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcConceptoNomina;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCuenta;

public class RegistroDeducidoTR extends FormularioDataSourceTR {

	/**
	 * Kept as a field so the changed handler built in defineReplaceFieldItem can read its current
	 * value.
	 */
	private FormItem aplica_descuento;
	/**
	 * Holds the attachment file name; it is cleared and re-enabled whenever aplica_descuento
	 * changes and re-enabled again in actualizarEstadoItem.
	 */
	CcTextItem nombreArchivo_desc;
	/**
	 * Upload action limited to single pdf files; habilitarNuevaCarga is called on it each time the
	 * attachment is reset.
	 */
	private WinModalFileUpload archivo_desc;
	private WinModal winModal_desc;

	public RegistroDeducidoTR() {
		super(DeducidoVoluntarioDS.getInstance());
		inicializar();
	}
	

	private void inicializar() {
		setVisibleVolverButton(true);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
	    setTitulo("Registrar Deducido");
	    
	}
	
	public void actualizarEstadoItem() {
		// Nothing happens unless a parent, the INICIALIZAR action and a parent record are all
		// present.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) && getRecordItem() != null) {
	   
	      //campos para el html:
	      LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	          map.put("Contratista",ContratistaDS.Fields.razon_social.toString());
	          map.put("Documento",ContratistaDS.Fields.num_doc.toString());
	      
	    //poner el cabezote dependiendo de los campos requeridos para el formulario
	      createHtmlHead(map, 1);
	      // The contractor id comes from the parent record and stays among the form values while
	      // its field is hidden.
	      getFilterForm().getField("id_contratista").setValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
	      getFilterForm().getField("id_contratista").setVisible(false);
	      
	      getFilterForm().getField("fecha_crea").setVisible(false);
	      getFilterForm().getField("fecha_anu").setVisible(false);
	      getFilterForm().getField("motivo_anu").setVisible(false);
	      
	      // nombreArchivo_desc and archivo_desc are created in defineReplaceFieldItem, so they
	      // must exist before this reset runs.
	      nombreArchivo_desc.setDisabled(false);
		  archivo_desc.habilitarNuevaCarga();
		    
	    }
	    
	    }
	

	/**
	 * @return Retorna los campos editables de un formulario
	 */
	protected FormItem[] defineReplaceFieldItem() {
		
		String extention[]={"pdf"};
		
		// entidad_cliente must parse as an integer, or parseInt throws NumberFormatException. A
		// value of 1 adds the description filter AFC, and any other number adds LIBRANZA FEINGE,
		// on top of id_tipo_concepto 3.
		int  aplica_emp =  Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		CcConceptoNomina concepto = new CcConceptoNomina();
		concepto.addAttributeFilter("id_tipo_concepto", "3");
		if (aplica_emp==1)
			concepto.addAttributeFilter("descripcion", "AFC");
		else
			concepto.addAttributeFilter("descripcion", "LIBRANZA FEINGE");
		
		
		CcTextItem num_cuotas = new CcTextItem(DeducidoVoluntarioDS.Fields.num_cuotas.toString(), "Número de Cuotas");
		num_cuotas.setWidth(50);
		// Only digit keys are accepted, so signs and decimal points cannot be typed.
		num_cuotas.setKeyPressFilter("[0-9]");
		
		CcTextItem valor_cuota = new CcTextItem(DeducidoVoluntarioDS.Fields.valor_cuota.toString(), "Valor Cuota");
		valor_cuota.setWidth(150);
		valor_cuota.setMoney(true);
		valor_cuota.setValidators(new Validator[] {new IsFloatValidator()});
		valor_cuota.setTextAlign(Alignment.RIGHT);
		valor_cuota.setDefaultValue(0);
		
		CcTextItem porcentaje_cuota = new CcTextItem(DeducidoVoluntarioDS.Fields.porcentaje_cuota.toString(), "Porcentaje Cuota");
		porcentaje_cuota.setWidth(150);
		porcentaje_cuota.setMoney(true);
		porcentaje_cuota.setValidators(new Validator[] {new IsFloatValidator()});
		porcentaje_cuota.setTextAlign(Alignment.RIGHT);
		
		CcMaeTer acreedor = new CcMaeTer();
		acreedor.setWidth(350);
		acreedor.setRequired(true);
		
		CcTextItem total_ded = new CcTextItem(DeducidoVoluntarioDS.Fields.total_deduc.toString(), "Total Deducido");
		total_ded.setWidth(150);
		total_ded.setMoney(true);
		total_ded.setValidators(new Validator[] {new IsFloatValidator()});
		total_ded.setTextAlign(Alignment.RIGHT);
		total_ded.setDefaultValue(0);
		
		// Hidden and defaulting to true, so a new record is submitted as active without the user
		// choosing it.
		BooleanItem estado = new BooleanItem(DeducidoVoluntarioDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Boolean.TRUE);
		estado.setVisible(false);
		
		CcTextItem cuenta_bancaria = new CcTextItem(DeducidoVoluntarioDS.Fields.cuenta_bancaria.toString(), "Cuenta Bancaria");
		cuenta_bancaria.setWidth(150);
		cuenta_bancaria.setKeyPressFilter("[0-9]");
		cuenta_bancaria.setTextAlign(Alignment.RIGHT);
		
		CcTipoCuenta id_ts_tc = new CcTipoCuenta();
		// The name is set explicitly so the account type is submitted under id_ts_tc.
		id_ts_tc.setName("id_ts_tc");
		
		
		// Keys are the strings that are submitted and values the labels shown; "true" is
		// preselected, and nombreArchivo_desc is also set to not required below, so the attachment
		// starts optional.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("true", "Si");
		valueMap.put("false", "No");
		aplica_descuento = BuilSelectItem.buildSelectItemMap("aplica_descuento", "Para descuento?", valueMap, "true");
		aplica_descuento.setWidth(100);
		aplica_descuento.setRequired(true);
		
		nombreArchivo_desc = new CcTextItem(DeducidoVoluntarioDS.Fields.adjunto.toString(), "Adjunto");
		
		// The time code is taken once, when the items are built, so every upload from this form
		// gets the same Adjunto_deducido_ prefix.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = "Adjunto_deducido";
		archivo_desc = new WinModalFileUpload("adj_contratistas", nombreArchivo_desc,nombre_adj + "_" + codigoTimeLog + "_");
		winModal_desc = new WinModal();
		winModal_desc.setHeight(250);
		archivo_desc.setMultiCarga(false);
		winModal_desc.setWinModalAcciones(archivo_desc);
		// The single icon opens the upload window when clicked.
		nombreArchivo_desc.setIcons(new FormItemIcon[] {new FormItemIcon()});
		nombreArchivo_desc.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_desc.iniciarWinModal();
			}
		});
		
		archivo_desc.setValidExtensions(extention);
		// An empty character class matches no key, so the name cannot be typed and changes only
		// through the upload or clearValue.
		nombreArchivo_desc.setKeyPressFilter("[]");
		nombreArchivo_desc.setDisabled(false);
		nombreArchivo_desc.setRequired(false);
		
		// Any change drops the previous attachment and reopens uploading. Choosing "true" leaves
		// the attachment optional, and "false" makes it required.
		aplica_descuento.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				nombreArchivo_desc.clearValue();
				nombreArchivo_desc.setDisabled(false);
				archivo_desc.habilitarNuevaCarga();
				if (aplica_descuento.getValue().equals("true")){
					nombreArchivo_desc.setRequired(false);
				}else{
					nombreArchivo_desc.setRequired(true);
				}
			}
		});
		
		
		FormItem[] array = new FormItem[] {concepto,num_cuotas,valor_cuota,
				porcentaje_cuota,acreedor,total_ded,estado,cuenta_bancaria,
				id_ts_tc,aplica_descuento,nombreArchivo_desc};
		return array;
	}

}
