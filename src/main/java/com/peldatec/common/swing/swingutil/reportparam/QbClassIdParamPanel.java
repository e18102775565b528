/*
 * Report parameter control for one QB class id, held in a single filtered combo box. The String
 * constructor adds the class filter and default selection. It also enlarges the combo and its font
 * when the parent frame passes Client.isObjectPos.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.Client;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

/**
 * A report parameter control for selecting a QB class id.
 *
 */
public class QbClassIdParamPanel extends SelectedIdParamPanel {
	private FBComboBox<QBClassRowData> cboQbClassSearch;

	/**
	 * Only builds the components; a panel made this way has no QB class filter or default.
	 */
	public QbClassIdParamPanel() {
		initComponents();
	}

	public QbClassIdParamPanel(String paramDefault) {
		this();
		cboQbClassSearch.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
		ParameterUtil.setSelectedValue(cboQbClassSearch, paramDefault); // Setting the default selected QB class value
		
		// The null check comes first, so isObjectPos only sees an existing frame. In that case the
		// combo becomes 100 by 32 with a 16-point font in its current face and style, replacing
		// the 21-high sizes set in initComponents.
		if (UtilGui.getParentFrame() != null && Client.isObjectPos(UtilGui.getParentFrame())) {
			Dimension comboBoxSize = new Dimension(100, 32);
			cboQbClassSearch.setMinimumSize(comboBoxSize);
			cboQbClassSearch.setMaximumSize(comboBoxSize);
			cboQbClassSearch.setPreferredSize(comboBoxSize);
			Font comboBoxFont = cboQbClassSearch.getFont();
			cboQbClassSearch.setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));
		}
	}

	public int getSelectedId() {
		return cboQbClassSearch.getSelectedID();
	}

	public boolean requestFocusInWindow() {
		return cboQbClassSearch.requestFocusInWindow();
	}

	public void clear() {
		cboQbClassSearch.setSelectedID(-1);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings({"unchecked", "FieldCanBeLocal"})
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cboQbClassSearch = new FBComboBox();
		cboQbClassSearch.setName("cboQbClassSearch"); // NOI18N
		cboQbClassSearch.setMinimumSize(new Dimension(120, 21));
		cboQbClassSearch.setPreferredSize(new Dimension(300, 21));
		cboQbClassSearch.setMaximumSize(new Dimension(300, 21));
		cboQbClassSearch.setToolTipText("Please select a QB class."); // NOI18N
		add(cboQbClassSearch);
	}// </editor-fold>//GEN-END:initComponents
}
