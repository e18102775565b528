package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.common.data.locationgroup.LGListItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.jidesoft.dialog.AbstractDialogPage;
import com.peldatec.eve.event.MesgConst;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class WizMOAddBOM extends FBWizard
{

	public static final String title = "Add Bill of Materials";
	private EVEManager eveManager;
	private Frame baseFrame;

	private BOMCache bomCache;
	private Date dateScheduled;

	private MOAddBOMSelectedType type = MOAddBOMSelectedType.STANDARD;
	private int originalQty;
	private int qbClassID = -1;

	private ArrayList<MOItem> firstTierItems;

	private ArrayList<FBWizardStep> firstTierSteps;

	private HashMap<Integer, BOM> cacheBOM;

	private BOMTypeStep stpBOMType;
	private StpMOSelectBOM stpMOSelectBOM;
	private StpMOSelectWO stpSelectWO;
	private MONameStep stpMOName;
	private StpMOQty stpMOQty;
	private MONoteStep stpMONote;

	private StpMOSelectPart stpMOSelectPart;
	private ClientModule client;
	private BOM repairBOM;

	private String selectedWONum;

	/**
	 * Add MO Wizard
	 * 
	 * @param qbClassID the default QB Class ID to set for MO Items
	 * @param client the client associated with this wizard
	 */
	public WizMOAddBOM(int qbClassID, ClientModule client)
	{
		this(null, null, null, qbClassID, client);
	}

	/**
	 * Add MO Wizard
	 * 
	 * @param bomCache the BOMCache object to create MO with
	 * @param qty the quantity to build, or null to ask for it
	 * @param dateScheduled date to start MO
	 * @param qbClassID the default QB Class ID to set for MO Items
	 * @param client the client associated with this wizard
	 */
	public WizMOAddBOM(BOMCache bomCache, Quantity qty, Date dateScheduled, int qbClassID, ClientModule client)
	{
		super(((ClientModuleImpl) client).baseFrame, title);
		this.client = client;
		this.eveManager = client.getEVEManager();
		this.bomCache = bomCache;
		this.dateScheduled = dateScheduled;
		this.baseFrame = ((ClientModuleImpl) client).baseFrame;
		this.qbClassID = qbClassID;

		this.cacheBOM = new HashMap<>();
		clearLists();

		if (bomCache == null)
		{
			// list bom cache step with bom selection
			stpBOMType = new BOMTypeStep();
			append(stpBOMType);
		}
		else
		{
			// With a BOM given up front, the type-selection step is skipped; when no quantity is
			// supplied, children are created after the quantity step.
			BOM bom = getBOM(bomCache.getID());
			// A BOM module client also keeps the BOM in repairBOM.
			if (client instanceof BOMModuleClient)
			{
				repairBOM = bom;
			}

			MOItem parentMOItem = MOModule.getMOItem(bom, getNextMOItemID());
			parentMOItem.setQbClassID(qbClassID);
			firstTierItems.add(parentMOItem);

			if (qty == null)
			{
				// skip to qty set and have first tier items created when
				// moving to next page
				stpMOQty = new StpMOQty(eveManager, bom, MOAddBOMSelectedType.STANDARD);
				append(stpMOQty);
			}
			else
			{
				stpMOQty = null;
				parentMOItem.setQtyToFulfill(qty);
				populateMOItems(firstTierItems, firstTierSteps, parentMOItem, bom.getItems());
			}
		}
	}

	/**
	 * Add MO Wizard
	 * 
	 * @param baseFrame the window frame for the dialogs
	 * @param eveManager the manager used for server requests
	 * @param bomItems
	 * @param parentItem
	 * @param client the client associated with this wizard
	 */
	public WizMOAddBOM(Frame baseFrame, EVEManager eveManager, ArrayList<BOMItem> bomItems, MOItem parentItem, ClientModule client)
	{
		super(baseFrame, title);
		this.eveManager = eveManager;

		this.cacheBOM = new HashMap<>();
		this.client = client;

		this.firstTierItems = new ArrayList<>();
		this.firstTierSteps = new ArrayList<>();

		populateMOItems(this.firstTierItems, this.firstTierSteps, parentItem, bomItems);
	}

	/**
	 * Sets up the first tier items array list and first tier step list
	 */
	private void clearLists()
	{
		this.firstTierItems = new ArrayList<>();
		this.firstTierSteps = new ArrayList<>();
	}

	/**
	 * Override this if a module has special stuff to add to the step.
	 * 
	 * @return
	 */
	public MO getMO()
	{
		MO mo = MOModule.createNewMO(eveManager);
		mo.setStatus(MOStatusConst.ENTERED);

		// set loc group
		LocationGroup lg = FBObjectFactory.createLocationGroup();

		if (this.stpMOSelectBOM != null)
		{
			mo.setDateScheduled(Calendar.getInstance().getTime());

			LGListItem lgListItem = LocationGroupModuleClient.getDefaultLocationGroupListItem(this.eveManager);
			lg.setLocationGroupID(lgListItem.getID());
		}
		else
		{
			if (this.dateScheduled != null)
			{
				mo.setDateScheduled(this.dateScheduled);
			}

			if (this.bomCache != null)
			{
				mo.setTypeID(this.bomCache.getTypeID());
			}

			LGListItem lgListItem = LocationGroupModuleClient.getDefaultLocationGroupListItem(this.eveManager);
			lg.setLocationGroupID(lgListItem.getID());
		}

		mo.setLocGroup(lg);
		mo.setItems(getMOItems());

		return mo;
	}

	/**
	 * Returns a list of MOItems to attach to the MO
	 * 
	 * @return
	 */
	public ArrayList<MOItem> getMOItems()
	{
		ArrayList<MOItem> items = new ArrayList<MOItem>();

		for (MOItem moItem : this.firstTierItems)
		{
			// Zero-quantity items are dropped, except notes, which carry no quantity.
			if (!moItem.getQtyToFulfill().isZero() || moItem.getType() == BOMItemTypeConst.NOTE)
			{
				items.add(moItem);
			}
		}

		// Items chosen on config option and variable pages live on those steps, so they are
		// collected from the current page list.
		for (int i = 0; i < getPageList().getPageCount(); i++)
		{
			AbstractDialogPage page = getPageList().getPage(i);
			if (page instanceof MOConfigOptionStep)
			{
				MOConfigOptionStep step = (MOConfigOptionStep) page;
				for (MOItem moItem : step.getItems())
				{
					if (!moItem.getQtyToFulfill().isZero())
					{
						items.add(moItem);
					}
				}
			}
			else if (page instanceof StpMOConfigVariable)
			{
				StpMOConfigVariable step = (StpMOConfigVariable) page;
				for (MOItem moItem : step.getItems())
				{
					if (!moItem.getQtyToFulfill().isZero())
					{
						items.add(moItem);
					}
				}
			}
		}

		// Reverse and disassembly swap raw and finished goods, detach BOM items from their
		// parents, and clear stage, one-time and price settings.
		if (type == MOAddBOMSelectedType.REVERSE || type == MOAddBOMSelectedType.DISSASSEMBLE)
		{
			flipMOItems(items);
		}

		// set any null bom dates
		for (MOItem parent : this.firstTierItems)
		{
			if (parent.getType() == BOMItemTypeConst.BOM && parent.getDateScheduled() == null)
			{
				parent.setDateScheduled(dateScheduled);
			}
		}

		return items;
	}

	public static void flipMOItems(ArrayList<MOItem> moItemList)
	{
		for (MOItem moItem : moItemList)
		{
			switch (moItem.getType())
			{
				case RAW_GOOD:
					moItem.setType(BOMItemTypeConst.FINISHED_GOOD);
					break;
				case FINISHED_GOOD:
					moItem.setType(BOMItemTypeConst.RAW_GOOD);
					break;
				case BOM:
					moItem.setParentItemID(0);
					break;
			}

			// reset stage and one time item items
			moItem.setStage(false);
			moItem.setStageLevel(1);
			moItem.setOneTimeItem(false);
			moItem.setPriceAdjustment(Money.moneyZero);
		}
	}

	protected void backStep(FBWizardStep step1, FBWizardStep step2)
	{
		// resets stuff if you back a step.
		// Must check in order of which will contain the others. e.b. stpBOM contain stpMOName

		if (step1 instanceof BOMTypeStep)
		{
			// must clear all if you get back to the beginning.
			getPageList().removeAllElements();
			this.clearLists();
			append(this.stpBOMType);
		}
		else if (step1 instanceof StpMOSelectBOM)
		{
			getPageList().removeAllElements();
			append(this.stpBOMType);
			if (type == MOAddBOMSelectedType.REPAIR)
			{
				append(stpMOSelectPart);
			}

			append(this.stpMOSelectBOM);
		}
		else if (step1 instanceof MONameStep)
		{
			if (type == MOAddBOMSelectedType.CUSTOM)
			{
				// clear page list except bom type
				getPageList().removeAllElements();
				append(this.stpBOMType);
				append(this.stpMOName);
			}
		}
		else if (step2 instanceof MONameStep)
		{
			remove(this.stpMOName);
		}
		else if (step1 instanceof StpMOSelectWO)
		{
			getPageList().removeAllElements();
			append(this.stpBOMType);
			append(this.stpSelectWO);
		}
		else if (step1 instanceof StpMOQty)
		{
			getPageList().removeAllElements();

			if (this.stpBOMType != null)
			{
				append(this.stpBOMType);
			}

			if (type == MOAddBOMSelectedType.DISSASSEMBLE)
			{
				append(this.stpSelectWO);
			}
			else if (type == MOAddBOMSelectedType.REPAIR)
			{
				append(stpMOSelectPart);
			}
			else if (this.stpMOSelectBOM != null)
			{
				append(this.stpMOSelectBOM);
			}

			append(this.stpMOQty);
		}
		else if (step1 instanceof StpMOSelectPart)
		{
			getPageList().removeAllElements();
			append(this.stpBOMType);
			append(this.stpMOSelectPart);
		}

		// The note step is removed on every back from it, so that nextStep appends it again fresh.
		if (step2 instanceof MONoteStep)
		{
			remove(this.stpMONote);
		}
	}

	protected void finishStep()
	{
		// Make sure that the disassemble qty is a fraction amount of the WO qty
		if (type == MOAddBOMSelectedType.DISSASSEMBLE)
		{
			Quantity qtyBOM = this.stpMOQty.getQty();
			// Index 0 is the parent item and is skipped; every other item is rescaled from the
			// original WO quantity to the chosen quantity and rounded up for integral units. For
			// example, 12 used over a WO target of 4 gives 3 per unit, so disassembling 2 needs 6.
			for (int i = 1; i < this.firstTierItems.size(); i++)
			{
				MOItem moItem = this.firstTierItems.get(i);
				Quantity qty = moItem.getQtyToFulfill().divide(this.originalQty).multiply(qtyBOM);
				qty = UOMUtil.getQuantityRoundUpForIntegralConversions(FBObjectFactory.createUOMQuantity(qty, moItem.getUOM()));
				moItem.setQtyToFulfill(qty);
			}
		}
	}

	protected void nextStep(FBWizardStep step1, FBWizardStep step2)
	{
		if (step1 instanceof BOMTypeStep)
		{
			this.type = this.stpBOMType.getSelection();

			switch (this.type)
			{
				case REPAIR:
					// repairing another part
					this.stpMOSelectPart = new StpMOSelectPart(eveManager);
					append(this.stpMOSelectPart);
					break;
				case DISSASSEMBLE:
					// pick the work order to break down
					this.stpSelectWO = new StpMOSelectWO(baseFrame, eveManager);
					append(this.stpSelectWO);
					break;
				case CUSTOM:
					// create custom BOM
					this.stpMOName = new MONameStep("Custom BOM");
					append(this.stpMOName);
					break;
				default:
					// pick the bill of materials
					this.stpMOSelectBOM = new StpMOSelectBOM(baseFrame, eveManager, this.type);
					append(this.stpMOSelectBOM);
					break;
			}
		}
		else if (step1 instanceof MONameStep)
		{
			if (this.type == MOAddBOMSelectedType.CUSTOM)
			{
				//create empty bom object and first tier item
				MOItem parentMOItem = FBObjectFactory.createMOItem();
				parentMOItem.setDescription(this.stpMOName.getBOMDescription());
				parentMOItem.setQtyToFulfill(Quantity.quantityOne);
				parentMOItem.setID(this.getNextMOItemID());
				parentMOItem.setType(BOMItemTypeConst.BOM);
				parentMOItem.setStageLevel(1);

				this.firstTierItems.clear();
				this.firstTierItems.add(parentMOItem);
			}
			else
			{
				// set description for first tier MO Item
				firstTierItems.get(0).setDescription(this.stpMOName.getBOMDescription());
	
				// add MO Note stuff
				this.stpMONote = new MONoteStep(this.dateScheduled);
				append(this.stpMONote);
			}
		}
		else if (step1 instanceof StpMOSelectBOM)
		{
			BOMCache bomCache = this.stpMOSelectBOM.getSelectedBOM();
			BOM bom = null;
			if (bomCache != null)
			{
				bom = getBOM(bomCache.getID());
			}

			if (bom != null)
			{
				this.stpMOQty = new StpMOQty(eveManager, bom, this.type);
				append(this.stpMOQty);

				// First tier items are rebuilt only when none exist or when a different BOM was
				// selected, so going back and re-selecting the same BOM keeps them.
				if (this.firstTierItems == null || this.firstTierItems.isEmpty())
				{
					createFirstTierItems(bom);
				}
				else if (firstTierItems.get(0).getBom().getID() != bom.getID())
				{
					createFirstTierItems(bom);
				}
				return;
			}
		}
		else if (step1 instanceof StpMOSelectWO)
		{
			EVEvent woRequest = eveManager.createRequest("Work Order", "getWO");
			woRequest.add("WOID", this.stpSelectWO.getSelectedWOID());
			EVEvent woResponse = eveManager.sendAndWait(woRequest);

			// A 201 reply is handed to the client's exception handling and no WO is read.
			if (woResponse.getMessageType() == MesgConst.MSG_EXCEPTION)
			{
				this.client.handleException(woResponse);
				return;
			}

			WO wo = (WO) woResponse.getObject("WO");

			// create list of work order items 
			ArrayList<WOItem> woItems = wo.getItems();
			// create parent MO Item with same description and part as WO
			MOItem parentMOItem = MOModule.getMOItem(wo, this.getNextMOItemID());

			// Create first tier items with parent
			createFirstTierItems(woItems, parentMOItem);

			// get original qty target of the work order
			this.originalQty = wo.getQtyTarget();

			// create bom and qty and go to qty set step
			BOM bom = createFlippedBOM(woItems, this.originalQty);
			this.stpMOQty = new StpMOQty(eveManager, bom, this.type, this.originalQty);
			append(this.stpMOQty);

			// Save WO number
			this.selectedWONum = wo.getNum();
		}
		else if (step1 instanceof StpMOSelectPart)
		{
			this.repairBOM = getRepairBOM();

			// create first tier items 
			createFirstTierItems(this.repairBOM);

			// set MO Qty to repair
			this.stpMOQty = new StpMOQty(eveManager, this.repairBOM, this.type);
			append(this.stpMOQty);
		}
		else if (step1 instanceof StpMOQty)
		{
			Quantity qtyBOM = this.stpMOQty.getQty();
			BOMCache bomCache = null;
			if (stpMOSelectBOM != null)
			{
				bomCache = stpMOSelectBOM.getSelectedBOM();
			}

			// Index 0 of firstTierItems is always the parent item; every path that builds the list
			// adds it first.
			MOItem parent = this.firstTierItems.get(0);

			parent.setQtyToFulfill(qtyBOM);

			//populate list so config options will show up
			if (type == MOAddBOMSelectedType.DISSASSEMBLE || type == MOAddBOMSelectedType.REPAIR)
			{
				if (type == MOAddBOMSelectedType.REPAIR)
				{
					this.firstTierItems.clear();
					this.firstTierItems.add(parent);
					populateMOItems(this.firstTierItems, this.firstTierSteps, this.firstTierItems.get(0), this.repairBOM.getItems());
				}
			}
			else
			{
				// The list is rebuilt from the parent alone, so a forward pass after going back
				// does not duplicate children.
				clearLists();
				this.firstTierItems.add(parent);

				if (bomCache != null)
				{
					BOM bom = getBOM(bomCache.getID());
					populateMOItems(this.firstTierItems, this.firstTierSteps, this.firstTierItems.get(0), bom.getItems());
				}
				else if (this.bomCache != null)
				{
					populateMOItems(this.firstTierItems, this.firstTierSteps, this.firstTierItems.get(0), getBOM(this.bomCache.getID()).getItems());
				}
			}
		}
		else if (step1 instanceof StpMOConfigVariable)
		{
			// The variable step's children and items are reset before being rebuilt, so repeated
			// forward passes do not accumulate items.
			StpMOConfigVariable step = (StpMOConfigVariable) step1;
			step.setChildren(null);
			step.setItems(null);

			Quantity moItemQty = step.getQty();

			BOM bom = getBOM(step.getBomItem().getBomID());

			MOItem item = MOModule.getMOItem(step.getBomItem(), bom, this.getNextMOItemID(), step.getParentItem());
			if (item.isOneTimeItem())
			{
				item.setQtyToFulfill(moItemQty);
			}
			else
			{
				// The entered quantity is per parent unit unless the item is one-time.
				item.setQtyToFulfill(moItemQty.multiply(step.getParentItem().getQtyToFulfill()));
			}

			step.getItems().add(item);

			populateStage(step.getItems(), step.getChildren(), item, step.getBomItem());
		}
		else if (step1 instanceof MOConfigOptionStep)
		{
			MOConfigOptionStep step = (MOConfigOptionStep) step1;
			step.setChildren(null);
			step.setItems(null);

			BOMItem bomItem = step.getSelectedBOMItem();
			BOM bom = getBOM(bomItem.getBomID());

			// A variable-quantity option inserts a further step asking for the quantity instead of
			// creating the item directly.
			if (bomItem.isVariableQty())
			{
				StpMOConfigVariable stpMOConfigVariable = new StpMOConfigVariable(bomItem, step.getParentItem(), bom);
				step.getChildren().add(stpMOConfigVariable);
				insert(stpMOConfigVariable);
			}
			else
			{
				MOItem item = MOModule.getMOItem(bomItem, bom, this.getNextMOItemID(), step.getParentItem());
				if (!item.isOneTimeItem())
				{
					item.setQtyToFulfill(item.getQtyToFulfill().multiply(step.getParentItem().getQtyToFulfill()));
				}

				step.getItems().add(item);

				populateStage(step.getItems(), step.getChildren(), item, bomItem);
			}
		}
		else if (step1 instanceof MONoteStep)
		{
			Date dateScheduled = this.stpMONote.getDateScheduled();

			for (MOItem parent: this.firstTierItems)
			{
				if(parent.getType() == BOMItemTypeConst.BOM)
				{
					parent.setDateScheduled(dateScheduled);
					parent.setInstructionNote(this.stpMONote.getNote());
				}
			}
		}

		// Once the last page is reached and no note step exists, a closing page is appended:
		// reverse, repair and disassemble get a name step, and other types get the note step
		// directly.
		if (!containsStep(this.stpMONote) && getCurrentPage() == getPageList().getPage(getPageList().getPageCount() - 1)
				&& getPageList().getPageCount() > 0)
		{
			switch (this.type)
			{
				case REVERSE:
					this.stpMOName = new MONameStep("Reverse " + this.stpMOSelectBOM.getSelectedBOM().getNum());
					append(this.stpMOName);
					break;
				case REPAIR:
					this.stpMOName = new MONameStep("Repair " + this.repairBOM.getItem(0).getPart().getNum());
					append(this.stpMOName);
					break;
				case DISSASSEMBLE:
					this.stpMOName = new MONameStep("Disassemble WO " + this.selectedWONum);
					append(this.stpMOName);
					break;
				default:
					this.stpMONote = new MONoteStep(this.dateScheduled);
					append(this.stpMONote);
					break;
			}
		}
	}

	/**
	 * Creates a quick bom item for the part you need to repair
	 * 
	 * @return
	 */
	private BOM getRepairBOM()
	{
		//get the part information of part to be repaired
		EVEvent partRequest = eveManager.createRequest("Part", "getPart");
		partRequest.add("part ID", this.stpMOSelectPart.getSelectedPartID());
		EVEvent partResponse = eveManager.sendAndWait(partRequest);
		if (partResponse.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			this.client.handleException(partResponse);
		}
		Part part = (Part) partResponse.getObject("part");

		BOM bom = FBObjectFactory.createBOM();
		bom.setID(0);
		bom.setNum("Custom BOM");
		bom.setDescription("Repair " + part.getNum());

		BOMItem bomItemRG = FBObjectFactory.createBOMItem();
		setupBOMItem(bomItemRG, BOMItemTypeConst.REPAIR, part);
		bom.addItem(bomItemRG);

		return bom;
	}

	/**
	 * 
	 * @param bomItem
	 * @param type
	 * @param part
	 */
	private void setupBOMItem(BOMItem bomItem, BOMItemTypeConst type, Part part)
	{
		bomItem.setPart(part);
		bomItem.setType(type);
		bomItem.setQty(Quantity.quantityOne);
		bomItem.setDescription("Repair " + part.getNum());
		int uomID = part.getUomID();
		UOM uom = UOMUtil.getUOM(uomID, this.eveManager);
		bomItem.setUOM(uom);
	}

	/**
	 * Creates a BOM from the items in the Work Order, flipping the finished
	 * goods to raw goods and the raw goods to finished goods.
	 * 
	 * @param woItemList
	 * @param qtyFulfilled
	 * @return
	 */
	private BOM createFlippedBOM(ArrayList<WOItem> woItemList, int qtyFulfilled)
	{
		BOM bom = FBObjectFactory.createBOM();
		for (WOItem woItem : woItemList)
		{
			// Repair finished goods are left out of the flipped BOM.
			if (woItem.getType() == BOMItemTypeConst.REPAIR_FG)
			{
				continue;
			}
			bom.addItem(getFlippedBOMItem(woItem, qtyFulfilled));
		}
		return bom;
	}

	/**
	 * 
	 * @param woItem
	 * @param qtyFulfilled
	 * @return
	 */
	private static BOMItem getFlippedBOMItem(WOItem woItem, int qtyFulfilled)
	{
		BOMItem bomItem = FBObjectFactory.createBOMItem();

		bomItem.setPart(woItem.getPart());
		bomItem.setDescription(woItem.getDescription());

		Quantity qty = woItem.getQtyToFulfill();

		if (!woItem.isOneTimeItem())
		{
			// Per-unit BOM quantity is the WO amount divided by the WO target; one-time items keep
			// their total.
			qty = qty.divide(qtyFulfilled);
		}

		bomItem.setQty(qty);
		bomItem.setUOM(woItem.getUOM());

		switch (woItem.getType())
		{
			case RAW_GOOD:
				bomItem.setType(BOMItemTypeConst.FINISHED_GOOD);
				break;
			case FINISHED_GOOD:
				bomItem.setType(BOMItemTypeConst.RAW_GOOD);
				break;
			default:
				bomItem.setType(woItem.getType());
				break;
		}

		return bomItem;
	}

	/**
	 * Creates the first tier items from the used work order items.
	 * 
	 * @param woItems
	 * @param parentMOItem 
	 */
	public void createFirstTierItems(ArrayList<WOItem> woItems, MOItem parentMOItem)
	{
		this.firstTierItems = new ArrayList<>();
		this.firstTierItems.add(parentMOItem);

		for (WOItem woItem : woItems)
		{
			// Only items that were actually used go into the disassembly, and repair finished
			// goods are skipped in the same way as in createFlippedBOM.
			if (!woItem.getQtyUsed().isZero() && woItem.getType() != BOMItemTypeConst.REPAIR_FG)
			{
				MOItem moItem = MOModule.getMOItem(woItem, this.getNextMOItemID(), parentMOItem);
				this.firstTierItems.add(moItem);
			}
		}
	}

	/**
	 * IDs come from Util.generateNewID and are used only to link parent and child items in the
	 * client.
	 */
	private int getNextMOItemID()
	{
		return Util.generateNewID();
	}

	/**
	 * Creates the MOItem to represent the first tier part.
	 * 
	 * @param bom the bill of materials to use
	 */
	private void createFirstTierItems(BOM bom)
	{
		this.firstTierItems = new ArrayList<>();
		MOItem parentMOItem = MOModule.getMOItem(bom, this.getNextMOItemID());
		parentMOItem.setQbClassID(this.qbClassID);
		this.firstTierItems.add(parentMOItem);
	}

	/**
	 * Returns the bill of material with id
	 * 
	 * @param bomID
	 * @return
	 */
	private BOM getBOM(int bomID)
	{
		// Caches BOMs by ID so repeated lookups during sorting and expansion do not each reach the
		// server; a reply other than 102 is an unknown ID.
		if (this.cacheBOM.containsKey(bomID))
		{
			return this.cacheBOM.get(bomID);
		}

		EVEvent request = eveManager.createRequest("Bill of Materials", "getBOM");
		request.add("BOMID", bomID);
		EVEvent response = eveManager.sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_RESPONSE)
		{
			BOM bom = (BOM) response.getObject("BOM");
			this.cacheBOM.put(bomID, bom);
			return bom;
		}

		//can't find bom with ID  					
		throw new IllegalArgumentException("Unknown Bill of Materials");
	}

	/**
	 * Properly handles BOMItem options. Prevents duplication of steps or MO Item creation.
	 * Make sure parent MOItem is set only once. Also handles option groups
	 * 
	 * @param moItemsTOPOP items to populate
	 * @param kidStepsTOPOP kids steps
	 * @param parentMOItem parent mo item
	 * @param bomItems list of children items to add
	 */
	private void populateMOItems(List<MOItem> moItemsTOPOP, List<FBWizardStep> kidStepsTOPOP, MOItem parentMOItem, List<BOMItem> bomItems)
	{
		if (bomItems == null || bomItems.isEmpty())
		{
			return;
		}

		// Sorting by BOM and then by config sort order keeps items of one BOM together and orders
		// option groups by the group's own sort order, so the inserted config steps appear in that
		// order.
		Collections.sort(bomItems, new BOMItemConfigSort());

		// add kid steps and their items
		ArrayList<Integer> doneGroups = new ArrayList<>();
		for (BOMItem bomItem : bomItems)
		{
			if (bomItem.getGroupID() > 0)
			{
				// Each option group gets exactly one MOConfigOptionStep, however many of its items
				// appear in the list.
				if (doneGroups.contains(bomItem.getGroupID()))
				{
					continue;
				}

				BOM bom = getBOM(bomItem.getBomID());
				BOMItemGroup group = bom.getItemGroup(bomItem.getGroupID());

				//get the children
				ArrayList<BOMItem> groupItems = bom.getGroupItems(bomItem.getGroupID());
				MOConfigOptionStep stpMOConfigOption = new MOConfigOptionStep(group, groupItems, parentMOItem, bom);
				kidStepsTOPOP.add(stpMOConfigOption);
				insert(stpMOConfigOption);
				doneGroups.add(bomItem.getGroupID());
			}
			else if (bomItem.isVariableQty())
			{
				BOM bom = getBOM(bomItem.getBomID());
				StpMOConfigVariable stpMOConfigVariable = new StpMOConfigVariable(bomItem, parentMOItem, bom);
				kidStepsTOPOP.add(stpMOConfigVariable);
				insert(stpMOConfigVariable);
			}
			else
			{
				BOM bom = getBOM(bomItem.getBomID());
				MOItem item = MOModule.getMOItem(bomItem, bom, this.getNextMOItemID(), parentMOItem);

				Quantity fulfillQty;
				// One-time items keep their BOM quantity; all other items scale with the parent
				// quantity. For example, 2 per build times 5 builds gives 10.
				if (item.isOneTimeItem())
				{
					fulfillQty = item.getQtyToFulfill();
				}
				else
				{
					fulfillQty = item.getQtyToFulfill().multiply(parentMOItem.getQtyToFulfill());
				}

				item.setQtyToFulfill(fulfillQty);

				moItemsTOPOP.add(item);

				populateStage(moItemsTOPOP, kidStepsTOPOP, item, bomItem);
			}
		}
	}

	/**
	 * 
	 * @param moItemsTOPOP
	 * @param kidStepsTOPOP
	 * @param parentMOItem
	 * @param bomItem
	 */
	private void populateStage(List<MOItem> moItemsTOPOP, List<FBWizardStep> kidStepsTOPOP, MOItem parentMOItem, BOMItem bomItem)
	{
		// A stage is only expanded for a positive parent quantity, so zero-quantity items never
		// pull in sub-BOMs.
		if (bomItem.isStage() && parentMOItem.getQtyToFulfill().greaterThan(Quantity.quantityZero))
		{

			BOM stageBOM = getBOM(bomItem.getStageBOMID());

			// check stage creation type
			switch (stageBOM.getAutoCreateType())
			{
				case SHORT_QTY:
					// If not short then application will not create a stage
					if (!this.isPartShort(bomItem.getPart().getID(), parentMOItem.getQtyToFulfill()))
					{
						return;
					}
					break;
				case BUILD_TO_ORDER:
				case ALWAYS_CREATE:
					//always create
					break;
				default:
					return;
			}

			MOItem stageItem = MOModule.getMOItem(stageBOM, this.getNextMOItemID());
			stageItem.setParentItemID(parentMOItem.getID());
			stageItem.setStageLevel(parentMOItem.getStageLevel() + 1);
			stageItem.setDateScheduled(parentMOItem.getDateScheduled());
			stageItem.setQbClassID(parentMOItem.getQbClassID());

			//get the quantity built (needed) from the parentMOItem
			Quantity qtyNeeded = parentMOItem.getQtyToFulfill();
			Quantity qtyBOMBuilds;

			//Find the finished good for qty build
			UOMQuantity bomBuildQty = null;
			for (BOMItem bomItemTemp : stageBOM.getItems())
			{
				if ((bomItemTemp.getType() == BOMItemTypeConst.FINISHED_GOOD || bomItemTemp.getType() == BOMItemTypeConst.REPAIR_FG)
						&& bomItemTemp.getPart().getID() == parentMOItem.getPart().getID())
				{
					bomBuildQty = FBObjectFactory.createUOMQuantity(bomItemTemp.getQty(), bomItemTemp.getUOM());

					break;
				}
			}
			// A stage BOM must contain a finished good, or repair finished good, of the parent
			// item's part; without one the user is shown an error and the wizard step aborts with
			// an exception.
			if (bomBuildQty == null)
			{
				JOptionPane.showMessageDialog(this.eveManager.getbaseFrame(),
						"The BOM you are trying to add has an error in its configuration.\n  A stage is trying to build a bom that no longer has a finished good of the needed part.",
						"BOM Configuration Error", JOptionPane.ERROR_MESSAGE);
				throw new NullPointerException();
			}

			qtyBOMBuilds = bomBuildQty.getQuantity(parentMOItem.getUOM());
			if (qtyBOMBuilds == null)
			{
				qtyBOMBuilds = Quantity.quantityZero;
			}

			// A zero or negative build quantity, including a unit that cannot convert to the
			// parent's unit, yields no stage item at all; this check also keeps the division below
			// away from zero.
			if (qtyBOMBuilds.lessThanOrEqualTo(0))
			{
				return;
			}

			// Stage quantity is the number of whole stage builds that cover the need: start with
			// the truncated quotient and add builds until the total reaches qtyNeeded. For
			// example, needing 10 from a stage that yields 3 gives 3 from truncation, and the loop
			// raises it to 4 because 9 is less than 10.
			Quantity buildsNeeded = qtyNeeded.divide(qtyBOMBuilds.doubleValue());
			int qtyForStage = (int) buildsNeeded.doubleValue();

			// increment next number of stage by one if needed
			while (qtyNeeded.greaterThan(qtyBOMBuilds.multiply(qtyForStage)))
			{
				qtyForStage++;
			}

			stageItem.setQtyToFulfill(new Quantity(qtyForStage));

			moItemsTOPOP.add(stageItem);

			// Recursion runs through populateMOItems, so nested stages go one level deeper each
			// time through setStageLevel.
			this.populateMOItems(moItemsTOPOP, kidStepsTOPOP, stageItem, stageBOM.getItems());
		}
	}

	/**
	 * 
	 * @param partID
	 * @param qtyNeeded
	 * @return
	 */
	private boolean isPartShort(int partID, Quantity qtyNeeded)
	{
		// Defaults to short, so a failed or empty inventory lookup leads to stage creation instead
		// of skipping it.
		boolean isShort = true;
		try
		{
			ArrayList<Integer> partIDs = new ArrayList<>();
			partIDs.add(partID);

			EVEvent request = this.eveManager.createRequest("Inventory", "getInventoryNumbers");
			request.addObject("Parts", partIDs);
			EVEvent response = this.eveManager.sendAndWait(request);

			if (response.getMessageType() == MesgConst.MSG_RESPONSE)
			{
				@SuppressWarnings("unchecked")
				ArrayList<InventoryQuantities> inventory = (ArrayList<InventoryQuantities>) response.getObject("InventoryQtys");

				if (inventory != null && !inventory.isEmpty())
				{
					InventoryQuantities iq = inventory.get(0);
					if (iq.getQtyAvailable().greaterThanOrEqualTo(qtyNeeded))
					{
						isShort = false;
					}
				}
			}
			else
			{
				// A non-102 reply is treated as an I/O failure and caught below, which leaves the
				// part reported as short.
				throw new IOException(response.getString("message"));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return isShort;
	}

	/**
	 * Used for sorting BOMItems used for destermining Configurable Options
	 */
	private class BOMItemConfigSort implements Comparator<BOMItem>
	{

		@Override
		public int compare(BOMItem o1, BOMItem o2)
		{
			if (o1.getBomID() != o2.getBomID())
			{
				return Integer.valueOf(o1.getBomID()).compareTo(Integer.valueOf(o2.getBomID()));
			}
			else
			{
				// Grouped items sort by their group's sort order instead of their own, so all
				// members of a group compare as equal to each other.
				Integer o1Sort = o1.getSortIDConfig();
				Integer o2Sort = o2.getSortIDConfig();

				if (o1.getGroupID() > 0)
				{
					BOM bom = getBOM(o1.getBomID());
					BOMItemGroup group = bom.getItemGroup(o1.getGroupID());
					o1Sort = group.getSortOrder();
				}

				if (o2.getGroupID() > 0)
				{
					BOM bom = getBOM(o2.getBomID());
					BOMItemGroup group = bom.getItemGroup(o2.getGroupID());
					o2Sort = group.getSortOrder();
				}

				return o1Sort.compareTo(o2Sort);
			}
		}

	}
}
