/*
 * Drives the purchase order screen: a search list on the left, a tabbed editor on the right and a
 * toolbar, all bound to the single PO object held in the po field. Loading sends a getPODetails
 * request whose reply handleEvent passes to loadData(EVEvent); that fills po and calls
 * refreshControls, which pushes po into the widgets with setData and then enables controls by
 * status and rights. Saving runs the other way: savePO validates, getData copies widgets back into
 * po, and saveData calls PO.save. Line edits change po's items directly and then call
 * populateItemsTable, which rebuilds the rows and refreshes totals, weight and cubic size. The
 * loading and changingDate flags keep listeners quiet while the code sets widget values itself.
 */
package com.peldatec.client.modules.po;

import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.company.filter.FobPointFBFilter;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.customer.filters.FBFilterCustomer;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.po.dialogs.OptionsDialog;
import com.peldatec.client.modules.po.dialogs.POItemDialog;
import com.peldatec.client.modules.po.wizards.AddPoItemWizard;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.client.modules.vendor.data.VendorLink;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorStatus;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.exceptions.po.POItemException;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.address.filters.FBFilterAddress;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.po.ShowCostRules;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.dialogs.DlgVendorCostRule;
import com.peldatec.common.swing.po.dialogs.POSearchDialog;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.peldatec.common.swing.po.wizards.autopo.AutoPOWizard;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.ui.Decorators;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Methods such as hasAccess, getController, getEveManager, setEditMode, handleException and
 * showLoadException are inherited and not defined here. The constructor only builds widgets;
 * initModule later attaches filters, listeners, rights and hotkeys to them, so code that needs a
 * filter or the table model must not run before initModule.
 */
public class POModuleClient extends ClientModuleImpl {
    /**
     * Widget fields created in initComponents; many have public getters further down so other
     * classes handed this module can read or change them.
     */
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

    /**
     * Handler names for server replies. handleEvent and loadData compare against the literal
     * strings "Edit", "Delete" and "AddVendor", and the requests in loadData, deleteData and
     * voidData pass literals too, so a rename here must be repeated in those places.
     */
    public final static String HANDLER_EDIT = "Edit";
    public final static String HANDLER_DELETE = "Delete";
    public final static String HANDLER_LIST = "List";
    public final static String HANDLER_ADDVENDOR = "AddVendor";

    private static final Logger LOGGER = FBLogger.getLogger(POModuleClient.class);

    /**
     * Indexes into mainTabbedPane in the order initComponents adds tabs: general, details, memo,
     * custom fields, dropbox. The dropbox tab is last, so removing it in initModule doesn't shift
     * these values, but adding a tab ahead of the custom tab would.
     */
    private static final int TAB_GENERAL = 0;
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

