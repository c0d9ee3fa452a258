/*
 * Loads the questionnaire form for one contractor on top of a generic form-and-data-source
 * transaction panel. The constructor binds the panel to the contractor-questionnaire data source
 * and turns the filter form's filter button into a "Guardar" button. When the parent marks the
 * item for initialization, actualizarEstadoItem builds a header table from the selected record and
 * fills the hidden ids. It then fetches questionnaire 1 asynchronously, and the callback fills
 * titles and toggles answer fields for up to eight questions. Going back clears the form and
 * resets the action so the load does not repeat, then asks the parent to filter again.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.CuestionarioDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ContratistaCuestionarioDS;

/**
 * The superclass supplies the filter form, buttons, parent link, action state, selected record and
 * header table; this class only configures them and reacts when the action state says to
 * initialize.
 */
public class DetalleCuestionarioContratistaTR extends FormularioDataSourceTR {

	public DetalleCuestionarioContratistaTR() {
		// The same data source singleton is passed here and used again by defineReplaceFieldItem,
		// so the panel and its replacement field items share one definition.
		super(ContratistaCuestionarioDS.getInstance());
		// Configuration runs only after the superclass constructor has returned, since it works
		// through the superclass getters.
		inicializar();
	}

	private void inicializar() {

		setVisibleVolverButton(true);

		getButton3().setVisible(false);

		getButton4().setVisible(true);

		// The filter form holds the whole questionnaire, so it must be visible; the filter button
		// is only relabelled "Guardar" with the ok icon, and its click handling is not changed
		// here.
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		
		setTitulo("Registrar Formato");

	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		// Field items come from the data source singleton, not from this class; the field names
		// read by actualizarEstadoItem, such as id_contratista or titulo_pregunta_1, must be among
		// the form's fields or getField lookups there find nothing.
		return ContratistaCuestionarioDS.getInstance().defineReplaceFieldItem();
	}

