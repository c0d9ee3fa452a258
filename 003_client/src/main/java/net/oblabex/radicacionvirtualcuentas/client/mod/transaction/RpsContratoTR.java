/*
 * Lists the RP records of one contract. It is opened under a parent contract screen. init sets up
 * the buttons, hides the filter form and runs a first fetch. actualizarEstadoItem is then called
 * with the parent's record: it copies that contract's id, number and resource type into the edit
 * form as hidden defaults. It also puts the id into the hidden id_contrato filter and fetches
 * again. cambiaSelectedRecord turns Editar and Eliminar on or off to match the selected row.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RpsContratoDS;

public class RpsContratoTR extends CompoundEditorTR {
	
	/**
	 * Creación de variables globales.
	 * */
	private String titulo = "Registro de RP";
	private CcTextItem id_contrato;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	/**
	 * Constructor
	 * */
	public RpsContratoTR() {
		super(RpsContratoDS.getInstance() );
		init();
	}
	
	/**
	 * Inicializando componentes.
	 * */
	private void init() {
		
		setTitulo(titulo);
		setVisibleVolverButton(true);

		getButton1().setVisible(true);
		getButton1().setTitle("Nuevo");

		getButton2().setVisible(true);
		getButton2().setTitle("Editar");

		getButton3().setTitle("Eliminar");
		getButton3().setVisible(true);

		getButton4().setVisible(false);

		getFiltrarButton().setVisible(true);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		getFilterForm().setVisible(false);
		
		// This first fetch runs before any parent record is known, so id_contrato holds no value
		// yet.
		eventoFiltrarTransaction();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	
	/**
	 * Evento para actualizar el estado.
	 * */
	public void actualizarEstadoItem() {

		// Only acts when a parent exists, the action is INICIALIZAR and a record was passed;
		// otherwise nothing changes.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)
				&& getRecordItem() != null) {
			
			// Keys are header labels and values are ContratoDS field names; LinkedHashMap keeps
			// them in the order they are put.
			LinkedHashMap<String, String> map = new LinkedHashMap<>();
			map.put("Documento", ContratoDS.Fields.num_doc.toString());
			map.put("Contratista", ContratoDS.Fields.razon_social.toString());
			map.put("No Contrato", ContratoDS.Fields.num_contrato.toString());
			map.put("Año", ContratoDS.Fields.id_anhos.toString());

			createHtmlHead(map, 1);
			
			// These defaults make new RP records carry the parent contract's id and number without
			// showing those fields.
			editForm.getField(ContratoDS.Fields.id_contrato.toString()).setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
			editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.num_contrato.toString()).setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.num_contrato.toString()));
			editForm.getField(ContratoDS.Fields.num_contrato.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.tipo_recurso.toString()).setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.tipo_recurso.toString()));
			// Setting the hidden filter item makes the next fetch use this contract's id.
			id_contrato.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_contrato.toString()));
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		
		// With no selection both buttons go off; a selected row whose id_contrato is null leaves
		// them as they were.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
		}else if (record.getAttributeAsString(ContratoDS.Fields.id_contrato.toString()) != null) {
			getButton2().enable();
			getButton3().enable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "Id Contrato");
		id_contrato.setVisible(false);
		
		FormItem[] array = { id_contrato };
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
