package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.data.SOSearchRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JCheckBox;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{
	protected FBTableModel<SOItemRowData> mdlSoItems;
	protected SO so;

	private boolean currencyRateChanged = true;

	private SOSearchPanel soDBSearchPanel;
	private FBTabbedPane mainTabbedPane;
	private PPStringCustomerID pnlCustomer;
	private FBComboBox<CarrierServiceRowData> cboCarrierServices;
	private FBComboBox<CarrierRowData> cboCarrier;
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private FBTextFieldRate txtCurrencyRate;
	private JCheckBox chkAmountIncludesTax;
	private FBDateComboBox txtDateExpired;
	private DropboxPanel pnlDropbox;
	private FBTable soItemsTable;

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
			if (soItem.getPartFPO() != null)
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

			// A dialog result of 0 counts as agreement; any other answer means the kit is not
			// added.
			addToSO = (showOptionToAddAnyway(message) == 0);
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
		return UtilGui.showConfirmDialog(message.toString(), "Short Items", 0);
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
				0) == 0;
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
					if (response.getMessageType() == 102)
					{
						POModuleClient purchaseOrderModuleClient = (POModuleClient) this.getModule("Purchase Order");
						purchaseOrderModuleClient.showModule("Purchase Order");
						purchaseOrderModuleClient.loadPO(response.getString("num"));
					}
					else
						UtilGui.showMessageDialog(response.getString(KeyConst.MESSAGE), "SO Error", 0);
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
		if (this.so.getSoFpo().getDateExpired() == null || txtDateExpired.getDate().compareTo(this.so.getSoFpo().getDateExpired()) != 0)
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
}
