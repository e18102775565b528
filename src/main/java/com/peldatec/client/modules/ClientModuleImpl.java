/*
 * Base Swing panel for client modules. It holds per-session state: the event manager, report
 * viewer, change controller and module repository. It assembles the module's toolbar from plugin
 * buttons, the subclass toolbar and four default buttons (email, print, help, refresh) with
 * keyboard shortcuts. It turns server error events into messages, asks about saving edits, and
 * emails the module's default report as a temporary PDF. Call setEveManager and setBaseFrame
 * before activateModule, because its one-time initModule sends a server request and builds the
 * report viewer that loadModuleReport and the email path rely on.
 */
package com.peldatec.client.modules;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.client.dialogs.EmailClient;
import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.EveFactory;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.RunningScheduledTask;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBParentComponent;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.plugins.FishbowlPluginButton;
import com.dortevia.plugins.PluginScannerUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.swing.JideButton;
import com.peldatec.eve.event.MesgConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.reflections.Reflections;

public abstract class ClientModuleImpl extends javax.swing.JPanel implements ClientModule {

    /**
     * Passed to the report viewer on init and cast to Client in showModule, so it must be a Client
     * before any module switch.
     */
    public javax.swing.JFrame baseFrame = null;
    public ReportViewer reportViewer;
    protected List<Report> moduleReports;
    /**
     * Holds either a full http URL, which is opened as is, or a key looked up in the help
     * properties.
     */
    protected String defaultHelpPath = "/";
    /**
     * Shared by all modules and loaded once when the class is loaded.
     */
    private static final Properties HELP_PROPERTIES = new Properties();

    static {
        try {
            // The path is relative to the working directory. A missing or unreadable file leaves
            // the map empty, so every help lookup falls back to the default manual page.
            try (FileInputStream helpStream = new FileInputStream("../../lib/fbhelp.properties")) {
                HELP_PROPERTIES.load(helpStream);
            }
        }
        catch (IOException ignored) {
            // Do nothing
        }
    }

    private static final Logger LOGGER = FBLogger.getLogger(ClientModuleImpl.class);

    /**
     * Set by activateModule once initModule has run, so that setup happens only on the first
     * activation.
     */
    private boolean initialized = false;
    private EVEManager eveManager;
    /**
     * setMenuGroup ignores null, so the group lookups never see a null value.
     */
    private MenuGroupNameConst menuGroup = MenuGroupNameConst.INTEGRATIONS;
    /**
     * Built lazily and cached by getToolBarButtons. Set back to null when the event manager is
     * cleared, so the list is rebuilt next time.
     */
    private List<Component> toolbarButtons;
    /**
     * Only stored and returned here; its meaning is left to callers.
     */
    private int editMode;

    private ModulePrinter modulePrinter;
    private JideButton navButton;
    /**
     * Tracks whether registered input components were changed. It backs the save prompts and
     * reload decisions, and is replaced with a fresh one when the event manager is cleared.
     */
    private ComponentController controller = new ComponentController();

    /**
     * Maps module names to modules. getModule and showModule read it, so it must be set first.
     */
    private Map<String, ClientModule> repository;

    /**
     * Error held while the module is hidden, to be shown once by showLoadException when it becomes
     * visible.
     */
    private ExceptionMainFree loadException;
    private FBMainToolbarButton btnRefresh;
    private FBMainToolbarButton btnPrint;
    private FBMainToolbarButton btnHelp;
    private FBMainToolbarButton btnEmail;
    /**
     * Shown only while at least one of the four default buttons is visible.
     */
    private javax.swing.JSeparator jSeparator4;


    @Override
    public final MenuGroupNameConst getMenuGroupConst() {
        return this.menuGroup;
    }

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

    @Override
    public final int getMenuGroupPreferredLocation() {
        return getMenuGroupConst().getId();
    }

