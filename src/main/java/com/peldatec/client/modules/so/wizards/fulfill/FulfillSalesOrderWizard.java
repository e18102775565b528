/*
 * Quick-fulfills a sales order through a wizard whose constructor appends up to three steps in a
 * fixed order: picking when a pick is supplied, misc items when the order has quick-shippable
 * items, and a summary unless the parent frame is a sales point. On finish, the order is reloaded
 * from the server, and the checked misc items are marked fulfilled and saved. With a pick, the
 * pick is then saved as finished, the order is shipped, and pick tickets and packing lists are
 * printed per the summary options. Without a pick, shipping items are fulfilled unless a system
 * property turns that off. Any FBException raised along the way is logged and shown in an error
 * dialog instead of propagating.
 */
package com.peldatec.client.modules.so.wizards.fulfill;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.so.data.MiscSoItemRowData;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FulfillSalesOrderWizard extends FBWizard {

    private final static Logger LOGGER = FBLogger.getLogger(FulfillSalesOrderWizard.class);

    /**
     * Null when the wizard was built without a pick; finishStep uses this null test to choose
     * between shipping the pick and only fulfilling shipping items.
     */
    private PickStep stpPick;

    /**
     * Null when no order item passed the misc-item filter, in which case finishStep saves no misc
     * items.
     */
    private MiscItemsStep stpMiscItems;

    /**
     * Null in a sales-point frame; every read of it is guarded by the same sales-point check.
     */
    private SummaryStep stpSummary;

    /**
     * Replaced in finishStep by the copy reloaded from the server, so later requests and saves use
     * that copy.
     */
    private SO so;

    /**
     * Reassigned from the pick step before the pick ticket is printed, so printPickTicket reads
     * the pick number of the saved pick.
     */
    private Pick pick;

    private ReportViewer reportViewer;

    private EVEManager eveManager;

    public FulfillSalesOrderWizard(SO so, Pick pick,
            Map<String, ArrayList<LocationInfo>> pickLocations,
            Map<String, HashMap<Integer, Integer>> defaultLocHash,
            ReportViewer reportViewer,
            Map<String, ArrayList<LocationInfo>> prefTagList) {//Quick Ship
        super(UtilGui.getParentFrame(), SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " Wizard");
        this.so = so;
        this.pick = pick;
        this.reportViewer = reportViewer;
        this.eveManager = EVEManagerUtil.getEveManager();

        // Each step is appended only when it has something to show, so a wizard can have one, two
        // or three steps.
        if (pick != null) {
            this.stpPick = new PickStep(pick, pickLocations, defaultLocHash, prefTagList);
            append(stpPick);
        }

        final List<SelectRowData<MiscSoItemRowData>> miscItemRowDataList = getMiscItemRowDataList(so.getSoItems());
        if (!Util.isEmpty(miscItemRowDataList)) {
            this.stpMiscItems = new MiscItemsStep(miscItemRowDataList);
            append(stpMiscItems);
        }

        // Without the summary step, the fulfillment date falls back to the current time and all
        // printing is skipped.
        if (!Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
            stpSummary = new SummaryStep(pick);
            append(stpSummary);
        }
    }

    @Override
    protected void finishStep() {
        try {
            // An empty pick item list stops the finish before any server request is sent.
            if (stpPick != null && Util.isEmpty(stpPick.getPickItemList())) {
                throw new FBException("Error Saving Pick, Pick Items are selecting tags with not enough available.");
            }

            //Reload the SO
            EVEvent request = eveManager.createRequest("Sales Order", "getSODetails");
            // The order is fetched again by its id, and the local reference is replaced so the
            // edits below start from the server's copy.
            request.add("soID", so.getSoFpo().getId());
            EVEvent response = eveManager.sendAndWait(request);
            so = (SO) response.getObject(KeyConst.SO_NEW);
            so.setEveManager(eveManager);

            // Read once, so the misc items, the shipment and the shipping-item fulfillment all
            // carry the same date.
            final Date fulfillmentDate = getFulfillmentDate();

            //Save MiscItems
            if (stpMiscItems != null) {
                List<SOItem> miscItemList = stpMiscItems.getSelectedItems();
                if (!Util.isEmpty(miscItemList)) {
                    for (SOItem item : miscItemList) {
                        // Step items were built from the order as it was when the wizard opened,
                        // so each one is matched to the reloaded order by its SO line item; the
                        // fulfilled quantity is copied from the step item's quantity to fulfill.
                        SOItem soItem = so.getItem(item.getSalesOrderItemFPO().getSoLineItem());
                        soItem.setStatus(SOItemStatusConst.FULFILLED);
                        soItem.getSalesOrderItemFPO().setDateLastFulfillment(fulfillmentDate);
                        soItem.getSalesOrderItemFPO().setQtyFulfilled(item.getSalesOrderItemFPO().getQtyToFulfill());
                    }
                    // Saved once after every checked item is updated; customer part records are
                    // then updated with the reloaded order's customer id.
                    so.save(false, null, null, false);

                    //update CustomerPart records
                    updateCustomerPart(miscItemList, so.getSoFpo().getCustomerId());
                }
            }

            //Finish Pick, Pack, Ship
            if (stpPick != null) {
                // The pick comes from the step's panel, is marked finished and saved, and
                // reloadPick is set to true on the request.
                pick = stpPick.getPick();
                pick.setStatusID(PickStatusConst.FINISHED.getId());
                request = eveManager.createRequest("Picking", "savePick");
                request.addObject("Pick", pick);
                request.add("reloadPick", true);
                EVEvent responseStart = eveManager.sendAndWait(request);
                // Message type MSG_EXCEPTION is treated as a server-side failure. Its message text is both
                // logged and passed on to the user.
                if (responseStart.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String error = responseStart.getString(KeyConst.MESSAGE);
                    LOGGER.log(Level.ERROR, error);
                    throw new FBException(error + "\nError finishing pick. Double check your pick items");
                }

                // The pick ticket is printed after the pick is saved and before shipping, so a
                // print failure stops the finish before the order is shipped.
                if (!Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
                    printPickTicket(stpSummary.getPrintOptionPickTicket());
                }

                request = eveManager.createRequest("Shipping", "shipShipmentByOrder");
                request.add("OrderID", so.getSoFpo().getId());
                request.add("OrderTypeID", OrderTypeConst.SO.getId());
                request.add("ShipDate", fulfillmentDate);
                EVEvent responseShip = eveManager.sendAndWait(request);
                if (responseShip.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String error = responseShip.getString(KeyConst.MESSAGE);
                    LOGGER.log(Level.ERROR, error);
                    throw new FBException(error + "\nError shipping. Your order was not shipped.");
                }
                // The response maps a ship id to a status string. For example, {12: "Success", 13:
                // "Partial"} prints a packing list for ship 12 and adds the warning line "Ship
                // Status: Partial". All warnings are shown together in one dialog.
                Map<Integer, String> shipItemMap = (HashMap) responseShip.getObject("ship items");
                StringBuilder warnings = new StringBuilder();
                for (Map.Entry<Integer, String> shipEntry : shipItemMap.entrySet()) {
                    if ("Success".equals(shipEntry.getValue())) {
                        if (!Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
                            // A print failure here throws, which skips the remaining entries and
                            // the warning dialog.
                            printPackingList(stpSummary.getPrintOptionPackingList(), shipEntry.getKey(), so.getSoFpo().getNum());
                        }
                    } else {
                        warnings.append("Ship Status: ").append(shipEntry.getValue()).append("\n");
                    }
                }
                if (!Util.isEmpty(warnings)) {
                    UtilGui.showMessageDialog(warnings.toString(), "Shipment Warnings", JOptionPane.WARNING_MESSAGE);
                }
            } else if (!SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getBoolean()) {
                //No pick: still fulfill the shipping items unless that is turned off
                request = eveManager.createRequest("Shipping", "fulfillShippingItems");
                // Sends the same order id, order type and date as the shipShipmentByOrder request,
                // but is used only when there is no pick.
                request.add("OrderID", so.getSoFpo().getId());
                request.add("OrderTypeID", OrderTypeConst.SO.getId());
                request.add("ShipDate", fulfillmentDate);
                EVEvent responseShip = eveManager.sendAndWait(request);
                if (responseShip.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String error = responseShip.getString(KeyConst.MESSAGE);
                    LOGGER.log(Level.ERROR, error);
                    String msg = error + "\nError Shipping. Your Order was not Shipped.";
                    throw new FBException(msg);
                }
            }
        } catch (FBException e) {
            // Only FBException is caught here; any other exception propagates out of finishStep.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
        }
    }

    /**
     * Uses the date chosen on the summary step, or the current time in a sales-point frame where
     * that step does not exist.
     */
    private Date getFulfillmentDate() {
        if (!Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
            return stpSummary.getFulfillmentDate();
        } else {
            return new Date();
        }
    }

    /**
     * Step changes need no extra work, because each step loads and validates itself.
     */
    @Override
    protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
    }

    @Override
    protected void backStep(FBWizardStep toStep, FBWizardStep fromStep) {
    }

    /**
     * The response is not inspected, so a failure to update customer parts does not stop the
     * finish.
     */
    private void updateCustomerPart(List<SOItem> miscItems, int customerId) {
        EVEvent request = eveManager.createRequest("Product", "updateCustomerPart");
        request.addList(KeyConst.SO_ITEM_LIST, miscItems);
        request.add(KeyConst.CUSTOMER_ID, customerId);
        eveManager.sendAndWait(request);
    }

    private void printPickTicket(PrintOptionConst printOptionConst) throws FBException {
        // Loads the "Quick Ship - Picking" report with the pick number of the pick saved in
        // finishStep.
        printReport(printOptionConst, "Quick Ship - Picking", Collections.singletonMap("pickNum", (Object) this.pick.getPickNum()), "Pick Ticket");
    }

    private void printPackingList(PrintOptionConst printOptionConst, int shipId, String orderNum) throws FBException {
        // The shipID parameter joins the ship id and the order number; for example, ship 57 on
        // order "1001" gives "57;SO:1001".
        printReport(printOptionConst, "Shipping", Collections.singletonMap("shipID", (Object) (shipId + ";SO:" + orderNum)), "Packing List");
    }

    /**
     * NONE returns before any report is loaded. Otherwise the report is loaded under a wait
     * cursor, which the finally block restores even when loading fails. The report is then printed
     * for PRINT or previewed for PREVIEW; any other option only loads it.
     */
    private void printReport(PrintOptionConst printOptionConst, String reportModuleName, Map<String, Object> params, String reportName) throws FBException {
        if (printOptionConst == PrintOptionConst.NONE) {
            return;
        }

        try {
            UtilGui.getModalFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean success = this.reportViewer.loadReport(reportModuleName, params, null);
            if (!success) {
                throw new FBException(reportName + " will not print.");
            }
        } finally {
            UtilGui.getModalFrame().setCursor(Cursor.getDefaultCursor());
        }

        if (printOptionConst == PrintOptionConst.PRINT) {
            this.reportViewer.print();
        } else if (printOptionConst == PrintOptionConst.PREVIEW) {
            this.reportViewer.viewDialog();
        }
    }

    /**
     * Builds rows only for quick-shippable items. Shipping-type parts get a row only when
     * SHIP_DONT_FULFILL_SHIPPING_ITEM is true; when it is false they are left out here, and
     * without a pick finishStep fulfills them through fulfillShippingItems instead.
     */
    private List<SelectRowData<MiscSoItemRowData>> getMiscItemRowDataList(List<SOItem> soItemList) {
        //create SOItemRowData list
        final List<SelectRowData<MiscSoItemRowData>> soItemRowData = new ArrayList<SelectRowData<MiscSoItemRowData>>();
        for (SOItem soItem : soItemList) {
            //Only quick-shippable items
            if (!soItem.isQuickShippable()) {
                continue;
            }

            final PartTypeConst partType;
            // An item with no part gets a null type, which is not SHIPPING, so it always gets a
            // row.
            if (soItem.getPartFPO() != null) {
                partType = PartTypeConst.getConstant(soItem.getPartFPO().getTypeId());
            } else {
                partType = null;
            }

            if (partType == PartTypeConst.SHIPPING) {
                boolean autoFulfillShipping = SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getBoolean();
                if (autoFulfillShipping) {
                    soItemRowData.add(new SelectRowData<MiscSoItemRowData>(new MiscSoItemRowData(soItem), true));
                }
            } else {
                soItemRowData.add(new SelectRowData<MiscSoItemRowData>(new MiscSoItemRowData(soItem), true));
            }
        }
        return soItemRowData;
    }
}
