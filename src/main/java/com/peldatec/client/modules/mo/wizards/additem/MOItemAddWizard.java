/*
 * Builds one or more MO items from a multi-step wizard whose later steps depend on the item type
 * picked first. The constructor appends only the type step. When the user leaves the type step,
 * nextStep appends the part, description, batch or position steps. On returning to the type step,
 * backStep removes them again, so a new choice starts from a clean sequence. finishStep then reads
 * the step fields into a BOM item and converts it through MOModule, or collects the batch steps'
 * lists, and finally stamps each result with the chosen parent ID. Callers read getMoItemList and
 * isAddNewWOItem after the wizard finishes.
 */
package com.peldatec.client.modules.mo.wizards.additem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.bom.wizards.additem.BOMItemDescriptionStep;
import com.peldatec.client.modules.bom.wizards.additem.BOMItemPartStep;
import com.peldatec.client.modules.bom.wizards.additem.BOMItemTypeStep;
import com.peldatec.client.modules.bom.wizards.additem.BomItemBatchStep;
import com.peldatec.client.modules.mo.data.MOItemRowTreeData;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.MOModule;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.util.ArrayList;
import java.util.List;

/**
 * This wizard adds BOM items to a MO.  The flow is determined by what type of item you choose.
 *
 * <UL>
 * <LI>Part ==  Choose a part, enter qty, mins, groups
 * <LI>Finished Good == Choose a part, enter qty
 * <LI>Repair == Choose a part, enter qty
 * <LI>Item Description == enter a note
 * <LI>Batch == Choose the batch you want to add the items from, check the items, enter quantities
 * </UL>
 */

public class MOItemAddWizard extends FBWizard {
  public static final String TITLE_MO_ADD = "Add a Manufacture Order Item";
  public static final String TITLE_WO_ADD = "Add a Work Order Item";

  /**
   * Steps in the wizard
   */
  private BOMItemTypeStep stpBOMItemType;
  private BOMItemPartStep stpBOMItemPart;
  private BOMItemDescriptionStep stpBOMItemDescription;
  private MOItemPositionStep stpMOItemPosition;
  private BomItemBatchStep stpBatchRawGoods;
  private BomItemBatchStep stpBatchFinishedGoods;
  private EVEManager eveManager;
  /**
   * Replaced with a fresh list on every finishStep, so a caller sees only the items from the last
   * finish; it is empty until then.
   */
  private List<MOItem> moItemList = new ArrayList<>();
  private MOItem parent;
  private List<MOItemRowTreeData> existingItemList;
  /**
   * Copied from the description step's add-another check box in finishStep; left unchanged for
   * batch items, which have no description step.
   */
  private boolean addNewWOItem;

  /**
   * isWoAdd only switches the window title; the rest of the wizard behaves the same for MO and WO
   * adds.
   */
  public MOItemAddWizard(EVEManager eveManager, MOItem parent, List<MOItemRowTreeData> existingItemList, boolean isWoAdd) {
    super(UtilGui.getParentFrame(), TITLE_MO_ADD);
    if(isWoAdd) {
      setTitle(TITLE_WO_ADD);
    }
    this.eveManager = eveManager;
    this.parent = parent;
    this.existingItemList = existingItemList;
    stpBOMItemType = new BOMItemTypeStep();
    // Only the type step exists at first; the rest are appended in nextStep once the type is
    // known.
    append(stpBOMItemType);
  }


  public List<MOItem> getMoItemList() {
    return moItemList;
  }

  public boolean isAddNewWOItem() {
    return addNewWOItem;
  }

  /**
   * Copies the part picked in the part step into the item's part, creating an empty part when the
   * item has none, and sets the item quantity. The part's UOM comes from the search row's UOM ID,
   * while the item's UOM comes from the UOM ID chosen in the step, so the two can differ.
   */
  private void setupPartAndQuantity(BOMItem item) {
    PartSearchRowData part = stpBOMItemPart.getPart();

    if(item.getPart() == null) {
      item.setPart( new PartImpl());
    }
    item.getPart().setID(part.getID());
    item.getPart().setNum(part.getNumber());
    item.getPart().setDescription(part.getDescription());
    item.getPart().setUPC(part.getPartSearch().getUPC());
    item.getPart().setTypeID(part.getPartSearch().getTypeID());
    UOM uomPart = UOMUtil.getUOM(part.getPartSearch().getUOMId());
    item.getPart().setUOM(uomPart);
    item.setQty(stpBOMItemPart.getQty());
    UOM uomItem = UOMUtil.getUOM(stpBOMItemPart.getUOMID());
    item.setUOM(uomItem);
  }


