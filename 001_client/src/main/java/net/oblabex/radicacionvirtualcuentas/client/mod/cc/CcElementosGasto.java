/*
 * Builds a budget-use picker over the shared ElementosGastoDS, listing the use code, the spending
 * description and an SGR flag. It stores id_elementos_gasto. Unlike most sibling pickers, it
 * displays the raw codigo_uso rather than a combined text. The data source instance is bound
 * directly whatever its type.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ElementosGastoDS;

public class CcElementosGasto extends CcBasic {

    private ElementosGastoDS rpsDS;

    public CcElementosGasto() {
        super(ElementosGastoDS.Fields.id_elementos_gasto.toString(), "Uso Presupuestal");

        rpsDS = ElementosGastoDS.getInstance();

        // Both branches bind rpsDS itself, so getConsultaDS is not consulted here.
        if (rpsDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(rpsDS);
        } else {
            setOptionDataSource(rpsDS);         
        }

        ListGridField codigo_uso = new ListGridField(ElementosGastoDS.Fields.codigo_uso.toString(), "Codigo",250);
        ListGridField descripcion_gasto = new ListGridField(ElementosGastoDS.Fields.descripcion_gasto.toString(), "Descripción");
        ListGridField sgr = new ListGridField(ElementosGastoDS.Fields.sgr.toString(), "SGR",80);
        codigo_uso.setAlign(Alignment.LEFT);
        descripcion_gasto.setAlign(Alignment.LEFT);
        sgr.setAlign(Alignment.CENTER); 
        // The BOOLEAN type makes the list grid render SGR as a true/false flag instead of raw
        // text.
        sgr.setType(ListGridFieldType.BOOLEAN);
        
        setPickListFields(new ListGridField[]{codigo_uso,descripcion_gasto,sgr});
        setValueField(ElementosGastoDS.Fields.id_elementos_gasto.toString());
        setDisplayField(ElementosGastoDS.Fields.codigo_uso.toString());
        // The 720-pixel list fits the 250 and 80 pixel fixed columns, and the description takes
        // the remaining space.
        setPickListWidth(720);
        setWidth(300);
        setOnClickClear(true);
    }
}
