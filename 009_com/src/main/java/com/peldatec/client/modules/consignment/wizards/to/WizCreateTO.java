/*
 * Runs a Swing wizard that builds a consignment transfer order for one location's group. The order
 * either ships the given inventory rows out of that group or replenishes stock into it, and is
 * saved through request/response events on the EVEManager. The constructor creates the order and
 * the first steps. showingStep then adds and drops later steps as the user's choices become known:
 * order type, manual or automatic replenish, and the auto-finish setting. finish reads the answers
 * from the steps, sets addresses and location groups, and saves the order. When the user has
 * access, it also saves the pick and may ship and receive the order. Server replies are checked
 * for message type 201, which the code treats as an error.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.to.wizards.Replenish.TOFilterStep;
import com.peldatec.client.modules.to.data.TOItemRowData;
import com.peldatec.common.tables.location.LocationRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.util.UtilFbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.util.FbiException;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class WizCreateTO
  extends WizardController
{
  private EVEManager eveManager;
  
  /**
   * Starts as the new unsaved order from createTO; finish replaces it with the order the server
   * returns, so getTOID and getTONumber report saved values only after a save.
   */
  private TransferOrder to;
  private TOTypeSelectStep stpType;
  private LGSelectStep stpLG;
  private TOFilterStep stpFilter;
  private ReplenishSelectStep stpReplenish;
  private AddInventoryStep stpAddInv;
  private AddressSelectStep stpCompanyAdd;
  private CustomerAddressSelectStep stpAdd;
  private ReceiveLocationSelectStep stpRec;
  
  private LocationGroup lg = null;
  private LocationGroup destinationLG = null;
  
  /**
   * True when the items leave this location's group, using the passed rows; false when the group
   * is replenished and items come from populateTO or the manual inventory step.
   */
  private boolean fromHere = false;
  /**
   * Read once from the system property "Auto Finish Consignment TO"; any value other than "true"
   * (ignoring case) leaves it false.
   */
  private boolean autoFulfill = false;
  /**
   * Set only when finish runs to its end; any dialog-and-return path or caught Throwable leaves it
   * false.
   */
  private boolean success = false;
  /**
   * Maps each row's tag to its tracking, holding only rows whose tracking tracks something; finish
   * uses it to put tracking back on pick items.
   */
  private HashMap<Tag, Tracking> snMap = new HashMap<Tag, Tracking>();
  
  /**
   * Table rows read by column position: 2 part number, 4 quantity, 12 tag, 13 part, 16 tracking.
   */
  private List<TableRowData> partList;
  
  private int customerID;
  private LocationRecord loc;
  
  /**
   * Throws FbiException when the location has no default customer or the customer lookup fails,
   * because init calls createTO before anything else.
   */
  public WizCreateTO(EVEManager eveManager, List<TableRowData> dataList, boolean origin, int customerID, LocationRecord loc) throws FbiException
  {
    this.eveManager = eveManager;
    this.loc = loc;
    partList = dataList;
    fromHere = origin;
    this.customerID = customerID;
    // Boolean.valueOf accepts "true" in any case; anything else, including a missing property,
    // gives false.
    String auto = System.getProperty("Auto Finish Consignment TO", "false");
    autoFulfill = Boolean.valueOf(auto).booleanValue();
    init();
  }
  
  private void init()
    throws FbiException
  {
    // Runs before lg is fetched below, so lg is still null while createTO runs; finish sets the
    // order's location groups again.
    createTO();
    
    EVEvent request = this.eveManager.createRequest("Location Group", "getLocationGroupObject");
    request.add("groupID", this.loc.getLocationGroupID());
    EVEvent response = this.eveManager.sendAndWait(request);
    
    this.lg = ((LocationGroup)response.getObject("group"));
    
    this.stpType = new TOTypeSelectStep();
    this.stpLG = new LGSelectStep(this.eveManager, this.lg.getLocationGroupID(), this.fromHere);
    this.stpReplenish = new ReplenishSelectStep();
    
    addStep(this.stpType);
    // The replenish-mode step only makes sense when stock comes into this group, so it is skipped
    // for outbound orders.
    if (!this.fromHere) {
      addStep(this.stpReplenish);
    }
    addStep(this.stpLG);
    // A placeholder for the steps showingStep appends once the type and mode are chosen.
    addIndeterminateStep();
    
    fireContentChanged();
  }
  
  public void createTO()
    throws FbiException
  {
    this.to = TOModule.createNewTransferOrder(this.eveManager);
    // A location needs a default customer above zero. Otherwise error 2603 is thrown with the
    // location's name as its only message argument.
    if (this.loc.getDefaultCustomerID() < 1) {
      Object[] arguments = new Object[1];
      arguments[0] = this.loc.getName();
      throw new FbiException(2603, UtilFbiMessage.formatMessage(2603, arguments));
    }
    EVEvent request = this.eveManager.createRequest("Customer", "getCustomerObject");
    request.add("customer ID", this.loc.getDefaultCustomerID());
    
    EVEvent response = this.eveManager.sendAndWait(request);
    // The customer reply is used only to check for an error; its object is not read.
    if (response.getMessageType() == 201)
    {
      String message = response.getString("message");
      JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
      throw new FbiException(2603, message);
    }
    if (this.fromHere)
    {
      this.to.setShipFromLG(this.lg);
      
      ArrayList<TransferOrderItem> items = new ArrayList();
      int lineItem = 0;
      for (TableRowData itemRow : this.partList)
      {
        Part part = (Part)itemRow.getData()[13];
        TransferOrderItem toItem = FBObjectFactory.createTransferOrderItem();
        toItem.setTransferOrderItemID(-1 * items.size());
        lineItem++;
        toItem.setLineItem(lineItem);
        toItem.setRevision(1);
        toItem.setLineNumber(part.getNum());
        toItem.setLineDescription(part.getDescription());
        toItem.setPart(part);
        toItem.setQuantityToFulfill((Quantity)itemRow.getData()[4]);
        Tag tag = (Tag)itemRow.getData()[12];
        Tracking track = (Tracking)itemRow.getData()[16];
        // Only rows whose tracking tracks something go into snMap, so untracked tags get no
        // tracking on their pick items later.
        if (track.isTrackingSomething()) {
          this.snMap.put(tag, track);
        }
        toItem.setUOM(part.getUOM());
        toItem.setStatus(TOItemStatusConst.ENTERED);
        toItem.setTypeID(10);
        items.add(toItem);
      }
      this.to.setItemsList(items);
    }
    else
    {
      this.to.setShipToLG(this.lg);
    }
    // Set on both the ship-from and ship-to paths.
    this.to.setOwner(true);
  }
  
  /**
   * Groups row tags by part number in row order. For example, rows (A,T1), (B,T2), (A,T3) give
   * A→[T1,T3] and B→[T2]. finish hands them out to pick items in that order.
   */
  private HashMap<String, ArrayList<Tag>> getTagMap()
  {
    HashMap<String, ArrayList<Tag>> map = new HashMap();
    for (TableRowData data : this.partList)
    {
      String partNum = (String)data.getData()[2];
      if (map.containsKey(partNum))
      {
        ArrayList<Tag> tagList = (ArrayList)map.get(partNum);
        tagList.add((Tag)data.getData()[12]);
        map.put(partNum, tagList);
      }
      else
      {
        ArrayList<Tag> tagList = new ArrayList();
        tagList.add((Tag)data.getData()[12]);
        map.put(partNum, tagList);
      }
    }
    return map;
  }
  
  public void finish()
  {
    try
    {
      // The type chosen in the first step decides below whether addresses are set; type 10 uses
      // the customer and company address steps.
      this.to.setTypeID(this.stpType.getType());
      

      EVEvent request = this.eveManager.createRequest("Location Group", "getLocationGroupObject");
      // Only a type 10 order adds an addressID, yet the request is sent for every type. Its
      // Address is used as the ship-from when outbound and as the ship-to when inbound.
      EVEvent addRequest = this.eveManager.createRequest("Util Module", "getAddress");
      if (this.to.getTypeID() == 10) {
        addRequest.add("addressID", this.stpAdd.getAddress());
      }
      EVEvent addResponse = this.eveManager.sendAndWait(addRequest);
      if (addResponse.getMessageType() == 201)
      {
        String message = addResponse.getString("message");
        JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
        return;
      }
      // Stays true on the outbound path. Inbound, it becomes the user's access to the source
      // group, which decides the saved status and whether a pick is made.
      boolean accessLG = true;
      Address fromAddress = (Address)addResponse.getObject(KeyConst.ADDRESS);
      if (this.fromHere)
      {
        request.add("groupID", this.stpLG.getToLGID());
        EVEvent response = this.eveManager.sendAndWait(request);
        if (response.getMessageType() == 201)
        {
          String message = response.getString("message");
          JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
          return;
        }
        LocationGroup toLG = (LocationGroup)response.getObject("group");
        if (this.to.getTypeID() == 10)
        {
          this.to.setShipFrom(fromAddress);
          this.to.setShipTo(this.stpCompanyAdd.getAddress());
        }
        this.to.setShipFromLG(this.lg);
        this.to.setShipToLG(toLG);
      }
      else
      {
        // Automatic replenish asks the server to build the lines from the filter step's choices;
        // manual replenish takes the lines the user entered in the inventory step.
        if (!this.stpReplenish.isManual())
        {
          EVEvent popRequest = this.eveManager.createRequest("Transfer Order", "populateTO");
          popRequest.add("TOType", this.stpType.getType());
          popRequest.add("TOToLocationGroup", this.stpLG.getToLGID());
          popRequest.add("showZeroROPs", this.stpFilter.getIncludeAllParts());
          popRequest.add("showAlwaysManucature", !this.stpFilter.getHideManufacture());
          popRequest.add("showConfigurable", !this.stpFilter.getHideConfigurable());
          popRequest.add("dateStart", this.stpFilter.getFromDate());
          popRequest.add("dateEnd", this.stpFilter.getToDate());
          
          EVEvent popResponse = this.eveManager.sendAndWait(popRequest);
          if (popResponse.getMessageType() == 201)
          {
            String message = popResponse.getString("message");
            JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
            return;
          }
          ArrayList<TransferOrderItem> orderItems = (ArrayList)popResponse.getObject("TOItems");
          // An empty replenish list stops the wizard with a dialog instead of saving an order with
          // no lines.
          if (orderItems.size() == 0)
          {
            JOptionPane.showMessageDialog(getWizardDialog(), "No items to replenish.", "Transfer Order Error", 0);
            return;
          }
          this.to.setItemsList(orderItems);
        }
        else
        {
          ArrayList<TransferOrderItem> orderItems = new ArrayList();
          List<TableRowData> itemList = this.stpAddInv.getItems();
          for (TableRowData tableRowData : itemList)
          {
            TOItemRowData toData = (TOItemRowData)tableRowData;
            
            orderItems.add(toData.getToItem());
          }
          this.to.setItemsList(orderItems);
        }
        // Here the source group is looked up by name, not ID. This reply is not checked for
        // message type 201 before its group is read.
        request.add("name", this.stpLG.getFromLGName());
        EVEvent response = this.eveManager.sendAndWait(request);
        
        LocationGroup fromLG = (LocationGroup)response.getObject("group");
        
        this.to.setShipTo(fromAddress);
        this.to.setShipToLG(this.lg);
        // Throws if the access check fails, which ends finish through the Throwable handler.
        accessLG = userHasAccess(fromLG.getLocationGroupID());
        this.to.setShipFromLG(fromLG);
        if (this.to.getTypeID() == 10) {
          this.to.setShipFrom(this.stpCompanyAdd.getAddress());
        }
      }
      EVEvent saveRequest = this.eveManager.createRequest("Consignment", "saveTO");
      // Status 20 is saved when the user can access the source group, and status 10 otherwise.
      // Only the first case goes on to the pick work below.
      if (accessLG) {
        this.to.setStatusID(20);
      } else {
        this.to.setStatusID(10);
      }
      saveRequest.addObject("TO", this.to);
      EVEvent response = this.eveManager.sendAndWait(saveRequest);
      if (response.getMessageType() == 201)
      {
        String message = response.getString("message");
        JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
        return;
      }
      // Keeps the saved order so that its ID and number can be used for the pick, ship and receive
      // requests.
      this.to = ((TransferOrder)response.getObject("TO"));
      if (accessLG)
      {
        EVEvent pickRequest = this.eveManager.createRequest("Picking", "getPick");
        pickRequest.add("OrderNum", this.to.getID());
        // Order type 40 is sent with every pick, ship and receive request for this order.
        pickRequest.add("OrderType", 40);
        
        EVEvent pickResponse = this.eveManager.sendAndWait(pickRequest);
        if (pickResponse.getMessageType() == 201)
        {
          String message = pickResponse.getString("message");
          JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
          return;
        }
        Pick pick = (Pick)pickResponse.getObject("Pick");
        if (this.fromHere)
        {
          // Each pick item takes the first tag still unused for its part, plus any tracking stored
          // for that tag. The tag is then removed, so two pick items for part A get T1 and then
          // T3.
          HashMap<String, ArrayList<Tag>> partMap = getTagMap();
          
          ArrayList<PickItem> itemList = pick.getItemsList();
          for (PickItem pickItem : itemList)
          {
            ArrayList<Tag> tagList = (ArrayList)partMap.get(pickItem.getPart().getNum());
            Tag tag = (Tag)tagList.get(0);
            pickItem.setTag(tag);
            Tracking track = (Tracking)this.snMap.get(tag);
            if (track != null) {
              pickItem.setTracking(track);
            }
            tagList.remove(0);
            
            partMap.put(pickItem.getPart().getNum(), tagList);
          }
        }
        else
        {
          ArrayList<PickItem> itemList = pick.getItemsList();
          for (PickItem pickItem : itemList)
          {
            // The tag fetched is the one for this wizard's location ID. It is fetched even for
            // SHORT items, which then keep no destination tag.
            EVEvent tagRequest = this.eveManager.createRequest("Inventory", "getLocationTagObject");
            try
            {
              tagRequest.add("TagID", this.loc.getID());
              EVEvent tagResponse = this.eveManager.sendAndWait(tagRequest);
              if (tagResponse.getMessageType() == 201) {
                throw new Exception("Error finishing pick. Double check your pick items");
              }
              if (pickItem.getStatus() == PickItemStatusConst.SHORT) {
                continue;
              }
              Tag dTag = (Tag)tagResponse.getObject("Tag");
              pickItem.setDestinationTag(dTag);
            }
            catch (IOException e)
            {
              e.printStackTrace();
              throw new Exception(e.getMessage());
            }
          }
        }
        // The mass save below takes only the pick's ID, so the tags, tracking and destination tags
        // set on its items above are saved with the pick first.
        EVEvent requestSavePick = this.eveManager.createRequest("Picking", "savePick");
        requestSavePick.addObject("Pick", pick);
        EVEvent responseSavePick = this.eveManager.sendAndWait(requestSavePick);
        if (responseSavePick.getMessageType() == 201) {
          throw new Exception("Error saving pick. Double check your pick items");
        }
        boolean doShip = false;
        // With auto-finish on, a type 20 pick is marked status 40. A type 10 pick is also marked
        // for shipping, and accessLG is always true inside this branch.
        if (this.autoFulfill) {
          if (this.stpType.getType() == 20)
          {
            pick.setStatusID(40);
          }
          else if ((this.stpType.getType() == 10) && 
            (accessLG))
          {
            pick.setStatusID(40);
            doShip = true;
          }
        }
        boolean notFinished = false;
        EVEvent requestFinish = this.eveManager.createRequest("Picking", "saveMassPicks");
        try
        {
          ArrayList<Integer> pickIDs = new ArrayList();
          pickIDs.add(Integer.valueOf(pick.getPickID()));
          
          requestFinish.addObject("ListPickIDs", pickIDs);
          // The mass-save status is 40 when auto-finishing, 30 for outbound, and 10 for inbound.
          if (this.autoFulfill) {
            requestFinish.add("PickStatus", 40);
          } else if (this.fromHere) {
            requestFinish.add("PickStatus", 30);
          } else {
            requestFinish.add("PickStatus", 10);
          }
          EVEvent responseFinish = this.eveManager.sendAndWait(requestFinish);
          if (responseFinish.getMessageType() == 201) {
            throw new Exception("Error finishing pick. Double check your pick items");
          }
          // The pick is fetched again to learn the status the server gave it. If an auto-finished
          // pick is not 40, notFinished is set.
          EVEvent pickRequest2 = this.eveManager.createRequest("Picking", "getPick");
          pickRequest2.add("OrderNum", this.to.getID());
          pickRequest2.add("OrderType", 40);
          
          EVEvent pickResponse2 = this.eveManager.sendAndWait(pickRequest2);
          if (pickResponse2.getMessageType() == 201)
          {
            String message = pickResponse2.getString("message");
            JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
            return;
          }
          pick = (Pick)pickResponse2.getObject("Pick");
          if ((pick.getStatusID() != 40) && (this.autoFulfill)) {
            notFinished = true;
          }
        }
        catch (IOException e)
        {
          throw new Exception("Error finishing pick. Double check your pick items");
        }
        // Shipping and receiving happen only for auto-finished type 10 orders. A partly finished
        // pick is still shipped and received before notFinished is reported.
        if ((this.autoFulfill) && (this.to.getTypeID() == 10) && 
          (doShip))
        {
          EVEvent requestShip = this.eveManager.createRequest("Shipping", "shipShipmentByOrder");
          requestShip.add("OrderID", this.to.getID());
          requestShip.add("OrderTypeID", 40);
          EVEvent responseShip = this.eveManager.sendAndWait(requestShip);
          if (responseShip.getMessageType() == 201)
          {
            String error = responseShip.getString(KeyConst.MESSAGE);
            System.out.println(error);
            throw new Exception("Error Shipping. Your Order was not Shipped.");
          }
          EVEvent requestRec = this.eveManager.createRequest("Receiving", "receiveOrder");
          requestRec.add("OrderID", this.to.getID());
          requestRec.add("OrderType", 40);
          requestRec.add("locationGroupID", this.stpLG.getToLGID());
          // Outbound orders are received at the location from the receive step, which showingStep
          // adds only when auto-finish and outbound are both set. Inbound orders are received at
          // this wizard's location.
          if (this.fromHere) {
            requestRec.add("Location ID", this.stpRec.getLocationID());
          } else {
            requestRec.add("Location ID", this.loc.getID());
          }
          EVEvent responseRec = this.eveManager.sendAndWait(requestRec);
          if (responseRec.getMessageType() == 201)
          {
            String error = responseRec.getString("errorMessage");
            throw new Exception("Error Receiving. Your Order was not received: " + error);
          }
        }
        if (notFinished) {
          throw new Exception("All items may not have been available.");
        }
      }
      this.success = true;
    }
    catch (Throwable e)
    {
      JOptionPane.showMessageDialog(getWizardDialog(), "The transfer order was not completed. " + e.getMessage(), "Transfer Order Error", 0);
      

      e.printStackTrace();
    }
  }
  
  /**
   * Asks the Inventory module whether the current user may access the group. A 201 reply is thrown
   * as an Exception carrying the server's errorMessage.
   */
  public boolean userHasAccess(int locationGroupID)
    throws Exception
  {
    EVEvent event = this.eveManager.createRequest("Inventory", "userHasAccess");
    event.add("LocationGroupID", locationGroupID);
    EVEvent response = this.eveManager.sendAndWait(event);
    if (response.getMessageType() == 201)
    {
      String error = response.getString("errorMessage");
      throw new Exception(error);
    }
    return response.getBoolean("hasAccess");
  }
  
  public void cancel() {}
  
  public void hidingStep(WizardStep step) {}
  
  /**
   * Rebuilds the tail of the step list as each step is shown. Added steps replace the placeholder,
   * and removed steps restore it, so the wizard reflects the current choices.
   */
  public void showingStep(WizardStep step)
  {
    if ((step instanceof LGSelectStep)) {
      // Type 10 orders need a customer address and a company address. The null check adds them
      // only once until the type step removes them.
      if ((this.stpAdd == null) && 
        (this.stpType.getType() == 10))
      {
        removeIndeterminateStep();
        
        this.stpAdd = new CustomerAddressSelectStep(this.eveManager, this.customerID);
        this.stpCompanyAdd = new AddressSelectStep(this.eveManager);
        addStep(this.stpAdd);
        addStep(this.stpCompanyAdd);
      }
    }
    // When the last action code is 20, steps chosen further along are dropped. This lets a new
    // replenish mode or type build fresh steps.
    if (getLastAction() == 20)
    {
      if ((step instanceof ReplenishSelectStep))
      {
        if (this.stpAddInv != null)
        {
          removeStep(this.stpAddInv);
          this.stpAddInv = null;
          addIndeterminateStep();
        }
        if (this.stpFilter != null)
        {
          removeStep(this.stpFilter);
          this.stpFilter = null;
          addIndeterminateStep();
        }
      }
      else if (((step instanceof TOTypeSelectStep)) && 
        (this.stpType.getType() == 20)) {
        addIndeterminateStep();
      }
    }
    // When the last action code is 30 on the location group step, the next steps are added. They
    // are a receive location step for auto-finished outbound orders, then the inventory step for
    // manual mode, the filter step for automatic inbound mode, or nothing for outbound type 20.
    if ((getLastAction() == 30) && ((step instanceof LGSelectStep)))
    {
      if ((this.autoFulfill) && (this.fromHere))
      {
        removeIndeterminateStep();
        this.stpRec = new ReceiveLocationSelectStep(this.eveManager);
        addStep(this.stpRec);
      }
      // stpReplenish is always constructed in init, so isManual can be called even for outbound
      // orders that never show that step.
      if (this.stpReplenish.isManual())
      {
        removeIndeterminateStep();
        this.stpAddInv = new AddInventoryStep(this.eveManager, true);
        addStep(this.stpAddInv);
      }
      else if (!this.fromHere)
      {
        removeIndeterminateStep();
        this.stpFilter = new TOFilterStep();
        addStep(this.stpFilter);
      }
      else if (this.stpType.getType() == 20)
      {
        removeIndeterminateStep();
      }
    }
    if ((step instanceof AddressSelectStep))
    {
      // The company address is looked up from the destination group when outbound and from the
      // source group when inbound. A lookup error returns before fireContentChanged.
      int lgID;
      if (this.fromHere) {
        lgID = this.stpLG.getToLGID();
      } else {
        lgID = this.stpLG.getFromLGID();
      }
      EVEvent request = this.eveManager.createRequest("Location Group", "getLocationGroupObject");
      request.add("groupID", lgID);
      EVEvent response = this.eveManager.sendAndWait(request);
      if (response.getMessageType() == 201)
      {
        String message = response.getString("message");
        JOptionPane.showMessageDialog(getWizardDialog(), message, "Transfer Order Error", 0);
        return;
      }
      this.destinationLG = ((LocationGroup)response.getObject("group"));
      
      this.stpCompanyAdd.init(this.destinationLG);
    }
    // Returning to the type step removes the address and receive steps, because a new type may not
    // need them.
    if ((step instanceof TOTypeSelectStep))
    {
      if (contains(this.stpAdd))
      {
        removeStep(this.stpAdd);
        this.stpAdd = null;
        addIndeterminateStep();
      }
      if (contains(this.stpCompanyAdd))
      {
        removeStep(this.stpCompanyAdd);
        this.stpCompanyAdd = null;
        addIndeterminateStep();
      }
      if (contains(this.stpRec))
      {
        removeStep(this.stpRec);
        this.stpRec = null;
        addIndeterminateStep();
      }
    }
    // The receive step is told the same destination or source group ID as the address step, along
    // with the direction.
    if ((step instanceof ReceiveLocationSelectStep)) {
      int lgID;
      if (this.fromHere) {
        lgID = this.stpLG.getToLGID();
      } else {
        lgID = this.stpLG.getFromLGID();
      }
      this.stpRec.init(lgID, this.fromHere);
    }
    
    fireContentChanged();
  }
  
  /**
   * The title names this location's group, with the direction taken from fromHere.
   */
  public String getWizardTitle()
  {
    if (this.fromHere) {
      return "Transfer items from : " + this.lg.getLocationGroupName();
    }
    return "Transfer items to : " + this.lg.getLocationGroupName();
  }
  
  public int getTOID()
  {
    return this.to.getID();
  }
  
  public boolean getSuccess()
  {
    return this.success;
  }
  
  public String getTONumber()
  {
    return this.to.getTransferOrderNum();
  }
}
