/*
 * Provides the first wizard page, where the user picks one pricing rule from a combo box. The
 * owning wizard fills the box with setPricingRules and may preselect a rule by ID. Each change of
 * selection fires button events that switch the Next button. validateStep refuses to continue
 * while nothing is selected, and getSelectedPricingRule hands the chosen row to the wizard.
 * initComponents must run before any other method, because all of them use the components it
 * creates.
 */
package com.dortevia.swing.pricingrule.wizards.updateProductPrices;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.swing.pricingrule.PricingRuleFilter;
import com.dortevia.swing.pricingrule.PricingRuleRowData;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectPricingRuleStep extends FBWizardStep {
    private static final String title = "Select Pricing Rule";
    private static final String description = "Select a pricing rule to update the associated Product(s) list prices.";


    public SelectPricingRuleStep() {
        super(title, description);
        initComponents();
    }

    /**
     * Sets up the combo box before installing the filter that holds the rows. Call it after the
     * constructor, since pricingRuleFBComboBox is created in initComponents.
     */
    public void setPricingRules(List<PricingRuleRowData> pricingRuleRowDataList) {
        PricingRuleRowData.initComboBox(pricingRuleFBComboBox);
        pricingRuleFBComboBox.setFilter(new PricingRuleFilter(pricingRuleRowDataList), PricingRuleRowData.getSettings(false));
    }

    /**
     * Calls the state-change handler directly, so the Next button follows the preselected rule
     * even if setSelectedID raises no ChangeEvent.
     */
    public void setPricingRuleID(int pricingRuleID) {
        pricingRuleFBComboBox.setSelectedID(pricingRuleID);
        pricingRuleFBComboBoxStateChanged();
    }

    public PricingRuleRowData getSelectedPricingRule() {
        return (PricingRuleRowData) pricingRuleFBComboBox.getSelectedData();
    }

    /**
     * After the base setup, it fires 3302 for FINISH on this page. For NEXT it fires 3302 when
     * nothing is selected and 3301 when a rule is, which matches the rule used by the change
     * handler.
     */
    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        fireButtonEvent(3302, "FINISH");
        if (pricingRuleFBComboBox.getSelectedData() == null) {
                fireButtonEvent(3302, "NEXT");
        } else {
                fireButtonEvent(3301, "NEXT");
        }
    }

    // Enables the Next button only while a pricing rule is selected
    private void pricingRuleFBComboBoxStateChanged() {
        if (pricingRuleFBComboBox.getSelectedData() != null) {
            fireButtonEvent(3301, "NEXT");
        } else {
            fireButtonEvent(3302, "NEXT");
        }
    }

    /**
     * Creates every component field, lays the label and combo box out in row 0 of a GridBagLayout,
     * and puts that panel at the top of pnlContent. The 0.0001 weights in the last column and row
     * take up any extra space, so the real cells keep their preferred sizes.
     */
    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("swing");
        pnlContent = new JPanel();
        contentPanel = new JPanel();
        label1 = new JLabel();
        pricingRuleFBComboBox = new FBComboBox();
        vSpacer1 = new JPanel(null);

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0001};
                ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0001};

                //---- label1 ----
                label1.setText(bundle.getString("SelectPricingRuleStep.label1.text"));
                label1.setName("label1");
                contentPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- pricingRuleFBComboBox ----
                pricingRuleFBComboBox.setPreferredSize(new Dimension(300, 21));
                pricingRuleFBComboBox.setName("pricingRuleFBComboBox");
                // Every selection change re-runs the Next button check.
                pricingRuleFBComboBox.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        pricingRuleFBComboBoxStateChanged();
                    }
                });
                contentPanel.add(pricingRuleFBComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- vSpacer1 ----
                vSpacer1.setName("vSpacer1");
                // An empty spacer in row 1, column 0; with zero weights it adds only its preferred
                // size under the label.
                contentPanel.add(vSpacer1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));
            }
            pnlContent.add(contentPanel, BorderLayout.NORTH);
        }
    }

    /**
     * Fails with code 1012 when no rule is selected, which covers the case where Next was reached
     * without a selection.
     */
    public void validateStep() throws FbiException {
        if (pricingRuleFBComboBox.getSelectedData() == null) {
            throw new FbiException(1012, "A Pricing Rule must be selected before continuing");
        }

    }

    /**
     * Adds pnlContent, which exists only because the constructor has already run initComponents.
     */
    protected void initContent() {
        addComponent(pnlContent);
    }

    private JPanel pnlContent;
    private JPanel contentPanel;
    private JLabel label1;
    private FBComboBox pricingRuleFBComboBox;
    private JPanel vSpacer1;

}
