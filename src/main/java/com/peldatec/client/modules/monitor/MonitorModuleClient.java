/*
 * Shows the user's inventory watches in a sortable table, with toolbar actions to create, edit,
 * delete, delete all and auto-create watches. Every reload goes through initData, which builds a
 * new Monitor under monitorLock, refills the table through populate and then resets button states
 * through enableControls. An optional daemon timer, started by refreshTimerStats from the
 * auto-refresh settings, sends reloads to the Swing thread. Lifecycle calls start and stop that
 * timer: initModule and activateModule restart it, and deactivateModule and closeModule cancel it.
 * Access rights read in initModule decide which buttons are enabled and which Ctrl shortcuts are
 * registered.
 */
package com.peldatec.client.modules.monitor;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.monitor.dialogs.AutoCreateWatchesDialog;
import com.peldatec.client.modules.monitor.dialogs.EditWatchDialog;
import com.peldatec.client.modules.monitor.dialogs.OptionsDialog;
import com.peldatec.common.data.monitor.Monitor;
import com.peldatec.common.data.monitor.Watch;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.MonitorModule;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.util.ImageUtil;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.jdc.components.JTable2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Client module containing the functionality related to performing monitor
 * operations.
 */
public class MonitorModuleClient extends ClientModuleImpl implements MesgConst {

    private static final String moduleIconName = "/module/monitor48.png";
    private static final String HANDLER_RESPONSE = "handleResponse";
    /**
     * Index of the state column in every row array, matching "State" at position 0 of
     * watchListColumns; populate swaps the integer found there for an icon.
     */
    private static final int STATE_ID = 0;

    /**
     * Static, so the value is shared by every instance and set by the most recent initModule; the
     * double-click edit path reads it.
     */
    private static boolean hasEditAccess = false;
    private static boolean hasDeleteAccess = false;

    /**
     * Guards replacing the monitor and calls made on it; Java monitors are reentrant, so initData
     * can take the lock while a caller such as deleteAllButtonActionPerformed already holds it.
     */
    private final Object monitorLock = new Object();
    private Monitor monitor = null;
    private EditWatchDialog editWatchDialog = null;
    /**
     * Holds the current refresh timer; it stays null until auto-refresh is first switched on, and
     * endTimer cancels it without clearing the field.
     */
    private Timer refreshTimer = null;
    private int menuItemPreferredLocation = 400;
    /**
     * Set at the end of initModule so the first activateModule does not reload data that
     * initModule has just loaded.
     */
    private boolean firstTime = false;

    /**
     * These three arrays run in parallel and must keep the same length (ten) and column order,
     * which must also match the rows returned by the monitor.
     */
    private String[] watchListColumns = new String[]{"State", "Part Number", "Description", "Location Group",
            "On Hand", "Available For Sale", "Committed", "Allocated", "Not Available", "On Order"};
    private Class<?>[] watchListColumnTypes = new Class[]{ImageIcon.class, String.class, String.class,
            String.class, Number.class, Number.class, Number.class, Number.class, Number.class, Number.class};
    private int[] watchListWidths = new int[]{50, 100, 150, 100, 100, 100, 100, 100, 100, 100};

    private JTable2 watchListTable;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton editButton;
    private FBMainToolbarButton deleteButton;
    private FBMainToolbarButton autoCreateButton;
    private FBMainToolbarButton deleteAllButton;

