package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.QuickListItemSelectionDialog;
import com.peldatec.client.modules.so.wizards.qladd.QLAddController;
import com.peldatec.client.modules.so.wizards.qladd.QLAddData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.peldatec.common.data.so.QuickListRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.swingutil.GenericDateDialog;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.ui.SharedDialogs;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.customer.IssuableStatusConst;
import com.jdc.components.wizard.WizardDialog;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

public class SOModuleClient
        extends ClientModuleImpl
        implements ISalesOrderTypeModule {
   protected FBTableModel<SOItemRowData> mdlSoItems;
   protected SO so;

   private boolean isInternational = AccountingModule.isInternational();
   private boolean loading = false;

   private PPStringCustomerID pnlCustomer;
   private FBButton btnEditItem;
   private FBButton btnFulfillItem;

   private FBComboBox<TaxRateSearchRowData> cboTaxCode;
   private JLabel txtPaid;

   private JMenuItem moveUpMenuItem;
   private JMenuItem moveDownMenuItem;
   private JCheckBoxMenuItem mniShowKitItems;

   /**
    * Returns when the button is disabled, so a call from outside the button cannot bypass its
    * enabled state.
    */
   private void btnFulfillItemActionPerformed() {
      if (!btnFulfillItem.isEnabled()) {return;}

      int lineNum = getSelectedSOItemLineNum();
      if (lineNum <= 0) {
         UtilGui.showErrorMessageDialog("Please Select a Service or Misc. Item.",
            "No Item Selected");
         return;
      }

      SOItem soItem = so.getItem(lineNum);
      // Pending price adjustments are offered before fulfilling, so the fulfilled line carries the
      // accepted prices.
      if (soItem.needPriceAdjustment()) {
         int result = UtilGui.showOptionDialog("There are new price adjustments available for this item. Would you like to apply them?",
            "Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (result == JOptionPane.YES_OPTION) {
            soItem.updateAdjustments();
         }
      }

      if (soItem.isFulfillableFromSO()) {
         GenericDateDialog genericDateDialog = new GenericDateDialog(baseFrame, true, "Set Status to Fulfilled",
            "Fulfillment Date: ", new Date(), true);
         genericDateDialog.setInstructions("Are you sure you want to set this item to fulfilled?");
         genericDateDialog.setVisible(true);
         if (genericDateDialog.getButtonPressed() == 1) {
            if (soItem.getStatus() != SOItemStatusConst.FULFILLED) {
               // make sure we're at the proper order status to fulfill an item
               if (so.getStatus() >= SOStatusConst.ISSUED.getId()
                  && so.getStatus() < SOStatusConst.FULFILLED.getId()) {
                  // change the item's status
                  soItem.setStatus(SOItemStatusConst.FULFILLED);
                  // set the fulfillment date
                  soItem.getSalesOrderItemFPO().setDateLastFulfillment(genericDateDialog.getValue());
                  // set the quantity fulfilled to the quantity left to fulfill
                  soItem.getSalesOrderItemFPO().setQtyFulfilled(soItem.getSalesOrderItemFPO().getQtyToFulfill());
                  // The table is refreshed at this line before the order is marked modified.
                  populateItemsTable(lineNum);
                  // set modified to true so the save button gets enabled
                  getController().setModified(true);
               } else {
                  // Fulfilling is only allowed while the order status is at or above ISSUED and
                  // below FULFILLED.
                  UtilGui.showErrorMessageDialog("Cannot fulfill items when the SO status is not Issued or In Progress",
                     "Illegal SO State");
               }
            } else {
               UtilGui.showErrorMessageDialog("Item has already been fulfilled.", "Already Fulfilled");
            }
         }
      } else {
         String msg = "This is not a fulfillable. Only Service, Miscellaneous or Discount Items can be fulfilled here.";
         UtilGui.showErrorMessageDialog(msg, "Non Fulfillable Item");
      }
   }

   private void btnIssueActionPerformed() {
      // Commits any pending cell edit so the item count and issuable checks see the edited values.
      mdlSoItems.stopEditing();
      if (so.getSoItemCount() <= 0) {
         UtilGui.showErrorMessageDialog("Add items to the Sales Order before issuing it.",
            "No Items Added");
         return;
      }

      if (!so.isItemsIssueable()) {
         UtilGui.showErrorMessageDialog("Add an item(s) of a type other than Discount, Subtotal and/or Tax before Issuing.",
            "No Valid Items");
         return;
      }

      // The issue button toggles. An order that is already issued is unissued here, without the
      // hold and payment checks that issuing requires.
      if (so.getSoFpo().getStatusId() == SOStatusConst.ISSUED.getId()) {
         // unissue the sales order
         unissue();
         return;
      }

      // check for any holds
      if (!checkHoldStatus(30, "issue")) {
         return;
      }

      // verify customer payment
      if (!isIssuable()) {
         return;
      }

      boolean success = saveSO(true, false);
      // The email is only sent after a successful save.
      if (success) {
         sendEmail();
      }
   }


   /**
    * Decides whether payment allows issuing. A customer issuable status of 0 falls back to the
    * system-wide default. FULL needs the paid amount to reach the order total. PARTIAL needs any
    * payment unless the total is zero. Other statuses need nothing. With a total of 100 and 40
    * paid, FULL blocks and PARTIAL passes. A blocked order can still be issued if the user accepts
    * the override.
    */
   private boolean isIssuable() {
      String message = "";
      // The paid amount is parsed from the label text, so the label must hold the current payment
      // total before this runs.
      Money totalPaid = new Money(txtPaid.getText());
      IssuableStatusConst issuableStatus;
      if (so.getCustomerFPO().getIssuableStatusId() == 0) {
         issuableStatus = IssuableStatusConst.getConst(SystemPropertyConst.CUSTOMER_ISSUABLE_STATUS.getInt());
      } else {
         issuableStatus = IssuableStatusConst.getConst(so.getCustomerFPO().getIssuableStatusId());
      }

      switch (issuableStatus) {
         case FULL:
            if (totalPaid.lessThan(so.getSoFpo().getTotalPrice()))
               message = "The order must be paid in full before it can be issued.";
            break;
         case PARTIAL:
            if (totalPaid.isZero() && !so.getSoFpo().getTotalPrice().isZero())
               message = "The order must have a payment before it can be issued.";
            break;
         default:
            break;
      }

      return Util.isEmpty(message) || SwingUtil.checkOverride(message, "Customer-Override Hold");
   }

   private void soItemsTableMouseClicked(MouseEvent evt) {
      boolean multipleItemsSelected = false;
      boolean oneThingIsSelected = false;
      if (mdlSoItems.getSelectedRowsData().size() > 1) {
         multipleItemsSelected = true;
      } else if (getSelectedSOItemLineNum() > 0) {
         oneThingIsSelected = true;
      }

      // Buttons are refreshed before returning, so they reflect an empty or cleared selection.
      if (so == null || getSelectedSOItemLineNum() < 0) {
         enableSOTableButtons();
         return;
      }

      // Converts the clicked view column to the model index, so the SOItemRowData index
      // comparisons still hold after columns are reordered.
      int column = soItemsTable.getColumnModel().getColumnIndexAtX(evt.getX());
      column = soItemsTable.convertColumnIndexToModel(column);

      if (evt.getClickCount() == 2) {
         // double click on item

         SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());
         // On a KIT line, a double click in the number column toggles the kit display instead of
         // opening the editor.
         if (oneThingIsSelected && column == SOItemRowData.getNumberIndex() &&
            selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
            // double clicking the number column on a KIT just toggles the show kit items value
            mniShowKitItems.setSelected(!mniShowKitItems.isSelected());
            mniShowKitItemsActionPerformed();
         } else if (oneThingIsSelected) {
            editSelectedSOItem();
         }
      } else if (evt.getClickCount() == 1) {
         // single click on item

         // if the 1st mouse button was clicked
         if (evt.getButton() == MouseEvent.BUTTON1) {
            // and it was on the Item Type column
            if (column == SOItemRowData.getTypeIndex()) {
               SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());

               TableCellEditor cellEditor = soItemsTable.getCellEditor();
               // Limits the item type combo to the types allowed for the selected item's current
               // type.
               if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
                  FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor) cellEditor;
                  OrderItemTypeFilter typeFilter = (OrderItemTypeFilter) editor.getFilter();
                  typeFilter.setFilter(selectedItem.getType());
               }
            }
         }

         enableSOTableButtons();

         if (!multipleItemsSelected && column == SOItemRowData.getTaxIndex() && hasAccess(SOModule.ACCESS_EDIT))
            if (getEditMode() == 10) {
               // The row index is captured before repopulating and set again afterwards, so the
               // same row stays selected.
               int selectedIndex = mdlSoItems.getSelectedRowIndex();
               int lineItem = getSelectedSOItemLineNum();
               if (lineItem > 0) {
                  getController().setModified(true);
                  populateItemsTable();
                  mdlSoItems.setSelectedRowIndex(selectedIndex);
               }
            }
         // Alt-click with a selection opens the item image.
         if (evt.isAltDown()) {
            if (mdlSoItems.getSelectedIDs().length > 0) {
               showImage();
            }
         }
      }
   }

   private void enableSOTableButtons() {

      boolean multipleItemsSelected = false;
      boolean oneThingIsSelected = false;
      if (mdlSoItems.getSelectedRowsData().size() > 1) {
         multipleItemsSelected = true;
      } else if (getSelectedSOItemLineNum() > 0) {
         oneThingIsSelected = true;
      }

      if (so == null) {return;}
      SOItem soItem = enableFulfillAndCloseShortBtns(multipleItemsSelected);

      boolean hasFulfilled = false;
      boolean typeSale = false;
      if (soItemsTable.getSelectedRowCount() == 1) {
         SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
         if (selectedSOItem.getSalesOrderItemFPO().getQtyFulfilled().greaterThan(0))
            hasFulfilled = true;
         if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId())
            typeSale = true;
      }
      // An RMA needs exactly one selected row, of type SALE, with some quantity already fulfilled.
      createRMAMenuItem.setEnabled(typeSale && hasFulfilled && hasAccess(RMAModule.ACCESS_EDIT));

      // determine edit button enabled
      boolean hasEditRights = hasAccess(SOModule.ACCESS_EDIT);
      // Amount discounts are always editable. Percentage discounts are editable only while their
      // status is at or below AWAITING_BUILD. Tax and ASSOC_PRICE lines are never editable. Every
      // case needs a selected item and edit rights.
      boolean editable = soItem != null &&
         ((soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT ||
            (soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE &&
            soItem.getSalesOrderItemFPO().getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId())) ||
            (soItem.getType() != SOItemTypeConst.DISCOUNT_AMOUNT &&
               soItem.getType() != SOItemTypeConst.DISCOUNT_PERCENTAGE)) &&
         (soItem.getType() != SOItemTypeConst.TAX && soItem.getType() != SOItemTypeConst.ASSOC_PRICE)
         && hasEditRights;
      btnEditItem.setEnabled(editable);
      editItemMenuItem.setEnabled(editable);
      enableDeleteItemButtons();
      moveDownMenuItem.setEnabled(oneThingIsSelected && hasEditRights);
      moveUpMenuItem.setEnabled(oneThingIsSelected && hasEditRights);

      // Discount, subtotal, misc and tax lines are excluded. The same test also gates substitution
      // below.
      boolean couldHaveImage = soItem != null &&
         soItem.getType() != SOItemTypeConst.DISCOUNT_AMOUNT &&
         soItem.getType() != SOItemTypeConst.DISCOUNT_PERCENTAGE &&
         soItem.getType() != SOItemTypeConst.SUBTOTAL &&
         soItem.getType() != SOItemTypeConst.MISC_CREDIT &&
         soItem.getType() != SOItemTypeConst.MISC_SALE &&
         soItem.getType() != SOItemTypeConst.TAX;
      showImageMenuItem.setEnabled(oneThingIsSelected && couldHaveImage);

      // Substitution is also limited to items still in ENTERED status.
      mniSubstitute.setEnabled(oneThingIsSelected && couldHaveImage &&
        soItem.getStatus() == SOItemStatusConst.ENTERED && hasEditRights);

      // Covers both the kit line itself and lines linked to a kit parent. The check mark mirrors
      // whether that line's display type is SHOW_ALL.
      boolean isKit = soItem != null && (soItem.hasKitParentLink() || soItem.getType() == SOItemTypeConst.KIT);
      if (isKit) {
         KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem()));
         mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
      }
      mniShowKitItems.setEnabled(isKit && hasEditRights);
      mniShowKitItems.setVisible(isKit);
   }

   /**
    * Builds a transaction for this order and loads its earlier payments. When the request returns
    * no details, the transaction starts with no history.
    */
   private POSTransaction getPOSTransaction() {
      EVEvent request = getEveManager().createRequest("Payment Viewer", "getPosTransactionDetails");
      request.add(KeyConst.SO_ID, so.getSoFpo().getId());
      EVEvent response = getEveManager().sendAndWait(request);
      POSTransactionDetails posTransactionDetails = (POSTransactionDetails) response.getObject(KeyConst.POSTRANSACTION);

      POSTransaction posTransaction = new POSTransaction(true, so, false);
      if (posTransactionDetails != null) {

         posTransaction.setPreviousPaymentMethodNames(posTransactionDetails.getPaymentMethodNames());

         int index = 0;
         for (POSTransactionFPO posTransactionFPO : posTransactionDetails.getPosTransactionFPOList()) {
            // Earlier payments are indexed from 0 in the order the response lists them.
            posTransaction.addPreviousTransaction(posTransactionFPO, index++);
         }
      }
      return posTransaction;
   }

   private void printReceipt() {
      // The user's choice is read before the report loads. 0 prints, 1 opens the viewer, and any
      // other value does nothing.
      int selectedID = SharedDialogs.showPrintPreviewNoThanks(baseFrame,"Do you want to print a receipt for this payment?", "Print Receipt");

      boolean success = false;
      try {
         baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         HashMap <String, Object> params = new HashMap<>();
         params.put("soNum", so.getSoFpo().getNum());
         success = reportViewer.loadReport("Payment Receipt", params, null);
      }
      finally {
         // The cursor is restored even if loading the report throws.
         baseFrame.setCursor(Cursor.getDefaultCursor());
      }

      if (success) {
         switch (selectedID) {
            case 0:
               reportViewer.print();
               break;
            case 1:
               reportViewer.viewDialog();
               break;
            default: /* no action */
         }
      }
      else {
         UtilGui.showErrorMessageDialog("Payment Report will not print.", "Report Error");
      }
   }

   // QUICK LIST IMPLEMENTATION ----------------------------------------------

   private QuickListBusinessLogic qlHelper;
   /**
    * One helper is created lazily and reused. Each call points it at the given customer, so a
    * cached helper never keeps a previous customer.
    */
   private QuickListBusinessLogic getQLHelper(int customerID) {
      if (qlHelper == null) {
         qlHelper = new QuickListBusinessLogic(getEveManager(), customerID);
      } else {
         qlHelper.setCustomerID(customerID);
      }
      return qlHelper;
   }

   private void doQLAdd() {
      int customerID = pnlCustomer.getSelectedCustomerID();
      // Quick lists need a selected customer with a positive ID.
      if (customerID <= 0) {
         UtilGui.showErrorMessageDialog("A customer must be selected prior to using quick lists.",
            "No Customer Selected");
         return;
      }

      int lineItem = getSelectedSOItemLineNum();
      QLAddController controller = new QLAddController(getQLHelper(customerID), so, lineItem);
      
      if (controller.testItemsAvailable()) {
         WizardDialog wd = new WizardDialog(baseFrame, true, controller);
         wd.setLocationRelativeTo(baseFrame);
         wd.showWizard();

         QLAddData addData = controller.getResults();
         if (addData != null) {
            // doAdd returns an error message, or null when the add succeeded.
            String result = addData.doAdd();
            if (result != null)
               UtilGui.showErrorMessageDialog(result, "QuickList Add Error");
         }
         // The wizard is cleaned up only after its results have been read.
         WizardDialog.cleanupWizard(wd);
      }
      else {
         UtilGui.showErrorMessageDialog("QuickList must have products with an associated part and must be of type 'Sale'.",
            "No Items Available");
      }
   }

   private void dlQLActivate() {
      // A customer must be selected to use quick lists
      int customerID = pnlCustomer.getSelectedCustomerID();
      if (customerID <= 0) {
         UtilGui.showErrorMessageDialog("A customer must be selected prior to using quick lists.",
            "No Customer Selected");
      } else {
         // If a quick list was selected, assign it to the SO
         QuickListItemSelectionDialog dialog = new QuickListItemSelectionDialog(baseFrame, true, getQLHelper(customerID), so, getSelectedSOItemLineNum());
         dialog.setLocationRelativeTo(this);
         List<QuickListRowData> selected = dialog.doSelection();
         if (selected != null) {
            // The qlHelper field is set here, because getQLHelper ran when the dialog was built.
            qlHelper.addItemsToSO(so, selected, this);
            getController().setModified(true);
            populateItemsTable();
            
         }
      }
      // The zero-price warning runs whether or not a customer was selected or items were added.
      if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()) {
         boolean hasZeroPrice = false;
         // Iterates over a copy of the order's item list.
         ArrayList <SOItem> soItems = new ArrayList<>(so.getSoItems());
         for (SOItem item : soItems)  {  
            if (item.getProductFPO().getPrice().isZero()) {
               hasZeroPrice = true;
               break;
            }
         }
         if (hasZeroPrice) {              
            UtilGui.showMessageDialog("Current Price of one or more Products is Zero.\n" +
               "Please make corrections if necessary.", "Price is Zero", JOptionPane.WARNING_MESSAGE);
         }
      }
   }

   private void btnQuickListAddActionPerformed() {
      doQLAdd();
   }

   private void btnQuickListActionPerformed() {
      dlQLActivate();
   }

   private void updateTaxData() {
      // A negative ID means no tax code is selected, and the order's tax data is left as is.
      if (cboTaxCode.getSelectedID() < 0) {
         return;
      }
      // The rate label is updated before the order's rate is copied from it.
      updateTaxRateLabel();
      so.getSoFpo().setTaxRate(getTaxRate());
      so.setTaxRateId(cboTaxCode.getSelectedID());
      refreshTotals();
   }

   protected void updateTaxItems() {
      // Tax lines are not touched while loading or once the order is fulfilled or later. Otherwise
      // the order is marked modified before any change is made.
      if (loading || so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) return;
      getController().setModified(true);

      TaxRateSearch taxRate;
      if (cboTaxCode.getSelectedID() > 0) {
         taxRate = cboTaxCode.getSelectedData().getData();
         for (RowDataWrapper<SOItemRowData> wrapper : mdlSoItems.getRows()) {
            SOItemRowData rowData = wrapper.getData();
            SOItem soItem = rowData.getSoItem();

            // Subtotal lines never carry a tax rate. Under isCa, tax item lines keep their own
            // rate.
            if (soItem.getType() == SOItemTypeConst.SUBTOTAL) continue;
            if (AccountingModule.isCa() && soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.TAX.getId()) continue;
            // International accounting applies the rate to every remaining line, whatever its
            // taxable flag.
            if (isInternational || soItem.getSalesOrderItemFPO().isTaxableFlag()) {
               soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
               soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
               soItem.setTaxCode(taxRate.getTaxCode());
            }
         }
      } else {
         // With no rate selected, line items keep their tax data and only the order header is
         // reset from a new TaxRateSearch.
         taxRate = new TaxRateSearch();
         taxRate.setName("");
      }
      so.setTaxRateId(taxRate.getId());
      so.getSoFpo().setTaxRate(taxRate.getRate());
      so.getSoFpo().setTaxRateName(taxRate.getName());
      soItemsTable.repaint();
   }

   // Returns false when the order already holds a tax item named after the
   // selected tax rate.
   protected boolean validTaxRate() {
      // IDs of 1 or below skip the duplicate-name check.
      if (cboTaxCode.getSelectedID() <= 1) {
         return true;
      }
      String taxName = cboTaxCode.getSelectedData().getData().getName();
      for (SOItem soItem : so.getSoItems()) {
         if (soItem.getType() == SOItemTypeConst.TAX &&
            soItem.getSalesOrderItemFPO().getProductNum().equals(taxName)) {
            return false;
         }
      }
      return true;
   }

   // Helper menu
   private JMenuItem editItemMenuItem;

   private JMenuItem mniSubstitute;

   private JMenuItem createRMAMenuItem;

   private JMenuItem showImageMenuItem;
   private FBTable soItemsTable;
}
