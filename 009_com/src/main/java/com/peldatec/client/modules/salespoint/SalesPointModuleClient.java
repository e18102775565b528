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

	public static final String moduleIconName = "/module/SalesPoint48.png";

	public static final int OPTION_AVAILABLE_PICK = 0;
	public static final int OPTION_AVAILABLE_SALE = 1;
	public static final String KEY_PROMPT_ALWAYS_SO = "Acct Always prompt SO";

	private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	// The Australian version needs a different tax rate label
	private static final String TAX_LABEL_AU = "Tax Code:";

	private static final int TAB_GENERAL = 0;
	private static final int TAB_CUSTOM = 3;

	private int menuItemPreferredLocation = 100;

	private boolean thereIsAnInProgressItem;

	private InventoryStatsPanel inventoryStatsPanel;

	private FBTableModel<SalesPointItemRowData> mdlSoItems;

	private SOItemDialog soItemDialog;
	// Class id used when nothing else has been loaded. activateModule also falls back to 1 when no
	// class is selected.
	private int lastQBClassID = 1;

	protected SO so;

	private DecimalFormat percentFormat;
	private boolean trackingSalesTax;
	private boolean trackingClass;
	private boolean askedForThisSO;
	private int currentRegister;
	private String currentRegisterName;
	private boolean moduleOpened;
	// Pick items held for each order line.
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

	private static final String ACTION_TOGGLE_TAX_KEY = "toggleTaxable";
	private static final String ACTION_ADD_TAX_KEY = "addTax";
	private static final String ACTION_INCREMENT_QUANTITY_KEY = "incrementQuantity";
	private static final String ACTION_DECREMENT_QUANTITY_KEY = "decrementQuantity";
	private static final String ACTION_ADD_ASSOC_PRICE_KEY = "addAssocPrice";

	public SalesPointModuleClient() {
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

	// Created lazily, once. Later calls reuse the same instance.
	private void checkAvalaraConfig() {
		if (logicAvalara == null) {
			logicAvalara = new LogicAvalara(getEveManager());
		}
	}

	@Override
	public HashMap<String, Object> getReportInfo() {
		// The order is saved first so the report reflects the screen. If there is no order, the
		// map comes back empty.
		saveSO(false, false);
		HashMap<String, Object> params = new HashMap<>();
		if (so != null) {
			params.put("soNum", so.getSoFpo().getNum());
		}
		return params;
	}

	@Override
	public boolean activateModule() {

		// super.activateModule() is skipped entirely while disconnected, and the method then
		// returns false.
		if (getEveManager().isConnected() && super.activateModule()) {
			if (pnlClassID.getSelectedID() <= 0) {
				pnlClassID.setSelectedID(1);
			}
			// The saved tax rate is pushed back into the combo only for orders whose status id is
			// below FULFILLED. Later orders keep whatever the combo shows.
			if (trackingSalesTax && so != null
					&& so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
				taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
			}
			// Check for previous register,
			String curRegString = ClientProperties.getProperty("lastRegister");
			if (curRegString != null) {
				// parseInt throws if the stored property is not numeric. When no register was
				// saved, the current register values stay as they were.
				currentRegister = Integer.parseInt(curRegString);
				currentRegisterName = ClientProperties.getProperty("lastRegisterName");
			}
			// Only the first successful activation starts a new order. Later activations keep the
			// order that is already on screen.
			if (!moduleOpened) {
				moduleOpened = true;
				newButtonActionPerformed();
			}
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public void registerSources() {
		// The search cache is cleared before the register list is registered.
		SOSearchDialog.clearCache();
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.CASH_REGISTER,
				"Sales Order", "getListRegister");

		// These registrations are global to CellEditorManager. Any table column whose type is one
		// of these classes gets the matching combo editor.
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

	@Override
	protected void initModule() {
		super.initModule();

		so = null;
		initComponents();
		checkAvalaraConfig();

		// The field is static, so every initModule replaces the display shared by all instances.
		secondaryDisplay = new SecondaryDisplay();

		currentUserID = getEveManager().getUserCredentials().getUserID();

		// Separate instances are used as the renderer and the editor for the same cell class.
		CellRendererManager.registerRenderer(FBPOSPricingCell.class, new FBPOSPricingCell(
				baseFrame, this, getEveManager(), pnlQAProduct));
		CellEditorManager.registerEditor(FBPOSPricingCell.class, new FBPOSPricingCell(
				baseFrame, this, getEveManager(), pnlQAProduct));
		customerNameHyperLinkLabel.setLink(null);

		inventoryStatsPanel = new InventoryStatsPanel();
		inventoryStatsPanel.init(getEveManager());

		trackingSalesTax = SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getBoolean();
		taxRateLookupComboBox.setFilter(new FBFilterTaxRate(AccountingModule.isAu(), false), TaxRateSearchRowData.getSettings());
		paymentTermsLookupComboBox.setFilter(new TermsFilter(), TermsRowData.getSettings());
		userNamesLookupComboBox.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
		
		lgLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
		pnlClassID.init();

		makeComboBoxBigger(paymentTermsLookupComboBox);
		makeComboBoxBigger(userNamesLookupComboBox);
		makeComboBoxBigger(pnlClassID.getComboBox());
		makeComboBoxBigger(lgLookupComboBox);

		pnlQAProduct.init(true, false, true);
		pnlQAProduct.setButtonVisible(false);
		// Tabbing out of the product box must not add an item. Only a real selection fires the
		// listener, which adds the item and puts focus back here for the next entry.
		pnlQAProduct.getComboBox().setTabFireChangeListeners(false);
		pnlQAProduct.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				addButtonActionPerformed();
				pnlQAProduct.requestFocusInWindow();
			}
		});

		pnlCustomer.init("", "", false, CurrencyModule.isMultiCurrency());
		pnlCustomer.setButtonVisible(true);
		pnlCustomer.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// This dereferences so, so an SO must exist before a customer can be picked. The
				// customer is only re-applied when it differs from the one already on the order.
				if (so.getSoFpo().getCustomerId() != pnlCustomer.getSelectedCustomerID()) {
					addCustomerToSO(pnlCustomer.getSelectedCustomerID());
				}
				pnlQAProduct.requestFocusInWindow();
			}
		});

		// The % suffix multiplies by 100, keeps at least one decimal and allows up to three. For
		// example, 0.0825 gives "8.25%" and 0.07 gives "7.0%".
		percentFormat = new DecimalFormat("0.0##%");

		mdlSoItems = new FBTableModel("posItemTable", soItemsTable, SalesPointItemRowData.getSettings());

		soItemsTable.setRowHeight(32);
		soItemsTable.addCellEditorListener(new JideCellEditorAdapter() {

			// Runs before the edited value is committed, so it records the row's quantity, UOM and
			// type as they were. editingStopped compares against these values to decide whether
			// the row must be re-picked.
			@Override
			public boolean editingStopping(ChangeEvent changeEvent) {
				SOItem currentSOItem = ((SalesPointItemRowData) mdlSoItems
						.getSelectedRowData()).getSoItem();
				preChangeQty = currentSOItem.getQuantity();
				preChangeUOM = currentSOItem.getUom();
				preChangeTypeID = currentSOItem.getSalesOrderItemFPO().getTypeId();
				return super.editingStopping(changeEvent);
			}

			@Override
			public void editingStopped(ChangeEvent changeEvent) {
				super.editingStopped(changeEvent);
				getController().setModified(true);
				int column = ((CellChangeEvent) (Object) changeEvent).getColumn();
				// Column indexes are compared against the row-data model's column indexes, so the
				// view index must be converted first. Otherwise a reordered table would match the
				// wrong column.
				column = soItemsTable.convertColumnIndexToModel(column);

				// get associated soItem
				SOItem soItem = ((SalesPointItemRowData) mdlSoItems.getSelectedRowData())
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

				// The table is rebuilt before totals and tax are recalculated. Both of those read
				// the row data, so the order matters.
				populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());
				refreshTotals();
				updateTaxData();
			}

		});

		registerComponents();

		// Quantity starts at one. Pressing Enter moves focus to the product box so the next entry
		// uses this quantity.
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		quantityFormattedTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					pnlQAProduct.requestFocusInWindow();
				}
			}
		});

		mniShowKitItems.setVisible(false);
		// Under AU accounting, the taxable toggle and the add-tax button with its spacer are
		// removed. The amount-includes-tax checkbox is kept only in that case.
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
		setEditMode(20);
		enableControls(false);

		memoPanel.init(getEveManager(), getModuleName(), reportViewer,
				RecordTypeConst.SO.getTableName());
		if (trackingClass) {
			String defaultClassStr = ClientProperties.getProperty("lastQBClassID");
			// An empty value leaves the class at its default of 1. A non-numeric value makes
			// parseInt throw.
			if (defaultClassStr != null && defaultClassStr.length() > 0) {
				lastQBClassID = Integer.parseInt(defaultClassStr);
			}
		}

		pnlBillToAddress.init("Customer", "getCustomerAddresses", "customer ID", getEveManager(),
				baseFrame, getController());

		// The table must be registered before loadComponents below, so that saved layout settings
		// are applied to it.
		GUIProperties.registerComponent(mdlSoItems, getModuleName());

		moveDownMenuItem.setEnabled(false);
		moveUpMenuItem.setEnabled(false);
		deleteItemMenuItem.setEnabled(false);
		taxableMenuItem.setEnabled(false);
		showImageMenuItem.setEnabled(false);
		mniSubstitute.setEnabled(false);

		Decorators.addIncDec(soNumberTextField);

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

		addHotkeys();

		pnlClassID.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				classLookupComboBoxPopupMenuWillBecomeInvisible();
			}
		});

		GUIProperties.loadComponents(getModuleName());

		// This is a global UIManager default, not one limited to this module.
		UIManager.put("Button.defaultButtonFollowsFocus", true);
		dateCalendarPicker.makeButtonBigger();

		setSecondaryIcon();
		checkSecondaryDisplay();
		changeSomeComponentsFont();
	}

	// Enlarges a lookup combo: 32-pixel popup rows, 16-point text in both the popup and the box,
	// and a drop-down at most 500 pixels high.
	private void makeComboBoxBigger(FBComboBox comboBox) {
		SortableTable table = comboBox.getTableModel().getTable();
		table.setRowHeight(32);
		Font tableFont = table.getFont();
		table.setFont(new Font(tableFont.getName(), tableFont.getStyle(), 16));
		Font comboBoxFont = comboBox.getFont();
		comboBox.setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));
		comboBox.setDropDownMaxHeight(500);
	}

	// All sizes are absolute and derived from the Label.font default. Totals use 18 points, the
	// items table 14, and the tax-rate popup 16 with 32-pixel rows.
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

	// Requires so to be non-null. Custom fields and memos are cleared and the customer and
	// creation date are set before setData copies the order into the controls, so setData must
	// stay last.
	protected void defaultModule() {
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		setCustomerId();

		so.getSoFpo().setDateCreated(new Date());
		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		// With no default location group, the order's location group and class are left as they
		// were.
		if (lgListItem != null) {
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}
		setData();
	}

}
