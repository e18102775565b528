/*
 * A Swing panel that lets a user test the accounting connection and shows the result. Clicking the
 * test button clears the status, sends a "testConnection" request through the EVEManager, waits
 * for the reply, and passes the outcome to setConnectionStatus. A success shows green text and
 * starts a background countdown that clears the display about 60 seconds later, on the Swing event
 * thread. The shared volatile fields count_sec and countdownThread let a reset or a newer
 * countdown cancel an older one. A failure shows red text and, only for user ID 1, reveals a
 * button that asks for confirmation and then sends a "killQuickBooks" request.
 */
package com.peldatec.client.modules.accounting.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.AutoResizingTextArea;
import com.peldatec.eve.event.MesgConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PnlAccountingConnection extends JPanel {
	public static final Color COLOR_GOOD = new Color(50, 150, 50);
	public static final Color COLOR_BAD = new Color(225, 50, 50);
	private static final Logger LOGGER = FBLogger.getLogger(PnlAccountingConnection.class);
	/**
	 * Set only by init and null until then, so init must run before a test, a failure report or
	 * the close action, since all three dereference it.
	 */
	private EVEManager eveManager;

	/**
	 * Seconds left before the status display clears: 60 right after a success, and 0 after a
	 * reset.
	 */
	private volatile int count_sec = 0;

	/**
	 * The countdown thread currently allowed to clear the status display, or null when none is.
	 */
	private volatile Thread countdownThread;

	public PnlAccountingConnection() {
		initComponents();
		resetConnectionStatus();
	}

	/**
	 * Shows the accounting file name taken from the system property named by
	 * PropertyConst.ACCOUNTING_FILENAME, falling back to that entry's default value when the
	 * property is unset.
	 */
	public void init(EVEManager eveManager) {
		this.eveManager = eveManager;
		String filename = System.getProperty(PropertyConst.ACCOUNTING_FILENAME.getName(),
				PropertyConst.ACCOUNTING_FILENAME.getDefaultValue());
		txtFileLocation.setText(filename);
	}

	/**
	 * Changes only the displayed text; nothing else in the panel reads it.
	 */
	public void setFileName(String fileName) {
		txtFileLocation.setText(fileName);
	}

	/**
	 * Called by the constructor, at the start of each test, and by the countdown's final step on
	 * the event thread.
	 */
	public void resetConnectionStatus() {
		txtStatus.setText("");
		txtStatus.setForeground(Color.BLACK);
		lblStatusIcon.setVisible(false);
		// Zeroing the counter and dropping the current thread also end a countdown already running,
		// so a later failure message is not wiped out by an earlier success.
		count_sec = 0;
		countdownThread = null;
	}

	// Clears the status display after 60 seconds
	private void resetConnectionStatusTimer() {
		// Setting the counter back to 60 while a thread is still counting restarts the countdown in
		// a new thread; the older thread stops counting once it is no longer the current one.
		count_sec = 60;
		Thread t = new Thread(new Runnable() {
			public void run() {
				final Thread self = Thread.currentThread();
				try {
					// Only the current countdown thread decrements the counter, so it ticks about
					// once per second and the clear happens roughly 60 seconds after the last reset.
					while (count_sec > 0 && countdownThread == self) {
						// Sleeping in one-second steps rather than once for 60 seconds is what
						// lets a reset or a newer countdown stop this one within about a second.
						// An interrupt leaves the loop and falls through to the clear step.
						TimeUnit.SECONDS.sleep(1);
						// The thread may have been superseded during the sleep. Without this
						// re-check, an old thread waking just after a new success would take the
						// new countdown from 60 to 59.
						if (countdownThread == self)
							count_sec--;
					}
				} catch (InterruptedException e) {

				}
				// Runs on the Swing event thread, and only if this countdown is still the current one.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Because of this check, a reset or a later success turns the old thread's
						// queued clear into a no-op.
						if (countdownThread == self)
							resetConnectionStatus();
					}
				});
			}
		}, "PnlAccountingConnection");
		// The thread is registered before it starts so that its first loop check sees itself as
		// current. If it started first, it could read the previous value (or null), exit at once
		// and skip the clear.
		countdownThread = t;
		t.start();
	}

	/**
	 * On failure, errMsg is appended on its own line only when it is non-empty; for example
	 * "Timeout" gives "Connection Failed\nTimeout". No countdown starts on failure, so the red
	 * text stays until the next reset or test.
	 */
	public void setConnectionStatus(boolean isGood, String errMsg) {
		if (isGood) {
			txtStatus.setText("Connection Established.");
			txtStatus.setForeground(COLOR_GOOD);
			resetConnectionStatusTimer();
			btnCloseQuickBooks.setVisible(false);
		} else {
			String errStr = "Connection Failed";
			// errMsg must be non-null; callers pass "" when there is no detail.
			if (errMsg.length() > 0)
				errStr += "\n" + errMsg;
			txtStatus.setText(errStr);
			txtStatus.setForeground(PnlAccountingConnection.COLOR_BAD);
			// Only user ID 1 gets the force-close button; a success hides it again.
			if (eveManager.getUserCredentials().getUserID() == 1)
				btnCloseQuickBooks.setVisible(true);
		}
		// Made visible for both outcomes; resetConnectionStatus hides it.
		lblStatusIcon.setVisible(true);
	}

	private void closeQuickBooks() {
		String msg = "You are about to force QuickBooks to close.\n" +
				"Would you like to continue?";
		// Any answer other than Yes, including closing the dialog, sends nothing. The reply to the
		// kill request is not examined.
		int result = UtilGui.showConfirmDialog(msg, "Close QuickBooks", JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			EVEvent request = eveManager.createRequest("Accounting", "killQuickBooks");
			eveManager.sendAndWait(request);
		}
	}

	/**
	 * Returns the live component, so a caller's changes show directly in this panel.
	 */
	public AutoResizingTextArea getTxtStatus() {
		return txtStatus;
	}

	private void btnTestConnectionActionPerformed() {
		resetConnectionStatus();
		repaint();

		// These defaults apply when sendAndWait throws. The exception is only logged, and the
		// status then reads just "Connection Failed".
		boolean isConnected = false;
		String errMsg = "";
		try {
			EVEvent request = eveManager.createRequest("Accounting", "testConnection");
			EVEvent response = eveManager.sendAndWait(request);
			// An exception reply supplies the error text and leaves isConnected false. Otherwise
			// the reply's "ConnectionStatus" boolean decides the outcome.
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
				errMsg = ErrorHandler.getJustTheErrorMessage(response);
			else
				isConnected = response.getBoolean("ConnectionStatus");
		} catch (Exception ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
		}
		setConnectionStatus(isConnected, errMsg);
	}

	private void btnCloseQuickBooksActionPerformed() {
		closeQuickBooks();
	}

	/**
	 * Affects only the test button; the close button keeps its own visibility rule.
	 */
	public void setButtonEnabled(boolean enabled) {
		btnTestConnection.setEnabled(enabled);
	}

	/**
	 * The outer grid has a fixed 75-pixel column for the test button and a weighted column that
	 * gives the info panel any extra width. The inner grid stacks a title, the file location, a
	 * status row (label, icon, text) and the hidden close button.
	 */
	private void initComponents() {
		btnTestConnection = new FBButton();
		pnlConnectionInfo = new JPanel();
		lblTestConnection = new JLabel();
		lblFileLocation = new JLabel();
		txtFileLocation = new FBLabel();
		lblStatus = new JLabel();
		lblStatusIcon = new JLabel();
		txtStatus = new AutoResizingTextArea();
		btnCloseQuickBooks = new JButton();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[]{75, 0, 0};
		((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0};
		((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
		((GridBagLayout) getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

		//---- btnTestConnection ----
		btnTestConnection.setIcon(new ImageIcon(getClass().getResource("/icon24/others/test_connection.png")));
		btnTestConnection.setButtonSize(new Dimension(50, 50));
		btnTestConnection.setName("btnTestConnection");
		btnTestConnection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTestConnectionActionPerformed();
			}
		});
		add(btnTestConnection, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		//======== pnlConnectionInfo ========
		{
			pnlConnectionInfo.setName("pnlConnectionInfo");
			pnlConnectionInfo.setLayout(new GridBagLayout());
			((GridBagLayout) pnlConnectionInfo.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0, 0};
			((GridBagLayout) pnlConnectionInfo.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
			((GridBagLayout) pnlConnectionInfo.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};
			((GridBagLayout) pnlConnectionInfo.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};

			//---- lblTestConnection ----
			lblTestConnection.setText("Test Connection");
			lblTestConnection.setFont(lblTestConnection.getFont().deriveFont(lblTestConnection.getFont().getStyle() | Font.BOLD));
			lblTestConnection.setName("lblTestConnection");
			pnlConnectionInfo.add(lblTestConnection, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

			//---- lblFileLocation ----
			lblFileLocation.setText("File Location:");
			lblFileLocation.setName("lblFileLocation");
			pnlConnectionInfo.add(lblFileLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 5), 0, 0));

			//---- txtFileLocation ----
			txtFileLocation.setName("txtFileLocation");
			pnlConnectionInfo.add(txtFileLocation, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 5), 0, 0));

			//---- lblStatus ----
			lblStatus.setText("Status:");
			lblStatus.setName("lblStatus");
			pnlConnectionInfo.add(lblStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

			//---- lblStatusIcon ----
			lblStatusIcon.setName("lblStatusIcon");
			pnlConnectionInfo.add(lblStatusIcon, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 5), 0, 0));

			//---- txtStatus ----
			txtStatus.setLineWrap(true);
			txtStatus.setEditable(false);
			txtStatus.setWrapStyleWord(true);
			// Gives the read-only, borderless text area the panel background so that it reads like
			// a label while still wrapping long error messages by word.
			txtStatus.setBackground(UIManager.getColor("InternalFrame.background"));
			txtStatus.setBorder(null);
			txtStatus.setName("txtStatus");
			pnlConnectionInfo.add(txtStatus, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 5), 0, 0));

			//---- btnCloseQuickBooks ----
			btnCloseQuickBooks.setText("Close QuickBooks");
			btnCloseQuickBooks.setHorizontalAlignment(SwingConstants.LEFT);
			btnCloseQuickBooks.setToolTipText("This will force QuickBooks to close and disconnect all users. ");
			btnCloseQuickBooks.setIcon(new ImageIcon(getClass().getResource("/icon16/status/warning.png")));
			// Hidden until setConnectionStatus reports a failure for user ID 1.
			btnCloseQuickBooks.setVisible(false);
			btnCloseQuickBooks.setName("btnCloseQuickBooks");
			btnCloseQuickBooks.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnCloseQuickBooksActionPerformed();
				}
			});
			pnlConnectionInfo.add(btnCloseQuickBooks, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(0, 0, 0, 5), 0, 0));
		}
		add(pnlConnectionInfo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private FBButton btnTestConnection;
	private JPanel pnlConnectionInfo;
	private JLabel lblTestConnection;
	private JLabel lblFileLocation;
	private FBLabel txtFileLocation;
	private JLabel lblStatus;
	private JLabel lblStatusIcon;
	private AutoResizingTextArea txtStatus;
	private JButton btnCloseQuickBooks;
}
