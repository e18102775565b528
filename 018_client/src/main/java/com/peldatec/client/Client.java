/*
 * Builds the main application window, loads module jars from a directory into one class loader and
 * shows each module either as a tab or as an internal frame, chosen by a stored layout property.
 * Startup runs from main through the constructor (look and feel, menus, docking layout, key and
 * mouse listeners) and then setVisible, which loads the modules, logs in and may run a setup
 * wizard. Each login rebuilds the modules with reinitializeAll, then the navigation bar and menu
 * bar with updateModuleMenu, filtered by the user's rights, and then opens the bookmarked modules.
 * The modules map keyed by module name, the current and previous module, and the eveManager are
 * shared by all these paths; logout and disconnect replace eveManager with a fresh instance.
 * Server events reach handleEvent and are forwarded to the module named in the event's
 * destination.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerClient;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.ModuleLister;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.client.dialogs.AboutDialog;
import com.peldatec.client.dialogs.DependencyConflictPanel;
import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.client.dialogs.OptionsDialog;
import com.peldatec.client.dialogs.WelcomeDialog;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.repository.ListSource;
import com.peldatec.common.EveFactory;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.versioning.JarInfo;
import com.peldatec.common.versioning.JarInfoLoader;
import com.peldatec.common.versioning.LoadedJarInfo;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.ui.LookAndFeelManager;
import com.peldatec.ui.OptionMessage;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.EncoderDecoderBase;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.misc.BrowserLauncher;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.qb.QBType;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.UpdateInfo;
import com.dortevia.util.Versioning;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.SplashScreen;
import com.jdc.help.HelpManager;
import com.jdc.help.HelpManagerFBImpl;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.pane.OutlookTabbedPane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The Fishbowl Client main window. All Fishbowl modules are loaded and
 * initialized from here and shown in the content pane.
 */
