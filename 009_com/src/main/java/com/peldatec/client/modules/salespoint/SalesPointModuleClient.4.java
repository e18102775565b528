package com.peldatec.client.modules.salespoint;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.wizards.fulfill.FulfillSalesOrderWizard;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
	private FBTableModel<SalesPointItemRowData> mdlSoItems;

	protected SO so;
	private HashMap<SOItem, ArrayList<PickItem>> itemMap;

	private LogicAvalara	logicAvalara;

	private PPStringCustomerID pnlCustomer;

	private PPStringSalesPointProductNum pnlQAProduct;

	private FBTable soItemsTable;

	/**
	 * Overlays the caller's pick items, grouped by SO line number, onto the pick's own item
	 * objects. An empty map returns originalList itself rather than a copy. The result follows the
	 * map's iteration order, not the original list order.
	 */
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
			// Removing the line here leaves in originalMap only the lines the caller did not
			// supply, and those are appended unchanged below.
			originalMap.remove(lineNum);

			// Items are paired with the originals of the same line by position. i2 advances only
			// while originals remain, so the first given item goes with the first original, the
			// second with the second, and so on.
			int i2 = 0;
			for (PickItem item : pickItemList) {
				PickItem originalItem = null;
				if (originalItemList != null && i2 < originalItemList.size())
					originalItem = originalItemList.get(i2++);

				// When a line has more given items than originals, each extra item gets a copy of
				// the line's first original, made by an XML round trip. The copy's pick item ID is
				// reset to 0 so it does not carry the source's ID.
				if (originalItem == null && originalItemList != null) {
					originalItem = (PickItem) UtilXML.getObject(originalItemList.get(0).getXml(), PickItemImpl.class);
					originalItem.setPickItemID(0);
				}

				// Given items for a line with no originals at all are dropped.
				if (originalItem != null) {
					// Both branches keep the original object and differ only in the flag. It is
					// false when the part has no primary tracking and the item's tracking text is
					// empty, and true otherwise.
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
	 * Returns true after showing an error for a non-102 response or a grouped pick, and false when
	 * there is no pick or it has no items. Otherwise it returns savePick's result.
	 */
	private boolean finishPick(HashMap<Integer, ArrayList<PickItem>> itemListMap) {
		// Get Pick
		final EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		final EVEvent response = getEveManager().sendAndWait(request);

		// Error Checking
		if (response.getMessageType() != 102) {
			UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.", "Picking Error");
			return true;
		}

		Pick pick = (Pick) response.getObject("Pick");

		if (pick == null || pick.getOrdersList().size() <= 1) {
			if (pick == null || pick.getItemsList() == null)
				return false;

			ArrayList<PickItem> items = pick.getItemsList();
			items = mergePickItems(items, itemListMap, so);

			HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
			final PickFinishWizard wizPick = new PickFinishWizard(baseFrame, items, pickLocations, pick.getLocationGroupID(), false, false);
			// Finishing the wizard saves the wizard's items and marks the whole pick FINISHED.
			if (wizPick.showWizard(false)) {
				pick.setItemsList(wizPick.getPickItems());
				pick.setStatusID(PickStatusConst.FINISHED.getId());
				return savePick(pick, false);
			} else {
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
	 * Returns null on any response other than 102, when the pick is grouped with more than one
	 * order, or when no pick is sent.
	 */
	private Pick getPick(boolean update) {
		final EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		request.addObject("updatePickStart", update);
		final EVEvent response = getEveManager().sendAndWait(request);

		// Error Checking
		if (response.getMessageType() != 102)
			return null;

		final Pick pick = (Pick) response.getObject("Pick");

		if (pick == null || pick.getOrdersList().size() <= 1)
			return pick;
		else
			return null;
	}

	/**
	 * Does nothing when getPick returns null, so a grouped pick is never voided here.
	 */
	private void voidPick() {
		final Pick pick = getPick(false);
		if (pick != null) {
			final EVEvent request = getEveManager().createRequest("Picking", "voidPick");
			request.add("PickID", pick.getPickID());
			getEveManager().sendAndWait(request);
		}
	}

	/**
	 * Only message type 201 counts as failure, after asking the user to verify the pick. Every
	 * other response returns true.
	 */
	private boolean savePick(Pick pick, boolean update) {
		// Save Pick
		final EVEvent requestStart = getEveManager().createRequest("Picking", "savePick");
		requestStart.addObject("Pick", pick);
		requestStart.addObject("updatePickStart", update);
		final EVEvent responseStart = getEveManager().sendAndWait(requestStart);
		if (responseStart.getMessageType() == 201) {
			UtilGui.showMessageDialog("Please verify pick information.", "", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * checkAvalaraConfig runs first. The null check covers logicAvalara still being unset
	 * afterwards.
	 */
	private boolean isAvalaraConnected() {
		checkAvalaraConfig();
		return logicAvalara != null && logicAvalara.isConnected();
	}

	private void checkoutButtonActionPerformed() {
		// Commits any cell still being edited so the row check and the save see it.
		mdlSoItems.stopEditing();
		// A selected customer ID below 0 means no customer is chosen.
		if (Util.isEmpty(mdlSoItems.getRows()) || pnlCustomer.getComboBox().getSelectedID() < 0) {
			UtilGui.showErrorMessageDialog("Please make sure that the order has a customer and items.", "Order not complete");
			pnlQAProduct.requestFocusInWindow();
			return;
		}

		if (isAvalaraConnected() && so.getSoFpo().getTaxRateId() == logicAvalara.getTaxOrderId()) {
			UtilGui.showErrorMessageDialog("You cannot process an order with AvaTax through " + getModuleName(), "Avalara Error");
			return;
		}

		if (needPriceAdjustment())
			handlePriceAdjustments();

		// Any status other than ESTIMATE counts as already issued. An estimate is issued by this
		// checkout and un-issued again if payment or fulfilment is cancelled.
		final boolean isIssued = so.getSoFpo().getStatusId() != SOStatusConst.ESTIMATE.getId();

		// Customer status IDs 50 and 30 block issuing an estimate unless the user holds the
		// override right. Even then the user must confirm.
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
		for (final Iterator<SOItem> i = itemMap.keySet().iterator(); i.hasNext();) {
			final SOItem soItemKey = i.next();
			itemListMap.put(soItemKey.getSalesOrderItemFPO().getSoLineItem(), itemMap.get(soItemKey));
		}

		if (!saveSO(!isIssued, true)) {
			pnlQAProduct.requestFocusInWindow();
			return;
		}

		// itemMap is rebuilt from the line-number map so that its keys are the SOItem objects the
		// order holds after saveSO.
		itemMap = new HashMap<SOItem, ArrayList<PickItem>>();
		for (final Iterator<Integer> i = itemListMap.keySet().iterator(); i.hasNext();) {
			final Integer lineNum = i.next();
			itemMap.put(so.getItem(lineNum), itemListMap.get(lineNum));
		}

		getData();

		// Processing continues whatever finishPick returns. The pick is fetched again below, so
		// fulfilment works with the pick as stored after finishing.
		finishPick(itemListMap);

		// Get Pick
		final EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());

		final EVEvent response = getEveManager().sendAndWait(request);

		// Error Checking
		if (response.getMessageType() != 102) {
			UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.", "Error");
			return;
		}

		final Pick pick = (Pick) response.getObject("Pick");

		// A null pick is allowed here and is passed to the fulfill wizard as is.
		if (pick != null && pick.getOrdersList().size() > 1) {
			UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.", "Error");
			return;
		}
		HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
		final HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
		final HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
		// An empty location list, but not a null one, is refilled for the SO's location group. The
		// refill is used only on a 102 response.
		if (pick != null && pickLocations != null && pickLocations.size() == 0) {
			final EVEvent locationListRq = getEveManager().createRequest("Picking", "getLocationList");
			locationListRq.addObject("allPicks", pick.getItemsList());
			final Integer[] lgIDs = { so.getSoFpo().getLocationGroupId() };
			locationListRq.addObject("Location List", lgIDs);
			final EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
			if (locationListRs.getMessageType() == 102)
				pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
		}

		// Payment --------------------------------------------------------------//
		final POSTransaction posTransaction = getPOSTransaction();

		// Payment is asked for only while committed payments are below the order total. A fully
		// covered order goes straight to fulfilment.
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

			// Without quick fulfill the checkout stops here, leaving the order issued and its pick
			// in place.
			if (!dlgPayment.shouldQuickFulfill())
				return;
		}

		// fulfill SO -------------------------------------------------------------//
		final FulfillSalesOrderWizard wizFulfillSo = new FulfillSalesOrderWizard(so, pick, pickLocations, defaultLocHash, reportViewer, prefTagList);
		// Only a completed wizard starts a new order. Cancelling undoes the pick and the issue, as
		// a cancelled payment does.
		if (wizFulfillSo.showWizard(true))
			createNewSalesOrder();
		else {
			voidPick();
			if (!isIssued)
				unissue();
			loadData(so.getSoFpo().getId());
		}
	}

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
			// Earlier transactions are added with indices 0, 1, 2… in the order the details list
			// returns them.
			int index = 0;
			for (final POSTransactionFPO posTransactionFPO : posTransactionDetails.getPosTransactionFPOList())
				posTransaction.addPreviousTransaction(posTransactionFPO, index++);
		}
		return posTransaction;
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

	private JPopupMenu lineItemsPopupMenu;
	private JMenuItem taxableMenuItem;
	private JCheckBoxMenuItem mniShowKitItems;

	private void moveDownMenuItemActionPerformed() {
		mdlSoItems.stopEditing();
		// Status IDs at or above FULFILLED block reordering, which relies on the numeric order of
		// those IDs.
		if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId())
			return;

		int selectedRow = soItemsTable.getSelectedRow();
		if (selectedRow < 0) // nothing selected, just quit
			return;

		SalesPointItemRowData rowData = (SalesPointItemRowData) mdlSoItems.getSelectedRowData();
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

		SalesPointItemRowData rowData = (SalesPointItemRowData) mdlSoItems.getSelectedRowData();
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

	private void deleteItemMenuItemActionPerformed() {
		deleteItemButtonActionPerformed();
		pnlQAProduct.requestFocusInWindow();
	}

	private void soItemsTableMouseReleased(MouseEvent evt) {
		maybeShowPopup(evt);
		enableSOTableButtons();
	}

	private void maybeShowPopup(MouseEvent evt) {

		int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
		// With Shift or Ctrl held, neither the selection nor the popup is touched.
		if ((evt.getModifiersEx() & mask) > 0)
			return;

		// With zero or one row selected, the clicked row becomes the selection so the menu acts on
		// it. A multi-row selection is kept.
		if (mdlSoItems.getSelectedRowsData().size() <= 1) {
			//we right clicked on an item that wasn't selected. set that item as selected
			int row = soItemsTable.rowAtPoint(evt.getPoint());
			int column = soItemsTable.columnAtPoint(evt.getPoint());
			soItemsTable.changeSelection(row, column, false, false);

			soItemsTableMouseClicked(evt);

			int lineItem = getSelectedSOItemLineNum();

			if (lineItem > 0) {
				SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();
				// Taxable is enabled only while nothing is fulfilled and the line is not
				// fulfilled, closed short or void. With several rows selected, the item keeps its
				// previous state.
				boolean taxable = soItem.getQtyFulfilled().isZero() && soItem.getStatusId() != SOItemStatusConst.FULFILLED.getId() && soItem.getStatusId() != SOItemStatusConst.CLOSED_SHORT.getId() && soItem.getStatusId() != SOItemStatusConst.VOID.getId();
				taxableMenuItem.setEnabled(taxable);
			}
		}

		int lineItem = getSelectedSOItemLineNum();
		SOItem soItem = null;

		if (lineItem > 0)
			soItem = so.getItem(lineItem);

		// Kit lines and lines linked to a kit parent both show the kit-items toggle, which is
		// checked when the line's display type is SHOW_ALL.
		final boolean isKit = soItem != null && (soItem.hasKitParentLink() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId());

		if (so != null && soItem != null) {
			KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem()));
			mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
		}
		mniShowKitItems.setEnabled(isKit);
		mniShowKitItems.setVisible(isKit);

		// Only the middle or right button opens the menu, though any button updates the selection
		// above.
		if (evt.getButton() == MouseEvent.BUTTON2 || evt.getButton() == MouseEvent.BUTTON3)
			lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	@Override
	public boolean isPartShort(PartFPO partFpo, Quantity qty, int locGrpID, SOItem soItem) {
		EVEvent request;
		// A property value of 0 checks quantity available to pick; any other value checks quantity
		// available for sale.
		if (0 == SystemPropertyConst.SALESPOINT_SELL_AVAILABLE_PICK.getInteger().intValue()) {
			request = getEveManager().createRequest("Inventory", "getQtyAvailableToPick");
		} else {
			request = getEveManager().createRequest("Inventory", "getQtyAvailableToSale");
		}
		request.add("Part ID", partFpo.getId());
		// A location group ID of 0 or less sends no location group.
		if (locGrpID > 0) {
			request.add("LocationGroupID", locGrpID);
		}
		final EVEvent response = getEveManager().sendAndWait(request);

		// A 201 response is reported and treated as short.
		if (response.getMessageType() == 201) {
			handleException(response);
			return true;
		}

		Quantity available = response.getQuantity("QuantityAvailable");
		UOM partUOM = UOMUtil.getUOM(partFpo.getUomId());

		return LogicSalesClient.isPartShort(partFpo.getId(), qty, available, partUOM, so.getSoItems(), so.getSoFpo().getStatusId(), soItem);
	}

	/**
	 * Returns false after showing an error when the quantity fails the test against its UOM.
	 */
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

}
