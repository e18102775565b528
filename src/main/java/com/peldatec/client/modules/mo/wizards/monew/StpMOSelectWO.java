/*
 * Wizard step that asks which work order to disassemble, using a work-order search combo box. The
 * constructor builds the form, initialises the combo with the FULFILLED status ID and focuses it.
 * validateStep rejects any selected ID below 1, and getSelectedWOID returns the chosen ID to the
 * caller.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.wo.panels.WOSearchComboBox;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.FbiException;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StpMOSelectWO extends FBWizardStep {

    public static final String TITLE = "Select Work Order";
    public static final String DESCRIPTION = "Which Work Order would you like to disassemble?";
    EVEManager eveManager;

    public StpMOSelectWO(Frame baseFrame, EVEManager eveManager) {
        super(TITLE, DESCRIPTION);
        this.setChoiceStep(true);
        this.initComponents();
        // The combo box is initialised with the FULFILLED work-order status ID, the only status
        // this step passes to it.
        this.cboWOSearch.init(WOStatusConst.FULFILLED.getId());
        this.setDefaultFocusComponent(this.cboWOSearch);
    }

    @Override
    public void validateStep() throws FbiException {
        int woID = this.cboWOSearch.getSelectedID();
        // An ID below 1 means no work order is selected, which keeps the wizard from moving past
        // this step.
        if (woID < 1) {
            throw new FbiException(11, "A Work Order must be selected.");
        }
    }

    @Override
    protected void initContent() {
        this.addComponent(this.pnlContent);
    }

    /**
     * Designer layout: the label sits in column 0 and the search combo in column 1, which takes
     * the spare width through its column weight of 1.0.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        lblWO = new JLabel();
        cboWOSearch = new WOSearchComboBox();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- lblWO ----
            lblWO.setText("Work Order:");
            lblWO.setName("lblWO");
            pnlContent.add(lblWO, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- cboWOSearch ----
            cboWOSearch.setName("cboWOSearch");
            pnlContent.add(cboWOSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization //GEN-END:initComponents
    }

    /**
     * Returns the combo's current ID with no check of its own, so before validateStep passes it
     * may be below 1.
     */
    public int getSelectedWOID() {
        return this.cboWOSearch.getSelectedID();
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JLabel lblWO;
    private WOSearchComboBox cboWOSearch;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