    /**
     * An empty path becomes "/", which does not start with http, so help falls through to the
     * property lookup.
     */
    public final void setDefaultHelpPath(String defaultHelpPath) {
        if (Util.isEmpty(defaultHelpPath)) {
            defaultHelpPath = "/";
        }
        this.defaultHelpPath = defaultHelpPath;
    }

    @Override
    public final Integer getModuleID() {
        // The ID is the hash of the module name, so two modules with the same name share an ID.
        return getModuleName().hashCode();
    }

    /**
     * Reacts to another client's change to an object.
     */
    public final void moduleChanged(int objectId, boolean isSameIPAddress) {
        // Parsed as (showing and same address) or different object. It returns early when the
        // change concerns another object, or when this module is showing and the change came from
        // the same address. With the default getObjectId of -1, any real id leads to a return
        // here.
        if (isShowing() && isSameIPAddress || getObjectId() != objectId) {
            // Ignore modules that will not show an update message.
            return;
        }
        // Unsaved edits are not overwritten. The user is told instead; otherwise the object is
        // reloaded at once.
        if (getController().isModified()) {
            showReloadMessage();
        }
        else {
            loadData(getObjectId());
        }
    }

    @Override
    public void showReloadMessage() {
        // Should be overridden if it ever needs to do anything.
    }

    public void executeSearch() {
        // Should be overridden if it ever needs to do anything.
    }

    /**
     * Each visibility setter creates the default buttons first, so it works before
     * getToolBarButtons has run. It then syncs the separator.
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
     * Hides the separator only when all four default buttons are hidden.
     */
    private void checkDefaultButtonVisiblity() {
        if (btnRefresh.isVisible() || btnEmail.isVisible() || btnPrint.isVisible() || btnHelp.isVisible()) {
            jSeparator4.setVisible(true);
        }
        else {
            jSeparator4.setVisible(false);
        }
    }

    @Override
    public int getObjectId() {
        // -1 means no object is loaded. Refresh skips any id of 0 or less.
        return -1;
    }

    @Override
    public void loadData(int objectId) {
        // Should be overridden if module has data to load.
    }

    public void refreshSchedules(List<FBSchedule> scheduleList, List<FBSchedule> queueList, RunningScheduledTask runningTask) {
        // Should be overridden by modules that show scheduled tasks.
    }

    @Override
    public String getModuleTitle() {
        return getModuleName();
    }

    @Override
    public final ImageIcon getMenuIcon() {
        return new ImageIcon(this.getClass().getResource(getModuleIconClassPath()));
    }

    @Override
    public JToolBar getToolBar() {
        // Each call builds a new, empty toolbar. getToolBarButtons copies components from whatever
        // this returns, so a module with its own buttons must override it.
        return new JToolBar();
    }

    /**
     * Order of the result: plugin buttons, then the subclass toolbar's components, then the
     * separator with email, print, help and refresh. The list is built once and reused until the
     * event manager is cleared.
     */
    @Override
    public final List<Component> getToolBarButtons() {
        // Null means the list was never built or was reset by setEveManager(null).
        if (toolbarButtons == null) {
            toolbarButtons = new ArrayList<>();
            addPluginButtons(this);
            if (getToolBar() != null) {
                toolbarButtons.addAll(Arrays.asList(getToolBar().getComponents()));
            }
            addDefaultToolbarButtons();
        }
        return toolbarButtons;
    }

