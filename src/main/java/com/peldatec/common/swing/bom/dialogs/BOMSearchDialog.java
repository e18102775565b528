/*
 * Lets the user pick one Bill of Materials from a search panel in an application-modal dialog and
 * puts the chosen id into a combo box. doBOMSearch builds one shared dialog on first use and
 * reuses it until clearCache drops it. Each call runs execute, which refreshes the search, resets
 * the result to cancel and blocks in setVisible until OK or Cancel hides the window. OK, pressed
 * or reached by double-clicking a table row, closes the dialog only once the panel reports a
 * positive id. getSelectedID then maps anything below 1 to -1.
 */
package com.peldatec.common.swing.bom.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.peldatec.common.swing.bom.panels.BOMSearchPanel;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

public class BOMSearchDialog extends JDialog
{
	/**
	 * This holds whatever OK or Cancel set during the current showing; execute() resets it to CANCEL_OPTION.
	 */
	private int dialogReturn = JOptionPane.OK_OPTION;
	/**
	 * Shared instance reused across doBOMSearch calls, so the panel is built and initialised once;
	 * it is null until first use and again after clearCache.
	 */
	private static BOMSearchDialog bomSearchDialog = null;
	
	//Global functions
	/**
	 * Performs a BOM search dialog set to the parent giving it the Data
	 * @param cboData combo box that receives the selected BOM
	 * @return whether the dialog was confirmed
	 */
	public static boolean doBOMSearch(FBComboBox cboData)
	{
		if(bomSearchDialog == null)
		{
			bomSearchDialog = new BOMSearchDialog();
			// Placement relative to the parent frame is set only when the instance is created, not
			// on each reuse.
			bomSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
		}
		if(bomSearchDialog.execute() == JOptionPane.OK_OPTION)
		{
			int bomID = bomSearchDialog.getSelectedID();
			// getSelectedID gives -1 when nothing valid is selected, so the combo box changes only
			// for a real id; the call still returns true because the user confirmed.
			if(bomID > 0)
				cboData.setSelectedID(bomID);
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the cached dialog.
	 */
	public static void clearCache()
	{
		// The next doBOMSearch then builds a new dialog, and the new panel is initialised again.
		bomSearchDialog = null;
	}
	//End Global functions
	
	//Constructors
	/**
	 * Non-Parameter Constructor
	 */
	public BOMSearchDialog()
	{
		// Application-modal, so the setVisible(true) in execute blocks the caller until the dialog
		// is hidden.
		super(UtilGui.getParentFrame(), Dialog.ModalityType.APPLICATION_MODAL);
		initComponents();
		
		// Runs after initComponents because the panel instance is created there.
		pnlBOMSearch.init(EVEManagerUtil.getEveManager());
	}
	
	/**
	 * Runs a fresh search on each showing, then returns OK_OPTION or CANCEL_OPTION as left by the
	 * button handlers; closing the window any other way leaves CANCEL_OPTION.
	 */
	public int execute()
	{
		pnlBOMSearch.executeSearch();
		dialogReturn = JOptionPane.CANCEL_OPTION;
		setVisible(true);
		return dialogReturn;
	}
	
	public List<BOMCacheRowData> getSelectedRowsData()
	{
		return pnlBOMSearch.getSelectedRowsData();
	}

	/**
	 * Turns the panel's id into a positive id or -1, for example 0 becomes -1 and 42 stays 42.
	 */
	public int getSelectedID()
	{
		int id = pnlBOMSearch.getSelectedID();
		if(id < 1)
			id = -1;
		return id;
	}
	
	private void closeDialog()
	{
		setVisible(false);
		// Releases the window's native resources; the cached instance can still be shown again by
		// a later setVisible(true).
		dispose();
	}
	
	private void btnOKActionPerformed()
	{
		// An id of 0 or less (-1 with no row selected) counts as "nothing selected" and keeps the dialog open.
		if(pnlBOMSearch.getSelectedID() <= 0)
		{
			UtilGui.showErrorMessageDialog("Please select a Bill of Materials.", "No BOM Selected");
			return;
		}
		dialogReturn = JOptionPane.OK_OPTION;
		closeDialog();
	}

	private void btnCancelActionPerformed()
	{
		dialogReturn = JOptionPane.CANCEL_OPTION;
		closeDialog();
	}

	/**
	 * Acts as OK only for a left-button double-click whose source is a JTable; other buttons,
	 * single clicks and other components are ignored.
	 */
	private void pnlBOMSearchMouseClicked(MouseEvent e)
	{
		if(e.getComponent() instanceof JTable)
		{
			switch(e.getButton())
			{
				case MouseEvent.BUTTON1:
					if(e.getClickCount() == 2)
						btnOKActionPerformed();
					break;
			}
		}
	}

	private void initComponents()
	{
		pnlBOMSearch = new BOMSearchPanel();
		pnlButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		//======== this ========
		setTitle("Bill of Materials Search");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

		//---- pnlBOMSearch ----
		pnlBOMSearch.setName("pnlBOMSearch");
		pnlBOMSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				pnlBOMSearchMouseClicked(e);
			}
		});
		contentPane.add(pnlBOMSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== pnlButtons ========
		{
			pnlButtons.setName("pnlButtons");
			pnlButtons.setLayout(new GridBagLayout());
			((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
			((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

			//---- btnOK ----
			btnOK.setText("OK");
			btnOK.setMnemonic('O');
			btnOK.setName("btnOK");
			btnOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnOKActionPerformed();
				}
			});
			pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));

			//---- btnCancel ----
			btnCancel.setText("Cancel");
			btnCancel.setMnemonic('C');
			btnCancel.setName("btnCancel");
			btnCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnCancelActionPerformed();
				}
			});
			pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		contentPane.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(6, 0, 0, 0), 0, 0));
		// pack sizes the window from the preferred sizes of the search panel and the button row;
		// row 0 has weight 1.0, so it takes any extra height.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private BOMSearchPanel pnlBOMSearch;
	private JPanel pnlButtons;
	private JButton btnOK;
	private JButton btnCancel;
}
