/*
 * Main window of the desktop client: a JIDE dockable frame that finds client modules and plugins
 * by scanning the class path, signs the user in through an event manager, and shows each opened
 * module either as a tab or as an internal frame, chosen by a saved layout setting. Login drives
 * most of the state: it loads GUI properties from the server, rebuilds the modules, the navigation
 * bar and the group menus from the user's access rights, then reopens the bookmarked modules.
 * Opening, switching and closing modules all go through showModule, loadModule, activatedModule
 * and closeModule, which keep currentModule, previousModule, the toolbar and the print and report
 * menus in step, and closeModule lets a module refuse. Logout and exit take this down again, and a
 * "pos" launch argument trims the menus and opens only its own module. Requests, responses and
 * exceptions from the server are forwarded to the module named as their destination.
 */
package com.peldatec.client;

import com.dortevia.chat.ChatConnection;
import com.peldatec.client.chat.PnlChatBuddyList;
import com.peldatec.client.chat.PnlChatFrame;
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
import com.peldatec.client.dialogs.WelcomeDialog;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.notification.NotificationPanel;
import com.peldatec.client.repository.ListSource;
import com.peldatec.client.whatsnew.WhatsNewManager;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.EveFactory;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.Notification;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.Troolean;
import com.peldatec.common.data.LicenseColor;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.ConnectionRowData;
import com.peldatec.eve.dialogs.UploadReasonDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.eve.modules.QBClassModule;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.fb.util.ClientUtil;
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
import com.dortevia.fbdata.accounts.AddressFpo;
import com.dortevia.fbdata.accounts.AddressInformationFpo;
import com.dortevia.fbdata.accounts.CompanyFpo;
import com.dortevia.fbdata.reports.ReportFpo;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.gui.combobox.FBListCellEditor;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;
import com.dortevia.gui.misc.FBTabbedPane;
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
import com.dortevia.gui.util.NameWithParent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.plugins.FishbowlPlugin;
import com.dortevia.plugins.PluginScannerUtil;
import com.peldatec.client.modules.ClientModule;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.alert.Alert;
import com.jidesoft.alert.AlertGroup;
import com.jidesoft.animation.CustomAnimation;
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
import com.jidesoft.swing.JideMenu;
import com.jidesoft.tooltip.BalloonShape;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.ShadowStyle;
import com.jidesoft.tooltip.shadows.RightBottomBackward;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;
import com.jidesoft.utils.PortingUtils;
import com.peldatec.eve.event.MesgConst;

import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.dom.DOMOptionElement;
import com.teamdev.jxbrowser.chromium.dom.DOMSelectElement;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.commons.lang3.SystemUtils;
import org.apache.log4j.Level;
import org.jivesoftware.smack.XMPPException;
import org.apache.log4j.LogManager;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.reflections.Reflections;

/**
 * The frame holds one event manager at a time: the field starts with one built for this frame,
 * showLogin adopts the manager it is given, and logout and disconnect replace it with a fresh one,
 * each time re-registering this frame through setEveManagerBaseFrame.
 */
public class Client extends DefaultDockableBarDockableHolder implements EVEManagerClient, ModulePrinter, ModuleLister {

    /**
     * The constructor sets a JVM system property of this name to "true", so other code in the
     * process can tell that it runs inside this client.
     */
    public static final String PROPERTY_CLIENT = "eveClient";
    /**
     * The P_ names are keys in the GUI properties; the layout-type and tab-placement keys, and the
     * splash key in the client properties, are read with the prefix field in front, so the POS
     * edition keeps its own values beside the main client's.
     */
    public static final String P_LAYOUT = "LayoutSettings";
    public static final String P_TOP = "Top";
    public static final String P_RIGHT = "Right";
    public static final String P_BOTTOM = "Bottom";
    public static final String P_LEFT = "Left";
    /**
     * Bookmarks are stored as module names, each followed by a colon, with the selected module
     * repeated last, e.g. "Home:Part:Part:" when Home and Part are open and Part is selected.
     */
    public static final String P_BOOKMARKS = "ModBookmarks";
    public static final String P_TAB_LAYOUT = "TabLayout";
    /**
     * Any stored layout type other than CHOICE_LAYOUT_TYPE_FRAMES, compared without case, means
     * the tab layout.
     */
    public static final String P_LAYOUT_TYPE = "ClientLayout";
    public static final String P_HIDE_NAV_BAR = "HideNavBar";
    public static final String CHOICE_LAYOUT_TYPE_TABS = "Tabs";
    public static final String CHOICE_LAYOUT_TYPE_FRAMES = "Frames";
    /**
     * Name of the POS module, used as the prefix for its property keys and for its layout file
     * name.
     */
    public static final String POS_PREFIX = Module.POS.getName();
    /**
     * Icons for the connection status button, chosen by setConnectionStatus(int).
     */
    public static final String I_STATUS_GREEN = "/side_toolbar/status_green16.png";
    public static final String I_STATUS_RED = "/side_toolbar/status_red16.png";
    public static final String I_STATUS_YELLOW = "/side_toolbar/status_mustard16.png";
    public static final String MSG_NO_REPORT_SELECTED = "There is not a default report for this module.";

    public static final String WINDOW_TITLE = "Fishbowl Client";
    /**
     * The constructor switches this to the POS image in POS mode, and showLogin resets it to the
     * main image outside POS; getSplashResource falls back to the main image when the path does
     * not resolve.
     */
    private static String splashImagePath = SplashConst.MAIN.getPath();
    /**
     * isPosVersion and isWebClient are set only by main from the "pos" and "web" arguments, before
     * any Client is built, and are read through isPos() and isWebClient().
     */
    private static boolean isPosVersion = false;
    private static boolean isWebClient = false;

    /**
     * Module names that get a navigation button and a menu entry in POS mode; updateModuleMenu
     * skips every other module there, and the POS module itself as well.
     */
    private static List<String> modulesInPos = new ArrayList<>(Arrays.asList(new String[]{
            Module.USER.getName()
            , Module.PART.getName()
            , Module.PRODUCT.getName()
            , Module.INVENTORY.getName()
            , Module.MONITOR.getName()
            , Module.RMA.getName()
            , Module.PRICING.getName()
            , Module.DISCOUNT.getName()
            , Module.PO.getName()
            , Module.RECEIVING.getName()
            , Module.VENDOR.getName()
            , Module.POS.getName()
            , Module.CUSTOMER.getName()
            , Module.PAYMENT_VIEWER.getName()
    }));

    /**
     * Whether setVisible runs login(true) right after the frame appears.
     */
    private boolean showLoginOnStartup;
    /**
     * Cleared while showLogin makes an automatic attempt, so showMessage opens no dialogs during
     * that attempt.
     */
    private boolean displayMessages = true;
    private boolean showPrivateMods;
    private EncoderDecoderBase encoder;
    /**
     * Access-right strings of the signed-in user, refreshed by updateModuleMenu and scanned by
     * hasModuleAccess for entries of the form "Module-Right".
     */
    private List<String> rights;
    private LicenseColor licenseColor;
    /**
     * Last state passed to setConnectionStatus. It starts at 3, the state that method shows as
     * "Not Connected", and btnStatusActionPerformed only logs in when both this field and the
     * manager report 3.
     */
    private int connectionState = 3;
    /**
     * Built in the field initializer, so it exists before the constructor body runs;
     * setEveManagerBaseFrame at the end of the constructor registers the finished frame with it.
     */
    private EVEManager eveManager = EVEManagerUtil.createEVEManager(this);
    /**
     * Loaded modules keyed by module name; addModule overwrites an entry with the same name, and
     * reinitializeAll replaces the whole map.
     */
    private HashMap<String, ClientModule> modules;
    private final JMenuItem chatMenuItem = new JMenuItem("Chat");
    private JFrame chatWindow;
    private ChatConnection chatConnection;
    /**
     * Cached answer of isTabLayout; null means not read yet, and loadGuiProperties overwrites it
     * after login.
     */
    private Boolean clientLayoutTabs;
    /**
     * currentModule and previousModule are kept by the tab change listener, the frame activation
     * listener, showModule and loadModule; activatedModule deactivates previousModule when it is
     * another module.
     */
    private ClientModule currentModule;
    private ClientModule previousModule;
    /**
     * The Import/Export module found by updateModuleMenu; the File menu's Import and Export items
     * open its wizards.
     */
    private ClientModule importExportModule;
    private FishbowlSplashScreen splash;
    private LookAndFeelManager lfManager;
    /**
     * Name of the thread running reinitializeAll, or empty when none is; a nested call on that
     * same thread returns at once.
     */
    private String handlingReinitAll = "";

    /**
     * Module name to module map, handed to every module through addModule so modules can find each
     * other.
     */
    private Map<String, ClientModule> repository = new HashMap<>();

    private ReportViewer reportViewer = EveFactory.createReportViewer();
    /**
     * Docking layout file written on exit and read at start-up; in POS mode the constructor
     * switches to a name with the POS prefix.
     */
    private String layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + "layout.properties";

    /**
     * Modules the user may open, in the TreeSet's order; addMainMenuItems builds the group menus
     * from it, and updateReportMenu looks up the Reports icon in it.
     */
    private TreeSet<ClientModule> menuItems = new TreeSet<>();
    /**
     * Group menus that addMainMenuItems added to the menu bar, kept so removePrevMenuGroupMenus
     * can take them off again.
     */
    private ArrayList<JideMenu> menus = new ArrayList<>();

    /**
     * Empty for the main client and POS_PREFIX in POS mode; prepended to the property keys that
     * POS keeps apart.
     */
    private String prefix = "";
    /**
     * One-second timer that keeps the current time in the POS title; it is stopped on logout and
     * before a new one replaces it.
     */
    private Timer titleTimer;
    private BalloonTip balloonTip;
    /**
     * Background thread that re-shows the license balloon; see startBalloonThread and
     * stopBalloonThread.
     */
    private Thread balloonPopupThread;
    /**
     * Names of the loaded plugins with their jar names, shown in the About dialog.
     */
    private List<String> pluginNameList;
    private List<Notification> notificationList = new ArrayList<>();
    /**
     * Popups built by btnNotificationsActionPerformed, or null when none are; used to hide them on
     * the next click or on logout.
     */
    private List<Alert> notificationAlertList;

    /**
     * Set once the tab or the frame listeners are installed, so each set is added at most once
     * even when the layout changes.
     */
    private boolean loadedTabs;
    private boolean loadedFrames;
    /**
     * The navigation button last shown as selected; updateNavButton clears it before selecting
     * another.
     */
    private NavButton lastNavButton;
    /**
     * Navigation group per menu group, rebuilt by updateModuleMenu; updateNavButton uses it to
     * switch the navigation bar to a module's group.
     */
    private Map<MenuGroupNameConst, NavGroup> moduleGroupMap = new EnumMap<>(MenuGroupNameConst.class);

    /**
     * Default constructor
     */
    public Client() {
        // Shows the login at start-up and hides private modules.
        this(true, false);
    }

    /**
     * Creates new form Client
     *
     * @param showLogin       showLogin
     * @param showPrivateMods showPrivateMods
     */
    public Client(boolean showLogin, boolean showPrivateMods) {
        // POS mode switches the splash image, the property prefix and the layout file, and sets
        // 16-point button fonts before any component is built.
        if (isPos()) {
            splashImagePath = SplashConst.POS.getPath();
            prefix = POS_PREFIX;
            layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + POS_PREFIX + "layout.properties";
            Font tahoma = new Font("Tahoma", Font.PLAIN, 16);
            UIManager.put("Button.font", tahoma);
            UIManager.put("ToggleButton.font", tahoma);
            UIManager.put("OptionPane.buttonFont", tahoma);
        }

        // The default locale comes from the language and country client properties, e.g. "en" and
        // "us" when neither is set.
        String languageProperty = ClientProperties.getProperty("language", "en");
        String country = ClientProperties.getProperty("country", "us");
        Locale languageLocale = new Locale(languageProperty, country);
        Locale.setDefault(languageLocale);
        // Tooltips stay up until the mouse leaves instead of closing after the default delay.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

        // The splash is skipped for the web client and when the prefixed HideSplashScreen property
        // is "true"; closeSplash ends it later.
        Boolean hideSplash = Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen", Boolean.FALSE.toString()));
        if (!isWebClient() && !hideSplash) {
            splash = new FishbowlSplashScreen(this, getSplashResource());
        }

        System.setProperty(PROPERTY_CLIENT, "true");

        GUIProperties.loadFileProperties();

        Util.generateNewIDInit(-50000);
        this.showPrivateMods = showPrivateMods;
        setName("FishbowlClientFrame");
        // Copies the event-encoding client property into a JVM system property of the same name.
        System.setProperty(PropertyConst.EVENT_ENCODE.getName(), ClientProperties.getProperty(PropertyConst.EVENT_ENCODE));
        showLoginOnStartup = showLogin;
        setIconImage(new ImageIcon(getClass().getResource("/logos/fb32.png")).getImage());

        addMouseListener(new MouseAdapter() {
        });

        // The look and feel is loaded before the bars and the docking manager refresh their UI, so
        // they take on the new look.
        lfManager = new LookAndFeelManager(this);
        lfManager.loadLAF(isPos());

        getDockableBarManager().updateComponentTreeUI();
        getDockingManager().updateComponentTreeUI();

        modules = new HashMap<>();

        // initComponents sets a null layout on the content pane; the holder's own layout is saved
        // here and put back afterwards.
        LayoutManager defaultLayout = getContentPane().getLayout();
        initComponents();
        getContentPane().setLayout(defaultLayout);
        tabContent.setContentBorderInsets(new Insets(2, 0, 0, 0));

        // Set up the layout of the workspace
        getDockingManager().getWorkspace().setLayout(new BorderLayout());
        // All module content sits in pnlContent, which initializeLayout fills with the tab pane,
        // the desktop pane or the background image.
        getDockingManager().getWorkspace().add(pnlContent, BorderLayout.CENTER);

        getDockableBarManager().setProfileKey("Fishbowl Client");

        // The status buttons go after the menus; all but the status button are hidden below and
        // shown again after login.
        barMainMenu.addExpansion();
        barMainMenu.add(btnNotifications);
        barMainMenu.add(btnSendMessage);
        barMainMenu.add(btnLicenseKey);
        barMainMenu.add(btnBookmarks);
        barMainMenu.add(btnHome);
        barMainMenu.add(btnStatus);

        // The menu bar and the module toolbar are registered as dockable bars; the toolbar cannot
        // float, and activatedModule swaps its buttons.
        getDockableBarManager().addDockableBar(barMainMenu);
        barMainRoot.setAllowedDockSides(3);
        getDockableBarManager().addDockableBar(barMainRoot);
        barMainRoot.setFloatable(false);

        // Outside POS the chat item is added disabled right after Module Options and is enabled by
        // login; the Welcome and What's New items go into Help.
        if (!isPos()) {
            chatMenuItem.setName("chatMenuItem");
            chatMenuItem.setEnabled(false);
            chatMenuItem.addActionListener(e -> showChat());
            mnuTools.insert(chatMenuItem, mnuTools.getPopupMenu().getComponentIndex(optionsModuleMenuItem) + 1);

            JMenuItem welcomeMenuItem = new JMenuItem("Welcome");
            welcomeMenuItem.setName("welcomeMenuItem");
            welcomeMenuItem.addActionListener(e -> {
                // Clearing the hide flag first makes showWelcomeScreen show the dialog even when
                // the user had hidden it.
                ClientProperties.setProperty(WelcomeDialog.PROPERTY_HIDE_WELCOME, "false");
                showWelcomeScreen();
            });
            mnuHelp.insert(welcomeMenuItem, mnuHelp.getPopupMenu().getComponentIndex(helpMenuItem) + 1);

            JMenuItem whatsNewMenuItem = new JMenuItem("What's New");
            whatsNewMenuItem.setName("whatsNewMenuItem");
            whatsNewMenuItem.addActionListener(e -> WhatsNewManager.showFromMenu(this));
            mnuHelp.insert(whatsNewMenuItem, mnuHelp.getPopupMenu().getComponentIndex(checkUpdatesMenuItem) + 1);
        }

        // POS drops import and export, the bookmark, home and license buttons, the Bookmarks
        // submenu, the bookmark popup items and the help contents, and hides the tab strip while a
        // single tab is open.
        if (isPos()) {
            setTitle(Module.POS.getName());
            mnuFile.remove(mniImport);
            mnuFile.remove(mniExport);
            mnuFile.remove(jSeparator3);
            barMainMenu.remove(btnHome);
            barMainMenu.remove(btnBookmarks);
            barMainMenu.remove(btnLicenseKey);
            mnuTools.remove(mnuTabs2);
            mnuTabs.remove(mniLoadMark);
            mnuTabs.remove(mniSaveMark);
            mnuHelp.remove(helpMenuItem);
            tabContent.setHideOneTab(true);
        }
        // Demo installs cannot open Program Options.
        if (Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
            optionsMenuItem.setEnabled(false);
        }

        // Layout loading is opened here, before the navigation frame is added, and completed by
        // the load from the layout file or from the default data below.
        getDockingManager().beginLoadLayoutData();

        // The navigation bar lives in a dockable frame titled "Modules" that the user cannot hide;
        // POS and the HideNavBar setting remove it by that title.
        DockableFrame navFrame = new DockableFrame("Modules");
        navFrame.getContext().setInitMode(4);
        navFrame.getContext().setInitSide(8);
        navFrame.getContentPane().add(navBar);
        navFrame.setPreferredSize(navBar.getPreferredSize());
        navFrame.setMinimumSize(navBar.getMinimumSize());
        navFrame.setHidable(false);
        getDockingManager().addFrame(navFrame);

        navBar.setBackground(UIManager.getColor("NavButton.background"));

        getDockingManager().setInitDelay(175);
        getDockingManager().setAllowedDockSides(15);
        getDockingManager().setShowGripper(true);
        getDockingManager().setOutlineMode(3);
        // Report items and the status-bar extras start off; activatedModule, login and the access
        // rights turn them on later.
        printMenuItem.setEnabled(false);
        previewMenuItem.setEnabled(false);
        saveMenuItem.setEnabled(false);
        mniSendToFb.setEnabled(false);
        mniSendToFb.setVisible(false);
        btnBookmarks.setVisible(false);
        btnHome.setVisible(false);
        btnNotifications.setVisible(false);
        btnLicenseKey.setVisible(false);
        btnSendMessage.setVisible(false);

        // load the saved layout file, or the default layout settings if there is none
        File layoutFile = new File(layoutFileName);
        // A saved layout file takes precedence; a read failure is only logged.
        if (layoutFile.exists()) {
            try (FileInputStream layoutIn = new FileInputStream(layoutFile)) {
                getLayoutPersistence().loadLayoutFrom(layoutIn);
            } catch (Exception e) {
                FBLogger.error(e.getMessage(), e);
            }
        } else {
            // Without a file, the raw layout stored under the LayoutSettings GUI property is used,
            // or empty data when that property is missing.
            getLayoutPersistence().setLayoutRawData(GUIProperties.getProperty(P_LAYOUT, "").getBytes());
        }

        // The web client always prints through the system dialog and fills the screen without
        // resizing.
        if (isWebClient()) {
            ClientProperties.setProperty("UseSystemPrinting", Boolean.TRUE.toString());
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            setResizable(false);
        }

        // Applies the tab or frame layout from the local GUI properties; login applies it again
        // with the server's copy.
        initializeLayout();
        if (PropertyUtil.isAu()) {
            mniSupportChat.setVisible(false);
        }
        setEveManagerBaseFrame();
    }

