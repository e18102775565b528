/*
 * Shows the first step of the Add Work Order wizard, where the user picks one of five work order
 * types. Each type is a radio button with a read-only description beside it. The constructor
 * builds the controls through initComponents and only afterwards puts all five buttons in one
 * ButtonGroup, because the buttons do not exist before that call. initContent hands the finished
 * panel to the wizard. getSelection later reads the buttons to turn the user's choice into an
 * MOAddBOMSelectedType. No state is kept apart from the widgets, so the result always reflects the
 * buttons at the time of the call.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.dortevia.gui.button.FBButtonRadio;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class BOMTypeStep extends FBWizardStep
{

    /**
     * Title passed to the superclass constructor; it stays the same whichever type is chosen.
     */
    private static final String title = "Add Work Order";

    private static final String instructions = "";

    private JPanel pnlContent;

    /**
     * Each radio button pairs with the text area named after it on the same grid row; getSelection
     * reads only the buttons, never the text areas.
     */
    private FBButtonRadio btnStdWorkOrder;

    private JTextArea txtStdWorkOrder;

    private FBButtonRadio btnReverseWorkOrder;

    private JTextArea txtReverseWorkOrder;

    private FBButtonRadio btnDisassembleWorkOrder;

    private JTextArea txtDisassembleWorkOrder;

    private FBButtonRadio btnRepairWorkOrder;

    private JTextArea txtRepairWorkOrder;

    private FBButtonRadio btnCustomWorkOrder;

    private JTextArea txtCustomWorkOrder;

    public BOMTypeStep()
    {
        super(title, instructions);

        setChoiceStep(true);
        // initComponents must run before the grouping below, because it is what creates the five
        // button fields; grouping first would reach null fields.
        initComponents();

        // One shared ButtonGroup ties the five buttons together so that choosing one type
        // deselects the previous one; the group is reachable only through the buttons, not through
        // a field.
        ButtonGroup grpType = new ButtonGroup();
        btnStdWorkOrder.setButtonGroup(grpType);
        btnReverseWorkOrder.setButtonGroup(grpType);
        btnDisassembleWorkOrder.setButtonGroup(grpType);
        btnRepairWorkOrder.setButtonGroup(grpType);
        btnCustomWorkOrder.setButtonGroup(grpType);
    }

    /**
     * Starts from STANDARD and replaces it with the first other type whose button is selected,
     * tested in the order Reverse, Disassemble, Repair, Custom. When Standard itself is selected,
     * or no button is, none of the tests match and STANDARD is returned, so the result is never
     * null. Example: with Repair selected, the Reverse and Disassemble tests fail, the Repair test
     * matches and REPAIR is returned without checking Custom.
     */
    public MOAddBOMSelectedType getSelection()
    {
        MOAddBOMSelectedType selection = MOAddBOMSelectedType.STANDARD;

        if (btnReverseWorkOrder.isSelected())
        {
            selection = MOAddBOMSelectedType.REVERSE;
        } else if (btnDisassembleWorkOrder.isSelected())
        {
            selection = MOAddBOMSelectedType.DISSASSEMBLE;
        } else if (btnRepairWorkOrder.isSelected())
        {
            selection = MOAddBOMSelectedType.REPAIR;
        } else if (btnCustomWorkOrder.isSelected())
        {
            selection = MOAddBOMSelectedType.CUSTOM;
        }

        return selection;
    }

    /**
     * Has no checks, so the wizard can always move past this step; getSelection supplies STANDARD
     * even when nothing is chosen.
     */
    @Override
    public void validateStep() throws FbiException
    {
    }

    @Override
    protected void initContent()
    {
        // Adds the panel that initComponents filled, so the panel must already be built when the
        // wizard calls this.
        addComponent(pnlContent);
    }

    /**
     * Creates all widgets, then lays them out in a two-column grid where row n, from 0 to 4, holds
     * one type's radio button in column 0 and its description in column 1.
     */
    private void initComponents()
    {
        pnlContent = new JPanel();
        btnStdWorkOrder = new FBButtonRadio();
        txtStdWorkOrder = new JTextArea();
        btnReverseWorkOrder = new FBButtonRadio();
        txtReverseWorkOrder = new JTextArea();
        btnDisassembleWorkOrder = new FBButtonRadio();
        txtDisassembleWorkOrder = new JTextArea();
        btnRepairWorkOrder = new FBButtonRadio();
        txtRepairWorkOrder = new JTextArea();
        btnCustomWorkOrder = new FBButtonRadio();
        txtCustomWorkOrder = new JTextArea();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Widths 145 and 308 set the minimum width of the button and description columns. The
            // trailing 0 width with weight 1.0E-4 adds a filler column, and the sixth row entry
            // does the same below the five used rows, so leftover height gathers under the last
            // row. The description column's weight of 1.0 gives it all extra width.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {145, 308, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //---- btnStdWorkOrder ----
            btnStdWorkOrder.setText("Standard");
            // Standard starts selected, matching the STANDARD fallback in getSelection, so the
            // shown choice and the returned value agree before the user clicks anything.
            btnStdWorkOrder.setSelected(true);
            // The icon is looked up from the classpath root; getResource returns null when the
            // image is absent and the ImageIcon constructor does not accept a null URL, so each
            // image must ship with the program.
            btnStdWorkOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/standard.png")));
            btnStdWorkOrder.setName("btnStdWorkOrder");
            // Anchored NORTH so the button lines up with the top of a description that wraps onto
            // several lines; the bottom inset of 10 separates rows and the right inset of 5 keeps
            // the button off its text.
            pnlContent.add(btnStdWorkOrder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 5), 0, 0));

            //---- txtStdWorkOrder ----
            txtStdWorkOrder.setWrapStyleWord(true);
            // The text area serves as a wrapped label: non-opaque so the panel background shows
            // through, read-only and non-focusable so it cannot be edited and keyboard focus skips
            // it.
            txtStdWorkOrder.setOpaque(false);
            // Line wrap with word style breaks long descriptions between words to fit the
            // description column's width.
            txtStdWorkOrder.setLineWrap(true);
            txtStdWorkOrder.setText("Create a Work order for an existing bill of materials.  Use this when you have already created a bill of materials for standard, repair, and disassemble types of work orders.");
            txtStdWorkOrder.setEditable(false);
            txtStdWorkOrder.setFocusable(false);
            txtStdWorkOrder.setName("txtStdWorkOrder");
            pnlContent.add(txtStdWorkOrder, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));

            //---- btnReverseWorkOrder ----
            btnReverseWorkOrder.setText("Reverse");
            btnReverseWorkOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/reverse.png")));
            btnReverseWorkOrder.setName("btnReverseWorkOrder");
            pnlContent.add(btnReverseWorkOrder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 5), 0, 0));

            //---- txtReverseWorkOrder ----
            txtReverseWorkOrder.setWrapStyleWord(true);
            txtReverseWorkOrder.setOpaque(false);
            txtReverseWorkOrder.setLineWrap(true);
            txtReverseWorkOrder.setText("Choose an existing bill of materials and reverse the BOM so the finished goods become raw goods.");
            txtReverseWorkOrder.setEditable(false);
            txtReverseWorkOrder.setFocusable(false);
            txtReverseWorkOrder.setName("txtReverseWorkOrder");
            pnlContent.add(txtReverseWorkOrder, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));

            //---- btnDisassembleWorkOrder ----
            btnDisassembleWorkOrder.setText("Disassemble");
            btnDisassembleWorkOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/disassemble.png")));
            // Only the Disassemble button sets left alignment explicitly; the other buttons keep
            // their default alignment.
            btnDisassembleWorkOrder.setHorizontalAlignment(SwingConstants.LEFT);
            btnDisassembleWorkOrder.setName("btnDisassembleWorkOrder");
            pnlContent.add(btnDisassembleWorkOrder, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 5), 0, 0));

            //---- txtDisassembleWorkOrder ----
            txtDisassembleWorkOrder.setWrapStyleWord(true);
            txtDisassembleWorkOrder.setOpaque(false);
            txtDisassembleWorkOrder.setLineWrap(true);
            txtDisassembleWorkOrder.setText("Choose a finished work order and disassemble it.");
            txtDisassembleWorkOrder.setEditable(false);
            txtDisassembleWorkOrder.setFocusable(false);
            txtDisassembleWorkOrder.setName("txtDisassembleWorkOrder");
            pnlContent.add(txtDisassembleWorkOrder, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));

            //---- btnRepairWorkOrder ----
            btnRepairWorkOrder.setText("Repair");
            btnRepairWorkOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/repair.png")));
            btnRepairWorkOrder.setName("btnRepairWorkOrder");
            pnlContent.add(btnRepairWorkOrder, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 5), 0, 0));

            //---- txtRepairWorkOrder ----
            txtRepairWorkOrder.setWrapStyleWord(true);
            txtRepairWorkOrder.setOpaque(false);
            txtRepairWorkOrder.setLineWrap(true);
            txtRepairWorkOrder.setText("Choose a part to repair.  This  part will not be consumed, but the cost may be adjusted when you add Labor or other materials to the work order.");
            txtRepairWorkOrder.setEditable(false);
            txtRepairWorkOrder.setFocusable(false);
            txtRepairWorkOrder.setName("txtRepairWorkOrder");
            pnlContent.add(txtRepairWorkOrder, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));

            //---- btnCustomWorkOrder ----
            btnCustomWorkOrder.setText("Custom");
            btnCustomWorkOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/custom.png")));
            btnCustomWorkOrder.setName("btnCustomWorkOrder");
            // The last row uses a bottom inset of 0 because no row follows it.
            pnlContent.add(btnCustomWorkOrder, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- txtCustomWorkOrder ----
            txtCustomWorkOrder.setWrapStyleWord(true);
            txtCustomWorkOrder.setOpaque(false);
            txtCustomWorkOrder.setLineWrap(true);
            txtCustomWorkOrder.setText("Create a custom work order. Add finished goods, repair items, or raw materials to the work order from your part list as you build.");
            txtCustomWorkOrder.setEditable(false);
            txtCustomWorkOrder.setFocusable(false);
            txtCustomWorkOrder.setName("txtCustomWorkOrder");
            pnlContent.add(txtCustomWorkOrder, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }
    }

}
