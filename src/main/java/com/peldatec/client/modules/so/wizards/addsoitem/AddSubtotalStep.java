/*
 * Wizard step that collects the name a subtotal line should carry on a sales order item. The
 * constructor builds the form and pre-fills the name field with "Subtotal". isStepValid blocks
 * progress while the field is empty. onHide copies whatever text is in the field into the SOItem
 * passed to the constructor, so in this class the item changes only when the step is left.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Util;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddSubtotalStep extends WizardStep {
    /**
     * Item shared with the rest of the wizard; this class writes only its subtotal name.
     */
    private SOItem soItem = null;
    // controls
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JPanel jPanel1;

    public AddSubtotalStep(SOItem soItem) {
		super();
        // Must run before the default text is set, because initComponents is what creates
        // nameTextField.
        this.initComponents();
        this.soItem = soItem;
        nameTextField.setText("Subtotal");
    }

    public String getStepContentTitle() {
        return "Subtotal";
    }

    public String getStepTitle() {
        return getStepContentTitle();
    }

	public String getStepInstructions() {
        return "Specify a name to use on the SO line item to represent a Subtotal.";
    }

    public boolean isStepValid() {
        // An empty name fails validation, moves focus back to the field and records the reason the
        // step was refused.
        if(Util.isEmpty(nameTextField.getText())) {
            nameTextField.requestFocusInWindow();
            setInvalidStepReason("Subtotal name is required.");
            return false;
        }
        return true;
    }

    public void showHelp() {
    }

    public void onShow() {
        ComponentController componentController = this.getComponentController();
        componentController.registerComponent(nameTextField, true, false);
        nameTextField.requestFocus();
    }

    public void onHide() {
        // Copies the name without validating it again, so the stored value is whatever the field
        // holds when the step is hidden.
        soItem.setSubtotalName(nameTextField.getText());
    }
    
    private void initComponents() {
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        jPanel1 = new JPanel();

        setName("this");
        setLayout(new GridBagLayout());

        nameLabel.setText("Name:");
        nameLabel.setName("nameLabel");
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));

        nameTextField.setMaximumSize(new Dimension(400, 21));
        nameTextField.setName("SOAddSOItemSubtotalNameTxtfield");
        nameTextField.setPreferredSize(new Dimension(200, 20));
        add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new FlowLayout());
        // This filler panel sits in row 3 with weights of 1.0, so it takes all spare space and
        // keeps the label and field at the top.
        add(jPanel1, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }


}
