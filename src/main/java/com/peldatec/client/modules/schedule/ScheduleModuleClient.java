/*
 * Swing client screen for server-run scheduled tasks, with a running-task strip, a reorderable run
 * queue and a table of scheduled tasks. Every server call goes through the EVE manager, as a
 * request built with a module and action name. Most calls use sendAndWait and redraw a table from
 * the reply; run and cancel use send and do not wait. Asynchronous updates arrive in handleEvent
 * and are queued onto the Swing thread through refreshSchedules. The hasEditRights,
 * hasDeleteRights and hasRunRights flags are refreshed on each activation, and the toolbar buttons
 * combine them with the current table selection.
 */
package com.peldatec.client.modules.schedule;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.schedule.data.FBScheduleQueueRowData;
import com.peldatec.client.modules.schedule.data.FBScheduleRowData;
import com.peldatec.client.modules.schedule.dialogs.OptionsDialog;
import com.peldatec.client.modules.schedule.wizards.NewScheduleWizard;
import com.peldatec.common.data.RunningScheduledTask;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ScheduleModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

/**
 * Module for scheduling background tasks to be executed by the server.
 * 
 */
public class ScheduleModuleClient extends ClientModuleImpl {
	/**
	 * Handler name set on the request source when a schedule is saved.
	 */
	public static final String HANDLER_EDIT = "Edit";
	/**
	 * Public and mutable, and returned unchanged by getMenuItemPreferredLocation.
	 */
	public int menuItemPreferredLocation = 90;
	private static final String MODULE_ICON_NAME = "/module/schedule48.png";
	/**
	 * One chooser shared by all instances, limited to picking directories; it is set up once in
	 * the static block below.
	 */
	private static JFileChooser fileChooser;
	private List	importMap;									// import parse map
	private List	exportMap;									// export parse map
	/**
	 * Access flags. Only hasEditRights is set in initModule; all three are read again in
	 * activateModule and feed the button-enable helpers.
	 */
	private boolean hasEditRights;
	private boolean hasDeleteRights;
	private boolean hasRunRights;
	/**
	 * Created in initModule after initComponents, so they are null until then; refreshSchedules
	 * checks this.
	 */
	private FBTableModel<FBScheduleRowData> mdlScheduledTasks;
	private FBTableModel<FBScheduleQueueRowData> mdlQueue;

	static {
		fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
	}

	/**
	 * The module is filed under the setup menu group.
	 */
	public ScheduleModuleClient() {
		super();
		setMenuGroup(MenuGroupNameConst.SETUP);
	}

