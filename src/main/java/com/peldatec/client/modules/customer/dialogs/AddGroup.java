/*
 * Modal dialog that asks for one account group name and hands it back to the caller. The caller
 * seeds it with setupDialog, calls show, which blocks until a button or the close box hides and
 * disposes it, and then reads getDialogResults. The groupName field carries the answer on every
 * path: OK with text stores that text, while Cancel, closing the window, or OK on an empty field
 * store null, so a null result means no name was given.
 */
package com.peldatec.client.modules.customer.dialogs;

import com.dortevia.gui.textfield.FBTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AddGroup extends JDialog {
	/**
	 * Holds the dialog's answer; it starts empty, is overwritten by setupDialog, and then by
	 * whichever action closes the dialog.
	 */
	private String groupName = "";
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel infoPanel;
	private JLabel jLabel2;
	private JLabel groupLabel;
	private JPanel contentPanel;
	private JLabel jLabel1;
	private FBTextField gpName;

	public AddGroup(Frame parent) {
		super(parent);
		initComponents();
	}

	private void cancelButtonActionPerformed() {
		// Null is the agreed "no name" result, which callers test for before sending anything.
		groupName = null;
		closeDialog();
	}

	private void okButtonActionPerformed() {
		// Only the length is checked, so a field of spaces such as "  " (length 2) is returned as
		// it stands, while an empty field (length 0) gives null just like Cancel.
		if (gpName.getText().length() <= 0) {
			groupName = null;
		} else {
			groupName = gpName.getText();
		}
		closeDialog();
	}

	/**
	 * Sets the answer, the header label and the edit field to the same value, so a reused instance
	 * starts from the given name instead of the null left by an earlier Cancel.
	 */
	public void setupDialog(String groupName) {
		this.groupName = groupName;
		groupLabel.setText(groupName);
		gpName.setText(groupName);
	}

	public String getDialogResults() {
		return groupName;
	}

	private void closeDialog() {
		// Hiding first lets the blocked show call in the caller return; dispose then frees the
		// native window, and a later show makes it usable again.
		setVisible(false);
		dispose();
	}

	public void show() {
		// pack applies the fixed preferred size before showing; because the dialog is modal,
		// super.show returns only after the dialog is hidden.
		pack();
		super.show();
		gpName.requestFocus();
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Fixed 350 by 150 pixels, which pack uses as the window size whatever the content needs.
		return new Dimension(350, 150);
	}

	private void initComponents() {
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		infoPanel = new JPanel();
		jLabel2 = new JLabel();
		groupLabel = new JLabel();
		contentPanel = new JPanel();
		jLabel1 = new JLabel();
		gpName = new FBTextField();
		setTitle("Group Edit");
		// Modal, so callers can read getDialogResults on the line straight after show.
		setModal(true);
		setName("GroupManagement");
		setResizable(false);
		// Closing from the title bar cancels, so the result is null as with Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButtonActionPerformed();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setText("OK");
		okButton.setName("CustomerAccountGroupOKbtn");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed();
			}
		});
		buttonPanel.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setName("CustomerAccountGroupCancelbtn");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonActionPerformed();
			}
		});
		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		infoPanel.setBackground(java.awt.Color.gray);
		infoPanel.setBorder(new EtchedBorder());
		infoPanel.setName("infoPanel");
		infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 18));
		jLabel2.setForeground(Color.white);
		jLabel2.setText("Account Group:");
		jLabel2.setName("jLabel2");
		infoPanel.add(jLabel2);
		groupLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
		groupLabel.setForeground(Color.white);
		groupLabel.setName("groupLabel");
		infoPanel.add(groupLabel);
		contentPane.add(infoPanel, BorderLayout.NORTH);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new GridBagLayout());
		jLabel1.setText("Group Name:");
		jLabel1.setName("jLabel1");
		contentPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		gpName.setMaxCharacters(30);
		gpName.setName("CustomerAccountGroupGroupNametxt");
		// The name field sits in column 1 beside its label, and an ipadx of 200 widens it by 200
		// pixels beyond its own minimum.
		contentPanel.add(gpName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 0), 200, 0));
		contentPane.add(contentPanel, BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(getOwner());
	}
}
