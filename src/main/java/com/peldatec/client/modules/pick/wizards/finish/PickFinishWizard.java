package com.peldatec.client.modules.pick.wizards.finish;

import com.peldatec.fb.pick.PickItemAssignment;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard for finishing and committing items
 */
public class PickFinishWizard extends FBWizard {
    public static final String title = "Select Inventory to Pick";
    private static final Logger LOGGER = FBLogger.getLogger(PickFinishWizard.class);
    private ArrayList<PickItem> newItems = new ArrayList<>();
    
    public PickFinishWizard(Frame baseFrame, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID) {
        this(baseFrame, allItems, pickLocations, lgID, false, null);
    }
    
    public PickFinishWizard(Frame baseFrame, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID,
            List<PickItem> alreadyPickedItems) {
        this(baseFrame, allItems, pickLocations, lgID, false, alreadyPickedItems);
    }

    public PickFinishWizard(Frame baseFrame, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID,
                            boolean affectStartedOrEnteredOnly,  boolean startItems) {
        this(baseFrame, getIDList(allItems), allItems, pickLocations, lgID, affectStartedOrEnteredOnly, null, startItems);
    }
    
    public PickFinishWizard(Frame baseFrame, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID,
            boolean affectStartedOrEnteredOnly) {
        this(baseFrame, getIDList(allItems), allItems, pickLocations, lgID, affectStartedOrEnteredOnly, null, true);
    }

    public PickFinishWizard(Frame baseFrame, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID,
            boolean affectStartedOrEnteredOnly, List<PickItem> alreadyPickedItems) {
        this(baseFrame, getIDList(allItems), allItems, pickLocations, lgID, affectStartedOrEnteredOnly, alreadyPickedItems, true);
    }
    
    /**
     * Preserves the order of the items and keeps any duplicate IDs.
     */
    private static List<Integer> getIDList(List<PickItem> items) {
    	List<Integer> itemIDs = new ArrayList<>();
        
        for (PickItem item : items) {
			itemIDs.add(item.getPickItemID());
        }
    	
    	return itemIDs;
    }
    
    public PickFinishWizard(Frame baseFrame, List<Integer> itemIDs, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID,
                            boolean affectStartedOrEnteredOnly,  boolean startItems) {
        this(baseFrame, itemIDs, allItems, pickLocations, lgID, affectStartedOrEnteredOnly, null, startItems);
    }

    /**
     * Builds one serial or tracking step per STARTED item in itemIDs; items that need no user
     * choice are collected directly into getPickItems().
     */
    public PickFinishWizard(Frame baseFrame, List<Integer> itemIDs, List<PickItem> allItems, Map<String, ArrayList<LocationInfo>> pickLocations, int lgID,
            boolean affectStartedOrEnteredOnly, List<PickItem> alreadyPickedItems, boolean startItems) {
        super(baseFrame, title);
        // IDs of items outside the requested set; these are excluded each time the eligible list
        // is rebuilt.
        ArrayList<Integer> itemID_NOT = new ArrayList<>();
        
        ArrayList<Integer> startedUpdateList = new ArrayList<>();
        // Stays true only while every marked item is BTO; a single non-BTO match makes the wizard
        // narrow to the marked items.
        boolean onlyBTOCommitted = true;
        
        // Build a list of eligible items
        for (PickItem pi : allItems) {
	        if (itemIDs.contains(pi.getPickItemID())) {
	        	//If only started items are affected, add items for updating only if they are in started status
	            if ((affectStartedOrEnteredOnly && pi.getStatus() == PickItemStatusConst.STARTED) ||
	            		//Otherwise add items and mark them for status update if they are STARTED or COMMITTED
	            	((!affectStartedOrEnteredOnly) && 
	            	 (pi.getStatus() == PickItemStatusConst.STARTED ||
	            	  pi.getStatus() == PickItemStatusConst.COMMITTED))) {
	                if (pi.getPickItemType() != PickItemTypeConst.BTO) {
	                	onlyBTOCommitted = false;
	                }
	            	startedUpdateList.add(pi.getPickItemID());
	            }
	        } else {
	        	itemID_NOT.add(pi.getPickItemID());
	        }
        }
                
        //If there are items marked for update and they are not all BTO items then only look at the marked items
    	if (startedUpdateList.size() > 0 && !onlyBTOCommitted) {
	        // This assigns the local list, so the clear() calls below empty startedUpdateList and
	        // not the caller's list.
	        itemIDs = startedUpdateList;
    	}

		// Update the item status
        if (startItems) {
        	// The returned list may hold different or extra items, which is why eligibility is
        	// rebuilt by exclusion and not from the old IDs.
        	allItems = PickItemAssignment.updateItemStatus(itemIDs, allItems, pickLocations, lgID, true);
        }
        
        //We have updated the status of the items so rebuild the list of eligible items
        itemIDs.clear();
        //We want to process all items for the order now
        for (PickItem pi : allItems) {
        	// Exclusion instead of inclusion means items added by the status update are treated as
        	// eligible.
        	if (!itemID_NOT.contains(pi.getPickItemID())) {
        		itemIDs.add(pi.getPickItemID());
        	}
        }

        /* 
		 * Combine steps for same serialized parts together for multiple steps so the user doesn't have to select the
		 * same serial numbers in multiple steps
		 */
        combineSerializedSteps(itemIDs, allItems);

        // Sort the list with the updated quantities and status
        allItems.sort(new PickItemAssignment());
        //Empty the itemIDs list because there may be more items now
        itemIDs.clear();
        //We want to process all items for the order now
        for (PickItem pi : allItems) {
        	// Rebuilt again because the combine step removed the merged items from allItems.
        	if (!itemID_NOT.contains(pi.getPickItemID())) {
        		itemIDs.add(pi.getPickItemID());
        	}
        }

        //We want to process all items for the order now
        for (PickItem item1 : allItems) {
            if (itemIDs.contains(item1.getPickItemID())) {
                if (item1.getStatus() == PickItemStatusConst.STARTED) {
                    if (item1.getPart().isSerialized()) {
                        PickItemSerialNumbersStep stpSerial1 = new PickItemSerialNumbersStep(item1, pickLocations.get(item1.getPart().getNum()), alreadyPickedItems);
                        append(stpSerial1);
                    } else {
                        if (item1.getPart().getPartTrackingSize() > 0) {
                            PickItemTrackingStep stpTrack1 = new PickItemTrackingStep(item1, pickLocations.get(item1.getPart().getNum()), lgID);
                            append(stpTrack1);
                        } else {
                            try {
                                // A failed tag assignment is logged and the item is kept in the
                                // pick items unassigned.
                                PickItemAssignment.assignTag(pickLocations, item1, itemIDs, getPickItems());
                            } catch (FbiException e) {
                                LOGGER.log(Level.ERROR, e.getMessage(), e);
                                getPickItems().add(item1);
                            }
                        }
                    }
                } else {
                    getPickItems().add(item1);
                }
            } else {
                getPickItems().add(item1);
            }
        }
    }

