package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.common.swing.part.dialogs.PartSearchDialog;

import javax.swing.JOptionPane;

/**
 * Chooses the part of a new finished-good row in the receive step: shows the part search and keeps
 * the part chosen with OK.
 */
public class SelectPartDialog {

	private final PartSearchDialog dlgPartSearch = new PartSearchDialog(null);
	private int selectPartId = -1;

	public void setVisible(boolean visible) {
		if (visible && dlgPartSearch.execute() == JOptionPane.OK_OPTION) {
			selectPartId = dlgPartSearch.getSelectedPartID();
		}
	}

	/**
	 * @return the chosen part's ID, or -1 when the search was cancelled
	 */
	public int getSelectPartId() {
		return selectPartId;
	}
}
