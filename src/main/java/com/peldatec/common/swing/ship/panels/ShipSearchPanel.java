/*
 * Provides a Swing panel for finding and selecting shipping records: a quick criteria strip above
 * a paged result table, plus a modal advanced-search dialog with more filters and a Custom tab.
 * Both the quick and the advanced widgets are registered in init as named filters on the
 * PnlPagedSearch, which runs the query and holds the rows and selection; the selection getters
 * here just delegate to it. The two forms are kept in step by copying values between them when the
 * dialog opens and when its Search runs. The activeSearch flag silences the combo listeners during
 * those programmatic changes. Advanced defaults are saved to and loaded from ClientProperties
 * under keys prefixed with "Shipping:", and init is expected to run before any search because it
 * is where the result panel and its filters are set up.
 */
package com.peldatec.common.swing.ship.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.ship.data.ShipSearchRowData;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.warehouse.ShipSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.jdc.components.JLookupComboBox;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel used for searching via/selecting/scrolling through List of Shipping rows
 *
 * TODO internationalize labels
 */

public class ShipSearchPanel extends javax.swing.JPanel {
    /**
     * Kept from init and passed to the paged search there; nothing else in this class reads it
     * afterwards.
     */
    private EVEManager eveManager;
    /**
     * Gate for the order-type and status combo handlers: while false, their events do not start a
     * search. init, loadDefault and the advanced Search button set it false around programmatic
     * combo updates and back to true afterwards; the text-field ENTER handlers do not check it.
     */
    private boolean activeSearch = true;

