package com.peldatec.client.modules.salespoint;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.salespoint.dialogs.OptionsDialog;
import com.peldatec.client.modules.salespoint.dialogs.SalesPointSearchDialog;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.DlgCustomerBalance;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.Customer;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBSalesPointComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.DefaultCaret;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SalesPointModuleClient
		extends ClientModuleImpl
		implements ISalesOrderTypeModule {

	private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	private FBTableModel<SalesPointItemRowData> mdlSoItems;
	protected SO so;
	private DecimalFormat percentFormat;
	private boolean trackingSalesTax;
	private static SecondaryDisplay secondaryDisplay;
	private boolean newButtonPressed;

	private boolean loading = false;
	private FBTabbedPane mainTabbedPane;
	private FBTextField soNumberTextField;
	private PPStringCustomerID pnlCustomer;
	private PPStringSalesPointProductNum pnlQAProduct;
	private FBTable soItemsTable;
	private FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
	private JLabel taxRateLabel;
	private JCheckBox chkAmountIncludesTax;
	private JLabel lblTotalSavings;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;

	/**
	 * Sums each line's (list price − unit price) × quantity, adding only positive results. For
	 * example, list 10.00, unit 8.00, qty 3 adds 6.00; a line sold at 12.00 would give −6.00 and
	 * add nothing.
	 */
	private void updateTotalSavings() {
		/* update total savings */
		Money totalSavings = new Money(0L);

		for(SOItem soItem : so.getSoItems()) {
			Money listPrice = new Money(0L);
			Money unitPrice = new Money(0L);
			Quantity quantity = new Quantity(0L);

			if(soItem != null) {
				// Kit component lines are skipped when the parent kit's product has its price flag
				// set.
				if(soItem.hasKitParentLink()) {
					SOItem parentItem = so.getItemByID(soItem.getKitParentLink());
					if(parentItem != null) {
						if(parentItem.getProductFPO() != null && parentItem.getProductFPO().isUsePriceFlag()) {
							continue;
						}
					}
				}

				// Other line types keep the zero list price, unit price and quantity, so they add
				// no savings.
				if(soItem.getType() == SOItemTypeConst.SALE
						|| soItem.getType() == SOItemTypeConst.DROP_SHIP
						|| soItem.getType() == SOItemTypeConst.SHIPPING
						|| soItem.getType() == SOItemTypeConst.KIT
						|| soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT
						|| soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE
				) {
					/* get list price for product for the order date */
					checkPricingManager(soItem, getEveManager());
					if(soItem.getPricingManager() != null) {
						// The list price is looked up for the line quantity as of the order's
						// creation date, not today.
						listPrice = soItem.getPricingManager().getListPrice(soItem.getQuantity(),
								so.getSoFpo().getDateCreated());
						// The list price is converted into the line's UOM so it is compared per
						// the same unit as the line's unit price.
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
			// Lines sold above list price do not reduce the total.
			if(savings != null && savings.greaterThan(0)) {
				totalSavings = totalSavings.add(savings);
			}
		}

		lblTotalSavings.setText(totalSavings.toString());

		// secondaryDisplay is static, so every instance of this module updates the same display.
		secondaryDisplay.setTotalSavings(totalSavings);
	}

	@Override
	public boolean hasOptions() {
		return true;
	}

	public void showOptions() {
		OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
		optionsDialog.setLocationRelativeTo(this);
		// The dialog is built before the access check. checkSecondaryDisplay runs once setVisible
		// returns, so changed options reach the display.
		if(hasAccess(SOModule.ACCESS_POS_OPTIONS)) {
			optionsDialog.setVisible(true);
			checkSecondaryDisplay();
		} else {
			UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
		}
	}

	@Override
	public JToolBar getToolBar() {
		return null;
	}

	public boolean handleEvent(EVEvent event) {
		boolean success = false;

		// Message type 102 is routed by handler name, 101 always returns false, and 201 goes to
		// handleException.
		if(event.getMessageType() == 102) {
			String handler = event.getDestination().getHandler();
			switch(handler) {
				/* clear the module when the sales order is deleted */
				case "Delete":
					clearData();
					success = true;
					mainTabbedPane.setSelectedIndex(0);
					// Clears the modified flag so the emptied form does not count as having
					// unsaved changes.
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
		} else if(event.getMessageType() == 101) {
			success = false;
		} else if(event.getMessageType() == 201) {
			success = true;
			handleException(event);
		}

		return success;
	}

	@Override
	public boolean handleException(EVEvent event) {
		boolean handled = false;
		String message;

		// Only message type 201 is handled here; anything else returns false without reaching the
		// superclass.
		if(event.getMessageType() != 201) {
			return handled;
		}

		message = "";
		int errorCode = event.getInt("errorCode");

		// look at exceptions that need to be caught here
		if(!event.getBoolean("isThrowable")) {
			// Only codes 50, 51 and 53 on non-throwable events get a dialog here; everything else
			// falls through to the superclass.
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

	/**
	 * Returns -1 when no row is selected, which showSOItem rejects as "No item selected".
	 */
	private int getSelectedSOItemLineNum() {
		SalesPointItemRowData rowData = mdlSoItems.getSelectedRowData();
		if(rowData != null) {
			return rowData.getLineItem();
		}

		return -1;
	}

	private void editSelectedSOItem(EVEvent event) {
		// Commits any cell edit still in progress before the selected line is read.
		mdlSoItems.stopEditing();

		// The item dialog opens in mode 30 when the module is in mode 20, otherwise in mode 20.
		switch(getEditMode()) {
			case 20:
				showSOItem(event, getSelectedSOItemLineNum(), 30);
				break;
			default:
				showSOItem(event, getSelectedSOItemLineNum(), 20);
		}
	}

	private void showSOItem(
			EVEvent event,
			int lineNumber,
			int soItemEditMode
	) {
		SOItemDialog temp;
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

			// Mode 30 becomes 20 for ENTERED misc-sale or service lines. This runs before the next
			// check, and such a line is ENTERED, so it keeps mode 20.
			if(soItemEditMode == 30 && soItem.getStatus() == SOItemStatusConst.ENTERED
					&& (soItem.getType() == SOItemTypeConst.MISC_SALE
					|| so.getItemPartType(lineNumber) == PartTypeConst.SERVICE.getId())) {
				soItemEditMode = 20;
			}

			// Mode 20 is only allowed for ENTERED or AWAITING_BUILD lines; any other status forces
			// mode 30.
			if(soItemEditMode == 20 && (soItem.getStatus() != SOItemStatusConst.ENTERED
					&& soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD)) {
				soItemEditMode = 30;
			}

			// The quantity is captured before the dialog so a changed kit quantity can be detected
			// afterwards.
			qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();

			temp = getSOItemDialog();
			temp.setData(so, soItem, soItemEditMode, so.isTaxExempt());
			temp.showDialog();

			if(temp.isModified()) {
				getController().setModified(true);
				if(soItem.getType() == SOItemTypeConst.KIT &&
						!soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal)) {
					// A kit quantity change is pushed to its component lines, which then needs a
					// full table rebuild.
					updateKitItemQty(soItem, qtyOriginal, getEveManager());
					populateItemsTable();
				}
			}

			populateItemsTable(lineNumber);
		} else {
			UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
		}
	}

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

	/**
	 * Returns 0 when sales tax is not tracked or no rate is selected.
	 */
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

	private void setTaxRateLabel(double taxRate) {
		taxRateLabel.setText("[" + percentFormat.format(taxRate) + "]");
	}

	private void updateTaxRateLabel() {
		setTaxRateLabel(getTaxRate());
	}

	/**
	 * True as soon as any line needs an adjustment.
	 */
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

	private void handlePriceAdjustments() {
		int result = UtilGui.showOptionDialog("There are new price adjustments available for this sales order. Would you like to apply them?",
				"Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// The order is only marked modified if at least one line actually had adjustments applied.
		if(result == JOptionPane.YES_OPTION) {
			for(SOItem item : so.getSoItems()) {
				if(item.needPriceAdjustment()) {
					item.updateAdjustments();
					getController().setModified(true);
				}
			}
		}
	}

	protected void showDialog(Customer customer, String exceptionMsg) {
		DlgCustomerBalance dialog = new DlgCustomerBalance(baseFrame);
		dialog.init(customer, exceptionMsg);
		dialog.setVisible(true);
	}

	private void updateTaxItems() {
		// Skipped while loading and for fulfilled or later orders, so those keep their stored tax
		// data.
		if(!loading && so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
			getController().setModified(true);

			TaxRateSearch taxRate;
			// A selected ID of 0 or less clears the order's rate to a blank TaxRateSearch with an
			// empty name.
			if(taxRateLookupComboBox.getSelectedID() > 0) {
				taxRate = taxRateLookupComboBox.getSelectedData().getData();

				for(RowDataWrapper<SalesPointItemRowData> wrapper : mdlSoItems.getRows()) {
					SalesPointItemRowData rowData = wrapper.getData();
					SOItem soItem = rowData.getSoItem();
					soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
					soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
					soItem.setTaxCode(taxRate.getTaxCode());
					// Called once per row with the same rate.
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

	private void taxRateLookupComboBoxFocusLost() {
		// Only acts when the selection differs from the order's stored rate, so simply leaving the
		// field does not mark the order modified.
		if(taxRateLookupComboBox.getSelectedID() != so.getSoFpo().getTaxRateId()) {
			updateTaxItems();
			updateTaxData();
		}
	}


	private LogicSalesClient logicSalesClient;

	/**
	 * Returns -1 when the property is absent or on any failure, including a non-numeric value.
	 */
	public int getDefaultCustomerID() {
		try {
			EVEvent event = getEveManager().createRequest("Property", "getProperty");
			event.add("key", SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName());

			EVEvent ret = getEveManager().sendAndWait(event);

			String defaultCustomer = (String)ret.get("value");

			if(defaultCustomer == null) {
				return -1;
			} else {
				// The value is copied into the JVM system properties before it is parsed, so a
				// non-numeric value is still stored there.
				System.setProperty(SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName(), defaultCustomer);
			}

			return Integer.parseInt(defaultCustomer);
		} catch(Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return -1;
		}
	}

	private void btnOpenActionPerformed() {
		SalesPointSearchDialog salesPointSearchDialog = new SalesPointSearchDialog(getEveManager(), logicSalesClient, this);

		salesPointSearchDialog.setLocationRelativeTo(this);
		salesPointSearchDialog.setVisible(true);

		pnlQAProduct.requestFocusInWindow();

		int selectedID = salesPointSearchDialog.getSelectedOrder();

		// A selected ID of 0 or less means nothing was chosen. A declined save prompt leaves the
		// current order loaded.
		if(selectedID > 0) {
			if(!checkForSave()) {
				return;
			}

			loadData(selectedID);
			newButtonPressed = false;
		}
	}

	private void soItemsTableKeyReleased(KeyEvent e) {
		enableSOTableButtons();
		if(e.getKeyCode() == KeyEvent.VK_CONTROL) {
			pnlQAProduct.setCtrlPressed(false);
		} else if(e.getKeyCode() == KeyEvent.VK_SHIFT) {
			pnlQAProduct.setShiftPressed(false);
		}
	}

	/**
	 * Ctrl and Shift states are mirrored to the product panel and cleared again on key release.
	 */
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

	private void quantityDownButtonActionPerformed() {
		// Commits the pending cell edit first so the quantity change applies to the committed
		// value, then returns focus to the table.
		mdlSoItems.stopEditing();
		changeQuantity(-1);
		soItemsTable.requestFocusInWindow();
	}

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

	private void userNamesLookupComboBoxActionPerformed(ActionEvent e) {
		pnlQAProduct.requestFocusInWindow();
	}

	private void pnlCustomerPropertyChange(PropertyChangeEvent e) {
		pnlQAProduct.requestFocusInWindow();
	}

	private void addTaxButtonActionPerformed() {
		addTaxLineItem();
	}

	/**
	 * Both the table and the secondary display are repainted because their shown amounts depend on
	 * this flag.
	 */
	private void chkAmountIncludesTaxActionPerformed() {
		boolean includeTax = chkAmountIncludesTax.isSelected();

		so.getSoFpo().setTotalIncludesTax(includeTax);
		soItemsTable.repaint();
		secondaryDisplay.repaint();
		getController().setModified(true);
	}

	@Override
	protected boolean validateRequiredFields() {
		if(soNumberTextField.getText().isEmpty()) {
			UtilGui.showMessageDialog("Please specify a SO number.", "Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			// Each check stops at the first failure with its own message. An ID of -1 or less
			// counts as missing, so an ID of 0 passes.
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
}