	/**
	 * Order matters: components must exist before buttons are enabled, shortcuts are bound or
	 * table models are wrapped around the tables. Models must be registered before GUIProperties
	 * loads the saved layout. Both tables are filled last, once the models exist.
	 */
	protected void initModule() {
		super.initModule();
		initComponents();
		hasEditRights = hasAccess( ScheduleModule.ACCESS_EDIT );
		defaultHelpPath = "schedmod";
		setButtonRefreshVisible( false );

		btnNew.setEnabled( hasAccess( ScheduleModule.ACCESS_EDIT ) );

		// Nothing is selected yet, so both button groups start disabled whatever the rights are.
		setQueueButtonsEnabled( false );
		setScheduleButtonsEnabled( false );
		chkShowInactive.setSelected( false );
		
		// New uses Ctrl+N. The task and queue buttons use Ctrl+Shift with a letter or an arrow
		// key.
		registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
		ButtonAction.registerCtrlShiftKeyEvent(btnRunTask, KeyEvent.VK_R);
		ButtonAction.registerCtrlShiftKeyEvent(btnShowHistory, KeyEvent.VK_H);
		ButtonAction.registerCtrlShiftKeyEvent(btnEditTask,  KeyEvent.VK_E);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveItemUp, KeyEvent.VK_UP);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveItemDown, KeyEvent.VK_DOWN);
		ButtonAction.registerCtrlShiftKeyEvent(btnItemRemove, KeyEvent.VK_X);
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteTask, KeyEvent.VK_D);

		// Create Table Models
		mdlQueue = new FBTableModel<FBScheduleQueueRowData>( "Schedule Queue Table",
				tblQueue, FBScheduleQueueRowData.getSettings() );

		// Wraps tblNextRuntime; the queue model above wraps tblQueue. Each model holds the
		// row-data objects that the selection getters return.
		mdlScheduledTasks = new FBTableModel<FBScheduleRowData>(
				"Scheduled Task Table", tblNextRuntime,
				FBScheduleRowData.getSettings() );

		tblNextRuntime.addCellEditorListener( new JideCellEditorAdapter() {
			public void editingStopped(ChangeEvent changeEvent) {

				super.editingStopped( changeEvent );
			}
		} );

		// Registered under the module name, so the same key is used when closeModule saves the
		// layout.
		GUIProperties.registerComponent( mdlQueue, getModuleName() );
		GUIProperties.registerComponent( mdlScheduledTasks, getModuleName() );

		// Make sure we can close
		getController().setModified( false );

		GUIProperties.loadComponents( getModuleName() ); // loads location size configuration of this dialog

		// The queue call also sets the running-task labels, which replaces the placeholder texts
		// from initComponents when the reply is a response.
		populateTblNextRuntime();		
		populateTblQueue()
		;
	}

	/**
	 * Returns false without calling super when the manager is not connected. Otherwise it returns
	 * whether the module is initialized.
	 */
	@Override
	public boolean activateModule() {
		boolean rv = false;
		if ( getEveManager().isConnected() ) {
			super.activateModule();

			// Rights are read again on each activation, so changes take effect the next time the
			// module is shown. The run right is checked by its literal name.
			hasDeleteRights = hasAccess( ScheduleModule.ACCESS_DELETE );
			hasEditRights = hasAccess( ScheduleModule.ACCESS_EDIT );
			hasRunRights = hasAccess( "Schedule-Run" );
			
			// Tables are refetched only after initModule has built them. The import and export
			// lists are loaded once and kept.
			if ( isInitialized() ) {
				populateTblNextRuntime();
				populateTblQueue();
				if ( importMap == null ) {
					importMap = IEUtil.getIEList( "Import" );
				}
				if ( exportMap == null ) {
					exportMap = IEUtil.getIEList( "Export" );
				}
			}
			rv = isInitialized();
		}
		return rv;
	}

	/**
	 * Saves the table layout under the module name, then clears the modified flag so the base
	 * close goes ahead without a save prompt.
	 */
	@Override
	public boolean closeModule() {
		GUIProperties.saveComponents( getModuleName() ); // saves location
															// size
															// configuration
															// of this dialog
		getController().setModified( false ); // Make sure we can close
		return super.closeModule();
	}

	public JToolBar getToolBar() {
		return mainToolBar;
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	public String getModuleIconClassPath() {
		return MODULE_ICON_NAME;
	}

	public String getModuleName() {
		return "Schedule";
	}

	/**
	 * Entry point for pushed updates from handleEvent. Updates that arrive before initModule has
	 * created the models and components are dropped.
	 */
	public void refreshSchedules( List<FBSchedule> scheduleList,
			List<FBSchedule> queueList, RunningScheduledTask runningTask ) {
		
		if ( mdlQueue != null ) {
			if ( mdlScheduledTasks != null ) {
				if ( chkShowInactive != null ) {			
					addDataToTblNextRuntime( scheduleList );
					addDataToTblQueue( queueList );
					displayRunningTask( runningTask );
				}
			}
		}
	}

	/**
	 * A null task clears both labels and hides and disables the cancel button. A task fills the
	 * name and its start time in the combo-box timestamp format.
	 */
	private void displayRunningTask( RunningScheduledTask runningTask ) {
		String taskName = "",
			startDate = "";
		if ( runningTask != null ) {
			taskName = runningTask.getName();
			startDate = Util.DATE_TIMESTAMP_COMBOBOX_FORMATTER
					.format( runningTask.getStartDate() );
		}
		lblTaskName.setText( taskName );
		lblStartedTime.setText( startDate );
		// The cancel button is visible and enabled only while a task is running.
		btnCancelRunningTask.setVisible( runningTask != null );				
		btnCancelRunningTask.setEnabled( runningTask != null );				
	}

	/**
	 * Acts only on exception messages and returns whether it showed something. Trace: a
	 * non-throwable with code 1200 and an empty message shows "Unknown Error."; a non-throwable
	 * with code 5 and message "x" falls to the second block and shows "x"; any event whose message
	 * is still empty after the first block goes to the base handler.
	 */
	@Override
	public boolean handleException(EVEvent event) {
		if(event.getMessageType() != MesgConst.MSG_EXCEPTION) {
			return false;
		}
		boolean exceptionErrorCodeHandled = false;
		int errorCode = event.getInt( "errorCode" );

		String message = event.getString( "message" );

		// Only non-throwable events with a code of 1000 or more are reported here, even with an
		// empty message. Lower codes and throwables fall through.
		if ( !event.getBoolean( "isThrowable" ) ) {
			if ( errorCode >= 1000 ) {
				if ( Util.isEmpty( message ) ) {
					message = "Unknown Error.";
				}
				UtilGui.showErrorMessageDialog( message, "Schedule Error" );
				exceptionErrorCodeHandled = true;
			}
			else {
				exceptionErrorCodeHandled = false;
			}
		}
		if ( !exceptionErrorCodeHandled) {
			if ( !Util.isEmpty( message ) ) {
				UtilGui.showErrorMessageDialog( message, "Schedule Error" );
				exceptionErrorCodeHandled = true;
			}
			else {
				// Nothing was shown and there is no text, so the base handler decides.
				exceptionErrorCodeHandled = superHandleException(event);
			}
		}
		return exceptionErrorCodeHandled;
	}

	/**
	 * Lets the base handler be called from inside handleException.
	 */
	private boolean superHandleException(EVEvent event) {
		return super.handleException(event);
	}

	public boolean hasOptions() {
		return true;
	}

	/**
	 * The dialog is built and placed even when access is denied. Only showing it depends on the
	 * edit right.
	 */
	public void showOptions() {
		OptionsDialog optionsDialog = new OptionsDialog( baseFrame, true,
				getEveManager() );
		optionsDialog.setLocationRelativeTo( this );
		// Checked live instead of through hasEditRights, so the current right applies.
		if ( hasAccess( ScheduleModule.ACCESS_EDIT ) ) {
			optionsDialog.show();
		}
		else {
			UtilGui
					.showErrorMessageDialog(
							"You need access rights to set these options.",
							"Insufficient Rights" );
		}
	}

	public boolean handleEvent( EVEvent event ) {
		int msgType = event.getMessageType();
		// A 102 with the queue is the server's word on its schedules (a run asked for, a run
		// started or ended): the tables and the running task are shown again. Other 101, 102 and
		// 201 events go to handleException, which acts only on 201. The return value is always false.
		if ( msgType == MesgConst.MSG_RESPONSE && event.contains( KeyConst.SCHEDULE_QUEUE ) ) {
			// Queued onto the Swing event thread, because refreshSchedules changes table models
			// and labels.
			javax.swing.SwingUtilities.invokeLater( () -> refreshSchedules( event.getList( KeyConst.SCHEDULE_LIST, FBSchedule.class ),
					event.getList( KeyConst.SCHEDULE_QUEUE, FBSchedule.class ),
					event.getObject( KeyConst.SCHEDULE_RUNNING_TASK, RunningScheduledTask.class ) ) );
			return false;
		}
		switch ( msgType ) {
		case MesgConst.MSG_REQUEST:
		case MesgConst.MSG_RESPONSE:
		case MesgConst.MSG_EXCEPTION:
			handleException( event );
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * A blocking fetch of all tasks. If the reply is not a response, the table is left as it was.
	 */
	public void populateTblNextRuntime() {
		EVEvent event = getEveManager().createRequest("Schedule","getScheduledTaskList");
		EVEvent rsp = getEveManager().sendAndWait(event);
		if(rsp.getMessageType() == MesgConst.MSG_RESPONSE){
			List<FBSchedule> list = rsp.getList(KeyConst.SCHEDULE_LIST, FBSchedule.class);
			addDataToTblNextRuntime(list);
		}
	}

	/**
	 * Takes over list of schedules, puts them into rowDatas and shows them.
	 */
	private void addDataToTblNextRuntime( List<FBSchedule> list ) {
		List<FBScheduleRowData> rowDataList = new ArrayList<FBScheduleRowData>();
		for ( FBSchedule schedule : list ) {
			// Tasks of the PART_COST and EXPIRE_SO action types stay hidden unless either of two
			// environment variables is set. For example, with neither variable set, an active
			// EXPIRE_SO task is dropped while an active REPORT task is kept.
			if ( ( (( schedule.getActionTypeId() != ScheduleActionTypeConst.PART_COST
					.getId() ) && ( schedule.getActionTypeId() != ScheduleActionTypeConst.EXPIRE_SO
					.getId() )) 
				|| ( System.getenv( "FishbowlDev" ) != null ) ||
				( System.getenv( "FishbowlSupport" ) != null )) ) {
				// Second filter: inactive tasks pass only while Show Inactive is ticked.
				if ( chkShowInactive.isSelected() || schedule.isActive() ) {
					rowDataList.add( new FBScheduleRowData( schedule ) );
				}
			}
		}
		
		// Replaces the whole table content, and does not merge it.
		mdlScheduledTasks.setTableData( rowDataList );
	}

	/**
	 * Blocking fetch of the queue. It also refreshes the running-task strip through
	 * populateQueueFromResponse.
	 */
	private void populateTblQueue() {
		// get this data from server
		EVEvent event = getEveManager().createRequest("Schedule","getQueueList");
		EVEvent rsp = getEveManager().sendAndWait(event);
		// Shared with queue removal, so both paths update the queue and the running task in the
		// same way.
		populateQueueFromResponse( rsp );
	}

	/**
	 * Takes over list of queued tasks and shows them.
	 */
	private void addDataToTblQueue( List<FBSchedule> list ) {
		List<FBScheduleQueueRowData> rowDataList = new ArrayList<FBScheduleQueueRowData>();
		for ( FBSchedule schedule : list ) {
			rowDataList.add( new FBScheduleQueueRowData( schedule ) );
		}
		mdlQueue.setTableData( rowDataList );
	}

	/**
	 * Sends the schedule as a save request from the Edit handler. The new and edit flows use it
	 * alike, so the server tells them apart by the schedule itself.
	 */
	private void saveFBSchedule(FBSchedule schedule,List<ReportParameter> reportParameterList) {
		EVEvent event = getEveManager().createRequest(getModuleName(),"saveSchedule");
		event.getSource().setModule(getModuleName());
		event.getSource().setHandler(HANDLER_EDIT);
		event.addObject(KeyConst.SCHEDULE,schedule);
		// Report parameters are attached only for report-type tasks, and only when the list is not
		// null.
		if(reportParameterList != null && schedule.getActionTypeId() == ScheduleActionTypeConst.REPORT.getId()){
			event.addList(KeyConst.REPORT_PARAMETERS,reportParameterList);
		}
		// The reply goes through handleEvent. An exception reply is then shown through
		// handleException, and a response carrying the queue also refreshes both tables.
		handleEvent(getEveManager().sendAndWait(event));
		// The task list is read again, so a new or changed task shows at once.
		populateTblNextRuntime();
	}

	private void btnMoveItemUpActionPerformed() {
		moveQueueItem( true );
	}

	private void btnMoveItemDownActionPerformed() {
		moveQueueItem( false );
	}

	/**
	 * Asks the server to move the selected queue entry, redraws the queue from the returned list
	 * and keeps the selection on the moved entry. Example: with 3 rows, index 2 can move up
	 * (selection becomes 1) but not down, because 2 is not below 3-1.
	 */
	private void moveQueueItem( boolean moveUp ) {
		int index = mdlQueue.getSelectedRowIndex();
		FBScheduleQueueRowData row = mdlQueue.getSelectedRowData();
		if ( index >= 0 ) {
			// the first row can't move up, the last row can't move down
			if ( ( !moveUp && index < tblQueue.getRowCount()-1 ) || ( moveUp && index > 0 ) ) {
				// The server identifies the entry by schedule ID, not by row index.
				int scheduleID = row.getScheduleID();
				// message the server
				EVEvent event = getEveManager().createRequest("Schedule","moveQueueItem");
				event.add(KeyConst.SCHEDULE_QUEUE_IS_MOVE_UP,moveUp);
				event.add(KeyConst.SCHEDULE_ID,scheduleID);

				EVEvent rsp = getEveManager().sendAndWait(event);
				List<FBSchedule> list  = rsp.getList(KeyConst.SCHEDULE_QUEUE, FBSchedule.class);
				addDataToTblQueue( list );
				// Follows the item to its new position, one row up or down from where it was.
				mdlQueue.setSelectedRowIndex( moveUp ? index-1 : index+1 );
			}
		}
	}

	/**
	 * Removes the selected entry on the server and redraws the queue from the reply.
	 */
	private void btnItemRemoveActionPerformed() {
		int index = mdlQueue.getSelectedRowIndex();
		if ( index < 0 )
			return;

		// get selected row's schedule ID
		int scheduleID = mdlQueue.getSelectedID();

		EVEvent event = getEveManager().createRequest(getModuleName(),"deleteQueueItem");
		event.add(KeyConst.SCHEDULE_ID,scheduleID);
		EVEvent rsp = getEveManager().sendAndWait(event);
		populateQueueFromResponse(rsp);

		// Keeps a selection when the removed row was the last one. Example: removing index 2 of 3
		// leaves a last row of 1, and since 2 is greater than 1 the last row is selected.
		int maxRow = mdlQueue.getRowCount()-1;
		if(index > maxRow)
			mdlQueue.setSelectedLastRow();

	}

	/**
	 * Replies of any other type leave the queue and the running-task strip untouched.
	 */
	private void populateQueueFromResponse(EVEvent response){
		if(response.getMessageType() == MesgConst.MSG_RESPONSE){
			List<FBSchedule> list = response.getList(KeyConst.SCHEDULE_QUEUE, FBSchedule.class);
			addDataToTblQueue( list );
			displayRunningTask(response.getObject(KeyConst.SCHEDULE_RUNNING_TASK,RunningScheduledTask.class));
		}
	}

	/**
	 * No reply is awaited. The tables change only when handleEvent later receives a response that
	 * carries the queue.
	 */
	private void btnRunTaskActionPerformed() {
		if ( tblNextRuntime.getSelectedRow() > -1 ) {
			EVEvent event = getEveManager().createRequest(getModuleName(),"runFBSchedule");
			event.add(KeyConst.SCHEDULE_ID,mdlScheduledTasks.getSelectedID());
			getEveManager().send(event);
		}
	}

	/**
	 * Builds a modal 600x400 history dialog for the selected task. Escape closes it and disposes
	 * it.
	 */
	private void btnShowHistoryActionPerformed() {

		final PnlScheduleHistory scheduleHistory = new PnlScheduleHistory();

		final JDialog history = new JDialog( UtilGui.getParentFrame(), "History", true );
		history.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		// Focusable, so the key listener on the dialog itself can receive the Escape key.
		history.setFocusable( true );
		history.addKeyListener( new KeyAdapter() {

		    @Override
		    public void keyReleased(KeyEvent e) {
		        if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		            history.dispose();
		        }
		    }
		});

		// The minimum size equals the preferred size, so the dialog cannot shrink below 600x400.
		Dimension size = new Dimension( 600, 400 );
		history.setPreferredSize( size );
		history.setMinimumSize( size );
		history.add( scheduleHistory );
		history.setLocationRelativeTo( this );

		// With no selected row the dialog is built but never shown.
		showHistoryPnl( scheduleHistory, history );

	}
	
	/**
	 * The history is loaded before the dialog opens. The modal setVisible call blocks until the
	 * dialog is closed.
	 */
	private void showHistoryPnl( PnlScheduleHistory scheduleHistory, JDialog history ) {
		if ( tblNextRuntime.getSelectedRow() >= 0 ) {
			final FBScheduleRowData scheduleRowData = mdlScheduledTasks.getSelectedRowData();
			scheduleHistory.setHistory( loadSelectedSchedule( scheduleRowData.getScheduleID() ) );
			// The window title is the selected row's value.
			history.setTitle( scheduleRowData.getValue() );
			history.setVisible( true );
		}
	}

	/**
	 * Blocking fetch of one task's history list. On a non-response reply the error goes through
	 * handleException and an empty list is returned.
	 */
	public List<FBScheduleHistory> loadSelectedSchedule( int scheduleID ) {
		EVEvent event = getEveManager().createRequest(getModuleName(),"getSchedule");
		event.add(KeyConst.SCHEDULE_ID,scheduleID);
		EVEvent rsp = getEveManager().sendAndWait(event);

		if ( rsp.getMessageType() == MesgConst.MSG_RESPONSE ) {

			return (List<FBScheduleHistory>)rsp.getObject(KeyConst.SCHEDULE_HISTORY_LIST);
			
		} else {
			
			// A non-exception reply returns false here without showing anything, and the empty
			// list still follows.
			handleException( rsp );
			
		}
		return new ArrayList<FBScheduleHistory>();
	}

	/**
	 * Opens the wizard with no schedule and saves only when the wizard reports completion. Report
	 * parameters are taken only for report-type tasks.
	 */
	private void btnNewActionPerformed() {
		NewScheduleWizard wiz = createNewScheduleWiz(null);
		if(wiz.showWizard(false)) {
			FBSchedule wizSchedule = wiz.getSchedule();
			List<ReportParameter> reportParameters = null;
			if(wizSchedule.getActionTypeId() == ScheduleActionTypeConst.REPORT.getId()){
				reportParameters = wiz.getScheduledReportParameters();
			}
			saveFBSchedule(wizSchedule,reportParameters);
		}
	}

	/**
	 * Run, edit, history and delete need exactly one selected row.
	 */
	private void tblNextRuntimeSelectionChanged() {
		// enable/disable run task toolbar button
		if ( tblNextRuntime.getSelectedRowCount() == 1 ) {
			setScheduleButtonsEnabled( true );
		}
		else {
			setScheduleButtonsEnabled( false );
		}
	}

	/**
	 * History needs only a selection. Run, edit and delete also need their rights, which are read
	 * from the flags as they stand at this moment.
	 */
	private void setScheduleButtonsEnabled(boolean value) {
		btnRunTask.setEnabled( value && hasRunRights );
		btnShowHistory.setEnabled( value );
		btnEditTask.setEnabled( value && hasEditRights );
		btnDeleteTask.setEnabled( value && hasDeleteRights );
	}

	private void tblQueueSelectionChanged() {
		setQueueButtonsEnabled( mdlQueue.getSelectedRowData() != null);
	}

	/**
	 * Moving and removing queue entries is gated on the run right, not the edit right.
	 */
	private void setQueueButtonsEnabled(boolean value) {
		value = value && hasRunRights;
		btnMoveItemDown.setEnabled( value );
		btnMoveItemUp.setEnabled( value );
		btnItemRemove.setEnabled( value );
	}

	/**
	 * Same flow as creating a task, but the wizard starts from the selected schedule. The result
	 * is saved through the same request.
	 */
	private void btnEditTaskActionPerformed() {
		if ( tblNextRuntime.getSelectedRow() > -1 ) {
			FBSchedule schedule = mdlScheduledTasks.getSelectedRowData().getSchedule();
			NewScheduleWizard wiz = createNewScheduleWiz(schedule);
			if(wiz.showWizard(false)) {
				FBSchedule wizSchedule = wiz.getSchedule();
				List<ReportParameter> reportParameters = null;
				if(wizSchedule.getActionTypeId() == ScheduleActionTypeConst.REPORT.getId()){
					reportParameters = wiz.getScheduledReportParameters();
				}
				saveFBSchedule(wizSchedule,reportParameters);
			}
		}
	}

	/**
	 * A null schedule starts a new task; otherwise the given schedule is edited. The wizard is
	 * sized 900x500.
	 */
	private NewScheduleWizard createNewScheduleWiz(FBSchedule schedule){
		NewScheduleWizard wiz = new NewScheduleWizard( "Schedule a task", this, getEveManager(),schedule );
		wiz.setWizardSize( 900, 500 );
		return wiz;
	}

	/**
	 * Acts only with exactly one selected row and after a yes in the confirmation dialog.
	 */
	private void btnDeleteTaskActionPerformed() {
		if ( tblNextRuntime.getSelectedRowCount() == 1 ) {
			if ( UtilGui.showConfirmDialog( "Are you sure you want to delete this task?", "Delete Scheduled Task", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
				int scheduleID = mdlScheduledTasks.getSelectedID();
				EVEvent event = getEveManager().createRequest(getModuleName(),"deleteSchedule");
				event.add(KeyConst.SCHEDULE_ID,scheduleID);
				EVEvent rsp = getEveManager().sendAndWait(event);
				// Only type 201 is reported as an error. After a successful delete the task list
				// is read again.
				if(rsp.getMessageType() == MesgConst.MSG_EXCEPTION){
					String msg = rsp.getString(KeyConst.MESSAGE);
					UtilGui.showErrorMessageDialog( msg, "Delete Schedule Error" );
				} else {
					populateTblNextRuntime();
				}
			}
		}
	}

	/**
	 * Fetches the list from the server again instead of filtering rows already loaded.
	 */
	private void chkShowInactiveActionPerformed() {
		populateTblNextRuntime();
	}

	private void tblNextRuntimeMouseClicked( MouseEvent e ) {
		// A double-click runs the task immediately without asking for confirmation. This is gated
		// on run rights, like the run button.
		if ( e.getClickCount() == 2 && hasRunRights) {
			 btnRunTaskActionPerformed();
		}
	}

	/**
	 * Clears the running-task strip before the cancel request is sent, so it disappears at once.
	 * No reply is awaited.
	 */
	private void btnCancelRunningTaskActionPerformed() {
		int result = UtilGui.showConfirmDialog(
				"Are you sure you want to cancel the currently running task?", "Cancel Task", JOptionPane.YES_NO_OPTION );
		if ( result == JOptionPane.YES_OPTION ) {
			displayRunningTask( null );
			EVEvent event = getEveManager().createRequest(getModuleName(),"cancelRunningTask");
			getEveManager().send(event);
		}
	}

	/**
	 * Builds the layout top to bottom: title, running-task strip, queue panel and scheduled-task
	 * panel. Only the scheduled-task row has a vertical weight, so it takes the extra height. The
	 * New button goes on the separate main toolbar returned by getToolBar.
	 */
	private void initComponents() {
		pnlTitle = new RefreshTitlePanel();
		panel1 = new JPanel();
		JLabel lblRunning = new JLabel();
		lblTaskName = new JLabel();
		JLabel lblStarted = new JLabel();
		lblStartedTime = new JLabel();
		btnCancelRunningTask = new FBSideToolbarButton();
		queuePanel = new IconTitleBorderPanel();
		scrQueue = new JScrollPane();
		tblQueue = new FBTable();
		tbrQueue = new FBSideToolbar();
		btnMoveItemUp = new FBSideToolbarButton();
		btnMoveItemDown = new FBSideToolbarButton();
		btnItemRemove = new FBSideToolbarButton();
		schedulePanel = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		tblNextRuntime = new FBTable();
		tbrNextRuntime = new FBSideToolbar();
		btnRunTask = new FBSideToolbarButton();
		btnEditTask = new FBSideToolbarButton();
		btnShowHistory = new FBSideToolbarButton();
		btnDeleteTask = new FBSideToolbarButton();
		chkShowInactive = new JCheckBox();
		mainToolBar = new JToolBar();
		btnNew = new FBMainToolbarButton();
		
		// this
		this.setName("this");
		// Single column, with rows 0 to 3 holding the four panels below.
		this.setLayout(new GridBagLayout());
		((GridBagLayout)this.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)this.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
		((GridBagLayout)this.getLayout()).columnWeights = new double[] {1.0,  1.0E-4};
		((GridBagLayout)this.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

		//---- pnlTitle ----
		pnlTitle.setBorder(new EtchedBorder());
		pnlTitle.setName("pnlTitle");
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/schedule32.png")));
		pnlTitle.setModuleTitle("Scheduled Tasks");
		this.add(pnlTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		//======== panel1 ========
		panel1.setName("panel1");
		panel1.setLayout(new GridBagLayout());
		((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		//---- lblRunning ----
		lblRunning.setText("Currently Running:");
		lblRunning.setFont(new Font("Segoe UI", Font.PLAIN, 14));
		lblRunning.setName("lblRunning");
		panel1.add(lblRunning, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		//---- lblTaskName ----
		lblTaskName.setText("Task Name");
		lblTaskName.setFont(new Font("Segoe UI", Font.BOLD, 14));
		lblTaskName.setName("lblTaskName");
		panel1.add(lblTaskName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 25), 0, 0));
		
		//---- lblStarted ----
		lblStarted.setText("Started Time:");
		lblStarted.setFont(new Font("Segoe UI", Font.PLAIN, 14));
		lblStarted.setName("lblStarted");
		panel1.add(lblStarted, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		//---- lblStartedTime ----
		lblStartedTime.setText("A while ago.");
		lblStartedTime.setFont(new Font("Segoe UI", Font.BOLD, 14));
		lblStartedTime.setName("lblStartedTime");
		panel1.add(lblStartedTime, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		//---- btnCancelRunningTask ----
		btnCancelRunningTask.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnCancelRunningTask.setToolTipText("Cancels the currently running task.");
		btnCancelRunningTask.setName("btnCancelRunningTask");
		btnCancelRunningTask.addActionListener(e -> btnCancelRunningTaskActionPerformed());
		panel1.add(btnCancelRunningTask, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 20, 0, 0), 0, 0));
		
		// The running-task strip sits in row 1 and stays at its preferred height.
		this.add(panel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(15, 5, 15, 5), 0, 0));

		//======== queuePanel ========
		queuePanel.setTitle("Queued Tasks");
		queuePanel.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/history2.png")));
		queuePanel.setName("queuePanel");
		queuePanel.setLayout(new GridBagLayout());
		((GridBagLayout)queuePanel.getLayout()).rowHeights = new int[] {233};
		((GridBagLayout)queuePanel.getLayout()).columnWeights = new double[] {1.0, 0.0};
		((GridBagLayout)queuePanel.getLayout()).rowWeights = new double[] {1.0};

		//======== scrQueue ========
		scrQueue.setName("scrQueue");

		//---- tblQueue ----
		tblQueue.setPreferredScrollableViewportSize(new Dimension(450, 100));
		// Sorting is off so that row indices match the server's queue order, which moveQueueItem
		// and queue removal depend on.
		tblQueue.setSortable(false);
		// Single selection, because the move and remove actions work on one entry.
		tblQueue.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblQueue.setName("tblQueue");
		tblQueue.addSelectionListener(e -> tblQueueSelectionChanged());
		scrQueue.setViewportView(tblQueue);
		queuePanel.add(scrQueue, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 0), 0, 0));

		//======== tbrQueue ========
		tbrQueue.setName("tbrQueue");

		//---- btnMoveItemUp ----
		btnMoveItemUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
		btnMoveItemUp.setToolTipText("Move task up");
		btnMoveItemUp.setName("btnMoveItemUp");
		btnMoveItemUp.addActionListener(e -> btnMoveItemUpActionPerformed());
		tbrQueue.add(btnMoveItemUp);

		//---- btnMoveItemDown ----
		btnMoveItemDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
		btnMoveItemDown.setToolTipText("Move task down");
		btnMoveItemDown.setName("btnMoveItemDown");
		btnMoveItemDown.addActionListener(e -> btnMoveItemDownActionPerformed());
		tbrQueue.add(btnMoveItemDown);

		//---- btnItemRemove ----
		btnItemRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnItemRemove.setToolTipText("Delete task from queue");
		btnItemRemove.setName("btnItemRemove");
		btnItemRemove.addActionListener(e -> btnItemRemoveActionPerformed());
		tbrQueue.add(btnItemRemove);
		
		queuePanel.add(tbrQueue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 2, 5, 0), 0, 0));
		
		// Row 2 has zero vertical weight, so the queue keeps its height, with a minimum row height
		// of 233.
		this.add(queuePanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== schedulePanel ========
		schedulePanel.setTitle("Scheduled Tasks");
		schedulePanel.setIcon(new ImageIcon(getClass().getResource("/module/schedule24.png")));
		schedulePanel.setName("schedulePanel");
		schedulePanel.setLayout(new GridBagLayout());
		((GridBagLayout)schedulePanel.getLayout()).rowHeights = new int[] {334, 0};
		((GridBagLayout)schedulePanel.getLayout()).columnWeights = new double[] {1.0, 0.0};
		((GridBagLayout)schedulePanel.getLayout()).rowWeights = new double[] {1.0, 0.0};

		//======== scrollPane1 ========
		scrollPane1.setName("scrollPane1");

		//---- tblNextRuntime ----
		tblNextRuntime.setMaximumSize(new Dimension(167851, 167851));
		// Single selection, which matches the one-row check in tblNextRuntimeSelectionChanged.
		tblNextRuntime.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblNextRuntime.setName("tblNextRuntime");
		// The selection listener drives button state; the mouse listener below turns a
		// double-click into a run.
		tblNextRuntime.addSelectionListener(e -> tblNextRuntimeSelectionChanged());
		tblNextRuntime.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				tblNextRuntimeMouseClicked(e);
			}
		});
		scrollPane1.setViewportView(tblNextRuntime);
		schedulePanel.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 0), 0, 0));

		//======== tbrNextRuntime ========
		tbrNextRuntime.setName("tbrNextRuntime");

		//---- btnRunTask ----
		btnRunTask.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/mediacontrol/media_play_green.png")));
		btnRunTask.setToolTipText("Run the selected task");
		btnRunTask.setName("btnRunTask");
		btnRunTask.addActionListener(e -> btnRunTaskActionPerformed());
		tbrNextRuntime.add(btnRunTask);

		//---- btnEditTask ----
		btnEditTask.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditTask.setToolTipText("Edit the selected task");
		btnEditTask.setName("btnEditTask");
		btnEditTask.addActionListener(e -> btnEditTaskActionPerformed());
		tbrNextRuntime.add(btnEditTask);

		//---- btnShowHistory ----
		btnShowHistory.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/history.png")));
		btnShowHistory.setToolTipText("Show history of the selected task");
		btnShowHistory.setName("btnShowHistory");
		btnShowHistory.addActionListener(e -> btnShowHistoryActionPerformed());
		tbrNextRuntime.add(btnShowHistory);

		//---- btnDeleteTask ----
		btnDeleteTask.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteTask.setToolTipText("Delete the selected task");
		btnDeleteTask.setName("btnDeleteTask");
		btnDeleteTask.addActionListener(e -> btnDeleteTaskActionPerformed());
		tbrNextRuntime.add(btnDeleteTask);
		
		schedulePanel.add(tbrNextRuntime, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 2, 5, 0), 0, 0));
		
		//---- chkShowInactive ----
		chkShowInactive.setText("Show Inactive");
		chkShowInactive.setName("chkShowInactive");
		chkShowInactive.addActionListener(e -> chkShowInactiveActionPerformed());
		schedulePanel.add(chkShowInactive, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
	
		// Row 3 has weight 1.0 and takes all extra vertical space.
		this.add(schedulePanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 3, 0), 0, 0));
		//======== MainToolBar ========

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar");

		//---- btnNew ----
		btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
		btnNew.setText("New");
		btnNew.setToolTipText("Create a new schedule.");
		btnNew.setHorizontalTextPosition(SwingConstants.CENTER);
		btnNew.setIconTextGap(0);
		btnNew.setMargin(new Insets(0, 2, 0, 2));
		btnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnNew.setName("btnNew");
		// The enable state is set in initModule from the edit right; it is not tied to selection.
		btnNew.addActionListener(e -> btnNewActionPerformed());
		mainToolBar.add(btnNew);
	}

	/**
	 * Component fields created in initComponents and used by the handlers above.
	 */
	private RefreshTitlePanel pnlTitle;
	private JPanel panel1;
	/**
	 * Written only by displayRunningTask after the first queue fetch.
	 */
	private JLabel lblTaskName;
	private JLabel lblStartedTime;
	/**
	 * Its visibility is managed by displayRunningTask.
	 */
	private FBSideToolbarButton btnCancelRunningTask;
	private IconTitleBorderPanel queuePanel;
	private JScrollPane scrQueue;
	private FBTable tblQueue;
	private FBSideToolbar tbrQueue;
	private FBSideToolbarButton btnMoveItemUp;
	private FBSideToolbarButton btnMoveItemDown;
	private FBSideToolbarButton btnItemRemove;
	private IconTitleBorderPanel schedulePanel;
	private JScrollPane scrollPane1;
	private FBTable tblNextRuntime;
	private FBSideToolbar tbrNextRuntime;
	private FBSideToolbarButton btnRunTask;
	private FBSideToolbarButton btnEditTask;
	private FBSideToolbarButton btnShowHistory;
	private FBSideToolbarButton btnDeleteTask;
	private JCheckBox chkShowInactive;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnNew;
}
