/*
 * Shows a web portal inside a client module through an embedded Chromium browser, and lets the
 * page call back into the client. initModule builds the panels, then setupBrowser creates the
 * browser and puts its view in pnlContent, then loadPortal asks the server for user details and
 * loads the portal URL with license, access and contact parameters. The browser field is shared
 * state: closeModule disposes it and sets it to null, and activateModule and loadData build a new
 * one and reload. setupBrowser must run after initComponents, because it fills pnlContent, and
 * before loadPortal, which uses browser.
 */
package com.peldatec.client.modules.portal;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.PortalModule;
import com.peldatec.util.GsonParser;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FishbowlBrowser;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.jxbrowser.FBScriptContextAdapter;
import com.dortevia.util.logging.FBLogger;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.DefaultLoadHandler;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoadParams;
import com.teamdev.jxbrowser.chromium.LoadURLParams;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This module represents the My Fishbowl portal menu item.
 * Functionality, layout, and integration is in this class.
 *
 */
@SuppressWarnings({"unused", "serial"})
public class PortalModuleClient extends ClientModuleImpl {
    private static final Logger LOGGER = FBLogger.getLogger(PortalModuleClient.class);

    // The current embedded browser; it is null or disposed after closeModule until activateModule
    // or loadData replaces it.
    private Browser browser;
    // Set in initModule before the first loadPortal call, which reads the license value from it.
    private Keys licenseKey;
    // Center panel whose only child is the view of the current browser; setupBrowser swaps that
    // child on every call.
    private JPanel pnlContent;

    public PortalModuleClient() {
        super();
        this.setMenuGroup(MenuGroupNameConst.GENERAL);
        setDefaultHelpPath("http://docs.example/wiki/My_Fishbowl");
    }

    @Override
    public String getModuleIconClassPath() {
        return "/module/portal48.png";
    }

    @Override
    public int getMenuItemPreferredLocation() {
        return 1000;
    }

    @Override
    public boolean handleEvent(final EVEvent event) {
        // No events are handled here; every event is reported as not consumed.
        return false;
    }

    @Override
    public String getModuleName() {
        return "My Fishbowl";
    }

    @Override
    public String getModuleTitle() {
        // HTML label so the menu title wraps onto two centered lines.
        return "<html><center>My<br>Fishbowl</center></html>";
    }

    @Override
    protected void initModule() {
        // Order matters: the panels must exist before setupBrowser adds the browser view, and
        // licenseKey must be set before loadPortal reads it.
        super.initModule();
        initComponents();

        setupBrowser();

        licenseKey = Keys.getInstance();
        loadPortal();
    }

