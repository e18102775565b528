/*
 * Drives the add-item wizard: it starts with only the type step and appends the later steps once
 * the user leaves that step. Raw Good, Finished Good and Repair get a part step followed by a
 * description step, while Note gets only a description step. Leaving the part step fills in a
 * default description built from the chosen part. finishStep then reads every step into a fresh
 * BOMItem, which callers get from getBOMItem together with any groups from getBOMItemGroups.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.bom.data.BOMItemGroupRowData;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.eve.modules.BOMModule;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;

import java.awt.Frame;
import java.util.ArrayList;

public class WizBOMItemAdd extends FBWizard {

    public static final String title = "Add a Bill of Materials Item";
    /**
     * The type step is built once in the constructor. The part step is replaced on each pass
     * through nextStep, and the description step is reused except on the Note path.
     */
    private StpBOMItemType stpBOMItemType = null;
    private StpBOMItemPart stpBOMItemPart = null;
    private StpBOMItemDescription stpBOMItemDescription = null;
    private Frame baseFrame;
    private EVEManager eveManager;
    /**
     * Stays null until finishStep runs.
     */
    private BOMItem item = null;
    /**
     * Passed unchanged to every part step the wizard creates.
     */
    private ArrayList<BOMItemGroupRowData> groupRowData;

    /**
     * Only the type step is appended here; nextStep adds the rest, so the page list depends on the
     * chosen type.
     */
    public WizBOMItemAdd(Frame baseFrame, ArrayList<BOMItemGroupRowData> groupRowData, EVEManager eveManager) {
        super(baseFrame, WizBOMItemAdd.title);
        this.baseFrame = baseFrame;
        this.groupRowData = groupRowData;
        this.eveManager = eveManager;
        stpBOMItemType = new StpBOMItemType();

        append(stpBOMItemType);
    }

    public BOMItem getBOMItem() {
        return item;
    }

    /**
     * Returns an empty list, not null, when no part step was ever created, for example on the Note
     * path.
     */
    public ArrayList<BOMItemGroup> getBOMItemGroups() {

        if (stpBOMItemPart != null) {
            return stpBOMItemPart.getBOMItemGroups();
        } else {
            return new ArrayList<BOMItemGroup>();
        }
    }


    /**
     * When the step being left is the type step, the part and description steps are taken out of
     * the page list, so the next forward move can append a fresh set for a possibly different
     * type.
     */
    protected void backStep(FBWizardStep fromStep, FBWizardStep toStep) {

        if (fromStep instanceof StpBOMItemType) {
            // Remove the other steps.
            getPageList().remove(stpBOMItemDescription);
            getPageList().remove(stpBOMItemPart);
        }
    }

    /**
     * Builds a new BOMItem from the steps. Type, description and instruction notes are set for
     * every type, and part, quantity and UOM only for types that had a part step. For example,
     * choosing Repair copies the part's ID, number and description, then the quantity and the UOM
     * looked up by ID, and leaves the variable-quantity and group fields untouched.
     */
    protected void finishStep() {
        item = FBObjectFactory.createBOMItem();
        item.setType(stpBOMItemType.getBOMItemType());
        item.setDescription(stpBOMItemDescription.getDesc());
        item.setInstructionNote(stpBOMItemDescription.getInstructionNotes());

        switch (item.getType()) {
        case RAW_GOOD:
            PartSearchRowData part = stpBOMItemPart.getPart();

            // Makes a part object only if the new item doesn't already have one, then copies the
            // search row's fields into it.
            if(item.getPart() == null) {
                item.setPart(FBObjectFactory.createPart());
            }
            item.getPart().setID(part.getID());
            item.getPart().setNum(part.getNumber());
            item.getPart().setDescription(part.getDescription());
            item.setQty(stpBOMItemPart.getQty());

            UOM uomItem = UOMUtil.getUOM(stpBOMItemPart.getUOMID(), eveManager);

            item.setUOM(uomItem);
            // For a fixed quantity, min and max are set to null so no range is stored.
            if (stpBOMItemPart.isVariable()) {
                item.setVariableQty(true);
                item.setQtyMin(stpBOMItemPart.getMinQty());
                item.setQtyMax(stpBOMItemPart.getMaxQty());
            } else {
                item.setVariableQty(false);
                item.setQtyMin(null);
                item.setQtyMax(null);
            }

            // An ungrouped raw good goes in group 0 and is marked as that group's default.
            if (stpBOMItemPart.isGrouped()) {
                item.setGroupID(stpBOMItemPart.getGroupID());
                item.setGroupDefault(stpBOMItemPart.isGroupDefault());
            } else {
                item.setGroupDefault(true);
                item.setGroupID(0);
            }
            break;
        case FINISHED_GOOD:
        case REPAIR:
            part = stpBOMItemPart.getPart();
            if(item.getPart() == null){
                item.setPart(FBObjectFactory.createPart());
            }
            item.getPart().setID(part.getID());
            item.getPart().setNum(part.getNumber());
            item.getPart().setDescription(part.getDescription());
            item.setQty(stpBOMItemPart.getQty());

            uomItem = UOMUtil.getUOM(stpBOMItemPart.getUOMID(), eveManager);

            item.setUOM(uomItem);

            break;
        // NOTE items carry only the type, description and notes set above.
        default:
            break;
        }
    }

    protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
        // Type and description are read again here, so a type changed after going back decides
        // which steps are appended.
        if (fromStep instanceof StpBOMItemType) {
            switch (stpBOMItemType.getBOMItemType()) {
            case RAW_GOOD:
            	// A new part step is built on each pass so it is configured for the currently
            	// chosen type.
            	stpBOMItemPart = new StpBOMItemPart(baseFrame, stpBOMItemType.getBOMItemType(), groupRowData, eveManager);
            	stpBOMItemPart.setRawGood(true);
                append(stpBOMItemPart);
                // Reusing the description step keeps text already typed when the user goes back
                // and forward again.
                if (stpBOMItemDescription == null) { // Create only once.
                    stpBOMItemDescription = new StpBOMItemDescription();
                }
                append(stpBOMItemDescription);
                break;

            case FINISHED_GOOD:
            case REPAIR:
                // fall thru
                stpBOMItemPart = new StpBOMItemPart(baseFrame, stpBOMItemType.getBOMItemType(), groupRowData, eveManager);
            	stpBOMItemPart.setRawGood(false);
                append(stpBOMItemPart);
                if (stpBOMItemDescription == null) { // Create only once.
                    stpBOMItemDescription = new StpBOMItemDescription();
                }
                append(stpBOMItemDescription);
                break;
            default:
                // On the Note path the description step is always replaced, so earlier text is not
                // carried over.
                stpBOMItemDescription = new StpBOMItemDescription();
                append(stpBOMItemDescription);
                // No more steps.
                break;
            }
        } else if (fromStep instanceof StpBOMItemPart) {
        	   // The default description is written on each move forward from the part step,
        	   // replacing whatever the description step held.
        	   String desc = BOMModule.getBOMItemDefaultDescription(stpBOMItemPart.getPart().getNumber(), 
        		          stpBOMItemPart.getPart().getDescription(),
                          stpBOMItemType.getBOMItemType());
            stpBOMItemDescription.setDesc(desc);
        }
    }
}
