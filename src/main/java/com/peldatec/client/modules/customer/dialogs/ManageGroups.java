/*
 * Modal dialog that lists customer account groups from the client-side cache and lets the user
 * add, rename or delete one group at a time. Each toolbar action gathers input through a shared
 * AddGroup dialog or a confirm box, then sends a request with the EVEManager's sendAndWait. Only
 * when the reply is a MSG_RESPONSE does it rebuild the table from the cache through setData. init,
 * or the three setters, must run before prepareData or any action, because setData and every
 * action dereference eveManager. OK and the close box only hide the dialog, since each change has
 * already been sent when its action ran.
 */
package com.peldatec.client.modules.customer.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.customer.data.CustomerGroupRowData;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

public class ManageGroups extends JDialog {
	/**
	 * One AddGroup instance serves both add and edit; setupDialog reseeds it before each use.
	 */
	private AddGroup ag = null;
	private EVEManager eveManager = null;
	private String clientName = null;
	private String serverName = null;
	/**
	 * Built in the constructor and bound to tblCustomerGroups; selection lookups such as
	 * getSelectedID and getSelectedRowData go through it.
	 */
	protected FBTableModel<CustomerGroupRowData> mdlCustomerGroups;
	private TitlePanel pnlTitle;
	private JPanel buttonPanel;
	private JButton okButton;
	private JPanel contentPanel;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private FBTable tblCustomerGroups;
	private FBSideToolbar tbrManageGoup;
	private FBSideToolbarButton btnAddGroup;
	private FBSideToolbarButton btnEditGroup;
	private FBSideToolbarButton btnDeleteGroup;

	public ManageGroups(JFrame baseFrame) {
		super(baseFrame);

		initComponents();
		// Built after initComponents, so placing it relative to this uses this dialog's already
		// packed and positioned bounds.
		ag = new AddGroup(baseFrame);
		ag.setLocationRelativeTo(this);

		// disable multiple selections from being made
		tblCustomerGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		getRootPane().setDefaultButton(okButton);

		this.mdlCustomerGroups = new FBTableModel<CustomerGroupRowData>("customerGroupTable",
				this.tblCustomerGroups, CustomerGroupRowData.getSettings());
	}

	public FBTableModel<CustomerGroupRowData> getMdlCustomerGroups() {
		return mdlCustomerGroups;
	}

	public EVEManager getEveManager() {
		return eveManager;
	}

