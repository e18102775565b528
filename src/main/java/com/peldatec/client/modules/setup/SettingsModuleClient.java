/*
 * Builds the Settings module screen, a set of tabs for email, payment methods, shipping terms, FOB
 * points, countries and states, and integrated applications, plus a Save button that stores the
 * email settings. initModule must run first: it builds the widgets, creates the table models,
 * loads FOB points and countries, disables every control, and then sends an asynchronous company
 * request. The reply comes back through handleEvent with the Edit handler and is routed to
 * loadData, which fills the email panel and turns the controls back on according to access rights.
 * Shipping terms, FOB points, countries and states are edited one record at a time through modal
 * dialogs, each save sent with sendAndWait, and the affected table is then reloaded.
 */
package com.peldatec.client.modules.setup;

import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.company.dialogs.FobPointDialog;
import com.peldatec.client.modules.company.dialogs.ShipTermDialog;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.merchantservices.panels.PaymentMethodPanel;
import com.peldatec.client.modules.setup.dialogs.OptionsDialog;
import com.peldatec.client.modules.setup.panel.IntegratedApplicationsPanel;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.accounts.StateFpo;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.common.swing.address.data.CountryTableRowData;
import com.peldatec.common.swing.address.data.StateTableRowData;
import com.peldatec.common.swing.address.dialogs.AddCountryDialog;
import com.peldatec.common.swing.address.dialogs.AddStateDialog;
import com.dortevia.sdk.constants.ColumnConst;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Client module behind the Settings screen. Each edit handler ends by refreshing its own table, so
 * the tables reflect the server or the client cache after every change, not only at load time.
 */
public class SettingsModuleClient extends ClientModuleImpl {

    /**
     * Handler name put on the company request in executeSearch; handleEvent and loadData match on
     * it to tell that the reply should fill the screen.
     */
    public static final String HANDLER_EDIT = "Edit";
    public static final String HANDLER_DELETE = "Delete";
    /**
     * handleEvent also checks for this handler, but loadData returns false for any handler other
     * than Edit.
     */
    public static final String HANDLER_LIST = "List";

    /**
     * Classpath of the 48-pixel module icon; the title panel in initComponents loads a separate
     * 32-pixel icon.
     */
    private static final String MODULE_ICON_NAME = "/module/setup48.png";

    /**
     * Fixed slot of this module in the navigation icon menu; nothing in this class changes it.
     */
    private int menuItemPreferredLocation = 95;
    //table model
    private FBTableModel<ShipTermsRowData> mdlShipTerms;
    /**
     * Created in initModule before setupFobPoints runs; setupFobPoints and closeModule both
     * dereference it, so neither may run before initModule.
     */
    private FBTableModel<FOBPointRowData> mdlFobPoint;
    /**
     * Created before setupCountries is called and registered with GUIProperties so its layout is
     * saved and restored with the module.
     */
    private FBTableModel<CountryTableRowData> mdlCountry;
    /**
     * Filled only by setupStates and tblCountriesSelectionChanged, so it shows the states of the
     * single selected country or nothing at all.
     */
    private FBTableModel<StateTableRowData> mdlState;

    /**
     * Shared by every instance of this class and set up once in the static block below.
     */
    private static JFileChooser fileChooser = new JFileChooser();

    static {
        // Adds a filter for text files and makes it the starting choice; the accept-all filter
        // stays available, and only one file can be picked at a time.
        GenericFileFilter txtFilter = new GenericFileFilter("txt", "Plain Text Document");
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.addChoosableFileFilter(txtFilter);
        fileChooser.setFileFilter(txtFilter);
    }

    /**
     * Constructor for the SettingsModuleClient object
     */
    public SettingsModuleClient() {
        // Places the module in the setup group of the navigation menu.
        setMenuGroup(MenuGroupNameConst.SETUP);
    }

    public String getModuleIconClassPath() {
        return MODULE_ICON_NAME;
    }

    /**
     * The preferred location of this item in the nav tree icon menu. [0-n]
     *
     * @return the preferred location
     */
    public int getMenuItemPreferredLocation() {
        // Returns the fixed value 95.
        return menuItemPreferredLocation;
    }

    /**
     * Gets the toolBar attribute of the SettingsModuleClient object
     *
     * @return The toolBar value
     */
    public JToolBar getToolBar() {
        // Returns null until initComponents has created the toolbar during initModule.
        return mainToolBar;
    }

    /**
     * Gets the moduleName attribute of the SettingsModuleClient object
     *
     * @return The moduleName value
     */
    @Override
    public String getModuleName() {
        return Module.SETTINGS.getName();
    }

    /**
     * Gets the objectId attribute of the SettingsModuleClient object
     *
     * @return The objectId value
     */
    @Override
    public int getObjectId() {
        // Always 1, whatever data is loaded.
        return 1;
    }

    @Override
    public void loadData(int objectID) {
        // The object id is ignored; the screen is refilled from the panels' current data, and the
        // controls are re-enabled whether or not a company reply has arrived yet.
        reloadData();
    }

    /**
     * Always true, so the host offers the options action, which showOptions opens.
     */
    public boolean hasOptions() {
        // has Options
        return true;
    }

    public void showOptions() {
        // Opens a new OptionsDialog each time; nothing here reads a result from it.
        new OptionsDialog().setVisible(true);
    }

