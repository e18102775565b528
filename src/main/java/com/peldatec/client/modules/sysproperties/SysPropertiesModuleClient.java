/*
 * Provides a Swing screen for searching, viewing, creating, editing and deleting system property
 * key/value records, working through request/response events sent to a server. Each action builds
 * an EVEvent naming a server method and one of three handler names, waits for the reply with
 * sendAndWait, and passes it to handleEvent. handleEvent picks a branch by that handler name: fill
 * the results table, show a record, or clear the form after a delete. The shown record lives in
 * sysPropertyFPO, and the hadErrors flag records whether the last reply was an exception. Callers
 * read that flag right after a save to decide whether to go on. initModule builds every component
 * and must run before any other UI method; activateModule runs it once, on the first activation.
 */
package com.peldatec.client.modules.sysproperties;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.SysPropertiesModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.SysPropertyFPO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A results table, an edit form and a toolbar share one record field; every server reply is routed
 * back into handleEvent by its handler name.
 */
public class SysPropertiesModuleClient extends ClientModuleImpl {

    /**
     * Each request carries one of these names as its handler, and the reply's destination handler
     * is compared against the same constant in handleEvent and loadData(EVEvent). Renaming one
     * therefore changes both the sending and the receiving side.
     */
    public final static String HANDLER_SYSPROPERTIES_LIST = "SysPropertiesList";
    public final static String HANDLER_SYSPROPERTIES_EDIT = "SysPropertiesEdit";
    public final static String HANDLER_SYSPROPERTIES_DELETE = "SysPropertiesDelete";
    private static final Logger LOGGER = FBLogger.getLogger(SysPropertiesModuleClient.class);
    private final static String moduleIconName = "/module/property48.png";
    /**
     * Headings given to the results table once, in initModule.
     */
    private String[] sysPropertiesSearchColumnNames = {"Property", "Value"};
    /**
     * The record shown in the detail pane. loadData replaces it with the record from an edit
     * reply, while clearData and the New button replace it with an empty object. It starts as an
     * empty object, so reads before any load have something to work on.
     */
    private SysPropertyFPO sysPropertyFPO = new SysPropertyFPO();
    /**
     * Set at the end of initModule; activateModule checks it so the components are built only
     * once.
     */
    private boolean isInitialized = false;
    /**
     * handleEvent resets this to false on every call and sets it to true only for an exception
     * reply. Callers read it straight after a save, before another request can reset it.
     */
    private boolean hadErrors = false;

    private FBSplitPane splPropertiesSearch;
    private JPanel leftPanel;
    private IconTitleBorderPanel pnlSearchTitle;
    private JPanel pnlSearchData;
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel jLabel2;
    private FBTextField SYSKeySearchTextField;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton searchButton;
    private JPanel searchResultsPanel;
    private JScrollPane jScrollPane1;
    private JTable2 syspropertiesSearchResultsTable;
    private JPanel search;
    private JButton editButton;
    private JPanel rightPanel;
    private RefreshTitlePanel pnlTitle;
    private JPanel contentPanel;
    private JPanel itemDetailsPanel;
    private FBTabbedPane sysPropertiesTabbedPane;
    private JPanel generalPanel;
    private JPanel jPanel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private FBTextField SYSKeyTextField;
    private FBTextField ValueTextField;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;


