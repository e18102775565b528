package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.inventory.wizards.check.CheckInventoryWizard;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.SOToPOOptionDialog;
import com.peldatec.client.modules.so.wizards.fulfill.FulfillSalesOrderWizard;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Money;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
	private static final Logger LOGGER = FBLogger.getLogger( SOModuleClient.class );
	protected FBTableModel<SOItemRowData> mdlSoItems;
	protected SO so;
	private boolean loading;
	private LogicAvalara logicAvalara;
	private SOSearchPanel soDBSearchPanel;
	private FBTextFieldQuantity quantityFormattedTextField;
	private PPStringQBClassID pnlClassID;
	private FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private JLabel txtPaid;
	
	private FBDateComboBox dateCalendarPicker;
	private PnlCustomFields customFieldPanel;
	private JMenuItem insertItemMenuItem;
	private FBTable soItemsTable;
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

		// Any non-empty customer PO asks for confirmation, and only an answer of 1 aborts.
		if (so.getSoFpo().getCustomerPO() != null && so.getSoFpo().getCustomerPO().length() > 0) {
			String msg = "The \"PO No\" field shows that a purchase order(s) may have already been created from this sales order.  Do you want to continue?";
			if (1 == UtilGui.showConfirmDialog(msg, "Purchase Order Already Exists", JOptionPane.YES_NO_OPTION)) {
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

		// Message type 201 with error code 14 is the only reply that offers a retry. Its
		// errorParams[0] holds the part numbers to list.
		if (response != null && response.getMessageType() == 201 && response.getInt("errorCode") == 14) {
			String[] params = (String[]) response.get("errorParams");
			String partsWithNoVendor = params[0];

			String msg = "The following parts do not have active vendors associated with them for the requested UOM and therefore cannot automatically be put on a purchase order.  \n\nPart Number(s): " + partsWithNoVendor + "\n\nPress \"No\" if you first want to associate vendors for these parts/UOMs and try again later.  Otherwise press \"Yes\" and purchase orders will be created for the parts that do have vendors tied to them.";
			if (1 == UtilGui.showConfirmDialog(msg, "Parts Without Known Vendors", JOptionPane.YES_NO_OPTION)) {
				return;
			}

			request.add("createAnywayFlag", Boolean.TRUE);
			response = getEveManager().sendAndWait(request);
		}
		// A type 102 reply with a null "num" means no purchase order was made. Any other reply,
		// including null, falls to the error dialog.
		if (response != null && response.getMessageType() == 102 ) {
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
			if (result != 0) {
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
			if (UtilGui.showConfirmDialog(msg, "Update Items", JOptionPane.YES_NO_OPTION) == 0) {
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
					updateItemsToClass();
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
			if (soItemsTable.getRowCount() > 0 && UtilGui.showConfirmDialog(priceMsg.toString(), "Update Pricing", JOptionPane.YES_NO_OPTION) == 0) {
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
			// and only an answer of 1 stops.
			Money totalPaid = new Money(txtPaid.getText());
			if (totalPaid.isZero() && !so.getSoFpo().getTotalPrice().isZero()) {
				String message = "This order has not been paid.\nAre you sure you want to continue?";
				int response = UtilGui.showConfirmDialog(message, "No Payment Warning", JOptionPane.YES_NO_OPTION);
				if (response == 1) {
					return;
				}
			} else if (totalPaid.lessThan(so.getSoFpo().getTotalPrice())) {
				String message = "This order has only been partially paid.\nAre you sure you want to continue?";
				int response = UtilGui.showConfirmDialog(message, "Partial Payment Warning", JOptionPane.YES_NO_OPTION);
				if (response == 1) {
					return;
				}
			}
		}
		getData();
		EVEvent request = getEveManager().createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == 102) {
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
			if (UtilGui.showConfirmDialog("Customer has a hold status. " + StringUtils.capitalize(actionName) + " sales order anyway?", "Customer Status", JOptionPane.YES_NO_OPTION) != 0) {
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
}
