/*
 * Builds and runs the client's main desktop window. It finds module classes and plugins by
 * scanning the classpath and wires each one to the shared EVEManager and repository. After login
 * it fills the navigation bar and group menus with the modules this user may open. Open modules
 * live either as tabs in tabContent or as internal frames in frmContent; isTabLayout picks the
 * mode, and most open, close, switch and bookmark methods branch on it. Server work runs through
 * eveManager request and response events, and handleEvent routes incoming events to modules by
 * destination name. The startup order is constructor, then setVisible (loads modules and shows the
 * frame), then login, which reloads the modules through reinitializeAll before rebuilding the
 * menus.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.DropboxCache;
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
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.EveFactory;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.Notification;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.Troolean;
import com.peldatec.common.data.LicenseColor;
import com.peldatec.common.util.UtilCurrency;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.ConnectionRowData;
import com.peldatec.eve.dialogs.UploadReasonDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.modules.AccountingModule;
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
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBListCellEditor;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;
import com.dortevia.gui.misc.FBLinkInternet;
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
import com.dortevia.gui.textfield.FBLinkLabel;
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
import com.dortevia.util.UpdateInfo;
import com.dortevia.util.logging.FBLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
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
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.tooltip.BalloonShape;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.ShadowStyle;
import com.jidesoft.tooltip.shadows.RightBottomBackward;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;
import com.jidesoft.utils.PortingUtils;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.dom.By;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMFormElement;
import com.teamdev.jxbrowser.chromium.dom.DOMOptionElement;
import com.teamdev.jxbrowser.chromium.dom.DOMSelectElement;
import com.teamdev.jxbrowser.chromium.dom.internal.InputElement;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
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
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.reflections.Reflections;

/**
 * As EVEManagerClient this frame receives connection state changes, login prompts, messages and
 * routed events from eveManager. As ModulePrinter it prints, previews and saves the default report
 * of whichever module is current. getModuleNames gives callers the registered module names.
 */
public class Client extends DefaultDockableBarDockableHolder implements EVEManagerClient, ModulePrinter, ModuleLister {
    /**
     * The constructor sets this system property to "true", so any code in the same JVM can tell
     * that it runs inside this client.
     */
    public static final String PROPERTY_CLIENT = "eveClient";
    /**
     * Key of the raw docking layout bytes in the GUI properties. The constructor uses it only when
     * no layout file exists on disk.
     */
    public static final String P_LAYOUT = "LayoutSettings";
    /**
     * P_TOP is the default tab placement. initializeLayout compares the stored value
     * case-insensitively with "bottom", "right" and "left", so these constants match after case
     * folding, and any other value falls back to the top.
     */
    public static final String P_TOP = "Top";
    public static final String P_RIGHT = "Right";
    public static final String P_BOTTOM = "Bottom";
    public static final String P_LEFT = "Left";
    /**
     * Key under which module bookmarks are saved as module names joined by colons, for example
     * "Part:Sales Order:Part:". Only tabSaveTabs and frameSaveFrames write it, and only
     * loadModuleBookmarks reads it.
     */
    public static final String P_BOOKMARKS = "ModBookmarks";
    public static final String P_TAB_LAYOUT = "TabLayout";
    /**
     * The layout type is always read as prefix + P_LAYOUT_TYPE, so in POS mode it becomes a
     * separate key and a POS setting does not change the full client's layout.
     */
    public static final String P_LAYOUT_TYPE = "ClientLayout";
    public static final String P_HIDE_NAV_BAR = "HideNavBar";
    public static final String CHOICE_LAYOUT_TYPE_TABS = "Tabs";
    public static final String CHOICE_LAYOUT_TYPE_FRAMES = "Frames";
    /**
     * Also used as the key prefix for POS property lookups and as the layout file name prefix, so
     * the POS window keeps its own splash setting, layout type, tab placement and docking layout
     * file.
     */
    public static final String POS_PREFIX = Module.POS.getName();
    public static final String I_STATUS_GREEN = "/icon16/status/status_green.png";
    public static final String I_STATUS_RED = "/icon16/status/status_red.png";
    public static final String I_STATUS_YELLOW = "/icon16/status/status_mustard.png";
    public static final String MSG_NO_REPORT_SELECTED = "There is not a default report for this module.";
    public static final String WINDOW_TITLE = "Fishbowl Client";
    /**
     * Static so that the constructor and showLogin can switch it: the constructor points it at the
     * POS splash in POS mode, and showLogin resets it to the main splash outside POS.
     * getSplashResource falls back to the main splash if the path does not resolve.
     */
    private static String splashImagePath = SplashConst.MAIN.getPath();
    /**
     * Only main sets these two flags, from command-line arguments, and it does so before the frame
     * is built. The constructor already reads them through isPos and isWebClient, so they must not
     * change after construction.
     */
    private static boolean isPosVersion = false;
    private static boolean isWebClient = false;
    /**
     * Whitelist that updateModuleMenu applies in POS mode. A module whose name is not in this list
     * gets no navigation button or menu entry there, although loadModules still loads it.
     */
    private static List<String> modulesInPos = new ArrayList<>(Arrays.asList(
            Module.USER.getName(),
            Module.PART.getName(),
            Module.PRODUCT.getName(),
            Module.INVENTORY.getName(),
            Module.MONITOR.getName(),
            Module.RMA.getName(),
            Module.PRICING.getName(),
            Module.DISCOUNT.getName(),
            Module.PO.getName(),
            Module.RECEIVING.getName(),
            Module.VENDOR.getName(),
            Module.POS.getName(),
            Module.CUSTOMER.getName(),
            Module.PAYMENT_VIEWER.getName()));
    private boolean showLoginOnStartup;
    /**
     * Set to false only while showLogin runs an automatic login, so showMessage stays silent
     * during that attempt. It is set back to true right after the attempt.
     */
    private boolean displayMessages = true;
    private boolean showPrivateMods;
    private EncoderDecoderBase encoder;
    private List<String> rights;
    private LicenseColor licenseColor;
    /**
     * The last state that setConnectionStatus received. It starts at 3, the state that
     * setConnectionStatus shows as "Not Connected". btnStatusActionPerformed logs in only when
     * both this value and eveManager's state are 3.
     */
    private int connectionState = 3;
    /**
     * Created in the field initializer with this frame as its client. logout, disconnect and
     * showLogin replace it, and every replacement is followed by setEveManagerBaseFrame.
     */
    private EVEManager eveManager = EVEManagerUtil.createEVEManager(this);
    /**
     * Keyed by module name. addModule overwrites an existing entry with the same name, and
     * reinitializeAll replaces the whole map, so never keep a reference to this map across a
     * login.
     */
    private HashMap<String, ClientModule> modules;
    /**
     * Cache for isTabLayout. Null means the setting has not been read yet. loadGuiProperties
     * overwrites it directly after new GUI properties arrive.
     */
    private Boolean clientLayoutTabs;
    private ClientModule currentModule;
    private ClientModule previousModule;
    /**
     * Set by updateModuleMenu when it reaches the import/export module, even if that module gets
     * no navigation button. The File menu Import and Export items call it and do nothing while it
     * is null.
     */
    private ClientModule importExportModule;
    private FishbowlSplashScreen splash;
    private LookAndFeelManager lfManager;
    /**
     * Name of the thread running reinitializeAll, or "" when none is running. A nested call from
     * that same thread returns at once instead of rebuilding the module maps again.
     */
    private String handlingReinitAll = "";
    /**
     * Shared by every module through addModule, and every module is also stored in it by name.
     * reinitializeAll replaces it with a new map before loading modules again.
     */
    private Map<String, ClientModule> repository = new HashMap<>();
    private ReportViewer reportViewer = EveFactory.createReportViewer();
    private String layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + "layout.properties";
    /**
     * A TreeSet, so modules are ordered by their own comparison. addMainMenuItems starts a new
     * menu each time the group changes from one item to the next, so this order is what keeps each
     * group's entries together under a single menu.
     */
    private TreeSet<ClientModule> menuItems = new TreeSet<>();
    /**
     * Records the group menus that addMainMenuItems inserted into barMainMenu, so that
     * removePrevMenuGroupMenus can remove exactly those menus and leave File, Reports, Tools and
     * Help in place.
     */
    private ArrayList<JideMenu> menus = new ArrayList<>();
    /**
     * Empty for the full client and POS_PREFIX in POS mode. It is prepended to layout, tab
     * placement and splash property keys.
     */
    private String prefix = "";
    private Timer titleTimer;
    /**
     * Built lazily by btnLicenseKeyActionPerformed and reused on each later click. logout and
     * disconnect clear it, so the next session builds a balloon for the license color then
     * current.
     */
    private BalloonTip balloonTip;
    private Thread balloonPopupThread;
    private List<String> pluginNameList;
    private List<Notification> notificationList = new ArrayList<>();
    /**
     * Holds the notification popups the bell button currently has open, or null when none were
     * opened or they were just toggled closed. logout hides any still showing.
     */
    private List<Alert> notificationAlertList;
    /**
     * Guards that make setTabListeners and setFrameListeners install their key dispatchers and
     * listeners at most once for the life of the frame, however often the layout is
     * re-initialised.
     */
    private boolean loadedTabs;
    private boolean loadedFrames;
    private JDesktopPane frmContent;
    private FBTabbedPane tabContent;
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
    private CloseTabAction closeAction;
    private JideButton btnBroadcast;

    /**
     * Default start: show the login on startup and hide private modules.
     */
    public Client() {
        this(true, false);
    }

