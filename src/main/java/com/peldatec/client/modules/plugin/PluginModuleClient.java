/*
 * Hosts a plugin catalogue page in an embedded Chromium browser and lets its JavaScript call back
 * into the client to download, update, remove, buy and get support for plugins. Initialisation
 * builds the panels, creates the browser, registers the callbacks on each new script context, then
 * loads the catalogue. The catalogue request carries the server's installed-plugin list, and the
 * page asks getButton for each plugin's button label. Download, update and remove requests go to
 * the server's "Plugin" module, each on a worker run through a progress dialog. The callbacks
 * report their outcome through the shared isSuccess field.
 */
package com.peldatec.client.modules.plugin;

import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.client.modules.plugin.dialogs.LicenseDialog;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicPlugins;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.plugins.FishbowlPlugin;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FishbowlBrowser;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.jxbrowser.FBScriptContextAdapter;
import com.dortevia.util.logging.FBLogger;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoadURLParams;
import com.teamdev.jxbrowser.chromium.dom.By;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.util.ConfigurationBuilder;

public class PluginModuleClient extends ClientModuleImpl {

    private static final        Logger LOGGER     = FBLogger.getLogger(PluginModuleClient.class);
    /**
     * Loaded once when the class loads; the same image is the icon for every download, update and
     * remove progress dialog.
     */
    private static final        Image  IMAGE_ICON = new ImageIcon(PluginModuleClient.class.getResource("/module/plugin48.png")).getImage();
    private                     FishbowlBrowser browser;
    /**
     * Comma-terminated file names downloaded during this module's life. Unlike installedPlugins it
     * is not rebuilt when the catalogue reloads, so a downloaded plugin reads "Pending" until the
     * module is created again.
     */
    private                     StringBuilder   pendingInstalls;
    /**
     * Rebuilt by each loadPluginManager call from the server's list, as comma-terminated entries
     * such as "report-2.0,".
     */
    private                     StringBuilder   installedPlugins;
    /**
     * Shared result slot for the callbacks: each callback clears it first, then its worker or load
     * listener sets it, and the callback returns it to the page.
     */
    private                     boolean         isSuccess;
    private                     Keys            licenseKey;
    private                     JPanel          pnlContent;

    public PluginModuleClient() {
        setMenuGroup(MenuGroupNameConst.INTEGRATIONS);
        // Help is a wiki page; the module's own content comes from the catalogue that
        // loadPluginManager loads.
        setDefaultHelpPath("http://www.vendor.example/wiki/Plugin");
    }

    public String getModuleIconClassPath() {
        return "/module/plugin48.png";
    }

    public int getMenuItemPreferredLocation() {
        // Sort key for the module's menu entry inside the integrations group.
        return 1000;
    }

    public boolean handleEvent(EVEvent event) {
        // Returning false leaves every incoming event unhandled by this module.
        return false;
    }

    @Override
    public String getModuleName() {
        return "Plugin";
    }

    @Override
    protected void initModule() {
        // Order matters: initComponents creates pnlContent, which setupBrowser fills.
        // pendingInstalls must exist before a page can call getButton. licenseKey must be set
        // before loadPluginManager puts it in the request.
        super.initModule();

        initComponents();
        pendingInstalls = new StringBuilder();
        setupBrowser();
        licenseKey = Keys.getInstance();
        loadPluginManager();
    }

