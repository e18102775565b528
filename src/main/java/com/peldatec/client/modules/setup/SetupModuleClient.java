/*
 * Builds and runs a Swing setup screen with tabs for email settings, payment methods, shipping
 * terms, FOB points, countries with their states, and integrated applications, plus a Save button
 * on a separate toolbar. initModule first calls initComponents to build the components, then
 * creates the table models, loads FOB points and countries, disables the controls and sends a
 * non-blocking company request. The Edit response to that request comes back through handleEvent,
 * which loads the email data and re-enables the controls according to the user's access rights.
 * Shipping terms, FOB points, countries and states are changed through dialogs whose results go
 * out as blocking requests, and the affected table is then rebuilt from the server or from the
 * shared data cache. Saving only sends the email property map, and does not wait for an answer.
 */
package com.peldatec.client.modules.setup;

import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.company.dialogs.FobPointDialog;
import com.peldatec.client.modules.company.dialogs.ShipTermDialog;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.merchantservices.panels.PaymentMethodPanel;
import com.peldatec.client.modules.setup.panel.IntegratedApplicationsPanel;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.common.swing.address.data.CountryTableRowData;
import com.peldatec.common.swing.address.data.StateTableRowData;
import com.peldatec.common.swing.address.dialogs.AddCountryDialog;
import com.peldatec.common.swing.address.dialogs.AddStateDialog;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ColumnConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Relies on the ClientModuleImpl base for the event manager, the controller, access checks and key
 * bindings. The component fields are created in initComponents, and the table models in initModule
 * or setupShippingTerms, so every handler below assumes initModule has already run.
 */
public class SetupModuleClient extends ClientModuleImpl
{
    // HANDLER CONSTANTS
    public static final String HANDLER_EDIT = "Edit";
    public static final String HANDLER_DELETE = "Delete";
    /**
     * Handler name for list responses. handleEvent passes these to loadData, which returns false
     * without loading anything for any handler other than HANDLER_EDIT.
     */
    public static final String HANDLER_LIST = "List";
    // log4j Logger
    private static final Logger LOGGER = FBLogger.getLogger(SetupModuleClient.class);


    //---------------------------------------------------------------------------
    private static final String MODULE_ICON_NAME = "/module/setup48.png";
    /**
     * Value reported by getMenuItemPreferredLocation; nothing in this class changes it.
     */
    private int menuItemPreferredLocation = 125;

    /**
     * Sent as the propertyList of the Property setProperties request in saveData. reloadData
     * replaces it with a new empty map on every reload, so only entries put into the current map
     * are sent.
     */
    private HashMap emailProperties = new HashMap( 4 );

    //---------------------------------------------------------------------------
    // Setup for the File Chooser (view/handle the dialog window)
    private static JFileChooser fileChooser = new JFileChooser();
    /**
     * Unlike the other three models, this one is created anew by every call to setupShippingTerms,
     * so a reference kept from before a refresh points at a model that is no longer bound to the
     * table.
     */
    private FBTableModel<ShipTermsRowData> mdlShipTerms;
    /**
     * Created once in initModule, after initComponents. setupFobPoints, loadData and closeModule
     * all use it without a null check.
     */
    private FBTableModel<FOBPointRowData> mdlFobPoint;
    /**
     * Country rows come from the shared data cache rather than from a direct server call; see
     * setupCountries.
     */
    private FBTableModel<CountryTableRowData> mdlCountry;
    /**
     * Holds only the states of the selected country, filled by setupStates and emptied when no
     * country is selected.
     */
    private FBTableModel<StateTableRowData> mdlState;

    /**
     * Initialised in initModule, filled by setData, then checked and saved by saveData.
     */
    private EmailSettingsPanel pnlEmail;
    private PaymentMethodPanel pnlPaymentMethod;
    private FBTable shipTermsTable;
    private FBSideToolbarButton btnAddShipTerm;
    private FBSideToolbarButton btnEditShipTerm;
    private FBSideToolbarButton btnDeleteShipTerm;
    private FBTable tblFobPoint;
    private FBSideToolbarButton btnAddFobPoint;
    private FBSideToolbarButton btnEditFobPoint;
    private FBSideToolbarButton btnDeleteFobPoint;
    private FBTable tblCountries;
    private FBSideToolbarButton btnAddCountry;
    private FBSideToolbarButton btnEditCountry;
    private FBTable tblStates;
    private FBSideToolbarButton btnAddState;
    private FBSideToolbarButton btnEditState;
    /**
     * Given the event manager in initModule and refilled by reloadData.
     */
    private IntegratedApplicationsPanel pnlIntegratedApplications;
    /**
     * Handed to the host through getToolBar; it holds only the Save button and is never added to
     * this panel.
     */
    private JToolBar mainToolBar;
    /**
     * Bound to Ctrl+S in initModule. It is enabled only while the controls are enabled and the
     * user holds at least one Setup edit right.
     */
    private FBMainToolbarButton saveButton;

    /**
     * Runs once, when the class loads, and configures the single chooser that all instances share:
     * one file at a time, a text filter offered and preselected, and the all-files filter still
     * available.
     */
    static
    {
        GenericFileFilter txtFilter = new GenericFileFilter("txt", "Plain Text Document");
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.addChoosableFileFilter(txtFilter);
        fileChooser.setFileFilter(txtFilter);
    }


    /**
     * Only assigns the menu group. No components exist yet; initModule builds them later.
     */
    public SetupModuleClient() {
        setMenuGroup(MenuGroupNameConst.SETUP);
    }


