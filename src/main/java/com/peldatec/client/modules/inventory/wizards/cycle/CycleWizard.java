package com.peldatec.client.modules.inventory.wizards.cycle;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.data.inventory.AdjustData;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Cycle-count or add-inventory wizard whose step list changes as answers come in; an indeterminate
 * step holds the place of steps not yet known, so Next stays available until tracking needs are
 * found.
 */
public class CycleWizard extends WizardController {
    private boolean valid = true;
    private boolean startAtFirst = true;
    private InvBusinessLogic invLogic;
    private ClientModule client;
    private boolean finished = false;
    private PartStep partStep;
    private LocationStep locStep;
    private QtyStep qtyStep;
    private TrackingStep stepTracking;
    private JFrame parent;

    public CycleWizard(final InvBusinessLogic logic, ClientModule client, JFrame owner) {
        super();
        invLogic = logic;
        this.client = client;
        this.parent = owner;
        invLogic.getAdjustData().reset();
        partStep = new PartStep(invLogic);
        // A part ID above zero means the caller already chose a part, so the part step starts with
        // it.
        if (logic.getPartID() > 0) {
            partStep.setPart(logic.getPartID());
        }
        locStep = new LocationStep(invLogic);
        qtyStep = new QtyStep(invLogic);
        stepTracking = new TrackingStep(invLogic);
        // Cycle mode follows the wizard type here; the tag constructor may override it afterwards.
        invLogic.getAdjustData().setCycle(invLogic.getWizardType() == InvBusinessLogic.AdjustInventoryType.CYCLE);
        addStep(qtyStep);
        addIndeterminateStep();
    }

    public CycleWizard(InvBusinessLogic logic, ClientModule client, JFrame owner, boolean isCycle, Tag tag) {
        this(logic, client, owner);
        // A tag with zero quantity is handled as adding new stock rather than a cycle count.
        if (tag.getQuantity().equals(0)) {
            isCycle = false;
        }
        logic.getAdjustData().setCycle(isCycle);
        // The tag must be stored before addTrackingIfNeeded, which reads it from the adjust data
        // to fetch details.
        locStep.setTag(tag);
        qtyStep.initUOM();
        addTrackingIfNeeded();
        removeIndeterminateStep();
        // Tag-driven wizards open directly on the quantity step, see firstStep.
        startAtFirst = false;
    }

    public Dimension getPreferredStepSize() {
        return new Dimension(555, 400);
    }

    @Override
    public WizardStep firstStep() {
        if (startAtFirst) {
            return super.firstStep();
        } else {
            setCurrentStep(qtyStep);
            return qtyStep;
        }
    }

    public boolean isWizardValid() {
        return valid;
    }

    private void sendAdjustment() {
        ArrayList<SerialBox> serialList = invLogic.getAdjustData().getSerialList();
        // Above 500 serial numbers the user must confirm the delay; declining leaves the wizard
        // invalid with a hint to go back.
        if (serialList != null && serialList.size() > 500) {
            String msg = "You have specified more than 500 serial numbers. This operation could take several minutes to complete. Continue anyway?";
            int resp = UtilGui.showConfirmDialog(msg, "Expect Delay", JOptionPane.YES_NO_OPTION);
            if (resp == JOptionPane.NO_OPTION) {
                valid = false;
                setInvalidReason("You can use the back button to modify the cycle count.");
                return;
            }
        }
        int msgType = invLogic.sendAdjustment();
        // 102 is taken as success and 201 as an error response carrying an error code; any other
        // value is reported as unknown.
        if (msgType == MesgConst.MSG_RESPONSE) {
            valid = true;
        } else {
            valid = false;
            if (msgType == MesgConst.MSG_EXCEPTION) {
                String reason;
                EVEvent response = invLogic.getResponse();
                switch (response.getInt("errorCode")) {
                // This error code carries the duplicate serial number in errorParams, filled into
                // the message's {0} placeholder.
                case -16631491:
                    reason = "Serial number `{0}` already exists for this part.";
                    String[] params = (String[]) response.get("errorParams");
                    reason = MessageFormat.format(reason, (Object[]) params);
                    break;
                default:
                    reason = client.retrieveErrorMessage(invLogic.getResponse());
                }
                setInvalidReason(reason);
            } else {
                setInvalidReason("Unknown message type: " + msgType
                    + " returned when trying to finish cycle count.");
            }
        }
    }

    /**
     * finished is set even when the adjustment failed or was declined; check isWizardValid for the
     * outcome.
     */
    public void finish() {
        sendAdjustment();
        finished = true;
    }

    public void cancel() {
    }

