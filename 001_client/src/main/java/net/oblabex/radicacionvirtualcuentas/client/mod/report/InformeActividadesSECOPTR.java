/*
 * Builds a filter-and-results screen over contractor payment formats that downloads a PDF SECOP
 * activities report for one selected payment. generarFilterItems creates the filter items and init
 * then configures them and the buttons. eventoFiltrarTransaction runs the search and reveals the
 * grid built in defineAdminGrid. Each row selection passes through cambiaSelectedRecord, which
 * unlocks the download only for rows flagged both estado and aprobado. eventoBoton1 copies
 * identifying fields of the selected row into a Record and sends it to the Jasper service under
 * the report name inf_actividades_secop.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class InformeActividadesSECOPTR extends FiltroGeneralTR
{

  /**
   * Used both as the screen title and as the default value of the hidden nombre_reporte item.
   */
  private String titulo = "Informe de Actividades SECOP";

  private CcTextItem nombre_reporte;
  private CcDateItem fecha_ini;
  private CcDateItem fecha_fin;
  private CcContratista id_contratista;
  private CcContrato id_contrato;
  private CcNumeroPago id_numero_pago;

  private ListGridSH adminGrid;
  private ListGridRecord record;// Registro del detalle de trabajo aprobado.
  private CcTextItem no_radicado;
  /**
   * Hidden item named aprobado that init fixes at 1, so the filter form always carries aprobado =
   * 1 with every search.
   */
  private CcTextItem null_aprobado;

  public InformeActividadesSECOPTR()
  {
    super(FormatoPagoContratistaDS.getInstance(), true);
    init();
  }

  /**
   * Dereferences items that only generarFilterItems assigns, so it must run after that method has
   * built them; otherwise each field here is still null.
   */
  private void init()
  {
    this.setTitulo(this.titulo);
    this.setDrag(true);

    // Button1;
    this.getButton1().setTitle("Descargar Inf. SECOP");
    this.getButton1().setWidth(180);
    // Stays disabled until cambiaSelectedRecord sees a row that qualifies for the report.
    this.getButton1().setDisabled(true);
    this.getButton1().setIcon("./buttons/pdf.png");
    this.getButton2().setVisible(false);
    this.getButton3().setVisible(false);
    this.getButton4().setVisible(false);

    this.nombre_reporte.setVisible(false);
    // Both ends of the payment date range are mandatory, so the filter form fails validation while
    // either is empty.
    this.fecha_ini.setRequired(true);
    this.fecha_fin.setRequired(true);
    this.fecha_ini.updateYearFirstDay();

    // aprobados
    this.null_aprobado.setVisible(false);
    this.null_aprobado.setValue(1);

    // The results area stays hidden until the first search; eventoFiltrarTransaction reveals it.
    this.hideResultadosLayout(null);
  }

  @Override
  public void eventoFiltrarTransaction()
  {
    // The search runs through the parent first, and only then is the results layout shown.
    super.eventoFiltrarTransaction();
    this.showResultadosLayout(null);
  }

  protected void cambiaSelectedRecord(ListGridRecord selectedRecord)
  {
    this.record = selectedRecord;
    // Every button is disabled up front so the state left by the previous row never carries over;
    // they come back only if the new row passes the check below.
    this.getButton1().disable();
    this.getButton2().disable();
    this.getButton3().disable();
 
    if (selectedRecord == null)
    {
      this.getButton1().disable();
      this.getButton2().disable();
      this.getButton3().disable();
      return;
    }

    // Both attributes must be true: a row with estado true but aprobado false leaves all three
    // buttons disabled.
    if (record.getAttributeAsBoolean("estado")
        && record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.aprobado.toString()))
    {
      this.getButton1().enable();
      this.getButton2().enable();
      this.getButton3().enable();
    }
  }

  @Override
  protected FormItem[] generarFilterItems()
  {
    this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
    this.nombre_reporte.setDefaultValue(this.titulo);
    this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
    this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
    // Ties the start and end date items together so the range between them is validated.
    DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);

    this.id_contratista = new CcContratista();

    this.id_contrato = new CcContrato();
    // Restricts the contract picker by the contractor item, so the contracts offered depend on the
    // chosen contractor.
    this.id_contrato.addItemFiltro(this.id_contratista);

    this.id_contratista.addClickHandler(new ClickHandler()
      {
        @Override
        public void onClick(ClickEvent event)
        {
          // Clicking the contractor item clears both it and the dependent contract, so the
          // contract filter never keeps a value chosen under another contractor.
          InformeActividadesSECOPTR.this.id_contratista.clearValue();
          InformeActividadesSECOPTR.this.id_contrato.clearValue();
        }
      });

    this.id_numero_pago = new CcNumeroPago();

    //no radicado
    this.no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
    // Only digits can be typed into the filing number.
    this.no_radicado.setKeyPressFilter("[0-9]");
    this.no_radicado.setWidth(150);
    this.no_radicado.setTextAlign(Alignment.RIGHT);
    this.no_radicado.setOnClickClear(true);

    // Aprobado
    this.null_aprobado = new CcTextItem("aprobado", "null_aprobado");
    this.null_aprobado.setVisible(false);

    FormItem[] items = new FormItem[] { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.id_contratista,
        this.id_contrato, this.no_radicado,this.id_numero_pago, this.null_aprobado };
    return items;
  }

  @Override
  protected FormItem[] filterFechas()
  {
    FormItem[] items = new FormItem[] { this.fecha_ini, this.fecha_fin };
    return items;
  }

  @Override
  protected String defineServicioJasper()
  {
    // No default Jasper service; the only report this screen requests names its service directly
    // in eventoBoton1.
    return null;
  }

  @Override
  protected void eventoBoton1()
  {

    String whereArrayParametros;
    String whereArrayAdjuntosPen;

    // Falla si la propiedad entidad_cliente no es numerica
    Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

    whereArrayParametros = "";
    whereArrayAdjuntosPen = "";
    // Reads from getSelectedRecord, which is only reachable when cambiaSelectedRecord has enabled
    // the button for a qualifying row.
    Record recordInfo = new Record();
    recordInfo.setAttribute(Fields.id_formato_pago.toString(),
        getSelectedRecord().getAttributeAsString(Fields.id_formato_pago.toString()));
    recordInfo.setAttribute(Fields.id_numero_pago.toString(),
        getSelectedRecord().getAttributeAsString(Fields.id_numero_pago.toString()));
    recordInfo.setAttribute(Fields.id_contratista.toString(),
        getSelectedRecord().getAttributeAsString(Fields.id_contratista.toString()));
    recordInfo.setAttribute(Fields.id_contrato.toString(),
            getSelectedRecord().getAttributeAsString(Fields.id_contrato.toString()));

    recordInfo.setAttribute(Fields.num_doc.toString(),
        getSelectedRecord().getAttributeAsString(Fields.num_doc.toString()));
    recordInfo.setAttribute(Fields.razon_social.toString(),
        getSelectedRecord().getAttributeAsString(Fields.razon_social.toString()));
    recordInfo.setAttribute(Fields.num_contrato.toString(),
        getSelectedRecord().getAttributeAsString(Fields.num_contrato.toString()));

    // A null attachment list becomes an empty string, so whereArrayParametros is always set, e.g.
    // to "" when the row has no activity attachments.
    if (getSelectedRecord().getAttributeAsString(Fields.adjuntos_actividades.toString()) != null)
    {
      whereArrayParametros = getSelectedRecord().getAttributeAsString(Fields.adjuntos_actividades.toString());
    }
    recordInfo.setAttribute("whereArrayParametros", whereArrayParametros);

    if (getSelectedRecord().getAttributeAsString(Fields.adjunto_pensionado.toString()) != null)
    {
      // Appends to the empty string, so the result is either "" or exactly the row's
      // adjunto_pensionado value.
      whereArrayAdjuntosPen += getSelectedRecord().getAttributeAsString(Fields.adjunto_pensionado.toString());
    }
    recordInfo.setAttribute("whereArrayAdjuntosPen", whereArrayAdjuntosPen);

    // Requests the inf_actividades_secop report as a PDF, with the Record built above as its
    // parameters.
    jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_actividades_secop", recordInfo);

  }

  @Override
  protected ListGridSH defineAdminGrid()
  {
    ListGridField[] fields;

    int i = 0;
    // The array is sized to exactly the twelve column names that follow; adding a column means
    // enlarging it.
    String[] listFields = new String[12];
    listFields[i++] = "num_doc";
    listFields[i++] = "razon_social";
    listFields[i++] = "num_contrato";
    listFields[i++] = "numero_radicado";
    listFields[i++] = "fecha_contrato";
    listFields[i++] = "rp";
    listFields[i++] = "fecha_ini_pago";
    listFields[i++] = "fecha_fin_pago";
    listFields[i++] = "numero_pago";
    listFields[i++] = "valor_mensual";
    listFields[i++] = "desc_estado_general";
    listFields[i++] = "valor_a_pagar";

    // Turns the column names into grid fields using the datasource's own field definitions.
    fields = FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);

    this.adminGrid = new ListGridSH()
    {
    };

    this.adminGrid.setAdminFields(fields);

    // Fetches up to 500 records per page.
    this.adminGrid.getListGrid().setDataPageSize(500);
    this.adminGrid.setTituloGrilla("Formatos de Pago");

    // Hides the per-row Jasper and Excel controls, leaving button 1 as the only way to get the
    // report.
    this.adminGrid.setVisibleColJasperButtons(false);
    this.adminGrid.setVisibleEXCEL(false);
    this.adminGrid.setTituloColJasper("Inf. Actividades");

    return this.adminGrid;
  }

}
