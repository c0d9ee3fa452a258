/*
 * Drives a second commission-selection modal, wired to another set of form accessors.
 * defineCuerpoWinModal builds a filtered checkbox grid over ListaComisionesFormPagoDS into
 * creditoList. eventoAceptar turns the checked rows into a rounded sum stored through _access$800
 * and an encoded string stored through _access$1000, and mirrors the sum into the _access$700
 * field. eventoCancelar zeroes the _access$800 and _access$700 fields and clears the string. Each
 * path calls calcularValores on parent.outer.editDS; cancel always destroys the window, accept
 * only after at least one row is checked.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

/*Esta clase es la que define el WinModal para la selección de comisiones */
class FormatoPagoContratistaEditDSClosure6x1x1 implements WinModalAcciones {
	
        /**
         * Set by defineCuerpoWinModal and null before it; eventoAceptar reads the selection from
         * it, so the body must be built first.
         */
        ListGridSH creditoList;
        /**
         * Its outer gives access to editDS and to idContrato and idContratista, the sources of the
         * fetch criteria.
         */
        final FormatoPagoContratistaEditDS$6$1 parent;
        final WinModal win;
	FormatoPagoContratistaEditDSClosure6x1x1(FormatoPagoContratistaEditDS$6$1  parent, WinModal win) {
            this.parent = parent;
            this.win = win;
        }
	
	public void postDraw() { }
	
	public boolean permiteCancelar() {	
		return true;
	}
	
	//defineCuerpoWinModal retorna el widget que quede en el modal
	public String defineTituloWinModal() {
		return "Selección de Comisiones";
	}
        
	
        @Override
        public void eventoCancelar() {
            // Only a null _access$100 value is set to 0; a value already present survives the
            // cancel.
            if (FormatoPagoContratistaEditDS._access$100(parent.outer.editDS).getValue()==null){
                        FormatoPagoContratistaEditDS._access$100(parent.outer.editDS).setValue(0);
                }
            // The sum and its mirror are set to 0 rather than cleared, while the selection string
            // is cleared, all before the recalculation.
            FormatoPagoContratistaEditDS._access$800(parent.outer.editDS).setValue(0);
            FormatoPagoContratistaEditDS._access$700(parent.outer.editDS).setValue(0);
            FormatoPagoContratistaEditDS._access$1000(parent.outer.editDS).clearValue();
            parent.outer.editDS.calcularValores(); //Hago el recalculo general
            win.getWindow().destroy();
        }
        
         /**
          * Sums valor over all checked rows and encodes them. Example: one checked row with valor
          * 250.6 and other fields a, b, c, d, e yields the sum 251 and the string a;b;c;d;e;250.6,
          * with no @ because there is no second record.
          */
         @Override
        public void eventoAceptar(WinModal winModal) {
                ListGrid list=creditoList.getListGrid();
                String seleccion = "";
                double valor=0;
                boolean first=false;
                String ArroBar="@";
                String concat=";";
                            
                // An empty selection shows a message and returns without touching the form or
                // closing the window.
                if(list.getSelection().length>0){
                    if (FormatoPagoContratistaEditDS._access$100(parent.outer.editDS).getValue()==null){
                        FormatoPagoContratistaEditDS._access$100(parent.outer.editDS).setValue(0);
                    }
                     //Accedo a las comisiones seleccionadas
                    for(ListGridRecord record : list.getSelection()){
                        // The flag makes @ precede every record except the first.
                        if(first){
                            seleccion+=ArroBar;
                        }else{
                            first=true;
                        }
                        // A null or non-numeric valor makes Double.parseDouble throw, and the form
                        // stays unchanged because every write happens after the loop.
                        valor+=Double.parseDouble(record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
                        seleccion += record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString()) + concat;
                        seleccion += record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + concat;
                        seleccion += record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + concat;
                        seleccion += record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + concat;
                        seleccion += record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + concat;
                        seleccion += record.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
                    }
                     // The total is rounded, not each row: 0.4 + 0.4 gives 0.8 and then 1, whereas
                     // rounding each row first would give 0.
                     valor=(double)Math.round(valor);
                    FormatoPagoContratistaEditDS._access$800(parent.outer.editDS).setValue(valor);
                    FormatoPagoContratistaEditDS._access$1000(parent.outer.editDS).setValue(seleccion); //Seteo las comisiones seleccionadas.
                    // The mirror field is cleared before copying, so it ends empty if the
                    // _access$800 value reads back null.
                    FormatoPagoContratistaEditDS._access$700(parent.outer.editDS).clearValue();
                    if (FormatoPagoContratistaEditDS._access$800(parent.outer.editDS).getValue()!=null){
                        FormatoPagoContratistaEditDS._access$700(parent.outer.editDS).setValue(FormatoPagoContratistaEditDS._access$800(parent.outer.editDS).getValue());
                    }
                    parent.outer.editDS.calcularValores(); //Hago el recalculo general
                    win.getWindow().destroy();
                }else{
                    SC.say("Debe seleccionar al menos un registro.");
                }
        }
	
	/**
	 * Criteria take nitocc from valor_mensual and id_formato_pago from valor_contrato. The date
	 * range comes from the _access$400 and _access$500 fields via getValueAsStringOblaBex, along
	 * with the contract and contractor ids.
	 */
	public Canvas defineCuerpoWinModal() {

		Criteria criteria = new Criteria();
                criteria.setAttribute("nitocc", parent.outer.editDS.valor_mensual.getValueAsString());
                criteria.setAttribute("fecha_ini",FormatoPagoContratistaEditDS._access$400(parent.outer.editDS).getValueAsStringOblaBex());
                criteria.setAttribute("fecha_fin",FormatoPagoContratistaEditDS._access$500(parent.outer.editDS).getValueAsStringOblaBex());
                criteria.setAttribute("id_contrato",parent.outer.idContrato.getValueAsString());
                criteria.setAttribute("id_contratista",parent.outer.idContratista.getValueAsString());
                criteria.setAttribute("id_formato_pago",parent.outer.editDS.valor_contrato.getValueAsString());
                
		// The grid is a FormatoPagoContratistaEditDSClosure6x1x1x1 built with this modal as its
		// parent.
		creditoList = new FormatoPagoContratistaEditDSClosure6x1x1x1(this);

		creditoList.setVisibleColJasperButtons( false );//Deshabilito por default los botones de EXCEL y de PDF
		creditoList.setVisibleEXCEL( false );
		
                creditoList.setTituloColJasper( "" );

                creditoList.getListGrid().setDataSource(ListaComisionesFormPagoDS.getInstance());
                creditoList.getListGrid().setShowRecordComponents(true);
		creditoList.getListGrid().setShowRecordComponentsByCell(true);
                creditoList.getListGrid().setHeight("200");
                creditoList.getListGrid().setWidth("770");
                creditoList.getListGrid().setTop("20");
                creditoList.getListGrid().setFields(ListaComisionesFormPagoDS.getInstance().defineListGridFields());
                // Auto fetch is disabled, so the fetchData call with these criteria is the only
                // load.
                creditoList.getListGrid().setAutoFetchData(false);
                creditoList.getListGrid().setCanDrag(true);
                creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                creditoList.getListGrid().fetchData(criteria);
                creditoList.getListGrid().setShowAllRecords(true);
                creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
                // SIMPLE checkbox selection lets several commissions be ticked at once, matching
                // the multi-record loop in eventoAceptar.
                creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
		creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);

		return creditoList.getListGrid();
	}

}
