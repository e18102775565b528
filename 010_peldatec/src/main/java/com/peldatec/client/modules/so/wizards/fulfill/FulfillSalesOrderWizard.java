/*
 * Runs a sales order fulfillment wizard whose steps depend on the input: a pick step only when a
 * pick is passed in, a misc-items step only when some order items qualify, and a summary step
 * unless the parent frame is a sales point. On finish, the order is reloaded from the server and
 * the checked misc items are marked fulfilled and saved. Then, with a pick, the pick is saved as
 * finished, its ticket printed, the order shipped and a packing list printed for each successful
 * shipment. Without a pick, shipping items are fulfilled unless a system property turns that off.
 * The summary step supplies the date and print options; when it is absent, the current time is
 * used and nothing prints.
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
    private static final Logger LOGGER = FBLogger.getLogger(FulfillSalesOrderWizard.class);

    /**
     * Each step field stays null when its step is not appended, and finishStep tests these nulls
     * to decide which work to do.
     */
    private PickStep stpPick;
    private MiscItemsStep stpMiscItems;
    private SummaryStep stpSummary;

    /**
     * Replaced in finishStep by the copy reloaded from the server, so later calls use that fresh
     * copy.
     */
    private SO so;
    private Pick pick;

    private ReportViewer reportViewer;
    private EVEManager eveManager;

    /**
     * Steps are appended in a fixed order: pick, then misc items, then summary.
     */
    public FulfillSalesOrderWizard(SO so, Pick pick
            , Map<String, ArrayList<LocationInfo>> pickLocations, Map<String, HashMap<Integer, Integer>> defaultLocHash, ReportViewer reportViewer
            , Map<String, ArrayList<LocationInfo>> prefTagList) {
        super(UtilGui.getParentFrame(), SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " Wizard");
        this.so = so;
        this.pick = pick;
        this.reportViewer = reportViewer;
        eveManager = EVEManagerUtil.getEveManager();

        if(pick != null) {
            stpPick = new PickStep(pick, pickLocations, defaultLocHash, prefTagList);
            append(stpPick);
        }

        // Only items kept by getMiscItemRowDataList appear, and each row starts checked; with none
        // left, the misc step is not shown at all.
        List<SelectRowData<MiscSoItemRowData>> miscItemRowDataList = getMiscItemRowDataList(so.getSoItems());
        if(!Util.isEmpty(miscItemRowDataList)) {
            stpMiscItems = new MiscItemsStep(miscItemRowDataList);
            append(stpMiscItems);
        }

        // The summary step is skipped for a sales point, so stpSummary stays null there; finishStep
        // then uses the current time as the fulfillment date and prints nothing.
        if(!Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
            stpSummary = new SummaryStep(pick);
            append(stpSummary);
        }
    }

    protected void finishStep() {
        try {
            // An empty pick item list is rejected before any server call, so nothing is saved or
            // shipped in that case.
            if (stpPick != null && Util.isEmpty(stpPick.getPickItemList())) {
                throw new FBException("Error Saving Pick, Pick Items are selecting tags with not enough available.");
            }
            // reload the sales order from the server
            EVEvent request = eveManager.createRequest("Sales Order", "getSODetails");
            request.add("soID", so.getSoFpo().getId());
            EVEvent response = eveManager.sendAndWait(request);
            so = (SO) response.getObject(KeyConst.SO_NEW);
            so.setEveManager(eveManager);

            // misc items are fulfilled before the pick is finished
            if (stpMiscItems != null) {
                List<SOItem> miscItemList = stpMiscItems.getSelectedItems();
                if (!Util.isEmpty(miscItemList)) {
                    for (SOItem item : miscItemList) {
                        // use the matching item of the reloaded order
                        SOItem soItem = so.getItem(item.getSalesOrderItemFPO().getSoLineItem());
                        soItem.setStatus(SOItemStatusConst.FULFILLED);
                        soItem.getSalesOrderItemFPO().setDateLastFulfillment(getFulfillmentDate());
                        // The fulfilled quantity is set to the item's whole quantity to fulfill,
                        // not added to an earlier amount.
                        soItem.getSalesOrderItemFPO().setQtyFulfilled(item.getSalesOrderItemFPO().getQtyToFulfill());
                    }
                    // One save covers all changed items, and only then is the customer part update
                    // sent, using the items as selected in the step.
                    so.save(false, null, null, false);
                    updateCustomerPart(miscItemList, so.getSoFpo().getCustomerId());
                }
            }

            if (stpPick != null) {
                pick = stpPick.getPick();
                // The status is set to finished before the save, so the single savePick call both
                // stores the pick and finishes it.
                pick.setStatusID(PickStatusConst.FINISHED.getId());

                EVEvent requestStart = eveManager.createRequest("Picking", "savePick");
                requestStart.addObject("Pick", pick);
                requestStart.add("reloadPick", true);
                EVEvent responseStart = eveManager.sendAndWait(requestStart);
                // A response of message type 201 is handled as a failure: its message is logged
                // and rethrown with context, which stops the remaining steps.
                if(responseStart.getMessageType() == 201) {
                    String error = responseStart.getString(KeyConst.MESSAGE);
                    FulfillSalesOrderWizard.LOGGER.log(Level.ERROR, error);
                    throw new FBException(error + "\nError finishing pick. Double check your pick items");
                }

                // The ticket prints after the pick is saved and before shipping, so a report that
                // fails to load throws here and shipping is not attempted.
                printPickTicket(stpSummary != null ? stpSummary.getPrintOptionPickTicket() : PrintOptionConst.NONE);

                EVEvent requestShip = eveManager.createRequest("Shipping", "shipShipmentByOrder");
                requestShip.add("OrderID", so.getSoFpo().getId());
                requestShip.add("OrderTypeID", OrderTypeConst.SO.getId());
                requestShip.add("ShipDate", getFulfillmentDate());
                EVEvent responseShip = eveManager.sendAndWait(requestShip);
                if(responseShip.getMessageType() == 201) {
                    String error = responseShip.getString(KeyConst.MESSAGE);
                    FulfillSalesOrderWizard.LOGGER.log(Level.ERROR, error);
                    throw new FBException(error + "\nError shipping. Your order was not shipped.");
                }

                // The map goes from shipment id to a status text. For example, {12: "Success", 13:
                // "Partial"} prints a packing list for shipment 12 and adds one warning line,
                // "Ship Status: Partial".
                Map<Integer, String> shipItemMap = (HashMap<Integer, String>) responseShip.getObject("ship items");
                StringBuilder warnings = new StringBuilder();
                for (Map.Entry<Integer, String> shipEntry : shipItemMap.entrySet()) {
                    if("Success".equals(shipEntry.getValue())) {
                        printPackingList(stpSummary != null ? stpSummary.getPrintOptionPackingList() : PrintOptionConst.NONE, shipEntry.getKey(), so.getSoFpo().getNum());
                    } else {
                        warnings.append("Ship Status: ").append(shipEntry.getValue()).append("\n");
                    }
                }
                if (!Util.isEmpty(warnings)) {
                    UtilGui.showMessageDialog(warnings.toString(), "Shipment Warnings", JOptionPane.WARNING_MESSAGE);
                }
            } else if(!SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getBoolean()){
                EVEvent requestShip = eveManager.createRequest("Shipping", "fulfillShippingItems");
                requestShip.add("OrderID", so.getSoFpo().getId());
                requestShip.add("OrderTypeID", OrderTypeConst.SO.getId());
                requestShip.add("ShipDate", getFulfillmentDate());
                EVEvent responseShip = eveManager.sendAndWait(requestShip);
                if(responseShip.getMessageType() == 201) {
                    String error = responseShip.getString(KeyConst.MESSAGE);
                    FulfillSalesOrderWizard.LOGGER.log(Level.ERROR, error);
                    String msg = error + "\nError Shipping. Your Order was not Shipped.";
                    throw new FBException(msg);
                }
            }

        } catch (FBException e) {
            FulfillSalesOrderWizard.LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
        }
    }

    /**
     * Moving between steps needs no extra work here.
     */
    protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
    }

    protected void backStep(FBWizardStep toStep, FBWizardStep fromStep) {
    }

    /**
     * Sends the fulfilled misc items with the order's customer id. The response is not read.
     */
    private void updateCustomerPart(List<SOItem> miscItems, int customerId) {
        EVEvent request = eveManager.createRequest("Product", "updateCustomerPart");
        request.addList(KeyConst.SO_ITEM_LIST, miscItems);
        request.add(KeyConst.CUSTOMER_ID, customerId);
        eveManager.sendAndWait(request);
    }

    /**
     * A sales point has no summary step, so it uses the current time.
     */
    private Date getFulfillmentDate() {
        // The summary step's date is used for both misc item fulfillment and shipping, so they
        // share one value.
        return stpSummary != null ? stpSummary.getFulfillmentDate() : new Date();
    }

    /**
     * Relies on the pick field, which finishStep sets from the pick step before calling this.
     */
    private void printPickTicket(PrintOptionConst printOptionConst) throws FBException {
        printReport(printOptionConst, "Quick Ship - Picking"
                , Collections.singletonMap("pickNum", pick.getPickNum())
                , "Pick Ticket");
    }

    private void printPackingList(PrintOptionConst printOptionConst, int shipId, String orderNum)
            throws FBException {
        // The shipID parameter joins the shipment id and order number, for example 57 and "1001"
        // give "57;SO:1001".
        printReport(printOptionConst, "Shipping"
                , Collections.singletonMap("shipID", shipId + ";SO:" + orderNum)
                , "Packing List");
    }

    private void printReport(PrintOptionConst printOptionConst, String reportModuleName, Map<String, Object> params
            , String reportName) throws FBException {
        // NONE returns before anything is loaded, so the cursor and viewer stay untouched.
        if (printOptionConst == PrintOptionConst.NONE) {
            return;
        }
        try {
            // The wait cursor is reset in the finally block even when loading fails or throws.
            UtilGui.getModalFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            boolean success = reportViewer.loadReport(reportModuleName, params, null);
            if(!success) {
                throw new FBException(reportName + " will not print.");
            }
        } finally {
            UtilGui.getModalFrame().setCursor(Cursor.getDefaultCursor());
        }
        // After loading, PRINT prints and PREVIEW opens the viewer dialog; any other option only
        // loads the report.
        if (printOptionConst == PrintOptionConst.PRINT) {
            reportViewer.print();
        } else if (printOptionConst == PrintOptionConst.PREVIEW) {
            reportViewer.viewDialog();
        }
    }

    /**
     * Keeps only quick-shippable items. Shipping-type parts are kept only when the do-not-fulfill
     * property is on. An item with no part has a null type and is kept.
     */
    private List<SelectRowData<MiscSoItemRowData>> getMiscItemRowDataList(List<SOItem> soItemList) {
        List<SelectRowData<MiscSoItemRowData>> soItemRowData = new ArrayList<SelectRowData<MiscSoItemRowData>>();
        for (SOItem soItem : soItemList) {
            if(!soItem.isQuickShippable()) {
                continue;
            }
            PartTypeConst partType = null;
            if(soItem.getPartFPO() != null) {
                partType = PartTypeConst.getConstant(soItem.getPartFPO().getTypeId());
            }
            if(partType == PartTypeConst.SHIPPING) {
                if(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getBoolean()) {
                    soItemRowData.add(new SelectRowData<MiscSoItemRowData>(new MiscSoItemRowData(soItem),true));
                }
            } else {
                soItemRowData.add(new SelectRowData<MiscSoItemRowData>(new MiscSoItemRowData(soItem), true));
            }
        }
        return soItemRowData;
    }
}
