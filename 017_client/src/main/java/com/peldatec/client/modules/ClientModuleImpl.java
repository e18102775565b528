package com.peldatec.client.modules;

import com.peldatec.client.Client;
import com.peldatec.client.ClientModule;
import com.peldatec.client.NavButton;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.client.dialogs.EmailClient;
import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.EveFactory;
import com.peldatec.common.FishbowlModule;
import com.peldatec.common.MethodConst;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.RunningScheduledTask;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.reports.ReportFpo;
import com.dortevia.fbdata.setup.FbScheduleFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.UnderlineBorder;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.plugins.FishbowlPluginButton;
import com.dortevia.plugins.PluginScannerUtil;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.EmailOptionConst;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

/** Contains the common functionality for all modules. */
public abstract class ClientModuleImpl extends JPanel implements ClientModule {

	/** Plugin buttons found by scanning the plugin packages, shared by all modules. */
	private static List<FishbowlPluginButton> fishbowlPluginButtonList;

	public JFrame baseFrame;
	public ReportViewer reportViewer;
	protected List<ReportFpo> moduleReports;
	protected String defaultHelpPath = "";
	private boolean show = true;
	private boolean isPrivate;
	private boolean initialized;
	private EVEManager eveManager;
	private MenuGroupNameConst menuGroup = MenuGroupNameConst.INTEGRATIONS;
	private List<Component> toolbarButtonsLeft;
	private List<Component> toolbarButtonsRight;
	private int editMode;
	private ModulePrinter modulePrinter;
	private ComponentController controller = new ComponentController();
	private Map<String, ClientModule> repository;
	private ExceptionMainFree loadException;

	private FBMainToolbarButton btnRefresh;
	private FBMainToolbarButton btnPrint;
	private FBMainToolbarButton btnHelp;
	private FBMainToolbarButton btnAiChat;
	private FBMainToolbarButton btnEmail;
	private JSeparator jSeparator4;
	private NavButton navButton;

	/** @return menuGroup. */
	@Override
	public final MenuGroupNameConst getMenuGroupConst() {
		return this.menuGroup;
	}

	/**
	 * Set location for menu: MenuGroupNameConst.CUSTOMER for example.
	 *
	 * @param menuGroup - menu group.
	 */
	public final void setMenuGroup(MenuGroupNameConst menuGroup) {
		// A null group is ignored and the current one is kept, so getMenuGroupConst never returns
		// null.
		if (menuGroup == null) {
			return;
		}
		this.menuGroup = menuGroup;
	}

	/** @return the name of where to display this module in the menu */
	@Override
	public final String getMenuGroup() {
		return getMenuGroupConst().getName();
	}

	@Override
	public final int getMenuGroupPreferredLocation() {
		return getMenuGroupConst().getId();
	}

	/**
	 * Set path for help; an empty path falls back to the wiki base URL.
	 *
	 * @param defaultHelpPath - wiki path.
	 */
	public final void setDefaultHelpPath(String defaultHelpPath) {
		// Null or empty becomes the wiki base URL, so btnHelpActionPerformed always has a usable
		// value.
		if (Util.isEmpty(defaultHelpPath)) {
			defaultHelpPath = URLConst.FB_WIKI_BASE.getUrl();
		}
		this.defaultHelpPath = defaultHelpPath;
	}

	/** @return hash code of the module name. */
	@Override
	public final Integer getModuleID() {
		// The id comes from the name's hash code, so two names with the same hash would share an
		// id.
		return getModuleName().hashCode();
	}

	public final void moduleChanged(int objectId, boolean isSameIPAddress) {
		// Don't refresh if our module is showing and the changed id is from my IP address
		if (isShowing() && isSameIPAddress) {
			return;
		}
		if (getObjectId() == objectId) {
			// Unsaved edits are never overwritten; the module shows the reload prompt instead of
			// reloading.
			if (getController().isModified()) {
				showReloadMessage();
			} else {
				loadData(getObjectId());
			}
		}
	}

	/** Override to shows reload message. */
	public void showReloadMessage() {
		// Override to shows reload message.
	}

	/** Override to execute search. */
	public void executeSearch() {
		// Override to execute search.
	}

