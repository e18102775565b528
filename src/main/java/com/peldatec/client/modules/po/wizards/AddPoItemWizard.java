/*
 * Wizard that turns the user's choices into one or more purchase order items for a given PO. It
 * starts with only the item-type step. nextStep appends the steps for the chosen type, and
 * backStep removes them when the user returns to the type step. finishStep builds POItem objects
 * from the steps and collects them in poItemList, which the caller reads through getPoItemList
 * once the wizard ends. Part and kit items get their unit cost from calculateUnitCost, which looks
 * at the PO's vendor records and vendor cost rules.
 */
package com.peldatec.client.modules.po.wizards;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartAddRowData;
import com.peldatec.client.modules.part.wizards.additem.AddItemKitItemsStep;
import com.peldatec.client.modules.part.wizards.additem.AddItemKitStep;
import com.peldatec.client.modules.part.wizards.additem.AddItemPartStep;
import com.peldatec.client.modules.part.wizards.additem.AddItemTypeStep;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard to guide user through creating one or more Purchase Order Items.
 *
 */
public class AddPoItemWizard
        extends FBWizard {
    private final static String TITLE = "Add Purchase Order Item";

    /**
     * The step fields are set in nextStep; only those for the chosen item type are non-null.
     */
    private ClientModule clientModule;
    private PO po;
    private AddItemTypeStep stpItemType;
    private AddItemPartStep stpItemPart;
    private AddItemMiscStep stpItemMisc;
    private AddItemKitStep stpItemKit;
    private AddItemKitItemsStep stpItemKitItems;
    /**
     * Filled only by finishStep; getPoItemList returns this same list object.
     */
    private List<POItem> poItemList = new ArrayList<>();

    /**
     * Wizard to guide user through creating one or more Purchase Order Items.
     *
     * @param clientModule The module attempting to add a part to.
     * @param po           The purchase order.
     */
    public AddPoItemWizard(final ClientModule clientModule,
                           final PO po) {
        super(UtilGui.getParentFrame(), TITLE);
        this.clientModule = clientModule;
        this.po = po;
        setWizardSize(800, 510);
        stpItemType = new AddItemTypeStep();
        // Only the type step exists at first; the remaining steps depend on the user's choice
        // there.
        append(stpItemType);
    }

    public List<POItem> getPoItemList() {
        return poItemList;
    }

    @Override
    protected void nextStep(final FBWizardStep oldStep,
                            final FBWizardStep currentStep) {
        // On leaving the type step, steps are appended for the chosen type string. Any value not
        // matched falls back to the misc step, and a kit appends two steps in a row.
        if (oldStep instanceof AddItemTypeStep) {
            switch (stpItemType.getItemType()) {
                case "Part":
                    stpItemPart = new AddItemPartStep(clientModule, po);
                    append(stpItemPart);
                    break;
                case "Misc":
                    stpItemMisc = new AddItemMiscStep(clientModule, po);
                    append(stpItemMisc);
                    break;
                case  "Kit":
                    stpItemKit = new AddItemKitStep();
                    append(stpItemKit);
                    stpItemKitItems = new AddItemKitItemsStep();
                    append(stpItemKitItems);
                    break;
                default:
                    stpItemMisc = new AddItemMiscStep(clientModule, po);
                    append(stpItemMisc);
            }
        } else if (oldStep instanceof AddItemKitStep) {
            // On leaving the kit step, the kit-items step is initialised from the kit id, quantity
            // and UOM chosen there, so it reflects the current kit choice each time the user moves
            // forward.
            stpItemKitItems.init(stpItemKit.getKitId(), stpItemKit.getQuantity(), UOMUtil.getUOM(stpItemKit.getUomId()));
        }
    }

    @Override
    protected void backStep(final FBWizardStep currentStep,
                            final FBWizardStep oldStep) {
        // Returning to the type step removes every type-specific step, so choosing a type again
        // appends new ones. The fields keep their old references.
        if (currentStep instanceof AddItemTypeStep) {
            remove(stpItemPart);
            remove(stpItemMisc);
            remove(stpItemKit);
            remove(stpItemKitItems);
        }
    }

    @Override
    protected void finishStep() {
        // Builds items according to the same type string nextStep branched on; unmatched types are
        // treated like "Misc".
        switch (stpItemType.getItemType()) {
            case  "Part":
                Quantity quantity = stpItemPart.getQuantity();
                int selectedPartId = stpItemPart.getPartId();
                int uomId = stpItemPart.getUomId();
                // The part item is created for the chosen part and UOM. Quantity and cost are then
                // set, and recalculateTotals runs only after the unit cost is in place.
                POItem poItem = po.createPOItem(selectedPartId, EVEManagerUtil.getEveManager(), uomId);
                poItem.setUomId(uomId);
                poItem.setQuantity(quantity);
                Money unitCost = calculateUnitCost(poItem);
                poItem.getPoItemFPO().setUnitCost(unitCost);
                poItem.recalculateTotals();
                poItemList.add(poItem);
                break;
            case "Kit":
                List<PartAddRowData> rowDataList = stpItemKitItems.getRowDataList();
                for (PartAddRowData rowData : rowDataList) {
                    // Kit rows with a zero quantity produce no item.
                    if (rowData.getQuantity().isZero()) {
                        continue;
                    }
                    POItem item = po.createPOItem(rowData.getID(), EVEManagerUtil.getEveManager(), rowData.getUom().getUomId());
                    item.setUOM(rowData.getUom());
                    item.setQuantity(rowData.getQuantity());
                    Money itemUnitCost = calculateUnitCost(item);
                    item.getPoItemFPO().setUnitCost(itemUnitCost);
                    item.recalculateTotals();
                    poItemList.add(item);
                }
                break;
            case "Misc":
            default:
                // A misc item arrives fully built from its step and is added without any cost
                // lookup.
                POItem miscItem = stpItemMisc.getPoItem();
                poItemList.add(miscItem);
                break;
        }
    }

    /**
     * Starts from the item's own unit cost. Only when the PO has a vendor (id > 0) and the item
     * has vendor part records does it search: a matching vendor cost rule wins, then a vendor part
     * record's last cost, then the item's cost converted from the part's UOM to the item's UOM.
     */
    private Money calculateUnitCost(final POItem poItem) {
        Money unitCost = poItem.getPoItemFPO().getUnitCost();
        int vendorId = po.getPoFpo().getVendorId();
        if (vendorId > 0 && !Util.isEmpty(poItem.getVendorPartList())) {
            int toUomId = poItem.getUOM().getUomId();
            VendorPartHelper vph = getBestVendorPrice(poItem.getPoItemFPO(), poItem.getVendorPartList(), vendorId, poItem.getPartId(), toUomId);
            Money bestPrice;
            if (vph != null) {
                bestPrice = vph.getLastCost();
            } else {
                bestPrice = UOMUtil.convertMoney(EVEManagerUtil.getEveManager(), unitCost, poItem.getPartFPO().getUomId(), toUomId);
            }
            UOMQuantity proposedQuantity = new UOMQuantityImpl(poItem.getQuantity(), poItem.getUOM());
            // The proposed quantity is restated in the part's UOM before findBestVendorCostRule is
            // called with it.
            Quantity quantityToTest = proposedQuantity.getQuantity(poItem.getPartFPO().getUomId());
            VendorCostRule vendorCostRule = VendorModule.findBestVendorCostRule(po.getVendorCostRules(), quantityToTest, poItem.getPartId());
            if (vendorCostRule != null) {
                // A rule's unit cost is converted from the part's UOM to the base UOM of the
                // proposed quantity.
                bestPrice = UOMUtil.convertMoney(EVEManagerUtil.getEveManager(), vendorCostRule.getUnitCost(), poItem.getPartFPO().getUomId(), proposedQuantity.getBaseUOM().getUomId());
            }
            return bestPrice;
        } else {
            return unitCost;
        }
    }

    /**
     * Get the best vendor price helper that matches the given PO item and vendor.
     *
     * @param poItemFpo The PO Item FPO.
     * @param vphItems  The list of persistent objects representing the vendor price records.
     * @param vendorId  The vendor to select from.
     * @param partId    The part to select from.
     * @param uomId     The UOM for the part.
     * @return The best vendor price helper that matches the given PO item and vendor, or null if no such item exists.
     */
    private VendorPartHelper getBestVendorPrice(final PurchaseOrderItemFPO poItemFpo, final List vphItems, final int vendorId, final int partId, final int uomId) {
        // A null record list means no vendor price.
        if (vphItems == null) {
            return null;
        }
        VendorPartHelper otherVPH = null;
        // Look for an exact UOM match; otherwise remember the first record for this vendor and part.
        for (final Object vphItem : vphItems) {
            final VendorPartHelper vph = (VendorPartHelper) vphItem;
            // Records for other vendors or parts are skipped. Among the rest, an exact UOM match
            // is returned at once, and otherwise the first record found is kept as the source to
            // adapt.
            if (vph.getVendorID() == vendorId && vph.getPartID() == partId) {
                if (vph.getUOMID() == uomId) {
                    // got the match.
                    return vph;
                } else {
                    if (otherVPH == null) {
                        otherVPH = vph;
                    }
                }
            }
        }
        VendorPartHelper newPartHelper = null;
        if (otherVPH != null) {
            // Clone the first record found for this vendor and part.
            newPartHelper = (VendorPartHelper) otherVPH.clone();
            // Convert to that UOM.
            newPartHelper.setUOMID(uomId);
            // The adapted record takes the PO item's part number as its vendor part number.
            newPartHelper.setVendorPartNum(poItemFpo.getPartNum());
            // Convert the price
            newPartHelper.setLastCost(UOMUtil.convertMoney(EVEManagerUtil.getEveManager(), otherVPH.getLastCost(), otherVPH.getUOMID(), uomId));
        }
        // Null when no record exists for this vendor and part; calculateUnitCost then falls back
        // to the converted item cost.
        return newPartHelper;
    }

}
