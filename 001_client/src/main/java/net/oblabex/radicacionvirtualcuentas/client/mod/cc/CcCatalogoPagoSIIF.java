/*
 * Builds a picker over the shared CatalogoPagoSIIFDS that shows the SIIF code, description and SGR
 * columns, stores id_catalogo_pago_siif and displays the completo text. The data source instance
 * is bound directly whatever its type, so getConsultaDS is not used here. Entries are sorted by
 * codigo_siif.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.CatalogoPagoSIIFDS;

public class CcCatalogoPagoSIIF extends CcBasic {

    private CatalogoPagoSIIFDS catalogoPagoSIIFDS;

    public CcCatalogoPagoSIIF() {
        super(CatalogoPagoSIIFDS.Fields.id_catalogo_pago_siif.toString(), "Catalogo Pago SIIF");
        catalogoPagoSIIFDS = CatalogoPagoSIIFDS.getInstance();

        // Both branches pass catalogoPagoSIIFDS itself as the option data source.
        if (catalogoPagoSIIFDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(catalogoPagoSIIFDS);
        } else {
            setOptionDataSource(catalogoPagoSIIFDS);
        }
        ListGridField codigo_siif = new ListGridField(CatalogoPagoSIIFDS.Fields.codigo_siif.toString(), "Código",120);
        ListGridField descripcion = new ListGridField(CatalogoPagoSIIFDS.Fields.descripcion.toString(), "Descripción");
        ListGridField sgr = new ListGridField(CatalogoPagoSIIFDS.Fields.sgr.toString(), "SGR",60);
        
        codigo_siif.setAlign(Alignment.LEFT);
        sgr.setAlign(Alignment.CENTER);
        
        // Code (120 pixels) and SGR (60 pixels) have fixed widths; Descripción takes the rest of
        // the 450-pixel list.
        setPickListFields(new ListGridField[]{codigo_siif,descripcion,sgr});
        setValueField(CatalogoPagoSIIFDS.Fields.id_catalogo_pago_siif.toString());
        setDisplayField(CatalogoPagoSIIFDS.Fields.completo.toString());
        setSortField(CatalogoPagoSIIFDS.Fields.codigo_siif.toString());
        setPickListWidth(450);
        setWidth(300);
        setOnClickClear(true);
    }
}
