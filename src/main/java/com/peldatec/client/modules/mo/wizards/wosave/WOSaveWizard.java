package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.ReportViewer;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.manufacturing.LogicWorkOrder;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class WOSaveWizard extends FBWizard
{
  public static final String title_start = "Start Work Order ";
  public static final String title_finish = "Finish Work Order ";
  public final static int PRINT_OPTION_NONE = 0;
  public final static int PRINT_OPTION_PREVIEW = 1;
  public final static int PRINT_OPTION_PRINT = 2;
  private static final Logger LOGGER = FBLogger.getLogger(WOSaveWizard.class);
  private WOSaveStartStep stpWOSaveStart;
  private WOSavePickStep stpWOSavePick;
  private WOSaveConsumeStep stpWOSaveConsume;
  private WOSaveReceiveStep stpWOSaveReceive;
  private WOSaveReceiveOneStep stpWOSaveReceiveOne;
  private WOSavePrintStep stpWOSavePrint;
  private Frame baseFrame;
  private EVEManager eveManager;
  private ReportViewer reportViewer;
  private WO wo;
  private Pick pick;
  private String stepHeader;
  private MO mo;
  // temporary (negative) IDs for newly created repair finished goods
  private int newID = -500;
  private boolean isStarting;
  private boolean dontShowWizard;
  // the units left over when the work order module finishes part of an order
  private WO woRemainder;

  public WOSaveWizard(Frame baseFrame, EVEManager eveManager, ReportViewer reportViewer, WO wo, WOStatusConst desiredStatus, MO mo)
  {
    // either starting or finishing
    super(baseFrame, (desiredStatus == WOStatusConst.STARTED && wo.getStatus() == WOStatusConst.ENTERED) ? title_start + wo.getNum()
            : title_finish + wo.getNum());
    this.wo = wo;
    this.mo = mo;
    MOItem currentMOItem = mo.getItem(wo.getMoItemID());
    BOM bom = currentMOItem.getBom();
    // BOM Based
    if (bom != null && bom.getID() >= 1)
    {
      stepHeader = bom.getNum() + " - " + bom.getDescription();
    }
    // Not BOM Based
    else
    {
      stepHeader = currentMOItem.getDescription();
    }
    appendSteps(baseFrame, eveManager, reportViewer, desiredStatus);
  }

  /**
   * For the work order module, which has no MO at hand: the steps are headed by the given
   * description. Finishing fewer units (qtyFinish) than the order's target splits the order: the
   * units finished now keep this order, the rest go to a new entered order saved with it.
   */
  public WOSaveWizard(ReportViewer reportViewer, WO wo, WOStatusConst desiredStatus, String stepHeader, int qtyFinish)
  {
    super(UtilGui.getParentFrame(), (desiredStatus == WOStatusConst.STARTED && wo.getStatus() == WOStatusConst.ENTERED) ? title_start + wo.getNum()
            : title_finish + wo.getNum());
    this.wo = wo;
    this.stepHeader = stepHeader;
    if (desiredStatus == WOStatusConst.FULFILLED && qtyFinish > 0 && qtyFinish < wo.getQtyTarget())
    {
      woRemainder = setWOQty(wo, qtyFinish);
    }
    appendSteps(UtilGui.getParentFrame(), EVEManagerUtil.getEveManager(), reportViewer, desiredStatus);
  }

  private void appendSteps(Frame baseFrame, EVEManager eveManager, ReportViewer reportViewer, WOStatusConst desiredStatus)
  {
    // Start and finish are decided by comparing status ids, which relies on the ids rising in
    // workflow order. Going straight from Entered to Fulfilled sets both flags, so the start step
    // and the finish steps all appear in one wizard.
    this.isStarting = ((wo.getStatus().getId() < WOStatusConst.STARTED.getId() && desiredStatus.getId() >= WOStatusConst.STARTED.getId()) ? true : false);
    boolean isFinishing = ((wo.getStatus().getId() < WOStatusConst.FULFILLED.getId() && desiredStatus.getId() >= WOStatusConst.FULFILLED.getId()) ? true : false);

    dontShowWizard = false;

    setWizardSize(800, 575);
    this.baseFrame = baseFrame;
    this.eveManager = eveManager;
    this.reportViewer = reportViewer;
    // The WO gets the target status before any step is built, so every step sees the desired
    // status rather than the current one.
    this.wo.setStatus(desiredStatus);

    EVEvent request = eveManager.createRequest("Picking", "getPick");
    request.add("OrderNum", this.wo.getID());
    request.add("OrderType", OrderTypeConst.WO.getId());
    request.add("allPicks", true);
    EVEvent response = eveManager.sendAndWait(request);
    ArrayList<Pick> pickList = null;

    // The pick fields are read only on message type 102. Any other reply leaves pick and pickList
    // null, and no pick step is added.
    if (response.getMessageType() == MesgConst.MSG_RESPONSE)
    {
      pick = (Pick) response.getObject("Pick");
      pickList =  (ArrayList<Pick>) response.getObject("pickList");
    }

    // ------------------------START WIZARD---------------------------
    if (isStarting) // we are starting the WO
    {
      boolean pickStarted = false;
      if (pick != null)
      {
        ArrayList<PickItem> itemsList = pick.getItemsList();
        pickStarted = isPickStarted(itemsList);
      }
      stpWOSaveStart = new WOSaveStartStep(baseFrame, eveManager, this.wo, pickStarted, "Starting " + stepHeader, isFinishing);
      append(stpWOSaveStart);
    }
    // -------------------------FINISH WIZARD--------------------------
    if (isFinishing) // we are finishing the WO
    {
      // A pick holding more than one order is a grouped pick. It is still shown, but a warning is
      // raised unless every pick item belonging to this WO is already finished.
      if ((pick != null && pick.getOrdersList().size() > 1)   )
      {
        boolean allFulfilled = true;
        for (PickItem pickItem : pick.getItemsList())
        {
          if (pickItem.getOrderTypeID() == OrderTypeConst.WO.getId() && pickItem.getOrderID() == wo.getID())
          {
            if (pickItem.getStatus() != PickItemStatusConst.FINISHED)
            {
              allFulfilled = false;
              break;
            }
          }
        }
        if (!allFulfilled )
        {
          UtilGui.showMessageDialog("Quick Fulfill cannot process the pick because the pick has been grouped.\n"
                  + "Please process all picking in the Picking Module first.", "Pick Locked", JOptionPane.WARNING_MESSAGE);
        }
      }
      else if (pickList != null && !pickList.isEmpty())
      {
        boolean allFulfilled = true;
        boolean anyFulfilled = false;
        for (Pick splitPick : pickList)
        {
          for (PickItem pickItem : splitPick.getItemsList())
          {
            if (pickItem.getOrderTypeID() == OrderTypeConst.WO.getId() && pickItem.getOrderID() == wo.getID())
            {
              if (pickItem.getStatus() != PickItemStatusConst.FINISHED)
              {
                allFulfilled = false;
              }
              else
              {
                anyFulfilled = true;
              }
            }
          }
        }

        if (!allFulfilled)
        {
          UtilGui.showMessageDialog("Quick Fulfill cannot process the pick because the pick has been split.\n"
                  + "Please process all picking in the Picking Module first.", "Pick Locked", JOptionPane.WARNING_MESSAGE);
          if (!anyFulfilled)
          {
            dontShowWizard = true;
          }
        }
      }

      if (pick != null)
      {
        HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap) response.getObject("Location List");
        HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap) response.getObject("Default Location HashMap");
        HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap) response.getObject("ListPreferredTags");
        stpWOSavePick = new WOSavePickStep(pick, pickLocations, defaultLocHash, baseFrame, eveManager, prefTagList, "Finishing " + stepHeader, wo);
        append(stpWOSavePick);
      }
      else if (pickList != null)
      {
        stpWOSavePick = new WOSavePickStep(pickList, baseFrame, eveManager, "Finishing " + stepHeader, wo);
        append(stpWOSavePick);
      }
      stpWOSaveConsume = new WOSaveConsumeStep("Finishing " + stepHeader + ". ", eveManager);
      append(stpWOSaveConsume);
      //if we aren't picking we set our items. otherwise we do that when we hit next on the pick step
      if (stpWOSavePick == null)
      {
        //set the items up in the consume step
        stpWOSaveConsume.setData(getConsumeItems(wo, new PickImpl()), wo.getQtyTarget(), wo);
      }

      // receive all finished goods in an optimal way
      List<WOItem> fgItems = wo.getItemsFinishedGoods();
      // if there is only one finished good, use the fast receive step
      if (fgItems != null && !fgItems.isEmpty() && hasOneFinishedGood(wo))
      {
        // nuke old receive steps
        stpWOSaveReceive = null;
        stpWOSaveReceiveOne = new WOSaveReceiveOneStep(eveManager, fgItems.get(0), wo, wo.getLocationGroup().getLocationGroupID());
        append(stpWOSaveReceiveOne);
      }
      else
      {
        // no fast receive
        stpWOSaveReceiveOne = null;
        stpWOSaveReceive = new WOSaveReceiveStep(this.wo, eveManager, "Finishing " + stepHeader);
        append(stpWOSaveReceive);
      }
    }
    stpWOSavePrint = new WOSavePrintStep(pick, isStarting);
    append(stpWOSavePrint);
  }

  /**
   * Creates a WOSaveWizard around an already built start step.
   */
  public WOSaveWizard(Frame baseFrame, String title, MO mo, WO wo, WOSaveStartStep start, EVEManager eveManager)
  {
    super(baseFrame, title);
    this.mo = mo;
    this.wo = wo;
    stpWOSaveStart = start;
    this.eveManager = eveManager;
  }

  public boolean isDontShowWizard()
  {
    return dontShowWizard;
  }

  public boolean isShowWizard()
  {
    return !dontShowWizard;
  }

  /**
   * True when the single-item receive step fits. With one finished good, there must be at least as
   * many non-raw repair items as raw ones. With no finished goods, there must be exactly one fewer
   * non-raw repair item than raw ones. For example, 2 raw and 1 non-raw repair items give true.
   */
  public static boolean hasOneFinishedGood(WO wo)
  {
    // if we have one finished good, we should check to see if we have any repair
    // (ideally we know this before we finish but this is a safe way of doing it)
    List<WOItem> fgItems = wo.getItemsFinishedGoods();
    boolean returnOne = (fgItems.size() == 1);
    if (returnOne)
    {
      List<WOItem> woItemArrayList = wo.getItemsRepairGoods();
      if (woItemArrayList.size() > 0)
      {
        int repairRawCount = 0;
        int repairFinishedCount = 0;
        for (WOItem woItem : woItemArrayList)
        {
          if (woItem.isRawGood())
          {
            repairRawCount++;
          }
          else
          {
            repairFinishedCount++;
          }
        }
        returnOne = repairFinishedCount >= repairRawCount;
      }
    }
    else if (fgItems.size() <= 0)
    {
      // There is no finished good.. check the repair goods
      List<WOItem> woItemArrayList = wo.getItemsRepairGoods();
      if (woItemArrayList.size() > 0)
      {
        int repairRawCount = 0;
        int repairFinishedCount = 0;
        for (WOItem woItem : woItemArrayList)
        {
          if (woItem.isRawGood())
          {
            repairRawCount++;
          }
          else
          {
            repairFinishedCount++;
          }
        }
        returnOne = (repairFinishedCount == (repairRawCount-1));
      }
    }
    return returnOne;
  }

  public static boolean isPickStarted(List<PickItem> itemsList)
  {
    boolean pickStarted = false;
    for (PickItem pickItem : itemsList)
    {
      // The pick counts as started as soon as one item has reached Started or a later status.
      if (pickItem.getStatus().getId() >= PickItemStatusConst.STARTED.getId())
      {
        pickStarted = true;
        break;
      }
    }
    return pickStarted;
  }

  protected void backStep(FBWizardStep step1, FBWizardStep step2)
  {
  }

  protected void finishStep()
  {
    ArrayList<WO> woList = new ArrayList<WO>();
    // copy the wo's priority and calendar category from the MO
    if (mo != null)
    {
      wo.setPriorityID(mo.getWorkOrder(wo.getID()).getPriorityID());
      wo.setCalCategoryId(mo.getWorkOrder(wo.getID()).getCalCategoryId());
    }
    if (woRemainder != null)
    {
      woList.add(woRemainder);
      woList.add(wo);
    }

    if (stpWOSaveStart != null)
    {
      setWOData(woList);
    }

    // copy the dates from the receive step to the wo
    if (stpWOSaveReceive != null)
    {
      wo.setDateFinished(stpWOSaveReceive.getDateFinished());
      wo.setDateStarted(stpWOSaveReceive.getDateStarted());
    }
    else
    {
      if (stpWOSaveReceiveOne != null)
      {
        wo.setDateFinished(stpWOSaveReceiveOne.getDateFinished());
        wo.setDateStarted(stpWOSaveReceiveOne.getDateStarted());
      }
    }

    EVEvent request = eveManager.createRequest("Work Order", "saveWO");
    // The edited pick is sent only when it exists and is not locked. Otherwise, only a request to
    // start the pick is sent, if the start step asked for one.
    if (pick != null && stpWOSavePick != null && !stpWOSavePick.isPickLocked())
    {
      pick = stpWOSavePick.getPick();
      request.addObject("woPick", pick);
    }
    else
    {
      if (stpWOSaveStart != null && stpWOSaveStart.getPickStart())
      {
        request.add("woPickStart", true);
      }
    }

    // the total of all finished goods
    List<WOItem> fgList = new ArrayList<WOItem>();
    // depends on how we chose to receive the finished good
    // if we used the hard way
    if (stpWOSaveReceive != null)
    {
      fgList = stpWOSaveReceive.getFGList();
      request.add("SplitWO", stpWOSaveReceive.isSplitWO());
    }
    else
    {
      // we used the short way
      if (stpWOSaveReceiveOne != null)
      {
        fgList.add(stpWOSaveReceiveOne.getWOItem());
        request.add("SplitWO", stpWOSaveReceiveOne.isSplitWO());
      }
      else
      {
        // nothing was received, keep the wo's finished goods
        fgList = wo.getItemsFinishedGoods();
      }
    }

    // add our RG and NOTES to it.. plus all our FG
    List<WOItem> woItemList = wo.getItemsRawGoods();
    woItemList.addAll(fgList);
    // add all the notes.
    woItemList.addAll(wo.getItemsNotes());
    wo.setItems(woItemList);

    // A non-empty woList means setWOData split the WO, so both parts are sent together instead of
    // the single WO.
    if (woList.isEmpty())
    {
      request.addObject("WO", wo);
    }
    else
    {
      request.addObject("WOList", woList);
    }
    EVEvent response = eveManager.sendAndWait(request);
    // Message type 201 carries an error text, which is shown to the user. Other replies are not
    // checked.
    if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
    {
      String error = response.getString("message");
      UtilGui.showErrorMessageDialog(error, "Work Order Error");
    }
  }

  protected void setWOData(ArrayList<WO> woList)
  {
    wo.setAssignedUsers(stpWOSaveStart.getAssignedUsers());
    // The WO is split only when the start quantity differs from the ordered quantity and
    // something remains; otherwise it is sent alone.
    if (wo.getQtyOrdered() != stpWOSaveStart.getQtyStart())
    {
      WO woNew = setWOQty(wo, stpWOSaveStart.getQtyStart());
      if (woNew != null)
      {
        woList.add(woNew);
        woList.add(wo);
      }
    }
    wo.setDateStarted(stpWOSaveStart.getDateStarted());
    // default start = started
    wo.setDateScheduledToStart(stpWOSaveStart.getDateStarted());
  }

  public WO getWo()
  {
    return wo;
  }

  public void doReports()
  {
    if (stpWOSavePrint != null)
    {
      // A failure on the traveler skips the pick ticket, because both share one try block.
      try
      {
        printTraveler(stpWOSavePrint.getPrintOptionTraveler());
        printPickTicket(stpWOSavePrint.getPrintOptionPickTicket());
      }
      catch (Exception e)
      {
        LOGGER.log(Level.ERROR, e.getMessage(), e);
        UtilGui.showErrorMessageDialog(e.toString(), "Print Error");
      }
    }
  }

  /**
   * Splits the work order. woOld is cut down to qtyTarget and a new Entered WO is returned for the
   * remainder. Returns null when qtyTarget is at or above the current target, because nothing
   * would remain. For example, with target 10, ordered 10 and a start of 4, an item needing 20
   * becomes 20/10*4 = 8 on the old WO.
   */
  public static WO setWOQty(WO woOld, int qtyTarget)
  {
    int qtyTarRemain = woOld.getQtyTarget() - qtyTarget;
    int qtyOrdRemain = woOld.getQtyOrdered() - qtyTarget;

    if (qtyTarRemain <= 0)
    {
      return null;
    }

    // divide items old wo items by qty of old wo to get qty per wo
    // multiply down
    for (WOItem woItem : woOld.getItems())
    {
      if (!woItem.isOneTimeItem())
      {
        // divide
        Quantity unitQty = woItem.getQtyToFulfill().divide(woOld.getQtyOrdered());
        // multiply
        Quantity newItemQty = unitQty.multiply(qtyTarget);
        // If newItemQty is not an integer at this point, and uom is integers only,
        // we will take the Math.ceil result
        if (!newItemQty.isIntegral() && woItem.getUOM().isIntegral())
          newItemQty = newItemQty.roundUp();
        woItem.setQtyToFulfill(newItemQty);
      }
    }
    // new order with remaining items divide by target
    // get xml and load into a new WO object
    woOld.setQtyTarget(qtyTarget);
    woOld.setQtyOrdered(qtyTarget);
    WO woNew = (WO) UtilXML.getObject(woOld.getXml(), WOImpl.class);
    // The cloned items and the new WO get negative IDs, so they are distinct from every stored
    // item and are saved as new records.
    int nextID = -1;
    for (WOItem woItem : woNew.getItems())
    {
      woItem.setID(nextID--);
      if (!woItem.isOneTimeItem())
      {
        // divide
        Quantity unitQty = woItem.getQtyToFulfill().divide(woNew.getQtyOrdered());
        // multiply
        Quantity newItemQty = unitQty.multiply(qtyTarRemain);
        // If newItemQty is not an integer at this point, and uom is integers only,
        // we will take the Math.ceil result
        if (!newItemQty.isIntegral() && woItem.getUOM().isIntegral())
          newItemQty = newItemQty.roundUp();
        woItem.setQtyToFulfill(newItemQty);
      }
    }
    woNew.setID(-1);
    woNew.setDateCreated(Calendar.getInstance().getTime());
    // TODO Deal with dates in the remaining WO and on the old WO
    woNew.setStatus(WOStatusConst.ENTERED);
    woNew.setQtyOrdered(qtyOrdRemain);
    woNew.setPriorityID(woOld.getPriorityID());
    woNew.setCalCategoryId(woOld.getCalCategoryId());
    woNew.setQtyTarget(qtyTarRemain);

    return woNew;
  }

  public static List<ConsumeItem> getConsumeItems(WO wo, Pick pick)
  {
    return LogicWorkOrder.getConsumeItems(wo, pick.getItemsList());
  }

  protected void nextStep(FBWizardStep step1, FBWizardStep step2)
  {
    // remove the receive if there is only one finished good and move back the
    // print step.
    if (step1 instanceof WOSaveStartStep)
    {
      wo.setDateStarted(stpWOSaveStart.getDateStarted());
      // default start = started
      wo.setDateScheduledToStart(stpWOSaveStart.getDateStarted());
    }

    // if you go from the pick to consume step
    if (step1 instanceof WOSavePickStep)
    {
      if (stpWOSavePick.isPickLocked())
      {
        // set the items up in the consume step
        stpWOSaveConsume.setData(LogicWorkOrder.getConsumeItems(wo, stpWOSavePick.getLockedPickItemList()), wo.getQtyTarget(), wo);
        // display if not all picked
        stpWOSaveConsume.setDisplayNotAllPicked(getPartialPick(stpWOSavePick.getLockedPickItemList())); // don't do final check here
      }
      else
      {
        // set the items up in the consume step
        stpWOSaveConsume.setData(getConsumeItems(wo, stpWOSavePick.getPick()), wo.getQtyTarget(), wo);
        stpWOSaveConsume.setDisplayNotAllPicked(getPartialPick(stpWOSavePick.getPick())); // don't do final check here
      }
    }

    if (step1 instanceof WOSaveConsumeStep)
    {
      // move consume items out to raw goods
      Map<Integer, ArrayList<ConsumeItem>> consumeItemMap = stpWOSaveConsume.getConsumeItemMap();
      List<WOItem> repairItemList = new ArrayList<WOItem>();
      for (WOItem rgItem : wo.getItemsRawGoods())
      {
        rgItem.setConsumeItems(consumeItemMap.get(rgItem.getID()));
        if (rgItem.getType() == BOMItemTypeConst.REPAIR)
        {
          repairItemList.add(rgItem);
        }
      }

      List<ConsumeItem> consumedItems = stpWOSaveConsume.getRawConsumeItemList();

      boolean itemsLeft;
      if (pick != null)
      {
        itemsLeft = areThereUnusedRawGoods(consumedItems, pick.getItemsList());
      }
      else
      {
        itemsLeft = areThereUnusedRawGoods(consumedItems, new ArrayList<PickItem>());
      }

      // make a list of all finished goods ids and add our new ones to it
      ArrayList<WOItem> fgList = new ArrayList<WOItem>();
      for (WOItem woItem : wo.getItemsFinishedGoods())
      {
        // Only true finished goods are carried over here. Earlier repair finished goods are left
        // out because they are rebuilt below from the current consume data.
        if (woItem.getType() == BOMItemTypeConst.FINISHED_GOOD) // exclude repaired
        {
          fgList.add(woItem);
        }
      }
      // now we want create virtual fgs for all repair goods
      for (WOItem repairItem : repairItemList)
      {
        Tracking tracking = null;
        UOMQuantity qty = null;
        // Repair items with nothing consumed are skipped, so no repair finished good is created
        // without tracking or quantity.
        if (repairItem.getConsumeItems().isEmpty())
        {
          // keep this check in here to make sure we aren't creating virtual finished goods
          // with no tracking
          continue;
        }
        int moItemID = 0;

        // match the repair item with its repair finished good on the MO
        if (mo != null && repairItem.getMoItemID() > 0)
        {
          for (WOItem fgItem : wo.getItemsFinishedGoods())
          {
            if (fgItem.getType() == BOMItemTypeConst.REPAIR_FG)
            {
              MOItem fgMOItem = mo.getItem(fgItem.getMoItemID());
              if (fgMOItem != null && repairItem.getMoItemID() == fgMOItem.getParentItemID())
              {
                moItemID = fgMOItem.getID();
              }
            }
          }
        }

        // Consume items of one repair item are merged while their tracking stays compatible,
        // adding serials and quantities together. Each incompatible item closes the current group
        // as its own repair finished good. For example, tracking A, A, B, A gives three repair
        // finished goods.
        for (ConsumeItem consumeItem : repairItem.getConsumeItems())
        {
          // the first item builds.. add until different serials
          if (tracking == null)
          {
            if (consumeItem.getTracking() == null)
            {
              tracking = new TrackingImpl();
            }
            else
            {
              tracking = (Tracking) UtilXML.getObject(consumeItem.getTracking().getXml(), TrackingImpl.class);
            }
            qty = consumeItem.getUOMQuantity();
            // go to next item
            continue;
          }
          if (tracking.isCompatible(consumeItem.getTracking()))
          {
            tracking.getSerialList().addAll(consumeItem.getTracking().getSerialList());
            qty = qty.add(consumeItem.getUOMQuantity());
            continue;
          }
          // if the tracking is different
          // we complete the build before adding it to list
          WOItem repairFGItem = createRepairFGItem(repairItem, qty, tracking);
          repairFGItem.setMoItemID(moItemID);
          fgList.add(repairFGItem);
          // reset the values
          tracking = (Tracking) UtilXML.getObject(consumeItem.getTracking().getXml(), TrackingImpl.class);
          qty = consumeItem.getUOMQuantity();
        }
        // add the left over items to the build fgList
        WOItem repairFGItem = createRepairFGItem(repairItem, qty, tracking);
        repairFGItem.setMoItemID(moItemID);
        fgList.add(repairFGItem);
      }
      // add our RG and NOTES to it.. plus all our FG
      List<WOItem> woItemList = wo.getItemsRawGoods();
      woItemList.addAll(fgList);
      // add all the notes.      
      woItemList.addAll(wo.getItemsNotes());
      wo.setItems(woItemList);
      // we defer creating the receive until we know what the FG count is since
      // hard receive will turn into short receive
      if (fgList.size() != 1)
      {
        // remove fast receive
        remove(stpWOSaveReceiveOne);
        stpWOSaveReceiveOne = null;
        // remove hard receive
        remove(stpWOSaveReceive);
        // remove print
        remove(stpWOSavePrint);
        // and have hard receive
        stpWOSaveReceive = new WOSaveReceiveStep(wo, eveManager, "Finishing " + stepHeader);
        stpWOSaveReceive.setItemsLeft(itemsLeft);
        append(stpWOSaveReceive);
        stpWOSavePrint = new WOSavePrintStep(pick, isStarting);
        append(stpWOSavePrint);

        // the fast receive step was replaced by the hard receive step
        if (step2 instanceof WOSaveReceiveOneStep)
        {
          step2 = stpWOSaveReceive;
        }
      }
      else
      {
        // remove hard receive
        remove(stpWOSaveReceive);
        stpWOSaveReceive = null;
        // remove fast receive
        remove(stpWOSaveReceiveOne);
        // remove print
        remove(stpWOSavePrint);

        // and have fast receive
        stpWOSaveReceiveOne = new WOSaveReceiveOneStep(eveManager, fgList.get(0), wo, wo.getLocationGroup().getLocationGroupID());
        stpWOSaveReceiveOne.setItemsLeft(itemsLeft);
        // pass on the tracking of the finished good
        if (fgList.get(0).getTracking().hasTrackingItem())
        {
          stpWOSaveReceiveOne.setTracking(fgList.get(0).getTracking());
        }
        append(stpWOSaveReceiveOne);
        stpWOSavePrint = new WOSavePrintStep(pick, isStarting);
        append(stpWOSavePrint);
      }
    }

    if (step2 instanceof WOSaveReceiveStep)
    {
      // get our consume item costs and set them
      EVEvent request = eveManager.createRequest("Picking", "getConsumeItemCosts");
      request.addObject("ConsumeItems", stpWOSaveConsume.getConsumeItemList());
      EVEvent response = eveManager.sendAndWait(request);
      ArrayList<Object[]> consumeCostList = (ArrayList<Object[]>) response.getObject("ConsumeItems");
      Money totalCost = Money.moneyZero;
      // clear all the costs on raw goods
      for (WOItem woItem : wo.getItemsRawGoods())
      {
        // if not labor zero out cost
        if (woItem.getPart().getType() != PartTypeConst.LABOR)
        {
          woItem.setCost(Money.moneyZero);
        }
      }

      // set costs on raw goods from consume items
      for (Object[] o : consumeCostList)
      {
        ConsumeItem consumeItem = (ConsumeItem) o[0];
        Money cost = (Money) o[1];
        totalCost = totalCost.add(cost);
        WOItem woItem = wo.getItemByID(consumeItem.getWOItemID());
        // Costs whose consume item has no matching WO item still count toward totalCost, but are
        // attached to no raw good.
        if (woItem != null)
        {
          woItem.setCost(woItem.getCost().add(cost));
        }
      }
      // set raw cost to our receive step so we can allocate costs
      if (stpWOSaveReceive != null)
      {
        int bomQty = stpWOSaveConsume.getBOMQty();
        stpWOSaveReceive.setBOMQty(bomQty);
        stpWOSaveReceive.setRawGoodsTotalCost(totalCost);
        stpWOSaveReceive.distributeCost();
      }
    }
    else if (step2 instanceof WOSaveReceiveOneStep)
    {
      int bomQty = stpWOSaveConsume.getBOMQty();
      stpWOSaveReceiveOne.setBOMQty(bomQty);
    }
  }

  /**
   * Utility method to get a boolean of whether there is a partial pick
   * 
   * @param pick
   * @return boolean whether there is a partial pick
   */
  static boolean getPartialPick(Pick pick)
  {
    return getPartialPick(pick.getItemsList());
  }

  /**
   * Utility method to get a boolean of whether there is a partial pick
   * 
   * @param itemList 
   * @return boolean whether there is a partial pick
   */
  static boolean getPartialPick(List<PickItem> itemList)
  {
    for (PickItem item : itemList)
    {
      // Any item below Committed status makes the pick partial. An empty list is not partial.
      if (item.getStatus().getId() < PickItemStatusConst.COMMITTED.getId())
      {
        return true;
      }
    }
    return false;
  }

  private WOItem createRepairFGItem(WOItem repairItem, UOMQuantity qty, Tracking tracking)
  {
    // Each repair finished good is a fresh XML copy of the repair item, so changes to it do not
    // affect the raw repair item.
    WOItem repairFGItem = (WOItem) UtilXML.getObject(repairItem.getXml(), WOItemImpl.class);
    repairFGItem.setID(newID--);
    repairFGItem.setUOM(qty.getBaseUOM());
    repairFGItem.setQtyToFulfill(qty.getQuantity(qty.getBaseUOM()));
    repairFGItem.setQtyUsed(Quantity.quantityZero);
    repairFGItem.setType(BOMItemTypeConst.REPAIR_FG);
    repairFGItem.setTracking(tracking);
    return repairFGItem;
  }

  /**
   * Return whether there are unused raw goods
   * @param consumeItemList The ConsumeItems 
   * @param pickItemList The Pick items
   * @return whether there are unused raw goods
   */
  public static boolean areThereUnusedRawGoods(List<ConsumeItem> consumeItemList, List<PickItem> pickItemList)
  {

    // see if there are unused materials (short)
    if (consumeItemList.size() == 0) // nothing consumed
    {
      return true;
    }

    for (ConsumeItem consumeItem : consumeItemList)
    {
      if (consumeItem.getUOMQuantity().lessThan(consumeItem.getOrignalUOMQuantity()))
      {
        return true;
      }
    }

    for (PickItem pickItem : pickItemList)
    {
      if (pickItem.getStatusID() < PickItemStatusConst.STARTED.getId())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Load the pick ticket report and print or preview it
   * @param printOption whether a printer will be used...
   * @throws Exception if there is no pick report to be loaded this is an exception
   */
  private void printPickTicket(int printOption) throws Exception
  {
    boolean success = false;
    // Only preview and print load the report. NONE and anything below it do nothing.
    if (printOption > PRINT_OPTION_NONE)
    {
      try
      {
        baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pickNum", pick.getPickNum());
        success = reportViewer.loadReport("Work Order Pick Report", params, null);
      }
      finally
      {
        baseFrame.setCursor(Cursor.getDefaultCursor());
      }
      if (!success)
      {
        throw new Exception("Pick Report will not print.");
      }
      if (printOption == PRINT_OPTION_PRINT)
      {
        reportViewer.print();
      }
      else if (printOption == PRINT_OPTION_PREVIEW)
      {
        reportViewer.viewDialog();
      }
    }
  }

  /**
   * Load the traveler report and print or preview it
   * @param printOption whether a printer will be used...
   * @throws Exception if there is no traveler report to be loaded this is an exception
   */
  private void printTraveler(int printOption) throws Exception
  {
    boolean success = false;
    if (printOption > PRINT_OPTION_NONE)
    {
      try
      {
        baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("woNum", wo.getNum());
        success = reportViewer.loadReport("Work Order Traveler", params, null);
      }
      finally
      {
        baseFrame.setCursor(Cursor.getDefaultCursor());
      }
      if (!success)
      {
        throw new Exception("WO Traveler will not print.");
      }
      if (printOption == PRINT_OPTION_PRINT)
      {
        reportViewer.print();
      }
      else if (printOption == PRINT_OPTION_PREVIEW)
      {
        reportViewer.viewDialog();
      }
    }
  }
}
