/*
 * Runs the cycle-count or add-inventory wizard for one part at one location. The two- and
 * three-argument constructors append only the part step, and nextStep appends the later steps once
 * a part and location are chosen. The InvQty constructor skips that choice and appends only the
 * quantity step. The fields partSearch, locationSearch, qtyOriginal and createNew are shared
 * between nextStep and finishStep. finishStep sends them with the quantity step's values to the
 * server as one cycleByLocation request.
 */
package com.peldatec.client.modules.inventory.wizards.cyclecount;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiRuntimeException;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;

import javax.swing.JFrame;

public class CycleCountWizard extends FBWizard {

  public static final String TITLE_CYCLE = "Cycle Count";
  public static final String TITLE_ADD = "Add Inventory";

  /**
   * Every server call in this wizard (finishStep, getPartTrackingList, getCurrentQuantities) is
   * created and sent through this manager.
   */
  private EVEManager eveManager;

  private PartStep stpPart;
  private TrackingSearchStep stpTrackingSearch;
  private QuantityStep stpQuantity;

  private PartSearchImpl partSearch;
  private LocationSearch locationSearch;

  /**
   * Quantity on hand before the count, passed to QuantityStep.init; it is zero whenever a new
   * inventory record will be created.
   */
  private Quantity qtyOriginal;
  private ArrayList<InvQty> qtyList;

  /**
   * Sent as "createNew" in finishStep; set true in add mode, when no quantity record exists, or
   * when the tracking search step asks for a new record.
   */
  private boolean createNew;

  private boolean addInventory;
  /**
   * Only the InvQty constructor sets this, and finishStep sends it only when addInventory is
   * false.
   */
  private String woNum;

  public CycleCountWizard(JFrame baseFrame, EVEManager eveManager) {
    this(baseFrame, eveManager, false);
  }

  /**
   * The tracking search and quantity steps are built here but not appended; nextStep decides
   * whether each joins the wizard.
   */
  public CycleCountWizard(JFrame baseFrame, EVEManager eveManager, boolean addInventory) {
    super(baseFrame, TITLE_CYCLE);

    if (addInventory)
      setTitle(TITLE_ADD);

    this.eveManager = eveManager;
    this.addInventory = addInventory;

    this.stpPart = new PartStep(addInventory);
    append(stpPart);

    this.stpTrackingSearch = new TrackingSearchStep();

    this.stpQuantity = new QuantityStep(eveManager, addInventory);

    setWizardSize(750, 550);
  }

  /**
   * Builds the part and location search objects field by field from the given record, so the
   * wizard starts at the quantity step. addInventory keeps its default false, so finishStep sends
   * WONum rather than Cost.
   */
  public CycleCountWizard(JFrame baseFrame, EVEManager eveManager, InvQty invQty) {
    super(baseFrame, TITLE_CYCLE);

    this.eveManager = eveManager;

    this.woNum = invQty.getWoNum();

    Part part = invQty.getPart();
    this.partSearch = new PartSearchImpl(part.getID(), part.getNum(), part.getDescription(), part.getTypeID(),
        part.getUOM().getCode(), part.getUomID(), part.isActive(), part.isConfigurable(), part.getUPC(),
        part.hasBOM(), part.hasTracking(), part.isSerialized());

    Location location = invQty.getLocation();
    this.locationSearch = new LocationSearch(location.getLocationID(), location.getName(),
        location.getDescription(), location.getLocationGroupName(), location.getLocationGroupID(),
        location.getTagNumber(), location.getTagID(), location.getTypeID(), location.getActive(),
        location.isReceivable());

    this.stpQuantity = new QuantityStep(eveManager);
    stpQuantity.init(invQty);
    append(stpQuantity);

    setWizardSize(750, 550);

  }

  public void setPartID(int partID) {
    stpPart.setPartID(partID);
  }
  
  public int getPartID() {
    return partSearch.getId();
  }