  /**
   * Runs when moving forward. Leaving the type step decides which steps follow. Leaving the part
   * step pre-fills the description step, which is appended right after it for part-based types, so
   * the default text is in place before that step is shown.
   */
  protected void nextStep(com.dortevia.gui.wizard.FBWizardStep oldStep, com.dortevia.gui.wizard.FBWizardStep currentStep) {
    if(oldStep instanceof BOMItemTypeStep) {
      switch (stpBOMItemType.getBOMItemType()) {
        case RAW_GOOD:
        case FINISHED_GOOD:
        case REPAIR:
          // The part step is built once, with the first part-based type chosen, and reused if the
          // user goes back and picks another part-based type.
          if (stpBOMItemPart == null) {
            stpBOMItemPart = new BOMItemPartStep(stpBOMItemType.getBOMItemType(), null, eveManager);
          }
          // The part step is put in raw-good mode only when the chosen type is RAW_GOOD, since
          // finishStep reads the variable and group fields from it for raw goods.
          stpBOMItemPart.setRawGood(stpBOMItemType.getBOMItemType() == BOMItemTypeConst.RAW_GOOD);
          append(stpBOMItemPart);

          if (stpBOMItemDescription == null) {
            stpBOMItemDescription = new BOMItemDescriptionStep();
          }
          append(stpBOMItemDescription);

          break;
        case BATCH:
          // Batch steps are rebuilt on every pass through here, so selections made on an earlier
          // visit are not carried over.
          stpBatchFinishedGoods = new BomItemBatchStep(eveManager, BOMItemTypeConst.FINISHED_GOOD);
          append(stpBatchFinishedGoods);
          stpBatchRawGoods = new BomItemBatchStep(eveManager, BOMItemTypeConst.RAW_GOOD);
          append(stpBatchRawGoods);
          break;
        // NOTE and any other type go straight to the description step.
        default:
          if (stpBOMItemDescription == null) {
            stpBOMItemDescription = new BOMItemDescriptionStep();
          }
          append(stpBOMItemDescription);

          break;
      }

      // collect the existing BOM items so the user can choose which one the new item goes under
      List<MOItem> moItemBomList = new ArrayList<>();
      if(existingItemList != null) {
        for(MOItemRowTreeData row : existingItemList) {
          MOItem item = row.getMOItem();
          if(item.getType() == BOMItemTypeConst.BOM) {
            moItemBomList.add(item);
          }
        }
        // Created once and reused later; its BOM list is the one collected on the first pass.
        if(stpMOItemPosition == null) {
          stpMOItemPosition = new MOItemPositionStep(parent, moItemBomList);
        }
        // Shown only when there is a choice to make. With exactly one BOM the step is still
        // created, its constructor selects that BOM when no parent is given, and finishStep uses
        // it for the parent ID. For example, a single BOM with ID 7 makes every new item a child
        // of 7 without an extra page.
        if (moItemBomList.size() > 1) {
          append(stpMOItemPosition);
        }
      }
    } else if (oldStep instanceof BOMItemPartStep) {
      // Recomputed each time the part step is left, so going back and picking a different part
      // replaces any description typed earlier.
      String desc = BOMModule.getBOMItemDefaultDescription(
          stpBOMItemPart.getPart().getNumber(),
          stpBOMItemPart.getPart().getDescription(),
          stpBOMItemType.getBOMItemType());
      stpBOMItemDescription.setDesc(desc);
    }
  }

  protected void backStep(com.dortevia.gui.wizard.FBWizardStep currentStep, com.dortevia.gui.wizard.FBWizardStep oldStep) {
    // Only going back to the type step clears the sequence; backing out of later steps keeps them
    // in place.
    if(currentStep instanceof BOMItemTypeStep) {
      // kill off (remove) all wizard steps that could have been appended
      remove(stpBOMItemDescription);
      remove(stpBOMItemPart);
      remove(stpMOItemPosition);
      remove(stpBatchFinishedGoods);
      remove(stpBatchRawGoods);
    }
  }

  protected void finishStep() {
    BOMItem item = new BOMItemImpl();
    moItemList = new ArrayList<>();
    item.setType(stpBOMItemType.getBOMItemType());
    // Batch items skip the description step, so its fields are read only for the other types.
    if (item.getType() != BOMItemTypeConst.BATCH) {
      item.setDescription(stpBOMItemDescription.getDesc());
      item.setInstructionNote(stpBOMItemDescription.getInstructionNotes());
      addNewWOItem = stpBOMItemDescription.getChkAddAnotherBOMItem().isSelected();
    }
    // Types not listed here add nothing, leaving the result list empty.
    switch (item.getType()) {
      case RAW_GOOD:
        setupPartAndQuantity(item);
        // Min and max are kept only for variable quantities; otherwise both are cleared to null.
        if (stpBOMItemPart.isVariable()) {
          item.setVariableQty(true);
          item.setQtyMin(stpBOMItemPart.getMinQty());
          item.setQtyMax(stpBOMItemPart.getMaxQty());
        } else {
          item.setVariableQty(false);
          item.setQtyMin(null);
          item.setQtyMax(null);
        }

        // Ungrouped raw goods get group ID 0 and are marked as the group default.
        if (stpBOMItemPart.isGrouped()) {
          item.setGroupID(stpBOMItemPart.getGroupID());
          item.setGroupDefault(stpBOMItemPart.isGroupDefault());
        } else {
          item.setGroupDefault(true);
          item.setGroupID(0);
        }

        moItemList.add(MOModule.getMOItem(item, null, -1, new MOItemImpl()));
        break;
      case REPAIR:
      case FINISHED_GOOD:
        setupPartAndQuantity(item);
        moItemList.add(MOModule.getMOItem(item, null, -1, new MOItemImpl()));
        break;
      case BATCH:
        // Finished goods from the batch come before raw goods in the result.
        moItemList.addAll(stpBatchFinishedGoods.getMoItemList());
        moItemList.addAll(stpBatchRawGoods.getMoItemList());
        break;
      case NOTE:
        moItemList.add(MOModule.getMOItem(item, null, -1, new MOItemImpl()));
        break;

    }


    // must set the parent afterwards.
    for (MOItem newMoItem : moItemList) {
      // When no position step was created, because no existing item list was given, the parent ID
      // that MOModule produced is left untouched.
      if (stpMOItemPosition != null) {
        newMoItem.setParentItemID(stpMOItemPosition.getSelectedParentID());
      }
    }

  }
}
