/*
 * Builds the main desktop window. Module classes and plugins are found by reflection, registered
 * with the connection manager, and shown either as closable tabs or as internal frames, as a GUI
 * property chooses. A successful login does several things: it rebuilds the modules, fills the
 * navigation bar and group menus from the user's rights, reopens bookmarked modules, and shows the
 * license and notification indicators. Logout and disconnect undo this and create a fresh
 * connection manager. The tab and frame listeners and the key dispatchers share the current and
 * previous module fields, and activatedModule keeps the toolbar, print items and Reports menu in
 * step with the current module.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerClient;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.client.common.ModuleLister;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.client.dialogs.AboutDialog;
import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.client.dialogs.MessageDialog;
import com.peldatec.client.dialogs.OptionsDialog;
import com.peldatec.client.dialogs.RemoteAssistDialog;
import com.peldatec.client.dialogs.UserInfoDialog;
import com.peldatec.client.dialogs.VersionDialog;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.notification.NotificationPanel;
import com.peldatec.client.repository.ListSource;
import com.peldatec.client.whatsnew.WhatsNewManager;
import com.peldatec.common.AccessRights;
import com.peldatec.common.EveFactory;
import com.peldatec.common.FishbowlModule;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Notification;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.Troolean;
import com.peldatec.common.data.LicenseContractResponse;
import com.peldatec.common.util.UtilCurrency;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.ConnectionRowData;
import com.peldatec.eve.dialogs.UploadReasonDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.eve.modules.QBClassModule;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.fb.util.LicenseUtil;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.peldatec.ui.LookAndFeelManager;
import com.peldatec.ui.MoneyTableCellRenderer;
import com.peldatec.ui.PercentTableCellRenderer;
import com.peldatec.ui.QuantityTableCellRenderer;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.EncoderDecoderBase;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.SplashConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.reports.ReportFpo;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBListCellEditor;
import com.dortevia.gui.misc.FBDraggableTabbedPane;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.table.cell.FBImageStringCell;
import com.dortevia.gui.table.cell.FBLinkArrayCell;
import com.dortevia.gui.table.cell.FBLinkCell;
import com.dortevia.gui.table.cell.FBNameWithParentCell;
import com.dortevia.gui.table.cell.FBTimestampCell;
import com.dortevia.gui.table.cell.FBTrooleanCell;
import com.dortevia.gui.table.cell.FbIconLinkCell;
import com.dortevia.gui.table.cell.FbRadioButtonCell;
import com.dortevia.gui.table.cell.ShortDateCell;
import com.dortevia.gui.util.NameWithParent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.plugins.FishbowlPlugin;
import com.dortevia.plugins.PluginScannerUtil;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.FishbowlBrowser;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.PropertyUtil;
import com.dortevia.util.UpdateInfo;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.alert.Alert;
import com.jidesoft.alert.AlertGroup;
import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ColorCellEditor;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.pane.FloorTabbedPane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.tooltip.BalloonShape;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.ShadowStyle;
import com.jidesoft.tooltip.shadows.RightBottomBackward;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.Icon;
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
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.reflections.Reflections;

/**
 * Main window of the Fishbowl client. It contains the GUI of the client.
 */
public class Client extends DefaultDockableBarDockableHolder implements EVEManagerClient, ModulePrinter, ModuleLister {

  /**
   * PROPERTY_CLIENT is written as a JVM system property with the value "true" in the constructor.
   * The P_ constants are keys into GUIProperties. P_LAYOUT_TYPE and P_TAB_LAYOUT are read with the
   * POS prefix in front in POS mode; P_BOOKMARKS and P_HIDE_NAV_BAR are read without it.
   */
  public static final String PROPERTY_CLIENT = "eveClient";
  public static final String P_LAYOUT = "LayoutSettings";
  public static final String P_TOP = "Top";
  public static final String P_RIGHT = "Right";
  public static final String P_BOTTOM = "Bottom";
  public static final String P_LEFT = "Left";
  public static final String P_BOOKMARKS = "ModBookmarks";
  public static final String P_TAB_LAYOUT = "TabLayout";
  public static final String P_LAYOUT_TYPE = "ClientLayout";
  public static final String P_HIDE_NAV_BAR = "HideNavBar";
  /**
   * These are the two values of the layout-type property. isTabLayout treats any value other than
   * Frames (compared ignoring case) as Tabs, and that includes a missing property.
   */
  public static final String CHOICE_LAYOUT_TYPE_TABS = "Tabs";
  public static final String CHOICE_LAYOUT_TYPE_FRAMES = "Frames";
  /**
   * Prepended to property keys in POS mode. This keeps POS layout type, tab placement, splash
   * hiding and the layout file separate from the regular client's settings.
   */
  public static final String POS_PREFIX = FishbowlModule.POS.getName();

  /**
   * global variable for connection status icon.
   */
  public static final String I_STATUS_GREEN = "/side_toolbar/status_green16.png";
  public static final String I_STATUS_RED = "/side_toolbar/status_red16.png";
  public static final String I_STATUS_YELLOW = "/side_toolbar/status_mustard16.png";
  public static final String MSG_NO_REPORT_SELECTED = "There is not a default report for this module.";
  public static final String WINDOW_TITLE = "Fishbowl Client";
  public static final String FISHBOWL_AI_CHAT_TITLE = "Fishbowl AI Chat";

  /**
   * The constructor swaps this to the POS splash in POS mode, and showLogin sets it back to the
   * main splash after each non-POS login. getSplashResource falls back to the main image when this
   * path finds no resource.
   */
  private static String splashImagePath = SplashConst.MAIN.getPath();

  /**
   * Set only by main from the pos command-line argument, before any Client is built. The
   * constructor reads it through isPos, so it must be set first.
   */
  private static boolean isPosVersion;

  private static boolean isWebClient;

  /**
   * Module names allowed into the navigation bar and group menus in POS mode; updateModuleMenu
   * skips every other module when isPos is true. The POS module is on this list but is still
   * skipped by the menu filter, because login opens it directly in POS mode.
   */
  private static final List<String> modulesInPos = new ArrayList<>(Arrays.asList(
      FishbowlModule.USER.getName(),
      FishbowlModule.PART.getName(),
      FishbowlModule.PRODUCT.getName(),
      FishbowlModule.INVENTORY.getName(),
      FishbowlModule.MONITOR.getName(),
      FishbowlModule.RMA.getName(),
      FishbowlModule.PRICING.getName(),
      FishbowlModule.DISCOUNT.getName(),
      FishbowlModule.PO.getName(),
      FishbowlModule.RECEIVING.getName(),
      FishbowlModule.VENDOR.getName(),
      FishbowlModule.POS.getName(),
      FishbowlModule.CUSTOMER.getName(),
      FishbowlModule.PAYMENT_VIEWER.getName()
  ));

  // ********************************
  // * Global Variables
  // ********************************
  private boolean showLoginOnStartup;
  /**
   * Cleared only while showLogin runs an automatic attempt, so showMessage shows no dialogs for
   * that attempt. It is set back to true right after. The menu-disabling part of showMessage still
   * runs while it is false.
   */
  private boolean displayMessages = true;
  private boolean showPrivateMods;
  /**
   * Created once by loadModules and handed to the event, encoder, parser and list-source classes.
   * Later loadModules calls, for example from reinitializeAll, reuse it because of the null check.
   */
  private EncoderDecoderBase encoder;
  /**
   * Access-right strings of the logged-in user. updateModuleMenu refreshes them before it calls
   * hasModuleAccess, which compares the text before the first hyphen with a module name.
   */
  private List<String> rights;
  /**
   * Fetched from the server by updateLicenseButton. It chooses the license icon and balloon color,
   * decides whether the balloon pops up at all, and sets the sleep interval of the repeating
   * balloon thread.
   */
  private LicenseContractResponse licenseContractResponse;


  // ********************************
  // * Connection Variables
  // ********************************
  private int connectionState = 3;
  /**
   * Replaced with a new instance on logout and disconnect, and by the manager passed to showLogin.
   * Each replacement is followed by setEveManagerBaseFrame. Modules receive the manager current at
   * the time addModule runs, so the manager must be replaced before reinitializeAll rebuilds them.
   */
  private EVEManager eveManager = EVEManagerUtil.createEVEManager(this);


  // ********************************
  // * Module Variables
  // ********************************
  private HashMap<String, ClientModule> modules;
  /**
   * Cache for isTabLayout; null means the property has not been read yet. loadGuiProperties
   * overwrites it once the server's GUI properties arrive, so after login the layout follows the
   * server copy rather than the local file.
   */
  private Boolean clientLayoutTabs;

  // current module (activated)
  private ClientModule currentModule;

  // previous module (activated)
  private ClientModule previousModule;

  // module for use with import/export
  private ClientModule importExportModule;

  /**
   * Null when running as the web client or when the prefixed HideSplashScreen property is true.
   * closeSplash ends it once and clears the field.
   */
  private FishbowlSplashScreen splash;
  private LookAndFeelManager lfManager;
  /**
   * Name of the thread currently inside reinitializeAll, or empty when none is. A nested call on
   * that same thread returns at once instead of starting a second rebuild.
   */
  private String handlingReinitAll = "";

  // Global Repository
  // The repository maps a modules name, as a String, to the
  // ClientModule that extends ClientModuleImpl
  private Map<String, ClientModule> repository = new HashMap<>();

  /**
   * Shared by print, preview and save and by the report menu items. reinitializeAll replaces it,
   * and login initializes it with the manager and the current module.
   */
  private ReportViewer reportViewer = EveFactory.createReportViewer();
  /**
   * The constructor reads the docking layout file from here, and exitForm writes it back. In POS
   * mode the constructor switches to a file name with the POS prefix.
   */
  private String layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + "layout.properties";

  /**
   * Modules that pass the filters in updateModuleMenu, kept in the TreeSet's order.
   * addMainMenuItems builds the group menus in this order, and updateReportMenu searches it for
   * the Reports module icon.
   */
  private TreeSet<ClientModule> menuItems = new TreeSet<>();

  /**
   * Group menus that addMainMenuItems added to the main menu bar. They are kept so that
   * removePrevMenuGroupMenus can take out exactly these before a rebuild and leave the fixed
   * menus.
   */
  private ArrayList<JideMenu> menus = new ArrayList<>();
  /**
   * Empty for the regular client and POS_PREFIX in POS mode; prepended to the property keys that
   * must stay separate per client type.
   */
  private String prefix = "";
  /**
   * Used in POS mode only. This timer rewrites the title with the current date and time every
   * second. updateWindowTitle stops it before creating a new one, and logout stops it.
   */
  private Timer titleTimer;
  private BalloonTip balloonTip;
  /**
   * Thread that re-shows the license balloon at the server's interval. stopBalloonThread
   * interrupts it and clears the field.
   */
  private Thread balloonPopupThread;
  private List<String> pluginNameList;
  private LoginDialog loginDialog;
  private List<Notification> notificationList = new ArrayList<>();
  private List<Alert> notificationAlertList;
  /**
   * Guards so setTabListeners and setFrameListeners each register their key dispatcher and
   * listeners once. initializeLayout runs in the constructor and again on every login, so without
   * these guards handlers would pile up.
   */
  private boolean loadedTabs;
  private boolean loadedFrames;

  /**
   * The navigation button currently shown as selected. updateNavButton deselects it before it
   * highlights another one.
   */
  private NavButton lastNavButton;
  /**
   * One NavGroup per menu group, rebuilt by updateModuleMenu. updateNavButton uses it to switch
   * the navigation bar to the group of the module being shown.
   */
  private Map<MenuGroupNameConst, NavGroup> moduleGroupMap = new EnumMap<>(MenuGroupNameConst.class);


  // ********************************
  // * Client Components
  // ********************************
  private JDesktopPane frmContent;
  /**
   * Holds the open modules in tab layout. Each tab's component is the ClientModuleImpl itself,
   * which is why the code casts getSelectedComponent to a module.
   */
  private FBDraggableTabbedPane tabContent;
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
   * Bookmarks submenu under Tools, with copies of the tab popup items. initializeLayout hides it
   * in frame layout, and the constructor removes it in POS mode.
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
  private JMenuItem checkUpdatesMenuItem;
  private JSeparator jSeparator5;
  private JMenuItem usersManualMenuItem;
  private JMenuItem trainingVideosMenuItem;
  private JMenuItem demoToursMenuItem;
  private JMenuItem supportMenuItem;
  private JMenuItem mniSupportChat;
  private JMenuItem mniRemote;
  private JMenuItem trainingMenuItem;
  private JMenuItem mniSendToFb;
  private JSeparator jSeparator6;
  private JMenuItem aboutMenuItem;
  private CommandBar barMainRoot;
  private FloorTabbedPane navBar;
  private JPanel pnlContent;
  private JideButton btnBookmarks;
  private JideButton btnNotifications;
  private JideButton btnStatus;
  private JideButton btnHome;
  private FBButton btnLicenseKey;
  /**
   * Installed as the tab pane's close action, so the close buttons on tabs and middle-clicks both
   * reach closeModule.
   */
  private CloseTabAction closeAction;
  private JideButton btnSendMessage;

  /**
   * Default startup: the login runs at startup and private modules stay hidden.
   */
  public Client() {
    this(true, false);
  }

