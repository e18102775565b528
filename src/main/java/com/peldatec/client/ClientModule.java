/*
 * Declares what each module of the desktop client must offer so the main window can build its
 * navigation, toolbar and menus, load and print the module, and move between modules. Through
 * CModule it adds the module name and the server's change and open requests, and through
 * Comparable it lets modules be sorted. Server traffic goes through the EVEManager set on the
 * module, and its events reach handleEvent, with errors going to retrieveErrorMessage and
 * handleException.
 */
package com.peldatec.client;

import com.peldatec.client.common.CModule;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.common.ErrorCodes;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.reports.ReportFpo;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JToolBar;

public interface ClientModule extends CModule, ErrorCodes, Comparable<ClientModule> {
    String ACCESS_MESSAGE_OPTIONS = "You need access rights to set these options.";
    String ACCESS_TITLE_OPTIONS = "Insufficient Rights";
    /**
     * The trailing space leaves room for the caller to append what is being accessed.
     */
    String ACCESS_TOOL_TIP = "Insufficient rights to access this ";

    /**
     * Values for getEditMode and setEditMode.
     */
    int MODE_EDIT = 10;

    int MODE_DISABLED = 20;

    Integer getModuleID();

    /**
     * The level argument's meaning is left to each module.
     */
    void loadData(int level);

    void loadData(int level, boolean ignoreCache);

    String getModuleTitle();

    String getMenuGroup();

    MenuGroupNameConst getMenuGroupConst();

    void setNavButton(JideButton navButton);

    JideButton getNavButton();

    JToolBar getToolBar();

    List<Component> getToolBarButtons();

    boolean canPrint();

    String getModuleIconClassPath();

    void showImportWizard();

    void showExportWizard();

    String retrieveErrorMessage(EVEvent event);

    boolean handleException(EVEvent event);

    void registerSources();

    void setEveManager(EVEManager manager);

    EVEManager getEveManager();

    int getMenuGroupPreferredLocation();

    int getMenuItemPreferredLocation();

    void setBaseFrame(JFrame baseFrame);

    boolean isInitialized();

    void setInitialized(boolean initialized);

    /**
     * The boolean results of the activate, deactivate and close calls are the module's answer to
     * the request.
     */
    boolean activateModule();

    boolean deactivateModule();

    boolean closeModule();

    boolean handleEvent(EVEvent event);

    boolean hasOptions();

    void showOptions();

    boolean checkForSave();

    int checkForSave(String title);

    int checkForSave(String title, int flags);

    boolean checkContents();

    ComponentController getController();

    int getEditMode();

    void setEditMode(int mode);

    void setModulePrinter(ModulePrinter printer);

    /**
     * Modules keyed by string, shared so one module can reach another through getModule and
     * showModule.
     */
    Map<String, ClientModule> getRepository();

    void setRepository(Map<String, ClientModule> repository);

    <T extends ClientModule> T getModule(String menuGroup);

    boolean showModule(String key);

    boolean isPrivate();

    void setPrivate(boolean aPrivate);

    boolean shouldShow();

    void setShouldShow(boolean shouldShow);

    void handleHyperLink(String link);

    void handleHyperLink(String link, List params);

    Map<String, Object> getReportInfo();

    List<ReportFpo> getModuleReports();

    void setModuleReports();

    boolean loadModuleReport();

    boolean hasAccess(String accessKey);

    boolean hasModuleAccess(String accessKey);

    boolean hasModuleAccess(String featureKey, boolean accessLevel);

    boolean isThirdParty();

    String featureKey();

    void addComponentListener(Component component);

    int getObjectId();

    void showReloadMessage();

    /**
     * Does nothing unless a module overrides it.
     */
    default void setupMfa() {
    }
}
