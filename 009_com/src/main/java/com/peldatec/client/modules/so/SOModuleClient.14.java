package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CustomFieldModule;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{
	private static final Logger LOGGER	= FBLogger.getLogger(SOModuleClient.class);

	/* Models */
	protected FBTableModel<SOItemRowData>	mdlSoItems;

	/* SO Module Data */
	protected SO		so;
	private int			currentUserID;
	private String		errorMessage;

	private LogicSalesClient logicSalesClient;

	/***** GUI components *****/
	private FBTabbedPane			mainTabbedPane;
	private PPStringCustomerID		pnlCustomer;
	private FBComboBox<UserFPORowData>		userNamesLookupComboBox;
	private FBComboBox<CarrierServiceRowData>	cboCarrierServices;
	private FBComboBox<CarrierRowData>		cboCarrier;
	private AddressPanel				pnlBillToAddress;
	private AddressPanel				pnlShipToAddress;
	private PPStringProductNum			pnlQAProduct;
	private FBButton					btnQuickList;
	private FBComboBox<TaxRateSearchRowData>	cboTaxCode;
	private PPStringQBClassID		pnlClassID;
	private FBLinkLabel				customerNameHyperLinkLabel;
	private FBTextField				customerContactTextField;
	private FBTextField				txtPhone;
	private FBTextField				txtEmail;
	private FBDateComboBox			dateCalendarPicker;
	private FBComboBox<ShipTermsRowData>	shipTermsFBComboBox;
	private FBComboBox<TermsRowData>	paymentTermsLookupComboBox;
	private JLabel					totalWeightLabel;
	private JCheckBox				chkToBePrinted;
	private JCheckBox				chkToBeEmailed;
	private FBTextArea				noteTextArea;
	private PnlCustomFields			customFieldPanel;
	private FBTable					soItemsTable;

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
		ArrayList<Address> customerAddressList = (ArrayList<Address>)response.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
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

}
