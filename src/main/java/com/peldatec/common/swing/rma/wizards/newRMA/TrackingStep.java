/*
 * Shows and collects the tracking for an RMA item. The caller fills the panel with the part's
 * tracking fields through setPartTracking, after clearTracking when a reset is needed, then
 * init(neededQty) loads values. These come either from tracking already on the item, cut to the
 * needed number of serial numbers, or from tracking kept by an earlier validation of this step.
 * isStepValid reads the panel into a new Tracking held in a field for getTracking, and any
 * exception during that read becomes the step's invalid reason.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.util.UtilXML;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * Wizard step used to prompt user for tracking info.
 */
public class TrackingStep extends WizardStep {

    // FIELDS
    //----------------------------------------------------------------------------------------------------------
    private RMAItem rmaItem;
    /**
     * Null until isStepValid passes, and reset to null by clearTracking; init reuses it only when
     * the item has no tracking.
     */
    private Tracking tracking;

    // GUI
    //----------------------------------------------------------------------------------------------------------
    private TrackingPanel pnlTracking;


    // CONSTRUCTOR
    //----------------------------------------------------------------------------------------------------------

    public TrackingStep(RMAItem rmaItem) {
        super();
        this.rmaItem = rmaItem;
        initComponents();
    }


    // WIZARDSTEP
    //----------------------------------------------------------------------------------------------------------

    public String getStepContentTitle() {
        return "Tracking";
    }

    public String getStepTitle() {
        return "Tracking";
    }

    public String getStepInstructions() {
        return "Verify the tracking information for the part.";
    }

    public boolean isStepValid() {

        try {
            // Uses the one-argument form of getTrackingList.
            ArrayList<TrackingItem> trackingItemList = pnlTracking.getTrackingList(false);
            tracking = new TrackingImpl();
            tracking.setTrackingItemList(trackingItemList);
        } catch (Exception e) {
            // An exception thrown by the read leaves the earlier tracking field unchanged, because
            // the new object is assigned only after the read.
            setInvalidStepReason(e.getMessage());
            return false;
        }
        return true;
    }





    // TRACKING STEP
    //----------------------------------------------------------------------------------------------------------

    public Tracking getTracking() {
        return tracking;
    }

    @Override
    public void onShow() {
        super.onShow();
        setFinishButtonEnabled(false);
        pnlTracking.requestFocus();
    }

    /**
     * Initialize the tracking panel with existing tracking
     * data in the rmaItem.
     *
     * @param neededQty is the qty that needs to be tracked.
     */
    public void init(Quantity neededQty) {

        // The needed quantity is set before any tracking is loaded into the panel.
        pnlTracking.setQtyNeeded(neededQty);

        if (rmaItem.getTracking() != null && rmaItem.getTracking().isTrackingSomething()) {

            //init from tracking from rma item
            Tracking rmaItemTracking = (Tracking)UtilXML.getObject(rmaItem.getTracking().getXml(), TrackingImpl.class);
            // Non-serial fields are locked, and the item's serial numbers become the choices in
            // SELECT mode.
            pnlTracking.setEnableNonSN(false);
            pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.SELECT, rmaItemTracking.getSerialList());

            // Needing 3 with 5 serials on the item limits the panel to 3, and needing exactly 5
            // also takes this branch; needing 6 shows all 5.
            if (neededQty.lessThanOrEqualTo(rmaItemTracking.getSerialList().size())) {
                try {
                    Tracking limitedTracking = rmaItemTracking.limitSerialNumbers(neededQty, new ArrayList<>());
                    pnlTracking.setTracking(limitedTracking.getTrackingItemList());
                } catch (Exception e) {}
            } else {
                pnlTracking.setTracking(rmaItemTracking.getTrackingItemList());
            }
        } else if (tracking != null && tracking.isTrackingSomething()) {
            // TRACKING SELECTED IN PREVIOUS STEP
            rmaItem.setTracking(tracking);
            pnlTracking.setTracking(tracking.getTrackingItemList());
        }
    }

    public void setEnableNonSN(boolean enable) {
        pnlTracking.setEnableNonSN(enable);
    }

    public void clearTracking() {
        tracking = null;
        // Dropping the stored tracking stops init from reloading it; ENTER mode starts with an
        // empty selection.
        pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.ENTER, new ArrayList()); // set selection mode before setting part tracking list
    }

    /**
     * Initialize the tracking panel with part tracking list.
     */
    public void setPartTracking(ArrayList<PartTracking> partTrackingList) {
        // Each call passes a fresh ComponentController along with the part's tracking definitions.
        pnlTracking.initType(new ComponentController(), partTrackingList);
    }



    // COMPONENTS
    //----------------------------------------------------------------------------------------------------------

    private void initComponents() {
        pnlTracking = new TrackingPanel();

        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0};

        pnlTracking.setName("pnlTracking");
        add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }
}
