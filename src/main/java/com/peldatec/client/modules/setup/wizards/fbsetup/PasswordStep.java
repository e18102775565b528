/*
 * Collects a new password for the "admin" user twice and, once the wizard finishes, sends it to
 * the server. validateStep must pass before the wizard moves on; FBSetupWizard.finishStep then
 * calls sendData, which reads the same field and passes the encoded value through the EVEManager
 * given to the constructor. The layout puts the two labels in column 0 and the two fields in
 * column 1.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.security.Password;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PasswordStep extends FBWizardStep {

	/**
	 * The logger for this step.
	 */
	private final static Logger LOGGER = FBLogger.getLogger(PasswordStep.class);

	/**
	 * Supplied by FBSetupWizard; sendData uses it to build and send the request, so it must be set
	 * by the time the wizard finishes.
	 */
	private EVEManager eveManager;

	private JPanel passwordStep;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JPasswordField newPassword;

	private JPasswordField confirmPassword;

	private JLabel spacerLabel;

	public PasswordStep(EVEManager em) {
		super("Admin Password",
		    "Please enter a new password for the \"admin\" user. When you login as \"admin\" you are able to manage Fishbowl, such as creating other user accounts. It is important to choose a password that you can remember, but that is not easy for others to guess.");
		eveManager = em;
		initComponents();
	}

	/**
	 * The password is sent encoded, never as plain text, and always for the fixed "admin" user.
	 * Errors are logged and shown to the user; the wizard still finishes when sending fails.
	 */
	public void sendData() {
		boolean saved = false;
		try {
			// The value sent is whatever the field holds when sendData runs, not a copy kept from
			// validateStep.
			String newPW = new String(newPassword.getPassword());
			newPW = new String(Password.encode(newPW));

			// The request names the User target and its setPassword action, with the encoded
			// password under Data and the fixed user name under User Name.
			EVEvent event = eveManager.createRequest("User", "setPassword");
			event.add("Data", newPW);
			event.add("User Name", "admin");

			// The call waits for the server's reply before the result is checked.
			EVEvent response = eveManager.sendAndWait(event);
			// 102 is treated as the only successful response type; anything else, including no
			// response, is logged. A failed send, thrown or not, is shown to the user below.
			saved = response != null && response.getMessageType() == MesgConst.MSG_RESPONSE;
			if (!saved) {
				LOGGER.log(Level.ERROR, "Error sending password data to server.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.ERROR, "Exception sending password data.", e);
		}
		// Both a bad response and a thrown exception leave saved false and reach this dialog,
		// which is modal and parented to this step.
		if (!saved) {
			JOptionPane.showMessageDialog(this, "Was unable to set the admin password.\nPlease check the user module to correct this.", "Password Save Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void validateStep() throws FbiException {
		String newPW = new String(newPassword.getPassword());
		String confPW = new String(confirmPassword.getPassword());

		// The checks run in this order, so an empty pair reports a missing password before any
		// mismatch; for example "secret"/"secret" passes, "secret"/"Secret" fails as a mismatch,
		// and "admin"/"admin" fails only at the last check.
		if (newPW.length() == 0) {
			throw new FbiException(FbiMessage.GENERAL, "Please enter a password.");
		}
		if (!newPW.equals(confPW)) {
			throw new FbiException(FbiMessage.GENERAL, "The two passwords entered do not match.");
		}
		// Checking only the first field is enough, as both fields already match here; the
		// comparison is case-sensitive, so "Admin" is accepted.
		if (newPW.equals("admin")) {
			throw new FbiException(FbiMessage.GENERAL, "Please set the password to something other than \"admin\"");
		}
	}

	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		fireButtonEvent(3300, "FINISH");
	}

	protected void initContent() {
		addComponent(passwordStep);
		// Focus goes to the first field each time the step's content is set up.
		newPassword.requestFocus();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		passwordStep = new JPanel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		newPassword = new JPasswordField();
		confirmPassword = new JPasswordField();
		spacerLabel = new JLabel();

		passwordStep.setName("passwordStep");
		passwordStep.setLayout(new GridBagLayout());

		jLabel3.setText("New Password:");
		jLabel3.setName("jLabel3");
		passwordStep.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

		jLabel4.setText("Confirm New Password:");
		jLabel4.setName("jLabel4");
		passwordStep.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 0), 0, 0));

		newPassword.setColumns(15);
		newPassword.setName("SetupPasswordNewPasswordpwf");
		passwordStep.add(newPassword, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

		confirmPassword.setColumns(15);
		confirmPassword.setName("SetupPasswordConfirmPasswordpwf");
		passwordStep.add(confirmPassword, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 12, 12), 0, 0));

		spacerLabel.setName("spacerLabel");
		// The spacer in row 3 takes all spare width and height, pushing the labels and fields to
		// the top left; row 0 holds nothing.
		passwordStep.add(spacerLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}
}
