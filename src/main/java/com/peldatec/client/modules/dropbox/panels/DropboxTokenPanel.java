/*
 * Form that walks the user through authorizing this application with an external service and
 * collects the code the service returns. The constructor lays out numbered instructions, a link
 * label and a text field. init must then be called with the authorization URL to give the link its
 * target, and getAuthCode reads whatever was typed once the user is done.
 */
package com.peldatec.client.modules.dropbox.panels;

import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DropboxTokenPanel extends JPanel {
	private JLabel lblInstructions;
	private FBLinkLabel urlAuth;
	private JLabel lblInstructions2;
	private JLabel lblInstructions3;
	private JLabel lblAuthKey;
	private FBTextField txtAuthCode;

	public DropboxTokenPanel() {
		initComponents();
	}

	/**
	 * Called after construction; the same URL is passed as both arguments of the link object.
	 */
	public void init(String authUrl) {
		urlAuth.setLink(new FBLinkInternet(authUrl, authUrl));
	}

	public String getAuthCode() {
		return txtAuthCode.getText();
	}

	/**
	 * Focus requests on the panel go to the code field, so a caller that focuses the panel lets
	 * the user type the code at once.
	 */
	@Override
	public boolean requestFocusInWindow() {
		return txtAuthCode.requestFocusInWindow();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		ResourceBundle bundle = ResourceBundle.getBundle("accounting");
		lblInstructions = new JLabel();
		urlAuth = new FBLinkLabel();
		lblInstructions2 = new JLabel();
		lblInstructions3 = new JLabel();
		lblAuthKey = new JLabel();
		txtAuthCode = new FBTextField();

		//======== this ========
		setName("this");
		// Column 0 is fixed at 78 pixels with no extra space, column 1 takes all spare width
		// (weight 1.0), and the last entries, weight 1.0E-4, belong to an extra column and row
		// that absorb leftover space.
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[]{78, 0, 0};
		((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
		((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		//---- lblInstructions ----
		lblInstructions.setText("1. Click the link below to access your Dropbox account.");
		lblInstructions.setName("lblInstructions");
		// Rows 0 to 3 hold the steps and the link, each spanning both columns (gridwidth 2) so
		// long text is not limited to column 0.
		add(lblInstructions, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		//---- urlAuth ----
		urlAuth.setText(bundle.getString("XeroTokenPanel.urlAuth.text"));
		urlAuth.setName("urlAuth");
		add(urlAuth, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 10, 5), 0, 0));

		//---- lblInstructions2 ----
		lblInstructions2.setText("2. Select \"Allow\" to authorize the application.");
		lblInstructions2.setName("lblInstructions2");
		add(lblInstructions2, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));

		//---- lblInstructions3 ----
		lblInstructions3.setText("3. Enter the authorization code provided by Dropbox below.");
		lblInstructions3.setName("lblInstructions3");
		add(lblInstructions3, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));

		//---- lblAuthKey ----
		lblAuthKey.setText(bundle.getString("XeroTokenPanel.lblAuthKey.text"));
		lblAuthKey.setName("lblAuthKey");
		// Row 4 splits: the label sits alone in column 0, anchored west, and the code field fills
		// column 1 and so widens with the panel.
		add(lblAuthKey, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(5, 5, 5, 10), 0, 0));

		//---- txtAuthCode ----
		txtAuthCode.setName("txtAuthCode");
		add(txtAuthCode, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 5), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
