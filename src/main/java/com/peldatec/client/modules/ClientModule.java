package com.peldatec.client.modules;

import com.peldatec.client.common.CModule;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.common.ErrorCodes;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.reports.Report;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToolBar;

/**
 * Contract every client module fulfils so the main frame can build menus, route events, check
 * rights and manage the module's lifecycle. Modules are comparable so they can be ordered.
 */
public interface ClientModule extends CModule, ErrorCodes, Comparable<ClientModule> {

    String ACCESS_MESSAGE_OPTIONS = "You need access rights to set these options.";
    String ACCESS_TITLE_OPTIONS = "Insufficient Rights";
    String ACCESS_TOOL_TIP = "Insufficient rights to access this ";
    /**
     * Edit-mode values passed to setEditMode and returned by getEditMode.
     */
    int MODE_EDIT = 10;
    int MODE_DISABLED = 20;


    /**
     * Boxed, so an implementation may return null.
     */
    Integer getModuleID();

    /**
     * Loads data using the specified query context.
     *
     * @param queryContext
     */
    void loadData( int queryContext );

    /**
     * Returns the title for the menu item to be displayed for this client module.
     *
     * @return String
     */
    String getModuleTitle();

    /**
     * Returns the name of the group under which this module will fall upon
     * access from a main menu. Return null or empty string if this module is independent
     * from Menu Group. Returned name must match to name in  MenuGroupNameFpo.java and MenuGroupNameConst.java exactly.
     *
     * @return String
     */
    String getMenuGroup();

    /**
     * Returns the enum constant which represents the name of the group
     * under which this module will fall upon access from a main Menu File.
     * Return null or empty if this module is independent from Menu Group.
     *
     * @return
     */
    MenuGroupNameConst getMenuGroupConst();

    /**
     * Returns the icon to be displayed for this client module. If no specific
     * icon is known, then a default icon will be returned. The icon will be displayed
     * in the menu or other accessor bar.
     *
     * @return ImageIcon
     */
    ImageIcon getMenuIcon();

    /**
     * Returns the toolbar reference for this client module.
     *
     * @return
     */
    JToolBar getToolBar();

    /**
     * Returns the buttons from toolbar reference for this client module.
     *
     * @return
     */
    List<Component> getToolBarButtons();

    /**
     * Returns true if this module implements the first level print interface.
     *
     * @return
     */
    boolean canPrint();

    /**
     * Returns module specific icon class path
     *
     * @return icon class path
     */
    String getModuleIconClassPath();

    /**
     * Shows import wizard for the module.
     */
    void showImportWizard();

    /**
     * Shows export wizard for the module.
     */
    void showExportWizard();

    /**
     * Builds the text to show for a failed request or response event.
     */
    String retrieveErrorMessage( EVEvent objIn );

    /**
     * Returns whether this module dealt with the exception carried by the event.
     */
    boolean handleException( EVEvent objIn );

    /**
     * Registers any events that might need to go to the module.
     */
    void registerSources();

    void setEveManager( EVEManager eveManager );

    EVEManager getEveManager();

    /**
     * The same as getEveManager, under the name older callers use.
     */
    default EVEManager getEVEManager() {
        return getEveManager();
    }

    /**
     * Sort keys for placing the module's group and item in the menu. Lower values come first.
     */
    int getMenuGroupPreferredLocation();

    int getMenuItemPreferredLocation();

    void setBaseFrame( JFrame baseFrame );

    /**
     * @return true if the module has already been initialized, false otherwise
     */
    boolean isInitialized();

    /**
     * Paired with isInitialized so set-up runs once per module instance.
     */
    void setInitialized( boolean initialized );

    /**
     * Gets called after the main data load has finished and before the
     * module frame has been made visible.
     *
     * @return true if the module should be activated; otherwise false
     */
    boolean activateModule();

    /**
     * Gets called when the module is inactivated.
     *
     * @return true if the module can be deactivated; otherwise false
     */
    boolean deactivateModule();

    /**
     * Gets called when the application is to be closed and before any request
     * is issued to remove the moduleClient.
     *
     * @return true if the module can be closed; otherwise false
     */
    boolean closeModule();


    /**
     * Handles all module-specific events. After the event is handled, module should
     * return true. If it's not the responsibility of current module, false should be returned.
     *
     * @param event The event to be handled.
     * @return true if this module was responsible for handling the event; otherwise false
     */
    boolean handleEvent( EVEvent event );

    /**
     * Returns true if this module has editable options.
     *
     * @return
     */
    boolean hasOptions();


    /**
     * Shows the options for this module.
     */
    void showOptions();

    /**
     * Checks for any unsaved data in the module.
     *
     * @return true if the module contains any data that has been modified.
     */
    boolean checkForSave();

    /**
     * Variants that report the save decision as an int code rather than a boolean. The mode
     * argument selects how the check behaves.
     */
    int checkForSave( String threadName );

    int checkForSave( String threadName, int mode );

    /**
     * Checks to confirm that the values in the controls are valid for this
     * visible control. If this method returns true, the control has a chance to
     * continue with its next state of processing; if not, then it has to abort
     * the processing i.e. stay in the previous state.
     *
     * @return true if the controls have valid values; otherwise false
     */
    boolean checkContents();

    /**
     * Returns the moduleController used to handle stuff on module level.
     *
     * @return ComponentController
     */
    ComponentController getController();

    /**
     * Returns the edit mode status this module is running.
     *
     * @return int
     */
    int getEditMode();

    /**
     * Sets the edit mode status depending upon access rights allowed.
     *
     * @param editMode int
     */
    void setEditMode( int editMode );

    /**
     * Sets the module printer responsible for the current module.
     *
     * @param modulePrinter ModulePrinter
     */
    void setModulePrinter( ModulePrinter modulePrinter );

    /**
     * Shared map of module name to module, used by getModule and showModule to reach other
     * modules.
     */
    Map<String, ClientModule> getRepository();

    void setRepository( Map<String, ClientModule> repository );

    <T extends ClientModule> T getModule( String moduleName );

    /**
     * Returns false if the named module could not be shown.
     */
    boolean showModule( String moduleName );

    boolean isPrivate();

    boolean shouldShow();

    void handleHyperLink( String hyperLink );

    /**
     * The second form also passes the ids of the objects the link refers to.
     */
    void handleHyperLink( String hyperLink, List objIDs );

    Map<String, Object> getReportInfo();

    List<Report> getModuleReports();

    /**
     * Fills the list that getModuleReports returns.
     */
    void setModuleReports();

    boolean loadModuleReport();

    boolean hasAccess( String accessRightName );

    boolean hasModuleAccess( String objectKey );

    /**
     * The extra flag tells the check whether column-level rights apply.
     */
    boolean hasModuleAccess( String objectKey, boolean hasColumnRights );

    boolean isThirdParty();

    /**
     * Key of the licensed feature this module depends on.
     */
    String featureKey();

    void addComponentListener( Component componentToFindParent );

    int getObjectId();

    void showReloadMessage();

    /**
     * Runs the module's search again, as after a change to the records it lists.
     */
    void executeSearch();

    /**
     * The button that opens this module in the navigation bar.
     */
    void setNavButton( JideButton navButton );

    JideButton getNavButton();

    /**
     * The user's access to the module or a "Module-Right"; with verbose a refusal is shown.
     */
    boolean isAuthorized( String key );

    boolean isAuthorized( String key, boolean verbose );

    /**
     * Starts the multi-factor set-up of the loaded user; only the User module has one.
     */
    default void setupMfa() {
    }
}
