/*
 * Modal dialog that collects query parameter values through a QueryParamPanel and reports whether
 * the user confirmed them. showQueryParamDialog builds the dialog, passes the parameter sets to
 * the panel in init, then either shows it or, when nothing is required and alwaysShow is false,
 * runs the OK logic without display. The success flag is set only by OK after the panel validates,
 * and it is read after dispose. When biReportId is positive, Save, Clear and Delete appear; Save
 * and Delete send a BI_REPORT_SAVE_PARAMETERS request and block until it is answered.
 */
package com.peldatec.client.modules.dataexport.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.dataexport.panels.QueryParamPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.bi.AccessLevelConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class QueryParamDialog extends JDialog {

	/**
	 * Stays false unless btnOkActionPerformed passes validation, so Cancel, closing the window, or
	 * a failed silent OK all yield false.
	 */
	private boolean success;

	/**
	 * A value of zero or less means there is no saved report: the Save, Clear and Delete buttons
	 * are hidden, and their handlers return early.
	 */
	private int biReportId;

	/**
	 * initComponents must run before setDefaultButton, because btnOk is null until then; with it
	 * set, Enter triggers OK.
	 */
	private QueryParamDialog() {
		super(UtilGui.getParentFrame());
		initComponents();
		if (UtilGui.getParentFrame() != null)
			setIconImage(UtilGui.getParentFrame().getIconImage());

		getRootPane().setDefaultButton(btnOk);
	}

	/**
	 * Uses report id -1, an empty save set and alwaysShow true, so the dialog always appears, the
	 * access check is skipped and the save buttons stay hidden.
	 */
	public static boolean showQueryParamDialog(Set<QueryParameter> paramList) {
		return showQueryParamDialog(-1, paramList, new HashSet<>(), false, true);
	}

	public static boolean showQueryParamDialog(int biReportId, Set<QueryParameter> paramList,
			Set<QueryParameter> saveParamList, boolean forJavaScript, boolean alwaysShow) {
		QueryParamDialog dlgParam = new QueryParamDialog();
		dlgParam.init(biReportId, paramList, saveParamList, forJavaScript);
		if (dlgParam.hasRequired() || alwaysShow) {
			// Only users with edit-settings access or more may fill in missing values for a saved report;
			// others get an error and false without seeing the dialog.
			if (biReportId <= 0
					|| EVEManagerUtil.getUserCredentials().hasBiReportAccess(biReportId, AccessLevelConst.EDIT_SETTINGS)) {
				// Blocks here until OK, Cancel or closing the window hides the dialog, because
				// initComponents makes it modal.
				dlgParam.setVisible(true);
			} else {
				UtilGui.showErrorMessageDialog(
						"This report has missing required settings and you do not have access to modify report settings.",
						"Missing Settings");
				dlgParam.dispose();
				return false;
			}
		} else {
			// Validates the preset values without showing anything; if the panel rejects them,
			// success stays false and the caller gets false.
			dlgParam.btnOkActionPerformed();
		}
		// Disposing frees the window but keeps the field, so success can still be read on the next
		// line.
		dlgParam.dispose();
		return dlgParam.success;
	}

	private void init(int biReportId, Set<QueryParameter> paramList, Set<QueryParameter> saveParamList,
			boolean forJavaScript) {
		this.biReportId = biReportId;
		this.pnlContent.init(paramList, saveParamList, forJavaScript);
		// For example, the -1 passed by the one-argument overload hides all three buttons.
		this.btnSave.setVisible(biReportId > 0);
		this.btnClear.setVisible(biReportId > 0);
		this.btnDelete.setVisible(biReportId > 0);
	}

	private boolean hasRequired() {
		return pnlContent.hasRequired();
	}

	private void btnOkActionPerformed() {
		// Invalid data leaves the dialog open and success unchanged, so the user can correct the
		// values.
		if (!pnlContent.validateData())
			return;

		success = true;
		// Hiding the modal dialog returns control to the setVisible(true) call in
		// showQueryParamDialog.
		setVisible(false);
	}

	private void btnCancelActionPerformed() {
		setVisible(false);
	}

	private void btnClearActionPerformed() {
		if (biReportId <= 0)
			return;

		int result = UtilGui.showConfirmDialog("This will clear all settings. Continue?", "Clear Settings",
				JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			// Only resets the panel's fields; nothing is sent until Save is pressed.
			pnlContent.clear();
		}
	}

	private void btnSaveActionPerformed() {
		if (biReportId <= 0)
			return;

		saveParameters(pnlContent.getSaveData());
		UtilGui.showMessageDialog("Settings have been saved.");
	}

	private void saveParameters(Map<String, String> params) {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.BI_REPORT_SAVE_PARAMETERS);
		request.add(KeyConst.ID, biReportId);
		request.addMap(KeyConst.BI_REPORT_PARAMETERS, params);
		// Waits for the reply on the calling thread, so the confirmation message only appears
		// after the request completes.
		EVEManagerUtil.getEveManager().sendAndWait(request);
	}

	private void btnDeleteActionPerformed() {
		if (biReportId <= 0)
			return;

		int result = UtilGui.showConfirmDialog("This will delete all saved settings. Continue?", "Delete Settings",
				JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			// Saves an empty map in place of the stored values; the fields shown in the panel are
			// left as they are.
			saveParameters(Collections.emptyMap());
		}
	}

	private void initComponents() {
		JPanel dialogPane = new JPanel();
		pnlContent = new QueryParamPanel();
		JPanel buttonBar = new JPanel();
		btnSave = new FBSideToolbarButton();
		btnClear = new FBSideToolbarButton();
		btnDelete = new FBSideToolbarButton();
		btnOk = new JButton();
		btnCancel = new JButton();

		// Modality is what makes setVisible(true) in showQueryParamDialog wait for the user.
		setModal(true);
		setTitle("Report Settings");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
		dialogPane.setName("dialogPane");
		dialogPane.setLayout(new BorderLayout());

		pnlContent.setName("pnlContent");
		dialogPane.add(pnlContent, BorderLayout.CENTER);

		buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
		buttonBar.setName("buttonBar");
		buttonBar.setLayout(new GridBagLayout());
		((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[] { 0, 0, 0, 0, 85, 80 };
		((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };

		btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
		btnSave.setIconTextGap(0);
		btnSave.setPreferredSize(new Dimension(25, 25));
		btnSave.setToolTipText("Save settings as defaults for this report");
		btnSave.setName("btnSave");
		btnSave.addActionListener(e -> btnSaveActionPerformed());
		buttonBar.add(btnSave,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));

		btnClear.setPreferredSize(new Dimension(25, 25));
		btnClear.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
		btnClear.setToolTipText("Clear all settings");
		btnClear.setName("btnClear");
		btnClear.addActionListener(e -> btnClearActionPerformed());
		buttonBar.add(btnClear,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));

		btnDelete.setPreferredSize(new Dimension(25, 25));
		btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
		btnDelete.setToolTipText("Delete saved settings");
		btnDelete.setName("btnDelete");
		btnDelete.addActionListener(e -> btnDeleteActionPerformed());
		buttonBar.add(btnDelete,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));

		btnOk.setText("OK");
		btnOk.setName("btnOk");
		btnOk.addActionListener(e -> btnOkActionPerformed());
		buttonBar.add(btnOk,
				new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));

		btnCancel.setText("Cancel");
		btnCancel.setName("btnCancel");
		btnCancel.addActionListener(e -> btnCancelActionPerformed());
		buttonBar.add(btnCancel,
				new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(buttonBar, BorderLayout.PAGE_END);
		contentPane.add(dialogPane, BorderLayout.CENTER);

		// The size is set before centering, because setLocationRelativeTo positions the dialog
		// using its current size.
		setSize(600, 500);
		setLocationRelativeTo(getOwner());
	}

	private QueryParamPanel pnlContent;
	private FBSideToolbarButton btnSave;
	private FBSideToolbarButton btnClear;
	private FBSideToolbarButton btnDelete;
	private JButton btnOk;
	private JButton btnCancel;
}
