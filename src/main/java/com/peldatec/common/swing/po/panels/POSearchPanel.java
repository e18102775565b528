package com.peldatec.common.swing.po.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.po.data.POSearchRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.ListItem;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Purchase order search panel with a quick search and an advanced search dialog.
 */
public class POSearchPanel extends JPanel
{
    /**
     * Gate for cboStatusActionPerformed: while false, a status change made by code does not start
     * a search; updateNormSearch sets it false around its copy and back to true afterwards.
     */
    private boolean activeSearch = true;
    /**
     * Set in the constructor only after initComponents has run, so initComponents cannot use it
     * and loads its own local bundle; init reads it for the status texts to select.
     */
    private ResourceBundle bundle;

    /**
     * Builds the widgets first, because every following line works on fields that initComponents
     * creates.
     */
    public POSearchPanel()
    {
        // Creates every component, lays out the quick search and the advanced dialog, and wires
        // each button and field to its handler.
        initComponents();

        bundle = ResourceBundle.getBundle("po");

        // The icon is read from the classpath; new ImageIcon needs a non-null URL, so the image
        // must exist at that path or this line throws.
        this.dlgAdvSearch.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        // Fixed 550 x 465 size for the advanced dialog; it is set after initComponents, so it
        // replaces the size that pack() chose there.
        Dimension dim = new Dimension(550, 465);
        this.dlgAdvSearch.setPreferredSize(dim);
        this.dlgAdvSearch.setMinimumSize(dim);
        this.dlgAdvSearch.setSize(dim);
        // Makes the advanced Search button the dialog's default button, so Enter pressed in a
        // dialog field that does not consume it runs btnAdvSearchActionPerformed.
        this.dlgAdvSearch.getRootPane().setDefaultButton(this.btnAdvSearch);

        // Puts the custom fields panel into its advanced-search mode here in the constructor,
        // before init calls pnlAdvCustomFields.init.
        this.pnlAdvCustomFields.useInAdvancedSearch();
    }

