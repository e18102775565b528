/*
 * Swing client module for searching, previewing, editing, copying, deleting and installing
 * reports. Server calls go as request events through getEveManager().sendAndWait, plus one HTTP
 * fetch for the custom-report list. The left side holds a search tree and a custom-report tree;
 * the right side holds a title bar, a preview viewer and a details tab with module associations.
 * Loading runs from loadReport(int) through loadData to loadReport(Report, boolean), which fills
 * the form and sets currentReport; saving runs getData and then saveReport, which also refreshes
 * access rights, each module's report list and the search rows. Copy and paste share the three
 * copied fields, and initModule must build the components before any handler runs.
 */
package com.peldatec.client.modules.report;

import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.dataexport.dialogs.ServerLogDialog;
import com.peldatec.client.modules.report.data.ReportCustomTreeRowData;
import com.peldatec.client.modules.report.data.ReportInfoSearchRowData;
import com.peldatec.client.modules.report.data.ReportSearchRowData;
import com.peldatec.client.modules.report.data.ReportTreeSearchRowData;
import com.peldatec.client.modules.report.dialogs.OptionsDialog;
import com.peldatec.client.modules.report.panels.FBJRViewer;
import com.peldatec.client.modules.report.wizards.newreport.ReportNewWizard;
import com.peldatec.common.swing.reports.data.ModuleRowData;
import com.peldatec.common.swing.reports.panels.ReportSearchPanel;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.misc.Module;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.fbo.impl.reports.CustomReport;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.FishbowlBrowser;
import com.dortevia.util.UtilXML;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;

public class ReportModuleClient extends ClientModuleImpl
{

	public static final String ICON_NAME = "/module/reports48.png";
	/**
	 * Serves both as the module's display name and as the target name passed to createRequest for
	 * every report request this class sends; user-access and server-log requests use other names.
	 */
	public static final String MODULE_NAME = "Reports";

	// Commands
	public static final String HANDLER_LIST = "List";
	/**
	 * Report shown in the right pane, or null when nothing is loaded. loadReport sets it,
	 * clearData resets it, and getData writes the form back into it, so the save paths need it
	 * non-null.
	 */
	private Report currentReport = null;
	/**
	 * Created in initModule and refilled by loadReport with one row per module returned by the
	 * server, each row built against currentReport.
	 */
	private FBTableModel<ModuleRowData> tblModuleAssocModel;
	/**
	 * Tree of custom reports offered by the remote list, rebuilt in full by refreshCustomReports
	 * each time the custom tab is selected.
	 */
	private FBTreeTableModel<ReportCustomTreeRowData> mdlCustom;
	/**
	 * Clipboard for a copied report. mniCopyActionPerformed fills at most one of this and
	 * copiedReportTree, and pasteCopiedData checks this one first.
	 */
	private Report copiedReport = null;
	private ReportTree copiedReportTree = null;
	/**
	 * Id of the copied folder, kept apart from copiedReportTree because pasteCopiedData resets
	 * that object's id to -1 and sends this original id as the record to copy from.
	 */
	private Integer copiedReportTreeID = null;

	private FBSplitPane splReportSearch;
	private JTabbedPane pnlTabs;
	private IconTitleBorderPanel pnlSearch;
	private JPanel pnlSearchContainer;
	private ReportSearchPanel pnlReportSearch;
	private JPanel pnlSearchButtons;
	private JButton btnViewReport;
	private IconTitleBorderPanel pnlCustom;
	private JPanel pnlCustomReports;
	private FBTreeTable tblCustom;
	private JButton btnInstall;
	private JPanel pnlRight;
	private RefreshTitlePanel pnlTitle;
	private JPanel pnlContent;
	private FBTabbedPane tabContent;
	private JPanel pnlReport;
	private FBLabelMultiRow lblReportDesc;
	private FBJRViewer pnlViewer;
	private JPanel pnlDetails;
	private JLabel lblName;
	private FBTextField txtName;
	private JLabel lblPath;
	private FBTextField txtPath;
	private JLabel lblDesc;
	private JScrollPane scrDesc;
	private FBTextArea txtDesc;
	private IconTitleBorderPanel pnlModuleAssoc;
	private JScrollPane srcModuleAssoc;
	private FBTable tblModuleAssoc;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnUpload;
	private FBMainToolbarButton btnUpdate;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnDuplicate;
	private FBMainToolbarButton btnRequest;
	private FBMainToolbarButton btnServerLog;
	private JPopupMenu mnuSearch;
	private JMenuItem mniNewFolder;
	private JMenuItem mniUpdate;
	private JMenuItem mniRename;
	private JMenuItem mniCopy;
	private JMenuItem mniPaste;
	private JMenuItem mniFavorites;
	private JMenuItem mniDelete;

	public ReportModuleClient()
	{
		// Places the module in the general menu group before initModule runs.
		setMenuGroup(MenuGroupNameConst.GENERAL);
	}

	public Report getCurrentReport()
	{
		return this.currentReport;
	}

	public void setCurrentReport(Report currentReport)
	{
		this.currentReport = currentReport;
	}

	/**
	 * The form fields are public through these getters; getData copies their trimmed text back
	 * into currentReport.
	 */
	public FBTextField getTxtName()
	{
		return this.txtName;
	}

	public FBTextField getTxtPath()
	{
		return this.txtPath;
	}

	public FBTextArea getTxtDesc()
	{
		return this.txtDesc;
	}

	public boolean hasOptions()
	{
		return true;
	}

	@Override
	public HashMap<String, Object> getReportInfo()
	{
		return new HashMap<String, Object>();
	}

	public int getMenuItemPreferredLocation()
	{
		return 5;
	}

	public String getModuleIconClassPath()
	{
		return ReportModuleClient.ICON_NAME;
	}

	@Override
	public String getModuleName()
	{
		return ReportModuleClient.MODULE_NAME;
	}

	public boolean handleEvent(EVEvent anEVEvent)
	{
		return false;
	}

	@Override
	public int getObjectId()
	{
		if (getCurrentReport() != null)
		{
			return getCurrentReport().getId();
		}
		return super.getObjectId();
	}

