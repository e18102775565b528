/*
 * Wizard step that embeds a DefaultLocationsPanel for choosing a new part's default locations and
 * reports itself valid without checks. The EVEManager constructor builds the panel and the "don't
 * show" checkbox; getLocationIds and getSummary read the panel's current choices, and isHidden
 * reads the checkbox.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.dortevia.fbo.Location;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JCheckBox;

public class DefaultLocationStep extends WizardStep implements Summarizable
{
    public final static String TITLE = "Default locations";
    public final static String HIDE_STEP = "hideNewPartDefaultLocation";

    private DefaultLocationsPanel defaultPanel;
    /**
     * Creates no components: defaultPanel and chkDontShow stay null, so every other method here
     * needs an instance built by the EVEManager constructor.
     */
    public DefaultLocationStep()
    {
    }

    /**
     * initComponents runs first to set up the grid and put the checkbox in row 1; the panel then
     * goes into row 0, the only row with vertical weight, so it takes the spare height.
     */
    public DefaultLocationStep(EVEManager eveManager)
    {
        initComponents();
        defaultPanel = new DefaultLocationsPanel();
        defaultPanel.init(eveManager, new ComponentController());
        defaultPanel.setDefaultLocations("");
        add(defaultPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH
                , new Insets(0, 0, 0, 0), 0, 0));

    }

    public List<Integer> getLocationIds()
    {
        return defaultPanel.getLocationIds();
    }

    public String getStepContentTitle()
    {
        return TITLE;
    }

    @Override
    public String getSummary()
    {
        StringBuilder summary = new StringBuilder();
        // Writes one "group: name" line per selected location in the panel's order, or a single
        // fallback line when the list is empty, so the summary is never blank.
        java.util.List<Location> locations = defaultPanel.getLocations();
        if (locations.size() > 0)
        {
            for (Location location : locations)
            {
                summary.append(location.getLocationGroupName()).append(": ").append(location.getName()).append("\n");
            }
        }
        else
        {
            summary.append("No default locations selected.\n");
        }
        return summary.toString();
    }

    @Override
    public String getStepTitle()
    {
        return TITLE;
    }

    public String getStepInstructions()
    {
        return "Set default locations.";
    }


    /**
     * Whatever the panel holds is accepted.
     */
    public boolean isStepValid()
    {
        return true;
    }


    public boolean isHidden()
    {
        return chkDontShow.isSelected();
    }

    @Override
    public void onShow()
    {
        defaultPanel.requestFocus();
    }

    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        chkDontShow = new JCheckBox();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        //---- chkDontShow ----
        chkDontShow.setText("Don't show this step again.");
        chkDontShow.setToolTipText("Hide this step for future parts.");
        chkDontShow.setName("chkDontShow");
        add(chkDontShow, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JCheckBox chkDontShow;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