  /**
   * Constructor method.
   *
   * @param showLogin determines whether or not to show the login dialog on
   *                  startup.
   */
  public Client(boolean showLogin, boolean showPrivateMods) {
    // POS mode swaps the splash image, prefixes property keys and uses its own layout file. It
    // also enlarges the button and option-pane fonts through UIManager before any component is
    // created, so every button built afterwards uses the larger font.
    if (isPos()) {
      splashImagePath = SplashConst.POS.getPath();
      prefix = POS_PREFIX;
      layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + POS_PREFIX + "layout.properties";

      Font tahoma = new Font("Tahoma", Font.PLAIN, 16);
      UIManager.put("Button.font", tahoma);
      UIManager.put("ToggleButton.font", tahoma);
      UIManager.put("OptionPane.buttonFont", tahoma);
    }
    // Set the default locale from the client properties
    String languageProperty = ClientProperties.getProperty("language", "en");
    String country = ClientProperties.getProperty("country", "us");
    // With no language or country properties this gives language en and country us. The default
    // locale set here affects locale-sensitive formatting such as the POS title clock.
    Locale languageLocale = Locale.of(languageProperty, country);
    Locale.setDefault(languageLocale);
    FishbowlBrowser.start();

    // The dismiss delay is the largest int, so tooltips stay up until the pointer leaves the
    // component.
    ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
    // The key carries the prefix, so POS and the regular client can hide the splash independently.
    // The web client never creates a splash.
    Boolean hideSplashScreen = Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen", Boolean.FALSE.toString()));
    if (!isWebClient() && !hideSplashScreen) {
      this.splash = new FishbowlSplashScreen(this, getSplashResource());
    }
    System.setProperty(Client.PROPERTY_CLIENT, "true");
    GUIProperties.loadFileProperties();
    Util.generateNewIDInit(-50000);

    this.showPrivateMods = showPrivateMods;

    // ********************************
    // * Assign default properties
    // ********************************
    setName("FishbowlClientFrame");
    // Copies the event-encoding client setting into the JVM system properties under the same key
    // name.
    System.setProperty(PropertyConst.EVENT_ENCODE.getName(), ClientProperties.getProperty(PropertyConst.EVENT_ENCODE));

    // should the startup login be shown
    showLoginOnStartup = showLogin;

    // ********************************
    // * Assign application icon
    // ********************************
    setIconImage(new ImageIcon(this.getClass().getResource("/logos/fb32.png")).getImage());

    addMouseListener(new MouseAdapter() {
    });

    // Set look & feel
    lfManager = new LookAndFeelManager(this);
    // The look-and-feel is chosen with the POS flag. The two updateComponentTreeUI calls refresh
    // the bar and docking managers, which the superclass created before this look-and-feel was
    // applied.
    lfManager.loadLAF(isPos());
    getDockableBarManager().updateComponentTreeUI();
    getDockingManager().updateComponentTreeUI();
    modules = new HashMap<>();

    // Store the layout manager so it doesn't get replaced by initComponents
    LayoutManager defaultLayout = this.getContentPane().getLayout();
    // initComponents sets a null layout on the content pane to measure it, which is why the
    // earlier layout manager is saved before the call and restored right after.
    initComponents();
    // Set the layout manager to prior value so things will work as they should
    this.getContentPane().setLayout(defaultLayout);

    tabContent.setContentBorderInsets(new Insets(2, 0, 0, 0));
    // The docking workspace gets a BorderLayout so pnlContent fills it. pnlContent later holds the
    // tab pane, the desktop pane or the background image.
    this.getDockingManager().getWorkspace().setLayout(new BorderLayout());
    this.getDockingManager().getWorkspace().add(pnlContent, BorderLayout.CENTER);
    this.getDockableBarManager().setProfileKey(Client.WINDOW_TITLE);

    // addExpansion pushes the buttons added after it to the far end of the menu bar. They all
    // start hidden further down, and login reveals them.
    barMainMenu.addExpansion();
    barMainMenu.add(btnNotifications);
    barMainMenu.add(btnSendMessage);
    barMainMenu.add(btnLicenseKey);
    barMainMenu.add(btnBookmarks);
    barMainMenu.add(btnHome);
    barMainMenu.add(btnStatus);
    getDockableBarManager().addDockableBar(barMainMenu);
    barMainRoot.setAllowedDockSides(3);
    getDockableBarManager().addDockableBar(barMainRoot);
    barMainRoot.setFloatable(false);

    // The What's New item is inserted directly after Check for Updates, using that item's index in
    // the Help popup. POS builds never get it.
    if (!isPos()) {
      JMenuItem whatsNewMenuItem = new JMenuItem("What's New");
      whatsNewMenuItem.setName("whatsNewMenuItem");
      whatsNewMenuItem.addActionListener(e -> WhatsNewManager.showFromMenu(this));
      mnuHelp.insert(whatsNewMenuItem, mnuHelp.getPopupMenu().getComponentIndex(checkUpdatesMenuItem) + 1);
    }

    // POS mode strips import and export, the home, bookmark and license buttons, both bookmark
    // menus and Help Contents. It also hides the tab strip while only one tab is open.
    if (isPos()) {
      setTitle(FishbowlModule.POS.getName());
      // Import and Export not supported in POS
      mnuFile.remove(mniImport);
      mnuFile.remove(mniExport);

      // remove unused separator
      mnuFile.remove(jSeparator3);

      // remove bookmarks from toolbar
      barMainMenu.remove(btnHome);
      barMainMenu.remove(btnBookmarks);
      barMainMenu.remove(btnLicenseKey);

      // remove bookmarks from tools
      mnuTools.remove(mnuTabs2);

      // remove bookmarks from tabs
      mnuTabs.remove(mniLoadMark);
      mnuTabs.remove(mniSaveMark);

      // remove help contents
      mnuHelp.remove(helpMenuItem);

      tabContent.setHideOneTab(true);
    }

    // In demo mode Program Options is disabled for the whole session.
    if (Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
      this.optionsMenuItem.setEnabled(false);
    }

    // The Modules frame is added after beginLoadLayoutData and before the saved layout is loaded
    // below, so the saved layout can place it.
    getDockingManager().beginLoadLayoutData();

    DockableFrame navFrame = new DockableFrame("Modules");
    navFrame.getContext().setInitMode(4);
    navFrame.getContext().setInitSide(8);
    navFrame.getContentPane().add(navBar);
    navFrame.setPreferredSize(navBar.getPreferredSize());
    navFrame.setMinimumSize(navBar.getMinimumSize());
    // The user cannot hide the Modules frame. setVisible removes it in POS mode, and
    // updateModuleMenu removes it when the HideNavBar property is true.
    navFrame.setHidable(false);
    getDockingManager().addFrame(navFrame);
    navBar.setBackground(UIManager.getColor("NavButton.background"));

    getDockingManager().setInitDelay(175);
    getDockingManager().setAllowedDockSides(15);
    getDockingManager().setShowGripper(true);
    getDockingManager().setOutlineMode(3);

    // Print, preview and save stay disabled until activatedModule finds a module that can print.
    // Send Database stays hidden until a login with the matching right.
    printMenuItem.setEnabled(false);
    previewMenuItem.setEnabled(false);
    saveMenuItem.setEnabled(false);

    mniSendToFb.setEnabled(false);
    mniSendToFb.setVisible(false);

    // These toolbar buttons appear only after a successful login, and logout and disconnect hide
    // the bookmark, home, notification, license and message buttons again.
    btnBookmarks.setVisible(false);
    btnHome.setVisible(false);
    btnNotifications.setVisible(false);
    btnLicenseKey.setVisible(false);
    btnSendMessage.setVisible(false);

    // A saved layout file takes precedence. Without one, the raw layout stored under the
    // LayoutSettings GUI property is used, or an empty byte array when that property is missing.
    // Errors while loading the file are logged and the default layout stays.
    File layoutFile = new File(layoutFileName);
    if (layoutFile.exists()) {
      try (FileInputStream layoutStream = new FileInputStream(layoutFile)) {
        // The stream opened here is closed once the layout has been loaded.
        getLayoutPersistence().loadLayoutFrom(layoutStream);
      } catch (Exception e) {
        FBLogger.error(e.getMessage(), e);
      }
    } else {
      getLayoutPersistence().setLayoutRawData(GUIProperties.getProperty(Client.P_LAYOUT, "").getBytes());
    }

    // The web client forces system printing and a maximized window that cannot be resized.
    if (isWebClient()) {
      ClientProperties.setProperty("UseSystemPrinting", Boolean.TRUE.toString());
      setExtendedState(JFrame.MAXIMIZED_BOTH);
      setResizable(false);
    }
    // Chooses tabs or frames now from the local GUI properties. loadGuiProperties repeats this
    // after login using the server's copy.
    initializeLayout();
    setEveManagerBaseFrame();
  }

