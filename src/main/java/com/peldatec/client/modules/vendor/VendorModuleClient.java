/*
 * Builds and drives the vendor screen: a split pane with a paged vendor search on the left and
 * tabbed detail editing on the right, plus a New/Save/Delete toolbar. Picking a vendor
 * (double-click, Enter or View) calls loadData(int), which sends a blocking getVendorDetails
 * request. The response goes through handleEvent to loadData(EVEvent), which fills vendorFPO,
 * addresses, the part list and the side panels, and then setData copies everything onto the
 * widgets. Saving runs checkValid, then getData copies widgets back into vendorFPO, and an
 * updateVendor request is sent whose response takes the same handleEvent path. The Parts tab keeps
 * partList, deletedParts and the hash-keyed contains map in step, so duplicate part associations
 * are refused and removed rows still reach the server flagged for deletion.
 */
package com.peldatec.client.modules.vendor;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.peldatec.client.modules.currency.filters.FBFilterCurrency;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.part.PartModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.vendor.dialogs.OptionsDialog;
import com.peldatec.client.modules.vendor.panels.PnlVendorCostRules;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.data.vendor.VendorStatus;
import com.peldatec.common.swing.address.panels.PnlAddressDetails;
import com.peldatec.common.swing.address.panels.PnlAddressEdit;
import com.peldatec.common.swing.address.panels.PnlAddressText;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.vendor.dialogs.VendorPartDialog;
import com.peldatec.common.swing.vendor.dialogs.VendorSearchDialog;
import com.peldatec.common.swing.vendor.panels.VendorSearchPanel;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendor;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.VendorModuleClientConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableHyperLinkHandler;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**This class handles the client side GUI for Vendor.
 *
 *@see VendorModule
 */

@SuppressWarnings({"MagicConstant", "NullableProblems"})
public class VendorModuleClient extends ClientModuleImpl implements VendorModuleClientConst {

    private static final Logger LOGGER=FBLogger.getLogger(VendorModuleClient.class);

    private static final String moduleIconName = "/module/vendor48.png";
    /** The location in the main menu where this item should appear. */
    private final int menuItemPreferredLocation = 500;

    // Rebuilt from a fresh server list on every setupShipTermsFBComboBox call; checkValid looks
    // the selected shipping-terms ID up in it and rejects IDs that are not in that list.
    private ShipTermsFilter shipTermsFilter;
    // Created once in initModule and shared with cboCarrier; checkValid looks the selected carrier
    // ID up in it, so initModule must have run before any save is attempted.
    private FBFilterCarrier carrierFilter;

    /** Holds a VendorFPO object representing the current Vendor */
    private VendorFPO vendorFPO = new VendorFPO();

    // Part associations as last received from the server or as collected by getData. setData hands
    // this list to setPartsTabData, which makes it the live partList without copying, so table
    // edits change it in place.
    private ArrayList<VendorPartHelper> partsTabData = new ArrayList<>();

    // Addresses of the current vendor. loadData(EVEvent) replaces them from the server response
    // and getData replaces them from pnlAddressEdit; saveData sends this list.
    private ArrayList<Address> addresses = new ArrayList<>();
    // Cache of part details keyed by part ID. editVendorPart and addItemToPartTab fill it on
    // demand, so repeated edits of the same part skip the getPartDetails round trip. clearData
    // empties it.
    private HashMap<Integer, PartFPO> parts = new HashMap<>();
    // Created lazily by getVendorPartDialog and then reused for every add and edit.
    private VendorPartDialog vendorPartDialog = null;

    // Maps each row's hashCode to its VendorPartHelper. A new or edited row whose hash is already
    // a key here is refused with the "already associated" message. It stays null until
    // clearPartsTab or setPartsTabData assigns it.
    private HashMap<Integer, Object> contains = null;
    // Rows removed from the table that already had a server ID above 0. getPartsTabData appends
    // them after the visible rows, so the server receives them with their delete flag set.
    private ArrayList<VendorPartHelper> deletedParts = new ArrayList<>();
    // The rows shown in partTable. It stays null until clearPartsTab or setPartsTabData assigns
    // it, and getPartsTabData reads its size.
    private ArrayList<VendorPartHelper> partList = null;

    // Editor component for the Last Cost column. Its focus listener in initModule uses keyEvent to
    // seed the field with the key that started editing, and partTableChanged reads its parsed
    // Money value back into the cell.
    private FBTextFieldMoney lastCostField = new FBTextFieldMoney(true);

    // Index of the Custom tab in the order initComponents adds tabs: Account Info 0, Details 1,
    // Address 2, Parts 3, Memo 4, Custom 5. checkValid selects it when a required custom field is
    // empty, so inserting a tab before Custom shifts the tab this value points to.
    private static final int TAB_CUSTOM=5;

    /** Creates new form VendorPanel */
    public VendorModuleClient() {
        // Only the widgets are built here. Server-dependent setup such as filters, panel init and
        // listeners that need the manager waits for initModule.
        setMenuGroup(MenuGroupNameConst.PURCHASING);
        initComponents();
    }

    /** Provides a method for other modules to get the current VendorFPO */
    public VendorFPO getVendorFPO() { return vendorFPO; }

    // Supplies report parameters for the current vendor. In edit mode, an unsaved vendor (ID 0)
    // shows an error and throws IllegalStateException so printing stops. Otherwise checkForSave
    // may prompt to save pending edits first. The map holds only vendorID, for example
    // {vendorID=42}.
    @Override
    public Map<String, Object> getReportInfo() {
        if (getEditMode()==MODE_EDIT) {
            if (vendorFPO.getId()==0) {
                UtilGui.showErrorMessageDialog("Vendor must be saved before printing", "Vendor Error");
                throw new IllegalStateException();
            }
            checkForSave();
        }
        Map<String, Object> params = new HashMap<>();
        if (vendorFPO != null) params.put("vendorID",vendorFPO.getId());
        return params;
    }

    // Clears the vendor search dialog cache. Then it registers the vendor list with the client
    // data cache under the VENDOR list type, naming the Vendor module and its getListVendors call
    // as the source.
    public void registerSources() {
        VendorSearchDialog.clearCache();

        getEveManager().getCacheFBData().registerList(CacheListTypeConst.VENDOR,"Vendor","getListVendors");

    }

    /** Returns the current object ID */
    @Override
    public int getObjectId() {
        // vendorFPO is reset to a new object rather than null by clearData, so the superclass ID
        // is used only if some other path nulls the field.
        if (vendorFPO != null) {
            return vendorFPO.getId();
        }
        else {
            return super.getObjectId();
        }
    }

    /** Returns the name of the icon file for this module. */
    public String getModuleIconClassPath() { return moduleIconName; }

    /** Returns the preferred location in the main menu. */
    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    /** Activates this module if initialization has already occurred or calls initialization. */
    @Override
    public boolean activateModule() {

        // Currency widgets are shown or hidden first, every time the module is opened, so a change
        // to the multi-currency system property takes effect without restarting.
        setCurrencyVisibility();

        // When disconnected the module refuses to activate and returns false. Otherwise the
        // superclass activation runs, and the vendor search is rerun only when initialization has
        // succeeded, so the list picks up vendors added since the last visit.
        if (getEveManager().isConnected()) {
            super.activateModule();
            if (isInitialized())
                dbSearchVendor.executeSearch();
            return isInitialized();
        }
        else {
            return false;
        }

    }

