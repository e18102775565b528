package com.peldatec.client.modules.pos;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jidesoft.grid.SortableTable;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
	
	private FBTableModel<PosItemRowData> mdlSoItems;
	private SOItemDialog soItemDialog;
	
	protected SO so;
	private boolean trackingSalesTax;
	
	private static SecondaryDisplay secondaryDisplay;
	
	private LogicSalesClient logicSalesClient;
	
	private boolean loading;
	
	private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke moveItemUpHotkey = KeyStroke
			.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke moveItemDownHotkey = KeyStroke
			.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke toggleTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_T,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke addTaxHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	
	private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	
	private final KeyStroke addAssocPriceHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_P,
			InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	
	private final Action addAssocPriceAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			// The action is disabled while it runs so repeated keystrokes cannot start it again
			// before it finishes.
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
	private FBTextField soNumberTextField;
	private PPStringCustomerID pnlCustomer;
	private PPStringPosProductNum pnlQAProduct;
	private FBTextFieldQuantity quantityFormattedTextField;
	private FBTable soItemsTable;
	private FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
	private JLabel totalTaxLabel;
	private JLabel lblTotalSavings;
	private FBDateComboBox dateCalendarPicker;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private PPStringQBClassID pnlClassID;
	private FBTextField txtCustomerPo;
	private FBTextArea noteTextArea;
	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem taxableMenuItem;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private JCheckBoxMenuItem mniShowKitItems;
	
	private void changeSomeComponentsFont() {
		// Larger fonts for the totals, the items table and the tax rate popup table
		Font font = UIManager.getFont("Label.font");
		// Sizes come from the Look and Feel label font, so only the size changes and the font
		// family stays the same.
		font = font.deriveFont(18.0F);
		totalTaxLabel.setFont(font);
		lblTotalSavings.setFont(font);
		font = font.deriveFont(14.0F);
		soItemsTable.setFont(font);
		SortableTable table = taxRateLookupComboBox.getTableModel().getTable();
		table.setRowHeight(32);
		font = font.deriveFont(16.0F);
		table.setFont(font);
	}
	
	protected void defaultModule() {
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		setCustomerId();
		so.getSoFpo().setDateCreated(new Date());
		// If a default location group exists, it sets both the location group and the QuickBooks
		// class. setData then pushes the defaults to the screen.
		LocationGroup lgListItem = LocationGroupModuleClient.getDefaultLocationGroup();
		if (lgListItem != null) {
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}
		setData();
	}
	
	protected void setCustomerId() {
		int defaultCustomerID = getDefaultCustomerID();
		so.setCustomerId(defaultCustomerID);
		// This reads the currency of the customer just set. In multi-currency mode, a default
		// customer billed in a non-home currency is dropped (ID -1), so verifyCustomerSelected
		// will ask for a customer.
		int currencyId = so.getCustomerFpo().getCurrencyId();
		if (UtilCurrency.isMultiCurrency() && currencyId > 0 && currencyId != UtilCurrency.getHomeCurrency().getId()) {
			so.setCustomerId(-1);
		}
	}
	
	private void setSecondaryIcon() {
		// Get Company
		EVEvent request = getEveManager().createRequest(MethodConst.GET_COMPANY_DETAILS);
		request.add(KeyConst.COMPANY_ID, 1);
		EVEvent response = getEveManager().sendAndWait(request);
		// Without a thumbnail the current icon is kept. If the bytes cannot be read, the icon is
		// set to null.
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
	
	private void checkSecondaryDisplay() {
		// The property defaults to false, so the secondary display stays hidden unless it is
		// enabled.
		if (Boolean.valueOf(ClientProperties.getProperty("ShowSecondaryDisplay", Boolean.toString(false)))) {
			secondaryDisplay.setVisible(true);
		} else {
			secondaryDisplay.setVisible(false);
		}
	}
	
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
		customFieldPanel.init(RecordTypeConst.SO, this);
		// This is cleared last, because listener registration and custom field init come first and
		// the module should start unmodified.
		getController().setModified(false);
	}
	
	private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
		// WHEN_IN_FOCUSED_WINDOW makes the hotkey fire wherever focus is inside the window, not
		// only in the table.
		c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
		c.getActionMap().put(key, action);
	}
	
	private void addHotkeys() {
		//---Table Related---
		addKeyboardHotKey(soItemsTable, toggleTaxHotkey, "toggleTaxable", toggleTaxAction);
		
		// The add-tax hotkey is not bound when PropertyUtil.isAu() is true.
		if (!PropertyUtil.isAu()) {
			addKeyboardHotKey(soItemsTable, addTaxHotkey, "addTax", addTaxAction);
		}
		
		addKeyboardHotKey(soItemsTable, incrementQuantityHotKey, "incrementQuantity", incrementQuantityAction);
		// The main-keyboard and numpad keys map to the same action key, so both trigger one
		// action.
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
	
	private SOItemDialog getSOItemDialog() {
		// The dialog is created once and reused for later calls.
		if (soItemDialog == null) {
			soItemDialog = new SOItemDialog(true, this);
			soItemDialog.setLocationRelativeTo(this);
			soItemDialog.setModal(true);
		}
		return soItemDialog;
	}
	
	private void changeQuantity(int change) {
		// Quantity can only change while the order is at most In Progress, the line is at most
		// Awaiting Build, and the line is not a kit component.
		if (so.getSoFpo().getStatusId() > SOStatusConst.IN_PROGRESS.getId()) {
			return;
		}
		PosItemRowData soItemRowData = (PosItemRowData) mdlSoItems.getSelectedRowData();
		if (soItemRowData == null) {
			return;
		}
		SOItem soItem = so.getItem(soItemRowData.getLineItem());
		if (soItem.getSalesOrderItemFpo().getStatusId() > SOItemStatusConst.AWAITING_BUILD.getId()) {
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
		// A change that would bring the quantity to zero or below is ignored, so minus never
		// removes a line.
		if (quantity.lessThanOrEqualTo(0)) {
			return;
		}
		// The quantity must be read before setQtyToFulfill, because updateKitItemQty needs the old
		// kit quantity to scale the components.
		Quantity originalQuantity = soItem.getSalesOrderItemFpo().getQtyToFulfill();
		soItem.setQtyToFulfill(quantity);
		
		// Repricing comes after the new quantity is set, so the best price is looked up for that
		// quantity.
		updateToBestPrice(soItem, getEveManager());
		
		if (soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()) {
			updateKitItemQty(soItem, originalQuantity, getEveManager());
			// The table is rebuilt to show the rescaled components, then rebuilt again below so
			// the edited line stays selected.
			populateItemsTable();
		}
		quickPick(soItem);
		populateItemsTable(soItemRowData.getLineItem());
		getController().setModified(true);
	}
	
	public static void updateKitItemQty(SOItem soItemKit, Quantity oldQty, EVEManager eveManager) {
		// A kit whose new quantity is zero leaves its components untouched.
		if (soItemKit.getSalesOrderItemFpo().getQtyToFulfill().isZero()) {
			return;
		}
		for (SOItem soItem : soItemKit.getSO().getLinkedSoItems(soItemKit.getBestID())) { // Update all kit items
			// based on quantity rates
			Quantity qtyAdjustedToFulfill = soItem.getSalesOrderItemFpo().getQtyToFulfill().divide(oldQty.doubleValue());
			soItem.setQtyToFulfill(qtyAdjustedToFulfill.multiply(soItemKit.getSalesOrderItemFpo().getQtyToFulfill()));
			// Components are repriced only when the kit product's use-price flag is off.
			if (!soItemKit.getProductFpo().isUsePriceFlag()) {
				updateToBestPrice(soItem, eveManager);
			}
		}
	}
	
	private void mniSubstituteActionPerformed() {
		int lineNum = getSelectedSOItemLineNum();
		if (lineNum <= 0) {
			return;
		}
		SOItem soItem = so.getItem(lineNum);
		// Substitution is only allowed on lines still at Entered status or earlier.
		if (soItem.getSalesOrderItemFpo().getStatusId() > SOItemStatusConst.ENTERED.getId()) {
			return;
		}
		int prodID = LogicSalesClient.getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(),
				soItem.getSalesOrderItemFpo().getProductId()));
		if (prodID > 0) {
			// The line type is saved here and restored after the product change and price check,
			// so substituting keeps the line's original type.
			int type = soItem.getSalesOrderItemFpo().getTypeId();
			soItem.setProductID(prodID, so.getSoFpo().getCustomerId());
			logicSalesClient.checkPrice(soItem);
			soItem.setTypeID(type);
			populateItemsTable(lineNum); //refresh items table
			getController().setModified(true);
		}
	}
	
	private void classLookupComboBoxFocusLost() {
		// While data is loading, leaving the class field must not rewrite the class of the line
		// items.
		if (loading) {
			return;
		}
		updateItemsToClass();
	}
	
	private void mniShowKitItemsActionPerformed() {
		int selectedRow = mdlSoItems.getSelectedRowIndex();
		boolean isSelected = mniShowKitItems.isSelected();
		SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
		selectedSOItem.setShowChildren(isSelected);
		int parentID;
		// A kit line uses its own ID as the parent. A component line uses its parent link, so the
		// toggle affects the whole kit either way.
		if (selectedSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()) {
			parentID = selectedSOItem.getBestID();
		} else {
			parentID = selectedSOItem.getKitParentLink();
		}
		for (SOItem soItem : so.getLinkedSoItems(parentID)) { // Update all kit items
			soItem.getSalesOrderItemFpo().setShowItemFlag(isSelected);
		}
		getController().setModified(true);
		populateItemsTable();
		// Selection is restored only for a kit row, because a selected component may be hidden by
		// the refresh.
		if (selectedSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()) {
			mdlSoItems.setSelectedRowIndex(selectedRow);
		}
	}
	
	private void showImageMenuItemActionPerformed() {
		showImage();
	}
	
	private boolean verifyCustomerSelected() {
		if (so.getSoFpo().getCustomerId() <= 0) {
			UtilGui.showMessageDialog("Please select a Customer first.", "Select Customer First",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
	
	private void taxableMenuItemActionPerformed() {
		// Pending cell edits are committed before the line is read. The enabled check makes the
		// hotkey follow the same rule as the menu item.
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
		boolean curTaxableState = soItem.getSalesOrderItemFpo().isTaxableFlag();
		soItem.setTaxableFlag(!curTaxableState);
		PosItemRowData rowData = (PosItemRowData) mdlSoItems.getSelectedRowData();
		if (rowData == null) {
			return;
		}
		// The flag is set on both the order item and the row's item so the table and totals agree.
		// setData rebuilds the table, so the selected row is restored afterwards.
		rowData.getSoItem().setTaxableFlag(!curTaxableState);
		getController().setModified(true);
		setData();
		mdlSoItems.setSelectedRowIndex(selectedIndex);
	}
	
	private List<DefaultListItem> getAssocPriceTypes() {
		List<AssociatedPrice> assocPriceTypes = ProductModuleClient.getAssocPriceTypeListOld(getEveManager());
		List<DefaultListItem> assocPriceTypesLI = new ArrayList<DefaultListItem>();
		for (AssociatedPrice type : assocPriceTypes) {
			DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());
			assocPriceTypesLI.add(dli);
		}
		return assocPriceTypesLI;
	}
	
	private void addTaxLineItem() {
		mdlSoItems.stopEditing();
		// Tax lines can only be added before the order is Fulfilled, and only when sales tax is
		// tracked.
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
		int i = -1;
		// The entry with ID 0 is dropped from the choices, and any non-positive selection is
		// rejected below.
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
				20);
		dlgListSelection.setListData(new ArrayList<>(taxList));
		dlgListSelection.setVisible(true);
		
		// check for valid selection
		int result = dlgListSelection.getButtonPressed();
		if (result == 0) {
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
		// A rate already used as the order's overall tax rate cannot also be added as a separate
		// line.
		if (taxRateID == taxRateLookupComboBox.getSelectedID()) {
			UtilGui.showMessageDialog("The selected tax rate is already selected for the order's overall tax rate.",
					"Tax Rate Used", JOptionPane.WARNING_MESSAGE);
			return;
		}
		PosItemRowData selectedRow = (PosItemRowData) mdlSoItems.getSelectedRowData();
		// The item count before the add is the fallback position passed to findSelectedRow.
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
	
}