    /**
     * Installs, once, the keyboard shortcuts and the Window menu entries for the internal-frame
     * layout.
     */
    private void setFrameListeners() {
        if (loadedFrames) {
            return;
        }

        // Alt shortcuts: Up or Left and Down or Right cycle the frames, Backspace or Delete closes
        // the selected one, slash returns to the previous module, comma saves bookmarks and period
        // loads them. Returning true consumes the key so no component sees it; false lets it
        // through.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher((KeyEvent e) -> {
            //Frame Options
            if (!isTabLayout() && e.getID() == KeyEvent.KEY_PRESSED && e.isAltDown()) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
                    frameSwitchLeft();
                    return true;
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    frameSwitchRight();
                    return true;
                } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
                    JInternalFrame frame = frmContent.getSelectedFrame();
                    frameClose(frame);
                    return true;
                } else if (e.getKeyCode() == KeyEvent.VK_SLASH) {
                    showModule(previousModule);
                    return true;
                } else if (e.getKeyCode() == KeyEvent.VK_COMMA) {
                    frameSaveFrames();
                    return true;
                } else if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
                    loadModuleBookmarks();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        });

        // Adding the bookmark items here moves them out of the tab popup, since a Swing component
        // has only one parent; setTabListeners puts them back.
        mnuWindow.addSeparator();
        mnuWindow.add(mniLoadMark);
        mnuWindow.add(mniSaveMark);
        mnuWindow.addSeparator();
        mnuWindow.add(mniCloseAll);

        btnBookmarks.addActionListener((ActionEvent e) -> {
            loadModuleBookmarks();
        });

        loadedFrames = true;
    }

    /**
     * Brings another frame forward by sending the front one to the back. Index 0 of the desktop
     * pane is the front-most component, so after moveToBack the next frame is at index 0 and is
     * restored and selected; with one frame it is only restored and selected.
     */
    public void frameSwitchLeft() {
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

    /**
     * Selects the frame at the last index, the back-most one, so repeated calls rotate the frames
     * the other way from frameSwitchLeft; with no frames nothing happens.
     */
    public void frameSwitchRight() {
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

    /**
     * mechanism to dispose of JInternalFrame
     *
     * @param frame JInternalFrame
     */
    public void frameClose(JInternalFrame frame) {
        // Closes the given frame and, if any remain, restores and selects the front one and
        // records its module as previousModule; with none left the module toolbar is emptied.
        if (!disposeFrame(frame)) {
            return;
        }

        if (frmContent.getAllFrames().length > 0) {
            try {
                JInternalFrame newFrame = (JInternalFrame) frmContent.getComponent(0);
                newFrame.setIcon(false);
                newFrame.setSelected(true);
                previousModule = getClientModule(newFrame);
            } catch (PropertyVetoException e) {
                FBLogger.error(e.getMessage(), e);
            }
        } else {
            barMainRoot.removeAll();
            refreshMainRootBar();
        }
    }

    /**
     * Removes the frame's Window menu entry, matched by name (the module ID that loadModule gives
     * both), then disposes the frame; returns false only for a null frame.
     */
    private boolean disposeFrame(JInternalFrame frame) {
        if (frame == null) {
            return false;
        }

        //iterate through window menu items and remove any matching the frame name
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

    /**
     * Closes every frame through closeModule so each module can save or refuse; frames without a
     * module inside are just disposed. The first refusal stops the loop and returns false, leaving
     * the later frames open.
     */
    public boolean frameCloseAll() {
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

    /**
     * Bookmarks the open frames in the same colon format as tabSaveTabs, with the selected frame's
     * module appended last so loading ends on it, then saves the GUI properties.
     */
    public void frameSaveFrames() {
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
        ClientUtil.saveGuiProperties();
    }

    /**
     * Returns whether the client layout is tabs.
     *
     * @return the true if the client layout is tabs.
     */
    private boolean isTabLayout() {
        // Read lazily from the prefixed layout-type property: "Frames" in any case gives false,
        // while any other value or no value gives true.
        if (clientLayoutTabs == null) {
            String clientLayout = GUIProperties.getProperty(prefix + P_LAYOUT_TYPE, CHOICE_LAYOUT_TYPE_TABS);
            clientLayoutTabs = !clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES);
        }
        return clientLayoutTabs;
    }

    /**
     * Installs, once, the tab-layout shortcuts, the tab change and popup listeners and the
     * bookmark popup items.
     */
    private void setTabListeners() {
        if (loadedTabs) {
            return;
        }

        // The same Alt shortcuts as the frame layout, acting on tabs; the early return lets every
        // other key through.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher((KeyEvent e) -> {
            if (!isTabLayout() || e.getID() != KeyEvent.KEY_PRESSED || !e.isAltDown()) {
                return false;
            }
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
                tabSwitchLeft();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                tabSwitchRight();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
                tabCloseCurrent();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_SLASH) {
                showModule(previousModule);
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_COMMA) {
                tabSaveTabs();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
                loadModuleBookmarks();
                return true;
            } else {
                return false;
            }
        });

        btnBookmarks.addActionListener((ActionEvent e) -> {
            loadModuleBookmarks();
        });

        // While connected, tab selection drives module activation: the selected tab's module
        // becomes currentModule and the one before it becomes previousModule.
        tabContent.addChangeListener((ChangeEvent evt) -> {
            if (!eveManager.isConnected()) {
                return;
            }
            JTabbedPane pane = (JTabbedPane) evt.getSource();
            int sel = pane.getSelectedIndex();
            if (sel > -1) {
                previousModule = currentModule;
                ClientModuleImpl mod = (ClientModuleImpl) pane.getComponentAt(sel);
                currentModule = mod;
                // activatedModule runs on a real change, or when only one tab is open, so a sole
                // tab reopened for the last current module is still activated.
                if (previousModule != currentModule || pane.getTabCount() == 1) {
                    activatedModule(mod);
                }

                updateNavButton(mod);
            } else {
                // With no tab selected the module toolbar is emptied.
                barMainRoot.removeAll();
                refreshMainRootBar();
            }
        });

        // The popup is checked on both press and release because platforms differ in which of the
        // two is the popup trigger.
        tabContent.addMouseListener(new MouseAdapter() {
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

        // The bookmark items go back to the top of the popup when setFrameListeners has moved them
        // into the Window menu.
        if (mnuTabs.getComponentIndex(mniSaveMark) == -1) {
            mnuTabs.insert(mniSaveMark, 0);
            mnuTabs.insert(mniLoadMark, 0);
        }
        loadedTabs = true;
    }

    /**
     * True only when the mouse is over the tab that is already selected; -1 from getTabAtLocation
     * means no tab is there.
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
     * Saves the module names of the open tabs as bookmarks
     */
    public void tabSaveTabs() {
        // Builds "A:B:...:" from the open module tabs in tab order and appends the selected module
        // again, e.g. Home and Part open with Part selected give "Home:Part:Part:", then saves the
        // GUI properties.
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
        ClientUtil.saveGuiProperties();
    }

    /**
     * Moves the selection one tab left, staying on the first tab at the left end.
     */
    public void tabSwitchLeft() {
        int index = tabContent.getSelectedIndex();
        if (index > 0) {
            index--;
        }
        tabContent.setSelectedIndex(index);
    }

    /**
     * Moves the selection one tab right, staying on the last tab at the right end; with no tabs
     * the index stays -1.
     */
    public void tabSwitchRight() {
        int index = tabContent.getSelectedIndex();
        if (index < tabContent.getTabCount() - 1) {
            index++;
        }
        tabContent.setSelectedIndex(index);
    }

    /**
     * Closes the selected tab's module; with no tab selected closeModule gets null and false is
     * returned.
     */
    public boolean tabCloseCurrent() {
        ClientModule mod = (ClientModule) tabContent.getSelectedComponent();
        return closeModule(mod);
    }

    /**
     * Closes every module tab whose module ID differs from the selected one; the first refusal
     * stops the loop and returns false.
     */
    public boolean tabCloseOthers() {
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
     * Closes all module tabs, stopping at and reporting the first module that refuses.
     */
    public boolean tabCloseAll() {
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
     * Opens the bookmarked modules
     */
    public void loadModuleBookmarks() {
        // Opens the bookmarked modules in order while connected, e.g. "Home:Part:Part:" opens
        // Home, opens Part, then selects Part again, since String.split drops the trailing empty
        // entry. Names without a loaded module, third-party modules and modules the user is not
        // authorized for, checked without messages, are skipped. With no bookmarks only Home is
        // opened.
        if (eveManager.isConnected()) {
            String modList = GUIProperties.getProperty(P_BOOKMARKS, "Home");
            String[] mods = modList.split(":");
            for (String modName : mods) {
                ClientModule mod = modules.get(modName);
                if (mod != null && !mod.isThirdParty()) {
                    if (authorize(mod.getModuleName(), false)) {
                        showModule(mod);
                    }
                }
            }

            // Activated explicitly because selecting a tab that is already selected fires no
            // change event.
            activatedModule(getCurrentModule());
        }
    }

    /**
     * public method to allow clients access to module names
     *
     * @return ArrayList
     */
    public ArrayList getModuleNames() {
        // A copy of the loaded module names in the map's iteration order.
        ArrayList<String> modNames = new ArrayList<>();
        modNames.addAll(modules.keySet());
        return modNames;
    }

    private void updateWindowTitle() {
        // When registered, asks the server for the company name and titles the window "<title> -
        // company (user)". In POS mode the title also ends with the current date and time. Any
        // failure is swallowed, leaving the base title.
        StringBuilder title = new StringBuilder(WINDOW_TITLE);
        //Connection Successful
        if (eveManager.isRegistered()) {
            try {
                EVEvent request = eveManager.createRequest(MethodConst.GET_PROPERTY);
                request.add("key", SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
                EVEvent response = eveManager.sendAndWait(request);
                if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
                    String companyName = response.getString("value");
                    if (isPos()) {
                        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
                        // The old timer is stopped before a new one replaces it, so only one timer
                        // rewrites the title.
                        if (titleTimer != null) {
                            titleTimer.stop();
                        }
                        titleTimer = new Timer(1000, e -> setTitle(WINDOW_TITLE + " - " + companyName + " - (" + eveManager.getUserCredentials().getUsername() + ")" + dateFormat.format(new Date())));
                        titleTimer.start();
                        setTitle(WINDOW_TITLE + " - " + companyName + " - (" + eveManager.getUserCredentials().getUsername() + ")" + dateFormat.format(new Date()));
                    } else {
                        title.append(" - ").append(companyName).append(" (").append(eveManager.getUserCredentials().getUsername()).append(")");
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // POS titles are set above and by the timer, so only the non-POS title is set here.
        if (!isPos()) {
            setTitle(title.toString());
        }
    }

    /**
     * Shows the license button and fetches a license colour, but only for a registered non-POS
     * client whose key is neither trial nor subscription, and only while the network is up.
     */
    private void updateLicenseButton() {
        if (!eveManager.isRegistered() || isPos()) {
            return;
        }

        Keys licenseKey = Keys.getInstance();
        if (licenseKey.isTrial() || licenseKey.isSubscription() || !Util.isNetworkActive()) {
            return;
        }
        btnLicenseKey.setVisible(true);
        // The company setup data supplies the company name and the address sent below.
        EVEvent request = eveManager.createRequest(MethodConst.GET_COMPANY_SETUP_DATA);
        EVEvent response = eveManager.sendAndWait(request);

        AddressFpo address = response.getObject(KeyConst.ADDRESS, AddressFpo.class);
        CompanyFpo company = response.getObject(KeyConst.COMPANY, CompanyFpo.class);

        // The license key goes out with the company name, street, city, zip, the state code when
        // there is a state, and each address-information entry keyed by its type name.
        Map<String, String> params = new HashMap<>();
        params.put("key", licenseKey.getLicenseKey());
        params.put("company", company.getName());
        params.put("address", address.getStreet());
        params.put("city", address.getCity());
        params.put("zip", address.getZip());
        if (address.getState() != null) {
            params.put("state", address.getState().getCode());
        }
        for (AddressInformationFpo addressInformation : address.getAddressInformationList()) {
            params.put(addressInformation.getType().getName(), addressInformation.getData());
        }
        // A blocking request on the calling thread; its JSON reply is mapped below.
        String jsonResponse = Util.getResponseFromUrl(URLConst.FB_CHECK_LICENSE_KEY.getUrl(), params);

        // The reply is mapped onto LicenseColor, with dates in yyyy-MM-dd form.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

        licenseColor = gson.fromJson(jsonResponse, LicenseColor.class);
        // red, yellow and black get their own icons; green and any other colour get the check
        // icon.
        switch (licenseColor.getColor()) {
            case "red":
                btnLicenseKey.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/error_red16.png")));
                break;
            case "yellow":
                btnLicenseKey.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/warning_yellow16.png")));
                break;
            case "black":
                btnLicenseKey.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/skull_crossbones16.png")));
                break;
            default:
                btnLicenseKey.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/check_circle_green16.png")));
                break;
        }
        // Shows the balloon at once unless the colour is green.
        showBalloonPopup();
    }

    private void showBalloonPopup() {
        // Nothing to show before a license check or for green; otherwise this opens the same
        // balloon as clicking the license button.
        if (licenseColor == null || "green".equals(licenseColor.getColor())) {
            return;
        }

        btnLicenseKeyActionPerformed();
    }

    /**
     * Connects through the event manager, then in the finally block, whatever happened, sets up
     * the session if a connection exists. autoLogin is passed to connect and also skips the
     * user-details prompt.
     */
    public void login(boolean autoLogin) {
        try {
            if (isPos()) {
                eveManager.setClientType(Module.POS.getName());
            }
            // The login and logout items swap only when connect reports success.
            if (eveManager.connect(autoLogin)) {
                loginMenuItem.setEnabled(false);
                logoutMenuItem.setEnabled(true);
            }
        } catch (Exception e) {
            FBLogger.error(e.getMessage(), e);
        } finally {
            // Set-up order matters: GUI properties first so the layout type is known, then fresh
            // modules, then menus built from them, then the bookmarks or the POS module, and only
            // then the report viewer for whichever module is current.
            if (eveManager.isConnected()) {
                notificationList.clear();
                btnNotifications.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/bell_outline16.png")));
                btnNotifications.setVisible(true);
                // Runs in the background, so login is not held up.
                checkForNotifications();

                loadGuiProperties();

                reinitializeAll();
                updateModuleMenu();
                if (AccessRights.SETUP_SEND_DB.hasAccess()) {
                    mniSendToFb.setEnabled(true);
                    mniSendToFb.setVisible(true);
                }
                // A POS launch for an account without the POS edition shows an error and ends the
                // process.
                if (isPos()) {
                    if (!eveManager.getUserCredentials().isPosEdition()) {
                        UtilGui.showMessageDialog("You have not purchased " + Module.POS.getName() + ".", Module.POS.getName(), JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    }

                    showModule(modules.get(Module.POS.getName()));
                    activatedModule(getCurrentModule());
                } else {
                    loadModuleBookmarks();
                }
                // reinitializeAll replaced reportViewer, so it is initialized here once the
                // current module is known.
                reportViewer.init(eveManager, getCurrentModule(), this);
                btnBookmarks.setVisible(true);
                btnHome.setVisible(true);
                if (AccessRights.DASHBOARD_SEND_MESSAGE.hasAccess()) {
                    btnSendMessage.setVisible(true);
                }

                updateLicenseButton();
                // The balloon thread starts only when the license check returned a positive popup
                // interval.
                if (licenseColor != null && licenseColor.getPopupMilliSeconds() > 0) {
                    startBalloonThread();
                }

                // After a manual login, a registered non-trial user with no email or no phone on
                // record is asked to fill them in, unless the dlgUserInfo GUI property is false.
                if (!autoLogin) {
                    //Check if user info needs to be filled
                    if (eveManager.isRegistered() && Boolean.valueOf(GUIProperties.getProperty("dlgUserInfo", Boolean.TRUE.toString())) && !Keys.getInstance().isTrial()) {
                        EVEvent request = eveManager.createRequest(MethodConst.USER_GET_USER_DETAILS);
                        request.add("User ID", eveManager.getUserCredentials().getUserId());
                        EVEvent response = eveManager.sendAndWait(request);
                        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
                            SysUserFpo userFpo = response.getObject("User", SysUserFpo.class);
                            if (Util.isEmpty(userFpo.getEmail()) || Util.isEmpty(userFpo.getPhone())) {
                                //open user info fill in dialog
                                UserInfoDialog dlgUserInfo = new UserInfoDialog(userFpo);
                                dlgUserInfo.setVisible(true);
                            }
                        }
                    }
                }
                // Checked on every successful connection, automatic or not.
                redirectForMfaSetup();
                chatMenuItem.setEnabled(true);
                if (!isPos()) {
                    WhatsNewManager.showAfterLogin(eveManager, this);
                }
            } else {
                // Without a connection Module Options stays off.
                optionsModuleMenuItem.setEnabled(false);
            }
            // The title is refreshed in both cases, which gives the plain title when the client is
            // not registered.
            updateWindowTitle();
        }
    }

    /**
     * Opens the chat window: the company's users as buddies, a tab per chat. The first time, the
     * client signs in to the chat server its ChatServerAddress, ChatServerPort and ChatDomain
     * settings name (default localhost:5222, domain localhost) as the user logged in.
     */
    private void showChat() {
        // The window and the connection are built once and reused; when connecting fails
        // chatWindow stays null, so the next call tries again.
        if (chatWindow == null) {
            String companyName = "";
            EVEvent request = eveManager.createRequest(MethodConst.GET_PROPERTY);
            request.add("key", SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
            EVEvent response = eveManager.sendAndWait(request);
            // An empty company name is used when the server reply carries none.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE && response.getString("value") != null) {
                companyName = response.getString("value");
            }
            String username = eveManager.getUserCredentials().getUsername();
            try {
                chatConnection = new ChatConnection(ClientProperties.getProperty("ChatServerAddress", "localhost"),
                        Integer.parseInt(ClientProperties.getProperty("ChatServerPort", "5222")),
                        ClientProperties.getProperty("ChatDomain", "localhost"),
                        username, companyName, eveManager.getUserCredentials().getPassword());
            } catch (XMPPException | RuntimeException e) {
                FBLogger.error("Chat connection failed", e);
                UtilGui.showErrorMessageDialog("Could not connect to the chat server: " + e.getMessage(), "Chat");
                return;
            }
            // The buddies are all cached users except the signed-in one, compared without case,
            // and except users without a name.
            ArrayList<String> users = new ArrayList<>();
            for (SysUserFpo user : CacheListType.USER.getList()) {
                if (user.getUserName() != null && !user.getUserName().equalsIgnoreCase(username)) {
                    users.add(user.getUserName());
                }
            }
            PnlChatFrame pnlChatFrame = new PnlChatFrame();
            pnlChatFrame.setup(chatConnection);
            PnlChatBuddyList pnlBuddyList = new PnlChatBuddyList();
            pnlBuddyList.setup(chatConnection, pnlChatFrame, companyName, users);

            chatWindow = new JFrame("Chat - " + username);
            chatWindow.setName("chatWindow");
            chatWindow.add(pnlBuddyList, BorderLayout.WEST);
            chatWindow.add(pnlChatFrame, BorderLayout.CENTER);
            chatWindow.setSize(600, 400);
            chatWindow.setLocationRelativeTo(this);
        }
        // An existing window is shown again and raised.
        chatWindow.setVisible(true);
        chatWindow.toFront();
    }

    /**
     * Disables the chat item and releases the window and the connection, so the next login starts
     * a new chat session.
     */
    private void closeChat() {
        chatMenuItem.setEnabled(false);
        if (chatWindow != null) {
            chatWindow.dispose();
            chatWindow = null;
        }
        if (chatConnection != null) {
            chatConnection.disconnect();
            chatConnection = null;
        }
    }

    /**
     * When the server reports that this user still has to set up multi-factor authentication, the
     * User module is opened on the user's own record and its MFA set-up is started.
     */
    private void redirectForMfaSetup() {
        int userId = eveManager.getUserCredentials().getUserId();
        EVEvent request = eveManager.createRequest(MethodConst.USER_GET_USER_DETAILS);
        request.add("User ID", userId);
        EVEvent response = eveManager.sendAndWait(request);
        // Returns quietly on an error reply, or when the reply lacks the flag or has it false.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION || !response.contains("MFA Setup Required") || !response.getBoolean("MFA Setup Required")) {
            return;
        }
        UtilGui.showMessageDialog("Multi-Factor Authentication is required for each user. "
                        + "Click ok to be taken to the User module to set up MFA",
                "MFA Setup Required",
                JOptionPane.INFORMATION_MESSAGE);
        ClientModule userModule = modules.get(Module.USER.getName());
        showModule(userModule);
        // User 1 can always load their own record; others need the view right.
        if (userId == 1 || AccessRights.USER_VIEW.hasAccess()) {
            userModule.loadData(userId);
        }
        // MFA set-up starts even when the record was not loaded.
        userModule.setupMfa();
    }

    /**
     * Ten seconds after login, asks the server on a named background thread to check for
     * notifications, and does nothing if the connection is gone by then; the reply is not read
     * here.
     */
    private void checkForNotifications() {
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
     * Uses the server's copy of the GUI properties, or the local file when the reply has none,
     * then re-reads the layout type and re-applies the layout.
     */
    private void loadGuiProperties() {
        EVEvent request = eveManager.createRequest(MethodConst.LOAD_GUI_PROPERTIES);
        EVEvent response = eveManager.sendAndWait(request);

        Properties guiProperties = response.getObject(KeyConst.GUI_PROPERTIES, Properties.class);
        if (guiProperties == null) {
            GUIProperties.loadFileProperties();
        } else {
            GUIProperties.setGuiProperties(guiProperties);
        }

        String clientLayout = GUIProperties.getProperty(prefix + P_LAYOUT_TYPE, CHOICE_LAYOUT_TYPE_TABS);

        // isTabLayout caches its answer, so it is refreshed here for the newly loaded properties.
        clientLayoutTabs = !clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES);

        initializeLayout();
    }

    /**
     * Puts the tab pane, the background image or the desktop pane into pnlContent and installs the
     * matching listeners. With tabs the Window menu is hidden; with frames the Bookmarks submenu
     * is hidden.
     */
    private void initializeLayout() {
        mnuTabs2.setVisible(true);
        mnuWindow.setVisible(true);
        if (isTabLayout()) {
            // With no tabs open, the background image stands in for the empty tab pane.
            if (tabContent.getTabCount() < 1) {
                setBackgroundImage();
                optionsModuleMenuItem.setEnabled(false);
            } else {
                pnlContent.removeAll();
                pnlContent.add(tabContent, BorderLayout.CENTER);
            }
            mnuWindow.setVisible(false);

            // Placement comes from the prefixed TabLayout property: "Bottom", "Right" or "Left" in
            // any case, and anything else gives the top, e.g. "right" gives JTabbedPane.RIGHT.
            int tabPlacement = JTabbedPane.TOP;
            String tabParam = GUIProperties.getProperty(prefix + P_TAB_LAYOUT, P_TOP);
            if (P_BOTTOM.equalsIgnoreCase(tabParam)) {
                tabPlacement = JTabbedPane.BOTTOM;
            } else if (P_RIGHT.equalsIgnoreCase(tabParam)) {
                tabPlacement = JTabbedPane.RIGHT;
            } else if (P_LEFT.equalsIgnoreCase(tabParam)) {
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

    /**
     * Starts a thread that re-shows the license balloon at the interval from the license check;
     * stopBalloonThread ends it.
     */
    public void startBalloonThread() {
        balloonPopupThread = new Thread() {
            @Override
            public void run() {
                // Loops until interrupted. stopBalloonThread is the only exit. Each pass has the
                // event thread show the popup and then sleeps for the license's interval.
                while (true) {
                    SwingUtilities.invokeLater(Client.this::showBalloonPopup);
                    try {
                        // The interval is read from licenseColor on every pass.
                        sleep(licenseColor.getPopupMilliSeconds());
                    } catch (InterruptedException ignore) {
                        return;
                    }
                }
            }
        };
        balloonPopupThread.start();
    }

    public void stopBalloonThread() {
        if (balloonPopupThread != null && balloonPopupThread.isAlive()) {
            balloonPopupThread.interrupt();
            balloonPopupThread = null;
        }
    }

    /**
     * Start-up sequence: load the modules, drop the navigation frame in POS, show the frame, end
     * the splash, quit if module loading failed, log in when asked to, then run first-time setup
     * and the welcome screen for a registered manager.
     */
    @Override
    public void setVisible(boolean visible) {
        boolean loadSuccess = loadModules();
        if (isPos()) {
            getDockingManager().removeFrame("Modules");
        }
        eveManager.setModules(modules);
        super.setVisible(true);
        closeSplash();
        if (!loadSuccess) {
            System.exit(0);
        }
        if (showLoginOnStartup) {
            login(true);
        }

        if (eveManager.isRegistered()) {
            if (eveManager.isInitialSetup()) {
                doInitialSetup();
            }
            showWelcomeScreen();
        }
    }

    /**
     * Shows the welcome screen unless the user chose last time to hide it; never in SalesPoint.
     */
    private void showWelcomeScreen() {
        if (ClientProperties.getProperty(WelcomeDialog.PROPERTY_HIDE_WELCOME, "false").equalsIgnoreCase("false") && !isPos()) {
            WelcomeDialog welcomeDialog = new WelcomeDialog(this, true);
            welcomeDialog.setLocationRelativeTo(this);
            welcomeDialog.setVisible(true);
        }
    }

    /**
     * Boolean.getBoolean reads the JVM system property SetupDone, so setup is skipped when that
     * property is "true".
     */
    private void doInitialSetup() {
        if (Boolean.getBoolean("SetupDone")) {
            return;
        }
        try {
            // The setup wizard is found by name at run time and built with this frame; it runs
            // only if it implements ClientSetup, and a missing class or any other failure is
            // logged.
            String setupName = "com.peldatec.client.modules.setup.wizards.fbsetup.FBSetupWizard";
            Class setupClass = Class.forName(setupName);
            Constructor cons = setupClass.getConstructor(Frame.class);
            Object obj = cons.newInstance(this);
            if (obj instanceof ClientSetup) {
                if (((ClientSetup) obj).runSetup(this, eveManager)) {
                    hasRunSetup();
                }
            }
        } catch (Exception e) {
            FBLogger.error("Could not setup class: FBSetupWizard", e);
        }
    }

    /**
     * Called when the user has finished running the setup.
     */
    private void hasRunSetup() {
        // Sends SetupDone=true to the server in a SET_PROPERTIES request without waiting for a
        // reply, then refreshes the title.
        EVEvent event = eveManager.createRequest(MethodConst.SET_PROPERTIES);

        HashMap<String, String> properties = new HashMap<>();
        properties.put("SetupDone", "true");
        event.addObject("propertyList", properties);
        eveManager.send(event);
        updateWindowTitle();
    }

    /**
     * Does nothing once the splash has ended or when it was never shown.
     */
    private void closeSplash() {
        if (splash == null) {
            return;
        }
        splash.end();
        splash = null;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // GUI logging is turned off before anything else logs.
        FBLogger.turnOffGuiLogging();

        boolean showLoginOnStartup = true;
        boolean showPrivateMods = false;

        // Arguments are matched without regard to case. "showlogin" must be followed by one
        // separator character, because the value is read from index 10: "showLogin=false" yields
        // "false". Any value other than "true" turns auto-login off. A bare "showlogin" keeps the
        // default.
        for (String arg : args) {
            if (arg.toLowerCase(Locale.US).startsWith("showlogin")) {
                if (arg.length() > 9) {
                    showLoginOnStartup = Boolean.valueOf(arg.substring(10));
                }
            }
            if ("showPrivateMods".equalsIgnoreCase(arg)) {
                showPrivateMods = true;
            }
            if ("pos".equalsIgnoreCase(arg)) {
                isPosVersion = true;
            }
            if ("web".equalsIgnoreCase(arg)) {
                isWebClient = true;
            }
        }
        // Table renderers and editors for Boolean become check boxes everywhere; they are
        // registered before the frame is built.
        UtilGui.setupLicenses();
        CellRendererManager.initDefaultRenderer();
        BooleanCheckBoxCellRenderer checkBoxRenderer = new BooleanCheckBoxCellRenderer();
        CellRendererManager.registerRenderer(Boolean.class, checkBoxRenderer);
        CellRendererManager.registerRenderer(boolean.class, checkBoxRenderer);

        CellEditorManager.initDefaultEditor();
        CellEditorFactory checkBoxEditor = BooleanCheckBoxCellEditor::new;
        CellEditorManager.registerEditor(Boolean.class, checkBoxEditor);
        CellEditorManager.registerEditor(boolean.class, checkBoxEditor);
        // The lambda below needs effectively final copies of the parsed flags.
        Boolean finalShowLoginOnStartup = showLoginOnStartup;
        Boolean finalShowPrivateMods = showPrivateMods;

        try {
            // The frame is built and shown on the event thread while main waits; failures are
            // logged to the root logger.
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

    /**
     * @return JFrame
     */
    public JFrame getRootFrame() {
        return this;
    }

    /**
     * Finds modules and plugins by scanning the class path and registers each one through
     * addModule. Returns false only when a built-in module cannot be instantiated; plugin failures
     * are collected and reported but do not fail the load.
     */
    private boolean loadModules() {
        // One encoder is created on the first load and shared by the event, encoder, parser and
        // list-source classes; later loads keep it.
        if (encoder == null) {
            encoder = new EncoderDecoder();
            EVEventImpl.setEncoder(encoder);
            EventEncoder.setEncoder(encoder);
            EventParser.setEncoder(encoder);
            ListSource.setEncoder(encoder);
        }
        // Rebuilt on every load, so it lists only the plugins of the latest scan.
        pluginNameList = new ArrayList<>();
        try {
            // Every concrete subclass of ClientModuleImpl under the modules package is
            // instantiated through its no-argument constructor.
            Reflections clientModuleReflections = new Reflections("com.peldatec.client.modules");
            Set<Class<? extends ClientModuleImpl>> moduleClientList = clientModuleReflections.getSubTypesOf(ClientModuleImpl.class);
            for (Class<? extends ClientModuleImpl> moduleClient : moduleClientList) {
                // An abstract module class (the base of a family of modules) is not a module.
                if (Modifier.isAbstract(moduleClient.getModifiers())) {
                    continue;
                }
                ClientModule mod = moduleClient.newInstance();
                // Private modules load only when the client was started with the showPrivateMods
                // argument.
                if (!showPrivateMods && mod.isPrivate()) {
                    continue;
                }
                addModule(mod);
            }
            // Cache sources and cell renderers are registered after the built-in modules and
            // before the plugins are scanned.
            registerCacheSources();

            handleCellRenderers();

            StringBuilder pluginErrors = new StringBuilder();
            // Plugin packages come from the plugin scanner; each concrete plugin class is built
            // the same way as a module.
            Set<String> pluginPackageSet = PluginScannerUtil.getAllPluginPackageSet();
            Reflections pluginReflections = new Reflections(pluginPackageSet);
            Set<Class<? extends FishbowlPlugin>> pluginModuleList = pluginReflections.getSubTypesOf(FishbowlPlugin.class);
            for (Class<? extends FishbowlPlugin> pluginModuleClass : pluginModuleList) {
                if (Modifier.isAbstract(pluginModuleClass.getModifiers())) {
                    continue;
                }
                try {
                    ClientModule pluginModule = pluginModuleClass.newInstance();
                    String jarName = getJarName(pluginModuleClass);
                    pluginNameList.add(pluginModule.getModuleName() + " (" + jarName + ")");
                    addModule(pluginModule);
                } catch (Throwable e) {
                    pluginErrors.append(pluginModuleClass.getSimpleName()).append("\n");
                    FBLogger.error("Unable to load plugin module: " + pluginModuleClass.getSimpleName() + ". Please update the plugin.", e);
                }
            }

            // The failed plugin class names, one per line, are reported together in one dialog.
            if (!Util.isEmpty(pluginErrors)) {
                UtilGui.showMessageDialog("Please update the plugins." + "\n\n" + "Unable to load the following plugin modules:" + "\n\n" + pluginErrors.toString(), "Unable to load Plugin", JOptionPane.ERROR_MESSAGE);
            }

            eveManager.setModules(modules);
            return true;
        } catch (IllegalAccessException | InstantiationException e) {
            FBLogger.error(e.getMessage(), e);
            UtilGui.showMessageDialog("Error reading modules.  Check your client.properties file.");
            return false;
        }
    }

    /**
     * Registers table renderers and editors by value class with the JIDE managers, so table cells
     * of these types render and edit through them.
     */
    private void handleCellRenderers() {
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
        // Colour cells show the swatch without the colour's value text.
        CellRendererManager.registerRenderer(Color.class, new ColorCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (component instanceof ColorComboBox) {
                    ((ColorComboBox) component).setColorValueVisible(false);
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
        // The factory makes a fresh colour editor for each edit, which also hides the value text.
        CellEditorManager.registerEditor(Color.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new ColorCellEditor() {
                    public ExComboBox createExComboBox() {
                        ColorExComboBox colorComboBox = super.createColorComboBox();
                        colorComboBox.setColorValueVisible(false);
                        return colorComboBox;
                    }
                };
            }
        });
    }

    /**
     * Registers the cached data lists and the QB class and product tree sources, then sets the
     * money locale from the home currency.
     */
    private void registerCacheSources() {
        eveManager.getCacheFBData().registerList();
        eveManager.getRepository().registerSource(QBClassModule.SOURCE_TREE_LIST, QBClassModule.SOURCE_TREE_TRIGGER, MethodConst.GET_QBCLASS_TREE);
        eveManager.getRepository().registerSource(ProductModule.SOURCE_TREE_LIST, ProductModule.SOURCE_TREE_TRIGGER, MethodConst.GET_PRODUCT_TREE);
        Money.setLocale(UtilCurrency.getHomeCurrencySymbolConst().getLocale());
    }

    /**
     * Derives the jar name from the location of the class's package, e.g.
     * ".../plugins/shipping.jar!/com/example/" is cut before ".jar" and after the last slash,
     * giving "shipping".
     */
    private String getJarName(Class<? extends FishbowlPlugin> pluginModuleClass) {
        String file = pluginModuleClass.getResource("").getFile();
        file = file.substring(0, file.lastIndexOf(".jar"));
        file = file.substring(file.lastIndexOf("/") + 1);
        return file;
    }

    /**
     * Registers a module with this client.
     *
     * @param mod the module
     */
    public void addModule(ClientModule mod) {
        // Wires the module to this frame, the current manager and the shared repository before it
        // registers its sources, so registerSources can use them; the module is stored under its
        // name both in the repository and in modules.
        mod.setBaseFrame(this);
        mod.setEveManager(eveManager);
        mod.setRepository(repository);
        repository.put(mod.getModuleName(), mod);
        mod.registerSources();
        mod.setModulePrinter(this);

        modules.put(mod.getModuleName(), mod);
    }

    /**
     * Re-loads all modules
     */
    private void reinitializeAll() {
        // A nested call on the thread that is already reinitializing returns at once instead of
        // reloading twice.
        if (handlingReinitAll.equals(Thread.currentThread().getName())) {
            return;
        }

        handlingReinitAll = Thread.currentThread().getName();
        // The old modules lose their manager before the maps are replaced.
        for (ClientModule module : modules.values()) {
            module.setEveManager(null);
        }

        // The previous group menus leave the menu bar, and the module maps, the factory, the
        // report viewer and the module pointers start over.
        removePrevMenuGroupMenus();
        modules = new HashMap<>();
        repository = new HashMap<>();
        EveFactory.reset();

        reportViewer = EveFactory.createReportViewer();
        menuItems = new TreeSet<>();
        currentModule = null;
        previousModule = null;

        // The report menu is rebuilt for whatever module is selected, then the modules are loaded
        // again and handed to the manager.
        updateReportMenu(false);
        loadModules();
        eveManager.setModules(modules);
        handlingReinitAll = "";
    }

    /**
     * Decides whether a module gets a button and a menu entry. The feature flag, the country and
     * the edition can hide it for everyone; after that admin sees every module, everyone sees User
     * and the module that trials hide, Reports needs some report right, and any other module needs
     * a right whose text before the dash equals the module name.
     */
    private boolean hasModuleAccess(ClientModule module) {
        if (!Util.checkFeature(module.featureKey())) {
            return false;
        }

        String moduleName = module.getModuleName();

        // This named module is shown only when PropertyUtil.isUs() holds.
        if (!PropertyUtil.isUs() && "UPS Ready".equals(moduleName)) {
            return false;
        }
        Keys keys = Keys.getInstance();
        //Hide manufacturing modules on non manufacturing versions
        if (keys != null && !keys.isManufacturing() && (Module.BOM.getName().equals(moduleName) || Module.MO.getName().equals(moduleName) || Module.WORK_ORDER.getName().equals(moduleName))) {
            return false;
        }

        //Hide MyFishbowl on trials
        if (Module.MY_FISHBOWL.getName().equals(moduleName) && keys.isTrial()) {
            return false;
        }
        //admin user has access to all modules
        if (eveManager.getUserCredentials().getUsername().equalsIgnoreCase("admin")) {
            return true;
        }

        if (Module.USER.getName().equals(moduleName) || Module.MY_FISHBOWL.getName().equals(moduleName)) {
            return true;
        } else if (Module.REPORTS.getName().equals(moduleName)) {
            boolean hasAnyReportRights = eveManager.getUserCredentials().hasReportsRights();
            return hasAnyReportRights;
        }

        // E.g. the right "Part-View" has its dash at index 4 and yields "Part", which grants the
        // Part module; a right without a dash, or one that starts with a dash, grants nothing.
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

    /**
     * Updates and displays the menu for all the buttons
     */
    private void updateModuleMenu() {
        // Rebuilds the navigation bar and the group menus from the loaded modules and the user's
        // rights. The bar is hidden while it is rebuilt and shown at the end unless HideNavBar is
        // "true".
        menuItems = new TreeSet<>();
        navBarRemoveAll();
        removePrevMenuGroupMenus();
        navBar.setVisible(false);

        moduleGroupMap = new EnumMap<>(MenuGroupNameConst.class);
        // One navigation tab per menu group, with its grey icon; groups left without buttons are
        // removed further down.
        for (MenuGroupNameConst menuGroup : MenuGroupNameConst.getGroupList()) {
            NavGroup navGroup = new NavGroup();
            moduleGroupMap.put(menuGroup, navGroup);
            navBar.addTab(menuGroup.getName(), menuGroup.getGreyIcon(), navGroup);
        }

        Color background = UIManager.getColor("NavButton.background");
        Color foreground = UIManager.getColor("NavButton.foreground");
        Color highlightBackground = UIManager.getColor("NavButton.highlightBackground");
        Color highlightForeground = UIManager.getColor("NavButton.highlightForeground");

        // Every group tab button gets a bold 16-point font, left alignment, the NavButton colours,
        // highlight colours for states 1 to 3, and the group's white icon when selected or rolled
        // over.
        for (AbstractButton abstractButton : navBar.getButtons()) {
            Font font = abstractButton.getFont().deriveFont(Font.BOLD, 16f);
            abstractButton.setFont(font);
            abstractButton.setHorizontalAlignment(SwingConstants.LEFT);

            abstractButton.setBackground(background);
            abstractButton.setForeground(foreground);
            abstractButton.setBorder(BorderFactory.createCompoundBorder(new LineBorder(background, 2), new EmptyBorder(5, 5, 5, 5)));

            FloorTabbedPane.FloorButton floorButton = (FloorTabbedPane.FloorButton) abstractButton;
            floorButton.setBackgroundOfState(2, highlightBackground);
            floorButton.setForegroundOfState(2, highlightForeground);

            floorButton.setBackgroundOfState(3, highlightBackground);
            floorButton.setForegroundOfState(3, highlightForeground);

            floorButton.setBackgroundOfState(1, highlightBackground);
            floorButton.setForegroundOfState(1, highlightForeground);

            Icon whiteIcon = MenuGroupNameConst.findByName(floorButton.getText()).getWhiteIcon();
            floorButton.setSelectedIcon(whiteIcon);
            floorButton.setRolloverIcon(whiteIcon);
            floorButton.setRolloverSelectedIcon(whiteIcon);
        }

        // Rights are read once here and kept for hasModuleAccess.
        rights = eveManager.getUserCredentials().getAccessRights();
        for (ClientModule clientModule : modules.values()) {
            // enable the import/export menu items according to the access rights
            if (Module.IMPORT_EXPORT.getName().equals(clientModule.getModuleName())) {
                importExportModule = clientModule;
                if (AccessRights.IMPORT_EXPORT_VIEW.hasAccess()) {
                    mniImport.setEnabled(true);
                    mniExport.setEnabled(true);
                } else {
                    mniImport.setEnabled(false);
                    mniExport.setEnabled(false);
                }
            }

            String moduleName = clientModule.getModuleName();
            // POS opens its module directly after login: there it gets no nav button or menu entry.
            if (isPos() && (!modulesInPos.contains(moduleName) || Module.POS.getName().equals(moduleName))) {
                continue;
            }

            // Reports is skipped when the user has no report rights, before the module's own
            // shouldShow test.
            if (Module.REPORTS.getName().equals(moduleName) && !eveManager.getUserCredentials().hasReportsRights()) {
                continue;
            }
            if (!clientModule.shouldShow()) {
                continue;
            }

            // check access rights to decide if module should be added to
            // menus/button bar
            if (hasModuleAccess(clientModule)) {
                // An allowed module gets a button in its group and joins menuItems for the group
                // menus.
                moduleGroupMap.get(clientModule.getMenuGroupConst()).addButton(this, clientModule);
                menuItems.add(clientModule);
            }
        }

        for (NavGroup navGroup : moduleGroupMap.values()) {
            if (!navGroup.hasButtons()) {
                navBar.remove(navGroup);
            }
        }
        // A HideNavBar value of "true" both hides the bar and removes its "Modules" dock frame;
        // any other value shows the bar.
        navBar.setVisible(!Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR)));
        if (Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR))) {
            getDockingManager().removeFrame("Modules");
        }

        addMainMenuItems();
    }

    public static boolean isPos() {
        return isPosVersion;
    }

    /**
     * The SalesPoint edition is the POS edition under its former name.
     */
    public static boolean isSalesPoint() {
        return isPos();
    }

    public static boolean isObjectSalesPoint(Object object) {
        return isObjectPos(object);
    }

    public static boolean isWebClient() {
        return isWebClient;
    }

    /**
     * Reads the country client property directly, default "US", and compares it with "AU" ignoring
     * case; the help links use it to pick their addresses.
     */
    private boolean isAU() {
        String country = ClientProperties.getProperty("country", "US");
        return "AU".equalsIgnoreCase(country);
    }

    /**
     * True only when the object is a Client and the process runs in POS mode.
     */
    public static boolean isObjectPos(Object object) {
        if (object instanceof Client) {
            Client client = (Client) object;
            if (isPos()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the group menus off the bar and empties menuItems, so a caller must refill menuItems
     * before calling addMainMenuItems.
     */
    private void removePrevMenuGroupMenus() {
        for (JideMenu menu1 : menus) {
            JideMenu menu = menu1;
            barMainMenu.remove(menu);
        }
        menus = new ArrayList<>();
        menuItems = new TreeSet<>();
    }

    /**
     * Add all the main menu items to the main menu bar
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
    private void addMainMenuItems() {
        // Builds one menu per menu group from menuItems, inserted after File at index 1, 2 and so
        // on, each item opening its module. A new menu starts whenever the group changes, so the
        // TreeSet order must keep each group's modules together. The bar is hidden during the
        // rebuild.
        barMainMenu.setVisible(false);

        JideMenu menu = null;
        int menuGroupID = 1;
        int menuItemID = 0;
        MenuGroupNameConst curMenuGroup = null;
        // Letters already used by the fixed menus, so the group menus pick other mnemonics.
        Set<Character> menuGroupMnemonics = new HashSet<>();
        menuGroupMnemonics.add('F');
        menuGroupMnemonics.add('T');
        menuGroupMnemonics.add('H');
        menuGroupMnemonics.add('N');
        menuGroupMnemonics.add('O');

        Set<Character> mnemonics = new HashSet<>();

        for (ClientModule mod : menuItems) {
            // add menu group
            if (menu == null || !mod.getMenuGroupConst().equals(curMenuGroup)) {
                menu = new JideMenu(mod.getMenuGroupConst().getName());
                menu.setMnemonic(findMnemonic(menuGroupMnemonics, mod.getMenuGroup()));
                barMainMenu.add(menu, menuGroupID++);
                menuItemID = 0;
                curMenuGroup = mod.getMenuGroupConst();
                // Item mnemonics are unique only within one group menu.
                mnemonics = new HashSet<>();
                menus.add(menu);
            }

            String menuTitle = mod.getModuleName();
            // add menu item
            JMenuItem menuItem = new JMenuItem(menuTitle);
            menuItem.setName(menuTitle + "MenuItem");
            menuItem.setMnemonic(findMnemonic(mnemonics, menuTitle));
            menuItem.setIcon(getImageIcon(mod, 16));
            menuItem.addActionListener(x -> showModule(mod));
            menu.add(menuItem, menuItemID++);
        }

        barMainMenu.setVisible(true);
    }

    /**
     * Returns the first letter of str whose upper case is not yet in the set, and adds it; e.g.
     * with P taken, "Product" gives 'r'. If every letter is taken the last character comes back.
     * The manufacturing group always gets 'N', which the caller reserves. str must not be empty.
     */
    private char findMnemonic(Set<Character> mnemonics, String str) {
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

    /**
     * Sets the background image of the main panel
     */
    private void setBackgroundImage() {
        // Replaces pnlContent's content with the splash image, centred, on the panel background
        // colour.
        pnlContent.removeAll();
        JPanel pnlBackImage = new JPanel(new BorderLayout());
        JLabel lblBackImage = new JLabel();
        lblBackImage.setIcon(new ImageIcon(getSplashResource()));
        lblBackImage.setHorizontalAlignment(JLabel.CENTER);
        pnlBackImage.add(lblBackImage, BorderLayout.CENTER);
        pnlBackImage.setBackground(UIManager.getColor("Panel.background"));
        pnlContent.add(pnlBackImage, BorderLayout.CENTER);
    }

    /**
     * Falls back to the main splash image when splashImagePath does not resolve on the class path.
     */
    private URL getSplashResource() {
        URL url = getClass().getResource(splashImagePath);
        if (url == null) {
            url = getClass().getResource(SplashConst.MAIN.getPath());
        }
        return url;
    }

    /**
     * Closing a Module - Every close request of a Module has to be routed
     * through this method only.
     *
     * @param mod ClientModule
     * @return boolean
     */
    private boolean closeModule(ClientModule mod) {
        // Unsaved work is checked only while connected and only for initialized modules;
        // checkForSave returning false, or the module's own closeModule returning false, cancels
        // the close.
        if (mod == null) {
            return false;
        }
        if (eveManager.isConnected() && mod.isInitialized() && !mod.checkForSave()) {
            return false;
        }
        if (!mod.closeModule()) {
            return false;
        }

        // Frames are found by the module ID they carry as their name; when the last one closes,
        // Module Options is turned off.
        if (!isTabLayout()) {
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
            // Closing the last tab shows the background image and turns off Module Options and the
            // report menu.
            tabContent.remove((ClientModuleImpl) mod);
            if (tabContent.getTabCount() < 1) {
                setBackgroundImage();
                optionsModuleMenuItem.setEnabled(false);
                updateReportMenu(true);
            }

            // On Mac, re-select the current tab after closing a tab
            if (System.getProperty("os.name").startsWith("Mac")) {
                FBLogger.warn("I am a Mac...");
                int selectedTab = tabContent.getSelectedIndex();
                tabContent.setSelectedIndex(selectedTab);
            }
        }
        // The modified flag is cleared only after the close went through.
        mod.getController().setModified(false);
        return true;
    }

    public boolean isAuthorized(String moduleName) {
        return authorize(moduleName, true);
    }

    public boolean isAuthorized(String moduleName, boolean verbose) {
        return authorize(moduleName, verbose);
    }

    private boolean authorize(String moduleName, boolean verbose) {
        return eveManager.hasModuleAccess(moduleName, verbose);
    }

    /**
     * Brings an open module to the front or loads it. It needs a registered manager and a module,
     * and returns false otherwise.
     */
    public boolean showModule(ClientModule mod) {
        if (!eveManager.isRegistered() || mod == null) {
            return false;
        }
        // Toggling always-on-top raises the window above other applications without keeping it
        // there.
        setAlwaysOnTop(true);
        setAlwaysOnTop(false);
        // With tabs, the nav button is updated first and an open tab with the same module ID is
        // selected; with frames, an open frame with that ID is restored from an icon and selected.
        if (isTabLayout()) {
            updateNavButton(mod);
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
                    } catch (PropertyVetoException ignore) {
                    }
                    return true;
                }
            }
        }

        // Not open yet, so loadModule opens it.
        return loadModule(mod);
    }

    /**
     * Moves the selected look from the last nav button to the module's button and switches the
     * navigation bar to the module's group; a module without a button only clears the old
     * selection.
     */
    private void updateNavButton(ClientModule mod) {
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
        if (navGroup != null && navBar.getSelectedComponent() != navGroup) {
            navBar.setSelectedComponent(navGroup);
        }
    }

    /**
     * Opens a module that is not shown yet. When disconnected it first tries the status button's
     * login; then every module except third-party ones is authorized, and a refusal returns false.
     * A wait cursor covers the build.
     */
    public boolean loadModule(ClientModule module) {
        ClientModuleImpl mod = (ClientModuleImpl) module;
        if (!eveManager.isConnected()) {
            btnStatusActionPerformed();
        }

        String moduleName = mod.getModuleName();
        if (!mod.isThirdParty() && !authorize(moduleName, true)) {
            return false;
        }

        getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (isTabLayout()) {
            // The first tab replaces the background image with the tab pane.
            if (tabContent.getTabCount() < 1) {
                pnlContent.removeAll();
                pnlContent.add(tabContent, BorderLayout.CENTER);
            }
            // The 0-by-24 icon paints nothing and only gives each tab header its height.
            tabContent.addTab(mod.getModuleName(), new Icon() {
                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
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

            // With tabs the module is activated by the selection change listener; with frames it
            // is activated right away and again when its frame is activated.
            tabContent.setSelectedComponent(mod);
            currentModule = mod;
        } else {
            mod.activateModule();
            JInternalFrame frame = new JInternalFrame(mod.getModuleName(), true, true, true, true);
            // The close button does nothing by itself; ModuleFrameListener routes the close
            // through closeModule, which may refuse.
            frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            // The frame and its Window menu item share the module ID as their name, which
            // showModule, closeModule and disposeFrame match on.
            frame.setName(mod.getModuleID().toString());
            frame.getContentPane().add(mod);
            frmContent.add(frame, JLayeredPane.DEFAULT_LAYER);

            JMenuItem item = new JMenuItem(mod.getModuleName());
            item.setName(mod.getModuleID().toString());
            item.addActionListener((ActionEvent e) -> {
                JMenuItem s = (JMenuItem) e.getSource();
                for (JInternalFrame f : frmContent.getAllFrames()) {
                    if (f.getName().equals(s.getName())) {
                        try {
                            f.setIcon(false);
                            f.setSelected(true);
                        } catch (PropertyVetoException ex) {
                            FBLogger.error(ex.getMessage(), ex);
                        }
                        break;
                    }
                }
            });
            // The newest module goes to the top of the Window menu; choosing it restores and
            // selects the frame with the same name.
            mnuWindow.insert(item, 0);
            frame.addInternalFrameListener(new ModuleFrameListener());
            frame.setSize(new Dimension(800, 600));
            try {
                // The frame opens maximized inside the desktop; 800 by 600 is its size once
                // un-maximized.
                frame.setMaximum(true);
            } catch (PropertyVetoException ignore) {
            }
            frame.setVisible(true);
        }

        // A freshly shown module starts unmodified.
        mod.getController().setModified(false);

        getContentPane().setCursor(Cursor.getDefaultCursor());

        // Module Options follows the module just loaded, and focus moves to it.
        optionsModuleMenuItem.setEnabled(mod.hasOptions());
        mod.requestFocus();
        return true;
    }

    /**
     * Loads a module icon at the given size: every "48" in the path is replaced by the size, e.g.
     * "/module/part48.png" becomes "/module/part16.png". If that resource is missing the original
     * image is read and scaled to the size; any failure is logged and null is returned.
     */
    private ImageIcon getImageIcon(ClientModule module, int preferredSize) {
        ImageIcon icon = null;
        try {
            String moduleIconClassPath = module.getModuleIconClassPath();
            URL resource = getClass().getResource(moduleIconClassPath.replace("48", Integer.toString(preferredSize)));
            if (resource == null) {
                resource = getClass().getResource(moduleIconClassPath);
                BufferedImage image = ImageIO.read(resource);
                Image scaledImage = image.getScaledInstance(preferredSize, preferredSize, Image.SCALE_AREA_AVERAGING);
                icon = new ImageIcon(scaledImage);
            } else {
                icon = new ImageIcon(ImageIO.read(resource));
            }
        } catch (Exception e) {
            FBLogger.error(e.getMessage(), e);
        }
        return icon;
    }

    /**
     * Updates the report menu
     */
    private void updateReportMenu(boolean turnOff) {
        // Rebuilds the report menu for the selected module; turnOff or no selected module leaves
        // it empty and disabled.
        reportMenu.setEnabled(false);
        reportMenu.removeAll();
        if (getCurrentModule() == null || turnOff) {
            return;
        }

        List<? extends ReportFpo> reports = getCurrentModule().getModuleReports();
        // The menu stays disabled only when the module has no reports and the user has no report
        // rights.
        if (Util.isEmpty(reports) && !eveManager.getUserCredentials().hasReportsRights()) {
            reportMenu.setEnabled(false);
            return;
        }
        reportMenu.setEnabled(true);

        // Users with report rights get a first entry that opens the Reports module from the
        // current module, with the Reports icon when that module is in menuItems.
        if (eveManager.getUserCredentials().hasReportsRights()) {
            JMenuItem moduleMenuItem = new JMenuItem(Module.REPORTS.getName() + " Module");
            for (ClientModule mod : menuItems) {
                if (mod.getModuleName().equals("Reports")) {
                    moduleMenuItem.setIcon(getImageIcon(mod, 16));
                    break;
                }
            }
            moduleMenuItem.addActionListener(e -> {
                getCurrentModule().showModule(Module.REPORTS.getName());
            });
            reportMenu.add(moduleMenuItem);
        }

        if (Util.isEmpty(reports)) {
            return;
        }

        // Heading for the user's own reports
        if (!reports.isEmpty() && reports.get(0).getUserId() != null) {
            JMenuItem lblMyReports = new JMenuItem("<html><font color=black><u>My Reports</u></font></html>");
            lblMyReports.setEnabled(false);
            reportMenu.add(lblMyReports);
        }

        // The headings expect the user's own reports (non-null user ID) first and the company
        // reports (null user ID) after them: "My Reports" goes on top when the first report has a
        // user ID, and "Company Reports" before the first report without one.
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
            // The report ID travels as the action command and is parsed back when the item is
            // chosen.
            menuItem.setActionCommand(report.getId() + "");
            menuItem.addActionListener(evt -> {
                // Report parameters come from whichever module is current when the item is
                // clicked, not when the menu was built.
                Map<String, Object> params = getCurrentModule().getReportInfo();
                if (reportViewer.loadReport(Integer.parseInt(evt.getActionCommand()), params)) {
                    reportViewer.viewDialog();
                }
            });

            reportMenu.add(menuItem);
        }
    }

    /**
     * Sets the connection state status on Client, shows color when connected or
     * disconnected
     *
     * @param state state
     */
    public void setConnectionStatus(int state) {
        // Stores the state and updates the status icon: 1 is green with the user name in the
        // tooltip; 2, 4, 5 and 6 are yellow; 3 is red with "Not Connected" and re-enables Login; 7
        // is red; any other value keeps the icon and clears the tooltip.
        connectionState = state;
        btnStatus.setToolTipText("");
        switch (state) {
            case 1:
                setConnectionStatus(I_STATUS_GREEN);
                if (eveManager != null && eveManager.getUserCredentials() != null && eveManager.getUserCredentials().getUsername() != null) {
                    btnStatus.setToolTipText("Connected (" + eveManager.getUserCredentials().getUsername() + ")");
                }
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                setConnectionStatus(I_STATUS_YELLOW);
                break;
            case 3:
                setConnectionStatus(I_STATUS_RED);
                loginMenuItem.setEnabled(true);
                logoutMenuItem.setEnabled(false);
                btnStatus.setToolTipText("Not Connected");
                break;
            case 7:
                setConnectionStatus(I_STATUS_RED);
                break;
            default:
                break;
        }
    }

    private void setConnectionStatus(String iconURL) {
        btnStatus.setIcon(new ImageIcon(getClass().getResource(iconURL)));
    }

    /**
     * Displays the login dialog
     *
     * @param em em
     * @return boolean
     */
    public boolean showLogin(EVEManager em, boolean autoLogin) {
        // Shows the login dialog for the given manager and adopts that manager as this frame's. An
        // automatic attempt first tries the saved password silently (demo installs leave the
        // dialog's password as it is); if the manager is not in state 1 after that, the dialog
        // opens with the password cleared, except in demo. Returns whether the manager ends in
        // state 1.
        LoginDialog loginDialog = new LoginDialog(this, true, em);
        if (autoLogin) {
            displayMessages = false;
            if (!Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
                loginDialog.setPassword(ClientProperties.getProperty(PropertyConst.AUTO_LOGIN_PASSWORD));
            }
            loginDialog.login(displayMessages);
            displayMessages = true;
        }

        if (em.getConnectionState() != 1) {
            if (!Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
                loginDialog.setPassword("");
            }

            loginDialog.setLocationRelativeTo(this);
            loginDialog.setVisible(true);
        }

        eveManager = em;
        setEveManagerBaseFrame();

        // The dialog's exit choice ends the application through exitForm.
        if (loginDialog.requestExit()) {
            exitForm();
        }

        // Outside POS the main splash is shown as the background after every login attempt.
        if (!isPos()) {
            splashImagePath = SplashConst.MAIN.getPath();
            setBackgroundImage();
        }

        return em.getConnectionState() == 1;
    }

    private UpdateInfo getUpdateInfo() {
        Versioning vs = new Versioning();
        return vs.checkUpdates(Keys.getInstance());
    }

    /**
     * Closes all modules, stops the balloon, disposes every owned dialog except the login dialog,
     * clears the navigation bar, the import, export and report items and the group menus, and
     * starts over with a fresh manager.
     */
    public void disconnect() {
        closeAll();
        stopBalloonThread();
        balloonTip = null;
        Window[] w = getOwnedWindows();
        for (Window aW : w) {
            if (aW instanceof JDialog) {
                if (!(aW instanceof LoginDialog)) {
                    JDialog dialog = (JDialog) aW;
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

        // Repaints at once through the frame's current graphics.
        paintAll(getGraphics());
    }

    private void navBarRemoveAll() {
        // Removes index 0 repeatedly because the remaining tabs shift down after each removal.
        int tabCount = navBar.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            navBar.removeTabAt(0);
        }
    }

    /**
     * Closes all modules in the current layout; false means a module refused.
     */
    public boolean closeAll() {
        if (isTabLayout()) {
            return tabCloseAll();
        } else {
            return frameCloseAll();
        }
    }

    /**
     * Makes mod the active module: deactivates previousModule when it is another module, activates
     * mod, sets print, preview, save and Module Options from it, rebuilds the report menu and
     * replaces the toolbar with the module's buttons. Null does nothing.
     */
    private void activatedModule(ClientModule mod) {
        if (mod != null) {
            if (previousModule != null && previousModule != mod) {
                previousModule.deactivateModule();
            }
            mod.activateModule();
            boolean canPrint = mod.canPrint();
            printMenuItem.setEnabled(canPrint);
            previewMenuItem.setEnabled(canPrint);
            saveMenuItem.setEnabled(canPrint);
            optionsModuleMenuItem.setEnabled(mod.hasOptions());

            updateReportMenu(false);

            // update toolbar with new modules specific buttons
            barMainRoot.setChangingContainer(true);
            // setChangingContainer brackets the batch of removals and additions on the toolbar.
            barMainRoot.removeAll();
            for (Component c : mod.getToolBarButtons()) {
                barMainRoot.add(c);
            }
            barMainRoot.setChangingContainer(false);
            // The POS module hides the toolbar; every other module shows it.
            if (isPos() && mod.getModuleName().equals(Module.POS.getName())) {
                barMainRoot.setHidable(true);
                getDockableBarManager().hideDockableBar(barMainRoot.getKey());
            } else {
                barMainRoot.setHidable(false);
                getDockableBarManager().showDockableBar(barMainRoot.getKey());
            }
            refreshMainRootBar();
        }
    }

    /**
     * Paints at once with the bar's current graphics.
     */
    private void refreshMainRootBar() {
        barMainRoot.paintAll(barMainRoot.getGraphics());
    }

    /**
     * Forwards an event to the module it is addressed to.
     *
     * @param event the event
     */
    public void handleEvent(EVEvent event) {
        // Requests, responses and exceptions go to the module named as the event's destination,
        // and are dropped after the debug logging when no such module is loaded; any other message
        // type is logged as a warning and discarded.
        switch (event.getMessageType()) {
            case MesgConst.MSG_REQUEST:
            case MesgConst.MSG_RESPONSE:
            case MesgConst.MSG_EXCEPTION:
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
                FBLogger.warn("Discarding a message from " + event.getSource().getModule() + "." + event.getSource().getHandler() + " bound for " + event.getDestination().getModule() + "." + event.getDestination().getHandler() + " of type " + event.getMessageType());
                break;
        }
    }

    /**
     * Adds the notification, updates the bell icon and tooltip, and pops a short "New
     * Notification" alert at the bell button.
     */
    public void addNotification(Notification notification) {
        notificationList.add(notification);
        setupNotificationIcon();
        Alert alert = createLabelAlert("New Notification");
        alert.showPopup(btnNotifications);
    }

    /**
     * The tooltip counts with a plural, e.g. 1 gives "1 Notification" and 3 gives "3
     * Notifications"; 0 gives "No Notifications" with the plain bell, and any other count shows
     * the ringing bell.
     */
    private void setupNotificationIcon() {
        String tooltip = notificationList.size() + " Notification";
        if (notificationList.size() > 1) {
            tooltip += "s";
        }
        if (notificationList.isEmpty()) {
            tooltip = "No Notifications";
            btnNotifications.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/bell_outline16.png")));
        } else {
            btnNotifications.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/bell_ring_outline16.png")));
        }
        btnNotifications.setToolTipText(tooltip);
    }

    public void removeNotification(Notification notification) {
        notificationList.remove(notification);
        setupNotificationIcon();
    }

    /**
     * A small alert owned by the bell button that closes after two seconds; show and hide
     * animations are added on every system except Linux.
     */
    private Alert createLabelAlert(String message) {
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

        if (!SystemUtils.IS_OS_LINUX) {
            CustomAnimation showAnimation = new CustomAnimation();
            showAnimation.setEffect(201);
            showAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
            alert.setShowAnimation(showAnimation);

            CustomAnimation hideAnimation = new CustomAnimation();
            hideAnimation.setType(1);
            hideAnimation.setEffect(201);
            hideAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
            alert.setHideAnimation(hideAnimation);
        }
        return alert;
    }

    /**
     * Shows a message to the user if messages are enabled.
     *
     * @param message      the message
     * @param messageTitle the title
     * @param messageType  the message type
     */
    public void showMessage(Object message, String messageTitle, int messageType) {
        // Dialogs appear only while displayMessages is set; the disconnected check at the end runs
        // either way.
        if (displayMessages) {
            // Server connection errors are shown in a plain text area, so line breaks in the
            // message stay as they are.
            if ("Error connecting to Server".equals(messageTitle)) {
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
            } else if ((message.getClass() == String.class) && (((String) message).contains("login limit"))) {
                JPanel pnlTemp = new JPanel(new GridBagLayout());
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                JTextArea txtLoginLimit = new JTextArea(message.toString());
                if (!PropertyUtil.isAu()) {
                    txtLoginLimit.setText(message + "\n\nPlease contact your sales representative at 1-800-555-0100 ext 2 to purchase additional users.");
                }
                txtLoginLimit.setBorder(null);
                txtLoginLimit.setEditable(false);
                txtLoginLimit.setOpaque(false);
                pnlTemp.add(txtLoginLimit, gridBagConstraints);
                UtilGui.showMessageDialog(pnlTemp, messageTitle, JOptionPane.WARNING_MESSAGE);
            } else if ((message.getClass() == JLabel.class) && (((JLabel) message).getText().toUpperCase(Locale.ROOT).contains("THE SERVER WILL SHUTDOWN IN"))) {
                JideOptionPane.showMessageDialog(UtilGui.getParentFrame(), message, messageTitle, messageType);
            } else {
                // Other messages are escaped for HTML before line breaks become <br>, e.g.
                // "a<b\nc" becomes "a&lt;b<br>c"; "&" is replaced first so the "&lt;" added
                // afterwards is not escaped again. The label wraps at 200 pixels.
                message = message.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
                JideOptionPane.showMessageDialog(UtilGui.getParentFrame(), new JLabel("<html><body><p style='width: 200px;'>" + message + "</p></body></html>"), messageTitle, messageType);
            }
        }


        // Once disconnected, import, export, print, preview and save are turned off.
        if (!eveManager.isConnected()) {
            mniExport.setEnabled(false);
            mniImport.setEnabled(false);
            printMenuItem.setEnabled(false);
            saveMenuItem.setEnabled(false);
            previewMenuItem.setEnabled(false);
        }
    }

    /**
     * Applies the cursor to the frame, the content pane and the current module, and skips all of
     * it when the frame already has a cursor with the same name.
     */
    @Override
    public void setCursor(Cursor cursor) {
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
     * The HidePrinterOptions client property, default false, decides whether the printer options
     * are shown.
     */
    @Override
    public void printReport() {
        Boolean hidePrintOptions = Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions", Boolean.toString(false)));
        printReport(hidePrintOptions);
    }

    /**
     * Loads the current module's default report with its report info and prints it; no module or
     * no report gives an error dialog. previewReport and saveReport follow the same steps.
     */
    public void printReport(boolean hidePrinterOptions) {
        // With no module open there is no report to load.
        ClientModuleImpl mod = getCurrentModule();
        if (mod != null && reportViewer.loadReport(mod.getModuleName(), mod.getReportInfo(), null)) {
            reportViewer.print(hidePrinterOptions);
        } else {
            UtilGui.showMessageDialog(Client.MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void previewReport() {
        ClientModuleImpl mod = getCurrentModule();
        boolean success = mod != null && reportViewer.loadReport(mod.getModuleName(), mod.getReportInfo(), null);
        if (success) {
            reportViewer.viewDialog();
        } else {
            UtilGui.showMessageDialog(Client.MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void saveReport() {
        ClientModuleImpl mod = getCurrentModule();
        boolean success = mod != null && reportViewer.loadReport(mod.getModuleName(), mod.getReportInfo(), null);
        if (success) {
            reportViewer.save();
        } else {
            UtilGui.showMessageDialog(Client.MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Australian installs open their own training address.
     */
    private void trainingMenuItemActionPerformed() {
        if (isAU()) {
            BrowserLauncher.openURL(URLConst.FB_TRAINING_AU);
        } else {
            BrowserLauncher.openURL(URLConst.FB_TRAINING);
        }
    }

    /**
     * Opens or selects the module named "Home".
     */
    private void btnHomeActionPerformed() {
        showModule(modules.get("Home"));
    }

    /**
     * Australian installs get a web page; all others get the remote assist dialog.
     */
    private void mniRemoteActionPerformed() {
        if (PropertyUtil.isAu()) {
            BrowserLauncher.openURL(URLConst.FB_REMOTE_ASSIST_AU);
            return;
        }
        RemoteAssistDialog remoteAssistDialog = new RemoteAssistDialog();
        remoteAssistDialog.setVisible(true);
    }

    /**
     * Shows the license balloon under the license button. It is built once from the current
     * licenseColor and reused until logout or disconnect clear balloonTip; an unknown colour keeps
     * the balloon's default background.
     */
    private void btnLicenseKeyActionPerformed() {
        if (licenseColor == null || ! eveManager.isRegistered()) {
            return;
        }

        if (balloonTip == null) {
            BalloonShape shape = new RoundedRectangularBalloonShape();
            ((RoundedRectangularBalloonShape) shape).setPosition(3);
            ShadowStyle shadowStyle = new RightBottomBackward();
            LicenseBalloonPanel balloonPanel = new LicenseBalloonPanel(licenseColor);
            balloonTip = new BalloonTip(balloonPanel);
            balloonTip.setBalloonShape(shape);
            balloonTip.setShadowStyle(shadowStyle);
            switch (licenseColor.getColor()) {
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
            }
            balloonTip.packPopup();
        }
        balloonTip.show(btnLicenseKey, 3, btnLicenseKey.getHeight() - 5);
    }

    /**
     * Opens the support chat in an embedded browser and fills in the user's details.
     */
    private void mniSupportChatActionPerformed() {
        // Each chat starts with an emptied cache and no cookies.
        FishbowlBrowser browser = new FishbowlBrowser();
        browser.getCacheStorage().clearCache();
        browser.getCookieStorage().deleteAll();
        browser.loadURL(ClientUtil.getChatUrl());
        Keys keys = Keys.getInstance();

        // For licensed non-trial users the chat form is pre-filled with the user's name, email and
        // a company and version block.
        if (keys != null && !keys.isTrial()) {
            SysUserFpo user = CacheListType.USER.getFbData(eveManager.getUserCredentials().getUserId());
            Versioning versioning = new Versioning();
            browser.addScriptContextListener(new ScriptContextListener() {
                // Frame IDs already filled, so each frame is handled only once.
                final Set<Long> frameIds = new HashSet<>();

                @Override
                public void onScriptContextCreated(ScriptContextEvent scriptContextEvent) {
                    long frameId = scriptContextEvent.getJSContext().getFrameId();
                    if (frameIds.add(frameId)) {
                        // Creates a global __fb__ object in the frame and sets name, email and
                        // company on it; the injected script then polls every 100 ms until labels
                        // exist and fills the element after each label whose text mentions name,
                        // email or message.
                        JSObject values = browser.executeJavaScriptAndReturnValue(frameId, "__fb__ = {}").asObject();
                        values.setProperty("name", user.getDisplayName());
                        values.setProperty("email", user.getEmail());
                        values.setProperty("company",
                                "Company name: " + keys.getRegisteredName() + "\n" +
                                        "Version: " + versioning.getInstalledVersion() + " " + keys.getProductString() + "\n\n");

                        //language=JavaScript
                        browser.executeJavaScript(frameId, "(function __sleepLoop__() {\n" +
                                "  const labels = document.getElementsByTagName('label');\n" +
                                "  if (labels.length == 0) {\n" +
                                "    setTimeout(__sleepLoop__, 100);\n" +
                                "    return;\n" +
                                "  }\n" +
                                "  for (const label of labels) {\n" +
                                "    const sibling = label.nextElementSibling;\n" +
                                "    if (/name/i.test(label.innerHTML)) { sibling.value = __fb__.name; }\n" +
                                "    else if (/email/i.test(label.innerHTML)) { sibling.value = __fb__.email; }\n" +
                                "    else if (/message/i.test(label.innerHTML)) { sibling.value = __fb__.company; }\n" +
                                "  }\n" +
                                "})()\n");
                    }
                }

                @Override
                public void onScriptContextDestroyed(ScriptContextEvent scriptContextEvent) {
                }
            });
        }

        BrowserView browserView = new BrowserView(browser);
        browser.setContentParent(browserView);
        // Page alerts are shown as the client's error dialog.
        browser.setDialogHandler(new DefaultDialogHandler(browserView) {
            @Override
            public void onAlert(DialogParams dialogParams) {
                UtilGui.showMessageDialog(dialogParams.getMessage(), "Missing Required Information", JOptionPane.ERROR_MESSAGE);
            }
        });

        // A modeless dialog, so the client stays usable during the chat.
        JDialog dlgBrowser = new JDialog(UtilGui.getParentFrame(), "Fishbowl Support Chat", Dialog.ModalityType.MODELESS);
        dlgBrowser.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlgBrowser.add(browserView, BorderLayout.CENTER);
        dlgBrowser.setSize(825, 750);
        dlgBrowser.setLocationRelativeTo(this); // center on the client
        dlgBrowser.setVisible(true);
        // Closing the dialog disposes the browser.
        dlgBrowser.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                browser.dispose();
            }
        });
    }

    /**
     * Picks an option of a time-zone select from the default zone's short name at this moment: the
     * Mountain, Pacific, Alaska and Hawaii names give index 3, Central 2, Eastern, Newfoundland
     * and Atlantic 1, and anything else 0; e.g. "CDT" selects option 2.
     */
    private void setTimeZoneOption(DOMSelectElement timeZoneElement) {
        DateTimeZone timeZone = DateTimeZone.getDefault();
        String timeZoneKey = timeZone.getNameKey(DateTime.now().getMillis());
        // select the option index matching the default time zone
        switch (timeZoneKey) {
            case "MDT":
            case "MST":
            case "PDT":
            case "PST":
            case "AKDT":
            case "AKST":
            case "HST":
                selectOptionByIndex(timeZoneElement, 3);
                break;
            case "CDT":
            case "CST":
                selectOptionByIndex(timeZoneElement, 2);
                break;
            case "EDT":
            case "EST":
            case "NST":
            case "NDT":
            case "AST":
            case "ADT":
                selectOptionByIndex(timeZoneElement, 1);
                break;
            default:
                selectOptionByIndex(timeZoneElement, 0);
                break;
        }
    }

    /**
     * The select must have more than index options; the option at that index is marked selected.
     */
    private void selectOptionByIndex(DOMSelectElement selectElement, int index) {
        List<DOMOptionElement> options = selectElement.getOptions();
        options.get(index).setSelected(true);
    }

    /**
     * Lists the connected users, lets the user write a message and, if it is sent, posts it to the
     * chosen connection without waiting for a reply.
     */
    private void btnBroadcastActionPerformed() {
        EVEvent connectionRequest = eveManager.createRequest(MethodConst.GET_CONNECTED_USERS);
        EVEvent connectionResponse = eveManager.sendAndWait(connectionRequest);
        List<ConnectionRowData> connectionList = connectionResponse.getList(KeyConst.CONNECTION_LIST, ConnectionRowData.class);

        MessageDialog dlgMessage = new MessageDialog(connectionList);
        dlgMessage.setVisible(true);
        if (dlgMessage.send()) {
            EVEvent msgRequest = eveManager.createRequest(MethodConst.SEND_MESSAGE);
            msgRequest.addObject(KeyConst.CONNECTION, dlgMessage.getUser());
            msgRequest.add(KeyConst.MESSAGE, dlgMessage.getMessage());
            eveManager.send(msgRequest);
        }
    }

    /**
     * A blank reason cancels; otherwise the server is asked to export the database with the
     * reason, and the user is told that the result comes later.
     */
    private void mniSendToFbActionPerformed() {
        UploadReasonDialog reasonDialog = new UploadReasonDialog();
        if (Util.isEmpty(reasonDialog.getMessage())) {
            return;
        }

        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SEND_DATA_EXPORT_DATABASE);
        request.add(KeyConst.REASON, reasonDialog.getMessage());
        EVEManagerUtil.getEveManager().send(request);
        UtilGui.showMessageDialog("Creating database backup and sending copy to Fishbowl.\nYou will be notified when this is completed.");
    }

    /**
     * Toggles the notification popups: with none, a brief "No Notifications" alert; if any built
     * popup is still showing, all are hidden and nothing new opens; otherwise one 20-second alert
     * per notification is shown in an alert group over pnlContent.
     */
    private void btnNotificationsActionPerformed() {
        if (Util.isEmpty(notificationList)) {
            Alert alert = createLabelAlert("No Notifications");
            alert.showPopup(btnNotifications);
            return;
        }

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
        // The loop runs over a copy, so it is unaffected if notificationList changes while the
        // alerts are built.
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

            CustomAnimation showAnimation = new CustomAnimation();
            showAnimation.setEffect(201);
            showAnimation.setSpeed(10);
            showAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
            alert.setShowAnimation(showAnimation);

            CustomAnimation hideAnimation = new CustomAnimation();
            hideAnimation.setType(1);
            hideAnimation.setEffect(201);
            hideAnimation.setSpeed(10);
            hideAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
            alert.setHideAnimation(hideAnimation);

            alertGroup.add(alert);
            alert.showPopup(2, pnlContent);
            notificationAlertList.add(alert);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Builds and wires the components that the constructor then adjusts; each menu item and
        // button calls one of the ActionPerformed methods below.
        frmContent = new javax.swing.JDesktopPane();
        tabContent = new FBTabbedPane();
        mnuTabs = new javax.swing.JPopupMenu();
        mniLoadMark = new javax.swing.JMenuItem();
        mniSaveMark = new javax.swing.JMenuItem();
        sepTabs = new javax.swing.JSeparator();
        mniClose = new javax.swing.JMenuItem();
        mniCloseOtherTabs = new javax.swing.JMenuItem();
        mniCloseAll = new javax.swing.JMenuItem();
        barMainMenu = new com.jidesoft.action.CommandMenuBar();
        mnuFile = new com.jidesoft.swing.JideMenu();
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
        reportMenu = new com.jidesoft.swing.JideMenu();
        mnuTools = new com.jidesoft.swing.JideMenu();
        optionsModuleMenuItem = new javax.swing.JMenuItem();
        mnuWindow = new com.jidesoft.swing.JideMenu();
        mnuTabs2 = new com.jidesoft.swing.JideMenu();
        mniLoadMark2 = new javax.swing.JMenuItem();
        mniSaveMark2 = new javax.swing.JMenuItem();
        sepTabs2 = new javax.swing.JSeparator();
        mniClose2 = new javax.swing.JMenuItem();
        mniCloseOtherTabs2 = new javax.swing.JMenuItem();
        mniCloseAll2 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        optionsMenuItem = new javax.swing.JMenuItem();
        mnuHelp = new com.jidesoft.swing.JideMenu();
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
        barMainRoot = new com.jidesoft.action.CommandBar();
        navBar = new com.jidesoft.pane.FloorTabbedPane();
        pnlContent = new javax.swing.JPanel();
        btnBookmarks = new com.jidesoft.swing.JideButton();
        btnNotifications = new com.jidesoft.swing.JideButton();
        btnStatus = new com.jidesoft.swing.JideButton();
        btnHome = new com.jidesoft.swing.JideButton();
        btnLicenseKey = new com.dortevia.gui.button.FBButton();
        closeAction = new CloseTabAction();
        btnSendMessage = new com.jidesoft.swing.JideButton();

        // Closing the window goes through exitForm, where modules may refuse.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(WINDOW_TITLE);
        setName("FishbowlClient");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm();
            }
        });

        java.awt.Container contentPane = getContentPane();
        // The content pane gets a null layout and a size just big enough for the right and bottom
        // edges of its children plus insets; the constructor puts the original layout back
        // afterwards.
        contentPane.setLayout(null);

        java.awt.Dimension minimumSize = new java.awt.Dimension();
        for (int i = 0; i < contentPane.getComponentCount(); i++) {
            java.awt.Rectangle bounds = contentPane.getComponent(i).getBounds();
            minimumSize.width = Math.max(bounds.x + bounds.width, minimumSize.width);
            minimumSize.height = Math.max(bounds.y + bounds.height, minimumSize.height);
        }
        java.awt.Insets insets = contentPane.getInsets();
        minimumSize.width += insets.right;
        minimumSize.height += insets.bottom;
        contentPane.setMinimumSize(minimumSize);
        contentPane.setPreferredSize(minimumSize);
        setLocationRelativeTo(getOwner());

        frmContent.setName("frmContent");

        // Tabs scroll rather than wrap and close through closeAction, from a close button shown on
        // the tab and on mouse-over or from a middle click.
        tabContent.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        tabContent.setName("tabContent");
        tabContent.setOpaque(true);
        tabContent.setRightClickSelect(true);
        tabContent.setFocusCycleRoot(true);
        tabContent.setTabInsets(new java.awt.Insets(2, 20, 1, 20));
        tabContent.setCloseAction(closeAction);
        tabContent.setShowCloseButtonOnMouseOver(true);
        tabContent.setShowCloseButtonOnTab(true);
        tabContent.setCloseTabOnMouseMiddleButton(true);

        // Right-click popup for the selected tab; its load and save items move into the Window
        // menu in frame layout.
        mnuTabs.setName("mnuTabs");

        mniLoadMark.setText("Load");
        mniLoadMark.setToolTipText("Load the Bookmarked Modules");
        mniLoadMark.setName("mniLoadMark");
        mniLoadMark.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark16.png"))); // NOI18N
        mniLoadMark.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniLoadMarkActionPerformed();
            }
        });
        mnuTabs.add(mniLoadMark);

        mniSaveMark.setText("Save");
        mniSaveMark.setToolTipText("Bookmark the currently open Modules");
        mniSaveMark.setName("mniSaveMark");
        mniSaveMark.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/save16.png"))); // NOI18N
        mniSaveMark.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniSaveMarkActionPerformed();
            }
        });
        mnuTabs.add(mniSaveMark);

        sepTabs.setName("sepTabs");
        mnuTabs.add(sepTabs);

        mniClose.setText("Close");
        mniClose.setToolTipText("Close the current tab");
        mniClose.setName("mniClose");
        mniClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_tab16.png"))); // NOI18N
        mniClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniCloseActionPerformed();
            }
        });
        mnuTabs.add(mniClose);

        mniCloseOtherTabs.setText("Close Other Tabs");
        mniCloseOtherTabs.setToolTipText("Closes all other tabs EXCEPT the current tab");
        mniCloseOtherTabs.setName("mniCloseOtherTabs");
        mniCloseOtherTabs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_other_tab16.png"))); // NOI18N
        mniCloseOtherTabs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniCloseOtherTabsActionPerformed();
            }
        });
        mnuTabs.add(mniCloseOtherTabs);

        mniCloseAll.setText("Close All");
        mniCloseAll.setToolTipText("Closes all open Modules");
        mniCloseAll.setName("mniCloseAll");
        mniCloseAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_all_tab16.png"))); // NOI18N
        mniCloseAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniCloseAllActionPerformed();
            }
        });
        mnuTabs.add(mniCloseAll);

        // The File, Reports, Tools and Help menus are fixed; addMainMenuItems inserts the group
        // menus after File.
        barMainMenu.setTitle("Main Menu");
        barMainMenu.setKey("mainMenu");
        barMainMenu.setStretch(true);
        barMainMenu.setHidable(false);
        barMainMenu.setPaintBackground(false);
        barMainMenu.setName("barMainMenu");

        mnuFile.setMnemonic('f');
        mnuFile.setText("File");
        mnuFile.setName("mnuFile");

        loginMenuItem.setText("Login");
        loginMenuItem.setName("loginMenuItem");
        loginMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loginMenuItemActionPerformed();
            }
        });
        mnuFile.add(loginMenuItem);

        logoutMenuItem.setText("Logout");
        logoutMenuItem.setEnabled(false);
        logoutMenuItem.setName("logoutMenuItem");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed();
            }
        });
        mnuFile.add(logoutMenuItem);

        jSeparator1.setName("jSeparator1");
        mnuFile.add(jSeparator1);

        mniImport.setText("Import...");
        mniImport.setName("mniImport");
        mniImport.setMnemonic('I');
        mniImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniImportActionPerformed();
            }
        });
        mnuFile.add(mniImport);

        mniExport.setText("Export...");
        mniExport.setName("mniExport");
        mniExport.setMnemonic('E');
        mniExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniExportActionPerformed();
            }
        });
        mnuFile.add(mniExport);

        jSeparator3.setName("jSeparator3");
        mnuFile.add(jSeparator3);

        printMenuItem.setMnemonic('p');
        printMenuItem.setText("Print");
        printMenuItem.setName("printMenuItem");
        printMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printMenuItemActionPerformed();
            }
        });
        mnuFile.add(printMenuItem);

        previewMenuItem.setMnemonic('v');
        previewMenuItem.setText("Print preview");
        previewMenuItem.setName("previewMenuItem");
        previewMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewMenuItemActionPerformed();
            }
        });
        mnuFile.add(previewMenuItem);

        saveMenuItem.setMnemonic('a');
        saveMenuItem.setText("Save as");
        saveMenuItem.setName("saveMenuItem");
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveMenuItemActionPerformed();
            }
        });
        mnuFile.add(saveMenuItem);

        jSeparator4.setName("jSeparator4");
        mnuFile.add(jSeparator4);

        ExitMenuItem.setMnemonic('x');
        ExitMenuItem.setText("Exit");
        ExitMenuItem.setName("exitMenuItem");
        ExitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitMenuItemActionPerformed();
            }
        });
        mnuFile.add(ExitMenuItem);

        barMainMenu.add(mnuFile);

        // Filled by updateReportMenu whenever a module is activated.
        reportMenu.setText("Reports");
        reportMenu.setEnabled(false);
        reportMenu.setName("reportMenu");
        reportMenu.setMnemonic('O');
        barMainMenu.add(reportMenu);

        mnuTools.setMnemonic('t');
        mnuTools.setText("Tools");
        mnuTools.setName("mnuTools");

        optionsModuleMenuItem.setText("Module Options");
        optionsModuleMenuItem.setEnabled(false);
        optionsModuleMenuItem.setName("optionsModuleMenuItem");
        optionsModuleMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionsModuleMenuItemActionPerformed();
            }
        });
        mnuTools.add(optionsModuleMenuItem);

        // Lists the open frames and is shown only in frame layout.
        mnuWindow.setMnemonic('W');
        mnuWindow.setText("Window");
        mnuWindow.setName("mnuWindow");
        mnuTools.add(mnuWindow);

        // The Bookmarks submenu under Tools mirrors the tab popup and is hidden in frame layout
        // and in POS.
        mnuTabs2.setText("Bookmarks");
        mnuTabs2.setMnemonic('B');
        mnuTabs2.setName("mnuTabs2");

        mniLoadMark2.setText("Load");
        mniLoadMark2.setToolTipText("Load the Bookmarked Modules");
        mniLoadMark2.setName("mniLoadMark");
        mniLoadMark2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark16.png"))); // NOI18N
        mniLoadMark2.setMnemonic('L');
        mniLoadMark2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniLoadMarkActionPerformed();
            }
        });
        mnuTabs2.add(mniLoadMark2);

        mniSaveMark2.setText("Save");
        mniSaveMark2.setToolTipText("Bookmark the currently open Modules");
        mniSaveMark2.setName("mniSaveMark");
        mniSaveMark2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark_new16.png"))); // NOI18N
        mniSaveMark2.setMnemonic('S');
        mniSaveMark2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniSaveMarkActionPerformed();
            }
        });
        mnuTabs2.add(mniSaveMark2);

        sepTabs2.setName("sepTabs");
        mnuTabs2.add(sepTabs2);

        mniClose2.setText("Close");
        mniClose2.setToolTipText("Close the current tab");
        mniClose2.setName("mniClose");
        mniClose2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_tab16.png"))); // NOI18N
        mniClose2.setMnemonic('C');
        mniClose2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniCloseActionPerformed();
            }
        });
        mnuTabs2.add(mniClose2);

        mniCloseOtherTabs2.setText("Close Other Tabs");
        mniCloseOtherTabs2.setToolTipText("Closes all other tabs EXCEPT the current tab");
        mniCloseOtherTabs2.setName("mniCloseOtherTabs");
        mniCloseOtherTabs2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_other_tab16.png"))); // NOI18N
        mniCloseOtherTabs2.setMnemonic('O');
        mniCloseOtherTabs2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniCloseOtherTabsActionPerformed();
            }
        });
        mnuTabs2.add(mniCloseOtherTabs2);

        mniCloseAll2.setText("Close All");
        mniCloseAll2.setToolTipText("Closes all open Modules");
        mniCloseAll2.setName("mniCloseAll");
        mniCloseAll2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/close_all_tab16.png"))); // NOI18N
        mniCloseAll2.setMnemonic('A');
        mniCloseAll2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniCloseAllActionPerformed();
            }
        });
        mnuTabs2.add(mniCloseAll2);

        mnuTools.add(mnuTabs2);

        jSeparator2.setName("jSeparator2");
        mnuTools.add(jSeparator2);

        optionsMenuItem.setText("Program Options");
        optionsMenuItem.setName("optionsMenuItem");
        optionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionsMenuItemActionPerformed();
            }
        });
        mnuTools.add(optionsMenuItem);

        barMainMenu.add(mnuTools);

        mnuHelp.setMnemonic('h');
        mnuHelp.setText("Help");
        mnuHelp.setName("mnuHelp");

        helpMenuItem.setText("Contents");
        helpMenuItem.setName("helpMenuItem");
        helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuItemActionPerformed();
            }
        });
        mnuHelp.add(helpMenuItem);

        checkUpdatesMenuItem.setMnemonic('U');
        checkUpdatesMenuItem.setText("Check for Updates");
        checkUpdatesMenuItem.setName("checkUpdatesMenuItem");
        checkUpdatesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkUpdatesMenuItemActionPerformed();
            }
        });
        mnuHelp.add(checkUpdatesMenuItem);

        jSeparator5.setName("jSeparator5");
        mnuHelp.add(jSeparator5);

        usersManualMenuItem.setText("User's Manual");
        usersManualMenuItem.setToolTipText("Fishbowl Inventory User's Manual on the web");
        usersManualMenuItem.setName("usersManualMenuItem");
        usersManualMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                usersManualMenuItemActionPerformed();
            }
        });
        mnuHelp.add(usersManualMenuItem);

        trainingVideosMenuItem.setText("Training Videos");
        trainingVideosMenuItem.setToolTipText("Fishbowl Inventory Training Videos on the web.");
        trainingVideosMenuItem.setName("trainingVideosMenuItem");
        trainingVideosMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                trainingVideosMenuItemActionPerformed();
            }
        });
        mnuHelp.add(trainingVideosMenuItem);

        demoToursMenuItem.setText("More Products");
        demoToursMenuItem.setToolTipText("Find more Fishbowl Inventory Products on the web.");
        demoToursMenuItem.setName("demoToursMenuItem");
        demoToursMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                demoToursMenuItemActionPerformed();
            }
        });
        mnuHelp.add(demoToursMenuItem);

        supportMenuItem.setText("Support Website");
        supportMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
        supportMenuItem.setName("supportMenuItem");
        supportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supportMenuItemActionPerformed();
            }
        });
        mnuHelp.add(supportMenuItem);

        mniSupportChat.setText("Support Chat");
        mniSupportChat.setName("mniSupportChat");
        mniSupportChat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniSupportChatActionPerformed();
            }
        });
        mnuHelp.add(mniSupportChat);

        mniRemote.setText("Remote Assist");
        mniRemote.setName("mniRemote");
        mniRemote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniRemoteActionPerformed();
            }
        });
        mnuHelp.add(mniRemote);

        trainingMenuItem.setText("Purchase Training");
        trainingMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
        trainingMenuItem.setName("trainingMenuItem");
        trainingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                trainingMenuItemActionPerformed();
            }
        });
        mnuHelp.add(trainingMenuItem);

        mniSendToFb.setText("Send Database to Fishbowl");
        mniSendToFb.setName("mniSendToFb");
        mniSendToFb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniSendToFbActionPerformed();
            }
        });
        mnuHelp.add(mniSendToFb);

        jSeparator6.setName("jSeparator6");
        mnuHelp.add(jSeparator6);

        aboutMenuItem.setMnemonic('a');
        aboutMenuItem.setText("About");
        aboutMenuItem.setName("aboutMenuItem");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed();
            }
        });
        mnuHelp.add(aboutMenuItem);

        barMainMenu.add(mnuHelp);

        // Module toolbar whose contents activatedModule replaces.
        barMainRoot.setTitle("Toolbar");
        barMainRoot.setKey("mainToolbar");
        barMainRoot.setInitIndex(1);
        barMainRoot.setStretch(true);
        barMainRoot.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        barMainRoot.setHidable(false);
        barMainRoot.setName("barMainRoot");

        // Fixed at 150 by 400 and hidden until updateModuleMenu fills it; zero delays and a single
        // step switch groups without animation.
        navBar.setPreferredSize(new java.awt.Dimension(150, 400));
        navBar.setMinimumSize(new java.awt.Dimension(150, 400));
        navBar.setVisible(false);
        navBar.setMaximumSize(new java.awt.Dimension(150, 400));
        navBar.setTabPlacement(com.jidesoft.pane.FloorTabbedPane.BOTTOM);
        navBar.setInitDelay(0);
        navBar.setStepDelay(0);
        navBar.setSteps(1);
        navBar.setAnimationFunction(null);
        navBar.setName("navBar");

        pnlContent.setBackground(java.awt.Color.gray);
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new java.awt.BorderLayout());

        btnBookmarks.setToolTipText("Load Bookmarks");
        btnBookmarks.setBorderPainted(false);
        btnBookmarks.setFocusable(false);
        btnBookmarks.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnBookmarks.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnBookmarks.setMaximumSize(new java.awt.Dimension(21, 21));
        btnBookmarks.setMinimumSize(new java.awt.Dimension(21, 21));
        btnBookmarks.setPreferredSize(new java.awt.Dimension(21, 21));
        btnBookmarks.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bookmark16.png"))); // NOI18N
        btnBookmarks.setName("btnBookmarks");

        btnNotifications.setToolTipText("No Notifications");
        btnNotifications.setBorderPainted(false);
        btnNotifications.setFocusable(false);
        btnNotifications.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnNotifications.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnNotifications.setMaximumSize(new java.awt.Dimension(21, 21));
        btnNotifications.setMinimumSize(new java.awt.Dimension(21, 21));
        btnNotifications.setName("btnUpdate");
        btnNotifications.setPreferredSize(new java.awt.Dimension(21, 21));
        btnNotifications.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/bell_outline16.png"))); // NOI18N
        btnNotifications.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNotificationsActionPerformed();
            }
        });

        // The status button logs in or out; setConnectionStatus sets its icon.
        btnStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/status_green16.png"))); // NOI18N
        btnStatus.setBorderPainted(false);
        btnStatus.setFocusable(false);
        btnStatus.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnStatus.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnStatus.setMaximumSize(new java.awt.Dimension(21, 21));
        btnStatus.setMinimumSize(new java.awt.Dimension(21, 21));
        btnStatus.setName("btnStatus");
        btnStatus.setPreferredSize(new java.awt.Dimension(21, 21));
        btnStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStatusActionPerformed();
            }
        });

        btnHome.setToolTipText("Go Home");
        btnHome.setBorderPainted(false);
        btnHome.setFocusable(false);
        btnHome.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnHome.setMaximumSize(new java.awt.Dimension(21, 21));
        btnHome.setMinimumSize(new java.awt.Dimension(21, 21));
        btnHome.setName("btnHome");
        btnHome.setPreferredSize(new java.awt.Dimension(21, 21));
        btnHome.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/home16.png"))); // NOI18N
        btnHome.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHomeActionPerformed();
            }
        });

        // Hidden until updateLicenseButton has checked the license.
        btnLicenseKey.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/check_circle_green16.png"))); // NOI18N
        btnLicenseKey.setToolTipText("License key status");
        btnLicenseKey.setFocusable(false);
        btnLicenseKey.setName("btnLicenseKey");
        btnLicenseKey.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLicenseKeyActionPerformed();
            }
        });

        btnSendMessage.setToolTipText("Send a message");
        btnSendMessage.setBorderPainted(false);
        btnSendMessage.setFocusable(false);
        btnSendMessage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnSendMessage.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnSendMessage.setMaximumSize(new java.awt.Dimension(21, 21));
        btnSendMessage.setMinimumSize(new java.awt.Dimension(21, 21));
        btnSendMessage.setPreferredSize(new java.awt.Dimension(21, 21));
        btnSendMessage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/megaphone16.png"))); // NOI18N
        btnSendMessage.setName("btnSendMessage");
        btnSendMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBroadcastActionPerformed();
            }
        });
    }
    // </editor-fold>

    private void mniLoadMarkActionPerformed() {
        loadModuleBookmarks();
    }

    private void mniSaveMarkActionPerformed() {
        // Saves bookmarks from the tabs or from the frames, matching the current layout.
        if (isTabLayout()) {
            tabSaveTabs();
        } else {
            frameSaveFrames();
        }
    }

    private void mniCloseActionPerformed() {
        // Reached from the tab popup and the Bookmarks submenu, both of which are used only in tab
        // layout.
        tabCloseCurrent();
    }

    private void mniCloseOtherTabsActionPerformed() {
        tabCloseOthers();
    }

    private void mniCloseAllActionPerformed() {
        // Close All works in either layout through closeAll.
        closeAll();
    }

    private void mniExportActionPerformed() {
        // Does nothing before updateModuleMenu has found the Import/Export module.
        if (importExportModule != null) {
            importExportModule.showExportWizard();
        }
    }

    private void mniImportActionPerformed() {
        if (importExportModule != null) {
            importExportModule.showImportWizard();
        }
    }

    private void checkUpdatesMenuItemActionPerformed() {
        // Checks for updates for the current key and shows the result together with whether the
        // network is up.
        UpdateInfo updateInfo = getUpdateInfo();
        VersionDialog dlgVersion = new VersionDialog();
        dlgVersion.init(updateInfo, Util.isNetworkActive());

        dlgVersion.setVisible(true);
    }

    private void supportMenuItemActionPerformed() {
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
        String url = URLConst.FB_WIKI_BASE.getUrl() + "Main_Page";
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
        String url = URLConst.FB_WIKI_BASE.getUrl() + "Getting_Started";
        BrowserLauncher.openURL(url);
    }

    private void saveMenuItemActionPerformed() {
        // Report actions run on their own high-priority thread, so the event thread is not blocked
        // while the report loads.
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
        // The menu login goes through the automatic path first, and showLogin falls back to the
        // dialog.
        login(true);
    }

    private void btnStatusActionPerformed() {
        // Logs in only when both the manager and the last reported state are 3, logs out when the
        // manager is in state 1, and otherwise does nothing.
        if ((eveManager.getConnectionState() == 3) && (connectionState == 3)) {
            login(true);
        } else if (eveManager.getConnectionState() == 1) {
            logout();
        }
    }


    /**
     * Logs the user out of the server
     */
    public void logout() {
        // Ends the session and starts a new one: saves GUI properties, closes all modules (a
        // refusal aborts the logout), clears notifications, the balloon, buttons, menus and chat,
        // disconnects, resets the caches and GUI properties, builds a new manager and fresh
        // modules, then runs a non-automatic login.
        ClientUtil.saveGuiProperties();

        if (!closeAll()) {
            return;
        }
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
        paintAll(getGraphics());
        closeChat();
        // The disconnect request is sent after the UI has been cleared and the chat closed.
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
        setTitle(WINDOW_TITLE);
        // The manager's cached data and its cache are both reset before the manager is replaced.
        eveManager.getCacheFBData().reset();
        eveManager.resetCacheFBData();

        GUIProperties.reset();

        eveManager = EVEManagerUtil.createEVEManager(this);
        setEveManagerBaseFrame();
        reinitializeAll();
        // A non-automatic login follows, which may also ask for missing user details.
        login(false);
    }

    private void setEveManagerBaseFrame() {
        if (eveManager != null) {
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
        // About lists the plugins from the last module load.
        new AboutDialog(pluginNameList).setVisible(true);
    }

    private void ExitMenuItemActionPerformed() {
        exitForm();
    }

    /**
     * Exit path for the window close button and the Exit item. When registered, each initialized
     * module may save or refuse, and a refusal cancels the exit; then GUI properties are saved, a
     * connected manager is disconnected, the docking layout and client properties are written,
     * every window is disposed and the process ends.
     */
    private void exitForm() {
        if (eveManager.isRegistered()) {
            for (Map.Entry<String, ClientModule> e : modules.entrySet()) {
                ClientModule mod = e.getValue();
                if (!mod.isInitialized()) {
                    continue;
                }
                if (eveManager.isConnected() && !mod.checkForSave()) {
                    return;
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
            File myFile = new File(layoutFileName);
            // The layout file is created when missing; if that fails a message is logged and the
            // save is still attempted.
            if (!myFile.exists() && !myFile.createNewFile()) {
                FBLogger.message("Could not create the file to save the layout !!!!!");
            }

            getLayoutPersistence().saveLayoutTo(new FileOutputStream(myFile));
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
        }

        ClientProperties.saveProperties();

        for (Window window : Window.getWindows()) {
            window.dispose();
        }

        System.exit(0);
    }

    /**
     * The selected tab's module, or the module in the selected frame; null when nothing is
     * selected.
     */
    private ClientModuleImpl getCurrentModule() {
        if (isTabLayout()) {
            return (ClientModuleImpl) tabContent.getSelectedComponent();
        } else {
            return getClientModule(frmContent.getSelectedFrame());
        }
    }

    /**
     * The first ClientModuleImpl in the frame's content pane, or null for a null frame or a frame
     * without one.
     */
    private ClientModuleImpl getClientModule(JInternalFrame frame) {
        if (frame == null) {
            return null;
        }
        for (Component c : frame.getContentPane().getComponents()) {
            if (c instanceof ClientModuleImpl) {
                return (ClientModuleImpl) c;
            }
        }
        return null;
    }

    /**
     * Frame events: closing asks closeModule, which may keep the frame open; activation makes the
     * frame's module current and activates it, while a frame without a module empties the toolbar.
     */
    private class ModuleFrameListener extends InternalFrameAdapter {
        @Override
        public void internalFrameClosing(InternalFrameEvent evt) {
            JInternalFrame frame = evt.getInternalFrame();
            ClientModule mod = getClientModule(frame);
            closeModule(mod);
        }

        @Override
        public void internalFrameActivated(InternalFrameEvent evt) {
            JInternalFrame frame = evt.getInternalFrame();
            ClientModuleImpl mod = getClientModule(frame);
            if (mod != null) {
                previousModule = currentModule;
                currentModule = mod;
                activatedModule(mod);
            } else {
                barMainRoot.removeAll();
                refreshMainRootBar();
            }
        }
    }

    /**
     * Close action set on tabContent; the event source is taken to be the tab's module, and the
     * close goes through closeModule.
     */
    private class CloseTabAction extends AbstractAction {
        private CloseTabAction() {
            putValue(NAME, "closeAction");
        }

        /**
         * If a module that has unsaved changes implements checkForSave()
         * then a save prompt will pop up to save
         *
         * @param e Event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            ClientModule selectedModule = (ClientModule) e.getSource();
            closeModule(selectedModule);
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JMenuItem ExitMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private com.jidesoft.action.CommandMenuBar barMainMenu;
    private com.jidesoft.action.CommandBar barMainRoot;
    private com.dortevia.gui.button.FBButton btnLicenseKey;
    private com.jidesoft.swing.JideButton btnBookmarks;
    private com.jidesoft.swing.JideButton btnNotifications;
    private com.jidesoft.swing.JideButton btnStatus;
    private com.jidesoft.swing.JideButton btnHome;
    private com.jidesoft.swing.JideButton btnSendMessage;
    private javax.swing.JMenuItem checkUpdatesMenuItem;
    private javax.swing.JMenuItem demoToursMenuItem;
    /**
     * Desktop pane holding the module frames in frame layout; index 0 is the front frame.
     */
    private javax.swing.JDesktopPane frmContent;
    private javax.swing.JMenuItem helpMenuItem;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JMenuItem loginMenuItem;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenuItem mniClose;
    private javax.swing.JMenuItem mniClose2;
    private javax.swing.JMenuItem mniCloseAll;
    private javax.swing.JMenuItem mniCloseAll2;
    private javax.swing.JMenuItem mniCloseOtherTabs;
    private javax.swing.JMenuItem mniCloseOtherTabs2;
    private javax.swing.JMenuItem mniExport;
    private javax.swing.JMenuItem mniImport;
    private javax.swing.JMenuItem mniLoadMark;
    private javax.swing.JMenuItem mniLoadMark2;
    private javax.swing.JMenuItem mniRemote;
    private javax.swing.JMenuItem mniSaveMark;
    private javax.swing.JMenuItem mniSaveMark2;
    private javax.swing.JMenuItem mniSendToFb;
    private javax.swing.JMenuItem mniSupportChat;
    private com.jidesoft.swing.JideMenu mnuFile;
    private com.jidesoft.swing.JideMenu mnuHelp;
    private com.jidesoft.swing.JideMenu mnuTabs2;
    private javax.swing.JPopupMenu mnuTabs;
    private com.jidesoft.swing.JideMenu mnuTools;
    private com.jidesoft.swing.JideMenu mnuWindow;
    /**
     * Navigation bar with one tab per menu group, each a NavGroup of module buttons.
     */
    private com.jidesoft.pane.FloorTabbedPane navBar;
    private javax.swing.JMenuItem optionsModuleMenuItem;
    private javax.swing.JMenuItem optionsMenuItem;
    private javax.swing.JPanel pnlContent;
    private javax.swing.JMenuItem previewMenuItem;
    private javax.swing.JMenuItem printMenuItem;
    private com.jidesoft.swing.JideMenu reportMenu;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JSeparator sepTabs;
    private javax.swing.JSeparator sepTabs2;
    private javax.swing.JMenuItem supportMenuItem;
    private javax.swing.JMenuItem trainingMenuItem;
    private javax.swing.JMenuItem trainingVideosMenuItem;
    private javax.swing.JMenuItem usersManualMenuItem;
    /**
     * Tab pane holding one ClientModuleImpl per open module in tab layout.
     */
    private FBTabbedPane tabContent;
    private CloseTabAction closeAction;
    // End of variables declaration

}