    /**
     * Combine all items in the list of pick items together that are serialized with the same order item information
     */
    private void combineSerializedSteps(List<Integer> itemIdList, List<PickItem> allItems) {
		List<PickItem> removeList = new ArrayList<>();

		//We want to process all items for the order now
		for (PickItem pickItem : allItems) {
			boolean invalidStatus = (pickItem.getStatus() != PickItemStatusConst.STARTED && pickItem.getStatus() != PickItemStatusConst.ENTERED
									 && pickItem.getStatus() != PickItemStatusConst.ENTERED_NEW);

			// Verify the item status and that the item is in the ID list and is serialized
			if (itemIdList.contains(pickItem.getPickItemID()) && !pickItem.getQty().isZero() && pickItem.getPart().isSerialized() && !invalidStatus) {

				// looking for same
				for (PickItem itemLookingFor : allItems) {
					invalidStatus = (itemLookingFor.getStatus() != PickItemStatusConst.STARTED && itemLookingFor.getStatus() != PickItemStatusConst.ENTERED
									 && itemLookingFor.getStatus() != PickItemStatusConst.ENTERED_NEW);
					// IDs are compared with !=, so they must be primitives or mismatches will be
					// reported for equal boxed values.
					boolean orderItemMismatch = pickItem.getSoItemId() != itemLookingFor.getSoItemId() || pickItem.getPoItemId() != itemLookingFor.getPoItemId()
												|| pickItem.getXoItemId() != itemLookingFor.getXoItemId() || pickItem.getWoItemId() != itemLookingFor.getWoItemId();
					// Combine if the other is in the list, has a valid status, and is the same order item info
					if (itemIdList.contains(itemLookingFor.getPickItemID()) && pickItem.getPickItemID() != itemLookingFor.getPickItemID() && !orderItemMismatch
						&& !invalidStatus) {
						pickItem.setQty(pickItem.getQty().add(itemLookingFor.getQty()));
						// Zeroing the absorbed item stops it from absorbing again later in the
						// outer loop.
						itemLookingFor.setQty(Quantity.quantityZero);
						removeList.add(itemLookingFor);
					}
				}
			}
		}

		// Removal happens after the loops, which avoids ConcurrentModificationException while
		// iterating allItems.
		allItems.removeAll(removeList);
	}

    public ArrayList<PickItem> getPickItems() {
        return newItems;
    }

    /**
     * Going back undoes the committed tag quantities and serials of the step being left, so
     * re-entering it starts from the original quantity.
     */
    protected void backStep(FBWizardStep oldStep, FBWizardStep newStep) {        
        if (oldStep instanceof PickItemSerialNumbersStep) {
            PickItemSerialNumbersStep stpSerial = (PickItemSerialNumbersStep) oldStep;
            stpSerial.resetItemQty();
        } else if (oldStep instanceof PickItemTrackingStep) {
            PickItemTrackingStep stpTrack = (PickItemTrackingStep) oldStep;
            stpTrack.resetItemQty();
        }
    }
    
    @Override
    protected void finishStep() {
        // Get picked items from all steps
        for (int i = 0; i < getPageList().getPageCount(); i++) {
            AbstractDialogPage p;
            p = getPageList().getPage(i);
            
            if (p instanceof PickItemSerialNumbersStep) {
                PickItemSerialNumbersStep stpSerial = (PickItemSerialNumbersStep) p;
                newItems.addAll(stpSerial.getNewItems());
            } else if (p instanceof PickItemTrackingStep) {
                PickItemTrackingStep stpTrack = (PickItemTrackingStep) p;
                newItems.addAll(stpTrack.getNewItems());
            }
        }
    }

    @Override
    protected void nextStep(FBWizardStep oldStep, FBWizardStep newStep) {
        if (newStep instanceof PickItemSerialNumbersStep) {
            PickItemSerialNumbersStep stpSerial = (PickItemSerialNumbersStep)newStep;
            // Refreshes the serial list on every entry so serials committed by earlier steps are
            // not offered again.
            stpSerial.onShow();
        } else if (newStep instanceof PickItemTrackingStep) {
            PickItemTrackingStep stpTrack = (PickItemTrackingStep)newStep;
            stpTrack.onShow();
        }
    }
}
