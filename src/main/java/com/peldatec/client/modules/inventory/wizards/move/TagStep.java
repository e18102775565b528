/*
 * Wizard step of an inventory move that chooses the destination tag, either an existing tag picked
 * from a combo box or a new tag number typed or generated. onShow asks the business logic for the
 * current part's tags at the destination location, leaving out the source tag. On the first
 * showing it defaults to new-tag mode with a proposed number. isStepValid checks the chosen mode,
 * and for a new number it asks the server to check it. onNext then writes either the destination
 * tag ID or the new tag number into the shared MoveData and zeroes the other.
 */
package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.dortevia.fbo.Tag;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class TagStep extends WizardStep {
    private InvBusinessLogic invLogic;
    private ClientModule client;

    public TagStep(InvBusinessLogic logic, ClientModule client) {
        this.invLogic = logic;
        this.client = client;
        initComponents();

        ComponentController cc = new ComponentController();
        cc.registerComponent(tagNumFormattedTextField, false, true, true);
    }

    public String getStepContentTitle() {
        return "Destination Tag";
    }

    public String getStepTitle() {
        return "Select an existing destination tag, or create a new one.";
    }

    public String getStepInstructions() {
        return "You have two options: use a compatible tag in the specified location, or create a new tag with a number you choose.";
    }

    /**
     * Each failed case stores its reason and returns false. In new-tag mode with a positive
     * number, every call sends a check request, so validation costs a server round trip.
     */
    public boolean isStepValid() {
        if (existTagRadioButton.isSelected()) {
            if (tagComboBox.getSelectedIndex() < 0) {
                setInvalidStepReason("You must select a tag number.");
                return false;
            } else {
                Tag tag = (Tag) tagComboBox.getSelectedItem();
                MoveData moveData = invLogic.getMoveData();
                // onShow asks for the source tag to be left out of the list, but it is still
                // refused here.
                if (tag.getTagID() == moveData.getSrcTagID()) {
                    setInvalidStepReason("On a yield, the source and destination tags must be different.");
                    return false;
                } else {
                    return true;
                }
            }
        } else if (newTagRadioButton.isSelected()) {
            Number tagNum = (Number) tagNumFormattedTextField.getValue();
            // Catches both an empty field and zero or negative numbers before the server is asked.
            if (tagNum == null || tagNum.longValue() <= 0) {
                setInvalidStepReason("You must specify a tag number greater than zero.");
                return false;
            } else {
                // Any reply other than MSG_RESPONSE means the number was not accepted. The
                // server's error text is looked up through the client, and the hint to choose
                // another number is appended.
                int msgType = invLogic.sendCheckTagNum(tagNum.longValue());
                if (msgType != MesgConst.MSG_RESPONSE) {
                    String myResponse = client.retrieveErrorMessage(invLogic.getResponse()) +
                            " You must specify a different tag number.";
                    setInvalidStepReason(myResponse);
                    return false;
                }
            }
        } else {
            // Neither radio button is selected
            setInvalidStepReason("You must select one of the options to specify the tag number.");
            return false;
        }

        return true;
    }

    public void showHelp() {
    }

    /**
     * Whichever value is chosen, the other is set to 0 so an earlier choice does not linger.
     * Example: the user picks existing tag ID 57, goes back, then chooses new tag 1200; this pass
     * sets dstTagNum to 1200 and dstTagID to 0.
     */
    public void onNext() {
        MoveData moveData = invLogic.getMoveData();
        if (existTagRadioButton.isSelected()) {
            // Relies on isStepValid having required a selected item first.
            Tag tag = (Tag) tagComboBox.getSelectedItem();
            moveData.setDstTagID(tag.getTagID());
            moveData.setDstTagNum(0);
        } else if (newTagRadioButton.isSelected()) {
            Number tagNum = (Number) tagNumFormattedTextField.getValue();
            long dstTagNum = tagNum.longValue();
            moveData.setDstTagNum(dstTagNum);
            moveData.setDstTagID(0);
        } else {
            moveData.setDstTagNum(0);
            moveData.setDstTagID(0);
        }
    }

    /**
     * Runs each time the step is shown, so the tag list is reloaded with the destination location
     * currently held in MoveData.
     */
    @Override
    public void onShow() {
        MoveData moveData = invLogic.getMoveData();
        int msgType = invLogic.sendGetTags(
                invLogic.getPartID(),
                moveData.getDstLocID(),
                moveData.getSrcTagID()); // Exclude the source tag
        if (msgType == MesgConst.MSG_RESPONSE) {
            ArrayList tags = invLogic.getLocationTags();
            // A DefaultComboBoxModel built from an array starts on its first element, so the combo
            // shows the first returned tag, or nothing when the list is empty.
            DefaultComboBoxModel comboModel = new DefaultComboBoxModel(tags.toArray());
            tagComboBox.setModel(comboModel);
        } else {
            // On failure the combo keeps the model from the previous showing, or stays empty the
            // first time.
            client.handleException(invLogic.getResponse());
        }

        // If neither radio buttons is selected, set the selection to new tag
        if ((!existTagRadioButton.isSelected() && !newTagRadioButton.isSelected())) {
            tagComboBox.setEnabled(false);
            // setSelected fires no ActionListener, so the combo is disabled by hand on the line
            // above instead of through newTagRadioButtonActionPerformed.
            newTagRadioButton.setSelected(true);
            tagNumFormattedTextField.setValue(invLogic.getNextTagNum());
        }

        if (existTagRadioButton.isSelected()) {
            tagComboBox.requestFocus();
        } else {
            tagNumFormattedTextField.requestFocus();
        }
    }

    /**
     * Picking a tag switches to existing-tag mode. The mode handler is called directly because
     * setSelected fires no action event.
     */
    private void tagComboBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (!existTagRadioButton.isSelected()) {
                existTagRadioButton.setSelected(true);
                existTagRadioButtonActionPerformed();
            }   // end if
        }   // end if
    }

    /**
     * Generate fills in a fresh number and, if needed, switches to new-tag mode the same way.
     */
    private void nextTagNumButtonActionPerformed() {
        tagNumFormattedTextField.setValue(invLogic.getNextTagNum());
        if (!newTagRadioButton.isSelected()) {
            newTagRadioButton.setSelected(true);
            newTagRadioButtonActionPerformed();
        }   // end if
    }

    /**
     * Each mode handler enables only its own controls, and acts only while its own button is the
     * selected one.
     */
    private void newTagRadioButtonActionPerformed() {
        if (newTagRadioButton.isSelected()) {
            tagNumFormattedTextField.setEnabled(true);
            nextTagNumButton.setEnabled(true);
            tagComboBox.setEnabled(false);
        }   // end if
    }

    private void existTagRadioButtonActionPerformed() {
        if (existTagRadioButton.isSelected()) {
            tagComboBox.setEnabled(true);
            tagNumFormattedTextField.setEnabled(false);
            nextTagNumButton.setEnabled(false);
        }   // end if
    }

    // Variables declaration - do not modify
    private JLabel spacerLabel;
    /**
     * These two are grouped in initComponents, so at most one is selected at a time.
     */
    private JRadioButton existTagRadioButton;
    private JRadioButton newTagRadioButton;
    private JFormattedTextField tagNumFormattedTextField;
    private JComboBox tagComboBox;
    private JButton nextTagNumButton;
    // End of variables declaration

    private void initComponents() {
        spacerLabel = new JLabel();
        existTagRadioButton = new JRadioButton();
        newTagRadioButton = new JRadioButton();
        // An integer format whose pattern has no grouping, so 12345 is shown as 12345 rather than
        // 12,345. The field's value is a Number, which isStepValid and onNext read through
        // longValue.
        DecimalFormat tagFormat = (DecimalFormat) NumberFormat.getIntegerInstance();
        tagFormat.applyPattern("####");
        tagNumFormattedTextField = new JFormattedTextField(tagFormat);
        tagComboBox = new JComboBox();
        nextTagNumButton = new JButton();

        setName("this");
        setLayout(new GridBagLayout());

        spacerLabel.setName("spacerLabel");
        // Both weights are 1.0, so the spacer takes the extra space and the controls stay packed
        // at the top left.
        add(spacerLabel, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        existTagRadioButton.setText("Existing Tag:");
        existTagRadioButton.setToolTipText("Use an existing compatible tag.");
        existTagRadioButton.setName("InvMoveExistingTagrdb");
        existTagRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                existTagRadioButtonActionPerformed();
            }
        });
        add(existTagRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

        newTagRadioButton.setText("New Tag:");
        newTagRadioButton.setToolTipText("Create a new tag with the given number.");
        newTagRadioButton.setName("InvMoveNewTagbtn");
        newTagRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                newTagRadioButtonActionPerformed();
            }
        });
        add(newTagRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        tagNumFormattedTextField.setToolTipText("Enter a unique tag number.");
        tagNumFormattedTextField.setMinimumSize(new Dimension(30, 19));
        tagNumFormattedTextField.setName("InvMoveNewTagtxt");
        tagNumFormattedTextField.setPreferredSize(new Dimension(100, 19));
        add(tagNumFormattedTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        tagComboBox.setToolTipText("Select a tag number to move to.");
        tagComboBox.setMinimumSize(new Dimension(32, 21));
        tagComboBox.setName("InvMoveExistingTagcbo");
        tagComboBox.setPreferredSize(new Dimension(32, 21));
        tagComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                tagComboBoxItemStateChanged(e);
            }
        });
        // Spans columns 1 and 2 so it lines up with the number field and the Generate button in
        // the row below.
        add(tagComboBox, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 6, 0, 6), 0, 0));

        nextTagNumButton.setText("Generate");
        nextTagNumButton.setToolTipText("Generate a new tag number.");
        nextTagNumButton.setMaximumSize(new Dimension(56, 21));
        nextTagNumButton.setMinimumSize(new Dimension(56, 21));
        nextTagNumButton.setName("InvMoveGenerateTagbtn");
        nextTagNumButton.setPreferredSize(new Dimension(90, 21));
        nextTagNumButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nextTagNumButtonActionPerformed();
            }
        });
        add(nextTagNumButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        // Kept only as a local; the buttons' models hold the group, which makes the two modes
        // exclusive.
        ButtonGroup tagButtonGroup = new ButtonGroup();
        tagButtonGroup.add(existTagRadioButton);
        tagButtonGroup.add(newTagRadioButton);
    }
}
