/*
 * Wizard step where the user chooses between a Ship and a Move transfer order. Two radio buttons
 * in one ButtonGroup hold the choice, with Ship preselected. getType and setType translate between
 * the buttons and the numeric codes 10 and 20. setType can also clear both buttons, and that is
 * the only state isStepValid rejects, since clicking can never leave the group empty.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class TOTypeSelectStep extends WizardStep {

    public TOTypeSelectStep() {
        super();
        initComponents();
    }

    public String getStepContentTitle() {
        return "Select Type";
    }

    public String getStepInstructions() {
        return "Select the type of Transfer Order you wish to create. The type will determine if the order goes to shipping or not.";
    }

    public String getStepTitle() {
        return "Select Transfer Order Type";
    }

    public boolean isStepValid() {
        // Only reachable after setType was given a code other than 10 or 20, because the group
        // stops a user from deselecting both buttons by clicking.
        if (radTypeMove.isSelected() == false && radTypeShip.isSelected() == false) {
            setInvalidStepReason("A Type must be selected.");
            return false;
        }
        return true;
    }

    // 20 = move, 10 = ship, 0 = none selected
    public int getType() {
        // Move is tested first, but the group allows at most one selected button, so this order
        // does not change the result.
        if (radTypeMove.isSelected()) {
            return 20;
        } else if (radTypeShip.isSelected()) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * Inverse of getType: 10 selects Ship and 20 selects Move. Any other code, including 0, clears
     * both buttons.
     */
    public void setType(int typeID) {
        switch (typeID) {
            case 10:
                radTypeShip.setSelected(true);
                radTypeMove.setSelected(false);
                break;
            case 20:
                radTypeMove.setSelected(true);
                radTypeShip.setSelected(false);
                break;
            default:
                radTypeMove.setSelected(false);
                radTypeShip.setSelected(false);
                // ButtonGroup keeps a selected button selected when setSelected(false) is called
                // on it, so clearSelection is the call that actually leaves both buttons empty.
                grpType.clearSelection();
                break;
        }
    }

    private void initComponents() {
        // Ship is preselected below, so a new step reports type 10 and passes isStepValid at once.
        radTypeShip = new JRadioButton();
        radTypeMove = new JRadioButton();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0001};

        //---- radTypeShip ----
        radTypeShip.setSelected(true);
        radTypeShip.setText("Ship");
        radTypeShip.setToolTipText("Select this type if you wish the Replenish to pick, pack, and ship the Inventory to a new Location Group.");
        radTypeShip.setBorder(BorderFactory.createEmptyBorder());
        radTypeShip.setFocusable(false);
        radTypeShip.setMargin(new Insets(0, 0, 0, 0));
        radTypeShip.setName("ConsignmentTOTypeShiprdb");
        add(radTypeShip, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(25, 15, 0, 0), 0, 0));

        //---- radTypeMove ----
        radTypeMove.setText("Move");
        radTypeMove.setToolTipText("Select this type if you wish the Replenish to create a pick to move the Inventory to a new Location Group.");
        radTypeMove.setBorder(BorderFactory.createEmptyBorder());
        radTypeMove.setFocusable(false);
        radTypeMove.setMargin(new Insets(0, 0, 0, 0));
        radTypeMove.setName("ConsignmentTOTypeMoverdb");
        add(radTypeMove, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(15, 15, 0, 0), 0, 0));

        //---- grpType ----
        grpType = new ButtonGroup();
        // The group is kept in a field, unlike the local group in ReplenishSelectStep, because
        // setType needs it to clear the selection.
        grpType.add(radTypeShip);
        grpType.add(radTypeMove);
    }

    private JRadioButton radTypeShip;
    private JRadioButton radTypeMove;
    private ButtonGroup grpType;

}
