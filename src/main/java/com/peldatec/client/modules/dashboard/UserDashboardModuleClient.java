/*
 * Builds a Swing module panel that shows JIDE tabbed dashboards, offers only the gadgets the
 * user's access rights allow, and has a toolbar to save and load the layout and to set the column
 * count. initModule builds the plain components first, then the dashboard pane, then loads the
 * saved layout and writes today's date into the title. Each activation restarts an optional daemon
 * timer whose ticks refresh all gadgets on the event thread. Deactivation cancels the timer, and
 * so does closing while connected and initialized, which also saves the layout first. A tab change
 * refreshes the BI report gadgets of the active dashboard, except while suppressTabRefresh is set
 * during a layout load.
 */
package com.peldatec.client.modules.dashboard;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.dashboard.dialogs.OptionsDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.gadgets.BiReportGadgetComponent;
import com.peldatec.common.swing.swingutil.gadgets.FBGadgetManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.ui.LookAndFeelManager;
import com.peldatec.ui.ThemeConst;
import com.peldatec.util.URLConst;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.DashboardTabbedPane;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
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

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * User Dashboard module client. Shows tabbed JIDE dashboards holding the
 * gadgets the user has access to.
 */

public class UserDashboardModuleClient extends ClientModuleImpl {

    /**
     * Null until initJIDEDashboard runs, which is why the tab listener checks it before use.
     */
    protected DashboardTabbedPane dbTabbedPane;

    private static final String moduleIconName = "/module/dashboard48.png";

    private static final String moduleTitle = "User Dashboard";

    /**
     * Null until auto-refresh first starts a timer; endTimer cancels it but keeps the reference,
     * so a non-null value only shows that a timer was created at some point.
     */
    private Timer refreshTimer;

    /**
     * Creates the gadgets and saves, loads and refreshes them against the JIDE gadget manager held
     * by dbTabbedPane.
     */
    private FBGadgetManager gadgetManager;

    private int menuItemPreferredLocation = 30;
    /**
     * Set at the end of initModule so the first activateModule skips refreshDashboards, since
     * initModule has just loaded the data.
     */
    private boolean firstTime;
    /**
     * True only inside loadDashboards, so tab changes fired while a layout loads do not start BI
     * report refreshes.
     */
    private boolean suppressTabRefresh;


    public UserDashboardModuleClient() {
        setMenuGroup(MenuGroupNameConst.GENERAL);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public void loadData(int objectId) {
        // The objectId is ignored; this always reloads the saved layout.
        loadDashboards();
    }

    @Override
    public int getObjectId() {
        // Returns a fixed 1 whatever the module's state.
        return 1;
    }

    @Override
    protected void initModule() {
        // The order matters: initComponents creates mainPanel and pnlTitle, initJIDEDashboard adds
        // the pane to mainPanel and creates gadgetManager, and loadDashboards and updateDate need
        // both.
        super.initModule();
        initComponents();
        initJIDEDashboard();
        loadDashboards();
        updateDate();
        defaultHelpPath = URLConst.FB_WIKI_DASHBOARD.getUrl();
        firstTime = true;
    }
    
    //Method that return true is the module can be closed, or return false if not.
    @Override
    public boolean closeModule() {
        //Only perform save actions if we are still connected.
        if (getEveManager().isConnected() && isInitialized()) {
            // Saving comes before stopping the timer and is skipped when disconnected or not yet
            // initialized.
            saveDashboards();
            endTimer();
        }
        return super.closeModule();
    }

    @Override
    public boolean activateModule() {
        // When disconnected, this returns false without activating or touching the timer.
        if (getEveManager().isConnected()) {
            super.activateModule();
            // Restarts the timer from the current properties, so a change to the refresh settings
            // takes effect on the next activation.
            refreshTimerStats();
            // Because refreshTimerStats ran just above, this is true when auto-refresh is now on
            // or a timer was created in an earlier activation.
            if (!firstTime && refreshTimer != null) {
                refreshDashboards();
            }
            firstTime = false;
            return isInitialized();
        }
        return false;

    }

    public boolean deactivateModule() {
        // Only stops the timer and always reports success.
        endTimer();
        return true;
    }

    public void showOptions() {
        // Passes this module to the dialog, so the dialog has the module at hand.
        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, true, this);
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setVisible(true);
    }

