package com.peldatec.client.modules.pos.dialogs;

import com.dortevia.gui.textfield.FBTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that asks for a register's name (add, or edit with the old name filled in). After
 * show returns, getDialogResults is the name entered on OK, or null on Cancel, on closing the
 * window or when OK is pressed with an empty name.
 */
public class AddRegister extends JDialog {

	private String registerName;
	private final FBTextField txtName = new FBTextField();

	public AddRegister(Frame parent) {
		super(parent, "Register Edit", true);
		setName("RegisterEdit");
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.add(new JLabel("Register Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
		txtName.setMaxCharacters(30);
		txtName.setName("RegisterNametxt");
		contentPanel.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 200, 0));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.setName("RegisterOKbtn");
		okButton.addActionListener(e -> {
			registerName = txtName.getText().length() > 0 ? txtName.getText() : null;
			setVisible(false);
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setName("RegisterCancelbtn");
		cancelButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/** Fills the name field; the result stays null unless OK is pressed with a name. */
	public void setupDialog(String name) {
		registerName = null;
		txtName.setText(name);
	}

	public String getDialogResults() {
		return registerName;
	}
}
