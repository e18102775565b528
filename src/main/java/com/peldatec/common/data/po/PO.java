package com.peldatec.common.data.po;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.MemoBase;
import com.peldatec.common.data.inventory.IReorderReportDTO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.exceptions.po.POItemException;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A purchase order with its vendor (remit-to) and ship-to addresses, loaded from the server's
 * "Purchase Order" / "getPODetails" reply. The reply carries the order record under "po", the
 * addresses under "vendorAddress" and "customerAddress", the vendor contact under
 * "vendorContact" and the vendor's cost rules under "vendorCostRules".
 */
public class PO implements Serializable {

    private static final long serialVersionUID = 1L;

    private PurchaseOrderFPO poFpo;
    // a new order shows empty addresses until a vendor or customer gives them
    private Address vendorAddress = new Address();
    private Address customerAddress = new Address();
    private String vendorContact;
    private String customerContact;
    private ArrayList<POItem> poItems = new ArrayList<>();
    private ArrayList<VendorCostRule> vendorCostRules;
    private transient EVEManager eveManager;
    private String vendorName;
    private String orgPONumber;

    private PO() {
    }

    /**
     * A new order, not yet saved, made with this manager; while PO numbers are assigned
     * automatically (the PO options) it takes the next one from the server (the PO auto-number
     * setting, counted up there so no two orders get the same one), as a new sales order does.
     */
    public PO(EVEManager eveManager) {
        this.poFpo = new PurchaseOrderFPO();
        this.eveManager = eveManager;
        if (eveManager != null && SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getBoolean()) {
            EVEvent request = eveManager.createRequest("Purchase Order", "getValidPONums");
            request.add("qty", 1);
            request.add(KeyConst.TYPE, SystemPropertyConst.PO_AUTO_NUMBER.getName());
            EVEvent response = eveManager.sendAndWait(request);
            List<String> numbers = response == null ? null : response.getList("num", String.class);
            if (numbers != null && !numbers.isEmpty()) {
                poFpo.setNum(numbers.get(0));
            }
        }
    }