    // One-time setup after the superclass initializes: filters, panel init, table columns,
    // listeners and change tracking. The ending order matters: every modifiable component is
    // registered before controller.setModified(false) and enableControls(false). The module
    // therefore starts unmodified and read-only until a vendor is loaded.
    @Override
    protected void initModule() {
        super.initModule();
        // The New toolbar button depends only on edit rights; the other edit controls follow
        // enableControls.
        newButton.setEnabled(hasAccess(VendorModule.ACCESS_EDIT));
        defaultHelpPath = "vendormod";

        // The editable address panel is initialised with the editable flag on, while the text and
        // details panels on the Account Info tab are read-only views of the main address.
        pnlAddressEdit.init(getEveManager(), getController(), true);
        pnlAddressText.init(getEveManager(), getController(),false,false);
        pnlAddressDetails.setDataEditable(false);

        // Set up shipping terms combo box
        setupShipTermsFBComboBox();

        // Vendor statuses become lookup items for cboStatus; checkValid rejects a selected status
        // ID of -1 or lower.
        ArrayList<ListItem> list = Util.convertToDefaultListItem(VendorStatus.getList());
        cboStatus.setRefillData(list);

        // The tax code row is hidden in initComponents and appears only when accounting is
        // international, which is also the only case where it gets a filter. getData stores a
        // missing selection (-1) as 0.
        if (AccountingModule.isInternational()){
            cboTaxCode.setVisible(true);
            lblTaxCode.setVisible(true);

            cboTaxCode.setFilter(new FBFilterTaxRate(AccountingModule.isAu(),true),TaxRateSearchRowData.getSettings());
        }

        // initialize the parts table
        partTable.setTableDataView(VendorPartHelper.VIEW_VENDOR_PARTS);
        // Names, types and widths come from VendorPartHelper's vendor-parts view. Only column 0 is
        // in the editable list here; the Last Cost column gets its own DefaultCellEditor further
        // down.
        partTable.setColumnNames(VendorPartHelper.getColumnNames(VendorPartHelper.VIEW_VENDOR_PARTS));
        partTable.setColumnTypes(VendorPartHelper.getColumnClasses(VendorPartHelper.VIEW_VENDOR_PARTS));
        partTable.setTableColWidths(VendorPartHelper.getColumnWidths(VendorPartHelper.VIEW_VENDOR_PARTS), 0);
        int[] col = { 0 };
        partTable.setEditableColumns(col);
        partTable.setCellRenderer(2, 4);
        // Column 4 is rendered with the short date formatter.
        partTable.setColumnRenderer(4, Util.DATE_SHORT_COMBOBOX_FORMATTER);
        partTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each cell update is routed to partTableChanged, which normalises edited Last Cost
        // values.
        partTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {partTableChanged(e);}
        });
        // Column 0 acts as a hyperlink that opens the row's part in the Part module through
        // PartTableHyperLinkHandler.
        partTable.setHyperLinkColumn(0, new PartTableHyperLinkHandler());

        // initialize Memo panel ability, sending module name and id for refresh
        memoPanel.init(getEveManager(), getModuleName(),
                reportViewer, RecordTypeConst.VENDOR.getTableName());

        // Default payment terms come from the terms filter; checkValid rejects a selected ID of -1
        // or lower.
        cboDefaultTerms.setFilter(new TermsFilter(), TermsRowData.getSettings());

        carrierFilter = new FBFilterCarrier();
        cboCarrier.setFilter(carrierFilter, CarrierRowData.getSettings());

        // Dropbox edit rights come from a Vendor-specific access name built by DropboxModule.
        pnlDropbox.init(getEveManager(),getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(),"Edit")));
        // The Dropbox tab is removed unless all three hold: the integration is on, the Vendor
        // module is associated, and the user has view rights. After removal indexOfComponent
        // returns -1, which never equals the selected index, so vendorTabbedPaneStateChanged and
        // loadData(EVEvent) never load it.
        if(!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Vendor") ||
            !hasAccess(DropboxModule.getAccessName(getModuleName(),"View"))){
            // If account isn't dropbox associated, remove it from the tabbed panel view.
            vendorTabbedPane.remove(pnlDropbox);
        }

        dbSearchVendor.init(getEveManager(), getModuleName(),"List");

        // A double-click on the search results loads the selected vendor. loadSelectedVendor first
        // asks whether to save the current one.
        dbSearchVendor.getPagedSearchPanel().addMouseListener(
            new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    if (evt.getClickCount()==2) {
                        loadSelectedVendor();
                    }
                }
            }
        );

        // Pressing Enter in the search results does the same as a double-click.
        dbSearchVendor.getPagedSearchPanel().addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent evt) { }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER){
                    loadSelectedVendor();
                }
            }

            public void keyReleased(KeyEvent evt) { }
        });

        // register the components to be checked for modification
        ComponentController controller = getController();

        // Each component registered here feeds the controller's modified state. closeModule,
        // deleteData and the Edit branch of handleEvent clear that state again with
        // setModified(false).
        addComponentListener(cboCarrier);
        addComponentListener(cboShippingTerms);
        addComponentListener(vendorNameTextField);
        addComponentListener(isActiveVendorJCheckBox);
        addComponentListener(cboDefaultTerms);
        addComponentListener(cboStatus);
        addComponentListener(txtAccountNum);
        addComponentListener(cboTaxCode);
        addComponentListener(txtMinOrderAmount);
        addComponentListener(txtNote);
        addComponentListener(cboCurrency);
        addComponentListener(txtCurrencyRate);
        addComponentListener(chkUseCurrencyDefault);

        // Memos, the parts table and custom fields are registered directly, so changes inside
        // those panels also count as modifications.
        controller.registerModifiable(memoPanel);
        controller.registerModifiable(partTable);

        controller.registerModifiable(customFieldPanel);
        // customFieldPanel is registered with the controller before init, so it is tracked from
        // its first population.
        customFieldPanel.init(controller, RecordTypeConst.VENDOR, getEveManager(), this);
        // The cost rules panel receives this module, the controller and the main frame;
        // loadData(EVEvent) and saveData exchange its rules with the server.
        pnlVendorCostRules.init(this, controller,baseFrame);

        // These components have their layout state saved by GUIProperties.saveComponents in
        // closeModule and restored by loadComponents at the end of this method.
        GUIProperties.registerComponent(pnlAddressEdit, getModuleName());
        GUIProperties.registerComponent(splVendorSearch, getModuleName());

        controller.setModified(false);
        enableControls(false);

        // When the Last Cost editor gains focus, keyEvent holds the last key pressed in partTable,
        // as stored by partTableKeyPressed. With no pending key, the current text is selected so
        // typing replaces it. With a pending key other than Delete, the text becomes that key's
        // character, so typing 7 on a cell starts the value as "7" instead of appending to the old
        // cost. keyEvent is then cleared, so the next focus gain without a fresh key press selects
        // all again.
        lastCostField.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent event) {
                if (keyEvent == null) {
                    lastCostField.selectAll();
                } else {
                    if (keyEvent.getKeyCode() != KeyEvent.VK_DELETE) {
                        lastCostField.setText(Character.toString(keyEvent.getKeyChar()));
                    }
                }
                keyEvent = null;
            }
            @Override
            public void focusLost(FocusEvent e) {
            }
        });

        // The editor is attached by header text, so a VendorPartHelper column list without a "Last
        // Cost" column makes getColumn fail here.
        partTable.getColumn("Last Cost").setCellEditor(new DefaultCellEditor(lastCostField));

        partTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent event) {
                partTableChanged(event);
            }
        });

        // Ctrl+N, Ctrl+S and Ctrl+D trigger New, Save and Delete through their buttons, so the
        // same enablement rules apply.
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        registerCtrlKeyEvent(saveButton,KeyEvent.VK_S);
        registerCtrlKeyEvent(deleteButton,KeyEvent.VK_D);

        // Restores the saved layout of the components registered above.
        GUIProperties.loadComponents(getModuleName());

        // Currency filter
        cboCurrency.setFilter(new FBFilterCurrency(), CurrencyRowData.getSettings());
    }


    // Reads the multi-currency system property on every call and shows or hides the five currency
    // widgets together. activateModule and enableControls both call it.
    protected void setCurrencyVisibility() {
        boolean currencyTurnedOn = SystemPropertyConst.MULTI_CURRENCY.getBoolean();
        lblCurrency.setVisible(currencyTurnedOn);
        cboCurrency.setVisible(currencyTurnedOn);
        lblCurrencyRate.setVisible(currencyTurnedOn);
        txtCurrencyRate.setVisible(currencyTurnedOn);
        chkUseCurrencyDefault.setVisible(currencyTurnedOn);
    }

    // Opens a part from the parts table. Without Part view rights the click is ignored silently.
    // Otherwise the module switches to Part and, only if that module could be shown, loads the
    // clicked row's part ID.
    private class PartTableHyperLinkHandler implements TableHyperLinkHandler {

        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
            if (!(getEveManager().isAuthorized(PartModule.ACCESS_VIEW))) return;
            VendorPartHelper vph = (VendorPartHelper) table.getRowObject(row);
            if (showModule("Part")) {
                PartModuleClient partModuleClient =
                        (PartModuleClient) getModule("Part");
                partModuleClient.loadPart(vph.getPartID());
            }

        }
    }

    // Fetches every shipping term with a blocking server request and rebuilds the filter, so both
    // the combo and checkValid see the current list. loadData(int) calls it again before each
    // vendor load.
    private void setupShipTermsFBComboBox(){
        List<ShipTermFPO> shipTerms=null;
        EVEvent request=getEveManager().createRequest("Shipping Terms","getAllShipTermsList");
        EVEvent response=getEveManager().sendAndWait(request);
        shipTerms=response.getList("ShipTermsList", ShipTermFPO.class);
        shipTermsFilter=new ShipTermsFilter(shipTerms);
        cboShippingTerms.setFilter(shipTermsFilter,ShipTermsRowData.getSettings());


    }

    // Guards partTableChanged against re-entry: its own setValueAt fires another UPDATE event,
    // which would otherwise run the handler again.
    private boolean inEdit = false;

    // Every widget field below is assigned in initComponents, which the constructor calls, so all
    // of them are non-null before initModule runs.
    private FBSplitPane splVendorSearch;
    private JPanel leftPanel;
    private IconTitleBorderPanel pnlSearchTitle;
    private JPanel searchPanel;
    private JPanel search;
    private JButton editButton;
    private VendorSearchPanel dbSearchVendor;
    private JPanel rightPanel;
    private RefreshTitlePanel pnlTitle;
    private JPanel contentPanel;
    private JPanel itemDetailsPanel;
    private FBTabbedPane vendorTabbedPane;
    private JPanel accountPanel;
    private JPanel generalContentPanel;
    private JPanel nameJPanel;
    private JLabel jLabel14;
    private FBTextField vendorNameTextField;
    private FBEditableUrlLink pnlUrlLink;
    private IconTitleBorderPanel jPanel5;
    private JLabel jLabel1;
    private JLabel jTextDateEntered;
    private JLabel jLabel4;
    private JLabel jTextDateChanged;
    private JLabel jLabel8;
    private JLabel jLabelUserID;
    private JCheckBox isActiveVendorJCheckBox;
    private PnlAddressText pnlAddressText;
    private PnlAddressDetails pnlAddressDetails;
    private JPanel detailsTab;
    private JPanel jPanel9;
    private JLabel lblCurrency;
    private FBComboBox<CurrencyRowData> cboCurrency;
    private JLabel lblCurrencyRate;
    private FBTextFieldRate txtCurrencyRate;
    private JCheckBox chkUseCurrencyDefault;
    private JLabel lblDefaultTerms;
    private FBComboBox<TermsRowData> cboDefaultTerms;
    private JLabel lblCarrier;
    private FBComboBox<CarrierRowData> cboCarrier;
    private JLabel lblShippingTerms;
    private FBComboBox<ShipTermsRowData> cboShippingTerms;
    private JLabel lblStatus;
    private JLookupComboBox cboStatus;
    private JLabel lblAccountNum;
    private FBTextField txtAccountNum;
    private JLabel lblTaxCode;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JLabel lblMinOrderAmount;
    private FBTextFieldMoney txtMinOrderAmount;
    private JLabel lblNote;
    private JScrollPane scrollPane1;
    private FBTextArea txtNote;
    private JPanel hSpacer1;
    private PnlAddressEdit pnlAddressEdit;
    private JPanel partsTab;
    private JPanel jPanel11;
    private IconTitleBorderPanel pnlPurchaseHistoryMain;
    private JScrollPane jScrollPane3;
    private JTable2 partTable;
    private FBSideToolbar tbrPurchaseHistory;
    private FBSideToolbarButton btnPartAdd;
    private FBSideToolbarButton btnPartEdit;
    private FBSideToolbarButton btnPartDelete;
    private IconTitleBorderPanel pnlVendorCostRuleMain;
    private PnlVendorCostRules pnlVendorCostRules;
    private JPanel memo1Panel;
    private MemoPanel memoPanel;
    private JPanel customPanel;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;

    // Normalises an edited Last Cost cell in column 2. commitEdit parses the editor text, then the
    // cell is overwritten with the editor's Money value. Row or column values below 0 signal
    // whole-table or structural changes and are ignored, and insert and delete events are skipped.
    // inEdit is raised around setValueAt because that call fires this listener again.
    private void partTableChanged(TableModelEvent event) {
        if (inEdit) return;
        if (event.getType() == TableModelEvent.UPDATE) {
            int row = event.getFirstRow();
            int column = event.getColumn();
            if (row < 0 || column < 0) { return; }
            try {
                switch (column) {
                    case 2: {
                        try {
                            lastCostField.commitEdit();
                        } catch (Exception e) {}
                        inEdit = true;
                        partTable.setValueAt(lastCostField.getMoney(), row, column);
                        inEdit = false;
                    }break;
                }
            } catch (Exception e)
            { }
        }
    }

    // Always reports that this module has an options dialog, which showOptions opens.
    public boolean hasOptions() {
        return true;
    }

    // Opens the modal OptionsDialog when the user holds PartModule.ACCESS_OPTIONS; otherwise an
    // "Insufficient Rights" error is shown instead.
    public void showOptions() {
        if (hasAccess(PartModule.ACCESS_OPTIONS)) {
            OptionsDialog dlg =
                    new OptionsDialog(baseFrame, true, getEveManager());
            dlg.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }

    /** Closes this module and allows a prompt to save work to appear if required*/
    @Override
    public boolean closeModule(){
        // Panel layout is saved first. Only when connected and initialised is the screen reset to
        // an empty, read-only vendor. The modified flag is cleared in every case before the
        // superclass close runs.
        GUIProperties.saveComponents(getModuleName());
        if (getEveManager().isConnected() && isInitialized()) {
            clearData();
            enableControls(false);
        }
        getController().setModified(false);
        return super.closeModule();
    }

    // The last key pressed in partTable, stored by partTableKeyPressed and consumed and cleared by
    // the Last Cost editor's focus listener.
    private KeyEvent keyEvent = null;
    /**  Determines if the information on this page should be saved*/
    @Override
    public boolean checkForSave(){

        // Maps the answer to the save prompt. Yes saves and returns whether the save succeeded.
        // Cancel returns false so the caller stops. No, or any other answer, returns true so the
        // caller goes ahead and the edits are dropped.
        switch (checkForSave(vendorFPO.getName())) {
            case JOptionPane.YES_OPTION:
                return saveData();
            case JOptionPane.CANCEL_OPTION:
                return false;
            default: // Do Nothing for NO.
                break;
        }
        return true;
    }

    /** Returns this module's toolbar so the main menu can expand or retract it according to user settings. */
    public JToolBar getToolBar() {
        return mainToolBar;
    }

    public FBComboBox<CurrencyRowData> getCboCurrency() {
        return cboCurrency;
    }

    public JLabel getLblCurrency() {
        return lblCurrency;
    }

    public JLabel getLblCurrencyRate() {
        return lblCurrencyRate;
    }

    public FBTextFieldRate getTxtCurrencyRate() {
        return txtCurrencyRate;
    }

    // newDateStamp is the entry date of the loaded vendor, which getData writes back unchanged;
    // changedDateStamp is only displayed.
    private Date newDateStamp=null, changedDateStamp=null;


    // Reacts to a currency selection. With no currency, the rate is fixed at 1.0 and locked, and
    // the default box is ticked and disabled. With a currency other than the vendor's saved one,
    // the rate is reset to that currency's rate and locked, and the box is ticked but enabled.
    // Choosing the vendor's own saved currency changes nothing, which lets setData keep a custom
    // rate. Example: a vendor saved with currency 3; choosing a currency 5 whose rate is 0.8 shows
    // 0.8 with the box ticked.
    protected void cboCurrencyStateChanged() {
        CurrencyRowData currencyRowData = cboCurrency.getSelectedData();
        if (currencyRowData == null) {
            txtCurrencyRate.setDouble(1.0);
            txtCurrencyRate.setEnabled(false);
            chkUseCurrencyDefault.setEnabled(false);
            chkUseCurrencyDefault.setSelected(true);
            setLblCurrencyRateToolTip();
        } else if (currencyRowData.getID() != vendorFPO.getCurrencyId()) {
            txtCurrencyRate.setDouble(currencyRowData.getRate());
            txtCurrencyRate.setEnabled(false);
            chkUseCurrencyDefault.setEnabled(true);
            chkUseCurrencyDefault.setSelected(true);
            setLblCurrencyRateToolTip();
        }
    }



    // Only unticking asks for confirmation. Any answer other than Yes re-ticks the box, so the
    // vendor stays active.
    private void isActiveVendorJCheckBoxActionPerformed() {
        if (!isActiveVendorJCheckBox.isSelected()) {
            if (UtilGui.showConfirmDialog("Inactivating this vendor will remove it as the default vendor on all parts.  Do you want to inactivate this vendor?", "Inactivate Vendor", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                isActiveVendorJCheckBox.setSelected(true);
            }
        }
    }



    // Shows an error when no row is selected; otherwise it edits the selected row the same way a
    // double-click does.
    private void btnPartEditActionPerformed() {
        if (partTable.getSelectedRowCount() == 0) {
            UtilGui.showErrorMessageDialog("Please select part data to edit", "No part selected");
            return;
        } else {
            editVendorPart();
        }
    }



    // Double-click editing checks edit rights here, because it does not go through the Edit button
    // that enableControls disables.
    private void partTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && hasAccess(VendorModule.ACCESS_EDIT)) {
            editVendorPart();
        }
    }

    // Edits the selected row through a clone, so cancelling leaves the row untouched. The part's
    // own UOM comes from the parts cache or from a blocking getPartDetails request; if that
    // request returns an exception nothing opens. On OK, a changed hash must not already be in
    // contains, otherwise the edit is refused; the map entry is then moved to the new hash. Only
    // after that are the clone's values copied into the original row, the module marked modified
    // and the table repainted.
    private void editVendorPart() {
        VendorPartHelper vph = (VendorPartHelper) partTable.getSelectedRowObject();
        if (vph == null) return;
        // Taken before the dialog so the old key can be removed from contains if the edit changes
        // the row's hash.
        int orgHashCode = vph.hashCode();
        VendorPartHelper vphClone=(VendorPartHelper) vph.clone();
        VendorPartDialog vpd = getVendorPartDialog();
        PartFPO part = null;
        if (!parts.containsKey(vph.getPartID())) {
            EVEvent event = getEveManager().createRequest("Part", "getPartDetails");
            event.add(KeyConst.PART_ID, vph.getPartID());
            event = getEveManager().sendAndWait(event);
            if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
                part = (PartFPO) event.getObject(KeyConst.PART);
                parts.put(part.getId(), part);
            }
        } else {
            part = parts.get(vph.getPartID());
        }
        if (part != null) {
            // The dialog receives the clone, the part's own UOM and the row's current UOM.
            vpd.setData(vphClone, part.getUomId(), vph.getUOMID());
            vpd.setVisible(true);
            if (vpd.getOkPressed()) {
                if (vphClone.hashCode() != orgHashCode) {
                    if (contains.containsKey(vphClone.hashCode())) {
                        UtilGui.showMessageDialog("That part is already associated with this vendor and UOM.", "Edit Existing Part Entry", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    contains.remove(orgHashCode);
                    // The original row object is stored under the clone's hash, because
                    // vph.setData below gives the original those same values.
                    contains.put(vphClone.hashCode(), vph);
                }
                vph.setData(vphClone);
                getController().setModified(true);
                partTable.repaint();
            }
        }
    }

    // Stores the key so the Last Cost editor's focus listener can start the new value with the
    // typed character.
    private void partTableKeyPressed(KeyEvent evt) {
        keyEvent = evt;
    }

    private void btnPartDeleteActionPerformed() {
        deletePart();
    }

    private void btnPartAddActionPerformed() {
        addItemToPartTab();
    }

    /**Deletes a part from the subtab pane. If the part already had state within the system,
     * it is marked for deletion.
     */
    private void deletePart() {
        // Nothing happens without a selected row or without a Yes to the confirmation.
        VendorPartHelper vph = (VendorPartHelper) partTable.getSelectedRowObject();
        if (vph == null) return;
        if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog("Remove current part selection?", "Delete", JOptionPane.YES_NO_OPTION)) {
            partList.remove(vph);
            contains.remove(vph.hashCode());
            // Rows with ID 0 were never saved and are simply dropped. Rows with an ID above 0 are
            // flagged and kept in deletedParts, so getPartsTabData still sends them for deletion
            // on the next save.
            if (vph.getID() > 0) {
                vph.setShouldDelete(true);
                deletedParts.add(vph);
            }
            partTable.setTableData(partList);
        }
    }

    // Starts an empty parts tab with fresh structures. The new partList is the same object the
    // table shows, so later adds to it appear after setTableData.
    private void clearPartsTab() {
        contains = new HashMap<>();
        partList = new ArrayList<>();
        deletedParts = new ArrayList<>();
        partTable.setTableData(partList);
    }

    /** Opens the part dialog and adds the new part association to the Parts tab table. */
    private void addItemToPartTab() {
        // The new row starts with association ID 0, the current vendor's ID and part ID -1, and
        // the part lookup below runs for that ID before the dialog opens.
        int selectedID=-1;
        String selectedDescription="";
        VendorPartHelper vph = new VendorPartHelper(0,vendorFPO.getId() , selectedID);
        vph.setVendorName(vendorFPO.getName());
        vph.setPartDescription(selectedDescription);
        vph.setPartNum("");
        VendorPartDialog vpd = getVendorPartDialog();
        PartFPO part = null;
        // Same cache-or-fetch lookup as editVendorPart; when no part comes back the dialog is not
        // shown and nothing is added.
        if (!parts.containsKey(vph.getPartID())) {
            EVEvent event = getEveManager().createRequest("Part", "getPartDetails");
            event.add(KeyConst.PART_ID, vph.getPartID());
            event = getEveManager().sendAndWait(event);
            if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
                part = (PartFPO) event.getObject(KeyConst.PART);
                parts.put(part.getId(), part);
            }
        } else {
            part = parts.get(vph.getPartID());
        }
        if (part != null) {
            // Both UOM arguments are the part's own UOM, because a new row has no UOM of its own
            // yet.
            vpd.setData(vph, part.getUomId(), part.getUomId());
            vpd.setVisible(true);
            if (vpd.getOkPressed()) {
                // The duplicate check happens after OK, once the dialog has filled in the row. The
                // message names the part number, for example "Part Number: 1020", and the row is
                // discarded.
                if (contains.containsKey(vph.hashCode())) {
                    String msg = "That part is already associated with this vendor and UOM."
                            + "  Edit the existing entry for that part and UOM rather than creating a new one." + "  Part Number: " + vph.getPartNum();
                    UtilGui.showErrorMessageDialog(msg, "Edit Existing Part Entry");
                    return;
                }
                // The row is added to contains, partList and the table together, so later
                // duplicate checks see it.
                contains.put(vph.hashCode(), vph);
                partList.add(vph);
                partTable.setTableData(partList);
            }
        }
    }

    // Built once and positioned relative to this module; later calls return the same dialog.
    private VendorPartDialog getVendorPartDialog() {
        if (vendorPartDialog == null) {
            vendorPartDialog=new VendorPartDialog(baseFrame,getEveManager(),1);
            vendorPartDialog.setLocationRelativeTo(this);
        }
        return vendorPartDialog;
    }

    // Makes the given list the live partList without copying it, rebuilds contains from each row's
    // hash and forgets any pending deletions. Rows with equal hashes collapse to one map entry,
    // and the later row wins.
    private void setPartsTabData(ArrayList<VendorPartHelper> parts) {
        deletedParts = new ArrayList<>();
        partList = parts;
        contains = new HashMap<>(parts.size());
        for (VendorPartHelper part : parts) {
            contains.put(part.hashCode(), part);
        }
        partTable.setTableData(partList);
    }

    // Visible rows come first, then the rows flagged for deletion. For example, 3 visible rows and
    // 1 deleted row give a 4-element list whose capacity is sized exactly.
    private ArrayList<VendorPartHelper> getPartsTabData() {
        ArrayList<VendorPartHelper> allParts = new ArrayList<>(partList.size() + deletedParts.size());
        allParts.addAll(partList);
        allParts.addAll(deletedParts);
        return allParts;
    }


    private void editButtonActionPerformed() {
        loadSelectedVendor();
    }



    // Returns false when the user cancels or when a requested save fails. It runs before anything
    // replaces the displayed vendor: loading another vendor, loadVendor and New.
    private boolean checkSave() {
        switch (checkForSave(vendorFPO.getName())) {
            case JOptionPane.YES_OPTION:
                if (!saveData())
                    return false;
                break;
            case JOptionPane.CANCEL_OPTION:
                return false;
        }
        return true;
    }

    private void loadSelectedVendor(){
        // A negative ID means no row is selected in the search panel.
        int selectedID=dbSearchVendor.getSelectedID();

        if(selectedID<0){
            UtilGui.showErrorMessageDialog("Select an item to be edited.","No Item Selected");
        }
        else {

            // The save prompt runs only once a row is known to be selected, so cancelling keeps
            // the current vendor on screen.
            if(!checkSave()){
                return;
            }

            loadData(selectedID);
        }
    }




    private void deleteButtonActionPerformed() {
        deleteData();
    }

    private void saveButtonActionPerformed() {
        // After a successful save the vendor is reloaded by ID, so the form shows the server's
        // stored values and the title shows the saved name.
        if (saveData()) {
            //OK, now data is saved, going to refresh it.
            loadData(vendorFPO.getId());
            pnlTitle.setDetails(vendorFPO.getName());
        }
    }



    /** Ensures that the data on the page is 'good' (i.e. Can be saved).*/
    private boolean checkValid() {

        // first check to see if the contents are valid for ALL pages/tabs
        if (!checkContents()) {
            return false;
        }

        String invalidEntryTitle="Invalid Entry";

        Money minOrderAmount = txtMinOrderAmount.getMoney();
        if (minOrderAmount == null) {
            minOrderAmount = Money.moneyZero;
            txtMinOrderAmount.setMoney(minOrderAmount);
        }
        if (minOrderAmount.lessThan(0)) {
            UtilGui.showErrorMessageDialog("Minimum Order Amount must be Zero or more.", "Minimum Order Amount");
            return false;
        }

        // validate memo panel
        if(!memoPanel.checkContents())
            return false;

        // validate custom field panel
        if(!customFieldPanel.isPanelValid()){

            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            vendorTabbedPane.setSelectedIndex(TAB_CUSTOM);
            return false;
        }


        // A null lookup means the selected ID is not in the shipping terms list last fetched from
        // the server.
        if(shipTermsFilter.getData(cboShippingTerms.getSelectedID())==null){
            UtilGui.showErrorMessageDialog("Please enter a valid shipping terms.", invalidEntryTitle);
            cboShippingTerms.requestFocusInWindow();
            return false;
        }

        if(carrierFilter.getData(cboCarrier.getSelectedID())==null){
            UtilGui.showErrorMessageDialog("Please enter a valid default carrier.", invalidEntryTitle);
            cboCarrier.requestFocusInWindow();
            return false;
        }

        // if there are no (valid) default terms selected, error out.
        if(cboDefaultTerms.getSelectedID()<=-1){

            UtilGui.showErrorMessageDialog("Please enter a valid default terms.", invalidEntryTitle);
            return false;
        }

        // Like default terms, status uses -1 or lower to mean nothing is selected.
        if(cboStatus.getSelectedID()<=-1){
            UtilGui.showErrorMessageDialog("Please enter a valid status.", invalidEntryTitle);
            return false;
        }

        return true;
    }

    // Runs the new-vendor wizard modally for callers outside the vendor screen and pre-fills the
    // name only when it is non-null and non-empty. The wizard dialog is cleaned up before
    // returning. The result is the wizard's VendorFPO, or null when it produced none.
    public VendorFPO showNewVendorWizard(String vendorName) {
        NewVendor newVendor=new NewVendor(getEveManager(), NewVendor.CALLER_DEFAULT,baseFrame);
        WizardDialog wd=new WizardDialog(baseFrame, true, newVendor);
        wd.setLocationRelativeTo(baseFrame);

        if (vendorName!=null && vendorName.length()>0){ newVendor.setName(vendorName); }

        wd.showWizard();

        Object resultVendor=newVendor.getVendorFPO();

        WizardDialog.cleanupWizard(wd);

        if (resultVendor!=null) {
            return (VendorFPO)resultVendor;
        }
        return null;
    }

    // Public entry point for opening a vendor by ID. It asks about unsaved edits first and stops
    // if the user cancels or the save fails.
    public void loadVendor(int vendorID) {
        if (!checkSave())
            return;
        loadData(vendorID);
    }


    // After the save prompt passes, it shows the first tab and runs the wizard with the
    // vendor-screen caller constant. The new vendor is not loaded here; only the search list is
    // rerun so it appears.
    private void newButtonActionPerformed() {
        if (checkSave()) {
            vendorTabbedPane.setSelectedIndex(0);
            NewVendor newVendor = new NewVendor(getEveManager(), NewVendor.CALLER_VENDOR, baseFrame);
            WizardDialog wd = new WizardDialog(baseFrame, true, newVendor);
            wd.setLocationRelativeTo(this);

            wd.showWizard();

            WizardDialog.cleanupWizard(wd);

            dbSearchVendor.executeSearch();
        }
    }

    /** Copies the current vendor, its addresses and part list to the screen. */
    private void setData() {
        // Edit mode is set on every call, including the blank vendor from clearData, so
        // getReportInfo's unsaved-vendor check (ID 0) applies to an empty screen too.
        setEditMode(MODE_EDIT);

        pnlTitle.setDetails(vendorFPO.getName());
        pnlAddressEdit.setDefaultName(vendorFPO.getName());
        isActiveVendorJCheckBox.setSelected(vendorFPO.isActiveFlag());

        // date entered
        newDateStamp = vendorFPO.getDateEntered();
        txtNote.setText(vendorFPO.getNote());

        if (newDateStamp != null) {
            // Dates are formatted with Util.format style 2; a null date shows as blank.
            jTextDateEntered.setText(Util.format(newDateStamp, 2));
        } else {
            jTextDateEntered.setText("");
        }

        // date last changed
        changedDateStamp = vendorFPO.getDateLastModified();
        if (changedDateStamp != null) {
            jTextDateChanged.setText(Util.format(changedDateStamp, 2));
        }
        else {
            jTextDateChanged.setText("");
        }

        // changed by id
        jLabelUserID.setText(vendorFPO.getLastChangedUser());

        // The combo selections are set straight from the stored IDs; checkValid later confirms
        // they are still valid choices.
        cboCarrier.setSelectedID(vendorFPO.getDefaultCarrierId());

        cboDefaultTerms.setSelectedID(vendorFPO.getDefaultPaymentTermsId());

        txtAccountNum.setText(vendorFPO.getAccountNum());

        cboTaxCode.setSelectedID(vendorFPO.getTaxRateId());

        txtMinOrderAmount.setMoney(vendorFPO.getMinOrderAmount());

        // retrieve the default ship terms for the vendor and set the id
        int defaultShipTermsID = vendorFPO.getDefaultShipTermsId();

        // if shipterms id is 0, fall back to ship terms id 10
        if(defaultShipTermsID == 0)
            defaultShipTermsID = 10;
        // The shipping-terms combo gets the adjusted ID, so a vendor stored with 0 displays the
        // fallback value, and getData saves that value on the next save.
        cboShippingTerms.setSelectedID(defaultShipTermsID);

        cboStatus.setSelectedID(vendorFPO.getStatusId());

        vendorNameTextField.setText(vendorFPO.getName());

        // The address editor is filled first because populateMainAddress reads its main default
        // address.
        pnlAddressEdit.populate(addresses);

        populateMainAddress();

        // The URL panel is given the controller so edits to the link count as modifications.
        pnlUrlLink.init(vendorFPO.getUrl(),getController());
        // -------------- populate the parts tab

        setPartsTabData(partsTabData);
        // The currency is first cleared and cboCurrencyStateChanged run, so the rate and checkbox
        // start from the no-currency state. Selecting the saved currency then matches vendorFPO's
        // currency ID, so cboCurrencyStateChanged leaves the rate alone and the stored rate
        // decides. A rate of 0 means use the currency default: the box is ticked and the rate is
        // filled from the currency. Any other value, such as 1.3, unticks the box and shows 1.3.
        // With no saved currency the box stays ticked and disabled.
        if (CurrencyModule.isMultiCurrency()) {
            cboCurrency.setSelectedID(-1);
            cboCurrencyStateChanged();
            if (vendorFPO.getCurrencyId() > 0) {
                cboCurrency.setSelectedID(vendorFPO.getCurrencyId());
                Quantity currencyRate = new Quantity(vendorFPO.getCurrencyRate());
                cboCurrencyStateChanged();
                if (currencyRate.isZero()) {
                    chkUseCurrencyDefault.setSelected(true);
                    chkUseCurrencyDefaultActionPerformed();
                } else {
                    chkUseCurrencyDefault.setSelected(false);
                    txtCurrencyRate.setDouble(vendorFPO.getCurrencyRate());
                }
            } else {
                chkUseCurrencyDefault.setEnabled(false);
                chkUseCurrencyDefault.setSelected(true);
            }
            this.setLblCurrencyRateToolTip();
        }

    }

    // Uses the selected currency's symbol, code and the rate currently in the field; with no
    // currency selected, the default currency summary is used instead.
    protected void setLblCurrencyRateToolTip() {
        if (cboCurrency.getSelectedData() != null) {
            Currency currency = cboCurrency.getSelectedData().getCurrency();
            this.getLblCurrencyRate().setToolTipText(CurrencyModuleClient.getCurrencySummary(currency.getSymbolConst(), txtCurrencyRate.getDouble(), currency.getCode(), this.getEveManager()));
        } else {
            this.getLblCurrencyRate().setToolTipText(CurrencyModuleClient.getDefaultCurrencySummary(this.getEveManager()));
        }
    }

    // The main default address is shown read-only on the Account Info tab; when there is none,
    // both display panels are cleared.
    private void populateMainAddress() {
        Address mainDefault = pnlAddressEdit.getMainDefault();

        if (mainDefault != null) {
            pnlAddressText.setAddress(mainDefault,false,false);
            pnlAddressDetails.setAddress(mainDefault);
        }
        else {
            pnlAddressText.clear();
            pnlAddressDetails.clear();
        }

    }


    /** Copies data from the screen to the VendorFPO */
    private boolean getData() {
        // Copies widget values into vendorFPO and refreshes partsTabData and addresses for
        // saveData. It returns false only for a negative currency rate, and by then the earlier
        // fields of vendorFPO have already been overwritten.
        vendorFPO.setUrl(pnlUrlLink.getUrl());
        vendorFPO.setName(vendorNameTextField.getText().trim());
        vendorFPO.setActiveFlag(isActiveVendorJCheckBox.isSelected());
        vendorFPO.setDateEntered(newDateStamp);

        vendorFPO.setDefaultPaymentTermsId(cboDefaultTerms.getSelectedID());
        vendorFPO.setDefaultCarrierId(cboCarrier.getSelectedID());

        vendorFPO.setDefaultShipTermsId(cboShippingTerms.getSelectedID());

        vendorFPO.setStatusId(cboStatus.getSelectedID());
        // The last-changed user is always the logged-in user's name, whoever edited the vendor
        // before.
        vendorFPO.setLastChangedUser(getEveManager().getUserCredentials().getUsername());

        vendorFPO.setAccountNum(txtAccountNum.getText());

        int taxId = cboTaxCode.getSelectedID();

        // The tax combo reports -1 when nothing is selected, including when the row is hidden for
        // non-international setups; that is stored as 0.
        if (taxId == -1) {
            taxId = 0;
        }
        vendorFPO.setTaxRateId(taxId);

        vendorFPO.setMinOrderAmount(txtMinOrderAmount.getMoney());

        // ------ set the note field
        vendorFPO.setNote(txtNote.getText());

        partsTabData = this.getPartsTabData();

        // ----------- collect the vendor's addresses
        addresses = pnlAddressEdit.getAddresses();


        // Only a positive currency ID is kept; anything else is stored as 0, which setData treats
        // as no vendor currency.
        int currencySelectedId = 0;
        if (cboCurrency.getSelectedID() > 0) {
            currencySelectedId = cboCurrency.getSelectedID();
        }
        vendorFPO.setCurrencyId(currencySelectedId);

        // The sign check comes before the default flag, so a negative rate is rejected even with
        // the box ticked. A ticked box stores 0, which setData reads back as use the currency
        // default. Example: ticked with 0.8 shown saves 0.0; unticked with 1.3 saves 1.3.
        double currencyRate = txtCurrencyRate.getDouble();
        if (currencyRate < 0) {
            UtilGui.showExceptionDialog(new ExceptionMainFree(CodeObjectConst.CURRENCY_RATE, CodeErrorConst.MUST_BE_POSITIVE));
            return false;
        }
        if (chkUseCurrencyDefault.isSelected()) {
            currencyRate = 0.0d;
        }
        vendorFPO.setCurrencyRate(currencyRate);

        return true;
    }

    /**Loads the data for Vendor 
     *Populates all tabs.
     */
    private boolean loadData(EVEvent event) {
        // Applies a server response. Exception responses are reported and count as handled (true).
        // Only responses addressed to the Edit handler are applied; other handlers return false.
        // Missing address or cost-rule entries become empty lists, but a missing part list leaves
        // the previous partsTabData in place. Any exception while applying is logged and still
        // returns true.
        try {
            Object o;

            if (event.getMessageType()==MesgConst.MSG_EXCEPTION) {
                handleException(event);
                return true;
            }
            else {
                String handler=event.getDestination().getHandler();
                if (handler.equals("Edit")) {
                    // The response replaces vendorFPO, so later reads see the server's copy rather
                    // than the object getData filled.
                    vendorFPO=(VendorFPO)event.getObject("vendor");

                    if (event.contains(KeyConst.ADDRESS)){
                        addresses=event.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
                    }
                    else {
                        addresses=new ArrayList<>();
                    }

                    if (event.contains("vendorCostRules")){
                        o = event.getObject("vendorCostRules");
                        ArrayList<VendorCostRule> vendorCostRules = (ArrayList<VendorCostRule>) o;
                        pnlVendorCostRules.setVendorCostRules(vendorCostRules);
                    }
                    else{
                        pnlVendorCostRules.setVendorCostRules(new ArrayList<VendorCostRule>());
                    }

                    // get the vendor's part list
                    if (event.contains("vendor part list")) {
                        partsTabData=(ArrayList<VendorPartHelper>)event.getObject("vendor part list");
                    }

                    // Memos are loaded for the new vendor ID with a title built from the vendor
                    // name.
                    memoPanel.load(event, vendorFPO.getId(), "Vendor: " + vendorFPO.getName());

                    // Dropbox documents are loaded only when that tab is showing; otherwise
                    // vendorTabbedPaneStateChanged loads them when the user switches to it.
                    if(vendorTabbedPane.indexOfComponent(pnlDropbox) == vendorTabbedPane.getSelectedIndex())
                    {
                        // The Dropbox tab is present and selected, so load its documents.
                        pnlDropbox.loadData(vendorFPO.getName());
                    }

                     // -----   Load the custom field data
                    List<CustomField> customFields =  event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
                    customFieldPanel.setCustomFields(customFields);


                    // Controls are enabled after setData, so enableControls sees the currency that
                    // setData selected when it decides whether the rate field and default box are
                    // enabled.
                    setData();
                    enableControls(true);

                    return true;
                }
                else {
                    return false;
                }
            }
        }
        catch(Exception e) {

            LOGGER.log(Level.ERROR,e.getMessage(),e);

            return true;
        }


    }

    /** Requests the details of the given vendor from the server and loads them. */
    @Override
    public void loadData(int vendorID) {
        // Shipping terms are refreshed before every load, so checkValid validates against the
        // current server list.
        setupShipTermsFBComboBox();
        // The source handler is set to Edit, and handleEvent reads the destination handler of the
        // response to choose loadData(EVEvent). The request blocks until the server answers. No
        // save prompt happens here; callers run checkSave first.
        EVEvent event=getEveManager().createRequest("Vendor", "getVendorDetails");

           event.getSource().setModule(getModuleName());
           event.getSource().setHandler("Edit");
           event.add("vendor ID", vendorID);

        handleEvent(getEveManager().sendAndWait(event));
    }

    @Override
    public void handleHyperLink(String linkText) {
        // Cancelling the save prompt, or a failed save, keeps the current vendor and ignores the
        // link.
        if (!checkForSave()) {
            return;
        }

        // The link text is looked up as a vendor record; when the lookup returns null nothing
        // happens.
        VendorFPO vendor = LookupClient.getVendorRecord(getEveManager(), linkText);
        if (vendor!=null) {
            loadData(vendor.getId());
        }
    }

    /**Saves the data on the client -> and sends it to the server. Saves all data in all tabs.
     *
     */
    private boolean saveData() {
        // checkValid and getData must both pass before anything is sent, so a rejected form leaves
        // the server untouched.
        if (!checkValid())
            return false;
        if (!getData())
            return false;

        // The request carries the vendor, memos, custom fields, addresses, cost rules and the
        // combined part list, including rows flagged for deletion. It uses the Edit handler, so
        // handleEvent treats the response like a load. The search list is rerun whether or not the
        // save succeeded. An ExceptionMainFree thrown while building the request is logged and
        // reported as a failure.
        EVEvent event=getEveManager().createRequest("Vendor", "updateVendor");
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler("Edit");

        try {

            event.addObject("vendor", vendorFPO);
            memoPanel.store(event);

            List<CustomField> customFields=null;
            customFields=customFieldPanel.getData();
            event.addList(KeyConst.CUSTOM_FIELDS, customFields);

            event.addObject(KeyConst.ADDRESS, addresses);

            event.addObject("vendorCostRules", pnlVendorCostRules.getVendorCostRules());

            event.addObject("vendor part list", partsTabData);

            boolean success = handleEvent(getEveManager().sendAndWait( event));

            dbSearchVendor.executeSearch();

            return success;

        } catch (ExceptionMainFree e) {

            LOGGER.log(Level.ERROR,e.getMessage(),e);

        }
        return false;

    }

    /** Asks for confirmation and deletes the current vendor on the server. */
    private void deleteData() {
        // After the confirmation, a blocking deleteVendor request is sent with the Delete handler.
        // The screen is then cleared, returned to the first tab, locked and unmodified, and the
        // search is rerun, whatever the server answered.
        if (UtilGui.showConfirmDialog("Are you sure that you want to delete " + vendorFPO.getName() + "?", "Delete Vendor", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            EVEvent event = getEveManager().createRequest("Vendor", "deleteVendor");

            event.getSource().setModule(getModuleName());
            event.getSource().setHandler("Delete");

            int vendorID = vendorFPO.getId();
            event.add("vendor ID", vendorID);

            handleEvent(getEveManager().sendAndWait( event));
            clearData();
            vendorTabbedPane.setSelectedIndex(0);
            enableControls(false);
            getController().setModified(false);
            dbSearchVendor.executeSearch();
        }
    }

    /** Clears all current data for this module */
    private void clearData(){
        // Resets to a blank VendorFPO and empties addresses, memos, Dropbox, the part cache and
        // the Parts tab. The rate tooltip returns to the default summary, and setData then shows
        // the empty vendor on every widget, which also sets edit mode.
        vendorFPO = new VendorFPO();
        addresses = new ArrayList<>();
        memoPanel.clearMemos();
        pnlAddressEdit.clearPanel();
        pnlDropbox.clearData();
        partsTabData = new ArrayList<>();
        parts = new HashMap<>();
        this.getLblCurrencyRate().setToolTipText(CurrencyModuleClient.getDefaultCurrencySummary(this.getEveManager()));
        clearPartsTab();

        setData();

    }

    // The requested state is ANDed with edit rights, and Delete also needs delete rights, so a
    // read-only user always gets a locked form. The rate field is editable only when a currency is
    // selected and the default box is unticked. Example: edit rights, currency chosen and box
    // ticked give a disabled rate field and an enabled box.
    public void enableControls(boolean value){

        boolean editRights=hasAccess(VendorModule.ACCESS_EDIT);
        value=value&&editRights;

        deleteButton.setEnabled(value && hasAccess(VendorModule.ACCESS_DELETE));
        isActiveVendorJCheckBox.setEnabled(value);
        cboCurrency.setEnabled(value);

        cboDefaultTerms.setEnabled(value);
        cboCarrier.setEnabled(value);
        cboShippingTerms.setEnabled(value);
        cboStatus.setEnabled(value);
        vendorNameTextField.setEnabled(value);
        txtNote.setEnabled(value);
        txtAccountNum.setEnabled(value);
        txtMinOrderAmount.setEnabled(value);
        saveButton.setEnabled(value);

        btnPartAdd.setEnabled(value);
        btnPartEdit.setEnabled(value);
        btnPartDelete.setEnabled(value);

        // tab specific enabling
        customFieldPanel.setEnabled(value);
        pnlAddressEdit.setEnabled(value);
        pnlVendorCostRules.setEnabled(value);
        memoPanel.setEnabled(value);
        pnlUrlLink.setEnabled(value);
        pnlDropbox.setEnabled(value);
        if (cboCurrency.getSelectedData() == null) {
            txtCurrencyRate.setEnabled(false);
            chkUseCurrencyDefault.setEnabled(false);
        } else {
            txtCurrencyRate.setEnabled(value && !chkUseCurrencyDefault.isSelected());
            chkUseCurrencyDefault.setEnabled(value);
        }
        setCurrencyVisibility();
    }

    public boolean handleEvent(EVEvent event) {
        // Routes a response by its destination handler: Edit applies it through loadData and
        // clears the modified flag, while Delete clears the screen. Other handlers and other
        // message types return false, and exception messages are shown through handleException.
        boolean success=false;
        if(event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler=event.getDestination().getHandler();
            switch (handler) {
                case "Edit":
                    success=loadData(event);
                    getController().setModified(false);
                    break;
                case "Delete":
                    clearData();
                    success=true;
                    break;
                }
        	}
        	else if (event.getMessageType()==MesgConst.MSG_EXCEPTION) {

            	handleException(event);
            	success=false;
    		}
        return success;
        }


    // The tooltip is refreshed when the rate field loses focus, so it reflects a typed rate.
    protected void txtCurrencyRateFocusLost() {
        this.setLblCurrencyRateToolTip();
    }



    public JCheckBox getChkUseCurrencyDefault() {
        return chkUseCurrencyDefault;
    }

    public JCheckBox getIsActiveVendorJCheckBox() {
        return isActiveVendorJCheckBox;
    }

    public FBTextField getVendorNameTextField() {
        return vendorNameTextField;
    }

    @SuppressWarnings("unused")
    public FBComboBox<TermsRowData> getCboDefaultTerms() {
        return cboDefaultTerms;
    }

    public FBComboBox<CarrierRowData> getCboCarrier() {
        return cboCarrier;
    }

    public FBComboBox<ShipTermsRowData> getCboShippingTerms() {
        return cboShippingTerms;
    }

    @SuppressWarnings("unused")
    public JLookupComboBox getCboStatus() {
        return cboStatus;
    }


    public FBTextFieldMoney getTxtMinOrderAmount() {
        return txtMinOrderAmount;
    }

    @SuppressWarnings("unused")
    public FBTextArea getTxtNote() {
        return txtNote;
    }

    public FBTextField getTxtAccountNum() {
        return txtAccountNum;
    }

    public void setPnlUrlLink(FBEditableUrlLink pnlUrlLink) {
        this.pnlUrlLink = pnlUrlLink;
    }

    public void setPnlVendorCostRules(PnlVendorCostRules pnlVendorCostRules) {
        this.pnlVendorCostRules = pnlVendorCostRules;
    }

    public void setPnlAddressEdit(PnlAddressEdit pnlAddressEdit) {
        this.pnlAddressEdit = pnlAddressEdit;
    }

    public void setCustomFieldPanel(PnlCustomFields customFieldPanel) {
        this.customFieldPanel = customFieldPanel;
    }

    public MemoPanel getMemoPanel() {
        return memoPanel;
    }

    @SuppressWarnings("unused")
    public FBSideToolbarButton getBtnPartAdd() {
        return btnPartAdd;
    }

    @SuppressWarnings("unused")
    public FBSideToolbarButton getBtnPartEdit() {
        return btnPartEdit;
    }

    public FBSideToolbarButton getBtnPartDelete() {
        return btnPartDelete;
    }

    public FBMainToolbarButton getSaveButton() {
        return saveButton;
    }

    public FBMainToolbarButton getDeleteButton() {
        return deleteButton;
    }

    protected void chkUseCurrencyDefaultActionPerformed() {
        // Ticking copies the selected currency's own rate into the field, and the field is
        // editable only while unticked. It reads cboCurrency's selection without a null check, so
        // it needs a selected currency; enableControls and cboCurrencyStateChanged disable the box
        // when none is selected.
        if (this.chkUseCurrencyDefault.isSelected()) {
            txtCurrencyRate.setDouble(cboCurrency.getSelectedData().getCurrency().getRate());
        }
        txtCurrencyRate.setEnabled(!this.chkUseCurrencyDefault.isSelected());
    }

    // When the Dropbox tab becomes the selected tab, its documents are loaded by the current
    // vendor's name; other tab changes do nothing.
    private void vendorTabbedPaneStateChanged() {
        // If the selected component is the dropbox tab
        if(vendorFPO != null && vendorTabbedPane.indexOfComponent(pnlDropbox)
                == vendorTabbedPane.getSelectedIndex())
            pnlDropbox.loadData(vendorFPO.getName());
    }

    @Override
    public String getModuleName() {
        // This name is the key for access names, memo and Dropbox initialisation, and the
        // GUIProperties layout entries.
        return "Vendor";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        splVendorSearch = new FBSplitPane();
        leftPanel = new JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        searchPanel = new JPanel();
        search = new JPanel();
        editButton = new JButton();
        dbSearchVendor = new VendorSearchPanel();
        rightPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new JPanel();
        itemDetailsPanel = new JPanel();
        vendorTabbedPane = new FBTabbedPane();
        accountPanel = new JPanel();
        generalContentPanel = new JPanel();
        nameJPanel = new JPanel();
        jLabel14 = new JLabel();
        vendorNameTextField = new FBTextField();
        pnlUrlLink = new FBEditableUrlLink();
        jPanel5 = new IconTitleBorderPanel();
        jLabel1 = new JLabel();
        jTextDateEntered = new JLabel();
        jLabel4 = new JLabel();
        jTextDateChanged = new JLabel();
        jLabel8 = new JLabel();
        jLabelUserID = new JLabel();
        isActiveVendorJCheckBox = new JCheckBox();
        pnlAddressText = new PnlAddressText();
        pnlAddressDetails = new PnlAddressDetails();
        detailsTab = new JPanel();
        jPanel9 = new JPanel();
        lblCurrency = new JLabel();
        cboCurrency = new FBComboBox<>();
        lblCurrencyRate = new JLabel();
        txtCurrencyRate = new FBTextFieldRate();
        chkUseCurrencyDefault = new JCheckBox();
        lblDefaultTerms = new JLabel();
        cboDefaultTerms = new FBComboBox<>();
        lblCarrier = new JLabel();
        cboCarrier = new FBComboBox<>();
        lblShippingTerms = new JLabel();
        cboShippingTerms = new FBComboBox<>();
        lblStatus = new JLabel();
        cboStatus = new JLookupComboBox();
        lblAccountNum = new JLabel();
        txtAccountNum = new FBTextField();
        lblTaxCode = new JLabel();
        cboTaxCode = new FBComboBox<>();
        lblMinOrderAmount = new JLabel();
        txtMinOrderAmount = new FBTextFieldMoney();
        lblNote = new JLabel();
        scrollPane1 = new JScrollPane();
        txtNote = new FBTextArea();
        hSpacer1 = new JPanel(null);
        pnlAddressEdit = new PnlAddressEdit();
        partsTab = new JPanel();
        jPanel11 = new JPanel();
        pnlPurchaseHistoryMain = new IconTitleBorderPanel();
        jScrollPane3 = new JScrollPane();
        partTable = new JTable2();
        tbrPurchaseHistory = new FBSideToolbar();
        btnPartAdd = new FBSideToolbarButton();
        btnPartEdit = new FBSideToolbarButton();
        btnPartDelete = new FBSideToolbarButton();
        pnlVendorCostRuleMain = new IconTitleBorderPanel();
        pnlVendorCostRules = new PnlVendorCostRules();
        memo1Panel = new JPanel();
        memoPanel = new MemoPanel();
        customPanel = new JPanel();
        customFieldPanel = new PnlCustomFields();
        pnlDropbox = new DropboxPanel();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        saveButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();

        // The panel uses a BorderLayout with the search/detail split pane in the centre; the
        // toolbar is returned by getToolBar rather than added here.
        setName("VendorPanel");
        setLayout(new BorderLayout());

        // ---- search split pane ----
        splVendorSearch.setDividerLocation(220);
        splVendorSearch.setOneTouchExpandable(true);
        splVendorSearch.setFocusable(false);
        splVendorSearch.setName("splVendorSearch");

        // Minimum sizes of 1x1 let the one-touch split pane collapse either side completely.
        leftPanel.setMinimumSize(new Dimension(1, 1));
        leftPanel.setName("VendorPanelSearchPane");
        leftPanel.setLayout(new BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle");
        pnlSearchTitle.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        searchPanel.setMinimumSize(new Dimension(229, 195));
        searchPanel.setName("VendorPanelSearchPanelContent");
        searchPanel.setPreferredSize(new Dimension(461, 576));
        searchPanel.setLayout(new BorderLayout());

        search.setMinimumSize(new Dimension(134, 35));
        search.setName("VendorPanelSearchPanelButtonPanel");
        search.setPreferredSize(new Dimension(134, 35));
        search.setBorder(null);
        search.setLayout(new FlowLayout(FlowLayout.RIGHT));

        editButton.setMnemonic('i');
        editButton.setText("View");
        editButton.setToolTipText("View the selected vendor");
        editButton.setName("VendorPanelSearchEditButton");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {editButtonActionPerformed();}
        });
        search.add(editButton);
        searchPanel.add(search, BorderLayout.SOUTH);

        dbSearchVendor.setName("VendorPanelSearchPaneActual");
        searchPanel.add(dbSearchVendor, BorderLayout.CENTER);

        pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);
        splVendorSearch.setLeftComponent(leftPanel);

        // ---- details side ----
        rightPanel.setMinimumSize(new Dimension(1, 1));
        rightPanel.setName("VendorPanelDetailPanel");
        rightPanel.setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setName("VendorPanelDetailTitlePanel");
        pnlTitle.setModuleTitle("Vendor Details:");
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/vendor32.png")));
        rightPanel.add(pnlTitle, BorderLayout.NORTH);

        contentPanel.setName("VendorPanelDetailContentPanel");
        contentPanel.setLayout(new BorderLayout());

        itemDetailsPanel.setName("VendorPanelDetailContentDetailPanel");
        itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
        itemDetailsPanel.setLayout(new GridBagLayout());

        // Tab changes call vendorTabbedPaneStateChanged, which loads Dropbox documents on demand.
        vendorTabbedPane.setName("VendorPanelDetailTabbedPane");
        vendorTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {vendorTabbedPaneStateChanged();}
        });

        // ---- account tab ----
        accountPanel.setName("VendorPanelDetailAccountPanel");
        accountPanel.setLayout(new BorderLayout());

        generalContentPanel.setName("VendorPanelDetailAccountContentPanel");
        generalContentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) generalContentPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout) generalContentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout) generalContentPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) generalContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

        nameJPanel.setName("VendorDetailAccountNamePanel");
        nameJPanel.setLayout(new GridBagLayout());

        jLabel14.setText("Name:");
        jLabel14.setName("VendorDetailAccountNameLabel");
        nameJPanel.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

        // Vendor names are limited to 41 characters, and the field is sized to match.
        vendorNameTextField.setMaxCharacters(41);
        vendorNameTextField.setColumns(41);
        vendorNameTextField.setName("VendorDetailAccountNameTextField");
        nameJPanel.add(vendorNameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 0, 0), 0, 0));
        generalContentPanel.add(nameJPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        pnlUrlLink.setName("pnlUrlLink");
        generalContentPanel.add(pnlUrlLink, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

        jPanel5.setBorder(new TitledBorder(new EtchedBorder(), "Change History", TitledBorder.LEADING, TitledBorder.TOP));
        jPanel5.setMinimumSize(new Dimension(280, 110));
        jPanel5.setName("VendorDetailAccountChangeHistoryPanel");
        jPanel5.setPreferredSize(new Dimension(320, 110));
        jPanel5.setTitle("Change History");
        jPanel5.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/scrolls/scroll_information.png")));
        jPanel5.setType(IconTitleBorderPanel.IconConst.History);
        jPanel5.setLayout(new GridBagLayout());

        jLabel1.setText("Date Entered:");
        jLabel1.setName("VendorDetailAccountDateEnteredLabel");
        jPanel5.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 12, 0, 0), 0, 0));

        jTextDateEntered.setMaximumSize(new Dimension(150, 21));
        jTextDateEntered.setMinimumSize(new Dimension(100, 21));
        jTextDateEntered.setName("VendorDetailAccountDateEnteredText");
        jPanel5.add(jTextDateEntered, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 0, 0), 0, 0));

        jLabel4.setText("Date Last Changed:");
        jLabel4.setName("VendorDetailAccountDateLastchangedLabel");
        jPanel5.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        jTextDateChanged.setMaximumSize(new Dimension(150, 21));
        jTextDateChanged.setMinimumSize(new Dimension(100, 21));
        jTextDateChanged.setName("VendorDetailAccountDateChangeText");
        jPanel5.add(jTextDateChanged, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        jLabel8.setText("User ID:");
        jLabel8.setToolTipText("Last Changed User ID");
        jLabel8.setName("VendorDetailAccountUserIDLabel");
        jPanel5.add(jLabel8, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        jLabelUserID.setMaximumSize(new Dimension(150, 21));
        jLabelUserID.setMinimumSize(new Dimension(100, 21));
        jLabelUserID.setName("VendorDetailAccountUserIDText");
        jPanel5.add(jLabelUserID, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));
        generalContentPanel.add(jPanel5, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        isActiveVendorJCheckBox.setText("Active");
        isActiveVendorJCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        isActiveVendorJCheckBox.setName("VendorDetailAccountActiveCheckBox");
        isActiveVendorJCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {isActiveVendorJCheckBoxActionPerformed();}
        });
        generalContentPanel.add(isActiveVendorJCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));

        pnlAddressText.setPreferredSize(new Dimension(300, 150));
        pnlAddressText.setMinimumSize(new Dimension(300, 150));
        pnlAddressText.setName("pnlAddressText");
        generalContentPanel.add(pnlAddressText, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlAddressDetails.setName("pnlAddressDetails");
        generalContentPanel.add(pnlAddressDetails, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        accountPanel.add(generalContentPanel, BorderLayout.CENTER);
        // Account Info is added first and becomes index 0, which newButtonActionPerformed and
        // deleteData select.
        vendorTabbedPane.addTab("Account Info", null, accountPanel, "");

        // ---- details tab ----
        detailsTab.setName("VendorDetailDetailsPanel");
        detailsTab.setLayout(new BorderLayout());

        jPanel9.setName("VendorDetailDetailsContentPanel");
        jPanel9.setBorder(new EmptyBorder(5, 5, 5, 5));
        jPanel9.setLayout(new GridBagLayout());
        ((GridBagLayout) jPanel9.getLayout()).columnWidths = new int[] {0, 205, 0, 0, 0};
        ((GridBagLayout) jPanel9.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 125};

        lblCurrency.setText("Currency:");
        lblCurrency.setName("PODetailsFulfillmentDateLbl");
        jPanel9.add(lblCurrency, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        cboCurrency.setDropDownListSize(100);
        cboCurrency.setMinimumSize(new Dimension(50, 20));
        cboCurrency.setName("cboCurrency");
        cboCurrency.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {cboCurrencyStateChanged();}
        });
        jPanel9.add(cboCurrency, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblCurrencyRate.setText("Rate:");
        lblCurrencyRate.setName("PODetailsFulfillmentDateLbl");
        // This initial tooltip is replaced by setLblCurrencyRateToolTip once a vendor is loaded or
        // cleared.
        lblCurrencyRate.setToolTipText("(USD)$1.00 = $1.00");
        jPanel9.add(lblCurrencyRate, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        txtCurrencyRate.setName("UOMGeneralAbbrevTextField");
        txtCurrencyRate.setMinimumSize(new Dimension(80, 22));
        txtCurrencyRate.setPreferredSize(new Dimension(80, 22));
        txtCurrencyRate.setSelectionEnd(0);
        txtCurrencyRate.setSelectionStart(0);
        // Zero is accepted in the field; getData rejects only negative rates.
        txtCurrencyRate.setAllowZero(true);
        txtCurrencyRate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {txtCurrencyRateFocusLost();}
        });
        jPanel9.add(txtCurrencyRate, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        chkUseCurrencyDefault.setText("Use Currency Default");
        chkUseCurrencyDefault.setName("chkUseCurrencyDefault");
        chkUseCurrencyDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {chkUseCurrencyDefaultActionPerformed();}
        });
        jPanel9.add(chkUseCurrencyDefault, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblDefaultTerms.setText("Default Terms:");
        lblDefaultTerms.setName("lblDefaultTerms");
        jPanel9.add(lblDefaultTerms, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboDefaultTerms.setName("cboDefaultTerms");
        jPanel9.add(cboDefaultTerms, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblCarrier.setText("Default Carrier:");
        lblCarrier.setName("lblCarrier");
        jPanel9.add(lblCarrier, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboCarrier.setName("cboCarrier");
        jPanel9.add(cboCarrier, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblShippingTerms.setText("Shipping Terms:");
        lblShippingTerms.setName("lblShippingTerms");
        jPanel9.add(lblShippingTerms, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboShippingTerms.setTabFireChangeListeners(true);
        cboShippingTerms.setName("cboShippingTerms");
        jPanel9.add(cboShippingTerms, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblStatus.setText("Status:");
        lblStatus.setName("lblStatus");
        jPanel9.add(lblStatus, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboStatus.setName("cboStatus");
        jPanel9.add(cboStatus, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblAccountNum.setText("Account Number:");
        lblAccountNum.setName("lblAccountNum");
        jPanel9.add(lblAccountNum, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // Account numbers are limited to 30 characters.
        txtAccountNum.setMaxCharacters(30);
        txtAccountNum.setColumns(30);
        txtAccountNum.setToolTipText("Your account number with the vendor.");
        txtAccountNum.setName("txtAccountNum");
        jPanel9.add(txtAccountNum, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblTaxCode.setText("Tax Code:");
        // Hidden until initModule finds an international accounting setup.
        lblTaxCode.setVisible(false);
        lblTaxCode.setName("lblTaxCode");
        jPanel9.add(lblTaxCode, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboTaxCode.setTabFireChangeListeners(true);
        cboTaxCode.setVisible(false);
        cboTaxCode.setName("cboTaxCode");
        jPanel9.add(cboTaxCode, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblMinOrderAmount.setText("Min Order Amount:");
        // The tooltip states the Auto PO rule for this amount; checkValid itself only requires the
        // amount to be zero or more.
        lblMinOrderAmount.setToolTipText("<html>\nThe Minimum dollar amount that must be on a Purchase Order for the order to be issued.\n<br>\nThe Auto PO wizard will NOT issue orders for this vendor if the Minimum is not met.\n</html>");
        lblMinOrderAmount.setName("lblMinOrderAmount");
        jPanel9.add(lblMinOrderAmount, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtMinOrderAmount.setName("txtMinOrderAmount");
        jPanel9.add(txtMinOrderAmount, new GridBagConstraints(1, 7, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblNote.setText("Alert Notes:");
        lblNote.setToolTipText("This will be displayed in PO when the Vendor is selected");
        lblNote.setName("lblNote");
        jPanel9.add(lblNote, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        scrollPane1.setMinimumSize(new Dimension(325, 50));
        scrollPane1.setPreferredSize(new Dimension(325, 50));
        scrollPane1.setName("scrollPane1");

        txtNote.setName("txtNote");
        // Alert notes are limited to 90 characters.
        txtNote.setMaxCharacters(90);
        scrollPane1.setViewportView(txtNote);
        jPanel9.add(scrollPane1, new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        hSpacer1.setName("hSpacer1");
        // This spacer takes all extra width and height, so the fields keep their own sizes.
        jPanel9.add(hSpacer1, new GridBagConstraints(4, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        detailsTab.add(jPanel9, BorderLayout.CENTER);
        vendorTabbedPane.addTab("Details", detailsTab);

        // ---- address tab ----
        pnlAddressEdit.setName("pnlAddressEdit");
        vendorTabbedPane.addTab("Address", pnlAddressEdit);

        // ---- parts tab ----
        partsTab.setName("VendorPartsPanel");
        partsTab.setLayout(new BorderLayout());

        jPanel11.setName("VendorPartsContentPanel");
        jPanel11.setLayout(new GridBagLayout());
        ((GridBagLayout) jPanel11.getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout) jPanel11.getLayout()).rowWeights = new double[] {1.0, 1.0};

        pnlPurchaseHistoryMain.setIcon(new ImageIcon(getClass().getResource("/module/purchaseorder24.png")));
        pnlPurchaseHistoryMain.setTitle("Purchase History");
        pnlPurchaseHistoryMain.setName("pnlPurchaseHistoryMain");
        pnlPurchaseHistoryMain.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlPurchaseHistoryMain.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) pnlPurchaseHistoryMain.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) pnlPurchaseHistoryMain.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlPurchaseHistoryMain.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        jScrollPane3.setName("VendorPartsScrollPane");

        partTable.setName("VendorPartsPartTable");
        partTable.setSurrendersFocusOnKeystroke(true);
        partTable.setShowHorizontalLines(false);
        partTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {partTableKeyPressed(e);}
        });
        partTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {partTableMouseClicked(e);}
        });
        jScrollPane3.setViewportView(partTable);
        pnlPurchaseHistoryMain.add(jScrollPane3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tbrPurchaseHistory.setName("tbrPurchaseHistory");

        btnPartAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnPartAdd.setToolTipText("Add Part Association");
        btnPartAdd.setName("VendorPartsToolbarAddButton");
        btnPartAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {btnPartAddActionPerformed();}
        });
        tbrPurchaseHistory.add(btnPartAdd);

        btnPartEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
        btnPartEdit.setToolTipText("Edit Part Association Data");
        btnPartEdit.setName("btnPartEdit");
        btnPartEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {btnPartEditActionPerformed();}
        });
        tbrPurchaseHistory.add(btnPartEdit);

        btnPartDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        btnPartDelete.setToolTipText("Delete Part Association from Vendor");
        btnPartDelete.setName("btnPartDelete");
        btnPartDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {btnPartDeleteActionPerformed();}
        });
        tbrPurchaseHistory.add(btnPartDelete);
        pnlPurchaseHistoryMain.add(tbrPurchaseHistory, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel11.add(pnlPurchaseHistoryMain, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        pnlVendorCostRuleMain.setIcon(new ImageIcon(getClass().getResource("/icon24/others/Card_Swiper_2.png")));
        pnlVendorCostRuleMain.setTitle("Vendor Cost Rules");
        pnlVendorCostRuleMain.setName("pnlVendorCostRuleMain");
        pnlVendorCostRuleMain.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlVendorCostRuleMain.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) pnlVendorCostRuleMain.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) pnlVendorCostRuleMain.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout) pnlVendorCostRuleMain.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        pnlVendorCostRules.setName("pnlVendorCostRules");
        pnlVendorCostRuleMain.add(pnlVendorCostRules, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel11.add(pnlVendorCostRuleMain, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        partsTab.add(jPanel11, BorderLayout.CENTER);
        vendorTabbedPane.addTab("Parts", partsTab);

        // ---- memo tab ----
        memo1Panel.setName("VendorMemoPanel");
        memo1Panel.setLayout(new GridBagLayout());

        memoPanel.setName("VendorMemoContentPanel");
        memoPanel.setPreferredSize(new Dimension(490, 583));
        memo1Panel.add(memoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        vendorTabbedPane.addTab("Memo", memo1Panel);

        // ---- custom tab ----
        customPanel.setName("VendorCustomPanel");
        customPanel.setLayout(new GridBagLayout());

        customFieldPanel.setName("VendorCustomFieldPanel");
        customPanel.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        vendorTabbedPane.addTab("Custom", customPanel);

        // ---- dropbox tab ----
        pnlDropbox.setName("pnlDropbox");
        // Dropbox is the last tab added, so removing it in initModule leaves the indexes of the
        // other tabs, including TAB_CUSTOM, unchanged.
        vendorTabbedPane.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

        itemDetailsPanel.add(vendorTabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);
        rightPanel.add(contentPanel, BorderLayout.CENTER);
        splVendorSearch.setRightComponent(rightPanel);
        add(splVendorSearch, BorderLayout.CENTER);

        // ---- main toolbar ----
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("VendorToolbar");

        newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        newButton.setText("New");
        newButton.setToolTipText("New Vendor");
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new Insets(0, 2, 0, 2));
        newButton.setName("VendorToolbarNewButton");
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {newButtonActionPerformed();}
        });
        mainToolBar.add(newButton);

        saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
        saveButton.setText("Save");
        saveButton.setToolTipText("Save Vendor");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new Insets(0, 2, 0, 2));
        saveButton.setName("VendorToolbarSavebutton");
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {saveButtonActionPerformed();}
        });
        mainToolBar.add(saveButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete Vendor");
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new Insets(0, 2, 0, 2));
        deleteButton.setName("VendorToolbarDeletebutton");
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {deleteButtonActionPerformed();}
        });
        mainToolBar.add(deleteButton);
    }

}
