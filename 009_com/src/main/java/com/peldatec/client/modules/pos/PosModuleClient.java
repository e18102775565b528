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
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.dortevia.row.terms.filter.TermsFilter;
import com.dortevia.row.uom.data.UOMRowData;
import com.dortevia.row.uom.filter.FBFilterUOM;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.RecordTypeConst;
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

/**
 * Point-of-sale client for one sales order at a time. The current order is held in so and can be
 * null before the first new sale.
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
    public static final String moduleIconName = "/module/Pos48.png";
    public static final int OPTION_AVAILABLE_PICK = 0;
    public static final int OPTION_AVAILABLE_SALE = 1;
    public static final String KEY_PROMPT_ALWAYS_SO = "Acct Always prompt SO";
    private static final String TAX_LABEL_AU = "Tax Code:";
    private static final int TAB_GENERAL = 0;
    private static final int TAB_CUSTOM = 3;
    private int menuItemPreferredLocation = 100;
    private boolean thereIsAnInProgressItem;
    private InventoryStatsPanel inventoryStatsPanel;
    private FBTableModel<PosItemRowData> mdlSoItems;
    private SOItemDialog soItemDialog;
    private int lastQBClassID = 1;
    protected SO so;
    private DecimalFormat percentFormat;
    private boolean trackingSalesTax;
    private boolean trackingClass;
    private boolean askedForThisSO;
    private int currentRegister;
    private String currentRegisterName;
    private boolean moduleOpened;
    private HashMap<SOItem, ArrayList<PickItem>> itemMap;
    private Quantity preChangeQty;
    private UOM preChangeUOM;
    private int preChangeTypeID;
    private static SecondaryDisplay secondaryDisplay;
    private boolean newButtonPressed;
    private int currentUserID;
    private LogicSalesClient logicSalesClient;
    private LogicAvalara logicAvalara;
    private String errorMessage;
    private boolean loading;
    private static final String ACTION_TOGGLE_TAX_KEY = "toggleTaxable";
    private static final String ACTION_ADD_TAX_KEY = "addTax";
    private static final String ACTION_INCREMENT_QUANTITY_KEY = "incrementQuantity";
    private static final String ACTION_DECREMENT_QUANTITY_KEY = "decrementQuantity";
    private static final String ACTION_ADD_ASSOC_PRICE_KEY = "addAssocPrice";
    // Hotkeys use Ctrl+Shift (modifier mask 3)
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(88, 3, false);
    /**
     * Key codes follow java.awt.event.KeyEvent: 38 and 40 are the up and down arrows, 88 is X.
     */
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(38, 3, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(40, 3, false);
    private final KeyStroke toggleTaxHotkey = KeyStroke.getKeyStroke(84, 3, false);
    private final KeyStroke addTaxHotkey = KeyStroke.getKeyStroke(82, 3, false);
    /**
     * 61 is the main-keyboard '=' key and 107 is the numpad '+'. Both raise the quantity. 45 and
     * 109 are the matching '-' keys for lowering it.
     */
    private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(61, 3, false);
    private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(107, 3, false);
    private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(45, 3, false);
    private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(109, 3, false);
    private final KeyStroke addAssocPriceHotkey = KeyStroke.getKeyStroke(80, 3, false);
    /**
     * Each hotkey action reports itself disabled while its handler runs. A binding that fires
     * again during a nested event loop, such as a modal dialog, is not dispatched twice.
     */
    private final Action addAssocPriceAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addAssocPrice();
            setEnabled(true);
        }
    };
    private final Action incrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            quantityUpButtonActionPerformed();
            setEnabled(true);
        }
    };
    private final Action decrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            quantityDownButtonActionPerformed();
            setEnabled(true);
        }
    };
    private final Action toggleTaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            taxableMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action addTaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            addTaxLineItem();
            setEnabled(true);
        }
    };

    public PosModuleClient() {
        setMenuGroup(MenuGroupNameConst.SALES);
        logicSalesClient = new LogicSalesClient();
    }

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
     * LogicAvalara is created lazily, at most once per module instance.
     */
    private void checkAvalaraConfig() {
        if (logicAvalara == null) {
            logicAvalara = new LogicAvalara(getEveManager());
        }
    }

    @Override
    public Map<String, Object> getReportInfo() {
        // The sale is saved before the parameters are built. With no current sale, the map is
        // returned empty.
        saveSO(false, false);
        Map<String, Object> params = new HashMap<>();
        if (so != null) {
            params.put("soNum", so.getSoFpo().getNum());
        }
        return params;
    }

    @Override
    public boolean activateModule() {
        // super.activateModule() is called only when the manager is connected, because of
        // short-circuit evaluation.
        if (getEveManager().isConnected() && super.activateModule()) {
            // Falls back to class ID 1 whenever no class is selected (ID 0 or below).
            if (pnlClassID.getSelectedID() <= 0) {
                pnlClassID.setSelectedID(1);
            }
            // The tax-rate combo is resynced from the sale only while sales tax is tracked and the
            // sale has not reached FULFILLED.
            if (trackingSalesTax && so != null && so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
                taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
            }
            // The register settings are read on every activation. When "lastRegister" is absent,
            // the previous register ID and name stay as they were. A non-numeric value makes
            // parseInt throw NumberFormatException.
            String curRegString = ClientProperties.getProperty("lastRegister");
            if (curRegString != null) {
                currentRegister = Integer.parseInt(curRegString);
                currentRegisterName = ClientProperties.getProperty("lastRegisterName");
            }
            // Only the first activation starts a new sale. Later activations keep whatever sale is
            // on screen.
            if (!moduleOpened) {
                moduleOpened = true;
                newButtonActionPerformed();
            }
            return true;
        } else {
            return false;
        }
    }

    public void registerSources() {
        // Cell editors are keyed by the Pos marker classes, so each table column picks up the
        // matching combo editor through CellEditorManager. The last two numbers are the popup
        // width and a flag passed to every editor alike.
        CellEditorManager.registerEditor(Pos.UOM.class, new FBComboCell((FBFilter) new FBFilterUOM(), UOMRowData.getSettings(), "POSUOMCellEditedField", 200, true));
        CellEditorManager.registerEditor(Pos.SOItemTypeConst.class, new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(), "POSItemTypeCellEditedField", 150, true));
        CellEditorManager.registerEditor(Pos.QBClassRecord.class, new FBComboCell(new FBFilterQBClass(), QBClassRowData.getSettings(), "POSQBClassCellEditedField", 200, true));
        CellEditorManager.registerEditor(Pos.TaxRateSearchRowData.class, new FBComboCell(new FBFilterTaxRate(false), TaxRateSearchRowData.getSettings(), "POSTaxCodeCellEditedField", 200, true));
    }

    @Override
    protected void initModule() {
        super.initModule();
        // The sale is cleared before components are built, so nothing reads a stale order during
        // setup.
        so = null;
        initComponents();
        checkAvalaraConfig();
        // secondaryDisplay is static, so every init replaces the one instance shared by all module
        // objects.
        secondaryDisplay = new SecondaryDisplay();
        // The user ID is captured once at init and is not refreshed on later activations.
        currentUserID = getEveManager().getUserCredentials().getUserID();
        // The same pricing cell class is registered as both renderer and editor, each bound to the
        // quick-add product panel.
        CellRendererManager.registerRenderer(FBPOSPricingCell.class, new FBPOSPricingCell(pnlQAProduct));
        CellEditorManager.registerEditor(FBPOSPricingCell.class, new FBPOSPricingCell(pnlQAProduct));
        customerNameHyperLinkLabel.setLink(null);
        inventoryStatsPanel = new InventoryStatsPanel();
        inventoryStatsPanel.init(getEveManager());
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
        pnlQAProduct.init(true, false, true);
        pnlQAProduct.setButtonVisible(false);
        // Tab does not fire the change listener. Only an actual selection adds a line and returns
        // focus to the product field.
        pnlQAProduct.getComboBox().setTabFireChangeListeners(false);
        pnlQAProduct.getComboBox().addChangeListener((e) -> {
            addButtonActionPerformed();
            pnlQAProduct.requestFocusInWindow();
        });
        pnlCustomer.init("", "", false, UtilCurrency.isMultiCurrency());
        pnlCustomer.setButtonVisible(true);
        pnlCustomer.getComboBox().addChangeListener((e) -> {
            // IDs of 0 or below mean no customer is selected, so nothing changes. The customer is
            // only re-applied when it differs from the one on the sale.
            if (pnlCustomer.getSelectedCustomerID() <= 0) {
                return;
            }
            if (so.getSoFpo().getCustomerId() != pnlCustomer.getSelectedCustomerID()) {
                addCustomerToSO(pnlCustomer.getSelectedCustomerID());
            }
            pnlQAProduct.requestFocusInWindow();
        });
        // DecimalFormat's '%' multiplies by 100 and keeps one to three decimals. 0.0825 gives
        // "8.25%", 0.08 gives "8.0%" and 0.12345 gives "12.345%".
        percentFormat = new DecimalFormat("0.0##%");
        mdlSoItems = new FBTableModel("posItemTable", soItemsTable, PosItemRowData.getSettings());
        soItemsTable.setRowHeight(32);
        soItemsTable.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public boolean editingStopping(ChangeEvent changeEvent) {
                SOItem currentSOItem = ((PosItemRowData) mdlSoItems.getSelectedRowData()).getSoItem();
                preChangeQty = currentSOItem.getQuantity();
                preChangeUOM = currentSOItem.getUom();
                preChangeTypeID = currentSOItem.getSalesOrderItemFpo().getTypeId();
                return super.editingStopping(changeEvent);
            }

            @Override
            public void editingStopped(ChangeEvent changeEvent) {
                super.editingStopped(changeEvent);
                getController().setModified(true);
                int column = ((CellChangeEvent) (Object) changeEvent).getColumn();
                // The event column is a view index. It is converted to a model index so the
                // comparison still holds after the user reorders columns.
                column = soItemsTable.convertColumnIndexToModel(column);
                SOItem soItem = ((PosItemRowData) mdlSoItems.getSelectedRowData()).getSoItem();
                if (column == PosItemRowData.columnQty.getColIndex() || column == PosItemRowData.columnUom.getColIndex() || column == PosItemRowData.columnType.getColIndex()) {
                    // Re-picks only when the edited column really changed the value. Re-entering
                    // the same quantity, UOM or type leaves existing picks alone.
                    if (!preChangeQty.equals(soItem.getQuantity()) || preChangeUOM.getUomId() != soItem.getSalesOrderItemFpo().getUomId() || preChangeTypeID != soItem.getSalesOrderItemFpo().getTypeId()) {
                        quickPick(soItem);
                    }
                }
                populateItemsTable(soItem.getSalesOrderItemFpo().getSoLineItem());
                refreshTotals();
                updateTaxData();
            }
        });
        registerComponents();
        quantityFormattedTextField.setQuantity(Quantity.ONE);
        quantityFormattedTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Key code 10 is Enter. It moves focus on to the product field instead of
                // submitting anything.
                if (evt.getKeyCode() == 10) {
                    pnlQAProduct.requestFocusInWindow();
                }
            }
        });
        mniShowKitItems.setVisible(false);
        // In AU mode the per-line taxable toggle and the add-tax button with its spacer are
        // removed.
        if (PropertyUtil.isAu()) {
            taxableMenuItem.setVisible(false);
            this.buttonPanel.remove(this.addTaxButton);
            this.buttonPanel.remove(this.vSpacer4);
        }
        if (PropertyUtil.isAu()) {
            taxRateLabelLabel.setText(TAX_LABEL_AU);
        } else {
            // Outside AU mode the "amount includes tax" checkbox is dropped from the summary.
            summaryPanel.remove(chkAmountIncludesTax);
        }
        setEditMode(20);
        enableControls(false);
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.SO.getTableName());
        if (trackingClass) {
            String defaultClassStr = ClientProperties.getProperty("lastQBClassID");
            // Empty or missing values keep the default of 1. A non-numeric value makes parseInt
            // throw.
            if (defaultClassStr != null && defaultClassStr.length() > 0) {
                lastQBClassID = Integer.parseInt(defaultClassStr);
            }
        }
        pnlBillToAddress.init(MethodConst.CUSTOMER_ADDRESSES, "customer ID", getEveManager(), baseFrame, getController());
        GUIProperties.registerComponent(mdlSoItems, getModuleName());
        // Item-dependent menu entries start disabled.
        moveDownMenuItem.setEnabled(false);
        moveUpMenuItem.setEnabled(false);
        deleteItemMenuItem.setEnabled(false);
        taxableMenuItem.setEnabled(false);
        showImageMenuItem.setEnabled(false);
        mniSubstitute.setEnabled(false);
        Decorators.addIncDec(soNumberTextField);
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
        // The Ctrl+Shift keystroke fields are bound here. The registerCtrlShiftKeyEvent calls
        // above bind the buttons directly.
        addHotkeys();
        pnlClassID.getComboBox().addChangeListener((e) -> {
            classLookupComboBoxPopupMenuWillBecomeInvisible();
        });
        // Saved layout is loaded for components registered under the module name, so this must
        // follow registerComponent.
        GUIProperties.loadComponents(getModuleName());
        // UIManager defaults are global. This makes the default button follow focus for every
        // Swing component created afterwards, not just this module.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        dateCalendarPicker.makeButtonBigger();
        setSecondaryIcon();
        checkSecondaryDisplay();
        changeSomeComponentsFont();
    }

    /**
     * Row height is set to 32 px and fonts to 16 pt, keeping each font's family and style. The
     * dropdown is capped at 500 px.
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
}
