/*
 * Runs the first page of the add-item wizard, where the user picks one of four Bill of Materials
 * item types: Raw Good, Repair, Finished Good or Note. initComponents builds a two-column grid,
 * with a radio button in the left column and a read-only explanation in the right column of each
 * row. The constructor then puts the four buttons in one ButtonGroup, so only one can be on at a
 * time. The owning wizard calls validateStep to require a choice and getBOMItemType to read it.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.dortevia.gui.button.FBButtonRadio;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class StpBOMItemType extends FBWizardStep {

    /**
     * Handed to the FBWizardStep constructor as the step's heading and prompt text.
     */
    public static final String title = "Choose Item Type";
    public static final String description = "Which type of Bill of Materials item would you like to add?";

    /**
     * initComponents must run before the focus and group calls below, because the button fields
     * stay null until it assigns them.
     */
    public StpBOMItemType() {
        super(title, description);
        setChoiceStep(true);

        initComponents();
        setDefaultFocusComponent(btnRawGood);

        // Grouping the buttons makes picking one clear the others; Raw Good starts selected, so
        // the step opens with a valid choice already made.
        ButtonGroup grpType = new ButtonGroup();

        this.btnRawGood.setButtonGroup(grpType);
        this.btnRepair.setButtonGroup(grpType);
        this.btnFinishedGood.setButtonGroup(grpType);
        this.btnNote.setButtonGroup(grpType);
    }

    /**
     * Checks the buttons in a fixed order (Finished Good, Raw Good, Repair) and returns the
     * constant for the first selected one. As a side effect it makes that button the default focus
     * component, so the same choice gets focus when the step is shown again. If none of the first
     * three is selected, the result is NOTE, even when no button is selected at all.
     */
    public BOMItemTypeConst getBOMItemType() {
        if (btnFinishedGood.isSelected()) {
            setDefaultFocusComponent(this.btnFinishedGood);
            return BOMItemTypeConst.FINISHED_GOOD;
        } else if (btnRawGood.isSelected()) {
            setDefaultFocusComponent(this.btnRawGood);
            return BOMItemTypeConst.RAW_GOOD;
        } else if (btnRepair.isSelected()) {
            setDefaultFocusComponent(this.btnRepair);
            return BOMItemTypeConst.REPAIR;
        } else {
            setDefaultFocusComponent(this.btnNote);
            return BOMItemTypeConst.NOTE;
        }
    }


    /**
     * Adds the panel built by initComponents to the step; pnlContent must already exist when this
     * runs.
     */
    protected void initContent() {
        addComponent(pnlContent);
    }

    /**
     * Fails only when all four buttons are off; any single selection passes, and the ButtonGroup
     * keeps it to one.
     */
    public void validateStep() throws FbiException {

        if (!(btnFinishedGood.isSelected() || btnNote.isSelected() || btnRawGood.isSelected() || btnRepair
                .isSelected())) {
            throw new FbiException(11,
                    "A Bill of Material Item type must be selected.");
        }
    }

    /**
     * Creates the nine components and lays them out. Row n holds a radio button at column 0 and
     * its description at column 1, with rows 0 to 3 in the order Raw Good, Repair, Finished Good,
     * Note.
     */
    private void initComponents() {
        pnlContent = new JPanel();
        btnRawGood = new FBButtonRadio();
        txtRawGood = new JTextArea();
        btnRepair = new FBButtonRadio();
        txtRepair = new JTextArea();
        btnFinishedGood = new FBButtonRadio();
        txtFinishedGood = new JTextArea();
        btnNote = new FBButtonRadio();
        txtNote = new JTextArea();

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0, 0 };
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
                1.0E-4 };
        //---- btnRawGood ----
        btnRawGood.setText("Raw Good");
        // The default selection; getBOMItemType therefore returns RAW_GOOD until the user changes
        // it.
        btnRawGood.setSelected(true);
        btnRawGood.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear_in.png")));
        btnRawGood.setName("btnRawGood");
        pnlContent.add(btnRawGood, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5),
                0, 0));
        //---- txtRawGood ----
        txtRawGood.setWrapStyleWord(true);
        txtRawGood.setOpaque(false);
        txtRawGood.setLineWrap(true);
        txtRawGood
                .setText("These are the Bill of Material Items that will be consumed when the Work Order is finished.");
        txtRawGood.setEditable(false);
        // Not focusable, so Tab moves between the radio buttons and skips the explanations.
        txtRawGood.setFocusable(false);
        txtRawGood.setName("txtRawGood");
        pnlContent.add(txtRawGood, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
                0));
        //---- btnRepair ----
        btnRepair.setText("Repair");
        btnRepair.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/wrench.png")));
        btnRepair.setHorizontalAlignment(SwingConstants.LEFT);
        btnRepair.setName("btnRepair");
        pnlContent.add(btnRepair, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5),
                0, 0));
        //---- txtRepair ----
        txtRepair.setWrapStyleWord(true);
        txtRepair.setOpaque(false);
        txtRepair.setLineWrap(true);
        txtRepair
                .setText("These Items will not be consumed but their cost may be adjusted when the work order is finished.");
        txtRepair.setEditable(false);
        txtRepair.setFocusable(false);
        txtRepair.setName("txtRepair");
        pnlContent.add(txtRepair, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
                0));
        //---- btnFinishedGood ----
        btnFinishedGood.setText("Finished Good");
        btnFinishedGood.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear_out.png")));
        btnFinishedGood.setName("btnFinishedGood");
        pnlContent.add(btnFinishedGood, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5),
                0, 0));
        //---- txtFinishedGood ----
        txtFinishedGood.setWrapStyleWord(true);
        txtFinishedGood.setOpaque(false);
        txtFinishedGood.setLineWrap(true);
        txtFinishedGood
                .setText("These are the Bill of Material Items that will be created when the Work Order is finished.");
        txtFinishedGood.setEditable(false);
        txtFinishedGood.setFocusable(false);
        txtFinishedGood.setName("txtFinishedGood");
        pnlContent.add(txtFinishedGood, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
                0));
        //---- btnNote ----
        btnNote.setText("Note");
        btnNote.setIcon(new ImageIcon(getClass().getResource(
                "/icon24/textanddocuments/others/notebook.png")));
        btnNote.setName("btnNote");
        // The last row uses a bottom inset of 0 instead of the 10 pixels used by the rows above,
        // so no gap is left below it.
        pnlContent.add(btnNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0,
                0));
        //---- txtNote ----
        txtNote.setWrapStyleWord(true);
        txtNote.setOpaque(false);
        txtNote.setLineWrap(true);
        txtNote
                .setText("These Items do not have a part associated with them. They are just added to provide notes and instructions into the Work Order.");
        txtNote.setEditable(false);
        txtNote.setFocusable(false);
        txtNote.setName("txtNote");
        pnlContent.add(txtNote, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                0));
    }

    /**
     * All assigned in initComponents; getBOMItemType and validateStep read the four buttons.
     */
    private JPanel pnlContent;
    private FBButtonRadio btnRawGood;
    private JTextArea txtRawGood;
    private FBButtonRadio btnRepair;
    private JTextArea txtRepair;
    private FBButtonRadio btnFinishedGood;
    private JTextArea txtFinishedGood;
    private FBButtonRadio btnNote;
    private JTextArea txtNote;
}