    /**
     * Each button and the separator are created only while still null, so repeated calls reuse the
     * same instances. Each button gets the menu shortcut modifier plus a key: 2 for email, P for
     * print, H for help, 1 for refresh.
     */
    private void initDefaultToolbarButtons() {
        if (btnEmail == null) {
            btnEmail = new FBMainToolbarButton();
            btnEmail.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/icon24/email/email.png")));
            btnEmail.setText("Email");
            btnEmail.setToolTipText("Creates email with the default report selected.");
            btnEmail.setHorizontalTextPosition(SwingConstants.CENTER);
            btnEmail.setIconTextGap(0);
            btnEmail.setMargin(new Insets(0, 2, 0, 2));
            btnEmail.setName("btnEmail");
            btnEmail.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnEmail.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnEmailActionPerformed();
                }
            });
            registerCtrlKeyEvent(btnEmail, KeyEvent.VK_2);
        }
        if (btnPrint == null) {
            btnPrint = new FBMainToolbarButton();
            btnPrint.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/icon24/toolbar/others/printer2.png")));
            btnPrint.setText("Print");
            btnPrint.setToolTipText("Prints the default report.");
            btnPrint.setHorizontalTextPosition(SwingConstants.CENTER);
            btnPrint.setIconTextGap(0);
            btnPrint.setMargin(new Insets(0, 2, 0, 2));
            btnPrint.setName("btnPrint");
            btnPrint.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnPrint.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnPrintActionPerformed();
                }
            });
            registerCtrlKeyEvent(btnPrint, KeyEvent.VK_P);
        }
        if (btnHelp == null) {
            btnHelp = new FBMainToolbarButton();
            btnHelp.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/icon24/helpandsupport/help.png")));
            btnHelp.setText("How To");
            btnHelp.setToolTipText("Click here to go to our wiki.");
            btnHelp.setHorizontalTextPosition(SwingConstants.CENTER);
            btnHelp.setIconTextGap(0);
            btnHelp.setMargin(new java.awt.Insets(0, 2, 0, 2));
            btnHelp.setName("btnHelp");
            btnHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnHelp.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnHelpActionPerformed();
                }
            });
            registerCtrlKeyEvent(btnHelp, KeyEvent.VK_H);
        }
        if (btnRefresh == null) {
            btnRefresh = new FBMainToolbarButton();
            btnRefresh.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/icon24/toolbar/navigation/refresh.png")));
            btnRefresh.setText("Refresh");
            btnRefresh.setToolTipText("Reloads this module.");
            btnRefresh.setHorizontalTextPosition(SwingConstants.CENTER);
            btnRefresh.setIconTextGap(0);
            btnRefresh.setMargin(new java.awt.Insets(0, 2, 0, 2));
            btnRefresh.setName("btnRefresh");
            btnRefresh.setVerticalTextPosition(SwingConstants.BOTTOM);
            btnRefresh.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnRefreshActionPerformed();
                }
            });
            registerCtrlKeyEvent(btnRefresh, KeyEvent.VK_1);

            // F5 without a modifier is bound under the same action name as the modifier+1 binding.
            // Both keystrokes therefore reach one ButtonAction in the action map.
            final KeyStroke keyStrokeRefresh = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
            btnRefresh.getActionMap().put(btnRefresh.getName(), new ButtonAction(btnRefresh));
            btnRefresh.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeRefresh, btnRefresh.getName());
        }
        if (jSeparator4 == null) {
            jSeparator4 = new javax.swing.JSeparator();
            jSeparator4.setOrientation(SwingConstants.VERTICAL);
            jSeparator4.setMaximumSize(new java.awt.Dimension(10, 50));
            jSeparator4.setName("jSeparator4");
        }

    }

    /**
     * Appends to the cached list, so it must run only after getToolBarButtons has created that
     * list.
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
     * Reloads the current object after any unsaved edits have been dealt with.
     */
    private void btnRefreshActionPerformed() {

        int objectId = getObjectId();

        // Force the focus lost to ensure values are saved
        final Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (component instanceof FBTextFieldMoney) {
            FBTextFieldMoney field = (FBTextFieldMoney) component;
            field.textFieldfocusLost();
        }
        // Nothing is reloaded when no object is loaded or when checkForSave refuses. The base
        // checkForSave always returns true.
        if (objectId <= 0 || !checkForSave()) {
            return;
        }
        loadData(objectId);
    }

    /**
     * Opens the help page for this module.
     */
    private void btnHelpActionPerformed() {
        String url;
        if (defaultHelpPath.startsWith("http")) {
            url = defaultHelpPath;
        }
        else {
            // Example: with the default "/" path, the property named "/" is looked up. If it is
            // absent, "User_Manual:User_Manual" is appended to the wiki base.
            url = URLConst.FB_WIKI_BASE.getUrl() + getHelpProperty(defaultHelpPath);
        }
        BrowserLauncher.openURL(url);
    }

    private String getHelpProperty(String defaultHelpPath) {
        // The setter never stores an empty path, but the field is protected and can be assigned
        // directly, so empty is still handled.
        if (Util.isEmpty(defaultHelpPath)) {
            defaultHelpPath = "top";
        }
        String helpPath = HELP_PROPERTIES.getProperty(defaultHelpPath);
        if (Util.isEmpty(helpPath)) {
            return "User_Manual:User_Manual";
        }
        return helpPath;
    }

    public void btnPrintActionPerformed() {
        // Requires setModulePrinter to have been called beforehand.
        getModulePrinter().printReport();
    }

    /**
     * The toolbar button passes "always", so the user's prompt preference is skipped and the email
     * window opens directly.
     */
    protected void btnEmailActionPerformed() {
        if (isEmailSetup()) {
            sendEmail("always");
        }
        else {
            UtilGui.showMessageDialog("Sorry, the email settings are not configured for use. Contact your administrator to complete setup.", "Email", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Name of the client property that stores the "never", "prompt" or other send choice.
     * Subclasses can point it at their own setting.
     */
    protected String getEmailPromptProperty() {
        return SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName();
    }

    /**
     * Type code passed unchanged to EmailClient. Subclasses override it.
     */
    protected int getEmailType() {
        return 10;
    }

    /**
     * Passed unchanged to EmailClient. Null by default.
     */
    protected String getOrderNumber() {
        return null;
    }

    /**
     * Sends according to the stored preference, which defaults to "prompt". Does nothing when no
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
		// Check for SMTP Server setup
        String systemSMTP = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
        String clientSMTP = ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
        return !Util.isEmpty(systemSMTP) || !Util.isEmpty(clientSMTP);
	}

	/**
	 * "never" returns at once, and "prompt" asks first. Any other value, such as "always", sends
	 * without asking.
	 */
	private void sendEmail(String sendEmail) {
		if (sendEmail.equals("never")) {
			return;
		}
		if (sendEmail.equals("prompt")) {
			if (UtilGui.showConfirmDialog("Send email?", "Email Report", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		File tempFile = createReportForEmail();
		// Without a report file the email window still opens, just without an attachment.
		if (tempFile != null) {
			new EmailClient(this, getEveManager(), tempFile.getAbsolutePath(), tempFile.getName(), getOrderNumber(), getEmailType(), false);
		}
		else {
			new EmailClient(this, getEveManager(), getOrderNumber(), getEmailType(), false);
		}
	}

	/**
	 * Returns null when the report fails to load, when the saved PDF is zero bytes, or after an
	 * IOException, which is shown to the user. Callers then send without an attachment.
	 */
	private File createReportForEmail() {
		if (!loadModuleReport()) {
			return null;
		}
		try {
			File tempFile = File.createTempFile("rep", ".pdf");
			// The file must outlive this method because the email window attaches it by path. It
			// is deleted when the JVM exits.
			tempFile.deleteOnExit();
			reportViewer.save(tempFile.getAbsolutePath(), "pdf");
			// Check to make sure it wasn't an empty report.
			if (tempFile.length() == 0) {
				tempFile.delete();
				return null;
			}
			return tempFile;
		}
		catch (IOException ioe) {
			UtilGui.showMessageDialog("Cannot create the report.", "Report Error", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

    /**
     * The element type is not checked. The caller's T must match what the cache holds for
     * listType.
     */
    public <T extends FBData> List<T> getCacheList(CacheListTypeConst listType) {
        return getEveManager().getCacheFBData().getList(listType);
    }

    /**
     * Unchecked cast; a T that does not match the cached item fails only where the caller uses the
     * result.
     */
    public <T extends FBData> T getCacheItem(CacheListTypeConst listType, int itemId) {
        return (T) getEveManager().getCacheFBData().getData(listType, itemId);
    }

    @Override
    public boolean canPrint() {
        return true;
    }

    @Override
    public void showImportWizard() {
        // Do nothing
    }

    @Override
    public void showExportWizard() {
        // Do nothing
    }

    protected String getErrorMessage(EVEvent event) {
        return ErrorHandler.getExceptionMsg(event);
    }

    /**
     * Builds the message shown for a server exception event.
     */
    @Override
    public final String retrieveErrorMessage(EVEvent event) {
        String[] params = null;
        String message;
        // Throwable errors use the server's raw message with a fixed prefix and no parameters.
        // Other errors use the message from getErrorMessage with the event's parameters.
        if (event.getBoolean("isThrowable")) {
            message = "Corvella Server Error:  " + event.getString("errorMessage");
        }
        else {
            params = (String[]) event.get("errorParams");
            message = getErrorMessage(event);
        }
        if (params != null) {
            try {
                // Example: "Part {0} not found" with params ["A1"] becomes "Part A1 not found".
                // Because MessageFormat treats single quotes as quoting, an apostrophe in the
                // message is consumed.
                message = MessageFormat.format(message, (Object[]) params);
            }
            catch (Exception e) {
                // The name of the formatting exception becomes the only parameter of the fallback
                // text.
                params = new String[]{e.getClass().getName()};
                // Only the fallback prefix is formatted. The original message is appended as is.
                message = MessageFormat.format("Unable to format error message from server: {0} The unformatted message was: ", (Object[]) params) + message;
            }
        }
        return message;
    }

    /**
     * Returns false for non-exception events so the caller can handle them, and true once the
     * error has been reported or stored.
     */
    @Override
    public boolean handleException(EVEvent event) {
        if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
            return false;
        }
        // Format error message.
        final String message = retrieveErrorMessage(event);
        // A hidden module stores the message instead. A newer stored error replaces an older one.
        if (this.isShowing()) {
            // If this module is visible, show error.
            showError(message);
        }
        else {
            // Store message to show when module is visible.
            final ExceptionMainFree exception = new ExceptionMainFree();
            exception.setMsgErr(message);
            setLoadException(exception);
        }
        return true;
    }

    /**
     * Displays the message String to the user when an EVE manager is set.
     *
     * @param message The String to display.
     *
     * @return always true.
     */
    private boolean showError(String message) {

        if (eveManager != null) {
            UtilGui.showMessageDialog(message, "Error", JOptionPane.ERROR_MESSAGE);
        }

        return true;
    }

    @Override
    public void registerSources() {
        // Should be overridden if any events are retrieved.
    }

    /**
     * Clearing the manager resets the per-session state. The default toolbar buttons themselves
     * are kept and reused on the next build.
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

    @Override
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

    @Override
    public final void setInitialized(boolean initFlag) {
        initialized = initFlag;
    }

    /**
     * Focus goes to the first child on every activation, but initModule runs only on the first.
     * Once initialized, this returns true.
     */
    @Override
    public boolean activateModule() {
        if (getComponents().length > 0) {
            getComponents()[0].requestFocus();
        }
        if (!initialized) {
            initModule();
            initialized = true;
        }
        return initialized;
    }

    @Override
    public boolean deactivateModule() {
        return true;
    }

    protected void initModule() {
        // Reports are fetched before the viewer is created. Both use the event manager, and the
        // viewer also takes baseFrame, so both must be set first.
        setModuleReports();
        setReportViewer();
    }

    @Override
    public boolean closeModule() {
        // Any open dialogs are closed and the module always agrees to close.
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

    @Override
    public boolean checkForSave() {
        return true;
    }

    @Override
    public int checkForSave(String identityToSave) {
        // Defaults to a yes/no/cancel dialog.
        return checkForSave(identityToSave, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    @Override
    public final int checkForSave(String identityToSave, int saveType) {
        // With no changes this returns -1 and shows nothing. Otherwise it returns the option the
        // user chose in the save dialog.
        if (controller.isModified()) {
            // Need to show a save dialog.
            return showSaveDialog(identityToSave, saveType);
        }
        else {
            // Return no button clicked because there is nothing to save.
            return -1;
        }
    }

    @Override
    public boolean checkContents() {
        // verifyContents gives the name of an invalid entry, or null when all entries are valid.
        String errorName = controller.verifyContents();
        if (errorName == null) {
            return true;
        }
        return showErrorDialog(errorName);
    }

    /**
     * Always returns false, so checkContents can return its result directly.
     */
    private boolean showErrorDialog(String errorName) {
        String errorString = "Please enter a valid " + errorName + ".";
        UtilGui.showMessageDialog(errorString, "Invalid Entry", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    private int showSaveDialog(String identityToSave, int saveType) {
        String saveString;
        // With no identity, a generic question is used; otherwise the item is named.
        if (Util.isEmpty(identityToSave)) {
            saveString = "Save changes?";
        }
        else {
            saveString = "Save changes to " + identityToSave + "?";
        }
        return UtilGui.showConfirmDialog(saveString, "Save changes", saveType);
    }

    @Override
    public ComponentController getController() {
        return controller;
    }

    @Override
    public final int getEditMode() {
        return editMode;
    }

    @Override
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
     * Does nothing while the module is hidden, so a later call can still show the message. The
     * error is cleared once shown.
     */
    public final void showLoadException() {
        if (loadException == null || !isShowing()) {
            return;
        }
        UtilGui.showMessageDialog(loadException.getMsgErr(), loadException.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        loadException = null;
    }

    private ModulePrinter getModulePrinter() {
        return modulePrinter;
    }

    @Override
    public final void setModulePrinter(ModulePrinter modulePrinter) {
        this.modulePrinter = modulePrinter;
    }

    @Override
    public final Map<String, ClientModule> getRepository() {
        return repository;
    }

    @Override
    public final void setRepository(Map<String, ClientModule> repository) {
        this.repository = repository;
    }

    /**
     * Unchecked cast. Returns null when no module has that name.
     */
    @Override
    public final <T extends ClientModule> T getModule(String moduleName) {
        return (T) getRepository().get(moduleName);
    }

    @Override
    public final boolean showModule(String moduleName) {
        // A module name that is not found throws IllegalArgumentException, after open dialogs have
        // already been closed.
        closeAllOpenDialogs();
        final ClientModule clientModule = getRepository().get(moduleName);
        if (clientModule == null) {
            throw new IllegalArgumentException("Could not find module " + moduleName);
        }
        ((ClientModuleImpl)clientModule).setLoadException(null);
        return ((Client) baseFrame).showModule(clientModule);
    }

    public boolean showModule(String moduleName, String action, Map<String, String> params) {
        // Should be overridden if any custom actions or parameters have been added to the hyperlink
        return false;
    }

    /**
     * Disposes every dialog owned by the parent frame except login dialogs and the support chat
     * dialog matched by title. Windows that are not JDialogs stay open.
     */
    protected void closeAllOpenDialogs() {
        final Window parent = UtilGui.getParentFrame();
        if (parent == null) {
            return;
        }
        for (Window window : parent.getOwnedWindows()) {
            if (window instanceof JDialog && !(window instanceof LoginDialog) && !"Fishbowl Support Chat".equals(((JDialog) window).getTitle())) {
                window.dispose();
            }
        }
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    /**
     * By default, all modules should show; therefore return true.  Override if this should not be the default behavior.
     * @return true for all modules, unless otherwise overridden.
     */
    @Override
    public boolean shouldShow() {
        return true;
    }

    /**
     * Orders by menu group location, then by item location within the group, then by name.
     * Example: a module in group 1 sorts before one in group 2 whatever their item locations. Two
     * modules in group 2 with item 5 are ordered alphabetically by name.
     */
    @Override
    public final int compareTo(ClientModule clientModule) {
        if (this.getModuleName().equals(clientModule.getModuleName())) {
            return 0;
        }
        int rValue;
        if (this.getMenuGroupPreferredLocation() != clientModule.getMenuGroupPreferredLocation()) {
            final Integer thisInteger = this.getMenuGroupPreferredLocation();
            final Integer thatInteger = clientModule.getMenuGroupPreferredLocation();
            rValue = thisInteger.compareTo(thatInteger);
        }
        else {
            final Integer thisInteger = this.getMenuItemPreferredLocation();
            final Integer thatInteger = clientModule.getMenuItemPreferredLocation();
            rValue = thisInteger.compareTo(thatInteger);
        }
        // Modules with different names are never reported as equal.
        if (rValue == 0) {
            // Falling back to the name keeps the result 0 only for equal names, so a sorted set
            // does not drop modules that share a location.
            rValue = this.getModuleName().compareTo(clientModule.getModuleName());
        }
        return rValue;
    }

    @Override
    public void handleHyperLink(String linkText) {
    }

    @Override
    public void handleHyperLink(String linkText, List params) {
    }

    @Override
    public Map<String, Object> getReportInfo() {
        return new HashMap<>();
    }

    @Override
    public final List<Report> getModuleReports() {
        return moduleReports;
    }

    /**
     * Asks the server for this module's reports and waits for the reply.
     */
    @Override
    public void setModuleReports() {
        List<Report> reports = new ArrayList<>();
        EVEvent event = eveManager.createRequest("Reports", "getModuleReports");
        event.add(KeyConst.NAME, this.getModuleName());
        event = eveManager.sendAndWait(event);
        if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
            reports = event.getList(KeyConst.REPORT_LIST, Report.class);
        }
        else {
            // On an exception event the error is reported or stored, and moduleReports becomes an
            // empty list.
            handleException(event);
        }
        moduleReports = reports;
    }

    /**
     * Registers an input component for change tracking. Wrapper components are unwrapped
     * recursively to their child. This overload takes a Component, not an AWT ComponentListener.
     */
    @Override
    public final void addComponentListener(Component component) {
        if (component instanceof FBParentComponent) {
            FBParentComponent parent = (FBParentComponent) component;
            addComponentListener(parent.getChild());
        }
        else if (component instanceof JFormattedTextField) {
            // A formatted field counts as changed only when its committed value changes.
            component.addPropertyChangeListener("value", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    getController().setModified(true);
                }
            });
        }
        else if (component instanceof CodeEditor) {
            CodeEditor codeEditor = (CodeEditor) component;
            // Every insert, removal or attribute change in the editor marks the module as
            // modified.
            codeEditor.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    getController().setModified(true);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    getController().setModified(true);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    getController().setModified(true);
                }
            });
        }
        else {
            getController().registerComponent(component, true);
        }
    }

    @Override
    public final boolean loadModuleReport() {
        // Requires reportViewer, which initModule creates. The report is chosen by module name and
        // by getReportInfo, which is empty by default.
        return reportViewer.loadReport(getModuleName(), getReportInfo(), null);
    }

    private void setReportViewer() {
        reportViewer = EveFactory.createReportViewer();
        reportViewer.init(eveManager, this, baseFrame);
    }

    @Override
    public boolean hasAccess(String accessRightName) {
        // Asks the event manager for the logged-in user's rights.
        return eveManager.getUserCredentials().hasRight(accessRightName);
    }

    @Override
    public final boolean hasModuleAccess(String key) {
        // Shorthand for the two-argument form with the verbose flag set to true.
        return eveManager.hasModuleAccess(key, true);
    }

    @Override
    public final boolean hasModuleAccess(String key, boolean verbose) {
        return eveManager.hasModuleAccess(key, verbose);
    }

    @Override
    public void setNavButton(JideButton navButton) {
        this.navButton = navButton;
    }

    @Override
    public JideButton getNavButton() {
        return navButton;
    }

    @Override
    public final boolean isAuthorized(String key) {
        // Shorthand for the two-argument form with the verbose flag set to true.
        return eveManager.isAuthorized(key, true);
    }

    @Override
    public final boolean isAuthorized(String key, boolean verbose) {
        return eveManager.isAuthorized(key, verbose);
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
     * registerCtrlKeyEvent
     * <p/>
     * Binds the menu shortcut modifier combined with the given key code to the button's action listeners.
     *
     */
    public static void registerCtrlKeyEvent(javax.swing.AbstractButton button, final int keyCode) {

        // Get a Stroke based on the desired Control Key Shortcut.
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());

        // The button's name is the action key, so it must be set first. Two buttons with the same
        // name in one window share a key. The menu shortcut modifier is Ctrl on most platforms and
        // Command on macOS.
        button.getActionMap().put(button.getName(), new ButtonAction(button));
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, button.getName());
    }

    /**
     * Same binding as registerCtrlKeyEvent but with no modifier. It fires whenever any component
     * in the button's window has focus.
     */
    public static void registerKeyEvent(javax.swing.AbstractButton button, final int keyCode) {

        // Get a Stroke for the key without any modifier.
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, 0);

        button.getActionMap().put(button.getName(), new ButtonAction(button));
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, button.getName());
    }

    /**
     * Adds the vertical divider shown before plugin buttons on the toolbar returned by getToolBar.
     */
    private void addSeparator(){
        final JSeparator jSeparator = new JSeparator();
        jSeparator.setOrientation(JSeparator.VERTICAL);
        jSeparator.setMaximumSize(new Dimension(10, 50));
        jSeparator.setName("jSeparator1"); // NOI18N
        getToolBar().add(jSeparator);
    }

    /**
     * Finds plugin button classes in the plugin packages by classpath scanning. Only buttons whose
     * module name matches this module's, ignoring case, are attached.
     */
    private void addPluginButtons(ClientModuleImpl clientModule) {
        final Set<String> packageSet = PluginScannerUtil.getAllPluginPackageSet();

        final Reflections pluginReflections = new Reflections(packageSet);
        final Set<Class<? extends FishbowlPluginButton>> pluginButtonList = pluginReflections.getSubTypesOf(FishbowlPluginButton.class);

        // The separator is added whenever any subclass is found, even if none match this module.
        if (!Util.isEmpty(pluginButtonList)){
            addSeparator();
        }

        for (Class<? extends FishbowlPluginButton> button : pluginButtonList) {
            // The scan can report the base class itself, which is skipped.
            if ("com.dortevia.plugins.FishbowlPluginButton".equals(button.getName())) {
                continue;
            }
            final FishbowlPluginButton pluginButton;
            try {
                // Each plugin needs a public no-argument constructor. A class that fails to build
                // is logged and skipped, so one bad plugin does not stop the rest.
                pluginButton = button.getConstructor().newInstance();
            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                continue;
            }
            if (this.getModuleName().equalsIgnoreCase(pluginButton.getModuleName())){
                pluginButton.setClientModule(clientModule);
                this.getToolBar().add(pluginButton);
            }
        }
    }

    /**
     * Lets key bindings fire a button's listeners without a mouse click.
     */
    static class ButtonAction extends AbstractAction {

        private javax.swing.AbstractButton theButton = null;

        public ButtonAction(javax.swing.AbstractButton button) {
            theButton = button;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {

            // For all current listeners, trigger the associated event.
            for (int i = 0; i < theButton.getActionListeners().length; i++) {
                theButton.getActionListeners()[i].actionPerformed(event);
            }
        }
    }
}
