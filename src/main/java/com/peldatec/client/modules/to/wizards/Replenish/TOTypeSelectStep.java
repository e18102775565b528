/*
 * Presents a Ship/Move radio pair as the first wizard step and maps it to and from a transfer
 * order type ID. Both buttons share one ButtonGroup with Ship preselected. getType and setType
 * translate between the selection and type IDs. The step stays valid while a button is selected,
 * which setType with an unrecognised ID can undo.
 */
package com.peldatec.client.modules.to.wizards.Replenish;

import com.dortevia.sdk.constants.to.TOTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JRadioButton;

public class TOTypeSelectStep extends WizardStep {

	private JRadioButton radTypeShip;
	private JRadioButton radTypeMove;

    /**
     * Creates new form TOTypeSelectStep
     */
    public TOTypeSelectStep() {
        initComponents();
    }

    @Override
    public String getStepContentTitle() {
        return "Select Type";
    }

    @Override
    public String getStepInstructions() {
        return "Select the type of Transfer Order you wish to create. The type will determine if the order goes to shipping or not.";
    }

    @Override
    public String getStepTitle() {
        return "Select Transfer Order Type";
    }

    @Override
    public boolean isStepValid() {
        // A user click cannot clear a ButtonGroup, so this fails only after setType has cleared
        // the group for an unknown ID.
        if (!(radTypeMove.isSelected() || radTypeShip.isSelected())) {
            setInvalidStepReason("A Type must be selected.");
            return false;
        }
        return true;
    }

    // 0 = none selected
    public int getType() {
        if (radTypeMove.isSelected()) {
            return TOTypeConst.MOVE.getId();
        } else if (radTypeShip.isSelected()) {
            return TOTypeConst.SHIP.getId();
        }
        return 0;
    }

    public void setType(int typeID) {
        switch (typeID) {
            // 20 selects Move and 10 selects Ship; within the group, selecting one button already
            // deselects the other.
            case 20:
                radTypeMove.setSelected(true);
                radTypeShip.setSelected(false);
                break;
            case 10:
                radTypeShip.setSelected(true);
                radTypeMove.setSelected(false);
                break;
            // Any other ID clears the whole group through the Ship button's model, the only
            // remaining handle on the local ButtonGroup. Afterwards getType returns 0 and
            // isStepValid fails; for example, setType(0) leaves both buttons off.
            default:
                ((DefaultButtonModel) radTypeShip.getModel()).getGroup().clearSelection();
                break;
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        radTypeShip = new JRadioButton();
        radTypeMove = new JRadioButton();

        setName("TOReplenishTypePanel"); // NOI18N
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        // Ship starts selected, so a fresh step returns the SHIP type ID and passes validation
        // without user input.
        radTypeShip.setSelected(true);
        radTypeShip.setText("Ship");
        radTypeShip.setToolTipText("Select this type if you wish the Replenish to pick, pack, and ship the Inventory to a new Location Group.");
        radTypeShip.setBorder(BorderFactory.createEmptyBorder());
        radTypeShip.setFocusable(false);
        radTypeShip.setMargin(new Insets(0, 0, 0, 0));
        radTypeShip.setName("TOTypeShipRB"); // NOI18N
        add(radTypeShip, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 15, 0, 0), 0, 0));

        radTypeMove.setText("Move");
        radTypeMove.setToolTipText("Select this type if you wish the Replenish to create a pick to move the Inventory to a new Location Group.");
        radTypeMove.setBorder(BorderFactory.createEmptyBorder());
        radTypeMove.setFocusable(false);
        radTypeMove.setMargin(new Insets(0, 0, 0, 0));
        radTypeMove.setName("TOTypeMoveRB"); // NOI18N
        add(radTypeMove, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));

        // The group is held only by this local variable; setType reaches it again through
        // DefaultButtonModel.getGroup().
        ButtonGroup grpType = new ButtonGroup();
        grpType.add(radTypeShip);
        grpType.add(radTypeMove);
    }// </editor-fold>//GEN-END:initComponents
}
