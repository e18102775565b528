package com.peldatec.common.data.po;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A purchase order with its vendor (remit-to) and ship-to addresses, loaded from the server's
 * "Purchase Order" / "getPODetails" reply. The reply carries the order record under "po", the
 * addresses under "vendorAddress" and "customerAddress" and the vendor contact under
 * "vendorContact".
 */
public class PO implements Serializable {

    private static final long serialVersionUID = 1L;

    private PurchaseOrderFPO poFpo;
    private Address vendorAddress;
    private Address customerAddress;
    private String vendorContact;
    private ArrayList<POItem> poItems = new ArrayList<>();
    private ArrayList<VendorCostRule> vendorCostRules;
    private transient EVEManager eveManager;

    private PO() {
    }

    /**
     * A new order, not yet saved, made with this manager.
     */
    public PO(EVEManager eveManager) {
        this.poFpo = new PurchaseOrderFPO();
        this.eveManager = eveManager;
    }

    /**
     * Loads the purchase order with the given number.
     */
    public static PO load(String poNum, EVEManager eveManager) {
        EVEvent request = eveManager.createRequest("Purchase Order", "getPODetails");
        request.add("num", poNum);
        PO po = new PO();
        po.eveManager = eveManager;
        po.load(eveManager.sendAndWait(request));
        return po;
    }

    /**
     * Loads the purchase order with the given id.
     */
    public static PO loadPO(int poId, EVEManager eveManager) {
        EVEvent request = eveManager.createRequest("Purchase Order", "getPODetails");
        request.add("po ID", poId);
        PO po = new PO();
        po.eveManager = eveManager;
        po.load(eveManager.sendAndWait(request));
        return po;
    }

    /**
     * Fills this order from a getPODetails reply. An exception reply (type 201) leaves nothing to
     * read, so it is raised with the server's message.
     */
    private void load(EVEvent response) {
        if (response.isMessageException()) {
            throw new IllegalStateException(String.valueOf(response.getObject("errorMessage")));
        }
        poFpo = (PurchaseOrderFPO) response.getObject("po");
        vendorAddress = (Address) response.getObject("vendorAddress");
        customerAddress = (Address) response.getObject("customerAddress");
        vendorContact = (String) response.getObject("vendorContact");
    }

    public PurchaseOrderFPO getPoFpo() {
        return poFpo;
    }

    public int getID() {
        return poFpo.getId();
    }

    public String getNumber() {
        return poFpo.getNum();
    }

    public int getVendorID() {
        return poFpo.getVendorId();
    }

    public String getVendorContact() {
        return vendorContact;
    }

    public Address getVendorAddress() {
        return vendorAddress;
    }

    public Address getCustomerAddress() {
        return customerAddress;
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    /**
     * @return the name of the order's vendor (from the data cache); null without a vendor.
     */
    public String getVendorName() {
        if (poFpo.getVendorId() <= 0) {
            return null;
        }
        VendorSearch vendor = eveManager.getCacheFBData().getData(CacheListTypeConst.VENDOR, poFpo.getVendorId());
        return vendor == null ? null : vendor.getName();
    }

    /**
     * @return the vendor's cost rules (quantity price breaks) for the order's parts; null before
     * they are set.
     */
    public ArrayList<VendorCostRule> getVendorCostRules() {
        return vendorCostRules;
    }

    public void setVendorCostRules(ArrayList<VendorCostRule> vendorCostRules) {
        this.vendorCostRules = vendorCostRules;
    }

    /**
     * @return a new purchase line of this order buying the part with this ID (loaded with its
     * vendors' terms); null for a configurable part, which cannot be bought on an order.
     */
    public POItem createPOItem(int partId, EVEManager eveManager) {
        POItem poItem = new POItem(eveManager, this);
        poItem.getPoItemFPO().setStatusId(POItemStatusConst.ENTERED.getId());
        poItem.getPoItemFPO().setTypeId(POItemTypeConst.PURCHASE.getId());
        poItem.getPoItemFPO().setQbClassId(poFpo.getQbClassId());
        poItem.setVendorID(poFpo.getVendorId());
        poItem.setPartId(partId);
        if (poItem.getPartFPO().isConfigurable()) {
            return null;
        }
        return poItem;
    }

    /**
     * @return as createPOItem(int, EVEManager), the line in the UOM with this ID.
     */
    public POItem createPOItem(int partId, EVEManager eveManager, int uomId) {
        POItem poItem = createPOItem(partId, eveManager);
        if (poItem != null) {
            poItem.setUomId(uomId);
        }
        return poItem;
    }

    /**
     * Adds the item as the order's last line: an item without a line number takes the next one.
     */
    public void addItem(POItem poItem) {
        if (poItem.getPoItemFPO().getPoLineItem() <= 0) {
            poItem.getPoItemFPO().setPoLineItem(poItems.size() + 1);
        }
        poItem.setPO(this);
        poItems.add(poItem);
    }

    /**
     * Removes the item with this line number; the lines after it move up one number.
     */
    public void removeItem(int lineNum) {
        poItems.removeIf(poItem -> poItem.getPoItemFPO().getPoLineItem() == lineNum);
        for (POItem poItem : poItems) {
            int line = poItem.getPoItemFPO().getPoLineItem();
            if (line > lineNum) {
                poItem.getPoItemFPO().setPoLineItem(line - 1);
            }
        }
    }

    public ArrayList<POItem> getPoItems() {
        return poItems;
    }

    /**
     * @return the sum of the items' costs, each rounded.
     */
    public Money getTotalCost() {
        Money total = Money.moneyZero;
        for (POItem poItem : poItems) {
            total = total.add(poItem.getTotalCostNotRounded().round());
        }
        return total;
    }
}