    // Creates a new browser, installs a load handler for mailto: and tel: links, exposes three
    // JavaScript functions on the page's window, and replaces the panel content with a view of the
    // new browser.
    private void setupBrowser() {
        browser = new FishbowlBrowser();
        // Setup the load handler so that tel: and mailto: links work.
        browser.setLoadHandler(new DefaultLoadHandler() {
            @Override
            public boolean onLoad(LoadParams loadParams) {
                // A mailto: URL goes to the desktop mail client; returning true tells the browser
                // the load is handled so it does not try to open the URL itself.
                if (loadParams.getURL().startsWith("mailto:")) {
                    try {
                        Desktop.getDesktop().mail(URI.create(loadParams.getURL()));
                    } catch (IOException e) {
                        LOGGER.log(Level.ERROR, e.getMessage(), e);
                    }
                    return true;
                } else if (loadParams.getURL().startsWith("tel:")) {
                    try {
                        // A tel: URL is passed to Desktop.browse, so the operating system picks
                        // the program that handles it.
                        Desktop.getDesktop().browse(URI.create(loadParams.getURL()));
                    } catch (IOException e) {
                        LOGGER.log(Level.ERROR, e.getMessage(), e);
                    }
                    return true;
                }
                // Any other URL gets the default load behaviour.
                return super.onLoad(loadParams);
            }
        });
        // processCreated fires each time a page's script context is created, so
        // window.updateLicenseKey is defined again after every navigation.
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(final ScriptContextEvent event) {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");
                window.asObject().setProperty("updateLicenseKey", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        // Text that looks like an HTML tag is stripped, so "<b>K1</b>" becomes
                        // "K1" before it is sent.
                        final String newLicenseKey = ((String) args[0]).replaceAll("<[^>]*>", "");
                        final EVEvent request = EVEManagerUtil.getEveManager().createRequest("Server", "updateLicense");
                        request.add(KeyConst.KEY, newLicenseKey);
                        // Fire-and-forget: no response is read, and the page gets null back.
                        EVEManagerUtil.getEveManager().send(request);
                        return null;
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(final ScriptContextEvent event) {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");
                // window.openModule(name) calls getModule only when showModule returns true for
                // that name.
                window.asObject().setProperty("openModule", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        String moduleName = (String) args[0];
                        if (showModule(moduleName)) {
                            getModule(moduleName);
                        }
                        return null;
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");
                // window.getServerDetails() blocks on sendAndWait and returns an HTML string with
                // one line per detail, each line ending in <br/>.
                window.asObject().setProperty("getServerDetails", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        final EVEvent request = EVEManagerUtil.getEveManager().createRequest("Server", "getServerSettings");
                        final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
                        // A null response or an exception response leaves an empty Properties
                        // object, so every server value in the text reads "null" instead of
                        // causing an error.
                        final Properties receivedProperties = response == null || response.isMessageException()
                                ? null : response.getObject(KeyConst.PROPERTIES, Properties.class);
                        final Properties serverProperties = receivedProperties != null ? receivedProperties : new Properties();
                        final StringBuilder serverDetails = new StringBuilder();

                        // OS
                        serverDetails
                                .append("Client Operating System: ")
                                .append(System.getProperty("os.name")).append(" ")
                                .append(System.getProperty("os.arch"))
                                .append("<br/>");
                        serverDetails
                                .append("Server Operating System: ")
                                .append(serverProperties.getProperty(PropertyConst.OS.getName())).append(" ")
                                .append(serverProperties.getProperty(PropertyConst.ARCH.getName()))
                                .append("<br/>");

                        // Version
                        serverDetails
                                .append("Server Version: ")
                                .append(new Versioning().getInstalledVersion())
                                .append("<br/>");

                        // Threads
                        serverDetails
                                .append("Server Threads: ")
                                .append(serverProperties.getProperty(PropertyConst.THREADS.getName()))
                                .append("<br/>");

                        // Character Encoding
                        serverDetails
                                .append("Client Encoding: ")
                                .append(ClientProperties.getProperty(PropertyConst.EVENT_ENCODE.getName()))
                                .append("<br/>");
                        serverDetails
                                .append("Server Encoding: ")
                                .append(serverProperties.getProperty(PropertyConst.EVENT_ENCODE.getName()))
                                .append("<br/>");

                        // The JavaScript caller receives this string as the function's return
                        // value.
                        return serverDetails.toString();
                    }
                });
            }
        });
        // Clearing the panel first drops the previous browser view, so the center holds only the
        // view of the new browser.
        pnlContent.removeAll();
        pnlContent.add(new BrowserView(browser), BorderLayout.CENTER);
    }

    /**
     * Reload the portal if the browser has been disposed.
     */
    @Override
    public boolean activateModule() {
        // The browser is rebuilt and reloaded only when it is missing (after closeModule) or
        // already disposed. Otherwise the loaded page is kept.
        boolean activateModule = super.activateModule();
        if (browser == null || browser.isDisposed()) {
            setupBrowser();
            loadPortal();
        }
        return activateModule;
    }

    /**
     * Cleanups the components and objects used by this module.
     */
    @Override
    public boolean closeModule() {
        boolean closeModule = super.closeModule();
        // The guard stops a second dispose on repeated closes. Setting the field to null makes the
        // next activateModule rebuild the browser.
        if (browser != null && !browser.isDisposed()) {
            browser.dispose();
            browser = null;
        }
        return closeModule;
    }

    @Override
    public int getObjectId() {
        return 1;
    }

    @Override
    public void loadData(int objectId) {
        // Refreshing throws away the current browser and starts from a new one. After that, a
        // timeoutRefresh request is sent without waiting for a reply.
        browser.dispose();
        browser = null;
        setupBrowser();
        loadPortal();
        EVEvent event = getEveManager().createRequest("My Fishbowl", "timeoutRefresh");
        getEveManager().send(event);
    }

    // Loads the portal into the current browser. It stops with an error dialog, leaving the page
    // unloaded, if the network check fails or the user-details request comes back as an exception.
    private void loadPortal() {
        if (!Util.isNetworkActive()) {
            UtilGui.showMessageDialog("Unable to access the internet.", "No Network Connectivity", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Clearing the cache makes each load fetch the portal pages again instead of serving
        // cached copies.
        browser.getCacheStorage().clearCache();

        final EVEvent request = getEveManager().createRequest("User", "getUserDetails");
        request.add("User ID", getEveManager().getUserCredentials().getUserID());
        EVEvent response = getEveManager().sendAndWait(request);
        if (response.isMessageException()) {
            UtilGui.showMessageDialog("Unable to communicate with server.", "Server Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        final SysUserFPO userFpo = response.getObject("User", SysUserFPO.class);

        final List<String> accessRightList = new ArrayList<>();
        // User ID 1 gets every key in PortalModule.ACCESS_KEY_LIST. Any other user gets only the
        // rights whose names start with the module name.
        if (getEveManager().getUserCredentials().getUserID() == 1) {
            accessRightList.addAll(Arrays.asList(PortalModule.ACCESS_KEY_LIST));
        } else {
            for (final String accessRight : getEveManager().getUserCredentials().getAccessRights()) {
                if (accessRight.startsWith("My Fishbowl")) {
                    accessRightList.add(accessRight);
                }
            }
        }
        final StringBuilder parameters = new StringBuilder()
                .append("license=")
                .append(licenseKey.getLicenseKey());
        // The access list is JSON-encoded with Gson, so the rights R1 and R2 become ["R1","R2"].
        parameters
                .append("&access=")
                .append(GsonParser.GSON.toJson(accessRightList));
        // Contact fields are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c".
        try {
            parameters
                    .append("&fullname=")
                    .append(encodeParameter(userFpo.getDisplayName()))
                    .append("&phone=")
                    .append(encodeParameter(userFpo.getPhone()))
                    .append("&email=")
                    .append(encodeParameter(userFpo.getEmail()));
        } catch (final UnsupportedEncodingException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showMessageDialog(
                    "Error encoding parameters: " + e.getMessage(),
                    "Encoding Error",
                    JOptionPane.ERROR_MESSAGE
            );
        }

        final LoadURLParams urlParams;
        // The AU check chooses between a fixed AU URL constant and the URL held in the PORTAL_URL
        // system property; both get the same parameter string.
        if (AccountingModule.isAu()) {
            urlParams = new LoadURLParams(URLConst.FB_AU_MY_FISHBOWL.getUrl(), parameters.toString());
        } else {
            urlParams = new LoadURLParams(SystemPropertyConst.PORTAL_URL.getString(), parameters.toString());
        }

        browser.loadURL(urlParams);
        // Logs the browser's remote debugging address at debug level.
        LOGGER.log(Level.DEBUG, browser.getRemoteDebuggingURL());

        // Re-layout and repaint so the panel shows the browser view that setupBrowser just
        // inserted.
        revalidate();
        repaint();
    }

    // A null value becomes an empty string, so a user with no phone produces "phone=" with nothing
    // after it. Java guarantees UTF-8 support, so the checked exception is not expected from this
    // call.
    private String encodeParameter(final String parameter) throws UnsupportedEncodingException {
        if (parameter == null) {
            return "";
        }
        return URLEncoder.encode(parameter, "UTF-8");
    }

    // Builds a title bar in the north and an empty pnlContent in the center with BorderLayout,
    // ready for setupBrowser.
    private void initComponents() {
        RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        pnlContent = new JPanel();

        setName("this");
        setLayout(new BorderLayout());

        pnlTitle.setBorder(new CompoundBorder(
                new EtchedBorder(),
                new EmptyBorder(5, 5, 5, 5)));
        pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/module/portal32.png")));
        pnlTitle.setModuleTitle("My Fishbowl");
        pnlTitle.setName("pnlTitle");
        add(pnlTitle, BorderLayout.NORTH);

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());

        add(pnlContent, BorderLayout.CENTER);
    }

}