    public MonitorModuleClient() {
        super();
        this.setMenuGroup(MenuGroupNameConst.MATERIALS);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Returns a fixed id of 1 for this module.
     */
    @Override
    public int getObjectId() {
        return 1;
    }

    /**
     * The id is ignored; every call rebuilds the monitor and reloads the whole table.
     */
    @Override
    public void loadData(int id) {
        this.initData();
    }

    /**
     * initComponents must run first because the table and buttons are created there; after it the
     * table is configured, rights are read, data is loaded and the timer is started, in that
     * order.
     */
    @Override
    protected void initModule() {
        super.initModule();

        initComponents();
        defaultHelpPath = "monmod";

        watchListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        watchListTable.setColumnNames(watchListColumns);
        watchListTable.setColumnTypes(watchListColumnTypes);
        watchListTable.setTableColWidths(watchListWidths);
        // Starts sorted on the state column; false is later passed back as the ascending flag, so
        // this is a descending sort.
        watchListTable.sortOnColumn(0, false);

        // get section access rights
        MonitorModuleClient.hasEditAccess = this.hasAccess(MonitorModule.ACCESS_EDIT);
        MonitorModuleClient.hasDeleteAccess = this.hasAccess(MonitorModule.ACCESS_DELETE);
        // enableControls, called from initData, already sets button states from hasAccess; the
        // branches below then add tooltips and register Ctrl shortcuts (N, E, A, D, X) only for
        // permitted actions.
        this.initData();
        this.refreshTimerStats();

        // set tooltips
        if (!hasEditAccess) {
            newButton.setToolTipText("Insufficient rights to access this ");
            editButton.setToolTipText("Insufficient rights to access this ");
            newButton.setEnabled(false);
            editButton.setEnabled(false);
            autoCreateButton.setEnabled(false);
            autoCreateButton.setToolTipText("Insufficient rights to access this ");
        } else {
            this.registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
            this.registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
            this.registerCtrlKeyEvent(autoCreateButton, KeyEvent.VK_A);
        }

        if (!hasDeleteAccess) {
            deleteButton.setToolTipText("Insufficient rights to access this ");
            deleteAllButton.setToolTipText("Insufficient rights to access this ");
        } else {
            this.registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
            this.registerCtrlKeyEvent(deleteAllButton, KeyEvent.VK_X);
        }

        firstTime = true;
    }

    /**
     * Stops the timer only when connected and initialized; the parent close decides the return
     * value.
     */
    @Override
    public boolean closeModule() {
        if (this.getEveManager().isConnected() && isInitialized()) {
            this.endTimer();
        }
        return super.closeModule();
    }

    /**
     * When disconnected it returns false and leaves the timer untouched. Otherwise the timer is
     * restarted from the current settings, and on every activation after the first the table is
     * reloaded when refreshTimer is set.
     */
    @Override
    public boolean activateModule() {
        if (this.getEveManager().isConnected()) {
            super.activateModule();
            this.refreshTimerStats();

            if (!firstTime && refreshTimer != null) {
                this.populate();
                this.updateUI();
            }
            firstTime = false;
            return isInitialized();
        } else {
            return false;
        }
    }

    /**
     * Stops refreshing while the module is inactive; activateModule starts it again.
     */
    public boolean deactivateModule() {
        this.endTimer();
        return true;
    }

    /**
     * Cancels any running timer first so only one schedule is ever active, then builds a new
     * Timer, since a cancelled Timer cannot take new tasks. Example: a refresh rate of 30 seconds
     * gives 30000 ms, so the first reload runs 30000 ms after scheduling and then every 30000 ms.
     * The Timer is a daemon, so it does not keep the JVM alive.
     */
    private void refreshTimerStats() {
        this.endTimer();

        if (SystemPropertyConst.MONITOR_AUTO_REFRESH.getBoolean()) {
            int refreshRate = SystemPropertyConst.MONITOR_REFRESH_RATE.getInt();
            long refreshInterval = TimeUnit.SECONDS.toMillis(refreshRate);

            refreshTimer = new Timer(true);
            refreshTimer.schedule(new MonitorTimerTask(this), refreshInterval, refreshInterval);
        }
    }

    /**
     * purge drops the cancelled tasks from the timer's queue; the field is left pointing at the
     * cancelled timer.
     */
    private void endTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    /**
     * The monitor is replaced and the table refilled under the lock so a timer-driven reload and a
     * user action do not interleave; enableControls runs after the lock is released because it
     * only reads the table.
     */
    private void initData() {
        synchronized (monitorLock) {
            monitor = new Monitor(this.getEveManager());
            this.populate();
            this.updateUI();
        }
        this.enableControls();
    }

    public boolean hasOptions() {
        return true;
    }

    /**
     * The dialog is built before the rights check, but it is shown only when the user has options
     * access. refreshTimerStats runs in both cases so that changed refresh settings take effect at
     * once.
     */
    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, this.getEveManager());
        optionsDialog.setLocationRelativeTo(this);
        if (this.hasAccess(MonitorModule.ACCESS_OPTIONS)) {
            optionsDialog.show();
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
        this.refreshTimerStats();
    }