	public void setEveManager(EVEManager eveManager) {
		this.eveManager = eveManager;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Mind the argument order: toName becomes serverName, the request target, and fromName becomes
	 * clientName, the sender, as createRequest uses them in delete and edit.
	 */
	public void init(EVEManager manager, String toName, String fromName) {
		setEveManager(manager);
		setClientName(fromName);
		setServerName(toName);
	}

	public void prepareData() {
		// Only delegates to setData; call it after init and before showing so the table is filled.
		setData();
	}

	/**
	 * Rebuilds every row from the cached CUSTOMER_GROUP list, wrapping each AccountGroupFPO in a
	 * row object, and setTableData replaces what was shown; an empty list gives an empty table.
	 * The cast is unchecked, so a list holding other types fails only when the loop reads an
	 * element.
	 */
	public void setData() {
		List<CustomerGroupRowData> tableData = new ArrayList<CustomerGroupRowData>();
		List<AccountGroupFPO> list = (List<AccountGroupFPO>) eveManager.getCacheFBData().getList(
				CacheListTypeConst.CUSTOMER_GROUP);

		for (AccountGroupFPO accountGroupFPO : list) {
			tableData.add(new CustomerGroupRowData(accountGroupFPO));
		}
		mdlCustomerGroups.setTableData(tableData);
	}

	void btnDeleteGroupActionPerformed() {

		// A negative selected ID means no row is selected and leads to the error message below.
		if (mdlCustomerGroups.getSelectedID() >= 0) {
			// Only OK goes on to delete; Cancel or closing the dialog aborts.
			if (UtilGui
					.showConfirmDialog(
							"WARNING: This will delete the Group, all Pricing related to the Group,\n and remove all Customers from the Group.  Do you want to Continue?",
							"Delete Group", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;

			// Only the record ID goes into the delete request, boxed as an Integer. When the reply
			// is not MSG_RESPONSE the table is left as it was and no message is shown.
			Integer recID = this.mdlCustomerGroups.getSelectedID();
			EVEvent event = eveManager
					.createRequest(serverName, "accountGroupDelete", clientName, "List");
			event.addObject("account groups", recID);
			EVEvent response = eveManager.sendAndWait(event);
			if (response.getMessageType() == MesgConst.MSG_RESPONSE)
				setData();
		} else {
			UtilGui.showMessageDialog("Please Select a group to delete", "No Group Selected",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Seeds the shared AddGroup with the selected group's current name and blocks on its modal
	 * show. A null result means Cancel, close or an empty name, and then nothing is sent; an
	 * unchanged name is still sent as an update.
	 */
	void btnEditGroupActionPerformed() {
		if (mdlCustomerGroups.getSelectedID() >= 0) {
			AccountGroupFPO accountGroupFPO = mdlCustomerGroups.getSelectedRowData()
					.getAccountGroupFPO();
			
			ag.setupDialog(accountGroupFPO.getName());
			ag.show();
			String changedGroup = ag.getDialogResults();
			if (changedGroup != null) {
				EVEvent event = eveManager.createRequest(serverName, "accountGroupUpdate",
						clientName, "List");
				// This renames the cached row object before the server replies. If the update
				// fails, the previous name is put back on the cached row object.
				String oldName = accountGroupFPO.getName();
				accountGroupFPO.setName(changedGroup);
				event.addObject("account groups", accountGroupFPO);
				EVEvent response = eveManager.sendAndWait(event);
				if (response.getMessageType() == MesgConst.MSG_RESPONSE)
					setData();
				else
					accountGroupFPO.setName(oldName);
			}
		} else {
			UtilGui.showMessageDialog("Please Select a group to edit", "No Group Selected",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Needs no selection. A new AccountGroupFPO carrying only the name goes out as the same
	 * "accountGroupUpdate" request used for edits. Unlike delete and edit, it names "Customer" as
	 * both target and sender rather than the values from init. A reply other than MSG_RESPONSE
	 * leaves the table unchanged and is not reported.
	 */
	private void btnAddGroupActionPerformed() {
		// An empty seed clears any name left in the shared dialog by an earlier edit.
		ag.setupDialog("");
		ag.show();
		String newGroup = ag.getDialogResults();
		if (newGroup != null) {
			AccountGroupFPO accountGroupFPO = new AccountGroupFPO();
			accountGroupFPO.setName(newGroup);
			EVEvent event = eveManager.createRequest("Customer", "accountGroupUpdate", "Customer",
					"List");
			event.addObject("account groups", accountGroupFPO);
			EVEvent response = eveManager.sendAndWait(event);
			if (response.getMessageType() == MesgConst.MSG_RESPONSE)
				setData();
		}
	}

	private void okButtonActionPerformed() {
		// There is nothing to commit here, because every change was sent when its toolbar action
		// ran.
		closeDialog();
	}

	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public void show() {
		// Packs to the fixed 300 by 500 size before showing. As the dialog is modal, super.show
		// returns only once it is hidden, and only then is the default button set again.
		pack();
		super.show();
		getRootPane().setDefaultButton(okButton);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(300, 500);
	}

	private void initComponents() {

		pnlTitle = new TitlePanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		contentPanel = new JPanel();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblCustomerGroups = new FBTable();
		tbrManageGoup = new FBSideToolbar();
		btnAddGroup = new FBSideToolbarButton();
		btnEditGroup = new FBSideToolbarButton();
		btnDeleteGroup = new FBSideToolbarButton();
		setTitle("Group Manager");
		setModal(true);
		setResizable(false);
		setName("this");
		// Closing from the title bar has the same effect as OK.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		pnlTitle.setModuleTitle("Manage Groups");
		pnlTitle.setModuleIcon(null);
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setText("OK");
		okButton.setName("CustomerManageGroupsOKbtn");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed();
			}
		});
		buttonPanel.add(okButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new GridBagLayout());
		jPanel1.setName("jPanel1");
		jPanel1.setLayout(new BorderLayout());
		jScrollPane1.setName("jScrollPane1");

		tblCustomerGroups.setName("CustomerManageGroupsGroupslst");
		jScrollPane1.setViewportView(tblCustomerGroups);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		// The table panel in column 0 has both weights at 1.0, so it takes all spare room. The
		// toolbar in column 1 has zero weight and keeps its preferred width.
		contentPanel.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 0), 0,
				0));
		tbrManageGoup.setFloatable(false);
		tbrManageGoup.setOrientation(JToolBar.VERTICAL);
		tbrManageGoup.setRollover(true);
		tbrManageGoup.setName("tbrManageGoup");
		// getResource returns null when an icon is missing from the classpath, and ImageIcon then
		// throws, so these paths must exist or construction fails.
		btnAddGroup.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/toolbar/others/add.png")));
		btnAddGroup.setToolTipText("New");
		btnAddGroup.setName("CustomerManageGroupsAddbtn");
		btnAddGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddGroupActionPerformed();
			}
		});
		tbrManageGoup.add(btnAddGroup);
		btnEditGroup.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_edit.png")));
		btnEditGroup.setToolTipText("Edit");
		btnEditGroup.setName("CustomerManageGroupsEditbtn");
		btnEditGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEditGroupActionPerformed();
			}
		});
		tbrManageGoup.add(btnEditGroup);
		btnDeleteGroup.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteGroup.setToolTipText("Delete");
		btnDeleteGroup.setName("CustomerManageGroupsDeletebtn");
		btnDeleteGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteGroupActionPerformed();
			}
		});
		tbrManageGoup.add(btnDeleteGroup);
		contentPanel.add(tbrManageGoup, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 10, 0), 0, 0));
		contentPane.add(contentPanel, BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(getOwner());
	}
}
