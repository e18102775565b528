/*
 * Wizard step where the user picks a work order to disassemble. The constructor builds a one-row
 * layout, initializes the search combo with the id of WOStatusConst.FULFILLED, and focuses it.
 * validateStep blocks the wizard until a work order id of 1 or more is selected, and
 * getSelectedWOID returns that id.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.common.swing.wo.panels.WOSearchComboBox;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MOSelectWOStep extends FBWizardStep {

    public static final String TITLE = "Select Work Order";
    public static final String DESCRIPTION = "Which Work Order would you like to disassemble?";

    public MOSelectWOStep() {
        super(TITLE, DESCRIPTION);

        setChoiceStep(true);

        initComponents();

        // Runs after initComponents, which creates the combo.
        this.cboWOSearch.init(WOStatusConst.FULFILLED.getId());
        setDefaultFocusComponent(this.cboWOSearch);
    }


    @Override
    public void validateStep() throws FbiException {
        // VALIDATE THAT A WO WAS SELECTED.
        if (this.cboWOSearch.getSelectedID() < 1) {
            // Any selected id below 1, such as 0, counts as no selection.
            throw new FbiException(FbiMessage.GENERAL, "A Work Order must be selected.");
        }
    }

    @Override
    protected void initContent() {
        addComponent(this.pnlContent);
    }

    /**
     * One row: the label in column 0 and the combo in column 1, which takes the spare width
     * through its column weight of 1.0.
     */
    private void initComponents() {
        this.pnlContent = new JPanel();
        this.lblWO = new JLabel();
        this.cboWOSearch = new WOSearchComboBox();

        //======== pnlContent ========
        {
            this.pnlContent.setName("pnlContent");
            this.pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) this.pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) this.pnlContent.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) this.pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
            ((GridBagLayout) this.pnlContent.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

            //---- lblWO ----
            this.lblWO.setText("Work Order:");
            this.lblWO.setName("lblWO");
            this.pnlContent.add(this.lblWO, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- cboWOSearch ----
            this.cboWOSearch.setName("cboWOSearch");
            this.pnlContent.add(this.cboWOSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Can return an id below 1 if read before validateStep has passed.
     */
    public int getSelectedWOID(){
        return this.cboWOSearch.getSelectedID();
    }
    private JPanel pnlContent;
    private JLabel lblWO;
    private WOSearchComboBox cboWOSearch;
}
