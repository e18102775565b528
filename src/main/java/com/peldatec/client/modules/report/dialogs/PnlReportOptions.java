/*
 * Edits a user's report preferences on two tabs: each module's default report on one, and report
 * display options on the other (always show the parameter dialog, price/total/cost/qty number
 * patterns and a date format). The EVEManager constructor asks the "Reports" service for every
 * report, keeps the ones the user has a right to, and builds one PPStringReportID row per module.
 * initPanel then copies the current system property values into the shared properties map and
 * selects the matching combo entries. saveData sends the module defaults and waits for the reply,
 * collects the controls into properties, sends them to the "Property" service without waiting, and
 * mirrors them into the JVM system properties.
 */
package com.peldatec.client.modules.report.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.report.ReportDecimalListItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringReportID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.misc.Module;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.misc.FBTabbedPane;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import static com.dortevia.sdk.constants.SystemPropertyConst.REPORTS_ALWAYS_SHOW_PARAM_DIALOG;
import static com.dortevia.sdk.constants.SystemPropertyConst.REPORTS_DATE_FORMAT;
import static com.dortevia.sdk.constants.SystemPropertyConst.REPORTS_DECIMAL_COST;
import static com.dortevia.sdk.constants.SystemPropertyConst.REPORTS_DECIMAL_PRICE;
import static com.dortevia.sdk.constants.SystemPropertyConst.REPORTS_DECIMAL_QTY;
import static com.dortevia.sdk.constants.SystemPropertyConst.REPORTS_DECIMAL_TOTAL;

public class PnlReportOptions extends JPanel {
  private EVEManager eveManager;
  /**
   * Keyed by SystemPropertyConst names. After loadData the always-show entry holds a Boolean and
   * the rest hold pattern strings; after getData every entry holds a String.
   */
  private HashMap<String, Object> properties;
  /**
   * Report id to Report, holding only reports that passed hasRight. Used when building module rows
   * to resolve each module's default report id.
   */
  private Map<Integer, Report> reportMap = new HashMap<>();

  public PnlReportOptions() {
    properties = new HashMap<>();
    initComponents();
  }

  public PnlReportOptions(EVEManager eveManager) {
    // Delegates to the no-argument constructor first so that pnlDefaultReports, the scroll pane
    // and the combos exist before the steps below use them.
    this();

    this.eveManager = eveManager;

    // get list of all reports, check if user has visibility
    EVEvent request = eveManager.createRequest("Reports","getReportSearchList");
    EVEvent response = eveManager.sendAndWait(request);
    // On an exception reply reportMap stays empty, so every module row is later built with a null
    // report.
    if (!response.isMessageException()) {
      List<Report> list = response.getList(KeyConst.REPORT_LIST, Report.class);
      for (Report report : list)
        if (eveManager.getUserCredentials().hasRight(report))
          reportMap.put(report.getId(), report);
    }

    List<Module> moduleList = getModuleList();
    // Replaces the placeholder GridLayout from initComponents with one row per module so the rows
    // stack vertically. With no modules the row count is 0, which GridLayout treats as "as many
    // rows as needed" in one column.
    pnlDefaultReports.setLayout(new GridLayout(moduleList.size(), 1, 0, 0));

    // Needs the filled reportMap and the layout above, so it must stay after both.
    populateDefaultReports(moduleList);

    setSize(500, 200);

    // Scrolls 12 pixels per arrow click instead of the scroll pane's small default step.
    scrSelectReports.getVerticalScrollBar().setUnitIncrement(12);

    // Initialize the decimal combo box values
    cboPriceDecimal.setData(getCurrencyDecimalList());
    cboTotalDecimal.setData(getCurrencyDecimalList());
    cboCostDecimal.setData(getCurrencyDecimalList());
    cboQtyDecimal.setData(getQtyDecimalList());
    cboDateFormat.setData(getDateFormatList());
  }

  public EVEManager getEveManager() {
    return eveManager;
  }

  public JLookupComboBox getCboQtyDecimal() {
    return cboQtyDecimal;
  }

  public JLookupComboBox getCboCostDecimal() {
    return cboCostDecimal;
  }

  public JLookupComboBox getCboPriceDecimal() {
    return cboPriceDecimal;
  }

  public JLookupComboBox getCboTotalDecimal() {
    return cboTotalDecimal;
  }

  public JLookupComboBox getCboDateFormat() {
    return cboDateFormat;
  }

  public HashMap<String, Object> getProperties() {
    return properties;
  }

