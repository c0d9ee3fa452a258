/*
 * Builds a picker over the shared BeneficiarioEstampillaDS that lists document number and name. It
 * stores id_mae_ter and shows the combined completo text in the field. Entries are sorted by
 * num_doc, and a source whose type is not QUERY is read through its getConsultaDS query source.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.BeneficiarioEstampillaDS;

public class CcBeneficiarioEstampilla extends CcBasic {

    private BeneficiarioEstampillaDS consultaDS;

    public CcBeneficiarioEstampilla() {
        super(BeneficiarioEstampillaDS.Fields.id_mae_ter.toString(), "Beneficiario Estampilla");
        consultaDS = BeneficiarioEstampillaDS.getInstance();
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField num_doc = new ListGridField(BeneficiarioEstampillaDS.Fields.num_doc.toString(), "Documento", 80);
        // Right alignment keeps document numbers lined up by their last digit in the 80-pixel
        // column.
        num_doc.setAlign(Alignment.RIGHT);
        ListGridField razon_soc = new ListGridField(BeneficiarioEstampillaDS.Fields.razon_soc.toString(), "Nombre");
        setPickListFields(new ListGridField[]{num_doc, razon_soc});
        // The stored value is the id_mae_ter key, not the document number shown in the list.
        setValueField(BeneficiarioEstampillaDS.Fields.id_mae_ter.toString());
        setDisplayField(BeneficiarioEstampillaDS.Fields.completo.toString());
        setSortField(BeneficiarioEstampillaDS.Fields.num_doc.toString());
        setShowPickerIcon(true);
        setPickListWidth(500);
        // The 500-pixel list is wider than the 300-pixel field, leaving room for the Nombre column
        // next to the document column.
        setWidth(300);
        setOnClickClear(true);
    }

}
