/*
 * Wizard step where the user picks the part to be repaired. The constructor builds a one-row
 * layout around a PPStringPartNum panel, initializes that panel, and puts focus on its inner combo
 * box. validateStep blocks the wizard until the panel has selected data, and getSelectedPartID
 * reads the chosen part's id from the same panel.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.wizard.FBWizardStepParent;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MOSelectPartStep extends FBWizardStepParent {
    private static final String TITLE = "Select Part";
    private static final String DESCRIPTION = "Select the part that you would like to have repaired and quantity per bill of materials";

    public MOSelectPartStep() {
        super(TITLE, DESCRIPTION);
        // Must run before pnlPart is used, since it creates the panel.
        initComponents();
        setChoiceStep(true);

        this.pnlPart.init(false, false, null);
        // Focus goes to the combo box inside the panel, not the panel itself.
        setDefaultFocusComponent(this.pnlPart.getComboBox());
    }

    @Override
    public void validateStep() throws FbiException {
        // The check uses the selected row data, not the id returned by getSelectedPartID.
        PartSearchRowData data = pnlPart.getSelectedData();
        if (data == null) {
            throw new FbiException(FbiMessage.GENERAL, "You must select a part to repair.");
        }
    }

    @Override
    protected void initContent() {
        addComponent(this.partSelectionPanel);
    }


    /**
     * One row: the label in column 0 and the part panel in a column fixed at 250 pixels, with no
     * column weight so neither stretches.
     */
    private void initComponents() {

        this.partSelectionPanel = new JPanel();
        this.label1 = new JLabel();
        this.pnlPart = new PPStringPartNum();

        //======== partSelectionPanel ========
        {
            this.partSelectionPanel.setName("partSelectionPanel");
            this.partSelectionPanel.setLayout(new GridBagLayout());
            ((GridBagLayout) this.partSelectionPanel.getLayout()).columnWidths = new int[]{0, 250, 0};
            ((GridBagLayout) this.partSelectionPanel.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) this.partSelectionPanel.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
            ((GridBagLayout) this.partSelectionPanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

            //---- label1 ----
            this.label1.setText("Part:");
            this.label1.setName("label1");
            this.partSelectionPanel.add(this.label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- pnlPart ----
            this.pnlPart.setMinimumSize(new Dimension(30, 21));
            // Minimum width of 30 lets the field shrink well below its preferred 200.
            this.pnlPart.setPreferredSize(new Dimension(200, 21));
            this.pnlPart.setName("pnlPart");
            this.partSelectionPanel.add(this.pnlPart, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Returns the panel's id as is; only validateStep confirms a part was chosen.
     */
    public int getSelectedPartID() {
        return pnlPart.getSelectedID();
    }

    private JPanel partSelectionPanel;
    private JLabel label1;
    private PPStringPartNum pnlPart;
}
