/*
 * Runs a dialog that gathers one or more Bill of Materials items and hands them back after it
 * finishes. The constructor appends only the type step. When the user leaves that step, nextStep
 * appends the next steps for the chosen type: part plus description, two batch steps, or
 * description alone. backStep removes those steps when moving back from the type step, so the next
 * choice builds a new chain. finishStep reads the appended steps into a new bomItemList, which
 * callers read with getBomItemList, isAddNewBomItem and getBOMItemGroups.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.bom.data.BOMItemGroupRowData;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.eve.modules.BOMModule;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard to add Bill of Materials items.
 * 
 */
public class BOMItemAddWizard extends FBWizard {

	public static final String title = "Add a Bill of Materials Item";

	private BOMItemTypeStep stpBOMItemType;

	private BOMItemPartStep stpBOMItemPart;

	private BOMItemDescriptionStep stpBOMItemDescription;

	private BomItemBatchStep stpBatchRawGoods;

	private BomItemBatchStep stpBatchFinishedGoods;

	private EVEManager eveManager;

	/**
	 * Empty until the wizard finishes, and replaced with a new list on every finishStep.
	 */
	private List<BOMItem> bomItemList = new ArrayList<BOMItem>();

	private List<BOMItemGroupRowData> groupRowData;

	/**
	 * Set only for non-BATCH types, from the description step's checkbox, so it stays false after
	 * a batch finish.
	 */
	private boolean addNewBomItem;

	/**
	 * Wizard constructor.
	 * 
	 * @param list
	 *            group row data
	 * @param eveManager
	 */
	public BOMItemAddWizard(List<BOMItemGroupRowData> list, EVEManager eveManager) {
		super(UtilGui.getParentFrame(), title);
		this.groupRowData = list;
		this.eveManager = eveManager;
		this.setWizardSize(800, 510);
		stpBOMItemType = new BOMItemTypeStep();
		append(stpBOMItemType);
	}

	public List<BOMItem> getBomItemList() {
		return bomItemList;
	}

	/**
	 * Returns a new empty list when no part step was ever built, such as for BATCH, so callers
	 * need no null check.
	 */
	public ArrayList<BOMItemGroup> getBOMItemGroups() {
		if (stpBOMItemPart != null) {
			return stpBOMItemPart.getBOMItemGroups();
		} else
			return new ArrayList<BOMItemGroup>();
	}

	public boolean isAddNewBomItem() {
		return addNewBomItem;
	}

	protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
		if (fromStep instanceof BOMItemTypeStep) {
			switch (this.stpBOMItemType.getBOMItemType()) {
				case RAW_GOOD:
					// A new part step is built each time the type step is left, replacing any
					// earlier one and carrying the current type.
					this.stpBOMItemPart = new BOMItemPartStep(this.stpBOMItemType.getBOMItemType(), groupRowData, eveManager);
					this.stpBOMItemPart.setRawGood(true);
					append(this.stpBOMItemPart);
					// The description step is reused across passes, so text already typed survives
					// going back and forward; the default branch instead always builds a new one.
					if (this.stpBOMItemDescription == null) {
						this.stpBOMItemDescription = new BOMItemDescriptionStep();
					}
					append(this.stpBOMItemDescription);
					break;
				case FINISHED_GOOD:
				case REPAIR:
					this.stpBOMItemPart = new BOMItemPartStep(this.stpBOMItemType.getBOMItemType(), groupRowData, eveManager);
					this.stpBOMItemPart.setRawGood(false);
					append(this.stpBOMItemPart);
					if (this.stpBOMItemDescription == null) {
						this.stpBOMItemDescription = new BOMItemDescriptionStep();
					}
					append(this.stpBOMItemDescription);
					break;
				// Finished goods are appended before raw goods, and finishStep concatenates their
				// lists in that same order.
				case BATCH:
					this.stpBatchFinishedGoods = new BomItemBatchStep(this.eveManager, BOMItemTypeConst.FINISHED_GOOD);
					append(this.stpBatchFinishedGoods);
					this.stpBatchRawGoods = new BomItemBatchStep(this.eveManager, BOMItemTypeConst.RAW_GOOD);
					append(this.stpBatchRawGoods);
					break;
				default:
					this.stpBOMItemDescription = new BOMItemDescriptionStep();
					append(this.stpBOMItemDescription);
					break;
			}
		} else if (fromStep instanceof BOMItemPartStep) {
			// Prefills the description from the chosen part and type; this branch relies on the
			// part step returning a part and on the description step having been built in the same
			// pass.
			String desc = BOMModule.getBOMItemDefaultDescription(this.stpBOMItemPart.getPart().getNumber(), this.stpBOMItemPart.getPart().getDescription(), this.stpBOMItemType.getBOMItemType());
			this.stpBOMItemDescription.setDesc(desc);
		}

	}

	@Override
	protected void backStep(FBWizardStep fromStep, FBWizardStep toStep) {
		if (fromStep instanceof BOMItemTypeStep) {
			// Drops every step nextStep may have appended, whatever type was chosen before, so the
			// next forward move appends a fresh chain.
			remove(this.stpBOMItemDescription);
			remove(this.stpBOMItemPart);
			remove(this.stpBatchRawGoods);
			remove(this.stpBatchFinishedGoods);
		}

	}

	@Override
	protected void finishStep() {
		BOMItem item = new BOMItemImpl();
		// A new list, so finishing a second time does not append to the earlier result.
		this.bomItemList = new ArrayList<BOMItem>();
		item.setType(this.stpBOMItemType.getBOMItemType());
		// BATCH paths never build a description step, so description, notes and the add-another
		// flag are read only for other types.
		if (item.getType() != BOMItemTypeConst.BATCH) {
			item.setDescription(this.stpBOMItemDescription.getDesc());
			item.setInstructionNote(this.stpBOMItemDescription.getInstructionNotes());
			this.addNewBomItem = this.stpBOMItemDescription.getChkAddAnotherBOMItem().isSelected();
		}
		switch (item.getType()) {
			case RAW_GOOD:
				PartSearchRowData rgPart = this.stpBOMItemPart.getPart();
				// A new BOMItemImpl is created just above; the null check ensures a PartImpl
				// exists before the search row's ID, number and description are copied into it.
				if (item.getPart() == null) {
					item.setPart(new PartImpl());
				}
				item.getPart().setID(rgPart.getID());
				item.getPart().setNum(rgPart.getNumber());
				item.getPart().setDescription(rgPart.getDescription());
				item.setQty(this.stpBOMItemPart.getQty());
				UOM rgUom = UOMUtil.getUOM(this.stpBOMItemPart.getUOMID());
				item.setUOM(rgUom);
				// A variable quantity keeps the part step's min and max; a fixed quantity clears
				// both to null.
				if (this.stpBOMItemPart.isVariable()) {
					item.setVariableQty(true);
					item.setQtyMin(this.stpBOMItemPart.getMinQty());
					item.setQtyMax(this.stpBOMItemPart.getMaxQty());
				} else {
					item.setVariableQty(false);
					item.setQtyMin(null);
					item.setQtyMax(null);
				}
				// An ungrouped item gets group 0 and is marked as its own group default.
				if (this.stpBOMItemPart.isGrouped()) {
					item.setGroupID(this.stpBOMItemPart.getGroupID());
					item.setGroupDefault(this.stpBOMItemPart.isGroupDefault());
				} else {
					item.setGroupDefault(true);
					item.setGroupID(0);
				}
				bomItemList.add(item);
				break;
			case FINISHED_GOOD:
			// Finished and repair items get part, quantity and unit of measure only, with no
			// variable-quantity or grouping fields.
			case REPAIR:
				PartSearchRowData fgPart = this.stpBOMItemPart.getPart();
				if (item.getPart() == null) {
					item.setPart(new PartImpl());
				}
				item.getPart().setID(fgPart.getID());
				item.getPart().setNum(fgPart.getNumber());
				item.getPart().setDescription(fgPart.getDescription());
				item.setQty(this.stpBOMItemPart.getQty());
				UOM fgUom = UOMUtil.getUOM(this.stpBOMItemPart.getUOMID());
				item.setUOM(fgUom);
				bomItemList.add(item);
				break;
			case BATCH:
				// generate bomItemList
				bomItemList.addAll(this.stpBatchFinishedGoods.getBomItemList());
				bomItemList.addAll(this.stpBatchRawGoods.getBomItemList());
				break;
			case NOTE:
				// A note item carries only its type, description and instruction notes.
				bomItemList.add(item);
				break;
			// Any other type leaves bomItemList empty.
			default:
		}
	}
}
