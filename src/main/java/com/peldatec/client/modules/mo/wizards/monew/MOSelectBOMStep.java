/*
 * Wizard step where the user picks a Bill of Materials from a search combo box. The constructor
 * builds the layout, initializes the combo, and uses reverse wording in the description when the
 * type is REVERSE. validateStep stops the wizard until the combo reports a selected id of 1 or
 * more, and getSelectedBOM then gives the chosen BOM cache entry.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.common.swing.bom.CboBOMSearch;
import com.peldatec.util.FbiMessage;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MOSelectBOMStep extends FBWizardStep {

    public static final String TITLE = "Select Bill of Material";
    public static final String DESCRIPTION_STANDARD = "Which Bill of Material would you like to add to the Manufacture Order?";
    public static final String DESCRIPTION_REVERSE = "Which Bill of Material would you like to reverse and add to the Manufacture Order?";

    MOAddBOMSelectedType type;

    public MOSelectBOMStep(MOAddBOMSelectedType type) {
        // Starts with the standard description; only a reverse type replaces it below.
        super(TITLE, DESCRIPTION_STANDARD);

        setChoiceStep(true);

        initComponents();

        // Runs after initComponents, which creates cboBOM.
        this.cboBOM.init();
        this.cboBOM.getComboBox().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {

            }
        });

        // Every other type keeps DESCRIPTION_STANDARD.
        if (type == MOAddBOMSelectedType.REVERSE) {
            setDescription(DESCRIPTION_REVERSE);
        }

        setDefaultFocusComponent(this.cboBOM);
        this.type = type;
    }

    /**
     * Returns null both when nothing is selected and when the combo is disabled, so callers must
     * check for null.
     */
    public BOMCache getSelectedBOM() {
        if (this.cboBOM.getSelectedData() != null && this.cboBOM.isEnabled()) {
            return this.cboBOM.getSelectedData().getBOM();
        }
        return null;
    }

    @Override
    protected void initContent() {
        addComponent(this.pnlContent);
    }

    @Override
    public void validateStep() throws FbiException {
        String errors = "";

        // VALIDATE THAT A BOM WAS SELECTED.
        if (this.cboBOM.getSelectedID() < 1) {
            // Any selected id below 1, such as 0, counts as no selection.
            throw new FbiException(FbiMessage.GENERAL, "A Bill of Materials must be selected.");
        }

        if (!errors.isEmpty()) {
            throw new FbiException(FbiMessage.GENERAL, errors);
        }
    }

    /**
     * One row: the label in column 0 and the combo in column 1, which takes the spare width
     * through its column weight of 1.0.
     */
    private void initComponents() {
        this.pnlContent = new JPanel();
        this.lblBOM = new JLabel();
        this.cboBOM = new CboBOMSearch();

        //======== pnlContent ========
        {
            this.pnlContent.setName("pnlContent");
            this.pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) this.pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) this.pnlContent.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) this.pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
            ((GridBagLayout) this.pnlContent.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

            //---- lblBOM ----
            this.lblBOM.setText("Bill of Materials:");
            this.lblBOM.setName("lblBOM");
            this.pnlContent.add(this.lblBOM, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- cboBOM ----
            this.cboBOM.setPreferredSize(new Dimension(150, 22));
            // Matching preferred and minimum sizes of 150 by 22 keep the combo from shrinking when
            // the dialog narrows.
            this.cboBOM.setMinimumSize(new Dimension(150, 22));
            this.cboBOM.setName("cboBOM");
            this.pnlContent.add(this.cboBOM, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    private JPanel pnlContent;
    private JLabel lblBOM;
    private CboBOMSearch cboBOM;
}
