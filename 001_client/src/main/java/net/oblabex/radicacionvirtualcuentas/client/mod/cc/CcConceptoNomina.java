/*
 * Builds a picker labelled "Deducido" over the shared ConceptoNominaDS, listing code and
 * description. It stores id_concep_nomina, displays completo and sorts by code. A source whose
 * type is not QUERY is read through getConsultaDS.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ConceptoNominaDS;

public class CcConceptoNomina extends CcBasic {

    private ConceptoNominaDS consultaDS;

    public CcConceptoNomina() {
        super(ConceptoNominaDS.Fields.id_concep_nomina.toString(), "Deducido");
        consultaDS = ConceptoNominaDS.getInstance();

        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        // No header titles are passed, so both columns use the titles the list grid gives by
        // default to codigo and descripcion; only the code column has a fixed width of 50.
        ListGridField codigo = new ListGridField(ConceptoNominaDS.Fields.codigo.toString(),50);
        ListGridField descripcion = new ListGridField(ConceptoNominaDS.Fields.descripcion.toString());
        setPickListFields(new ListGridField[]{codigo, descripcion});
        setValueField(ConceptoNominaDS.Fields.id_concep_nomina.toString());
        setDisplayField(ConceptoNominaDS.Fields.completo.toString());
        // Sorting by codigo orders the list by code, not by the completo text shown in the field.
        setSortField(ConceptoNominaDS.Fields.codigo.toString());
        setShowPickerIcon(true);
        setPickListWidth(400);
        setWidth(300);

    }

}
