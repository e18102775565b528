package com.peldatec.client.modules.salespoint;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.AddDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.OverrideDialog;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DiscountModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import jpos.JposException;
import jpos.LineDisplay;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
    private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	private FBTableModel<SalesPointItemRowData> mdlSoItems;
    protected SO so;
	private HashMap<SOItem, ArrayList<PickItem>> itemMap;
	private boolean loading = false;

	private PPStringSalesPointProductNum pnlQAProduct;
	private JButton addDiscountItemButton;
	private FBTable soItemsTable;
	private FBDateComboBox dateCalendarPicker;
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private PPStringQBClassID pnlClassID;

	/**
	 * Clearing first keeps old text from mixing with the new rows. The display is closed after
	 * each write. A JposException is only logged, and the sale goes on without the display.
	 */
	public void displayOnLineDisplay(SOItem soItem) {
    LineDisplay lineDisplay = getEveManager().getLineDisplay();
    if(lineDisplay != null) {
    	try {
    		lineDisplay.clearText();
    		String rows = SOModule.getLineDisplayString(soItem);
    		lineDisplay.displayText(rows, 0);
    		LOGGER.info("Line Display Row:\n"+rows);
				getEveManager().closeLineDisplay();
    	} catch (JposException e1) {
      	LOGGER.log(Level.ERROR,e1.getMessage(), e1);
    	}
    }
	}

	public void displayOnLineDisplay(String row) {
	    LineDisplay lineDisplay = getEveManager().getLineDisplay();
	    if(lineDisplay != null) {
	    	try {
	    		lineDisplay.clearText();
	    		lineDisplay.displayText(row, 0);
	    		LOGGER.info("Line Display Row:\n"+row);
					getEveManager().closeLineDisplay();
	    	} catch (JposException e1) {
	      	LOGGER.log(Level.ERROR,e1.getMessage(), e1);
	    	}
	    }
		}

	private void addDiscountItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        if (!addDiscountItemButton.isEnabled()) {
        	pnlQAProduct.requestFocusInWindow();
            return;
        }

		// The following checks if the user has access. If not, it puts up an override dialog.
        if (!hasAccess("SalesPoint-Discount")) {
            OverrideDialog overrideDialog = new OverrideDialog("Override Discount");
            overrideDialog.show();

            if (!overrideDialog.isOkClicked())
            {
            	pnlQAProduct.requestFocusInWindow();
                return;
            }

        	// The override is checked against the server for this one action only and is not
        	// stored. Later discounts prompt again.
        	EVEvent request = getEveManager().createRequest("User", "verifyUserOverride");
        	request.add("username", overrideDialog.getUsername());
        	request.add("passwordEncrypted", overrideDialog.getPassword());
        	request.add("SecurityKey", "SalesPoint-Discount");
        	EVEvent response = getEveManager().sendAndWait(request);
        	boolean hasAccess = response.getBoolean("HasSecurityAccess");
        	if (!hasAccess)	{
        		UtilGui.showMessageDialog("Override was not successful");
            	pnlQAProduct.requestFocusInWindow();
                return;
        	}
        }
		
		List<DiscountRowData> discountRowDataList = getDiscountRowDataList();
		
		// Users who may view discounts are offered to create one. Everyone else gets an error and
		// the action ends.
		if (Util.isEmpty(discountRowDataList)) {
	         if (getEveManager().isAuthorized(DiscountModule.ACCESS_VIEW, false)) {
				// ask to create discount
	    		int result = UtilGui.showConfirmDialog("Create a new discount?", "No Discounts Defined" , JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.YES_OPTION) {
					EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(), 0, null, null);
					// The list is read again from the cache only when the dialog returns 1. Any
					// other result ends the action.
					if (editDiscountDialog.execute() == 1) {
						// now try and get the list again, it should now have the new discount
						discountRowDataList = getDiscountRowDataList();
					} else {
			        	pnlQAProduct.requestFocusInWindow();
			        	return;
					}
				} else {
		        	pnlQAProduct.requestFocusInWindow();
					return;
				}
			} else {
				UtilGui.showErrorMessageDialog("No discounts have been defined.", "No Discounts Defined");
	        	pnlQAProduct.requestFocusInWindow();
				return;
			}
		}
  
    AddDiscountDialog addDiscountDialog  = new AddDiscountDialog(discountRowDataList, getEveManager(), true);
    addDiscountDialog.setVisible(true);

    if(!addDiscountDialog.isOkButtonPressed()) {
      return;
    }
    
    DiscountRowData dli = addDiscountDialog.getSelectedItem();

    if(dli==null) {
    	pnlQAProduct.requestFocusInWindow();
      return;
    }
    
		int discountID = dli.getID();
		
		// A selection without a positive ID adds nothing.
		if (discountID<=0)
		{
			pnlQAProduct.requestFocusInWindow();
		    return;
		}

        SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
        // With nothing selected this stays at the item count, so the new line is appended at the
        // end.
        int selectedRowNum = so.getNumItems();

        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);
        
        SOItem soItem = so.createSOItem();
    		soItem.setDiscount(discountID, null);
    		
 				try {
						so.addItem(soItem);
					} catch (FbiException e) {
						UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
						return;
					}

        int newRowNum = so.getNumItems();
        if(selectedRowNum + 1 < newRowNum) {
        	int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
	        populateItemsTable(newLineNum);
        }
        else {
        	populateItemsTable();
        }
        
        displayOnLineDisplay(soItem);

        // Update amounts
        getController().setModified(true);
        refreshTotals();

        pnlQAProduct.requestFocusInWindow();
	}

  private List<DiscountRowData> getDiscountRowDataList() {
    // Only active discounts from the cached list are offered.
    List<DiscountFPO> discountList = getEveManager().getCacheFBData().getList(CacheListTypeConst.DISCOUNT);
    List<DiscountRowData> discountRowDataList = new ArrayList<DiscountRowData>();

    for (DiscountFPO discountFPO : discountList) {
      if (discountFPO.isActive()) {
        discountRowDataList.add(new DiscountRowData(discountFPO));
      }
    }
    return discountRowDataList;
  }

  /**
     * Gets the line after which new Misc, Subtotal and similar rows are inserted.
     * For a kit item this is the last line of the kit.
     */
	private int findSelectedRow(SalesPointItemRowData selectedRow, int selectedRowNum) {
    if (selectedRow != null) {
      SOItem selectedItem = selectedRow.getSoItem();
      if (selectedItem.hasKitParentLink()
          || selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()
        ) {
        SOItem kitHeader = findKitHeader(selectedItem,so);
        selectedRowNum = findLastKitItemRow(kitHeader,so);
      } else {
        selectedRowNum = selectedRow.getLineItem();
      }
    }
		return selectedRowNum;
	}

  /**
   * Add a Misc item row. Starts an editor on description (Misc. Item).
   */
  private void addMiscItemButtonActionPerformed() {
    mdlSoItems.stopEditing();

    SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
    int selectedRowNum = so.getNumItems();

    selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

    SOItem soItem = so.createSOItem();
    soItem.getSalesOrderItemFPO().setDescription("Misc. Item");
    soItem.setUomId(1);
    soItem.setQuantity(Quantity.quantityOne);
    soItem.setTypeID(SOItemTypeConst.MISC_SALE.getId());
    soItem.setItemTaxRateBySoOrRecord(null);

    try {
      so.addItem(soItem);
    } catch (FbiException e) {
      UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    int newRowNum = so.getNumItems();
    if(selectedRowNum + 1 < newRowNum) {
      int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
      populateItemsTable(newLineNum);
    }
    else {
      populateItemsTable();
    }
    
    displayOnLineDisplay(soItem);

    getController().setModified(true);
    
    int row = mdlSoItems.getSelectedRowIndex();
    int column = soItemsTable.convertColumnIndexToView(SalesPointItemRowData.columnDescription.getColIndex());

    soItemsTable.editCellAt(row, column);

    // The editor opens on the description of the newly selected row, and its text is selected so
    // typing replaces "Misc. Item".
    JTextField c = (JTextField) soItemsTable.getCellEditor().getTableCellEditorComponent(soItemsTable, soItem.getSalesOrderItemFPO().getDescription(), true, row, column);

    c.requestFocus();
    c.selectAll();
  }

  /**
   * figure out who header for kit is if the current item is part of a kit
   */
  private SOItem findKitHeader(SOItem selectedItem, SO so) {
    SOItem returnItem = selectedItem;
    if (selectedItem.hasKitParentLink()) {
      returnItem = so.getItemByID(selectedItem.getKitParentLink());
    }
    return returnItem;
  }

  /**
   * find the last item in a kit
   * 
   * @param selectedItem
   *          the kit root item
   */
  protected static int findLastKitItemRow(SOItem selectedItem, SO so) {
    // Only lines whose kit parent link equals the header's best ID count. A kit with no linked
    // lines gives 0.
    int lastRow = 0;

    for (SOItem item : so.getSoItems()) {
      if (item.getKitParentLink() == selectedItem.getBestID()
          && item.getSalesOrderItemFPO().getSoLineItem() > lastRow) {
        lastRow = item.getSalesOrderItemFPO().getSoLineItem();
      }
    }
    return lastRow;
  }

  /**
   * add subtotal row.
   */
  private void addSubtotalButtonActionPerformed() {
    mdlSoItems.stopEditing();

    SalesPointItemRowData selectedRow = mdlSoItems.getSelectedRowData();
    int selectedRowNum = so.getNumItems();

    selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);
    
    SOItem soItem = so.createSOItem();
    soItem.setSubtotalName("Subtotal");
    
    try {
			so.addItem(soItem);
		} catch (FbiException e) {
			UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
			return;
		}
    
    int newRowNum = so.getNumItems();
    if(selectedRowNum + 1 < newRowNum) {
			int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
			populateItemsTable(newLineNum);
		}
    else {
    	populateItemsTable();
    }
    
    displayOnLineDisplay(soItem);

    getController().setModified(true);
      
    pnlQAProduct.requestFocusInWindow();
  }

  private void lgLookupComboBoxStateChanged() {
    // The group's default class is applied before the group ID is written to the order.
    LocationGroupImpl lg = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager(), lgLookupComboBox.getSelectedID());
    if (lg != null)
    {
        pnlClassID.setSelectedID(lg.getDefaultQBClassID());
        updateItemsToClass();
    }

    so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
  }
  
  
  private void updateItemsToClass()
  {
      int selectedID = pnlClassID.getSelectedID();
      
      // A class ID of zero or less is replaced by 1 before the comparison.
      if (selectedID<=0)
      	pnlClassID.setSelectedID(1);

      if(so != null && so.getSoFpo().getQbClassId() != pnlClassID.getSelectedID()) {
          // The order's class changes whatever the user answers. Items take the new class only on
          // Yes, and with no items there is no prompt.
          so.setQbClassId(pnlClassID.getSelectedID());
      	
          if (so.getNumItems()<=0)
        		return;

          String msg = "Would you like the current items to be updated to the new Class?";
  		    int rv = UtilGui.showConfirmDialog(msg, "Update Items", JOptionPane.YES_NO_OPTION);
          if (rv == JOptionPane.YES_OPTION) {
            List<SOItem> soItems = so.getSoItems();
            int qbClassID = so.getSoFpo().getQbClassId();
            
            for (SOItem soItem : soItems)
            	soItem.getSalesOrderItemFPO().setQbClassId(qbClassID);
          }

      }
  }

  private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
	  // Ignored while loading, so filling the form in code does not prompt the user.
	  if (loading)
		  return;

	  Thread t = new Thread(new Runnable(){
		public void run() {
			try {
				TimeUnit.MILLISECONDS.sleep(200);
			    updateItemsToClass();
			} catch (InterruptedException e) {
			  LOGGER.log(Level.ERROR,e.getMessage(), e);
			}
		}
	  }, "SOModuleClient-classLookupComboBoxPopup");

	    t.start();
  }


  private void dateCalendarPickerActionPerformed() {

      // Ignored while loading.
      if (loading)
          return;

      if (!DateUtil.isEqual(dateCalendarPicker.getDate(), so.getSoFpo().getDateCreated()))
      {
          StringBuilder priceMsg = new StringBuilder("Do you want to recalculate the pricing based on the new date?");
          
          // The new date is stored even if repricing is declined, and the order is marked modified
          // either way. The prompt appears only when the table has rows.
          so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());

          if (soItemsTable.getRowCount() > 0){
              int rv = UtilGui.showConfirmDialog(priceMsg.toString(), "Update Pricing", JOptionPane.YES_NO_OPTION);
              if (rv == JOptionPane.YES_OPTION)
              {
                  so.updateItems(true);
                  populateItemsTable();
              }
          }

          getController().setModified(true);
      }
  }

  private void quickPick(SOItem soItem)
  {
  	mdlSoItems.stopEditing();

  	getController().setModified(true);

  	// Only grouped kits pick their linked lines. Ungrouped kits and every type other than SALE are
  	// not picked here.
  	if(soItem.getType() == SOItemTypeConst.KIT && soItem.getProductFPO() != null && soItem.getProductFPO().isKitGroupedFlag())
  	{
  		for(SOItem kitItem : soItem.getSO().getLinkedSOItems(soItem.getBestID()))
  			pickItem(kitItem);
  	}
  	else if (soItem.getType() == SOItemTypeConst.SALE)
  		pickItem(soItem);
  }

  private void pickItem(SOItem soItem)
  {
      HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<String, ArrayList<LocationInfo>>();
      ArrayList<PickItem> alreadyPickedItems = new ArrayList<PickItem>();
      EVEvent request = getEveManager().createRequest("Part","getPart");
      request.add(KeyConst.PART_ID,soItem.getPartID());
      EVEvent response = getEveManager().sendAndWait(request);
      // Any message type other than 102 ends the pick silently.
      if(response.getMessageType()!=102) {
          return;
      }
      Part part = (Part)response.getObject(KeyConst.PART);
      
      
      for (SOItem tempSOItem : so.getSoItems())
      {
      	if (tempSOItem == soItem)
      		continue;
      	
      	if (tempSOItem.getSalesOrderItemFPO().getProductId() == soItem.getSalesOrderItemFPO().getProductId())
      	{
      		// Picks already made for other lines of the same product are gathered for the wizard,
      		// skipping this line itself.
      		ArrayList<PickItem> neededPickItems = itemMap.get(tempSOItem);
      		if (neededPickItems != null)
      		{
      			for (PickItem pickItem : neededPickItems)
      			{
      				alreadyPickedItems.add(pickItem);
      			}
      		}
      	}
      }

      
      ArrayList <SerialBox> existingSerials = new ArrayList<SerialBox>();
      ArrayList<PickItem> neededPickItems = new ArrayList<PickItem>();
      PickItem newItem = new PickItemImpl();
      newItem.setQty(soItem.getSalesOrderItemFPO().getQtyToFulfill());
      newItem.setStatus(PickItemStatusConst.ENTERED);
      newItem.setPart(part);
      newItem.setUOM(soItem.getUom());
      
      //manage the item map for the quick pick
      SOItem key = findKey(soItem);
      // The list stored in the map is reused and cleared. Its serials are first copied onto the
      // new pick item, so picking again keeps the earlier serial numbers.
      if(itemMap.containsKey(key)) {
          neededPickItems = itemMap.get(key);
          for(PickItem pickItem : neededPickItems) {
              existingSerials.addAll(pickItem.getTracking().getSerialList());
          }
          neededPickItems.clear();
      }

      if(!existingSerials.isEmpty()) {
          Tracking tempTracking = new TrackingImpl();
          tempTracking.setSerialList(new Quantity(existingSerials.size()), existingSerials);
          newItem.setTracking(tempTracking);
      }
      neededPickItems.add(newItem);
      itemMap.put(key, neededPickItems);

      // Lines with MO items stop here after the map is updated, with no location lookup and no
      // wizard.
      if (soItem.getMoItems().size() > 0) return;

      EVEvent locationListRq = getEveManager().createRequest("Picking", "getLocationList");
      locationListRq.addObject("allPicks", neededPickItems);
      Integer[] lgIDs = {so.getSoFpo().getLocationGroupId()};
      locationListRq.addObject("Location List", lgIDs);
      EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
      // Any other message type leaves the location map empty, and the wizard still opens.
      if(locationListRs.getMessageType() == 102) {
          pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
      }
      
      resetProductPanel();
      populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());

      PickFinishWizard wizPick = new PickFinishWizard(baseFrame, neededPickItems, pickLocations, so.getSoFpo().getLocationGroupId(), alreadyPickedItems);
      wizPick.showWizard(false);
      
      ArrayList<PickItem> picks = wizPick.getPickItems();
      // An empty wizard result keeps the single entered pick item in the map.
      if(picks.size() > 0) {
          itemMap.put(key, picks);
      }
  }
      
  private SOItem findKey(SOItem soItem) {
      // The key matches on product number and line number rather than on identity, so a different
      // SOItem for the same line reuses the stored picks.
      SOItem key = soItem;
      for(SOItem item : itemMap.keySet()) {
          if(item.getSalesOrderItemFPO().getProductNum().equals(soItem.getSalesOrderItemFPO().getProductNum())
          &&  item.getSalesOrderItemFPO().getSoLineItem() == soItem.getSalesOrderItemFPO().getSoLineItem()) {
              key = item;
              break;
          }
      }
      return key;
  }
  

  /**
   * set the pickItem to the track/loc/tag/qty of the tempPickItem.
   *   if copyStatus is true, status is copied
   *   if copyStatus is false, but source loc is null, status is SHORT
   *   if copyStatus is false, status is FINISHED
   */
  protected static void setPickItem(PickItem item, PickItem tempPickItem, boolean copyStatus) {
    item.setTracking(tempPickItem.getTracking());
    item.setSourceLocation(tempPickItem.getSourceLocation());
    // A null tag leaves the existing tag on the item.
    if (tempPickItem.getTag() != null)
      item.setTag(tempPickItem.getTag());
    item.setQty(tempPickItem.getQty());
    if (copyStatus)
        item.setStatus(tempPickItem.getStatus());
    else {
        if (item.getSourceLocation() == null) {
            item.setStatus(PickItemStatusConst.SHORT);
        }
        else {
            item.setStatus(PickItemStatusConst.FINISHED);
        }
    }
  }
  
  /**
   * Groups picks by the SO line number of their item, keeping the order of the input list within
   * each line.
   */
  protected static HashMap<Integer, ArrayList<PickItem>> createBabelFish(ArrayList<PickItem> itemList, SO so) {
    HashMap<Integer, ArrayList<PickItem>> returnMap = new HashMap<Integer, ArrayList<PickItem>>();
    for(PickItem item : itemList) {
      SOItem soItem = so.getItemByID(item.getSoItemId());
      ArrayList<PickItem> lineItemList = returnMap.get(soItem.getSalesOrderItemFPO().getSoLineItem());
      if(lineItemList == null) {
        lineItemList = new ArrayList<PickItem>();
        returnMap.put(soItem.getSalesOrderItemFPO().getSoLineItem(), lineItemList);
      }
      lineItemList.add(item);
    }
    return returnMap;
  }

}
