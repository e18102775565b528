/*
 * Wizard step that collects a note for an inventory move. State is shared through the MoveData
 * held by the InvBusinessLogic passed in: onShow loads the saved note into the text field and
 * onHide writes the field back, so the note survives moving between steps. isStepValid demands a
 * note only when the INVENTORY_REQUIRE_NOTE_MOVE system property is true, and the constructor
 * relabels the field to say so.
 */
package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.peldatec.util.Util;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NoteStep extends WizardStep {
	public static final String STEP_CONTENT_TITLE="Note";
	public static final String STEP_TITLE="Enter a note describing this move.";
	public static final String STEP_INSTRUCTIONS="If you would like, you can enter a note describing this move. This note will be put into the inventory log.";

	private InvBusinessLogic invLogic;

	public NoteStep(InvBusinessLogic invLogic) {
		this.invLogic=invLogic;

		initComponents();
		ComponentController cc = new ComponentController();

		cc.registerComponent(txtNote, false, true, true);

		// Only the label changes here; the requirement itself is enforced in isStepValid.
		if (SystemPropertyConst.INVENTORY_REQUIRE_NOTE_MOVE.getBoolean()) {
			lblNote.setText("Note (Required):");
		}
	}

	public JTextField getTxtNote() {
		return txtNote;
	}


	public String getStepContentTitle() {
		return STEP_CONTENT_TITLE;
	}
	public String getStepTitle() {
		return STEP_TITLE;
	}
	public String getStepInstructions() {
		return STEP_INSTRUCTIONS;
	}

	public boolean isStepValid() {
		// Trimming means a note of only spaces, such as "   ", counts as empty and blocks the step
		// while the property is on; with it off, any text, even none, passes.
		if (SystemPropertyConst.INVENTORY_REQUIRE_NOTE_MOVE.getBoolean() && Util.isEmpty(txtNote.getText().trim())) {
			setInvalidStepReason("You must fill out the note field to continue.");
			// Focus moves to the field so the user can type the missing note at once.
			txtNote.requestFocusInWindow();
			return false;
		}

		return true;
	}

	public void showHelp() {
	}

	public void onHide() {
		MoveData moveData = invLogic.getMoveData();
		// The raw, untrimmed text is stored; trimming applies only to the validity check.
		moveData.setNote(txtNote.getText());
	}
	@Override
	public void onShow() {
		MoveData moveData = invLogic.getMoveData();
		// Reloading from MoveData restores a note typed earlier when the user comes back to this
		// step.
		txtNote.setText(moveData.getNote());
		txtNote.requestFocus();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		spacerLabel = new JLabel();
		lblNote = new JLabel();
		txtNote = new JTextField();
		jLabel1 = new JLabel();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());

		//---- spacerLabel ----
		spacerLabel.setName("spacerLabel");
		// The spacer in row 6 takes all extra space with weights of 1.0, keeping the label and
		// field in row 5 at the top.
		add(spacerLabel, new GridBagConstraints(1, 6, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//---- lblNote ----
		lblNote.setText("Note:");
		lblNote.setName("lblNote");
		add(lblNote, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(12, 6, 0, 0), 0, 0));

		//---- txtNote ----
		txtNote.setName("InvMoveNotetxt");
		// The field spans columns 1 and 2 beside the label in column 0 and stretches horizontally
		// to fill them.
		add(txtNote, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(12, 6, 0, 6), 0, 0));

		//---- jLabel1 ----
		jLabel1.setText("jLabel1");
		jLabel1.setName("jLabel1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel spacerLabel;
	private JLabel lblNote;
	private JTextField txtNote;
	private JLabel jLabel1;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
