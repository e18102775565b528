/*
 * Wizard step offering two mutually exclusive ways to fill a transfer order: auto replenish or
 * manual entry of inventory. Both radio buttons share a ButtonGroup. Both item listeners recompute
 * the manual field from the manual button's state, so the field follows the selection whichever
 * button fires. Auto Replenish starts selected and manual starts false. isStepValid accepts
 * without any checks, and the wizard reads the choice through isManual.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ReplenishSelectStep extends WizardStep {

    /**
     * Starts false to match Auto Replenish being preselected in initComponents. That setSelected
     * call runs before the listeners are added, so it triggers no update.
     */
    private boolean manual = false;

    public ReplenishSelectStep() {
        super();
        initComponents();
    }

    public String getStepContentTitle() {
        return "Select Replenish";
    }

    public String getStepInstructions() {
        return "Select if you wish to add items manually or with the auto replenish wizard.";
    }

    public String getStepTitle() {
        return "Select Replenish";
    }

    public boolean isStepValid() {
        //Always valid
        return true;
    }

    private void initComponents() {
        radReplenish = new JRadioButton();
        radManualAdd = new JRadioButton();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0001};

        //---- radReplenish ----
        radReplenish.setSelected(true);
        radReplenish.setText("Auto Replenish");
        radReplenish.setToolTipText("Select this type if you wish the Replenish to pick, pack, and ship the Inventory to a new Location Group.");
        radReplenish.setBorder(BorderFactory.createEmptyBorder());
        radReplenish.setFocusable(false);
        radReplenish.setMargin(new Insets(0, 0, 0, 0));
        radReplenish.setName("ConsignmentTOReplenishrdb");
        // Item listeners fire on both select and deselect, so switching buttons fires on each of
        // them. Each handler just reads radManualAdd, so the final value is right in either order.
        radReplenish.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                radReplenishItemStateChanged();
            }
        });
        add(radReplenish, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(25, 15, 0, 0), 0, 0));

        //---- radManualAdd ----
        radManualAdd.setText("Manually Enter Inventory");
        radManualAdd.setToolTipText("Select this type if you wish the Replenish to create a pick to move the Inventory to a new Location Group.");
        radManualAdd.setBorder(BorderFactory.createEmptyBorder());
        radManualAdd.setFocusable(false);
        radManualAdd.setMargin(new Insets(0, 0, 0, 0));
        radManualAdd.setName("ConsignmentTOManualrdb");
        radManualAdd.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                radManualAddItemStateChanged();
            }
        });
        add(radManualAdd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(15, 15, 0, 0), 0, 0));

        //---- bgType ----
        ButtonGroup bgType = new ButtonGroup();
        bgType.add(radReplenish);
        bgType.add(radManualAdd);
    }

    private void radManualAddItemStateChanged() {
        manual = radManualAdd.isSelected();
    }

    private void radReplenishItemStateChanged() {
        manual = radManualAdd.isSelected();
    }

    /**
     * True when Manually Enter Inventory is selected, false for Auto Replenish.
     */
    public boolean isManual() {
        return manual;
    }

    private JRadioButton radReplenish;
    private JRadioButton radManualAdd;
}
