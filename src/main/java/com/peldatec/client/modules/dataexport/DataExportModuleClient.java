/*
 * Gives a screen for keeping saved SQL export queries and for running SQL against the server, with
 * results shown in a filterable grid that can be written to .xls or .csv. Each server call is a
 * blocking request and reply on the event manager, named by the "Data" module and an action such
 * as getDataExport, saveDataExport or runDataExport. The export being edited is held in
 * dataExport, and the last query result in queryData, so the raw-data toggle can redraw without
 * another request. Two stacks give back and forward history over executed queries, and a
 * time-limited support login flag goes with each run request.
 */
package com.peldatec.client.modules.dataexport;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.dataexport.data.DataExportResultRowData;
import com.peldatec.client.modules.dataexport.dialogs.DatabaseColumnsDialog;
import com.peldatec.client.modules.dataexport.dialogs.OptionsDialog;
import com.peldatec.client.modules.dataexport.dialogs.ServerLogDialog;
import com.peldatec.client.modules.dataexport.panels.DataExportSearchPanel;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DataExportModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.fbo.impl.dataexport.DataExportResult;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.tokenmarker.PLSQLTokenMarker;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CsvTableUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.hssf.HssfTableUtils;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutSchema;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The constructor builds the widgets, the table model and the editor setup without contacting the
 * server; initModule then makes the server calls and creates the history stacks that the Run, Back
 * and Next handlers use.
 */
public class DataExportModuleClient extends ClientModuleImpl
{
	/**
	 * Fixed position hint returned by getMenuItemPreferredLocation.
	 */
	private static final int MENU_ITEM_PREFERRED_LOCATION = 6;
	private static final Logger LOGGER = FBLogger.getLogger(DataExportModuleClient.class);
	// support related members
	public int supportTimeoutLimit = 15;
	
	/**
	 * Export shown in the editor. clearControls sets it to null, and it stays null until New or a
	 * load supplies one; Save and Delete both act on this object.
	 */
	private DataExport dataExport;
	/**
	 * Created once in the constructor and reused by both export buttons, so the folder chosen last
	 * carries over between exports in the same session.
	 */
	private JFileChooser exportFileChooser;
	/**
	 * Built on the first showOptions call and reused afterwards.
	 */
	private OptionsDialog dlgModuleOptions;
	/**
	 * Executed queries with the newest on top; after Back or Next the top entry is the one shown
	 * in the editor. When the size limit is exceeded, resizeStack drops entries from the bottom.
	 */
	private Stack<String> sqlHistoryStack;
	/**
	 * Queries stepped over with Back, most recent step on top, which is the entry Next restores;
	 * running a new query moves them all back into sqlHistoryStack.
	 */
	private Stack<String> poppedHistoryStack;
	/**
	 * Result of the last run, kept so buildTable can redraw it when the raw-data box changes
	 * without asking the server again.
	 */
	private DataExportResult queryData;
	/**
	 * Binds DataExportResultRowData rows to the result grid; created in the constructor after the
	 * filtering header is installed on the table.
	 */
	private FBTableModel<DataExportResultRowData> model;

	/**
	 * Raw flag; read it through isSupportLoggedIn, which applies the supportTimeoutLimit minutes
	 * and clears it once they have passed.
	 */
	public boolean supportLoggedIn;
	/**
	 * Start point that isSupportLoggedIn measures elapsed time from.
	 */
	private Date supportLoginTime;
	/**
	 * Name passed to the query logger when a run fails local validation during an active support
	 * login.
	 */
	private String supportUsername;
	
	/**
	 * initComponents runs first because every step after it configures table, txtSql or other
	 * widgets that it creates; nothing here talks to the server.
	 */
	public DataExportModuleClient()
	{
		setMenuGroup(MenuGroupNameConst.GENERAL);
		initComponents();
		// A non-empty value in either environment variable quadruples the support timeout, so the
		// default 15 minutes becomes 60.
		if(!Util.isEmpty(System.getenv("FishbowlSupport"))|| !Util.isEmpty(System.getenv("FishbowlDev")))
		{
			supportTimeoutLimit*=4;
		}
		// Replaces the plain header with one that offers a filter drop-down on each column,
		// allowing several values to be picked at once.
		AutoFilterTableHeader header=new AutoFilterTableHeader(table);
		header.setAutoFilterEnabled(true);
		header.setUseNativeHeaderRenderer(true);
		header.setAllowMultipleValues(true);
		table.setTableHeader(header);
		// Starts with the same default column settings that clearControls restores; buildTable
		// swaps in settings that match each query result.
		model=new FBTableModel<>(table,new FBTableColumnSettings(true, false));
		// Highlights the editor text using PL/SQL syntax rules.
		txtSql.setTokenMarker(new PLSQLTokenMarker());
		// The chooser opens in the folder saved under this client property; the second argument is
		// the default used when the property is absent.
		String lastSavedLocation=ClientProperties.getProperty("lastSavedLocation","");
		exportFileChooser=new JFileChooser(lastSavedLocation);
		exportFileChooser.setDialogTitle("Export data");
		// Looks up the editor's active key scheme and removes only the first binding of its "Split
		// Line" action; any further bindings stay, and nothing changes when the action has none.
		ShortcutSchema shortSchema=txtSql.getInputHandler().getShortcutSchemaManager().getActiveShortcutSchema();
		String strSplitLine="Split Line";
		Shortcut[] shortcutSplitLine=shortSchema.getShortcuts(strSplitLine);
		if(shortcutSplitLine!=null&&shortcutSplitLine.length>0)
		{
			shortSchema.removeShortcut(strSplitLine,shortcutSplitLine[0]);
		}
	}
	
	/**
	 * Stores the flag as given; the timeout is applied only when isSupportLoggedIn reads it back.
	 */
	public void setSupportLoggedIn(boolean supportLoggedIn)
	{
		this.supportLoggedIn=supportLoggedIn;
	}
	
	/**
	 * Should be set together with the flag, since isSupportLoggedIn subtracts this time from the
	 * current time.
	 */
	public void setSupportLoginTime(Date supportLoginTime)
	{
		this.supportLoginTime=supportLoginTime;
	}
	
	public void setSupportUsername(String supportUsername)
	{
		this.supportUsername=supportUsername;
	}
	
	@Override
	public String getModuleName()
	{
		return "Data";
	}
	
	/**
	 * Classpath location of the 48-pixel module icon; initComponents loads a separate 32-pixel
	 * icon for the title panel.
	 */
	public String getModuleIconClassPath()
	{
		return "/module/dataexport48.png";
	}
	
	public int getMenuItemPreferredLocation()
	{
		return MENU_ITEM_PREFERRED_LOCATION;
	}
	
