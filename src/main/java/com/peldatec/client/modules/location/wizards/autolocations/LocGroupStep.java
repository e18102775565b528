/*
 * Wizard step that asks for the location group in which new locations will be created. The
 * constructor builds a label and a lookup combo box, then initialises the combo box. onShow loads
 * the group ID held by the AutoLocationWizard into the combo box. isStepValid writes the chosen ID
 * back to the wizard, but only when it is positive. The wizard object is the state that carries
 * the selection between this step and the others.
 */
package com.peldatec.client.modules.location.wizards.autolocations;

import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LocGroupStep extends WizardStep
{
    /**
     * Set once by the constructor; onShow reads the group ID from it, and a successful isStepValid
     * writes the group ID to it.
     */
    private AutoLocationWizard autoLocationWizard = null;
    private JLabel jLabel1;
    // Parameter Panel stuff
    private PPStringLocationGroupID locGroupLookupComboBox;
    private JPanel spacerPanel;

    /**
     * Creates a new LocGroupStep object.
     *
     * @param autoLocationWizard
     */
    public LocGroupStep(AutoLocationWizard autoLocationWizard)
    {
        this.autoLocationWizard = autoLocationWizard;
        // Must run before init() below, because initComponents is what creates
        // locGroupLookupComboBox; in the other order init() would be called on a null field.
        initComponents();
        locGroupLookupComboBox.init();
    }

    private void initComponents()
    {
        jLabel1 = new JLabel();
        locGroupLookupComboBox = new PPStringLocationGroupID();
        spacerPanel = new JPanel();

        setName("LocationGStepMainPnl");
        setLayout(new GridBagLayout());

        jLabel1.setText("Location Group:");
        jLabel1.setName("LocationGStepLocGroupLbl");

        add(jLabel1,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 6, 0),
                0, 0));

        locGroupLookupComboBox.setName("LocationGStepLocGroupCbo");
        locGroupLookupComboBox.setPreferredSize(new Dimension(200, 19));
        add(locGroupLookupComboBox,
            new GridBagConstraints(
                1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 6, 0),
                0, 0));

        spacerPanel.setName("spacerPanel");
        spacerPanel.setLayout(new FlowLayout());

        // The spacer spans five columns at row 4, has both weights at 1.0 and fills BOTH, so it
        // takes all spare space and keeps the label and combo box in the top-left corner.
        add(spacerPanel,
            new GridBagConstraints(
                0, 4, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                0, 0));

    }

    public String getStepContentTitle()
    {
        return "Location Group";
    }

    public String getStepTitle()
    {
        return getStepContentTitle();
    }

    public String getStepInstructions()
    {
        return "Select the Location Group to create new locations in.";
    }

    public boolean isStepValid()
    {
        try
        {
            // An ID of zero or less counts as no selection. Because validation also stores the
            // choice, a true result always leaves the wizard holding the ID just checked.
            if(locGroupLookupComboBox.getSelectedID() > 0)
            {
                autoLocationWizard.setLocationGroupID(locGroupLookupComboBox.getSelectedID());
                return true;
            }
            else
            {
                setInvalidStepReason("Please select a Location Group.");
                return false;
            }
        }
        catch(NumberFormatException nfe)
        {
            setInvalidStepReason("Location Group Length must be a valid number.");
            return false;
        }
    }

    public void showHelp()
    {

    }

    public void onShow()
    {
        locGroupLookupComboBox.setSelectedID(autoLocationWizard.getLocationGroupID());
    }
    
    public void onHide()
    {

    }

    public void onNext()
    {
      
    }

    public void onBack()
    {

    }
}