    @Override
    protected void initModule() {
        super.initModule();
        // Must come before every later step, because the panels, tables and buttons used below are
        // null until initComponents creates them.
        initComponents();
        // Help topic key for this module.
        defaultHelpPath = "setupmod";
        ComponentController controller = getController();

        // The integrated applications panel receives the event manager it uses to talk to the
        // server.
        pnlIntegratedApplications.init(getEveManager());  
        //initialize components with controller and settings
        pnlEmail.init(controller, true);
        // The email panel is also registered as a component listener on this module.
        addComponentListener(pnlEmail);
        // The payment method panel sets itself up without the controller.
        pnlPaymentMethod.init();
        //register events
        ButtonAction.registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);

        //update Fob PointTab
        mdlFobPoint = new FBTableModel<>(tblFobPoint, FOBPointRowData.getSettings());
        // Blocking server call; the FOB table is filled before the module is shown.
        setupFobPoints();

        //init countries and states 
        btnEditCountry.setEnabled(false);
        // Both edit buttons start off disabled and are enabled by the selection listeners only
        // once a row is selected.
        btnEditState.setEnabled(false);
        mdlCountry = new FBTableModel<>(tblCountries, CountryTableRowData.getSettings());
        // Countries come from the client cache list, not from a server request.
        setupCountries();
        // The states model starts empty until a country is selected.
        mdlState = new FBTableModel<>(tblStates, StateTableRowData.getSettings());
        // Registering both models means GUIProperties.loadComponents below restores their saved
        // layout and closeModule saves it; the FOB model's settings are handled separately with
        // loadGUISettings and saveGUISettings.
        GUIProperties.registerComponent(mdlCountry, Module.SETTINGS.getName());
        GUIProperties.registerComponent(mdlState, Module.SETTINGS.getName());

        // enable control based on access rights
        enableControls(false);
        // Sent without waiting; the reply reaches handleEvent later, and only then does loadData
        // call enableControls(true).
        executeSearch();

