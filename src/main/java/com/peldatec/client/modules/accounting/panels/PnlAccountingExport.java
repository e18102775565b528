/*
 * A Swing panel that runs one of three accounting export modes, chosen from a radio group:
 * standard export of unposted items, repost over a date range plus unposted items, or marking
 * everything as posted. init stores the EVEManager, enables each option according to the user's
 * rights, and asks the server whether items are waiting to be posted. Exporting asks for
 * confirmation before Mark or Repost. It then either sends "markAllAsPosted" or hands the optional
 * date range to a DlgQBConnection, and finally refreshes the pending-items label and the default
 * selection. The date range is enabled only while Repost is selected.
 */
package com.peldatec.client.modules.accounting.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.swing.accounting.dialogs.DlgQBConnection;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PnlAccountingExport extends JPanel implements MesgConst {
	private static final Logger LOGGER = FBLogger.getLogger(PnlAccountingExport.class);
	private EVEManager eveManager;

	/**
	 * The state-change call here disables the date range, because Standard starts selected. The
	 * range's filter is preset to "Today".
	 */
	public PnlAccountingExport() {
		initComponents();
		btnRepostStateChanged();
		getPnlReportDateRange().setNameFilter("Today");
	}

	/**
	 * Each option is tied to one right: Repost to "Accounting-Repost", Mark to "Accounting-Mark As
	 * Posted", and Standard to "Accounting-Export". In a wizard, the export button is hidden and
	 * the outer grid's column widths are replaced, so its 80-pixel first column is no longer
	 * reserved.
	 */
	public void init(EVEManager eveManager, boolean isInWizard) {
		this.eveManager = eveManager;

		setToolTips();
		boolean repostRights = eveManager.getUserCredentials().hasRight("Accounting-Repost");
		setRepostRights(repostRights);
		boolean markAsPostedRights = eveManager.getUserCredentials().hasRight("Accounting-Mark As Posted");
		getBtnMark().setEnabled(markAsPostedRights);
		boolean exportRights = eveManager.getUserCredentials().hasRight("Accounting-Export");
		setExportRights(exportRights);
		// Needs eveManager, which is why the manager is stored at the top of init.
		resetCountExportLines();

		if (isInWizard) {
			btnExport.setVisible(false);
			((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0};
		}

	}

	public void setToolTips() {
		btnStandard.setToolTipText("Export all items to " + AccountingModule.getAccountingDisplayName() +
				" that have not been posted before.");
		btnRepost.setToolTipText("Repost items to " + AccountingModule.getAccountingDisplayName() +
				" that were posted in the given date range and post all unposted items.");
		btnMark.setToolTipText("Mark as posted all items that have not been posted to " +
				AccountingModule.getAccountingDisplayName() + " yet.");
	}

	/**
	 * With a positive count the label shows green "(Items to Post)"; with zero or less, red "(No
	 * Items to Post)". An exception reply leaves the label as it was, but the selection is still
	 * reset.
	 */
	public void resetCountExportLines() {
		EVEvent event = eveManager.createRequest("Accounting", "countExportLines");
		EVEvent response = eveManager.sendAndWait(event);
		if (!response.isMessageException()) {
			int count = response.getInt("countExportLines");
			if (count > 0) {
				ImageIcon icoLabel = new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/mediacontrol/media_play_green.png"));
				lblCountExport.setIcon(icoLabel);
				lblCountExport.setText("(Items to Post)");
			} else {
				ImageIcon icoLabel = new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/mediacontrol/media_stop_red.png"));
				lblCountExport.setIcon(icoLabel);
				lblCountExport.setText("(No Items to Post)");
			}
		}
		resetButtonFocus();
	}

	/**
	 * Clearing the group deselects Repost, which disables the date range through its change
	 * listener. Standard is then reselected only if it is enabled, so a user without the export
	 * right ends with no option selected.
	 */
	private void resetButtonFocus() {
		grpAccountingExport.clearSelection();
		if (btnStandard.isEnabled()) btnStandard.setSelected(true);
	}

	public void setRepostRights(boolean hasRights) {
		getBtnRepost().setEnabled(hasRights);
	}

	public void setExportRights(boolean hasRights) {
		// Without the export right, Standard is disabled, and the next resetButtonFocus leaves the
		// group empty, so exporting does nothing.
		getBtnStandard().setSelected(hasRights);
		getBtnStandard().setEnabled(hasRights);
	}

	public JRadioButton getBtnStandard() {
		return btnStandard;
	}

	public JRadioButton getBtnRepost() {
		return btnRepost;
	}

	public JRadioButton getBtnMark() {
		return btnMark;
	}

	public PPDateRange getPnlReportDateRange() {
		return pnlReportDateRange;
	}

	/**
	 * Recomputes from isSelected, so the extra change events fired on hover or press leave the
	 * enabled state as it is.
	 */
	private void btnRepostStateChanged() {
		pnlReportDateRange.setEnabled(btnRepost.isSelected());
	}

	/**
	 * Returns at once when no option is selected. Standard runs without confirmation. Declining
	 * the Mark or Repost prompt resets the selection and returns without sending anything or
	 * refreshing the count.
	 */
	public void btnExportActionPerformed() {
		if (grpAccountingExport.getSelection() == null) return;
		String accountingType = AccountingModule.getAccountingDisplayName();
		if (btnMark.isSelected()) {
			String msg = "This will mark all available " + accountingType + " exports as already posted. Continue?";
			if (UtilGui.showConfirmDialog(msg, "Confirm Mark as posted", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				resetButtonFocus();
				return;
			}
		} else if (btnRepost.isSelected()) {
			String msg = "This will repost all " + accountingType + " exports already posted between " +
					"the given dates and post all unposted items. Continue?";
			if (UtilGui.showConfirmDialog(msg, "Confirm Repost", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				resetButtonFocus();
				return;
			}
		}
		try {
			if (btnMark.isSelected()) {
				EVEvent event = eveManager.createRequest("Accounting", "markAllAsPosted");
				EVEvent response = eveManager.sendAndWait(event);
				// Any reply type other than MSG_RESPONSE is treated as an error, and its message
				// is shown to the user.
				if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
					String errMsg = ErrorHandler.getErrorMessage(response);
					UtilGui.showMessageDialog(errMsg, "Exporting Error", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// The dates stay null for Standard; only Repost passes the chosen range to the
				// connection dialog.
				Date fromDate = null;
				Date toDate = null;
				if (btnRepost.isSelected()) {
					fromDate = getPnlReportDateRange().getFromDate();
					toDate = getPnlReportDateRange().getToDate();
				}
				DlgQBConnection qbConnection = new DlgQBConnection(fromDate, toDate);

				qbConnection.doImportExport(eveManager);
			}
		} catch (Exception e) {
			// Failures from either branch are logged and shown, and then execution continues to
			// the refresh below.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog(e.getMessage(), "Export Error", JOptionPane.ERROR_MESSAGE);
		}
		// Runs after a success or a caught failure, so the label and the default selection always
		// reflect the server's state after an attempt.
		resetCountExportLines();
	}

	/**
	 * Affects only the export button; the radio options keep the enabled state set from the user's
	 * rights.
	 */
	public void setButtonEnabled(boolean enabled) {
		btnExport.setEnabled(enabled);
	}

	/**
	 * The outer grid has a fixed 80-pixel column for the export button and a weighted column for
	 * the options. The inner grid's rows hold Standard with the count label, Repost with its date
	 * range, and Mark.
	 */
	private void initComponents() {
		btnExport = new FBButton();
		pnlExportOptions = new JPanel();
		btnStandard = new JRadioButton();
		lblCountExport = new JLabel();
		btnRepost = new JRadioButton();
		pnlReportDateRange = new PPDateRange();
		btnMark = new JRadioButton();
		grpAccountingExport = new ButtonGroup();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[]{80, 0, 0};
		((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0};
		((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
		((GridBagLayout) getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

		//---- btnExport ----
		btnExport.setIcon(new ImageIcon(getClass().getResource("/icon24/others/acct_export.png")));
		btnExport.setButtonSize(new Dimension(50, 50));
		btnExport.setName("btnExport");
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExportActionPerformed();
			}
		});
		add(btnExport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));

		//======== pnlExportOptions ========
		{
			pnlExportOptions.setName("pnlExportOptions");
			pnlExportOptions.setLayout(new GridBagLayout());
			((GridBagLayout) pnlExportOptions.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
			((GridBagLayout) pnlExportOptions.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
			((GridBagLayout) pnlExportOptions.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
			((GridBagLayout) pnlExportOptions.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

			//---- btnStandard ----
			btnStandard.setText("Standard Export");
			// The constructor relies on this initial selection, which leaves Repost unselected and
			// the date range disabled.
			btnStandard.setSelected(true);
			btnStandard.setName("btnStandard");
			pnlExportOptions.add(btnStandard, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 10, 10), 0, 0));

			//---- lblCountExport ----
			lblCountExport.setFont(lblCountExport.getFont().deriveFont(lblCountExport.getFont().getSize() - 2f));
			lblCountExport.setName("lblCountExport");
			pnlExportOptions.add(lblCountExport, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 10, 0), 0, 0));

			//---- btnRepost ----
			btnRepost.setText("Repost");
			btnRepost.setName("btnRepost");
			// Fires on every state change of Repost, including the deselection caused when another
			// option is picked.
			btnRepost.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					btnRepostStateChanged();
				}
			});
			pnlExportOptions.add(btnRepost, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 10, 10), 0, 0));

			//---- pnlReportDateRange ----
			pnlReportDateRange.setLabelName(" ");
			pnlReportDateRange.setName("pnlReportDateRange");
			pnlExportOptions.add(pnlReportDateRange, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 10, 0), 0, 0));

			//---- btnMark ----
			btnMark.setText("Mark as posted");
			btnMark.setName("btnMark");
			pnlExportOptions.add(btnMark, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 10), 0, 0));
		}
		add(pnlExportOptions, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		//---- grpAccountingExport ----
		grpAccountingExport.add(btnStandard);
		// The group makes the three options mutually exclusive. btnExportActionPerformed relies on
		// this when it tests Mark first, then Repost, and otherwise treats the choice as Standard.
		grpAccountingExport.add(btnRepost);
		grpAccountingExport.add(btnMark);
	}

	private FBButton btnExport;
	private JPanel pnlExportOptions;
	private JRadioButton btnStandard;
	private JLabel lblCountExport;
	private JRadioButton btnRepost;
	private PPDateRange pnlReportDateRange;
	private JRadioButton btnMark;
	private ButtonGroup grpAccountingExport;
}