	@Override
	public void loadData(int objectId)
	{
		EVEvent request = getEveManager().createRequest(ReportModuleClient.MODULE_NAME, "getReport");
		request.add(KeyConst.RecordID, objectId);
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.isMessageException())
		{
			return;
		}
		Report report = (Report) response.getObject(KeyConst.REPORT);
		loadReport(report, true);
	}

	@Override
	protected void initModule()
	{
		// Order matters: the superclass setup comes first, initComponents creates every field, and
		// only then can the search panel, key bindings, models and clearData touch those fields.
		super.initModule();

		defaultHelpPath = "reports";

		initComponents();

		this.pnlReportSearch.init(getEveManager(), this);
		// Fills the search tree once when the module opens.
		this.pnlReportSearch.executeSearch(false);

		//install ctrl+c, ctrl+v and delete on the tree table
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false);
		KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
		// Bindings are WHEN_FOCUSED, so Ctrl+C, Ctrl+V and Delete act only while the search table
		// has focus.
		this.pnlReportSearch.getTable().registerKeyboardAction(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				mniCopyActionPerformed();
			}
		}, "Copy", copy, JComponent.WHEN_FOCUSED);
		// The keyboard path skips the popup's enablement, so it repeats the popup's paste rule: a
		// row must be selected, the row must belong to a user or the user must hold
		// Reports-CompanyEdit, and the clipboard must hold a report or folder.
		this.pnlReportSearch.getTable().registerKeyboardAction(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				ReportInfoSearchRowData selectedRow = pnlReportSearch.getTableModel().getSelectedRowData();
				boolean canEdit = false;
				if (selectedRow != null){
					canEdit = selectedRow.getUserID() != null || hasAccess("Reports-CompanyEdit");
				}
				if ((copiedReport != null || copiedReportTree != null) && canEdit) {
					mniPasteActionPerformed();
				}
			}
		}, "Paste", paste, JComponent.WHEN_FOCUSED);
		// Delete goes through mniDeleteActionPerformed, which ignores an empty selection and
		// read-only rows.
		this.pnlReportSearch.getTable().registerKeyboardAction(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				mniDeleteActionPerformed();
			}
		}, "Delete", delete, JComponent.WHEN_FOCUSED);

		// set up custom reports tree table
		this.mdlCustom = new FBTreeTableModel<ReportCustomTreeRowData>(this.tblCustom, ReportInfoSearchRowData.getSettings());
		// The custom tree table reuses the search row settings, and must be created after
		// initComponents has built tblCustom.
		GUIProperties.registerComponent(this.mdlCustom, getModuleName());

		registerCtrlKeyEvent(btnUpload, KeyEvent.VK_U);
		registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
		registerCtrlKeyEvent(btnUpdate, KeyEvent.VK_I);
		registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
		registerCtrlKeyEvent(btnServerLog, KeyEvent.VK_L);

		// Starts with an empty right pane and the edit buttons disabled until a report is loaded.
		clearData();

		GUIProperties.registerComponent(this.splReportSearch, getModuleName());

		// set up association table
		this.tblModuleAssocModel = new FBTableModel<ModuleRowData>(this.tblModuleAssoc,ModuleRowData.getSettings());
		this.tblModuleAssocModel.setName("ReportModuleAssociationTable");
		// Any finished cell edit in the association table marks the module modified, so
		// checkForSave prompts before another report replaces it.
		this.tblModuleAssoc.addCellEditorListener(new JideCellEditorAdapter()
		{
			@Override
			public void editingStopped(ChangeEvent changeEvent)
			{
				getController().setModified(true);
			}
		});
		GUIProperties.registerComponent(this.tblModuleAssocModel, getModuleName());

		addComponentListener(this.txtName);
		addComponentListener(this.txtDesc);

		// Uploading needs the company edit right; the Request button is hidden whenever
		// AccountingModule.isAu() is true.
		this.btnUpload.setEnabled(hasAccess("Reports-CompanyEdit"));
		this.btnRequest.setVisible(!AccountingModule.isAu());

		// Restores saved GUI state only after every component above has been registered.
		GUIProperties.loadComponents(getModuleName());
	}

	@Override
	public boolean closeModule()
	{
		// Clears the form only when connected and initialized; GUI state is saved and the modified
		// flag reset whether or not that clear ran.
		if (getEveManager().isConnected() && isInitialized())
		{
			clearData();
		}

		GUIProperties.saveComponents(getModuleName());
		getController().setModified(false);
		return super.closeModule();
	}

	@Override
	public boolean activateModule()
	{
		// The superclass activation always runs first, but the result is false while the server
		// connection is down.
		boolean initialized = super.activateModule();
		return getEveManager().isConnected() && initialized;
	}

	//fetch the available custom reports and add them to mdlCustom tree table
	private void refreshCustomReports()
	{
		// Installed reports come from the server and are compared below against the remote list to
		// set each row's status.
		List<CustomReport> customReportsList = this.getInstalledCustomReportsList();

		// send request via url connection with the customer's name
		Keys keyInfo = Keys.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		// The remote list is requested over HTTP with the registered company name as parameter c.
		params.put("c", keyInfo.getRegisteredName());
		String response = Util.getResponseFromUrl(URLConst.FB_CUSTOM_REPORTS.getUrl(), params);
		Gson gson = new Gson();
		// The server response is parsed as a JSON list of CustomReport. A missing or empty
		// response is treated as an empty list.
		List<CustomReport> pathList = gson.fromJson(response, new TypeToken<List<CustomReport>>(){}.getType());
		if (pathList == null)
		{
			pathList = new ArrayList<CustomReport>();
		}

		List<ReportCustomTreeRowData> rowDataList = new ArrayList<>();
		// Root folder row with id -1 and parent 0. Folders get negative ids counting down from -2
		// and reports positive ids counting up from 1, so the two kinds never share an id.
		ReportCustomTreeRowData parentRowData = new ReportCustomTreeRowData(-1, keyInfo.getRegisteredName(), 0, null, CustomReport.Status.FOLDER);
		rowDataList.add(parentRowData);
		// Keyed by the folder segment name alone, so a name seen again at any depth reuses the id
		// of the first row made for it.
		Map<String, Integer> parentMap = new HashMap<String, Integer>();
		int parentId = -2;
		int pathId = 1;
		for (CustomReport customReport : pathList)
		{
			String path = customReport.getPath();
			// Only entries ending in .jasper or .html become rows. reportPath is set only for
			// segments ending in .jasper or .html.
			if (path.endsWith(".jasper") || path.endsWith(".html"))
			{

				// Example: "Sales/Monthly/a.jasper" makes folder Sales (id -2, parent -1), folder
				// Monthly (id -3, parent -2) and report row 1 under -3; a later "Sales/b.html"
				// finds Sales in the map and makes report row 2 under -2.
				String[] structure = path.split("/");
				String reportPath = "";

				// Starting at -1 hangs the first new folder of each path under the root row.
				int lastParentId = -1;
				int index = 0;
				// The do-while body runs at least once, and split always yields at least one
				// element, so structure[0] exists.
				do
				{
					String currentStructure = structure[index];
					if (currentStructure.endsWith(".jasper") || currentStructure.endsWith(".html"))
					{
						// A segment ending in .jasper or .html is taken as the file name; when
						// several segments match, the last one is kept.
						reportPath = currentStructure;
						index++;
					}
					else if (parentMap.containsKey(currentStructure))
					{
						lastParentId = parentMap.get(currentStructure);
						index++;
					}
					else
					{
						ReportCustomTreeRowData rowData = new ReportCustomTreeRowData(parentId, currentStructure, lastParentId, null, CustomReport.Status.FOLDER);
						rowDataList.add(rowData);
						parentMap.put(currentStructure, parentId);
						lastParentId = parentId;
						parentId--;

						index++;
					}
				}
				while (index < structure.length);

				CustomReport.Status status = CustomReport.Status.NOT_INSTALLED;
				// Installed reports are found with indexOf on a probe built from the file name
				// alone, so matching follows CustomReport.equals. Example: installed modified 100
				// and remote 120 gives HAS_UPDATE; equal or newer installed gives INSTALLED; no
				// match leaves NOT_INSTALLED.
				int reportIndex = customReportsList.indexOf(new CustomReport(reportPath, null));
				if (reportIndex >= 0)
				{
					CustomReport installedReport = customReportsList.get(reportIndex);
					if (installedReport.getModified() < customReport.getModified())
					{
						status = CustomReport.Status.HAS_UPDATE;
					}
					else
					{
						status = CustomReport.Status.INSTALLED;
					}
				}

				// Report rows carry the full remote path, which installReport needs; folder rows
				// carry null there.
				ReportCustomTreeRowData rowData = new ReportCustomTreeRowData(pathId, reportPath, lastParentId, path, status);
				rowDataList.add(rowData);
				pathId++;
			}
		}
		// Replaces every row of the custom tree at once.
		this.mdlCustom.setTableData(rowDataList);
	}

	private List<CustomReport> getInstalledCustomReportsList()
	{
		// get customer reports already installed
		EVEvent request = getEveManager().createRequest(MODULE_NAME, "getCustomReports");
		EVEvent response = getEveManager().sendAndWait(request);
		// The response is read without an exception check; the list comes straight from the
		// REPORT_LIST key.
		return response.getList(KeyConst.REPORT_LIST, CustomReport.class);
	}

	/**
	 * Calls custom report options dialog.
	 */
	public void showOptions()
	{
		// Positioned relative to this module, then sized to its preferred size before being shown.
		OptionsDialog optionsDialog = new OptionsDialog(super.baseFrame, true, getEveManager());
		optionsDialog.setLocationRelativeTo(this);
		optionsDialog.setSize(optionsDialog.getPreferredSize());
		optionsDialog.setVisible(true);
	}

	public void setTitle(String title)
	{
		 // Splits a camel-case title into words before showing it in the title panel.
		 title = Util.addSpacesToCamelBackStr(title);
		this.pnlTitle.setModuleTitle(title);
	}

	@Override
	public void handleHyperLink(String linkText, List params)
	{
		boolean viewed = false;
		if (params != null)
		{
			for (Object paramObject : params)
			{
				JRPrintHyperlinkParameter param = (JRPrintHyperlinkParameter) paramObject;

				if (param.getName().equals("id"))
				{
					loadReport((Integer) param.getValue());
					viewed = true;
				}
			}
		}
		if (!viewed)
		{
			UtilGui.showErrorMessageDialog("Cannot load a report from the information given.", "Unable to load report");
		}
	}

	public JToolBar getToolBar()
	{
		return this.mainToolBar;
	}

	/**
	 * Saves in order: send the report, reload access rights, refresh every module's report list,
	 * then sync the search row. An exception response or a failed access reload returns early, so
	 * the search table and form stay as they were.
	 */
	public void saveReport(Report report, boolean reloadReport)
	{
		EVEvent createEvent = getEveManager().createRequest(MODULE_NAME, "saveReport");
		createEvent.addObject(KeyConst.REPORT, report);
		EVEvent returnedEvent = getEveManager().sendAndWait(createEvent);
		if (returnedEvent.isMessageException())
		{
			return;
		}

		//update user access if necessary due to changing reports
		boolean updateAccess = updateUserAccess();
		if (!updateAccess)
		{
			return;
		}

		//update module reports
		refreshModuleReports();

		Report savedReport = (Report) returnedEvent.getObject(KeyConst.REPORT);
		// The id of the report passed in decides the branch, so duplicates and pasted copies (id
		// -1) always add a new row while existing reports update theirs.
		if (report.getId() > 0)
		{
			// Report rows in the search table are keyed by report id plus 1000, so report 42 is
			// found at row id 1042; the type check skips a row that is not a report row.
			ReportInfoSearchRowData searchRow = pnlReportSearch.getTableModel().getRowData(savedReport.getId() + 1000);
			if (searchRow instanceof ReportSearchRowData)
			{
				((ReportSearchRowData) searchRow).setReport(savedReport);
			}
		}
		else
		{
			ReportSearchRowData searchRow = new ReportSearchRowData(savedReport, this);
			pnlReportSearch.getTableModel().addRow(searchRow);
		}
		if (reloadReport)
		{
			// Reloads without preview, so the viewer keeps what it was already showing.
			this.loadReport(savedReport, false);
		}
	}

	// updates user access for report folders
	private boolean updateUserAccess()
	{
		// Returns false only when the server answers with an exception; otherwise replaces the
		// user's access rights with the returned module access list.
		EVEvent accessEvent = getEveManager().createRequest("User", "getUserAccess");
		EVEvent accessReturnedEvent = getEveManager().sendAndWait(accessEvent);
		if (accessReturnedEvent.isMessageException())
		{
			return false;
		}

		List<String> moduleAccess = accessReturnedEvent.getList(KeyConst.MODULE_ACCESS, String.class);
		getEveManager().getUserCredentials().resetAccessRights(moduleAccess);
		return true;
	}

	public void saveReportTree(ReportTree reportTree)
	{
		EVEvent createEvent = getEveManager().createRequest(MODULE_NAME, "saveReportTree");
		createEvent.addObject(KeyConst.REPORT_TREE, reportTree);
		// The response is not inspected, so the caller gets no success signal.
		getEveManager().sendAndWait(createEvent);
	}

	@Override
	public boolean checkForSave()
	{
		// Asks the superclass to prompt with the report name, or an empty name when nothing is
		// loaded. YES reads the form into currentReport and saves it without reloading; CANCEL
		// returns false so callers abort; NO or any other answer lets the caller continue.
		switch (checkForSave(this.currentReport == null ? "" : this.currentReport.getName()))
		{
			case JOptionPane.YES_OPTION:
				getData();
				saveReport(this.currentReport, false);
				return true;
			case JOptionPane.CANCEL_OPTION:
				return false;
			default:
				return true;
		}
	}

	private void loadReport(int reportID)
	{
		// Check if the current selected Report has been modified and has not been saved.
		if (!checkForSave())
		{
			return;
		}
		loadData(reportID);
	}

	private void loadReport(Report report, boolean previewReport)
	{
		// A null report clears the pane and the modified flag instead of loading.
		if (report == null)
		{
			this.clearData();
			getController().setModified(false);
			return;
		}

		this.currentReport = report;

		this.lblReportDesc.setText(this.currentReport.getDescription());
		this.pnlTitle.setDetails(this.currentReport.getName());
		this.txtName.setText(this.currentReport.getName());
		this.txtName.setEnabled(true);
		// Read-only reports keep the name and description visible but not editable.
		this.txtName.setEditable(!report.isReadOnly());
		this.txtPath.setText(this.currentReport.getPath());
		this.txtPath.setEnabled(true);
		this.txtDesc.setText(this.currentReport.getDescription());
		this.txtDesc.setEnabled(true);
		this.txtDesc.setEditable(!report.isReadOnly());

		// Example: a company report (null user id) is editable only with Reports-CompanyEdit; a
		// report with user id 5 is editable only by user 5, whatever company rights they hold.
		boolean canEdit = hasAccess("Reports-CompanyEdit");
		if (report.getUserId() != null){
			canEdit = (report.getUserId() == getEveManager().getUserCredentials().getUserID());
		}
		this.btnDelete.setEnabled(canEdit && !this.currentReport.isReadOnly());
		this.btnSave.setEnabled(canEdit);
		this.btnUpdate.setEnabled(canEdit && !this.currentReport.isReadOnly());
		this.btnDuplicate.setEnabled(canEdit);

		// An exception response returns here, before the association table, the preview and the
		// modified flag are updated.
		EVEvent getModulesEvent = getEveManager().createRequest(MODULE_NAME, "getModuleList");
		getModulesEvent.add(KeyConst.MODULE_ONLY, true);
		EVEvent returnedModulesEvent = getEveManager().sendAndWait(getModulesEvent);
		if (returnedModulesEvent.isMessageException())
		{
			return;
		}
		List<Module> modules = returnedModulesEvent.getList(KeyConst.MODULE_LIST, Module.class);
		ArrayList<ModuleRowData> moduleRowData = new ArrayList<ModuleRowData>();
		for (Module module : modules)
		{
			// Each association row is built from a module and the current report.
			ModuleRowData moduleRow = new ModuleRowData(module, this.currentReport);
			moduleRowData.add(moduleRow);
		}
		this.tblModuleAssocModel.setTableData(moduleRowData);

		Report viewerReport = this.currentReport;
		// Users without rights to this report are shown the lookup's no-rights report in the
		// viewer instead.
		if (!getEveManager().getUserCredentials().hasRight(this.currentReport))
		{
			viewerReport = LookupClient.getNoRightsReport(getEveManager());
		}

		if (previewReport){
			// The viewer is emptied first so the new report does not render over the old one.
			this.pnlViewer.noReport();
			this.pnlViewer.loadReport(viewerReport, null, null, this, null);
		}

		// Filling the fields above may fire change listeners, so the modified flag is reset last.
		getController().setModified(false);
	}

	private void clearData()
	{
		// currentReport is reset even when the early return below skips the rest.
		this.currentReport = null;

		// When the title panel reports null details, the fields, viewer and buttons are left as
		// they are.
		if (this.pnlTitle.getDetails() == null)
		{
			return;
		}
		this.pnlTitle.setDetails("");
		this.txtName.setText("");
		this.txtName.setEnabled(false);
		this.txtPath.setText("");
		this.txtPath.setEnabled(false);
		this.txtDesc.setText("");
		this.txtDesc.setEnabled(false);
		this.pnlViewer.noReport();
		this.btnDelete.setEnabled(false);
		this.btnSave.setEnabled(false);
		this.btnUpdate.setEnabled(false);
		this.btnDuplicate.setEnabled(false);
		this.lblReportDesc.setText("");
	}

	private void btnUpdateActionPerformed()
	{
		// The wizard starts from the current report; only a finished wizard refreshes access
		// rights and the search tree.
		ReportNewWizard wizReportNew = new ReportNewWizard(getEveManager(), this.currentReport);
		if (wizReportNew.showWizard(false))
		{
			// Refresh access rights and the report list.
			this.updateUserAccess();
			this.pnlReportSearch.executeSearch(false);
		}
	}

	private void btnSaveActionPerformed()
	{
		// Form values are copied into currentReport first, then saved and reloaded.
		getData();
		saveReport(this.currentReport, true);
	}

	private void btnDeleteActionPerformed()
	{
		if (this.currentReport != null)
		{
			deleteReportOrTree(this.currentReport, KeyConst.REPORT);
		}
	}

	/**
	 * Shared by the toolbar and menu deletes: builds a confirm message for a report or a folder,
	 * sends deleteReportObject under the given key, and returns true only when the user confirmed
	 * and the server answered without an exception.
	 */
	private Boolean deleteReportOrTree(FBData object, KeyConst key)
	{
		String reportName;
		String reportTreeName;
		String msg = "You want to delete this?";
		String title = "Delete";

		if (object instanceof Report)
		{
			reportName = ((Report) object).getName();
			msg = "Deleting this report will remove all module associations, including default reports."
					+ '\n' + "Are you sure you want to delete '" + reportName + "'?";
		}
		else if (object instanceof ReportTree)
		{
			reportTreeName = ((ReportTree) object).getName();
			msg = "Deleting this folder will remove all reports within it and any " +
					"module associations tied to those reports, including default reports."
					+ '\n' + "Are you sure you want to delete '" + reportTreeName + "'?";
		}

		int response = UtilGui.showConfirmDialog(msg, title, JOptionPane.YES_NO_OPTION);

		//confirm deletion of report or tree
		if (response == JOptionPane.YES_OPTION)
		{
			// The parent id is read before the search rebuild, which replaces the rows and
			// selection.
			int parentID = -1;
			if (pnlReportSearch.getTableModel().getSelectedRowData() != null)
			{
				//remember the parent so it can be expanded again after the search
				parentID = pnlReportSearch.getTableModel().getSelectedRowData().getParentID();
			}
			EVEvent request = getEveManager().createRequest(MODULE_NAME, "deleteReportObject");
			request.addObject(key, object);
			EVEvent event = getEveManager().sendAndWait(request);
			if (!event.isMessageException())
			{
				// Module report lists are refreshed only on success, but the search tree is
				// rebuilt either way.
				refreshModuleReports();
			}

			this.pnlReportSearch.executeSearch(false);
			// When the loaded report no longer appears in the rebuilt rows, the right pane is
			// cleared so it does not show a deleted report.
			if (!pnlReportSearch.getTableModel().getTableData().contains(new ReportSearchRowData(currentReport, this)))
			{
				this.clearData();
				getController().setModified(false);
			}

			//attempt to expand the tree node
			if (parentID > -1)
			{
				pnlReportSearch.getTableModel().expandToChild(parentID);
			}

			//return success
			return !event.isMessageException();
		}
		else
		{
			//false means report or tree was not deleted
			return false;
		}
	}

	protected void getData()
	{
		this.currentReport.setName(this.txtName.getText().trim());
		this.currentReport.setDescription(this.txtDesc.getText().trim());
		this.currentReport.setPath(this.txtPath.getText().trim());
	}

	private void btnViewReportActionPerformed()
	{

		ReportInfoSearchRowData selectedData = this.pnlReportSearch.getSelectedRowData();
		// Folder rows and an empty selection fall through silently; only report rows can be
		// viewed.
		if (selectedData instanceof ReportSearchRowData)
		{
			int reportID = ((ReportSearchRowData) selectedData).getReport().getId();

			// An id below 1 marks a report that is not saved yet.
			if (reportID < 1)
			{
				UtilGui.showErrorMessageDialog("Please select a report to view.", "View Error");
				return;
			}
			else
			{
				loadReport(reportID);
			}
		}
	}

	private void pnlReportSearchMouseClicked(MouseEvent e)
	{
		switch (e.getButton())
		{
		case MouseEvent.BUTTON1:
			if (e.getClickCount() == 2 && e.getComponent() instanceof FBTreeTable)
			{
				// Row ids above 1000 are report rows; subtracting 1000 gives the report id, so row
				// 1042 loads report 42, and ids of 1000 or less do nothing.
				int reportID = pnlReportSearch.getSelectedID();
				if (reportID > 1000){
					loadReport(reportID - 1000);
				}
			}
			break;
		case MouseEvent.BUTTON3:
		case MouseEvent.BUTTON2:
			if (e.getClickCount() == 1){
				FBTreeTable tblSearch = this.pnlReportSearch.getTable();
				// The row under the pointer is selected first, so the popup acts on the row that
				// was right-clicked.
				int selectedRowIndex = tblSearch.rowAtPoint(e.getPoint());
				this.pnlReportSearch.getTableModel().setSelectedRowIndex(selectedRowIndex);

				if (e.getComponent() instanceof FBTreeTable)
				{
					ReportInfoSearchRowData selectedRow = pnlReportSearch.getTableModel().getSelectedRowData();
					boolean canEdit = false;
					boolean canFavoritize = false;
					// canEdit is false whenever selectedRow is null, so the isReadOnly calls below
					// are only reached for a selected row. Favorites need a company row (no user
					// id) that is not at the top level.
					if (selectedRow != null){
						canEdit = selectedRow.getUserID() != null || hasAccess("Reports-CompanyEdit");
						canFavoritize = selectedRow.getUserID() == null && selectedRow.getParentID() > 0;
					}
					mniRename.setEnabled(canEdit && !selectedRow.isReadOnly());
					mniUpdate.setEnabled(canEdit && !selectedRow.isReadOnly());
					mniDelete.setEnabled(selectedRow != null && canEdit && !selectedRow.isReadOnly());
					mniNewFolder.setEnabled(canEdit);
					// Top-level rows (parent id 0 or less) cannot be copied.
					mniCopy.setEnabled(selectedRow != null && selectedRow.getParentID() > 0);
					mniPaste.setEnabled((this.copiedReport != null || this.copiedReportTree != null) && canEdit);
					mniFavorites.setEnabled(canFavoritize);
					mnuSearch.show(e.getComponent(), e.getX(), e.getY());
				}
			}
			break;
		// Clicks that report no button are ignored.
		case 0:
			break;
		}
	}

	private void btnDuplicateActionPerformed()
	{
		//clone the report without the changed reference
		Report duplicate = UtilXML.getObject(this.currentReport.toXML(), Report.class);

		//rename the report with Copy of
		duplicate.setName("Copy of " + duplicate.getName());

		//force report to be new in the database
		duplicate.setId(-1);

		//set report to default to editable
		duplicate.setReadOnly(Boolean.FALSE);

		saveReport(duplicate, true);
	}

	private void refreshModuleReports()
	{
		// Every registered module is cast to ClientModule and asked to reload its report list, so
		// report changes show up in the other modules' menus.
		Collection<?> modules = getEveManager().getModules().values();
		ClientModule module = null;
		for (Object mod : modules)
		{
			module = (ClientModule) mod;
			module.setModuleReports();
		}
	}

	private void mniNewFolderActionPerformed()
	{
		ReportTree reportTree = new ReportTree();
		reportTree.setName("New Folder");

		ReportInfoSearchRowData selectedRow = this.pnlReportSearch.getSelectedRowData();
		// With a folder selected the new folder goes inside it; with a report selected it goes
		// beside the report; with nothing selected no parent id is set.
		if (selectedRow != null){
			//place the folder in the directory where the user is
			if (selectedRow instanceof ReportTreeSearchRowData){
				reportTree.setParentId(selectedRow.getID());
			}
			//put the folder in the directory where the selected report resides
			else if (selectedRow instanceof ReportSearchRowData){
					reportTree.setParentId(selectedRow.getParentID());
			}
		}

		// save the report tree to the server
		EVEvent request = getEveManager().createRequest(MODULE_NAME, "saveReportTree");
		request.addObject(KeyConst.REPORT_TREE, reportTree);
		EVEvent response = getEveManager().sendAndWait(request);

		if (!response.isMessageException())
		{
			//server returns the saved folder, prepare to add to search pane
			ReportTree newReportTree = (ReportTree) response.getObject(KeyConst.REPORT_TREE);
			// The returned folder is added to the tree, selected by its id, and its name cell
			// opened for editing so the user can type a name straight away.
			if (newReportTree != null){
				//add the report tree to the search data
				ReportTreeSearchRowData newRow = new ReportTreeSearchRowData(newReportTree, this);
				this.pnlReportSearch.getTableModel().addRow(newRow);
				//edit the report tree name
				this.pnlReportSearch.getTableModel().setSelectedID(newReportTree.getId());
				int selectedRowNew = this.pnlReportSearch.getTable().getSelectedRow();
				this.pnlReportSearch.getTable().editCell(selectedRowNew, ReportInfoSearchRowData.colName.getColIndex());
			}
		}
	}

	private void mniRenameActionPerformed()
	{
		ReportInfoSearchRowData selectedRow = this.pnlReportSearch.getTableModel().getSelectedRowData();
		// Read-only rows are not renamed; others are edited in place in the name column.
		if (!selectedRow.isReadOnly()){
			//edit the name directly in the table
			int selectedRowIndex = this.pnlReportSearch.getTable().getSelectedRow();
			this.pnlReportSearch.getTable().editCell(selectedRowIndex, ReportInfoSearchRowData.colName.getColIndex());
		}
	}

	private void mniUpdateActionPerformed()
	{
		ReportInfoSearchRowData reportInfoSearchRowData = this.pnlReportSearch.getTableModel().getSelectedRowData();
		// Only report rows below the top level open the update wizard, and its result does not
		// refresh the search tree here.
		if (reportInfoSearchRowData != null && reportInfoSearchRowData.getParentID() > 0 && reportInfoSearchRowData instanceof ReportSearchRowData){
			Report selectedReport = ((ReportSearchRowData)reportInfoSearchRowData).getReport();
			ReportNewWizard wizReportNew = new ReportNewWizard(getEveManager(), selectedReport);
			wizReportNew.showWizard(false);
		}
	}

	private void mniCopyActionPerformed()
	{
		// All three clipboard fields are reset first, so at most one kind of item is held and
		// copying a top-level row empties the clipboard.
		this.copiedReport = null;
		this.copiedReportTree = null;
		this.copiedReportTreeID = null;

		ReportInfoSearchRowData reportInfoSearchRowData = this.pnlReportSearch.getTableModel().getSelectedRowData();
		if (reportInfoSearchRowData != null && reportInfoSearchRowData.getParentID() > 0){
			if (reportInfoSearchRowData instanceof ReportSearchRowData){
				Report currentReport = ((ReportSearchRowData)reportInfoSearchRowData).getReport();
				// A report is copied with clone(); a folder is copied by XML round trip and its
				// original id kept for the server-side copy.
				this.copiedReport = currentReport.clone();
			} else if (reportInfoSearchRowData instanceof ReportTreeSearchRowData){
				ReportTree currentReportTree = ((ReportTreeSearchRowData)reportInfoSearchRowData).getReportTree();
				this.copiedReportTreeID = currentReportTree.getId();
				this.copiedReportTree = UtilXML.getObject(currentReportTree.toXML(), ReportTree.class);
			}
		}
	}

	private void mniPasteActionPerformed()
	{
		ReportInfoSearchRowData reportInfoSearchRowData = this.pnlReportSearch.getTableModel().getSelectedRowData();
		// The paste target is the folder of a selected report, the selected folder itself, or -1
		// with no selection.
		int currentTreeID = -1;
		if (reportInfoSearchRowData instanceof ReportSearchRowData){
			currentTreeID = ((ReportSearchRowData)reportInfoSearchRowData).getReport().getReportTreeId();
		} else if (reportInfoSearchRowData instanceof ReportTreeSearchRowData){
			currentTreeID = reportInfoSearchRowData.getID();
		}
		pasteCopiedData(currentTreeID);
	}

	private void mniDeleteActionPerformed()
	{
		ReportInfoSearchRowData selectedData = this.pnlReportSearch.getSelectedRowData();
        if (selectedData != null && !selectedData.isReadOnly()) {
            if(selectedData instanceof ReportTreeSearchRowData) {
	          deleteReportOrTree(((ReportTreeSearchRowData) selectedData).getReportTree(),
	                             KeyConst.REPORT_TREE);
            } else if (selectedData instanceof ReportSearchRowData) {
                deleteReportOrTree(((ReportSearchRowData) selectedData).getReport(),
                                   KeyConst.REPORT);
            }
		}
	}

	private void mniFavoritesActionPerformed()
	{
		// Copies the selected row first, which overwrites whatever the clipboard held before.
		mniCopyActionPerformed();
		int currentTreeID = -1;
		//find the id of the User Favorites folder
		List<ReportInfoSearchRowData> rowDataList = this.pnlReportSearch.getTableModel().getTableData();
		// The favorites folder is the top-level row (parent 0) owned by the current user; a report
		// row gives its folder id and a folder row its own id. The last matching row wins, and
		// with no match the target stays -1.
		for (ReportInfoSearchRowData rowData : rowDataList){
			if (rowData.getUserID() != null && rowData.getParentID() == 0){
				if (rowData instanceof ReportSearchRowData){
					if (rowData.getUserID() == getEveManager().getUserCredentials().getUserID()){
						currentTreeID = ((ReportSearchRowData)rowData).getReport().getReportTreeId();
					}
				} else if (rowData instanceof ReportTreeSearchRowData){
					if (rowData.getUserID() == getEveManager().getUserCredentials().getUserID()){
						currentTreeID = rowData.getID();
					}
				}
			}
		}
		pasteCopiedData(currentTreeID);
	}

	/**
	 * Pastes into folder currentTreeID. A copied report takes priority over a copied folder; the
	 * clipboard object itself is modified and sent, and stays set after the paste.
	 */
	private void pasteCopiedData(int currentTreeID){
		if (this.copiedReport != null){
			Report newReport = this.copiedReport;
			//force insert by setting id to -1
			newReport.setId(-1);
			newReport.setReadOnly(Boolean.FALSE);
			//add copy of to the title, but only if pasted in the same folder as original
			if (currentTreeID == newReport.getReportTreeId()){
				newReport.setName("Copy of " + newReport.getName());
			}
			//new Report has been duplicated and prepared for save
			newReport.setReportTreeId(currentTreeID);
			// Saved without reloading, so the right pane keeps its current report.
			saveReport(newReport, false);
		} else if (this.copiedReportTree != null){
			// Pasting a folder directly into itself is refused with an error dialog.
			if (copiedReportTreeID == currentTreeID){
				UtilGui.showErrorMessageDialog("Unable to paste report tree within itself.", "Unable to paste report tree");
				return;
			}
			//force insert by setting id to -1
			ReportTree newReportTree = this.copiedReportTree;
			newReportTree.setId(-1);
			newReportTree.setReadOnly(Boolean.FALSE);
			newReportTree.setParentId(currentTreeID);

			// The server copies from the original folder id sent as RecordID into the new folder
			// object; the response is not checked before access, search and scroll are refreshed.
			EVEvent request = getEveManager().createRequest(MODULE_NAME, "copyReportTree");
			request.addObject(KeyConst.REPORT_TREE, newReportTree);
			request.add(KeyConst.RecordID, this.copiedReportTreeID);
			getEveManager().sendAndWait(request);

			updateUserAccess();
			this.pnlReportSearch.executeSearch(false);
			this.pnlReportSearch.getTableModel().scrollToID(currentTreeID);
		}
	}

	private void btnUploadActionPerformed()
	{
		ReportNewWizard wizReportNew = new ReportNewWizard(getEveManager());
		// Only a finished upload wizard refreshes access rights and the search tree.
		if (wizReportNew.showWizard(false))
		{
			// Refresh access rights and the report list.
			this.updateUserAccess();
			this.pnlReportSearch.executeSearch(false);
		}
	}

	private void btnRequestActionPerformed()
	{
		String companyName = Keys.getInstance().getRegisteredName();
		// The user's display name and email come from the client cache; an empty email is sent as
		// "" instead.
		SysUserFPO sysUser = (SysUserFPO) getEveManager().getCacheFBData().getData(CacheListTypeConst.USER, getEveManager().getUserCredentials().getUserID());
		String contact = sysUser.getDisplayName();
		String email = sysUser.getEmail();
		if (Util.isEmpty(email)){
			email = "";
		}
		// Each value is URL-encoded before being joined into the query string.
		String url = URLConst.FB_REPORT_CUSTOMIZATION.getUrl() + "?company=" + encodeParam(companyName)
				+ "&contact=" + encodeParam(contact) + "&email=" + encodeParam(email);
		// The request form opens in an embedded browser inside a non-modal dialog of 700 by 750
		// pixels, centered on screen.
		final Browser requestBrowser = new FishbowlBrowser();
		requestBrowser.loadURL(url);
		BrowserView requestView = new BrowserView(requestBrowser);
		JDialog dialog = new JDialog(UtilGui.getParentFrame(), "Report Customization Request", false);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.add(requestView, BorderLayout.CENTER);
		dialog.setSize(700, 750);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		// The browser is disposed when the window is closed.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				requestBrowser.dispose();
			}
		});
	}

	// URL-encodes a query parameter value; null is passed through unchanged
	private static String encodeParam(String value)
	{
		if (value == null)
		{
			return null;
		}
		try
		{
			// UTF-8 form encoding turns spaces into '+' and reserved characters into escapes, so
			// "A & B" becomes "A+%26+B"; if the encoding is unsupported the raw value is returned.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}

	private void btnInstallActionPerformed()
	{
		this.installReport(true);
	}

	private void installReport(boolean showMessage)
	{
		// Folder rows carry a null full path, so selecting a folder installs nothing.
		ReportCustomTreeRowData selectedRowData = this.mdlCustom.getSelectedRowData();
		if (selectedRowData != null && !Util.isEmpty(selectedRowData.getFullPath())){
			// The wizard receives both the full remote path and the file name from the row.
			ReportNewWizard wizCustomReport = new ReportNewWizard(getEveManager(), selectedRowData.getFullPath(), selectedRowData.getReportPath());
			// Refresh access rights and the report list after installing.
			if (wizCustomReport.showWizard(false)){
				this.updateUserAccess();
				this.pnlReportSearch.executeSearch(false);

				// The row is marked installed locally; the remote list is not fetched again until
				// the tab is reselected.
				selectedRowData.setStatus(CustomReport.Status.INSTALLED);
			}
		}else if (showMessage){
			UtilGui.showMessageDialog("Select a report to install.", "Select Report", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void tblCustomMouseClicked(MouseEvent e)
	{
		if (e.getButton() == MouseEvent.BUTTON1){
			if (e.getClickCount() == 2){
				// Double-click installs without the error message, so double-clicking a folder
				// does nothing visible.
				installReport(false);
			}
		}
	}

	private void pnlTabsStateChanged()
	{
		// Every switch to the custom tab fetches both lists again.
		if(this.pnlTabs.getSelectedComponent().equals(this.pnlCustom))
		{
			refreshCustomReports();
		}
	}

	private void btnServerLogActionPerformed()
	{
		// Fetches the server and reports log texts in one request and hands both to the dialog.
		EVEvent request = getEveManager().createRequest("Data", "getServerLog");
		EVEvent response = getEveManager().sendAndWait(request);
		ServerLogDialog logDialog = new ServerLogDialog();
		logDialog.init(response.getString(KeyConst.LOG_SERVER), response.getString(KeyConst.LOG_REPORTS));
	}

	/**
	 * Builds the whole component tree: the split pane (tabs on the left, title and Preview/Details
	 * tabs on the right), the toolbar, which getToolBar returns for placement outside this panel,
	 * and the search popup. Each listener forwards to a private handler.
	 */
	protected void initComponents() {

		splReportSearch = new FBSplitPane();
		pnlTabs = new JTabbedPane();
		pnlSearch = new IconTitleBorderPanel();
		pnlSearchContainer = new JPanel();
		pnlReportSearch = new ReportSearchPanel();
		pnlSearchButtons = new JPanel();
		btnViewReport = new JButton();
		pnlCustom = new IconTitleBorderPanel();
		pnlCustomReports = new JPanel();
		JPanel pnlCustomData = new JPanel();
		JScrollPane scrCustom = new JScrollPane();
		tblCustom = new FBTreeTable();
		JPanel pnlCustomButtons = new JPanel();
		JPanel hSpacer1 = new JPanel(null);
		btnInstall = new JButton();
		pnlRight = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		pnlContent = new JPanel();
		tabContent = new FBTabbedPane();
		pnlReport = new JPanel();
		lblReportDesc = new FBLabelMultiRow();
		pnlViewer = new FBJRViewer();
		pnlDetails = new JPanel();
		lblName = new JLabel();
		txtName = new FBTextField();
		lblPath = new JLabel();
		txtPath = new FBTextField();
		lblDesc = new JLabel();
		scrDesc = new JScrollPane();
		txtDesc = new FBTextArea();
		pnlModuleAssoc = new IconTitleBorderPanel();
		srcModuleAssoc = new JScrollPane();
		tblModuleAssoc = new FBTable();
		mainToolBar = new JToolBar();
		btnUpload = new FBMainToolbarButton();
		btnUpdate = new FBMainToolbarButton();
		btnSave = new FBMainToolbarButton();
		btnDelete = new FBMainToolbarButton();
		JSeparator sepMain2 = new JSeparator();
		btnDuplicate = new FBMainToolbarButton();
		JSeparator sepMain3 = new JSeparator();
		btnRequest = new FBMainToolbarButton();
		JSeparator sepMain4 = new JSeparator();
		btnServerLog = new FBMainToolbarButton();
		mnuSearch = new JPopupMenu();
		mniNewFolder = new JMenuItem();
		mniUpdate = new JMenuItem();
		mniRename = new JMenuItem();
		mniCopy = new JMenuItem();
		mniPaste = new JMenuItem();
		mniFavorites = new JMenuItem();
		mniDelete = new JMenuItem();

		//======== this ========
		setPreferredSize(new Dimension(400, 275));
		setName("this");
		setLayout(new BorderLayout());

		//======== splReportSearch ========
		{
			// Starts with the left tabs 220 pixels wide.
			splReportSearch.setDividerLocation(220);
			splReportSearch.setBorder(null);
			splReportSearch.setName("splReportSearch");

			//======== pnlTabs ========
			{
				pnlTabs.setName("pnlTabs");
				pnlTabs.addChangeListener(new ChangeListener()
				{
					@Override
					public void stateChanged(ChangeEvent e)
					{
						pnlTabsStateChanged();
					}
				});

				//======== pnlSearch ========
				{
					pnlSearch.setTitle("Search");
					pnlSearch.setType(IconTitleBorderPanel.IconConst.NoIcon);
					pnlSearch.setName("pnlSearch");
					pnlSearch.setLayout(new GridBagLayout());
					((GridBagLayout)pnlSearch.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlSearch.getLayout()).rowHeights = new int[] {0, 0};
					((GridBagLayout)pnlSearch.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlSearch.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

					//======== pnlSearchContainer ========
					{
						pnlSearchContainer.setName("pnlSearchContainer");
						pnlSearchContainer.setLayout(new BorderLayout(5, 5));

						//======== pnlReportSearch ========
						{
							pnlReportSearch.setName("pnlReportSearch");
							// The handler acts only when the event's component is an FBTreeTable,
							// so clicks reported for the panel itself do nothing.
							pnlReportSearch.addMouseListener(new MouseAdapter()
							{
								@Override
								public void mouseClicked(MouseEvent e)
								{
									pnlReportSearchMouseClicked(e);
								}
							});
						}
						pnlSearchContainer.add(pnlReportSearch, BorderLayout.CENTER);

						//======== pnlSearchButtons ========
						{
							pnlSearchButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
							pnlSearchButtons.setName("pnlSearchButtons");
							pnlSearchButtons.setLayout(new GridBagLayout());
							((GridBagLayout)pnlSearchButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
							((GridBagLayout)pnlSearchButtons.getLayout()).rowHeights = new int[] {0, 0};
							((GridBagLayout)pnlSearchButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
							((GridBagLayout)pnlSearchButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

							//---- btnViewReport ----
							btnViewReport.setText("View");
							btnViewReport.setToolTipText("View the selected report");
							btnViewReport.setMnemonic('I');
							btnViewReport.setName("btnViewReport");
							btnViewReport.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent e)
								{
									btnViewReportActionPerformed();
								}
							});
							// Column 0 is empty but has weight 1, so it takes the spare width and
							// pushes the View button to the right.
							pnlSearchButtons.add(btnViewReport, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						}
						pnlSearchContainer.add(pnlSearchButtons, BorderLayout.SOUTH);
					}
					pnlSearch.add(pnlSearchContainer, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				// Tabs show icons only; their titles are empty.
				pnlTabs.addTab("", new ImageIcon(getClass().getResource("/icon24/toolbar/findandreplace/find.png")), pnlSearch);

				//======== pnlCustom ========
				{
					pnlCustom.setTitle("Custom Reports");
					pnlCustom.setType(IconTitleBorderPanel.IconConst.NoIcon);
					pnlCustom.setName("pnlCustom");
					pnlCustom.setLayout(new GridBagLayout());
					((GridBagLayout)pnlCustom.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlCustom.getLayout()).rowHeights = new int[] {0, 0};
					((GridBagLayout)pnlCustom.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlCustom.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

					//======== pnlCustomReports ========
					{
						pnlCustomReports.setName("pnlCustomReports");
						pnlCustomReports.setLayout(new BorderLayout());

						//======== pnlCustomData ========
						{
							pnlCustomData.setName("pnlCustomData");
							pnlCustomData.setLayout(new BorderLayout());

							//======== scrCustom ========
							{
								scrCustom.setName("scrCustom");

								//---- tblCustom ----
								tblCustom.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
								tblCustom.setName("tblCustom");
								tblCustom.addMouseListener(new MouseAdapter()
								{
									@Override
									public void mouseClicked(MouseEvent e)
									{
										tblCustomMouseClicked(e);
									}
								});
								scrCustom.setViewportView(tblCustom);
							}
							pnlCustomData.add(scrCustom, BorderLayout.CENTER);
						}
						pnlCustomReports.add(pnlCustomData, BorderLayout.CENTER);

						//======== pnlCustomButtons ========
						{
							pnlCustomButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
							pnlCustomButtons.setName("pnlCustomButtons");
							pnlCustomButtons.setLayout(new GridBagLayout());
							((GridBagLayout)pnlCustomButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
							((GridBagLayout)pnlCustomButtons.getLayout()).rowHeights = new int[] {0, 0};
							((GridBagLayout)pnlCustomButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
							((GridBagLayout)pnlCustomButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

							//---- hSpacer1 ----
							hSpacer1.setName("hSpacer1");
							// The spacer fills column 0, which has weight 1, so the Install button
							// sits at the right edge.
							pnlCustomButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

							//---- btnInstall ----
							btnInstall.setText("Install");
							btnInstall.setName("btnInstall");
							btnInstall.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent e)
								{
									btnInstallActionPerformed();
								}
							});
							pnlCustomButtons.add(btnInstall, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						}
						pnlCustomReports.add(pnlCustomButtons, BorderLayout.SOUTH);
					}
					pnlCustom.add(pnlCustomReports, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlTabs.addTab("", new ImageIcon(getClass().getResource("/icon24/filesystem/im_export/import1.png")), pnlCustom);
			}
			splReportSearch.setLeftComponent(pnlTabs);

			//======== pnlRight ========
			{
				pnlRight.setName("pnlRight");
				pnlRight.setLayout(new BorderLayout(5, 5));

				//---- pnlTitle ----
				pnlTitle.setBorder(new CompoundBorder(
					new EtchedBorder(),
					new EmptyBorder(5, 5, 5, 5)));
				pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/reports32.png")));
				pnlTitle.setModuleTitle("Report:");
				pnlTitle.setName("pnlTitle");
				pnlRight.add(pnlTitle, BorderLayout.NORTH);

				//======== pnlContent ========
				{
					pnlContent.setName("pnlContent");
					pnlContent.setLayout(new BorderLayout());

					//======== tabContent ========
					{
						tabContent.setName("tabContent");

						//======== pnlReport ========
						{
							pnlReport.setName("pnlReport");
							pnlReport.setLayout(new GridBagLayout());
							((GridBagLayout)pnlReport.getLayout()).columnWidths = new int[] {0, 0};
							((GridBagLayout)pnlReport.getLayout()).rowHeights = new int[] {0, 0, 0};
							((GridBagLayout)pnlReport.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
							((GridBagLayout)pnlReport.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

							//---- lblReportDesc ----
							lblReportDesc.setBorder(new EmptyBorder(5, 5, 0, 0));
							lblReportDesc.setMaximumSize(new Dimension(32767, 100));
							lblReportDesc.setName("lblReportDesc");
							pnlReport.add(lblReportDesc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

							//---- pnlViewer ----
							pnlViewer.setBorder(new EmptyBorder(5, 0, 0, 0));
							pnlViewer.setName("pnlViewer");
							pnlReport.add(pnlViewer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						}
						tabContent.addTab("Preview", pnlReport);

						//======== pnlDetails ========
						{
							pnlDetails.setBorder(new EmptyBorder(5, 5, 5, 5));
							pnlDetails.setName("pnlDetails");
							pnlDetails.setLayout(new GridBagLayout());
							((GridBagLayout)pnlDetails.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
							((GridBagLayout)pnlDetails.getLayout()).rowHeights = new int[] {0, 0, 105, 0, 0, 0};
							((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
							((GridBagLayout)pnlDetails.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

							//---- lblName ----
							lblName.setText("Name:");
							lblName.setName("lblName");
							pnlDetails.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

							//---- txtName ----
							txtName.setName("txtName");
							pnlDetails.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

							//---- lblPath ----
							lblPath.setText("Root Path:");
							lblPath.setName("lblPath");
							pnlDetails.add(lblPath, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

							//---- txtPath ----
							txtPath.setEditable(false);
							txtPath.setName("txtPath");
							pnlDetails.add(txtPath, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

							//---- lblDesc ----
							lblDesc.setText("Description:");
							lblDesc.setVerticalAlignment(SwingConstants.TOP);
							lblDesc.setName("lblDesc");
							pnlDetails.add(lblDesc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

							//======== scrDesc ========
							{
								scrDesc.setName("scrDesc");

								//---- txtDesc ----
								txtDesc.setName("txtDesc");
								scrDesc.setViewportView(txtDesc);
							}
							pnlDetails.add(scrDesc, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

							//======== pnlModuleAssoc ========
							{
								pnlModuleAssoc.setTitle("Module Associations");
								pnlModuleAssoc.setOpaque(false);
								pnlModuleAssoc.setType(IconTitleBorderPanel.IconConst.Order_Type);
								pnlModuleAssoc.setName("pnlModuleAssoc");
								pnlModuleAssoc.setLayout(new GridBagLayout());
								((GridBagLayout)pnlModuleAssoc.getLayout()).columnWidths = new int[] {0, 0};
								((GridBagLayout)pnlModuleAssoc.getLayout()).rowHeights = new int[] {0, 0};
								((GridBagLayout)pnlModuleAssoc.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
								((GridBagLayout)pnlModuleAssoc.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

								//======== srcModuleAssoc ========
								{
									srcModuleAssoc.setName("srcModuleAssoc");

									//---- tblModuleAssoc ----
									tblModuleAssoc.setName("tblModuleAssoc");
									srcModuleAssoc.setViewportView(tblModuleAssoc);
								}
								pnlModuleAssoc.add(srcModuleAssoc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							}
							// The associations panel spans three columns at row 4, below the
							// description.
							pnlDetails.add(pnlModuleAssoc, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						}
						tabContent.addTab("Details", pnlDetails);
					}
					pnlContent.add(tabContent, BorderLayout.CENTER);
				}
				pnlRight.add(pnlContent, BorderLayout.CENTER);
			}
			splReportSearch.setRightComponent(pnlRight);
		}
		add(splReportSearch, BorderLayout.CENTER);

		//======== mainToolBar ========
		{
			// The toolbar cannot be dragged off its place.
			mainToolBar.setFloatable(false);
			mainToolBar.setRollover(true);
			mainToolBar.setName("mainToolBar");

			//---- btnUpload ----
			btnUpload.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/upload.png")));
			btnUpload.setText("Upload");
			btnUpload.setToolTipText("Upload a new report.");
			btnUpload.setName("btnUpload");
			btnUpload.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnUploadActionPerformed();
				}
			});
			mainToolBar.add(btnUpload);

			//---- btnUpdate ----
			btnUpdate.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/update.png")));
			btnUpdate.setText("Update");
			btnUpdate.setToolTipText("Update an existing report.");
			btnUpdate.setName("btnUpdate");
			btnUpdate.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnUpdateActionPerformed();
				}
			});
			mainToolBar.add(btnUpdate);

			//---- btnSave ----
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
			btnSave.setText("Save");
			btnSave.setToolTipText("Save the current report settings and parameters.");
			btnSave.setName("btnSave");
			btnSave.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnSaveActionPerformed();
				}
			});
			mainToolBar.add(btnSave);

			//---- btnDelete ----
			btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
			btnDelete.setText("Delete");
			btnDelete.setToolTipText("Delete the current report.");
			btnDelete.setName("btnDelete");
			btnDelete.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnDeleteActionPerformed();
				}
			});
			mainToolBar.add(btnDelete);

			//---- sepMain2 ----
			sepMain2.setOrientation(SwingConstants.VERTICAL);
			sepMain2.setMaximumSize(new Dimension(10, 50));
			sepMain2.setName("sepMain2");
			mainToolBar.add(sepMain2);

			//---- btnDuplicate ----
			btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
			btnDuplicate.setText("Duplicate");
			btnDuplicate.setToolTipText("Duplicate the selected Report");
			btnDuplicate.setHorizontalTextPosition(SwingConstants.CENTER);
			btnDuplicate.setIconTextGap(0);
			btnDuplicate.setMargin(new Insets(0, 2, 0, 2));
			btnDuplicate.setName("PartToolbarDuplicatebtn");
			btnDuplicate.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnDuplicate.setMinimumSize(new Dimension(65, 35));
			btnDuplicate.setMaximumSize(new Dimension(100, 35));
			btnDuplicate.setPreferredSize(new Dimension(60, 35));
			btnDuplicate.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnDuplicateActionPerformed();
				}
			});
			mainToolBar.add(btnDuplicate);

			//---- sepMain3 ----
			sepMain3.setOrientation(SwingConstants.VERTICAL);
			sepMain3.setMaximumSize(new Dimension(10, 50));
			sepMain3.setName("sepMain3");
			mainToolBar.add(sepMain3);

			//---- btnRequest ----
			btnRequest.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/others/notebook.png")));
			btnRequest.setText("Request");
			btnRequest.setToolTipText("Request a report customization.");
			btnRequest.setHorizontalTextPosition(SwingConstants.CENTER);
			btnRequest.setIconTextGap(0);
			btnRequest.setMargin(new Insets(0, 2, 0, 2));
			btnRequest.setName("PartToolbarDuplicatebtn");
			btnRequest.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnRequest.setMinimumSize(new Dimension(65, 35));
			btnRequest.setMaximumSize(new Dimension(100, 35));
			btnRequest.setPreferredSize(new Dimension(60, 35));
			btnRequest.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnRequestActionPerformed();
				}
			});
			mainToolBar.add(btnRequest);

			//---- sepMain4 ----
			sepMain4.setOrientation(SwingConstants.VERTICAL);
			sepMain4.setMaximumSize(new Dimension(10, 50));
			sepMain4.setName("sepMain4");
			mainToolBar.add(sepMain4);

			//---- btnServerLog ----
			btnServerLog.setText("Server Log");
			btnServerLog.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/navigation/history.png")));
			btnServerLog.setToolTipText("Show the server log.");
			btnServerLog.setName("btnServerLog");
			btnServerLog.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					btnServerLogActionPerformed();
				}
			});
			mainToolBar.add(btnServerLog);
		}

		//======== mnuSearch ========
		{
			// The popup is shown by pnlReportSearchMouseClicked after the items are enabled for
			// the clicked row.
			mnuSearch.setName("PickPopupMenu");

			//---- mniNewFolder ----
			mniNewFolder.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
			mniNewFolder.setText("New Folder");
			mniNewFolder.setName("mniNewFolder");
			mniNewFolder.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniNewFolderActionPerformed();
				}
			});
			mnuSearch.add(mniNewFolder);

			//---- mniUpdate ----
			mniUpdate.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/update.png")));
			mniUpdate.setText("Update");
			mniUpdate.setName("mniUpdate");
			mniUpdate.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniUpdateActionPerformed();
				}
			});
			mnuSearch.add(mniUpdate);

			//---- mniRename ----
			mniRename.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
			mniRename.setText("Rename");
			mniRename.setName("mniRename");
			mniRename.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniRenameActionPerformed();
				}
			});
			mnuSearch.add(mniRename);

			//---- mniCopy ----
			mniCopy.setText("Copy");
			mniCopy.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/copy.png")));
			mniCopy.setName("mniCopy");
			mniCopy.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniCopyActionPerformed();
				}
			});
			mnuSearch.add(mniCopy);

			//---- mniPaste ----
			mniPaste.setText("Paste");
			mniPaste.setSelectedIcon(null);
			mniPaste.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/paste.png")));
			mniPaste.setName("mniPaste");
			mniPaste.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniPasteActionPerformed();
				}
			});
			mnuSearch.add(mniPaste);

			//---- mniFavorites ----
			mniFavorites.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation1/blue/add_to_favorites.png")));
			mniFavorites.setText("Add To Favorites");
			mniFavorites.setName("mniFavorites");
			mniFavorites.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniFavoritesActionPerformed();
				}
			});
			mnuSearch.add(mniFavorites);

			//---- mniDelete ----
			mniDelete.setText("Delete");
			mniDelete.setSelectedIcon(null);
			mniDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
			mniDelete.setName("mniDelete");
			mniDelete.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					mniDeleteActionPerformed();
				}
			});
			mnuSearch.add(mniDelete);
		}
	}

}
