package com.peldatec.common.data.poitem;

import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A line item of a purchase order: the item record sent to the server (PurchaseOrderItemFPO) with
 * the part it buys and that part's vendor terms. Its total cost is the unit cost times the
 * quantity, both in the item's UOM; its tax is the rounded total at the item's tax rate.
 */
public class POItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PurchaseOrderItemFPO poItemFPO = new PurchaseOrderItemFPO();
    private PO po;
    private transient EVEManager eveManager;
    private transient UOM uom;
    private PartFPO partFPO;
    private ArrayList<VendorPartHelper> vendorPartList;
    private String taxCode;
    private int vendorID;

    public POItem() {
    }

    /**
     * A new item of the order given (the order keeps its items), working with the order's manager.
     */
    public POItem(PO po) {
        this(po.getEveManager(), po);
    }

    public POItem(EVEManager eveManager, PO po) {
        this.eveManager = eveManager;
        this.po = po;
    }

    public PurchaseOrderItemFPO getPoItemFPO() {
        return poItemFPO;
    }

    public void setPO(PO po) {
        this.po = po;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    /**
     * @return the type of the item's order (a drop ship order buys for a customer).
     */
    public int getPOTypeId() {
        return po.getPoFpo().getTypeId();
    }

    public POItemTypeConst getType() {
        return POItemTypeConst.getConstant(poItemFPO.getTypeId());
    }

    public POItemStatusConst getStatus() {
        return POItemStatusConst.getConstant(poItemFPO.getStatusId());
    }

    public int getPartId() {
        return poItemFPO.getPartId();
    }

    public PartFPO getPartFPO() {
        return partFPO;
    }

    /**
     * Makes the item buy the part with this ID: the part and its vendors' terms are loaded from
     * the server, and the item takes the part's number, description and UOM, and from the terms of
     * the item's vendor (else the order's) the vendor's number for the part and its last cost,
     * converted into the part's UOM.
     */
    public void setPartId(int partId) {
        EVEvent response = loadPartDetails(partId);
        ClientPart part = new ClientPart();
        part.load(response);
        partFPO = part.getPartFpo();
        vendorPartList = getVendorParts(response);
        poItemFPO.setPartId(partId);
        poItemFPO.setPartNum(partFPO.getNum());
        poItemFPO.setDescription(partFPO.getDescription());
        setUomId(partFPO.getUomId());
        VendorPartHelper vendorPart = getVendorPart();
        if (vendorPart != null) {
            poItemFPO.setVendorPartNum(vendorPart.getVendorPartNum());
            poItemFPO.setUnitCost(vendorPart.getUOMID() <= 0 || vendorPart.getUOMID() == partFPO.getUomId() ? vendorPart.getLastCost()
                    : UOMUtil.convertMoney(getEveManager(), vendorPart.getLastCost(), vendorPart.getUOMID(), partFPO.getUomId()));
        }
    }

    /**
     * @return the terms of the item's vendor (else the order's) for its part: the row in the
     * part's UOM, else the first; null when the vendor has none.
     */
    private VendorPartHelper getVendorPart() {
        int vendorId = vendorID > 0 ? vendorID : po == null ? 0 : po.getPoFpo().getVendorId();
        VendorPartHelper found = null;
        for (VendorPartHelper vph : vendorPartList) {
            if (vph.getVendorID() == vendorId && vph.getPartID() == getPartId()
                    && (found == null || vph.getUOMID() == partFPO.getUomId())) {
                found = vph;
            }
        }
        return found;
    }

    /**
     * Sets the vendors' terms for the part with this ID: the list given, or when none is given the
     * part's list loaded from the server.
     */
    public void setVendorPartList(int partId, ArrayList<VendorPartHelper> vendorPartList) {
        this.vendorPartList = vendorPartList != null ? vendorPartList : getVendorParts(loadPartDetails(partId));
    }

    private EVEvent loadPartDetails(int partId) {
        EVEManager manager = getEveManager();
        EVEvent request = manager.createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, partId);
        EVEvent response = manager.sendAndWait(request);
        if (response.isMessageException()) {
            throw new IllegalStateException(response.getErrorMessage());
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<VendorPartHelper> getVendorParts(EVEvent response) {
        return response.contains(KeyConst.VENDOR_PART_LIST)
                ? (ArrayList<VendorPartHelper>) response.getObject(KeyConst.VENDOR_PART_LIST)
                : new ArrayList<>();
    }

    /**
     * Sets the part number shown without looking the part up.
     */
    public void setPartNumNoLookup(String partNum) {
        poItemFPO.setPartNum(partNum);
    }

    /**
     * @return the vendors' terms for the item's part (loaded with the part), null before a part is
     * set.
     */
    public ArrayList<VendorPartHelper> getVendorPartList() {
        return vendorPartList;
    }

    public Quantity getQuantity() {
        return poItemFPO.getQtyToFulfill();
    }

    /**
     * Sets the quantity to fulfil and prices the line for it from the order's vendor cost rules.
     */
    public void setQuantity(Quantity quantity) {
        poItemFPO.setQtyToFulfill(quantity);
        recalculateVendorPrice();
    }

    public void setUomId(int uomId) {
        poItemFPO.setUomId(uomId);
        uom = null;
    }

    public void setUOM(UOM uom) {
        poItemFPO.setUomId(uom.getUomId());
        this.uom = uom;
    }

    /**
     * @return the item's unit with its conversions (from the data cache).
     */
    public UOM getUOM() {
        if (uom == null || uom.getUomId() != poItemFPO.getUomId()) {
            uom = UOMUtil.getUOM(poItemFPO.getUomId(), getEveManager());
        }
        return uom;
    }

    /**
     * Gives the item this tax rate.
     */
    public void setTaxRate(TaxRateSearch taxRate) {
        poItemFPO.setTaxId(taxRate.getId());
        poItemFPO.setTaxRate(taxRate.getRate());
        taxCode = taxRate.getTaxCode();
    }

    public String getTaxCode() {
        return taxCode;
    }

    /**
     * @return the unit cost times the quantity, not rounded.
     */
    public Money getTotalCostNotRounded() {
        return poItemFPO.getUnitCost().multiply(getQuantity());
    }

    /**
     * @return the total cost, with the tax at the item's rate added when the order's totals
     * include tax (not rounded).
     */
    public Money getTotalCost(boolean totalIncludesTax) {
        Money total = getTotalCostNotRounded();
        return totalIncludesTax ? total.add(total.multiply(poItemFPO.getTaxRate())) : total;
    }

    /**
     * @return the tax of the item: its rounded total cost at its tax rate, rounded.
     */
    public Money getTaxAmount() {
        return getTotalCostNotRounded().round().multiply(poItemFPO.getTaxRate()).round();
    }

    public Money getTotalTax() {
        return getTaxAmount();
    }

    /**
     * Sets the item record's total cost from its unit cost and quantity.
     */
    public void recalculateTotals() {
        poItemFPO.setTotalCost(getTotalCostNotRounded().round());
    }

    /**
     * Sets the unit cost from the order's vendor cost rules for the item's quantity (tested in
     * the part's UOM: 2 cases of 12 are 24 units), the rule's cost converted into the item's UOM,
     * and recalculates the total. Without a matching rule the cost stays.
     */
    public void recalculateVendorPrice() {
        if (po == null || po.getVendorCostRules() == null || partFPO == null) {
            recalculateTotals();
            return;
        }
        Quantity quantityToTest = new UOMQuantityImpl(getQuantity(), getUOM()).getQuantity(partFPO.getUomId());
        VendorCostRule rule = VendorModule.findBestVendorCostRule(po.getVendorCostRules(), quantityToTest, getPartId());
        if (rule != null) {
            poItemFPO.setUnitCost(UOMUtil.convertMoney(getEveManager(), rule.getUnitCost(), partFPO.getUomId(), poItemFPO.getUomId()));
        }
        recalculateTotals();
    }

    private EVEManager getEveManager() {
        return eveManager != null ? eveManager : EVEManagerUtil.getEveManager();
    }
}
