package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.SOShipRatesDialog;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import org.apache.log4j.Logger;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.company.filter.FobPointFBFilter;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.ui.Decorators;
import com.peldatec.util.Quantity;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.swing.DefaultOverlayable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.jdc.components.JTree2;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;
import org.apache.log4j.Level;
import com.peldatec.client.modules.logic.LogicAddressClient;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.ship.wizards.ups.UPSWizard;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.avalara.AvalaraAddress;
import com.dortevia.fbo.impl.avalara.DocType;
import com.dortevia.fbo.impl.avalara.GetTaxRequest;
import com.dortevia.fbo.impl.avalara.GetTaxResult;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.wizard.WizardDialog;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.AddDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.OverridePanel;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.rma.wizards.newRMA.NewRMAWizard;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.eve.modules.DiscountModule;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.jdc.components.DefaultListItem;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import com.peldatec.client.modules.inventory.wizards.check.CheckInventoryWizard;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.so.dialogs.SOToPOOptionDialog;
import com.peldatec.client.modules.so.wizards.fulfill.FulfillSalesOrderWizard;
import com.peldatec.common.ErrorHandler;
import com.peldatec.util.DateUtil;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.impl.LocationGroupImpl;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.StringUtils;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.client.modules.so.dialogs.PreviousPaymentsDialog;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.CustomFieldModule;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.ui.OptionMessage;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.so.InsufficientInventoryConst;
import com.jdc.components.NodeItem;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import org.apache.commons.lang3.SerializationUtils;
import com.peldatec.client.modules.so.dialogs.QuickListItemSelectionDialog;
import com.peldatec.client.modules.so.wizards.qladd.QLAddController;
import com.peldatec.client.modules.so.wizards.qladd.QLAddData;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.peldatec.common.data.so.QuickListRowData;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.swingutil.GenericDateDialog;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.ui.SharedDialogs;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.sdk.constants.customer.IssuableStatusConst;
import javax.swing.table.TableCellEditor;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.util.ImageUtil;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.sdk.constants.TableConst;
import java.io.IOException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.eve.modules.POModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import java.util.Map;
import com.peldatec.common.data.customer.CustomerStatus;
import com.dortevia.fbdata.customer.CustomerFPO;
import java.util.Locale;
import com.peldatec.client.modules.so.dialogs.DlgCustomerBalance;
import com.peldatec.client.modules.so.dialogs.OptionsDialog;
import com.peldatec.common.data.discount.Discount;
import com.peldatec.common.swing.swingutil.GenericInputDialog;
import com.peldatec.common.swing.swingutil.NoteDialog;
import com.peldatec.util.Percent;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbo.Customer;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.peldatec.eve.event.MesgConst;
import java.awt.event.ActionListener;

/**
 * This is the client code for the Sales Order Module.
 * 
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
    private SOSearchPanel soDBSearchPanel;
    private PPStringQBClassID pnlClassID;

    public static final String MODULE_ICON_NAME = "/module/salesorder48.png";

    private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);
    public static final String KEY_PROMPT_ALWAYS_SO = "Acct Always prompt SO";
    private static final String DELETE_BUTTON_TEXT = "Delete";
    private static final String DELETE_BUTTON_TOOLTIP = "Delete the Sales Order";
    private static final String DELETE_BUTTON_IMAGE_PATH = "/icon24/toolbar/others/delete.png";
    private static final String CLOSE_SHORT_BUTTON_TOOLTIP = "Close short the Sales Order";
    private static final String VOID_BUTTON_TEXT = "Void";
    private static final String VOID_BUTTON_TOOLTIP = "Void the Sales Order";
    private static final String VOID_BUTTON_IMAGE_PATH = "/icon24/textanddocuments/documents/document_void.png";

    private static final int TAB_SO = 0;
    private static final int TAB_TREE = 1;
    private static final int TAB_FAST = 2;
    private static final int TAB_GENERAL = 0;
    private static final int TAB_DETAILS = 1;
    private static final int TAB_CUSTOM = 3;

    private static final String TAX_LABEL_AU = "Tax Code:";

    protected FBTableModel<SOItemRowData> mdlSoItems;
    protected SO so;

    private int menuItemPreferredLocation = 100;

    private InventoryStatsPanel inventoryStatsPanel;

    private SOShipRatesDialog ratesDialog;

    private int currentUserID;
    private ResourceBundle bundle;
    private String errorMessage;

    private DecimalFormat percentFormat;

    private boolean trackingSalesTax;
    private boolean trackingClass;

    private boolean askedForThisSO;

    private QuickListBusinessLogic qlHelper;

    private AccountFilter incomeAccountFilter;
    private AccountFilter expenseAccountFilter;
    /**
     * Read once when the object is built; a later change in the accounting setting does not reach
     * an existing instance.
     */
    private boolean isAu = AccountingModule.isAu();
    private boolean isInternational = AccountingModule.isInternational();
    private boolean loading = false;
    private boolean changingDate;
    private boolean hasInProgressItem; // is there a current in progress item
    private boolean hasUPSCredentials;
    private boolean hasIssueRights;
    private boolean hasDeleteRights;

    /**
     * Starts true, so the first time the rate is checked it counts as changed.
     */
    private boolean currencyRateChanged = true;

    private LogicSalesClient logicSalesClient;
    private LogicAvalara logicAvalara;
    private List<CustomField> soItemCustomFieldList;

    //+++++++++++++++++++++++++++++++++++++++++++++++++
    //		+++++ACTIONS+++++++++++++++++++++++++++++++++++++++
    //+++++++++++++++++++++++++++++++++++++++++++++++++
    private static final String ACTION_ADD_ITEM_KEY = "addItem";
    private static final String ACTION_EDIT_ITEM_KEY = "editItem";
    private static final String ACTION_DELETE_ITEM_KEY = "deleteItem";
    private static final String ACTION_FULFILL_ITEM_KEY = "fulfillItem";
    private static final String ACTION_MOVE_ITEM_UP_KEY = "moveItemUp";
    private static final String ACTION_MOVE_ITEM_DOWN_KEY = "moveItemDown";
    private static final String ACTION_INSERT_ITEM_KEY = "insertItem";
    private static final String ACTION_TOGGLE_TAX_KEY = "toggleTaxable";
    private static final String ACTION_ADD_TAX_KEY = "addTax";
    private static final String ACTION_INCREMENT_QUANTITY_KEY = "incrementQuantity";
    private static final String ACTION_DECREMENT_QUANTITY_KEY = "decrementQuantity";
    private static final String ACTION_ADD_ASSOC_PRICE_KEY = "addAssocPrice";
    private static final String ACTION_ADD_DISCOUNT_KEY = "addDiscount";
    private static final String ACTION_ADD_SUBTOTAL_KEY = "addSubtotal";

    /**
     * *******************************************************************************
     * CONSTRUCTOR
     * *******************************************************************************
     */
    public SOModuleClient() {
        super();
        setMenuGroup(MenuGroupNameConst.SALES);
        // ResourceBundle.getBundle throws MissingResourceException if no "so" bundle can be found,
        // so construction fails without it.
        bundle = ResourceBundle.getBundle("so");
    }

    @Override
    public LogicSalesClient getLogicSalesClient() {
        return logicSalesClient;
    }

    /**
     * Build the parameters for use in reports.
     *
     * @return A name -> value map of the parameters to be passed to the print
     * function.
     */
    @Override
    public HashMap<String, Object> getReportInfo() {
        // In MODE_EDIT, an order whose id is still 0 has never been saved, so printing is
        // refused: the user sees the error dialog and the exception stops the report from being
        // built. An order with an id goes through checkForSave before its number is read.
        if (getEditMode() == MODE_EDIT) {
            if (so.getSoFpo().getId() == 0) {
                UtilGui.showErrorMessageDialog("SO must be saved before printing", "SO Error");
                throw new IllegalStateException();
            }
            checkForSave();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With no order loaded, the map is returned empty, without a soNum entry.
        if (so != null)
            params.put("soNum", so.getSoFpo().getNum());
        return params;
    }

    /**
     * Activates the SO Module
     */
    @Override
    public boolean activateModule() {
        // Activation needs a live server connection and a successful base activation; if either
        // fails, nothing below runs and false is returned.
        if (getEveManager().isConnected()) {
            if (super.activateModule()) {
                setCurrencyVisibility();
                // The search runs on every activation, so the order list is current each time the
                // module is opened.
                soDBSearchPanel.executeSearch();
                // A class selection of zero or below is replaced with id 1, so the panel never
                // stays without a class.
                if (pnlClassID.getSelectedID() <= 0)
                    pnlClassID.setSelectedID(1);
                // Issue and delete/void rights are read again on each activation, so changed
                // permissions apply without recreating the module.
                hasIssueRights = hasAccess("Sales Order-Issue");
                hasDeleteRights = hasAccess("Sales Order-Delete/Void");

                // Any load error is shown only after the module is fully set up.
                showLoadException();
                return true;
            }

        }
        return false;
    }

    /**
     * Prepares the cacheSource for this instance.
     */
    public void registerSources() {
        // The search dialog cache is cleared before the lists are registered again.
        SOSearchDialog.clearCache();
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier",
                "getListCarrier");
        // Carrier services are registered under the same "Carrier" source as carriers, through a
        // different getter.
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier",
                "getListCarrierService");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.FOB_POINT, "Setup",
                "getFobPointCache");
    }

	private FBSplitPane splSOSearch;
	private JPanel statsPanel;
	private ProductSearchPanel productSearchPanel;
	private FBTabbedPane mainTabbedPane;
	private PPStringCustomerID pnlCustomer;
	private FBTextField soNumberTextField;
	private FBTextField customerPOTextField;
	private FBTextField vendorPOTextField;
	private AddressPanel pnlBillToAddress;
	private AddressPanel pnlShipToAddress;
	private PPStringProductNum pnlQAProduct;
	private FBTextFieldQuantity quantityFormattedTextField;
	private FBButton btnAddProductItem;
	private FBButton btnEditItem;
	private FBButton btnDeleteItem;
	private FBButton btnFulfillItem;
	private FBButton btnCloseShortItem;
	private FBButton btnQuickList;
	private FBButton btnAddDiscountItem;
	private FBButton btnAddSubtotal;
	private DefaultOverlayable overlayItems;
	private JLabel lblTax;
	private JCheckBox chkAmountIncludesTax;
	private FBLinkLabel customerNameHyperLinkLabel;
	private FBTextField customerContactTextField;
	private FBTextField txtPhone;
	private FBTextField txtEmail;
	private FBComboBox<FOBPointRowData> cboFobPoint;
	private JLabel totalWeightLabelLabel;
	private JLabel totalWeightLabel;
	private JLabel lblDisclaimer;
	private MemoPanel memoPanel;
	private DropboxPanel pnlDropbox;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnIssue;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnCloseShort;
	private FBMainToolbarButton btnPayment;
	private FBMainToolbarButton btnCheckBalance;
	private FBMainToolbarButton btnInvoice;
	private FBMainToolbarButton btnSoToPo;
	private FBMainToolbarButton btnCheckInventory;
	private FBMainToolbarButton btnQuickFulfill;
	private FBMainToolbarButton btnRates;
	private FBMainToolbarButton btnPick;
	private FBMainToolbarButton btnPO;
	private FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnDuplicate;
	private JMenuItem fulfillItemMenuItem;
	private JMenuItem mniCloseShort;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem taxableMenuItem;
	private JMenuItem mniSubstitute;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private JMenuItem addItemsFromQLMenuItem;
	private JMenuItem addItemsToQLMenuItem;
	private JCheckBoxMenuItem mniShowKitItems;
	private JMenuItem showImageMenuItem;
	private JPopupMenu soSearchPopupMenu;
	private JScrollPane soItemScrollPane;
	private FBTable soItemsTable;

	// Loads the item table settings under the current table name suffix
	private void loadTableGuiSettings() {
		// The model is only created partway through initModule, so calls made before then do
		// nothing.
		if (null == mdlSoItems)
			return;
		// The suffix must be set before loading, so the settings are read under the name that
		// matches the current table layout.
		setTableNameSuffix();
		mdlSoItems.loadAlternateGUISettings();
	}

	protected void saveTableGuiSettings() {
		if (null == mdlSoItems)
			return;
		// The same suffix is set before saving, so the save and the load use one key.
		setTableNameSuffix();
		mdlSoItems.saveAlternateGUISettings();
	}

	@Override
	protected void initModule() {
		super.initModule();
		defaultHelpPath = "somod";
		// These editors are registered globally by cell class. Any table with TaxRate or QBClass
		// row data in a column uses a combo with a popup width of 250.
		CellEditorManager.registerEditor(TaxRateSearchRowData.class, new FBComboCell(new FBFilterTaxRate(false), TaxRateSearchRowData.getSettings(), "TaxRateCellEditedField", 250));
		CellEditorManager.registerEditor(QBClassRowData.class, new FBComboCell(new FBFilterQBClass(), QBClassRowData.getSettings(), "QBClassCellEditedField", 250));

		so = null;
		initComponents();
		checkForAccountingConfig();
		checkAvalaraConfig();
		// The user ID is captured once at init.
		currentUserID = getEveManager().getUserCredentials().getUserID();

		btnDuplicate.setEnabled(hasAccess(SOModule.ACCESS_EDIT));

		this.totalWeightLabel.setToolTipText("Calculated weight of all products on the order.");
		// The value label's tooltip must be set first, because the caption copies it.
		this.totalWeightLabelLabel.setToolTipText(this.totalWeightLabel.getToolTipText());
        this.customerNameHyperLinkLabel.setLink(null);
		// Setup the InventoryStatsPanel
		inventoryStatsPanel = new InventoryStatsPanel();
		inventoryStatsPanel.init(getEveManager());
		statsPanel.add(inventoryStatsPanel);

		// The sales-tax tracking flag is read once here. A later change to the property is not
		// seen by this client.
		trackingSalesTax = SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();

		refreshButtons();

		// isAlive always returns true, so this listener stays registered for the life of the
		// repository and the tree is refreshed on every product tree change.
		this.getEveManager().getRepository().addChangeListener(ProductModule.SOURCE_TREE_LIST, new DataChangeListener() {
			@Override
			public boolean isAlive() {
				return true;
			}

			public void dataChanged() {
				updateTree();
			}
		});

		addItemsFromQLMenuItem.setEnabled(hasAccess(SOModule.ACCESS_EDIT));
		addItemsToQLMenuItem.setEnabled(hasAccess(SOModule.ACCESS_EDIT));

		productSearchPanel.init(this.getEveManager());
		productSearchPanel.executeSearch();
		productSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// Only a left double-click adds the product.
				if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))
					SOModuleClient.this.addFromSearchButtonActionPerformed();
			}
		});
		productSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent evt) {
			}

			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER)
				{
					SOModuleClient.this.addFromSearchButtonActionPerformed();
					JTable dataTable = SOModuleClient.this.productSearchPanel.getPagedSearchPanel().getTblData();
					if (dataTable.getRowCount() == 0)
						return;
					int selectedRowIndex = dataTable.getSelectedRow();
					// Enter adds the selected product, then moves the highlight to the next row
					// and wraps to the first after the last. With 5 rows, row 2 goes to 3 and row
					// 4 goes to 0. With no selection (-1), it goes to 0.
					if (selectedRowIndex < (dataTable.getRowCount() - 1))
						selectedRowIndex++;
					else
						selectedRowIndex = 0;
					// The ID is read from the model's data list at the new index's model row and
					// passed to the stats panel, so the stats follow the highlighted row.
					int selectedID = productSearchPanel.getPagedSearchPanel().getTblModel().getTableData().get(dataTable.convertRowIndexToModel(selectedRowIndex)).getID();
					SOModuleClient.this.productSearchPanel.getInventoryStatsPanel().setSelectedID(selectedID);
					dataTable.requestFocus();
				}
			}

			public void keyReleased(KeyEvent evt) {
			}
		});

		registerComboBoxes();
		pnlQAProduct.init(true, false, true);
		// Tab does not fire the change listeners, so tabbing through the product combo does not
		// add a line by itself.
		pnlQAProduct.getComboBox().setTabFireChangeListeners(false);
		pnlQAProduct.getComboBox().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				Object source = e.getSource();
				boolean changeQty = true;
				// A change raised with the source string "productSearchDialog" adds the product
				// without changing the entered quantity. Every other source passes true.
				if (source instanceof String) {
					String s = (String) source;
					if (s.equals("productSearchDialog"))
						changeQty = false;
				}

				SOModuleClient.this.addButtonActionPerformed(changeQty);
				quantityFormattedTextField.requestFocusInWindow();
			}
		});

		pnlCustomer.init();
		pnlCustomer.getComboBox().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// A customer is applied only when the selection differs from the order's customer
				// and is a positive ID. Re-selecting the same customer, or a zero or negative ID,
				// just keeps focus on the combo.
				if (SOModuleClient.this.so.getSoFpo().getCustomerId() != pnlCustomer.getSelectedCustomerID() && pnlCustomer.getSelectedCustomerID() > 0) {
					SOModuleClient.this.addCustomerToSO(pnlCustomer.getSelectedCustomerID());
					quantityFormattedTextField.requestFocusInWindow(); // Place focus on qty text field after adding the selected customer
				} else {
					pnlCustomer.getComboBox().requestFocusInWindow();
				}
			}
		});

		soDBSearchPanel.init(getEveManager(), getModuleName(), "List");
		soDBSearchPanel.loadDefault();
		soDBSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// Clicks are handled only when they land on the table itself.
				if (evt.getComponent() instanceof JTable) {
					switch (evt.getButton()) {
						case MouseEvent.BUTTON1:
							if (evt.getClickCount() == 2) loadSelectedSO();
							break;
						case MouseEvent.BUTTON3:
							// Popup items are updated before showing, so their enabled state
							// matches the current search selection.
							SOModuleClient.this.setSOSearchPopupMenuControls();
							SOModuleClient.this.soSearchPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
							break;
					}
				}
			}
		});
		soDBSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent evt) {
			}

			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) loadSelectedSO();
			}

			public void keyReleased(KeyEvent evt) {
			}
		});

		setupShipTermFBComboBox();

		cboFobPoint.setFilter(new FobPointFBFilter(), FOBPointRowData.getComboBoxSettings());

		// DecimalFormat with a percent suffix multiplies by 100: 0.125 shows as "12.5%", 0.1 as
		// "10.0%", and 0.123456 rounds to "12.346%".
		percentFormat = new DecimalFormat("0.0##%");

		// The markup and margin columns are fixed when the model is built. Changing those settings
		// later does not rebuild the columns.
		mdlSoItems = new FBTableModel("soItemTable", soItemsTable, SOItemRowData.getSettings(shouldShowMarkup(), shouldShowMargin()));

		soItemsTable.addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public void editingStopped(ChangeEvent changeEvent) {
				super.editingStopped(changeEvent);
				getController().setModified(true);
				// The cast assumes the table's editor events are CellChangeEvent instances.
				if (((CellChangeEvent) changeEvent).getColumn() == SOItemRowData.getQtyIndex()) {
					SOItem soItem = mdlSoItems.getSelectedRowData().getSoItem();
					Quantity origQty = mdlSoItems.getSelectedRowData().getOrigQty();
					// The line is repriced only when an original quantity is known and the
					// quantity to fulfill no longer matches it. Editing other columns, or
					// re-entering the same quantity, keeps the current price.
					if ((origQty != null) && !soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(origQty)) {
						SalesPointModuleClient.updateToBestPrice(soItem, getEveManager());
					}
				}
				// Totals and tax are refreshed after any repricing, so they include the new unit
				// price.
				refreshTotals();
				updateTaxData();
			}
		});

		registerComponents();

		// New lines default to a quantity of one.
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		quantityFormattedTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				// Enter in quantity moves to the product field. Adding a product returns focus to
				// quantity, which allows keyboard-only entry.
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) pnlQAProduct.requestFocus();
			}
		});

		mniShowKitItems.setVisible(false);

		// International setups hide the rates button and the disclaimer, and label the tax field
		// as a code.
		if (isInternational)
		{
			btnRates.setVisible(false);
			btnRates.setEnabled(false);
			lblDisclaimer.setVisible(false);
			lblTax.setText("Tax Code:");
		}
		// AU shows the amount-includes-tax checkbox in place of the per-item taxable toggle.
		taxableMenuItem.setVisible(!isAu);
		chkAmountIncludesTax.setVisible(isAu);

		pnlDropbox.init(this.getEveManager(), this.getModuleName(), hasAccess(DropboxModule.getAccessName(this.getModuleName(), "Edit")));
		// The Dropbox tab stays only if the integration is on, the module is linked to "Sales
		// Order", and the user has view access.
		if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Sales Order") || !hasAccess(DropboxModule.getAccessName(this.getModuleName(), "View"))) {
			mainTabbedPane.remove(pnlDropbox);
		}

		// Setup Initial State
		setEditMode(MODE_DISABLED);
		btnNew.setEnabled(hasAccess(SOModule.ACCESS_EDIT));

		memoPanel.init(this.getEveManager(), this.getModuleName(), this.reportViewer, RecordTypeConst.SO.getTableName());

		// Bill To, Ship To tab
		pnlBillToAddress.init("Customer", "getCustomerAddresses", "customer ID", getEveManager(), baseFrame, this.getController());
		pnlShipToAddress.init("Customer", "getCustomerAddresses", "customer ID", getEveManager(), baseFrame, this.getController());
		pnlShipToAddress.setShowResidential(true);

		// Order controls stay disabled until an order is loaded or created.
		enableControls(false);
		com.dortevia.gui.misc.GUIProperties.registerComponent(splSOSearch, getModuleName());

		// Disable item context menus
		moveDownMenuItem.setEnabled(false);
		moveUpMenuItem.setEnabled(false);
		deleteItemMenuItem.setEnabled(false);
		fulfillItemMenuItem.setEnabled(false);
		mniCloseShort.setEnabled(false);
		taxableMenuItem.setEnabled(false);
		showImageMenuItem.setEnabled(false);
		mniSubstitute.setEnabled(false);

		// Incrementors for SO, Customer PO and Vendor PO
		Decorators.addIncDec(soNumberTextField);
		Decorators.addIncDec(customerPOTextField);
		Decorators.addIncDec(vendorPOTextField);

		// Hot keys
		registerCtrlKeyEvent(btnNew, 'N');
		registerCtrlKeyEvent(btnIssue, 'I');
		registerCtrlKeyEvent(btnSave, 'S');
		registerCtrlKeyEvent(btnDelete, 'D');
		registerCtrlKeyEvent(btnPayment, 'Y');
		registerCtrlKeyEvent(btnSoToPo, 'O');
		registerCtrlKeyEvent(btnQuickFulfill, 'Q');
		registerCtrlKeyEvent(btnPick, 'K');
		registerCtrlKeyEvent(btnDuplicate, 'U');
		registerCtrlKeyEvent(btnInvoice, 'T');
		registerCtrlKeyEvent(btnCloseShort, 'L');
		registerCtrlKeyEvent(btnCheckBalance, 'B');
		registerCtrlKeyEvent(btnReceive, 'R');
		registerCtrlKeyEvent(btnCheckInventory, 'C');
		// This shares U with Ctrl+U for duplicate. The Shift modifier keeps the two shortcuts
		// distinct, and the same applies to L, O, D, S and Q.
		ButtonAction.registerCtrlShiftKeyEvent(btnRates, 'U');
		ButtonAction.registerCtrlShiftKeyEvent(btnAddProductItem, 'A');
		ButtonAction.registerCtrlShiftKeyEvent(btnEditItem, 'E');
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteItem, 'X');
		ButtonAction.registerCtrlShiftKeyEvent(btnFulfillItem, 'F');
		ButtonAction.registerCtrlShiftKeyEvent(btnCloseShortItem, 'L');
		ButtonAction.registerCtrlShiftKeyEvent(btnQuickList, 'Q');
        ButtonAction.registerCtrlShiftKeyEvent(btnAddDiscountItem, 'D');
        ButtonAction.registerCtrlShiftKeyEvent(btnAddSubtotal, 'S');
        
		ButtonAction.registerCtrlShiftKeyEvent(btnPO, 'O');

		addHotkeys();

		pnlClassID.getComboBox().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				classLookupComboBoxPopupMenuWillBecomeInvisible();
			}
		});

		// Saved layouts are loaded after the split pane was registered earlier in this method.
		// Components registered later would not be restored.
		com.dortevia.gui.misc.GUIProperties.loadComponents(getModuleName());

		soItemScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// The overlay is invalidated on every scroll, so it is redrawn over the rows now
				// in view.
				overlayItems.invalidate();
				repaint();
			}
		});
		soItemScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				overlayItems.invalidate();
				repaint();
			}
		});

		// This must run after the item model is created above, or the null guard skips loading.
		loadTableGuiSettings();

		// These limits cap input length in the contact, phone and email fields.
		customerContactTextField.setMaxCharacters(30);
		txtPhone.setMaxCharacters(256);
		txtEmail.setMaxCharacters(256);
		// The quick fulfill caption comes from a system property, so it can be renamed without
		// code changes.
		btnQuickFulfill.setText(SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString());

		logicSalesClient = new LogicSalesClient();
	}

    protected void registerComboBoxes() {
        cboPriority.init(PriorityConst.getDefaultList());
        cboTaxCode.setFilter(new FBFilterTaxRate(isInternational, false), TaxRateSearchRowData.getSettings());
        cboCarrierServices.setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());
        cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        paymentTermsLookupComboBox.setFilter(new TermsFilter(), TermsRowData.getSettings());
        userNamesLookupComboBox.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
        lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
        pnlClassID.init();
    }

    /**
     * A menu item is enabled when at least one selected row allows it, and the matching right is
     * held. With no rows selected, all four stay disabled. Only ESTIMATE rows enable Expire.
     * EXPIRED rows can be issued or deleted but not expired again. ISSUED rows only enable
     * Unissue, and any other status adds nothing.
     */
    private void setSOSearchPopupMenuControls() {
        boolean issue = false, unissue = false, delete = false, expired = false;
        for (SOSearchRowData rowData : soDBSearchPanel.getSelectedRowsData()) {
            switch (SOStatusConst.getConstant(rowData.getSO().getStatusID())) {
                case ESTIMATE:
                    issue = true;
                    expired = true;
                    delete = true;
                    break;
                case EXPIRED:
                    issue = true;
                    delete = true;
                    break;

                case ISSUED:
                    unissue = true;
                    break;
            }
        }
        mniIssue.setEnabled(issue && hasIssueRights);
        menuItemSOUnissue.setEnabled(unissue && hasIssueRights);
        menuItemSODelete.setEnabled(delete && hasDeleteRights);
        // Expire checks its access right on each call, while issue and delete use the cached right
        // flags.
        mniSoExpire.setEnabled(expired && hasAccess("Sales Order-Can Expire Orders"));
    }

    /**
     * The balance button is shown only when an accounting type other than NONE is configured. Its
     * current enabled state is kept either way.
     */
    private void checkForAccountingConfig() {
        if (!AccountingModule.checkAccountingType(AccountingTypeConst.NONE)) {
            btnCheckBalance.setVisible(true, btnCheckBalance.isEnabled());
        } else {
            btnCheckBalance.setVisible(false, btnCheckBalance.isEnabled());
        }
    }

    /**
     * The Avalara logic is built only on the first call, so the connection is tested once. Later
     * calls do nothing even if the connection state changes. This method only ever shows the
     * button, never hides it.
     */
    private void checkAvalaraConfig() {
        if (logicAvalara == null) {
            logicAvalara = new LogicAvalara(getEveManager());
            if (logicAvalara.isConnected()) {
                btnAvalara.setVisible(true, btnAvalara.isEnabled());
            }
        }
    }

    /**
     * Every field registered here marks the module modified when edited.
     */
    private void registerComponents() {
        addComponentListener(dateCalendarPicker);
        addComponentListener(txtDateExpired);
        addComponentListener(fulfillDateCalendarPicker);
        addComponentListener(soNumberTextField);
        addComponentListener(customerPOTextField);
        addComponentListener(vendorPOTextField);
        addComponentListener(pnlCustomer);
        addComponentListener(customerContactTextField);
        addComponentListener(noteTextArea);
        addComponentListener(userNamesLookupComboBox);
        addComponentListener(cboCarrier);
        addComponentListener(cboTaxCode);
        addComponentListener(cboPriority);
        addComponentListener(cboCarrierServices);
        addComponentListener(chkAmountIncludesTax);
        addComponentListener(quantityFormattedTextField);
        addComponentListener(paymentTermsLookupComboBox);
        addComponentListener(cboFobPoint);
        addComponentListener(shipTermsFBComboBox);
        addComponentListener(lgLookupComboBox);
        addComponentListener(pnlClassID);
        addComponentListener(chkToBeEmailed);
        addComponentListener(chkToBePrinted);
        addComponentListener(txtPhone);
        addComponentListener(txtEmail);

        // The memo and custom field panels report changes through registerModifiable, not
        // addComponentListener.
        getController().registerModifiable(memoPanel);
        pnlQAProduct.getComboBox().addActionListener(getController());
        getController().registerModifiable(customFieldPanel);
        customFieldPanel.init(getController(), RecordTypeConst.SO, getEveManager(), this);
        // Blocking request for the active custom fields of SO items. It runs once, during
        // registration.
        EVEvent request = getEveManager().createRequest("Custom Field", "getCustomFields");
        request.addObject(KeyConst.TABLE_ID, RecordTypeConst.SO_ITEM);
        request.add("activeOnlyFlag", true);
        EVEvent response = getEveManager().sendAndWait(request);
        soItemCustomFieldList = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
        // Clears the modified flag after setup, so that registering listeners and initialising
        // panels does not count as an unsaved change.
        getController().setModified(false);

    }

    /**
     * All item hotkeys use Ctrl+Shift except Delete, which has no modifier. The false argument
     * makes them fire on key press rather than release.
     */
    private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke editItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke deleteItemHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
    private final KeyStroke closeShortItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke fulfillItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke insertItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke toggleTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    /**
     * The main-row and numeric-keypad keys are both bound, so either plus or minus key changes the
     * quantity.
     */
    private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addAssocPriceHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addDiscountHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
    private final KeyStroke addSubtotalHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);

    /**
     * Each action disables itself while its handler runs, so a keystroke arriving meanwhile is not
     * dispatched a second time. This matters for handlers that open modal dialogs.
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
    private final Action addAssocPriceAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Unlike the other item actions, this one does nothing when no order is loaded or the
            // order is fulfilled, void or closed short.
            if (so == null
                    || so.getStatus() == SOStatusConst.FULFILLED.getId()
                    || so.getStatus() == SOStatusConst.VOID.getId()
                    || so.getStatus() == SOStatusConst.CLOSED_SHORT.getId())
                return;
            setEnabled(false);
            addAssocPrice();
            setEnabled(true);
        }
    };

    private final Action addDiscountAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            btnAddDiscountItemActionPerformed();
            setEnabled(true);
        }
    };

    private final Action addSubtotalAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            btnAddSubtotalActionPerformed();
            setEnabled(true);
        }
    };

    /**
     * Steps the selected item's quantity by one. The decrement action below steps it by minus one.
     */
    private final Action incrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            changeQuantity(1);
            setEnabled(true);
        }
    };

    private final Action decrementQuantityAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            changeQuantity(-1);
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

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the keystroke fire anywhere in the window, not only when the
     * component has focus. Several keystrokes may share one action key and action.
     */
    private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
        c.getActionMap().put(key, action);
    }

    /**
     * All bindings go on the items table, but with window-wide scope.
     */
    private void addHotkeys() {

        addKeyboardHotKey(soItemsTable, addItemHotkey, "addItem", addItemAction);
        addKeyboardHotKey(soItemsTable, editItemHotkey, "editItem", editItemAction);
        addKeyboardHotKey(soItemsTable, deleteItemHotkey, "deleteItem", deleteItemAction);
        // Plain Delete and Ctrl+Shift+X both trigger the same delete action.
        addKeyboardHotKey(soItemsTable, deleteItemHotkey2, "deleteItem", deleteItemAction);
        addKeyboardHotKey(soItemsTable, moveItemUpHotkey, "moveItemUp", moveItemUpAction);
        addKeyboardHotKey(soItemsTable, moveItemDownHotkey, "moveItemDown", moveItemDownAction);
        addKeyboardHotKey(soItemsTable, insertItemHotkey, "insertItem", insertItemAction);
        addKeyboardHotKey(soItemsTable, fulfillItemHotkey, "fulfillItem", fulfillItemAction);
        addKeyboardHotKey(soItemsTable, toggleTaxHotkey, "toggleTaxable", toggleTaxAction);
        addKeyboardHotKey(soItemsTable, addTaxHotkey, "addTax", addTaxAction);
        addKeyboardHotKey(soItemsTable, incrementQuantityHotKey, "incrementQuantity", incrementQuantityAction);
        addKeyboardHotKey(soItemsTable, incrementQuantityNPHotKey, "incrementQuantity", incrementQuantityAction);
        addKeyboardHotKey(soItemsTable, decrementQuantityHotKey, "decrementQuantity", decrementQuantityAction);
        addKeyboardHotKey(soItemsTable, decrementQuantityNPHotKey, "decrementQuantity", decrementQuantityAction);
        addKeyboardHotKey(soItemsTable, addAssocPriceHotkey, "addAssocPrice", addAssocPriceAction);
        addKeyboardHotKey(soItemsTable, addDiscountHotkey, "addDiscount", addDiscountAction);
        addKeyboardHotKey(soItemsTable, addSubtotalHotkey, "addSubtotal", addSubtotalAction);
        // Accelerators here show the shortcut on the menu items. Close short gets only an
        // accelerator, and tax, discount, subtotal and associated-price hotkeys get only table
        // bindings.
        insertItemMenuItem.setAccelerator(insertItemHotkey);
        addItemMenuItem.setAccelerator(addItemHotkey);
        editItemMenuItem.setAccelerator(editItemHotkey);
        fulfillItemMenuItem.setAccelerator(fulfillItemHotkey);
        deleteItemMenuItem.setAccelerator(deleteItemHotkey);
        mniCloseShort.setAccelerator(closeShortItemHotkey);
        moveDownMenuItem.setAccelerator(moveItemDownHotkey);
        moveUpMenuItem.setAccelerator(moveItemUpHotkey);
        taxableMenuItem.setAccelerator(toggleTaxHotkey);
    }

    /**
     * A new modal dialog is built on each call, centred on this module.
     */
    private SOItemDialog getSOItemDialog() {
        SOItemDialog soItemDialog = new SOItemDialog(true, this);
        soItemDialog.setLocationRelativeTo(this);
        soItemDialog.setModal(true);
        return soItemDialog;
    }

    /**
     * When the repository has no product tree model, the tree keeps its previous model but is
     * disabled. Errors are logged and not rethrown, so a failed refresh leaves the tree as it was.
     */
    private void updateTree() {
        try {
            DefaultTreeModel model = (DefaultTreeModel) getEveManager().getRepository().getDecodedData(ProductModule.SOURCE_TREE_LIST);
            if (model != null) {
                if (productTree != null) {
                    productTree.setModel(model);
                    productTree.setEnabled(true);
                }
            } else if (productTree != null) {
                productTree.setEnabled(false);
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }
    private JTree2 productTree;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBComboBox<UserFPORowData> userNamesLookupComboBox;
    private FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private FBComboBox<CarrierRowData> cboCarrier;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private FBDateComboBox txtDateExpired;
    private FBDateComboBox dateCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private FBConstComboBox<PriorityConst> cboPriority;
    private JCheckBox chkToBePrinted;
    private JCheckBox chkToBeEmailed;
    private FBTextArea noteTextArea;
    private PnlCustomFields customFieldPanel;
    private FBMainToolbarButton btnAvalara;
    private JMenuItem insertItemMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem menuItemSODelete;
    private JMenuItem mniIssue;
    private JMenuItem menuItemSOUnissue;
    private JMenuItem mniSoExpire;
    private JLabel txtEstimatedTax;

    // Data Model Methods

    /**
     * Changes the quantity of the selected line item by the given amount.
     *
     * @param change
     */
    private void changeQuantity(int change) {
        if(so.getSoFpo().getStatusId() > SOStatusConst.IN_PROGRESS.getId())
            return; // this order is "locked"
        
        SOItemRowData soItemRowData = mdlSoItems.getSelectedRowData();
        if (soItemRowData == null)
            return;
        SOItem soItem = so.getItem(soItemRowData.getLineItem());
        if(soItem.getSalesOrderItemFPO().getStatusId()>SOItemStatusConst.AWAITING_BUILD.getId()) 
                return; // this item is "locked"

        // Kit child lines follow their parent and cannot be changed on their own.
        if (soItem.hasKitParentLink()) {
            return;
        }
        // The quantity can never be stepped down to zero or below this way.
        if (soItem.getQuantity().add(change).lessThanOrEqualTo(0)) {
            return;
        }
        Money price = null;
        // These line types have no quantity to adjust.
        switch (soItem.getType()) {
            case ASSOC_PRICE:
            case SUBTOTAL:
            case DISCOUNT_PERCENTAGE:
                return;
        }
        
        // The BOM check is skipped entirely while the BOM cache list is empty.
        if (!getEveManager().getCacheFBData().getList(CacheListTypeConst.BOM).isEmpty()) {
            BOMCache bom = (BOMCache)getEveManager().getCacheFBData().getData(CacheListTypeConst.BOM, soItem.getPartFPO().getDefaultBomId());
            if(bom != null) {
                BOMAutoCreateTypeConst createType = BOMAutoCreateTypeConst.getConst(bom.getAutoCreateTypeID());
                if (createType == BOMAutoCreateTypeConst.ORDER_QTY || createType == BOMAutoCreateTypeConst.SHORT_QTY) {
                    PartFPO partFPO = soItem.getPartFPO();
                    boolean isShort = isPartShort(partFPO, soItem.getQuantity().add(change), soItem.getSO().getSoFpo().getLocationGroupId(), soItem);
                    // The wizard runs only when the new quantity leaves the part short and no MO
                    // is linked yet. Items already tied to an MO go straight to repricing.
                    if (isShort && (soItem.getMoItems() == null || soItem.getMoItems().size() <= 0)) {
                        // if they do not currently have this connected to  
                        //     an MO, then lets go through the normal process
                        Quantity prevQuantity = soItem.getQuantity();
                        ArrayList<MOItem> moItems = soItem.getMoItems();
                        // If the wizard is declined, the previous quantity and MO items are put
                        // back, since the wizard may already have changed them.
                        if (!showAddSOItemWizard(soItem, soItem.getQuantity().add(change), true, false)) {
                            soItem.setQuantity(prevQuantity);
                            soItem.setMoItems(moItems);
                            return;
                        }
                        
                    }
                }
            }
        }
        
        SalesPointModuleClient.checkPricingManager(soItem, getEveManager());
        // Without a pricing manager the current unit price is kept and the total recomputed, e.g.
        // 2.50 at a quantity of 4 gives 10.00. Otherwise the best price is looked up.
        if (soItem.getPricingManager() == null) {
            price = soItem.getSalesOrderItemFPO().getUnitPrice();
        }

        Quantity quantity = soItem.getQuantity().add(change);

        soItem.setQtyToFulfill(quantity);

        if (price != null) {
            soItem.setUnitPrice(price);
            soItem.getSalesOrderItemFPO().setTotalPrice(price.multiply(quantity));
        } else {
            SalesPointModuleClient.updateToBestPrice(soItem, getEveManager());
        }

        if (soItem.getType() == SOItemTypeConst.KIT) {
            // setQtyToFulfill already stored the new quantity, so subtracting the change gives the
            // kit's quantity before this edit, which updateKitItemQty needs as its divisor.
            Quantity qtyToFulfill = soItem.getSalesOrderItemFPO().getQtyToFulfill().subtract(change);
            updateKitItemQty(soItem, qtyToFulfill);
            populateItemsTable();
        }
        populateItemsTable(soItemRowData.getLineItem());
        getController().setModified(true);
    }

    private void updateKitItemQty(SOItem soItemKit, Quantity oldQty) {
        if (soItemKit.getSalesOrderItemFPO().getQtyToFulfill().isZero())
            return;

        for (SOItem soItem : so.getLinkedSOItems(soItemKit.getBestID())) {
            // Each child is rescaled by its per-kit ratio. For example, a child at 4 under a kit
            // going from 2 to 3 becomes 4 / 2 * 3 = 6.
            Quantity qtyAdjustedToFulfill = soItem.getSalesOrderItemFPO().getQtyToFulfill().divide(oldQty.doubleValue());
            UOMQuantity proposedQuantity = new UOMQuantityImpl(qtyAdjustedToFulfill.multiply(soItemKit.getSalesOrderItemFPO().getQtyToFulfill()), soItem.getUom());
            try {
                // A proposed child quantity that its UOM rejects is reported and left unchanged,
                // and the loop moves on to the remaining children.
                UOMUtil.testQuantityWithUOM(proposedQuantity);
                soItem.setQtyToFulfill(proposedQuantity.getQuantity(soItem.getUom()));
            } catch (FbiException e) {
                LOGGER.log(org.apache.log4j.Level.ERROR, e.getMessage(), e);
                UtilGui.showErrorMessageDialog("Unable to convert quantity based on UOMs.", "Quantity change error");
                continue;
            }
            // Children are repriced only when the kit's product does not have its use-price flag
            // set, and then as of the order's creation date.
            if (!soItemKit.getProductFPO().isUsePriceFlag()) {
                SalesPointModuleClient.checkPricingManager(soItem, getEveManager());
                soItem.updateToBestPrice(so.getSoFpo().getDateCreated());
            }
        }
    }

    private void verifyReqShipDate() {
        // changingDate is set around every programmatic setDate so the picker's own change event
        // does not re-enter this method. loading skips it while the UI is being filled.
        if (changingDate || loading) {
            return;
        }

        Date oldDate = so.getSoFpo().getDateFirstShip();
        Date newDate = fulfillDateCalendarPicker.getDate();

        if (newDate == null) {
            //user wiped out the date or chose invalid date
            changingDate = true;
            fulfillDateCalendarPicker.setDate(oldDate);
            changingDate = false;
            return;
        }

        //we are changing the order date here so set the controller modified
        so.getSoFpo().setDateFirstShip(newDate);
        getController().setModified(true);

        // An order with no items needs no prompt.
        if (so.getSoItemCount() == 0) {
            return;
        }
        //ask user (via dialog) if they want new SOItems updated
        int result = UtilGui.showConfirmDialog("The fulfillment date of this order has changed.  Would you like to update \n"
                + "the fulfillment dates of all the line items to match it?",
                "Requested ship date changed", JOptionPane.YES_NO_CANCEL_OPTION);
        boolean updateItemsDates;

        switch (result) {
            case JOptionPane.YES_OPTION:
                updateItemsDates = true;
                break;
            case JOptionPane.NO_OPTION:
                updateItemsDates = false;
                break;
            // Cancel or closing the dialog reverts both the picker and the stored order date to
            // the old value.
            default:
                changingDate = true;
                fulfillDateCalendarPicker.setDate(oldDate);
                changingDate = false;
                so.getSoFpo().setDateFirstShip(oldDate);
                return;
        }

        if (updateItemsDates) {
            for (Object o : so.getSoItems()) {
                SOItem item = (SOItem) o;
                item.setDateScheduledFulfillment(newDate);
            }
        }
    }

    private boolean isDuplicateCustomerPONum() {
        String num = customerPOTextField.getText().trim();
        // An empty PO number is never sent to the server and never counts as a duplicate.
        if (Util.isEmpty(num))
            return false;
        try {
            EVEvent request = getEveManager().createRequest("Sales Order", "isDuplicateNum");
            request.add("soID", so.getSoFpo().getId());
            request.add("Order Num", num);
            EVEvent response = getEveManager().sendAndWait(request);
            // Any reply other than MSG_EXCEPTION is treated as "not a duplicate".
            if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
                return false;
            }
            String reason = "Customer PO number {0} has already been entered on another sales order.\n\n"
                    + "Do you want to continue anyway?";
            String[] params = (String[]) response.get("errorParams");
            // The server's errorParams fill the {0} placeholder with the conflicting PO number.
            reason = MessageFormat.format(reason, (Object[])params);
            int result = DlgConfirm.showConfirmDialog("Duplicate Customer PO Number", reason);
            switch (result) {
                // Continuing means the number is not reported as a duplicate.
                case DlgConfirm.OPTION_YES:
                    return false;
                default:
                    // Focus is requested after the dialog has closed, so it lands back on the PO
                    // field.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
						public void run() {
                            customerPOTextField.requestFocusInWindow();
                        }
                    });
                    break;
            }                    
            return true;
        } catch (Exception ex) {
            UtilGui.showErrorMessageDialog("Unable to communicate with the server.", "Server Error");
        }
        return false;
    }

    /**
     * Checks if we have UPS Credentials.
     *
     * @return - false if international, otherwise whether UPS is set up
     */
    public boolean hasUPSCredentials() {
        if (AccountingModule.isInternational())
            return false;
        // Only a positive result is cached, so a missing setup is checked again on every call.
        if (hasUPSCredentials)
            return true;
        hasUPSCredentials = ClientUtil.upsSetup();
        return hasUPSCredentials;
    }

    /**
     * Retrieves shipping rates.
     */
    protected void btnRatesActionPerformed() {
        if (!isSOValid(false))
            return;
        if (!checkSave())
            return;
        // Finishing the wizard continues to the rates dialog without re-checking the credentials.
        // Only cancelling stops here.
        if (!hasUPSCredentials()) {
            UPSWizard wiz = new UPSWizard(getEveManager(), false);
            WizardDialog wd = new WizardDialog(UtilGui.getParentFrame(), true, wiz);
            wd.setLocationRelativeTo(UtilGui.getParentFrame());
            wd.showWizard();
            if (wiz.wasCanceled()) {
                return;
            }
        }

        // The dialog is built once and reused, so the residential flag is only read from the
        // ship-to address the first time.
        if (ratesDialog == null) {
            ratesDialog = new SOShipRatesDialog(baseFrame, so, getEveManager());
            ratesDialog.setResidential(so.getShipTo().isResidential());
        }

        if (ratesDialog.execute() == BaseDialog.mrOk) {
            if (ratesDialog.isAddToSO()) {
                Money price = ratesDialog.getSelectedPrice();

                int shippingProductID = SystemPropertyConst.SO_DEFAULT_SHIPPING.getInt();
                // A value of zero or less means no default shipping product is configured.
                if (shippingProductID <= 0) {
                    UtilGui.showMessageDialog("Unable to add shipping line item. Default shipping item is not set.",
                            "Unable to Add Shipping Line Item", JOptionPane.ERROR_MESSAGE);
                } else {
                    addProductToSO(shippingProductID, Quantity.quantityOne, price, true);
                    cboCarrierServices.setSelectedID(ratesDialog.getSelectedServiceID());
                    // The flag is cleared so the reused dialog does not add a line again next
                    // time.
                    ratesDialog.setAddToSO(false);
                }
            }
        }

    }

    private void btnAvalaraActionPerformed() {

        if (!isAvalaraConnected()) {
            UtilGui.showMessageDialog("Avalara is not connected.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (Util.isEmpty(so.getSoItems())) {
            UtilGui.showMessageDialog("You must enter items before trying to get a tax rate from Avalara.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!isSOValid(false))
            return;
        if (!checkSave())
            return;

        Address locationGroupAddress = LogicAddressClient.findLocationGroupAddress(this, so.getSoFpo().getLocationGroupId());

        if (locationGroupAddress == null) {
            UtilGui.showMessageDialog("The location group of the order does not have an associated address.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        AvalaraAddress fromAddress = LogicAvalara.buildAvalaraAddress(locationGroupAddress);
        // These codes label the origin and destination addresses inside the tax request.
        fromAddress.setAddressCode("originAddress");

        AvalaraAddress shipToAddress = LogicAvalara.buildAvalaraAddress(so.getShipTo());
        shipToAddress.setAddressCode("destAddress");

        GetTaxRequest getTaxRequest = LogicAvalara.buildSalesOrderTaxRequest(fromAddress, shipToAddress, DocType.SalesOrder, so, null, so.getSoFpo().getNum());

        // No request lines means nothing on the order is taxable, so no call is made.
        if (getTaxRequest.getLines() == null || getTaxRequest.getLines().length == 0) {
            UtilGui.showMessageDialog("There are no taxable items on the order.", "Avalara Tax", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        GetTaxResult taxResult = null;

        // On failure taxResult stays null, so the stored estimate and the label keep their
        // previous values.
        try {
            taxResult = logicAvalara.getTax(getTaxRequest);
        } catch (FbiException e) {
            LOGGER.log(org.apache.log4j.Level.ERROR, e.getMessage(), e);
            UtilGui.showMessageDialog("Unable to retrieve estimated tax from Avalara.\n" + e.getMessage(), "Avalara Error", JOptionPane.ERROR_MESSAGE);
        }

        if (taxResult != null) {
            Money totalTax = new Money(taxResult.getTotalTax());
            so.getSoFpo().setEstimatedTax(totalTax);
            txtEstimatedTax.setText(totalTax.toFullString());
            getController().setModified(true);
            StringBuilder message = new StringBuilder("Taxes estimated by Avalara may change during shipping.\n");
            message.append("Estimated Avalara tax: ");
            message.append(totalTax.toFullString());

            UtilGui.showMessageDialog(message.toString(), "Avalara Tax", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void btnPickActionPerformed() {
        if (so == null) {
            return;
        }

        // An id below 1 means the order has not been saved yet.
        if (so.getSoFpo().getId() < 1) {
            return;
        }

        if (!getEveManager().isAuthorized("Picking")) {
            return;
        }

        if (!checkSave()) {
            return;
        }

        EVEvent request = getEveManager().createRequest("Picking", "getPick");
        request.add("OrderNum", so.getSoFpo().getId());
        request.add("OrderType", OrderTypeConst.SO.getId());
        // Only the first pick of the order is fetched and opened.
        request.add("getFirstPick", true);
        EVEvent response = getEveManager().sendAndWait(request);
        // Any reply other than MSG_RESPONSE is shown as an error.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            handleException(response);
            return;
        }

        Pick pick = (Pick) response.getObject("Pick");

        if (pick == null) {
            UtilGui.showMessageDialog("There are no picks for this order.", "Pick Info", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        PickModuleClient pickModuleClient = (PickModuleClient) getModule("Picking");
        pickModuleClient.showModule("Picking");
        pickModuleClient.loadPick(pick.getPickID());
    }

    private void btnCloseShortActionPerformed() {
        // Pending edits must save successfully before the order is closed short.
        if(getController().isModified()) {
            if(!saveSO(false, false)) {
                return;
            }
        }
        deleteData(null, true);
        executeSearch();
    }

    private void printInvoice() {
    	if(getEditMode() == MODE_EDIT && so.getSoFpo().getId() == 0) {
    		UtilGui.showErrorMessageDialog("SO must be saved before printing", "SO Error");        	
    		return;
    	}  
        if (so.getSoFpo().getId() < 1) {
            UtilGui.showErrorMessageDialog("There is no SO loaded to print", "Nothing to Print");
            return;
        }

        boolean success = false;
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = getReportInfo();
            HashMap<String, Object> paramsOverride = new HashMap<>();
            paramsOverride.put("IsInvoice", true);
            success = reportViewer.loadReport("Sales Order Invoice", params, paramsOverride);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

        if (success) {
            int result = UtilGui.showConfirmDialog("Do you want to preview the invoice?", "Print Invoice", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes previews, No prints directly, and Cancel does nothing.
            switch (result) {
                case JOptionPane.YES_OPTION:
                    reportViewer.viewDialog();
                    break;
                case JOptionPane.NO_OPTION:
                    reportViewer.print();
                    break;
            }
        }
    }

    private void mniSubstituteActionPerformed() {
        int lineNum = getSelectedSOItemLineNum();
        // A line number of zero or less means no row is selected.
        if (lineNum <= 0) {
            return;
        }
        SOItem soItem = so.getItem(lineNum);
        // Only items still at ENTERED status or below can be substituted.
        if(soItem.getSalesOrderItemFPO().getStatusId() > SOItemStatusConst.ENTERED.getId())
            return; // this item is "locked"

        if(soItem.getSalesOrderItemFPO().getId() <= 0) { 
            // has not been saved yet, we cannot process this order yet.
            UtilGui.showErrorMessageDialog("Save the sales order before substituting.", "Substitution Error");        	
            return;
        }
        try {
            AlternateProductSearch altProdSearch = new AlternateProductSearch(baseFrame, getEveManager(), soItem.getSalesOrderItemFPO().getProductId());
            int prodID = LogicSalesClient.getAlternativeProductID(altProdSearch);
            if (prodID > 0) {
                // The replacement takes the quantity shown in the selected row.
                Quantity qty = (Quantity) soItemsTable.getModel().getValueAt(soItemsTable.convertRowIndexToModel(soItemsTable.getSelectedRow()), SOItemRowData.getQtyIndex());

                SOItem newSoItem = addProductToSO(prodID, qty, null, true);
                if (newSoItem != null) {
                    getController().setModified(true);
                    // The new line is saved before any MO links are removed from the old one.
                    btnSaveActionPerformed();
                    
                    if(soItem.getMoItems().size() > 0) {
                        //disconnect all MOItems from this SOItem
                        EVEvent request = getEveManager().createRequest("Manufacture Order", "unlinkSOItems");
                        request.add(KeyConst.ORDER_ITEM_ID, soItem.getSalesOrderItemFPO().getId());
                        EVEvent response = getEveManager().sendAndWait(request);
                        // The order is reloaded from the server before the outcome of the unlink
                        // is checked.
                        loadData(so.getSoFpo().getId());
                        if(response.getMessageType() == MesgConst.MSG_RESPONSE) {
                            substituteLastItemForAnother(lineNum, newSoItem.getProductFPO().isKitFlag());
                        } else {
                            //we need to remove new items since to not allow double line items
                            so.removeItem(newSoItem.getSalesOrderItemFPO().getSoLineItem());
                            //then we need to populate our table to get them in the view (syncing)
                            populateItemsTable(lineNum);
                            //now we display the message
                            handleException(response);
                        }                        
                    } else {
                        substituteLastItemForAnother(lineNum, newSoItem.getProductFPO().isKitFlag());
                    }                  
                }
                getController().setModified(true);
                btnSaveActionPerformed();
                populateItemsTable(lineNum);
            }
        } catch (SOItemException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Substitute Item(s) Failure");
        }
    }
  private JMenuItem             createRMAMenuItem;

  protected void substituteLastItemForAnother(int lineNum, boolean replacedWithKit) throws SOItemException
  {
    boolean hasParentLink = so.getSoItems().get(lineNum-1).hasKitParentLink();
    int parentKitLineNum = -1;
    if (hasParentLink) {
      int parentKitID = so.getSoItems().get(lineNum-1).getKitParentLink();
      for (RowDataWrapper<SOItemRowData> item: mdlSoItems.getRows()) {
        if (item.getData().getSoItem().getSalesOrderItemFPO().getId() == parentKitID) {
          parentKitLineNum = -item.getData().getLineItem();
          break;
        }
      }
      //Now get the ProductFPO for the parent
      ProductFPO kitProductFPO = so.getSoItems().get(-parentKitLineNum-1).getProductFPO();
      //If the parent kit uses its own price, zero out the price of the new last item
      if (kitProductFPO.isUsePriceFlag()) {
        // The substitute is still the last item at this point, so its price is zeroed before the
        // move below changes its position.
        so.getSoItems().get(so.getSoItemCount() - 1).setUnitPrice(Money.moneyZero);
      }
    }
    //move the last item into the position of the item being replaced
    so.moveLineItem(so.getSoItemCount(), lineNum, true);
    //link the moved item to the parent's line #
    if (hasParentLink) {
      // After the move the substitute sits at lineNum, so the link goes on index lineNum-1, and it
      // takes the negated parent line number rather than the parent's ID.
      so.getSoItems().get(lineNum-1).setKitParentLink(parentKitLineNum);
    }
    //remove the replaced item
    if (replacedWithKit) {
      // Which line is removed depends on replacedWithKit; when it is false, the move has pushed
      // the replaced item down to lineNum+1.
      so.removeItem(lineNum);
    }
    else {
      so.removeItem(lineNum+1);
    }
  }

  private void classLookupComboBoxFocusLost() {
    // Focus changes while data is loading must not push the class onto the items.
    if (this.loading) {
      return;
    }
    updateItemsToClass();
  }

  private void mniShowKitItemsActionPerformed()
  {
    int selectedRow = mdlSoItems.getSelectedRowIndex();
    boolean isSelected = mniShowKitItems.isSelected();
    SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
    selectedSOItem.setShowChildren(isSelected);
    int parentID;
    if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
      // A kit groups its children under its own ID. A child row uses its parent link, so the
      // toggle applies to the whole kit from either row.
      parentID = selectedSOItem.getBestID();
    }
    else{
      parentID = selectedSOItem.getKitParentLink();
    }
    for (SOItem soItem : so.getLinkedSOItems(parentID)) {
      soItem.getSalesOrderItemFPO().setShowItemFlag(isSelected);
    }
    
    getController().setModified(true);
    populateItemsTable();
    // The table is rebuilt by populateItemsTable. The saved selection index is restored only when
    // the selected row is a kit.
    if ( selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
      // if selectedSOItem is a kit, re-select it
      mdlSoItems.setSelectedRowIndex(selectedRow);
    }
  }

  private void createRMAMenuItemActionPerformed()
  {
    if(!createRMAMenuItem.isEnabled())
    {
      return;
    }
    
    SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());

    NewRMAWizard wizNewRMA = new NewRMAWizard(getEveManager(), so.getSoFpo().getCustomerId(), selectedSOItem, lgLookupComboBox.getSelectedData().getValue());
    WizardDialog wd = new WizardDialog(baseFrame, true, wizNewRMA);
    wd.setLocationRelativeTo(this);
    try {
      wd.setVisible(true);
      
      if(wizNewRMA.getRMA() != null)
      {
          RMA rma = wizNewRMA.getRMA();
          // The item chosen in the wizard is attached before the RMA is sent for saving.
          rma.addRMAItem(wizNewRMA.getRMAItem());
    
          try {
              EVEvent request = getEveManager().createRequest("RMA", "saveRMA");
              request.addObject("rma", rma);
              EVEvent response = getEveManager().sendAndWait(request);
              // An MSG_EXCEPTION reply is turned into an FBException so the same dialog reports it. The RMA
              // is then not saved.
              if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                throw new FBException(response.getString("errorMessage"));
              }
          } catch (FBException e) {
              UtilGui.showErrorMessageDialog(e.getMessage(), "RMA Error");
              return;
          }
      }
    }
    finally {
      // Runs on every exit path, including the early return after a save error.
      WizardDialog.cleanupWizard(wd);
    }
  }

  private void btnDuplicateActionPerformed()
  {

    // Save first...
    switch(checkForSave("Sales Order #" + so.getSoFpo().getNum()))
    {
      // Yes saves before cloning so the copy matches what is on screen. Cancel aborts. No clones
      // the stored order as it is.
      case JOptionPane.YES_OPTION: if (!saveSO(false, false)) return; break;
      case JOptionPane.CANCEL_OPTION: return;
      default: break;
    }

    // be certain the user wants to duplicate...
    if (DlgConfirm.showConfirmDialog("Duplicate Sales Order", "Are you sure you want to duplicate this Sales Order?") == DlgConfirm.OPTION_NO)
    {
      return;
    }
    
    // check for customer notes...
    if (!Util.isEmpty(so.getCustomerFPO().getNote()))
    {
      String newNote = UtilGui.showAlertNotesDialog("Customer Info", so.getCustomerFPO().getNote(), "", noteTextArea.getText());
      noteTextArea.setText(newNote);
    }
    
    // If we have a status that is a warning or a hold (Status Ids 50, 30, 40)
    if ((this.so.getCustomerFPO()!=null)&&((this.so.getCustomerFPO().getStatusId()==50)||
                                          (this.so.getCustomerFPO().getStatusId()==30)||
                                          (this.so.getCustomerFPO().getStatusId()==40)
                                    ))
    {
      //If we don't have security to override the hold, cancel the duplication.
      if (!getEveManager().getUserCredentials().hasRight("Customer-Override Hold"))
      {
        UtilGui.showMessageDialog("Unable to duplicate sales order. Customer has a hold status.", "Customer Status", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      //otherwise ask if we still want to proceed with the override or not.
      if (UtilGui.showConfirmDialog("Customer has a hold status. Duplicate sales order anyway?", "Customer Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE)!=JOptionPane.YES_OPTION){
        return;
      }
    }
    
    // go ahead and duplicate it...
    EVEvent request = getEveManager().createRequest("Sales Order", "clone");
    request.add("soID", so.getSoFpo().getId());
    EVEvent response = getEveManager().sendAndWait(request);
    // An MSG_EXCEPTION response is an error reply. Only MSG_RESPONSE counts as success below.
    if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION) {
      handleException(response);
    }

    // update the UI
    if((response != null) && (response.getMessageType() == MesgConst.MSG_RESPONSE))
    {
      String soNum = response.getString("num");
      // A null number means the clone created no order. "-1" means the number was already taken.
      if(soNum == null)
      {
        UtilGui.showErrorMessageDialog("No Sales Order was created.  There were not any items which could be placed on a sales order.", "Sales Order Created");
      }
      else if(soNum.equals("-1"))
      {
        UtilGui.showErrorMessageDialog("No Sales Order was created.  The specified SO number already exists.  Try changing the order number and saving again.", "Sales Order Created");
      }
      else
      {
        UtilGui.showMessageDialog("The following sales order was created: " + soNum, "Sales Order Created", JOptionPane.INFORMATION_MESSAGE);
        loadData(soNum);
        executeSearch();
        
        // Runs only after a successful clone, so the auto-number property moves past the number
        // the copy used.
        System.setProperty(SystemPropertyConst.SO_AUTO_NUMBER.getName(), ClientUtil.getNextOrderNumber(SystemPropertyConst.SO_AUTO_NUMBER.getName(), false));
        // loadData has replaced so with the copy, and executeSearch has refreshed the results, so
        // this selects the new order.
        soDBSearchPanel.setSelectedID(so.getSoFpo().getId());
      }
    }
    else
    {
      UtilGui.showErrorMessageDialog("Copying the sales order failed.", "Unable to copy sales order");
    }
  }
  
  private void showImageMenuItemActionPerformed()
  {
    showImage();
  }

  /**
   * Gate Keeper Method to verify that a customer is selected
   * @return boolean flag
   */  
  private boolean verifyCustomerSelected()
  {
    // Only a positive ID counts as a selected customer.
    if (pnlCustomer.getSelectedID() > 0) { 
      return true;
    } else {
      UtilGui.showErrorMessageDialog("Please select a Customer first.", "Select Customer First");
      pnlCustomer.getComboBox().requestFocusInWindow();
      return false;
    }
  }
  
  private void addFromSearchButtonActionPerformed()
  {
    int selectedID = this.productSearchPanel.getSelectedID();
    // -1 means nothing is selected. Every selected product is then added with the same quantity.
    if (selectedID == -1)
    {
      UtilGui.showErrorMessageDialog("Please select a Product from the search results.", "No Product Selected");
      return;
    }
    
    Quantity quantity = this.quantityFormattedTextField.getQuantity();
    
    for(int productId: this.productSearchPanel.getSelectedIds()) {
      addProductToSO(productId, quantity, null, true);
    }
  }

  private void taxableMenuItemActionPerformed()
  {
    if(!taxableMenuItem.isEnabled())
    {
      return;
    }
    
    int selectedIndex = mdlSoItems.getSelectedRowIndex();
    
    int lineNum = getSelectedSOItemLineNum();
    // A line number of 0 or less means no item is selected.
    if (lineNum <= 0)
    {
      UtilGui.showErrorMessageDialog("Please select an Item.", "No Item Selected");
      return;
    }

    SOItem soItem = so.getItem(lineNum);
    // Tax lines keep their taxable state.
    if (soItem.getType() == SOItemTypeConst.TAX) {
      return;
    }

    boolean curTaxableState = soItem.getSalesOrderItemFPO().isTaxableFlag();
    // The item's flag is flipped before the row is looked up, and the table cell is then set to
    // match.
    soItem.setTaxableFlag(!curTaxableState);

    SOItemRowData rowData = mdlSoItems.getSelectedRowData();
    if (rowData==null) {
      return;
    }
    
    rowData.setValueAt(SOItemRowData.getTaxIndex(), Boolean.valueOf(!curTaxableState));
    
    getController().setModified(true);
    setData();
    // setData rebuilds the table, so the previous selection index is restored afterwards.
    mdlSoItems.setSelectedRowIndex(selectedIndex);
  }

  private void addTaxLineItem()
  {
    // No tax line is offered when there is no order, when the status is fulfilled or later, or
    // when sales tax is not tracked.
    if ( so == null || so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId() || !trackingSalesTax) { 
      return;
    }

      EVEvent request = getEveManager().createRequest("Tax Rate", "getTaxRateTypeList");
      request.add("type", 0);
      EVEvent response = getEveManager().sendAndWait(request);
      @SuppressWarnings("unchecked")
      List<TaxRateListItem> taxList = (ArrayList<TaxRateListItem>)response.getObject(KeyConst.SEARCH_RESULTS);
      
      // Remove the tax rate with ID 0
      int index = -1;
      for (TaxRateListItem taxItem : taxList)
      {
        // Rate ID 0 is taken out of the list so it cannot be chosen as a tax line.
        if(taxItem.getID() == 0)
        {
          index = taxList.indexOf(taxItem);
          break;
        }
      }
      if(index > -1)
      {
        taxList.remove(index);
      }
      
      // select...
      DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Tax Rate", getEveManager(), DlgListSelection.GENERIC_LIST);
      dlgListSelection.setListData(new ArrayList<>(taxList));
      dlgListSelection.setVisible(true);
      int result = dlgListSelection.getButtonPressed();
      if (result == DlgListSelection.CANCEL_OPTION) {
        return;
      }
      TaxRateListItem selectedTaxRate = (TaxRateListItem)dlgListSelection.getSelectedObject();
      if (selectedTaxRate == null) return;
      
      // make sure we have a tax rate selected...
      int taxRateID = selectedTaxRate.getID();
      if ( taxRateID <= 0 ) return;
      // A line rate equal to the order's overall rate is refused.
      if ( taxRateID == cboTaxCode.getSelectedID() ) {
        UtilGui.showErrorMessageDialog("The selected tax rate is already selected for the order's overall tax rate.", "Tax Rate Used");
        return;
      }

      // add the tax line item to the order...
      SOItem soItem = so.createSOItem();
      soItem.setTaxRate(taxRateID);
      
      // show the item on the line display
      displayOnLineDisplay(soItem);

      try {
         so.addItem(soItem);
      } catch (FbiException e) {
        UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item error");
        return;
      }
      this.getController().setModified( true );
      populateItemsTable();
      refreshTotals();
  }

  private void addAssocPrice()
  {
    List<DefaultListItem> associatedPriceTypeList = getAssocPriceTypes();
    if (Util.isEmpty(associatedPriceTypeList)) {
      UtilGui.showMessageDialog("No associated price types have been defined.", "No Assoc. Price Types Defined", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Associated Price Type");
    dlgListSelection.setListData(new ArrayList<>(associatedPriceTypeList));
    dlgListSelection.setVisible(true);
    int result = dlgListSelection.getButtonPressed();
    if (result == DlgListSelection.CANCEL_OPTION) {
      return;
    }
    DefaultListItem defaultListItem = dlgListSelection.getSelectedItem();
    if (defaultListItem == null) return;
    
    // make sure we have an assoc price type selected... 

    String assocPriceTypeName = (String)defaultListItem.getValue();
    if ( assocPriceTypeName == null ) {
      return;
    }

    // add the associated price to the order...
    SOItem soItem = so.createSOItem();
    // The type ID is stored. The name is only checked for null above.
    soItem.setAssocPriceType(defaultListItem.getID());
    
    // show the item on the line display
    displayOnLineDisplay(soItem);

    // The item is added only if its quantity and UOM check passes. Otherwise it is dropped without
    // being added.
    if(!checkSOItemQtyAndUOM(soItem))
    {
      return;
    }
    
    try {
      so.addItem(soItem);
    } catch (FbiException e) {
      UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    this.getController().setModified( true );
    populateItemsTable();
    refreshTotals();
  }

  /**
   * Get the associated price types
   * @return list of associated price types.
   */
  private List<DefaultListItem> getAssocPriceTypes()
  {
    List<DefaultListItem> assocPriceTypeList = new ArrayList<>();

    // Each price type becomes a list item of ID and name. The list is empty when no types exist.
    for (AssociatedPrice type : ProductModuleClient.getAssocPriceTypeListOld(getEveManager()))
    {
      DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());
      assocPriceTypeList.add(dli);
    }

    return assocPriceTypeList;
  }
  
  /**
   * Clear the text on the line display if it exists
   */
  public void displayOnLineDisplayClear()
  {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if (lineDisplay != null) {
      try {
        lineDisplay.clearText();
        // The display is closed after each write. Display errors are only logged, never shown to
        // the user.
        getEveManager().closeLineDisplay();
      } catch (JposException e1) {
        LOGGER.log(Level.ERROR, e1.getMessage(), e1);
      }
    }
  }
  
  /**
   * Show the given sales order item on the line display if it exists
   * @param soItem the item to show
   */
  public void displayOnLineDisplay(SOItem soItem)
  {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if (lineDisplay != null) {
      try {
        lineDisplay.clearText();
        String rows = SOModule.getLineDisplayString(soItem);
        lineDisplay.displayText(rows, LineDisplayConst.DISP_DT_NORMAL);
        LOGGER.info("Line Display Row:\n"+rows);
        getEveManager().closeLineDisplay();
      } catch (JposException e1) {
        LOGGER.log(Level.ERROR, e1.getMessage(), e1);
      }    
    }
  }
  
  /**
   * Show the given text on the line display if it exists
   * @param row the text to show
   */
  public void displayOnLineDisplay( String row )
  {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if ( lineDisplay != null )
    {
      try
      {
        lineDisplay.clearText();
        lineDisplay.displayText( row, LineDisplayConst.DISP_DT_NORMAL );
        LOGGER.info( "Line Display Row:\n" + row );
        getEveManager().closeLineDisplay();
      }
      catch ( JposException e1 )
      {
        LOGGER.log( Level.ERROR, e1.getMessage(), e1 );
      }
    }
  }
  
  private void btnAddDiscountItemActionPerformed()
  {
    if(!btnAddDiscountItem.isEnabled())
    {
      return;
    }

    if(isAvalaraConnected())
    {
      String message = "By integrating with Avalara all tax calculations will be run through Avalara at the time of item fulfillment. In using this integration please be aware discounts will not be applied to the line item in Avalara. Consider using pricing rules instead of line item discounts.";
      // This only warns. The discount can still be added.
      UtilGui.showMessageDialog(message, "Avalara Error", JOptionPane.WARNING_MESSAGE);
    }
    
    if(!hasAccess("Sales Order-PriceOverride"))
    {
    	OverridePanel contentPanel = new OverridePanel();
    	int result = UtilGui.showConfirmDialog(contentPanel, "Override Discount", JOptionPane.OK_CANCEL_OPTION);
    	if(result != JOptionPane.OK_OPTION)
    	{
    		return;
    	}
    	EVEvent request = getEveManager().createRequest("User", "verifyUserOverride");
        request.add("username", contentPanel.getUsername());
        request.add("passwordEncrypted", contentPanel.getPassword());
	    request.add("SecurityKey", "Sales Order-PriceOverride");
	    EVEvent response = getEveManager().sendAndWait(request);
	    // Without the price-override right, another user's credentials are checked on the server
	    // against the same security key. Only a true HasSecurityAccess lets the discount go on.
	    boolean hasAccess = response.getBoolean("HasSecurityAccess");
		if(!hasAccess)
		{
			UtilGui.showMessageDialog("Override was not successful");
			return;
		}
    }
    
    List<DiscountRowData> discountRowDataList = getDiscountRowDataList();
    // Only users with discount view access are offered to create a discount. Everyone else gets an
    // error when no discounts exist.
    if (Util.isEmpty(discountRowDataList) && getEveManager().isAuthorized(DiscountModule.ACCESS_VIEW,false)) {
      int result = UtilGui.showConfirmDialog("Create a new Discount?", "No Discounts Defined", JOptionPane.YES_NO_OPTION);
      // The dialog offers Yes and No, and JOptionPane.OK_OPTION and YES_OPTION share the value 0,
      // so Yes passes this check.
      if (result != JOptionPane.OK_OPTION) return;
      EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(),EditDiscountDialog.DIALOG_TYPE_NEW,null,null);
      // Anything but OK aborts. After that the list is fetched again so a newly created
      // discount can be chosen.
      if (editDiscountDialog.execute() != BaseDialog.mrOk) return;
      discountRowDataList = getDiscountRowDataList();
    } else if (Util.isEmpty(discountRowDataList)) {
      UtilGui.showErrorMessageDialog("No Discounts have been defined.", "No Discounts Defined");
      return;
    }
    AddDiscountDialog addDiscountDialog = new AddDiscountDialog(discountRowDataList, getEveManager(), false);
    addDiscountDialog.setVisible(true);
    if (!addDiscountDialog.isOkButtonPressed()) return;
    DiscountRowData dli = addDiscountDialog.getSelectedItem();
    if (dli == null) return;
    
    // make sure we have a discount selected...
    int discountID = dli.getID();
    if ( discountID <= 0 ) return;

    SOItemRowData selectedRow = mdlSoItems.getSelectedRowData();
    // With no row selected the discount follows the last line.
    int selectedRowNum = so.getNumItems();
    if ( selectedRow != null ) 
       selectedRowNum = selectedRow.getLineItem();
    
    // add the discount to the order...
    SOItem soItem = so.createSOItem();
    soItem.setDiscount(discountID, null);
    try {
      so.addItem(soItem);
    } catch (FbiException e) {
      UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // move the discount right below the selected row
    int newRowNum = so.getNumItems();
    if ( selectedRowNum+1 < newRowNum ) {
       int newLineNum = so.moveLineItem(newRowNum, selectedRowNum+1);
       populateItemsTable( newLineNum );
    } else {
       populateItemsTable();
    }

    // show the discount on the line display
    displayOnLineDisplay(soItem);

    this.getController().setModified( true );
    refreshTotals();
  }
	private JLabel txtPaid;
	/**
	 * Inactive discounts are left out, so the result may be empty even when the cache is not.
	 */
	private List<DiscountRowData> getDiscountRowDataList() {
		List<DiscountFPO> discountList = getEveManager().getCacheFBData().getList( CacheListTypeConst.DISCOUNT );
		List<DiscountRowData> discountRowDataList = new ArrayList<>();
		for ( DiscountFPO discountFPO : discountList ) {
			if ( discountFPO.isActive() ) {
				discountRowDataList.add( new DiscountRowData( discountFPO ) );
			}
		}
		return discountRowDataList;
	}

	private void btnSoToPoActionPerformed() {
		if (!checkSave()) {
			return;
		}

		if (!checkContents()) {
			if (!customFieldPanel.isPanelValid(true)) {
				UtilGui.showErrorMessageDialog("The Sales Order must be saved before a purchase order can be created from it.", "Save Sales Order");
				return;
			}
		}

		// This relies on status ids rising in order, so any status whose id is below ISSUED is
		// rejected here.
		if (so.getSoFpo().getStatusId() < SOStatusConst.ISSUED.getId()) {
			UtilGui.showErrorMessageDialog("Please Issue the sales order before creating a purchase order from it.", "Sales Order Status not Issued");
			return;
		}

		// Any non-empty customer PO asks for confirmation, and only No aborts.
		if (so.getSoFpo().getCustomerPO() != null && so.getSoFpo().getCustomerPO().length() > 0) {
			String msg = "The \"PO No\" field shows that a purchase order(s) may have already been created from this sales order.  Do you want to continue?";
			if (JOptionPane.NO_OPTION == UtilGui.showConfirmDialog(msg, "Purchase Order Already Exists", JOptionPane.YES_NO_OPTION)) {
				return;
			}
		}

		// Only a null property stops here.
		String poNum = SystemPropertyConst.PO_AUTO_NUMBER.getString();
		if (poNum == null) {
			UtilGui.showErrorMessageDialog("Purchase Order Auto-number must be turned on for SO To PO to work.", "PO Auto Numbering Error");
			return;
		}

		SOToPOOptionDialog soToPOOptionDialog = new SOToPOOptionDialog(baseFrame);
		soToPOOptionDialog.setVisible(true);
		int soToPOOption = soToPOOptionDialog.getOption();
		// option 2 means the dialog was cancelled
		if (soToPOOption == 2) {
			return;
		}

		EVEvent request = getEveManager().createRequest("Sales Order", "so2po");
		request.add("soID", so.getSoFpo().getId());
		// The first attempt always goes out with the flag FALSE. The same request object is sent
		// again below, with the flag set to TRUE, only if the user accepts the partial result.
		request.add("createAnywayFlag", Boolean.FALSE);
		request.add("SO TO PO Option", soToPOOption);
		EVEvent response = getEveManager().sendAndWait(request);

		// Message type MSG_EXCEPTION with error code 14 is the only reply that offers a retry. Its
		// errorParams[0] holds the part numbers to list.
		if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION && response.getInt("errorCode") == 14) {
			String[] params = (String[]) response.get("errorParams");
			String partsWithNoVendor = params[0];

			String msg = "The following parts do not have active vendors associated with them for the requested UOM and therefore cannot automatically be put on a purchase order.  \n\nPart Number(s): " + partsWithNoVendor + "\n\nPress \"No\" if you first want to associate vendors for these parts/UOMs and try again later.  Otherwise press \"Yes\" and purchase orders will be created for the parts that do have vendors tied to them.";
			if (JOptionPane.NO_OPTION == UtilGui.showConfirmDialog(msg, "Parts Without Known Vendors", JOptionPane.YES_NO_OPTION)) {
				return;
			}

			request.add("createAnywayFlag", Boolean.TRUE);
			response = getEveManager().sendAndWait(request);
		}
		// An MSG_RESPONSE reply with a null "num" means no purchase order was made. Any other reply,
		// including null, falls to the error dialog.
		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE ) {
			String pos = response.getString("num");
			if (pos == null) {
				UtilGui.showMessageDialog("No Purchase Order was created.  There were not any items which could be placed on a purchase order.", "Purchase Order(s) Created", JOptionPane.INFORMATION_MESSAGE);
			} else {
				UtilGui.showMessageDialog("The following purchase order(s) were created: " + pos, "Purchase Order(s) Created", JOptionPane.INFORMATION_MESSAGE);
				loadData(so.getSoFpo().getId());
			}
		} else {
			UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "No purchase orders created");
		}
	}

	private void btnCheckInventoryActionPerformed() {
		// The save happens only for orders past ESTIMATE that have edits, so an estimate is never
		// saved here. Choosing anything but the first option cancels without opening the wizard.
		if (so.getStatus() > SOStatusConst.ESTIMATE.getId() && getController().isModified()) {
			int result = UtilGui.showOptionDialog("To see current available quantities the order will be saved.", "Check inventory", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (result != JOptionPane.OK_OPTION) {
				return;
			}
			saveSO(true, false);
		}
		CheckInventoryWizard checkInventoryWizard = new CheckInventoryWizard(so, getEveManager());
		WizardDialog wd = new WizardDialog(baseFrame, true, checkInventoryWizard);
		wd.setLocationRelativeTo(this);
		wd.setVisible(true);
		WizardDialog.cleanupWizard(wd);
	}

	private void btnAddSubtotalActionPerformed() {
		if (so == null || !btnAddSubtotal.isEnabled()) {
			return;
		}
		SOItemRowData selectedRow = mdlSoItems.getSelectedRowData();
		int selectedRowNum = so.getNumItems();
		if (selectedRow != null) {
			selectedRowNum = selectedRow.getLineItem();
		}
		SOItem soItem = so.createSOItem();
		soItem.setSubtotalName("Subtotal");
		try {
			so.addItem(soItem);
		} catch (FbiException e) {
			UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int newRowNum = so.getNumItems();
		// place the subtotal right after the selected line
		if (selectedRowNum + 1 < newRowNum) {
			// moveLineItem returns the subtotal's final line, which is then selected when the
			// table is redrawn.
			int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
			populateItemsTable(newLineNum);
		} else {
			populateItemsTable();
		}
		displayOnLineDisplay(soItem);
		getController().setModified(true);
		quantityFormattedTextField.requestFocus();
	}

	private void lgLookupComboBoxStateChanged() {
		LocationGroupImpl lg = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager(), lgLookupComboBox.getSelectedID());
		if (lg != null) {
			pnlClassID.setSelectedID(lg.getDefaultQBClassID());
			updateItemsToClass();
		}
		// The location group id is stored even when no default group is found and the class is
		// left alone.
		so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
	}

	private void updateItemsToClass() {
		int selectedID = pnlClassID.getSelectedID();
		// A non-positive class id is replaced with 1 before the comparison below.
		if (selectedID <= 0) {
			pnlClassID.setSelectedID(1);
		}
		// The order's class changes whenever it differs from the panel. Items are updated only
		// when they exist and the user answers 0.
		if (so != null && so.getSoFpo().getQbClassId() != pnlClassID.getSelectedID()) {
			so.setQbClassId(pnlClassID.getSelectedID());
			if (so.getNumItems() <= 0) {
				return;
			}
			String msg = "Would you like the current items to be updated to the new Class?";
			if (UtilGui.showConfirmDialog(msg, "Update Items", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				int qbClassID = so.getSoFpo().getQbClassId();
				for (SOItem soItem : so.getSoItems()) {
					soItem.getSalesOrderItemFPO().setQbClassId(qbClassID);
				}
			}
		}
	}

	private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
		if (loading) {
			return;
		}
		// wait briefly so the combo box selection is committed before updating the items
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(200L);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							updateItemsToClass();
						}
					});
				} catch (InterruptedException e) {
					LOGGER.log(Level.ERROR, e.getMessage(), e);
				}
			}
		}, "SOModuleClient-classLookupComboBoxPopup");
		t.start();
	}

	private void dateCalendarPickerActionPerformed() {
		if (loading) {
			return;
		}
		// The new date is stored and the order marked modified even when repricing is declined or
		// there are no rows.
		if (!DateUtil.isEqual(dateCalendarPicker.getDate(), so.getSoFpo().getDateCreated())) {
			StringBuilder priceMsg = new StringBuilder("Do you want to recalculate the pricing based on the new date?");
			so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
			if (soItemsTable.getRowCount() > 0 && UtilGui.showConfirmDialog(priceMsg.toString(), "Update Pricing", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				so.updateItems(true);
				populateItemsTable();
			}
			getController().setModified(true);
		}
	}

	/**
	 * Pending cell edits are committed first, so the item count and the save below see them.
	 */
	private void btnQuickFulfillActionPerformed() {
		mdlSoItems.stopEditing();
		if (so.getSoItemCount() <= 0) {
			UtilGui.showErrorMessageDialog("Add items to the SO before trying to " + SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " it.", "No Items Added");
			return;
		}
		// The hold check uses customer status 40 here. Issuing an unissued order below uses 30.
		if (!checkHoldStatus(40, SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString())) {
			return;
		}
		if (needPriceAdjustment()) {
			handlePriceAdjustments();
		}
		// Expired orders count as not issued, like estimates. They take the issue hold check and
		// isIssuable, and the first saveSO argument is true only for them.
		boolean isIssued = so.getSoFpo().getStatusId() != SOStatusConst.ESTIMATE.getId()
				&& so.getSoFpo().getStatusId() != SOStatusConst.EXPIRED.getId();
		if (!isIssued && !checkHoldStatus(30, "issue")) {
			return;
		}
		if (!isIssued && !isIssuable()) {
			return;
		}
		if (!saveSO(!isIssued, true)) {
			return;
		}
		if (SystemPropertyConst.SO_QUICK_FULFILL_WARNING.getBoolean()) {
			// The paid amount is parsed from the label text. A zero payment on a nonzero total
			// gives the no-payment warning. A smaller nonzero payment gives the partial warning,
			// and only No stops.
			Money totalPaid = new Money(txtPaid.getText());
			if (totalPaid.isZero() && !so.getSoFpo().getTotalPrice().isZero()) {
				String message = "This order has not been paid.\nAre you sure you want to continue?";
				int response = UtilGui.showConfirmDialog(message, "No Payment Warning", JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.NO_OPTION) {
					return;
				}
			} else if (totalPaid.lessThan(so.getSoFpo().getTotalPrice())) {
				String message = "This order has only been partially paid.\nAre you sure you want to continue?";
				int response = UtilGui.showConfirmDialog(message, "Partial Payment Warning", JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.NO_OPTION) {
					return;
				}
			}
		}
		getData();
		EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			Pick pick = (Pick) response.getObject("Pick");
			// A pick that holds more than one order cannot be used by this flow.
			if (pick != null && pick.getOrdersList().size() > 1) {
				String message = SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " cannot process this order because the pick has been grouped.";
				UtilGui.showErrorMessageDialog(message, SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " Error");
			} else {
				HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
				HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
				HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
				FulfillSalesOrderWizard wizFulfillSo = new FulfillSalesOrderWizard(so, pick, pickLocations, defaultLocHash, reportViewer, prefTagList);
				wizFulfillSo.showWizard(true);
				loadData(so.getSoFpo().getId());
				soDBSearchPanel.executeSearch();
			}
		} else {
			String message = SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " cannot process orders with more than one pick assigned to the order.";
			UtilGui.showErrorMessageDialog(message, SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " Error");
		}
		// This runs after either pick branch, but only for orders that were not issued when the
		// button was pressed.
		if (!isIssued) {
			sendEmail();
		}
	}

	/**
	 * A null customer always passes. Status 50 or the caller's status blocks users without the
	 * override right. Users with the right must confirm, and any answer but 0 blocks.
	 */
	private boolean checkHoldStatus(int customerStatus, String actionName) {
		if (so.getCustomerFPO() != null
				&& (so.getCustomerFPO().getStatusId() == 50 || so.getCustomerFPO().getStatusId() == customerStatus)) {
			if (!getEveManager().getUserCredentials().hasRight("Customer-Override Hold")) {
				UtilGui.showMessageDialog("Unable to " + StringUtils.lowerCase(actionName) + " sales order. Customer has a hold status.", "Customer Status", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (UtilGui.showConfirmDialog("Customer has a hold status. " + StringUtils.capitalize(actionName) + " sales order anyway?", "Customer Status", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	private boolean isAvalaraConnected() {
		checkAvalaraConfig();
		return logicAvalara != null && logicAvalara.isConnected();
	}

	private void fulfillDateCalendarPickerActionPerformed() {
		verifyReqShipDate();
	}

	private void btnInvoiceActionPerformed() {
		printInvoice();
	}

	private void soItemScrollPaneMouseReleased(MouseEvent evt) {
		maybeShowPopup(evt);
	}

	private void soItemScrollPaneMousePressed(MouseEvent evt) {
		maybeShowPopup(evt);
	}

	private void soItemsTableMousePressed(MouseEvent evt) {
		maybeShowPopup(evt);
	}

	private void moveDownMenuItemActionPerformed() {
		// Orders at or past FULFILLED keep their line order fixed.
		if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) {
			return;
		}
		mdlSoItems.stopEditing();
		int selectedRow = soItemsTable.getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		SOItemRowData rowData = mdlSoItems.getSelectedRowData();
		if (rowData == null) {
			return;
		}
		int curSelectedLineItemNumber = rowData.getLineItem();
		// The last line has nowhere lower to go.
		if (curSelectedLineItemNumber < so.getNumItems()) {
			int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber + 1);
			populateItemsTable(newLineNum);
			getController().setModified(true);
		}
	}

	private void moveUpMenuItemActionPerformed() {
		if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) {
			return;
		}
		mdlSoItems.stopEditing();
		int selectedRow = mdlSoItems.getSelectedRowIndex();
		if (selectedRow < 0) {
			return;
		}
		SOItemRowData rowData = mdlSoItems.getSelectedRowData();
		if (rowData == null) {
			return;
		}
		int curSelectedLineItemNumber = rowData.getLineItem();
		if (curSelectedLineItemNumber > 1) {
			int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber - 1);
			populateItemsTable(newLineNum);
			getController().setModified(true);
		}
	}

	private void fulfillItemMenuItemActionPerformed() {
		btnFulfillItemActionPerformed();
	}

	private void addItemsToQLMenuItemActionPerformed() {
		btnQuickListAddActionPerformed();
	}

	private void addItemsFromQLMenuItemActionPerformed() {
		btnQuickListActionPerformed();
	}

	private void deleteItemMenuItemActionPerformed() {
		btnDeleteItemActionPerformed();
	}

	private void editItemMenuItemActionPerformed() {
		btnEditItemActionPerformed();
	}

	private void addItemMenuItemActionPerformed() {
		btnAddProductItemActionPerformed();
	}

	private void insertItemMenuItemActionPerformed() {
		if (!insertItemMenuItem.isEnabled()) {
			return;
		}
		int numOfItems = so.getNumItems();
		SOItemRowData rowData = mdlSoItems.getSelectedRowData();
		btnAddProductItemActionPerformed();
		if (rowData == null) {
			return;
		}
		int curSelectedLineItemNumber = rowData.getLineItem();
		int newlyAddedLineItemNumber = so.getNumItems();
		// move the newly added item to the position of the selected line
		if (numOfItems < newlyAddedLineItemNumber) {
			int newLineNum = so.moveLineItem(newlyAddedLineItemNumber, curSelectedLineItemNumber);
			populateItemsTable(newLineNum);
		}
	}

	private void soItemsTableMouseReleased(MouseEvent evt) {
		maybeShowPopup(evt);
		enableSOTableButtons();
	}

	private JPopupMenu lineItemsPopupMenu;

	private void maybeShowPopup(MouseEvent evt)
	{
		int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;

		// Shift- and ctrl-clicks are left alone so they can change the selection without the menu
		// logic moving it.
		if ((evt.getModifiersEx() & mask) > 0)
		{
			return;
		}

		// With at most one row selected, the row under the pointer becomes the selection, so the
		// menu acts on the clicked line.
		if (mdlSoItems.getSelectedRowsData().size() <= 1)
		{
			int row = soItemsTable.rowAtPoint(evt.getPoint());
			mdlSoItems.setSelectedRowIndex(row < 0 ? -1 : soItemsTable.convertRowIndexToModel(row));
			soItemsTableMouseClicked(evt);
			int lineItem = getSelectedSOItemLineNum();
			if (lineItem > 0)
			{
				SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();
				// Taxable can change only while nothing is fulfilled and the line is not
				// fulfilled, closed short or void.
				boolean taxable = (((soItem.getQtyFulfilled().isZero()
						&& (soItem.getStatusId() != SOItemStatusConst.FULFILLED.getId()))
						&& (soItem.getStatusId() != SOItemStatusConst.CLOSED_SHORT
								.getId()))
						&& (soItem.getStatusId() != SOItemStatusConst.VOID.getId()));
				taxableMenuItem.setEnabled(taxable && hasAccess(SOModule.ACCESS_EDIT));
				// Discount lines are editable only up to AWAITING_BUILD, which relies on status
				// ids being ordered; other types pass this test.
				boolean editable = ((((soItem.getTypeId() == SOItemTypeConst.DISCOUNT_AMOUNT.getId())
						|| (soItem.getTypeId() == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()))
						&& (soItem.getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId())) ||
						((soItem.getTypeId() != SOItemTypeConst.DISCOUNT_AMOUNT.getId())
								&& (soItem.getTypeId() != SOItemTypeConst.DISCOUNT_PERCENTAGE
										.getId())));
				editItemMenuItem.setEnabled(editable && hasAccess(SOModule.ACCESS_EDIT));
			}
		}

		boolean hasFulfilled = false;
		boolean typeSale = false;
		boolean hasEdit = true;

		if (mdlSoItems.getSelectedRowsData().size() == 1)
		{
			SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
			if (selectedSOItem.getSalesOrderItemFPO().getQtyFulfilled()
					.greaterThan(0))
			{
				hasFulfilled = true;
			}
			//Decides whether the RMA and edit menu items can be enabled.
			switch (selectedSOItem.getType())
			{
			case ASSOC_PRICE:
			case TAX:
				hasEdit = false;
				break;
			case SALE:
				typeSale = true;
				break;
			default:
				break;
			}
		}
		// RMA is offered only for a single selected sale line with some quantity fulfilled.
		createRMAMenuItem.setEnabled(typeSale && hasFulfilled && hasAccess(RMAModule.ACCESS_EDIT));
		editItemMenuItem.setEnabled(hasEdit && hasAccess(SOModule.ACCESS_EDIT));

		int lineItem = getSelectedSOItemLineNum();
		SOItem soItem = null;
		if (lineItem > 0)
		{
			soItem = so.getItem(lineItem);
		}
		// A kit here is either the kit line itself or a line linked to a kit parent.
		boolean isKit = (soItem != null)
				&& (soItem.hasKitParentLink()
						|| (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()));

		if ((so != null) && (soItem != null))
		{
			KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO()
					.getSoLineItem()));
			// The check mark mirrors the display type stored for the selected line.
			mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
		}

		mniShowKitItems.setEnabled(isKit);
		mniShowKitItems.setVisible(isKit);

		mniCloseShort.setEnabled(areItemsCloseShortable());

		//Display the popup
		if (evt.getButton() == MouseEvent.BUTTON3)
		{
			// Any cell edit in progress ends before the menu opens.
			mdlSoItems.stopEditing();
			lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	@Override
	public boolean isPartShort(PartFPO partFpo, Quantity qty, int locGrpID, SOItem soItem)
	{

		Integer insufficientInventoryProperty = SystemPropertyConst.SO_INSUF_INV.getInteger();

		// Only inventory parts are checked, and none at all when the setting is DONT_CHECK.
		if ((partFpo.getTypeId() != PartTypeConst.INVENTORY.getId())
				|| (InsufficientInventoryConst.DONT_CHECK.getId() == insufficientInventoryProperty
						.intValue()))
		{
			return false;
		}

		EVEvent request;
		request = this.getEveManager().createRequest("Inventory", "getQtyAvailableToSale");
		request.add("Part ID", partFpo.getId());

		// A group id is sent only when it is positive and the setting isn't ALL_LOCATION_GROUPS;
		// otherwise no group is sent.
		if ((InsufficientInventoryConst.ALL_LOCATION_GROUPS.getId() != insufficientInventoryProperty
				.intValue())
				&& (locGrpID > 0))
		{
			request.add("LocationGroupID", locGrpID);
		}

		EVEvent response = this.getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			// An MSG_EXCEPTION reply is reported and the part counted as short, so a failed lookup never
			// passes as available.
			this.handleException(response);
			return true;
		}

		Quantity available = response.getQuantity("QuantityAvailable");

		UOM partUOM = UOMUtil.getUOM(partFpo.getUomId());

		return LogicSalesClient.isPartShort(partFpo.getId(), qty, available, partUOM, so.getSoItems(), so
				.getSoFpo().getStatusId(), soItem);
	}

	public static boolean checkSOItemQtyAndUOM(SOItem soItem)
	{
		return checkSOItemQtyAndUOM(soItem.getQuantity(), soItem.getUom());
	}

	/**
	 * On a quantity the UOM cannot hold, an error is shown and false returned; callers abort on
	 * false.
	 */
	public static boolean checkSOItemQtyAndUOM(Quantity quantity, UOM uom)
	{
		try
		{
			UOMQuantity proposedQuantity = new UOMQuantityImpl(quantity,
					uom);
			UOMUtil.testQuantityWithUOM(proposedQuantity);
			return true;
		}
		catch (FbiException e1)
		{
			UtilGui.showMessageDialog("Quantity must convert to " + uom.getName() + ".",
					"Invalid Quantity",
					JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * This is a convenience method to add new lines to the SO table. This
	 * adds a product with a quantity to the SO.
	 *
	 * @param productId The ID of the Product.
	 * @param qty       The Qty to Buy.
	 * @param price     The Price to resell the Product.
	 * @param changeQty Whether the quantity field is reset to one afterwards.
	 * @return          Returns the SO Item that was added, or null on failure.
	 */
	private SOItem addProductToSO(int productId, Quantity qty, Money price, boolean changeQty)
	{
		SOItem soItem = null;
		DlgInvShort dlgInvShort = new DlgInvShort();

		// A non-positive product id or quantity adds nothing and returns null.
		if ((productId > 0) && qty.greaterThan(0))
		{
			try
			{
				boolean addCorePart = true;
				boolean finishedAdding = false;
				ProductFPO productFPO = null;

				// The loop repeats only when an alternate product was offered but not added,
				// because none was chosen or its add failed; a fresh item for the original product
				// is then built and checked again. Every other branch either sets finishedAdding
				// or returns.
				while (!finishedAdding)
				{
					soItem = so.createSOItem();
					// Each new line gets its own deep copy of the template fields, so edits on one
					// line reach neither other lines nor the template. The cast requires the
					// template list to be an ArrayList.
					soItem.setCustomFieldList(SerializationUtils.clone((ArrayList<CustomField>) soItemCustomFieldList));
					soItem.setProductID(productId, so.getSoFpo().getCustomerId());

					if (!checkSOItemQtyAndUOM(qty, soItem.getUom()))
					{
						return null;
					}

					if (price != null)
					{
						soItem.setUnitPrice(price);
						soItem.getSalesOrderItemFPO().setTotalPrice(price);
					}

					if (SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getBoolean())
					{
						mapCustomFields(productId, soItem);
					}

					PartFPO partFpo = soItem.getPartFPO();
					productFPO = soItem.getProductFPO();

					if (productFPO.isKitFlag())
					{
						showAddSOItemWizard(soItem, qty, false, true);
						pnlQAProduct.setSelectedID(-1);
						quantityFormattedTextField.setQuantity(Quantity.quantityOne);
						quantityFormattedTextField.requestFocus();
						finishedAdding = true;
						// The wizard takes over the kit; continue skips the setQuantity and
						// shipping retype below, and finishedAdding ends the loop.
						continue;
					}
					else if ((soItem.getType() == SOItemTypeConst.SALE) || (soItem.getType() == SOItemTypeConst.SHIPPING))
					{
						// checkAvailable takes the quantity in the part's UOM, so a line in
						// another UOM is converted first; when the UOM ids match, qty passes as
						// is.
						switch (getLogicSalesClient().checkAvailable(partFpo,
								(soItem.getSalesOrderItemFPO().getUomId() != partFpo.getUomId()) ? UOMUtil.convertQty(getEveManager(), qty, soItem.getSalesOrderItemFPO().getUomId(), partFpo.getUomId()) : qty,
								so, lgLookupComboBox.getSelectedID(), soItem, soItem.getSalesOrderItemFPO().getUomId(),
								getEveManager(), this, dlgInvShort))
						{
						case DlgInvShort.CHOICE_ADD: // available
						{
							try
							{
								so.addItem(soItem);
								finishedAdding = true;
							}
							catch (FbiException e)
							{
								UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
										JOptionPane.ERROR_MESSAGE);
								return null;
							}
							break;
						}
						case DlgInvShort.CHOICE_CANCEL: // not added
						{
							return null;
						}
						case DlgInvShort.CHOICE_DROP_SHIP: // drop ship
						{
							SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID());
							soItem.setType(SOItemTypeConst.DROP_SHIP);
							try
							{
								so.addItem(soItem);
								finishedAdding = true;
							}
							catch (FbiException e)
							{
								UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
										JOptionPane.ERROR_MESSAGE);
								return null;
							}
							break;
						}
						case DlgInvShort.CHOICE_ALTERNATE: // alternate product
						{
							int prodID = LogicSalesClient
									.getAlternativeProductID(
											new AlternateProductSearch(baseFrame,
													getEveManager(),
													soItem.getSalesOrderItemFPO()
															.getProductId()));
							if (prodID > 0)
							{
								pnlQAProduct.setSelectedID(prodID);
								SOItem tempSoItem = addProductToSO(prodID,
										quantityFormattedTextField.getQuantity(),
										null, true);
								if (tempSoItem != null)
								{
									finishedAdding = true;
								}
							}
							break;
						}
						case DlgInvShort.CHOICE_MANUFACTURE: // assemble on the fly
						{
							if (!showAddSOItemWizard(soItem, qty, true, true))
							{
								return null;
							}
							finishedAdding = true;
							break;
						}
						case DlgInvShort.CHOICE_AVAILABLE: // customer doesn't accept backorders
						{
							try
							{
								so.addItem(soItem);
							}
							catch (FbiException e)
							{
								UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
										JOptionPane.ERROR_MESSAGE);
								return null;
							}

							// The item's own quantity replaces the requested one, so the
							// setQuantity below and any core products use what the item holds
							// after the add, not what was typed.
							qty = soItem.getQuantity();

							finishedAdding = true;
							break;
						}
						default:
						{
							// Any other result adds no item and also suppresses the core products
							// for this line.
							addCorePart = false;
							finishedAdding = true;
							break;
						}
						}
					}
					else
					{
						try
						{
							so.addItem(soItem);
							finishedAdding = true;
						}
						catch (FbiException e)
						{
							UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
									JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}

					soItem.setQuantity(qty, (price == null));

					if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId())
					{
						soItem.setType(SOItemTypeConst.SHIPPING);
					}
				}
				logicSalesClient.checkPrice(soItem);

				if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()
						&& productFPO.getPrice().isZero())
				{
					UtilGui.showMessageDialog("Current Price of this Product is Zero.\n" +
							"Please make corrections if necessary.",
							"Price is Zero",
							JOptionPane.WARNING_MESSAGE);
				}

				if (!Util.isEmpty(productFPO.getAlertNote()))
				{
					UtilGui.showMessageDialog(productFPO.getAlertNote(),
							"Product Info",
							JOptionPane.WARNING_MESSAGE);
				}

				// Add the core part if exists
				if (addCorePart)
				{
					String coreMask = SystemPropertyConst.PRODUCT_CORE_MASK
							.getString();
					if ((coreMask != null) && (coreMask.length() > 0))
					{
						EVEvent event = getEveManager()
								.createRequest("Product", "getCoreProducts");
						// Core products are found by the line's product number with the mask
						// appended, e.g. "ABC" with mask "-CORE" gives "ABC-CORE".
						event.add("Product Number", soItem.getSalesOrderItemFPO()
								.getProductNum()
								+ coreMask);
						EVEvent response = getEveManager().sendAndWait(event);
						if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
						{
							// There was a problem getting the core parts - show an error.
							UtilGui.showErrorMessageDialog("Could not add core products.",
									"SO Item Error");
						}
						else
						{
							List<ProductFPO> coreList = (List<ProductFPO>) response
									.getObject("coreProduct");
							for (ProductFPO coreFPO : coreList)
							{
								// Each core product goes through this same method with the same
								// quantity, so its own availability checks, dialogs and core
								// lookup apply as well.
								addProductToSO(coreFPO.getId(), qty, null, true);
							}
						}
					}
				}
				getController().setModified(true);
				displayOnLineDisplay(soItem);
			}
			catch (IllegalArgumentException e)
			{
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				new OptionMessage(e.getMessage());
				UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item Error");
				quantityFormattedTextField.requestFocus();
				return null;
			}
			catch (Exception e)
			{
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				quantityFormattedTextField.requestFocus();
				return null;
			}
			// Reached only when no step above returned, so a failed add leaves the table and the
			// product box as they were.
			populateItemsTable();
			pnlQAProduct.setSelectedID(-1);
		}
		if (changeQty)
		{
			quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		}
		quantityFormattedTextField.requestFocus();
		return soItem;
	}

	/**
	 * Method to set Product Custom Field values to SO Item custom Fields.
	 *
	 * @param productId The product ID to map the Product Custom Fields.
	 * @param soItem    The SO Item to map the Product Custom Fields.
	 */
	private void mapCustomFields(int productId, SOItem soItem)
	{

		EVEvent request = getEveManager().createRequest("Custom Field",
				"getCustomFieldValues");
		request.addObject(KeyConst.TABLE_ID, RecordTypeConst.PRODUCT);
		request.add(KeyConst.RecordID, productId);
		EVEvent response = getEveManager().sendAndWait(request);

		List<CustomField> productCustomFieldList = response.getList(
				KeyConst.CUSTOM_FIELDS,
				CustomField.class);

		CustomFieldModule.mapCustomFields(
				productCustomFieldList,
				soItem.getCustomFieldList());
	}

	private void addButtonActionPerformed(boolean changeQty)
	{
		Quantity quantity = quantityFormattedTextField.getQuantity();
		int selectedProductID = pnlQAProduct.getSelectedID();

		if (selectedProductID <= 0)
		{
			// An empty product box returns quietly; only typed text that matched no product beeps
			// and reports.
			if ((pnlQAProduct.getComboBox().getSelectedText() != null)
					&& !pnlQAProduct.getComboBox().getSelectedText().isEmpty())
			{
				Toolkit.getDefaultToolkit().beep();
				UtilGui.showErrorMessageDialog("Unknown Product",
						"No Product");
			}
			return;
		}

		addProductToSO(selectedProductID, quantity, null, changeQty);
	}

	private void productTreeMouseClicked(MouseEvent evt)
	{
		// A single click on exactly one product shows its stats, a double click adds the
		// selection, and anything else clears the panel with id 0.
		if (evt.getClickCount() == 1)
		{
			if (productTree.getSelectionCount() == 1)
			{
				TreeNodeData data = (TreeNodeData) productTree.getSelectedNode()
						.getUserObject();
				if (data.isProduct())
				{
					inventoryStatsPanel.setSelectedID(data.getProductID());
					return;
				}
			}
		}
		else if (evt.getClickCount() == 2)
		{
			btnAddProductFromTreeActionPerformed();
			return;
		}

		inventoryStatsPanel.setSelectedID(0);
	}

	private void btnAddProductFromTreeActionPerformed()
	{
		if (productTree.getSelectionCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select a Product from the Tree.",
					"No Product Selected");
			return;
		}

		NodeItem[] nodeItems = productTree.getSelectedNodes();

		// The quantity is read once, so every selected product gets the same amount even though
		// each add resets the field to one.
		Quantity quantity = quantityFormattedTextField.getQuantity();

		for (NodeItem node : nodeItems)
		{
			TreeNodeData data = (TreeNodeData) node.getUserObject();
			// Non-product nodes are skipped.
			if (data.isProduct())
			{
				addProductToSO(data.getProductID(), quantity, null, true);
			}
		}
	}

	/**
	 * Method to add payment for the selected SO.
	 */
	private void btnPaymentActionPerformed()
	{
		// The SO is saved first; a failed save stops the payment.
		if (!saveSO(false, false))
		{
			return;
		}

		POSTransaction posTransaction = getPOSTransaction();

		if (posTransaction.getPreviousPayments().size() > 0)
		{
			// Multi-currency amounts are shown only when it is enabled, the SO has a currency and
			// the customer currency is known.
			boolean showMultiCurrency = (CurrencyModule.isMultiCurrency()
					&& so.getSoFpo().getCurrencyId() > 0
					&& so.getCustomerCurrency() != null);
			PreviousPaymentsDialog previousPaymentsDialog = new PreviousPaymentsDialog(
					so.getSoFpo().getNum(), posTransaction, so.getCustomerCurrency(),
					showMultiCurrency);
			previousPaymentsDialog.setVisible(true);
			// Anything but OK on the previous-payments dialog ends without opening the payment
			// dialog.
			if (previousPaymentsDialog.getChoice() != JOptionPane.OK_OPTION)
			{
				return;
			}
		}

		PaymentDialog dlgPayment = new PaymentDialog(posTransaction, true,
				reportViewer);

		dlgPayment.setVisible(true);

		populateTotalPaid();

		if (dlgPayment.shouldQuickFulfill())
		{
			btnQuickFulfillActionPerformed();
		}

		// The SO is reloaded from its id so the form shows what payment and fulfilment changed.
		loadData(so.getSoFpo().getId());

	}

   /**
    * Returns when the button is disabled, so a call from outside the button cannot bypass its
    * enabled state.
    */
   private void btnFulfillItemActionPerformed() {
      if (!btnFulfillItem.isEnabled()) {return;}

      int lineNum = getSelectedSOItemLineNum();
      if (lineNum <= 0) {
         UtilGui.showErrorMessageDialog("Please Select a Service or Misc. Item.",
            "No Item Selected");
         return;
      }

      SOItem soItem = so.getItem(lineNum);
      // Pending price adjustments are offered before fulfilling, so the fulfilled line carries the
      // accepted prices.
      if (soItem.needPriceAdjustment()) {
         int result = UtilGui.showOptionDialog("There are new price adjustments available for this item. Would you like to apply them?",
            "Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (result == JOptionPane.YES_OPTION) {
            soItem.updateAdjustments();
         }
      }

      if (soItem.isFulfillableFromSO()) {
         GenericDateDialog genericDateDialog = new GenericDateDialog(baseFrame, true, "Set Status to Fulfilled",
            "Fulfillment Date: ", new Date(), true);
         genericDateDialog.setInstructions("Are you sure you want to set this item to fulfilled?");
         genericDateDialog.setVisible(true);
         if (genericDateDialog.getButtonPressed() == GenericDateDialog.OK_BUTTON) {
            if (soItem.getStatus() != SOItemStatusConst.FULFILLED) {
               // make sure we're at the proper order status to fulfill an item
               if (so.getStatus() >= SOStatusConst.ISSUED.getId()
                  && so.getStatus() < SOStatusConst.FULFILLED.getId()) {
                  // change the item's status
                  soItem.setStatus(SOItemStatusConst.FULFILLED);
                  // set the fulfillment date
                  soItem.getSalesOrderItemFPO().setDateLastFulfillment(genericDateDialog.getValue());
                  // set the quantity fulfilled to the quantity left to fulfill
                  soItem.getSalesOrderItemFPO().setQtyFulfilled(soItem.getSalesOrderItemFPO().getQtyToFulfill());
                  // The table is refreshed at this line before the order is marked modified.
                  populateItemsTable(lineNum);
                  // set modified to true so the save button gets enabled
                  getController().setModified(true);
               } else {
                  // Fulfilling is only allowed while the order status is at or above ISSUED and
                  // below FULFILLED.
                  UtilGui.showErrorMessageDialog("Cannot fulfill items when the SO status is not Issued or In Progress",
                     "Illegal SO State");
               }
            } else {
               UtilGui.showErrorMessageDialog("Item has already been fulfilled.", "Already Fulfilled");
            }
         }
      } else {
         String msg = "This is not a fulfillable. Only Service, Miscellaneous or Discount Items can be fulfilled here.";
         UtilGui.showErrorMessageDialog(msg, "Non Fulfillable Item");
      }
   }

   private void btnIssueActionPerformed() {
      // Commits any pending cell edit so the item count and issuable checks see the edited values.
      mdlSoItems.stopEditing();
      if (so.getSoItemCount() <= 0) {
         UtilGui.showErrorMessageDialog("Add items to the Sales Order before issuing it.",
            "No Items Added");
         return;
      }

      if (!so.isItemsIssueable()) {
         UtilGui.showErrorMessageDialog("Add an item(s) of a type other than Discount, Subtotal and/or Tax before Issuing.",
            "No Valid Items");
         return;
      }

      // The issue button toggles. An order that is already issued is unissued here, without the
      // hold and payment checks that issuing requires.
      if (so.getSoFpo().getStatusId() == SOStatusConst.ISSUED.getId()) {
         // unissue the sales order
         unissue();
         return;
      }

      // check for any holds
      if (!checkHoldStatus(30, "issue")) {
         return;
      }

      // verify customer payment
      if (!isIssuable()) {
         return;
      }

      boolean success = saveSO(true, false);
      // The email is only sent after a successful save.
      if (success) {
         sendEmail();
      }
   }

   /**
    * Decides whether payment allows issuing. A customer issuable status of 0 falls back to the
    * system-wide default. FULL needs the paid amount to reach the order total. PARTIAL needs any
    * payment unless the total is zero. Other statuses need nothing. With a total of 100 and 40
    * paid, FULL blocks and PARTIAL passes. A blocked order can still be issued if the user accepts
    * the override.
    */
   private boolean isIssuable() {
      String message = "";
      // The paid amount is parsed from the label text, so the label must hold the current payment
      // total before this runs.
      Money totalPaid = new Money(txtPaid.getText());
      IssuableStatusConst issuableStatus;
      if (so.getCustomerFPO().getIssuableStatusId() == 0) {
         issuableStatus = IssuableStatusConst.getConst(SystemPropertyConst.CUSTOMER_ISSUABLE_STATUS.getInt());
      } else {
         issuableStatus = IssuableStatusConst.getConst(so.getCustomerFPO().getIssuableStatusId());
      }

      switch (issuableStatus) {
         case FULL:
            if (totalPaid.lessThan(so.getSoFpo().getTotalPrice()))
               message = "The order must be paid in full before it can be issued.";
            break;
         case PARTIAL:
            if (totalPaid.isZero() && !so.getSoFpo().getTotalPrice().isZero())
               message = "The order must have a payment before it can be issued.";
            break;
         default:
            break;
      }

      return Util.isEmpty(message) || SwingUtil.checkOverride(message, "Customer-Override Hold");
   }

   private void soItemsTableMouseClicked(MouseEvent evt) {
      boolean multipleItemsSelected = false;
      boolean oneThingIsSelected = false;
      if (mdlSoItems.getSelectedRowsData().size() > 1) {
         multipleItemsSelected = true;
      } else if (getSelectedSOItemLineNum() > 0) {
         oneThingIsSelected = true;
      }

      // Buttons are refreshed before returning, so they reflect an empty or cleared selection.
      if (so == null || getSelectedSOItemLineNum() < 0) {
         enableSOTableButtons();
         return;
      }

      // Converts the clicked view column to the model index, so the SOItemRowData index
      // comparisons still hold after columns are reordered.
      int column = soItemsTable.getColumnModel().getColumnIndexAtX(evt.getX());
      column = soItemsTable.convertColumnIndexToModel(column);

      if (evt.getClickCount() == 2) {
         // double click on item

         SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());
         // On a KIT line, a double click in the number column toggles the kit display instead of
         // opening the editor.
         if (oneThingIsSelected && column == SOItemRowData.getNumberIndex() &&
            selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
            // double clicking the number column on a KIT just toggles the show kit items value
            mniShowKitItems.setSelected(!mniShowKitItems.isSelected());
            mniShowKitItemsActionPerformed();
         } else if (oneThingIsSelected) {
            editSelectedSOItem();
         }
      } else if (evt.getClickCount() == 1) {
         // single click on item

         // if the 1st mouse button was clicked
         if (evt.getButton() == MouseEvent.BUTTON1) {
            // and it was on the Item Type column
            if (column == SOItemRowData.getTypeIndex()) {
               SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());

               TableCellEditor cellEditor = soItemsTable.getCellEditor();
               // Limits the item type combo to the types allowed for the selected item's current
               // type.
               if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
                  FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor) cellEditor;
                  OrderItemTypeFilter typeFilter = (OrderItemTypeFilter) editor.getFilter();
                  typeFilter.setFilter(selectedItem.getType());
               }
            }
         }

         enableSOTableButtons();

         if (!multipleItemsSelected && column == SOItemRowData.getTaxIndex() && hasAccess(SOModule.ACCESS_EDIT))
            if (getEditMode() == MODE_EDIT) {
               // The row index is captured before repopulating and set again afterwards, so the
               // same row stays selected.
               int selectedIndex = mdlSoItems.getSelectedRowIndex();
               int lineItem = getSelectedSOItemLineNum();
               if (lineItem > 0) {
                  getController().setModified(true);
                  populateItemsTable();
                  mdlSoItems.setSelectedRowIndex(selectedIndex);
               }
            }
         // Alt-click with a selection opens the item image.
         if (evt.isAltDown()) {
            if (mdlSoItems.getSelectedIDs().length > 0) {
               showImage();
            }
         }
      }
   }

   private void enableSOTableButtons() {

      boolean multipleItemsSelected = false;
      boolean oneThingIsSelected = false;
      if (mdlSoItems.getSelectedRowsData().size() > 1) {
         multipleItemsSelected = true;
      } else if (getSelectedSOItemLineNum() > 0) {
         oneThingIsSelected = true;
      }

      if (so == null) {return;}
      SOItem soItem = enableFulfillAndCloseShortBtns(multipleItemsSelected);

      boolean hasFulfilled = false;
      boolean typeSale = false;
      if (soItemsTable.getSelectedRowCount() == 1) {
         SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
         if (selectedSOItem.getSalesOrderItemFPO().getQtyFulfilled().greaterThan(0))
            hasFulfilled = true;
         if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId())
            typeSale = true;
      }
      // An RMA needs exactly one selected row, of type SALE, with some quantity already fulfilled.
      createRMAMenuItem.setEnabled(typeSale && hasFulfilled && hasAccess(RMAModule.ACCESS_EDIT));

      // determine edit button enabled
      boolean hasEditRights = hasAccess(SOModule.ACCESS_EDIT);
      // Amount discounts are always editable. Percentage discounts are editable only while their
      // status is at or below AWAITING_BUILD. Tax and ASSOC_PRICE lines are never editable. Every
      // case needs a selected item and edit rights.
      boolean editable = soItem != null &&
         ((soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT ||
            (soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE &&
            soItem.getSalesOrderItemFPO().getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId())) ||
            (soItem.getType() != SOItemTypeConst.DISCOUNT_AMOUNT &&
               soItem.getType() != SOItemTypeConst.DISCOUNT_PERCENTAGE)) &&
         (soItem.getType() != SOItemTypeConst.TAX && soItem.getType() != SOItemTypeConst.ASSOC_PRICE)
         && hasEditRights;
      btnEditItem.setEnabled(editable);
      editItemMenuItem.setEnabled(editable);
      enableDeleteItemButtons();
      moveDownMenuItem.setEnabled(oneThingIsSelected && hasEditRights);
      moveUpMenuItem.setEnabled(oneThingIsSelected && hasEditRights);

      // Discount, subtotal, misc and tax lines are excluded. The same test also gates substitution
      // below.
      boolean couldHaveImage = soItem != null &&
         soItem.getType() != SOItemTypeConst.DISCOUNT_AMOUNT &&
         soItem.getType() != SOItemTypeConst.DISCOUNT_PERCENTAGE &&
         soItem.getType() != SOItemTypeConst.SUBTOTAL &&
         soItem.getType() != SOItemTypeConst.MISC_CREDIT &&
         soItem.getType() != SOItemTypeConst.MISC_SALE &&
         soItem.getType() != SOItemTypeConst.TAX;
      showImageMenuItem.setEnabled(oneThingIsSelected && couldHaveImage);

      // Substitution is also limited to items still in ENTERED status.
      mniSubstitute.setEnabled(oneThingIsSelected && couldHaveImage &&
        soItem.getStatus() == SOItemStatusConst.ENTERED && hasEditRights);

      // Covers both the kit line itself and lines linked to a kit parent. The check mark mirrors
      // whether that line's display type is SHOW_ALL.
      boolean isKit = soItem != null && (soItem.hasKitParentLink() || soItem.getType() == SOItemTypeConst.KIT);
      if (isKit) {
         KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem()));
         mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
      }
      mniShowKitItems.setEnabled(isKit && hasEditRights);
      mniShowKitItems.setVisible(isKit);
   }

   /**
    * Builds a transaction for this order and loads its earlier payments. When the request returns
    * no details, the transaction starts with no history.
    */
   private POSTransaction getPOSTransaction() {
      EVEvent request = getEveManager().createRequest("Payment Viewer", "getPosTransactionDetails");
      request.add(KeyConst.SO_ID, so.getSoFpo().getId());
      EVEvent response = getEveManager().sendAndWait(request);
      POSTransactionDetails posTransactionDetails = (POSTransactionDetails) response.getObject(KeyConst.POSTRANSACTION);

      POSTransaction posTransaction = new POSTransaction(true, so, false);
      if (posTransactionDetails != null) {

         posTransaction.setPreviousPaymentMethodNames(posTransactionDetails.getPaymentMethodNames());

         int index = 0;
         for (POSTransactionFPO posTransactionFPO : posTransactionDetails.getPosTransactionFPOList()) {
            // Earlier payments are indexed from 0 in the order the response lists them.
            posTransaction.addPreviousTransaction(posTransactionFPO, index++);
         }
      }
      return posTransaction;
   }

   private void printReceipt() {
      // The user's choice is read before the report loads. 0 prints, 1 opens the viewer, and any
      // other value does nothing.
      int selectedID = SharedDialogs.showPrintPreviewNoThanks(baseFrame,"Do you want to print a receipt for this payment?", "Print Receipt");

      boolean success = false;
      try {
         baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         HashMap <String, Object> params = new HashMap<>();
         params.put("soNum", so.getSoFpo().getNum());
         success = reportViewer.loadReport("Payment Receipt", params, null);
      }
      finally {
         // The cursor is restored even if loading the report throws.
         baseFrame.setCursor(Cursor.getDefaultCursor());
      }

      if (success) {
         switch (selectedID) {
            case 0:
               reportViewer.print();
               break;
            case 1:
               reportViewer.viewDialog();
               break;
            default: /* no action */
         }
      }
      else {
         UtilGui.showErrorMessageDialog("Payment Report will not print.", "Report Error");
      }
   }
   /**
    * One helper is created lazily and reused. Each call points it at the given customer, so a
    * cached helper never keeps a previous customer.
    */
   private QuickListBusinessLogic getQLHelper(int customerID) {
      if (qlHelper == null) {
         qlHelper = new QuickListBusinessLogic(getEveManager(), customerID);
      } else {
         qlHelper.setCustomerID(customerID);
      }
      return qlHelper;
   }

   private void doQLAdd() {
      int customerID = pnlCustomer.getSelectedCustomerID();
      // Quick lists need a selected customer with a positive ID.
      if (customerID <= 0) {
         UtilGui.showErrorMessageDialog("A customer must be selected prior to using quick lists.",
            "No Customer Selected");
         return;
      }

      int lineItem = getSelectedSOItemLineNum();
      QLAddController controller = new QLAddController(getQLHelper(customerID), so, lineItem);
      
      if (controller.testItemsAvailable()) {
         WizardDialog wd = new WizardDialog(baseFrame, true, controller);
         wd.setLocationRelativeTo(baseFrame);
         wd.showWizard();

         QLAddData addData = controller.getResults();
         if (addData != null) {
            // doAdd returns an error message, or null when the add succeeded.
            String result = addData.doAdd();
            if (result != null)
               UtilGui.showErrorMessageDialog(result, "QuickList Add Error");
         }
         // The wizard is cleaned up only after its results have been read.
         WizardDialog.cleanupWizard(wd);
      }
      else {
         UtilGui.showErrorMessageDialog("QuickList must have products with an associated part and must be of type 'Sale'.",
            "No Items Available");
      }
   }

   private void dlQLActivate() {
      // A customer must be selected to use quick lists
      int customerID = pnlCustomer.getSelectedCustomerID();
      if (customerID <= 0) {
         UtilGui.showErrorMessageDialog("A customer must be selected prior to using quick lists.",
            "No Customer Selected");
      } else {
         // If a quick list was selected, assign it to the SO
         QuickListItemSelectionDialog dialog = new QuickListItemSelectionDialog(baseFrame, true, getQLHelper(customerID), so, getSelectedSOItemLineNum());
         dialog.setLocationRelativeTo(this);
         List<QuickListRowData> selected = dialog.doSelection();
         if (selected != null) {
            // The qlHelper field is set here, because getQLHelper ran when the dialog was built.
            qlHelper.addItemsToSO(so, selected, this);
            getController().setModified(true);
            populateItemsTable();
            
         }
      }
      // The zero-price warning runs whether or not a customer was selected or items were added.
      if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()) {
         boolean hasZeroPrice = false;
         // Iterates over a copy of the order's item list.
         ArrayList <SOItem> soItems = new ArrayList<>(so.getSoItems());
         for (SOItem item : soItems)  {  
            if (item.getProductFPO().getPrice().isZero()) {
               hasZeroPrice = true;
               break;
            }
         }
         if (hasZeroPrice) {              
            UtilGui.showMessageDialog("Current Price of one or more Products is Zero.\n" +
               "Please make corrections if necessary.", "Price is Zero", JOptionPane.WARNING_MESSAGE);
         }
      }
   }

   private void btnQuickListAddActionPerformed() {
      doQLAdd();
   }

   private void btnQuickListActionPerformed() {
      dlQLActivate();
   }

   private void updateTaxData() {
      // A negative ID means no tax code is selected, and the order's tax data is left as is.
      if (cboTaxCode.getSelectedID() < 0) {
         return;
      }
      // The rate label is updated before the order's rate is copied from it.
      updateTaxRateLabel();
      so.getSoFpo().setTaxRate(getTaxRate());
      so.setTaxRateId(cboTaxCode.getSelectedID());
      refreshTotals();
   }

   protected void updateTaxItems() {
      // Tax lines are not touched while loading or once the order is fulfilled or later. Otherwise
      // the order is marked modified before any change is made.
      if (loading || so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) return;
      getController().setModified(true);

      TaxRateSearch taxRate;
      if (cboTaxCode.getSelectedID() > 0) {
         taxRate = cboTaxCode.getSelectedData().getData();
         for (RowDataWrapper<SOItemRowData> wrapper : mdlSoItems.getRows()) {
            SOItemRowData rowData = wrapper.getData();
            SOItem soItem = rowData.getSoItem();

            // Subtotal lines never carry a tax rate. Under isCa, tax item lines keep their own
            // rate.
            if (soItem.getType() == SOItemTypeConst.SUBTOTAL) continue;
            if (AccountingModule.isCa() && soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.TAX.getId()) continue;
            // International accounting applies the rate to every remaining line, whatever its
            // taxable flag.
            if (isInternational || soItem.getSalesOrderItemFPO().isTaxableFlag()) {
               soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
               soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
               soItem.setTaxCode(taxRate.getTaxCode());
            }
         }
      } else {
         // With no rate selected, line items keep their tax data and only the order header is
         // reset from a new TaxRateSearch.
         taxRate = new TaxRateSearch();
         taxRate.setName("");
      }
      so.setTaxRateId(taxRate.getId());
      so.getSoFpo().setTaxRate(taxRate.getRate());
      so.getSoFpo().setTaxRateName(taxRate.getName());
      soItemsTable.repaint();
   }

   // Returns false when the order already holds a tax item named after the
   // selected tax rate.
   protected boolean validTaxRate() {
      // IDs of 1 or below skip the duplicate-name check.
      if (cboTaxCode.getSelectedID() <= 1) {
         return true;
      }
      String taxName = cboTaxCode.getSelectedData().getData().getName();
      for (SOItem soItem : so.getSoItems()) {
         if (soItem.getType() == SOItemTypeConst.TAX &&
            soItem.getSalesOrderItemFPO().getProductNum().equals(taxName)) {
            return false;
         }
      }
      return true;
   }

	/**
	 * Returns the item on the single selected line, or null when several rows are selected or no
	 * line is selected; in those cases fulfill and the taxable toggle are disabled.
	 */
	protected SOItem enableFulfillAndCloseShortBtns(boolean multipleItemsSelected)
	{
		boolean hasEditRights = hasAccess(SOModule.ACCESS_EDIT);
		boolean fulfillable = false;
		boolean taxable = false;
		SOItem soItem = null;
		if(!multipleItemsSelected) {
			int lineItem = getSelectedSOItemLineNum();
			if(lineItem > 0) {
				soItem = so.getItem(lineItem);
				// An item can be fulfilled from here only while the order status id lies strictly
				// between ESTIMATE and FULFILLED.
				fulfillable = soItem.isFulfillableFromSO()
						&& so.getStatus() > SOStatusConst.ESTIMATE.getId() && so.getStatus() < SOStatusConst.FULFILLED.getId();
				// The taxable toggle is offered only before any quantity is fulfilled and while
				// the item is not fulfilled, closed short or void.
				taxable = soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero()
						&& soItem.getStatus() != SOItemStatusConst.FULFILLED
						&& soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT
						&& soItem.getStatus() != SOItemStatusConst.VOID;
			}
		}

		btnFulfillItem.setEnabled(fulfillable && hasEditRights);
		fulfillItemMenuItem.setEnabled(fulfillable && hasEditRights);
		taxableMenuItem.setEnabled(taxable && hasEditRights);
		// Close short is judged over the whole selection, so it can stay enabled when several rows
		// are selected.
		btnCloseShortItem.setEnabled(areItemsCloseShortable() && hasEditRights);
		return soItem;

	}

	/**
	 * Return true if the selected items are Close Shortable:
	 * at least one item on the order is fulfilled, the user has edit rights,
	 * and every selected row is a non-subtotal item without a kit parent that is
	 * either entered, or partial with nothing picked.
	 *
	 * @return boolean
	 */
	protected boolean areItemsCloseShortable()
	{
		// An empty selection never qualifies, and neither does an order that has no fulfilled work
		// yet.
		if(!isOneItemFulfilledOnOrder() || mdlSoItems.getSelectedRowsData().isEmpty()){
			return false;
		}
		for(SOItemRowData soItemRowData : mdlSoItems.getSelectedRowsData()) {
			SOItem selectedItem = soItemRowData.getSoItem();
			// One ineligible row disables close short for the whole selection; kit children and
			// subtotals never qualify.
			if (selectedItem == null
					|| selectedItem.getType() == SOItemTypeConst.SUBTOTAL
					|| !hasAccess(SOModule.ACCESS_EDIT)
                    || selectedItem.hasKitParentLink()) {
				return false;
			}
			// A partial item qualifies only while nothing has been picked; any picked quantity
			// excludes it.
			if(selectedItem.getSalesOrderItemFPO().getStatusId() ==
					SOItemStatusConst.ENTERED.getId()
					|| (selectedItem.getSalesOrderItemFPO().getStatusId() ==
							SOItemStatusConst.PARTIAL.getId()
							&& selectedItem.getSalesOrderItemFPO().getQtyPicked().equals(Quantity.quantityZero))
			) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * This method returns true if the order is in progress and one of its items
	 * is fulfilled, closed short, or partial with some quantity fulfilled.
	 * @return boolean
	 */
	public boolean isOneItemFulfilledOnOrder() {
		// Only in-progress orders can report fulfilled items; a null or differently-statused order
		// gives false.
		if(so == null || so.getStatus() != SOStatusConst.IN_PROGRESS.getId()){
			return false;
		}
		for (SOItem soItem : so.getSoItems()) {
            switch (soItem.getStatus()) {
                // A partial item counts only once its fulfilled quantity is above zero; statuses
                // not listed here are ignored.
                case PARTIAL:
                    if(soItem.getSalesOrderItemFPO().getQtyFulfilled().greaterThan(
                            Quantity.quantityZero)){
                        return true;
                    }
                    break;
                case CLOSED_SHORT:
                case FULFILLED:
                    return true;
            }

        }
		return false;

	}

	/**
	   * Enables the delete item button and menu item when items are selected, the order
	   * is not fulfilled (or is expired), the user has edit rights, and deleting would not
	   * remove every item from an issued order.
	   */
	private void enableDeleteItemButtons() {
		if (so==null) {
			btnDeleteItem.setEnabled(false);
			return;
		}

		// Expired orders count as not fulfilled wherever EXPIRED sits in the status ordering.
		boolean notFulfilled = (so.getStatus() < SOStatusConst.FULFILLED.getId())
				|| (so.getStatus() == SOStatusConst.EXPIRED.getId());
		int selectedCount = mdlSoItems.getSelectedRowsData().size();
		// With one row selected, the selection counts only if it resolves to a line number above
		// zero.
		boolean somethingsSelected = selectedCount > 1 || getSelectedSOItemLineNum()>0;
		// From ISSUED onward an order must keep at least one item: the last row cannot be deleted,
		// and neither can a selection covering every row. For example, with 3 rows on an issued
		// order, selecting 2 allows delete and selecting 3 does not.
		boolean oneItemLeftIssued = mdlSoItems.getRowCount() == 1 && so.getStatus()>=SOStatusConst.ISSUED.getId();
		boolean oneItemUnselectedIssued = selectedCount >= mdlSoItems.getRowCount() && so.getStatus()>=SOStatusConst.ISSUED.getId();
		boolean canDelete = somethingsSelected && notFulfilled && hasAccess(SOModule.ACCESS_EDIT)
				&& !oneItemLeftIssued && !oneItemUnselectedIssued;
		btnDeleteItem.setEnabled(canDelete);
		deleteItemMenuItem.setEnabled(canDelete);
	}

	/**
	 * This method is called whenever the delete item button is clicked so we can delete the selected items
	 */
	private void btnDeleteItemActionPerformed() {
		// With nothing selected the user gets a message; with a selection but a disabled button
		// the click does nothing.
		if (soItemsTable.getSelectedRowCount() <= 0) {
			UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
			return;
		} else if (btnDeleteItem.isEnabled()) {
			// Ends any open cell edit so no editor is left on a row being removed.
			mdlSoItems.stopEditing();
			removeItemFromSO();
			// Re-evaluated because the row count just changed, which affects the issued-order
			// rules.
			enableDeleteItemButtons();
		}
	}
	/**
	 * This method is called whenever the edit item button is pressed.
	 * It edits the selected item
	 */
	private void btnEditItemActionPerformed()  {
		editSelectedSOItem();
	}

	/**
	 * Fetches the product thumbnail from the server for the selected row and shows it scaled to
	 * the returned width and height. An IOException ends the request without any dialog.
	 */
	private void showImage()  {
		SOItemRowData row = mdlSoItems.getSelectedRowData();
		SOItem soItem = row.getSoItem();
		try  {
			EVEvent event = getEveManager().createRequest("Image","getImage","ProductSearch","GetImageFromServer");
			event.add("tableName", TableConst.PRODUCT.getName());
			event.add("product.num",soItem.getSalesOrderItemFPO().getProductNum());
			EVEvent response = getEveManager().sendAndWait(event);
			byte[] thumb = response.getEncodedBytes("thumbnail");
			// A null thumbnail means the product has no image.
			if( thumb==null)  {
				UtilGui.showMessageDialog("There is no image associated with this product.","Image Unavailable",
						JOptionPane.PLAIN_MESSAGE);
			}  else  {
				int width = response.getInt("tWidth");
				int height = response.getInt("tHeight");
				ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb),width,height,false));
				UtilGui.showImageMessageDialog(image, "Product: "+soItem.getSalesOrderItemFPO().getProductNum()
						+ " - "+ soItem.getSalesOrderItemFPO().getDescription());
			}
		} catch(IOException ignored)  {

		}
	}

	/**
	 * This method is called whenever the Add SO Item button is clicked   */
	private void showAddSOItemWizard()  {
		showAddSOItemWizard(null);
	}

	private void showAddSOItemWizard(SOItem soItem)  {
		// Uses the quick-add quantity field as the quantity to build, without forcing manufacture,
		// and adds the item.
		showAddSOItemWizard(soItem,quantityFormattedTextField.getQuantity(),false, true);
	}

	/**
	 * Returns false when the kit add fails or the wizard was cancelled, and true only when both
	 * succeed. A cancelled wizard still hands its item on with an empty item list.
	 */
	@Override
	public boolean showAddSOItemWizard(SOItem soItem, Quantity qtyToBuild,
									   boolean forceManufacture, boolean addItem)  {
		boolean wizFinished = true;
		AddSOItemWizard addSOItemWizard = new AddSOItemWizard(so, soItem,qtyToBuild,this,forceManufacture);
		ArrayList<SOItem> soItemList = new ArrayList<>();
		// When only the note step exists, the wizard finishes without a dialog, and this path does
		// not mark the controller modified.
		if (addSOItemWizard.isNoteStepTheOnlyOne()){
			addSOItemWizard.finish();
			soItemList = addSOItemWizard.getSOItemList();
		} else {
			WizardDialog wizardDialog = new WizardDialog(baseFrame, true, addSOItemWizard);
			wizardDialog.setLocationRelativeTo(this);
			wizardDialog.showWizard();
			if (addSOItemWizard.wasFinished()) {
				getController().setModified(true);
				soItemList = addSOItemWizard.getSOItemList();
			} else {
				wizFinished = false;
			}
			// Runs whether the wizard finished or was cancelled.
			WizardDialog.cleanupWizard(wizardDialog);
		}
		soItem=addSOItemWizard.getSOItem();
		
		// When AccountingModule.isCa() is true, a tax item whose tax id is above 1 has its rate
		// replaced by tax rate 1.
		if (AccountingModule.isCa() && soItem.getSalesOrderItemFPO().getTypeId()==SOItemTypeConst.TAX.getId() && soItem.getSalesOrderItemFPO().getTaxId()>1)
			soItem.setItemTaxRate(TaxRateModule.getTaxRate(getEveManager(),1));
		
		// The display and the items table are refreshed only when the add succeeds.
		if(logicSalesClient.addKitItemToSO(soItem, addItem, soItemList,
				checkKitItemQuantities(soItemList), baseFrame, so)) {
			displayOnLineDisplay(soItem);
			populateItemsTable();
			return wizFinished;
		} else {
			return false;
		}
	}

	/**
	 * This method is called whenever the add button is pressed. It shows the
	 * add item wizard if the button is enabled
	 */
	private void btnAddProductItemActionPerformed()  {
		// Keeps callers from opening the wizard while the button is disabled.
		if ( !btnAddProductItem.isEnabled()) {
			return;
		}
		showAddSOItemWizard();
	}

	/**
	 * Loads the sales order selected in the search panel
	 */
	private void editButtonActionPerformed() {
		loadSelectedSO();
	}

	/**
	 * Used in save prompts, giving "Sales Order #" followed by the order number.
	 */
	private final String SAVE_PREFIX = "Sales Order #";
	private FBTabbedPane searchTabbedPane;
	private javax.swing.JButton btnAddProductFromTree;
	private com.peldatec.common.swing.swingutil.RefreshTitlePanel pnlTitle;
	private javax.swing.JLabel statusLabel;
	private com.dortevia.gui.textfield.FBLabel lblMarginLabel;
	private com.dortevia.gui.textfield.FBLabel lblMargin;
	private com.dortevia.gui.textfield.FBLabel lblMarkupLabel;
	private com.dortevia.gui.textfield.FBLabel lblMarkup;
	private javax.swing.JLabel lblTaxRate;
	private javax.swing.JLabel lblCurrency;
	private com.dortevia.gui.textfield.FBLabel txtCurrency;
	private javax.swing.JLabel lblCurrencyTax;
	private javax.swing.JLabel totalCurrencyTaxLabel;
	private javax.swing.JLabel totalTaxLabelLabel;
	private javax.swing.JLabel totalTaxLabel;
	private javax.swing.JLabel classLabel;
	private javax.swing.JLabel lgLabel;
	private javax.swing.JLabel lblCurrencyRate;
	private com.dortevia.gui.textfield.FBTextFieldRate txtCurrencyRate;
	private javax.swing.JLabel lblCurrencyTotal;
	private javax.swing.JTextField txtTotalCurrency;
	private javax.swing.JTextField totalTextField;
	private javax.swing.JLabel dateIssuedLabel;
	private javax.swing.JLabel dateCompletedLabel;
	private javax.swing.JPanel vSpacer1;
	private com.peldatec.common.swing.swingutil.FBEditableUrlLink urlLink;
	private javax.swing.JLabel revisionLabel;
	private javax.swing.JLabel usernameLabel;
	private javax.swing.JLabel lblEstimatedTax;
	private javax.swing.JToolBar mainToolBar;
	private com.dortevia.gui.button.FBMainToolbarButton btnCustomerHistory;
	private javax.swing.JPanel pnlItems;

	@Override
	public boolean closeModule() {
		// Layout and table settings are saved before any early return, so they persist on every
		// close.
		GUIProperties.saveComponents(getModuleName());
		saveTableGuiSettings();
		if (getEveManager().isConnected() && isInitialized()) {
			// When connected and initialized with no order loaded, this returns true without
			// calling super.closeModule.
			if (so == null) {
				return true;
			}
			// Clears the loaded order before the base close runs.
			clearData();
		}
		return super.closeModule();
	}

	/**
	 * Asks whether to save the current order. 0 saves, 2 cancels, anything else continues without saving.
	 */
	@Override
	public boolean checkForSave() {
		// No save prompt while the title panel shows its warning.
		if (so != null && !pnlTitle.isWarningDisplayed()) {
			switch (checkForSave(SAVE_PREFIX + so.getSoFpo().getNum())) {
				case JOptionPane.YES_OPTION:
					return saveSO(false, false);
				case JOptionPane.CANCEL_OPTION:
					return false;
				default:
					return true;
			}
		}
		return true;
	}

	@Override
	public int getObjectId() {
		// Without a loaded order, the base module's id is used.
		if (so == null) {
			return super.getObjectId();
		}
		return so.getSoFpo().getId();
	}

	/**
	 * Locks the toolbar while the title panel shows the reload message; PO and Receive are hidden
	 * rather than disabled.
	 */
	public void showReloadMessage() {
		pnlTitle.showReloadMessage(true, this);
		btnCustomerHistory.setEnabled(false);
		btnQuickFulfill.setEnabled(false);
		btnSoToPo.setEnabled(false);
		btnInvoice.setEnabled(false);
		btnPayment.setEnabled(false);
		btnDuplicate.setEnabled(false);
		btnRates.setEnabled(false);
		btnPick.setEnabled(false);
		btnPO.setVisible(false);
		btnReceive.setVisible(false);
		btnIssue.setEnabled(false);
		btnAvalara.setEnabled(false);
		btnSave.setEnabled(false);
		btnDelete.setEnabled(false);
	}

	/**
	 * Both overloads prompt to save first and skip the load if the user cancels or the save fails.
	 */
	public void loadSO(int soID) {
		if (!checkSave()) {
			return;
		}
		loadData(soID);
	}

	public void loadSO(String soID) {
		if (!checkSave()) {
			return;
		}
		loadData(soID);
	}

	@Override
	public void handleHyperLink(String linkText) {
		if (!checkSave()) {
			return;
		}
		// Link text that resolves to no order leaves the current order loaded, even after the save
		// prompt has run.
		SalesOrderFPO order = LookupClient.getSalesOrderFpo(getEveManager(), linkText);
		if (order != null) {
			loadData(order.getId());
		}
	}

	/**
	 * Returns false if the user cancels or the save fails; users without edit rights are never asked.
	 */
	protected boolean checkSave() {
		if (so != null) {
			if (!hasAccess(SOModule.ACCESS_EDIT)) {
				return true;
			}
			// While the warning is displayed the prompt is skipped and loading proceeds.
			if (!pnlTitle.isWarningDisplayed()) {
				switch (checkForSave(SAVE_PREFIX + so.getSoFpo().getNum())) {
					case JOptionPane.YES_OPTION:
						if (!saveSO(false, false)) {
							return false;
						}
						break;
					case JOptionPane.CANCEL_OPTION:
						return false;
					default:
						break;
				}
			}
		}
		return true;
	}

	private void loadSelectedSO() {
		int selectedID = soDBSearchPanel.getSelectedID();
		// -1 means no row is selected in the search panel; this is checked before the save prompt
		// so the user is not asked to save for nothing.
		if (selectedID == -1) {
			UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
			return;
		}
		if (!checkSave()) {
			return;
		}
		loadData(selectedID);
	}

////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void btnDeleteActionPerformed() {//GEN-FIRST:event_btnDeleteActionPerformed
        deleteData(null, false);
        executeSearch();
    }// GEN-LAST:event_btnDeleteActionPerformed

    private void btnSaveActionPerformed() {//GEN-FIRST:event_btnSaveActionPerformed
        // If the rate field still has focus, its focus-lost handling has not run yet. It is
        // invoked here so the typed rate is applied before saving.
        if (txtCurrencyRate.hasFocus()) {
            txtCurrencyRateFocusLost();
        }
        // have the JTable focus lost so it will save
        mdlSoItems.stopEditing();
        saveSO(false, false);
    }// GEN-LAST:event_btnSaveActionPerformed

    private void btnNewActionPerformed() {
        // If the user does not confirm the pending save, the current order stays open.
        if (!checkSave()) {
            return;
        }
        // Rates from the previous order must not carry over to the new one.
        ratesDialog = null;
        createSO();
    }// GEN-LAST:event_btnNewActionPerformed

    protected void setData() {
        // The loading flag is set while fields are filled, so handlers can tell programmatic
        // changes from user edits. It is cleared at the end of the method.
        loading = true;
        setupDefaultData();

        if (isAu) {
            chkAmountIncludesTax.setSelected(so.getSoFpo().isTotalIncludesTax());
        }
        pnlCustomer.setSelectedCustomerID(so.getSoFpo().getCustomerId());
        pnlClassID.setSelectedID(so.getSoFpo().getQbClassId());
        // A class ID of zero or less falls back to class 1.
        if (pnlClassID.getSelectedID() <= 0) {
            pnlClassID.setSelectedID(1);
        }
        cboCarrier.setSelectedID(so.getSoFpo().getCarrierId());

        // The carrier change handling runs here, before the carrier service is selected further
        // down.
        cboCarrierStateChanged();

        pnlQAProduct.setCustomerId(so.getSoFpo().getCustomerId());
        cboFobPoint.setSelectedID(so.getSoFpo().getFobPointId());
        paymentTermsLookupComboBox.setSelectedID(so.getSoFpo().getPaymentTermsId());

        // The customer link is only set for a real customer ID above 0. Otherwise it is cleared.
        if (so.getSoFpo().getCustomerId() > 0) {
            customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(), so.getSoFpo().getCustomerId(), this));
        } else {
            customerNameHyperLinkLabel.setLink(null);
        }

        dateIssuedLabel.setText(Util.format(so.getSoFpo().getDateIssued()));
        dateCompletedLabel.setText(Util.format(so.getSoFpo().getDateCompleted()));
        revisionLabel.setText(so.getRevisionString());
        usernameLabel.setText(so.getSoFpo().getUsername());
        txtEstimatedTax.setText(so.getSoFpo().getEstimatedTax().toFullString());
        chkToBeEmailed.setSelected(so.getSoFpo().isToBeEmailed());
        chkToBePrinted.setSelected(so.getSoFpo().isToBePrinted());
        txtPhone.setText(so.getSoFpo().getPhone());
        txtEmail.setText(so.getSoFpo().getEmail());

        // Bias the search of the users combobox based on the salesman name
        userNamesLookupComboBox.setSelectedByText(so.getSoFpo().getSalesman());
        txtDateExpired.setDate(so.getSoFpo().getDateExpired());

        populateItemsTable(1);

        shipTermsFBComboBox.setSelectedID(so.getSoFpo().getShipTermsId());
        lgLookupComboBox.setSelectedID(so.getSoFpo().getLocationGroupId());

        // A new domestic SO without a tax rate gets the default tax code preselected
        if (!isInternational && so.getSoFpo().getId() == -1 && so.getSoFpo().getTaxRateId() == 0) {
            int defaultTaxRateId = 1;
            List<TaxRateSearch> taxRates = getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
            for (TaxRateSearch taxRate : taxRates) {
                if (taxRate.isDefaultFlag()) {
                    defaultTaxRateId = taxRate.getId();
                    break;
                }
            }

            cboTaxCode.setSelectedID(defaultTaxRateId);
        } else {
            cboTaxCode.setSelectedID(so.getSoFpo().getTaxRateId());
        }
        cboCarrierServices.setSelectedID(so.getSoFpo().getCarrierServiceId());

        // The tax rate label is set after the tax code, so it reflects the selection just made.
        setTaxRateLabel(getTaxRate());

        pnlBillToAddress.setAddress(so.getBillTo());
        pnlBillToAddress.setID(so.getSoFpo().getCustomerId());
        pnlShipToAddress.setAddress(so.getShipTo());
        pnlShipToAddress.setID(so.getSoFpo().getCustomerId());

        userNamesLookupComboBox.setVisible(true);

        urlLink.init(so.getSoFpo().getUrl(), this.getController());

        loading = false;
    }

    protected void setupDefaultData() {
        pnlTitle.setDetails(so.getSoFpo().getNum());
        soNumberTextField.setText(so.getSoFpo().getNum());
        customerPOTextField.setText(so.getSoFpo().getCustomerPO());
        vendorPOTextField.setText(so.getSoFpo().getVendorPO());
        dateCalendarPicker.setDate(so.getSoFpo().getDateCreated());
        fulfillDateCalendarPicker.setDate(so.getSoFpo().getDateFirstShip());
        statusLabel.setText(so.getStatusString());
        customerContactTextField.setText(so.getSoFpo().getCustomerContact());
        noteTextArea.setText(so.getSoFpo().getNote());
        cboPriority.setSelectedID(so.getSoFpo().getPriorityId());
        setCurrencyData(so.getSoFpo().getCurrencyRate());
    }

    private void setupShipTermFBComboBox() {
        // The full list of ship terms is fetched synchronously, and the combo filters from that
        // list.
        EVEvent req = getEveManager().createRequest("Shipping Terms", "getAllShipTermsList");
        EVEvent res = getEveManager().sendAndWait(req);
        List<ShipTermFPO> shipTerms = res.getList("ShipTermsList", ShipTermFPO.class);
        shipTermsFBComboBox.setFilter(new ShipTermsFilter(shipTerms), ShipTermsRowData.getSettings());
    }

    protected void getData() {
        // Any cell being edited is committed first, so its value is not lost.
        mdlSoItems.stopEditing();
        getDefaultData();

        int selectedID = cboTaxCode.getSelectedID();

        // A tax rate is only stored while sales tax is tracked and something is selected.
        // Otherwise it is stored as 0.
        if (trackingSalesTax && selectedID >= 0) {
            so.setTaxRateId(selectedID);
        } else {
            so.setTaxRateId(0);
        }

        int serviceID = cboCarrierServices.getSelectedID();
        // A negative carrier service selection is stored as 0.
        if (serviceID >= 0) {
            so.getSoFpo().setCarrierServiceId(serviceID);
        } else {
            so.getSoFpo().setCarrierServiceId(0);
        }

        if (isAu) {
            so.getSoFpo().setTotalIncludesTax(chkAmountIncludesTax.isSelected());
        }

        so.getSoFpo().setNote(noteTextArea.getText());

        so.getSoFpo().setUrl(urlLink.getUrl());

        // The currency rate is only read back for multi-currency with a customer currency ID above
        // 0. Otherwise the stored rate stays as it was.
        if (CurrencyModule.isMultiCurrency() && so.getCustomerFPO().getCurrencyId() > 0) {
            so.getSoFpo().setCurrencyRate(txtCurrencyRate.getDouble());
        }
    }

    protected void getDefaultData() {
        so.getSoFpo().setNum(soNumberTextField.getText());
        so.getSoFpo().setCustomerPO(customerPOTextField.getText());
        so.getSoFpo().setVendorPO(vendorPOTextField.getText());

        String currentSalesperson = so.getSoFpo().getSalesman();
        // The salesman is only overwritten when the order has none or a user is selected. setData
        // selects by name, so a name with no matching user is kept rather than cleared.
        if (currentSalesperson.isEmpty() || userNamesLookupComboBox.getSelectedID() > 0) {
            so.setSalesmanID(userNamesLookupComboBox.getSelectedID());
        }
        so.setBillTo(pnlBillToAddress.getAddress());
        so.setShipTo(pnlShipToAddress.getAddress());
        so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
        so.getSoFpo().setDateExpired(txtDateExpired.getDate());
        so.getSoFpo().setDateFirstShip(fulfillDateCalendarPicker.getDate());
        so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
        so.setQbClassId(pnlClassID.getSelectedID());
        so.getSoFpo().setCustomerContact(customerContactTextField.getText());
        so.getSoFpo().setPriorityId(cboPriority.getSelectedID());
        so.getSoFpo().setCarrierId(cboCarrier.getSelectedID());
        so.getSoFpo().setFobPointId(cboFobPoint.getSelectedID());
        so.getSoFpo().setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
        // The username is always set to the user who is logged in now, not the one who created the
        // order.
        so.getSoFpo().setUsername(getEveManager().getUserCredentials().getUsername());
        so.getSoFpo().setShipTermsId(shipTermsFBComboBox.getSelectedID());
        so.getSoFpo().setToBePrinted(chkToBePrinted.isSelected());
        so.getSoFpo().setToBeEmailed(chkToBeEmailed.isSelected());
        so.getSoFpo().setPhone(txtPhone.getText());
        so.getSoFpo().setEmail(txtEmail.getText());
    }

    private void preLoad() {
        pnlTitle.getLblReloadMessage().setVisible(false);
        displayOnLineDisplayClear();
    }

    /**
     * Loads a particular SO to be edited
     *
     * @param loadedSO the value of loadedSO
     */
    protected void loadData(SO loadedSO) {
        // A missing order, missing data or an ID below 1 counts as not found: the form is cleared,
        // the error is shown, and the current order is left unchanged.
        if (loadedSO == null || loadedSO.getSoFpo() == null || loadedSO.getSoFpo().getId() < 1) {
            clearData();
            setLoadException(new ExceptionMainFree(CodeObjectConst.SALES_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.SALES_ORDER, CodeErrorConst.NOT_FOUND,
                    new Object[0]));
            showLoadException();
            return;
        }
        // The location group combo is set first and read back. If it did not take the ID, the user
        // cannot use that group. The order is then refused, and the current order is only replaced
        // when the group was accepted.
        lgLookupComboBox.setSelectedID(loadedSO.getSoFpo().getLocationGroupId());
        if (lgLookupComboBox.getSelectedID() == loadedSO.getSoFpo().getLocationGroupId()) {
            this.so = loadedSO;
        } else {
            LocationGroupImpl locationGroup = (LocationGroupImpl)getEveManager()
                    .getCacheFBData().getData(CacheListTypeConst.LOCATION_GROUP_ALL, loadedSO.getSoFpo().getLocationGroupId());
            // A group that is not in the cache ends the load silently, with the form left as it
            // was.
            if (locationGroup == null) {
                return;
            }
            clearData();
            setLoadException(new ExceptionMainFree(CodeObjectConst.SALES_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.SALES_ORDER, CodeErrorConst.ACCESS_DENIED,
                    new Object[]{locationGroup.getLocationGroupName(), "location group"}));
            LOGGER.log(Level.INFO, getLoadException().getMessage());
            // MODE_DISABLED is the read-only mode, as used for closed orders below. The controls
            // are disabled so the cleared form cannot be edited.
            setEditMode(MODE_DISABLED);
            enableControls(false);
            showLoadException();
            return;
        }

        boolean editControls = false;
        // If fetching memos and custom fields fails, the error is only logged. The rest of the
        // order still loads, so those panels may keep older content.
        try {
            EVEvent request = getEveManager().createRequest("Sales Order", "getSODetailItems");
            request.add("soID", loadedSO.getSoFpo().getId());
            EVEvent response = getEveManager().sendAndWait(request);
            memoPanel.load(response, loadedSO.getSoFpo().getId(), "Sales Order: " + so.getSoFpo().getNum());
            List<CustomField> customFields = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
            customFieldPanel.setCustomFields(customFields);
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        // The Dropbox panel only loads when its tab is the selected one.
        if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
            pnlDropbox.loadData(so.getSoFpo().getNum());
        }

        // Open statuses get MODE_EDIT with controls enabled. Closed short, fulfilled and void
        // get MODE_DISABLED and stay read-only. Any other status keeps the current edit mode with
        // controls disabled.
        switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
            case EXPIRED:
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
            default:
                break;
        }

        // The order matters. setData fills the form, populateTotalPaid sets txtPaid, which the
        // stamp check reads, and clearOverlay removes the previous order's stamp before a new one
        // may be added.
        setData();
        populateTotalPaid();
        clearOverlay();

        // The paid stamp needs the property on, a total of at least zero, an amount paid of at
        // least the total, and at least one item. For example, a total of 100.00 with 40.00 and
        // 60.00 paid shows the stamp. A zero total with items and no payments also shows it,
        // because 0 >= 0.
        if (SystemPropertyConst.SO_SHOW_PAID_STAMP.getBoolean()
            && so.getSoFpo().getTotalPrice().greaterThanOrEqualTo(Money.moneyZero)
            && new Money(txtPaid.getText()).greaterThanOrEqualTo(so.getSoFpo().getTotalPrice())
            && !Util.isEmpty(so.getSoItems())) {
            ImageIcon imageIcon = new ImageIcon(getClass().getResource("/other/paid.png"));
            overlayItems.addOverlayComponent(new JLabel(imageIcon));
        }

        // Any item past ENTERED or AWAITING_BUILD marks the order as having work in progress. With
        // no items this stays false.
        hasInProgressItem = false;
        for (SOItem soItem : so.getSoItems()) {
            if (soItem.getStatus() != SOItemStatusConst.ENTERED && soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
                hasInProgressItem = true;
                break;
            }
        }

        // The quick-add row is reset to a quantity of one with no product selected.
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlQAProduct.setSelectedID(-1);

        enableControls(editControls);
        // The filled-in form is marked unmodified, so loading by itself does not count as an
        // unsaved edit.
        getController().setModified(false);
        this.askedForThisSO = true;
        // Shipping rates are dropped so the next rates dialog is built for this order.
        ratesDialog = null;
    }

    private void populateTotalPaid() {
        POSTransaction posTransaction = getPOSTransaction();
        // With no previous payments, the amount paid shows zero and no payment lookup is made.
        if (posTransaction.getPreviousPayments().isEmpty()) {
            txtPaid.setText(Money.moneyZero.toString());
        } else {
            // Load Payment Methods
            EVEvent req = getEveManager().createRequest("Payment Viewer", "getPaymentMethods");
            req.add(KeyConst.ACTIVE_FLAG, false);
            EVEvent res = getEveManager().sendAndWait(req);
            List<PaymentMethod> paymentMethodList = res.getList(KeyConst.PAYMENT_METHOD, PaymentMethod.class);
            StringBuilder paidTooltip = new StringBuilder("<html><table><tr><th>Date</th><th>Method</th><th>Amount</th></tr>");

            // Populate txtPaidTooltip
            Money totalPaid = Money.moneyZero;
            // The amount paid is the sum of all previous payments, with one tooltip row each. For
            // example, 40.00 and 60.00 show as 100.00.
            for (POSTransactionFPO posTransactionFpo : posTransaction.getPreviousPayments().values()) {
                totalPaid = totalPaid.add(posTransactionFpo.getAmount());
                paidTooltip.append("<tr><td>").append(Util.format(posTransactionFpo.getDateTime())).append("</td>");

                PaymentMethod paymentMethod =
                        getPaymentMethod(paymentMethodList, posTransactionFpo.getPaymentMethodId());

                if (paymentMethod != null) {
                    paidTooltip.append("<td>").append(paymentMethod.getName()).append("</td>");
                } else {// This payment method was removed/deactivated
                    paidTooltip.append("<td> </td>");
                }
                paidTooltip.append("<td>").append(posTransactionFpo.getAmount()).append("</td></tr>");
            }
            paidTooltip.append("</table></html>");
            txtPaid.setText(totalPaid.toString());
            txtPaid.setToolTipText(paidTooltip.toString());
        }
    }

    private void clearOverlay() {
        // Every overlay is removed, so a paid stamp from an earlier order does not stay on the
        // items table.
        if (overlayItems.getOverlayComponents().length > 0) {

            for (JComponent component : overlayItems.getOverlayComponents()) {
                overlayItems.removeOverlayComponent(component);
            }
        }
    }

    /**
     * Linear search by id. Returns the first match, or null when no method has that id or the list
     * is empty.
     */
    private PaymentMethod getPaymentMethod(List<PaymentMethod> paymentMethodList, int paymentMethodId)
    {
        for (PaymentMethod paymentMethod : paymentMethodList)
            if (paymentMethodId == paymentMethod.getId()) return paymentMethod;
        return null;
    }

    @Override
    public void loadData(int soID)
    {
        preLoad();
        EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
        event.add("soID", soID);
        EVEvent response = getEveManager().sendAndWait(event);
        SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());

        // A user who is not the order's salesman (names compared case-insensitively) needs the
        // "Sales Order-AccessOthers" right. Without it only an error is shown: nothing is loaded
        // and neither config check runs, though preLoad() has already run.
        if (!loadedSO.getSoFpo().getSalesman().equalsIgnoreCase(getEveManager().getUserCredentials().getUsername()) &&
                !getEveManager().getUserCredentials().hasRight("Sales Order-AccessOthers"))
        {
            UtilGui.showMessageDialog("You do not have access to view this Sales Order.", "Access Error", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            loadData(loadedSO);
            checkForAccountingConfig();
            checkAvalaraConfig();
        }
    }

    /**
     * Loads by order number. It runs the same salesman access check as loadData(int), but none of
     * the accounting or Avalara config checks that loadData(int) runs.
     */
    private void loadData(String soNum)
    {
        preLoad();
        EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
        event.add("num", soNum);
        EVEvent response = getEveManager().sendAndWait(event);
        SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());
        if (!loadedSO.getSoFpo().getSalesman().equalsIgnoreCase(getEveManager().getUserCredentials().getUsername()) &&
                !getEveManager().getUserCredentials().hasRight("Sales Order-AccessOthers"))
        {
            UtilGui.showMessageDialog("You do not have access to view this Sales Order.", "Access Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        loadData(loadedSO);
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. Custom-field
     * rights are checked only when issuing. Both custom-field failures switch to tab index 3.
     */
    protected boolean isSOValid(boolean issue)
    {
        if (soNumberTextField.getText().isEmpty())
        {
            UtilGui.showMessageDialog("Please specify a sales order number.", "SO Number Missing", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!verifyCustomerSelected()) return false;
        if (!checkDetailsTab()) return false;
        if (!checkContents()) return false;
        if (!memoPanel.checkContents()) return false;

        // prevent these kinds of messages unless we're doing an "issue"
        if (issue && !customFieldPanel.validateRequiredFieldsRights())
        {
            UtilGui.showErrorMessageDialog("Required custom field(s) need to be completed to issue this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to issue the order.",
                    "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        if (!customFieldPanel.isPanelValid(!issue))
        {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        if (fulfillDateCalendarPicker.getDate() == null)
        {
            UtilGui.showErrorMessageDialog("A Fulfillment Date must be entered.", "Missing Information");
            fulfillDateCalendarPicker.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Selected ids <= -1 count as missing. Only the shipping terms failure switches to tab 1 and
     * moves focus.
     */
    private boolean checkDetailsTab()
    {
        if (shipTermsFBComboBox.getSelectedData() == null)
        {
            mainTabbedPane.setSelectedIndex(1);
            shipTermsFBComboBox.requestFocus();
            UtilGui.showErrorMessageDialog("Shipping Terms must be entered.", "Missing Information");
            return false;
        }
        if (paymentTermsLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showErrorMessageDialog("Please specify a valid payment term.", "Payment Terms Missing");
            return false;
        }
        if (cboFobPoint.getSelectedID() <= -1) {
            UtilGui.showErrorMessageDialog("Please specify a valid FOB.", "FOB Missing");
            return false;
        }
        if (cboCarrier.getSelectedID() <= -1) {
            UtilGui.showErrorMessageDialog("Please specify a valid carrier.", "Carrier Missing");
            return false;
        }
        return true;
    }

    /**
     * The order of steps matters. Validation and the duplicate PO check run before the "not
     * modified" shortcut, so even an unchanged order must be valid. Prompts come next, then
     * getData(), then the customer and location group checks that read the collected data.
     */
    protected boolean saveSO(boolean issue, boolean pickByOrderOnly)
    {
        // An issue always counts as a change
        if (issue) getController().setModified(true);

        // Runs before validation, so it happens even when the save is then rejected.
        saveTableGuiSettings();

        displayOnLineDisplay("Tax:   " + so.getSoFpo().getTotalTax() + "\nTotal: " + so.getTotalPrice());

        if (!isSOValid(issue))
        {
            return false;
        }

        if (isDuplicateCustomerPONum())
        {
            return false;
        }

        // Reached only if validation passed. Unchanged orders that are not being issued report
        // success without any prompt or server call.
        if (!getController().isModified() && !issue)
        {
            return true;
        }

        // if the SO is closed short, fulfilled, in progress or void and the user may still change it,
        // warn when something of it has already been posted
        boolean canStillSave =
                ((so.getSoFpo().getStatusId() == SOStatusConst.CLOSED_SHORT.getId()) ||
                        (so.getSoFpo().getStatusId() == SOStatusConst.FULFILLED.getId()) ||
                        (so.getSoFpo().getStatusId() == SOStatusConst.IN_PROGRESS.getId()) ||
                        (so.getSoFpo().getStatusId() == SOStatusConst.VOID.getId()))
                        &&
                        (hasAccess("Sales Order-Can Always Change Custom Fields") ||
                                hasAccess("Sales Order-Can Always Change Memos") ||
                                hasAccess("Sales Order-Can Always Change Notes") ||
                                hasAccess("Sales Order-Can Always Change Details") ||
                                hasAccess("Sales Order-Can Always Change Addresses"));

        // The posted check costs a server round trip, so it runs only for these statuses and
        // rights. Any answer but 1 returns true without saving, and the modified flag stays set.
        if (canStillSave && hasSomethingBeenPosted(so.getSoFpo().getId()))
        {
            String question = "Any changes made to this Sales Order after it has been exported to " + AccountingModule.getAccountingDisplayName() +
                    " will not update " + AccountingModule.getAccountingDisplayName() + ".\n\nDo you want to continue?";

            switch (DlgConfirm.showConfirmDialog("SO: Will Not Update " + AccountingModule.getAccountingDisplayName(), question))
            {
                case DlgConfirm.OPTION_YES:
                    // continue saving.
                    break;
                default:
                    return true;
            }
        }

        if (SystemPropertyConst.SO_PROMPT_SHIPPING.getBoolean())
        {
            boolean needsShipping = true;

            // An order with no items keeps needsShipping true and is prompted too.
            for (SOItem soItem : so.getSoItems())
            {
                if (soItem.getType() == SOItemTypeConst.SHIPPING)
                {
                    needsShipping = false;
                    break;
                }
            }

            if (needsShipping)
            {
                int result = UtilGui.showConfirmDialog("The order does not have a shipping line item.\nSave anyway?", "No Shipping Item Found",
                        JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.NO_OPTION)
                    return false;
            }
        }

        if (trackingSalesTax && SystemPropertyConst.SO_PROMPT_TAX.getBoolean())
        {
            // This prompt fires for tax ids <= 1, but the hard error below fires only for ids < 1.
            // Example: id 1 gets the optional prompt and passes; id 0 gets the prompt and then the
            // error.
            if (cboTaxCode.getSelectedID() <= 1)
            {
                int result = UtilGui.showConfirmDialog("This order does not have a tax rate assigned.\nSave anyway?",
                        "Tax Rate Not Selected", JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.NO_OPTION) return false;
            }
        }

        if (trackingSalesTax && !isInternational)
        {
            if (cboTaxCode.getSelectedID() < 1)
            {
                UtilGui.showErrorMessageDialog("Please select a valid tax rate.", "Invalid Tax Rate");
                cboTaxCode.requestFocusInWindow();
                return false;
            }
        }

        // Skipped for AU accounting.
        if (trackingSalesTax && !isAu)
        {
            if (!validTaxRate())
            {
                UtilGui.showErrorMessageDialog("The selected tax rate is already used as a line item for this order.", "Tax Rate Used");
                cboTaxCode.requestFocusInWindow();
                return false;
            }
        }

        if (shipTermsFBComboBox.getSelectedID() < 0)
        {
            UtilGui.showErrorMessageDialog("You must have a valid shipping term selected.", "Invalid Shipping Term");
            shipTermsFBComboBox.requestFocusInWindow();
            return false;
        }

        boolean classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
        if (classTracking && promptToAssignClasses)
        {
            // Prompts at most once, at the first item whose class id is <= 1. Any answer other
            // than YES aborts the save.
            for (SOItem item : so.getSoItems())
            {
                if (item.getSalesOrderItemFPO().getQbClassId() <= 1)
                {
                    String msg = "One or more items have not been assigned a class.  Save anyway?";
                    int status = UtilGui.showConfirmDialog(msg, "Items not assigned classes", JOptionPane.YES_NO_OPTION);
                    if (status != JOptionPane.YES_OPTION) return false;
                    break;
                }
            }
        }

        // Boolean.getBoolean reads a JVM system property with this name, not a
        // SystemPropertyConst. It is true only when that property exists and equals "true",
        // ignoring case.
        boolean promptToAsk4Class = Boolean.getBoolean("Acct Always prompt SO");
        if (classTracking && promptToAsk4Class && (!askedForThisSO))
        {
            // Set before the dialog, so a cancelled prompt also counts as asked for this instance.
            askedForThisSO = true;

            //prompt user to confirm class selection
            FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<>();
            cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
            cboQBClass.setSelectedID(pnlClassID.getSelectedID());
            int result = UtilGui.showOptionDialog(cboQBClass, "Specify Class", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (result == JOptionPane.OK_OPTION)
            {
                pnlClassID.setSelectedID(cboQBClass.getSelectedID());
                updateItemsToClass();
            }
        }

        getData();

        // Checked after getData(). Customer id 0 means none selected.
        if (so.getSoFpo().getCustomerId() == 0)
        {
            UtilGui.showErrorMessageDialog("Please select a customer", "No customer selected");
            pnlCustomer.getComboBox().requestFocus();
            return false;
        }

        int selectedLG = lgLookupComboBox.getSelectedID();
        // Location group ids <= 0 mean none is selected.
        if (selectedLG <= 0)
        {
            UtilGui.showErrorMessageDialog("A Location Group must be selected", "SO Save Error");
            return false;
        }

        for (SOItem item : so.getSoItems())
        {
            // Only items at status ENTERED or lower get their availability recomputed. Items with
            // no MO items are set to zero.
            if (item.getStatus().getId() > SOItemStatusConst.ENTERED.getId()) continue;

            if (Util.isEmpty(item.getMoItems()))
                item.setQtyAvailable(Quantity.quantityZero);
            else
            {
                setQuantityAvailable(item);
                item.updateMOItems();
            }
        }

        // On failure the method returns here, with the title, edit mode and modified flag
        // untouched.
        if (!saveData(issue, pickByOrderOnly)) return false;

        pnlTitle.setDetails(so.getSoFpo().getNum());

        boolean editControls = true;
        // Statuses with no case here, such as CLOSED_SHORT, leave the edit mode as it was and the
        // controls enabled.
        switch (SOStatusConst.getConstant(this.so.getSoFpo().getStatusId()))
        {
            case EXPIRED:
            case ESTIMATE:
            case ISSUED:
            case IN_PROGRESS:
                setEditMode(MODE_EDIT);
                break;
            case FULFILLED:
            case VOID:
                setEditMode(MODE_DISABLED);
                editControls = false;
                break;
        }

        enableControls(editControls);

        // Cleared before executeSearch() so the refresh does not see pending changes.
        getController().setModified(false);

        executeSearch();

        return true;
    }

    /**
     * Available quantity from the server, minus what other sale lines of the same part already
     * claim. A line counts only if it is unsaved (id < 0) or the whole order is an estimate, and
     * the item itself is never counted. Example: server reports 10 and another unsaved line asks
     * 3, so 7 is stored. There is no floor, so the result can be negative.
     */
    protected void setQuantityAvailable(SOItem item)
    {
        EVEvent request = getEveManager().createRequest("Inventory", "getQtyAvailableToSale");
        request.add("Part ID", item.getPartID());
        // The location group is sent only when it is set (id > 0).
        if (this.so.getSoFpo().getLocationGroupId() > 0)
            request.add("LocationGroupID", this.so.getSoFpo().getLocationGroupId());
        EVEvent response = getEveManager().sendAndWait(request);
        // On message type MSG_EXCEPTION the error is handled and the item's available quantity is left as it
        // was.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            handleException(response);
            return;
        }

        Quantity available = response.getQuantity("QuantityAvailable");

        UOM partUOM = UOMUtil.getUOM(item.getPartFPO().getUomId());
        UOMQuantity qtyAlreadyBeingUsedInProductUOM = new UOMQuantityImpl(Quantity.quantityZero, partUOM);

        for (SOItem soItem : this.so.getSoItems())
        {
            //look at the other sale lines of the same part that are new or belong to an estimate
            if (soItem.getPartID() == item.getPartID() &&
                    soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId() &&
                    ((soItem.getSalesOrderItemFPO().getId() < 0) || (this.so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId())) &&
                    (soItem != item))
            {
                //Make the quantity follow the quantity in the product unit of measure
                UOMQuantity qtySOItemUOM = new UOMQuantityImpl(soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getUom());
                UOM uomProduct = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
                UOMQuantity qtyProductUOM = qtySOItemUOM.convertUOM(uomProduct);

                //Sum up the quantities in the product unit of measure.
                qtyAlreadyBeingUsedInProductUOM = qtyAlreadyBeingUsedInProductUOM.add(qtyProductUOM);
            }
        }

        //convert to the part unit of measure
        available = available.subtract(qtyAlreadyBeingUsedInProductUOM.getQuantity(partUOM.getUomId()));

        item.setQtyAvailable(available);
    }

    /**
     * One blocking server call per use.
     */
    protected boolean hasSomethingBeenPosted(int soID)
    {
        EVEvent request = getEveManager().createRequest("Sales Order", "hasSomethingBeenPosted");
        request.add("soID", soID);
        EVEvent response = getEveManager().sendAndWait(request);

        return response.getBoolean("postStatus");
    }

    protected String getEmailPromptProperty()
    {
        return SystemPropertyConst.EMAIL_EMAIL_SO.getName();
    }

    protected int getEmailType()
    {
        return 20;
    }

    @Override

    protected String getOrderNumber()
    {
        // Before any order is loaded, the parent class supplies the number.
        if (so == null)
            return super.getOrderNumber();
        else
            return so.getSoFpo().getNum();
    }

    private boolean saveData(boolean issue, boolean pickByOrderOnly)
    {
        try
        {
            // `so` is replaced only when save() returns. If it throws, the previous object is
            // kept, and the error is logged and shown.
            so = so.save(issue, memoPanel.getBase(), customFieldPanel.getData(), pickByOrderOnly);
            loadData(so);

            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
            return false;
        }
    }

    private void unissue()
    {
        try
        {
            // Any unsaved change or failed content check blocks the unissue, always with the same
            // "must be saved" message.
            if (getController().isModified() || (!checkContents()) || (!memoPanel.checkContents()) ||
                    (!customFieldPanel.isPanelValid(true)))
            {
                UtilGui.showErrorMessageDialog("The Sales Order has been modified and must be saved before it can be Unissued.", "Save Sales Order");
                return;
            }
            so = so.unissue();
            saveTableGuiSettings();
            setData();
            enableControls(true);
            executeSearch();
            getController().setModified(false);
        }
        catch (Exception e)
        {
            // Errors are shown but not logged here, unlike in saveData().
            UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
        }
    }

    /**
     * The action depends on status. EXPIRED and ESTIMATE delete, ISSUED voids, IN_PROGRESS closes
     * short, and CLOSED_SHORT or FULFILLED show an error. Other statuses, including VOID, do
     * nothing.
     */
    private void deleteData(List<Integer> selectedIdsToCloseShort, boolean calledByBtnCloseShort)
    {
        switch (SOStatusConst.getConstant(so.getStatus()))
        {
            case EXPIRED:
            case ESTIMATE:
                if (UtilGui.showConfirmDialog("Are you sure you want to delete " + so.getSoFpo().getNum() + "?", "Delete SO", JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.YES_OPTION)
                {
                    // An ESTIMATE result leaves the form as it is; any other result clears it.
                    if (so.deleteSO(null, false, getEveManager()) != SOStatusConst.ESTIMATE.getId()) clearData();
                }
                break;
            case ISSUED:
                if (UtilGui.showConfirmDialog("Are you sure you want to void SO " + so.getSoFpo().getNum() + "?", "VOID SO", JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.YES_OPTION)
                {
                    switch (so.voidSO(null))
                    {
                        // The message reports 10 as blocked by related shipments, picks or work
                        // orders. Any other result reloads the order from the server.
                        case 10:
                            UtilGui.showErrorMessageDialog("SO " + so.getSoFpo().getNum() + " can not be Voided because the SO is " +
                                    SOStatusConst.getConstant(so.getStatus()).getName() +
                                    ".  \nThe associated shipments, pick tickets, work orders and/or any other tasks related to this SO must be voided first.", "Void SO");
                            break;
                        default:
                            loadData(so.getSoFpo().getId());

                            break;
                    }
                }
                break;
            case IN_PROGRESS:
                String msg = "Are you sure you want to close short " + getSoItemNum(selectedIdsToCloseShort) + "?  If there are any special pricing or discounts that will be affected by closing short, you should adjust them first (i.e. dollar amount discounts).";
                if (UtilGui.showConfirmDialog(msg, "Close Short SO", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    // Only an explicit NO on the kit warning cancels. Any other answer goes on to
                    // close short.
                    if (hasPartialKit() &&
                            (UtilGui.showConfirmDialog("This Sales Order contains a Kit that is partially fulfilled.  Closing short this order may cause the invoice to neglect some of the Kit Items that are shipped.\nAre you sure you want to close this Sales Order short?", "Close Short SO", JOptionPane.YES_NO_OPTION)) == JOptionPane.NO_OPTION)
                        return;

                    if (so.deleteSO(selectedIdsToCloseShort, calledByBtnCloseShort, getEveManager()) != SOStatusConst.ESTIMATE.getId())
                        loadData(so.getSoFpo().getId());
                }
                break;
            case CLOSED_SHORT:
            case FULFILLED:
                UtilGui.showErrorMessageDialog("SO " + so.getSoFpo().getNum() + " can not be deleted because the SO is " + SOStatusConst.getConstant(so.getStatus()).getName(), "Delete SO");
                break;
        }
    }

    /**
     * A null list names the whole order. More than one id gives "the selected items". One id, or
     * an empty list, uses the currently selected table row.
     */
    private String getSoItemNum(List<Integer> selectedIdsToCloseShort)
    {
        if (selectedIdsToCloseShort != null)
            return selectedIdsToCloseShort.size() > 1 ? "the selected items" :
                    mdlSoItems.getSelectedRowData().getSoItem().getSalesOrderItemFPO().getProductNum();

        return ("SO " + so.getSoFpo().getNum());
    }

    /**
     * True when a kit with a unit price above zero has linked items whose fulfilment does not line
     * up with the kit's own fulfilled quantity. Kits priced at zero are never checked. If nothing
     * matches, the method returns false.
     */
    private boolean hasPartialKit()
    {
        boolean hasPartialKit = false;

        for (SOItem soItem : so.getSoItems())
        {
            if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId() && soItem.getSalesOrderItemFPO().getUnitPrice().greaterThan(0))
            {
                Quantity qtyFulfilled = soItem.getSalesOrderItemFPO().getQtyFulfilled();

                for (SOItem kitItem : so.getLinkedSOItems(soItem.getBestID()))
                {
                    // Case 1: the kit has fulfilled nothing, yet a linked item has already
                    // fulfilled something.
                    if (qtyFulfilled.isZero() && kitItem.getSalesOrderItemFPO().getQtyFulfilled().greaterThan(0))
                    {
                        return true;
                    }
                    else if (!qtyFulfilled.isZero() && kitItem.getSalesOrderItemFPO().getQtyToFulfill().greaterThan(0) && !kitItem.getSalesOrderItemFPO().getQtyToFulfill().divide(qtyFulfilled.doubleValue()).isIntegral())
                    {
                        return true;
                    }
                }
            }
        }

        return hasPartialKit;
    }

    protected void clearData()
    {
        // With no order loaded there is nothing to clear, so calling this twice in a row does
        // nothing.
        if (so == null)
        {
            return;
        }

        // MODE_DISABLED is set first. If enableControls later runs with an order still set, it then
        // disables Issue and Avalara.
        setEditMode(MODE_DISABLED);
        so.clearData();
        pnlTitle.clearReloadMessage();
        displayOnLineDisplayClear();
        memoPanel.clearMemos();
        pnlDropbox.clearData();
        txtPaid.setText(Money.moneyZero.toString());
        txtPaid.setToolTipText("");
        clearOverlay();
        // setData runs while so still refers to the cleared order. so is set to null only
        // afterwards, so enableControls(false) takes the branch for having no order.
        setData();
        so = null;
        enableControls(false);
        // The modified flag is reset last, so the form ends unmodified even if the clearing steps
        // above marked it.
        getController().setModified(false);
    }

    @Override
    public void executeSearch()
    {
        soDBSearchPanel.executeSearch();
    }

    /**
     * Sets which controls are enabled and visible from value, the user's access rights, the
     * current edit mode and the order status. Later statements override earlier ones for the same
     * control.
     */
    public void enableControls(boolean value)
    {
        // Disabling always returns the search panel to its first tab. Tabs 1 and 2 follow value
        // below.
        if (!value)
        {
            searchTabbedPane.setSelectedIndex(0);
        }

        boolean hasEditRights = hasAccess(SOModule.ACCESS_EDIT);
        boolean editAddress = (value && hasEditRights) || hasAccess("Sales Order-Can Always Change Addresses");
        boolean editCustomer = hasAccess(CustomerModule.ACCESS_EDIT);
        btnInvoice.setEnabled(value);
        pnlBillToAddress.setEnabledButtons(editAddress, editCustomer);
        pnlShipToAddress.setEnabledButtons(editAddress, editCustomer);
        btnNew.setEnabled(hasEditRights);
        // From here on, value also requires edit rights. btnInvoice and the address buttons above
        // still saw the caller's value.
        value = value && hasEditRights;
        searchTabbedPane.setEnabledAt(1, value);
        searchTabbedPane.setEnabledAt(2, value);
        soNumberTextField.setEditable(value);
        customerPOTextField.setEditable(value);
        vendorPOTextField.setEditable(value);
        btnCustomerHistory.setEnabled(hasEditRights);

        // For international setups the rates button is always hidden. The amount-includes-tax
        // checkbox is enabled only for AU.
        if (isInternational)
        {
            if (isAu)
            {
                chkAmountIncludesTax.setEnabled(value);
            }

            btnRates.setEnabled(false);
            btnRates.setVisible(false);
        }

        // The customer picker is always disabled here, whatever value is.
        pnlCustomer.setEnabled(false);
        quantityFormattedTextField.setEnabled(value);
        pnlQAProduct.setEnabled(value);
        insertItemMenuItem.setEnabled(value);
        addItemMenuItem.setEnabled(value);
        addItemsFromQLMenuItem.setEnabled(value);
        addItemsToQLMenuItem.setEnabled(value);
        btnAddSubtotal.setEnabled(value);
        btnAddDiscountItem.setEnabled(value);
        btnCheckInventory.setEnabled(value);
        dateCalendarPicker.setEnabled(value);
        txtDateExpired.setEnabled(value);
        trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClassID.setVisible(trackingClass);
        classLabel.setVisible(trackingClass);
        pnlClassID.setEnabled(value);
        lgLookupComboBox.setVisible(true);
        lgLabel.setVisible(true);
        lgLookupComboBox.setEnabled(value);
        btnAddProductItem.setEnabled(value);
        btnAddProductFromTree.setEnabled(value);
        btnEditItem.setEnabled(value && hasEditRights);
        boolean fulfillable = false;

        // Only a selected line (line number above zero) is inspected. Otherwise fulfillable stays
        // false and editItemMenuItem keeps whatever state it had before.
        if (value && getSelectedSOItemLineNum() > 0)
        {
            SOItem soItem = so.getItem(getSelectedSOItemLineNum());
            // Fulfilling a single item needs an order status strictly between ESTIMATE and
            // FULFILLED by id.
            fulfillable = soItem.isFulfillableFromSO() && (so.getStatus() > SOStatusConst.ESTIMATE.getId()) && (so.getStatus() < SOStatusConst.FULFILLED.getId());
            // Discount-amount lines and non-discount lines are always editable. Percentage
            // discounts are editable only while their status id is at most AWAITING_BUILD.
            boolean editable = (soItem != null) && ((soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT)
                    || (((soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE)) && (soItem.getSalesOrderItemFPO().getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId()))
                    || ((soItem.getType() != SOItemTypeConst.DISCOUNT_AMOUNT) && (soItem.getType() != SOItemTypeConst.DISCOUNT_PERCENTAGE)));
            editItemMenuItem.setEnabled(editable && hasAccess(SOModule.ACCESS_EDIT));
        }
        btnFulfillItem.setEnabled(fulfillable && hasEditRights);
        btnCloseShortItem.setEnabled(areItemsCloseShortable() && hasEditRights);
        int customerID = pnlCustomer.getSelectedCustomerID();

        // A quick list needs a chosen customer, meaning an id above zero.
        if (customerID > 0)
        {
            btnQuickList.setEnabled(value);
        }
        else
        {
            btnQuickList.setEnabled(false);
        }

        // Delete-item buttons are refreshed here only when disabling.
        if (!value)
        {
            enableDeleteItemButtons();
        }

        cboTaxCode.setEnabled(value);
        pnlDropbox.setEnabled(so != null);
        noteTextArea.setEnabled(value || (hasAccess("Sales Order-Can Always Change Notes") && (so != null)));
        memoPanel.setEnabled(value || (hasAccess("Sales Order-Can Always Change Memos") && (so != null)));
        customFieldPanel.setEnabled((value || (hasAccess("Sales Order-Can Always Change Custom Fields") && (so != null))) && hasAccess("Sales Order-Edit Custom Fields"));
        btnPayment.setEnabled(value);
        boolean accessDetails = hasAccess("Sales Order-Can Always Change Details");
        customerContactTextField.setEnabled(value || (accessDetails && (so != null)));
        userNamesLookupComboBox.setEnabled(value || (accessDetails && (so != null)));
        fulfillDateCalendarPicker.setEnabled(value || (accessDetails && (so != null)));
        shipTermsFBComboBox.setEnabled(value || (accessDetails && (so != null)));
        paymentTermsLookupComboBox.setEnabled(value || (accessDetails && (so != null)));
        cboFobPoint.setEnabled(value || (accessDetails && (so != null)));
        cboCarrier.setEnabled(value || (accessDetails && (so != null)));
        cboCarrierServices.setEnabled(value || (accessDetails && (so != null)));
        cboPriority.setEnabled(value || (accessDetails && (so != null)));
        btnCheckBalance.setEnabled(hasAccess("Sales Order-Accounting") && (so != null));
        urlLink.setEnabled(value || (accessDetails && (so != null)));
        chkToBeEmailed.setEnabled(value || (accessDetails && (so != null)));
        chkToBePrinted.setEnabled(value || (accessDetails && (so != null)));
        txtPhone.setEnabled(value || (accessDetails && (so != null)));
        txtEmail.setEnabled(value || (accessDetails && (so != null)));
        // This overrides the setting made a few lines above. The salesperson combo also needs an
        // order and the "Edit Salesperson" right, even when value is true.
        userNamesLookupComboBox.setEnabled((so != null) && hasAccess("Sales Order-Edit Salesperson") && (value || accessDetails));

        if (so != null)
        {
            switch (getEditMode())
            {
                case MODE_EDIT:

                    // Issue and Avalara stay available only for estimate, issued or expired
                    // orders. Every other status disables both.
                    if ((so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId()
                            || so.getSoFpo().getStatusId() == SOStatusConst.ISSUED.getId()
                            || so.getSoFpo().getStatusId() == SOStatusConst.EXPIRED.getId()))
                    {
                        btnAvalara.setEnabled(value && isAvalaraConnected());
                        btnIssue.setEnabled(hasIssueRights);

                        // One button serves both actions. Estimates and expired orders show
                        // "Issue", and issued orders show "Unissue".
                        if (so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId()
                                || so.getSoFpo().getStatusId() == SOStatusConst.EXPIRED.getId())
                        {
                            btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
                            btnIssue.setText("Issue");
                            btnIssue.setToolTipText("Issue Sales Order");
                        }
                        else if (so.getSoFpo().getStatusId() == SOStatusConst.ISSUED.getId())
                        {
                            btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_unissue.png")));
                            btnIssue.setText("Unissue");
                            btnIssue.setToolTipText("Unissue Sales Order");
                        }
                    }
                    else
                    {
                        btnIssue.setEnabled(false);
                        btnAvalara.setEnabled(false);
                    }

                    break;

                case MODE_DISABLED:
                    btnIssue.setEnabled(false);
                    btnAvalara.setEnabled(false);
                    break;

                default:
                    break;
            }

            btnSave.setEnabled(value);
            boolean hasQSRights = hasAccess("Sales Order-QuickShip");
            boolean hasPayRights = hasAccess("Sales Order-Payment");
            boolean hasCloseShortRights = hasAccess("Sales Order-CloseShort");

            switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId()))
            {
                case ESTIMATE:
                case EXPIRED:
                    enableToolbarEstimate(value, hasQSRights, hasPayRights);
                    break;

                case ISSUED:
                    enableToolbarIssued(hasEditRights, hasQSRights, hasPayRights);
                    break;

                case IN_PROGRESS:
                    enableToolbarInProgress(hasEditRights, hasQSRights, hasPayRights, hasCloseShortRights);
                    break;

                // VOID has no break: it runs enableToolbarVoid, then falls through to the
                // FULFILLED/CLOSED_SHORT handling and then to enableToolbarDefault. FULFILLED and
                // CLOSED_SHORT also fall through to the default. Adding a break anywhere here
                // changes which toolbar buttons these statuses end with.
                case VOID:
                    enableToolbarVoid();
                case FULFILLED:
                case CLOSED_SHORT:
                    // Saving stays possible on closed orders when the user holds any of the "Can
                    // Always Change" rights.
                    boolean canStillSave = hasAccess("Sales Order-Can Always Change Custom Fields")
                            || hasAccess("Sales Order-Can Always Change Memos")
                            || hasAccess("Sales Order-Can Always Change Notes")
                            || hasAccess("Sales Order-Can Always Change Details")
                            || hasAccess("Sales Order-Can Always Change Addresses");
                    enableToolbarFulfilled(hasEditRights, canStillSave);
                default:
                    enableToolbarDefault(hasPayRights);
                    break;
            }

            // Only an order that has already been saved, with an id above zero, can be duplicated.
            btnDuplicate.setEnabled((so.getSoFpo().getId() > 0) && hasAccess(SOModule.ACCESS_EDIT));
            btnPick.setEnabled(canPick());
            btnReceive.setVisible(canReceive() && hasAccess(ReceivingModule.ACCESS_VIEW));
            btnPO.setVisible(canGoToPO());

            // An order without a customer never allows address editing, whatever the rights.
            if (so.getSoFpo().getCustomerId() == 0)
            {
                pnlBillToAddress.setEnabledButtons(false, false);
                pnlShipToAddress.setEnabledButtons(false, false);
            }

        }
        else
        {
            btnAvalara.setEnabled(false);
            btnIssue.setEnabled(false);
            btnSave.setEnabled(false);
            btnDelete.setVisible(true, false);
            btnCloseShort.setVisible(false, false);
            btnDuplicate.setEnabled(false);
            btnPick.setEnabled(false);
            btnPO.setVisible(false);
            btnReceive.setVisible(false);
            btnPayment.setEnabled(false);
            btnQuickFulfill.setEnabled(false);
            btnRates.setEnabled(false);
            btnSoToPo.setEnabled(false);
            pnlBillToAddress.setEnabledButtons(false, false);
            pnlShipToAddress.setEnabledButtons(false, false);
        }

        lblTax.setVisible(trackingSalesTax);
        cboTaxCode.setVisible(trackingSalesTax);
        lblTaxRate.setVisible(trackingSalesTax);
        totalTaxLabelLabel.setVisible(trackingSalesTax);
        totalTaxLabel.setVisible(trackingSalesTax);

        // This runs after the customerId == 0 check, so with an in-progress item and value true
        // the address buttons are turned back on. Without the details right, fields that value had
        // enabled above are locked again.
        if (hasInProgressItem && value)
        {
            pnlBillToAddress.setEnabledButtons(editAddress, editCustomer);
            pnlShipToAddress.setEnabledButtons(editAddress, editCustomer);

            if (!accessDetails)
            {
                customerContactTextField.setEnabled(false);
                urlLink.setEnabled(false);
                userNamesLookupComboBox.setEnabled(false);
                fulfillDateCalendarPicker.setEnabled(false);
                shipTermsFBComboBox.setEnabled(false);
                paymentTermsLookupComboBox.setEnabled(false);
                cboFobPoint.setEnabled(false);
                cboCarrier.setEnabled(false);
                cboPriority.setEnabled(false);
            }
        }

        // Margin visibility also depends on SO_SHOW_MARK_UP, plus its own access right.
        lblMarkup.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Markup"));
        lblMarkupLabel.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Markup"));
        lblMargin.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Margin"));
        lblMarginLabel.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Margin"));
        setCurrencyVisibility();
        // This comes last so it uses the enabled state btnAvalara received earlier in this method.
        btnAvalara.setVisible(isAvalaraConnected(), btnAvalara.isEnabled());
    }

	/**
	 * Picking is offered only for a saved order (id above zero) whose status id lies between
	 * ISSUED and CLOSED_SHORT inclusive, so this relies on the status ids being ordered. It also
	 * needs pick view rights and at least one SALE item whose part is inventory or non-inventory.
	 * An order with no items returns false.
	 */
	protected boolean canPick() {

		if (so.getSoFpo().getId() > 0
				&& so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId()
				&& so.getSoFpo().getStatusId() <= SOStatusConst.CLOSED_SHORT
						.getId()) {
			if (hasAccess(PickModule.ACCESS_VIEW)) {
				for (SOItem soItem : so.getSoItems()) {
					if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE
							.getId() && soItem.getPartFPO() != null) {
						if (soItem.getPartFPO()
								.getTypeId() == PartTypeConst.INVENTORY.getId()
								|| soItem.getPartFPO()
										.getTypeId() == PartTypeConst.NON_INVENTORY
												.getId()) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same saved-order and status-range rule as canPick, but needs receiving view rights and at
	 * least one CREDIT_RETURN item.
	 */
	protected boolean canReceive() {

		if (so.getSoFpo().getId() > 0
				&& so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId()
				&& so.getSoFpo().getStatusId() <= SOStatusConst.CLOSED_SHORT
						.getId()) {
			if (hasAccess(ReceivingModule.ACCESS_VIEW)) {
				for (SOItem item : so.getSoItems()) {
					if (item.getType() == SOItemTypeConst.CREDIT_RETURN) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same saved-order and status-range rule as canPick, but needs PO view rights and at least one
	 * DROP_SHIP item.
	 */
	protected boolean canGoToPO() {

		if (so.getSoFpo().getId() > 0
				&& so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId()
				&& so.getSoFpo().getStatusId() <= SOStatusConst.CLOSED_SHORT
						.getId()) {
			if (hasAccess(POModule.ACCESS_VIEW)) {
				for (SOItem item : so.getSoItems()) {
					if (item.getType() == SOItemTypeConst.DROP_SHIP) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The currency fields show only when multi-currency is on, the order has a customer, a
	 * currency id is set, and the customer's currency differs from the home currency. A null order
	 * or customer hides them all.
	 */
	protected void setCurrencyVisibility() {
		Currency currency = null;
		if (so != null && so.getSoFpo().getCustomerId() > 0) {
			currency = so.getCustomerCurrency();
		}
		boolean shouldShowCurrency = so != null && CurrencyModule.isMultiCurrency() && currency != null
				&& so.getSoFpo().getCurrencyId() > 0
				&& !currency.equals(UtilCurrency.getHomeCurrency());
		lblCurrency.setVisible(shouldShowCurrency);
		txtCurrency.setVisible(shouldShowCurrency);
		lblCurrencyRate.setVisible(shouldShowCurrency);
		txtCurrencyRate.setVisible(shouldShowCurrency);
		lblCurrencyTotal.setVisible(shouldShowCurrency);
		txtTotalCurrency.setVisible(shouldShowCurrency);
		lblCurrencyTax.setVisible(shouldShowCurrency);
		totalCurrencyTaxLabel.setVisible(shouldShowCurrency);
		// The code text is refreshed even when the fields are hidden, so it is current if they
		// become visible later.
		if (currency != null) {
			txtCurrency.setText(currency.getCode());
		}
	}

	/**
	 * A currencyRate of 0 means "no rate given", so the customer currency's own rate is used. With
	 * no customer currency, or one equal to home, the order falls back to currency id 0 and rate
	 * 1.
	 */
	protected void setCustomerCurrencyOnSO(double currencyRate) {
		Currency customersDefaultCurrency = so.getCustomerCurrency();
		if (customersDefaultCurrency == null
				|| UtilCurrency.getHomeCurrency().getId() == customersDefaultCurrency.getId()) {
			// The reset runs before the id is cleared. Visibility is already false here, because
			// the currency is null or equals home.
			resetCurrencyInterfaceOptions("Currency");
			so.getSoFpo().setCurrencyId(0);
			so.getSoFpo().setCurrencyRate(1);
		} else {
			so.getSoFpo().setCurrencyId(customersDefaultCurrency.getId());
			Double customerCurrencyRate;
			if (currencyRate != 0) {
				customerCurrencyRate = currencyRate;
			} else {
				customerCurrencyRate = customersDefaultCurrency.getRate();
			}
			setCurrencyData(customerCurrencyRate);
		}
	}

	/**
	 * The column label falls back to "Currency" unless the order has both a customer currency and
	 * a currency id.
	 */
	protected void setCurrencyData(double customerCurrencyRate) {
		String currencyCode = "Currency";
		Currency customerCurrency = so.getCustomerCurrency();
		if (customerCurrency != null && so.getSoFpo().getCurrencyId() > 0) {
			currencyCode = customerCurrency.getCode();
		}
		so.getSoFpo().setCurrencyRate(customerCurrencyRate);
		// The field must hold the new rate before the tooltip is built, because
		// setLblCurrencyRateToolTip reads the rate back from this field, not from the order.
		txtCurrencyRate.setDouble(customerCurrencyRate);
		resetCurrencyInterfaceOptions(currencyCode);
		setLblCurrencyRateToolTip(customerCurrency);
		findAndSetSOLocale(customerCurrency);
	}

	protected void setLblCurrencyRateToolTip(Currency customerCurrency) {
		if (customerCurrency != null) {
			lblCurrencyRate.setToolTipText(CurrencyModuleClient.getCurrencySummary(
					customerCurrency.getSymbolConst(), txtCurrencyRate.getDouble(),
					customerCurrency.getCode(), getEveManager()));
		}
	}

	private void findAndSetSOLocale(Currency customerCurrency) {
		if (customerCurrency != null) {
			// This is a static call, so the money locale is not tied to this module instance. A
			// null currency leaves the previous locale in place.
			LocalizedMoneyTableCellRenderer.setMoneyLocale(customerCurrency.getSymbolConst().getLocale());
		}
	}

	/**
	 * Order matters: the column settings use the new code first, then visibility and table GUI
	 * settings are reapplied, and rows are refilled only when an order exists.
	 */
	private void resetCurrencyInterfaceOptions(String currencyCode) {
		mdlSoItems.setSettings(SOItemRowData.getSettings(currencyCode,
				shouldShowMarkup(), shouldShowMargin()));
		setCurrencyVisibility();
		loadTableGuiSettings();
		if (so != null) {
			populateItemsTable();
		}
	}

	private boolean shouldShowMarkup() {
		return SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Markup");
	}

	private boolean shouldShowMargin() {
		return SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Margin");
	}

	/**
	 * The table name carries the currency code only while the rate field is visible; otherwise the
	 * suffix is cleared.
	 */
	private void setTableNameSuffix() {
		if (txtCurrencyRate.isVisible()) {
			mdlSoItems.setNameSuffix(txtCurrency.getText());
		} else {
			mdlSoItems.setNameSuffix("");
		}
		mdlSoItems.setColumnNamesToChange(SOItemRowData.getColumnsToChange());

	}

	private void enableToolbarDefault(boolean hasPayRights) {
		btnRates.setEnabled(false);
		btnQuickFulfill.setEnabled(false);
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Sales Order");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setVisible(true, false);
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(hasPayRights);
		btnSoToPo.setEnabled(false);
	}

	/**
	 * Only Save and Invoice are touched here; every other button keeps whatever state it had
	 * before.
	 */
	private void enableToolbarFulfilled(boolean hasEditRights, boolean canStillSave) {
		btnSave.setEnabled(hasEditRights && canStillSave);
		btnInvoice.setEnabled(true);
	}

	private void enableToolbarVoid() {
		btnRates.setEnabled(false);
		btnQuickFulfill.setEnabled(false);
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Sales Order");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setVisible(true, false);
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(false);
		btnSoToPo.setEnabled(false);
		btnInvoice.setEnabled(true);
	}

	/**
	 * Once an order is in progress, Delete is hidden and the header fields (number, date, tax
	 * code, location group, class) are locked.
	 */
	private void enableToolbarInProgress(boolean hasEditRights, boolean hasQSRights,
			boolean hasPayRights, boolean hasCloseShortRights) {
		btnSave.setEnabled(hasEditRights);
		btnQuickFulfill.setEnabled(hasQSRights);
		btnSoToPo.setEnabled(hasEditRights);
		btnPayment.setEnabled(hasPayRights);
		if (hasCloseShortRights) {
			btnCloseShort.setToolTipText("Close short the Sales Order");
		} else {
			btnCloseShort.setToolTipText(
					"Insufficient rights to access this ");
		}
		// Close short needs both the rights and the order's own canCloseShortSO check.
		btnCloseShort.setVisible(true, so.canCloseShortSO() && hasCloseShortRights);

		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Sales Order");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setVisible(false, false);
		soNumberTextField.setEditable(false);
		dateCalendarPicker.setEnabled(false);
		cboTaxCode.setEnabled(false);
		lgLookupComboBox.setEnabled(false);
		pnlClassID.setEnabled(false);
		btnRates.setEnabled(true);

	}

	/**
	 * For an issued order the delete button becomes Void, and its second visibility argument
	 * follows delete rights.
	 */
	private void enableToolbarIssued(boolean hasEditRights, boolean hasQSRights,
			boolean hasPayRights) {
		btnDelete.setVisible(true, hasDeleteRights);
		btnDelete.setText("Void");
		btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_void.png")));
		if (hasDeleteRights) {
			btnDelete.setToolTipText("Void the Sales Order");
		} else {
			btnDelete.setToolTipText(
					"Insufficient rights to access this ");
		}
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(hasPayRights);
		btnSoToPo.setEnabled(hasEditRights);
		btnRates.setEnabled(true);
		btnQuickFulfill.setEnabled(hasQSRights);
	}

	private void enableToolbarEstimate(boolean enable, boolean hasQSRights, boolean hasPayRights) {
		btnDelete.setText("Delete");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		if (hasDeleteRights) {
			btnDelete.setToolTipText("Delete the Sales Order");
		} else {
			btnDelete.setToolTipText(
					"Insufficient rights to access this ");
		}
		// An unsaved estimate (id 0) cannot be deleted, even with rights.
		btnDelete.setVisible(true, so.getSoFpo().getId() > 0 && hasDeleteRights);
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(hasPayRights);
		btnSoToPo.setEnabled(false);
		btnRates.setEnabled(true);
		btnQuickFulfill.setEnabled(hasQSRights);
		pnlCustomer.setEnabled(enable);
	}

	@Override
	public String getModuleName() {
		return "Sales Order";
	}

	public boolean showModule(String moduleName, String action, Map<String, String> params) {
		showModule("Sales Order");

		// LOAD reloads the order named by the "Number" parameter and NEW starts a new one. Any
		// other action just shows the module and returns true. If checkSave fails, the current
		// order is kept and false is returned, although the module is already shown.
		int act = OpenModuleActionTypeConst.getConstant(action);
		if (act == OpenModuleActionTypeConst.LOAD.getId()) {
			if (!checkSave()) {
				return false;
			}
			loadSO(params.get("Number"));
		} else if (act == OpenModuleActionTypeConst.NEW.getId()) {
			if (!checkSave()) {
				return false;
			}
			this.createSO();
		}

		return true;
	}

	public String getModuleTitle() {
		return "Sales Order";
	}

	public String getModuleIconClassPath() {
		return "/module/salesorder48.png";
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	protected SO getSO() {
		return so;
	}

	protected void setSo(SO so) {
		this.so = so;
	}

	public void setHasDeleteRights(boolean hasDeleteRights) {
		this.hasDeleteRights = hasDeleteRights;
	}

	public void createSO() {
		pnlTitle.getLblReloadMessage().setVisible(false);
		displayOnLineDisplayClear();
		hasInProgressItem = false;
		so = new SO(getEveManager());

		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		// With no default location group, the new order keeps whatever location group and class
		// the SO constructor gave it.
		if (lgListItem != null) {
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		mainTabbedPane.setSelectedIndex(0);

		setEditMode(MODE_EDIT);

		// Salesman, priority and the tax-inclusive flag are set before setData, so the form shows
		// them.
		so.setSalesmanID(currentUserID);
		so.setPriority(PriorityConst.NORMAL);
		so.getSoFpo().setTotalIncludesTax(
				SystemPropertyConst.SO_TOTAL_INCLUDES_TAX.getBoolean());
		setData();
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		// loading is true only while the customer and product selections are reset to -1 and the
		// paid amount is zeroed. It is cleared before enableControls runs.
		loading = true;
		pnlCustomer.setSelectedCustomerID(-1);
		pnlQAProduct.setSelectedID(-1);
		pnlQAProduct.setCustomerId(-1);
		txtPaid.setText(Money.moneyZero.toString());
		txtPaid.setToolTipText("");
		clearOverlay();
		loading = false;
		enableControls(hasAccess(SOModule.ACCESS_EDIT));
		pnlCustomer.getComboBox().requestFocusInWindow();
		askedForThisSO = false;
	}

	private void addCustomerToSO(int customerID)
	{
		// Read before so.setCustomerID replaces it, so the old taxable status can be compared with
		// the new customer's.
		boolean	taxExempt	= so.isTaxExempt();
		boolean updateLineItems = true;
		String  msg;
		String	title;

		EVEvent	event	= getEveManager().createRequest("Customer", "getCustomerDetails");
		event.add("customer ID", customerID);
		EVEvent		response	= getEveManager().sendAndWait(event);

		// An empty list is used when the response carries no addresses.
		ArrayList<Address> customerAddressList = response.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
		CustomerFPO	customerFPO	= (CustomerFPO)response.getObject("customer");

		if(customerFPO.getNote().length() > 0)
		{
			// The dialog returns the note text to keep, which replaces the current SO note.
			String newNote = UtilGui.showAlertNotesDialog("Customer Info", customerFPO.getNote(), "Add this alert to SO Notes.", noteTextArea.getText());
			noteTextArea.setText(newNote);
		}

		int		status	= customerFPO.getStatusId();
		// The warning appears when the credit limit is nonzero or the status is one of these three
		// values.
		if(!customerFPO.getCreditLimit().isZero()|| status == 30 || status == 50 || status == 40)
		{
			Money	creditLimit	= customerFPO.getCreditLimit();
			msg			= "The customer has either a credit limit or a status that you should be aware of. \n\n"
					+ "Credit Limit = " + creditLimit.toString() + "\n"
					+ "Customer Status = " + CustomerStatus.getConstant(status) + "\n\n"
					+ "Do you want to proceed anyway?";

			if(UtilGui.showConfirmDialog(msg, "Customer Alert", JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
			{
				// Declining clears the customer from the picker, the SO, the product panel and the
				// link, and returns before any other field changes.
				pnlCustomer.setSelectedCustomerID(-1);
				pnlCustomer.getComboBox().requestFocus();
				so.setCustomerId(-1);
				pnlQAProduct.setCustomerId(-1);
				customerNameHyperLinkLabel.setLink(null);
				return;
			}
			else
				dateCalendarPicker.requestFocus();
		}

		// Custom fields are pulled only while the SO has no customer yet. The customer's values
		// are merged into what the panel already holds.
		if(SystemPropertyConst.CUSTOMER_PULL_CUSTOM_FIELDS_TO_SO.getBoolean() && so.getSoFpo().getCustomerId() <= 0)
		{
			@SuppressWarnings("unchecked")
			List<CustomField> customerCustomFieldList = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);

			List<CustomField> mergedCustomFieldsList = customFieldPanel.getData();
			CustomFieldModule.mapCustomFields(customerCustomFieldList, mergedCustomFieldsList);
			customFieldPanel.setCustomFields(mergedCustomFieldsList);

			// Editing stays enabled only when the user has both rights.
			customFieldPanel.setEnabled(hasAccess("Sales Order-Can Always Change Custom Fields") && hasAccess("Sales Order-Edit Custom Fields"));
		}

		// Asks only when lines exist. Answering No passes updateLineItems false, so existing
		// prices are kept.
		if(so.getSoItemCount() > 0)
		{
			msg		= "Do you want to update the product pricing based on the new customer?";
			title	= "Customer Changed";

			if(taxExempt != customerFPO.isTaxExempt())
			{
				msg		= "The new customer has a different taxable status from the previous one.  \n"+ msg;
				title	= "Taxable Status Changed";
			}

			if(UtilGui.showConfirmDialog(msg, title, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
				updateLineItems	= false;
		}

		//Set the QB Class to the customers default QB Class if the customer has one.
		if(customerFPO.getQbClassId()>0)
		{
			pnlClassID.setSelectedID(customerFPO.getQbClassId());
			so.setQbClassId(customerFPO.getQbClassId());
		}

		// Set the Customer's Taxability
		so.setCustomerID(customerFPO, updateLineItems, isAvalaraConnected(), customerAddressList);
		pnlQAProduct.setCustomerId(customerID);
		// Read after setCustomerID, which sets the SO's tax rate from the customer.
		cboTaxCode.setSelectedID(so.getSoFpo().getTaxRateId());
		updateTaxData();

		// Set the BillTo Address
		pnlBillToAddress.setAddress(so.getBillTo());
		pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

		// Set the ShipTo Address
		pnlShipToAddress.setAddress(so.getShipTo());
		pnlShipToAddress.setID(so.getSoFpo().getCustomerId());

		// Set the Customer's Contact Info
		txtEmail.setText(so.getSoFpo().getEmail());
		txtPhone.setText(so.getSoFpo().getPhone());
		chkToBeEmailed.setSelected(so.getSoFpo().isToBeEmailed());
		chkToBePrinted.setSelected(so.getSoFpo().isToBePrinted());
		customerContactTextField.setText(so.getSoFpo().getCustomerContact());

		// Set the ShipTerms Lookup
		shipTermsFBComboBox.setSelectedID(so.getDefaultShipTermsID());

		paymentTermsLookupComboBox.setSelectedID(so.getDefaultPaymentTermsID());

		// Set the Carrier and Carrier Services
		cboCarrier.setSelectedID(so.getSoFpo().getCarrierId());
		cboCarrierServices.setSelectedID(so.getSoFpo().getCarrierServiceId());

		// Set the Salesperson Lookup
		userNamesLookupComboBox.setSelectedID(logicSalesClient.getDefaultSalesmanID(customerFPO.getDefaultSalesmanId(), currentUserID));

		setCurrencyVisibility();
		// Currency is set before the table is rebuilt, so rows take the customer's currency
		// locale.
		setCustomerCurrencyOnSO(customerFPO.getCurrencyRate().doubleValue());
		populateItemsTable();

		//Set the Hyperlink label
		if(so.getSoFpo().getCustomerId() > 0)
			customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(), so.getSoFpo().getCustomerId(), this));
		else
			customerNameHyperLinkLabel.setLink(null);

		//Enable the Quick List Button
		if ( customerID > 0 )
			btnQuickList.setEnabled(true);
		else
			btnQuickList.setEnabled(false);

		//Enable Edit Customer Button
		final boolean editCustomer = hasAccess(CustomerModule.ACCESS_EDIT);
		// The first button is always enabled; the second depends on the edit-customer right.
		pnlBillToAddress.setEnabledButtons(true, editCustomer);
		pnlShipToAddress.setEnabledButtons(true, editCustomer);

		//Goto to the Main Tab when a customer is selected
		mainTabbedPane.setSelectedIndex(0);
	}
	/**************** Delete Item(s) from the SO ***********************************************************/

	/**
	 * 	 <p>Checks the status of the SOItem to determine if it is deletable or not. An item is determined
	 * to be non-deletable if it is partially fulfilled, fulfilled, being built, voided, picked or being picked,
	 * or if it has a kit parent link to an item with one of those statuses.</p>
	 *
	 * 	 @param soItemFPO	a sales order item
	 *
	 * 	 @return true		if neither the item nor its parent kit has one of those statuses
	 *      	    false	otherwise; errorMessage then holds the reason
	 */
	private boolean isLineItemDeleteable(SalesOrderItemFPO soItemFPO)
	{
		// Cleared first so a message from an earlier call is never shown.
		errorMessage = "";

		//If the current item has an in process status
		SOItem currentSOItem = so.getItem(soItemFPO.getSoLineItem());
		// The item's own status is checked first. The parent kit is checked only when the item's
		// status allows deletion.
		switch(currentSOItem.getStatus())
		{
			case PARTIAL :
				errorMessage = "This item is partially fulfilled.";
				return false;

			case FULFILLED :
				errorMessage = "This item has already been fulfilled.";
				return false;

			case BUILDING :
				errorMessage = "This item is already being built.";
				return false;

			case VOID :
				errorMessage = "This item has already been voided.";
				return false;

			case PICKED :
				errorMessage = "This item has already been picked.";
				return false;

			case PICKING :
				errorMessage = "This item is currently being picked.";
				return false;

			// The messages name the kit here, so the user can tell the block comes from the
			// parent.
			default :
				if(currentSOItem.hasKitParentLink())
				{
					//Check the status of the parent kit
					int parentID = currentSOItem.getKitParentLink();

					SOItem parentSOItem = so.getItemByID(parentID);
					switch(parentSOItem.getStatus())
					{
						case PARTIAL :
							errorMessage = "This kit is partially fulfilled.";
							return false;

						case FULFILLED :
							errorMessage = "This kit has already been fulfilled.";
							return false;

						case BUILDING :
							errorMessage = "This kit is already being built.";
							return false;

						case VOID :
							errorMessage = "This kit has already been voided.";
							return false;

						case PICKED :
							errorMessage = "This kit has already been picked.";
							return false;

						case PICKING :
							errorMessage = "This kit is currently being picked.";
							return false;
					}
				}
		}

		//Otherwise the item is deleteable
		return true;
	}

	private void removeItemFromSO()
	{
		SOItemRowData rowData = mdlSoItems.getSelectedRowData();
		int lineItem = rowData.getLineItem();

		SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();

		// The check runs on the lead selected row. A failure stops the delete before any
		// confirmation is shown.
		if(!isLineItemDeleteable(soItem))
		{
			UtilGui.showMessageDialog(errorMessage, "Cannot Delete", JOptionPane.ERROR_MESSAGE);
			return;
		}

		StringBuilder bufMsg = new StringBuilder("Are you sure you want to delete the selected item(s)?");

		if(UtilGui.showConfirmDialog(bufMsg.toString(), "Delete Item(s)", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			try
			{
				// The table allows multiple selection
				List<SOItemRowData> lineItems = mdlSoItems.getSelectedRowsData();
				// Line numbers to delete are collected here. The contains checks skip lines that
				// an earlier kit prompt already added.
				ArrayList<Integer> lineNums = new ArrayList<Integer>(lineItems.size());

				for(SOItemRowData selectedItem : lineItems)
				{
					SOItem currentSOItem = selectedItem.getSoItem();

					// Check if the selected item is a kit
					if(currentSOItem.getSalesOrderItemFPO().getTypeId()==((SOItemTypeConst.KIT.getId())))
					{
						// The kit's best ID is the key its child items use in their parent link.
						int parentID = currentSOItem.getBestID();

						int result = UtilGui.showConfirmDialog("Do you want to delete the Kit Items from " + currentSOItem.getSalesOrderItemFPO().getProductNum() + "?", "Delete Kit Item(s)", JOptionPane.YES_NO_CANCEL_OPTION);
						// Cancel leaves the loop before removeItems runs, so no line is removed.
						if(result == JOptionPane.CANCEL_OPTION)
							return;
						else if(result == JOptionPane.YES_OPTION)
						{
							// If "yes" then only delete the items that are included in the product kit
							for(SOItem linkedSOItem : so.getLinkedSOItems(parentID))
								if(!lineNums.contains(linkedSOItem.getSalesOrderItemFPO().getSoLineItem()))
									lineNums.add(linkedSOItem.getSalesOrderItemFPO().getSoLineItem());
						}
						else
							// If "no" then remove the links from the child items to the parented kit before flagging the item deleted
							removeKitItemLinks(parentID);

					}
					else if (currentSOItem.hasKitParentLink() && !lineNums.contains(currentSOItem.getSalesOrderItemFPO().getSoLineItem()))
					{
						// What other kit items are part of the same kit as the selected item?
						int parentID = currentSOItem.getKitParentLink();
						// Any answer other than Cancel also lists the parent kit line for
						// deletion. Yes adds its other children, No unlinks them.
						int result = UtilGui.showConfirmDialog(currentSOItem.getSalesOrderItemFPO().getProductNum()
								+" is part of a kit.\nDelete the rest of the items in this kit?", "Delete Kit Item(s)", JOptionPane.YES_NO_CANCEL_OPTION);

						if(result ==JOptionPane.CANCEL_OPTION)
							return;
						else if(result == JOptionPane.YES_OPTION)
						{
							// If "yes" then only delete the items that are included in the product kit
							for(SOItem linkedSOItem : so.getLinkedSOItems(parentID))
								if(!lineNums.contains(linkedSOItem.getSalesOrderItemFPO().getSoLineItem()))
									lineNums.add(linkedSOItem.getSalesOrderItemFPO().getSoLineItem());

							// And now delete the parent
							SOItem parentSOItem = so.getItemByID(parentID);
							if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem()))
								lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
						}
						else
						{
							// If "no" then remove the links from the child items to the parented kit before flagging the item deleted
							removeKitItemLinks(parentID);

							// And now delete the parent
							SOItem parentSOItem = so.getItemByID(parentID);
							if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem()))
								lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
						}

					}

					// The selected line itself is always added, once.
					if(!lineNums.contains(selectedItem.getLineItem()))
						lineNums.add(selectedItem.getLineItem());
				}

				// All lines go in one call, after every prompt has been answered.
				so.removeItems(lineNums);

				// Marked modified only when removeItems did not throw.
				getController().setModified(true);
			}
			catch(SOItemException e)
			{
				UtilGui.showMessageDialog(e.getMessage(), "Delete Item(s) Failure", JOptionPane.ERROR_MESSAGE);
			}

			// Runs on success and failure alike. The requested row is clamped if it now lies past
			// the end.
			populateItemsTable(lineItem);
		}
	}

	/**
	 * Removes all kit links for items that are associated to the specified kit parent ID
	 */
	private void removeKitItemLinks(int parentId) throws SOItemException
	{
		// Nothing to unlink without an SO.
		if(so == null)
			return;

		for(SOItem linkedSoItem : so.getLinkedSOItems(parentId))
		{
			// Detached children are shown again as ordinary lines.
			linkedSoItem.setKitParentLinkRecord(null);
			linkedSoItem.getSalesOrderItemFPO().setShowItemFlag(true);
			int soItemTypeId = linkedSoItem.getSalesOrderItemFPO().getTypeId();
			// Discount and tax lines keep their amounts. Other lines are repriced using the SO's
			// creation date.
			if(soItemTypeId != SOItemTypeConst.DISCOUNT_AMOUNT.getId()
				&& soItemTypeId != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()
				&& soItemTypeId != SOItemTypeConst.TAX.getId())
				linkedSoItem.updateToBestPrice(so.getSoFpo().getDateCreated()); // Update the line item price since the kit price will no longer be used

			// A kit nested under this parent is removed from the SO instead of staying as a
			// standalone line.
			if(soItemTypeId == SOItemTypeConst.KIT.getId())
				so.removeItem(linkedSoItem.getSalesOrderItemFPO().getSoLineItem());
		}
	}

	private void requestSOItemDetails(int productId, int customerId)
	{
		// Blocking request. A null response means the editor is not opened.
		EVEvent	event	= getEveManager().createRequest("Sales Order", "getSOItemDetails", getModuleName(), "SOItemDetails");
		event.add("ID", productId);
		event.add(KeyConst.CUSTOMER_ID, customerId);

		event	= getEveManager().sendAndWait(event);

		if(event != null)
			editSelectedSOItem(event);
	}

	/**************** Table Based Methods ******************************************************************/
	/**
	 * Populate the table with the data from the SO
	 */
	protected void populateItemsTable()
	{
		// Passing the item count selects the last line, so with 5 items row 4 is selected.
		populateItemsTable(so.getNumItems());
	}

	private void populateItemsTable(int lineNum)
	{
		int selectedRow = (lineNum <= 0) ? soItemsTable.getSelectedRow() : lineNum-1;
		if(selectedRow < 0)
			selectedRow = 0;

		// Determine the correct currency for the SO
		Locale soLocale = Locale.US;
		// Defaults to the US locale when the SO has no customer currency.
		if(so.getCustomerCurrency() != null)
			soLocale = so.getCustomerCurrency().getSymbolConst().getLocale();

		ArrayList<SOItemRowData> rowDataList = new ArrayList<SOItemRowData>();
		for(SOItem soItem : so.getSoItems(false))
		{
			// Children are shown only when the line's kit display type is SHOW_ALL.
			final boolean showChildren = KitDisplayTypeConst.SHOW_ALL.getId() == so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem());
			soItem.setShowChildren(showChildren);

			// Find out if the price of the current item should be editable or not
			boolean isPriceEditable = true;
			// A kit's price is editable only when its product uses the kit price. A kit child is
			// editable only when its parent does not, or when the parent line is not found.
			if(soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId())
				isPriceEditable = soItem.getProductFPO().isUsePriceFlag();
			else if(soItem.hasKitParentLink())
			{
				SOItem parentItem = so.getItemByID(soItem.getKitParentLink());
				if(parentItem == null)
					isPriceEditable = true;
				else
					isPriceEditable = !parentItem.getProductFPO().isUsePriceFlag();
			}

			rowDataList.add(new SOItemRowData(soItem, so.getSoFpo().getDateCreated(), this, isPriceEditable, soLocale));
		}

		mdlSoItems.setTableData(rowDataList);

		// Refresh all of the totals
		refreshTotals();

		// Select the row
		if(selectedRow >= soItemsTable.getRowCount())
			selectedRow = soItemsTable.getRowCount()-1;
		// Clamped to the last row because deletions can shrink the table. With 5 rows left, a
		// request for row 5 becomes row 4. An empty table gives -1.
		mdlSoItems.setSelectedRowIndex(selectedRow);

		// Enable/Disable other table buttons
		enableSOTableButtons();
		enableFulfillAndCloseShortBtns(false);

		// A scroll failure is only logged, so the refresh, repaint and weight label still run.
		try
		{
			soItemsTable.scrollRowToVisible(lineNum - 1);
		}
		catch ( NullPointerException npe)
		{
			LOGGER.log(Level.ERROR, npe.getMessage(), npe);
		}

		soItemsTable.repaint();

		String	weightStr	= null;

		try
		{
			Quantity weight	= so.getTotalWeight();
			weightStr		= weight +" "+UOMUtil.getUOMCode(getEveManager(), weight.getUOMID());
		}
		catch(FBException e)
		{
			// On failure the label shows the error text instead of a weight.
			weightStr	= e.getMessage();
		}
		totalWeightLabel.setText(weightStr);
	}

    /**
     * Both branches fill totalTextField and totalTaxLabel before anything reads them, because the
     * single-currency branch copies those texts into the currency fields. With several currencies
     * and a customer currency, the currency fields show customer-currency amounts in that
     * currency's locale. Otherwise they repeat the home-currency totals.
     */
    protected void refreshTotals() {
        Currency customerCurrency = so.getCustomerCurrency();
        if ((customerCurrency != null) && (CurrencyModule.isMultiCurrency())) {
            this.totalTextField.setText(this.so.getTotalPrice().toString());
            this.totalTaxLabel.setText(this.so.getSoFpo().getTotalTax().toString());
            this.lblCurrencyTax.setText(customerCurrency.getCode() +
                    bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTax.setText"));
            this.totalCurrencyTaxLabel.setText(UtilCurrency.getFormattedCurrency(customerCurrency.getSymbolConst().getLocale(),
                    this.so.getCurrencyTotalTax().doubleValue()));
            this.lblCurrencyTotal.setText(customerCurrency.getCode() +
                    bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTotal.setTextTotal"));
            this.txtTotalCurrency.setText(UtilCurrency.getFormattedCurrency(customerCurrency.getSymbolConst().getLocale(),
                    this.so.getTotalCurrencyPrice().doubleValue()));
        } else {
            this.totalTextField.setText(this.so.getTotalPrice().toString());
            this.totalTaxLabel.setText(this.so.getSoFpo().getTotalTax().toString());
            this.lblCurrencyTax.setText(bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTax.setTextCurrencyTax"));
            this.totalCurrencyTaxLabel.setText(this.totalTaxLabel.getText());
            this.lblCurrencyTotal.setText(bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTotal.setTextCurrencyTotal"));
            this.txtTotalCurrency.setText(this.totalTextField.getText());
        }
        this.lblMarkup.setText(this.so.getTotalMarkup().toFullString());
        this.lblMargin.setText(this.so.getTotalMargin().toString());
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog();
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(SOModule.ACCESS_OPTIONS))
            optionsDialog.setVisible(true);
        else
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        refreshButtons();

        boolean hasAccessRights = hasAccess(SOModule.ACCESS_EDIT);
        // The SO-to-PO button is enabled only for a loaded SO whose status is at least ISSUED and
        // below FULFILLED, and only for users with edit access. refreshButtons has already set its
        // visibility from the system property.
        this.btnSoToPo.setEnabled(so != null && so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId() &&
                so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId() &&
                hasAccessRights);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    private void refreshButtons() {
        // Visibility follows system properties, while the enabled state follows whether an SO is
        // loaded.
        btnInvoice.setVisible(SystemPropertyConst.SO_PRINT_INVOICES.getBoolean());
        btnInvoice.setEnabled(so != null);
        btnSoToPo.setVisible(SystemPropertyConst.SO_SO_TO_PO.getBoolean());
    }

    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        // An MSG_EXCEPTION message is always reported as handled here, whatever handleException decides. An
        // MSG_REQUEST message is always reported as unhandled.
        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler = event.getDestination().getHandler();
            // Handler names are matched exactly, including case. Any other handler leaves success
            // false.
            if (handler.equals("Edit"))
                success = true;
            else if (handler.equals("Delete")) {
                clearData();
                success = true;
                // Deleting the open order clears the form and switches to the first tab.
                mainTabbedPane.setSelectedIndex(0);
            } else if (handler.equals("SOItemDetails")) {
                editSelectedSOItem(event);
                success = true;
            }
        } else if (event.getMessageType() == MesgConst.MSG_REQUEST)
            success = false;
        else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            success = true;
            handleException(event);
        }
        return success;
    }

    @Override
    public boolean handleException(EVEvent event) {
        if (event.getMessageType() != MesgConst.MSG_EXCEPTION)
            return false;

        boolean handled = false;
        String message = "";
        int errorCode = event.getInt("errorCode");
        // Only non-throwable errors with codes 50, 51 or 53 get their own message. Everything
        // else, including throwables, falls through to the superclass.
        if (!event.getBoolean("isThrowable"))
            switch (errorCode) {
                case 50:
                    message = "Cannot Close Short SO. An SO Item is in a state of picked.\n" +
                            "  Go to the shipping module do one of the following:\n\n" +
                            "\t-Void the shipment for this SO\n" +
                            "\t-Ship any associating shipments for this SO\n\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 51:
                    message = "Cannot Close Short SO. An SO Item is in the process of being picked.\n" +
                            "  Go to the pick module do the following:\n\n" +
                            "\t-Cancel all pick tickets for this SO\n\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 53:
                    message = "Cannot Close Short SO. An SO Item is in the process of being built.\n" +
                            "  Go to the Work Order module do the following:\n\n" +
                            "\t-Cancel all work orders for this SO\n\n" +
                            "Then try Closing Short the SO again.";
                    break;
                default:
                    break;
            }

        // An empty message means no code matched, so the event is passed on.
        if (!Util.isEmpty(message)) {
            UtilGui.showErrorMessageDialog(message, "SO Error");
            handled = true;
        }

        if (handled)
            return handled;
        else
            return super.handleException(event);
    }

    /**
     * Returns -1 when no row is selected. Callers treat any value of 0 or below as "nothing
     * selected".
     */
    private int getSelectedSOItemLineNum() {
        SOItemRowData rowData = mdlSoItems.getSelectedRowData();
        if (rowData != null)
            return rowData.getLineItem();
        else
            return -1;
    }

    private void editSelectedSOItem() {
        int lineItem = getSelectedSOItemLineNum();
        if (lineItem <= 0) {
            UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
            return;
        }

        SOItem soItem = so.getItem(lineItem);

        // Discount lines can be edited only while their status is at most AWAITING_BUILD. Later
        // discount lines fall through to the generic details request at the end.
        if ((((soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT) || (
                soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE)) &&
                soItem.getSalesOrderItemFPO().getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId())) {

            // The dialog is seeded as a percentage discount by default. An amount discount takes
            // the line's unit price as its amount and zero as its percent.
            int discountType = ItemAdjustTypeConst.PERCENTAGE.getId();
            Money discountAmount = new Money(0L);
            Percent discountPercent = soItem.getSalesOrderItemFPO().getAdjustPercentage();
            if (soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT) {
                discountType = ItemAdjustTypeConst.AMOUNT.getId();
                discountAmount = soItem.getSalesOrderItemFPO().getUnitPrice();
                discountPercent = Percent.percentZero;
            }
            Discount discount = new Discount(getEveManager(), soItem.getSalesOrderItemFPO().getProductNum(),
                    discountType, discountAmount, discountPercent);
            discount.setDescription(soItem.getSalesOrderItemFPO().getDescription());
            discount.setIncomeAccountID(soItem.getIncomeAccountID());
            discount.setExpenseAccountID(soItem.getExpenseAccountID());
            discount.setTaxableFlag(soItem.getSalesOrderItemFPO().isTaxableFlag());

            // Both filters are created together, so expenseAccountFilter is non-null whenever
            // incomeAccountFilter is.
            if (incomeAccountFilter == null) {
                incomeAccountFilter = new AccountFilter();
                expenseAccountFilter = new AccountFilter();
            }
            incomeAccountFilter.setDefaultAccount(discount.getIncomeAccountID());
            expenseAccountFilter.setDefaultAccount(discount.getExpenseAccountID());

            EditDiscountDialog editDiscountDialog = new EditDiscountDialog(EditDiscountDialog.DIALOG_TYPE_EDIT, discount, false, incomeAccountFilter, expenseAccountFilter);
            editDiscountDialog.setQuantity(soItem.getSalesOrderItemFPO().getQtyToFulfill());

            // Without edit access the dialog still opens, but read-only.
            if (!hasAccess(SOModule.ACCESS_EDIT))
                editDiscountDialog.disableControls();

            if (editDiscountDialog.execute() == BaseDialog.mrOk) {
                discount = editDiscountDialog.getDiscount();
                soItem.setTaxableFlag(discount.getTaxableFlag());
                soItem.getSalesOrderItemFPO().setDescription(discount.getDescription());
                soItem.setQtyToFulfill(editDiscountDialog.getQuantity());
                // The line total is recomputed from the possibly changed quantity. For example, a
                // unit price of 5.00 with a quantity of 2 gives 10.00.
                soItem.getSalesOrderItemFPO().setTotalPrice(soItem.getSalesOrderItemFPO().getUnitPrice().multiply(soItem.getSalesOrderItemFPO().getQtyToFulfill()));
                getController().setModified(true);
                populateItemsTable(lineItem);
            }
        } else if (soItem.getType() == SOItemTypeConst.SUBTOTAL && soItem.getSalesOrderItemFPO().getStatusId() < SOItemStatusConst.FULFILLED.getId()) {
            if (!hasAccess(SOModule.ACCESS_EDIT))
                return;

            GenericInputDialog dlgInput = new GenericInputDialog(baseFrame, true, "Edit Subtotal Description",
                    "Description:", soItem.getSalesOrderItemFPO().getDescription());
            // The description is capped at 256 characters by the input dialog.
            dlgInput.setMaxCharacters(256);
            dlgInput.setSize(250, 125);
            dlgInput.setLocationRelativeTo(this);
            dlgInput.setVisible(true);

            if (dlgInput.getButtonPressed() == GenericInputDialog.OK_BUTTON) {
                soItem.getSalesOrderItemFPO().setDescription(dlgInput.getValue());
                populateItemsTable(lineItem);
                getController().setModified(true);
            }
        } else if (soItem.getType() == SOItemTypeConst.NOTE) {
            if (!hasAccess(SOModule.ACCESS_EDIT)) {
                return;
            }
            // Fulfilled or later notes are left unchanged without any message.
            if (soItem.getSalesOrderItemFPO().getStatusId() >= SOItemStatusConst.FULFILLED.getId()) {
                return;
            }

            //Edit the note
            NoteDialog noteDialog = new NoteDialog(baseFrame, true, "Edit Note", soItem.getSalesOrderItemFPO().getDescription());
            noteDialog.setSize(350, 300);
            noteDialog.setLocationRelativeTo(this);
            noteDialog.setVisible(true);

            if (noteDialog.getButtonPressed() == NoteDialog.OK_BUTTON) {
                soItem.getSalesOrderItemFPO().setDescription(noteDialog.getNote());
                populateItemsTable(lineItem);
                getController().setModified(true);
            }
        } else {
            int productID = soItem.getSalesOrderItemFPO().getProductId();
            int customerID = pnlCustomer.getSelectedCustomerID();
            requestSOItemDetails(productID, customerID);
        }

    }

    private void editSelectedSOItem(EVEvent event) {
        // Commits any cell edit in progress so the selected row reflects the table's current
        // value.
        mdlSoItems.stopEditing();

        // A disabled module opens the item disabled; any other edit mode opens it for editing.
        switch (getEditMode()) {
            case MODE_DISABLED:
                showSOItem(event, getSelectedSOItemLineNum(), SOItemDialog.MODE_DISABLE);
                break;
            default:
                showSOItem(event, getSelectedSOItemLineNum(), SOItemDialog.MODE_EDIT);
                break;
        }
    }

    private void showSOItem(EVEvent event, int lineNumber, int soItemEditMode) {
        SOItem soItem = so.getItem(lineNumber);

        // These line types have no item dialog and are rejected before the selection check.
        switch (soItem.getType()) {
            case SUBTOTAL:
            case TAX:
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
            case ASSOC_PRICE:
                UtilGui.showErrorMessageDialog("Cannot edit this type of item.", "Error");
                return;
        }

        if (lineNumber <= 0) {
            UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
            return;
        }

        // Product, part and pricing data carried by the event replace the item's own data before
        // the dialog shows them.
        if (event != null) {
            ProductFPO product = (ProductFPO) event.getObject("Product");
            PartFPO part = (PartFPO) event.getObject(KeyConst.PART);
            PricingManager pricingManager = (PricingManager) event.getObject("pricing manager");
            soItem.setProductFPO(product);
            soItem.setPartFPO(part);
            soItem.setPricingManager(pricingManager);

        }

        // Entered misc-sale and service-part lines are moved from MODE_DISABLE to MODE_EDIT. Because they
        // are ENTERED, the next check never switches them back.
        if ((soItemEditMode == SOItemDialog.MODE_DISABLE) && (soItem.getStatus() == SOItemStatusConst.ENTERED)) {
            if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_SALE.getId()) ||
                    (so.getItemPartType(lineNumber) == PartTypeConst.SERVICE.getId()))
                soItemEditMode = SOItemDialog.MODE_EDIT;
        }

        // MODE_EDIT is forced to MODE_DISABLE unless the line is ENTERED or AWAITING_BUILD.
        if ((soItemEditMode == SOItemDialog.MODE_EDIT) &&
                ((soItem.getStatus() != SOItemStatusConst.ENTERED) && (soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD))) {
            // Prevent updating items that are already picked or closed, 
            // but allow updating items "awaiting build"
            soItemEditMode = SOItemDialog.MODE_DISABLE;
        }

        // Captured before the dialog so a changed kit quantity can be detected and passed on as
        // the old value.
        Quantity qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();

        SOItemDialog soItemDialog = getSOItemDialog();
        soItemDialog.setData(so, soItem, soItemEditMode, so.isTaxExempt());
        soItemDialog.showDialog();

        if (soItemDialog.isModified()) {

            // Both dates are trimmed to the day, so a different time on the same day does not
            // prompt.
            Date soItemDate = Util.trimHoursMinutes(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());
            Date soDate = Util.trimHoursMinutes(fulfillDateCalendarPicker.getDate());
            if (soItemDate.before(soDate)) {
                int result = UtilGui.showConfirmDialog("This item is now scheduled to ship before the order's fulfillment date.  \n" +
                                "Would you like to update the order's fulfillment date to match it?",
                        "Fulfillment date of item changed", JOptionPane.YES_NO_OPTION);
                // Any answer but Yes leaves the order date unchanged.
                if (result == JOptionPane.YES_OPTION) {
                    fulfillDateCalendarPicker.setDate(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());
                }
            }
            getController().setModified(true);
            if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) &&
                    !soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal)) {
                // The kit components are updated from the old quantity, then the whole table is
                // rebuilt because component rows may have changed.
                updateKitItemQty(soItem, qtyOriginal);
                // Repopulate the table because some kit components may have
                // changed.
                populateItemsTable();
            }
        }
        // The selected line is repopulated even when the dialog made no change.
        populateItemsTable(lineNumber);
    }

    @Override
    protected String getErrorMessage(EVEvent event) {
        // Error code 11 is reported as a duplicate SO number. Other codes use the superclass
        // message.
        if (event.getInt("errorCode") == 11) {
            return "No Sales Order was created. The specified SO Number already exists.";
        }
        return super.getErrorMessage(event);
    }

    private double getTaxRate() {
        // The rate is 0.0 when sales tax is not tracked or no tax code is selected, which shows as
        // a negative ID.
        if (!trackingSalesTax) {
            return 0.0;
        }
        if (cboTaxCode.getSelectedID() < 0) {
            return 0.0;
        }
        TaxRateSearch taxRateItem = cboTaxCode.getSelectedData().getData();
        // Before FULFILLED the current rate of the selected code is shown. From FULFILLED on, the
        // rate saved on the SO is shown, so later rate changes do not alter it.
        if (so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
            // SO has not been fulfilled so return the *current* tax rate for display purposes.
            return taxRateItem.getRate();
        } else {
            // Return the tax rate for this SO that was stored in the database.
            return so.getSoFpo().getTaxRate();
        }
    }

    private void setTaxRateLabel(double taxRate) {
        lblTaxRate.setText("[" + percentFormat.format(taxRate) + "]");
    }

    private void updateTaxRateLabel() {
        setTaxRateLabel(getTaxRate());
    }

    private boolean needPriceAdjustment() {
        // Stops at the first line that needs adjusting. An order with no lines returns false.
        for (SOItem item : so.getSoItems()) {
            if (item.needPriceAdjustment()) {
                return true;
            }
        }
        return false;
    }

    private void handlePriceAdjustments() {
        int result = UtilGui.showOptionDialog("There are new price adjustments available for this sales order. Would you like to apply them?",
                "Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Only the first option applies the adjustments. The order is marked modified only if at
        // least one line was updated.
        if (result == JOptionPane.YES_OPTION) {
            for (SOItem item : so.getSoItems()) {
                if (item.needPriceAdjustment()) {
                    item.updateAdjustments();
                    getController().setModified(true);
                }
            }
        }
    }

    private void btnCheckBalanceActionPerformed() {
        if (!verifyCustomerSelected())
            return;

        Customer customer = null;
        String exceptionMsg = null;

        EVEvent request = getEveManager().createRequest("Accounting", "getCustomerBalance");
        // The customer ID comes from the loaded SO, not from the customer panel.
        request.add("customer ID", so.getSoFpo().getCustomerId());
        EVEvent response = getEveManager().sendAndWait(request);
        // Exactly one of customer and exceptionMsg is set. The dialog receives null for the other.
        if (!response.isMessageException())
            customer = (Customer) response.getObject("customer");
        else
            exceptionMsg = response.getString("errorMessage");

        showDialog(customer, exceptionMsg);
    }

    protected void showDialog(Customer customer, String exceptionMsg) {
        DlgCustomerBalance dialog = new DlgCustomerBalance(baseFrame);
        dialog.init(customer, exceptionMsg);
        dialog.setVisible(true);
    }

    private void menuItemSODeleteActionPerformed() {
        int[] selectedIDs = soDBSearchPanel.getSelectedIDs();

        // The list is searched again after deleting so the removed orders disappear from the
        // results.
        logicSalesClient.deleteSalesOrders(selectedIDs, getEveManager());

        executeSearch();

        // If an SO on the selected list is a currently selected SO then clear 
        for (int soId : selectedIDs) {
            // If the open order was among those deleted, the form is cleared. One match is enough,
            // so the loop stops there.
            if ((so != null) && (soId == so.getSoFpo().getId())) {
                clearData();
                break;
            }

        }
    }

	private void menuItemSOUnissueActionPerformed()
	{
		for (int soID : soDBSearchPanel.getSelectedIDs())
		{
			EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
			event.add("soID", soID);
			EVEvent response = getEveManager().sendAndWait(event);
			SO so = (SO) response.getObject(KeyConst.SO_NEW);
			so.setEveManager(getEveManager());
			// Orders that are not issued are left alone. A failure on one order is shown and the
			// loop goes on to the next.
			if (so.getStatus() == SOStatusConst.ISSUED.getId())
			{
				try
				{
					so.unissue();
				}
				catch (Exception e1)
				{
					String msg = "SO No: " + so.getSoFpo().getNum() + '\n' + e1.getMessage();
					UtilGui.showErrorMessageDialog(msg, "SO Error");
				}
			}
		}
		executeSearch();
	}

	private void soItemsTableKeyReleased()
	{
		enableSOTableButtons();
	}

	private void cboTaxCodeStateChanged()
	{
		updateTaxItems();
		updateTaxData();
	}

	private void cboTaxCodeFocusLost()
	{
		// Tax data is recomputed only when the selected rate differs from the one stored on the
		// order.
		if (cboTaxCode.getSelectedID() != so.getSoFpo().getTaxRateId())
		{
			updateTaxItems();
			updateTaxData();
		}
	}

	private void chkAmountIncludesTaxActionPerformed()
	{
		so.getSoFpo().setTotalIncludesTax(chkAmountIncludesTax.isSelected());
		so.getTotalPrice();
		soItemsTable.repaint();
	}

	private void btnCustomerHistoryActionPerformed()
	{
		// Stays 0 when there is no customer panel.
		int customerID = 0;
		if (pnlCustomer != null)
			customerID = pnlCustomer.getSelectedCustomerID();

		CustomerModuleClient customerModuleClient = (CustomerModuleClient) this.getModule("Customer");
		customerModuleClient.showCustomerPurchaseHistory(customerID, reportViewer);
	}

	private void mniIssueActionPerformed()
	{
		if (soDBSearchPanel.getSelectedRowsData().isEmpty())
			return;

		List<Integer> selectedIds = new ArrayList<>();
		// Only estimate and expired orders are sent to be issued. Other selected orders are
		// skipped without a message.
		for (SOSearchRowData rowData : soDBSearchPanel.getSelectedRowsData())
			if (rowData.getSO().getStatusID() == SOStatusConst.ESTIMATE.getId() || rowData.getSO().getStatusID() == SOStatusConst.EXPIRED.getId())
				selectedIds.add(rowData.getID());

		EVEvent request = getEveManager().createRequest("Sales Order", "issueOrders");
		request.addList(KeyConst.ORDER_IDS, selectedIds);
		getEveManager().sendAndWait(request);
		executeSearch();
	}

	private void cboCarrierStateChanged()
	{
		// The service selection is cleared before the list is filtered by the new carrier.
		cboCarrierServices.setSelectedID(-1);
		cboCarrierServices.setFilter(new FBFilterCarrierService(cboCarrier.getSelectedID()), CarrierServiceRowData.getCboSettings());
	}

	/**
	 * Check the quantities on the kit items against parts already on the SO to see if they are short.
	 *
	 * @return true if the items should be added, false if not.
	 */
	public boolean checkKitItemQuantities(List<SOItem> soItemList)
	{
		boolean isKit = false;
		List<SOItem> shortProductList = new ArrayList<SOItem>();
		Map<Integer, Quantity> alreadyUsedPartsAndQuantities = new HashMap<>();

		// Quantities are totalled per part in the part's UOM, so each item is checked against
		// everything already listed for that part. For example, 2 and then 3 of one part checks
		// the second item against 5. Items with no part are skipped.
		for (SOItem soItem : soItemList)
		{
			if (soItem.getType() == SOItemTypeConst.KIT)
				isKit = true;

			Quantity qty = soItem.getQuantity();
			if (soItem.getPartFPO() != null && soItem.getPartFPO().getId() > 0)
			{
				if (soItem.getSalesOrderItemFPO().getUomId() != soItem.getPartFPO().getUomId())
					qty = UOMUtil.convertQty(getEveManager(), soItem.getQuantity(), soItem.getSalesOrderItemFPO().getUomId(), soItem.getPartFPO().getUomId());

				int partId = soItem.getPartFPO().getId();
				if (!alreadyUsedPartsAndQuantities.containsKey(partId))
					alreadyUsedPartsAndQuantities.put(partId, qty);
				else
				{
					Quantity qtyUsed = alreadyUsedPartsAndQuantities.get(partId);
					// Quantity.add returns a new value, so the sum has to be stored back into the
					// map.
					qtyUsed = qtyUsed.add(qty);
					alreadyUsedPartsAndQuantities.remove(partId);
					alreadyUsedPartsAndQuantities.put(partId, qtyUsed);
					qty = qtyUsed;
				}

				// Only items after a kit line in the list are checked, because isKit turns true on
				// the first KIT item. Kit and credit-return lines are never checked, though their
				// quantities still count toward the running totals.
				boolean checkShort = (isKit && soItem.getType() != SOItemTypeConst.KIT
						&& soItem.getType() != SOItemTypeConst.CREDIT_RETURN) ? true : false;
				PartFPO partFPO = soItem.getPartFPO();
				if (checkShort && isPartShort(partFPO, qty, soItem.getSO().getSoFpo().getLocationGroupId(), soItem))
					shortProductList.add(soItem);
			}
		}

		boolean addToSO;
		if (shortProductList.isEmpty())
			addToSO = true;
		else
		{
			StringBuilder message = new StringBuilder("The following items are short. Do you want to add the kit anyway?");

			for (SOItem shortProduct : shortProductList)
			{
				message.append("\n");
				message.append(shortProduct.getSalesOrderItemFPO().getProductNum());
				message.append(getLeadTime(shortProduct));
			}

			// Any answer but Yes means the kit is not added.
			addToSO = (showOptionToAddAnyway(message) == JOptionPane.YES_OPTION);
		}

		return addToSO;
	}

	protected String getLeadTime(SOItem soItem)
	{
		VendorPartFPO vendorPart = getVendorPart(soItem);

		// Gives " (Lead Time: 3 days)", " (Lead Time: 1 day)", or " (Lead Time: )" when the part
		// has no vendor part.
		StringBuilder leadTimeString = new StringBuilder(" (Lead Time: ");
		if (vendorPart != null)
		{
			int leadTime = vendorPart.getLeadTime();
			leadTimeString.append(leadTime);
			if (leadTime == 1)
				leadTimeString.append(" day");
			else
				leadTimeString.append(" days");
		}
		leadTimeString.append(")");

		return leadTimeString.toString();
	}

	protected VendorPartFPO getVendorPart(SOItem soItem)
	{
		List<VendorPartFPO> vendorPartsList = getVendorPartList(soItem);

		if (vendorPartsList.isEmpty())
			return null;

		// Default vendor parts first, then the most recently used
		vendorPartsList.sort(new Comparator<VendorPartFPO>()
		{
			@Override
			public int compare(VendorPartFPO o1, VendorPartFPO o2)
			{
				// Default vendor parts sort first. After that, later last dates come before
				// earlier ones, and parts with no date go last.
				if (o1.isDefaultFlag() && !o2.isDefaultFlag())
					return -1;
				else if (!o1.isDefaultFlag() && o2.isDefaultFlag())
					return 1;
				else if (o1.getLastDate() == null && o2.getLastDate() == null)
					return 0;
				else if (o1.getLastDate() == null && o2.getLastDate() != null)
					return 1;
				else if (o1.getLastDate() != null && o2.getLastDate() == null)
					return -1;
				else
					return (-1 * o1.getLastDate().compareTo(o2.getLastDate()));
			}
		});

		return vendorPartsList.get(0);
	}

	protected List<VendorPartFPO> getVendorPartList(SOItem soItem)
	{
		EVEvent request = getEveManager().createRequest("Part", "getVendorPartList");
		request.add(KeyConst.PART_ID, soItem.getPartID());
		EVEvent response = getEveManager().sendAndWait(request);

		// An exception response or a missing list gives an empty list, so callers never get null.
		if (!response.isMessageException() && response.contains(KeyConst.VENDOR_LIST))
			return response.getList(KeyConst.VENDOR_LIST, VendorPartFPO.class);

		return new ArrayList<VendorPartFPO>();
	}

	protected int showOptionToAddAnyway(StringBuilder message)
	{
		return UtilGui.showConfirmDialog(message.toString(), "Short Items", JOptionPane.YES_NO_OPTION);
	}

	protected void txtCurrencyRateFocusLost()
	{
		double oldCurrencyRate = so.getSoFpo().getCurrencyRate();
		if (oldCurrencyRate == txtCurrencyRate.getDouble())
			return;

		// This flag stops the handler from running again while it is still working, for example
		// when its confirm dialog takes focus. It is only set back to true after all the steps
		// finish.
		if (currencyRateChanged)
		{
			currencyRateChanged = false;

			// A rate of zero or below falls back to the selected customer's own currency rate.
			if (txtCurrencyRate.getDouble() <= 0)
			{
				saveTableGuiSettings();
				setCustomerCurrencyOnSO(pnlCustomer.getSelectedData().getCustomer().getCurrencyRate());
			}
			else
			{
				Currency customerCurrency = so.getCustomerCurrency();
				so.getSoFpo().setCurrencyRate(txtCurrencyRate.getDouble());
				setLblCurrencyRateToolTip(customerCurrency);
			}

			// This must run after the SO holds the new rate, because it converts prices from the
			// old rate to the current one.
			updateSOItemUnitPrice(oldCurrencyRate);

			refreshTotals();
			checkCustomerCurrencyRateChanged();

			currencyRateChanged = true;
		}
	}

	protected void updateSOItemUnitPrice(double oldCurrencyRate)
	{
		for (SOItem item : so.getSoItems())
		{
			// This converts the price back to base with the old rate, then applies the new one.
			// For example, 20 at rate 2 is 10 in base, which is 15 at rate 1.5.
			Money unitPrice = (item.getSalesOrderItemFPO().getUnitPrice().divide(oldCurrencyRate)).multiply(so.getSoFpo().getCurrencyRate());
			item.setUnitPrice(unitPrice);
			if (item.getSalesOrderItemFPO().getAdjustAmount() != null && !item.getSalesOrderItemFPO().getAdjustAmount().isZero())
			{
				Money adjustAmount = (item.getUnitAdjustAmount().divide(oldCurrencyRate)).multiply(so.getSoFpo().getCurrencyRate());
				item.setAdjustAmount(adjustAmount);
			}

			// For a fixed-amount discount the total is the converted unit price.
			if (item.getType() == SOItemTypeConst.DISCOUNT_AMOUNT)
				item.getSalesOrderItemFPO().setTotalPrice(unitPrice);
		}
	}

	protected void checkCustomerCurrencyRateChanged()
	{
		CustomerSearchRowData selectedRowData = pnlCustomer.getSelectedData();

		if (selectedRowData == null)
			return;

		double inputRate = txtCurrencyRate.getDouble();
		Double customerRate = selectedRowData.getCustomer().getCurrencyRate();
		boolean customerDifferentThanTextBox = customerRate != inputRate;

		boolean soSetup = (so != null && customerDifferentThanTextBox);

		// The update is offered only to users with customer edit access, and only when the
		// customer has a non-zero rate that differs from the field.
		if (hasAccess(CustomerModule.ACCESS_EDIT) && soSetup && customerRate != 0.0D && checkUpdateCustomer())
			updateCustomerCurrencies(selectedRowData.getCustomer().getCurrencyId(), inputRate);

		// The order is marked modified whenever the field differs from the customer's rate, even
		// if the customer is not updated.
		if (customerDifferentThanTextBox)
			getController().setModified(true);
	}

	private boolean checkUpdateCustomer()
	{
		return UtilGui.showConfirmDialog("Would you like to update the customer's default currency rate?", "Update Customer",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	protected void updateCustomerCurrencies(int currencyId, Double currencyRate)
	{
		EVEvent request = getEveManager().createRequest("Customer", "updateCustomerCurrency");
		request.add("customer ID", pnlCustomer.getSelectedData().getID());
		request.add(KeyConst.CURRENCY_ID, currencyId);
		request.add(KeyConst.CURRENCY_RATE, currencyRate);
		getEveManager().sendAndWait(request);

		// Keeps the cached customer row in step with the server, so later comparisons see the new
		// rate.
		pnlCustomer.getSelectedData().getCustomer().setCurrencyId(currencyId);
		pnlCustomer.getSelectedData().getCustomer().setCurrencyRate(currencyRate);
	}

	private void mniCloseShortActionPerformed()
	{
		// Unsaved changes are saved first. A failed save cancels the close.
		if (getController().isModified() && !this.saveSO(false, false))
			return;

		// Selecting a kit also closes its linked items. The set keeps an ID from being sent twice
		// when a kit and its items are both selected.
		Set<Integer> selected = new HashSet<Integer>();
		for (SOItemRowData rowData : mdlSoItems.getSelectedRowsData())
		{
			SOItem soItem = rowData.getSoItem();
			selected.add(soItem.getSalesOrderItemFPO().getId());
			if (soItem.getType() == SOItemTypeConst.KIT)
				for (SOItem kitItem : so.getLinkedSOItems(soItem.getBestID()))
					selected.add(kitItem.getBestID());
		}
		deleteData(new ArrayList<Integer>(selected), false);
		executeSearch();
	}

	private void btnCloseShortItemActionPerformed()
	{
		mniCloseShortActionPerformed();
	}

	private void btnReceiveActionPerformed()
	{
		if (getEveManager().isAuthorized("Receiving"))
		{
			ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) this.getModule("Receiving");
			receivingModuleClient.showModule("Receiving");
			if (so != null)
				receivingModuleClient.loadReceiptForSO(so.getSoFpo().getId());
		}
	}

	private void btnPOActionPerformed()
	{
		if (getEveManager().isAuthorized("Purchase Order") && so != null)
		{
			EVEvent request = getEveManager().createRequest("Sales Order", "getDropShipDetails");
			// Opens the purchase order of the first drop ship item
			for (SOItem soitem : so.getSoItems())
			{
				if (soitem.getType() == SOItemTypeConst.DROP_SHIP)
				{
					request.add(KeyConst.SO_ITEM_ID, soitem.getSalesOrderItemFPO().getId());
					EVEvent response = getEveManager().sendAndWait(request);
					if (response.getMessageType() == MesgConst.MSG_RESPONSE)
					{
						POModuleClient purchaseOrderModuleClient = (POModuleClient) this.getModule("Purchase Order");
						purchaseOrderModuleClient.showModule("Purchase Order");
						purchaseOrderModuleClient.loadPO(response.getString("num"));
					}
					else
						UtilGui.showMessageDialog(response.getString(KeyConst.MESSAGE), "SO Error", JOptionPane.ERROR_MESSAGE);
					break;
				}
			}
		}
	}

	@Override
	protected void btnEmailActionPerformed()
	{
		super.btnEmailActionPerformed();

		if (so == null)
			return;

		// The to-be-emailed flag is cleared and saved only after the base email handling has run.
		so.getSoFpo().setToBeEmailed(false);
		this.saveData(false, false);
	}

	@Override
	public void btnPrintActionPerformed()
	{
		super.btnPrintActionPerformed();

		if (so == null)
			return;

		// The to-be-printed flag is cleared and saved only after the base print handling has run.
		so.getSoFpo().setToBePrinted(false);
		this.saveData(false, false);
	}

	private void mainTabbedPaneStateChanged()
	{
		// Dropbox contents load only when the Dropbox tab is the selected one.
		if (so != null && mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex())
			pnlDropbox.loadData(so.getSoFpo().getNum());
	}

	private void txtDateExpiredActionPerformed()
	{
		// A missing stored expiry date always counts as a change.
		if (this.so.getSoFpo().getDateExpired() == null || txtDateExpired.getDate() == null || txtDateExpired.getDate().compareTo(this.so.getSoFpo().getDateExpired()) != 0)
			getController().setModified(true);
	}

	public FBTextFieldRate getTxtCurrencyRate()
	{
		return txtCurrencyRate;
	}

	public FBComboBox<TaxRateSearchRowData> getCboTaxCode()
	{
		return cboTaxCode;
	}

	private void mniSoExpireActionPerformed()
	{
		if (soDBSearchPanel.getSelectedRowsData().isEmpty())
			return;

		List<Integer> selectedIds = new ArrayList<>();
		// Only estimates are sent to be expired.
		for (SOSearchRowData rowData : soDBSearchPanel.getSelectedRowsData())
			if (rowData.getSO().getStatusID() == SOStatusConst.ESTIMATE.getId())
				selectedIds.add(rowData.getID());

		EVEvent request = getEveManager().createRequest("Sales Order", "expireOrders");
		request.addList(KeyConst.ORDER_IDS, selectedIds);
		getEveManager().sendAndWait(request);
		executeSearch();
	}

	/**
	 * Every field and local is constructed in the first block before any of them is configured.
	 * Later steps pass references to each other (the overlay and pnlItems, the scroll pane and the
	 * table). The order of the add calls on each container sets tab order and toolbar and menu
	 * order. Cell positions in GridBag panels come only from gridx and gridy.
	 */
	private void initComponents() {
		splSOSearch = new FBSplitPane();
		JPanel leftPanel = new JPanel();
		searchTabbedPane = new FBTabbedPane();
		IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		JPanel soPanel = new JPanel();
		JPanel searchResultsPanel = new JPanel();
		soDBSearchPanel = new SOSearchPanel();
		JPanel search = new JPanel();
		JButton editButton = new JButton();
		JPanel treePanel = new JPanel();
		JPanel treeDataPanel = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		productTree = new com.jdc.components.JTree2();
		statsPanel = new javax.swing.JPanel();
		JPanel jPanel4 = new JPanel();
		btnAddProductFromTree = new javax.swing.JButton();
		IconTitleBorderPanel pnlQuickAddTitle = new IconTitleBorderPanel();
		JPanel fastFindPanel = new JPanel();
		JPanel infoPanel = new JPanel();
		productSearchPanel = new com.peldatec.common.swing.product.panels.ProductSearchPanel();
		JPanel addButtonPanel = new JPanel();
		JButton addFromSearchButton = new JButton();
		JPanel rightPanel = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		JPanel contentPanel = new JPanel();
		JPanel soDetailsPanel = new JPanel();
		mainTabbedPane = new FBTabbedPane();
		JPanel generalPanel = new JPanel();
		JPanel generalContentPanel = new JPanel();
		JPanel headerPanel = new JPanel();
		JLabel customerLabel = new JLabel();
		pnlCustomer = new com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID();
		JLabel soNumberLabel = new JLabel();
		soNumberTextField = new FBTextField();
		JLabel statusLabelLabel = new JLabel();
		statusLabel = new javax.swing.JLabel();
		JLabel dateLabel = new JLabel();
		fulfillDateCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel poNoLabel = new JLabel();
		customerPOTextField = new FBTextField();
		JLabel vendorPOLabel = new JLabel();
		vendorPOTextField = new FBTextField();
		JPanel addressesPanel = new JPanel();
		JPanel pnlGenDetails = new JPanel();
		JPanel vSpacer3 = new JPanel(null);
		JLabel salespersonLabel = new JLabel();
		userNamesLookupComboBox = new FBComboBox<com.peldatec.client.modules.user.data.UserFPORowData>();
		JLabel carrierLabel = new JLabel();
		JLabel lblCarrierServices = new JLabel();
		cboCarrierServices = new FBComboBox<CarrierServiceRowData>();
		cboCarrier = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.carrier.data.CarrierRowData>();
		JPanel vSpacer4 = new JPanel(null);
		pnlBillToAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		pnlShipToAddress = new com.peldatec.common.swing.swingutil.AddressPanel();
		JPanel itemPanel = new JPanel();
		JPanel quickAddPanel = new JPanel();
		JLabel productLabel = new JLabel();
		pnlQAProduct = new com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum();
		JLabel quantityLabel = new JLabel();
		quantityFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldQuantity();
		btnAddProductItem = new com.dortevia.gui.button.FBButton();
		com.dortevia.gui.button.FBSideToolbar tbrSOItems = new com.dortevia.gui.button.FBSideToolbar();
		btnEditItem = new com.dortevia.gui.button.FBButton();
		btnDeleteItem = new com.dortevia.gui.button.FBButton();
		btnFulfillItem = new com.dortevia.gui.button.FBButton();
		btnCloseShortItem = new com.dortevia.gui.button.FBButton();
		btnQuickList = new com.dortevia.gui.button.FBButton();
		btnAddDiscountItem = new com.dortevia.gui.button.FBButton();
		btnAddSubtotal = new FBButton();
		overlayItems = new com.jidesoft.swing.DefaultOverlayable();
		JPanel summaryPanel = new JPanel();
		lblMarginLabel = new FBLabel();
		lblMargin = new FBLabel();
		lblMarkupLabel = new FBLabel();
		lblMarkup = new FBLabel();
		lblTax = new javax.swing.JLabel();
		cboTaxCode = new FBComboBox<TaxRateSearchRowData>();
		lblTaxRate = new javax.swing.JLabel();
		lblCurrency = new javax.swing.JLabel();
		txtCurrency = new FBLabel();
		lblCurrencyTax = new javax.swing.JLabel();
		totalCurrencyTaxLabel = new javax.swing.JLabel();
		totalTaxLabelLabel = new javax.swing.JLabel();
		totalTaxLabel = new javax.swing.JLabel();
		classLabel = new javax.swing.JLabel();
		pnlClassID = new com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID();
		lgLabel = new javax.swing.JLabel();
		lgLookupComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.client.modules.locationgroup.data.LocationGroupRowData>();
		lblCurrencyRate = new javax.swing.JLabel();
		txtCurrencyRate = new com.dortevia.gui.textfield.FBTextFieldRate();
		lblCurrencyTotal = new javax.swing.JLabel();
		txtTotalCurrency = new javax.swing.JTextField();
		JLabel totalLabel = new JLabel();
		totalTextField = new javax.swing.JTextField();
		chkAmountIncludesTax = new javax.swing.JCheckBox();
		JLabel lblPaid = new JLabel();
		txtPaid = new javax.swing.JLabel();
		JPanel detailsPanel = new JPanel();
		IconTitleBorderPanel pnlDetailsTitle = new IconTitleBorderPanel();
		JPanel panel1 = new JPanel();
		JLabel customerLabel2 = new JLabel();
		customerNameHyperLinkLabel = new FBLinkLabel();
		JLabel lblDateExpired = new JLabel();
		txtDateExpired = new com.dortevia.gui.combobox.FBDateComboBox();
		JLabel contactLabel = new JLabel();
		customerContactTextField = new com.dortevia.gui.textfield.FBTextField();
		JLabel lblDateIssued = new JLabel();
		dateIssuedLabel = new javax.swing.JLabel();
		JLabel lblPhone = new JLabel();
		txtPhone = new FBTextField();
		JLabel dateCompletedLabelLabel = new JLabel();
		dateCompletedLabel = new javax.swing.JLabel();
		JLabel lblEmail = new JLabel();
		txtEmail = new FBTextField();
		JLabel lblCreationDate = new JLabel();
		dateCalendarPicker = new com.dortevia.gui.combobox.FBDateComboBox();
		vSpacer1 = new javax.swing.JPanel(null);
		JLabel shippingTermsLabel = new JLabel();
		shipTermsFBComboBox = new com.dortevia.gui.combobox.FBComboBox<com.peldatec.common.swing.ship.Filters.ShipTermsRowData>();
		urlLink = new FBEditableUrlLink();
		JLabel paymentTermsLabel = new JLabel();
		paymentTermsLookupComboBox = new FBComboBox<TermsRowData>();
		JLabel revisionLabelLabel = new JLabel();
		revisionLabel = new javax.swing.JLabel();
		JLabel fobLabel = new JLabel();
		cboFobPoint = new FBComboBox<FOBPointRowData>();
		JLabel lastUserLabel = new JLabel();
		usernameLabel = new javax.swing.JLabel();
		JLabel lblPriority = new JLabel();
		cboPriority = new com.dortevia.gui.combobox.FBConstComboBox<PriorityConst>();
		lblEstimatedTax = new javax.swing.JLabel();
		txtEstimatedTax = new javax.swing.JLabel();
		totalWeightLabelLabel = new javax.swing.JLabel();
		totalWeightLabel = new javax.swing.JLabel();
		chkToBePrinted = new javax.swing.JCheckBox();
		chkToBeEmailed = new javax.swing.JCheckBox();
		IconTitleBorderPanel notePanel = new IconTitleBorderPanel();
		JScrollPane jScrollPane2 = new JScrollPane();
		noteTextArea = new FBTextArea();
		lblDisclaimer = new javax.swing.JLabel();
		JPanel memo1Panel = new JPanel();
		memoPanel = new MemoPanel();
		JPanel customPanel = new JPanel();
		// The custom field panel receives this module while initComponents is still running.
		// Fields created further down in this block are still null at that moment, and nothing
		// below it is configured yet.
		customFieldPanel = new PnlCustomFields(this);
		pnlDropbox = new com.peldatec.common.swing.integrations.dropbox.DropboxPanel();
		mainToolBar = new javax.swing.JToolBar();
		btnNew = new com.dortevia.gui.button.FBMainToolbarButton();
		btnIssue = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSave = new com.dortevia.gui.button.FBMainToolbarButton();
		btnDelete = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCloseShort = new FBMainToolbarButton();
		javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
		btnAvalara = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPayment = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCheckBalance = new com.dortevia.gui.button.FBMainToolbarButton();
		btnInvoice = new com.dortevia.gui.button.FBMainToolbarButton();
		btnSoToPo = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCheckInventory = new com.dortevia.gui.button.FBMainToolbarButton();
		btnQuickFulfill = new com.dortevia.gui.button.FBMainToolbarButton();
		btnRates = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPick = new com.dortevia.gui.button.FBMainToolbarButton();
		btnPO = new com.dortevia.gui.button.FBMainToolbarButton();
		btnReceive = new com.dortevia.gui.button.FBMainToolbarButton();
		btnCustomerHistory = new com.dortevia.gui.button.FBMainToolbarButton();
		btnDuplicate = new com.dortevia.gui.button.FBMainToolbarButton();
		lineItemsPopupMenu = new JPopupMenu();
		insertItemMenuItem = new JMenuItem();
		addItemMenuItem = new JMenuItem();
		editItemMenuItem = new JMenuItem();
		fulfillItemMenuItem = new JMenuItem();
		mniCloseShort = new JMenuItem();
		deleteItemMenuItem = new JMenuItem();
		taxableMenuItem = new JMenuItem();
		mniSubstitute = new JMenuItem();
		javax.swing.JSeparator jSeparator2 = new javax.swing.JSeparator();
		moveUpMenuItem = new JMenuItem();
		moveDownMenuItem = new JMenuItem();
		javax.swing.JSeparator jSeparator3 = new javax.swing.JSeparator();
		addItemsFromQLMenuItem = new JMenuItem();
		addItemsToQLMenuItem = new JMenuItem();
		createRMAMenuItem = new JMenuItem();
		javax.swing.JSeparator jSeparator5 = new javax.swing.JSeparator();
		mniShowKitItems = new JCheckBoxMenuItem();
		showImageMenuItem = new JMenuItem();
		soSearchPopupMenu = new JPopupMenu();
		menuItemSODelete = new JMenuItem();
		mniIssue = new JMenuItem();
		menuItemSOUnissue = new JMenuItem();
		mniSoExpire = new JMenuItem();
		pnlItems = new JPanel();
		soItemScrollPane = new JScrollPane();
		soItemsTable = new FBTable();

		// The NOI18N markers tell localization tooling to leave component names and other
		// non-display strings alone.
		setName("SOPanel"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		splSOSearch.setName("SOSplitPane"); // NOI18N
		// The divider starts at 225, the same as the left panel's minimum and preferred width. The
		// search column therefore opens at its narrowest allowed width.
		splSOSearch.setDividerLocation(225);

		leftPanel.setName("SOSearchPane"); // NOI18N
		leftPanel.setMinimumSize(new java.awt.Dimension(225, 200));
		leftPanel.setPreferredSize(new java.awt.Dimension(225, 200));
		leftPanel.setLayout(new java.awt.BorderLayout());

		// Tabs stay in one row and scroll instead of wrapping
		// into extra rows inside the narrow 225 px column.
		searchTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
		searchTabbedPane.setName("SOSearchTabs"); // NOI18N
		searchTabbedPane.setPreferredSize(new java.awt.Dimension(150, 139));
		searchTabbedPane.setTabInsets(new java.awt.Insets(1, 4, 1, 4));

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.NoIcon);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		// In each weight array, the last entry stands for an empty trailing column or row. Its
		// weight of 0.0001 is next to nothing, so the real cell with weight 1.0 takes about 99.99%
		// of the spare space (1.0 / 1.0001). Setting both to 0 would center the content instead of
		// stretching it.
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] {
				1.0, 0.0001 };

		soPanel.setName("SOSearchbySOPanel"); // NOI18N
		soPanel.setLayout(new java.awt.BorderLayout());

		searchResultsPanel.setName("SOSearchResultsPanel"); // NOI18N
		searchResultsPanel.setLayout(new java.awt.BorderLayout());

		soDBSearchPanel.setName("soDBSearchPanel"); // NOI18N
		searchResultsPanel.add(soDBSearchPanel, java.awt.BorderLayout.CENTER);

		soPanel.add(searchResultsPanel, java.awt.BorderLayout.CENTER);

		search.setBorder(null);
		search.setName("SOSearchbySOButtonPanel"); // NOI18N
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		editButton.setMnemonic('i');
		editButton.setText("View");
		editButton.setToolTipText("View the selected sales order");
		editButton.setName("SOSearchBySOViewButton"); // NOI18N
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButtonActionPerformed();
			}
		});
		search.add(editButton);

		soPanel.add(search, java.awt.BorderLayout.SOUTH);

		pnlSearchTitle.add(soPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// getResource with a leading slash looks the path up from the class path root, so it does
		// not depend on the runtime class of this. A path that is not on the class path makes
		// getResource return null, and ImageIcon(URL) then throws, which aborts the whole screen
		// build. The same applies to every icon below.
		searchTabbedPane.addTab("",
				new ImageIcon(
						getClass().getResource("/icon24/toolbar/findandreplace/find.png")),
				pnlSearchTitle);

		treePanel.setName("SOSearchTreePanel"); // NOI18N
		treePanel.setLayout(new java.awt.BorderLayout());

		treeDataPanel.setName("SOSearchTreeDataPanel"); // NOI18N
		treeDataPanel.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setName("SOSearchTreeScrollPane"); // NOI18N

		productTree.setAutoscrolls(true);
		productTree.setName("SOSearchProductTree"); // NOI18N
		productTree.setShowsRootHandles(true);
		// The tree keeps its nodes sorted, so the node order the user sees does not follow
		// insertion order.
		productTree.setSorted(true);
		productTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				productTreeMouseClicked(e);
			}
		});
		// The tree's click handler gets the MouseEvent, so it can read the click count and the
		// location.
		jScrollPane1.setViewportView(productTree);

		treeDataPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		statsPanel.setName("statsPanel"); // NOI18N
		statsPanel.setLayout(new java.awt.BorderLayout());

		treeDataPanel.add(statsPanel, java.awt.BorderLayout.SOUTH);

		treePanel.add(treeDataPanel, java.awt.BorderLayout.CENTER);

		jPanel4.setBorder(new javax.swing.border.EtchedBorder());
		jPanel4.setName("SOSearchTreeButtonPanel"); // NOI18N
		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		// The tree tab and the quick-add tab both use 'd' for their "Add to SO" buttons. They sit
		// on different tabs, so only one is visible at a time.
		btnAddProductFromTree.setMnemonic('d');
		btnAddProductFromTree.setText("Add to SO");
		btnAddProductFromTree.setToolTipText("Add Product to SO");
		btnAddProductFromTree.setName("SOSearchTreeAddToSOButton"); // NOI18N
		btnAddProductFromTree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddProductFromTreeActionPerformed();
			}
		});
		jPanel4.add(btnAddProductFromTree);

		treePanel.add(jPanel4, java.awt.BorderLayout.SOUTH);

		searchTabbedPane.addTab("",
				new ImageIcon(getClass().getResource(
						"/icon24/textanddocuments/text/text_tree.png")),
				treePanel);

		pnlQuickAddTitle.setTitle("Quick Add");
		pnlQuickAddTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.NoIcon);
		pnlQuickAddTitle.setName("pnlQuickAddTitle"); // NOI18N
		// Same pattern as the search tab: one real cell that takes nearly all spare space, plus an
		// empty trailing column and row.
		pnlQuickAddTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).rowHeights = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((java.awt.GridBagLayout) pnlQuickAddTitle.getLayout()).rowWeights = new double[] {
				1.0, 0.0001 };

		fastFindPanel.setName("SOSearchProductPanel"); // NOI18N
		fastFindPanel.setLayout(new java.awt.BorderLayout());

		infoPanel.setName("SOSearchProductInformationPanel"); // NOI18N
		infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel,
				javax.swing.BoxLayout.Y_AXIS));

		// Inside a vertical BoxLayout, this preferred size sets the product search panel's
		// starting height in the quick-add tab.
		productSearchPanel.setPreferredSize(new java.awt.Dimension(452, 280));
		productSearchPanel.setName("productSearchPanel"); // NOI18N
		infoPanel.add(productSearchPanel);

		fastFindPanel.add(infoPanel, java.awt.BorderLayout.CENTER);

		addButtonPanel.setBorder(null);
		addButtonPanel.setName("SOSearchProductButtonPanel"); // NOI18N
		addButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		addFromSearchButton.setMnemonic('d');
		addFromSearchButton.setText("Add to SO");
		addFromSearchButton.setToolTipText("Add Product to SO");
		addFromSearchButton.setName("SOSearchProductAddToSOButton"); // NOI18N
		addFromSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFromSearchButtonActionPerformed();
			}
		});
		addButtonPanel.add(addFromSearchButton);

		fastFindPanel.add(addButtonPanel, java.awt.BorderLayout.SOUTH);

		pnlQuickAddTitle.add(fastFindPanel, new java.awt.GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
				0, 0));

		searchTabbedPane.addTab("",
				new ImageIcon(getClass().getResource("/module/product24.png")),
				pnlQuickAddTitle);

		leftPanel.add(searchTabbedPane, java.awt.BorderLayout.CENTER);

		splSOSearch.setLeftComponent(leftPanel);

		// A 1x1 minimum lets the split divider be dragged almost all the way right. JSplitPane
		// stops the divider at each side's minimum size.
		rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		rightPanel.setName("SOContentPanel"); // NOI18N
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		pnlTitle.setModuleTitle("Sales Order:");
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/module/salesorder32.png")));
		pnlTitle.setName("pnlTitle"); // NOI18N
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("SORealContentPaenl"); // NOI18N
		contentPanel.setLayout(new java.awt.BorderLayout());

		soDetailsPanel.setName("SOContentRealPanel"); // NOI18N
		// The preferred width is kept at 10, so the editor never asks the split pane for width. It
		// takes whatever the right side has. The preferred height of 325 sets the initial height.
		soDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		soDetailsPanel.setLayout(new java.awt.BorderLayout());

		mainTabbedPane.setName("SOTabbedPane"); // NOI18N
		// The listener is attached before any tab exists. Adding the first tab ("General") selects
		// index 0, which fires stateChanged while initComponents is still running. So
		// mainTabbedPaneStateChanged runs before the Details, Memo, Custom and Dropbox tabs and
		// the toolbar are set up, and it must cope with that.
		mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				mainTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("SOGeneralPanel"); // NOI18N
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setName("SOGeneralContentPanel"); // NOI18N
		generalContentPanel.setLayout(new java.awt.GridBagLayout());

		headerPanel.setName("SOGeneralHeaderPanel"); // NOI18N
		// Six columns hold three label and field pairs per row. Columns 0 and 1 get a minimum
		// width of 57 px. The rest size to their contents.
		headerPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) headerPanel.getLayout()).columnWidths = new int[] {
				57, 57, 0, 0, 0, 0 };

		customerLabel.setText("Customer:"); // NOI18N
		customerLabel.setName("customerLabel"); // NOI18N
		headerPanel.add(customerLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		pnlCustomer.setName("jinCustomer"); // NOI18N
		// A weightx of 3.0 against 1.0 for the SO number and status columns splits spare width
		// 3:1:1. For example, 100 spare pixels give the customer picker 60, SO number 20 and
		// status 20. The two label columns have weight 0 and keep their natural width.
		headerPanel.add(pnlCustomer, new java.awt.GridBagConstraints(1, 0, 1, 1, 3.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 0, 5, 5),
				0, 0));

		soNumberLabel.setText("SO No:"); // NOI18N
		soNumberLabel.setName("soNumberLabel"); // NOI18N
		headerPanel.add(soNumberLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		soNumberTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		soNumberTextField.setName("soGeneralSONumberTxt"); // NOI18N
		soNumberTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		// The SO number is capped at 25 characters. The customer PO and vendor PO fields below use
		// the same cap.
		soNumberTextField.setMaxCharacters(25);
		headerPanel.add(soNumberTextField, new java.awt.GridBagConstraints(3, 0, 1, 1,
				1.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		statusLabelLabel.setText("Status:"); // NOI18N
		statusLabelLabel.setName("statusLabelLabel"); // NOI18N
		headerPanel.add(statusLabelLabel, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 7, 5, 5), 0, 0));

		// "In Progress" is only the starting text of the status value.
		statusLabel.setFont(new java.awt.Font("Open Sans", java.awt.Font.BOLD, 12)); // NOI18N
		statusLabel.setText("In Progress"); // NOI18N
		statusLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		statusLabel.setName("SOStatusLabelValue"); // NOI18N
		statusLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		headerPanel.add(statusLabel, new java.awt.GridBagConstraints(5, 0, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 5), 0, 0));

		dateLabel.setText("Fulfillment Date:"); // NOI18N
		dateLabel.setName("dateLabel"); // NOI18N
		headerPanel.add(dateLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		fulfillDateCalendarPicker.setMinimumSize(new java.awt.Dimension(70, 21));
		fulfillDateCalendarPicker.setName("SODetailsFulfillDateCalendarPicker"); // NOI18N
		fulfillDateCalendarPicker.setPreferredSize(new java.awt.Dimension(95, 21));
		fulfillDateCalendarPicker
				.setToolTipText("The date the order should begin shipping");
		fulfillDateCalendarPicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fulfillDateCalendarPickerActionPerformed();
			}
		});
		// The 29 px right inset is the gap between the fulfillment date and the "Customer PO:"
		// label.
		headerPanel.add(fulfillDateCalendarPicker, new java.awt.GridBagConstraints(1, 1,
				1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 29), 0, 0));

		poNoLabel.setText("Customer PO:"); // NOI18N
		poNoLabel.setName("poNoLabel"); // NOI18N
		headerPanel.add(poNoLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		customerPOTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		customerPOTextField.setName("SOPOTextField"); // NOI18N
		customerPOTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		customerPOTextField.setMaxCharacters(25);
		headerPanel.add(customerPOTextField, new java.awt.GridBagConstraints(3, 1, 1, 1,
				1.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		vendorPOLabel.setText("Vendor PO:"); // NOI18N
		vendorPOLabel.setName("vendorPOLabel"); // NOI18N
		headerPanel.add(vendorPOLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 0, 5), 0, 0));

		vendorPOTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		vendorPOTextField.setName("SOPOTextField"); // NOI18N
		vendorPOTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		vendorPOTextField.setMaxCharacters(25);
		headerPanel.add(vendorPOTextField, new java.awt.GridBagConstraints(5, 1, 1, 1, 1.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		generalContentPanel.add(headerPanel, new java.awt.GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 2), 0,
				0));

		addressesPanel.setFocusable(false);
		addressesPanel.setMinimumSize(new java.awt.Dimension(280, 105));
		addressesPanel.setName("SOAddressPanel"); // NOI18N
		addressesPanel.setPreferredSize(new java.awt.Dimension(30, 105));
		// The minimum width of 280 holds the details column and both address panels. The preferred
		// width of 30 is deliberately small, so the panel takes its width from the parent's fill
		// and not from its contents. The single row is fixed at 119 px high.
		addressesPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) addressesPanel.getLayout()).rowHeights = new int[] { 119 };

		pnlGenDetails.setName("pnlGenDetails"); // NOI18N
		// The row weights of 1.0 on rows 0 and 4 make the empty spacer panels vSpacer3 and
		// vSpacer4 share any extra height equally. This keeps the salesperson, carrier and service
		// rows centered vertically next to the address panels. Removing either spacer pushes the
		// block up or down.
		pnlGenDetails.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).columnWidths = new int[] {
				0, 0, 0 };
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).rowHeights = new int[] { 0,
				0, 0, 0, 0, 0 };
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0001 };
		((java.awt.GridBagLayout) pnlGenDetails.getLayout()).rowWeights = new double[] {
				1.0, 0.0, 0.0, 0.0, 1.0, 0.0001 };

		vSpacer3.setName("vSpacer3"); // NOI18N
		pnlGenDetails.add(vSpacer3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5),
				0, 0));

		salespersonLabel.setText("Salesperson:"); // NOI18N
		salespersonLabel.setName("salespersonLabel"); // NOI18N
		pnlGenDetails.add(salespersonLabel, new java.awt.GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		userNamesLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		userNamesLookupComboBox.setName("SODetailsSalespersonComboBox"); // NOI18N
		userNamesLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlGenDetails.add(userNamesLookupComboBox, new java.awt.GridBagConstraints(1, 1,
				1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		carrierLabel.setText("Carrier:"); // NOI18N
		carrierLabel.setMinimumSize(new java.awt.Dimension(43, 21));
		carrierLabel.setPreferredSize(new java.awt.Dimension(43, 21));
		carrierLabel.setName("carrierLabel"); // NOI18N
		pnlGenDetails.add(carrierLabel,
				new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.NORTH,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 7, 5, 5), 0, 0));

		lblCarrierServices.setText("Service:");
		lblCarrierServices.setMinimumSize(new java.awt.Dimension(43, 21));
		lblCarrierServices.setPreferredSize(new java.awt.Dimension(43, 21));
		lblCarrierServices.setName("lblCarrierServices"); // NOI18N
		pnlGenDetails.add(lblCarrierServices, new java.awt.GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 7, 5, 5), 0, 0));

		cboCarrierServices.setMinimumSize(new java.awt.Dimension(150, 21));
		cboCarrierServices.setName("cboCarrierServices");
		cboCarrierServices.setPreferredSize(new java.awt.Dimension(150, 21));
		pnlGenDetails.add(cboCarrierServices, new java.awt.GridBagConstraints(1, 3, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		cboCarrier.setMinimumSize(new java.awt.Dimension(150, 21));
		cboCarrier.setName("SOCarrierComboBox"); // NOI18N
		cboCarrier.setPreferredSize(new java.awt.Dimension(150, 21));
		// Reacts to carrier changes. The service combo sits in the row just below.
		cboCarrier.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				cboCarrierStateChanged();
			}
		});
		// The carrier combo goes in row 2, above the service combo in row 3, even though it is
		// added after it. Position comes only from gridy, not from the order of add calls.
		pnlGenDetails.add(cboCarrier,
				new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.NORTH,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 0, 5, 0), 0, 0));

		vSpacer4.setName("vSpacer4"); // NOI18N
		pnlGenDetails.add(vSpacer4, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5),
				0, 0));

		addressesPanel.add(pnlGenDetails, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 10), 0, 0));

		pnlBillToAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlBillToAddress.setFocusable(false);
		pnlBillToAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlBillToAddress.setPreferredSize(new java.awt.Dimension(10, 120));
		pnlBillToAddress.setTitle("Bill To");
		pnlBillToAddress.setName("pnlBillToAddress"); // NOI18N
		// The bill-to and ship-to panels each have weightx 0.5, so spare width is split evenly
		// between them. pnlGenDetails has weight 0 and keeps its natural width. Example: 200 spare
		// pixels give 100 to each address.
		addressesPanel.add(pnlBillToAddress, new java.awt.GridBagConstraints(1, 0, 1, 1,
				0.5, 1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0,
				0));

		pnlShipToAddress.setBorder(new javax.swing.border.EtchedBorder());
		pnlShipToAddress.setFocusable(false);
		pnlShipToAddress.setMinimumSize(new java.awt.Dimension(135, 120));
		pnlShipToAddress.setName("SOShipToAddressPanel"); // NOI18N
		pnlShipToAddress.setPreferredSize(new java.awt.Dimension(10, 120));
		pnlShipToAddress.setTitle("Ship To");
		// The 12 px left inset is the gap between the two address panels. The 5 px right inset
		// keeps ship-to off the panel edge.
		addressesPanel.add(pnlShipToAddress, new java.awt.GridBagConstraints(2, 0, 1, 1,
				0.5, 1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 12, 0, 5), 0, 0));

		generalContentPanel.add(addressesPanel, new java.awt.GridBagConstraints(0, 1, 1,
				1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 2, 0, 2), 0, 0));

		itemPanel.setMinimumSize(new java.awt.Dimension(300, 200));
		itemPanel.setName("SOItemPanel"); // NOI18N
		itemPanel.setPreferredSize(new java.awt.Dimension(10, 250));
		// Column 0 (quick add, items and summary) takes all spare width. Row 1, the item list
		// overlay, takes all spare height. The quick-add row and the summary row keep their
		// natural height.
		itemPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) itemPanel.getLayout()).columnWeights = new double[] {
				1.0, 0.0 };
		((java.awt.GridBagLayout) itemPanel.getLayout()).rowWeights = new double[] { 0.0,
				1.0, 0.0 };

		quickAddPanel.setName("SOQuickAddPanel"); // NOI18N
		// Column 1, the quantity field, gets a minimum width of 115. The quantity pair sits in
		// columns 0 and 1, ahead of the product pair in columns 2 and 3, although the product
		// label is added first.
		quickAddPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) quickAddPanel.getLayout()).columnWidths = new int[] { 0,
				115, 0, 0, 0 };

		productLabel.setText("Product:"); // NOI18N
		productLabel.setFocusable(false);
		productLabel.setName("productLabel"); // NOI18N
		quickAddPanel.add(productLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 12, 5, 0), 0, 0));

		pnlQAProduct.setName("pnlQAProduct"); // NOI18N
		// weightx 1.0 makes the product picker the only column in the quick-add row that widens
		// with the window.
		quickAddPanel.add(pnlQAProduct, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 5, 0), 0, 0));

		quantityLabel.setText("Quantity:"); // NOI18N
		quantityLabel.setFocusable(false);
		quantityLabel.setName("quantityLabel"); // NOI18N
		quickAddPanel.add(quantityLabel,
				new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(6, 12, 5, 0), 0, 0));

		quantityFormattedTextField
				.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		// Quick add starts with a quantity of 1.
		quantityFormattedTextField.setText("1"); // NOI18N
		quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(80, 20));
		quantityFormattedTextField.setName("SOquantityFormattedTextField"); // NOI18N
		quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(80, 20));
		quickAddPanel.add(quantityFormattedTextField, new java.awt.GridBagConstraints(1, 0,
				1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 5, 0), 0, 0));

		btnAddProductItem.setIcon(new ImageIcon(
				getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddProductItem.setToolTipText("Add Item");
		btnAddProductItem.setMaximumSize(new java.awt.Dimension(21, 21));
		btnAddProductItem.setMinimumSize(new java.awt.Dimension(21, 21));
		btnAddProductItem.setName("SOQuickAddPlusButton"); // NOI18N
		btnAddProductItem.setPreferredSize(new java.awt.Dimension(21, 21));
		btnAddProductItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddProductItemActionPerformed();
			}
		});
		// GridBagLayout ignores maximum sizes. The 21x21 size holds here because the cell uses
		// fill NONE with the same minimum and preferred size.
		quickAddPanel.add(btnAddProductItem, new java.awt.GridBagConstraints(4, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 2, 5, 0), 0, 0));

		itemPanel.add(quickAddPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 2), 0,
				0));

		tbrSOItems.setFloatable(false);
		tbrSOItems.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrSOItems.setRollover(true);
		tbrSOItems.setName("SOItemToolbar"); // NOI18N

		btnEditItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_edit.png")));
		btnEditItem.setToolTipText("Edit Item");
		btnEditItem.setName("SOItemToolbarEditItemButton"); // NOI18N
		btnEditItem.setText("Edit");
		btnEditItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnEditItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnEditItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEditItemActionPerformed();
			}
		});
		tbrSOItems.add(btnEditItem);

		btnDeleteItem.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDeleteItem.setToolTipText("Delete Item");
		btnDeleteItem.setName("SOItemToolbarDeleteItemButton"); // NOI18N
		// The delete button starts disabled, unlike the other buttons on this toolbar.
		btnDeleteItem.setEnabled(false);
		btnDeleteItem.setText("Delete");
		btnDeleteItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnDeleteItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnDeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteItemActionPerformed();
			}
		});
		tbrSOItems.add(btnDeleteItem);

		btnFulfillItem.setIcon(new ImageIcon(
				getClass().getResource("/icon24/status/check_blue.png")));
		btnFulfillItem.setToolTipText("Fulfill Item");
		btnFulfillItem.setName("SOItemToolbarFulfillItemButton"); // NOI18N
		btnFulfillItem.setText("Fulfill");
		btnFulfillItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnFulfillItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnFulfillItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFulfillItemActionPerformed();
			}
		});
		tbrSOItems.add(btnFulfillItem);

		btnCloseShortItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_close_short.png")));
		btnCloseShortItem.setToolTipText("Close Short Item");
		btnCloseShortItem.setName("SOItemToolbarCloseShortItemButton"); // NOI18N
		btnCloseShortItem.setText("Close");
		btnCloseShortItem.setButtonSize(new java.awt.Dimension(60, 42));
		btnCloseShortItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnCloseShortItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseShortItemActionPerformed();
			}
		});
		tbrSOItems.add(btnCloseShortItem);

		btnQuickList.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/navigation/history.png")));
		btnQuickList.setToolTipText("Go to Quick Lists.");
		btnQuickList.setName("SOItemToolbarQuickListButton"); // NOI18N
		btnQuickList.setText("List");
		btnQuickList.setButtonSize(new java.awt.Dimension(60, 42));
		btnQuickList.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnQuickList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnQuickListActionPerformed();
			}
		});
		tbrSOItems.add(btnQuickList);

		btnAddDiscountItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_percent.png")));
		btnAddDiscountItem.setToolTipText("Add Discount");
		btnAddDiscountItem.setName("SOItemToolbarAddDiscountItemButton"); // NOI18N
		btnAddDiscountItem.setText("Discount");
		btnAddDiscountItem.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// This button is sized through all three size hints at 61x42, one pixel wider than the
		// 60x42 that setButtonSize gives its neighbours.
		btnAddDiscountItem.setMaximumSize(new java.awt.Dimension(61, 42));
		btnAddDiscountItem.setMinimumSize(new java.awt.Dimension(61, 42));
		btnAddDiscountItem.setPreferredSize(new java.awt.Dimension(61, 42));
		btnAddDiscountItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddDiscountItemActionPerformed();
			}
		});
		tbrSOItems.add(btnAddDiscountItem);

		btnAddSubtotal.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/subtotal.png")));
		btnAddSubtotal.setToolTipText("Add a Subtotal line item");
		btnAddSubtotal.setName("SOItemToolbarAddSubtotalButton"); // NOI18N
		btnAddSubtotal.setText("Subtotal");
		btnAddSubtotal.setButtonSize(new java.awt.Dimension(60, 42));
		btnAddSubtotal.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnAddSubtotal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddSubtotalActionPerformed();
			}
		});
		tbrSOItems.add(btnAddSubtotal);

		// The side toolbar spans rows 0 and 1 (gridheight 2), so it runs alongside both the
		// quick-add row and the item list. The summary row below stays full width.
		itemPanel.add(tbrSOItems, new java.awt.GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// The overlay only keeps a reference to pnlItems. That is why pnlItems is created in the
		// first block of initComponents, long before its own setup near the end. If the
		// construction moves below this line, the overlay gets null. Filling pnlItems later still
		// shows up, because it is the same object.
		overlayItems.setActualComponent(pnlItems);
		overlayItems.setName("overlayItems"); // NOI18N
		itemPanel.add(overlayItems, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0,
				0));

		summaryPanel.setName("SOSummaryPanel"); // NOI18N
		// Column 4 is the only column with weight. Its spare width pushes columns 5 to 8 (currency
		// tax and total, then margin, markup, tax, total and paid) to the right edge. Column 7,
		// the right-hand labels, gets a minimum of 15 px. Row 4 takes the spare height, so rows 0
		// to 3 stay packed at the top.
		summaryPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) summaryPanel.getLayout()).columnWidths = new int[] {
				0, 0, 0, 0, 0, 0, 0, 15, 0 };
		((java.awt.GridBagLayout) summaryPanel.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0 };
		((java.awt.GridBagLayout) summaryPanel.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 1.0 };

		lblMarginLabel.setText("Margin:"); // NOI18N
		lblMarginLabel.setRequestFocusEnabled(false);
		lblMarginLabel.setPreferredSize(new java.awt.Dimension(45, 16));
		lblMarginLabel.setMinimumSize(new java.awt.Dimension(45, 16));
		lblMarginLabel.setMaximumSize(new java.awt.Dimension(45, 16));
		lblMarginLabel.setName("lblMarginLabel"); // NOI18N
		summaryPanel.add(lblMarginLabel,
				new java.awt.GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblMargin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblMargin.setName("lblMargin"); // NOI18N
		summaryPanel.add(lblMargin, new java.awt.GridBagConstraints(8, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0,
				0));

		lblMarkupLabel.setText("Markup:"); // NOI18N
		lblMarkupLabel.setMinimumSize(new java.awt.Dimension(45, 16));
		lblMarkupLabel.setMaximumSize(new java.awt.Dimension(45, 16));
		lblMarkupLabel.setPreferredSize(new java.awt.Dimension(45, 16));
		lblMarkupLabel.setName("lblMarkupLabel"); // NOI18N
		summaryPanel.add(lblMarkupLabel,
				new java.awt.GridBagConstraints(7, 1, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		lblMarkup.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblMarkup.setName("lblMarkup"); // NOI18N
		summaryPanel.add(lblMarkup, new java.awt.GridBagConstraints(8, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0,
				0));

		lblTax.setText("Tax:"); // NOI18N
		lblTax.setName("lblTax"); // NOI18N
		summaryPanel.add(lblTax, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0,
				0));

		// GridBagLayout ignores maximum sizes. With fill NONE and anchor WEST, the combo keeps its
		// preferred 150 px width. 32767 is Short.MAX_VALUE, an unbounded height for layouts that
		// do read the maximum.
		cboTaxCode.setMaximumSize(new java.awt.Dimension(150, 32767));
		cboTaxCode.setMinimumSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setName("POGeneralSummaryLocGroupCbo"); // NOI18N
		cboTaxCode.setPreferredSize(new java.awt.Dimension(150, 21));
		// The tax code reacts both to a change and to losing focus.
		cboTaxCode.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				cboTaxCodeStateChanged();
			}
		});
		cboTaxCode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent e) {
				cboTaxCodeFocusLost();
			}
		});
		summaryPanel.add(cboTaxCode, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		// Placeholder shown until a tax code sets the rate.
		lblTaxRate.setText("[0.0%]"); // NOI18N
		lblTaxRate.setName("taxRateLabel"); // NOI18N
		summaryPanel.add(lblTaxRate, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrency.setText("Currency:"); // NOI18N
		lblCurrency.setName("lblCurrency"); // NOI18N
		summaryPanel.add(lblCurrency,
				new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		txtCurrency.setName("txtCurrency"); // NOI18N
		summaryPanel.add(txtCurrency, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0,
				0));

		lblCurrencyTax.setText("Currency Tax:"); // NOI18N
		lblCurrencyTax.setName("lblCurrencyTax"); // NOI18N
		summaryPanel.add(lblCurrencyTax,
				new java.awt.GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// JTextField.TRAILING is the shared SwingConstants.TRAILING value. The figure is
		// right-aligned in left-to-right locales and flips in right-to-left ones.
		totalCurrencyTaxLabel.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		totalCurrencyTaxLabel.setText("0"); // NOI18N
		totalCurrencyTaxLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		totalCurrencyTaxLabel.setName("SOTotalTaxLabel"); // NOI18N
		totalCurrencyTaxLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(totalCurrencyTaxLabel, new java.awt.GridBagConstraints(6, 2, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalTaxLabelLabel.setText("Tax:"); // NOI18N
		totalTaxLabelLabel.setName("totalTaxLabelLabel"); // NOI18N
		summaryPanel.add(totalTaxLabelLabel,
				new java.awt.GridBagConstraints(7, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		totalTaxLabel.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		totalTaxLabel.setText("0"); // NOI18N
		totalTaxLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		totalTaxLabel.setName("SOTotalTaxLabel"); // NOI18N
		totalTaxLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(totalTaxLabel, new java.awt.GridBagConstraints(8, 2, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		classLabel.setText("Class:"); // NOI18N
		classLabel.setName("classLabel"); // NOI18N
		summaryPanel.add(classLabel,
				new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 0, 0, 5), 0, 0));

		pnlClassID.setMinimumSize(new java.awt.Dimension(150, 21));
		pnlClassID.setName("SOClassLookupComboBox"); // NOI18N
		// The preferred width of 120 is below the 150 minimum, so the class picker lays out at
		// least 150 wide.
		pnlClassID.setPreferredSize(new java.awt.Dimension(120, 21));
		pnlClassID.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent e) {
				classLookupComboBoxFocusLost();
			}
		});
		summaryPanel.add(pnlClassID, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		// The location group label sits in row 3, between the tax row and the class row.
		lgLabel.setText("Location Group:");
		lgLabel.setName("lgLabel");
		summaryPanel.add(lgLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lgLookupComboBox.setMaximumSize(new java.awt.Dimension(150, 32767));
		lgLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.setName("SOLGLookupComboBox"); // NOI18N
		lgLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		lgLookupComboBox.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				lgLookupComboBoxStateChanged();
			}
		});
		// gridwidth 2 lets the location group combo span columns 1 and 2, under both the tax code
		// combo and its rate label.
		summaryPanel.add(lgLookupComboBox,
				new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.WEST,
						java.awt.GridBagConstraints.NONE,
						new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblCurrencyRate.setText("Rate:"); // NOI18N
		// The tooltip shows a one-to-one rate, matching the starting value of 1 in
		// txtCurrencyRate.
		lblCurrencyRate.setToolTipText("(USD)$1.00 = $1.00"); // NOI18N
		lblCurrencyRate.setName("lblCurrencyRate"); // NOI18N
		summaryPanel.add(lblCurrencyRate,
				new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// Zero and negative rates are accepted, so anything that reads this rate cannot assume it
		// is positive or safe to divide by. The value is picked up when the field loses focus.
		txtCurrencyRate.setText("1");
		txtCurrencyRate.setAllowZero(true);
		txtCurrencyRate.setAllowNegative(true);
		txtCurrencyRate.setName("txtCurrencyRate"); // NOI18N
		txtCurrencyRate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent e) {
				txtCurrencyRateFocusLost();
			}
		});
		summaryPanel.add(txtCurrencyRate, new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0,
				0));

		lblCurrencyTotal.setText("Currency Total:"); // NOI18N
		lblCurrencyTotal.setName("lblCurrencyTotal"); // NOI18N
		summaryPanel.add(lblCurrencyTotal,
				new java.awt.GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// Read-only because the currency total is a derived figure, not input.
		txtTotalCurrency.setEditable(false);
		txtTotalCurrency.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		txtTotalCurrency.setMinimumSize(new java.awt.Dimension(100, 21));
		txtTotalCurrency.setName("SOtotalTextFieldValue"); // NOI18N
		txtTotalCurrency.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(txtTotalCurrency, new java.awt.GridBagConstraints(6, 3, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		totalLabel.setText("Total:"); // NOI18N
		totalLabel.setName("totalLabel"); // NOI18N
		summaryPanel.add(totalLabel, new java.awt.GridBagConstraints(7, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 5, 5), 0, 0));

		totalTextField.setFont(new java.awt.Font("Open Sans", java.awt.Font.BOLD, 12)); // NOI18N
		// Read-only for the same reason as the currency total, and bold
		// because it is the order total.
		totalTextField.setEditable(false);
		totalTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		totalTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		totalTextField.setName("SOtotalTextFieldValue"); // NOI18N
		totalTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		summaryPanel.add(totalTextField, new java.awt.GridBagConstraints(8, 3, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		chkAmountIncludesTax.setText("Amounts Include Tax:");
		// LEADING puts the checkbox text before the box, so the label lines up with the other
		// "Name:" labels in the summary.
		chkAmountIncludesTax.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		chkAmountIncludesTax.setName("chkAmountIncludesTax");
		chkAmountIncludesTax.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				chkAmountIncludesTaxActionPerformed();
			}
		});
		// Spans columns 3 and 4, under the currency label and value.
		summaryPanel.add(chkAmountIncludesTax,
				new java.awt.GridBagConstraints(3, 4, 2, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 5, 0, 5), 0, 0));

		lblPaid.setText("Paid:");
		lblPaid.setName("lblPaid");
		summaryPanel.add(lblPaid, new java.awt.GridBagConstraints(7, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 5), 0, 0));

		txtPaid.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		txtPaid.setMinimumSize(new java.awt.Dimension(100, 21));
		txtPaid.setName("SOtotalTextFieldValue"); // NOI18N
		txtPaid.setPreferredSize(new java.awt.Dimension(100, 21));
		// No border, so the paid figure reads like the labels beside it, not like an input field.
		txtPaid.setBorder(null);
		summaryPanel.add(txtPaid, new java.awt.GridBagConstraints(8, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		itemPanel.add(summaryPanel,
				new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.NORTH,
						java.awt.GridBagConstraints.HORIZONTAL,
						new java.awt.Insets(5, 5, 5, 5), 0, 0));

		generalContentPanel.add(itemPanel, new java.awt.GridBagConstraints(0, 2, 1, 1,
				1.0, 1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 2, 0, 2), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		// The first tab added. Its selection fires the tabbed pane listener registered above.
		mainTabbedPane.addTab("General", null, generalPanel, ""); // NOI18N

		detailsPanel.setName("SODetailsDetailsPanel"); // NOI18N
		// Row 1, the note panel, takes all spare height. The details grid above and the trademark
		// line below keep their natural height.
		detailsPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) detailsPanel.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) detailsPanel.getLayout()).rowWeights = new double[] {
				0.0, 1.0, 0.0 };

		pnlDetailsTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Details);
		pnlDetailsTitle.setTitle("Details");
		pnlDetailsTitle.setName("pnlDetailsTitle"); // NOI18N
		// Row weights of 0.0 and 0.0001 mean the details grid does not stretch vertically inside
		// its titled border. Only its width grows.
		pnlDetailsTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).rowHeights = new int[] { 0,
				0 };
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((java.awt.GridBagLayout) pnlDetailsTitle.getLayout()).rowWeights = new double[] {
				0.0, 0.0001 };

		panel1.setName("panel1"); // NOI18N
		// Column 1 (left values) gets a minimum of 175 and is the only one that widens. Column 2
		// is never filled and stays a fixed 50 px gap between the left and right label and value
		// pairs. Row 4 has a fixed height of 24 for the vSpacer1 gap before the terms rows.
		panel1.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 175,
				50, 0, 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0, 0, 0,
				24, 0, 0, 0, 0, 0, 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 0.0,
				1.0, 0.0, 0.0, 0.0, 0.0001 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001 };

		customerLabel2.setText("Customer:"); // NOI18N
		customerLabel2.setName("customerLabel2"); // NOI18N
		panel1.add(customerLabel2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		customerNameHyperLinkLabel.setText("Pat Example");
		customerNameHyperLinkLabel.setMaximumSize(new java.awt.Dimension(60, 17));
		customerNameHyperLinkLabel.setMinimumSize(new java.awt.Dimension(60, 17));
		customerNameHyperLinkLabel.setName("customerNameHyperLinkLabel"); // NOI18N
		customerNameHyperLinkLabel.setPreferredSize(new java.awt.Dimension(60, 21));
		// The link label's width is pinned at 60 through its minimum and maximum, while fill BOTH
		// lets GridBag stretch it within the cell.
		panel1.add(customerNameHyperLinkLabel, new java.awt.GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblDateExpired.setText("Date Expires:");
		lblDateExpired.setName("lblDateExpired");
		panel1.add(lblDateExpired, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtDateExpired.setMinimumSize(new java.awt.Dimension(121, 21));
		txtDateExpired.setName("txtDateExpired");
		txtDateExpired.setPreferredSize(new java.awt.Dimension(121, 21));
		txtDateExpired.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtDateExpiredActionPerformed();
			}
		});
		panel1.add(txtDateExpired, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		contactLabel.setText("Contact:"); // NOI18N
		contactLabel.setName("contactLabel"); // NOI18N
		panel1.add(contactLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		customerContactTextField.setName("SODetailsCustomerContactTextField"); // NOI18N
		customerContactTextField.setPreferredSize(new java.awt.Dimension(175, 21));
		// The minimum height of 24 is taller than the preferred 21, so the contact field never
		// shrinks below 24 px.
		customerContactTextField.setMinimumSize(new java.awt.Dimension(175, 24));
		panel1.add(customerContactTextField, new java.awt.GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblDateIssued.setText("Date Issued:");
		lblDateIssued.setName("lblDateIssued");
		panel1.add(lblDateIssued, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateIssuedLabel.setMinimumSize(new java.awt.Dimension(125, 17));
		dateIssuedLabel.setName("SODetailsDateIssuedLabel"); // NOI18N
		dateIssuedLabel.setPreferredSize(new java.awt.Dimension(125, 21));
		panel1.add(dateIssuedLabel, new java.awt.GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblPhone.setText("Phone:");
		lblPhone.setName("lblPhone");
		panel1.add(lblPhone, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtPhone.setName("txtPhone");
		panel1.add(txtPhone, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCompletedLabelLabel.setText("Date Completed:");
		dateCompletedLabelLabel.setName("dateCompletedLabelLabel");
		panel1.add(dateCompletedLabelLabel, new java.awt.GridBagConstraints(3, 2, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCompletedLabel.setMinimumSize(new java.awt.Dimension(125, 17));
		dateCompletedLabel.setName("SODetailsDateComplatedLabel"); // NOI18N
		dateCompletedLabel.setPreferredSize(new java.awt.Dimension(125, 21));
		panel1.add(dateCompletedLabel, new java.awt.GridBagConstraints(4, 2, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblEmail.setText("Email:");
		lblEmail.setName("lblEmail");
		panel1.add(lblEmail, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtEmail.setName("txtEmail");
		panel1.add(txtEmail, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblCreationDate.setText("Creation Date:");
		lblCreationDate.setName("lblCreationDate");
		panel1.add(lblCreationDate, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCalendarPicker.setMinimumSize(new java.awt.Dimension(121, 21));
		dateCalendarPicker.setName("SODateCalendarPicker"); // NOI18N
		dateCalendarPicker.setPreferredSize(new java.awt.Dimension(121, 21));
		dateCalendarPicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dateCalendarPickerActionPerformed();
			}
		});
		panel1.add(dateCalendarPicker, new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		// The minimum height of 24 matches the fixed 24 px row 4 in panel1. The spacer keeps the
		// gap even when the grid is squeezed.
		vSpacer1.setMinimumSize(new java.awt.Dimension(12, 24));
		vSpacer1.setName("vSpacer1"); // NOI18N
		panel1.add(vSpacer1, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0,
				0));

		shippingTermsLabel.setText("Shipping Terms:"); // NOI18N
		shippingTermsLabel.setName("shippingTermsLabel"); // NOI18N
		panel1.add(shippingTermsLabel, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		shipTermsFBComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		shipTermsFBComboBox.setName("SODetaislShippingTermsComboBox"); // NOI18N
		shipTermsFBComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(shipTermsFBComboBox, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		urlLink.setName("urlLink"); // NOI18N
		panel1.add(urlLink,
				new java.awt.GridBagConstraints(3, 5, 2, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(6, 12, 0, 0), 0, 0));

		paymentTermsLabel.setText("Payment Terms:");
		paymentTermsLabel.setName("paymentTermsLabel");
		panel1.add(paymentTermsLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		paymentTermsLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		paymentTermsLookupComboBox.setName("SODetailPaymentTermsComboBox");
		paymentTermsLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(paymentTermsLookupComboBox, new java.awt.GridBagConstraints(1, 6, 1, 1,
				0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		revisionLabelLabel.setText("Revision:"); // NOI18N
		revisionLabelLabel.setName("revisionLabelLabel"); // NOI18N
		panel1.add(revisionLabelLabel, new java.awt.GridBagConstraints(3, 6, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		revisionLabel.setName("SODetailsRevisionValue"); // NOI18N
		panel1.add(revisionLabel, new java.awt.GridBagConstraints(4, 6, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		fobLabel.setText("FOB:");
		fobLabel.setName("fobLabel");
		panel1.add(fobLabel, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		cboFobPoint.setMinimumSize(new java.awt.Dimension(150, 21));
		cboFobPoint.setName("SODetailsFOBComboBox");
		cboFobPoint.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(cboFobPoint, new java.awt.GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lastUserLabel.setText("Last user:"); // NOI18N
		// GridBagLayout ignores maximum sizes. Only the 57 minimum and the 150 preferred width
		// affect this label.
		lastUserLabel.setMaximumSize(new java.awt.Dimension(57, 21));
		lastUserLabel.setMinimumSize(new java.awt.Dimension(57, 21));
		lastUserLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		lastUserLabel.setName("lastUserLabel"); // NOI18N
		panel1.add(lastUserLabel, new java.awt.GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		usernameLabel.setName("SOUsernameValue"); // NOI18N
		usernameLabel.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(usernameLabel, new java.awt.GridBagConstraints(4, 7, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblPriority.setText("Priority:");
		lblPriority.setPreferredSize(new java.awt.Dimension(65, 21));
		// The tooltip tells users that changing priority does not update picks that already exist.
		lblPriority.setToolTipText("Won't update existing picks");
		lblPriority.setName("lblPriority");
		panel1.add(lblPriority, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		cboPriority.setMinimumSize(new java.awt.Dimension(150, 21));
		cboPriority.setName("cboPriority");
		cboPriority.setPreferredSize(new java.awt.Dimension(150, 21));
		panel1.add(cboPriority, new java.awt.GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblEstimatedTax.setText("Estimated Tax:");
		lblEstimatedTax.setBorder(null);
		lblEstimatedTax.setName("lblEstimatedTax");
		panel1.add(lblEstimatedTax, new java.awt.GridBagConstraints(3, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtEstimatedTax.setName("txtEstimatedTax");
		panel1.add(txtEstimatedTax, new java.awt.GridBagConstraints(4, 8, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		totalWeightLabelLabel.setText("Total Weight:");
		totalWeightLabelLabel.setPreferredSize(new java.awt.Dimension(65, 21));
		totalWeightLabelLabel.setName("totalWeightLabelLabel");
		panel1.add(totalWeightLabelLabel, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.NORTH,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		totalWeightLabel.setName("weightLabel"); // NOI18N
		totalWeightLabel.setPreferredSize(new java.awt.Dimension(57, 21));
		panel1.add(totalWeightLabel,
				new java.awt.GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(6, 12, 0, 0), 0, 0));

		chkToBePrinted.setText("To Be Printed");
		chkToBePrinted.setName("chkToBePrinted");
		// Spans columns 3 and 4, so the checkbox sits under the right-hand label and value pairs.
		panel1.add(chkToBePrinted, new java.awt.GridBagConstraints(3, 9, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 7, 0, 0), 0, 0));

		chkToBeEmailed.setText("To Be Emailed");
		chkToBeEmailed.setName("chkToBeEmailed");
		panel1.add(chkToBeEmailed, new java.awt.GridBagConstraints(3, 10, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(6, 7, 0, 0), 0, 0));

		pnlDetailsTitle.add(panel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		detailsPanel.add(pnlDetailsTitle, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// The title is given both by this TitledBorder and by setTitle below. Both use "Note".
		notePanel.setBorder(new javax.swing.border.TitledBorder(
				new javax.swing.border.EtchedBorder(), "Note",
				javax.swing.border.TitledBorder.LEADING,
				javax.swing.border.TitledBorder.TOP));
		notePanel.setName("SODetailsNotepanel"); // NOI18N
		notePanel.setTitle("Note");
		notePanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Notes);
		notePanel.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setName("SODetailsScrollPane"); // NOI18N

		noteTextArea.setName("SODetailsNoteTextArea"); // NOI18N
		jScrollPane2.setViewportView(noteTextArea);

		notePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		detailsPanel.add(notePanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 5, 5, 5), 0, 0));

		// The trademark notice is shown as HTML so the long line wraps in the label.
		lblDisclaimer
				.setText("<html><p>UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.</p></html>");
		lblDisclaimer.setForeground(java.awt.Color.gray);
		lblDisclaimer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		// At 6 points the label is barely readable, so the
		// same text is repeated as the tooltip to read it in full.
		lblDisclaimer.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 6));
		lblDisclaimer
				.setToolTipText("UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.");
		lblDisclaimer.setName("lblDisclaimer"); // NOI18N
		detailsPanel.add(lblDisclaimer,
				new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						java.awt.GridBagConstraints.CENTER,
						java.awt.GridBagConstraints.BOTH,
						new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Details", detailsPanel);

		memo1Panel.setName("SOMemoPanel"); // NOI18N
		memo1Panel.setLayout(new java.awt.GridBagLayout());

		memoPanel.setName("SOMemoContentPanel"); // NOI18N
		// The preferred size sets the memo area the tab asks for. The GridBag weights of 1.0 then
		// stretch it to fill the tab.
		memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
		memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Memo", memo1Panel);

		customPanel.setName("SOCustomPanel"); // NOI18N
		customPanel.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setName("SOCustomFieldPanel"); // NOI18N
		customPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Custom", customPanel);

		pnlDropbox.setName("pnlDropbox"); // NOI18N
		// The Dropbox tab is added last, after Memo and Custom. Tab indexes follow the order of
		// these addTab calls.
		mainTabbedPane.addTab("Dropbox",
				new ImageIcon(this.getClass().getResource("/other/dropbox-module-logo16.png")),
				this.pnlDropbox);

		soDetailsPanel.add(mainTabbedPane, java.awt.BorderLayout.CENTER);

		contentPanel.add(soDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splSOSearch.setRightComponent(rightPanel);

		add(splSOSearch, java.awt.BorderLayout.CENTER);

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("SOToolbar"); // NOI18N

		btnNew.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_new.png")));
		btnNew.setText("New");
		btnNew.setToolTipText("New SO");
		btnNew.setName("btnNew"); // NOI18N
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewActionPerformed();
			}
		});
		mainToolBar.add(btnNew);

		btnIssue.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_out.png")));
		btnIssue.setText("Issue");
		btnIssue.setToolTipText("Issue SO");
		// The text sits centered under the icon with no gap, as on the other toolbar buttons.
		btnIssue.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnIssue.setIconTextGap(0);
		btnIssue.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnIssue.setName("btnIssue"); // NOI18N
		btnIssue.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnIssue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIssueActionPerformed();
			}
		});
		mainToolBar.add(btnIssue);

		btnSave.setIcon(new ImageIcon(
				getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
		btnSave.setText("Save");
		btnSave.setToolTipText("Save SO");
		btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnSave.setIconTextGap(0);
		btnSave.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnSave.setName("btnSave"); // NOI18N
		btnSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveActionPerformed();
			}
		});
		mainToolBar.add(btnSave);

		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete SO");
		btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnDelete.setIconTextGap(0);
		btnDelete.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnDelete.setName("btnDelete"); // NOI18N
		btnDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteActionPerformed();
			}
		});
		mainToolBar.add(btnDelete);

		btnCloseShort.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_close_short.png")));
		btnCloseShort.setText("Close Short");
		btnCloseShort.setToolTipText("Close short the Sales Order"); // NOI18N
		btnCloseShort.setName("btnCloseShort"); // NOI18N
		btnCloseShort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseShortActionPerformed();
			}
		});
		mainToolBar.add(btnCloseShort);

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		// A vertical separator in a toolbar would stretch to fill the toolbar's box layout. A
		// maximum width of 10 keeps it narrow.
		jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator1.setName("jSeparator1"); // NOI18N
		mainToolBar.add(jSeparator1);

		btnAvalara.setText("Avalara");
		btnAvalara
				.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/avalara.png")));
		btnAvalara.setName("btnAvalara"); // NOI18N
		btnAvalara.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAvalaraActionPerformed();
			}
		});
		mainToolBar.add(btnAvalara);

		btnPayment.setIcon(
				new ImageIcon(getClass().getResource("/icon24/banners/payment.png")));
		btnPayment.setText("Payment");
		btnPayment.setToolTipText("Payment Wizard");
		btnPayment.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnPayment.setIconTextGap(0);
		btnPayment.setMargin(new java.awt.Insets(3, 2, 0, 2));
		btnPayment.setName("btnPayment"); // NOI18N
		btnPayment.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnPayment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPaymentActionPerformed();
			}
		});
		mainToolBar.add(btnPayment);

		btnCheckBalance.setText("Check Balance");
		btnCheckBalance.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/scrolls/scroll_view.png")));
		btnCheckBalance.setToolTipText("Check Customer Balance");
		btnCheckBalance.setName("btnCheckBalance"); // NOI18N
		btnCheckBalance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCheckBalanceActionPerformed();
			}
		});
		mainToolBar.add(btnCheckBalance);

		btnInvoice.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/invoice.png")));
		btnInvoice.setText("Invoice");
		btnInvoice.setToolTipText("Invoice Printout");
		btnInvoice.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnInvoice.setIconTextGap(0);
		btnInvoice.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnInvoice.setName("btnInvoice"); // NOI18N
		btnInvoice.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnInvoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInvoiceActionPerformed();
			}
		});
		mainToolBar.add(btnInvoice);

		btnSoToPo.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/soToPo.png")));
		btnSoToPo.setText("SO to PO");
		btnSoToPo.setToolTipText(
				"Create a purchase order based on the items of this sales order.");
		btnSoToPo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnSoToPo.setIconTextGap(0);
		btnSoToPo.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnSoToPo.setName("btnSoToPo"); // NOI18N
		btnSoToPo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnSoToPo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSoToPoActionPerformed();
			}
		});
		mainToolBar.add(btnSoToPo);

		btnCheckInventory.setIcon(
				new ImageIcon(getClass().getResource("/icon24/others/checki.png")));
		btnCheckInventory.setToolTipText("Check Inventory");
		btnCheckInventory.setName("SOItemToolbarCheckInventoryButton"); // NOI18N
		btnCheckInventory.setText("Inventory");
		btnCheckInventory.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnCheckInventory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCheckInventoryActionPerformed();
			}
		});
		mainToolBar.add(btnCheckInventory);

		btnQuickFulfill.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/icon24/toolbar/others/quick_ship.png")));
		btnQuickFulfill.setText("Quick Fulfill");
		btnQuickFulfill.setToolTipText("Quick Fulfill Wizard");
		btnQuickFulfill.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnQuickFulfill.setIconTextGap(0);
		btnQuickFulfill.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnQuickFulfill.setName("btnQuickFulfill"); // NOI18N
		btnQuickFulfill.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnQuickFulfill.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnQuickFulfillActionPerformed();
			}
		});
		mainToolBar.add(btnQuickFulfill);

		btnRates.setIcon(
				new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
		btnRates.setText("Rates");
		btnRates.setToolTipText("Click to View UPS Shipping Rates");
		btnRates.setName("PartToolbarAutoABCbtn");
		btnRates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRatesActionPerformed();
			}
		});
		mainToolBar.add(btnRates);

		btnPick.setIcon(
				new ImageIcon(getClass().getResource("/module/picking24.png")));
		btnPick.setText("To Pick");
		btnPick.setToolTipText("View this order in Picking"); // NOI18N
		btnPick.setName("PartToolbarAutoABCbtn"); // NOI18N
		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPickActionPerformed();
			}
		});
		mainToolBar.add(btnPick);

		btnPO.setText("To PO");
		btnPO.setIcon(new ImageIcon(
				getClass().getResource("/module/purchaseorder24.png")));
		// The tooltip says this opens only the first purchase order linked to the order, not all
		// of them.
		btnPO.setToolTipText("View this order's first Purchase Order"); // NOI18N
		btnPO.setName("btnPO"); // NOI18N
		btnPO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPOActionPerformed();
			}
		});
		mainToolBar.add(btnPO);

		btnReceive.setIcon(
				new ImageIcon(getClass().getResource("/module/receiving24.png")));
		btnReceive.setText("To Receive");
		btnReceive.setToolTipText("View this order in Receiving"); // NOI18N
		btnReceive.setName("btnReceive"); // NOI18N
		btnReceive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReceiveActionPerformed();
			}
		});
		mainToolBar.add(btnReceive);

		btnCustomerHistory.setIcon(
				new ImageIcon(getClass().getResource("/icon24/toolbar/others/history.png")));
		btnCustomerHistory.setText("History");
		btnCustomerHistory.setToolTipText("Show customer purchase history"); // NOI18N
		btnCustomerHistory.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnCustomerHistory.setIconTextGap(0);
		btnCustomerHistory.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnCustomerHistory.setName("btnCustomerHistory"); // NOI18N
		btnCustomerHistory.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnCustomerHistory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCustomerHistoryActionPerformed();
			}
		});
		mainToolBar.add(btnCustomerHistory);

		btnDuplicate.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/documents_new.png")));
		btnDuplicate.setText("Duplicate");
		btnDuplicate.setToolTipText("Duplicate the selected Sales Order.");
		btnDuplicate.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnDuplicate.setIconTextGap(0);
		btnDuplicate.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnDuplicate.setName("btnDuplicate"); // NOI18N
		btnDuplicate.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnDuplicate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDuplicateActionPerformed();
			}
		});
		mainToolBar.add(btnDuplicate);

		lineItemsPopupMenu.setName("lineItemsPopupMenu"); // NOI18N

		insertItemMenuItem.setText("Insert Item...");
		insertItemMenuItem.setName("SOPopupMenuInsertItem"); // NOI18N
		insertItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(insertItemMenuItem);

		addItemMenuItem.setText("Add Item...");
		addItemMenuItem.setName("SOPopmenuAddItem"); // NOI18N
		addItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemMenuItem);

		editItemMenuItem.setText("Edit Item...");
		editItemMenuItem.setName("SOPopmenuEditItem"); // NOI18N
		editItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(editItemMenuItem);

		fulfillItemMenuItem.setText("Fulfill Item...");
		fulfillItemMenuItem.setName("SOPopmenuFulfillItem"); // NOI18N
		fulfillItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fulfillItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(fulfillItemMenuItem);

		mniCloseShort.setText("Close Short...");
		mniCloseShort.setName("mniCloseShort"); // NOI18N
		mniCloseShort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniCloseShortActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniCloseShort);

		deleteItemMenuItem.setText("Delete Item...");
		deleteItemMenuItem.setName("SOPopmenuDeleteItem"); // NOI18N
		deleteItemMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteItemMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(deleteItemMenuItem);

		taxableMenuItem.setText("Make Taxable/Nontaxable");
		taxableMenuItem.setName("SOPopmenuTaxableItem"); // NOI18N
		taxableMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				taxableMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(taxableMenuItem);

		mniSubstitute.setText("Substitute Products...");
		mniSubstitute.setName("mniSubstitute"); // NOI18N
		mniSubstitute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniSubstituteActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniSubstitute);

		jSeparator2.setName("jSeparator2"); // NOI18N
		lineItemsPopupMenu.add(jSeparator2);

		moveUpMenuItem.setText("Move Up");
		moveUpMenuItem.setName("SOPopmenuMoveUpItem"); // NOI18N
		moveUpMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUpMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveUpMenuItem);

		moveDownMenuItem.setText("Move Down");
		moveDownMenuItem.setName("SOPopmenuMoveDownItem"); // NOI18N
		moveDownMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDownMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(moveDownMenuItem);

		jSeparator3.setName("jSeparator3"); // NOI18N
		lineItemsPopupMenu.add(jSeparator3);

		addItemsFromQLMenuItem.setText("Add items to SO using a QuickList...");
		addItemsFromQLMenuItem.setName("SOPopmenuAddFromQuikListItem"); // NOI18N
		addItemsFromQLMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItemsFromQLMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemsFromQLMenuItem);

		addItemsToQLMenuItem.setText("Add items to a QuickList...");
		addItemsToQLMenuItem.setName("SOPopupAddItemToQuickListItem"); // NOI18N
		addItemsToQLMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItemsToQLMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(addItemsToQLMenuItem);

		createRMAMenuItem.setText("Add Item to RMA...");
		createRMAMenuItem.setName("SOPopupcreateRMAMenuItem"); // NOI18N
		createRMAMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createRMAMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(createRMAMenuItem);

		jSeparator5.setName("jSeparator5"); // NOI18N
		lineItemsPopupMenu.add(jSeparator5);

		// Kit items are shown by default. The check state is the setting that
		// mniShowKitItemsActionPerformed reacts to.
		mniShowKitItems.setSelected(true);
		mniShowKitItems.setText("Show Kit Items");
		mniShowKitItems.setName("mniShowKitItems"); // NOI18N
		mniShowKitItems.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniShowKitItemsActionPerformed();
			}
		});
		lineItemsPopupMenu.add(mniShowKitItems);

		showImageMenuItem.setText("Show Product Image");
		showImageMenuItem.setName("SOPopupAhowimageItem"); // NOI18N
		showImageMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showImageMenuItemActionPerformed();
			}
		});
		lineItemsPopupMenu.add(showImageMenuItem);

		soSearchPopupMenu.setName("soSearchPopupMenu"); // NOI18N

		menuItemSODelete.setText("Delete Sales Order");
		// The tooltip says the delete item works on all selected orders in the search list, not
		// just one.
		menuItemSODelete.setToolTipText("Deletes the selected Sales Order(s)");
		menuItemSODelete.setIcon(new ImageIcon(
				getClass().getResource("/icon16/toolbar/others/delete.png")));
		menuItemSODelete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		menuItemSODelete.setMargin(new java.awt.Insets(2, 0, 2, 2));
		menuItemSODelete.setName("menuItemSODelete"); // NOI18N
		menuItemSODelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemSODeleteActionPerformed();
			}
		});
		soSearchPopupMenu.add(menuItemSODelete);

		mniIssue.setText("Issue Sales Order");
		mniIssue.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_out.png")));
		mniIssue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		mniIssue.setName("mniIssue"); // NOI18N
		mniIssue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniIssueActionPerformed();
			}
		});
		soSearchPopupMenu.add(mniIssue);

		menuItemSOUnissue.setText("Unissue Sales Order");
		// The tooltip says unissue applies only to selected orders that are currently issued.
		menuItemSOUnissue.setToolTipText("Unissue the selected Sales Order(s) that are Issued"); // NOI18N
		menuItemSOUnissue.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_unissue.png")));
		menuItemSOUnissue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		menuItemSOUnissue.setMargin(new java.awt.Insets(2, 0, 2, 2));
		menuItemSOUnissue.setName("menuItemSOUnissue"); // NOI18N
		menuItemSOUnissue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemSOUnissueActionPerformed();
			}
		});
		soSearchPopupMenu.add(menuItemSOUnissue);

		mniSoExpire.setText("Expire Sales Order");
		mniSoExpire.setIcon(
				new ImageIcon(getClass().getResource("/icon16/others/time.png")));
		mniSoExpire.setName("mniSoExpire"); // NOI18N
		mniSoExpire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mniSoExpireActionPerformed();
			}
		});
		soSearchPopupMenu.add(mniSoExpire);

		// pnlItems is filled here, after the overlay was given it. Swapping its layout or children
		// here needs no change to the overlay.
		pnlItems.setName("pnlItems"); // NOI18N
		pnlItems.setLayout(new java.awt.BorderLayout());

		// The scroll pane is not focusable, so keyboard focus goes straight to the table inside
		// it.
		soItemScrollPane.setFocusable(false);
		soItemScrollPane.setMinimumSize(new java.awt.Dimension(122, 122));
		soItemScrollPane.setName("soItemScrollPane"); // NOI18N
		soItemScrollPane.setPreferredSize(new java.awt.Dimension(453, 150));
		// Clicks in the empty viewport area below the last row miss the table. They are delivered
		// to the scroll pane instead, so these handlers cover that area.
		soItemScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
			// Both press and release are forwarded. MouseEvent.isPopupTrigger is true on press on
			// some platforms and on release on others, so any popup check has to look at both
			// events.
			public void mousePressed(java.awt.event.MouseEvent e) {
				soItemScrollPaneMousePressed(e);
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
				soItemScrollPaneMouseReleased(e);
			}
		});

		soItemsTable.setName("SOItemTable"); // NOI18N
		// The table has its own click, press and release handlers. The scroll pane handlers above
		// only see events that land outside the table's rows.
		soItemsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				soItemsTableMouseClicked(e);
			}

			public void mousePressed(java.awt.event.MouseEvent e) {
				soItemsTableMousePressed(e);
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
				soItemsTableMouseReleased(e);
			}
		});
		// Fires on key release, so the handler sees the selection after keyboard navigation has
		// already moved it.
		soItemsTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				soItemsTableKeyReleased();
			}
		});
		soItemScrollPane.setViewportView(soItemsTable);

		pnlItems.add(soItemScrollPane, java.awt.BorderLayout.CENTER);

	}
	// end initComponents
}