  /*****************************************************************************************************
   * <p/>
   * Returns a list of List Items for the Currency Decimals combo box
   */
  protected List<ListItem> getCurrencyDecimalList() {
    List<ListItem> decimalList = new ArrayList<>();

    decimalList.add(new ReportDecimalListItem(1, "Never Show Decimals", "$ #,##0"));
    decimalList.add(new ReportDecimalListItem(2, "1 Always", "$ #,##0.0"));
    decimalList.add(new ReportDecimalListItem(3, "1 Optional", "$ #,##0.#"));
    decimalList.add(new ReportDecimalListItem(4, "2 Always", "$ #,##0.00"));
    decimalList.add(new ReportDecimalListItem(5, "2 Optional", "$ #,##0.##"));
    decimalList.add(new ReportDecimalListItem(6, "2 Always - 3 Optional", "$ #,##0.00#"));
    decimalList.add(new ReportDecimalListItem(7, "3 Optional", "$ #,##0.###"));
    decimalList.add(new ReportDecimalListItem(8, "2 Always - 4 Optional", "$ #,##0.00##"));
    decimalList.add(new ReportDecimalListItem(9, "4 Optional", "$ #,##0.####"));
    decimalList.add(new ReportDecimalListItem(10, "2 Always - 5 Optional", "$ #,##0.00###"));
    decimalList.add(new ReportDecimalListItem(11, "5 Optional", "$ #,##0.#####"));

    return decimalList;
  }

  /*****************************************************************************************************
   * <p/>
   * Returns a list of List Items for the Qty fields
   */
  protected List<ListItem> getQtyDecimalList() {
    List<ListItem> qtyDecimalList = new ArrayList<>();

    qtyDecimalList.add(new ReportDecimalListItem(1, "Never Show Decimals", "#,##0"));
    qtyDecimalList.add(new ReportDecimalListItem(2, "1 Always", "#,##0.0"));
    qtyDecimalList.add(new ReportDecimalListItem(3, "1 Optional", "#,##0.#"));
    qtyDecimalList.add(new ReportDecimalListItem(4, "2 Always", "#,##0.00"));
    qtyDecimalList.add(new ReportDecimalListItem(5, "2 Optional", "#,##0.##"));
    qtyDecimalList.add(new ReportDecimalListItem(6, "2 Always - 3 Optional", "#,##0.00#"));
    qtyDecimalList.add(new ReportDecimalListItem(7, "3 Optional", "#,##0.###"));
    qtyDecimalList.add(new ReportDecimalListItem(8, "2 Always - 4 Optional", "#,##0.00##"));
    qtyDecimalList.add(new ReportDecimalListItem(9, "4 Optional", "#,##0.####"));
    qtyDecimalList.add(new ReportDecimalListItem(10, "2 Always - 5 Optional", "#,##0.00###"));
    qtyDecimalList.add(new ReportDecimalListItem(11, "5 Optional", "#,##0.#####"));

    return qtyDecimalList;
  }

  /*****************************************************************************************************
   <p/>
   * Returns a list of List Items for the Date Format combo box
   */
  protected List<ListItem> getDateFormatList() {
    List<ListItem> dateFormatList = new ArrayList<>();

    dateFormatList.add(new ReportDecimalListItem(1, "MM/dd/yyyy", "MM/dd/yyyy"));
    dateFormatList.add(new ReportDecimalListItem(2, "MM-dd-yyyy", "MM-dd-yyyy"));
    dateFormatList.add(new ReportDecimalListItem(3, "MM/dd/yy", "MM/dd/yy"));
    dateFormatList.add(new ReportDecimalListItem(4, "MM-dd-yy", "MM-dd-yy"));
    dateFormatList.add(new ReportDecimalListItem(5, "dd/MM/yyyy", "dd/MM/yyyy"));
    dateFormatList.add(new ReportDecimalListItem(6, "dd-MM-yyyy", "dd-MM-yyyy"));
    dateFormatList.add(new ReportDecimalListItem(7, "dd/MM/yy", "dd/MM/yy"));
    dateFormatList.add(new ReportDecimalListItem(8, "dd-MM-yy", "dd-MM-yy"));

    return dateFormatList;
  }


  /*************************************************************************************************
   * Calls the loadData and setData methods to populate all the components.
   */
  public void initPanel() {
    loadData();
    setData();
  }

