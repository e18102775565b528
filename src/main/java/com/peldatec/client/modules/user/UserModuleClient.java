/*
 * Provides the Swing screen for searching, viewing, creating, editing and deleting system users,
 * talking to the server through request events. A search panel on the left yields a selected user
 * ID. loadData(int) sends "getUserDetails", and the response replaces the shared userFPO record,
 * which setData copies into the form. getData copies the form back before saveUser sends
 * "updateUser" together with group, location group, custom field and memo data. The userName field
 * remembers which login last activated the module, so activateModule rebuilds the screen in full
 * or restricted mode only when that login changes. checkForSave guards pending edits before
 * loading, creating or closing.
 */
package com.peldatec.client.modules.user;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.user.dialogs.ChangePasswordDialog;
import com.peldatec.client.modules.user.dialogs.OptionsDialog;
import com.peldatec.client.modules.user.dialogs.SetupMfaDialog;
import com.peldatec.client.modules.user.panels.LocationGroupPanel;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.client.modules.user.panels.UserSearchPanel;
import com.peldatec.common.data.user.UserGroupItem;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.UserModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.ui.EmailUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds one user record at a time in userFPO. Every load, clear or new action replaces that object
 * instead of editing it, then refreshes the form through setData.
 */
public class UserModuleClient extends ClientModuleImpl {

    private static final Logger LOGGER = FBLogger.getLogger(UserModuleClient.class);
    private static final String moduleIconName = "/module/user48.png";      //  the icon for the user module
    /**
     * Index of the Custom tab. initComponents adds the tabs in the order General (0), Location
     * Groups (1), Memo (2), Custom (3), so reordering the tabs means changing this value.
     */
    private static final int TAB_CUSTOM = 3;
    private static final int SETPASSWORD = 1;   // the mode of the check password dialog
    private static final int CHANGEPASSWORD = 2; // the mode of the check password dialog
    private static final String BLANK = "";
    /**
     * Button labels, always written together with the matching whichPassword mode so the label and
     * the dialog mode agree.
     */
    private static final String SET_PWD = "Set Password...";
    private static final String CHG_PWD = "Change Password...";
    /**
     * Mode handed to ChangePasswordDialog. It stays 0 until loadSelectedUser,
     * newButtonActionPerformed or saveUser assigns SETPASSWORD or CHANGEPASSWORD.
     */
    private int whichPassword;
    /**
     * The record shown in the form. An id that is not above zero is treated as not yet saved:
     * delete stays disabled and setupMfa does nothing.
     */
    protected SysUserFPO userFPO = new SysUserFPO();
    /**
     * Username of the login that last activated the module. closeModule resets it to empty so the
     * next activation counts as a login change and rebuilds the screen.
     */
    private String userName = "";
    private javax.swing.JTextField txtUserID;
    /**
     * Read once in initModule. When true, every path that enables the password button is blocked.
     */
    private boolean isDemo;

    /**
     * Places the module in the Setup menu group.
     */
    public UserModuleClient() {
        setMenuGroup(MenuGroupNameConst.SETUP);
    }

    /**
     * Returns the toolbar built in initComponents. The toolbar is never added to this panel, so
     * the host decides where to show it.
     */
    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public int getObjectId() {
        // Reports the loaded user's id. The superclass value is used only when no record object
        // exists.
        if (userFPO != null) {
            return userFPO.getId();
        }
        return super.getObjectId();
    }