	@Override
	public void setNavButton(JideButton navButton) {
		this.navButton = (NavButton) navButton;
	}

	@Override
	public JideButton getNavButton() {
		return navButton;
	}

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

	private void checkDefaultButtonVisiblity() {
		// The separator is hidden only when all four default buttons are hidden; btnHelp has no
		// setter here, so only its initial state counts.
		if (!btnRefresh.isVisible() && !btnEmail.isVisible() && !btnPrint.isVisible() && !btnHelp.isVisible()) {
			jSeparator4.setVisible(false);
		} else {
			jSeparator4.setVisible(true);
		}
	}

	/** @return the object ID of the selected article. */
	public int getObjectId() {
		return -1;
	}

	/** @param objectId - object id. */
	@Override
	public void loadData(int objectId) {
		loadData(objectId, false);
	}

	/**
	 * Overrides should check to save data and then reload if appropriate.
	 *
	 * @param objectId - object id.
	 * @param checkForSave - flag to check for data changes.
	 */
	public void loadData(int objectId, boolean checkForSave) {
		if (checkForSave) {
			if (!checkForSave()) {
				return;
			}
		}
		// This overload and loadData(int) call each other, so a subclass must override at least
		// one of them or the calls recurse until the stack overflows.
		loadData(objectId);
	}

	/** Override to refresh schedule. */
	public void refreshSchedules(List<FbScheduleFpo> scheduleList, List<FbScheduleFpo> queueList,
			RunningScheduledTask runningTask) {
		// Override to refresh schedule.
	}

	@Override
	public boolean handleEvent(EVEvent event) {
		return false;
	}

	@Override
	public String getModuleTitle() {
		return getModuleName();
	}

	public JToolBar getToolBar() {
		return new JToolBar();
	}

	@Override
	public final List<Component> getToolBarButtonsLeft() {
		// Built lazily on first request and cached; setEveManager(null) clears it so the next call
		// builds it again. The order is plugin buttons, then the module's own toolbar components,
		// then the default buttons.
		if (toolbarButtonsLeft == null) {
			toolbarButtonsLeft = new ArrayList<>();
			addPluginButtons(this);
			// getToolBar() returns a new JToolBar on each call unless overridden, so plugin
			// buttons added by addPluginButtons only show up here when a subclass returns the same
			// toolbar every time.
			if (getToolBar() != null) {
				toolbarButtonsLeft.addAll(List.of(getToolBar().getComponents()));
			}
			addDefaultToolbarButtonsLeft();
		}
		return toolbarButtonsLeft;
	}

	@Override
	public final List<Component> getToolBarButtonsRight() {
		if (toolbarButtonsRight == null) {
			initDefaultToolbarButtons();
			// initDefaultToolbarButtons always creates btnAiChat, so in practice this list holds
			// exactly that one button.
			if (btnAiChat != null) {
				toolbarButtonsRight = List.of(btnAiChat);
			} else {
				toolbarButtonsRight = List.of();
			}
		}
		return toolbarButtonsRight;
	}