  /*************************************************************************************************
   * Saves both the select reports as well as the other parameters.
   */
  public boolean saveData() {
    // save 'Reports - Select Reports' info

    // gather module / default-report info
    List<Module> moduleList = new ArrayList<>();
    // Only PPStringReportID children are collected, in component order, which is the module order
    // used in populateDefaultReports.
    for (Component component : pnlDefaultReports.getComponents()) {
      if (component instanceof PPStringReportID) {
        Module module = ((PPStringReportID)component).getModule();
        moduleList.add(module);
      }
    }

    // save module / default-report info
    EVEvent request = getEveManager().createRequest("Reports", "saveModuleDefaultReports");
    request.addList(KeyConst.MODULE_LIST, moduleList);
    // The module save is sent and waited on, and a failed save returns false before the property
    // save that follows.
    EVEvent response = getEveManager().sendAndWait(request);
    // A failed module save returns before anything in the 'Other' tab is stored or sent.
    if (response.isMessageException())
      return false;

    // save 'Other' info
    if (!getData())
      return false;

    EVEvent propertiesRequest = getEveManager().createRequest("Property", "setProperties");
    propertiesRequest.addObject("propertyList", properties);
    // Fire-and-forget send, so saveData returns true regardless of how the server handles the
    // properties.
    getEveManager().send(propertiesRequest);

    // also set the properties on the client as you go;
    for (Map.Entry<String, Object> e : properties.entrySet())
      if (e.getKey() != null && e.getValue() != null)
        System.setProperty(e.getKey(), (String)e.getValue());

    return true;
  }

  /********************************************************************************************
   * Stores the component values in the properties map.
   */
  protected boolean getData() {
    // Stored as the text "true" or "false", unlike the Boolean that loadData puts under the same
    // key.
    properties.put(REPORTS_ALWAYS_SHOW_PARAM_DIALOG.getName(), Boolean.toString(chkAlwaysShow.isSelected()));

    // An empty selection falls back to a fixed pattern. The currency defaults "$ #,##0.00" match
    // id 4 "2 Always", quantity "#,##0.#####" matches id 11, and the date "MM/dd/yyyy" matches id
    // 1.
    if (cboPriceDecimal.getSelectedValue() == null)
      properties.put(REPORTS_DECIMAL_PRICE.getName(), "$ #,##0.00");
    else
      properties.put(REPORTS_DECIMAL_PRICE.getName(), cboPriceDecimal.getSelectedValue());

    if (cboTotalDecimal.getSelectedValue() == null)
      properties.put(REPORTS_DECIMAL_TOTAL.getName(), "$ #,##0.00");
    else
      properties.put(REPORTS_DECIMAL_TOTAL.getName(), cboTotalDecimal.getSelectedValue());

    if (cboDateFormat.getSelectedValue() == null)
      properties.put(REPORTS_DATE_FORMAT.getName(), "MM/dd/yyyy");
    else
      properties.put(REPORTS_DATE_FORMAT.getName(), cboDateFormat.getSelectedValue());

    if (cboCostDecimal.getSelectedValue() == null)
      properties.put(REPORTS_DECIMAL_COST.getName(), "$ #,##0.00");
    else
      properties.put(REPORTS_DECIMAL_COST.getName(), cboCostDecimal.getSelectedValue());

    if (cboQtyDecimal.getSelectedValue() == null)
      properties.put(REPORTS_DECIMAL_QTY.getName(), "#,##0.#####");
    else
      properties.put(REPORTS_DECIMAL_QTY.getName(), cboQtyDecimal.getSelectedValue());

    return true;
  }

  /**********************************************************************************************
   * Retrieves and caches the current property value.
   */
  private void loadData() {
    // Creates a new map rather than clearing the old one, so a map obtained earlier through
    // getProperties keeps its old entries.
    properties = new HashMap<>();

    // Stored as a Boolean because setData casts this entry straight to Boolean.
    properties.put(REPORTS_ALWAYS_SHOW_PARAM_DIALOG.getName(), REPORTS_ALWAYS_SHOW_PARAM_DIALOG.getBoolean());
    properties.put(REPORTS_DECIMAL_PRICE.getName(), REPORTS_DECIMAL_PRICE.getString());
    properties.put(REPORTS_DECIMAL_TOTAL.getName(), REPORTS_DECIMAL_TOTAL.getString());
    properties.put(REPORTS_DATE_FORMAT.getName(), REPORTS_DATE_FORMAT.getString());
    properties.put(REPORTS_DECIMAL_COST.getName(), REPORTS_DECIMAL_COST.getString());
    properties.put(REPORTS_DECIMAL_QTY.getName(), REPORTS_DECIMAL_QTY.getString());
  }

