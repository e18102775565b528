package com.peldatec.client.modules.salespoint;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jpos.JposException;
import jpos.LineDisplay;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

	private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	private FBTableModel<SalesPointItemRowData> mdlSoItems;
	//dialog to add new / edit existing lines in the order
	private SOItemDialog soItemDialog;
	//primary selected sales order
	protected SO so;
	// Whether sales tax is tracked
	private boolean trackingSalesTax;
	private static SecondaryDisplay secondaryDisplay;
	private LogicSalesClient logicSalesClient;

	private boolean loading = false;
	private FBTextField soNumberTextField;
	private PPStringCustomerID pnlCustomer;
	private PPStringSalesPointProductNum pnlQAProduct;
	private FBTextFieldQuantity quantityFormattedTextField;
	private FBTable soItemsTable;
	private FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
	private FBDateComboBox dateCalendarPicker;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private PPStringQBClassID pnlClassID;
	private FBTextArea noteTextArea;
	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem taxableMenuItem;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private JCheckBoxMenuItem mniShowKitItems;
	/**
	 * A default customer whose currency id is above zero is not kept; the order is left with
	 * customer -1, which verifyCustomerSelected treats as no customer.
	 */
	protected void setCustomerId() {
		int defaultCustomerID = getDefaultCustomerID();
		so.setCustomerId(defaultCustomerID);
		if ( so.getCustomerFPO().getCurrencyId() > 0 ) {
			so.setCustomerId(-1);
		}
	}

	private void setSecondaryIcon() {
		// Details are requested for company id 1. With no thumbnail in the response, the current
		// icon is left unchanged.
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

	private void checkSecondaryDisplay( ) {
		// A missing property counts as false, so the display stays hidden.
		if (Boolean.valueOf(ClientProperties.getProperty("ShowSecondaryDisplay", Boolean.toString( false )))) {
			secondaryDisplay.setVisible(true);
		}
		else {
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
		getController().registerModifiable(memoPanel);
		pnlQAProduct.getComboBox().addActionListener(getController());
		getController().registerModifiable(customFieldPanel);
		customFieldPanel.init(getController(),RecordTypeConst.SO, getEveManager(),this);
		// Cleared last, so registering listeners and the custom-field init leave no pending
		// change.
		getController().setModified(false);
	}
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
	/**
	 * Each action disables itself while it runs, so a held or repeated hotkey does not start it
	 * again mid-run.
	 */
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
/**
 * WHEN_IN_FOCUSED_WINDOW makes the keystroke fire anywhere in the window, not only while the table
 * has focus. Two keystrokes may share one action key, as the main-keyboard and numpad +/- do.
 */
private void addKeyboardHotKey(JComponent c,KeyStroke k,String key, Action action) {
	c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
	c.getActionMap().put(key, action);
}
	private void addHotkeys() {

		addKeyboardHotKey(soItemsTable,toggleTaxHotkey,"toggleTaxable",toggleTaxAction);
		// The add-tax hotkey is not registered when AccountingModule.isAu() is true.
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
		// Toggle-tax is bound both as a table hotkey and as the menu accelerator.
		taxableMenuItem.setAccelerator(toggleTaxHotkey);
	}

	/**
	 * Created once on first use and reused afterwards, always modal and centred on this module.
	 */
	private SOItemDialog getSOItemDialog() {
		if (soItemDialog == null) {
			soItemDialog = new SOItemDialog(true,this);
			soItemDialog.setLocationRelativeTo(this);
			soItemDialog.setModal(true);
		}
		return soItemDialog;
	}

	private void changeQuantity(int change) {
		// Quantity changes are ignored once the order is past In Progress, for lines past Awaiting
		// Build, for kit child lines, and for non-product line types. A change that would leave
		// the quantity at zero or below is dropped.
		if ( so.getSoFpo().getStatusId() > SOStatusConst.IN_PROGRESS.getId() ) {
			return;
		}
		SalesPointItemRowData soItemRowData = (SalesPointItemRowData)mdlSoItems.getSelectedRowData();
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
		Quantity quantity = soItem.getQuantity().add(change);
		if (quantity.lessThanOrEqualTo(0)) {
			return;
		}
		// Read before the new quantity is set, because kit children are scaled by new quantity
		// divided by this old one.
		Quantity originalQuantity = soItem.getSalesOrderItemFPO().getQtyToFulfill();
		soItem.setQtyToFulfill(quantity);
		updateToBestPrice(soItem,getEveManager());
		// Kit children are rescaled and the table rebuilt before the kit line itself is reselected
		// below.
		if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			updateKitItemQty(soItem,originalQuantity,getEveManager());
			populateItemsTable();
		}
		quickPick(soItem);
		populateItemsTable(soItemRowData.getLineItem());
		getController().setModified(true);
	}
	/**
	 * Rescales every line linked to the kit so each keeps its per-kit ratio: a child of 4 under a
	 * kit going from 2 to 3 becomes 4 / 2 * 3 = 6. A new kit quantity of zero leaves the children
	 * unchanged. Children are repriced only when the kit product's use-price flag is off.
	 */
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

	private void mniSubstituteActionPerformed() {
		int lineNum = getSelectedSOItemLineNum();
		if (lineNum <= 0) {
			return ;
		}
		SOItem soItem = so.getItem(lineNum);
		// Only lines at Entered status or earlier can be substituted.
		if (soItem.getSalesOrderItemFPO().getStatusId() > SOItemStatusConst.ENTERED.getId()) {
			return;
		}
		int prodID = LogicSalesClient.getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(),soItem.getSalesOrderItemFPO().getProductId()));
		if (prodID > 0) {
			// Keep the original type; it is restored after setting the product id.
			int type = soItem.getSalesOrderItemFPO().getTypeId();
			soItem.setProductID(prodID,so.getSoFpo().getCustomerId());
			// The price is rechecked for the new product before the original type is put back.
			logicSalesClient.checkPrice(soItem);
			soItem.setTypeID(type);
			populateItemsTable(lineNum);
			getController().setModified(true);
		}
	}

	private void classLookupComboBoxFocusLost() {
		// Skipped while fields are being loaded, so filling the form does not rewrite the class on
		// every line.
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
		// The row index is reapplied only when a kit line was selected, since a selected child
		// line may be hidden by the rebuild.
		if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
			mdlSoItems.setSelectedRowIndex(selectedRow);
		}
	}

	private void showImageMenuItemActionPerformed() {
		showImage();
	}

	private boolean verifyCustomerSelected() {
		// Any id of zero or below counts as no customer, including the -1 left by setCustomerId.
		if ( so.getSoFpo().getCustomerId() <= 0) {
			UtilGui.showMessageDialog(
					"Please select a Customer first.",
					"Select Customer First", JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
			return true;
		}
	}

	private void taxableMenuItemActionPerformed() {
		// A pending cell edit is committed first, so the flag is toggled on current data.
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
		// The flag is set on the order's line and on the selected row's item before the table is
		// redrawn. The selection index is then restored.
		soItem.setTaxableFlag(!curTaxableState);
		SalesPointItemRowData rowData = (SalesPointItemRowData)mdlSoItems.getSelectedRowData();
		if (rowData == null) return ;
		rowData.getSoItem().setTaxableFlag(!curTaxableState);
		getController().setModified(true);
		setData();
		mdlSoItems.setSelectedRowIndex(selectedIndex);
	}

	private ArrayList<DefaultListItem> getAssocPriceTypes(){
		ArrayList<AssociatedPrice> assocPriceTypes = ProductModuleClient.getAssocPriceTypeListOld(getEveManager());
		ArrayList<DefaultListItem> assocPriceTypesLI = new ArrayList<DefaultListItem>();
		for (AssociatedPrice type : assocPriceTypes) {
			DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(),type.getAssocPriceTypeName());
			assocPriceTypesLI.add(dli);
		}

		return assocPriceTypesLI;
	}


	private void addTaxLineItem(){
		mdlSoItems.stopEditing();
		// Tax lines cannot be added once the order is Fulfilled or later, or when sales tax is not
		// tracked.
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
		DlgListSelection dlgListSelection = new DlgListSelection(baseFrame,this,"Select Tax Rate",getEveManager(),20);
		dlgListSelection.setListData(new ArrayList<>(taxList));
		dlgListSelection.setVisible(true);
		int result = dlgListSelection.getButtonPressed();
		// Button 0 means the dialog was cancelled.
		if (result == 0) {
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

		// A rate already used as the order's overall tax rate cannot also be added as a separate
		// tax line.
		if ( taxRateID  == taxRateLookupComboBox.getSelectedID() ) {
			UtilGui.showMessageDialog("The selected tax rate is already selected for the order's overall tax rate.", "Tax Rate Used",JOptionPane.WARNING_MESSAGE);
			return;
		}
		SalesPointItemRowData selectedRow = (SalesPointItemRowData) mdlSoItems.getSelectedRowData();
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
	private void addAssocPrice() {
		mdlSoItems.stopEditing();

		ArrayList<DefaultListItem> list = getAssocPriceTypes();
		// An empty list means no associated price types are defined, so the user is told instead
		// of shown an empty dialog.
		if (list.size() <= 0) {
			UtilGui.showMessageDialog("No associated price types have been defined.", "No Assoc. Price Types Defined", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}

		//1st ask for the type
		DlgListSelection dlgListSelection = new DlgListSelection(baseFrame,this,"Select Associated Price Type");
		dlgListSelection.setListData(new ArrayList<DefaultListItem>(list));
		dlgListSelection.setVisible(true);
		int result = dlgListSelection.getButtonPressed();
		if (result == 0) {
			return;
        }
		DefaultListItem dli = dlgListSelection.getSelectedItem();
		if (dli == null) {
			return ;
		}
		String assocPriceTypeName = (String)dli.getValue();
		if (assocPriceTypeName == null) {
			return ;
		}
		SOItem soItem = so.createSOItem();
		soItem.setAssocPriceType(dli.getID());
		displayOnLineDisplay(soItem);
		// The line is only added if the quantity and UOM check passes.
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

	public void displayOnLineDisplayClear() {
		LineDisplay lineDisplay = getEveManager().getLineDisplay();
		// Nothing happens when no line display is open. Errors from clearing or closing are only
		// logged.
		if (lineDisplay == null) return;
		try {
			lineDisplay.clearText();
			getEveManager().closeLineDisplay();
		} catch (JposException e1) {
			LOGGER.log(Level.ERROR,e1.getMessage(),e1);
		}
	}
}