public class Client extends DefaultDockableBarDockableHolder
		implements EVEManagerClient, ModulePrinter, ModuleLister {
	/**
	 * Right name checked with hasRight in updateModuleMenu; only users holding it get the Import
	 * and Export menu items enabled once a module offering the wizards is found.
	 */
	public static final String IMPORT_EXPORT_NAME = "Import / Export";
	/**
	 * System property set to mark that this is the Fishbowl client.
	 */
	public static final String PROPERTY_CLIENT = "eveClient";
	/**
	 * Property for where to save layout
	 */
	public static final String P_LAYOUT = "LayoutSettings";
	/**
	 * Property for the module book marks.
	 */
	public static final String P_BOOKMARKS = "ModBookmarks";
	/**
	 * Property for what direction to put the tabs
	 */
	public static final String P_TAB_LAYOUT = "TabLayout";
	/**
	 * Property to describe whether to show Frames or Tabs for the modules.
	 */
	public static final String P_LAYOUT_TYPE = "ClientLayout";
	/**
	 * GUI property read in updateModuleMenu; a value that parses as true hides the navigation bar
	 * and removes the "Modules" docking frame, and a missing value parses as false so the bar is
	 * shown.
	 */
	public static final String P_HIDE_NAV_BAR = "HideNavBar";
	/**
	 * Layout by Tabs
	 */
	public static final String CHOICE_LAYOUT_TYPE_TABS = "Tabs";
	/**
	 * Layout by Frames
	 */
	public static final String CHOICE_LAYOUT_TYPE_FRAMES = "Frames";

	/**
	 * Used as the key prefix for GUI properties, in the layout file name, as the window title and
	 * client type in the isSalesPoint() mode, and as the key of the module opened right after
	 * login in that mode.
	 */
	public static final String SALESPOINT_PREFIX = "SalesPoint";
	
	/**
	 * Classpath icons for the status button; setConnectionStatus picks one per connection state
	 * and falls back to the red icon when loading the chosen one throws.
	 */
	public static final String I_STATUS_GREEN = "/com/peldatec/client/images/status_green.gif";
	
	public static final String I_STATUS_RED = "/com/peldatec/client/images/status_red.gif";
	
	public static final String I_STATUS_YELLOW = "/com/peldatec/client/images/status_yellow.gif";

	/**
	 * The window title.
	 */
	public static String WINDOW_TITLE = "Fishbowl Client";
	
	/**
	 * Logger for the client class
	 */
	private final static Logger LOGGER = FBLogger.getLogger(Client.class);

	/**
	 * The string for the Image Icon for Background
	 */
	private static String singleImgName = "/com/peldatec/client/images/splash.png";

	/**
	 * Client for SalesPoint
	 */
	private static boolean IS_SALESPOINT_VERSION = false;
	/**
	 * Names of the modules available in SalesPoint
	 */
	private static List<String> modulesInSalesPoint = new ArrayList<>(
			Arrays.asList("User", "Part", "Product", "Inventory", "Monitor",
					"RMA", "Pricing Rule", "Discount", "Purchase Order",
					"Receiving", "Vendor", "SalesPoint", "Customer"));
	/**
	 * The working directory of the client
	 */
	private String workingDir = "./";
	/**
	 * True if we should show the log in dialog on startup
	 */
	private boolean showLoginOnStartup = true;
	/**
	 * If we should please show messages
	 */
	private boolean displayMessages = true;
	/**
	 * True if private modules are shown
	 */
	private boolean showPrivateMods = false;

	/**
	 * The class loader for the module jars.
	 */
	private URLClassLoader loader = null;
	/**
	 * Access Rights to determine what modules we have access to.
	 */
	private ArrayList<String> rights;

	/**
	 * The state of the connection
	 */
	private int connectionState = 3;
	/**
	 * The manager for the connection to the server
	 */
	private EVEManager eveManager = EVEManagerUtil.createEVEManager(this);

	/**
	 * The folder which the run path of the Client to the modules will be stored
	 */
	private String moduleDir = "../modules";

	/**
	 * Created once in the constructor and handed to every module in addModule and to the setup
	 * object in doInitialSetup, so all of them share one help manager.
	 */
	private transient HelpManager helpManager;

	/**
	 * Cached update check information
	 */
	private UpdateInfo updateInfo = null;
	/**
	 * Name and version of each loaded module jar
	 */
	private ArrayList<String[]> moduleList = new ArrayList<>();
	/**
	 * The loaded modules by name.
	 */
	private HashMap<Object, ClientModule> modules;
	/**
	 * Loaded jar information by jar name
	 */
	private Map<String, LoadedJarInfo> versionMap = new TreeMap<>();
	/**
	 * True for tabs, false for frames; null until read from the properties
	 */
	private Boolean clientLayoutTabs = null;

	/**
	 * The current module in which the user is working
	 */
	private ClientModule currentModule = null;
	/**
	 * The previous module before changing the module
	 */
	private ClientModule previousModule = null;
	/**
	 * The module providing the import and export wizards
	 */
	private ClientModule importExportModule = null;
	/**
	 * The splashScreen when initially coming in.
	 */
	private SplashScreen splash;
	/**
	 * Manages the look and feel
	 */
	private LookAndFeelManager lfManager = null;

	/**
	 * The repository for 'business logic classes', used for connections between
	 * the client and server.
	 */
	private Map<String, ClientModule> repository = new HashMap<>();
	/**
	 * The name of the thread currently re-initializing the modules
	 */
	private String handlingReinitAll = "";
	/**
	 * The current cursor for the client *
	 */
	private Cursor currentCursor = null;
	/**
	 * The waiting cursor which is put up while a module is being loaded.
	 */
	private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	/**
	 * A reference to the ReportViewer for easy Access for all Modules
	 */
	private ReportViewer reportViewer = EveFactory.createReportViewer();
	/**
	 * The layout Filename
	 */
	private String layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + "layout.properties";
	/**
	 * The Set of Menu Items
	 */
	private TreeSet<ClientModule> menuItems = new TreeSet<>();

	/**
	 * Menus built per module menu group by addMainMenuItems; removePrevMenuGroupMenus takes them
	 * off the menu bar and empties this list, so each rebuild starts again from the fixed File,
	 * Reports, Tools and Help menus.
	 */
	private ArrayList<JideMenu> menus = new ArrayList<>();
	/**
	 * The prefix for the property keys
	 */
	private String prefix = "";
	/**
	 * Timer updating the time in the title in the SalesPoint version
	 */
	private Timer titleTimer;
	/**
	 * Desktop used only in the frame layout; each internal frame is named after its module ID so
	 * showModule, closeModule and the Window menu items can find it again by name.
	 */
	private JDesktopPane frmContent;
	/**
	 * Used only in the tab layout; each tab's component is the ClientModuleImpl itself, which is
	 * why the selected component is cast straight to a module throughout.
	 */
	private FBTabbedPane tabContent;
	/**
	 * Popup shown on a right click over the selected tab; in the frame layout its load, save and
	 * close-all items are moved into the Window menu instead.
	 */
	private JPopupMenu mnuTabs;
	private JMenuItem mniLoadMark;
	private JMenuItem mniSaveMark;
	private JSeparator sepTabs;
	private JMenuItem mniClose;
	private JMenuItem mniCloseOtherTabs;
	private JMenuItem mniCloseAll;
	private CommandMenuBar barMainMenu;
	private JideMenu mnuFile;
	private JMenuItem loginMenuItem;
	private JMenuItem logoutMenuItem;
	private JSeparator jSeparator1;
	private JMenuItem mniImport;
	private JMenuItem mniExport;
	private JSeparator jSeparator3;
	private JMenuItem printMenuItem;
	private JMenuItem previewMenuItem;
	private JMenuItem saveMenuItem;
	private JSeparator jSeparator4;
	private JMenuItem ExitMenuItem;
	private JideMenu reportMenu;
	private JideMenu mnuTools;
	private JMenuItem optionsModuleMenuItem;
	private JideMenu mnuWindow;
	/**
	 * Bookmarks submenu under Tools holding copies of the popup items; it is hidden in the frame
	 * layout and removed in the isSalesPoint() mode.
	 */
	private JideMenu mnuTabs2;
	private JMenuItem mniLoadMark2;
	private JMenuItem mniSaveMark2;
	private JSeparator sepTabs2;
	private JMenuItem mniClose2;
	private JMenuItem mniCloseOtherTabs2;
	private JMenuItem mniCloseAll2;
	private JSeparator jSeparator2;
	private JMenuItem optionsMenuItem;
	private JideMenu mnuHelp;
	private JMenuItem helpMenuItem;
	private JMenuItem welcomeMenuItem;
	private JMenuItem checkUpdatesMenuItem;
	private JSeparator jSeparator5;
	private JMenuItem usersManualMenuItem;
	private JMenuItem trainingVideosMenuItem;
	private JMenuItem demoToursMenuItem;
	private JMenuItem supportMenuItem;
	private JMenuItem trainingMenuItem;
	private JSeparator jSeparator6;
	private JMenuItem aboutMenuItem;
	/**
	 * Toolbar whose contents are replaced by the active module's toolbar buttons in
	 * activatedModule and emptied when no module is active.
	 */
	private CommandBar barMainRoot;
	/**
	 * Side navigation with one tab per NavGroup; it sits inside the "Modules" dockable frame and
	 * stays hidden until updateModuleMenu fills it.
	 */
	private OutlookTabbedPane navBar;
	/**
	 * Its center holds exactly one of three things at a time: the background image, tabContent or
	 * frmContent.
	 */
	private JPanel pnlContent;
	private JideButton btnBack;
	private JideButton btnNext;
	private JideButton btnPrevious;
	private JideButton btnHome;
	/**
	 * Visibility is set once from the background update check started in the constructor.
	 */
	private JideButton btnUpdate;
	/**
	 * Icon and tooltip follow the connection state through setConnectionStatus; clicking it logs
	 * in or out in btnStatusActionPerformed.
	 */
	private JideButton btnStatus;

	/**
	 * Creates a client that shows the login on startup and hides the private
	 * modules.
	 */
	public Client() {
		// A null working directory makes the main constructor keep "./" and read the module
		// directory from the ModulesDirectory client property.
		this(null, true, false);
	}

	/**
	 * Constructor for a new Fishbowl Client with the option of showing the
	 * Login on startup and the option of loading the private modules
	 * 
	 * @param newWorkingDir
	 *            the working directory of the Client to set
	 * @param showLogin
	 *            true to show the Login dialog
	 * @param showPrivateMods
	 *            true if we are showing private modules
	 */
	public Client(String newWorkingDir, boolean showLogin, boolean showPrivateMods) {
		// The mode flag is static and set by main from the "pos" argument before any Client is
		// built, so it must be in place before this line runs; this branch swaps the splash image,
		// the property prefix and the layout file, and sets larger button fonts in UIManager
		// before any component is created.
		if (isSalesPoint()) {
			singleImgName = "/com/peldatec/client/images/SalesPointSplash.png";
			prefix = SALESPOINT_PREFIX;
			layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + SALESPOINT_PREFIX + "layout.properties";
			Font tahoma = new Font("Tahoma", Font.PLAIN, 16);
			UIManager.put("Button.font", tahoma);
			UIManager.put("ToggleButton.font", tahoma);
			UIManager.put("OptionPane.buttonFont", tahoma);
		} else if (isAU()) {
			singleImgName = "/com/peldatec/client/images/splashAU.png";
		} else if (isCA()) {
			singleImgName = "/com/peldatec/client/images/splashCA.png";
		}

		// Boolean.valueOf gives false for anything but "true", so a missing or malformed
		// HideSplashScreen value still shows the splash; closeSplash removes it once setVisible
		// has shown the window.
		Boolean hideSplashScreen = Boolean
				.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen", Boolean.toString(false)));
		if (!hideSplashScreen) {
			splash = new SplashScreen(this, singleImgName, true);
			splash.setTextXPos(175);
			splash.setTextYPos(200);
		}
		System.setProperty(PROPERTY_CLIENT, "true");
		GUIProperties.loadProperties();
		Util.generateNewIDInit(-50000);
		this.showPrivateMods = showPrivateMods;
		setName("FishbowlClientFrame");
		// A given directory gets a trailing slash and the module directory is derived from it,
		// e.g. "/opt/app/bin" becomes "/opt/app/bin/" with modules in "/opt/app/bin/../modules"; a
		// null or empty value keeps workingDir at "./".
		if (newWorkingDir != null && !newWorkingDir.equals("")) {
			if (!newWorkingDir.endsWith("/")) {
				newWorkingDir = newWorkingDir + "/";
			}
			this.workingDir = newWorkingDir;
			this.moduleDir = this.workingDir + "../modules";
			ClientProperties.setWorkingDir(this.workingDir);
		} else {
			moduleDir = ClientProperties.getProperty("ModulesDirectory");
		}
		// Copies the event encoding setting into a system property before any module or event is
		// created.
		System.setProperty(PropertyConst.EVENT_ENCODE.getName(), ClientProperties.getProperty(PropertyConst.EVENT_ENCODE));
		
		
		this.showLoginOnStartup = showLogin;
		this.setIconImage(new ImageIcon(this.getClass().getResource("/com/peldatec/client/images/fb32.png")).getImage());
		addMouseListener(new MouseAdapter() {
		});
		// The look and feel id comes from a prefixed GUI property, defaulting per mode; both
		// managers then refresh their component trees so bars and docking parts built so far pick
		// up the new look.
		lfManager = new LookAndFeelManager(this);
		String lfID = GUIProperties.getProperty(prefix + "ClientLookAndFeel",
				lfManager.getDefaultLAFID(isSalesPoint()) + "");
		lfManager.loadLAF(lfID);
		this.getDockableBarManager().updateComponentTreeUI();
		this.getDockingManager().updateComponentTreeUI();
		modules = new HashMap<>();
		helpManager = new HelpManagerFBImpl(LOGGER);
		// Every component used below (tabContent, pnlContent, the menus and buttons) is created
		// here, so this call must stay ahead of the rest of the constructor.
		initComponents();
		

		tabContent.setContentBorderInsets(new Insets(2, 0, 0, 0));
		// The docking workspace shows pnlContent in its center, which later holds the background
		// image, the tabs or the desktop.
		this.getDockingManager().getWorkspace().setLayout(new BorderLayout());
		this.getDockingManager().getWorkspace().add(pnlContent, BorderLayout.CENTER);

		this.getDockableBarManager().setProfileKey(WINDOW_TITLE);
		
		// The navigation and status buttons are appended to the menu bar after its menus; in the
		// isSalesPoint() mode the four navigation buttons are taken out again below.
		barMainMenu.addExpansion();
		barMainMenu.add(btnBack);
		barMainMenu.add(btnNext);
		barMainMenu.add(btnPrevious);
		barMainMenu.add(btnHome);
		barMainMenu.add(btnUpdate);
		barMainMenu.add(btnStatus);
		this.getDockableBarManager().addDockableBar(barMainMenu);
		barMainRoot.setAllowedDockSides(3);
		
		this.getDockableBarManager().addDockableBar(barMainRoot);
		// This runs after setProfileKey, so the bar profile key keeps the original title while the
		// window title becomes the prefix; import and export, navigation buttons, bookmark items
		// and the welcome and help entries are removed, and the tab strip hides when only one tab
		// is open.
		if (isSalesPoint()) {
			WINDOW_TITLE = SALESPOINT_PREFIX;
			this.setTitle(WINDOW_TITLE);
			this.setIconImage(
					new ImageIcon(this.getClass().getResource("/com/peldatec/client/images/SalesPoint32.png")).getImage());
			mnuFile.remove(mniImport);
			mnuFile.remove(mniExport);
			mnuFile.remove(jSeparator3);
			barMainMenu.remove(btnBack);
			barMainMenu.remove(btnNext);
			barMainMenu.remove(btnPrevious);
			barMainMenu.remove(btnHome);
			mnuTools.remove(mnuTabs2);
			mnuTabs.remove(mniLoadMark);
			mnuTabs.remove(mniSaveMark);
			mnuHelp.remove(welcomeMenuItem);
			mnuHelp.remove(helpMenuItem);
			tabContent.setHideOneTab(true);
		}
		// The "Modules" frame is registered after beginLoadLayoutData and before the saved layout
		// is applied further down.
		this.getDockingManager().beginLoadLayoutData();
		// The name "Modules" is what setVisible and updateModuleMenu pass to removeFrame, so the
		// two must stay in step; the frame cannot be hidden by the user and takes the navigation
		// bar's fixed sizes.
		DockableFrame navFrame = new DockableFrame("Modules");
		navFrame.getContext().setInitMode(4);
		navFrame.getContext().setInitSide(8);
		navFrame.getContentPane().add(navBar);
		navFrame.setPreferredSize(navBar.getPreferredSize());
		navFrame.setMinimumSize(navBar.getMinimumSize());
		navFrame.setHidable(false);
		this.getDockingManager().addFrame(navFrame);
		getDockingManager().setInitDelay(175);
		// Set to drag and drop the Modules everywhere
		this.getDockingManager().setAllowedDockSides(15);
		this.getDockingManager().setShowGripper(true);
		this.getDockingManager().setOutlineMode(3);
		// Print, preview and save stay off until activatedModule enables them from the active
		// module's canPrint.
		printMenuItem.setEnabled(false);
		previewMenuItem.setEnabled(false);
		saveMenuItem.setEnabled(false);
		// A saved layout file wins; otherwise raw layout bytes come from the LayoutSettings GUI
		// property, whose default "" gives an empty array. A failure reading the file is logged
		// and startup goes on.
		File layoutFile = new File(layoutFileName);
		if (layoutFile.exists()) {
			try {
				try (FileInputStream layoutIn = new FileInputStream(layoutFile)) {
					this.getLayoutPersistence().loadLayoutFrom(layoutIn);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		} else {
			this.getLayoutPersistence().setLayoutRawData(GUIProperties.getProperty(P_LAYOUT, "").getBytes());
		}
		// The update check runs off the constructor's thread so a slow network check does not hold
		// up window creation; getUpdateInfo caches the result, so a later click on btnUpdate
		// reuses it.
		Thread t = new Thread(
				new Runnable() {

					@Override
					public void run() {
						btnUpdate.setVisible(getUpdateInfo().isUpdateNeeded());
					}
				}, "Client-btnUpdate");
		t.start();
		// With no tab open yet the background image fills the content panel and module options
		// stay disabled until a module is loaded.
		if (isTabLayout()) {
			if (tabContent.getTabCount() < 1) {
				setBackgroundImage();
				optionsModuleMenuItem.setEnabled(false);
			} else {
				pnlContent.removeAll();
				pnlContent.add(tabContent, BorderLayout.CENTER);
			}
			mnuWindow.setVisible(false);

			// Only "bottom", "right" or "left", in any case, change the placement; any other
			// value, including the default "Top", keeps the tabs on top.
			int tabPlacement = JTabbedPane.TOP;
			String tabParam = GUIProperties.getProperty(prefix + P_TAB_LAYOUT, "Top");
			if (tabParam.equalsIgnoreCase("bottom")) {
				tabPlacement = JTabbedPane.BOTTOM;
			} else if (tabParam.equalsIgnoreCase("right")) {
				tabPlacement = JTabbedPane.RIGHT;
			} else if (tabParam.equalsIgnoreCase("left")) {
				tabPlacement = JTabbedPane.LEFT;
			}
			tabContent.setTabPlacement(tabPlacement);

			setTabListeners();
		} else {
			// In the frame layout the Bookmarks submenu is hidden because setFrameListeners moves
			// the equivalent items into the Window menu.
			mnuTabs2.setVisible(false);
			pnlContent.removeAll();
			pnlContent.add(frmContent, BorderLayout.CENTER);

			setFrameListeners();
		}
		// Remembered so loadModule can restore it after showing the wait cursor while a module
		// loads.
		currentCursor = getContentPane().getCursor();

		// Registers this window as the manager's base frame; the same call follows every
		// replacement of eveManager.
		setEveManagerBaseFrame();

	}

	/**
	 * Sets all the listeners and gives us hot keys for the frames
	 */
	private void setFrameListeners() {
		// KEY LISTENERS
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {

			// This dispatcher sees every key press in the application: Alt with Up or Left and Alt
			// with Down or Right switch frames, Alt with Backspace or Delete closes the selected
			// frame, and Alt with slash, comma or period reopens the previous module, saves
			// bookmarks or loads them. Returning false lets each event continue to normal
			// dispatch.
			public boolean dispatchKeyEvent(KeyEvent e) {
				JInternalFrame frame;
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					if (e.isAltDown()) {
						if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
							frameSwitchLeft();
						} else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
							frameSwitchRight();
						} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
							frame = frmContent.getSelectedFrame();
							frameClose(frame);
						} else if (e.getKeyCode() == KeyEvent.VK_SLASH) {
							showModule(previousModule);
						} else if (e.getKeyCode() == KeyEvent.VK_COMMA) {
							frameSaveFrames();
						} else if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
							loadModuleBookmarks();
						}
					}
				}
				return false;
			}
		});
		// Adding the popup's items here takes them out of the popup, since a Swing component has
		// one parent; loadModule inserts each module's item at index 0, so module entries stay
		// above these.
		mnuWindow.addSeparator();
		mnuWindow.add(mniLoadMark);
		mnuWindow.add(mniSaveMark);
		mnuWindow.addSeparator();
		mnuWindow.add(mniCloseAll);

		btnBack.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				frameSwitchLeft();
			}
		});
		btnNext.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				frameSwitchRight();
			}
		});
		btnPrevious.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showModule(previousModule);
			}
		});
		btnHome.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadModuleBookmarks();
			}
		});
	}

	/**
	 * Switches the modules to the left going through each of the frames
	 */
	public void frameSwitchLeft() {
		JInternalFrame frame;
		// JDesktopPane keeps its frames in z-order with index 0 on top, so sending the top frame
		// to the back lifts the next one to index 0, which is then restored and selected. With
		// frames A, B, C from top down, A moves behind C and B becomes selected.
		if (frmContent.getAllFrames().length > 1) {
			try {
				JInternalFrame frameOld = (JInternalFrame) frmContent.getComponent(0);
				frameOld.moveToBack();
				frame = (JInternalFrame) frmContent.getComponent(0);
				frame.setIcon(false);
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		} else if (frmContent.getAllFrames().length == 1) {
			try {
				frame = (JInternalFrame) frmContent.getComponent(0);
				frame.setIcon(false);
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Selects the last frame on the desktop
	 */
	public void frameSwitchRight() {
		// Picks the bottom-most frame; selecting it brings it to the front, so with A, B, C from
		// top down repeated calls select C, then B, then A.
		int index = frmContent.getAllFrames().length - 1;
		if (index >= 0) {
			JInternalFrame frame;
			try {
				frame = (JInternalFrame) frmContent.getComponent(index);
				frame.setIcon(false);
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Closes the currently viewed frame
	 * 
	 * @param frame
	 *            the frame that will be closed
	 */
	public void frameClose(JInternalFrame frame) {
		if (frame == null) {
			return;
		}
		// Window menu items carry the same name as their frame (the module ID), so the first item
		// with a matching name is the one for this frame.
		for (int i = 0; i < mnuWindow.getItemCount(); i++) {
			JMenuItem item = mnuWindow.getItem(i);
			if (item.getName().equals(frame.getName())) {
				mnuWindow.remove(i);
				break;
			}
		}
		// Remembering the closed frame's module lets the Previous button or Alt with slash reopen
		// it.
		previousModule = getClientModule(frame);
		frame.dispose();

		// After disposal the top remaining frame is restored and selected; with no frames left the
		// module toolbar is emptied.
		if (frmContent.getAllFrames().length > 0) {
			try {
				JInternalFrame newFrame = (JInternalFrame) frmContent.getComponent(0);
				newFrame.setIcon(false);
				newFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		} else {
			barMainRoot.removeAll();
			refreshMainRootBar();

		}

	}

	/**
	 * Closes all the frames
	 * 
	 * @return always true
	 */
	public boolean frameCloseAll() {
		// getAllFrames returns an array, so disposing frames inside the loop does not disturb the
		// iteration. frameClose only removes the menu item and disposes the frame; it does not
		// call the module's checkForSave or closeModule, and this method returns true in every
		// case.
		for (JInternalFrame frame : frmContent.getAllFrames()) {
			frameClose(frame);
		}
		optionsModuleMenuItem.setEnabled(false);

		return true;
	}

	/**
	 * Saves the frames that are currently being showed
	 */
	public void frameSaveFrames() {
		// Bookmarks are module names each followed by ":", with the selected module appended once
		// more at the end. Frames Part and Customer with Customer selected give
		// "Part:Customer:Customer:", and loadModuleBookmarks opens them in order so the last one
		// shown is the selected module.
		StringBuilder moduleNames = new StringBuilder();
		for (JInternalFrame f : frmContent.getAllFrames()) {
			ClientModule mod = getClientModule(f);
			moduleNames.append(mod.getModuleName()).append(":");
		}

		JInternalFrame frame = frmContent.getSelectedFrame();
		ClientModule mod = getClientModule(frame);
		if (mod != null) {
			moduleNames.append(mod.getModuleName()).append(":");
		}

		GUIProperties.setProperty(P_BOOKMARKS, moduleNames.toString());
		GUIProperties.saveProperties();
	}

	/**
	 * Read once and cached: only the value "Frames", in any case, selects frames, and every other
	 * value selects tabs. A later change to the property takes effect only in a new Client.
	 */
	private boolean isTabLayout() {
		if (clientLayoutTabs == null) {

			String clientLayout = GUIProperties.getProperty(prefix + P_LAYOUT_TYPE,
					CHOICE_LAYOUT_TYPE_TABS);
			clientLayoutTabs = !(clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES));
		}
		return clientLayoutTabs.booleanValue();
	}

	private void setTabListeners() {
		// Same key bindings as the frame layout, mapped to the tab operations.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {

			public boolean dispatchKeyEvent(KeyEvent e) {
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					if (e.isAltDown()) {
						if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
							tabSwitchLeft();
						} else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
							tabSwitchRight();
						} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
							tabCloseCurrent();
						} else if (e.getKeyCode() == KeyEvent.VK_SLASH) {
							showModule(previousModule);
						} else if (e.getKeyCode() == KeyEvent.VK_COMMA) {
							tabSaveTabs();
						} else if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
							loadModuleBookmarks();
						}
					}
				}
				return false;
			}
		});
		btnBack.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				tabSwitchLeft();
			}
		});
		btnNext.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				tabSwitchRight();
			}
		});
		btnPrevious.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showModule(previousModule);
			}
		});
		btnHome.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadModuleBookmarks();
			}
		});

		// Changes are ignored while disconnected, so tabs removed during logout do not activate
		// modules. The selected module becomes current and is activated only when it differs from
		// the last current one, or when it is the only tab, so a lone tab is activated even if it
		// was already current.
		tabContent.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				// quick check to see if we're connected
				if (!eveManager.isConnected()) {
					return;
				}
				JTabbedPane pane = (JTabbedPane) evt.getSource();
				// Get the index of the selected tab in the tabbed pane.
				int sel = pane.getSelectedIndex();

				if (sel > -1) {
					previousModule = currentModule;
					ClientModuleImpl mod = (ClientModuleImpl) pane.getComponentAt(sel);
					currentModule = mod;
					if (previousModule != currentModule || pane.getTabCount() == 1) {
						activatedModule(mod);
                    }
				} else {
					barMainRoot.removeAll();
					refreshMainRootBar();

				}
			} // stateChanged
		});

		// The popup trigger is checked on both press and release because platforms differ on which
		// of the two reports it; release also handles the middle-click close.
		tabContent.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger() == true) {
					tabMouseContextMenu(e);
				}
				tabMouseCloseTab(e);
			}

			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger() == true) {
					tabMouseContextMenu(e);
				}
			}
		});
	}

	/**
	 * True only when the click lands on the header of the selected tab; getTabAtLocation gives -1
	 * outside any tab. Both the popup and the middle-click close apply only to the selected tab.
	 */
	private boolean tabMouseOnCurrentTab(MouseEvent e) {
		int tabNum = tabContent.getTabAtLocation(e.getX(), e.getY());
		if (tabNum == -1) {
			return false;
		}
		Component c1 = tabContent.getSelectedComponent();
		Component c2 = tabContent.getTabAt(tabNum);
		return c1 == c2;
	}

	private void tabMouseContextMenu(MouseEvent e) {
		if (tabMouseOnCurrentTab(e)) {
			mnuTabs.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * A single middle-button click on the selected tab closes it through closeModule, so the
	 * module's unsaved-changes check still runs.
	 */
	private void tabMouseCloseTab(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_RELEASED && e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON2
				&& tabMouseOnCurrentTab(e)) {
			ClientModule mod = (ClientModule) tabContent.getSelectedComponent();
			closeModule(mod);
		}
	}

	/**
	 * Saves the tabs on the bookmark
	 */
	public void tabSaveTabs() {
		// Same format as frameSaveFrames: names in component order, then the selected one
		// repeated; components that are not ClientModuleImpl are skipped.
		StringBuilder moduleNames = new StringBuilder();
		for (Component c : tabContent.getComponents()) {
			if (c instanceof ClientModuleImpl) {
				ClientModule mod = (ClientModule) c;
				moduleNames.append(mod.getModuleName()).append(":");
			}
		}
		Component c = tabContent.getSelectedComponent();
		if (c instanceof ClientModuleImpl) {
			ClientModule mod = (ClientModule) c;
			moduleNames.append(mod.getModuleName()).append(":");
		}
		GUIProperties.setProperty(P_BOOKMARKS, moduleNames.toString());
		GUIProperties.saveProperties();
	}

	/**
	 * Switched the tab to the left of the currently selected tab
	 */
	public void tabSwitchLeft() {
		// No wrap-around: at index 0 the selection stays on the first tab, and with no tabs the
		// index stays -1.
		int index = tabContent.getSelectedIndex();
		if (index > 0) {
			index--;
		}
		tabContent.setSelectedIndex(index);
	}

	/**
	 * Switches the tab to the right of the currently selected tab
	 */
	public void tabSwitchRight() {
		// No wrap-around: at the last tab the selection stays; with no tabs the index -1 is not
		// below -1, so -1 is set again.
		int index = tabContent.getSelectedIndex();
		if (index < tabContent.getTabCount() - 1) {
			index++;
		}
		tabContent.setSelectedIndex(index);
	}

	/**
	 * Closes the selected tab
	 * 
	 * @return true if the Module associated with the current tab was closed
	 */
	public boolean tabCloseCurrent() {
		// With no tab selected this is null, and closeModule returns false for null.
		ClientModule mod = (ClientModule) tabContent.getSelectedComponent();
		return closeModule(mod);
	}

	/**
	 * Closes all Tabs except the Current tab
	 * 
	 * @return false if one of the modules refused to close
	 */
	public boolean tabCloseOthers() {
		// Modules are matched by ID rather than identity. getComponents returns a copy, so tabs
		// can be removed inside the loop; the first module that refuses stops the loop and later
		// tabs stay open.
		ClientModule currentMod = (ClientModule) tabContent.getSelectedComponent();
		for (Component c : tabContent.getComponents()) {
			if (c instanceof ClientModuleImpl) {
				ClientModule mod = (ClientModule) c;
				if (!mod.getModuleID().equals(currentMod.getModuleID())) {
					if (!closeModule(mod)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Closes all of the tabs
	 * 
	 * @return false if one of the modules refused to close
	 */
	public boolean tabCloseAll() {
		// Stops at the first module that refuses to close; tabs before it are already closed and
		// tabs after it remain open.
		for (Component c : tabContent.getComponents()) {
			if (c instanceof ClientModuleImpl) {
				ClientModule mod = (ClientModule) c;
				if (!closeModule(mod)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The Module Loading with the bookmarks
	 */
	public void loadModuleBookmarks() {
		// Runs only while connected. The list defaults to "Dashboard"; names not in the modules
		// map, third-party modules and modules that fail authorize with verbose false are skipped.
		// A repeated name only reselects its open module in showModule, so the trailing entry
		// decides which module ends up selected.
		if (eveManager.isConnected()) {
			String modList = GUIProperties.getProperty(P_BOOKMARKS, "Dashboard");
			String[] mods = modList.split(":");
			for (String modName : mods) {
				ClientModule mod = modules.get(modName);
				if (mod != null && !mod.isThirdParty() && this.authorize(mod.getModuleName(), false)) {
					showModule(mod);
				}
			}
			// getCurrentModule may be null when nothing was opened; activatedModule does nothing
			// in that case.
			activatedModule(getCurrentModule());
		}
	}

	/**
	 * Returns a list of all of the module names.
	 * 
	 * @return a list of the module names.
	 */
	public ArrayList getModuleNames() {
		// Keys come in HashMap order, which is unspecified, so callers should not rely on the
		// order.
		ArrayList<Object> modNames = new ArrayList<>();
		for (Object key : modules.keySet()) {
			modNames.add(key);
		}
		return modNames;
	}

	/**
	 * Updates the title of the window to show the company name, and in
	 * SalesPoint also the current date and time.
	 */
	private void updateWindowTitle() {
		// The company name is fetched synchronously with sendAndWait and used only when the
		// response has message type 102. With name X the title becomes WINDOW_TITLE + " - X"; in
		// the isSalesPoint() mode a one-second Swing timer rewrites the title with the current
		// date and time too, and any earlier timer is stopped first so repeated logins do not
		// stack timers. Exceptions are swallowed, leaving the plain title.
		StringBuilder title = new StringBuilder(WINDOW_TITLE);
		if (eveManager.isRegistered()) {
			try {

				// get the company name so we can include that in the title

				EVEvent request = eveManager.createRequest("Property", "getProperty");
				request.add("key", "Company Name");
				EVEvent response = eveManager.sendAndWait(request);
				if (response != null && response.getMessageType() == 102) {
					final String companyName = (String) response.getString("value");
					if (isSalesPoint()) {
						final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL,
								DateFormat.SHORT);
						if (titleTimer != null) {
							titleTimer.stop();
						}
						titleTimer = new Timer(1000, new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								setTitle(Client.WINDOW_TITLE + " - " + companyName + " - "
										+ dateFormat.format(new Date()));
							}
						});
						titleTimer.start();
						setTitle(WINDOW_TITLE + " - " + companyName + " - " + dateFormat.format(new Date()));
					} else {

						title.append(" - ").append(companyName);
					}
				}
			} catch (Exception e) {
			}

		}

		if (!isSalesPoint()) {
			setTitle(title.toString());
		}
	}

	/**
	 * Lets each module register its lists.
	 */
	private void databaseConnectionInfo() {
		// Called on login right after reinitializeAll, so every freshly created module instance
		// registers its lists.
		for (ClientModule module : modules.values()) {
			module.registerList();
		}
	}

	/**
	 * Connects to the server and, once connected, reloads the modules and
	 * menus and opens the bookmarked modules.
	 * 
	 * @param autoLogin
	 *            true if it should do an autoLogin with the admin account
	 */
	public void login(boolean autoLogin) {
		// The client type must be set before connect so the manager sends it during the
		// connection. The finally block runs even when connect throws, so the state below is read
		// from isConnected rather than from connect's result.
		try {
			if (isSalesPoint()) {
				eveManager.setClientType(SALESPOINT_PREFIX);
			}
			if (eveManager.connect(autoLogin)) {
				loginMenuItem.setEnabled(false);
				logoutMenuItem.setEnabled(true);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			boolean connected = eveManager.isConnected();
			// A connected client whose country differs from the server's gets an error and is
			// logged out before any modules are shown.
			if (!checkCountry() && connected) {
				JOptionPane.showMessageDialog(this, "The server and client have different country versions.",
						"Login Error", JOptionPane.ERROR_MESSAGE);
				logout();
			} else {
				if (connected) {

					// reinitializeAll must come first: it creates the new modules map and report
					// viewer that databaseConnectionInfo, updateModuleMenu and reportViewer.init
					// then use.
					reinitializeAll();
					databaseConnectionInfo();
					updateModuleMenu();
					if (isSalesPoint()) {
						// Without the edition flag in the user's credentials the process exits
						// with status 0 right after the message.
						if (!eveManager.getUserCredentials().isSalesPointEdition()) {
							JOptionPane.showMessageDialog(this, "You have not purchased SalesPoint.", "SalesPoint",
									JOptionPane.ERROR_MESSAGE);
							System.exit(0);
						}
						// Opens the module keyed by SALESPOINT_PREFIX instead of the bookmarks.
						showModule(modules.get(SALESPOINT_PREFIX));
						activatedModule(getCurrentModule());
					} else {
						loadModuleBookmarks();
					}
					reportViewer.init(eveManager, getCurrentModule(), this);
				}
				if (!connected) {
					optionsModuleMenuItem.setEnabled(false);
				}
			}

			// Refreshed whether or not the connection succeeded, so a failed login still resets
			// the title.
			updateWindowTitle();
		}
	}

	/**
	 * Compares the server country from the QBVersion system property with the client's country
	 * property, ignoring case; both default to the US name, so when neither is set they match.
	 */
	public boolean checkCountry() {
		String serverCountry = System.getProperty("QBVersion", QBType.US.getName());
		String clientCountry = ClientProperties.getProperty("country", QBType.US.getName());
		return clientCountry.equalsIgnoreCase(serverCountry);
	}

	/**
	 * Loads the modules, shows the window, logs in and runs the first time
	 * setup if needed.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Modules are loaded before the window is shown, and dependency conflicts are only
		// collected here; they are reported after the splash closes.
		List<Object[]> errors = loadModules();
		if (isSalesPoint()) {
			this.getDockingManager().removeFrame("Modules");
		}
		eveManager.setModules(modules);
		super.setVisible(true);
		this.closeSplash();
		// Any dependency conflict shows a table of them and ends the process with status 1 before
		// login is attempted.
		if (errors.size() > 0) {
			JOptionPane.showMessageDialog(this, new DependencyConflictPanel(errors), "Error Starting Fishbowl",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (showLoginOnStartup) {
			login(true);
		}
		// Initial setup and the welcome dialog run only once the manager reports the client as
		// registered.
		if (eveManager.isRegistered()) {
			if (eveManager.isInitialSetup()) {
				doInitialSetup();
			}
			showWelcomeScreen();
		}
	}

	/**
	 * Boolean.getBoolean reads a JVM system property named SetupDone, not the server property that
	 * hasRunSetup writes; when it is "true" setup is skipped.
	 */
	private void doInitialSetup() {
		boolean doneSetup = Boolean.getBoolean("SetupDone");
		if (doneSetup) {
			return;
		}
		String setupName = ClientProperties.getProperty("Setup.Class");
		// A missing name or one shorter than ten characters is replaced by the built-in wizard
		// class name, which is also saved back to the client properties.
		if (setupName == null || setupName.length() < 10) {
			setupName = "com.peldatec.client.modules.setup.wizards.fbsetup.FBSetupWizard";
			ClientProperties.setProperty("Setup.Class", setupName);
		}
		if (setupName.length() > 0) {
			Class setupClass;
			try {
				// Class.forName resolves through this class's loader, not the module
				// URLClassLoader, so the setup class must be on the client's own class path.
				setupClass = Class.forName(setupName);
			} catch (Exception e) {
				LOGGER.severe("Could not find setup class: " + setupName);
				return;
			}
			if (setupClass != null) {
				Constructor cons;
				try {
					// The class needs a public constructor taking a Frame; this window is passed
					// as that frame.
					cons = setupClass.getConstructor(new Class[] { Frame.class });
				} catch (Exception e) {
					LOGGER.severe("Could not find default constructor for setup class: " + setupName);
					return;
				}
				if (cons != null) {
					Object obj;
					try {
						obj = cons.newInstance(new Object[] { this });
					} catch (Exception e) {
						LOGGER.severe("The exception is:" + e.getMessage());
						LOGGER.severe("Could not create setup class: " + setupName);
						return;
					}
					// hasRunSetup runs only when the object implements ClientSetup and runSetup
					// returns true.
					if (obj instanceof ClientSetup) {
						if (((ClientSetup) obj).runSetup(this, eveManager, helpManager)) {
							hasRunSetup();
						}
					} else {
						LOGGER.severe(
								"Specified setup class does not implement the ClientSetup interface: " + setupName);
					}
				} else {
					LOGGER.severe("Could not find default constructor for setup class: " + setupName);
				}
			} else {
				LOGGER.severe("Could not find setup class: " + setupName);
			}
		} else {
			LOGGER.severe("Could not find Setup Class Name in client properties file.");
		}
	}

	/**
	 * Sends SetupDone=true as a one-entry property map with send, so no response is awaited, and
	 * then refreshes the title.
	 */
	private void hasRunSetup() {
		EVEvent event = eveManager.createRequest("Property", "setProperties");
		HashMap<String, String> properties = new HashMap<>();
		properties.put("SetupDone", "true");
		event.addObject("propertyList", properties);
		eveManager.send(event);
		updateWindowTitle();
	}

	/**
	 * Closes the splash screen
	 */
	private void closeSplash() {
		// Setting the field to null makes later calls return at once, so closing twice does no
		// harm.
		if (splash == null) {
			return;
		}
		splash.end();
		splash.dispose();
		splash = null;
	}

	/**
	 * Shows the welcome screen and hides it or shows it depending on the
	 * property from last time
	 */
	private void showWelcomeScreen() {
		// Shown when hideWelcome equals "false" in any case, which is also its default, and never
		// in the isSalesPoint() mode.
		if (ClientProperties.getProperty("hideWelcome", "false").equalsIgnoreCase("false") && !isSalesPoint()) {
			WelcomeDialog welcomeDialog = new WelcomeDialog(this, true);
			welcomeDialog.setLocationRelativeTo(this);
			welcomeDialog.setVisible(true);
		}
	}

	/**
	 * Returns a reference to the current module
	 * 
	 * @return the current module, or null if none is open
	 */
	private ClientModuleImpl getCurrentModule() {

		// In the tab layout the selected tab component is the module; in the frame layout the
		// module is looked up inside the selected frame. Both give null when nothing is open.
		if (isTabLayout()) {
			return (ClientModuleImpl) tabContent.getSelectedComponent();
		}
		return getClientModule(frmContent.getSelectedFrame());

	}

	/**
	 * Returns the Client Module shown in the frame
	 * 
	 * @param frame
	 * @return the module in the frame, or null if there is none
	 */
	private ClientModuleImpl getClientModule(JInternalFrame frame) {
		if (frame == null) {
			return null;
		}
		// loadModule adds the module straight to the frame's content pane, so the first
		// ClientModuleImpl found there is the frame's module.
		for (Component c : frame.getContentPane().getComponents()) {
			if (c instanceof ClientModuleImpl) {
				return (ClientModuleImpl) c;
			}
		}
		return null;
	}

	/**
	 * Loads the module bookmarks that is defined in the properties
	 */
	private void mniLoadMarkActionPerformed() {
		loadModuleBookmarks();
	}

	/**
	 * Saves the current modules that are being brought up into the properties
	 */
	private void mniSaveMarkActionPerformed() {
		if (isTabLayout()) {
			tabSaveTabs();
		} else {
			frameSaveFrames();
		}

	}

	/**
	 * passes on the Action Current tab to be closed
	 */
	private void mniCloseActionPerformed() {
		tabCloseCurrent();
	}

	/**
	 * passes on the Action for the Close Other Tabs
	 */
	private void mniCloseOtherTabsActionPerformed() {
		tabCloseOthers();
	}

	/**
	 * passes the Action to close all Tabs
	 */
	private void mniCloseAllActionPerformed() {
		closeAll();
	}

	/**
	 * Activates the export wizard of the import/export module
	 */
	private void mniExportActionPerformed() {
		// importExportModule is set in updateModuleMenu to the last module that reports wizards;
		// before the first login it is null and these items do nothing.
		if (importExportModule != null) {
			importExportModule.showExportWizard();
		}
	}

	/**
	 * Activates the import wizard of the import/export module
	 */
	private void mniImportActionPerformed() {
		if (importExportModule != null) {
			importExportModule.showImportWizard();
		}
	}

	/**
	 * Checks the current update information for the current version of
	 * Fishbowl.
	 */
	private void btnUpdateActionPerformed() {
		// Shares the cached result with the background check started in the constructor, so the
		// message reflects that single check.
		UpdateInfo updateInfo = getUpdateInfo();
		JOptionPane.showMessageDialog(this, updateInfo.getMessage(), updateInfo.getTitle(),
				updateInfo.getDialogType());

	}

	/**
	 * Checks for updates
	 */
	private void checkUpdatesMenuItemActionPerformed() {
		btnUpdateActionPerformed();
	}

	/**
	 * Loads the page to the support website
	 */
	private void supportMenuItemActionPerformed() {
		// The AU country setting opens the AU page; every other country, including the default,
		// opens the general page.
		try {
			if (isAU()) {
				BrowserLauncher.openURL(URLConst.FB_SUPPORT_AU);
			} else {
				BrowserLauncher.openURL(URLConst.FB_SUPPORT);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error Opening Page", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Loads the page with more products
	 */
	private void demoToursMenuItemActionPerformed() {

		try {
			if (isAU()) {
				BrowserLauncher.openURL(URLConst.FB_PRODUCTS_AU);
			} else {
				BrowserLauncher.openURL(URLConst.FB_PRODUCTS);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error Opening Page", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Pulls up the HelpManager to load the user's manual
	 */
	private void usersManualMenuItemActionPerformed() {
		helpManager.showHelpID("xndburl");
	}

	/**
	 * Pulls up the welcome screen from the properties
	 */
	private void welcomeMenuItemActionPerformed() {
		// Resetting hideWelcome first makes showWelcomeScreen display the dialog even after the
		// user has hidden it.
		ClientProperties.setProperty("hideWelcome", "false");
		showWelcomeScreen();
	}

	/**
	 * loads the training videos from the site
	 */
	private void trainingVideosMenuItemActionPerformed() {
		try {
			if (isAU()) {
				BrowserLauncher.openURL(URLConst.FB_TRAINING_VIDEOS_AU);
			} else {
				BrowserLauncher.openURL(URLConst.FB_TRAINING_VIDEOS);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error Opening Page", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Loads the Manual
	 */
	private void helpMenuItemActionPerformed() {
		helpManager.showHelpID("top");
	}

	/**
	 * Passes on the Action to save the Report
	 */
	private void saveMenuItemActionPerformed() {
		// Report work runs on a new maximum-priority thread so loading the report does not block
		// the event dispatch thread.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				saveReport();
			}
		}, "Client-saveMenuItemActionPerformed");
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	/**
	 * Passes on the action to preview the report
	 */
	private void previewMenuItemActionPerformed() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				previewReport();
			}
		}, "Client-previewMenuItemActionPerformed");
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	/**
	 * Passes on the Action to print the report
	 */
	private void printMenuItemActionPerformed() {
		// Passes false, so printing from the menu always shows the printer options, unlike
		// printReport() with no argument, which reads the HidePrinterOptions property.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				printReport(false);
			}
		}, "Client-printMenuItemActionPerformed");
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}

	/**
	 * Opens the options module for the specific module.
	 */
	private void optionsModuleMenuItemActionPerformed() {
		// Nothing happens when no module is open.
		ClientModule mod = getCurrentModule();
		if (mod != null) {
			mod.showOptions();
		}
	}

	/**
	 * Logs out
	 */
	private void logoutMenuItemActionPerformed() {
		this.logout();
	}

	/**
	 * Pulls up the login screen
	 */
	private void loginMenuItemActionPerformed() {
		login(true);
	}

	/**
	 * Here we will try to reconnect to the client if the state is stopped and
	 * if the client is already there then we will try to stop
	 */
	private void btnStatusActionPerformed() {
		// A login starts only when both the manager's state and the last state given to
		// setConnectionStatus are 3, the state shown as "Not Connected"; a manager state of 1,
		// shown as connected, logs out; any other state does nothing. loadModule also calls this
		// to start a login when disconnected.
		if (eveManager
				.getConnectionState() == 3
				&& connectionState == 3) {
			login(true);
		} else if (eveManager
				.getConnectionState() == 1) {
			this.logout();
		}
	}

	/**
	 * Logs out the user's current session and shows the login again.
	 */
	public void logout() {
		// Stops at once if a module refuses to close, leaving the session as it is.
		if (!closeAll()) {
			return;
		}
		navBarRemoveAll();
		this.removePrevMenuGroupMenus();
		// Repaints at once so the cleared navigation and menus are visible before the disconnect
		// and the new login prompt.
		paintAll(this.getGraphics());
		eveManager.requestDisconnect();
		loginMenuItem.setEnabled(true);
		logoutMenuItem.setEnabled(false);
		mniExport.setEnabled(false);
		mniImport.setEnabled(false);
		printMenuItem.setEnabled(false);
		saveMenuItem.setEnabled(false);
		previewMenuItem.setEnabled(false);
		if (titleTimer != null) {
			titleTimer.stop();
		}
		setTitle(WINDOW_TITLE);
		// The old manager's caches and the GUI properties are reset before a fresh manager
		// replaces it; reinitializeAll then rebuilds every module against the new manager, and
		// login(false) asks for credentials again.
		eveManager.getCacheFBData().reset();
		eveManager.resetCacheFBData();
		GUIProperties.reset();
		eveManager = EVEManagerUtil.createEVEManager(this);
		this.setEveManagerBaseFrame();
		reinitializeAll();
		login(false);

	}

	/**
	 * Called after each replacement of eveManager so the new manager also knows this window.
	 */
	private void setEveManagerBaseFrame() {
		if (eveManager != null) {
			eveManager.setBaseFrame(this);
		}
	}

	/**
	 * Pulls up the Options Dialog for the Client
	 */
	private void optionsMenuItemActionPerformed() {
		OptionsDialog od = new OptionsDialog(this, true, lfManager);
		od.setSize(500, 650);
		od.setLocationRelativeTo(this);
		od.setVisible(true);
	}

	/**
	 * Creates an About Dialog
	 */
	private void aboutMenuItemActionPerformed() {
		AboutDialog myDialog = new AboutDialog(this, true, eveManager);
		myDialog.setModuleList(moduleList);
		myDialog.setLocationRelativeTo(this);
		myDialog.setVisible(true);
	}

	/**
	 * Exits the Program from the menu item
	 */
	private void ExitMenuItemActionPerformed() {
		exitForm();
	}

	/**
	 * Closes the modules, saves the layout and properties and exits the
	 * application.
	 */
	private void exitForm() {
		// Only when registered, each initialized module is asked to save (only while connected)
		// and then to close; the first refusal cancels the exit and the window stays open. Modules
		// are visited in HashMap order, so those visited before the refusal are already closed.
		Iterator<Map.Entry<Object, ClientModule>> itr = modules.entrySet().iterator();
		if (eveManager.isRegistered()) {
			while (itr.hasNext()) {
				Map.Entry<Object, ClientModule> e = itr.next();
				ClientModule mod = (ClientModule) e.getValue();
				if (mod.isInitialized()) {
					if (eveManager.isConnected() && !mod.checkForSave()) {
						return;
					}
					if (!mod.closeModule()) {
						return;
					}
				}
			}
		}
		// Disconnects only in state 1, the state shown as connected.
		if (eveManager.getConnectionState() == 1) {
			eveManager.requestDisconnect();
		}
		try {
			// The layout file is created when missing and the docking layout written to it; an IO
			// failure is logged and the exit continues with saving both property files.
			File myFile = new File(layoutFileName);
			if (!myFile.exists()) {
				if (!myFile.createNewFile()) {
					LOGGER.severe("Could not create the file to save the layout !!!!!");
				}
			}
			this.getLayoutPersistence().saveLayoutTo(new FileOutputStream(myFile));

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		ClientProperties.saveProperties();
		GUIProperties.saveProperties();

		System.exit(0);
	}

	/**
	 * The main method to launch the Application
	 * 
	 * @param args
	 *            Arguments given in to the application
	 */
	public static void main(String[] args) {
		// Logging is configured from the client properties file before anything else logs; failure
		// is reported on an anonymous logger and startup goes on.
		try {
			System.setProperty("java.util.logging.config.file", ClientProperties.clientPropertiesFullPathName);
			LogManager.getLogManager().readConfiguration();
		} catch (Exception e) {
			Logger.getAnonymousLogger().log(Level.SEVERE, "Caught exception while trying to read log configuration: ",
					e);
		}
		FBLogger.turnOffGuiLogging();
		String workingDir = "./";
		boolean showLoginOnStartup = true;
		boolean showPrivateMods = false;
		// Arguments are matched case-insensitively. "workingdir" takes the text after its first 11
		// characters, so "workingdir=/opt/app" gives "/opt/app"; "showlogin" takes the text after
		// 10, so "showlogin=false" gives false, and anything but "true" is false.
		// "showPrivateMods" and "pos" must match exactly, and "pos" sets the static mode flag
		// before the window is built.
		for (String arg : args) {
			if (arg.toLowerCase(Locale.US).startsWith("workingdir")) {
				workingDir = arg.substring(11);
			}
			if (arg.toLowerCase(Locale.US).startsWith("showlogin")) {
				showLoginOnStartup = Boolean.valueOf(arg.substring(10)).booleanValue();
			}
			if (arg.equalsIgnoreCase("showPrivateMods")) {
				showPrivateMods = true;
			}
			if (arg.equalsIgnoreCase("pos")) {
				IS_SALESPOINT_VERSION = true;
			}
		}
		// Do the License stuff
		UtilGui.setupLicenses();

		// Register Table Cell Renderers for all Module Tables.
		CellRendererManager.initDefaultRenderer();
		// One shared checkbox renderer serves Boolean and boolean cells in all grid tables, while
		// the editor factory makes a new editor for each request.
		BooleanCheckBoxCellRenderer checkBoxRenderer = new BooleanCheckBoxCellRenderer();
		CellRendererManager.registerRenderer(Boolean.class, checkBoxRenderer);
		CellRendererManager.registerRenderer(Boolean.TYPE, checkBoxRenderer);
		CellEditorManager.initDefaultEditor();
		CellEditorFactory checkBoxEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		};
		CellEditorManager.registerEditor(Boolean.class, checkBoxEditor);
		CellEditorManager.registerEditor(Boolean.TYPE, checkBoxEditor);
		// Final copies are needed because the anonymous Runnable can only capture final locals.
		final String uglyTempFinalWorkingDir = workingDir;
		final Boolean uglyTempFinalShowLogin = Boolean.valueOf(showLoginOnStartup);
		final Boolean uglyTempFinalShowMods = Boolean.valueOf(showPrivateMods);
		try {
			// The window is built and shown on the event dispatch thread while the main thread
			// waits; an exception thrown inside the Runnable comes back wrapped and is logged
			// here.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Client client = new Client(uglyTempFinalWorkingDir, uglyTempFinalShowLogin.booleanValue(),
							uglyTempFinalShowMods.booleanValue());

					if (!client.isVisible()) {
						client.setVisible(true);
					}
				}
			});
		} catch (Exception e) {
			Logger.getAnonymousLogger().log(Level.SEVERE,
					"Caught exception while trying to open client window: ", e);
		}

	} // main

	/**
	 * returns the map of modules and the version of each module.
	 * 
	 * @return the Map for the Modules and their Version information
	 */
	public Map getModuleVersionInfo() {
		// Read-only view of versionMap, so it also shows entries added by later module loads.
		return Collections.unmodifiableMap(versionMap);
	}

	public JFrame getRootFrame() {
		return this;
	}

	/**
	 * Loads the module jars from the module directory, checks their
	 * dependencies and creates and registers the client module classes they
	 * declare.
	 * 
	 * @return the dependency conflicts found, one array per conflict
	 */
	private List<Object[]> loadModules() {
		// Each conflict row holds the jar name, the dependency name, the required version and
		// either the found version or "Missing...".
		List<Object[]> errors = new ArrayList<>();
		try {
			File dir = new File(moduleDir);
			File[] files = dir.listFiles();
			// listFiles gives null for a missing or unreadable directory; it is treated as empty,
			// leaving only the encoder jar on the loader's path.
			if (files == null) {
				files = new File[0];
			}
			// The loader is built on the first call only; later calls from reinitializeAll reuse
			// it, so jars added to the directory afterwards are not seen. Every directory entry
			// gets a URL slot, and the extra last slot holds the encoder jar found relative to
			// workingDir; a malformed URL leaves its slot null.
			if (loader == null) {
				URL[] urls = new URL[files.length + 1];

				for (int i = 0; i < files.length; i++) {
					try {
						urls[i] = files[i].getAbsoluteFile().toURI().toURL();
					} catch (MalformedURLException mue) {
					}
				}
				try {
					File encoderFile = new File(this.workingDir + "../../lib/encoder-1.0.jar");
					urls[files.length] = encoderFile.getAbsoluteFile().toURI().toURL();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
				// The parent is this class's loader, so module classes can see the client's own
				// classes.
				loader = new URLClassLoader(urls, this.getClass().getClassLoader());

				// One encoder instance is installed into all four static holders, and only on the
				// first call, together with the loader.
				try {
					EncoderDecoderBase encoder = new EncoderDecoder();
					EVEventImpl.setEncoder(encoder);
					EventEncoder.setEncoder(encoder);
					EventParser.setEncoder(encoder);
					ListSource.setEncoder(encoder);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}

			}

			JarInfoLoader infoLoader = new JarInfoLoader(loader);
			Map jarInfo = infoLoader.getJarInfo();

			// Jar info is keyed by jar name, which the dependency lookup below relies on.
			for (Object value : jarInfo.values()) {
				LoadedJarInfo info = (LoadedJarInfo) value;
				versionMap.put(info.getName(), info);

				// Versions must match exactly, so a newer dependency is reported too. Jar A
				// needing B 2.1 while B 2.0 is loaded gives [A, B, 2.1, 2.0]; if B is absent it
				// gives [A, B, 2.1, "Missing..."].
				for (Object depObj : info.getDependencies()) {
					JarInfo dep = (JarInfo) depObj;
					JarInfo found = (JarInfo) jarInfo.get(dep.getName());
					if (found == null) {
						errors.add(new Object[] {
								info.getName(),
								dep.getName(),
								dep.getVersion(),
								"Missing..."
						});
					} else {
						if (found.getVersion().compareTo(dep.getVersion()) != 0) {
							errors.add(new Object[] {
									info.getName(),
									dep.getName(),
									dep.getVersion(),
									found.getVersion()
							});
						}
					}
				}

				// Feeds the module list shown in the About dialog.
				moduleList.add(new String[] { info.getName(), info.getVersion().toString() });

				// Each declared client class is created through its no-argument constructor via
				// the module loader. Private modules are skipped unless showPrivateMods is set,
				// and a class that fails is logged as a warning and skipped, so the others still
				// load.
				for (Object classObj : info.getClientClasses()) {
					String name = classObj.toString();
					try {
						Class<?> clazz = loader.loadClass(name);
						ClientModule mod = (ClientModule) clazz.newInstance();

						if (!showPrivateMods && mod.isPrivate()) {
							continue;
						}

						addModule(mod);
					} catch (Exception e) {
						LOGGER.log(Level.WARNING, "Unable to load module: " + name, e);
					}
				}
			}
			eveManager.setModules(modules);
		} catch (RuntimeException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, "Error reading modules.  Check your client.properties file.");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, "Error reading modules.  Check your client.properties file.");
		}

		return errors;
	}

	/**
	 * The base frame, help manager, manager and shared repository are set before registerSources,
	 * and the module is already in the repository when it registers. Both maps are keyed by module
	 * name, so a later module with the same name replaces the earlier one.
	 */
	public void addModule(ClientModule mod) {
		mod.setBaseFrame(this);
		mod.setHelpManager(helpManager);
		mod.setEVEManager(eveManager);
		mod.setRepository(repository);
		repository.put(mod.getModuleName(), mod);
		mod.registerSources();
		mod.setModulePrinter(this);
		modules.put(mod.getModuleName(), mod);
	}

	/**
	 * Handles the Re-initialization of all the modules.
	 */
	private void reinitializeAll() {
		// A nested call on the same thread returns at once; the guard holds the thread name and is
		// cleared to "" at the end.
		if (handlingReinitAll.equals(Thread.currentThread().getName())) {
			return;
		}
		handlingReinitAll = Thread.currentThread().getName();
		// Old modules are detached from the manager before every map, the report viewer and the
		// menus are replaced; loadModules then creates new module instances and its conflict rows
		// are not looked at here.
		for (ClientModule module : modules.values()) {
			module.setEVEManager(null);
		}
		this.removePrevMenuGroupMenus();
		modules = new HashMap<>();
		moduleList = new ArrayList<>();
		repository = new HashMap<>();
		EveFactory.reset();
		reportViewer = EveFactory.createReportViewer();

		menuItems = new TreeSet<>();
		currentModule = null;
		previousModule = null;
		updateReportMenu(false);
		loadModules();
		eveManager.setModules(modules);
		handlingReinitAll = "";
	}

	/**
	 * Checks to see whether the Current user has the right to access the
	 * module.
	 * 
	 * @param moduleName
	 *            the name of the module that we are looking at.
	 * @return true if it is accessible and false if not
	 */
	private boolean hasModuleAccess(String moduleName) {
		// The "admin" user sees every module, "User" is open to everyone and "Reports" depends on
		// the reports right. Otherwise a right grants the module named before its first "-":
		// "Part-View" grants "Part", while a right with no "-" or a leading "-" grants nothing.
		// rights must be set first, which updateModuleMenu does.
		if (eveManager.getUserCredentials().getUsername().equals("admin")) {
			return true;
		}
		if (moduleName.equals("User")) {
			return true;
		}

		if (moduleName.equals("Reports")) {
			return eveManager.getUserCredentials().hasReportsRights();
		}

		for (String right : rights) {
			int index = right.indexOf("-");
			if (index > 0) {
				String subRight = right.substring(0, index);
				if (subRight != null && subRight.equals(moduleName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Updates the Menu and the Navbar with the modules the user may access.
	 */
	private void updateModuleMenu() {

		// The navigation bar and the generated menus are rebuilt from scratch, and the bar stays
		// hidden during the rebuild.
		menuItems = new TreeSet<>();
		this.navBarRemoveAll();
		this.removePrevMenuGroupMenus();
		navBar.setVisible(false);
		NavGroup grpGeneral = new NavGroup("General",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/general.png")));

		NavGroup grpMaterials = new NavGroup("Materials",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/materials.png")));

		NavGroup grpSales = new NavGroup("Sales",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/sales.png")));

		NavGroup grpPurchases = new NavGroup("Purchasing",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/purchasing.png")));

		NavGroup grpManufactures = new NavGroup("Manufacturing",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/manufacturing.png")));

		NavGroup grpAccounts = new NavGroup("Accounting",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/accounting.png")));

		NavGroup grpSetup = new NavGroup("Setup",
				new ImageIcon(this.getClass().getResource("/icon24/navbar/setup.png")));

		// The seven groups appear in this fixed order; groups left without buttons are removed
		// after the loop.
		ArrayList<NavGroup> groupList = new ArrayList<>();
		groupList.add(grpGeneral);
		groupList.add(grpMaterials);
		groupList.add(grpSales);
		groupList.add(grpPurchases);
		groupList.add(grpManufactures);
		groupList.add(grpAccounts);
		groupList.add(grpSetup);

		navBar.addTab(grpGeneral.getTitle(), grpGeneral.getIcon(), grpGeneral);
		navBar.addTab(grpMaterials.getTitle(), grpMaterials.getIcon(), grpMaterials);
		navBar.addTab(grpSales.getTitle(), grpSales.getIcon(), grpSales);
		navBar.addTab(grpPurchases.getTitle(), grpPurchases.getIcon(), grpPurchases);
		navBar.addTab(grpManufactures.getTitle(), grpManufactures.getIcon(), grpManufactures);
		navBar.addTab(grpAccounts.getTitle(), grpAccounts.getIcon(), grpAccounts);
		navBar.addTab(grpSetup.getTitle(), grpSetup.getIcon(), grpSetup);

		for (ClientModule clientModule : modules.values()) {
			// rights is reassigned on each pass with the same credentials, so it is set before
			// hasModuleAccess needs it.
			clientModule.registerReports();
			rights = eveManager.getUserCredentials().getAccessRights();
			// The last module offering the wizards wins, and the Import and Export items follow
			// the user's import/export right.
			if (clientModule.containsExportImportWizards()) {
				importExportModule = clientModule;
				if (eveManager.getUserCredentials().hasRight(IMPORT_EXPORT_NAME)) {
					mniImport.setEnabled(true);
					mniExport.setEnabled(true);
				} else {
					mniImport.setEnabled(false);
					mniExport.setEnabled(false);
				}
			}
			String moduleName = clientModule.getModuleName();
			// In the isSalesPoint() mode only the listed modules pass; otherwise the module keyed
			// by SALESPOINT_PREFIX is dropped. Then "Reports" needs the reports right, "Dashboard"
			// passes, and any other module needs shouldShow and hasModuleAccess. E.g. in normal
			// mode "Part" with shouldShow true and right "Part-View" is kept.
			if ((isSalesPoint() ? !modulesInSalesPoint.contains(moduleName)
					: moduleName.equals(SALESPOINT_PREFIX))
					|| (clientModule.getModuleName().equals("Reports") ? !eveManager
							.getUserCredentials().hasReportsRights()
							: !clientModule.getModuleName().equals("Dashboard") && (!clientModule.shouldShow()
									|| !hasModuleAccess(clientModule.getModuleName())))) {
				continue;
			}

			if (clientModule.getMenuGroup().equals("General")) {
				// The method name "showModule" is passed as a string, so the compiler does not
				// check it against the real method.
				grpGeneral.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			} else if (clientModule.getMenuGroup().equals("Materials")) {
				grpMaterials.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			} else if (clientModule.getMenuGroup().equals("Sales")) {
				grpSales.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			} else if (clientModule.getMenuGroup().equals("Purchasing")) {
				grpPurchases.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			} else if (clientModule.getMenuGroup().equals("Manufacturing")) {
				grpManufactures.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			} else if (clientModule.getMenuGroup().equals("Accounting")) {
				grpAccounts.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			} else if (clientModule.getMenuGroup().equals("Setup")) {
				grpSetup.addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), this, "showModule",
						new Object[] { clientModule }, clientModule.getMenuItemPreferredLocation());
			}

			// Modules whose group is none of the seven get no button but still reach the menu bar.
			// The TreeSet orders them by ClientModule's compareTo and keeps only one of any
			// modules it ranks equal.
			menuItems.add(clientModule);

		}
		for (NavGroup navGroup : groupList) {
			if (!navGroup.hasButtons()) {
				navBar.remove(navGroup);
			}
		}
		// GUIProperties.getProperty with no default may give null, which Boolean.valueOf turns
		// into false, so the bar is shown.
		navBar.setVisible(!Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR)).booleanValue());
		if (Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR)).booleanValue()) {
			this.getDockingManager().removeFrame("Modules");
		}
		// Must follow the loop, since the menus are built from the menuItems it filled.
		addMainMenuItems();

	}

	/**
	 * Is this the SalesPoint Version
	 * 
	 * @return true if it is just the SalesPoint
	 */
	private boolean isSalesPoint() {
		return IS_SALESPOINT_VERSION;
	}

	/**
	 * Checks to see if the country is AU
	 * 
	 * @return true if the configured country is AU
	 */
	private boolean isAU() {
		String country = ClientProperties.getProperty("country", "US");
		return country.equalsIgnoreCase("AU");
	}

	/**
	 * Checks to see if the country is CA
	 * 
	 * @return true if the configured country is CA
	 */
	private boolean isCA() {
		String country = ClientProperties.getProperty("country", "US");
		return country.equalsIgnoreCase("CA");
	}

	/**
	 * Tests whether or not this is the client sales point.
	 * 
	 * @param object
	 *            The object that we are checking for the sales point client
	 * @return true if it is SalesPoint.
	 */
	public static boolean isObjectSalesPoint(Object object) {
		// False for null or for anything that is not a Client.
		return object instanceof Client ? ((Client) object).isSalesPoint() : false;
	}

	/**
	 * Will remove menu groups when logging out. These are generated by the menu
	 * groups that are in the client modules.
	 */
	private void removePrevMenuGroupMenus() {

		for (JideMenu menu1 : menus) {
			JideMenu menu = (JideMenu) menu1;
			barMainMenu.remove(menu);
		}
		menus = new ArrayList<>();
		menuItems = new TreeSet<>();

	}

	/**
	 * Add the menu items.
	 */
	private void addMainMenuItems() {
		// The menu bar is hidden while menus are added and shown again at the end.
		barMainMenu.setVisible(false);
		Iterator<ClientModule> iter = menuItems.iterator();
		JideMenu menu = null;
		int menuGroupID = 1;
		int menuItemID = 0;
		String curMenuGroup = "";
		// Seeded with the letters already used: F, T and H by the fixed menus, O by Reports, and N
		// kept for Manufacturing by findMnemonic.
		HashSet<Character> menuGroupMnemonics = new HashSet<>();
		menuGroupMnemonics.add('F');
		menuGroupMnemonics.add('T');
		menuGroupMnemonics.add('H');
		menuGroupMnemonics.add('N');
		menuGroupMnemonics.add('O');

		HashSet<Character> mnemonics = new HashSet<>();
		while (iter.hasNext()) {
			ClientModule mod = iter.next();

			// A new menu starts whenever the group differs from the previous module's, so a group
			// gets a single menu only if the TreeSet order keeps its modules next to each other.
			if (menu == null || !mod.getMenuGroup().equals(curMenuGroup)) {
				menu = new JideMenu(mod.getMenuGroup());
				char c = this.findMnemonic(menuGroupMnemonics, mod.getMenuGroup());
				menu.setMnemonic(c);
				// Insertion starts at index 1, right after File, so each group menu pushes
				// Reports, Tools and Help to the right.
				barMainMenu.add(menu, menuGroupID++);
				menuItemID = 0;
				curMenuGroup = mod.getMenuGroup();
				mnemonics = new HashSet<>();
				menus.add(menu);
			}

			String menuTitle = mod.getModuleTitle();
			// Strips the HTML used for multi-line titles:
			// "<html><center>Sales<br>Order</center></html>" becomes "Sales Order".
			menuTitle = menuTitle.replaceAll("<html><center>", "");
			menuTitle = menuTitle.replaceAll("</center></html>", "");
			menuTitle = menuTitle.replaceAll("<br>", " ");

			JMenuItem menuItem = new JMenuItem(menuTitle);
			menuItem.setName(menuTitle + "MenuItem");
			menuItem.setMnemonic(findMnemonic(mnemonics, menuTitle));
			// The listener stores only the module name and looks the module up in the repository
			// when clicked.
			menuItem.addActionListener(new ModuleOpenActionListener(mod.getModuleName()));
			menu.add(menuItem, menuItemID++);
		}
		barMainMenu.setVisible(true);
	}

	/**
	 * Gets the mnemonic of a dialog for hot keys for the menus.
	 * 
	 * @param mnemonics
	 *            the mnemonics that we are adding to
	 * @param str
	 *            the String that we are looking for in menus
	 * @return the first letter of the string not used yet, or its last
	 *         character if all are used
	 */
	private char findMnemonic(HashSet<Character> mnemonics, String str) {
		// "Manufacturing" always gets 'N' without touching the set. Otherwise the first letter
		// whose upper case is unused is recorded and returned in its original case: with F, T, H,
		// N, O taken, "Sales" gets 'S' and then "Setup" gets 'e'. When every letter is taken the
		// last character is returned, and an empty string throws from charAt.
		if (str.equals("Manufacturing")) {
			return 'N';
		}
		int i = 0;
		char c;
		do {
			c = str.charAt(i++);
			if (Character.isLetter(c)) {
				Character mnemonic = Character.toUpperCase(c);
				if (!mnemonics.contains(mnemonic)) {
					mnemonics.add(mnemonic);
					return c;
				}
			}
		} while (i < str.length());
		return c;
	}

	/**
	 * Sets up the background image for when there are no modules activated
	 */
	private void setBackgroundImage() {
		// Removes the tabs from the panel; loadModule puts tabContent back when the first tab
		// opens.
		pnlContent.removeAll();
		JPanel pnlBackImage = new JPanel(new BorderLayout());
		JLabel lblBackImage = new JLabel();
		lblBackImage.setIcon(new ImageIcon(this.getClass().getResource(singleImgName)));
		lblBackImage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		pnlBackImage.add(lblBackImage, BorderLayout.CENTER);
		pnlBackImage.setBackground(Color.WHITE);
		pnlContent.add(pnlBackImage, BorderLayout.CENTER);
	}

	/**
	 * Closes Module if the user calls to close the module from the tab
	 * 
	 * @param mod
	 *            references the Module that is going to close
	 * @return true if it closes false if it does not.
	 */
	private boolean closeModule(ClientModule mod) {
		// The save check runs only while connected and for initialized modules; a refusal leaves
		// the module open and returns false.
		if (mod == null) {
			return false;
		}
		if (eveManager.isConnected() && mod.isInitialized()) {
			if (!mod.checkForSave()) {
				return false;
			}
		}
		mod.closeModule();
		if (!isTabLayout()) {
			// In the frame layout the frame is found by module ID and closed through frameClose,
			// which also drops its Window menu item.
			for (JInternalFrame f : frmContent.getAllFrames()) {
				if (f.getName().equals(mod.getModuleID().toString())) {
					frameClose(f);
					break;
				}
			}
			if (frmContent.getAllFrames().length == 0) {
				optionsModuleMenuItem.setEnabled(false);
			}
		} else {
			// Closing the last tab brings back the background image and disables options,
			// printing, preview, save and the Reports menu.
			tabContent.remove((ClientModuleImpl) mod);
			if (tabContent.getTabCount() < 1) {
				setBackgroundImage();
				optionsModuleMenuItem.setEnabled(false);
				printMenuItem.setEnabled(false);
				previewMenuItem.setEnabled(false);
				saveMenuItem.setEnabled(false);
				updateReportMenu(true);
			}
			// On macOS the current selection index is set again right after a tab is removed.
			if (System.getProperty("os.name").startsWith("Mac")) {
				LOGGER.log(Level.WARNING, "I am a Mac...");
				int selectedTab = tabContent.getSelectedIndex();
				tabContent.setSelectedIndex(selectedTab);
			}
		}

		// The modified flag is cleared so the module starts clean the next time it opens.
		mod.getController().setModified(false);

		return true;
	}

	/**
	 * Returns If the user is authorized to access the module given.
	 * 
	 * @param moduleName
	 *            the name of the module
	 * @return true if it is accessible and false if not
	 */
	public boolean isAuthorized(String moduleName) {
		return authorize(moduleName, true);
	}

	/**
	 * Same check as isAuthorized(String) with the verbose flag passed on to the manager.
	 */
	public boolean isAuthorized(String moduleName, boolean verbose) {
		return authorize(moduleName, verbose);
	}

	private boolean authorize(String moduleName, boolean verbose) {
		return eveManager.isAuthorized(moduleName, verbose);
	}

	/**
	 * Shows the module, loading it if it is not open yet
	 * 
	 * @param mod
	 *            a reference to the module
	 * @return true if it showed the module and false if it could not
	 */
	public boolean showModule(ClientModule mod) {
		// Turning always-on-top on and straight off brings the window in front of other
		// applications.
		if (mod == null) {
			return false;
		}
		setAlwaysOnTop(true);
		setAlwaysOnTop(false);
		// An already open module is only selected, matched by module ID; loadModule runs only when
		// no tab or frame holds it, so a module is never opened twice through here.
		if (isTabLayout()) {
			for (Component c : tabContent.getComponents()) {
				if (c instanceof ClientModuleImpl) {
					ClientModule cm = (ClientModule) c;
					if (cm.getModuleID().equals(mod.getModuleID())) {
						tabContent.setSelectedComponent((ClientModuleImpl) cm);
						currentModule = cm;
						return true;
					}
				}
			}
		} else {

			for (JInternalFrame f : frmContent.getAllFrames()) {
				if (f.getName().equals(mod.getModuleID().toString())) {
					try {
						f.setIcon(false);
						f.setSelected(true);
					} catch (PropertyVetoException e) {
					}
					return true;
				}
			}
		}
		return loadModule(mod);
	}

	/**
	 * Loads a Client module into a new tab or frame.
	 * 
	 * @param module
	 *            the module to process
	 * @return true if the client module was loaded; false if the user is not
	 *         authorized to view the module.
	 */
	public boolean loadModule(ClientModule module) {
		// The cast requires a ClientModuleImpl, and loadModule itself does not check whether the
		// module is already open.
		ClientModuleImpl mod = (ClientModuleImpl) module;
		// When disconnected, the status button action is run, which may start a login before the
		// authorization check.
		if (!eveManager.isConnected()) {
			btnStatusActionPerformed();
		}
		String moduleName = mod.getModuleName();

		// Third-party modules skip the authorization check.
		if (!mod.isThirdParty() && !this.authorize(moduleName, true)) {
			return false;
		}
		getContentPane().setCursor(waitCursor);
		ImageIcon icon = null;
		try {
			// The module's icon resource is scaled to 16x16 for the tab or frame; any failure is
			// logged and the module opens with no icon.
			BufferedImage image = ImageIO.read(this.getClass().getResource(mod.getModuleIconName()));
			Image temp = image.getScaledInstance(16, 16, Image.SCALE_AREA_AVERAGING);
			icon = new ImageIcon(temp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		if (isTabLayout()) {
			// The first tab replaces the background image with the tab pane.
			if (tabContent.getTabCount() < 1) {
				pnlContent.removeAll();
				pnlContent.add(tabContent, BorderLayout.CENTER);
			}
			tabContent.addTab(mod.getModuleName(), icon, mod);
			tabContent.setSelectedComponent(mod);

			currentModule = mod;
		} else {
			// In the frame layout the module is activated here, and again by
			// internalFrameActivated once its frame is selected.
			mod.activateModule();
			JInternalFrame frame = new JInternalFrame(mod.getModuleName(), mod.resizeable, mod.closable,
					mod.maximizable, mod.iconifiable);

			// Closing goes only through moduleFrameListener.internalFrameClosing, which runs
			// closeModule and its save check, so a refusal keeps the frame open.
			frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
			frame.setFrameIcon(icon);
			// Both the frame and its Window menu item are named by module ID; the item's listener
			// finds the frame by that shared name.
			frame.setName(mod.getModuleID().toString());
			frame.getContentPane().add(mod);
			frmContent.add(frame, JLayeredPane.DEFAULT_LAYER);
			JMenuItem item = new JMenuItem(mod.getModuleName(), icon);
			item.setName(mod.getModuleID().toString());
			item.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					JMenuItem s = (JMenuItem) e.getSource();
					JInternalFrame f;
					for (JInternalFrame frame1 : frmContent.getAllFrames()) {
						f = frame1;
						if (f.getName().equals(s.getName())) {
							try {
								f.setIcon(false);
								f.setSelected(true);
							} catch (PropertyVetoException e1) {
								LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
							}
							break;
						}
					}
				}
			});
			mnuWindow.insert(item, 0);
			try {

				frame.addInternalFrameListener(new moduleFrameListener());
				frame.setSize(mod.getDimension());
				frame.setMaximum(true);
				frame.setVisible(true);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}

		}
		// Clears any modified flag set while the module was built, restores the normal cursor and
		// enables Module Options only for modules that have options.
		mod.getController().setModified(false);
		getContentPane().setCursor(currentCursor);
		optionsModuleMenuItem.setEnabled(mod.hasOptions());
		mod.requestFocus();
		return true;
	}

	/**
	 * Rebuilds the Reports menu for the current module
	 * 
	 * @param turnOff
	 *            true to only clear and disable the menu
	 */
	private void updateReportMenu(boolean turnOff) {
		// The menu is disabled and emptied first, so with turnOff set or no module open it stays
		// empty.
		reportMenu.setEnabled(false);
		reportMenu.removeAll();

		if (getCurrentModule() != null && !turnOff) {

			List<Report> reports = getCurrentModule().getModuleReports();

			if (Util.isEmpty(reports)) {
				reportMenu.setEnabled(false);
				return;
			}

			reportMenu.setEnabled(true);

			if (!reports.isEmpty()) {

				// Headers follow list order: "My Reports" appears only when the first report has a
				// user ID, and "Company Reports" goes before the first report without one.
				if (reports.get(0).getUserID() != null) {
					JMenuItem lblMyReports = new JMenuItem("<html><font color=black><u>My Reports</u></font></html>");
					lblMyReports.setEnabled(false);
					reportMenu.add(lblMyReports);
				}
			}
			boolean firstCompanyReport = true;

			for (Report report : reports) {

				if (firstCompanyReport && (report.getUserID() == null)) {
					JMenuItem lblCompanyReports = new JMenuItem(
							"<html><font color=black><u>Company Reports</u></font></html>");
					lblCompanyReports.setEnabled(false);
					reportMenu.add(lblCompanyReports);
					firstCompanyReport = false;
				}

				JMenuItem menuItem = new JMenuItem();
				menuItem.setText("  " + report.getName());
				menuItem.setName(report.getName() + "MenuItem");
				menuItem.setToolTipText(report.getDescription());
				// The action command carries the report ID as text, parsed back on click; the
				// report parameters are read from whichever module is current at click time.
				menuItem.setActionCommand(report.getId() + "");
				menuItem.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						Map<String, Object> params = getCurrentModule().getReportInfo();
						if (reportViewer.loadReport(Integer.parseInt(evt.getActionCommand()), params)) {
							reportViewer.viewDialog();
						}
					}
				});
				reportMenu.add(menuItem);

			}
		}
	}

	/**
	 * Updates the status of the connection to the server
	 * 
	 * @param state
	 *            the connection state
	 */
	public void setConnectionStatus(int state) {
		// The stored state is what btnStatusActionPerformed checks. State 1 gives the green icon
		// with the user name in the tooltip, 2, 4, 5 and 6 give yellow, 3 gives red with login
		// re-enabled and "Not Connected", 7 gives red only, and other states keep the current
		// icon.
		this.connectionState = state;
		btnStatus.setToolTipText("");
		switch (state) {
		case 1:
			this.setConnectionStatus(I_STATUS_GREEN);
			if (eveManager != null && eveManager.getUserCredentials() != null
					&& eveManager.getUserCredentials().getUsername() != null) {
				btnStatus.setToolTipText("Connected (" + eveManager.getUserCredentials().getUsername() + ")");
			}
			break;
		case 2:
		case 4:
		case 5:
		case 6:
			this.setConnectionStatus(I_STATUS_YELLOW);
			break;
		case 3:
			this.setConnectionStatus(I_STATUS_RED);
			loginMenuItem.setEnabled(true);
			logoutMenuItem.setEnabled(false);
			btnStatus.setToolTipText("Not Connected");
			break;
		case 7:
			this.setConnectionStatus(I_STATUS_RED);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the icon of the status button
	 */
	private void setConnectionStatus(String iconURL) {
		// A missing resource makes the icon construction throw, and the red icon is used instead.
		try {
			btnStatus.setIcon(new ImageIcon(this.getClass().getResource(iconURL)));
		} catch (Exception e) {
			btnStatus.setIcon(new ImageIcon(this.getClass().getResource(I_STATUS_RED)));
		}
	}

	/**
	 * Open the login dialog.
	 *
	 * @param em
	 * @param autoLogin
	 *            true if we should autologin with the admin account
	 * @return true on login, false on cancel.
	 */
	public boolean showLogin(EVEManager em, boolean autoLogin) {
		LoginDialog loginDialog = new LoginDialog(this, true, em);
		// Auto-login is tried only when asked for and the DB Name system property is not
		// "EXAMPLE.FDB"; displayMessages is switched off during the attempt so showMessage shows
		// no dialogs, then switched back on.
		boolean example = "EXAMPLE.FDB".equalsIgnoreCase(System.getProperty("DB Name", "UnknownDB"));
		if (!example && autoLogin) {
			displayMessages = false;
			loginDialog.setPassword(ClientProperties.getProperty(PropertyConst.AUTO_LOGIN_PASSWORD));
			loginDialog.login(displayMessages);
			displayMessages = true;
		}

		// Check to see if it successfully logged in
		if (em.getConnectionState() != 1) {
			loginDialog.setPassword("");
			loginDialog.setLocationRelativeTo(this);
			loginDialog.setVisible(true);
		}
		// The passed manager becomes the client's manager whatever the outcome.
		eveManager = em;
		this.setEveManagerBaseFrame();

		// A requested exit goes through exitForm, which can still be cancelled by a module that
		// refuses to close.
		if (loginDialog.requestExit()) {
			exitForm();
		}

		if (em.getConnectionState() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Load the information on the updates
	 * 
	 * @return the cached update information
	 */
	private UpdateInfo getUpdateInfo() {
		// Computed on first use and then cached for the life of the window.
		if (updateInfo == null) {
			updateInfo = new Versioning(true).checkUpdates(null, null);
		}
		return updateInfo;
	}

	/**
	 * Closes all modules and dialogs other than the login dialog and replaces
	 * the EVE manager with a new one.
	 */
	public void disconnect() {

		// Closes the modules and then disposes every dialog this window owns except the login
		// dialog.
		closeAll();
		Window[] w = getOwnedWindows();
		for (int i = 0; i < w.length; i++) {
			if (w[i] instanceof JDialog && !(w[i] instanceof LoginDialog)) {
				JDialog dialog = (JDialog) w[i];
				dialog.dispose();

			}
		}

		// Unlike logout, no modules are rebuilt and no login is started; only the UI is cleared
		// and a fresh manager is installed.
		navBarRemoveAll();
		mniExport.setEnabled(false);
		mniImport.setEnabled(false);
		printMenuItem.setEnabled(false);
		saveMenuItem.setEnabled(false);
		previewMenuItem.setEnabled(false);
		this.removePrevMenuGroupMenus();
		this.eveManager = EVEManagerUtil.createEVEManager(this);
		this.setEveManagerBaseFrame();

		paintAll(this.getGraphics());
	}

	/**
	 * This will remove all the tabs in the side tab where the user is able to
	 * access GroupMenus
	 */
	private void navBarRemoveAll() {
		// Removing index 0 once per original tab is needed because the indices shift after each
		// removal.
		int tabCount = navBar.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			navBar.removeTabAt(0);
		}

	}

	/**
	 * Closes all current modules, checking for unsaved changes.
	 * @return false if a module refused to close
	 */
	public boolean closeAll() {
		if (isTabLayout()) {
			return tabCloseAll();
		}
		return frameCloseAll();
	}

	/**
	 * Activates the module and updates the menus and the toolbar for it.
	 * 
	 * @param mod
	 *            the module we are setting to active
	 */
	private void activatedModule(ClientModule mod) {
		if (mod != null) {
			// The previous module is deactivated only when it is a different one.
			if (previousModule != null && (previousModule != mod)) {
				previousModule.deactivateModule();
			}
			mod.activateModule();
			// Print, preview and save all follow canPrint, so they are enabled or disabled
			// together.
			boolean canPrint = mod.canPrint();
			printMenuItem.setEnabled(canPrint);
			previewMenuItem.setEnabled(canPrint);
			saveMenuItem.setEnabled(canPrint);
			optionsModuleMenuItem.setEnabled(mod.hasOptions());
			updateReportMenu(false);
			barMainRoot.setChangingContainer(true);
			barMainRoot.removeAll();
			// The toolbar is emptied and refilled with this module's buttons between the
			// setChangingContainer calls.
			for (Component c : mod.getToolBarButtons()) {
				barMainRoot.add(c);
			}
			barMainRoot.setChangingContainer(false);
			// Only the module named "SalesPoint" in the isSalesPoint() mode hides the toolbar, and
			// the bar is made hidable first; every other module shows it and makes it non-hidable
			// again.
			if (isSalesPoint() && mod.getModuleName().equals("SalesPoint")) {
				barMainRoot.setHidable(true);
				this.getDockableBarManager().hideDockableBar(barMainRoot.getKey());
			} else {
				barMainRoot.setHidable(false);

				this.getDockableBarManager().showDockableBar(barMainRoot.getKey());
			}
			refreshMainRootBar();

		}
	}


	/**
	 * Repaints the main toolbar
	 */
	private void refreshMainRootBar() {

		// Paints the bar at once so a cleared or refilled toolbar shows without waiting for a
		// normal repaint.
		barMainRoot.paintAll(barMainRoot.getGraphics());

	}

	/**
	 * Handles an event sent to the client.
	 * 
	 * @param event
	 *            the connected event to take care of.
	 */
	public void handleEvent(EVEvent event) {
		// Message types 101, 102 and 201 are forwarded to the module named by the event's
		// destination; if no module has that name the event is dropped without notice. Every other
		// type is only logged as a warning.
		switch (event.getMessageType()) {
		case 101:
		case 102:
		case 201:
			 {
				String module = event.getDestination().getModule();
				ClientModule mod = modules.get(module);
				if (LOGGER.isLoggable(Level.FINEST)) {
					LOGGER.finest("Attempting to forward event to module....");
					LOGGER.finest("module: " + module);
					LOGGER.finest("mod: " + mod);
					LOGGER.finest("Event: " + event);
					LOGGER.finest("Module: " + module + " could not be found for Event: " + event);
				}

				if (mod != null) {
					mod.handleEvent(event);
				}
			}
			break;
		default:
			LOGGER.warning("Discarding a message from " + event.getSource().getModule() + "."
					+ event.getSource().getHandler() + " bound for " + event.getDestination().getModule() + "."
					+ event.getDestination().getHandler() + " of type " + event.getMessageType());
		}
	}

	/**
	 * Shows a message over the modal dialog that is up, or over the client
	 * window if there is none.
	 * 
	 * @param message
	 *            the Message that needs to be displayed
	 * @param messageType
	 *            the type of message
	 */
	public void showMessage(Object message, String messageTitle, int messageType) {
		// Dialogs are suppressed while displayMessages is off during an automatic login, but the
		// menu disabling at the end still runs.
		if (displayMessages) {
			Component c = this;
			// The message opens over the first owned modal dialog that is showing, so it is not
			// hidden behind that dialog.
			for (Window aW : this.getOwnedWindows()) {
				if (aW instanceof JDialog && ((JDialog) aW).isModal() && (((JDialog) aW).isShowing())) {
					c = aW;
					break;
				}
			}
			// For this title the message must be an OptionMessage; it is shown above a line of
			// text and a support link.
			if ("Error connecting to Server".equals(messageTitle)) {
				JPanel pnlTemp = new JPanel(new GridBagLayout());
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
				pnlTemp.add((OptionMessage) message, gridBagConstraints);
				gridBagConstraints.gridy = 1;
				JTextArea txtLink = new JTextArea(
						"\n Additional documentation on the possible causes\n of this error can be found online at:");
				txtLink.setOpaque(false);
				txtLink.setBorder(null);
				txtLink.setEditable(false);
				pnlTemp.add(txtLink, gridBagConstraints);
				gridBagConstraints.gridy = 2;
				final FBLinkLabel lnkForum = new FBLinkLabel();
				lnkForum.setText(URLConst.FB_WIKI_SUPPORT.getUrl());
				lnkForum.setURL(URLConst.FB_WIKI_SUPPORT);
				lnkForum.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseReleased(MouseEvent evt) {
						try {
							BrowserLauncher.openURL(URLConst.FB_WIKI_SUPPORT);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
					}
				});
				pnlTemp.add(lnkForum, gridBagConstraints);
				JOptionPane.showMessageDialog(c, pnlTemp, messageTitle, messageType);
			} else if ((message.getClass() == String.class) && ((String) message).contains("login limit")) {

				// The text is split on "sep" into message, registered name and license key.
				// "Reached login limitsepExample CosepKEY" gives "Reached login limit", "Example
				// Co" and "KEY"; spaces in the name become %20 before it goes into the purchase
				// link.
				Scanner divide = new Scanner((String) message);
				divide.useDelimiter("sep");
				String tempMes = divide.next();
				LOGGER.severe(tempMes);
				String registerName = divide.next();
				String licKey = divide.next();

				message = tempMes;
				JPanel pnlTemp = new JPanel(new GridBagLayout());
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
				JTextArea txtLink = new JTextArea(
						message + "\nTo purchase more users for Fishbowl, visit this Link.\n");
				txtLink.setBorder(null);
				txtLink.setEditable(false);
				pnlTemp.add(txtLink, gridBagConstraints);
				gridBagConstraints.gridy = 2;
				final FBLinkLabel lnkForum = new FBLinkLabel();
				lnkForum.setText("Purchase more users");
				if (registerName.contains(" ")) {
					registerName = registerName.replace(" ", "%20");
				}

				final String urlToUse = URLConst.FB_ADD_USERS.getUrl() + "?company=" + registerName + "&l="
						+ licKey;
				FBLink link = new FBLinkInternet("", urlToUse);
				lnkForum.setLink(link);
				lnkForum.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseReleased(MouseEvent evt) {
						try {
							BrowserLauncher.openURL(urlToUse);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
					}
				});
				pnlTemp.add(lnkForum, gridBagConstraints);
				JOptionPane.showMessageDialog(c, pnlTemp, messageTitle, messageType);
			} else {
				JOptionPane.showMessageDialog(c, message, messageTitle, messageType);
			}
		}

		// After any message, a disconnected client has export, import, print, save and preview
		// disabled.
		if (!eveManager.isConnected()) {
			mniExport.setEnabled(false);
			mniImport.setEnabled(false);
			printMenuItem.setEnabled(false);
			saveMenuItem.setEnabled(false);
			previewMenuItem.setEnabled(false);
		}
	}

	/**
	 * Sets the cursor for all the modules as well
	 */
	@Override
	public void setCursor(Cursor cursor) {
		// Acts only when the cursor name changes, and then applies the cursor to the window, its
		// content pane and the current module.
		if (!getCursor().getName().equals(cursor.getName())) {
			super.setCursor(cursor);
			super.getContentPane().setCursor(cursor);
			ClientModuleImpl cm = getCurrentModule();
			if (cm != null) {
				cm.setCursor(cursor);
			}
		}
	}

	public void setPrintMenu(boolean enable) {
		printMenuItem.setEnabled(enable);
	}

	/**
	 * Prints the report of the current module, hiding the printer options if
	 * the client properties say so.
	 */
	public void printReport() {
		// The HidePrinterOptions client property defaults to false, so printer options are shown
		// unless it is set to true.
		Boolean hidePrintOptions = Boolean
				.valueOf(ClientProperties.getProperty("HidePrinterOptions", Boolean.toString(false)));
		printReport(hidePrintOptions);
	}

	/**
	 * Prints the report of the current module.
	 *
	 * @param hidePrintOptions
	 *            true will hide the options when the user goes to the printer
	 */
	public void printReport(boolean hidePrintOptions) {
		// getCurrentModule() is used without a null check, so printing, previewing and saving need
		// an open module; activatedModule enables their menu items only once a module is active.
		if (reportViewer.loadReport(getCurrentModule().getModuleName(), getCurrentModule().getReportInfo(), null)) {
			reportViewer.print(hidePrintOptions);
		} else {
			JOptionPane.showMessageDialog(this, "There is not a Report Selected to Print.", "Report Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Previews the report of the current module.
	 */
	public void previewReport() {
		boolean success = reportViewer.loadReport(getCurrentModule().getModuleName(),
				getCurrentModule().getReportInfo(), null);
		if (success) {
			reportViewer.viewDialog();
		} else {
			JOptionPane.showMessageDialog(this, "There is not a Report Selected to Print.", "Report Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Saves the report of the current module
	 */
	public void saveReport() {
		boolean success = reportViewer.loadReport(getCurrentModule().getModuleName(),
				getCurrentModule().getReportInfo(), null);
		if (success) {
			reportViewer.save();
		} else {
			JOptionPane.showMessageDialog(this, "There is not a Report Selected to Print.", "Report Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens the website for purchasing training
	 */
	private void trainingMenuItemActionPerformed() {
		try {
			if (isAU()) {
				BrowserLauncher.openURL(URLConst.FB_TRAINING_AU);
			} else {
				BrowserLauncher.openURL(URLConst.FB_TRAINING);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error Opening Page", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens the named module when its menu item is chosen.
	 */
	private class ModuleOpenActionListener implements ActionListener {

		/**
		 * Module name used as the key into the client's repository.
		 */
		private String name;

		/**
		 * Constructor for the Module Open Action Listener
		 * 
		 * @param moduleName
		 */
		public ModuleOpenActionListener(String moduleName) {
			name = moduleName;
		}

		/**
		 * Shows the module.
		 *
		 * @param evt
		 *            the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			// The module is looked up at click time; a name missing from the repository gives
			// null, which showModule rejects.
			ClientModule mod = Client.this.repository.get(name);
			Client.this.showModule(mod);
		}
	}

	/**
	 * Internal Frame Listener for our frames
	 */
	private class moduleFrameListener implements InternalFrameListener {

		@Override
		public void internalFrameOpened(InternalFrameEvent evt) {

		}

		/**
		 * Closes the module of the frame being closed.
		 *
		 * @param evt
		 *            the frame event
		 */
		@Override
		public void internalFrameClosing(InternalFrameEvent evt) {
			// Runs closeModule with its save check; frames use DO_NOTHING_ON_CLOSE, so the frame
			// stays open when the module refuses.
			JInternalFrame frame = evt.getInternalFrame();
			ClientModule mod = Client.this.getClientModule(frame);
			Client.this.closeModule(mod);
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent evt) {

		}

		@Override
		public void internalFrameIconified(InternalFrameEvent evt) {

		}

		@Override
		public void internalFrameDeiconified(InternalFrameEvent evt) {

		}

		/**
		 * Makes the module of the activated frame the current module.
		 *
		 * @param evt
		 *            the frame event
		 */
		@Override
		public void internalFrameActivated(InternalFrameEvent evt) {
			// The module in the activated frame becomes current and is activated; a frame with no
			// module empties the toolbar.
			JInternalFrame frame = evt.getInternalFrame();
			ClientModuleImpl mod = Client.this.getClientModule(frame);
			if (mod != null) {
				Client.this.previousModule = Client.this.currentModule;
				Client.this.currentModule = mod;
				Client.this.activatedModule(mod);
			} else {
				Client.this.barMainRoot.removeAll();
				Client.this.refreshMainRootBar();
			}
		}

		@Override
		public void internalFrameDeactivated(InternalFrameEvent evt) {

		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Every component is created before any is configured, since later steps add some of them
		// to others.
		frmContent = new JDesktopPane();
		tabContent = new FBTabbedPane();
		mnuTabs = new JPopupMenu();
		mniLoadMark = new JMenuItem();
		mniSaveMark = new JMenuItem();
		sepTabs = new JSeparator();
		mniClose = new JMenuItem();
		mniCloseOtherTabs = new JMenuItem();
		mniCloseAll = new JMenuItem();
		barMainMenu = new CommandMenuBar();
		mnuFile = new JideMenu();
		loginMenuItem = new JMenuItem();
		logoutMenuItem = new JMenuItem();
		jSeparator1 = new JSeparator();
		mniImport = new JMenuItem();
		mniExport = new JMenuItem();
		jSeparator3 = new JSeparator();
		printMenuItem = new JMenuItem();
		previewMenuItem = new JMenuItem();
		saveMenuItem = new JMenuItem();
		jSeparator4 = new JSeparator();
		ExitMenuItem = new JMenuItem();
		reportMenu = new JideMenu();
		mnuTools = new JideMenu();
		optionsModuleMenuItem = new JMenuItem();
		mnuWindow = new JideMenu();
		mnuTabs2 = new JideMenu();
		mniLoadMark2 = new JMenuItem();
		mniSaveMark2 = new JMenuItem();
		sepTabs2 = new JSeparator();
		mniClose2 = new JMenuItem();
		mniCloseOtherTabs2 = new JMenuItem();
		mniCloseAll2 = new JMenuItem();
		jSeparator2 = new JSeparator();
		optionsMenuItem = new JMenuItem();
		mnuHelp = new JideMenu();
		helpMenuItem = new JMenuItem();
		welcomeMenuItem = new JMenuItem();
		checkUpdatesMenuItem = new JMenuItem();
		jSeparator5 = new JSeparator();
		usersManualMenuItem = new JMenuItem();
		trainingVideosMenuItem = new JMenuItem();
		demoToursMenuItem = new JMenuItem();
		supportMenuItem = new JMenuItem();
		trainingMenuItem = new JMenuItem();
		jSeparator6 = new JSeparator();
		aboutMenuItem = new JMenuItem();
		barMainRoot = new CommandBar();
		navBar = new OutlookTabbedPane();
		pnlContent = new JPanel();
		btnBack = new JideButton();
		btnNext = new JideButton();
		btnPrevious = new JideButton();
		btnHome = new JideButton();
		btnUpdate = new JideButton();
		btnStatus = new JideButton();

		// Closing the window does nothing by itself; the listener routes it to exitForm, which can
		// cancel the exit.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Fishbowl Client");
		setName("FishbowlClient");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm();
			}
		});

		// The preferred size is the furthest right and bottom edge among the current content pane
		// components plus the right and bottom insets.
		java.awt.Container contentPane = getContentPane();
		java.awt.Dimension preferredSize = new java.awt.Dimension();
		for (int i = 0; i < contentPane.getComponentCount(); i++) {
			java.awt.Rectangle bounds = contentPane.getComponent(i).getBounds();
			preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
			preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
		}
		java.awt.Insets insets = contentPane.getInsets();
		preferredSize.width += insets.right;
		preferredSize.height += insets.bottom;
		contentPane.setMinimumSize(preferredSize);
		contentPane.setPreferredSize(preferredSize);
		setLocationRelativeTo(getOwner());

		frmContent.setName("frmContent"); // NOI18N

		tabContent.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
		tabContent.setName("tabContent"); // NOI18N
		tabContent.setOpaque(true);
		tabContent.setRightClickSelect(true);
		tabContent.setFocusCycleRoot(true);
		tabContent.setTabShape(0);

		mnuTabs.setName("mnuTabs"); // NOI18N

		mniLoadMark.setText("Load");
		mniLoadMark.setToolTipText("Load the Bookmarked Modules");
		mniLoadMark.setName("mniLoadMark"); // NOI18N
		mniLoadMark.setIcon(
				new ImageIcon(getClass().getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark.png"))); // NOI18N
		mniLoadMark.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniLoadMarkActionPerformed();
			}
		});
		mnuTabs.add(mniLoadMark);

		mniSaveMark.setText("Save");
		mniSaveMark.setToolTipText("Bookmark the currently open Modules");
		mniSaveMark.setName("mniSaveMark"); // NOI18N
		mniSaveMark.setIcon(
				new ImageIcon(getClass().getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark_new.png"))); // NOI18N
		mniSaveMark.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniSaveMarkActionPerformed();
			}
		});
		mnuTabs.add(mniSaveMark);

		sepTabs.setName("sepTabs"); // NOI18N
		mnuTabs.add(sepTabs);

		mniClose.setText("Close");
		mniClose.setToolTipText("Close the current tab");
		mniClose.setName("mniClose"); // NOI18N
		mniClose.setIcon(
				new ImageIcon(getClass().getResource("/icon16/textanddocuments/scrolls/scroll_delete.png"))); // NOI18N
		mniClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseActionPerformed();
			}
		});
		mnuTabs.add(mniClose);

		mniCloseOtherTabs.setText("Close Other Tabs");
		mniCloseOtherTabs.setToolTipText("Closes all other tabs EXCEPT the current tab");
		mniCloseOtherTabs.setName("mniCloseOtherTabs"); // NOI18N
		mniCloseOtherTabs.setIcon(
				new ImageIcon(getClass().getResource("/icon16/textanddocuments/scrolls/scroll_error.png"))); // NOI18N
		mniCloseOtherTabs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseOtherTabsActionPerformed();
			}
		});
		mnuTabs.add(mniCloseOtherTabs);

		mniCloseAll.setText("Close All");
		mniCloseAll.setToolTipText("Closes all open Modules");
		mniCloseAll.setName("mniCloseAll"); // NOI18N
		mniCloseAll.setIcon(new ImageIcon(getClass().getResource("/icon16/status/error.png"))); // NOI18N
		mniCloseAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseAllActionPerformed();
			}
		});
		mnuTabs.add(mniCloseAll);

		barMainMenu.setTitle("Main Menu");
		barMainMenu.setKey("mainMenu");
		barMainMenu.setStretch(true);
		barMainMenu.setHidable(false);
		barMainMenu.setName("barMainMenu"); // NOI18N

		mnuFile.setMnemonic('f');
		mnuFile.setText("File");
		mnuFile.setName("mnuFile"); // NOI18N

		loginMenuItem.setText("Login");
		loginMenuItem.setName("loginMenuItem"); // NOI18N
		loginMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				loginMenuItemActionPerformed();
			}
		});
		mnuFile.add(loginMenuItem);

		logoutMenuItem.setText("Logout");
		logoutMenuItem.setEnabled(false);
		logoutMenuItem.setName("logoutMenuItem"); // NOI18N
		logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				logoutMenuItemActionPerformed();
			}
		});
		mnuFile.add(logoutMenuItem);

		jSeparator1.setName("jSeparator1"); // NOI18N
		mnuFile.add(jSeparator1);

		mniImport.setText("Import...");
		mniImport.setName("mniImport"); // NOI18N
		mniImport.setMnemonic('I');
		mniImport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniImportActionPerformed();
			}
		});
		mnuFile.add(mniImport);

		mniExport.setText("Export...");
		mniExport.setName("mniExport"); // NOI18N
		mniExport.setMnemonic('E');
		mniExport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniExportActionPerformed();
			}
		});
		mnuFile.add(mniExport);

		jSeparator3.setName("jSeparator3"); // NOI18N
		mnuFile.add(jSeparator3);

		printMenuItem.setMnemonic('p');
		printMenuItem.setText("Print");
		printMenuItem.setName("printMenuItem"); // NOI18N
		printMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printMenuItemActionPerformed();
			}
		});
		mnuFile.add(printMenuItem);

		previewMenuItem.setMnemonic('v');
		previewMenuItem.setText("Print preview");
		previewMenuItem.setName("previewMenuItem"); // NOI18N
		previewMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				previewMenuItemActionPerformed();
			}
		});
		mnuFile.add(previewMenuItem);

		saveMenuItem.setMnemonic('a');
		saveMenuItem.setText("Save as");
		saveMenuItem.setName("saveMenuItem"); // NOI18N
		saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveMenuItemActionPerformed();
			}
		});
		mnuFile.add(saveMenuItem);

		jSeparator4.setName("jSeparator4"); // NOI18N
		mnuFile.add(jSeparator4);

		ExitMenuItem.setMnemonic('x');
		ExitMenuItem.setText("Exit");
		ExitMenuItem.setName("exitMenuItem"); // NOI18N
		ExitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ExitMenuItemActionPerformed();
			}
		});
		mnuFile.add(ExitMenuItem);

		barMainMenu.add(mnuFile);

		reportMenu.setText("Reports");
		reportMenu.setEnabled(false);
		reportMenu.setName("reportMenu"); // NOI18N
		// 'O' is also seeded into the group mnemonics in addMainMenuItems so generated menus do
		// not clash with Reports.
		reportMenu.setMnemonic('O');
		barMainMenu.add(reportMenu);

		mnuTools.setMnemonic('t');
		mnuTools.setText("Tools");
		mnuTools.setName("mnuTools"); // NOI18N

		optionsModuleMenuItem.setText("Module Options");
		optionsModuleMenuItem.setEnabled(false);
		optionsModuleMenuItem.setName("optionsModuleMenuItem"); // NOI18N
		optionsModuleMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				optionsModuleMenuItemActionPerformed();
			}
		});
		mnuTools.add(optionsModuleMenuItem);

		mnuWindow.setMnemonic('W');
		mnuWindow.setText("Window");
		mnuWindow.setName("mnuWindow"); // NOI18N
		mnuTools.add(mnuWindow);

		mnuTabs2.setText("Bookmarks");
		mnuTabs2.setMnemonic('B');
		mnuTabs2.setName("mnuTabs2"); // NOI18N

		mniLoadMark2.setText("Load");
		mniLoadMark2.setToolTipText("Load the Bookmarked Modules");
		// The Bookmarks submenu items reuse the popup items' component names and action handlers.
		mniLoadMark2.setName("mniLoadMark"); // NOI18N
		mniLoadMark2.setIcon(
				new ImageIcon(getClass().getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark.png"))); // NOI18N
		mniLoadMark2.setMnemonic('L');
		mniLoadMark2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniLoadMarkActionPerformed();
			}
		});
		mnuTabs2.add(mniLoadMark2);

		mniSaveMark2.setText("Save");
		mniSaveMark2.setToolTipText("Bookmark the currently open Modules");
		mniSaveMark2.setName("mniSaveMark"); // NOI18N
		mniSaveMark2.setIcon(
				new ImageIcon(getClass().getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark_new.png"))); // NOI18N
		mniSaveMark2.setMnemonic('S');
		mniSaveMark2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniSaveMarkActionPerformed();
			}
		});
		mnuTabs2.add(mniSaveMark2);

		sepTabs2.setName("sepTabs"); // NOI18N
		mnuTabs2.add(sepTabs2);

		mniClose2.setText("Close");
		mniClose2.setToolTipText("Close the current tab");
		mniClose2.setName("mniClose"); // NOI18N
		mniClose2.setIcon(
				new ImageIcon(getClass().getResource("/icon16/textanddocuments/scrolls/scroll_delete.png"))); // NOI18N
		mniClose2.setMnemonic('C');
		mniClose2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseActionPerformed();
			}
		});
		mnuTabs2.add(mniClose2);

		mniCloseOtherTabs2.setText("Close Other Tabs");
		mniCloseOtherTabs2.setToolTipText("Closes all other tabs EXCEPT the current tab");
		mniCloseOtherTabs2.setName("mniCloseOtherTabs"); // NOI18N
		mniCloseOtherTabs2.setIcon(
				new ImageIcon(getClass().getResource("/icon16/textanddocuments/scrolls/scroll_error.png"))); // NOI18N
		mniCloseOtherTabs2.setMnemonic('O');
		mniCloseOtherTabs2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseOtherTabsActionPerformed();
			}
		});
		mnuTabs2.add(mniCloseOtherTabs2);

		mniCloseAll2.setText("Close All");
		mniCloseAll2.setToolTipText("Closes all open Modules");
		mniCloseAll2.setName("mniCloseAll"); // NOI18N
		mniCloseAll2.setIcon(new ImageIcon(getClass().getResource("/icon16/status/error.png"))); // NOI18N
		mniCloseAll2.setMnemonic('A');
		mniCloseAll2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniCloseAllActionPerformed();
			}
		});
		mnuTabs2.add(mniCloseAll2);

		mnuTools.add(mnuTabs2);

		jSeparator2.setName("jSeparator2"); // NOI18N
		mnuTools.add(jSeparator2);

		optionsMenuItem.setText("Program Options");
		optionsMenuItem.setName("optionsMenuItem"); // NOI18N
		optionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				optionsMenuItemActionPerformed();
			}
		});
		mnuTools.add(optionsMenuItem);

		barMainMenu.add(mnuTools);

		mnuHelp.setMnemonic('h');
		mnuHelp.setText("Help");
		mnuHelp.setName("mnuHelp"); // NOI18N

		helpMenuItem.setText("Contents");
		helpMenuItem.setName("helpMenuItem"); // NOI18N
		helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				helpMenuItemActionPerformed();
			}
		});
		mnuHelp.add(helpMenuItem);

		welcomeMenuItem.setText("Welcome");
		welcomeMenuItem.setName("welcomeMenuItem"); // NOI18N
		welcomeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				welcomeMenuItemActionPerformed();
			}
		});
		mnuHelp.add(welcomeMenuItem);

		checkUpdatesMenuItem.setMnemonic('v');
		checkUpdatesMenuItem.setText("Check Version");
		checkUpdatesMenuItem.setName("checkUpdatesMenuItem"); // NOI18N
		checkUpdatesMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkUpdatesMenuItemActionPerformed();
			}
		});
		mnuHelp.add(checkUpdatesMenuItem);

		jSeparator5.setName("jSeparator5"); // NOI18N
		mnuHelp.add(jSeparator5);

		usersManualMenuItem.setText("User's Manual");
		usersManualMenuItem.setToolTipText("Fishbowl Inventory User's Manual on the web");
		usersManualMenuItem.setName("usersManualMenuItem"); // NOI18N
		usersManualMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				usersManualMenuItemActionPerformed();
			}
		});
		mnuHelp.add(usersManualMenuItem);

		trainingVideosMenuItem.setText("Training Videos");
		trainingVideosMenuItem.setToolTipText("Fishbowl Inventory Training Videos on the web.");
		trainingVideosMenuItem.setName("trainingVideosMenuItem"); // NOI18N
		trainingVideosMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				trainingVideosMenuItemActionPerformed();
			}
		});
		mnuHelp.add(trainingVideosMenuItem);

		demoToursMenuItem.setText("More Products");
		demoToursMenuItem.setToolTipText("Find more Fishbowl Inventory Products on the web.");
		demoToursMenuItem.setName("demoToursMenuItem"); // NOI18N
		demoToursMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				demoToursMenuItemActionPerformed();
			}
		});
		mnuHelp.add(demoToursMenuItem);

		supportMenuItem.setText("Support");
		supportMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
		supportMenuItem.setName("supportMenuItem"); // NOI18N
		supportMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				supportMenuItemActionPerformed();
			}
		});
		mnuHelp.add(supportMenuItem);

		trainingMenuItem.setText("Purchase Training");
		trainingMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
		trainingMenuItem.setName("trainingMenuItem"); // NOI18N
		trainingMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				trainingMenuItemActionPerformed();
			}
		});
		mnuHelp.add(trainingMenuItem);

		jSeparator6.setName("jSeparator6"); // NOI18N
		mnuHelp.add(jSeparator6);

		aboutMenuItem.setMnemonic('a');
		aboutMenuItem.setText("About");
		aboutMenuItem.setName("aboutMenuItem"); // NOI18N
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aboutMenuItemActionPerformed();
			}
		});
		mnuHelp.add(aboutMenuItem);

		barMainMenu.add(mnuHelp);

		barMainRoot.setTitle("Toolbar");
		barMainRoot.setKey("mainToolbar");
		barMainRoot.setInitIndex(1);
		barMainRoot.setStretch(true);
		barMainRoot.setBorder(new EmptyBorder(5, 5, 5, 5));
		barMainRoot.setHidable(false);
		barMainRoot.setName("barMainRoot"); // NOI18N

		// Fixed 175x400 sizes, copied to the "Modules" docking frame in the constructor; the bar
		// stays hidden until updateModuleMenu fills it.
		navBar.setPreferredSize(new java.awt.Dimension(175, 400));
		navBar.setMinimumSize(new java.awt.Dimension(175, 400));
		navBar.setVisible(false);
		navBar.setMaximumSize(new java.awt.Dimension(175, 400));
		navBar.setName("navBar"); // NOI18N

		pnlContent.setBackground(Color.gray);
		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new BorderLayout());

		btnBack.setToolTipText("Back");
		btnBack.setBorderPainted(false);
		btnBack.setFocusable(false);
		btnBack.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnBack.setMaximumSize(new java.awt.Dimension(21, 21));
		btnBack.setMinimumSize(new java.awt.Dimension(21, 21));
		btnBack.setName("btnBack"); // NOI18N
		btnBack.setPreferredSize(new java.awt.Dimension(21, 21));
		btnBack.setIcon(new ImageIcon(
				getClass().getResource("/icon16/arrowsandnavigation/navigation1/green/nav_left_green.png"))); // NOI18N

		btnNext.setToolTipText("Next");
		btnNext.setBorderPainted(false);
		btnNext.setFocusable(false);
		btnNext.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnNext.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnNext.setMaximumSize(new java.awt.Dimension(21, 21));
		btnNext.setMinimumSize(new java.awt.Dimension(21, 21));
		btnNext.setName("btnNext"); // NOI18N
		btnNext.setPreferredSize(new java.awt.Dimension(21, 21));
		btnNext.setIcon(new ImageIcon(
				getClass().getResource("/icon16/arrowsandnavigation/navigation1/green/nav_right_green.png"))); // NOI18N

		btnPrevious.setToolTipText("Previous");
		btnPrevious.setBorderPainted(false);
		btnPrevious.setFocusable(false);
		btnPrevious.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnPrevious.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnPrevious.setMaximumSize(new java.awt.Dimension(21, 21));
		btnPrevious.setMinimumSize(new java.awt.Dimension(21, 21));
		btnPrevious.setName("btnPrevious"); // NOI18N
		btnPrevious.setPreferredSize(new java.awt.Dimension(21, 21));
		btnPrevious.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/navigation/undo.png"))); // NOI18N

		btnHome.setToolTipText("Load Bookmarks");
		btnHome.setBorderPainted(false);
		btnHome.setFocusable(false);
		btnHome.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnHome.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnHome.setMaximumSize(new java.awt.Dimension(21, 21));
		btnHome.setMinimumSize(new java.awt.Dimension(21, 21));
		btnHome.setPreferredSize(new java.awt.Dimension(21, 21));
		btnHome.setIcon(
				new ImageIcon(getClass().getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark.png"))); // NOI18N
		btnHome.setName("btnHome"); // NOI18N

		btnUpdate.setToolTipText("Check for Updates");
		btnUpdate.setBorderPainted(false);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnUpdate.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnUpdate.setMaximumSize(new java.awt.Dimension(21, 21));
		btnUpdate.setMinimumSize(new java.awt.Dimension(21, 21));
		btnUpdate.setName("btnUpdate"); // NOI18N
		btnUpdate.setPreferredSize(new java.awt.Dimension(21, 21));
		btnUpdate.setIcon(
				new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/others/flash.png"))); // NOI18N
		// Only this button gets its listener here; Back, Next, Previous and Home get theirs from
		// setTabListeners or setFrameListeners depending on the layout.
		btnUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUpdateActionPerformed();
			}
		});

		// Starts with the green icon until the first setConnectionStatus call replaces it.
		btnStatus.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/status_green.gif"))); // NOI18N
		btnStatus.setBorderPainted(false);
		btnStatus.setFocusable(false);
		btnStatus.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnStatus.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnStatus.setMaximumSize(new java.awt.Dimension(21, 21));
		btnStatus.setMinimumSize(new java.awt.Dimension(21, 21));
		btnStatus.setName("btnStatus"); // NOI18N
		btnStatus.setPreferredSize(new java.awt.Dimension(21, 21));
		btnStatus.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnStatusActionPerformed();
			}
		});
	}

}
