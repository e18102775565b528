package com.peldatec.client.modules.po;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.po.dialogs.POItemDialog;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.swing.po.ShowCostRules;
import com.peldatec.common.swing.po.dialogs.POSearchDialog;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.modules.POModule;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import org.apache.log4j.Logger;

public class POModuleClient extends ClientModuleImpl {
    private RefreshTitlePanel pnlTitle;
    private PPStringVendorID cboVendor;
    private FBTable tblPoItems;
    private PPStringPartNum pnlPart;
    private JLabel lblCurrencyTax;
    private FBTextField txtCurrencyTax;
    private FBTextField txtTaxAmount;
    private FBLabel txtCurrency;
    private JLabel lblCurrencyTotal;
    private FBTextField txtTotalCurrency;
    private FBTextField totalTextField;
    private PPStringQBClassID pnlQBClassID;
    private JLabel lblCurrencyRate;
    private FBTextFieldRate txtCurrencyRate;
    private JLabel lblCurrencyVendorMinimum;
    private FBTextField txtCurrencyVendorMinimum;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnIssue;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnReceive;
    private FBMainToolbarButton btnAutoPO;
    private FBMainToolbarButton btnSO;
    private FBMainToolbarButton btnCopy;
    /* Module Icon name */
    public static final String moduleIconName = "/module/purchaseorder48.png";

    public final static String HANDLER_EDIT = "Edit";
    public final static String HANDLER_DELETE = "Delete";
    public final static String HANDLER_LIST = "List";
    public final static String HANDLER_ADDVENDOR = "AddVendor";

    private static final Logger LOGGER = FBLogger.getLogger(POModuleClient.class);

    private static final int TAB_GENERAL = 0;
    /**
     * These are tab indexes in the module's tab pane.
     */
    private static final int TAB_CUSTOM = 3;

    // Hotkeys
    private static final String ACTION_ADD_ITEM_KEY = "addItem";
    private static final String ACTION_EDIT_ITEM_KEY = "editItem";
    private static final String ACTION_DELETE_ITEM_KEY = "deleteItem";
    private static final String ACTION_CLOSE_SHORT_ITEM_KEY = "closeShortItem";
    private static final String ACTION_FULFILL_ITEM_KEY = "fulfillItem";
    private static final String ACTION_MOVE_ITEM_UP_KEY = "moveItemUp";
    private static final String ACTION_MOVE_ITEM_DOWN_KEY = "moveItemDown";
    private static final String ACTION_INSERT_ITEM_KEY = "insertItem";

