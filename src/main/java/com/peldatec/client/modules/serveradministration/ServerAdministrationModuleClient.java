/*
 * Builds and drives a Swing panel for server administration: a table of the server's client
 * connections with buttons to message, log off or refresh them, two session settings (one login
 * per user and an inactivity timeout in minutes), a Save button and a restart control. initModule
 * builds the widgets, wraps the table in a model and calls loadData, which fetches the connection
 * list and both settings in one request. Each server call goes out through the event manager as a
 * request event; all but the message send wait for the reply, and error replies are shown in a
 * dialog. The controller's modified flag ties editing to saving: loadData and a successful save
 * clear it, and Save does nothing while it is clear.
 */
package com.peldatec.client.modules.serveradministration;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.common.AccessRights;
import com.peldatec.common.Module;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.ConnectionRowData;
import com.peldatec.eve.dialogs.ForceShutdownDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * This module provides access to client connection administration settings as well as a way to restart the server
 */
public class ServerAdministrationModuleClient extends ClientModuleImpl {

    /**
     * Returned unchanged by getMenuItemPreferredLocation.
     */
    private static final int MENU_ITEM_PREFERRED_LOCATION = 98;

    /**
     * Classpath resource path handed out by getModuleIconClassPath.
     */
    private static final String MODULE_ICON_NAME = "/module/setup48.png";

    /**
     * Wraps tblConnections and holds its ConnectionRowData rows. It is created in initModule after
     * the table exists, so it is null before then. The send and log-off actions read the selected
     * rows' data from it.
     */
    private FBTableModel<ConnectionRowData> tblConnectionModel;

    /**
     * Only places the module in the setup menu group; no widgets exist until initModule runs.
     */
    public ServerAdministrationModuleClient() {
        setMenuGroup(MenuGroupNameConst.SETUP);
    }

    @Override
    protected void initModule() {
        // Order matters here. initComponents creates tblConnections and the setting controls, the
        // model needs the table, and loadData writes into both the model and the controls.
        // Reordering these calls would hit null fields.
        initComponents();

        tblConnectionModel = new FBTableModel<>(tblConnections, ConnectionRowData.getSettings());

        // Both setting controls are passed to the inherited addComponentListener. loadData then
        // sets their values and clears the modified flag afterwards, so the module starts out
        // unmodified whatever those setters trigger.
        addComponentListener(chkSingleLogin);
        addComponentListener(txtInactivityTime);

        loadData(getObjectId());
    }

