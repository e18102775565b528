/*
 * Builds a two-tab Swing form that collects sales-order search criteria. The General tab holds
 * text fields, a status combo, salesperson and location-group lookup combos, three date-range
 * pickers and product number/description fields; the Custom tab holds a custom-field panel. The
 * constructor creates and lays out every widget. init then fills the status list, attaches filters
 * to the two lookup combos, names the date ranges and prepares the custom fields for the SO record
 * type, so it should run before the form is shown. Callers read criteria through the getters and
 * preset them through setters whose allowChange flag enables or locks each field.
 */
package com.peldatec.common.swing.so.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.jdc.components.JLookupComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Keeps no search state of its own: every criterion lives in its widget, and each accessor reads
 * or writes that widget directly, so what the user sees is exactly what a getter returns.
 */
public class PnlSOSearchAdvanced extends JPanel {
    //GEN-BEGIN:variables
    private FBTabbedPane jTabbedPane2;
    private JPanel generalPanel1;
    private JLabel jLabel20;
    private JTextField advSearchSONumEdit1;
    private JLabel jLabel22;
    /**
     * Lookup combo whose items are the SO status list loaded in init; getSOStatus and setSOStatus
     * work on the item's int ID rather than its text.
     */
    private JLookupComboBox advSearchStatusCombo1;
    private JLabel jLabel51;
    private JTextField advSearchCustomerEdit1;
    private JLabel jLabel43;
    private JTextField advSearchCustomerPOEdit1;
    private JLabel salesmanLabel1;
    /**
     * Typed lookup combo of user rows; its filter and settings are attached in init, and callers
     * exchange only the selected row's int ID with it.
     */
    private FBComboBox<UserFPORowData> salesmanLookupComboBox1;
    private JLabel lblBillTo1;
    private JTextField txtBillTo1;
    private JLabel locGrpLabel1;
    /**
     * Typed lookup combo of location-group rows, configured in init the same way as the
     * salesperson combo.
     */
    private FBComboBox<LocationGroupRowData> locGrpLookupComboBox1;
    private JLabel lblShipTo1;
    private JTextField txtShipTo1;
    private JTextField advSearchPNumEdit1;
    private JTextField advSearchPDescEdit1;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    /**
     * Each range panel supplies two criteria, read as a from date (getters ending in 1) and a to
     * date (getters ending in 2).
     */
    private PPDateRange dtrIssued;
    private PPDateRange dtrScheduled;
    private PPDateRange dtrFulfilled;
    /**
     * Empty filler in the last grid row that soaks up spare space, so the rows above stay packed
     * at the top of the tab.
     */
    private JPanel pnlSpacer;
    /**
     * Shown as its own Custom tab; it is switched to advanced-search use in the constructor and
     * bound to the SO record type in init.
     */
    private PnlCustomFields customFieldPanel1;
    //GEN-END:variables

    public PnlSOSearchAdvanced() {
        initComponents();
        // Must follow initComponents, because that is where customFieldPanel1 is created; calling
        // it earlier would dereference a null field.
        customFieldPanel1.useInAdvancedSearch();
    }

    public void init(EVEManager eveManager) {
        // The raw status list is converted to default list items before it is handed to the combo,
        // which then rebuilds its entries from that converted list. Its blank default item is set
        // in initComponents.
        ArrayList list = SOStatusConst.getList();
        list = Util.convertToDefaultListItem(list);
        advSearchStatusCombo1.setRefillData(list);

        // Each lookup combo gets a filter object plus the matching row type's settings; until this
        // runs, the combos created in initComponents have no filter or settings attached.
        salesmanLookupComboBox1.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
        locGrpLookupComboBox1.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());

        // Range captions are set here rather than in initComponents, so a range shows no name
        // until init has run.
        dtrScheduled.setLabelName("Scheduled");
        dtrIssued.setLabelName("Issued");
        dtrFulfilled.setLabelName("Fulfilled");