    private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke editItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    /**
     * This second delete binding is the plain Delete key with no modifiers. All the other item
     * hotkeys use Ctrl+Shift. The last argument, false, makes every binding fire on key press.
     */
    private final KeyStroke deleteItemHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
    private final KeyStroke closeShortItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke fulfillItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke insertItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke costRulesHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);

    // Location of the menu item
    private int menuItemPreferredLocation = 100;

    // Access rights
    private boolean hasEditRights;
    private boolean hasVoidRights;
    private boolean hasIssueRights;
    private boolean hasDeleteRights;
    private boolean hasCloseShortRights;
    private boolean hasAutoPORights;

    private ShowCostRules showCostRulesAction;

    /**
     * Whether the current PO has a vendor
     */
    private boolean poHasVendor = true;

    private FBTableModel<POItemRowData> mdlPoItems;

    private PO po;
    private POItemDialog poItemDialog = null;

    /**
     * Class ID 1 is the default, the same value activateModule falls back to.
     */
    private int lastQBClassID = 1;

    private boolean loading = false;

    private boolean askedForThisPO = false;

    private boolean theresAnInProgressItem = false;

    private boolean changingDate = false;

    private boolean isInternational;

    /**
     * Whether or not the currency rate has changed
     */
    private boolean currencyRateChanged = true;
    private UtilResourceBundle bundle;
    private String errorMessage = null;

    /**
     * Creates a new instance of POModuleClient
     */
    public POModuleClient() {
        setMenuGroup(MenuGroupNameConst.PURCHASING);
        initComponents();
        // The bundle is created after initComponents, so it is still null while the components are
        // being built.
        bundle = new UtilResourceBundle();
    }

    public void registerSources() {
        // The cached PO search results are cleared before the lists are registered again.
        POSearchDialog.clearCache();
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.ADDRESS, "Address Module", "getAddressList");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.FOB_POINT, "Setup", "getFobPointCache");
    }

    /**
     * Checks the user's rights, activates the module and runs the search
     *
     * @return boolean indicating success
     */
    @Override
    public boolean activateModule() {
        // This runs even when the module is not connected, so the currency fields match the
        // settings either way.
        setCurrencyVisibility();
        if (getEveManager().isConnected()) {
            // Check Rights
            hasEditRights = hasAccess(POModule.ACCESS_EDIT);
            hasVoidRights = hasAccess("Purchase Order-Void");
            hasIssueRights = hasAccess("Purchase Order-Issue");
            hasDeleteRights = hasAccess(POModule.ACCESS_DELETE);
            hasCloseShortRights = hasAccess("Purchase Order-Close Short");
            hasAutoPORights = hasAccess("Purchase Order-AutoPO");

            // The rights flags are set before the base activation runs. If the module is not
            // connected, it returns false and these flags keep their previous values.
            boolean success = super.activateModule();

            executeSearch();

            // If no class is selected (ID 0 or less) after the search, class ID 1 is used.
            if (pnlQBClassID.getSelectedID() <= 0) {
                pnlQBClassID.setSelectedID(1);
            }
            // The money locale is set only after the search has run. If no vendor currency is
            // found, the locale is left unchanged.
            findAndSetPOLocale();
            showLoadException();
            return success;
        } else {
            return false;
        }
    }

    protected void setLblCurrencyRateToolTip() {
        Currency curr = getVendorCurrency();
        // If no vendor currency is found, the tooltip keeps its previous text.
        if (curr != null) {
            lblCurrencyRate.setToolTipText(CurrencyModuleClient.getCurrencySummary(curr.getSymbolConst(), txtCurrencyRate.getDouble(), curr.getCode(), getEveManager()));
        }
    }

    public PPStringPartNum getPnlPart() {
        return pnlPart;
    }

    public JLabel getLblCurrencyTax() {
        return lblCurrencyTax;
    }

    public FBTextField getTxtCurrencyTax() {
        return txtCurrencyTax;
    }

    public FBTextField getTxtTotalCurrency() {
        return txtTotalCurrency;
    }

    public FBTextField getTxtCurrencyVendorMinimum() {
        return txtCurrencyVendorMinimum;
    }

    public JLabel getLblCurrencyTotal() {
        return lblCurrencyTotal;
    }

    public JLabel getLblCurrencyVendorMinimum() {
        return lblCurrencyVendorMinimum;
    }

    public PPStringVendorID getCboVendor() {
        return cboVendor;
    }

    public void setCboVendor(PPStringVendorID cboVendor) {
        this.cboVendor = cboVendor;
    }

    public FBTextField getTxtTaxAmount() {
        return txtTaxAmount;
    }

    public FBTextField getTotalTextField() {
        return totalTextField;
    }

    // Store and return the show cost rules action
    protected ShowCostRules getShowCostRulesAction() {
        return showCostRulesAction;
    }

    protected void setShowCostRulesAction(ShowCostRules showCostRulesAction) {
        this.showCostRulesAction = showCostRulesAction;
    }

    protected LocationGroupImpl getLocationGroup() {
        return LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
    }

    public RefreshTitlePanel getPnlTitle() {
        return pnlTitle;
    }

    public FBMainToolbarButton getBtnNew() {
        return btnNew;
    }

    public FBMainToolbarButton getBtnIssue() {
        return btnIssue;
    }

    public FBMainToolbarButton getBtnSave() {
        return btnSave;
    }

    public FBMainToolbarButton getBtnDelete() {
        return btnDelete;
    }

    public FBMainToolbarButton getBtnReceive() {
        return btnReceive;
    }

    public FBMainToolbarButton getBtnAutoPO() {
        return btnAutoPO;
    }

    public FBMainToolbarButton getBtnCopy() {
        return btnCopy;
    }

    /**
     * Finds the PO's associated currency and sets the money locale to
     * that currency
     */
    private void findAndSetPOLocale() {
        Currency curr = getVendorCurrency();
        if (curr != null) {
            // This is a static setter, so it is not tied to this module's table instance.
            LocalizedMoneyTableCellRenderer.setMoneyLocale(curr.getSymbolConst().getLocale());
        }
    }

    /**
     * Returns null when no PO is loaded or the PO has no vendor name. Otherwise the currency is
     * looked up in the cache by the vendor's default currency.
     */
    protected Currency getVendorCurrency() {
        if (po != null && po.getVendorName() != null) {
            VendorSearch vendor = getVendorFromCache();
            return (Currency) getEveManager().getCacheFBData().getData(CacheListTypeConst.CURRENCY,
                    vendor.getCurrencyDefault());
        }

        return null;
    }

    /**
     * The order matters here. The new model must exist before the visibility is set, and the
     * visibility must be set before the settings load, because the settings name depends on
     * whether the rate field is visible.
     */
    protected void resetCurrencyInterfaceOptions(String currencyCode) {
        setMdlPoItems(
                new FBTableModel<POItemRowData>("poItemsTable", tblPoItems, POItemRowData.getSettings(currencyCode)));
        setCurrencyVisibility();
        loadTableGuiSettings();
        // Without a loaded PO the new model is left empty.
        if (po != null) {
            populateItemsTable();
        }
    }

    private void loadTableGuiSettings() {
        // Returns without doing anything until a table model has been set.
        if (mdlPoItems == null) {
            return;
        }

        setTableNameSuffix();
        mdlPoItems.loadAlternateGUISettings();
    }

    protected void saveTableGuiSettings() {
        if (mdlPoItems == null) {
            return;
        }

        setTableNameSuffix();
        mdlPoItems.saveAlternateGUISettings();
    }

    /**
     * The suffix is the currency text only while the rate field is visible, so column layouts are
     * stored under a separate name for each currency. Loading and saving both call this first, so
     * they always use the same name.
     */
    private void setTableNameSuffix() {
        if (txtCurrencyRate.isVisible()) {
            mdlPoItems.setNameSuffix(txtCurrency.getText());
        } else {
            mdlPoItems.setNameSuffix("");
        }
        mdlPoItems.setColumnNamesToChange(POItemRowData.getColumnsToChange());
    }

    /**
     * Returns the ID of the current PO, or 0 when no PO is loaded
     */
    @Override
    public int getObjectId() {
        // Returns 0 when no PO is loaded.
        if (po == null) {
            return 0;
        }
        return po.getID();
    }

    /**
     * Show the message allowing the person to reload the UI
     */
    public void showReloadMessage() {
        // While the reload message is showing, the actions that change the PO are blocked. btnSO
        // is hidden rather than disabled, and btnNew and btnAutoPO are left as they are.
        pnlTitle.showReloadMessage(true, this);
        btnIssue.setEnabled(false);
        btnSave.setEnabled(false);
        btnDelete.setEnabled(false);
        btnReceive.setEnabled(false);
        btnSO.setVisible(false);
        btnCopy.setEnabled(false);
    }

    /**
     * Sets the purchase order
     *
     * @param po PO
     */
    protected void setPo(PO po) {
        this.po = po;
    }

    public FBTableModel<POItemRowData> getMdlPoItems() {
        return mdlPoItems;
    }

    /**
     * Returns the report parameters for the current PO.
     */
    @Override
    public Map<String, Object> getReportInfo() {
        // A PO whose FOB point has no saved ID (0 or less) cannot be printed. The error dialog is
        // shown first, then the exception aborts report building so that no parameters are
        // returned.
        if (po != null && po.getPoFpo().getId() <= 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.getReportInfo.message"),
                    bundle.getString("POModuleClient.getReportInfo.title"));
            throw new IllegalStateException();
        }

        // The save check runs before the parameters are built, so a PO that gets saved here can
        // pick up its ID and number in time for the check below.
        checkForSave(); //checks for saving upon printing

        Map<String, Object> params = new HashMap<String, Object>();
        // An unsaved PO (ID 0 or less), or no PO at all, yields an empty map with no "poNum"
        // entry.
        if (po != null && po.getID() > 0) {
            params.put("poNum", po.getNumber());
        }

        return params;
    }

    protected void setMdlPoItems(FBTableModel<POItemRowData> mdlPoItems) {
        this.mdlPoItems = mdlPoItems;
    }

}
