/*
 * Gathers the tracking values to search by for one part, along with a flag to search across all
 * customers. The constructor builds the GUI, then init puts TrackingPanel in SEARCH mode using the
 * part's tracking definitions; it skips that setup if the part or the list is null or empty.
 * isStepValid demands at least one entered value unless one of the tracking types is a check box.
 * Each call to getTracking wraps the panel's current entries in a new TrackingImpl.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * Wizard step used to enter tracking search data.
 */
public class TrackingSearchStep extends WizardStep {

    // FIELDS
    //----------------------------------------------------------------------------------------------------------
    private PartFPO partFPO;
    /**
     * Set only when init gets past its null and empty checks, and read by searchDataRequired.
     */
    private ArrayList<PartTracking> partTrackingList;

    // GUI
    //----------------------------------------------------------------------------------------------------------
    private TrackingPanel pnlTracking;
    private JCheckBox chkAllCustomers;


    // CONSTRUCTOR
    //----------------------------------------------------------------------------------------------------------

    public TrackingSearchStep(PartFPO partFPO, ArrayList<PartTracking> partTrackingList) {
        super();
        this.partFPO = partFPO;
        initComponents();
        init(partTrackingList);
    }

    // WIZARDSTEP
    //----------------------------------------------------------------------------------------------------------

    public String getStepContentTitle() {
        return "Tracking Search";
    }

    public String getStepTitle() {
        return "Tracking Search";
    }

    public String getStepInstructions() {
        return "Enter the tracking information to be used in the search.";
    }

    public boolean isStepValid() {

        // Reads the panel with the same flags as getTracking, so the entries that pass validation
        // are the ones returned.
        boolean hasData = ! pnlTracking.getTrackingList(false, false).isEmpty();
        if (! hasData && searchDataRequired()) {
            // This reason names no component, so focus is moved to the panel by hand on the next
            // line.
            setInvalidStepReason("Enter the information to search for.");
            pnlTracking.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns true unless one of the part's tracking types is a check box
     */
    private boolean searchDataRequired() {

        // One CHECK_BOX type anywhere in the list makes search data optional; a list with no
        // CHECK_BOX type requires at least one entry.
        for (PartTracking partTracking : partTrackingList) {
            if (partTracking.getTrackingType() == PartTrackingTypeConst.CHECK_BOX) return false; // not a required field
        }
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        pnlTracking.requestFocus();
        // Finish stays off, so the wizard must go past this step.
        setFinishButtonEnabled(false);
    }



    // TRACKING SEARCH STEP
    //----------------------------------------------------------------------------------------------------------

    private void init(ArrayList<PartTracking> partTrackingList) {

        if (partFPO == null || partTrackingList == null || partTrackingList.isEmpty()) return;

        // SET DATA
        this.partTrackingList = partTrackingList;
        // An empty list is passed as the panel's selection in SEARCH mode.
        pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.SEARCH, new ArrayList()); // set selection mode before setting type
        pnlTracking.initType(new ComponentController(), partTrackingList);
    }

    /**
     * Returns the tracking item for the selected part if the part had
     * tracked fields.
     *
     * @return tracking
     */
    public Tracking getTracking() {
        // A new Tracking is built on every call from whatever the panel holds at that moment.
        Tracking tracking = new TrackingImpl();
        tracking.setTrackingItemList(pnlTracking.getTrackingList(false, false));
        return tracking;
    }

    /**
     * Returns true if user wants to search for all customers.
     */
    public boolean searchAllCustomers() {
        // Read straight from the check box each time.
        return chkAllCustomers.isSelected();
    }




    // COMPONENTS
    //----------------------------------------------------------------------------------------------------------

    private void initComponents() {
        pnlTracking = new TrackingPanel();
        chkAllCustomers = new JCheckBox();

        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0};

        pnlTracking.setName("pnlTracking");
        add(pnlTracking, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        chkAllCustomers.setText("Search all customers");
        // With an empty border and no margin, the check box's left edge lines up with its 6-pixel
        // inset.
        chkAllCustomers.setBorder(BorderFactory.createEmptyBorder());
        chkAllCustomers.setMargin(new Insets(0, 0, 0, 0));
        chkAllCustomers.setName("RMANewTrackignSearchAllCustomerschk");
        add(chkAllCustomers, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 6), 0, 0));
    }
}
