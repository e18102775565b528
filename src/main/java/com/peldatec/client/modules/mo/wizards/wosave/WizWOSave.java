/*
 * Runs a multi-step wizard that moves a work order to a new status by starting it, finishing it,
 * or both. The constructor fetches the order's pick with one blocking request and appends steps in
 * order: a start step when starting, then pick, consume and receive steps when finishing, and a
 * print step in every case. nextStep carries data forward between steps: the pick result feeds the
 * consume step, consumed repair items become finished lines that decide which receive step
 * follows, and raw-good costs are fetched before the multi-item receive step. finishStep gathers
 * the results into one save request, and doReports prints afterwards using the print step's
 * choices. The same WO object is edited in place throughout.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ReportViewer;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.manufacturing.LogicWorkOrder;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Step fields stay null when their step is not appended, and finishStep uses those null checks to
 * decide what goes into the save request.
 */
public class WizWOSave extends FBWizard {
	
	/**
	 * The print methods only load a report when the option is greater than PRINT_OPTION_NONE, and
	 * then they print for 2 or preview for 1.
	 */
	public static final int PRINT_OPTION_NONE = 0;
	public static final int PRINT_OPTION_PREVIEW = 1;
	public static final int PRINT_OPTION_PRINT = 2;
	
	/**
	 * The start title is used only for an ENTERED order whose desired status is STARTED; every
	 * other move gets the finish title.
	 */
	public static final String title_start = "Start Work Order ";
	public static final String title_finish = "Finish Work Order ";
	
	
	private WOSaveStartStep stpWOSaveStart;
	private StpWOSavePick stpWOSavePick;
	private StpWOSaveConsume stpWOSaveConsume;
	private StpWOSaveReceive stpWOSaveReceive;
	private WOSaveReceiveOneStep stpWOSaveReceiveOne;
	private WOSavePrintStep stpWOSavePrint;
	
	private Frame baseFrame;
	private EVEManager eveManager;
	private ReportViewer reportViewer;
	private WO wo;
	private Pick pick;
	private String stepHeader;
	private MO mo;
	/**
	 * Repair finished lines made in createRepairFGItem take IDs counting down from -500, which
	 * keeps them apart from the -1, -2, ... IDs that setWOQty gives to copied items.
	 */
	private int newID = -500;


	/**
	 * Set once in the constructor and passed to every print step built later, including those
	 * rebuilt in nextStep.
	 */
	private boolean isStarting;
	/**
	 * Set only when the pick is split and none of this order's split items are finished; the steps
	 * are still built, and the flag is read through isDontShowWizard.
	 */
	private boolean dontShowWizard;
	
	public WizWOSave(Frame baseFrame, EVEManager eveManager, ReportViewer reportViewer, WO wo, WOStatusConst desiredStatus, MO mo) {
		super(baseFrame, desiredStatus == WOStatusConst.STARTED && wo.getStatus() == WOStatusConst.ENTERED ? title_start + wo.getNum() : title_finish + wo.getNum());
		// Status order is compared by id, so a jump past STARTED also counts as starting;
		// finishing is tested the same way against FULFILLED, so one wizard can both start and
		// finish.
		isStarting = (wo.getStatus().getId() < WOStatusConst.STARTED.getId() && desiredStatus.getId() >= WOStatusConst.STARTED.getId());
		boolean isFinishing = (wo.getStatus().getId() < WOStatusConst.FULFILLED.getId() && desiredStatus.getId() >= WOStatusConst.FULFILLED.getId());
		dontShowWizard = false;
		
		this.baseFrame = baseFrame;
		this.eveManager = eveManager;
		this.reportViewer = reportViewer;
		this.wo = wo;
		this.mo = mo;
		// The desired status is written onto the shared WO before any step is built, so every step
		// sees the new status.
		wo.setStatus(desiredStatus);
		MOItem currentMOItem = mo.getItem(wo.getMoItemID());
		BOM bom = currentMOItem.getBom();
		
		// The BOM number and description are used only for a BOM with an ID of 1 or more;
		// otherwise the MO item's description heads each step.
		if (bom != null && bom.getID() >= 1) {
			stepHeader = bom.getNum() + " - " + bom.getDescription();
		} else {
			stepHeader = currentMOItem.getDescription();
		}
		
		// The same response is read again further down for the location maps, so it must stay in
		// scope until the pick step is built.
		EVEvent request = eveManager.createRequest("Picking", "getPick");
		request.add("OrderNum", this.wo.getID());
		request.add("OrderType", 30);
		request.add("allPicks", true);
		EVEvent response = eveManager.sendAndWait(request);
		ArrayList<Pick> pickList = null;
		// On any other message type, pick and pickList stay null, so no pick step is added and the
		// consume data comes from an empty pick.
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			pick = ((Pick) response.getObject("Pick"));
			pickList = (ArrayList<Pick>) response.getObject("pickList");
		}
		
