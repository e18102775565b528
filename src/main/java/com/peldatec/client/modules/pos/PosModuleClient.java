/*
 * Runs the checkout screen: a Swing panel that builds a point-of-sale sales order (held in so),
 * takes payment and fulfills it in one pass. Products enter through addProductToSO, which merges
 * into or creates SOItem lines and checks stock through LogicSalesClient. It then calls quickPick,
 * so the pick wizard's choices are kept per line in itemMap, and populateItemsTable rebuilds the
 * table rows from so and mirrors them to the static secondaryDisplay.
 * checkoutButtonActionPerformed saves the order (issuing an estimate), asks for payment, merges
 * itemMap into the server pick and runs the fulfill wizard; on success it starts a new order, and
 * on cancel it voids the pick and reloads. Server work goes through EVEManager createRequest and
 * sendAndWait pairs, and the loading flag mutes change handlers while setData copies the order
 * into the controls. initModule must run before the other methods, because it creates every
 * component they touch.
 */
package com.peldatec.client.modules.pos;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pos.data.Pos;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBPOSPricingCell;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.ui.Decorators;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyUtil;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTable;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.CustomField;
import com.peldatec.eve.modules.SOModule;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.AddDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import java.util.concurrent.TimeUnit;
import javax.swing.JTextField;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.peldatec.client.modules.so.wizards.fulfill.FulfillSalesOrderWizard;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.util.Money;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.TableConst;
import com.jdc.components.wizard.WizardDialog;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.table.TableCellEditor;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.exceptions.so.SOItemException;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.sdk.constants.SOTypeConst;
import java.awt.Rectangle;
import com.peldatec.client.modules.pos.dialogs.OptionsDialog;
import com.peldatec.client.modules.pos.dialogs.PosSearchDialog;
import com.dortevia.gui.combobox.FBPosComboBox;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.peldatec.eve.event.MesgConst;
import java.beans.PropertyChangeEvent;
import javax.swing.JToolBar;
import javax.swing.text.DefaultCaret;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Lifecycle order is initModule, which builds the controls and listeners and leaves them disabled;
 * then activateModule, whose first call creates a new order; then closeModule, which clears the
 * order and resets moduleOpened so the next activation starts a new one.
 */