        // Binds the custom fields to the SO record type with the given manager; the first and last
        // arguments are passed as null.
        customFieldPanel1.init(null, RecordTypeConst.SO, eveManager, null);
    }

    public String getSONum() {
        return advSearchSONumEdit1.getText();
    }

    public void setSONum(String soNum, boolean allowChange) {
        advSearchSONumEdit1.setText(soNum);
        advSearchSONumEdit1.setEnabled(allowChange);
    }

    public int getSOStatus() {
        // Returns the ID of the selected status item, not its display text.
        return advSearchStatusCombo1.getSelectedID();
    }
    //======================================================================================================================
    // Getters & Setters

    public void setSOStatus(int soStatusID, boolean allowChange) {
        // Selects the status item by ID and locks the combo when allowChange is false, so a caller
        // can fix a criterion the user may not edit.
        advSearchStatusCombo1.setSelectedID(soStatusID);
        advSearchStatusCombo1.setEnabled(allowChange);
    }

    public String getSOCustomer() {
        return advSearchCustomerEdit1.getText();
    }

    /**
     * Like the other text setters, this writes the text first and then sets the enabled state, so
     * a locked field still shows the preset value.
     */
    public void setSOCustomer(String soCustomer, boolean allowChange) {
        advSearchCustomerEdit1.setText(soCustomer);
        advSearchCustomerEdit1.setEnabled(allowChange);
    }

    public String getSOCustomerPO() {
        return advSearchCustomerPOEdit1.getText();
    }

    public void setSOCustomerPO(String soCustomerPO, boolean allowChange) {
        advSearchCustomerPOEdit1.setText(soCustomerPO);
        advSearchCustomerPOEdit1.setEnabled(allowChange);
    }

    /**
     * Returns the selected user row's ID from the salesperson lookup.
     */
    public int getSOSalesPersion() {
        return salesmanLookupComboBox1.getSelectedID();
    }

    public String getSOBillTo() {
        return txtBillTo1.getText();
    }

    /**
     * Returns the selected location-group row's ID from its lookup.
     */
    public int getSOLocationGroup() {
        return locGrpLookupComboBox1.getSelectedID();
    }

    public String getSOShipTo() {
        return txtShipTo1.getText();
    }

    /**
     * From date of the Scheduled range, exactly as the range panel returns it; the matching to
     * date is returned by getSODateScheduled2 further down.
     */
    public Date getSODateScheduled1() {
        return dtrScheduled.getFromDateNullable();
    }

    public Date getSODateIssued1() {
        return dtrIssued.getFromDateNullable();
    }

    /**
     * To date of the Issued range; together with getSODateIssued1 this gives both ends of the
     * issued window.
     */
    public Date getSODateIssued2() {
        return dtrIssued.getToDateNullable();
    }

    public Date getSODateFulfilled1() {
        return dtrFulfilled.getFromDateNullable();
    }

    /**
     * To date of the Fulfilled range.
     */
    public Date getSODateFulfilled2() {
        return dtrFulfilled.getToDateNullable();
    }

    /**
     * Text of the product-number field in the Containing Product section.
     */
    public String getProductNum() {
        return advSearchPNumEdit1.getText();
    }

    public void setProductNum(String productNum, boolean allowChange) {
        advSearchPNumEdit1.setText(productNum);
        advSearchPNumEdit1.setEnabled(allowChange);
    }

    public String getProductDesc() {
        return advSearchPDescEdit1.getText();
    }

    public void setProductDesc(String productDesc, boolean allowChange) {
        advSearchPDescEdit1.setText(productDesc);
        advSearchPDescEdit1.setEnabled(allowChange);
    }

    /**
     * Selects the salesperson by user ID and sets whether the combo stays editable.
     */
    public void setSOSalesPerson(int soSalesPerson, boolean allowChange) {
        salesmanLookupComboBox1.setSelectedID(soSalesPerson);
        salesmanLookupComboBox1.setEnabled(allowChange);
    }

    public void setSOBillTo(String soBillTo, boolean allowChange) {
        txtBillTo1.setText(soBillTo);
        txtBillTo1.setEnabled(allowChange);
    }

    /**
     * Selects the location group by ID and sets whether the combo stays editable.
     */
    public void setSOLocationGroup(int soLocationGroup, boolean allowChange) {
        locGrpLookupComboBox1.setSelectedID(soLocationGroup);
        locGrpLookupComboBox1.setEnabled(allowChange);
    }

    public void setSOShipTo(String soShipTo, boolean allowChange) {
        txtShipTo1.setText(soShipTo);
        txtShipTo1.setEnabled(allowChange);
    }

    /**
     * The preset is a string passed to the range panel's setNameFilter, not a pair of dates.
     * Enabled state is applied to the whole range panel.
     */
    public void setSODateScheduled(String dateRange, boolean allowChange) {
        dtrScheduled.setNameFilter(dateRange);
        dtrScheduled.setEnabled(allowChange);
    }

    /**
     * To date of the Scheduled range, paired with getSODateScheduled1.
     */
    public Date getSODateScheduled2() {
        return dtrScheduled.getToDateNullable();
    }

    /**
     * Same string-based preset as setSODateScheduled, applied to the Issued range.
     */
    public void setSODateIssued(String dateRange, boolean allowChange) {
        dtrIssued.setNameFilter(dateRange);
        dtrIssued.setEnabled(allowChange);
    }

    /**
     * Same string-based preset, applied to the Fulfilled range.
     */
    public void setSODateFulfilled(String dateRange, boolean allowChange) {
        dtrFulfilled.setNameFilter(dateRange);
        dtrFulfilled.setEnabled(allowChange);
    }

    //======================================================================================================================

    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created before any is configured or added, so the layout code below can
        // refer to any of them in any order.
        jTabbedPane2 = new FBTabbedPane();
        generalPanel1 = new JPanel();
        jLabel20 = new JLabel();
        advSearchSONumEdit1 = new JTextField();
        jLabel22 = new JLabel();
        advSearchStatusCombo1 = new JLookupComboBox();
        jLabel51 = new JLabel();
        advSearchCustomerEdit1 = new JTextField();
        jLabel43 = new JLabel();
        advSearchCustomerPOEdit1 = new JTextField();
        salesmanLabel1 = new JLabel();
        salesmanLookupComboBox1 = new FBComboBox<>();
        lblBillTo1 = new JLabel();
        txtBillTo1 = new JTextField();
        locGrpLabel1 = new JLabel();
        locGrpLookupComboBox1 = new FBComboBox<>();
        lblShipTo1 = new JLabel();
        txtShipTo1 = new JTextField();
        advSearchPNumEdit1 = new JTextField();
        advSearchPDescEdit1 = new JTextField();
        jLabel46 = new JLabel();
        jLabel47 = new JLabel();
        jLabel48 = new JLabel();
        dtrIssued = new PPDateRange();
        dtrScheduled = new PPDateRange();
        dtrFulfilled = new PPDateRange();
        pnlSpacer = new JPanel();
        customFieldPanel1 = new PnlCustomFields();
        //======== this ========
        setName("this");
        // BorderLayout with only the tabbed pane added at CENTER, so the tabs fill the whole
        // panel.
        setLayout(new BorderLayout());

        //======== jTabbedPane2 ========
        jTabbedPane2.setName("jTabbedPane2");

        //======== generalPanel1 ========
        generalPanel1.setName("generalPanel1");
        // The grid puts labels in column 0 and inputs in column 1. Rows 4 and 5 also use columns 2
        // and 3 for Bill To and Ship To, beside Salesperson and Location Group.
        generalPanel1.setLayout(new GridBagLayout());

        //---- jLabel20 ----
        jLabel20.setText("SO Number:");
        jLabel20.setName("jLabel20");
        // The first row uses a top inset of 12 and later rows use 2, leaving a gap only above the
        // first row.
        generalPanel1.add(jLabel20, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 10, 0, 0), 0, 0));

        //---- advSearchSONumEdit1 ----
        advSearchSONumEdit1.setMinimumSize(new Dimension(121, 21));
        // Preferred and minimum sizes of 121x21 fix the starting width; with HORIZONTAL fill the
        // field can still stretch to the column width.
        advSearchSONumEdit1.setPreferredSize(new Dimension(121, 21));
        advSearchSONumEdit1.setName("advSearchSONumEdit1");
        generalPanel1.add(advSearchSONumEdit1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(12, 10, 0, 0), 0, 0));

        //---- jLabel22 ----
        jLabel22.setText("Status:");
        jLabel22.setName("jLabel22");
        generalPanel1.add(jLabel22, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- advSearchStatusCombo1 ----
        advSearchStatusCombo1.setDefaultItemText("");
        advSearchStatusCombo1.setMinimumSize(new Dimension(121, 21));
        advSearchStatusCombo1.setPreferredSize(new Dimension(121, 21));
        advSearchStatusCombo1.setName("advSearchStatusCombo1");
        // The status combo sits in row 1, column 1, under the SO number field, and keeps the same
        // 121x21 size.
        generalPanel1.add(advSearchStatusCombo1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- jLabel51 ----
        jLabel51.setText("Customer:");
        jLabel51.setName("jLabel51");
        generalPanel1.add(jLabel51, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- advSearchCustomerEdit1 ----
        advSearchCustomerEdit1.setMinimumSize(new Dimension(121, 21));
        advSearchCustomerEdit1.setPreferredSize(new Dimension(121, 21));
        advSearchCustomerEdit1.setName("advSearchCustomerEdit1");
        generalPanel1.add(advSearchCustomerEdit1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- jLabel43 ----
        jLabel43.setText("Customer PO:");
        jLabel43.setName("jLabel43");
        generalPanel1.add(jLabel43, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- advSearchCustomerPOEdit1 ----
        advSearchCustomerPOEdit1.setMinimumSize(new Dimension(121, 21));
        advSearchCustomerPOEdit1.setPreferredSize(new Dimension(121, 21));
        advSearchCustomerPOEdit1.setName("advSearchCustomerPOEdit1");
        generalPanel1.add(advSearchCustomerPOEdit1, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- salesmanLabel1 ----
        salesmanLabel1.setText("Salesperson:");
        salesmanLabel1.setName("salesmanLabel1");
        generalPanel1.add(salesmanLabel1, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- salesmanLookupComboBox1 ----
        salesmanLookupComboBox1.setName("salesmanLookupComboBox1");
        // The lookup combos set no size of their own; HORIZONTAL fill stretches them across column
        // 1 and the CENTER anchor only matters vertically.
        generalPanel1.add(salesmanLookupComboBox1, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- lblBillTo1 ----
        lblBillTo1.setText("Bill To:");
        lblBillTo1.setName("lblBillTo1");
        generalPanel1.add(lblBillTo1, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- txtBillTo1 ----
        txtBillTo1.setMinimumSize(new Dimension(121, 21));
        txtBillTo1.setPreferredSize(new Dimension(121, 21));
        txtBillTo1.setName("txtBillTo1");
        // Bill To uses fill NONE, so unlike the column-1 fields it stays at its 121-pixel
        // preferred width.
        generalPanel1.add(txtBillTo1, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- locGrpLabel1 ----
        locGrpLabel1.setText("Location Group:");
        locGrpLabel1.setName("locGrpLabel1");
        generalPanel1.add(locGrpLabel1, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- locGrpLookupComboBox1 ----
        locGrpLookupComboBox1.setName("locGrpLookupComboBox1");
        generalPanel1.add(locGrpLookupComboBox1, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- lblShipTo1 ----
        lblShipTo1.setText("Ship To:");
        lblShipTo1.setName("lblShipTo1");
        generalPanel1.add(lblShipTo1, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- txtShipTo1 ----
        txtShipTo1.setMinimumSize(new Dimension(121, 21));
        txtShipTo1.setPreferredSize(new Dimension(121, 21));
        txtShipTo1.setName("txtShipTo1");
        // Ship To sits in column 3, row 5, directly under Bill To, with the same fixed width.
        generalPanel1.add(txtShipTo1, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

        //---- advSearchPNumEdit1 ----
        advSearchPNumEdit1.setMinimumSize(new Dimension(121, 21));
        advSearchPNumEdit1.setPreferredSize(new Dimension(121, 21));
        advSearchPNumEdit1.setName("advSearchPNumEdit1");
        // Product number spans columns 1 to 3 with a right inset of 10, so it runs the full width
        // of the form.
        generalPanel1.add(advSearchPNumEdit1, new GridBagConstraints(1, 10, 3, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 2, 10), 0, 0));

        //---- advSearchPDescEdit1 ----
        advSearchPDescEdit1.setMinimumSize(new Dimension(121, 21));
        advSearchPDescEdit1.setPreferredSize(new Dimension(121, 21));
        advSearchPDescEdit1.setName("advSearchPDescEdit1");
        // The description field's weighty of 1.0 means it shares leftover vertical space with the
        // spacer row; it does not grow taller because fill is HORIZONTAL.
        generalPanel1.add(advSearchPDescEdit1, new GridBagConstraints(1, 11, 3, 1, 0.0, 1.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(2, 10, 2, 10), 0, 0));

        //---- jLabel46 ----
        jLabel46.setText("Containing Product");
        jLabel46.setName("jLabel46");
        // A top inset of 20 separates the Containing Product heading in row 9 from the date ranges
        // above it.
        generalPanel1.add(jLabel46, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(20, 10, 0, 0), 0, 0));

        //---- jLabel47 ----
        jLabel47.setText("Number:");
        jLabel47.setName("jLabel47");
        // The left inset of 30 indents Number and Description under the Containing Product
        // heading.
        generalPanel1.add(jLabel47, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 30, 0, 0), 0, 0));

        //---- jLabel48 ----
        jLabel48.setText("Description:");
        jLabel48.setName("jLabel48");
        generalPanel1.add(jLabel48, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 30, 2, 0), 0, 0));

        //---- dtrIssued ----
        dtrIssued.setMinimumSize(new Dimension(475, 30));
        dtrIssued.setName("dtrIssued");
        dtrIssued.setPreferredSize(new Dimension(475, 30));
        // Issued is placed in row 7, between Scheduled in row 6 and Fulfilled in row 8. The grid
        // row, not the order of add calls, sets what appears on screen.
        generalPanel1.add(dtrIssued, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 5, 0, 0), 0, 0));

        //---- dtrScheduled ----
        dtrScheduled.setMinimumSize(new Dimension(475, 30));
        dtrScheduled.setName("dtrScheduled");
        dtrScheduled.setPreferredSize(new Dimension(475, 30));
        // The top inset of 22 opens a gap between the Location Group row and the block of three
        // date ranges.
        generalPanel1.add(dtrScheduled, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(22, 5, 0, 0), 0, 0));

        //---- dtrFulfilled ----
        dtrFulfilled.setMinimumSize(new Dimension(475, 30));
        dtrFulfilled.setName("dtrFulfilled");
        dtrFulfilled.setPreferredSize(new Dimension(475, 30));
        // Each range spans all four columns at a fixed 475x30 with fill NONE, so the ranges do not
        // stretch when the form widens.
        generalPanel1.add(dtrFulfilled, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 5, 0, 0), 0, 0));

        //======== pnlSpacer ========
        pnlSpacer.setName("pnlSpacer");
        pnlSpacer.setLayout(new BorderLayout());
        // Weights of 1.0 in both directions plus BOTH fill make this row take most of the spare
        // space. That keeps the fields pinned to the top left instead of centred.
        generalPanel1.add(pnlSpacer, new GridBagConstraints(0, 12, 4, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // General is added first, so it is the tab at index 0.
        jTabbedPane2.addTab("General", generalPanel1);

        //======== customFieldPanel1 ========
        customFieldPanel1.setName("customFieldPanel1");
        // Custom fields get their own tab instead of a grid row, so their number does not change
        // the General layout.
        jTabbedPane2.addTab("Custom", customFieldPanel1);

        // Only component added to this panel; the tabbed pane holds both the General and Custom
        // pages.
        add(jTabbedPane2, BorderLayout.CENTER);
    }//GEN-END:initComponents


}
