/*
 * Runs a modal progress dialog that pulls every account in a list fetched from the integration
 * service, one request per account, on a background thread. start() launches the worker and then
 * shows the dialog, which blocks the caller until the dialog is hidden. The worker loads the id
 * list with setupCustomerIdList, then loops over getAccountFromPipeline and updateProgress, and
 * the GUI changes are posted to the event thread with invokeLater. The Cancel button and failed
 * requests set pleaseCancel, which the worker checks before each account. A running average of
 * request times drives the time-remaining estimate.
 */
package com.peldatec.common.swing.pipeline;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PipelinePullAllCustomersDialog extends PipelineDialog {

	/**
	 * Account ids from the getAccountList request; it is replaced in setupCustomerIdList before
	 * the worker reads it.
	 */
	private List<Long> customerList;
	private int countTotal = 0;
	/**
	 * Index of the next account to pull, and also the number already done that the progress label
	 * shows.
	 */
	private int countCurrent = 0;
	/**
	 * These flags are written by the worker thread and by the Cancel button on the event thread;
	 * they are volatile so each thread sees the other's writes.
	 */
	private volatile boolean keepRunning = true;
	private volatile boolean pleaseCancel = false;
	/**
	 * Mean time in milliseconds of the successful pulls so far; failed or exception responses are
	 * not counted.
	 */
	private int durationAvg = 0;
	private int durationCount = 0;

	public PipelinePullAllCustomersDialog() {
		super();
		initComponents();
		setupProgressBar();
		// Overrides the centering on the owner that initComponents applied.
		setLocationRelativeTo(UtilGui.getParentFrame());
		// Enter presses OK, but OK stays disabled until the worker finishes.
		getRootPane().setDefaultButton(btnOk);
	}

	private void setupProgressBar() {
		barProgress.setForeground(new Color(92, 167, 217));
		barProgress.setStringPainted(true);
		barProgress.setString("");
		barProgress.setBorder(new LineBorder(new Color(52, 121, 183), 2));
	}

	/**
	 * The worker is started before setVisible, so it runs while the modal dialog blocks this call.
	 */
	public void start() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				keepRunning = true;
				setupCustomerIdList();
				countTotal = customerList.size();
				// An empty list means either that loading failed, with pleaseCancel set, or that
				// no accounts were returned; a 0..1 bar set to 1 shows it as full in both cases.
				if (countTotal == 0) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							btnOk.setEnabled(true);
							btnCancel.setEnabled(false);
							lblProgress.setText(countCurrent + " / " + countTotal);
							barProgress.setMaximum(1);
							barProgress.setMinimum(0);
							barProgress.setValue(1);
							lblTimeRemaining.setText(pleaseCancel ? "failed..." : "complete...");
						}
					});
					return;
				}
				while (keepRunning) {
					// Cancel is only seen between accounts, so a request already waiting for its
					// response finishes first.
					if (pleaseCancel) {
						closeDialog();
						break;
					}
					if (countCurrent < countTotal) {
						getAccountFromPipeline(customerList.get(countCurrent));
						countCurrent++;
						updateProgress();
					} else {
						keepRunning = false;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								btnOk.setEnabled(true);
								btnCancel.setEnabled(false);
								lblTimeRemaining.setText("complete...");
							}
						});
						break;
					}
				}
			}
		});
		t.start();
		setVisible(true);
	}

	/**
	 * Sends one syncPipelineAccountPull request for the id and waits for the reply; a password
	 * error prompts for credentials and resends the same request if the check succeeds.
	 */
	private void getAccountFromPipeline(Long id) {
		// Taken once before any retries, so a retried pull's duration includes the time spent in
		// the credential check.
		Calendar startTime = Calendar.getInstance();
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Integration", "syncPipelineAccountPull");
		request.add(KeyConst.PIPELINE_ACCOUNT_NUM, id);
		boolean tryAgain;
		do {
			tryAgain = false;
			EVEvent response;

			try {
				response = EVEManagerUtil.getEveManager().sendAndWait(request);
			} catch (ExceptionMainFree e) {
				// A thrown exception is wrapped in an exception response so both failure paths share the
				// handling below.
				response = new EVEventImpl();
				response.setMessageType(MesgConst.MSG_EXCEPTION);
				response.addObject("ExceptionMain", e);
			}

			if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				Object o = response.getObject("ExceptionMain");
				if (o instanceof ExceptionMainFree) {
					ExceptionMainFree e = (ExceptionMainFree)o;
					// Only errors whose message mentions a password lead to a retry; any other
					// ExceptionMainFree is dropped, and the worker moves on to the next account.
					if (e.getMsgErr().contains("password")) {
						// Clears the stored password before the credential check runs.
						System.setProperty("Pipeline Password", "");
						tryAgain = PipelineLoginDialog.checkPipelineCredentials(EVEManagerUtil.getEveManager());
					}
				} else {
					// An exception response with no ExceptionMainFree payload stops the run at the
					// next loop check.
					pleaseCancel = true;
				}
			} else {
				Calendar endTime = Calendar.getInstance();
				int duration = DateUtil.elapsed(startTime, endTime, Calendar.MILLISECOND);
				// Incremental mean with durationCount as the number of successful samples so far;
				// e.g. average 200 over 3 accounts and a new 400 gives (200*3+400)/4 = 250.
				durationAvg = (durationAvg * durationCount + duration) / (durationCount + 1);
				durationCount++;
			}
		} while (tryAgain);
	}

	/**
	 * Loads every account id; if the send throws or the reply is an exception, the list stays
	 * empty and pleaseCancel is set, so start shows "failed...".
	 */
	private void setupCustomerIdList() {
		customerList = new ArrayList<>();
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Integration", "getAccountList");
		EVEvent response;
		try {
			response = EVEManagerUtil.getEveManager().sendAndWait(request);
		} catch (ExceptionMainFree e) {
			pleaseCancel = true;
			return;
		}

		if (response.isMessageException()) {
			pleaseCancel = true;
		} else {
			customerList = response.getList(KeyConst.PIPELINE_ACCOUNT_IDS, Long.class);
			// A missing list is treated as empty, which makes countTotal zero.
			if (customerList == null) {
				customerList = new ArrayList<>();
			}
		}
	}

	/**
	 * The estimate is worked out on the worker thread, and only final copies are handed to the
	 * event thread.
	 */
	private void updateProgress() {
		final int current = countCurrent;

		long timeRemaining = durationAvg * (countTotal - current);
		// Adds one second, so the final update, where nothing remains, shows one second instead of
		// zero.
		timeRemaining += DateUtil.MS_IN_A_SECOND;
		final String timeRemainingStr = DateUtil.dateDifference(timeRemaining);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lblProgress.setText(current + " / " + countTotal);
				barProgress.setMaximum(countTotal);
				barProgress.setMinimum(0);
				barProgress.setValue(current);
				lblTimeRemaining.setText(timeRemainingStr);
			}
		});
	}

	/**
	 * Runs on the event thread and only raises the flag; the worker hides the dialog when it next
	 * checks.
	 */
	private void btnCancelActionPerformed() {
		lblTimeRemaining.setText("canceling...");
		pleaseCancel = true;
	}

	/**
	 * Reachable only after the worker enables OK at the end of the run.
	 */
	private void btnOkActionPerformed() {
		closeDialog();
	}

	private void closeDialog() {
		setVisible(false);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		pnlContent = new JPanel();
		lblProgress = new JLabel();
		barProgress = new JProgressBar();
		lblTimeRemaining = new JLabel();
		pnlButtons = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();

		//======== this ========
		setTitle("Fishbowl Pipeline Inventory Synchronization");
		setResizable(false);
		// The modal setting is what makes setVisible(true) in start block until closeDialog hides
		// the dialog.
		setModal(true);
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== pnlContent ========
		{
			pnlContent.setOpaque(false);
			pnlContent.setBorder(new EmptyBorder(20, 20, 20, 20));
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
			((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 45, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

			//---- lblProgress ----
			lblProgress.setText("-");
			lblProgress.setHorizontalAlignment(SwingConstants.TRAILING);
			lblProgress.setFont(lblProgress.getFont().deriveFont(lblProgress.getFont().getSize() + 5f));
			lblProgress.setName("lblProgress");
			pnlContent.add(lblProgress, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 15, 0), 0, 0));

			//---- barProgress ----
			barProgress.setName("barProgress");
			pnlContent.add(barProgress, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 15, 0), 0, 0));

			//---- lblTimeRemaining ----
			lblTimeRemaining.setText("connecting...");
			lblTimeRemaining.setHorizontalAlignment(SwingConstants.TRAILING);
			lblTimeRemaining.setFont(lblTimeRemaining.getFont().deriveFont(lblTimeRemaining.getFont().getSize() + 5f));
			lblTimeRemaining.setName("lblTimeRemaining");
			pnlContent.add(lblTimeRemaining, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		contentPane.add(pnlContent, BorderLayout.CENTER);

		//======== pnlButtons ========
		{
			pnlButtons.setOpaque(false);
			pnlButtons.setBorder(new EmptyBorder(10, 20, 10, 20));
			pnlButtons.setName("pnlButtons");
			pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- btnOk ----
			btnOk.setText("OK");
			btnOk.setName("CustomerAccountGroupOKbtn");
			// Enabled later by the worker, once there is nothing left to pull.
			btnOk.setEnabled(false);
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnOkActionPerformed();
				}
			});
			pnlButtons.add(btnOk);

			//---- btnCancel ----
			btnCancel.setText("Cancel");
			btnCancel.setName("CustomerAccountGroupCancelbtn");
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnCancelActionPerformed();
				}
			});
			pnlButtons.add(btnCancel);
		}
		contentPane.add(pnlButtons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel pnlContent;
	private JLabel lblProgress;
	private JProgressBar barProgress;
	private JLabel lblTimeRemaining;
	private JPanel pnlButtons;
	private JButton btnOk;
	private JButton btnCancel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
