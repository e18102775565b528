package com.peldatec.client.modules.inventory.wizards.cyclecount;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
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

/**
 * Cycle-count wizard. In add-inventory mode it always creates new inventory at zero original
 * quantity and skips the tracking search.
 */
public class WizCycleCount extends FBWizard {

  public final static String TITLE_CYCLE =
                    "Cycle Count";
  public final static String TITLE_ADD =
                    "Add Inventory";

  private EVEManager eveManager;
  private PartStep stpPart;
  private StpTrackingSearch stpTrackingSearch;
  private StpQuantity stpQuantity;
  private PartSearchImpl partSearch;
  private LocationSearch locationSearch;
  // quantity values
  private Quantity qtyOriginal;
  private ArrayList<InvQty> qtyList;
  private boolean createNew;
  private boolean addInventory;
  private String woNum;

  public WizCycleCount(JFrame baseFrame, EVEManager eveManager) {
    this(baseFrame, eveManager, false);
  }

  /**
   * Only the part step is appended here; the tracking and quantity steps are built now but
   * appended by nextStep once the part and location are known.
   */
  public WizCycleCount(JFrame baseFrame, EVEManager eveManager, boolean addInventory) {
    super(baseFrame, TITLE_CYCLE);
    if (addInventory) {
      setTitle(TITLE_ADD);
    }
    this.eveManager = eveManager;
    this.addInventory = addInventory;
    stpPart = new PartStep(addInventory);
    append(stpPart);
    stpTrackingSearch = new StpTrackingSearch();
    stpQuantity = new StpQuantity(baseFrame, eveManager, addInventory);
    setWizardSize(750, 550);
  }

  /**
   * Special constructor for editing a quantity row.
   *
   * @param baseFrame JFrame - main frame
   * @param eveManager EVEManager
   * @param invQty InvQty - selected quantity row
   */
  public WizCycleCount(JFrame baseFrame, EVEManager eveManager, InvQty invQty) {
    // Editing an existing row skips the part and tracking steps, so partSearch and locationSearch
    // are built from the row itself and stpQuantity is the only step.
    super(baseFrame, TITLE_CYCLE);
    this.eveManager = eveManager;

    // setup part search for the inventory quantity
    woNum = invQty.getWoNum();
    Part part = invQty.getPart();
    partSearch = new PartSearchImpl(part.getID(), part.getNum(),
        part.getDescription(), part.getTypeID(), part.getUOM().getCode(),
        part.getUomID(), part.isActive(), part.isConfigurable(),
        part.getUPC(), part.hasBOM(), part.hasTracking(), part.isSerialized());

    // setup location search for the inventory quantity
    Location location = invQty.getLocation();
    // finishStep reads the location ID from this object, so it must match the row being edited.
    locationSearch = new LocationSearch(location.getLocationID(),
            location.getName(), location.getDescription(),
            location.getLocationGroupName(), location.getLocationGroupID(),
            location.getTagNumber(), location.getTagID(), location.getTypeID(),
            location.getActive(), location.isReceivable());

    stpQuantity = new StpQuantity(baseFrame, eveManager);
    stpQuantity.init(invQty);
    append(stpQuantity);

    setWizardSize(750, 550);
  }

  /**
   * Special setter to preselect the part on the part step.
   *
   * @param partID int - unique identifier of the part
   */
  public void setPartID(int partID) {
    // Only valid with the part-step constructors; the edit constructor leaves stpPart null.
    stpPart.setPartID(partID);
  }

  /**
   * Method to retrieve the selected part ID.
   *
   * @return int - partID
   */
  public int getPartID() {
    // Null until nextStep leaves the part step, unless the edit constructor built it.
    return partSearch.getId();
  }