    /**
     * An order made with this manager: a new blank one, or, when newOrder is false, one that
     * load fills from a getPODetails reply.
     */
    public PO(EVEManager eveManager, boolean newOrder) {
        this.poFpo = newOrder ? new PurchaseOrderFPO() : null;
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
     * Sends the order to the server to be saved, issued too when issue is set, with the memo changes
     * and the custom field values given (none when null); the order then holds what the server saved
     * (number, ID, status), read as a getPODetails reply. A refusal is raised with the server's
     * message.
     */
    public static void save(PO po, boolean issue, MemoBase memos, List<CustomField> customFields,
                            EVEManager eveManager) {
        // The request name is this project's: the tree names none for saving an order.
        EVEvent request = eveManager.createRequest("Purchase Order", "savePO");
        request.addObject("po", po);
        request.add("issue", issue);
        if (memos != null) {
            memos.store(request);
        }
        if (customFields != null) {
            request.addList(KeyConst.CUSTOM_FIELDS, new ArrayList<>(customFields));
        }
        po.eveManager = eveManager;
        po.load(eveManager.sendAndWait(request));
    }

    /**
     * Has the server turn the reorder rows into purchase orders for the location group (and the
     * customer for drop ships, when one is given) and returns them, not yet saved: a row naming an
     * open order adds to it, so an order with an ID is one the server already had.
     */
    @SuppressWarnings("unchecked")
    public static List<PO> createPOs(ArrayList<IReorderReportDTO> reorderData, EVEManager eveManager,
                                     int locationGroupId, int customerId) {
        // The request name is this project's: the tree names none for building orders from the
        // reorder report.
        EVEvent request = eveManager.createRequest("Purchase Order", "createPOs");
        request.addList("reorderData", reorderData);
        request.add(KeyConst.LOCATION_GROUP_ID, locationGroupId);
        request.add(KeyConst.CUSTOMER_ID, customerId);
        EVEvent response = eveManager.sendAndWait(request);
        if (response.isMessageException()) {
            throw new IllegalStateException(response.getErrorMessage());
        }
        List<PO> pos = response.contains(KeyConst.PO_LIST)
                ? (List<PO>) response.getObject(KeyConst.PO_LIST) : new ArrayList<>();
        for (PO po : pos) {
            po.eveManager = eveManager;
        }
        return pos;
    }

    /**
     * Fills this order from a getPODetails reply. An exception reply leaves nothing to
     * read, so it is raised with the server's message.
     */
    @SuppressWarnings("unchecked")
    public void load(EVEvent response) {
        if (response.isMessageException()) {
            throw new IllegalStateException(response.getErrorMessage());
        }
        poFpo = (PurchaseOrderFPO) response.getObject("po");
        vendorAddress = (Address) response.getObject("vendorAddress");
        customerAddress = (Address) response.getObject("customerAddress");
        vendorContact = (String) response.getObject("vendorContact");
        // The lines come under "poItems" (the name is this project's: the tree reads them nowhere).
        poItems = response.contains("poItems") ? (ArrayList<POItem>) response.getObject("poItems") : new ArrayList<>();
        for (POItem poItem : poItems) {
            poItem.setPO(this);
            poItem.setEveManager(eveManager);
        }
        // the vendor's cost rules, as picking the vendor gives a new order them
        if (response.contains("vendorCostRules")) {
            vendorCostRules = new ArrayList<>(response.getList("vendorCostRules", VendorCostRule.class));
        }
        vendorName = null;
        orgPONumber = poFpo.getNum();
    }

    /**
     * Has the server take the order back from issued to bid request; returns the order as the
     * server then holds it. A refusal is raised with the server's message.
     */
    public PO unissue() {
        // The request name is this project's: the tree names none for unissuing an order.
        EVEvent request = eveManager.createRequest("Purchase Order", "unissuePO");
        request.add("po ID", getID());
        PO po = new PO();
        po.eveManager = eveManager;
        po.load(eveManager.sendAndWait(request));
        return po;
    }

    /**
     * Makes this a blank order again: no number, vendor, addresses or items.
     */
    public void clearData() {
        poFpo = new PurchaseOrderFPO();
        vendorAddress = new Address();
        customerAddress = new Address();
        vendorContact = null;
        customerContact = null;
        poItems = new ArrayList<>();
        vendorCostRules = null;
        vendorName = null;
        orgPONumber = null;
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

    /**
     * Sets the order's vendor on this client's copy of the order only (the server learns it when
     * the order is saved). A new order taking another vendor starts as the module's new order for
     * that vendor in its location group, from the server ("newPO": terms, FOB point, addresses),
     * keeping its number, buyer and items.
     */
    public void setVendorIdOnClientPo(int vendorId) {
        if (getID() <= 0 && vendorId > 0 && vendorId != poFpo.getVendorId() && eveManager != null) {
            // The request name is this project's: the tree names none for a vendor's new order.
            EVEvent request = eveManager.createRequest("Purchase Order", "newPO");
            request.add(KeyConst.VENDOR_ID, vendorId);
            request.add(KeyConst.LOCATION_GROUP_ID, poFpo.getLocationGroupId());
            PO started = new PO();
            started.load(eveManager.sendAndWait(request));
            started.poFpo.setNum(poFpo.getNum());
            started.poFpo.setBuyer(poFpo.getBuyer(), poFpo.getBuyerId());
            poFpo = started.poFpo;
            vendorAddress = started.vendorAddress;
            customerAddress = started.customerAddress;
            vendorContact = started.vendorContact;
            vendorCostRules = started.vendorCostRules;
            orgPONumber = poFpo.getNum();
        }
        poFpo.setVendorId(vendorId);
    }

    public void setLocationGroupID(int locationGroupId) {
        poFpo.setLocationGroupId(locationGroupId);
    }

    public void setQbClassID(int qbClassId) {
        poFpo.setQbClassId(qbClassId);
    }

    /**
     * Sets the order's tax rate (an empty rate, ID 0, for none).
     */
    public void setTax(TaxRateSearch taxRate) {
        poFpo.setTaxRateId(taxRate.getId());
    }

    /**
     * Sets the number the order had when it was loaded (null for none), which a load sets.
     */
    public void setOrgPONumber(String orgPONumber) {
        this.orgPONumber = orgPONumber;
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

    /**
     * Sets the vendor's (remit-to) address and the contact there.
     */
    public void setVendorAddress(Address vendorAddress, String vendorContact) {
        this.vendorAddress = vendorAddress;
        this.vendorContact = vendorContact;
    }

    /**
     * Sets the ship-to address and the contact there.
     */
    public void setCustomerAddress(Address customerAddress, String customerContact) {
        this.customerAddress = customerAddress;
        this.customerContact = customerContact;
    }

    /**
     * Gives every item this tax rate and recalculates its total.
     */
    public void updateItemsTax(TaxRateSearch taxRate) {
        for (POItem poItem : poItems) {
            poItem.setTaxRate(taxRate);
            poItem.recalculateTotals();
        }
    }

    /**
     * Gives every item the part number the order's vendor has for its part (from the part's
     * vendor terms); an item whose part the vendor has no number for keeps its own.
     */
    /**
     * Prices the items for the order's (new) vendor: each item takes the vendor and the cost of
     * the vendor's cost rules.
     */
    public void updateItems() {
        for (POItem poItem : poItems) {
            poItem.setVendorID(poFpo.getVendorId());
            poItem.recalculateVendorPrice();
        }
    }

    public void updateVendorPartNumbers() {
        for (POItem poItem : poItems) {
            setVendorPartNum(poItem);
        }
    }

    private void setVendorPartNum(POItem poItem) {
        if (poItem.getVendorPartList() == null) {
            return;
        }
        for (VendorPartHelper vph : poItem.getVendorPartList()) {
            if (vph.getVendorID() == poFpo.getVendorId() && vph.getPartID() == poItem.getPartId()) {
                poItem.getPoItemFPO().setVendorPartNum(vph.getVendorPartNum());
                break;
            }
        }
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public int getStatus() {
        return poFpo.getStatusId();
    }

    public int getStatusID() {
        return poFpo.getStatusId();
    }

    /**
     * @return the name of the order's status; empty when the status is not known.
     */
    public String getStatusString() {
        POStatusConst status = POStatusConst.getConstant(poFpo.getStatusId());
        return status == null ? "" : status.getName();
    }

    /**
     * @return the order's revision number as text.
     */
    public String getRevisionString() {
        return String.valueOf(poFpo.getRevisionNum());
    }

    public int getType() {
        return poFpo.getTypeId();
    }

    /**
     * @return the name of the order's type; empty when the type is not known.
     */
    public String getTypeString() {
        for (POTypeConst type : POTypeConst.values()) {
            if (type.getId() == poFpo.getTypeId()) {
                return type.getName();
            }
        }
        return "";
    }

    public String getBuyer() {
        return poFpo.getBuyer();
    }

    public int getCurrencyId() {
        return poFpo.getCurrencyId();
    }

    public double getCurrencyRate() {
        return poFpo.getCurrencyRate();
    }

    public void setCurrencyId(int currencyId) {
        poFpo.setCurrencyId(currencyId);
    }

    public void setCurrencyRate(double currencyRate) {
        poFpo.setCurrencyRate(currencyRate);
    }

    /**
     * Sets the vendor's name as the client has it, which getVendorName gives from then on.
     */
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * @return the name of the order's vendor: the one set, else from the data cache; null without
     * a vendor.
     */
    public String getVendorName() {
        if (vendorName != null) {
            return vendorName;
        }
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
     * Adds the item as the order's last line: an item without a line number takes the next one,
     * one without a vendor number the order's vendor's number for its part.
     */
    public void addItem(POItem poItem) {
        if (poItem.getPoItemFPO().getPoLineItem() <= 0) {
            poItem.getPoItemFPO().setPoLineItem(poItems.size() + 1);
        }
        String vendorPartNum = poItem.getPoItemFPO().getVendorPartNum();
        if (vendorPartNum == null || vendorPartNum.isEmpty()) {
            setVendorPartNum(poItem);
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

    /**
     * Removes the items with these line numbers (the highest first, so the numbers given stay
     * valid while removing).
     *
     * @throws POItemException at the first item that has been picked, received, fulfilled or
     * voided, which stays with the lines not yet removed
     */
    public void removeItems(List<Integer> lineNums) throws POItemException {
        List<Integer> sorted = new ArrayList<>(lineNums);
        sorted.sort(Comparator.reverseOrder());
        for (int lineNum : sorted) {
            POItem poItem = getItem(lineNum);
            POItemStatusConst status = poItem == null ? null : poItem.getStatus();
            if (status == POItemStatusConst.PICKED || status == POItemStatusConst.PARTIAL
                    || status == POItemStatusConst.FULFILLED || status == POItemStatusConst.VOID) {
                throw new POItemException("Line " + lineNum + " cannot be deleted: it is " + status.getName() + ".");
            }
            removeItem(lineNum);
        }
    }

    /**
     * Moves the item on line fromLine to line toLine; the lines between move one number to make
     * room.
     */
    public void moveLineItem(int fromLine, int toLine) {
        POItem moved = getItem(fromLine);
        if (moved == null || fromLine == toLine) {
            return;
        }
        for (POItem poItem : poItems) {
            int line = poItem.getPoItemFPO().getPoLineItem();
            if (fromLine < toLine && line > fromLine && line <= toLine) {
                poItem.getPoItemFPO().setPoLineItem(line - 1);
            } else if (fromLine > toLine && line >= toLine && line < fromLine) {
                poItem.getPoItemFPO().setPoLineItem(line + 1);
            }
        }
        moved.getPoItemFPO().setPoLineItem(toLine);
        poItems.sort(Comparator.comparingInt(poItem -> poItem.getPoItemFPO().getPoLineItem()));
    }

    /**
     * @return the item with this line number; null when there is none.
     */
    public POItem getItem(int lineNum) {
        for (POItem poItem : poItems) {
            if (poItem.getPoItemFPO().getPoLineItem() == lineNum) {
                return poItem;
            }
        }
        return null;
    }

    /**
     * @return the type ID of the part the item on this line buys; 0 when there is no such item
     * or part.
     */
    public int getItemPartType(int lineNum) {
        POItem poItem = getItem(lineNum);
        return poItem == null || poItem.getPartFPO() == null ? 0 : poItem.getPartFPO().getTypeId();
    }

    /**
     * @return whether the item on this line is fulfilled on the order itself (nothing to
     * receive): a misc. purchase or a service part.
     */
    public boolean isItemFulfillable(int lineNum) {
        POItem poItem = getItem(lineNum);
        if (poItem == null) {
            return false;
        }
        return poItem.getType() == POItemTypeConst.MISC_PURCHASE
                || getItemPartType(lineNum) == PartTypeConst.SERVICE.getId();
    }

    public int getNumItems() {
        return poItems.size();
    }

    public int getPoItemCount() {
        return poItems.size();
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

    /**
     * @return the sum of the items' tax.
     */
    public Money getTotalTax() {
        Money total = Money.moneyZero;
        for (POItem poItem : poItems) {
            total = total.add(poItem.getTaxAmount());
        }
        return total;
    }

    /**
     * @return the items' tax in the vendor's currency (home amounts divided by the order's
     * currency rate).
     */
    public Money getCurrencyTax() {
        return getTotalTax().divide(currencyRate());
    }

    /**
     * @return the total cost and tax in the vendor's currency (home amounts divided by the
     * order's currency rate).
     */
    public Money getTotalCurrencyCost() {
        return getTotalCost().add(getTotalTax()).divide(currencyRate());
    }

    /**
     * @return the weight of the items: each part's weight times the item's quantity, in the
     * weight UOM of the first weighed part (the others converted into it).
     * @throws FBException when a part's weight cannot be converted into that UOM
     */
    public Quantity getTotalWeight() throws FBException {
        Quantity total = Quantity.quantityZero;
        int weightUomId = 0;
        for (POItem poItem : poItems) {
            PartFPO part = poItem.getPartFPO();
            if (part == null || part.getWeight() == null || poItem.getQuantity() == null) {
                continue;
            }
            Quantity weight = part.getWeight().multiply(poItem.getQuantity());
            if (weightUomId == 0) {
                weightUomId = part.getWeightUomId();
            } else if (part.getWeightUomId() != weightUomId) {
                weight = UOMUtil.convertQty(eveManager, weight, part.getWeightUomId(), weightUomId, true);
                if (weight == null) {
                    throw new FBException("The weight of part " + part.getNum() + " cannot be converted.");
                }
            }
            total = total.add(weight);
        }
        total.setUOMID(weightUomId);
        return total;
    }

    private double currencyRate() {
        return poFpo.getCurrencyRate() == 0 ? 1 : poFpo.getCurrencyRate();
    }
}
