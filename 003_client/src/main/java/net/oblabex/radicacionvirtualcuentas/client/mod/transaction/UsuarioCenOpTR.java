/*
 * Screen listing operation centers from CentroOperacionDS, from which the user opens a child
 * transaction that assigns users to the selected center. The constructor registers that child
 * before init configures the buttons. Selecting a row enables the only visible action and stores
 * the record with setRecordItem.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.ingreso.CentroOperacionDS;

public class UsuarioCenOpTR extends FiltroGeneralTR {
    
    /**
     * Child transaction that button 1 opens; it is registered with this screen in the constructor.
     */
    GenericTransaction asignacionUsuCenOp = new AsignacionUsuCenOp();
    
    public UsuarioCenOpTR() {
        super(CentroOperacionDS.getInstance());
        this.addTransaction(asignacionUsuCenOp);
        init();
    }

    private void init() {
        this.setTitulo("Usuarios por Centro Operaci\u00f3n");
        this.getButton1().setTitle("Asignar Usuarios");
        this.getButton1().setWidth(200);
        // Starts disabled because no row is selected yet; cambiaSelectedRecord enables it.
        this.getButton1().setDisabled(true);
        this.getButton1().setIcon("./icon/add.png");
        
        //Ocultar Botones
        this.getButton2().setVisible(false);
        this.getButton3().setVisible(false);
        this.getButton4().setVisible(false);
        this.getPdfButton().setVisible(false);
        this.getExcelButton().setVisible(false);
        this.getJasperButton().setVisible(false);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        // A null record means the selection was cleared, so the action is disabled and the stored
        // record is left unchanged.
        if (record == null) {
            this.getButton1().disable();
        } else {
            this.getButton1().enable();
            this.setRecordItem(record);
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        return null;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton1() {
        invocarHijo(asignacionUsuCenOp);
    }
    
}