    @Override
    public int getObjectId() {
        // Always 1. loadData does not use the id it is given, so this value only matters to
        // callers of getObjectId.
        return 1;
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Does nothing without a selected row. The message goes to every selected connection in one
     * request, and only when Util.isEmpty does not report the text as empty.
     */
    private void btnSendMessageActionPerformed() {
        if (tblConnections.getSelectedRowCount() < 1) {
            return;
        }

        String msg = UtilGui.showInputDialog("Message: ", "Send Message to User", JOptionPane.INFORMATION_MESSAGE);
        if (!Util.isEmpty(msg)) {

            EVEvent msgRequest = getEveManager().createRequest(MethodConst.SEND_MESSAGE);
            msgRequest.addRawList(KeyConst.CONNECTION_LIST, tblConnectionModel.getSelectedRowsData());
            msgRequest.add(KeyConst.MESSAGE, msg);

            // Sent with send rather than sendAndWait, so this method neither waits for nor checks
            // a reply.
            getEveManager().send(msgRequest);
        }
    }

    /**
     * Any dialog result other than YES_OPTION leaves the connections alone.
     */
    private void btnLogOffActionPerformed() {
        if (tblConnections.getSelectedRowCount() < 1) {
            return;
        }

        String message = "Are you sure you would like to logout these users?";
        int option = UtilGui.showConfirmDialog(message, "Logout confirmation", JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION == option) {
            EVEvent kickRequest = getEveManager().createRequest(MethodConst.KICK_USER);
            kickRequest.addRawList(KeyConst.CONNECTION_LIST, tblConnectionModel.getSelectedRowsData());

            // The reply is not inspected, so a failed log-off shows no dialog here; the reloaded
            // table is the only feedback.
            getEveManager().sendAndWait(kickRequest);

            // The table is reloaded once the server has logged the connections off.
            loadConnectionTable();
        }
    }

    /**
     * Reloads only the connection table. The settings controls keep any unsaved edits, unlike
     * loadData, which overwrites them.
     */
    private void btnRefreshActionPerformed() {
        loadConnectionTable();
    }

    /**
     * Fetches the connections and both settings in one waited request. On an error reply the
     * controls keep their previous contents, yet enableControls and the reset of the modified flag
     * still run in both branches.
     */
    @Override
    public void loadData(int objectId) {
        EVEvent request = getEveManager().createRequest(MethodConst.SERVER_ADMINISTRATION_DATA);
        EVEvent response = getEveManager().sendAndWait(request);

        if (response.isMessageException()) {
            // Error
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Error");
        } else {
            // Map the data to the controls
            tblConnectionModel.setTableData(response.getRawList(KeyConst.CONNECTION_LIST, ConnectionRowData.class));
            chkSingleLogin.setSelected(response.getBoolean(KeyConst.SINGLE_LOGIN_PER_USER));
            txtInactivityTime.setInt(response.getInt(KeyConst.INACTIVITY_TIMEOUT));
        }
        enableControls();

        getController().setModified(false);
    }

    /**
     * The module's requests are answered to their own calls (sendAndWait); an error the server
     * sends on its own is shown.
     */
    public boolean handleEvent(EVEvent event) {
        // Returns true to mark only exception messages as handled, and false for anything else.
        if (event.isMessageException()) {
            handleException(event);
            return true;
        }
        return false;
    }

    private void enableControls() {
        // Only the restart button is gated by an access right; message, log off, refresh and Save
        // stay enabled regardless.
        boolean hasAccess = AccessRights.SERVER_ADMINISTRATION_RESTART_SERVER.hasAccess();
        btnServerRestart.setEnabled(hasAccess);
    }

    /**
     * Used by refresh and after a log-off. Unlike loadData, it neither touches the settings
     * controls nor resets the modified flag.
     */
    private void loadConnectionTable() {
        EVEvent connectionRequest = getEveManager().createRequest(MethodConst.GET_CONNECTED_USERS);
        EVEvent connectionResponse = getEveManager().sendAndWait(connectionRequest);

        // An error response is reported as in loadData, and the table keeps its current rows;
        // otherwise the table is replaced with the list the response carries.
        if (connectionResponse.isMessageException()) {
            UtilGui.showErrorMessageDialog(connectionResponse.getErrorMessage(), "Error");
            return;
        }
        List<ConnectionRowData> connectionList = connectionResponse.getRawList(KeyConst.CONNECTION_LIST,
                ConnectionRowData.class);
        tblConnectionModel.setTableData(connectionList);
    }

    private void btnSave() {
        // Focus moves to the Save button first and the rest is queued with invokeLater. This lets
        // focus-lost events from a field still being edited be processed before the modified flag
        // and the timeout value are read.
        btnSave.requestFocusInWindow();
        SwingUtilities.invokeLater(() -> {
            // With nothing modified, no request is sent at all.
            if (!getController().isModified()) {
                return;
            }

            int inactivityTimeout = txtInactivityTime.getInt();
            // Zero and negative values are rejected before any request: 0 shows the error and
            // stops, while 15 is sent as 15 minutes. The modified flag stays set, so the user can
            // correct the value and save again.
            if (inactivityTimeout <= 0) {
                UtilGui.showErrorMessageDialog("Client Inactivity Time limit must be greater than zero.",
                        "Save Error");
                return;
            }

            // Get data from controls
            EVEvent request = getEveManager().createRequest(MethodConst.SAVE_SERVER_ADMINISTRATION);
            request.add(KeyConst.SINGLE_LOGIN_PER_USER, chkSingleLogin.isSelected());
            request.add(KeyConst.INACTIVITY_TIMEOUT, inactivityTimeout);


            EVEvent response = getEveManager().sendAndWait(request);

            // The modified flag is cleared only on success, so a failed save still counts as
            // unsaved changes.
            if (response.isMessageException()) {
                UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Save Error");
            } else {
                getController().setModified(false);
            }
        });
    }

    /**
     * Two confirmations guard the restart: an OK/Cancel warning that returns on cancel or close,
     * then the shutdown dialog that supplies the delay in minutes. Only an error reply gives
     * feedback; a successful request shows nothing.
     */
    private void btnServerRestart() {
        String message =
                "Warning: Clicking this button will attempt to restart the Server application. If the server does not come back online "
                        + "within 10 minutes of the restart, you will need direct access to the server to start it manually";

        int selected = UtilGui.showConfirmDialog(message, "Server Restart", JOptionPane.OK_CANCEL_OPTION);
        if (selected == JOptionPane.CANCEL_OPTION || selected == JOptionPane.CLOSED_OPTION) {
            return;
        }

        ForceShutdownDialog shutdownDialog = new ForceShutdownDialog();
        shutdownDialog.setVisible(true);

        // Do not perform the operation if the user clicks the cancel button
        if (shutdownDialog.getReturnValue() == JOptionPane.CANCEL_OPTION
                || shutdownDialog.getReturnValue() == JOptionPane.CLOSED_OPTION) {
            return;
        }

        // get the time in minutes
        int minutes = shutdownDialog.getMinutes();

        // The dialog's minutes go out unchanged; choosing 5, for example, sends 5 under
        // RESTART_TIMER.
        EVEvent request = getEveManager().createRequest(MethodConst.RESTART_SERVER);
        request.add(KeyConst.RESTART_TIMER, minutes);

        EVEvent response = getEveManager().sendAndWait(request);

        if (response.isMessageException()) {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Server Restart");
        }

    }

    /**
     * Builds the widget tree: a title panel on top and a tabbed pane with a single Connections tab
     * in the centre. A separate toolbar holding Save is returned by getToolBar rather than added
     * to this panel. Widgets used only here, such as the side toolbar buttons, stay local; the
     * ones other methods touch are kept in fields.
     */
    private void initComponents() {
        pnlTitle = new RefreshTitlePanel();
        tabContent = new FBTabbedPane();
        pnlConnections = new JPanel();
        JPanel pnlConnectionsTable = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        tblConnections = new FBTable();
        FBSideToolbar tbrConnection = new FBSideToolbar();
        FBSideToolbarButton btnSendMessage = new FBSideToolbarButton();
        FBSideToolbarButton btnLogOff = new FBSideToolbarButton();
        FBSideToolbarButton btnRefresh = new FBSideToolbarButton();
        chkSingleLogin = new JCheckBox();
        JLabel lblInactivityTime = new JLabel();
        txtInactivityTime = new FBTextFieldInt();
        JLabel lblInactivityTimeUnits = new JLabel();
        btnServerRestart = new FBButton();
        mainToolBar = new JToolBar();
        btnSave = new FBMainToolbarButton();

        setName("this");
        setLayout(new BorderLayout());

        pnlTitle.setModuleTitle("Server Administration");
        pnlTitle.setName("pnlTitle");
        add(pnlTitle, java.awt.BorderLayout.NORTH);

        tabContent.setName("tabContent");

        pnlConnections.setName("pnlConnections");
        pnlConnections.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlConnections.getLayout()).columnWidths = new int[]{0, 0, 0, 33, 0};
        ((GridBagLayout) pnlConnections.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 25, 0};
        ((GridBagLayout) pnlConnections.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0001};
        ((GridBagLayout) pnlConnections.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0001};

        // Preferred 800x600 and minimum 400x300 sizes set the table area, since its grid
        // constraints give it no weight of its own.
        pnlConnectionsTable.setPreferredSize(new Dimension(800, 600));
        pnlConnectionsTable.setMinimumSize(new Dimension(400, 300));
        pnlConnectionsTable.setName("pnlConnectionsTable");
        pnlConnectionsTable.setLayout(new BorderLayout());

        jScrollPane1.setName("jScrollPane1");

        tblConnections.setShowHorizontalLines(false);
        tblConnections.setName("tblConnections");
        jScrollPane1.setViewportView(tblConnections);

        pnlConnectionsTable.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // Vertical, non-floatable strip along the table's right edge holding the three connection
        // actions.
        tbrConnection.setFloatable(false);
        tbrConnection.setOrientation(SwingConstants.VERTICAL);
        tbrConnection.setRollover(true);
        tbrConnection.setName("tbrConnection");

        btnSendMessage.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/email16.png")));
        btnSendMessage.setToolTipText("Send Message");
        btnSendMessage.setName("btnSendMessage");
        btnSendMessage.addActionListener(e -> btnSendMessageActionPerformed());
        tbrConnection.add(btnSendMessage);

        btnLogOff.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
        btnLogOff.setToolTipText("Log off");
        btnLogOff.setName("btnLogOff");
        btnLogOff.addActionListener(e -> btnLogOffActionPerformed());
        tbrConnection.add(btnLogOff);

        btnRefresh.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/refresh16.png")));
        btnRefresh.setToolTipText("Refresh");
        btnRefresh.setName("btnRefresh");
        btnRefresh.addActionListener(e -> btnRefreshActionPerformed());
        tbrConnection.add(btnRefresh);

        pnlConnectionsTable.add(tbrConnection, BorderLayout.EAST);

        // Spans grid columns 0 to 2 in row 0, above the settings; the checkbox below uses the same
        // span.
        pnlConnections.add(pnlConnectionsTable,
                new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));