	/**
	 * Returns the main toolbar, which initComponents builds but never adds to this panel itself.
	 */
	public JToolBar getToolBar()
	{
		return barMain;
	}
	
	/**
	 * Expires the login lazily: each call compares the elapsed milliseconds with
	 * supportTimeoutLimit minutes and clears the flag once that is exceeded. With a limit of 15, a
	 * login 900,001 ms old reads false from then on, until setSupportLoggedIn sets the flag again.
	 */
	public boolean isSupportLoggedIn()
	{
		Date nowTime=new Date();
		if(supportLoggedIn)
		{
			
			long diff=nowTime.getTime()-supportLoginTime.getTime();
			// Limit in milliseconds is 1000 × 60 × minutes, e.g. 900,000 for 15. The test is
			// strict, so exactly the limit still counts as logged in.
			if(diff>1000*60*supportTimeoutLimit)
			{
				supportLoggedIn=false;
			}
			
		}
		return supportLoggedIn;
	}

	/**
	 * Reports the id of the export in the editor, and falls back to the base implementation when
	 * none is loaded.
	 */
	@Override
	public int getObjectId()
	{
		if(dataExport!=null)
		{
			return dataExport.getId();
		}
		return super.getObjectId();
	}

	@Override
	protected void initModule()
	{
		super.initModule();
		defaultHelpPath="dataexportmod";
		// Hands the three editable fields to the base class's addComponentListener before any
		// export is loaded into them.
		addComponentListener(txtName);
		addComponentListener(txtDesc);
		addComponentListener(txtSql);
		// Editing starts locked until New or a load enables it; New itself still follows edit
		// rights only.
		enableAllControls(false);
		// The search panel fetches its rows with the "getSearchList" action under this module's
		// name, and is run once right away.
		pnlSearch.init(getEveManager(),getModuleName(),"getSearchList");
		pnlSearch.executeSearch();
		// Ctrl+N, S, D and L trigger New, Save, Delete and Server Log, and Ctrl+Enter runs the
		// SQL. Ctrl+Shift+R, B and N give run, back and next in history.
		registerCtrlKeyEvent(btnNew,KeyEvent.VK_N);
		registerCtrlKeyEvent(btnSave,KeyEvent.VK_S);
		registerCtrlKeyEvent(btnDelete,KeyEvent.VK_D);
		registerCtrlKeyEvent(btnServerLog,KeyEvent.VK_L);
		registerCtrlKeyEvent(btnSqlRun,KeyEvent.VK_ENTER);
		ButtonAction.registerCtrlShiftKeyEvent(btnSqlRun,KeyEvent.VK_R);
		ButtonAction.registerCtrlShiftKeyEvent(btnSqlBack,KeyEvent.VK_B);
		ButtonAction.registerCtrlShiftKeyEvent(btnSqlNext,KeyEvent.VK_N);
		// History is empty at this point, so both history buttons start disabled.
		btnSqlBack.setEnabled(false);
		btnSqlNext.setEnabled(false);
		// Enter in the search results opens the selected export, the same as a double click or the
		// View button.
		pnlSearch.getPagedSearch().addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				if(evt.getKeyCode()==KeyEvent.VK_ENTER)
				{
					loadSelected();
				}
			}
		});
		// Table names are fetched once, and this call blocks until the server replies; nothing in
		// this class refreshes the Tables tab later.
		EVEvent tableRequest=getEveManager().createRequest("Data","getTableList");
		EVEvent tableResponse=getEveManager().sendAndWait(tableRequest);
		List<String>tableList=tableResponse.getList(KeyConst.TABLE_LIST,String.class);
		DefaultListModel<String>tableListModel=new DefaultListModel<>();
		// Copies the names in server order into the list model behind the Tables tab.
		for(String tableName:tableList)
		{
			tableListModel.addElement(tableName);
		}
		lstTables.setModel(tableListModel);
		// The history stacks exist only from here on, so Run, Back and Next depend on initModule
		// having completed.
		sqlHistoryStack=new Stack<>();
		poppedHistoryStack=new Stack<>();
		// Leaves the editor empty and unmodified as the starting state.
		clearControls();
	}
	
	@Override
	public boolean activateModule()
	{
		boolean activate=super.activateModule();
		// Refreshes the search list on every activation; the base class result is returned
		// unchanged.
		pnlSearch.executeSearch();
		return activate;
	}

	@Override
	public boolean closeModule()
	{
		// Layout state is saved under the module name first, whether or not the server connection
		// is up.
		GUIProperties.saveComponents(getModuleName());
		// Controls are cleared and locked only when connected and already initialised; the
		// modified flag is reset either way before the base close runs.
		if(getEveManager().isConnected())
		{
			if(isInitialized())
			{
				clearControls();
				enableAllControls(false);
			}
		}
		getController().setModified(false);
		return super.closeModule();
	}

	@Override
	public boolean checkForSave()
	{
		// Offers Yes, No and Cancel. A false result tells the caller to stop, while true means the
		// changes were saved or may be dropped.
		return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Resets the current export, cached result, text fields, dates and grid. The history stacks
	 * and the raw-data checkbox keep their state, and the modified flag is cleared last so these
	 * resets do not count as edits.
	 */
	protected void clearControls()
	{
		dataExport=null;
		queryData=null;
		pnlTitle.setDetails("");
		txtName.setText("");
		txtDesc.setText("");
		txtSql.setText("");
		txtDateCreated.setText("");
		txtDateLastModified.setText("");
		model.clearData();
		// Fresh default settings drop the columns left over from the previous result.
		model.setSettings(new FBTableColumnSettings(true,false));
		// Export and history buttons are switched off until a new result or history entry makes
		// them useful again.
		btnExportExcel.setEnabled(false);
		btnExportCsv.setEnabled(false);
		btnSqlNext.setEnabled(false);
		btnSqlBack.setEnabled(false);
		getController().setModified(false);
	}
	
	/**
	 * New follows edit rights alone. Save needs the flag plus edit rights, and Delete needs the
	 * flag plus delete rights. Run and the raw-data box follow only the flag, so a user without
	 * edit rights can still run the SQL of a loaded export.
	 */
	protected void enableAllControls(boolean enable)
	{
		boolean hasEditRights=hasEditRights();
		boolean deleteRights=hasDeleteRights();
		btnNew.setEnabled(hasEditRights);
		btnSave.setEnabled(enable&&hasEditRights);
		btnDelete.setEnabled(enable&&deleteRights);
		btnSqlRun.setEnabled(enable);
		chkRawData.setEnabled(enable);
		enableControls(enable);
	}
	
	/**
	 * Text fields need both the flag and edit rights, so read-only users can view a loaded export
	 * but cannot change it.
	 */
	protected void enableControls(boolean enable)
	{
		boolean hasEditRights=hasEditRights();
		txtName.setEnabled(enable&&hasEditRights);
		txtDesc.setEnabled(enable&&hasEditRights);
		txtSql.setEnabled(enable&&hasEditRights);
	}
	
	/**
	 * Rights are read from the event manager's credentials on every call instead of being cached.
	 */
	protected boolean hasDeleteRights()
	{
		return EVEManagerUtil.getEveManager().getUserCredentials().hasRight(DataExportModule.ACCESS_DELETE);
	}
	
	protected boolean hasEditRights()
	{
		return EVEManagerUtil.getEveManager().getUserCredentials().hasRight(DataExportModule.ACCESS_EDIT);
	}
	
	/**
	 * Prompt to save changes to the current data sql export.
	 * @param optionType the options to show on the dialog: YES_NO_OPTION or YES_NO_CANCEL_OPTION
	 * @return true if save succeeded or was not necessary; false if options to cancel or an error occurred on saving
	 */
	private boolean saveAnyChanges(int optionType)
	{
		// Without a modification, or with Save disabled, no prompt appears and true is returned.
		// On Yes, the save result is returned. Cancel returns false. Any other answer, No
		// included, returns true, and the edits are left for the next load or clear to overwrite.
		boolean proceed=true;
		if(getController().isModified()&&btnSave.isEnabled())
		{
			String msg="This data sql export has been modified. Would you like to save changes?";
			int result=UtilGui.showConfirmDialog(msg,"Data SQL Export Modified",optionType,JOptionPane.QUESTION_MESSAGE);
			if(result==JOptionPane.YES_OPTION)
			{
				// Passes the current export, which saveDataExport fills from the text fields
				// before sending.
				if(saveDataExport(dataExport))
				{
					return true;
				}
				proceed=false;
			}
			else if(result==JOptionPane.CANCEL_OPTION)
			{
				proceed=false;
			}
		}
		return proceed;
	}
	
	public boolean handleEvent(EVEvent event)
	{
		// Reports every event as not handled by this module.
		return false;
	}
	
	public boolean hasOptions()
	{
		return true;
	}
	
	public void showOptions()
	{
		// The options dialog is built on first request and reused, and it is recentred on this
		// module each time it is shown.
		if(dlgModuleOptions==null)
		{
			dlgModuleOptions=new OptionsDialog(this);
		}
		dlgModuleOptions.setLocationRelativeTo(this);
		dlgModuleOptions.setVisible(true);
	}

	private void btnNewActionPerformed()//GEN-FIRST:event_btnNewActionPerformed
	{//GEN-HEADEREND:event_btnNewActionPerformed
		// Pending changes are offered for saving first; Cancel or a failed save leaves the current
		// export as it was.
		if(!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION))
		{
			return;
		}
		clearControls();
		// Attaches a new, unsent DataExport, which the next Save sends to the server.
		dataExport=new DataExport();
		enableAllControls(true);
		txtName.requestFocusInWindow();
	}//GEN-LAST:event_btnNewActionPerformed

	/**
	 * With reload false, the whole editor, result grid included, is cleared first. saveDataExport
	 * passes true, so the query results stay on screen after a save.
	 */
	protected void loadDataExport(DataExport dataExport,boolean reload)
	{
		if(!reload)
		{
			clearControls();
		}
		this.dataExport=dataExport;
		pnlTitle.setDetails(dataExport.getName());
		txtName.setText(dataExport.getName());
		txtDesc.setText(dataExport.getDescription());
		txtSql.setText(dataExport.getDataQuery());
		txtDateCreated.setDate(dataExport.getDateCreated());
		txtDateLastModified.setDate(dataExport.getDateLastModified());
		// Cleared after the fields are filled so a freshly loaded export starts out unmodified.
		getController().setModified(false);
		enableAllControls(true);
	}
	
	/**
	 * Requests one export by id and handles three outcomes. An exception reply goes to
	 * handleException. A reply holding the export loads it into a cleared editor. Any other reply
	 * means the record is gone, so the user is told and the search list is refreshed.
	 */
	@Override
	public void loadData(int id)
	{
		EVEvent request=getEveManager().createRequest("Data","getDataExport");
		request.add(KeyConst.ID,id);
		EVEvent response=getEveManager().sendAndWait(request);
		if(response.getMessageType()==MesgConst.MSG_EXCEPTION)
		{
			handleException(response);
		}
		else if(response.contains(KeyConst.DATA_EXPORT))
		{
			DataExport dataExport=response.getObject(KeyConst.DATA_EXPORT,DataExport.class);
			loadDataExport(dataExport,false);
		}
		else
		{
			UtilGui.showMessageDialog("The selected data sql export no longer exists.","Data SQL Export Not Found",JOptionPane.WARNING_MESSAGE);
			pnlSearch.executeSearch();
		}
	}

	private void loadSelected()//GEN-FIRST:event_loadSelected
	{//GEN-HEADEREND:event_loadSelected
		// An id below 1 means no row is selected in the search results.
		int selectedID=pnlSearch.getSelectedID();
		if(selectedID<1)
		{
			UtilGui.showMessageDialog("Select a data sql export to edit.","No Data SQL Export Selected",JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The selected export loads only after pending changes were saved or declined; Cancel
		// keeps the current one in place.
		if(saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION))
		loadData(selectedID);
	}

	private void btnSaveActionPerformed()//GEN-FIRST:event_btnSaveActionPerformed
	{//GEN-HEADEREND:event_btnSaveActionPerformed
		saveDataExport(dataExport);
	}//GEN-LAST:event_btnSaveActionPerformed

	/**
	 * Writes name, description and SQL from the fields into the given object before sending it, so
	 * that object changes even when the save fails. On success, the export in the reply replaces
	 * it in the editor and the search list is refreshed. An exception reply returns false and
	 * leaves the editor as it was.
	 */
	protected boolean saveDataExport(DataExport dataExport)
	{
		dataExport.setName(txtName.getText());
		dataExport.setDescription(txtDesc.getText());
		dataExport.setDataQuery(txtSql.getText());
		EVEvent request=getEveManager().createRequest("Data","saveDataExport");
		request.addObject(KeyConst.DATA_EXPORT,dataExport);
		EVEvent response=getEveManager().sendAndWait(request);
		if(response.getMessageType()==MesgConst.MSG_EXCEPTION)
		{
			handleException(response);
			return false;
		}
		else
		{
			DataExport savedDataExport=response.getObject(KeyConst.DATA_EXPORT,DataExport.class);
			// Reload mode keeps the current result grid visible after the save.
			loadDataExport(savedDataExport,true);//just reload
			pnlSearch.executeSearch();
			return true;
		}
	}

	private void btnDeleteActionPerformed()//GEN-FIRST:event_btnDeleteActionPerformed
	{//GEN-HEADEREND:event_btnDeleteActionPerformed
		// Nothing is sent unless the user answers Yes.
		if(UtilGui.showConfirmDialog("Are you sure you want to delete this data sql export?","Confirm Delete",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION)
		{
			return;
		}
		EVEvent request=getEveManager().createRequest("Data","deleteDataExport");
		request.add(KeyConst.ID,dataExport.getId());
		EVEvent response=getEveManager().sendAndWait(request);
		// On success the list is refreshed and the editor cleared and locked; on an exception
		// reply nothing changes here.
		if(!response.isMessageException())
		{
			pnlSearch.executeSearch();
			clearControls();
			enableAllControls(false);
		}
	}//GEN-LAST:event_btnDeleteActionPerformed

	private void pnlSearchMouseClicked(MouseEvent e)
	{//GEN-HEADEREND:event_pnlSearchMouseClicked
		// Reacts only to left-button double clicks whose source component is a JTable; other
		// buttons and single clicks are ignored.
		if(e.getComponent() instanceof JTable)
		{
			switch(e.getButton())
			{
				case MouseEvent.BUTTON1:
					if(e.getClickCount()==2)
					{
						loadSelected();
					}
					break;
			}
		}
	}//GEN-LAST:event_pnlSearchMouseClicked

	private void btnSearchViewActionPerformed()//GEN-FIRST:event_btnSearchViewActionPerformed
	{//GEN-HEADEREND:event_btnSearchViewActionPerformed
		loadSelected();
	}//GEN-LAST:event_btnSearchViewActionPerformed

	/**
	 * Runs the editor text as it stands, which may differ from the saved query. The query enters
	 * history before it is sent, so queries that fail still appear there. The support flag is read
	 * for the request and may be read again in the catch, so the timeout could end between the two
	 * reads.
	 */
	private void btnSqlRunActionPerformed()//GEN-FIRST:event_btnSqlRunActionPerformed
	{//GEN-HEADEREND:event_btnSqlRunActionPerformed
		String query=txtSql.getText();
		updateSqlHistory(query);
		EVEvent request=getEveManager().createRequest("Data","runDataExport");
		request.add(KeyConst.DATA_EXPORT_QUERY,query);
		request.add(KeyConst.SUPPORT_LOGGED_IN,isSupportLoggedIn());
		try
		{
			// Validation runs locally and never blocks the run. When it throws, the query is
			// logged under supportUsername if a support login is active, and the request below is
			// sent in every case.
			DataExport.validateSQL(query,true);
		}
		catch(ExceptionMainFree e)
		{
			if(isSupportLoggedIn())
			{
				LogicUtilClient.logQuery(query,supportUsername);
			}
		}
		EVEvent response=getEveManager().sendAndWait(request);
		// If the reply carries no results, queryData becomes null and buildTable returns early,
		// leaving the previous rows on screen.
		queryData=response.getObject(KeyConst.DATA_EXPORT_RESULTS,DataExportResult.class);
		buildTable();
	}//GEN-LAST:event_btnSqlRunActionPerformed

	/**
	 * Redraws the grid from queryData. It clears rows, applies column settings for the raw-data
	 * choice, wraps each result row with its zero-based position, sizes columns to their content
	 * and shows the count. For three result rows, the wrappers get positions 0, 1 and 2, and the
	 * label shows 3.
	 */
	private void buildTable()
	{
		if(queryData==null)
		{
			return;
		}
		// Export buttons stay off while the grid is rebuilt and are switched back on only once the
		// new rows are in place.
		btnExportExcel.setEnabled(false);
		btnExportCsv.setEnabled(false);
		model.clearData();
		// Column settings come from the result itself, combined with the raw-data choice, so each
		// query can bring a different set of columns.
		model.setSettings(DataExportResultRowData.getSettings(queryData,chkRawData.isSelected(),false));
		List<DataExportResultRowData>rowData=new ArrayList<>();
		int rowCount=0;
		for(List<Serializable>list:queryData.getResults())
		{
			DataExportResultRowData row=new DataExportResultRowData(rowCount++,list);
			rowData.add(row);
		}
		model.setTableData(rowData);
		model.setTableFixedWidth(false);
		TableUtils.autoResizeAllColumns(table);
		// Displays the model's row count.
		lblRowDisplay.setText(model.getRowCount()+"");
		btnExportExcel.setEnabled(true);
		btnExportCsv.setEnabled(true);
	}

	/**
	 * Back is enabled when entries existed before this push, since the new query will sit above
	 * them. Next is disabled because running a query ends forward travel. If the user had stepped
	 * back, the stepped-over queries return in their original order before the new one. Example:
	 * [A,B,C] after two Backs is [A] with popped [C,B]; running D restores [A,B,C] and then gives
	 * [A,B,C,D].
	 */
	private void updateSqlHistory(String query)
	{
		btnSqlBack.setEnabled(sqlHistoryStack.size()>0);
		btnSqlNext.setEnabled(false);
		if(poppedHistoryStack.empty())
		{
			sqlHistoryStack.push(query);
		}
		else
		{
			int poppedSize=poppedHistoryStack.size();
			// The size is read before the loop because each pop shrinks the stack.
			for(int i=0;i<poppedSize;i++)
			{
				sqlHistoryStack.push(poppedHistoryStack.pop());
			}
			sqlHistoryStack.push(query);
		}
		// The limit is a system property read on every run, and trimming happens only when it is
		// exceeded.
		int size=SystemPropertyConst.DATA_EXPORT_SQL_HISTORY_SIZE.getInteger();
		if(sqlHistoryStack.size()>size)
		{
			resizeStack(size);
		}
	}

	/**
	 * Keeps the newest size entries in their order and drops the rest. With size 3 and [A,B,C,D],
	 * the first loop pops D, C and B into the intermediate stack, the second pops them back out as
	 * B, C, D, and A is discarded.
	 */
	private void resizeStack(int size)
	{
		Stack<String>intermediateStack=new Stack<>();
		Stack<String>newStack=new Stack<>();
		for(int i=0;i<size;i++)
		{
			intermediateStack.push(sqlHistoryStack.pop());
		}
		for(int i=0;i<size;i++)
		{
			newStack.push(intermediateStack.pop());
		}
		sqlHistoryStack=newStack;
	}

	private void btnExportExcelActionPerformed()//GEN-FIRST:event_btnExportActionPerformed
	{//GEN-HEADEREND:event_btnExportActionPerformed
		// An empty name falls back to "Query", which is used both for the suggested .xls file name
		// and in the export call.
		String name=txtName.getText();
		if(Util.isEmpty(name))
		{
			name="Query";
		}
		exportFileChooser.setSelectedFile(new File(name+".xls"));
		int result=exportFileChooser.showDialog(UtilGui.getParentFrame(),"Export");
		if(result==JFileChooser.APPROVE_OPTION)
		{
			// The chosen path is recorded before writing, so it is kept even if the export then
			// fails.
			ClientUtil.saveLastFilePath(exportFileChooser.getSelectedFile());
			try
			{
				HssfTableUtils.export(table,exportFileChooser.getSelectedFile().getAbsolutePath(),name,false);
			}
			catch(IOException ex)
			{
				// I/O failures are logged with their stack trace and reported to the user with the
				// exception message.
				LOGGER.log(Level.ERROR,ex.getMessage(),ex);
				UtilGui.showMessageDialog("The data could not be exported: "+ex.getMessage(),"Export Failed",JOptionPane.ERROR_MESSAGE);
			}
		}
	}//GEN-LAST:event_btnExportActionPerformed
	private void btnExportCsvActionPerformed()//GEN-FIRST:event_btnExportCsvActionPerformed
	{//GEN-HEADEREND:event_btnExportCsvActionPerformed
		// The name field is used as is, without the Excel path's "Query" fallback, so an empty
		// name suggests only the extension.
		exportFileChooser.setSelectedFile(new File(txtName.getText()+".csv"));
		int result=exportFileChooser.showDialog(UtilGui.getParentFrame(),"Export");
		if(result==JFileChooser.APPROVE_OPTION)
		{
			ClientUtil.saveLastFilePath(exportFileChooser.getSelectedFile());
			try
			{
				CsvTableUtils.export(table,exportFileChooser.getSelectedFile().getAbsolutePath());
			}
			catch(IOException ex)
			{
				LOGGER.log(Level.ERROR,ex.getMessage(),ex);
				UtilGui.showMessageDialog("The data could not be exported: "+ex.getMessage(),"Export Failed",JOptionPane.ERROR_MESSAGE);
			}
		}
	}//GEN-LAST:event_btnExportCsvActionPerformed

	/**
	 * With two or more entries, the top moves to the popped stack and the new top is shown. With
	 * one entry, that entry is shown again and Back is disabled. Example: [A,B,C] becomes [A,B]
	 * showing B; one more press gives [A] showing A with Back off. The editor text is replaced but
	 * not run.
	 */
	private void btnSqlBackActionPerformed()//GEN-FIRST:event_btnSqlBackActionPerformed
	{//GEN-HEADEREND:event_btnSqlBackActionPerformed
		if(sqlHistoryStack.empty())
		{
			btnSqlBack.setEnabled(false);
			return;
		}
		btnSqlNext.setEnabled(true);
		if(sqlHistoryStack.size()>1)
		{
			poppedHistoryStack.push(sqlHistoryStack.pop());
			if(sqlHistoryStack.size()<=1)
			{
				btnSqlBack.setEnabled(false);
			}
		}
		else
		{
			btnSqlBack.setEnabled(false);
		}
		txtSql.setText(sqlHistoryStack.peek());
	}//GEN-LAST:event_btnSqlBackActionPerformed

	/**
	 * Moves the most recently stepped-over query back onto the history and shows it, disabling
	 * Next once none remain. Continuing the Back example, [A] with popped [C,B] becomes [A,B]
	 * showing B, then [A,B,C] showing C with Next off.
	 */
	private void btnSqlNextActionPerformed()//GEN-FIRST:event_btnSqlNextActionPerformed
	{//GEN-HEADEREND:event_btnSqlNextActionPerformed
		if(poppedHistoryStack.empty())
		{
			btnSqlNext.setEnabled(false);
			return;
		}
		btnSqlBack.setEnabled(true);
		if(poppedHistoryStack.size()>=1)
		{
			sqlHistoryStack.push(poppedHistoryStack.pop());
			if(poppedHistoryStack.empty())
			{
				btnSqlNext.setEnabled(false);
			}
		}
		else
		{
			btnSqlNext.setEnabled(false);
		}
		txtSql.setText(sqlHistoryStack.peek());
	}//GEN-LAST:event_btnSqlNextActionPerformed

	private void chkRawDataActionPerformed()//GEN-FIRST:event_chkRawDataStateChanged
	{//GEN-HEADEREND:event_chkRawDataStateChanged
		// Redraws from the cached result only; the query is not sent again.
		buildTable();
	}//GEN-LAST:event_chkRawDataStateChanged

	private void btnServerLogActionPerformed()//GEN-FIRST:event_btnServerLogActionPerformed
	{//GEN-HEADEREND:event_btnServerLogActionPerformed
		// Fetches the server log and the reports log in one request, and a new dialog is made on
		// each press.
		EVEvent request=getEveManager().createRequest("Data","getServerLog");
		EVEvent response=getEveManager().sendAndWait(request);
		ServerLogDialog logDialog=new ServerLogDialog();
		logDialog.init(response.getString(KeyConst.LOG_SERVER),response.getString(KeyConst.LOG_REPORTS));
	}//GEN-LAST:event_btnServerLogActionPerformed

	private void lstTablesMouseClicked(MouseEvent event)
	{
		// Double click and Enter both open the column view for the selected table.
		if(event.getClickCount()==2)
		{
			getTableData();
		}
	}

	private void lstTablesKeyPressed(KeyEvent e)
	{
		if(e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			getTableData();
		}
	}

	/**
	 * Returns without a request when nothing is selected or the entry starts with three dashes.
	 * Otherwise it asks the server for that table's columns and shows them in a new dialog sized
	 * to its content.
	 */
	private void getTableData()
	{
		String selectedValue=lstTables.getSelectedValue();
		if(Util.isEmpty(selectedValue)||selectedValue.startsWith("---"))
		{
			return;
		}
		EVEvent request=getEveManager().createRequest("Data","getTableColumns");
		request.add(KeyConst.TableName,selectedValue);
		EVEvent response=getEveManager().sendAndWait(request);
		DataExportResult dataExportResult=response.getObject(KeyConst.DATA_EXPORT_RESULTS,DataExportResult.class);
		DatabaseColumnsDialog columnsDialog=new DatabaseColumnsDialog(selectedValue,dataExportResult);
		columnsDialog.pack();
		columnsDialog.setVisible(true);
	}

	private void tableMouseClicked(MouseEvent evt)//GEN-FIRST:event_tableMouseClicked
	{//GEN-HEADEREND:event_tableMouseClicked
		// A double click turns on column selection so a whole column can be picked; any other
		// click count turns it off again.
		if(evt.getClickCount()==2)
		{
			table.setColumnSelectionAllowed(true);
		}
		else
		{
			table.setColumnSelectionAllowed(false);
		}
	}//GEN-LAST:event_tableMouseClicked

	/**
	 * Builds a split layout with the search list on the left. On the right is a title bar above
	 * three tabs: General, with the SQL editor above the result grid; Details, with the two dates;
	 * and Tables, with the table list. The main toolbar and its four buttons are also built here
	 * but left for getToolBar to hand out.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		splSearch = new FBSplitPane();
		pnlLeftPane = new JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		pnlSearch = new DataExportSearchPanel();
		pnlSearchButtons = new JPanel();
		btnSearchView = new JButton();
		pnlRightPane = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		pnlContent = new FBTabbedPane();
		pnlGeneral = new JPanel();
		splGeneral = new JSplitPane();
		pnlDataExport = new IconTitleBorderPanel();
		lblName = new JLabel();
		txtName = new FBTextField();
		lblDesc = new JLabel();
		txtDesc = new FBTextField();
		pnlSql = new JPanel();
		txtSql = new CodeEditor();
		tbrSql = new FBSideToolbar();
		btnSqlRun = new FBSideToolbarButton();
		btnSqlBack = new FBSideToolbarButton();
		btnSqlNext = new FBSideToolbarButton();
		pnlTableIcon = new IconTitleBorderPanel();
		pnlTable = new JPanel();
		chkRawData = new JCheckBox();
		scrollPane1 = new JScrollPane();
		table = new FBTable();
		JLabel lblRowCount = new JLabel();
		lblRowDisplay = new JLabel();
		tbrData = new FBSideToolbar();
		btnExportExcel = new FBSideToolbarButton();
		btnExportCsv = new FBSideToolbarButton();
		pnlDetails = new JPanel();
		pnlDetailsDetails = new IconTitleBorderPanel();
		lblDateCreated = new JLabel();
		txtDateCreated = new FBLabelDate();
		lblDateLastModified = new JLabel();
		txtDateLastModified = new FBLabelDate();
		JPanel pnlTables = new JPanel();
		JScrollPane scrollPane2 = new JScrollPane();
		lstTables = new JList<>();
		barMain = new JToolBar();
		btnNew = new FBMainToolbarButton();
		btnSave = new FBMainToolbarButton();
		btnDelete = new FBMainToolbarButton();
		JSeparator jSeparator1 = new JSeparator();
		btnServerLog = new FBMainToolbarButton();

		//======== this ========
		setName("this");
		setLayout(new BorderLayout());

		//======== splSearch ========
		{
			splSearch.setName("splSearch");

			//======== pnlLeftPane ========
			{
				pnlLeftPane.setName("pnlLeftPane");
				pnlLeftPane.setLayout(new BorderLayout());

				//======== pnlSearchTitle ========
				{
					pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
					pnlSearchTitle.setTitle("Search");
					pnlSearchTitle.setName("pnlSearchTitle");
					// A row weight of 1.0 on the first row gives the search results all spare
					// height and keeps the View button row at its natural size.
					pnlSearchTitle.setLayout(new GridBagLayout());
					((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0};
					((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 0.0};

					//---- pnlSearch ----
					pnlSearch.setName("pnlSearch");
					// Mouse clicks on the search panel go to pnlSearchMouseClicked, which filters
					// for double clicks on a table.
					pnlSearch.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							pnlSearchMouseClicked(e);
						}
					});
					pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//======== pnlSearchButtons ========
					{
						pnlSearchButtons.setName("pnlSearchButtons");
						// Right-aligned row with no gaps, holding only the View button.
						pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

						//---- btnSearchView ----
						btnSearchView.setText("View");
						btnSearchView.setMnemonic('I');
						btnSearchView.setName("btnSearchView");
						btnSearchView.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								btnSearchViewActionPerformed();
							}
						});
						pnlSearchButtons.add(btnSearchView);
					}
					pnlSearchTitle.add(pnlSearchButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlLeftPane.add(pnlSearchTitle, BorderLayout.CENTER);
			}
			splSearch.setLeftComponent(pnlLeftPane);

			//======== pnlRightPane ========
			{
				pnlRightPane.setName("pnlRightPane");
				pnlRightPane.setLayout(new BorderLayout());

				//---- pnlTitle ----
				pnlTitle.setBorder(new CompoundBorder(
					new EtchedBorder(),
					new EmptyBorder(5, 5, 5, 5)));
				pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/dataexport32.png")));
				// Fixed caption; loadDataExport and clearControls change only the details text
				// beside it.
				pnlTitle.setModuleTitle("Data:");
				pnlTitle.setName("pnlTitle");
				pnlRightPane.add(pnlTitle, BorderLayout.NORTH);

				//======== pnlContent ========
				{
					pnlContent.setName("pnlContent");

					//======== pnlGeneral ========
					{
						pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
						pnlGeneral.setName("pnlGeneral");
						pnlGeneral.setLayout(new BorderLayout());

						//======== splGeneral ========
						{
							// Vertical split with the SQL editor on top and the results below; a
							// resize weight of 0.5 shares extra height equally between them.
							splGeneral.setOrientation(JSplitPane.VERTICAL_SPLIT);
							splGeneral.setResizeWeight(0.5);
							splGeneral.setBorder(null);
							splGeneral.setDividerSize(10);
							splGeneral.setFocusable(false);
							splGeneral.setName("splGeneral");

							//======== pnlDataExport ========
							{
								pnlDataExport.setTitle("SQL");
								pnlDataExport.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
								pnlDataExport.setPreferredSize(new Dimension(100, 200));
								pnlDataExport.setName("pnlDataExport");
								// Grid of two columns: column 1 stretches so the text fields
								// widen, and row 2 takes spare height so the SQL editor grows.
								pnlDataExport.setLayout(new GridBagLayout());
								((GridBagLayout)pnlDataExport.getLayout()).columnWidths = new int[] {0, 0, 0};
								((GridBagLayout)pnlDataExport.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
								((GridBagLayout)pnlDataExport.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
								((GridBagLayout)pnlDataExport.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

								//---- lblName ----
								lblName.setText("Name:");
								lblName.setName("lblName");
								pnlDataExport.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

								//---- txtName ----
								txtName.setMaxCharacters(255);
								// Both text fields accept at most 255 characters.
								txtName.setName("txtName");
								pnlDataExport.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 0), 0, 0));

								//---- lblDesc ----
								lblDesc.setText("Description:");
								lblDesc.setName("lblDesc");
								pnlDataExport.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

								//---- txtDesc ----
								txtDesc.setMaxCharacters(255);
								// Tab from the description moves focus straight to the SQL editor.
								txtDesc.setNextFocusableComponent(txtSql);
								txtDesc.setName("txtDesc");
								pnlDataExport.add(txtDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 0), 0, 0));

								//======== pnlSql ========
								{
									pnlSql.setName("pnlSql");
									pnlSql.setLayout(new BorderLayout());

									//---- txtSql ----
									txtSql.setAutoInspecting(true);
									txtSql.setVirtualSpaceAllowed(false);
									txtSql.setName("txtSql");
									pnlSql.add(txtSql, BorderLayout.CENTER);

									//======== tbrSql ========
									{
										tbrSql.setName("tbrSql");

										//---- btnSqlRun ----
										btnSqlRun.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/mediacontrol/media_play_green.png")));
										btnSqlRun.setToolTipText("Run Query");
										btnSqlRun.setName("btnSqlRun");
										// Run, Back and Next sit in a side toolbar to the right of
										// the editor.
										btnSqlRun.addActionListener(new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												btnSqlRunActionPerformed();
											}
										});
										tbrSql.add(btnSqlRun);

										//---- btnSqlBack ----
										btnSqlBack.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left.png")));
										btnSqlBack.setToolTipText("Get previously executed query from history.");
										btnSqlBack.setName("btnSqlBack");
										btnSqlBack.addActionListener(new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												btnSqlBackActionPerformed();
											}
										});
										tbrSql.add(btnSqlBack);

										//---- btnSqlNext ----
										btnSqlNext.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right.png")));
										btnSqlNext.setToolTipText("Get next query from history.");
										btnSqlNext.setName("btnSqlNext");
										btnSqlNext.addActionListener(new ActionListener() {
											@Override
											public void actionPerformed(ActionEvent e) {
												btnSqlNextActionPerformed();
											}
										});
										tbrSql.add(btnSqlNext);
									}
									pnlSql.add(tbrSql, BorderLayout.EAST);
								}
								// The SQL panel spans both columns of row 2, below the name and
								// description rows.
								pnlDataExport.add(pnlSql, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
							}
							splGeneral.setTopComponent(pnlDataExport);

							//======== pnlTableIcon ========
							{
								pnlTableIcon.setTitle("Data");
								pnlTableIcon.setIcon(new ImageIcon(getClass().getResource("/icon24/others/data.png")));
								pnlTableIcon.setPreferredSize(new Dimension(100, 200));
								pnlTableIcon.setName("pnlTableIcon");
								pnlTableIcon.setLayout(new GridBagLayout());
								((GridBagLayout)pnlTableIcon.getLayout()).columnWidths = new int[] {0, 0, 0};
								((GridBagLayout)pnlTableIcon.getLayout()).rowHeights = new int[] {0, 0};
								((GridBagLayout)pnlTableIcon.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
								((GridBagLayout)pnlTableIcon.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

								//======== pnlTable ========
								{
									pnlTable.setName("pnlTable");
									// The scrolling table fills row 0 across three columns; row 1
									// holds the raw-data box, the "Row Count:" label and the
									// count, with column 0 stretching so the count sits at the
									// right.
									pnlTable.setLayout(new GridBagLayout());
									((GridBagLayout)pnlTable.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
									((GridBagLayout)pnlTable.getLayout()).rowHeights = new int[] {0, 0, 0};
									((GridBagLayout)pnlTable.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
									((GridBagLayout)pnlTable.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

									//---- chkRawData ----
									chkRawData.setText("Raw data");
									chkRawData.setToolTipText("Shows the data without formatting.");
									chkRawData.setName("chkRawData");
									// Toggling the box redraws from the cached result through
									// buildTable.
									chkRawData.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											chkRawDataActionPerformed();
										}
									});
									pnlTable.add(chkRawData, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));

									//======== scrollPane1 ========
									{
										scrollPane1.setName("scrollPane1");

										//---- table ----
										table.setName("table");
										table.addMouseListener(new MouseAdapter() {
											@Override
											public void mouseClicked(MouseEvent e) {
												tableMouseClicked(e);
											}
										});
										scrollPane1.setViewportView(table);
									}
									pnlTable.add(scrollPane1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));

									//---- lblRowCount ----
									lblRowCount.setText("Row Count:");
									lblRowCount.setName("lblRowCount");
									pnlTable.add(lblRowCount, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 5), 0, 0));

									//---- lblRowDisplay ----
									lblRowDisplay.setText("0");
									// Starts at "0"; buildTable replaces it after each run.
									lblRowDisplay.setName("lblRowDisplay");
									pnlTable.add(lblRowDisplay, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));
								}
								pnlTableIcon.add(pnlTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));

								//======== tbrData ========
								{
									tbrData.setName("tbrData");

									//---- btnExportExcel ----
									btnExportExcel.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_xls.png")));
									btnExportExcel.setToolTipText("Export to .xls");
									// Both export buttons use a 30 by 30 button size.
									btnExportExcel.setButtonSize(new Dimension(30, 30));
									btnExportExcel.setName("btnExportExcel");
									btnExportExcel.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											btnExportExcelActionPerformed();
										}
									});
									tbrData.add(btnExportExcel);

									//---- btnExportCsv ----
									btnExportCsv.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_csv.png")));
									btnExportCsv.setToolTipText("Export to .csv");
									btnExportCsv.setButtonSize(new Dimension(30, 30));
									btnExportCsv.setName("btnExportCsv");
									btnExportCsv.addActionListener(new ActionListener() {
										@Override
										public void actionPerformed(ActionEvent e) {
											btnExportCsvActionPerformed();
										}
									});
									tbrData.add(btnExportCsv);
								}
								// The export toolbar sits in column 1, to the right of the table
								// panel.
								pnlTableIcon.add(tbrData, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
							}
							splGeneral.setBottomComponent(pnlTableIcon);
						}
						pnlGeneral.add(splGeneral, BorderLayout.CENTER);
					}
					pnlContent.addTab("General", pnlGeneral);

					//======== pnlDetails ========
					{
						pnlDetails.setBorder(new EmptyBorder(5, 5, 5, 5));
						pnlDetails.setName("pnlDetails");
						pnlDetails.setLayout(new GridBagLayout());
						((GridBagLayout)pnlDetails.getLayout()).columnWidths = new int[] {0, 0};
						((GridBagLayout)pnlDetails.getLayout()).rowHeights = new int[] {0, 0, 0};
						((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
						((GridBagLayout)pnlDetails.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

						//======== pnlDetailsDetails ========
						{
							pnlDetailsDetails.setType(IconTitleBorderPanel.IconConst.Details);
							pnlDetailsDetails.setTitle("Details");
							pnlDetailsDetails.setName("pnlDetailsDetails");
							// One row of label and value pairs; the value columns 1 and 3 share
							// the spare width.
							pnlDetailsDetails.setLayout(new GridBagLayout());
							((GridBagLayout)pnlDetailsDetails.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
							((GridBagLayout)pnlDetailsDetails.getLayout()).rowHeights = new int[] {0, 0};
							((GridBagLayout)pnlDetailsDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 1.0E-4};
							((GridBagLayout)pnlDetailsDetails.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

							//---- lblDateCreated ----
							lblDateCreated.setText("Created:");
							lblDateCreated.setName("lblDateCreated");
							pnlDetailsDetails.add(lblDateCreated, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 5), 0, 0));

							//---- txtDateCreated ----
							txtDateCreated.setName("txtDateCreated");
							// Filled by loadDataExport from the export's creation and
							// last-modified dates and emptied by clearControls.
							pnlDetailsDetails.add(txtDateCreated, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 5), 0, 0));

							//---- lblDateLastModified ----
							lblDateLastModified.setText("Last Modifed:");
							lblDateLastModified.setName("lblDateLastModified");
							pnlDetailsDetails.add(lblDateLastModified, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 5), 0, 0));

							//---- txtDateLastModified ----
							txtDateLastModified.setName("txtDateLastModified");
							pnlDetailsDetails.add(txtDateLastModified, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
						}
						pnlDetails.add(pnlDetailsDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));
					}
					pnlContent.addTab("Details", pnlDetails);

					//======== pnlTables ========
					{
						pnlTables.setName("pnlTables");
						pnlTables.setLayout(new GridBagLayout());
						((GridBagLayout)pnlTables.getLayout()).columnWidths = new int[] {0, 0};
						((GridBagLayout)pnlTables.getLayout()).rowHeights = new int[] {0, 0};
						((GridBagLayout)pnlTables.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
						((GridBagLayout)pnlTables.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

						//======== scrollPane2 ========
						{
							scrollPane2.setName("scrollPane2");

							//---- lstTables ----
							lstTables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
							// Single selection, so getTableData reads just one value.
							lstTables.setName("lstTables");
							lstTables.addMouseListener(new MouseAdapter() {
								@Override
								public void mouseClicked(MouseEvent e) {
									lstTablesMouseClicked(e);
								}
							});
							lstTables.addKeyListener(new KeyAdapter() {
								@Override
								public void keyPressed(KeyEvent e) {
									lstTablesKeyPressed(e);
								}
							});
							scrollPane2.setViewportView(lstTables);
						}
						pnlTables.add(scrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
					}
					pnlContent.addTab("Tables", pnlTables);
				}
				pnlRightPane.add(pnlContent, BorderLayout.CENTER);
			}
			splSearch.setRightComponent(pnlRightPane);
		}
		add(splSearch, BorderLayout.CENTER);

		//======== barMain ========
		{
			// Fixed in place, with rollover highlighting on its buttons.
			barMain.setFloatable(false);
			barMain.setRollover(true);
			barMain.setName("barMain");

			//---- btnNew ----
			btnNew.setText("New");
			btnNew.setToolTipText("Create a new Data SQL Export");
			btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
			btnNew.setName("btnNew");
			btnNew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnNewActionPerformed();
				}
			});
			barMain.add(btnNew);

			//---- btnSave ----
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
			btnSave.setText("Save");
			btnSave.setToolTipText("Save the Data SQL Export");
			btnSave.setName("btnSave");
			btnSave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSaveActionPerformed();
				}
			});
			barMain.add(btnSave);

			//---- btnDelete ----
			btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
			btnDelete.setText("Delete");
			btnDelete.setToolTipText("Delete Data SQL Export");
			btnDelete.setName("btnDelete");
			btnDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnDeleteActionPerformed();
				}
			});
			barMain.add(btnDelete);

			//---- jSeparator1 ----
			jSeparator1.setOrientation(SwingConstants.VERTICAL);
			// A vertical separator capped at 10 by 50 separates the record buttons from Server
			// Log.
			jSeparator1.setMaximumSize(new Dimension(10, 50));
			jSeparator1.setName("jSeparator1");
			barMain.add(jSeparator1);

			//---- btnServerLog ----
			btnServerLog.setText("Server Log");
			btnServerLog.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/navigation/history.png")));
			btnServerLog.setToolTipText("Show the server log.");
			btnServerLog.setName("btnServerLog");
			btnServerLog.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnServerLogActionPerformed();
				}
			});
			barMain.add(btnServerLog);
		}
	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private FBSplitPane splSearch;
	private JPanel pnlLeftPane;
	private IconTitleBorderPanel pnlSearchTitle;
	private DataExportSearchPanel pnlSearch;
	private JPanel pnlSearchButtons;
	private JButton btnSearchView;
	private JPanel pnlRightPane;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane pnlContent;
	private JPanel pnlGeneral;
	private JSplitPane splGeneral;
	private IconTitleBorderPanel pnlDataExport;
	private JLabel lblName;
	/**
	 * Its text also seeds the suggested file name for both exports.
	 */
	private FBTextField txtName;
	private JLabel lblDesc;
	private FBTextField txtDesc;
	private JPanel pnlSql;
	/**
	 * Its text is both the saved query and what Run sends to the server.
	 */
	private CodeEditor txtSql;
	private FBSideToolbar tbrSql;
	private FBSideToolbarButton btnSqlRun;
	private FBSideToolbarButton btnSqlBack;
	private FBSideToolbarButton btnSqlNext;
	private IconTitleBorderPanel pnlTableIcon;
	private JPanel pnlTable;
	private JCheckBox chkRawData;
	private JScrollPane scrollPane1;
	private FBTable table;
	/**
	 * Shows the row count set by buildTable.
	 */
	private JLabel lblRowDisplay;
	private FBSideToolbar tbrData;
	private FBSideToolbarButton btnExportExcel;
	private FBSideToolbarButton btnExportCsv;
	private JPanel pnlDetails;
	private IconTitleBorderPanel pnlDetailsDetails;
	private JLabel lblDateCreated;
	private FBLabelDate txtDateCreated;
	private JLabel lblDateLastModified;
	private FBLabelDate txtDateLastModified;
	/**
	 * Holds the table names loaded once in initModule.
	 */
	private JList<String> lstTables;
	/**
	 * Returned by getToolBar and not placed in this panel's layout.
	 */
	private JToolBar barMain;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnServerLog;
	// End of variables declaration//GEN-END:variables
}
