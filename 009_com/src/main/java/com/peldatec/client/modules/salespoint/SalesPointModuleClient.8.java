package com.peldatec.client.modules.salespoint;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JOptionPane;

public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

	private int menuItemPreferredLocation = 100;
	private boolean thereIsAnInProgressItem = false;
	private FBTableModel<SalesPointItemRowData> mdlSoItems;
	private int lastQBClassID = 1;
	protected SO so;
	private boolean askedForThisSO;
	private int currentRegister;
	private String currentRegisterName;
	private java.util.HashMap<SOItem, java.util.ArrayList<PickItem>> itemMap;
	/**
	 * Static, so every instance of this module writes to the same customer-facing display.
	 */
	private static SecondaryDisplay secondaryDisplay;
	private int currentUserID;
	private LogicSalesClient logicSalesClient;
	private String errorMessage;

	private boolean loading = false;
	private FBTabbedPane mainTabbedPane;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID pnlCustomer;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum pnlQAProduct;
	private com.dortevia.gui.textfield.FBTextFieldQuantity quantityFormattedTextField;
	private javax.swing.JScrollPane soItemScrollPane;
	private com.dortevia.gui.table.FBTable soItemsTable;
	private com.dortevia.gui.combobox.FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private com.dortevia.gui.combobox.FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
	private javax.swing.JButton checkoutButton;
	private javax.swing.JLabel totalTaxLabel;
	private javax.swing.JLabel registerLabel;
	private com.dortevia.gui.textfield.FBLinkLabel customerNameHyperLinkLabel;
	private com.peldatec.common.swing.swingutil.AddressPanel pnlBillToAddress;
	private com.dortevia.gui.combobox.FBDateComboBox dateCalendarPicker;
	private com.dortevia.gui.combobox.FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID pnlClassID;
	private com.dortevia.gui.textfield.FBTextArea noteTextArea;
	private com.peldatec.common.swing.swingutil.MemoPanel memoPanel; // "Memo"
	// Panel
	private com.peldatec.common.swing.swingutil.PnlCustomFields customFieldPanel; // "Custom
	// Fields"
	// panel
	private javax.swing.JMenuItem taxableMenuItem;

	@Override
	public String getModuleName() {
		return "SalesPoint";
	}

	/**
	 * Action 10 starts a new order, action 20 loads the order named by the "Number" parameter. Any
	 * other action only shows the module, and true is always returned.
	 */
	public boolean showModule(String moduleName, String action, final java.util.Map<String, String> params) {
		showModule("Sales Order");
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

	/**
	 * The SO constructor gets true only when no SalesPoint number was issued, and then no number
	 * is set on it.
	 */
	public void createNewSalesOrder() {
		displayOnLineDisplayClear();
		thereIsAnInProgressItem = false;
		String salesPointNum = ClientUtil.getNextNumber(SystemPropertyConst.SALESPOINT_AUTO_NUMBER.getName(), "Sales Order", "getNextNumber");
		so = new SO(getEveManager(), salesPointNum == null);
		if(salesPointNum != null) {
			so.getSoFpo().setNum(salesPointNum);
		}
		so.setType(SOTypeConst.POINT_OF_SALE);
		// lastQBClassID is only a fallback. The default location group's class replaces it when
		// such a group exists, and the customer's class can replace it again.
		so.setQbClassId(lastQBClassID);

		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		if(lgListItem != null)
		{
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}

		quantityFormattedTextField.setQuantity(Quantity.quantityOne);

		mainTabbedPane.setSelectedIndex(0);
		setEditMode(10);
		setCustomerId();
		CustomerFPO customerFPO = so.getCustomerFPO();
		so.setSalesmanID(logicSalesClient.getDefaultSalesmanID(customerFPO.getDefaultSalesmanId(), currentUserID));

		setData();
		if(so.getSoFpo().getCustomerId() > 0)
		{
			addCustomerToSO(so.getSoFpo().getCustomerId());
		}
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		loading = true;
		pnlQAProduct.setSelectedID(-1);
		pnlQAProduct.setCustomerId(-1);
		loading = false;
		enableControls(true);
		// Focus goes to the customer field when no customer is selected, otherwise straight to
		// product entry.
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
		// A fresh map per order, so pick entries from a previous order never carry over.
		itemMap = new HashMap<>();
	}

	/**
	 * Reads the last register from client properties, falling back to 0 when it is absent. A value
	 * that is not an integer makes Integer.parseInt throw NumberFormatException.
	 */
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
			// currentRegister changes only when the server returns a non-blank name. After a blank
			// reply the old register is kept and the blank name forces another request on the next
			// call.
			if (currentRegisterName != null && !currentRegisterName.isEmpty()) {
				currentRegister = checkCurrentRegister;
			}
		}
	}

	/**
	 * A name of only whitespace counts as not blank here.
	 */
	protected boolean checkRegisterNameBlank(String registerName){
		return registerName == null || registerName.isEmpty();
	}

	/**
	 * If the user declines the credit or status alert, every place holding the customer is reset
	 * to -1 and the method returns before the order's customer is set.
	 */
	private void addCustomerToSO(int customerID) {
		EVEvent event = getEveManager().createRequest("Customer", "getCustomerDetails");
		event.add("customer ID", customerID);
		EVEvent response = getEveManager().sendAndWait(event);
		List<Address> customerAddressList = (List<Address>) response.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
		CustomerFPO customerFPO = (CustomerFPO) response.getObject("customer");
		if(customerFPO.getNote().length() > 0)
		{
			String newNote = UtilGui.showAlertNotesDialog("Customer Info", customerFPO.getNote(), "Add this alert to SO Notes.", noteTextArea.getText());
			noteTextArea.setText(newNote);
		}
		int status = customerFPO.getStatusId();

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

		// The prompt only appears when lines already exist and the tax-exempt flag differs. With
		// no lines, or the same flag, existing lines are updated by default.
		if(so.getSoItemCount() > 0  && taxExempt != customerFPO.isTaxExempt()){
			String msg = "The new customer has a different taxable status from the previous one.  Do you want the pricing and taxable status of existing line items to be updated based on the new customer?";
			if(UtilGui.showConfirmDialog(msg, "Taxable Status Changed", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION){
				updateLineItems = false;
			}
		}

		// A customer class is applied only when it is positive, so a customer without one keeps
		// the class already on the order.
		if(customerFPO.getQbClassId() > 0)
		{
			pnlClassID.setSelectedID(customerFPO.getQbClassId());
			so.setQbClassId(customerFPO.getQbClassId());
		}

		so.setCustomerID(customerFPO, updateLineItems, customerAddressList);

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

	/**
	 * Leaves a message in errorMessage as a side effect; the caller shows it when this returns
	 * false. A line is blocked by its own status first, then, if it belongs to a kit, by the
	 * parent kit's status.
	 */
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

	/**
	 * Rules are checked only for the row from getSelectedRowData, but every selected row is then
	 * processed. lineNums collects each line number once, so kits reached from several selected
	 * rows are not removed twice.
	 */
	private void removeItemFromSO() {
		SalesPointItemRowData rowData = (SalesPointItemRowData) mdlSoItems.getSelectedRowData();
		int lineItem = rowData.getLineItem();
		SalesOrderItemFPO soItem = this.so.getItem(lineItem).getSalesOrderItemFPO();
		if (!isLineItemDeleteable(soItem)) {
			UtilGui.showErrorMessageDialog(errorMessage, "Cannot Delete");
			return;
		}

		try {
			List<SalesPointItemRowData> lineItems = mdlSoItems.getSelectedRowsData();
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
					// For a kit row, "Yes" adds its linked items; the kit's own line is added at
					// the end of the loop.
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
						removeKitItemLinks(parentID);
						SOItem parentSOItem = this.so.getItemByID(parentID);
						if (!lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem())) {
							lineNums.add(parentSOItem.getSalesOrderItemFPO().getSoLineItem());
						}
					}
				}
				// The selected row itself is always added, whichever answer was given for a kit.
				if (!lineNums.contains(selectedItem.getLineItem())) {
					lineNums.add(selectedItem.getLineItem());
				}
			}
			SOItem tempSOItem;
			SOItem key;


			// itemMap entries are dropped before removeItems because each SOItem is looked up in
			// the order by line number, which needs the line to still be there.
			for(int lineNum : lineNums){
				tempSOItem = this.so.getItem(lineNum);

				// Find the matching key to remove from itemMap
				key = findKey(tempSOItem);
				itemMap.remove(key);
			}

			this.so.removeItems(lineNums);
			getController().setModified(true);
		} catch (SOItemException e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "Delete Item(s) Failure");
		}
		// Runs even after an SOItemException, so the table always reflects what the order now
		// holds.
		populateItemsTable(lineItem);
	}

	/**
	 * Unlinked items become visible rows again. They are repriced as of the order's creation date,
	 * except discount and tax lines, whose amounts are not price-list driven.
	 */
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

	/**
	 * Selects the last line, as getNumItems gives the highest line number.
	 */
	private void populateItemsTable() {
		populateItemsTable(so.getNumItems());
	}

	/**
	 * Rows are rebuilt from the order every call. Each kit's show-children flag is reset from its
	 * display type, so rows always match the order's kit settings.
	 */
	private void populateItemsTable(int lineNum) {
		ArrayList<SalesPointItemRowData> rowDataList = new ArrayList<>();
		boolean showChildren;
		for (SOItem soItem : so.getSoItems(false)) {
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
		// lineItem is 0 or less when nothing is selected, and the taxable menu item stays
		// disabled. Otherwise it is enabled only for a line with nothing fulfilled that is not
		// fulfilled, closed short or void.
		if (lineItem > 0) {
			SOItem soItem = so.getItem(lineItem);
			taxable =
					(soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getStatus() != SOItemStatusConst.FULFILLED
							&& soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT && soItem.getStatus() != SOItemStatusConst.VOID);
		}
		taxableMenuItem.setEnabled(taxable);
		Rectangle rect = soItemsTable.getCellRect(soItemsTable.getSelectedRow(), 0, true);
		soItemScrollPane.getViewport().setViewPosition(rect.getLocation());
		soItemScrollPane.getViewport().scrollRectToVisible(rect);
		soItemsTable.repaint();
	}

	private void refreshTotals() {
		totalTaxLabel.setText(so.getSoFpo().getTotalTax().toString());
		updateTotalSavings();
		// The checkout button doubles as the order total display, so it must be refreshed whenever
		// items or taxes change.
		checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>" + so.getTotalPrice().toString() + "</FONT></center></html>");
		secondaryDisplay.refreshTotals();
	}

}
