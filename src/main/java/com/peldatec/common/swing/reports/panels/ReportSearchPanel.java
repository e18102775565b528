/*
 * Panel that sends name and description criteria, plus filter flags, as a
 * "Reports"/"getReportSearchList" request and fills a tree table from the response. The table
 * holds folder rows and, outside wizard mode, report rows the current user has rights to. init
 * must be called with the EVE manager and client before any search, because executeSearch uses
 * both. The Search button and Enter in either text field each run a non-wizard search. Wizard mode
 * hides the criteria and buttons and lists folders only. After a normal search, empty folders are
 * pruned unless the user is admin or has company edit rights and no criteria are entered; with
 * empty criteria the tree is collapsed to its first level.
 */
package com.peldatec.common.swing.reports.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.report.ReportModuleClient;
import com.peldatec.client.modules.report.data.ReportInfoSearchRowData;
import com.peldatec.client.modules.report.data.ReportSearchRowData;
import com.peldatec.client.modules.report.data.ReportTreeSearchRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.ActiveConst;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class ReportSearchPanel extends JPanel {

	/**
	 * Built in the constructor around tblReportSearch, so it exists only after initComponents has
	 * created the table.
	 */
	private FBTreeTableModel<ReportInfoSearchRowData> tblReportSearchModel;

	private ReportModuleClient reportModuleClient;

	private EVEManager eveManager;

	/* If true, only executable reports will be shown */
	private boolean removeRequired;

	/* If true, only reports that are callable by the server will be shown */
	private boolean serverRunnable;

	/*
	 * If true, only Company or Admin owned reports will be shown. I.e. reports
	 * that are in the User portion of the Report tree will be filtered from the
	 * result set.
	 */
	private boolean onlyShowCompanyOwned;

	/** Creates new form ReportSearchPanel */
	public ReportSearchPanel() {
		// initComponents must come first, because the model on the next line wraps the table it
		// creates.
		initComponents();
		setOnlyShowCompanyOwned(false);
		tblReportSearchModel = new FBTreeTableModel<>(tblReportSearch, ReportInfoSearchRowData.getSettings());
		// Clicks on empty viewport space below the rows are passed to this panel's own mouse
		// listeners, so a listener added to the panel, such as the dialog's double-click handler,
		// receives them too.
		scrReportSearch.getViewport().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				processMouseEvent(e);
			}

		});
	}

	/**
	 * These are used to determine what reports are show when a search is
	 * performed.
	 * 
	 * @param removeRequired
	 * @param serverRunnable
	 */
	public ReportSearchPanel(boolean removeRequired, boolean serverRunnable) {
		// The flags are set after this() builds the UI; that works because only executeSearch
		// reads them.
		this();
		this.removeRequired = removeRequired;
		this.serverRunnable = serverRunnable;
	}

	public void init(EVEManager eveManager, ReportModuleClient reportModuleClient) {
		this.eveManager = eveManager;
		this.reportModuleClient = reportModuleClient;
		// Restores stored column settings; executeSearch saves them again after each successful
		// search.
		tblReportSearchModel.loadGUISettings();
	}

	public void inWizard() {
		pnlButtons.setVisible(false);
		pnlCriteria.setVisible(false);
		// Runs a folders-only search, so init must already have been called.
		executeSearch(true);
	}

	public void setSelectedFirstRow() {
		tblReportSearchModel.setSelectedFirstRow();
	}

	public boolean isOnlyShowCompanyOwned() {
		return onlyShowCompanyOwned;
	}

	public void setOnlyShowCompanyOwned(boolean onlyShowCompanyOwned) {
		this.onlyShowCompanyOwned = onlyShowCompanyOwned;
	}

	/**
	 * Get selected id.
	 * 
	 * @return selected id
	 */
	public int getSelectedID() {
		return tblReportSearchModel.getSelectedID();
	}

	public ReportInfoSearchRowData getSelectedRowData() {
		return tblReportSearchModel.getSelectedRowData();
	}

	public void removeSelectedRow() {
		// The parent id is read before deletion while the row is still selected. The tree is then
		// collapsed and reopened down to that parent. A row must be selected.
		int parentID = tblReportSearchModel.getSelectedRowData().getParentID();
		tblReportSearchModel.deleteSelectedRows();
		tblReportSearchModel.collapseAll();
		tblReportSearchModel.expandToChild(parentID);
	}

	/**
	 * Executes a search with the current criteria
	 * 
	 * @param inWizard
	 */
	public void executeSearch(boolean inWizard) {
		this.executeSearch(inWizard, ActiveConst.ACTIVE);
	}

	public void executeSearch(boolean inWizard, ActiveConst activeFlag) {
		EVEvent request = eveManager.createRequest("Reports", "getReportSearchList");
		request.add(KeyConst.NAME, txtName.getText());
		request.add(KeyConst.DESCRIPTION, txtDesc.getText());
		request.addObject(KeyConst.ACTIVE_FLAG, activeFlag);
		request.add(KeyConst.REMOVE_REQUIRED_PARAMETERS, removeRequired);
		request.add(KeyConst.SERVER_RUNNABLE_REPORT, serverRunnable);
		EVEvent response = eveManager.sendAndWait(request);
		// On a server exception the table keeps its previous rows and the GUI settings are not
		// saved.
		if (response.isMessageException()) {
			return;
		}
		@SuppressWarnings("unchecked")
		List<ReportTree> reportTrees = response.getList(KeyConst.REPORT_TREE_LIST, ReportTree.class);
		ArrayList<ReportInfoSearchRowData> rowData = new ArrayList<>();
		for (ReportTree reportTree : reportTrees) {
			// Nodes with a user id belong to a user's branch and are skipped in company-only mode.
			// Report rows are not filtered by this flag.
			if (isOnlyShowCompanyOwned() && reportTree.getUserId() != null) {
				continue;
			}
			rowData.add(new ReportTreeSearchRowData(reportTree, reportModuleClient));
		}
		if (inWizard) {
			tblReportSearchModel.setTableData(rowData);
		}
		else { // not in wizard
			@SuppressWarnings("unchecked")
			List<Report> reports = response.getList(KeyConst.REPORT_LIST, Report.class);
			for (Report report : reports) {
				// Report rows are added only for reports the current credentials grant a right to.
				if (eveManager.getUserCredentials().hasRight(report)) {
					rowData.add(new ReportSearchRowData(report, reportModuleClient));
				}
			}
			tblReportSearchModel.setTableData(rowData);
			
			// If the user is admin, or has company edit rights, then we don't hide empty lineages.
			if(!(eveManager.getUserCredentials().getUsername().equalsIgnoreCase("admin") || eveManager.getUserCredentials().hasRight("Reports-CompanyEdit"))
					|| (!txtName.getText().isEmpty()) || (!txtDesc.getText().isEmpty())) { // If the user is doing a search, empty lineages are hidden too.
				removeEmptyReportTrees(tblReportSearchModel);
			}
			// With criteria entered, expansion is left as the model set it; without criteria, only
			// the first level is opened.
			if (txtName.getText().isEmpty() && txtDesc.getText().isEmpty()) {
				tblReportSearchModel.collapseAll();
				tblReportSearchModel.expandFirstLevel();
			}
		}
		tblReportSearchModel.saveGUISettings();
	}

	/**
	 * Each pass collects folder rows with no children that also have a parent; root folders, whose
	 * parentId is null, are kept. The pass deletes them and then recurses, because deleting a
	 * child can leave its parent empty. For example, with root A containing B containing empty C:
	 * pass one removes C, pass two removes B, and pass three finds nothing, which ends the
	 * recursion.
	 */
	protected static void removeEmptyReportTrees(FBTreeTableModel<ReportInfoSearchRowData> tableModel) {
		ArrayList<Integer> ids = new ArrayList<>();
		// Ids are collected first and deleted after the loop, so the table data is not changed
		// while it is being iterated.
		for (ReportInfoSearchRowData rowData : tableModel.getTableData()) {
			if (rowData instanceof ReportTreeSearchRowData) {
				if ((tableModel.getChildCount(rowData.getID()) <=0) && (((ReportTreeSearchRowData) rowData).getReportTree().getParentId() != null)) {
					ids.add(rowData.getID());
				}
			}
		}
		
		if (!ids.isEmpty()) {
			for (Integer id : ids) {
				tableModel.deleteTableRowByID(id);
			}
			removeEmptyReportTrees(tableModel);
		}
	}
	
	/**
	 * Returns the underlying table
	 * 
	 * @return the underlying table
	 */
	public FBTreeTable getTable() {
		return tblReportSearch;
	}

	/**
	 * Returns the underlying table model
	 * 
	 * @return the underlying table model
	 */
	public FBTreeTableModel<ReportInfoSearchRowData> getTableModel() {
		return tblReportSearchModel;
	}

	/**
	 * Clears the data in the search panel.
	 */
	public void clearData() {
		// Because both fields are empty afterwards, the search returns the collapsed first-level
		// view, pruned only for users without admin or company edit rights.
		txtName.setText("");
		txtDesc.setText("");
		executeSearch(false);
	}

	private void btnSearchActionPerformed() {
		executeSearch(false);
	}

	/**
	 * Table clicks go to the panel's listeners, the same as clicks on the viewport.
	 */
	private void tblReportSearchMouseClicked(MouseEvent e) {
		processMouseEvent(e);
	}

	private void txtNameActionPerformed() {
		executeSearch(false);
	}

	private void txtDescActionPerformed() {
		executeSearch(false);
	}

	public String getReportInfo() {
		ReportInfoSearchRowData rowData = tblReportSearchModel.getSelectedRowData();
		// This needs a selected row whose value is a String.
		return (String) rowData.getValue();
	}

	private void initComponents() {
		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		lblName = new JLabel();
		txtName = new FBTextField();
		lblDesc = new JLabel();
		txtDesc = new FBTextField();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		btnSearch = new JButton();
		scrReportSearch = new JScrollPane();
		tblReportSearch = new FBTreeTable();

		setName("this");
		setLayout(new BorderLayout());

		pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlSearch.setName("pnlSearch");
		pnlSearch.setLayout(new BorderLayout(5, 5));

		pnlCriteria.setBorder(null);
		pnlCriteria.setName("pnlCriteria");
		pnlCriteria.setLayout(new GridBagLayout());
		((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[] {
			0, 0, 0
		};
		((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[] {
			0, 0, 0
		};
		((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[] {
			0.0, 1.0, 0.0001
		};
		((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[] {
			0.0, 0.0, 0.0001
		};

		lblName.setText("Name:");
		lblName.setName("lblName");
		pnlCriteria.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

		// Only the name field has a length limit; the description field sets none.
		txtName.setMaxCharacters(64);
		txtName.setName("PartSearchPartNumberbtn");
		txtName.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				txtNameActionPerformed();
			}

		});
		pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

		lblDesc.setText("Description:  ");
		lblDesc.setName("lblDesc");
		pnlCriteria.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

		txtDesc.setName("PartSearchDescriptiontxt");
		txtDesc.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				txtDescActionPerformed();
			}

		});
		pnlCriteria.add(txtDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

		pnlButtons.setName("pnlButtons");
		pnlButtons.setLayout(new GridBagLayout());
		((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] {
			0, 0, 0
		};
		((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[] {
			0, 0
		};
		((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] {
			1.0, 0.0, 0.0001
		};
		((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[] {
			0.0, 0.0001
		};

		hSpacer1.setName("hSpacer1");
		// Column 0 has weight 1.0 and takes all the spare width, which pushes the Search button to
		// the right edge.
		pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		btnSearch.setMnemonic('r');
		btnSearch.setText("Search");
		btnSearch.setMargin(new Insets(2, 6, 2, 6));
		btnSearch.setName("PartSearchSearchbtn");
		btnSearch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnSearchActionPerformed();
			}

		});
		pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		pnlSearch.add(pnlButtons, BorderLayout.SOUTH);

		add(pnlSearch, BorderLayout.NORTH);
		scrReportSearch.setName("scrReportSearch");

		tblReportSearch.setShowLeafNodeTreeLines(false);
		tblReportSearch.setShowTreeLines(false);
		tblReportSearch.setSelectRowWhenToggling(true);
		// Single selection keeps getSelectedID and getSelectedRowData tied to one row.
		tblReportSearch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblReportSearch.setName("tblReportSearch");
		// This listener also forwards table clicks to the panel's own listeners.
		tblReportSearch.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				tblReportSearchMouseClicked(e);
			}

		});
		scrReportSearch.setViewportView(tblReportSearch);

		add(scrReportSearch, BorderLayout.CENTER);

	}

	private JPanel pnlSearch;

	private JPanel pnlCriteria;

	private JLabel lblName;

	private FBTextField txtName;

	private JLabel lblDesc;

	private FBTextField txtDesc;

	private JPanel pnlButtons;

	private JPanel hSpacer1;

	private JButton btnSearch;

	private JScrollPane scrReportSearch;

	private FBTreeTable tblReportSearch;
}
