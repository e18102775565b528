/*
 * Runs the dashboard module: a panel holding a title bar with today's date and a JIDE tabbed
 * dashboard whose gadgets depend on the user's rights. initModule builds the Swing components,
 * then the dashboard, then loads the saved layout. That order matters because initJIDEDashboard
 * adds to the panel that initComponents creates. Activation restarts an optional daemon timer that
 * refreshes the gadgets on the Swing event thread, deactivation stops it, and closing saves the
 * layout first. The toolbar buttons save, reload or re-column the layout through the same methods
 * the lifecycle uses.
 */
package com.peldatec.client.modules.dashboard;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.dashboard.dialogs.OptionsDialog;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.gadgets.FBGadgetManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.DashboardTabbedPane;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DashboardModuleClient extends ClientModuleImpl {
    /**
     * Holds every dashboard tab; its own JIDE GadgetManager is separate from the gadgetManager
     * field.
     */
    protected DashboardTabbedPane dbTabbedPane;
    private static final Logger LOGGER = FBLogger.getLogger(DashboardModuleClient.class);

    private static final String moduleIconName = "/module/dashboard48.png";
    private static final String moduleTitle = "Dashboard";

    /**
     * This is null until the first auto-refresh schedule. endTimer cancels the timer but keeps the
     * reference, so once set it stays non-null.
     */
    private Timer refreshTimer = null;
    /**
     * Creates the gadgets and saves, loads and refreshes the layout, always given the tabbed pane
     * or its JIDE manager.
     */
    private FBGadgetManager gadgetManager;

    private int menuItemPreferredLocation = 2;
    /**
     * True only between initModule and the next activateModule, so the first activation skips
     * refreshing data that initModule has just loaded.
     */
    private boolean firstTime = false;

    public DashboardModuleClient() {
        super();
        setMenuGroup(MenuGroupNameConst.GENERAL);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public void loadData(int objectId) {
        // The object id is ignored; the module keeps one dashboard set, and getObjectId always
        // reports 1.
        loadDashboards();
    }

    @Override
    public int getObjectId() {
        return 1;
    }

    @Override
    protected void initModule() {
        super.initModule();
        initComponents();
        initJIDEDashboard();
        loadDashboards();
        updateDate();
        defaultHelpPath = "today";
        firstTime = true;

    }

    @Override
    public boolean closeModule() {
        // Saving and stopping the timer are skipped when disconnected or never initialised; the
        // close is passed to the superclass either way.
        if (getEveManager().isConnected() && this.isInitialized()) {
            saveDashboards();
            endTimer();
        }
        return super.closeModule();
    }

    @Override
    public boolean activateModule() {
        if (getEveManager().isConnected()) {
            super.activateModule();
            // The timer is rebuilt from the current auto-refresh settings on each activation, so
            // option changes take effect the next time the module is activated.
            refreshTimerStats();
            // This runs only on later activations, and only once any timer has ever been made.
            // Because endTimer never clears refreshTimer, the check stays true even after
            // auto-refresh is later switched off.
            if (!firstTime && refreshTimer != null) {
                refreshDashboards();
            }
            firstTime = false;
            return this.isInitialized();
        }
        // Without a server connection the module is not activated at all.
        return false;
    }

    public boolean deactivateModule() {
        endTimer();
        return true;
    }


    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, getEveManager(), this);
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setVisible(true);
    }

    private void refreshTimerStats() {
        // A cancelled java.util.Timer cannot accept new tasks, so the old one is ended and a new
        // Timer is built for each schedule.
        endTimer();

        if (SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getBoolean()) {
            // The rate is in seconds: 30 gives 30000 ms, so the first refresh comes 30 seconds
            // after activation and then every 30 seconds. Each tick is timed from when the
            // previous one actually ran, because schedule uses fixed delay. Timer.schedule throws
            // IllegalArgumentException for a period of zero or less.
            final int refreshRate = SystemPropertyConst.DASHBOARD_REFRESH_RATE.getInt();
            final long refreshInterval = TimeUnit.SECONDS.toMillis(refreshRate);
            // A daemon thread, so a running timer does not keep the JVM alive. Each tick hands
            // refreshDashboards to the Swing event thread.
            refreshTimer = new Timer(true);
            refreshTimer.schedule(new DashboardTimerTask(this), refreshInterval, refreshInterval );
        }
    }

    private void endTimer() {
        if (refreshTimer != null) {
            // cancel stops future ticks, and purge drops cancelled tasks from the queue. A refresh
            // already posted to the event thread still runs.
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    private void loadButtonActionPerformed() {
        loadDashboards();
    }

    private void saveButtonActionPerformed() {
        saveDashboards();
    }

    private void columnButtonActionPerformed() {
        setColumns();
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    @Override
    public String getModuleName() {
        return moduleTitle;
    }

    public boolean handleEvent(EVEvent event) {
        // Every event is declined, so this module handles none.
        return false;
    }


    private void initJIDEDashboard() {
        GadgetManager manager = new GadgetManager();
        manager.setColumnResizable(true);
        gadgetManager = new FBGadgetManager(getEveManager(), this);

        // Each gadget is registered only when the user holds the matching Dashboard right. The
        // right and gadget names match after the prefix except for Dashboard-Reports, which
        // creates the Report gadget.
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Open Sales Orders")) {
            manager.addGadget(gadgetManager.createGadget("Open Sales Orders"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Open Purchase Orders")) {
            manager.addGadget(gadgetManager.createGadget("Open Purchase Orders"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Open Work Orders")) {
            manager.addGadget(gadgetManager.createGadget("Open Work Orders"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Open Transfer Orders")) {
            manager.addGadget(gadgetManager.createGadget("Open Transfer Orders"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Open RMA Orders")) {
            manager.addGadget(gadgetManager.createGadget("Open RMA Orders"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Items to be Picked")) {
            manager.addGadget(gadgetManager.createGadget("Items to be Picked"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Items to be Received")) {
            manager.addGadget(gadgetManager.createGadget("Items to be Received"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Items to be Shipped")) {
            manager.addGadget(gadgetManager.createGadget("Items to be Shipped"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Reports")) {
            manager.addGadget(gadgetManager.createGadget("Report"));
        }
        if (getEveManager().getUserCredentials().hasRight("Dashboard-Quick Links")) {
            manager.addGadget(gadgetManager.createGadget("Quick Links"));
        }

        // Every dashboard this pane creates, including later ones, takes the look-and-feel panel
        // background.
        dbTabbedPane = new DashboardTabbedPane(manager) {
            @Override
            public Dashboard createDashboard(final String s) {
                Dashboard myDash = super.createDashboard(s);
                myDash.setBackground(UIManager.getColor("Panel.background"));
                return myDash;
            }
        };

        dbTabbedPane.setName("DashboardTabbedPane");
        dbTabbedPane.setTabShape(10);
        dbTabbedPane.setBoldActiveTab(true);
        dbTabbedPane.setTabInsets(FBTabbedPane.FB_TAB_INSETS);

        Dashboard dashBoard = new Dashboard("Home Page");
        dashBoard.setColumnCount(3);
        dashBoard.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        dbTabbedPane.getGadgetManager().addDashboard(dashBoard);
        // The first two components of the JIDE toolbar are relabelled by position; the instanceof
        // checks leave any other component type alone.
        Component c1 = dbTabbedPane.getToolBarComponent().getComponent(0);
        if (c1 instanceof JideButton) {
            ((JideButton) c1).setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png")));
            ((JideButton) c1).setText("New Tab");
        }
        Component c2 = dbTabbedPane.getToolBarComponent().getComponent(1);
        if (c2 instanceof JideButton) {
            ((JideButton) c2).setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/showPalette.png")));
            ((JideButton) c2).setText("Show Available Gadgets");
        }
        // mainPanel must already exist here, so initComponents has to run before this method.
        mainPanel.add(dbTabbedPane, BorderLayout.CENTER);
    }

    public void saveDashboards() {
        try {
            // The gadget layout is saved first, then the client GUI properties. Any exception is
            // logged and swallowed, so closeModule and checkForSave carry on regardless.
            gadgetManager.saveGadgets(dbTabbedPane);
            ClientUtil.saveGuiProperties();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    public void setColumns() {
        // The method calls itself again after each rejected entry, until it gets a valid count or
        // a null result, which ends it with no change.
        String data = UtilGui.showInputDialog("Enter # of Columns", "Set Column Count", 3);
        if (data != null) {
            if (data.isEmpty()) {
                UtilGui.showErrorMessageDialog("Column count must be between 1 and 20", "Set Column Count");
                setColumns();
            } else {
                Integer columns = null;
                try {
                    // Blank input and counts outside 1 to 20 are rejected, but text that fails to
                    // parse, including all spaces, becomes 3. For example, " 7 " sets 7, "abc"
                    // sets 3, and "0" or "25" asks again.
                    columns = Integer.parseInt(data.trim());
                } catch (NumberFormatException e) {
                    columns = 3;
                }

                if (columns > 0 && columns < 21) {
                    // Only the currently active tab changes; other dashboards keep their column
                    // counts.
                    dbTabbedPane.getActiveDashboard().setColumnCount(columns);
                } else {
                    UtilGui.showErrorMessageDialog("Column count must be between 1 and 20", "Set Column Count");
                    setColumns();
                }
            }
        }
    }

    public void loadDashboards() {
        try {
            // Errors are logged and swallowed, leaving whatever dashboards the pane already held.
            gadgetManager.loadGadgets(dbTabbedPane.getGadgetManager(), dbTabbedPane);
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    public void updateDate() {
        Date today = new Date();
        // Prints the full weekday, full month name, unpadded day and four-digit year, in the
        // default locale and time zone.
        FastDateFormat sdf = FastDateFormat.getInstance("EEEE, MMMM d, yyyy");
        pnlTitle.setDetails(sdf.format(today));
    }

    public void refreshDashboards() {
        // Runs on the Swing event thread; the timer hands it over there.
        gadgetManager.refresh(dbTabbedPane.getGadgetManager());
        // Rewriting the date on each refresh means a client left open past midnight shows the new
        // day.
        updateDate();
    }

    @Override
    public boolean checkForSave() {
        // Always reports success; a failed save is only logged by saveDashboards.
        saveDashboards();
        return true;
    }

    public boolean hasOptions() {
        return true;
    }

    public void setTimer(boolean timerOn) {
        if (timerOn) {
            // Turning the timer on rereads the auto-refresh settings, so when
            // DASHBOARD_AUTO_REFRESH is false this only stops any running timer.
            refreshTimerStats();
        } else {
            endTimer();
        }
    }

    private class DashboardTimerTask extends TimerTask {

        DashboardModuleClient client;

        DashboardTimerTask(DashboardModuleClient dmc) {
            client = dmc;
        }

        @Override
        public void run() {
            // This runs on the timer's daemon thread, so it only posts refreshDashboards to the
            // Swing event thread and never touches components itself.
            SwingUtilities.invokeLater(client::refreshDashboards);
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        // The toolbar is built here but not added to this panel; it is reached only through
        // getToolBar.
        mainToolBar = new JToolBar();
        saveButton = new FBMainToolbarButton();
        loadButton = new FBMainToolbarButton();
        columnsButton = new FBMainToolbarButton();

        //======== this ========
        setName("DashboardPanel");
        setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            mainPanel.setName("DashboardPanelContent");
            mainPanel.setLayout(new BorderLayout());

            //---- pnlTitle ----
            pnlTitle.setBorder(new EtchedBorder());
            pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/dashboard32.png")));
            pnlTitle.setModuleTitle("Dashboard:");
            pnlTitle.setName("pnlTitle");
            mainPanel.add(pnlTitle, BorderLayout.NORTH);
        }
        add(mainPanel, BorderLayout.CENTER);

        //======== mainToolBar ========
        {
            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("DashboardToolbar");

            //---- saveButton ----
            saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
            saveButton.setText("Save Layout");
            saveButton.setToolTipText("Save the dashboard layout.");
            saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
            saveButton.setIconTextGap(0);
            saveButton.setMargin(new Insets(0, 2, 0, 2));
            saveButton.setName("DashboardToolbarRefreshButton");
            saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            saveButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveButtonActionPerformed();
                }
            });
            mainToolBar.add(saveButton);

            //---- loadButton ----
            loadButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/folders/folder.png")));
            loadButton.setText("Load Layout");
            loadButton.setToolTipText("Load the saved dashboard layout.");
            loadButton.setHorizontalTextPosition(SwingConstants.CENTER);
            loadButton.setIconTextGap(0);
            loadButton.setMargin(new Insets(0, 2, 0, 2));
            loadButton.setName("DashboardToolbarRefreshButton");
            loadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            loadButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    loadButtonActionPerformed();
                }
            });
            mainToolBar.add(loadButton);

            //---- columnsButton ----
            columnsButton.setIcon(new ImageIcon(getClass().getResource("/icon24/windows/window_split_hor.png")));
            columnsButton.setText("Columns");
            columnsButton.setToolTipText("Set the number of columns in the dashboard.");
            columnsButton.setHorizontalTextPosition(SwingConstants.CENTER);
            columnsButton.setIconTextGap(0);
            columnsButton.setMargin(new Insets(0, 2, 0, 2));
            columnsButton.setName("DashboardToolbarRefreshButton");
            columnsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            columnsButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    columnButtonActionPerformed();
                }
            });
            mainToolBar.add(columnsButton);
        }
    }

    private JPanel mainPanel;
    private RefreshTitlePanel pnlTitle;
    private JToolBar mainToolBar;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton loadButton;
    private FBMainToolbarButton columnsButton;

}
