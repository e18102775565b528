package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.AddDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.OverridePanel;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.common.swing.rma.wizards.newRMA.NewRMAWizard;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DiscountModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.wizard.WizardDialog;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jpos.JposException;
import jpos.LineDisplay;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{
  private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);

  protected FBTableModel<SOItemRowData>      mdlSoItems;
  protected SO so;
  private boolean trackingSalesTax;
  private boolean loading;
  private SOSearchPanel         soDBSearchPanel;
  private ProductSearchPanel    productSearchPanel;
  private PPStringCustomerID    pnlCustomer;
  private FBTextFieldQuantity   quantityFormattedTextField;
  private FBButton              btnAddDiscountItem;
  private FBComboBox<TaxRateSearchRowData>  cboTaxCode;
  private FBComboBox<LocationGroupRowData> lgLookupComboBox;
  private FBTextArea            noteTextArea;
  
  private JMenuItem             taxableMenuItem;
  private JMenuItem             createRMAMenuItem;
  private JCheckBoxMenuItem     mniShowKitItems;

  
  protected void substituteLastItemForAnother(int lineNum, boolean replacedWithKit) throws SOItemException
  {
    boolean hasParentLink = so.getSoItems().get(lineNum-1).hasKitParentLink();
    int parentKitLineNum = -1;
    if (hasParentLink) {
      int parentKitID = so.getSoItems().get(lineNum-1).getKitParentLink();
      for (RowDataWrapper<SOItemRowData> item: mdlSoItems.getRows()) {
        if (item.getData().getSoItem().getSalesOrderItemFPO().getId() == parentKitID) {
          parentKitLineNum = -item.getData().getLineItem();
          break;
        }
      }
      //Now get the ProductFPO for the parent
      ProductFPO kitProductFPO = ((SOItem)so.getSoItems().get(-parentKitLineNum-1)).getProductFPO();
      //If the parent kit uses its own price, zero out the price of the new last item
      if (kitProductFPO.isUsePriceFlag()) {
        // The substitute is still the last item at this point, so its price is zeroed before the
        // move below changes its position.
        so.getSoItems().get(so.getSoItemCount() - 1).setUnitPrice(Money.moneyZero);
      }
    }
    //move the last item into the position of the item being replaced
    so.moveLineItem(so.getSoItemCount(), lineNum, true);
    //link the moved item to the parent's line #
    if (hasParentLink) {
      // After the move the substitute sits at lineNum, so the link goes on index lineNum-1, and it
      // takes the negated parent line number rather than the parent's ID.
      so.getSoItems().get(lineNum-1).setKitParentLink(parentKitLineNum);
    }
    //remove the replaced item
    if (replacedWithKit) {
      // Which line is removed depends on replacedWithKit; when it is false, the move has pushed
      // the replaced item down to lineNum+1.
      so.removeItem(lineNum);
    }
    else {
      so.removeItem(lineNum+1);
    }
  }


  private void classLookupComboBoxFocusLost() {
    // Focus changes while data is loading must not push the class onto the items.
    if (this.loading) {
      return;
    }
    updateItemsToClass();
  }

  private void mniShowKitItemsActionPerformed()
  {
    int selectedRow = mdlSoItems.getSelectedRowIndex();
    boolean isSelected = mniShowKitItems.isSelected();
    SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
    selectedSOItem.setShowChildren(isSelected);
    int parentID;
    if (selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
      // A kit groups its children under its own ID. A child row uses its parent link, so the
      // toggle applies to the whole kit from either row.
      parentID = selectedSOItem.getBestID();
    }
    else{
      parentID = selectedSOItem.getKitParentLink();
    }
    for (SOItem soItem : so.getLinkedSOItems(parentID)) {
      soItem.getSalesOrderItemFPO().setShowItemFlag(isSelected);
    }
    
    getController().setModified(true);
    populateItemsTable();
    // The table is rebuilt by populateItemsTable. The saved selection index is restored only when
    // the selected row is a kit.
    if ( selectedSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
      // if selectedSOItem is a kit, re-select it
      mdlSoItems.setSelectedRowIndex(selectedRow);
    }
  }

  private void createRMAMenuItemActionPerformed()
  {
    if(!createRMAMenuItem.isEnabled())
    {
      return;
    }
    
    SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());

    NewRMAWizard wizNewRMA = new NewRMAWizard(getEveManager(), so.getSoFpo().getCustomerId(), selectedSOItem, ((LocationGroupRowData) lgLookupComboBox.getSelectedData()).getValue());
    WizardDialog wd = new WizardDialog(baseFrame, true, wizNewRMA);
    wd.setLocationRelativeTo(this);
    try {
      wd.setVisible(true);
      
      if(wizNewRMA.getRMA() != null)
      {
          RMA rma = wizNewRMA.getRMA();
          // The item chosen in the wizard is attached before the RMA is sent for saving.
          rma.addRMAItem(wizNewRMA.getRMAItem());
    
          try {
              EVEvent request = getEveManager().createRequest("RMA", "saveRMA");
              request.addObject("rma", rma);
              EVEvent response = getEveManager().sendAndWait(request);
              // A 201 reply is turned into an FBException so the same dialog reports it. The RMA
              // is then not saved.
              if (response.getMessageType() == 201) {
                throw new FBException(response.getString("errorMessage"));
              }
          } catch (FBException e) {
              UtilGui.showErrorMessageDialog(e.getMessage(), "RMA Error");
              return;
          }
      }
    }
    finally {
      // Runs on every exit path, including the early return after a save error.
      WizardDialog.cleanupWizard(wd);
    }
  }

  private void btnDuplicateActionPerformed()
  {

    // Save first...
    switch(checkForSave("Sales Order #" + so.getSoFpo().getNum()))
    {
      // Yes saves before cloning so the copy matches what is on screen. Cancel aborts. No clones
      // the stored order as it is.
      case JOptionPane.YES_OPTION: saveSO(false, false); break;
      case JOptionPane.CANCEL_OPTION: return;
      default: break;
    }

    // be certain the user wants to duplicate...
    if (DlgConfirm.showConfirmDialog("Duplicate Sales Order", "Are you sure you want to duplicate this Sales Order?") == 0)
    {
      // DlgConfirm returns 0 when the user declines.
      return;
    }
    
    // check for customer notes...
    if (!Util.isEmpty(so.getCustomerFPO().getNote()))
    {
      String newNote = UtilGui.showAlertNotesDialog("Customer Info", so.getCustomerFPO().getNote(), "", noteTextArea.getText());
      noteTextArea.setText(newNote);
    }
    
    // If we have a status that is a warning or a hold (Status Ids 50, 30, 40)
    if ((this.so.getCustomerFPO()!=null)&&((this.so.getCustomerFPO().getStatusId()==50)||
                                          (this.so.getCustomerFPO().getStatusId()==30)||
                                          (this.so.getCustomerFPO().getStatusId()==40)
                                    ))
    {
      //If we don't have security to override the hold, cancel the duplication.
      if (!getEveManager().getUserCredentials().hasRight("Customer-Override Hold"))
      {
        UtilGui.showMessageDialog("Unable to duplicate sales order. Customer has a hold status.", "Customer Status", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      //otherwise ask if we still want to proceed with the override or not.
      if (UtilGui.showConfirmDialog("Customer has a hold status. Duplicate sales order anyway?", "Customer Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE)!=JOptionPane.YES_OPTION){
        return;
      }
    }
    
    // go ahead and duplicate it...
    EVEvent request = getEveManager().createRequest("Sales Order", "clone");
    request.add("soID", so.getSoFpo().getId());
    EVEvent response = getEveManager().sendAndWait(request);
    // A 201 response is an error reply. Only 102 counts as success below.
    if (response != null && response.getMessageType() == 201) {
      handleException(response);
    }

    // update the UI
    if((response != null) && (response.getMessageType() == 102))
    {
      String soNum = response.getString("num");
      // A null number means the clone created no order. "-1" means the number was already taken.
      if(soNum == null)
      {
        UtilGui.showErrorMessageDialog("No Sales Order was created.  There were not any items which could be placed on a sales order.", "Sales Order Created");
      }
      else if(soNum.equals("-1"))
      {
        UtilGui.showErrorMessageDialog("No Sales Order was created.  The specified SO number already exists.  Try changing the order number and saving again.", "Sales Order Created");
      }
      else
      {
        UtilGui.showMessageDialog("The following sales order was created: " + soNum, "Sales Order Created", JOptionPane.INFORMATION_MESSAGE);
        loadData(soNum);
        executeSearch();
        
        // Runs only after a successful clone, so the auto-number property moves past the number
        // the copy used.
        System.setProperty(SystemPropertyConst.SO_AUTO_NUMBER.getName(), ClientUtil.getNextOrderNumber(SystemPropertyConst.SO_AUTO_NUMBER.getName(), false));
        // loadData has replaced so with the copy, and executeSearch has refreshed the results, so
        // this selects the new order.
        soDBSearchPanel.setSelectedID(so.getSoFpo().getId());
      }
    }
    else
    {
      UtilGui.showErrorMessageDialog("Copying the sales order failed.", "Unable to copy sales order");
    }
  }
  
  private void showImageMenuItemActionPerformed()
  {
    showImage();
  }

  /**
   * Gate Keeper Method to verify that a customer is selected
   * @return boolean flag
   */  
  private boolean verifyCustomerSelected()
  {
    // Only a positive ID counts as a selected customer.
    if (pnlCustomer.getSelectedID() > 0) { 
      return true;
    } else {
      UtilGui.showErrorMessageDialog("Please select a Customer first.", "Select Customer First");
      pnlCustomer.getComboBox().requestFocusInWindow();
      return false;
    }
  }
  
  private void addFromSearchButtonActionPerformed()
  {
    int selectedID = this.productSearchPanel.getSelectedID();
    // -1 means nothing is selected. Every selected product is then added with the same quantity.
    if (selectedID == -1)
    {
      UtilGui.showErrorMessageDialog("Please select a Product from the search results.", "No Product Selected");
      return;
    }
    
    Quantity quantity = this.quantityFormattedTextField.getQuantity();
    
    for(int productId: this.productSearchPanel.getSelectedIds()) {
      addProductToSO(productId, quantity, null, true);
    }
  }

  private void taxableMenuItemActionPerformed()
  {
    if(!taxableMenuItem.isEnabled())
    {
      return;
    }
    
    int selectedIndex = mdlSoItems.getSelectedRowIndex();
    
    int lineNum = getSelectedSOItemLineNum();
    // A line number of 0 or less means no item is selected.
    if (lineNum <= 0)
    {
      UtilGui.showErrorMessageDialog("Please select an Item.", "No Item Selected");
      return;
    }

    SOItem soItem = so.getItem(lineNum);
    // Tax lines keep their taxable state.
    if (soItem.getType() == SOItemTypeConst.TAX) {
      return;
    }

    boolean curTaxableState = soItem.getSalesOrderItemFPO().isTaxableFlag();
    // The item's flag is flipped before the row is looked up, and the table cell is then set to
    // match.
    soItem.setTaxableFlag(!curTaxableState);

    SOItemRowData rowData = mdlSoItems.getSelectedRowData();
    if (rowData==null) {
      return;
    }
    
    rowData.setValueAt(SOItemRowData.getTaxIndex(), Boolean.valueOf(!curTaxableState));
    
    getController().setModified(true);
    setData();
    // setData rebuilds the table, so the previous selection index is restored afterwards.
    mdlSoItems.setSelectedRowIndex(selectedIndex);
  }

  
  private void addTaxLineItem()
  {
    // No tax line is offered when there is no order, when the status is fulfilled or later, or
    // when sales tax is not tracked.
    if ( so == null || so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId() || !trackingSalesTax) { 
      return;
    }

      EVEvent request = getEveManager().createRequest("Tax Rate", "getTaxRateTypeList");
      request.add("type", 0);
      EVEvent response = getEveManager().sendAndWait(request);
      @SuppressWarnings("unchecked")
      List<TaxRateListItem> taxList = (ArrayList<TaxRateListItem>)response.getObject(KeyConst.SEARCH_RESULTS);
      
      // Remove the tax rate with ID 0
      int index = -1;
      for (TaxRateListItem taxItem : taxList)
      {
        // Rate ID 0 is taken out of the list so it cannot be chosen as a tax line.
        if(taxItem.getID() == 0)
        {
          index = taxList.indexOf(taxItem);
          break;
        }
      }
      if(index > -1)
      {
        taxList.remove(index);
      }
      
      // select...
      DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Tax Rate", getEveManager(), 20);
      dlgListSelection.setListData(new ArrayList<>(taxList));
      dlgListSelection.setVisible(true);
      int result = dlgListSelection.getButtonPressed();
      // Button 0 means the selection dialog was cancelled.
      if (result == 0) {
        return;
      }
      TaxRateListItem selectedTaxRate = (TaxRateListItem)dlgListSelection.getSelectedObject();
      if (selectedTaxRate == null) return;
      
      // make sure we have a tax rate selected...
      int taxRateID = selectedTaxRate.getID();
      if ( taxRateID <= 0 ) return;
      // A line rate equal to the order's overall rate is refused.
      if ( taxRateID == cboTaxCode.getSelectedID() ) {
        UtilGui.showErrorMessageDialog("The selected tax rate is already selected for the order's overall tax rate.", "Tax Rate Used");
        return;
      }

      // add the tax line item to the order...
      SOItem soItem = so.createSOItem();
      soItem.setTaxRate(taxRateID);
      
      // show the item on the line display
      displayOnLineDisplay(soItem);

      try {
         so.addItem(soItem);
      } catch (FbiException e) {
        UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item error");
        return;
      }
      this.getController().setModified( true );
      populateItemsTable();
      refreshTotals();
  }

  private void addAssocPrice()
  {
    List<DefaultListItem> associatedPriceTypeList = getAssocPriceTypes();
    if (Util.isEmpty(associatedPriceTypeList)) {
      UtilGui.showMessageDialog("No associated price types have been defined.", "No Assoc. Price Types Defined", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Associated Price Type");
    dlgListSelection.setListData(new ArrayList<>(associatedPriceTypeList));
    dlgListSelection.setVisible(true);
    int result = dlgListSelection.getButtonPressed();
    if (result == 0) {
      return;
    }
    DefaultListItem defaultListItem = dlgListSelection.getSelectedItem();
    if (defaultListItem == null) return;
    
    // make sure we have an assoc price type selected... 

    String assocPriceTypeName = (String)defaultListItem.getValue();
    if ( assocPriceTypeName == null ) {
      return;
    }

    // add the associated price to the order...
    SOItem soItem = so.createSOItem();
    // The type ID is stored. The name is only checked for null above.
    soItem.setAssocPriceType(defaultListItem.getID());
    
    // show the item on the line display
    displayOnLineDisplay(soItem);

    // The item is added only if its quantity and UOM check passes. Otherwise it is dropped without
    // being added.
    if(!checkSOItemQtyAndUOM(soItem))
    {
      return;
    }
    
    try {
      so.addItem(soItem);
    } catch (FbiException e) {
      UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    this.getController().setModified( true );
    populateItemsTable();
    refreshTotals();
  }

  /**
   * Get the associated price types
   * @return list of associated price types.
   */
  private List<DefaultListItem> getAssocPriceTypes()
  {
    List<DefaultListItem> assocPriceTypeList = new ArrayList<>();

    // Each price type becomes a list item of ID and name. The list is empty when no types exist.
    for (AssociatedPrice type : ProductModuleClient.getAssocPriceTypeListOld(getEveManager()))
    {
      DefaultListItem dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());
      assocPriceTypeList.add(dli);
    }

    return assocPriceTypeList;
  }
  
  /**
   * Clear the text on the line display if it exists
   */
  public void displayOnLineDisplayClear()
  {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if (lineDisplay != null) {
      try {
        lineDisplay.clearText();
        // The display is closed after each write. Display errors are only logged, never shown to
        // the user.
        getEveManager().closeLineDisplay();
      } catch (JposException e1) {
        LOGGER.log(Level.ERROR, e1.getMessage(), e1);
      }
    }
  }
  
  /**
   * Show the given sales order item on the line display if it exists
   * @param soItem the item to show
   */
  public void displayOnLineDisplay(SOItem soItem)
  {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if (lineDisplay != null) {
      try {
        lineDisplay.clearText();
        String rows = SOModule.getLineDisplayString(soItem);
        // 0 is the normal display attribute in JavaPOS.
        lineDisplay.displayText(rows, 0);
        LOGGER.info("Line Display Row:\n"+rows);
        getEveManager().closeLineDisplay();
      } catch (JposException e1) {
        LOGGER.log(Level.ERROR, e1.getMessage(), e1);
      }    
    }
  }
  
  /**
   * Show the given text on the line display if it exists
   * @param row the text to show
   */
  public void displayOnLineDisplay( String row )
  {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if ( lineDisplay != null )
    {
      try
      {
        lineDisplay.clearText();
        lineDisplay.displayText( row, 0 );
        LOGGER.info( "Line Display Row:\n" + row );
        getEveManager().closeLineDisplay();
      }
      catch ( JposException e1 )
      {
        LOGGER.log( Level.ERROR, e1.getMessage(), e1 );
      }
    }
  }
  
  private void btnAddDiscountItemActionPerformed()
  {
    if(!btnAddDiscountItem.isEnabled())
    {
      return;
    }

    if(isAvalaraConnected())
    {
      String message = "By integrating with Avalara all tax calculations will be run through Avalara at the time of item fulfillment. In using this integration please be aware discounts will not be applied to the line item in Avalara. Consider using pricing rules instead of line item discounts.";
      // This only warns. The discount can still be added.
      UtilGui.showMessageDialog(message, "Avalara Error", JOptionPane.WARNING_MESSAGE);
    }
    
    if(!hasAccess("Sales Order-PriceOverride"))
    {
    	OverridePanel contentPanel = new OverridePanel();
    	// 2 is JOptionPane.OK_CANCEL_OPTION.
    	int result = UtilGui.showConfirmDialog(contentPanel, "Override Discount", 2);
    	if(result != JOptionPane.OK_OPTION)
    	{
    		return;
    	}
    	EVEvent request = getEveManager().createRequest("User", "verifyUserOverride");
        request.add("username", contentPanel.getUsername());
        request.add("passwordEncrypted", contentPanel.getPassword());
	    request.add("SecurityKey", "Sales Order-PriceOverride");
	    EVEvent response = getEveManager().sendAndWait(request);
	    // Without the price-override right, another user's credentials are checked on the server
	    // against the same security key. Only a true HasSecurityAccess lets the discount go on.
	    boolean hasAccess = response.getBoolean("HasSecurityAccess");
		if(!hasAccess)
		{
			UtilGui.showMessageDialog("Override was not successful");
			return;
		}
    }
    
    List<DiscountRowData> discountRowDataList = getDiscountRowDataList();
    // Only users with discount view access are offered to create a discount. Everyone else gets an
    // error when no discounts exist.
    if (Util.isEmpty(discountRowDataList) && getEveManager().isAuthorized(DiscountModule.ACCESS_VIEW,false)) {
      int result = UtilGui.showConfirmDialog("Create a new Discount?", "No Discounts Defined", JOptionPane.YES_NO_OPTION);
      // The dialog offers Yes and No, and JOptionPane.OK_OPTION and YES_OPTION share the value 0,
      // so Yes passes this check.
      if (result != JOptionPane.OK_OPTION) return;
      EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(),0,null,null);
      // Any result other than 1 aborts. After that the list is fetched again so a newly created
      // discount can be chosen.
      if (editDiscountDialog.execute() != 1) return;
      discountRowDataList = getDiscountRowDataList();
    } else if (Util.isEmpty(discountRowDataList)) {
      UtilGui.showErrorMessageDialog("No Discounts have been defined.", "No Discounts Defined");
      return;
    }
    AddDiscountDialog addDiscountDialog = new AddDiscountDialog(discountRowDataList, getEveManager(), false);
    addDiscountDialog.setVisible(true);
    if (!addDiscountDialog.isOkButtonPressed()) return;
    DiscountRowData dli = addDiscountDialog.getSelectedItem();
    if (dli == null) return;
    
    // make sure we have a discount selected...
    int discountID = dli.getID();
    if ( discountID <= 0 ) return;

    SOItemRowData selectedRow = mdlSoItems.getSelectedRowData();
    // With no row selected the discount follows the last line.
    int selectedRowNum = so.getNumItems();
    if ( selectedRow != null ) 
       selectedRowNum = selectedRow.getLineItem();
    
    // add the discount to the order...
    SOItem soItem = so.createSOItem();
    soItem.setDiscount(discountID, null);
    try {
      so.addItem(soItem);
    } catch (FbiException e) {
      UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // move the discount right below the selected row
    int newRowNum = so.getNumItems();
    if ( selectedRowNum+1 < newRowNum ) {
       int newLineNum = so.moveLineItem(newRowNum, selectedRowNum+1);
       populateItemsTable( newLineNum );
    } else {
       populateItemsTable();
    }

    // show the discount on the line display
    displayOnLineDisplay(soItem);

    this.getController().setModified( true );
    refreshTotals();
  }

}
