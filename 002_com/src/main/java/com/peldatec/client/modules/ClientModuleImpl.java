/*
 * Builds the shared Swing base for client modules: the toolbar, the email, print, help and refresh
 * actions, save and error dialogs, and the module lifecycle. getToolBarButtons builds the button
 * list once. It first adds matching plugin buttons, then copies the module toolbar's components,
 * then appends a separator and four default buttons. activateModule runs initModule only on its
 * first successful call. initModule asks eveManager for the module's reports and creates the
 * report viewer, and sendEmail and loadModuleReport depend on that viewer. setEveManager(null)
 * clears the cached viewer, reports, buttons, repository and controller. Error events of message
 * type 201 become text that is shown at once or stored until showLoadException runs.
 */
package com.peldatec.client.modules;

import com.peldatec.client.Client;
import com.peldatec.client.ClientModule;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.client.dialogs.EmailClient;
import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.EveFactory;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.RunningScheduledTask;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.reports.ReportFpo;
import com.dortevia.fbdata.setup.FbScheduleFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.plugins.FishbowlPluginButton;
import com.dortevia.plugins.PluginScannerUtil;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.reflections.Reflections;

/**
 * Much of the behavior is keyed by getModuleName(): the module id, help lookup, report requests,
 * saved component state and plugin button matching.
 */
@SuppressWarnings("unused")
public abstract class ClientModuleImpl extends JPanel implements ClientModule {

    /**
     * showModule casts this to Client, so it must be a Client frame whenever showModule is called.
     */
    public JFrame baseFrame;
    /**
     * Created by initModule through setReportViewer, and nulled by setEveManager(null). sendEmail
     * and loadModuleReport dereference it, so they need an initialized module.
     */
    public ReportViewer reportViewer;
    /**
     * Filled by setModuleReports. On an error reply it becomes an empty list, not null.
     */
    protected List<ReportFpo> moduleReports;
    /**
     * Holds either a full URL starting with "http", which opens as is, or a key looked up in
     * HELP_PROPERTIES.
     */
    protected String defaultHelpPath = "/";
    /**
     * Shared by every module instance and filled once by the static block below.
     */
    private static final Properties HELP_PROPERTIES = new Properties();

    private boolean show = true;
    private boolean isPrivate;
    private boolean initialized;
    private EVEManager eveManager;
    /**
     * setMenuGroup ignores null, so getMenuGroup and getMenuGroupPreferredLocation can dereference
     * this without a check.
     */
    private MenuGroupNameConst menuGroup = MenuGroupNameConst.INTEGRATIONS;
    /**
     * A lazily built cache for getToolBarButtons. Resetting it to null makes the next call rebuild
     * the whole list, plugin scan included.
     */
    private List<Component> toolbarButtons;
    private int editMode;
    private ModulePrinter modulePrinter;
    /**
     * Tracks edits to registered components for checkForSave and validates them for checkContents.
     * A fresh instance discards all tracked modifications.
     */
    private ComponentController controller = new ComponentController();
    /**
     * Maps module names to modules, for getModule and showModule. It is null until setRepository
     * is called.
     */
    private Map<String, ClientModule> repository;
    /**
     * Holds an error that arrived while the module was not showing, so showLoadException can
     * report it later.
     */
    private ExceptionMainFree loadException;

    private FBMainToolbarButton btnRefresh;
    private FBMainToolbarButton btnPrint;
    private FBMainToolbarButton btnHelp;
    private FBMainToolbarButton btnEmail;
    private JSeparator jSeparator4;

    static {
        // The path is relative to the working directory. Any IOException, a missing file included,
        // is ignored and leaves the properties empty, so every help lookup falls back to the
        // default page.
        try {
            try (FileInputStream in = new FileInputStream("../../lib/fbhelp.properties")) {
                HELP_PROPERTIES.load(in);
            }
        } catch (IOException ignore) {
        }
    }

    @Override
    public final MenuGroupNameConst getMenuGroupConst() {
        return menuGroup;
    }

    /**
     * A null group is ignored, so the INTEGRATIONS default or the last valid group stays in place.
     */
    public final void setMenuGroup(MenuGroupNameConst menuGroup) {
        if (menuGroup == null) {
            return;
        }
        this.menuGroup = menuGroup;
    }

