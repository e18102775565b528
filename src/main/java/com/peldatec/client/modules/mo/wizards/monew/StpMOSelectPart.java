/*
 * Wizard step in which the user picks the part to be repaired, using a part-number search panel.
 * The EVEManager constructor sets the title, description and choice-step flag, initialises the
 * panel and gives its combo box the first focus. validateStep fails while the panel has no
 * selected row, and getSelectedPartID returns the panel's selected ID for later steps.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.dortevia.gui.wizard.FBWizardStepParent;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StpMOSelectPart extends FBWizardStepParent {
    private static final String TITLE = "Select Part";
    private static final String DESCRIPTION = "Select the part that you would like to have repaired and quantity per bill of " +
            "materials";

    /**
     * Builds only the components: it does not pass a title or description, does not set the
     * choice-step flag, does not call pnlPart.init and does not set a focus component.
     */
    @Deprecated
    public StpMOSelectPart() {
        this.initComponents();
    }

    public StpMOSelectPart(EVEManager eveManager) {
        super(TITLE, DESCRIPTION);
        // Components have to exist before the init and focus calls below, which both reach into
        // pnlPart.
        this.initComponents();
        this.setChoiceStep(true);
        // Initialises the part panel with false, false and null; the focus call after it reads the
        // panel's combo box.
        this.pnlPart.init(false, false, null);
        this.setDefaultFocusComponent(this.pnlPart.getComboBox());
    }

    @Override
    public void validateStep() throws FbiException {
        // No selected row data means no part has been picked, and the step is rejected with code
        // 10.
        PartSearchRowData data = this.pnlPart.getSelectedData();
        if (data == null) {
            throw new FbiException(10, "You must select a part to repair.");
        }

    }

    @Override
    protected void initContent() {
        this.addComponent(this.partSelectionPanel);
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        partSelectionPanel = new JPanel();
        label1 = new JLabel();
        pnlPart = new PPStringPartNum();

        //======== partSelectionPanel ========
        {
            partSelectionPanel.setName("partSelectionPanel");
            partSelectionPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)partSelectionPanel.getLayout()).columnWidths = new int[] {0, 250, 0};
            ((GridBagLayout)partSelectionPanel.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)partSelectionPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
            ((GridBagLayout)partSelectionPanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- label1 ----
            label1.setText("Part:");
            label1.setName("label1");
            partSelectionPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- pnlPart ----
            pnlPart.setMinimumSize(new Dimension(30, 21));
            pnlPart.setPreferredSize(new Dimension(200, 21));
            pnlPart.setName("pnlPart");
            partSelectionPanel.add(pnlPart, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization //GEN-END:initComponents
    }

    /**
     * Reads the ID straight from the panel; validation looks at the selected row data instead, so
     * check that first before trusting this value.
     */
    public int getSelectedPartID() {
        return this.pnlPart.getSelectedID();
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel partSelectionPanel;
    private JLabel label1;
    private PPStringPartNum pnlPart;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