    /**
     * Creates new form ShipSearchPanel
     */
    public ShipSearchPanel()
    {
        // Must run first: every widget field is null until initComponents creates it, and the
        // lines below use dlgAdvSearch, pnlAdvCustomFields and btnAdvSearch.
        initComponents();
        // Gives the advanced dialog the parent frame's window icon when such a frame exists;
        // without one the dialog keeps its default icon.
        if(UtilGui.getParentFrame()!=null)
            dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
        // Puts the Custom tab into its advanced-search mode; its values are attached as the
        // CUSTOM_FIELDS filter when the dialog's Search runs.
        pnlAdvCustomFields.useInAdvancedSearch();
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);  // ENTER in the advanced search dialog runs the search.
    }

    /**
     * Initialization of this panel.
     *
     * @param eveManager EVEManager instance to get data from
     * @param moduleName module name passed on to the paged search panel
     */
    public void init(EVEManager eveManager, String moduleName)
    {
        this.eveManager = eveManager;
        // The combo setup below changes selections, which would otherwise reach
        // cboOrderTypeStateChanged or cboStatusActionPerformed and search part-way through setup;
        // the flag is restored at the end of init.
        activeSearch = false;
        JFrame frame = getTopLevelAncestor() instanceof JFrame ? ((JFrame)getTopLevelAncestor()) : new JFrame();

        // Clears each date range's own label, since the dialog puts a separate JLabel to the left
        // of each range.
        pnlScheduledDateRange.setLabelName(null);
        pnlShippedDateRange.setLabelName(null);

        // Sets the Custom tab up for ship records, with the first and last arguments passed as
        // null.
        pnlAdvCustomFields.init(null, RecordTypeConst.SHIP, eveManager, null);

        // Configures the result panel with the ship row settings, the EVEManager, fixed strings
        // for its key and data call, and the caller's moduleName; this runs before any filter is
        // registered on the same panel below.
        pnlShipPagedSearch.init(ShipSearchRowData.getSettings(), this.eveManager, "id", "Shipping", "getShipList", moduleName, "List");

        pnlShipPagedSearch.setAutoResizeColumns(false);


        // Quick filters, read when a search runs with FILTER_TYPE_QUICK: ship number, order
        // number, order type and status from the strip above the table.
        pnlShipPagedSearch.addFilterComponent(KeyConst.SHIP_NUM, txtShipNum, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlShipPagedSearch.addFilterComponent(KeyConst.ORDER_NUM, txtOrderNum, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlShipPagedSearch.addFilterComponent("OrderTypeID", cboOrderType, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlShipPagedSearch.addFilterComponent("ShipStatus", cboStatus, PnlPagedSearch.FILTER_TYPE_QUICK);

        // Advanced filters, read for FILTER_TYPE_ADVANCED. Ship and order number come from the
        // quick fields txtShipNum and txtOrderNum, not from the dialog's txtAdv fields. That is
        // why btnAdvSearchActionPerformed copies the dialog's numbers into the quick fields before
        // it searches.
        pnlShipPagedSearch.addFilterComponent(KeyConst.SHIP_NUM, txtShipNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent(KeyConst.ORDER_NUM, txtOrderNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The "OrderTypeID" and "ShipStatus" keys are registered a second time here against the
        // dialog's combos, so each filter type reads its own widget under the same key.
        pnlShipPagedSearch.addFilterComponent("OrderTypeID", cboAdvOrderType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The dialog's Customer PO/Vendor SO field feeds this filter.
        pnlShipPagedSearch.addFilterComponent("Ship to number", txtAdvShipToOrderNum, PnlPagedSearch.FILTER_TYPE_ADVANCED); //The text in Ship to number field is representing either Vendor SO or Customer PO
        pnlShipPagedSearch.addFilterComponent("ShipStatus", cboAdvStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("carrierID", cboAdvCarrier, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("ShipLocationGroup", cboAdvLocGroup, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("CustomerName", txtAdvCustomer, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("trackingNumber", txtAdvTracking, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // Each date range adds two filters, its from and to components, under a start key and an
        // End key; for example the scheduled range fills ScheduledShipDate and
        // ScheduledShipDateEnd.
        pnlShipPagedSearch.addFilterComponent("ScheduledShipDate", pnlScheduledDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("ScheduledShipDateEnd", pnlScheduledDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("ShipDate", pnlShippedDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent("ShipDateEnd", pnlShippedDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // Product and part fields from the Containing Item box take part in advanced searches, but
        // the save and load default buttons neither store nor restore them.
        pnlShipPagedSearch.addFilterComponent(KeyConst.PRODUCT_NUM, txtAdvItemNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent(KeyConst.PRODUCT_DESCRIPTION, txtAdvItemDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent(KeyConst.PART_NUM, txtAdvPartNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlShipPagedSearch.addFilterComponent(KeyConst.PART_DESCRIPTION, txtAdvPartDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // The quick order type starts on ALL and the quick status on ALL_OPEN, so the first quick
        // search covers every order type and the open shipments. Because activeSearch is false
        // here, these selections do not start a search.
        cboOrderType.init(OrderTypeConst.getReceivingList());
        cboOrderType.setSelectedID(OrderTypeConst.ALL.getId());
        cboStatus.setRefillData(ShipStatusConst.getDefaultListSearch());
        cboStatus.setSelectedID(ShipStatusConst.ALL_OPEN.getId());

        // The dialog combos get the same lists but no selection here; loadDefault or the Reset
        // button sets them, and opening the dialog copies the quick selections in.
        cboAdvOrderType.init(OrderTypeConst.getReceivingList());
        cboAdvStatus.setRefillData(ShipStatusConst.getDefaultListSearch());

        // Carrier and location group combos get their rows through these filters; their selected
        // IDs are what the advanced search and the saved defaults use.
        cboAdvCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        cboAdvLocGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());


        // Re-enables combo-triggered searches once every filter and list is in place.
        activeSearch = true;
    }

    /**
     * This getter and the other selection getters and setters delegate to the paged search panel,
     * which holds the table and its selection.
     */
    public int getSelectedID()
    {
        return pnlShipPagedSearch.getSelectedID();
    }

    /**
     * @return data of the selected rows
     */
    public ArrayList<ShipSearchRowData> getSelectedRowsData() {
        return pnlShipPagedSearch.getSelectedRowsData();
    }

    public int[] getSelectedIDs() {
        return pnlShipPagedSearch.getSelectedIDs();
    }

    public ArrayList<Integer> getSelectedIDList() {
        // Builds a new list on each call by boxing each element of getSelectedIDs in order, so
        // callers can change it without touching the panel.
        ArrayList<Integer> rtn = new ArrayList<Integer>();
        for (int i : pnlShipPagedSearch.getSelectedIDs()) {
            rtn.add(i);
        }
        return rtn;
    }


    public void setSelectedID(int shipID)
    {
        pnlShipPagedSearch.setSelectedID(shipID);
    }

    public void setShipNumFocus()
    {
        // Puts the cursor in the quick ship number field, where ENTER calls executeSearch().
        txtShipNum.requestFocus();
    }

    public String getShipInfo()
    {
        // Reads the ship number of the selected row by going from its row data to the wrapped
        // ShipSearch; a row is expected to be selected.
        ShipSearchRowData rowData = pnlShipPagedSearch.getSelectedRowData();
        ShipSearch shipSearch = rowData.getShip();
        return shipSearch.getShipNum();
    }

    public PnlPagedSearch getPagedSearchPanel()
    {
        // Gives callers the result panel itself for anything this class does not forward.
        return pnlShipPagedSearch;
    }
    public void executeSearch(){
        // Every search started from this class ends with saveGUISettings on the result panel, so
        // the two calls are paired here instead of at each caller.
        pnlShipPagedSearch.executeSearch();
        pnlShipPagedSearch.saveGUISettings();
    }
    /**
     * type picks the filter group: FILTER_TYPE_QUICK for the basic fields, FILTER_TYPE_ADVANCED
     * for the advanced dialog.
     */
    public void executeSearch(int type){
        // Same pairing as executeSearch(), but the caller chooses which filter group is read.
        pnlShipPagedSearch.executeSearch(type);
        pnlShipPagedSearch.saveGUISettings(); 
    }
    private void updateNormSearch()
    {
        // Copies the dialog's order number, order type and status into the quick fields. Setting
        // the quick combos can trigger their handlers, so callers clear activeSearch first; the
        // ship number is copied separately by the advanced Search handler.
        txtOrderNum.setText(txtAdvOrderNum.getText());
        cboOrderType.setSelectedID(cboAdvOrderType.getSelectedID());
        cboStatus.setSelectedID(cboAdvStatus.getSelectedID());
    }
    /**
     * Loads the saved default filters into the 'Advanced Search' form
     * and copies them to the basic search fields.
     */
    public void loadDefault() {
        // Loading sets the dialog combos and then copies them into the quick combos, so searching
        // is held off until both steps are done; this method runs no search itself.
        activeSearch = false;
        btnAdvLoadActionPerformed();
        updateNormSearch();
        activeSearch = true;
    }
    private void cboOrderTypeStateChanged() {
        // Handles every change event of the quick order type combo and searches only while
        // activeSearch is true.
        if (activeSearch) {
            executeSearch();
        }
    }
    private void dbSearchShipMouseClicked(java.awt.event.MouseEvent e) {
        // Hands clicks on the result panel to this panel's own mouse processing, so mouse
        // listeners added to ShipSearchPanel also receive them.
        processMouseEvent(e);
    }
    private void txtOrderNumActionPerformed() {
        // ENTER in the quick order or ship number field searches at once, without checking
        // activeSearch.
        executeSearch();
    }
    private void txtShipNumActionPerformed() {
        executeSearch();
    }
    private void cboStatusActionPerformed() {
        // Uses the same activeSearch check as the order type handler.
        if (activeSearch) {
            executeSearch();
        }
    }

    private void btnAdvancedSearchActionPerformed() {
        // Seeds the dialog from the quick fields so it opens showing the current criteria; the
        // other dialog fields keep whatever they held from the last use, load or reset.
        txtAdvOrderNum.setText(txtOrderNum.getText());
        txtAdvShipNum.setText(txtShipNum.getText());
        cboAdvOrderType.setSelectedID(cboOrderType.getSelectedID());
        cboAdvStatus.setSelectedID(cboStatus.getSelectedID());

        // Centres the dialog over the window holding this panel only when that window is a frame
        // or dialog; otherwise it keeps the position set when it was built. The dialog is
        // application-modal, so setVisible(true) blocks until Search or Cancel hides it.
        if (getTopLevelAncestor() instanceof JFrame || getTopLevelAncestor() instanceof JDialog) {
            dlgAdvSearch.setLocationRelativeTo(getTopLevelAncestor());
        }
        dlgAdvSearch.setVisible(true);
    }

    private String getModuleNameWithColon() {
        // Prefix for each general saved-default key; for example "Shipping:" plus "CustomerName"
        // gives "Shipping:CustomerName".
        return "Shipping:";
    }

    private void btnAdvSaveActionPerformed() {
        // Stores the dialog's general fields as client properties, then the Custom tab's defaults,
        // and then writes the property set with saveProperties. Order type and status are stored
        // by their displayed text, which btnAdvLoadActionPerformed turns back into selections.
        ClientProperties.setProperty(getModuleNameWithColon() + KeyConst.ORDER_NUM.getString(), txtAdvOrderNum.getText());
        ClientProperties.setProperty(getModuleNameWithColon() + KeyConst.SHIP_NUM.getString(), txtAdvShipNum.getText());
        ClientProperties.setProperty(getModuleNameWithColon() + "OrderType", cboAdvOrderType.getText());
        ClientProperties.setProperty(getModuleNameWithColon() + "Ship to number", txtAdvShipToOrderNum.getText());
        ClientProperties.setProperty(getModuleNameWithColon() + "ShipStatus", cboAdvStatus.getText());
        // Carrier and location group are stored as decimal ID strings; for example, ID 12 is
        // stored as "12".
        ClientProperties.setProperty(getModuleNameWithColon() + "carrierID", Integer.toString(cboAdvCarrier.getSelectedID()));
        ClientProperties.setProperty(getModuleNameWithColon() + "ShipLocationGroup", Integer.toString(cboAdvLocGroup.getSelectedID()));
        ClientProperties.setProperty(getModuleNameWithColon() + "CustomerName", txtAdvCustomer.getText());
        ClientProperties.setProperty(getModuleNameWithColon() + "trackingNumber", txtAdvTracking.getText());
        // Date ranges are stored by their named filter, not by concrete dates.
        ClientProperties.setProperty(getModuleNameWithColon() + "ScheduledShipDate", pnlScheduledDateRange.getNameFilter());
        ClientProperties.setProperty(getModuleNameWithColon() + "ShipDate", pnlShippedDateRange.getNameFilter());


        pnlAdvCustomFields.saveAdvancedSearchDefaults("Shipping");
        ClientProperties.saveProperties();
    }

    private void btnAdvResetActionPerformed() {
        // Clears the dialog only; the quick fields and the results change at the next dialog
        // Search.
        txtAdvOrderNum.setText("");
        txtAdvShipNum.setText("");
        // Order type goes to ID 0, while status returns to ALL_OPEN by name, which matches the
        // status default used when loading.
        cboAdvOrderType.setSelectedID(0);
        txtAdvShipToOrderNum.setText("");
        loadString(cboAdvStatus, ShipStatusConst.ALL_OPEN.getName());

        // -1 is the same value btnAdvLoadActionPerformed uses when no carrier or location group ID
        // has been saved.
        cboAdvCarrier.setSelectedID(-1);
        cboAdvLocGroup.setSelectedID(-1);

        txtAdvCustomer.setText("");
        txtAdvTracking.setText("");

        // Both date ranges go back to the "All" named filter.
        pnlScheduledDateRange.setNameFilter("All");
        pnlShippedDateRange.setNameFilter("All");

        txtAdvPartNum.setText("");
        txtAdvPartDesc.setText("");
        txtAdvItemDesc.setText("");
        txtAdvItemNum.setText("");

        // Custom tab values are cleared as well.
        pnlAdvCustomFields.clearData();

    }
    private void loadString(JLookupComboBox tool, String value) {
        // Selects a lookup combo entry by its text and puts the same text in the editor; a null or
        // empty value instead clears both the text and the selection. For example, a stored status
        // of "" clears cboAdvStatus instead of looking for an entry with empty text.
        if (value != null && value.length() > 0) {
            tool.setSelectedItemByText(value);
            tool.setText(value);
        } else {
            tool.setText("");
            tool.setSelectedValue(null);
        }
    }

    private void btnAdvLoadActionPerformed() {
        // Fills the dialog from saved client properties, with a default for each missing key:
        // empty text, ALL for order type, ALL_OPEN for status and -1 for carrier and location
        // group. It only fills widgets; searching is left to the dialog's Search button or, for
        // loadDefault, to the caller.
        txtAdvOrderNum.setText(ClientProperties.getProperty(getModuleNameWithColon() + KeyConst.ORDER_NUM.getString(), ""));
        txtAdvShipNum.setText(ClientProperties.getProperty(getModuleNameWithColon() + KeyConst.SHIP_NUM.getString(), ""));

        String orderTypeName = ClientProperties.getProperty(getModuleNameWithColon() + "OrderType", OrderTypeConst.ALL.getName());
        // Maps the stored order type name back to a constant; when getConstant returns null for a
        // name it does not know, the selection falls back to ALL.
        OrderTypeConst orderTypeConst = OrderTypeConst.getConstant(orderTypeName);
        if (orderTypeConst != null) {
            cboAdvOrderType.setSelectedID(orderTypeConst.getId());
        } else {
            cboAdvOrderType.setSelectedID(OrderTypeConst.ALL.getId());
        }


        txtAdvShipToOrderNum.setText(ClientProperties.getProperty(getModuleNameWithColon() + "Ship to number", ""));
        loadString(cboAdvStatus, ClientProperties.getProperty(getModuleNameWithColon() + "ShipStatus", ShipStatusConst.ALL_OPEN.getName()));

        // The stored ID must parse as an integer; any other text makes Integer.parseInt throw
        // NumberFormatException, and the fields after it are then not loaded.
        cboAdvCarrier.setSelectedID(Integer.parseInt(ClientProperties.getProperty(getModuleNameWithColon() + "carrierID", "-1")));
        cboAdvLocGroup.setSelectedID(Integer.parseInt(ClientProperties.getProperty(getModuleNameWithColon() + "ShipLocationGroup", "-1")));

        txtAdvCustomer.setText(ClientProperties.getProperty(getModuleNameWithColon() + "CustomerName", ""));
        txtAdvTracking.setText(ClientProperties.getProperty(getModuleNameWithColon() + "trackingNumber", ""));

        // Missing date range keys are passed to setNameFilter as empty strings.
        pnlScheduledDateRange.setNameFilter(ClientProperties.getProperty(getModuleNameWithColon() + "ScheduledShipDate", ""));
        pnlShippedDateRange.setNameFilter(ClientProperties.getProperty(getModuleNameWithColon() + "ShipDate", ""));

        // Custom tab defaults are read under the same "Shipping" module name they were saved with.
        pnlAdvCustomFields.loadAdvancedSearchDefaults("Shipping");
    }

    private void btnAdvSearchActionPerformed() {
        // activeSearch is cleared first because updateNormSearch changes the quick combos, which
        // would otherwise each start a search of their own. The ship and order numbers must reach
        // the quick fields because the advanced filter group reads them there.
        activeSearch = false;
        updateNormSearch();
        txtShipNum.setText(txtAdvShipNum.getText());
        // The Custom tab's current values are attached as the CUSTOM_FIELDS filter just before
        // searching, so the search uses what is in the dialog at the moment of the click.
        pnlShipPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, pnlAdvCustomFields.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        activeSearch = true;
        // Hiding the dialog ends its modal wait and returns control to
        // btnAdvancedSearchActionPerformed.
        dlgAdvSearch.setVisible(false);
    }

    private void btnAdvCancelActionPerformed() {
        // Closes without copying anything back; edits stay in the dialog for the next opening,
        // except the four fields reseeded from the quick strip.
        dlgAdvSearch.setVisible(false);
    }

    private void btnSearchActionPerformed() {
        // The quick Search button names the quick filter group explicitly, unlike the ENTER
        // handlers and combo handlers, which call executeSearch() without a type.
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every widget, lays out the quick strip and result panel on this panel, and
        // assembles the advanced dialog; the combos are created empty here and init fills them.
        pnlSearch = new javax.swing.JPanel();
        pnlCriteria = new javax.swing.JPanel();
        JLabel lblShipNum = new javax.swing.JLabel();
        txtShipNum = new com.dortevia.gui.textfield.FBTextField();
        JLabel lblOrderNum = new javax.swing.JLabel();
        txtOrderNum = new com.dortevia.gui.textfield.FBTextField();
        cboOrderType = new com.dortevia.gui.combobox.FBConstComboBox<OrderTypeConst>();
        JLabel lblStatus = new javax.swing.JLabel();
        cboStatus = new JLookupComboBox();
        pnlButtons = new javax.swing.JPanel();
        hSpacer1 = new javax.swing.JPanel(null);
        btnSearch = new JButton();
        btnAdvancedSearch = new JButton();
        // Result panel subclass that turns each fetched ShipSearch into a ShipSearchRowData,
        // keeping the list order; an empty list gives an empty list of rows.
        pnlShipPagedSearch = new PnlPagedSearch<ShipSearchRowData, ShipSearch>() {
            @Override
            protected ArrayList<ShipSearchRowData> getRowData(ArrayList<ShipSearch> dataList) {
                ArrayList<ShipSearchRowData> list = new ArrayList<ShipSearchRowData>();
                for (ShipSearch data : dataList) {
                    ShipSearchRowData row = new ShipSearchRowData(data);
                    list.add(row);
                }
                return list;
            }
        }
        ;
        dlgAdvSearch = new JDialog();
        tabAdvSearch = new FBTabbedPane();
        pnlAdvGeneral = new JPanel();
        lblAdvShipNum = new JLabel();
        txtAdvShipNum = new FBTextField();
        lblAdvOrderNum = new JLabel();
        txtAdvOrderNum = new FBTextField();
        lblAdvOrderType = new JLabel();
        cboAdvOrderType = new FBConstComboBox<OrderTypeConst>();
        lblAdvShipToOrderNum = new JLabel();
        txtAdvShipToOrderNum = new FBTextField();
        lblAdvStatus = new JLabel();
        cboAdvStatus = new JLookupComboBox();
        lblAdvCarrier = new JLabel();
        cboAdvCarrier = new FBComboBox<CarrierRowData>();
        lblAdvLocGroup = new JLabel();
        cboAdvLocGroup = new FBComboBox<LocationGroupRowData>();
        lblAdvCustomer = new JLabel();
        txtAdvCustomer = new FBTextField();
        lblAdvTracking = new JLabel();
        txtAdvTracking = new FBTextField();
        lblAdvDateScheduled = new JLabel();
        pnlScheduledDateRange = new PPDateRange();
        lblAdvDateShipped = new JLabel();
        pnlShippedDateRange = new PPDateRange();
        pnlContainingItem = new IconTitleBorderPanel();
        lblAdvItemNum = new JLabel();
        txtAdvItemNum = new FBTextField();
        lblAdvItemDesc = new JLabel();
        txtAdvItemDesc = new FBTextField();
        lblAdvPartNum = new JLabel();
        txtAdvPartNum = new FBTextField();
        lblAdvPartDesc = new JLabel();
        txtAdvPartDesc = new FBTextField();
        pnlAdvCustomFields = new PnlCustomFields();
        tbrAdvItems = new FBSideToolbar();
        btnAdvSave = new FBSideToolbarButton();
        btnAdvReset = new FBSideToolbarButton();
        btnAdvLoad = new FBSideToolbarButton();
        pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        btnAdvCancel = new JButton();

            setName("this"); /* NOI18N */
            // BorderLayout: the criteria and buttons go NORTH and the result panel CENTER, so the
            // results take all remaining space.
            setLayout(new java.awt.BorderLayout());

            pnlSearch.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
            pnlSearch.setName("pnlSearch"); /* NOI18N */
            pnlSearch.setLayout(new java.awt.BorderLayout(5, 5));

            pnlCriteria.setName("pnlCriteria"); /* NOI18N */
            pnlCriteria.setLayout(new java.awt.GridBagLayout());

            ((java.awt.GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((java.awt.GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
            ((java.awt.GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
            ((java.awt.GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

            // Quick criteria grid: labels in column 0 and fields in column 1, which carries the
            // only real weight and so takes the extra width; column 2 holds the order type combo.
            lblShipNum.setText("Ship Num:");
            lblShipNum.setName("lblShipNum"); /* NOI18N */
            pnlCriteria.add(lblShipNum, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 2, 2), 0, 0));

            // Ship number entry is limited to 35 characters, the same limit as the dialog's ship
            // number field.
            txtShipNum.setMaxCharacters(35);
            txtShipNum.setName("txtShipNum"); /* NOI18N */
            txtShipNum.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    txtShipNumActionPerformed();
                }
            });
            // Spans columns 1 and 2 (gridwidth 2), so it is as wide as the order number field and
            // the order type combo together.
            pnlCriteria.add(txtShipNum, new java.awt.GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 2, 0), 0, 0));

            lblOrderNum.setText("Order Num:");
            lblOrderNum.setName("lblOrderNum"); /* NOI18N */
            pnlCriteria.add(lblOrderNum, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 2, 2), 0, 0));

            txtOrderNum.setName("txtOrderNum"); /* NOI18N */
            txtOrderNum.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    txtOrderNumActionPerformed();
                }
            });
            pnlCriteria.add(txtOrderNum, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 2, 2), 0, 0));

            // The combo's 50 by 22 preferred and minimum size sets the width of column 2, which
            // has no weight of its own.
            cboOrderType.setPreferredSize(new java.awt.Dimension(50, 22));
            cboOrderType.setMinimumSize(new java.awt.Dimension(50, 22));
            cboOrderType.setName("cboOrderType"); /* NOI18N */
            cboOrderType.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    cboOrderTypeStateChanged();
                }
            });
            pnlCriteria.add(cboOrderType, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 2, 0), 0, 0));

            lblStatus.setText("Status:");
            lblStatus.setName("lblStatus"); /* NOI18N */
            pnlCriteria.add(lblStatus, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 2), 0, 0));

            cboStatus.setDefaultItemText("");
            cboStatus.setName("cboStatus"); /* NOI18N */
            cboStatus.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    cboStatusActionPerformed();
                }
            });
            // Status also spans columns 1 and 2, lining up with the ship number field above.
            pnlCriteria.add(cboStatus, new java.awt.GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

            pnlSearch.add(pnlCriteria, java.awt.BorderLayout.CENTER);

            pnlButtons.setName("pnlButtons"); /* NOI18N */
            pnlButtons.setLayout(new java.awt.GridBagLayout());

            ((java.awt.GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((java.awt.GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
            ((java.awt.GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
            ((java.awt.GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            // The spacer sits in the weighted column 0 and pushes the two buttons to the right
            // edge.
            hSpacer1.setName("hSpacer1"); /* NOI18N */
            pnlButtons.add(hSpacer1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

            btnSearch.setMnemonic('r');
            btnSearch.setText("Search");
            btnSearch.setToolTipText("Execute a search for Sales Orders.");
            btnSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
            btnSearch.setName("ShipSearchSearchbtn"); /* NOI18N */
            btnSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnSearchActionPerformed();
                }
            });
            pnlButtons.add(btnSearch, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

            btnAdvancedSearch.setMnemonic('v');
            btnAdvancedSearch.setText("Advanced Search...");
            btnAdvancedSearch.setToolTipText("Perform search with additional parameters.");
            btnAdvancedSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
            btnAdvancedSearch.setName("ShipSearchAdvancedSearchbtn"); /* NOI18N */
            btnAdvancedSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnAdvancedSearchActionPerformed();
                }
            });
            pnlButtons.add(btnAdvancedSearch, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

            pnlSearch.add(pnlButtons, java.awt.BorderLayout.SOUTH);

            add(pnlSearch, java.awt.BorderLayout.NORTH);

            pnlShipPagedSearch.setMinimumSize(new java.awt.Dimension(150, 48));
            pnlShipPagedSearch.setName("pnlShipPagedSearch"); /* NOI18N */
            pnlShipPagedSearch.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    dbSearchShipMouseClicked(e);
                }
            });
            add(pnlShipPagedSearch, java.awt.BorderLayout.CENTER);

            // APPLICATION_MODAL blocks input to the application's other windows while the dialog
            // is shown and makes setVisible(true) wait until it is hidden; the minimum size is 550
            // by 610.
            dlgAdvSearch.setTitle("Shipping Advanced Search");
            dlgAdvSearch.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
            dlgAdvSearch.setMinimumSize(new java.awt.Dimension(550, 610));
            dlgAdvSearch.setName("dlgAdvSearch"); /* NOI18N */
            java.awt.Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
            dlgAdvSearchContentPane.setLayout(new java.awt.GridBagLayout());

            ((java.awt.GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((java.awt.GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
            ((java.awt.GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((java.awt.GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

            // Dialog grid: row 0 holds the tabs across both columns, row 1 is empty and has weight
            // 1.0, and row 2 puts the save, reset and load toolbar at the left and Search and
            // Cancel at the right.
            tabAdvSearch.setName("tabAdvSearch"); /* NOI18N */

            // General tab grid: column 0 is 139 pixels wide for labels and column 1 is at least
            // 100 and has the weight; row 12 takes the extra height, so the fields stay packed at
            // the top.
            pnlAdvGeneral.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
            pnlAdvGeneral.setName("pnlAdvGeneral"); /* NOI18N */
            pnlAdvGeneral.setLayout(new java.awt.GridBagLayout());

            ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).columnWidths = new int[] {139, 100, 0};
            ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 0, 0};
            ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

            // Each row is a WEST-anchored label and a 121 by 21 field with NONE fill, so the
            // fields keep that size instead of stretching.
            lblAdvShipNum.setText("Ship Number:");
            lblAdvShipNum.setName("lblAdvShipNum"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvShipNum, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 5, 5), 0, 0));

            txtAdvShipNum.setMaxCharacters(35);
            txtAdvShipNum.setMinimumSize(new java.awt.Dimension(121, 21));
            txtAdvShipNum.setName("ShipSearchAdvShipNumtxt"); /* NOI18N */
            txtAdvShipNum.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(txtAdvShipNum, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 5, 0), 0, 0));

            lblAdvOrderNum.setText("Order Number:");
            lblAdvOrderNum.setName("lblAdvOrderNum"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvOrderNum, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            txtAdvOrderNum.setMinimumSize(new java.awt.Dimension(121, 21));
            txtAdvOrderNum.setName("ShipSearchAdvOrderNumtxt"); /* NOI18N */
            txtAdvOrderNum.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(txtAdvOrderNum, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvOrderType.setText("Order Type:");
            lblAdvOrderType.setName("lblAdvOrderType"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvOrderType, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            cboAdvOrderType.setMinimumSize(new java.awt.Dimension(121, 21));
            cboAdvOrderType.setName("cboAdvOrderType"); /* NOI18N */
            cboAdvOrderType.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(cboAdvOrderType, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvShipToOrderNum.setText("Customer PO/Vendor SO:");
            lblAdvShipToOrderNum.setName("lblAdvShipToOrderNum"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvShipToOrderNum, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            txtAdvShipToOrderNum.setMinimumSize(new java.awt.Dimension(121, 21));
            txtAdvShipToOrderNum.setName("ShipSearchAdvShipToOrderNumtxt"); /* NOI18N */
            txtAdvShipToOrderNum.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(txtAdvShipToOrderNum, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvStatus.setText("Status:");
            lblAdvStatus.setName("lblAdvStatus"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvStatus, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            cboAdvStatus.setDefaultItemText("");
            cboAdvStatus.setMinimumSize(new java.awt.Dimension(121, 21));
            cboAdvStatus.setName("ShipSearchAdvStatuscbo"); /* NOI18N */
            cboAdvStatus.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(cboAdvStatus, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvCarrier.setText("Carrier:");
            lblAdvCarrier.setName("lblAdvCarrier"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvCarrier, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            cboAdvCarrier.setMinimumSize(new java.awt.Dimension(121, 21));
            cboAdvCarrier.setName("ShipSearchAdvCarriercbo"); /* NOI18N */
            cboAdvCarrier.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(cboAdvCarrier, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvLocGroup.setText("Location Group:");
            lblAdvLocGroup.setName("lblAdvLocGroup"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvLocGroup, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            cboAdvLocGroup.setMinimumSize(new java.awt.Dimension(121, 21));
            cboAdvLocGroup.setName("ShipSearchAdvLocGroupcbo"); /* NOI18N */
            cboAdvLocGroup.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(cboAdvLocGroup, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvCustomer.setText("Customer/Vendor:");
            lblAdvCustomer.setName("lblAdvCustomer"); /* NOI18N */
            // The 15-pixel top insets here and on the scheduled date row add space before these
            // rows.
            pnlAdvGeneral.add(lblAdvCustomer, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(15, 10, 5, 5), 0, 0));

            txtAdvCustomer.setMinimumSize(new java.awt.Dimension(121, 21));
            txtAdvCustomer.setName("ShipSearchAdvCustomertxt"); /* NOI18N */
            txtAdvCustomer.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(txtAdvCustomer, new java.awt.GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(15, 10, 5, 0), 0, 0));

            lblAdvTracking.setText("Carton Tracking Number:");
            lblAdvTracking.setName("lblAdvTracking"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvTracking, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            // Tracking number entry allows up to 255 characters.
            txtAdvTracking.setMaxCharacters(255);
            txtAdvTracking.setMinimumSize(new java.awt.Dimension(121, 21));
            txtAdvTracking.setName("ShipSearchAdvTrackingtxt"); /* NOI18N */
            txtAdvTracking.setPreferredSize(new java.awt.Dimension(121, 21));
            pnlAdvGeneral.add(txtAdvTracking, new java.awt.GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 0), 0, 0));

            lblAdvDateScheduled.setText("Scheduled Ship Date:");
            lblAdvDateScheduled.setName("lblAdvDateScheduled"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvDateScheduled, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(15, 10, 5, 5), 0, 0));

            // Date range panels are 525 by 30 and placed with a zero left inset, unlike the text
            // fields.
            pnlScheduledDateRange.setMinimumSize(new java.awt.Dimension(525, 30));
            pnlScheduledDateRange.setName("ShipSearchAdvScheduledDateRangepnl"); /* NOI18N */
            pnlScheduledDateRange.setPreferredSize(new java.awt.Dimension(525, 30));
            pnlScheduledDateRange.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            pnlAdvGeneral.add(pnlScheduledDateRange, new java.awt.GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(15, 0, 5, 0), 0, 0));

            lblAdvDateShipped.setText("Actual Ship Date:");
            lblAdvDateShipped.setName("lblAdvDateShipped"); /* NOI18N */
            pnlAdvGeneral.add(lblAdvDateShipped, new java.awt.GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 5, 5), 0, 0));

            pnlShippedDateRange.setMinimumSize(new java.awt.Dimension(525, 30));
            pnlShippedDateRange.setName("ShipSearchAdvShippedDateRangepnl"); /* NOI18N */
            pnlShippedDateRange.setPreferredSize(new java.awt.Dimension(525, 30));
            pnlShippedDateRange.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            pnlAdvGeneral.add(pnlShippedDateRange, new java.awt.GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 0, 5, 0), 0, 0));

            // Containing Item box holds the product and part filters in a two-column grid whose
            // field column stretches; it spans both General columns in row 11.
            pnlContainingItem.setTitle("Containing Item");
            pnlContainingItem.setType(IconTitleBorderPanel.IconConst.Items);
            pnlContainingItem.setName("pnlContainingItem"); /* NOI18N */
            pnlContainingItem.setLayout(new java.awt.GridBagLayout());

            ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
            ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

            lblAdvItemNum.setText("Product Number:");
            lblAdvItemNum.setName("lblAdvItemNum"); /* NOI18N */
            pnlContainingItem.add(lblAdvItemNum, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

            // Number fields here allow 70 characters and the description fields 252.
            txtAdvItemNum.setMaxCharacters(70);
            txtAdvItemNum.setName("txtAdvItemNum"); /* NOI18N */
            pnlContainingItem.add(txtAdvItemNum, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

            lblAdvItemDesc.setText("Product Description:");
            lblAdvItemDesc.setName("lblAdvItemDesc"); /* NOI18N */
            pnlContainingItem.add(lblAdvItemDesc, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

            txtAdvItemDesc.setMaxCharacters(252);
            txtAdvItemDesc.setName("txtAdvItemDesc"); /* NOI18N */
            pnlContainingItem.add(txtAdvItemDesc, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

            lblAdvPartNum.setText("Part Number:");
            lblAdvPartNum.setName("lblAdvPartNum"); /* NOI18N */
            pnlContainingItem.add(lblAdvPartNum, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

            txtAdvPartNum.setMaxCharacters(70);
            txtAdvPartNum.setName("txtAdvPartNum"); /* NOI18N */
            pnlContainingItem.add(txtAdvPartNum, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

            lblAdvPartDesc.setText("Part Description:");
            lblAdvPartDesc.setName("lblAdvPartDesc"); /* NOI18N */
            pnlContainingItem.add(lblAdvPartDesc, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

            txtAdvPartDesc.setMaxCharacters(252);
            txtAdvPartDesc.setName("txtAdvPartDesc"); /* NOI18N */
            pnlContainingItem.add(txtAdvPartDesc, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

            pnlAdvGeneral.add(pnlContainingItem, new java.awt.GridBagConstraints(0, 11, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

            // General is the first tab, followed by Custom for the custom field panel.
            tabAdvSearch.addTab("General", pnlAdvGeneral);

            pnlAdvCustomFields.setName("pnlAdvCustomFields"); /* NOI18N */
            tabAdvSearch.addTab("Custom", pnlAdvCustomFields);

            dlgAdvSearchContentPane.add(tabAdvSearch, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

            // The toolbar holds Save, Reset and Load, which act on the dialog's fields and the
            // saved defaults, not on the results.
            tbrAdvItems.setFloatable(false);
            tbrAdvItems.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
            tbrAdvItems.setRollover(true);
            tbrAdvItems.setName("tbrAdvItems"); /* NOI18N */

            btnAdvSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png"))); /* NOI18N */
            btnAdvSave.setPreferredSize(new java.awt.Dimension(25, 25));
            btnAdvSave.setMinimumSize(new java.awt.Dimension(25, 25));
            btnAdvSave.setMaximumSize(new java.awt.Dimension(25, 25));
            btnAdvSave.setMnemonic('S');
            btnAdvSave.setToolTipText("Save Filters as Default Filters");
            btnAdvSave.setName("btnAdvSave"); /* NOI18N */
            btnAdvSave.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnAdvSaveActionPerformed();
                }
            });
            tbrAdvItems.add(btnAdvSave);

            btnAdvReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png"))); /* NOI18N */
            btnAdvReset.setPreferredSize(new java.awt.Dimension(25, 25));
            btnAdvReset.setMinimumSize(new java.awt.Dimension(25, 25));
            btnAdvReset.setMaximumSize(new java.awt.Dimension(25, 25));
            btnAdvReset.setMnemonic('D');
            btnAdvReset.setToolTipText("Reset all Filters");
            btnAdvReset.setName("btnAdvReset"); /* NOI18N */
            btnAdvReset.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnAdvResetActionPerformed();
                }
            });
            tbrAdvItems.add(btnAdvReset);

            btnAdvLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png"))); /* NOI18N */
            btnAdvLoad.setPreferredSize(new java.awt.Dimension(25, 25));
            btnAdvLoad.setMinimumSize(new java.awt.Dimension(25, 25));
            btnAdvLoad.setMaximumSize(new java.awt.Dimension(25, 25));
            btnAdvLoad.setMnemonic('O');
            btnAdvLoad.setToolTipText("Load Default Filters");
            // Load is the one toolbar button given a 30 by 25 button size; Save and Reset stay at
            // 25 by 25.
            btnAdvLoad.setButtonSize(new java.awt.Dimension(30, 25));
            btnAdvLoad.setName("btnAdvLoad"); /* NOI18N */
            btnAdvLoad.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnAdvLoadActionPerformed();
                }
            });
            tbrAdvItems.add(btnAdvLoad);

            dlgAdvSearchContentPane.add(tbrAdvItems, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 5), 0, 0));

            pnlAdvButtons.setName("pnlAdvButtons"); /* NOI18N */
            pnlAdvButtons.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

            // This button is also the dialog's default button, set in the constructor.
            btnAdvSearch.setText("Search");
            btnAdvSearch.setMnemonic('R');
            btnAdvSearch.setName("btnAdvSearch"); /* NOI18N */
            btnAdvSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnAdvSearchActionPerformed();
                }
            });
            pnlAdvButtons.add(btnAdvSearch);

            btnAdvCancel.setText("Cancel");
            btnAdvCancel.setMnemonic('C');
            btnAdvCancel.setName("btnAdvCancel"); /* NOI18N */
            btnAdvCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnAdvCancelActionPerformed();
                }
            });
            pnlAdvButtons.add(btnAdvCancel);

            dlgAdvSearchContentPane.add(pnlAdvButtons, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

            // pack sizes the dialog from its contents before it is first placed;
            // btnAdvancedSearchActionPerformed may place it again over the current window each
            // time it opens.
            dlgAdvSearch.pack();
            dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
    }

    // Variables declaration
    private JButton btnAdvCancel;
    private JButton btnAdvSearch;
    private FBSideToolbarButton btnAdvLoad;
    private FBSideToolbarButton btnAdvReset;
    private FBSideToolbarButton btnAdvSave;
    private JButton btnAdvancedSearch;
    private JButton btnSearch;
    /**
     * Dialog combos whose selected IDs are saved as defaults, with -1 used when no ID is stored.
     */
    private FBComboBox<CarrierRowData> cboAdvCarrier;
    private FBConstComboBox<OrderTypeConst> cboAdvOrderType;
    private JLookupComboBox cboAdvStatus;
    private FBComboBox<LocationGroupRowData> cboAdvLocGroup;
    private FBConstComboBox<OrderTypeConst> cboOrderType;
    private JLookupComboBox cboStatus;
    /**
     * Built once and reused for every Advanced Search, so its field values persist between
     * openings.
     */
    private JDialog dlgAdvSearch;
    private JPanel hSpacer1;
    private JLabel lblAdvCarrier;
    private JLabel lblAdvCustomer;
    private JLabel lblAdvDateScheduled;
    private JLabel lblAdvDateShipped;
    private JLabel lblAdvOrderNum;
    private JLabel lblAdvOrderType;
    private JLabel lblAdvLocGroup;
    private JLabel lblAdvShipNum;
    private JLabel lblAdvShipToOrderNum;
    private JLabel lblAdvStatus;
    private JLabel lblAdvTracking;
    private JLabel lblAdvItemNum;
    private JLabel lblAdvItemDesc;
    private JLabel lblAdvPartNum;
    private JLabel lblAdvPartDesc;
    private JPanel pnlAdvButtons;
    private JPanel pnlAdvGeneral;
    private PnlCustomFields pnlAdvCustomFields;
    private JPanel pnlButtons;
    private JPanel pnlCriteria;
    /**
     * Holds the result rows, the selection and the registered quick and advanced filters.
     */
    private PnlPagedSearch<ShipSearchRowData, ShipSearch> pnlShipPagedSearch;
    private PPDateRange pnlScheduledDateRange;
    private PPDateRange pnlShippedDateRange;
    private JPanel pnlSearch;
    private FBTabbedPane tabAdvSearch;
    private FBSideToolbar tbrAdvItems;
    private FBTextField txtAdvCustomer;
    private FBTextField txtAdvOrderNum;
    private FBTextField txtAdvShipNum;
    private FBTextField txtAdvShipToOrderNum;
    private FBTextField txtAdvTracking;
    private FBTextField txtAdvItemNum;
    private FBTextField txtAdvItemDesc;
    private FBTextField txtAdvPartNum;
    private FBTextField txtAdvPartDesc;
    /**
     * Quick order and ship number fields, read by both the quick and the advanced filter groups.
     */
    private com.dortevia.gui.textfield.FBTextField txtOrderNum;
    private com.dortevia.gui.textfield.FBTextField txtShipNum;
    private IconTitleBorderPanel pnlContainingItem;
}
