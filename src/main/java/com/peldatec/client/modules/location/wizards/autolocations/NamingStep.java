/*
 * Wizard step that collects, for each of four hierarchy levels, a name and a number of locations
 * to create, plus one location type, and hands them all to the AutoLocationWizard. The constructor
 * builds the form, fills the type combo box from LocationTypeConst values and applies
 * ComponentController.makeAutoSelect to every input. onShow copies the wizard's current names,
 * counts and type into the fields, replacing the defaults set in initComponents. isStepValid
 * checks the input, writes it back to the wizard and asks for confirmation when the wizard's
 * location count is large. The wizard object is the only state this step shares with the other
 * steps.
 */
package com.peldatec.client.modules.location.wizards.autolocations;

import com.peldatec.client.common.OkCancelDialog;
import com.peldatec.common.swing.swingutil.InfoPanel;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard step for naming the location levels, choosing how many locations
 * to create at each level and selecting the location type.
 */
public class NamingStep extends WizardStep
{
    /**
     * Compared with the wizard's total location count, not with any one level's field, so small
     * per-level counts can still trigger the confirmation.
     */
    private static final int LOCATION_WARNING_SIZE = 500;

    /**
     * Set once by the constructor. onShow reads names, counts and type from it, and isStepValid
     * writes them back before it asks for the total.
     */
    private AutoLocationWizard autoLocationWizard = null;
    private JLabel nameLabel;
    private JLabel level1Label;
    private JLabel level2Label;
    private JLabel level3Label;
    private FBTextField level1TextField;
    private FBTextField level2TextField;
    private FBTextField level3TextField;
    private JLabel maxNumberLabel;
    private JFormattedTextField level1MaxEntriesFormattedTextField;
    private JFormattedTextField level2MaxEntriesFormattedTextField;
    private JFormattedTextField level3MaxEntriesFormattedTextField;
    private JPanel spacerPanel;
    private JFormattedTextField level4MaxEntriesFormattedTextField;
    private FBTextField level4TextField;
    private JLabel level4Label;
    private JLabel jLabel1;
    private FBConstComboBox<LocationTypeConst> cboLocationType;

    /**
     * Creates a new NamingStep object.
     *
     * @param autoLocationWizard
     */
    public NamingStep(AutoLocationWizard autoLocationWizard)
    {
        this.autoLocationWizard = autoLocationWizard;
        this.initComponents();
        // Both init and the makeAutoSelect calls below must follow initComponents, which is where
        // cboLocationType and every text field are created.
        this.cboLocationType.init(LocationTypeConst.getValues());
        ComponentController.makeAutoSelect(cboLocationType);
        ComponentController.makeAutoSelect(level1TextField);
        ComponentController.makeAutoSelect(level1MaxEntriesFormattedTextField);
        ComponentController.makeAutoSelect(level2TextField);
        ComponentController.makeAutoSelect(level2MaxEntriesFormattedTextField);
        ComponentController.makeAutoSelect(level3TextField);
        ComponentController.makeAutoSelect(level3MaxEntriesFormattedTextField);
        ComponentController.makeAutoSelect(level4TextField);
        ComponentController.makeAutoSelect(level4MaxEntriesFormattedTextField);
    }

