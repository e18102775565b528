/*
 * Runs a wizard that adds lines to a transfer order. It starts with a type-choice step, then
 * appends the steps for a part, a kit (two steps) or a miscellaneous line according to the choice.
 * Going back to the type step removes every type-specific step. On finish, the chosen path's
 * results become TransferOrderItem objects in toItemList. Part and kit lines are built by
 * createToItem from a part fetched with a blocking request; a miscellaneous line is the item the
 * misc step already holds.
 */
package com.peldatec.client.modules.to.wizards.additem;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartAddRowData;
import com.peldatec.client.modules.part.wizards.additem.AddItemKitItemsStep;
import com.peldatec.client.modules.part.wizards.additem.AddItemKitStep;
import com.peldatec.client.modules.part.wizards.additem.AddItemPartStep;
import com.peldatec.client.modules.part.wizards.additem.AddItemTypeStep;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;

import java.util.ArrayList;
import java.util.List;

public class AddToItemWizard extends FBWizard {
    private static final String TITLE = "Add Transfer Order Item";

    private ClientModule clientModule;

    // OBJECTS and PRIMITIVES
    private TransferOrder transferOrder;
    /**
     * The existing line count on the order. The kit path increments it once for each added item,
     * so consecutive kit lines get consecutive numbers.
     */
    private int lineItemCount;

    // STEPS
    private AddItemTypeStep stpItemType;
    private AddItemPartStep stpItemPart;
    private AddItemMiscStep stpItemMisc;
    private AddItemKitStep stpItemKit;
    private AddItemKitItemsStep stpItemKitItems;

    /**
     * The wizard's output, filled only by finishStep; callers read it through getToItemList.
     */
    private List<TransferOrderItem> toItemList = new ArrayList<>();

    public AddToItemWizard(ClientModule clientModule, TransferOrder transferOrder, int lineItemCount) {
        super(UtilGui.getParentFrame(), TITLE);

        this.clientModule = clientModule;
        this.transferOrder = transferOrder;
        this.lineItemCount = lineItemCount;

        // Only the type step exists at first; the remaining steps are appended once the type is
        // known.
        setWizardSize(800, 510);

        stpItemType = new AddItemTypeStep();
        append(stpItemType);
    }

    public List<TransferOrderItem> getToItemList() {
        return toItemList;
    }

    @Override
    protected void nextStep(FBWizardStep oldStep, FBWizardStep currentStep) {
        if (oldStep instanceof AddItemTypeStep) {

            // Any type other than "Part" or "Kit" falls through to the miscellaneous step.
            switch (stpItemType.getItemType()) {
                case "Part": {
                    stpItemPart = new AddItemPartStep(clientModule,transferOrder);
                    append(stpItemPart);
                    break;
                }
                case "Kit": {
                    stpItemKit = new AddItemKitStep();
                    append(stpItemKit);

                    // Both kit steps are appended together, but the items step receives its data
                    // only when the wizard leaves the kit step.
                    stpItemKitItems = new AddItemKitItemsStep();
                    append(stpItemKitItems);
                    break;
                }
                case "Misc":
                default: {
                    stpItemMisc = new AddItemMiscStep(transferOrder, lineItemCount);
                    append(stpItemMisc);
                    break;
                }
            }

        } else if (oldStep instanceof AddItemKitStep) {

            // Passes the kit ID, quantity and UOM chosen in the kit step into the items step
            // before that step is shown.
            stpItemKitItems.init(stpItemKit.getKitId(), stpItemKit.getQuantity(), UOMUtil.getUOM(stpItemKit.getUomId()));

        }
    }

    @Override
    protected void backStep(FBWizardStep currentStep, FBWizardStep oldStep) {
        // Returning to the type step removes all four type-specific steps, so a different choice
        // does not stack new steps behind the old ones.
        if (currentStep instanceof AddItemTypeStep) {
            remove(stpItemPart);
            remove(stpItemMisc);
            remove(stpItemKit);
            remove(stpItemKitItems);
        }
    }

    @Override
    protected void finishStep() {
        switch (stpItemType.getItemType()) {
            case "Part": {
                Quantity quantity = stpItemPart.getQuantity();
                int selectedPartId = stpItemPart.getPartId();
                int uomId = stpItemPart.getUomId();

                toItemList.add(createToItem(quantity, selectedPartId, uomId, lineItemCount));

                break;
            }
            case "Kit": {
                List<PartAddRowData> rowDataList = stpItemKitItems.getRowDataList();

                for (PartAddRowData rowData : rowDataList) {
                    // Rows with zero quantity are skipped and do not use up a line number.
                    if (rowData.getQuantity().isZero()) continue;

                    toItemList.add(createToItem(
                            rowData.getQuantity(),
                            rowData.getID(),
                            rowData.getUom().getUomId(),
                            lineItemCount
                    ));
                    // For example, with a starting count of 5 and three non-zero rows, the kit
                    // lines get line items 6, 7 and 8 and IDs -5, -6 and -7.
                    lineItemCount++;
                }
                break;
            }
            case "Misc":
            default: {
                // Adds the item exactly as the misc step last wrote it in validateStep.
                toItemList.add(stpItemMisc.getToItem());
                break;
            }
        }
    }

    private TransferOrderItem createToItem(Quantity quantity, int selectedPartId, int uomId, int itemListSize) {
        // sendAndWait blocks until the part and its cost come back; the COST flag asks for the
        // cost to be included in the response.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "getPart");
        request.add(KeyConst.PART_ID, selectedPartId);
        request.add(KeyConst.COST, true);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        Part part = response.getObject(KeyConst.PART, Part.class);
        Money stdCost = response.getMoney(KeyConst.COST);

        PartTypeConst partTypeID = PartTypeConst.getConstant(part.getTypeID());

        TransferOrderItem toItem = new TransferOrderItemImpl();

        // Numbering follows the misc step's rule: the ID is the negated count and the line item is
        // the count plus one.
        toItem.setTransferOrderItemID(-1 * itemListSize);
        toItem.setRevision(1);
        toItem.setLineItem(itemListSize + 1);
        toItem.setLineNumber(part.getNum());
        toItem.setLineDescription(part.getDescription());
        toItem.setPart(part);
        toItem.setQuantityToFulfill(quantity);
        toItem.setUOM(UOMUtil.getUOM(uomId));
        toItem.setStatus(TOItemStatusConst.ENTERED);
        toItem.setTypeID(TOItemTypeConst.SEND.getId());

        // Only non-inventory and shipping parts get the returned cost; every other part type keeps
        // the item's default unit cost.
        if (partTypeID == PartTypeConst.NON_INVENTORY || partTypeID == PartTypeConst.SHIPPING) {
            toItem.setUnitCost(stdCost);
        }

        return toItem;
    }
}