	/**
	 * Each button is created only once; calling this again is harmless, which lets the visibility
	 * setters call it before touching a button.
	 */
	private void initDefaultToolbarButtons() {
		if (btnEmail == null) {
			btnEmail = new FBMainToolbarButton();
			btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/email24.png")));
			btnEmail.setText("Email");
			btnEmail.setToolTipText("Creates email with the default report selected.");
			btnEmail.setHorizontalTextPosition(SwingConstants.CENTER);
			btnEmail.setIconTextGap(0);
			btnEmail.setMargin(new Insets(0, 2, 0, 2));
			btnEmail.setName("btnEmail");
			btnEmail.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnEmail.addActionListener(e -> btnEmailActionPerformed());
			ButtonAction.registerCtrlKeyEvent(btnEmail, KeyEvent.VK_2);
		}
		if (btnPrint == null) {
			btnPrint = new FBMainToolbarButton();
			btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/printer24.png")));
			btnPrint.setText("Print");
			btnPrint.setToolTipText("Prints the default report.");
			btnPrint.setHorizontalTextPosition(SwingConstants.CENTER);
			btnPrint.setIconTextGap(0);
			btnPrint.setMargin(new Insets(0, 2, 0, 2));
			btnPrint.setName("btnPrint");
			btnPrint.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnPrint.addActionListener(e -> btnPrintActionPerformed());
			ButtonAction.registerCtrlKeyEvent(btnPrint, KeyEvent.VK_P);
		}
		if (btnHelp == null) {
			btnHelp = new FBMainToolbarButton();
			btnHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/help24.png")));
			btnHelp.setText("How To");
			btnHelp.setToolTipText("Click here to go to our wiki.");
			btnHelp.setHorizontalTextPosition(SwingConstants.CENTER);
			btnHelp.setIconTextGap(0);
			btnHelp.setMargin(new Insets(0, 2, 0, 2));
			btnHelp.setName("btnHelp");
			btnHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnHelp.addActionListener(e -> btnHelpActionPerformed());
			ButtonAction.registerCtrlKeyEvent(btnHelp, KeyEvent.VK_H);
		}
		if (btnAiChat == null) {
			btnAiChat = new FBMainToolbarButton();
			btnAiChat.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbar/ai_chat24.png")));
			btnAiChat.setText("AI Chat");
			btnAiChat.setToolTipText("Click here to go to AI Chat Bot.");
			btnAiChat.setHorizontalTextPosition(SwingConstants.CENTER);
			btnAiChat.setIconTextGap(0);
			btnAiChat.setMargin(new Insets(0, 2, 0, 2));
			btnAiChat.setName("btnAiChat");
			btnAiChat.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnAiChat.addActionListener(e -> btnAiChatActionPerformed());
			ButtonAction.registerCtrlKeyEvent(btnAiChat, KeyEvent.VK_J);
		}
		if (btnRefresh == null) {
			btnRefresh = new FBMainToolbarButton();
			btnRefresh.setIcon(new ImageIcon(getClass().getResource("/toolbar/refresh24.png")));
			btnRefresh.setText("Refresh");
			btnRefresh.setToolTipText("Reloads this module.");
			btnRefresh.setHorizontalTextPosition(SwingConstants.CENTER);
			btnRefresh.setIconTextGap(0);
			btnRefresh.setMargin(new Insets(0, 2, 0, 2));
			btnRefresh.setName("btnRefresh");
			btnRefresh.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnRefresh.addActionListener(e -> btnRefreshActionPerformed());
			ButtonAction.registerCtrlKeyEvent(btnRefresh, KeyEvent.VK_1);
			// F5 is bound for the whole focused window, in addition to Ctrl+1, so refresh works
			// without the button having focus.
			KeyStroke keyStrokeRefresh = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
			btnRefresh.getActionMap().put(btnRefresh.getName(), new ButtonAction(btnRefresh));
			btnRefresh.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStrokeRefresh,
					btnRefresh.getName());
		}
		if (jSeparator4 == null) {
			jSeparator4 = new JSeparator();
			jSeparator4.setOrientation(SwingConstants.VERTICAL);
			jSeparator4.setMaximumSize(new Dimension(10, 50));
			jSeparator4.setName("jSeparator4");
		}
	}

	private void addDefaultToolbarButtonsLeft() {
		initDefaultToolbarButtons();
		toolbarButtonsLeft.add(jSeparator4);
		toolbarButtonsLeft.add(btnEmail);
		toolbarButtonsLeft.add(btnPrint);
		toolbarButtonsLeft.add(btnHelp);
		toolbarButtonsLeft.add(btnRefresh);
	}

	private void btnRefreshActionPerformed() {
		int objectId = getObjectId();
		Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Commits a money field that is still being edited, so its value counts as a change before
		// the save check runs.
		if (component instanceof FBTextFieldMoney field) {
			field.textFieldfocusLost();
		}
		// Ids of zero or below, such as the default -1 from getObjectId(), mean nothing is loaded,
		// so refresh does nothing.
		if (objectId > 0) {
			if (checkForSave()) {
				loadData(objectId);
			}
		}
	}

	private void btnHelpActionPerformed() {
		String url;
		// Any path that does not start with "http" falls back to the wiki base URL, so a relative
		// path is never opened.
		if (defaultHelpPath.startsWith("http")) {
			url = defaultHelpPath;
		} else {
			url = URLConst.FB_WIKI_BASE.getUrl();
		}
		BrowserLauncher.openURL(url);
	}

	private void btnAiChatActionPerformed() {
		UtilGui.showBrowserDialog(ClientUtil.getChatUrl(), "Fishbowl AI Chat");
	}

	/** Override to print report. */
	public void btnPrintActionPerformed() {
		getModulePrinter().printReport();
	}

	/** Override to implement email. */
	protected void btnEmailActionPerformed() {
		if (isEmailSetup()) {
			sendEmail(EmailOptionConst.ALWAYS);
		} else {
			UtilGui.showMessageDialog("Sorry, the email settings are not configured for use. "
				+ "Contact your administrator to complete setup.", "Email", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** @return system property to prompt for using email. */
	protected String getEmailPromptProperty() {
		return SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName();
	}

	/** @return email type. */
	protected int getEmailType() {
		return 10;
	}

	/** @return the orderNo if report is order report. */
	protected String getOrderNumber() {
		return null;
	}

	/** Checks if email needs to be sent and prompts user. */
	protected final void sendEmail() {
		if (isEmailSetup()) {
			// The generic email property is read with PROMPT as its default, so an unset property
			// asks the user before sending.
			EmailOptionConst sendEmail = EmailOptionConst.getConst(SystemPropertyConst.EMAIL_GENERIC_EMAIL
					.getString(EmailOptionConst.PROMPT.getName()));
			sendEmail(sendEmail);
		}
	}

	/**
	 * Checks if email needs to be sent and prompts user.
	 *
	 * @param systemProperty - key containing emailPrompt value overriding the default.
	 */
	protected final void sendEmail(SystemPropertyConst systemProperty) {
		if (isEmailSetup()) {
			sendEmail(EmailOptionConst.getConst(systemProperty.getString()));
		}
	}

	/**
	 * @return true if an SMTP server is configured in the system or client properties.
	 */
	public static boolean isEmailSetup() {
		String systemSMTP = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
		String clientSMTP = ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER
				.getName());
		// Either source is enough; both must be empty for email to count as not configured.
		return !Util.isEmpty(systemSMTP) || !Util.isEmpty(clientSMTP);
	}

	/**
	 * Checks if email needs to be sent, prompts user if required and opens the email client.
	 */
	private void sendEmail(EmailOptionConst emailOption) {
		if (emailOption == EmailOptionConst.NEVER) {
			return;
		}
		if (emailOption == EmailOptionConst.PROMPT) {
			if (UtilGui.showConfirmDialog("Send email?", "Email Report", JOptionPane.YES_NO_OPTION)
					!= JOptionPane.YES_OPTION) {
				return;
			}
		}
		File tempFile = createReportForEmail();
		if (tempFile != null) {
			// Removes the numeric suffix that createTempFile puts before the extension, e.g.
			// "rep123456.pdf" becomes "rep.pdf".
			String name = tempFile.getName().replaceFirst("\\.\\d+(\\.\\w+)$", "$1");
			// Use real report name just for caption.
			if (!Util.isEmpty(reportViewer.getReportName())) {
				name = reportViewer.getReportName() + ".pdf";
			}
			// With no report file the email client still opens, just without an attachment.
			new EmailClient(getEmailType(), false, getOrderNumber(), tempFile.getAbsolutePath(), name);
		} else {
			new EmailClient(getEmailType(), false, getOrderNumber());
		}
	}

	/**
	 * Create a report on a temporary name and return the temporary file containing the report.
	 *
	 * @return 'null' if the unable to create a report
	 */
	private File createReportForEmail() {
		if (FishbowlModule.BI_REPORT.getName().equals(getModuleName())) {
			return createBiReportForEmail();
		}
		if (!loadModuleReport()) {
			return null;
		}
		try {
			File tempFile = File.createTempFile("rep", ".pdf");
			tempFile.deleteOnExit();
			reportViewer.save(tempFile.getAbsolutePath(), "pdf");
			// An empty output file counts as a failure, and null is returned so the email goes out
			// without an attachment.
			if (tempFile.length() != 0) {
				return tempFile;
			}
		} catch (IOException e) {
			FBLogger.error(e.getMessage(), e);
			UtilGui.showMessageDialog("Cannot create the report.", "Report Error",
					JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

	/** Creates a temporary report of all the contents in the bi custom report. */
	public File createBiReportForEmail() {
		return null;
	}

	/** @return a list of cached data. */
	public final <T extends FBData<T>> List<T> getCacheList(CacheListType<T> listType) {
		return listType.getList();
	}

	/** @return a cached data item. */
	public final <T extends FBData<T>> T getCacheItem(CacheListType<T> listType, int itemId) {
		return listType.getFbData(itemId);
	}

	/** Returns true if this module can print. */
	@Override
	public boolean canPrint() {
		return true;
	}

	/** Imports data into this module from a given import file. */
	@Override
	public void showImportWizard() {
		// Override for each module to use functionality specific to the module
	}

	/** Exports data from this module into a given export file. */
	@Override
	public void showExportWizard() {
		// Override for each module to use functionality specific to the module
	}

	/**
	 * Returns the appropriate error message to show the user for the given EVE event.
	 *
	 * @param event - event.
	 */
	protected String getErrorMessage(EVEvent event) {
		return ErrorHandler.getExceptionMsg(event);
	}

	public final String retrieveErrorMessage(EVEvent event) {
		String[] params = null;
		String message;
		// Server throwables carry a raw message and no parameters, so no formatting is applied to
		// them.
		if (event.getBoolean("isThrowable")) {
			message = "Fishbowl Server Error:  " + event.getString("errorMessage");
		} else {
			params = (String[]) event.get("errorParams");
			message = getErrorMessage(event);
		}
		if (params != null) {
			try {
				// The message is a MessageFormat pattern, e.g. "Part {0} not found" with {"A1"}
				// gives "Part A1 not found".
				message = MessageFormat.format(message, (Object[]) params);
			} catch (IllegalArgumentException e) {
				// On a malformed pattern, the class name of the error is put into {0} and the raw
				// message into {1}, so the user still sees the text. The raw message is passed as
				// an argument, so its own braces are not parsed.
				params = new String[]{e.getClass().getName(), message};
				message = MessageFormat.format("Unable to format error message from server: {0} The unformatted message was: {1}",
					(Object[]) params);
			}
		}
		return message;
	}

	/**
	 * Handle the exception event.
	 *
	 * @return 'true' if the event was an exception event
	 */
	public boolean handleException(EVEvent event) {
		// 201 marks an exception event; every other type is left to the caller.
		if (event.getMessageType() != 201) {
			return false;
		}
		String message = retrieveErrorMessage(event);
		// Delay this error until after the load is finished
		if (isShowing()) {
			showError(message);
		} else {
			ExceptionMainFree exception = new ExceptionMainFree();
			exception.setMsgErr(message);
			setLoadException(exception);
		}
		return true;
	}

	/**
	 * @param message - message.
	 */
	private boolean showError(String message) {
		// Nothing is shown once the module has been detached by setEveManager(null); the error is
		// dropped.
		if (eveManager != null) {
			UtilGui.showMessageDialog(message, "Error", JOptionPane.ERROR_MESSAGE);
		}
		return true;
	}

	/** Override for modules that need to register event sources with the EVEManager. */
	@Override
	public void registerSources() {
		// Override for modules that need to register event sources with the EVEManager.
	}

	@Override
	public void setEveManager(EVEManager eveManager) {

		this.eveManager = eveManager;
		// If set to null, reset any variables set in
		// the initModule method, so the module can be garbage collected
		if (eveManager == null) {
			reportViewer = null;
			controller = new ComponentController();
			moduleReports = null;
			toolbarButtonsLeft = null;
			toolbarButtonsRight = null;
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

	/** @return initialization flag. */
	@Override
	public final boolean isInitialized() {
		return initialized;
	}

	/** @param initFlag - initialized flag. */
	public final void setInitialized(boolean initFlag) {
		this.initialized = initFlag;
	}

	/**
	 * Called when the module is activated. All of the initialization
	 * should be only on time and only in this method.
	 */
	@Override
	public boolean activateModule() {
		// Focus goes to the first child on every activation, before the first-time initialization.
		if (getComponents().length > 0) {
			getComponents()[0].requestFocus();
		}
		// Initialization runs at most once; initModule must finish before the border and saved
		// component layout are applied.
		if (!initialized) {
			initModule();
			setBorder(new UnderlineBorder());
			// Load component size/location into properties.
			GUIProperties.loadComponents(getModuleName());
			initialized = true;
		}
		return initialized;
	}

	/**
	 * Called when the module is deactivated.
	 */
	@Override
	public boolean deactivateModule() {
		return true;
	}

	/** Performs initialization necessary for this client module. */
	protected void initModule() {
		// Get reports for this module.
		setModuleReports();
		setReportViewer();
	}

	/**
	 * Performs cleanup for this module.
	 *
	 * @return true if module is ready to be closed.
	 */
	@Override
	public boolean closeModule() {
		// Save dialog properties and close open dialogs
		GUIProperties.saveComponents(getModuleName());
		closeAllOpenDialogs();
		return true;
	}

	/**
	 * Does this module have options that can be set?
	 *
	 * @return True if this module has options that can be set; false by default.
	 */
	@Override
	public boolean hasOptions() {
		return false;
	}

	/** Shows the options dialog, if available, for this module. */
	@Override
	public void showOptions() {
		UtilGui.showMessageDialog("No options available for this module.", "No Options",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns true if the data is ok to close the current record.
	 *
	 * @return false if the error message appeared when a data record has unsaved changes or was
	 * invalid. We will ask if the user wants to save and if not
	 * we will close the record without saving. If critical errors appear
	 * the module can handle those here (i.e. display a modal box to the user) and ask
	 * the module to go to the error node.
	 * This will also be called when the close button
	 * is pressed to close the whole module.
	 */
	@Override
	public boolean checkForSave() {
		return true;
	}

	/**
	 * Returns JOptionPane answer based on verification of controller contents.
	 *
	 * @param identityToSave - name to save if changes.
	 * @return JOptionPane.YES_OPTION, JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION, or JOptionPane.CLOSED_OPTION)
	 */
	public int checkForSave(String identityToSave) {
		return checkForSave(identityToSave, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Returns JOptionPane answer based on verification of controller contents.
	 *
	 * @param identityToSave - name to save if changes.
	 * @param saveType - YES_NO_CANCEL_OPTION - default
	 * YES_NO_OPTION
	 * @return JOptionPane.YES_OPTION, JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION, or JOptionPane.CLOSED_OPTION)
	 */
	public final int checkForSave(String identityToSave, int saveType) {
		// Check to see if modified.
		if (controller.isModified()) {
			// Show dialog.
			return showSaveDialog(identityToSave, saveType);
		}
		// CLOSED_OPTION here means nothing changed and no dialog was shown, so callers must not
		// read it as the user closing the dialog.
		return JOptionPane.CLOSED_OPTION;
	}

	/** @return true is the controller contents are correct. */
	public boolean checkContents() {
		String errorName = controller.verifyContents();
		// A null error name means every field is valid; otherwise the error dialog is shown and
		// false is returned.
		return errorName == null ? true : showErrorDialog(errorName);
	}

	/**
	 * @param errorName - error.
	 * @return 'false' always
	 */
	private boolean showErrorDialog(String errorName) {
		String errorString = "Please enter a valid " + errorName + ".";
		UtilGui.showMessageDialog(errorString, "Invalid Entry", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/** @return the dialog to save changes. */
	private int showSaveDialog(String identityToSave, int saveType) {
		String saveString;
		if (Util.isEmpty(identityToSave)) {
			saveString = "Save changes?";
		} else {
			saveString = "Save changes to " + identityToSave + "?";
		}
		return UtilGui.showConfirmDialog(saveString, "Save changes", saveType);
	}

	/** @return all of the controller objects. */
	@Override
	public ComponentController getController() {
		return controller;
	}

	/** @return edit mode. */
	public final int getEditMode() {
		return editMode;
	}

	public final void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	/** @return the error object. */
	public final ExceptionMainFree getLoadException() {
		return loadException;
	}

	public final void setLoadException(ExceptionMainFree loadException) {
		this.loadException = loadException;
	}

	/**
	 * Show any remaining load exception and
	 * clear the exception from memory.
	 */
	public final void showLoadException() {
		// The exception is kept until the module is on screen, so it is shown once and then
		// cleared.
		if (loadException != null && isShowing()) {
			UtilGui.showMessageDialog(loadException.getMsgErr(), loadException.getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
			loadException = null;
		}
	}

	/** @return module printer. */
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

	/** @return module from the repository. */
	public final <T extends ClientModule> T getModule(String moduleName) {
		// Unchecked cast: the caller's expected type is not verified, so a wrong type only fails
		// where the result is used.
		return (T) getRepository().get(moduleName);
	}

	/** @param moduleName - module. */
	public final boolean showModule(String moduleName) {
		// Close any dialogs user may have opened.
		closeAllOpenDialogs();
		ClientModule clientModule = getRepository().get(moduleName);
		if (clientModule == null) {
			throw new IllegalArgumentException("Could not find module " + moduleName);
		}
		// Clear any exceptions that may be waiting to be shown.
		((ClientModuleImpl) clientModule).setLoadException(null);
		// Assumes the base frame is a Client; any other frame throws ClassCastException.
		return ((Client) baseFrame).showModule(clientModule);
	}

	protected void closeAllOpenDialogs() {
		Window parent = UtilGui.getParentFrame();
		if (parent == null) {
			return;
		}
		for (Window window : parent.getOwnedWindows()) {
			if (window instanceof JDialog dialog) {
				// The login dialog and the AI chat dialog stay open; the chat dialog is matched by
				// the same title used when it is opened.
				if (!(window instanceof LoginDialog) && !"Fishbowl AI Chat".equals(dialog.getTitle())) {
					window.dispose();
				}
			}
		}
	}

	/** @return true if this module is private. */
	@Override
	public boolean isPrivate() {
		return isPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	/** @return true if this module should be shown. */
	@Override
	public boolean shouldShow() {
		return show;
	}

	public void setShouldShow(boolean show) {
		this.show = show;
	}

	/**
	 * @param clientModule - sort order.
	 */
	@Override
	public final int compareTo(ClientModule clientModule) {
		// Identical module names are the only case that returns 0.
		if (this.getModuleName().equals(clientModule.getModuleName())) {
			return 0;
		}
		int rValue;
		// Ordering is by menu group id first, then by item location inside the group.
		if (getMenuGroupPreferredLocation() != clientModule.getMenuGroupPreferredLocation()) {
			Integer thisInteger = getMenuGroupPreferredLocation();
			Integer thatInteger = clientModule.getMenuGroupPreferredLocation();
			rValue = thisInteger.compareTo(thatInteger);
		} else {
			Integer thisInteger = getMenuItemPreferredLocation();
			Integer thatInteger = clientModule.getMenuItemPreferredLocation();
			rValue = thisInteger.compareTo(thatInteger);
		}
		// Distinct modules with equal locations must not compare as equal, or sorted sets would
		// drop one of them, so ties are broken by module name, which differs at this point.
		if (rValue == 0) {
			rValue = this.getModuleName().compareTo(clientModule.getModuleName());
		}
		return rValue;
	}

	/** Handles the given link. */
	public void handleHyperLink(String linkText) {
		// Override to handle the given link.
	}

	/**
	 * Handles the given link using the given params.
	 *
	 * @param linkText - link.
	 * @param params - parameters.
	 */
	public void handleHyperLink(String linkText, List params) {
		// Override to handle the given link using the given params.
	}

	/**
	 * Returns the info needed to load the report for the get report request.  It will take input
	 * fields and other inputs needed to load the report.  This can be overwritten in sub classes
	 * to return more information.
	 *
	 * @return the info needed to load the report.
	 */
	public Map<String, Object> getReportInfo() {
		return new HashMap<>();
	}

	/** @return module reports. */
	public final List<ReportFpo> getModuleReports() {
		return moduleReports;
	}

	/** Sets module reports. */
	public void setModuleReports() {
		List<ReportFpo> reports = new ArrayList<>();
		// Blocks until the server replies; on an exception event the module is left with an empty
		// report list, never null.
		EVEvent event = eveManager.createRequest(MethodConst.GET_MODULE_REPORTS);
		event.add(KeyConst.NAME, getModuleName());
		event = eveManager.sendAndWait(event);
		if (event.getMessageType() != 201) {
			reports = event.getRawList(KeyConst.REPORT_LIST, ReportFpo.class);
		} else {
			handleException(event);
		}
		moduleReports = reports;
	}

	/**
	 * Adds a component listener to the given component. This listener will be associated with the
	 * ComponentController.
	 */
	public final void addComponentListener(Component component) {
		UtilGui.addComponentListener(getController(), component);
	}

	public final boolean loadModuleReport() {
		// Requires setReportViewer to have run first, which means the module has been activated.
		return reportViewer.loadReport(getModuleName(), getReportInfo(), null);
	}

	private void setReportViewer() {
		reportViewer = EveFactory.createReportViewer();
		reportViewer.init(eveManager, this, baseFrame);
	}

	public boolean hasAccess(String accessRightName) {
		return AccessRights.hasAccess(accessRightName);
	}

	/**
	 * @return 'true' if the current user has module access.
	 */
	public final boolean hasModuleAccess(String key) {
		return eveManager.hasModuleAccess(key, true);
	}

	/**
	 * @return 'true' if the current user has module access.
	 */
	public final boolean hasModuleAccess(String key, boolean verbose) {
		return eveManager.hasModuleAccess(key, verbose);
	}

	/** @return if this client module is written by a third part developer using the Plugin API. */
	@Override
	public boolean isThirdParty() {
		return false;
	}

	/** @return feature key. */
	@Override
	public String featureKey() {
		return null;
	}

	public static void registerCtrlKeyEvent(AbstractButton button, int keyCode) {
		ButtonAction.registerCtrlKeyEvent(button, keyCode);
	}

	public static void registerKeyEvent(AbstractButton button, int keyCode) {
		ButtonAction.registerKeyEvent(button, keyCode);
	}

	/** Adds a separator between the ribbon menu and other items in the tooltip bar. */
	private void addSeparator() {
		JSeparator jSeparator = new JSeparator();
		jSeparator.setOrientation(SwingConstants.VERTICAL);
		jSeparator.setMaximumSize(new Dimension(10, 50));
		jSeparator.setName("jSeparator1");
		getToolBar().add(jSeparator);
	}

	/** Adds the specified module plugin buttons to the tool bar. */
	private void addPluginButtons(ClientModuleImpl clientModule) {
		if (fishbowlPluginButtonList == null) {
			fishbowlPluginButtonList = new ArrayList<>();
			Set<String> packageSet = PluginScannerUtil.getAllPluginPackageSet();
			// Scans every plugin package once; the resulting instances are cached in a static list
			// and reused by every module, so each button object is shared across modules.
			Reflections pluginReflections = new Reflections(new Object[]{packageSet});
			Set<Class<? extends FishbowlPluginButton>> pluginButtonList = pluginReflections
					.getSubTypesOf(FishbowlPluginButton.class);
			// This separator goes into whatever getToolBar() returns for the first module that
			// scans, and only on that first scan; other modules never get it.
			if (!Util.isEmpty(pluginButtonList)) {
				// Adds a separator between the ribbon menu and other items in the tooltip bar.
				addSeparator();
			}
			for (Class<? extends FishbowlPluginButton> button : pluginButtonList) {
				// Abstract subtypes cannot be instantiated, so they are skipped rather than logged
				// as failures.
				if (Modifier.isAbstract(button.getModifiers())) {
					continue;
				}
				try {
					// Each plugin button needs a public no-argument constructor; a class that
					// fails to construct is logged and left out, and the scan carries on with the
					// rest.
					fishbowlPluginButtonList.add(button.getConstructor().newInstance());
				} catch (InstantiationException | IllegalAccessException | NoSuchMethodException
						| InvocationTargetException | NoSuchMethodError e) {
					FBLogger.error(e.getMessage(), e);
				}
			}
		}
		for (FishbowlPluginButton pluginButton : fishbowlPluginButtonList) {
			// Module names are matched ignoring case, so "Part" and "PART" select the same
			// buttons.
			if (getModuleName().equalsIgnoreCase(pluginButton.getModuleName())) {
				// Because the instances are shared, this rebinds the button to whichever module
				// most recently built its toolbar.
				pluginButton.setClientModule(clientModule);
				getToolBar().add(pluginButton);
			}
		}
	}

}