        chkSingleLogin.setText("Users can only be logged in once");
        chkSingleLogin.setToolTipText(
                "When a user logs in while that username is already in use, the first user will be logged out.");
        chkSingleLogin.setName("chkSingleLogin");
        pnlConnections.add(chkSingleLogin,
                new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // Row 2 places the label, the field and the minutes unit in columns 0, 1 and 2.
        lblInactivityTime.setLabelFor(txtInactivityTime);
        lblInactivityTime.setText("Client Inactivity Time:");
        lblInactivityTime.setToolTipText("Time until users are disconnected due to inactivity.");
        lblInactivityTime.setName("lblInactivityTime");
        pnlConnections.add(lblInactivityTime,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // The fixed 50x21 minimum and preferred size keeps the number field narrow in its column.
        txtInactivityTime.setHorizontalAlignment(SwingConstants.RIGHT);
        txtInactivityTime.setToolTipText("Time until users are disconnected due to inactivity.");
        txtInactivityTime.setMinimumSize(new Dimension(50, 21));
        txtInactivityTime.setName("FBServerAdminServerInactivityTimetxt");
        txtInactivityTime.setPreferredSize(new Dimension(50, 21));
        txtInactivityTime.setGroupingUsed(false);
        pnlConnections.add(txtInactivityTime,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblInactivityTimeUnits.setText("minutes");
        lblInactivityTimeUnits.setMaximumSize(new Dimension(51, 21));
        lblInactivityTimeUnits.setMinimumSize(new Dimension(51, 21));
        lblInactivityTimeUnits.setPreferredSize(new Dimension(51, 21));
        lblInactivityTimeUnits.setName("lblInactivityTimeUnits");
        pnlConnections.add(lblInactivityTimeUnits,
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        btnServerRestart.setText("Restart Server");
        // A 3 px red border sets the restart button apart; it sits alone in row 4, column 0.
        btnServerRestart.setBorder(new LineBorder(Color.red, 3));
        btnServerRestart.setToolTipText(
                "Restart the Fishbowl Server. All users will be logged out and any unsaved work " + "will be lost.");
        btnServerRestart.setName("btnServerRestart");
        btnServerRestart.addActionListener(e -> btnServerRestart());
        pnlConnections.add(btnServerRestart,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        tabContent.addTab("Connections", pnlConnections);

        add(tabContent, java.awt.BorderLayout.CENTER);

        // mainToolBar is never added to this panel; getToolBar hands it out.
        mainToolBar.setName("mainToolBar");

        btnSave.setText("Save");
        btnSave.setToolTipText("Save Settings");
        btnSave.setIcon(new ImageIcon(getClass().getResource("/toolbar/save24.png")));
        btnSave.setName("btnSave");
        btnSave.addActionListener(e -> btnSave());
        mainToolBar.add(btnSave);
    }

    public String getModuleIconClassPath() {
        return MODULE_ICON_NAME;
    }

    public int getMenuItemPreferredLocation() {
        return MENU_ITEM_PREFERRED_LOCATION;
    }

    /**
     * The name comes from the Module.SERVER_ADMINISTRATION entry rather than a literal.
     */
    @Override
    public String getModuleName() {
        return Module.SERVER_ADMINISTRATION.getName();
    }

    /**
     * Fields for the widgets that other methods use. All are assigned in initComponents and stay
     * null until initModule runs.
     */
    private JCheckBox chkSingleLogin;
    private FBButton btnServerRestart;
    private FBMainToolbarButton btnSave;
    private JPanel pnlConnections;
    private FBTabbedPane tabContent;
    private FBTable tblConnections;
    private RefreshTitlePanel pnlTitle;
    private JToolBar mainToolBar;
    private FBTextFieldInt txtInactivityTime;

}