    /**
     * Initializes the pnlPOPagedSearch group and sets up the user filter
     * @param moduleName - menu name for window settings
     * @param eventHandler - event handler for window settings
     * @param fromAutoPO - whether to start with the auto PO statuses and run an advanced search by vendor
     * @param vendorName - the vendor name to put into the advanced search when fromAutoPO is set
     */
    public void init(String moduleName, String eventHandler, boolean fromAutoPO, String vendorName)
    {
        // Sets up the paged table with the PO row settings and the manager, passing "num",
        // "Purchase Order" and "getPOList" as given; this has to come before the
        // addFilterComponent and addFilter calls below, which register into the same paged search.
        this.pnlPOPagedSearch.init(POSearchRowData.getSettings(), EVEManagerUtil.getEveManager(), "num", "Purchase Order",
                                   "getPOList", moduleName, eventHandler);
        // Initialises the custom fields panel for the PO record type; its values are read later by
        // btnAdvSearchActionPerformed as one CUSTOM_FIELDS filter.
        this.pnlAdvCustomFields.init(null, RecordTypeConst.PO, EVEManagerUtil.getEveManager(), null);

        // The three quick fields are registered without a filter type argument, while the advanced
        // fields pass FILTER_TYPE_ADVANCED; "num", "status" and "vendorName" are each registered
        // twice, once per form, so each search type reads its own widget under the same key.
        this.pnlPOPagedSearch.addFilterComponent("num", this.txtPONum);
        this.pnlPOPagedSearch.addFilterComponent("status", this.cboPOStatus);
        this.pnlPOPagedSearch.addFilterComponent("vendorName", this.txtVendor);
        this.pnlPOPagedSearch.addFilterComponent("num", this.txtAdvNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("status", this.cboAdvPOStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("type", this.cboAdvPOType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("vendorName", this.txtAdvVendor, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("vendorSO", this.txtAdvVendorSO, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("customerSO", this.txtAdvCustomerSO, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // A date range panel is registered as two filters, its from component under "issuedFrom"
        // and its to component under "issuedTo".
        this.pnlPOPagedSearch.addFilterComponent("issuedFrom", this.pnlAdvIssuedDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("issuedTo", this.pnlAdvIssuedDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("buyer", this.cboAdvBuyer, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.REMIT_TO, this.txtAdvRemitTo, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.SHIP_TO, this.txtAdvShipTo, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.CUSTOMER_NAME, this.txtAdvCustomerJob, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The completed date range is split the same way, into the COMPLETED_FROM and COMPLETED_TO
        // keys.
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.COMPLETED_FROM, this.pnlAdvCompletedDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.COMPLETED_TO, this.pnlAdvCompletedDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("partNum", this.txtAdvItemNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("partDesc", this.txtAdvItemDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.VENDOR_PART_NUM, this.txtVendorPartNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPOPagedSearch.addFilterComponent("partDetails", this.txtAdvItemDetails, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The location group selector is a wrapper panel, so its inner combo from getCombo() is
        // what gets registered.
        this.pnlPOPagedSearch.addFilterComponent(KeyConst.LOCATION_GROUP_ID, this.cboAdvLocationGroup.getCombo(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        //limit the results to the current user's orders unless the user has the 'Purchase Order-AccessOthers' right
        this.pnlPOPagedSearch.addFilter("poLimitToUser", !(EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Purchase Order-AccessOthers")));
        // The value is the negation of the right check: a user without "Purchase
        // Order-AccessOthers" gets poLimitToUser = true, and a user with it gets false; the same
        // value is also registered for the quick and advanced filter types.
        this.pnlPOPagedSearch.addFilter("poLimitToUser", !(EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Purchase Order-AccessOthers")), PnlPagedSearch.FILTER_TYPE_QUICK);
        this.pnlPOPagedSearch.addFilter("poLimitToUser", !(EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Purchase Order-AccessOthers")), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // Holds whichever status list the branch below picks, so that the advanced status combo
        // can be refilled from the same list afterwards.
        List<ListItem> list;
        if (fromAutoPO)         //use the auto PO statuses, select bid request and search by the given vendor
        {
            // Auto PO mode uses the auto PO status list for both status combos and preselects the
            // entry whose text is the bundle's bid request string in each.
            list = POStatusConst.getValidAutoPOStatusList();
            this.cboPOStatus.setRefillData(list);
            this.cboPOStatus.setSelectedItemByText(bundle.getString("POSearchPanel.init.setSelectedItemBidRequest"));
            this.cboAdvPOStatus.setRefillData(list);
            this.cboAdvPOStatus.setSelectedItemByText(bundle.getString("POSearchPanel.init.setSelectedItemBidRequest"));
            // Only the advanced vendor field gets the vendor name; the quick vendor field is left
            // as it is, because the search started below is an advanced one.
            this.txtAdvVendor.setText(vendorName);
        } else              //otherwise just refill the combos
        {
            // Normal mode fills only the quick status combo here and preselects the bundle's "all
            // open" text; the advanced combo gets the same list at the refill that follows.
            list = POStatusConst.getList();
            this.cboPOStatus.setRefillData(list);
            this.cboPOStatus.setSelectedItemByText(bundle.getString("POSearchPanel.init.setSelectedItemAllopen"));
        }

        // refill the advanced search status combo
        this.cboAdvPOStatus.setRefillData(list);

        //set-up a user filter on the buyer field
        this.cboAdvBuyer.setFilter(new FBFilterUser(), UserFPORowData.getSettings());

        //set up the Advanced Search Type combobox
        this.cboAdvPOType.setRefillData(POTypeConst.getDefaultListSearch());
        // Starts the advanced type combo on the ALL entry, the same value that
        // btnAdvResetActionPerformed restores.
        this.cboAdvPOType.setSelectedID(POTypeConst.ALL.getId());

        // Sets up the location group selector; its combo was already registered as a filter above.
        this.cboAdvLocationGroup.init(true, false);

        // The auto PO search runs only after every advanced filter above has been set up.
        if (fromAutoPO)
        {
            // Selects bid request again in the advanced status combo after the refill above, so
            // the advanced search that follows reads that status.
            this.cboAdvPOStatus.setSelectedItemByText(bundle.getString("POSearchPanel.init.setSelectedItemBidRequest"));
            // Runs through executeSearch(int), so this automatic search also saves the table's GUI
            // settings.
            this.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        }
    }

    /**
     * init the search without a default search condition
     * @param moduleName
     * @param eventHandler
     */
    public void init(String moduleName, String eventHandler)
    {
        // Passes false and null, so no auto PO statuses are used and no search runs during init.
        this.init(moduleName, eventHandler, false, null);
    }

    /**
     * Returns the inner paged search itself, so callers can reach its table and settings directly.
     */
    public PnlPagedSearch getPnlPagedSearch()
    {
        return pnlPOPagedSearch;
    }

    /**
     * Each selection method below only delegates to the paged search and adds no logic of its own.
     */
    public int[] getSelectedIDs()
    {
        return this.pnlPOPagedSearch.getSelectedIDs();
    }

    public int getSelectedID()
    {
        return this.pnlPOPagedSearch.getSelectedID();
    }

    public void setSelectedID(int id)
    {
        this.pnlPOPagedSearch.setSelectedID(id);
    }

    /**
     * Reads the PO number of the selected row through getSelectedRowData().getPO().getNum(); a row
     * has to be selected for this chain to reach a PO.
     */
    public String getSelectedText()
    {
        return this.pnlPOPagedSearch.getSelectedRowData().getPO().getNum();
    }

    /**
     * Passes clicks on the result table to this panel's processMouseEvent, so mouse listeners
     * added to POSearchPanel see them; the event is passed on unchanged, so its source is still
     * the paged search.
     */
    private void pnlPagedSearchMouseClicked(MouseEvent evt)
    {
        this.processMouseEvent(evt);
    }

    /**
     * This method loads the saved advanced search criteria into the advanced search fields and
     * copies them into the normal display, without executing a search
     */
    public void loadDefault()
    {
        // Order matters: the saved values are loaded into the advanced fields first, then number,
        // vendor and status are copied to the quick fields; no search is run.
        this.btnAdvLoadActionPerformed();
        this.updateNormSearch();
    }

    /**
     * this updates the normal search criteria to match the advanced search, but does not execute it
     */
    private void updateNormSearch()
    {
        // Turned off first, so any action event the status combo raises while it is being set does
        // not start a search in cboStatusActionPerformed.
        this.activeSearch = false;

        // Only number, vendor and status have quick counterparts; all other advanced criteria stay
        // in the dialog alone.
        this.txtPONum.setText(this.txtAdvNumber.getText());
        this.txtVendor.setText(this.txtAdvVendor.getText());
        // Status is copied by ID, not by text, which relies on both combos holding the same list,
        // as init ensures.
        this.cboPOStatus.setSelectedID(this.cboAdvPOStatus.getSelectedID());

        // Turned back on, so a status change made by the user searches again.
        this.activeSearch = true;
    }


    /**
     * Calls the pnlPOPagedSearch search execution with the default search type
     */
    public void executeSearch()
    {
        // Searches with the paged search's own default type, then saves the table's GUI settings;
        // the save always follows the search.
        pnlPOPagedSearch.executeSearch();
        pnlPOPagedSearch.saveGUISettings();
    }

    /**
     * Calls the pnlPOPagedSearch search execution with the given search type
     */
    public void executeSearch(int type)
    {
        // Same as executeSearch(), but with an explicit filter type such as FILTER_TYPE_QUICK or
        // FILTER_TYPE_ADVANCED.
        pnlPOPagedSearch.executeSearch(type);
        pnlPOPagedSearch.saveGUISettings();
    }

    /**
     * Action event from the quick PO number field; unlike the vendor field, it calls
     * executeSearch() without a filter type.
     */
    private void txtNumberActionPerformed()
    {
        this.executeSearch();
    }

    /**
     * Action event from the quick status combo; it searches only while activeSearch is true, so
     * copies made by updateNormSearch are skipped.
     */
    private void cboStatusActionPerformed()
    {
        if (this.activeSearch)
            this.executeSearch();
    }

    /**
     * The quick Search button runs the search with the quick filters only.
     */
    private void btnSearchActionPerformed()
    {
        this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * Action event from the quick vendor field; it runs the same quick search as the Search
     * button.
     */
    private void txtVendorActionPerformed()
    {
        this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * Copies the quick number, vendor and status into the advanced fields before the dialog opens,
     * so the dialog starts from what the user typed.
     */
    private void btnAdvancedSearchActionPerformed()
    {
        this.txtAdvNumber.setText(this.txtPONum.getText());
        this.txtAdvVendor.setText(this.txtVendor.getText());
        this.cboAdvPOStatus.setSelectedID(this.cboPOStatus.getSelectedID());
        // The dialog is centred on the top-level window only when that window is a JFrame or
        // JDialog; otherwise it keeps the position set when it was built.
        if (this.getTopLevelAncestor() instanceof JFrame ||
                this.getTopLevelAncestor() instanceof JDialog)
        {
            this.dlgAdvSearch.setLocationRelativeTo(this.getTopLevelAncestor());
        }
        // The dialog is application modal, so this call blocks until the dialog is hidden by
        // Search or Cancel.
        this.dlgAdvSearch.setVisible(true);
    }

    /**
     * Copies number, vendor and status back to the quick fields before searching, so the quick
     * form shows the criteria of the search that runs.
     */
    private void btnAdvSearchActionPerformed()
    {
        //load values into normal search and then execute the search
        this.updateNormSearch();
        // The custom field values are re-read and registered again on each advanced search, since
        // they are not a single component that the paged search can read itself.
        this.pnlPOPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, this.pnlAdvCustomFields.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // Runs the advanced search, which also saves the GUI settings, and hides the dialog only
        // after that, which lets the blocked setVisible call in btnAdvancedSearchActionPerformed
        // return.
        this.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.dlgAdvSearch.setVisible(false);
    }

    /**
     * Hides the dialog without copying or searching; what was typed stays in the advanced fields,
     * and number, vendor and status are overwritten from the quick form the next time the dialog
     * opens.
     */
    private void btnAdvCancelActionPerformed()
    {
        this.dlgAdvSearch.setVisible(false);
    }

    /**
     * Stores the current advanced criteria in client properties under "Purchase Order:" keys;
     * status, type, location group and buyer are stored by their display text, which
     * btnAdvLoadActionPerformed selects again by text.
     */
    protected void btnAdvSaveActionPerformed()
    {
        ClientProperties.setProperty("Purchase Order:num", this.txtAdvNumber.getText());
        ClientProperties.setProperty("Purchase Order:status", this.cboAdvPOStatus.getText());
        ClientProperties.setProperty("Purchase Order:type", this.cboAdvPOType.getText());
        ClientProperties.setProperty("Purchase Order:vendorName", this.txtAdvVendor.getText());
        ClientProperties.setProperty("Purchase Order:vendorSO", this.txtAdvVendorSO.getText());
        ClientProperties.setProperty("Purchase Order:customerSO", this.txtAdvCustomerSO.getText());
        ClientProperties.setProperty("Purchase Order:"+KeyConst.LOCATION_GROUP, this.cboAdvLocationGroup.getCombo().getText());
        ClientProperties.setProperty("Purchase Order:buyer", this.cboAdvBuyer.getText());
        // A date range is stored as its named filter from getNameFilter, under the "issuedTo" and
        // COMPLETED_TO keys, and not as two dates.
        ClientProperties.setProperty("Purchase Order:issuedTo", this.pnlAdvIssuedDateRange.getNameFilter());
        ClientProperties.setProperty("Purchase Order:" + KeyConst.COMPLETED_TO, this.pnlAdvCompletedDateRange.getNameFilter());
        ClientProperties.setProperty("Purchase Order:partNum", this.txtAdvItemNum.getText());
        ClientProperties.setProperty("Purchase Order:partDesc", this.txtAdvItemDesc.getText());
        ClientProperties.setProperty("Purchase Order:"+KeyConst.VENDOR_PART_NUM, this.txtVendorPartNumber.getText());
        ClientProperties.setProperty("Purchase Order:partDetails", this.txtAdvItemDetails.getText());
        // Custom fields save their own defaults under the same "Purchase Order" prefix.
        this.pnlAdvCustomFields.saveAdvancedSearchDefaults("Purchase Order");
        // Writes the properties out after all the keys above are set.
        ClientProperties.saveProperties();
    }

    /**
     * Returns the advanced fields to their empty or default state, with status "all open", type
     * ALL, no location group or buyer (ID -1), both date ranges "All" and custom fields cleared;
     * it neither saves nor searches.
     */
    protected void btnAdvResetActionPerformed()
    {
        this.txtAdvNumber.setText("");
        this.cboAdvPOStatus.setSelectedID(POStatusConst.COMBO_ALL_OPEN.getId());
        this.cboAdvPOType.setSelectedID(POTypeConst.ALL.getId());
        this.cboAdvLocationGroup.setSelectedID(-1);
        this.cboAdvBuyer.setSelectedID(-1);
        this.txtAdvVendor.setText("");
        this.txtAdvVendorSO.setText("");
        this.txtAdvCustomerSO.setText("");
        this.txtAdvRemitTo.setText("");
        this.txtAdvShipTo.setText("");
        this.txtAdvCustomerJob.setText("");
        this.pnlAdvIssuedDateRange.setNameFilter("All");
        this.pnlAdvCompletedDateRange.setNameFilter("All");
        this.txtAdvItemNum.setText("");
        this.txtAdvItemDesc.setText("");
        this.txtVendorPartNumber.setText("");
        this.txtAdvItemDetails.setText("");
        this.pnlAdvCustomFields.clearData();
    }

    /**
     * Reads back the values that btnAdvSaveActionPerformed stores; a missing key falls back to an
     * empty string, to the "all open" status name, or to the ALL type name.
     */
    protected void btnAdvLoadActionPerformed()
    {
        this.txtAdvNumber.setText(ClientProperties.getProperty("Purchase Order:num", ""));
        // Status is selected by its stored text, so a saved text that is not in the current list
        // leaves the selection to setSelectedItemByText.
        this.cboAdvPOStatus.setSelectedItemByText(ClientProperties.getProperty("Purchase Order:status",
                                                                               POStatusConst.COMBO_ALL_OPEN.getName()));

        this.cboAdvPOType.setSelectedItemByText(ClientProperties.getProperty("Purchase Order:type",
                                                                               POTypeConst.ALL.getName()));

        this.txtAdvVendor.setText(ClientProperties.getProperty("Purchase Order:vendorName", ""));
        this.txtAdvVendorSO.setText(ClientProperties.getProperty("Purchase Order:vendorSO", ""));
        this.txtAdvCustomerSO.setText(ClientProperties.getProperty("Purchase Order:customerSO", ""));
        // The location group falls back to POTypeConst.ALL's name when no value is stored.
        this.cboAdvLocationGroup.getCombo().setSelectedByText(ClientProperties.getProperty("Purchase Order:"+KeyConst.LOCATION_GROUP, POTypeConst.ALL.getName()));
        this.cboAdvBuyer.setSelectedByText(ClientProperties.getProperty("Purchase Order:buyer", ""));
        // The date ranges are restored from their stored name filters; remit-to, ship-to and
        // customer job are not read here and keep whatever they hold.
        this.pnlAdvIssuedDateRange.setNameFilter(ClientProperties.getProperty("Purchase Order:issuedTo", ""));
        this.pnlAdvCompletedDateRange.setNameFilter(ClientProperties.getProperty("Purchase Order:" + KeyConst.COMPLETED_TO, ""));
        this.txtAdvItemNum.setText(ClientProperties.getProperty("Purchase Order:partNum", ""));
        this.txtAdvItemDesc.setText(ClientProperties.getProperty("Purchase Order:partDesc", ""));
        this.txtVendorPartNumber.setText(ClientProperties.getProperty("Purchase Order:"+KeyConst.VENDOR_PART_NUM, ""));
        this.txtAdvItemDetails.setText(ClientProperties.getProperty("Purchase Order:partDetails", ""));
        // Custom fields load their own defaults from the same "Purchase Order" prefix.
        this.pnlAdvCustomFields.loadAdvancedSearchDefaults("Purchase Order");
    }

    /**
     * Creates every child component, sets its text from the "po" bundle, lays it out with
     * GridBagLayout and wires its listeners; it runs before the constructor assigns the bundle
     * field, hence the local bundle below.
     */
    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle.getBundle("po");
        java.awt.GridBagConstraints gridBagConstraints;

        pnlSearch = new javax.swing.JPanel();
        pnlCriteria = new javax.swing.JPanel();
        lblPONumber = new javax.swing.JLabel();
        txtPONum = new com.dortevia.gui.textfield.FBTextField();
        lblVendor = new javax.swing.JLabel();
        txtVendor = new com.dortevia.gui.textfield.FBTextField();
        lblStatus = new javax.swing.JLabel();
        cboPOStatus = new com.jdc.components.JLookupComboBox();
        pnlButtons = new javax.swing.JPanel();
        hSpacer1 = new javax.swing.JPanel(null);
        btnSearch = new javax.swing.JButton();
        btnAdvancedSearch = new javax.swing.JButton();
        // Anonymous subclass of the paged search that supplies the step turning raw POSearch
        // results into table rows.
        pnlPOPagedSearch = new PnlPagedSearch<POSearchRowData, POSearch>(){
            // wrap each search result in a row for the table
            protected ArrayList<POSearchRowData> getRowData(ArrayList<POSearch> dataList)
            {
                ArrayList<POSearchRowData> list = new ArrayList<POSearchRowData>();

                for (POSearch data : dataList)
                {
                    POSearchRowData row = new POSearchRowData(data);
                    list.add(row);
                }

                return list;
            }
        }
        ;
        dlgAdvSearch = new javax.swing.JDialog();
        tabAdvSearch = new com.dortevia.gui.misc.FBTabbedPane();
        pnlAdvGeneral = new javax.swing.JPanel();
        lblAdvNumber = new javax.swing.JLabel();
        txtAdvNumber = new com.dortevia.gui.textfield.FBTextField();
        lblAdvCustomerSO = new javax.swing.JLabel();
        txtAdvCustomerSO = new com.dortevia.gui.textfield.FBTextField();
        lblAdvPOStatus = new javax.swing.JLabel();
        cboAdvPOStatus = new com.jdc.components.JLookupComboBox();
        lblAdvPOType = new javax.swing.JLabel();
        cboAdvPOType = new com.jdc.components.JLookupComboBox();
        lblAdvVendor = new javax.swing.JLabel();
        txtAdvVendor = new com.dortevia.gui.textfield.FBTextField();
        lblAdvVendorSO = new javax.swing.JLabel();
        txtAdvVendorSO = new com.dortevia.gui.textfield.FBTextField();
        lblAdvLocationGroup = new javax.swing.JLabel();
        cboAdvLocationGroup = new com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID();
        lblAdvRemitTo = new javax.swing.JLabel();
        txtAdvRemitTo = new com.dortevia.gui.textfield.FBTextField();
        lblBuyer = new javax.swing.JLabel();
        cboAdvBuyer = new com.dortevia.gui.combobox.FBComboBox();
        lblAdvShipTo = new javax.swing.JLabel();
        txtAdvShipTo = new com.dortevia.gui.textfield.FBTextField();
        lblAdvCustomerJob = new javax.swing.JLabel();
        txtAdvCustomerJob = new com.dortevia.gui.textfield.FBTextField();
        lblAdvIssueDate = new javax.swing.JLabel();
        pnlAdvIssuedDateRange = new com.peldatec.common.swing.swingutil.parampanels.PPDateRange();
        lblAdvCompletedDate = new javax.swing.JLabel();
        pnlAdvCompletedDateRange = new com.peldatec.common.swing.swingutil.parampanels.PPDateRange();
        pnlContainingItem = new com.dortevia.gui.misc.IconTitleBorderPanel();
        lblAdvItemNum = new javax.swing.JLabel();
        txtAdvItemNum = new com.dortevia.gui.textfield.FBTextField();
        lblAdvItemDesc = new javax.swing.JLabel();
        txtAdvItemDesc = new com.dortevia.gui.textfield.FBTextField();
        lblVendorPartNumber = new javax.swing.JLabel();
        txtVendorPartNumber = new com.dortevia.gui.textfield.FBTextField();
        lblAdvItemDetails = new javax.swing.JLabel();
        txtAdvItemDetails = new com.dortevia.gui.textfield.FBTextField();
        pnlAdvCustomFields = new PnlCustomFields();
        tbrAdvItems = new com.dortevia.gui.button.FBSideToolbar();
        btnAdvSave = new com.dortevia.gui.button.FBSideToolbarButton();
        btnAdvReset = new com.dortevia.gui.button.FBSideToolbarButton();
        btnAdvLoad = new com.dortevia.gui.button.FBSideToolbarButton();
        pnlAdvButtons = new javax.swing.JPanel();
        btnAdvSearch = new javax.swing.JButton();
        btnAdvCancel = new javax.swing.JButton();

        // The panel itself is laid out with BorderLayout: the criteria box goes NORTH and the
        // result table CENTER.
        setName("this");
        setLayout(new java.awt.BorderLayout());

        pnlSearch.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        pnlSearch.setName("pnlSearch");
        pnlSearch.setLayout(new java.awt.BorderLayout(5, 5));

        pnlCriteria.setBorder(null);
        pnlCriteria.setName("pnlCriteria");
        // Criteria grid of labels in column 0 and fields in column 1; column 1 has a minimum width
        // of 130 and weight 1.0, so it takes all extra width.
        pnlCriteria.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 130, 0};
        ((java.awt.GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
        lblPONumber.setText(bundle.getString("POSearchPanel.lblPONumber.text"));
        lblPONumber.setName("lblPONumber");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 2);
        pnlCriteria.add(lblPONumber, gridBagConstraints);

        // 25 characters, the same limit as txtAdvNumber, so text copied between the two fields
        // fits either one.
        txtPONum.setMaxCharacters(25);
        txtPONum.setName("txtPONum");
        // Fires txtNumberActionPerformed when the field raises an action event.
        txtPONum.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                txtNumberActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        pnlCriteria.add(txtPONum, gridBagConstraints);

        lblVendor.setText(bundle.getString("POSearchPanel.lblVendor.text"));
        lblVendor.setName("lblVendor");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 2);
        pnlCriteria.add(lblVendor, gridBagConstraints);

        // 30 characters, the same limit as txtAdvVendor, so copied vendor text fits either field.
        txtVendor.setMaxCharacters(30);
        txtVendor.setName("txtVendor");
        txtVendor.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                txtVendorActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        pnlCriteria.add(txtVendor, gridBagConstraints);

        lblStatus.setText(bundle.getString("POSearchPanel.lblStatus.text"));
        lblStatus.setName("lblStatus");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        pnlCriteria.add(lblStatus, gridBagConstraints);

        cboPOStatus.setName("cboPOStatus");
        // Every action event of the quick status combo goes to cboStatusActionPerformed, which
        // checks activeSearch before searching.
        cboPOStatus.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                cboStatusActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        pnlCriteria.add(cboPOStatus, gridBagConstraints);

        pnlSearch.add(pnlCriteria, java.awt.BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons");
        // Button row: column 0 has weight 1.0 and holds the spacer, so the two buttons are pushed
        // to the right edge.
        pnlButtons.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
        hSpacer1.setName("hSpacer1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlButtons.add(hSpacer1, gridBagConstraints);

        btnSearch.setText(bundle.getString("POSearchPanel.btnSearch.text"));
        // The quick Search button uses mnemonic R; the advanced Search button in the dialog uses R
        // as well.
        btnSearch.setMnemonic('R');
        btnSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnSearch.setName("btnSearch");
        btnSearch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnSearchActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlButtons.add(btnSearch, gridBagConstraints);

        btnAdvancedSearch.setText(bundle.getString("POSearchPanel.btnAdvancedSearch.text"));
        btnAdvancedSearch.setMnemonic('V');
        btnAdvancedSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnAdvancedSearch.setName("btnAdvancedSearch");
        btnAdvancedSearch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnAdvancedSearchActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        pnlButtons.add(btnAdvancedSearch, gridBagConstraints);

        pnlSearch.add(pnlButtons, java.awt.BorderLayout.SOUTH);

        add(pnlSearch, java.awt.BorderLayout.NORTH);

        pnlPOPagedSearch.setMinimumSize(new java.awt.Dimension(150, 48));
        pnlPOPagedSearch.setName("pnlPOPagedSearch");
        // Routes clicks on the result table through pnlPagedSearchMouseClicked to this panel's own
        // mouse listeners.
        pnlPOPagedSearch.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(final java.awt.event.MouseEvent evt)
            {
                pnlPagedSearchMouseClicked(evt);
            }
        });
        add(pnlPOPagedSearch, java.awt.BorderLayout.CENTER);

        dlgAdvSearch.setTitle(bundle.getString("POSearchPanel.dlgAdvSearch.title"));
        // Application modal, so the rest of the application is blocked while the advanced search
        // dialog is open.
        dlgAdvSearch.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        dlgAdvSearch.setName("dlgAdvSearch");
        // The dialog grid has the tabs in row 0 across both columns with row weight 1.0, so they
        // take all extra height, and the toolbar (column 0) and buttons (column 1) share row 1.
        dlgAdvSearch.getContentPane().setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)dlgAdvSearch.getContentPane().getLayout()).columnWidths = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)dlgAdvSearch.getContentPane().getLayout()).rowHeights = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)dlgAdvSearch.getContentPane().getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((java.awt.GridBagLayout)dlgAdvSearch.getContentPane().getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};
        tabAdvSearch.setName("tabAdvSearch");

        pnlAdvGeneral.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        pnlAdvGeneral.setName("pnlAdvGeneral");
        // The general tab uses four columns, label, field, label, field, in pairs per row.
        pnlAdvGeneral.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 25, 0, 0, 0, 138, 0};
        ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.5, 1.0E-4};
        ((java.awt.GridBagLayout)pnlAdvGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};
        lblAdvNumber.setText(bundle.getString("POSearchPanel.lblAdvNumber.text"));
        lblAdvNumber.setName("lblAdvNumber");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvNumber, gridBagConstraints);

        txtAdvNumber.setMaxCharacters(25);
        txtAdvNumber.setName("txtAdvNumber");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(txtAdvNumber, gridBagConstraints);

        lblAdvCustomerSO.setText(bundle.getString("POSearchPanel.lblAdvCustomerSO.text"));
        lblAdvCustomerSO.setName("lblAdvCustomerSO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvCustomerSO, gridBagConstraints);

        txtAdvCustomerSO.setMaxCharacters(25);
        txtAdvCustomerSO.setName("txtAdvCustomerSO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(txtAdvCustomerSO, gridBagConstraints);

        lblAdvPOStatus.setText(bundle.getString("POSearchPanel.lblAdvPOStatus.text"));
        lblAdvPOStatus.setName("lblAdvPOStatus");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvPOStatus, gridBagConstraints);

        cboAdvPOStatus.setName("cboAdvPOStatus");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(cboAdvPOStatus, gridBagConstraints);

        lblAdvPOType.setText(bundle.getString("POSearchPanel.lblAdvPOType.text"));
        lblAdvPOType.setName("lblAdvPOType");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvPOType, gridBagConstraints);

        cboAdvPOType.setName("cboAdvPOType");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(cboAdvPOType, gridBagConstraints);

        lblAdvVendor.setText(bundle.getString("POSearchPanel.lblAdvVendor.text"));
        lblAdvVendor.setName("lblAdvVendor");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvVendor, gridBagConstraints);

        txtAdvVendor.setMaxCharacters(30);
        txtAdvVendor.setName("txtAdvVendor");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(txtAdvVendor, gridBagConstraints);

        lblAdvVendorSO.setText(bundle.getString("POSearchPanel.lblAdvVendorSO.text"));
        lblAdvVendorSO.setName("lblAdvVendorSO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvVendorSO, gridBagConstraints);

        txtAdvVendorSO.setMaxCharacters(25);
        txtAdvVendorSO.setName("txtAdvVendorSO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(txtAdvVendorSO, gridBagConstraints);

        lblAdvLocationGroup.setText(bundle.getString("POSearchPanel.lblAdvLocationGroup.text"));
        lblAdvLocationGroup.setName("lblAdvLocationGroup");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvLocationGroup, gridBagConstraints);

        cboAdvLocationGroup.setName("cboAdvLocationGroup");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(cboAdvLocationGroup, gridBagConstraints);

        lblAdvRemitTo.setText(bundle.getString("POSearchPanel.lblAdvRemitTo.text"));
        lblAdvRemitTo.setName("lblAdvRemitTo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvRemitTo, gridBagConstraints);

        // The remit-to field sets no character limit and shows a tooltip from the bundle.
        txtAdvRemitTo.setToolTipText(bundle.getString("POSearchPanel.txtAdvRemitTo.toolTipText"));
        txtAdvRemitTo.setName("txtAdvRemitTo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(txtAdvRemitTo, gridBagConstraints);

        lblBuyer.setText(bundle.getString("POSearchPanel.lblBuyer.text"));
        lblBuyer.setName("lblBuyer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblBuyer, gridBagConstraints);

        cboAdvBuyer.setName("cboAdvBuyer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(cboAdvBuyer, gridBagConstraints);

        lblAdvShipTo.setText(bundle.getString("POSearchPanel.lblAdvShipTo.text"));
        lblAdvShipTo.setName("lblAdvShipTo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvShipTo, gridBagConstraints);

        txtAdvShipTo.setName("txtAdvShipTo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(txtAdvShipTo, gridBagConstraints);

        lblAdvCustomerJob.setText(bundle.getString("POSearchPanel.lblAdvCustomerJob.text"));
        lblAdvCustomerJob.setName("lblAdvCustomerJob");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvCustomerJob, gridBagConstraints);

        // 41 characters for the customer job text, which is registered under the CUSTOMER_NAME
        // filter key.
        txtAdvCustomerJob.setMaxCharacters(41);
        txtAdvCustomerJob.setName("txtAdvCustomerJob");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(txtAdvCustomerJob, gridBagConstraints);

        lblAdvIssueDate.setText(bundle.getString("POSearchPanel.lblAdvIssueDate.text"));
        lblAdvIssueDate.setName("lblAdvIssueDate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvIssueDate, gridBagConstraints);

        // The date range's own label is cleared, because the row label is lblAdvIssueDate in
        // column 0 and the panel spans the three remaining columns.
        pnlAdvIssuedDateRange.setLabelName(null);
        pnlAdvIssuedDateRange.setName("pnlAdvIssuedDateRange");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(pnlAdvIssuedDateRange, gridBagConstraints);

        lblAdvCompletedDate.setText(bundle.getString("POSearchPanel.lblAdvCompletedDate.text"));
        lblAdvCompletedDate.setName("lblAdvCompletedDate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlAdvGeneral.add(lblAdvCompletedDate, gridBagConstraints);

        // Same arrangement as the issued date range: its own label is cleared and the panel spans
        // columns 1 to 3 of row 7.
        pnlAdvCompletedDateRange.setLabelName(null);
        pnlAdvCompletedDateRange.setName("pnlAdvCompletedDateRange");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlAdvGeneral.add(pnlAdvCompletedDateRange, gridBagConstraints);

        // Titled box that groups the item criteria (number, description, vendor part number,
        // details), each of which filters by the items a PO holds.
        pnlContainingItem.setTitle(bundle.getString("POSearchPanel.pnlContainingItem.title"));
        pnlContainingItem.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Items);
        pnlContainingItem.setName("pnlContainingItem");
        pnlContainingItem.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlContainingItem.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
        lblAdvItemNum.setText(bundle.getString("POSearchPanel.lblAdvItemNum.text"));
        lblAdvItemNum.setName("lblAdvItemNum");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlContainingItem.add(lblAdvItemNum, gridBagConstraints);

        // Item number and vendor part number allow 70 characters and description 252; item details
        // has no limit set.
        txtAdvItemNum.setMaxCharacters(70);
        txtAdvItemNum.setName("txtAdvItemNum");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlContainingItem.add(txtAdvItemNum, gridBagConstraints);

        lblAdvItemDesc.setText(bundle.getString("POSearchPanel.lblAdvItemDesc.text"));
        lblAdvItemDesc.setName("lblAdvItemDesc");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlContainingItem.add(lblAdvItemDesc, gridBagConstraints);

        txtAdvItemDesc.setMaxCharacters(252);
        txtAdvItemDesc.setName("txtAdvItemDesc");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlContainingItem.add(txtAdvItemDesc, gridBagConstraints);

        lblVendorPartNumber.setText(bundle.getString("POSearchPanel.lblVendorPartNumber.text"));
        lblVendorPartNumber.setName("lblVendorPartNumber");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlContainingItem.add(lblVendorPartNumber, gridBagConstraints);

        txtVendorPartNumber.setMaxCharacters(70);
        txtVendorPartNumber.setName("txtVendorPartNumber");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlContainingItem.add(txtVendorPartNumber, gridBagConstraints);

        lblAdvItemDetails.setText(bundle.getString("POSearchPanel.lblAdvItemDetails.text"));
        lblAdvItemDetails.setName("lblAdvItemDetails");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlContainingItem.add(lblAdvItemDetails, gridBagConstraints);

        txtAdvItemDetails.setName("txtAdvItemDetails");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        pnlContainingItem.add(txtAdvItemDetails, gridBagConstraints);

        // The item box fills row 8 across all four columns of the general tab.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        pnlAdvGeneral.add(pnlContainingItem, gridBagConstraints);

        // The general criteria tab comes first and the custom fields tab second.
        tabAdvSearch.addTab(bundle.getString("POSearchPanel.pnlAdvGeneral.tab.title"), pnlAdvGeneral);

        pnlAdvCustomFields.setName("pnlAdvCustomFields");
        tabAdvSearch.addTab(bundle.getString("POSearchPanel.pnlAdvCustomFields.tab.title"), pnlAdvCustomFields);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        dlgAdvSearch.getContentPane().add(tabAdvSearch, gridBagConstraints);

        // The toolbar is fixed in place and horizontal; it holds the save, reset and load buttons
        // in that order.
        tbrAdvItems.setFloatable(false);
        tbrAdvItems.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
        tbrAdvItems.setRollover(true);
        tbrAdvItems.setName(bundle.getString("POSearchPanel.tbrAdvItems.name"));

        // Save button: writes the advanced criteria to client properties through
        // btnAdvSaveActionPerformed.
        btnAdvSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
        btnAdvSave.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAdvSave.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAdvSave.setMaximumSize(new java.awt.Dimension(25, 25));
        btnAdvSave.setMnemonic('S');
        btnAdvSave.setToolTipText(bundle.getString("POSearchPanel.btnAdvSave.toolTipText"));
        btnAdvSave.setName("btnAdvSave");
        btnAdvSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnAdvSaveActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvSave);

        // Reset button: clears the advanced fields through btnAdvResetActionPerformed without
        // searching.
        btnAdvReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
        btnAdvReset.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAdvReset.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAdvReset.setMaximumSize(new java.awt.Dimension(25, 25));
        btnAdvReset.setMnemonic('D');
        btnAdvReset.setToolTipText(bundle.getString("POSearchPanel.btnAdvReset.toolTipText"));
        btnAdvReset.setName("btnAdvReset");
        btnAdvReset.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnAdvResetActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvReset);

        // Load button: fills the advanced fields from client properties through
        // btnAdvLoadActionPerformed.
        btnAdvLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        btnAdvLoad.setPreferredSize(new java.awt.Dimension(25, 25));
        btnAdvLoad.setMinimumSize(new java.awt.Dimension(25, 25));
        btnAdvLoad.setMaximumSize(new java.awt.Dimension(25, 25));
        btnAdvLoad.setMnemonic('O');
        btnAdvLoad.setToolTipText(bundle.getString("POSearchPanel.btnAdvLoad.toolTipText"));
        // Unlike save and reset, load also sets a button size of 30 x 25.
        btnAdvLoad.setButtonSize(new java.awt.Dimension(30, 25));
        btnAdvLoad.setName("btnAdvLoad");
        btnAdvLoad.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnAdvLoadActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvLoad);

        // The toolbar sits in row 1, column 0, left of the Search and Cancel buttons.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        dlgAdvSearch.getContentPane().add(tbrAdvItems, gridBagConstraints);

        pnlAdvButtons.setName("pnlAdvButtons");
        // Right-aligned flow, so Search and Cancel sit at the dialog's right edge.
        pnlAdvButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        btnAdvSearch.setText(bundle.getString("POSearchPanel.btnAdvSearch.text"));
        btnAdvSearch.setMnemonic('R');
        btnAdvSearch.setName("btnAdvSearch");
        // Runs btnAdvSearchActionPerformed; this button is also made the dialog's default button
        // in the constructor.
        btnAdvSearch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnAdvSearchActionPerformed();
            }
        });
        pnlAdvButtons.add(btnAdvSearch);

        btnAdvCancel.setText(bundle.getString("POSearchPanel.btnAdvCancel.text"));
        btnAdvCancel.setMnemonic('C');
        btnAdvCancel.setName("btnAdvCancel");
        // Runs btnAdvCancelActionPerformed, which only hides the dialog.
        btnAdvCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                btnAdvCancelActionPerformed();
            }
        });
        pnlAdvButtons.add(btnAdvCancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        dlgAdvSearch.getContentPane().add(pnlAdvButtons, gridBagConstraints);

        // Packs to the preferred size; the constructor then sets a fixed size of 550 x 465 after
        // this method returns.
        dlgAdvSearch.pack();
        // Initial position relative to the dialog's owner; btnAdvancedSearchActionPerformed
        // centres it on the panel's top-level window again when that is a frame or dialog.
        dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
    }


    private javax.swing.JButton btnAdvCancel;
    private javax.swing.JButton btnAdvSearch;
    private javax.swing.JButton btnAdvancedSearch;
    private javax.swing.JButton btnSearch;
    /**
     * Buyer selector whose rows are UserFPORowData; it is restricted by the user filter set in
     * init and registered under the "buyer" key.
     */
    private com.dortevia.gui.combobox.FBComboBox<UserFPORowData> cboAdvBuyer;
    /**
     * Advanced status combo; it holds the same list as cboPOStatus, which lets status be copied
     * between the two by ID.
     */
    private com.jdc.components.JLookupComboBox cboAdvPOStatus;
    private com.jdc.components.JLookupComboBox cboAdvPOType;
    private com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID cboAdvLocationGroup;
    /**
     * Quick status combo; its action events start a search only while activeSearch is true.
     */
    private com.jdc.components.JLookupComboBox cboPOStatus;
    /**
     * Modal advanced search dialog; it is built once in initComponents and reused each time it is
     * shown or hidden.
     */
    private javax.swing.JDialog dlgAdvSearch;
    private javax.swing.JPanel hSpacer1;
    private javax.swing.JLabel lblAdvCompletedDate;
    private javax.swing.JLabel lblAdvCustomerJob;
    private javax.swing.JLabel lblAdvCustomerSO;
    private javax.swing.JLabel lblAdvIssueDate;
    private javax.swing.JLabel lblAdvItemDesc;
    private javax.swing.JLabel lblAdvItemDetails;
    private javax.swing.JLabel lblAdvItemNum;
    private javax.swing.JLabel lblAdvNumber;
    private javax.swing.JLabel lblAdvPOStatus;
    private javax.swing.JLabel lblAdvPOType;
    private javax.swing.JLabel lblAdvLocationGroup;
    private javax.swing.JLabel lblAdvRemitTo;
    private javax.swing.JLabel lblAdvShipTo;
    private javax.swing.JLabel lblAdvVendor;
    private javax.swing.JLabel lblAdvVendorSO;
    private javax.swing.JLabel lblBuyer;
    private javax.swing.JLabel lblPONumber;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JLabel lblVendor;
    private javax.swing.JLabel lblVendorPartNumber;
    private javax.swing.JPanel pnlAdvButtons;
    /**
     * Custom field criteria; their values are passed as a single CUSTOM_FIELDS filter on each
     * advanced search.
     */
    private PnlCustomFields pnlAdvCustomFields;
    private com.peldatec.common.swing.swingutil.parampanels.PPDateRange pnlAdvCompletedDateRange;
    private com.peldatec.common.swing.swingutil.parampanels.PPDateRange pnlAdvIssuedDateRange;
    private javax.swing.JPanel pnlAdvGeneral;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlCriteria;
    private com.dortevia.gui.misc.IconTitleBorderPanel pnlContainingItem;
    /**
     * Paged result table that receives all filter registrations and runs every search.
     */
    private PnlPagedSearch<POSearchRowData, POSearch> pnlPOPagedSearch;
    private javax.swing.JPanel pnlSearch;
    private com.dortevia.gui.misc.FBTabbedPane tabAdvSearch;
    private com.dortevia.gui.button.FBSideToolbarButton btnAdvLoad;
    private com.dortevia.gui.button.FBSideToolbarButton btnAdvReset;
    private com.dortevia.gui.button.FBSideToolbarButton btnAdvSave;
    private com.dortevia.gui.button.FBSideToolbar tbrAdvItems;
    private com.dortevia.gui.textfield.FBTextField txtAdvCustomerJob;
    private com.dortevia.gui.textfield.FBTextField txtAdvCustomerSO;
    private com.dortevia.gui.textfield.FBTextField txtAdvItemDesc;
    private com.dortevia.gui.textfield.FBTextField txtAdvItemDetails;
    private com.dortevia.gui.textfield.FBTextField txtAdvItemNum;
    private com.dortevia.gui.textfield.FBTextField txtAdvNumber;
    private com.dortevia.gui.textfield.FBTextField txtAdvRemitTo;
    private com.dortevia.gui.textfield.FBTextField txtAdvShipTo;
    private com.dortevia.gui.textfield.FBTextField txtAdvVendor;
    private com.dortevia.gui.textfield.FBTextField txtAdvVendorSO;
    private com.dortevia.gui.textfield.FBTextField txtPONum;
    private com.dortevia.gui.textfield.FBTextField txtVendor;
    private com.dortevia.gui.textfield.FBTextField txtVendorPartNumber;

}