  private void setFrameListeners() {
    // Wires the frame layout once: a global Alt-key dispatcher, the bookmark and Close All items
    // added to the Window menu, and the bookmark button. Repeat calls return at once because of
    // loadedFrames.
    if (loadedFrames) {
      return;
    }
    // Registered with the keyboard focus manager, so it sees every key event in the application;
    // returning true consumes the key. It does nothing while tab layout is active, so it can
    // coexist with the tab dispatcher.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
          if (isTabLayout()) {
            return false;
          }
          if (e.getID() != KeyEvent.KEY_PRESSED) {
            return false;
          }

          // Alt shortcuts: Up or Left cycles frames one way, Down or Right the other way,
          // Backspace or Delete closes the selected frame, slash returns to the previous module,
          // comma saves bookmarks and period loads them.
          if (e.isAltDown()) {
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
              frameSwitchLeft();
              return true;
            }

            if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
              frameSwitchRight();
              return true;
            }

            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
              JInternalFrame frame = frmContent.getSelectedFrame();
              frameClose(frame);
              return true;
            }

            if (e.getKeyCode() == KeyEvent.VK_SLASH) {
              showModule(previousModule);
              return true;
            }

            if (e.getKeyCode() == KeyEvent.VK_COMMA) {
              frameSaveFrames();
              return true;
            }

            if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
              loadModuleBookmarks();
              return true;
            }
          }
          return false;
        }
    ); //end KeyEventDispatcher
    // Build the window menu to include load bookmarks, save bookmarks, and close all
    mnuWindow.addSeparator();
    // A menu item can have only one parent, so adding these items here moves them out of the tab
    // popup. setTabListeners checks for this and puts them back.
    mnuWindow.add(mniLoadMark);
    mnuWindow.add(mniSaveMark);
    mnuWindow.addSeparator();
    mnuWindow.add(mniCloseAll);
    btnBookmarks.addActionListener(e -> loadModuleBookmarks());
    loadedFrames = true;
  }

  public void frameSwitchLeft() {
    // Sends the front frame to the back, then restores and selects the new front frame, which
    // cycles through all frames. Example: order A, B, C with A in front becomes B, C, A, and B is
    // selected. With one frame that frame is only restored and selected; with none nothing
    // happens.
    if (frmContent.getAllFrames().length > 1) {
      try {
        JInternalFrame frameOld = (JInternalFrame) frmContent.getComponent(0);
        frameOld.moveToBack();

        JInternalFrame frame = (JInternalFrame) frmContent.getComponent(0);
        frame.setIcon(false);
        frame.setSelected(true);
      } catch (PropertyVetoException e) {
        FBLogger.error(e.getMessage(), e);
      }
    } else if (frmContent.getAllFrames().length == 1) {
      try {
        JInternalFrame frame = (JInternalFrame) frmContent.getComponent(0);
        frame.setIcon(false);
        frame.setSelected(true);
      } catch (PropertyVetoException e) {
        FBLogger.error(e.getMessage(), e);
      }
    }
  }

  public void frameSwitchRight() {
    // Restores and selects the backmost frame, and selecting it brings it to the front. Example:
    // A, B, C with A in front selects C, giving C, A, B. This cycles in the opposite direction to
    // frameSwitchLeft. With no frames the index is -1 and nothing happens.
    int index = frmContent.getAllFrames().length - 1;
    if (index >= 0) {
      try {
        JInternalFrame frame = (JInternalFrame) frmContent.getComponent(index);
        frame.setIcon(false);
        frame.setSelected(true);
      } catch (PropertyVetoException e) {
        FBLogger.error(e.getMessage(), e);
      }
    }
  }

  public void frameClose(JInternalFrame frame) {
    // Disposes the frame and its Window menu entry, then restores and selects the new front frame
    // and records that frame's module as previousModule. When no frames remain the module toolbar
    // is cleared. A null frame does nothing.
    if (!disposeFrame(frame)) {
      return;
    }
    if (frmContent.getAllFrames().length > 0) {
      try {
        //now go to the beginning
        JInternalFrame newFrame = (JInternalFrame) frmContent.getComponent(0);
        newFrame.setIcon(false);
        newFrame.setSelected(true);
        //set the previous module
        previousModule = getClientModule(newFrame);
      } catch (PropertyVetoException e) {
        FBLogger.error(e.getMessage(), e);
      }
    } else {
      barMainRoot.removeAll();
      refreshMainRootBar();
    }
  }

  private boolean disposeFrame(JInternalFrame frame) {
    if (frame == null) {
      return false;
    }

    // Window menu entries carry the module ID as their name, as the frames do, so the entry is
    // found by comparing names, and only the first match is removed. The method returns false only
    // for a null frame.
    for (int i = 0; i < mnuWindow.getItemCount(); i++) {
      JMenuItem item = mnuWindow.getItem(i);
      if (item.getName().equals(frame.getName())) {
        mnuWindow.remove(i);
        break;
      }
    }
    frame.dispose();
    return true;
  }

  public boolean frameCloseAll() {
    // Frames that hold no module are just disposed. For the others closeModule can refuse, for
    // example when its save check is declined; the loop then stops, the remaining frames stay open
    // and the result is false.
    for (JInternalFrame frame : frmContent.getAllFrames()) {
      ClientModule mod = getClientModule(frame);
      if (mod == null) {
        disposeFrame(frame);
      } else if (!closeModule(mod)) {
        return false;
      }
    }
    optionsModuleMenuItem.setEnabled(false);
    return true;
  }

  public void frameSaveFrames() {
    // Writes every open frame's module name and then the selected frame's name again, each
    // followed by a colon, and saves the GUI properties. The repeated last entry makes
    // loadModuleBookmarks open the selected module last, so it ends up current. Example: frames
    // Home and Part with Part selected store Home:Part:Part:.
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

    GUIProperties.setProperty(Client.P_BOOKMARKS, moduleNames.toString());
    ClientUtil.saveGuiProperties();
  }

  private boolean isTabLayout() {
    // Reads the prefixed layout property on the first call only and caches the result. Any value
    // except Frames, ignoring case, means tabs, so a missing property also gives tab layout.
    if (clientLayoutTabs == null) {
      String clientLayout = GUIProperties.getProperty(prefix+ P_LAYOUT_TYPE, CHOICE_LAYOUT_TYPE_TABS);
      clientLayoutTabs = !clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES);
    }
    return clientLayoutTabs;
  }

  private void setTabListeners() {
    // Wires the tab layout once. It registers the Alt-key dispatcher, the bookmark button, a
    // change listener that keeps current and previous module in step, the popup for the selected
    // tab, and bookmark items at the top of that popup.
    if (loadedTabs) {
      return;
    }
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
      @Override
      public boolean dispatchKeyEvent(KeyEvent e) {
        // Ignores key events in frame layout, so when both dispatchers have been registered only
        // one of them acts on a key.
        if (!isTabLayout()) {
          return false;
        }
        if (e.getID() != KeyEvent.KEY_PRESSED) {
          return false;
        }

        if (e.isAltDown()) {
          if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
            tabSwitchLeft();
            return true;
          }

          if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
            tabSwitchRight();
            return true;
          }

          if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
            tabCloseCurrent();
            return true;
          }

          if (e.getKeyCode() == KeyEvent.VK_SLASH) {
            showModule(previousModule);
            return true;
          }

          if (e.getKeyCode() == KeyEvent.VK_COMMA) {
            tabSaveTabs();
            return true;
          }

          if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
            loadModuleBookmarks();
            return true;
          }
        }
        return false;
      }
    }); //end KeyEventDispatcher
    btnBookmarks.addActionListener(e -> loadModuleBookmarks());

    tabContent.addChangeListener(evt -> {
      // Turns tab selection changes into module activation. Changes are ignored while disconnected
      // and while a tab is being dragged, so reordering tabs does not activate modules.
      if (!eveManager.isConnected()){
        return;
      }
      if (tabContent.isDragging()){
        return;
      }
      JTabbedPane pane = (JTabbedPane) evt.getSource();
      int sel = pane.getSelectedIndex();
      if (sel > -1) {
        previousModule = currentModule;
        ClientModuleImpl mod = (ClientModuleImpl) pane.getComponentAt(sel);
        currentModule = mod;
        // Activation runs when the selected module really changed, or when only one tab remains.
        // When no tab is selected the toolbar is emptied instead.
        if (previousModule != currentModule || pane.getTabCount() == 1) {
          activatedModule(mod);
        }
        updateNavButton(mod);
      } else {
        // No tabs.
        barMainRoot.removeAll();
        refreshMainRootBar();
      }
    });

    // The popup is checked on both press and release because Swing platforms differ in which of
    // the two events is the popup trigger.
    tabContent.addMouseListener(new MouseAdapter() {
      //add the context menu
      @Override
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          tabMouseContextMenu(e);
        }
      }

      @Override
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
          tabMouseContextMenu(e);
        }
      }
    });

    //add the bookmark items to the tab context menu
    if (mnuTabs.getComponentIndex(mniSaveMark) == -1) {
      mnuTabs.insert(mniSaveMark, 0);
      mnuTabs.insert(mniLoadMark, 0);
    }
    loadedTabs = true;
  }

  private boolean tabMouseOnCurrentTab(MouseEvent e) {
    // True only when the pointer is over the tab of the selected module. getTabAtLocation returns
    // -1 when the pointer is off the tab strip.
    int tabNum = tabContent.getTabAtLocation(e.getX(), e.getY());
    if (tabNum == -1) {
      return false; //not on one of the tabs
    }
    //note: currently we are only concerned with the one tab...if we
    //want to make the menu show up over any tab then we need to remove
    //the following check (identical components)
    Component c1 = tabContent.getSelectedComponent();
    Component c2 = tabContent.getTabAt(tabNum);
    return c1 == c2;
  }

  private void tabMouseContextMenu(MouseEvent e) {
    //check if on current tab
    if (!tabMouseOnCurrentTab(e)) {
      return;
    }
    mnuTabs.show(e.getComponent(), e.getX(), e.getY());
  }

  public void tabSaveTabs() {
    // Uses the same format as frameSaveFrames and counts only module tabs. Example: tabs Home,
    // Part and Sales Order with Part selected store Home:Part:Sales Order:Part:, so Part is opened
    // last and ends up current.
    StringBuilder moduleNames = new StringBuilder();

    for (Component c : tabContent.getComponents()) {
      if (c instanceof ClientModuleImpl mod) {
        moduleNames.append(mod.getModuleName()).append(":");
      }
    }
    Component c = tabContent.getSelectedComponent();
    if (c instanceof ClientModuleImpl mod) {
      moduleNames.append(mod.getModuleName()).append(":");
    }

    GUIProperties.setProperty(Client.P_BOOKMARKS, moduleNames.toString());
    ClientUtil.saveGuiProperties();
  }

  public void tabSwitchLeft() {
    // Moves one tab left and stops at the first tab without wrapping around. With no tabs the
    // selected index is -1 and is set back unchanged.
    int index = tabContent.getSelectedIndex();
    if (index > 0) {
      index--;
    }
    tabContent.setSelectedIndex(index);
  }

  public void tabSwitchRight() {
    // Moves one tab right and stops at the last tab. Example: with three tabs and index 2
    // selected, index 2 stays selected.
    int index = tabContent.getSelectedIndex();
    if (index < tabContent.getTabCount() - 1) {
      index++;
    }
    tabContent.setSelectedIndex(index);
  }

  public boolean tabCloseCurrent() {
    // With no tab selected the cast gives null, and closeModule returns false.
    ClientModule mod = (ClientModule) tabContent.getSelectedComponent();
    return closeModule(mod);
  }

  public boolean tabCloseOthers() {
    // Modules are compared by ID. getComponents returns an array, so removing tabs inside the loop
    // does not disturb the iteration. The loop stops at the first module that refuses to close,
    // and later tabs stay open.
    ClientModule currentMod = (ClientModule) tabContent.getSelectedComponent();
    for (Component c : tabContent.getComponents()) {
      if (c instanceof ClientModuleImpl mod) {
        if (!mod.getModuleID().equals(currentMod.getModuleID()) && !closeModule(mod)) {
          return false;
        }
      }
    }
    return true;
  }

  public boolean tabCloseAll() {
    // Stops at the first module that refuses to close and returns false, leaving that tab and all
    // later tabs open.
    for (Component c : tabContent.getComponents()) {
      if (c instanceof ClientModuleImpl mod) {
        if (!closeModule(mod)) {
          return false;
        }
      }
    }
    return true;
  }

  public void loadModuleBookmarks() {
    //if not connected don't do anything
    if (!eveManager.isConnected()) {
      return;
    }
    //retrieve bookmarks
    String modList = GUIProperties.getProperty(Client.P_BOOKMARKS, "Home");
    //split the list
    String[] mods = modList.split(":");
    //loop through each module and see if we are authorized to
    //load it, loading if we are
    for (String modName : mods) {
      ClientModule mod = modules.get(modName);
      if (mod != null && !mod.isThirdParty() && authorize(mod.getModuleName(), false)) {
        showModule(mod);
      }
    }
    activatedModule(getCurrentModule());
  }

  /**
   * Returns an ArrayList of module names
   *
   * @return ArrayList of modules
   */
  public ArrayList getModuleNames() {
    // The list holds the keys of the modules map in its iteration order, which is not sorted.
    ArrayList<String> modNames = new ArrayList<>();
    modNames.addAll(modules.keySet());
    return modNames;
  }

  private void updateWindowTitle() {
    // Asks the server for the company-name property. Only a reply with message type 102 adds the
    // company and user name to the title. In POS mode the title is refreshed every second by the
    // timer with the full date and short time. An exception leaves the plain title, and POS sets
    // no title at all when unregistered.
    StringBuilder title = new StringBuilder(Client.WINDOW_TITLE);
    if (eveManager.isRegistered()) {
      try {
        EVEvent request = eveManager.createRequest(MethodConst.GET_PROPERTY);
        request.add("key", SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
        EVEvent response = eveManager.sendAndWait(request);
        if (response != null && response.getMessageType() == 102) {
          String companyName = response.getString("value");
          if (isPos()) {
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
            // Any earlier timer is stopped before a new one is created, so only one timer updates
            // the title. logout stops it.
            if (titleTimer != null) {
              titleTimer.stop();
            }
            titleTimer = new Timer(1000,
                e -> setTitle(Client.WINDOW_TITLE + " - " + companyName + " - (" + eveManager.getUserCredentials().getUsername() + ")" + dateFormat.format(new Date())));

            titleTimer.start();
            setTitle(Client.WINDOW_TITLE + " - " + companyName + " - (" + eveManager.getUserCredentials().getUsername() + ")" + dateFormat.format(new Date()));
          } else {
            title.append(" - ").append(companyName).append(" (").append(eveManager.getUserCredentials().getUsername()).append(")");
          }
        }
      } catch (Exception ignore) {
      }
    }

    if (!isPos()) {
      setTitle(title.toString());
    }
  }

  private void updateLicenseButton() {
    // Shows the license status button only for a registered, non-POS session whose key is neither
    // a trial nor a subscription, and only while the network is active. The server's contract
    // color picks the icon, and any color it does not recognize shows the green check.
    if (!eveManager.isRegistered() || isPos()) {
      return;
    }
    Keys licenseKey = Keys.getInstance();
    if (licenseKey.isTrial() || licenseKey.isSubscription() || !Util.isNetworkActive()) {
      return;
    }

    btnLicenseKey.setVisible(true);

    licenseContractResponse = LicenseUtil.getLicenseContractResponseFromServer();

    switch (licenseContractResponse.getColor()) {
      case "red":
        btnLicenseKey.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/error_red16.png")));
        break;
      case "yellow":
        btnLicenseKey.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/warning_yellow16.png")));
        break;
      case "black":
        btnLicenseKey.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/skull_crossbones16.png")));
        break;
      default:
        btnLicenseKey.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/check_circle_green16.png")));
        break;
    }

    // Non-green states pop the balloon as soon as the button is set up.
    showBalloonPopup();
  }


  private void showBalloonPopup() {
    // Also runs repeatedly from the balloon thread through invokeLater. It does nothing when there
    // is no response or the color is green, and otherwise reuses the button's click handler.
    if (licenseContractResponse == null || "green".equals(licenseContractResponse.getColor())) {
      return;
    }

    btnLicenseKeyActionPerformed();
  }

  /**
   * Login method, called by the UI when the user selects Login and, indirectly,
   * when the client starts (via setVisible).
   *
   * @param autoLogin determines whether the client automatically attempts to
   *                  login with admin/password
   */
  public void login(boolean autoLogin) {
    // POS mode first tells the manager its client type. The finally block checks the real
    // connection state whether connect succeeded, failed or threw. When connected it resets and
    // polls notifications, loads the server GUI properties, rebuilds modules and menus, then opens
    // the POS module or the bookmarks. The title is updated in every case.
    try {
      //set the client type, so the server knows what model to use when
      //getting models
      if (isPos()) {
        eveManager.setClientType(FishbowlModule.POS.getName());
      }

      //try to login
      if (eveManager.connect(autoLogin)) {
        //set the menu items
        loginMenuItem.setEnabled(false);
        logoutMenuItem.setEnabled(true);
      }

    } catch (Exception e) {
      FBLogger.error(e.getMessage(), e);
    } finally {
      if (eveManager.isConnected()) {
        notificationList.clear();
        btnNotifications.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/bell_outline16.png")));
        btnNotifications.setVisible(true);
        checkForNotifications();
        loadGuiProperties();
        // The order matters here. loadGuiProperties has already chosen the layout, reinitializeAll
        // then reloads the modules, and updateModuleMenu filters those new modules into the menus.
        reinitializeAll();
        updateModuleMenu();
        // Send Database needs the SETUP_SEND_DB right and a server that is not running
        // containerized.
        if (AccessRights.SETUP_SEND_DB.hasAccess() && !SystemPropertyConst.ENV_FISHBOWL_CONTAINERIZED.getBoolean()) {
          mniSendToFb.setEnabled(true);
          mniSendToFb.setVisible(true);
        }
        if (isPos()) {
          showModule(modules.get(FishbowlModule.POS.getName()));
          activatedModule(getCurrentModule());
        } else {
          loadModuleBookmarks();
        }

        // The report viewer starts with whichever module became current from the bookmarks or the
        // POS module, which may be null.
        reportViewer.init(eveManager, getCurrentModule(), this);
        btnBookmarks.setVisible(true);
        btnHome.setVisible(true);
        if (AccessRights.DASHBOARD_SEND_MESSAGE.hasAccess()) {
          this.btnSendMessage.setVisible(true);
        }

        // update license status button
        updateLicenseButton();
        // The repeating balloon starts only when updateLicenseButton fetched a response with a
        // positive popup interval.
        if (licenseContractResponse != null && licenseContractResponse.getPopupMilliSeconds() > 0) {
          startBalloonThread();
        }
        // The contact-details prompt appears only after a manual login, on a registered session
        // without a trial key, and when the dlgUserInfo GUI property is true or missing. It opens
        // if the user record lacks an email or a phone number.
        if (!autoLogin && eveManager.isRegistered() && Boolean.valueOf(GUIProperties.getProperty("dlgUserInfo", Boolean.TRUE.toString()))) {
          if (!Keys.getInstance().isTrial()) {
            EVEvent request = eveManager.createRequest(MethodConst.USER_GET_USER_DETAILS);
            request.add("User ID", eveManager.getUserCredentials().getUserId());
            EVEvent response = eveManager.sendAndWait(request);
            // Any reply type other than 201 is read as carrying the user record.
            if (response.getMessageType() != 201) {
              SysUserFpo userFpo = (SysUserFpo) response.getRawObject("User", SysUserFpo.class);
              if (Util.isEmpty(userFpo.getEmail()) || Util.isEmpty(userFpo.getPhone())) {
                UserInfoDialog dlgUserInfo = new UserInfoDialog(userFpo);
                dlgUserInfo.setVisible(true);
              }
            }
          }
        }
        redirectForMfaSetup();
        redirectForPasswordReset();
        UserCredentials userCredentials = eveManager.getUserCredentials();
        // What's New is skipped in POS mode and while MFA setup or a password change is pending,
        // because those paths have just opened the User module.
        if (!isPos() && !userCredentials.isMfaSetupRequired() && !userCredentials.isPasswordExpired()) {
          WhatsNewManager.showAfterLogin(eveManager, this);
        }

      } else {
        // A failed login leaves Module Options disabled.
        optionsModuleMenuItem.setEnabled(false);
      }
      updateWindowTitle();
    }
  }

  private void redirectForMfaSetup() {
    // When the credentials require MFA, the user is told and the User module is opened. The user's
    // own record is loaded if the user ID is 1 or the user has USER_VIEW, and then MFA setup
    // starts.
    UserCredentials userCredentials = eveManager.getUserCredentials();
    if (userCredentials.isMfaSetupRequired()) {
      UtilGui.showMessageDialog("Multi-Factor Authentication is required for each user. " +
              "Click ok to be taken to the User module to set up MFA",
          "MFA Setup Required",
          JOptionPane.INFORMATION_MESSAGE
      );
      ClientModule userModule = modules.get(FishbowlModule.USER.getName());
      showModule(userModule);
      if (userCredentials.getUserId() == 1 || AccessRights.USER_VIEW.hasAccess()) {
        userModule.loadData(userCredentials.getUserId());
      }
      userModule.setupMfa();
    }
  }

  private void redirectForPasswordReset() {
    // Unlike the MFA path, this always loads the user's own record before forcing the password
    // change.
    UserCredentials userCredentials = eveManager.getUserCredentials();
    if (userCredentials.isPasswordExpired()) {
      UtilGui.showMessageDialog("Your password has expired. " +
              "Please reset your password to continue to access to Fishbowl.",
          "Password Expired",
          JOptionPane.WARNING_MESSAGE
      );
      ClientModule userModule = modules.get(FishbowlModule.USER.getName());
      showModule(userModule);
      userModule.loadData(userCredentials.getUserId());
      userModule.forcePasswordChange();
    }
  }

  private void checkForNotifications() {
    // A background thread waits ten seconds, then sends the notification check if still connected
    // and waits for the reply, which it does not read. An interrupt only cuts the wait short.
    Thread t = new Thread(() -> {
      try {
        TimeUnit.SECONDS.sleep(10);
      } catch (InterruptedException ignore) {
      }

      if (!eveManager.isConnected()) {
        return;
      }

      EVEvent request = eveManager.createRequest(MethodConst.CHECK_FOR_NOTIFICATIONS);
      eveManager.sendAndWait(request);
    }, "Client-NotificationCheck");
    t.start();
  }

  /**
   * loadGuiProperties method, loads gui properties file from server.
   */
  private void loadGuiProperties() {
    // Uses the server's GUI properties when the reply carries them, and otherwise reloads the
    // local file. It then derives the layout flag again and re-runs initializeLayout, since the
    // server copy may choose a different layout than the one used at construction.
    EVEvent request = eveManager.createRequest(MethodConst.LOAD_GUI_PROPERTIES);
    EVEvent response = eveManager.sendAndWait(request);
    Properties guiProperties = (Properties) response.getRawObject(KeyConst.GUI_PROPERTIES, Properties.class);
    if (guiProperties == null) {
      GUIProperties.loadFileProperties();
    } else {
      GUIProperties.setGuiProperties(guiProperties);
    }
    String clientLayout = GUIProperties.getProperty(prefix+ P_LAYOUT_TYPE, CHOICE_LAYOUT_TYPE_TABS);
    clientLayoutTabs = !clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES);
    initializeLayout();
  }

  private void initializeLayout() {
    // Both menus are made visible, and then the one that does not fit the layout is hidden. Tab
    // layout: the background image when there are no tabs, tab placement from the prefixed
    // TabLayout property (top unless bottom, right or left, ignoring case), and the tab listeners.
    // Frame layout: the desktop pane and the frame listeners.
    mnuTabs2.setVisible(true);
    mnuWindow.setVisible(true);
    if (isTabLayout()) {
      if (tabContent.getTabCount() < 1) {
        setBackgroundImage();
        optionsModuleMenuItem.setEnabled(false);
      } else {
        pnlContent.removeAll();
        pnlContent.add(tabContent, BorderLayout.CENTER);
      }

      mnuWindow.setVisible(false);
      int tabPlacement = JTabbedPane.TOP;
      String tabParam = GUIProperties.getProperty(prefix + Client.P_TAB_LAYOUT, Client.P_TOP);
      if ("bottom".equalsIgnoreCase(tabParam)) {
        tabPlacement = JTabbedPane.BOTTOM;
      } else if ("right".equalsIgnoreCase(tabParam)) {
        tabPlacement = JTabbedPane.RIGHT;
      } else if ("left".equalsIgnoreCase(tabParam)) {
        tabPlacement = JTabbedPane.LEFT;
      }
      tabContent.setTabPlacement(tabPlacement);
      setTabListeners();
    } else {
      mnuTabs2.setVisible(false);

      pnlContent.removeAll();
      pnlContent.add(frmContent, BorderLayout.CENTER);
      setFrameListeners();
    }
  }

  public void startBalloonThread() {
    // Each pass posts showBalloonPopup to the event thread and then sleeps for the server's
    // interval; an interrupt ends the loop. Every call starts a new thread and stores it in the
    // field.
    balloonPopupThread = new Thread() {
      @Override
      public void run() {
        while (true) {
          // Posted with invokeLater because the balloon is a Swing component and this loop runs on
          // its own thread.
          SwingUtilities.invokeLater(Client.this::showBalloonPopup);
          try {
            sleep(licenseContractResponse.getPopupMilliSeconds());
          } catch (InterruptedException ignore) {
            break;
          }
        }
      }
    };
    balloonPopupThread.start();
  }

  public void stopBalloonThread() {
    // Called from logout and disconnect. Clearing the field lets a later login start a fresh
    // thread.
    if (balloonPopupThread != null && balloonPopupThread.isAlive()) {
      balloonPopupThread.interrupt();
      balloonPopupThread = null;
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // The argument is not consulted, and the frame is always shown. Modules are loaded before the
    // window appears so the manager already has them. A failed load exits the JVM right after the
    // window is shown.
    boolean loadSuccess = loadModules();

    if (isPos()) {
      // POS mode removes the Modules docking frame before the window first appears.
      getDockingManager().removeFrame("Modules");
    }

    eveManager.setModules(modules);

    super.setVisible(true);

    // The splash is closed on a later turn of the event thread, after the window is visible.
    SwingUtilities.invokeLater(this::closeSplash);

    if (!loadSuccess) {
      System.exit(0);
    }

    if (showLoginOnStartup) {
      // The startup login is automatic, the same as the Login menu item.
      login(true);
    }

    // The setup wizard runs only for a registered session that the manager reports as in initial
    // setup.
    if (eveManager.isRegistered() && eveManager.isInitialSetup()) {
      doInitialSetup();
    }
  }

  private void doInitialSetup() {
    // Boolean.getBoolean reads the JVM system property SetupDone, not the server property that
    // hasRunSetup writes. The wizard class is loaded by name through its Frame constructor and
    // runs only if it implements ClientSetup. Any failure is logged.
    if (Boolean.getBoolean("SetupDone")) {
      return;
    }
    try {
      Class setupClass = Class.forName("com.peldatec.client.modules.setup.wizards.fbsetup.FBSetupWizard");
      Constructor cons = setupClass.getConstructor(Frame.class);
      Object obj = cons.newInstance(this);
      if (obj instanceof ClientSetup) {
        ClientSetup setup = (ClientSetup) obj;
        boolean setupSuccess = setup.runSetup(this, eveManager);
        if (setupSuccess) {
          hasRunSetup();
        }
      }
    } catch (Exception e) {
      FBLogger.error("Could not setup class: FBSetupWizard", e);
    }
  }

  private void hasRunSetup() {
    // Sends SetupDone=true to the server as a property map without waiting for a reply, then
    // rebuilds the title from the server's company name.
    EVEvent event = eveManager.createRequest(MethodConst.SET_PROPERTIES);
    HashMap<String, String> properties = new HashMap<>();
    properties.put("SetupDone", "true");
    event.addRawObject("propertyList", properties);
    eveManager.send(event);
    updateWindowTitle();
  }

  private void closeSplash() {
    // Repeat calls do nothing once the field has been cleared.
    if (splash == null) {
      return;
    }
    splash.end();
    splash = null;
  }

  // ********************************
  // * Client GUI Methods
  // ********************************

  // Get the currently active module
  private ClientModuleImpl getCurrentModule() {
    // In tab layout this is the selected tab's module, or null when there are no tabs. In frame
    // layout it is the module inside the selected frame, or null.
    if (isTabLayout()) {
      return (ClientModuleImpl) tabContent.getSelectedComponent();
    } else {
      return getClientModule(frmContent.getSelectedFrame());
    }
  }

  private ClientModuleImpl getClientModule(JInternalFrame frame) {
    // Returns the first ClientModuleImpl found directly in the frame's content pane, where
    // loadModule puts it. A null frame or a frame without a module gives null.
    if (frame == null) {
      return null;
    }
    for (Component c : frame.getContentPane().getComponents()) {
      if (c instanceof ClientModuleImpl impl) {
        return impl;
      }
    }
    return null;
  }

  private void mniLoadMarkActionPerformed() {
    loadModuleBookmarks();
  }

  private void mniSaveMarkActionPerformed() {
    // Bookmarks are saved in the same format for either layout, so a bookmark saved in one layout
    // reopens in the other.
    if (isTabLayout()) {
      tabSaveTabs();
    } else {
      frameSaveFrames();
    }
  }

  private void mniCloseActionPerformed() {
    // Both Close items act on the selected tab. The menus that hold them are the tab popup and the
    // Bookmarks submenu, which is hidden in frame layout.
    tabCloseCurrent();
  }

  private void mniCloseOtherTabsActionPerformed() {
    tabCloseOthers();
  }

  private void mniCloseAllActionPerformed() {
    // closeAll picks the tab or frame path, so this item works in either layout.
    closeAll();
  }

  private void mniExportActionPerformed() {
    //must call the export method on a module which supports export
    if (importExportModule != null) {
      importExportModule.showExportWizard();
    }
  }

  private void mniImportActionPerformed() {
    //must call the import method on a module which supports import
    if (importExportModule != null) {
      importExportModule.showImportWizard();
    }
  }

  private void checkUpdatesMenuItemActionPerformed() {
    // The update check runs on the event thread, so the window waits for it before the version
    // dialog opens.
    UpdateInfo updateInfo = getUpdateInfo();
    VersionDialog dlgVersion = new VersionDialog();
    dlgVersion.init(updateInfo, Util.isNetworkActive());
    dlgVersion.setVisible(true);
  }

  private void supportMenuItemActionPerformed() {
    // The Help link handlers open the AU page when the country client property is AU, ignoring
    // case, and the default page otherwise.
    if (isAU()) {
      BrowserLauncher.openURL(URLConst.FB_SUPPORT_AU);
    } else {
      BrowserLauncher.openURL(URLConst.FB_SUPPORT);
    }
  }

  private void demoToursMenuItemActionPerformed() {
    if (isAU()) {
      BrowserLauncher.openURL(URLConst.FB_PRODUCTS_AU);
    } else {
      BrowserLauncher.openURL(URLConst.FB_PRODUCTS);
    }
  }

  private void usersManualMenuItemActionPerformed() {
    String url = URLConst.FB_WIKI_MAIN_PAGE.getUrl();
    BrowserLauncher.openURL(url);
  }

  private void trainingVideosMenuItemActionPerformed() {
    if (isAU()) {
      BrowserLauncher.openURL(URLConst.FB_TRAINING_VIDEOS_AU);
    } else {
      BrowserLauncher.openURL(URLConst.FB_TRAINING_VIDEOS);
    }
  }

  private void helpMenuItemActionPerformed() {
    String url = URLConst.FB_WIKI_GETTING_STARTED.getUrl();
    BrowserLauncher.openURL(url);
  }

  private void saveMenuItemActionPerformed() {
    // Save, preview and print each run on a new maximum-priority thread so report loading does not
    // block the event thread.
    Thread t = new Thread(this::saveReport, "Client-saveMenuItemActionPerformed");
    t.setPriority(Thread.MAX_PRIORITY);
    t.start();
  }

  private void previewMenuItemActionPerformed() {
    Thread t = new Thread(this::previewReport, "Client-previewMenuItemActionPerformed");
    t.setPriority(Thread.MAX_PRIORITY);
    t.start();
  }

  private void printMenuItemActionPerformed() {
    // The menu passes false, so printing from the menu always shows printer options. The
    // no-argument printReport reads HidePrinterOptions instead.
    Thread t = new Thread(() -> printReport(false), "Client-printMenuItemActionPerformed");
    t.setPriority(Thread.MAX_PRIORITY);
    t.start();
  }

  private void optionsModuleMenuItemActionPerformed() {
    ClientModule mod = getCurrentModule();
    if (mod != null) {
      mod.showOptions();
    }
  }

  private void logoutMenuItemActionPerformed() {
    logout();
  }

  private void loginMenuItemActionPerformed() {
    // The Login menu item runs an automatic attempt, the same as at startup.
    login(true);
  }

  private void btnStatusActionPerformed() {
    // Clicking logs in only when both the manager and this window are in state 3, which
    // setConnectionStatus shows as Not Connected. It logs out at state 1, shown as Connected. Any
    // other state does nothing.
    if (eveManager.getConnectionState() == 3 && this.connectionState == 3) {
      login(true);
    } else if (eveManager.getConnectionState() == 1) {
      logout();
    }
  }

  public void logout() {
    // Logout stops entirely if any module refuses to close. Otherwise it saves GUI properties,
    // clears the balloon, notifications, toolbar buttons and module menus, drops the connection,
    // resets menu items, the title and caches, and then rebuilds everything around a new manager.
    if (!closeAll()) {
      return;
    }
    ClientUtil.saveGuiProperties();
    stopBalloonThread();

    notificationList.clear();
    if (notificationAlertList != null) {
      for (Alert alert : notificationAlertList) {
        alert.hidePopupImmediately();
      }
    }
    balloonTip = null;
    btnLicenseKey.setVisible(false);
    btnBookmarks.setVisible(false);
    btnHome.setVisible(false);
    btnNotifications.setVisible(false);
    btnSendMessage.setVisible(false);
    navBarRemoveAll();
    removePrevMenuGroupMenus();

    // Repaints at once with the current Graphics, so the cleared window is drawn before the
    // disconnect request is sent.
    this.paintAll(this.getGraphics());

    eveManager.requestDisconnect();

    loginMenuItem.setEnabled(true);
    logoutMenuItem.setEnabled(false);
    mniExport.setEnabled(false);
    mniImport.setEnabled(false);
    printMenuItem.setEnabled(false);
    saveMenuItem.setEnabled(false);
    previewMenuItem.setEnabled(false);

    mniSendToFb.setEnabled(false);
    mniSendToFb.setVisible(false);

    if (titleTimer != null) {
      titleTimer.stop();
    }

    setTitle(Client.WINDOW_TITLE);
    //reset the cached data
    eveManager.getCacheFBData().reset();
    eveManager.resetCacheFBData();
    GUIProperties.reset();

    // The new manager must exist before reinitializeAll, because addModule hands each rebuilt
    // module the manager current at that moment. The final login is non-automatic.
    eveManager = EVEManagerUtil.createEVEManager(this);
    setEveManagerBaseFrame();
    reinitializeAll();
    login(false);
  }

  private void setEveManagerBaseFrame() {
    if (eveManager != null){
      eveManager.setBaseFrame(this);
    }
  }

  private void optionsMenuItemActionPerformed() {
    OptionsDialog od = new OptionsDialog(this, true, lfManager);
    od.setSize(500, 725);
    od.setLocationRelativeTo(this);
    od.setVisible(true);
  }

  private void aboutMenuItemActionPerformed() {
    // The About dialog lists the plugins recorded by loadModules, each as the module name and jar
    // name.
    new AboutDialog(pluginNameList).setVisible(true);
  }

  private void ExitMenuItemActionPerformed() {
    exitForm();
  }

  /**
   * Exit the Application
   */
  private void exitForm() {
    // When registered, each initialized module is asked to save (only while connected) and then to
    // close; any refusal cancels the exit and the window stays open. After that the session is
    // disconnected at state 1, the docking layout and client properties are saved, every window is
    // disposed and the JVM ends.
    if (eveManager.isRegistered()) {
      for (Map.Entry<String, ClientModule> e : modules.entrySet()) {
        ClientModule mod = e.getValue();
        if (!mod.isInitialized()) {
          continue;
        }
        if (eveManager.isConnected()){
          if (!mod.checkForSave()){
            return;
          }
        }
        if (!mod.closeModule()) {
          return;
        }
      }
      ClientUtil.saveGuiProperties();
    }

    if (eveManager.getConnectionState() == 1) {
      eveManager.requestDisconnect();
    }

    try {
      File layoutFile = new File(layoutFileName);
      // mkdir creates only the last directory level. A failure to create the directory or file is
      // logged, and the save below is still attempted, with any IOException logged.
      if (!layoutFile.getParentFile().exists() && !layoutFile.getParentFile().mkdir()) {
        FBLogger.message("Unable to create the layout settings directory: %s".formatted(layoutFile.getParent()));
      } else if (!layoutFile.exists() && !layoutFile.createNewFile()) {
        FBLogger.message("Unable to create the layout settings file: %s".formatted(layoutFile.getPath()));
      }
      getLayoutPersistence().saveLayoutTo(new FileOutputStream(layoutFile));
    } catch (IOException e) {
      FBLogger.error(e.getMessage(), e);
    }

    ClientProperties.saveProperties();
    Window[] windows = Window.getWindows();
    for (Window window : windows) {
      window.dispose();
    }

    System.exit(0);
  }

  /**
   * main method for the fishbowl client.
   *
   * @param args the command line arguments ("showlogin=true" will cause
   *             the login dialog to be automatically shown)
   */
  public static void main(String args[]) {
    // GUI logging is turned off before anything else runs.
    FBLogger.turnOffGuiLogging();
    boolean showLoginOnStartup = true;
    boolean showPrivateMods = false;
    for (String arg : args) {
      // Lower-cased with Locale.US so the match does not depend on the default locale. The value
      // is the text after the ten characters of "showlogin=" parsed with Boolean.valueOf, so
      // showlogin=false turns the startup login off and any text other than true, in any case,
      // also gives false.
      if (arg.toLowerCase(Locale.US).startsWith("showlogin")) {
        showLoginOnStartup = Boolean.valueOf(arg.substring(10));
      }
      if ("showPrivateMods".equalsIgnoreCase(arg)) {
        showPrivateMods = true;
      }
      if ("pos".equalsIgnoreCase(arg)) {
        // The static POS and web flags must be set here, before the Client is constructed, because
        // the constructor already reads them.
        Client.isPosVersion = true;
      }
      if ("web".equalsIgnoreCase(arg)) {
        Client.isWebClient = true;
      }
    }

    //Make sure the right licenses are setup
    UtilGui.setupLicenses();

    //register the BooleanCheckBoxCellRenderer
    CellRendererManager.initDefaultRenderer();
    // Boolean cells get the check-box renderer and editor for both the wrapper and the primitive
    // type. handleCellRenderers later registers a Boolean renderer again.
    BooleanCheckBoxCellRenderer checkBoxRenderer = new BooleanCheckBoxCellRenderer();
    CellRendererManager.registerRenderer(Boolean.class, checkBoxRenderer);
    CellRendererManager.registerRenderer(Boolean.TYPE, checkBoxRenderer);

    //register the BooleanCheckBoxCellEditor
    CellEditorManager.initDefaultEditor();
    CellEditorFactory checkBoxEditor = BooleanCheckBoxCellEditor::new;
    CellEditorManager.registerEditor(Boolean.class, checkBoxEditor);
    CellEditorManager.registerEditor(Boolean.TYPE, checkBoxEditor);

    // Start GUI
    final Boolean finalShowLoginOnStartup = showLoginOnStartup;
    final Boolean finalShowPrivateMods = showPrivateMods;
    try {
      // The window is built and shown on the event thread while main waits. setVisible runs the
      // startup login, so that login also happens inside this call.
      SwingUtilities.invokeAndWait(() -> {
        Client client = new Client(finalShowLoginOnStartup, finalShowPrivateMods);
        if (!client.isVisible()) {
          client.setVisible(true);
        }
        SwingUtilities.updateComponentTreeUI(client);
      });
    } catch (InterruptedException | InvocationTargetException e) {
      LogManager.getRootLogger().log(Level.ERROR, "Caught exception while trying to open client window: ", e);
    }
  }

  public JFrame getRootFrame() {
    return this;
  }

  /**
   * Adds all client modules and plugin modules to the modules HashMap using reflection.
   */
  private boolean loadModules() {
    // Builds an instance of every concrete ClientModuleImpl subtype in the client modules package,
    // skipping private ones unless showPrivateMods is set. It then registers cache sources and
    // cell renderers and loads the concrete plugin types from the scanned plugin packages. Modules
    // are added to the existing map, so reinitializeAll empties the map first.
    if (encoder == null) {
      encoder = new EncoderDecoder();

      EVEventImpl.setEncoder(encoder);

      EventEncoder.setEncoder(encoder);

      EventParser.setEncoder(encoder);

      ListSource.setEncoder(encoder);
    }

    pluginNameList = new ArrayList<>();

    try {
      Reflections clientModuleReflections = new Reflections("com.peldatec.client.modules");
      Set<Class<? extends ClientModuleImpl>> moduleClientList = clientModuleReflections.getSubTypesOf(ClientModuleImpl.class);
      for (Class<? extends ClientModuleImpl> moduleClient : moduleClientList) {
        if (Modifier.isAbstract(moduleClient.getModifiers())) {
          continue;
        }
        ClientModule mod = moduleClient.newInstance();

        // Private modules are created first and dropped here unless showPrivateMods is set.
        if (!showPrivateMods && mod.isPrivate()) {
          continue;
        }

        addModule(mod);
      }

      registerCacheSources();

      handleCellRenderers();

      Set<String> pluginPackageSet = PluginScannerUtil.getAllPluginPackageSet();
      Reflections pluginReflections = new Reflections(pluginPackageSet);
      Set<Class<? extends FishbowlPlugin>> pluginModuleList = pluginReflections.getSubTypesOf(FishbowlPlugin.class);
      for (Class<? extends FishbowlPlugin> pluginModuleClass : pluginModuleList) {
        if (Modifier.isAbstract(pluginModuleClass.getModifiers())) {
          continue;
        }

        try {
          ClientModule pluginModule = (ClientModule) pluginModuleClass.getDeclaredConstructor().newInstance();
          String jarName = getJarName(pluginModuleClass);
          pluginNameList.add(pluginModule.getModuleName() + " (" + jarName + ")");
          addModule(pluginModule);
        } catch (Throwable e) {
          FBLogger.error("Unable to load plugin module: " + pluginModuleClass.getName() + ". Please update the plugin.", e);
        }
      }

      eveManager.setModules(modules);
    } catch (IllegalAccessException | InstantiationException e) {
      // A failure building a built-in module stops the whole load, shows a dialog and returns
      // false. At startup setVisible then exits.
      FBLogger.error(e.getMessage(), e);
      UtilGui.showMessageDialog("Error reading modules.  Check your client.properties file.");
      return false;
    }
    return true;
  }

  private void handleCellRenderers() {
    // Maps cell value classes to renderers and editors in the grid library's global managers, so
    // any grid table picks them up by column class. Some classes, such as Troolean and Money, use
    // the same class as both renderer and editor.
    CellRendererManager.registerRenderer(Date.class, new ShortDateCell());
    CellRendererManager.registerRenderer(FBImageString.class, new FBImageStringCell());
    CellRendererManager.registerRenderer(FBLink.class, new FBLinkCell());
    CellRendererManager.registerRenderer(FBTimestampCell.class, new FBTimestampCell());
    CellRendererManager.registerRenderer(FbIconLink.class, new FbIconLinkCell());
    CellRendererManager.registerRenderer(Money.class, new MoneyTableCellRenderer());
    CellRendererManager.registerRenderer(LocalizedMoney.class, new LocalizedMoneyTableCellRenderer());
    CellRendererManager.registerRenderer(Troolean.class, new FBTrooleanCell());
    CellRendererManager.registerRenderer(JRadioButton.class, new FbRadioButtonCell());
    CellRendererManager.registerRenderer(NameWithParent.class, new FBNameWithParentCell());
    CellRendererManager.registerRenderer(Boolean.class, new BooleanCheckBoxCellRenderer());
    // The Color renderer and the editor factory below both hide the color value text, so cells
    // show only the color swatch.
    CellRendererManager.registerRenderer(Color.class, new ColorCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (component instanceof ColorComboBox box){
          box.setColorValueVisible(false);
        }
        return component;
      }
    });
    CellEditorManager.registerEditor(FBImageString.class, new StringCellEditor());
    CellEditorManager.registerEditor(PartTrackingTypeConst.class, new FBListCellEditor(PartTrackingTypeConst.values()));
    CellEditorManager.registerEditor(AddressInformationTypeConst.class, new FBListCellEditor(AddressInformationTypeConst.values()));
    CellEditorManager.registerEditor(AddressTypeConst.class, new FBListCellEditor(AddressTypeConst.values()));
    CellEditorManager.registerEditor(Troolean.class, new FBTrooleanCell());
    CellEditorManager.registerEditor(JRadioButton.class, new FbRadioButtonCell());
    CellEditorManager.registerEditor(Money.class, new MoneyTableCellRenderer());
    CellEditorManager.registerEditor(LocalizedMoney.class, new LocalizedMoneyTableCellRenderer());
    CellEditorManager.registerEditor(Quantity.class, new QuantityTableCellRenderer());
    CellEditorManager.registerEditor(Percent.class, new PercentTableCellRenderer());
    CellEditorManager.registerEditor(FBLinkArray.class, new FBLinkArrayCell());
    CellEditorManager.registerEditor(Color.class, new CellEditorFactory() {
      @Override
      public CellEditor create() {
        return new ColorCellEditor(){
          @Override
          public ExComboBox createExComboBox() {
            ColorExComboBox colorComboBox = super.createColorComboBox();
            colorComboBox.setColorValueVisible(false);
            return colorComboBox;
          }
        };
      }
    });
  }

  private void registerCacheSources() {
    // Registers the cached lists and two tree sources, for QBClass and for products, each tied to
    // a trigger and the server method that fills it. It then sets Money's locale from the home
    // currency.
    eveManager.getCacheFBData().registerList();

    eveManager.getRepository().registerSource(QBClassModule.SOURCE_TREE_LIST, QBClassModule.SOURCE_TREE_TRIGGER, MethodConst.GET_QBCLASS_TREE);
    eveManager.getRepository().registerSource(ProductModule.SOURCE_TREE_LIST, ProductModule.SOURCE_TREE_TRIGGER, MethodConst.GET_PRODUCT_TREE);

    Money.setLocale(UtilCurrency.getHomeCurrencySymbolConst().getLocale());
  }

  private String getJarName(Class<? extends FishbowlPlugin> pluginModuleClass) {
    // Takes the class's resource URL path, cuts everything from the last ".jar" on, then keeps the
    // part after the last slash. Example: /x/plugins/demo.jar!/com/example/ gives /x/plugins/demo
    // and then demo.
    String file = pluginModuleClass.getResource("").getFile();
    file = file.substring(0, file.lastIndexOf(".jar"));
    return file.substring(file.lastIndexOf("/") + 1);
  }

  /**
   * Adds a module to the main HashMap of all client modules
   *
   * @param mod the new module instance
   */
  public void addModule(ClientModule mod) {
    // Wires a module to this frame, the current manager and the shared repository, indexes it by
    // name in the repository and the modules map, and registers it as this window's printer. A
    // later module with the same name replaces the earlier one in both maps.
    mod.setBaseFrame(this);
    mod.setEveManager(eveManager);
    mod.setRepository(repository);
    repository.put(mod.getModuleName(), mod);
    mod.registerSources();
    mod.setModulePrinter(this);
    modules.put(mod.getModuleName(), mod);
  }

  /**
   * This method reinitializes all of the modules in the modules HashMap.
   * This process occurs after a connection is made.
   */
  private void reinitializeAll() {
    // Old modules lose their manager reference before they are dropped. The modules map,
    // repository, report viewer and menu set are replaced with new ones, current and previous
    // module are cleared, the Reports menu is emptied, and every module is loaded again and handed
    // to the manager.
    if (handlingReinitAll.equals(Thread.currentThread().getName())){
      return;
    }
    handlingReinitAll = Thread.currentThread().getName();
    for (ClientModule module : modules.values()) {
      module.setEveManager(null);
    }

    removePrevMenuGroupMenus();

    modules = new HashMap<>();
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

  private boolean hasModuleAccess(ClientModule module) {
    // The checks run in order: the feature key, then the manufacturing modules, then one
    // trial-only exclusion, then admin. After those, the User module is always allowed, Reports
    // depends on report rights, and any other module needs a matching right prefix.
    if (!Util.checkFeature(module.featureKey())) {
      return false;
    }

    String moduleName = module.getModuleName();

    Keys keys = Keys.getInstance();
    // Without a manufacturing key the BOM, MO and work-order modules are refused, even for admin.
    if (keys != null && !keys.isManufacturing()) {
      if (FishbowlModule.BOM.getName().equals(moduleName)
          || FishbowlModule.MO.getName().equals(moduleName)
          || FishbowlModule.WORK_ORDER.getName().equals(moduleName)) {
        return false;
      }
    }
    if (FishbowlModule.MY_FISHBOWL.getName().equals(moduleName) && keys.isTrial()){
      return false;
    }

    // The user name admin, matched ignoring case, passes every module that got through the
    // feature, manufacturing and trial checks above.
    if (eveManager.getUserCredentials().getUsername().equalsIgnoreCase("admin")) {
      return true;
    }

    //the user module is always accessible
    if (FishbowlModule.USER.getName().equals(moduleName)) {
      return true;
    }

    //determine whether the user has rights for this module
    //or more specifically, reports
    if (FishbowlModule.REPORTS.getName().equals(moduleName)) {
      return eveManager.getUserCredentials().hasReportsRights();
    }

    // A right grants a module when the text before its first hyphen equals the module name.
    // Example: "Part-View" grants Part. A right beginning with a hyphen is ignored because index 0
    // is not greater than 0.
    for (String right : rights) {
      int index = right.indexOf("-");
      if (index > 0) {
        String subRight = right.substring(0, index);
        if (subRight.equals(moduleName)) {
          return true;
        }
      }
    }

    return false;
  }

  private void updateModuleMenu() {
    // Rebuilds the navigation bar and the group menus for the logged-in user. It creates one
    // NavGroup tab per menu group, styles the buttons, filters the modules into their groups and
    // into menuItems, and removes groups that end up empty. The bar is hidden during the rebuild.
    menuItems = new TreeSet<>();
    navBarRemoveAll();

    removePrevMenuGroupMenus();

    navBar.setVisible(false);

    moduleGroupMap = new EnumMap<>(MenuGroupNameConst.class);
    for (MenuGroupNameConst menuGroup : MenuGroupNameConst.getGroupList()) {
      NavGroup navGroup = new NavGroup();
      moduleGroupMap.put(menuGroup, navGroup);
      navBar.addTab(menuGroup.getName(), menuGroup.getGreyIcon(), navGroup);
    }
    Color background = UIManager.getColor("NavButton.background");
    Color foreground = UIManager.getColor("NavButton.foreground");
    Color highlightBackground = UIManager.getColor("NavButton.highlightBackground");
    Color highlightForeground = UIManager.getColor("NavButton.highlightForeground");
    for (AbstractButton abstractButton : navBar.getButtons()) {
      Font font = abstractButton.getFont().deriveFont(Font.BOLD, 16.0F);
      abstractButton.setFont(font);
      abstractButton.setHorizontalAlignment(SwingConstants.LEFT);
      abstractButton.setBackground(background);
      abstractButton.setForeground(foreground);
      abstractButton.setBorder(BorderFactory.createCompoundBorder(new LineBorder(background, 2), new EmptyBorder(5, 5, 5, 5)));
      // Each navigation button is cast to FloorButton. Button states 1, 2 and 3 get the highlight
      // colors, and the group's white icon is used for selected and rollover.
      FloorTabbedPane.FloorButton floorButton = (FloorTabbedPane.FloorButton) abstractButton;
      floorButton.setBackgroundOfState(2, highlightBackground);
      floorButton.setForegroundOfState(2, highlightForeground);
      floorButton.setBackgroundOfState(3, highlightBackground);
      floorButton.setForegroundOfState(3, highlightForeground);
      floorButton.setBackgroundOfState(1, highlightBackground);
      floorButton.setForegroundOfState(1, highlightForeground);
      // The button text is the group name passed to addTab above, so findByName maps each button
      // back to its group.
      Icon whiteIcon = MenuGroupNameConst.findByName(floorButton.getText()).getWhiteIcon();
      floorButton.setSelectedIcon(whiteIcon);
      floorButton.setRolloverIcon(whiteIcon);
      floorButton.setRolloverSelectedIcon(whiteIcon);
    }
    // Rights are fetched before the loop because hasModuleAccess reads this field.
    rights = eveManager.getUserCredentials().getAccessRights();
    // create all the menu items needed for each module/group pair
    for (ClientModule clientModule : modules.values()) {
      if (FishbowlModule.IMPORT_EXPORT.getName().equals(clientModule.getModuleName())) {
        // The import/export module is stored even if the filter below keeps it out of the menus,
        // because the File menu's Import and Export items call it directly.
        importExportModule = clientModule;
        if (AccessRights.IMPORT_EXPORT_VIEW.hasAccess()) {
          // import is only enabled with an active subscription
          UserCredentials userCredentials = EVEManagerUtil.getEveManager().getUserCredentials();
          boolean canSync = userCredentials != null && userCredentials.isSubscriptionActive();
          mniImport.setEnabled(canSync);
          mniExport.setEnabled(true);
        } else {
          mniImport.setEnabled(false);
          mniExport.setEnabled(false);
        }
      }
      String moduleName = clientModule.getModuleName();

      // A module is left out when POS mode does not allow it, when it is the POS module itself,
      // when it is Reports and the user lacks report rights, when shouldShow is false, or when
      // hasModuleAccess refuses it.
      if ((isPos() && !modulesInPos.contains(moduleName))
          || FishbowlModule.POS.getName().equals(moduleName)
          || (FishbowlModule.REPORTS.getName().equals(moduleName) && !eveManager.getUserCredentials().hasReportsRights())
          || !clientModule.shouldShow()
          || !hasModuleAccess(clientModule)) {
        continue;
      }
      moduleGroupMap.get(clientModule.getMenuGroupConst())
          .addButton(this, clientModule);
      menuItems.add(clientModule);
    }
    // Group tabs with no visible module are removed from the navigation bar.
    for (NavGroup navGroup : moduleGroupMap.values()) {
      if (!navGroup.hasButtons()) {
        navBar.remove(navGroup);
      }
    }
    // getProperty without a default can return null, and Boolean.valueOf(null) is false, so the
    // bar shows unless HideNavBar is true.
    navBar.setVisible(!Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR)));

    if (Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR))) {
      getDockingManager().removeFrame("Modules");
    }

    addMainMenuItems();
  }

  //Return boolean based on pos argument in command line
  public static boolean isPos() {

    return Client.isPosVersion;
  }

  //Return boolean based on web argument in command line
  public static boolean isWebClient() {

    return Client.isWebClient;
  }

  private boolean isAU() {
    // Reads the country client property with the default US and compares it ignoring case.
    String country = ClientProperties.getProperty("country", "US");
    return "AU".equalsIgnoreCase(country);
  }

  /**
   * isObjectPos method
   *
   * @param object
   * @return true/false
   */
  public static boolean isObjectPos(Object object) {
    // True only when the object is a Client and the POS flag is set.
    return (object instanceof Client) && isPos();
  }

  @SuppressWarnings("unchecked")
  private void removePrevMenuGroupMenus() {
    // Removes only the group menus that addMainMenuItems added, leaving File, Reports, Tools and
    // Help in place, and then resets both tracking collections.
    for (JideMenu menu1 : menus) {
      JideMenu menu = menu1;
      barMainMenu.remove(menu);
    }

    menus = new ArrayList<>();
    menuItems = new TreeSet<>();
  }

  // ADDS MENU ITEMS TO THE MAIN MENU BASED ON THE MODULE MENU GROUPS AND PERMISSIONS    
  private void addMainMenuItems() {
    // Walks menuItems in order and starts a new group menu whenever a module's group differs from
    // the previous module's. A group therefore forms a single menu only while its modules are
    // adjacent in the TreeSet order. The bar is hidden while its contents change.
    barMainMenu.setVisible(false);

    JideMenu menu = null;
    int menuGroupID = 1;
    int menuItemID = 0;

    MenuGroupNameConst curMenuGroup = null;
    // Group menus may not take F, T, H or O, the mnemonics of File, Tools, Help and Reports, nor
    // N, which findMnemonic reserves for the manufacturing group. Item mnemonics only have to be
    // unique within their own menu.
    Set<Character> menuGroupMnemonics = new HashSet<>();
    menuGroupMnemonics.add('F');
    menuGroupMnemonics.add('T');
    menuGroupMnemonics.add('H');
    menuGroupMnemonics.add('N');
    menuGroupMnemonics.add('O');
    Set<Character> mnemonics = new HashSet<>();
    for (ClientModule mod : menuItems) {    

      if ((menu == null) || (!mod.getMenuGroupConst().equals(curMenuGroup))) { // get the next menu group if needed      
        menu = new JideMenu(mod.getMenuGroupConst().getName());
        menu.setMnemonic(findMnemonic(menuGroupMnemonics, mod.getMenuGroup()));
        // Group menus are inserted from index 1, so they sit after File and before the fixed
        // Reports, Tools and Help menus.
        barMainMenu.add(menu, menuGroupID++);
        menuItemID = 0;
        curMenuGroup = mod.getMenuGroupConst(); // init menu group name      
        mnemonics = new HashSet<>();
        menus.add(menu);
      }

      String menuTitle = mod.getModuleName();

      JMenuItem menuItem = new JMenuItem(menuTitle);
      menuItem.setName(menuTitle + "MenuItem");
      menuItem.setMnemonic(findMnemonic(mnemonics, menuTitle));
      menuItem.setIcon(getImageIcon(mod, 16));
      menuItem.addActionListener(x -> showModule(mod));

      menu.add(menuItem, menuItemID++); // add the menu item to the current menu      
    }

    barMainMenu.setVisible(true);
  }

  // Find a unique mnemonic character
  private char findMnemonic(Set<Character> mnemonics, String str) {
    // The manufacturing group always gets N. Otherwise the method returns the first letter whose
    // upper case is not yet in the set, and adds it. Example with F, T, H, N, O taken: Sales gives
    // S, then Setup gives e. When every letter is taken it returns the last character examined and
    // adds nothing.
    if (MenuGroupNameConst.MANUFACTURING.getName().equals(str)) {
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

  private void setBackgroundImage() {
    // Replaces whatever pnlContent holds with the splash image centered on the panel background
    // color. This is used when no tab is open and after each non-POS login.
    pnlContent.removeAll();
    JPanel pnlBackImage = new JPanel(new BorderLayout());
    JLabel lblBackImage = new JLabel();
    lblBackImage.setIcon(new ImageIcon(getSplashResource()));
    lblBackImage.setHorizontalAlignment(SwingConstants.CENTER);
    pnlBackImage.add(lblBackImage, BorderLayout.CENTER);
    pnlBackImage.setBackground(UIManager.getColor("Panel.background"));
    pnlContent.add(pnlBackImage, BorderLayout.CENTER);
  }

  private URL getSplashResource() {
    // Falls back to the main splash when the POS image is missing.
    URL url = this.getClass().getResource(splashImagePath);
    if (url == null) {
      url = this.getClass().getResource(SplashConst.MAIN.getPath());
    }
    return url;
  }

  private boolean closeModule(ClientModule mod) {
    // A null module gives false. A connected, initialized module must pass checkForSave, and every
    // module must agree in closeModule; either refusal keeps it open. In frame layout the frame
    // named with the module ID is closed through frameClose. In tab layout the tab is removed and
    // an empty pane gets the background image.
    if (mod == null) {
      return false;
    }
    if (eveManager.isConnected() && mod.isInitialized()) {
      if (!mod.checkForSave()) {
        return false;
      }
    }
    if (!mod.closeModule()) {
      return false;
    }
    if (!isTabLayout()) {
      for (JInternalFrame f : frmContent.getAllFrames()) {
        if (((String) f.getName()).equals(mod.getModuleID().toString())) {
          frameClose(f);
          break;
        }
      }
      if (frmContent.getAllFrames().length == 0) {
        optionsModuleMenuItem.setEnabled(false);
      }
    } else {
      tabContent.remove((ClientModuleImpl) mod);
      if (tabContent.getTabCount() < 1) {
        //the panel is empty, so just add a blank filler
        setBackgroundImage();
        optionsModuleMenuItem.setEnabled(false);
        updateReportMenu(true);
      }
      //re-select the current tab on Mac
      if (System.getProperty("os.name").startsWith("Mac")) {
        FBLogger.warn("I am a Mac...");
        int selectedTab = tabContent.getSelectedIndex();
        tabContent.setSelectedIndex(selectedTab);
      }
    }
    //mark the controller as not modified
    mod.getController().setModified(false);
    return true;
  }

  /**
   * Method used to authorize a user for a module.
   *
   * @param moduleName name of the module
   * @return true if the user is authorized
   */
  public boolean isAuthorized(String moduleName) {
    // The single-argument form shows messages, and loadModuleBookmarks uses the quiet form through
    // authorize.
    return authorize(moduleName, true);
  }

  public boolean isAuthorized(String moduleName, boolean verbose) {
    return authorize(moduleName, verbose);
  }

  /*
   * Method that accesses the EVEManager to determine access for the module.
   */
  private boolean authorize(String moduleName, boolean verbose) {
    return eveManager.hasModuleAccess(moduleName, verbose);
  }

  public boolean showModule(ClientModule mod) {
    // Returns false unless the session is registered and the module is non-null. An already open
    // module, matched by ID among the tabs or by frame name among the frames, is only selected,
    // and frames are also restored from icon. Otherwise loadModule opens it.
    if (eveManager.isRegistered() && mod != null) {
      // Bring the window to the front so users can see which
      // module loads when they click the module menu items
      this.setAlwaysOnTop(true);
      this.setAlwaysOnTop(false);
      if (isTabLayout()) {
        updateNavButton(mod);
        //check if the module is already loaded
        for (Component c : tabContent.getComponents()) {
          if (c instanceof ClientModuleImpl cm) {
            if (cm.getModuleID().equals(mod.getModuleID())) {
              tabContent.setSelectedComponent(cm);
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
      //if module was not already loaded, then we load it
      return loadModule(mod);
    }
    return false; //module is null or user is not logged in
  }

  private void updateNavButton(ClientModule mod) {
    // Moves the highlight to the module's button and switches the navigation bar to that button's
    // group. A module without a button, for example one filtered out of the menu, leaves no button
    // highlighted.
    if (lastNavButton != null) {
      lastNavButton.setSelected(false);
    }
    NavButton navButton = (NavButton) mod.getNavButton();
    if (navButton == null) {
      return;
    }
    navButton.setSelected(true);
    lastNavButton = navButton;
    NavGroup navGroup = moduleGroupMap.get(mod.getMenuGroupConst());
    if (navGroup != null) {
      if (navBar.getSelectedComponent() != navGroup) {
        navBar.setSelectedComponent(navGroup);
      }
    }
  }

  public boolean loadModule(ClientModule module) {
    // When not connected it first tries the status button's action, which logs in only from state
    // 3. Third-party modules skip authorization, and other modules need authorize with messages
    // shown. The wait cursor is shown while the tab or frame is built.
    ClientModuleImpl mod = (ClientModuleImpl) module;
    // if we are not connected, try to login
    if (!eveManager.isConnected()) {
      btnStatusActionPerformed();
    }

    String moduleName = mod.getModuleName();
    // if connected, but not authorized to access, return false
    if ((!mod.isThirdParty()) && (!authorize(moduleName, true))) {
      return false;
    }

    // if it's authorized, show it
    getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (isTabLayout()) {
      if (tabContent.getTabCount() < 1) {
        //empty panel
        pnlContent.removeAll();
        pnlContent.add(tabContent, BorderLayout.CENTER);
      }
      // The invisible icon is 0 wide and 24 high, reserving 24 pixels of tab height.
      tabContent.addTab(mod.getModuleName(), new Icon() {
        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        }

        @Override
        public int getIconWidth() {
          return 0;
        }

        @Override
        public int getIconHeight() {
          return 24;
        }
      }, mod);
      // Selecting the new tab fires the change listener, which activates the module when
      // connected.
      tabContent.setSelectedComponent(mod);
      currentModule = mod;
    } else {
      // In frame layout the module is activated here, and ModuleFrameListener activates it again
      // when its frame is selected.
      mod.activateModule();
      //build the internal frame
      JInternalFrame frame = new JInternalFrame(mod.getModuleName(), true, true, true, true);
      // DO_NOTHING_ON_CLOSE leaves closing to ModuleFrameListener, which goes through closeModule
      // and so respects the save check.
      frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      // The frame and its Window menu item are both named with the module ID. showModule,
      // closeModule, disposeFrame and the item's action all look frames up by that name.
      frame.setName(mod.getModuleID().toString());
      frame.getContentPane().add(mod);
      frmContent.add(frame, JLayeredPane.DEFAULT_LAYER);
      //add a menu item to the Window menu
      JMenuItem item = new JMenuItem(mod.getModuleName());
      item.setName(mod.getModuleID().toString());
      item.addActionListener(e -> {
        JMenuItem s = (JMenuItem) e.getSource();
        for (JInternalFrame f : frmContent.getAllFrames()) {
          if (f.getName().equals(s.getName())) {
            try {
              f.setIcon(false);
              f.setSelected(true);
            } catch (PropertyVetoException e1) {
              FBLogger.error(e1.getMessage(), e1);
            }
            break;
          }
        }
      });
      // New entries go to the top of the Window menu, above the bookmark and Close All items that
      // setFrameListeners appended.
      mnuWindow.insert(item, 0);
      //add close event handler for the frame
      frame.addInternalFrameListener(new ModuleFrameListener());
      //set the current size to preferred size and maximized the frame
      frame.setSize(new java.awt.Dimension(800, 600));
      try {
        frame.setMaximum(true);
      } catch (PropertyVetoException e) {
      }
      frame.setVisible(true);
    }
    //mark the controller as unmodified
    mod.getController().setModified(false);
    getContentPane().setCursor(Cursor.getDefaultCursor());
    // Module Options follows the newly loaded module, and the module then asks for keyboard focus.
    this.optionsModuleMenuItem.setEnabled(mod.hasOptions());
    mod.requestFocus();
    return true;
  }

  private ImageIcon getImageIcon(ClientModule module, int preferredSize) {
    ImageIcon icon = null;
    try {
      String moduleIconClassPath = module.getModuleIconClassPath();
      // Replaces every "48" in the icon path with the requested size. Example: /icons/part48.png
      // at size 16 becomes /icons/part16.png. If no such resource exists, the original image is
      // read and scaled with area averaging. Read errors are logged and the method returns null.
      URL resource = this.getClass().getResource(moduleIconClassPath.replace("48", Integer.toString(preferredSize)));
      if (resource == null) {
        resource = this.getClass().getResource(moduleIconClassPath);
        BufferedImage image = ImageIO.read(resource);
        Image temp = image.getScaledInstance(preferredSize, preferredSize, Image.SCALE_AREA_AVERAGING);
        icon = new ImageIcon(temp);
      } else {
        icon = new ImageIcon(ImageIO.read(resource));
      }
    } catch (IOException e) {
      FBLogger.error(e.getMessage(), e);
    }
    return icon;
  }

  private void updateReportMenu(boolean turnOff) {
    // The Reports menu is always cleared and disabled first, and it stays that way when turnOff is
    // set or there is no current module. It also stays disabled when the module has no reports and
    // the user lacks report rights.
    reportMenu.setEnabled(false);
    reportMenu.removeAll();
    if ((getCurrentModule() == null) || turnOff) {
      return;
    }
    List<ReportFpo> reports = getCurrentModule().getModuleReports();
    if (Util.isEmpty(reports) && !eveManager.getUserCredentials().hasReportsRights()) {
      reportMenu.setEnabled(false);
      return;
    }
    reportMenu.setEnabled(true);
    if (eveManager.getUserCredentials().hasReportsRights()) {
      // The Reports Module item takes its icon from the module named Reports in menuItems. Without
      // a match it has no icon, and clicking it asks the current module to show the Reports
      // module.
      JMenuItem moduleMenuItem = new JMenuItem(FishbowlModule.REPORTS.getName() + " Module");
      for (ClientModule mod : menuItems) {
        if (mod.getModuleName().equals("Reports")) {
          moduleMenuItem.setIcon(getImageIcon(mod, 16));
          break;
        }
      }
      moduleMenuItem.addActionListener(e -> {
        //get the reports module
        getCurrentModule().showModule(FishbowlModule.REPORTS.getName());
      });
      reportMenu.add(moduleMenuItem);
    }

    // Exit if empty
    if (Util.isEmpty(reports)) {
      return;
    }
    // The disabled My Reports header appears when the first report has a user ID. The disabled
    // Company Reports header appears once, just before the first report without one.
    if ((!reports.isEmpty()) && (reports.getFirst().getUserId() != null)) {
      JMenuItem lblMyReports = new JMenuItem("<html><font color=black><u>My Reports</u></font></html>");
      lblMyReports.setEnabled(false);
      reportMenu.add(lblMyReports);
    }
    boolean firstCompanyReport = true;
    for (ReportFpo report : reports) {
      if (firstCompanyReport && report.getUserId() == null) {
        JMenuItem lblCompanyReports = new JMenuItem("<html><font color=black><u>Company Reports</u></font></html>");
        lblCompanyReports.setEnabled(false);
        reportMenu.add(lblCompanyReports);
        firstCompanyReport = false;
      }
      JMenuItem menuItem = new JMenuItem();
      menuItem.setText("  " + report.getName());
      menuItem.setName(report.getName() + "MenuItem");
      menuItem.setToolTipText(report.getDescription());
      // The report ID is stored as the action command and parsed back on click. Report parameters
      // come from whichever module is current at click time.
      menuItem.setActionCommand("" + report.getId());
      menuItem.addActionListener(evt -> {
        Map<String, Object> params = getCurrentModule().getReportInfo();
        if (reportViewer.loadReport(Integer.parseInt(evt.getActionCommand()), params)) {
          reportViewer.viewDialog();
        }
      });
      reportMenu.add(menuItem);
    }
  }

  /**
   * Method Name : setConnectionStatus <BR>
   * Description : Sets the connection status based on connectivity state <BR>
   * Arguments : state - the connectivity state
   */
  public void setConnectionStatus(int state) {
    // Records the state and sets the status icon and tooltip. State 1 is green and shows Connected
    // with the user name when known, state 2 is yellow, and state 3 is red with Not Connected and
    // the Login item enabled again. Any other value only clears the tooltip.
    connectionState = state;
    btnStatus.setToolTipText("");
    switch (state) {
      case 1:
        setConnectionStatus(Client.I_STATUS_GREEN);
        if (eveManager != null
            && eveManager.getUserCredentials() != null
            && eveManager.getUserCredentials().getUsername() != null) {
          StringBuilder toolTip = new StringBuilder("Connected");
          final String userName = " (" + eveManager.getUserCredentials().getUsername() + ")";
          toolTip.append(userName);
          btnStatus.setToolTipText(toolTip.toString());
        }
        break;
      case 2:
        setConnectionStatus(Client.I_STATUS_YELLOW);
        break;
      case 3:
        setConnectionStatus(Client.I_STATUS_RED);
        loginMenuItem.setEnabled(true);
        logoutMenuItem.setEnabled(false);
        btnStatus.setToolTipText("Not Connected");
        break;
      default:
        break;
    }
  }

  /*
   * Method that loads the connection status icon based on a parameter <BR> that is passed
   */
  private void setConnectionStatus(String iconURL) {
    btnStatus.setIcon(new ImageIcon(this.getClass().getResource(iconURL)));
  }

  /**
   * Method Name : showLogin <BR>
   * Description : Shows the Login Dialog <BR>
   * Arguments : em - the EVEManager, autoLogin, mfaCode, deviceId
   */
  public boolean showLogin(EVEManager em, boolean autoLogin, String mfaCode, String deviceId) {
    // show the login dialog
    if (loginDialog != null && loginDialog.isVisible()) {
      // A login dialog that is already visible is reused and only receives the new MFA code and
      // device ID; otherwise a new dialog is created.
      loginDialog.setMfaCode(mfaCode);
      loginDialog.setDeviceId(deviceId);
    } else {
      loginDialog = new LoginDialog(this, true, em, mfaCode, deviceId);
    }
    // Auto-login silences message dialogs for this one attempt and tries the AutoLoginPassword
    // setting ("admin" when unset), unless in demo mode or an MFA code is pending.
    if (autoLogin) {
      displayMessages = false;
      if (!Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO)) && Util.isEmpty(mfaCode)) {
        loginDialog.setPassword(ClientProperties.getProperty(PropertyConst.AUTO_LOGIN_PASSWORD));
      }
      loginDialog.login(displayMessages);
      displayMessages = true;
    }
    // When the automatic attempt did not connect, or was not made, the dialog is shown for manual
    // entry. The password field is blanked first unless in demo mode or an MFA code is pending, so
    // the automatic password is not left in the field.
    if (em.getConnectionState() != 1) {
      if (!Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO)) && Util.isEmpty(mfaCode)) {
        loginDialog.setPassword("");
      }
      loginDialog.setLocationRelativeTo(this);
      loginDialog.setVisible(true);
    }

    // The passed manager becomes this window's manager. The return value reports whether it
    // reached state 1.
    eveManager = em;
    setEveManagerBaseFrame();
    // Choosing to exit from the login dialog goes through exitForm, including its save checks.
    if (loginDialog.requestExit()) {
      exitForm();
    }

    // Reassign the splash as on login the BG is set to the main BG.
    if (!Client.isPos()) {
      splashImagePath = SplashConst.MAIN.getPath();
      setBackgroundImage();
    }
    return (em.getConnectionState() == 1);
  }

  /**
   * This method will check for updates from the Internet.
   *
   * @return updateInfo object containing version info
   */
  private UpdateInfo getUpdateInfo() {
    Versioning versioning = new Versioning();

    //check updates
    return versioning.checkUpdates(Keys.getInstance());
  }

  /**
   * Disconnect method, called to disconnect client when the connection to the
   * server is lost or when logout is selected by the user
   */
  public void disconnect() {
    // disconnect the client
    closeAll();

    // Unlike logout, this goes on even if a module refuses closeAll. It stops the balloon,
    // disposes owned dialogs except the login dialog, clears the navigation bar and group menus,
    // disables the report and import and export items, and creates a new manager. No new login
    // starts here.
    stopBalloonThread();
    balloonTip = null;
    //Close all modal dialogs
    Window[] w = this.getOwnedWindows();
    for (Window aW : w) {
      if (aW instanceof JDialog dialog) {
        if (!(aW instanceof LoginDialog)) {
          dialog.dispose();
        }
      }
    }

    navBarRemoveAll();

    mniExport.setEnabled(false);
    mniImport.setEnabled(false);
    printMenuItem.setEnabled(false);
    saveMenuItem.setEnabled(false);
    previewMenuItem.setEnabled(false);

    removePrevMenuGroupMenus();

    eveManager = EVEManagerUtil.createEVEManager(this);
    setEveManagerBaseFrame();

    //force a repaint of the main client window
    this.paintAll(this.getGraphics());
  }

  private void navBarRemoveAll() {
    // The count is taken once, and index 0 is removed each time because the remaining tabs shift
    // down after every removal.
    int tabCount = navBar.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      navBar.removeTabAt(0);
    }
  }

  /**
   * Close all closes all opened windows (essentially a Logout)
   *
   * @return true if all windows were closed
   */
  public boolean closeAll() {
    // Stops at the first module that refuses to close, in either layout.
    if (isTabLayout()) {
      return tabCloseAll();
    } else {
      return frameCloseAll();
    }
  }

  /**
   * activatedModule method, called when a module is made current.
   */
  private void activatedModule(ClientModule mod) {
    //handle the activation of the module
    if (mod == null) {
      return;
    }
    // The previous module is deactivated only when it is a different module, so activating the
    // same module again does not deactivate it first.
    if ((previousModule != null) && (previousModule != mod)) {
      previousModule.deactivateModule();
    }
    mod.activateModule();

    // The three print items follow canPrint, Module Options follows hasOptions, and the Reports
    // menu is rebuilt for this module.
    boolean canPrint = mod.canPrint();
    printMenuItem.setEnabled(canPrint);
    previewMenuItem.setEnabled(canPrint);
    saveMenuItem.setEnabled(canPrint);

    optionsModuleMenuItem.setEnabled(mod.hasOptions());
    updateReportMenu(false);

    // The toolbar is rebuilt between setChangingContainer(true) and (false): left buttons, an
    // expansion, then right buttons pushed to the far end.
    barMainRoot.setChangingContainer(true);
    barMainRoot.removeAll();
    mod.getToolBarButtonsLeft().forEach(((Container) barMainRoot)::add);
    barMainRoot.addExpansion();
    mod.getToolBarButtonsRight().forEach(((Container) barMainRoot)::add);
    barMainRoot.setChangingContainer(false);
    // The POS module in POS mode hides the toolbar; any other module shows it and makes it
    // impossible to hide.
    if (isPos() && mod.getModuleName().equals(FishbowlModule.POS.getName())) {
      barMainRoot.setHidable(true);
      getDockableBarManager().hideDockableBar(barMainRoot.getKey());
    } else {
      barMainRoot.setHidable(false);
      getDockableBarManager().showDockableBar(barMainRoot.getKey());
    }
    refreshMainRootBar();
  }

  private void refreshMainRootBar() {
    // Paints the toolbar at once with its current Graphics, so a cleared bar is drawn without
    // waiting for a repaint.
    barMainRoot.paintAll(barMainRoot.getGraphics());
  }

  /**
   * Method name: handleEvent<BR>
   * Function: Client recieves event and sends it to module to be handled
   */
  public void handleEvent(EVEvent event) {
    //switch based on the event's message type
    switch (event.getMessageType()) {
      // Message types 101, 102 and 201 go to the module named as the event's destination. When no
      // module has that name the event is dropped after the debug logging. Every other type is
      // logged as a warning and discarded.
      case 101:
      case 102:
      case 201:
        String module = event.getDestination().getModule();
        ClientModule mod = modules.get(module);
        FBLogger.debug("Attempting to forward event to module....");
        FBLogger.debug("module: " + module);
        FBLogger.debug("mod: " + mod);
        FBLogger.debug("Event: " + event);
        FBLogger.debug("Module: " + module + " could not be found for Event: " + event);
        if (mod != null) {
          mod.handleEvent(event);
        }
        break;
      default:
        // discard the message
        FBLogger.warn("Discarding a message from " + event.getSource().getModule() + "." + event.getSource().getHandler()
            + " bound for " + event.getDestination().getModule() + "." + event.getDestination().getHandler() + " of type " + event.getMessageType());
    } // end switch
  }

  public void addNotification(Notification notification) {
    // Adds the notification, updates the bell icon and tooltip, and pops a two-second New
    // Notification notice at the bell button.
    notificationList.add(notification);
    setupNotificationIcon();
    Alert alert = createLabelAlert("New Notification");
    alert.showPopup(btnNotifications);
  }

  private void setupNotificationIcon() {
    // The tooltip counts notifications. Example: 1 gives "1 Notification", 3 gives "3
    // Notifications", and an empty list gives "No Notifications" with the plain bell icon.
    String tooltip = notificationList.size() + " Notification";
    if (notificationList.size() > 1) {
      tooltip += "s";
    }
    if (notificationList.isEmpty()) {
      tooltip = "No Notifications";
      btnNotifications.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/bell_outline16.png")));
    } else {
      btnNotifications.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/bell_ring_outline16.png")));
    }
    btnNotifications.setToolTipText(tooltip);
  }

  public void removeNotification(Notification notification) {
    notificationList.remove(notification);
    setupNotificationIcon();
  }

  private Alert createLabelAlert(String message) {
    // Builds a small popup owned by the bell button that cannot be resized or moved and closes
    // after two seconds.
    Alert alert = new Alert();
    alert.getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(5, 5, 5, 5);
    alert.getContentPane().add(new JLabel(message), constraints);
    alert.setOwner(btnNotifications);
    alert.setResizable(false);
    alert.setMovable(false);
    alert.setTransient(false);
    alert.setTimeout((int) TimeUnit.SECONDS.toMillis(2));
    alert.setPopupBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

    return alert;
  }

  public void showMessage(final Object message, final String messageTitle, final int messageType) {
    // Called from other threads, it re-posts itself to the event thread, so dialogs are built only
    // there.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> Client.this.showMessage(message, messageTitle, messageType));
      return;
    }

    if (displayMessages) {
      // The connection-error title has its own display: messages starting with <HTML> are shown as
      // HTML, and other messages appear in a borderless, read-only text area.
      if ("Error connecting to Server".equals(messageTitle)) {
        if (message.toString().startsWith("<HTML>")) {
          UtilGui.showHtmlErrorMessageDialog(message.toString(), messageTitle);
        } else {
          JPanel pnlTemp = new JPanel(new GridBagLayout());
          GridBagConstraints gridBagConstraints = new GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 0;
          gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
          JTextArea messageLabel = new JTextArea((String) message);
          messageLabel.setText((String) message);
          messageLabel.setOpaque(false);
          messageLabel.setBorder(null);
          messageLabel.setEditable(false);
          pnlTemp.add(messageLabel, gridBagConstraints);
          UtilGui.showMessageDialog(pnlTemp, messageTitle, messageType);
        }
      } else if (message.getClass() == String.class && ((String) message).contains("login limit")) {
        JPanel pnlTemp = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        JTextArea txtLoginLimit = new JTextArea(message.toString());
        if (!PropertyUtil.isAu()) {
          txtLoginLimit.setText(
              message + "\n\nPlease contact your sales representative at 1-800-555-0199 ext 2 to purchase additional users.");
        }
        txtLoginLimit.setBorder(null);
        txtLoginLimit.setEditable(false);
        txtLoginLimit.setOpaque(false);
        pnlTemp.add(txtLoginLimit, gridBagConstraints);
        UtilGui.showMessageDialog(pnlTemp, messageTitle, JOptionPane.WARNING_MESSAGE);
      } else if (message.getClass() == JLabel.class
          && ((JLabel) message).getText().toUpperCase(Locale.ROOT).contains("THE SERVER WILL SHUTDOWN IN")) {
        //Here we display a simpler dialog because now the message that comes from the server has html automatically
        JideOptionPane.showMessageDialog(UtilGui.getParentFrame(), message, messageTitle, messageType);
      } else {
        //Here we force the JLabel object to always have a well constructed html
        String htmlMessage = message.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
        JideOptionPane.showMessageDialog(UtilGui.getParentFrame(), new JLabel("<html><body><p style='width: 200px;'>" + htmlMessage + "</p></body></html>"),
                                         messageTitle, messageType);
      }
    }
    // Whether or not a dialog was shown, a lost connection disables import, export, print, save
    // and preview.
    if (!eveManager.isConnected()) {
      mniExport.setEnabled(false);
      mniImport.setEnabled(false);
      printMenuItem.setEnabled(false);
      saveMenuItem.setEnabled(false);
      previewMenuItem.setEnabled(false);
    }
  }

  // ********************************
  // * Client Helper Methods
  // ********************************

  // Override the frame setCursor to set the cursor for the main window, contentPanel and the currentModule.
  @Override
  public void setCursor(java.awt.Cursor cursor) {
    // Skips the call when the new cursor has the same name as the current one. Otherwise it
    // applies the cursor to the frame, the content pane and the current module if there is one.
    if (!this.getCursor().getName().equals(cursor.getName())) {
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

  @Override
  public void printReport() {
    Boolean hidePrintOptions = Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions", Boolean.toString(false)));
    printReport(hidePrintOptions);
  }

  public void printReport(boolean hidePrinterOptions) {
    // Loads the default report for the current module's name with that module's report info. A
    // current module is required. When no default report loads, an error dialog appears.
    if (reportViewer.loadReport(getCurrentModule().getModuleName(), getCurrentModule().getReportInfo(), null)) {
      reportViewer.print(hidePrinterOptions);
    } else {
      UtilGui.showMessageDialog(MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Same report lookup as printReport; on success the viewer dialog opens.
   */
  public void previewReport() {
    boolean success = reportViewer.loadReport(getCurrentModule().getModuleName(), getCurrentModule().getReportInfo(), null);
    if (success) {
      reportViewer.viewDialog();
    } else {
      UtilGui.showMessageDialog(MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Same report lookup as printReport; on success the viewer's save runs.
   */
  public void saveReport() {
    boolean success = reportViewer.loadReport(getCurrentModule().getModuleName(), getCurrentModule().getReportInfo(), null);
    if (success) {
      reportViewer.save();
    } else {
      UtilGui.showMessageDialog(MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  private void trainingMenuItemActionPerformed() {
    if (isAU()) {
      BrowserLauncher.openURL(URLConst.FB_TRAINING_AU);
    } else {
      BrowserLauncher.openURL(URLConst.FB_TRAINING);
    }
  }

  private void btnHomeActionPerformed() {
    // Home is found by its literal name. A missing module makes showModule return false and
    // nothing opens.
    showModule(modules.get("Home"));
  }

  private void mniRemoteActionPerformed() {
    // In AU the remote-assist web page opens; elsewhere the Remote Assist dialog is shown.
    if (PropertyUtil.isAu()) {
      BrowserLauncher.openURL(URLConst.FB_REMOTE_ASSIST_AU);
    } else {
      RemoteAssistDialog remoteAssistDialog = new RemoteAssistDialog();
      remoteAssistDialog.setVisible(true);
    }
  }

  private void btnLicenseKeyActionPerformed() {
    // Does nothing without a contract response or when the session is not registered. The balloon
    // is built once and reused until logout or disconnect clears it, so its color is the one the
    // response had when it was first shown.
    if (licenseContractResponse == null || !eveManager.isRegistered()) {
      return;
    }
    if (balloonTip == null) {
      BalloonShape shape = new RoundedRectangularBalloonShape();
      ((RoundedRectangularBalloonShape) shape).setPosition(SwingConstants.NORTH_EAST);

      ShadowStyle shadowStyle = new RightBottomBackward();

      LicenseBalloonPanel balloonPanel = new LicenseBalloonPanel(licenseContractResponse);

      balloonTip = new BalloonTip(balloonPanel);
      balloonTip.setBalloonShape(shape);
      balloonTip.setShadowStyle(shadowStyle);

      // Green, red and yellow get light tints, black gets light gray, and any other color keeps
      // the default background.
      switch (licenseContractResponse.getColor()) {
        case "green":
          balloonTip.setBackground(new Color(175, 230, 175));
          break;
        case "red":
          balloonTip.setBackground(new Color(230, 175, 175));
          break;
        case "yellow":
          balloonTip.setBackground(new Color(235, 235, 190));
          break;
        case "black":
          balloonTip.setBackground(Color.LIGHT_GRAY);
          break;
        default:
          break;
      }
      balloonTip.packPopup();
    }
    // Shown at x 3 and just above the bottom edge of the license button.
    balloonTip.show(btnLicenseKey, 3, btnLicenseKey.getHeight() - 5);
  }

  private void mniSupportChatActionPerformed() {
    UtilGui.showBrowserDialog(ClientUtil.getChatUrl(), FISHBOWL_AI_CHAT_TITLE);
  }

  private void btnBroadcastActionPerformed() {
    // Fetches the connected users and lets the user write a message. The message goes to the
    // chosen connection only when the dialog reports send, and the send does not wait for a reply.
    EVEvent connectionRequest = eveManager.createRequest(MethodConst.GET_CONNECTED_USERS);
    EVEvent connectionResponse = eveManager.sendAndWait(connectionRequest);

    List<ConnectionRowData> connectionList = connectionResponse.getRawList(KeyConst.CONNECTION_LIST, ConnectionRowData.class);
    MessageDialog dlgMessage = new MessageDialog(connectionList);
    dlgMessage.setVisible(true);

    // actually do the send functions.
    if (dlgMessage.send()) {
      EVEvent msgRequest = eveManager.createRequest(MethodConst.SEND_MESSAGE);
      msgRequest.addRawObject(KeyConst.CONNECTION, dlgMessage.getUser());
      msgRequest.add(KeyConst.MESSAGE, dlgMessage.getMessage());
      eveManager.send(msgRequest);
    }
  }

  private void mniSendToFbActionPerformed() {
    UploadReasonDialog reasonDialog = new UploadReasonDialog();
    // An empty reason cancels the upload. The request goes through the global manager, and the
    // user is told they will be notified when it completes.
    if (Util.isEmpty(reasonDialog.getMessage())){
      return;
    }
    EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SEND_DATA_EXPORT_DATABASE);
    request.add(KeyConst.REASON, reasonDialog.getMessage());
    EVEManagerUtil.getEveManager().send(request);
    UtilGui.showMessageDialog("Creating database backup and sending copy to Fishbowl.\n"
        + "You will be notified when this is completed.");
  }

  private void btnNotificationsActionPerformed() {
    // With no notifications, a two-second notice appears.
    if (Util.isEmpty(notificationList)) {
      Alert alert = createLabelAlert("No Notifications");
      alert.showPopup(btnNotifications);
      return;
    }
    // Works as a toggle. If any notification popups are showing, they are all hidden and the click
    // ends there; otherwise a fresh set is built below.
    if (notificationAlertList != null) {
      boolean showingAlerts = false;
      for (Alert alert : notificationAlertList) {
        if (alert.isShowing()) {
          showingAlerts = true;
          alert.hidePopupImmediately();
        }
      }
      notificationAlertList = null;
      if (showingAlerts) {
        return;
      }
    }
    AlertGroup alertGroup = new AlertGroup();
    notificationAlertList = new ArrayList<>();
    // Iterates a copy, so changes made to notificationList while the alerts are built do not
    // affect the loop.
    for (Notification notification : new ArrayList<>(notificationList)) {
      Alert alert = new Alert();
      alert.getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new Insets(5, 5, 5, 5);
      NotificationPanel pnlNotify = new NotificationPanel(notification, alert, this);
      alert.getContentPane().add(pnlNotify, constraints);
      alert.setTimeout((int) TimeUnit.SECONDS.toMillis(20));
      alert.setResizable(false);
      alert.setMovable(false);
      alert.setAlwaysOnTop(false);
      alert.setTransient(false);
      alert.setPopupBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
      alertGroup.add(alert);
      // Each notification gets its own popup in one AlertGroup, shown to the left of the content
      // panel for twenty seconds.
      alert.showPopup(SwingConstants.LEFT, pnlContent);
      notificationAlertList.add(alert);
    }
  }


  /**
   * Method Name : initComponents <BR>
   * Description : Creates and configures the GUI components. <BR>
   * Arguments : none
   */
  private void initComponents() {

    // Creates every pane, menu and button first, then configures and wires each one. Fields used
    // elsewhere exist only after this runs, which is why the constructor calls it before touching
    // them.
    frmContent = new javax.swing.JDesktopPane();
    tabContent = new FBDraggableTabbedPane();
    mnuTabs = new javax.swing.JPopupMenu();
    mniLoadMark = new javax.swing.JMenuItem();
    mniSaveMark = new javax.swing.JMenuItem();
    sepTabs = new javax.swing.JSeparator();
    mniClose = new javax.swing.JMenuItem();
    mniCloseOtherTabs = new javax.swing.JMenuItem();
    mniCloseAll = new javax.swing.JMenuItem();
    barMainMenu = new CommandMenuBar();
    mnuFile = new JideMenu();
    loginMenuItem = new javax.swing.JMenuItem();
    logoutMenuItem = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    mniImport = new javax.swing.JMenuItem();
    mniExport = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    printMenuItem = new javax.swing.JMenuItem();
    previewMenuItem = new javax.swing.JMenuItem();
    saveMenuItem = new javax.swing.JMenuItem();
    jSeparator4 = new javax.swing.JSeparator();
    ExitMenuItem = new javax.swing.JMenuItem();
    reportMenu = new JideMenu();
    mnuTools = new JideMenu();
    optionsModuleMenuItem = new javax.swing.JMenuItem();
    mnuWindow = new JideMenu();
    mnuTabs2 = new JideMenu();
    mniLoadMark2 = new javax.swing.JMenuItem();
    mniSaveMark2 = new javax.swing.JMenuItem();
    sepTabs2 = new javax.swing.JSeparator();
    mniClose2 = new javax.swing.JMenuItem();
    mniCloseOtherTabs2 = new javax.swing.JMenuItem();
    mniCloseAll2 = new javax.swing.JMenuItem();
    jSeparator2 = new javax.swing.JSeparator();
    optionsMenuItem = new javax.swing.JMenuItem();
    mnuHelp = new JideMenu();
    helpMenuItem = new javax.swing.JMenuItem();
    checkUpdatesMenuItem = new javax.swing.JMenuItem();
    jSeparator5 = new javax.swing.JSeparator();
    usersManualMenuItem = new javax.swing.JMenuItem();
    trainingVideosMenuItem = new javax.swing.JMenuItem();
    demoToursMenuItem = new javax.swing.JMenuItem();
    supportMenuItem = new javax.swing.JMenuItem();
    mniSupportChat = new javax.swing.JMenuItem();
    mniRemote = new javax.swing.JMenuItem();
    trainingMenuItem = new javax.swing.JMenuItem();
    mniSendToFb = new javax.swing.JMenuItem();
    jSeparator6 = new javax.swing.JSeparator();
    aboutMenuItem = new javax.swing.JMenuItem();
    barMainRoot = new CommandBar();
    navBar = new FloorTabbedPane();
    pnlContent = new javax.swing.JPanel();
    btnBookmarks = new JideButton();
    btnNotifications = new JideButton();
    btnStatus = new JideButton();
    btnHome = new JideButton();
    btnLicenseKey = new FBButton();
    closeAction = new CloseTabAction();
    btnSendMessage = new JideButton();

    // Closing the window does nothing by itself. windowClosing calls exitForm, which can cancel
    // when a module refuses to close.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle(Client.WINDOW_TITLE);
    setName("FishbowlClient");
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        exitForm();
      }
    });

    Container panel = this.getContentPane();

    // The null layout lets the loop below measure children by their bounds. The constructor
    // restores the previous layout manager after this method returns.
    panel.setLayout(null);

    // Preferred and minimum size become the farthest right and bottom child edges plus the right
    // and bottom insets. With no children that is just the insets.
    java.awt.Dimension mainSize = new java.awt.Dimension();
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Rectangle bounds = panel.getComponent(i).getBounds();
      mainSize.width = Math.max(bounds.x + bounds.width, mainSize.width);
      mainSize.height = Math.max(bounds.y + bounds.height, mainSize.height);
    }

    java.awt.Insets insets = panel.getInsets();
    mainSize.width += insets.right;
    mainSize.height += insets.bottom;
    panel.setMinimumSize(mainSize);
    panel.setPreferredSize(mainSize);

    setLocationRelativeTo(getOwner());

    frmContent.setName("frmContent"); // NOI18N

    // 1 is JTabbedPane.SCROLL_TAB_LAYOUT, so tabs scroll in one row instead of wrapping.
    tabContent.setTabLayoutPolicy(1);
    tabContent.setName("tabContent"); // NOI18N
    tabContent.setOpaque(true);
    tabContent.setRightClickSelect(true);
    tabContent.setFocusCycleRoot(true);
    tabContent.setTabInsets(new java.awt.Insets(2, 20, 1, 20));
    // Tab close buttons and middle-clicks both use closeAction, so they go through the same save
    // check as the menu items.
    tabContent.setCloseAction(closeAction);
    tabContent.setShowCloseButtonOnMouseOver(true);
    tabContent.setShowCloseButtonOnTab(true);
    tabContent.setCloseTabOnMouseMiddleButton(true);

    mnuTabs.setName("mnuTabs"); // NOI18N

    mniLoadMark.setText("Load");
    mniLoadMark.setToolTipText("Load the Bookmarked Modules");
    mniLoadMark.setName("mniLoadMark"); // NOI18N
    mniLoadMark.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark16.png")));
    mniLoadMark.addActionListener(e -> mniLoadMarkActionPerformed());
    mnuTabs.add(mniLoadMark);

    mniSaveMark.setText("Save");
    mniSaveMark.setToolTipText("Bookmark the currently open Modules");
    mniSaveMark.setName("mniSaveMark"); // NOI18N
    mniSaveMark.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/save16.png")));
    mniSaveMark.addActionListener(e -> mniSaveMarkActionPerformed());
    mnuTabs.add(mniSaveMark);

    sepTabs.setName("sepTabs"); // NOI18N
    mnuTabs.add(sepTabs);

    mniClose.setText("Close");
    mniClose.setToolTipText("Close the current tab");
    mniClose.setName("mniClose"); // NOI18N
    mniClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_tab16.png")));
    mniClose.addActionListener(e -> mniCloseActionPerformed());
    mnuTabs.add(mniClose);

    mniCloseOtherTabs.setText("Close Other Tabs");
    mniCloseOtherTabs.setToolTipText("Closes all other tabs EXCEPT the current tab");
    mniCloseOtherTabs.setName("mniCloseOtherTabs"); // NOI18N
    mniCloseOtherTabs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_other_tab16.png")));
    mniCloseOtherTabs.addActionListener(e -> mniCloseOtherTabsActionPerformed());
    mnuTabs.add(mniCloseOtherTabs);

    mniCloseAll.setText("Close All");
    mniCloseAll.setToolTipText("Closes all open Modules");
    mniCloseAll.setName("mniCloseAll"); // NOI18N
    mniCloseAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_all_tab16.png")));
    mniCloseAll.addActionListener(e -> mniCloseAllActionPerformed());
    mnuTabs.add(mniCloseAll);

    barMainMenu.setTitle("Main Menu");
    barMainMenu.setKey("mainMenu");
    barMainMenu.setStretch(true);
    barMainMenu.setHidable(false);
    barMainMenu.setPaintBackground(false);
    barMainMenu.setName("barMainMenu"); // NOI18N

    mnuFile.setMnemonic('f');
    mnuFile.setText("File");
    mnuFile.setName("mnuFile"); // NOI18N

    loginMenuItem.setText("Login");
    loginMenuItem.setName("loginMenuItem"); // NOI18N
    loginMenuItem.addActionListener(e -> loginMenuItemActionPerformed());
    mnuFile.add(loginMenuItem);

    logoutMenuItem.setText("Logout");
    logoutMenuItem.setEnabled(false);
    logoutMenuItem.setName("logoutMenuItem"); // NOI18N
    logoutMenuItem.addActionListener(e -> logoutMenuItemActionPerformed());
    mnuFile.add(logoutMenuItem);

    jSeparator1.setName("jSeparator1"); // NOI18N
    mnuFile.add(jSeparator1);

    mniImport.setText("Import...");
    mniImport.setName("mniImport"); // NOI18N
    mniImport.setMnemonic('I');
    mniImport.addActionListener(e -> mniImportActionPerformed());
    mnuFile.add(mniImport);

    mniExport.setText("Export...");
    mniExport.setName("mniExport"); // NOI18N
    mniExport.setMnemonic('E');
    mniExport.addActionListener(e -> mniExportActionPerformed());
    mnuFile.add(mniExport);

    jSeparator3.setName("jSeparator3"); // NOI18N
    mnuFile.add(jSeparator3);

    printMenuItem.setMnemonic('p');
    printMenuItem.setText("Print");
    printMenuItem.setName("printMenuItem"); // NOI18N
    printMenuItem.addActionListener(e -> printMenuItemActionPerformed());
    mnuFile.add(printMenuItem);

    previewMenuItem.setMnemonic('v');
    previewMenuItem.setText("Print preview");
    previewMenuItem.setName("previewMenuItem"); // NOI18N
    previewMenuItem.addActionListener(e -> previewMenuItemActionPerformed());
    mnuFile.add(previewMenuItem);

    saveMenuItem.setMnemonic('a');
    saveMenuItem.setText("Save as");
    saveMenuItem.setName("saveMenuItem"); // NOI18N
    saveMenuItem.addActionListener(e -> saveMenuItemActionPerformed());
    mnuFile.add(saveMenuItem);

    jSeparator4.setName("jSeparator4"); // NOI18N
    mnuFile.add(jSeparator4);

    ExitMenuItem.setMnemonic('x');
    ExitMenuItem.setText("Exit");
    ExitMenuItem.setName("exitMenuItem"); // NOI18N
    ExitMenuItem.addActionListener(e -> ExitMenuItemActionPerformed());
    mnuFile.add(ExitMenuItem);

    barMainMenu.add(mnuFile);

    reportMenu.setText("Reports");
    reportMenu.setEnabled(false);
    reportMenu.setName("reportMenu"); // NOI18N
    reportMenu.setMnemonic('O');
    barMainMenu.add(reportMenu);

    mnuTools.setMnemonic('t');
    mnuTools.setText("Tools");
    mnuTools.setName("mnuTools"); // NOI18N

    optionsModuleMenuItem.setText("Module Options");
    optionsModuleMenuItem.setEnabled(false);
    optionsModuleMenuItem.setName("optionsModuleMenuItem"); // NOI18N
    optionsModuleMenuItem.addActionListener(e -> optionsModuleMenuItemActionPerformed());
    mnuTools.add(optionsModuleMenuItem);

    mnuWindow.setMnemonic('W');
    mnuWindow.setText("Window");
    mnuWindow.setName("mnuWindow"); // NOI18N
    mnuTools.add(mnuWindow);

    mnuTabs2.setText("Bookmarks");
    mnuTabs2.setMnemonic('B');
    mnuTabs2.setName("mnuTabs2"); // NOI18N

    // The Bookmarks submenu items repeat the popup's names and handlers, with their own icons and
    // mnemonics.
    mniLoadMark2.setText("Load");
    mniLoadMark2.setToolTipText("Load the Bookmarked Modules");
    mniLoadMark2.setName("mniLoadMark"); // NOI18N
    mniLoadMark2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark16.png")));
    mniLoadMark2.setMnemonic('L');
    mniLoadMark2.addActionListener(e -> mniLoadMarkActionPerformed());
    mnuTabs2.add(mniLoadMark2);

    mniSaveMark2.setText("Save");
    mniSaveMark2.setToolTipText("Bookmark the currently open Modules");
    mniSaveMark2.setName("mniSaveMark"); // NOI18N
    mniSaveMark2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark_new16.png")));
    mniSaveMark2.setMnemonic('S');
    mniSaveMark2.addActionListener(e -> mniSaveMarkActionPerformed());
    mnuTabs2.add(mniSaveMark2);

    sepTabs2.setName("sepTabs"); // NOI18N
    mnuTabs2.add(sepTabs2);

    mniClose2.setText("Close");
    mniClose2.setToolTipText("Close the current tab");
    mniClose2.setName("mniClose"); // NOI18N
    mniClose2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_tab16.png")));
    mniClose2.setMnemonic('C');
    mniClose2.addActionListener(e -> mniCloseActionPerformed());
    mnuTabs2.add(mniClose2);

    mniCloseOtherTabs2.setText("Close Other Tabs");
    mniCloseOtherTabs2.setToolTipText("Closes all other tabs EXCEPT the current tab");
    mniCloseOtherTabs2.setName("mniCloseOtherTabs"); // NOI18N
    mniCloseOtherTabs2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_other_tab16.png")));
    mniCloseOtherTabs2.setMnemonic('O');
    mniCloseOtherTabs2.addActionListener(e -> mniCloseOtherTabsActionPerformed());
    mnuTabs2.add(mniCloseOtherTabs2);

    mniCloseAll2.setText("Close All");
    mniCloseAll2.setToolTipText("Closes all open Modules");
    mniCloseAll2.setName("mniCloseAll"); // NOI18N
    mniCloseAll2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_all_tab16.png")));
    mniCloseAll2.setMnemonic('A');
    mniCloseAll2.addActionListener(e -> mniCloseAllActionPerformed());
    mnuTabs2.add(mniCloseAll2);

    mnuTools.add(mnuTabs2);

    jSeparator2.setName("jSeparator2"); // NOI18N
    mnuTools.add(jSeparator2);

    optionsMenuItem.setText("Program Options");
    optionsMenuItem.setName("optionsMenuItem"); // NOI18N
    optionsMenuItem.addActionListener(e -> optionsMenuItemActionPerformed());
    mnuTools.add(optionsMenuItem);

    barMainMenu.add(mnuTools);

    mnuHelp.setMnemonic('h');
    mnuHelp.setText("Help");
    mnuHelp.setName("mnuHelp"); // NOI18N

    helpMenuItem.setText("Contents");
    helpMenuItem.setName("helpMenuItem"); // NOI18N
    helpMenuItem.addActionListener(e -> helpMenuItemActionPerformed());
    mnuHelp.add(helpMenuItem);

    checkUpdatesMenuItem.setMnemonic('U');
    checkUpdatesMenuItem.setText("Check for Updates");
    checkUpdatesMenuItem.setName("checkUpdatesMenuItem"); // NOI18N
    checkUpdatesMenuItem.addActionListener(e -> checkUpdatesMenuItemActionPerformed());
    mnuHelp.add(checkUpdatesMenuItem);

    jSeparator5.setName("jSeparator5"); // NOI18N
    mnuHelp.add(jSeparator5);

    usersManualMenuItem.setText("User's Manual");
    usersManualMenuItem.setToolTipText("Fishbowl Inventory User's Manual on the web");
    usersManualMenuItem.setName("usersManualMenuItem"); // NOI18N
    usersManualMenuItem.addActionListener(e -> usersManualMenuItemActionPerformed());
    mnuHelp.add(usersManualMenuItem);

    trainingVideosMenuItem.setText("Training Videos");
    trainingVideosMenuItem.setToolTipText("Fishbowl Inventory Training Videos on the web.");
    trainingVideosMenuItem.setName("trainingVideosMenuItem"); // NOI18N
    trainingVideosMenuItem.addActionListener(e -> trainingVideosMenuItemActionPerformed());
    mnuHelp.add(trainingVideosMenuItem);

    demoToursMenuItem.setText("More Products");
    demoToursMenuItem.setToolTipText("Find more Fishbowl Inventory Products on the web.");
    demoToursMenuItem.setName("demoToursMenuItem"); // NOI18N
    demoToursMenuItem.addActionListener(e -> demoToursMenuItemActionPerformed());
    mnuHelp.add(demoToursMenuItem);

    supportMenuItem.setText("Support Website");
    supportMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
    supportMenuItem.setName("supportMenuItem"); // NOI18N
    supportMenuItem.addActionListener(e -> supportMenuItemActionPerformed());
    mnuHelp.add(supportMenuItem);

    mniSupportChat.setText("AI Chat");
    mniSupportChat.setName("mniSupportChat"); // NOI18N
    mniSupportChat.addActionListener(e -> mniSupportChatActionPerformed());
    mnuHelp.add(mniSupportChat);

    mniRemote.setText("Remote Assist");
    mniRemote.setName("mniRemote"); // NOI18N
    mniRemote.addActionListener(e -> mniRemoteActionPerformed());
    mnuHelp.add(mniRemote);

    trainingMenuItem.setText("Purchase Training");
    trainingMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
    trainingMenuItem.setName("trainingMenuItem"); // NOI18N
    trainingMenuItem.addActionListener(e -> trainingMenuItemActionPerformed());
    mnuHelp.add(trainingMenuItem);

    mniSendToFb.setText("Send Database to Fishbowl");
    mniSendToFb.setName("mniSendToFb"); // NOI18N
    mniSendToFb.addActionListener(e -> mniSendToFbActionPerformed());
    mnuHelp.add(mniSendToFb);

    jSeparator6.setName("jSeparator6"); // NOI18N
    mnuHelp.add(jSeparator6);

    aboutMenuItem.setMnemonic('a');
    aboutMenuItem.setText("About");
    aboutMenuItem.setName("aboutMenuItem"); // NOI18N
    aboutMenuItem.addActionListener(e -> aboutMenuItemActionPerformed());
    mnuHelp.add(aboutMenuItem);

    barMainMenu.add(mnuHelp);

    barMainRoot.setTitle("Toolbar");
    barMainRoot.setKey("mainToolbar");
    barMainRoot.setInitIndex(1);
    barMainRoot.setStretch(true);
    barMainRoot.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
    barMainRoot.setHidable(false);
    barMainRoot.setName("barMainRoot"); // NOI18N

    // The navigation bar is fixed at 150 by 400 pixels and starts hidden until updateModuleMenu
    // fills it. Zero delays, a single step and no animation function make group switches
    // immediate.
    navBar.setPreferredSize(new Dimension(150, 400));
    navBar.setMinimumSize(new Dimension(150, 400));
    navBar.setVisible(false);
    navBar.setMaximumSize(new Dimension(150, 400));
    navBar.setTabPlacement(javax.swing.SwingConstants.BOTTOM);
    navBar.setInitDelay(0);
    navBar.setStepDelay(0);
    navBar.setSteps(1);
    navBar.setAnimationFunction(null);
    navBar.setName("navBar"); // NOI18N
    pnlContent.setBackground(java.awt.Color.gray);
    pnlContent.setName("pnlContent"); // NOI18N
    pnlContent.setLayout(new java.awt.BorderLayout());

    btnBookmarks.setToolTipText("Load Bookmarks");
    btnBookmarks.setBorderPainted(false);
    btnBookmarks.setFocusable(false);
    btnBookmarks.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnBookmarks.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnBookmarks.setMaximumSize(new java.awt.Dimension(21, 21));
    btnBookmarks.setMinimumSize(new java.awt.Dimension(21, 21));
    btnBookmarks.setPreferredSize(new java.awt.Dimension(21, 21));
    btnBookmarks.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark16.png")));
    btnBookmarks.setName("btnBookmarks"); // NOI18N

    btnNotifications.setToolTipText("No Notifications");
    btnNotifications.setBorderPainted(false);
    btnNotifications.setFocusable(false);
    btnNotifications.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnNotifications.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnNotifications.setMaximumSize(new java.awt.Dimension(21, 21));
    btnNotifications.setMinimumSize(new java.awt.Dimension(21, 21));
    btnNotifications.setName("btnUpdate"); // NOI18N
    btnNotifications.setPreferredSize(new java.awt.Dimension(21, 21));
    btnNotifications.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/bell_outline16.png")));
    btnNotifications.addActionListener(e -> btnNotificationsActionPerformed());

    // Starts with the green icon; setConnectionStatus replaces it as the state changes.
    btnStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/status_green16.png")));
    btnStatus.setBorderPainted(false);
    btnStatus.setFocusable(false);
    btnStatus.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnStatus.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnStatus.setMaximumSize(new java.awt.Dimension(21, 21));
    btnStatus.setMinimumSize(new java.awt.Dimension(21, 21));
    btnStatus.setName("btnStatus"); // NOI18N
    btnStatus.setPreferredSize(new java.awt.Dimension(21, 21));
    btnStatus.addActionListener(e -> btnStatusActionPerformed());

    btnHome.setToolTipText("Go Home");
    btnHome.setBorderPainted(false);
    btnHome.setFocusable(false);
    btnHome.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnHome.setMaximumSize(new java.awt.Dimension(21, 21));
    btnHome.setMinimumSize(new java.awt.Dimension(21, 21));
    btnHome.setName("btnHome"); // NOI18N
    btnHome.setPreferredSize(new java.awt.Dimension(21, 21));
    btnHome.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/home16.png")));
    btnHome.addActionListener(e -> btnHomeActionPerformed());

    // Hidden until updateLicenseButton shows it; its click opens the license balloon.
    btnLicenseKey.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/check_circle_green16.png")));
    btnLicenseKey.setToolTipText("License key status");
    btnLicenseKey.setFocusable(false);
    btnLicenseKey.setName("btnLicenseKey");
    btnLicenseKey.addActionListener(e -> btnLicenseKeyActionPerformed());

    btnSendMessage.setToolTipText("Send a message");
    btnSendMessage.setBorderPainted(false);
    btnSendMessage.setFocusable(false);
    btnSendMessage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnSendMessage.setMargin(new java.awt.Insets(2, 2, 2, 2));
    btnSendMessage.setMaximumSize(new java.awt.Dimension(21, 21));
    btnSendMessage.setMinimumSize(new java.awt.Dimension(21, 21));
    btnSendMessage.setPreferredSize(new java.awt.Dimension(21, 21));
    btnSendMessage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/megaphone16.png")));
    btnSendMessage.setName("btnSendMessage"); // NOI18N
    // The megaphone button opens the message dialog and sends the message through the manager.
    btnSendMessage.addActionListener(e -> btnBroadcastActionPerformed());
  }

  private class CloseTabAction extends AbstractAction {
    private CloseTabAction() {
      putValue(NAME, "closeAction");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // The tab pane passes the module as the event source, and closeModule then applies the usual
      // save check and removal.
      ClientModule selectedModule = (ClientModule) e.getSource();
      closeModule(selectedModule);
    }
  }

  private class ModuleFrameListener extends InternalFrameAdapter {
    @Override
    public void internalFrameClosing(InternalFrameEvent evt) {
      // Closing goes through closeModule so the module can refuse, and with DO_NOTHING_ON_CLOSE
      // the frame then stays open.
      JInternalFrame frame = evt.getInternalFrame();
      ClientModule mod = getClientModule(frame);
      closeModule(mod);
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent evt) {
      JInternalFrame frame = evt.getInternalFrame();
      // Activation moves current to previous and activates the frame's module. A frame without a
      // module clears the toolbar instead.
      ClientModuleImpl mod = getClientModule(frame);
      if (mod != null) {
        previousModule = currentModule;
        currentModule = mod;
        activatedModule(mod);
      } else {
        // No module in the frame.
        barMainRoot.removeAll();
        refreshMainRootBar();
      }
    }
  }
}
