package com.peldatec.client.modules.vendor.panels;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.vendor.data.VendorCostRuleRowData;
import com.peldatec.client.modules.vendor.dialogs.DlgVendorCostRuleNew;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

public class PnlVendorCostRules extends javax.swing.JPanel {
	private FBTableModel<VendorCostRuleRowData> tblVendorCostRulesModel;
	private ClientModule clientMod;
	private ComponentController cc;
	private JFrame parent;

	/**
	 * Creates new form PnlVendorCostRules
	 */
	public PnlVendorCostRules() {
		initComponents();
		tblVendorCostRulesModel = new FBTableModel<VendorCostRuleRowData>(tblVendorCostRules, VendorCostRuleRowData.getSettings());
		ButtonAction.registerCtrlShiftKeyEvent(btnAdd, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_D);
	}

	/**
	 * Initialize the panel.
	 * 
	 * @param clientMod The parent Module. Needed for part links
	 * @param cc		The parents Component Controller. Needed for marking the parent as modified
	 * @param parent	The parent JFrame.
	 */
	public void init(ClientModule clientMod, ComponentController cc, JFrame parent) {
		this.clientMod = clientMod;
		this.cc = cc;
		this.parent = parent;
		tblVendorCostRulesModel.loadGUISettings();
	}

	/**
	 * Enable or disable the buttons.
	 * 
	 * @param enabled	Boolean flag to enable or disable the buttons.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		btnAdd.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
	}

	/**
	 * Set the Vendor Cost Rules to be displayed in the panel.
	 * 
	 * @param vendorCostRules The list of VendorCostRules.
	 */
	public void setVendorCostRules(ArrayList<VendorCostRule> vendorCostRules) {
		ArrayList<VendorCostRuleRowData> rows = new ArrayList<VendorCostRuleRowData>();
		for (VendorCostRule vcr : vendorCostRules) {
			VendorCostRuleRowData row = new VendorCostRuleRowData(vcr, clientMod);
			rows.add(row);
		}
		tblVendorCostRulesModel.setTableData(rows);
	}

	/**
	 * Retrieve the Vendor Cost Rules displayed in the panel.
	 * 
	 * @return The list of VendorCostRules.
	 */
	public ArrayList<VendorCostRule> getVendorCostRules() {
		// Column layout is saved whenever the rules are read, including the read made by the
		// duplicate check on add.
		tblVendorCostRulesModel.saveGUISettings();
		ArrayList<VendorCostRule> vcrs = new ArrayList<VendorCostRule>();
		for(VendorCostRuleRowData row: tblVendorCostRulesModel.getTableData()){
			vcrs.add(row.getVendorCostRule());
		}
		return vcrs;
	}

	/**
	 * Delete button action listener.
	 */
	private void btnDeleteActionPerformed() {
		tblVendorCostRulesModel.deleteSelectedRows();
		// Marks the parent modified even when no row was selected.
		cc.setModified(true);
	}

	/**
	 * Add button action listener.
	 */
	private void btnAddActionPerformed() {
		// The dialog is expected to be modal: its result is read right after setVisible returns.
		DlgVendorCostRuleNew dlgVendorCostRuleNew = new DlgVendorCostRuleNew(parent, clientMod.getEveManager());
		dlgVendorCostRuleNew.setVisible(true);
		if(dlgVendorCostRuleNew.isOkPressed()){
			VendorCostRule vcr = dlgVendorCostRuleNew.getVendorCostRule();
			// A name may repeat for different parts, and a part may repeat under different names;
			// only the same name (ignoring case) with the same part id is refused. On a duplicate
			// the new rule is dropped and the parent is not marked modified.
			for(VendorCostRule vendorCostRule : getVendorCostRules()){
				if(vcr.getName().equalsIgnoreCase(vendorCostRule.getName()) && vcr.getPartId() == vendorCostRule.getPartId()){
					UtilGui.showErrorMessageDialog("Duplicate name, part combinations are not allowed.", "Invalid Vendor Cost Rule");
					
					return;
				}
			}
			VendorCostRuleRowData row = new VendorCostRuleRowData(vcr, clientMod);
			tblVendorCostRulesModel.addRow(row);		
			cc.setModified(true);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		scrVendorCostRules = new javax.swing.JScrollPane();
		tblVendorCostRules = new FBTable();
		tbrVendorCostRules = new FBSideToolbar();
		btnAdd = new FBSideToolbarButton();
		btnDelete = new FBSideToolbarButton();

		// The component names below identify each widget; keep them unchanged.
		setName("this"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		scrVendorCostRules.setName("scrVendorCostRules"); // NOI18N

		tblVendorCostRules.setName("tblVendorCostRules"); // NOI18N
		scrVendorCostRules.setViewportView(tblVendorCostRules);

		add(scrVendorCostRules, java.awt.BorderLayout.CENTER);

		tbrVendorCostRules.setName("tbrVendorCostRules"); // NOI18N

		btnAdd.setToolTipText("Add a new Vendor Cost Rule");
		btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		btnAdd.setName("btnAdd"); // NOI18N
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddActionPerformed();
			}
		});
		tbrVendorCostRules.add(btnAdd);

		btnDelete.setToolTipText("Remove the Vendor Cost Rule");
		btnDelete.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		btnDelete.setName("btnDelete"); // NOI18N
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteActionPerformed();
			}
		});
		tbrVendorCostRules.add(btnDelete);

		add(tbrVendorCostRules, java.awt.BorderLayout.EAST);
	}

	private FBSideToolbarButton btnAdd;
	private FBSideToolbarButton btnDelete;
	private javax.swing.JScrollPane scrVendorCostRules;
	private FBTable tblVendorCostRules;
	private FBSideToolbar tbrVendorCostRules;
}