  /**
   * Sends Cost only in add mode and WONum otherwise. A reply of type MSG_EXCEPTION is turned into
   * an FbiRuntimeException carrying the server's error text.
   */
  protected void finishStep() {
    EVEvent request = eveManager.createRequest("Inventory", "cycleByLocation");
    request.add("Part ID", partSearch.getId());
    request.add("LocationID", locationSearch.getId());
    request.add("Cycle Date", stpQuantity.getCycleDate());
    request.add("Quantity", stpQuantity.getQuantity());

    if (addInventory)
      request.add("Cost", stpQuantity.getCost());
    else
      request.add("WONum", woNum);

    request.add("Note", stpQuantity.getNote());
    request.add("CustomerID", stpQuantity.getCustomerID());
    request.add("qbClassID", stpQuantity.getQBClassID());
    request.add("createNew", createNew);

    request.addObject("tracking", stpQuantity.getTracking());

    EVEvent response = eveManager.sendAndWait(request);

    // Throw exception on error
    if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
      String errorMessage = ErrorHandler.getErrorMessage(response);
      throw new FbiRuntimeException(FbiMessage.GENERAL, errorMessage);
    }
  }

  /**
   * When step1 is the part step, createNew is reset first so a choice from an earlier pass through
   * the wizard does not carry over.
   */
  protected void nextStep(FBWizardStep step1, FBWizardStep step2) {
    if (step1 instanceof PartStep) {
      createNew = false;

      partSearch = stpPart.getPartSearch();
      locationSearch = stpPart.getLocationSearch();

      /** Add Inventory Mode --------------------------------- */
      if (addInventory) {
        // Add mode always makes a new record starting from zero, with no lookup of existing
        // quantities.
        createNew = true;

        qtyOriginal = Quantity.quantityZero;
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, true); // qtyZero, true
        if (partSearch.hasTracking()) {
          ArrayList<PartTracking> partTrackingList = getPartTrackingList(partSearch.getId());
          stpQuantity.setPartTracking(partTrackingList);
        }

        // The return skips the cycle-count branches below, which would otherwise query current
        // quantities.
        append(stpQuantity);

        return;
      }

      /** Not Add Inventory Mode ----------------------------- */

      qtyList = getCurrentQuantities(partSearch.getId(), locationSearch.getId());
      // Cases, as coded: no records means a new record from zero. One record of an untracked part
      // goes straight to quantity. One record holding exactly one tracking item of a serialized
      // part also carries that tracking. Any other case, such as two records, inserts the tracking
      // search step first.
      if (qtyList.isEmpty()) {
        // No Quantity Found
        createNew = true;
        qtyOriginal = Quantity.quantityZero;
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, true); // qtyZero, true
        if (partSearch.hasTracking()) {
          ArrayList<PartTracking> partTrackingList = getPartTrackingList(partSearch.getId());
          stpQuantity.setPartTracking(partTrackingList);
        }
      } else if (qtyList.size() == 1 && !partSearch.hasTracking()) {
        // Only one quantity found AND non-tracked
        // Go to quantity step
        qtyOriginal = qtyList.get(0).getQtyOnHand();
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, false); // non-new
      } else if (qtyList.size() == 1 && qtyList.get(0).getTracking().getTrackingItemList().size() == 1
          && partSearch.isSerialized()) {
        // Only one qtyLoc found with one serial found
        // Go to quantity step
        qtyOriginal = qtyList.get(0).getQtyOnHand();
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, false); // non-new
        stpQuantity.setTracking(qtyList.get(0).getTracking());
      } else {
        // Multiple QtyLoc Records OR Multiple Serials found
        stpTrackingSearch.init(qtyList, partSearch, locationSearch);
        append(stpTrackingSearch);
      }

      // Appended after the optional tracking search step, so the quantity step is always last.
      append(stpQuantity);
    }

    // Leaving the tracking search step either starts a new record at zero with the part's tracking
    // definitions, or takes the chosen record's quantity and tracking.
    if (step1 instanceof TrackingSearchStep) {
      if (stpTrackingSearch.isCreateNew()) {
        createNew = true;
        qtyOriginal = Quantity.quantityZero;
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, true); // qtyZero, true
        ArrayList<PartTracking> partTrackingList = getPartTrackingList(partSearch.getId());
        stpQuantity.setPartTracking(partTrackingList);
      } else {
        createNew = false;
        qtyOriginal = stpTrackingSearch.getQuantity();
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, false); // non-new
        stpQuantity.setTracking(stpTrackingSearch.getTracking());
      }
    }
  }

  // *****************************************************************
  // Server Methods
  // *****************************************************************

  private ArrayList<PartTracking> getPartTrackingList(int partID) {
    // Passes false for the tracking-usage key and casts the returned object to a list of
    // PartTracking without checking its type.
    EVEvent request = eveManager.createRequest("Part", "getPartTracking");

    request.add(KeyConst.PART_ID, partID);
    request.add(KeyConst.PART_TRACKING_USAGE, false);
    EVEvent response = eveManager.sendAndWait(request);

    return (ArrayList<PartTracking>) response.getObject(KeyConst.PART_TRACKING_LIST);
  }

  /**
   * The returned list is read directly by nextStep, which calls isEmpty and size on it.
   */
  private ArrayList<InvQty> getCurrentQuantities(int partID, int locationID) {
    EVEvent request = eveManager.createRequest("Inventory", "getQtyInfoByLocation");
    request.add("Part ID", partID);
    request.add("LocationID", locationID);
    EVEvent response = eveManager.sendAndWait(request);

    return (ArrayList<InvQty>) response.getObject("InventoryQtys");
  }

  /**
   * Going back to the part step removes both later steps so that nextStep can append a fresh
   * sequence for the next selection.
   */
  protected void backStep(FBWizardStep step1, FBWizardStep step2) {
    if (step1 instanceof PartStep) {
      remove(stpTrackingSearch);
      remove(stpQuantity);
    }
  }

}
