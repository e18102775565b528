package com.peldatec.client.modules.bom.wizards.additem;

import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 *  Panel to input the description of an FBO BOM item
 */
public class StpBOMItemDescription extends FBWizardStep {
    public static final String title = "Item Description";
    public static final String description = "How would you like to describe this Bill of Materials Item?";

    /**
     * Creates a form with the specified title and description fields
     *
     */
    public StpBOMItemDescription() {
        // The title and description constants are passed to the wizard base class, which owns how
        // they are shown.
        super(title, description);
        setChoiceStep(false);
        initComponents();
        // This runs after initComponents, because txtDesc is null until it has been created there.
        setDefaultFocusComponent(txtDesc);
    }

    /**
     * Sets the description text field
     *
     * @param desc  the desired text
     */
    public void setDesc(String desc) { txtDesc.setText(desc); }

    /**
     * @return  the text in the description field
     */
    public String getDesc() { return txtDesc.getText(); }

    /**
     * @return  the text in the instruction notes field
     */
    public String getInstructionNotes() { return txtInstructionNotes.getText(); }

    /**
     * Initializes and adds the content panel to the wizard step
     */
    @Override
    protected void initContent() { addComponent(pnlContent); }

    /**
     * Validates the description field
     *
     * @throws FbiException if there is no text in the description field
     */
    @Override
    public void validateStep() throws FbiException {
        // The check uses isEmpty without trimming, so a description made only of spaces passes.
        // Instruction notes are never checked and may be left blank.
        if (txtDesc.getText().isEmpty()) {
            // Focus moves to the field before the throw, so the user lands on the field that
            // failed.
            txtDesc.requestFocus();
            throw new FbiException(11,
                    "The Bill of Materials Item needs a Description");
        }
    }

    // region Custom UI Components

    private JPanel pnlContent;
    private JLabel lblDesc;
    private JTextField txtDesc;
    private JTextPane txtInstructionNotes;

    // endregion
    
    private void initComponents() {
        // region Component Instantiation
        pnlContent = new JPanel();
        lblDesc = new JLabel();
        txtDesc = new JTextField();
        IconTitleBorderPanel pnlInstructionNotes = new IconTitleBorderPanel();
        JScrollPane scrollPane1 = new JScrollPane();
        txtInstructionNotes = new JTextPane();
        // endregion
        
        // region Parent Container
        pnlContent.setName("pnlContent");
        // The last column and row weights of 1.0E-4 take up leftover space. Column 1 has weight
        // 1.0, so the description field stretches sideways while the label keeps its preferred
        // width.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
        // endregion
        
        // region Description
        lblDesc.setText("Item Description:");
        lblDesc.setName("lblDesc");
        pnlContent.add(lblDesc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        
        txtDesc.setName("txtDesc");
        pnlContent.add(txtDesc, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        // endregion
        
        // region Instruction Notes
        pnlInstructionNotes.setType(IconTitleBorderPanel.IconConst.Notes);
        pnlInstructionNotes.setTitle("Instruction Notes");
        pnlInstructionNotes.setName("pnlInstructionNotes");
        pnlInstructionNotes.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlInstructionNotes.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlInstructionNotes.getLayout()).rowHeights = new int[] {106, 0};
        ((GridBagLayout)pnlInstructionNotes.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)pnlInstructionNotes.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
        
        scrollPane1.setName("scrollPane1");
        
        txtInstructionNotes.setName("txtInstructionNotes");
        // The text pane lives inside the scroll pane, so long notes scroll instead of growing the
        // panel.
        scrollPane1.setViewportView(txtInstructionNotes);
        
        pnlInstructionNotes.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // The notes panel spans two columns in row 1, so it sits under both the label and the
        // description field.
        pnlContent.add(pnlInstructionNotes, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // endregion
    }
}
