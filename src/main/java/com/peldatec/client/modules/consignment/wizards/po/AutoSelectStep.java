/*
 * A wizard step that lets the user choose between two mutually exclusive radio buttons, automatic
 * replenishment or manual entry of inventory. The choice is stored in the manual flag, which
 * callers read through isManual. Both item listeners reset the flag from the manual button's
 * state, so the flag stays in step with whichever button is selected. The replenish button is
 * selected when the step is built, which matches the flag's starting value of false.
 */
package com.peldatec.client.modules.consignment.wizards.po;

import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AutoSelectStep extends FBWizardStep {

    private static final String TITLE = "Select Create Method";
    private static final String DESCRIPTION = "Select if you wish to add items manually or with the reorder points.";

    /**
     * True only while radManualAdd is selected; it starts false because radReplenish is the
     * preselected button.
     */
    private boolean manual;
    private JPanel pnlContent;
    private JRadioButton radReplenish;
    protected JRadioButton radManualAdd;

    public AutoSelectStep() {
        super(TITLE, DESCRIPTION);
        manual = false;
        initComponents();
        setChoiceStep(true);
    }

    public void validateStep() throws FbiException {

    }

    protected void initContent() {
        addComponent(pnlContent);
    }

    /**
     * Both handlers read radManualAdd rather than the button that fired, so the selection event on
     * one button and the deselection event on the other both leave the flag with the same value.
     */
    private void radManualAddItemStateChanged() {
        manual = radManualAdd.isSelected();
    }

    private void radReplenishItemStateChanged() {
        manual = radManualAdd.isSelected();
    }

    /**
     * Returns true for manual entry and false for auto replenish, the default until the user
     * changes the selection.
     */
    public boolean isManual() {
        return manual;
    }

    private void initComponents() {
        pnlContent = new JPanel();
        radReplenish = new JRadioButton();
        radManualAdd = new JRadioButton();

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0 };
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0, 1.0E-4 };
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0, 0, 1.0E-4 };

        // The button is selected before its item listener is added, so no event fires here and
        // manual keeps its false value from the constructor.
        radReplenish.setSelected(true);
        radReplenish.setText("Auto Replenish");
        radReplenish.setToolTipText("Select this type if you wish the Replenish to pick, pack, and ship the Inventory to a new Location Group.");
        radReplenish.setBorder(BorderFactory.createEmptyBorder());
        radReplenish.setFocusable(false);
        radReplenish.setMargin(new Insets(0, 0, 0, 0));
        radReplenish.setName("ConsignmentSOReplenishrdb");
        radReplenish.addItemListener(new ItemListener() {
            @Override public void itemStateChanged(ItemEvent e) {
                radReplenishItemStateChanged();
            }
        });
        pnlContent.add(radReplenish, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 15, 0, 0), 0, 0));

        radManualAdd.setText("Manually Enter Inventory");
        radManualAdd.setToolTipText("Select this type if you wish the Replenish to create a pick to move the Inventory to a new Location Group.");
        radManualAdd.setBorder(BorderFactory.createEmptyBorder());
        radManualAdd.setFocusable(false);
        radManualAdd.setMargin(new Insets(0, 0, 0, 0));
        radManualAdd.setName("ConsignmentSOManualrdb");
        radManualAdd.addItemListener(new ItemListener() {
            @Override public void itemStateChanged(ItemEvent e) {
                radManualAddItemStateChanged();
            }
        });
        pnlContent.add(radManualAdd, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));

        // The group makes the buttons exclusive: selecting one deselects the other, and each
        // change fires the item listeners that update manual.
        ButtonGroup bgType = new ButtonGroup();
        bgType.add(radReplenish);
        bgType.add(radManualAdd);
    }
}
