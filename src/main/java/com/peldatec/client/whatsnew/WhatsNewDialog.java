package com.peldatec.client.whatsnew;

import com.peldatec.client.Client;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.FishbowlBrowser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modeless dialog that renders a pre-downloaded release "What's New" page
 * inside its own embedded browser.
 */
public class WhatsNewDialog extends JDialog {

	public static final int DIALOG_WIDTH = 760;
	public static final int DIALOG_HEIGHT = 640;

	private final FishbowlBrowser browser;
	private Runnable acknowledgementCallback;

	/**
	 * @param html the fully-built, self-contained HTML to display
	 * @param requireAcknowledgement true for the forced post-login display,
	 *                    which records that the release page was seen. The
	 *                    From Menu path leaves the acknowledgement state untouched.
	 */
	public WhatsNewDialog(String html, boolean requireAcknowledgement, Client client) {
		// Modeless, so the client stays usable while the page is open.
		super(client, ModalityType.MODELESS);

		setTitle("What's New");
		setName("dlgWhatsNew");

		browser = new FishbowlBrowser();
		// Pages that try to open a new window open in the system browser, and the embedded popup
		// is suppressed.
		browser.setPopupHandler(params -> {
			BrowserLauncher.openURL(params.targetUrl());
			return CreatePopupCallback.Response.suppress();
		});
		browser.loadHtml(html);

		BrowserView browserView = browser.getBrowserView();
		browser.setContentParent(browserView);

		JButton btnClose = new JButton(requireAcknowledgement ? "Got it" : "Close");
		btnClose.setName("btnClose");
		btnClose.addActionListener(e -> closeDialog());

		// Closing with the window's X goes through the same path as the button, so the
		// acknowledgement callback runs either way.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlButtons.add(btnClose);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(browserView, BorderLayout.CENTER);
		contentPane.add(pnlButtons, BorderLayout.SOUTH);

		// Enter closes the dialog.
		getRootPane().setDefaultButton(btnClose);

		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Callback run when the dialog is closed.
	 */
	public void setAcknowledgementCallback(Runnable acknowledgementCallback) {
		this.acknowledgementCallback = acknowledgementCallback;
	}

	/**
	 * Any close counts as acknowledgement. The browser is closed before the dialog is disposed,
	 * and the callback runs last.
	 */
	private void closeDialog() {
		browser.close();
		setVisible(false);
		dispose();

		if (acknowledgementCallback != null) {
			acknowledgementCallback.run();
		}
	}
}