  protected void finishStep() {

    EVEvent request = eveManager.createRequest("Inventory", "cycleByLocation");
    request.add("Part ID", partSearch.getId());
    request.add("LocationID", locationSearch.getId());
    request.add("Cycle Date", stpQuantity.getCycleDate());
    request.add("Quantity", stpQuantity.getQuantity());
    // Cost is sent only when adding inventory, and WONum only for a cycle count; woNum stays null
    // unless the edit constructor set it.
    if (addInventory) {
      request.add("Cost", stpQuantity.getCost());
    }
    else {
      request.add("WONum", woNum);
    }
    request.add("Note", stpQuantity.getNote());
    request.add("CustomerID", stpQuantity.getCustomerID());
    request.add("qbClassID", stpQuantity.getQBClassID());
    // The server gets createNew to decide between counting existing tracking and making a new one.
    request.add("createNew", createNew);
    request.addObject("tracking", stpQuantity.getTracking());

    EVEvent response = eveManager.sendAndWait(request);
    if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
      String errorMessage = ErrorHandler.getErrorMessage(response);
      throw new FbiRuntimeException(11, errorMessage);
    }
  }

  protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {

    if (fromStep instanceof PartStep) {

      // Reset on each pass through the part step so a choice from an earlier run does not carry
      // over.
      createNew = false;
      partSearch = stpPart.getPartSearch();
      locationSearch = stpPart.getLocationSearch();

      if (addInventory) {
        createNew = true;
        qtyOriginal = Quantity.quantityZero;
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, true);
        if (partSearch.hasTracking()) {
          ArrayList<PartTracking> partTrackingList = getPartTrackingList(partSearch.getId());
          stpQuantity.setPartTracking(partTrackingList);
        }
        append(stpQuantity); // start the quantity step
        return;
      }

      // query for existing inventory quantites for the location
      qtyList = getCurrentQuantities(partSearch.getId(),
              locationSearch.getId());

      // no inventory so setup for tracking new
      if (qtyList.isEmpty()) {
        // With nothing on hand there is no tracking to pick, so the quantity step starts at zero
        // with editable tracking.
        createNew = true;
        qtyOriginal = Quantity.quantityZero;
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, true);
        if (partSearch.hasTracking()) {
          ArrayList<PartTracking> partTrackingList = getPartTrackingList(partSearch.getId());
          stpQuantity.setPartTracking(partTrackingList);
        }
      } else if (qtyList.size() == 1 &&
                 !partSearch.hasTracking()) {
        // A single untracked row needs no selection; its on-hand quantity is the starting point.
        qtyOriginal = qtyList.get(0).getQtyOnHand();
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, false);
      }
      else if (qtyList.size() == 1 && qtyList.get(0).getTracking().getTrackingItemList().size() == 1 &&
              partSearch.isSerialized()) {
        qtyOriginal = qtyList.get(0).getQtyOnHand();
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, false);
        stpQuantity.setTracking(qtyList.get(0).getTracking());
      } else {
        // Every other case asks the user to pick a tracking row or add a new one.
        stpTrackingSearch.init(qtyList, partSearch, locationSearch);
        append(stpTrackingSearch);
      }
      // Appended last in every branch, so the quantity step always follows the tracking step when
      // one is shown.
      append(stpQuantity); // start the quantity step
    }

    if (fromStep instanceof StpTrackingSearch) {
      // create a new tracking
      if (stpTrackingSearch.isCreateNew()) {
        // Choosing "Add new" starts from zero with the part's tracking definitions, the same as
        // the empty-location case.
        createNew = true;
        qtyOriginal = Quantity.quantityZero;
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, true);
        ArrayList<PartTracking> partTrackingList = getPartTrackingList(partSearch.getId());
        stpQuantity.setPartTracking(partTrackingList);
      } else {
        // validateStep already required a selected row here, so the selected-row calls below have
        // one to read.
        createNew = false;
        qtyOriginal = stpTrackingSearch.getQuantity();
        stpQuantity.init(partSearch, qtyOriginal, locationSearch, false);
        stpQuantity.setTracking(stpTrackingSearch.getTracking());
      }
    }
  }

  /**
   * Method to retrieve the list of part tracking for the part.
   *
   * @param partID int - selected partID
   * @return ArrayList<PartTracking> - list of part tracking for the part
   */
  private ArrayList<PartTracking> getPartTrackingList(int partID) {
    // retrieve part tracking for part
    EVEvent request = eveManager.createRequest("Part", "getPartTracking");
    request.add(KeyConst.PART_ID, partID);
    // Passed as false for this lookup of the part's tracking definitions.
    request.add(KeyConst.PART_TRACKING_USAGE, false);
    EVEvent response = eveManager.sendAndWait(request);
    return (ArrayList<PartTracking>)response.getObject(KeyConst.PART_TRACKING_LIST);
  }

  /**
   * Method to retrieve the list of currently on-hand inventory for the
   * selected part and location.
   *
   * @param partID int - selected part ID
   * @param locationID int - selected location ID
   * @return ArrayList<InvQty> - list of on-hand inventory for part location
   */
  private ArrayList<InvQty> getCurrentQuantities(int partID, int locationID) {
    // gather the current quantities for the location - if any
    EVEvent request = eveManager.createRequest("Inventory", "getQtyInfoByLocation");
    request.add("Part ID", partID);
    request.add("LocationID", locationID);

    EVEvent response = eveManager.sendAndWait(request);
    return (ArrayList<InvQty>)response.getObject("InventoryQtys");
  }

  protected void backStep(FBWizardStep fromStep, FBWizardStep toStep) {

    // back to Part page, so remove current steps
    if (fromStep instanceof PartStep) {
      // Both steps are removed so the next forward pass re-appends only the ones that still apply.
      remove(stpTrackingSearch);
      remove(stpQuantity);
    }
  }

}