    @Override
    protected void initModule() {
        // initComponents must run before anything below, because every widget field is null until
        // it has built them.
        super.initModule();
        initComponents();

        defaultHelpPath = "usersmod";
        // Boolean.valueOf gives false for a missing property and true only for "true" in any
        // letter case, so demo mode is off unless it is set explicitly.
        isDemo = Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO));

        // set to a default state
        lgPanel.clear(userFPO.getId());
        // The form starts empty and read-only until a user is loaded or a new one is started.
        enableControls(false, false);
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.SYS_USER.getTableName());
        pnlCustomFields.init(getController(), RecordTypeConst.SYS_USER, getEveManager(), this);

        // GUI Controller Listener
        addComponentListener(lgPanel.getCombo());
        txtUserID = new JTextField();
        txtUserID = new JTextField();
        lgPanel.setController(getController());
        pnlUserSearch.init(getEveManager());
        // Enter in the results list opens the selected user, but only while the module was
        // activated by a login named admin (any case). Other logins get no keyboard shortcut here.
        pnlUserSearch.getPagedSearchPanel().addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    if ("admin".equalsIgnoreCase(userName)) {
                        loadSelectedUser(userName);
                    }
                }
            }
        });
        pnlUserSearch.getPagedSearchPanel().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                pnlUserSearchMouseClicked(e);
            }
        });
        // The split pane is registered before GUIProperties.loadComponents is called at the end of
        // this method. closeModule calls saveComponents for the same module name.
        GUIProperties.registerComponent(splUserSearch, getModuleName());
        btnResetGui.setVisible(false); // We will hide unless it's the current user
        lgPanel.registerComboBox();

        // Wires the editable fields into modification tracking so checkForSave can tell when there
        // are pending edits.
        registerController();

        // Ctrl+N, Ctrl+D, Ctrl+E and Ctrl+S fire New, Delete, View and Save.
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
        registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
        GUIProperties.loadComponents(getModuleName());
    }

    /**
     * Sends the current record with a "setData" request and waits. The response is not examined,
     * and any exception is only logged, not shown to the user.
     */
    public void sendNewData() {
        try {
            EVEvent event = getEveManager().createRequest("User", "setData");
            event.addObject("User", userFPO);
            getEveManager().sendAndWait(event);
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    /**
     * Restricts the screen to the login's own record. The search is narrowed to newName, run, its
     * first row selected and loaded. Loading enables controls, so enableControls(false, false)
     * runs after it and then selectively re-enables only email, phone, save and the password
     * button. If the search returns no row, loadSelectedUser reports that no user is selected.
     */
    private void setupForNonAdmin(final String newName) {
        pnlUserSearch.setupForNonAdmin(newName);
        editButton.setEnabled(false);
        executeSearch();
        pnlUserSearch.setSelectedRowIndex(0);
        loadSelectedUser(newName);
        enableControls(false, false);
        pnlUserSearch.setEnabled(false);
        btnChangePassword.setEnabled(!isDemo);
        txtEmail.setEnabled(true);
        txtPhone.setEnabled(true);
        saveButton.setEnabled(true);
        newButton.setEnabled(hasAccess(UserModule.ACCESS_EDIT));
    }

    /**
     * Reverses the restricted search and re-enables View. activateModule calls it before
     * setupForAdmin when the login changes.
     */
    private void undoNonAdminSetup() {
        pnlUserSearch.undoNonAdminSetup();
        editButton.setEnabled(true);
        newButton.setEnabled(hasAccess(UserModule.ACCESS_EDIT));
    }

    /**
     * Full mode: the form is left empty and read-only and the unrestricted search is shown.
     */
    private void setupForAdmin() {
        pnlUserSearch.setupForAdmin();
        editButton.setEnabled(true);
        enableControls(false, false);
        clearData();
        executeSearch();
    }

    @Override
    public boolean activateModule() {
        // When disconnected it returns false without calling the superclass.
        if (getEveManager().isConnected()) {
            super.activateModule();
            if (isInitialized()) {
                String newName = this.getEveManager().getUserCredentials().getUsername();
                // The numeric login id becomes text by concatenation, for example 7 becomes "7".
                String newUserID = this.getEveManager().getUserCredentials().getUserID() + "";
                if (!newName.equals(userName)) {     // if the active user has not changed don't do anything
                    // Full mode applies to the admin login (any case) or any login holding
                    // ACCESS_VIEW. Every other login gets the restricted view of its own record.
                    // userName is updated only after the chosen setup has run.
                    if ("admin".equalsIgnoreCase(newName)
                            || this.getEveManager().getUserCredentials().hasRight(UserModule.ACCESS_VIEW)) {
                        undoNonAdminSetup();
                        txtUserID.setText("");
                        setupForAdmin();
                    } else {
                        txtUserID.setText(newUserID);
                        setupForNonAdmin(newName);
                    }
                    userName = newName;
                }
            }
            return isInitialized();
        } else {
            return false;
        }
    }

    /**
     * Text fields and the checkbox are attached as component listeners, and the memo and custom
     * field panels as modifiables. The modified flag is cleared last so the screen starts out
     * clean.
     */
    private void registerController() {
        addComponentListener(userNameTextField);
        addComponentListener(firstNameTextField);
        addComponentListener(lastNameTextField);
        addComponentListener(initialsTextField);
        addComponentListener(txtEmail);
        addComponentListener(txtPhone);
        addComponentListener(isActiveUserJCheckBox);
        getController().registerModifiable(memoPanel);
        getController().registerModifiable(pnlCustomFields);
        getController().setModified(false);
    }

    protected void setData() {
        // The title shows first and last name joined by one space, for example "Ann" and "Lee"
        // give "Ann Lee".
        pnlTitle.setDetails(userFPO.getFirstName() + " " + userFPO.getLastName());
        firstNameTextField.setText(userFPO.getFirstName());
        lastNameTextField.setText(userFPO.getLastName());
        userNameTextField.setText(userFPO.getUserName());
        initialsTextField.setText(userFPO.getInitials());
        txtEmail.setText(userFPO.getEmail());
        txtPhone.setText(userFPO.getPhone());
        isActiveUserJCheckBox.setSelected(userFPO.isActiveFlag());
        // Clearing the modified flag after filling the fields keeps freshly loaded values from
        // counting as user edits.
        lgPanel.setData();
        getController().setModified(false);
    }

    /**
     * Reverse of setData for the plain fields. The password is never read from the form;
     * ChangePasswordDialog works on userFPO directly. Group and location group lists are sent
     * separately by saveUser.
     */
    private void getData() {
        userFPO.setUserName(userNameTextField.getText());
        userFPO.setFirstName(firstNameTextField.getText());
        userFPO.setLastName(lastNameTextField.getText());
        userFPO.setInitials(initialsTextField.getText());
        userFPO.setActiveFlag(isActiveUserJCheckBox.isSelected());
        userFPO.setEmail(txtEmail.getText());
        userFPO.setPhone(txtPhone.getText());
    }

    /**
     * Fills the screen from a "getUserDetails" or "updateUser" response. It replaces userFPO with
     * the event's "User" object, resets the group, location group, memo and custom field panels,
     * and reloads them from lists stored under fixed keys. It then sets the controls and calls
     * setData last, so the form reflects the new record with the modified flag cleared. It always
     * returns true.
     */
    private boolean loadData(EVEvent event) {
        userFPO = (SysUserFPO) event.getObject("User");
        ugMemberOfPanel.clear();
        lgPanel.clear(userFPO.getId());
        memoPanel.load(event, userFPO.getId(), "Username: " + userFPO.getUserName());
        pnlCustomFields.clearData();
        pnlCustomFields.setCustomFields(event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class));
        List<UserGroupItem> availGroups = event.getList("Available Groups", UserGroupItem.class);
        List<UserToLGItem> availLGs = event.getList("Available LGs", UserToLGItem.class);
        List<UserToLGItem> memberLGs = event.getList("Member LGs", UserToLGItem.class);
        lgPanel.loadData(availLGs, memberLGs);

        if ("admin".equalsIgnoreCase(userFPO.getUserName())) {
            // For the admin record, group editing is locked and every available group is shown as
            // a membership, with nothing left in the available list. The "Member Groups" list is
            // not read in this case.
            enableControls(true, true);
            ugMemberOfPanel.init(new ArrayList<>(), (ArrayList) availGroups);
        } else {
            List<UserGroupItem> memberGroups = event.getList("Member Groups", UserGroupItem.class);
            enableControls(true, false);
            ugMemberOfPanel.init((ArrayList) availGroups, (ArrayList) memberGroups);
        }
        boolean isUser = (userFPO.getId() == getEveManager().getUserCredentials().getUserID());
        // The password button turns on outside demo mode when the record belongs to the login
        // itself, or when the login's id is 1. This overrides the state enableControls just set.
        btnChangePassword.setEnabled(!isDemo
                && (isUser
                || (getEveManager().getUserCredentials().getUserID() == 1)));
        // Reset Layout is shown only on the login's own record, because it resets that login's
        // layout.
        btnResetGui.setVisible(isUser);
        setData();

        return true;
    }

    @Override
    public boolean closeModule() {
        // GUI properties are saved first, on every close path.
        GUIProperties.saveComponents(getModuleName());
        int canSave;
        if (this.getEveManager().isConnected() && isInitialized()) {
            // The superclass prompt returns a JOptionPane option. 0 is YES_OPTION, so a Yes answer
            // with a failed save keeps the module open by returning false.
            canSave = checkForSave(userFPO.getUserName(), 0);
            if (canSave == 0 && !saveUser()) {
                return false;
            }
            // Clearing userName makes the next activateModule treat the login as changed and
            // rebuild the screen.
            userName = "";
            clearData();
            enableControls(false, false);
            getController().setModified(false);
            return true;
        }
        // When disconnected or never initialized, the superclass decides.
        return super.closeModule();
    }

    /**
     * Prompt answers: Yes saves and returns its result, Cancel returns false to cancel the action,
     * any other answer returns true and drops the edits.
     */
    @Override
    public boolean checkForSave() {
        int canSave = checkForSave(userFPO.getUserName());
        if (canSave == JOptionPane.YES_OPTION) {
            return saveUser();
        } else {
            if (canSave == JOptionPane.CANCEL_OPTION) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Asks for confirmation, then sends "deleteUser" with the id. On success the form is cleared,
     * the search rerun so the row disappears, and editing disabled. Any other message type goes to
     * handleException and leaves the form as it was.
     */
    private void deleteData() {
        if (UtilGui.showConfirmDialog("Are you sure that you want to delete this user?", "Delete User", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            EVEvent event = this.getEveManager().createRequest("User", "deleteUser");
            int userID = userFPO.getId();
            event.add("User ID", userID);
            EVEvent response = this.getEveManager().sendAndWait(event);
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                // Clear the data fields
                clearData();
                executeSearch();
                enableControls(false, false);
            } else {
                handleException(response);
            }
        }
    }

    private void resetGuiProperties() {
        if (UtilGui.showConfirmDialog("Are you sure that you want to reset your layout and preference options?", "Reset Layout", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Replaces the stored layout and preferences with an empty set and saves it. The
            // current screens keep their layout until the next login.
            GUIProperties.setGuiProperties(new Properties());
            ClientUtil.saveGuiProperties();
            UtilGui.showMessageDialog("Changes will take effect at next login.");
        }
    }

    private void clearData() {
        // A fresh record is created first, so lgPanel.clear receives the new record's id. setData
        // runs last to blank the fields and clear the modified flag.
        userFPO = new SysUserFPO();
        memoPanel.clearMemos();
        pnlCustomFields.clearData();
        this.ugMemberOfPanel.clear();
        lgPanel.clear(userFPO.getId());
        setData();
    }

    // Execute the search and load the data
    @Override
    public void executeSearch() {
        // Delegates to the search panel. A selection made there is what loadSelectedUser reads.
        pnlUserSearch.executeSearch();
    }

    /**
     * Same as executeSearch, passing the search type through unchanged.
     */
    public void executeSearch(int type) {
        pnlUserSearch.executeSearch(type);
    }

    /**
     * enable turns editing on or off as a whole, and isAdmin applies the extra locks for the admin
     * record. Most fields need the edit right. Email, phone and save also open for the login's own
     * record, so without the edit right a user can still update their contact details. For
     * example, enable true, no edit right and own record gives email, phone and save on, while
     * names, initials, groups and memos stay off. Delete needs the delete right and a saved record
     * (id above zero).
     */
    public void enableControls(boolean enable, boolean isAdmin) {

        // if this is an existing item it can be deleted
        deleteButton.setEnabled(enable && hasAccess(UserModule.ACCESS_DELETE) && userFPO != null && userFPO.getId() > 0);
        // If the user has edit right the fields are editable
        boolean editAccess = hasAccess(UserModule.ACCESS_EDIT);
        if (isAdmin) {                   // special settings for the admin user
            // For the admin record the username is made read-only, delete is forced off, and group
            // membership and the Active box are locked whatever the rights. The enabled state of
            // the username field is not changed in this branch.
            userNameTextField.setEditable(false);
            deleteButton.setEnabled(false);
            ugMemberOfPanel.enableControls(false);
            isActiveUserJCheckBox.setEnabled(false);
        } else {
            userNameTextField.setEditable(true);
            userNameTextField.setEnabled(enable && editAccess);
            ugMemberOfPanel.enableControls(enable && editAccess);
            isActiveUserJCheckBox.setEnabled(enable && editAccess);
        }
        firstNameTextField.setEnabled(enable && editAccess);
        lastNameTextField.setEnabled(enable && editAccess);
        boolean isUser = (userFPO.getId() == getEveManager().getUserCredentials().getUserID());
        txtEmail.setEnabled(enable && (isUser || editAccess));
        txtPhone.setEnabled(enable && (isUser || editAccess));

        initialsTextField.setEnabled(enable && editAccess);
        // loadData sets this button again right after calling here, so the value below only holds
        // for paths that do not pass through loadData.
        btnChangePassword.setEnabled(!isDemo && enable && editAccess);
        saveButton.setEnabled(enable && (isUser || editAccess));
        memoPanel.setEnabled(enable && editAccess);
        // Custom fields need the extra "User-Edit Custom Fields" right as well as the edit right.
        pnlCustomFields.setEnabled(enable && editAccess && hasAccess("User-Edit Custom Fields"));
        lgPanel.enableControls(enable && editAccess, isAdmin);
    }

    public void registerSources() {
        // Registers the USER cache list, filled by the "getListUser" request of the "User" module.
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.USER, "User", "getListUser");
    }

    @Override
    public String getModuleName() {
        // Used as the key for GUIProperties registration and for the memo panel's init.
        return "User";
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return 110;
    }

    /**
     * Accepts every event without acting on it.
     */
    public boolean handleEvent(EVEvent event) {
        return true;
    }

    /**
     * Opens the user currently selected in the search. The name argument is the login's name, not
     * the selected user's. An admin login therefore always gets Set Password mode, whichever user
     * it opens. A selected ID of -1 means no row is selected.
     */
    private void loadSelectedUser(String name) {
        int selectedID;
        if (pnlUserSearch.getSelectedID() == -1) {
            UtilGui.showErrorMessageDialog("Select a user to be edited.", "No User Selected");
            return;
        } else {
            if ("admin".equalsIgnoreCase(name)) {
                btnChangePassword.setText(SET_PWD);
                whichPassword = SETPASSWORD;
            } else {
                btnChangePassword.setText(CHG_PWD);
                whichPassword = CHANGEPASSWORD;
            }
            // The ID is read before checkForSave, whose save path reruns the search.
            selectedID = pnlUserSearch.getSelectedID();
            // The user is asked to save pending edits first; a false result from checkForSave
            // stops the load.
            if (checkForSave()) {
                loadData(selectedID);
            }
        }
    }

    @Override
    public boolean hasOptions() {
        // Always reports options, but showOptions checks the options right before opening the
        // dialog.
        return true;
    }

    @Override
    public void showOptions() {
        if (hasAccess(UserModule.ACCESS_OPTIONS)) {
            OptionsDialog optionsDialog = new OptionsDialog();
            optionsDialog.setLocationRelativeTo(this);
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }

    /**
     * Multi-factor set-up of the loaded user: the authenticator's secret is sent to the server once
     * the dialog has checked a code made from it. While MFA is required the dialog cannot be closed
     * without a valid code.
     */
    @Override
    public void setupMfa() {
        // Does nothing when no saved user is loaded.
        if (userFPO == null || userFPO.getId() <= 0) {
            return;
        }
        SetupMfaDialog dlgMfa = new SetupMfaDialog(UtilGui.getParentFrame(), userFPO.getUserName(),
                SystemPropertyConst.USER_MFA_REQUIRED.getBoolean());
        dlgMfa.setLocationRelativeTo(this);
        dlgMfa.setVisible(true);
        // The secret is sent only after the dialog reports success. Only an exception reply is
        // reported; other replies are accepted silently.
        if (dlgMfa.isSuccess()) {
            EVEvent event = getEveManager().createRequest("User", "setMfaSecret");
            event.add("User ID", userFPO.getId());
            event.add("MFA Secret", dlgMfa.getSecretKey());
            EVEvent response = getEveManager().sendAndWait(event);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
            }
        }
    }

    @Override
    public void loadData(int objectId) {
        // Fetches one user by id. A success hands the response to loadData(EVEvent); otherwise
        // handleException reports it and the current form stays.
        EVEvent event = this.getEveManager().createRequest("User", "getUserDetails");
        event.add("User ID", objectId);
        EVEvent response = this.getEveManager().sendAndWait(event);
        //if sucessful continue
        if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
            loadData(response);
        } else {
            handleException(response);
        }
    }

    private boolean saveUser() {

        // Validation runs in a fixed order: required fields, email format, then custom field
        // rights. The first failure shows its own message and returns false before anything is
        // copied or sent.
        if (checkIfFieldBlank()) {
            return false;
        }
        // Validate Email
        if (!validateEmail()) {
            return false;
        }
        if (!pnlCustomFields.validateRequiredFieldsRights()) {
            UtilGui.showMessageDialog("Required custom field(s) need to be completed to issue this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to issue the order.", "Empty custom field(s)", JOptionPane.ERROR_MESSAGE);
            userTabbedPane.setSelectedIndex(TAB_CUSTOM);
            return false;
        }
        // Form values are copied into userFPO only after every check has passed.
        getData();
        // For a non-admin login the dialog switches to change mode, since the saved record will
        // now exist.
        if (!"admin".equalsIgnoreCase(userName)) {
            btnChangePassword.setText(CHG_PWD);
            whichPassword = CHANGEPASSWORD;
        }
        try {
            EVEvent event = this.getEveManager().createRequest("User", "updateUser");
            event.addObject("User", userFPO);

            // Both sides of each membership list are sent, so the server receives the full split
            // between available and member groups and location groups.
            event.addObject("Available Groups", ugMemberOfPanel.getAvailableItems());
            event.addObject("Member Groups", ugMemberOfPanel.getMemberItems());

            ArrayList memberList = lgPanel.getMemberLGs();
            event.addObject("Available LGs", lgPanel.getAvailLGs());
            event.addObject("Member LGs", memberList);

            try {
                // The custom field getter may throw on invalid input. Its message is shown and the
                // Custom tab selected so the user can see the field.
                event.addList(KeyConst.CUSTOM_FIELDS, pnlCustomFields.getCustomFields());
            } catch (Exception e) {
                UtilGui.showErrorMessageDialog(e.getMessage(), "Invalid Data");
                userTabbedPane.setSelectedIndex(TAB_CUSTOM); // make user see the custom field tab
                return false;
            }

            memoPanel.store(event);
            EVEvent response = this.getEveManager().sendAndWait(event);
            // if sucessful continue
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                // The response is reloaded rather than keeping local values, so the form takes the
                // server's saved state, including a new id. The search is then refreshed.
                loadData(response);
                executeSearch();
                // a positive count means groups have been removed
                int removedCount = response.getInt("Groups Removed");
                if (removedCount > 0) {
                    // Builds the wording from the count: 1 gives "1 group has been removed…" with
                    // title "Group Removed", and 3 gives "3 groups have been removed…" with title
                    // "Groups Removed".
                    String msg = removedCount + " group" + (removedCount == 1 ? " has " : "s have ") + "been removed. The group lists have been updated.";
                    String title = "Group" + (removedCount == 1 ? " " : "s ") + "Removed";
                    UtilGui.showMessageDialog(msg, title, JOptionPane.INFORMATION_MESSAGE);
                }
                // a positive count means location groups have been removed
                int lgsRemoved = response.getInt("Location Groups Removed");
                if (lgsRemoved > 0) {
                    String msg = lgsRemoved + " location group" + (lgsRemoved == 1 ? " has " : "s have ") + "been removed. The location group lists have been updated.";
                    String title = "Location Group" + (lgsRemoved == 1 ? " " : "s ") + "Removed";
                    UtilGui.showMessageDialog(msg, title, JOptionPane.INFORMATION_MESSAGE);
                }

                return true;
            } else {
                handleException(response);
            }
        } catch (Exception e) {
            // Unexpected errors are only logged, and the method falls through to return false.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Returns true when something blocks the save. Only the first failing check is reported.
     */
    protected boolean checkIfFieldBlank() {

        if (Util.isEmpty(userNameTextField.getText())) {
            UtilGui.showErrorMessageDialog("Please enter a username.", "Username Error");
            return true;
        }

        if (Util.isEmpty(firstNameTextField.getText())) {
            UtilGui.showErrorMessageDialog("Please enter a first name.", "First Name Error");
            return true;
        }

        if (Util.isEmpty(lastNameTextField.getText())) {
            UtilGui.showErrorMessageDialog("Please enter a last name.", "Last Name Error");
            return true;
        }

        // The password is checked on the record, not on a field, so a new user must have one set
        // through the password dialog before saving.
        if (Util.isEmpty(userFPO.getUserPwd())) {
            UtilGui.showErrorMessageDialog("Assign your password.", "Password Error");
            return true;
        }

        // Initials
        if (initialsTextField.getText().equals("")) {
            // Empty initials block the save. The following branch compares the field with the
            // record's stored initials and only warns, without blocking, and only when the record
            // already had initials, so entering them the first time gives no warning.
            UtilGui.showErrorMessageDialog("Please enter user initials.", "Initials Error");
            return true;
        } else if (!initialsTextField.getText().equals(userFPO.getInitials()) && !userFPO.getInitials().isEmpty()) {
            // Warning only: sales rep initials must match those in QuickBooks for the export
            UtilGui.showErrorMessageDialog("Changing a sales rep's initials may cause the export to QuickBooks to fail. Please verify sales rep initials match in QuickBooks.", "Initials Warning");
        }

        //default Location Group
        if (lgPanel.checkForSave()) {
            // lgPanel.checkForSave returning true is treated here as a missing default location
            // group, which blocks the save.
            UtilGui.showErrorMessageDialog("You must select default Location Group.", "Location Group Needed");
            return true;
        }

        return false;
    }

    // Reload the search to remove this entry if it is a new one and is not active
    private void isActiveUserJCheckBoxActionPerformed() {
        // Only unchecking triggers the search. Nothing is saved here.
        if (!isActiveUserJCheckBox.isSelected()) {
            executeSearch();
        }
    }

    /**
     * Fills empty initials from the first letters of first and last name, for example "Ann" and
     * "Lee" give "AL", and a last name alone, "Lee", gives "L". Initials that already have text
     * are never overwritten.
     */
    private void lastNameTextFieldFocusLost() {
        StringBuilder initials = new StringBuilder();

        initials.append(initialsTextField.getText());

        if (initials.length() != 0) {
            return;
        }

        if (firstNameTextField.getText().length() > 0) {
            initials.append(firstNameTextField.getText().charAt(0));
        }

        if (lastNameTextField.getText().length() > 0) {
            initials.append(lastNameTextField.getText().charAt(0));
        }

        initialsTextField.setText(initials.toString());
    }

    private void chpasswordButtonActionPerformed() {
        // The dialog receives userFPO itself and stores any new password in it. Comparing before
        // and after marks the screen modified, so the change reaches the server through the normal
        // save prompt.
        String orgPassword = userFPO.getUserPwd();
        ChangePasswordDialog cp = new ChangePasswordDialog(this, userFPO, whichPassword);

        cp.setLocationRelativeTo(this);
        cp.show();
        if (!orgPassword.equals(userFPO.getUserPwd())) {
            getController().setModified(true);
        }
    }

    private void editButtonActionPerformed() {
        // View loads the selected user in the same way as a double click.
        loadSelectedUser(userName);
    }

    private void deleteButtonActionPerformed() {
        // An id of 0 means a new, unsaved or cleared record, so there is nothing to delete on the
        // server.
        if (userFPO.getId() == 0) {
            UtilGui.showErrorMessageDialog("Select an item to be deleted.", "No Item Selected");
            return;
        } else {
            deleteData();
        }
    }

    private void saveButtonActionPerformed() {
        // The superclass checkContents must pass first. saveUser reports its own failures, so its
        // result is not used here.
        if (!checkContents()) {
            return;
        }
        saveUser();
    }

    /**
     * Starts a new user once pending edits are resolved. The "Available LGs" flag makes the reply
     * include location groups. The new user begins with every available group and no memberships.
     * setData, clearing memos and enabling the form run even when the request fails, so a blank
     * editable form always follows.
     */
    private void newButtonActionPerformed() {
        if (checkForSave()) {
            btnChangePassword.setText(SET_PWD);
            whichPassword = SETPASSWORD;
            userFPO = new SysUserFPO();
            EVEvent event = this.getEveManager().createRequest("User", "getUserGroupList");
            event.add("Available LGs", true);
            EVEvent response = this.getEveManager().sendAndWait(event);
            // if sucessful continue
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                ugMemberOfPanel.init((ArrayList) response.getObject("Available Groups"), new ArrayList());
                ArrayList availLGs = (ArrayList) response.getObject("Available LGs");
                lgPanel.setForNew(availLGs, userFPO.getId());
                userTabbedPane.setSelectedComponent(generalPanel);
                getController().setModified(false);
            } else {
                handleException(response);
            }
            setData();
            memoPanel.clearMemos();
            enableControls(true, false);
            firstNameTextField.requestFocus();
        }
    }

    private void pnlUserSearchMouseClicked(MouseEvent e) {
        // Double Clicking on the list also causes it to edit an existing item
        if (e.getClickCount() == 2) {
            loadSelectedUser(userName);
        }
    }

    /**
     * EmailUtil decides validity. On failure the focus moves to the email field so the user can
     * correct it.
     */
    private boolean validateEmail() {
        if (!EmailUtil.validateEmail(txtEmail.getText())) {
            UtilGui.showMessageDialog("You must enter a valid email.", "Invalid Email", JOptionPane.ERROR_MESSAGE);
            txtEmail.requestFocus();
            return false;
        }
        return true;
    }

    private void btnResetGuiActionPerformed(ActionEvent e) {//GEN-FIRST:event_btnResetGuiActionPerformed
        // Asks before resetting, through resetGuiProperties.
        resetGuiProperties();
    }//GEN-LAST:event_btnResetGuiActionPerformed

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds every widget field. The left side of the split holds the search with a
        // right-aligned View button below it; the right side holds the title bar above the tabbed
        // details.
        splUserSearch = new FBSplitPane();
        leftPanel = new JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        searchPanel = new JPanel();
        search = new JPanel();
        editButton = new JButton();
        pnlUserSearch = new UserSearchPanel();
        rightPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new JPanel();
        itemDetailsPanel = new JPanel();
        userTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        jPanel2 = new JPanel();
        firstNameLabel = new JLabel();
        lastNameLabel = new JLabel();
        userNameLabel = new JLabel();
        btnChangePassword = new JButton();
        initialsLabel = new JLabel();
        userNameTextField = new FBTextField();
        firstNameTextField = new FBTextField();
        lastNameTextField = new FBTextField();
        initialsTextField = new FBTextField();
        JLabel lblEmail = new JLabel();
        txtEmail = new FBTextField();
        lblPhone = new JLabel();
        txtPhone = new FBTextField();
        btnResetGui = new JButton();
        ugMemberOfPanel = new MemberOfPanel(getController(), "User Groups", "Available Groups:", "User belongs to:");
        isActiveUserJCheckBox = new JCheckBox();
        locationGroupsPanel = new JPanel();
        lgPanel = new LocationGroupPanel();
        memo1Panel = new JPanel();
        memoPanel = new MemoPanel();
        JPanel pnlTabCustomFields = new JPanel();
        pnlCustomFields = new PnlCustomFields(this);
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        saveButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        splUserSearch.setOneTouchExpandable(true);
        splUserSearch.setFocusable(false);
        splUserSearch.setName("splUserSearch"); // NOI18N

        leftPanel.setMinimumSize(new java.awt.Dimension(240, 157));
        leftPanel.setPreferredSize(new java.awt.Dimension(240, 67));
        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new java.awt.BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
        pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new java.awt.BorderLayout());

        search.setBorder(null);
        search.setName("search"); // NOI18N
        search.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        editButton.setMnemonic('i');
        editButton.setText("View");
        editButton.setToolTipText("View the selected user");
        editButton.setName("UserSearchEditbtn"); // NOI18N
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed();
            }
        });
        search.add(editButton);

        searchPanel.add(search, java.awt.BorderLayout.SOUTH);

        pnlUserSearch.setName("pnlUserSearch"); // NOI18N
        searchPanel.add(pnlUserSearch, java.awt.BorderLayout.CENTER);

        // The search panel fills its titled cell. The first column and row weights of 1.0 take all
        // spare space.
        pnlSearchTitle.add(searchPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

        splUserSearch.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new java.awt.BorderLayout());

        pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
        pnlTitle.setModuleTitle("User Details:");
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/user32.png")));
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
        itemDetailsPanel.setLayout(new java.awt.BorderLayout());

        userTabbedPane.setName("userTabbedPane"); // NOI18N

        generalPanel.setName("generalPanel"); // NOI18N
        generalPanel.setLayout(new java.awt.BorderLayout());

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new java.awt.GridBagLayout());

        firstNameLabel.setText("First name: ");
        firstNameLabel.setName("firstNameLabel"); // NOI18N
        // jPanel2 grid: row 0 holds first and last name, row 1 username and initials, row 2 email
        // and phone, row 3 password, Reset Layout and Active, and row 4 the group membership panel
        // across all five columns. Its row weight of 1.0 gives it the extra height.
        jPanel2.add(firstNameLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        lastNameLabel.setText("Last name: ");
        lastNameLabel.setName("lastNameLabel"); // NOI18N
        jPanel2.add(lastNameLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        userNameLabel.setText("Username: ");
        userNameLabel.setName("userNameLabel"); // NOI18N
        jPanel2.add(userNameLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        // This starting text matches CHG_PWD. loadSelectedUser, newButtonActionPerformed and
        // saveUser rewrite it.
        btnChangePassword.setText("Change Password...");
        btnChangePassword.setToolTipText("Change the User's password.");
        btnChangePassword.setName("UserGeneralChangePasswordbtn"); // NOI18N
        btnChangePassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chpasswordButtonActionPerformed();
            }
        });
        jPanel2.add(btnChangePassword, new java.awt.GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        initialsLabel.setText("Initials:");
        initialsLabel.setName("initialsLabel"); // NOI18N
        jPanel2.add(initialsLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        // Length limits: username 100, first and last name 15, initials 5, email and phone 255.
        userNameTextField.setMaxCharacters(100);
        userNameTextField.setColumns(15);
        userNameTextField.setName("UserGeneralUserNamebtn"); // NOI18N
        jPanel2.add(userNameTextField, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        firstNameTextField.setMaxCharacters(15);
        firstNameTextField.setColumns(15);
        firstNameTextField.setName("UserGeneralFirstNametxt"); // NOI18N
        jPanel2.add(firstNameTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        lastNameTextField.setMaxCharacters(15);
        lastNameTextField.setColumns(15);
        lastNameTextField.setName("UserGeneralLastNametxt"); // NOI18N
        // Leaving the last name field runs the initials fill.
        lastNameTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                lastNameTextFieldFocusLost();
            }
        });
        jPanel2.add(lastNameTextField, new java.awt.GridBagConstraints(3, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        initialsTextField.setMaxCharacters(5);
        initialsTextField.setColumns(5);
        initialsTextField.setToolTipText("Used to specify the Sales Rep.");
        initialsTextField.setName("UserGeneralInitialstxt"); // NOI18N
        jPanel2.add(initialsTextField, new java.awt.GridBagConstraints(3, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        lblEmail.setText("Email:");
        lblEmail.setName("lblEmail"); // NOI18N
        jPanel2.add(lblEmail, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        txtEmail.setMaxCharacters(255);
        txtEmail.setMaxCharacters(255);
        txtEmail.setName("txtEmail"); // NOI18N
        jPanel2.add(txtEmail, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        lblPhone.setText("Phone:");
        lblPhone.setName("lblPhone"); // NOI18N
        jPanel2.add(lblPhone, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        txtPhone.setMaxCharacters(255);
        txtPhone.setName("txtPhone"); // NOI18N
        jPanel2.add(txtPhone, new java.awt.GridBagConstraints(3, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        btnResetGui.setText("Reset Layout");
        btnResetGui.setToolTipText("Resets layout and preference options.");
        btnResetGui.setName("btnResetGui"); // NOI18N
        btnResetGui.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnResetGuiActionPerformed(evt);
            }
        });
        jPanel2.add(btnResetGui, new java.awt.GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        ugMemberOfPanel.setName("ugMemberOfPanel"); // NOI18N
        jPanel2.add(ugMemberOfPanel, new java.awt.GridBagConstraints(0, 4, 5, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 12, 12), 0, 0));

        // The label is placed before the box.
        isActiveUserJCheckBox.setText("Active");
        isActiveUserJCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        isActiveUserJCheckBox.setName("UserGeneralActivechk"); // NOI18N
        isActiveUserJCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                isActiveUserJCheckBoxActionPerformed();
            }
        });
        jPanel2.add(isActiveUserJCheckBox, new java.awt.GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new java.awt.Insets(7, 0, 0, 10), 0, 0));

        generalPanel.add(jPanel2, BorderLayout.CENTER);

        // General is tab 0. Location Groups, Memo and Custom follow as 1, 2 and 3, matching
        // TAB_CUSTOM.
        userTabbedPane.addTab("General", null, generalPanel, "");

        locationGroupsPanel.setName("locationGroupsPanel"); // NOI18N
        locationGroupsPanel.setLayout(new java.awt.BorderLayout());

        lgPanel.setName("lgPanel"); // NOI18N
        locationGroupsPanel.add(lgPanel, BorderLayout.CENTER);

        userTabbedPane.addTab("Location Groups", locationGroupsPanel);

        memo1Panel.setName("memo1Panel"); // NOI18N
        memo1Panel.setLayout(new java.awt.GridBagLayout());

        // Style 0 is Font.PLAIN, at size 11.
        memoPanel.setFont(new java.awt.Font("Dialog", 0, 11));
        memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
        memoPanel.setName("memoPanel"); // NOI18N
        memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        userTabbedPane.addTab("Memo", memo1Panel);

        pnlTabCustomFields.setName("TOCustomFieldsTab"); // NOI18N
        pnlTabCustomFields.setLayout(new java.awt.GridBagLayout());

        pnlCustomFields.setName("CustomFieldsPanel"); // NOI18N
        pnlTabCustomFields.add(pnlCustomFields, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        userTabbedPane.addTab("Custom", pnlTabCustomFields);

        itemDetailsPanel.add(userTabbedPane, BorderLayout.NORTH);

        contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);

        rightPanel.add(contentPanel, BorderLayout.CENTER);

        splUserSearch.setRightComponent(rightPanel);

        add(splUserSearch, BorderLayout.CENTER);

        // The toolbar is built but not added to this panel; getToolBar hands it to the caller.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setFont(new java.awt.Font("Dialog", 0, 10));
        mainToolBar.setName("mainToolBar"); // NOI18N

        newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        newButton.setText("New");
        newButton.setToolTipText("New User");
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        newButton.setName("UserToolbarNewbtn"); // NOI18N
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed();
            }
        });
        mainToolBar.add(newButton);

        saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
        saveButton.setText("Save");
        saveButton.setToolTipText("Save");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        saveButton.setName("UserToolbarSavebtn"); // NOI18N
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed();
            }
        });
        mainToolBar.add(saveButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete");
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        deleteButton.setName("UserToolbarDeletebtn"); // NOI18N
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed();
            }
        });
        mainToolBar.add(deleteButton);
    }// </editor-fold>//GEN-END:initComponents
    //Variables declaration - do not modify//GEN-BEGIN:variables
    protected LocationGroupPanel lgPanel;
    private FBTextField userNameTextField;
    private FBTextField txtPhone;
    private FBTextField txtEmail;
    private JPanel contentPanel;
    private FBTextField initialsTextField;
    private FBSplitPane splUserSearch;
    private RefreshTitlePanel pnlTitle;
    /**
     * Supplies the selected user ID, -1 when no row is selected, and the paged list that the key
     * and mouse listeners are attached to.
     */
    private UserSearchPanel pnlUserSearch;
    private JPanel itemDetailsPanel;
    private JLabel initialsLabel;
    private JButton editButton;
    private JPanel generalPanel;
    private JPanel search;
    private JButton btnResetGui;
    private MemoPanel memoPanel;
    private PnlCustomFields pnlCustomFields;
    /**
     * Its text and enabled state are rewritten by several methods. loadData runs after
     * enableControls, so its setting is the one that holds after a load.
     */
    private JButton btnChangePassword;
    private JLabel lblPhone;
    private JCheckBox isActiveUserJCheckBox;
    private JLabel lastNameLabel;
    private JLabel firstNameLabel;
    private JPanel locationGroupsPanel;
    private JPanel searchPanel;
    private FBTextField firstNameTextField;
    private JToolBar mainToolBar;
    private FBMainToolbarButton deleteButton;
    private FBMainToolbarButton newButton;
    private JPanel rightPanel;
    /**
     * Holds the available and member group lists. Both sides are read back and sent on save.
     */
    private MemberOfPanel ugMemberOfPanel;
    private JPanel jPanel2;
    private JPanel memo1Panel;
    private JPanel leftPanel;
    private FBMainToolbarButton saveButton;
    private FBTabbedPane userTabbedPane;
    private FBTextField lastNameTextField;
    private IconTitleBorderPanel pnlSearchTitle;
    private JLabel userNameLabel;
    // End of variables declaration//GEN-END:variables
}