	@Override
	public void eventoVolverTransaction() {
		// Errors and values are cleared before leaving, so the next contractor opened does not see
		// the previous answers or validation marks.
		getFilterForm().clearErrors(true);
		getFilterForm().clearValues();
		// Resetting the action to NINGUNA keeps actualizarEstadoItem from loading the
		// questionnaire again, since it acts only on INICIALIZAR.
		setAccionItem(ConstanteItem.NINGUNA);
		// The parent refreshes its own results before the superclass completes the back
		// navigation.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

	// Alimentar Data
	@Override
	public void actualizarEstadoItem() {

		// Work happens only when a parent exists and the action is INICIALIZAR; any other state
		// leaves the form unchanged, and a null selected record is skipped without a message.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) ) {

			if (getRecordItem() != null) {
				// LinkedHashMap keeps insertion order, so the header rows show name, document type
				// and document number in the order they are put.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				map.put("Nombres y Apellidos", getRecordItem().getAttributeAsString("razon_social"));
				map.put("Tipo Documento", getRecordItem().getAttributeAsString("tipo_documento"));
				map.put("Número Documento", getRecordItem().getAttributeAsString("num_doc"));

				// A new HTMLTable of width 1000 replaces the current table before createHtmlHead
				// fills it from the map, with 2 passed as its second argument.
				HTMLTable table = new HTMLTable();
				table.setWidth(1000);
				setTable(table);
				createHtmlHead(map, 2);
				
				// The contractor id comes from the selected record while the questionnaire id is
				// fixed at 1; both are then hidden so they remain form values without being shown.
				getFilterForm().getField("id_contratista").setValue(getRecordItem().getAttributeAsInt("id_contratista"));
				// Cargue el valor del formato 
				getFilterForm().getField("id_cuestionario").setValue(1);	
				getFilterForm().getField("id_contratista").setVisible(false);
				getFilterForm().getField("id_cuestionario").setVisible(false);

				
				// The criteria use the same questionnaire id 1 that was put in the form, so the
				// two values must be changed together.
				Criteria cri2 = new Criteria();
				cri2.addCriteria(CuestionarioDS.Fields.id_cuestionario.toString(), 1);

				// The fetch is asynchronous: actualizarEstadoItem returns before the questions
				// arrive, and everything below runs later in the callback.
				CuestionarioDS.getInstance().fetchData(cri2, new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {

						// Muestro el mensaje de error.
						WinModalError.mostrarMensaje(response, rawData, request);
						// Every response goes to WinModalError before the status check; on any
						// non-success status the callback stops and the form keeps only the header
						// and the hidden ids.
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						Record[] datos = response.getData();

						// Only the first record is used; an empty result shows "Formato No Existe"
						// and leaves every question field, the form title and the layout as they
						// were.
						if (datos.length == 0) {
							SC.say("Formato No Existe");
						} else {
							/// Ponga los datos en el Objeto
							getFilterForm().getField("titulo").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.titulo.toString()));
							// Header text, footer text and question count are copied from the
							// questionnaire record into form fields of the same names.
							getFilterForm().getField("texto_encabezado").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_encabezado.toString()));
							getFilterForm().getField("texto_pie").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pie.toString()));
							getFilterForm().getField("numero_preguntas").setValue(datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()));
							
							// The question count and the eighth observation answer are hidden up
							// front; the question 8 block below sets respuesta_obs_pregunta_8
							// again if that question is reached.
							getFilterForm().getField("numero_preguntas").setVisible(false);
							getFilterForm().getField("respuesta_obs_pregunta_8").setVisible(false);
							
							/// 1
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 1) {
								// Each numbered block runs only when numero_preguntas reaches its
								// number: with numero_preguntas 3, blocks 1 to 3 run and blocks 4
								// to 8 are skipped, so their fields keep their current value and
								// visibility. The question id goes into a hidden field.
								getFilterForm().getField("id_pregunta_1").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_1.toString()));
								getFilterForm().getField("id_pregunta_1").setVisible(false);
								// Both branches set the same title, "1.- " followed by the
								// question text; si_no_pregunta_1 only chooses the hidden answer
								// field: true hides the free-text answer, false hides the yes/no
								// answer.
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_1.toString())) {
									getFilterForm().getField("titulo_pregunta_1").setValue("1.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_1.toString()));
									getFilterForm().getField("respuesta_pregunta_1").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_1").setValue("1.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_1.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_1").setVisible(false);
								}

								// The result of the == test against "1" decides the observation
								// part: when it holds, the observation title gets the observation
								// text and its answer field is shown, otherwise both are hidden.
								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_1.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_1").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_1.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_1").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_1").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_1").setVisible(false);
								}

							}

							/// 2
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 2) {
								// Question 2 repeats the steps of question 1 with its own fields
								// and the prefix "2.- ", so a question text "Plazo" becomes the
								// title "2.- Plazo".
								getFilterForm().getField("id_pregunta_2").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_2.toString()));
								getFilterForm().getField("id_pregunta_2").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_2.toString())) {
									getFilterForm().getField("titulo_pregunta_2").setValue("2.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_2.toString()));
									getFilterForm().getField("respuesta_pregunta_2").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_2").setValue("2.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_2.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_2").setVisible(false);
								}

								// Same observation rule as question 1: the == test against "1" on
								// aplica_obs_pregunta_2 shows or hides both observation fields.
								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_2.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_2").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_2.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_2").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_2").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_2").setVisible(false);
								}

							}

							/// 3
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 3) {
								// Question 3 follows the same pattern, reached only when
								// numero_preguntas is at least 3.
								getFilterForm().getField("id_pregunta_3").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_3.toString()));
								getFilterForm().getField("id_pregunta_3").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_3.toString())) {
									getFilterForm().getField("titulo_pregunta_3").setValue("3.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_3.toString()));
									getFilterForm().getField("respuesta_pregunta_3").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_3").setValue("3.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_3.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_3").setVisible(false);
								}

								// The observation fields of question 3 are shown or hidden by the
								// same == test against "1".
								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_3.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_3").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_3.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_3").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_3").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_3").setVisible(false);
								}

							}

							/// 4
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 4) {
								// Question 4 follows the same pattern; with numero_preguntas 3
								// this block is skipped entirely.
								getFilterForm().getField("id_pregunta_4").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_4.toString()));
								getFilterForm().getField("id_pregunta_4").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_4.toString())) {
									getFilterForm().getField("titulo_pregunta_4").setValue("4.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_4.toString()));
									getFilterForm().getField("respuesta_pregunta_4").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_4").setValue("4.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_4.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_4").setVisible(false);
								}

								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_4.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_4").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_4.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_4").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_4").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_4").setVisible(false);
								}

							}

							/// 5
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 5) {
								// Question 5 follows the same pattern with the prefix "5.- ".
								getFilterForm().getField("id_pregunta_5").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_5.toString()));
								getFilterForm().getField("id_pregunta_5").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_5.toString())) {
									getFilterForm().getField("titulo_pregunta_5").setValue("5.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_5.toString()));
									getFilterForm().getField("respuesta_pregunta_5").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_5").setValue("5.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_5.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_5").setVisible(false);
								}

								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_5.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_5").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_5.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_5").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_5").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_5").setVisible(false);
								}

							}
							
							/// 6
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 6) {
								// Question 6 follows the same pattern with the prefix "6.- ".
								getFilterForm().getField("id_pregunta_6").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_6.toString()));
								getFilterForm().getField("id_pregunta_6").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_6.toString())) {
									getFilterForm().getField("titulo_pregunta_6").setValue("6.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_6.toString()));
									getFilterForm().getField("respuesta_pregunta_6").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_6").setValue("6.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_6.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_6").setVisible(false);
								}

								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_6.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_6").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_6.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_6").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_6").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_6").setVisible(false);
								}

							}
							
							/// 7
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 7) {
								// Question 7 follows the same pattern with the prefix "7.- ".
								getFilterForm().getField("id_pregunta_7").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_7.toString()));
								getFilterForm().getField("id_pregunta_7").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_7.toString())) {
									getFilterForm().getField("titulo_pregunta_7").setValue("7.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_7.toString()));
									getFilterForm().getField("respuesta_pregunta_7").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_7").setValue("7.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_7.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_7").setVisible(false);
								}

								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_7.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_7").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_7.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_7").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_7").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_7").setVisible(false);
								}

							}
							
							/// 8
							if (datos[0].getAttributeAsInt(CuestionarioDS.Fields.numero_preguntas.toString()) >= 8) {
								// Question 8 is the last block, so at most eight questions are
								// filled whatever numero_preguntas holds; a value of 10 still
								// fills only questions 1 to 8.
								getFilterForm().getField("id_pregunta_8").setValue(datos[0].getAttributeAsString(CuestionarioDS.Fields.id_pregunta_8.toString()));
								getFilterForm().getField("id_pregunta_8").setVisible(false);
								if (datos[0].getAttributeAsBoolean(CuestionarioDS.Fields.si_no_pregunta_8.toString())) {
									getFilterForm().getField("titulo_pregunta_8").setValue("8.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_8.toString()));
									getFilterForm().getField("respuesta_pregunta_8").setVisible(false);
								} else {
									getFilterForm().getField("titulo_pregunta_8").setValue("8.- "+datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_pregunta_8.toString()));
									getFilterForm().getField("respuesta_si_no_pregunta_8").setVisible(false);
								}

								// This branch gives respuesta_obs_pregunta_8 its final visibility,
								// overriding the hiding done before the numbered blocks.
								if (datos[0].getAttributeAsString(CuestionarioDS.Fields.aplica_obs_pregunta_8.toString()) == "1") {
									getFilterForm().getField("titulo_obs_pregunta_8").setValue( datos[0].getAttributeAsString(CuestionarioDS.Fields.texto_obs_pregunta_8.toString()));
									getFilterForm().getField("respuesta_obs_pregunta_8").setVisible(true);
								} else {
									getFilterForm().getField("titulo_obs_pregunta_8").setVisible(false);
									getFilterForm().getField("respuesta_obs_pregunta_8").setVisible(false);
								}

							}
							
							// The form is retitled and redrawn only after a non-empty fetch, so
							// the values and visibility changes made above are rendered at once.
							getFilterForm().setTitle("Registro");
							getFilterForm().redraw();
						} // End Else

					}
				});

			}

		}

	}

}
