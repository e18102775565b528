/*
 * Wraps a PnlPickItems panel as a wizard step for picking one work order's items. The multi-pick
 * constructor shows only this WO's items, gathered from several picks, in locked mode. The
 * single-pick constructor does the same when the pick spans several orders, and otherwise loads
 * the pick as editable. Only in the editable case does validateStep run PickFinishWizard, mark the
 * pick finished, save it through a Picking/savePick request and reload the returned pick and
 * location maps. A failure or a cancel throws, so the wizard stays on the step.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pick.panels.PnlPickItems;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.FbiMessage;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class WOSavePickStep extends FBWizardStep {
	public static final String title = "Work Order Picking";
	/**
	 * These three maps let setPick and validateStep reload the panel; they are replaced from the
	 * server response after a save.
	 */
	private HashMap<String, ArrayList<LocationInfo>> pickLocations;
	private HashMap<String, HashMap<Integer, Integer>> defaultLocHash;
	private HashMap<String, ArrayList<LocationInfo>> prefTagList;
	private Pick pick;
	private Frame parentFrame;
	private EVEManager eveManager;
	/**
	 * True when the panel was filled through loadPickItemsLocked; validateStep then does no
	 * finishing.
	 */
	private boolean lockedPick = false;
	private ArrayList<PickItem> lockedPickItemList = new ArrayList<PickItem>();


	private JPanel pnlContent;
	private PnlPickItems pnlPickItems;
        
	/**
	 * Collects, from every pick, the items whose order type is WO and whose order ID matches wo.
	 * The pick field and the location maps stay null, so validateStep returns at once.
	 */
	public WOSavePickStep(ArrayList<Pick> pickList, Frame parentFrame, EVEManager eveManager, String header, WO wo) {
		super(title, header);

		this.parentFrame = parentFrame;
		this.eveManager = eveManager;

		// Initialize step with no bullets
		setChoiceStep(false);

		initComponents();

		pnlPickItems.init(parentFrame, eveManager, new ComponentController(), null);

		lockedPickItemList = new ArrayList<PickItem>();
		for (Pick splitPick : pickList) {
			for (PickItem pickItem : splitPick.getItemsList()) {
				if (pickItem.getOrderTypeID() == OrderTypeConst.WO.getId()
						&& pickItem.getOrderID() == wo.getID()) {
					lockedPickItemList.add(pickItem);
				}
			}
		}
		pnlPickItems.loadPickItemsLocked(lockedPickItemList);
		lockedPick = true;
	}

	public WOSavePickStep(Pick pick, HashMap<String, ArrayList<LocationInfo>> pickLocations,
			HashMap<String, HashMap<Integer, Integer>> defaultLocHash, Frame parentFrame, EVEManager eveManager,
			HashMap<String, ArrayList<LocationInfo>> prefTagList, String header, WO wo) {
		super(title, header);
		this.pick = pick;
		this.parentFrame = parentFrame;
		this.eveManager = eveManager;
		
		// Initialize step with no bullets
		setChoiceStep(false);
		
		initComponents();
		
		pnlPickItems.init(parentFrame, eveManager, new ComponentController(), null);

		// check if pick items from other Work Orders exist
		if (pick.getOrdersList().size() > 1) {
			// A pick covering more than one order shows only this WO's items, locked, and is not
			// finished by this step.
			lockedPickItemList = new ArrayList<PickItem>();
			for (PickItem pickItem : pick.getItemsList()) {
				if (pickItem.getOrderTypeID() == OrderTypeConst.WO.getId()
						&& pickItem.getOrderID() == wo.getID()) {
					lockedPickItemList.add(pickItem);
				}
			}
			pnlPickItems.loadPickItemsLocked(lockedPickItemList);
			lockedPick = true;

		} else { //if no item from other Work Orders exist lets do the standard picking process

			// A single-order pick is loaded fully, with its location maps, and the table is
			// enabled for editing.
			pnlPickItems.loadPick(pick, pickLocations, defaultLocHash, prefTagList);
			pnlPickItems.setTableEnabled(true);
		}
		
		// Stored after loading so that setPick and validateStep can reuse them.
		this.pickLocations = pickLocations;
		this.defaultLocHash = defaultLocHash;
		this.prefTagList = prefTagList;
	}

	public boolean isPickLocked() {
		return lockedPick;
	}
	
	/**
	 * Uses the stored maps, which are null after the multi-pick constructor.
	 */
	public void setPick(Pick pick) {
		pnlPickItems.loadPick(pick, pickLocations, defaultLocHash,
				prefTagList);
	}
	
	public Pick getPick() {
		return pnlPickItems.getPick();
	}

	public ArrayList<PickItem> getLockedPickItemList() {
		return lockedPickItemList;
	}

	@Override
	protected void initContent() {
		this.addComponent(pnlContent);
	}

	@Override
	public void validateStep() throws FbiException {
		// nothing to do when no single pick was supplied
		if (this.pick == null) {
			return;
		}

		if (!lockedPick) {
		// Reads the panel's current pick so that the user's edits are the ones finished.
		pick = pnlPickItems.getPick();

		// Open the pick finish wizard
		PickFinishWizard wizPick = new PickFinishWizard(parentFrame, pick
				.getItemsList(), pickLocations, pick.getLocationGroupID());
		if (wizPick.showWizard(false)) {

			ArrayList<PickItem> newItems = wizPick.getPickItems();
			// The items from the finish wizard replace the pick's items, and the status is set to
			// FINISHED before saving.
			pick.setItemsList(newItems);
			pick.setStatusID(PickStatusConst.FINISHED.getId());
			
			// update the UI
			pnlPickItems.loadPick(pick, pickLocations, defaultLocHash,
					prefTagList);

			// Save the pick and re-sync the quantities
			EVEvent request = eveManager.createRequest("Picking", "savePick");
			// The response is read below for the saved Pick and three location maps.
			request.addObject("Pick", pick);
			request.add("reloadPick", true);
			EVEvent response = eveManager.sendAndWait(request);

			// Check the response message
			if (response.isMessageException()) {
				// Throw a exception so the wizard doesn't advance
				String msg = response.getString("message");
				// The server's message becomes the exception, so the wizard does not advance.
				throw new FbiException(FbiMessage.GENERAL, msg);
			}

			// put the saved pick back into the table.
			pick = (Pick) response.getObject("Pick");
			// Unchecked casts that rely on the response carrying these map types under these keys.
			pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response
					.getObject("Location List");
			defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response
					.getObject("Default Location HashMap");
			prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response
					.getObject("ListPreferredTags");
			// Reloads the panel using the maps assigned just above.
			setPick(pick);
		} else {
			// User canceled the pick finish wizard
			throw new FbiException(FbiMessage.GENERAL, "Canceled Wizard");
		}
		}
	}

	private void initComponents() {
		pnlContent = new JPanel();
		pnlPickItems = new PnlPickItems();

		// The pick panel fills the centre of the step's content panel.
		pnlContent.setLayout(new BorderLayout());
		pnlContent.add(pnlPickItems, BorderLayout.CENTER);
	}
}
