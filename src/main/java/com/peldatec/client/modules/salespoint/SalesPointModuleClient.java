/*
 * Runs the point-of-sale screen, where a clerk builds one sales order, saves or issues it, and
 * checks it out through picking, payment and fulfilment. initModule builds the widgets and wires
 * their listeners. Products typed into the quick-add panel go through addProductToSO, which merges
 * them into matching lines, checks stock, prices them and quick-picks them into itemMap.
 * populateItemsTable and refreshTotals then redraw the table, the totals, the secondary display
 * and the pole display. checkoutButtonActionPerformed chains saveSO, finishPick, PaymentDialog and
 * FulfillSalesOrderWizard, and if the clerk cancels it voids the pick, unissues the order and
 * reloads it. The so field, itemMap and the loading flag are shared by nearly every handler, and
 * loading keeps change listeners quiet while setData fills the form.
 */
package com.peldatec.client.modules.salespoint;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.salespoint.data.SalesPoint;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBPOSPricingCell;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.ui.Decorators;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTable;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.apache.log4j.Logger;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.DefaultListItem;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import org.apache.log4j.Level;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.AddDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.client.modules.so.dialogs.OverrideDialog;
import com.peldatec.eve.modules.DiscountModule;
import com.peldatec.eve.modules.SOModule;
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
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JTextField;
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
import com.dortevia.util.UtilXML;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import javax.swing.JPopupMenu;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.util.Money;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.util.ImageUtil;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.sdk.constants.TableConst;
import com.jdc.components.wizard.WizardDialog;
import java.io.IOException;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.eve.modules.CustomerModule;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.pick.PriorityConst;
import javax.swing.JSeparator;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.SOTypeConst;
import java.awt.Rectangle;
import com.peldatec.client.modules.salespoint.dialogs.OptionsDialog;
import com.peldatec.client.modules.salespoint.dialogs.SalesPointSearchDialog;
import com.peldatec.client.modules.so.dialogs.DlgCustomerBalance;
import com.dortevia.fbo.Customer;
import com.dortevia.gui.combobox.FBSalesPointComboBox;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.peldatec.eve.event.MesgConst;
import java.beans.PropertyChangeEvent;
import javax.swing.JToolBar;
import javax.swing.text.DefaultCaret;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeListener;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Module client for the point-of-sale screen. It holds the order being edited in so and keeps the
 * table model, the secondary customer display and the server-side order in step. Most handlers end
 * with populateItemsTable so that all three views agree.
 */