    /**
     * Creates a fresh browser and attaches six script-context listeners. Each one sets a function
     * on the page's window object every time a new script context is created. Functions therefore
     * reappear after each page load or reload. The method ends by putting the new browser's view
     * into pnlContent in place of any earlier view.
     */
    private void setupBrowser() {
        browser = new FishbowlBrowser();
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue window = browser.executeJavaScriptAndReturnValue("window");
                // openSupport(moduleName, supportLink) opens the link in its own browser inside a
                // non-modal dialog and returns null to the page.
                window.asObject().setProperty("openSupport", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        String moduleName = (String) args[0];
                        String supportLink = (String) args[1];
                        final Browser supportBrowser = new FishbowlBrowser();
                        supportBrowser.loadURL(supportLink);
                        BrowserView supportView = new BrowserView(supportBrowser);
                        JDialog dialog = new JDialog(UtilGui.getParentFrame(), moduleName + " Support", false);
                        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                        dialog.add(supportView, BorderLayout.CENTER);
                        dialog.setSize(1000, 700);
                        dialog.setLocationRelativeTo(null);
                        dialog.setVisible(true);

                        // Because the dialog is non-modal, the listener can be added after it is
                        // shown. Closing the dialog disposes the support browser along with it.
                        dialog.addWindowListener(new WindowAdapter() {
                            @Override
                            public void windowClosing(WindowEvent e) {
                                supportBrowser.dispose();
                            }
                        });
                        return null;
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {

                Browser browser = event.getBrowser();
                JSValue window = browser.executeJavaScriptAndReturnValue("window");
                // downloadPlugin(url, filename, version) returns true or false to the page. The
                // user must accept the license dialog before anything is sent to the server.
                window.asObject().setProperty("downloadPlugin", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        isSuccess = false;
                        final String pluginUrl = (String) args[0];
                        final String pluginFilename = (String) args[1];
                        final String pluginVersion = (String) args[2];
                        // Joins the catalogue base URL, the relative path, the name and the
                        // version. With base "B/", path "files/", name "report" and version "2.0"
                        // this gives "B/files/report-2.0.jar".
                        final String pluginFilePath = SystemPropertyConst.PLUGIN_MANAGER_URL.getString() + pluginUrl + pluginFilename + "-" + pluginVersion + ".jar";

                        LicenseDialog licenseDialog = new LicenseDialog();
                        licenseDialog.init();
                        if (!licenseDialog.doesAgree()) {
                            // A declined license returns false without showing any message or
                            // contacting the server.
                            return false;
                        }

                        Runnable work = new Runnable() {
                            @Override
                            public void run() {
                                EVEvent request = getEveManager().createRequest("Plugin", "downloadPlugin");
                                request.add(KeyConst.PLUGIN_URL, pluginFilePath);

                                EVEvent response = getEveManager().sendAndWait(request);
                                // The server reports the download's outcome in SUCCESS.
                                isSuccess = response.getBoolean(KeyConst.SUCCESS);
                            }
                        };
                        // The worker sets isSuccess, which is read once this call returns.
                        LogicUtilClient.buildBouncyDialog(IMAGE_ICON, "Downloading Plugin", "Plugin is downloading...", work, true);

                        if (isSuccess) {
                            // Records the bare name, such as "report,", so that getButton reports
                            // "Pending" for it until the module is recreated.
                            pendingInstalls.append(pluginFilename).append(",");
                            UtilGui.showMessageDialog("Plugin has been downloaded. Please restart your server to complete installation.", "Download Plugin", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            UtilGui.showMessageDialog("Plugin was not able to be downloaded.", "Download Plugin", JOptionPane.ERROR_MESSAGE);
                        }

                        return isSuccess;
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {

                Browser browser = event.getBrowser();
                JSValue window = browser.executeJavaScriptAndReturnValue("window");


                // removePlugin(name, version) uninstalls a plugin jar and returns true or false to
                // the page.
                window.asObject().setProperty("removePlugin", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        isSuccess = false;
                        // String.valueOf accepts non-string arguments, so name "report" and
                        // version 2.0 still give "report-2.0.jar".
                        final String pluginFilename = String.valueOf(args[0]) + "-" + String.valueOf(args[1]) + ".jar";

                        Runnable work = new Runnable() {
                            @Override
                            public void run() {
                                // A name with a directory part fails here, because getName keeps
                                // only the last segment: "../x.jar" becomes "x.jar", which
                                // differs. An empty name fails too. Either way the removal counts
                                // as failed.
                                if (!isPlainFileName(pluginFilename)) {
                                    isSuccess = false;
                                    return;
                                }
                                File pluginFile = new File(LogicPlugins.PLUGIN_DIRECTORY + pluginFilename);
                                URL pluginUrl;
                                // With no local jar there is nothing to scan, so only the server's
                                // uninstall request is sent.
                                if (!pluginFile.exists()) {
                                    EVEvent request = getEveManager().createRequest("Plugin", "uninstallPlugin");
                                    request.add(KeyConst.PLUGIN_URL, pluginFilename);

                                    EVEvent response = getEveManager().sendAndWait(request);
                                    isSuccess = response.getBoolean(KeyConst.SUCCESS);
                                    return;
                                }
                                try {
                                    // The jar's URL is what Reflections scans; an IOException from
                                    // canonicalising the path aborts the removal with an error.
                                    pluginUrl = pluginFile.getCanonicalFile().toURI().toURL();
                                } catch (IOException e) {
                                    throw new ExceptionMainFree("Plugin file does not exist.");
                                }
                                // A non-excluding SubTypesScanner records every type in the jar,
                                // not only subtypes of a given class, so getAllTypes lists them
                                // all.
                                Reflections pluginReflections = new Reflections(
                                        new ConfigurationBuilder()
                                                .setUrls(new URL[]{pluginUrl})
                                                .setScanners(new SubTypesScanner(false))
                                );
                                @SuppressWarnings({"deprecation", "unchecked"})
                                Set<String> pluginClassSet = pluginReflections.getAllTypes();
                                for (String className : pluginClassSet) {
                                    // Nested and anonymous classes are reduced to their outer
                                    // class: "a.B$1" becomes "a.B".
                                    if (className.contains("$")) {
                                        className = className.substring(0, className.indexOf("$"));
                                    }
                                    try {
                                        // Loads the class by name through the client's own class
                                        // loader and asks it to clean up only if it implements the
                                        // plugin type. Each plugin gets the event manager before
                                        // uninstall is called.
                                        Class aClass = Class.forName(className);
                                        if (FishbowlPlugin.class.isAssignableFrom(aClass)) {
                                            FishbowlPlugin plugin = (FishbowlPlugin) aClass.newInstance();
                                            plugin.setEveManager(getEveManager());
                                            plugin.uninstall();
                                        }
                                    } catch (Throwable e) {
                                        // A failure for one class is logged and the loop goes on
                                        // with the remaining classes, so the server request below
                                        // is still sent.
                                        LOGGER.log(Level.ERROR, e.getMessage(), e);
                                    }
                                }

                                // After the plugin classes clean up, the server is asked to
                                // uninstall the file by its bare name.
                                EVEvent request = getEveManager().createRequest("Plugin", "uninstallPlugin");
                                request.add(KeyConst.PLUGIN_URL, pluginFilename);

                                EVEvent response = getEveManager().sendAndWait(request);
                                isSuccess = response.getBoolean(KeyConst.SUCCESS);
                            }
                        };
                        LogicUtilClient.buildBouncyDialog(IMAGE_ICON, "Removing Plugin", "Uninstalling plugin...", work, true);
                        if (isSuccess) {
                            UtilGui.showMessageDialog("Plugin has been removed. Please restart your server to complete uninstallation.", "Removing Plugin", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            UtilGui.showMessageDialog("Plugin was not able to be uninstalled.", "Removing Plugin", JOptionPane.ERROR_MESSAGE);
                        }

                        return isSuccess;
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {

                Browser browser = event.getBrowser();
                JSValue window = browser.executeJavaScriptAndReturnValue("window");
                // updatePlugin(url, filename, version) builds the jar path the same way as
                // downloadPlugin. It shows no license dialog and leaves pendingInstalls unchanged.
                window.asObject().setProperty("updatePlugin", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        isSuccess = false;
                        final String pluginUrl = (String) args[0];
                        final String pluginFilename = (String) args[1];
                        final String pluginVersion = (String) args[2];
                        final String pluginFilePath = SystemPropertyConst.PLUGIN_MANAGER_URL.getString() + pluginUrl + pluginFilename + "-" + pluginVersion + ".jar";

                        Runnable work = new Runnable() {
                            @Override
                            public void run() {
                                EVEvent request = getEveManager().createRequest("Plugin", "updatePlugin");
                                request.add(KeyConst.PLUGIN_URL, pluginFilePath);

                                EVEvent response = getEveManager().sendAndWait(request);
                                isSuccess = response.getBoolean(KeyConst.SUCCESS);
                            }
                        };
                        LogicUtilClient.buildBouncyDialog(IMAGE_ICON, "Updating Plugin", "Updating plugin...", work, true);

                        if (isSuccess) {
                            UtilGui.showMessageDialog("Plugin has been updated. Please restart your server to complete installation.", "Updating Plugin", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            UtilGui.showMessageDialog("Plugin was not able to be updated.", "Updating Plugin", JOptionPane.ERROR_MESSAGE);
                        }

                        return isSuccess;
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {

                Browser browser = event.getBrowser();
                JSValue window = browser.executeJavaScriptAndReturnValue("window");
                // getButton(name, version, feature) returns the label the page shows for a
                // plugin's button.
                window.asObject().setProperty("getButton", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        isSuccess = false;
                        String pluginNameValue = (String) args[0];
                        String pluginVersionValue = (String) args[1];
                        String sugarFieldValue = (String) args[2];
                        // Underscores and spaces both become hyphens, then the result is
                        // lowercased: "Sales_Report Pro" becomes "sales-report-pro", matching the
                        // form used in the file lists.
                        String pluginName = pluginNameValue.replaceAll("_", " ").replaceAll(" ", "-").toLowerCase();

                        boolean hasPlugin = true;
                        // With no feature name the plugin counts as available, so the fallback
                        // label is "Install Now" rather than "Buy Now".
                        if (!Util.isEmpty(sugarFieldValue)) {
                            hasPlugin = LogicUtilClient.checkFeature(sugarFieldValue);
                        }
                        // Checks run in order: pending, then installed, then licensed.
                        if (pendingInstalls.toString().contains(pluginName)) {
                            return "Pending";
                        } else if (installedPlugins.toString().contains(pluginName)) {
                            // With installed list "sales-report-pro-1.2,", version "1.2" gives
                            // "Installed" and version "1.3" gives "Update Now".
                            if (installedPlugins.toString().contains(pluginName + "-" + pluginVersionValue)) {
                                return "Installed";
                            }
                            return "Update Now";
                        } else if (hasPlugin) {
                            return "Install Now";
                        } else {
                            return "Buy Now";
                        }
                    }
                });
            }
        });
        browser.addScriptContextListener(new FBScriptContextAdapter() {
            @Override
            public void processCreated(ScriptContextEvent event) {

                Browser browser = event.getBrowser();

                JSValue window = browser.executeJavaScriptAndReturnValue("window");
                // buyPlugin(name, feature, price) opens the sales page in a modal dialog and
                // returns whether that page reported a completed purchase.
                window.asObject().setProperty("buyPlugin", new JSFunctionCallback() {
                    @Override
                    public Object invoke(Object... args) {
                        isSuccess = false;
                        final String pluginName = (String) args[0];
                        final String sugarField = (String) args[1];
                        final String price = (String) args[2];

                        StringBuilder params = new StringBuilder();

                        // The fields go out as form parameters with the license key. The country
                        // parameter takes its value from ACCOUNTING_QB_VERSION.
                        params.append("pluginName=").append(pluginName)
                                .append("&").append("sugarField=").append(sugarField)
                                .append("&").append("price=").append(price)
                                .append("&").append("license=").append(licenseKey.getLicenseKey())
                                .append("&").append("country=").append(SystemPropertyConst.ACCOUNTING_QB_VERSION.getString());

                        // Passing the parameters as the second argument sends them as POST data
                        // instead of adding them to the address.
                        LoadURLParams urlParams = new LoadURLParams("https://www.vendor.example/sales/plugins/", params.toString());

                        final JDialog purchaseDialog = new JDialog(UtilGui.getParentFrame(), "Purchase " + pluginName + " Plugin", true);
                        final Browser purchaseBrowser = new FishbowlBrowser();
                        final BrowserView purchaseView = new BrowserView(purchaseBrowser);
                        purchaseBrowser.addLoadListener(new LoadAdapter() {
                            @Override
                            public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent) {
                                // Only main-frame loads of the sales pages are checked, so
                                // sub-frames and other sites never mark a purchase. A page
                                // containing the purchase_success element marks success and hides
                                // the dialog.
                                if (finishLoadingEvent.getValidatedURL().contains("/sales/plugins")) {
                                    if (finishLoadingEvent.isMainFrame()) {
                                        DOMDocument document = finishLoadingEvent.getBrowser().getDocument();
                                        DOMElement successElement = document.findElement(By.id("purchase_success"));
                                        if (successElement != null) {
                                            isSuccess = true;
                                            // Hiding the modal dialog makes setVisible(true) below
                                            // return, so the callback can hand isSuccess back to
                                            // the page.
                                            purchaseDialog.setVisible(false);
                                            UtilGui.showMessageDialog("You have successfully purchased the " + pluginName + " plugin.", "Plugin Purchase Success", JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    }
                                }
                            }
                        });

                        purchaseBrowser.loadURL(urlParams);
                        purchaseDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                        purchaseDialog.add(purchaseView, BorderLayout.CENTER);
                        purchaseDialog.setSize(700, 500);
                        purchaseDialog.setLocationRelativeTo(null);
                        // The dialog is modal, so the listener must be registered before it is shown
                        purchaseDialog.addWindowListener(new WindowAdapter() {
                            @Override
                            public void windowClosing(WindowEvent e) {
                                purchaseBrowser.dispose();
                            }
                        });
                        // Blocks until the dialog is hidden on success or closed by the user.
                        // Closing it leaves isSuccess false.
                        purchaseDialog.setVisible(true);

                        return isSuccess;
                    }
                });
            }
        });

        // Drops any earlier browser view before adding the new one.
        pnlContent.removeAll();
        pnlContent.add(new BrowserView(browser), BorderLayout.CENTER);
    }

    @Override
    public boolean activateModule() {
        boolean activateModule = super.activateModule();
        // closeModule disposes the browser and sets it to null, so on activation a fresh browser
        // is built and the catalogue is loaded again.
        if (browser == null || browser.isDisposed()) {
            setupBrowser();
            loadPluginManager();
        }
        return activateModule;
    }

    @Override
    public boolean closeModule() {
        boolean closeModule = super.closeModule();
        // Disposing frees the browser, and setting the field to null tells activateModule to
        // rebuild it.
        if (browser != null && !browser.isDisposed()) {
            browser.dispose();
            browser = null;
        }
        return closeModule;
    }



    @Override
    public int getObjectId() {
        // Always 1; loadData ignores its id argument.
        return 1;
    }

    private static boolean isPlainFileName(String fileName) {
        return !Util.isEmpty(fileName) && new File(fileName).getName().equals(fileName);
    }

    @Override
    public void loadData(int objectId) {
        // Clears the cache so the reload fetches the catalogue anew. The installed list stays as
        // the last loadPluginManager call built it.
        browser.getCacheStorage().clearCache();
        browser.reload();
    }

    /**
     * Without a network connection it shows an error and returns before asking the server, so
     * installedPlugins keeps its earlier value. Otherwise it rebuilds installedPlugins from the
     * server's list and loads the catalogue page.
     */
    private void loadPluginManager() {
        if (!Util.isNetworkActive()) {
            UtilGui.showMessageDialog("Unable to access the internet.", "No Network Connectivity", JOptionPane.ERROR_MESSAGE);
            return;
        }
        EVEvent request = getEveManager().createRequest("Plugin", "getPluginList");
        EVEvent response = getEveManager().sendAndWait(request);
        List<String> pluginList = response.getList(KeyConst.PLUGIN_LIST, String.class);
        installedPlugins = new StringBuilder();
        // Entries such as ["a-1.0","b-2.1"] become "a-1.0,b-2.1,", which getButton searches by
        // substring.
        for (String plugin : pluginList) {
            installedPlugins.append(plugin).append(",");
        }
        String countryVersion = SystemPropertyConst.ACCOUNTING_QB_VERSION.getString();
        Versioning versioning = new Versioning();
        browser.getCacheStorage().clearCache();
        // With that list the parameters begin "installed={a-1.0,b-2.1,}", followed by the license
        // key, the installed client version and the country version.
        StringBuilder parameters = new StringBuilder()
                .append("installed={").append(installedPlugins.toString()).append("}")
                .append("&license=").append(licenseKey.getLicenseKey())
                .append("&version=").append(versioning.getInstalledVersion())
                .append("&countryVersion=").append(countryVersion);
        // The parameters go as POST data to the catalogue's "plugins" page under the configured
        // base URL.
        LoadURLParams urlParams = new LoadURLParams(SystemPropertyConst.PLUGIN_MANAGER_URL.getString() + "plugins", parameters.toString());
        browser.loadURL(urlParams);
        // Logs the browser's remote debugging address at debug level, so the page can be inspected
        // in a developer-tools session.
        LOGGER.log(Level.DEBUG, browser.getRemoteDebuggingURL());
        // Revalidating and repainting makes Swing lay out and show the browser view that
        // setupBrowser put into pnlContent.
        revalidate();
        repaint();

    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds a titled header above pnlContent; pnlContent starts empty until setupBrowser adds
        // the browser view.
        RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        pnlContent = new JPanel();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        pnlTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/plugin32.png")));
        pnlTitle.setModuleTitle("Plugin");
        pnlTitle.setName("pnlTitle"); // NOI18N
        add(pnlTitle, BorderLayout.NORTH);

        pnlContent.setName("pnlContent"); // NOI18N
        pnlContent.setLayout(new BorderLayout());
        add(pnlContent, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

}
