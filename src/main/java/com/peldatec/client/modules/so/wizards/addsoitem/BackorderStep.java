/*
 * Wizard step that lists parts with their lead times in a read-only table. Callers queue entries
 * with addItem, which only appends to two parallel lists. The table is rebuilt from those lists
 * each time the step is shown, so entries added after a showing appear on the next onShow. The
 * step always validates.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * Backorder List
 */
@SuppressWarnings("unchecked")
public class BackorderStep extends WizardStep {
	private FBTableModel<BackOrderItemRowData> mdlItems;
	private List<String> partList;
	/**
	 * Parallel to partList: index i of each list describes the same row, so both lists must grow
	 * together, as addItem does.
	 */
	private List<Integer> leadTimeList;
	private UtilResourceBundle resourceBundle;
	private JScrollPane jScrollPane1;
	private FBTable tblPartList;
	
	public BackorderStep() {
		super();
		initComponents();
		resourceBundle = new UtilResourceBundle();
		partList = new ArrayList<String>();
		leadTimeList = new ArrayList<Integer>();
		
		// Built after initComponents, because the model is bound to tblPartList, which is created
		// there.
		mdlItems = new FBTableModel(BackOrderItemRowData.TABLE_NAME, tblPartList, BackOrderItemRowData.getSettings());
	}
	
	protected FBTableModel<BackOrderItemRowData> getMdlItems() {
		return mdlItems;
	}
	
	protected void updateTable() {
		// Replaces the whole table content rather than appending to it, so repeated calls never
		// duplicate rows.
		List<BackOrderItemRowData> tableData = new ArrayList<BackOrderItemRowData>();
		
		BackOrderItemRowData rowData;
		// The loop bound comes from partList, so leadTimeList must be at least as long or get(i)
		// throws.
		for(int i = 0; i < partList.size(); i++) {
			rowData = new BackOrderItemRowData(partList.get(i), leadTimeList.get(i));
			tableData.add(rowData);
		}
		
		mdlItems.setTableData(tableData);
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
	 */
	public String getStepContentTitle() {
		return resourceBundle.getString("back.order.step.content.title");
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
	 */
	public String getStepInstructions() {
		return resourceBundle.getString("back.order.step.instructions");
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#getStepTitle()
	 */
	public String getStepTitle() {
		return resourceBundle.getString("back.order.step.title");
	}

	/**
	 * @see com.jdc.components.wizard.WizardStep#isStepValid()
	 */
	public boolean isStepValid() {
		return true;
	}
	
	/**
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	public void onShow() {
		// Runs the base class behaviour first, then rebuilds the rows from the queued items.
		super.onShow();
		updateTable();
	}
	
	public void addItem(String desc, int leadTime) {
		// Nothing is displayed until the next updateTable call, which onShow makes.
		partList.add(desc);
		leadTimeList.add(leadTime);
	}

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		tblPartList = new FBTable();
		
		setName("this");
		setLayout(new java.awt.GridBagLayout());
		
		jScrollPane1.setName("jScrollPane1");
		tblPartList.setName("tblPartList");
		jScrollPane1.setViewportView(tblPartList);
		add(jScrollPane1, new GridBagConstraints(0,0,1,1,1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
	}

}