    /**
     * Rights are queried again here instead of reading the static flags. Example: an empty table
     * with edit and delete rights leaves New and Auto-Create enabled and disables Edit, Delete and
     * Delete All.
     */
    private void enableControls() {
        boolean emptyTable = watchListTable.getTableData().isEmpty();

        autoCreateButton.setEnabled(this.hasAccess(MonitorModule.ACCESS_EDIT));
        newButton.setEnabled(this.hasAccess(MonitorModule.ACCESS_EDIT));

        editButton.setEnabled(!emptyTable && this.hasAccess(MonitorModule.ACCESS_EDIT));

        deleteButton.setEnabled(!emptyTable && this.hasAccess(MonitorModule.ACCESS_DELETE));
        deleteAllButton.setEnabled(!emptyTable && this.hasAccess(MonitorModule.ACCESS_DELETE));
    }

    /**
     * Returns the class path of the module icon.
     *
     * @return the class path of the module's icon
     */
    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    /**
     * Gets the name of the module.
     *
     * @return the name of the module
     */
    @Override
    public String getModuleName() {
        return "Monitor";
    }

    /*
     * Builds the title panel, the watch list table and the toolbar.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {
        final RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        final JPanel contentPanel = new JPanel();
        final JPanel generalPanel = new JPanel();
        final JPanel generalContentPanel = new JPanel();
        final JScrollPane jScrollPane1 = new JScrollPane();
        watchListTable = new JTable2();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        editButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();
        final JSeparator jSeparator1 = new JSeparator();
        autoCreateButton = new FBMainToolbarButton();
        deleteAllButton = new FBMainToolbarButton();

        setName("MonitorModulePanel"); // NOI18N
        setPreferredSize(new Dimension(400, 275));
        setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setName("MonitorModuleTitlePanel"); // NOI18N
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/monitor32.png")));
        pnlTitle.setModuleTitle("Monitor");
        add(pnlTitle, BorderLayout.NORTH);

        contentPanel.setName("MonitorModuleContentPane"); // NOI18N
        contentPanel.setLayout(new BorderLayout());

        generalPanel.setName("MonitorMainPanel"); // NOI18N
        generalPanel.setLayout(new BorderLayout());

        generalContentPanel.setName("MonitorGeneralContentPanel"); // NOI18N
        generalContentPanel.setPreferredSize(new Dimension(1000, 250));
        generalContentPanel.setLayout(new BorderLayout());

        jScrollPane1.setName("MonitorGeneralScrollPane"); // NOI18N

        watchListTable.setName("MonitorWatchListTable"); // NOI18N
        watchListTable.setShowHorizontalLines(false);
        // Mouse presses go to watchListTableMousePressed, which handles both double-click editing
        // and the Alt-click image preview.
        watchListTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                watchListTableMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(watchListTable);

        generalContentPanel.add(jScrollPane1, BorderLayout.CENTER);

        generalPanel.add(generalContentPanel, BorderLayout.CENTER);

        contentPanel.add(generalPanel, BorderLayout.CENTER);

        add(contentPanel, BorderLayout.CENTER);

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("MonitorMainToolbar"); // NOI18N

        newButton.setIcon(new ImageIcon(getClass().getResource(
                "/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
        newButton.setText("New");
        newButton.setToolTipText("New Watch");
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new Insets(0, 2, 0, 2));
        newButton.setName("MonitorNewButton"); // NOI18N
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed();
            }
        });
        mainToolBar.add(newButton);

        editButton.setIcon(new ImageIcon(getClass().getResource(
                "/icon24/textanddocuments/documents/document_edit.png"))); // NOI18N
        editButton.setText("Edit");
        editButton.setToolTipText("Edit Watch");
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setIconTextGap(0);
        editButton.setMargin(new Insets(0, 2, 0, 2));
        editButton.setName("MonitorEditButton"); // NOI18N
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed();
            }
        });
        mainToolBar.add(editButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource(
                "/icon24/toolbar/others/delete.png"))); // NOI18N
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete Watch");
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new Insets(0, 2, 0, 2));
        deleteButton.setName("MonitorDeleteButton"); // NOI18N
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed();
            }
        });
        mainToolBar.add(deleteButton);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 50));
        jSeparator1.setName("jSeparator1"); // NOI18N
        mainToolBar.add(jSeparator1);

        autoCreateButton.setIcon(new ImageIcon(getClass().getResource("/icon24/others/rop.png"))); // NOI18N
        autoCreateButton.setText("Auto-Create");
        autoCreateButton.setToolTipText("Automatically Create Watches");
        autoCreateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        autoCreateButton.setIconTextGap(0);
        autoCreateButton.setMargin(new Insets(0, 2, 0, 2));
        autoCreateButton.setName("MonitorAutoCreateButton"); // NOI18N
        autoCreateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        autoCreateButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                autoCreateButtonActionPerformed();
            }
        });
        mainToolBar.add(autoCreateButton);

        deleteAllButton.setIcon(new ImageIcon(getClass().getResource(
                "/icon24/toolbar/others/delete_all.png"))); // NOI18N
        deleteAllButton.setText("Delete All");
        deleteAllButton.setToolTipText("Delete All Watches");
        deleteAllButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteAllButton.setIconTextGap(0);
        deleteAllButton.setMargin(new Insets(0, 2, 0, 2));
        deleteAllButton.setName("MonitorDeleteAllButton"); // NOI18N
        deleteAllButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteAllButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteAllButtonActionPerformed();
            }
        });
        mainToolBar.add(deleteAllButton);
    }

    /**
     * The monitor deletes every watch and then initData replaces it with a fresh one; both steps
     * run under the lock, which initData takes again without blocking.
     */
    private void deleteAllButtonActionPerformed() {
        // get confirmation from the user, and if confirmed delete all watches
        if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog("Are you sure you want to delete all Watches?",
                "Delete All Watches", JOptionPane.YES_NO_OPTION)) {
            synchronized (monitorLock) {
                monitor.deleteAllWatches();
                this.initData();
            }
        }
        this.enableControls();
    }

    /**
     * A left double-click opens the editor, but only with edit rights. An Alt+left click with a
     * row selected asks the server for that part's thumbnail and shows it at the returned size.
     */
    private void watchListTableMousePressed(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            // double click should handle editing
            if (hasEditAccess) {
                this.editButtonActionPerformed();
            }
        } else if (evt.getButton() == MouseEvent.BUTTON1 && evt.isAltDown() && watchListTable.getSelectedIDs().length > 0) {
            // display quick image of part
            Object[] row = watchListTable.getSelectedRowData().getData();
            try {
                EVEvent event = this.getEveManager().createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
                event.add("tableName", TableConst.PART.getName());
                event.add("part.num", (String) row[1]);
                EVEvent response = this.getEveManager().sendAndWait(event);

                byte[] thumb = response.getEncodedBytes("thumbnail");
                // When no thumbnail is returned nothing is shown; an IOException from the request
                // is ignored in the same way.
                if (thumb != null) {
                    int width = response.getInt("tWidth");
                    int height = response.getInt("tHeight");
                    ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
                    UtilGui.showImageMessageDialog(image, "Part: " + row[1] + " - " + row[2]);
                }
            } catch (IOException ex) {
                /* Doesn't matter. Just nothing will be displayed */
            }
        }
    }

    /**
     * Called when the Auto-Create button is pushed; creates watches with the
     * settings chosen in the auto-create dialog.
     */
    private void autoCreateButtonActionPerformed() {

        int numCreated = 0;
        // Call autocreate dialog.
        AutoCreateWatchesDialog autoCreateWatchesDialog = new AutoCreateWatchesDialog();
        // Watches are created only when the dialog closes with OK, using the chosen type, delete
        // flag and location group. The table is reloaded before the count message so the new rows
        // are already visible behind it.
        if (autoCreateWatchesDialog.execute() == BaseDialog.mrOk) {
            numCreated = monitor.autoCreateWatches(autoCreateWatchesDialog.getAutoCreateType(),
                    autoCreateWatchesDialog.getDeleteFlag(),
                    autoCreateWatchesDialog.getLocationGroupID());
            this.initData();
            if (numCreated <= 0) {
                UtilGui.showMessageDialog("No Watches were created.  There were no parts with inventory below the level specified.", "No Watches Created", JOptionPane.INFORMATION_MESSAGE);
            } else {
                UtilGui.showMessageDialog("Number of Watches created: " + numCreated + ".", "Watches Created", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        this.enableControls();
    }

    /**
     * The selected row index is saved before reloading so the selection can be put back near the
     * deleted row afterwards.
     */
    private void deleteButtonActionPerformed() {
        int id = watchListTable.getSelectedID();
        int rowID = watchListTable.getSelectedRow();

        // An id of zero or below is treated as no selection.
        if (id <= 0) {
            UtilGui.showErrorMessageDialog("Select an item to be deleted.", "No Item Selected");
            return;
        }

        // get confirmation from the user, and if confirmed delete the object
        if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog("Are you sure you want to delete this Watch?",
                "Delete Watch", JOptionPane.YES_NO_OPTION)) {

            synchronized (monitorLock) {
                monitor.deleteWatch(id);
                this.initData();

                // keep the selection within the remaining rows
                if (rowID >= watchListTable.getRowCount()) {
                    rowID = watchListTable.getRowCount() - 1;
                }
                if (rowID >= 0) {
                    watchListTable.setSelectedRow(rowID);
                }
            }
        }
        this.enableControls();
    }

    /**
     * The watch is fetched and the dialog runs while the lock is held, so the lock is not released
     * until execute returns. On OK the table is reloaded and buttons are reset by initData; on
     * cancel nothing is refreshed.
     */
    private void editButtonActionPerformed() {
        int id = watchListTable.getSelectedID();

        if (id <= 0) {
            UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
            return;
        }

        Watch watch;
        synchronized (monitorLock) {
            watch = monitor.getWatch(id);
            // Set up the fields to be edited
            editWatchDialog = new EditWatchDialog(baseFrame, watch);
            if (editWatchDialog.execute() == BaseDialog.mrOk) {
                this.initData();
            }
        }
    }

    /**
     * The dialog is given the current user's id for the new watch; the table is reloaded only when
     * it closes with OK.
     */
    private void newButtonActionPerformed() {
        UserCredentials userCredentials = this.getEveManager().getUserCredentials();
        int userID = userCredentials.getUserID();
        editWatchDialog = new EditWatchDialog(baseFrame, this.getEveManager(), userID);
        if (editWatchDialog.execute() == BaseDialog.mrOk) {
            this.initData();
        }
        this.enableControls();
    }

    /**
     * Populate the watchListTable with results from database
     */
    @SuppressWarnings("unchecked")
    public void populate() {
        List<Object[]> tableData;

        synchronized (monitorLock) {
            tableData = this.monitor.getJTable2Data();
        }
        // Replace the state column number with the corresponding traffic light icon.
        String iconFilename = "/com/peldatec/client/modules/monitor/images/trafficlight.gif";
        // State codes 0, 1 and 2 become the green, mustard and red status icons, replacing the
        // integer in the state column with an ImageIcon.
        for (Object[] rowData : tableData) {
            int state = ((Integer) rowData[STATE_ID]).intValue();
            switch (state) {
                case 0:
                    iconFilename = "/icon16/status/status_green.png";
                    break;
                case 1:
                    iconFilename = "/icon16/status/status_mustard.png";
                    break;
                case 2:
                    iconFilename = "/icon16/status/status_red.png";
                    break;
            }
            rowData[STATE_ID] = new ImageIcon(getClass().getResource(iconFilename));
        }

        int sortCol = watchListTable.getLastSortedColumnIndex();
        boolean sortOrder = watchListTable.isSortAscending();
        int selectedRow = watchListTable.getSelectedRow();

        watchListTable.clearData();
        watchListTable.setTableData(tableData);

        // A column index below zero means the table has no sort column, so no sort is applied.
        if (sortCol >= 0) {
            watchListTable.sortOnColumn(sortCol, sortOrder);
        }

        // Restore row selection
        if (selectedRow >= 0) {
            watchListTable.setSelectedRow(selectedRow);
        }
    }

    /**
     * Runs on the timer thread; invokeLater moves initData onto the Swing event thread, which then
     * waits for monitorLock if a user action holds it.
     */
    private void timerRefresh() {
        // the timer runs on its own thread: the table and buttons are refreshed on the Swing thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                initData();
            }
        });
    }

    /**
     * Keeps a reference to the module and, on each tick, hands the work to timerRefresh.
     */
    private class MonitorTimerTask extends TimerTask {

        MonitorModuleClient client;

        MonitorTimerTask(MonitorModuleClient mmc) {
            client = mmc;
        }

        @Override
        public void run() {
            client.timerRefresh();
        }
    }

    /**
     * Returns true only for a response aimed at the "handleResponse" handler. Exception messages
     * go to handleException and return false, and every other message type also returns false.
     */
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        int msgType = event.getMessageType();
        switch (msgType) {
            case MesgConst.MSG_RESPONSE:
                String handler = event.getDestination().getHandler();
                if (handler.equals(HANDLER_RESPONSE)) {
                    success = true;
                }
                break;
            case MesgConst.MSG_EXCEPTION:
                this.handleException(event);
                break;
        }
        return success;
    }
}
