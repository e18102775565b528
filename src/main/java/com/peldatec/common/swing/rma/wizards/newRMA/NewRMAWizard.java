/*
 * Drives a wizard that builds one new RMA item, in one of two flows chosen by the constructor.
 * Started from a customer alone, it opens with a product step and a placeholder indeterminate
 * step. Leaving the product step forward replaces the placeholder with verify, quantity, tracking
 * and type steps, chosen from the radio buttons and the fetched product details; going back to it
 * drops them again. Started from a sales order item, the product is known up front, so the item is
 * linked to that order line, its tracking is preloaded and the steps are fixed. The showing and
 * hiding hooks pass data between steps, and finish copies verify and tracking results into the
 * item.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class NewRMAWizard extends WizardController {

  private EVEManager eveManager;
  private int customerID;
  private int productID;
  private RMA rma;
  /**
   * Created once per wizard and shared with the steps, which write into it directly; cancel sets
   * it to null, so getRMAItem then returns null.
   */
  private RMAItem rmaItem;
  /**
   * Set by getProductInfo, which the product step calls each time its selection changes, so it
   * reflects the latest product picked.
   */
  private PartFPO partFPO;
  private ProductFPO productFPO;
  /**
   * Filled from the same reply as partFPO; an empty list means the tracking step is left out of
   * the product-first flow.
   */
  private ArrayList<PartTracking> partTrackingList;

  private SelectRMAStep stpSelectRMA;
  private ProductStep stpProduct;
  private VerifyStep stpVerifyOrder;
  private TrackingSearchStep stpTrackingSearch;
  private TrackingStep stpTracking;
  private TypeStep stpType;
  private QuantityStep stpQuantity;

  public NewRMAWizard(EVEManager eveManager, int customerID) {
    this.eveManager = eveManager;
    this.customerID = customerID;
    rmaItem = RMAModule.createNewRMAItem();
    stpProduct = new ProductStep(eveManager, rmaItem, this, customerID);
    stpTracking = new TrackingStep(rmaItem);
    stpType = new TypeStep(eveManager, rmaItem);

    addStep(stpProduct);
    // Holds the place of the product-dependent steps until hidingStep knows which ones to add.
    addIndeterminateStep();
  }

  public NewRMAWizard(EVEManager eveManager, int customerID, SOItem soItem, String locGroup) {
    this.eveManager = eveManager;
    this.customerID = customerID;
    productID = soItem.getSalesOrderItemFPO().getProductId();
    // Runs before setupRMAItem because that method reads productFPO and partFPO.
    getProductInfo(productID, true);

    rmaItem = RMAModule.createNewRMAItem();
    setupRMAItem(soItem.getSalesOrderItemFPO().getId());

    stpSelectRMA = new SelectRMAStep(eveManager, customerID, locGroup);
    addStep(stpSelectRMA);

    stpQuantity = new QuantityStep(eveManager, rmaItem);
    // Without part details from the product lookup, the order UOM serves as both source and target.
    stpQuantity.setupUOM(partFPO != null ? partFPO.getUomId() : soItem.getSalesOrderItemFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
    addStep(stpQuantity);

    // In this flow the tracking step is only built when the part is tracked, so stpTracking stays
    // null otherwise.
    if (partFPO != null && partFPO.isTrackingFlag()) {
      stpTracking = new TrackingStep(rmaItem);
      addStep(stpTracking);
    }

    stpType = new TypeStep(eveManager, rmaItem);
    addStep(stpType);
  }

  public String getWizardTitle() { return "New RMA Item"; }

  /**
   * In the order-line flow no verify step is ever created, so the link added by setupRMAItem is
   * the item's only link.
   */
  public void finish() {
    if (stpVerifyOrder != null) {
      RMAItemLink rmaItemLink = stpVerifyOrder.getRMAItemLink();
      if (rmaItemLink != null) {
        rmaItem.addToRMALinksList(rmaItemLink);
      }
    }
    if (stpTracking != null && partFPO.isTrackingFlag()) {
      rmaItem.setTracking(stpTracking.getTracking());
    }
  }

  public void cancel() {
    rmaItem = null;
    rma = null;
  }

  public Dimension getPreferredStepSize() {
    return new Dimension(555, 400);
  }

  public PartFPO getPartFPO() {
    return partFPO;
  }

  public void showingStep(WizardStep wizardStep) {
    // Returning to the product step discards every step from getCurrentStepNum() to the end and
    // restores the placeholder, so choosing a different product can rebuild the path.
    if (wizardStep instanceof ProductStep && getLastAction() == WizardController.ACTION_BACK) {
      List<WizardStep> steps = getSteps();
      int stopIndex = getCurrentStepNum();

      for (int i = steps.size() - 1; i >= stopIndex; i--) {
        removeStep(i);
      }
      addIndeterminateStep();
      fireContentChanged();
    } else if (wizardStep instanceof TrackingStep && getLastAction() == WizardController.ACTION_NEXT && !partTrackingList.isEmpty()) {
      stpTracking.setEnableNonSN(true);
      stpTracking.setPartTracking(partTrackingList);
      stpTracking.init(stpQuantity.getQtyInPartUOM());
    }
  }

  public void hidingStep(WizardStep wizardStep) {
    // Branches on the product step's radio buttons: verify by order adds one verify step, verify
    // by tracking adds a search step before a verify step, and no verification leaves the item
    // with an empty link list.
    if (wizardStep instanceof ProductStep && getLastAction() == WizardController.ACTION_NEXT) {
      removeIndeterminateStep();
      if (stpProduct.isVerifyOrderRequested()) {
        stpVerifyOrder = new VerifyStep(eveManager, rmaItem, productFPO, partFPO, customerID, true);
        addStep(stpVerifyOrder);
      } else if (stpProduct.isVerifyTrackingRequested()) {
        stpTrackingSearch = new TrackingSearchStep(partFPO, partTrackingList);
        addStep(stpTrackingSearch);
        stpVerifyOrder = new VerifyStep(eveManager, rmaItem, productFPO, partFPO, customerID, false);
        addStep(stpVerifyOrder);
      } else {
        rmaItem.setRMALinksList(new ArrayList<RMAItemLink>());
      }
      stpQuantity = new QuantityStep(eveManager, rmaItem);
      // Until a sales order line is verified, the part's own unit is both source and target;
      // leaving the verify step resets the target to the order line's unit.
      stpQuantity.setupUOM(partFPO.getUomId(), partFPO.getUomId());
      addStep(stpQuantity);

      if (!partTrackingList.isEmpty()) {
        // The shared tracking step is cleared so entries from an earlier product do not carry
        // over.
        stpTracking.clearTracking();
        stpTracking.setPartTracking(partTrackingList);
        addStep(stpTracking);
      }
      addStep(stpType);
      fireContentChanged();
    } else if (wizardStep instanceof SelectRMAStep && getLastAction() == WizardController.ACTION_NEXT) {
      rma = stpSelectRMA.getRMA();
    } else if (wizardStep instanceof TrackingSearchStep && getLastAction() == WizardController.ACTION_NEXT) {
      // Runs the verify step's search with the entered tracking and the all-customers choice
      // before that step is shown.
      stpVerifyOrder.executeTrackingSearch(stpTrackingSearch.getTracking(), stpTrackingSearch.searchAllCustomers());
    } else if (wizardStep instanceof VerifyStep && getLastAction() == WizardController.ACTION_NEXT) {
      stpQuantity.setupUOM(partFPO.getUomId(), stpVerifyOrder.getSOItemUOM());
      // When no matching order is found, tracking picked up earlier is dropped.
      if (!stpVerifyOrder.isFound()) {
        stpTracking.clearTracking();
      }
    }
  }

  /**
   * Fills partFPO, productFPO and partTrackingList from the server; on an exception reply these keep
   * their previous values and false is returned.
   */
  public boolean getProductInfo(int productID, boolean showMessage) {
    EVEvent event = eveManager.createRequest("Product", "getProductDetails");
    event.add("ID", productID);
    EVEvent response = eveManager.sendAndWait(event);
    if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
      if (showMessage)
        UtilGui.showErrorMessageDialog("Unable to communicate with the server.", "Server Error");
      return false;
    }
    partFPO = (PartFPO) response.getObject("Part");
    productFPO = (ProductFPO) response.getObject("Product");
    partTrackingList = (ArrayList<PartTracking>) response.getObject(KeyConst.PART_TRACKING_LIST);

    return true;
  }

  private void setupRMAItem(int soItemID) {
    rmaItem.setProductID(productID);
    if (productFPO != null) {
      rmaItem.setProductNum(productFPO.getNum());
    }
    // Links the new item to the sales order line it was started from.
    RMAItemLink rmaItemLink = new RMAItemLinkImpl();
    rmaItemLink.setType("RMA");
    rmaItemLink.setToTable(RecordTypeConst.SO_ITEM.getId());
    rmaItemLink.setOrderType(OrderTypeConst.SO.getName());
    rmaItemLink.setToRecord(soItemID);
    rmaItemLink.setDescription("Original Sales Order");
    rmaItem.addToRMALinksList(rmaItemLink);
    if (partFPO != null && partFPO.isTrackingFlag()) {           //  load tracking data
      EVEvent request = eveManager.createRequest("RMA", "getTrackingData");
      request.add("soItemID", soItemID);
      EVEvent response = eveManager.sendAndWait(request);
      // On an exception reply the item's tracking is left untouched.
      if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
        ArrayList<Tracking> trackingList = (ArrayList<Tracking>) response.getObject("tracking");
        Tracking mainTracking = null;
        // Folds the server's records into the first one: each later record that is serial-number
        // tracked has its serials appended to the first record's list. For records A, B with two
        // serials and C with one, A gains three serials. An empty reply leaves mainTracking null,
        // and null is set on the item.
        for (Tracking tracking : trackingList) {
          if (mainTracking == null) {
            mainTracking = tracking;
          } else {
            if (tracking.isTrackingSN()) {
              mainTracking.getSerialList().addAll(tracking.getSerialList());
            }
          }
        }
        rmaItem.setTracking(mainTracking);
      }
    }
  }

  public RMAItem getRMAItem() {
    return rmaItem;
  }

  public RMA getRMA() {
    return rma;
  }
}
