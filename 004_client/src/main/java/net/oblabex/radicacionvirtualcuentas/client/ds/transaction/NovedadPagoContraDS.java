/*
 * Describes a contractor's bank-account record for a CRUD data source through its stored fields,
 * the grid columns that show it and the form items that edit it. The grid shows the bank and
 * account type by description, while the form edits their ids through bank and account-type
 * pickers. Two attachment text items are each paired with a WinModalFileUpload shown inside a
 * WinModal. Their handlers read these instance fields rather than locals, so every call to
 * defineReplaceFieldItem replaces the shared items, and handlers from earlier calls then act on
 * the newest ones.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcBanco;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCuenta;

public class NovedadPagoContraDS extends BaseDataSource {

	public enum Fields {
		id_pago_contra, id_contratista, id_bn, tipo_cuenta, num_cuenta, estado, fecha_activacion, fecha_terminacion, adjunto_certif_bancaria, adjunto_aprobacion_supervisor, fecha_log, usuario_log, codigo_bn, descripcion_bn, estado_bn, abreviatura_bn, codigo_ach_bn, completo_bn, descripcion_tc
	};

	/**
	 * Holds the certificate attachment name; it is rebuilt by each defineReplaceFieldItem call and
	 * read by its click and icon handlers.
	 */
	CcTextItem nombreArchivo_certif;
	private WinModalFileUpload archivo_certif;
	private WinModal winModal_certif;

	/**
	 * Same trio as above for the supervisor approval attachment, which is optional in the form,
	 * unlike the certificate.
	 */
	CcTextItem nombreArchivo_aprob;
	private WinModalFileUpload archivo_aprob;
	private WinModal winModal_aprob;

	private static NovedadPagoContraDS instance = null;

	public static NovedadPagoContraDS getInstance() {
		if (instance == null) {
			instance = new NovedadPagoContraDS(TypeDS.CRUD, "novedad_pago_contra", null);
		}
		return instance;
	}

	public NovedadPagoContraDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		{
			DataSourceField f = new DataSourceField(Fields.id_pago_contra.toString(), FieldType.INTEGER,
					"id_pago_contra");
			f.setPrimaryKey(true);
			f.setHidden(true);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER,
					"id_contratista");
			f.setRequired(true);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "id_bn");
			f.setRequired(true);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.tipo_cuenta.toString(), FieldType.INTEGER, "tipo_cuenta");
			f.setRequired(true);
			fieldsDS.add(f);
		}
		{
			// Length 20 matches the form item's setLength(20), so the form and the data source
			// stop at the same count of characters.
			DataSourceField f = new DataSourceField(Fields.num_cuenta.toString(), FieldType.TEXT, "num_cuenta", 20);
			f.setRequired(true);
			fieldsDS.add(f);
		}
		{
			// Boolean with length 1; it is not required here, and the form supplies a default of
			// true.
			DataSourceField f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
			fieldsDS.add(f);
		}
		{
			// The activation and termination dates are hidden and have no form item, so the user
			// never enters them through this form.
			DataSourceField f = new DataSourceField(Fields.fecha_activacion.toString(), FieldType.DATE,
					"fecha_activacion");
			f.setHidden(true);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.fecha_terminacion.toString(), FieldType.DATE,
					"fecha_terminacion");
			f.setHidden(true);
			fieldsDS.add(f);
		}
		{
			// Stores the name shown in nombreArchivo_certif, limited to 200 characters.
			DataSourceField f = new DataSourceField(Fields.adjunto_certif_bancaria.toString(), FieldType.TEXT,
					"adjunto_certif_bancaria", 200);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.adjunto_aprobacion_supervisor.toString(), FieldType.TEXT,
					"adjunto_aprobacion_supervisor", 200);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
			f.setHidden(true);
			fieldsDS.add(f);
		}
		{
			DataSourceField f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20);
			f.setHidden(true);
			fieldsDS.add(f);
		}
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		{
			// codigo_bn, descripcion_bn and descripcion_tc are not declared in
			// defineDataSourceFields; the grid reads them by name, so each record must carry those
			// keys for these columns to fill.
			ListGridField f = new ListGridField(Fields.codigo_bn.toString(), "Cod. Banco", 100);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.descripcion_bn.toString(), "Banco", 230);
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.num_cuenta.toString(), "No. Cuenta", 150);
			f.setAlign(Alignment.RIGHT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.descripcion_tc.toString(), "Tipo Cuenta", 210);
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.estado.toString(), "Activo", 80);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.adjunto_certif_bancaria.toString(), "Adjunto Certif. Bancaria");
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.adjunto_aprobacion_supervisor.toString(),
					"Adjunto Aprob. Supervisor");
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		CcBanco id_bn = new CcBanco();
		
		CcTipoCuenta tipo_cuenta = new CcTipoCuenta();
		// Named tipo_cuenta so that the picker's value maps to that data source field.
		tipo_cuenta.setName("tipo_cuenta");
		
		CcTextItem num_cuenta = new CcTextItem(Fields.num_cuenta.toString(), "No. de Cuenta");
		num_cuenta.setLength(20);
		num_cuenta.setWidth(150);
		// Only digit keys are accepted, so typing "12-3A" enters "123"; setLength keeps the value
		// to 20 characters inside a 150-pixel box.
		num_cuenta.setKeyPressFilter("[0-9]");
		num_cuenta.setTextAlign(Alignment.RIGHT);

		BooleanItem estado = new BooleanItem("estado", "Estado");
		// Starts as true and is disabled, so a new record is marked active and the user cannot
		// switch it off here.
		estado.setDefaultValue(true);
		estado.setDisabled(true);

		nombreArchivo_certif = new CcTextItem(Fields.adjunto_certif_bancaria.toString(), "Adjunto Certif. Bancaria");
		// Required in the form although the data source field is not, so a save through this form
		// needs a certificate name.
		nombreArchivo_certif.setRequired(true);

		// Computed once per call, so both uploads get the same time-based prefix, each followed by
		// its own label; both also receive the "adj_contratistas" argument.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		archivo_certif = new WinModalFileUpload("adj_contratistas", nombreArchivo_certif,
				nombre_adj + " Adjunto Certificado Bancario ");
		winModal_certif = new WinModal();
		winModal_certif.setHeight(250);
		archivo_certif.setMultiCarga(false);
		archivo_certif.setBloquedar_text(false);
		// Clicking the text clears the stored name and calls habilitarNuevaCarga on the matching
		// upload action.
		nombreArchivo_certif.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_certif.clearValue();
				archivo_certif.habilitarNuevaCarga();
			}
		});
		// Links the upload action to its modal. The default FormItemIcon added next places one
		// clickable icon beside the text, and that icon's handler opens the modal with
		// iniciarWinModal.
		winModal_certif.setWinModalAcciones(archivo_certif);
		nombreArchivo_certif.setIcons(new FormItemIcon());
		nombreArchivo_certif.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_certif.iniciarWinModal();
			}
		});

		nombreArchivo_aprob = new CcTextItem(Fields.adjunto_aprobacion_supervisor.toString(),
				"Adjunto Aprob. Supervisor");

		archivo_aprob = new WinModalFileUpload("adj_contratistas", nombreArchivo_aprob,
				nombre_adj + " Adjunto Aprobacion Supervisor ");
		winModal_aprob = new WinModal();
		winModal_aprob.setHeight(250);
		archivo_aprob.setMultiCarga(false);
		archivo_aprob.setBloquedar_text(false);
		// Same clear-then-habilitarNuevaCarga behaviour as the certificate item.
		nombreArchivo_aprob.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_aprob.clearValue();
				archivo_aprob.habilitarNuevaCarga();
			}
		});
		winModal_aprob.setWinModalAcciones(archivo_aprob);
		nombreArchivo_aprob.setIcons(new FormItemIcon());
		nombreArchivo_aprob.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_aprob.iniciarWinModal();
			}
		});

		// The returned order is bank, account type, account number, status, then the two
		// attachments.
		FormItem[] array = { id_bn, tipo_cuenta, num_cuenta, estado, nombreArchivo_certif, nombreArchivo_aprob };
		return array;
	}

}
