/*
 * Hosts an embedded browser view that shows a payment-provider page chosen by the current
 * gateway's type. The constructor only sets a border layout, so init must run before loadData or
 * clearSession, because it creates the browser those methods use. For one gateway type, a script
 * hook puts the saved login and secret on the page's window before the login page loads. For
 * gateways of no known type, the hook instead exposes a function the page can call to have the
 * host switch tabs through an injected Runnable. Setup changes reported through stateChanged run
 * the refresh Runnable given to setRefresh.
 */
package com.peldatec.client.modules.merchantservices.panels;

import com.peldatec.client.modules.merchantservices.PaymentGatewaySetupDialog;
import com.peldatec.eve.modules.logic.payment.FishbowlPaymentsGateway;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.PaymentGatewayCredentials;
import com.peldatec.eve.modules.logic.payment.RunPaymentsGateway;
import com.peldatec.eve.modules.logic.payment.panels.FishbowlPaymentsSetupPanel;
import com.peldatec.util.URLConst;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.FishbowlBrowser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsFunctionCallback;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PaymentGatewayDashboardPanel extends JPanel implements ChangeListener {

	private FishbowlBrowser browser;
	/**
	 * Run on every stateChanged call, so it must be set through setRefresh before any change event
	 * arrives.
	 */
	private Runnable refreshModule;
	/**
	 * Posted to the Swing event thread whenever the sign-up page calls its injected signUpDialog
	 * function.
	 */
	private Runnable selectPaymentProviderTab;

	public PaymentGatewayDashboardPanel() {
		initComponents();
	}

	public void init() {
		// The browser is given this panel, and its view fills the centre of the border layout set
		// in initComponents.
		browser = new FishbowlBrowser(false, this);
		BrowserView browserView = browser.getBrowserView();
		add(browserView, BorderLayout.CENTER);

	}

	@Override
	public void stateChanged(ChangeEvent e) {
		refreshModule.run();
	}

	public void setRefresh(Runnable refreshModule) {
		this.refreshModule = refreshModule;
	}

	public void setSelectPaymentProviderTab(Runnable selectPaymentProviderTab) {
		this.selectPaymentProviderTab = selectPaymentProviderTab;
	}

	private void initComponents() {
		setName("this");
		setLayout(new BorderLayout());
	}

	public void clearSession() {
		// Navigates the existing embedded browser to the logout address constant rather than
		// creating a new browser.
		browser.loadUrl(URLConst.EXT_STAX_PAY_LOGOUT.getUrl());
	}

	/**
	 * Loads the dashboard page matching the given payment gateway
	 *
	 * @param currentPaymentGateway
	 */
	public void loadData(PaymentGateway currentPaymentGateway) {
		if (currentPaymentGateway instanceof FishbowlPaymentsGateway) {
			// The hook is registered before loadUrl so it is in place for the page that loads
			// next. Credentials are read when the hook fires, not when loadData is called.
			browser.injectJs(params -> {
				PaymentGatewayCredentials credentials = currentPaymentGateway.getCredentials();
				// push credentials into the browser window so the page can log into the payment provider
				JsObject window = (JsObject) params.frame().executeJavaScript("window");
				window.putProperty("merchantId", credentials.getLogin());
				window.putProperty("apiKey", credentials.getSecret());
				return InjectJsCallback.Response.proceed();
			});
			browser.loadUrl(URLConst.FB_FISHBOWL_PAYMENTS_LOGIN.getUrl());
		} else if (currentPaymentGateway instanceof RunPaymentsGateway){
			// This gateway gets no script hook, and its login page is loaded as is.
			browser.loadUrl(URLConst.EXT_RUN_PAYMENTS_LOGIN.getUrl());
		} else {
			// TODO clean up this choppy code
			browser.injectJs(params -> {
				JsObject window = (JsObject) params.frame().executeJavaScript("window");
				// push a dialog opener function, so the page can switch to the payment provider tab
				window.putProperty("signUpDialog", (JsFunctionCallback) args -> {
					// invokeLater moves the tab switch onto the Swing event thread, and returning
					// null gives the page no value back.
					SwingUtilities.invokeLater(selectPaymentProviderTab);
					return null;
				});
				return InjectJsCallback.Response.proceed();
			});
			browser.loadUrl(URLConst.FB_FISHBOWL_PAYMENTS_SIGNUP.getUrl());
		}
	}

	/**
	 * Opens the Fishbowl Payments setup dialog where the merchant can enter credentials to connect (change their connected payment gateway).
	 * @param currentPaymentGateway
	 * @param forceSignIn
	 */
	private void editGatewayConfiguration(PaymentGateway currentPaymentGateway, final boolean forceSignIn) {
		// A null gateway goes straight to the setup dialog without a prompt. With a gateway and
		// forceSignIn false, the enrolment page opens in the system browser and no dialog is
		// shown.
		if (currentPaymentGateway != null) {
			if (!forceSignIn) {
				BrowserLauncher.openURL(URLConst.EXT_STAX_PAY_ENROLL_FISHBOWL);
				return;
			}
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			// The 360 by 130 preferred size keeps the HTML warning wrapped inside a narrow box.
			panel.setPreferredSize(new Dimension(360, 130));
			JLabel errorMsg = new JLabel("<html><body><h3>Are you sure you would like to continue?</h3>We see that you have a current payment gateway integration with <i>" +
					currentPaymentGateway.getName() + "</i>. " +
					"By entering your Fishbowl Payments credentials, your gateway connection will change to " +
					"Fishbowl Payments and you will no longer have existing card on file information in Fishbowl.</body></html>");
			panel.add(errorMsg);
			int result = UtilGui.showConfirmDialog(panel, "Connect to Fishbowl Payments", JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, cancels the switch.
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
		}
		// A new gateway object is configured, whatever the type of the current gateway.
		FishbowlPaymentsGateway fishbowlPaymentsGateway = new FishbowlPaymentsGateway();
		PaymentGatewayPanel paymentGatewayPanel = new PaymentGatewayPanel(fishbowlPaymentsGateway);
		PaymentGatewaySetupDialog dialog = new PaymentGatewaySetupDialog() {
			// picks the setup page of the details panel according to forceSignIn
			@Override
			public void init(PaymentGateway paymentGateway) {
				// super.init runs first so the details panel exists before it is cast to the setup
				// panel type.
				super.init(paymentGateway);
				((FishbowlPaymentsSetupPanel)getDetailsPanel()).determineSetupPage(forceSignIn);
			}
		};

		// refresh this panel once the gateway has been set up
		paymentGatewayPanel.setChangeListener(this);
		paymentGatewayPanel.editGatewayConfiguration(dialog);
	}

}
