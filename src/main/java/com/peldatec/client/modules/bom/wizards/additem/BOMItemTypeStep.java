/*
 * Presents a wizard choice step with five radio buttons (raw good, repair, finished good, note and
 * batch add), each beside a read-only description. The constructor builds the grid, puts all five
 * radios in one ButtonGroup, and starts with Raw Good selected and focused. Callers read the
 * choice through getBOMItemType, which maps the selected radio to a BOMItemTypeConst and moves
 * default focus to that radio. validateStep rejects the step when no radio is selected, and
 * initContent hands the built panel to the base step.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.util.FbiMessage;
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

public class BOMItemTypeStep extends FBWizardStep {
    /**
     * Passed to the base constructor as this step's heading and prompt text.
     */
    public static final String title = "Choose Item Type";
    public static final String description = "Which type of Bill of Materials item would you like to add?";
    /**
     * Each radio field is paired with the text area that holds its description in the same grid
     * row.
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
    private FBButtonRadio btnBatchAdd;
    private JTextArea txtBatchAdd;

    public BOMItemTypeStep() {
        super(title, description);
        setChoiceStep(true);
        // initComponents must run before the focus and group calls below, because it creates every
        // field they use; until then those fields are null.
        initComponents();

        // Raw Good gets first focus because it is also the radio pre-selected in initComponents;
        // getBOMItemType later moves this to whichever radio was chosen.
        setDefaultFocusComponent(btnRawGood);

        // assemble Button Group
        ButtonGroup grpType = new ButtonGroup();
        // All five radios share one ButtonGroup so that picking one clears the others; a radio
        // left out of the group could stay selected alongside another.
        this.btnRawGood.setButtonGroup(grpType);
        this.btnRepair.setButtonGroup(grpType);
        this.btnFinishedGood.setButtonGroup(grpType);
        this.btnNote.setButtonGroup(grpType);
        this.btnBatchAdd.setButtonGroup(grpType);
    }

    /**
     * Tests Finished Good, Raw Good, Repair and Batch Add in that order and returns the first one
     * selected; with no selection at all it falls through to the else branch and reports NOTE, so
     * validateStep should run first where a real choice matters. As a side effect it makes the
     * returned radio the default focus, so revisiting the step lands on the current choice; for
     * example, Repair selected gives REPAIR and focus on btnRepair.
     */
    public BOMItemTypeConst getBOMItemType() {
        if (this.btnFinishedGood.isSelected()) {
            setDefaultFocusComponent(btnFinishedGood);
            return BOMItemTypeConst.FINISHED_GOOD;
        } else if (this.btnRawGood.isSelected()) {
            setDefaultFocusComponent(btnRawGood);
            return BOMItemTypeConst.RAW_GOOD;
        } else if (this.btnRepair.isSelected()) {
            setDefaultFocusComponent(btnRepair);
            return BOMItemTypeConst.REPAIR;
        } else if (this.btnBatchAdd.isSelected()) {
            setDefaultFocusComponent(btnBatchAdd);
            return BOMItemTypeConst.BATCH;
        } else {
            setDefaultFocusComponent(btnNote);
            return BOMItemTypeConst.NOTE;
        }
    }

    @Override
    protected void initContent() {
        // Adds the panel built by initComponents, so it relies on the constructor having already
        // run.
        addComponent(pnlContent);
    }

    @Override
    public void validateStep() throws FbiException {
        // Throws a general message only when none of the five radios is selected; because Raw Good
        // starts selected, this matters only if the selection is cleared later.
        if (!(this.btnFinishedGood.isSelected() || this.btnNote.isSelected() || this.btnRawGood.isSelected() || this.btnRepair.isSelected() || this.btnBatchAdd.isSelected())) {
            throw new FbiException(FbiMessage.GENERAL,
                    "A Bill of Material Item type must be selected.");
        }

    }

    /**
     * Creates all widgets and lays them out in a two-column grid, with radios in column 0 and
     * descriptions in column 1, one row per type from Raw Good at row 0 to Batch Add at row 4.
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
        btnBatchAdd = new FBButtonRadio();
        txtBatchAdd = new JTextArea();

        // ======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Both arrays end with a filler entry weighted 1.0E-4 that takes leftover space, after
            // three columns and five content rows; column 1 weighs 1.0, so the description text
            // gets all extra width while the radio column keeps its preferred width.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0,
                    0, 0};
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0,
                    0, 0, 0, 0};
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0,
                    1.0, 1.0E-4};
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0,
                    0.0, 0.0, 0.0, 0.0, 1.0E-4};

            // ---- btnRawGood ----
            btnRawGood.setText("Raw Good");
            // Starting selected makes Raw Good the default answer and keeps validateStep satisfied
            // until the user picks another radio.
            btnRawGood.setSelected(true);
            // Icons load from the classpath relative to this class, so each resource path must
            // exist at runtime.
            btnRawGood.setIcon(new ImageIcon(getClass().getResource(
                    "/icon24/others/raw_good.png")));
            btnRawGood.setName("btnRawGood");
            // A bottom inset of 10 spaces the rows apart and a right inset of 5 separates each
            // radio from its description.
            pnlContent.add(btnRawGood, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));

            // ---- txtRawGood ----
            txtRawGood.setWrapStyleWord(true);
            // Transparent, non-editable, non-focusable and word-wrapped, each description text
            // area acts as a multi-line label: it shows the panel background, cannot be changed,
            // and is skipped by focus traversal, so the keyboard moves only between radios.
            txtRawGood.setOpaque(false);
            txtRawGood.setLineWrap(true);
            txtRawGood
                    .setText("These are the Bill of Material Items that will be consumed when the Work Order is finished.");
            txtRawGood.setEditable(false);
            txtRawGood.setFocusable(false);
            txtRawGood.setName("txtRawGood");
            pnlContent.add(txtRawGood, new GridBagConstraints(1, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

            // ---- btnRepair ----
            btnRepair.setText("Repair");
            btnRepair.setIcon(new ImageIcon(getClass().getResource(
                    "/icon24/others/repair.png")));
            btnRepair.setHorizontalAlignment(SwingConstants.LEFT);
            btnRepair.setName("btnRepair");
            pnlContent.add(btnRepair, new GridBagConstraints(0, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));

            // ---- txtRepair ----
            txtRepair.setWrapStyleWord(true);
            txtRepair.setOpaque(false);
            txtRepair.setLineWrap(true);
            txtRepair
                    .setText("These Items will not be consumed but their cost may be adjusted when the work order is finished.");
            txtRepair.setEditable(false);
            txtRepair.setFocusable(false);
            txtRepair.setName("txtRepair");
            pnlContent.add(txtRepair, new GridBagConstraints(1, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

            // ---- btnFinishedGood ----
            btnFinishedGood.setText("Finished Good");
            btnFinishedGood.setIcon(new ImageIcon(getClass().getResource(
                    "/icon24/gears/gear_out.png")));
            btnFinishedGood.setName("btnFinishedGood");
            pnlContent.add(btnFinishedGood, new GridBagConstraints(0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));

            // ---- txtFinishedGood ----
            txtFinishedGood.setWrapStyleWord(true);
            txtFinishedGood.setOpaque(false);
            txtFinishedGood.setLineWrap(true);
            txtFinishedGood
                    .setText("These are the Bill of Material Items that will be created when the Work Order is finished.");
            txtFinishedGood.setEditable(false);
            txtFinishedGood.setFocusable(false);
            txtFinishedGood.setName("txtFinishedGood");
            pnlContent.add(txtFinishedGood, new GridBagConstraints(1, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

            // ---- btnNote ----
            btnNote.setText("Note");
            btnNote.setIcon(new ImageIcon(getClass().getResource(
                    "/icon24/others/bom_item_note.png")));
            btnNote.setName("btnNote");
            pnlContent.add(btnNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- txtNote ----
            txtNote.setWrapStyleWord(true);
            txtNote.setOpaque(false);
            txtNote.setLineWrap(true);
            txtNote
                    .setText("These Items do not have a part associated with them. They are just added to provide notes and instructions into the Work Order.");
            txtNote.setEditable(false);
            txtNote.setFocusable(false);
            txtNote.setName("txtNote");
            pnlContent.add(txtNote, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));

            // ---- btnBatchAdd ----
            btnBatchAdd.setText("Batch Add");
            btnBatchAdd.setIcon(new ImageIcon(getClass().getResource(
                    "/icon24/gears/batch_gear.png")));
            btnBatchAdd.setName("btnBatchAdd");
            // The last row uses a CENTER anchor with BOTH fill and no bottom inset, unlike the
            // NORTH/HORIZONTAL rows above, so it fills its whole cell with no trailing gap.
            pnlContent.add(btnBatchAdd, new GridBagConstraints(0, 4, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            // ---- txtBatchAdd ----
            txtBatchAdd.setWrapStyleWord(true);
            txtBatchAdd.setOpaque(false);
            txtBatchAdd.setLineWrap(true);
            txtBatchAdd
                    .setText("Add multiple finished goods and non-configurable raw goods to the Work Order.");
            txtBatchAdd.setEditable(false);
            txtBatchAdd.setFocusable(false);
            txtBatchAdd.setName("txtBatchAdd");
            pnlContent.add(txtBatchAdd, new GridBagConstraints(1, 4, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

        }

    }

}
