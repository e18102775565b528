/*
 * Lists the audit history of one BI script in a table and opens a diff dialog to compare versions.
 * The constructor fetches the history synchronously through the event manager and turns each audit
 * record into one table row. With rows selected, the toolbar button, Ctrl+Shift+C, Enter or a
 * double-click compares either one record with the script's current data or the two newest
 * selected records. Table settings are loaded when the model is built and saved on close. The
 * constructor does not show the dialog; being application-modal, setVisible(true) blocks the
 * caller until it closes.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.dialogs.DiffDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.AuditRecord;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.audit.data.BiScriptAuditRowData;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class BiScriptHistoryDialog extends JDialog {

	public BiScriptHistoryDialog(BiScriptFpo biScriptFpo, TokenMarker tokenMarker) {
		super(UtilGui.getParentFrame());
		this.biScriptFpo = biScriptFpo;
		this.tokenMarker = tokenMarker;

		initComponents();
		// The model wraps tblHistory, so it can only be built after initComponents has created the
		// table.
		mdlHistory = new FBTableModel<>(tblHistory, BiScriptAuditRowData.getSettings());
		mdlHistory.loadGUISettings();

		ButtonAction.registerCtrlShiftKeyEvent(btnDiff, KeyEvent.VK_C);
		// sendAndWait blocks, so the constructor does not return until the history request has
		// been answered.
		loadHistory();
	}

	///////////// Private Methods ////////////////
	private void loadHistory() {
		// Clearing first means that a response with no audit records leaves an empty table rather
		// than rows from an earlier load.
		mdlHistory.clearData();

		// get the audit records for this object
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_BI_SCRIPT_HISTORY);
		request.add(KeyConst.ID, biScriptFpo.getId());
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

		// create the row data for all audit records
		List<AuditRecord> auditList = response.getList(KeyConst.AUDIT_LIST, AuditRecord.class);
		if (!Util.isEmpty(auditList)) {
			List<BiScriptAuditRowData> rowDataList = new ArrayList<>();
			for(AuditRecord auditRecord : auditList) {
				rowDataList.add(new BiScriptAuditRowData(auditRecord));
			}

			// One row per audit record, in the order the response lists them; the table data is
			// replaced only when the list has entries.
			mdlHistory.setTableData(rowDataList);
		}
	}

	//////////// Button Listeners ///////////////
	private void btnDiffActionPerformed() {
		List<BiScriptAuditRowData> rowList = mdlHistory.getSelectedRowsData();
		// With no selection the action does nothing and no diff dialog opens.
		if (Util.isEmpty(rowList)) {
			return;
		}

		// sort by timestamp
		rowList.sort((row1, row2) -> row2.getAuditRecord().getTimestamp().compareTo(row1.getAuditRecord().getTimestamp()));

		DiffDialog dlgDiff = new DiffDialog(tokenMarker);
		// The comparator puts row2 before row1, so the order is newest first and index 0 is the
		// most recent selected record. With three or more rows selected, only the two newest are
		// compared: selecting records with timestamps 10, 20 and 30 puts 20 on the left and 30 on
		// the right.
		BiScriptAuditRowData historicRow = rowList.get(0);
		String historicDate = Util.format(historicRow.getAuditRecord().getTimestamp(), 3);
		// With a single row selected, its stored value goes on the left, labelled with its
		// timestamp, and the script's current data goes on the right, labelled Current.
		if (rowList.size() == 1) {
			// compare most recent audit record with the current version
			dlgDiff.setData(historicRow.getValue(), historicDate, biScriptFpo.getData(), "Current");
		} else {
			// compare two selected audit records
			BiScriptAuditRowData currentRow = rowList.get(1);
			String currentDate = Util.format(currentRow.getAuditRecord().getTimestamp(), 3);
			// Here the older record goes in the left "historic" slot and the newer one on the
			// right.
			dlgDiff.setData(currentRow.getValue(), currentDate, historicRow.getValue(), historicDate);
		}

		// A new DiffDialog is built for each comparison and is not kept by this dialog.
		dlgDiff.setVisible(true);
	}

	private void tblHistoryMouseClicked(MouseEvent e) {
		// Only a double-click runs the comparison; a single click just changes the selection.
		if (e.getClickCount() == 2) {
			btnDiffActionPerformed();
		}
	}

	private void tblHistoryKeyPressed(KeyEvent e) {
		// Enter runs the same comparison as the toolbar button on the current selection.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			btnDiffActionPerformed();
		}
	}


	private void btnOkActionPerformed() {
		closeDialog();
	}

	private void thisWindowClosing() {
		closeDialog();
	}

	/**
	 * OK and the window-close listener both end here, so the column settings are saved however the
	 * dialog is closed. Saving happens after hiding and before dispose.
	 */
	private void closeDialog() {
		setVisible(false);
		mdlHistory.saveGUISettings();
		dispose();
	}

	private void initComponents() {
		JPanel dialogPane = new JPanel();
		JPanel pnlContent = new JPanel();
		JPanel pnlHistoryData = new JPanel();
		JScrollPane scrHistory = new JScrollPane();
		tblHistory = new FBTable();
		FBSideToolbar tbrHistory = new FBSideToolbar();
		btnDiff = new FBSideToolbarButton();
		JPanel pnlButtons = new JPanel();
		JButton btnOk = new JButton();

		setTitle("BI Script History");
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setName("this");
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				thisWindowClosing();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			// ======== pnlContent ========
			{
				pnlContent.setName("pnlContent");
				// Column 0 and row 0 take all spare space, so the history table and its side
				// toolbar fill the dialog when it is resized.
				pnlContent.setLayout(new GridBagLayout());
				((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
				((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

				// ======== pnlHistoryData ========
				{
					pnlHistoryData.setName("pnlHistoryData");
					pnlHistoryData.setLayout(new BorderLayout());

					// ======== scrHistory ========
					{
						scrHistory.setName("scrHistory");

						// ---- tblHistory ----
						tblHistory.setName("tblHistory");
						tblHistory.addMouseListener(new MouseAdapter() {
							@Override
							public void mouseClicked(MouseEvent e) {
								tblHistoryMouseClicked(e);
							}
						});
						tblHistory.addKeyListener(new KeyAdapter() {
							@Override
							public void keyPressed(KeyEvent e) {
								tblHistoryKeyPressed(e);
							}
						});
						scrHistory.setViewportView(tblHistory);
					}
					pnlHistoryData.add(scrHistory, BorderLayout.CENTER);

					// ---- tbrHistory ----
					tbrHistory.setName("tbrHistory");

					// ---- btnDiff ----
					btnDiff.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/swap16.png")));
					btnDiff.setToolTipText("Compare versions");
					btnDiff.setName("btnDiff");
					btnDiff.addActionListener(e -> btnDiffActionPerformed());
					tbrHistory.add(btnDiff);
					pnlHistoryData.add(tbrHistory, BorderLayout.EAST);
				}
				pnlContent.add(pnlHistoryData, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(pnlContent, BorderLayout.CENTER);

			// ======== pnlButtons ========
			{
				pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
				pnlButtons.setName("pnlButtons");
				// Column 0 has weight 1.0 and column 1 is 80 pixels wide, which pushes the OK
				// button to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 80};
				((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0};

				// ---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(pnlButtons, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Created in the constructor after initComponents, so it is null while the layout is being
	 * built.
	 */
	private FBTableModel<BiScriptAuditRowData> mdlHistory;
	/**
	 * Supplies the id for the history request and the current data for single-row comparisons.
	 */
	private BiScriptFpo biScriptFpo;
	/**
	 * Passed to each DiffDialog that this dialog opens.
	 */
	private TokenMarker tokenMarker;
	private FBTable tblHistory;
	private FBSideToolbarButton btnDiff;
}
