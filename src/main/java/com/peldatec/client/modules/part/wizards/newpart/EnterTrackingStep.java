/*
 * Wizard step that collects tracking values for the quantity of a new part being added to
 * inventory. The constructor sets up a TrackingPanel from the helper's tracking list and quantity.
 * isStepValid reads the entered values and, if the panel returns them without throwing, stores
 * them as a Tracking on the helper's tag, while getSummary lists them as text.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

public class EnterTrackingStep extends WizardStep implements Summarizable
{
    private NewPartHelper helper;

    /**
     * helper is stored and initComponents creates pnlTracking before the panel is initialised, so
     * the init calls have a component to act on; the helper must already hold its tracking list
     * and quantity.
     */
    public EnterTrackingStep(final NewPartHelper helper, final EVEManager eveManager)
    {
        this.helper = helper;
        initComponents();
        pnlTracking.init(eveManager, -1, true);
        pnlTracking.initType(new ComponentController(), helper.getPartTrackingList());
        pnlTracking.setQtyNeeded(helper.getQty());
    }

    @Override
    public String getSummary()
    {
        StringBuilder s = new StringBuilder();
        // One "tracking name: value" line per item, so an empty list gives an empty summary; this
        // read passes false and is not wrapped in a try, unlike the one in isStepValid.
        for (TrackingItem t : pnlTracking.getTrackingList(false))
        {
            s.append(t.getPartTracking().getName()).append(": ")
                    .append(t.getTrackingString()).append("\n");
        }
        return s.toString();
    }

    public String getStepContentTitle()
    {
        return "Enter tracking";
    }

    @Override
    public String getStepTitle()
    {
        return "Initial Inventory Tracking";
    }

    public String getStepInstructions()
    {
        return "Enter the tracking information for parts being added to inventory.";
    }

    @Override
    public void onShow()
    {
        pnlTracking.focusFirstComponent();
    }

    public boolean isStepValid()
    {
        ArrayList<TrackingItem> trackingItemList;
        // Any exception from reading the list with true fails the step with its message as the
        // reason and leaves the helper's tag untouched.
        try
        {
            trackingItemList = pnlTracking.getTrackingList(true);
        }
        catch(Exception e)
        {
            setInvalidStepReason(e.getMessage());
            return false;
        }
        // A fresh Tracking wraps only this pass's items before it is set on the helper's tag.
        Tracking tracking = new TrackingImpl();
        tracking.setTrackingItemList(trackingItemList);
        helper.getTag().setTracking(tracking);
        return true;
    }

    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlTracking = new TrackingPanel();

        //======== this ========
        setBorder(null);
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 5, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 5, 5, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};

        //---- pnlTracking ----
        pnlTracking.setName("pnlTracking");
        add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private TrackingPanel pnlTracking;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