    public String getModuleIconClassPath()
    {
        return MODULE_ICON_NAME;
    }


    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    //---------------------------------------------------------------------------
    public JToolBar getToolBar()
    {
        // Returns null until initComponents has run, because the toolbar is created there.
        return mainToolBar;
    }


    //---------------------------------------------------------------------------
    public void registerSources() {
        // Registers each cached list type with the server module and method name that supply it.
        // setupCountries and setupStates later read the COUNTRY and STATE lists from this same
        // cache.
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.COUNTRY, "Address Module", "getCountryList");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.STATE, "Address Module", "getStateList");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
    }


    //---------------------------------------------------------------------------
    //---------- Overridden methods from ClientModuleImpl
    //---------------------------------------------------------------------------

    public String getModuleName() {
        // The same name serves as the GUIProperties key and as the reply destination in
        // executeSearch.
        return "Setup";
    }

    public int getObjectId() {
        return 1;
    }

    /**
     * The company id is ignored; every call reloads the email data and the integrated applications
     * table in the same way.
     */
    public void loadData(int companyId) {
        reloadData();
    }

    //---------------------------------------------------------------------------

    protected void initModule() {
        // Base initialisation runs first, then initComponents. initComponents must come before
        // every step below, because all the panels, tables and buttons used here are created
        // there.
        super.initModule();

        initComponents();

        defaultHelpPath = "setupmod";

        ComponentController controller = getController();

        // INTEGRATED APPLICATIONS
        pnlIntegratedApplications.init(getEveManager());

        // EMAIL Initialization
        pnlEmail.init(controller, true);
        // Lets the email panel receive this module's component events, such as being shown, hidden
        // or resized.
        addComponentListener(pnlEmail);

        pnlPaymentMethod.init();

        //
        // Setup standard key bindings.
        //
        registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);

        //----------FOB POINTS---------------------------------------------------------------------
        mdlFobPoint = new FBTableModel<FOBPointRowData>(tblFobPoint, FOBPointRowData.getSettings());
        // Must come after mdlFobPoint is built, because setupFobPoints writes its rows into that
        // model. It sends a blocking request for the FOB list.
        setupFobPoints();

        //----------COUNTRIES----------------------------------------------------------------------
        btnEditCountry.setEnabled(false);
        // Both edit buttons stay disabled until a row is selected; the selection handlers enable
        // them again.
        btnEditState.setEnabled(false);
        mdlCountry = new FBTableModel<>(tblCountries, CountryTableRowData.getSettings());
        setupCountries();
        // mdlState must exist before any country selection reaches tblCountriesSelectionChanged,
        // which writes into it.
        mdlState = new FBTableModel<>(tblStates, StateTableRowData.getSettings());

        // Registering both models under the Setup name lets GUIProperties.loadComponents and
        // saveComponents restore and persist their layout, keyed by the module name.
        GUIProperties.registerComponent(mdlCountry, "Setup");
        GUIProperties.registerComponent(mdlState, "Setup");

        // Every edit control starts disabled. They are enabled only when the Edit response to
        // executeSearch arrives and loadData calls enableControls(true).
        enableControls(false);

        // The call does not block; the company response is handled later in handleEvent, and only
        // then are the FOB table settings loaded.
        executeSearch(); // will trigger loading of settings
        // Restores the saved layout of the components registered above under the module name.
        GUIProperties.loadComponents(getModuleName());
    }

    //---------------------------------------------------------------------------------
    public boolean activateModule() {
        // Without a connection the base activation is skipped and false is returned. With a
        // connection, the result reports whether initialisation has finished.
        if (getEveManager().isConnected()) {
            super.activateModule();
            return isInitialized();
        }
        return false;
    }

    //---------------------------------------------------------------------------------
    public boolean closeModule() {
        // mdlFobPoint exists only after initModule, so its GUI settings are saved only for a
        // connected, initialised module.
        if (getEveManager().isConnected() && isInitialized()) {
            mdlFobPoint.saveGUISettings();
        }
        // Marks the module as unchanged before the base class closes it.
        getController().setModified(false);
        GUIProperties.saveComponents(getModuleName());
        return super.closeModule();
    }

    //---------------------------------------------------------------------------
    public boolean checkForSave() {
        // Both branches return true, so this check never stops the caller, whatever rights the
        // user holds.
        if (!hasEditAccess()) {
            return true;
        }
        return true;
    }

    //---------------------------------------------------------------------------
    //---------- Event handling
    //---------------------------------------------------------------------------
    public boolean handleEvent(EVEvent event) {
        boolean success = false;

        // Only responses and exceptions are processed; any other message type leaves success
        // false.
        switch (event.getMessageType()) {
            case MesgConst.MSG_RESPONSE:
                // The handler comes from the request's destination; executeSearch sets it to
                // HANDLER_EDIT.
                String handler = event.getDestination().getHandler();
                if (handler.equals(HANDLER_EDIT)) {
                    success = loadData(event);
                    // Clearing the modified flag after the load keeps freshly loaded data from
                    // counting as an edit.
                    getController().setModified(false);
                }
                if (handler.equals(HANDLER_LIST)) {
                    // For a List response loadData returns false and loads nothing, because it
                    // only goes on for HANDLER_EDIT.
                    success = loadData(event);
                }
                break;
            case MesgConst.MSG_EXCEPTION:
                handleException(event);
                break;
            default:
                break;
        }
        return success;
    }

    //---------------------------------------------------------------------------

    private void btnAddShipTermActionPerformed() {
        // Passes null as the record; handleUpdateShipTerms hands it on to ShipTermDialog
        // unchanged.
        handleUpdateShipTerms(null);
    }

    /**
     * Opens the dialog and sends the term's id, name and active flag in a blocking updateShipTerms
     * request only if the dialog reports OK. An exception response goes to handleException. The
     * table is rebuilt afterwards in every case, cancel included.
     */
    private void handleUpdateShipTerms(ShipTermFPO shipTermFPO) {
        ShipTermDialog shipDialog = new ShipTermDialog(findFrame(), shipTermFPO);
        shipDialog.setVisible(true);

        if (shipDialog.getIsOK()) {
            ShipTermFPO shipTerm = shipDialog.getShipTermsRecord();
            EVEvent request = getEveManager().createRequest("Shipping Terms", "updateShipTerms");
            request.add("ShipTermID", shipTerm.getId());
            request.add("ShipTerm", shipTerm.getName());
            request.add("ShipTerm ActiveFlag", shipTerm.isActiveFlag());
            // Blocks until the server answers, so the rebuild below sees the update.
            EVEvent response = getEveManager().sendAndWait(request);

            // Only an exception reply is acted on; for any other reply the rebuilt table shows the
            // result.
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
        }
        // Besides reloading the rows, this replaces mdlShipTerms with a new model.
        setupShippingTerms();
    }

    private void btnAddFobPointActionPerformed() {
        handleUpdateFobPoints(null);
    }

    /**
     * Refuses an existing record whose id is 30 or less, showing an error before any dialog opens:
     * id 30 is rejected, id 31 goes on to the dialog. A null record skips the check and is passed
     * to FobPointDialog as it is.
     */
    private void handleUpdateFobPoints(FOBPointFPO fobPointFpo) {

        if (fobPointFpo != null && fobPointFpo.getId() <= 30) {
            UtilGui.showMessageDialog("You cannot modify the default FOB points.", "Unable to Update", JOptionPane.ERROR_MESSAGE);
            return;
        }

        FobPointDialog fobPointDialog = new FobPointDialog(fobPointFpo);
        fobPointDialog.setVisible(true);

        // Nothing is sent on cancel, but setupFobPoints still reloads the list below.
        if (fobPointDialog.isOkPressed()) {
            FOBPointFPO fobPoint = fobPointDialog.getFobPointFpo();
            EVEvent request = getEveManager().createRequest("Setup", "updateFobPoint");
            // Uses KeyConst keys, while the shipping term request uses literal key strings.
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
     * Needs the root pane's parent to be a JFrame; any other parent makes the cast throw
     * ClassCastException.
     */
    private JFrame findFrame() {
        return ((JFrame) getRootPane().getParent());
    }

    /**
     * Read-only terms are skipped without any message; an error is shown only when nothing is
     * selected.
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

    /**
     * No read-only check is made here; handleUpdateFobPoints applies its id limit instead.
     */
    private void btnEditFobPointActionPerformed() {
        FOBPointRowData data = mdlFobPoint.getSelectedRowData();

        if (data != null) {
            handleUpdateFobPoints(data.getRecord());
        } else {
            UtilGui.showErrorMessageDialog("You must Select a FOB Point to edit.", "No Term Selected");
        }
    }

    /**
     * Sends the delete keyed by the term id under ShipTerm, without asking for confirmation. The
     * table is rebuilt even when nothing was selected.
     */
    private void btnDeleteShipTermActionPerformed() {
        ShipTermsRowData data = mdlShipTerms.getSelectedRowData();
        if (data != null) {
            ShipTermFPO deleteRecord = data.getRecord();

            EVEvent request = getEveManager().createRequest("Shipping Terms", "deleteShipTerms");
            request.add("ShipTerm", deleteRecord.getId());
            EVEvent response = getEveManager().sendAndWait(request);

            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
        } else {
            UtilGui.showMessageDialog("You must Select a Shipping Term to inactivate.", "No Term Selected", JOptionPane.ERROR_MESSAGE);
        }
        setupShippingTerms();
    }

    /**
     * Three checks run in order (a selection exists, the id is above 30, the user confirms), and
     * each one returns without contacting the server when it fails.
     */
    private void btnDeleteFobPointActionPerformed() {
        FOBPointRowData data = mdlFobPoint.getSelectedRowData();

        if (data == null) {
            UtilGui.showMessageDialog("You must Select a FOB point to inactivate.", "No Term Selected", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Same limit as handleUpdateFobPoints, but read from the row data's ID rather than from
        // the record.
        if (data.getID() <= 30) {
            UtilGui.showMessageDialog("You cannot delete the default FOB points.", "Unable to Delete", JOptionPane.ERROR_MESSAGE);
            return;
        }

        int selection = UtilGui.showConfirmDialog("Are you sure you want to delete the selected FOB point?", "Delete FOB Point", JOptionPane.YES_NO_OPTION);

        if (selection == JOptionPane.YES_OPTION) {
            FOBPointFPO deleteRecord = data.getRecord();

            EVEvent request = getEveManager().createRequest("Setup", "deleteFobPoint");
            // Here the record id travels under the FOB_POINT key, not under ID as in
            // updateFobPoint.
            request.add(KeyConst.FOB_POINT, deleteRecord.getId());
            EVEvent response = getEveManager().sendAndWait(request);

            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
            // The table is refreshed only after a confirmed delete; a No answer leaves it as it
            // was.
            setupFobPoints();
        }
    }

    /**
     * Fetches every shipping term with a blocking request, wraps each one in a row object and
     * binds a brand-new model to shipTermsTable. Because initComponents calls it, this request is
     * made while the screen is still being built.
     */
    private void setupShippingTerms() {
        EVEvent request = getEveManager().createRequest("Shipping Terms", "getAllShipTermsList");
        EVEvent response = getEveManager().sendAndWait(request);
        // An empty list from the server gives an empty table.
        List<ShipTermFPO> rawShipTerms = response.getList("ShipTermsList", ShipTermFPO.class);
        List<ShipTermsRowData> shipTerms = new ArrayList<>();

        for (ShipTermFPO shipTerm : rawShipTerms) {
            shipTerms.add(new ShipTermsRowData(shipTerm));
        }

        mdlShipTerms = new FBTableModel<ShipTermsRowData>(shipTermsTable, ShipTermsRowData.getSettings());
        mdlShipTerms.setTableData(shipTerms);
    }

    /**
     * Unlike setupShippingTerms, this keeps the existing mdlFobPoint and only swaps its rows, so
     * settings already applied to that model survive a refresh.
     */
    private void setupFobPoints() {
        EVEvent request = getEveManager().createRequest("Setup", "getFobPointList");
        EVEvent response = getEveManager().sendAndWait(request);
        List<FOBPointFPO> fobPointList = response.getList(KeyConst.FOB_POINT_LIST, FOBPointFPO.class);
        List<FOBPointRowData> fobPoints = new ArrayList<FOBPointRowData>();

        for (FOBPointFPO fobPoint : fobPointList) {
            fobPoints.add(new FOBPointRowData(fobPoint));
        }

        mdlFobPoint.setTableData(fobPoints);
    }

    private void setupCountries() {
        // Reads the list registered in registerSources from the shared cache instead of requesting
        // it from the server.
        List<Country> countryList = getEveManager().getCacheFBData().getList(CacheListTypeConst.COUNTRY);

        List<CountryTableRowData> countryRowDataList = new ArrayList<CountryTableRowData>();

        for (Country country : countryList) {
            countryRowDataList.add(new CountryTableRowData(country));
        }

        mdlCountry.setTableData(countryRowDataList);
    }

    /**
     * Scans the whole cached state list and keeps only rows whose country id matches. With
     * countryId 3, a state with country id 3 is kept and one with 5 is dropped; an id that matches
     * nothing gives an empty table.
     */
    private void setupStates(int countryId) {

        List<StateTableRowData> rowDataList = new ArrayList<StateTableRowData>();

        List<State> stateList = getEveManager().getCacheFBData().getList(CacheListTypeConst.STATE);
        for (State state : stateList) {
            if (countryId == state.getCountryID()) { // only list states belonging to the country.
                rowDataList.add(new StateTableRowData(state));
            }
        }
        mdlState.setTableData(rowDataList);
    }

    /**
     * Lets the country selection drive the states table: the edit-country button follows whether a
     * row is selected, and the state list is either cleared or rebuilt for that country. addState
     * also calls this to refresh the list.
     */
    private void tblCountriesSelectionChanged() {

        CountryTableRowData countryRowData = mdlCountry.getSelectedRowData();

        btnEditCountry.setEnabled(countryRowData != null);

        if ( countryRowData == null ) {
            // An empty list clears the states table when no country is selected.
            mdlState.setTableData(new ArrayList<>());
        } else {
            setupStates(countryRowData.getID());
        }
    }

    /**
     * Only a double click does anything here: it starts the edit flow.
     */
    private void tblFobPointMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            btnEditFobPointActionPerformed();
        }
    }

    /**
     * One or two clicks both refresh the button state; a double click also opens the editor for
     * the selected term.
     */
    private void shipTermsTableMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1) {
            enableShippingTermsBtns();
        } else if (e.getClickCount() == 2) {
            enableShippingTermsBtns();
            btnEditShipTermActionPerformed();
        }
    }

    /**
     * Only the up and down arrows refresh the buttons, since they move the selection; other keys
     * are ignored.
     */
    private void shipTermsTableKeyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
            enableShippingTermsBtns();
        }
    }

    /**
     * A selected read-only term disables edit and delete. In every other case, including no
     * selection, both buttons follow the Setup-Edit Shipping Terms right alone.
     */
    private void enableShippingTermsBtns() {

        ShipTermsRowData data = mdlShipTerms.getSelectedRowData();

        if ((data != null) && (data.getRecord().isReadOnly())) {
            btnEditShipTerm.setEnabled(false);
            btnDeleteShipTerm.setEnabled(false);
        } else {
            btnEditShipTerm.setEnabled(hasAccess("Setup-Edit Shipping Terms"));
            btnDeleteShipTerm.setEnabled(hasAccess("Setup-Edit Shipping Terms"));
        }
    }

    //---------------------------------------------------------------------------------
    //---------- Action Handlers
    //---------------------------------------------------------------------------------

    private void saveButtonActionPerformed() {
        // The boolean result of prepareToSave is not used here.
        prepareToSave();
    }

    //---------------------------------------------------------------------------
    //---------- Data Set/Load/Save methods
    //---------------------------------------------------------------------------
    private void setData() {
        // Puts the module into edit mode before the email panel copies in its data.
        setEditMode(10);
        pnlEmail.setData();
    }

    /**
     * Exception events go to handleException and still return true. Other events load only for
     * HANDLER_EDIT: the email panel is filled, the FOB table settings are restored and the
     * controls are enabled according to access.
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

            mdlFobPoint.loadGUISettings();

            enableControls(true);
        }
        return true;
    }


    /**
     * The base class's checkContents must pass before saveData runs; if it fails, the save stops
     * and false is returned.
     */
    private boolean prepareToSave() {
        if (!checkContents()) {
            return false;
        }
        return saveData();
    }

    //---------------------------------------------------------------------------
    private boolean saveData() {

        // Invalid email data stops the save before anything is sent.
        if (!pnlEmail.checkData()) {
            return false;
        }

        try {
            pnlEmail.saveData();
            EVEvent emailEvent = getEveManager().createRequest("Property", "setProperties");
            emailEvent.addObject("propertyList", emailProperties);
            emailEvent.add("readable", Boolean.FALSE);
            emailEvent.add("writable", Boolean.FALSE);
            // Because the call does not block, a server-side error is not seen here. A true result
            // only means the request was sent without ExceptionMainFree being thrown.
            getEveManager().send(emailEvent); // non blocking call
        } catch (ExceptionMainFree e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return false;
        }
        return true;
    }


    //---------------------------------------------------------------------------
    private void reloadData() {

        // A fresh map drops any entries gathered before the reload.
        emailProperties = new HashMap( 5 );
        setData();

        pnlIntegratedApplications.populateTable();
    }


    @Override
    public void executeSearch() {
        // Asks for one company record from index 0, ordered by name, with the module name and
        // HANDLER_EDIT as the destination, so handleEvent routes the reply to loadData.
        EVEvent event = getEveManager().createRequest("Company", "getCompanyList", getModuleName(), HANDLER_EDIT);
        event.add(KeyConst.START_INDEX, 0);
        event.add(KeyConst.RECORD_COUNT, 1);
        event.add(KeyConst.ORDER_BY, ColumnConst.NAME.getName());
        getEveManager().send(event);
    }

    //---------------------------------------------------------------------------
    public void enableControls(boolean enabled) {
        // Each area is enabled only when enabled is true and the user holds that area's right. For
        // example, enableControls(true) without Setup-Edit FOB Point leaves the FOB table and its
        // three buttons disabled.
        pnlEmail.enableControls(enabled && hasAccess("Setup-Edit Email"));
        boolean hasEditFobAccess = enabled && hasAccess("Setup-Edit FOB Point");
        tblFobPoint.setEnabled(hasEditFobAccess);
        btnAddFobPoint.setEnabled(hasEditFobAccess);
        btnEditFobPoint.setEnabled(hasEditFobAccess);
        btnDeleteFobPoint.setEnabled(hasEditFobAccess);
        pnlPaymentMethod.setEnabled(enabled && hasAccess("Setup-Edit Payment Methods"));
        // The shipping terms right is looked up once, then combined with enabled for the table and
        // each of its buttons.
        boolean hasEditShippingTermsAccess = hasAccess("Setup-Edit Shipping Terms");
        shipTermsTable.setEnabled( enabled && hasEditShippingTermsAccess);
        btnAddShipTerm.setEnabled( enabled && hasEditShippingTermsAccess);
        btnEditShipTerm.setEnabled( enabled && hasEditShippingTermsAccess);
        btnDeleteShipTerm.setEnabled( enabled && hasEditShippingTermsAccess);

        pnlIntegratedApplications.enableControls( enabled && hasAccess( "Setup-Edit Integrated Apps" ) );
        // Save becomes available when any one of the five Setup rights is held; see hasEditAccess.
        saveButton.setEnabled(enabled && hasEditAccess());
    }

    /**
     * True when the user holds any one of the five Setup edit rights; with none of them, Save
     * stays disabled.
     */
    private boolean hasEditAccess() {
        return hasAccess("Setup-Edit Email")
                || hasAccess("Setup-Edit FOB Point")
                || hasAccess("Setup-Edit Payment Methods")
                || hasAccess("Setup-Edit Shipping Terms")
                || hasAccess("Setup-Edit Integrated Apps");
    }

    /**
     * A double click opens the country dialog for the selected row.
     */
    private void tblCountriesMouseClicked(MouseEvent evt)
    {
        if ( evt.getClickCount() == 2 )
        {
            btnEditCountryActionPerformed();
        }
    }

    private void tblStatesMouseClicked(MouseEvent evt)
    {
        if ( evt.getClickCount() == 2 )
        {
            btnEditStateActionPerformed();
        }
    }

    /**
     * Does nothing when no country is selected.
     */
    private void btnEditCountryActionPerformed() {
        CountryTableRowData countryRowData = mdlCountry.getSelectedRowData();

        if ( countryRowData == null ) {
            return;
        }
        // Editing reuses the add flow, and the dialog receives a clone of the selected country.
        addCountry( countryRowData.getData() );
    }

    private void btnEditStateActionPerformed(){
        StateTableRowData stateRowData = mdlState.getSelectedRowData();

        if ( stateRowData == null ) {
            return;
        }
        addState( stateRowData.getData() );
    }

    /**
     * Pre-fills the new state with the selected country's id, so the state belongs to the list
     * shown for that country; with no country selected, the id keeps whatever value new State()
     * gives it.
     */
    private void btnAddStateActionPerformed() {
        State state = new State();

        CountryTableRowData countryRowData = mdlCountry.getSelectedRowData();
        if ( countryRowData != null ) {
            state.setCountryID( countryRowData.getID() );
        }
        addState( state );
    }

    private void btnAddCountryActionPerformed() {
        addCountry( new Country() );
    }

    /**
     * Hands the dialog a clone rather than the object itself, and treats a null result from
     * getData as cancel. The blocking addState reply is not inspected; the state list is then
     * rebuilt for the current country.
     */
    private void addState( State state ) {
        AddStateDialog dlgAddState = new AddStateDialog();

        dlgAddState.setData( state.clone() );

        dlgAddState.setVisible( true );

        if (  dlgAddState.getData() == null ) {
            return;
        }

        EVEvent event = getEveManager().createRequest( "Address Module", "addState" );
        event.addObject( KeyConst.STATE_NEW, dlgAddState.getData() );

        // Sent through EVEManagerUtil's manager, while the request itself was created with
        // getEveManager().
        EVEManagerUtil.getEveManager().sendAndWait( event );

        // Rebuilds the states list for whichever country is still selected, or clears it if none
        // is.
        tblCountriesSelectionChanged();
    }

    /**
     * Follows the same pattern as addState: a clone goes into the dialog, which is centred on the
     * parent frame; a null result means cancel; otherwise addCountry is sent with a blocking call
     * and the country table is rebuilt from the cache.
     */
    private void addCountry( Country country ) {

        AddCountryDialog dlgAddCountry = new AddCountryDialog();

        dlgAddCountry.setData( country.clone() );
        dlgAddCountry.setLocationRelativeTo( UtilGui.getParentFrame() );

        dlgAddCountry.setVisible( true );

        if ( dlgAddCountry.getData() == null ) {
            return;
        }

        EVEvent event = EVEManagerUtil.getEveManager().createRequest( "Address Module", "addCountry" );
        event.addObject( KeyConst.COUNTRY_NEW, dlgAddCountry.getData() );
        EVEManagerUtil.getEveManager().sendAndWait( event );

        setupCountries();
    }

    /**
     * Only toggles the edit button; no other data depends on the state selection.
     */
    private void tblStatesSelectionChanged() {
        btnEditState.setEnabled( mdlState.getSelectedRowData() != null );
    }

    //---------------------------------------------------------------------------
    //---------- Initialization code
    //---------------------------------------------------------------------------
    private void initComponents() {

        // Builds the whole component tree: a title panel above a tabbed pane with the Email,
        // Payment Methods, Shipping Terms, FOB Point, Countries and Integrated Apps tabs, plus the
        // separate main toolbar holding Save. Only the components used later are kept in fields;
        // the rest stay local.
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

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //======== rightPanel ========
        {
            rightPanel.setName("rightPanel");
            rightPanel.setLayout(new BorderLayout());

            //---- pnlTitle ----
            pnlTitle.setBorder(new EtchedBorder());
            pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/setup32.png")));
            pnlTitle.setModuleTitle("Setup");
            pnlTitle.setName("pnlTitle");
            rightPanel.add(pnlTitle, BorderLayout.NORTH);

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new BorderLayout());

                //======== itemDetailsPanel ========
                {
                    // The preferred height is 325 pixels; the width of 10 barely matters, because
                    // the BorderLayout centre stretches the panel.
                    itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
                    itemDetailsPanel.setName("itemDetailsPanel");
                    itemDetailsPanel.setLayout(new GridBagLayout());

                    //======== tabbedPane ========
                    {
                        tabbedPane.setName("tabbedPane");

                        //======== emailTab ========
                        {
                            emailTab.setName("emailTab");
                            emailTab.setLayout(new BorderLayout());

                            //======== scrEmail ========
                            {
                                scrEmail.setName("scrEmail");

                                //---- pnlEmail ----
                                pnlEmail.setName("pnlEmail");
                                // The email panel sits in a scroll pane so it can scroll when the
                                // tab is smaller than the panel.
                                scrEmail.setViewportView(pnlEmail);
                            }
                            emailTab.add(scrEmail, BorderLayout.CENTER);
                        }
                        tabbedPane.addTab("Email", emailTab);

                        //======== tabPaymentMethod ========
                        {
                            tabPaymentMethod.setName("tabPaymentMethod");
                            // One column and one row, each weighted 1.0, so the payment panel
                            // fills the whole tab through its BOTH fill.
                            tabPaymentMethod.setLayout(new GridBagLayout());
                            ((GridBagLayout) tabPaymentMethod.getLayout()).columnWidths = new int[]{0, 0};
                            ((GridBagLayout) tabPaymentMethod.getLayout()).rowHeights = new int[]{0, 0};
                            ((GridBagLayout) tabPaymentMethod.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                            ((GridBagLayout) tabPaymentMethod.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                            //---- pnlPaymentMethod ----
                            pnlPaymentMethod.setName("pnlPaymentMethod");
                            tabPaymentMethod.add(pnlPaymentMethod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        tabbedPane.addTab("Payment Methods", tabPaymentMethod);

                        //======== shippingTermspnl ========
                        {
                            shippingTermspnl.setName("shippingTermspnl");
                            // Column 0 (weight 1.0) holds the table and takes all extra width;
                            // column 1 (weight 0.0) holds the vertical toolbar at its preferred
                            // width.
                            shippingTermspnl.setLayout(new GridBagLayout());
                            ((GridBagLayout) shippingTermspnl.getLayout()).columnWidths = new int[]{0, 0, 0};
                            ((GridBagLayout) shippingTermspnl.getLayout()).rowHeights = new int[]{0, 0};
                            ((GridBagLayout) shippingTermspnl.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
                            ((GridBagLayout) shippingTermspnl.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                            //======== scrollPane1 ========
                            {
                                scrollPane1.setName("scrollPane1");

                                //---- shipTermsTable ----
                                setupShippingTerms();
                                shipTermsTable.setCellEditorManagerEnabled(false);
                                shipTermsTable.setShowHorizontalLines(false);
                                shipTermsTable.setName("shipTermsTable");
                                // Clicks and arrow keys both re-evaluate the edit and delete
                                // buttons through enableShippingTermsBtns.
                                shipTermsTable.addMouseListener(new MouseAdapter() {
                                    @Override
                                    public void mouseClicked(MouseEvent e) {
                                        shipTermsTableMouseClicked(e);
                                    }
                                });
                                shipTermsTable.addKeyListener(new KeyAdapter() {
                                    @Override
                                    public void keyReleased(KeyEvent e) {
                                        shipTermsTableKeyReleased(e);
                                    }
                                });
                                scrollPane1.setViewportView(shipTermsTable);
                            }
                            shippingTermspnl.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));

                            //======== tbrShipTerm ========
                            {
                                // A vertical, non-floating toolbar stacks the buttons beside the
                                // table.
                                tbrShipTerm.setOrientation(SwingConstants.VERTICAL);
                                tbrShipTerm.setFloatable(false);
                                tbrShipTerm.setName("tbrShipTerm");

                                //---- btnAddShipTerm ----
                                btnAddShipTerm.setToolTipText("Add a new Shipping term");
                                btnAddShipTerm.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                                btnAddShipTerm.setName("btnAddShipTerm");
                                btnAddShipTerm.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnAddShipTermActionPerformed();
                                    }
                                });
                                tbrShipTerm.add(btnAddShipTerm);

                                //---- btnEditShipTerm ----
                                btnEditShipTerm.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                                btnEditShipTerm.setToolTipText("Edit the currently selected Shipping Term");
                                btnEditShipTerm.setName("btnEditShipTerm");
                                btnEditShipTerm.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnEditShipTermActionPerformed();
                                    }
                                });
                                tbrShipTerm.add(btnEditShipTerm);

                                //---- btnDeleteShipTerm ----
                                btnDeleteShipTerm.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                                btnDeleteShipTerm.setToolTipText("Delete the selected Shipping Term if possible, inactivate otherwise.");
                                btnDeleteShipTerm.setName("btnDeleteShipTerm");
                                btnDeleteShipTerm.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnDeleteShipTermActionPerformed();
                                    }
                                });
                                tbrShipTerm.add(btnDeleteShipTerm);
                            }
                            shippingTermspnl.add(tbrShipTerm, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        tabbedPane.addTab("Shipping Terms", shippingTermspnl);

                        //======== fobPointTab ========
                        {
                            fobPointTab.setName("fobPointTab");
                            fobPointTab.setLayout(new GridBagLayout());
                            ((GridBagLayout) fobPointTab.getLayout()).columnWidths = new int[]{0, 0, 0};
                            ((GridBagLayout) fobPointTab.getLayout()).rowHeights = new int[]{0, 0};
                            ((GridBagLayout) fobPointTab.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
                            ((GridBagLayout) fobPointTab.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                            //======== scrFobPoint ========
                            {
                                scrFobPoint.setName("scrFobPoint");

                                //---- tblFobPoint ----
                                setupShippingTerms();
                                tblFobPoint.setCellEditorManagerEnabled(false);
                                tblFobPoint.setShowHorizontalLines(false);
                                tblFobPoint.setName("tblFobPoint");
                                tblFobPoint.addMouseListener(new MouseAdapter() {
                                    @Override
                                    public void mouseClicked(MouseEvent e) {
                                        tblFobPointMouseClicked(e);
                                    }
                                });
                                scrFobPoint.setViewportView(tblFobPoint);
                            }
                            fobPointTab.add(scrFobPoint, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));

                            //======== tbrFobPoint ========
                            {
                                tbrFobPoint.setOrientation(SwingConstants.VERTICAL);
                                tbrFobPoint.setFloatable(false);
                                tbrFobPoint.setName("tbrFobPoint");

                                //---- btnAddFobPoint ----
                                btnAddFobPoint.setToolTipText("Add a new FOB Point");
                                btnAddFobPoint.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                                btnAddFobPoint.setName("btnAddFobPoint");
                                btnAddFobPoint.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnAddFobPointActionPerformed();
                                    }
                                });
                                tbrFobPoint.add(btnAddFobPoint);

                                //---- btnEditFobPoint ----
                                btnEditFobPoint.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                                btnEditFobPoint.setToolTipText("Edit the currently selected FOB Point");
                                btnEditFobPoint.setName("btnEditFobPoint");
                                btnEditFobPoint.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnEditFobPointActionPerformed();
                                    }
                                });
                                tbrFobPoint.add(btnEditFobPoint);

                                //---- btnDeleteFobPoint ----
                                btnDeleteFobPoint.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                                btnDeleteFobPoint.setToolTipText("Delete the selected FOB Point if possible, inactivate otherwise.");
                                btnDeleteFobPoint.setName("btnDeleteFobPoint");
                                btnDeleteFobPoint.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnDeleteFobPointActionPerformed();
                                    }
                                });
                                tbrFobPoint.add(btnDeleteFobPoint);
                            }
                            fobPointTab.add(tbrFobPoint, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        tabbedPane.addTab("FOB Point", fobPointTab);

                        //======== tabCountries ========
                        {
                            tabCountries.setName("tabCountries");
                            // Two rows of equal weight, so the countries and states panels share
                            // extra height equally.
                            tabCountries.setLayout(new GridBagLayout());
                            ((GridBagLayout) tabCountries.getLayout()).columnWidths = new int[]{0, 0};
                            ((GridBagLayout) tabCountries.getLayout()).rowHeights = new int[]{0, 0, 0};
                            ((GridBagLayout) tabCountries.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                            ((GridBagLayout) tabCountries.getLayout()).rowWeights = new double[]{1.0, 1.0, 1.0E-4};

                            //======== pnlCountries ========
                            {
                                pnlCountries.setTitle("Countries");
                                pnlCountries.setType(IconTitleBorderPanel.IconConst.LocationGroup);
                                pnlCountries.setName("pnlCountries");
                                pnlCountries.setLayout(new GridBagLayout());
                                ((GridBagLayout) pnlCountries.getLayout()).columnWidths = new int[]{0, 0, 0};
                                ((GridBagLayout) pnlCountries.getLayout()).rowHeights = new int[]{0, 0};
                                ((GridBagLayout) pnlCountries.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
                                ((GridBagLayout) pnlCountries.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                                //======== scrCountries ========
                                {
                                    scrCountries.setName("scrCountries");

                                    //---- tblCountries ----
                                    tblCountries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                                    tblCountries.setName("tblCountries");
                                    // Every selection change rebuilds the states table for the
                                    // newly selected country.
                                    tblCountries.addSelectionListener(new FBTableSelectionListener() {
                                        @Override
                                        public void selectionChanged(ListSelectionEvent e) {
                                            tblCountriesSelectionChanged();
                                        }
                                    });
                                    tblCountries.addMouseListener(new MouseAdapter() {
                                        @Override
                                        public void mouseClicked(MouseEvent e) {
                                            tblCountriesMouseClicked(e);
                                        }
                                    });
                                    scrCountries.setViewportView(tblCountries);
                                }
                                // The right inset of 5 leaves a gap between the table and its
                                // toolbar.
                                pnlCountries.add(scrCountries, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));

                                //======== tbrCountries ========
                                {
                                    tbrCountries.setName("tbrCountries");

                                    //---- btnAddCountry ----
                                    btnAddCountry.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                                    btnAddCountry.setName("btnAddCountry");
                                    btnAddCountry.addActionListener(new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            btnAddCountryActionPerformed();
                                        }
                                    });
                                    tbrCountries.add(btnAddCountry);

                                    //---- btnEditCountry ----
                                    btnEditCountry.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
                                    btnEditCountry.setName("btnEditCountry");
                                    btnEditCountry.addActionListener(new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            btnEditCountryActionPerformed();
                                        }
                                    });
                                    tbrCountries.add(btnEditCountry);
                                }
                                pnlCountries.add(tbrCountries, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));
                            }
                            // Insets of 5, 5, 10, 5 leave a larger gap below the countries panel
                            // than around the states panel.
                            tabCountries.add(pnlCountries, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(5, 5, 10, 5), 0, 0));

                            //======== pnlStates ========
                            {
                                pnlStates.setType(IconTitleBorderPanel.IconConst.Location);
                                pnlStates.setTitle("States / Provinces");
                                pnlStates.setName("pnlStates");
                                pnlStates.setLayout(new GridBagLayout());
                                ((GridBagLayout) pnlStates.getLayout()).columnWidths = new int[]{0, 0, 0};
                                ((GridBagLayout) pnlStates.getLayout()).rowHeights = new int[]{0, 0};
                                ((GridBagLayout) pnlStates.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
                                ((GridBagLayout) pnlStates.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

                                //======== scrStates ========
                                {
                                    scrStates.setName("scrStates");

                                    //---- tblStates ----
                                    tblStates.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                                    tblStates.setName("tblStates");
                                    tblStates.addMouseListener(new MouseAdapter() {
                                        @Override
                                        public void mouseClicked(MouseEvent e) {
                                            tblStatesMouseClicked(e);
                                        }
                                    });
                                    // Only the edit button's enabled state follows the states
                                    // selection.
                                    tblStates.addSelectionListener(new FBTableSelectionListener() {
                                        @Override
                                        public void selectionChanged(ListSelectionEvent e) {
                                            tblStatesSelectionChanged();
                                        }
                                    });
                                    scrStates.setViewportView(tblStates);
                                }
                                pnlStates.add(scrStates, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));

                                //======== tbrStates ========
                                {
                                    tbrStates.setName("tbrStates");

                                    //---- btnAddState ----
                                    btnAddState.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                                    btnAddState.setName("btnAddState");
                                    btnAddState.addActionListener(new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            btnAddStateActionPerformed();
                                        }
                                    });
                                    tbrStates.add(btnAddState);

                                    //---- btnEditState ----
                                    btnEditState.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
                                    btnEditState.setName("btnEditState");
                                    btnEditState.addActionListener(new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            btnEditStateActionPerformed();
                                        }
                                    });
                                    tbrStates.add(btnEditState);
                                }
                                pnlStates.add(tbrStates, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));
                            }
                            tabCountries.add(pnlStates, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(5, 5, 5, 5), 0, 0));
                        }
                        tabbedPane.addTab("Countries", tabCountries);

                        //---- pnlIntegratedApplications ----
                        pnlIntegratedApplications.setName("pnlIntegratedApplications");
                        tabbedPane.addTab("Integrated Apps", pnlIntegratedApplications);
                    }
                    // Weights of 1.0 in both directions let the tabbed pane take all the space in
                    // itemDetailsPanel.
                    itemDetailsPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);
            }
            rightPanel.add(contentPanel, BorderLayout.CENTER);
        }
        // The main toolbar is not added to this panel; it reaches the host only through
        // getToolBar.
        add(rightPanel, BorderLayout.CENTER);

        //======== mainToolBar ========
        {
            mainToolBar.setName("mainToolBar");

            //---- saveButton ----
            saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
            saveButton.setText("Save");
            saveButton.setToolTipText("Save Company");
            saveButton.setName("saveButton");
            // Save runs prepareToSave, which checks the contents and the email data before the
            // property map is sent.
            saveButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveButtonActionPerformed();
                }
            });
            mainToolBar.add(saveButton);
        }
    }

}