        // Restores saved layouts for every component registered under this module's name,
        // including the country and state models above.
        GUIProperties.loadComponents(getModuleName());
    }

    /**
     * Activation is refused when the event manager is not connected, and the superclass is then
     * never called.
     */
    @Override
    public boolean activateModule() {
        if (getEveManager().isConnected()) {
            super.activateModule();
            // Reports whether the module ended up initialized after the superclass activation ran.
            return isInitialized();
        }
        return false;
    }

    /**
     * Saving the FOB table settings requires both a connection and an initialized module, because
     * mdlFobPoint is only set in initModule.
     */
    @Override
    public boolean closeModule() {
        if (getEveManager().isConnected() && isInitialized()) {
            mdlFobPoint.saveGUISettings();
        }
        // Clears the modified flag so closing does not leave the controller marked dirty; this
        // happens even when not connected.
        getController().setModified(false);
        // Saves the layouts of the components registered under the module name, matching the
        // loadComponents call in initModule.
        GUIProperties.saveComponents(getModuleName());
        return super.closeModule();
    }
   
    /**
     * Returns true whether or not the user has any edit right.
     */
    @Override
    public boolean checkForSave() {
        if (!hasEditAccess()) {
            return true;
        }
        return true;
    }

    /**
     * Entry point for asynchronous replies such as the executeSearch reply. Returns true only when
     * a reply was routed to loadData and loadData succeeded. An exception message is passed to
     * handleException and yields false.
     */
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            // The handler name is the one given when the request was created; executeSearch uses
            // HANDLER_EDIT.
            String handler = event.getDestination().getHandler();

            if (handler.equals(HANDLER_EDIT)) {
                success = loadData(event);
                // After filling the screen from the server, the controller is reset so the freshly
                // loaded values do not count as unsaved edits.
                getController().setModified(false);
            }
            if (handler.equals(HANDLER_LIST)) {
                // Goes through the same loadData, which returns false for a List handler without
                // touching the screen.
                success = loadData(event);
            }

        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(event);
        }

        return success;
    }

    private void btnAddShipTermActionPerformed() {
        // Null tells the dialog to start a new shipping term rather than edit one.
        handleUpdateShipTerms(null);
    }

    /**
     * Used for both add and edit. When the dialog closes with OK, its record is sent as an update
     * and the call blocks until the reply arrives. The table is reloaded on every path, even after
     * a cancel or a server exception.
     */
    private void handleUpdateShipTerms(ShipTermFPO shipTermFpo) {
        // findFrame requires this module to sit inside a JFrame.
        ShipTermDialog shipDialog = new ShipTermDialog(findFrame(), shipTermFpo);
        shipDialog.setVisible(true);
        if (shipDialog.getIsOK()) {
            ShipTermFPO shipTerm = shipDialog.getShipTermsRecord();
            // The server receives the id, name and active flag under these literal keys; an add
            // sends whatever id the dialog's new record carries.
            EVEvent request = getEveManager().createRequest(MethodConst.UPDATE_SHIP_TERMS);
            request.add("ShipTermID", shipTerm.getId());
            request.add("ShipTerm", shipTerm.getName());
            request.add("ShipTerm ActiveFlag", shipTerm.isActiveFlag());
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                // A server error is shown but not rethrown, so the refresh below still runs.
                handleException(response);
            }
        }
        setupShippingTerms();
    }

    /**
     * add FOB point event handler
     */
    private void btnAddFobPointActionPerformed() {
        // Null opens the dialog for a new FOB point, which skips the default-point check below.
        handleUpdateFobPoints(null);
    }

    /**
     * Used for both add and edit. Ids 30 and below are treated as built-in points and rejected
     * before any dialog opens: for example id 12 shows the error and returns, while id 31
     * continues. On OK the record is sent with sendAndWait, and the table is reloaded whether or
     * not the dialog was confirmed.
     */
    private void handleUpdateFobPoints(FOBPointFPO fobPointFpo) {
        if (fobPointFpo != null && fobPointFpo.getId() <= 30) {
            UtilGui.showMessageDialog(
                    "You cannot modify the default FOB points.",
                    "Unable to Update",
                    JOptionPane.ERROR_MESSAGE);
            // Returning early also skips the table refresh, since nothing changed.
            return;
        }
        FobPointDialog fobPointDialog = new FobPointDialog(fobPointFpo);
        fobPointDialog.setVisible(true);
        if (fobPointDialog.isOkPressed()) {
            FOBPointFPO fobPoint = fobPointDialog.getFobPointFpo();
            EVEvent request = getEveManager().createRequest(MethodConst.UPDATE_FOB_POINT);
            // Unlike shipping terms, FOB point fields are sent under shared KeyConst keys.
            request.add(KeyConst.ID, fobPoint.getId());
            request.add(KeyConst.FOB_POINT, fobPoint.getName());
            request.add(KeyConst.ACTIVE_FLAG, fobPoint.isActiveFlag());

            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
        }
        setupFobPoints();
    }

    /**
     * Casts the root pane's parent, so it throws ClassCastException if the module is hosted in
     * anything other than a JFrame.
     */
    private JFrame findFrame() {
        return (JFrame) getRootPane().getParent();
    }

    /**
     * A read-only shipping term is ignored silently: no dialog and no message. A missing selection
     * shows an error.
     */
    private void btnEditShipTermActionPerformed() {
        ShipTermsRowData data = mdlShipTerms.getSelectedRowData();
        if (data != null) {
            if (!data.getRecord().isReadOnly()) {
                handleUpdateShipTerms(data.getRecord());
            }
        } else {
            UtilGui.showErrorMessageDialog("You must Select a Shipping Term to edit.", "No Term Selected");
        }
    }

    private void btnEditFobPointActionPerformed() {
        FOBPointRowData data = mdlFobPoint.getSelectedRowData();
        if (data != null) {
            // The id check in handleUpdateFobPoints still applies here, so double-clicking a
            // default point shows the cannot-modify message.
            handleUpdateFobPoints(data.getRecord());
        } else {
            UtilGui.showErrorMessageDialog("You must Select a FOB Point to edit.", "No Term Selected");
        }
    }

    /**
     * Sends the delete without a confirmation, unlike the FOB point delete. The shipping term
     * table is reloaded afterward, even when nothing was selected and only the error message was
     * shown.
     */
    private void btnDeleteShipTermActionPerformed() {
        ShipTermsRowData data = mdlShipTerms.getSelectedRowData();
        if (data != null) {
            ShipTermFPO deleteRecord = data.getRecord();
            EVEvent request = getEveManager().createRequest(MethodConst.DELETE_SHIP_TERMS);
            // The id is sent under the ShipTerm key, not under the ShipTermID key used by updates.
            request.add("ShipTerm", deleteRecord.getId());
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
        } else {
            UtilGui.showMessageDialog(
                    "You must Select a Shipping Term to delete.",
                    "No Term Selected",
                    JOptionPane.ERROR_MESSAGE);
        }
        setupShippingTerms();
    }

    /**
     * The checks run in order: no selection, then a default point (id 30 or below), then user
     * confirmation. Only a Yes answer sends the delete and reloads the table.
     */
    private void btnDeleteFobPointActionPerformed() {
        FOBPointRowData data = mdlFobPoint.getSelectedRowData();
        if (data == null) {
            UtilGui.showMessageDialog(
                    "You must Select a FOB point to inactivate.",
                    "No Term Selected",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Uses the row's id directly, matching the same 30 boundary as the edit path.
        if (data.getID() <= 30) {
            UtilGui.showMessageDialog(
                    "You cannot delete the default FOB points.",
                    "Unable to Delete",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        int selection = UtilGui.showConfirmDialog("Are you sure you want to delete the selected FOB point?",
                "Delete FOB Point",
                JOptionPane.YES_NO_OPTION);
        if (selection == JOptionPane.YES_OPTION) {
            FOBPointFPO deleteRecord = data.getRecord();
            EVEvent request = getEveManager().createRequest(MethodConst.DELETE_FOB_POINT);
            request.add(KeyConst.FOB_POINT, deleteRecord.getId());
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
            // The reload happens only inside the Yes branch, so answering No leaves the table
            // untouched.
            setupFobPoints();
        }
    }

    /**
     * get a list of "Shipping Terms" from the server and show it in the
     * shipping terms table
     */
    private void setupShippingTerms() {
        // Blocks until the server returns every shipping term; an empty list leaves the table
        // empty.
        EVEvent request = getEveManager().createRequest(MethodConst.GET_FULL_SHIP_TERMS_LIST);
        EVEvent response = getEveManager().sendAndWait(request);
        List<ShipTermFPO> rawShipTerms = response.getList("ShipTermsList", ShipTermFPO.class);
        List<ShipTermsRowData> shipTerms = new ArrayList<>();

        for (ShipTermFPO shipTerm : rawShipTerms) {
            shipTerms.add(new ShipTermsRowData(shipTerm));
        }

        // A new model is built around the table on each call, replacing mdlShipTerms, so the model
        // must be read again after any refresh. initComponents calls this only after
        // shipTermsTable exists.
        mdlShipTerms = new FBTableModel<>(shipTermsTable, ShipTermsRowData.getSettings());
        mdlShipTerms.setTableData(shipTerms);
    }

    /**
     * get a list of FOB points from the server
     */
    private void setupFobPoints() {
        // Blocking request for the FOB point list; each entry is wrapped as a table row in server
        // order.
        EVEvent request = getEveManager().createRequest(MethodConst.GET_FOB_POINT_LIST);
        EVEvent response = getEveManager().sendAndWait(request);

        List<FOBPointFPO> fobPointList = response.getList(KeyConst.FOB_POINT_LIST, FOBPointFPO.class);
        List<FOBPointRowData> fobPoints = new ArrayList<>();
        for (FOBPointFPO fobPoint : fobPointList) {
            fobPoints.add(new FOBPointRowData(fobPoint));
        }
        // Replaces the table contents on the model created in initModule, so mdlFobPoint must
        // already exist.
        mdlFobPoint.setTableData(fobPoints);
    }

    private void setupCountries() {
        List<CountryTableRowData> countryRowDataList = new ArrayList<>();
        // Reads the client-side country cache; no server call is made here.
        for (Country country : CacheListType.COUNTRY.getList()) {
            countryRowDataList.add(new CountryTableRowData(country));
        }
        mdlCountry.setTableData(countryRowDataList);
    }

    /**
     * Scans the whole cached state list and keeps those whose country id matches: with countryId
     * 2, only states whose getCountryID() is 2 are shown. An id that matches nothing leaves the
     * table empty.
     */
    private void setupStates(int countryId) {
        List<StateTableRowData> rowDataList = new ArrayList<>();
        for (StateFpo state : CacheListType.STATE.getList()) {
            if (countryId == state.getCountryID()) {
                // Each cached entry is cast to State, so the cache list must hold State instances
                // or a ClassCastException follows.
                rowDataList.add(new StateTableRowData((State) state));
            }
        }
        mdlState.setTableData(rowDataList);
    }

    /**
     * Driven by the country table's selection listener and called again after a state is saved. It
     * enables country editing only while a row is selected.
     */
    private void tblCountriesSelectionChanged() {
        CountryTableRowData countryRowData = mdlCountry.getSelectedRowData();
        btnEditCountry.setEnabled(countryRowData != null);

        if (countryRowData == null) {
            // With no country selected the states table is cleared rather than left showing the
            // previous country's states.
            mdlState.setTableData(new ArrayList<>());
            return;
        }
        setupStates(countryRowData.getID());
    }

    /**
     * mouse double click event of fob point table.
     *
     * @param e mouse event
     */
    private void tblFobPointMouseClicked(MouseEvent e) {
        // A double-click routes to the same edit path as the button, including the default-point
        // check.
        if (e.getClickCount() == 2) { //double click
            btnEditFobPointActionPerformed();
        }
    }

    /**
     * event handler for mouse click event of "Shipping Terms" table
     */
    private void shipTermsTableMouseClicked(MouseEvent e) {
        // Single and double clicks both refresh the edit and delete buttons from the clicked row;
        // a double-click then also opens the editor.
        if (e.getClickCount() == 1) { //single click
            enableShippingTermsBtns();
        } else if (e.getClickCount() == 2) { //double click
            enableShippingTermsBtns();
            btnEditShipTermActionPerformed();
        }
    }

    /**
     * event handler for key release in the shipping terms table that enables or disables
     * buttons based on if read only.
     */
    private void shipTermsTableKeyReleased(java.awt.event.KeyEvent e) {
        // Only the up and down arrows refresh the buttons; other keys that move the selection,
        // such as Page Up or Home, leave them as they were.
        int keyCode = e.getKeyCode();
        //continue if up or down arrow pressed
        if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
            enableShippingTermsBtns();
        }
    }

    /**
     * enable or disable button based on if selected data is read-only.
     */
    private void enableShippingTermsBtns() {
        ShipTermsRowData data = mdlShipTerms.getSelectedRowData();
        if (data != null && data.getRecord().isReadOnly()) {
            btnEditShipTerm.setEnabled(false);
            btnDeleteShipTerm.setEnabled(false);
        } else {
            btnEditShipTerm.setEnabled(AccessRights.SETUP_EDIT_SHIPPING_TERMS.hasAccess());
            btnDeleteShipTerm.setEnabled(AccessRights.SETUP_EDIT_SHIPPING_TERMS.hasAccess());
        }
    }

    private void saveButtonActionPerformed() {
        // The result of prepareToSave is discarded; failures are left to checkContents and the
        // email panel to report.
        prepareToSave();
    }

    private void setData() {

        // Sets the edit mode to 10 before the email panel loads its values.
        setEditMode(10);
        pnlEmail.setData();
    }

    /**
     * Returns true on an exception (after showing it) or on an Edit reply, and false for a
     * non-exception reply with any other handler. On success, the Edit path fills the email panel,
     * restores the FOB table layout and re-enables the controls.
     */
    private boolean loadData(EVEvent event) {
        if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(event);
        } else {

            String handler = event.getDestination().getHandler();

            if (!handler.equals(HANDLER_EDIT)) {
                return false;
            }
            setData();
            // The FOB model's saved layout is restored here and saved in closeModule, instead of
            // through GUIProperties registration.
            mdlFobPoint.loadGUISettings();
            enableControls(true);
        }
        return true;
    }

    private boolean prepareToSave() {
        // checkContents comes from the superclass; if it fails, nothing is saved.
        if (!checkContents()) {
            return false;
        }
        return saveData();
    }

    private boolean saveData() {
        // Only the email settings are saved here; the other tabs send their changes to the server
        // as each dialog is confirmed.
        return pnlEmail.saveData();
    }

    /**
     * reload data and refresh the controls
     */
    private void reloadData() {
        // Same steps as the Edit branch of loadData, apart from the FOB layout restore, and also
        // refreshes the integrated applications table.
        setData();
        enableControls(true);
        pnlIntegratedApplications.populateTable();
    }

    @Override
    public void executeSearch() {
        // The HANDLER_EDIT destination is what lets handleEvent recognise the reply and load the
        // screen.
        EVEvent event = getEveManager().createRequest(MethodConst.GET_COMPANY_LIST, getModuleName(), HANDLER_EDIT);
        // Asks for a single company, starting at the first record when sorted by name.
        event.add(KeyConst.START_INDEX, 0);
        event.add(KeyConst.RECORD_COUNT, 1);
        event.add(KeyConst.ORDER_BY, ColumnConst.NAME.getName());
        // Sends without waiting; the reply arrives through handleEvent.
        getEveManager().send(event);
    }

    /**
     * enable or disable components and buttons based on passed in flag and access rights.
     * @param enabled flag
     */
    public void enableControls(boolean enabled) {
        // Each section is enabled only when the flag is true and the user holds that section's
        // edit right, so enableControls(false) switches everything off regardless of rights.
        pnlEmail.enableControls(enabled && AccessRights.SETUP_EDIT_EMAIL.hasAccess());

        boolean hasEditFobAccess = enabled && AccessRights.SETUP_EDIT_FOB_POINT.hasAccess();
        // The FOB table itself is disabled along with its buttons, which also blocks the
        // double-click edit path.
        tblFobPoint.setEnabled(hasEditFobAccess);
        btnAddFobPoint.setEnabled(hasEditFobAccess);
        btnEditFobPoint.setEnabled(hasEditFobAccess);
        btnDeleteFobPoint.setEnabled(hasEditFobAccess);

        pnlPaymentMethod.setEnabled(enabled && AccessRights.SETUP_EDIT_PAYMENT_METHOD.hasAccess());

        // The access right is read once here and combined with the flag for the table and each of
        // its three buttons.
        boolean hasEditShippingTermsAccess = AccessRights.SETUP_EDIT_SHIPPING_TERMS.hasAccess();
        shipTermsTable.setEnabled(enabled && hasEditShippingTermsAccess);
        btnAddShipTerm.setEnabled(enabled && hasEditShippingTermsAccess);
        btnEditShipTerm.setEnabled(enabled && hasEditShippingTermsAccess);
        btnDeleteShipTerm.setEnabled(enabled && hasEditShippingTermsAccess);

        pnlIntegratedApplications.enableControls(enabled && AccessRights.SETUP_EDIT_INTEGRATED_APPS.hasAccess());
        
        // Save stays available if the user holds any single setup edit right, even one for a tab
        // that Save does not persist.
        saveButton.setEnabled(enabled && hasEditAccess()); 
    }

    /**
     * check if has any edit access
     *
     * @return has edit access flag.
     */
    private boolean hasEditAccess() {
        // True if at least one of the five setup edit rights is granted.
        return AccessRights.SETUP_EDIT_EMAIL.hasAccess() 
                || AccessRights.SETUP_EDIT_FOB_POINT.hasAccess()
                || AccessRights.SETUP_EDIT_PAYMENT_METHOD.hasAccess()
                || AccessRights.SETUP_EDIT_SHIPPING_TERMS.hasAccess()
                || AccessRights.SETUP_EDIT_INTEGRATED_APPS.hasAccess();
    }

    /**
     * GUI event handler for the mouse click event for the countries JTable
     *
     * @param evt MouseEvent object
     */
    private void tblCountriesMouseClicked(MouseEvent evt) {
        // Only a double-click opens the editor; a single click just changes the selection, which
        // the selection listener handles.
        if (evt.getClickCount() == 2) {
            btnEditCountryActionPerformed();
        }
    }

    /**
     * GUI event handler for the mouse click event for the states JTable
     *
     * @param evt MouseEvent object
     */
    private void tblStatesMouseClicked(MouseEvent evt) {
        // Only a double-click opens the state editor.
        if (evt.getClickCount() == 2) {
            btnEditStateActionPerformed();
        }
    }

    /**
     * GUI event handler for the countries edit country button
     */
    private void btnEditCountryActionPerformed() {
        CountryTableRowData countryRowData = mdlCountry.getSelectedRowData();
        // No selection does nothing: no message and no dialog.
        if (countryRowData == null) {
            return;
        }
        // The selected row's country is passed on; addCountry gives the dialog a clone, so the row
        // keeps its own object until the table is reloaded.
        addCountry(countryRowData.getData());
    }

    /**
     * GUI event handler for the states edit state button
     */
    private void btnEditStateActionPerformed() {
        StateTableRowData stateRowData = mdlState.getSelectedRowData();
        if (stateRowData == null) {
            // Returns silently when no state is selected.
            return;
        }
        addState(stateRowData.getData());
    }

    /**
     * GUI event handler for the states add state button
     */
    private void btnAddStateActionPerformed() {
        // A new state is pre-linked to the selected country; with no country selected, the country
        // id keeps the State default.
        State state = new State();
        CountryTableRowData countryRowData = mdlCountry.getSelectedRowData();
        if (countryRowData != null) {
            state.setCountryID(countryRowData.getID());
        }
        addState(state);
    }

    /**
     * GUI event handler for the countries add country button
     */
    private void btnAddCountryActionPerformed() {
        // A blank country opens the same dialog used for editing.
        addCountry(new Country());
    }

    /**
     * dialog for adding or editing a state
     *
     * @param state the state to edit, or a new state
     */
    private void addState(State state) {
        AddStateDialog dlgAddState = new AddStateDialog();
        dlgAddState.setData(state.clone());
        dlgAddState.setVisible(true);
        if (dlgAddState.getData() == null) {
            return;
        }
        EVEvent event = getEveManager().createRequest(MethodConst.ADD_STATE);
        event.addObject(KeyConst.STATE_NEW, dlgAddState.getData());
        // Uses the shared event manager from EVEManagerUtil rather than this module's
        // getEveManager().
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        }
        // Re-reads the states of the selected country from the cache and refreshes the edit button
        // state.
        tblCountriesSelectionChanged();
    }

    /**
     * dialog for adding or editing a country
     *
     * @param country the country to edit, or a new country
     */
    private void addCountry(Country country) {
        AddCountryDialog dlgAddCountry = new AddCountryDialog();
        dlgAddCountry.setData(country.clone());
        // Centres the dialog on the application's parent frame before showing it.
        dlgAddCountry.setLocationRelativeTo(UtilGui.getParentFrame());
        dlgAddCountry.setVisible(true);
        
        if (dlgAddCountry.getData() == null) {
            return;
        }
        EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.ADD_COUNTRY);
        event.addObject(KeyConst.COUNTRY_NEW, dlgAddCountry.getData());
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        }
        // Reloads even after a server exception, so the table always reflects the cache afterward.
        setupCountries();
    }

    private void tblStatesSelectionChanged() {
        // Enables state editing only while a state row is selected.
        btnEditState.setEnabled(mdlState.getSelectedRowData() != null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">  

    /**
     * initialize components 
     */
    private void initComponents() {

        JPanel rightPanel = new JPanel();
        RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        JPanel contentPanel = new JPanel();
        JPanel itemDetailsPanel = new JPanel();
        FBTabbedPane tabbedPane = new FBTabbedPane();
        JPanel emailTab = new JPanel();
        JScrollPane scrEmail = new JScrollPane();
        pnlEmail = new EmailSettingsPanel();
        JPanel tabPaymentMethod = new JPanel();
        pnlPaymentMethod = new PaymentMethodPanel();
        JPanel shippingTermspnl = new JPanel();
        JScrollPane scrollPane1 = new JScrollPane();
        // The shipping term table must exist before setupShippingTerms below, because that call
        // builds a model around it.
        shipTermsTable = new FBTable();
        FBSideToolbar tbrShipTerm = new FBSideToolbar();
        btnAddShipTerm = new FBSideToolbarButton();
        btnEditShipTerm = new FBSideToolbarButton();
        btnDeleteShipTerm = new FBSideToolbarButton();
        JPanel fobPointTab = new JPanel();
        JScrollPane scrFobPoint = new JScrollPane();
        tblFobPoint = new FBTable();
        FBSideToolbar tbrFobPoint = new FBSideToolbar();
        btnAddFobPoint = new FBSideToolbarButton();
        btnEditFobPoint = new FBSideToolbarButton();
        btnDeleteFobPoint = new FBSideToolbarButton();
        JPanel tabCountries = new JPanel();
        IconTitleBorderPanel pnlCountries = new IconTitleBorderPanel();
        JScrollPane scrCountries = new JScrollPane();
        tblCountries = new FBTable();
        FBSideToolbar tbrCountries = new FBSideToolbar();
        btnAddCountry = new FBSideToolbarButton();
        btnEditCountry = new FBSideToolbarButton();
        IconTitleBorderPanel pnlStates = new IconTitleBorderPanel();
        JScrollPane scrStates = new JScrollPane();
        tblStates = new FBTable();
        FBSideToolbar tbrStates = new FBSideToolbar();
        btnAddState = new FBSideToolbarButton();
        btnEditState = new FBSideToolbarButton();
        pnlIntegratedApplications = new IntegratedApplicationsPanel();
        mainToolBar = new JToolBar();
        saveButton = new FBMainToolbarButton();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/setup32.png"))); // NOI18N
        pnlTitle.setModuleTitle("Settings");
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, BorderLayout.NORTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new BorderLayout());

        // The preferred height of 325 sets the starting size of the tab area; its width is left to
        // the layout.
        itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
        itemDetailsPanel.setLayout(new GridBagLayout());

        tabbedPane.setName("tabbedPane"); // NOI18N

        emailTab.setName("emailTab"); // NOI18N
        emailTab.setLayout(new BorderLayout());

        scrEmail.setName("scrEmail"); // NOI18N

        pnlEmail.setName("pnlEmail"); // NOI18N
        scrEmail.setViewportView(pnlEmail);

        emailTab.add(scrEmail, BorderLayout.CENTER);

        tabbedPane.addTab("Email", emailTab);

        tabPaymentMethod.setName("tabPaymentMethod"); // NOI18N
        tabPaymentMethod.setLayout(new GridBagLayout());
        ((GridBagLayout) tabPaymentMethod.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) tabPaymentMethod.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) tabPaymentMethod.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) tabPaymentMethod.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        pnlPaymentMethod.setName("pnlPaymentMethod"); // NOI18N
        tabPaymentMethod.add(pnlPaymentMethod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabbedPane.addTab("Payment Methods", tabPaymentMethod);

        shippingTermspnl.setName("shippingTermspnl"); // NOI18N
        shippingTermspnl.setLayout(new GridBagLayout());
        ((GridBagLayout) shippingTermspnl.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) shippingTermspnl.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) shippingTermspnl.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) shippingTermspnl.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        scrollPane1.setName("scrollPane1"); // NOI18N

        // Fills the table and creates mdlShipTerms before the mouse and key listeners that read
        // that model are attached.
        setupShippingTerms();
        shipTermsTable.setCellEditorManagerEnabled(false);
        shipTermsTable.setShowHorizontalLines(false);
        shipTermsTable.setName("shipTermsTable"); // NOI18N
        
        // Clicks are passed to shipTermsTableMouseClicked, which updates the buttons and opens the
        // editor on a double-click.
        shipTermsTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e)
            {
                shipTermsTableMouseClicked(e);
            }
        });

        // Key releases feed the arrow-key button refresh.
        shipTermsTable.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(java.awt.event.KeyEvent e)
            {
                shipTermsTableKeyReleased(e);
            }
        });
        scrollPane1.setViewportView(shipTermsTable);

        shippingTermspnl.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tbrShipTerm.setOrientation(SwingConstants.VERTICAL);
        tbrShipTerm.setFloatable(false);
        tbrShipTerm.setName("tbrShipTerm"); // NOI18N

        btnAddShipTerm.setToolTipText("Add a new Shipping term");
        btnAddShipTerm.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddShipTerm.setName("btnAddShipTerm"); // NOI18N
        
        btnAddShipTerm.addActionListener(e -> btnAddShipTermActionPerformed());
        tbrShipTerm.add(btnAddShipTerm);

        btnEditShipTerm.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEditShipTerm.setToolTipText("Edit the currently selected Shipping Term");
        btnEditShipTerm.setName("btnEditShipTerm"); // NOI18N
        
        btnEditShipTerm.addActionListener(e -> btnEditShipTermActionPerformed());
        tbrShipTerm.add(btnEditShipTerm);

        btnDeleteShipTerm.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        // The tooltip says inactivate when deleting is not possible; that outcome is decided by
        // the server, since the client only sends a delete request.
        btnDeleteShipTerm.setToolTipText("Delete the selected Shipping Term if possible, inactivate otherwise.");
        btnDeleteShipTerm.setName("btnDeleteShipTerm"); // NOI18N
        
        btnDeleteShipTerm.addActionListener(e -> btnDeleteShipTermActionPerformed());
        tbrShipTerm.add(btnDeleteShipTerm);

        shippingTermspnl.add(tbrShipTerm, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabbedPane.addTab("Shipping Terms", shippingTermspnl);

        fobPointTab.setName("fobPointTab"); // NOI18N
        fobPointTab.setLayout(new GridBagLayout());
        ((GridBagLayout) fobPointTab.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) fobPointTab.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) fobPointTab.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) fobPointTab.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        scrFobPoint.setName("scrFobPoint"); // NOI18N

        setupShippingTerms();
        tblFobPoint.setCellEditorManagerEnabled(false);
        tblFobPoint.setShowHorizontalLines(false);
        tblFobPoint.setName("tblFobPoint"); // NOI18N
        
        // Only double-clicks have an effect on the FOB table; there is no key listener.
        tblFobPoint.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e)
            {
                tblFobPointMouseClicked(e);
            }
        });

        scrFobPoint.setViewportView(tblFobPoint);

        fobPointTab.add(scrFobPoint, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tbrFobPoint.setOrientation(SwingConstants.VERTICAL);
        tbrFobPoint.setFloatable(false);
        tbrFobPoint.setName("tbrFobPoint"); // NOI18N

        btnAddFobPoint.setToolTipText("Add a new FOB Point");
        btnAddFobPoint.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddFobPoint.setName("btnAddFobPoint"); // NOI18N
        
        btnAddFobPoint.addActionListener(e -> btnAddFobPointActionPerformed());
        tbrFobPoint.add(btnAddFobPoint);

        btnEditFobPoint.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEditFobPoint.setToolTipText("Edit the currently selected FOB Point");
        btnEditFobPoint.setName("btnEditFobPoint"); // NOI18N
        
        btnEditFobPoint.addActionListener(e -> btnEditFobPointActionPerformed());
        tbrFobPoint.add(btnEditFobPoint);

        btnDeleteFobPoint.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteFobPoint.setToolTipText("Delete the selected FOB Point if possible, inactivate otherwise.");
        btnDeleteFobPoint.setName("btnDeleteFobPoint"); // NOI18N
        
        btnDeleteFobPoint.addActionListener(e -> btnDeleteFobPointActionPerformed());
        tbrFobPoint.add(btnDeleteFobPoint);

        fobPointTab.add(tbrFobPoint, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tabbedPane.addTab("FOB Point", fobPointTab);

        tabCountries.setName("tabCountries"); // NOI18N
        tabCountries.setLayout(new GridBagLayout());
        ((GridBagLayout) tabCountries.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) tabCountries.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) tabCountries.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) tabCountries.getLayout()).rowWeights = new double[]{1.0, 1.0, 1.0E-4};

        pnlCountries.setTitle("Countries");
        pnlCountries.setType(IconTitleBorderPanel.IconConst.LocationGroup);
        pnlCountries.setName("pnlCountries"); // NOI18N
        pnlCountries.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlCountries.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlCountries.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlCountries.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlCountries.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        scrCountries.setName("scrCountries"); // NOI18N

        // Single selection keeps the states table tied to exactly one country.
        tblCountries.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tblCountries.setName("tblCountries"); // NOI18N
        
        // A selection change reloads the states table and toggles the edit-country button.
        tblCountries.addSelectionListener(e -> tblCountriesSelectionChanged());
        tblCountries.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e)
            {
                tblCountriesMouseClicked(e);
            }
        });
        scrCountries.setViewportView(tblCountries);

        pnlCountries.add(scrCountries, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        tbrCountries.setName("tbrCountries"); // NOI18N

        btnAddCountry.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddCountry.setName("btnAddCountry"); // NOI18N
        btnAddCountry.addActionListener(e -> btnAddCountryActionPerformed());
        tbrCountries.add(btnAddCountry);

        btnEditCountry.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png"))); // NOI18N
        btnEditCountry.setName("btnEditCountry"); // NOI18N
        btnEditCountry.addActionListener(e -> btnEditCountryActionPerformed());
        tbrCountries.add(btnEditCountry);

        pnlCountries.add(tbrCountries, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabCountries.add(pnlCountries, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5), 0, 0));

        pnlStates.setType(IconTitleBorderPanel.IconConst.Location);
        pnlStates.setTitle("States / Provinces");
        pnlStates.setName("pnlStates"); // NOI18N
        pnlStates.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlStates.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlStates.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlStates.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlStates.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        scrStates.setName("scrStates"); // NOI18N

        tblStates.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tblStates.setName("tblStates"); // NOI18N
        
        tblStates.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e)
            {
                tblStatesMouseClicked(e);
            }
        });

        // Keeps the edit-state button in step with whether a state row is selected.
        tblStates.addSelectionListener(e -> tblStatesSelectionChanged());
        scrStates.setViewportView(tblStates);

        pnlStates.add(scrStates, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        tbrStates.setName("tbrStates"); // NOI18N

        btnAddState.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddState.setName("btnAddState"); // NOI18N
        btnAddState.addActionListener(e -> btnAddStateActionPerformed());
        tbrStates.add(btnAddState);

        btnEditState.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png"))); // NOI18N
        btnEditState.setName("btnEditState"); // NOI18N
        btnEditState.addActionListener(e -> btnEditStateActionPerformed());
        tbrStates.add(btnEditState);

        pnlStates.add(tbrStates, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabCountries.add(pnlStates, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        tabbedPane.addTab("Countries", tabCountries);

        pnlIntegratedApplications.setName("pnlIntegratedApplications"); // NOI18N
        tabbedPane.addTab("Integrated Apps", pnlIntegratedApplications);

        itemDetailsPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);

        rightPanel.add(contentPanel, BorderLayout.CENTER);

        add(rightPanel, BorderLayout.CENTER);

        mainToolBar.setName("mainToolBar"); // NOI18N

        // The Save button sits on mainToolBar, which the host shows through getToolBar rather than
        // inside this panel.
        saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
        saveButton.setText("Save");
        saveButton.setToolTipText("Save Company");
        saveButton.setName("saveButton"); // NOI18N
        
        // Ctrl+S is bound to this button in initModule, so it reaches the same handler.
        saveButton.addActionListener(e -> saveButtonActionPerformed());
        mainToolBar.add(saveButton);

    }
    // </editor-fold>  

    private EmailSettingsPanel pnlEmail;
    
    private PaymentMethodPanel pnlPaymentMethod;
    
    /**
     * Assigned in initComponents; every method that reads mdlShipTerms relies on
     * setupShippingTerms having been built around this table.
     */
    private FBTable shipTermsTable;

    private FBSideToolbarButton btnAddShipTerm;
    private FBSideToolbarButton btnEditShipTerm;
    private FBSideToolbarButton btnDeleteShipTerm;
    /**
     * Disabled together with its three buttons by enableControls when the FOB edit right is
     * missing.
     */
    private FBTable tblFobPoint;
    private FBSideToolbarButton btnAddFobPoint;
    private FBSideToolbarButton btnEditFobPoint;
    private FBSideToolbarButton btnDeleteFobPoint;
    /**
     * Single-selection table whose selection drives the contents of the states table.
     */
    private FBTable tblCountries;
    private FBSideToolbarButton btnAddCountry;
    private FBSideToolbarButton btnEditCountry;
    /**
     * Shows only the states belonging to the country currently selected in tblCountries.
     */
    private FBTable tblStates;
    private FBSideToolbarButton btnAddState;
    private FBSideToolbarButton btnEditState;

    /**
     * Initialized with the event manager in initModule and repopulated by reloadData.
     */
    private IntegratedApplicationsPanel pnlIntegratedApplications;

    /**
     * Created in initComponents and returned by getToolBar, so it is null before initModule runs.
     */
    private JToolBar mainToolBar;

    /**
     * Enabled only when controls are on and the user holds at least one setup edit right.
     */
    private FBMainToolbarButton saveButton;

}