    private void initComponents()
    {
        nameLabel = new JLabel();
        level1Label = new JLabel();
        level2Label = new JLabel();
        level3Label = new JLabel();
        level1TextField = new FBTextField();
        level2TextField = new FBTextField();
        level3TextField = new FBTextField();
        maxNumberLabel = new JLabel();
        level1MaxEntriesFormattedTextField = new JFormattedTextField();
        level2MaxEntriesFormattedTextField = new JFormattedTextField();
        level3MaxEntriesFormattedTextField = new JFormattedTextField();
        spacerPanel = new JPanel();
        level4MaxEntriesFormattedTextField = new JFormattedTextField();
        level4TextField = new FBTextField();
        level4Label = new JLabel();
        jLabel1 = new JLabel();
        cboLocationType = new FBConstComboBox();

        this.setName("LocationNamingStepPnl");
        // Column 0 holds the labels, column 1 the level names and column 3 the counts. Row 1 holds
        // the headings, rows 3, 4, 6 and 7 are levels 1 to 4, row 9 is the location type and row
        // 11 is the spacer.
        this.setLayout(new GridBagLayout());

        nameLabel.setText("Name");
        nameLabel.setName("LocationNamingStepNameLbl");
        this.add(nameLabel,
                 new GridBagConstraints(
                     1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level1Label.setText("Level 1:");
        level1Label.setName("LocationNamingStepLevel1Lbl");
        this.add(level1Label,
                 new GridBagConstraints(
                     0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level2Label.setText("Level 2:");
        level2Label.setName("LocationNamingStepLevel2Lbl");
        this.add(level2Label,
                 new GridBagConstraints(
                     0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level3Label.setText("Level 3:");
        level3Label.setName("LocationNamingStepLevel4Lbl");
        this.add(level3Label,
                 new GridBagConstraints(
                     0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 0), 0, 0));

        // These default names, like the counts of 9 below, exist only until onShow, which
        // overwrites every name and count field with the wizard's values.
        level1TextField.setText("Aisle");
        level1TextField.setToolTipText(
            "i.e. Aisle or Row.  This name will only show up on the location barcode label.");
        level1TextField.setName("LocationNamingStepLev1NameTxt");
        this.add(level1TextField,
                 new GridBagConstraints(
                     1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 6), 0, 0));

        level2TextField.setText("Sect");
        level2TextField.setToolTipText(
            "i.e. Section, Row, Shelf.  This name will only show up on the location barcode label.");
        level2TextField.setName("LocationNamingStepLev2NameTxt");
        this.add(level2TextField,
                 new GridBagConstraints(
                     1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 6), 0, 0));

        level3TextField.setText("Shelf");
        level3TextField.setToolTipText(
            "i.e. Shelf, Section, Tag.   This name will only show up on the location barcode label.");
        level3TextField.setName("LocationNamingStepLev3NameTxt");
        this.add(level3TextField,
                 new GridBagConstraints(
                     1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 6), 0, 0));

        maxNumberLabel.setText("Number of locations to create at this level");
        maxNumberLabel.setName("LocationNamingStepMaxNumLbl");
        this.add(maxNumberLabel,
                 new GridBagConstraints(
                     3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level1MaxEntriesFormattedTextField.setText("9");
        level1MaxEntriesFormattedTextField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
        level1MaxEntriesFormattedTextField.setName("LocationNamingStepLev1MaxTxt");
        // With fill NONE, this preferred width of 200 sets the field's width rather than the
        // column width.
        level1MaxEntriesFormattedTextField.setPreferredSize(new Dimension(200, 21));
        this.add(level1MaxEntriesFormattedTextField,
                 new GridBagConstraints(
                     3, 3, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level2MaxEntriesFormattedTextField.setText("9");
        level2MaxEntriesFormattedTextField.setToolTipText("The number of locations to create at this level.");
        level2MaxEntriesFormattedTextField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
        level2MaxEntriesFormattedTextField.setName("LocationNamingStepLev2MaxTxt");
        level2MaxEntriesFormattedTextField.setPreferredSize(new Dimension(200, 21));
        this.add(level2MaxEntriesFormattedTextField,
                 new GridBagConstraints(
                     3, 4, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level3MaxEntriesFormattedTextField.setText("9");
        level3MaxEntriesFormattedTextField.setToolTipText("The number of locations to create at this level.");
        level3MaxEntriesFormattedTextField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
        level3MaxEntriesFormattedTextField.setName("LocationNamingStepLev3MaxTxt");
        level3MaxEntriesFormattedTextField.setPreferredSize(new Dimension(200, 21));
        this.add(level3MaxEntriesFormattedTextField,
                 new GridBagConstraints(
                     3, 6, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                     new Insets(6, 6, 0, 0), 0, 0));

        spacerPanel.setName("spacerPanel");
        spacerPanel.setLayout(new FlowLayout());
        // The spacer is the only component with a vertical weight (1.0, fill BOTH), so all extra
        // height goes to it and the form stays at the top.
        this.add(spacerPanel,
                 new GridBagConstraints(
                     0, 11, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                     new Insets(0, 0, 0, 0), 0, 0));

        level4MaxEntriesFormattedTextField.setText("9");
        level4MaxEntriesFormattedTextField.setToolTipText("The number of locations to create at this level.");
        level4MaxEntriesFormattedTextField.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
        level4MaxEntriesFormattedTextField.setName("LocationNamingStepLev4MaxTxt");
        level4MaxEntriesFormattedTextField.setPreferredSize(new Dimension(200, 21));
        this.add(level4MaxEntriesFormattedTextField,
                 new GridBagConstraints(
                     3, 7, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                     new Insets(6, 6, 0, 0), 0, 0));

        level4TextField.setText("Pos");
        level4TextField.setToolTipText(
            "i.e. Shelf, Section, Tag.  This name will only show up on the location barcode label.");
        level4TextField.setName("LocationNamingStepLev4NameTxt");
        this.add(level4TextField,
                 new GridBagConstraints(
                     1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 6), 0, 0));

        level4Label.setText("Level 4:");
        level4Label.setName("LocationNamingStepLev4Lbl");
        this.add(level4Label,
                 new GridBagConstraints(
                     0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 0), 0, 0));

        jLabel1.setText("Location Type:");
        jLabel1.setName("LocationNamingStepLocationTypeLbl");
        this.add(jLabel1,
                 new GridBagConstraints(
                     0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                     new Insets(6, 6, 0, 0), 0, 0));

        cboLocationType.setName("LocationNamingStepLocationTypeCbo");
        // A top inset of 12 rather than 6 sets the type combo box apart from the level rows above
        // it.
        this.add(cboLocationType,
                 new GridBagConstraints(
                     1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                     new Insets(12, 6, 0, 0), 0, 0));
    }

    public String getStepContentTitle()
    {
        return "Numbers to create";
    }

    public String getStepTitle()
    {
        return getStepContentTitle();
    }

    public String getStepInstructions()
    {
        return "These labels are used to name/specify up to four levels of Location hierarchy.  These names are displayed on the Location barcode labels to be used throughout your warehouse.  The \"Number of locations to create at this level\" value describes how many locations to create at that level.  This number will also determine the code length for this level.  Place a zero in latter levels to create fewer than 4 levels.";
    }

    /**
     * Checks run in a fixed order, and the first failure sets the reason and returns false: empty
     * names, then counts that cannot be parsed, then negative counts. Only when all pass are the
     * values stored in the wizard. They are stored before getLocationCount is called, since that
     * call takes no input from this step.
     */
    public boolean isStepValid()
    {
        //Get text in text fields
        String lev1Name = level1TextField.getText().trim();
        // Each name is trimmed, so a field holding only spaces counts as empty in the check below.
        String lev2Name = level2TextField.getText().trim();
        String lev3Name = level3TextField.getText().trim();
        String lev4Name = this.level4TextField.getText().trim();

        // All four names must be non-empty even when a level is not used, e.g. level 4 named "Pos"
        // with a count of 0 still needs its name.
        if((lev1Name.length() != 0) && (lev2Name.length() != 0) && (lev3Name.length() != 0) &&
                (lev4Name.length() != 0))
        {
            //Look for errors in number entry
            String lev1MaxEntries = level1MaxEntriesFormattedTextField.getText().trim();
            String lev2MaxEntries = level2MaxEntriesFormattedTextField.getText().trim();
            String lev3MaxEntries = level3MaxEntriesFormattedTextField.getText().trim();
            String lev4MaxEntries = this.level4MaxEntriesFormattedTextField.getText().trim();

            try
            {
                // Each count is parsed separately; any empty or non-numeric field throws and stops
                // the step before anything is stored. Negative numbers parse but are rejected
                // below.
                int level1MaxEntries = Integer.parseInt(lev1MaxEntries);
                int level2MaxEntries = Integer.parseInt(lev2MaxEntries);
                int level3MaxEntries = Integer.parseInt(lev3MaxEntries);
                int level4MaxEntries = Integer.parseInt(lev4MaxEntries);

                // Zero passes this check. A zero in a later level is how the instructions tell the
                // user to create fewer than four levels.
                if((level1MaxEntries < 0) || (level2MaxEntries < 0) || (level3MaxEntries < 0) ||
                        (level4MaxEntries < 0))
                {
                    setInvalidStepReason("The Length fields must not be negative.");
                    return false;
                }

                // The setters run before the confirmation dialog, so if the user answers No the
                // wizard already holds these values even though the step returns false.
                autoLocationWizard.setLev1Name(lev1Name);
                autoLocationWizard.setLev1MaxEntries(level1MaxEntries);
                autoLocationWizard.setLev2Name(lev2Name);
                autoLocationWizard.setLev2MaxEntries(level2MaxEntries);
                autoLocationWizard.setLev3Name(lev3Name);
                autoLocationWizard.setLev3MaxEntries(level3MaxEntries);
                autoLocationWizard.setLev4Name(lev4Name);
                autoLocationWizard.setLev4MaxEntries(level4MaxEntries);
                // The type is stored together with the levels, so when the user comes back, onShow
                // restores the type from here.
                autoLocationWizard.setLocationType(cboLocationType.getSelectedID());

                // Total locations: see AutoLocationWizard.getLocationCount. A level 1 count of
                // zero is not treated as a stop: the total is then zero and the step passes
                // without a warning.
                long total = autoLocationWizard.getLocationCount();

                // Totals below 500 pass silently; 500 or more asks the user to confirm first, also
                // the capped very large counts.
                if(total < LOCATION_WARNING_SIZE)
                {
                    return true;
                }

                InfoPanel warning = new InfoPanel();
                // The total is joined into the message as is, e.g. a total of 1000 gives "You are
                // about to create 1000 new locations."
                warning.setText("You are about to create " + total + " new locations. \n\nDo you want to continue?");

                int response =
                    OkCancelDialog.show(this, warning, "Location Count", new String[] { "Yes", "No" });

                // the "No" button is the cancel choice
                return (response != OkCancelDialog.CHOICE_CANCEL);
            }
            catch(NumberFormatException nfe)
            {
                // Reached for any count that Integer.parseInt rejects, including empty text and
                // numbers outside int range such as 3000000000. Nothing has been stored in the
                // wizard at this point.
                setInvalidStepReason("The Length fields must only consist of numbers.");
                return false;
            }
        }
        else
        {
            setInvalidStepReason("All Levels must be assigned Names even if they are not being used.");
            return false;
        }
    }

    public void onShow()
    {
        // The type is set first, then each level's name and count. Counts become text through
        // Integer.toString, so a stored 0 shows as "0" and parses again in isStepValid.
        cboLocationType.setSelectedID(autoLocationWizard.getLocationType());
        level1TextField.setText(autoLocationWizard.getLev1Name());
        level1MaxEntriesFormattedTextField.setText(Integer.toString(autoLocationWizard.getLev1MaxEntries()));
        level2TextField.setText(autoLocationWizard.getLev2Name());
        level2MaxEntriesFormattedTextField.setText(Integer.toString(autoLocationWizard.getLev2MaxEntries()));
        level3TextField.setText(autoLocationWizard.getLev3Name());
        level3MaxEntriesFormattedTextField.setText(Integer.toString(autoLocationWizard.getLev3MaxEntries()));
        level4TextField.setText(autoLocationWizard.getLev4Name());
        level4MaxEntriesFormattedTextField.setText(Integer.toString(autoLocationWizard.getLev4MaxEntries()));
    }
}
