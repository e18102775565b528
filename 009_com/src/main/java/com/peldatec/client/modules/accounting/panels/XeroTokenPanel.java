/*
 * Runs a sign-in flow inside an embedded Chromium browser dialog and captures the authorization
 * code and state that the callback page returns. Callers must pass the authorization URL to init
 * before the user clicks the connect button. The click opens a modal dialog that loads the URL. A
 * load listener waits for the callback page, reads two elements from it into fields, shows the
 * success labels and closes the dialog. Callers then read the results through getOAuthCode and
 * getState, which return null until a callback page has been read.
 */
package com.peldatec.client.modules.accounting.panels;

import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.FishbowlBrowser;
import com.teamdev.jxbrowser.chromium.dom.By;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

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

public class XeroTokenPanel extends JPanel
{

	/**
	 * Set only by init and loaded each time the connect button is clicked.
	 */
	private String authUrl;
	/**
	 * Holds the inner text of the callback page's oAuthCode element, and each later successful
	 * connect overwrites it.
	 */
	private String oAuthCode;
	private String state;
	private FBButton btnIntegrate;
	private JLabel lblConnected;
	private JLabel lblSelectNext;

	/**
	 * The status labels start hidden and appear only once the callback page has been read.
	 */
	public XeroTokenPanel()
	{
		initComponents();
		lblConnected.setVisible(false);
		lblSelectNext.setVisible(false);
	}

	public void init(String authUrl)
	{
		this.authUrl = authUrl;
	}

	public String getState()
	{
		return state;
	}

	public String getOAuthCode()
	{
		return oAuthCode;
	}

	/**
	 * Because the dialog is application-modal, the final setVisible(true) blocks until the dialog
	 * closes, so the listeners must be attached before that call.
	 */
	private void btnConnectActionPerformed()
	{
		JDialog dlgBrowser = new JDialog(UtilGui.getParentFrame(), "Integrate with Xero", Dialog.ModalityType.APPLICATION_MODAL);
		FishbowlBrowser browser = new FishbowlBrowser();
		// Wiping the cache and cookies stops an earlier session from signing in silently, so the
		// user authenticates again on each click.
		browser.getCacheStorage().clearCache();
		browser.getCookieStorage().deleteAll();
		browser.loadURL(authUrl);

		browser.addLoadListener(new LoadAdapter()
		{

			// Fires for every frame load. Sub-frames and pages outside the callback path, such as
			// the login and consent pages, return early.
			@Override
			public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent)
			{
				// The callback page carries the authorization code and state
				if (!finishLoadingEvent.getValidatedURL().contains("callback.example/xero-oauth2") || !finishLoadingEvent.isMainFrame())
				{
					return;
				}

				DOMDocument document = finishLoadingEvent.getBrowser().getDocument();
				DOMElement oauthElement = document.findElement(By.id("oAuthCode"));
				DOMElement realmElement = document.findElement(By.id("state"));

				// These values are what getOAuthCode and getState return afterwards.
				oAuthCode = oauthElement.getInnerText();
				state = realmElement.getInnerText();

				lblConnected.setVisible(true);
				lblSelectNext.setVisible(true);
				// Hiding and disposing the dialog ends the blocked setVisible call in the button
				// handler and fires windowClosed, which disposes the browser.
				dlgBrowser.setVisible(false);
				dlgBrowser.dispose();
			}
		});

		BrowserView browserView = new BrowserView(browser);
		browser.setContentParent(browserView);

		dlgBrowser.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlgBrowser.add(browserView, BorderLayout.CENTER);
		dlgBrowser.setSize(825, 750);
		dlgBrowser.setLocationRelativeTo(this);
		// Disposing the browser here covers both paths, the user closing the dialog and the
		// callback closing it.
		dlgBrowser.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				browser.dispose();
			}
		});
		dlgBrowser.setVisible(true);

	}

	private void initComponents()
	{
		JLabel lblInstructions = new JLabel();
		btnIntegrate = new FBButton();
		lblConnected = new JLabel();
		lblSelectNext = new JLabel();

		// ======== this ========
		setName("this");
		// Uses two columns, with the second taking the spare width. Rows 0 to 3 hold the
		// instructions, the button and the two status labels.
		setLayout(new GridBagLayout());
		((GridBagLayout) this.getLayout()).columnWidths = new int[]
		{ 78, 0, 0 };
		((GridBagLayout) this.getLayout()).rowHeights = new int[]
		{ 0, 0, 0, 0, 0 };
		((GridBagLayout) this.getLayout()).columnWeights = new double[]
		{ 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) this.getLayout()).rowWeights = new double[]
		{ 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

		// ---- lblInstructions ----
		lblInstructions.setText("Click the button below to connect to your Xero account.");
		lblInstructions.setName("lblInstructions");
		add(lblInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 10), 0, 0));

		// ---- btnIntegrate ----
		btnIntegrate.setIcon(new ImageIcon(getClass().getResource("/other/xero_connect.png")));
		btnIntegrate.setName("btnIntegrate");
		btnIntegrate.addActionListener(e -> btnConnectActionPerformed());
		add(btnIntegrate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));

		// ---- lblConnected ----
		lblConnected.setText("Connected to Xero");
		lblConnected.setForeground(new Color(1, 155, 50));
		lblConnected.setName("lblConnected");
		add(lblConnected, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));

		// ---- lblSelectNext ----
		lblSelectNext.setText("Select next to continue");
		lblSelectNext.setForeground(new Color(1, 155, 50));
		lblSelectNext.setName("lblSelectNext");
		add(lblSelectNext, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
	}

}
