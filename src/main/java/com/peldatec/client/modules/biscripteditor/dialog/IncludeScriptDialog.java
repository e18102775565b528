/*
 * Lets the user pick one active BI script, pages excluded, from a tree table and hands the choice
 * back through getBiScript. The constructor fills the table from the cached script list and adds
 * one group row, marked by a negative id, for each script type other than pages. OK and a
 * double-click accept only rows with a positive id, and Cancel clears the choice. Each path only
 * hides the application-modal dialog, so the caller can read getBiScript once setVisible(true)
 * returns.
 */
package com.peldatec.client.modules.biscripteditor.dialog;

import com.peldatec.common.CacheListType;
import com.dortevia.fbdata.general.BiScriptSearch;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.biscript.data.BiScriptTreeRowData;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class IncludeScriptDialog extends JDialog {

	public IncludeScriptDialog() {
		super(UtilGui.getParentFrame());
		initComponents();
		mdlBiScriptSearch = new FBTreeTableModel<>(tblBiScriptSearch, BiScriptTreeRowData.getSettings());
		mdlBiScriptSearch.loadGUISettings();

		List<BiScriptTreeRowData> rowList = new ArrayList<>();
		for (BiScriptSearch biScript : CacheListType.BI_SCRIPT.getList()) {
			// Inactive scripts and pages are left out, so neither can be picked.
			if (biScript.isActive() && biScript.getType() != BiScriptTypeConst.PAGE) {
				rowList.add(new BiScriptTreeRowData(biScript));
			}
		}

		// create a parent node for each script type except pages
		for (BiScriptTypeConst typeConst : BiScriptTypeConst.getList()) {
			if (typeConst == BiScriptTypeConst.PAGE) {
				continue;
			}

			// Group rows get the negated type id, so type id 2 becomes -2. Their ids are therefore
			// never positive, and the selection checks below, which need an id above 0, reject
			// them.
			BiScriptSearch parent = new BiScriptSearch(typeConst.getId() * -1, typeConst.getName());
			rowList.add(new BiScriptTreeRowData(parent));
		}

		// Script rows and group rows are passed to the model together as one list.
		mdlBiScriptSearch.setTableData(rowList);
	}

	/**
	 * Null until a script is accepted, and set back to null by Cancel. Closing the window any
	 * other way leaves the previous value in place.
	 */
	public BiScriptSearch getBiScript() {
		return biScriptSearch;
	}

	private void tblBiScriptSearchMouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2) {
			return;
		}

		// A double-click on a group row, whose id is negative, does nothing, so the dialog stays
		// open.
		if (mdlBiScriptSearch.getSelectedID() > 0) {
			biScriptSearch = mdlBiScriptSearch.getSelectedRowData().getBiScriptSearch();
			setVisible(false);
		}
	}

	private void btnOkActionPerformed() {
		// Ids below 1 belong to group rows, so accepting one shows an error and returns focus to
		// the table for another pick.
		if (mdlBiScriptSearch.getSelectedID() < 1) {
			UtilGui.showErrorMessageDialog("Select a script to include.", "Selection Error");
			tblBiScriptSearch.requestFocusInWindow();
			return;
		}

		// Reads the selection the same way as the double-click path. The dialog is only hidden
		// here, not disposed.
		biScriptSearch = mdlBiScriptSearch.getSelectedRowData().getBiScriptSearch();
		setVisible(false);
	}


	private void btnCancelActionPerformed() {
		// Cleared explicitly, so a Cancel after an earlier accept does not return the old choice.
		biScriptSearch = null;
		setVisible(false);
	}

	private void initComponents() {
		JPanel dialogPane = new JPanel();
		JPanel contentPanel = new JPanel();
		JLabel lblInstructions = new JLabel();
		JScrollPane scrScriptSearch = new JScrollPane();
		tblBiScriptSearch = new FBTreeTable();
		JPanel pnlButtons = new JPanel();
		JButton btnOk = new JButton();
		JButton btnCancel = new JButton();

		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setTitle("Include Script");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				// Row 0 keeps the label at its natural height, while row 1, with weight 1.0, gives
				// the tree table all spare vertical space.
				contentPanel.setLayout(new GridBagLayout());
				((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
				((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

				// ---- lblInstructions ----
				lblInstructions.setText("Select the script to include.");
				lblInstructions.setName("lblInstructions");
				contentPanel.add(lblInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

				// ======== scrScriptSearch ========
				{
					scrScriptSearch.setName("scrScriptSearch");

					// ---- tblBiScriptSearch ----
					tblBiScriptSearch.setMinimumSize(new Dimension(195, 48));
					tblBiScriptSearch.setName("tblBiScriptSearch");
					tblBiScriptSearch.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							tblBiScriptSearchMouseClicked(e);
						}
					});
					scrScriptSearch.setViewportView(tblBiScriptSearch);
				}
				contentPanel.add(scrScriptSearch, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			// ======== pnlButtons ========
			{
				pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
				pnlButtons.setName("pnlButtons");
				// Column 0 takes the slack, which pushes OK (85 wide, with a 5-pixel gap on its
				// right) and Cancel (80 wide) to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
				((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

				// ---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));

				// ---- btnCancel ----
				btnCancel.setText("Cancel");
				btnCancel.setName("btnCancel");
				btnCancel.addActionListener(e -> btnCancelActionPerformed());
				pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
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
	 * The dialog's result, written only by the OK, double-click and Cancel handlers.
	 */
	private BiScriptSearch biScriptSearch;
	private FBTreeTableModel<BiScriptTreeRowData> mdlBiScriptSearch;
	private FBTreeTable tblBiScriptSearch;

}