    /**
     * The order of steps matters. The POS switch must come first because the prefix affects the
     * splash property, the layout file name and fonts. initComponents must run before any menu or
     * button field is touched. Module loading is left to setVisible.
     */
    public Client(boolean showLogin, boolean showPrivateMods) {
        // In POS mode the splash image, the property prefix and the layout file name all change,
        // and buttons and option panes get a larger 16-point font for the POS screen.
        if (isPos()) {
            splashImagePath = SplashConst.POS.getPath();
            prefix = Client.POS_PREFIX;
            layoutFileName = GUIProperties.guiPropertiesFullPath + File.separator + prefix + "layout.properties";
            Font tahoma = new Font("Tahoma", Font.PLAIN, 16);
            UIManager.put("Button.font", tahoma);
            UIManager.put("ToggleButton.font", tahoma);
            UIManager.put("OptionPane.buttonFont", tahoma);
        }
        // Language and country come from the client properties, defaulting to "en" and "us".
        // Locale.setDefault applies to the whole JVM, so later DateFormat and number formatting
        // follow this choice.
        String languageProperty = ClientProperties.getProperty("language", "en");
        String country = ClientProperties.getProperty("country", "us");

        Locale languageLocale = new Locale(languageProperty, country);

        Locale.setDefault(languageLocale);

        // Tooltips stay up until the mouse leaves, instead of closing after Swing's default
        // dismiss delay.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

        // The splash is skipped for the web client or when the prefixed HideSplashScreen property
        // is "true". closeSplash ends it once setVisible has shown the frame.
        Boolean hideSplashScreen = Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen", Boolean.FALSE.toString()));
        if (!isWebClient() && !hideSplashScreen) {
            splash = new FishbowlSplashScreen(this, getSplashResource());
        }
        System.setProperty(PROPERTY_CLIENT, "true");
        GUIProperties.loadFileProperties();
        Util.generateNewIDInit(-50000);
        this.showPrivateMods = showPrivateMods;
        setName("FishbowlClientFrame");
        // Copies the event-encoding client setting into a JVM system property of the same name, so
        // code that reads system properties sees the same setting.
        System.setProperty(PropertyConst.EVENT_ENCODE.getName(),
                ClientProperties.getProperty(PropertyConst.EVENT_ENCODE));
        showLoginOnStartup = showLogin;
        setIconImage(new ImageIcon(Client.class.getResource("/com/peldatec/client/images/fb32.png")).getImage());
        addMouseListener(new MouseAdapter() {
        });
        // The look and feel is loaded before initComponents builds any component. Both JIDE
        // managers then refresh their component trees so they use the new LAF.
        lfManager = new LookAndFeelManager(this);
        lfManager.loadLAF(isPos());
        getDockableBarManager().updateComponentTreeUI();
        getDockingManager().updateComponentTreeUI();
        modules = new HashMap<>();
        // Save the default layout for the root panel
        LayoutManager defaultLayout = getContentPane().getLayout();

        initComponents();
        // initComponents sets the content pane layout to null, so the layout saved above is put
        // back here. Without that, the dockable holder could not arrange its bars and workspace.
        getContentPane().setLayout(defaultLayout);
        tabContent.setContentBorderInsets(new Insets(2, 0, 0, 0));
        // The docking workspace holds pnlContent. pnlContent's center later switches between the
        // background image, the tab pane and the desktop pane.
        getDockingManager().getWorkspace().setLayout(new BorderLayout());
        getDockingManager().getWorkspace().add(pnlContent, BorderLayout.CENTER);
        getDockableBarManager().setProfileKey("Fishbowl Client");
        barMainMenu.addExpansion();
        // The buttons go on the main menu bar in this order. In POS mode the block below removes
        // Home, Bookmarks and License, and most of the rest stay hidden until login.
        barMainMenu.add(btnNotifications);
        barMainMenu.add(btnBroadcast);
        barMainMenu.add(btnLicenseKey);
        barMainMenu.add(btnBookmarks);
        barMainMenu.add(btnHome);
        barMainMenu.add(btnStatus);
        getDockableBarManager().addDockableBar(barMainMenu);
        barMainRoot.setAllowedDockSides(3);
        getDockableBarManager().addDockableBar(barMainRoot);
        barMainRoot.setFloatable(false);
        // POS mode also removes import/export, the Tools bookmark submenu, the bookmark items of
        // the tab popup and the Help contents entry. With setHideOneTab, a lone POS tab shows no
        // tab strip.
        if (isPos()) {
            setTitle(Module.POS.getName());
            setIconImage(new ImageIcon(Client.class.getResource("/com/peldatec/client/images/Pos32.png")).getImage());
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
        // In demo mode the Program Options dialog cannot be opened.
        if (Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
            optionsMenuItem.setEnabled(false);
        }
        // The Modules frame is added between beginLoadLayoutData and the layout load below, so a
        // saved layout can place that frame where the user left it.
        getDockingManager().beginLoadLayoutData();
        DockableFrame navFrame = new DockableFrame("Modules");
        navFrame.getContext().setInitMode(4);
        navFrame.getContext().setInitSide(8);
        navFrame.getContentPane().add(navBar);
        navFrame.setPreferredSize(navBar.getPreferredSize());
        navFrame.setMinimumSize(navBar.getMinimumSize());
        // The navigation frame cannot be hidden by the user. The code still removes it for POS in
        // setVisible, and in updateModuleMenu when HideNavBar is set.
        navFrame.setHidable(false);
        getDockingManager().addFrame(navFrame);
        getDockingManager().setInitDelay(175);
        getDockingManager().setAllowedDockSides(15);
        getDockingManager().setShowGripper(true);
        getDockingManager().setOutlineMode(3);
        // Printing, preview, save-as and the upload item stay disabled, and the toolbar buttons
        // hidden, until login or activatedModule enables them for a connected session with a
        // printable module.
        printMenuItem.setEnabled(false);
        previewMenuItem.setEnabled(false);
        saveMenuItem.setEnabled(false);
        mniSendToFb.setEnabled(false);
        mniSendToFb.setVisible(false);
        btnBookmarks.setVisible(false);
        btnHome.setVisible(false);
        btnNotifications.setVisible(false);
        btnLicenseKey.setVisible(false);
        btnBroadcast.setVisible(false);
        // A layout file saved by exitForm takes priority. Without one, the bytes stored under
        // P_LAYOUT in the GUI properties are used. A failed file load is only logged, so startup
        // continues with the default layout.
        File layoutFile = new File(layoutFileName);
        if (layoutFile.exists()) {
            try {
                try (FileInputStream layoutStream = new FileInputStream(layoutFile)) {
                    getLayoutPersistence().loadLayoutFrom(layoutStream);
                }
            } catch (Exception e) {
                FBLogger.error(e.getMessage(), e);
            }
        } else {
            getLayoutPersistence().setLayoutRawData(GUIProperties.getProperty(P_LAYOUT, "").getBytes());
        }
        // The web client always uses system printing and runs in a maximized window that cannot be
        // resized.
        if (isWebClient()) {
            ClientProperties.setProperty("UseSystemPrinting", Boolean.TRUE.toString());
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            setResizable(false);
        }
        // Puts the tab pane or the desktop pane into pnlContent and installs the matching key and
        // mouse listeners. loadGuiProperties calls it again after login in case the server
        // settings pick the other mode.
        initializeLayout();
        if (AccountingModule.isAu()) {
            mniSupportChat.setVisible(false);
        }
        setEveManagerBaseFrame();
    }

    /**
     * Installs the frame-mode key shortcuts once. The dispatcher checks isTabLayout on every key
     * press, so it does nothing after a switch to tabs. Alt+Up or Left and Alt+Down or Right cycle
     * frames, Alt+Backspace or Delete closes the selected frame, Alt+/ returns to the previous
     * module, Alt+, saves bookmarks and Alt+. loads them. A handled key returns true, which
     * consumes it.
     */
    private void setFrameListeners() {
        if (loadedFrames) {
            return;
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher((KeyEvent e) -> {
            if (!isTabLayout()) {
                if (e.getID() == KeyEvent.KEY_PRESSED && e.isAltDown()) {
                    if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_LEFT) {
                        frameSwitchLeft();
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                        frameSwitchRight();
                    } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
                        JInternalFrame frame = frmContent.getSelectedFrame();
                        frameClose(frame);
                    } else if (e.getKeyCode() == KeyEvent.VK_SLASH) {
                        showModule(previousModule);
                    } else if (e.getKeyCode() == KeyEvent.VK_COMMA) {
                        frameSaveFrames();
                    } else if (e.getKeyCode() == KeyEvent.VK_PERIOD) {
                        loadModuleBookmarks();
                    } else {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        });
        // A Swing component has only one parent, so adding the bookmark items and Close All here
        // moves them out of the tab popup menu. setTabListeners puts the two bookmark items back
        // if the layout later switches to tabs.
        mnuWindow.addSeparator();
        mnuWindow.add(mniLoadMark);
        mnuWindow.add(mniSaveMark);
        mnuWindow.addSeparator();
        mnuWindow.add(mniCloseAll);
        btnBookmarks.addActionListener(e -> loadModuleBookmarks());
        loadedFrames = true;
    }

    /**
     * Within one layer of the desktop pane, child index 0 is the front-most frame. Moving that
     * frame to the back brings the next frame to index 0, which is then restored from an icon and
     * selected. With three frames A (front), B and C, one press leaves B in front and A behind C.
     * With a single frame it is only restored and selected.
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
     * Selects the child at the last index, which is the back-most frame, and brings it forward.
     * Repeated presses therefore cycle the frames in the opposite direction from frameSwitchLeft.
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
     * After the frame is disposed, the new front frame is activated and its module becomes
     * previousModule, so Alt+/ returns to it. When no frame is left, the module toolbar is
     * cleared. A null frame does nothing.
     */
    public void frameClose(JInternalFrame frame) {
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
     * Removes the Window menu entry whose name equals the frame's name (the module ID string that
     * loadModule gives both), then disposes the frame. loadModule inserts these entries at index
     * 0, so they come before the menu's fixed items and the search reaches them first. Returns
     * false only for a null frame.
     */
    private boolean disposeFrame(JInternalFrame frame) {
        if (frame == null) {
            return false;
        }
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
     * A frame without a module is disposed directly. Each module frame goes through closeModule,
     * so its save prompt applies. The first module that refuses stops the loop and returns false,
     * leaving that frame and any later ones open.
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
     * Writes the module names in desktop order, then appends the selected module again so it comes
     * last. For frames Part and Sales Order with Part selected, this stores "Part:Sales
     * Order:Part:". loadModuleBookmarks then opens Part and Sales Order and finally reselects
     * Part.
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
     * Any stored value other than "Frames" (in any case), and a missing value, means tab layout.
     * The result is cached in clientLayoutTabs until loadGuiProperties overwrites it.
     */
    private boolean isTabLayout() {
        if (clientLayoutTabs == null) {
            String clientLayout = GUIProperties.getProperty(prefix + P_LAYOUT_TYPE,
                    CHOICE_LAYOUT_TYPE_TABS);
            clientLayoutTabs = !clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES);
        }
        return clientLayoutTabs;
    }

    /**
     * The tab-mode counterpart of setFrameListeners. It installs the same Alt shortcuts acting on
     * tabs, a selection listener that keeps current and previous module in step, the right-click
     * popup, and the bookmark button action. Each is installed once.
     */
    private void setTabListeners() {
        if (loadedTabs) {
            return;
        }

        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher((KeyEvent e) -> {
            if (isTabLayout()) {
                if (e.getID() == KeyEvent.KEY_PRESSED && e.isAltDown()) {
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
                    } else {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        });
        btnBookmarks.addActionListener(e -> loadModuleBookmarks());
        // Selection changes are ignored while disconnected, for example while tabs are removed
        // during logout. On each selection the old current module becomes previousModule. The
        // module is activated when it changed, or when it is the only tab, so reselecting a lone
        // tab still rebuilds the toolbar and menus. Index -1 means no tabs are left, and the
        // toolbar is emptied.
        tabContent.addChangeListener(evt -> {
            if (!eveManager.isConnected()) {
                return;
            }
            JTabbedPane pane = (JTabbedPane) evt.getSource();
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
        });
        // The popup is checked on both press and release because Swing platforms differ on which
        // mouse event reports isPopupTrigger.
        tabContent.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    tabMouseContextMenu(e);
                }
            }

            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    tabMouseContextMenu(e);
                }
            }
        });
        // Puts Load and Save back at the top of the tab popup if setFrameListeners moved them into
        // the Window menu, keeping the popup order Load, Save, separator, then the close items.
        if (mnuTabs.getComponentIndex(mniSaveMark) == -1) {
            mnuTabs.insert(mniSaveMark, 0);
            mnuTabs.insert(mniLoadMark, 0);
        }
        loadedTabs = true;
    }

    /**
     * True only when the click lands on the tab that is already selected. getTabAtLocation returns
     * -1 off the tabs. Since initComponents enables right-click selection, a right click on a tab
     * normally selects it first.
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
     * Same format as frameSaveFrames: every open module in tab order, then the selected module
     * once more, so it comes last and loadModuleBookmarks leaves it selected.
     */
    public void tabSaveTabs() {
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
     * Stops at the first tab instead of wrapping. With no tabs the index stays -1, which clears
     * the selection.
     */
    public void tabSwitchLeft() {
        int index = tabContent.getSelectedIndex();
        if (index > 0) {
            index--;
        }
        tabContent.setSelectedIndex(index);
    }

    /**
     * Stops at the last tab instead of wrapping. With tabs A, B, C and C selected, the index stays
     * 2.
     */
    public void tabSwitchRight() {
        int index = tabContent.getSelectedIndex();
        if (index < tabContent.getTabCount() - 1) {
            index++;
        }
        tabContent.setSelectedIndex(index);
    }

    /**
     * Closes Current Tab/Module
     *
     * @return true if closed, false if not
     */
    public boolean tabCloseCurrent() {
        // If no tab is selected the cast gives null, and closeModule returns false without
        // changing anything.
        ClientModule mod = (ClientModule) tabContent.getSelectedComponent();
        return closeModule(mod);
    }
    /**
     * Tabs are compared by module ID, not by object identity. getComponents returns a copy of the
     * children array, so removing tabs inside the loop is fine. The first module that refuses to
     * close stops the loop and returns false.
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
     * Closes tab modules one at a time through closeModule. It returns false at the first refusal,
     * and the tabs already closed stay closed.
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
     * Only runs while connected. Without a saved list it opens "Home". Names with no loaded
     * module, third-party modules and modules the quiet access check rejects are skipped. Opening
     * in list order leaves the last name selected. The final activation rebuilds the toolbar and
     * Reports menu for that module.
     */
    public void loadModuleBookmarks() {
        if (eveManager.isConnected()) {
            String modList = GUIProperties.getProperty(P_BOOKMARKS, "Home");
            String[] mods = modList.split(":");
            for (String modName : mods) {
                ClientModule mod = modules.get(modName);
                if (mod == null || mod.isThirdParty()) {
                    continue;
                }
                if (authorize(mod.getModuleName(), false)) {
                    showModule(mod);
                }
            }
            activatedModule(getCurrentModule());
        }
    }

    /**
     * Returns a new list, so callers cannot change the module map's key set through it.
     */
    public ArrayList getModuleNames() {
        ArrayList<String> modNames = new ArrayList<>();
        modNames.addAll(modules.keySet());
        return modNames;
    }

    /**
     * Asks the server for the company-name property and adds it and the user name to the title,
     * for example "<WINDOW_TITLE> - Acme (user1)". If the server is not registered, the response
     * is missing, or the type is not 102, the bare WINDOW_TITLE is used. Any exception leaves the
     * title as it was.
     */
    private void updateWindowTitle() {
        StringBuilder title = new StringBuilder(WINDOW_TITLE);
        if (eveManager.isRegistered()) {
            try {
                EVEvent request = eveManager.createRequest(MethodConst.GET_PROPERTY);
                request.add("key", SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
                EVEvent response = eveManager.sendAndWait(request);
                if (response != null && response.getMessageType() == 102) {
                    String companyName = response.getString("value");
                    if (isPos()) {
                        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
                        // POS refreshes the title every second to show a live clock. Any earlier
                        // timer is stopped before a new one is created.
                        if (titleTimer != null) {
                            titleTimer.stop();
                        }
                        titleTimer = new Timer(1000, e -> setTitle(WINDOW_TITLE + " - " + companyName + " - (" +
                                eveManager.getUserCredentials().getUsername() + ")" + dateFormat.format(new Date())));
                        titleTimer.start();
                        setTitle(WINDOW_TITLE + " - " + companyName + " - (" +
                                eveManager.getUserCredentials().getUsername() + ")" + dateFormat.format(new Date()));
                    } else {
                        title.append(" - ").append(companyName).append(" (").append(eveManager.getUserCredentials().getUsername()).append(")");
                    }
                }
            } catch (Exception e) {
            }
        }
        if (!isPos()) {
            setTitle(title.toString());
        }
    }

    /**
     * Returns early for unregistered, POS, trial or subscription installs, or when there is no
     * network. Otherwise it sends the license key, company name and address to the license-check
     * URL and parses the JSON reply into LicenseColor. "red", "yellow" and "black" get their own
     * icon, and every other color, including "green", gets the check icon.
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

        EVEvent request = eveManager.createRequest(MethodConst.GET_COMPANY_SETUP_DATA);
        EVEvent response = eveManager.sendAndWait(request);
        AddressFpo address = (AddressFpo) response.getObject(KeyConst.ADDRESS, AddressFpo.class);
        CompanyFpo company = (CompanyFpo) response.getObject(KeyConst.COMPANY, CompanyFpo.class);

        Map<String, String> params = new HashMap<>();
        params.put("key", licenseKey.getLicenseKey());
        params.put("company", company.getName());
        params.put("address", address.getStreet());
        params.put("city", address.getCity());
        params.put("zip", address.getZip());

        // The state code is sent only when the address has one. Each address-information entry is
        // sent under its type name, so a later entry with the same type replaces an earlier one in
        // the map.
        if (address.getState() != null) {
            params.put("state", address.getState().getCode());
        }

        for (AddressInformationFpo addressInformation : address.getAddressInformationList()) {
            params.put(addressInformation.getType().getName(), addressInformation.getData());
        }

        String jsonResponse = Util.getResponseFromUrl(URLConst.FB_CHECK_LICENSE_KEY.getUrl(), params);
        // The date pattern lets Gson parse "yyyy-MM-dd" strings into the Date fields of
        // LicenseColor.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        licenseColor = gson.fromJson(jsonResponse, LicenseColor.class);
        switch (licenseColor.getColor()) {
            case "red":
                btnLicenseKey.setIcon(new ImageIcon(Client.class.getResource("/icon16/status/error.png")));
                break;
            case "yellow":
                btnLicenseKey.setIcon(new ImageIcon(Client.class.getResource("/icon16/status/warning.png")));
                break;
            case "black":
                btnLicenseKey.setIcon(new ImageIcon(Client.class.getResource("/icon16/others/skull_crossbones.png")));
                break;
            default:
                btnLicenseKey.setIcon(new ImageIcon(Client.class.getResource("/icon16/status/check.png")));
                break;
        }
        showBalloonPopup();
    }

    /**
     * Opens the license balloon only for a known color other than "green". startBalloonThread
     * calls it repeatedly to remind the user again.
     */
    private void showBalloonPopup() {
        if (licenseColor != null && !"green".equals(licenseColor.getColor())) {
            btnLicenseKeyActionPerformed();
        }
    }

    /**
     * Connects through eveManager and, in the finally block, sets up the connected UI whenever a
     * connection exists, even if connect threw. The order matters: GUI properties (which may
     * switch the layout) load before reinitializeAll and updateModuleMenu, and the modules must be
     * rebuilt before bookmarks or the POS module are shown. Title and license are handled last.
     */
    public void login(boolean autoLogin) {
        try {
            // The POS client type is set before connect, so it applies to this session.
            if (isPos()) {
                eveManager.setClientType(Module.POS.getName());
            }
            if (eveManager.connect(autoLogin)) {
                loginMenuItem.setEnabled(false);
                logoutMenuItem.setEnabled(true);
            }
        } catch (Exception e) {
            FBLogger.error(e.getMessage(), e);
        } finally {
            if (eveManager.isConnected()) {
                // Clears notifications from any earlier session and resets the bell icon before
                // the delayed server check can deliver new ones.
                notificationList.clear();
                btnNotifications.setIcon(new ImageIcon(Client.class.getResource("/icon16/arrowsandnavigation/others/bell-outline.png")));
                btnNotifications.setVisible(true);
                checkForNotifications();
                loadGuiProperties();
                reinitializeAll();
                updateModuleMenu();
                if (AccessRights.SETUP_SEND_DB.hasAccess()) {
                    mniSendToFb.setEnabled(true);
                    mniSendToFb.setVisible(true);
                }

                if (isPos()) {
                    // A POS client whose user credentials lack the POS edition shows an error and
                    // ends the JVM immediately.
                    if (!eveManager.getUserCredentials().isPosEdition()) {
                        UtilGui.showMessageDialog("You have not purchased " + Module.POS.getName() + ".", Module.POS.getName(), JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    }
                    showModule(modules.get(Module.POS.getName()));
                    activatedModule(getCurrentModule());
                } else {
                    loadModuleBookmarks();
                }
                // The report viewer is bound to the new eveManager and to whatever module is
                // current after bookmarks or POS opened, possibly none.
                reportViewer.init(eveManager, getCurrentModule(), this);
                btnBookmarks.setVisible(true);
                btnHome.setVisible(true);
                // The broadcast button is offered only to the user named "admin", compared without
                // case.
                if ("admin".equalsIgnoreCase(eveManager.getUserCredentials().getUsername())) {
                    btnBroadcast.setVisible(true);
                }
                updateLicenseButton();
                // The reminder thread starts only if updateLicenseButton got a color whose popup
                // interval is positive.
                if (licenseColor != null && licenseColor.getPopupMilliSeconds() > 0) {
                    startBalloonThread();
                }
                // Show the User Info dialog if the email or phone is missing.
                if (!autoLogin && eveManager.isRegistered() && Boolean.valueOf(GUIProperties.getProperty("dlgUserInfo", Boolean.TRUE.toString())) && !Keys.getInstance().isTrial()) {
                    // The dialog opens only when the reply type is not 201 and the user record
                    // lacks an email or a phone.
                    EVEvent request = eveManager.createRequest(MethodConst.USER_GET_USER_DETAILS);
                    request.add("User ID", eveManager.getUserCredentials().getUserID());
                    EVEvent response = eveManager.sendAndWait(request);
                    if (response.getMessageType() != 201) {
                        SysUserFpo userFpo = (SysUserFpo) response.getObject("User", SysUserFpo.class);
                        if (Util.isEmpty(userFpo.getEmail()) || Util.isEmpty(userFpo.getPhone())) {
                            UserInfoDialog dlgUserInfo = new UserInfoDialog(userFpo);
                            dlgUserInfo.setVisible(true);
                        }
                    }
                }
            } else {
                // Not connected: nothing is open, so the per-module options item stays off. The
                // title is refreshed in both cases.
                optionsModuleMenuItem.setEnabled(false);
            }
            updateWindowTitle();
        }
    }

    /**
     * Waits ten seconds on a background thread, then sends the notification-check request. The
     * reply is not read here. An interrupt during the wait only ends the sleep early, and the
     * request is still sent.
     */
    private void checkForNotifications() {
        Thread t = new Thread(() -> {
                    try {
                        TimeUnit.SECONDS.sleep(10);
                    } catch (InterruptedException e) {
                    }
                    EVEvent request = eveManager.createRequest(MethodConst.CHECK_FOR_NOTIFICATIONS);
                    eveManager.sendAndWait(request);
                },
                "Client-NotificationCheck");
        t.start();
    }

    /**
     * Server-stored GUI properties replace the local ones. If the server returns none, the file
     * properties are loaded again. The layout choice is then recomputed directly, not through
     * isTabLayout's cache, and applied at once by initializeLayout.
     */
    private void loadGuiProperties() {
        EVEvent request = eveManager.createRequest(MethodConst.LOAD_GUI_PROPERTIES);
        EVEvent response = eveManager.sendAndWait(request);
        Properties guiProperties = (Properties) response.getObject(KeyConst.GUI_PROPERTIES, Properties.class);
        if (guiProperties == null) {
            GUIProperties.loadFileProperties();
        } else {
            GUIProperties.setGuiProperties(guiProperties);
        }
        String clientLayout = GUIProperties.getProperty(prefix + P_LAYOUT_TYPE,
                CHOICE_LAYOUT_TYPE_TABS);
        clientLayoutTabs = !clientLayout.equalsIgnoreCase(CHOICE_LAYOUT_TYPE_FRAMES);
        initializeLayout();
    }

    /**
     * Shows both layout menus first and then hides the one that does not fit the mode: the Window
     * menu in tab mode, the Bookmarks submenu in frame mode. Tab mode shows the background image
     * while there are no tabs. Tab placement comes from the prefixed P_TAB_LAYOUT, and unknown
     * values mean top.
     */
    private void initializeLayout() {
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
            String tabParam = GUIProperties.getProperty(prefix + P_TAB_LAYOUT, P_TOP);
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

    /**
     * Loops on its own thread, showing the balloon and then sleeping for the license's popup
     * interval. An interrupt from stopBalloonThread ends the loop.
     */
    public void startBalloonThread() {
        balloonPopupThread = new Thread() {
            public void run() {
                while (true) {
                    showBalloonPopup();
                    try {
                        sleep(licenseColor.getPopupMilliSeconds());
                    } catch (InterruptedException ignore) {
                        break;
                    }
                }
            }
        };
        balloonPopupThread.start();
    }

    /**
     * Interrupts a live reminder thread and drops the reference, so the next login can start a new
     * one.
     */
    public void stopBalloonThread() {
        if (balloonPopupThread != null && balloonPopupThread.isAlive()) {
            balloonPopupThread.interrupt();
            balloonPopupThread = null;
        }
    }

    /**
     * The argument is ignored and the frame is always shown. Modules load before showing so the
     * POS Modules frame can be removed first. The splash ends only once the frame is up. A failed
     * module load exits after that. Then come the startup login and, if the server reports it,
     * initial setup.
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
        if (eveManager.isRegistered() && eveManager.isInitialSetup()) {
            doInitialSetup();
        }
    }

    private void doInitialSetup() {
        // Boolean.getBoolean reads the JVM system property "SetupDone". This local check does not
        // look at the server property that hasRunSetup writes.
        if (Boolean.getBoolean("SetupDone")) {
            return;
        }
        try {
            // The wizard is found by class name and built with this frame as its owner. It runs
            // only if it implements ClientSetup, and a successful run is recorded on the server.
            // Any failure is logged and startup continues.
            Class setupClass = Class.forName("com.peldatec.client.modules.setup.wizards.fbsetup.FBSetupWizard");
            @SuppressWarnings("unchecked")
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

    private void hasRunSetup() {
        // Sends SetupDone=true as a property map without waiting for a reply, then refreshes the
        // title, since setup may have changed the company name.
        EVEvent event = eveManager.createRequest(MethodConst.SET_PROPERTIES);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("SetupDone", "true");
        event.addObject("propertyList", properties);
        eveManager.send(event);
        updateWindowTitle();
    }

    /**
     * Safe to call more than once. The reference is cleared after end(), so later calls do
     * nothing.
     */
    private void closeSplash() {
        if (splash == null) {
            return;
        }
        splash.end();
        splash = null;
    }

    /**
     * In tab mode this is the selected tab's component, and in frame mode the module inside the
     * selected frame. Either way it returns null when nothing is open.
     */
    private ClientModuleImpl getCurrentModule() {
        if (isTabLayout()) {
            return (ClientModuleImpl) tabContent.getSelectedComponent();
        } else {
            return getClientModule(frmContent.getSelectedFrame());
        }
    }

    /**
     * Looks for the first ClientModuleImpl directly inside the frame's content pane, where
     * loadModule put it. Returns null for a null frame or a frame without a module.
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

    private void mniLoadMarkActionPerformed() {
        loadModuleBookmarks();
    }

    /**
     * Saves bookmarks with whichever layout is active, so both the popup and the Tools copies of
     * Save behave the same.
     */
    private void mniSaveMarkActionPerformed() {
        if (isTabLayout()) {
            tabSaveTabs();
        } else {
            frameSaveFrames();
        }
    }

    /**
     * Always acts on tabs. In frame mode the Alt+Backspace shortcut and each frame's close button
     * close modules instead.
     */
    private void mniCloseActionPerformed() {
        tabCloseCurrent();
    }

    private void mniCloseOtherTabsActionPerformed() {
        tabCloseOthers();
    }

    /**
     * Goes through closeAll, so the same item works in both layouts.
     */
    private void mniCloseAllActionPerformed() {
        closeAll();
    }

    /**
     * Does nothing until updateModuleMenu has found the import/export module after login.
     */
    private void mniExportActionPerformed() {
        if (importExportModule != null) {
            importExportModule.showExportWizard();
        }
    }

    private void mniImportActionPerformed() {
        if (importExportModule != null) {
            importExportModule.showImportWizard();
        }
    }

    /**
     * The server check asks it to query the website, and its HAS_INTERNET flag tells the dialog
     * whether online data could be reached. The update details themselves come from Versioning,
     * based on the local license Keys.
     */
    private void checkUpdatesMenuItemActionPerformed() {
        EVEvent request = eveManager.createRequest(MethodConst.CHECK_FOR_UPDATES);
        request.add(KeyConst.QUERY_WEBSITE, true);
        EVEvent response = eveManager.sendAndWait(request);
        UpdateInfo updateInfo = getUpdateInfo();
        VersionDialog dlgVersion = new VersionDialog();
        dlgVersion.init(updateInfo, response.getBoolean(KeyConst.HAS_INTERNET));
        dlgVersion.setVisible(true);
    }

    private void supportMenuItemActionPerformed() {
        // isAU reads the "country" client property, so the regional link follows that setting
        // rather than the JVM locale.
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

    /**
     * Both wiki links are built from the same base URL plus a page name.
     */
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

    /**
     * Report work runs on a separate thread at maximum priority so the event thread stays free
     * while the report loads.
     */
    private void saveMenuItemActionPerformed() {
        Thread t = new Thread((Runnable) this::saveReport, "Client-saveMenuItemActionPerformed");
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    private void previewMenuItemActionPerformed() {
        Thread t = new Thread(this::previewReport, "Client-previewMenuItemActionPerformed");
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    private void printMenuItemActionPerformed() {
        // The menu print always shows printer options. The no-argument printReport instead honours
        // the HidePrinterOptions property.
        Thread t = new Thread(() -> printReport(false), "Client-printMenuItemActionPerformed");
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Opens options for the module that is current at click time. The item is only enabled when
     * that module reports hasOptions.
     */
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
        login(true);
    }

    /**
     * Click behaviour of the status light: state 3 on both eveManager and the last reported state
     * starts an automatic login, and eveManager state 1 logs out. Any other state, or a mismatch
     * between the two, does nothing.
     */
    private void btnStatusActionPerformed() {
        if (eveManager.getConnectionState() == 3
                && connectionState == 3) {
            login(true);
        } else if (eveManager.getConnectionState() == 1) {
            logout();
        }
    }

    /**
     * Saves GUI properties first, then stops if any module refuses to close, leaving the session
     * untouched. Otherwise it hides session UI, disconnects, resets every cache and the GUI
     * properties, creates a fresh eveManager, rebuilds the modules against it, and calls login
     * with autoLogin false.
     */
    public void logout() {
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
        btnBroadcast.setVisible(false);
        DropboxCache.save();
        navBarRemoveAll();
        removePrevMenuGroupMenus();
        // Forces an immediate repaint of the cleared frame before disconnecting, so the user sees
        // the emptied window while the disconnect runs.
        paintAll(getGraphics());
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
        // Caches are reset on the old manager before it is replaced, so nothing from the previous
        // user carries into the next session.
        eveManager.getCacheFBData().reset();
        eveManager.resetCacheFBData();
        GUIProperties.reset();
        DropboxCache.reset();
        eveManager = EVEManagerUtil.createEVEManager(this);
        setEveManagerBaseFrame();
        reinitializeAll();
        login(false);
    }

    /**
     * Keeps eveManager's base frame pointed at this window. Every place that replaces eveManager
     * calls this afterwards.
     */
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

    /**
     * The plugin list is filled by loadModules, so About shows the plugins from the most recent
     * load.
     */
    private void aboutMenuItemActionPerformed() {
        new AboutDialog(pluginNameList).setVisible(true);
    }

    private void ExitMenuItemActionPerformed() {
        exitForm();
    }

    /**
     * While registered, every initialized module is asked to save (only when connected) and to
     * close. The first refusal cancels the whole exit. Then the GUI properties are saved, a live
     * connection is dropped, the docking layout is written to layoutFileName (creating the file if
     * needed), client properties and the cache are saved, every window is disposed and the JVM
     * exits.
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
            if (!myFile.exists()) {
                if (!myFile.createNewFile()) {
                    FBLogger.message("Could not create the file to save the layout !!!!!");
                }
            }
            getLayoutPersistence().saveLayoutTo(new FileOutputStream(myFile));
        } catch (IOException e) {
            FBLogger.error(e.getMessage(), e);
        }
        ClientProperties.saveProperties();
        DropboxCache.save();
        Window[] windows = Window.getWindows();
        for (Window window : windows) {
            window.dispose();
        }
        System.exit(0);
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String[] args) {
        // Arguments are matched case-insensitively. "showPrivateMods", "pos" and "web" must match
        // exactly, while any argument starting with "showlogin" is parsed as described below. The
        // static flags are set before the frame exists because the constructor already reads them.
        FBLogger.turnOffGuiLogging();
        boolean showLoginOnStartup = true;
        boolean showPrivateMods = false;
        for (String arg : args) {
            if (arg.toLowerCase(Locale.US).startsWith("showlogin")) {
                // "showlogin" is nine characters; substring(10) skips one more separator
                // character, so "showlogin=false" yields "false". A bare "showlogin" keeps the
                // default, and any value other than "true" turns the startup login off.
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
        // Default JIDE cell renderers and editors are set up, and Boolean cells get check boxes,
        // before any table is built. loadModules registers the client's own types later.
        UtilGui.setupLicenses();
        CellRendererManager.initDefaultRenderer();
        BooleanCheckBoxCellRenderer checkBoxRenderer = new BooleanCheckBoxCellRenderer();
        CellRendererManager.registerRenderer(Boolean.class, checkBoxRenderer);
        CellRendererManager.registerRenderer(Boolean.TYPE, checkBoxRenderer);
        CellEditorManager.initDefaultEditor();
        CellEditorFactory checkBoxEditor = () -> new BooleanCheckBoxCellEditor();
        CellEditorManager.registerEditor(Boolean.class, checkBoxEditor);
        CellEditorManager.registerEditor(Boolean.TYPE, checkBoxEditor);
        final Boolean finalShowLoginOnStartup = showLoginOnStartup;
        final Boolean finalShowPrivateMods = showPrivateMods;
        try {
            // The frame is built and shown on the event thread, and main waits for that. A failure
            // during construction is logged to the root logger and main returns.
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
     * Creates the shared encoder once and hands it to every event and list class. Then it scans
     * for module classes and plugins, instantiating each through its no-argument constructor.
     * Returns false only when a core module cannot be created; plugin failures are collected and
     * reported without stopping the load. setVisible exits on false.
     */
    private boolean loadModules() {
        if (encoder == null) {
            encoder = new EncoderDecoder();
            EVEventImpl.setEncoder(encoder);
            EventEncoder.setEncoder(encoder);
            EventParser.setEncoder(encoder);
            ListSource.setEncoder(encoder);
        }
        pluginNameList = new ArrayList<>();
        try {
            // The scan covers the whole modules package, including subpackages, and returns every
            // subtype of ClientModuleImpl. Private modules are skipped unless showPrivateMods was
            // passed on the command line.
            Reflections clientModuleReflections = new Reflections("com.peldatec.client.modules");
            Set<Class<? extends ClientModuleImpl>> moduleClientList = clientModuleReflections.getSubTypesOf(ClientModuleImpl.class);
            for (Class<? extends ClientModuleImpl> moduleClient : moduleClientList) {
                ClientModule mod = moduleClient.newInstance();
                if (!showPrivateMods && mod.isPrivate()) {
                    continue;
                }
                addModule(mod);
            }
            // Cache sources and cell renderers are registered after the core modules and before
            // plugins, so plugin constructors already find them in place.
            registerCacheSources();
            handleCellRenderers();
            StringBuilder pluginErrors = new StringBuilder();
            Set<String> pluginPackageSet = PluginScannerUtil.getAllPluginPackageSet();
            Reflections pluginReflections = new Reflections(pluginPackageSet);
            Set<Class<? extends FishbowlPlugin>> pluginModuleList = pluginReflections.getSubTypesOf(FishbowlPlugin.class);
            for (Class<? extends FishbowlPlugin> pluginModuleClass : pluginModuleList) {
                // Abstract plugin classes are skipped. Each concrete plugin is loaded inside its
                // own try block, catching Throwable, so one broken plugin only adds its simple
                // name to the error list.
                if (Modifier.isAbstract(pluginModuleClass.getModifiers())) {
                    continue;
                }
                try {
                    ClientModule pluginModule = pluginModuleClass.newInstance();
                    // add the jar file name for the About box to use.
                    String jarName = getJarName(pluginModuleClass);
                    pluginNameList.add(pluginModule.getModuleName() + " (" + jarName + ")");
                    addModule(pluginModule);
                } catch (Throwable e) {
                    pluginErrors.append(pluginModuleClass.getSimpleName()).append("\n");
                    FBLogger.error("Unable to load plugin module: " +
                            pluginModuleClass.getSimpleName() + ". Please update the plugin.", e);
                }
            }
            // All failed plugins are reported in one dialog, one simple class name per line, after
            // every plugin has been tried.
            if (!Util.isEmpty(pluginErrors)) {
                UtilGui.showMessageDialog("Please update the plugins.\n\n" +
                        "Unable to load the following plugin modules:\n\n" + pluginErrors.toString(),
                        "Unable to load Plugin",
                        JOptionPane.ERROR_MESSAGE);
            }
            // Modules are handed to eveManager here as well as in setVisible, because
            // reinitializeAll also reaches this method.
            eveManager.setModules(modules);
            return true;
        } catch (IllegalAccessException | InstantiationException e) {
            FBLogger.error(e.getMessage(), e);
            UtilGui.showMessageDialog("Error reading modules.  Check your client.properties file.");
            return false;
        }
    }

    /**
     * Registers renderers and editors by value class in JIDE's global managers, so every table in
     * the client picks them up. Boolean is registered again here, replacing the one from main. The
     * money, quantity and percent renderer classes are also registered as editors.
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
        // The Color renderer and editor hide the color's text value, so color cells show only the
        // swatch.
        CellRendererManager.registerRenderer(Color.class, new ColorCellRenderer() {
            @Override
            @SuppressWarnings("rawtypes")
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
     * Registers the cached lists and the two tree sources (QB class and product) that the
     * repository fills through the given server methods. Money's locale is set from the home
     * currency here, so amounts format with that locale from then on.
     */
    private void registerCacheSources() {
        eveManager.getCacheFBData().registerList();
        eveManager.getRepository().registerSource(
                QBClassModule.SOURCE_TREE_LIST,
                QBClassModule.SOURCE_TREE_TRIGGER,
                MethodConst.GET_QBCLASS_TREE);
        eveManager.getRepository().registerSource(
                ProductModule.SOURCE_TREE_LIST,
                ProductModule.SOURCE_TREE_TRIGGER,
                MethodConst.GET_PRODUCT_TREE);

        Money.setLocale(UtilCurrency.getHomeCurrencySymbolConst().getLocale());
    }

    /**
     * getResource("") gives the URL of the plugin's package. For a jar-packaged class such as
     * ".../plugins/Acme.jar!/com/x/", everything from the last ".jar" on is cut, leaving
     * ".../plugins/Acme", and then the text after the last slash, "Acme", is returned. A class not
     * loaded from a jar fails here, and the per-plugin catch in loadModules reports it.
     */
    private String getJarName(Class<? extends FishbowlPlugin> pluginModuleClass) {
        String file = pluginModuleClass.getResource("").getFile();
        file = file.substring(0, file.lastIndexOf(".jar"));
        file = file.substring(file.lastIndexOf("/") + 1);
        return file;
    }

    /**
     * Each module gets this frame, the current eveManager and the shared repository, and is stored
     * in the repository under its name before registerSources runs. A later module with the same
     * name replaces the earlier one in both maps.
     */
    public void addModule(ClientModule mod) {
        mod.setBaseFrame(this);
        mod.setEveManager(eveManager);
        mod.setRepository(repository);
        repository.put(mod.getModuleName(), mod);
        mod.registerSources();
        mod.setModulePrinter(this);
        modules.put(mod.getModuleName(), mod);
    }

    /**
     * Rebuilds every module against the current eveManager. Old modules are detached by setting
     * their manager to null, and the module map, repository, report viewer and menu set start
     * empty. The thread-name guard makes a nested call from the same thread a no-op.
     */
    private void reinitializeAll() {
        if (handlingReinitAll.equals(Thread.currentThread().getName())) {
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

    /**
     * The checks run in this order: the feature key, the international exclusion for one named
     * module, the manufacturing license for BOM and MO, the trial exclusion, then user rights. The
     * "admin" user may open anything that passes the earlier checks. Other users need a right of
     * the form "<module>-<action>". For example "Part-View" has the prefix "Part" before its first
     * dash, which matches module "Part". The rights field must already be set, which
     * updateModuleMenu does.
     */
    private boolean hasModuleAccess(ClientModule module) {
        if (!Util.checkFeature(module.featureKey())) {
            return false;
        }
        String moduleName = module.getModuleName();
        if (AccountingModule.isInternational() && "UPS Ready".equals(moduleName)) {
            return false;
        }
        Keys keys = Keys.getInstance();
        if (keys != null
                && !keys.isManufacturing()
                && (Module.BOM.getName().equals(moduleName)
                || Module.MO.getName().equals(moduleName))) {
            return false;
        }
        // The trial check uses keys without a null test, unlike the manufacturing check above.
        if (Module.MY_FISHBOWL.getName().equals(moduleName) && keys.isTrial()) {
            return false;
        }
        if (eveManager.getUserCredentials().getUsername().equalsIgnoreCase("admin")) {
            return true;
        }
        if (Module.USER.getName().equals(moduleName) || Module.MY_FISHBOWL.getName().equals(moduleName)) {
            return true;
        }
        if (Module.REPORTS.getName().equals(moduleName)) {
            return eveManager.getUserCredentials().hasReportsRights();
        }
        // Rights without a dash, or starting with one, are ignored because index must be greater
        // than 0. Only the text before the first dash is compared, and a match must be exact.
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
     * Rebuilds the navigation bar and group menus for the logged-in user. It creates one NavGroup
     * tab per menu group, filters every module, adds buttons for the rest, drops empty groups,
     * applies HideNavBar, and then builds the main menu groups from the same sorted set.
     */
    private void updateModuleMenu() {
        menuItems = new TreeSet<>();
        navBarRemoveAll();
        removePrevMenuGroupMenus();
        navBar.setVisible(false);
        Map<MenuGroupNameConst, NavGroup> moduleGroupMap = new EnumMap<>(MenuGroupNameConst.class);
        for (MenuGroupNameConst menuGroup :  MenuGroupNameConst.getGroupList()) {
            NavGroup navGroup = new NavGroup();
            moduleGroupMap.put(menuGroup, navGroup);
            navBar.addTab(menuGroup.getName(), navGroup);
        }
        // Navigation group buttons get a bold 16-point font and left alignment.
        for (AbstractButton abstractButton : navBar.getButtons()) {
            Font font = abstractButton.getFont().deriveFont(Font.BOLD, 16.0f);
            abstractButton.setFont(font);
            abstractButton.setHorizontalAlignment(SwingConstants.LEFT);
        }
        for (ClientModule clientModule : modules.values()) {
            // Rights are refreshed on every pass, so hasModuleAccess below always sees this user's
            // current list.
            rights = eveManager.getUserCredentials().getAccessRights();
            // The import/export module is captured before filtering, so the File menu entries
            // follow the import/export view right even if the module itself gets no button.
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
            // A module is skipped if it is outside the POS whitelist in POS mode, is the POS
            // module itself (never listed), is Reports without reports rights, asks not to be
            // shown, or fails hasModuleAccess.
            if ((isPos() && !modulesInPos.contains(moduleName))
                    || Module.POS.getName().equals(moduleName)
                    || Module.REPORTS.getName().equals(moduleName) && !eveManager.getUserCredentials().hasReportsRights()
                    || !clientModule.shouldShow() || !hasModuleAccess(clientModule)) {
                continue;
            }
            moduleGroupMap.get(clientModule.getMenuGroupConst()).addButton(this, clientModule);
            menuItems.add(clientModule);
        }
        for (NavGroup navGroup : moduleGroupMap.values()) {
            if (!navGroup.hasButtons()) {
                navBar.remove(navGroup);
            }
        }
        // A missing HideNavBar property reads as false, so the bar is shown. When it is "true" the
        // bar is hidden and its docking frame removed.
        navBar.setVisible(!Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR)));
        if (Boolean.valueOf(GUIProperties.getProperty(P_HIDE_NAV_BAR))) {
            getDockingManager().removeFrame("Modules");
        }
        addMainMenuItems();
    }

    public static boolean isPos() {
        return isPosVersion;
    }
    public static boolean isWebClient() {
        return isWebClient;
    }
    private boolean isAU() {
        String country = ClientProperties.getProperty("country", "US");
        return "AU".equalsIgnoreCase(country);
    }

    /**
     * True only for a Client instance while the static POS flag is set.
     */
    public static boolean isObjectPos(Object object) {
        if (object instanceof Client) {
            Client client = (Client) object;
            if (client.isPos()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the group menus recorded in menus, then resets both the record and menuItems.
     * Callers that rebuild must fill menuItems again.
     */
    private void removePrevMenuGroupMenus() {
        for (JideMenu menu : menus) {
            barMainMenu.remove(menu);
        }
        menus = new ArrayList<>();
        menuItems = new TreeSet<>();
    }

    /**
     * Group menus are inserted starting at index 1, right after File, so Reports, Tools and Help
     * follow them. Letters already used by the fixed menus (F, T, H and the Reports O) and N, kept
     * for the manufacturing group, are reserved. Each new menu starts a fresh mnemonic set for its
     * items. The bar is hidden while menus are inserted.
     */
    private void addMainMenuItems() {
        barMainMenu.setVisible(false);
        JideMenu menu = null;
        int menuGroupID = 1, menuItemID = 0;
        MenuGroupNameConst curMenuGroup = null;

        Set<Character> menuGroupMnemonics = new HashSet<>();
        menuGroupMnemonics.add('F');
        menuGroupMnemonics.add('T');
        menuGroupMnemonics.add('H');
        menuGroupMnemonics.add('N');
        menuGroupMnemonics.add('O');

        Set<Character> mnemonics = new HashSet<>();
        for (ClientModule mod : menuItems) {
            if (menu == null || !mod.getMenuGroupConst().equals(curMenuGroup)) {
                menu = new JideMenu(mod.getMenuGroupConst().getName());
                menu.setMnemonic(findMnemonic(menuGroupMnemonics, mod.getMenuGroup()));
                barMainMenu.add(menu, menuGroupID++);
                menuItemID = 0;
                curMenuGroup = mod.getMenuGroupConst();
                mnemonics = new HashSet<>();
                menus.add(menu);
            }
            String menuTitle = mod.getModuleName();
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
     * Takes the first letter whose upper-case form is not yet in the set, records the upper-case
     * form, and returns the letter in its original case. With {F,T,H,N,O} taken, "Sales" gives
     * 'S'. After that, "Sales Order" gives 'a'. The manufacturing group name always gets 'N'. If
     * every letter is taken, the last character examined is returned.
     */
    private char findMnemonic(Set<Character> mnemonics, String text) {
        if (MenuGroupNameConst.MANUFACTURING.getName().equals(text)) {
            return 'N';
        }
        int i = 0;
        char c;
        do {
            c = text.charAt(i++);
            if (Character.isLetter(c)) {
                Character mnemonic = Character.toUpperCase(c);
                if (!mnemonics.contains(mnemonic)) {
                    mnemonics.add(mnemonic);
                    return c;
                }
            }
        } while (i < text.length());
        return c;
    }

    /**
     * Replaces the whole content panel with the splash image centred on the normal panel
     * background. It is used whenever no module tab is open.
     */
    private void setBackgroundImage() {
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
     * Falls back to the main splash when the current path, for example the POS one, does not
     * resolve on the classpath.
     */
    private URL getSplashResource() {
        URL url = Client.class.getResource(splashImagePath);
        if (url == null) {
            url = Client.class.getResource(SplashConst.MAIN.getPath());
        }
        return url;
    }

    /**
     * Returns false for null, when a connected and initialized module's save prompt is declined,
     * or when the module refuses to close. In frame mode the frame whose name matches the module
     * ID is closed. In tab mode the tab is removed, and the last tab's removal restores the
     * background and clears the Reports menu. The modified flag is cleared last so a reopened
     * module starts clean.
     */
    private boolean closeModule(ClientModule mod) {
        if (mod == null) {
            return false;
        }
        if (eveManager.isConnected() && mod.isInitialized() && !mod.checkForSave()) {
            return false;
        }
        if (!mod.closeModule()) {
            return false;
        }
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
            tabContent.remove((ClientModuleImpl) mod);
            if (tabContent.getTabCount() < 1) {
                setBackgroundImage();
                optionsModuleMenuItem.setEnabled(false);
                updateReportMenu(true);
            }
            if (System.getProperty("os.name").startsWith("Mac")) {
                FBLogger.warn("I am a Mac...");
                int selectedTab = tabContent.getSelectedIndex();
                tabContent.setSelectedIndex(selectedTab);
            }
        }
        mod.getController().setModified(false);
        return true;
    }

    /**
     * The single-argument form reports denial to the user, because verbose is true.
     */
    public boolean isAuthorized(String moduleName) {
        return authorize(moduleName, true);
    }

    public boolean isAuthorized(String moduleName, boolean verbose) {
        return authorize(moduleName, verbose);
    }

    /**
     * The decision comes from eveManager's module access check. hasModuleAccess in this class only
     * decides which modules appear in the navigation and menus.
     */
    private boolean authorize(String moduleName, boolean verbose) {
        return eveManager.hasModuleAccess(moduleName, verbose);
    }

    /**
     * Needs a registered manager and a non-null module. A module that is already open is brought
     * forward: in tab mode it is selected and made current, and in frame mode it is restored and
     * selected, letting the frame listener update current and previous. Otherwise loadModule opens
     * it. A veto on the frame is ignored.
     */
    public boolean showModule(ClientModule mod) {
        if (eveManager.isRegistered() && mod != null) {
            // Set AlwaysOnTop true temporarily in order to add the module to front if there is some modal dialog opened.
            setAlwaysOnTop(true);
            setAlwaysOnTop(false);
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
        return false;
    }

    /**
     * A disconnected client first goes through the status button logic, which may try an automatic
     * login. Third-party modules skip the access check, and other modules must pass it with a
     * message on denial. In tab mode the first tab replaces the background with the tab pane.
     * Activation then comes from the tab listener rather than from this method.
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
        ImageIcon icon = getImageIcon(mod, 24);
        if (isTabLayout()) {
            if (tabContent.getTabCount() < 1) {
                pnlContent.removeAll();
                pnlContent.add(tabContent, BorderLayout.CENTER);
            }
            tabContent.addTab(mod.getModuleName(), icon, mod);
            tabContent.setSelectedComponent(mod);
            currentModule = mod;
        } else {
            // In frame mode the module is activated before its frame exists. The frame takes the
            // module ID as its name, which showModule, closeModule, disposeFrame and the Window
            // menu entry use to find it again.
            mod.activateModule();
            JInternalFrame frame = new JInternalFrame(mod.getModuleName(), true, true, true, true);
            // Closing does nothing by itself. ModuleFrameListener sends the close through
            // closeModule, so a declined save keeps the frame open.
            frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
            frame.setFrameIcon(icon);
            frame.setName(mod.getModuleID().toString());
            frame.getContentPane().add(mod);
            frmContent.add(frame, JLayeredPane.DEFAULT_LAYER);
            JMenuItem item = new JMenuItem(mod.getModuleName(), icon);
            item.setName(mod.getModuleID().toString());
            // The Window menu entry finds its frame by the shared name, then restores and selects
            // it. A veto is only logged.
            item.addActionListener(e -> {
                JMenuItem s = (JMenuItem) e.getSource();
                for (JInternalFrame f : frmContent.getAllFrames()) {
                    if (!f.getName().equals(s.getName())) {
                        continue;
                    }
                    try {
                        f.setIcon(false);
                        f.setSelected(true);
                    } catch (PropertyVetoException ex) {
                        FBLogger.error(ex.getMessage(), ex);
                    }
                    break;
                }
            });
            mnuWindow.insert(item, 0);
            frame.addInternalFrameListener(new ModuleFrameListener());
            // The frame gets an 800x600 normal size so un-maximizing has a size to fall back to.
            // It is then maximized, and a veto on that is ignored.
            frame.setSize(new Dimension(800, 600));
            try {
                frame.setMaximum(true);
            } catch (PropertyVetoException e) {
            }
            frame.setVisible(true);
        }
        mod.getController().setModified(false);
        getContentPane().setCursor(Cursor.getDefaultCursor());
        // Module Options is enabled only if the new module has options, and the module takes focus
        // so keyboard input goes to it.
        optionsModuleMenuItem.setEnabled(mod.hasOptions());
        mod.requestFocus();
        return true;
    }

    /**
     * Tries a size-specific resource first by replacing "48" in the module's icon path with the
     * wanted size, so "/module/part48.png" becomes "/module/part24.png" for size 24. If that is
     * missing, the original image is scaled to size by size. A read failure is logged and null is
     * returned.
     */
    private ImageIcon getImageIcon(ClientModule module, int preferredSize) {
        ImageIcon icon = null;
        try {
            String moduleIconClassPath = module.getModuleIconClassPath();
            URL resource = Client.class.getResource(moduleIconClassPath.replace("48", Integer.toString(preferredSize)));
            if (resource == null) {
                resource = Client.class.getResource(moduleIconClassPath);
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

    /**
     * Always disables and empties the menu first. It stays that way when turnOff is set or no
     * module is open, and also when the module has no reports and the user lacks reports rights.
     * With rights, the first entry opens the Reports module. Headers are added for user reports
     * (non-null user ID) and company reports, so the code expects the list with user reports
     * first.
     */
    private void updateReportMenu(boolean turnOff) {
        reportMenu.setEnabled(false);
        reportMenu.removeAll();
        if (getCurrentModule() == null || turnOff) {
            return;
        }
        List<ReportFpo> reports = getCurrentModule().getModuleReports();
        if (Util.isEmpty(reports) && !eveManager.getUserCredentials().hasReportsRights()) {
            reportMenu.setEnabled(false);
            return;
        }
        reportMenu.setEnabled(true);
        if (eveManager.getUserCredentials().hasReportsRights()) {
            JMenuItem moduleMenuItem = new JMenuItem(Module.REPORTS.getName() + " Module");
            moduleMenuItem.addActionListener(e -> getCurrentModule().showModule(Module.REPORTS.getName()));
            reportMenu.add(moduleMenuItem);
        }
        if (Util.isEmpty(reports)) {
            return;
        }
        if (!reports.isEmpty() && reports.get(0).getUserId() != null) {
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
            // The report ID is stored as the action command and parsed back on click. The report
            // parameters come from whichever module is current at click time, not when the menu
            // was built.
            menuItem.setActionCommand(report.getId() + "");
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
     * The state is recorded first, because btnStatusActionPerformed compares it. Case 1 shows
     * green with the user name in the tooltip when known. Cases 2, 4, 5 and 6 show yellow. Case 3
     * shows red, enables Login and disables Logout. Case 7 shows red only. Any other value only
     * clears the tooltip.
     */
    public void setConnectionStatus(int state) {
        connectionState = state;
        btnStatus.setToolTipText("");
        switch (state) {
            case 1:
                setConnectionStatus(I_STATUS_GREEN);
                if (eveManager != null && eveManager.getUserCredentials() != null &&
                        eveManager.getUserCredentials().getUsername() != null) {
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
        }
    }

    private void setConnectionStatus(String iconURL) {
        btnStatus.setIcon(new ImageIcon(Client.class.getResource(iconURL)));
    }

    /**
     * Called by an EVEManager that needs credentials. For auto-login it first tries the stored
     * AutoLoginPassword (except in demo mode) with messages suppressed. If the state is still not
     * 1, the dialog is shown with an empty password outside demo mode. Afterwards the given
     * manager becomes this client's manager. A requested exit ends the program, and outside POS
     * the background is reset. Returns whether the state is 1.
     */
    public boolean showLogin(EVEManager em, boolean autoLogin) {
        LoginDialog loginDialog = new LoginDialog(this, true, em);
        if (autoLogin) {
            displayMessages = false;
            if (!Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
                // Auto-login tries the AutoLoginPassword setting ("admin" when unset) unless in demo mode.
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
        if (loginDialog.requestExit()) {
            exitForm();
        }
        if (!isPos()) {
            splashImagePath = SplashConst.MAIN.getPath();
            setBackgroundImage();
        }
        return em.getConnectionState() == 1;
    }

    /**
     * Version checking is done locally through Versioning with the current license Keys.
     */
    private UpdateInfo getUpdateInfo() {
        return new Versioning().checkUpdates(Keys.getInstance());
    }

    /**
     * Unlike logout, this ignores whether modules refused to close. It neither saves nor resets
     * GUI properties, and it does not rebuild modules. Every owned dialog except a LoginDialog is
     * disposed, so a login in progress survives, and a fresh eveManager is created.
     */
    public void disconnect() {
        closeAll();
        stopBalloonThread();
        balloonTip = null;
        Window[] ownedWindows = getOwnedWindows();
        for (Window window : ownedWindows) {
            if (window instanceof JDialog && !(window instanceof LoginDialog)) {
                JDialog dialog = (JDialog) window;
                dialog.dispose();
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
        paintAll(getGraphics());
    }

    /**
     * The tab count is read once and index 0 removed that many times, since every removal shifts
     * the remaining tabs down.
     */
    private void navBarRemoveAll() {
        int tabCount = navBar.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            navBar.removeTabAt(0);
        }
    }

    /**
     * Returns false if any module refused to close, so callers such as logout can stop.
     */
    public boolean closeAll() {
        if (isTabLayout()) {
            return tabCloseAll();
        } else {
            return frameCloseAll();
        }
    }

    /**
     * Deactivates the previous module only when it differs from the one being activated. Print,
     * preview and save-as follow canPrint. The toolbar is rebuilt from the module's own buttons
     * inside setChangingContainer. In POS mode the bar is made hidable and hidden while the POS
     * module is active, and shown again for any other module.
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
            barMainRoot.setChangingContainer(true);
            barMainRoot.removeAll();
            for (Component c : mod.getToolBarButtons()) {
                barMainRoot.add(c);
            }
            barMainRoot.setChangingContainer(false);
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
     * Repaints the toolbar and its children at once after buttons were swapped or cleared.
     */
    private void refreshMainRootBar() {
        barMainRoot.paintAll(barMainRoot.getGraphics());
    }

    /**
     * Types 101, 102 and 201 are forwarded to the module named in the event's destination, and an
     * unknown name drops the event silently. Every other type is logged as a warning with source
     * and destination and then discarded.
     */
    public void handleEvent(EVEvent event) {
        switch (event.getMessageType()) {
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
                FBLogger.warn("Discarding a message from " + event.getSource().getModule() + "." +
                        event.getSource().getHandler() + " bound for " + event.getDestination().getModule() +
                        "." + event.getDestination().getHandler() + " of type " + event.getMessageType());
        }
    }

    /**
     * Stores the notification, updates the bell icon and tooltip, and shows a brief "New
     * Notification" popup under the bell.
     */
    public void addNotification(Notification notification) {
        notificationList.add(notification);
        setupNotificationIcon();
        Alert alert = createLabelAlert("New Notification");
        alert.showPopup(btnNotifications);
    }

    /**
     * Tooltip examples: one entry gives "1 Notification", three give "3 Notifications", an empty
     * list gives "No Notifications". The ringing bell shows whenever the list is not empty.
     */
    private void setupNotificationIcon() {
        String tooltip = notificationList.size() + " Notification";
        if (notificationList.size() > 1) {
            tooltip = tooltip + "s";
        }
        if (notificationList.isEmpty()) {
            tooltip = "No Notifications";
            btnNotifications.setIcon(new ImageIcon(Client.class.getResource("/icon16/arrowsandnavigation/others/bell-outline.png")));
        } else {
            btnNotifications.setIcon(new ImageIcon(Client.class.getResource("/icon16/arrowsandnavigation/others/bell-ring-outline.png")));
        }
        btnNotifications.setToolTipText(tooltip);
    }

    /**
     * Removing the last notification returns the bell to its plain icon.
     */
    public void removeNotification(Notification notification) {
        notificationList.remove(notification);
        setupNotificationIcon();
    }

    /**
     * Builds a small popup anchored to the bell button that closes after two seconds and animates
     * in and out within the local screen bounds.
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

        CustomAnimation showAnimation = new CustomAnimation();
        showAnimation.setEffect(201);
        showAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
        alert.setShowAnimation(showAnimation);

        CustomAnimation hideAnimation = new CustomAnimation();
        hideAnimation.setType(1);
        hideAnimation.setEffect(201);
        hideAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
        alert.setHideAnimation(hideAnimation);
        return alert;
    }

    /**
     * Nothing is shown while displayMessages is false. A server connection error goes into a
     * read-only text area on a panel. A "login limit" message is split on "sep" into text,
     * registered name and license key; for example "Limit reached.sepAcme Incsep1234" gives "Limit
     * reached.", "Acme Inc" and "1234". Those feed the purchase and quote links. Everything else
     * uses a plain option pane.
     */
    public void showMessage(Object message, String messageTitle, int messageType) {
        if (displayMessages) {
            if ("Error connecting to Server".equals(messageTitle)) {
                JPanel pnlTemp = new JPanel(new GridBagLayout());
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
                JTextArea messageLabel = new JTextArea((String) message);
                messageLabel.setText((String) message);
                messageLabel.setOpaque(false);
                messageLabel.setBorder(null);
                messageLabel.setEditable(false);
                pnlTemp.add(messageLabel, gridBagConstraints);
                UtilGui.showMessageDialog(pnlTemp, messageTitle, messageType);
            } else if (message.getClass() == String.class && ((String) message).contains("login limit")) {
                String tempMes;
                String registerName;
                String licKey;
                try (java.util.Scanner divide = new java.util.Scanner((String) message)) {
                    divide.useDelimiter("sep");
                    tempMes = divide.next();
                    FBLogger.error(tempMes);
                    registerName = divide.next();
                    licKey = divide.next();
                }
                message = tempMes;
                JPanel pnlTemp = new JPanel(new GridBagLayout());
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
                JTextArea txtLoginLimit = new JTextArea(message + "\nTo purchase additional Fishbowl users now, visit the link below.");
                txtLoginLimit.setBorder(null);
                txtLoginLimit.setEditable(false);
                txtLoginLimit.setOpaque(false);
                pnlTemp.add(txtLoginLimit, gridBagConstraints);

                gridBagConstraints.gridy = 1;
                gridBagConstraints.insets = new Insets(10, 10, 10, 10);
                FBLinkLabel lblPurchaseUsers = new FBLinkLabel();
                lblPurchaseUsers.setFont(new Font("Segio UI", Font.PLAIN, 20));
                String purchaseUserUrl = URLConst.FB_PURCHASE_USERS.getUrl() + licKey;
                FBLink purchaseUserLink = new FBLinkInternet("Purchase additional users", purchaseUserUrl);
                lblPurchaseUsers.setLink(purchaseUserLink);
                pnlTemp.add(lblPurchaseUsers, gridBagConstraints);

                gridBagConstraints.gridy = 2;
                gridBagConstraints.insets = new Insets(0, 0, 0, 0);
                JTextArea txtLink = new JTextArea("To request a quote for more Fishbowl users, visit the link below.");
                txtLink.setBorder(null);
                txtLink.setEditable(false);
                txtLink.setOpaque(false);
                pnlTemp.add(txtLink, gridBagConstraints);

                gridBagConstraints.gridy = 3;
                FBLinkLabel lnkForum = new FBLinkLabel();
                // Spaces in the registered name become %20 so the name can go into the quote
                // link's query string.
                if (registerName.contains(" ")) {
                    registerName = registerName.replace(" ", "%20");
                }
                String urlToUse = URLConst.FB_ADD_USERS.getUrl() + "?company=" + registerName + "&l=" + licKey;
                FBLink link = new FBLinkInternet("Request a quote", urlToUse);
                lnkForum.setLink(link);
                pnlTemp.add(lnkForum, gridBagConstraints);
                UtilGui.showMessageDialog(pnlTemp, messageTitle, JOptionPane.WARNING_MESSAGE);
            } else {
                JideOptionPane.showMessageDialog(UtilGui.getParentFrame(), message, messageTitle, messageType);
            }
        }
        // Runs even when messages were suppressed: a lost connection always disables import,
        // export and the report actions.
        if (!eveManager.isConnected()) {
            mniExport.setEnabled(false);
            mniImport.setEnabled(false);
            printMenuItem.setEnabled(false);
            saveMenuItem.setEnabled(false);
            previewMenuItem.setEnabled(false);
        }
    }

    /**
     * Does nothing if the cursor already has the same name. Otherwise the cursor is applied to the
     * frame, its content pane and the current module, so a module panel cannot keep a different
     * cursor.
     */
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
     * The no-argument form comes from ModulePrinter. It reads HidePrinterOptions from the client
     * properties, default false, and prints the current module's default report.
     */
    @Override
    public void printReport() {
        Boolean hidePrintOptions = Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions", Boolean.toString(false)));
        printReport(hidePrintOptions);
    }

    public void printReport(boolean hidePrinterOptions) {
        // With no module open there is no report to load.
        ClientModuleImpl mod = getCurrentModule();
        if (mod != null && reportViewer.loadReport(mod.getModuleName(), mod.getReportInfo(), null)) {
            reportViewer.print(hidePrinterOptions);
        } else {
            UtilGui.showMessageDialog(MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Loads the current module's default report with its report info and opens the viewer dialog.
     * With no module or no report, an error dialog is shown.
     */
    public void previewReport() {
        ClientModuleImpl mod = getCurrentModule();
        boolean success = mod != null && reportViewer.loadReport(mod.getModuleName(), mod.getReportInfo(), null);
        if (success) {
            reportViewer.viewDialog();
        } else {
            UtilGui.showMessageDialog(MSG_NO_REPORT_SELECTED, "Report Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same lookup as previewReport, but hands the loaded report to the viewer's save action.
     */
    public void saveReport() {
        ClientModuleImpl mod = getCurrentModule();
        boolean success = mod != null && reportViewer.loadReport(mod.getModuleName(), mod.getReportInfo(), null);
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

    /**
     * Looks up the module literally named "Home". If it is not loaded, showModule gets null and
     * does nothing.
     */
    private void btnHomeActionPerformed() {
        showModule(modules.get("Home"));
    }

    /**
     * AU installs get the regional remote-assist web page, and all others get the built-in dialog.
     */
    private void mniRemoteActionPerformed() {
        if (AccountingModule.isAu()) {
            BrowserLauncher.openURL(URLConst.FB_REMOTE_ASSIST_AU);
        } else {
            RemoteAssistDialog remoteAssistDialog = new RemoteAssistDialog();
            remoteAssistDialog.setVisible(true);
        }
    }

    /**
     * Does nothing before a license check has produced a color, or when unregistered. The balloon
     * is built once per session with a background tinted by the color (unknown colors keep the
     * default), and it is positioned near the button's lower left each time it is shown.
     */
    private void btnLicenseKeyActionPerformed() {
        if (licenseColor == null || !eveManager.isRegistered()) {
            return;
        }
        if (balloonTip == null) {
            BalloonShape shape = new RoundedRectangularBalloonShape();
            ((RoundedRectangularBalloonShape) shape).setPosition(SwingConstants.EAST);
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
                default:
                    break;
            }
            balloonTip.packPopup();
        }
        balloonTip.show(btnLicenseKey, 3, btnLicenseKey.getHeight() - 5);
    }

    /**
     * Opens the support chat page in an embedded JxBrowser with empty cache and cookies. When the
     * main frame finishes loading, the form fields are filled from the cached user record and the
     * license: first name, email, company name, trial chat type and time zone. The form is
     * submitted automatically only when name and email are present and a time zone other than the
     * first option was chosen.
     */
    private void mniSupportChatActionPerformed() {
        FishbowlBrowser browser = new FishbowlBrowser();
        browser.getCacheStorage().clearCache();
        browser.getCookieStorage().deleteAll();
        browser.loadURL(ClientUtil.getChatUrl());
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent) {
                // Only fill in the form once the main frame has loaded
                if (!finishLoadingEvent.isMainFrame()) {
                    return;
                }

                DOMDocument document = finishLoadingEvent.getBrowser().getDocument();

                DOMElement nameElement = document.findElement(By.id("islpronto_object_20"));
                // The user comes from the local user cache by the logged-in user ID, so the form
                // gets the cached name and email.
                SysUserFpo user = (SysUserFpo) CacheListType.USER.getFbData(eveManager.getUserCredentials().getUserID());
                String firstName = user.getFirstName();
                ((InputElement) nameElement).setValue(firstName);

                DOMElement emailElement = document.findElement(By.id("islpronto_object_22"));
                String email = user.getEmail();
                ((InputElement) emailElement).setValue(email);

                DOMElement companyNameElement = document.findElement(By.id("islpronto_object_12"));
                Keys keys = Keys.getInstance();
                ((InputElement) companyNameElement).setValue(keys.getRegisteredName());

                // For trial licenses the second control of the chat-type form is checked.
                if (keys.isTrial()) {
                    DOMFormElement chatTypeElement = (DOMFormElement) document.findElement(By.id("islpronto_object_29"));
                    ((InputElement) chatTypeElement.getControls().get(1)).setChecked(true);
                }

                DOMSelectElement timeZoneElement = (DOMSelectElement) document.findElement(By.id("islpronto_object_14"));
                setTimeZoneOption(timeZoneElement);

                if (!Util.isEmpty(firstName) && !Util.isEmpty(email) && !timeZoneElement.getOptions().get(0).isSelected()) {
                    document.findElement(By.id("islpronto_object_23")).click();
                }

            }
        });
        BrowserView browserView = new BrowserView(browser);
        browser.setContentParent(browserView);
        // Alert dialogs from the page become error message dialogs titled for missing required
        // information.
        browser.setDialogHandler(new DefaultDialogHandler(browserView) {
            @Override
            public void onAlert(DialogParams dialogParams) {
                UtilGui.showMessageDialog(dialogParams.getMessage(), "Missing Required Information", JOptionPane.ERROR_MESSAGE);
            }
        });
        // The chat window is modeless and disposes itself on close. The window listener added
        // afterwards also disposes the browser when the user closes the dialog.
        JDialog dlgBrowser = new JDialog(UtilGui.getParentFrame(), "Fishbowl Support Chat", Dialog.ModalityType.MODELESS);
        dlgBrowser.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlgBrowser.add(browserView, BorderLayout.CENTER);
        dlgBrowser.setSize(825, 750);
        dlgBrowser.setLocationRelativeTo(this);
        dlgBrowser.setVisible(true);
        dlgBrowser.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                browser.dispose();
            }
        });
    }

    /**
     * Joda-Time gives the default zone's short name key at the current instant, so daylight and
     * standard names both occur. Eastern and Atlantic keys pick option 1, Central option 2, and
     * Mountain, Pacific, Alaska and Hawaii option 3. For example "CDT" picks index 2. Any other
     * key picks option 0, which also prevents the automatic submit.
     */
    private void setTimeZoneOption(DOMSelectElement timeZoneElement) {
        DateTimeZone timeZone = DateTimeZone.getDefault();
        String timeZoneKey = timeZone.getNameKey(DateTime.now().getMillis());
        switch (timeZoneKey) {
            case "EDT":
            case "EST":
            case "NST":
            case "NDT":
            case "AST":
            case "ADT":
                selectOptionByIndex(timeZoneElement, 1);
                break;
            case "CDT":
            case "CST":
                selectOptionByIndex(timeZoneElement, 2);
                break;
            case "MDT":
            case "MST":
            case "PDT":
            case "PST":
            case "AKDT":
            case "AKST":
            case "HST":
                selectOptionByIndex(timeZoneElement, 3);
                break;
            default:
                selectOptionByIndex(timeZoneElement, 0);
        }
    }

    /**
     * Selects an option by position in the page's select element. The index must exist in that
     * list.
     */
    private void selectOptionByIndex(DOMSelectElement selectElement, int index) {
        List<DOMOptionElement> options = selectElement.getOptions();
        options.get(index).setSelected(true);
    }

    /**
     * Connects frame-mode events to the module logic. A frame's close button goes through
     * closeModule, which can refuse, and activating a frame shifts the current module to
     * previousModule and activates the new one. A frame without a module clears the toolbar.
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
     * Fetches the list of connected users, lets the user write a message in the dialog, and sends
     * it to the chosen connection without waiting for a reply. Nothing is sent if the dialog is
     * not confirmed.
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
     * An empty reason cancels. The request goes through the manager returned by EVEManagerUtil
     * rather than the eveManager field, and is sent without waiting. The user is told that
     * completion will be reported later.
     */
    private void mniSendToFbActionPerformed() {
        UploadReasonDialog reasonDialog = new UploadReasonDialog();
        if (Util.isEmpty(reasonDialog.getMessage())) {
            return;
        }

        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SEND_DATA_EXPORT_DATABASE);
        request.add(KeyConst.REASON, reasonDialog.getMessage());
        EVEManagerUtil.getEveManager().send(request);
        UtilGui.showMessageDialog("Creating database backup and sending copy to Fishbowl.\n" +
                "You will be notified when this is completed.");
    }

    /**
     * With no notifications a short "No Notifications" popup appears. If panels are showing, a
     * click hides them all and stops, so the button toggles. Otherwise one 20-second panel per
     * notification opens at the north-east of the content area, grouped together. The list is
     * copied first so panels that remove their own notification do not disturb the loop.
     */
    private void btnNotificationsActionPerformed() {
        if (Util.isEmpty(notificationList)) {
            Alert alert = createLabelAlert("No Notifications");
            alert.showPopup(btnNotifications);
            return;
        }
        // Toggle the Notification Panels opening and closing by showing and hiding them.
        if (notificationAlertList != null) {
            boolean showingAlerts = false;
            for (Alert alert : notificationAlertList) {
                if (alert.isShowing()) {
                    showingAlerts = true;
                    alert.hidePopupImmediately();
                }
            }
            // The list is cleared even when nothing was showing, for example after all panels
            // timed out, so that click falls through and rebuilds them.
            notificationAlertList = null;
            if (showingAlerts) {
                return;
            }
        }
        AlertGroup alertGroup = new AlertGroup();
        notificationAlertList = new ArrayList<>();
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
            alert.showPopup(SwingConstants.NORTH_EAST, pnlContent);
            notificationAlertList.add(alert);
        }
    }

    /**
     * Creates every menu, button and pane and wires each action to its handler. The constructor
     * then restores the content pane layout, and POS and login logic later adjust visibility. The
     * block below sets the content pane's minimum and preferred size to the bounding box of its
     * current children plus the right and bottom insets.
     */
    private void initComponents() {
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
        checkUpdatesMenuItem = new JMenuItem();
        jSeparator5 = new JSeparator();
        usersManualMenuItem = new JMenuItem();
        trainingVideosMenuItem = new JMenuItem();
        demoToursMenuItem = new JMenuItem();
        supportMenuItem = new JMenuItem();
        mniSupportChat = new JMenuItem();
        mniRemote = new JMenuItem();
        trainingMenuItem = new JMenuItem();
        mniSendToFb = new JMenuItem();
        jSeparator6 = new JSeparator();
        aboutMenuItem = new JMenuItem();
        barMainRoot = new CommandBar();
        navBar = new FloorTabbedPane();
        pnlContent = new JPanel();
        btnBookmarks = new JideButton();
        btnNotifications = new JideButton();
        btnStatus = new JideButton();
        btnHome = new JideButton();
        btnLicenseKey = new  FBButton();
        closeAction = new CloseTabAction();
        btnBroadcast = new JideButton();
        // Closing the window does nothing by itself. The listener routes the close through
        // exitForm, which may cancel it when a module refuses to close.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(WINDOW_TITLE);
        setName("FishbowlClient");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitForm();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(null);
        {
            int compCount = contentPane.getComponentCount();
            Rectangle bounds;
            Dimension minimumSize = new Dimension();
            for (int i = 0; i < compCount; i++) {
                bounds = contentPane.getComponent(i).getBounds();
                minimumSize.width = Math.max(bounds.x + bounds.width, minimumSize.width);
                minimumSize.height = Math.max(bounds.y + bounds.height, minimumSize.height);
            }
            Insets insets = contentPane.getInsets();
            minimumSize.width += insets.right;
            minimumSize.height += insets.bottom;
            contentPane.setMinimumSize(minimumSize);
            contentPane.setPreferredSize(minimumSize);
        }

        setLocationRelativeTo(getOwner());

        frmContent.setName("frmContent");

        // Tabs scroll instead of wrapping. The close button, shown on mouse-over, and a middle
        // click both use closeAction, so tab closes go through closeModule and its save prompt.
        tabContent.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabContent.setName("tabContent");
        tabContent.setOpaque(true);
        tabContent.setRightClickSelect(true);
        tabContent.setFocusCycleRoot(true);
        tabContent.setTabInsets(new Insets(2, 20, 1, 20));
        tabContent.setCloseAction(closeAction);
        tabContent.setShowCloseButtonOnMouseOver(true);
        tabContent.setShowCloseButtonOnTab(true);
        tabContent.setCloseTabOnMouseMiddleButton(true);

        mnuTabs.setName("mnuTabs");

        mniLoadMark.setText("Load");
        mniLoadMark.setToolTipText("Load the Bookmarked Modules");
        mniLoadMark.setName("mniLoadMark");
        mniLoadMark.setIcon(new ImageIcon(Client.class.getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark.png")));
        mniLoadMark.addActionListener(e -> mniLoadMarkActionPerformed());
        mnuTabs.add(mniLoadMark);

        mniSaveMark.setText("Save");
        mniSaveMark.setToolTipText("Bookmark the currently open Modules");
        mniSaveMark.setName("mniSaveMark");
        mniSaveMark.setIcon(new ImageIcon(Client.class.getResource("/icon16/filesystem/disks/disk_gold.png")));
        mniSaveMark.addActionListener(e -> mniSaveMarkActionPerformed());
        mnuTabs.add(mniSaveMark);

        sepTabs.setName("sepTabs");
        mnuTabs.add(sepTabs);

        mniClose.setText("Close");
        mniClose.setToolTipText("Close the current tab");
        mniClose.setName("mniClose");
        mniClose.setIcon(new ImageIcon(Client.class.getResource("/icon16/textanddocuments/scrolls/scroll_delete.png")));
        mniClose.addActionListener(e -> mniCloseActionPerformed());
        mnuTabs.add(mniClose);

        mniCloseOtherTabs.setText("Close Other Tabs");
        mniCloseOtherTabs.setToolTipText("Closes all other tabs EXCEPT the current tab");
        mniCloseOtherTabs.setName("mniCloseOtherTabs");
        mniCloseOtherTabs.setIcon(new ImageIcon(Client.class.getResource("/icon16/textanddocuments/scrolls/scroll_error.png")));
        mniCloseOtherTabs.addActionListener(e -> mniCloseOtherTabsActionPerformed());
        mnuTabs.add(mniCloseOtherTabs);

        mniCloseAll.setText("Close All");
        mniCloseAll.setToolTipText("Closes all open Modules");
        mniCloseAll.setName("mniCloseAll");
        mniCloseAll.setIcon(new ImageIcon(Client.class.getResource("/icon16/toolbar/others/delete_all.png")));
        mniCloseAll.addActionListener(e -> mniCloseAllActionPerformed());
        mnuTabs.add(mniCloseAll);

        barMainMenu.setTitle("Main Menu");
        barMainMenu.setKey("mainMenu");
        barMainMenu.setStretch(true);
        barMainMenu.setHidable(false);
        barMainMenu.setName("barMainMenu");

        mnuFile.setMnemonic('f');
        mnuFile.setText("File");
        mnuFile.setName("mnuFile");

        loginMenuItem.setText("Login");
        loginMenuItem.setName("loginMenuItem");
        loginMenuItem.addActionListener(e -> loginMenuItemActionPerformed());
        mnuFile.add(loginMenuItem);

        logoutMenuItem.setText("Logout");
        logoutMenuItem.setEnabled(false);
        logoutMenuItem.setName("logoutMenuItem");
        logoutMenuItem.addActionListener(e -> logoutMenuItemActionPerformed());
        mnuFile.add(logoutMenuItem);

        jSeparator1.setName("jSeparator1");
        mnuFile.add(jSeparator1);

        mniImport.setText("Import...");
        mniImport.setName("mniImport");
        mniImport.setMnemonic('I');
        mniImport.addActionListener(e -> mniImportActionPerformed());
        mnuFile.add(mniImport);

        mniExport.setText("Export...");
        mniExport.setName("mniExport");
        mniExport.setMnemonic('E');
        mniExport.addActionListener(e -> mniExportActionPerformed());
        mnuFile.add(mniExport);

        jSeparator3.setName("jSeparator3");
        mnuFile.add(jSeparator3);

        printMenuItem.setMnemonic('p');
        printMenuItem.setText("Print");
        printMenuItem.setName("printMenuItem");
        printMenuItem.addActionListener(e -> printMenuItemActionPerformed());
        mnuFile.add(printMenuItem);

        previewMenuItem.setMnemonic('v');
        previewMenuItem.setText("Print preview");
        previewMenuItem.setName("previewMenuItem");
        previewMenuItem.addActionListener(e -> previewMenuItemActionPerformed());
        mnuFile.add(previewMenuItem);

        saveMenuItem.setMnemonic('a');
        saveMenuItem.setText("Save as");
        saveMenuItem.setName("saveMenuItem");
        saveMenuItem.addActionListener(e -> saveMenuItemActionPerformed());
        mnuFile.add(saveMenuItem);

        jSeparator4.setName("jSeparator4");
        mnuFile.add(jSeparator4);

        ExitMenuItem.setMnemonic('x');
        ExitMenuItem.setText("Exit");
        ExitMenuItem.setName("exitMenuItem");
        ExitMenuItem.addActionListener(e -> ExitMenuItemActionPerformed());
        mnuFile.add(ExitMenuItem);

        barMainMenu.add(mnuFile);

        reportMenu.setText("Reports");
        reportMenu.setEnabled(false);
        reportMenu.setName("reportMenu");
        // Reports uses 'O', which is why addMainMenuItems reserves that letter for the module
        // group menus.
        reportMenu.setMnemonic('O');
        barMainMenu.add(reportMenu);

        mnuTools.setMnemonic('t');
        mnuTools.setText("Tools");
        mnuTools.setName("mnuTools");

        optionsModuleMenuItem.setText("Module Options");
        optionsModuleMenuItem.setEnabled(false);
        optionsModuleMenuItem.setName("optionsModuleMenuItem");
        optionsModuleMenuItem.addActionListener(e -> optionsModuleMenuItemActionPerformed());
        mnuTools.add(optionsModuleMenuItem);

        mnuWindow.setMnemonic('W');
        mnuWindow.setText("Window");
        mnuWindow.setName("mnuWindow");
        mnuTools.add(mnuWindow);

        // The Tools menu Bookmarks submenu repeats the tab popup items with the same handlers.
        // initializeLayout hides it in frame mode, where the Window menu takes over bookmarks and
        // Close All.
        mnuTabs2.setText("Bookmarks");
        mnuTabs2.setMnemonic('B');
        mnuTabs2.setName("mnuTabs2");

        mniLoadMark2.setText("Load");
        mniLoadMark2.setToolTipText("Load the Bookmarked Modules");
        mniLoadMark2.setName("mniLoadMark");
        mniLoadMark2.setIcon(new ImageIcon(Client.class.getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark.png")));
        mniLoadMark2.setMnemonic('L');
        mniLoadMark2.addActionListener(e -> mniLoadMarkActionPerformed());
        mnuTabs2.add(mniLoadMark2);

        mniSaveMark2.setText("Save");
        mniSaveMark2.setToolTipText("Bookmark the currently open Modules");
        mniSaveMark2.setName("mniSaveMark");
        mniSaveMark2.setIcon(new ImageIcon(Client.class.getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark_new.png")));
        mniSaveMark2.setMnemonic('S');
        mniSaveMark2.addActionListener(e -> mniSaveMarkActionPerformed());
        mnuTabs2.add(mniSaveMark2);

        sepTabs2.setName("sepTabs");
        mnuTabs2.add(sepTabs2);

        mniClose2.setText("Close");
        mniClose2.setToolTipText("Close the current tab");
        mniClose2.setName("mniClose");
        mniClose2.setIcon(new ImageIcon(Client.class.getResource("/icon16/textanddocuments/scrolls/scroll_delete.png")));
        mniClose2.setMnemonic('C');
        mniClose2.addActionListener(e -> mniCloseActionPerformed());
        mnuTabs2.add(mniClose2);

        mniCloseOtherTabs2.setText("Close Other Tabs");
        mniCloseOtherTabs2.setToolTipText("Closes all other tabs EXCEPT the current tab");
        mniCloseOtherTabs2.setName("mniCloseOtherTabs");
        mniCloseOtherTabs2.setIcon(new ImageIcon(Client.class.getResource("/icon16/textanddocuments/scrolls/scroll_error.png")));
        mniCloseOtherTabs2.setMnemonic('O');
        mniCloseOtherTabs2.addActionListener(e -> mniCloseOtherTabsActionPerformed());
        mnuTabs2.add(mniCloseOtherTabs2);

        mniCloseAll2.setText("Close All");
        mniCloseAll2.setToolTipText("Closes all open Modules");
        mniCloseAll2.setName("mniCloseAll");
        mniCloseAll2.setIcon(new ImageIcon(Client.class.getResource("/icon16/status/error.png")));
        mniCloseAll2.setMnemonic('A');
        mniCloseAll2.addActionListener((ActionEvent e) -> mniCloseAllActionPerformed());
        mnuTabs2.add(mniCloseAll2);

        mnuTools.add(mnuTabs2);

        jSeparator2.setName("jSeparator2");
        mnuTools.add(jSeparator2);

        optionsMenuItem.setText("Program Options");
        optionsMenuItem.setName("optionsMenuItem");
        optionsMenuItem.addActionListener(e -> optionsMenuItemActionPerformed());
        mnuTools.add(optionsMenuItem);

        barMainMenu.add(mnuTools);

        mnuHelp.setMnemonic('h');
        mnuHelp.setText("Help");
        mnuHelp.setName("mnuHelp");

        helpMenuItem.setText("Contents");
        helpMenuItem.setName("helpMenuItem");
        helpMenuItem.addActionListener(e -> helpMenuItemActionPerformed());
        mnuHelp.add(helpMenuItem);

        checkUpdatesMenuItem.setMnemonic('U');
        checkUpdatesMenuItem.setText("Check for Updates");
        checkUpdatesMenuItem.setName("checkUpdatesMenuItem");
        checkUpdatesMenuItem.addActionListener(e -> checkUpdatesMenuItemActionPerformed());
        mnuHelp.add(checkUpdatesMenuItem);

        jSeparator5.setName("jSeparator5");
        mnuHelp.add(jSeparator5);

        usersManualMenuItem.setText("User's Manual");
        usersManualMenuItem.setToolTipText("Fishbowl Inventory User's Manual on the web");
        usersManualMenuItem.setName("usersManualMenuItem");
        usersManualMenuItem.addActionListener((ActionEvent e) -> usersManualMenuItemActionPerformed());
        mnuHelp.add(usersManualMenuItem);

        trainingVideosMenuItem.setText("Training Videos");
        trainingVideosMenuItem.setToolTipText("Fishbowl Inventory Training Videos on the web.");
        trainingVideosMenuItem.setName("trainingVideosMenuItem");
        trainingVideosMenuItem.addActionListener((ActionEvent e) -> trainingVideosMenuItemActionPerformed());
        mnuHelp.add(trainingVideosMenuItem);

        demoToursMenuItem.setText("More Products");
        demoToursMenuItem.setToolTipText("Find more Fishbowl Inventory Products on the web.");
        demoToursMenuItem.setName("demoToursMenuItem");
        demoToursMenuItem.addActionListener((ActionEvent e) -> demoToursMenuItemActionPerformed());
        mnuHelp.add(demoToursMenuItem);

        supportMenuItem.setText("Support Website");
        supportMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
        supportMenuItem.setName("supportMenuItem");
        supportMenuItem.addActionListener((ActionEvent e) -> supportMenuItemActionPerformed());
        mnuHelp.add(supportMenuItem);

        mniSupportChat.setText("Support Chat");
        mniSupportChat.setName("mniSupportChat");
        mniSupportChat.addActionListener((ActionEvent e) -> mniSupportChatActionPerformed());
        mnuHelp.add(mniSupportChat);

        mniRemote.setText("Remote Assist");
        mniRemote.setName("mniRemote");
        mniRemote.addActionListener((ActionEvent e) -> mniRemoteActionPerformed());
        mnuHelp.add(mniRemote);

        trainingMenuItem.setText("Purchase Training");
        trainingMenuItem.setToolTipText("Fishbowl Inventory Support and Training on the web.");
        trainingMenuItem.setName("trainingMenuItem");
        trainingMenuItem.addActionListener((ActionEvent e) -> trainingMenuItemActionPerformed());
        mnuHelp.add(trainingMenuItem);

        mniSendToFb.setText("Send Database to Fishbowl");
        mniSendToFb.setName("mniSendToFb");
        mniSendToFb.addActionListener((ActionEvent e) -> mniSendToFbActionPerformed());
        mnuHelp.add(mniSendToFb);
        jSeparator6.setName("jSeparator6");
        mnuHelp.add(jSeparator6);

        aboutMenuItem.setMnemonic('a');
        aboutMenuItem.setText("About");
        aboutMenuItem.setName("aboutMenuItem");
        aboutMenuItem.addActionListener(e -> aboutMenuItemActionPerformed());
        mnuHelp.add(aboutMenuItem);

        barMainMenu.add(mnuHelp);

        barMainRoot.setTitle("Toolbar");
        barMainRoot.setKey("mainToolbar");
        barMainRoot.setInitIndex(1);
        barMainRoot.setStretch(true);
        barMainRoot.setBorder(new EmptyBorder(5, 5, 5, 5));
        barMainRoot.setHidable(false);
        barMainRoot.setName("barMainRoot");

        // The navigation bar has a fixed 150x400 size and stays hidden until updateModuleMenu
        // fills it. Animation delays and steps are set so group switches happen at once.
        navBar.setPreferredSize(new Dimension(150, 400));
        navBar.setMinimumSize(new Dimension(150, 400));
        navBar.setVisible(false);
        navBar.setMaximumSize(new Dimension(150, 400));
        navBar.setTabPlacement(SwingConstants.BOTTOM);
        navBar.setInitDelay(0);
        navBar.setStepDelay(0);
        navBar.setSteps(1);
        navBar.setAnimationFunction(null);
        navBar.setName("navBar");

        pnlContent.setBackground(java.awt.Color.gray);
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());

        btnBookmarks.setToolTipText("Load Bookmarks");
        btnBookmarks.setBorderPainted(false);
        btnBookmarks.setFocusable(false);
        btnBookmarks.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBookmarks.setMargin(new Insets(2, 2, 2, 2));
        btnBookmarks.setMaximumSize(new Dimension(21, 21));
        btnBookmarks.setMinimumSize(new Dimension(21, 21));
        btnBookmarks.setPreferredSize(new Dimension(21, 21));
        btnBookmarks.setIcon(new ImageIcon(Client.class.getResource("/icon16/favoritesandbookmarks/bookmarks/bookmark.png")));
        btnBookmarks.setName("btnBookmarks");

        btnNotifications.setToolTipText("No Notifications");
        btnNotifications.setBorderPainted(false);
        btnNotifications.setFocusable(false);
        btnNotifications.setHorizontalTextPosition(SwingConstants.CENTER);
        btnNotifications.setMargin(new Insets(2, 2, 2, 2));
        btnNotifications.setMaximumSize(new Dimension(21, 21));
        btnNotifications.setMinimumSize(new Dimension(21, 21));
        btnNotifications.setName("btnUpdate");
        btnNotifications.setPreferredSize(new Dimension(21, 21));
        btnNotifications.setIcon(new ImageIcon(Client.class.getResource("/icon16/arrowsandnavigation/others/bell-outline.png")));
        btnNotifications.addActionListener(e -> btnNotificationsActionPerformed());

        btnStatus.setIcon(new ImageIcon(Client.class.getResource("/icon16/status/status_green.png")));
        btnStatus.setBorderPainted(false);
        btnStatus.setFocusable(false);
        btnStatus.setHorizontalTextPosition(SwingConstants.CENTER);
        btnStatus.setMargin(new Insets(2, 2, 2, 2));
        btnStatus.setMaximumSize(new Dimension(21, 21));
        btnStatus.setMinimumSize(new Dimension(21, 21));
        btnStatus.setName("btnStatus");
        btnStatus.setPreferredSize(new Dimension(21, 21));
        btnStatus.addActionListener(e -> btnStatusActionPerformed());

        btnHome.setToolTipText("Go Home");
        btnHome.setBorderPainted(false);
        btnHome.setFocusable(false);
        btnHome.setMargin(new Insets(2, 2, 2, 2));
        btnHome.setMaximumSize(new Dimension(21, 21));
        btnHome.setMinimumSize(new Dimension(21, 21));
        btnHome.setName("btnHome");
        btnHome.setPreferredSize(new Dimension(21, 21));
        btnHome.setIcon(new ImageIcon(Client.class.getResource("/module/home16.png")));
        btnHome.addActionListener(e -> btnHomeActionPerformed());

        btnLicenseKey.setIcon(new ImageIcon(Client.class.getResource("/icon16/status/check.png")));
        btnLicenseKey.setToolTipText("License key status");
        btnLicenseKey.setFocusable(false);
        btnLicenseKey.setName("btnLicenseKey");
        btnLicenseKey.addActionListener(e -> btnLicenseKeyActionPerformed());

        btnBroadcast.setToolTipText("Broadcast a message");
        btnBroadcast.setBorderPainted(false);
        btnBroadcast.setFocusable(false);
        btnBroadcast.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBroadcast.setMargin(new Insets(2, 2, 2, 2));
        btnBroadcast.setMaximumSize(new Dimension(21, 21));
        btnBroadcast.setMinimumSize(new Dimension(21, 21));
        btnBroadcast.setName("btnUpdate");
        btnBroadcast.setPreferredSize(new Dimension(21, 21));
        btnBroadcast.setIcon(new ImageIcon(Client.class.getResource("/icon16/others/megaphone.png")));
        btnBroadcast.addActionListener(e -> btnBroadcastActionPerformed());
    }

    /**
     * The action passed to the tab pane as its close action. It treats the event source as the
     * module and sends it through closeModule, so a tab closed by button or middle click still
     * asks to save.
     */
    private class CloseTabAction extends AbstractAction {
        private CloseTabAction() {
            putValue(NAME, "closeAction");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ClientModule selectedModule = (ClientModule) e.getSource();
            closeModule(selectedModule);
        }
    }
}