  /*************************************************************************************************
   * Selects the components based on the current value of the properties for the user.
   */
  protected void setData() {
    // Unboxes the cached Boolean from loadData, so this relies on loadData having run immediately
    // before.
    chkAlwaysShow.setSelected((Boolean)properties.get(REPORTS_ALWAYS_SHOW_PARAM_DIALOG.getName()));

    // One currency list serves price, total and cost because all three combos were loaded with
    // identical entries.
    List<ListItem> priceItemList = getCurrencyDecimalList();
    Object defaultDecimalPrice = properties.get(REPORTS_DECIMAL_PRICE.getName());

    if (defaultDecimalPrice != null) {
      for (ListItem priceItem : priceItemList) {
        // Matching is by exact pattern string. For example, a stored "$ #,##0.##" selects id 5,
        // while a value not in the list leaves the combo's current selection unchanged.
        if (priceItem.getValue().equals(defaultDecimalPrice)) {
          cboPriceDecimal.setSelectedID(priceItem.getID());
          break;
        }
      }
    }

    Object defaultDecimalTotal = properties.get(REPORTS_DECIMAL_TOTAL.getName());

    if (defaultDecimalTotal != null) {
      for (ListItem priceItem : priceItemList) {
        if (priceItem.getValue().equals(defaultDecimalTotal)) {
          cboTotalDecimal.setSelectedID(priceItem.getID());
          break;
        }
      }
    }

    Object defaultDecimalCost = properties.get(REPORTS_DECIMAL_COST.getName());

    if (defaultDecimalCost != null) {
      for (ListItem priceItem : priceItemList) {
        // Every value in the list is distinct, so at most one item can match even though the loop
        // keeps scanning.
        if (priceItem.getValue().equals(defaultDecimalCost))
          cboCostDecimal.setSelectedID(priceItem.getID());
      }
    }

    Object defaultDecimalQty = properties.get(REPORTS_DECIMAL_QTY.getName());

    if (defaultDecimalQty != null) {
      // Quantity patterns have no currency prefix, so they are matched against the quantity list,
      // not the currency list.
      List<ListItem> qtyList = getQtyDecimalList();

      for (ListItem qtyItem : qtyList) {
        if (qtyItem.getValue().equals(defaultDecimalQty))
          cboQtyDecimal.setSelectedID(qtyItem.getID());
      }
    }

    // Cast to String; loadData stores the date format through getString.
    String dateFormat = (String)properties.get(REPORTS_DATE_FORMAT.getName());

    if (dateFormat != null) {
      List<ListItem> dateFormatList = getDateFormatList();

      for (ListItem dateItem : dateFormatList) {
        if (dateItem.getValue().equals(dateFormat))
          cboDateFormat.setSelectedID(dateItem.getID());
      }
    }
  }

  private void populateDefaultReports(List<Module> moduleList) {
    for (Module module : moduleList) {
      // A module whose default report id is missing from reportMap (not visible to the user, or
      // the report fetch failed) gets a null report on its row.
      PPStringReportID reportPanel = new PPStringReportID(module, reportMap.get(Integer.valueOf(module.getDefaultReportId())), false, false);
      pnlDefaultReports.add(reportPanel);
    }
  }

  private List<Module> getModuleList() {
    // Depends on eveManager being set, so this is only called from the EVEManager constructor
    // after the assignment.
    EVEvent request = getEveManager().createRequest("Reports", "getModuleList");
    request.add(KeyConst.MODULE_ONLY, false);
    EVEvent response = getEveManager().sendAndWait(request);
    // On an exception reply an empty list is returned, so the 'Select Reports' tab simply shows no
    // rows.
    if (response.isMessageException())
      return new ArrayList<>();
    else
      return response.getList(KeyConst.MODULE_LIST, Module.class);
  }