    private void refreshTimerStats() {
        // Cancelling first means repeated activations never leave two timers refreshing at once.
        endTimer();

        //See if we have auto refresh set on.
        if (SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getBoolean()) {
            int refreshRate = SystemPropertyConst.DASHBOARD_REFRESH_RATE.getInt();
            // The rate is read in seconds: a rate of 60 gives 60000 ms, and the first tick also
            // waits one full interval.
            long refreshInterval = TimeUnit.SECONDS.toMillis(refreshRate);
            // A daemon timer thread does not keep the JVM alive on exit.
            refreshTimer = new Timer(true);
            // Each tick hands refreshDashboards to the Swing event thread.
            refreshTimer.schedule(new DashboardTimerTask(this), refreshInterval, refreshInterval);
        }
    }

    private void endTimer() {
        if (refreshTimer != null) {
            // Cancel stops future ticks, and purge drops cancelled tasks from the timer's queue.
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

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    public String getModuleName() {
        return moduleTitle;
    }

    public boolean handleEvent(EVEvent event) {
        return false; // default
    }

    private void initJIDEDashboard() {
        GadgetManager manager = new GadgetManager();
        manager.setColumnResizable(true);
        gadgetManager = new FBGadgetManager(getEveManager(), this);   // Our own gadget manager, creates the gadgets.

        // Each gadget type is registered only if its access right is held, so the palette offers
        // nothing else.
        if (AccessRights.DASHBOARD_BI_REPORT.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("BI Report"));
        }
        if (AccessRights.DASHBOARD_OPEN_SO.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Open Sales Orders"));
        }
        if (AccessRights.DASHBOARD_OPEN_PO.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Open Purchase Orders"));
        }
        if (AccessRights.DASHBOARD_OPEN_WO.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Open Work Orders"));
        }
        if (AccessRights.DASHBOARD_OPEN_TO.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Open Transfer Orders"));
        }
        if (AccessRights.DASHBOARD_OPEN_RMA.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Open RMA Orders"));
        }
        if (AccessRights.DASHBOARD_ITEMS_PICKED.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Items to be Picked"));
        }
        if (AccessRights.DASHBOARD_ITEMS_RECEIVED.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Items to be Received"));
        }
        if (AccessRights.DASHBOARD_ITEMS_SHIPPED.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Items to be Shipped"));
        }
        if (AccessRights.DASHBOARD_REPORTS.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Report"));
        }
        if (AccessRights.DASHBOARD_QUICK_LINKS.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Quick Links"));
        }
        if (AccessRights.DASHBOARD_WEBSITE.hasAccess()) {
            manager.addGadget(gadgetManager.createGadget("Website"));
        }

        // Each new dashboard takes the look and feel's panel background instead of the JIDE
        // default.
        dbTabbedPane = new DashboardTabbedPane(manager) {
            @Override
            public Dashboard createDashboard(String s) {
                Dashboard myDash = super.createDashboard(s);
                myDash.setBackground(UIManager.getColor("Panel.background"));
                return myDash;
            }
        };
        if (LookAndFeelManager.getTheme() == ThemeConst.DARK) {
            // Under the dark theme, all tabs use the themed tab background and foreground with a
            // fixed 0.5 gradient ratio.
            dbTabbedPane.setTabColorProvider(new JideTabbedPane.GradientColorProvider() {
                @Override
                public Color getTopBackgroundAt(int tabIndex) {
                    return UIManager.getColor("JideTabbedPane.background");
                }

                @Override
                public Color getBackgroundAt(int tabIndex) {
                    return UIManager.getColor("JideTabbedPane.background");
                }

                @Override
                public Color getForegroundAt(int tabIndex) {
                    return UIManager.getColor("JideTabbedPane.foreground");
                }

                @Override
                public float getGradientRatio(int tabIndex) {
                    return 0.5f;
                }
            });
        }
        // Fires on every tab switch, including the ones caused by loading a layout, which is what
        // suppressTabRefresh filters out.
        dbTabbedPane.addChangeListener(e -> refreshActiveDashboardBiReports());
        dbTabbedPane.setName("DashboardTabbedPane");
        dbTabbedPane.setTabShape(10);
        dbTabbedPane.setBoldActiveTab(true);
        dbTabbedPane.setTabInsets(FBTabbedPane.FB_TAB_INSETS);

        // create a new dashboard
        Dashboard dashBoard = new Dashboard("Home Page");
        // Three columns matches the default that setColumns offers.
        dashBoard.setColumnCount(3);
        dashBoard.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        dbTabbedPane.getGadgetManager().addDashboard(dashBoard);

        //Now we need to tweek the buttons on the tabbed pane a bit.
        Component btnAddTab = dbTabbedPane.getToolBarComponent().getComponent(0);
        if (btnAddTab instanceof JideButton) {
            JideButton addButton = (JideButton) btnAddTab;
            addButton.setIcon(new ImageIcon(this.getClass().getResource("/toolbar/add24.png")));
            addButton.setText("New Tab");
        }
        Component btnShowPalette = dbTabbedPane.getToolBarComponent().getComponent(1);
        if (btnShowPalette instanceof JideButton) {
            JideButton showPaletteButton = (JideButton) btnShowPalette;
            showPaletteButton.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/show_palette24.png")));
            showPaletteButton.setText("Show Available Gadgets");
        }
        
        
        // mainPanel must already exist, so initComponents has to run first.
        mainPanel.add(dbTabbedPane, BorderLayout.CENTER);
    }

    public void saveDashboards() {
        // The gadget layout is written first, then the GUI properties are persisted.
        gadgetManager.saveGadgets(dbTabbedPane);
        ClientUtil.saveGuiProperties();
    }

    public void setColumns() {

        // Each invalid entry shows an error and calls this method again, so the dialog repeats
        // until a valid count or a cancel: null leaves the count as is, "" or "25" re-prompts, and
        // "12" sets 12.
        String data = UtilGui.showInputDialog("Enter # of Columns","Set Column Count",3);
        if (data == null) {
            //User cancelled
        }
        else if (data.isEmpty()) {
            UtilGui.showErrorMessageDialog("Column count must be between 1 and 20","Set Column Count");
            setColumns();
        }
        else {
            Integer columns;
            try {
                columns = Integer.parseInt(data.trim());
            }
            catch (NumberFormatException e) {
                // Input that is not a number falls back to 3, so "abc" silently sets three columns
                // instead of re-prompting.
                columns = 3;
            }
            if (columns < 1 || columns > 20) {
                UtilGui.showErrorMessageDialog("Column count must be between 1 and 20","Set Column Count");
                setColumns();
            }
            else {
                // The count applies only to the dashboard on the active tab.
                dbTabbedPane.getActiveDashboard().setColumnCount(columns);
            }
        }
    }
    
    public void loadDashboards() {
        // The finally block clears the flag even if loading throws, so tab refreshes are not
        // disabled for good.
        suppressTabRefresh = true;
        try{
            gadgetManager.loadGadgets(dbTabbedPane.getGadgetManager(), dbTabbedPane);
        } finally {
            suppressTabRefresh = false;
        }
    }

    private void refreshActiveDashboardBiReports() {
        // Returns early during a layout load or before the pane and gadget manager exist.
        if (suppressTabRefresh || gadgetManager == null || dbTabbedPane == null) {
            return;
        }
        //Refresh the BI report gadgets of the active dashboard later on the event thread.

        SwingUtilities.invokeLater(() -> {
            Dashboard dashboard = dbTabbedPane.getActiveDashboard();
            if (dashboard == null) {
                return;
            }
            for (GadgetComponent gadget : dashboard.getGadgetComponents()) {
                // Only BI report gadgets are refreshed here; the other gadgets wait for
                // refreshDashboards.
                if (gadget instanceof BiReportGadgetComponent) {
                    ((BiReportGadgetComponent) gadget).refresh();
                }
            }
        });
    }

    public void updateDate() {
        Date today = new Date();
        // Formats as the full weekday name, full month name, day of the month and four-digit year.
        FastDateFormat sdf = FastDateFormat.getInstance("EEEE, MMMM d, yyyy");
        pnlTitle.setDetails(sdf.format(today));
    }

    public void refreshDashboards() {
        // Refreshes every gadget, then the title date, so the shown date moves on when a session
        // runs past midnight.
        gadgetManager.refresh(dbTabbedPane.getGadgetManager());
        updateDate();
    }

    @Override
    public boolean checkForSave() {
        // Always saves the layout and never blocks closing.
        saveDashboards();
        return true;
    }
    
    @Override
    public boolean hasOptions(){
        return true;
    }

    public void setTimer(boolean timerOn) {
        // With auto-refresh off in the properties, passing true still ends up with no running
        // timer, because refreshTimerStats cancels first and starts nothing.
        if (timerOn) {
            refreshTimerStats();
        }
        else {
            endTimer();
        }
    }



    /**
     * Runs on the java.util.Timer thread, so it must not touch Swing directly.
     */
    private class DashboardTimerTask extends TimerTask {

        private UserDashboardModuleClient client;

        DashboardTimerTask(UserDashboardModuleClient dmc) {
            client = dmc;
        }

        @Override
        public void run() {
            // Hands the refresh to the Swing event thread.
            SwingUtilities.invokeLater(client::refreshDashboards);
        }
    }



    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // mainToolBar is built but not added to this panel; callers reach it through getToolBar.
        mainPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        mainToolBar = new JToolBar();
        FBMainToolbarButton saveButton = new FBMainToolbarButton();
        FBMainToolbarButton loadButton = new FBMainToolbarButton();
        FBMainToolbarButton columnsButton = new FBMainToolbarButton();

        setName("DashboardPanel"); // NOI18N
        setLayout(new BorderLayout());

        mainPanel.setName("DashboardPanelContent"); // NOI18N
        mainPanel.setLayout(new BorderLayout());

        pnlTitle.setModuleTitle("User Dashboard:");
        pnlTitle.setName("pnlTitle"); // NOI18N
        // The title sits north; the dashboard pane is added to the center later by
        // initJIDEDashboard.
        mainPanel.add(pnlTitle, BorderLayout.NORTH);

        add(mainPanel, BorderLayout.CENTER);

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("DashboardToolbar"); // NOI18N

        saveButton.setIcon(new ImageIcon(this.getClass().getResource("/toolbar/save24.png"))); // NOI18N
        saveButton.setText("Save Layout");
        saveButton.setToolTipText("Save the dashboard layout.");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new Insets(0, 2, 0, 2));
        saveButton.setName("DashboardToolbarRefreshButton"); // NOI18N
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(e -> saveButtonActionPerformed());
        mainToolBar.add(saveButton);