    @Override
    public final String getMenuGroup() {
        return getMenuGroupConst().getName();
    }


    /**
     * Preferred location of this module's menu group, taken from the group's id.
     */
    @Override
    public final int getMenuGroupPreferredLocation() {
        return getMenuGroupConst().getId();
    }

    /**
     * Empty input is stored as "/", so defaultHelpPath is never stored empty through this setter.
     */
    public final void setDefaultHelpPath(String defaultHelpPath) {
        if (Util.isEmpty(defaultHelpPath)) {
            defaultHelpPath = "/";
        }
        this.defaultHelpPath = defaultHelpPath;
    }


    /**
     * It corresponds to the module name.
     */
    @Override
    public final Integer getModuleID() {
        // Derived from the name's String hash, so two modules with equal names always get the same
        // id.
        return getModuleName().hashCode();
    }

    /**
     * A change reported from the same IP address is ignored while this module is visible.
     * Otherwise only a matching objectId matters: unsaved edits trigger showReloadMessage instead
     * of being overwritten, and a clean form reloads. With the default getObjectId of -1, only
     * objectId -1 matches.
     */
    public final void moduleChanged(int objectId, boolean isSameIPAddress) {
        if (isShowing() && isSameIPAddress) {
            return;
        }
        if (getObjectId() == objectId) {
            if (getController().isModified()) {
                showReloadMessage();
            } else {
                loadData(getObjectId());
            }
        }
    }

    /**
     * A no-op hook. Subclasses that keep unsaved edits can warn the user here instead of
     * reloading.
     */
    public void showReloadMessage() {
    }

    public void executeSearch() {
    }

    /**
     * initDefaultToolbarButtons runs first, so the button exists even before getToolBarButtons is
     * called. The separator's visibility is then recomputed.
     */
    public final void setButtonRefreshVisible(boolean visible) {
        initDefaultToolbarButtons();
        btnRefresh.setVisible(visible);
        checkDefaultButtonVisiblity();
    }

    public final void setButtonEmailVisible(boolean visible) {
        initDefaultToolbarButtons();
        btnEmail.setVisible(visible);
        checkDefaultButtonVisiblity();
    }

    public final void setButtonPrintVisible(boolean visible) {
        initDefaultToolbarButtons();
        btnPrint.setVisible(visible);
        checkDefaultButtonVisiblity();
    }

    public final void setButtonHelpVisible(boolean visible) {
        initDefaultToolbarButtons();
        btnHelp.setVisible(visible);
        checkDefaultButtonVisiblity();
    }

    /**
     * The separator is hidden only when all four default buttons are hidden. One visible button is
     * enough to show it.
     */
    private void checkDefaultButtonVisiblity() {
        if (!btnRefresh.isVisible() && !btnEmail.isVisible() && !btnPrint.isVisible() && !btnHelp.isVisible()) {
            jSeparator4.setVisible(false);
        } else {
            jSeparator4.setVisible(true);
        }
    }

    /**
     * Defaults to -1. The refresh button reloads only for ids above 0, so a module that keeps this
     * default never reloads on refresh.
     */
    public int getObjectId() {
        return -1;
    }

    public void loadData(int objectId) {
        loadData(objectId, false);
    }

    /**
     * When checkForSave is true, a false answer from checkForSave() cancels the load before
     * loadData(int) is reached.
     */
    public void loadData(int objectId, boolean checkForSave) {
        if (checkForSave && !checkForSave()) {
            return;
        }
        loadData(objectId);
    }

    /**
     * A no-op hook that receives schedule and queue lists and the running task.
     */
    public void refreshSchedules(List<FbScheduleFpo> scheduleList, List<FbScheduleFpo> queueList, RunningScheduledTask runningTask) {
    }

    /**
     * Returning false tells the caller the event was not consumed here.
     */
    @Override
    public boolean handleEvent(EVEvent event) {
        return false;
    }

    @Override
    public String getModuleTitle() {
        return getModuleName();
    }

    @Override
    public final ImageIcon getMenuIcon() {
        // The path from getModuleIconClassPath is resolved as a classpath resource through this
        // module's class.
        return new ImageIcon(this.getClass().getResource(getModuleIconClassPath()));
    }