  /**
   * Builds a single tabbed pane holding two scrollable tabs. 'Select Reports' shows
   * pnlDefaultReports; 'Other' shows panel1, a two-column grid with labels in column 0 and
   * controls in column 1 across rows 0 to 5.
   */
  private void initComponents() {
    tabbedPane1 = new FBTabbedPane();
    scrSelectReports = new JScrollPane();
    pnlDefaultReports = new JPanel();
    scrOther = new JScrollPane();
    panel1 = new JPanel();
    chkAlwaysShow = new JCheckBox();
    lblPriceDecimal = new JLabel();
    cboPriceDecimal = new JLookupComboBox();
    lblTotalDecimal = new JLabel();
    cboTotalDecimal = new JLookupComboBox();
    lblCostDecimal = new JLabel();
    cboCostDecimal = new JLookupComboBox();
    lblQtyDecimal = new JLabel();
    cboQtyDecimal = new JLookupComboBox();
    lblQtyDecimal2 = new JLabel();
    cboDateFormat = new JLookupComboBox();

    //======== this ========
    setName("this");
    // A one-cell grid whose 1.0 weights let the tabbed pane take all spare space; the 1.0E-4
    // entries are a trailing near-zero column and row.
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
    ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
    ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

    //======== tabbedPane1 ========
    tabbedPane1.setName("tabbedPane1");

    //======== scrSelectReports ========
    scrSelectReports.setName("scrSelectReports");

    //======== pnlDefaultReports ========
    {
      pnlDefaultReports.setName("pnlDefaultReports");
      // Placeholder only; the EVEManager constructor replaces it with a one-column layout sized to
      // the module count.
      pnlDefaultReports.setLayout(new GridLayout());
    }
    scrSelectReports.setViewportView(pnlDefaultReports);
    tabbedPane1.addTab("Select Reports", scrSelectReports);

    //======== scrOther ========
    {
      scrOther.setName("scrOther");

      //======== panel1 ========
      {
        panel1.setName("panel1");
        // Column 1 carries weight 1.0 so the combos stretch with the width. The seventh row's tiny
        // weight takes the leftover height, keeping rows 0 to 5 packed at the top.
        panel1.setLayout(new GridBagLayout());
        ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- chkAlwaysShow ----
        chkAlwaysShow.setText("Always show Customize Reports dialog");
        chkAlwaysShow.setName("chkAlwaysShow");
        // Spans both columns of row 0 so the long checkbox text is not squeezed into the label
        // column.
        panel1.add(chkAlwaysShow, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 0), 0, 0));

        //---- lblPriceDecimal ----
        lblPriceDecimal.setText("Price Decimal Place:");
        lblPriceDecimal.setName("lblPriceDecimal");
        panel1.add(lblPriceDecimal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- cboPriceDecimal ----
        cboPriceDecimal.setName("cboPriceDecimal");
        panel1.add(cboPriceDecimal, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblTotalDecimal ----
        lblTotalDecimal.setText("Total Decimal Place:");
        lblTotalDecimal.setName("lblTotalDecimal");
        panel1.add(lblTotalDecimal, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- cboTotalDecimal ----
        cboTotalDecimal.setName("cboTotalDecimal");
        panel1.add(cboTotalDecimal, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblCostDecimal ----
        lblCostDecimal.setText("Cost Decimal Place:");
        lblCostDecimal.setName("lblCostDecimal");
        panel1.add(lblCostDecimal, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- cboCostDecimal ----
        cboCostDecimal.setName("cboCostDecimal");
        panel1.add(cboCostDecimal, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblQtyDecimal ----
        lblQtyDecimal.setText("Qty Decimal Place:");
        lblQtyDecimal.setName("lblQtyDecimal");
        panel1.add(lblQtyDecimal, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- cboQtyDecimal ----
        cboQtyDecimal.setName("cboQtyDecimal");
        panel1.add(cboQtyDecimal, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblQtyDecimal2 ----
        lblQtyDecimal2.setText("Date Format:");
        lblQtyDecimal2.setName("lblQtyDecimal2");
        // This label sits beside cboDateFormat in row 5. It is the last row, so it has no bottom
        // inset.
        panel1.add(lblQtyDecimal2, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 5), 0, 0));

        //---- cboDateFormat ----
        cboDateFormat.setName("cboDateFormat");
        panel1.add(cboDateFormat, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
      scrOther.setViewportView(panel1);
    }
    tabbedPane1.addTab("Other", scrOther);
    // Fills its cell in both directions; growth comes from the layout's column and row weights,
    // since the constraint weights are 0.0.
    add(tabbedPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  private FBTabbedPane tabbedPane1;
  private JScrollPane scrSelectReports;
  private JPanel pnlDefaultReports;
  private JScrollPane scrOther;
  private JPanel panel1;
  private JCheckBox chkAlwaysShow;
  private JLabel lblPriceDecimal;
  private JLookupComboBox cboPriceDecimal;
  private JLabel lblTotalDecimal;
  private JLookupComboBox cboTotalDecimal;
  private JLabel lblCostDecimal;
  private JLookupComboBox cboCostDecimal;
  private JLabel lblQtyDecimal;
  private JLookupComboBox cboQtyDecimal;
  private JLabel lblQtyDecimal2;
  /**
   * Protected, unlike the other controls, so subclasses can reach the date combo directly as well
   * as through getCboDateFormat.
   */
  protected JLookupComboBox cboDateFormat;
}