        loadButton.setIcon(new ImageIcon(this.getClass().getResource("/toolbar/folder24.png"))); // NOI18N
        loadButton.setText("Load Layout");
        loadButton.setToolTipText("Load the saved dashboard layout.");
        loadButton.setHorizontalTextPosition(SwingConstants.CENTER);
        loadButton.setIconTextGap(0);
        loadButton.setMargin(new Insets(0, 2, 0, 2));
        loadButton.setName("DashboardToolbarRefreshButton"); // NOI18N
        loadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        loadButton.addActionListener(e -> loadButtonActionPerformed());
        mainToolBar.add(loadButton);

        columnsButton.setIcon(new ImageIcon(this.getClass().getResource("/toolbar/windowsplit24.png"))); // NOI18N
        columnsButton.setText("Columns");
        columnsButton.setToolTipText("Set the number of columns in the dashboard.");
        columnsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        columnsButton.setIconTextGap(0);
        columnsButton.setMargin(new Insets(0, 2, 0, 2));
        columnsButton.setName("DashboardToolbarRefreshButton"); // NOI18N
        columnsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        columnsButton.addActionListener(e -> columnButtonActionPerformed());
        mainToolBar.add(columnsButton);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel mainPanel;
    /**
     * Shows the module title, and updateDate sets its details text.
     */
    private RefreshTitlePanel pnlTitle;
    private JToolBar mainToolBar;
    // End of variables declaration//GEN-END:variables

}