    public boolean getFinished() {
        return finished;
    }

    /**
     * Adds the tracking details step if it is applicable and returns true if the step was added.
     * If the step is already added then this method does nothing and returns false. "Applicable" in
     * this case means the tracking step needs to be added to gather information required to 
     * complete the serial tracking requirements.
     */
    private boolean addTrackingIfNeeded() {
        // Refreshes the tag and part data from the server first, since the tracking lists tested
        // below come from those calls.
        if (invLogic.getAdjustData().getTag() != null) {
            Tag tag = invLogic.getAdjustData().getTag();
            if (tag.getTagID() > 0) {
                invLogic.sendGetDetails(tag.getPartID(), tag.getTagID());
                invLogic.getAdjustData().setTag(invLogic.getTag());
            } else {
                invLogic.sendGetPartRecord(tag.getPartID());
            }
        }

        AdjustData adjData = invLogic.getAdjustData();
        boolean addNew = !adjData.isCycle();
        boolean newTag = (adjData.getTag() != null && adjData.getTag().getTagID() <= 0);
        boolean isTrackingSomething = !(invLogic.getPartTrackingList().isEmpty());
        // The tracking step is needed when adding new stock or a new tag with any tracking, or
        // whenever the part has serial-number tracking.
        if (((addNew || newTag) && isTrackingSomething)
            || !invLogic.getPartTrackingSNList().isEmpty()) {
            if (!contains(stepTracking)) {
                addStep(stepTracking);
                return true;
            }
        }
        return false;
    }

    /**
     * Overrides the parents to hold onto certain steps until certain criteria are met to 
     * determine which step will ultimately show. This allows the user to use the Next button
     * throughout the wizard rather than just on the final step.
     */
    @Override
    public void hidingStep(WizardStep step) {
        // ACTION_NEXT is the code handled here as moving forward; step changes are made only in that
        // direction, and showingStep undoes them for ACTION_BACK.
        if (getLastAction() == ACTION_NEXT) {
            if (step instanceof PartStep) {
                qtyStep.initUOM();
                AdjustData adjData = invLogic.getAdjustData();
                PartFPO partRecord = adjData.getPart();
                boolean addNew = !adjData.isCycle();
                boolean hasTracking = !(invLogic.getPartTrackingList().isEmpty());
                // No tracking to gather and no configurable part: the indeterminate placeholder is
                // dropped and the wizard ends at the following step.
                if ((!addNew || !hasTracking) && invLogic.getPartTrackingSNList().isEmpty()
                    && !partRecord.isConfigurable()) {
                    removeIndeterminateStep();
                    fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
                } else if (addNew && hasTracking) {
                    removeIndeterminateStep();
                    addTrackingIfNeeded();
                    fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
                }
            } else if (step instanceof QtyStep) {
                removeIndeterminateStep();
                addTrackingIfNeeded();
                fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
            } else if (step instanceof LocationStep) {
                // Assumes the location step has already stored a tag; a null tag would fail here.
                if (invLogic.getAdjustData().getTag().getTagID() <= 0) {
                    // Do not add tracking if this was an "existing" tag.
                    addTrackingIfNeeded();
                    fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
                }
            }
        }
    }

    /**
     * Overrides the parents to hold onto certain steps until certain criteria are met to 
     * determine which step will ultimately show. This allows the user to use the Next button
     * throughout the wizard rather than just on the final step.
     */
    @Override
    public void showingStep(WizardStep step) {
        // ACTION_BACK is the reverse direction; re-adding the placeholder and removing tracking lets
        // the step list be rebuilt on the next forward pass.
        if (getLastAction() == ACTION_BACK) {
            if (step instanceof QtyStep) {
                removeStep(stepTracking);
                addIndeterminateStep();
                fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
            } else if (step instanceof PartStep) {
                AdjustData adjData = invLogic.getAdjustData();
                PartFPO partFpo = adjData.getPart();
                boolean addNew = !adjData.isCycle();
                boolean hasTracking = !(invLogic.getPartTrackingList().isEmpty());
                if ((!addNew || !hasTracking) && invLogic.getPartTrackingSNList().isEmpty()
                    && !partFpo.isConfigurable()) {
                    addIndeterminateStep();
                    fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
                } else if (addNew && hasTracking) {
                    removeStep(stepTracking);
                    addIndeterminateStep();
                    fireContentChanged(); // Interface must be updated AFTER finding out the tracking requirements.
                }
            } else if (step instanceof LocationStep) {
                removeStep(stepTracking);
                fireContentChanged();
            }
        }
    }

    @Override
    public String getWizardTitle() {
        return "Cycle Wizard";
    }
}
