/*
 * Wizard step that asks the user to pick a bill of materials from a search combo box. The
 * constructor builds the form, initialises the combo and, for the REVERSE flow only, swaps in the
 * reverse wording. validateStep rejects any selected ID below 1, and getSelectedBOM hands the
 * chosen cached BOM to the caller, or null when there is none.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.bom.CboBOMSearch;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StpMOSelectBOM extends FBWizardStep {

    /**
     * Flow type given to the constructor; in this class it only picks the description, and it is
     * stored after the layout is done.
     */
    MOAddBOMSelectedType type;

    public static final String TITLE = "Select Bill of Material";
    public static final String DESCRIPTION_STANDARD = "Which Bill of Material would you like to add to the Manufacture Order?";
    public static final String DESCRIPTION_REVERSE = "Which Bill of Material would you like to reverse and add to the Manufacture Order?";

    public StpMOSelectBOM(Frame baseFrame, EVEManager eveManager, MOAddBOMSelectedType type) {
        super(TITLE, DESCRIPTION_STANDARD);
        this.setChoiceStep(true);
        initComponents();
        // Has to follow initComponents, since that is where cboBOM is created.
        this.cboBOM.init();
        this.cboBOM.getComboBox().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
            }
        });


        // Any type other than REVERSE keeps the standard description set by the super call.
        if (type == MOAddBOMSelectedType.REVERSE) {
            this.setDescription(DESCRIPTION_REVERSE);
        }
        this.setDefaultFocusComponent(cboBOM);
        this.type = type;
    }

    /**
     * Returns null both when nothing is selected and when the combo is disabled, so a disabled
     * combo hides even a selection it still holds.
     */
    public BOMCache getSelectedBOM() {
        if (this.cboBOM.getSelectedData() == null || !this.cboBOM.isEnabled()) {
            return null;
        }
        return this.cboBOM.getSelectedData().getBOM();
    }

    @Override
    protected void initContent() {
        this.addComponent(this.pnlContent);
    }

    @Override
    public void validateStep() throws FbiException {
        String errors = "";
        // An ID below 1 means no bill of materials is selected, and that blocks the step.
        int bomID = this.cboBOM.getSelectedID();
        if (bomID < 1) {
            throw new FbiException(11, "A Bill of Materials must be selected.");
        }
        if (!errors.isEmpty()) {
            throw new FbiException(11, errors);
        }
    }

    /**
     * Designer layout: the label sits in column 0 and the combo in column 1, which takes all the
     * spare width through its column weight of 1.0.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        lblBOM = new JLabel();
        cboBOM = new CboBOMSearch();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- lblBOM ----
            lblBOM.setText("Bill of Materials:");
            lblBOM.setName("lblBOM");
            pnlContent.add(lblBOM, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- cboBOM ----
            cboBOM.setPreferredSize(new Dimension(150, 22));
            cboBOM.setMinimumSize(new Dimension(150, 22));
            cboBOM.setName("cboBOM");
            pnlContent.add(cboBOM, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JLabel lblBOM;
    private CboBOMSearch cboBOM;
    // JFormDesigner - End of variables declaration //GEN-END:variables

}