    /**
     * All item hotkeys except the bare Delete key use Ctrl+Shift. Ctrl alone with N, I, S, D, R, U
     * and K is taken by the toolbar buttons in initModule, and Ctrl+Shift with U and S by the
     * AutoPO and SO buttons, so a new hotkey has to avoid those. The false argument makes each
     * stroke fire on key press.
     */
    private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke editItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    /**
     * A second stroke for the same delete action: Delete with no modifiers. addHotkeys binds both
     * strokes under the one "deleteItem" key, so either runs deleteItemAction.
     */
    private final KeyStroke deleteItemHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
    private final KeyStroke closeShortItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke fulfillItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke insertItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    /**
     * Bound in addHotkeys to showCostRulesAction. initModule creates that action before it calls
     * addHotkeys, so the binding receives the live action object rather than null.
     */
    private final KeyStroke costRulesHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);

    // Location of the menu item
    private int menuItemPreferredLocation = 100;

    // Access rights
    private boolean hasEditRights;
    /**
     * These rights flags are read in both initModule and activateModule, so they are refreshed
     * each time the module is activated. The toolbar, line-item buttons and delete button read the
     * cached flags, while enableControls and savePO call hasAccess directly for the "Can Always
     * Change" rights.
     */
    private boolean hasVoidRights;
    private boolean hasIssueRights;
    private boolean hasDeleteRights;
    private boolean hasCloseShortRights;
    private boolean hasAutoPORights;

    /**
     * One action shared by the popup menu item (via setAction in initModule) and the Ctrl+Shift+R
     * binding. setupCostRulesStuff points it at the selected item and enables or disables it,
     * which changes both entry points at once.
     */
    private ShowCostRules showCostRulesAction;

    /**
     * Whether the current PO has a vendor
     */
    private boolean poHasVendor = true;

    /**
     * Model behind tblPoItems. It is replaced rather than cleared when the currency changes,
     * because its column settings come from POItemRowData.getSettings(currencyCode); see
     * resetCurrencyInterfaceOptions.
     */
    private FBTableModel<POItemRowData> mdlPoItems;

    /**
     * The order being edited. It stays null until createPO or a load assigns it; clearData empties
     * the object but keeps it, so after the first PO it is never set back to null here.
     */
    private PO po;
    /**
     * Created once in initModule, then replaced by a fresh dialog on every showPOItem call.
     * editSelectedPOItem only checks it for null, so editing does nothing until initModule has
     * run.
     */
    private POItemDialog poItemDialog = null;

    /**
     * Class ID given to new POs in createPO. initModule reads it from the "lastQBClassID" client
     * property and falls back to 1 when the class filter doesn't know the saved value; saveData
     * writes it back after every successful save.
     */
    private int lastQBClassID = 1;

    /**
     * True while setData and createPO set widget values. verifyReqShipDate and
     * classLookupComboBoxPopupMenuWillBecomeInvisible return at once while it is set, so filling
     * the screen doesn't raise date or class prompts.
     */
    private boolean loading = false;

    /**
     * Whether savePO's "always prompt for class" dialog has been handled for this PO. Any load
     * sets it true, so loaded POs skip the prompt; createPO sets it false, so a new PO is asked
     * once on its first save.
     */
    private boolean askedForThisPO = false;

    /**
     * Set by refreshControls when any item's status is not ENTERED. enableControls then locks
     * vendor and ship-to, and without the details right also terms, buyer, FOB point, carrier and
     * URL.
     */
    private boolean theresAnInProgressItem = false;

    /**
     * Re-entry guard for verifyReqShipDate: set while that method puts an old date back into the
     * picker, so the picker's own action listener doesn't run the prompt logic again.
     */
    private boolean changingDate = false;

    /**
     * Set by checkQBVersion at the start of initModule. It turns the tax widgets on or off and
     * switches cubic size between metric (centimeters, cubic meters, kilograms) and imperial
     * (inches, cubic feet, pounds).
     */
    private boolean isInternational;

    /**
     * Whether or not the currency rate has changed
     */
    private boolean currencyRateChanged = true;
    /**
     * Assigned in the constructor only after initComponents has returned, so it can be used from
     * initModule on but not while the widgets are being built.
     */
    private UtilResourceBundle bundle;
    /**
     * Filled by isLineItemDeleteable with the reason a line can't be removed; removeItemFromPO
     * shows it in the error dialog.
     */
    private String errorMessage = null;

    /**
     * Creates a new instance of POModuleClient
     */
    public POModuleClient() {
        // Only the menu group, the widgets and the resource bundle are set up here; anything that
        // talks to the server, such as the ship-terms list, waits for initModule.
        setMenuGroup(MenuGroupNameConst.PURCHASING);
        initComponents();
        bundle = new UtilResourceBundle();
    }

    /**
     * Clears the PO search dialog's cache and registers four list types with the shared client
     * cache, each with a source name and a method name, so later cache lookups of carriers,
     * carrier services, addresses and FOB points can be filled.
     */
    public void registerSources() {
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
        // Runs before the connection check, so visibility is reset even when offline; it copes
        // with a null po because getVendorCurrency then returns null and every currency widget is
        // hidden.
        setCurrencyVisibility();
        if (getEveManager().isConnected()) {
            // Check Rights
            hasEditRights = hasAccess(POModule.ACCESS_EDIT);
            // Rights are read again on each activation so a rights change made while the module
            // was hidden takes effect; initModule read the same set once at start-up.
            hasVoidRights = hasAccess("Purchase Order-Void");
            hasIssueRights = hasAccess("Purchase Order-Issue");
            hasDeleteRights = hasAccess(POModule.ACCESS_DELETE);
            hasCloseShortRights = hasAccess("Purchase Order-Close Short");
            hasAutoPORights = hasAccess("Purchase Order-AutoPO");

            // The value returned at the end is the result of super.activateModule; the search,
            // class default, locale and load-exception display run whatever that result was.
            boolean success = super.activateModule();

            executeSearch();

            // A class ID of zero or less is treated as none and replaced by 1, the same fallback
            // setData and updateItemsToClass use.
            if (pnlQBClassID.getSelectedID() <= 0) {
                pnlQBClassID.setSelectedID(1);
            }
            // Sets the money locale from the vendor currency, then shows any exception that an
            // earlier load stored with setLoadException.
            findAndSetPOLocale();
            showLoadException();
            return success;
        } else {
            return false;
        }
    }

    /**
     * The tooltip summarises the vendor currency at the rate currently typed in txtCurrencyRate,
     * not the rate stored on the PO; with no vendor currency the tooltip is left as it was.
     */
    protected void setLblCurrencyRateToolTip() {
        Currency curr = getVendorCurrency();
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

    /**
     * Default location group looked up through LocationGroupModuleClient. createPO uses it to seed
     * the group and class of a new PO and checks it for null first.
     */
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
            // setMoneyLocale is called on the renderer class itself, so the locale is set at class
            // level rather than on a renderer owned by tblPoItems.
            LocalizedMoneyTableCellRenderer.setMoneyLocale(curr.getSymbolConst().getLocale());
        }
    }

    /**
     * Finds the vendor in the client cache by the PO's vendor ID and returns the cached currency
     * for that vendor's default currency ID. A null PO or a PO without a vendor name gives null,
     * which callers treat as "no vendor currency".
     */
    protected Currency getVendorCurrency() {
        if (po != null && po.getVendorName() != null) {
            VendorSearch vendor = getVendorFromCache();
            return (Currency) getEveManager().getCacheFBData().getData(CacheListTypeConst.CURRENCY,
                    vendor.getCurrencyDefault());
        }

        return null;
    }

    protected void resetCurrencyInterfaceOptions(String currencyCode) {
        // A new model is built because column settings depend on the currency code. Visibility is
        // set before the saved layout is loaded, since setTableNameSuffix picks the layout name
        // from whether txtCurrencyRate is visible; rows are then rebuilt into the new model.
        setMdlPoItems(
                new FBTableModel<POItemRowData>("poItemsTable", tblPoItems, POItemRowData.getSettings(currencyCode)));
        setCurrencyVisibility();
        loadTableGuiSettings();
        if (po != null) {
            populateItemsTable();
        }
    }

    /**
     * Returns quietly before initModule has created the model, since resetCurrencyInterfaceOptions
     * and closeModule can call this early.
     */
    private void loadTableGuiSettings() {
        if (mdlPoItems == null) {
            return;
        }

        setTableNameSuffix();
        mdlPoItems.loadAlternateGUISettings();
    }

    /**
     * Called before a save, an unissue and a rate reset so the layout is stored under the current
     * name suffix before the currency, and so the suffix, can change.
     */
    protected void saveTableGuiSettings() {
        if (mdlPoItems == null) {
            return;
        }

        setTableNameSuffix();
        mdlPoItems.saveAlternateGUISettings();
    }

    /**
     * Layouts are stored per currency: with the rate field visible the suffix is the currency code
     * shown in txtCurrency, otherwise it is empty. A home-currency PO and a PO in a foreign
     * currency therefore keep separate column layouts.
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
        if (po == null) {
            return 0;
        }
        return po.getID();
    }

    /**
     * Show the message allowing the person to reload the UI
     */
    public void showReloadMessage() {
        // Called when the AutoPO wizard changed the open PO while it had unsaved edits. The
        // toolbar is locked so the stale copy can't be issued, saved, deleted, received or copied,
        // and the SO button is hidden. checkSave skips its prompt while this banner is up; preLoad
        // and clearData remove it.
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
        // A PO with no saved ID (0 or less) cannot be printed. The error dialog is shown first,
        // then the exception aborts report building so that no parameters are returned.
        if (po != null && po.getPoFpo().getId() <= 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.getReportInfo.message"),
                    bundle.getString("POModuleClient.getReportInfo.title"));
            throw new IllegalStateException();
        }

        // The result of checkForSave is not used: the report parameters are built whatever the
        // user answers to the save prompt.
        checkForSave(); //checks for saving upon printing

        Map<String, Object> params = new HashMap<String, Object>();
        // Only a PO with a positive ID adds the "poNum" parameter; with no PO loaded the map comes
        // back empty.
        if (po != null && po.getID() > 0) {
            params.put("poNum", po.getNumber());
        }

        return params;
    }

    protected void setMdlPoItems(FBTableModel<POItemRowData> mdlPoItems) {
        this.mdlPoItems = mdlPoItems;
    }

    /**
     * Runs once after construction to wire what needs the server or the cache: cell editors,
     * rights, address panels, filters, listeners, the table model, hotkeys and saved layouts.
     * Order matters: the table model must exist before the cell-editor listener and
     * loadTableGuiSettings use it, showCostRulesAction before addHotkeys binds it, and
     * checkQBVersion before the tax widgets read isInternational.
     */
    @Override
    protected void initModule() {

        super.initModule();

        // Sets isInternational, which the tax widget visibility further down depends on, so it has
        // to come first.
        checkQBVersion();

        defaultHelpPath = "pomod";
        // Set up special cell editors
        CellEditorManager.registerEditor(TaxRateSearchRowData.Po.class,
                new FBComboCell(new FBFilterTaxRate(true),
                        TaxRateSearchRowData.getSettings(), "TaxRateCellEditedField", 250));
        // CellEditorManager registrations are keyed by row-data class and are not tied to
        // tblPoItems, so these combo editors apply wherever those classes are edited in such a
        // table. The tax editor is registered for the nested TaxRateSearchRowData.Po class only.
        CellEditorManager.registerEditor(QBClassRowData.class,
                new FBComboCell(new FBFilterQBClass(),
                        QBClassRowData.getSettings(), "QBClassCellEditedField", 250));
        CellEditorManager.registerEditor(CustomerSearchRowData.class,
                new FBComboCell(new FBFilterCustomer(false),
                        CustomerSearchRowData.getSettings(), "CustomerSearchCellEditedField", 250));

        // Get the module rights
        hasEditRights = hasAccess(POModule.ACCESS_EDIT);
        // The same rights activateModule reads; reading them here too means the tooltips and
        // buttons below are right before the first activation.
        hasVoidRights = hasAccess("Purchase Order-Void");
        hasIssueRights = hasAccess("Purchase Order-Issue");
        hasDeleteRights = hasAccess(POModule.ACCESS_DELETE);
        hasCloseShortRights = hasAccess("Purchase Order-Close Short");
        hasAutoPORights = hasAccess("Purchase Order-AutoPO");

        showCostRulesAction = new ShowCostRules();
        showCostRulesAction.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // After a cost-rule change the rows are rebuilt and selection kept on the same
                // line number. With nothing selected lineItem stays 0, and populateItemsTable then
                // falls back to the table's current selection index.
                POItemRowData rowData = mdlPoItems.getSelectedRowData();
                int lineItem = 0;
                if (rowData != null) {
                    lineItem = rowData.getPoItem().getPoItemFPO().getPoLineItem();
                }
                populateItemsTable(lineItem);
            }
        });
        // The menu item takes its enabled state from the action, so setupCostRulesStuff enabling
        // or disabling the action also updates the menu item and the hotkey.
        mniVendorCostRules.setAction(showCostRulesAction);
        // Attach rights and set toolbar tooltip
        if (!hasEditRights) {
            // Only tooltips change here; btnNew and btnAutoPO are enabled from the same flags near
            // the end of this method, and btnEdit keeps its enabled state.
            btnEdit.setToolTipText("Insufficient rights to access this ");
            btnNew.setToolTipText("Insufficient rights to access this ");
        }
        if (!hasDeleteRights) {
            btnDelete.setToolTipText("Insufficient rights to access this ");
        }
        if (!hasAutoPORights) {
           btnAutoPO.setToolTipText("Insufficient rights to access this ");
        }

        // Cleared so no placeholder text shows before refreshTotalWeight first fills it.
        lblTotalWeight.setText("");

        // A null link until a vendor is known; setData and addVendorToPO install a VendorLink once
        // the PO has a vendor name.
        lnkVendorName.setLink(null);

        // Set up address panels and popup dialogs
        // Set up vendor and company address pannels
        pnlVendorAddress.init("Vendor", "getVendorAddresses", "vendor ID",
                getEveManager(), baseFrame, getController());
        // The vendor panel loads addresses keyed by "vendor ID"; the company panel below passes
        // null for its key. setData later re-initialises the company panel as a customer panel for
        // drop-ship POs and back to company addresses for other types.
        pnlVendorAddress.setShowContact(true);

        pnlCompanyAddress.init("Company", "getCompanyAddresses2", null,
                getEveManager(), baseFrame, getController());
        pnlCompanyAddress.setShowContact(true);
        // A first instance so editSelectedPOItem's null check passes; showPOItem replaces it with
        // a new dialog every time a line is opened.
        poItemDialog = new POItemDialog(baseFrame, true, getEveManager(), this);
        // Initialize custom combo boxes
        pnlQBClassID.init();

        // Load default QBClassID
        String defaultClassStr = ClientProperties.getProperty("lastQBClassID");
        // An absent or empty property leaves lastQBClassID at its default of 1.
        if ((defaultClassStr != null) && (defaultClassStr.length() > 0)) {
            lastQBClassID = Integer.parseInt(defaultClassStr);
            // keep the saved class only if the class filter still knows it
            Object testValue = pnlQBClassID.getComboBox().getFilter().getData(lastQBClassID);
            if (testValue == null) {
                lastQBClassID = 1; // Looks like invalid default
            }
        }

        // Enter in the quantity box moves focus to the part picker, giving the quick-add order
        // quantity then part; choosing a part fires the picker's change listener, which adds the
        // line.
        quantityFormattedTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    pnlPart.requestFocus();
                }
            }
        });

        // Setup search panel
        poSearchPanel.init(getModuleName(), "List");
        poSearchPanel.loadDefault();
        // A double-click on a search result loads it through loadSelectedPO, which first offers to
        // save the PO currently open.
        poSearchPanel.getPnlPagedSearch().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    loadSelectedPO();
                }
            }
        });
        // Enter in the result list does the same as a double-click; typed and released keys are
        // ignored.
        poSearchPanel.getPnlPagedSearch().addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent evt) {
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedPO();
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
            }

        });

        // Show tax related components only for international versions
        lblTaxCode.setVisible(isInternational);
        cboTaxCode.setVisible(isInternational);
        lblTaxAmount.setVisible(isInternational);
        txtTaxAmount.setVisible(isInternational);
        // amount-includes-tax option for AU only
        chkAmountIncludesTax.setVisible(AccountingModule.isAu());
        txtCurrencyTax.setVisible(isInternational);
        lblCurrencyTax.setVisible(isInternational);

        cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        paymentTermsLookupComboBox.setFilter(new TermsFilter(), TermsRowData.getSettings());
        lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        cboShipTo.setFilter(new FBFilterAddress(), AddressRowDataFPO.getSettings());
        // The vendor listener only requests vendor details when the chosen ID differs from the
        // PO's, so when setData puts the PO's own vendor into the combo no vendor defaults are
        // applied again. Focus then moves to the quantity box in every case.
        cboVendor.init();
        cboVendor.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (po.getVendorID() != cboVendor.getSelectedID()) {
                    requestVendor(cboVendor.getSelectedID());
                }
                quantityFormattedTextField.requestFocusInWindow();
            }
        });

        pnlPart.init(false, false, PPStringPartNum.getPOTypes(), getModuleName() + ".showVendorPartNum", true);
        pnlPart.getComboBox().setTabFireChangeListeners(false);
        pnlPart.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                boolean changeQty = true;
                Object source = e.getSource();

                // The change event's source can be a String tag rather than a component. When it
                // is "partSearchDialog", changeQty is false and the quantity box keeps its value
                // after the add instead of going back to 1.
                if (source instanceof String) {
                    String s = (String) source;

                    if ("partSearchDialog".equals(s)) {
                        changeQty = false;
                    }
                }
                addButtonActionPerformed(changeQty);
                quantityFormattedTextField.requestFocusInWindow();
            }
        });

        // Request shippingTerms
        setupShipTermsFBComboBox();

        cboFobPoint.setFilter(new FobPointFBFilter(), FOBPointRowData.getComboBoxSettings());
        cboBuyer.setFilter(new FBFilterUser(), UserFPORowData.getSettings());

        // A first model built without a currency code; resetCurrencyInterfaceOptions swaps in a
        // currency-specific model once a PO's currency is known.
        setMdlPoItems(new FBTableModel<>("poItemsTable",
                tblPoItems, POItemRowData.getSettings()));

        // Totals, weight and cubic size are recomputed after each in-table cell edit, so values
        // typed into the grid show in the summary without a full table rebuild.
        tblPoItems.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public void editingStopped(ChangeEvent changeEvent) {
                super.editingStopped(changeEvent);
                refreshTotals();
                refreshTotalWeight();
                refreshTotalCubicSize();
            }
        });

        GUIProperties.registerComponent(splPOSearch, getModuleName());

        // Add components
        ComponentController cc = getController();
        // Registers the header, detail and summary fields through the inherited
        // addComponentListener; the memo and custom field panels are registered with the
        // controller separately through registerModifiable below.
        addComponentListener(txtPONumber);
        addComponentListener(txtVendorSO);
        addComponentListener(txtCustomerSO);
        addComponentListener(cboVendor.getComponent());
        addComponentListener(cboCarrier);
        addComponentListener(noteTextArea);
        addComponentListener(quantityFormattedTextField);
        addComponentListener(fulfillDateCalendarPicker);
        addComponentListener(confirmedCalendarPicker);
        addComponentListener(fulfillDateCalendarPicker);
        addComponentListener(calDateCreated);
        addComponentListener(pnlQBClassID.getComboBox());
        addComponentListener(lgLookupComboBox);
        addComponentListener(cboTaxCode);
        addComponentListener(chkAmountIncludesTax);
        addComponentListener(paymentTermsLookupComboBox);
        addComponentListener(shipTermsFBComboBox);
        addComponentListener(cboBuyer);
        addComponentListener(cboFobPoint);
        addComponentListener(txtEmail);
        addComponentListener(txtPhone);

        // Every class change goes through classLookupComboBoxPopupMenuWillBecomeInvisible, which
        // ignores changes made while loading and otherwise calls updateItemsToClass.
        pnlQBClassID.getComboBox().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                classLookupComboBoxPopupMenuWillBecomeInvisible();
            }
        });
        // Initialize default values
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);

        cc.registerModifiable(memoPanel);
        cc.registerModifiable(customFieldPanel);
        customFieldPanel.init(cc, RecordTypeConst.PO, getEveManager(), this);

        // The dropbox panel's edit right is checked under the access name DropboxModule builds
        // from this module's name and "Edit".
        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));

        // The tab is removed, not hidden, when the integration is off, this module isn't
        // associated or the view right is missing. indexOfComponent then returns -1, so the
        // dropbox checks in loadData and mainTabbedPaneStateChanged never match the selected tab.
        if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), this.getModuleName()) || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {

            mainTabbedPane.remove(pnlDropbox);
        }

        // Starts disabled with no PO; createPO or a load switches to edit mode through
        // refreshControls.
        setEditMode(MODE_DISABLED);

        enableControls(false);
        cc.setModified(false);

        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.PO.getTableName());

        Decorators.addIncDec(txtPONumber);

        btnNew.setEnabled(hasEditRights);
        btnAutoPO.setEnabled(hasAutoPORights);

        // Ctrl-letter shortcuts for the toolbar; Ctrl+Shift is used for AutoPO, SO and the
        // line-item hotkeys in addHotkeys.
        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnIssue, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnReceive, KeyEvent.VK_R);
        registerCtrlKeyEvent(btnCopy, KeyEvent.VK_U);
        registerCtrlKeyEvent(btnPick, KeyEvent.VK_K);
        ButtonAction.registerCtrlShiftKeyEvent(btnAutoPO, KeyEvent.VK_U);
        ButtonAction.registerCtrlShiftKeyEvent(btnSO, KeyEvent.VK_S);

        addHotkeys();

        // Saved component state and then the table layout are restored last, once every component
        // exists and the table model is in place.
        GUIProperties.loadComponents(getModuleName());

        loadTableGuiSettings();
    }

    protected void checkQBVersion() {
        isInternational = AccountingModule.isInternational();
    }

    /**
     * Fetches the full ship-terms list once with a blocking sendAndWait and hands it to the
     * filter; nothing in this class reloads that list later.
     */
    protected void setupShipTermsFBComboBox() {
        EVEvent request = getEveManager().createRequest("Shipping Terms", "getAllShipTermsList");
        EVEvent response = getEveManager().sendAndWait(request);
        List<ShipTermFPO> shipTerms = response.getList("ShipTermsList", ShipTermFPO.class);
        shipTermsFBComboBox.setFilter(new ShipTermsFilter(shipTerms), ShipTermsRowData.getSettings());
    }

    /**
     * Each hotkey action disables itself while its handler runs, because Swing doesn't dispatch
     * key bindings to a disabled action; repeated key events arriving during the handler's modal
     * dialogs are therefore dropped. The actions below all follow this pattern.
     */
    private final Action addItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action editItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            editItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action deleteItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            deleteItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action closeShortAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            mniCloseShortActionPerformed();
            setEnabled(true);
        }
    };
    private final Action fulfillItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            fulfillItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action moveItemUpAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            moveUpMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action moveItemDownAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            moveDownMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action insertItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            insertItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };

    /**
     * Widgets created in initComponents; enableControls, setDeleteButton and setCurrencyVisibility
     * show, hide, enable and relabel many of them by status, rights and currency.
     */
    private FBSplitPane splPOSearch;
    private JButton btnEdit;
    private POSearchPanel poSearchPanel;
    private FBTabbedPane mainTabbedPane;
    private FBTextField txtPONumber;
    private JLabel txtStatus;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField txtCustomerSO;
    private FBTextField txtVendorSO;
    private FBComboBox<AddressRowDataFPO> cboShipTo;
    private FBComboBox<UserFPORowData> cboBuyer;
    private FBComboBox<CarrierRowData> cboCarrier;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private AddressPanel pnlVendorAddress;
    private AddressPanel pnlCompanyAddress;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBButton btnAddMiscItem;
    private FBSideToolbarButton btnEditItem;
    private FBSideToolbarButton btnCloseShortItem;
    private FBSideToolbarButton btnDeleteItem;
    private FBSideToolbarButton btnFulfillItem;
    private JLabel lblTaxCode;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox chkAmountIncludesTax;
    private JLabel lblTaxAmount;
    private JLabel lgLabel;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JLabel lblCurrency;
    private JLabel classLabel;
    private JLabel lblVendorMinimum;
    private FBTextFieldMoney txtVendorMinimum;
    private FBLinkLabel lnkVendorName;
    private FBEditableUrlLink urlLink;
    private FBTextField txtPhone;
    private JLabel dateIssuedLabel;
    private FBTextField txtEmail;
    private FBDateComboBox calDateCreated;
    private JLabel dateCompletedLabel;
    private FBDateComboBox confirmedCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private JLabel txtType;
    private JLabel revisionLabel;
    private JLabel usernameLabel;
    private JLabel totalWeightLabelLabel;
    private JLabel lblTotalWeight;
    private JLabel lblTotalSize;
    private JLabel lblDimensionalWeight;
    private FBTextArea noteTextArea;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnPick;
    private JPopupMenu lineItemsPopupMenu;
    private JMenuItem insertItemMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem mniVendorCostRules;
    private JMenuItem fulfillItemMenuItem;
    private JMenuItem mniCloseShort;
    private JMenuItem deleteItemMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the binding fire while any component in the window has focus,
     * not only the table. The string key links the InputMap entry to the ActionMap entry, so two
     * strokes can share one action, as the two delete bindings do.
     */
    private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
        c.getActionMap().put(key, action);
    }

    /**
     * Initializes the set of key bindings for the module.
     */
    private void addHotkeys() {
        // Literal key strings equal to the ACTION_*_KEY constants are used; "costRules" has no
        // constant.
        addKeyboardHotKey(tblPoItems, addItemHotkey, "addItem", addItemAction);
        addKeyboardHotKey(tblPoItems, editItemHotkey, "editItem", editItemAction);
        addKeyboardHotKey(tblPoItems, deleteItemHotkey, "deleteItem", deleteItemAction);
        addKeyboardHotKey(tblPoItems, deleteItemHotkey2, "deleteItem", deleteItemAction);
        addKeyboardHotKey(tblPoItems, closeShortItemHotkey, "closeShortItem", closeShortAction);
        addKeyboardHotKey(tblPoItems, moveItemUpHotkey, "moveItemUp", moveItemUpAction);
        addKeyboardHotKey(tblPoItems, moveItemDownHotkey, "moveItemDown", moveItemDownAction);
        addKeyboardHotKey(tblPoItems, fulfillItemHotkey, "fulfillItem", fulfillItemAction);
        addKeyboardHotKey(tblPoItems, insertItemHotkey, "insertItem", insertItemAction);
        addKeyboardHotKey(tblPoItems, costRulesHotkey, "costRules", showCostRulesAction);

        //add the menu items as keyboard shortcuts as well
        insertItemMenuItem.setAccelerator(insertItemHotkey);
        addItemMenuItem.setAccelerator(addItemHotkey);
        editItemMenuItem.setAccelerator(editItemHotkey);
        fulfillItemMenuItem.setAccelerator(fulfillItemHotkey);
        mniCloseShort.setAccelerator(closeShortItemHotkey);
        deleteItemMenuItem.setAccelerator(deleteItemHotkey);
        moveUpMenuItem.setAccelerator(moveItemUpHotkey);
        moveDownMenuItem.setAccelerator(moveItemDownHotkey);
    }

    //=== EVENT LISTENER METHODS =============================


    private void tblPoItemsMouseReleased(MouseEvent e) {
        // The popup trigger is checked on both press and release because Swing platforms differ in
        // which event carries it. Editing stops first so the popup acts on committed cell values.
        if (e.isPopupTrigger()) {
            mdlPoItems.stopEditing();
            lineItemsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
        // Menu and side-button states are recomputed after every release; passing the event lets a
        // right-button release also set the popup-only items.
        enableContextMenuAndSideButtons(e);
    }

    /**
     * Event handler when a new tax type is selected
     */
    private void cboTaxCodeStateChanged() {
        taxComboChanged();
    }

    /**
     * Tax combo box & related work
     */
    private void taxComboChanged() {
        // Applies the chosen rate to the PO and its items, repaints so the rows show the new item
        // tax, and refreshes the summary totals.
        TaxRateSearchRowData taxRate = cboTaxCode.getSelectedData();
        updateTaxRate(taxRate);
        tblPoItems.repaint();
        refreshTotals();
    }

    private void cboTaxCodeFocusLost() {
        //whenever the tax combo loses focus and the currently selected item is different
        //from that defined in the po, update the po with the newly selected item.
        if (cboTaxCode.getSelectedID() != po.getPoFpo().getTaxRateId()) {
            taxComboChanged();
        }
    }

    //anything that needs to be done when our tax rate is changed can go in here
    protected void updateTaxRate(TaxRateSearchRowData taxRate) {
        // An ID of 0 counts as no rate: the PO gets an empty TaxRateSearch whose name is blank,
        // and item taxes are left as they were. A real rate replaces the PO's tax and updates
        // every item through updateItemsTax.
        if (taxRate != null && taxRate.getID() != 0) {
            po.setTax(taxRate.getData());
            po.updateItemsTax(taxRate.getData());
        } else {
            //set tax to an empty data object, not null
            TaxRateSearch taxRateSearch = new TaxRateSearch();
            taxRateSearch.setName("");
            po.setTax(taxRateSearch);
        }
    }

    /**
     * Only the displayed row data changes here; getData writes the flag onto the PO at save time,
     * and only in AU setups.
     */
    private void chkAmountIncludesTaxActionPerformed() {
        //update all the poItemRowdata objects to have the checkbox state
        for (POItemRowData poItemRowData : mdlPoItems.getTableData()) {
            poItemRowData.setTotalIncludesTax(chkAmountIncludesTax.isSelected());
        }
        tblPoItems.repaint();
    }

    private void cboShipToStateChanged() {
        // IDs of 0 or less, such as the -1 set by setData and createPO, mean no choice and leave
        // the address alone, so clearing the combo never changes the PO.
        int id = cboShipTo.getSelectedID();
        if (id > 0) {
            EVEvent request = getEveManager().createRequest("Util Module", "getAddress");
            request.add("addressID", id);
            EVEvent response = getEveManager().sendAndWait(request);
            // Any reply other than a normal response shows an unknown-address message and leaves
            // the PO's ship-to address unchanged.
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                String msg = bundle.getString("POModuleClient.cboShipToActionPerformed.OptionMessage");
                UtilGui.showMessageDialog(msg, bundle.getString("POModuleClient.messageDialog.addressUnknown"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            //set the address to the address panel
            Address address = (Address) response.getObject(KeyConst.ADDRESS);
            // The fetched address is typed as shipping and stored as the PO's ship-to address with
            // the buyer as its contact; the panel then shows it under the PO's ship-to name.
            address.setType(AddressTypeConst.SHIPPING);
            po.setCustomerAddress(address, po.getBuyer());
            pnlCompanyAddress.setAddress(address, po.getPoFpo().getShipToName());
            //set the po as being modified
            getController().setModified(true);
        }
    }

    /**
     * Updates the selected vendor's default currency and currency rate
     */
    protected void updateVendorCurrencies(int currencyId, Double currencyRate) {
        //request an update of the vendor based on the supplied currencyID and currencyRate
        EVEvent request = getEveManager().createRequest("Vendor", "updateVendorCurrency");
        request.add("vendor ID", cboVendor.getSelectedData().getID());
        request.add(KeyConst.CURRENCY_ID, currencyId);
        request.add(KeyConst.CURRENCY_RATE, currencyRate);
        getEveManager().sendAndWait(request);
        cboVendor.getSelectedData().getVendor().setCurrencyDefault(currencyId);
        cboVendor.getSelectedData().getVendor().setCurrencyRate(currencyRate);
    }

    /**
     * Shows the vendor minimum converted to the vendor's currency
     */
    protected void updateCurrencyVendorMinimum() {
        // The vendor minimum is in home currency and is divided by the rate to show it in vendor
        // currency: a minimum of 100.00 at rate 1.25 shows as 80.00. Nothing is shown without a
        // vendor currency.
        Currency vendorCurrency = getVendorCurrency();
        if (vendorCurrency == null)
            return;
        txtCurrencyVendorMinimum.setText(UtilCurrency.getFormattedCurrency(vendorCurrency.getSymbolConst().getLocale(),
                txtVendorMinimum.getMoney().divide(txtCurrencyRate.getDouble()).doubleValue()));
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

    /**
     * Applies the picked date first ship to the po and asks whether the
     * scheduled fulfillment date of all po items should follow it.
     */
    protected void verifyReqShipDate() {
        // Skipped while loading and while this method is resetting the picker itself, since
        // setDate can raise the picker's action listener, which calls back into here.
        if (changingDate || loading)
            return;

        Date oldDate = po.getPoFpo().getDateFirstShip();
        Date newDate = fulfillDateCalendarPicker.getDate();
        // A cleared picker is not accepted: the old date is put back with changingDate set, and
        // the PO keeps its date.
        if (newDate == null) {
            changingDate = true;
            fulfillDateCalendarPicker.setDate(oldDate);
            changingDate = false;
            return;
        }
        // The PO date is written before asking, so the Cancel branch below must restore both the
        // PO date and the picker.
        po.getPoFpo().setDateFirstShip(newDate);

        // nothing to do if the po has no items
        if (po.getPoItemCount() == 0)
            return;

        // ask if line item shipping dates should be updated
        int result = UtilGui.showConfirmDialog(bundle.getString("POModuleClient.verifyReqShipDate.message"), bundle.getString("POModuleClient.verifyReqShipDate.title"), JOptionPane.YES_NO_CANCEL_OPTION);
        // Yes copies the new date into every item's scheduled fulfillment, No keeps item dates as
        // they are, and Cancel or closing the dialog (the default branch) undoes the whole change.
        switch (result) {
            case JOptionPane.YES_OPTION:
                for (POItem item : po.getPoItems())
                    item.getPoItemFPO().setDateScheduledFulfillment(newDate);
                break;

            case JOptionPane.NO_OPTION:
                break;

            default:
                changingDate = true;
                fulfillDateCalendarPicker.setDate(oldDate);
                changingDate = false;
                po.getPoFpo().setDateFirstShip(oldDate);
        }
    }

    //=== OTHER BUTTON HANDLERS =========================

    private void copyButtonActionPerformed() {
        // Copy is refused with no PO and for drop-ship POs. The user then saves or discards edits
        // and confirms; the server clones the PO by ID, so the copy holds the saved state, not
        // unsaved edits the user declined to save.
        if (po == null) {
            UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.poNull.message"), bundle.getString("POModuleClient.copyButtonAction.poNull.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.dropShip.message"), bundle.getString("POModuleClient.copyButtonAction.dropShip.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // does the user want to save changes?
        if (!checkSave())
            return;

        // confirm the duplicate operation
        if (DlgConfirm.showConfirmDialog(bundle.getString("POModuleClient.copyButtonAction.showConfirmDialog.title"), bundle.getString("POModuleClient.copyButtonAction.showConfirmDialog.question")) == DlgConfirm.OPTION_NO)
            return;

        // send duplicate request to server
        EVEvent request = getEveManager().createRequest("Purchase Order", "clone");
        request.add("po ID", po.getID());
        EVEvent response = getEveManager().sendAndWait(request);
        if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        }
        if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
            // display a success (or failure) message
            String poNum = response.getString("num");
            if (poNum == null)
                UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumNull.message"), bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumNull.title"), JOptionPane.INFORMATION_MESSAGE);
            else {
                UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumElse.message") + poNum, bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumElse.title"), JOptionPane.INFORMATION_MESSAGE);
                // load the po
                loadData(poNum);

                // refresh search data
                System.setProperty(SystemPropertyConst.PO_AUTO_NUMBER.getName(), ClientUtil.getNextOrderNumber(SystemPropertyConst.PO_AUTO_NUMBER.getName(), false));
                executeSearch();
                poSearchPanel.setSelectedID(po.getID());
            }
        } else
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.elseDuplicatingPOFailed.message"), bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.elseDuplicatingPOFailed.title"));
    }


    //=== CALENDAR SELECTED ACTION METHODS ==================

    private void confirmedCalendarPickerActionPerformed() {
        // Marks the PO modified when it had no confirmed date, when the picker was cleared, or
        // when the two dates differ; choosing the same date again leaves the flag alone.
        if (po.getPoFpo().getDateConfirmed() == null || confirmedCalendarPicker.getDate() == null || confirmedCalendarPicker.getDate().compareTo(po.getPoFpo().getDateConfirmed()) != 0)
            getController().setModified(true);
    }

    /**
     * Sets the PO to be modifed if a new Date is picked
     */
    private void calDateActionPerformed() {
        // Marks the PO modified unless the picked created date equals the one stored on the PO.
        if (po.getPoFpo().getDateCreated() == null || calDateCreated.getDate().compareTo(po.getPoFpo().getDateCreated()) != 0)
            getController().setModified(true);
    }

    /**
     * Displays the auto-po wizard
     */
    private void autoPOButtonActionPerformed() {
        // The wizard's results are read after showWizard returns.
        AutoPOWizard autoPOWizard = new AutoPOWizard(getEveManager());
        autoPOWizard.showWizard(true);

        // if the auto PO Wizard modified the PO we have open, reload our data
        Collection<PO> updatedPOs = autoPOWizard.getAutoPOManager().getUpdatedPOs();
        for (PO updatedPO : updatedPOs) {
            if (updatedPO.getID() != getObjectId())
                continue;
            if (getController().isModified())
                showReloadMessage();
            else
                loadData(getObjectId());
            break;
        }
        // The search runs whether or not the open PO was among the updated ones, because the
        // wizard can update several POs.
        executeSearch();
    }

    //=== OTHER CONTROL EVENTS =============================

    private void lgLookupComboBoxStateChanged() {
        // A chosen group sets the class combo to the group's class ID, replaces the ship-to
        // address with the group's shipping address and may offer to push the class onto every
        // item.
        if (lgLookupComboBox.getSelectedID() > 0) {
            pnlQBClassID.setSelectedID(lgLookupComboBox.getSelectedData().getQBClassId());
            selectCompanyAddressFromLG();
            updateItemsToClass();
        }
    }

    /**
     * Asks the server for the shipping address tied to the selected location group. When the reply
     * holds no address the PO's ship-to is left alone. The contact set here is the logged-in
     * user's name, while cboShipToStateChanged uses the buyer.
     */
    private void selectCompanyAddressFromLG() {
        EVEvent event = getEveManager().createRequest("Company", "getCompanyLGAddress");
        int lgID = lgLookupComboBox.getSelectedID();
        event.add("id", lgID);
        event.add("addressType", AddressTypeConst.SHIPPING.getId());
        EVEvent results = getEveManager().sendAndWait(event);
        if (results.contains(KeyConst.ADDRESS)) {
            Address address = (Address) results.getObject(KeyConst.ADDRESS);
            address.setType(AddressTypeConst.SHIPPING);
            po.setCustomerAddress(address, getEveManager().getUserCredentials().getUsername());
            pnlCompanyAddress.setAddress(address, po.getPoFpo().getShipToName());
        }
    }

    /**
     * Copies the class combo into the PO and, when the PO has items, offers to copy it to each
     * item. It returns early when the PO already has that class, so repeated change events don't
     * ask twice.
     */
    private void updateItemsToClass() {
        int selectedID = pnlQBClassID.getSelectedID();
        if (selectedID <= 0) {
            //fall back to the first class when none is selected
            pnlQBClassID.setSelectedID(1);
        }

        if (po.getPoFpo().getQbClassId() == pnlQBClassID.getSelectedID())
            return;

        po.setQbClassID(pnlQBClassID.getSelectedID());

        if (po.getNumItems() <= 0)
            return;

        //wait a moment on a separate thread before asking to update all the items
        Thread t = new Thread(new Runnable() {
            // The prompt waits about 200 ms on a new thread and is then posted back to the event
            // thread with invokeLater, so the dialog opens after the current event has been
            // handled; the dialog and the item updates both run on the event thread.
            @Override
            public void run() {
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            String msg = bundle.getString("POModuleClient.updateItemsToClass.optionMessage.updateToNewClass");
                            if (UtilGui.showConfirmDialog(msg, bundle.getString("POModuleClient.updateItemsToClass.confirmDialog.updateItems.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                Collection<POItem> poItems = po.getPoItems();
                                // The class is read inside the deferred task, so whichever class
                                // the PO holds when the user answers is the one written to the
                                // items.
                                int qbClassID = po.getPoFpo().getQbClassId();
                                for (POItem poItem : poItems) {
                                    poItem.getPoItemFPO().setQbClassId(qbClassID);
                                }
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                }
            }
        }, "POModuleClient-updateItemsToClass");
        t.start();
    }

    /**
     * Called from the class combo's change listener registered in initModule; changes made while
     * loading are ignored so a PO load doesn't prompt.
     */
    private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
        if (loading)
            return;
        updateItemsToClass();
    }

    /**
     * The XOR marks the PO modified when exactly one of picker date and PO date is null; the
     * second test covers two non-null dates that differ. verifyReqShipDate then runs in every
     * case.
     */
    private void fulfillDateCalendarPickerActionPerformed() {
        if (fulfillDateCalendarPicker.getDate() == null ^ po.getPoFpo().getDateFirstShip() == null)
            getController().setModified(true);
        else if (fulfillDateCalendarPicker.getDate() != null && po.getPoFpo().getDateFirstShip() != null && fulfillDateCalendarPicker.getDate().compareTo(po.getPoFpo().getDateFirstShip()) != 0)
            getController().setModified(true);

        verifyReqShipDate();
    }

    private void tblPoItemsMousePressed(MouseEvent evt) {
        // Shift- and Ctrl-clicks are left to the table's own multi-selection handling.
        int mask = MouseEvent.SHIFT_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK;
        if ((evt.getModifiersEx() & mask) > 0)
            return;
        int selectedRowId = 0;
        if (mdlPoItems.getSelectedRowsData().size() <= 1) {
            POItemRowData selectedRowData = mdlPoItems.getSelectedRowData();
            if (selectedRowData != null)
                selectedRowId = selectedRowData.getID();
            int row = tblPoItems.rowAtPoint(evt.getPoint());
            // rowAtPoint returns -1 below the last row, which clears the selection; other points
            // are converted from view to model index so sorting doesn't pick the wrong row. The
            // click handler then runs at once with the new selection.
            mdlPoItems.setSelectedRowIndex(row < 0 ? -1 : tblPoItems.convertRowIndexToModel(row));
            tblPoItemsMouseClicked(evt);
        }
        setupCostRulesStuff();
        if (selectedRowId != 0)
            mdlPoItems.setSelectedID(selectedRowId);

        if (evt.isPopupTrigger()) {
            mdlPoItems.stopEditing();
            lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
        // Drop-ship restrictions are applied again after the handlers above, which may have
        // enabled item controls.
        if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId()) {
            disableForDropShip();
        }
    }



    /**
     * More than one selected row counts as "one or more"; a single row with a positive line number
     * counts as both "one" and "one or more". Popup-only items (edit, delete, cost rules, move)
     * are set on a right-button event; a null event, as voidData passes, updates only the side
     * buttons, delete menu item and close-short controls.
     */
    private void enableContextMenuAndSideButtons(MouseEvent evt)
    {
        boolean oneItemSelected = false;
        boolean oneOrMoreItemsSelected = false;

        if (mdlPoItems.getSelectedRowsData().size() > 1)
        {
            oneOrMoreItemsSelected = true;
        }
        else if (getSelectedPOItemLineNum() > 0)
        {
            oneItemSelected = true;
            oneOrMoreItemsSelected = true;
        }
        // Status IDs are compared by order: any status below FULFILLED counts as not fulfilled.
        boolean notFulfilled = po.getStatusID() < POStatusConst.FULFILLED.getId();
        boolean oneSelectedAndNotFulfilled = oneItemSelected && notFulfilled;
        boolean isDeletable = isSelectionDeletable();

        mniCloseShort.setEnabled(areItemsCloseShortable());
        btnCloseShortItem.setEnabled(areItemsCloseShortable());

        deleteItemMenuItem.setEnabled(isSelectionDeletable() && hasEditRights);
        if (evt != null && evt.getButton() == MouseEvent.BUTTON3)
        {
            editItemMenuItem.setEnabled(oneSelectedAndNotFulfilled && hasEditRights);
            deleteItemMenuItem.setEnabled(oneOrMoreItemsSelected && notFulfilled && isDeletable && hasEditRights);
            mniVendorCostRules.setEnabled(oneItemSelected && isDeletable && hasEditRights);
            moveDownMenuItem.setEnabled(oneItemSelected && hasEditRights);
            moveUpMenuItem.setEnabled(oneItemSelected && hasEditRights);
        }

        btnEditItem.setEnabled(oneSelectedAndNotFulfilled && hasEditRights);
        btnDeleteItem.setEnabled(oneOrMoreItemsSelected && notFulfilled && isDeletable && hasEditRights);
        // Runs last so drop-ship restrictions win over the enables above.
        disableForDropShip();
    }




    private void moveDownMenuItemActionPerformed()
    {
        // Editing stops first so a half-typed cell value is committed before the rows are rebuilt.
        mdlPoItems.stopEditing();
        // Return if PO status is what we don't want
        if (po.getStatusID() >= POStatusConst.FULFILLED.getId())
        {
            return;
        }
        int selectedRow = mdlPoItems.getSelectedRowIndex();
        if (selectedRow < 0)
        {
            return;
        }
        POItemRowData rowData = mdlPoItems.getSelectedRowData();
        if (rowData == null)
        {
            return;
        }
        // Get current line item number
        int curSelectedLineItemNumber = rowData.getPoItem().getPoItemFPO().getPoLineItem();
        if (curSelectedLineItemNumber < po.getNumItems())
        {
            // Swap line item numbers of the two items
            po.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber + 1);
            populateItemsTable(curSelectedLineItemNumber + 1);
            mdlPoItems.setSelectedRowIndex(selectedRow + 1);
            getController().setModified(true);
        }
    }




    private void moveUpMenuItemActionPerformed()
    {
        mdlPoItems.stopEditing();
        // Return if PO status is what we don't want
        if (po.getStatusID() >= POStatusConst.FULFILLED.getId())
        {
            return;
        }
        int selectedRow = mdlPoItems.getSelectedRowIndex();
        if (selectedRow < 0)
        {
            return;
        }
        POItemRowData rowData = mdlPoItems.getSelectedRowData();
        if (rowData == null)
        {
            return;
        }
        // Get current line item number
        int curSelectedLineItemNumber = rowData.getPoItem().getPoItemFPO().getPoLineItem();
        if (curSelectedLineItemNumber > 1)
        {
            // Swap line item numbers of the two items
            po.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber - 1);
            populateItemsTable(curSelectedLineItemNumber - 1);
            getController().setModified(true);
        }
    }





    /**
     * The delete menu item, hotkey and side button all end in btnDeleteItemActionPerformed, so the
     * empty-selection check lives in one place.
     */
    private void deleteItemMenuItemActionPerformed()
    {
        btnDeleteItemActionPerformed();
    }





    private void fulfillItemMenuItemActionPerformed()
    {
        btnFulfillItemActionPerformed();
    }





    private void editItemMenuItemActionPerformed()
    {
        btnEditItemActionPerformed();
    }






    /**
     * Adding from the menu or Ctrl+Shift+A opens the part search on the part picker; the picker's
     * change listener then performs the add.
     */
    private void addItemMenuItemActionPerformed()
    {
        btnAddPartItemActionPerformed();
    }





    /**
     * Inserts by adding at the end and moving the new line into the selected line's place. The
     * item count is taken before the part search, so a completed add shows up as a larger count
     * and a cancelled search moves nothing. With no row selected the new item stays last.
     */
    private void insertItemMenuItemActionPerformed()
    {
        if (!insertItemMenuItem.isEnabled())
        {
            return;
        }

        // how many items does the PO currently have?
        int numOfItems = po.getNumItems();

        // Get selected/current item on list
        POItemRowData rowData = mdlPoItems.getSelectedRowData();

        btnAddPartItemActionPerformed();

        if (rowData == null)
        {
            return;
        }

        // Current line item number
        int curSelectedLineItemNumber = rowData.getPoItem().getPoItemFPO().getPoLineItem();

        // See if a new item was added
        // Get newly added item
        int newlyAddedLineItemNumber = po.getNumItems();
        // Any changes?
        if (numOfItems < newlyAddedLineItemNumber)
        {
            // Set the newly added line item to position of previously selected line item
            po.moveLineItem(newlyAddedLineItemNumber, curSelectedLineItemNumber);
            // Now refresh/re-populate items table
            populateItemsTable(curSelectedLineItemNumber);
        }
    }





    private void addButtonActionPerformed(boolean changeQty)
    {
        // Quick add is refused until the PO has a vendor.
        if (po.getVendorID() <= 0)
        {
            String msg = bundle.getString("POModuleClient.addButtonAction.optionMessage.selectVendorFirst");
            UtilGui.showMessageDialog(msg, bundle.getString("POModuleClient.addButtonAction.optionMessage.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Quantity quantity = quantityFormattedTextField.getQuantity();

        int selectedPartID = pnlPart.getSelectedID();
        // Needs a chosen part (ID above 0) and a quantity above zero. Otherwise the else branch
        // beeps and explains, unless the part filter allows new entries, in which case nothing is
        // shown.
        if (selectedPartID > 0 && quantity.greaterThan(0))
        {
            POItem poItem = po.createPOItem(selectedPartID, getEveManager(), pnlPart.getSelectedData().getPartSearch().getUOMId());

            // createPOItem returns null when it can't build the line; that is reported and nothing
            // is added.
            if (poItem == null)
            {
                UtilGui.showErrorMessageDialog(
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.message"),
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.title"));
                return;
            }
            else
            {
                PartFPO partFPO = poItem.getPartFPO();

                // A part's alert note is shown as a warning but doesn't stop the add.
                if (!Util.isEmpty(partFPO.getAlertNote()))
                {
                    UtilGui.showMessageDialog(partFPO.getAlertNote(),
                        bundle.getString("POModuleClient.addButtonAction.poItemNull.alertNote.title"),
                        JOptionPane.WARNING_MESSAGE);
                }
            }

            try
            {
                // setQuantity can reject the quantity with IllegalArgumentException; its message
                // is shown, focus returns to the quantity box and nothing is added.
                poItem.setQuantity(quantity);
            }
            catch (IllegalArgumentException e)
            {
                UtilGui.showErrorMessageDialog(e.getMessage(),
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.soItemError.title"));
                quantityFormattedTextField.requestFocus();
                return;
            }

            // With the next-best-rule property on, a cost-rule dialog is built and handed the item
            // and the vendor's cost rules through setData; this method doesn't display it.
            if (SystemPropertyConst.VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE.getBoolean())
            {
                DlgVendorCostRule dlgCostRule = new DlgVendorCostRule(baseFrame);
                dlgCostRule.setData(poItem, po.getVendorCostRules(), this, false);
            }

            // The line is added, the PO marked modified and the rows rebuilt; populateItemsTable
            // with no argument selects the last line, which is the new one. The part picker is
            // then cleared with -1.
            po.addItem(poItem);
            getController().setModified(true);

            populateItemsTable();
            pnlPart.setSelectedID(-1);

        }
        else
        {
            if (!pnlPart.getFilter().allowNew())
            {
                Toolkit.getDefaultToolkit().beep();
                UtilGui.showMessageDialog(
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.unknownPartGreaterThanZero"),
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.unknownPart.title"),
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // The quantity goes back to 1 only when a part was chosen and the change didn't come from
        // the part search dialog.
        if (changeQty && selectedPartID > 0)
        {
            //  Clear value
            quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        }
        //  Set focus to quantity box
        quantityFormattedTextField.requestFocus();
    }





    /**
     * Fulfills one line locally: the date, status and fulfilled quantity are set on the item, and
     * the change is held in the PO until it is saved. Only lines isItemFulfillable accepts get
     * this far; others get a "not a service" message.
     */
    private void btnFulfillItemActionPerformed()
    {
        int lineNum = getSelectedPOItemLineNum();
        if (lineNum <= 0)
        {
            UtilGui.showErrorMessageDialog(
                bundle.getString("POModuleClient.please.select.a.service.or.misc.item"),
                bundle.getString("POModuleClient.fulfillItemButton.noItemSelected.title"));
            return;
        }
        if (po.isItemFulfillable(lineNum))
        {
            String msg = bundle.getString("POModuleClient.fulfillItemButton.optionMessage.fulfillItem");
            if (UtilGui.showConfirmDialog(msg, bundle.getString("POModuleClient.fulfillItemButton.optionMessage.fulfillItem.title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                POItem poItemRec = po.getItem(lineNum);

                // A line already fulfilled is reported rather than stamped with a new date and
                // quantity.
                if (poItemRec.getPoItemFPO().getStatusId() != POItemStatusConst.FULFILLED.getId())
                {
                    poItemRec.getPoItemFPO().setDateLastFulfillment(new Date());
                    poItemRec.getPoItemFPO().setStatusId(POItemStatusConst.FULFILLED.getId());
                    // The fulfilled quantity is set to the line's quantity to fulfill, so the
                    // whole remaining line counts as fulfilled.
                    poItemRec.getPoItemFPO().setQtyFulfilled(poItemRec.getPoItemFPO().getQtyToFulfill());
                    populateItemsTable();
                    getController().setModified(true);
                }
                else
                {
                    UtilGui.showErrorMessageDialog(
                        bundle.getString("POModuleClient.fulfillItemButton.alreadyFulfilled.message"),
                        bundle.getString("POModuleClient.fulfillItemButton.alreadyFulfilled.title"));
                }
            }
        }
        else
        {
            String msg = bundle.getString("POModuleClient.fulfillItemButton.notAService.message");
            UtilGui.showErrorMessageDialog(msg, bundle.getString("POModuleClient.fulfillItemButton.notAService.title"));
        }
    }





    /**
     * Needs a vendor first. The wizard returns the items it built; each is added and the PO marked
     * modified only when at least one came back, while the table is rebuilt either way.
     */
    private void btnAddMiscItemActionPerformed()
    {
        if (po.getVendorID() <= 0)
        {
            String msg = bundle.getString("POModuleClient.addMiscItemButton.selectVendorFirst.message");
            UtilGui.showMessageDialog(msg, bundle.getString("POModuleClient.addMiscItemButton.selectVendorFirst.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        AddPoItemWizard addWizard = new AddPoItemWizard(this, po);
        addWizard.setVisible(true);
        List<POItem> poItemList = addWizard.getPoItemList();
        for (POItem poItem : poItemList)
        {
            po.addItem(poItem);
            getController().setModified(true);
        }
        populateItemsTable();
    }




    /**
     * Toggles issue state: an issued PO is unissued; any other PO is checked against the vendor
     * minimum and then saved with issuePO set. Editing stops first so a pending cell value counts.
     */
    private void issueButtonActionPerformed()
    {
        mdlPoItems.stopEditing();
        // A PO without lines can be neither issued nor unissued.
        if (po.getPoItemCount() <= 0)
        {
            UtilGui.showErrorMessageDialog(
                bundle.getString("POModuleClient.issueButton.addItemsToPO.message"),
                bundle.getString("POModuleClient.issueButton.addItemsToPO.title"));
            return;
        }
        if (po.getStatusID() == POStatusConst.ISSUED.getId())
        {
            unissue();
            return;
        }

        VendorSearchRowData vendorData = cboVendor.getSelectedData();
        if (vendorData != null)
        {
            VendorSearch vendor = vendorData.getVendor();
            // now, check the minimum order amount
            if (vendor.getMinOrderAmount().greaterThan(po.getTotalCost()) && po.getTotalCost().greaterThanOrEqualTo(0))
            {
                if (!getEveManager().getUserCredentials().hasRight("Vendor-Override Minimum Order Amount"))
                {
                    UtilGui.showMessageDialog(
                        bundle.getString("POModuleClient.issueButton.unableToIssue.message") + vendor.getMinOrderAmount() +
                            bundle.getString("POModuleClient.issueButton.unableToIssue.message2"),
                        bundle.getString("POModuleClient.issueButton.unableToIssue.title"),
                        JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                else if (UtilGui.showConfirmDialog(
                    bundle.getString("POModuleClient.issueButton.vendorMinimumAmount.message") + vendor.getMinOrderAmount() +
                        bundle.getString("POModuleClient.issueButton.vendorMinimumAmount.message2"),
                    bundle.getString("POModuleClient.issueButton.vendorMinimumAmount.title"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
                {
                    return; // user canceled
                }
            }
        }
        // The email is sent only when savePO(true) succeeds.
        if (savePO(true))
            sendEmail();
    }





    /**
     * Double-click opens the line editor. A single left click on the Type column passes the line's
     * type to the combo editor's OrderItemTypeFilter; Alt plus a left click fetches the part's
     * thumbnail from the server and shows it with the part number and description.
     */
    private void tblPoItemsMouseClicked(MouseEvent evt)
    {
        if (po == null)
        {
            return;
        }

        if (evt.getClickCount() == 2)
        {
            if (getSelectedPOItemLineNum() > 0)
            {
                editSelectedPOItem();
            }
        }
        else if (evt.getClickCount() == 1)
        {
            // The X position is mapped to a view column and then to a model column, so the check
            // still finds the Type column after columns are reordered.
            int column = tblPoItems.getColumnModel().getColumnIndexAtX(evt.getX());
            column = tblPoItems.convertColumnIndexToModel(column);
            if ((evt.getButton() == MouseEvent.BUTTON1) &&
                (column == POItemRowData.columnType.getColIndex()))
            {
                POItem selectedItem = po.getItem(getSelectedPOItemLineNum());
                TableCellEditor cellEditor = tblPoItems.getCellEditor();
                if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor)
                {
                    FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor)cellEditor;
                    OrderItemTypeFilter typeFilter = (OrderItemTypeFilter)editor.getFilter();
                    typeFilter.setFilter(selectedItem.getType());
                }
            }
            if (evt.getButton() == MouseEvent.BUTTON1 && evt.isAltDown())
            {
                if (mdlPoItems.getSelectedIDs().length > 0)
                {
                    POItemRowData rowData = mdlPoItems.getSelectedRowData();
                    try
                    {
                        POItem poItem = rowData.getPoItem();
                        // Image request for the part record; nothing is shown when the reply has
                        // no thumbnail, and a decode failure is reported in a dialog.
                        EVEvent event = getEveManager().createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
                        event.add("tableName", TableConst.PART.getName());
                        event.add("recordID", poItem.getPartId());
                        EVEvent response = getEveManager().sendAndWait(event);
                        byte[] thumb = response.getEncodedBytes("thumbnail");
                        if (thumb != null)
                        {
                            int width = response.getInt("tWidth");
                            int height = response.getInt("tHeight");
                            ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
                            UtilGui.showImageMessageDialog(image, bundle.getString("POModuleClient.tblPoItemsMouseClicked.part.message") + poItem.getPoItemFPO().getPartNum()
                                + " - " + poItem.getPoItemFPO().getDescription());
                        }
                    }
                    catch (IOException e)
                    {
                        UtilGui.showErrorMessageDialog("Unable to load the part image: " + e.getMessage(), "Part Image");
                    }
                }
            }
            enableFulfillable();
        }
        if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId())
        {
            disableForDropShip();
        }
        mniCloseShort.setEnabled(areItemsCloseShortable());
        btnCloseShortItem.setEnabled(areItemsCloseShortable());
    }




    /**
     * True only if every selected item's status allows deletion. An empty selection gives true, so
     * callers also check that something is selected.
     */
    private boolean isSelectionDeletable()
    {
        for (POItemRowData poItemRowData : mdlPoItems.getSelectedRowsData())
        {
            POItem item = poItemRowData.getPoItem();
            if (!item.getStatus().isDeletable())
            {
                return false;
            }
        }
        return true;
    }





    /**
     * With more than one row selected it returns without touching the action, which keeps the
     * state the last single selection gave it. With exactly one line it binds the action to that
     * item; with none, or a line the PO can't find, it is disabled.
     */
    protected void setupCostRulesStuff()
    {
        if (mdlPoItems.getSelectedIDs().length > 1)
        {
            return;
        }

        int lineNumber = getSelectedPOItemLineNum();
        boolean oneThingIsSelected = (lineNumber > 0);
        showCostRulesAction.setEnabled(oneThingIsSelected);
        if (oneThingIsSelected)
        {
            final POItem selectedItem = po.getItem(lineNumber);
            if (selectedItem != null)
            {
                POItemDialog.setupShowCostRulesAction(po, selectedItem.getPoItemFPO(), showCostRulesAction);
                showCostRulesAction.setData(po, selectedItem.getPoItemFPO(), this);
            }
            else
            {
                showCostRulesAction.setEnabled(false);
            }
        }
    }





    private void btnDeleteItemActionPerformed()
    {
        if (Util.isEmpty(mdlPoItems.getSelectedRowsData()))
        {
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.deleteItemButton.selectItem.message"),
                bundle.getString("POModuleClient.deleteItemButton.selectItem.title"));
            return;
        }
        // Editing stops before removal so an open cell editor doesn't write into a row about to
        // disappear.
        mdlPoItems.stopEditing();
        removeItemFromPO();
    }





    private void btnEditItemActionPerformed()
    {
        editSelectedPOItem();
    }





    /**
     * The part picker's search runs as a dialog; the picker's change listener, registered in
     * initModule, performs the actual add.
     */
    private void btnAddPartItemActionPerformed()
    {
        pnlPart.doPartSearch();
    }




    private void editButtonActionPerformed()
    {
        loadSelectedPO();
    }

    @Override
    public boolean closeModule()
    {
        // Layout and component state are saved first. When connected and initialised with a PO
        // open, the PO is emptied and controls disabled; this method asks nothing itself. The
        // modified flag is cleared before super.closeModule.
        GUIProperties.saveComponents(getModuleName());
        saveTableGuiSettings();
        if (getEveManager().isConnected() && isInitialized())
        {
            // With no PO there is nothing to clear, and true is returned without calling
            // super.closeModule.
            if (po == null)
            {
                return true;
            }
            else
            {
                clearData();
                enableControls(false);
            }
        }
        getController().setModified(false);

        return super.closeModule();
    }

    @Override
    public boolean checkForSave()
    {
        // Unlike checkSave, this prompts only users with the edit right and still prompts while
        // the reload banner is shown. Yes saves, Cancel returns false, and any other answer
        // returns true with the edits left unsaved.
        if (po != null && hasEditRights)
        {
            switch (checkForSave(bundle.getString("POModuleClient.savePrefix") + po.getNumber()))
            {
                case JOptionPane.YES_OPTION:
                    return savePO(false);

                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        return true;
    }

    protected String getEmailPromptProperty()
    {
        return SystemPropertyConst.EMAIL_EMAIL_PO.getName();
    }

    protected int getEmailType()
    {
        return 30;
    }

    @Override
    protected String getOrderNumber()
    {
        // Falls back to the base class's number when no PO is loaded.
        if (po == null)
        {
            return super.getOrderNumber();
        }

        return po.getNumber();
    }

    public void loadPO(int poID)
    {
        // The open PO is offered for saving first; a cancel or a failed save stops the load.
        if (!checkSave())
        {
            return;
        }
        loadData(poID);
    }

    public void loadPO(String poNum)
    {
        if (!checkSave())
        {
            return;
        }
        loadData(poNum);
    }

    @Override
    public void handleHyperLink(String linkText)
    {
        if (!checkSave())
        {
            return;
        }

        // The link text is resolved to a PO record through LookupClient; a number that finds
        // nothing does nothing after the save prompt.
        PurchaseOrderFPO order = LookupClient.getPORecord(getEveManager(), linkText);
        if (order != null)
        {
            loadData(order.getId());
        }
    }

    protected boolean checkSave()
    {
        // Returns false, which stops the caller, when the user cancels or chooses Yes and the save
        // fails. No prompt appears while the reload banner is shown, since showReloadMessage has
        // locked saving for that stale copy.
        if (po != null && !pnlTitle.isWarningDisplayed())
        {
            switch (checkForSave(bundle.getString("POModuleClient.savePrefix") + po.getNumber()))
            {
                case JOptionPane.YES_OPTION:
                    if (!savePO(false))
                    {
                        return false;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        return true;
    }

    private void loadSelectedPO()
    {
        int selectedID = poSearchPanel.getSelectedID();
        // -1 from the search panel means no result is selected.
        if (selectedID == -1)
        {
            UtilGui.showErrorMessageDialog(
                bundle.getString("POModuleClient.loadSelectedPO.selectItemToEdit.message"),
                bundle.getString("POModuleClient.loadSelectedPO.selectItemToEdit.title"));
            return;
        }
        if (!checkSave())
        {
            return;
        }
        loadData(selectedID);
    }


    private void deleteButtonActionPerformed()
    {
        // The toolbar button is Delete, Void or Close Short depending on status (see
        // setDeleteButton). Pending edits are saved first and a failed save stops it; null tells
        // deleteData to act on the whole PO rather than selected items.
        if (getController().isModified())
        {
            if (!savePO(false))
            {
                return;
            }
        }
        deleteData(null);
        executeSearch();
    }


    private void saveButtonActionPerformed()
    {
        // If the rate field still has focus, its focus-lost logic runs first so a just-typed rate
        // is applied and unit costs rescaled before getData reads the field.
        if (txtCurrencyRate.hasFocus())
        {
            txtCurrencyRateFocusLost();
        }
        mdlPoItems.stopEditing();
        savePO(false);
    }


    private void newButtonActionPerformed()
    {
        if (!checkSave())
        {
            return;
        }
        createPO();
    }

    private void btnReceiveActionPerformed() {
        // The receiving module is shown before the status check, so a bid request switches modules
        // and then explains it can't be received; other statuses load a receipt for this PO.
        if (getEveManager().isAuthorized("Receiving")) {
            ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) getModule("Receiving");
            receivingModuleClient.showModule("Receiving");
            if (po != null) {
                if (po.getStatusID() == POStatusConst.BID_REQUEST.getId()) {
                    String cannotProcess = bundle.getString("POModuleClient.btnReceive.poNumber.message1");
                    UtilGui.showMessageDialog(cannotProcess, bundle.getString("POModuleClient.btnReceive.receivingInfo.title"), JOptionPane.INFORMATION_MESSAGE);
                } else
                    receivingModuleClient.loadReceiptForPO(po.getID());
            }
        }
    }

    /**
     * Pushes po into every widget with loading set, so the date and class listeners stay quiet.
     * Currency data comes first so the table model and money locale fit the vendor currency before
     * the rows are built; the vendor combo is set to the PO's own vendor, which its listener
     * ignores.
     */
    protected void setData() {
        loading = true;
        PurchaseOrderFPO poFpo = po.getPoFpo();
        pnlTitle.setDetails(poFpo.getNum());
        txtPONumber.setText(poFpo.getNum());
        txtType.setText(po.getTypeString());
        txtStatus.setText(po.getStatusString());
        txtVendorSO.setText(poFpo.getVendorSO());
        txtCustomerSO.setText(poFpo.getCustomerSO());
        noteTextArea.setText(poFpo.getNote());
        calDateCreated.setDate(poFpo.getDateCreated());
        setCurrencyData(po.getCurrencyRate());
        txtEmail.setText(poFpo.getEmail());
        txtPhone.setText(poFpo.getPhone());
        cboCarrier.setSelectedID(poFpo.getCarrierId());
        cboFobPoint.setSelectedID(poFpo.getFobPointId());
        paymentTermsLookupComboBox.setSelectedID(poFpo.getPaymentTermsId());
        confirmedCalendarPicker.setDate(poFpo.getDateConfirmed());
        pnlQBClassID.setSelectedID(poFpo.getQbClassId());
        if (pnlQBClassID.getSelectedID() <= 0)
            pnlQBClassID.setSelectedID(1);
        if (po.getVendorName() != null)
            lnkVendorName.setLink(new VendorLink(po.getVendorName(), po.getVendorID(), this));
        else
            lnkVendorName.setLink(null);
        fulfillDateCalendarPicker.setDate(po.getPoFpo().getDateFirstShip());
        dateIssuedLabel.setText(Util.format(poFpo.getDateIssued()));
        dateCompletedLabel.setText(Util.format(poFpo.getDateCompleted()));
        revisionLabel.setText(po.getRevisionString());
        usernameLabel.setText(poFpo.getUsername());
        populateItemsTable(1);
        shipTermsFBComboBox.setSelectedID(poFpo.getShipTermsId());
        cboBuyer.setSelectedID(poFpo.getBuyerId());
        lgLookupComboBox.setSelectedID(poFpo.getLocationGroupId());
        if (AccountingModule.isAu()) {
            chkAmountIncludesTax.setSelected(poFpo.isTotalIncludesTax());
        }
        // Set regardless of isInternational; outside international setups the tax combo is hidden.
        cboTaxCode.setSelectedID(poFpo.getTaxRateId());
        cboVendor.setSelectedID(po.getVendorID());
        pnlVendorAddress.setAddress(po.getVendorAddress(), po.getVendorContact());
        pnlVendorAddress.setID(po.getVendorID());
        pnlPart.setVendorID(po.getVendorID());
        // For drop-ship POs the second address panel becomes a customer panel. The customer is
        // found through the first item: with no items, or when the server replies with an
        // exception, the panel's ID is 0.
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            pnlCompanyAddress.init("Customer", "getCustomerAddresses", "customer ID", getEveManager(), baseFrame, getController());
            EVEvent request = getEveManager().createRequest("Purchase Order", "getCustomerFromDropShip");
            if (po.getPoItemCount() <= 0)
                pnlCompanyAddress.setID(0);
            else {
                request.add(KeyConst.PO_ITEM_ID, po.getPoItems().get(0).getPoItemFPO().getId());
                EVEvent response = getEveManager().sendAndWait(request);
                if (response.isMessageException()) {
                    pnlCompanyAddress.setID(0);
                } else {
                    pnlCompanyAddress.setID(response.getInt(KeyConst.CUSTOMER_ID));
                }
            }
        } else {
            // Other types set the panel back to company addresses, since a drop-ship PO shown
            // earlier may have switched it.
            pnlCompanyAddress.init("Company", "getCompanyAddresses2", null, getEveManager(), baseFrame, getController());
        }
        // -1 leaves the ship-to combo with no choice; cboShipToStateChanged ignores IDs below 1,
        // so this doesn't alter the address shown next.
        cboShipTo.setSelectedID(-1);
        pnlCompanyAddress.setAddress(po.getCustomerAddress(), po.getPoFpo().getShipToName());
        urlLink.init(poFpo.getUrl(), getController());
        loading = false;
    }

    protected void setCurrencyData(double currencyRate) {
        // A default column label from the bundle is used unless a vendor currency is found and the
        // PO has a positive currency ID. The rate is stored on the PO and in the field before the
        // model is rebuilt, so rows built there already see the new rate.
        String currencyCode = bundle.getString("POModuleClient.currencyColumnDefault");
        if (getVendorCurrency() != null && po.getCurrencyId() > 0) {
            currencyCode = getVendorCurrency().getCode();
        }
        po.setCurrencyRate(currencyRate);
        txtCurrencyRate.setDouble(currencyRate);
        resetCurrencyInterfaceOptions(currencyCode);
        setLblCurrencyRateToolTip();
        findAndSetPOLocale();
    }

    /**
     * Cached search record for the PO's vendor ID; it can be null when the vendor isn't cached,
     * which loadData and refreshTotals check.
     */
    protected VendorSearch getVendorFromCache() {
        return (VendorSearch) getEveManager().getCacheFBData().getData(CacheListTypeConst.VENDOR, po.getVendorID());
    }

    /**
     * Copies widgets back into the PO before saving; it returns false only for a rate of zero or
     * less. Editing stops first so the table's pending cell value reaches the items.
     */
    protected boolean getData() {
        mdlPoItems.stopEditing();
        PurchaseOrderFPO poFpo = po.getPoFpo();
        poFpo.setNum(txtPONumber.getText());
        poFpo.setVendorSO(txtVendorSO.getText());
        poFpo.setCustomerSO(txtCustomerSO.getText());
        poFpo.setDateCreated(calDateCreated.getDate());

        poFpo.setLocationGroupId(lgLookupComboBox.getSelectedID());
        po.setCustomerAddress(pnlCompanyAddress.getAddress(), pnlCompanyAddress.getContact());
        po.setVendorAddress(pnlVendorAddress.getAddress(), pnlVendorAddress.getContact());
        po.setQbClassID(pnlQBClassID.getSelectedID());

        // Tax fields are written only in international setups; a negative tax combo ID (no choice)
        // is set to 0 before the ID and rate name are read.
        if (isInternational) {
            if (cboTaxCode.getSelectedID() < 0)
                cboTaxCode.setSelectedID(0);
            poFpo.setTaxRateId(cboTaxCode.getSelectedID());
            TaxRateSearch data = cboTaxCode.getSelectedData().getData();
            poFpo.setTaxRateName(data.getName());
            poFpo.setTotalTax(po.getTotalTax());
            if (AccountingModule.isAu()) {
                poFpo.setTotalIncludesTax(chkAmountIncludesTax.isSelected());
            }
        }

        poFpo.setCarrierId(cboCarrier.getSelectedID());
        poFpo.setFobPointId(cboFobPoint.getSelectedID());
        poFpo.setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
        poFpo.setDateConfirmed(confirmedCalendarPicker.getDate());
        poFpo.setUsername(getEveManager().getUserCredentials().getUsername());
        poFpo.setDateFirstShip(fulfillDateCalendarPicker.getDate());
        poFpo.setShipTermsId(shipTermsFBComboBox.getSelectedID());
        // The buyer is replaced only for a positive selection; otherwise the PO keeps its buyer,
        // and savePO may fill it in with the current user.
        if (cboBuyer.getSelectedID() > 0) {
            poFpo.setBuyer(cboBuyer.getSelectedData().getUser().getUserName(), cboBuyer.getSelectedID());
        }
        poFpo.setNote(noteTextArea.getText());
        poFpo.setUrl(urlLink.getUrl());
        poFpo.setEmail(txtEmail.getText());
        poFpo.setPhone(txtPhone.getText());
        // The rate field accepts zero and negatives (see initComponents), so this is where they
        // are refused, stopping the save with an error.
        if (txtCurrencyRate.getDouble() <= 0) {
            UtilGui.showExceptionDialog(new ExceptionMainFree(CodeObjectConst.CURRENCY_RATE, CodeErrorConst.MUST_BE_POSITIVE_NOT_ZERO, new Object[]{}));
            return false;
        } else {
            // The rate is written to the PO only with multi-currency on and a vendor currency
            // found; otherwise the PO keeps the rate it has.
            if (CurrencyModule.isMultiCurrency() && getVendorCurrency() != null) {
                poFpo.setCurrencyRate(txtCurrencyRate.getDouble());
            }
        }
        return true;
    }

    /**
     * Resets the quick-add fields and removes any reload banner before fresh data arrives.
     */
    private void preLoad() {
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlPart.setSelectedID(-1);
        pnlTitle.clearReloadMessage();
    }

    private void loadData(final String poNum) {
        preLoad();
        // The "Edit" handler name given here is what handleEvent matches to pass the reply to
        // loadData(EVEvent); sendAndWait blocks until the reply is back.
        EVEvent event = getEveManager().createRequest("Purchase Order", "getPODetails", getModuleName(), "Edit");
        event.add("num", poNum);
        handleEvent(getEveManager().sendAndWait(event));
    }

    @SuppressWarnings({"WeakerAccess"})
    @Override
    public void loadData(final int poID) {
        preLoad();
        EVEvent event = getEveManager().createRequest("Purchase Order", "getPODetails", getModuleName(), "Edit");
        event.add("po ID", poID);
        handleEvent(getEveManager().sendAndWait(event));
    }

    /**
     * Loads a details reply into po, creating it on first use and reusing it afterwards. It then
     * checks the location group: if the combo won't take the PO's group ID, the screen is cleared,
     * editing disabled and a load exception with the ACCESS_DENIED code names the group.
     */
    @SuppressWarnings({"ConstantConditions"})
    private void loadData(EVEvent event) {
        try {
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(event);
            } else {
                String handler = event.getDestination().getHandler();
                // Replies addressed to any other handler are ignored here.
                if (!handler.equals("Edit"))
                    return;
                if (po == null) {
                    po = new PO(getEveManager(), false);
                } else {
                    po.setOrgPONumber(null);
                }
                po.setEveManager(getEveManager());
                // Load the po details from the event
                po.load(event);

                lgLookupComboBox.setSelectedID(po.getPoFpo().getLocationGroupId());
                if (lgLookupComboBox.getSelectedID() != po.getPoFpo().getLocationGroupId()) {
                    LocationGroupImpl locationGroup = (LocationGroupImpl) getEveManager().getCacheFBData().
                            getData(CacheListTypeConst.LOCATION_GROUP_ALL, po.getPoFpo().getLocationGroupId());
                    if (locationGroup == null)
                        return;
                    clearData();
                    setLoadException(new ExceptionMainFree(CodeObjectConst.PURCHASE_ORDER,
                            CodeErrorConst.CLIENT_OUT_OF_DATE,
                            CodeObjectConst.PURCHASE_ORDER,
                            CodeErrorConst.ACCESS_DENIED,
                            new Object[]{locationGroup.getLocationGroupName(), "location group"}));
                    LOGGER.log(Level.INFO, getLoadException().getMessage());
                    setEditMode(MODE_DISABLED);
                    enableControls(false);
                    showLoadException();
                    return;
                }
                memoPanel.load(event, po.getID(), "Purchase Order: " + po.getNumber());

                // if the dropbox tab is selected load the dropbox panel
                if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
                    pnlDropbox.loadData(po.getPoFpo().getNum());
                }

                @SuppressWarnings({"unchecked", "RedundantCast"})
                List<CustomField> customFields = event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
                customFieldPanel.setCustomFields(customFields);
                // refreshControls calls setData, so the widgets, edit mode and buttons all reflect
                // the new PO; cost rules and the vendor minimum follow.
                refreshControls();
                setupCostRulesStuff();
                VendorSearch vendor = getVendorFromCache();
                if (vendor != null)
                    resetMinimumOrderInfo(vendor.getMinOrderAmount());
            }
        } catch (Exception e) {
            // Exceptions during loading are only logged. askedForThisPO is set true afterwards
            // either way, so savePO's "always prompt" class dialog isn't shown for loaded POs.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
        askedForThisPO = true;
    }

    /**
     * Save the purchase order
     *
     * @return true if all is fine
     */
    protected boolean savePO(boolean issuePO)
    {

        // Check order: contents, required fields, memos, custom fields, the unchanged shortcut,
        // the closed-PO confirmation, class prompts, getData, combo checks and finally saveData.
        // The modified flag is forced when issuing so an unchanged PO still reaches the server.
        if (issuePO)
            getController().setModified(true);//force the save to run when issuing

        saveTableGuiSettings();

        if (!checkContents()) return false;

        if (!validateRequiredFields()) return false;

        if (!memoPanel.checkContents()) return false;

        if (issuePO && !customFieldPanel.validateRequiredFieldsRights()) {
            UtilGui.showErrorMessageDialog("Required custom field(s) need to be completed to issue this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to issue the order.", "Empty custom field(s)");
            // Both custom-field errors switch to the custom tab.
            mainTabbedPane.setSelectedIndex(TAB_CUSTOM);
            return false;
        }

        if (!customFieldPanel.isPanelValid(!issuePO)) {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(TAB_CUSTOM);
            return false;
        }

        // Nothing changed and not issuing: success is reported without contacting the server.
        if (!getController().isModified() && !issuePO) return true;

        // Users with these rights can still change closed short, fulfilled, or void POs
        boolean canStillSave = (po.getStatusID() == POStatusConst.CLOSED_SHORT.getId() ||
                po.getStatusID() == POStatusConst.FULFILLED.getId() ||
                po.getStatusID() == POStatusConst.VOID.getId()) &&
                (hasAccess("Purchase Order-Can Always Change Custom Fields") ||
                        hasAccess("Purchase Order-Can Always Change Memos") ||
                        hasAccess("Purchase Order-Can Always Change Notes") ||
                        hasAccess("Purchase Order-Can Always Change Addresses") ||
                        hasAccess("Purchase Order-Can Always Change Details"));

        // For closed-short, fulfilled or void POs saved under one of the "Can Always Change"
        // rights, the user must confirm; any answer but Yes returns true, so the caller sees
        // success although nothing was sent.
        if (canStillSave)
        {
            int result;
            String question = bundle.getString("POModuleClient.savePO.willNotUpdateQuickBooks.message",
                    AccountingModule.getAccountingDisplayName());
            result = DlgConfirm.showConfirmDialog(bundle.getString("POModuleClient.savePO.willNotUpdateQuickBooks.title",
                    AccountingModule.getAccountingDisplayName()), question);

            switch (result)
            {
                case DlgConfirm.OPTION_YES:
                    break;
                default:
                    return true;
            }
        }

        boolean classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();

        // With class tracking and the assign prompt both on, an item with class ID 1 or less
        // counts as unassigned. One confirmation covers all such items: Yes continues with the
        // save, No stops it.
        if (classTracking && promptToAssignClasses)
        {
            for (POItem item : po.getPoItems())
            {
                if (item.getPoItemFPO().getQbClassId() <= 1)
                {
                    String msg = bundle.getString("POModuleClient.savePO.saveAnyway.message");
                    int status = UtilGui.showConfirmDialog(msg, bundle.getString("POModuleClient.savePO.itemsNotAssigned.title"), JOptionPane.YES_NO_OPTION);
                    if (status != JOptionPane.YES_OPTION)
                        return false;
                    else
                        break;
                }
            }
        }

        boolean prompt = SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO.getBoolean();
        // The "always prompt" dialog appears once per PO, with a class combo preset to the current
        // class; OK applies the choice to the PO and may offer to update the items.
        if (classTracking && prompt && !askedForThisPO)
        {
            askedForThisPO = true;

            FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<>();
            cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
            cboQBClass.setSelectedID(pnlQBClassID.getSelectedID());

            int result = UtilGui.showOptionDialog(cboQBClass,
                    bundle.getString("POModuleClient.savePO.specifyClass.message"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);

            if (result == JOptionPane.OK_OPTION)
            {
                pnlQBClassID.setSelectedID(cboQBClass.getSelectedID());
                updateItemsToClass();
            }
        }

        if (!getData()) return false;

        // The vendor check reads the FPO after getData; a PO without a vendor (ID 0) can't be
        // saved.
        if (po.getPoFpo().getVendorId() == 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.selectAVendor.message"),
                            bundle.getString("POModuleClient.savePO.noVendor.title"));
            cboVendor.requestFocus();
            return false;
        }

        // Location group rejects 0 and negatives; ship terms, buyer, payment terms and FOB point
        // reject only negative IDs, which mean no valid choice. Each failure focuses the offending
        // combo.
        int selectedLG = lgLookupComboBox.getSelectedID();
        if (selectedLG <= 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.locationGroupMustBeSelected.message"),
                            bundle.getString("POModuleClient.savePO.poSaveError.title"));
            lgLookupComboBox.requestFocus();
            return false;
        }

        if (shipTermsFBComboBox.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.invalidShippingTerm.message"),
                            bundle.getString("POModuleClient.savePO.shippingTermNotCorrect.title"));
            shipTermsFBComboBox.requestFocusInWindow();
            return false;
        }

        if (cboBuyer.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.invalidBuyer.message"),
                            bundle.getString("POModuleClient.savePO.buyerNotCorrect.title"));
            cboBuyer.requestFocusInWindow();
            return false;
        }

        if (paymentTermsLookupComboBox.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.savePO.selectPaymentTerms.message"), bundle.getString("POModuleClient.savePO.poSaveError.title"));
            paymentTermsLookupComboBox.requestFocus();
            return false;
        }

        if (cboFobPoint.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.selectFOB.message"),
                            bundle.getString("POModuleClient.savePO.poSaveError.title"));
            cboFobPoint.requestFocus();
            return false;
        }

        // New POs (ID 0 or less) and POs being issued get the current user as buyer when no buyer
        // is set.
        if ((issuePO || po.getPoFpo().getId() <= 0) && Util.isEmpty(po.getPoFpo().getBuyer()))
        {
            po.getPoFpo().setBuyer(getEveManager().getUserCredentials().getUsername(), getEveManager().getUserCredentials().getUserID());
        }

        // saveData reports its own failures in a dialog and returns false for them.
        if (!saveData(issuePO))
            return false;

        // The title shows the PO number after the save, and the search list is rerun.
        pnlTitle.setDetails(po.getNumber());
        executeSearch();

        return true;
    }

    /**
     * Runs before the other checks: a non-empty PO number and a carrier ID of 0 or more; -1 means
     * no carrier chosen.
     */
    private boolean validateRequiredFields()
    {
        if (txtPONumber.getText().isEmpty())
        {
            UtilGui.showMessageDialog("Please specify an order number.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (cboCarrier.getSelectedID() <= -1)
        {
            UtilGui.showMessageDialog("Please specify a carrier.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Save/Store data to PO
     */
    private boolean saveData(boolean issuePO)
    {
        // PO.save sends the PO with its memos and custom fields and throws on failure; the
        // exception's message is shown by the catch below and false returned.
        try
        {
            //now try to save
            PO.save(po, issuePO, memoPanel.getBase(), customFieldPanel.getData(), getEveManager());

            // The remembered class changes only when a class is selected and active, but the
            // property is written back on every successful save.
            QBClassRowData qbClass = pnlQBClassID.getComboBox().getSelectedData();
            if (qbClass != null && qbClass.isActive())
            {
                lastQBClassID = po.getPoFpo().getQbClassId();
            }
            ClientProperties.setProperty("lastQBClassID", Integer.toString(lastQBClassID));
            ClientProperties.saveProperties();

            // refreshControls redraws from the PO and derives edit mode and buttons from its
            // status, so issuing switches the toolbar to its Unissue form.
            refreshControls();

            getController().setModified(false);
            return true;
        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog(e.getMessage(),
                    bundle.getString("POModuleClient.savePO.poError.title"));
            return false;
        }
    }

    /**
     * Unissued a Purchase order
     */
    private void unissue()
    {
        try
        {
            // Unissue needs a clean, valid PO: unsaved changes or a failed content, memo or custom
            // field check stop it with a "save first" message.
            if (getController().isModified() || !checkContents() || !memoPanel.checkContents() || !customFieldPanel.isPanelValid(true))
            {
                UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.unissue.mustBeSavedFirst.message"), bundle.getString("POModuleClient.unissue.savePurchaseOrder.title"));
                return;
            }

            // po.unissue() returns the PO object to use from now on, which replaces the field
            // before the screen is refreshed.
            po = po.unissue();

            saveTableGuiSettings();
            refreshControls();
            // refreshControls just above has already set the issue button through enableControls;
            // here it is set directly to its Issue form.
            btnIssue.setText(bundle.getString("POModuleClient.unissue.setIssueButtonText"));
            btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
            btnIssue.setToolTipText(bundle.getString("POModuleClient.unissue.mustBeSavedFirst.setIssueButtonToolTip"));

            getController().setModified(false);
            setDeleteButton();
            if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId()) {
                disableForDropShip();
            }
        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog(e.getMessage(),
                    bundle.getString("POModuleClient.unissue.purchaseOrderError.title"));
        }
    }

    private void refreshControls()
    {
        setData();

        boolean controls = false;

        // Open statuses (bid request through picked) switch to edit mode; fulfilled, closed short
        // and void disable it. A status outside both groups leaves the mode as it was and passes
        // false to enableControls.
        switch (POStatusConst.getConstant(po.getStatusID()))
        {
            case BID_REQUEST:
            case ISSUED:
            case PICKING:
            case PARTIAL:
            case PICKED:
                setEditMode(MODE_EDIT);
                controls = true;
                break;
            case FULFILLED:
            case CLOSED_SHORT:
            case VOID:
                setEditMode(MODE_DISABLED);
                controls = false;
                break;
        }

        // Any item whose status isn't ENTERED marks the PO as having work in progress, which
        // enableControls uses to lock vendor, ship-to and, without the details right, terms and
        // carrier.
        theresAnInProgressItem = false;
        for (POItem poItem : po.getPoItems())
        {
            if (poItem.getPoItemFPO().getStatusId() != POItemStatusConst.ENTERED.getId())
            {
                theresAnInProgressItem = true;
                break;
            }
        }

        enableControls(controls);
        enablePartAdd(controls);

        // For picking, partial and picked POs, Save is set again from the edit right alone after
        // enableControls.
        switch (POStatusConst.getConstant(po.getStatusID()))
        {
            case PICKING:
            case PARTIAL:
            case PICKED:
                btnSave.setEnabled(hasEditRights);
                break;
        }
    }

    /**
     * Fulfill button and menu item follow isItemFulfillable for the selected line, and both need
     * the edit right.
     */
    private void enableFulfillable()
    {
        boolean fulfillable = false;

        int lineItem = getSelectedPOItemLineNum();

        if (lineItem > 0)
        {
            fulfillable = po.isItemFulfillable(lineItem);
        }

        //if the user doesn't have rights to edit this po they cannot fulfill items either
        fulfillable = fulfillable && hasEditRights;

        btnFulfillItem.setEnabled(fulfillable);
        fulfillItemMenuItem.setEnabled(fulfillable);
    }

    /**
     * Delete a Purchase order
     */
    private void deleteData(List<Integer> selectedIdsToCloseShort)
    {
        // One entry point, outcomes by status: a bid request is deleted after confirmation, issued
        // and partial POs go to voidData, fulfilled and closed-short POs get an explanation, and
        // any other status does nothing. Any exception shows a generic storage error.
        try
        {
            //if the po is in an editable state, then it can be deleted
            switch (POStatusConst.getConstant(po.getStatusID()))
            {
                case BID_REQUEST:
                    if (UtilGui.showConfirmDialog(bundle.getString("POModuleClient.deleteData.areYouSure.message", po.getNumber()),
                            bundle.getString("POModuleClient.deletePoTitle"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {
                        EVEvent event = getEveManager().createRequest("Purchase Order", "deletePO", getModuleName(), "Delete");
                        event.addObject("po", po.getPoFpo());
                        // handleEvent's "Delete" branch clears the screen; edit mode is then
                        // disabled whatever the reply was.
                        handleEvent(getEveManager().sendAndWait(event));
                        setEditMode(MODE_DISABLED);
                        enableControls(false);
                    }
                    break;
                case ISSUED:
                case PARTIAL:
                    voidData(selectedIdsToCloseShort);
                    break;
                case FULFILLED:
                case CLOSED_SHORT:
                    UtilGui.showMessageDialog
                            (bundle.getString("POModuleClient.deleteData.poCannotBeDeleted.message1", po.getNumber(), POStatusConst.getConstant(po.getStatusID())),
                                    bundle.getString("POModuleClient.deletePoTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.deleteData.unableToStoreDataError.message"),
                            bundle.getString("POModuleClient.deleteData.unableToStoreDataError.title"));
        }
    }

    /**
     * Void a Purchase order
     *
     * @param selectedIdsToCloseShort - po item ids to close short
     */
    private void voidData(List<Integer> selectedIdsToCloseShort)
    {
        // An issued PO is voided after confirmation; a partial PO is closed short, either for the
        // listed item IDs or, with null, for the whole PO. Other statuses are refused with a
        // message.
        try
        {
            switch (POStatusConst.getConstant(po.getStatusID()))
            {
                case BID_REQUEST:
                case FULFILLED:
                case CLOSED_SHORT:
                case VOID:
                    UtilGui.showMessageDialog(
                            bundle.getString("POModuleClient.voidData.poCannonBeClosed.message1", po.getNumber(), POStatusConst.getConstant(po.getStatusID())),
                            bundle.getString("POModuleClient.deletePoTitle"), JOptionPane.ERROR_MESSAGE);
                    break;

                case ISSUED:
                    if (UtilGui.showConfirmDialog(bundle.getString("POModuleClient.voidData.areYouSureYouWantToVoid.message", po.getNumber()),
                            bundle.getString("POModuleClient.voidPoTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {
                        EVEvent event = getEveManager().createRequest("Purchase Order", "voidPO", getModuleName(), "Edit");
                        event.addObject("po", po.getPoFpo());
                        handleEvent(getEveManager().sendAndWait(event));
                        setEditMode(MODE_DISABLED);
                        enableControls(false);
                    }
                    break;
                case PARTIAL:
                    if (UtilGui.showConfirmDialog(
                            bundle.getString("POModuleClient.voidData.areYouSureYouWantToCloseShort.message", getSelectedPOItemNum(selectedIdsToCloseShort)),
                            bundle.getString("POModuleClient.voidData.areYouSureYouWantToCloseShort.title"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {

                        EVEvent event = getEveManager().createRequest("Purchase Order", "closeShort", getModuleName(), "Edit");
                        event.addObject("po", po.getPoFpo());
                        if (selectedIdsToCloseShort != null)
                        {
                            event.addList(KeyConst.PO_ITEM_LIST, selectedIdsToCloseShort);
                        }
                        // handleEvent returns false for a normal reply to an "Edit" request, since
                        // its Edit branch loads the PO without setting success, so the disabling
                        // block runs on success and is skipped when the reply is an exception.
                        if (!handleEvent(getEveManager().sendAndWait(event)))
                        {
                            setEditMode(MODE_DISABLED);
                            enableControls(false);
                            enableContextMenuAndSideButtons(null);
                        }
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.voidData.unableToStoreDataError.message"),
                            bundle.getString("POModuleClient.voidData.unableToStoreDataError.title"));
        }
    }

    /**
     * Clear controls to default settings
     */
    protected void clearData()
    {
        // Empties the PO object rather than dropping it, so po stays non-null, then redraws
        // through setData and hides the vendor minimum.
        po.clearData();
        pnlTitle.clearReloadMessage();
        memoPanel.clearMemos();
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlPart.setSelectedID(-1);

        pnlDropbox.clearData();

        setData();
        resetMinimumOrderInfo(null);
    }

    @Override
    public void executeSearch()
    {
        poSearchPanel.executeSearch();
    }

	public void enableControls(boolean value) {
		// value is first narrowed by the edit right. enableOnFulfilledPO also lets users with the
		// details right change rate, date, carrier, FOB, terms, buyer, confirmed date and URL once
		// a PO is loaded. Later blocks override earlier ones: setDeleteButton, drop-ship and
		// in-progress restrictions run last.
		value = value && hasEditRights;

		boolean accessDetails = hasAccess("Purchase Order-Can Always Change Details");
		// Example: a fulfilled PO gives value false; with the details right and a PO loaded,
		// enableOnFulfilledPO is true, so carrier and terms stay editable while the header fields
		// lock.
		boolean enableOnFulfilledPO = value || (accessDetails && this.po != null);
		txtPONumber.setEnabled(value);
		txtVendorSO.setEnabled(value);
		txtCustomerSO.setEnabled(value);
		cboShipTo.setEnabled(value);

		txtEmail.setEnabled(value);
		txtPhone.setEnabled(value);

		txtCurrencyRate.setEnabled(enableOnFulfilledPO);
		cboVendor.setEnabled(value);

		calDateCreated.setEnabled(value);
		quantityFormattedTextField.setEnabled(value);
		pnlPart.setEnabled(value);

		fulfillDateCalendarPicker.setEnabled(enableOnFulfilledPO);
		cboCarrier.setEnabled(enableOnFulfilledPO);
		cboFobPoint.setEnabled(enableOnFulfilledPO);
		paymentTermsLookupComboBox.setEnabled(enableOnFulfilledPO);
		shipTermsFBComboBox.setEnabled(enableOnFulfilledPO);
		cboBuyer.setEnabled(enableOnFulfilledPO);
		confirmedCalendarPicker.setEnabled(enableOnFulfilledPO);
		urlLink.setEnabled(enableOnFulfilledPO);

		// Class controls are shown only when class tracking is on; the location group controls are
		// always shown.
		boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		pnlQBClassID.setVisible(trackingClass);
		classLabel.setVisible(trackingClass);
		pnlQBClassID.setEnabled(value);

		lgLookupComboBox.setVisible(true);
		lgLabel.setVisible(true);
		lgLookupComboBox.setEnabled(value);

		if (isInternational) {
			cboTaxCode.setEnabled(value);
			// A fresh tax filter is installed on every call, so the tax combo's list is rebuilt
			// each time controls are refreshed.
			cboTaxCode.setFilter(new FBFilterTaxRate(true, true), TaxRateSearchRowData.getSettings());
			if (AccountingModule.isAu())
				chkAmountIncludesTax.setEnabled(value);
		}

		btnAddMiscItem.setEnabled(value);
		btnDeleteItem.setEnabled(value);
		btnCloseShortItem.setEnabled(value && areItemsCloseShortable());

		insertItemMenuItem.setEnabled(value);
		addItemMenuItem.setEnabled(value);
		editItemMenuItem.setEnabled(value);
		mniCloseShort.setEnabled(value);
		deleteItemMenuItem.setEnabled(value);

		moveDownMenuItem.setEnabled(value);
		moveUpMenuItem.setEnabled(value);
		btnEditItem.setEnabled(value);

		enableFulfillable();

		noteTextArea.setEnabled(value || (hasAccess("Purchase Order-Can Always Change Notes") && this.po != null));
		memoPanel.setEnabled(value || (hasAccess("Purchase Order-Can Always Change Memos") && this.po != null));
		pnlDropbox.setEnabled(this.po != null);
		customFieldPanel.setEnabled((value || (hasAccess("Purchase Order-Can Always Change Custom Fields") && this.po != null)) && hasAccess("Purchase Order-Edit Custom Fields"));

		// Copy needs a saved PO (ID above 0) and the edit right.
		btnCopy.setEnabled(this.po != null && this.po.getID() > 0 && hasEditRights);

		// Bid requests, and a null PO, get the Issue label; statuses at or above ISSUED get
		// Unissue. Any other status keeps the label it had.
		if (po != null && po.getStatusID() != POStatusConst.BID_REQUEST.getId()){
			if (po != null && po.getStatusID() >= POStatusConst.ISSUED.getId()){
				btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_unissue.png")));
				btnIssue.setText(bundle.getString("POModuleClient.enableControls.issueButton.setTextUnissue"));
				btnIssue.setToolTipText(bundle.getString("POModuleClient.enableControls.issueButtontxt.unissuePO"));
			}
		}else{
			btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
			btnIssue.setText(bundle.getString("POModuleClient.enableControls.issueButtontxt"));
			btnIssue.setToolTipText(bundle.getString("POModuleClient.enableControls.issueButtonToolTip"));
		}

		// MODE_EDIT reads po without a null check. createPO assigns po before it sets this mode.
		// Other modes leave the issue button's enabled state as it was.
		switch (this.getEditMode()) {
		case MODE_EDIT:
			// In edit mode only bid requests and issued POs can be issued or unissued, and only
			// with the issue right.
			if (po.getStatusID() == POStatusConst.BID_REQUEST.getId() || po.getStatusID() == POStatusConst.ISSUED.getId()) {
				btnIssue.setEnabled(hasIssueRights);
			} else {
				btnIssue.setEnabled(false);
			}
			break;
		case MODE_DISABLED:
			btnIssue.setEnabled(false);
			break;
		}
		// Save is on with the edit state, or on closed-short and fulfilled POs when the user has
		// one of the "Can Always Change" rights (see canSave).
		btnSave.setEnabled(value || canSave(value));

		// Receive starts off and is enabled only with a vendor chosen, the receiving view right, a
		// status other than bid request, void or 0, and at least one line that is neither a credit
		// return nor a misc credit.
		btnReceive.setEnabled(false);

		if (po != null && this.cboVendor.getSelectedID() > 0) {
			if (hasAccess(ReceivingModule.ACCESS_VIEW) && po.getPoItems() != null && po.getStatus() != POStatusConst.BID_REQUEST.getId() && po.getStatus() != POStatusConst.VOID.getId() && po.getStatus() != 0) {
				Iterator <POItem> items = po.getPoItems().iterator();
				POItem item;
				while (items.hasNext()) {
					item = items.next();
					// do not allow credits or returns to be received
					if (item.getPoItemFPO().getTypeId() == POItemTypeConst.CREDIT_RETURN.getId() || item.getPoItemFPO().getTypeId() == POItemTypeConst.MISC_CREDIT.getId())
						continue;

					// a receivable item was found
					this.btnReceive.setEnabled(hasEditRights);
					break;
				}
			}

			this.btnPick.setVisible(canPick());
			this.btnSO.setVisible(canGoToSO());
			// The first flag lets address buttons work in edit state or with the addresses right;
			// the second comes from the vendor edit right, or for the ship-to panel from the
			// customer or company address right by PO type.
			boolean editAddress = value || hasAccess("Purchase Order-Can Always Change Addresses");
			this.pnlVendorAddress.setEnabledButtons(editAddress, hasAccess(VendorModule.ACCESS_EDIT));
			if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
				this.pnlCompanyAddress.setEnabledButtons(editAddress, hasAccess(CustomerModule.ACCESS_EDIT));
			} else {
				this.pnlCompanyAddress.setEnabledButtons(editAddress, hasAccess("Company-Edit Addresses"));
			}
		} else {
			// no vendor has been selected (new po)
			btnPick.setVisible(false);
			btnSO.setVisible(false);
			pnlVendorAddress.setEnabledButtons(false, false);
			pnlCompanyAddress.setEnabledButtons(false, false);
		}

		// set delete button based on po status
		setDeleteButton();

		if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId() && value) {
			disableForDropShip();
		}

		if (theresAnInProgressItem && value) {
			// can change various things like memos, attachments, but if there's an item that's in progress, we can't change the stuff that matters
			cboVendor.setEnabled(false);
			cboShipTo.setEnabled(false);

			if (!accessDetails) {
				shipTermsFBComboBox.setEnabled(false);

				cboBuyer.setEnabled(false);
				paymentTermsLookupComboBox.setEnabled(false);
				cboFobPoint.setEnabled(false);
				cboCarrier.setEnabled(false);
				urlLink.setEnabled(false);
			}
		}

		this.setCurrencyVisibility();
	}

	/**
	 * Asks the server whether the customer SO number resolves to a sales order; needs the SO view
	 * right and a non-empty number. enableControls calls this, so each refresh costs a round trip
	 * when both hold.
	 */
	protected boolean canGoToSO() {
		// only when the po's customer SO number resolves to an existing sales order
		boolean canGoToSO = false;
		if (hasAccess(SOModule.ACCESS_VIEW)) {
			if (this.po.getPoFpo() == null || Util.isEmpty(this.po.getPoFpo().getCustomerSO())) {
				return false;
			}

			EVEvent request = this.getEveManager().createRequest("Purchase Order", "getSoFromCustomerSo");
			request.add(KeyConst.SO_NUM, this.po.getPoFpo().getCustomerSO());
			EVEvent response = this.getEveManager().sendAndWait(request);
			if (response.getMessageType() == MesgConst.MSG_RESPONSE && !Util.isEmpty(response.getString(KeyConst.SO_NUM)))
				canGoToSO = true;
		}
		return canGoToSO;
	}

	protected boolean canSave(boolean canSave) {
		// With no PO the argument is returned unchanged. Otherwise the argument is replaced: the
		// result is true only for closed-short or fulfilled POs when the user has one of the five
		// "Can Always Change" rights.
		if (po == null)
			return canSave;

		canSave = hasAccess("Purchase Order-Can Always Change Custom Fields") ||
			hasAccess("Purchase Order-Can Always Change Memos") ||
			hasAccess("Purchase Order-Can Always Change Notes") ||
			hasAccess("Purchase Order-Can Always Change Addresses") ||
			hasAccess("Purchase Order-Can Always Change Details");

		return canSave && (po.getStatusID() == POStatusConst.CLOSED_SHORT.getId() || po.getStatusID() == POStatusConst.FULFILLED.getId());

	}

	/**
	 * Foreign-currency widgets show only with multi-currency on, a PO with a positive currency ID
	 * and a vendor currency other than home. The converted minimum also needs the home minimum
	 * shown, and the currency tax also needs an international setup.
	 */
	protected void setCurrencyVisibility() {
		// if vendor has a currency, make sure stuff is visible
		Currency currency = getVendorCurrency();
		boolean vendorHasACurrency = po != null && SystemPropertyConst.MULTI_CURRENCY.getBoolean()  && currency != null && po.getCurrencyId() > 0 && !currency.equals(UtilCurrency.getHomeCurrency());
		lblCurrency.setVisible(vendorHasACurrency);
		txtCurrency.setVisible(vendorHasACurrency);
		lblCurrencyRate.setVisible(vendorHasACurrency);
		txtCurrencyRate.setVisible(vendorHasACurrency);
		lblCurrencyTotal.setVisible(vendorHasACurrency);
		txtTotalCurrency.setVisible(vendorHasACurrency);
		lblCurrencyVendorMinimum.setVisible(vendorHasACurrency && lblVendorMinimum.isVisible());// minimum must be visible as well
		txtCurrencyVendorMinimum.setVisible(vendorHasACurrency && lblVendorMinimum.isVisible());
		lblCurrencyTax.setVisible(isInternational && vendorHasACurrency);
		txtCurrencyTax.setVisible(isInternational && vendorHasACurrency);

		if (currency != null) {
			txtCurrency.setText(currency.getCode());// one of the possible sources for a po currency.  check to make sure not null
		}
	}

	/**
	 * Relabels one toolbar button by status: Delete for bid requests (saved POs only), Void for
	 * issued, Close Short for partial, and a disabled Delete otherwise. For partial POs it also
	 * locks number, created date, location group and class, overriding enableControls, which calls
	 * this near its end.
	 */
	private void setDeleteButton() {
		boolean hasAccess = true;
		if (po != null) {
			switch (POStatusConst.getConstant(po.getStatusID())) {
			case BID_REQUEST:
				btnDelete.setText(bundle.getString("POModuleClient.deleteString"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.deletePurchaseOrderString"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
				btnDelete.setEnabled(po.getPoFpo().getId() > 0 && hasDeleteRights);
				hasAccess = this.hasDeleteRights;
				break;
			case ISSUED:
				btnDelete.setText(bundle.getString("POModuleClient.voidPoTitle"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.seDeleteButton.txtVoidPurchaseOrder"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
				btnDelete.setEnabled(hasVoidRights);
				hasAccess = this.hasVoidRights;
				break;
			case PARTIAL:
				btnDelete.setText(bundle.getString("POModuleClient.seDeleteButton.setDeleteButtonTxt.closeShort"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.seDeleteButton.setDeleteButtonToolTip.closeShort"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_close_short.png")));
				btnDelete.setEnabled(hasCloseShortRights);
				hasAccess = hasCloseShortRights;
				this.txtPONumber.setEnabled(false);
				this.calDateCreated.setEnabled(false);
				this.lgLookupComboBox.setEnabled(false);
				this.pnlQBClassID.setEnabled(false);
				break;
			default:
				btnDelete.setText(bundle.getString("POModuleClient.deleteString"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.deletePurchaseOrderString"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
				btnDelete.setEnabled(false);
				hasAccess = hasDeleteRights;
				break;
			}
		} else {
			btnDelete.setEnabled(false);
		}
		// The "insufficient rights" tooltip replaces the status tooltip when the right for the
		// current action is missing; with no PO hasAccess stays true and the tooltip is kept.
		if (!hasAccess) {
			btnDelete.setToolTipText("Insufficient rights to access this ");
		}
	}

	/**
	 * Lines of drop-ship POs can't be added, deleted, fulfilled or closed short from here;
	 * editSelectedPOItem still opens them in MODE_DROP_SHIP. Callers run this after their own
	 * enabling so it wins.
	 */
	private void disableForDropShip() {
		if (po == null || po.getType() != POTypeConst.DROP_SHIP.getId()) {
			return;
		}
		// if editing a drop ship po, do not allow item changes
		this.btnAddMiscItem.setEnabled(false);
		this.btnDeleteItem.setEnabled(false);
		this.btnFulfillItem.setEnabled(false);
		this.quantityFormattedTextField.setEnabled(false);
		this.pnlPart.setEnabled(false);

		this.insertItemMenuItem.setEnabled(false);
		this.addItemMenuItem.setEnabled(false);
		this.fulfillItemMenuItem.setEnabled(false);
		this.mniCloseShort.setEnabled(false);
		this.btnCloseShortItem.setEnabled(false);
		this.deleteItemMenuItem.setEnabled(false);
	}

	@Override
	public String getModuleName() {
		return "Purchase Order";
	}

	public String getModuleTitle() {
		return bundle.getString("POModuleClient.getModuleTitle.purchase.html");
	}

	/**
	 * Same path as the moduleIconName constant.
	 */
	public String getModuleIconClassPath() {
		return "/module/purchaseorder48.png";
	}
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * Starts a new unsaved PO. The class comes from lastQBClassID, then, when a default location
	 * group exists, that group and its default class override it. The general tab is shown and
	 * edit mode set before setData and enableControls run.
	 */
	public void createPO() {
		theresAnInProgressItem = false;
		po = new PO(this.getEveManager());
		po.setQbClassID(lastQBClassID);
		LocationGroupImpl lgListItem = getLocationGroup();
		if (lgListItem != null){
			po.getPoFpo().setLocationGroupId(lgListItem.getId());
			po.setQbClassID(lgListItem.getDefaultQBClassID());
		}
		// open on general tab
		this.mainTabbedPane.setSelectedIndex(TAB_GENERAL);
		this.setEditMode(MODE_EDIT);
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		pnlPart.setSelectedID(-1);

		this.memoPanel.clearMemos();
		// Vendor, part vendor and ship-to are cleared with loading set; the vendor listener's
		// requestVendor call ignores -1 in any case.
		loading = true;
		cboVendor.setSelectedID(-1);
		pnlPart.setVendorID(-1);
		cboShipTo.setSelectedID(-1);
		loading = false;

		setData();
		// clear any minimum order info
		resetMinimumOrderInfo(null);
		customFieldPanel.clearData();

		enableControls(true);
		// Item entry stays off until a vendor is chosen; addVendorToPO turns it on.
		enablePartAdd(false);

		cboVendor.requestFocus();

		// select company page address based on location group
		selectCompanyAddressFromLG();

		// set buyer
		int userId = getEveManager().getUserCredentials().getUserID();
		SysUserFPO user = (SysUserFPO) getEveManager().getCacheFBData().getData(CacheListTypeConst.USER, userId);
		po.getPoFpo().setBuyer(user.getDisplayName(), userId);
		cboBuyer.setSelectedID(userId);

		// update company address on page
		pnlCompanyAddress.setAddress(po.getCustomerAddress(), po.getBuyer());

		// Reset so the first save of this new PO can show the class prompt.
		askedForThisPO = false;
	}

	/**
	 * Gates quick add and the item buttons on the PO having a vendor; refreshControls passes its
	 * status flag instead. The quantity box is made non-editable rather than disabled.
	 */
	private void enablePartAdd(boolean hasVendor) {
		poHasVendor = hasVendor;
		quantityFormattedTextField.setEditable(poHasVendor);
		pnlPart.setEnabled(poHasVendor);
		btnAddMiscItem.setEnabled(poHasVendor);
		btnEditItem.setEnabled(poHasVendor);
		btnDeleteItem.setEnabled(poHasVendor);
		btnFulfillItem.setEnabled(poHasVendor);
	}

	private void requestVendor(int vendorID) {
		// IDs below 1 mean no vendor. Otherwise the vendor, its cost rules, custom fields and
		// addresses come back in one reply that addVendorToPO reads.
		if (vendorID < 1)
			return;

		EVEvent request = getEveManager().createRequest("Vendor", "getVendorDetails");
		request.add("vendor ID", vendorID);
		EVEvent response = getEveManager().sendAndWait(request);

		addVendorToPO(response);
	}


    /**
     * Applies a vendor in this order: note, cost rules, status warning, custom fields, name and
     * ID, carrier, tax, remit address with email and phone, terms, minimum, item updates and
     * finally currency. Any exception is logged and the steps already done stay applied.
     */
    private void addVendorToPO(final EVEvent event) {
        boolean updateLineItems = true;
        try {
            final VendorFPO vendor = (VendorFPO) event.getObject("vendor");
            // The vendor's note is shown and the dialog's result replaces the PO note, so the user
            // can merge the two.
            if (vendor.getNote().length() > 0) {
                final String newNote = UtilGui.showAlertNotesDialog(
                        bundle.getString("POModuleClient.addVendorToPO.alertNotesVendorInfo.message"),
                        vendor.getNote(),
                        bundle.getString("POModuleClient.addVendorToPO.alertNotesVendorInfo.title"),
                        noteTextArea.getText());
                noteTextArea.setText(newNote);
            }

            po.setVendorCostRules((ArrayList<VendorCostRule>) event.getList("vendorCostRules", VendorCostRule.class));

            final int status = vendor.getStatusId();
            // Statuses 30, 40 and 50 get a warning naming the status with a yes/no choice; No
            // clears the vendor combo, part vendor and link and stops, while the cost rules set
            // above stay on the PO.
            if ((status == 30)
                || (status == 40)
                || (status == 50)) {
                String msg = bundle.getString("POModuleClient.addVendorToPO.vendorStatusAware.message1");
                msg += bundle.getString("POModuleClient.addVendorToPO.vendorStatusAware.message2");
                msg += VendorStatus.getConstant(status);
                msg += "\n\n";
                msg += bundle.getString("POModuleClient.addVendorToPO.vendorStatusAware.message3");
                if (UtilGui.showConfirmDialog(msg,
                        bundle.getString("POModuleClient.addVendorToPO.vendorAlert.title"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    cboVendor.setSelectedID(-1);
                    pnlPart.setVendorID(-1);
                    cboVendor.requestFocus();
                    lnkVendorName.setLink(null);
                    return;
                } else {
                    calDateCreated.requestFocus();
                }
            }
            cboVendor.setSelectedID(vendor.getId());
            pnlPart.setVendorID(vendor.getId());
            // Vendor custom fields are copied only with the pull property on and only while the
            // PO's FPO has no vendor yet. A field matches by name and type ID, and list or radio
            // fields also by list name.
            if (SystemPropertyConst.VENDOR_PULL_CUSTOM_FIELDS_TO_PO.getBoolean() &&
                    (po.getPoFpo().getVendorId() <= 0)) {
                final List<CustomField> vendorCustomFieldList =
                        event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
                final List<CustomField> poCustomFieldList = customFieldPanel.getData();

                // copy the values of matching custom fields from the vendor
                for (final CustomField poCustomField : poCustomFieldList) {
                    for (final CustomField vendorCustomField : vendorCustomFieldList) {
                        if (poCustomField.getName().equals(vendorCustomField.getName()) &&
                                poCustomField.getTypeID() ==
                                        vendorCustomField.getTypeID() &&
                                ((poCustomField.getType() != CustomFieldTypeConst.CFT_LIST &&
                                        poCustomField.getType() !=
                                                CustomFieldTypeConst.CFT_RADIO_GROUP) ||
                                        poCustomField.getCustomList().getName().equals(
                                                vendorCustomField.getCustomList().getName()))) {
                            poCustomField.setInfo(vendorCustomField.getInfo());
                        }

                    }
                }
                customFieldPanel.setCustomFields(poCustomFieldList);

                // After copying, the panel is enabled only with both the "Can Always Change Custom
                // Fields" and "Edit Custom Fields" rights.
                customFieldPanel.setEnabled(
                        hasAccess("Purchase Order-Can Always Change Custom Fields") &&
                                hasAccess("Purchase Order-Edit Custom Fields"));
            }
            po.setVendorName(vendor.getName());
            po.getPoFpo().setVendorId(vendor.getId());
            // The vendor's default carrier is used only when the PO has none (ID 0).
            if (po.getPoFpo().getCarrierId() == 0) {
                cboCarrier.setSelectedID(vendor.getDefaultCarrierId());
            }
            // taxComboChanged applies the vendor's rate to the PO and its items; the rate ID is
            // stored on the FPO only when positive.
            if (isInternational) {
                final int vendorTaxRateID = vendor.getTaxRateId();
                cboTaxCode.setSelectedID(vendorTaxRateID);
                taxComboChanged();
                if (vendorTaxRateID > 0) {
                    po.getPoFpo().setTaxRateId(vendorTaxRateID);
                }
            }
            final List<Address> vendorAddresses = event.getList(KeyConst.ADDRESS, Address.class);
            // Uses the vendor's remit address, falling back to the main office, and types it as
            // REMIT whichever was found. The contact is the address's contact entry, or the vendor
            // name when there is none.
            final Address remitAddr =
                    UtilAddress.getDefaultAddressesByType(vendorAddresses, AddressTypeConst.REMIT,
                            AddressTypeConst.MAIN_OFFICE);

            remitAddr.setType(AddressTypeConst.REMIT);
            final AddressInformation info = UtilAddress.getContact(remitAddr.getAddressInformationList());
            final String addressContactName;
            if (info == null) {
                addressContactName = vendor.getName();
            } else {
                addressContactName = info.getName();
            }
            po.setVendorAddress(remitAddr, addressContactName);

            // Set the email
            AddressInformation emailInfo =
                    UtilAddress.getDefaultAddressInformationByType(remitAddr.getAddressInformationList(),
                            AddressInformationTypeConst.EMAIL);
            // Email and phone come from the remit address's default entries of those types and are
            // blanked when absent, so a previous vendor's values don't linger.
            if (emailInfo != null) {
                po.getPoFpo().setEmail(emailInfo.getData());
            } else {
                po.getPoFpo().setEmail("");
            }

            // Set the phone
            AddressInformation phoneInfo =
                    UtilAddress.getDefaultAddressInformationByType(remitAddr.getAddressInformationList(),
                            AddressInformationTypeConst.MAIN);
            if (phoneInfo != null) {
                po.getPoFpo().setPhone(phoneInfo.getData());
            } else {
                po.getPoFpo().setPhone("");
            }

            txtEmail.setText(po.getPoFpo().getEmail());
            txtPhone.setText(po.getPoFpo().getPhone());

            paymentTermsLookupComboBox.setSelectedID(vendor.getDefaultPaymentTermsId());
            shipTermsFBComboBox.setSelectedID(vendor.getDefaultShipTermsId());

            final Money minOrderAmount = vendor.getMinOrderAmount();
            resetMinimumOrderInfo(minOrderAmount);

            // With lines present the user chooses whether items are updated for the new vendor;
            // vendor part numbers are refreshed either way.
            if (po.getPoItemCount() > 0) {
                final String msg = bundle.getString("POModuleClient.addVendorToPO.updateBasedOnNewVendor.message");
                if (UtilGui.showConfirmDialog(msg,
                        bundle.getString("POModuleClient.addVendorToPO.vendorChanged.title"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    updateLineItems = false;
                }
            }
            if (updateLineItems) {
                po.updateItems();
            }
            po.updateVendorPartNumbers();

            pnlVendorAddress.setAddress(po.getVendorAddress(), po.getVendorContact());
            pnlVendorAddress.setID(po.getVendorID());

            populateItemsTable();

            // Item entry is unlocked once the PO has a vendor name.
            if (po.getVendorName() != null) {
                lnkVendorName.setLink(new VendorLink(po.getVendorName(), po.getVendorID(), this));
                enablePartAdd(true);
            } else {
                lnkVendorName.setLink(null);
            }
            pnlVendorAddress.setEnabledButtons(true,
                    hasAccess(VendorModule.ACCESS_EDIT));

            if ((po != null) && (po.getType() == POTypeConst.DROP_SHIP.getId())) {
                pnlCompanyAddress.setEnabledButtons(true,
                        hasAccess(CustomerModule.ACCESS_EDIT));
            } else {
                pnlCompanyAddress.setEnabledButtons(true,
                        hasAccess("Company-Edit Addresses"));
            }

            // Currency is set last from the vendor's rate, then the converted minimum is refreshed
            // at that rate.
            setVendorCurrencyOnPO(vendor.getCurrencyRate());
            updateCurrencyVendorMinimum();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

    }

    /**
     * Sets the currency associated with this PO based on the vendor the PO is to.
     *
     * @param currencyRate the vendor's rate; when zero, the rate of the vendor's currency is used
     */
    protected void setVendorCurrencyOnPO(final double currencyRate) {
        // A missing vendor currency, or one equal to home, resets the PO to currency ID 0 and rate
        // 1.0 with a generic column label. A foreign currency is stored on the PO and the table
        // rebuilt through setCurrencyData. Example: a vendor rate of 0.92 is used as is.
        final Currency vendorsDefaultCurrency = getVendorCurrency();
        if ((vendorsDefaultCurrency != null) &&
                (UtilCurrency.getHomeCurrency().getId() != vendorsDefaultCurrency.getId())) {
            po.setCurrencyId(vendorsDefaultCurrency.getId());
            Double vendorCurrencyRate = null;
            final Quantity testRate = new Quantity(currencyRate);
            if (!testRate.isZero()) {
                vendorCurrencyRate = currencyRate;
            } else {
                vendorCurrencyRate = vendorsDefaultCurrency.getRate();
            }
            this.setCurrencyData(vendorCurrencyRate);
        } else {
            this.resetCurrencyInterfaceOptions("Currency");
            po.setCurrencyId(0);
            po.setCurrencyRate(1.0);
        }
    }

    /**
     * Null, zero or negative minimums hide the minimum fields; a positive one shows it and its
     * value converted at the current rate. setCurrencyVisibility runs last because the
     * converted-minimum widgets are shown only when lblVendorMinimum is visible.
     */
    private void resetMinimumOrderInfo(final Money minOrderAmount) {
        if ((minOrderAmount != null) &&
                (!minOrderAmount.isZero()) && (!minOrderAmount.isNegative())) {
            lblVendorMinimum.setVisible(true);
            txtVendorMinimum.setVisible(true);
            txtVendorMinimum.setText(minOrderAmount.toString());
            if (getVendorCurrency() != null) {
                txtCurrencyVendorMinimum.setText(UtilCurrency.getFormattedCurrency(getVendorCurrency().getSymbolConst()
                                .getLocale(),
                        minOrderAmount.divide(txtCurrencyRate.getDouble()).doubleValue()));
            }
        } else {
            lblVendorMinimum.setVisible(false);
            txtVendorMinimum.setVisible(false);
        }
        setCurrencyVisibility();
    }


    private boolean isLineItemDeleteable(final PurchaseOrderItemFPO poItemFpo) {

        // errorMessage is reset first. Fulfilled, void, picked and partial lines can't be removed
        // and set a reason; every other status can.
        errorMessage = "";
        final POItem currentPOItem = po.getItem(poItemFpo.getPoLineItem());

        switch (currentPOItem.getStatus()) {
            case FULFILLED:
                errorMessage = "This item has already been fulfilled.";
                return false;

            case VOID:
                errorMessage = "This item has already been voided.";
                return false;

            case PICKED:
                errorMessage = "This item has already been picked.";
                return false;

            case PARTIAL:
                errorMessage = "This item is partially fulfilled.";
                return false;

            default:
                return true;
        }
    }

    /**
     * Removes the selected items from the po.
     */
    private void removeItemFromPO() {
        // The status check here looks at the first selected line; the delete controls are enabled
        // only when isSelectionDeletable passes for the whole selection. One confirmation then
        // removes every selected line by line number.
        final POItemRowData firstSelectedRowData = mdlPoItems.getSelectedRowData();
        final int firstSelectedLineItem = firstSelectedRowData.getPoItem().getPoItemFPO().getPoLineItem();
        final POItem poItem = po.getItem(firstSelectedLineItem);

        // Drop-ship POs return without a message; disableForDropShip keeps their delete controls
        // off.
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            return;
        }

        if (!isLineItemDeleteable(poItem.getPoItemFPO())) { // If line item is deletable or not
            UtilGui.showMessageDialog(errorMessage,
                    bundle.getString("POModuleClient.removeItemFromPO.cannotDelete.message"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (UtilGui.showConfirmDialog(bundle.getString("POModuleClient.addVendorToPO.verifyDeleteSelected.message"),
                bundle.getString("POModuleClient.addVendorToPO.verifyDeleteSelected.title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            final ArrayList<Integer> lineNums = new ArrayList<Integer>();
            for (final POItemRowData rowData : mdlPoItems.getSelectedRowsData()) {
                lineNums.add(rowData.getPoItem().getPoItemFPO().getPoLineItem());
            }
            try {
                po.removeItems(lineNums);
            } catch (final POItemException e) {
                final String msg = e.getMessage();
                UtilGui.showMessageDialog(msg,
                        bundle.getString("POModuleClient.addVendorToPO.deleteFailure.title"),
                        JOptionPane.ERROR_MESSAGE);
            }
            // The PO is marked modified after removeItems, including when it threw; the table is
            // rebuilt at the first removed line number, clamped to the last row when that is now
            // past the end.
            this.getController().setModified(true);
            populateItemsTable(firstSelectedLineItem);
        }
    }

    /**
     * Populates the items table.
     */
    protected void populateItemsTable() {
        // Selects the last line.
        populateItemsTable(po.getNumItems());
    }

    @SuppressWarnings("unchecked")
    protected void populateItemsTable(final int lineNum) {
        if (po == null) return;
        // lineNum is 1-based, so it is turned into a row index by subtracting 1; 0 or less keeps
        // the current selection index, and a negative index becomes 0.
        int selectedRow = (lineNum <= 0) ? mdlPoItems.getSelectedRowIndex() : lineNum - 1;    //adjust down to account for 1 based numbers
        if (selectedRow < 0) {
            selectedRow = 0;
        }

        // Row money is formatted in the vendor currency's locale, or US when there is none; rows
        // also get the amount-includes-tax flag and the live rate field.
        Locale poLocale = Locale.US;
        if (getVendorCurrency() != null) {
            poLocale = getVendorCurrency().getSymbolConst().getLocale();
        }

        final ArrayList<POItemRowData> rowDataList = new ArrayList<POItemRowData>();

        for (final POItem poItem : po.getPoItems()) {
            poItem.setEveManager(getEveManager());
            rowDataList.add(new POItemRowData(poItem,
                    getEveManager(),
                    this.getController(), chkAmountIncludesTax.isSelected(),
                    getTxtCurrencyRate(),
                    poLocale));
        }
        mdlPoItems.setTableData(rowDataList);

        @SuppressWarnings("unchecked")
        final POItemRowData row = mdlPoItems.getRow(selectedRow);

        // Delete is enabled from the row at the unclamped index; a null row disables it.
        btnDeleteItem.setEnabled(hasEditRights && row != null && row.getStatus().isDeletable());

        disableForDropShip();
        refreshTotals();

        // Example: 3 rows and lineNum 5 gives index 4, clamped to 2; with no rows it becomes -1.
        if (selectedRow >= mdlPoItems.getRowCount()) {
            selectedRow = mdlPoItems.getRowCount() - 1;
        }

        mdlPoItems.setSelectedRowIndex(selectedRow);
        enableFulfillable();
        refreshTotalWeight();
        refreshTotalCubicSize();

        tblPoItems.scrollRowToVisible(lineNum - 1);
        tblPoItems.repaint();
    }

    /**
     * Calculates and displays the cubic size of the purchase order.
     */
    private void refreshTotalCubicSize() {
        Quantity cubicSize = Quantity.quantityZero;
        for (final POItem poItem : po.getPoItems()) {
            cubicSize = cubicSize.add(getCubicSize(poItem, isInternational));
        }
        final String shipmentSizeUom;
        final Quantity baseCubicSize;
        final UOMConst dimensionalUom;
        if (isInternational) {
            shipmentSizeUom = "cubic meters";
            baseCubicSize = cubicSize.multiply(1E06);
            dimensionalUom = UOMConst.KILOGRAM;
        } else {
            shipmentSizeUom = "cubic feet";
            dimensionalUom = UOMConst.POUND;
            baseCubicSize = cubicSize.multiply(1728.0);
        }
        lblTotalSize.setText(cubicSize.toString() + " " + shipmentSizeUom);
        final int dimensionalFactor = SystemPropertyConst.PO_DIMENSIONAL_FACTOR.getInt();
        lblDimensionalWeight.setText(baseCubicSize.divide(dimensionalFactor).round().toString()
                + " " + dimensionalUom.getCode().toLowerCase());
    }

    /**
     * Gets the cubic size of a poItem.
     *
     * @param isInternational Whether the system is using metric units.
     * @return The cubic size of the item in cubic meters or cubic feet depending on
     * the value of isInternational.
     */
    public Quantity getCubicSize(final POItem poItem,
                                 final boolean isInternational) {
        Quantity cubicSize;
        final PartFPO partFpo = poItem.getPartFPO();
        if (partFpo == null) {
            return Quantity.quantityZero;
        }
        Quantity len = partFpo.getLen();
        Quantity width = partFpo.getWidth();
        Quantity height = partFpo.getHeight();
        final int partSizeUomId = partFpo.getSizeUomId();
        final UOMConst sizeUom;
        if (isInternational) {
            sizeUom = UOMConst.CENTIMETER;
        } else {
            sizeUom = UOMConst.INCH;
        }
        len = convertDimension(len, partSizeUomId, sizeUom);
        width = convertDimension(width, partSizeUomId, sizeUom);
        height = convertDimension(height, partSizeUomId, sizeUom);

        cubicSize = len.multiply(width).multiply(height);
        cubicSize = cubicSize.multiply(poItem.getQuantity());

        if (isInternational) {
            return cubicSize.divide(1E06);
        } else {
            return cubicSize.divide(1728.0);
        }
    }

    private Quantity convertDimension(final Quantity dimension,
                                      final int partSizeUomId,
                                      final UOMConst centimeter) {
        // The centimeter parameter is simply the target unit; getCubicSize passes INCH here too
        // outside international setups.
        Quantity convertedDimension;

        convertedDimension = UOMUtil.convertQty(getEveManager(),
                dimension,
                partSizeUomId,
                centimeter.getId(), true);
        // A null conversion result counts as zero, so that dimension adds nothing to the total.
        if (convertedDimension == null) {
            convertedDimension = Quantity.quantityZero;
        }
        return convertedDimension;
    }

    /**
     * Calculates and displays the weight of the purchase order.
     */
    private void refreshTotalWeight() {
        String weightStr;
        // po.getTotalWeight can throw FBException; its message is then shown in place of the
        // weight.
        try {
            final Quantity weight = po.getTotalWeight();
            weightStr = po.getTotalWeight().toString() + " " +
                    UOMUtil.getUOMCode(getEveManager(), weight.getUOMID());
        } catch (final FBException e) {
            weightStr = e.getMessage();
        }
        lblTotalWeight.setText(weightStr);
    }


    /**
     * Refreshes the tax and total fields, including the vendor currency values, and flags totals below the
     * vendor's minimum order amount.
     */
    protected void refreshTotals() {
        // Three display modes. Multi-currency with a vendor currency and international: AU shows
        // the PO's home totals, others convert the rounded currency tax and total by the rate.
        // Multi-currency otherwise converts only the total. Without a vendor currency or
        // multi-currency, home totals are shown as is. Example: 80.00 at rate 1.25 shows 100.00.
        Currency vendorCurrency = getVendorCurrency();
        boolean isMultiCurrency = CurrencyModule.isMultiCurrency();
        if (vendorCurrency != null && isMultiCurrency) {
            if (isInternational) {
                lblCurrencyTax.setText(vendorCurrency.getCode() + bundle.getString("POModuleClient.refreshTotals.lblCurrencyTax.setText"));
                txtCurrencyTax.setText(UtilCurrency.getFormattedCurrency(
                        vendorCurrency.getSymbolConst().getLocale(), po.getCurrencyTax().round().doubleValue()));
                if (AccountingModule.isAu()) {
                    totalTextField.setText(po.getTotalCost().toString());
                    txtTaxAmount.setText(po.getTotalTax().toString());
                } else {
                    txtTaxAmount.setText(po.getCurrencyTax().round().multiply(txtCurrencyRate.getDouble()).toString());
                    totalTextField.setText(po.getTotalCurrencyCost().round().multiply(txtCurrencyRate.getDouble()).round().toFullString());
                }
            } else {
                totalTextField.setText(po.getTotalCurrencyCost().round().multiply(txtCurrencyRate.getDouble()).round().toFullString());
            }

            lblCurrencyTotal.setText(vendorCurrency.getCode() + bundle.getString("POModuleClient.refreshTotals.lblCurrencyTotal.setTextTotal"));
            txtTotalCurrency.setText(UtilCurrency.getFormattedCurrency(vendorCurrency.getSymbolConst().getLocale(),
                    po.getTotalCurrencyCost().round().doubleValue()));

        } else {
            if (isInternational) {
                txtTaxAmount.setText(po.getTotalTax().toString());
            }
            totalTextField.setText(po.getTotalCost().toString());
        }

        // The home total is compared with the vendor minimum; below it the total turns red and the
        // tooltip gives the shortfall, so minimum 500 and total 320 report 180.
        Money totalCost = po.getTotalCost();
        VendorSearch vendor = getVendorFromCache();
        if (vendor != null && vendor.getMinOrderAmount().greaterThan(totalCost)) {
            totalTextField.setForeground(Color.RED);
            totalTextField.setToolTipText(bundle.getString("POModuleClient.refreshTotals.totalTextField.setToolTip.txt1")
                    + vendor.getMinOrderAmount().subtract(totalCost) + bundle.getString("POModuleClient.refreshTotals.totalTextField.setToolTip.txt2"));

            if (isMultiCurrency) {
                txtTotalCurrency.setForeground(Color.RED);
            }
        } else {
            totalTextField.setForeground(UIManager.getColor("TextField.foreground"));
            totalTextField.setToolTipText("");

            if (isMultiCurrency) {
                txtTotalCurrency.setForeground(UIManager.getColor("TextField.foreground"));
            }
        }
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {

        // The dialog is built before the rights check but shown only to users with the options
        // right.
        OptionsDialog optionsDialog = new OptionsDialog(true);
        optionsDialog.setLocationRelativeTo(this);

        if (hasAccess(POModule.ACCESS_OPTIONS)) {
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog(
                    "You need access rights to set these options.",
                    "Insufficient Rights");
        }
    }

    /**
     * Returns the toolbar for this Module.
     *
     * @return reference to the toolbar for this Module.
     */
    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Shows the module and loads the appropriate data.
     * Pre-Condition: none
     *
     * @param moduleName name of the module.
     * @param action  action to take relative to the module.
     * @param params  parameters of the action, such as the PO number.
     * @return true if the module was able to be shown, false otherwise.
     */

    public boolean showModule(String moduleName, String action, Map<String, String> params) {
        // Always switches to this module first. Action constant 10 starts a new PO and 20 loads
        // the PO named by the "Number" parameter, each after a save prompt; any other action only
        // shows the module.
        showModule("Purchase Order");
        int act = OpenModuleActionTypeConst.getConstant(action);
        switch (act) {
            case 10:
                if (!checkSave()) {
                    return false;
                }
                createPO();
                break;
            case 20:
                if (!checkSave()) {
                    return false;
                }
                loadPO(params.get("Number"));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handle all of the events which come into the module.
     *
     * @param event event to be executed
     * @return flag to indicate the EVEvent should have been acted on.
     */
    public boolean handleEvent(EVEvent event) {

        // Routes replies by handler: Edit loads the PO and clears the modified flag, Delete clears
        // the screen, AddVendor applies a vendor. It returns true for Delete, AddVendor and
        // exceptions and false for Edit and requests, which voidData relies on.
        boolean success = false;

        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {

            String handler = event.getDestination().getHandler();

            if (handler.equals("Edit"))
            {
                loadData(event);
                getController().setModified(false);
            } else if (handler.equals("Delete")) {

                clearData();
                success = true;
                mainTabbedPane.setSelectedIndex(TAB_GENERAL);
                getController().setModified(false);

            } else if (handler.equals("AddVendor")) {
                success = true;
                addVendorToPO(event);
            }

        } else if (event.getMessageType() == MesgConst.MSG_REQUEST) {
            success = false;
        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            success = true;
            // A purchase order that no longer exists is reported as a load exception
            if (event.getBoolean("isThrowable") && "Purchase Order Reference not found".equals(event.getString("errorMessage"))) {
                // A PO that no longer exists empties and disables the screen and shows a not-found
                // load exception instead of the generic error dialog.
                clearData();
                setEditMode(MODE_DISABLED);
                enableControls(false);

                getController().setModified(false);

                setLoadException(new ExceptionMainFree(CodeObjectConst.PURCHASE_ORDER,
                        CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.PURCHASE_ORDER, CodeErrorConst.NOT_FOUND));

                showLoadException();
            } else {
                handleException(event);
            }
        }

        return success;
    }

    /**
     * Indicates the line number of the row in the ItemsTable that is currently selected.
     * A value of -1 is returned if nothing is selected. This method should be used rather
     * than using the GUI table row directly.
     *
     * @return the line number of the selected PO item.
     */

    protected int getSelectedPOItemLineNum() {

        POItemRowData rowData = mdlPoItems.getSelectedRowData();
        if (rowData != null) {
            return rowData.getPoItem().getPoItemFPO().getPoLineItem();
        }

        return -1;
    }

    /**
     * Indicates the PO number or the part number of the PO Item that is currently selected.
     *
     * @return a description of the selected items or of the PO.
     */
    protected String getSelectedPOItemNum(List<Integer> selectedItems) {
        // Builds the close-short confirmation text: the PO number when the list is null, "the
        // selected items" for more than one, and otherwise the selected row's part number.
        if (selectedItems != null) {
            if (selectedItems.size() > 1) {
                return "the selected items";
            } else {
                POItemRowData rowData = mdlPoItems.getSelectedRowData();
                return rowData.getPoItem().getPoItemFPO().getPartNum();
            }
        } else {
            return " PO " + po.getNumber();
        }
    }

    /**
     * Edits the POItem row selected when the edit item button is clicked.
     */
    private void editSelectedPOItem() {
        // First get the line number for the selected row
        int lineNumber = getSelectedPOItemLineNum();

        // poItemDialog is null only before initModule.
        if (poItemDialog == null) {
            return;
        }

        // Users without edit rights, and a disabled module, always get MODE_DISABLE, which
        // showPOItem treats as not editable; drop-ship POs open in MODE_DROP_SHIP with drop-ship
        // restrictions applied afterwards.
        if (!hasEditRights) {
            showPOItem(lineNumber, POItemDialog.MODE_DISABLE);

        } else {
            switch (getEditMode()) {
                case MODE_DISABLED:
                    showPOItem(lineNumber, POItemDialog.MODE_DISABLE);
                    break;
                default:
                    //check for drop-ship
                    if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId()) {
                        showPOItem(lineNumber, POItemDialog.MODE_DROP_SHIP);
                        disableForDropShip();
                    } else {
                        showPOItem(lineNumber, POItemDialog.MODE_EDIT);
                    }
                    break;
            }

        }
    }


    protected boolean areItemsCloseShortable() {
        if (!isOneItemFulfilledOnOrder()) {
            return false;
        }
        for (POItemRowData poItemRowData : mdlPoItems.getSelectedRowsData()) {
            POItem poItem = poItemRowData.getPoItem();
            if (poItem != null && hasAccess(POModule.ACCESS_EDIT)) {
                if (poItem.getPoItemFPO().getStatusId() == POItemStatusConst.ENTERED.getId()
                        //A partial POItem with nothing picked is close shortable
                        || poItem.getPoItemFPO().getStatusId() == POItemStatusConst.PARTIAL.getId() && poItem.getPoItemFPO().getQtyPicked().equals(Quantity.quantityZero)) {
                    continue;
                } else {
                    return false;
                }
            }

            return false;
        }
        return true;
    }

    public boolean isOneItemFulfilledOnOrder() {
        if (po.getStatus() != POStatusConst.PARTIAL.getId()) {
            return false;
        }
        for (POItem poItem : po.getPoItems()) {
            switch (poItem.getStatus()) {
                case FULFILLED:
                case CLOSED_SHORT:
                    return true;
                case PARTIAL:
                    if (poItem.getPoItemFPO().getQtyFulfilled().greaterThan(Quantity.quantityZero)) {
                        return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Displays the PO Item dialog for the specified edit mode at the specified line number.
     *
     * @param lineNumber the line number of the selected POItem; -1 if nothing is selected
     */
    private void showPOItem(int lineNumber, int poItemEditMode) {

        //Check to ensure that an item is selected
        if (lineNumber <= 0) {
            UtilGui.showErrorMessageDialog(
                    bundle.getString("POModuleClient.showPOItem.noItemSelectedToEdit.message"),
                    bundle.getString("POModuleClient.showPOItem.noItemSelectedToEdit.message2"));
            return;
        }

        // The guard above keeps the line number positive before the PO is asked for the item.
        POItem poItem = po.getItem(lineNumber);

        // Entered misc and service items stay editable even when opened for viewing
        if (poItemEditMode == POItemDialog.MODE_DISABLE &&
                poItem.getPoItemFPO().getStatusId() == POItemStatusConst.ENTERED.getId() &&
                (poItem.getPoItemFPO().getTypeId() == POItemTypeConst.MISC_PURCHASE.getId() || po.getItemPartType(lineNumber) == PartTypeConst.SERVICE.getId())) {
            poItemEditMode = POItemDialog.MODE_EDIT;
        }

        //Prevent POItems past entered from being edited
        if (poItemEditMode == POItemDialog.MODE_EDIT && poItem.getPoItemFPO().getStatusId() != POItemStatusConst.ENTERED.getId()) {
            poItemEditMode = POItemDialog.MODE_DISABLE;
        }

        // Check POItem for vendor parts, load them by part ID if not there
        if (Util.isEmpty(poItem.getVendorPartList())) {
            int partID = poItem.getPartId();
            if (partID > 0) {
                poItem.setEveManager(getEveManager());
                poItem.setVendorPartList(partID, null);
            }
        }

        // A new dialog is built for every edit, so nothing carries over from the previous line.
        poItemDialog = new POItemDialog(baseFrame, true, getEveManager(), this);
        poItemDialog.setData(po, poItem, poItemEditMode);
        poItemDialog.setLocationRelativeTo(this);
        poItemDialog.setModal(true);

        poItemDialog.showDialog();

        // If the edited item is now scheduled before the PO's first ship date, dates compared
        // without time of day, the user can move the PO date to the item's date.
        if (poItemDialog.isModified()) {
            Date itemDate = Util.trimHoursMinutes(poItem.getPoItemFPO().getDateScheduledFulfillment());
            Date date = Util.trimHoursMinutes(po.getPoFpo().getDateFirstShip());
            if (date != null && itemDate.before(date)) {
                int result = UtilGui.showConfirmDialog(
                        bundle.getString("POModuleClient.showPOItem.beforeFulfillmentDate.message"),
                        bundle.getString("POModuleClient.showPOItem.beforeFulfillmentDate.title"),
                        JOptionPane.YES_NO_OPTION);

                switch (result) {
                    case JOptionPane.YES_OPTION:
                        fulfillDateCalendarPicker.setDate(poItem.getPoItemFPO().getDateScheduledFulfillment());
                        break;
                    default:
                        break;
                }
            }

            // Any change in the dialog marks the PO modified, whether or not the date prompt
            // appeared, and the rebuilt table keeps the edited line selected.
            getController().setModified(true);
        }

        //Preserve existing selection
        this.populateItemsTable(lineNumber);
    }

    public FBTextField getTxtPONumber() {
        return txtPONumber;
    }

    public FBTextField getTxtCustomerSO() {
        return txtCustomerSO;
    }

    public FBTextField getTxtVendorSO() {
        return txtVendorSO;
    }

    public PO getPO() {
        return po;
    }

    public AddressPanel getPnlCompanyAddress() {
        return pnlCompanyAddress;
    }

    public AddressPanel getPnlVendorAddress() {
        return pnlVendorAddress;
    }

    public FBDateComboBox getCalDateCreated() {
        return calDateCreated;
    }

    public FBComboBox<LocationGroupRowData> getLgLookupComboBox() {
        return lgLookupComboBox;
    }

    public PPStringQBClassID getPnlQBClassID() {
        return pnlQBClassID;
    }

    public FBComboBox<TermsRowData> getPaymentTermsLookupComboBox() {
        return paymentTermsLookupComboBox;
    }


    public FBDateComboBox getConfirmedCalendarPicker() {
        return confirmedCalendarPicker;
    }

    public FBDateComboBox getFulfillDateCalendarPicker() {
        return fulfillDateCalendarPicker;
    }

    public FBEditableUrlLink getUrlLink() {
        return urlLink;
    }


    public FBTextArea getNoteTextArea() {
        return noteTextArea;
    }

    public FBComboBox<ShipTermsRowData> getShipTermsFBComboBox() {
        return shipTermsFBComboBox;
    }

    /**
     * Runs only when the typed rate differs from the PO's and no earlier run is in progress. A
     * rate of zero or less reverts to the vendor's rate through setVendorCurrencyOnPO; a positive
     * rate is stored. Unit costs are then rescaled from the old rate, and totals, converted
     * minimum and the vendor update offer follow.
     */
    protected void txtCurrencyRateFocusLost() {
        Quantity oldCurrencyRate = new Quantity(po.getCurrencyRate());
        if (!oldCurrencyRate.equals(new Quantity(txtCurrencyRate.getDouble())) && currencyRateChanged) {
            currencyRateChanged = false;
            if (txtCurrencyRate.getDouble() <= 0) {
                saveTableGuiSettings();
                //if rate goes to zero set to the vendor's currency rate
                setVendorCurrencyOnPO(cboVendor.getSelectedData().getVendor().getCurrencyRate());
            } else {
                po.setCurrencyRate(txtCurrencyRate.getDouble());
                setLblCurrencyRateToolTip();
            }
            updatePOItemUnitCost(oldCurrencyRate.doubleValue());
            refreshTotals();
            updateCurrencyVendorMinimum();
            checkVendorCurrencyRateChanged();
            currencyRateChanged = true;
        }
    }

    /**
     * Each unit cost is divided by the old rate and multiplied by the PO's current rate: 10.00 at
     * old rate 1.25 becomes 12.00 at 1.5.
     */
    protected void updatePOItemUnitCost(double oldCurrencyRate) {
        for (POItem item : po.getPoItems()) {
            item.getPoItemFPO().setUnitCost(item.getPoItemFPO().getUnitCost().divide(oldCurrencyRate).multiply(po.getCurrencyRate()));
        }
    }

    /**
     * Compares the typed rate with the vendor's stored rate. With the vendor edit right, a
     * differing rate and a vendor rate other than zero, the user may save the new rate to the
     * vendor. The PO is marked modified whenever the typed rate differs from the vendor's.
     */
    protected void checkVendorCurrencyRateChanged() {
        Quantity inputRate = new Quantity(txtCurrencyRate.getDouble());
        boolean poDifferentThanTextBox = !inputRate.equals(new Quantity(cboVendor.getSelectedData().getVendor().getCurrencyRate().doubleValue()));
        boolean poSetup = po != null && poDifferentThanTextBox;
        if (hasAccess(VendorModule.ACCESS_EDIT) && cboVendor.getSelectedData() != null) {
            //check if vendor rates match
            VendorSearchRowData selectedRowData = cboVendor.getSelectedData();
            Quantity vendorRate = new Quantity(selectedRowData.getVendor().getCurrencyRate().doubleValue());
            boolean diffFromVendor = !inputRate.equals(vendorRate);
            boolean vendorNotUsingDefaultRate = !vendorRate.isZero();
            if (poSetup && diffFromVendor && vendorNotUsingDefaultRate) {
                //ask if the vendor's rate needs to be updated
                int updateVendorCheck = UtilGui.showConfirmDialog(
                        bundle.getString("POModuleClient.checkVendorCurrencyRateChanged.updateVendor.message"),
                        bundle.getString("POModuleClient.checkVendorCurrencyRateChanged.updateVendor.title"),
                        JOptionPane.YES_NO_OPTION);
                //yes option
                if (updateVendorCheck == JOptionPane.YES_OPTION) {
                    updateVendorCurrencies(selectedRowData.getVendor().getCurrencyDefault(), inputRate.doubleValue());
                }
            }
        }

        if (poDifferentThanTextBox) {
            getController().setModified(true);
        }
    }


    /**
     * Closes the selected items short, saving pending changes first.
     */
    private void mniCloseShortActionPerformed() {
        // Unsaved edits are saved first; a failed save stops the close short.
        if (getController().isModified()) {
            if (!savePO(false)) {
                return;
            }
        }
        // Collects the selected items' database IDs, not their line numbers, for the close-short
        // request.
        List<Integer> selected = new ArrayList<>();
        for (POItemRowData rowData : mdlPoItems.getSelectedRowsData()) {
            selected.add(rowData.getPoItem().getPoItemFPO().getId());
        }
        // deleteData routes by status; only a partial PO reaches the close-short branch, and other
        // statuses take the same path as the toolbar button.
        deleteData(selected);
        executeSearch();
    }

    /**
     * Method invoked when the Pick button is clicked
     */
    private void btnPickActionPerformed() {
        // Needs a saved PO and picking authorisation. The current PO is offered for saving, then
        // the first pick for this PO is requested and opened in the picking module; an empty reply
        // says there are none.
        if (po != null && po.getPoFpo().getId() >= 1 && getEveManager().isAuthorized("Picking")) {

            if (!checkSave()) {
                return;
            }

            EVEvent request = getEveManager().createRequest("Picking", "getPick");
            request.add("OrderNum", po.getPoFpo().getId());
            request.add("OrderType", OrderTypeConst.PO.getId());
            request.add("getFirstPick", true);

            EVEvent response = getEveManager().sendAndWait(request);

            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                Pick pick = (Pick) response.getObject("Pick");

                if (pick == null) {
                    UtilGui.showMessageDialog("There are no picks for this order.", "Pick Info",
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                PickModuleClient pickModuleClient = (PickModuleClient) getModule("Picking");
                pickModuleClient.showModule("Picking");
                pickModuleClient.loadPick(pick.getPickID());
            } else {
                handleException(response);
            }
        }
    }

    /**
     * Method called to determine if the current PO can be picked.
     *
     * @return true if PO can be picked, false otherwise.
     */
    protected boolean canPick() {
        // True for saved POs whose status ID lies from ISSUED through CLOSED_SHORT, for users who
        // can view picking, when some line is outsourced or a credit return on an inventory or
        // non-inventory part.
        if (po.getPoFpo().getId() > 0) {
            if (po.getPoFpo().getStatusId() >= POStatusConst.ISSUED.getId() && po.getPoFpo().getStatusId() <= POStatusConst.CLOSED_SHORT.getId()) {
                if (hasAccess(PickModule.ACCESS_VIEW)) {
                    for (POItem poItem : po.getPoItems()) {
                        if ((poItem.getPoItemFPO().getTypeId() == POItemTypeConst.OUT_SOURCED.getId() ||
                                poItem.getPoItemFPO().getTypeId() == POItemTypeConst.CREDIT_RETURN.getId()) && poItem.getPartFPO() != null &&
                                (poItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId() ||
                                poItem.getPartFPO().getTypeId() == PartTypeConst.NON_INVENTORY.getId())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private void btnSOActionPerformed(){
        // The customer SO number is resolved again on the server before the sales order module
        // opens it; otherwise the reply's message is shown.
        if(getEveManager().isAuthorized("Sales Order")){
            if(po == null || po.getPoFpo() == null || Util.isEmpty(po.getPoFpo().getCustomerSO())){
                return;
            }
            EVEvent request = getEveManager().createRequest("Purchase Order","getSoFromCustomerSo");
            request.add(KeyConst.SO_NUM,po.getPoFpo().getCustomerSO());
            EVEvent response = getEveManager().sendAndWait(request);
            if(response.getMessageType() == MesgConst.MSG_RESPONSE) {
                SOModuleClient soModuleClient = (SOModuleClient) getModule("Sales Order");
                soModuleClient.showModule("Sales Order");
                soModuleClient.loadSO(response.getString(KeyConst.SO_NUM));
            }else{
                UtilGui.showMessageDialog(response.getString(KeyConst.MESSAGE), "PO Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void btnCloseShortItemActionPerformed() {
        mniCloseShortActionPerformed();
    }

    /**
     * Detect when the user moves between tabs.  If they select dropbox then notify
     * the panel of the purchase order number.
     */
    private void mainTabbedPaneStateChanged() {
        if (po != null) {
            if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
                pnlDropbox.loadData(po.getPoFpo().getNum());
            }
        }
    }

    public FBComboBox<CarrierRowData> getCboCarrier() {
        return cboCarrier;
    }

    public FBComboBox<FOBPointRowData> getCboFobPoint() {
        return cboFobPoint;
    }

    /** Override getErrorMessage for PO specific errors
     * @param event The event with the error
     * @return The error message to display
     */
    @Override
    protected String getErrorMessage(EVEvent event)
    {
        String message;
        // Error code 11 gets a fixed duplicate-number message and 2560 a bundle message; every
        // other code uses the base class's text.
        switch(event.getInt("errorCode"))
        {
            case 11 :
                message = "The specified PO Number already exists.";
                break;
            case 2560 :
                message = bundle.getString("POModuleClient.getErrorMessage.couldNotDelete");
                break;
            default:
                message = super.getErrorMessage(event);
        }
        return message;
    }

	/**
	 * Builds and lays out every widget and wires listeners to the handler methods; it makes no
	 * server calls. A split pane holds the search panel on the left and, on the right, the title
	 * bar above tabs for general, details, memo, custom and dropbox. The toolbar and line-item
	 * popup are built here but not added to this panel.
	 */
	private void initComponents() {
		// A local bundle is needed because the constructor calls this before the bundle field is
		// assigned.
		ResourceBundle bundle = ResourceBundle.getBundle("po"); // NOI18N
		splPOSearch = new FBSplitPane();
		JPanel leftPanel = new javax.swing.JPanel();
		IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		JPanel poPanel = new javax.swing.JPanel();
		JPanel search = new javax.swing.JPanel();
		btnEdit = new javax.swing.JButton();
		poSearchPanel = new POSearchPanel();
		JPanel rightPanel = new javax.swing.JPanel();
		pnlTitle = new com.peldatec.common.swing.swingutil.RefreshTitlePanel();
		JPanel contentPanel = new javax.swing.JPanel();
		JPanel poDetailsPanel = new javax.swing.JPanel();
		mainTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
		JPanel generalPanel = new javax.swing.JPanel();
		JPanel generalContentPanel = new javax.swing.JPanel();
		JPanel headerPanel = new javax.swing.JPanel();
		JLabel lblVendor = new javax.swing.JLabel();
		cboVendor = new com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID();
		JLabel lblPONumber = new javax.swing.JLabel();
		txtPONumber = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblStatus = new javax.swing.JLabel();
		txtStatus = new javax.swing.JLabel();
		JLabel lblFulfillDate = new javax.swing.JLabel();
		fulfillDateCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel lblCustomerSO = new javax.swing.JLabel();
		txtCustomerSO = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblVendorSO = new javax.swing.JLabel();
		txtVendorSO = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblShipTo = new javax.swing.JLabel();
		cboShipTo = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.address.data.AddressRowDataFPO>();
		JPanel addressesPanel = new javax.swing.JPanel();
		JPanel pnlMainDetails = new javax.swing.JPanel();
		JPanel vSpacer3 = new javax.swing.JPanel(null);
		JLabel lblBuyer = new javax.swing.JLabel();
		cboBuyer = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.user.data.UserFPORowData>();
		JLabel carrierLabelLabel = new javax.swing.JLabel();
		cboCarrier = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.carrier.data.CarrierRowData>();
		JLabel fobLabelLabel = new javax.swing.JLabel();
		cboFobPoint = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.company.filter.FOBPointRowData>();
		JPanel vSpacer2 = new javax.swing.JPanel(null);
		pnlVendorAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		pnlCompanyAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		JPanel itemPanel = new javax.swing.JPanel();
		JScrollPane poItemScrollPane = new javax.swing.JScrollPane();
		tblPoItems = new com.dortevia.gui.table.FBTable();
		JPanel quickAddPanel = new javax.swing.JPanel();
		JLabel partLabel = new javax.swing.JLabel();
		pnlPart = new com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum();
		JLabel quantityLabel = new javax.swing.JLabel();
		quantityFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldQuantity();
		btnAddMiscItem = new com.dortevia.gui.button.FBButton();
		FBSideToolbar tbrPurchaseOrder = new com.dortevia.gui.button.FBSideToolbar();
		btnEditItem = new com.dortevia.gui.button.FBSideToolbarButton();
		btnCloseShortItem = new com.dortevia.gui.button.FBSideToolbarButton();
		btnDeleteItem = new com.dortevia.gui.button.FBSideToolbarButton();
		btnFulfillItem = new com.dortevia.gui.button.FBSideToolbarButton();
		JPanel summaryPanel = new javax.swing.JPanel();
		lblTaxCode = new javax.swing.JLabel();
		cboTaxCode = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData>();
		chkAmountIncludesTax = new javax.swing.JCheckBox();
		lblCurrencyTax = new javax.swing.JLabel();
		txtCurrencyTax = new com.dortevia.gui.textfield.FBTextField();
		lblTaxAmount = new javax.swing.JLabel();
		txtTaxAmount = new com.dortevia.gui.textfield.FBTextField();
		lgLabel = new javax.swing.JLabel();
		lgLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.locationgroup.data.LocationGroupRowData>();
		lblCurrency = new javax.swing.JLabel();
		txtCurrency = new com.dortevia.gui.textfield.FBLabel();
		lblCurrencyTotal = new javax.swing.JLabel();
		txtTotalCurrency = new com.dortevia.gui.textfield.FBTextField();
		JLabel totalLabel = new javax.swing.JLabel();
		totalTextField = new com.dortevia.gui.textfield.FBTextField();
		classLabel = new javax.swing.JLabel();
		pnlQBClassID = new com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID();
		lblCurrencyRate = new javax.swing.JLabel();
		txtCurrencyRate = new com.dortevia.gui.textfield.FBTextFieldRate();
		lblCurrencyVendorMinimum = new javax.swing.JLabel();
		txtCurrencyVendorMinimum = new com.dortevia.gui.textfield.FBTextField();
		lblVendorMinimum = new javax.swing.JLabel();
		txtVendorMinimum = new com.dortevia.gui.textfield.FBTextFieldMoney();
		JPanel poDetailsTabPanel = new javax.swing.JPanel();
		JPanel detailsContentPanel = new javax.swing.JPanel();
		IconTitleBorderPanel detailsPanel = new com.dortevia.gui.misc.IconTitleBorderPanel();
		JLabel lblVendorName = new javax.swing.JLabel();
		lnkVendorName = new com.dortevia.gui.textfield.FBLinkLabel();
		urlLink = new com.peldatec.common.swing.swingutil.FBEditableUrlLink();
		JLabel lblPhone = new javax.swing.JLabel();
		txtPhone = new com.dortevia.gui.textfield.FBTextField();
		JLabel dateIssuedLabelLabel = new javax.swing.JLabel();
		dateIssuedLabel = new javax.swing.JLabel();
		JLabel lblEmail = new javax.swing.JLabel();
		txtEmail = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblDateCreated = new javax.swing.JLabel();
		calDateCreated = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel dateCompletedLabelLabel = new javax.swing.JLabel();
		dateCompletedLabel = new javax.swing.JLabel();
		JLabel dateConfirmedLabelLabel = new javax.swing.JLabel();
		confirmedCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel shippingTermsLabelLabel = new javax.swing.JLabel();
		shipTermsFBComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.ship.Filters.ShipTermsRowData>();
		JLabel paymentTermsLabelLabel = new javax.swing.JLabel();
		paymentTermsLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.terms.data.TermsRowData>();
		JLabel lblType = new javax.swing.JLabel();
		txtType = new javax.swing.JLabel();
		JLabel revisionLabelLabel = new javax.swing.JLabel();
		revisionLabel = new javax.swing.JLabel();
		JLabel lastUserLabelLabel = new javax.swing.JLabel();
		usernameLabel = new javax.swing.JLabel();
		totalWeightLabelLabel = new javax.swing.JLabel();
		lblTotalWeight = new javax.swing.JLabel();
		JLabel lblTotalSizeTitle = new javax.swing.JLabel();
		lblTotalSize = new javax.swing.JLabel();
		JLabel lblDimensionalWeightTitle = new javax.swing.JLabel();
		lblDimensionalWeight = new javax.swing.JLabel();
		JPanel vSpacer1 = new javax.swing.JPanel(null);
		IconTitleBorderPanel notePanel = new com.dortevia.gui.misc.IconTitleBorderPanel();
		JScrollPane noteScrollPane = new javax.swing.JScrollPane();
		noteTextArea = new com.dortevia.gui.textfield.FBTextArea();
		JPanel memoTabPanel = new javax.swing.JPanel();
		memoPanel = new com.peldatec.common.swing.swingutil.MemoPanel();
		JPanel customPanel = new javax.swing.JPanel();
		customFieldPanel = new com.peldatec.common.swing.swingutil.PnlCustomFields(this);
		pnlDropbox = new com.peldatec.common.swing.integrations.dropbox.DropboxPanel();
		mainToolBar = new javax.swing.JToolBar();
		btnNew = new com.dortevia.gui.button.FBMainToolbarButton();
		btnIssue = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSave = new com.dortevia.gui.button.FBMainToolbarButton();
		btnDelete = new com.dortevia.gui.button.FBMainToolbarButton();
		JSeparator separator = new javax.swing.JSeparator();
		btnReceive = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPick = new com.dortevia.gui.button.FBMainToolbarButton();
		btnAutoPO = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSO = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCopy = new com.dortevia.gui.button.FBMainToolbarButton();
		lineItemsPopupMenu = new javax.swing.JPopupMenu();
		insertItemMenuItem = new javax.swing.JMenuItem();
		addItemMenuItem = new javax.swing.JMenuItem();
		editItemMenuItem = new javax.swing.JMenuItem();
		mniVendorCostRules = new javax.swing.JMenuItem();
		fulfillItemMenuItem = new javax.swing.JMenuItem();
		mniCloseShort = new javax.swing.JMenuItem();
		deleteItemMenuItem = new javax.swing.JMenuItem();
		moveUpMenuItem = new javax.swing.JMenuItem();
		moveDownMenuItem = new javax.swing.JMenuItem();

		setName("POModulePanel"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		splPOSearch.setDividerLocation(220);
		splPOSearch.setName("splPOSearch"); // NOI18N

		leftPanel.setMinimumSize(new java.awt.Dimension(225, 200));
		leftPanel.setName("POModuleLeftSearchPanel"); // NOI18N
		leftPanel.setPreferredSize(new java.awt.Dimension(225, 200));
		leftPanel.setLayout(new java.awt.BorderLayout());

		pnlSearchTitle.setTitle(bundle.getString("POModuleClient.pnlSearchTitle.title")); // NOI18N
		pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		poPanel.setName("POSearchPanel"); // NOI18N
		poPanel.setLayout(new java.awt.BorderLayout());

		search.setBorder(null);
		search.setName("POSearchViewButtonPanel"); // NOI18N
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		// The search panel's button loads the selected result, the same as a double-click or Enter
		// in the list.
		btnEdit.setMnemonic('i');
		btnEdit.setText(bundle.getString("POModuleClient.btnEdit.text")); // NOI18N
		btnEdit.setToolTipText(bundle.getString("POModuleClient.btnEdit.toolTipText")); // NOI18N
		btnEdit.setName("POSearchPanelViewBtn"); // NOI18N
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed();
			}
		});
		search.add(btnEdit);

		poPanel.add(search, java.awt.BorderLayout.SOUTH);

		poSearchPanel.setName("POSearchOptionsPanel"); // NOI18N
		poPanel.add(poSearchPanel, java.awt.BorderLayout.CENTER);

		pnlSearchTitle.add(poPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		splPOSearch.setLeftComponent(leftPanel);

		rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		rightPanel.setName("POModuleMainPanel"); // NOI18N
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		pnlTitle.setName("POModuleMainTitlePanel"); // NOI18N
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/purchaseorder32.png"))); // NOI18N
		pnlTitle.setModuleTitle(bundle.getString("purchaseOrderModuleTitle")); // NOI18N
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("POContentPanel"); // NOI18N
		contentPanel.setLayout(new java.awt.BorderLayout());

		poDetailsPanel.setName("POContentTabsPanel"); // NOI18N
		poDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		poDetailsPanel.setLayout(new java.awt.BorderLayout());

		mainTabbedPane.setName("POContentMainTabsPanel"); // NOI18N
		mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				mainTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("POGeneralTabPanel"); // NOI18N
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
		generalContentPanel.setName("generalContentPanel"); // NOI18N
		generalContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)generalContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0};

		headerPanel.setName("POGeneralTabHeaderPanel"); // NOI18N
		headerPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)headerPanel.getLayout()).columnWidths = new int[] {0, 55, 37, 25, 0, 0, 0, 0};
		((java.awt.GridBagLayout)headerPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 0.0, 1.0, 0.0, 1.0};

		lblVendor.setText(bundle.getString("POModuleClient.lblVendor.text")); // NOI18N
		lblVendor.setFocusable(false);
		lblVendor.setName("lblVendor"); // NOI18N
		headerPanel.add(lblVendor, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		cboVendor.setName("cboVendor"); // NOI18N
		headerPanel.add(cboVendor, new java.awt.GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		lblPONumber.setText(bundle.getString("POModuleClient.lblPONumber.text")); // NOI18N
		lblPONumber.setName("lblPONumber"); // NOI18N
		headerPanel.add(lblPONumber, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		// PO number, customer SO and vendor SO are capped at 25 characters.
		txtPONumber.setMaxCharacters(25);
		txtPONumber.setName("txtPONumber"); // NOI18N
		headerPanel.add(txtPONumber, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		lblStatus.setText(bundle.getString("POModuleClient.lblStatus.text")); // NOI18N
		lblStatus.setFocusable(false);
		lblStatus.setName("lblStatus"); // NOI18N
		headerPanel.add(lblStatus, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		txtStatus.setFont(new java.awt.Font("Open Sans", java.awt.Font.BOLD, 12)); // NOI18N
		txtStatus.setText(bundle.getString("POModuleClient.txtStatus.text")); // NOI18N
		txtStatus.setBorder(null);
		txtStatus.setName("txtStatus"); // NOI18N
		headerPanel.add(txtStatus, new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 0), 0, 0));

		lblFulfillDate.setText(bundle.getString("POModuleClient.jLabel2.text")); // NOI18N
		lblFulfillDate.setName("jLabel2"); // NOI18N
		headerPanel.add(lblFulfillDate, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		fulfillDateCalendarPicker.setName("fulfillDateCalendarPicker"); // NOI18N
		fulfillDateCalendarPicker.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fulfillDateCalendarPickerActionPerformed();
			}
		});
		headerPanel.add(fulfillDateCalendarPicker, new java.awt.GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 29), 0, 0));

		lblCustomerSO.setText(bundle.getString("POModuleClient.lblCustomerSO.text")); // NOI18N
		lblCustomerSO.setName("lblCustomerSO"); // NOI18N
		headerPanel.add(lblCustomerSO, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		txtCustomerSO.setMaxCharacters(25);
		txtCustomerSO.setToolTipText("I.E. The Customer's sales order number this purchase order is associated with.");
		txtCustomerSO.setName("txtCustomerSO"); // NOI18N
		headerPanel.add(txtCustomerSO, new java.awt.GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblVendorSO.setText(bundle.getString("POModuleClient.lblVendorSO.text")); // NOI18N
		lblVendorSO.setName("lblVendorSO"); // NOI18N
		headerPanel.add(lblVendorSO, new java.awt.GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		txtVendorSO.setMaxCharacters(25);
		txtVendorSO.setToolTipText(bundle.getString("POModuleClient.txtVendorSO.toolTipText")); // NOI18N
		txtVendorSO.setName("txtVendorSO"); // NOI18N
		headerPanel.add(txtVendorSO, new java.awt.GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblShipTo.setText(bundle.getString("POModuleClient.lblShipTo.text")); // NOI18N
		lblShipTo.setName("lblShipTo"); // NOI18N
		headerPanel.add(lblShipTo, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		cboShipTo.setName("cboShipTo"); // NOI18N
		cboShipTo.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cboShipToStateChanged();
			}
		});
		headerPanel.add(cboShipTo, new java.awt.GridBagConstraints(5, 2, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		generalContentPanel.add(headerPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		addressesPanel.setMinimumSize(new java.awt.Dimension(280, 105));
		addressesPanel.setName("POGeneralAddressPanel"); // NOI18N
		addressesPanel.setPreferredSize(new java.awt.Dimension(30, 105));
		addressesPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)addressesPanel.getLayout()).columnWidths = new int[] {210, 0, 0};

		pnlMainDetails.setName("pnlMainDetails"); // NOI18N
		pnlMainDetails.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).columnWidths = new int[] {0, 0, 0};
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((java.awt.GridBagLayout)pnlMainDetails.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

		vSpacer3.setName("vSpacer3"); // NOI18N
		pnlMainDetails.add(vSpacer3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblBuyer.setText(bundle.getString("POModuleClient.lblBuyer.text")); // NOI18N
		lblBuyer.setName("lblBuyer"); // NOI18N
		pnlMainDetails.add(lblBuyer, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboBuyer.setMinimumSize(new java.awt.Dimension(150, 21));
		cboBuyer.setName("cboBuyer"); // NOI18N
		cboBuyer.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlMainDetails.add(cboBuyer, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		carrierLabelLabel.setText(bundle.getString("POModuleClient.carrierLabelLabel.text")); // NOI18N
		carrierLabelLabel.setName("PODetailsCarrierLbl"); // NOI18N
		pnlMainDetails.add(carrierLabelLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboCarrier.setMinimumSize(new java.awt.Dimension(150, 21));
		cboCarrier.setName("PODetailsCarrierCbo"); // NOI18N
		cboCarrier.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlMainDetails.add(cboCarrier, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		fobLabelLabel.setText(bundle.getString("POModuleClient.fobLabelLabel.text")); // NOI18N
		fobLabelLabel.setName("PODetailsFOBLbl"); // NOI18N
		pnlMainDetails.add(fobLabelLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboFobPoint.setMinimumSize(new java.awt.Dimension(150, 21));
		cboFobPoint.setName("PODetailsFOBCbo"); // NOI18N
		cboFobPoint.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlMainDetails.add(cboFobPoint, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		vSpacer2.setName("vSpacer2"); // NOI18N
		pnlMainDetails.add(vSpacer2, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		addressesPanel.add(pnlMainDetails, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 10), 0, 0));

		pnlVendorAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlVendorAddress.setFocusable(false);
		pnlVendorAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlVendorAddress.setName("POGeneralAddressVendorPanel"); // NOI18N
		pnlVendorAddress.setPreferredSize(new java.awt.Dimension(135, 120));
		pnlVendorAddress.setTitle(bundle.getString("POModuleClient.pnlVendorAddress.title")); // NOI18N
		pnlVendorAddress.setToolTipText("Remit To Address");
		addressesPanel.add(pnlVendorAddress, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlCompanyAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlCompanyAddress.setFocusable(false);
		pnlCompanyAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlCompanyAddress.setName("POGeneralShipToPanel"); // NOI18N
		pnlCompanyAddress.setPreferredSize(new java.awt.Dimension(135, 120));
		pnlCompanyAddress.setTitle(bundle.getString("POModuleClient.pnlCompanyAddress.title")); // NOI18N
		pnlCompanyAddress.setToolTipText("Ship To Address");
		addressesPanel.add(pnlCompanyAddress, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 12, 0, 0), 0, 0));

		generalContentPanel.add(addressesPanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 0, 2), 0, 0));

		itemPanel.setName("POGeneralItemPanel"); // NOI18N
		itemPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)itemPanel.getLayout()).columnWidths = new int[] {625, 0};
		((java.awt.GridBagLayout)itemPanel.getLayout()).rowHeights = new int[] {0, 261, 58};
		((java.awt.GridBagLayout)itemPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0};

		poItemScrollPane.setName("POGeneralItemScrollPane"); // NOI18N

		tblPoItems.setName("POGeneralItemTbl"); // NOI18N
		// One listener feeds click, press and release. A plain press already calls
		// tblPoItemsMouseClicked from tblPoItemsMousePressed, and the click event calls it again.
		tblPoItems.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblPoItemsMouseClicked(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				tblPoItemsMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				tblPoItemsMouseReleased(evt);
			}
		});
		poItemScrollPane.setViewportView(tblPoItems);

		itemPanel.add(poItemScrollPane, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 2), 0, 0));

		quickAddPanel.setName("POGeneralItemAddPanel"); // NOI18N
		quickAddPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)quickAddPanel.getLayout()).columnWidths = new int[] {0, 105, 0, 0, 0};

		partLabel.setText(bundle.getString("POModuleClient.partLabel.text")); // NOI18N
		partLabel.setFocusable(false);
		partLabel.setName("POGeneralItemAddPartLbl"); // NOI18N
		quickAddPanel.add(partLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		pnlPart.setName("jinQAPart"); // NOI18N
		quickAddPanel.add(pnlPart, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		quantityLabel.setText(bundle.getString("POModuleClient.quantityLabel.text")); // NOI18N
		quantityLabel.setFocusable(false);
		quantityLabel.setName("POGeneralItemAddQuantityLbl"); // NOI18N
		quickAddPanel.add(quantityLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		quantityFormattedTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		// Starts at 1, the same value the quick add resets it to after each add.
		quantityFormattedTextField.setText("1");
		quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(80, 20));
		quantityFormattedTextField.setName("POGeneralItemAddQuantityTxt"); // NOI18N
		quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(80, 20));
		quickAddPanel.add(quantityFormattedTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		btnAddMiscItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		btnAddMiscItem.setToolTipText(bundle.getString("POModuleClient.btnAddMiscItem.toolTipText")); // NOI18N
		btnAddMiscItem.setButtonSize(new java.awt.Dimension(21, 21));
		btnAddMiscItem.setName("btnAddMiscItem"); // NOI18N
		btnAddMiscItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddMiscItemActionPerformed();
			}
		});
		quickAddPanel.add(btnAddMiscItem, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 0, 0), 0, 0));

		itemPanel.add(quickAddPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 5, 2), 0, 0));

		tbrPurchaseOrder.setFloatable(false);
		tbrPurchaseOrder.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrPurchaseOrder.setRollover(true);
		tbrPurchaseOrder.setName("POGeneralItemButtonToolbar"); // NOI18N

		btnEditItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png"))); // NOI18N
		btnEditItem.setToolTipText(bundle.getString("POModuleClient.btnEditItem.toolTipText")); // NOI18N
		btnEditItem.setLarger(true);
		btnEditItem.setText("Edit");
		btnEditItem.setName("btnEditItem"); // NOI18N
		btnEditItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnEditItem);

		btnCloseShortItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_close_short.png"))); // NOI18N
		btnCloseShortItem.setToolTipText(bundle.getString("POModuleClient.btnCloseShortItem.toolTipText")); // NOI18N
		// Starts disabled; enableControls and the click handlers enable it only when
		// areItemsCloseShortable passes.
		btnCloseShortItem.setEnabled(false);
		btnCloseShortItem.setLarger(true);
		btnCloseShortItem.setText("Close");
		btnCloseShortItem.setName("btnCloseShortItem"); // NOI18N
		btnCloseShortItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseShortItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnCloseShortItem);

		btnDeleteItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		btnDeleteItem.setToolTipText(bundle.getString("POModuleClient.btnDeleteItem.toolTipText")); // NOI18N
		btnDeleteItem.setLarger(true);
		btnDeleteItem.setText("Delete");
		btnDeleteItem.setName("btnDeleteItem"); // NOI18N
		btnDeleteItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnDeleteItem);

		btnFulfillItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/status/check_blue.png"))); // NOI18N
		btnFulfillItem.setToolTipText(bundle.getString("POModuleClient.btnFulfillItem.toolTipText")); // NOI18N
		btnFulfillItem.setLarger(true);
		btnFulfillItem.setText("Fulfill");
		btnFulfillItem.setName("btnFulfillItem"); // NOI18N
		btnFulfillItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnFulfillItemActionPerformed();
			}
		});
		tbrPurchaseOrder.add(btnFulfillItem);

		itemPanel.add(tbrPurchaseOrder, new java.awt.GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		summaryPanel.setName("POGeneralSummaryPanel"); // NOI18N
		summaryPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)summaryPanel.getLayout()).columnWidths = new int[] {0, 84, 0, 0, 0, 55, 0, 50};
		((java.awt.GridBagLayout)summaryPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.3, 0.0, 0.3};

		lblTaxCode.setText(bundle.getString("POModuleClient.lblTaxCode.text")); // NOI18N
		lblTaxCode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblTaxCode.setName("lblTaxCode"); // NOI18N
		summaryPanel.add(lblTaxCode, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		cboTaxCode.setPreferredSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setMinimumSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setMaximumSize(new java.awt.Dimension(150, 32767));
		cboTaxCode.setName("cboTaxCode"); // NOI18N
		// Tax is applied on every state change; focus loss applies it again only when the combo
		// differs from the PO's stored rate ID.
		cboTaxCode.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cboTaxCodeStateChanged();
			}
		});
		cboTaxCode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				cboTaxCodeFocusLost();
			}
		});
		summaryPanel.add(cboTaxCode, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		chkAmountIncludesTax.setText(bundle.getString("POModuleClient.chkAmountIncludesTax.text")); // NOI18N
		chkAmountIncludesTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		chkAmountIncludesTax.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		chkAmountIncludesTax.setName("chkAmountIncludesTax"); // NOI18N
		chkAmountIncludesTax.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkAmountIncludesTaxActionPerformed();
			}
		});
		summaryPanel.add(chkAmountIncludesTax, new java.awt.GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrencyTax.setText(bundle.getString("POModuleClient.lblCurrencyTax.text")); // NOI18N
		lblCurrencyTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyTax.setName("lblCurrencyTax"); // NOI18N
		summaryPanel.add(lblCurrencyTax, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtCurrencyTax.setEditable(false);
		txtCurrencyTax.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtCurrencyTax.setName("txtCurrencyTax"); // NOI18N
		summaryPanel.add(txtCurrencyTax, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblTaxAmount.setText(bundle.getString("POModuleClient.lblTaxAmount.text")); // NOI18N
		lblTaxAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblTaxAmount.setName("lblTaxAmount"); // NOI18N
		summaryPanel.add(lblTaxAmount, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtTaxAmount.setEditable(false);
		txtTaxAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtTaxAmount.setName("txtTaxAmount"); // NOI18N
		summaryPanel.add(txtTaxAmount, new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lgLabel.setText(bundle.getString("POModuleClient.lgLabel.text")); // NOI18N
		lgLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lgLabel.setName("lgLabel"); // NOI18N
		summaryPanel.add(lgLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lgLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.setMaximumSize(new java.awt.Dimension(150, 32767));
		lgLookupComboBox.setName("lgLookupComboBox"); // NOI18N
		lgLookupComboBox.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				lgLookupComboBoxStateChanged();
			}
		});
		summaryPanel.add(lgLookupComboBox, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrency.setText(bundle.getString("POModuleClient.lblCurrency.text")); // NOI18N
		lblCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrency.setName("lblCurrency"); // NOI18N
		summaryPanel.add(lblCurrency, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtCurrency.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtCurrency.setName("txtCurrency"); // NOI18N
		summaryPanel.add(txtCurrency, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrencyTotal.setText(bundle.getString("POModuleClient.lblCurrencyTotal.text")); // NOI18N
		lblCurrencyTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyTotal.setName("lblCurrencyTotal"); // NOI18N
		summaryPanel.add(lblCurrencyTotal, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtTotalCurrency.setEditable(false);
		txtTotalCurrency.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtTotalCurrency.setName("txtTotalCurrency"); // NOI18N
		summaryPanel.add(txtTotalCurrency, new java.awt.GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalLabel.setText(bundle.getString("POModuleClient.totalLabel.text")); // NOI18N
		totalLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		totalLabel.setName("totalLabel"); // NOI18N
		summaryPanel.add(totalLabel, new java.awt.GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalTextField.setFont(new java.awt.Font("Open Sans", java.awt.Font.BOLD, 12)); // NOI18N
		totalTextField.setEditable(false);
		totalTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		totalTextField.setName("totalTextField"); // NOI18N
		summaryPanel.add(totalTextField, new java.awt.GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		classLabel.setText(bundle.getString("POModuleClient.classLabel.text")); // NOI18N
		classLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		classLabel.setName("classLabel"); // NOI18N
		summaryPanel.add(classLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		pnlQBClassID.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlQBClassID.setMaximumSize(new java.awt.Dimension(150, 32767));
		pnlQBClassID.setMinimumSize(new java.awt.Dimension(150, 21));
		pnlQBClassID.setName("pnlQBClassID"); // NOI18N
		summaryPanel.add(pnlQBClassID, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblCurrencyRate.setText(bundle.getString("POModuleClient.lblCurrencyRate.text")); // NOI18N
		lblCurrencyRate.setToolTipText(bundle.getString("POModuleClient.lblCurrencyRate.toolTipText")); // NOI18N
		lblCurrencyRate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyRate.setName("lblCurrencyRate"); // NOI18N
		summaryPanel.add(lblCurrencyRate, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		txtCurrencyRate.setText("1");
		// Zero and negative rates can be typed; focus loss reverts them to the vendor rate, and
		// getData refuses to save them.
		txtCurrencyRate.setAllowZero(true);
		txtCurrencyRate.setAllowNegative(true);
		txtCurrencyRate.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		txtCurrencyRate.setName("txtCurrencyRate"); // NOI18N
		txtCurrencyRate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtCurrencyRateFocusLost();
			}
		});
		summaryPanel.add(txtCurrencyRate, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblCurrencyVendorMinimum.setText(bundle.getString("POModuleClient.lblCurrencyVendorMinimum.text")); // NOI18N
		lblCurrencyVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblCurrencyVendorMinimum.setName("lblCurrencyVendorMinimum"); // NOI18N
		summaryPanel.add(lblCurrencyVendorMinimum, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		txtCurrencyVendorMinimum.setEditable(false);
		txtCurrencyVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtCurrencyVendorMinimum.setName("txtCurrencyVendorMinimum"); // NOI18N
		summaryPanel.add(txtCurrencyVendorMinimum, new java.awt.GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		lblVendorMinimum.setText(bundle.getString("POModuleClient.lblVendorMinimum.text")); // NOI18N
		lblVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblVendorMinimum.setName("lblVendorMinimum"); // NOI18N
		summaryPanel.add(lblVendorMinimum, new java.awt.GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		txtVendorMinimum.setEditable(false);
		txtVendorMinimum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtVendorMinimum.setName("txtVendorMinimum"); // NOI18N
		summaryPanel.add(txtVendorMinimum, new java.awt.GridBagConstraints(7, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		itemPanel.add(summaryPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		generalContentPanel.add(itemPanel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab(bundle.getString("POModuleClient.generalPanel.tab.title"), null, generalPanel, bundle.getString("POModuleClient.generalPanel.tab.toolTipText")); // NOI18N

		poDetailsTabPanel.setName("PODetailsTabPanel"); // NOI18N
		poDetailsTabPanel.setLayout(new java.awt.BorderLayout());

		detailsContentPanel.setName("detailsContentPanel"); // NOI18N
		detailsContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)detailsContentPanel.getLayout()).rowWeights = new double[] {0.0, 1.0};

		detailsPanel.setBorder(null);
		detailsPanel.setPreferredSize(new java.awt.Dimension(550, 155));
		detailsPanel.setTitle(bundle.getString("POModuleClient.detailsPanel.title")); // NOI18N
		detailsPanel.setIcon(null);
		detailsPanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Details);
		detailsPanel.setName("detailsPanel"); // NOI18N
		detailsPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)detailsPanel.getLayout()).columnWidths = new int[] {0, 236, 0, 214};
		((java.awt.GridBagLayout)detailsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

		lblVendorName.setText(bundle.getString("POModuleClient.vendorLabel2.text")); // NOI18N
		lblVendorName.setName("vendorLabelLabel"); // NOI18N
		detailsPanel.add(lblVendorName, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lnkVendorName.setText("Vendor Name");
		lnkVendorName.setMaximumSize(new java.awt.Dimension(60, 21));
		lnkVendorName.setMinimumSize(new java.awt.Dimension(60, 21));
		lnkVendorName.setName("lnkVendorName"); // NOI18N
		lnkVendorName.setPreferredSize(new java.awt.Dimension(60, 21));
		detailsPanel.add(lnkVendorName, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		urlLink.setName("urlLink"); // NOI18N
		detailsPanel.add(urlLink, new java.awt.GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblPhone.setText("Phone:");
		lblPhone.setName("lblPhone"); // NOI18N
		detailsPanel.add(lblPhone, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		txtPhone.setMaxCharacters(256);
		txtPhone.setName("txtPhone"); // NOI18N
		detailsPanel.add(txtPhone, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		dateIssuedLabelLabel.setText(bundle.getString("POModuleClient.dateIssuedLabelLabel.text")); // NOI18N
		dateIssuedLabelLabel.setName("PODetailsDateIssuedLableLbl"); // NOI18N
		detailsPanel.add(dateIssuedLabelLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateIssuedLabel.setMinimumSize(new java.awt.Dimension(125, 21));
		dateIssuedLabel.setName("PODetailsDateIssuedLbl"); // NOI18N
		dateIssuedLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(dateIssuedLabel, new java.awt.GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblEmail.setText("Email:");
		lblEmail.setName("lblEmail"); // NOI18N
		detailsPanel.add(lblEmail, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		txtEmail.setMaxCharacters(256);
		txtEmail.setName("txtEmail"); // NOI18N
		detailsPanel.add(txtEmail, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblDateCreated.setText(bundle.getString("POModuleClient.lblDateCreated.text")); // NOI18N
		lblDateCreated.setName("PODetailsDateCreatedLableLbl"); // NOI18N
		detailsPanel.add(lblDateCreated, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		calDateCreated.setMinimumSize(new java.awt.Dimension(70, 21));
		calDateCreated.setName("POGeneralDateCdp"); // NOI18N
		calDateCreated.setPreferredSize(new java.awt.Dimension(95, 21));
		calDateCreated.setToolTipText(bundle.getString("POModuleClient.calDateCreated.toolTipText")); // NOI18N
		calDateCreated.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calDateActionPerformed();
			}
		});
		detailsPanel.add(calDateCreated, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateCompletedLabelLabel.setText(bundle.getString("POModuleClient.dateCompletedLabelLabel.text")); // NOI18N
		dateCompletedLabelLabel.setName("PODetailsDateCompletedLabelLbl"); // NOI18N
		detailsPanel.add(dateCompletedLabelLabel, new java.awt.GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateCompletedLabel.setMinimumSize(new java.awt.Dimension(125, 21));
		dateCompletedLabel.setName("PODetailsDateCompletedlLbl"); // NOI18N
		dateCompletedLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(dateCompletedLabel, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		dateConfirmedLabelLabel.setText(bundle.getString("POModuleClient.dateConfirmedLabelLabel.text")); // NOI18N
		dateConfirmedLabelLabel.setName("PODetailsDateConfirmedLbl"); // NOI18N
		detailsPanel.add(dateConfirmedLabelLabel, new java.awt.GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		confirmedCalendarPicker.setMinimumSize(new java.awt.Dimension(120, 21));
		confirmedCalendarPicker.setName("PODetailsDateConfirmedCdp"); // NOI18N
		confirmedCalendarPicker.setPreferredSize(new java.awt.Dimension(120, 21));
		confirmedCalendarPicker.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				confirmedCalendarPickerActionPerformed();
			}
		});
		detailsPanel.add(confirmedCalendarPicker, new java.awt.GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		shippingTermsLabelLabel.setText(bundle.getString("POModuleClient.shippingTermsLabelLabel.text")); // NOI18N
		shippingTermsLabelLabel.setName("PODetailsShippingTermsLbl"); // NOI18N
		detailsPanel.add(shippingTermsLabelLabel, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		shipTermsFBComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		shipTermsFBComboBox.setName("PODetailsShippingTermsCbo"); // NOI18N
		shipTermsFBComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(shipTermsFBComboBox, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		paymentTermsLabelLabel.setText(bundle.getString("POModuleClient.paymentTermsLabelLabel.text")); // NOI18N
		paymentTermsLabelLabel.setName("PODetailsPaymentTermsLbl"); // NOI18N
		detailsPanel.add(paymentTermsLabelLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		paymentTermsLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		paymentTermsLookupComboBox.setName("PODetailsPaymentTermsCbo"); // NOI18N
		paymentTermsLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(paymentTermsLookupComboBox, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 10), 0, 0));

		lblType.setText(bundle.getString("POModuleClient.lblType.text")); // NOI18N
		lblType.setName("POGeneralTypeLbl"); // NOI18N
		lblType.setFocusable(false);
		detailsPanel.add(lblType, new java.awt.GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtType.setText(bundle.getString("POModuleClient.txtType.text")); // NOI18N
		txtType.setBorder(null);
		txtType.setMinimumSize(new java.awt.Dimension(75, 14));
		txtType.setName("POGeneralTypeTxt"); // NOI18N
		txtType.setPreferredSize(new java.awt.Dimension(75, 14));
		txtType.setFocusable(false);
		detailsPanel.add(txtType, new java.awt.GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		revisionLabelLabel.setText(bundle.getString("POModuleClient.revisionLabelLabel.text")); // NOI18N
		revisionLabelLabel.setName("PODetailsRevisionLableLbl"); // NOI18N
		detailsPanel.add(revisionLabelLabel, new java.awt.GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		revisionLabel.setMinimumSize(new java.awt.Dimension(150, 21));
		revisionLabel.setName("PODetailsRevisionLbl"); // NOI18N
		revisionLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(revisionLabel, new java.awt.GridBagConstraints(3, 7, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lastUserLabelLabel.setText(bundle.getString("POModuleClient.lastUserLabelLabel.text")); // NOI18N
		lastUserLabelLabel.setName("PODetailsLastUserLableLbl"); // NOI18N
		detailsPanel.add(lastUserLabelLabel, new java.awt.GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		usernameLabel.setMinimumSize(new java.awt.Dimension(150, 21));
		usernameLabel.setName("PODetailsLastUserLbl"); // NOI18N
		usernameLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		detailsPanel.add(usernameLabel, new java.awt.GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalWeightLabelLabel.setText(bundle.getString("POModuleClient.totalWeightLabelLabel.text")); // NOI18N
		totalWeightLabelLabel.setPreferredSize(new java.awt.Dimension(65, 21));
		totalWeightLabelLabel.setName("totalWeightLabelLabel"); // NOI18N
		detailsPanel.add(totalWeightLabelLabel, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblTotalWeight.setText(bundle.getString("POModuleClient.lblTotalWeight.text")); // NOI18N
		lblTotalWeight.setName("weightLabel"); // NOI18N
		lblTotalWeight.setPreferredSize(new java.awt.Dimension(57, 21));
		lblTotalWeight.setToolTipText("Calculated weight of all parts on the order.");
		detailsPanel.add(lblTotalWeight, new java.awt.GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblTotalSizeTitle.setText("Total Cubic Size:");
		lblTotalSizeTitle.setPreferredSize(new java.awt.Dimension(122, 21));
		lblTotalSizeTitle.setName("lblTotalSizeTitle"); // NOI18N
		detailsPanel.add(lblTotalSizeTitle, new java.awt.GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblTotalSize.setName("ShipGeneralTotalWeightlbl"); // NOI18N
		lblTotalSize.setToolTipText("Calculated cubic size of all parts on the order.");
		detailsPanel.add(lblTotalSize, new java.awt.GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblDimensionalWeightTitle.setText("Dimensional Weight:");
		lblDimensionalWeightTitle.setPreferredSize(new java.awt.Dimension(122, 21));
		lblDimensionalWeightTitle.setName("lblDimensionalWeightTitle"); // NOI18N
		detailsPanel.add(lblDimensionalWeightTitle, new java.awt.GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblDimensionalWeight.setName("ShipGeneralTotalWeightlbl"); // NOI18N
		lblDimensionalWeight.setToolTipText("Calculated dimensional weight of all parts on the order.");
		detailsPanel.add(lblDimensionalWeight, new java.awt.GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		vSpacer1.setName("vSpacer1"); // NOI18N
		detailsPanel.add(vSpacer1, new java.awt.GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		detailsContentPanel.add(detailsPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 0, 2), 0, 0));

		notePanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Note", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		notePanel.setTitle(bundle.getString("POModuleClient.notePanel.title")); // NOI18N
		notePanel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/others/notebook.png"))); // NOI18N
		notePanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Notes);
		notePanel.setPreferredSize(new java.awt.Dimension(500, 40));
		notePanel.setMinimumSize(new java.awt.Dimension(500, 40));
		notePanel.setMaximumSize(new java.awt.Dimension(500, 40));
		notePanel.setName("notePanel"); // NOI18N
		notePanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)notePanel.getLayout()).columnWidths = new int[] {0, 0};
		((java.awt.GridBagLayout)notePanel.getLayout()).rowHeights = new int[] {0, 0};
		((java.awt.GridBagLayout)notePanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((java.awt.GridBagLayout)notePanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		noteScrollPane.setName("PODetailsNoteScrollPanel"); // NOI18N

		noteTextArea.setName("PODetailsNoteTxa"); // NOI18N
		noteScrollPane.setViewportView(noteTextArea);

		notePanel.add(noteScrollPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		detailsContentPanel.add(notePanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.9, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 2, 0, 2), 0, 0));

		poDetailsTabPanel.add(detailsContentPanel, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab(bundle.getString("POModuleClient.poDetailsTabPanel.tab.title"), null, poDetailsTabPanel, bundle.getString("POModuleClient.poDetailsTabPanel.tab.toolTipText")); // NOI18N

		memoTabPanel.setName("POMemoTabPanel"); // NOI18N
		memoTabPanel.setLayout(new java.awt.GridBagLayout());

		memoPanel.setName("POMemoPanel"); // NOI18N
		memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
		memoTabPanel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab(bundle.getString("POModuleClient.memo1Panel.tab.title"), memoTabPanel); // NOI18N

		customPanel.setName("POCustomPanel"); // NOI18N
		customPanel.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setName("POCustomFieldsPanel"); // NOI18N
		customPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab(bundle.getString("POModuleClient.customPanel.tab.title"), customPanel); // NOI18N

		pnlDropbox.setName("pnlDropbox"); // NOI18N
		// Added last; initModule removes this tab when the dropbox integration isn't available,
		// leaving earlier tab indexes unchanged.
		mainTabbedPane.addTab("Dropbox", new javax.swing.ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox); // NOI18N

		poDetailsPanel.add(mainTabbedPane, java.awt.BorderLayout.CENTER);

		contentPanel.add(poDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splPOSearch.setRightComponent(rightPanel);

		add(splPOSearch, java.awt.BorderLayout.CENTER);

		// Not added to this panel; getToolBar hands it out for placement.
		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar"); // NOI18N

		btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
		btnNew.setText(bundle.getString("POModuleClient.btnNew.text")); // NOI18N
		btnNew.setToolTipText(bundle.getString("POModuleClient.btnNew.toolTipText")); // NOI18N
		btnNew.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnNew.setIconTextGap(0);
		btnNew.setMargin(new Insets(0, 2, 0, 2));
		btnNew.setName("POToolbarNewbtn"); // NOI18N
		btnNew.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed();
			}
		});
		mainToolBar.add(btnNew);

		btnIssue.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png"))); // NOI18N
		btnIssue.setText(bundle.getString("POModuleClient.btnIssue.text")); // NOI18N
		btnIssue.setToolTipText(bundle.getString("POModuleClient.btnIssue.toolTipText")); // NOI18N
		btnIssue.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnIssue.setIconTextGap(0);
		btnIssue.setMargin(new Insets(0, 2, 0, 2));
		btnIssue.setName("POToolbarIssuebtn"); // NOI18N
		btnIssue.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnIssue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				issueButtonActionPerformed();
			}
		});
		mainToolBar.add(btnIssue);

		btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
		btnSave.setText(bundle.getString("POModuleClient.btnSave.text")); // NOI18N
		btnSave.setToolTipText(bundle.getString("POModuleClient.btnSave.toolTipText")); // NOI18N
		btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnSave.setIconTextGap(0);
		btnSave.setMargin(new Insets(0, 2, 0, 2));
		btnSave.setName("POToolbarSavebtn"); // NOI18N
		btnSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});
		mainToolBar.add(btnSave);

		btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		btnDelete.setText(bundle.getString("POModuleClient.btnDelete.text")); // NOI18N
		btnDelete.setToolTipText(bundle.getString("POModuleClient.btnDelete.toolTipText")); // NOI18N
		btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnDelete.setIconTextGap(0);
		btnDelete.setMargin(new Insets(0, 2, 0, 2));
		btnDelete.setName("POToolbarDeletebtn"); // NOI18N
		btnDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed();
			}
		});
		mainToolBar.add(btnDelete);

		separator.setOrientation(javax.swing.SwingConstants.VERTICAL);
		separator.setMaximumSize(new java.awt.Dimension(10, 50));
		separator.setName("jSeparator3"); // NOI18N
		mainToolBar.add(separator);

		btnReceive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/receiving24.png"))); // NOI18N
		btnReceive.setText(bundle.getString("POModuleClient.btnReceive.text")); // NOI18N
		btnReceive.setToolTipText(bundle.getString("POModuleClient.btnReceive.toolTipText")); // NOI18N
		btnReceive.setFocusable(false);
		btnReceive.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnReceive.setIconTextGap(0);
		btnReceive.setMargin(new Insets(0, 2, 0, 2));
		btnReceive.setName("ReceivingToolbarReceivebtn"); // NOI18N
		btnReceive.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnReceive.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnReceiveActionPerformed();
			}
		});
		mainToolBar.add(btnReceive);

		// Pick and SO are shown or hidden by enableControls rather than enabled or disabled.
		btnPick.setText("To Pick");
		btnPick.setToolTipText("View this order in Picking");
		btnPick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/picking24.png"))); // NOI18N
		btnPick.setName("btnPick"); // NOI18N
		btnPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPickActionPerformed();
			}
		});
		mainToolBar.add(btnPick);

		btnAutoPO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/add_multiple.png"))); // NOI18N
		btnAutoPO.setText(bundle.getString("POModuleClient.btnAutoPO.text")); // NOI18N
		btnAutoPO.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnAutoPO.setIconTextGap(0);
		btnAutoPO.setMargin(new Insets(0, 2, 0, 2));
		btnAutoPO.setName("POToolbarAutoPOBtn"); // NOI18N
		btnAutoPO.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnAutoPO.setToolTipText(bundle.getString("POModuleClient.btnAutoPO.toolTipText")); // NOI18N
		btnAutoPO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoPOButtonActionPerformed();
			}
		});
		mainToolBar.add(btnAutoPO);

		btnSO.setText("To SO");
		btnSO.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/salesorder24.png"))); // NOI18N
		btnSO.setToolTipText(bundle.getString("POModuleClient.btnSO.toolTipText")); // NOI18N
		btnSO.setName("btnSO"); // NOI18N
		btnSO.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSOActionPerformed();
			}
		});
		mainToolBar.add(btnSO);

		btnCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png"))); // NOI18N
		btnCopy.setText(bundle.getString("POModuleClient.btnCopy.text")); // NOI18N
		btnCopy.setToolTipText(bundle.getString("POModuleClient.btnCopy.toolTipText")); // NOI18N
		btnCopy.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnCopy.setIconTextGap(0);
		btnCopy.setMargin(new Insets(0, 2, 0, 2));
		btnCopy.setName("POToolbarDuplicatebtn"); // NOI18N
		btnCopy.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyButtonActionPerformed();
			}
		});
		mainToolBar.add(btnCopy);

		lineItemsPopupMenu.setName("lineItemsPopupMenu"); // NOI18N

		// The popup items run the same handlers as the hotkeys and side buttons.
		insertItemMenuItem.setText(bundle.getString("POModuleClient.insertItemMenuItem.text")); // NOI18N
		insertItemMenuItem.setName("insertItemMenuItem"); // NOI18N
		insertItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(insertItemMenuItem);

		addItemMenuItem.setText(bundle.getString("POModuleClient.addItemMenuItem.text")); // NOI18N
		addItemMenuItem.setName("addItemMenuItem"); // NOI18N
		addItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemMenuItem);

		editItemMenuItem.setText(bundle.getString("POModuleClient.editItemMenuItem.text")); // NOI18N
		editItemMenuItem.setName("editItemMenuItem"); // NOI18N
		editItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(editItemMenuItem);

		// No listener is attached here; initModule gives this item showCostRulesAction through
		// setAction.
		mniVendorCostRules.setText(bundle.getString("POModuleClient.mniVendorCostRules.text")); // NOI18N
		mniVendorCostRules.setName("mniVendorCostRules"); // NOI18N
		lineItemsPopupMenu.add(mniVendorCostRules);

		fulfillItemMenuItem.setText(bundle.getString("POModuleClient.fulfillItemMenuItem.text")); // NOI18N
		fulfillItemMenuItem.setName("fulfillItemMenuItem"); // NOI18N
		fulfillItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fulfillItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(fulfillItemMenuItem);

		mniCloseShort.setText(bundle.getString("POModuleClient.mniCloseShort.text")); // NOI18N
		mniCloseShort.setName("mniCloseShort"); // NOI18N
		mniCloseShort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseShortActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniCloseShort);

		deleteItemMenuItem.setText(bundle.getString("POModuleClient.deleteItemMenuItem.text")); // NOI18N
		deleteItemMenuItem.setName("deleteItemMenuItem"); // NOI18N
		deleteItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(deleteItemMenuItem);

		moveUpMenuItem.setText(bundle.getString("POModuleClient.moveUpMenuItem.text")); // NOI18N
		moveUpMenuItem.setName("moveUpMenuItem"); // NOI18N
		moveUpMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveUpMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveUpMenuItem);

		moveDownMenuItem.setText(bundle.getString("POModuleClient.moveDownMenuItem.text")); // NOI18N
		moveDownMenuItem.setName("moveDownMenuItem"); // NOI18N
		moveDownMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveDownMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveDownMenuItem);
	}
}
