/*
 * Describes the actividad_ciiu records as a SmartGWT data source. getInstance hands out one shared
 * instance, and that instance builds three parallel definitions from the names in the Fields enum.
 * defineDataSourceFields declares the stored fields with their types, lengths and required flags,
 * and adds a non-negative check on the rate. defineListGridFields lays out the grid columns with
 * their titles, widths and alignment. defineReplaceFieldItem builds the form items and keeps every
 * one of them except the description in instance fields.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAgrupCiiu;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;

/**
 * Modelo que representa la Entidad:
    <ul>
 *      <li>actividad_ciiu</li>
 * </ul>
 */
public class ActividadCiiuDS extends BaseDataSource  {

    //<editor-fold defaultstate="collapsed" desc="Variables">

    private CcAnho id_anhos;
    private CCCiudad id_ciudad;
    private CcAgrupCiiu id_agrup_ciiu;
    private CcTextItem codigo_ciiu;
    private CcTextItem tarifa_por_mil;
    private CcTextItem codigo_agrup;

    //</editor-fold>

    private static ActividadCiiuDS instance = null;

    /**
     * Creates the instance on the first call, with TypeDS.CRUD and "actividad_ciiu" as both module
     * and report name, then returns that same object on every later call. Because the constructor
     * is private, this is the only way to obtain one.
     */
    public static ActividadCiiuDS getInstance() {
        
        if(instance == null) {
            instance = new ActividadCiiuDS(TypeDS.CRUD, "actividad_ciiu", "actividad_ciiu");
        }
        return instance;
    }

    private ActividadCiiuDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;

        Collection<DataSourceField> allFields = new ArrayList<>();

        // This one validator is attached only to tarifa_por_mil. With a minimum of 0, a rate of 0
        // or 9.66 passes, while -1 is rejected.
        FloatRangeValidator decimal = new FloatRangeValidator();
        decimal.setMin(0f);

        // Field names come from the enum constant names, so Fields.id_actividad_ciiu.toString()
        // gives "id_actividad_ciiu". The key is hidden, so it is not shown as a column.
        f = new DataSourceField(Fields.id_actividad_ciiu.toString(), FieldType.INTEGER, "id_actividad_ciiu");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);

        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
        f.setRequired(true);
        allFields.add(f);

        f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad");
        f.setRequired(true);
        allFields.add(f);

        // The fourth argument is the maximum length: 20 characters here and for codigo_agrup, and
        // 2000 for descripcion.
        f = new DataSourceField(Fields.codigo_ciiu.toString(), FieldType.TEXT, "codigo_ciiu", 20);
        f.setRequired(true);
        allFields.add(f);

        f = new DataSourceField(Fields.id_agrup_ciiu.toString(), FieldType.INTEGER, "id_agrup_ciiu");
        f.setRequired(true);
        allFields.add(f);

        f = new DataSourceField(Fields.tarifa_por_mil.toString(), FieldType.FLOAT, "tarifa_por_mil");
        f.setValidators(decimal);
        f.setRequired(true);
        allFields.add(f);

        // codigo_agrup is the only stored text field not marked required.
        f = new DataSourceField(Fields.codigo_agrup.toString(), FieldType.TEXT, "codigo_agrup", 20);
        allFields.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion", 2000);
        f.setRequired(true);
        allFields.add(f);

        return (allFields.toArray(new DataSourceField[]{}));
    }

    @Override
    public ListGridField[] defineListGridFields() {
        ListGridField f;
        CellFormat cellformat = new CellFormat();
        
        Collection<ListGridField> fields = new ArrayList<>();

        // The grid column order is set here and does not follow the data source order. The Año
        // column shows the id_anhos value, 60 pixels wide and centred.
        f = new ListGridField(Fields.id_anhos.toString(), "Año", 60);
        f.setAlign(Alignment.CENTER);
        fields.add(f);        
        
        f = new ListGridField(Fields.ciudad.toString(), "Ciudad", 130);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.codigo_ciiu.toString(), "Código CIIU", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.tarifa_por_mil.toString(), "Tarifa", 80);
        // Rate cells pass through a formatter that CellFormat builds from its MONEY and
        // TOKEN_STRONG formats.
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.actividad.toString(), "Actividad", 130);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Descripción");
        f.setAlign(Alignment.LEFT);
        fields.add(f); 

        f = new ListGridField(Fields.codigo_agrup.toString(), "Código Agrup.", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return (fields.toArray(new ListGridField[]{}));
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Each call creates new items and overwrites the instance fields, so items taken from an
        // earlier call are no longer the ones these fields hold.
        id_anhos = new CcAnho();
        id_ciudad = new CCCiudad();
        id_agrup_ciiu = new CcAgrupCiiu();

        codigo_ciiu = new CcTextItem("codigo_ciiu", "Código Actividad CIIU");
        codigo_ciiu.setWidth(150);
        codigo_ciiu.setTextAlign(Alignment.CENTER);

        tarifa_por_mil = new CcTextItem("tarifa_por_mil", "Tarifa");
        tarifa_por_mil.setMoney(true);
        tarifa_por_mil.setWidth(150);
        tarifa_por_mil.setTextAlign(Alignment.RIGHT);                   
        // The pattern [0-9.] admits only digits and the dot, so "4.14" can be typed but "-" or ","
        // cannot.
        tarifa_por_mil.setKeyPressFilter("[0-9.]");  
        tarifa_por_mil.setOnClickClear(true);
        
        codigo_agrup = new CcTextItem("codigo_agrup", "Código Agrup");
        codigo_agrup.setWidth(150);
        codigo_agrup.setTextAlign(Alignment.CENTER);        

        // Unlike the other items, descripcion is a local variable. It spans four columns, and its
        // limit of 2000 matches the length of its data source field.
        CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
        descripcion.setLength(2000);
        descripcion.setWidth(600);
        descripcion.setHeight(50);
        descripcion.setColSpan(4);

        // The items are returned in this order, which differs from the grid column order.
        FormItem[] array = {
            id_anhos,
            id_ciudad,
            id_agrup_ciiu,
            codigo_ciiu,
            tarifa_por_mil,                              
            codigo_agrup,
            descripcion
        };

        return array;
    }
    
    /**
     * This enum is the single source of field names for all three definitions, so renaming a
     * constant renames the field it maps to. Some entries, such as ciudad and actividad, are used
     * only as grid columns.
     */
    public enum Fields {
        id_actividad_ciiu,
        id_anhos,
        id_ciudad,
        id_agrup_ciiu,
        codigo_ciiu,
        descripcion,
        completo,
        tarifa_por_mil,
        codigo_agrup,
        actividad,
        ciudad
    }
}
