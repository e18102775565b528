/*
 * Shows BI report access rights in an editable table and converts between server access records
 * and table rows. init() fetches the records with a blocking request and hands them to init(List),
 * which wraps each one in a row. getAccessList unwraps the rows after editing. Callers can also
 * link edits to a ComponentController, and can clear or disable the table.
 */
package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.row.bi.BiGroupAccessRowData;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

public class BiAccessRightsPanel extends JPanel {
	public BiAccessRightsPanel() {
		initComponents();

		// The model is built after initComponents because it binds to tblAccess, which that method
		// creates.
		mdlAccess = new FBTableModel<>(tblAccess, BiGroupAccessRowData.getSettings(true));
	}

	public void init() {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.BI_REPORT_ACCESS_LIST);
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		List<BiReportAccessFpo> accessList = response.getList(KeyConst.BI_REPORT_ACCESS, BiReportAccessFpo.class);

		init(accessList);
	}

	/**
	 * Replaces all table rows. The list must be non-null, since the for-each loop throws on null;
	 * an empty list leaves the table empty.
	 */
	public void init(List<BiReportAccessFpo> accessList) {
		List<BiGroupAccessRowData> rowList = new ArrayList<>();
		for (BiReportAccessFpo accessFpo : accessList) {
			rowList.add(new BiGroupAccessRowData(accessFpo));
		}

		mdlAccess.setTableData(rowList);
	}

	/**
	 * Builds a new list with one access record per current row, in table order; an empty table
	 * gives an empty list.
	 */
	public List<BiReportAccessFpo> getAccessList() {
		List<BiReportAccessFpo> accessList = new ArrayList<>();
		for (BiGroupAccessRowData rowData : mdlAccess.getTableData()) {
			accessList.add(rowData.getBiReportAccessFpo());
		}

		return accessList;
	}

	public void registerComponentController(ComponentController componentController) {
		// Marks the owner as modified whenever a cell edit stops, without comparing old and new
		// values, and still returns the adapter's own decision.
		tblAccess.addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public boolean editingStopping(ChangeEvent changeEvent) {
				componentController.setModified(true);
				return super.editingStopping(changeEvent);
			}
		});
	}

	public void registerComponent(String moduleName) {
		GUIProperties.registerComponent(mdlAccess, moduleName);
	}

	public void clearData() {
		mdlAccess.clearData();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The table is disabled explicitly because disabling a JPanel does not disable its child
		// components.
		tblAccess.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	private FBTableModel<BiGroupAccessRowData> mdlAccess;

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		scrollPane1 = new JScrollPane();
		tblAccess = new FBTable();

		//======== this ========
		setName("this");
		setLayout(new BorderLayout());

		//======== scrollPane1 ========
		{
			scrollPane1.setName("scrollPane1");

			//---- tblAccess ----
			tblAccess.setName("tblAccess");
			scrollPane1.setViewportView(tblAccess);
		}
		add(scrollPane1, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JScrollPane scrollPane1;
	private FBTable tblAccess;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