    /**
     * Places the module in the setup menu group of the host application.
     */
    public SysPropertiesModuleClient() {
        setMenuGroup(MenuGroupNameConst.SETUP);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public int getObjectId() {
        // Reports the id of the shown record when one is held, otherwise the superclass value.
        if (sysPropertyFPO != null) {
            return sysPropertyFPO.getId();
        }
        return super.getObjectId();
    }

    /*
     * one time initialization of module
     */
    @Override
    protected void initModule() {
        // initComponents must run before the lines below, because every component field is null
        // until it has built them.
        super.initModule();
        initComponents();
        // Help topic key for this module.
        defaultHelpPath = "propertiesmod";

        // Registers the two editable detail fields with the superclass.
        addComponentListener(SYSKeyTextField);
        addComponentListener(ValueTextField);

        // New depends only on edit access, and enableControls never touches it, so this is the one
        // place where its state is set.
        newButton.setEnabled(hasAccess(SysPropertiesModule.ACCESS_EDIT));

        // Detail fields, Save and Delete start disabled until a record is loaded or New is
        // pressed.
        enableControls(false);

        syspropertiesSearchResultsTable.setColumnNames(sysPropertiesSearchColumnNames);

        isInitialized = true;

        // Registers the split pane under the module name, so its layout is restored by
        // loadComponents at the end of this method and stored by saveComponents in closeModule.
        GUIProperties.registerComponent(splPropertiesSearch, getModuleName());

        // Hot Keys Support for New, Delete, Edit and Save buttons.
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
        registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);

        // Enter on the search results table loads the selected record.
        syspropertiesSearchResultsTable.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent evt) {
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter takes the same path as a double click or the View button.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedSysProperties();
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
            }
        });
        // Runs after registerComponent, so the saved layout is applied to the split pane that was
        // just registered.
        GUIProperties.loadComponents(getModuleName());
    }


    //***********************
    // DATA MANIPULATION
    //***********************
    /*
     * populate the visible details fields with the given FPO
     */
    private void setData() {
        // The title panel shows the property key. setData is shared by loadData, clearData and the
        // New button, so it always mirrors whatever sysPropertyFPO holds.
        pnlTitle.setDetails(sysPropertyFPO.getSysKey());

        SYSKeyTextField.setText(sysPropertyFPO.getSysKey());
        ValueTextField.setText(sysPropertyFPO.getSysValue());
    }

    /*
     * get the data from the visible fields and place into FPO
     */
    private boolean getData() {
        // Messages for both fields are collected so the user sees every problem in one dialog.
        // With both fields blank the text reads "Please enter a property name. Please enter a
        // value."
        StringBuilder buf = new StringBuilder();
        // Both values are trimmed, so input made only of spaces counts as empty, and the trimmed
        // text is what gets stored.
        String prop = SYSKeyTextField.getText().trim();
        String val = ValueTextField.getText().trim();

        if (prop.length() == 0) {
            buf.append("Please enter a property name. ");
        }

        if (val.length() == 0) {
            buf.append("Please enter a value.");
        }

        // The record is updated only when both checks pass. On failure it stays unchanged and
        // false stops saveData before any request is sent.
        if (buf.length() > 0) {
            UtilGui.showErrorMessageDialog(buf.toString(), "Input Required");
            return false;
        }

        sysPropertyFPO.setSysKey(prop);
        sysPropertyFPO.setSysValue(val);
        return true;
    }

    /*
     * get the search data from the visible fields and place into the EVEvent
     */
    private void getSearchData(EVEvent event) {
        // The search text is not trimmed. When Util.isEmpty rejects it, no "key" parameter is
        // added and the list request carries no key filter.
        String sysKey = SYSKeySearchTextField.getText();
        if (!Util.isEmpty(sysKey)) {
            event.add("key", sysKey);
        }
    }

    /*
     * Show the record returned by a details request; read-only records are shown with the controls disabled.
     */
    private boolean loadData(EVEvent event) {
        // Returns true for an exception or an edit reply and false for any other handler name. An
        // exception thrown while processing is logged, and the event still counts as handled.
        try {
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(event);
                return true;
            } else {
                String handler = event.getDestination().getHandler();

                if (handler.equals(HANDLER_SYSPROPERTIES_EDIT)) {
                    // Takes the record from the reply's "sysproperties" object; a failed cast, or
                    // a failure inside setData, lands in the catch below.
                    sysPropertyFPO = (SysPropertyFPO) event.getObject("sysproperties");
                    setData();

                    // Read-only records are still shown, but with the fields, Save and Delete
                    // disabled, and the user is told why.
                    if (sysPropertyFPO.isWriteAllowed()) {
                        enableControls(true);
                    } else {
                        enableControls(false);
                        UtilGui.showMessageDialog("This is a read-only property.  It may not be edited.",
                                "Read-only Property", JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return true;
        }
        return false;
    }

    /*
     * make the request to load the details for the selected item
     */
    @Override
    public void loadData(int sysPropertiesID) {
        // The reply is routed to the edit handler and passed through handleEvent before this
        // method returns, so the form is filled synchronously.
        EVEvent event = getEveManager().createRequest("Property", "getSysPropertiesDetails", getModuleName(),
                HANDLER_SYSPROPERTIES_EDIT);
        // The same "sysproperties id" key is used by deleteData.
        event.add("sysproperties id", sysPropertiesID);
        handleEvent(getEveManager().sendAndWait(event));
    }

    /*
     *  save the data from the currently shown item.
     */
    public boolean saveData() {
        // Validation runs first, so nothing is sent while a field is empty.
        if (!getData()) {
            return false;
        }

        // A read-only record returns false without a message. enableControls(false) in loadData
        // already disables Save for such records, so this covers other callers such as closeModule
        // and checkForSave.
        if (!sysPropertyFPO.isWriteAllowed()) {
            return false;
        }

        String msg = "System properties are only loaded when the client starts. This change will not be completely applied until every client is restarted";
        // The restart warning appears on every save, before the request is sent.
        UtilGui.showMessageDialog(msg, "Change to System Properties", JOptionPane.WARNING_MESSAGE);

        //calling event to update data
        EVEvent event = getEveManager().createRequest("Property", "updateSysProperties", getModuleName(),
                HANDLER_SYSPROPERTIES_EDIT);
        // The update uses the edit handler, so its reply goes through loadData(EVEvent) and the
        // form is refilled from the reply's sysproperties object.
        try {
            event.addObject("sysproperties", sysPropertyFPO); // place fpo into event as parameter
            handleEvent(getEveManager().sendAndWait(event));
            // executeSearch calls handleEvent again, which resets hadErrors. Keeping and restoring
            // the value lets loadSelectedSysProperties and newButtonActionPerformed see whether
            // the update itself failed. For example, an exception reply sets hadErrors to true,
            // the list refresh then resets it to false, and it is restored to true here.
            boolean saveHadErrors = hadErrors;
            executeSearch();
            hadErrors = saveHadErrors;
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return false;
        }
        // Returns true even when the server replied with an exception; callers tell that case
        // apart through hadErrors.
        return true;
    }

    /*
     * delete the currently shown data
     */
    private void deleteData() {
        // The reply is routed to the delete handler, where handleEvent clears the form.
        EVEvent event = getEveManager().createRequest("Property", "deleteSysProperties", getModuleName(),
                HANDLER_SYSPROPERTIES_DELETE);
        // Uses the id of the shown record. The Delete button is enabled only when that id is
        // positive.
        int syspropertiesID = sysPropertyFPO.getId();
        event.add("sysproperties id", syspropertiesID);
        handleEvent(getEveManager().sendAndWait(event));
        // The list is refreshed first and the controls are disabled afterwards, because the form
        // now holds an empty record.
        executeSearch();
        enableControls(false);
    }

    /*
     * clear the data stored in the module.
     * this is used after a save or delete
     */
    private void clearData() {
        // Replacing the object, instead of blanking its fields, also drops the old id, so a later
        // save cannot carry it.
        sysPropertyFPO = new SysPropertyFPO();
        // clear the data from the controls
        setData();
    }


    //***********************
    // SEARCH MANIPULATION
    //***********************
    /*
     * make the request to reload the search results
     */
    @Override
    public void executeSearch() {
        // Old rows are cleared first, so they are not left showing if the request fails.
        syspropertiesSearchResultsTable.clearData();
        // make request to load search data
        EVEvent event = getEveManager().createRequest("Property", "getSysPropertiesList", getModuleName(),
                HANDLER_SYSPROPERTIES_LIST);
        try {
            // limit the number of items returned
            event.add(KeyConst.START_INDEX, 0);
            event.add(KeyConst.RECORD_COUNT, 100);
            getSearchData(event); // get the search data
            // The reply goes to the list handler, which fills the table.
            handleEvent(getEveManager().sendAndWait(event));
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    //***********************
    // INTERFACE CONTROL
    //***********************
    public void enableControls(boolean value) {
        // value says whether a record is open for editing, and access rights narrow it further.
        // With value true, no edit access and delete access, both fields and Save are disabled,
        // while Delete is enabled if the record id is positive.
        boolean editEnable = hasAccess(SysPropertiesModule.ACCESS_EDIT);

        SYSKeyTextField.setEnabled(value && editEnable);
        ValueTextField.setEnabled(value && editEnable);

        // delete button
        if (value) {
            // Only records with a positive id can be deleted; any other record keeps Delete
            // disabled even when the user has delete access.
            if (sysPropertyFPO.getId() > 0) {
                deleteButton.setEnabled(hasAccess(SysPropertiesModule.ACCESS_DELETE));
            } else {
                deleteButton.setEnabled(false);
            }
        } else {
            deleteButton.setEnabled(false);
        }

        saveButton.setEnabled(value && editEnable);
    }

    /**
     * display name of the module
     */
    @Override
    public String getModuleName() {
        // Used as the source module of every request and as the key for the stored layout.
        return "Property";
    }

    /**
     * Set the GUI component to active.
     */
    @Override
    public boolean activateModule() {
        // With no server connection, the module neither initialises nor searches, and activation
        // reports false.
        if (!getEveManager().isConnected()) { // verify we are connected to the server
            return false;
        }
        if (!isInitialized) { // first time?
            initModule();
        }
        // Every activation reruns the search, so the list is fresh each time the module is shown.
        executeSearch();
        return true;
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return 80;
    }

    /**
     * handleEvent is called by the eveManager to display response data
     *
     * @param event the <code>EVEvent</code> that contains data to be displayed
     */
    public boolean handleEvent(EVEvent event) {
        // success stays false for message types other than response and exception, and for unknown
        // handler names.
        boolean success = false;
        // Reset on every call, so the flag describes only the event being handled.
        hadErrors = false; // reset the error flag

        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler = event.getDestination().getHandler();

            switch (handler) {
                case HANDLER_SYSPROPERTIES_EDIT:
                    success = loadData(event);
                    // Once a record has been loaded or saved, the form matches the server, so the
                    // modified state is cleared.
                    getController().setModified(false);
                    break;

                case HANDLER_SYSPROPERTIES_LIST:
                    success = true;

                    try {
                        // A failure while filling the table is logged and shown to the user, but
                        // the event still counts as handled.
                        syspropertiesSearchResultsTable.setTableData(event.getTable(KeyConst.SEARCH_RESULTS));
                    } catch (Exception e) {
                        LOGGER.log(Level.ERROR, e.getMessage(), e);
                        UtilGui.showErrorMessageDialog("Could not show search results, try again later.", "Error");
                    }
                    break;

                case HANDLER_SYSPROPERTIES_DELETE:
                    // After a delete, the form is reset to an empty record.
                    clearData();
                    success = true;
                    getController().setModified(false);
                    break;
            }
        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            // Exception replies set the error flag, are passed to the superclass handler and count
            // as handled.
            hadErrors = true;
            handleException(event);
            success = true;
        }

        return success;
    }

    //*******************
    // EVENT HANDLING
    //*******************

    // search for the properties entered in the search panel
    private void SYSKeySearchTextFieldActionPerformed() {
        executeSearch();
    }

    // called when the user double clicks on a row in the search list
    private void syspropertiesSearchResultsTableMouseClicked(MouseEvent evt) {
        // Only double clicks load a record; single clicks just select a row.
        if (evt.getClickCount() == 2) {
            loadSelectedSysProperties();
        }
    }

    // called to load the selected element
    private void editButtonActionPerformed() {
        loadSelectedSysProperties();
    }

    /**
     * Called before the module is closed.
     * If this method returns false, the module will not be closed.
     *
     * @return true, if the module can be closed, false otherwise
     */
    @Override
    public boolean closeModule() {
        // The layout is saved first, on every close path.
        GUIProperties.saveComponents(getModuleName());
        // When not connected or not yet initialised, the superclass decides and no save prompt is
        // shown.
        if (!getEveManager().isConnected() || !isInitialized()) {
            return super.closeModule();
        }

        // The two-argument checkForSave from the superclass is asked about the shown key. A result
        // of 0 triggers saveData, and a failed save keeps the module open; any other result closes
        // without saving.
        int canSave = checkForSave(sysPropertyFPO.getSysKey(), 0);
        if (canSave == 0 && !saveData()) {
            return false;
        }
        // After a close, the form is reset, the controls are disabled and the modified state is
        // cleared, so a later activation starts clean.
        clearData();
        enableControls(false);
        getController().setModified(false);
        return true;
    }

    /*
     * confirm the user wants to load the selected record and make the request
     */
    private void loadSelectedSysProperties() {
        // With no row selected, only the error dialog is shown.
        if (syspropertiesSearchResultsTable.getSelectedRowCount() == 0) {
            UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
            return;
        }
        // get properties ID and call event to send request
        final int selectedID = syspropertiesSearchResultsTable.getSelectedID();
        // Cleared before the possible save, so afterwards the flag reflects only that save.
        this.hadErrors = false;
        // A result of 2 cancels. A result of 0 saves and stops if the save fails. Any other result
        // goes on without saving.
        int canSave = checkForSave(sysPropertyFPO.getSysKey());
        if (canSave == 2 || (canSave == 0 && !saveData())) {
            return;
        }
        // If the save reached the server but the reply was an exception, the current record stays
        // on screen instead of being replaced, and the flag is cleared for the next action.
        if (this.hadErrors) {
            this.hadErrors = false;
        } else {
            loadData(selectedID);
        }
    }

    // called to delete the current record
    private void deleteButtonActionPerformed() {
        // The confirmation names the key of the shown record.
        String msg = "Are you sure you want to delete " + sysPropertyFPO.getSysKey() + "?";
        if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(msg, "Confirm Delete", JOptionPane.YES_NO_OPTION)) {
            msg = "System properties are only loaded when the client starts. This change will not be completely applied until every client is restarted.";
            UtilGui.showMessageDialog(msg, "Change to System Properties", JOptionPane.WARNING_MESSAGE);
            // Runs only after the user answers Yes; the restart warning comes first.
            deleteData();
        }
    }

    // called to save the current record
    private void saveButtonActionPerformed() {
        // The result is not used, because saveData reports problems through its own dialogs.
        saveData();
    }

    @Override
    public boolean checkForSave() {
        // Maps the superclass prompt result: 0 returns the save result, 2 returns false, and any
        // other value returns true, meaning go on without saving.
        switch (checkForSave(sysPropertyFPO.getSysKey())) {
            case 0:
                return saveData();
            case 2:
                return false;
        }
        return true;
    }

    /*
     * called to create a new entry
     */
    private void newButtonActionPerformed() {
        // Cleared so that only an error from the save below can block the reset.
        this.hadErrors = false;
        // False means the user cancelled or the save failed; in either case the current form
        // stays.
        if (!checkForSave()) {
            return;
        }
        // This skip mirrors loadSelectedSysProperties: if the save above ran into an error, the form
        // is not reset to a blank entry.
        if (this.hadErrors) {
            // The form is not reset to a blank entry while an error from the save is pending.
            this.hadErrors = false;
        } else {
            // reset the selected item
            sysPropertyFPO = new SysPropertyFPO();
            // setData with a fresh record blanks the fields and the title.
            setData();
            // Delete stays disabled here through the positive-id check in enableControls.
            enableControls(true);
            // A blank form does not count as modified.
            getController().setModified(false);
            // Focus goes to the key field, so typing can start at once.
            SYSKeyTextField.requestFocus();
        }
    }

    // called when the user presses the search button
    private void searchButtonActionPerformed() {
        // Has the same effect as pressing Enter in the search field.
        executeSearch();
    }


    /*
     * Show the options dialog for this module.  For this module, just show a message that
     * no options are available.
     */
    @SuppressWarnings("unused")
    public void showOptions() {
        // Always answers with the same dialog.
        UtilGui.showErrorMessageDialog("No options available for this module.", "No Module Options");
    }

    /*
     * Inform the framework that no options are available for this module.
     */
    @SuppressWarnings("unused")
    public boolean hasOptions() {
        // Always false.
        return false;
    }

    /**
     * Builds the components of the form.
     */
    private void initComponents() {

        // Builds the component tree: a split pane with the search panel on the left and the detail
        // form on the right. The toolbar is built at the end but never added to this panel; it is
        // handed out through getToolBar.
        splPropertiesSearch = new FBSplitPane();
        leftPanel = new JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        pnlSearchData = new JPanel();
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        jLabel2 = new JLabel();
        SYSKeySearchTextField = new FBTextField();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        searchButton = new JButton();
        searchResultsPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        syspropertiesSearchResultsTable = new JTable2();
        search = new JPanel();
        editButton = new JButton();
        rightPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new JPanel();
        itemDetailsPanel = new JPanel();
        sysPropertiesTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        SYSKeyTextField = new FBTextField();
        ValueTextField = new FBTextField();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        saveButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();

        //======== this ========
        setName("this"); // NOI18N
        // The split pane is added in the centre of this layout at the end of the method.
        setLayout(new BorderLayout());

        //======== splPropertiesSearch ========
        {
            // One-touch arrows let the user collapse either side.
            splPropertiesSearch.setOneTouchExpandable(true);
            splPropertiesSearch.setFocusable(false);
            splPropertiesSearch.setName("splPropertiesSearch"); // NOI18N

            //======== leftPanel ========
            {
                // Keeps the search side at least 215 pixels wide.
                leftPanel.setMinimumSize(new Dimension(215, 157));
                leftPanel.setPreferredSize(new Dimension(215, 67));
                leftPanel.setName("leftPanel"); // NOI18N
                leftPanel.setLayout(new BorderLayout());

                //======== pnlSearchTitle ========
                {
                    pnlSearchTitle.setTitle("Search");
                    pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
                    pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
                    // Row 0 has weight 1.0, so the search area takes extra height, while row 1,
                    // holding the View button, keeps its natural height.
                    pnlSearchTitle.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[]{0, 0};
                    ((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[]{0, 0, 0};
                    ((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
                    ((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 0.0, 1.0E-4};

                    //======== pnlSearchData ========
                    {
                        pnlSearchData.setName("pnlSearchData"); // NOI18N
                        pnlSearchData.setLayout(new BorderLayout());

                        //======== pnlSearch ========
                        {
                            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
                            pnlSearch.setName("pnlSearch"); // NOI18N
                            pnlSearch.setLayout(new BorderLayout(5, 5));

                            //======== pnlCriteria ========
                            {
                                pnlCriteria.setName("pnlCriteria"); // NOI18N
                                pnlCriteria.setLayout(new GridBagLayout());
                                ((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{0, 0, 0};
                                ((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{0, 0};
                                ((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
                                ((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                                //---- jLabel2 ----
                                jLabel2.setText("Property:  "); // NOI18N
                                jLabel2.setName("jLabel2"); // NOI18N
                                pnlCriteria.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 2), 0, 0));

                                //---- SYSKeySearchTextField ----
                                SYSKeySearchTextField.setMaxCharacters(30);
                                // The limit of 30 characters matches the key field in the detail
                                // form.
                                SYSKeySearchTextField.setMinimumSize(new Dimension(140, 21));
                                SYSKeySearchTextField.setName("SystemSearchPropertytxt"); // NOI18N
                                SYSKeySearchTextField.setPreferredSize(new Dimension(140, 21));
                                // Enter in this field fires its action and runs the search.
                                SYSKeySearchTextField.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        SYSKeySearchTextFieldActionPerformed();
                                    }
                                });
                                pnlCriteria.add(SYSKeySearchTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

                            //======== pnlButtons ========
                            {
                                pnlButtons.setName("pnlButtons"); // NOI18N
                                // Column 0 has weight 1.0, so the spacer takes the free width and
                                // pushes Search to the right.
                                pnlButtons.setLayout(new GridBagLayout());
                                ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0};
                                ((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
                                ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
                                ((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                                //======== hSpacer1 ========
                                {
                                    hSpacer1.setName("hSpacer1"); // NOI18N
                                }
                                pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 5), 0, 0));

                                //---- searchButton ----
                                searchButton.setMnemonic('r');
                                // The mnemonic set above is 'r', one of the letters of this text.
                                searchButton.setText("Search");
                                searchButton.setToolTipText("Execute search for System Properties.");
                                searchButton.setName("SystemSearchSearchbtn"); // NOI18N
                                searchButton.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        searchButtonActionPerformed();
                                    }
                                });
                                pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
                            }
                            pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
                        }
                        pnlSearchData.add(pnlSearch, BorderLayout.NORTH);

                        //======== searchResultsPanel ========
                        {
                            searchResultsPanel.setName("searchResultsPanel"); // NOI18N
                            searchResultsPanel.setLayout(new BorderLayout());

                            //======== jScrollPane1 ========
                            {
                                // The table is placed in this scroll pane below.
                                jScrollPane1.setAutoscrolls(true);
                                jScrollPane1.setName("jScrollPane1"); // NOI18N

                                //---- syspropertiesSearchResultsTable ----
                                syspropertiesSearchResultsTable.setName("SystemSearchSystemPropertiestbl"); // NOI18N
                                syspropertiesSearchResultsTable.setShowHorizontalLines(false);
                                // Clicks are passed on; the handler acts only on double clicks.
                                syspropertiesSearchResultsTable.addMouseListener(new MouseAdapter() {
                                    @Override
                                    public void mouseClicked(MouseEvent e) {
                                        syspropertiesSearchResultsTableMouseClicked(e);
                                    }
                                });
                                jScrollPane1.setViewportView(syspropertiesSearchResultsTable);
                            }
                            searchResultsPanel.add(jScrollPane1, BorderLayout.CENTER);
                        }
                        pnlSearchData.add(searchResultsPanel, BorderLayout.CENTER);
                    }
                    // The search panel goes into the weighted row 0 of pnlSearchTitle.
                    pnlSearchTitle.add(pnlSearchData, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //======== search ========
                    {
                        search.setName("search"); // NOI18N
                        // A right-aligned flow layout keeps the View button at the right edge.
                        search.setLayout(new FlowLayout(FlowLayout.RIGHT));

                        //---- editButton ----
                        editButton.setMnemonic('i');
                        // Its mnemonic 'i' is one of the letters of "View".
                        editButton.setText("View");
                        editButton.setToolTipText("View the selected system property");
                        editButton.setName("SystemSearchEditbtn"); // NOI18N
                        editButton.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                editButtonActionPerformed();
                            }
                        });
                        search.add(editButton);
                    }
                    pnlSearchTitle.add(search, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                }
                leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);
            }
            splPropertiesSearch.setLeftComponent(leftPanel);

            //======== rightPanel ========
            {
                rightPanel.setName("rightPanel"); // NOI18N
                rightPanel.setLayout(new BorderLayout());

                //======== pnlTitle ========
                {
                    pnlTitle.setBorder(new EtchedBorder());
                    pnlTitle.setModuleTitle("System Property Details:");
                    // The icon is loaded from the classpath.
                    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/property32.png"))); // NOI18N
                    pnlTitle.setName("pnlTitle"); // NOI18N
                }
                rightPanel.add(pnlTitle, BorderLayout.NORTH);

                //======== contentPanel ========
                {
                    contentPanel.setName("contentPanel"); // NOI18N
                    contentPanel.setLayout(new BorderLayout());

                    //======== itemDetailsPanel ========
                    {
                        // Sets a preferred height of 325 for the details area; the width of 10 is
                        // a small preferred value.
                        itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
                        itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
                        itemDetailsPanel.setLayout(new BorderLayout());

                        //======== sysPropertiesTabbedPane ========
                        {
                            sysPropertiesTabbedPane.setName("sysPropertiesTabbedPane"); // NOI18N

                            //======== generalPanel ========
                            {
                                generalPanel.setName("generalPanel"); // NOI18N
                                generalPanel.setLayout(new BorderLayout());

                                //======== jPanel2 ========
                                {
                                    jPanel2.setName("jPanel2"); // NOI18N
                                    jPanel2.setLayout(new GridBagLayout());

                                    //---- jLabel4 ----
                                    jLabel4.setText("Property: "); // NOI18N
                                    jLabel4.setName("jLabel4"); // NOI18N
                                    jPanel2.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));

                                    //---- jLabel5 ----
                                    jLabel5.setText("Value: "); // NOI18N
                                    jLabel5.setName("jLabel5"); // NOI18N
                                    jPanel2.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                            new Insets(2, 10, 0, 0), 0, 0));

                                    //---- SYSKeyTextField ----
                                    SYSKeyTextField.setMaxCharacters(30);
                                    // Minimum and preferred sizes are equal, so the field stays
                                    // 200 pixels wide.
                                    SYSKeyTextField.setMinimumSize(new Dimension(200, 21));
                                    SYSKeyTextField.setName("SystemPropertytxt"); // NOI18N
                                    SYSKeyTextField.setPreferredSize(new Dimension(200, 21));
                                    jPanel2.add(SYSKeyTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                            new Insets(10, 10, 0, 0), 0, 0));

                                    //---- ValueTextField ----
                                    ValueTextField.setMaxCharacters(1024);
                                    // Values may be up to 1024 characters, against 30 for the key.
                                    ValueTextField.setMinimumSize(new Dimension(200, 21));
                                    ValueTextField.setName("SystemPropertyValuetxt"); // NOI18N
                                    ValueTextField.setPreferredSize(new Dimension(200, 21));
                                    // The weights of 1.0 on this last cell, together with fill
                                    // NONE and NORTHWEST anchors, take up the free space and keep
                                    // the form packed in the top-left corner.
                                    jPanel2.add(ValueTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                            new Insets(2, 10, 0, 0), 0, 0));
                                }
                                generalPanel.add(jPanel2, BorderLayout.CENTER);
                            }
                            // The form sits in a single "General" tab.
                            sysPropertiesTabbedPane.addTab("General", null, generalPanel, ""); // NOI18N
                        }
                        itemDetailsPanel.add(sysPropertiesTabbedPane, BorderLayout.CENTER);
                    }
                    contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);
                }
                rightPanel.add(contentPanel, BorderLayout.CENTER);
            }
            splPropertiesSearch.setRightComponent(rightPanel);
        }
        // The split pane fills the centre of the module panel.
        add(splPropertiesSearch, BorderLayout.CENTER);

        //======== mainToolBar ========
        {
            // The toolbar cannot float, and rollover mode highlights buttons under the mouse.
            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("mainToolBar"); // NOI18N

            //---- newButton ----
            newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
            // The text is placed below the icon by the centre and bottom positions set next.
            newButton.setText("New");
            newButton.setToolTipText("New System Property");
            newButton.setHorizontalTextPosition(SwingConstants.CENTER);
            newButton.setIconTextGap(0);
            newButton.setMargin(new Insets(0, 2, 0, 2));
            newButton.setName("SystemToolbarNewbtn"); // NOI18N
            newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            // Ctrl+N, registered in initModule, clicks this same button.
            newButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    newButtonActionPerformed();
                }
            });
            mainToolBar.add(newButton);

            //---- saveButton ----
            saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
            // Ctrl+S, registered in initModule, clicks this button.
            saveButton.setText("Save");
            saveButton.setToolTipText("Save");
            saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
            saveButton.setIconTextGap(0);
            saveButton.setMargin(new Insets(0, 2, 0, 2));
            saveButton.setName("SystemToolbarSavebtn"); // NOI18N
            saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveButtonActionPerformed();
                }
            });
            mainToolBar.add(saveButton);

            //---- deleteButton ----
            deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
            // Ctrl+D, registered in initModule, clicks this button, and
            // deleteButtonActionPerformed still asks for confirmation.
            deleteButton.setText("Delete");
            deleteButton.setToolTipText("Delete");
            deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
            deleteButton.setIconTextGap(0);
            deleteButton.setMargin(new Insets(0, 2, 0, 2));
            deleteButton.setName("SystemToolbarDeletebtn"); // NOI18N
            deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deleteButtonActionPerformed();
                }
            });
            mainToolBar.add(deleteButton);
        }
    }

}