    /**
     * Subclasses return their own toolbar. getToolBarButtons copies whatever components it holds
     * when the list is built.
     */
    public JToolBar getToolBar() {
        return new JToolBar();
    }

    /**
     * On the first call the list is built in this order: plugin buttons are added into
     * getToolBar(), that toolbar's components are copied, then the separator, Email, Print, How To
     * and Refresh are appended. Later calls return the same list object until setEveManager(null)
     * clears it.
     */
    @Override
    public final List<Component> getToolBarButtons() {
        if (toolbarButtons == null) {
            toolbarButtons = new ArrayList<>();

            // Plugin buttons
            addPluginButtons(this);

            if (getToolBar() != null) {
                // The copy is a snapshot. Components added to the toolbar after this point do not
                // appear in the cached list.
                toolbarButtons.addAll(Arrays.asList(getToolBar().getComponents()));
            }

            addDefaultToolbarButtons();
        }
        return toolbarButtons;
    }

    /**
     * Initializes default vertical toolbar buttons
     */
    private void initDefaultToolbarButtons() {
        if (btnEmail == null) {
            btnEmail = new FBMainToolbarButton();
            btnEmail.setIcon(new ImageIcon(getClass().getResource("/icon24/email/email.png")));
            btnEmail.setText("Email");
            btnEmail.setToolTipText("Creates email with the default report selected.");
            btnEmail.setHorizontalTextPosition(SwingConstants.CENTER);
            btnEmail.setIconTextGap(0);
            btnEmail.setMargin(new Insets(0, 2, 0, 2));
            btnEmail.setName("btnEmail");
            btnEmail.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnEmail.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnEmailActionPerformed();
                }
            });
            // Ctrl+2 triggers the email button.
            registerCtrlKeyEvent(btnEmail, KeyEvent.VK_2);
        }

        if (btnPrint == null) {
            btnPrint = new FBMainToolbarButton();
            btnPrint.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/printer2.png")));
            btnPrint.setText("Print");
            btnPrint.setToolTipText("Prints the default report.");
            btnPrint.setHorizontalTextPosition(SwingConstants.CENTER);
            btnPrint.setIconTextGap(0);
            btnPrint.setMargin(new Insets(0, 2, 0, 2));
            btnPrint.setName("btnPrint");
            btnPrint.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnPrint.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnPrintActionPerformed();
                }
            });
            // Ctrl+P triggers the print button.
            registerCtrlKeyEvent(btnPrint, KeyEvent.VK_P);
        }

        if (btnHelp == null) {
            btnHelp = new FBMainToolbarButton();
            btnHelp.setIcon(new ImageIcon(getClass().getResource("/icon24/helpandsupport/help.png")));
            btnHelp.setText("How To");
            btnHelp.setToolTipText("Click here to go to our wiki.");
            btnHelp.setHorizontalTextPosition(SwingConstants.CENTER);
            btnHelp.setIconTextGap(0);
            btnHelp.setMargin(new Insets(0, 2, 0, 2));
            btnHelp.setName("btnHelp");
            btnHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnHelp.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnHelpActionPerformed();
                }
            });
            // Ctrl+H triggers the help button.
            registerCtrlKeyEvent(btnHelp, KeyEvent.VK_H);
        }

        if (btnRefresh == null) {
            btnRefresh = new FBMainToolbarButton();
            btnRefresh.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/navigation/refresh.png")));
            btnRefresh.setText("Refresh");
            btnRefresh.setToolTipText("Reloads this module.");
            btnRefresh.setHorizontalTextPosition(SwingConstants.CENTER);
            btnRefresh.setIconTextGap(0);
            btnRefresh.setMargin(new Insets(0, 2, 0, 2));
            btnRefresh.setName("btnRefresh");
            btnRefresh.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnRefresh.addActionListener(e -> btnRefreshActionPerformed());
            // Ctrl+1 triggers refresh. F5 is bound below as a second shortcut.
            registerCtrlKeyEvent(btnRefresh, KeyEvent.VK_1);

            // The WHEN_IN_FOCUSED_WINDOW binding fires F5 from any focused component in the
            // window. The button's name is the action key that links the input map to the action
            // map.
            KeyStroke keyStrokeRefresh = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
            btnRefresh.getActionMap().put(btnRefresh.getName(), new ButtonAction(btnRefresh));
            btnRefresh.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeRefresh, btnRefresh.getName());
        }

        // This separator sits before the default buttons and is toggled by
        // checkDefaultButtonVisiblity.
        if (jSeparator4 == null) {
            jSeparator4 = new JSeparator();
            jSeparator4.setOrientation(SwingConstants.VERTICAL);
            jSeparator4.setMaximumSize(new java.awt.Dimension(10, 50));
            jSeparator4.setName("jSeparator4");
        }
    }

    /**
     * Appends in a fixed order: separator, Email, Print, How To, Refresh.
     */
    private void addDefaultToolbarButtons() {
        initDefaultToolbarButtons();
        toolbarButtons.add(jSeparator4);
        toolbarButtons.add(btnEmail);
        toolbarButtons.add(btnPrint);
        toolbarButtons.add(btnHelp);
        toolbarButtons.add(btnRefresh);
    }

    /**
     * If a money field has focus, its focus-lost handler runs first so the typed value is
     * committed before the save check. The reload then happens only for ids above 0 and only when
     * checkForSave() agrees.
     */
    private void btnRefreshActionPerformed() {
        int objectId = getObjectId();
        Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (component instanceof FBTextFieldMoney) {
            FBTextFieldMoney field = (FBTextFieldMoney) component;
            field.textFieldfocusLost();
        }
        if (objectId > 0 && checkForSave()) {
            loadData(objectId);
        }
    }

    /**
     * A path starting with "http" opens directly. Any other value is mapped through the help
     * properties and appended to the wiki base URL. For example, "/" is looked up as a key, and
     * the fallback page is used if it is absent.
     */
    private void btnHelpActionPerformed() {
        String url;
        if (defaultHelpPath.startsWith("http")) {
            url = defaultHelpPath;
        } else {
            url = URLConst.FB_WIKI_BASE.getUrl() + getHelpProperty(defaultHelpPath);
        }
        BrowserLauncher.openURL(url);
    }

    /**
     * An empty key becomes "top". A key missing from the properties, or mapped to an empty value,
     * yields "User_Manual:User_Manual", so the result is never empty.
     */
    private String getHelpProperty(String defaultHelpPath) {
        if (Util.isEmpty(defaultHelpPath)) {
            defaultHelpPath = "top";
        }
        String helpPath = HELP_PROPERTIES.getProperty(defaultHelpPath);
        if (Util.isEmpty(helpPath)) {
            return "User_Manual:User_Manual";
        } else {
            return helpPath;
        }
    }

    /**
     * Delegates to the printer set through setModulePrinter. Nothing here creates one.
     */
    public void btnPrintActionPerformed() {
        getModulePrinter().printReport();
    }


    /**
     * The button passes "always", so clicking it never shows the "Send email?" prompt.
     */
    protected void btnEmailActionPerformed() {
        if (isEmailSetup()) {
            sendEmail("always");
        } else {
            UtilGui.showMessageDialog("Sorry, the email settings are not configured for use. Contact your administrator to complete setup.", "Email", JOptionPane.INFORMATION_MESSAGE);
        }
    }


    /**
     * Names the client property whose value, "always", "never" or "prompt", controls the email
     * step in sendEmail().
     */
    protected String getEmailPromptProperty() {
        return SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName();
    }

    /**
     * Passed unchanged to EmailClient. Subclasses override it to choose another email type.
     */
    protected int getEmailType() {
        return 10;
    }

    protected String getOrderNumber() {
        return null;
    }

    /**
     * Reads the client setting and defaults to "prompt" when it is unset. Nothing happens when no
     * SMTP server is configured.
     */
    protected final void sendEmail() {
        if (isEmailSetup()) {
            String sendEmail = ClientProperties.getProperty(getEmailPromptProperty(), "prompt");
            sendEmail(sendEmail);
        }
    }


    /**
     * Email counts as set up if either the system-wide or the client-local SMTP server setting is
     * non-empty.
     */
    public static boolean isEmailSetup() {
        String systemSMTP = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
        String clientSMTP = ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
        return (!Util.isEmpty(systemSMTP) || !Util.isEmpty(clientSMTP));
    }

    /**
     * "never" stops here and "prompt" asks first. Any other value proceeds straight to building
     * the attachment. If no report file can be made, the email client still opens, without an
     * attachment.
     */
    private void sendEmail(String sendEmail) {

        if (sendEmail.equals("never")) {
            return;
        }

        if (sendEmail.equals("prompt")) {
            if (UtilGui.showConfirmDialog("Send email?", "Email Report", 0) != 0) {
                return;
            }
        }

        File tempFile = createReportForEmail();
        if (tempFile != null) {
            // Removes a dot-and-digits segment before the extension, for example "Sales.42.pdf"
            // becomes "Sales.pdf". A non-empty report viewer name then replaces the whole name.
            String name = tempFile.getName().replaceFirst("\\.\\d+(\\.\\w+)$", "$1");
            if (!Util.isEmpty(reportViewer.getReportName())) {
                name = reportViewer.getReportName() + ".pdf";
            }

            new EmailClient(getEmailType(), false, getOrderNumber(), tempFile.getAbsolutePath(), name);
        } else {
            new EmailClient(getEmailType(), false, getOrderNumber());
        }
    }

    /**
     * The BI report module uses its own builder. Other modules load their report into the viewer
     * and save it as PDF into a temp file. A failed load, an empty file or an IOException yields
     * null, and an IOException is also logged and reported in a dialog.
     */
    private File createReportForEmail() {
        if (Module.BI_REPORT.getName().equals(getModuleName())) {
            return createBiReportForEmail();
        }

        if (!loadModuleReport()) {
            return null;
        }
        try {
            File tempFile = File.createTempFile("rep", ".pdf");
            reportViewer.save(tempFile.getAbsolutePath(), "pdf");
            if (tempFile.length() != 0L) {
                return tempFile;
            }
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
            UtilGui.showMessageDialog("Cannot create the report.", "Report Error", 0);
        }
        return null;
    }

    /**
     * Defaults to null, which makes sendEmail open the email client without an attachment.
     */
    public File createBiReportForEmail() {
        return null;
    }

    /**
     * @param listType cache list type constant
     */
    public final <T extends FBData> List<T> getCacheList(CacheListType listType) {
        // The cast is unchecked and the caller's assignment picks T, so a wrong type shows up only
        // later as a ClassCastException where an element is used.
        return (List<T>) listType.getList();
    }


    /**
     * @param listType (cache list type constant)
     * @param itemId   unique key constant of item
     */
    public final <T extends FBData> T getCacheItem(CacheListType listType, int itemId) {
        // The cast is unchecked in the same way as getCacheList. The item is fetched by its id
        // from the chosen cache list.
        return (T) listType.getFbData(itemId);
    }


    @Override
    public boolean canPrint() {
        return true;
    }

    @Override
    public void showImportWizard() {
    }

    @Override
    public void showExportWizard() {
    }

    /**
     * An override point that turns a non-throwable error event into message text, later formatted
     * with the event's errorParams.
     */
    protected String getErrorMessage(EVEvent event) {
        return ErrorHandler.getExceptionMsg(event);
    }

    /**
     * Throwable events get a prefix plus the raw errorMessage and are never formatted. Other
     * events use getErrorMessage and are formatted when errorParams exist, so "Part {0} not found"
     * with ["A1"] becomes "Part A1 not found". In MessageFormat patterns, single quotes act as
     * quoting characters.
     */
    public final String retrieveErrorMessage(EVEvent event) {

        String[] params = null;
        String message;
        if (event.getBoolean("isThrowable")) {
            message = "Fishbowl Server Error:  " + event.getString("errorMessage");
        } else {
            params = (String[]) event.get("errorParams");
            message = getErrorMessage(event);
        }

        if (params != null) {
            try {
                message = MessageFormat.format(message, params);
            } catch (IllegalArgumentException ex) {
                // When the server text is not a valid MessageFormat pattern, it is passed with the
                // exception class name as arguments of a fixed pattern.
                params = new String[]{ex.getClass().getName(), message};
                message = "Unable to format error message from server: {0} The unformatted message was: {1}";
                message = java.text.MessageFormat.format(message, params);
            }
        }

        return message;
    }

    /**
     * Only message type 201 is handled; any other type returns false untouched. A visible module
     * shows the text at once. A hidden one stores it as the load exception, replacing any earlier
     * one.
     */
    public boolean handleException(EVEvent event) {
        if (event.getMessageType() != 201) return false;
        String messsage = retrieveErrorMessage(event);
        if (isShowing()) {
            showError(messsage);
        } else {
            ExceptionMainFree exception = new ExceptionMainFree();
            exception.setMsgErr(messsage);
            setLoadException(exception);
        }
        return true;
    }

    /**
     * The dialog appears only while an eveManager is set. The method returns true either way.
     */
    private boolean showError(String message) {
        if (eveManager != null) {
            UtilGui.showMessageDialog(message, "Error", JOptionPane.ERROR_MESSAGE);
        }
        return true;
    }

    @Override
    public void registerSources() {
    }

    /**
     * Passing null clears the report viewer, reports, toolbar cache and repository, and installs a
     * fresh controller. The initialized flag is left as it is.
     */
    @Override
    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
        if (eveManager == null) {
            reportViewer = null;
            controller = new ComponentController();
            moduleReports = null;
            toolbarButtons = null;
            repository = null;
        }
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    @Override
    public final void setBaseFrame(JFrame baseFrame) {
        this.baseFrame = baseFrame;
    }

    @Override
    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean initFlag) {
        this.initialized = initFlag;
    }

    /**
     * Focus goes to the first child. The first call runs initModule, then restores saved component
     * state, and only then sets initialized. If initModule throws, the flag stays false and the
     * next activation tries again.
     */
    @Override
    public boolean activateModule() {
        if (getComponents().length > 0) {
            getComponents()[0].requestFocus();
        }
        if (!initialized) {
            initModule();
            {
                // Restores component state keyed by the module name, the same key closeModule uses
                // with saveComponents.
                GUIProperties.loadComponents(getModuleName());
            }
            initialized = true;
        }
        return initialized;
    }

    @Override
    public boolean deactivateModule() {
        return true;
    }

    /**
     * Requires eveManager, because setModuleReports dereferences it. The viewer is initialized
     * with the current baseFrame.
     */
    protected void initModule() {
        setModuleReports();
        setReportViewer();
    }

    @Override
    public boolean closeModule() {
        {
            // Component state is saved before the dialogs are closed. The method always returns
            // true, so the base never blocks closing.
            GUIProperties.saveComponents(getModuleName());
        }
        closeAllOpenDialogs();
        return true;
    }

    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public void showOptions() {
        UtilGui.showMessageDialog("No options available for this module.", "No Options", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Defaults to true. Refresh and loadData(id, true) proceed only when this returns true.
     */
    @Override
    public boolean checkForSave() {
        return true;
    }

    public int checkForSave(String identityToSave) {
        return checkForSave(identityToSave, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Returns -1 without a dialog when the controller reports no modifications. Otherwise it
     * returns the answer from the confirm dialog shown with saveType.
     */
    public final int checkForSave(String identityToSave, int saveType) {
        if (controller.isModified()) {
            return showSaveDialog(identityToSave, saveType);
        }
        return -1;
    }

    /**
     * verifyContents returns the name of an invalid entry, or null if all entries pass. A name
     * leads to "Please enter a valid <name>." and a false result.
     */
    public boolean checkContents() {
        String errorName = controller.verifyContents();
        if (errorName != null) {
            return showErrorDialog(errorName);
        }
        return true;
    }

    private boolean showErrorDialog(String errorName) {
        String errorString = "Please enter a valid " + errorName + ".";
        String title = "Invalid Entry";
        UtilGui.showMessageDialog(errorString, title, JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * An empty identity gives "Save changes?". For example, "Order 5" gives "Save changes to Order
     * 5?".
     */
    private int showSaveDialog(String identityToSave, int saveType) {
        String saveString;
        if (Util.isEmpty(identityToSave)) {
            saveString = "Save changes?";
        } else {
            saveString = "Save changes to " + identityToSave + "?";
        }
        String title = "Save changes";
        return UtilGui.showConfirmDialog(saveString, title, saveType);
    }

    @Override
    public ComponentController getController() {
        return controller;
    }

    public final int getEditMode() {
        return editMode;
    }

    public final void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public final ExceptionMainFree getLoadException() {
        return loadException;
    }

    public final void setLoadException(ExceptionMainFree loadException) {
        this.loadException = loadException;
    }

    /**
     * Shows the stored error only while the module is visible, then clears it so it appears once.
     * If the module is hidden, the error stays for a later call.
     */
    public final void showLoadException() {
        if (loadException != null && isShowing()) {
            UtilGui.showMessageDialog(loadException.getMsgErr(), loadException.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            loadException = null;
        }
    }

    private ModulePrinter getModulePrinter() {
        return modulePrinter;
    }

    @Override
    public final void setModulePrinter(ModulePrinter modulePrinter) {
        this.modulePrinter = modulePrinter;
    }

    public final Map<String, ClientModule> getRepository() {
        return repository;
    }

    @Override
    public final void setRepository(Map<String, ClientModule> repository) {
        this.repository = repository;
    }

    /**
     * The cast is unchecked, so the caller chooses the module type. An unknown name yields null.
     */
    public final <T extends ClientModule> T getModule(String moduleName) {
        return (T) getRepository().get(moduleName);
    }

    /**
     * Open dialogs are closed first. An unknown name throws IllegalArgumentException. The target's
     * stale load exception is cleared before the frame switches to it. The cast requires the
     * target to extend this class.
     */
    public final boolean showModule(String moduleName) {
        closeAllOpenDialogs();
        ClientModule clientModule = getRepository().get(moduleName);
        if (clientModule == null) {
            throw new IllegalArgumentException("Could not find module " + moduleName);
        }
        ((ClientModuleImpl) clientModule).setLoadException(null);
        return ((Client) baseFrame).showModule(clientModule);
    }

    /**
     * Disposes every JDialog owned by the parent frame except login dialogs and the dialog titled
     * as the support chat. It does nothing when there is no parent frame.
     */
    protected void closeAllOpenDialogs() {
        Window parent = UtilGui.getParentFrame();
        if (parent == null) {
            return;
        }
        for (Window window : parent.getOwnedWindows()) {
            if (window instanceof JDialog) {
                if ((!(window instanceof LoginDialog)) && (!"Fishbowl Support Chat".equals(((JDialog) window).getTitle()))) {
                    window.dispose();
                }
            }
        }
    }

    @Override
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    @Override
    public boolean shouldShow() {
        return show;
    }

    public void setShouldShow(boolean show) {
        this.show = show;
    }

    /**
     * Example: group locations 2 and 5 give a negative result regardless of item locations. With
     * equal groups, item locations 3 and 7 decide. With both equal, names such as "Parts" and
     * "Vendors" decide.
     */
    @Override
    public final int compareTo(ClientModule clientModule) {
        // based on correspondence of names
        if (getModuleName().equals(clientModule.getModuleName())) {
            return 0;
        }
        // based on menu group location
        int rValue;
        if (getMenuGroupPreferredLocation() != clientModule.getMenuGroupPreferredLocation()) {
            Integer thisInteger = getMenuGroupPreferredLocation();
            Integer thatInteger = clientModule.getMenuGroupPreferredLocation();
            rValue = thisInteger.compareTo(thatInteger);
        } else {
            Integer thisInteger = getMenuItemPreferredLocation();
            Integer thatInteger = clientModule.getMenuItemPreferredLocation();
            rValue = thisInteger.compareTo(thatInteger);
        }
        // insure uniqueness
        if (rValue == 0) {
            // Ties are never reported as 0, so two differently named modules with equal group and
            // item locations are both kept by sorted sets and maps. Their order then follows their
            // module names.
            rValue = getModuleName().compareTo(clientModule.getModuleName());
        }
        return rValue;
    }

    public void handleHyperLink(String linkText) {
    }

    public void handleHyperLink(String linkText, List params) {
    }

    /**
     * Defaults to an empty map. The map is passed as report parameters to loadReport.
     */
    public Map<String, Object> getReportInfo() {
        return new HashMap<>();
    }

    public final List<ReportFpo> getModuleReports() {
        return moduleReports;
    }

    /**
     * Sends the module name in a GET_MODULE_REPORTS request and waits for the reply. A reply of
     * type 201 goes to handleException and leaves an empty list. Any other reply supplies the
     * report list.
     */
    public void setModuleReports() {
        List<ReportFpo> reports = new ArrayList<>();
        EVEvent event = eveManager.createRequest(MethodConst.GET_MODULE_REPORTS);
        event.add(KeyConst.NAME, getModuleName());
        event = eveManager.sendAndWait(event);
        if (event.getMessageType() != 201) {
            reports = event.getList(KeyConst.REPORT_LIST, ReportFpo.class);
        } else {
            handleException(event);
        }
        this.moduleReports = reports;
    }

    public final void addComponentListener(Component component) {
        UtilGui.addComponentListener(getController(), component);
    }

    /**
     * Depends on reportViewer, so the module must be initialized. Returns the viewer's load
     * result.
     */
    public final boolean loadModuleReport() {
        return reportViewer.loadReport(getModuleName(), getReportInfo(), null);
    }

    /**
     * The viewer is bound to the current eveManager, this module and baseFrame.
     */
    private void setReportViewer() {
        reportViewer = EveFactory.createReportViewer();
        reportViewer.init(eveManager, this, baseFrame);
    }

    public boolean hasAccess(String accessRightName) {
        return AccessRights.hasAccess(accessRightName);
    }

    /**
     * Defaults to verbose mode, passing true to the manager.
     */
    public final boolean hasModuleAccess(String key) {
        return eveManager.hasModuleAccess(key, true);
    }

    public final boolean hasModuleAccess(String key, boolean verbose) {
        return eveManager.hasModuleAccess(key, verbose);
    }

    @Override
    public boolean isThirdParty() {
        return false;
    }

    @Override
    public String featureKey() {
        return null;
    }

    /**
     * Delegates to ButtonAction, which binds a Ctrl+key shortcut to the button.
     */
    public static void registerCtrlKeyEvent(AbstractButton button, int keyCode) {
        ButtonAction.registerCtrlKeyEvent(button, keyCode);
    }

    public static void registerKeyEvent(AbstractButton button, int keyCode) {
        ButtonAction.registerKeyEvent(button, keyCode);
    }

    /**
     * Adds a vertical separator to getToolBar() ahead of the plugin buttons.
     */
    private void addSeparator() {
        javax.swing.JSeparator jSeparator = new javax.swing.JSeparator();
        jSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator.setMaximumSize(new java.awt.Dimension(10, 50));
        jSeparator.setName("jSeparator1");
        getToolBar().add(jSeparator);
    }

    /**
     * Scans every plugin package with Reflections for plugin button subclasses. If any are found,
     * a separator is added, even when none match this module. Abstract classes are skipped.
     * Construction failures are logged and skipped. Buttons whose module name matches this module,
     * ignoring case, are linked to it and added to the toolbar.
     */
    @SuppressWarnings("unchecked")
    private void addPluginButtons(ClientModuleImpl clientModule) {

        Set<String> packageSet = PluginScannerUtil.getAllPluginPackageSet();
        Reflections pluginReflections = new Reflections(new Object[]{packageSet});
        Set<Class<? extends FishbowlPluginButton>> pluginButtonList = pluginReflections.getSubTypesOf(FishbowlPluginButton.class);
        if (!Util.isEmpty(pluginButtonList)) {
            addSeparator();
        }
        for (Class<? extends FishbowlPluginButton> button : pluginButtonList) {
            if (Modifier.isAbstract(button.getModifiers())) {
                continue;
            }
            FishbowlPluginButton pluginButton;
            try {
                pluginButton = button.getConstructor().newInstance();
            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | NoSuchMethodError e) {
                FBLogger.error(e.getMessage(), e);
                continue;
            }
            if (getModuleName().equalsIgnoreCase(pluginButton.getModuleName())) {
                pluginButton.setClientModule(clientModule);
                getToolBar().add(pluginButton);
            }
        }
    }
}
