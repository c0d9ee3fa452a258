/*
 * Picker for supervisor support staff bound to ApoyoSupervisorDS, choosing the QUERY source or its
 * consulta source. The pick list shows the document, name and position. The item stores
 * id_apoyo_supervisor, displays the combined completo text and sorts by document number.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ApoyoSupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;

public class CcApoyoSupervisor extends CcBasic {
    private ApoyoSupervisorDS consultaDS = ApoyoSupervisorDS.getInstance();

    public CcApoyoSupervisor() {
        super(ApoyoSupervisorDS.Fields.id_apoyo_supervisor.toString(), "Apoyo al Supervisor");

        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField num_doc = new ListGridField(ApoyoSupervisorDS.Fields.num_doc.toString(), "Documento", 80);
        num_doc.setAlign(Alignment.RIGHT);
        ListGridField razon_soc = new ListGridField(ApoyoSupervisorDS.Fields.razon_soc.toString(), "Nombre");
        // The key comes from SupervisorDS's enum, but only its string name matters. It is matched
        // against the attribute of that name on the support-staff records.
        ListGridField cargo = new ListGridField(SupervisorDS.Fields.cargo.toString(), "Cargo", 150);

        setPickListFields(new ListGridField[]{num_doc, razon_soc, cargo});

        setValueField(ApoyoSupervisorDS.Fields.id_apoyo_supervisor.toString());
        setDisplayField(ApoyoSupervisorDS.Fields.completo.toString());
        setSortField(ApoyoSupervisorDS.Fields.num_doc.toString());

        setShowPickerIcon(true);
        // The pick list is 500 wide, wider than the 300-wide item, so all three columns fit.
        setPickListWidth(500);
        setWidth(300);
        setOnClickClear(true);
    }
}
