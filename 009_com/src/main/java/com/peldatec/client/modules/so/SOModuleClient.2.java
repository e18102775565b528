package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.company.filter.FobPointFBFilter;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.repository.DataChangeListener;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.AccountingModule;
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
import com.dortevia.gui.table.FBTableModel;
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
import java.text.DecimalFormat;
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

/**
 * This is the client code for the Sales Order Module.
 * 
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

	// The table model for the SOItem(s)
	protected FBTableModel<SOItemRowData> mdlSoItems;

	// The currently loaded SO
	protected SO so;

	// The inventory stats panel
	private InventoryStatsPanel inventoryStatsPanel;

	// The currently logged in user
	private int currentUserID;

	// The format used to show percentages
	private DecimalFormat percentFormat;

	private boolean trackingSalesTax;
	private boolean isAu = AccountingModule.isAu();
	private boolean isInternational = AccountingModule.isInternational();
	private LogicSalesClient logicSalesClient;

	private FBSplitPane splSOSearch;
	private SOSearchPanel soDBSearchPanel;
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
	private PPStringQBClassID pnlClassID;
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
					int selectedRowIndex = dataTable.getSelectedRow();
					// Enter adds the selected product, then moves the highlight to the next row
					// and wraps to the first after the last. With 5 rows, row 2 goes to 3 and row
					// 4 goes to 0. With no selection (-1), it goes to 0.
					if (selectedRowIndex < (dataTable.getRowCount() - 1))
						selectedRowIndex++;
					else
						selectedRowIndex = 0;
					// The ID is read from the model's data list at the new index and passed to the
					// stats panel, so the stats follow the highlighted row.
					int selectedID = ((ProductSearchRowData) productSearchPanel.getPagedSearchPanel().getTblModel().getTableData().get(selectedRowIndex)).getID();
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
					SOItem soItem = ((SOItemRowData) mdlSoItems.getSelectedRowData()).getSoItem();
					Quantity origQty = ((SOItemRowData) mdlSoItems.getSelectedRowData()).getOrigQty();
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
		setEditMode(20);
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

}
