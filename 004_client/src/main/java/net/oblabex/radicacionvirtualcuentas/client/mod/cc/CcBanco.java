/*
 * Bank picker bound to BancoDS, using the QUERY source or its consulta source. It stores id_bn and
 * displays completo.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.BancoDS;

public class CcBanco extends CcBasic {
    private BancoDS consultaDS = BancoDS.getInstance();

    public CcBanco() {
        super(BancoDS.Fields.id_bn.toString(), "Banco");
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField descripcion = new ListGridField(BancoDS.Fields.descripcion.toString());
        // Only the description is listed, yet sorting uses codigo, which is not shown.
        setPickListFields(new ListGridField[]{descripcion});

        setValueField(BancoDS.Fields.id_bn.toString());
        setDisplayField(BancoDS.Fields.completo.toString());
        setSortField(BancoDS.Fields.codigo.toString());

        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
    }
}
