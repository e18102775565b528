/*
 * Shows a button that opens a modal embedded-browser dialog on the sign-in address passed to init,
 * then reads an authorization code and state back from the page the sign-in redirects to. The
 * browser's load-finished callback checks each loaded URL. On the redirect page's main frame it
 * fills oAuthCode and state from element text, shows the two status labels when both were found,
 * and closes the dialog. Callers call init before the button is pressed, then read getOAuthCode
 * and getState after the modal dialog returns.
 */
package com.peldatec.client.modules.accounting.panels;

import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.FishbowlBrowser;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class XeroTokenPanel extends JPanel {
	/**
	 * Set only by init and loaded again on every button press.
	 */
	private String authUrl;
	/**
	 * Stays null until a redirect is seen and is reset at the start of each redirect, so a value
	 * from an earlier attempt never survives a later read that fails.
	 */
	private String oAuthCode;
	private String state;

	/**
	 * All three labels start hidden; the redirect callback shows the two status labels once both
	 * values have been read.
	 */
	public XeroTokenPanel() {
		initComponents();
		lblConnected.setVisible(false);
		lblSelectNext.setVisible(false);
		lblMfaNotice.setVisible(false);
	}

	public void init(String authUrl) {
		this.authUrl = authUrl;
	}

	public String getState() {
		return state;
	}

	public String getOAuthCode() {
		return oAuthCode;
	}

	/**
	 * Each press builds a new dialog and browser and clears cache and cookies so the sign-in
	 * starts without a stored session. Because the dialog is application-modal, control stays in
	 * this method until the dialog is disposed.
	 */
	private void btnConnectActionPerformed() {
		JDialog dlgBrowser = new JDialog(UtilGui.getParentFrame(), "Integrate with Xero", Dialog.ModalityType.APPLICATION_MODAL);
		FishbowlBrowser browser = new FishbowlBrowser();
		browser.clearCache();
		browser.clearCookies();
		browser.loadUrl(authUrl);
		// Runs after every frame load. Other URLs and child-frame loads are ignored, so the user
		// can move through the sign-in pages freely.
		browser.onFinishedLoading(loadEvent -> {
			FrameLoadFinished event = loadEvent;
			if (event.url().contains("fishbowlconnect.com/xero-oauth2") && event.frame().isMain()) {
				// The redirect page carries the authorization code and state as element text; both
				// fields are cleared first, so a missing element leaves its field null
				oAuthCode = null;
				state = null;
				event.frame().document().ifPresent(document -> {
					document.findElementById("oAuthCode").ifPresent(oauthElement -> oAuthCode = oauthElement.innerText());
					document.findElementById("state").ifPresent(stateElement -> state = stateElement.innerText());
				});

				// The labels are shown only when both values were read.
				boolean connected = oAuthCode != null && state != null;
				lblConnected.setVisible(connected);
				lblSelectNext.setVisible(connected);
				// Disposing ends the modal wait in this method and fires windowClosed, which
				// closes the browser.
				dlgBrowser.setVisible(false);
				dlgBrowser.dispose();
			}
		});

		BrowserView browserView = browser.getBrowserView();
		browser.setContentParent(browserView);

		dlgBrowser.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgBrowser.add(browserView, BorderLayout.CENTER);
		dlgBrowser.setSize(825, 750);
		dlgBrowser.setLocationRelativeTo(this);
		// windowClosed covers both ways out: the user closing the window, through
		// DISPOSE_ON_CLOSE, and the callback's dispose call.
		dlgBrowser.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				browser.close();
			}
		});
		// Blocks here until the dialog is disposed.
		dlgBrowser.setVisible(true);
	}

	/**
	 * Builds a five-row grid: instructions, connect button, the notice spanning two columns, then
	 * the two status labels. The extra row with weight 1.0E-4 takes leftover height and keeps the
	 * content at the top.
	 */
	private void initComponents() {
		JLabel lblInstructions = new JLabel();
		btnIntegrate = new FBButton();
		lblMfaNotice = new JLabel();
		lblConnected = new JLabel();
		lblSelectNext = new JLabel();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {78, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		//---- lblInstructions ----
		lblInstructions.setText("Click the button below to connect to your Xero account.");
		lblInstructions.setName("lblInstructions");
		add(lblInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 10), 0, 0));

		//---- btnIntegrate ----
		btnIntegrate.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/xero_integrate.png")));
		btnIntegrate.setName("btnIntegrate");
		btnIntegrate.addActionListener(e -> btnConnectActionPerformed());
		add(btnIntegrate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));

		//---- lblMfaNotice ----
		lblMfaNotice.setText("<html><div style='text-align:justify'>Multi-factor authentication is required when integrated with Xero. By completing this connection wizard the option to require users to set up MFA will be enabled. Users will be prompted on their next login to set up MFA.</div></html>");
		lblMfaNotice.setName("lblMfaNotice");
		add(lblMfaNotice, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));

		//---- lblConnected ----
		lblConnected.setText("Connected to Xero");
		lblConnected.setForeground(new Color(105266));
		lblConnected.setName("lblConnected");
		add(lblConnected, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));

		//---- lblSelectNext ----
		lblSelectNext.setText("Select next to continue");
		lblSelectNext.setForeground(new Color(105266));
		lblSelectNext.setName("lblSelectNext");
		add(lblSelectNext, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FBButton btnIntegrate;
	private JLabel lblMfaNotice;
	private JLabel lblConnected;
	private JLabel lblSelectNext;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