		if (isStarting) { //Start WO
			boolean pickStarted = false;
			if (pick != null) {
				ArrayList<PickItem> itemsList = pick.getItemsList();
				pickStarted = isPickStarted(itemsList);
			}
			stpWOSaveStart = new WOSaveStartStep(baseFrame, eveManager, this.wo, pickStarted, "Starting " + stepHeader, isFinishing);
			append(stpWOSaveStart);
		}
		
		
		if (isFinishing) { //Finish WO
			// A pick carrying more than one order is grouped. Only items with order type 30 and
			// this order's ID are checked, and an unfinished item only triggers a warning; the
			// pick step is still added.
			if(pick != null && pick.getOrdersList().size() > 1) {
				boolean allFulfilled = true;
				for(PickItem pickItem : pick.getItemsList()) {
					if(pickItem.getOrderTypeID() == 30 && pickItem.getOrderID() == wo.getID()) {
						if(pickItem.getStatus() != PickItemStatusConst.FINISHED) {
							allFulfilled = false;
							break;
						}
					}
				}
				
				if(!allFulfilled) {
					JOptionPane.showMessageDialog(this, "Quick Fulfill cannot process the pick because the pick has been grouped.\nPlease process all picking in the Picking Module first.", "Pick Locked", JOptionPane.WARNING_MESSAGE);
				}
			} else if(pickList != null && !pickList.isEmpty()) {
				boolean allFulfilled = true;
				boolean anyFulfilled = false;
				for(Pick splitPick : pickList) {
					for(PickItem pickItem : splitPick.getItemsList()) {
						if(pickItem.getOrderTypeID() == 30 && pickItem.getOrderID() == wo.getID()) {
							if(pickItem.getStatus() != PickItemStatusConst.FINISHED) {
								allFulfilled = false;
							} else {
								anyFulfilled = true;
							}
						}
					}
				}
				
				if(!allFulfilled) {
					JOptionPane.showMessageDialog(this, "Quick Fulfill cannot process the pick because the pick has been split.\nPlease process all picking in the Picking Module first.", "Pick Locked", JOptionPane.WARNING_MESSAGE);
					if(!anyFulfilled) {
						dontShowWizard = true;
					}
				}
			}
			
			// A single pick is shown with the location, default-location and preferred-tag maps
			// from the same response; a split pick is shown from its list without them.
			if(pick != null) {
				HashMap<String, ArrayList<LocationInfo>> pickLocations = ((HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List"));
				HashMap<String, HashMap<Integer, Integer>> defaultLocHash = ((HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap"));
				HashMap<String, ArrayList<LocationInfo>> prefTagList = ((HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags"));
				stpWOSavePick = new StpWOSavePick(pick, pickLocations, defaultLocHash, baseFrame, eveManager, prefTagList, "Finishing " + stepHeader, wo);
				append(stpWOSavePick);
			} else if(pickList != null) {
				stpWOSavePick = new StpWOSavePick(pickList, baseFrame, eveManager, "Finishing " + stepHeader, wo);
				append(stpWOSavePick);
			}
			
			stpWOSaveConsume = null;
			stpWOSaveConsume = new StpWOSaveConsume("Finishing " + stepHeader + ". ");
			append(stpWOSaveConsume);

			ArrayList<WOItem> fgItems;
			// Without a pick step, the consume data is set here from an empty pick; otherwise
			// nextStep sets it when the pick step is left.
			if (stpWOSavePick == null) {
				stpWOSaveConsume.setData(getConsumeItems(wo, FBObjectFactory.createPick()), wo.getQtyTarget(), wo);	
			}
			fgItems = wo.getItemsFinishedGoods();

			// This first choice between the one-item and multi-item receive steps is redone in
			// nextStep once the consumed repair items are known.
			if (fgItems != null && !fgItems.isEmpty() && hasOneFinishedGood(wo)) {
				stpWOSaveReceive = null;
				stpWOSaveReceiveOne = new WOSaveReceiveOneStep(eveManager, fgItems.get(0), wo, wo.getLocationGroup().getLocationGroupID());
				append(stpWOSaveReceiveOne);
			} else {
				stpWOSaveReceiveOne = null;
				stpWOSaveReceive = new StpWOSaveReceive(this.wo, eveManager, "Finishing " + stepHeader);
				append(stpWOSaveReceive);
			}
		}
		
		

		// The print step is always the last step; nextStep removes and re-appends it whenever it
		// swaps the receive step.
		stpWOSavePrint = new WOSavePrintStep(pick, isStarting);
		append(stpWOSavePrint);
	}
	
	public boolean isDontShowWizard() {
		return dontShowWizard;
	}
	
	/**
	 * Worked cases: one finished good plus repair items with 2 raw and 1 finished gives 1 >= 2, so
	 * false. No finished goods with 3 raw and 2 finished repair items gives 2 == 3 - 1, so true.
	 * Two finished goods always give false.
	 */
	public static boolean hasOneFinishedGood(WO wo) {
		ArrayList<WOItem> fgItems = wo.getItemsFinishedGoods();
		boolean returnOne = fgItems.size() == 1;
		if (returnOne) {
			ArrayList<WOItem> woItemArrayList = wo.getItemsRepairGoods();
			if(woItemArrayList.size() > 0) {
				int repairRawCount=0;
				int repairFinishedCount=0;
				for (WOItem woItem : woItemArrayList) {
					if(woItem.isRawGood()) {
						repairRawCount++;	
					}else{
						repairFinishedCount++;
					}
				}
				returnOne = repairFinishedCount >= repairRawCount;
			}
		} else if (fgItems.size() <= 0) {
			ArrayList<WOItem> woItemArrayList = wo.getItemsRepairGoods();
			if(woItemArrayList.size() > 0) {
				int repairRawCount=0;
				int repairFinishedCount=0;
				for (WOItem woItem : woItemArrayList) {
					if(woItem.isRawGood()) {
						repairRawCount++;	
					}else{
						repairFinishedCount++;
					}
				}
				returnOne = repairFinishedCount==repairRawCount-1;
			}
		}
		return returnOne;
	}
	
	/**
	 * Returns true at the first item whose status id is at or past STARTED; an empty list gives
	 * false.
	 */
	public static boolean isPickStarted(ArrayList<PickItem> itemsList){
		boolean pickStarted = false;
		for (PickItem pickItem : itemsList) {
			if(pickItem.getStatus().getId() >= PickItemStatusConst.STARTED.getId()) {
				pickStarted = true;
				break;
			}
		}
		return pickStarted;
	}

	/**
	 * Moving back undoes nothing that nextStep set on wo, such as the start date or the rebuilt
	 * item list.
	 */
	protected void backStep(FBWizardStep step1, FBWizardStep step2) {
	}

	/**
	 * Builds and sends a single saveWO request from whichever steps exist. Any error is shown to
	 * the user here, and nothing is returned.
	 */
	protected void finishStep() {
		ArrayList<WO> woList = new ArrayList<>();
		if (stpWOSaveStart != null) {
			// The start date is set on wo only after any split, so woNew is copied without it.
			wo.setAssignedUsers(stpWOSaveStart.getAssignedUsers());
			
			// When fewer units are started than ordered, the order is split. woNew is listed ahead
			// of wo, and both are then sent as WOList instead of a single WO. setWOQty returns
			// null when nothing remains, and then wo is sent alone.
			if (wo.getQtyOrdered() != stpWOSaveStart.getQtyStart()) { //Abbreviated Start
				WO woNew = WizWOSave.setWOQty(wo, stpWOSaveStart.getQtyStart());
				if (woNew != null) {
					woList.add(woNew);
					woList.add(wo);
				}
			}
			wo.setDateStarted(stpWOSaveStart.getDateStarted());
		}
		if (stpWOSaveReceive != null) {
			wo.setDateFinished(stpWOSaveReceive.getDateFinished());
		} else if (stpWOSaveReceiveOne != null) {
			wo.setDateFinished(stpWOSaveReceiveOne.getDateFinished());
		}
		
		EVEvent request = eveManager.createRequest("Work Order", "saveWO");
		// The edited pick is sent only when the pick step is not locked; otherwise a start step
		// that asks for it sends the woPickStart flag instead. Reassigning pick also makes the
		// pick ticket print use the step's pick.
		if (pick != null && stpWOSavePick != null && stpWOSavePick.isPickLocked()==false) {
			pick = stpWOSavePick.getPick();
			request.addObject("woPick", pick);
		} else if (stpWOSaveStart != null && stpWOSaveStart.getPickStart()) {
			request.add("woPickStart", true);
		}
		
		// The receive step's finished lines replace any already on wo. Without a receive step,
		// wo's own finished goods are kept.
		ArrayList<WOItem> fgList = new ArrayList<WOItem>();
		if (stpWOSaveReceive != null) {
			fgList = stpWOSaveReceive.getFGList();
			request.add("SplitWO", stpWOSaveReceive.isSplitWO());
		} else if (stpWOSaveReceiveOne != null) {
			fgList.add(stpWOSaveReceiveOne.getWOItem());
			request.add("SplitWO", stpWOSaveReceiveOne.isSplitWO());
		} else {
			fgList = wo.getItemsFinishedGoods();
		}
		
		// Items are rebuilt in a fixed order: raw goods, then finished lines, then notes.
		ArrayList<WOItem> woItemList = wo.getItemsRawGoods();
		woItemList.addAll(fgList);
		woItemList.addAll(wo.getItemsNotes());
		wo.setItems(woItemList);
		
		if(woList.isEmpty()) {
			request.addObject("WO", wo);
		} else {
			request.addObject("WOList", woList);
		}
		
		EVEvent response = eveManager.sendAndWait(request);
		// Only an exception response is reported; any other message type passes without notice.
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			String error = response.getString("message");
			JOptionPane.showMessageDialog(baseFrame, error, "Work Order Error", JOptionPane.ERROR_MESSAGE);
		}
		
	}

	/**
	 * The traveler prints before the pick ticket. An exception from either is caught here and
	 * shown once, and a traveler failure skips the pick ticket.
	 */
	public void doReports() {
		if (stpWOSavePrint != null) {
			try {
				printTraveler(stpWOSavePrint.getPrintOptionTraveler());
				printPickTicket(stpWOSavePrint.getPrintOptionPickTicket());
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(baseFrame, e.toString(), "Print Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Shrinks woOld to qtyTarget and returns a new ENTERED order for the rest. Example: ordered
	 * 10, target 10, start 4 leaves woOld at 4 and woNew at 6. An item needing 25 drops to 2.5 × 4
	 * = 10, and its copy gets 10 / 4 × 6 = 15.
	 */
	public static WO setWOQty(WO woOld, int qtyTarget) {
		
		int qtyTarRemain = woOld.getQtyTarget() - qtyTarget;
		int qtyOrdRemain = woOld.getQtyOrdered() - qtyTarget;
		
		// Starting at least the full target changes nothing and returns null, so finishStep sends
		// wo alone.
		if (qtyTarRemain <= 0) { //Do nothing
			return null;
		}
		
		for (WOItem woItem : woOld.getItems()) {
			if (!woItem.isOneTimeItem()) {
				Quantity unitQty = woItem.getQtyToFulfill().divide(woOld.getQtyOrdered());
				Quantity newItemQty = unitQty.multiply(qtyTarget);
				// Only a non-whole result on an integral unit is rounded up: 0.3 per unit × 4 =
				// 1.2 becomes 2.
				if (!newItemQty.isIntegral() && woItem.getUOM().isIntegral()) {
					newItemQty = newItemQty.roundUp();
				}
				woItem.setQtyToFulfill(newItemQty);
			}
		}
		woOld.setQtyTarget(qtyTarget);
		woOld.setQtyOrdered(qtyTarget);
		
		// woNew is copied from the already reduced woOld, so its per-unit quantities come from the
		// reduced values, not the originals.
		WO woNew = FBObjectFactory.createWO(woOld.getXml());
		int nextID = -1;
		for (WOItem woItem : woNew.getItems()) {
			// Copied items get IDs -1, -2, ... so they are not mistaken for woOld's saved items.
			woItem.setID(nextID--);
			if (!woItem.isOneTimeItem()) {
				Quantity unitQty = woItem.getQtyToFulfill().divide(woNew.getQtyOrdered());
				Quantity newItemQty = unitQty.multiply(qtyTarRemain);
				if (!newItemQty.isIntegral() && woItem.getUOM().isIntegral()) {
					newItemQty = newItemQty.roundUp();
				}
				woItem.setQtyToFulfill(newItemQty);
			}
		}
		
		woNew.setID(-1);
		woNew.setDateCreated(Calendar.getInstance().getTime());
		woNew.setStatus(WOStatusConst.ENTERED);
		// Ordered and target remainders are computed separately: ordered 12, target 10, start 4
		// gives ordered 8 and target 6.
		woNew.setQtyOrdered(qtyOrdRemain);
		woNew.setQtyTarget(qtyTarRemain);
		return woNew;
	}
	
	public static ArrayList<ConsumeItem> getConsumeItems(WO wo, Pick pick) {
		return new ArrayList<>(LogicWorkOrder.getConsumeItems(wo, pick.getItemsList()));
	}
	
	/**
	 * step1 is the step being left and step2 the one being entered. Each branch prepares data for
	 * the step that follows.
	 */
	protected void nextStep(FBWizardStep step1, FBWizardStep step2) {
		if (step1 instanceof WOSaveStartStep) {
			wo.setDateStarted(stpWOSaveStart.getDateStarted());
		}
		
		if (step1 instanceof StpWOSavePick) {
			// A locked pick supplies its locked item list for both the consume data and the
			// partial-pick notice; an unlocked pick supplies the step's edited pick.
			if (stpWOSavePick.isPickLocked()) {
				stpWOSaveConsume.setData(new ArrayList<>(LogicWorkOrder.getConsumeItems(wo,stpWOSavePick.getLockedPickItemList())), wo.getQtyTarget(), wo);
				stpWOSaveConsume.setDisplayNotAllPicked(getPartialPick(stpWOSavePick.getLockedPickItemList()));
			} else {
				stpWOSaveConsume.setData(getConsumeItems(wo, stpWOSavePick.getPick()), wo.getQtyTarget(), wo);
				stpWOSaveConsume.setDisplayNotAllPicked(getPartialPick(stpWOSavePick.getPick()));
			}
		}
		
		if (step1 instanceof StpWOSaveConsume) { //Fill in WO Items for later
			// Consume items are keyed by WO item ID; a raw good with no entry gets null from the
			// map.
			HashMap<Integer, ArrayList<ConsumeItem>> consumeItemMap = stpWOSaveConsume.getConsumeItemMap();
			ArrayList<WOItem> repairItemList = new ArrayList<>();
			for (WOItem rgItem : wo.getItemsRawGoods()) {
				rgItem.setConsumeItems(consumeItemMap.get(rgItem.getID()));
				if(rgItem.getType() == BOMItemTypeConst.REPAIR){
					repairItemList.add(rgItem);
				}
			}
			
			//Check for partial pick
			ArrayList<ConsumeItem> consumedItems = stpWOSaveConsume.getRawConsumeItemList();
			boolean itemsLeft;
			// With no pick, only the consumed quantities decide whether raw goods are left over.
			if (pick != null) {
				itemsLeft = areThereUnusedRawGoods(consumedItems, pick.getItemsList());
			} else {
				itemsLeft = areThereUnusedRawGoods(consumedItems, new ArrayList<PickItem>());
			}
			
			ArrayList<WOItem> fgList = new ArrayList<>();
			// Only FINISHED_GOOD lines are kept, so REPAIR_FG lines from an earlier pass are
			// dropped and rebuilt from the repair items below.
			for (WOItem woItem : wo.getItemsFinishedGoods()) {
				if (woItem.getType() == BOMItemTypeConst.FINISHED_GOOD) {
					fgList.add(woItem);
				}
			}
			for (WOItem repairItem : repairItemList) {
				Tracking tracking = null;
				UOMQuantity qty = null;
				// A repair item with nothing consumed adds no finished line. If every repair item
				// is skipped and there are no finished goods, fgList is empty and the multi-line
				// receive step is used below.
				if (repairItem.getConsumeItems().isEmpty()) {
					continue;
				}
				// The repair FG line whose MO item's parent is this repair item's MO item supplies
				// moItemID. The last match wins, and 0 remains when none is found.
				int moItemID = 0;
				if(repairItem.getMoItemID()>0){
					for (WOItem fgItem : wo.getItemsFinishedGoods()) {
						if (fgItem.getType()==BOMItemTypeConst.REPAIR_FG) {
							MOItem fgMOItem = mo.getItem(fgItem.getMoItemID());
							if(fgMOItem!=null && repairItem.getMoItemID()==fgMOItem.getParentItemID()){
								moItemID=fgMOItem.getID();
							}
						}
					}
				}				
					
				// Runs of consume items with compatible tracking merge into one finished line.
				// Example: A with serials 1 and 2, compatible B with serial 3, then incompatible C
				// give two lines: A+B with summed quantity, and C alone.
				for (ConsumeItem consumeItem : repairItem.getConsumeItems()) {
					if (tracking == null) {
						if (consumeItem.getTracking() == null) {
							tracking = FBObjectFactory.createTracking();
						} else {
							tracking = FBObjectFactory.createTracking(consumeItem.getTracking().getXml());
						}
						qty = consumeItem.getUOMQuantity();
					} else {
						if (tracking.isCompatible(consumeItem.getTracking())) {
							tracking.getSerialList().addAll(consumeItem.getTracking().getSerialList());
							qty = qty.add(consumeItem.getUOMQuantity());
						} else {
							WOItem repairFGItem = createRepairFGItem(repairItem, qty, tracking);
							repairFGItem.setMoItemID(moItemID);
							fgList.add(repairFGItem);
							
							tracking = FBObjectFactory.createTracking(consumeItem.getTracking().getXml());
							qty = consumeItem.getUOMQuantity();
						}
					}
				}
				// The last open group is flushed here, since the loop only emits a line when
				// tracking changes.
				WOItem repairFGItem = createRepairFGItem(repairItem, qty, tracking);
				repairFGItem.setMoItemID(moItemID);
				fgList.add(repairFGItem);
			}
			
			ArrayList<WOItem> woItemList = wo.getItemsRawGoods();
			woItemList.addAll(fgList);
			woItemList.addAll(wo.getItemsNotes());
			wo.setItems(woItemList);
			
			// The receive step is chosen by the rebuilt line count. Old receive and print steps
			// are removed and new ones appended so the print step stays last.
			if (fgList.size() != 1) {
				remove(stpWOSaveReceiveOne);
				stpWOSaveReceiveOne = null;
				remove(stpWOSaveReceive);
				remove(stpWOSavePrint);
				
				stpWOSaveReceive = new StpWOSaveReceive(wo, eveManager, "Finishing " + stepHeader);
				stpWOSaveReceive.setItemsLeft(itemsLeft);
				append(stpWOSaveReceive);
				stpWOSavePrint = new WOSavePrintStep(pick, isStarting);
				append(stpWOSavePrint);
				
				// If the wizard was about to enter the one-item step just removed, it is sent to
				// the new multi-item step instead.
				if (step2 instanceof WOSaveReceiveOneStep) {
					step2 = stpWOSaveReceive;
				}
			} else {
				remove(stpWOSaveReceive);
				stpWOSaveReceive = null;
				remove(stpWOSaveReceiveOne);
				remove(stpWOSavePrint);
				
				stpWOSaveReceiveOne = new WOSaveReceiveOneStep(eveManager, fgList.get(0), wo, wo.getLocationGroup().getLocationGroupID());
				stpWOSaveReceiveOne.setItemsLeft(itemsLeft);
				// Tracking is handed to the one-item step only when the line carries a tracking
				// item.
				if(fgList.get(0).getTracking().hasTrackingItem()){
					stpWOSaveReceiveOne.setTracking(fgList.get(0).getTracking());
				}
				append(stpWOSaveReceiveOne);
				stpWOSavePrint = new WOSavePrintStep(pick, isStarting);
				append(stpWOSavePrint);
			}
		}
		
		// The cost request returns pairs of consume item and money. Raw-good costs are reset to
		// zero and then summed per WO item, e.g. two rows of 3 and 4 for one item give that item 7
		// and a total of 7.
		if (step2 instanceof StpWOSaveReceive) {
			//Get Consume Costs
			EVEvent request = eveManager.createRequest("Picking", "getConsumeItemCosts");
			request.addObject("ConsumeItems", stpWOSaveConsume.getConsumeItemList());
			EVEvent response = eveManager.sendAndWait(request);
			ArrayList<Object[]> consumeCostList = (ArrayList<Object[]>) response.getObject("ConsumeItems");
			Money totalCost = Money.moneyZero;
			for (WOItem woItem : wo.getItemsRawGoods()) {
				woItem.setCost(Money.moneyZero);
			}
			for (Object[] o : consumeCostList) {
				ConsumeItem consumeItem = (ConsumeItem) o[0];
				Money cost = (Money) o[1];
				totalCost = totalCost.add(cost);
				WOItem woItem = wo.getItemByID(consumeItem.getWOItemID());
				// A cost whose WO item is not found still counts in the total.
				if (woItem != null) {
					woItem.setCost(woItem.getCost().add(cost));
				}
			}
			if(stpWOSaveReceive!=null) {
				int bomQty = stpWOSaveConsume.getBOMQty();
				stpWOSaveReceive.setBOMQty(bomQty);
				stpWOSaveReceive.setRawGoodsTotalCost(totalCost);
				stpWOSaveReceive.distributeCost();
			}
		}else if(step2 instanceof WOSaveReceiveOneStep){
			int bomQty = stpWOSaveConsume.getBOMQty();
			stpWOSaveReceiveOne.setBOMQty(bomQty);
		}
	}
	
	static boolean getPartialPick(Pick pick) {
		return getPartialPick(pick.getItemsList());
	}
	
	/**
	 * True when any item's status id is below COMMITTED; an empty list gives false.
	 */
	static boolean getPartialPick(ArrayList<PickItem> itemList) {
		for (PickItem item : itemList) {
			if (item.getStatus().getId() < PickItemStatusConst.COMMITTED.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies the repair item through XML and gives it the next ID from newID, with the quantity
	 * converted to its base unit. Used is set to zero and the type to REPAIR_FG.
	 */
	private WOItem createRepairFGItem(WOItem repairItem, UOMQuantity qty, Tracking tracking) {
		WOItem repairFGItem = FBObjectFactory.createWOItem(repairItem.getXml());
		repairFGItem.setID(newID--);
		repairFGItem.setUOM(qty.getBaseUOM());
		repairFGItem.setQtyToFulfill(qty.getQuantity(qty.getBaseUOM()));
		repairFGItem.setQtyUsed(Quantity.quantityZero);
		repairFGItem.setType(BOMItemTypeConst.REPAIR_FG);
		repairFGItem.setTracking(tracking);
		return repairFGItem;
	}
	
	
	/**
	 * True when nothing was consumed, when any consume item's quantity is below its original (e.g.
	 * 3 of 5), or when any pick item has not reached STARTED.
	 */
	public static boolean areThereUnusedRawGoods(ArrayList<ConsumeItem> consumeItemList, ArrayList<PickItem> pickItemList) {
		if (consumeItemList.size() == 0) {
			return true;
		}
		for (ConsumeItem consumeItem : consumeItemList) {
			if (consumeItem.getUOMQuantity().lessThan(consumeItem.getOrignalUOMQuantity())) {
				return true;
			}
		}
		for (PickItem pickItem : pickItemList) {
			if (pickItem.getStatusID() < PickItemStatusConst.STARTED.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the pick number of the current pick. The cursor is restored in finally even if loading
	 * throws, and a load that returns false becomes an Exception caught in doReports.
	 */
	private void printPickTicket(int printOption) throws Exception {
		boolean success = false;
		if (printOption > PRINT_OPTION_NONE) {
			try {
				baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				HashMap<String, Object> params = new HashMap<>();
				params.put("pickNum", pick.getPickNum());
				success = reportViewer.loadReport("Work Order Pick Report", params, null);
			} finally {
				baseFrame.setCursor(Cursor.getDefaultCursor());
			}
			if (!success) {
				throw new Exception("Pick Report will not print.");
			} else {
				if (printOption == PRINT_OPTION_PRINT) {
					reportViewer.print();
				} else if (printOption == PRINT_OPTION_PREVIEW) {
					reportViewer.viewDialog();
				}
			}
		}
	}
	
	/**
	 * Loads the traveler by work order number, with the same cursor handling and failure rule as
	 * the pick ticket.
	 */
	private void printTraveler(int printOption) throws Exception {
		boolean success = false;
		if (printOption > PRINT_OPTION_NONE) {
			try {
				baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				HashMap<String, Object> params = new HashMap<>();
				params.put("woNum", wo.getNum());
				
				// print woTraveler
				success = reportViewer.loadReport("Work Order Traveler", params, null);
			} finally {
				baseFrame.setCursor(Cursor.getDefaultCursor());
			}
			if (!success) {
				throw new Exception("WO Traveler will not print.");
			} else {
				if (printOption == PRINT_OPTION_PRINT) {
					reportViewer.print();
				} else if (printOption == PRINT_OPTION_PREVIEW) {
					reportViewer.viewDialog();
				}
			}
		}
	}
	
}
