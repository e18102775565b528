package com.peldatec.client.modules.pos;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.accounts.AddressFpo;
import com.dortevia.fbdata.customer.CustomerFpo;
import com.dortevia.fbdata.sales.SalesOrderItemFpo;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyUtil;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class PosModuleClient extends ClientModuleImpl  implements ISalesOrderTypeModule
{
  private int menuItemPreferredLocation          = 100;
  private boolean               thereIsAnInProgressItem                                           = false;

  private FBTableModel<PosItemRowData>   mdlSoItems                                                      =null;


  private int                   lastQBClassID                                                     = 1;

  protected SO                    so                                                                = null;

  private boolean               askedForThisSO                                                    = false;
  private int                   currentRegister                                                   = 0;
  private String                currentRegisterName                                               = null;

  private HashMap<SOItem,ArrayList<PickItem>> itemMap = null;

  private static SecondaryDisplay secondaryDisplay = null;

  private int                   currentUserID;

  private LogicSalesClient      logicSalesClient;

  private String                errorMessage;

  @SuppressWarnings("unused")
  private boolean loading = false;

  private FBTabbedPane                          mainTabbedPane;
  private PPStringCustomerID                    pnlCustomer;
  private PPStringPosProductNum                 pnlQAProduct;
  private FBTextFieldQuantity                   quantityFormattedTextField;
  private JScrollPane                           soItemScrollPane;
  private FBTable                               soItemsTable;
  private FBComboBox<UserFPORowData>            userNamesLookupComboBox;
  private FBComboBox<TaxRateSearchRowData>      taxRateLookupComboBox;
  private JButton                               checkoutButton;
  private JCheckBox                             chkAmountIncludesTax;
  private JLabel                                totalTaxLabel;
  private JLabel                                registerLabel;
  private FBLinkLabel                           customerNameHyperLinkLabel;
  private AddressPanel                          pnlBillToAddress;
  private FBDateComboBox                        dateCalendarPicker;
  private FBComboBox<TermsRowData>              paymentTermsLookupComboBox;
  private PPStringQBClassID                     pnlClassID;
  private FBTextArea                            noteTextArea;
  private MemoPanel                             memoPanel;
  private PnlCustomFields                       customFieldPanel;
  private JMenuItem                             taxableMenuItem;



  @Override
  public String getModuleName()
  {
    return "Checkout";
  }

  public String getModuleTitle()
  {
    return "Checkout";
  }

  public String getModuleIconClassPath()
  {
    return "/module/Pos48.png";
  }

  public int getMenuItemPreferredLocation()
  {
    return menuItemPreferredLocation;
  }

  public void createNewSalesOrder()
  {
		displayOnLineDisplayClear();

		thereIsAnInProgressItem = false;

		String posNum = ClientUtil.getNextNumber(SystemPropertyConst.POS_AUTO_NUMBER.getName(), MethodConst.GET_NEXT_SO_NUMBER);

    // The second argument is true only when no POS number was returned; a returned number is then
    // set directly on the order.
    so = new SO(getEveManager(), posNum == null);

		if (posNum != null)
    {
      so.getSoFpo().setNum(posNum);
    }

		so.setType(SOTypeConst.POINT_OF_SALE);

		// The last used class is only a fallback; a default location group overrides it with its
		// own default class just below.
		so.setQbClassId(lastQBClassID);

		LocationGroup lgListItem = LocationGroupModuleClient.getDefaultLocationGroup();

		if (lgListItem != null)
    {
      so.getSoFpo().setLocationGroupId(lgListItem.getId());
      so.setQbClassId(lgListItem.getDefaultQBClassID());
    }

		quantityFormattedTextField.setQuantity(Quantity.ONE);

		mainTabbedPane.setSelectedIndex(0);

		// Edit mode is set before the customer and fields are filled in, so the default customer
		// is loaded into an order already in edit mode.
		setEditMode(10);

		setCustomerId();

    CustomerFpo customerFpo = so.getCustomerFpo();
		so.setSalesmanId(logicSalesClient.getDefaultSalesmanID(customerFpo.getDefaultSalesmanId(), currentUserID));

    setData();

    // A customer chosen by default is loaded through the same path as a manual pick, including its
    // alert and credit prompts.
    if (so.getSoFpo().getCustomerId() > 0)
    {
      addCustomerToSO(so.getSoFpo().getCustomerId());
    }

    customFieldPanel.clearData();
    memoPanel.clearMemos();

    // The loading flag is raised only while the quick-add product panel is reset to no product and
    // no customer.
    loading = true;

		pnlQAProduct.setSelectedID(-1);
    pnlQAProduct.setCustomerId(-1);

    loading = false;

		enableControls(true);

		// The tax-inclusive total option is applied only outside the US; the handler is called
		// directly because setting the checkbox does not run it.
		if (!PropertyUtil.isUs())
		{
		  chkAmountIncludesTax.setSelected(SystemPropertyConst.POS_TOTAL_INCLUDES_TAX.getBoolean());
		  chkAmountIncludesTaxActionPerformed();
		}

		// Focus goes to the customer field when no customer is selected, otherwise straight to
		// product entry.
		if (pnlCustomer.getComboBox().getSelectedID() <= 0)
		{
		  pnlCustomer.getComboBox().requestFocus();
		}
		else
		{
		  pnlQAProduct.getComboBox().requestFocus();
		}

		askedForThisSO = false;

		// The register is resolved after focus is set, and its id is copied onto the new order.
		setCurrentRegister();

		registerLabel.setText(currentRegisterName);
		so.getSoFpo().setRegisterId(currentRegister);

		// The pick map starts empty for each order; removing items later drops their entries.
		itemMap = new HashMap<SOItem,ArrayList<PickItem>>();
  }

  /**
   * Reads the last register from client properties and asks the server for its name only when the
   * register changed or no name is cached. A property value that is not an integer makes parseInt
   * throw.
   */
  private void setCurrentRegister()
  {
    String curRegString = ClientProperties.getProperty("lastRegister");

    int checkCurrentRegister = 0;

    if (curRegString != null)
    {
      checkCurrentRegister = Integer.parseInt(curRegString);
    }

    if (currentRegister != checkCurrentRegister || checkRegisterNameBlank(currentRegisterName))
    {
      EVEvent event = getEveManager().createRequest(MethodConst.GET_REGISTER_NAME);
      event.add("register", checkCurrentRegister);
      EVEvent response = getEveManager().sendAndWait(event);
      currentRegisterName = response.getString("register");

      // The name is replaced even when blank, but the id is switched only for a non-empty name, so
      // a blank reply keeps the old id and the next call asks again.
      if(currentRegisterName != null && !currentRegisterName.isEmpty())
      {
        currentRegister = checkCurrentRegister;
      }
    }
  }

  protected boolean checkRegisterNameBlank(String registerName)
  {
    return registerName == null || registerName.isEmpty();
  }

  /**
   * Loads the customer's details and applies them to the order. Declining the credit or status
   * alert clears the customer and returns before the order is changed further.
   */
  private void addCustomerToSO(int customerID)
  {
    EVEvent event          = getEveManager().createRequest(MethodConst.GET_CUSTOMER_DETAILS);
    event.add("customer ID", customerID);
    EVEvent response       = getEveManager().sendAndWait(event);

    List<AddressFpo> customerAddressList = (List<AddressFpo>) response.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<AddressFpo>());
    CustomerFpo customerFpo    = (CustomerFpo) response.getObject("customer");

    // The note is assumed non-null; an empty note skips the alert dialog.
    if (customerFpo.getNote().length() > 0)
    {
      String newNote = UtilGui.showAlertNotesDialog("Customer Info", customerFpo.getNote(), "Add this alert to SO Notes.",
          noteTextArea.getText());

      noteTextArea.setText(newNote);
    }

    int status = customerFpo.getStatusId();

    // A nonzero credit limit or one of these three status ids triggers the confirmation.
    if (!customerFpo.getCreditLimit().isZero() || status == 30
        || status == 50 || status == 40)
    {
      Money creditLimit = customerFpo.getCreditLimit();

      String msg = "The customer has either a credit limit or a status that you should be aware of. \n\nCredit Limit = "
          + creditLimit.toString() + "\nCustomer Status = " + CustomerStatus.getConstant(status)
          + "\n\nDo you want to proceed anyway?";

      if (UtilGui.showConfirmDialog(msg, "Customer Alert", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
      {
        pnlCustomer.setSelectedCustomerID(-1);
        pnlCustomer.getComboBox().requestFocus();
        so.setCustomerId(-1);
        pnlQAProduct.setCustomerId(-1);
        customerNameHyperLinkLabel.setLink(null);

        return;
      }
      else
      {
        dateCalendarPicker.requestFocus();
      }
    }

    boolean taxExempt = so.isTaxExempt();

    boolean updateLineItems = true;

    // Line items can only be affected when the order already has items and the tax-exempt flag
    // differs; otherwise they are always updated.
    if (so.getSoItemCount() > 0 && taxExempt != customerFpo.isTaxExempt())
    {
      String msg = "The new customer has a different taxable status from the previous one." +
          "  Do you want the pricing and taxable status of existing line items to be updated based on the new customer?";

      if (UtilGui.showConfirmDialog(msg, "Taxable Status Changed", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
      {
        updateLineItems = false;
      }
    }

    // The customer's class replaces the order's class only when it is positive.
    if (customerFpo.getQbClassId() > 0)
    {
      pnlClassID.setSelectedID(customerFpo.getQbClassId());

      so.setQbClassId(customerFpo.getQbClassId());
    }

    so.setCustomerId(customerFpo, updateLineItems, customerAddressList);

    pnlQAProduct.setCustomerId(customerID);

    // The tax rate, bill-to address and terms are read back from the order, so they must follow
    // setCustomerId.
    taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
    updateTaxData();

    pnlBillToAddress.setAddress(so.getBillTo());
    pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

    paymentTermsLookupComboBox.setSelectedID(so.getDefaultPaymentTermsId());

    userNamesLookupComboBox.setSelectedID(logicSalesClient.getDefaultSalesmanID(customerFpo.getDefaultSalesmanId(), currentUserID));

    populateItemsTable();

    if (so.getSoFpo().getCustomerId() > 0)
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
   * Returns false and leaves the reason in errorMessage when the line, or the kit it belongs to,
   * is building, picking, picked, partial, fulfilled or voided. errorMessage is reset to empty on
   * every call.
   */
  @SuppressWarnings("deprecation")
  private boolean isLineItemDeleteable(SalesOrderItemFpo soItemFPO)
  {
    errorMessage = "";

    SOItem currentSOItem = so.getItem(soItemFPO.getSoLineItem());

    switch (currentSOItem.getStatus())
    {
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
    }

    if (currentSOItem.hasKitParentLink())
    {
      int parentID = currentSOItem.getKitParentLink();

      SOItem parentSOItem = so.getItemById(parentID);

      switch (parentSOItem.getStatus())
      {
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
      default:
      }
    }

    return true;
  }

  /**
   * Deletes the selected rows, first asking for each kit or kit member whether the rest of the kit
   * goes too.
   */
  private void removeItemFromSO()
  {
    PosItemRowData rowData = mdlSoItems.getSelectedRowData();
    int lineItem           = rowData.getLineItem();
    SalesOrderItemFpo soItem = so.getItem(lineItem).getSalesOrderItemFpo();

    // Only the row returned by getSelectedRowData passes this deletability check.
    if (!isLineItemDeleteable(soItem))
    {
      UtilGui.showErrorMessageDialog(errorMessage, "Cannot Delete");

      return ;
    }

    try
    {
      List<PosItemRowData> lineItems = mdlSoItems.getSelectedRowsData();

      // lineNums is kept free of duplicates, so a kit and its children selected together are
      // removed once.
      ArrayList<Integer> lineNums = new ArrayList<Integer>(lineItems.size());

      for (PosItemRowData selectedItem : lineItems)
      {
        SOItem currentSOItem  = selectedItem.getSoItem();

        int parentID = -1;

        // if this is a kit
        if (currentSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId())
        {
          // has children
          parentID = currentSOItem.getBestID();

          int result = UtilGui.showConfirmDialog("Do you want to delete the Kit Items from "
            + currentSOItem.getSalesOrderItemFpo().getProductNum() + "?", "Delete Kit Item(s)", JOptionPane.YES_NO_CANCEL_OPTION);

          // Cancel on any kit prompt returns from the whole delete before anything is removed from
          // the order or the pick map.
          if (result == JOptionPane.CANCEL_OPTION)
          {
            return;
          }

          if (result == JOptionPane.YES_OPTION)
          {
            for (SOItem linkedSOItem : so.getLinkedSoItems(parentID))
            {
              if (!lineNums.contains(linkedSOItem.getSalesOrderItemFpo().getSoLineItem()))
              {
                lineNums.add(linkedSOItem.getSalesOrderItemFpo().getSoLineItem());
              }
            }
          }
          else
          {
            // Keeping the kit's children turns them into standalone items before the kit line is
            // removed.
            removeKitItemLinks(parentID);
          }

        }
        else if (currentSOItem.hasKitParentLink() && !lineNums.contains(currentSOItem.getSalesOrderItemFpo().getSoLineItem()))
        {
          parentID = currentSOItem.getKitParentLink();

          // delete all the children of this kit
          int result = UtilGui.showConfirmDialog(currentSOItem.getSalesOrderItemFpo().getProductNum()
            + " is part of a kit.\nDelete the rest of the items in this kit?", "Delete Kit Item(s)", JOptionPane.YES_NO_CANCEL_OPTION);

          if (result == JOptionPane.CANCEL_OPTION)
          {
            return;
          }

          if (result == JOptionPane.YES_OPTION)
          {
            for (SOItem linkedSOItem : so.getLinkedSoItems(parentID))
            {
              if (!lineNums.contains(linkedSOItem.getSalesOrderItemFpo().getSoLineItem()))
              {
                lineNums.add(linkedSOItem.getSalesOrderItemFpo().getSoLineItem());
              }
            }

            SOItem parentSOItem = so.getItemById(parentID);

            if (!lineNums.add(parentSOItem.getSalesOrderItemFpo().getSoLineItem()))
            {
              lineNums.add(parentSOItem.getSalesOrderItemFpo().getSoLineItem());
            }
          }
          else
          {
            removeKitItemLinks(parentID);

            SOItem parentSOItem = so.getItemById(parentID);

            if (!lineNums.add(parentSOItem.getSalesOrderItemFpo().getSoLineItem()))
            {
              lineNums.add(parentSOItem.getSalesOrderItemFpo().getSoLineItem());
            }
          }

        }

        if (!lineNums.contains(selectedItem.getLineItem()))
        {
          lineNums.add(selectedItem.getLineItem());
        }
      }

      // Pick map entries are removed while the lines still exist, since their keys are looked up
      // from the order.
      for (Integer lineNum : lineNums)
      {
        SOItem tempSOItem = so.getItem(lineNum);

        SOItem key = findKey(tempSOItem);

        itemMap.remove(key);
      }

      so.removeItems(lineNums);

      getController().setModified(true);
    }
    catch (SOItemException e)
    {
      UtilGui.showErrorMessageDialog(e.getMessage(), "Delete Item(s) Failure");
    }

    // The table is rebuilt at the first selected line even when the delete failed.
    populateItemsTable(lineItem);
  }

  /**
   * Detaches the kit's children, shows them as normal lines and reprices each one as of the
   * order's creation date. Discount and tax lines keep their amounts.
   */
  private void removeKitItemLinks(int parentID)
  {
    if (so == null)
    {
      return ;
    }

    for (SOItem linkedSOItem : so.getLinkedSoItems(parentID))
    {
      linkedSOItem.setKitParentLinkRecord(null);
      linkedSOItem.getSalesOrderItemFpo().setShowItemFlag(true);

      int soItemTypeID = linkedSOItem.getSalesOrderItemFpo().getTypeId();

      if (soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
        soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() && soItemTypeID != SOItemTypeConst.TAX.getId())
      {
        linkedSOItem.updateToBestPrice(so.getSoFpo().getDateCreated());
      }
    }
  }

  /**
   * Without a line number the selection goes to the last item.
   */
  private void populateItemsTable()
  {
    populateItemsTable(so.getNumItems());
  }

  private void populateItemsTable(int lineNum)
  {
    ArrayList<PosItemRowData> rowDataList = new ArrayList<PosItemRowData>();

    for (SOItem soItem : so.getSoItems(false))
    {
      // Kit children are shown only for kits whose display type is show all.
      boolean showChildren = (KitDisplayTypeConst.SHOW_ALL.getId() == so.getDisplayTypeId(soItem.getSalesOrderItemFpo().getSoLineItem()));

      soItem.setShowChildren(showChildren);

      PosItemRowData rowData = new PosItemRowData(soItem, so.getSoFpo().getDateCreated(), getEveManager());

      rowDataList.add(rowData);
    }

    mdlSoItems.setTableData(rowDataList);

    // The secondary display gets the same rows and selected line as the table.
    secondaryDisplay.setData(rowDataList, lineNum, so);

    refreshTotals();

    setSelectedLineNumber(lineNum);
    enableSOTableButtons();

    boolean taxable = false;

    int lineItem = getSelectedSOItemLineNum();

    // The taxable menu item stays disabled when no line is selected.
    if (lineItem > 0)
    {
      SOItem soItem = so.getItem(lineItem);
      // Taxability can change only on a line with nothing fulfilled that is not fulfilled, closed
      // short or void.
      taxable = soItem.getSalesOrderItemFpo().getQtyFulfilled().isZero() && soItem.getStatus() != SOItemStatusConst.FULFILLED &&
          soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT && soItem.getStatus() != SOItemStatusConst.VOID;
    }

    taxableMenuItem.setEnabled(taxable);

    // Scrolls the viewport so the selected row is visible after the rebuild.
    Rectangle rect = soItemsTable.getCellRect(soItemsTable.getSelectedRow(), 0, true);

    soItemScrollPane.getViewport().setViewPosition(rect.getLocation());
    soItemScrollPane.getViewport().scrollRectToVisible(rect);

    soItemsTable.repaint();
  }

  private void refreshTotals()
  {
    totalTaxLabel.setText(so.getSoFpo().getTotalTax().toString());
    updateTotalSavings();
    // The checkout button shows the order total as HTML, larger than the label.
    checkoutButton.setText("<html><center>Checkout<br><br><FONT SIZE=+1>" + so.getTotalPrice().toString() + "</FONT></center></html>");

    secondaryDisplay.refreshTotals();
  }

}
