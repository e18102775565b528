package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.MO;

/**
 * Static helpers that fetch one record by number or name through a blocking EVE request. Each
 * method builds a request for a named service and action, adds one key, waits for the reply and
 * casts one field of it.
 */
public class LookupClient {

    /**
     * Prevent instantiation.
     */
    private LookupClient() {
    }

    /**
     * Find a part for a specific part number.
     * @param eveManager    The EVE manager.
     * @param num           The part number.
     * @return              The part FPO, or null if not found.
     */
    public static PartFPO getPartFPO(EVEManager eveManager, String num) {
        // The service and action names must match what the server registers; a mismatch gives a
        // reply without the expected field.
        EVEvent event = eveManager.createRequest("Part", "getPartDetails"); 
        event.add(KeyConst.PART_NUM, num);
        // Blocks the calling thread until the reply arrives, so a call from the Swing event thread
        // freezes the UI for the round trip.
        EVEvent response = eveManager.sendAndWait(event);
        // The cast fails with a ClassCastException if the reply holds a different type under this
        // key.
        return (PartFPO)response.getObject(KeyConst.PART); 
    }

    /**
     * Find a specific product.
     * @param eveManager    The EVE manager.
     * @param num           The product number.
     * @return              The product FPO, or null if not found.
     */    
    public static ProductFPO getProduct(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("Product", "getProductDetails");
        // The request key here is a literal string, not a KeyConst; it has to match the exact
        // spelling the product service reads.
        event.add("Product Number", num);
        EVEvent response = eveManager.sendAndWait(event);
        return (ProductFPO)response.getObject("Product");
    }
    
    /**
     * Find a specific sales order.
     * @param eveManager    The EVE manager.
     * @param num           The sales order number.
     * @return              The sales order FPO, or null if not found.
     */    
    public static SalesOrderFPO getSalesOrderFpo(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("Sales Order", "getSODetails");
        // Sales and purchase order lookups both send the number under "num", but read the reply
        // under different keys.
        event.add("num", num);
        EVEvent response = eveManager.sendAndWait(event);
        return (SalesOrderFPO)response.getObject(KeyConst.SO_RECORD);
    }
    
    /**
     * Find a specific purchase order.
     * @param eveManager    The EVE manager.
     * @param num           The purchase order number.
     * @return              The purchase order FPO, or null if not found.
     */    
    public static PurchaseOrderFPO getPORecord(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("Purchase Order", "getPODetails");
        event.add("num", num);
        EVEvent response = eveManager.sendAndWait(event);
        // The reply key "po" is lower case; keys are matched as written, so changing case breaks
        // the lookup.
        return (PurchaseOrderFPO)response.getObject("po");
    }
    
    /**
     * Find a specific transfer order.
     * @param eveManager    The EVE manager.
     * @param num           The transfer order number.
     * @return              The transfer order, or null if not found.
     */    
    public static TransferOrder getTransferOrder(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("Transfer Order", "getTO");
        // Each order type uses its own request key for the number; these are not interchangeable
        // between services.
        event.add("TONumber", num);
        EVEvent response = eveManager.sendAndWait(event);
        return (TransferOrder)response.getObject("TO");
    }
    
    /**
     * Find a specific RMA.
     * @param eveManager    The EVE manager.
     * @param num           The RMA number.
     * @return              The RMA, or null if not found.
     */    
    public static RMA getRMA(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("RMA", "getDetails");
        event.add("rmaNum", num);
        EVEvent response = eveManager.sendAndWait(event);
        return (RMA)response.getObject("rma");
    }
    
    /**
     * Find a specific bill of materials.
     * @param eveManager    The EVE manager.
     * @param num           The BOM number.
     * @return              The BOM, or null if not found.
     */    
    public static BOM getBOM(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("Bill of Materials", "getBOM");
        event.add("BOMNumber", num);
        EVEvent response = eveManager.sendAndWait(event);
        return (BOM)response.getObject("BOM");
    }
    
    /**
     * Find a specific manufacturing order.
     * @param eveManager    The EVE manager.
     * @param num           The MO number.
     * @return              The MO, or null if not found.
     */    
    public static MO getMO(EVEManager eveManager, String num) {
        EVEvent event = eveManager.createRequest("Manufacture Order", "getMO");
        event.add("moNum", num);
        EVEvent response = eveManager.sendAndWait(event);
        return (MO)response.getObject("mo");
    }
    
    /**
     * Find a specific customer.
     * @param eveManager    The EVE manager.
     * @param name          The customer name.
     * @return              The customer FPO, or null if not found.
     */    
    public static CustomerFPO getCustomerFPO(EVEManager eveManager, String name) {
        EVEvent event = eveManager.createRequest("Customer", "getCustomerDetails");
        // Customers and vendors are looked up by name, not by number, both under the key "name".
        event.add("name", name);
        EVEvent response = eveManager.sendAndWait(event);
        return (CustomerFPO)response.getObject("customer");
    }
    
    /**
     * Find a specific vendor.
     * @param eveManager    The EVE manager.
     * @param name          The vendor name.
     * @return              The vendor FPO, or null if not found.
     */    
    public static VendorFPO getVendorRecord(EVEManager eveManager, String name) {
        EVEvent event = eveManager.createRequest("Vendor", "getVendorDetails");
        event.add("name", name);
        EVEvent response = eveManager.sendAndWait(event);
        return (VendorFPO)response.getObject("vendor");
    }

    /**
     * Return a report definition based on a report ID.
     *
     * @param eveManager
     * @param reportID
     * @return report object if found, null otherwise
     */
    public static Report getReportByID(EVEManager eveManager, Integer reportID) {
        EVEvent event = eveManager.createRequest("Reports", "getReport");
        // The report ID is sent as an Integer object, so a null ID is passed through to the server
        // as is.
        event.add(KeyConst.RecordID, reportID);
        EVEvent response = eveManager.sendAndWait(event);
        return (Report) response.getObject(KeyConst.REPORT);
    }

    /**
     * Return the default report for the RolesMember has no right
     * @param eveManager
     * @return report object if found, null otherwise
     */
    public static Report getNoRightsReport(EVEManager eveManager) {
        // This request carries no parameters; the server alone decides which report to return.
        EVEvent request = eveManager.createRequest("Reports", "getNoRightsReport");
        EVEvent response = eveManager.sendAndWait(request);
        return (Report) response.getObject(KeyConst.REPORT);
    }

    /**
     * Method to get report by Module Name
     * @param eveManager
     * @param moduleName
     * @return report object if found, null otherwise
     */
    public static Report getReportByModuleName(EVEManager eveManager, String moduleName) {
        EVEvent event = eveManager.createRequest("Reports", "getReportByModule");
        event.add(KeyConst.MODULE_NAME, moduleName);
        EVEvent response = eveManager.sendAndWait(event);
        return (Report) response.getObject(KeyConst.REPORT);
    }

}
