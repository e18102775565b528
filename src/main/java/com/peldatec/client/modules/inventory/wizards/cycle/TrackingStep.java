package com.peldatec.client.modules.inventory.wizards.cycle;

import com.peldatec.client.modules.inventory.panels.ChooseSerialPanel;
import com.peldatec.common.data.inventory.AdjustData;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * This step shows the total part's tracking from the original tracking. The user may enter all new tracking or select
 * any tracking.
 */
public class TrackingStep extends WizardStep {
	private InvBusinessLogic invLogic;
	private JPanel trackingPanel = null;
	private boolean updateTracking = false;

	public TrackingStep(InvBusinessLogic logic) {
		invLogic = logic;
		initComponents();
	}

	public String getStepContentTitle() {
		return "Tracking";
	}

	public String getStepTitle() {
		return "Specify the tracking.";
	}

	public String getStepInstructions() {
		AdjustData adjData = invLogic.getAdjustData();
		Tag tag = adjData.getTag();
		// When the new quantity exceeds the tag's quantity the user enters tracking for the extra
		// parts; otherwise serials are picked from those already on the tag.
		if (adjData.getQty().greaterThan(tag.getQuantity()))
			return "Specify the tracking information for the parts in inventory.";
		else
			return "Specify one serial number for each of the parts in inventory.  Committed serial numbers are grayed out.";
	}

	public boolean isStepValid() {
		AdjustData adjData = invLogic.getAdjustData();
		Quantity qty = adjData.getQty();

		boolean valid = true;

		// The panel type follows the branch taken in onShow, so validation must match: a
		// TrackingPanel validates by building its list, and any other panel is a
		// ChooseSerialPanel.
		if (trackingPanel instanceof TrackingPanel) {
			TrackingPanel pnlTracking = (TrackingPanel) trackingPanel;
			try {
				// Building the list is done only for the exceptions it raises; a failed build
				// blocks the step and its message becomes the reason shown.
				pnlTracking.getTrackingList(true);
			} catch (Exception e) {
				setInvalidStepReason(e.getMessage());
				valid = false;
			}
		} else {
			ChooseSerialPanel chooser = (ChooseSerialPanel) trackingPanel;
			if (!chooser.hasAll()) {
				valid = false;
				// hasAll failing means the selection count differs from qty, so a count below qty
				// means too few and any other count means too many.
				if (qty.greaterThan(chooser.getSelectCount()))
					setInvalidStepReason("Not enough serial numbers have been chosen.");
				else
					setInvalidStepReason("Too many serial numbers have been chosen.");
			}
		}
		return valid;
	}

	/**
	 * This method is called when the user presses the help button. There is no default handling.
	 */
	public void showHelp() {
	}

	/**
	 * This method is called when the user presses the next button. The new tracking information is set into the adjust
	 * data's tag.
	 */
	public void onNext() {
		AdjustData adjustData = invLogic.getAdjustData();
		if (trackingPanel instanceof TrackingPanel) {
			TrackingPanel pnlTracking = (TrackingPanel) trackingPanel;
			// updateTracking is true only when onShow found no prior tracking on an existing tag,
			// so the list is rebuilt from the part's tracking types.
			ArrayList<TrackingItem> trackingList = pnlTracking.getTrackingList(updateTracking);
			Tracking tracking = new TrackingImpl();
			tracking.setTrackingItemList(trackingList);
			// The tag's tracking is replaced outright by a new object holding only the entered
			// items.
			adjustData.getTag().setTracking(tracking);
			adjustData.setSerialNums(tracking.getSerialList());
		} else {
			ChooseSerialPanel chooseSerial = (ChooseSerialPanel) trackingPanel;
			// Unselected serials, not selected ones, become the adjustment's serial numbers.
			adjustData.setSerialNums(chooseSerial.getUnselectedSerials());
		}
	}

	public void onShow() {
		// onShow can run more than once, so the previous panel is removed before a new one is
		// added to the center.
		if (trackingPanel != null)
			remove(trackingPanel);
		updateTracking = false;
		AdjustData adjData = invLogic.getAdjustData();
		// Any adjustment that is not a cycle count takes the add-new path.
		boolean addNew = ((adjData.isCycle() == false));
		// this part/location combination does not already exist?
		boolean newTag = adjData.getTag() != null && adjData.getTag().getTagID() <= 0
				&& invLogic.getPartTrackingList().isEmpty() == false;
		Tag tag = adjData.getTag();

		if (addNew || newTag) { // add inventory for part/loc + any additional inventory
			TrackingPanel pnlTracking = new TrackingPanel();
			pnlTracking.initType(new ComponentController(), invLogic.getPartTrackingList());
			pnlTracking.setQtyNeeded(adjData.getQty());
			add(pnlTracking, BorderLayout.CENTER);
			trackingPanel = pnlTracking;
		} else { // cycle existing inventory
			// Example: tag quantity 5 and new quantity 8 enter tracking for 3 more parts; a new
			// quantity of 5 or less picks serials instead.
			if (adjData.getQty().greaterThan(tag.getQuantity())) { // let the user enter tracking for the additional qty
				TrackingPanel pnlTracking = new TrackingPanel();
				ArrayList<TrackingItem> trackingItemList = tag.getTracking().getTrackingItemList();
				// is there pre-existing tracking?
				if (trackingItemList.size() > 0 && tag.getQuantity().greaterThan(0)) {
					ComponentController dummyCC = new ComponentController(); // hack for a dummy cc
					pnlTracking.initTracking(dummyCC, trackingItemList, TrackingPanel.SelectionMode.ENTER, true);
					// Non-serial tracking is locked so the existing values are kept for the added
					// parts.
					pnlTracking.setEnableNonSN(false);
				} else {
					ComponentController dummyCC = new ComponentController(); // hack for a dummy cc
					pnlTracking.initType(dummyCC, invLogic.getPartTrackingList());
					updateTracking = true;
				}
				pnlTracking.setQtyNeeded(adjData.getQty().subtract(tag.getQuantity()));
				add(pnlTracking, BorderLayout.CENTER);
				trackingPanel = pnlTracking;
			} else { // use choose serial to determine what serial numbers to use
				ChooseSerialPanel chooseSerial = new ChooseSerialPanel();
				ArrayList<SerialBox> serials = tag.getSerialNumbers();
				Quantity qty = adjData.getQty();
				boolean editable = true;
				String helpStr = "Choose the serial numbers that are in inventory.";
				// At zero or at the unchanged quantity the selection is fixed, since the answer is
				// all removed or all kept.
				if (qty.equals(0)) {
					editable = false;
					helpStr = "Since the new quantity is zero, all of the serial numbers will be removed.";
				} else if (qty.equals(tag.getQuantity())) {
					editable = false;
					helpStr = "Since the new quantity matches the old one, all serial numbers will be kept.";
				}
				chooseSerial.init(serials, qty, helpStr, editable, true);
				add(chooseSerial, BorderLayout.CENTER);
				trackingPanel = chooseSerial;
			}
		}
		// trackingPanel is always set by one of the branches above, so it is not null here.
		trackingPanel.requestFocus();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}
}