@SuppressWarnings({ "unchecked", "serial", "rawtypes" })
public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

	private JButton newButton;
	private FBTextField soNumberTextField;
	private PPStringCustomerID pnlCustomer;
	private PPStringSalesPointProductNum pnlQAProduct;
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
	private JLabel totalTaxLabel;
	private JButton moveDownButton;
	private JButton quantityDownButton;
	private JLabel lblTotalSavings;
	private FBLinkLabel customerNameHyperLinkLabel;
	private AddressPanel pnlBillToAddress;
	private FBDateComboBox dateCalendarPicker;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private PPStringQBClassID pnlClassID;
	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem taxableMenuItem;
	private JMenuItem mniSubstitute;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private JCheckBoxMenuItem mniShowKitItems;
	private JMenuItem showImageMenuItem;

	// Classpath location of the 48-pixel module icon; getModuleIconClassPath returns the same
	// literal.
	public static final String moduleIconName = "/module/SalesPoint48.png";

	// Selectable values for the sell-from setting. isPartShort asks the server for quantity
	// available to pick when SALESPOINT_SELL_AVAILABLE_PICK is 0 and for quantity available for
	// sale otherwise.
	public static final int OPTION_AVAILABLE_PICK = 0;
	public static final int OPTION_AVAILABLE_SALE = 1;
	// Holds the same text that saveSO passes to Boolean.getBoolean. That call reads a JVM system
	// property of this name, not a client property.
	public static final String KEY_PROMPT_ALWAYS_SO = "Acct Always prompt SO";

	private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	// The Australian version needs a different tax rate label
	private static final String TAX_LABEL_AU = "Tax Code:";

	// Tab indexes in mainTabbedPane: General is added first and Custom fourth. isSOValid selects
	// index 3 directly when custom fields are invalid.
	private static final int TAB_GENERAL = 0;
	private static final int TAB_CUSTOM = 3;

	// Returned by getMenuItemPreferredLocation as this module's position in the sales menu.
	private int menuItemPreferredLocation = 100;

	// Set by loadData when any line has moved past ENTERED or AWAITING_BUILD, and cleared by
	// createNewSalesOrder. enableControls reads it to lock the salesperson and payment terms
	// combos.
	private boolean thereIsAnInProgressItem;

	// Inventory figures panel, created and given the EVE manager in initModule.
	private InventoryStatsPanel inventoryStatsPanel;

	// Table model behind soItemsTable. There is one row per order item, and each row wraps the
	// live SOItem, so edits made in the table change the order directly.
	private FBTableModel<SalesPointItemRowData> mdlSoItems;

	// Item detail dialog. getSOItemDialog creates it on first use and reuses it for every later
	// edit.
	private SOItemDialog soItemDialog;
	// Class id given to new orders. It starts at 1, is read from the lastQBClassID client property
	// when class tracking is on, and is rewritten after each successful save.
	private int lastQBClassID = 1;

	// Order being edited. It is null before the first new order and after closeModule or
	// clearData. saveData, unissue and getPOSTransaction replace it with the copy the server
	// returns.
	protected SO so;

	// Tax rate label format built in initModule. It multiplies by 100 and keeps one to three
	// decimals, so a rate of 0.0725 shows as 7.25% and 0.05 as 5.0%.
	private DecimalFormat percentFormat;
	// Read from TAX_RATE_TRACKING_SALES_TAX once in initModule. It controls the tax widgets, the
	// Add Tax action and whether getData stores a tax rate id at all.
	private boolean trackingSalesTax;
	// Refreshed from CLASS_ACCOUNT_TRACKING_CLASSES on every enableControls call. initModule reads
	// it only after its own enableControls call, so the value is set by then.
	private boolean trackingClass;
	// Makes sure the "Specify Class" prompt in saveSO appears at most once per order. It is reset
	// by createNewSalesOrder and set by loadData and by the prompt itself.
	private boolean askedForThisSO;
	// Register id and name stamped on the order. setCurrentRegister reloads them from the
	// lastRegister client property and a server lookup.
	private int currentRegister;
	private String currentRegisterName;
	// False until the first successful activateModule. That first activation starts a blank order,
	// and closeModule clears the flag so the next activation starts one again.
	private boolean moduleOpened;
	// Quick-pick results per order item, filled by pickItem and read at checkout. It is keyed by
	// SOItem object identity, so checkout rekeys it by order line number around the save, because
	// the save replaces every SOItem object.
	private HashMap<SOItem, ArrayList<PickItem>> itemMap;
	// Quantity, UOM and item type of the edited row, captured in editingStopping before the editor
	// commits. editingStopped compares them with the new values to decide whether to re-pick.
	private Quantity preChangeQty;
	private UOM preChangeUOM;
	private int preChangeTypeID;

	// Static, so all instances of this module share one customer-facing display window. initModule
	// creates a new one each time it runs.
	private static SecondaryDisplay secondaryDisplay;

	// True after the New button starts an order and false after an order is opened from the search
	// dialog. With it set, checkForSave prompts whenever the order has items, even if nothing is
	// marked modified.
	private boolean newButtonPressed;
	// Id of the logged-in user, read in initModule. getDefaultSalesmanID uses it as the fallback
	// salesman.
	private int currentUserID;

	// Sales helper for availability checks, price checks and default salesman lookups. It is
	// created in the constructor and returned by getLogicSalesClient.
	private LogicSalesClient logicSalesClient;

	// Tax-service integration, created lazily by checkAvalaraConfig. Checkout refuses orders whose
	// tax rate is the integration's own tax rate id.
	private LogicAvalara logicAvalara;
	// Reason text set by isLineItemDeleteable for removeItemFromSO to show when a line cannot be
	// deleted.
	private String errorMessage;

	// Action map key names. addHotkeys passes the same strings as literals, so renaming one here
	// does not change the bindings.
	private static final String ACTION_TOGGLE_TAX_KEY = "toggleTaxable";
	private static final String ACTION_ADD_TAX_KEY = "addTax";
	private static final String ACTION_INCREMENT_QUANTITY_KEY = "incrementQuantity";
	private static final String ACTION_DECREMENT_QUANTITY_KEY = "decrementQuantity";
	private static final String ACTION_ADD_ASSOC_PRICE_KEY = "addAssocPrice";

	// Puts the module in the sales menu group and creates its sales helper. Widgets are not built
	// here but in initModule.
	public SalesPointModuleClient() {
		setMenuGroup(MenuGroupNameConst.SALES);
		logicSalesClient = new LogicSalesClient();

	}
	
	// Replaces the current order without refreshing the form; callers must run setData or
	// populateItemsTable themselves.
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

	// Creates the tax integration once; later calls keep the existing instance.
	private void checkAvalaraConfig() {
		if (logicAvalara == null) {
			logicAvalara = new LogicAvalara(getEveManager());
		}
	}

	// Builds report parameters for the current order. It saves first so the report reads stored
	// data; saveSO still runs its validation dialogs and the pole display update even when nothing
	// is modified, and then returns without sending a save. With no order the map is empty.
	@Override
	public HashMap<String, Object> getReportInfo() {
		HashMap<String, Object> params = new HashMap<>();
		if (so != null) {
			saveSO(false, false);
			params.put("soNum", so.getSoFpo().getNum());
		}
		return params;
	}

	@Override
	public boolean activateModule() {

		// Runs only when connected and when the base activation succeeds. A class selection of 0
		// or less is replaced with the fallback class id 1.
		if (getEveManager().isConnected() && super.activateModule()) {
			if (pnlClassID.getSelectedID() <= 0) {
				pnlClassID.setSelectedID(1);
			}
			// Re-selects the order's stored tax rate only while the order is below FULFILLED;
			// fulfilled orders keep whatever rate the combo shows.
			if (trackingSalesTax && so != null
					&& so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
				taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
			}
			// Check for previous register,
			String curRegString = ClientProperties.getProperty("lastRegister");
			if (curRegString != null) {
				currentRegister = Integer.parseInt(curRegString);
				currentRegisterName = ClientProperties.getProperty("lastRegisterName");
			}
			// Only the first activation after opening starts a new order. Later activations keep
			// the order on screen.
			if (!moduleOpened) {
				moduleOpened = true;
				newButtonActionPerformed();
			}
			return true;
		}
		return false;
	}

	// Registers the cash register list with the data cache and installs combo editors for the UOM,
	// item type, class and tax code columns. CellEditorManager is static, so these editors apply
	// to every table that uses the same SalesPoint marker classes.
	@SuppressWarnings("unchecked")
	public void registerSources() {
		SOSearchDialog.clearCache();
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.CASH_REGISTER,
				"Sales Order", "getListRegister");

		CellEditorManager.registerEditor(SalesPoint.UOM.class, new FBComboCell(new FBFilterUOM(),
				UOMRowData.getSettings(), "POSUOMCellEditedField", 200, true));
		CellEditorManager.registerEditor(SalesPoint.SOItemTypeConst.class,
				new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(),
						"POSItemTypeCellEditedField", 150, true));
		CellEditorManager.registerEditor(SalesPoint.QBClassRecord.class, new FBComboCell(
				new FBFilterQBClass(), QBClassRowData.getSettings(),
				"POSQBClassCellEditedField", 200, true));
		CellEditorManager.registerEditor(SalesPoint.TaxRateSearchRowData.class, new FBComboCell(
				new FBFilterTaxRate(false), TaxRateSearchRowData.getSettings(),
				"POSTaxCodeCellEditedField", 200, true));
	}

	// Sets up the whole screen. initComponents must run first because every later step touches its
	// widgets. The order is cleared before building so listeners fired during setup see no order.
	@Override
	protected void initModule() {
		super.initModule();

		so = null;
		initComponents();
		checkAvalaraConfig();

		// A new display replaces the static one. It must exist before populateItemsTable or
		// refreshTotals run, because both write to it.
		secondaryDisplay = new SecondaryDisplay();

		currentUserID = getEveManager().getUserCredentials().getUserID();

		// Registers one pricing cell instance as renderer and another as editor for the price
		// column class. Both are tied to this module and the product panel.
		CellRendererManager.registerRenderer(FBPOSPricingCell.class, new FBPOSPricingCell(
				baseFrame, this, getEveManager(), pnlQAProduct));
		CellEditorManager.registerEditor(FBPOSPricingCell.class, new FBPOSPricingCell(
				baseFrame, this, getEveManager(), pnlQAProduct));
		customerNameHyperLinkLabel.setLink(null);

		inventoryStatsPanel = new InventoryStatsPanel();
		inventoryStatsPanel.init(getEveManager());

		trackingSalesTax = SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();
		// The tax rate filter takes the Australian flag, so that region lists tax codes in a
		// different way.
		taxRateLookupComboBox.setFilter(new FBFilterTaxRate(AccountingModule.isAu(), false), TaxRateSearchRowData.getSettings());
		paymentTermsLookupComboBox.setFilter(new TermsFilter(), TermsRowData.getSettings());
		userNamesLookupComboBox.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
		
		lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
		pnlClassID.init();

		// Enlarges the drop-down rows and fonts of the lookup combos for touch use.
		makeComboBoxBigger(paymentTermsLookupComboBox);
		makeComboBoxBigger(userNamesLookupComboBox);
		makeComboBoxBigger(pnlClassID.getComboBox());
		makeComboBoxBigger(lgLookupComboBox);

		// The product field adds the chosen product as soon as its selection changes. Tab is kept
		// from firing the change, so tabbing through the field does not add a product.
		pnlQAProduct.init(true, false, true);
		pnlQAProduct.setButtonVisible(false);
		pnlQAProduct.getComboBox().setTabFireChangeListeners(false);
		pnlQAProduct.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				addButtonActionPerformed();
				pnlQAProduct.requestFocusInWindow();
			}
		});

		// When the customer combo changes, addCustomerToSO runs only if the id differs from the
		// order's customer. Setting the same customer again, as setData does, does not repeat the
		// customer lookup and its dialogs.
		pnlCustomer.init("", "", false, CurrencyModule.isMultiCurrency());
		pnlCustomer.setButtonVisible(true);
		pnlCustomer.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (so.getSoFpo().getCustomerId() != pnlCustomer.getSelectedCustomerID()) {
					addCustomerToSO(pnlCustomer.getSelectedCustomerID());
				}
				pnlQAProduct.requestFocusInWindow();
			}
		});

		// One to three decimals after multiplying by 100, used by setTaxRateLabel.
		percentFormat = new DecimalFormat("0.0##%");

		mdlSoItems = new FBTableModel("posItemTable", soItemsTable, SalesPointItemRowData.getSettings());

		soItemsTable.setRowHeight(32);
		// Editing a cell happens in two phases. editingStopping saves the row's quantity, UOM and
		// type before the editor commits, and editingStopped compares them with the committed
		// values. For example, changing a quantity from 2 to 3 re-picks the line, while editing a
		// description, or re-entering the same quantity, does not.
		soItemsTable.addCellEditorListener(new JideCellEditorAdapter() {

			@Override
			public boolean editingStopping(ChangeEvent changeEvent) {
				SOItem currentSOItem = mdlSoItems
						.getSelectedRowData().getSoItem();
				preChangeQty = currentSOItem.getQuantity();
				preChangeUOM = currentSOItem.getUom();
				preChangeTypeID = currentSOItem.getSalesOrderItemFPO().getTypeId();
				return super.editingStopping(changeEvent);
			}

			@Override
			public void editingStopped(ChangeEvent changeEvent) {
				super.editingStopped(changeEvent);
				getController().setModified(true);
				// The view column is converted to a model index because columns can be reordered
				// on screen.
				int column = ((CellChangeEvent) (Object) changeEvent).getColumn();
				column = soItemsTable.convertColumnIndexToModel(column);

				// get associated soItem
				SOItem soItem = mdlSoItems.getSelectedRowData()
						.getSoItem();
				// re-pick only when quantity, UOM or type actually changed
				if (column == SalesPointItemRowData.columnQty.getColIndex()
						|| column == SalesPointItemRowData.columnUom.getColIndex()
						|| column == SalesPointItemRowData.columnType.getColIndex()) {
					if (!preChangeQty.equals(soItem.getQuantity())
							|| preChangeUOM.getUomId() != soItem.getSalesOrderItemFPO().getUomId()
							|| preChangeTypeID != soItem.getSalesOrderItemFPO().getTypeId()) {
						quickPick(soItem);
					}
				}

				// Redraws the table keeping the edited line selected, then refreshes the totals
				// and re-applies the order tax rate.
				populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());
				refreshTotals();
				updateTaxData();
			}

		});

		// Must run after the table model exists, because it registers the product combo and the
		// panels with the controller.
		registerComponents();

		// Quantity defaults to 1. Pressing Enter in the quantity field moves focus to the product
		// field, so quantity then product can be keyed without the mouse.
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		quantityFormattedTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					pnlQAProduct.requestFocusInWindow();
				}
			}
		});

		// Kit display toggling is hidden until maybeShowPopup or enableSOTableButtons finds a kit
		// row.
		mniShowKitItems.setVisible(false);
		// Australian setups hide the per-line taxable toggle and remove the Add Tax button with
		// its spacer; they also keep the Amounts Include Tax box and relabel the tax field.
		// Everywhere else the checkbox is removed.
		if (AccountingModule.isAu()) {
			taxableMenuItem.setVisible(false);
			buttonPanel.remove(addTaxButton);
			buttonPanel.remove(vSpacer4);
		}

		if (AccountingModule.isAu()) {
			taxRateLabelLabel.setText(TAX_LABEL_AU);
		} else {
			summaryPanel.remove(chkAmountIncludesTax);
		}
		// Everything starts disabled; createNewSalesOrder or loadData re-enables the controls once
		// an order exists.
		setEditMode(MODE_DISABLED);
		enableControls(false);

		memoPanel.init(getEveManager(), getModuleName(), reportViewer,
				RecordTypeConst.SO.getTableName());
		// trackingClass has just been set by the enableControls call above. Only then is the
		// remembered class id read from client properties.
		if (trackingClass) {
			String defaultClassStr = ClientProperties.getProperty("lastQBClassID");
			if (defaultClassStr != null && defaultClassStr.length() > 0) {
				lastQBClassID = Integer.parseInt(defaultClassStr);
			}
		}

		// The bill-to panel loads addresses through the Customer service's getCustomerAddresses
		// call, keyed by customer ID.
		pnlBillToAddress.init("Customer", "getCustomerAddresses", "customer ID", getEveManager(),
				baseFrame, getController());

		// Registers the table model so its column layout is saved and restored under this module's
		// name.
		GUIProperties.registerComponent(mdlSoItems, getModuleName());

		// Popup entries stay disabled until a row is selected; enableSOTableButtons turns them on.
		moveDownMenuItem.setEnabled(false);
		moveUpMenuItem.setEnabled(false);
		deleteItemMenuItem.setEnabled(false);
		taxableMenuItem.setEnabled(false);
		showImageMenuItem.setEnabled(false);
		mniSubstitute.setEnabled(false);

		Decorators.addIncDec(soNumberTextField);

		// Ctrl+N starts a new order and Ctrl+Q checks out. The item buttons use Ctrl+Shift
		// shortcuts, and numpad plus and minus change quantity.
		registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
		registerCtrlKeyEvent(checkoutButton, KeyEvent.VK_Q);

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

		// Binds the table-wide shortcuts that have no button of their own (toggle tax, associated
		// price, the '=' and '-' quantity keys).
		addHotkeys();

		// A class change on the Details tab offers to re-class every existing line, after a short
		// delay.
		pnlClassID.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				classLookupComboBoxPopupMenuWillBecomeInvisible();
			}
		});

		// Restores component sizes and positions saved by closeModule under this module's name.
		GUIProperties.loadComponents(getModuleName());

		// Global Swing setting: the default button follows focus in every window of the
		// application, not only this one.
		UIManager.put("Button.defaultButtonFollowsFocus", true);
		dateCalendarPicker.makeButtonBigger();

		// Loads the company logo into the secondary display and shows or hides that display from
		// the client setting.
		setSecondaryIcon();
		checkSecondaryDisplay();
		changeSomeComponentsFont();
	}

	// Makes a lookup combo touch friendly: 32-pixel rows, 16-point fonts in the list and the
	// field, and a drop-down up to 500 pixels tall.
	private void makeComboBoxBigger(FBComboBox comboBox) {
		SortableTable table = comboBox.getTableModel().getTable();
		table.setRowHeight(32);
		Font tableFont = table.getFont();
		table.setFont(new Font(tableFont.getName(), tableFont.getStyle(), 16));
		Font comboBoxFont = comboBox.getFont();
		comboBox.setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));
		comboBox.setDropDownMaxHeight(500);
	}

	// Derives every size from the look-and-feel label font: 18 points for the tax and savings
	// totals, 14 for the items table and 16 for the tax rate drop-down list.
	private void changeSomeComponentsFont() {
		Font font = UIManager.getFont("Label.font");
		font = font.deriveFont(18.0f);
		totalTaxLabel.setFont(font);
		lblTotalSavings.setFont(font);
		font = font.deriveFont(14.0f);
		soItemsTable.setFont(font);

		SortableTable table = taxRateLookupComboBox.getTableModel().getTable();
		table.setRowHeight(32);
		font = font.deriveFont(16.0f);
		table.setFont(font);
	}

	// Resets an order that has no lines instead of creating a new one. It clears memos and custom
	// fields, sets the default customer, the current date and the default location group with its
	// class, then refreshes the form.
	protected void defaultModule() {
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		setCustomerId();

		so.getSoFpo().setDateCreated(new Date());
		// When a default location group exists, its class overrides the class set earlier.
		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		if (lgListItem != null) {
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}
		setData();
		// The customer is applied after setData so its alerts and defaults land on a refreshed
		// form. A default of -1 or 0 skips this step.
		if(so.getSoFpo().getCustomerId() > 0)
		{
			addCustomerToSO(so.getSoFpo().getCustomerId());
		}
	}

	// True while setData or createNewSalesOrder fill widgets. The class, date and tax handlers
	// check it and ignore events that filling the form causes.
	private boolean loading = false;
	private FBTextArea noteTextArea;
	// Applies the default SalesPoint customer. If that customer has a currency id above 0, the
	// order gets customer -1 instead and the clerk must choose one.
	protected void setCustomerId() {
		int defaultCustomerID = getDefaultCustomerID();
		so.setCustomerId(defaultCustomerID);
		if ( so.getCustomerFPO() != null && so.getCustomerFPO().getCurrencyId() > 0 ) {
			so.setCustomerId(-1);
		}
	}

	// Fetches company 1's details and passes its thumbnail to the secondary display. A response
	// without a thumbnail leaves the current icon in place. If the bytes cannot be turned into an
	// icon, the error is logged and a null icon is passed on.
	private void setSecondaryIcon() {
		EVEvent request = getEveManager().createRequest("Company","getCompanyDetails");
		request.add(KeyConst.COMPANY_ID, 1);
		EVEvent response = getEveManager().sendAndWait(request);
		if ( !response.contains("thumbnail") ) {
				return;
		}
		ImageIcon imageIcon = null;
		try {
			imageIcon = new ImageIcon(response.getBytes("thumbnail"));
		}
		catch( Exception e ) {
			LOGGER.log(Level.ERROR, "Unable to load company logo.", e);
		}
		secondaryDisplay.setImageIcon(imageIcon);
	}

	// Shows the secondary display only when the ShowSecondaryDisplay client property parses as
	// true; a missing property means false.
	private void checkSecondaryDisplay( ) {
		if (Boolean.valueOf(ClientProperties.getProperty("ShowSecondaryDisplay", Boolean.toString( false )))) {
			secondaryDisplay.setVisible(true);
		}
		else {
			secondaryDisplay.setVisible(false);
		}
	}
	// Hands each header field to addComponentListener and registers the memo and custom field
	// panels as modifiable with the controller. The modified flag is cleared at the end so the
	// wiring itself does not count as an edit.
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
		getController().registerModifiable(memoPanel);
		pnlQAProduct.getComboBox().addActionListener(getController());
		getController().registerModifiable(customFieldPanel);
		customFieldPanel.init(getController(),RecordTypeConst.SO, getEveManager(),this);
		getController().setModified(false);
	}
	// Every table shortcut is Ctrl+Shift plus a key and fires on key press. Both '=' and numpad
	// '+' increase quantity, and both '-' and numpad '-' decrease it.
	private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke toggleTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke addTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);//R = Rate
	private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);

	private final KeyStroke addAssocPriceHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ,false);
	// Each hotkey action disables itself while it runs. A disabled Swing action is not invoked
	// from key bindings, so a key held down or pressed again while the action's dialog is open
	// does not start it a second time.
	private final Action addAssocPriceAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			addAssocPrice();
			setEnabled(true);
		}
	};
	private final Action incrementQuantityAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			quantityUpButtonActionPerformed();
			setEnabled(true);
		}
	};
	private final Action decrementQuantityAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			quantityDownButtonActionPerformed();
			setEnabled(true);
		}
	};
	private final Action toggleTaxAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			taxableMenuItemActionPerformed();
			setEnabled(true);
		}
	};
	private final Action addTaxAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
		setEnabled(false);
		addTaxLineItem();
		setEnabled(true);
	}
};
// Binds a key in the window-wide input map, so the shortcut works wherever focus is in the
// module's window, not only on the table.
private void addKeyboardHotKey(JComponent c,KeyStroke k,String key, Action action) {
	c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
	c.getActionMap().put(key, action);
}
	// The Add Tax key is bound only outside Australia, matching the removed button. The menu
	// accelerators also show the key names in the popup menu.
	private void addHotkeys() {

		addKeyboardHotKey(soItemsTable,toggleTaxHotkey,"toggleTaxable",toggleTaxAction);
		if (!AccountingModule.isAu()) {
			addKeyboardHotKey(soItemsTable,addTaxHotkey,"addTax",addTaxAction);
		}
		addKeyboardHotKey(soItemsTable,incrementQuantityHotKey,"incrementQuantity",incrementQuantityAction);
		addKeyboardHotKey(soItemsTable,incrementQuantityNPHotKey,"incrementQuantity",incrementQuantityAction);
		addKeyboardHotKey(soItemsTable,decrementQuantityHotKey,"decrementQuantity",decrementQuantityAction);
		addKeyboardHotKey(soItemsTable,decrementQuantityNPHotKey,"decrementQuantity",decrementQuantityAction);

		addKeyboardHotKey(soItemsTable,addAssocPriceHotkey,"addAssocPrice",addAssocPriceAction);
		deleteItemMenuItem.setAccelerator(deleteItemHotkey);
		moveDownMenuItem.setAccelerator(moveItemDownHotkey);
		moveUpMenuItem.setAccelerator(moveItemUpHotkey);
		taxableMenuItem.setAccelerator(toggleTaxHotkey);
	}

	// Creates the modal item dialog on first use, centred on this module, and returns the same
	// instance afterwards.
	private SOItemDialog getSOItemDialog() {
		if (soItemDialog == null) {
			soItemDialog = new SOItemDialog(true,this);
			soItemDialog.setLocationRelativeTo(this);
			soItemDialog.setModal(true);
		}
		return soItemDialog;
	}

	// Adds change (+1 or -1) to the selected line's quantity to fulfil. Nothing happens if the
	// order is past IN_PROGRESS, no row is selected, the line is past AWAITING_BUILD, it is a kit
	// component, or it is an associated price, subtotal, discount or tax line.
	private void changeQuantity(int change) {
		if ( so.getSoFpo().getStatusId() > SOStatusConst.IN_PROGRESS.getId() ) {
			return;
		}
		SalesPointItemRowData soItemRowData = mdlSoItems.getSelectedRowData();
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
		}
		// A result of zero or less is refused. For example, quantity 1 with change -1 gives 0 and
		// the line stays at 1.
		Quantity quantity = soItem.getQuantity().add(change);
		if (quantity.lessThanOrEqualTo(0)) {
			return;
		}
		// The old quantity is kept so kit components can be scaled by the ratio of new to old.
		Quantity originalQuantity = soItem.getSalesOrderItemFPO().getQtyToFulfill();
		soItem.setQtyToFulfill(quantity);
		// May ask the clerk whether to accept a new best price for the new quantity.
		updateToBestPrice(soItem,getEveManager());
		// For a kit, components are rescaled and the table redrawn before picking, because the
		// component rows change too.
		if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			updateKitItemQty(soItem,originalQuantity,getEveManager());
			populateItemsTable();
		}
		quickPick(soItem);
		populateItemsTable(soItemRowData.getLineItem());
		getController().setModified(true);
	}
	// Scales every component linked to a kit by the kit's new quantity over oldQty. For example, a
	// kit going from 2 to 3 with a component at 4 gives 4 / 2 × 3 = 6. Components are repriced
	// only when the kit does not carry its own price. A kit whose new quantity is zero is left
	// untouched.
	public static void updateKitItemQty(SOItem soItemKit,Quantity oldQty,EVEManager eveManager) {
		if (soItemKit.getSalesOrderItemFPO().getQtyToFulfill().isZero()) return;
		for (SOItem soItem : soItemKit.getSO().getLinkedSOItems(soItemKit.getBestID())) {
			Quantity qtyAdjustedToFulfill = soItem.getSalesOrderItemFPO().getQtyToFulfill().divide(oldQty.doubleValue());
			soItem.setQtyToFulfill(qtyAdjustedToFulfill.multiply(soItemKit.getSalesOrderItemFPO().getQtyToFulfill()));
			if (!soItemKit.getProductFPO().isUsePriceFlag()) {
				updateToBestPrice(soItem,eveManager);
			}
		}
	}

	// Replaces the product on the selected line with an alternate chosen in the search dialog.
	// Only lines still at ENTERED or below qualify; a search returning 0 or less changes nothing.
	private void mniSubstituteActionPerformed() {
		int lineNum = getSelectedSOItemLineNum();
		if (lineNum <= 0) {
			return ;
		}
		SOItem soItem = so.getItem(lineNum);
		if (soItem.getSalesOrderItemFPO().getStatusId() > SOItemStatusConst.ENTERED.getId()) {
			return;
		}
		// Passing the customer id lets setProductID apply customer pricing. checkPrice then
		// re-checks the price for the new product.
		int prodID = LogicSalesClient.getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(),soItem.getSalesOrderItemFPO().getProductId()));
		if (prodID > 0) {
			// Keep the original type; it is restored after setting the product id.
			int type = soItem.getSalesOrderItemFPO().getTypeId();
			soItem.setProductID(prodID,so.getSoFpo().getCustomerId());
			logicSalesClient.checkPrice(soItem);
			soItem.setTypeID(type);
			populateItemsTable(lineNum);
			getController().setModified(true);
		}
	}

	// On leaving the class field, offers to re-class existing lines unless the form is being
	// filled.
	private void classLookupComboBoxFocusLost() {
		if (loading) {
			return;
		}
		updateItemsToClass();
	}

	// Shows or hides the components of the selected kit. The kit header is found either from the
	// selected row itself or from its parent link, and every linked item gets the same show flag.
	private void mniShowKitItemsActionPerformed() {
		int selectedRow = mdlSoItems.getSelectedRowIndex();
		boolean isSelected = mniShowKitItems.isSelected();
		SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
		selectedSOItem.setShowChildren(isSelected);
		//1st get links.
		int parentID;
		if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			parentID = selectedSOItem.getBestID();
		} else {
			parentID = selectedSOItem.getKitParentLink();
		}
		for (SOItem soItem : so.getLinkedSOItems(parentID)) {
			soItem.getSalesOrderItemFPO().setShowItemFlag(isSelected);
		}
		getController().setModified(true);
		populateItemsTable();
		// Only a kit header row is reselected by index. When a component row is selected, hiding
		// the components removes that row, so the same index would point at another line.
		if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			mdlSoItems.setSelectedRowIndex(selectedRow);
		}
	}

	private void showImageMenuItemActionPerformed() {
		showImage();
	}

	// Reports whether the order has a customer (id above 0). If not, it shows an information
	// dialog first.
	private boolean verifyCustomerSelected() {
		if ( so.getSoFpo().getCustomerId() <= 0) {
			UtilGui.showMessageDialog(
					"Please select a Customer first.",
					"Select Customer First", JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
			return true;
		}
	}

	// Flips the taxable flag of the selected line. Pending cell edits are committed first. The
	// enabled check matters because the Ctrl+Shift+T hotkey can reach here even while the menu
	// item is disabled; tax lines are never toggled.
	private void taxableMenuItemActionPerformed() {
		mdlSoItems.stopEditing();
		if ( !taxableMenuItem.isEnabled() ) {
			return;
		}
		int selectedIndex = mdlSoItems.getSelectedRowIndex();
		int lineNum = getSelectedSOItemLineNum();
		if (lineNum <= 0) {
			UtilGui.showErrorMessageDialog("Please select an Item.","No Item Selected");
			return;
		}
		SOItem soItem = so.getItem(lineNum);
		if (soItem.getType() == SOItemTypeConst.TAX) {
			return;
		}
		boolean curTaxableState = soItem.getSalesOrderItemFPO().isTaxableFlag();
		// The flag is set on the order's item and on the row's item, then setData redraws the form
		// and the same row is reselected.
		soItem.setTaxableFlag(!curTaxableState);
		SalesPointItemRowData rowData = mdlSoItems.getSelectedRowData();
		if (rowData == null) return ;
		rowData.getSoItem().setTaxableFlag(!curTaxableState);
		getController().setModified(true);
		setData();
		mdlSoItems.setSelectedRowIndex(selectedIndex);
	}

	// Converts the associated price types from the product module into id/name list items for the
	// selection dialog.
	private ArrayList<DefaultListItem> getAssocPriceTypes(){
		ArrayList<AssociatedPrice> assocPriceTypes = ProductModuleClient.getAssocPriceTypeListOld(getEveManager());
		ArrayList<DefaultListItem> assocPriceTypesLI = new ArrayList<DefaultListItem>();
		for (AssociatedPrice type : assocPriceTypes) {
			DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(),type.getAssocPriceTypeName());
			assocPriceTypesLI.add(dli);
		}

		return assocPriceTypesLI;
	}

	// Adds a tax line for a rate other than the order's own. It does nothing for fulfilled orders,
	// when sales tax is not tracked, when the dialog is cancelled, or when the chosen rate id is 0
	// or less.
	private void addTaxLineItem(){
		mdlSoItems.stopEditing();
		if ( so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId() ) {
			return;
		}
		if ( !trackingSalesTax ) {
			return;
		}
		// Retrieve list of tax rates.
		EVEvent request = getEveManager().createRequest("Tax Rate", "getTaxRateTypeList");
		request.add("type", 0);
		EVEvent response = getEveManager().sendAndWait(request);
		ArrayList<TaxRateListItem> taxList = (ArrayList<TaxRateListItem>)response.getObject(KeyConst.SEARCH_RESULTS);
		// Remove exempt.
		int i = -1;
		for ( TaxRateListItem taxItem : taxList ) {
			if ( taxItem.getID() == 0 ) {
				i = taxList.indexOf(taxItem);
				break;
			}
		}
		if ( i > -1 ) {
			taxList.remove(i);
		}
		DlgListSelection dlgListSelection = new DlgListSelection(baseFrame,this,"Select Tax Rate",getEveManager(),DlgListSelection.GENERIC_LIST);
		dlgListSelection.setListData(new ArrayList<>(taxList));
		dlgListSelection.setVisible(true);
		int result = dlgListSelection.getButtonPressed();
		if (result == DlgListSelection.CANCEL_OPTION) {
			return;
        }
		TaxRateListItem selectedTaxRate = (TaxRateListItem)dlgListSelection.getSelectedObject();
		if (selectedTaxRate == null) {
			return ;
		}

		int taxRateID = selectedTaxRate.getID();
		if (taxRateID <= 0) {
			return ;
		}

		// The order's own tax rate cannot also be a line item; validTaxRate enforces the same rule
		// at save time.
		if ( taxRateID  == taxRateLookupComboBox.getSelectedID() ) {
			UtilGui.showMessageDialog("The selected tax rate is already selected for the order's overall tax rate.", "Tax Rate Used",JOptionPane.WARNING_MESSAGE);
			return;
		}
		SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
		int selectedRowNum = so.getNumItems();
		selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);
		SOItem soItem = so.createSOItem();
		soItem.setTaxRate(taxRateID);
		displayOnLineDisplay(soItem);
		try {
			so.addItem(soItem);
		} catch (FbiException e){
			UtilGui.showMessageDialog(e.getMessage(),"SO Item error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		getController().setModified(true);

		int newRowNum = so.getNumItems();

		if (selectedRowNum + 1 < newRowNum){
			int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
			populateItemsTable(newLineNum);
		}else{
			populateItemsTable();
		}
		refreshTotals();
	}
	// Adds an associated price line of a type the clerk picks. Unlike the tax, discount, misc and
	// subtotal lines, it is always appended at the end of the order.
	private void addAssocPrice() {
		mdlSoItems.stopEditing();

		ArrayList<DefaultListItem> list = getAssocPriceTypes();
		if (list.size() <= 0) {
			UtilGui.showMessageDialog("No associated price types have been defined.", "No Assoc. Price Types Defined", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}

		//1st ask for the type
		DlgListSelection dlgListSelection = new DlgListSelection(baseFrame,this,"Select Associated Price Type");
		dlgListSelection.setListData(new ArrayList<>(list));
		dlgListSelection.setVisible(true);
		int result = dlgListSelection.getButtonPressed();
		if (result == DlgListSelection.CANCEL_OPTION) {
			return;
        }
		DefaultListItem dli = dlgListSelection.getSelectedItem();
		if (dli == null) {
			return ;
		}
		// The list item's value holds the type name; an entry without one is treated as no
		// selection.
		String assocPriceTypeName = (String)dli.getValue();
		if (assocPriceTypeName == null) {
			return ;
		}
		SOItem soItem = so.createSOItem();
		soItem.setAssocPriceType(dli.getID());
		displayOnLineDisplay(soItem);
		// Adding stops if the line's quantity cannot be converted exactly into each
		// (checkSOItemQtyAndUOM).
		if (!checkSOItemQtyAndUOM(soItem,baseFrame)) return;
		try {
			so.addItem(soItem);
		} catch (FbiException e){
			UtilGui.showMessageDialog(e.getMessage(),"SO Item error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		getController().setModified(true);
		populateItemsTable();
		refreshTotals();
	}

	// Clears the customer pole display and closes it, as every display method in this class does
	// after writing. A missing display is ignored, and device errors are only logged.
	public void displayOnLineDisplayClear() {
		LineDisplay lineDisplay = getEveManager().getLineDisplay();
		if (lineDisplay == null) return;
		try {
			lineDisplay.clearText();
			getEveManager().closeLineDisplay();
		} catch (JposException e1) {
			LOGGER.log(Level.ERROR,e1.getMessage(),e1);
		}
	}

	// Writes the item's display text, built by SOModule.getLineDisplayString, to the pole display,
	// logs it and closes the device. With no display configured nothing happens.
	public void displayOnLineDisplay(SOItem soItem) {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if(lineDisplay != null) {
    	try {
    		lineDisplay.clearText();
    		String rows = SOModule.getLineDisplayString(soItem);
    		lineDisplay.displayText(rows, LineDisplayConst.DISP_DT_NORMAL);
    		LOGGER.info("Line Display Row:\n"+rows);
				getEveManager().closeLineDisplay();
    	} catch (JposException e1) {
      	LOGGER.log(Level.ERROR,e1.getMessage(), e1);
    	}
    }
	}

	// Writes free text such as the tax and total summary from saveSO to the pole display, then
	// closes it.
	public void displayOnLineDisplay(String row) {
	    LineDisplay lineDisplay = getEveManager().getLineDisplay();
	    if(lineDisplay != null) {
	    	try {
	    		lineDisplay.clearText();
	    		lineDisplay.displayText(row, LineDisplayConst.DISP_DT_NORMAL);
	    		LOGGER.info("Line Display Row:\n"+row);
					getEveManager().closeLineDisplay();
	    	} catch (JposException e1) {
	      	LOGGER.log(Level.ERROR,e1.getMessage(), e1);
	    	}
	    }
		}

	// Adds a discount line after the selected row. Each early return puts focus back on the
	// product field so scanning can go on.
	private void addDiscountItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        if (!addDiscountItemButton.isEnabled()) {
        	pnlQAProduct.requestFocusInWindow();
            return;
        }

		// The following checks if the user has access. If not, it puts up an override dialog.
        if (!hasAccess("SalesPoint-Discount")) {
            // A supervisor's username and password are checked by the User service against the
            // SalesPoint-Discount key. A successful override allows only this one discount and is
            // not remembered.
            OverrideDialog overrideDialog = new OverrideDialog("Override Discount");
            overrideDialog.show();

            if (!overrideDialog.isOkClicked())
            {
            	pnlQAProduct.requestFocusInWindow();
                return;
            }

        	EVEvent request = getEveManager().createRequest("User", "verifyUserOverride");
        	request.add("username", overrideDialog.getUsername());
        	request.add("passwordEncrypted", overrideDialog.getPassword());
        	request.add("SecurityKey", "SalesPoint-Discount");
        	EVEvent response = getEveManager().sendAndWait(request);
        	boolean hasAccess = response.getBoolean("HasSecurityAccess");
        	if (!hasAccess)	{
        		UtilGui.showMessageDialog("Override was not successful");
            	pnlQAProduct.requestFocusInWindow();
                return;
        	}
        }
		
		List<DiscountRowData> discountRowDataList = getDiscountRowDataList();
		
		// With no active discounts, a user allowed to view discounts is offered to create one, and
		// the list is reloaded from the cache after the dialog; anyone else gets an error.
		if (Util.isEmpty(discountRowDataList)) {
	         if (getEveManager().isAuthorized(DiscountModule.ACCESS_VIEW, false)) {
				// ask to create discount
	    		int result = UtilGui.showConfirmDialog("Create a new discount?", "No Discounts Defined" , JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.YES_OPTION) {
					EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(), EditDiscountDialog.DIALOG_TYPE_NEW, null, null);
					// The list is read again from the cache only when the dialog returns OK. Any
					// other result ends the action.
					if (editDiscountDialog.execute() == BaseDialog.mrOk) {
						// now try and get the list again, it should now have the new discount
						discountRowDataList = getDiscountRowDataList();
					} else {
			        	pnlQAProduct.requestFocusInWindow();
			        	return;
					}
				} else {
		        	pnlQAProduct.requestFocusInWindow();
					return;
				}
			} else {
				UtilGui.showErrorMessageDialog("No discounts have been defined.", "No Discounts Defined");
	        	pnlQAProduct.requestFocusInWindow();
				return;
			}
		}
  
    AddDiscountDialog addDiscountDialog  = new AddDiscountDialog(discountRowDataList, getEveManager(), true);
    addDiscountDialog.setVisible(true);

    // Cancelling the discount dialog returns without moving focus, unlike the other exits.
    if(!addDiscountDialog.isOkButtonPressed()) {
      return;
    }
    
    DiscountRowData dli = addDiscountDialog.getSelectedItem();

    if(dli==null) {
    	pnlQAProduct.requestFocusInWindow();
      return;
    }
    
		int discountID = dli.getID();
		
		if (discountID<=0)
		{
			pnlQAProduct.requestFocusInWindow();
		    return;
		}

        SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
        int selectedRowNum = so.getNumItems();

        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);
        
        SOItem soItem = so.createSOItem();
    		soItem.setDiscount(discountID, null);
    		
 				try {
						so.addItem(soItem);
					} catch (FbiException e) {
						UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
						return;
					}

        int newRowNum = so.getNumItems();
        if(selectedRowNum + 1 < newRowNum) {
        	int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
	        populateItemsTable(newLineNum);
        }
        else {
        	populateItemsTable();
        }
        
        // The pole display shows the discount after the table is redrawn.
        displayOnLineDisplay(soItem);

        // Update amounts
        getController().setModified(true);
        refreshTotals();

        pnlQAProduct.requestFocusInWindow();
	}

  // Wraps each active discount from the client data cache in a row object; inactive discounts are
  // left out.
  private List<DiscountRowData> getDiscountRowDataList() {
    List<DiscountFPO> discountList = getEveManager().getCacheFBData().getList(CacheListTypeConst.DISCOUNT);
    List<DiscountRowData> discountRowDataList = new ArrayList<DiscountRowData>();

    for (DiscountFPO discountFPO : discountList) {
      if (discountFPO.isActive()) {
        discountRowDataList.add(new DiscountRowData(discountFPO));
      }
    }
    return discountRowDataList;
  }

  /**
     * Gets the line after which new Misc, Subtotal and similar rows are inserted.
     * For a kit item this is the last line of the kit.
     */
	private int findSelectedRow(SalesPointItemRowData selectedRow, int selectedRowNum) {
    if (selectedRow != null) {
      SOItem selectedItem = selectedRow.getSoItem();
      if (selectedItem.hasKitParentLink()
          || selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()
        ) {
        SOItem kitHeader = findKitHeader(selectedItem,so);
        selectedRowNum = findLastKitItemRow(kitHeader,so);
      } else {
        selectedRowNum = selectedRow.getLineItem();
      }
    }
		return selectedRowNum;
	}

  /**
   * Add a Misc item row. Starts an editor on description (Misc. Item).
   */
  private void addMiscItemButtonActionPerformed() {
    mdlSoItems.stopEditing();

    SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
    int selectedRowNum = so.getNumItems();

    selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

    SOItem soItem = so.createSOItem();
    soItem.getSalesOrderItemFPO().setDescription("Misc. Item");
    soItem.setUomId(UOMConst.EACH.getId());
    soItem.setQuantity(Quantity.quantityOne);
    soItem.setTypeID(SOItemTypeConst.MISC_SALE.getId());
    // With no record passed, the line takes the order's tax rate.
    soItem.setItemTaxRateBySoOrRecord(null);

    try {
      so.addItem(soItem);
    } catch (FbiException e) {
      UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    int newRowNum = so.getNumItems();
    if(selectedRowNum + 1 < newRowNum) {
      int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
      populateItemsTable(newLineNum);
    }
    else {
      populateItemsTable();
    }
    
    displayOnLineDisplay(soItem);

    getController().setModified(true);
    
    // The new line is selected by populateItemsTable, so the selected row is where the description
    // editor opens. The editor component is cast to JTextField, and its text is selected so typing
    // replaces the placeholder.
    int row = mdlSoItems.getSelectedRowIndex();
    int column = soItemsTable.convertColumnIndexToView(SalesPointItemRowData.columnDescription.getColIndex());

    soItemsTable.editCellAt(row, column);

    JTextField c = (JTextField) soItemsTable.getCellEditor().getTableCellEditorComponent(soItemsTable, soItem.getSalesOrderItemFPO().getDescription(), true, row, column);

    c.requestFocus();
    c.selectAll();
  }

  /**
   * figure out who header for kit is if the current item is part of a kit
   */
  private SOItem findKitHeader(SOItem selectedItem, SO so) {
    SOItem returnItem = selectedItem;
    if (selectedItem.hasKitParentLink()) {
      returnItem = so.getItemByID(selectedItem.getKitParentLink());
    }
    return returnItem;
  }

  /**
   * find the last item in a kit
   * 
   * @param selectedItem
   *          the kit root item
   */
  protected static int findLastKitItemRow(SOItem selectedItem, SO so) {
    int lastRow = 0;

    for (SOItem item : so.getSoItems()) {
      if (item.getKitParentLink() == selectedItem.getBestID()
          && item.getSalesOrderItemFPO().getSoLineItem() > lastRow) {
        lastRow = item.getSalesOrderItemFPO().getSoLineItem();
      }
    }
    return lastRow;
  }

  /**
   * add subtotal row.
   */
  private void addSubtotalButtonActionPerformed() {
    mdlSoItems.stopEditing();

    SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
    int selectedRowNum = so.getNumItems();

    selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);
    
    SOItem soItem = so.createSOItem();
    soItem.setSubtotalName("Subtotal");
    
    try {
			so.addItem(soItem);
		} catch (FbiException e) {
			UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
			return;
		}
    
    int newRowNum = so.getNumItems();
    if(selectedRowNum + 1 < newRowNum) {
			int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
			populateItemsTable(newLineNum);
		}
    else {
    	populateItemsTable();
    }
    
    displayOnLineDisplay(soItem);

    getController().setModified(true);
      
    pnlQAProduct.requestFocusInWindow();
  }

  // Changing the location group also switches the class to that group's default class and may
  // offer to re-class the lines. The group id is stored on the order even when the group lookup
  // returns nothing.
  private void lgLookupComboBoxStateChanged() {
    LocationGroupImpl lg = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager(), lgLookupComboBox.getSelectedID());
    if (lg != null)
    {
        pnlClassID.setSelectedID(lg.getDefaultQBClassID());
        updateItemsToClass();
    }

    so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
  }
  
  
  // Copies the chosen class to the order. If the order has lines, it asks once whether to apply
  // the class to all of them. A selection of 0 or less falls back to class id 1. Nothing happens
  // when the class is unchanged.
  private void updateItemsToClass()
  {
      int selectedID = pnlClassID.getSelectedID();
      
      if (selectedID<=0)
      	pnlClassID.setSelectedID(1);

      if(so != null && so.getSoFpo().getQbClassId() != pnlClassID.getSelectedID()) {
          so.setQbClassId(pnlClassID.getSelectedID());
      	
          if (so.getNumItems()<=0)
        		return;

          String msg = "Would you like the current items to be updated to the new Class?";
  		    int rv = UtilGui.showConfirmDialog(msg, "Update Items", JOptionPane.YES_NO_OPTION);
          if (rv == JOptionPane.YES_OPTION) {
            List<SOItem> soItems = so.getSoItems();
            int qbClassID = so.getSoFpo().getQbClassId();
            
            for (SOItem soItem : soItems)
            	soItem.getSalesOrderItemFPO().setQbClassId(qbClassID);
          }

      }
  }

  // Calls updateItemsToClass on the event thread 200 milliseconds after the class combo changes.
  // The wait happens on a separate thread so the event thread is not blocked. An interrupt during
  // the wait is logged and the update is skipped.
  private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
	  if (loading)
		  return;

	  Thread t = new Thread(new Runnable(){
		public void run() {
			try {
				TimeUnit.MILLISECONDS.sleep(200);
			    SwingUtilities.invokeLater(new Runnable() {
			    	public void run() {
			    		updateItemsToClass();
			    	}
			    });
			} catch (InterruptedException e) {
			  LOGGER.log(Level.ERROR,e.getMessage(), e);
			}
		}
	  }, "SOModuleClient-classLookupComboBoxPopup");

	    t.start();
  }

  // Stores a changed creation date on the order. If the table has rows, it offers to reprice every
  // line for the new date. Events fired while the form is filled are ignored.
  private void dateCalendarPickerActionPerformed() {

      if (loading)
          return;

      if (!DateUtil.isEqual(dateCalendarPicker.getDate(), so.getSoFpo().getDateCreated()))
      {
          StringBuilder priceMsg = new StringBuilder("Do you want to recalculate the pricing based on the new date?");
          
          so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());

          if (soItemsTable.getRowCount() > 0){
              int rv = UtilGui.showConfirmDialog(priceMsg.toString(), "Update Pricing", JOptionPane.YES_NO_OPTION);
              if (rv == JOptionPane.YES_OPTION)
              {
                  so.updateItems(true);
                  populateItemsTable();
              }
          }

          getController().setModified(true);
      }
  }

  // Quick-picks a line. Each component of a grouped kit is picked separately, a sale line is
  // picked directly, and other types (misc, drop ship, tax, discounts) are not picked.
  private void quickPick(SOItem soItem)
  {
  	mdlSoItems.stopEditing();

  	getController().setModified(true);

  	if(soItem.getType() == SOItemTypeConst.KIT && soItem.getProductFPO() != null && soItem.getProductFPO().isKitGroupedFlag())
  	{
  		for(SOItem kitItem : soItem.getSO().getLinkedSOItems(soItem.getBestID()))
  			pickItem(kitItem);
  	}
  	else if (soItem.getType() == SOItemTypeConst.SALE)
  		pickItem(soItem);
  }

  // Builds one pick item for a line's whole quantity to fulfil and stores it in itemMap. Serial
  // numbers chosen in earlier picks of the same line are carried over. It then runs the pick
  // wizard against the order's location group. If the part lookup does not return a normal
  // response, it stops without picking.
  private void pickItem(SOItem soItem)
  {
      HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<String, ArrayList<LocationInfo>>();
      ArrayList<PickItem> alreadyPickedItems = new ArrayList<PickItem>();
      EVEvent request = getEveManager().createRequest("Part","getPart");
      request.add(KeyConst.PART_ID,soItem.getPartID());
      EVEvent response = getEveManager().sendAndWait(request);
      // Any message type other than MSG_RESPONSE ends the pick silently.
      if(response.getMessageType()!=MesgConst.MSG_RESPONSE) {
          return;
      }
      Part part = (Part)response.getObject(KeyConst.PART);
      
      
      // Pick items of other lines for the same product are collected. They are passed to the
      // wizard so stock already claimed on this order is taken into account.
      for (SOItem otherItem : so.getSoItems())
      {
      	if (otherItem == soItem)
      		continue;
      	
      	if (otherItem.getSalesOrderItemFPO().getProductId() == soItem.getSalesOrderItemFPO().getProductId())
      	{
      		ArrayList<PickItem> neededPickItems = itemMap.get(otherItem);
      		if (neededPickItems != null)
      		{
      			for (PickItem pickItem : neededPickItems)
      			{
      				alreadyPickedItems.add(pickItem);
      			}
      		}
      	}
      }

      
      ArrayList <SerialBox> existingSerials = new ArrayList<SerialBox>();
      ArrayList<PickItem> neededPickItems = new ArrayList<PickItem>();
      PickItem newItem = new PickItemImpl();
      newItem.setQty(soItem.getSalesOrderItemFPO().getQtyToFulfill());
      newItem.setStatus(PickItemStatusConst.ENTERED);
      newItem.setPart(part);
      newItem.setUOM(soItem.getUom());
      
      //manage the item map for the quick pick
      SOItem key = findKey(soItem);
      if(itemMap.containsKey(key)) {
          neededPickItems = itemMap.get(key);
          for(PickItem pickItem : neededPickItems) {
              existingSerials.addAll(pickItem.getTracking().getSerialList());
          }
          neededPickItems.clear();
      }

      // Serials from the replaced pick items are put on the new item. For example, two serials
      // picked before on a line increased to 3 are pre-selected, and the wizard only needs the
      // third.
      if(!existingSerials.isEmpty()) {
          Tracking serialTracking = new TrackingImpl();
          serialTracking.setSerialList(new Quantity(existingSerials.size()), existingSerials);
          newItem.setTracking(serialTracking);
      }
      neededPickItems.add(newItem);
      itemMap.put(key, neededPickItems);

      // Lines with manufacture order items keep their map entry but skip the wizard.
      if (soItem.getMoItems().size() > 0) return;

      EVEvent locationListRq = getEveManager().createRequest("Picking", "getLocationList");
      locationListRq.addObject("allPicks", neededPickItems);
      Integer[] lgIDs = {so.getSoFpo().getLocationGroupId()};
      locationListRq.addObject("Location List", lgIDs);
      EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
      if(locationListRs.getMessageType() == MesgConst.MSG_RESPONSE) {
          pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
      }
      
      // The product field is cleared and the table redrawn before the wizard opens, so the screen
      // behind it is current.
      resetProductPanel();
      populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());

      PickFinishWizard wizPick = new PickFinishWizard(baseFrame, neededPickItems, pickLocations, so.getSoFpo().getLocationGroupId(), alreadyPickedItems);
      wizPick.showWizard(false);
      
      // An empty result from the wizard leaves the stored pick item in the map.
      ArrayList<PickItem> picks = wizPick.getPickItems();
      if(picks.size() > 0) {
          itemMap.put(key, picks);
      }
  }
      
  // Returns the existing map key with the same product number and order line as soItem, or soItem
  // itself if there is none. Matching on these values instead of object identity finds entries
  // that were stored under an earlier SOItem object for the same line.
  private SOItem findKey(SOItem soItem) {
      SOItem key = soItem;
      for(SOItem item : itemMap.keySet()) {
          if(item.getSalesOrderItemFPO().getProductNum().equals(soItem.getSalesOrderItemFPO().getProductNum())
          &&  item.getSalesOrderItemFPO().getSoLineItem() == soItem.getSalesOrderItemFPO().getSoLineItem()) {
              key = item;
              break;
          }
      }
      return key;
  }
  

  /**
   * set the pickItem to the track/loc/tag/qty of the sourceItem.
   *   if copyStatus is true, status is copied
   *   if copyStatus is false, but source loc is null, status is SHORT
   *   if copyStatus is false, status is FINISHED
   */
  protected static void setPickItem(PickItem item, PickItem sourceItem, boolean copyStatus) {
    // Tracking, location and quantity are always copied; the tag is copied only when the source
    // has one, so an existing tag is not cleared.
    item.setTracking(sourceItem.getTracking());
    item.setSourceLocation(sourceItem.getSourceLocation());
    if (sourceItem.getTag() != null)
      item.setTag(sourceItem.getTag());
    item.setQty(sourceItem.getQty());
    if (copyStatus)
        item.setStatus(sourceItem.getStatus());
    else {
        if (item.getSourceLocation() == null) {
            item.setStatus(PickItemStatusConst.SHORT);
        }
        else {
            item.setStatus(PickItemStatusConst.FINISHED);
        }
    }
  }
  
  protected static HashMap<Integer, ArrayList<PickItem>> createBabelFish(ArrayList<PickItem> itemList, SO so) {
    HashMap<Integer, ArrayList<PickItem>> returnMap = new HashMap<Integer, ArrayList<PickItem>>();
    for(PickItem item : itemList) {
      SOItem soItem = so.getItemByID(item.getSoItemId());
      ArrayList<PickItem> lineItemList = returnMap.get(soItem.getSalesOrderItemFPO().getSoLineItem());
      if(lineItemList == null) {
        lineItemList = new ArrayList<PickItem>();
        returnMap.put(soItem.getSalesOrderItemFPO().getSoLineItem(), lineItemList);
      }
      lineItemList.add(item);
    }
    return returnMap;
  }

	// Lays the quick-pick results over the server's pick items line by line and by position. Lines
	// not in itemMap keep their server items unchanged. For a line in itemMap, only as many items
	// as the quick pick holds are returned. Example: server items [A,B] with quick picks [Q1] give
	// [A updated from Q1]. Server items [A] with [Q1,Q2] give A updated from Q1 plus a copy of A
	// with pick item id 0, updated from Q2.
	protected static ArrayList<PickItem> mergePickItems(ArrayList<PickItem> originalList, HashMap<Integer, ArrayList<PickItem>> itemMap, SO salesOrder) {
		if (itemMap.size() == 0)
			return originalList;

		ArrayList<PickItem> returnList = new ArrayList<PickItem>();

		HashMap<Integer, ArrayList<PickItem>> originalMap = createBabelFish(originalList, salesOrder);

		Integer lineNum;
		ArrayList<PickItem> pickItemList;
		ArrayList<PickItem> originalItemList;
		for (Iterator<Integer> i = itemMap.keySet().iterator(); i.hasNext();) {
			lineNum = i.next();
			pickItemList = itemMap.get(lineNum);
			originalItemList = originalMap.get(lineNum);
			originalMap.remove(lineNum);

			int i2 = 0;
			for (PickItem item : pickItemList) {
				PickItem originalItem = null;
				if (originalItemList != null && i2 < originalItemList.size())
					originalItem = originalItemList.get(i2++);

				// When there are more quick picks than server items, the first server item is
				// copied through its XML form and given id 0, so it is saved as a new pick item. A
				// line with no server items gets nothing.
				if (originalItem == null && originalItemList != null) {
					originalItem = (PickItem) UtilXML.getObject(originalItemList.get(0).getXml(), PickItemImpl.class);
					originalItem.setPickItemID(0);
				}

				if (originalItem != null) {
					// An untracked part with empty tracking gets FINISHED or SHORT depending on
					// whether a location was picked. Other items keep the status the quick pick
					// gave them.
					if (!item.getPart().hasPrimaryTracking() && Util.isEmpty(item.getTracking().toString())) {
						setPickItem(originalItem, item, false);
						returnList.add(originalItem);
					} else {
						setPickItem(originalItem, item, true);
						returnList.add(originalItem);
					}
				}
			}
		}
		// Keep the original items of lines that were not in the given map
		for (Iterator<ArrayList<PickItem>> iter = originalMap.values().iterator(); iter.hasNext();)
			returnList.addAll(iter.next());

		return returnList;
	}

	/**
	 * Returns true after showing an error for a non-MSG_RESPONSE response or a grouped pick, and false when
	 * there is no pick or it has no items. Otherwise it returns savePick's result.
	 */
	private boolean finishPick(HashMap<Integer, ArrayList<PickItem>> itemListMap) {
		// Get Pick
		final EVEvent request = getEveManager().createRequest("Picking", "getPick");
		// Looks up the order's pick by order id and the SO order type.
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		final EVEvent response = getEveManager().sendAndWait(request);

		// Error Checking
		if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
			UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.", "Picking Error");
			return true;
		}

		Pick pick = (Pick) response.getObject("Pick");

		// A pick shared with other orders is refused. With a single-order pick, the quick-pick
		// results are merged in and the finish wizard opens.
		if (pick == null || pick.getOrdersList().size() <= 1) {
			if (pick == null || pick.getItemsList() == null)
				return false;

			ArrayList<PickItem> items = pick.getItemsList();
			items = mergePickItems(items, itemListMap, so);

			HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
			final PickFinishWizard wizPick = new PickFinishWizard(baseFrame, items, pickLocations, pick.getLocationGroupID(), false, false);
			if (wizPick.showWizard(false)) {
				pick.setItemsList(wizPick.getPickItems());
				pick.setStatusID(PickStatusConst.FINISHED.getId());
				return savePick(pick, false);
			} else {
				// If the wizard is cancelled, the merged items are still saved: every item that is
				// not SHORT or HOLD becomes FINISHED.
				pick.setItemsList(items);
				for (PickItem pickItem : pick.getItemsList()) {
					if (pickItem.getStatus() != PickItemStatusConst.SHORT && pickItem.getStatus() != PickItemStatusConst.HOLD)
						pickItem.setStatus(PickItemStatusConst.FINISHED);
				}
				return savePick(pick, false);
			}
		} else {
			UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.", "Picking Error");
			return true;

		}
	}

	/**
	 * Returns null on any response other than MSG_RESPONSE, when the pick is grouped with more than one
	 * order, or when no pick is sent.
	 */
	private Pick getPick(boolean update) {
		final EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		request.addObject("updatePickStart", update);
		final EVEvent response = getEveManager().sendAndWait(request);

		// Error Checking
		if (response.getMessageType() != MesgConst.MSG_RESPONSE)
			return null;

		final Pick pick = (Pick) response.getObject("Pick");

		if (pick == null || pick.getOrdersList().size() <= 1)
			return pick;
		else
			return null;
	}

	// Voids the order's pick if getPick returns one. The server's answer is not checked.
	private void voidPick() {
		final Pick pick = getPick(false);
		if (pick != null) {
			final EVEvent request = getEveManager().createRequest("Picking", "voidPick");
			request.add("PickID", pick.getPickID());
			getEveManager().sendAndWait(request);
		}
	}

	/**
	 * Only message type MSG_EXCEPTION counts as failure, after asking the user to verify the pick. Every
	 * other response returns true.
	 */
	private boolean savePick(Pick pick, boolean update) {
		// Save Pick
		final EVEvent requestStart = getEveManager().createRequest("Picking", "savePick");
		requestStart.addObject("Pick", pick);
		requestStart.addObject("updatePickStart", update);
		final EVEvent responseStart = getEveManager().sendAndWait(requestStart);
		if (responseStart.getMessageType() == MesgConst.MSG_EXCEPTION) {
			UtilGui.showMessageDialog("Please verify pick information.", "", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	// Makes sure the integration object exists, then reports whether it is connected.
	private boolean isAvalaraConnected() {
		checkAvalaraConfig();
		return logicAvalara != null && logicAvalara.isConnected();
	}

	// Completes a sale. It validates the order, issues an estimate, merges and finishes the pick,
	// and collects any unpaid balance. It then runs fulfilment and starts a fresh order.
	// Cancelling payment or fulfilment voids the pick, unissues an order that was an estimate, and
	// reloads it.
	private void checkoutButtonActionPerformed() {
		mdlSoItems.stopEditing();
		// A customer id of 0 passes this check; saveSO refuses it later.
		if (Util.isEmpty(mdlSoItems.getRows()) || pnlCustomer.getComboBox().getSelectedID() < 0) {
			UtilGui.showErrorMessageDialog("Please make sure that the order has a customer and items.", "Order not complete");
			pnlQAProduct.requestFocusInWindow();
			return;
		}

		if (isAvalaraConnected() && so.getSoFpo().getTaxRateId() == logicAvalara.getTaxOrderId()) {
			UtilGui.showErrorMessageDialog("You cannot process an order with AvaTax through " + getModuleName(), "Avalara Error");
			return;
		}

		// Offers any new price adjustments before saving, so the saved total includes them.
		if (needPriceAdjustment())
			handlePriceAdjustments();

		// Any status other than ESTIMATE counts as already issued; only estimates are issued here
		// and unissued again on cancel.
		final boolean isIssued = so.getSoFpo().getStatusId() != SOStatusConst.ESTIMATE.getId();

		// Customer status ids 50 and 30 are the ones the message calls a hold. Issuing then needs
		// the Customer-Override Hold right and a confirmation.
		if (!isIssued && so.getCustomerFPO() != null && (so.getCustomerFPO().getStatusId() == 50 || so.getCustomerFPO().getStatusId() == 30))
			if (!getEveManager().getUserCredentials().hasRight("Customer-Override Hold")) {
				UtilGui.showErrorMessageDialog("Unable to issue sales order. Customer has a hold status.", "Customer Status");
				pnlQAProduct.requestFocusInWindow();
				return;
			} else if (UtilGui.showConfirmDialog(("Customer has a hold status. Issue sales order anyway?"), "Customer Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION) {
				pnlQAProduct.requestFocusInWindow();
				return;
			}

		// Key the pick items by line number so the map can be rebuilt after the SO is saved
		final HashMap<Integer, ArrayList<PickItem>> itemListMap = new HashMap<Integer, ArrayList<PickItem>>();
		// Pick lists are keyed by order line before the save, because the save replaces every
		// SOItem object and the old keys would no longer match.
		for (final Iterator<SOItem> i = itemMap.keySet().iterator(); i.hasNext();) {
			final SOItem soItemKey = i.next();
			itemListMap.put(soItemKey.getSalesOrderItemFPO().getSoLineItem(), itemMap.get(soItemKey));
		}

		// Saves and issues an estimate. The pickByOrderOnly flag is passed as true.
		if (!saveSO(!isIssued, true)) {
			pnlQAProduct.requestFocusInWindow();
			return;
		}

		// itemMap is rebuilt against the reloaded order's items for the same order lines.
		itemMap = new HashMap<SOItem, ArrayList<PickItem>>();
		for (final Iterator<Integer> i = itemListMap.keySet().iterator(); i.hasNext();) {
			final Integer lineNum = i.next();
			itemMap.put(so.getItem(lineNum), itemListMap.get(lineNum));
		}

		// Copies the form back onto the reloaded order.
		getData();

		// The result is not checked; the pick is fetched again just below to decide how to go on.
		finishPick(itemListMap);

		// Get Pick
		final EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());

		final EVEvent response = getEveManager().sendAndWait(request);

		// Error Checking
		if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
			UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.", "Error");
			return;
		}

		final Pick pick = (Pick) response.getObject("Pick");

		if (pick != null && pick.getOrdersList().size() > 1) {
			UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.", "Error");
			return;
		}
		// Location data, default locations and preferred tags come from the same response and are
		// passed to the fulfilment wizard.
		HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
		final HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
		final HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
		// An empty location list, but not a null one, is refilled for the SO's location group. The
		// refill is used only on an MSG_RESPONSE response.
		if (pick != null && pickLocations != null && pickLocations.size() == 0) {
			final EVEvent locationListRq = getEveManager().createRequest("Picking", "getLocationList");
			locationListRq.addObject("allPicks", pick.getItemsList());
			final Integer[] lgIDs = { so.getSoFpo().getLocationGroupId() };
			locationListRq.addObject("Location List", lgIDs);
			final EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
			if (locationListRs.getMessageType() == MesgConst.MSG_RESPONSE)
				pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
		}

		// Payment --------------------------------------------------------------//
		final POSTransaction posTransaction = getPOSTransaction();

		// The payment dialog opens only when committed payments are below the order total; a fully
		// paid order goes straight to fulfilment.
		if (posTransaction.getTotalCommitted(false).lessThan(so.getTotalPrice())) {
			final PaymentDialog dlgPayment = new PaymentDialog(posTransaction, true, reportViewer);
			dlgPayment.setVisible(true);
			if (dlgPayment.isCancelled()) {
				voidPick();
				if (!isIssued)
					unissue();
				loadData(so.getSoFpo().getId());
				return;
			}

			// If the clerk pays without choosing quick fulfil, checkout ends with the order saved
			// and its pick as it is.
			if (!dlgPayment.shouldQuickFulfill())
				return;
		}

		// fulfill SO -------------------------------------------------------------//
		final FulfillSalesOrderWizard wizFulfillSo = new FulfillSalesOrderWizard(so, pick, pickLocations, defaultLocHash, reportViewer, prefTagList);
		if (wizFulfillSo.showWizard(true))
			createNewSalesOrder();
		else {
			voidPick();
			if (!isIssued)
				unissue();
			loadData(so.getSoFpo().getId());
		}
	}

	// Reloads the order from the server, replacing so, and builds a transaction object that
	// includes every earlier payment with its method names, numbered in the order the server lists
	// them.
	private POSTransaction getPOSTransaction() {
		EVEvent loadSoRequest = getEveManager().createRequest("Sales Order", "getSODetails");
		loadSoRequest.add("soID", so.getSoFpo().getId());
		EVEvent loadSoResponse = getEveManager().sendAndWait(loadSoRequest);

		so = (SO) loadSoResponse.getObject(KeyConst.SO_NEW);
		so.setEveManager(getEveManager());

		final EVEvent request = getEveManager().createRequest("Payment Viewer", "getPosTransactionDetails");
		request.add(KeyConst.SO_ID, so.getSoFpo().getId());
		final EVEvent response = getEveManager().sendAndWait(request);
		final POSTransactionDetails posTransactionDetails = (POSTransactionDetails) response.getObject(KeyConst.POSTRANSACTION);
		final POSTransaction posTransaction = new POSTransaction(false, so, false);

		if (posTransactionDetails != null) {
			posTransaction.setPreviousPaymentMethodNames(posTransactionDetails.getPaymentMethodNames());
			int index = 0;
			for (final POSTransactionFPO posTransactionFPO : posTransactionDetails.getPosTransactionFPOList())
				posTransaction.addPreviousTransaction(posTransactionFPO, index++);
		}
		return posTransaction;
	}

	// Mouse presses and releases on the scroll pane or table go to maybeShowPopup, so the popup
	// opens on whichever event the platform uses.
	private void soItemScrollPaneMouseReleased(MouseEvent evt) {
		maybeShowPopup(evt);
	}

	private void soItemScrollPaneMousePressed(MouseEvent evt) {
		maybeShowPopup(evt);
	}

	private void soItemsTableMousePressed(MouseEvent evt) {
		maybeShowPopup(evt);
	}

	// Right-click menu for table rows, built in initComponents.
	private JPopupMenu lineItemsPopupMenu;

	// Moves the selected line one place down. It does nothing on fulfilled orders, with no
	// selection, or on the last line; the moved line stays selected.
	private void moveDownMenuItemActionPerformed() {
		mdlSoItems.stopEditing();
		if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId())
			return;

		int selectedRow = soItemsTable.getSelectedRow();
		if (selectedRow < 0) // nothing selected, just quit
			return;

		SalesPointItemRowData rowData = mdlSoItems.getSelectedRowData();
		if (rowData == null)
			return;

		int curSelectedLineItemNumber = rowData.getLineItem();

		// check that it isn't already the last item
		if (curSelectedLineItemNumber < so.getNumItems()) {
			int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber + 1);
			populateItemsTable(newLineNum);
			getController().setModified(true);
		}

		soItemsTable.requestFocusInWindow();
	}

	private void moveUpMenuItemActionPerformed() {
		mdlSoItems.stopEditing();
		if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId())
			return;

		int selectedRow = mdlSoItems.getSelectedRowIndex();
		if (selectedRow < 0) // nothing selected, just quit
			return;

		SalesPointItemRowData rowData = mdlSoItems.getSelectedRowData();
		if (rowData == null)
			return;

		int curSelectedLineItemNumber = rowData.getLineItem();

		// check that it isn't already the first row selected
		if (curSelectedLineItemNumber > 1) {

			int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber - 1);
			populateItemsTable(newLineNum);
			getController().setModified(true);
		}

		soItemsTable.requestFocusInWindow();
	}

	// Deletes the selected lines and returns focus to the product field.
	private void deleteItemMenuItemActionPerformed() {
		deleteItemButtonActionPerformed();
		pnlQAProduct.requestFocusInWindow();
	}

	// After a release the popup may show, and the menu entries are refreshed for the new
	// selection.
	private void soItemsTableMouseReleased(MouseEvent evt) {
		maybeShowPopup(evt);
		enableSOTableButtons();
	}

	// Shift or Ctrl clicks only change the selection. A plain click with at most one row selected
	// first selects the row under the pointer, runs the click logic and sets the taxable entry.
	// The kit entry is shown only for kit rows, and the menu opens only for the middle or right
	// button.
	private void maybeShowPopup(MouseEvent evt) {

		int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
		if ((evt.getModifiersEx() & mask) > 0)
			return;

		if (mdlSoItems.getSelectedRowsData().size() <= 1) {
			//we right clicked on an item that wasn't selected. set that item as selected
			int row = soItemsTable.rowAtPoint(evt.getPoint());
			int column = soItemsTable.columnAtPoint(evt.getPoint());
			soItemsTable.changeSelection(row, column, false, false);

			soItemsTableMouseClicked(evt);

			int lineItem = getSelectedSOItemLineNum();

			if (lineItem > 0) {
				SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();
				boolean taxable = soItem.getQtyFulfilled().isZero() && soItem.getStatusId() != SOItemStatusConst.FULFILLED.getId() && soItem.getStatusId() != SOItemStatusConst.CLOSED_SHORT.getId() && soItem.getStatusId() != SOItemStatusConst.VOID.getId();
				taxableMenuItem.setEnabled(taxable);
			}
		}

		int lineItem = getSelectedSOItemLineNum();
		SOItem soItem = null;

		if (lineItem > 0)
			soItem = so.getItem(lineItem);

		final boolean isKit = soItem != null && (soItem.hasKitParentLink() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId());

		if (so != null && soItem != null) {
			KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem()));
			mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
		}
		mniShowKitItems.setEnabled(isKit);
		mniShowKitItems.setVisible(isKit);

		if (evt.getButton() == MouseEvent.BUTTON2 || evt.getButton() == MouseEvent.BUTTON3)
			lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	// Asks the server how much of the part is available, to pick or for sale depending on the
	// system property, optionally within one location group. LogicSalesClient then decides whether
	// the order's lines run short. An exception response is reported and counts as short.
	@Override
	public boolean isPartShort(PartFPO partFpo, Quantity qty, int locGrpID, SOItem soItem) {
		EVEvent request;
		if (0 == SystemPropertyConst.SALESPOINT_SELL_AVAILABLE_PICK.getInteger()) {
			request = getEveManager().createRequest("Inventory", "getQtyAvailableToPick");
		} else {
			request = getEveManager().createRequest("Inventory", "getQtyAvailableToSale");
		}
		request.add("Part ID", partFpo.getId());
		if (locGrpID > 0) {
			request.add("LocationGroupID", locGrpID);
		}
		final EVEvent response = getEveManager().sendAndWait(request);

		// An MSG_EXCEPTION response is reported and treated as short.
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleException(response);
			return true;
		}

		Quantity available = response.getQuantity("QuantityAvailable");
		UOM partUOM = UOMUtil.getUOM(partFpo.getUomId());

		return LogicSalesClient.isPartShort(partFpo.getId(), qty, available, partUOM, so.getSoItems(), so.getSoFpo().getStatusId(), soItem);
	}

	// Returns whether the item's quantity converts exactly into each for its UOM. If it does not,
	// it shows an error dialog and returns false.
	public static boolean checkSOItemQtyAndUOM(SOItem soItem, Frame baseFrame) {
		try {
			UOMQuantity proposedQuantity = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());
			UOMUtil.testQuantityWithUOM(proposedQuantity);
		} catch (FbiException e1) {
			UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
			return false;
		}
		return true;
	}

	// Adds a product, or merges it into a matching line, and returns the affected item. It returns
	// null on cancel, failure or an exception. An id of 0 or less, or a quantity of 0 or less,
	// adds nothing and only resets the product panel.
	private SOItem addProductToSO(int productID, Quantity qty) {
		// Member classes required
		DlgInvShort dlgInvShort = new DlgInvShort();

		// Local variables required
		Quantity originalQty = qty;
		SOItem soItem = null;
		SOItem tempSoItem = null;

		int prodID;
		PartFPO partFpo = null;
		boolean finishedAdding;
		boolean addCorePart;

		boolean foundMatch = false;
		if (productID > 0 && qty.greaterThan(0)) {
			try {

				addCorePart = true;
				finishedAdding = false;
				// The loop repeats until a choice finishes the add. A drop ship without a vendor,
				// or an alternate that was not added, leaves the flag false and asks again.
				while (!finishedAdding) {
					soItem = so.createSOItem();
					soItem.setProductID(productID, so.getSoFpo().getCustomerId());
					partFpo = soItem.getPartFPO();

					// see if this item has already been added to the sales order
					for (Iterator<SOItem> i = so.getSoItems().iterator(); i.hasNext();) {
						SOItem existingSOItem = i.next();

                        // A line is merged into only if it is the same product and type, has no
                        // manufacture orders and is not a kit component. It must also be a sale or
                        // credit return line, or the new item must be a drop ship.
                        if (existingSOItem.getSalesOrderItemFPO().getProductId() == productID
                                && existingSOItem.getSalesOrderItemFPO().getTypeId() == soItem.getSalesOrderItemFPO().getTypeId()
                                && existingSOItem.getMoItems().size() == 0 &&
                                (existingSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()
                                        || existingSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() ||
                                        soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DROP_SHIP.getId())
                                && !existingSOItem.hasKitParentLink()) {

                            // convert quantity so it can be compared
							Quantity qtyToAdd = UOMUtil.convertQty(getEveManager(), qty,
									existingSOItem.getProductFPO().getUomId(), existingSOItem.getSalesOrderItemFPO().getUomId());

							// The entered quantity, assumed to be in the product's UOM, is
							// converted to the line's UOM and added to the line. For example, 24
							// entered against a line whose unit holds 12 of the product unit adds
							// 2.
							qty = existingSOItem.getSalesOrderItemFPO().getQtyToFulfill().add(qtyToAdd);
							soItem = existingSOItem;
							foundMatch = true;
							break;
						}
					}

					if (!soItem.getProductFPO().isKitFlag()) {
						// not a kit - sale and shipping items are checked for availability, others are added directly
						if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()
								|| soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SHIPPING.getId()) {

							//Check to see if this is manufactured or purchased and if
							// there is an inventory quantity available

							Quantity partQty = qty;
							// The availability check works in the part's UOM, so quantity is
							// converted when the line uses another unit.
							if (soItem.getSalesOrderItemFPO().getUomId() != partFpo.getUomId()) {
								partQty = UOMUtil.convertQty(getEveManager(), qty, soItem.getSalesOrderItemFPO().getUomId(),
										partFpo.getUomId());
							}

							switch (getLogicSalesClient()
									.checkAvailable(partFpo, partQty, so, lgLookupComboBox.getSelectedID(), soItem,
											soItem.getSalesOrderItemFPO().getUomId(), getEveManager(), this, dlgInvShort)) {
								case DlgInvShort.CHOICE_CANCEL: // want to abort
									// The quantity is undone only in the local variable; the
									// method returns null before the item's quantity is changed.
									if (foundMatch) {
										// we need to adjust the quantity back to what it was before it was cancelled due to no inventory - we don't want to add anything.
										Quantity qtyToSubtract = UOMUtil.convertQty(getEveManager(), originalQty,
												soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
										qty = qty.subtract(qtyToSubtract);
									}
									return null;
								case DlgInvShort.CHOICE_ADD: // wants to partially fill the order
									if (!foundMatch) {
										try {
											so.addItem(soItem);
										} catch (FbiException e) {
											UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
											return null;
										}
									}
									finishedAdding = true;
									break;
								case DlgInvShort.CHOICE_DROP_SHIP: // add a drop ship item
									// A drop ship needs a vendor relationship. It becomes a
									// separate new line for the originally entered quantity.
									if (SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID())) {
										soItem = createNewSOItem(soItem, so);
										qty = originalQty;
										soItem.setTypeID(SOItemTypeConst.DROP_SHIP.getId());

										// We will always just add a drop ship item directly.
										try {
											so.addItem(soItem);
											finishedAdding = true;
										} catch (FbiException e) {
											UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
											return null;
										}
									} else  if (foundMatch){
										// we need to adjust the quantity back to what it was before it was cancelled due to no inventory - we don't want to add anything.
										Quantity qtyToSubtract = UOMUtil.convertQty(getEveManager(), originalQty,
												soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
										qty = qty.subtract(qtyToSubtract);
									}

									break;
								case DlgInvShort.CHOICE_ALTERNATE: // possible alternatives to part
                                    // The alternate is added through a nested call using the
                                    // quantity field's value; this call then stops once the
                                    // alternate is added.
                                    prodID = LogicSalesClient
                                            .getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(), productID));

									if (prodID > 0) {
										// putting the alternate product in the text field
                                        pnlQAProduct.setSelectedID(prodID);
                                        SOItem alternateSoItem = addProductToSO(prodID, quantityFormattedTextField.getQuantity());
                                        if (alternateSoItem != null) {
											finishedAdding = true;
                                        }
                                    }

									if (foundMatch) {
										// we need to adjust the quantity back to what it was before it was cancelled due to no inventory - we don't want to add anything.
										Quantity qtyToSubtract = UOMUtil.convertQty(getEveManager(), originalQty,
												soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
										qty = qty.subtract(qtyToSubtract);
									}

									break;
								case DlgInvShort.CHOICE_MANUFACTURE: // wants to manufacture the item
									// Manufacture runs through the add-item wizard on a fresh
									// item. If manufacture orders were created, that item is used
									// with the entered quantity; otherwise it is a reservation,
									// used only when no existing line matched.
									tempSoItem = so.createSOItem();
									tempSoItem.setProductID(productID, so.getSoFpo().getCustomerId());
									if (!showAddSOItemWizard(tempSoItem, qty, true, true, foundMatch)) {
										return null;
									}
									if (tempSoItem.getMoItems().size() > 0) {
										// MO's made from the SOItem
										soItem = tempSoItem;
										qty = originalQty;
									} else {
										// reservation of available inventory
										if (!foundMatch) {
											soItem = tempSoItem;
										}
									}
									finishedAdding = true;
									break;
								case DlgInvShort.CHOICE_AVAILABLE: // sold a non-inventory item
									if (!foundMatch) {
										try {
											so.addItem(soItem);
										} catch (FbiException e) {
											UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
											return null;
										}
									}

									// For this choice the final quantity is the item's current
									// quantity instead of the merged total.
									qty = soItem.getQuantity();
									finishedAdding = true;
									break;
								default:
									// Any other choice ends the loop and skips the core-part
									// lookup. The item is not added here, but the steps after the
									// loop still run.
									addCorePart = false;
									finishedAdding = true;
							}
							// end switch
						} else {
							if (!foundMatch) {
								try {
									so.addItem(soItem);
								} catch (FbiException e) {
									UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
									return null;
								}
							}
							finishedAdding = true;
						}
					} else { // is a kit so lets deal with that
						// It could be a Configurable Kit, Grouped Kit, or just a standard kit.
						showAddSOItemWizard(soItem, qty, false, true);
                        resetProductPanel();
						finishedAdding = true;
					}
				}

				// With foundMatch true, the clerk is asked before a merged line's price changes;
				// new lines take the best price without asking.
				soItem.setQtyToFulfill(qty);
                updateToBestPrice(soItem, getEveManager(), foundMatch);
				// Products whose part is a shipping part always become shipping lines.
				if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId()) {
					soItem.setType(SOItemTypeConst.SHIPPING);
				}

				try {
					UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, soItem.getUom());
					UOMUtil.testQuantityWithUOM(proposedQuantity);
				} catch (FbiException e) {
					UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
					return null;
				}

				logicSalesClient.checkPrice(soItem);

				// With SO_CONFIRM_ZERO_MONEY on, a zero list price only brings up a notice; the
				// line is still added.
				if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean() && soItem.getProductFPO().getPrice().isZero()) {
					UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
							"Price is Zero", JOptionPane.QUESTION_MESSAGE);
				}

				quickPick(soItem);
				populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());

				// Core parts are products whose number is this product number followed by
				// PRODUCT_CORE_MASK. Each is added recursively with the originally entered
				// quantity. An empty mask skips the lookup.
				if (addCorePart) {
					// check to see if there are any core parts - don't do the request if there is nothing to look up
					String coreMask = SystemPropertyConst.PRODUCT_CORE_MASK.getString();
					if (null != coreMask && coreMask.length() > 0) {
						EVEvent event;
						EVEvent response;
						List<ProductFPO> coreList;

						event = getEveManager().createRequest("Product", "getCoreProducts");
						event.add("Product Number", soItem.getSalesOrderItemFPO().getProductNum() + coreMask);
						response = getEveManager().sendAndWait(event);
						// A message type of MSG_EXCEPTION is treated as a failed request, as in
						// checkPricingManager.
						if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
							UtilGui.showErrorMessageDialog("Could not add core products.", "SO Item Error");
						} else {
							coreList = (List<ProductFPO>) response.getObject("coreProduct");
							for (ProductFPO coreFPO : coreList) {
								addProductToSO(coreFPO.getId(), originalQty);
							}
						}
					}
				}

				getController().setModified(true);
				displayOnLineDisplay(soItem);

			} catch (IllegalArgumentException e) {
                // Invalid input errors are shown to the clerk; any other exception is only logged.
                // Either way null is returned and focus returns to the product field.
                LOGGER.log(Level.ERROR, e.getMessage(), e);
				UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item Error");
				pnlQAProduct.requestFocusInWindow();
				return null;
			} catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
				pnlQAProduct.requestFocusInWindow();
				return null;
			}

		}
		resetProductPanel();

		return soItem;
	}

	// Makes a fresh item on so for the same product and UOM, priced for the order's customer.
	// Quantity and type are not copied.
	private SOItem createNewSOItem(SOItem soItem, SO so) {
		//  Duplicating the SO item that is passed to us as a parameter
		// so we can add it to the current SO being processed
		SOItem newItem = so.createSOItem();
		newItem.setProductID(soItem.getSalesOrderItemFPO().getProductId(), so.getSoFpo().getCustomerId());
		newItem.setUom(soItem.getUom());

		return newItem;
	}

    // Clears the product field, sets quantity back to 1 and puts focus on the product field, ready
    // for the next scan.
    private void resetProductPanel() {
        pnlQAProduct.setSelectedID(-1);
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlQAProduct.requestFocusInWindow();
    }

    // Selects the table row showing the given order line. A number past the last item is clamped
    // to the last row's line. For example, asking for 9 with 5 items selects the row showing the
    // last row's line. Numbers below 1, an empty table or a number not found change nothing.
    private void setSelectedLineNumber(int lineNumber) {
		if (lineNumber < 1) {
			return;
		}

		if (mdlSoItems.getRowCount() < 1) {
			return;
		}

		// check to see if the line number is larger than the table
		int numItems = so.getNumItems();
		if (lineNumber > numItems) {
			lineNumber = mdlSoItems.getRow(mdlSoItems.getRowCount() - 1).getLineItem();
		}

		// go through the table and findout if we find that line number
		for (int i = 0; i < mdlSoItems.getRowCount(); i++) {
			final SalesPointItemRowData rowData = mdlSoItems.getRow(i);

			if (lineNumber == rowData.getLineItem()) {
				mdlSoItems.getTable().getSelectionModel().setSelectionInterval(i, i);
				return;
			}
		}
	}

	// Loads a pricing manager for the item's product and the order's customer when the item has
	// none. If the request fails, the item keeps none.
	public static void checkPricingManager(SOItem soItem, EVEManager eveManager) {
		if (soItem.getPricingManager() == null) {
			// we didn't get a pricing manager at init time
			EVEvent event = eveManager.createRequest("Pricing Rule", "getPricingList");
			event.add("product", soItem.getSalesOrderItemFPO().getProductId());
			event.add("customer data", soItem.getSO().getSoFpo().getCustomerId());
			event = eveManager.sendAndWait(event);
			if (event == null || event.getMessageType() == MesgConst.MSG_EXCEPTION) {
				// we couldn't retreive a pricing manager
			} else {
				PricingManager pricingManager = (PricingManager) event.getObject("pricing manager");

				soItem.setPricingManager(pricingManager);
			}
		}

	}

	/**
	 * Update SO Item's Price to best price
	 */
	public static void updateToBestPrice(SOItem soItem, EVEManager eveManager) {
		updateToBestPrice(soItem, eveManager, true);
	}

	/**
	 * Update SO Item's Price to best price
	 */
	public static void updateToBestPrice(SOItem soItem, EVEManager eveManager, boolean prompt) {
		if (soItem.getSalesOrderItemFPO().getProductId() <= 0 || soItem.getProductFPO() == null) {
			return;
		}

        if (isKitNotUpdatable(soItem)) {
            return;
        }

		checkPricingManager(soItem, eveManager);

		// now get the best price

		UOM productUOM = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
		// The item quantity is restated in the product's UOM, and the price is looked up for that
		// quantity in the base unit.
		UOMQuantity itemQty = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());

		UOMQuantity productQty = new UOMQuantityImpl(itemQty.getQuantity(productUOM), productUOM);

		// Items not attached to an order are priced as of now.
		Date date = (soItem.getSO() == null) ? new Date() : soItem.getSO().getSoFpo().getDateCreated();

		Money bestPrice = soItem.getPricingManager().getPrice(productQty.getQuantity(productQty.getBaseUOM()), date);

		// For example, a price per each is converted to a price per case when the item's base unit
		// differs from the product's.
		if (productQty.getBaseUOM().getUomId() != itemQty.getBaseUOM().getUomId()) {
			// lets convert the price into price per standard unit for the item
			bestPrice = UOMUtil.convertMoney(eveManager, bestPrice, productQty.getBaseUOM().getUomId(),
					itemQty.getBaseUOM().getUomId());
		}

		// if we are a credit return, misc credit or a negatively priced kit then negate the price before making any comparison
		if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()
				|| soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()
                || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()
                    && soItem.getSalesOrderItemFPO().getUnitPrice().isNegative()) {
			bestPrice = bestPrice.negate();
		}

		if (!bestPrice.equals(soItem.getSalesOrderItemFPO().getUnitPrice())) {
			if (prompt) {
				String msg = "Do you want to update to the new price of " + bestPrice.toFullString() + " ?";
				if (UtilGui.showConfirmDialog(msg, "New price for " + soItem.getSalesOrderItemFPO().getProductNum() + " - "
						+ soItem.getSalesOrderItemFPO().getDescription(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					soItem.setUnitPrice(bestPrice);
				}
			} else {
				soItem.setUnitPrice(bestPrice);
			}
		}
	}

    // Kits that do not use their own price are not repriced; their price comes from their
    // components.
    protected static boolean isKitNotUpdatable(SOItem soItem) {
        if (soItem.getProductFPO() != null) {
            ProductFPO productFPO = soItem.getProductFPO();
            if (productFPO.isKitFlag() && !productFPO.isUsePriceFlag()) {
                return true;
            }
        }
        return false;
    }

    // Builds the items for one kit component: its kit items through addKit if it is itself a kit,
    // or a single line otherwise. Fractional quantities in an integral UOM throw
    // IllegalArgumentException. Declining to add the remaining kit items throws an Exception.
    private ArrayList<SOItem> createKitSOItem(int productID, Quantity qty, int typeID) throws Exception {
		ArrayList<SOItem> soItemList = new ArrayList<SOItem>();

		SOItem soItem = so.createSOItem();
		soItem.setProductID(productID, so.getSoFpo().getCustomerId());

		logicSalesClient.checkPrice(soItem);

		PartFPO partFpo = soItem.getPartFPO();
		int result;

		soItem.setTypeID(typeID);

		if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean() && soItem.getProductFPO().getPrice().isZero()) {
			// Price is zero! confirm that we are want this SO Item added
			UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
					"Price is Zero", JOptionPane.QUESTION_MESSAGE);

		}

		// For example, quantity 1.5 for a part whose UOM only allows whole units is refused.
		if (UOMUtil.isIntegral(getEveManager(), partFpo.getUomId()) && !qty.isIntegral()) {
			throw new IllegalArgumentException("The UOM of this part does not allow for fractional amounts.");
		}

		if (soItem.getProductFPO().isKitFlag()) {
			soItemList = addKit(soItem, qty);
		} else {
			boolean config = partFpo.isConfigurable() || partFpo.isAlwaysManufacture();
			if (config) {
				configureNewSOItem(soItem);
			} else {
				// only sale items are checked for availability
				if (soItem.getType() == SOItemTypeConst.SALE) {
					//Check to see if this is manufactured or purchased and if there is an inventory quantity available
					switch (getLogicSalesClient()
							.checkAvailable(partFpo, qty, so, lgLookupComboBox.getSelectedID(), soItem,
									soItem.getSalesOrderItemFPO().getUomId(), getEveManager(), this, new DlgInvShort())) {
						case DlgInvShort.CHOICE_ADD: // wants to partially fill the order
							break;
						case DlgInvShort.CHOICE_DROP_SHIP: // wants a drop ship item added
							// The vendor relationship check result is not used; the item becomes a
							// drop ship either way.
							SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID());
							soItem.setType(SOItemTypeConst.DROP_SHIP);
							break;
						case DlgInvShort.CHOICE_ALTERNATE: // possible alternatives to part
							int prodID = LogicSalesClient
									.getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(), productID));
							if (prodID > 0) {
								// putting the alternative product into the textfield
                                pnlQAProduct.setSelectedID(prodID);
								// The alternate is added as a separate product through the add
								// button. This component is still added after the break.
								addButtonActionPerformed();
							}
							break;
						default:
							// item not added - ask whether the rest of the kit should still be added
							result = UtilGui.showConfirmDialog("You chose to not add the "
										+ soItem.getSalesOrderItemFPO().getProductNum() + " to the Sales Order.\n"
										+ "Do you want to add the remaining Kit Items?",
							"Add Kit", JOptionPane.YES_NO_OPTION);
							if (result != JOptionPane.YES_OPTION) {
								throw new Exception("Kit add cancelled.");
							}
							return soItemList;
					}
				}
			}

			soItem.setQuantity(qty);

			soItemList.add(soItem);
		}

		getController().setModified(true);
		// convert to standard shipping item
		if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId()) {
			soItem.setType(SOItemTypeConst.SHIPPING);
		}

		return soItemList;
	}

	// Expands a kit into its components. A configurable kit opens the wizard instead; a grouped
	// kit includes its own header item. For example, a kit quantity of 3 with a component default
	// of 2 gives that component a quantity of 6.
	private ArrayList<SOItem> addKit(SOItem soItem, Quantity qty) throws Exception {
		ArrayList<SOItem> soItemList = new ArrayList<SOItem>();

		soItem.setTypeID(SOItemTypeConst.KIT.getId());
		soItem.setQuantity(qty);

		// if the kit is configurable, then immediately configure it.
		if (isKitConfigurable(soItem.getSalesOrderItemFPO().getProductId())) {
			configureNewSOItem(soItem);
		} else {
			if (soItem.getProductFPO().isKitGroupedFlag()) {
				soItemList.add(soItem);
			}

			// this kit will contain potentially lots of parts, so we need to process them
			EVEvent event = getEveManager().createRequest("Product", "getKitItems");
			event.add("ID", soItem.getSalesOrderItemFPO().getProductId());

			EVEvent response = getEveManager().sendAndWait(event);

			ArrayList<KitItem> kitItemList = (ArrayList<KitItem>) response.getObject("kitItemList");

			for (KitItem kitItem : kitItemList) {
				soItemList.addAll(createKitSOItem(kitItem.getProduct().getID(), kitItem.getQtyDefault().multiply(qty), kitItem.getSOItemTypeID()));
			}
		}
		return soItemList;
	}

	// Asks the Product service whether the kit product is configurable.
	private boolean isKitConfigurable(int productID) {
		EVEvent request = getEveManager().createRequest("Product", "isKitConfigurable");
		request.add("ID", productID);
		EVEvent response = getEveManager().sendAndWait(request);
		return response.getBoolean("isConfigurable");
	}

	// Adds the selected product with the quantity field's value, once a customer is chosen. With
	// no product selected it opens the product search. The id is read before the search, so
	// addProductToSO then gets a value of 0 or less, adds nothing and only resets the product
	// panel.
	private void addButtonActionPerformed() {

        mdlSoItems.stopEditing();

		if (!verifyCustomerSelected()) {
			return;
		}
		Quantity quantity = quantityFormattedTextField.getQuantity();
		int selectedProductID = pnlQAProduct.getSelectedID();

		if (selectedProductID <= 0) {
			//need to call new product search
            ProductSearchDialog.doProductSearch(pnlQAProduct.getComboBox(), so.getSoFpo().getCustomerId());
            ProductSearchDialog.clearCache();
        }

		addProductToSO(selectedProductID, quantity);
	}

	// Configures an item by opening the add-item wizard with the quantity field's value.
	private void configureNewSOItem(SOItem soItem) {
		//Showing the Add SO Item Wizard
		showAddSOItemWizard(soItem);
	}

	// Applies a new order tax rate to every line and to the totals, then returns focus to the
	// product field.
	private void taxRateLookupComboBoxActionPerformed() {
		updateTaxItems();
		updateTaxData();
        pnlQAProduct.requestFocusInWindow();
	}

    /**
     * Updates the so when a newTaxRate is selected
     */
    private void updateTaxData() {
        // A combo with no selection (-1) changes nothing. Fulfilled orders only get their label
        // refreshed.
        if (taxRateLookupComboBox.getSelectedID() < 0) {
            return;
        }

        updateTaxRateLabel();

        if (so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
            // the tax rate can be changed.
            so.setTaxRateId(taxRateLookupComboBox.getSelectedID());

            so.getSoFpo().setTaxRate(getTaxRate());
            refreshTotals();
        }//if
    }

    /**
     * Returns true if the tax rate chosen for the sales order doesn't exist in the
     * summary of sales order items.
     *
     * @return True If there is no tax line item that matches the tax rate chosen by the user.
     */
    protected boolean validTaxRate() {
        // Tax lines are matched to the chosen rate by product number against the rate's name.
        boolean isValid = true;

        int orderTaxID = taxRateLookupComboBox.getSelectedID();

        // tax rate ID 1 does not require a tax rate line item
        if (orderTaxID == 1) {
            return isValid;
        }

        String taxName = taxRateLookupComboBox.getSelectedData().getData().getName();
        for (SOItem soItem : so.getSoItems()) {
            if (soItem.getType() == SOItemTypeConst.TAX &&
                    soItem.getSalesOrderItemFPO().getProductNum().equals(taxName)) {
                isValid = false;
                break;
            }//if
        }//for

        return isValid;
    }

    /**
     * Handles clicks on the items table.
     *
     * @param evt The mouse event.
     */
    private void soItemsTableMouseClicked(MouseEvent evt) {

        // Nothing is done when no row is selected.
        if (getSelectedSOItemLineNum() < 0) return;

        int lineItem;
        boolean multipleItemsSelected = false;
        boolean oneThingIsSelected = false;

        if (mdlSoItems.getSelectedRowsData().size() > 1) {
            multipleItemsSelected = true;
        } else {
            if (getSelectedSOItemLineNum() > 0) {
                oneThingIsSelected = true;
            }
        }

        if (so == null) return;
        int column = soItemsTable.getColumnModel().getColumnIndexAtX(evt.getX());
        column = soItemsTable.convertColumnIndexToModel(column);

        // A double click on the number column of a kit header toggles its components, as the popup
        // entry does.
        if (evt.getClickCount() == 2) {
            SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());
            // Double clicking the line number of a kit toggles showing its items
            if (oneThingIsSelected &&
                    column == SalesPointItemRowData.columnNumber.getColIndex() &&
                    selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                mniShowKitItems.setSelected(!mniShowKitItems.isSelected());
                mniShowKitItemsActionPerformed();
            }

        } // if (evt.getClickCount() == 2)
        else if (evt.getClickCount() == 1) {

            if (evt.getButton() == MouseEvent.BUTTON1) {
                // Before the UOM combo opens, its filter is set to list units convertible from the
                // product's UOM, or from the line's UOM when there is no product. Misc lines get
                // -1, so no conversion is applied.
                if (column == SalesPointItemRowData.columnUom.getColIndex()) {

                    SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());

                    TableCellEditor cellEditor = soItemsTable.getCellEditor();
                    if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
                        FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor) cellEditor;
                        FBFilterUOM filter = (FBFilterUOM) editor.getFilter();

                        if (selectedItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId() &&
                                selectedItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId()) {

                            if (selectedItem.getProductFPO() != null) {
                                filter.setConversionUOMID(selectedItem.getProductFPO().getUomId());
                            } else {
                                filter.setConversionUOMID(selectedItem.getSalesOrderItemFPO().getUomId());
                            }
                        } else {
                            filter.setConversionUOMID(-1);
                        }
                    }
                } else if (column == SalesPointItemRowData.columnType.getColIndex()) {

                    // The type combo lists only types allowed from the line's current type. Drop
                    // ship is listed only for users with the SalesPoint-Drop Ship right.
                    SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());

                    TableCellEditor cellEditor = soItemsTable.getCellEditor();
                    if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
                        FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor) cellEditor;
                        if (editor.getFilter() instanceof OrderItemTypeFilter) {
                            OrderItemTypeFilter typeFilter = (OrderItemTypeFilter) editor.getFilter();
                            typeFilter.setDropShipAllowed(hasAccess("SalesPoint-Drop Ship"));
                            typeFilter.setFilter(selectedItem.getType());
                        }
                    }
                }
            } // if (evt.getButton() == MouseEvent.BUTTON1)

            enableSOTableButtons();
            // Mark the order modified and refresh the table when the taxable column is clicked.
            if (!AccountingModule.isAu() && !multipleItemsSelected && column == SalesPointItemRowData.columnTaxable.getColIndex()) {
                if (getEditMode() == MODE_EDIT) {
                    //Retrieve the model row index of the selected row
                    int selectedIndex = mdlSoItems.getSelectedRowIndex();

                    //Retrieve the line item for the selected row
                    lineItem = getSelectedSOItemLineNum();
                    if (lineItem > 0) {
                        so.getItem(lineItem);

                        //Set updated flag so module will ask if the user wants to save.
                        getController().setModified(true);

                        //Repopulate the items table with changes
                        populateItemsTable();

                        //Reselect the previously selected row
                        mdlSoItems.setSelectedRowIndex(selectedIndex);
                    }//if
                }//if
            } // if (column == SalesPointItemRowData.columnTaxable.getColIndex()) {

            // Alt-click on a selected row opens the product image.
            if (evt.isAltDown()) {
                if (mdlSoItems.getSelectedIDs().length > 0) {
                    showImage();
                }
            }//if

        } // if else if (evt.getClickCount() == 1)

    }

    /**
     * Enables/Disables the item menu entries depending on selection
     */
    private void enableSOTableButtons() {
        // Sets the popup entries for the selection. Delete and move need exactly one selected
        // line. The taxable toggle needs one line with nothing fulfilled that is not FULFILLED,
        // CLOSED_SHORT or VOID. Image and substitute need a product-type line, and substitute also
        // needs status ENTERED.
        boolean multipleItemsSelected = false;
        boolean oneThingIsSelected = false;
        if (mdlSoItems.getSelectedRowsData().size() > 1) {
            multipleItemsSelected = true;
        } else {
            if (getSelectedSOItemLineNum() > 0) {
                oneThingIsSelected = true;
            }
        }

        if (so == null) return;

        int lineItem;
        boolean taxable = false;
        SOItem soItem = null;

        // The logic is that a line item can't be marked taxable or non-taxable if has been fulfilled, short
        // closed entirely, or if it has been voided.
        if (!multipleItemsSelected) {
            lineItem = getSelectedSOItemLineNum();
            if (lineItem > 0) {
                // get the item
                soItem = so.getItem(lineItem);
                taxable = (soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() &&
                        soItem.getStatus() != SOItemStatusConst.FULFILLED &&
                        soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT &&
                        soItem.getStatus() != SOItemStatusConst.VOID);
            }//if
        }//if

        taxableMenuItem.setEnabled(taxable);
        deleteItemMenuItem.setEnabled(oneThingIsSelected);
        moveDownMenuItem.setEnabled(oneThingIsSelected);
        moveUpMenuItem.setEnabled(oneThingIsSelected);
        // Enable or disable the show image menu item when there is no product loaded for the line
        boolean couldHaveImage = (soItem != null) && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.DISCOUNT_AMOUNT.getId())
                && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()) && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SUBTOTAL.getId())
                && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId()) && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId())
                        && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.TAX.getId());
        showImageMenuItem.setEnabled(oneThingIsSelected && couldHaveImage);
        mniSubstitute.setEnabled(oneThingIsSelected && couldHaveImage && soItem != null && soItem.getStatus() == SOItemStatusConst.ENTERED);

        // The kit entry shows and is ticked for kit headers and components. It is ticked when the
        // kit is set to show all its components.
        boolean isKit = soItem != null && (soItem.hasKitParentLink() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId());
        if (isKit) {
            KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem()));
            mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
        }
        mniShowKitItems.setEnabled(isKit);
        mniShowKitItems.setVisible(isKit);
    }

    /**
     * Calls Delete Item
     */

    private void deleteItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        if (soItemsTable.getSelectedRowCount() <= 0) {
            UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
            return;
        }//if

        removeItemFromSO();
        pnlQAProduct.requestFocusInWindow();

    }

    /**
     * Displays image for the given product in a viewing frame
     */
    private void showImage() {

        SalesPointItemRowData row = mdlSoItems.getSelectedRowData();
        SOItem soItem = row.getSoItem();

        try {
            EVEvent event = getEveManager().createRequest("Image", "getImage", "ProductSearch", "GetImageFromServer");
            event.add("tableName", TableConst.PRODUCT.getName());
            event.add("product.num", soItem.getSalesOrderItemFPO().getProductNum());

            EVEvent response = getEveManager().sendAndWait(event);

            //Retrieves a byte array from response
            byte[] thumb = response.getEncodedBytes("thumbnail");

            //If there is no thumbnail associated with the product then we cant display one
            if (thumb == null) {
                UtilGui.showErrorMessageDialog("There is no image associated with this product.", "Image Unavailable");
            } else {

                //Retrieves the thumbnail width and height from the event and decodes the image
                int width = response.getInt("tWidth");
                int height = response.getInt("tHeight");

                //Sizes the image and retrieves the appropriate ImageIcon to be displayed in the message Dialog
                ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));

                UtilGui.showImageMessageDialog(image, "Product: " + soItem.getSalesOrderItemFPO().getProductNum() + " - " + soItem.getSalesOrderItemFPO().getDescription());
            }

        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog("Unable to display the image for this product.", "Image Unavailable");
        }

    }

    /**
     * Shows the add item wizard using the quantity entered in the quantity field.
     */

    private boolean showAddSOItemWizard(SOItem soItem) {
        return showAddSOItemWizard(soItem,
                quantityFormattedTextField.getQuantity(),
                false,
                true,
                false);
    }

    // Interface form that assumes no existing line was matched.
    @Override
    public boolean showAddSOItemWizard(SOItem soItem,
                                       Quantity qtyToBuild,
                                       boolean forceManufacture,
                                       boolean addItem) {
        return showAddSOItemWizard(soItem,
                qtyToBuild,
                forceManufacture,
                addItem,
                false);
    }

    // Opens the add-item wizard, or finishes it at once when its only step is the note step. It
    // then adds the resulting items unless addItem is false or the item merged into an existing
    // line without creating manufacture orders. It returns false when the wizard was cancelled, no
    // customer is chosen, or an item could not be added.
    public boolean showAddSOItemWizard(SOItem soItem,
                                       Quantity qtyToBuild,
                                       boolean forceManufacture,
                                       boolean addItem,
                                       boolean foundMatch) {

        int soItemTypeID;
        Money adjustAmount;

        if (!verifyCustomerSelected()) {
            return false;
        }

        AddSOItemWizard addSOItemWizard = new AddSOItemWizard(so, soItem, qtyToBuild, this, forceManufacture);
        boolean finishedWiz = true;
        ArrayList<SOItem> soItemList = new ArrayList<SOItem>();
        if (addSOItemWizard.isNoteStepTheOnlyOne()) {
            addSOItemWizard.finish();
            soItemList = addSOItemWizard.getSOItemList();
        } else {
            WizardDialog wizardDialog = new WizardDialog(baseFrame, true, addSOItemWizard);
            wizardDialog.setLocationRelativeTo(this);
            wizardDialog.showWizard();

            if (addSOItemWizard.wasFinished()) {
                // sales order has changed - module should be saved
                getController().setModified(true);
                soItemList = addSOItemWizard.getSOItemList();
            } else {
                finishedWiz = false;
            } // if (addSOItemWizard.wasFinished())

            WizardDialog.cleanupWizard(wizardDialog);
        } // else with showing wizard

        // The wizard may return a different item than the one passed in; later steps use its item.
        soItem = addSOItemWizard.getSOItem();

        int kitParentLine = 0;
        boolean isKitGrouped = false;
        boolean isKitPriceSet = false;
        boolean isKitTaxable = true;
        KitDisplayTypeConst displayTypeID = KitDisplayTypeConst.SHOW_ALL;

        if (soItem != null && soItem.getProductFPO() != null) {
            isKitGrouped = soItem.getProductFPO().isKitGroupedFlag();
            displayTypeID = KitDisplayTypeConst.getConstant(soItem.getProductFPO().getDisplayTypeId());
        }

        // New items are added when manufacture orders were created or when no existing line
        // matched; a plain merge adds nothing.
        if (addItem && (soItem.getMoItems().size() > 0 ||
                soItem.getMoItems().size() == 0 && !foundMatch)) {
            for (SOItem newSOItem : soItemList) {
                if (!checkSOItemQtyAndUOM(newSOItem, baseFrame)) continue;

                // For a grouped kit, the first KIT item becomes the parent and every later item is
                // linked to it.
                if (isKitGrouped) {
                    try {
                        so.addItem(newSOItem);
                    } catch (FbiException e) {
                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.OK_OPTION);
                        return false;
                    }

                    // The kit header stays visible for SHOW_ALL and SHOW_HEADER, while components
                    // are visible only for SHOW_ALL.
                    if (newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                        newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL || displayTypeID == KitDisplayTypeConst.SHOW_HEADER);
                    } else {
                        newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL);
                    } // if else if ((newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId())

                    soItemTypeID = newSOItem.getSalesOrderItemFPO().getTypeId();

                    // If kit prices then need to zero out price item and also copy over the item taxable flag
                    if (isKitPriceSet && (newSOItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.KIT.getId() || kitParentLine != 0) &&
                            soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
                            soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() &&
                            soItemTypeID != SOItemTypeConst.TAX.getId()) {

                        adjustAmount = newSOItem.getSalesOrderItemFPO().getAdjustAmount();
                        soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().add(adjustAmount));

                        newSOItem.setUnitPrice(Money.moneyZero);
                        newSOItem.setAdjustAmount(Money.moneyZero);
                    } // if (isKitPricesSet && newSOItem.getSalesordeitem....

                    if (isKitPriceSet && !isKitTaxable) {
                        newSOItem.setTaxableFlag(false);
                    }

                    // link the new item to its parent.
                    if (kitParentLine != 0) {
                        newSOItem.setKitParentLink(kitParentLine);
                    } else if (kitParentLine == 0 && newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                        kitParentLine = newSOItem.getBestID();
                        isKitPriceSet = newSOItem.getProductFPO().isUsePriceFlag();
                        isKitTaxable = newSOItem.getSalesOrderItemFPO().isTaxableFlag();
                        newSOItem.setUnitPrice(newSOItem.getSalesOrderItemFPO().getUnitPrice().add(newSOItem.getSalesOrderItemFPO().getAdjustAmount()));
                    }
                } // if (isKitGrouped)
                else if (soItem.getProductFPO().isKitFlag()) {
                    addProductToSO(newSOItem.getSalesOrderItemFPO().getProductId(),
                            newSOItem.getQuantity());
                } else {
                    try {
                        so.addItem(newSOItem);
                    } catch (FbiException e) {
                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.OK_OPTION);
                        return false;
                    }
                } // else not a kit item

                // lastly, add all the materials needed for this item
                newSOItem.updateMOItems();

            }
        } // if addItem (or matches, or product added has items to add )
        displayOnLineDisplay(soItem);

        populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());

        return finishedWiz;
    }

    //*********************************************************************************************

    private final String SAVE_PREFIX = "Order #";

    /**
     * Saves the component layout, clears the module state and closes the module.
     *
     * @return the result of closing the module
     */

    @Override
    public boolean closeModule() {
        //Save the components location and size
        GUIProperties.saveComponents(getModuleName());

        secondaryDisplay.windowClosing();

        if (getEveManager().isConnected() && isInitialized()) {
            if (so == null) return true;
            clearData();
            setEditMode(MODE_DISABLED);
            enableControls(false);
            so = null;
        }

        getController().setModified(false);
        moduleOpened = false;

        return super.closeModule();
    }

    @Override
    public boolean checkForSave() {
        if (so == null) return true;

        if (newButtonPressed) {
            if (so.getSoItemCount() > 0)
                return showSavePrompt();
        } else {
            if (getController().isModified()) {
                return showSavePrompt();
            }
        }

        return true;
    }

    // Loads the order with the given number.
    public void loadSO(String soID) {
        loadData(soID);
    }

    /**
     * Calls a method to load a SO with given ID
     */
    @Override
    public void handleHyperLink(String linkText) {
        SalesOrderFPO fpo = LookupClient.getSalesOrderFpo(getEveManager(), linkText);

        if (fpo != null) {
            loadData(fpo.getId());
        }//if
    }

    /**
     * Starts a new SO
     */

    private void newButtonActionPerformed() {
        if (so != null) {
            if (mdlSoItems.getRows().size() == 0) {
                resetProductPanel();
                defaultModule();
                return;
            }
            if (!checkForSave()) return;
        }

        itemMap = new HashMap<SOItem, ArrayList<PickItem>>();

        createNewSalesOrder();
        newButtonPressed = true;
    }

    /**
     * Gives a prompt to the user about saving.
     *
     * @return isn't cancel
     */
    private boolean showSavePrompt() {
        String[] optionValues = {"     Yes     ", "     No     ", "    Cancel    "};

        int option = UtilGui.showOptionDialog(
                "Save changes to " + SAVE_PREFIX + so.getSoFpo().getNum() + "?",
                "Save changes",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                optionValues,
                optionValues[1]);

        switch (option) {
            case JOptionPane.YES_OPTION:
                return saveSO(false, false);

            case JOptionPane.NO_OPTION:
                // user pressed no on the save prompt, so delete the sales order
                if (newButtonPressed) {
                    if (so.getSoFpo().getId() > 0) {
                        saveSO(false, false);
                        so.deleteSO(null, false, getEveManager());
                    }
                }
                break;

            case JOptionPane.CANCEL_OPTION:
                return false;

        } // switch

        return true;
    }
    private JButton btnOpen;
    private JLabel customerLabel;
    private JPanel generalContentPanel;
    private JPanel generalPanel;
    private JPanel itemPanel;
    private FBTabbedPane mainTabbedPane;
    private JLabel productLabel;
    private JPanel quickAddPanel;
    private JLabel quantityLabel;
    private JScrollPane soItemScrollPane;
    private JLabel soNumberLabel;
    private JLabel userLabel;
    private JPanel vSpacer2;
    private JPanel vSpacer3;
    private JPanel vSpacer5;
    private JPanel vSpacer6;

	// Fills the form from so with loading set, so listeners that check it ignore the changes. It
	// then redraws the table with no line selected.
	private void setData() {
		loading = true;
		soNumberTextField.setText(so.getSoFpo().getNum());
		dateCalendarPicker.setDate(so.getSoFpo().getDateCreated());
		noteTextArea.setText(so.getSoFpo().getNote());
		if (AccountingModule.isInternational()) {
			chkAmountIncludesTax.setSelected(so.getSoFpo().isTotalIncludesTax());
		}
		pnlCustomer.setSelectedCustomerID(so.getSoFpo().getCustomerId());
		pnlClassID.setSelectedID(so.getSoFpo().getQbClassId());
		// Class 0 or less shows as class id 1.
		if (pnlClassID.getSelectedID() <= 0) {
			pnlClassID.setSelectedID(1);
		}
		paymentTermsLookupComboBox.setSelectedID(so.getSoFpo().getPaymentTermsId());
    	if (so.getSoFpo().getCustomerId() > 0){
    		customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(),so.getSoFpo().getCustomerId(),this));
    	}
    	else {
    		//if customer ID = 0, then we want to blank the hyperlink
    		customerNameHyperLinkLabel.setLink(null);
    	}
		userNamesLookupComboBox.setSelectedByText(so.getSoFpo().getSalesman());
		lgLookupComboBox.setSelectedID(so.getSoFpo().getLocationGroupId());

		// A new, unsaved order outside international setups takes the first tax rate flagged as
		// default in the cache, or id 1 if none is flagged.
		if (!AccountingModule.isInternational() && so.getSoFpo().getId() == -1 && so.getSoFpo().getTaxRateId() == 0) {
			// find the default tax rate
			int defaultTaxRateId = 1;
			List<TaxRateSearch> taxRates = (List) getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
			for (TaxRateSearch taxRate : taxRates) {
				if (taxRate.isDefaultFlag()) {
					defaultTaxRateId = taxRate.getId();
					break;
				}
			}
			taxRateLookupComboBox.setSelectedID(defaultTaxRateId);

		} else {
			taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
		}

		// The tax label shows the rate getTaxRate returns, which is 0 when tax is not tracked.
		this.setTaxRateLabel(this.getTaxRate());

		pnlBillToAddress.setAddress(so.getBillTo());
		pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

		//Populate items table
		this.populateItemsTable(-1);
		loading = false;
	} // setData()

	// Copies the form onto so before saving. Salesperson, addresses, dates, location group, class,
	// terms, user, tax rate, note and register are written.
	protected void getData() {
		mdlSoItems.stopEditing();
		so.getSoFpo().setNum(this.soNumberTextField.getText());

		// if there is no assigned user for the so, or the comboBox lookup is
		// populated, then set the userID from the comboBox
		String currentSalesperson = so.getSoFpo().getSalesman();
		// The salesperson is overwritten only when the order has none or a user is picked, so a
		// clear combo keeps the stored name.
		if (currentSalesperson.isEmpty() || userNamesLookupComboBox.getSelectedID() > 0) {
			so.setSalesmanID(userNamesLookupComboBox.getSelectedID());
		}

		// Ship-to is set to the bill-to address; this screen has no separate shipping address.
		so.setBillTo(pnlBillToAddress.getAddress());
		so.setShipTo(pnlBillToAddress.getAddress());
		so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());

		// the first ship date is set to the same day
		so.getSoFpo().setDateFirstShip(dateCalendarPicker.getDate());

		so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());

		// set default class for order
		so.setQbClassId(this.pnlClassID.getSelectedID());
		so.getSoFpo().setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
		so.getSoFpo().setUsername(getEveManager().getUserCredentials().getUsername());

		// Without sales tax tracking, the order's tax rate id is stored as 0.
		if (this.trackingSalesTax) {
			so.setTaxRateId(this.taxRateLookupComboBox.getSelectedID());
		} else {

			so.setTaxRateId(0);
		}

		so.getSoFpo().setNote(noteTextArea.getText());

		// The register may have changed in the options since the order was created, so it is
		// looked up again.
		setCurrentRegister();
		so.getSoFpo().setRegisterId(currentRegister);

	} // getData()

	// Runs before every load: clears the pole display.
	private void preLoad() {

		displayOnLineDisplayClear();

	}

	// Shows a loaded order. It loads memos and custom fields, sets edit mode from the status,
	// fills the form and notes whether any line is past entry. A null order, or one with id 0 or
	// less, only shows an error.
	private void loadData(SO loadedSO) {
		if (loadedSO == null || loadedSO.getSoFpo().getId() <= 0) {
			UtilGui.showErrorMessageDialog("The specified Sales Order no longer exists.", "SO ERROR");
			return;
		}

		this.so = loadedSO;
		boolean editControls = false;

		// load memos and custom fields

		try {
			EVEvent event = this.getEveManager().createRequest("Sales Order", "getSODetailItems");
			event.add("soID", loadedSO.getSoFpo().getId());
			EVEvent response = this.getEveManager().sendAndWait(event);
			this.memoPanel.load(response, loadedSO.getSoFpo().getId(), "Sales Order: " + this.so.getSoFpo().getNum());

			List<CustomField> customFields = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
			customFieldPanel.setCustomFields(customFields);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}

		// see if we need to be in editmode

		switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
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

		// populate the SO data into form display
		setData();

		// note whether any item is past the entered / awaiting build stage
		thereIsAnInProgressItem = false;
		for (SOItem soItem : so.getSoItems()) {
			if (soItem.getStatus() != SOItemStatusConst.ENTERED && soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
				thereIsAnInProgressItem = true;
				break;
			}
		}

		resetProductPanel();

		enableControls(editControls);
		getController().setModified(false);

		// Loaded orders are not asked for a class again when saved.
		askedForThisSO = true;

	} // loadData(SO loadedSO)

	// Loads an order by id and attaches the EVE manager to it before showing it.
	@Override
	public void loadData(int soID) {
		preLoad();

		EVEvent event = this.getEveManager().createRequest("Sales Order", "getSODetails");
		event.add("soID", soID);
		EVEvent response = this.getEveManager().sendAndWait(event);
		SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
		if (loadedSO != null) {
			loadedSO.setEveManager(getEveManager());
		}

		loadData(loadedSO);
	}

	// Loads an order by number; an unknown number gives the no-longer-exists error.
	private void loadData(String soNum) {
		preLoad();

		// now retrieve the sales order using the input SO num
		EVEvent event = this.getEveManager().createRequest("Sales Order", "getSODetails");
		event.add("num", soNum);
		EVEvent response = this.getEveManager().sendAndWait(event);
		SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
		if (loadedSO != null) {
			loadedSO.setEveManager(getEveManager());
		}

		loadData(loadedSO);
	} // loadData(soNumber)

	/**
	 * @param issue
	 *            true if issue, false if save
	 * @return false if SO is invalid; true otherwise
	 */
	protected boolean isSOValid(boolean issue) {
		//check that the form fields are valid
		if (!AccountingModule.isInternational()) {
			if (!checkContents())
				return false;
		}

		// check rich text editor content
		if (!memoPanel.checkContents()) {
			return false;
		}

		// check custom field values
		if (!customFieldPanel.isPanelValid(!issue)) {
			UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).",
					"Empty custom field(s)");
			mainTabbedPane.setSelectedIndex(3);
			return false;
		}

		return true;
	} // isSOValid(boolean issue)

	// Validates, prompts and saves the order, issuing it when issue is true, then reloads it and
	// sets edit mode. It returns false on any failure or when the clerk declines a prompt. An
	// unmodified order that is not being issued returns true without saving.
	protected boolean saveSO(boolean issue, boolean pickByOrderOnly) {

		// Issuing marks the order modified so the unchanged-order shortcut below cannot skip the
		// save.
		if (issue) {
			getController().setModified(true);
		}

		//send the tax and total to the line display
		displayOnLineDisplay("Tax:   " + so.getSoFpo().getTotalTax() +
					"\nTotal: " + so.getTotalPrice());

		//-------------------------------------------------------------------
		// Check validity of SO

		if (!isSOValid(issue)) {
			return false;
		}

		if (!validateRequiredFields()) {
			return false;
		}

		// nothing to save if unmodified and not issuing
		if (!getController().isModified() && !issue) {
			return true;
		}

		//-------------------------------------------------------------------
		// Prompt for missing fields

		// check whether we have prompt to assign tax line item
		// and whether we're tracking Sales Tax

		if (this.trackingSalesTax && SystemPropertyConst.SO_PROMPT_TAX.getBoolean()
				&& taxRateLookupComboBox.getSelectedID() <= 1) {
			int result =
					UtilGui.showConfirmDialog("This order does not have a tax rate assigned.\nSave anyway?",
							"Tax Rate Not Selected", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		// if invalid tax rate, display warning
		if (!AccountingModule.isInternational()) {
			if (!validTaxRate()) {
				UtilGui.showMessageDialog("The selected tax rate is already used as a line item for this order.",
						"Tax Rate Used", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}

		// check for unassigned classes
		boolean classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
		if (classTracking && promptToAssignClasses) {
			boolean containsUnassignedClasses = false;
			for (SOItem item : so.getSoItems()) {
				if (item.getSalesOrderItemFPO().getQbClassId() <= 1) {
					containsUnassignedClasses = true;
					break;
				}
			}
			if (containsUnassignedClasses) {
				String msg = "One or more items have not been assigned a class.  Save anyway?";
				int status = UtilGui.showConfirmDialog(msg, "Items not assigned classes", JOptionPane.YES_NO_OPTION);
				if (status != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}

		// Prompt for class which will be applied to all items in SO

		boolean promptToAsk4Class = Boolean.getBoolean("Acct Always prompt SO");
		if (classTracking && promptToAsk4Class && !askedForThisSO) {
			askedForThisSO = true;

			FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<QBClassRowData>();
			cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
			cboQBClass.setSelectedID(this.pnlClassID.getSelectedID());
			int result = UtilGui.showOptionDialog(cboQBClass, "Specify Class", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE);
			if (result == JOptionPane.OK_OPTION) {
				this.pnlClassID.setSelectedID(cboQBClass.getSelectedID());
				updateItemsToClass();
			}
		}

		//-------------------------------------------------------------------
		// Get SO's data

		getData();

		// set entity priority
		so.getSoFpo().setPriorityId(PriorityConst.NORMAL.getId());

		// make sure a customer has been selected

		if (so.getSoFpo().getCustomerId() == 0) {
			UtilGui.showErrorMessageDialog("Please select a customer", "No customer selected");
			this.pnlCustomer.getComboBox().requestFocus();
			return false;
		}

		int selectedLG = lgLookupComboBox.getSelectedID();
		if (selectedLG <= 0) {
			UtilGui.showErrorMessageDialog("A Location Group must be selected", "SO Save Error");
			return false;
		}

		//-------------------------------------------------------------------
		// Save SO's data

		if (!saveData(issue, pickByOrderOnly)) {
			return false;
		}
		boolean editControls = true;

		// Statuses not listed keep the current edit mode with the controls enabled.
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
			break;
		default:
			break;
		}

		enableControls(editControls);

		getController().setModified(false);

		return true;
	}

	// Sends the order, memos and custom fields to the server and replaces so with the saved copy.
	// The class id is remembered for new orders only when the selected class is active, but the
	// property is written back either way. Any exception is shown and gives false.
	protected boolean saveData(boolean issue, boolean pickByOrderOnly) {

		try {
			so = so.save(issue, memoPanel.getBase(), customFieldPanel.getData(), pickByOrderOnly);
			// store last class for next powerup
			if (pnlClassID.getComboBox().getSelectedData().isActive()) {
				lastQBClassID = so.getSoFpo().getQbClassId();
			}
			ClientProperties.setProperty("lastQBClassID", Integer.toString(lastQBClassID));
			ClientProperties.saveProperties();
			// Reloading resets edit mode, controls and the modified flag from the saved order.
			loadData(so);
			return true;
		} catch (Exception e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
			return false;
		}
	}

	/**
	 * UnIssue the SO (if it is Issued)
	 */
	private void unissue() {

		try {
			boolean contentsValid = true;

 			if (!AccountingModule.isInternational()) {
 				contentsValid = checkContents();
 			}
 			else {
 				if (getController().verifyContents() != null) {
 					contentsValid = false;
 				}
 			}

			if (getController().isModified() || !contentsValid || !memoPanel.checkContents() || !customFieldPanel.isPanelValid(true)) {
				UtilGui.showErrorMessageDialog("The Sales Order has been modified and must be saved before it can be Unissued.", "Save Sales Order");
				return;
			}

			// so is replaced with the server's unissued copy and the form refilled.
			so = so.unissue();
			setData();

			enableControls(true);
			getController().setModified(false);

		} catch (Exception e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
		}

	} // unissue()

	// Clears the order's data, the pole display and the memos, refreshes the form from the cleared
	// order and then drops it. Does nothing when there is no order.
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

	// Enables or disables the editing widgets, then applies per-status rules. The customer can
	// change only on estimates, and checkout is offered for estimate, issued and in-progress
	// orders. In-progress orders lock number, date, tax, location group and class.
	public void enableControls(boolean value) {
		pnlBillToAddress.setEnabledButtons(value, hasAccess(CustomerModule.ACCESS_EDIT));

		soNumberTextField.setEnabled(value);

		pnlCustomer.setEnabled(false); // only enabled again below for estimates
		quantityFormattedTextField.setEnabled(value);
		pnlQAProduct.setEnabled(value);

		addSubtotalButton.setEnabled(value);
		deleteItemButton.setEnabled(value);
		addTaxButton.setEnabled(this.trackingSalesTax && value);
		addDiscountItemButton.setEnabled(value);

		addMiscItemButton.setEnabled(value && hasAccess("SalesPoint-Miscellaneous Item"));
		dateCalendarPicker.setEnabled(value);

		// Class tracking is re-read here, so changing the system property takes effect on the next
		// enable.
		this.trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		pnlClassID.setVisible(this.trackingClass);
		this.classLabel.setVisible(this.trackingClass);
		pnlClassID.setEnabled(value);

		lgLookupComboBox.setVisible(true);
		lgLabel.setVisible(true);
		lgLookupComboBox.setEnabled(value);
		addButton.setEnabled(value);

		this.taxRateLookupComboBox.setEnabled(value);
		this.noteTextArea.setEnabled(value);

		this.memoPanel.setEnabled(value);
		this.customFieldPanel.setEnabled(value && hasAccess("SalesPoint-Edit Custom Fields"));
		this.userNamesLookupComboBox.setEnabled(value);
		this.paymentTermsLookupComboBox.setEnabled(value);

		moveUpButton.setEnabled(value);
		moveDownButton.setEnabled(value);
		quantityUpButton.setEnabled(value);
		quantityDownButton.setEnabled(value);

		if (AccountingModule.isInternational()) {
			chkAmountIncludesTax.setEnabled(value);
		}

		if (so != null) {

			switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
			case ESTIMATE:
				checkoutButton.setEnabled(true);
				pnlCustomer.setEnabled(value);
				break;

			case ISSUED:
				checkoutButton.setEnabled(true);
				break;

			case IN_PROGRESS:
				checkoutButton.setEnabled(true);
				this.soNumberTextField.setEnabled(false);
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
				break;
			}

		} else { // the SO is null so disable checkout button

			// With no order, checkout and the address buttons are always disabled.
			checkoutButton.setEnabled(false);
			pnlBillToAddress.setEnabledButtons(false, false);

		}

		taxRateLabelLabel.setVisible(this.trackingSalesTax);
		taxRateLookupComboBox.setVisible(this.trackingSalesTax);
		taxRateLabel.setVisible(this.trackingSalesTax);
		totalTaxLabelLabel.setVisible(this.trackingSalesTax);
		totalTaxLabel.setVisible(this.trackingSalesTax);
		addTaxButton.setVisible(this.trackingSalesTax);

		vSpacer3.setVisible(this.trackingSalesTax);

		// If there is an "in progress" item on this sale, the salesperson
		// and payment terms can't be changed.
		if (this.thereIsAnInProgressItem && value) {
			this.userNamesLookupComboBox.setEnabled(false);
			paymentTermsLookupComboBox.setEnabled(false);
		}

	}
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
	private IconTitleBorderPanel notePanel;
	private JScrollPane jScrollPane2;
	private JPanel memo1Panel;
	private JPanel customPanel;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;

	// Name under which layouts and the memo panel are stored; getModuleTitle returns the same
	// text.
	@Override
	public String getModuleName() {
		return "SalesPoint";
	}

	// Opens the module, then runs the requested action: 10 starts a new order and 20 loads the
	// order named by the Number parameter. Other actions only open the module.
	public boolean showModule(String moduleName, String action, final java.util.Map<String, String> params) {
		showModule(getModuleName());
		int act = OpenModuleActionTypeConst.getConstant(action);
		switch (act) {
			case 10:
				createNewSalesOrder();
				break;
			case 20:
				final String number = params.get("Number");
				loadSO(number);
				break;
		}
		return true;
	}

	public String getModuleTitle() {
		return "SalesPoint";
	}

	public String getModuleIconClassPath() {
		return "/module/SalesPoint48.png";
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	// Starts a blank sale. It takes the next auto number and applies the default customer,
	// location group, class and salesman. It clears the memos and product field, enables the form
	// and stamps the current register. itemMap is reset, so picks from the last sale are dropped.
	public void createNewSalesOrder() {
		displayOnLineDisplayClear();
		thereIsAnInProgressItem = false;
		String salesPointNum = ClientUtil.getNextNumber(SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(), "Sales Order", "getNextNumber");
		// The SO constructor gets true when no auto number came back; a number that did come back
		// is stored on the order.
		so = new SO(getEveManager(), salesPointNum == null);
		if(salesPointNum != null) {
			so.getSoFpo().setNum(salesPointNum);
		}
		so.setType(SOTypeConst.POINT_OF_SALE);
		// The last used class is applied first and is replaced by the default location group's
		// class when one exists.
		so.setQbClassId(lastQBClassID);

		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		if(lgListItem != null)
		{
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}

		quantityFormattedTextField.setQuantity(Quantity.quantityOne);

		mainTabbedPane.setSelectedIndex(0);
		setEditMode(MODE_EDIT);
		setCustomerId();
		CustomerFPO customerFPO = so.getCustomerFPO();
		so.setSalesmanID(logicSalesClient.getDefaultSalesmanID(customerFPO == null ? 0 : customerFPO.getDefaultSalesmanId(), currentUserID));

		setData();
		if(so.getSoFpo().getCustomerId() > 0)
		{
			addCustomerToSO(so.getSoFpo().getCustomerId());
		}
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		// loading is set around clearing the product field so its change listener does not try to
		// add a product.
		loading = true;
		pnlQAProduct.setSelectedID(-1);
		pnlQAProduct.setCustomerId(-1);
		loading = false;
		enableControls(true);
		// Focus goes to the customer field when no customer is set, otherwise to the product
		// field.
		if(pnlCustomer.getComboBox().getSelectedID() <= 0)
		{
			pnlCustomer.getComboBox().requestFocus();
		}
		else
		{
			pnlQAProduct.getComboBox().requestFocus();
		}
		askedForThisSO = false;
		setCurrentRegister();
		registerLabel.setText(currentRegisterName);
		so.getSoFpo().setRegisterId(currentRegister);
		itemMap = new HashMap<>();
	}

	// Re-reads the register id from client properties and, when it changed or no name is known,
	// fetches its name. The new id is adopted only if a non-empty name comes back. For example, a
	// stored "3" with current register 2 asks for register 3's name, and an empty answer keeps
	// register 2.
	private void setCurrentRegister() {
		String curRegString = com.peldatec.client.common.ClientProperties.getProperty("lastRegister");
		int checkCurrentRegister = 0;
		if(curRegString != null){
			checkCurrentRegister = Integer.parseInt(curRegString);
		}
		if(currentRegister != checkCurrentRegister || (checkRegisterNameBlank(currentRegisterName)))
		{
			// Only ask the server for the register name when the register changed or no name is known yet
			EVEvent event = getEveManager().createRequest("Sales Order", "getRegisterName");
			event.add("register", checkCurrentRegister);
			EVEvent response = getEveManager().sendAndWait(event);
			currentRegisterName = response.getString("register");
			if (currentRegisterName != null && !currentRegisterName.isEmpty()) {
				currentRegister = checkCurrentRegister;
			}
		}
	}

	// Treats both null and the empty string as blank.
	protected boolean checkRegisterNameBlank(String registerName){
		return registerName == null || registerName.isEmpty();
	}

	// Sets the order's customer from server details. It shows the customer's alert note, warns
	// about a credit limit or certain statuses, may refresh line pricing and tax status, and
	// applies the customer's class, addresses, terms and salesman.
	private void addCustomerToSO(int customerID) {
		EVEvent event = getEveManager().createRequest("Customer", "getCustomerDetails");
		event.add("customer ID", customerID);
		EVEvent response = getEveManager().sendAndWait(event);
		List<Address> customerAddressList = (List<Address>) response.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
		CustomerFPO customerFPO = (CustomerFPO) response.getObject("customer");
		// A non-empty customer note opens an alert, and its result replaces the order note text.
		if(customerFPO.getNote().length() > 0)
		{
			String newNote = UtilGui.showAlertNotesDialog("Customer Info", customerFPO.getNote(), "Add this alert to SO Notes.", noteTextArea.getText());
			noteTextArea.setText(newNote);
		}
		int status = customerFPO.getStatusId();

		// A non-zero credit limit or status 30, 40 or 50 triggers the warning. Answering No clears
		// the customer from the order and the form.
		if(!customerFPO.getCreditLimit().isZero() || (status == 30 || status == 50 || status == 40))
		{
			Money creditLimit = customerFPO.getCreditLimit();
			String msg = "The customer has either a credit limit or a status that you should be aware of. \n\nCredit Limit = " + creditLimit.toString() + "\nCustomer Status = " + CustomerStatus.getConstant(status) + "\n\nDo you want to proceed anyway?";
			if(UtilGui.showConfirmDialog(msg, "Customer Alert", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION){
				pnlCustomer.setSelectedCustomerID(-1);
				pnlCustomer.getComboBox().requestFocus();
				so.setCustomerId(-1);
				pnlQAProduct.setCustomerId(-1);
				customerNameHyperLinkLabel.setLink(null);
				return;
			}
			else
			{
				//user is ignoring the warning
				dateCalendarPicker.requestFocus();
			}
		}

		// Check the Customer's "Taxable" status.  If it has changed,
		// prompt the user to see if we should update the pricing data.
		boolean taxExempt = so.isTaxExempt();
		boolean updateLineItems = true;

		// When the new customer's tax exemption differs from the order's and lines exist, the
		// clerk chooses whether line pricing and taxable flags follow the new customer.
		if(so.getSoItemCount() > 0  && taxExempt != customerFPO.isTaxExempt()){
			String msg = "The new customer has a different taxable status from the previous one.  Do you want the pricing and taxable status of existing line items to be updated based on the new customer?";
			if(UtilGui.showConfirmDialog(msg, "Taxable Status Changed", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION){
				updateLineItems = false;
			}
		}

		// A customer class above 0 replaces the order class; otherwise the order keeps its class.
		if(customerFPO.getQbClassId() > 0)
		{
			pnlClassID.setSelectedID(customerFPO.getQbClassId());
			so.setQbClassId(customerFPO.getQbClassId());
		}

		// The order takes the customer's addresses and tax setup. The integration's connection
		// state is passed so tax is set up for it.
		so.setCustomerID(customerFPO, updateLineItems, isAvalaraConnected(), new ArrayList<>(customerAddressList));

		pnlQAProduct.setCustomerId(customerID);
		taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());

		updateTaxData();
		pnlBillToAddress.setAddress(so.getBillTo());
		pnlBillToAddress.setID(so.getSoFpo().getCustomerId());
		paymentTermsLookupComboBox.setSelectedID(so.getDefaultPaymentTermsID());
		userNamesLookupComboBox.setSelectedID(logicSalesClient.getDefaultSalesmanID(customerFPO.getDefaultSalesmanId(), currentUserID));
		populateItemsTable();

		if(so.getSoFpo().getCustomerId() > 0)
		{
			customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(), so.getSoFpo().getCustomerId(), this));
		}
		else
		{
			customerNameHyperLinkLabel.setLink(null);
		}
		mainTabbedPane.setSelectedIndex(0);
	}

	// Returns false and sets errorMessage when the line is building, fulfilled, void, picked,
	// picking or partly fulfilled. A kit component is checked against the same states of its kit
	// header.
	private boolean isLineItemDeleteable(SalesOrderItemFPO soItemFPO) {
		errorMessage = "";
		SOItem currentSOItem = this.so.getItem(soItemFPO.getSoLineItem());
		switch (currentSOItem.getStatus()) {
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
				if (currentSOItem.hasKitParentLink()) {
					int parentID = currentSOItem.getKitParentLink();
					SOItem parentSOItem = this.so.getItemByID(parentID);
					switch (parentSOItem.getStatus()) {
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
					}
				}
				break;
		}
		return true;
	}

	// Deletes the selected lines. Kit headers and components prompt for the rest of their kit: Yes
	// deletes the whole kit, No unlinks the components, Cancel stops everything. Only the focused
	// row's status is checked before deleting.
	private void removeItemFromSO() {
		SalesPointItemRowData rowData = mdlSoItems.getSelectedRowData();
		int lineItem = rowData.getLineItem();
		SalesOrderItemFPO soItem = this.so.getItem(lineItem).getSalesOrderItemFPO();
		if (!isLineItemDeleteable(soItem)) {
			UtilGui.showErrorMessageDialog(errorMessage, "Cannot Delete");
			return;
		}

		try {
			List<SalesPointItemRowData> lineItems = mdlSoItems.getSelectedRowsData();
			// The order lines to delete are gathered first and removed in one call.
			ArrayList<Integer> lineNums = new ArrayList<>(lineItems.size());
			for (SalesPointItemRowData selectedItem : lineItems) {
				SOItem currentSOItem = selectedItem.getSoItem();
				if (currentSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
					int parentID = currentSOItem.getBestID();
					int result =
							UtilGui.showConfirmDialog(
									"Do you want to delete the Kit Items from "
											+ currentSOItem.getSalesOrderItemFPO().getProductNum() + "?", "Delete Kit Item(s)",
									JOptionPane.YES_NO_CANCEL_OPTION);
					// If select yes, or remove kit children and the item will add to Line Numbers.
					// However, if select no and remove the links only.
					// If select cancel, do nothing
					if (result == JOptionPane.CANCEL_OPTION) {
						return;
					}
					if (result == JOptionPane.YES_OPTION) {
						for (SOItem linkedSOItem : this.so.getLinkedSOItems(parentID)) {
							if (!lineNums.contains(linkedSOItem.getSalesOrderItemFPO().getSoLineItem())) {
								lineNums.add(linkedSOItem.getSalesOrderItemFPO().getSoLineItem());
							}
						}
					} else {
						removeKitItemLinks(parentID);
					}
				} else if (currentSOItem.hasKitParentLink()
						&& !lineNums.contains(currentSOItem.getSalesOrderItemFPO().getSoLineItem())) {
					int parentID = currentSOItem.getKitParentLink();
					int result =
							UtilGui.showConfirmDialog(currentSOItem.getSalesOrderItemFPO().getProductNum()
									+ " is part of a kit.\nDelete the rest of the items in this kit?", "Delete Kit Item(s)",
									JOptionPane.YES_NO_CANCEL_OPTION);
					// If select yes, or remove kit children and the kit item will add to Line Numbers.
					// However, if select no and remove the links only.
					// If select cancel, do nothing
					if (result == JOptionPane.CANCEL_OPTION) {
						return;
					}
					// Deleting a component with Yes removes all linked components and the kit
					// header.
					if(result == JOptionPane.YES_OPTION) {
						for (SOItem linkedSOItem : this.so.getLinkedSOItems(parentID)) {
							if (!lineNums.contains(linkedSOItem.getSalesOrderItemFPO().getSoLineItem())) {
								lineNums.add(linkedSOItem.getSalesOrderItemFPO().getSoLineItem());
							}
						}
						SOItem parentSOItem = this.so.getItemByID(parentID);
						if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem())) {
							lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
						}
					}
					else {
						// With No, the components are unlinked and repriced, and the kit header
						// line is still added for deletion.
						removeKitItemLinks(parentID);
						SOItem parentSOItem = this.so.getItemByID(parentID);
						if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem())) {
							lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
						}
					}
				}
				if (!lineNums.contains(selectedItem.getLineItem())) {
					lineNums.add(selectedItem.getLineItem());
				}
			}
			SOItem removedItem;
			SOItem key;

			// Quick-pick entries of deleted lines are dropped so checkout does not merge them into
			// the pick.
			for(int lineNum : lineNums){
				removedItem = this.so.getItem(lineNum);

				// Find the matching key to remove from itemMap
				key = findKey(removedItem);
				itemMap.remove(key);
			}

			this.so.removeItems(lineNums);
			getController().setModified(true);
		} catch (SOItemException e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "Delete Item(s) Failure");
		}
		// The table is redrawn with the old line number, which setSelectedLineNumber clamps if it
		// is now past the end.
		populateItemsTable(lineItem);
	}

	// Unlinks every component of a kit, makes each visible and reprices all but discount and tax
	// lines at the order date.
	private void removeKitItemLinks(int parentID) {
		if (this.so == null) {
			return;
		}
		int soItemTypeID;
		for (SOItem linkedSOItem : this.so.getLinkedSOItems(parentID)) {
			linkedSOItem.setKitParentLinkRecord(null);
			linkedSOItem.getSalesOrderItemFPO().setShowItemFlag(true);
			soItemTypeID = linkedSOItem.getSalesOrderItemFPO().getTypeId();
			if (soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId()
					&& soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() && soItemTypeID != SOItemTypeConst.TAX.getId()) {
				linkedSOItem.updateToBestPrice(so.getSoFpo().getDateCreated());
			}
		}
	}

	// Redraws the table selecting the last line.
	private void populateItemsTable() {
		populateItemsTable(so.getNumItems());
	}

	// Rebuilds every table row from the order and pushes the rows to the secondary display. It
	// then refreshes the totals, selects the given order line, refreshes the menu entries and
	// scrolls the selected row into view.
	private void populateItemsTable(int lineNum) {
		ArrayList<SalesPointItemRowData> rowDataList = new ArrayList<>();
		boolean showChildren;
		for (SOItem soItem : so.getSoItems(false)) {
			// A line shows its children only when the kit display type for its order line is
			// SHOW_ALL.
			showChildren = (KitDisplayTypeConst.SHOW_ALL.getId() == (so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem())));
			soItem.setShowChildren(showChildren);
			SalesPointItemRowData rowData = new SalesPointItemRowData(soItem, so.getSoFpo().getDateCreated(), getEveManager());
			rowDataList.add(rowData);
		}
		mdlSoItems.setTableData(rowDataList);
		secondaryDisplay.setData(rowDataList, lineNum, so);
		refreshTotals();

		setSelectedLineNumber(lineNum);
		enableSOTableButtons();
		boolean taxable = false;
		int lineItem = getSelectedSOItemLineNum();
		if (lineItem > 0) {
			SOItem soItem = so.getItem(lineItem);
			taxable =
					(soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getStatus() != SOItemStatusConst.FULFILLED
							&& soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT && soItem.getStatus() != SOItemStatusConst.VOID);
		}
		taxableMenuItem.setEnabled(taxable);
		// Scrolls so the selected row's first cell is at the top of the view; with no selection
		// the row index is -1.
		Rectangle rect = soItemsTable.getCellRect(soItemsTable.getSelectedRow(), 0, true);
		soItemScrollPane.getViewport().setViewPosition(rect.getLocation());
		soItemScrollPane.getViewport().scrollRectToVisible(rect);
		soItemsTable.repaint();
	}

	// Writes the order's tax, the savings and the total into the labels, with the total in the
	// checkout button's own HTML text. The secondary display refreshes its totals too.
	private void refreshTotals() {
		totalTaxLabel.setText(so.getSoFpo().getTotalTax().toString());
		updateTotalSavings();
		checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>" + so.getTotalPrice().toString() + "</FONT></center></html>");
		secondaryDisplay.refreshTotals();
	}

	// Adds up list price minus unit price, times quantity, for sale, drop ship, shipping, kit and
	// discount lines. For example, list 10, unit 8 and quantity 3 save 6. Only positive savings
	// count, and components of kits that carry their own price are skipped.
	private void updateTotalSavings() {
		/* update total savings */
		Money totalSavings = new Money(0L);

		for(SOItem soItem : so.getSoItems()) {
			Money listPrice = new Money(0L);
			Money unitPrice = new Money(0L);
			Quantity quantity = new Quantity(0L);

			if(soItem != null) {
				if(soItem.hasKitParentLink()) {
					SOItem parentItem = so.getItemByID(soItem.getKitParentLink());
					if(parentItem != null) {
						if(parentItem.getProductFPO() != null && parentItem.getProductFPO().isUsePriceFlag()) {
							continue;
						}
					}
				}

				if(soItem.getType() == SOItemTypeConst.SALE
						|| soItem.getType() == SOItemTypeConst.DROP_SHIP
						|| soItem.getType() == SOItemTypeConst.SHIPPING
						|| soItem.getType() == SOItemTypeConst.KIT
						|| soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT
						|| soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE
				) {
					/* get list price for product for the order date */
					checkPricingManager(soItem, getEveManager());
					// With no pricing manager the list price stays 0, so the line cannot save
					// anything.
					if(soItem.getPricingManager() != null) {
						listPrice = soItem.getPricingManager().getListPrice(soItem.getQuantity(),
								so.getSoFpo().getDateCreated());
						if(soItem.getProductFPO() != null && (soItem.getProductFPO().getUomId()
								!= soItem.getSalesOrderItemFPO().getUomId())) {
							listPrice = UOMUtil.convertMoney(getEveManager(), listPrice, soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
						}
					}
					unitPrice = soItem.getSalesOrderItemFPO().getUnitPrice();
					quantity = soItem.getQuantity();
				}
			}

			Money savings = new Money(0L);
			if(listPrice != null && unitPrice != null && quantity != null) {
				savings = listPrice.subtract(unitPrice).multiply(quantity);
			}
			if(savings != null && savings.greaterThan(0)) {
				totalSavings = totalSavings.add(savings);
			}
		}

		lblTotalSavings.setText(totalSavings.toString());

		secondaryDisplay.setTotalSavings(totalSavings);
	}

	// Tells the framework this module has an options dialog.
	@Override
	public boolean hasOptions() {
		return true;
	}

	// Opens the POS options only for users with the POS options right, then re-applies the
	// secondary display setting in case it changed.
	public void showOptions() {
		OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
		optionsDialog.setLocationRelativeTo(this);
		if(hasAccess(SOModule.ACCESS_POS_OPTIONS)) {
			optionsDialog.setVisible(true);
			checkSecondaryDisplay();
		} else {
			UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
		}
	}

	// This module has no toolbar.
	@Override
	public JToolBar getToolBar() {
		return null;
	}

	// Handles server events for this module and returns whether they were handled.
	public boolean handleEvent(EVEvent event) {
		boolean success = false;

		// Message type MSG_RESPONSE is routed by handler name, MSG_REQUEST always returns false, and MSG_EXCEPTION goes to
		// handleException.
		if(event.getMessageType() == MesgConst.MSG_RESPONSE) {
			String handler = event.getDestination().getHandler();
			switch(handler) {
				/* clear the module when the sales order is deleted */
				case "Delete":
					clearData();
					success = true;
					mainTabbedPane.setSelectedIndex(0);
					getController().setModified(false);
					break;

				/* user has requested to edit an item */
				case "SOItemDetails":
					editSelectedSOItem(event);
					success = true;
					break;
				case "Edit":
					success = true;
					break;
			}
		} else if(event.getMessageType() == MesgConst.MSG_REQUEST) {
			success = false;
		} else if(event.getMessageType() == MesgConst.MSG_EXCEPTION) {
			success = true;
			handleException(event);
		}

		return success;
	}

	@Override
	public boolean handleException(EVEvent event) {
		boolean handled = false;
		String message;

		// Only message type MSG_EXCEPTION is handled here; anything else returns false without reaching the
		// superclass.
		if(event.getMessageType() != MesgConst.MSG_EXCEPTION) {
			return handled;
		}

		message = "";
		// Error codes 50, 51 and 53 on close short get messages that explain what to do. Other
		// codes, and throwable errors, go to the superclass handler.
		int errorCode = event.getInt("errorCode");

		// look at exceptions that need to be caught here
		if(!event.getBoolean("isThrowable")) {
			switch(errorCode) {
				case 50:
					message = "Cannot Close Short SO. An SO Item is in a state of picked.\n"
							+ "  Go to the shipping module do one of the following:\n\n"
							+ "\t-Void the shipment for this SO\n"
							+ "\t-Ship any associating shipments for this SO\n\n"
							+ "Then try Closing Short the SO again.";
					break;
				case 51:
					message = "Cannot Close Short SO. An SO Item is in the process of being picked.\n"
							+ "  Go to the pick module do the following:\n\n"
							+ "\t-Cancel all pick tickets for this SO\n\n"
							+ "Then try Closing Short the SO again.";
					break;
				case 53:
					message = "Cannot Close Short SO. An SO Item is in the process of being built.\n"
							+ "  Go to the Work Order module do the following:\n\n"
							+ "\t-Cancel all work orders for this SO\n\n"
							+ "Then try Closing Short the SO again.";
					break;
			}

			// if there was a message then display the message
			if(!Util.isEmpty(message)) {
				UtilGui.showErrorMessageDialog(message, "SO Error");
				handled = true;
			}
		}

		if(handled) {
			return handled;
		}

		return super.handleException(event);
	}

	// Returns the selected row's order line, or -1 when no row is selected.
	private int getSelectedSOItemLineNum() {
		SalesPointItemRowData rowData = mdlSoItems.getSelectedRowData();
		if(rowData != null) {
			return rowData.getLineItem();
		}

		return -1;
	}

	// Opens the item dialog for the selected line, read-only when the module is disabled.
	private void editSelectedSOItem(EVEvent event) {
		mdlSoItems.stopEditing();

		// The item dialog opens disabled when the module is disabled, otherwise for editing.
		switch(getEditMode()) {
			case MODE_DISABLED:
				showSOItem(event, getSelectedSOItemLineNum(), SOItemDialog.MODE_DISABLE);
				break;
			default:
				showSOItem(event, getSelectedSOItemLineNum(), SOItemDialog.MODE_EDIT);
		}
	}

	// Shows one line in the item dialog, refusing associated price, subtotal, discount and tax
	// lines. Product, part and pricing data in the event replace the item's own. After a kit's
	// quantity changes, its components are rescaled. The table is always redrawn with the line
	// selected.
	private void showSOItem(
			EVEvent event,
			int lineNumber,
			int soItemEditMode
	) {
		SOItemDialog itemDialog;
		if (lineNumber <= 0) {
			UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
			return;
		}
		SOItem soItem = so.getItem(lineNumber);
		Quantity qtyOriginal;

		//Here are the items we can't edit
		switch(soItem.getType()) {
			case ASSOC_PRICE:
			case SUBTOTAL:
			case DISCOUNT_PERCENTAGE:
			case DISCOUNT_AMOUNT:
			case TAX:
				UtilGui.showErrorMessageDialog("Cannot edit this type of item.", "Error");
				return;
		}

		//Get the selected line item (if more than 0 items exist!)
		if(lineNumber > 0) {
			//keep the relevant components from the old "selected" product
			if(event != null) {
				ProductFPO product = (ProductFPO)event.getObject("Product");
				PartFPO part = (PartFPO)event.getObject(KeyConst.PART);
				PricingManager pricingManager = (PricingManager)event.getObject("pricing manager");
				soItem.setProductFPO(product);
				soItem.setPartFPO(part);
				soItem.setPricingManager(pricingManager);
			}

			// MODE_DISABLE becomes MODE_EDIT for ENTERED misc-sale or service lines. This runs before the next
			// check, and such a line is ENTERED, so it keeps MODE_EDIT.
			if(soItemEditMode == SOItemDialog.MODE_DISABLE && soItem.getStatus() == SOItemStatusConst.ENTERED
					&& (soItem.getType() == SOItemTypeConst.MISC_SALE
					|| so.getItemPartType(lineNumber) == PartTypeConst.SERVICE.getId())) {
				soItemEditMode = SOItemDialog.MODE_EDIT;
			}

			// MODE_EDIT is only allowed for ENTERED or AWAITING_BUILD lines; any other status forces
			// MODE_DISABLE.
			if(soItemEditMode == SOItemDialog.MODE_EDIT && (soItem.getStatus() != SOItemStatusConst.ENTERED
					&& soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD)) {
				soItemEditMode = SOItemDialog.MODE_DISABLE;
			}

			// The quantity before the dialog is kept to scale the kit components if the dialog
			// changes it.
			qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();

			itemDialog = getSOItemDialog();
			itemDialog.setData(so, soItem, soItemEditMode, so.isTaxExempt());
			itemDialog.showDialog();

			if(itemDialog.isModified()) {
				getController().setModified(true);
				if(soItem.getType() == SOItemTypeConst.KIT &&
						!soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal)) {
					updateKitItemQty(soItem, qtyOriginal, getEveManager());
					populateItemsTable();
				}
			}

			populateItemsTable(lineNumber);
		} else {
			UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
		}
	}

	// Error code 11 means the order number already exists; other codes use the superclass text.
	@Override
	protected String getErrorMessage(EVEvent event) {
		String message;

		switch(event.getInt("errorCode")) {
			case 11:
				message = "The specified order number already exists.";
				break;

			default:
				message = super.getErrorMessage(event);
		}
		return message;
	}

	// Returns 0 when tax is not tracked or no rate is chosen. Orders not yet fulfilled use the
	// combo's current rate, while fulfilled orders keep their stored rate.
	private double getTaxRate() {
		if(!trackingSalesTax) {
			return 0.0;
		}

		if(taxRateLookupComboBox.getSelectedID() >= 0) {
			TaxRateSearch taxRateItem = taxRateLookupComboBox.getSelectedData().getData();
			/* orders that are not yet fulfilled use the currently selected rate */
			if(so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
				return taxRateItem.getRate();
			}
			return so.getSoFpo().getTaxRate();
		}

		return 0.0;
	}

	// Shows the rate in brackets, for example "[7.25%]" for 0.0725.
	private void setTaxRateLabel(double taxRate) {
		taxRateLabel.setText("[" + percentFormat.format(taxRate) + "]");
	}

	private void updateTaxRateLabel() {
		setTaxRateLabel(getTaxRate());
	}

	// Reports whether any line has new price adjustments available.
	private boolean needPriceAdjustment() {
		boolean needAdjustment = false;

		for(SOItem item : so.getSoItems()) {
			if(item.needPriceAdjustment()) {
				needAdjustment = true;
				break;
			}
		}

		return needAdjustment;
	}

	// Asks once, then applies the adjustments to every line that has them and marks the order
	// modified.
	private void handlePriceAdjustments() {
		int result = UtilGui.showOptionDialog("There are new price adjustments available for this sales order. Would you like to apply them?",
				"Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		if(result == JOptionPane.YES_OPTION) {
			for(SOItem item : so.getSoItems()) {
				if(item.needPriceAdjustment()) {
					item.updateAdjustments();
					getController().setModified(true);
				}
			}
		}
	}

	// Shows a customer balance dialog for the given customer with the exception message.
	protected void showDialog(Customer customer, String exceptionMsg) {
		DlgCustomerBalance dialog = new DlgCustomerBalance(baseFrame);
		dialog.init(customer, exceptionMsg);
		dialog.setVisible(true);
	}

	// Copies the selected tax rate's id, rate and code to every table row and to the order. A
	// selection of 0 or less clears the order's rate to a blank rate with an empty name. It is
	// skipped while the form is being filled and for fulfilled orders.
	private void updateTaxItems() {
		if(!loading && so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
			getController().setModified(true);

			TaxRateSearch taxRate;
			if(taxRateLookupComboBox.getSelectedID() > 0) {
				taxRate = taxRateLookupComboBox.getSelectedData().getData();

				for(RowDataWrapper<SalesPointItemRowData> wrapper : mdlSoItems.getRows()) {
					SalesPointItemRowData rowData = wrapper.getData();
					SOItem soItem = rowData.getSoItem();
					soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
					soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
					soItem.setTaxCode(taxRate.getTaxCode());
					// The secondary display is told of the new rate once per row.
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

	// On leaving the tax field, the rate is re-applied only when it differs from the order's.
	private void taxRateLookupComboBoxFocusLost() {
		if(taxRateLookupComboBox.getSelectedID() != so.getSoFpo().getTaxRateId()) {
			updateTaxItems();
			updateTaxData();
		}
	}

	// Reads the SalesPoint default customer id from the server and also copies it into a JVM
	// system property. A missing value, a failed request or a non-numeric value gives -1.
	public int getDefaultCustomerID() {
		try {
			EVEvent event = getEveManager().createRequest("Property", "getProperty");
			event.add("key", SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName());

			EVEvent ret = getEveManager().sendAndWait(event);

			String defaultCustomer = (String)ret.get("value");

			if(defaultCustomer == null) {
				return -1;
			} else {
				System.setProperty(SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName(), defaultCustomer);
			}

			return Integer.parseInt(defaultCustomer);
		} catch(Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return -1;
		}
	}

	// Opens the order search. When an order is picked, it asks to save the current one and then
	// loads it as an opened order, so checkForSave only prompts on real changes.
	private void btnOpenActionPerformed() {
		SalesPointSearchDialog salesPointSearchDialog = new SalesPointSearchDialog(getEveManager(), logicSalesClient, this);

		salesPointSearchDialog.setLocationRelativeTo(this);
		salesPointSearchDialog.setVisible(true);

		pnlQAProduct.requestFocusInWindow();

		int selectedID = salesPointSearchDialog.getSelectedOrder();

		if(selectedID > 0) {
			if(!checkForSave()) {
				return;
			}

			loadData(selectedID);
			newButtonPressed = false;
		}
	}

	// Clears the Ctrl or Shift state held by the product panel when the key is released, and
	// refreshes the menu entries after keyboard moves.
	private void soItemsTableKeyReleased(KeyEvent e) {
		enableSOTableButtons();
		if(e.getKeyCode() == KeyEvent.VK_CONTROL) {
			pnlQAProduct.setCtrlPressed(false);
		} else if(e.getKeyCode() == KeyEvent.VK_SHIFT) {
			pnlQAProduct.setShiftPressed(false);
		}
	}

	// Ctrl and Shift presses are passed to the product panel. Any letter or digit typed in the
	// table jumps to the product field and starts a search with that character, so scanning works
	// while the table has focus.
	private void soItemsTableKeyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_CONTROL) {
			pnlQAProduct.setCtrlPressed(true);
		} else if(e.getKeyCode() == KeyEvent.VK_SHIFT) {
			pnlQAProduct.setShiftPressed(true);
		} else {
			//If it's a letter or a digit, consume the event, focus on the
			// product search field and replace its text with the character.
			char keyChar = e.getKeyChar();
			if(Character.isDigit(keyChar) || Character.isLetter(keyChar)) {
				e.consume();
				FBSalesPointComboBox comboBox = pnlQAProduct.getComboBox();
				comboBox.temporarilyDisableSelectAll();
				pnlQAProduct.requestFocusInWindow();
				comboBox.setText(String.valueOf(keyChar));

				//We're doing a lazy caret position initialization to make sure
				// it gets reset to the position of the last character
				comboBox.setCaret(new DefaultCaret());
				comboBox.setCaretPosition(comboBox.getText().length());
			}
		}
	}

	// Decreases the selected line's quantity by one, then returns focus to the table so repeated
	// presses keep working.
	private void quantityDownButtonActionPerformed() {
		mdlSoItems.stopEditing();
		changeQuantity(-1);
		soItemsTable.requestFocusInWindow();
	}

	// Increases the selected line's quantity by one, then returns focus to the table.
	private void quantityUpButtonActionPerformed() {
		mdlSoItems.stopEditing();
		changeQuantity(1);
		soItemsTable.requestFocusInWindow();
	}

	private void moveDownButtonActionPerformed() {
		moveDownMenuItemActionPerformed();
	}

	private void moveUpButtonActionPerformed() {
		moveUpMenuItemActionPerformed();
	}

	// Picking a salesperson returns focus to the product field.
	private void userNamesLookupComboBoxActionPerformed(ActionEvent e) {
		pnlQAProduct.requestFocusInWindow();
	}

	// Any property change on the customer panel returns focus to the product field.
	private void pnlCustomerPropertyChange(PropertyChangeEvent e) {
		pnlQAProduct.requestFocusInWindow();
	}

	private void addTaxButtonActionPerformed() {
		addTaxLineItem();
	}

	// Stores whether line amounts include tax, repaints the table and the secondary display, and
	// marks the order modified.
	private void chkAmountIncludesTaxActionPerformed() {
		boolean includeTax = chkAmountIncludesTax.isSelected();

		so.getSoFpo().setTotalIncludesTax(includeTax);
		soItemsTable.repaint();
		secondaryDisplay.repaint();
		getController().setModified(true);
	}

	// Checks in order the order number, customer, salesperson, tax rate and payment terms,
	// stopping at the first one missing. A combo counts as missing only at -1 or below, so id 0
	// passes.
	protected boolean validateRequiredFields() {
		if(soNumberTextField.getText().isEmpty()) {
			UtilGui.showMessageDialog("Please specify a SO number.", "Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			if(pnlCustomer.getSelectedID() <= -1) {
				UtilGui.showMessageDialog("Please specify a customer.", "Save Error", JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				if(userNamesLookupComboBox.getSelectedID() <= -1) {
					UtilGui.showMessageDialog("Please specify a user.", "Save Error", JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					if(taxRateLookupComboBox.getSelectedID() <= -1) {
						UtilGui.showMessageDialog("Please specify a valid Tax Rate.", "Save Error",
								JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						if(paymentTermsLookupComboBox.getSelectedID() <= -1) {
							UtilGui.showMessageDialog("Please specify valid payment terms.", "Save Error",
									JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}

		return true;
	}
	
	// Builds four tabs (General, Details, Memo and Custom, at indexes 0 to 3) and the row popup
	// menu, and wires each widget to its handler. Fonts and sizes are set for touch use.
	private void initComponents() {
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
		pnlQAProduct = new PPStringSalesPointProductNum();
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
		userNamesLookupComboBox = new FBComboBox<UserFPORowData>();
		moveUpButton = new JButton();
		quantityUpButton = new JButton();
		taxRateLabelLabel = new JLabel();
		taxRateLookupComboBox = new FBComboBox<TaxRateSearchRowData>();
		taxRateLabel = new JLabel();
		checkoutButton = new JButton();
		chkAmountIncludesTax = new JCheckBox();
		totalTaxLabelLabel = new JLabel();
		totalTaxLabel = new JLabel();
		moveDownButton = new JButton();
		quantityDownButton = new JButton();
		JLabel lblRegister = new JLabel();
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
		paymentTermsLookupComboBox = new FBComboBox<TermsRowData>();
		lgLabel = new JLabel();
		lgLookupComboBox = new FBComboBox<LocationGroupRowData>();
		classLabel = new JLabel();
		pnlClassID = new PPStringQBClassID();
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

		//======== this ========
		setName("SOPanel");
		setLayout(new BorderLayout());

		//======== mainTabbedPane ========
		{
			mainTabbedPane.setName("SOTabbedPane");
			mainTabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 16));
			mainTabbedPane.setSelectedTabFont(new Font("Tahoma", Font.PLAIN, 16));
			mainTabbedPane.setBoldActiveTab(true);

			//======== generalPanel ========
			{
				generalPanel.setName("SOGeneralPanel");
				generalPanel.setPreferredSize(new Dimension(250, 250));
				generalPanel.setLayout(new BorderLayout());

				//======== generalContentPanel ========
				{
					generalContentPanel.setName("SOGeneralContentPanel");
					generalContentPanel.setLayout(new GridBagLayout());

					//======== itemPanel ========
					{
						itemPanel.setMinimumSize(new Dimension(300, 200));
						itemPanel.setName("SOItemPanel");
						itemPanel.setPreferredSize(new Dimension(10, 250));
						itemPanel.setLayout(new GridBagLayout());

						//======== quickAddPanel ========
						{
							quickAddPanel.setName("SOQuickAddPanel");
							quickAddPanel.setLayout(new GridBagLayout());
							((GridBagLayout)quickAddPanel.getLayout()).rowWeights = new double[] {1.0, 1.0};

							//---- newButton ----
							newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/right.png")));
							newButton.setText("New");
							newButton.setToolTipText("New Order");
							newButton.setName("SOToolbarNewButton");
							newButton.setMaximumSize(new Dimension(110, 64));
							newButton.setMinimumSize(new Dimension(110, 64));
							newButton.setPreferredSize(new Dimension(110, 64));
							newButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
							newButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									newButtonActionPerformed();
								}
							});
							quickAddPanel.add(newButton, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(5, 0, 0, 0), 0, 0));

							//---- btnOpen ----
							btnOpen.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/open.png")));
							btnOpen.setText("Open");
							btnOpen.setToolTipText("Open existing orders");
							btnOpen.setMaximumSize(new Dimension(110, 64));
							btnOpen.setMinimumSize(new Dimension(110, 64));
							btnOpen.setPreferredSize(new Dimension(110, 64));
							btnOpen.setFont(new Font("Tahoma", Font.PLAIN, 18));
							btnOpen.setName("btnOpen");
							btnOpen.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									btnOpenActionPerformed();
								}
							});
							quickAddPanel.add(btnOpen, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(5, 6, 0, 0), 0, 0));

							//---- soNumberLabel ----
							soNumberLabel.setText("Order:");
							soNumberLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							soNumberLabel.setName("soNumberLabel");
							quickAddPanel.add(soNumberLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- soNumberTextField ----
							soNumberTextField.setMinimumSize(new Dimension(100, 32));
							soNumberTextField.setName("soGeneralSONumberTxt");
							soNumberTextField.setPreferredSize(new Dimension(100, 32));
							soNumberTextField.setMaxCharacters(25);
							soNumberTextField.setMaximumSize(new Dimension(100, 32));
							soNumberTextField.setFont(new Font("Tahoma", Font.PLAIN, 16));
							quickAddPanel.add(soNumberTextField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- customerLabel ----
							customerLabel.setText("Customer:");
							customerLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							customerLabel.setName("customerLabel");
							quickAddPanel.add(customerLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- pnlCustomer ----
							pnlCustomer.setName("jinCustomer");
							pnlCustomer.setMaximumSize(new Dimension(200, 32));
							pnlCustomer.setMinimumSize(new Dimension(200, 32));
							pnlCustomer.setPreferredSize(new Dimension(200, 32));
							pnlCustomer.addPropertyChangeListener(new PropertyChangeListener() {
								@Override
								public void propertyChange(PropertyChangeEvent e) {
									pnlCustomerPropertyChange(e);
								}
							});
							quickAddPanel.add(pnlCustomer, new GridBagConstraints(5, 0, 1, 1, 3.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- productLabel ----
							productLabel.setText("Product:");
							productLabel.setFocusable(false);
							productLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							productLabel.setName("productLabel");
							quickAddPanel.add(productLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- pnlQAProduct ----
							pnlQAProduct.setName("pnlQAProduct");
							pnlQAProduct.setMaximumSize(new Dimension(200, 32));
							pnlQAProduct.setMinimumSize(new Dimension(200, 32));
							pnlQAProduct.setPreferredSize(new Dimension(200, 32));
							quickAddPanel.add(pnlQAProduct, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- quantityLabel ----
							quantityLabel.setText("Quantity:");
							quantityLabel.setFocusable(false);
							quantityLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							quantityLabel.setName("quantityLabel");
							quickAddPanel.add(quantityLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- quantityFormattedTextField ----
							quantityFormattedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
							quantityFormattedTextField.setText("1");
							quantityFormattedTextField.setMinimumSize(new Dimension(100, 32));
							quantityFormattedTextField.setName("SOquantityFormattedTextField");
							quantityFormattedTextField.setPreferredSize(new Dimension(100, 32));
							quantityFormattedTextField.setMaximumSize(new Dimension(100, 32));
							quantityFormattedTextField.setFont(new Font("Tahoma", Font.PLAIN, 16));
							quickAddPanel.add(quantityFormattedTextField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));
						}
						itemPanel.add(quickAddPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 2, 0, 2), 0, 0));

						//======== buttonPanel ========
						{
							buttonPanel.setName("SOItemToolbar");
							// The button column alternates buttons (row weight 2) with empty
							// spacer panels (weight 1). initModule removes the Add Tax button and
							// its spacer in Australian setups, and enableControls hides the spacer
							// after it when tax is not tracked.
							buttonPanel.setLayout(new GridBagLayout());
							((GridBagLayout)buttonPanel.getLayout()).columnWidths = new int[] {0, 0};
							((GridBagLayout)buttonPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
							((GridBagLayout)buttonPanel.getLayout()).columnWeights = new double[] {0.0, 0.0001};
							((GridBagLayout)buttonPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

							//---- addButton ----
							addButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/plus.png")));
							addButton.setToolTipText("Add Product");
							addButton.setMaximumSize(new Dimension(95, 25));
							addButton.setMinimumSize(new Dimension(95, 25));
							addButton.setName("SOQuickAddPlusButton");
							addButton.setPreferredSize(new Dimension(95, 25));
							addButton.setText("Add");
							addButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addButton.setMargin(new Insets(0, 0, 0, 0));
							addButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addButtonActionPerformed();
								}
							});
							buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer6.setName("vSpacer6");
							buttonPanel.add(vSpacer6, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- deleteItemButton ----
							deleteItemButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/x.png")));
							deleteItemButton.setToolTipText("Delete Item");
							deleteItemButton.setMargin(new Insets(2, 2, 2, 2));
							deleteItemButton.setMaximumSize(new Dimension(95, 25));
							deleteItemButton.setMinimumSize(new Dimension(95, 25));
							deleteItemButton.setName("SOItemToolbarDeleteItemButton");
							deleteItemButton.setPreferredSize(new Dimension(95, 25));
							deleteItemButton.setEnabled(false);
							deleteItemButton.setText("Delete");
							deleteItemButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							deleteItemButton.setSelectedIcon(null);
							deleteItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
							deleteItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							deleteItemButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									deleteItemButtonActionPerformed();
								}
							});
							buttonPanel.add(deleteItemButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer5.setName("vSpacer5");
							buttonPanel.add(vSpacer5, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addMiscItemButton ----
							addMiscItemButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/ellipsis.png")));
							addMiscItemButton.setToolTipText("Add Misc. Item");
							addMiscItemButton.setMargin(new Insets(2, 2, 2, 2));
							addMiscItemButton.setMaximumSize(new Dimension(95, 25));
							addMiscItemButton.setMinimumSize(new Dimension(95, 25));
							addMiscItemButton.setName("SOItemToolbarAddMiscItemButton");
							addMiscItemButton.setPreferredSize(new Dimension(95, 25));
							addMiscItemButton.setText("Misc. Item");
							addMiscItemButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addMiscItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addMiscItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addMiscItemButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addMiscItemButtonActionPerformed();
								}
							});
							buttonPanel.add(addMiscItemButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer4.setName("vSpacer4");
							buttonPanel.add(vSpacer4, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addTaxButton ----
							addTaxButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/tax.png")));
							addTaxButton.setMargin(new Insets(2, 2, 2, 2));
							addTaxButton.setMaximumSize(new Dimension(95, 25));
							addTaxButton.setMinimumSize(new Dimension(95, 25));
							addTaxButton.setName("SOItemToolbarAddSubtotalButton");
							addTaxButton.setPreferredSize(new Dimension(95, 25));
							addTaxButton.setText("Tax");
							addTaxButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addTaxButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addTaxButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addTaxButton.setToolTipText("Add Tax");
							addTaxButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addTaxButtonActionPerformed();
								}
							});
							buttonPanel.add(addTaxButton, new GridBagConstraints(0, 6, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer3.setName("vSpacer3");
							buttonPanel.add(vSpacer3, new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addDiscountItemButton ----
							addDiscountItemButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/discount.png")));
							addDiscountItemButton.setToolTipText("Add Discount");
							addDiscountItemButton.setMargin(new Insets(2, 2, 2, 2));
							addDiscountItemButton.setMaximumSize(new Dimension(95, 25));
							addDiscountItemButton.setMinimumSize(new Dimension(95, 25));
							addDiscountItemButton.setName("SOItemToolbarAddDiscountItemButton");
							addDiscountItemButton.setPreferredSize(new Dimension(95, 25));
							addDiscountItemButton.setText("Discount");
							addDiscountItemButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addDiscountItemButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addDiscountItemButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addDiscountItemButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addDiscountItemButtonActionPerformed();
								}
							});
							buttonPanel.add(addDiscountItemButton, new GridBagConstraints(0, 8, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
							vSpacer2.setName("vSpacer2");
							buttonPanel.add(vSpacer2, new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
								new Insets(0, 0, 0, 0), 0, 0));

							//---- addSubtotalButton ----
							addSubtotalButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/equals.png")));
							addSubtotalButton.setMargin(new Insets(2, 2, 2, 2));
							addSubtotalButton.setMaximumSize(new Dimension(95, 25));
							addSubtotalButton.setMinimumSize(new Dimension(95, 25));
							addSubtotalButton.setName("SOItemToolbarAddSubtotalButton");
							addSubtotalButton.setPreferredSize(new Dimension(95, 25));
							addSubtotalButton.setText("Subtotal");
							addSubtotalButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							addSubtotalButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							addSubtotalButton.setHorizontalTextPosition(SwingConstants.CENTER);
							addSubtotalButton.setToolTipText("Add Subtotal");
							addSubtotalButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									addSubtotalButtonActionPerformed();
								}
							});
							buttonPanel.add(addSubtotalButton, new GridBagConstraints(0, 10, 1, 1, 0.0, 2.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(0, 3, 0, 3), 0, 0));
						}
						itemPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));

						//======== soItemScrollPane ========
						{
							soItemScrollPane.setFocusable(false);
							soItemScrollPane.setMinimumSize(new Dimension(122, 122));
							soItemScrollPane.setName("soItemScrollPane");
							soItemScrollPane.setPreferredSize(new Dimension(453, 150));
							soItemScrollPane.addMouseListener(new MouseAdapter() {
								@Override
								public void mousePressed(MouseEvent e) {
									soItemScrollPaneMousePressed(e);
								}

								@Override
								public void mouseReleased(MouseEvent e) {
									soItemScrollPaneMouseReleased(e);
								}
							});

							//---- soItemsTable ----
							soItemsTable.setName("SOItemTable");
							soItemsTable.setFont(new Font("Tahoma", Font.PLAIN, 14));
							soItemsTable.addMouseListener(new MouseAdapter() {
								@Override
								public void mouseClicked(MouseEvent e) {
									soItemsTableMouseClicked(e);
								}

								@Override
								public void mousePressed(MouseEvent e) {
									soItemsTableMousePressed(e);
								}

								@Override
								public void mouseReleased(MouseEvent e) {
									soItemsTableMouseReleased(e);
								}
							});
							// Key handlers let typing in the table start a product search and keep
							// the product panel's modifier state in step.
							soItemsTable.addKeyListener(new KeyAdapter() {
								@Override
								public void keyPressed(KeyEvent e) {
									soItemsTableKeyPressed(e);
								}

								@Override
								public void keyReleased(KeyEvent e) {
									soItemsTableKeyReleased(e);
								}
							});
							soItemScrollPane.setViewportView(soItemsTable);
						}
						itemPanel.add(soItemScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(6, 0, 0, 0), 0, 0));

						//======== summaryPanel ========
						{
							summaryPanel.setName("SOSummaryPanel");
							summaryPanel.setLayout(new GridBagLayout());
							((GridBagLayout)summaryPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
							((GridBagLayout)summaryPanel.getLayout()).rowWeights = new double[] {1.0, 1.0, 1.0, 1.0};

							//---- userLabel ----
							userLabel.setText("Salesperson:");
							userLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							userLabel.setName("userLabel");
							summaryPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- userNamesLookupComboBox ----
							userNamesLookupComboBox.setMinimumSize(new Dimension(100, 32));
							userNamesLookupComboBox.setName("SODetailsSalespersonComboBox");
							userNamesLookupComboBox.setPreferredSize(new Dimension(100, 32));
							userNamesLookupComboBox.setFont(new Font("Segoe UI", Font.PLAIN, 16));
							userNamesLookupComboBox.setMaximumSize(new Dimension(100, 32));
							userNamesLookupComboBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									userNamesLookupComboBoxActionPerformed(e);
								}
							});
							summaryPanel.add(userNamesLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- moveUpButton ----
							moveUpButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/up.png")));
							moveUpButton.setText("Move Up");
							moveUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
							moveUpButton.setVerticalTextPosition(SwingConstants.TOP);
							moveUpButton.setToolTipText("Move item up");
							moveUpButton.setMaximumSize(new Dimension(95, 65));
							moveUpButton.setMinimumSize(new Dimension(95, 65));
							moveUpButton.setPreferredSize(new Dimension(95, 65));
							moveUpButton.setMargin(new Insets(2, 2, 2, 2));
							moveUpButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							moveUpButton.setName("moveUpButton");
							moveUpButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									moveUpButtonActionPerformed();
								}
							});
							summaryPanel.add(moveUpButton, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 20, 3, 3), 0, 0));

							//---- quantityUpButton ----
							quantityUpButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/plus.png")));
							quantityUpButton.setToolTipText("Increment quantity");
							quantityUpButton.setMaximumSize(new Dimension(95, 65));
							quantityUpButton.setMinimumSize(new Dimension(95, 65));
							quantityUpButton.setPreferredSize(new Dimension(95, 65));
							quantityUpButton.setMargin(new Insets(2, 2, 2, 2));
							quantityUpButton.setText("Qty Up");
							quantityUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
							quantityUpButton.setVerticalTextPosition(SwingConstants.TOP);
							quantityUpButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							quantityUpButton.setName("quantityUpButton");
							quantityUpButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									quantityUpButtonActionPerformed();
								}
							});
							summaryPanel.add(quantityUpButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 3, 3, 20), 0, 0));

							//---- taxRateLabelLabel ----
							taxRateLabelLabel.setText("Tax:");
							taxRateLabelLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							taxRateLabelLabel.setName("taxRateLabelLabel");
							summaryPanel.add(taxRateLabelLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- taxRateLookupComboBox ----
							taxRateLookupComboBox.setMaximumSize(new Dimension(100, 32));
							taxRateLookupComboBox.setMinimumSize(new Dimension(100, 32));
							taxRateLookupComboBox.setName("SOTaxRateLookupComboBox");
							taxRateLookupComboBox.setPreferredSize(new Dimension(100, 32));
							taxRateLookupComboBox.setFont(new Font("Segoe UI", Font.PLAIN, 16));
							taxRateLookupComboBox.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
							taxRateLookupComboBox.setDropDownMaxHeight(300);
							taxRateLookupComboBox.setDropDownWidth(300);
							// The tax combo reacts through three listeners. Action and change
							// events both re-apply the rate, and losing focus re-applies it only
							// when it differs from the order's.
							taxRateLookupComboBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									taxRateLookupComboBoxActionPerformed();
								}
							});
							taxRateLookupComboBox.addChangeListener(new ChangeListener() {
								@Override
								public void stateChanged(ChangeEvent e) {
									taxRateLookupComboBoxActionPerformed();
								}
							});
							taxRateLookupComboBox.addFocusListener(new FocusAdapter() {
								@Override
								public void focusLost(FocusEvent e) {
									taxRateLookupComboBoxFocusLost();
								}
							});
							summaryPanel.add(taxRateLookupComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- taxRateLabel ----
							taxRateLabel.setText("[0.0%]");
							taxRateLabel.setName("taxRateLabel");
							taxRateLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							summaryPanel.add(taxRateLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
								new Insets(6, 6, 0, 0), 0, 0));

							//---- checkoutButton ----
							checkoutButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/cart.png")));
							// Placeholder text; refreshTotals replaces it with the order total.
							checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>$0.00</FONT></center></html>");
							checkoutButton.setToolTipText("Checkout");
							checkoutButton.setMargin(new Insets(0, 0, 0, 0));
							checkoutButton.setName("SOToolbarQuickShipButton");
							checkoutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							checkoutButton.setMaximumSize(new Dimension(150, 100));
							checkoutButton.setMinimumSize(new Dimension(150, 100));
							checkoutButton.setPreferredSize(new Dimension(150, 100));
							checkoutButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
							checkoutButton.setHorizontalTextPosition(SwingConstants.CENTER);
							checkoutButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									checkoutButtonActionPerformed();
								}
							});
							// The checkout button spans all four summary rows.
							summaryPanel.add(checkoutButton, new GridBagConstraints(7, 0, 1, 4, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(6, 15, 3, 3), 0, 0));

							//---- chkAmountIncludesTax ----
							chkAmountIncludesTax.setText("Amounts Include Tax:");
							chkAmountIncludesTax.setHorizontalTextPosition(SwingConstants.LEADING);
							chkAmountIncludesTax.setFont(new Font("Tahoma", Font.PLAIN, 15));
							chkAmountIncludesTax.setName("chkAmountIncludesTax");
							chkAmountIncludesTax.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									chkAmountIncludesTaxActionPerformed();
								}
							});
							// In Australian setups this checkbox sets whether amounts include tax;
							// elsewhere initModule removes it.
							summaryPanel.add(chkAmountIncludesTax, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 8, 0, 0), 0, 0));

							//---- totalTaxLabelLabel ----
							totalTaxLabelLabel.setText("Tax Amount:");
							totalTaxLabelLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							totalTaxLabelLabel.setName("totalTaxLabelLabel");
							summaryPanel.add(totalTaxLabelLabel, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- totalTaxLabel ----
							totalTaxLabel.setHorizontalAlignment(SwingConstants.TRAILING);
							totalTaxLabel.setText("0");
							totalTaxLabel.setMinimumSize(new Dimension(100, 21));
							totalTaxLabel.setName("SOTotalTaxLabel");
							totalTaxLabel.setPreferredSize(new Dimension(100, 21));
							totalTaxLabel.setFont(new Font("Tahoma", Font.PLAIN, 18));
							summaryPanel.add(totalTaxLabel, new GridBagConstraints(5, 1, 2, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- moveDownButton ----
							moveDownButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/down.png")));
							moveDownButton.setText("Move Down");
							moveDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							moveDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
							moveDownButton.setToolTipText("Move item down");
							moveDownButton.setPreferredSize(new Dimension(95, 65));
							moveDownButton.setMaximumSize(new Dimension(95, 65));
							moveDownButton.setMinimumSize(new Dimension(95, 65));
							moveDownButton.setMargin(new Insets(2, 2, 2, 2));
							moveDownButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							moveDownButton.setName("moveDownButton");
							moveDownButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									moveDownButtonActionPerformed();
								}
							});
							summaryPanel.add(moveDownButton, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 20, 3, 3), 0, 0));

							//---- quantityDownButton ----
							quantityDownButton.setIcon(new ImageIcon(getClass().getResource("/icon24/salespoint/minus.png")));
							quantityDownButton.setToolTipText("Decrement quantity");
							quantityDownButton.setPreferredSize(new Dimension(95, 65));
							quantityDownButton.setMaximumSize(new Dimension(95, 65));
							quantityDownButton.setMinimumSize(new Dimension(95, 65));
							quantityDownButton.setMargin(new Insets(2, 2, 2, 2));
							quantityDownButton.setText("Qty Down");
							quantityDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
							quantityDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
							quantityDownButton.setFont(new Font("Tahoma", Font.PLAIN, 15));
							quantityDownButton.setName("quantityDownButton");
							quantityDownButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									quantityDownButtonActionPerformed();
								}
							});
							summaryPanel.add(quantityDownButton, new GridBagConstraints(3, 2, 1, 2, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(3, 3, 3, 20), 0, 0));

							//---- lblRegister ----
							lblRegister.setText("Register:");
							lblRegister.setFocusable(false);
							lblRegister.setFont(new Font("Tahoma", Font.PLAIN, 15));
							lblRegister.setName("lblRegister");
							summaryPanel.add(lblRegister, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- registerLabel ----
							registerLabel.setFocusable(false);
							registerLabel.setName("POSGeneralRegisterlbl");
							registerLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
							registerLabel.setPreferredSize(new Dimension(100, 21));
							registerLabel.setMinimumSize(new Dimension(100, 21));
							summaryPanel.add(registerLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- totalSavingsLabel ----
							totalSavingsLabel.setText("Total Savings:");
							totalSavingsLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
							totalSavingsLabel.setName("totalSavingsLabel");
							summaryPanel.add(totalSavingsLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));

							//---- lblTotalSavings ----
							lblTotalSavings.setHorizontalAlignment(SwingConstants.TRAILING);
							lblTotalSavings.setText("0");
							lblTotalSavings.setMinimumSize(new Dimension(100, 21));
							lblTotalSavings.setName("SOTotalTaxLabel");
							lblTotalSavings.setPreferredSize(new Dimension(100, 21));
							lblTotalSavings.setFont(new Font("Tahoma", Font.PLAIN, 18));
							summaryPanel.add(lblTotalSavings, new GridBagConstraints(5, 3, 2, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(6, 12, 0, 0), 0, 0));
						}
						itemPanel.add(summaryPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(0, 2, 2, 2), 0, 0));
					}
					generalContentPanel.add(itemPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 2, 0, 2), 0, 0));
				}
				generalPanel.add(generalContentPanel, BorderLayout.CENTER);
			}
			mainTabbedPane.addTab("     General     ", null, generalPanel, "");

			//======== detailsPanel ========
			{
				detailsPanel.setName("SODetailsDetailsPanel");
				detailsPanel.setLayout(new GridBagLayout());
				((GridBagLayout)detailsPanel.getLayout()).columnWeights = new double[] {1.0};
				((GridBagLayout)detailsPanel.getLayout()).rowWeights = new double[] {0.0, 1.0};

				//======== iconTitleBorderPanel1 ========
				{
					iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Details);
					iconTitleBorderPanel1.setTitle("Details");
					iconTitleBorderPanel1.setName("iconTitleBorderPanel1");
					iconTitleBorderPanel1.setLayout(new GridBagLayout());
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {0, 0};
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 0.0001};
					((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {0.0, 0.0001};

					//======== panel1 ========
					{
						panel1.setName("panel1");
						panel1.setLayout(new GridBagLayout());
						((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
						((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
						((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0001};
						((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

						//---- customerLabel2 ----
						customerLabel2.setText("Customer:");
						customerLabel2.setFont(new Font("Tahoma", Font.PLAIN, 15));
						customerLabel2.setName("customerLabel2");
						panel1.add(customerLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- customerNameHyperLinkLabel ----
						customerNameHyperLinkLabel.setText("Alex Example");
						customerNameHyperLinkLabel.setMaximumSize(new Dimension(60, 32));
						customerNameHyperLinkLabel.setMinimumSize(new Dimension(60, 32));
						customerNameHyperLinkLabel.setName("customerNameHyperLinkLabel");
						customerNameHyperLinkLabel.setPreferredSize(new Dimension(60, 32));
						customerNameHyperLinkLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						panel1.add(customerNameHyperLinkLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- pnlBillToAddress ----
						pnlBillToAddress.setBorder(new EtchedBorder());
						pnlBillToAddress.setFocusable(false);
						pnlBillToAddress.setMinimumSize(new Dimension(135, 120));
						pnlBillToAddress.setPreferredSize(new Dimension(10, 120));
						pnlBillToAddress.setTitle("Bill To");
						pnlBillToAddress.setName("pnlBillToAddress");
						panel1.add(pnlBillToAddress, new GridBagConstraints(2, 0, 1, 5, 0.5, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 20, 0, 0), 0, 0));

						//---- jLabel2 ----
						jLabel2.setText("Creation Date:");
						jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 15));
						jLabel2.setName("jLabel2");
						panel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- dateCalendarPicker ----
						dateCalendarPicker.setMinimumSize(new Dimension(121, 32));
						dateCalendarPicker.setName("SODateCalendarPicker");
						dateCalendarPicker.setPreferredSize(new Dimension(121, 32));
						dateCalendarPicker.setFont(new Font("Tahoma", Font.PLAIN, 16));
						dateCalendarPicker.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								dateCalendarPickerActionPerformed();
							}
						});
						panel1.add(dateCalendarPicker, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- paymentTermsLabel ----
						paymentTermsLabel.setText("Payment Terms:");
						paymentTermsLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						paymentTermsLabel.setName("paymentTermsLabel");
						panel1.add(paymentTermsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- paymentTermsLookupComboBox ----
						paymentTermsLookupComboBox.setMinimumSize(new Dimension(150, 32));
						paymentTermsLookupComboBox.setName("SODetailPaymentTermsComboBox");
						paymentTermsLookupComboBox.setPreferredSize(new Dimension(150, 32));
						paymentTermsLookupComboBox.setMaximumSize(new Dimension(2147483647, 2147483647));
						paymentTermsLookupComboBox.setFont(new Font("Tahoma", Font.PLAIN, 16));
						panel1.add(paymentTermsLookupComboBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- lgLabel ----
						lgLabel.setText("Location Group:");
						lgLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						lgLabel.setName("lgLabel");
						panel1.add(lgLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- lgLookupComboBox ----
						lgLookupComboBox.setMaximumSize(new Dimension(2147483647, 2147483647));
						lgLookupComboBox.setMinimumSize(new Dimension(150, 32));
						lgLookupComboBox.setName("SOLGLookupComboBox");
						lgLookupComboBox.setPreferredSize(new Dimension(150, 32));
						lgLookupComboBox.setFont(new Font("Tahoma", Font.PLAIN, 16));
						// Location group changes apply the group's default class and store the
						// group on the order.
						lgLookupComboBox.addChangeListener(new ChangeListener() {
							@Override
							public void stateChanged(ChangeEvent e) {
								lgLookupComboBoxStateChanged();
							}
						});
						panel1.add(lgLookupComboBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- classLabel ----
						classLabel.setText("Class:");
						classLabel.setFont(new Font("Tahoma", Font.PLAIN, 15));
						classLabel.setName("classLabel");
						panel1.add(classLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(6, 12, 0, 0), 0, 0));

						//---- pnlClassID ----
						pnlClassID.setMinimumSize(new Dimension(150, 32));
						pnlClassID.setName("SOClassLookupComboBox");
						pnlClassID.setPreferredSize(new Dimension(120, 32));
						pnlClassID.setFont(new Font("Tahoma", Font.PLAIN, 16));
						// The class field also re-classes lines when it loses focus, in addition
						// to the delayed change listener.
						pnlClassID.addFocusListener(new FocusAdapter() {
							@Override
							public void focusLost(FocusEvent e) {
								classLookupComboBoxFocusLost();
							}
						});
						panel1.add(pnlClassID, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(5, 12, 0, 0), 0, 0));
					}
					iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				detailsPanel.add(iconTitleBorderPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

				//======== notePanel ========
				{
					notePanel.setBorder(new TitledBorder(new EtchedBorder(), "Note", TitledBorder.LEADING, TitledBorder.TOP));
					notePanel.setName("SODetailsNotepanel");
					notePanel.setTitle("Note");
					notePanel.setType(IconTitleBorderPanel.IconConst.Notes);
					notePanel.setLayout(new BorderLayout());

					//======== jScrollPane2 ========
					{
						jScrollPane2.setName("SODetailsScrollPane");

						//---- noteTextArea ----
						noteTextArea.setName("SODetailsNoteTextArea");
						jScrollPane2.setViewportView(noteTextArea);
					}
					notePanel.add(jScrollPane2, BorderLayout.CENTER);
				}
				detailsPanel.add(notePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));
			}
			mainTabbedPane.addTab("     Details     ", detailsPanel);

			//======== memo1Panel ========
			{
				memo1Panel.setName("SOMemoPanel");
				memo1Panel.setLayout(new GridBagLayout());

				//======== memoPanel ========
				{
					memoPanel.setName("SOMemoContentPanel");
					memoPanel.setPreferredSize(new Dimension(490, 583));
				}
				memo1Panel.add(memoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			mainTabbedPane.addTab("     Memo     ", memo1Panel);

			//======== customPanel ========
			{
				customPanel.setName("SOCustomPanel");
				customPanel.setLayout(new GridBagLayout());

				//---- customFieldPanel ----
				customFieldPanel.setName("SOCustomFieldPanel");
				customPanel.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			mainTabbedPane.addTab("     Custom     ", customPanel);
		}
		add(mainTabbedPane, BorderLayout.CENTER);

		//======== lineItemsPopupMenu ========
		{
			lineItemsPopupMenu.setName("lineItemsPopupMenu");

			//---- deleteItemMenuItem ----
			deleteItemMenuItem.setText("Delete Item...");
			deleteItemMenuItem.setName("SOPopmenuDeleteItem");
			deleteItemMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deleteItemMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(deleteItemMenuItem);

			//---- taxableMenuItem ----
			taxableMenuItem.setText("Make Taxable/Nontaxable");
			taxableMenuItem.setName("SOPopmenuTaxableItem");
			taxableMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					taxableMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(taxableMenuItem);

			//---- mniSubstitute ----
			mniSubstitute.setText("Substitute Products...");
			mniSubstitute.setName("mniSubstitute");
			mniSubstitute.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mniSubstituteActionPerformed();
				}
			});
			lineItemsPopupMenu.add(mniSubstitute);

			//---- jSeparator2 ----
			jSeparator2.setName("jSeparator2");
			lineItemsPopupMenu.add(jSeparator2);

			//---- moveUpMenuItem ----
			moveUpMenuItem.setText("Move Up");
			moveUpMenuItem.setName("SOPopmenuMoveUpItem");
			moveUpMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveUpMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(moveUpMenuItem);

			//---- moveDownMenuItem ----
			moveDownMenuItem.setText("Move Down");
			moveDownMenuItem.setName("SOPopmenuMoveDownItem");
			moveDownMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					moveDownMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(moveDownMenuItem);

			//---- jSeparator3 ----
			jSeparator3.setName("jSeparator3");
			lineItemsPopupMenu.add(jSeparator3);

			//---- mniShowKitItems ----
			mniShowKitItems.setSelected(true);
			mniShowKitItems.setText("Show Kit Items");
			mniShowKitItems.setName("mniShowKitItems");
			mniShowKitItems.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mniShowKitItemsActionPerformed();
				}
			});
			lineItemsPopupMenu.add(mniShowKitItems);

			//---- showImageMenuItem ----
			showImageMenuItem.setText("Show Product Image");
			showImageMenuItem.setName("SOPopupAhowimageItem");
			showImageMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showImageMenuItemActionPerformed();
				}
			});
			lineItemsPopupMenu.add(showImageMenuItem);
		}
	}
	
}
