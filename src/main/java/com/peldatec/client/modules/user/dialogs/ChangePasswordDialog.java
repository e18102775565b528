/*
 * Modal dialog that writes a new encoded password onto the user record passed in, either setting
 * one outright or changing one after the current password is verified. The constructor stores the
 * client, the record and the mode and then builds the form. The Change button runs blank and
 * reserved-value checks, encodes the new entry and compares it with the confirmation and the
 * stored value with the typed current one, then acts by mode. Success closes the dialog; a failure
 * clears the affected fields and keeps it open. Callers read getCancelled after the modal dialog
 * returns.
 */
package com.peldatec.client.modules.user.dialogs;

import com.peldatec.client.modules.user.UserModuleClient;
import com.peldatec.security.Password;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JPasswordField;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ChangePasswordDialog extends JDialog {

	// static final members
	public static final int DIALOG_WIDTH = 350;
	public static final int DIALOG_HEIGHT = 250;
	/**
	 * Mode value for giving a password without checking the old one; the change mode is the
	 * literal 2 in the switch below.
	 */
	public static final int SETPASSWORD = 1;
	private static final Logger LOGGER = FBLogger
	        .getLogger(ChangePasswordDialog.class);
	// dialog state
	private int whichPassword;
	private UserModuleClient UMC;
	private SysUserFPO userFPO;
	// control members
	private boolean cancelled = false;

	public ChangePasswordDialog(UserModuleClient UMC,
	        SysUserFPO fpo, int wp) {
		this.UMC = UMC;
		this.userFPO = fpo;
		this.whichPassword = wp;
		initComponents();
		setIconImage(UtilGui.getParentFrame().getIconImage());
		// Pressing Enter in any field triggers the Change button.
		getRootPane().setDefaultButton(changeButton);
		// In set mode there is no old password to check, so the current field is made read-only
		// and focus starts on the new one.
		if (whichPassword == SETPASSWORD) {
			currentPassword.setEditable(false);
			newPassword.requestFocusInWindow();
			changeButton.setText("OK");
		}
	}

	/**
	 * Fixed size used by pack(), so the dialog opens at 350 by 250.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * True only after the Cancel button; closing the window or a successful change leaves it
	 * false.
	 */
	public boolean getCancelled() {
		return cancelled;
	}

	private void changeButtonActionPerformed() {
		String newPass = new String(newPassword.getPassword()).trim();
		String confirmP = new String(confirmPassword
		        .getPassword()).trim();
		// Only rejected when both trimmed entries are blank. The trimmed text is used just for
		// these two checks; encoding and matching below use the untrimmed field contents.
		if (Util.isEmpty(newPass) && Util.isEmpty(confirmP)) {
			UtilGui.showErrorMessageDialog(
			        "Type your password.",
			        "No password typed");
			return;
		}
		// User name compared ignoring case, password exactly, so "Admin" is accepted but " admin "
		// is rejected after trimming.
		if ("admin".equalsIgnoreCase(userFPO.getUserName())
		        && "admin".equals(newPass)) {
			UtilGui.showErrorMessageDialog(
			        "Password cannot be \"admin\"",
			        "Invalid Password");
			return;
		}
		// Stored encoded password as bytes in the platform default charset, compared against the
		// typed current password below.
		byte[] databaseP = userFPO.getUserPwd().getBytes();
		byte[] newP = null;
		boolean oldmatch = false;
		boolean newmatch = false;
		// Both checks run up front for every mode; set mode ignores oldmatch. Any exception here
		// aborts with the record untouched.
		try {
			String currentP = new String(currentPassword
			        .getPassword());
			// encode new password
			newP = Password.encode(new String(newPassword
			        .getPassword()));
			// verify
			oldmatch = Password.match(databaseP, currentP);
			newmatch = Password.match(newP, new String(confirmPassword
			        .getPassword()));
		}
		catch (Exception e) {
			LOGGER
			        .log(Level.ERROR, "Unable to change password:", e);
			UtilGui.showErrorMessageDialog(
			        "Unable to change password.",
			        "Password error");
			return;
		}
		switch (whichPassword) {
		case SETPASSWORD:
			if (newmatch) {
				// The encoded bytes are turned back into a String with the default charset before
				// being stored on the record.
				userFPO.setUserPwd(new String(newP));
				closeDialog();
			}
			else {
				// A mismatch clears both new fields so the user retypes them; the dialog stays
				// open.
				newPassword.setText(""); // start over
				confirmPassword.setText("");
				UtilGui
				        .showErrorMessageDialog(
				                "Password does not match, try again.",
				                "Password error");
			}
			break;
		case 2: // change existing password
			if (oldmatch) {
				if (newmatch) {
					userFPO.setUserPwd(new String(newP));
					// Only the change mode calls sendNewData; set mode just updates the record
					// passed in.
					UMC.sendNewData();
					closeDialog();
				}
				else {
					newPassword.setText("");
					confirmPassword.setText("");
					UtilGui
					        .showErrorMessageDialog(
					                "Password does not match, try again.",
					                "Password error");
				}
			}
			else {
				// A wrong current password clears only that field, keeping the typed new password.
				currentPassword.setText("");
				UtilGui.showErrorMessageDialog(
				        "Incorrect old password",
				        "Password error");
			}
			break;
		// Any mode other than 1 or 2 lands here on every click and the dialog never closes through
		// Change.
		default:
			UtilGui
			        .showErrorMessageDialog(
			                "Assigned invalid value to variable 'whichPassword'",
			                "Variable error");
			break;
		}
	}

	private void cancelButtonActionPerformed() {
		cancelled = true;
		closeDialog();
	}

	/**
	 * Shared by success, Cancel and the window close button.
	 */
	private void closeDialog() {
		// hide window
		setVisible(false);
		dispose();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		pnlTitle = new TitlePanel();
		contentPanel = new JPanel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		currentPassword = new JPasswordField();
		newPassword = new JPasswordField();
		confirmPassword = new JPasswordField();
		buttonPanel = new JPanel();
		changeButton = new JButton();
		cancelButton = new JButton();
		setTitle("Change Password"); 
		setModal(true); 
		setName("ChangePasswordDialog"); 
		setResizable(false);
		// Closing the window does not set cancelled, so callers see it as not cancelled.
		addWindowListener(new WindowAdapter() { 
		public void windowClosing(WindowEvent e) { 
		closeDialog(); 
		} 
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		pnlTitle.setModuleTitle("Change Password");
		pnlTitle.setModuleIcon(null);
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);
		contentPanel.setName("contentPanel"); 
		contentPanel.setLayout(new GridBagLayout());
		jLabel2.setText("Current Password:"); 
		jLabel2.setName("jLabel2"); 
		contentPanel.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		jLabel3.setText("New Password:"); 
		jLabel3.setName("jLabel3"); 
		contentPanel.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));
		jLabel4.setText("Confirm New Password:"); 
		jLabel4.setName("jLabel4"); 
		contentPanel.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));
		currentPassword.setColumns(15);
		currentPassword.setName("ChangePasswordOldPasswordtxt"); 
		contentPanel.add(currentPassword, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 0, 10), 0, 0));
		newPassword.setColumns(15);
		newPassword.setName("ChangePasswordNewPasswordtxt"); 
		contentPanel.add(newPassword, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 10), 0, 0));
		confirmPassword.setColumns(15);
		confirmPassword.setName("ChangePasswordConfirmePasswordtxt"); 
		// Only this cell has weights, so extra space goes to the last row and field column and the
		// rows stay anchored at the top.
		contentPanel.add(confirmPassword, new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 10), 0, 0));
		contentPane.add(contentPanel, BorderLayout.CENTER);
		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel"); 
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		changeButton.setText("Change"); 
		changeButton.setName("ChangePasswordChangebtn"); 
		changeButton.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) { 
		changeButtonActionPerformed(); 
		} 
		});
		buttonPanel.add(changeButton);
		cancelButton.setText("Cancel"); 
		cancelButton.setName("ChangePasswordCancelbtn"); 
		cancelButton.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) { 
		cancelButtonActionPerformed(); 
		} 
		});
		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// pack() uses the overridden preferred size, and the dialog is then centred on its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private TitlePanel pnlTitle;
	private JPanel contentPanel;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPasswordField currentPassword;
	private JPasswordField newPassword;
	private JPasswordField confirmPassword;
	private JPanel buttonPanel;
	private JButton changeButton;
	private JButton cancelButton;

	// </editor-fold>
}