public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
    private JButton newButton;
    private FBTextField soNumberTextField;
    private PPStringCustomerID pnlCustomer;
    private PPStringPosProductNum pnlQAProduct;
    private FBTextFieldQuantity quantityFormattedTextField;
    private JPanel buttonPanel;
    private JButton addButton;
    private JButton deleteItemButton;
    private JButton addMiscItemButton;
    private JPanel vSpacer4;
    private JButton addTaxButton;
    private JButton addDiscountItemButton;
    private JButton addSubtotalButton;
    private FBTable soItemsTable;
    private JPanel summaryPanel;
    private FBComboBox<UserFPORowData> userNamesLookupComboBox;
    private JButton moveUpButton;
    private JButton quantityUpButton;
    private JLabel taxRateLabelLabel;
    private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
    private JButton checkoutButton;
    private JCheckBox chkAmountIncludesTax;
    private JButton moveDownButton;
    private JButton quantityDownButton;
    private FBLinkLabel customerNameHyperLinkLabel;
    private AddressPanel pnlBillToAddress;
    private FBDateComboBox dateCalendarPicker;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    /**
     * Protected, unlike the other controls; lgLookupComboBoxStateChanged copies its selection into
     * the order's location group, and saveSO refuses to save while it has no positive ID.
     */
    protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private PPStringQBClassID pnlClassID;
    private MemoPanel memoPanel;
    private JMenuItem deleteItemMenuItem;
    private JMenuItem taxableMenuItem;
    private JMenuItem mniSubstitute;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;
    private JCheckBoxMenuItem mniShowKitItems;
    private JMenuItem showImageMenuItem;
    /**
     * Same path that getModuleIconClassPath returns as a literal.
     */
    public static final String moduleIconName = "/module/Pos48.png";
    /**
     * 0 and 1 mirror the values of POS_SELL_AVAILABLE_PICK that isPartShort reads: 0 selects the
     * available-to-pick quantity and any other value the available-to-sale quantity. isPartShort
     * compares against the literal 0, not these constants.
     */
    public static final int OPTION_AVAILABLE_PICK = 0;
    public static final int OPTION_AVAILABLE_SALE = 1;
    /**
     * Same text as the JVM system property that saveSO reads with Boolean.getBoolean to decide
     * whether to ask for a class once per order.
     */
    public static final String KEY_PROMPT_ALWAYS_SO = "Acct Always prompt SO";
    /**
     * initModule sets this text on the tax label only when PropertyUtil.isAu() is true.
     */
    private static final String TAX_LABEL_AU = "Tax Code:";
    /**
     * Indexes of the General and Custom tabs, which initComponents adds first and fourth; the code
     * itself passes the literals 0 and 3 to setSelectedIndex.
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_CUSTOM = 3;
    private int menuItemPreferredLocation = 100;
    /**
     * Set by loadData when any line has a status other than ENTERED or AWAITING_BUILD;
     * enableControls then locks the salesperson and payment-terms combos. createNewSalesOrder
     * resets it to false.
     */
    private boolean thereIsAnInProgressItem;
    private InventoryStatsPanel inventoryStatsPanel;
    /**
     * Rows are rebuilt wholesale from so by populateItemsTable, so a row object is only valid
     * until the next repopulate.
     */
    private FBTableModel<PosItemRowData> mdlSoItems;
    /**
     * Created on first use by getSOItemDialog and then reused for every item edit.
     */
    private SOItemDialog soItemDialog;
    /**
     * Class used for new orders. Starts at 1, is read from the "lastQBClassID" client property
     * when class tracking is on, and is rewritten by saveData after each save whose selected class
     * is active.
     */
    private int lastQBClassID = 1;
    /**
     * The order being edited. It is null before initModule finishes and after clearData or
     * closeModule, and most handlers dereference it without a check, so they need an order to be
     * loaded.
     */
    protected SO so;
    /**
     * Formats the tax-rate fraction as a percentage with one to three decimals; for example 0.0725
     * shows as 7.25% and 0.07 as 7.0%.
     */
    private DecimalFormat percentFormat;
    /**
     * Read once in initModule from TAX_RATE_TRACKING_SALES_TAX. When false, getTaxRate returns 0,
     * getData stores tax rate ID 0, and the tax controls are hidden.
     */
    private boolean trackingSalesTax;
    /**
     * Refreshed by every enableControls call from CLASS_ACCOUNT_TRACKING_CLASSES. initModule calls
     * enableControls(false) before it reads this flag, so the flag is already set when the stored
     * default class is loaded.
     */
    private boolean trackingClass;
    /**
     * Limits the optional class prompt in saveSO to one per order. createNewSalesOrder resets it;
     * loadData and the prompt itself set it.
     */
    private boolean askedForThisSO;
    /**
     * Register ID and name come from the "lastRegister" client property and the server;
     * setCurrentRegister keeps them in step before each new order and each getData.
     */
    private int currentRegister;
    private String currentRegisterName;
    /**
     * False until the first activateModule creates an order; closeModule sets it back to false.
     */
    private boolean moduleOpened;
    /**
     * Pick items chosen in the pick wizard, per order line. It is null until
     * newButtonActionPerformed or createNewSalesOrder replaces it, so pickItem must not run before
     * an order exists. findKey matches entries by product number and line number, and checkout
     * rebuilds the map against the reloaded order.
     */
    private HashMap<SOItem, ArrayList<PickItem>> itemMap;
    /**
     * Snapshot of the edited line taken in editingStopping, so editingStopped can tell whether
     * quantity, UOM or type really changed before picking again.
     */
    private Quantity preChangeQty;
    private UOM preChangeUOM;
    private int preChangeTypeID;
    /**
     * Static, so every instance of this class shares one window; each initModule call replaces it
     * with a new one.
     */
    private static SecondaryDisplay secondaryDisplay;
    /**
     * True after New and false after an existing order is opened through Open. checkForSave uses
     * it to choose between counting items and checking the modified flag.
     */
    private boolean newButtonPressed;
    private int currentUserID;
    private LogicSalesClient logicSalesClient;
    private LogicAvalara logicAvalara;
    /**
     * Written by isLineItemDeleteable and shown by removeItemFromSO when a line cannot be deleted.
     */
    private String errorMessage;
    /**
     * True while setData copies the order into the controls, and while createNewSalesOrder clears
     * the product panel. Handlers for date, class and tax rate return early while it is set, so
     * programmatic updates do not count as edits.
     */
    private boolean loading;
    /**
     * The keys passed to addKeyboardHotKey in addHotkeys are the same literal strings as these
     * constants.
     */
    private static final String ACTION_TOGGLE_TAX_KEY = "toggleTaxable";
    private static final String ACTION_ADD_TAX_KEY = "addTax";
    private static final String ACTION_INCREMENT_QUANTITY_KEY = "incrementQuantity";
    private static final String ACTION_DECREMENT_QUANTITY_KEY = "decrementQuantity";
    private static final String ACTION_ADD_ASSOC_PRICE_KEY = "addAssocPrice";
    // Hotkeys use Ctrl+Shift (modifier mask 3)
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, 3, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 3, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 3, false);
    private final KeyStroke toggleTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_T, 3, false);
    /**
     * Bound on the table only outside AU, where initModule also removes the Tax button.
     */
    private final KeyStroke addTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, 3, false);
    /**
     * The main-keyboard '=' and the numpad '+' both raise the quantity; the matching '-' keys
     * lower it.
     */
    private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, 3, false);
    private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 3, false);
    private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 3, false);
    private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 3, false);
    /**
     * Ctrl+Shift+P adds an associated-price line; no button or menu item offers this.
     */
    private final KeyStroke addAssocPriceHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_P, 3, false);
    /**
     * Swing key bindings skip an Action that is disabled, so disabling it while it runs keeps a
     * repeated key press from starting a second run while a modal dialog from the call is pumping
     * events.
     */
    private final Action addAssocPriceAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addAssocPrice();
            setEnabled(true);
        }
    };
    /**
     * Same disable-while-running pattern as addAssocPriceAction, wrapped around a one-step
     * quantity increase on the selected line.
     */
    private final Action incrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            quantityUpButtonActionPerformed();
            setEnabled(true);
        }
    };
    /**
     * Same pattern, wrapped around a one-step quantity decrease; changeQuantity ignores a decrease
     * that would leave a quantity of zero or less.
     */
    private final Action decrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            quantityDownButtonActionPerformed();
            setEnabled(true);
        }
    };
    /**
     * Same pattern for toggling the taxable flag; taxableMenuItemActionPerformed returns early
     * when the menu item is disabled, so the hotkey follows the menu item's enabled state.
     */
    private final Action toggleTaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            taxableMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    /**
     * Same pattern for adding a separate tax line.
     */
    private final Action addTaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addTaxLineItem();
            setEnabled(true);
        }
    };

    /**
     * The sales logic helper is created here, not in initModule, so getLogicSalesClient works
     * before the module is initialised.
     */
    public PosModuleClient() {
        setMenuGroup(MenuGroupNameConst.SALES);
        logicSalesClient = new LogicSalesClient();
    }

    /**
     * Replaces the order reference only; the controls and table are not refreshed.
     */
    public void setSo(SO so) {
        this.so = so;
    }

    public SO getSo() {
        return so;
    }

    @Override
    public LogicSalesClient getLogicSalesClient() {
        return logicSalesClient;
    }

    /**
     * Creates the tax-integration helper on first call only; isAvalaraConnected calls this before
     * every check.
     */
    private void checkAvalaraConfig() {
        if (logicAvalara == null) {
            logicAvalara = new LogicAvalara(getEveManager());
        }
    }

    /**
     * Saves the current order before building the parameters so a report sees stored data; saveSO
     * returns at once when nothing was modified. The order number is added even when the save
     * fails, and the map is empty when no order is loaded.
     */
    @Override
    public Map<String, Object> getReportInfo() {
        Map<String, Object> params = new HashMap<>();
        if (so != null) {
            saveSO(false, false);
            params.put("soNum", so.getSoFpo().getNum());
        }
        return params;
    }

    /**
     * Returns false without doing anything when the server connection is down or the superclass
     * refuses activation.
     */
    @Override
    public boolean activateModule() {
        if (getEveManager().isConnected() && super.activateModule()) {
            // A class ID of zero or less is replaced with class 1, the same fallback that setData
            // and updateItemsToClass use.
            if (pnlClassID.getSelectedID() <= 0) {
                pnlClassID.setSelectedID(1);
            }
            // While the order is not yet fulfilled, the combo is pointed back at the order's own
            // tax rate.
            if (trackingSalesTax && so != null && so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
                taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
            }
            String curRegString = ClientProperties.getProperty("lastRegister");
            if (curRegString != null) {
                // The stored value must be an integer string, since parseInt throws otherwise.
                currentRegister = Integer.parseInt(curRegString);
                currentRegisterName = ClientProperties.getProperty("lastRegisterName");
            }
            // The first activation starts a new order; so is still null here, so
            // newButtonActionPerformed goes straight to createNewSalesOrder.
            if (!moduleOpened) {
                moduleOpened = true;
                newButtonActionPerformed();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers combo-box cell editors globally with JIDE's CellEditorManager, keyed by the marker
     * classes in Pos, so any table column declaring those classes edits UOM, item type, class or
     * tax code through a filtered drop-down (200 pixels wide, or 150 for the type list).
     */
    public void registerSources() {
        CellEditorManager.registerEditor(Pos.UOM.class, new FBComboCell((FBFilter) new FBFilterUOM(), UOMRowData.getSettings(), "POSUOMCellEditedField", 200, true));
        CellEditorManager.registerEditor(Pos.SOItemTypeConst.class, new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(), "POSItemTypeCellEditedField", 150, true));
        CellEditorManager.registerEditor(Pos.QBClassRecord.class, new FBComboCell(new FBFilterQBClass(), QBClassRowData.getSettings(), "POSQBClassCellEditedField", 200, true));
        CellEditorManager.registerEditor(Pos.TaxRateSearchRowData.class, new FBComboCell(new FBFilterTaxRate(false), TaxRateSearchRowData.getSettings(), "POSTaxCodeCellEditedField", 200, true));
    }

    @Override
    protected void initModule() {
        // Order matters here: initComponents creates every field used below, and secondaryDisplay
        // must exist before setSecondaryIcon, checkSecondaryDisplay or any populateItemsTable
        // call.
        super.initModule();
        so = null;
        initComponents();
        checkAvalaraConfig();
        secondaryDisplay = new SecondaryDisplay();
        currentUserID = getEveManager().getUserCredentials().getUserID();
        // The renderer and the editor for pricing cells are two separate FBPOSPricingCell
        // instances registered with JIDE.
        CellRendererManager.registerRenderer(FBPOSPricingCell.class, new FBPOSPricingCell(baseFrame, this, getEveManager(), pnlQAProduct));
        CellEditorManager.registerEditor(FBPOSPricingCell.class, new FBPOSPricingCell(baseFrame, this, getEveManager(), pnlQAProduct));
        customerNameHyperLinkLabel.setLink(null);
        inventoryStatsPanel = new InventoryStatsPanel();
        inventoryStatsPanel.init(getEveManager());
        // Read once per initModule; enableControls and getTaxRate rely on this cached value.
        trackingSalesTax = SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();
        taxRateLookupComboBox.setFilter(new FBFilterTaxRate(PropertyUtil.isAu(), false), TaxRateSearchRowData.getSettings());
        paymentTermsLookupComboBox.setFilter((FBFilter) new TermsFilter(), TermsRowData.getSettings());
        userNamesLookupComboBox.setFilter((FBFilter) new FBFilterUser(), UserFPORowData.getSettings());
        lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        pnlClassID.init();
        makeComboBoxBigger(paymentTermsLookupComboBox);
        makeComboBoxBigger(userNamesLookupComboBox);
        makeComboBoxBigger(pnlClassID.getComboBox());
        makeComboBoxBigger(lgLookupComboBox);
        // Tab-key firing of change listeners is switched off on the product combo before the
        // listener below is attached, because every change event adds the chosen product to the
        // order straight away.
        pnlQAProduct.init(true, false, true);
        pnlQAProduct.setButtonVisible(false);
        pnlQAProduct.getComboBox().setTabFireChangeListeners(false);
        // Choosing a product in the combo adds it through the same path as the Add button, then
        // returns focus to the product field for the next entry.
        pnlQAProduct.getComboBox().addChangeListener((e) -> {
            addButtonActionPerformed();
            pnlQAProduct.requestFocusInWindow();
        });
        pnlCustomer.init("", "", false, UtilCurrency.isMultiCurrency());
        pnlCustomer.setButtonVisible(true);
        // Selecting a customer reloads the customer only when the ID is positive and differs from
        // the order's, so choosing the same customer again does not repeat the alerts in
        // addCustomerToSO. It dereferences so, so an order must exist.
        pnlCustomer.getComboBox().addChangeListener((e) -> {
            if (pnlCustomer.getSelectedCustomerID() <= 0) {
                return;
            }
            if (so.getSoFpo().getCustomerId() != pnlCustomer.getSelectedCustomerID()) {
                addCustomerToSO(pnlCustomer.getSelectedCustomerID());
            }
            pnlQAProduct.requestFocusInWindow();
        });
        percentFormat = new DecimalFormat("0.0##%");
        // Binds the table to PosItemRowData columns under the settings key "posItemTable".
        mdlSoItems = new FBTableModel("posItemTable", soItemsTable, PosItemRowData.getSettings());
        soItemsTable.setRowHeight(32);
        // The pair of callbacks brackets a cell edit: editingStopping runs before the new value is
        // written and records the old quantity, UOM and type, and editingStopped runs after the
        // write and compares. Both read the selected row, so the edited cell is taken to be on
        // that row.
        soItemsTable.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public boolean editingStopping(ChangeEvent changeEvent) {
                SOItem currentSOItem = mdlSoItems.getSelectedRowData().getSoItem();
                preChangeQty = currentSOItem.getQuantity();
                preChangeUOM = currentSOItem.getUom();
                preChangeTypeID = currentSOItem.getSalesOrderItemFPO().getTypeId();
                return super.editingStopping(changeEvent);
            }

            @Override
            public void editingStopped(ChangeEvent changeEvent) {
                super.editingStopped(changeEvent);
                getController().setModified(true);
                // JIDE delivers a CellChangeEvent here; the column is converted from view to model
                // order so that moved columns still match the PosItemRowData column indexes.
                int column = ((CellChangeEvent) (Object) changeEvent).getColumn();
                column = soItemsTable.convertColumnIndexToModel(column);
                SOItem soItem = mdlSoItems.getSelectedRowData().getSoItem();
                // Only quantity, UOM and type edits that really changed a value run the pick
                // wizard again; other edits just refresh the table, totals and tax.
                if (column == PosItemRowData.columnQty.getColIndex() || column == PosItemRowData.columnUom.getColIndex() || column == PosItemRowData.columnType.getColIndex()) {
                    if (!preChangeQty.equals(soItem.getQuantity()) || preChangeUOM.getUomId() != soItem.getSalesOrderItemFPO().getUomId() || preChangeTypeID != soItem.getSalesOrderItemFPO().getTypeId()) {
                        quickPick(soItem);
                    }
                }
                // Repopulates with the edited line selected, then recomputes totals and tax data
                // from the updated order.
                populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());
                refreshTotals();
                updateTaxData();
            }
        });
        registerComponents();
        // The quantity field starts at one and is reset to one after each added product.
        quantityFormattedTextField.setQuantity(Quantity.ONE);
        quantityFormattedTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter moves focus on to the product field instead of
                // submitting anything.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    pnlQAProduct.requestFocusInWindow();
                }
            }
        });
        // Hidden until a kit header or kit child is selected; enableSOTableButtons and
        // maybeShowPopup show it then.
        mniShowKitItems.setVisible(false);
        // In AU the taxable menu item is hidden and the Tax button and its spacer are removed from
        // the button column.
        if (PropertyUtil.isAu()) {
            taxableMenuItem.setVisible(false);
            this.buttonPanel.remove(this.addTaxButton);
            this.buttonPanel.remove(this.vSpacer4);
        }
        // Only AU keeps the "Amounts Include Tax" checkbox and renames the tax label; elsewhere
        // the checkbox is removed from the summary panel.
        if (PropertyUtil.isAu()) {
            taxRateLabelLabel.setText(TAX_LABEL_AU);
        } else {
            summaryPanel.remove(chkAmountIncludesTax);
        }
        // Everything starts disabled; createNewSalesOrder or loadData enables the controls once an
        // order exists.
        setEditMode(MODE_DISABLED);
        enableControls(false);
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.SO.getTableName());
        // trackingClass was set by the enableControls call just above, so this reads the current
        // system setting.
        if (trackingClass) {
            String defaultClassStr = ClientProperties.getProperty("lastQBClassID");
            if (defaultClassStr != null && defaultClassStr.length() > 0) {
                lastQBClassID = Integer.parseInt(defaultClassStr);
            }
        }
        // The bill-to panel loads addresses through the customer-addresses server method, keyed by
        // "customer ID".
        pnlBillToAddress.init(MethodConst.CUSTOMER_ADDRESSES.getModuleName(), MethodConst.CUSTOMER_ADDRESSES.getMethodName(), "customer ID", getEveManager(), baseFrame, getController());
        // Registers the table under the module name; loadComponents below restores the stored
        // settings and closeModule saves them with saveComponents.
        GUIProperties.registerComponent(mdlSoItems, getModuleName());
        // Line-related menu items start disabled; enableSOTableButtons enables them once a row is
        // selected.
        moveDownMenuItem.setEnabled(false);
        moveUpMenuItem.setEnabled(false);
        deleteItemMenuItem.setEnabled(false);
        taxableMenuItem.setEnabled(false);
        showImageMenuItem.setEnabled(false);
        mniSubstitute.setEnabled(false);
        Decorators.addIncDec(soNumberTextField);
        // Ctrl+N starts a new order and Ctrl+Q checks out; the item buttons below use Ctrl+Shift
        // with the same keys as the table hotkeys in addHotkeys.
        ButtonAction.registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        ButtonAction.registerCtrlKeyEvent(checkoutButton, KeyEvent.VK_Q);
        ButtonAction.registerCtrlShiftKeyEvent(addButton, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(deleteItemButton, KeyEvent.VK_X);
        ButtonAction.registerCtrlShiftKeyEvent(addDiscountItemButton, KeyEvent.VK_D);
        ButtonAction.registerCtrlShiftKeyEvent(addMiscItemButton, KeyEvent.VK_M);
        ButtonAction.registerCtrlShiftKeyEvent(addSubtotalButton, KeyEvent.VK_S);
        ButtonAction.registerCtrlShiftKeyEvent(moveUpButton, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(moveDownButton, KeyEvent.VK_DOWN);
        ButtonAction.registerCtrlShiftKeyEvent(quantityUpButton, KeyEvent.VK_ADD);
        ButtonAction.registerCtrlShiftKeyEvent(quantityDownButton, KeyEvent.VK_SUBTRACT);
        ButtonAction.registerCtrlShiftKeyEvent(addTaxButton, KeyEvent.VK_R);
        addHotkeys();
        // Class changes are handled after a short delay on another thread; see
        // classLookupComboBoxPopupMenuWillBecomeInvisible.
        pnlClassID.getComboBox().addChangeListener((e) -> {
            classLookupComboBoxPopupMenuWillBecomeInvisible();
        });
        GUIProperties.loadComponents(getModuleName());
        // UIManager defaults are global, so this lets the default button follow focus in every
        // Swing window of the client, not just this panel.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        dateCalendarPicker.makeButtonBigger();
        setSecondaryIcon();
        checkSecondaryDisplay();
        changeSomeComponentsFont();
    }

    /**
     * Enlarges a combo box and its drop-down table: 32-pixel rows, 16-point text in both, and a
     * drop-down at most 500 pixels tall.
     */
    private void makeComboBoxBigger(FBComboBox comboBox) {
        SortableTable table = comboBox.getTableModel().getTable();
        table.setRowHeight(32);
        Font tableFont = table.getFont();
        table.setFont(new Font(tableFont.getName(), tableFont.getStyle(), 16));
        Font comboBoxFont = comboBox.getFont();
        comboBox.setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));
        comboBox.setDropDownMaxHeight(500);
    }
	/**
	 * Declared here but created, like the other components, in initComponents.
	 */
	private JLabel totalTaxLabel;
	private JLabel lblTotalSavings;
	private FBTextField txtCustomerPo;
	private FBTextArea noteTextArea;
	private PnlCustomFields customFieldPanel;
	
	private void changeSomeComponentsFont() {
		// Larger fonts for the totals, the items table and the tax rate popup table
		Font font = UIManager.getFont("Label.font");
		font = font.deriveFont(18.0F);
		totalTaxLabel.setFont(font);
		lblTotalSavings.setFont(font);
		// Each deriveFont starts from the previous result, so the family and style of the
		// look-and-feel label font are kept and only the size changes.
		font = font.deriveFont(14.0F);
		soItemsTable.setFont(font);
		SortableTable table = taxRateLookupComboBox.getTableModel().getTable();
		table.setRowHeight(32);
		font = font.deriveFont(16.0F);
		table.setFont(font);
	}
	
	/**
	 * Resets the current, still empty order in place instead of creating a new one, so its number
	 * is kept. It clears custom fields and memos, restores the default customer, date, location
	 * group and class, then copies everything to the controls and loads the customer when one is
	 * set.
	 */
	protected void defaultModule() {
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		setCustomerId();
		so.getSoFpo().setDateCreated(new Date());
		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		if (lgListItem != null) {
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}
		setData();
		if (so.getSoFpo().getCustomerId() > 0) {
			addCustomerToSO(so.getSoFpo().getCustomerId());
		}
	}
	
	/**
	 * The default customer comes from the server setting; in multi-currency mode a default
	 * customer whose currency differs from the home currency is dropped to -1. For example, with
	 * home currency 1 and a customer in currency 2, no customer is preselected. A currency ID of
	 * 0, also used when the order has no customer record, keeps the default.
	 */
	protected void setCustomerId() {
		int defaultCustomerID = getDefaultCustomerID();
		so.setCustomerId(defaultCustomerID);
		int currencyId = so.getCustomerFPO() == null ? 0 : so.getCustomerFPO().getCurrencyId();
		if (UtilCurrency.isMultiCurrency() && currencyId > 0 && currencyId != UtilCurrency.getHomeCurrency().getId()) {
			so.setCustomerId(-1);
		}
	}
	
	/**
	 * Fetches company 1's details and passes its "thumbnail" bytes to the secondary display as an
	 * image. With no thumbnail the display is left untouched; on an IOException the failure is
	 * logged and a null icon is still passed on.
	 */
	private void setSecondaryIcon() {
		// Get Company
		EVEvent request = getEveManager().createRequest(MethodConst.GET_COMPANY_DETAILS);
		request.add(KeyConst.COMPANY_ID, 1);
		EVEvent response = getEveManager().sendAndWait(request);
		if (!response.contains("thumbnail")) {
			return;
		} // no company logo found
		ImageIcon imageIcon = null;
		try {
			imageIcon = new ImageIcon(response.getBytes("thumbnail"));
		} catch (IOException e) {
			FBLogger.error("Unable to load company logo.", e);
		}
		
		secondaryDisplay.setImageIcon(imageIcon);
	}
	
	/**
	 * The "ShowSecondaryDisplay" client property defaults to false when missing; showOptions calls
	 * this again after the options dialog closes.
	 */
	private void checkSecondaryDisplay() {
		if (Boolean.valueOf(ClientProperties.getProperty("ShowSecondaryDisplay", Boolean.toString(false)))) {
			secondaryDisplay.setVisible(true);
		} else {
			secondaryDisplay.setVisible(false);
		}
	}
	
	/**
	 * Registers header controls, memos and custom fields with the module controller, and the
	 * product combo's actions go to the controller too.
	 */
	private void registerComponents() {
		addComponentListener(dateCalendarPicker);
		addComponentListener(soNumberTextField);
		addComponentListener(pnlCustomer);
		addComponentListener(noteTextArea);
		addComponentListener(userNamesLookupComboBox);
		addComponentListener(taxRateLookupComboBox);
		addComponentListener(quantityFormattedTextField);
		addComponentListener(paymentTermsLookupComboBox);
		addComponentListener(lgLookupComboBox);
		addComponentListener(pnlClassID);
		addComponentListener(txtCustomerPo);
		getController().registerModifiable(memoPanel);
		pnlQAProduct.getComboBox().addActionListener(getController());
		getController().registerModifiable(customFieldPanel);
		customFieldPanel.init(getController(), RecordTypeConst.SO, getEveManager(), this);
		// Wiring above may have flagged a change, so the modified flag is cleared to leave a
		// freshly built screen unmodified.
		getController().setModified(false);
	}
	
	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the key work anywhere in the window, not only while the table
	 * has focus. Binding two keystrokes to one key name makes both run the same Action.
	 */
	private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
		c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
		c.getActionMap().put(key, action);
	}
	
	/**
	 * Registers the table-wide hotkeys and the popup menu accelerators.
	 */
	private void addHotkeys() {
		//---Table Related---
		addKeyboardHotKey(soItemsTable, toggleTaxHotkey, "toggleTaxable", toggleTaxAction);
		
		// The add-tax hotkey is left out in AU, where tax lines are not added from this screen.
		if (!PropertyUtil.isAu()) {
			addKeyboardHotKey(soItemsTable, addTaxHotkey, "addTax", addTaxAction);
		}
		
		addKeyboardHotKey(soItemsTable, incrementQuantityHotKey, "incrementQuantity", incrementQuantityAction);
		addKeyboardHotKey(soItemsTable, incrementQuantityNPHotKey, "incrementQuantity", incrementQuantityAction);
		addKeyboardHotKey(soItemsTable, decrementQuantityHotKey, "decrementQuantity", decrementQuantityAction);
		addKeyboardHotKey(soItemsTable, decrementQuantityNPHotKey, "decrementQuantity", decrementQuantityAction);
		
		addKeyboardHotKey(soItemsTable, addAssocPriceHotkey, "addAssocPrice", addAssocPriceAction);
		
		// MenuItems Related
		deleteItemMenuItem.setAccelerator(deleteItemHotkey);
		moveDownMenuItem.setAccelerator(moveItemDownHotkey);
		moveUpMenuItem.setAccelerator(moveItemUpHotkey);
		taxableMenuItem.setAccelerator(toggleTaxHotkey);
	}
	
	/**
	 * Builds the modal item dialog on first use, centred on this panel, and reuses it for every
	 * later item edit.
	 */
	private SOItemDialog getSOItemDialog() {
		if (soItemDialog == null) {
			soItemDialog = new SOItemDialog(true, this);
			soItemDialog.setLocationRelativeTo(this);
			soItemDialog.setModal(true);
		}
		return soItemDialog;
	}
	
	/**
	 * Changes the selected line's quantity by the given step. Nothing happens when the order is
	 * past IN_PROGRESS, the line is past AWAITING_BUILD, the line is a kit child, the line is a
	 * priceless type (associated price, subtotal, discount or tax), or the result would be zero or
	 * less; for example a quantity of 1 with a step of -1 is ignored.
	 */
	private void changeQuantity(int change) {
		if (so.getSoFpo().getStatusId() > SOStatusConst.IN_PROGRESS.getId()) {
			return;
		}
		PosItemRowData soItemRowData = mdlSoItems.getSelectedRowData();
		if (soItemRowData == null) {
			return;
		}
		SOItem soItem = so.getItem(soItemRowData.getLineItem());
		if (soItem.getSalesOrderItemFPO().getStatusId() > SOItemStatusConst.AWAITING_BUILD.getId()) {
			return;
		}
		if (soItem.hasKitParentLink()) {
			return;
		}
		switch (soItem.getType()) {
			case ASSOC_PRICE:
			case SUBTOTAL:
			case DISCOUNT_PERCENTAGE:
			case DISCOUNT_AMOUNT:
			case TAX:
				return;
			default:
			// nothing
		}
		Quantity quantity = soItem.getQuantity().add(change);
		if (quantity.lessThanOrEqualTo(0)) {
			return;
		}
		// The old quantity is read before it is replaced because updateKitItemQty divides by it to
		// get each child's per-kit rate.
		Quantity originalQuantity = soItem.getSalesOrderItemFPO().getQtyToFulfill();
		soItem.setQtyToFulfill(quantity);
		
		// Asks whether to switch to the best price for the new quantity.
		updateToBestPrice(soItem, getEveManager());
		
		// A kit's children are rescaled to the new kit quantity and the table is rebuilt so they
		// show.
		if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			updateKitItemQty(soItem, originalQuantity, getEveManager());
			populateItemsTable();
		}
		// Picking runs again for the new quantity before the table is refreshed on the same line.
		quickPick(soItem);
		populateItemsTable(soItemRowData.getLineItem());
		getController().setModified(true);
	}
	
	/**
	 * Rescales each linked kit child in proportion to the kit's quantity change: child quantity
	 * divided by the old kit quantity, then multiplied by the new one. For example, a child at 4
	 * with the kit going from 2 to 3 becomes 4 / 2 × 3 = 6. Nothing changes when the new kit
	 * quantity is zero, and children are repriced only when the kit does not set its own price.
	 */
	public static void updateKitItemQty(SOItem soItemKit, Quantity oldQty, EVEManager eveManager) {
		if (soItemKit.getSalesOrderItemFPO().getQtyToFulfill().isZero()) {
			return;
		}
		for (SOItem soItem : soItemKit.getSO().getLinkedSoItems(soItemKit.getBestID())) { // Update all kit items
			// based on quantity rates
			Quantity qtyAdjustedToFulfill = soItem.getSalesOrderItemFPO().getQtyToFulfill().divide(oldQty.doubleValue());
			soItem.setQtyToFulfill(qtyAdjustedToFulfill.multiply(soItemKit.getSalesOrderItemFPO().getQtyToFulfill()));
			if (!soItemKit.getProductFPO().isUsePriceFlag()) {
				updateToBestPrice(soItem, eveManager);
			}
		}
	}
	
	/**
	 * Replaces the selected line's product with an alternative the user picks, only while the line
	 * is ENTERED.
	 */
	private void mniSubstituteActionPerformed() {
		int lineNum = getSelectedSOItemLineNum();
		if (lineNum <= 0) {
			return;
		}
		SOItem soItem = so.getItem(lineNum);
		if (soItem.getSalesOrderItemFPO().getStatusId() > SOItemStatusConst.ENTERED.getId()) {
			return;
		}
		int prodID = LogicSalesClient.getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(),
				soItem.getSalesOrderItemFPO().getProductId()));
		if (prodID > 0) {
			// setProductID may assign the new product's default type, so the line's type is saved
			// first and put back after the price check.
			int type = soItem.getSalesOrderItemFPO().getTypeId();
			soItem.setProductID(prodID, so.getSoFpo().getCustomerId());
			logicSalesClient.checkPrice(soItem);
			soItem.setTypeID(type);
			populateItemsTable(lineNum); //refresh items table
			getController().setModified(true);
		}
	}
	
	/**
	 * Skipped while the order is being loaded into the controls, so only user changes move the
	 * items to a new class.
	 */
	private void classLookupComboBoxFocusLost() {
		if (loading) {
			return;
		}
		updateItemsToClass();
	}
	
	/**
	 * Shows or hides a kit's child lines. It works from the kit header or from any child through
	 * its parent link, and sets the show flag on every line linked to that parent.
	 */
	private void mniShowKitItemsActionPerformed() {
		int selectedRow = mdlSoItems.getSelectedRowIndex();
		boolean isSelected = mniShowKitItems.isSelected();
		SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
		selectedSOItem.setShowChildren(isSelected);
		int parentID;
		if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			parentID = selectedSOItem.getBestID();
		} else {
			parentID = selectedSOItem.getKitParentLink();
		}
		for (SOItem soItem : so.getLinkedSoItems(parentID)) { // Update all kit items
			soItem.getSalesOrderItemFPO().setShowItemFlag(isSelected);
		}
		getController().setModified(true);
		populateItemsTable();
		// The previous row index is restored only when the selection was the kit header; for a
		// child, which may now be hidden, populateItemsTable's default selection stands.
		if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			mdlSoItems.setSelectedRowIndex(selectedRow);
		}
	}
	
	private void showImageMenuItemActionPerformed() {
		showImage();
	}
	
	/**
	 * Shows a message and returns false when the order's customer ID is zero or less.
	 */
	private boolean verifyCustomerSelected() {
		if (so.getSoFpo().getCustomerId() <= 0) {
			UtilGui.showMessageDialog("Please select a Customer first.", "Select Customer First",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Toggles the taxable flag on the selected line. Any open cell edit is committed first, and
	 * the method returns silently when the menu item is disabled, so the Ctrl+Shift+T hotkey
	 * follows the same rules as the menu. Tax lines are left alone.
	 */
	private void taxableMenuItemActionPerformed() {
		mdlSoItems.stopEditing();
		if (!taxableMenuItem.isEnabled()) {
			return;
		}
		int selectedIndex = mdlSoItems.getSelectedRowIndex();
		int lineNum = getSelectedSOItemLineNum();
		if (lineNum <= 0) {
			UtilGui.showErrorMessageDialog("Please select an Item.", "No Item Selected");
			return;
		}
		SOItem soItem = so.getItem(lineNum);
		if (soItem.getType() == SOItemTypeConst.TAX) { // nothing to be taxed on tax items
			return;
		}
		boolean curTaxableState = soItem.getSalesOrderItemFPO().isTaxableFlag();
		// The flag is flipped on the order's item and again on the selected row's item.
		soItem.setTaxableFlag(!curTaxableState);
		PosItemRowData rowData = mdlSoItems.getSelectedRowData();
		if (rowData == null) {
			return;
		}
		rowData.getSoItem().setTaxableFlag(!curTaxableState);
		getController().setModified(true);
		// setData reloads every control and repopulates with no selection, so the old row index is
		// selected again afterwards.
		setData();
		mdlSoItems.setSelectedRowIndex(selectedIndex);
	}
	
	/**
	 * Converts the associated price types into list items carrying the type ID and name, for the
	 * selection dialog.
	 */
	private List<DefaultListItem> getAssocPriceTypes() {
		List<AssociatedPrice> assocPriceTypes = ProductModuleClient.getAssocPriceTypeListOld(getEveManager());
		List<DefaultListItem> assocPriceTypesLI = new ArrayList<DefaultListItem>();
		for (AssociatedPrice type : assocPriceTypes) {
			DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());
			assocPriceTypesLI.add(dli);
		}
		return assocPriceTypesLI;
	}
	
	/**
	 * Adds a separate tax line for a rate other than the order's own. It is refused once the order
	 * is fulfilled or when sales tax is not tracked.
	 */
	private void addTaxLineItem() {
		mdlSoItems.stopEditing();
		if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) {
			return;
		}
		if (!trackingSalesTax) {
			return;
		}
		
		EVEvent request = getEveManager().createRequest(MethodConst.GET_TAX_RATE_TYPE_LIST);
		request.add("type", 0);
		EVEvent response = getEveManager().sendAndWait(request);
		List<TaxRateListItem> taxList = response.getList(KeyConst.SEARCH_RESULTS, TaxRateListItem.class);
		// The first rate with ID 0 is removed from the choices; only that one entry is dropped.
		int i = -1;
		for (TaxRateListItem taxItem : taxList) {
			if (taxItem.getID() == 0) {
				i = taxList.indexOf(taxItem);
				break;
			}
		}
		
		if (i > -1) {
			taxList.remove(i);
		}
		
		DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Tax Rate", getEveManager(),
				DlgListSelection.GENERIC_LIST);
		dlgListSelection.setListData(new ArrayList<>(taxList));
		dlgListSelection.setVisible(true);
		
		// check for valid selection
		int result = dlgListSelection.getButtonPressed();
		if (result == DlgListSelection.CANCEL_OPTION) {
			return;
		}
		TaxRateListItem selectedTaxRate = (TaxRateListItem) dlgListSelection.getSelectedObject();
		if (selectedTaxRate == null) {
			return;
		}
		int taxRateID = selectedTaxRate.getID();
		if (taxRateID <= 0) {
			return;
		}
		// The order-level rate cannot also be added as a line.
		if (taxRateID == taxRateLookupComboBox.getSelectedID()) {
			UtilGui.showMessageDialog("The selected tax rate is already selected for the order's overall tax rate.",
					"Tax Rate Used", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// New lines go after the selection: after the selected line, or after the last child when
		// a kit line is selected. With no selection the default is the current item count, which
		// appends.
		PosItemRowData selectedRow = mdlSoItems.getSelectedRowData();
		int selectedRowNum = so.getNumItems();
		selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);
		SOItem soItem = so.createSoItem();
		soItem.setTaxRate(taxRateID);
		displayOnLineDisplay(soItem);
		try {
			so.addItem(soItem);
		} catch (FbiException e) {
			UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		getController().setModified(true);
		
		int newRowNum = so.getNumItems();
		
		if (selectedRowNum + 1 < newRowNum) {
			int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
			populateItemsTable(newLineNum);
		} else {
			populateItemsTable();
		}
		refreshTotals();
		
	}

    /**
     * Adds an associated-price line chosen from the defined types. The line always goes at the end
     * of the order, unlike the tax, discount, misc and subtotal lines.
     */
    private void addAssocPrice() {
        mdlSoItems.stopEditing();

        List<DefaultListItem> list = getAssocPriceTypes();
        if (Util.isEmpty(list)) {
            UtilGui.showMessageDialog("No associated price types have been defined.", "No Assoc. Price Types Defined",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Associated Price Type");
        dlgListSelection.setListData(new ArrayList<>(list));
        dlgListSelection.setVisible(true);

        int result = dlgListSelection.getButtonPressed();
        // Cancel ends the action without adding an item.
        if (result == DlgListSelection.CANCEL_OPTION) {
            return;
        }

        DefaultListItem dli = dlgListSelection.getSelectedItem();
        if (dli == null) {
            return;
        }

        // A selected type with no name is ignored.
        String assocPriceTypeName = (String) dli.getValue();
        if (assocPriceTypeName == null) {
            return;
        }

        SOItem soItem = so.createSoItem();
        soItem.setAssocPriceType(dli.getID());

        displayOnLineDisplay(soItem);
        // The line is dropped when its quantity cannot be converted through its UOM;
        // checkSOItemQtyAndUOM shows the error.
        if (!checkSOItemQtyAndUOM(soItem)) {
            return;
        }

        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        getController().setModified(true);
        populateItemsTable();
        refreshTotals();
    }

    /**
     * Clears the pole display when the EVEManager provides one, then closes it; JPOS failures are
     * only logged, so a missing or failing device never stops the sale.
     */
    public void displayOnLineDisplayClear() {

        LineDisplay lineDisplay = getEveManager().getLineDisplay();
        if (lineDisplay != null) {
            try {
                lineDisplay.clearText();
                getEveManager().closeLineDisplay();
            } catch (JposException e1) {
                FBLogger.error(e1.getMessage(), e1);
            }
        }
    }

    /**
     * Shows the line text that SOModule.getLineDisplayString builds for the item. The display is
     * cleared, written, logged and closed on every call.
     */
    public void displayOnLineDisplay(SOItem soItem) {

        LineDisplay lineDisplay = getEveManager().getLineDisplay();
        if (lineDisplay != null) {
            try {
                lineDisplay.clearText();
                String rows = SOModule.getLineDisplayString(soItem);
                lineDisplay.displayText(rows, LineDisplayConst.DISP_DT_NORMAL);
                FBLogger.info("Line Display Row:\n" + rows);
                getEveManager().closeLineDisplay();
            } catch (JposException e1) {
                FBLogger.error(e1.getMessage(), e1);
            }
        }
    }

    /**
     * Same as the item variant but with caller-supplied text; saveSO uses it to show the tax and
     * total.
     */
    public void displayOnLineDisplay(String row) {

        LineDisplay lineDisplay = getEveManager().getLineDisplay();
        if (lineDisplay != null) {
            try {
                lineDisplay.clearText();
                lineDisplay.displayText(row, LineDisplayConst.DISP_DT_NORMAL);
                FBLogger.info("Line Display Row:\n" + row);
                getEveManager().closeLineDisplay();
            } catch (JposException e1) {
                FBLogger.error(e1.getMessage(), e1);
            }
        }
    }

    private void addDiscountItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        if (!addDiscountItemButton.isEnabled()) {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Without the discount right, a manager override prompt decides whether to go on.
        if (!AccessRights.POS_DISCOUNT.hasAccess()) {
            boolean override = SwingUtil.checkOverride("Discount requires manager approval.", AccessRights.POS_DISCOUNT);
            if (!override) {
                pnlQAProduct.requestFocusInWindow();
                return;
            }
        }

        List<DiscountRowData> discountRowDataList = getDiscountRowDataList();

        // With no active discounts, a user with discount module access is offered to create one,
        // and the list is read again afterwards; without that access the method stops with an
        // error.
        if (Util.isEmpty(discountRowDataList) && getEveManager().hasModuleAccess(Module.DISCOUNT.getName(), false)) {
            int result = UtilGui.showConfirmDialog("Create a new discount?", "No Discounts Defined",
                    JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION) {
                pnlQAProduct.requestFocusInWindow();
                return;
            }

            // Show Discount Edit dialog
            EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(),
                    EditDiscountDialog.DIALOG_TYPE_NEW, null, null);
            if (editDiscountDialog.execute() != BaseDialog.mrOk) {
                pnlQAProduct.requestFocusInWindow();
                return;
            }

            // Use the altered DiscountRowDataList
            discountRowDataList = getDiscountRowDataList();

        } else if (Util.isEmpty(discountRowDataList)) {
            UtilGui.showErrorMessageDialog("No discounts have been defined.", "No Discounts Defined");
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Show add discount dialog
        AddDiscountDialog addDiscountDialog = new AddDiscountDialog(discountRowDataList, getEveManager(), true);
        addDiscountDialog.setVisible(true);
        if (!addDiscountDialog.isOkButtonPressed()) {
            // There's really no use in continuing if the add discount dialog has not been accepted, i.e., assign a discount
            return;
        }

        // The chosen discount must have a positive ID.
        DiscountRowData dli = addDiscountDialog.getSelectedItem();
        if (dli == null) {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        int discountID = dli.getID();
        if (discountID <= 0) {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Same insertion rule as addTaxLineItem: after the selection, or after the last child of a
        // selected kit.
        PosItemRowData selectedRow = mdlSoItems.getSelectedRowData();
        int selectedRowNum = so.getNumItems();
        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

        SOItem soItem = so.createSoItem();
        soItem.setDiscount(discountID, null);
        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        int newRowNum = so.getNumItems();
        if (selectedRowNum + 1 < newRowNum) {
            int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
            populateItemsTable(newLineNum);
        } else {
            populateItemsTable();
        }
        displayOnLineDisplay(soItem);
        getController().setModified(true);
        refreshTotals();
        pnlQAProduct.requestFocusInWindow();
    }

    /**
     * Only active discounts from the client cache are offered.
     */
    private List<DiscountRowData> getDiscountRowDataList() {
        List<DiscountRowData> discountRowDataList = new ArrayList<>();
        for (DiscountFPO discountFpo : CacheListType.DISCOUNT.getList()) {
            if (discountFpo.isActive()) {
                discountRowDataList.add(new DiscountRowData(discountFpo));
            }
        }
        return discountRowDataList;
    }

    private int findSelectedRow(PosItemRowData selectedRow, int selectedRowNum) {
        if (selectedRow != null) {
            SOItem selectedItem = selectedRow.getSoItem();
            if (!selectedItem.hasKitParentLink() &&
                    selectedItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.KIT.getId()) {
                selectedRowNum = selectedRow.getLineItem();
            } else {
                SOItem kitHeader = findKitHeader(selectedItem, so);
                selectedRowNum = findLastKitItemRow(kitHeader, so);
            }
        }
        return selectedRowNum;
    }

    /**
     * Inserts a misc sale line after the selection and opens its description cell for editing.
     */
    private void addMiscItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        PosItemRowData selectedRow = mdlSoItems.getSelectedRowData();
        int selectedRowNum = so.getNumItems();
        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

        SOItem soItem = so.createSoItem();
        soItem.getSalesOrderItemFPO().setDescription("Misc. Item");
        // A misc item starts with the Each UOM, quantity one, MISC_SALE type, and a tax rate taken
        // from the SO or record.
        soItem.setUomId(UOMConst.EACH.getId());
        soItem.setQuantity(Quantity.ONE);
        soItem.setTypeID(SOItemTypeConst.MISC_SALE.getId());
        soItem.setItemTaxRateBySoOrRecord(null);

        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int newRowNum = so.getNumItems();
        if (selectedRowNum + 1 < newRowNum) {
            int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
            populateItemsTable(newLineNum);
        } else {
            populateItemsTable();
        }

        // The line display shows the new line before the editor opens.
        displayOnLineDisplay(soItem);
        getController().setModified(true);
        // Launch the editor on the Description cell
        int row = mdlSoItems.getSelectedRowIndex();
        // Editing needs the view column, since columns can be moved; the editor component is taken
        // to be a text field, and selecting all lets typing replace the "Misc. Item" text.
        int column = soItemsTable.convertColumnIndexToView(PosItemRowData.columnDescription.getColIndex());
        soItemsTable.editCellAt(row, column);
        JTextField c = (JTextField) soItemsTable.getCellEditor().getTableCellEditorComponent(soItemsTable,
                soItem.getSalesOrderItemFPO().getDescription(), true, row, column);
        c.requestFocus();
        c.selectAll();
    }

    /**
     * For a kit child returns its parent line, looked up by ID; for any other line returns the
     * line itself.
     */
    private SOItem findKitHeader(SOItem selectedItem, SO so) {
        SOItem returnItem = selectedItem;
        if (selectedItem.hasKitParentLink()) {
            int kitHeaderID = selectedItem.getKitParentLink();
            returnItem = so.getItemById(kitHeaderID);
        }
        return returnItem;
    }

    protected static int findLastKitItemRow(SOItem selectedItem, SO so) {
        int lastRow = 0;
        List<SOItem> soItems = so.getSoItems();
        for (SOItem item : soItems) {
            if (item.getKitParentLink() == selectedItem.getBestID()) {
                if (item.getSalesOrderItemFPO().getSoLineItem() > lastRow) {
                    lastRow = item.getSalesOrderItemFPO().getSoLineItem();
                }
            }
        }
        return lastRow;
    }

    /**
     * Inserts a subtotal line named "Subtotal" after the selection, with the same insertion rule
     * as the other added lines.
     */
    private void addSubtotalButtonActionPerformed() {
        mdlSoItems.stopEditing();

        PosItemRowData selectedRow = mdlSoItems.getSelectedRowData();
        int selectedRowNum = so.getNumItems();
        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

        SOItem soItem = so.createSoItem();
        soItem.setSubtotalName("Subtotal");
        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int newRowNum = so.getNumItems();
        if (selectedRowNum + 1 < newRowNum) {
            int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
            populateItemsTable(newLineNum);
        } else {
            populateItemsTable();
        }
        displayOnLineDisplay(soItem);

        getController().setModified(true);
        pnlQAProduct.requestFocusInWindow();
    }

    /**
     * A location group change applies its default class, which may prompt to update the items, and
     * then stores the group on the order. No class change happens when no default location group
     * is found for the selected ID.
     */
    private void lgLookupComboBoxStateChanged() {
        LocationGroupImpl lg = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager(), lgLookupComboBox.getSelectedID());
        if (lg != null) {
            pnlClassID.setSelectedID(lg.getDefaultQBClassID());
            updateItemsToClass();
        }
        so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
    }

    /**
     * Moves the order, and optionally every line, to the selected class. Does nothing without an
     * order or when the class is unchanged, and asks about the lines only when there are any.
     */
    private void updateItemsToClass() {
        int selectedID = pnlClassID.getSelectedID();
        // A class ID of zero or less falls back to class 1 before the comparison.
        if (selectedID <= 0) {
            pnlClassID.setSelectedID(1);
        }
        if (null == so) {
            return;
        }
        if (so.getSoFpo().getQbClassId() == pnlClassID.getSelectedID()) {
            return;
        }
        so.setQbClassId(pnlClassID.getSelectedID());
        if (so.getNumItems() <= 0) {
            return;
        }
        String msg = "Would you like the current items to be updated to the new Class?";
        int result = UtilGui.showConfirmDialog(msg, "Update Items", JOptionPane.YES_NO_OPTION);
        // Yes gives every line the order's class, including kit children and non-product lines.
        if (result == JOptionPane.YES_OPTION) {
            List<SOItem> soItems = so.getSoItems();
            int qbClassID = so.getSoFpo().getQbClassId();
            for (SOItem soItem : soItems) {
                soItem.getSalesOrderItemFPO().setQbClassId(qbClassID);
            }
        }
    }

    private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
        if (loading) {
            return;
        }
        // Runs on the event thread after a 200 ms pause on a separate thread, so the class combo
        // box is read only after its popup has closed.
        Thread t = new Thread(() -> {
            try {
                TimeUnit.MILLISECONDS.sleep(200);
                javax.swing.SwingUtilities.invokeLater(() -> updateItemsToClass());
            } catch (InterruptedException e) {
                FBLogger.error(e.getMessage(), e);
            }
        }, "SOModuleClient-classLookupComboBoxPopup");
        t.start();
    }

    /**
     * When the creation date really changes, the order takes the new date and, if there are rows
     * and the user agrees, every line is repriced for that date. The order is marked modified
     * whether or not the prices are updated.
     */
    private void dateCalendarPickerActionPerformed() {
        if (loading) {
            return;
        }
        if (!DateUtil.isEqual(dateCalendarPicker.getDate(), so.getSoFpo().getDateCreated())) {
            StringBuilder priceMsg = new StringBuilder("Do you want to recalculate the pricing based on the new date?");
            so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
            if (soItemsTable.getRowCount() > 0 &&
                    JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(priceMsg.toString(),
                            "Update Pricing", JOptionPane.YES_NO_OPTION)) {
                // update pricing based on new date
                // populate or re-populate table
                so.updateItems(true);
                populateItemsTable();
            }
            getController().setModified(true);
        }
    }

    /**
     * Runs the pick wizard for a line. Grouped kits pick each linked child, a SALE line picks
     * itself, and other types are not picked. The modified flag is set in every case.
     */
    private void quickPick(SOItem soItem) {
        mdlSoItems.stopEditing();
        getController().setModified(true);
        if (soItem.getType() == SOItemTypeConst.KIT && soItem.getProductFPO() != null &&
                soItem.getProductFPO().isKitGroupedFlag()) {
            List<SOItem> linkedSOItems = soItem.getSO().getLinkedSoItems(soItem.getBestID());
            for (SOItem kitItem : linkedSOItems) {
                pickItem(kitItem);
            }
        } else {
            if (soItem.getType() == SOItemTypeConst.SALE) {
                pickItem(soItem);
            }
        }
    }

    /**
     * Opens the pick wizard for one line and stores its result in itemMap. The new pick item takes
     * the line's quantity to fulfill, the part and the UOM; serial numbers already chosen for this
     * line carry over; and picks already made for other lines of the same product are passed to
     * the wizard. A response other than MSG_RESPONSE for the part ends the method before itemMap
     * changes.
     */
    private void pickItem(SOItem soItem) {
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        ArrayList<PickItem> alreadyPickedItems = new ArrayList<PickItem>();
        EVEvent request = getEveManager().createRequest(MethodConst.GET_PART);
        request.add(KeyConst.PART_ID, soItem.getPartID());
        EVEvent response = getEveManager().sendAndWait(request);
        // Only a response of type MSG_RESPONSE continues; any other response ends the pick silently.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            return;
        }
        Part part = (Part) response.getObject(KeyConst.PART);
        // Picks recorded for other lines of the same product are collected so the wizard can take
        // stock already set aside into account.
        for (SOItem otherItem : so.getSoItems()) {
            if (otherItem != soItem && otherItem.getSalesOrderItemFPO().getProductId() == soItem.getSalesOrderItemFPO().getProductId()) {
                ArrayList<PickItem> neededPickItems = itemMap.get(otherItem);
                if (neededPickItems != null) {
                    for (PickItem pickItem : neededPickItems) {
                        alreadyPickedItems.add(pickItem);
                    }
                }
            }
        }
        ArrayList<SerialBox> existingSerials = new ArrayList<SerialBox>();
        ArrayList<PickItem> neededPickItems = new ArrayList<PickItem>();
        PickItem newItem = new PickItemImpl();
        newItem.setQty(soItem.getSalesOrderItemFPO().getQtyToFulfill());
        newItem.setStatus(PickItemStatusConst.ENTERED);
        newItem.setPart(part);
        newItem.setUOM(soItem.getUom());
        // The existing map entry for this line is found by product and line number. Its serials
        // are saved and the list is emptied in place, so the new pick item replaces the old ones
        // in the same list object.
        SOItem key = findKey(soItem);
        if (itemMap.containsKey(key)) {
            neededPickItems = itemMap.get(key);
            for (PickItem pickItem : neededPickItems) {
                existingSerials.addAll(pickItem.getTracking().getSerialList());
            }
            neededPickItems.clear();
        }
        if (!existingSerials.isEmpty()) {
            Tracking serialTracking = new TrackingImpl();
            serialTracking.setSerialList(new Quantity(existingSerials.size()), existingSerials);
            newItem.setTracking(serialTracking);
        }
        neededPickItems.add(newItem);

        // The entered pick item is stored before the wizard runs, so it stays in itemMap even if
        // the wizard is cancelled.
        itemMap.put(key, neededPickItems);
        // Lines with manufacture-order items stop after the map update, without location lookup or
        // wizard.
        if (soItem.getMoItems().size() > 0) {
            return;
        }
        EVEvent locationListRq = getEveManager().createRequest(MethodConst.GET_PICK_LOCATION_LIST);
        locationListRq.addObject("allPicks", neededPickItems);
        // Locations are limited to the order's location group; if the lookup fails, pickLocations
        // stays an empty map.
        Integer[] lgIDs = {so.getSoFpo().getLocationGroupId()};
        locationListRq.addObject("Location List", lgIDs);
        EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
        if (locationListRs.getMessageType() == MesgConst.MSG_RESPONSE) {
            pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
        }

        // The product panel is cleared and the table refreshed before the modal wizard opens.
        resetProductPanel();
        populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());
        PickFinishWizard wizPick = new PickFinishWizard(baseFrame, neededPickItems, pickLocations, so.getSoFpo().getLocationGroupId(), false, alreadyPickedItems);
        wizPick.showWizard(false);
        ArrayList<PickItem> picks = wizPick.getPickItems();
        // A wizard that returns no picks leaves the entered item stored above in place.
        if (picks.size() > 0) {
            itemMap.put(key, picks);
        }
    }

    /**
     * Returns the itemMap key that already stands for the same line, matched by product number and
     * line number, or the given item itself when there is none. Keys are SOItem objects, so a
     * rebuilt item for the same line still finds the earlier entry this way.
     */
    private SOItem findKey(SOItem soItem) {
        SOItem key = soItem;
        for (SOItem item : itemMap.keySet()) {
            if (item.getSalesOrderItemFPO().getProductNum().equals(soItem.getSalesOrderItemFPO().getProductNum()) && item.getSalesOrderItemFPO().getSoLineItem() == soItem.getSalesOrderItemFPO().getSoLineItem()) {
                key = item;
                break;
            }
        }
        return key;
    }

    /**
     * Copies tracking, source location, quantity and, when present, the tag from the source pick
     * item. With copyStatus false the status is derived instead: no source location means SHORT,
     * otherwise FINISHED.
     */
    protected static void setPickItem(PickItem item, PickItem sourceItem, boolean copyStatus) {
        item.setTracking(sourceItem.getTracking());
        item.setSourceLocation(sourceItem.getSourceLocation());
        // Only copy the tag when the source item has one.
        if (sourceItem.getTag() != null) {
            item.setTag(sourceItem.getTag());
        }
        item.setQty(sourceItem.getQty());
        if (copyStatus) {
            item.setStatus(sourceItem.getStatus());
        } else {
            if (item.getSourceLocation() == null) {
                item.setStatus(PickItemStatusConst.SHORT);
            } else {
                item.setStatus(PickItemStatusConst.FINISHED);
            }
        }
    }

    protected static HashMap<Integer, ArrayList<PickItem>> createBabelFish(ArrayList<PickItem> itemList, SO so) {
        HashMap<Integer, ArrayList<PickItem>> returnMap = new HashMap<Integer, ArrayList<PickItem>>();
        for (PickItem item : itemList) {
            SOItem soItem = so.getItemById(item.getSoItemId());
            ArrayList<PickItem> lineItemList = returnMap.computeIfAbsent(soItem.getSalesOrderItemFPO().getSoLineItem(), k -> new ArrayList<PickItem>());
            lineItemList.add(item);
        }
        return returnMap;
    }
    private JPopupMenu lineItemsPopupMenu;

    /**
     * Merges the given pick items, keyed by SO line number, into the original pick item list.
     */
    protected static ArrayList<PickItem> mergePickItems(ArrayList<PickItem> originalList,
            HashMap<Integer, ArrayList<PickItem>> itemMap, SO so)
    {
        if (itemMap.size() == 0)
        {
            return originalList;
        }

        ArrayList<PickItem> returnList = new ArrayList<>();
        Map<Integer, ArrayList<PickItem>> originalMap = PosModuleClient.createBabelFish(originalList, so);

        // This will merge in any changed pick items and add them to the return list
        for (Map.Entry<Integer, ArrayList<PickItem>> itemMapEntry : itemMap.entrySet())
        {
            ArrayList<PickItem> originalItemList = originalMap.get(itemMapEntry.getKey());
            originalMap.remove(itemMapEntry.getKey());
            int i = 0;
            for (PickItem item : itemMapEntry.getValue())
            {
                PickItem originalItem = null;
                if ((originalItemList != null) && (i < originalItemList.size()))
                {
                    originalItem = originalItemList.get(i++);
                }

                if ((originalItem == null) && (originalItemList != null))
                {
                    originalItem = (PickItem) Util.cloneObject(originalItemList.get(0));
                    originalItem.setPickItemID(0);
                }

                if (originalItem != null)
                {
                    // A part without primary tracking and with empty tracking text gets a status
                    // derived from its source location; any other item keeps the status chosen in
                    // the wizard.
                    if (!item.getPart().hasPrimaryTracking() && Util.isEmpty(item.getTracking().toString()))
                    {
                        PosModuleClient.setPickItem(originalItem, item, false);
                        returnList.add(originalItem);
                    }
                    else
                    {
                        PosModuleClient.setPickItem(originalItem, item, true);
                        returnList.add(originalItem);
                    }
                }
            }
        }

        // Add any remaining pick items not picked to the return list
        for (ArrayList<PickItem> pickItems : originalMap.values())
        {
            returnList.addAll(pickItems);
        }
        return returnList;
    }

    /**
     * @param itemListMap map of SO line numbers to pick items
     */
    private boolean finishPick(final HashMap<Integer, ArrayList<PickItem>> itemListMap)
    {
        final EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
        request.add("OrderNum", so.getSoFpo().getId());
        request.add("OrderType", OrderTypeConst.SO.getId());
        final EVEvent response = getEveManager().sendAndWait(request);
        // Any response type other than MSG_RESPONSE is reported as more than one pick. This path and the
        // grouped-pick path both return true.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE)
        {
                UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.", "Picking Error");
        }
        else
        {
            final Pick pick = (Pick) response.getObject("Pick");
            if ((pick == null) || (pick.getOrdersList().size() <= 1))
            {
                if ((pick != null) && (pick.getItemsList() != null))
                {
                    ArrayList<PickItem> items = pick.getItemsList();
                    // Merge in any pick items into the return list
                    items = PosModuleClient.mergePickItems(items, itemListMap, so);
                    final HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response
                            .getObject("Location List");
                    final PickFinishWizard wizPick = new PickFinishWizard(baseFrame, items, pickLocations,
                            pick.getLocationGroupID(), false, false);
                    // Finishing the wizard saves its items with the pick status FINISHED.
                    if (wizPick.showWizard(false))
                    {
                        pick.setItemsList(wizPick.getPickItems());
                        pick.setStatusID(PickStatusConst.FINISHED.getId());
                        return savePick(pick, false);
                    }
                    // When the wizard is not finished, the merged items are still saved, with
                    // every item that is not SHORT or HOLD marked FINISHED.
                    pick.setItemsList(items);
                    for (final PickItem pickItem : pick.getItemsList())
                    {
                        if ((pickItem.getStatus() != PickItemStatusConst.SHORT)
                                && (pickItem.getStatus() != PickItemStatusConst.HOLD))
                        {
                            pickItem.setStatus(PickItemStatusConst.FINISHED);
                        }
                    }
                    return savePick(pick, false);
                }
                return false;
            }
                UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.", "Picking Error");
        }
        return true;
    }

    /**
     * Loads the pick of the order.
     *
     * @return the pick, or null if it cannot be loaded or is grouped with other orders
     */
    private Pick getPick(boolean update)
    {
            final EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
            request.add("OrderNum", so.getSoFpo().getId());
            request.add("OrderType", OrderTypeConst.SO.getId());
            request.addObject("updatePickStart", update);
            final EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE)
            {
                return null;
            }
            final Pick pick = (Pick) response.getObject("Pick");
            if ((pick == null) || (pick.getOrdersList().size() <= 1))
            {
                return pick;
            }
            return null;
    }

    /**
     * Void the pick associated with the order.
     */
    private void voidPick()
    {
        final Pick pick = getPick(false);
        if (pick != null)
        {
            final EVEvent request = getEveManager().createRequest(MethodConst.VOID_PICK);
            request.add("PickID", pick.getPickID());
            getEveManager().sendAndWait(request);
        }
    }

    /**
     * Saves the pick back to the db.
     */
    private boolean savePick(final Pick pick, boolean update)
    {
        final EVEvent requestStart = getEveManager().createRequest(MethodConst.SAVE_PICK);
        requestStart.addObject("Pick", pick);
        requestStart.addObject("updatePickStart", update);
        final EVEvent responseStart = getEveManager().sendAndWait(requestStart);
        // Only response type MSG_EXCEPTION counts as failure. Every other type returns true.
        if (responseStart.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            UtilGui.showMessageDialog("Please verify pick information.", "", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Simple check used to validate the state of {@link #logicAvalara}.
     * @return true if connected to Avalara, otherwise false. 
     */
    private boolean isAvalaraConnected() {
    	this.checkAvalaraConfig();
    	return (this.logicAvalara != null && this.logicAvalara.isConnected());
    }

    /**
     * On the press of the checkoutButton. Saves the order, takes payment, finishes the pick and fulfills the order.
     */
    private void checkoutButtonActionPerformed()
    {
        // Pending cell edits are committed first. The check that follows accepts a customer combo
        // ID of 0; saveSO rejects a customer ID of 0 later.
        mdlSoItems.stopEditing();

        // Verify that the order has items, and a customer
        if (Util.isEmpty(mdlSoItems.getRows()) || (pnlCustomer.getComboBox().getSelectedID() < 0))
        {
            UtilGui.showErrorMessageDialog("Please make sure that the order has a customer and items.",
                    "Order not complete");
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Handle Price Adjustments
        if (needPriceAdjustment())
        {
            // Asks whether to apply the new price adjustments before anything is saved.
            handlePriceAdjustments();
        }
        
        // An estimate is issued by the save below, and that issue is undone if checkout is
        // cancelled later.
        boolean isIssued = true;
        if (so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId())
        {
            isIssued = false;
        }

  		// Check for Avalara AvaTax connectivity.
        if (this.isAvalaraConnected() && so.getSoFpo().getTaxRateId() == logicAvalara.getTaxOrderId())
        {
            // An order whose tax rate is the integration's own order rate
            // (logicAvalara.getTaxOrderId()) is refused while the integration is connected.
            UtilGui.showErrorMessageDialog("You cannot process an order with AvaTax through " + getModuleName(), "Avalara Error");
            return;
        }

        // Only an estimate about to be issued is checked. Customer status 50 or 30 needs the
        // hold-override right and a confirmation; addCustomerToSO warns about the same values.
        if (!isIssued && (so.getCustomerFPO() != null)
                && ((so.getCustomerFPO().getStatusId() == 50) || (so.getCustomerFPO().getStatusId() == 30)))
        {
            if ( !AccessRights.CUSTOMER_OVERRIDE_HOLD.hasAccess())
            {
                UtilGui.showErrorMessageDialog("Unable to issue sales order. Customer has a hold status.", "Customer Status");
                pnlQAProduct.requestFocusInWindow();
                return;
            }
            if (UtilGui.showConfirmDialog("Customer has a hold status. Issue sales order anyway?",
                    "Customer Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
            {
                pnlQAProduct.requestFocusInWindow();
                return;
            }
        }

        // The map is rebuilt by line number before saving, because the save and reload replace so
        // and its SOItem objects, so the old keys would no longer match.
        final HashMap<Integer, ArrayList<PickItem>> itemListMap = new HashMap<>();
        // Build up a map of SOLineItem to pick items for later use
        for (final Map.Entry<SOItem, ArrayList<PickItem>> soItemEntry : itemMap.entrySet())
        {
            itemListMap.put(soItemEntry.getKey().getSalesOrderItemFPO().getSoLineItem(),soItemEntry.getValue());
        }

        // Attempt to save and abort the checkout process if that fails
        if (!saveSO(!isIssued, true))
        {
            // A failed or refused save stops checkout with nothing issued or paid.
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Loads the saved order again and any earlier payments for it.
        final POSTransaction posTransaction = getPOSTransaction();
                
        // Ask for payment while the committed payments do not cover the order total
        if ((so.getTotalPrice().isPositive() && posTransaction.getTotalCommitted(false).lessThan(so.getTotalPrice()))
        		|| (so.getTotalPrice().isNegative() && posTransaction.getTotalCommitted(false).greaterThan(so.getTotalPrice())))
        {
            // Payment is asked for while the committed amount falls short of a positive total or
            // stays above a negative (refund) total; for example a 50.00 total with 20.00
            // committed opens the dialog, and a zero total skips it.
            final PaymentDialog dlgPayment = new PaymentDialog(posTransaction, true, reportViewer);
            dlgPayment.setVisible(true);
            // If the user has cancelled the payment request we undo the checkout and reload the order
            if (dlgPayment.isCancelled())
            {
                // Cancelling payment undoes what the save started: the pick is voided, an estimate
                // is unissued, and the order is reloaded.
                voidPick();
                if (!isIssued)
                {
                    unissue();
                }
                loadData(so.getSoFpo().getId());                
                return;
            }
            // Without quick fulfill, checkout ends after payment, leaving the order saved and
            // unfulfilled.
            if (!dlgPayment.shouldQuickFulfill()) { return; }
        }
            
        this.itemMap = new HashMap<>();
        // itemMap is rekeyed by line number against the reloaded order; getData then copies the
        // on-screen fields into that order, and finishPick merges these per-line picks into the
        // server pick.
        for (final Map.Entry<Integer, ArrayList<PickItem>> itemListEntry : itemListMap.entrySet()) {
        	this.itemMap.put(this.so.getItem(itemListEntry.getKey().intValue()), itemListEntry.getValue());
        }
        
        // refresh this SO as we just saved
        this.getData();
        // handle the picking process for this SO. This will allow us to mark qty's as filled later on
        this.finishPick(itemListMap);
        
        // finishPick's result is not checked; the pick is fetched again so the fulfill wizard gets
        // the saved pick and its location maps.
        final EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
        request.add("OrderNum", so.getSoFpo().getId());
        request.add("OrderType", OrderTypeConst.SO.getId());
        final EVEvent response = getEveManager().sendAndWait(request);

        if (response.getMessageType() != MesgConst.MSG_RESPONSE)
        {
            UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.","Error");
            return;
        }
        final Pick pick = (Pick) response.getObject("Pick");
        if ((pick != null) && (pick.getOrdersList().size() > 1))
        {
            UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.","Error");
            return;
        }
        // Location choices, default locations and preferred tags come with the pick response for
        // the fulfill wizard.
        HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
        final HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
        final HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
        // An empty location map, as opposed to a null one, triggers a lookup limited to the
        // order's location group. If that lookup does not return MSG_RESPONSE, the empty map is kept.
        if ((pick != null) && (pickLocations != null) && (pickLocations.size() == 0))
        {
            // An empty location map, unlike a null one, is filled by a lookup limited to the
            // order's location group.
            final EVEvent locationListRq = getEveManager().createRequest(MethodConst.GET_PICK_LOCATION_LIST);
            locationListRq.addObject("allPicks", pick.getItemsList());
            final Integer[] lgIDs = { so.getSoFpo().getLocationGroupId() };
            locationListRq.addObject("Location List", lgIDs);
            final EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
            if (locationListRs.getMessageType() == MesgConst.MSG_RESPONSE)
            {
                pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
            }
        }
        
        // Fulfill the order
        final FulfillSalesOrderWizard wizFulfillSo = new FulfillSalesOrderWizard(so, pick, pickLocations, defaultLocHash, reportViewer, prefTagList);
        // A finished fulfillment starts a fresh order at once.
        if (wizFulfillSo.showWizard(true))
        {
            createNewSalesOrder();
            return;
        }

        // A cancelled fulfillment is rolled back the same way as a cancelled payment.
        voidPick();
        if (!isIssued)
        {
            unissue();
        }
        loadData(so.getSoFpo().getId());
    }
    
    /**
     * Reloads the order from the server, replacing so as a side effect, and builds a POS
     * transaction for it. Earlier payments, if any, are added with a running index starting at 0,
     * together with their payment method names.
     */
    private POSTransaction getPOSTransaction() {

        // reloads the SO from the server before we do anything with it
        final EVEvent loadSoRequest = getEveManager().createRequest(MethodConst.GET_SO_DETAILS);
        loadSoRequest.add("soID", so.getSoFpo().getId());
        final EVEvent loadSoResponse = getEveManager().sendAndWait(loadSoRequest);

        this.so = (SO)loadSoResponse.getObject(KeyConst.SO_NEW);
        this.so.setEveManager(getEveManager());
        
        final EVEvent request = getEveManager().createRequest(MethodConst.GET_POSTTRANSACTION_DETAILS_PAYMENT_VIEWER);
        request.add(KeyConst.SO_ID, so.getSoFpo().getId());
        final EVEvent response = getEveManager().sendAndWait(request);
        final POSTransactionDetails posTransactionDetails = (POSTransactionDetails)response.getObject(KeyConst.POSTRANSACTION);
        final POSTransaction posTransaction = new POSTransaction(false, so, false);
        // There have been previous transactions
        if (posTransactionDetails != null)
        {
            posTransaction.setPreviousPaymentMethodNames(posTransactionDetails.getPaymentMethodNames());
            int index = 0;
            for (final POSTransactionFPO posTransactionFpo : posTransactionDetails.getPosTransactionFPOList())
            {
                posTransaction.addPreviousTransaction(posTransactionFpo,index++);
            }
        }
        return posTransaction;
    }

    /**
     * Clicks on the empty area of the scroll pane also go through the popup logic.
     */
    private void soItemScrollPaneMouseReleased(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    private void soItemScrollPaneMousePressed(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    private void soItemsTableMousePressed(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    /**
     * Swaps the selected line with the next one; the last line, whose number equals the item
     * count, stays put. Line numbers start at 1 while table rows start at 0.
     */
    private void moveDownMenuItemActionPerformed() {
        mdlSoItems.stopEditing();
        if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) return;
        int selectedRow = soItemsTable.getSelectedRow();
        if (selectedRow < 0) return;

        final PosItemRowData rowData = mdlSoItems.getSelectedRowData();
        if (rowData == null) return;
        final int curSelectedLineItemNumber = rowData.getLineItem(); //table starts at 0 lineItems start 1

        if (curSelectedLineItemNumber < so.getNumItems())
        {
            // moveLineItem returns the line's new number, which is used to keep it selected.
            final int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber + 1);
            populateItemsTable(newLineNum);
            getController().setModified(true);
        }
        soItemsTable.requestFocusInWindow();
    }

    private void moveUpMenuItemActionPerformed() {

        mdlSoItems.stopEditing();
        if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) return;
        int selectedRow = mdlSoItems.getSelectedRowIndex();
        if (selectedRow < 0) return;

        final PosItemRowData rowData = mdlSoItems.getSelectedRowData();
        if (rowData == null) return;
        final int curSelectedLineItemNumber = rowData.getLineItem(); //table starts at 0 lineItems start 1

        if (curSelectedLineItemNumber > 1)
        {
            final int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber - 1);
            populateItemsTable(newLineNum);
            getController().setModified(true);
        }
        soItemsTable.requestFocusInWindow();
    }

    /**
     * Same as the Delete button, then returns focus to the product field.
     */
    private void deleteItemMenuItemActionPerformed() {
        deleteItemButtonActionPerformed();
        pnlQAProduct.requestFocusInWindow();
    }

    /**
     * After a release the line buttons and menu items are re-enabled to match the new selection.
     */
    private void soItemsTableMouseReleased(MouseEvent evt) {
        maybeShowPopup(evt);
        enableSOTableButtons();
    }

    /**
     * Prepares and shows the line popup. With at most one row selected, the row under the pointer
     * becomes the selection and the click handler runs. The taxable item is enabled only for a
     * line with nothing fulfilled whose status is not FULFILLED, CLOSED_SHORT or VOID. The kit
     * item shows only for kit lines. The menu opens for the right or middle button.
     */
    private void maybeShowPopup(MouseEvent evt) {
        //don't show popup if shift or ctrl is held
        int mask = MouseEvent.SHIFT_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK;
        if ((evt.getModifiersEx() & mask) > 0){
            return;
        }

        //check if more than one row is selected. If not, make the row under the popup the currently selected row.
        if(mdlSoItems.getSelectedRowsData().size() <= 1){
            // Moving the selection to the clicked row makes the popup act on that row, not on an
            // earlier selection.
            int row = soItemsTable.rowAtPoint(evt.getPoint());
            int columnIndex = soItemsTable.columnAtPoint(evt.getPoint());
            soItemsTable.changeSelection(row, columnIndex, false, false);
            soItemsTableMouseClicked(evt);

            int lineItem = getSelectedSOItemLineNum();

            if (lineItem > 0){
                SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();
                boolean taxable = (soItem.getQtyFulfilled().isZero() &&
                        (soItem.getStatusId() != SOItemStatusConst.FULFILLED.getId() && soItem.getStatusId() !=  SOItemStatusConst.CLOSED_SHORT.getId() && soItem.getStatusId() !=  SOItemStatusConst.VOID.getId()));
                taxableMenuItem.setEnabled(taxable);
            }
        }

        // Enable the show kit items menu item only for kit lines
        int lineItem = getSelectedSOItemLineNum();
        // The kit menu item is checked when the line's kit display type is SHOW_ALL.
        SOItem soItem = null;
        if (lineItem > 0)
        {
            soItem = so.getItem(lineItem);
        }
        boolean isKit = (soItem != null) && (soItem.hasKitParentLink() || (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()));
        if ((so != null) && (soItem != null))
        {
            final KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeId(soItem.getSalesOrderItemFPO().getSoLineItem()));
            mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
        }
        mniShowKitItems.setEnabled(isKit);
        mniShowKitItems.setVisible(isKit);
        
        if (evt.getButton() == MouseEvent.BUTTON3 || evt.getButton() == MouseEvent.BUTTON2){
            lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Asks the server how much of the part is available, in the order's location group when it is
     * positive, and lets LogicSalesClient compare that with the quantity the lines already need.
     * POS_SELL_AVAILABLE_PICK of 0 uses available-to-pick and any other value available-to-sale.
     */
    @Override
    public boolean isPartShort(final PartFPO partFpo, final Quantity qty, final int locGrpID, final SOItem soItem)
    {
        final EVEvent request;
        if (0 == SystemPropertyConst.POS_SELL_AVAILABLE_PICK.getInt())
        {
            request = getEveManager().createRequest(MethodConst.GET_INVENTORY_QTY_AVAILABLETOPICK);
        }
        else
        {
            request = getEveManager().createRequest(MethodConst.GET_INVENTORY_QTY_AVAILABLETOSALE);
        }
        request.add("Part ID", partFpo.getId());
        if (locGrpID > 0)
        {
            request.add("LocationGroupID", locGrpID);
        }
        final EVEvent response = getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            handleException(response);
            // Prevent someone from selling something when they cannot find it.
            return true;
        }

        // The available quantity is compared in the part's own UOM, taking the order's other lines
        // and status into account.
        final Quantity available = response.getQuantity("QuantityAvailable");
        final UOM partUOM = UOMUtil.getUom(partFpo.getUomId(), true);
        return LogicSalesClient.isPartShort(partFpo.getId(), qty, available, partUOM, so.getSoItems(), so.getSoFpo().getStatusId(), soItem);
    }

    /**
     * Test to see if the SOItem's uom/quantity can be converted to the native unit
     *
     * @param soItem the item to test
     * @return true if the quantity can be converted to the native unit
     */
    public static boolean checkSOItemQtyAndUOM(SOItem soItem)
    {
        try {
            UOMQuantity proposedQuantity = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());
            UOMUtil.testQuantityWithUOM(proposedQuantity);
        } catch (FbiException e1) {
            UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
            return false;
        }
        return true;
    }

    /**
     * Adds the chosen product in the quantity from the quantity field. With no product chosen it
     * opens the product search; addProductToSO ignores IDs of zero or less, so in that case it
     * only resets the product panel.
     */
    private void addButtonActionPerformed() {
        mdlSoItems.stopEditing();
        if (!verifyCustomerSelected()) {
            return;
        }
        Quantity quantity = quantityFormattedTextField.getQuantity();
        int selectedProductID = pnlQAProduct.getSelectedID();

        if (selectedProductID <= 0) {
            ProductSearchDialog.doProductSearch(pnlQAProduct.getComboBox(),
                    so.getSoFpo().getCustomerId());
        } //ends if

        addProductToSO(selectedProductID, quantity);
    } //end addButtonActionPerformed

    /**
     * Adds a product line, or raises an existing line of the same product, and returns the
     * affected line, or null when nothing was added. The loop repeats only when a drop ship or
     * alternate choice fails, building a fresh item each time. The shared tail then sets the
     * quantity, price, type and pick, and adds any core parts.
     */
    private SOItem addProductToSO(int productID, Quantity qty) {
        // One inventory-short dialog is reused across passes of the loop.
        DlgInvShort dlgInvShort = new DlgInvShort();
        // The requested quantity is kept, because qty becomes the merged total once an existing
        // line matches.
        Quantity originalQty = qty;
        SOItem soItem = null;

        boolean foundMatch = false;

        // A product ID or quantity of zero or less skips straight to resetting the panel,
        // returning null.
        if (productID > 0 && qty.greaterThan(0)) {
            try {
                boolean addCorePart = true;

                // If there is already an item matching the productID, add the qty to the existing SOItem. If there is a kit
                // parent, still create a new line.

                boolean finishedAdding = false;

                while (!finishedAdding) {
                    // Create a new SOItem
                    soItem = so.createSoItem();
                    // A new item is built first to learn the product's default type, part and UOM.
                    soItem.setProductID(productID, so.getSoFpo().getCustomerId());
                    PartFPO partFpo = soItem.getPartFPO();

                    // Determine if there is a match for this new product in the existing product list.
                    for (SOItem existingSOItem : so.getSoItems()) {
                        // A match needs the same product and type, no manufacture orders and no
                        // kit parent, and a SALE or CREDIT_RETURN line, or a new item of type
                        // DROP_SHIP.
                        if (existingSOItem.getSalesOrderItemFPO().getProductId() == productID && // Product IDs match
                                existingSOItem.getSalesOrderItemFPO().getTypeId() == soItem.getSalesOrderItemFPO().getTypeId() && // Types match
                                existingSOItem.getMoItems().size() == 0 && // Does not match an existing manufacturing order
                                // Is sale, credit, or drop ship type?
                                (existingSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId() ||
                                        existingSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() ||
                                        soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DROP_SHIP.getId()) &&
                                !existingSOItem.hasKitParentLink()) // Does not have a kit parent?
                        {

                            // Convert the new and existing Qty to the same UOM.  Get the total so we can test for inventory.
                            Quantity qtyToAdd = UOMUtil.convertQty(getEveManager(), qty, existingSOItem.getProductFPO().getUomId(),
                                    existingSOItem.getSalesOrderItemFPO().getUomId());
                            // The added amount is converted from the product UOM to the line's UOM
                            // before summing; for example, if a case holds 12 each, 6 each added
                            // to a line of 2 cases gives 2.5.
                            qty = existingSOItem.getSalesOrderItemFPO().getQtyToFulfill().add(qtyToAdd);
                            soItem = existingSOItem; // Set this new item to the existing SOItem
                            foundMatch = true;
                            break; // Stop looking for a match
                        }
                    }

                    // Kits are added through the add item wizard
                    if (soItem.getProductFPO().isKitFlag()) {

                        // Kits go through the add item wizard with the requested or merged
                        // quantity, and the loop ends there; the tail below still runs on soItem.
                        showAddSOItemWizard(soItem, qty, false, true);
                        resetProductPanel();
                        finishedAdding = true;

                    } else { // Not a kit

                        // If this product is not a sale
                        // or shipping type.
                        if (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SALE.getId() &&
                                soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SHIPPING.getId()) {
                            // Lines that are neither SALE nor SHIPPING are added without a stock
                            // check; a merged line is already on the order.
                            if (!foundMatch) {
                                try {
                                    so.addItem(soItem);
                                } catch (FbiException e) {
                                    UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                    return null;
                                }
                            }

                            finishedAdding = true;
                            continue;
                        }

                        // Stock is checked in the part's UOM, so the quantity is converted when
                        // the line uses another UOM.
                        Quantity partQty = qty;
                        if (soItem.getSalesOrderItemFPO().getUomId() != partFpo.getUomId())
                            partQty = UOMUtil.convertQty(getEveManager(), qty, soItem.getSalesOrderItemFPO().getUomId(),
                                    partFpo.getUomId());

                        switch (getLogicSalesClient()
                                .checkAvailable(partFpo, partQty, so, lgLookupComboBox.getSelectedID(),
                                        soItem, soItem.getSalesOrderItemFPO().getUomId(), getEveManager(),
                                        this, dlgInvShort)) {
                            // Cancel stops the add and returns null without changing the order.
                            case DlgInvShort.CHOICE_CANCEL: { // cancel
                                if (foundMatch) // If there were an existing match for this qty.
                                {
                                    // Subtract out the amount just added since the SO Item was not created.
                                    Quantity qtyToSubtract = UOMUtil
                                            .convertQty(getEveManager(), originalQty, soItem.getProductFPO().getUomId(),
                                                    soItem.getSalesOrderItemFPO().getUomId());
                                    qty = qty.subtract(qtyToSubtract);
                                }
                                return null;
                            } //end case

                            // Allow adds the line even if stock is short; a merged line is already
                            // on the order.
                            case DlgInvShort.CHOICE_ADD: { // allow
                                if (!foundMatch) {
                                    try {
                                        so.addItem(soItem);
                                    } catch (FbiException e) {
                                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }
                                }

                                finishedAdding = true;
                                continue;
                            } //end case

                            case DlgInvShort.CHOICE_DROP_SHIP: { // drop ship
                                //need to select a vendor for this product
                                boolean errorAdding = !SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID());
                                // If no vendor relationship is found, the loop runs again and the
                                // inventory-short dialog is shown afresh.
                                if (errorAdding) {
                                    if (foundMatch) // If there were an existing match for this qty.
                                    {
                                        // Subtract out the amount just added since the SO Item was not created.
                                        Quantity qtyToSubtract = UOMUtil
                                                .convertQty(getEveManager(), originalQty, soItem.getProductFPO().getUomId(),
                                                        soItem.getSalesOrderItemFPO().getUomId());
                                        qty = qty.subtract(qtyToSubtract);
                                    }
                                }

                                // Add the item as a drop ship
                                if (!errorAdding) {
                                    // A drop ship always becomes a fresh line with the same
                                    // product and UOM, in the requested quantity, rather than the
                                    // merged total.
                                    soItem = createNewSOItem(soItem, so);
                                    qty = originalQty;
                                    soItem.setTypeID(SOItemTypeConst.DROP_SHIP.getId());
                                    try {
                                        so.addItem(soItem);
                                    } catch (FbiException e) {
                                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }

                                    finishedAdding = true;
                                    continue; // All good
                                }
                                continue;
                            } //end case

                            // The alternative product is added by a recursive call using the
                            // quantity field. On success the loop ends; otherwise it runs again
                            // for the original product.
                            case DlgInvShort.CHOICE_ALTERNATE: { // reselect part
                                int prodID = LogicSalesClient.getAlternativeProductID(
                                        new AlternateProductSearch(baseFrame, getEveManager(), productID));
                                if (prodID > 0) {
                                    pnlQAProduct.setSelectedID(prodID);
                                    SOItem alternateSoItem = addProductToSO(prodID,
                                            quantityFormattedTextField.getQuantity());
                                    if (alternateSoItem != null) {
                                        finishedAdding = true;
                                    }

                                }

                                if (foundMatch) // If there were an existing match for this qty.
                                {
                                    // Subtract out the amount just added since the SO Item was not created.
                                    Quantity qtyToSubtract = UOMUtil
                                            .convertQty(getEveManager(), originalQty, soItem.getProductFPO().getUomId(),
                                                    soItem.getSalesOrderItemFPO().getUomId());
                                    qty = qty.subtract(qtyToSubtract);
                                }
                                continue;
                            } //end case

                            // Manufacture runs the add item wizard on a separate item, forcing
                            // manufacture. A refused wizard returns null.
                            case DlgInvShort.CHOICE_MANUFACTURE: { // produce
                                SOItem tempSoItem = so.createSoItem();
                                tempSoItem.setProductID(productID, so.getSoFpo().getCustomerId());

                                if (!showAddSOItemWizard(tempSoItem, qty, true, true, foundMatch)) {
                                    return null;
                                }

                                // When manufacture orders were created, that item becomes the
                                // result with the requested quantity; without them, an unmatched
                                // add uses it too, while a match keeps the existing line and its
                                // merged total.
                                if (tempSoItem.getMoItems().size() > 0) {
                                    soItem = tempSoItem;
                                    qty = originalQty;
                                } else if (!foundMatch) {
                                    soItem = tempSoItem;
                                }

                                finishedAdding = true;
                                continue;
                            } //end case

                            // After the add, qty is re-read from the line, so the tail keeps the
                            // line's current quantity rather than the requested one.
                            case DlgInvShort.CHOICE_AVAILABLE: { // purchase
                                if (!foundMatch) {
                                    try {
                                        so.addItem(soItem);
                                    } catch (FbiException e) {
                                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }
                                }

                                qty = soItem.getQuantity();

                                finishedAdding = true;
                                continue;
                            }

                            // Any other choice ends the loop with no core parts; an unmatched item
                            // is not added to the order.
                            default: {
                                addCorePart = false;
                                finishedAdding = true;
                                continue;
                            }
                        } //end switch
                    }
                }

                // The final quantity is set and the line repriced. The price prompt appears only
                // for a merged line; a new line takes the best price without asking.
                soItem.setQuantity(qty);
                updateToBestPrice(soItem, getEveManager(), foundMatch);

                // A shipping part turns the line into a SHIPPING line.
                if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId()) {
                    soItem.setType(SOItemTypeConst.SHIPPING);

                }

                try {
                    // Simply check the creation of this class in order
                    // to determine if the value entered for the quantity
                    // can be converted to its base.
                    UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, soItem.getUom());
                    // The quantity must convert exactly through the line's UOM, or the add is
                    // abandoned with an error.
                    UOMUtil.testQuantityWithUOM(proposedQuantity);
                } catch (FbiException e1) {
                    UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
                    return null;
                }

                logicSalesClient.checkPrice(soItem);

                // When SO_CONFIRM_ZERO_MONEY is on, a product whose price is zero triggers a
                // warning message.
                if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()) {
                    // If the price for this SOItem is zero, prompt the
                    // user for correctness.
                    if (soItem.getProductFPO().getPrice().isZero()) {
                        UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
                                "Price is Zero", JOptionPane.QUESTION_MESSAGE);
                    }
                }
                if (!Util.isEmpty(soItem.getProductFPO().getAlertNote()))
                    UtilGui.showMessageDialog(soItem.getProductFPO().getAlertNote(), "Product Info",
                            JOptionPane.WARNING_MESSAGE);

                quickPick(soItem);
                populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());
                // Add the core part if necessary
                if (addCorePart) {
                    // Core products are looked up by the line's product number plus the core mask
                    // suffix; for example "ABC" with mask "-C" looks up "ABC-C". Each one found is
                    // added by a recursive call with the requested quantity.
                    String coreMask = SystemPropertyConst.PRODUCT_CORE_MASK.getString();
                    if (coreMask != null && coreMask.length() > 0) {
                        EVEvent event = getEveManager().createRequest(MethodConst.GET_CORE_PRODUCTS);
                        event.add("Product Number", soItem.getSalesOrderItemFPO().getProductNum() + coreMask);

                        // Call the server.
                        EVEvent response = getEveManager().sendAndWait(event);

                        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                            UtilGui.showErrorMessageDialog("Could not add core products.", "SO Item Error");
                        } else {
                            List<ProductFPO> coreList = (List<ProductFPO>) response.getObject("coreProduct");
                            for (ProductFPO coreFPO : coreList) {
                                addProductToSO(coreFPO.getId(), originalQty);
                            }
                        }
                    }
                }
                getController().setModified(true);
                displayOnLineDisplay(soItem);

            } catch (IllegalArgumentException e) {
                // IllegalArgumentException raised anywhere in the add is logged and shown, and
                // returns null with the product panel left as it was.
                FBLogger.error(e.getMessage(), e);
                UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item Error");
                pnlQAProduct.requestFocusInWindow();
                return null;
            }
        } //end if

        // Clear the product
        // and the quantity.
        resetProductPanel();
        // The product panel is reset in every path that reaches here, including the skip for
        // non-positive input.
        return soItem;
    } //end addProductToSO

    /**
     * Builds an unsaved line for the same product in the same UOM; the caller sets type and
     * quantity.
     */
    private SOItem createNewSOItem(SOItem soItem, SO so) {
        SOItem newItem = so.createSoItem();
        newItem.setProductID(soItem.getSalesOrderItemFPO().getProductId(),
                so.getSoFpo().getCustomerId());
        newItem.setUom(soItem.getUom());
        return newItem;
    } //end createNewSOItem

    /**
     * Clears the product, sets the quantity back to one and returns focus for the next entry.
     */
    private void resetProductPanel() {
        pnlQAProduct.setSelectedID(-1);
        quantityFormattedTextField.setQuantity(Quantity.ONE);
        pnlQAProduct.requestFocusInWindow();
    } //end resetProductPanel

    private void setSelectedLineNumber(int lineNumber) {
        if (lineNumber < 1) return;

        if (mdlSoItems.getRowCount() < 1) return;

        int numItems = so.getNumItems();
        if (lineNumber > numItems) {
            lineNumber = (mdlSoItems
                    .getRow(mdlSoItems.getRowCount()
                            - 1)).getLineItem();
        } //end if

        for (int i = 0; i < mdlSoItems.getRowCount(); i++) {
            PosItemRowData rowData = mdlSoItems.getRow(i);
            if (lineNumber == rowData.getLineItem()) {
                mdlSoItems.getTable().getSelectionModel().setSelectionInterval(i, i);
                return;
            } //end if
        } //end for
    } //end setSelectedLineNumber

    /**
     * The pricing list is fetched from the server only once, then kept on the item. If the
     * response is null or has message type MSG_EXCEPTION, the item keeps no pricing manager.
     */
    public static void checkPricingManager(SOItem soItem, EVEManager eveManager) {
        // The request sends the line's product ID and the order's customer ID.
        if (soItem.getPricingManager() == null) {
            // Send the client data to the server.
            EVEvent event = eveManager.createRequest(MethodConst.GET_PRICING_LIST);

            // Add the provider data that is required.
            event.add("product", soItem.getSalesOrderItemFPO().getProductId());
            event.add("customer data", soItem.getSO().getSoFpo().getCustomerId());

            // Call the server.
            event = eveManager.sendAndWait(event);
            if (event == null || event.getMessageType() == MesgConst.MSG_EXCEPTION)
                return;
            PricingManager pricingManager = (PricingManager) event
                    .getObject("pricing manager");
            soItem.setPricingManager(pricingManager);
        }

    }

    /**
     * Prompts before changing the price.
     */
    public static void updateToBestPrice(SOItem soItem, EVEManager eveManager) {
        updateToBestPrice(soItem, eveManager, true);
    }

    /**
     * Sets the line's unit price to the best price for its quantity and the order date. Lines
     * without a product, and kits that do not set their own price, are skipped. The price is
     * looked up at the quantity expressed in the base of the product's UOM and converted to the
     * line's base UOM when the two differ.
     */
    public static void updateToBestPrice(SOItem soItem, EVEManager eveManager, boolean prompt) {
        if (soItem.getSalesOrderItemFPO().getProductId() <= 0
                || soItem.getProductFPO() == null) return;

        if (isKitNotUpdatable(soItem)) return;

        // Loads the pricing manager on first use; later calls reuse the one stored on the line.
        checkPricingManager(soItem, eveManager);

        UOM productUOM = UOMUtil.getUom(soItem.getProductFPO().getUomId(), true);
        UOMQuantity itemQty = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());
        UOMQuantity productQty = new UOMQuantityImpl(itemQty.getQuantity(productUOM), productUOM);

        // A line not attached to an order is priced at today's date.
        Date date = soItem.getSO() == null ? new Date() : soItem.getSO()
                .getSoFpo().getDateCreated();
        Money bestPrice = soItem.getPricingManager().getPrice(productQty.getQuantity(productQty.getBaseUOM()), date);
        if (productQty.getBaseUOM().getUomId() != itemQty.getBaseUOM().getUomId())
            bestPrice = UOMUtil.convertMoney(eveManager, bestPrice, productQty.getBaseUOM().getUomId(), itemQty.getBaseUOM().getUomId());

        // By operator precedence the && binds first: credit returns and misc credits are always
        // negated, and a kit only when its current unit price is already negative.
        if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() ||
                soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId() ||
                soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId() &&
                        soItem.getSalesOrderItemFPO().getUnitPrice().isNegative())
            bestPrice = bestPrice.negate();

        // Nothing changes when the best price equals the current one; otherwise prompt decides
        // between asking and setting it directly.
        if (!bestPrice.equals(soItem.getSalesOrderItemFPO().getUnitPrice())) {
            if (prompt) {
                String msg = "Do you want to update to the new price of "
                        + bestPrice.toFullString()
                        + " ?";

                if (UtilGui.showConfirmDialog(msg, "New price for "
                                + soItem.getSalesOrderItemFPO().getProductNum()
                                + " - " + soItem.getSalesOrderItemFPO().getDescription(),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    soItem.setUnitPrice(bestPrice);
                }
            } else {
                soItem.setUnitPrice(bestPrice);
            }
        }

    }

    /**
     * Returns true if this item is not updatable because it is a
     * price-less kit.
     *
     * @param soItem
     * @return true if this item is not updatable because it
     * is a price-less kit.
     */

    protected static boolean isKitNotUpdatable(SOItem soItem) {
        // A line with no product record is reported as updatable.
        if (soItem.getProductFPO() != null) {
            ProductFPO productFpo = soItem.getProductFPO();
            if (productFpo.isKitFlag() && !productFpo.isUsePriceFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an array list of SOItems to add to the SO.
     *
     * @param productID
     * @param qty
     * @param typeID
     * @return array list of SOItems.
     * @throws FBException
     */

    private ArrayList<SOItem> createKitSOItem(int productID, Quantity qty, int typeID) throws FBException {
        // Builds the line or lines for one product of a kit. Nested kits recurse through addKit,
        // configurable or always-manufacture parts go through the add item wizard, and SALE parts
        // get a stock check. An FBException ends the whole kit add.
        ArrayList<SOItem> soItemList = new ArrayList<SOItem>();
        SOItem soItem = so.createSoItem();
        soItem.setProductID(productID, so.getSoFpo().getCustomerId());

        logicSalesClient.checkPrice(soItem);

        PartFPO partFpo = soItem.getPartFPO();

        soItem.setTypeID(typeID);

        if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()) {
            // If the price for this SOItem is zero, prompt the
            // user for correctness.
            if (soItem.getProductFPO().getPrice().isZero()) {
                UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
                        "Price is Zero", JOptionPane.QUESTION_MESSAGE);
            }
        }

        // Check for UOMs that require that the Qty must be Whole Numbers only.
        if (UOMUtil.isIntegral(getEveManager(), partFpo.getUomId()) && !qty.isIntegral()) {
            // For example a quantity of 1.5 in a UOM that only allows whole numbers is rejected.
            throw new IllegalArgumentException("The UOM of this part does not allow for fractional amounts.");
        }

        if (soItem.getProductFPO().isKitFlag()) { // If this product is a kit, add its kit items.
            soItemList = addKit(soItem, qty);
        } else {
            boolean config = (partFpo.isConfigurable() || partFpo.isAlwaysManufacture());
            if (config) {
                configureNewSOItem(soItem);
            } else {
                if (soItem.getType() == SOItemTypeConst.SALE)
                {
                    // Only SALE parts get the stock check; other types are added at the requested
                    // quantity.
                    switch (getLogicSalesClient().checkAvailable(partFpo, qty, so,
                            lgLookupComboBox.getSelectedID(),
                            soItem, soItem.getSalesOrderItemFPO().getUomId(), getEveManager(), this, new DlgInvShort())) {
                        case DlgInvShort.CHOICE_ADD: { // allow
                            break;
                        } //end case

                        case DlgInvShort.CHOICE_DROP_SHIP: // drop ship
                        {
                            SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID());
                            soItem.setType(SOItemTypeConst.DROP_SHIP);
                            break;
                        } //end case

                        case DlgInvShort.CHOICE_ALTERNATE: // reselect part
                        {
                            // The alternative product is added at once through the Add button
                            // path, and this kit part is still added below.
                            int prodID = LogicSalesClient.getAlternativeProductID(
                                    new AlternateProductSearch(baseFrame, getEveManager(), productID));
                            if (prodID > 0) {
                                pnlQAProduct.setSelectedID(prodID);
                                addButtonActionPerformed();
                            }
                            break;
                        } //end case

                        default:
                        {
                            // Yes returns the empty list, so only this part is left out and the
                            // other kit parts carry on; No cancels the whole kit.
                            int result = UtilGui.showConfirmDialog(
                                    "You chose to not add the " + soItem.getSalesOrderItemFPO().getProductNum()
                                            + " to the Sales Order.\nDo you want to add the remaining Kit Items?",
                                    "Add Kit", JOptionPane.YES_NO_OPTION);

                            if (result == JOptionPane.YES_OPTION) {
                                return soItemList;
                            }

                            throw new FBException("Kit add cancelled.");
                        } //end case
                    } //end switch
                } //end if
            } //end else
            // The requested quantity is set after any wizard or stock choice.
            soItem.setQuantity(qty);
            soItemList.add(soItem);
        }

        getController().setModified(true);

        if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId()) {
            soItem.setType(SOItemTypeConst.SHIPPING);
        }

        return soItemList;
    }

    /**
     * For each kit item, we add each kit product and add it to the sales order.
     *
     * @param soItem The SoItem to add
     * @throws FBException
     */

    private ArrayList<SOItem> addKit(SOItem soItem, Quantity qty) throws FBException {

        // Makes the given line a kit header at the given quantity and builds its children. A
        // configurable kit goes to the add item wizard instead and returns an empty list.
        ArrayList<SOItem> soItemList = new ArrayList<SOItem>();

        // Set the itemType and Qty of the parent item
        soItem.setTypeID(SOItemTypeConst.KIT.getId());
        soItem.setQuantity(qty);

        if (isKitConfigurable(soItem.getSalesOrderItemFPO().getProductId())) {
            // If this kit is configurable, open up the config builder
            configureNewSOItem(soItem);

        } else {
            // Grouped kits put the header first in the list, ahead of its children.
            if (soItem.getProductFPO().isKitGroupedFlag()) {
                // Add the Kit Parent for grouped kits
                soItemList.add(soItem);
            }

            // Send the client data to the server.
            EVEvent event = getEveManager().createRequest(MethodConst.GET_KIT_ITEMS);
            event.add("ID", soItem.getSalesOrderItemFPO().getProductId());

            // Call the server.
            EVEvent response = getEveManager().sendAndWait(event);

            // Parse the return value.
            ArrayList<KitItem> kitItemList = (ArrayList<KitItem>) response.getObject("kitItemList");

            // Each child's quantity is its default per-kit quantity times the kit quantity; for
            // example a child with default 2 in a kit of 3 gets 6. The server's "kitItemList" must
            // be present.
            for (KitItem kitItem : kitItemList) {
                soItemList.addAll(createKitSOItem(kitItem.getProduct().getID(),
                        kitItem.getQtyDefault().multiply(qty),
                        kitItem.getSOItemTypeID()));
            }
        }

        return soItemList;

    }

    private boolean isKitConfigurable(int productID) {
        EVEvent request = getEveManager().createRequest(MethodConst.IS_KIT_CONFIGURABLE);
        request.add("ID", productID);
        EVEvent response = getEveManager().sendAndWait(request);

        // Returns the server's "isConfigurable" flag for the product.
        return response.getBoolean("isConfigurable");
    }

    /**
     * Opens the add item wizard for the given item.
     */

    private void configureNewSOItem(SOItem soItem) {
        // The quantity field's value is used as the build quantity.
        showAddSOItemWizard(soItem);
    }

    /**
     * Runs for both action and change events from the tax combo, pushing the new rate into the
     * lines and then into the order's totals.
     */
    private void taxRateLookupComboBoxActionPerformed() {
        updateTaxItems();
        updateTaxData();
        pnlQAProduct.requestFocusInWindow();
    }

  /**
   * Ignores a negative selection. Before fulfillment the order takes the selected rate's ID and
   * numeric rate and the totals are recomputed; after fulfillment only the label changes.
   */
  private void updateTaxData() {
    if(taxRateLookupComboBox.getSelectedID() < 0) {
      return;
    }
    updateTaxRateLabel();
    if(so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
      so.setTaxRateId(taxRateLookupComboBox.getSelectedID());
      so.getSoFpo().setTaxRate(getTaxRate());
      refreshTotals();
    }
  }

  /**
   * Rejects a selected order rate that is also present as a TAX line, matched by the line's
   * product number against the rate's name; for example a rate named "State" and a TAX line
   * numbered "State" is invalid. Rate ID 1 is accepted without checking.
   */
  protected boolean validTaxRate() {
    boolean isValid = true;
    int orderTaxID  = taxRateLookupComboBox.getSelectedID();
    String taxName = null;
    if(orderTaxID == 1) {
      return isValid;
    }
    
    taxName= taxRateLookupComboBox.getSelectedData().getData().getName(); 

    for(SOItem soItem : so.getSoItems()) {
      if(soItem.getType() == SOItemTypeConst.TAX && soItem.getSalesOrderItemFPO().getProductNum().equals(taxName)) {        
        isValid = false;
        break;
      }
    }
    return isValid;
  }

  /**
   * Handles clicks on the table. A double click on the number column of a single kit header
   * toggles its children. A single left click on the UOM or type column prepares that editor's
   * filter. A click on the taxable column in US edit mode refreshes the rows, and an Alt-click
   * shows the product image.
   */
  private void soItemsTableMouseClicked(java.awt.event.MouseEvent evt) {
    // Returns when no row is selected, since getSelectedSOItemLineNum gives -1 then.
    if(getSelectedSOItemLineNum() < 0) {
      return;
    }
    
    boolean multipleItemsSelected = false;
    boolean oneThingIsSelected = false;
    if(mdlSoItems.getSelectedRowsData().size() > 1) {
      multipleItemsSelected = true;
    }else if(getSelectedSOItemLineNum() > 0) {
      oneThingIsSelected = true;
    }

    if(so == null) {
      return;
    }
    SOItem selectedItem;
    
    // Get column index under mouse
    int column = soItemsTable.getColumnModel().getColumnIndexAtX(evt.getX());
    // Convert table column index to model index
    column = soItemsTable.convertColumnIndexToModel(column);
    if(evt.getClickCount() == 2) {
      selectedItem = so.getItem(getSelectedSOItemLineNum());
      if(oneThingIsSelected && column == PosItemRowData.columnNumber.getColIndex() && selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
        mniShowKitItems.setSelected(!mniShowKitItems.isSelected());
        mniShowKitItemsActionPerformed();
      }
    }else if(evt.getClickCount() == 1) {
      if ( evt.getButton() == MouseEvent.BUTTON1) {
        // The UOM editor lists only UOMs that convert from the product's UOM, or from the line's
        // UOM when there is no product. Misc lines pass -1 instead of a UOM ID.
        if (column == PosItemRowData.columnUom.getColIndex()) {
          selectedItem = so.getItem(getSelectedSOItemLineNum());
          TableCellEditor cellEditor = soItemsTable.getCellEditor();
          if(cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
            FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor)cellEditor;
            FBFilterUOM filter = (FBFilterUOM)editor.getFilter();
            if(selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_SALE.getId()
                || selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()) {
              filter.setConversionUOMID(-1);
            }else {
              if(selectedItem.getProductFPO() != null) {
                filter.setConversionUOMID(selectedItem.getProductFPO().getUomId());
              }else {
                filter.setConversionUOMID(selectedItem.getSalesOrderItemFPO().getUomId());
              }
            }
          }
        }else if(column == PosItemRowData.columnType.getColIndex()) {
          selectedItem = so.getItem(getSelectedSOItemLineNum());
          TableCellEditor cellEditor = soItemsTable.getCellEditor();
          if(cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
            FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor)cellEditor;
            // The type list depends on the user's rights to credit returns and drop ships, and on
            // the line's current type.
            if(editor.getFilter() instanceof OrderItemTypeFilter) {
              OrderItemTypeFilter typeFilter = (OrderItemTypeFilter)editor.getFilter();
              typeFilter.setCreditReturnAllowed(AccessRights.POS_CREDIT_RETURN.hasAccess());
              typeFilter.setDropShipAllowed(AccessRights.POS_DROP_SHIP.hasAccess());
              typeFilter.setFilter(selectedItem.getType());
            }
          }
        }
      }
      enableSOTableButtons();
      // The taxable checkbox is edited directly in the table, so the change is marked and the rows
      // rebuilt, keeping the same row index.
      if(PropertyUtil.isUs() && !multipleItemsSelected && column == PosItemRowData.columnTaxable.getColIndex() && getEditMode() == MODE_EDIT) {
        int selectedIndex = mdlSoItems.getSelectedRowIndex();
        int lineItem = getSelectedSOItemLineNum();
        if(lineItem > 0) {
          getController().setModified(true);
          populateItemsTable();
          mdlSoItems.setSelectedRowIndex(selectedIndex);
        }
      }
      if(evt.isAltDown() && mdlSoItems.getSelectedIDs().length > 0) {
        showImage();
      }
    }
  }

  /**
   * Brings the line menu items in step with the selection. Taxable requires a single line with
   * nothing fulfilled that is not FULFILLED, CLOSED_SHORT or VOID; delete and move require exactly
   * one selected line.
   */
  private void enableSOTableButtons() {
    boolean multipleItemsSelected = false;
    boolean oneThingIsSelected = false;
    if(mdlSoItems.getSelectedRowsData().size() > 1) {
      multipleItemsSelected = true;
    }else if(getSelectedSOItemLineNum() > 0) {
      oneThingIsSelected = true;
    }
    if(so == null) {
      return;
    }
    boolean taxable = false;
    SOItem soItem = null;
    if(!multipleItemsSelected) {
      int lineItem = getSelectedSOItemLineNum();
      if(lineItem > 0) {
        soItem = so.getItem(lineItem);
        taxable = soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getStatus() != SOItemStatusConst.FULFILLED && soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT && soItem.getStatus() != SOItemStatusConst.VOID;
      }
    }
    taxableMenuItem.setEnabled(taxable);
    deleteItemMenuItem.setEnabled(oneThingIsSelected);
    moveDownMenuItem.setEnabled(oneThingIsSelected);
    moveUpMenuItem.setEnabled(oneThingIsSelected);
    // Discount, subtotal, misc and tax lines have no product image, and substitution also requires
    // an ENTERED line.
    boolean couldHaveImage = soItem != null &&
        soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
        soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() &&
        soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SUBTOTAL.getId() &&
        soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId() &&
        soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId() &&
        soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.TAX.getId();
	
    showImageMenuItem.setEnabled(oneThingIsSelected && couldHaveImage);
    mniSubstitute.setEnabled(oneThingIsSelected && couldHaveImage && soItem != null && soItem.getStatus() == SOItemStatusConst.ENTERED);
    
    // kit items
    boolean isKit = soItem == null ? false : soItem.hasKitParentLink() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId();
    // The kit item shows only for a kit header or kit child, checked when the line's display type
    // is SHOW_ALL.
    KitDisplayTypeConst kitDisplayTypeID;
    if(isKit) {
      kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeId(soItem.getSalesOrderItemFPO().getSoLineItem()));
      mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);

    }
    mniShowKitItems.setEnabled(isKit);
    mniShowKitItems.setVisible(isKit);
  }

  /**
   * Deletes the selected lines after any open cell edit is committed; with no selection it shows
   * an error.
   */
  private void deleteItemButtonActionPerformed() {
    mdlSoItems.stopEditing();
    if(soItemsTable.getSelectedRowCount() <= 0){
      UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
      return;
    }

    removeItemFromSO();
    pnlQAProduct.requestFocusInWindow();
    
  }

  /**
   * Needs a selected row; shows the image stored for the line's product number.
   */
  private void showImage(){
    PosItemRowData row = mdlSoItems.getSelectedRowData();
    SOItem soItem = row.getSoItem();
    ClientUtil.showImage(TableConst.PRODUCT, soItem.getSalesOrderItemFPO().getProductNum(), soItem.getSalesOrderItemFPO().getDescription(), null);
  }
  
  /**
   * Uses the quantity field as the build quantity and adds the resulting lines.
   */
  private boolean showAddSOItemWizard(SOItem soItem) {
    return showAddSOItemWizard(soItem, quantityFormattedTextField.getQuantity(), false, true, false);
  }

  @Override
  public boolean showAddSOItemWizard(SOItem soItem, Quantity qtyToBuild, boolean forceManufacture, boolean addItem) {
    return showAddSOItemWizard(soItem, qtyToBuild, forceManufacture, addItem, false);
  }

  /**
   * Runs the add item wizard and adds the lines it returns. When the note step is its only step,
   * the wizard is finished without showing a dialog. It returns false without a customer, when the
   * wizard is cancelled, or when adding a line fails.
   */
  public boolean showAddSOItemWizard(SOItem soItem, Quantity qtyToBuild, boolean forceManufacture, boolean addItem, boolean foundMatch) {
    if(!verifyCustomerSelected()) {
      return false;
    }

    AddSOItemWizard addSOItemWizard = new AddSOItemWizard(so, soItem, qtyToBuild, this, forceManufacture);
    boolean finishedWiz = true;
    ArrayList<SOItem> soItemList = new ArrayList<>();
    if(addSOItemWizard.isNoteStepTheOnlyOne()){
      addSOItemWizard.finish();
      soItemList = addSOItemWizard.getSOItemList();
    }else {
      WizardDialog wizardDialog = new WizardDialog(baseFrame,true, addSOItemWizard);
      wizardDialog.setLocationRelativeTo(this);
      wizardDialog.showWizard();

      if (addSOItemWizard.wasFinished()) { //Get list to add
        getController().setModified(true);
        soItemList = addSOItemWizard.getSOItemList();
      } else {
        finishedWiz = false;
      }
      WizardDialog.cleanupWizard(wizardDialog);
    }
    // From here soItem refers to the line the wizard produced, which may differ from the one
    // passed in.
    soItem = addSOItemWizard.getSOItem();

    boolean isKitGrouped = false;
    boolean isKitPriceSet = false;
    int kitParentLine = 0;
    boolean isKitTaxable = true;
    KitDisplayTypeConst displayTypeID = KitDisplayTypeConst.SHOW_ALL;
    // Grouping and display type come from the wizard line's product; without one the defaults are
    // not grouped and SHOW_ALL.
    if(soItem != null && soItem.getProductFPO() != null) {
      isKitGrouped = soItem.getProductFPO().isKitGroupedFlag();
      displayTypeID = KitDisplayTypeConst.getConstant(soItem.getProductFPO().getDisplayTypeId());
    }

    // Lines are added when the caller asks for it, and the wizard line either has manufacture
    // orders or was not merged into an existing line.
    if(addItem && (soItem.getMoItems().size() > 0 || (soItem.getMoItems().size() == 0 && !foundMatch))) { //Add to so
      for(SOItem newSOItem : soItemList) { //Iterate over, add each one
        if(!checkSOItemQtyAndUOM(newSOItem)) {
          continue;
        }
        // For grouped kits the first KIT line becomes the header, and every later line is linked
        // to it; lines listed before the header are not linked.
        if(isKitGrouped) {
          try {
            so.addItem(newSOItem);
          } catch(FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return false;
          }
            // The header is shown for SHOW_ALL or SHOW_HEADER, children only for SHOW_ALL.
            if(newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
              newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL || displayTypeID == KitDisplayTypeConst.SHOW_HEADER);
            }else {

              newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL);
            }
            //remove price, taxable, and attach to master
            int soItemTypeID = newSOItem.getSalesOrderItemFPO().getTypeId();
            // When the kit sets its own price, each later line except discounts and tax moves its
            // adjustment onto the wizard line and is zeroed, so the kit is charged through the
            // header.
            if(isKitPriceSet && (newSOItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.KIT.getId() || kitParentLine != 0) && soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() && soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() && soItemTypeID != SOItemTypeConst.TAX.getId()) {
              Money adjustAmount = newSOItem.getSalesOrderItemFPO().getAdjustAmount();
              soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().add(adjustAmount));
              newSOItem.setUnitPrice(Money.ZERO);
              newSOItem.setAdjustAmount(Money.ZERO);
            }
            if(isKitPriceSet && !isKitTaxable) {
              newSOItem.setTaxableFlag(false);
            }
            if(kitParentLine != 0) {
              newSOItem.setKitParentLink(kitParentLine);
            }else {
              // The header's adjustment is folded into its unit price, and its price and taxable
              // settings apply to the children that follow.
              if(kitParentLine == 0 && newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                kitParentLine = newSOItem.getBestID();
                isKitPriceSet = newSOItem.getProductFPO().isUsePriceFlag();
                isKitTaxable = newSOItem.getSalesOrderItemFPO().isTaxableFlag();
                newSOItem.setUnitPrice(newSOItem.getSalesOrderItemFPO().getUnitPrice().add(newSOItem.getSalesOrderItemFPO().getAdjustAmount()));
              }
            }

        }else {
          // For a non-grouped kit each child goes through addProductToSO, so it gets the stock
          // check and may merge with an existing line.
          if(soItem.getProductFPO().isKitFlag()) {
            addProductToSO(newSOItem.getSalesOrderItemFPO().getProductId(), newSOItem.getQuantity());
          }else {
            try {
              so.addItem(newSOItem);
            } catch(FbiException e) {
              UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
              return false;
            }
          }
        }
        // Refreshes the line's manufacture-order links after it is added or skipped.
        newSOItem.updateMOItems();
      }
    }

    // The wizard line is shown on the pole display and selected in the table even when nothing was
    // added.
    displayOnLineDisplay(soItem);
    populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());
    return finishedWiz;
  }

  private final String SAVE_PREFIX = "Order #";
  private FBTabbedPane mainTabbedPane;
  private JPanel generalPanel;
  private JPanel generalContentPanel;
  private JPanel itemPanel;
  private JPanel quickAddPanel;
  private JButton btnOpen;
  private JLabel soNumberLabel;
  private JLabel customerLabel;
  private JLabel productLabel;
  private JLabel quantityLabel;
  private JPanel vSpacer6;
  private JPanel vSpacer5;
  private JPanel vSpacer3;
  private JPanel vSpacer2;
  private JScrollPane soItemScrollPane;
  private JLabel userLabel;
  private JLabel taxRateLabel;
  private JLabel totalTaxLabelLabel;
  private JLabel registerLabel;
  private JLabel totalSavingsLabel;
  private JPanel detailsPanel;
  private IconTitleBorderPanel iconTitleBorderPanel1;
  private JPanel panel1;
  private JLabel customerLabel2;
  private JLabel jLabel2;
  private JLabel paymentTermsLabel;
  private JLabel lgLabel;
  private JLabel classLabel;
  private JLabel classLabel2;
  private IconTitleBorderPanel notePanel;
  private javax.swing.JScrollPane jScrollPane2;
  private JPanel memo1Panel;
  private JPanel customPanel;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;

  /**
   * Saves the table settings and closes the secondary display window first. With a connection and
   * an order it clears and disables the screen. With no order loaded it returns true at once,
   * skipping the resets below and the superclass close.
   */
  @Override
  public boolean closeModule() {
    GUIProperties.saveComponents(getModuleName());
    secondaryDisplay.windowClosing();
    if(getEveManager().isConnected() && isInitialized()) {
      if(so == null) {
        return true;
      }
      clearData();
      setEditMode(MODE_DISABLED);
      enableControls(false);
      so = null;
    }
    // Clearing moduleOpened makes the next activation start a new order.
    getController().setModified(false);
    moduleOpened = false;
    return super.closeModule();
  }

  /**
   * Shows the save prompt when the current order has unsaved changes.
   * @return boolean - true when no order is loaded or nothing needs saving, otherwise the result of the save prompt.
   */
  @Override
  public boolean checkForSave() {
    // After New the prompt depends only on whether the order has items, so a new order with header
    // changes alone closes without asking; an opened order prompts when it is modified.
    if(so == null) {
      return true;
    }

    if(newButtonPressed) {
      if(so.getSoItemCount() > 0) {
        return showSavePrompt();
      }
    }else if(getController().isModified()) {
      return showSavePrompt();
    }
    return true;
  }

  /**
   * Loads an order by its number.
   */
  public void loadSO(String soID) {
    loadData(soID);
  }

    @Override
    public void handleHyperLink(String linkText) {
        final SalesOrderFpo soFpo = LookupClient.getSalesOrderFpo(getEveManager(), linkText);
        if (soFpo != null) {
            loadData(soFpo.getId());
        }
    }

    /**
     * With no lines on the table the current order is reset and reused instead of taking a new
     * number; otherwise a save prompt can cancel the switch.
     */
    private void newButtonActionPerformed() {
        if (so != null) {
            if (mdlSoItems.getRows().size() == 0) {
                resetProductPanel();
                defaultModule();
                return;
            }

            if (!checkForSave()) {
                return;
            }
        }

        // Picks from the previous order are dropped before the new order is created.
        itemMap = new HashMap<SOItem, ArrayList<PickItem>>();
        createNewSalesOrder();
        newButtonPressed = true;
    }

    /**
     * Asks whether to save, with No as the default button. Yes returns the save result and Cancel
     * returns false. Closing the dialog returns true, like No.
     */
    private boolean showSavePrompt() {
        String[] optionValues = {"     Yes     ", "     No     ", "    Cancel    "};
        int nChoice = UtilGui.showOptionDialog("Save changes to Order #" + so.getSoFpo().getNum() + "?", "Save changes", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, optionValues, optionValues[1]);

        switch (nChoice) {
            case JOptionPane.YES_OPTION:
                return saveSO(false, false);
            case JOptionPane.NO_OPTION:
                // a new order that is already stored is saved and then deleted
                if (newButtonPressed && so.getSoFpo().getId() > 0) {
                    // No on a new order that is already stored saves it and then deletes it, so
                    // the stored record is removed.
                    saveSO(false, false);
                    so.deleteSO(null, false, getEveManager());
                }
                return true;
            case JOptionPane.CANCEL_OPTION:
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Copies the order into the controls with loading set, so the date, class and tax handlers
     * ignore these updates. Outside the US the include-tax checkbox handler also runs and marks
     * the order modified; loadData clears that flag afterwards.
     */
    private void setData() {

        loading = true;

        soNumberTextField.setText(so.getSoFpo().getNum());
        dateCalendarPicker.setDate(so.getSoFpo().getDateCreated());
        noteTextArea.setText(so.getSoFpo().getNote());

        if (!PropertyUtil.isUs()) {
            chkAmountIncludesTax.setSelected(so.getSoFpo().isTotalIncludesTax());
            chkAmountIncludesTaxActionPerformed();
        }

        pnlCustomer.setSelectedCustomerID(so.getSoFpo().getCustomerId());
        pnlClassID.setSelectedID(so.getSoFpo().getQbClassId());
        // A class ID of zero or less falls back to class 1.
        if (pnlClassID.getSelectedID() <= 0) {
            pnlClassID.setSelectedID(1);
        }

        txtCustomerPo.setText(so.getSoFpo().getCustomerPO());
        paymentTermsLookupComboBox.setSelectedID(so.getSoFpo().getPaymentTermsId());
        if (so.getSoFpo().getCustomerId() > 0) {
            customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(),
                    so.getSoFpo().getCustomerId(), this));
        } else {
            customerNameHyperLinkLabel.setLink(null);
        }
        // The salesperson is matched by name text, not by ID.
        userNamesLookupComboBox.setSelectedByText(so.getSoFpo().getSalesman());
        lgLookupComboBox.setSelectedID(so.getSoFpo().getLocationGroupId());

        // A new US order (ID -1) with no tax rate takes the cached default rate, or rate 1 when no
        // rate is flagged as default.
        if (PropertyUtil.isUs() && so.getSoFpo().getId() == -1 && so.getSoFpo().getTaxRateId() == 0) {
            TaxRateSearch taxRate;
            int defaultTaxRateId = 1;
            taxRate = (TaxRateSearch) (Object) CacheListType.TAX.getByProperty(TaxRateSearch::isDefaultFlag);
            if (taxRate != null) {
                defaultTaxRateId = taxRate.getId();
            }
            taxRateLookupComboBox.setSelectedID(defaultTaxRateId);
        } else {
            taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
        }
        setTaxRateLabel(getTaxRate());
        pnlBillToAddress.setAddress(so.getBillTo());
        pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

        // Line -1 rebuilds the rows without selecting any of them.
        populateItemsTable(-1);

        loading = false;
    }

    /**
     * Copies the controls back into the order before saving. The ship-to address is set from the
     * bill-to panel, and the first ship date from the creation date. Without sales tax tracking
     * the tax rate ID is 0.
     */
    protected void getData() {
        mdlSoItems.stopEditing();
        so.getSoFpo().setNum(soNumberTextField.getText());
        // A salesperson name stored without a matching combo ID is kept as it is, rather than
        // cleared by an unset ID.
        if (!so.getSoFpo().getSalesman().isEmpty() && userNamesLookupComboBox.getSelectedID() <= 0) {
            // This means we have a salesman text name set already, but the id is not set so just skip it
        } else {
            so.setSalesmanId(userNamesLookupComboBox.getSelectedID());
        }
        so.setBillTo(pnlBillToAddress.getAddress());
        so.setShipTo(pnlBillToAddress.getAddress());
        so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
        so.getSoFpo().setDateFirstShip(dateCalendarPicker.getDate());
        so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
        so.setQbClassId(pnlClassID.getSelectedID());
        so.getSoFpo().setCustomerPO(txtCustomerPo.getText());
        so.getSoFpo().setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
        so.getSoFpo().setUsername(getEveManager().getUserCredentials().getUsername());

        if (trackingSalesTax) {
            so.setTaxRateId(taxRateLookupComboBox.getSelectedID());
        } else {
            so.setTaxRateId(0);
        }

        so.getSoFpo().setNote(noteTextArea.getText());
        // The register is checked against the client properties before its ID is stored on the
        // order.
        setCurrentRegister();
        so.getSoFpo().setRegisterId(currentRegister);
    }

    /**
     * Clears the pole display before another order is loaded.
     */
    private void preLoad() {
        displayOnLineDisplayClear();
    }

    /**
     * Makes the given order current and shows it. A missing or never-saved order gets an error and
     * leaves the current one in place. Estimates, issued and in-progress orders are editable;
     * closed short, fulfilled and void orders are read-only.
     */
    private void loadData(SO loadedSO) {
        if (loadedSO == null || loadedSO.getSoFpo().getId() <= 0) {
            UtilGui.showErrorMessageDialog("The specified Sales Order no longer exists.", "SO ERROR");
            return;
        }
        
        so = loadedSO;
        boolean editControls = false;
        // A separate items request supplies the memos and custom field values for the panels.
        final EVEvent event = getEveManager().createRequest(MethodConst.GET_SO_DETAIL_ITEMS);
        event.add("soID", loadedSO.getSoFpo().getId());
        final EVEvent response = getEveManager().sendAndWait(event);

        memoPanel.load(response, loadedSO.getSoFpo().getId(), "Sales Order: " + so.getSoFpo().getNum());
        customFieldPanel.setCustomFields(response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class));
        
        // determine edit state from SO status
        switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
            // Statuses not listed leave the edit mode unchanged and the controls disabled.
            case ESTIMATE:
            case ISSUED:
            case IN_PROGRESS:
                setEditMode(MODE_EDIT);
                editControls = true;
                break;
            case CLOSED_SHORT:
            case FULFILLED:
            case VOID:
                setEditMode(MODE_DISABLED);
                editControls = false;
                break;
        }
        setData();

        // see if there is an in progress item, if so, we will disable the user dropdown
        thereIsAnInProgressItem = false;
        // Any line past ENTERED or AWAITING_BUILD locks the salesperson and payment terms in
        // enableControls.
        for (SOItem item : so.getSoItems()) {
            if (item.getStatus() != SOItemStatusConst.ENTERED && item.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
                thereIsAnInProgressItem = true;
                break;
            }
        }

        resetProductPanel();
        enableControls(editControls);

        getController().setModified(false);
        // A loaded order counts as already asked, so the optional class prompt in saveSO does not
        // appear for it.
        askedForThisSO = true;
    }

    @Override
    public void loadData(int soID) {
        preLoad();
        // The returned order gets this module's EVEManager before use; a null result reaches
        // loadData(SO), which reports it.
        EVEvent event = getEveManager().createRequest(MethodConst.GET_SO_DETAILS);
        event.add("soID", soID);
        final EVEvent response = getEveManager().sendAndWait(event);
        final SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        if (loadedSO != null) {
            loadedSO.setEveManager(getEveManager());
        }
        loadData(loadedSO);
    }

    /**
     * Loads the sales order with the given number.
     *
     * @param soNum String
     */
    private void loadData(String soNum) {

        // Same as loading by ID, but the order is looked up by its number.
        preLoad();

        final EVEvent event = getEveManager().createRequest(MethodConst.GET_SO_DETAILS);
        event.add("num", soNum);
        final EVEvent response = getEveManager().sendAndWait(event);
        final SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        if (loadedSO != null) {
            loadedSO.setEveManager(getEveManager());
        }
        loadData(loadedSO);
    }

    /**
     * Checks contents (US only), memos and custom fields; failing custom fields switch to the
     * Custom tab at index 3.
     */
    protected boolean isSOValid(boolean issue) {
        if (PropertyUtil.isUs() && !checkContents()) {
            return false;
        }

        if (!memoPanel.checkContents()) {
            return false;
        }

        if (!customFieldPanel.isPanelValid(!issue)) {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        return true;
    }

    /**
     * Saves the order, issuing it when asked. Issuing sets the modified flag, so an unchanged
     * order is still sent, while an unchanged order that is not being issued returns true without
     * a server call. The pole display shows the tax and total before validation. It returns false
     * on any refused prompt or failed check.
     */
    protected boolean saveSO(boolean issue, boolean pickByOrderOnly) {
        if (issue) {
            getController().setModified(true);
        }

        displayOnLineDisplay("Tax:   " + so.getSoFpo().getTotalTax() + "\nTotal: " + so.getTotalPrice());

        if (!isSOValid(issue)) {
            return false;
        }

        if (!validateRequiredFields()) {
            return false;
        }

        if (!getController().isModified() && !issue) {
            return true;
        }

        // A selected tax rate ID of 1 or less counts as no tax rate when the prompt setting is on.
        if (trackingSalesTax && SystemPropertyConst.SO_PROMPT_TAX.getBoolean() && taxRateLookupComboBox.getSelectedID() <= 1) {
            int nResult = UtilGui.showConfirmDialog("This order does not have a tax rate assigned.\nSave anyway?", "Tax Rate Not Selected", JOptionPane.YES_NO_OPTION);
            if (nResult == JOptionPane.NO_OPTION) {
                return false;
            }
        }

        if (PropertyUtil.isUs() && !validTaxRate()) {
            UtilGui.showMessageDialog("The selected tax rate is already used as a line item for this order.", "Tax Rate Used", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        boolean bClassTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        boolean bPromptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
        // One prompt covers all lines: the first line with a class ID of 1 or less asks once and
        // the loop stops there.
        if (bClassTracking && bPromptToAssignClasses) {
            for (SOItem item : so.getSoItems()) {
                if (item.getSalesOrderItemFPO().getQbClassId() <= 1) {
                    String sMsg = "One or more items have not been assigned a class.  Save anyway?";
                    int status = UtilGui.showConfirmDialog(sMsg, "Items not assigned classes", JOptionPane.YES_NO_OPTION);
                    if (status != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    break;
                }
            }
        }

        // system property telling whether to always ask for the class
        boolean bPromptToAsk4Class = Boolean.getBoolean("Acct Always prompt SO");
        // Boolean.getBoolean is true only when a JVM system property of that name equals "true",
        // ignoring case; this prompt appears once per order.
        if (bClassTracking && bPromptToAsk4Class && !askedForThisSO) {
            askedForThisSO = true;
            FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<QBClassRowData>();
            cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
            cboQBClass.setSelectedID(pnlClassID.getSelectedID());
            int result = UtilGui.showOptionDialog(cboQBClass, "Specify Class", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                pnlClassID.setSelectedID(cboQBClass.getSelectedID());
                updateItemsToClass();
            }
        }

        // Controls are copied into the order before the customer and location checks, so those
        // checks see the on-screen values.
        getData();
        so.getSoFpo().setPriorityId(PriorityConst.NORMAL.getId());

        if (so.getSoFpo().getCustomerId() == 0) {
            UtilGui.showErrorMessageDialog("Please select a customer", "No customer selected");
            pnlCustomer.getComboBox().requestFocus();
            return false;
        }

        int selectedLG = lgLookupComboBox.getSelectedID();
        if (selectedLG <= 0) {
            UtilGui.showErrorMessageDialog("A Location Group must be selected", "SO Save Error");
            return false;
        }

        if (!saveData(issue, pickByOrderOnly)) {
            return false;
        }

        // determine edit state from SO status
        boolean editControls = true;
        // After saving, edit mode follows the saved order's status; fulfilled and void orders
        // become read-only.
        switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
            case ESTIMATE:
            case ISSUED:
            case IN_PROGRESS:
                setEditMode(MODE_EDIT);
                break;
            case FULFILLED:
            case VOID:
                setEditMode(MODE_DISABLED);
                editControls = false;
        }
        enableControls(editControls);

        getController().setModified(false);

        return true;
    }

    /**
     * The save returns a new order object, which replaces so and is reloaded into the screen. The
     * class is remembered for new orders only when the selected class is active, and the
     * remembered class is written to the client properties on every save.
     */
    protected boolean saveData(boolean issue, boolean pickByOrderOnly) {
        try {
            so = so.save(issue, memoPanel.getBase(), customFieldPanel.getData(), pickByOrderOnly);
            if (pnlClassID.getComboBox().getSelectedData().isActive()) {
                lastQBClassID = so.getSoFpo().getQbClassId();
            }
            ClientProperties.setProperty("lastQBClassID", Integer.toString(lastQBClassID));
            ClientProperties.saveProperties();
            loadData(so);
            return true;
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
        }
        return false;
    }

    /**
     * Unissuing requires a saved, valid order: any unsaved change or failed check stops it with a
     * message. Outside the US the controller's verifyContents must return null for the contents to
     * count as valid.
     */
    private void unissue() {
        try {
            boolean contentsValid = true;

            if (PropertyUtil.isUs()) {
                contentsValid = checkContents();
            } else {
                contentsValid = getController().verifyContents() == null;
            }

            if (getController().isModified() || !contentsValid || !memoPanel.checkContents() || !customFieldPanel.isPanelValid(true)) {
                UtilGui.showErrorMessageDialog("The Sales Order has been modified and must be saved before it can be Unissued.", "Save Sales Order");
                return;
            }
            // unissue returns the updated order, which replaces so and is shown without reloading.
            so = so.unissue();
            setData();
            enableControls(true);
            getController().setModified(false);
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
        }
    }

    /**
     * Clears the order's data, the pole display and the memos, shows the cleared state, then drops
     * the order.
     */
    public void clearData() {
        if (so == null) {
            return;
        }
        so.clearData();
        displayOnLineDisplayClear();
        memoPanel.clearMemos();
        setData();
        so = null;
    }

    /**
     * Enables or disables the controls for the given state, then applies per-status rules.
     * Checkout is enabled for estimates, issued and in-progress orders whatever the state. The
     * customer picker is editable only on estimates. In-progress orders lock the number, date, tax
     * rate, location group and class. Without an order, checkout and the address buttons are
     * disabled.
     */
    public void enableControls(boolean state) {
        pnlBillToAddress.setEnabledButtons(state, AccessRights.CUSTOMER_EDIT.hasAccess());
        soNumberTextField.setEnabled(state);

        pnlCustomer.setEnabled(false);
        quantityFormattedTextField.setEnabled(state);
        pnlQAProduct.setEnabled(state);
        addSubtotalButton.setEnabled(state);
        deleteItemButton.setEnabled(state);
        // The Tax button needs sales tax tracking as well as the state, and misc items and custom
        // fields need their access rights.
        addTaxButton.setEnabled(trackingSalesTax && state);
        addDiscountItemButton.setEnabled(state);
        addMiscItemButton.setEnabled(state && AccessRights.POS_MISC_ITEMS.hasAccess());
        dateCalendarPicker.setEnabled(state);

        // The class field is visible only with class tracking, re-read from the system setting on
        // each call.
        trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClassID.setVisible(trackingClass);
        classLabel.setVisible(trackingClass);
        pnlClassID.setEnabled(state);

        txtCustomerPo.setEnabled(state);
        lgLookupComboBox.setVisible(true);
        lgLabel.setVisible(true);
        lgLookupComboBox.setEnabled(state);
        addButton.setEnabled(state);
        taxRateLookupComboBox.setEnabled(state);
        noteTextArea.setEnabled(state);
        memoPanel.setEnabled(state);
        customFieldPanel.setEnabled(state && AccessRights.POS_EDIT_CUSTOM_FIELDS.hasAccess());
        userNamesLookupComboBox.setEnabled(state);
        paymentTermsLookupComboBox.setEnabled(state);
        moveUpButton.setEnabled(state);
        moveDownButton.setEnabled(state);
        quantityUpButton.setEnabled(state);
        quantityDownButton.setEnabled(state);

        if (!PropertyUtil.isUs()) {
            chkAmountIncludesTax.setEnabled(state);
        }

        if (so != null) {
            switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
                case ESTIMATE:
                    checkoutButton.setEnabled(true);
                    pnlCustomer.setEnabled(state);
                    break;
                case ISSUED:
                    checkoutButton.setEnabled(true);
                    break;
                case IN_PROGRESS:
                    checkoutButton.setEnabled(true);
                    soNumberTextField.setEnabled(false);
                    dateCalendarPicker.setEnabled(false);
                    taxRateLookupComboBox.setEnabled(false);
                    lgLookupComboBox.setEnabled(false);
                    pnlClassID.setEnabled(false);
                    break;
                case VOID:
                    checkoutButton.setEnabled(false);
                    checkoutButton.setEnabled(false);
                    break;
                default:
                    checkoutButton.setEnabled(false);
            }
        } else {
            checkoutButton.setEnabled(false);
            pnlBillToAddress.setEnabledButtons(false, false);
        }

        // Every tax control is shown only when sales tax is tracked.
        taxRateLabelLabel.setVisible(trackingSalesTax);
        taxRateLookupComboBox.setVisible(trackingSalesTax);
        taxRateLabel.setVisible(trackingSalesTax);
        totalTaxLabelLabel.setVisible(trackingSalesTax);
        totalTaxLabel.setVisible(trackingSalesTax);
        addTaxButton.setVisible(trackingSalesTax);
        vSpacer3.setVisible(trackingSalesTax);

        if (thereIsAnInProgressItem && state) {
            // once an item is in progress, we can no longer change the salesman or payment terms
            userNamesLookupComboBox.setEnabled(false);
            paymentTermsLookupComboBox.setEnabled(false);
        }
    }

  @Override
  public String getModuleName()
  {
    // Also the key under which the table settings and memos are stored.
    return "Checkout";
  }

  public String getModuleTitle()
  {
    return "Checkout";
  }

  public String getModuleIconClassPath()
  {
    return "/module/Pos48.png";
  }

  public int getMenuItemPreferredLocation()
  {
    return menuItemPreferredLocation;
  }

  /**
   * Starts a fresh point-of-sale order. It takes the next number from the auto-number setting,
   * sets the class from the last used class and then from the default location group, selects the
   * default customer and salesperson, shows the order and enables editing. Focus goes to the
   * customer field when no customer is set, otherwise to the product field.
   */
  public void createNewSalesOrder()
  {
		displayOnLineDisplayClear();

		thereIsAnInProgressItem = false;

		// When no number comes back, the order is created with the constructor flag set and no
		// number assigned here.
		String posNum = ClientUtil.getNextNumber(SystemPropertyConst.POS_AUTO_NUMBER.getName(), MethodConst.GET_NEXT_SO_NUMBER);

    so = new SO(getEveManager(), posNum == null);

		if (posNum != null)
    {
      so.getSoFpo().setNum(posNum);
    }

		so.setType(SOTypeConst.POINT_OF_SALE);

		// The default location group's class, when there is one, overrides the remembered class
		// set here.
		so.setQbClassId(lastQBClassID);

		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());

		if (lgListItem != null)
    {
      so.getSoFpo().setLocationGroupId(lgListItem.getId());
      so.setQbClassId(lgListItem.getDefaultQBClassID());
    }

		quantityFormattedTextField.setQuantity(Quantity.ONE);

		mainTabbedPane.setSelectedIndex(0);

		setEditMode(MODE_EDIT);

		setCustomerId();

    CustomerFPO customerFpo = so.getCustomerFPO();
		// The salesperson comes from the customer's default salesperson, or 0 without a customer,
		// combined with the current user.
		so.setSalesmanId(logicSalesClient.getDefaultSalesmanID(customerFpo == null ? 0 : customerFpo.getDefaultSalesmanId(), currentUserID));

    setData();

    if (so.getSoFpo().getCustomerId() > 0)
    {
      addCustomerToSO(so.getSoFpo().getCustomerId());
    }

    customFieldPanel.clearData();
    memoPanel.clearMemos();

    // The product panel is reset with loading set so its handlers ignore the change.
    loading = true;

		pnlQAProduct.setSelectedID(-1);
    pnlQAProduct.setCustomerId(-1);

    loading = false;

		enableControls(true);

		// Outside the US the include-tax default comes from POS_TOTAL_INCLUDES_TAX, and the
		// handler copies it onto the order.
		if (!PropertyUtil.isUs())
		{
		  chkAmountIncludesTax.setSelected(SystemPropertyConst.POS_TOTAL_INCLUDES_TAX.getBoolean());
		  chkAmountIncludesTaxActionPerformed();
		}

		if (pnlCustomer.getComboBox().getSelectedID() <= 0)
		{
		  pnlCustomer.getComboBox().requestFocus();
		}
		else
		{
		  pnlQAProduct.getComboBox().requestFocus();
		}

		askedForThisSO = false;

		// The register is confirmed before its name is shown and its ID stored on the order.
		setCurrentRegister();

		registerLabel.setText(currentRegisterName);
		so.getSoFpo().setRegisterId(currentRegister);

		// A new order starts with no recorded picks.
		itemMap = new HashMap<SOItem,ArrayList<PickItem>>();
  }

  /**
   * Updates the register from the "lastRegister" client property, using 0 when it is missing. The
   * server is asked for the name when the stored register differs from the current one or the
   * current name is blank, and the new register is adopted only when that name is non-empty; for
   * example stored 3, current 2 and name "Front" gives register 3. A blank reply still replaces
   * the name.
   */
  private void setCurrentRegister()
  {
    String curRegString = ClientProperties.getProperty("lastRegister");

    int checkCurrentRegister = 0;

    if (curRegString != null)
    {
      checkCurrentRegister = Integer.parseInt(curRegString);
    }

    if (currentRegister != checkCurrentRegister || checkRegisterNameBlank(currentRegisterName))
    {
      EVEvent event = getEveManager().createRequest(MethodConst.GET_REGISTER_NAME);
      event.add("register", checkCurrentRegister);
      EVEvent response = getEveManager().sendAndWait(event);
      currentRegisterName = response.getString("register");

      if(currentRegisterName != null && !currentRegisterName.isEmpty())
      {
        currentRegister = checkCurrentRegister;
      }
    }
  }

  /**
   * Treats null and "" the same.
   */
  protected boolean checkRegisterNameBlank(String registerName)
  {
    return registerName == null || registerName.isEmpty();
  }

  /**
   * Makes the customer the order's customer and refreshes every dependent control. The customer's
   * note can be added to the order notes. A credit limit, or status 30, 50 or 40, needs
   * confirmation, and No clears the customer and returns. When items exist and the tax-exempt
   * status changes, the user chooses whether existing lines are repriced.
   */
  private void addCustomerToSO(int customerID)
  {
    EVEvent event          = getEveManager().createRequest(MethodConst.GET_CUSTOMER_DETAILS);
    event.add("customer ID", customerID);
    EVEvent response       = getEveManager().sendAndWait(event);

    List<Address> customerAddressList = (List<Address>) response.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
    CustomerFPO customerFpo    = (CustomerFPO) response.getObject("customer");

    if (customerFpo.getNote().length() > 0)
    {
      String newNote = UtilGui.showAlertNotesDialog("Customer Info", customerFpo.getNote(), "Add this alert to SO Notes.",
          noteTextArea.getText());

      noteTextArea.setText(newNote);
    }

    int status = customerFpo.getStatusId();

    if (!customerFpo.getCreditLimit().isZero() || status == 30
        || status == 50 || status == 40)
    {
      Money creditLimit = customerFpo.getCreditLimit();

      String msg = "The customer has either a credit limit or a status that you should be aware of. \n\nCredit Limit = "
          + creditLimit.toString() + "\nCustomer Status = " + CustomerStatus.getConstant(status)
          + "\n\nDo you want to proceed anyway?";

      // Only an explicit No cancels; closing the dialog continues.
      if (UtilGui.showConfirmDialog(msg, "Customer Alert", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
      {
        pnlCustomer.setSelectedCustomerID(-1);
        pnlCustomer.getComboBox().requestFocus();
        so.setCustomerId(-1);
        pnlQAProduct.setCustomerId(-1);
        customerNameHyperLinkLabel.setLink(null);

        return;
      }
      else
      {
        dateCalendarPicker.requestFocus();
      }
    }

    boolean taxExempt = so.isTaxExempt();

    boolean updateLineItems = true;

    if (so.getSoItemCount() > 0 && taxExempt != customerFpo.isTaxExempt())
    {
      String msg = "The new customer has a different taxable status from the previous one." +
          "  Do you want the pricing and taxable status of existing line items to be updated based on the new customer?";

      if (UtilGui.showConfirmDialog(msg, "Taxable Status Changed", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
      {
        updateLineItems = false;
      }
    }

    // A customer with a class ID above 0 overrides the order's class.
    if (customerFpo.getQbClassId() > 0)
    {
      pnlClassID.setSelectedID(customerFpo.getQbClassId());

      so.setQbClassId(customerFpo.getQbClassId());
    }

    // Applies the customer, with the reprice choice, the integration's connection state and the
    // customer's addresses; the tax rate, bill-to address, terms and salesperson below are then
    // taken from the updated order.
    so.setCustomerID(customerFpo, updateLineItems, isAvalaraConnected(), new ArrayList<>(customerAddressList));

    pnlQAProduct.setCustomerId(customerID);

    taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
    updateTaxData();

    pnlBillToAddress.setAddress(so.getBillTo());
    pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

    paymentTermsLookupComboBox.setSelectedID(so.getDefaultPaymentTermsId());

    userNamesLookupComboBox.setSelectedID(logicSalesClient.getDefaultSalesmanID(customerFpo.getDefaultSalesmanId(), currentUserID));

    populateItemsTable();

    if (so.getSoFpo().getCustomerId() > 0)
    {
      customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(), so.getSoFpo().getCustomerId(), this));
    }
    else
    {
      customerNameHyperLinkLabel.setLink(null);
    }
    mainTabbedPane.setSelectedIndex(0);
  }

  /**
   * Rejects deleting a line that is building, fulfilled, void, picked, being picked or partly
   * fulfilled, and applies the same rules to a kit child's parent. The reason is left in
   * errorMessage.
   */
  @SuppressWarnings("deprecation")
  private boolean isLineItemDeleteable(SalesOrderItemFPO soItemFPO)
  {
    errorMessage = "";

    SOItem currentSOItem = so.getItem(soItemFPO.getSoLineItem());

    switch (currentSOItem.getStatus())
    {
    case BUILDING:
      errorMessage = "This item is already being built.";

      return false;

    case FULFILLED:
      errorMessage = "This item has already been fulfilled.";

      return false;

    case VOID:
      errorMessage = "This item has already been voided.";

      return false;

    case PICKED:
      errorMessage = "This item has already been picked.";

      return false;

    case PICKING:
      errorMessage = "This item is currently being picked.";

      return false;

    case PARTIAL:
      errorMessage = "This item is partially fulfilled.";

      return false;
    default:
    }

    if (currentSOItem.hasKitParentLink())
    {
      int parentID = currentSOItem.getKitParentLink();

      SOItem parentSOItem = so.getItemById(parentID);

      switch (parentSOItem.getStatus())
      {
      case BUILDING:
        errorMessage = "This kit is already being built.";

        return false;

      case FULFILLED:
        errorMessage = "This kit has already been fulfilled.";

        return false;

      case VOID:
        errorMessage = "This kit has already been voided.";

        return false;

      case PICKED:
        errorMessage = "This kit has already been picked.";

        return false;

      case PICKING:
        errorMessage = "This kit is currently being picked.";

        return false;

      case PARTIAL:
        errorMessage = "This kit is partially fulfilled.";

        return false;
      default:
      }
    }

    return true;
  }

  /**
   * Deletes the selected lines. Only the focused row is checked with isLineItemDeleteable, then
   * every selected row is processed. For a kit header, Yes also deletes its children and No
   * unlinks them so they stay as ordinary lines. For a kit child, Yes deletes the whole kit and No
   * deletes only the header and unlinks the rest. Cancel at any prompt aborts the whole delete.
   */
  private void removeItemFromSO()
  {
    PosItemRowData rowData = mdlSoItems.getSelectedRowData();
    int lineItem           = rowData.getLineItem();
    SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();

    if (!isLineItemDeleteable(soItem))
    {
      UtilGui.showErrorMessageDialog(errorMessage, "Cannot Delete");

      return ;
    }

    try
    {
      List<PosItemRowData> lineItems = mdlSoItems.getSelectedRowsData();

      ArrayList<Integer> lineNums = new ArrayList<Integer>(lineItems.size());

      for (PosItemRowData selectedItem : lineItems)
      {
        SOItem currentSOItem  = selectedItem.getSoItem();

        int parentID = -1;

        // if this is a kit
        if (currentSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId())
        {
          // has children
          parentID = currentSOItem.getBestID();

          int result = UtilGui.showConfirmDialog("Do you want to delete the Kit Items from "
            + currentSOItem.getSalesOrderItemFPO().getProductNum() + "?", "Delete Kit Item(s)", JOptionPane.YES_NO_CANCEL_OPTION);

          if (result == JOptionPane.CANCEL_OPTION)
          {
            return;
          }

          if (result == JOptionPane.YES_OPTION)
          {
            for (SOItem linkedSOItem : so.getLinkedSoItems(parentID))
            {
              if (!lineNums.contains(linkedSOItem.getSalesOrderItemFPO().getSoLineItem()))
              {
                lineNums.add(linkedSOItem.getSalesOrderItemFPO().getSoLineItem());
              }
            }
          }
          else
          {
            removeKitItemLinks(parentID);
          }

        }
        else if (currentSOItem.hasKitParentLink() && !lineNums.contains(currentSOItem.getSalesOrderItemFPO().getSoLineItem()))
        {
          parentID = currentSOItem.getKitParentLink();

          // delete all the children of this kit
          int result = UtilGui.showConfirmDialog(currentSOItem.getSalesOrderItemFPO().getProductNum()
            + " is part of a kit.\nDelete the rest of the items in this kit?", "Delete Kit Item(s)", JOptionPane.YES_NO_CANCEL_OPTION);

          if (result == JOptionPane.CANCEL_OPTION)
          {
            return;
          }

          if (result == JOptionPane.YES_OPTION)
          {
            for (SOItem linkedSOItem : so.getLinkedSoItems(parentID))
            {
              if (!lineNums.contains(linkedSOItem.getSalesOrderItemFPO().getSoLineItem()))
              {
                lineNums.add(linkedSOItem.getSalesOrderItemFPO().getSoLineItem());
              }
            }

            SOItem parentSOItem = so.getItemById(parentID);

            if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem()))
            {
              lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
            }
          }
          else
          {
            removeKitItemLinks(parentID);

            SOItem parentSOItem = so.getItemById(parentID);

            if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem()))
            {
              lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
            }
          }

        }

        // Each selected line is queued once, whatever the kit answers.
        if (!lineNums.contains(selectedItem.getLineItem()))
        {
          lineNums.add(selectedItem.getLineItem());
        }
      }

      // Recorded picks for the deleted lines are dropped before the lines are removed.
      for (Integer lineNum : lineNums)
      {
        SOItem removedItem = so.getItem(lineNum);

        SOItem key = findKey(removedItem);

        itemMap.remove(key);
      }

      so.removeItems(lineNums);

      getController().setModified(true);
    }
    catch (SOItemException e)
    {
      UtilGui.showErrorMessageDialog(e.getMessage(), "Delete Item(s) Failure");
    }

    // The table is rebuilt on the old line number, even when the delete failed.
    populateItemsTable(lineItem);
  }

  /**
   * Detaches every child from the kit, shows it, and reprices it at the order date, except
   * discount and tax lines.
   */
  private void removeKitItemLinks(int parentID)
  {
    if (so == null)
    {
      return ;
    }

    for (SOItem linkedSOItem : so.getLinkedSoItems(parentID))
    {
      linkedSOItem.setKitParentLinkRecord(null);
      linkedSOItem.getSalesOrderItemFPO().setShowItemFlag(true);

      int soItemTypeID = linkedSOItem.getSalesOrderItemFPO().getTypeId();

      if (soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
        soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() && soItemTypeID != SOItemTypeConst.TAX.getId())
      {
        linkedSOItem.updateToBestPrice(so.getSoFpo().getDateCreated());
      }
    }
  }

  /**
   * Rebuilds the table with the last line selected.
   */
  private void populateItemsTable()
  {
    populateItemsTable(so.getNumItems());
  }

  /**
   * Rebuilds every row from the order, mirrors the rows and selected line to the secondary
   * display, refreshes totals, selects the given line and scrolls to it. Each line's show-children
   * flag follows its kit display type.
   */
  private void populateItemsTable(int lineNum)
  {
    ArrayList<PosItemRowData> rowDataList = new ArrayList<PosItemRowData>();

    for (SOItem soItem : so.getSoItems(false))
    {
      boolean showChildren = (KitDisplayTypeConst.SHOW_ALL.getId() == so.getDisplayTypeId(soItem.getSalesOrderItemFPO().getSoLineItem()));

      soItem.setShowChildren(showChildren);

      PosItemRowData rowData = new PosItemRowData(soItem, so.getSoFpo().getDateCreated(), getEveManager());

      rowDataList.add(rowData);
    }

    mdlSoItems.setTableData(rowDataList);

    secondaryDisplay.setData(rowDataList, lineNum, so);

    refreshTotals();

    setSelectedLineNumber(lineNum);
    enableSOTableButtons();

    // Same taxable rule as enableSOTableButtons, applied to the newly selected line.
    boolean taxable = false;

    int lineItem = getSelectedSOItemLineNum();

    if (lineItem > 0)
    {
      SOItem soItem = so.getItem(lineItem);
      taxable = soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getStatus() != SOItemStatusConst.FULFILLED &&
          soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT && soItem.getStatus() != SOItemStatusConst.VOID;
    }

    taxableMenuItem.setEnabled(taxable);

    Rectangle rect = soItemsTable.getCellRect(soItemsTable.getSelectedRow(), 0, true);

    soItemScrollPane.getViewport().setViewPosition(rect.getLocation());
    soItemScrollPane.getViewport().scrollRectToVisible(rect);

    soItemsTable.repaint();
  }

  /**
   * The checkout button doubles as the total display and is refreshed with the tax label, savings
   * and secondary display.
   */
  private void refreshTotals()
  {
    totalTaxLabel.setText(so.getSoFpo().getTotalTax().toString());
    updateTotalSavings();
    checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>" + so.getTotalPrice().toString() + "</FONT></center></html>");

    secondaryDisplay.refreshTotals();
  }

    /**
     * Adds up (list price − unit price) × quantity over sale, drop ship, shipping, kit and
     * discount lines, counting only positive results. Children of a kit that sets its own price
     * are skipped, since the kit header carries the price. For example, a list price of 10, a unit
     * price of 8 and a quantity of 3 add 6, while a line sold above list adds nothing.
     */
    private void updateTotalSavings() {
        Money totalSavings = new Money(0L);

        for(SOItem soItem : so.getSoItems()) {
            Money listPrice = new Money(0L);
            Money unitPrice = new Money(0L);
            Quantity quantity = new Quantity(0L);

            if(soItem != null) {
                if (soItem.hasKitParentLink()) {
                    SOItem parentItem = so.getItemById(soItem.getKitParentLink());
                    if (parentItem != null && parentItem.getProductFPO() != null && parentItem.getProductFPO().isUsePriceFlag()) {
                        continue;
                    }
                }

                if (soItem.getType() == SOItemTypeConst.SALE || soItem.getType() == SOItemTypeConst.DROP_SHIP || soItem.getType() == SOItemTypeConst.SHIPPING
                        || soItem.getType() == SOItemTypeConst.KIT || soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT || soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE) {
                    checkPricingManager(soItem, getEveManager());

                    if (soItem.getPricingManager() != null) {
                        listPrice = (soItem.getPricingManager().getListPrice(soItem.getQuantity(), so.getSoFpo().getDateCreated()));

                        // The list price is converted to the line's UOM when the line is sold in
                        // another UOM than the product's.
                        if (soItem.getProductFPO() != null && soItem.getProductFPO().getUomId() != soItem.getSalesOrderItemFPO().getUomId()) {
                            listPrice = UOMUtil.convertMoney(getEveManager(), listPrice, soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
                        }
                    }

                    unitPrice = soItem.getSalesOrderItemFPO().getUnitPrice();
                    quantity = soItem.getQuantity();
                }
            }

            Money savings = new Money(0L);
            if (listPrice != null && unitPrice != null && quantity != null) {
                savings = listPrice.subtract(unitPrice).multiply(quantity);
            }
            if (savings != null && savings.greaterThan(0)) {
                totalSavings = totalSavings.add(savings);
            }
        }

        lblTotalSavings.setText(totalSavings.toString());
        secondaryDisplay.setTotalSavings(totalSavings);
    }

    public boolean hasOptions() {
        return true;
    }

    /**
     * Needs the POS options right; after the dialog closes, the secondary display setting is
     * applied again.
     */
    public void showOptions() {
        if (!AccessRights.POS_OPTIONS.hasAccess()) {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
            return;
        }

        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setVisible(true);

        checkSecondaryDisplay();
    }

    public JToolBar getToolBar() {
        return null;
    }

    public boolean handleEvent(EVEvent event) {
        boolean success = false;

        // Type MSG_RESPONSE is dispatched on the destination handler name. Type MSG_REQUEST is never handled. Type
        // MSG_EXCEPTION is reported as handled whatever handleException does with it.
        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler = event.getDestination().getHandler();

            // "Delete" clears the screen, returns to the General tab and clears the modified flag;
            // "SOItemDetails" opens the item editor with the product data carried by the event.
            switch (handler) {
                case "Edit":
                    success = true;
                    break;
                case "Delete":
                    clearData();
                    success = true;
                    mainTabbedPane.setSelectedIndex(0);
                    getController().setModified(false);
                    break;
                case "SOItemDetails":
                    editSelectedSOItem(event);
                    success = true;
                    break;
                default:
                    break;
            }
        } else if (event.getMessageType() == MesgConst.MSG_REQUEST) {
            success = false;
        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            success = true;
            handleException(event);
        }

        return(success);
    }

    @Override
    public boolean handleException(EVEvent event) {
        boolean handled = false;

        // Only type MSG_EXCEPTION is handled. Non-throwable codes 50, 51 and 53 get step-by-step
        // instructions, and anything else goes to the superclass.
        if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
            return handled;
        }

        String message = "";
        int errorCode = event.getInt("errorCode");
        if (!event.getBoolean("isThrowable")) {
            switch(errorCode) {
                case 50:
                    message =
                            "Cannot Close Short SO. An SO Item is in a state of picked.\n" +
                            "  Go to the shipping module do one of the following:\n" +
                            "\n" +
                            "\t-Void the shipment for this SO\n" +
                            "\t-Ship any associating shipments for this SO\n" +
                            "\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 51:
                    message =
                            "Cannot Close Short SO. An SO Item is in the process of being picked.\n" +
                            "  Go to the pick module do the following:\n" +
                            "\n" +
                            "\t-Cancel all pick tickets for this SO\n" +
                            "\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 53:
                    message =
                            "Cannot Close Short SO. An SO Item is in the process of being built.\n" +
                            "  Go to the Work Order module do the following:\n" +
                            "\n" +
                            "\t-Cancel all work orders for this SO\n" +
                            "\n" +
                            "Then try Closing Short the SO again.";
                    break;
                default:
                    break;
            }

            if (!Util.isEmpty(message)) {
                UtilGui.showErrorMessageDialog(message, "SO Error");
                handled = true;
            }
        }
        if (handled) {
            return handled;
        } else {
            return super.handleException(event);
        }
    }

    /**
     * Returns the selected row's line number, or -1 with no selection.
     */
    private int getSelectedSOItemLineNum() {
        PosItemRowData rowData = mdlSoItems.getSelectedRowData();

        if (rowData != null) {
            return rowData.getLineItem();
        }

        return -1;
    }

    /**
     * Commits any cell being edited before the item is opened. A disabled module opens the item
     * disabled, and any other mode opens it for editing.
     */
    private void editSelectedSOItem(EVEvent event) {
        mdlSoItems.stopEditing();

        switch (getEditMode()) {
            case MODE_DISABLED:
                showSOItem(event, getSelectedSOItemLineNum(), SOItemDialog.MODE_DISABLE);
                break;
            default:
                showSOItem(event, getSelectedSOItemLineNum(), SOItemDialog.MODE_EDIT);
                break;
        }
    }

    /**
     * Opens the item dialog for a line. Associated price, subtotal, discount and tax lines cannot
     * be edited. When the event carries them, the product, part and pricing manager are replaced
     * first.
     */
    private void showSOItem(EVEvent event, int lineNumber, int soItemEditMode) {
        Quantity qtyOriginal;
        if (lineNumber <= 0) {
            UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
            return;
        }
        final SOItem soItem = so.getItem(lineNumber);

        switch (soItem.getType()) {
            case ASSOC_PRICE:
            case SUBTOTAL:
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
            case TAX:
                UtilGui.showErrorMessageDialog("Cannot edit this type of item.", "Error");
                return;
            default:
                if (lineNumber > 0) {
                    if (event != null) {
                        ProductFPO product = (ProductFPO) event.getObject("Product");
                        PartFPO part  = (PartFPO) event.getObject(KeyConst.PART);
                        PricingManager pricingManager  = (PricingManager) event.getObject("pricing manager");

                        soItem.setProductFPO(product);
                        soItem.setPartFPO(part);
                        soItem.setPricingManager(pricingManager);
                    }

                    // An entered misc sale or service line opens in MODE_EDIT even when MODE_DISABLE was asked
                    // for.
                    if (soItemEditMode == SOItemDialog.MODE_DISABLE && soItem.getStatus() == SOItemStatusConst.ENTERED) {
                        if (soItem.getType() == SOItemTypeConst.MISC_SALE || PartTypeConst.SERVICE.getId() ==  so.getItemPartType(lineNumber)) {
                            soItemEditMode = SOItemDialog.MODE_EDIT;
                        }
                    }

                    // MODE_EDIT is only kept for items still entered or awaiting build. Every other
                    // status opens in MODE_DISABLE. This check runs after the one above and never
                    // undoes it, because an entered item never matches here.
                    if (soItemEditMode == SOItemDialog.MODE_EDIT && soItem.getStatus() != SOItemStatusConst.ENTERED && soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
                        soItemEditMode = SOItemDialog.MODE_DISABLE;
                    }

                    // The old quantity is kept so a changed kit quantity can rescale its children
                    // afterwards.
                    qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();

                    final SOItemDialog itemDialog = getSOItemDialog();

                    itemDialog.setData(so, soItem, soItemEditMode, so.isTaxExempt());
                    itemDialog.showDialog();

                    if (itemDialog.isModified()) {
                        getController().setModified(true);
                        if (soItem.getType() == SOItemTypeConst.KIT) {
                             if (!soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal)) {
                                 updateKitItemQty(soItem, qtyOriginal, getEveManager());
                                 populateItemsTable();
                             }
                        }
                    }

                    // The table is rebuilt on the edited line whether or not the dialog changed
                    // anything.
                    populateItemsTable(lineNumber);
                } else {
                    UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
                }

                return;
        }
    }

    @Override
    protected String getErrorMessage(EVEvent event) {
        String message;

        switch(event.getInt("errorCode")) {
            // Error code 11 is reported as a duplicate order number; other codes use the
            // superclass message.
            case 11:
                message = "The specified order number already exists.";
                break;
            default:
                message = super.getErrorMessage(event);
        }

        return message;
    }

    // Returns the SO's tax rate or the current selected tax rate lookup
    private double getTaxRate() {
        // Gives 0 without tax tracking or without a selection. Before fulfillment the selected
        // rate's current value is used; afterwards the rate stored on the order is kept.
        if (!trackingSalesTax) {
            return 0.0;
        }

        if (taxRateLookupComboBox.getSelectedID() >= 0) {
            TaxRateSearch taxRateItem = taxRateLookupComboBox.getSelectedData().getData();

            if (so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
                return taxRateItem.getRate();
            } else {
                return so.getSoFpo().getTaxRate();
            }
        }
        return 0.0;
    }

    /**
     * For example 0.0825 is shown as "[8.25%]".
     */
    private void setTaxRateLabel(double taxRate) {
        taxRateLabel.setText("[" + percentFormat.format(taxRate) + "]");
    }

    private void updateTaxRateLabel() {
        setTaxRateLabel(getTaxRate());
    }

    /**
     * True as soon as any line reports a pending price adjustment.
     */
    private boolean needPriceAdjustment() {
        boolean needAdjustment = false;

        for (SOItem item : so.getSoItems()) {
            if (item.needPriceAdjustment()){
                needAdjustment = true;
                break;
            }
        }

        return needAdjustment;
    }

    /**
     * Yes applies the pending adjustments to each line that has them and marks the order modified;
     * any other answer leaves the prices as they are.
     */
    private void handlePriceAdjustments() {

        int result = UtilGui.showOptionDialog("There are new price adjustments available for this sales order. Would you like to apply them?",
            "Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION) {
            for (SOItem item : so.getSoItems()) {
                if (item.needPriceAdjustment()){
                    item.updateAdjustments();
                    getController().setModified(true);
                }
            }
        }
    }

    /**
     * Releasing Ctrl or Shift on the table clears the matching flag in the product panel, paired
     * with soItemsTableKeyPressed.
     */
    private void soItemsTableKeyReleased(KeyEvent e) {
        enableSOTableButtons();

        if(e.getKeyCode() == KeyEvent.VK_CONTROL){
            pnlQAProduct.setCtrlPressed(false);
        } else if(e.getKeyCode() == KeyEvent.VK_SHIFT){
            pnlQAProduct.setShiftPressed(false);
        }
    }

    /**
     * Reads POS_DEFAULT_CUSTOMER from the server and returns it as an ID, or -1 when it is not
     * set. The value is also copied into a JVM system property of the same name, and it must be an
     * integer string, since parseInt throws otherwise.
     */
    public int getDefaultCustomerID() {
        EVEvent event = getEveManager().createRequest(MethodConst.GET_PROPERTY);
        event.add("key", SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName());

        EVEvent ret = getEveManager().sendAndWait(event);
        String defaultCustomer = (String) ret.get("value");

        if (defaultCustomer != null) {
            System.setProperty(SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName(), defaultCustomer);
            return Integer.parseInt(defaultCustomer);
        }

        return -1;
    }

    private void moveUpButtonActionPerformed() {
        moveUpMenuItemActionPerformed();
    }

    private void moveDownButtonActionPerformed() {
        moveDownMenuItemActionPerformed();
    }

    /**
     * Commits any open cell edit, raises the quantity by one and gives focus back to the table.
     */
    private void quantityUpButtonActionPerformed() {
        mdlSoItems.stopEditing();
        changeQuantity(1);
        soItemsTable.requestFocusInWindow();
    }

    private void quantityDownButtonActionPerformed() {
        mdlSoItems.stopEditing();
        changeQuantity(-1);
        soItemsTable.requestFocusInWindow();
    }

    private void userNamesLookupComboBoxActionPerformed(ActionEvent e) {
        pnlQAProduct.requestFocusInWindow();
    }

    private void pnlCustomerPropertyChange(PropertyChangeEvent e) {
        pnlQAProduct.requestFocusInWindow();
    }

    private void addTaxButtonActionPerformed() {
        addTaxLineItem();
    }

    /**
     * Ctrl and Shift presses are passed to the product panel. A letter or digit typed on the table
     * is moved into the product field: the key is consumed, select-all is briefly disabled so the
     * character is not overwritten, and the caret goes to the end so further keys append.
     */
    private void soItemsTableKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            pnlQAProduct.setCtrlPressed(true);
        } else if(e.getKeyCode() == KeyEvent.VK_SHIFT) {
            pnlQAProduct.setShiftPressed(true);
        } else {
            char keyChar = e.getKeyChar();
            if (Character.isDigit(keyChar) || Character.isLetter(keyChar)) {
                e.consume();
                FBPosComboBox comboBox = pnlQAProduct.getComboBox();
                comboBox.temporarilyDisableSelectAll();
                pnlQAProduct.requestFocusInWindow();
                comboBox.setText(String.valueOf(keyChar));
                comboBox.setCaret(new DefaultCaret());
                comboBox.setCaretPosition(comboBox.getText().length());
            }
        }
    }

    /**
     * Opens the order search. When an order is chosen, the current one goes through the save
     * prompt first; newButtonPressed becomes false so later save prompts follow the modified flag.
     */
    private void btnOpenActionPerformed() {
        PosSearchDialog posSearchDialog = new PosSearchDialog(getEveManager(), logicSalesClient, this);
        posSearchDialog.setLocationRelativeTo(this);
        posSearchDialog.setVisible(true);
        pnlQAProduct.requestFocusInWindow();

        int selectedID = posSearchDialog.getSelectedOrder();

        if(selectedID>0) {
            if (!checkForSave()) {
                return;
            }

            loadData(selectedID);
            newButtonPressed = false;
        }
    }

    /**
     * Applies the selected tax rate to every row and to the order. It is skipped while loading or
     * once the order is fulfilled. A rate ID of 0 or less clears the order's rate to a blank rate
     * object and leaves the lines unchanged.
     */
    private void updateTaxItems() {
        if (!loading && so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()){
            getController().setModified(true);
            TaxRateSearch taxRate;

            if (taxRateLookupComboBox.getSelectedID() > 0) {
                taxRate = taxRateLookupComboBox.getSelectedData().getData();

                for (RowDataWrapper<PosItemRowData> wrapper : mdlSoItems.getRows()) {
                    PosItemRowData rowData = wrapper.getData();
                    SOItem soItem = rowData.getSoItem();

                    soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
                    soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
                    soItem.setTaxCode(taxRate.getTaxCode());
                    // The secondary display is updated once per row with the same rate.
                    secondaryDisplay.updateTaxItems(taxRate);
                }
            } else {
                taxRate = new TaxRateSearch();
                taxRate.setName("");
            }

            so.setTaxRateId(taxRate.getId());
            so.getSoFpo().setTaxRate(taxRate.getRate());
            so.getSoFpo().setTaxRateName(taxRate.getName());
            soItemsTable.repaint();
        }
    }

    /**
     * Only a rate that differs from the order's is applied when the combo loses focus.
     */
    private void taxRateLookupComboBoxFocusLost() {
        if(taxRateLookupComboBox.getSelectedID() != so.getSoFpo().getTaxRateId()) {
            updateTaxItems();
            updateTaxData();
        }
    }

    /**
     * Copies the checkbox to the order and repaints the table and secondary display so their
     * amounts are redrawn; the order is marked modified each time.
     */
    private void chkAmountIncludesTaxActionPerformed() {
        boolean includeTax = chkAmountIncludesTax.isSelected();

        so.getSoFpo().setTotalIncludesTax(includeTax);
        soItemsTable.repaint();
        secondaryDisplay.repaint();
        getController().setModified(true);
    }

    /**
     * Each lookup must have an ID of 0 or more; the first failing field shows its own message and
     * stops the check.
     */
    protected boolean validateRequiredFields() {
        if (soNumberTextField.getText().isEmpty()) {
            UtilGui.showMessageDialog("Please specify a SO number.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (pnlCustomer.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a customer.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (userNamesLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a user.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (taxRateLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a valid Tax Rate.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (paymentTermsLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify valid payment terms.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Builds the layout. The tabs are General, Details, Memo and Custom at indexes 0 to 3, which
     * the TAB_ constants and setSelectedIndex(3) rely on. The item buttons fill rows 0 to 10 of
     * their column, alternating with spacers, and initModule removes the Tax button and its spacer
     * in AU.
     */
    private void initComponents() {
        JLabel lblRegister;

        mainTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        generalContentPanel = new JPanel();
        itemPanel = new JPanel();
        quickAddPanel = new JPanel();
        newButton = new JButton();
        btnOpen = new JButton();
        soNumberLabel = new JLabel();
        soNumberTextField = new FBTextField();
        customerLabel = new JLabel();
        pnlCustomer = new PPStringCustomerID();
        productLabel = new JLabel();
        pnlQAProduct = new PPStringPosProductNum();
        quantityLabel = new JLabel();
        quantityFormattedTextField = new FBTextFieldQuantity();
        buttonPanel = new JPanel();
        addButton = new JButton();
        vSpacer6 = new JPanel(null);
        deleteItemButton = new JButton();
        vSpacer5 = new JPanel(null);
        addMiscItemButton = new JButton();
        vSpacer4 = new JPanel(null);
        addTaxButton = new JButton();
        vSpacer3 = new JPanel(null);
        addDiscountItemButton = new JButton();
        vSpacer2 = new JPanel(null);
        addSubtotalButton = new JButton();
        soItemScrollPane = new JScrollPane();
        soItemsTable = new FBTable();
        summaryPanel = new JPanel();
        userLabel = new JLabel();
        userNamesLookupComboBox = new FBComboBox<>();
        moveUpButton = new JButton();
        quantityUpButton = new JButton();
        taxRateLabelLabel = new JLabel();
        taxRateLookupComboBox = new FBComboBox<>();
        taxRateLabel = new JLabel();
        checkoutButton = new JButton();
        chkAmountIncludesTax = new JCheckBox();
        totalTaxLabelLabel = new JLabel();
        totalTaxLabel = new JLabel();
        moveDownButton = new JButton();
        quantityDownButton = new JButton();
        lblRegister = new JLabel();
        registerLabel = new JLabel();
        totalSavingsLabel = new JLabel();
        lblTotalSavings = new JLabel();
        detailsPanel = new JPanel();
        iconTitleBorderPanel1 = new IconTitleBorderPanel();
        panel1 = new JPanel();
        customerLabel2 = new JLabel();
        customerNameHyperLinkLabel = new FBLinkLabel();
        pnlBillToAddress = new AddressPanel();
        jLabel2 = new JLabel();
        dateCalendarPicker = new FBDateComboBox();
        paymentTermsLabel = new JLabel();
        paymentTermsLookupComboBox = new FBComboBox<>();

        lgLabel = new JLabel();
        lgLookupComboBox = new FBComboBox<>();

        classLabel = new JLabel();
        pnlClassID = new PPStringQBClassID();

        classLabel2 = new JLabel();
        txtCustomerPo = new FBTextField();

        notePanel = new IconTitleBorderPanel();
        jScrollPane2 = new JScrollPane();
        noteTextArea = new FBTextArea();
        memo1Panel = new JPanel();
        memoPanel = new MemoPanel();
        customPanel = new JPanel();
        customFieldPanel = new PnlCustomFields(this);
        lineItemsPopupMenu = new JPopupMenu();
        deleteItemMenuItem = new JMenuItem();
        taxableMenuItem = new JMenuItem();
        mniSubstitute = new JMenuItem();
        jSeparator2 = new JSeparator();
        moveUpMenuItem = new JMenuItem();
        moveDownMenuItem = new JMenuItem();
        jSeparator3 = new JSeparator();
        mniShowKitItems = new JCheckBoxMenuItem();
        showImageMenuItem = new JMenuItem();

        setName("SOPanel"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        mainTabbedPane.setName("SOTabbedPane"); // NOI18N
        mainTabbedPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        mainTabbedPane.setSelectedTabFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        mainTabbedPane.setBoldActiveTab(true);

        generalPanel.setName("SOGeneralPanel"); // NOI18N
        generalPanel.setPreferredSize(new java.awt.Dimension(250, 250));
        generalPanel.setLayout(new java.awt.BorderLayout());

        generalContentPanel.setName("SOGeneralContentPanel"); // NOI18N
        GridBagLayout jPanel1Layout = new GridBagLayout();
        generalContentPanel.setLayout(jPanel1Layout);

        itemPanel.setMinimumSize(new java.awt.Dimension(300, 200));
        itemPanel.setName("SOItemPanel"); // NOI18N
        itemPanel.setPreferredSize(new java.awt.Dimension(10, 250));
        itemPanel.setLayout(new java.awt.GridBagLayout());

        quickAddPanel.setName("SOQuickAddPanel"); // NOI18N
        quickAddPanel.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) quickAddPanel.getLayout()).rowWeights = new double[]{1.0, 1.0};

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/right.png"))); // NOI18N
        newButton.setText("New");
        newButton.setToolTipText("New Order");
        newButton.setName("SOToolbarNewButton"); // NOI18N
        newButton.setMaximumSize(new java.awt.Dimension(110, 64));
        newButton.setMinimumSize(new java.awt.Dimension(110, 64));
        newButton.setPreferredSize(new java.awt.Dimension(110, 64));
        newButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        newButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            newButtonActionPerformed();
        });
        // New and Open each span both rows of the quick-add strip.
        quickAddPanel.add(newButton, new java.awt.GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 0, 0), 0, 0));

        btnOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/open.png"))); // NOI18N
        btnOpen.setText("Open");
        btnOpen.setToolTipText("Open existing orders");
        btnOpen.setMaximumSize(new java.awt.Dimension(110, 64));
        btnOpen.setMinimumSize(new java.awt.Dimension(110, 64));
        btnOpen.setPreferredSize(new java.awt.Dimension(110, 64));
        btnOpen.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        btnOpen.setName("btnOpen");
        btnOpen.addActionListener((java.awt.event.ActionEvent evt) -> {
            btnOpenActionPerformed();
        });
        quickAddPanel.add(btnOpen, new java.awt.GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 6, 0, 0), 0, 0));

        soNumberLabel.setText("Order:");
        soNumberLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        soNumberLabel.setName("soNumberLabel"); // NOI18N
        quickAddPanel.add(soNumberLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        soNumberTextField.setMinimumSize(new java.awt.Dimension(100, 32));
        soNumberTextField.setName("soGeneralSONumberTxt"); // NOI18N
        soNumberTextField.setPreferredSize(new java.awt.Dimension(100, 32));
        soNumberTextField.setMaxCharacters(25);
        soNumberTextField.setMaximumSize(new java.awt.Dimension(100, 32));
        soNumberTextField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        quickAddPanel.add(soNumberTextField, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        customerLabel.setText("Customer:");
        customerLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        customerLabel.setName("customerLabel"); // NOI18N
        quickAddPanel.add(customerLabel, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        pnlCustomer.setName("jinCustomer"); // NOI18N
        pnlCustomer.setMaximumSize(new java.awt.Dimension(200, 32));
        pnlCustomer.setMinimumSize(new java.awt.Dimension(200, 32));
        pnlCustomer.setPreferredSize(new java.awt.Dimension(200, 32));
        pnlCustomer.addPropertyChangeListener((java.beans.PropertyChangeEvent evt) -> {
            pnlCustomerPropertyChange(evt);
        });
        quickAddPanel.add(pnlCustomer, new java.awt.GridBagConstraints(5, 0, 1, 1, 3.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        productLabel.setText("Product:");
        productLabel.setFocusable(false);
        productLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        productLabel.setName("productLabel"); // NOI18N
        quickAddPanel.add(productLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        pnlQAProduct.setName("pnlQAProduct"); // NOI18N
        pnlQAProduct.setMaximumSize(new java.awt.Dimension(200, 32));
        pnlQAProduct.setMinimumSize(new java.awt.Dimension(200, 32));
        pnlQAProduct.setPreferredSize(new java.awt.Dimension(200, 32));
        quickAddPanel.add(pnlQAProduct, new java.awt.GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        quantityLabel.setText("Quantity:");
        quantityLabel.setFocusable(false);
        quantityLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        quantityLabel.setName("quantityLabel"); // NOI18N
        quickAddPanel.add(quantityLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        quantityFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        quantityFormattedTextField.setText("1");
        quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(100, 32));
        quantityFormattedTextField.setName("SOquantityFormattedTextField"); // NOI18N
        quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(100, 32));
        quantityFormattedTextField.setMaximumSize(new java.awt.Dimension(100, 32));
        quantityFormattedTextField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        quickAddPanel.add(quantityFormattedTextField, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        itemPanel.add(quickAddPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 2), 0, 0));

        buttonPanel.setName("SOItemToolbar"); // NOI18N
        buttonPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) buttonPanel.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) buttonPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) buttonPanel.getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
        ((GridBagLayout) buttonPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/plus.png"))); // NOI18N
        addButton.setToolTipText("Add Product");
        addButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addButton.setName("SOQuickAddPlusButton"); // NOI18N
        addButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addButton.setText("Add");
        addButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addButtonActionPerformed();
        });
        // Buttons get a vertical weight of 2 and spacers 1, so the extra height is shared between
        // them in that ratio.
        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer6.setName("vSpacer6"); // NOI18N
        buttonPanel.add(vSpacer6, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        deleteItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/x.png"))); // NOI18N
        deleteItemButton.setToolTipText("Delete Item");
        deleteItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        deleteItemButton.setMaximumSize(new java.awt.Dimension(95, 25));
        deleteItemButton.setMinimumSize(new java.awt.Dimension(95, 25));
        deleteItemButton.setName("SOItemToolbarDeleteItemButton"); // NOI18N
        deleteItemButton.setPreferredSize(new java.awt.Dimension(95, 25));
        deleteItemButton.setEnabled(false);
        deleteItemButton.setText("Delete");
        deleteItemButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        deleteItemButton.setSelectedIcon(null);
        deleteItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteItemButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            deleteItemButtonActionPerformed();
        });
        buttonPanel.add(deleteItemButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 2.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer5.setName("vSpacer5"); // NOI18N
        buttonPanel.add(vSpacer5, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addMiscItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/ellipsis.png"))); // NOI18N
        addMiscItemButton.setToolTipText("Add Misc. Item");
        addMiscItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addMiscItemButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addMiscItemButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addMiscItemButton.setName("SOItemToolbarAddMiscItemButton"); // NOI18N
        addMiscItemButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addMiscItemButton.setText("Misc. Item");
        addMiscItemButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        addMiscItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addMiscItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addMiscItemButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addMiscItemButtonActionPerformed();
        });
        buttonPanel.add(addMiscItemButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer4.setName("vSpacer4"); // NOI18N
        buttonPanel.add(vSpacer4, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addTaxButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/tax.png"))); // NOI18N
        addTaxButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addTaxButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addTaxButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addTaxButton.setName("SOItemToolbarAddSubtotalButton"); // NOI18N
        addTaxButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addTaxButton.setText("Tax");
        addTaxButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        addTaxButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addTaxButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addTaxButton.setToolTipText("Add Tax");
        addTaxButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addTaxButtonActionPerformed();
        });
        buttonPanel.add(addTaxButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer3.setName("vSpacer3"); // NOI18N
        buttonPanel.add(vSpacer3, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addDiscountItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/discount.png"))); // NOI18N
        addDiscountItemButton.setToolTipText("Add Discount");
        addDiscountItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addDiscountItemButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addDiscountItemButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addDiscountItemButton.setName("SOItemToolbarAddDiscountItemButton"); // NOI18N
        addDiscountItemButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addDiscountItemButton.setText("Discount");
        addDiscountItemButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        addDiscountItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addDiscountItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addDiscountItemButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addDiscountItemButtonActionPerformed();
        });
        buttonPanel.add(addDiscountItemButton, new GridBagConstraints(0, 8, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        vSpacer2.setName("vSpacer2"); // NOI18N
        buttonPanel.add(vSpacer2, new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        addSubtotalButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/equals.png"))); // NOI18N
        addSubtotalButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        addSubtotalButton.setMaximumSize(new java.awt.Dimension(95, 25));
        addSubtotalButton.setMinimumSize(new java.awt.Dimension(95, 25));
        addSubtotalButton.setName("SOItemToolbarAddSubtotalButton"); // NOI18N
        addSubtotalButton.setPreferredSize(new java.awt.Dimension(95, 25));
        addSubtotalButton.setText("Subtotal");
        addSubtotalButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        addSubtotalButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addSubtotalButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addSubtotalButton.setToolTipText("Add Subtotal");
        addSubtotalButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            addSubtotalButtonActionPerformed();
        });
        buttonPanel.add(addSubtotalButton, new GridBagConstraints(0, 10, 1, 1, 0.0, 2.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new Insets(0, 3, 0, 3), 0, 0));

        itemPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Mouse events on the scroll pane reach the popup handler too, so right-clicking below the
        // last row still shows the menu.
        soItemScrollPane.setFocusable(false);
        soItemScrollPane.setMinimumSize(new java.awt.Dimension(122, 122));
        soItemScrollPane.setName("soItemScrollPane"); // NOI18N
        soItemScrollPane.setPreferredSize(new java.awt.Dimension(453, 150));
        soItemScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                soItemScrollPaneMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                soItemScrollPaneMouseReleased(evt);
            }
        });

        soItemsTable.setName("SOItemTable"); // NOI18N
        soItemsTable.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        soItemsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                soItemsTableMouseClicked(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                soItemsTableMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                soItemsTableMouseReleased(evt);
            }
        });
        soItemsTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                soItemsTableKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                soItemsTableKeyReleased(evt);
            }
        });
        soItemScrollPane.setViewportView(soItemsTable);

        itemPanel.add(soItemScrollPane, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 0, 0, 0), 0, 0));

        summaryPanel.setName("SOSummaryPanel"); // NOI18N
        summaryPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) summaryPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
        ((GridBagLayout) summaryPanel.getLayout()).rowWeights = new double[]{1.0, 1.0, 1.0, 1.0};

        userLabel.setText("Salesperson:");
        userLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        userLabel.setName("userLabel"); // NOI18N
        summaryPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        userNamesLookupComboBox.setMinimumSize(new java.awt.Dimension(100, 32));
        userNamesLookupComboBox.setName("SODetailsSalespersonComboBox"); // NOI18N
        userNamesLookupComboBox.setPreferredSize(new java.awt.Dimension(100, 32));
        userNamesLookupComboBox.setFont(new java.awt.Font("Segoe UI", java.awt.Font.PLAIN, 16));
        userNamesLookupComboBox.setMaximumSize(new java.awt.Dimension(100, 32));
        userNamesLookupComboBox.addActionListener((java.awt.event.ActionEvent evt) -> {
            userNamesLookupComboBoxActionPerformed(evt);
        });
        summaryPanel.add(userNamesLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        moveUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/up.png"))); // NOI18N
        moveUpButton.setText("Move Up");
        moveUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        moveUpButton.setVerticalTextPosition(SwingConstants.TOP);
        moveUpButton.setToolTipText("Move item up");
        moveUpButton.setMaximumSize(new java.awt.Dimension(95, 65));
        moveUpButton.setMinimumSize(new java.awt.Dimension(95, 65));
        moveUpButton.setPreferredSize(new java.awt.Dimension(95, 65));
        moveUpButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        moveUpButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        moveUpButton.setName("moveUpButton"); // NOI18N
        moveUpButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveUpButtonActionPerformed();
        });
        summaryPanel.add(moveUpButton, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 20, 3, 3), 0, 0));

        quantityUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/plus.png"))); // NOI18N
        quantityUpButton.setToolTipText("Increment quantity");
        quantityUpButton.setMaximumSize(new java.awt.Dimension(95, 65));
        quantityUpButton.setMinimumSize(new java.awt.Dimension(95, 65));
        quantityUpButton.setPreferredSize(new java.awt.Dimension(95, 65));
        quantityUpButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        quantityUpButton.setText("Qty Up");
        quantityUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        quantityUpButton.setVerticalTextPosition(SwingConstants.TOP);
        quantityUpButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        quantityUpButton.setName("quantityUpButton"); // NOI18N
        quantityUpButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            quantityUpButtonActionPerformed();
        });
        summaryPanel.add(quantityUpButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 3, 3, 20), 0, 0));

        taxRateLabelLabel.setText("Tax:");
        taxRateLabelLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        taxRateLabelLabel.setName("taxRateLabelLabel"); // NOI18N
        summaryPanel.add(taxRateLabelLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        taxRateLookupComboBox.setMaximumSize(new java.awt.Dimension(100, 32));
        taxRateLookupComboBox.setMinimumSize(new java.awt.Dimension(100, 32));
        taxRateLookupComboBox.setName("SOTaxRateLookupComboBox"); // NOI18N
        taxRateLookupComboBox.setPreferredSize(new java.awt.Dimension(100, 32));
        taxRateLookupComboBox.setFont(new java.awt.Font("Segoe UI", java.awt.Font.PLAIN, 16));
        taxRateLookupComboBox.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        taxRateLookupComboBox.setDropDownMaxHeight(300);
        taxRateLookupComboBox.setDropDownWidth(300);
        taxRateLookupComboBox.addActionListener((java.awt.event.ActionEvent evt) -> {
            taxRateLookupComboBoxActionPerformed();
        });
        // The tax combo calls the same handler for action and change events, and again on focus
        // loss when the rate differs.
        taxRateLookupComboBox.addChangeListener(evt -> {
            taxRateLookupComboBoxActionPerformed();
        });
        taxRateLookupComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                taxRateLookupComboBoxFocusLost();
            }
        });
        summaryPanel.add(taxRateLookupComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        taxRateLabel.setText("[0.0%]");
        taxRateLabel.setName("taxRateLabel"); // NOI18N
        taxRateLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        summaryPanel.add(taxRateLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(6, 6, 0, 0), 0, 0));

        checkoutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/cart.png"))); // NOI18N
        checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>$0.00</FONT></center></html>");
        checkoutButton.setToolTipText("Checkout");
        checkoutButton.setMargin(new Insets(0, 0, 0, 0));
        checkoutButton.setName("SOToolbarQuickShipButton"); // NOI18N
        checkoutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkoutButton.setMaximumSize(new java.awt.Dimension(150, 100));
        checkoutButton.setMinimumSize(new java.awt.Dimension(150, 100));
        checkoutButton.setPreferredSize(new java.awt.Dimension(150, 100));
        checkoutButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        checkoutButton.setHorizontalTextPosition(SwingConstants.CENTER);
        checkoutButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            checkoutButtonActionPerformed();
        });
        // The checkout button spans all four summary rows; refreshTotals rewrites its text with
        // the order total.
        summaryPanel.add(checkoutButton, new GridBagConstraints(7, 0, 1, 4, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(6, 15, 3, 3), 0, 0));

        chkAmountIncludesTax.setText("Amounts Include Tax:");
        chkAmountIncludesTax.setHorizontalTextPosition(SwingConstants.LEADING);
        chkAmountIncludesTax.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        chkAmountIncludesTax.setName("chkAmountIncludesTax"); // NOI18N
        chkAmountIncludesTax.addActionListener((java.awt.event.ActionEvent evt) -> {
            chkAmountIncludesTaxActionPerformed();
        });
        summaryPanel.add(chkAmountIncludesTax, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 0), 0, 0));

        totalTaxLabelLabel.setText("Tax Amount:");
        totalTaxLabelLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        totalTaxLabelLabel.setName("totalTaxLabelLabel"); // NOI18N
        summaryPanel.add(totalTaxLabelLabel, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        totalTaxLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        totalTaxLabel.setText("0");
        totalTaxLabel.setMinimumSize(new java.awt.Dimension(100, 21));
        totalTaxLabel.setName("SOTotalTaxLabel"); // NOI18N
        totalTaxLabel.setPreferredSize(new java.awt.Dimension(100, 21));
        totalTaxLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        summaryPanel.add(totalTaxLabel, new GridBagConstraints(5, 1, 2, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        moveDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/down.png"))); // NOI18N
        moveDownButton.setText("Move Down");
        moveDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        moveDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        moveDownButton.setToolTipText("Move item down");
        moveDownButton.setPreferredSize(new java.awt.Dimension(95, 65));
        moveDownButton.setMaximumSize(new java.awt.Dimension(95, 65));
        moveDownButton.setMinimumSize(new java.awt.Dimension(95, 65));
        moveDownButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        moveDownButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        moveDownButton.setName("moveDownButton"); // NOI18N
        moveDownButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveDownButtonActionPerformed();
        });
        summaryPanel.add(moveDownButton, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 20, 3, 3), 0, 0));

        quantityDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/pos/minus.png"))); // NOI18N
        quantityDownButton.setToolTipText("Decrement quantity");
        quantityDownButton.setPreferredSize(new java.awt.Dimension(95, 65));
        quantityDownButton.setMaximumSize(new java.awt.Dimension(95, 65));
        quantityDownButton.setMinimumSize(new java.awt.Dimension(95, 65));
        quantityDownButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        quantityDownButton.setText("Qty Down");
        quantityDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        quantityDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        quantityDownButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        quantityDownButton.setName("quantityDownButton"); // NOI18N
        quantityDownButton.addActionListener((java.awt.event.ActionEvent evt) -> {
            quantityDownButtonActionPerformed();
        });
        summaryPanel.add(quantityDownButton, new GridBagConstraints(3, 2, 1, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(3, 3, 3, 20), 0, 0));

        lblRegister.setText("Register:");
        lblRegister.setFocusable(false);
        lblRegister.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        lblRegister.setName("lblRegister"); // NOI18N
        summaryPanel.add(lblRegister, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        registerLabel.setFocusable(false);
        registerLabel.setName("POSGeneralRegisterlbl"); // NOI18N
        registerLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        registerLabel.setPreferredSize(new java.awt.Dimension(100, 21));
        registerLabel.setMinimumSize(new java.awt.Dimension(100, 21));
        summaryPanel.add(registerLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        totalSavingsLabel.setText("Total Savings:");
        totalSavingsLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        totalSavingsLabel.setName("totalSavingsLabel"); // NOI18N
        summaryPanel.add(totalSavingsLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        lblTotalSavings.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTotalSavings.setText("0");
        lblTotalSavings.setMinimumSize(new java.awt.Dimension(100, 21));
        lblTotalSavings.setName("SOTotalTaxLabel"); // NOI18N
        lblTotalSavings.setPreferredSize(new java.awt.Dimension(100, 21));
        lblTotalSavings.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        summaryPanel.add(lblTotalSavings, new GridBagConstraints(5, 3, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        itemPanel.add(summaryPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 2, 2), 0, 0));

        generalContentPanel.add(itemPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 2, 0, 2), 0, 0));

        generalPanel.add(generalContentPanel, BorderLayout.CENTER);

        mainTabbedPane.addTab("     General     ", null, generalPanel, ""); // NOI18N

        detailsPanel.setName("SODetailsDetailsPanel"); // NOI18N
        detailsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) detailsPanel.getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) detailsPanel.getLayout()).rowWeights = new double[]{0.0, 1.0};

        iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Details);
        iconTitleBorderPanel1.setTitle("Details");
        iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); // NOI18N
        iconTitleBorderPanel1.setLayout(new GridBagLayout());
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) iconTitleBorderPanel1.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        panel1.setName("panel1"); // NOI18N
        panel1.setLayout(new GridBagLayout());
        ((GridBagLayout) panel1.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) panel1.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        customerLabel2.setText("Customer:");
        customerLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        customerLabel2.setName("customerLabel2"); // NOI18N
        panel1.add(customerLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        customerNameHyperLinkLabel.setText("Alex Sample");
        customerNameHyperLinkLabel.setMaximumSize(new java.awt.Dimension(60, 32));
        customerNameHyperLinkLabel.setMinimumSize(new java.awt.Dimension(60, 32));
        customerNameHyperLinkLabel.setName("customerNameHyperLinkLabel"); // NOI18N
        customerNameHyperLinkLabel.setPreferredSize(new java.awt.Dimension(60, 32));
        customerNameHyperLinkLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        panel1.add(customerNameHyperLinkLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        pnlBillToAddress.setBorder(new EtchedBorder());
        pnlBillToAddress.setFocusable(false);
        pnlBillToAddress.setMinimumSize(new java.awt.Dimension(135, 120));
        pnlBillToAddress.setPreferredSize(new java.awt.Dimension(10, 120));
        pnlBillToAddress.setTitle("Bill To");
        pnlBillToAddress.setName("pnlBillToAddress"); // NOI18N
        panel1.add(pnlBillToAddress, new GridBagConstraints(2, 0, 1, 6, .5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));

        jLabel2.setText("Creation Date:");
        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        jLabel2.setName("jLabel2"); // NOI18N
        panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        dateCalendarPicker.setMinimumSize(new java.awt.Dimension(121, 32));
        dateCalendarPicker.setName("SODateCalendarPicker"); // NOI18N
        dateCalendarPicker.setPreferredSize(new java.awt.Dimension(121, 32));
        dateCalendarPicker.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        dateCalendarPicker.addActionListener((java.awt.event.ActionEvent evt) -> {
            dateCalendarPickerActionPerformed();
        });
        panel1.add(dateCalendarPicker, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        paymentTermsLabel.setText("Payment Terms:");
        paymentTermsLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        paymentTermsLabel.setName("paymentTermsLabel"); // NOI18N
        panel1.add(paymentTermsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        paymentTermsLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 32));
        paymentTermsLookupComboBox.setName("SODetailPaymentTermsComboBox"); // NOI18N
        paymentTermsLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 32));
        paymentTermsLookupComboBox.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        paymentTermsLookupComboBox.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        panel1.add(paymentTermsLookupComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        lgLabel.setText("Location Group:");
        lgLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        lgLabel.setName("lgLabel"); // NOI18N
        panel1.add(lgLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        lgLookupComboBox.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        lgLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 32));
        lgLookupComboBox.setName("SOLGLookupComboBox"); // NOI18N
        lgLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 32));
        lgLookupComboBox.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 16));
        // Every location group change applies the group's default class and stores the group on
        // the order.
        lgLookupComboBox.addChangeListener(evt -> {
            lgLookupComboBoxStateChanged();
        });
        panel1.add(lgLookupComboBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        classLabel.setText("Class:");
        classLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        classLabel.setName("classLabel"); // NOI18N
        panel1.add(classLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        pnlClassID.setMinimumSize(new java.awt.Dimension(150, 32));
        pnlClassID.setName("SOClassLookupComboBox"); // NOI18N
        pnlClassID.setPreferredSize(new java.awt.Dimension(120, 32));
        pnlClassID.setFont(new Font("Tahoma", Font.PLAIN, 16));
        pnlClassID.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                classLookupComboBoxFocusLost();
            }
        });
        panel1.add(pnlClassID, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));

        classLabel2.setText("Customer PO:");
        classLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 15));
        classLabel2.setName("classLabel2"); // NOI18N
        panel1.add(classLabel2, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        txtCustomerPo.setMinimumSize(new java.awt.Dimension(150, 32));
        txtCustomerPo.setName("SOClassLookupComboBox"); // NOI18N
        txtCustomerPo.setPreferredSize(new java.awt.Dimension(120, 32));
        txtCustomerPo.setFont(new Font("Tahoma", Font.PLAIN, 16));
        // Leaving the customer PO field also runs the class focus handler.
        txtCustomerPo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                classLookupComboBoxFocusLost();
            }
        });
        panel1.add(txtCustomerPo, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));

        iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        detailsPanel.add(iconTitleBorderPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        notePanel.setBorder(new TitledBorder(new EtchedBorder(), "Note", TitledBorder.LEADING, TitledBorder.TOP));
        notePanel.setName("SODetailsNotepanel"); // NOI18N
        notePanel.setTitle("Note");
        notePanel.setType(IconTitleBorderPanel.IconConst.Notes);
        notePanel.setLayout(new BorderLayout());

        jScrollPane2.setName("SODetailsScrollPane"); // NOI18N

        noteTextArea.setName("SODetailsNoteTextArea"); // NOI18N
        jScrollPane2.setViewportView(noteTextArea);

        notePanel.add(jScrollPane2, BorderLayout.CENTER);

        detailsPanel.add(notePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        mainTabbedPane.addTab("     Details     ", detailsPanel);

        memo1Panel.setName("SOMemoPanel"); // NOI18N
        memo1Panel.setLayout(new java.awt.GridBagLayout());

        memoPanel.setName("SOMemoContentPanel"); // NOI18N
        memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
        memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        mainTabbedPane.addTab("     Memo     ", memo1Panel);

        customPanel.setName("SOCustomPanel"); // NOI18N
        customPanel.setLayout(new java.awt.GridBagLayout());

        customFieldPanel.setName("SOCustomFieldPanel"); // NOI18N
        customPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Custom is the fourth tab, index 3, which isSOValid selects when custom fields are
        // missing.
        mainTabbedPane.addTab("     Custom     ", customPanel);

        add(mainTabbedPane, BorderLayout.CENTER);

        lineItemsPopupMenu.setName("lineItemsPopupMenu"); // NOI18N

        deleteItemMenuItem.setText("Delete Item...");
        deleteItemMenuItem.setName("SOPopmenuDeleteItem"); // NOI18N
        deleteItemMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            deleteItemMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(deleteItemMenuItem);

        taxableMenuItem.setText("Make Taxable/Nontaxable");
        taxableMenuItem.setName("SOPopmenuTaxableItem"); // NOI18N
        taxableMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            taxableMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(taxableMenuItem);

        mniSubstitute.setText("Substitute Products...");
        mniSubstitute.setName("mniSubstitute"); // NOI18N
        mniSubstitute.addActionListener((java.awt.event.ActionEvent evt) -> {
            mniSubstituteActionPerformed();
        });
        lineItemsPopupMenu.add(mniSubstitute);

        jSeparator2.setName("jSeparator2"); // NOI18N
        lineItemsPopupMenu.add(jSeparator2);

        moveUpMenuItem.setText("Move Up");
        moveUpMenuItem.setName("SOPopmenuMoveUpItem"); // NOI18N
        moveUpMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveUpMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(moveUpMenuItem);

        moveDownMenuItem.setText("Move Down");
        moveDownMenuItem.setName("SOPopmenuMoveDownItem"); // NOI18N
        moveDownMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            moveDownMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(moveDownMenuItem);

        jSeparator3.setName("jSeparator3"); // NOI18N
        lineItemsPopupMenu.add(jSeparator3);

        // Starts checked; maybeShowPopup and enableSOTableButtons set it from the selected kit's
        // display type.
        mniShowKitItems.setSelected(true);
        mniShowKitItems.setText("Show Kit Items");
        mniShowKitItems.setName("mniShowKitItems"); // NOI18N
        mniShowKitItems.addActionListener((java.awt.event.ActionEvent evt) -> {
            mniShowKitItemsActionPerformed();
        });
        lineItemsPopupMenu.add(mniShowKitItems);

        showImageMenuItem.setText("Show Product Image");
        showImageMenuItem.setName("SOPopupAhowimageItem"); // NOI18N
        showImageMenuItem.addActionListener((java.awt.event.ActionEvent evt) -> {
            showImageMenuItemActionPerformed();
        });
        lineItemsPopupMenu.add(showImageMenuItem);

    }

}
