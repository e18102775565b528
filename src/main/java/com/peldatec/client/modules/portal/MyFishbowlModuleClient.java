/*
 * Shows a web portal inside a module panel through an embedded browser, and lets the page call
 * back into the client. initModule builds the title and content panels, then creates the browser
 * with its link handler and three window functions. It then loads the portal with the license key,
 * the user's access rights for this module and the user's contact details. closeModule disposes
 * the browser; activateModule and loadData rebuild it, and each rebuild runs setupBrowser and then
 * loadPortal. The page's functions send a license update, open another module, or return a summary
 * of client and server details.
 */
package com.peldatec.client.modules.portal;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.GsonParser;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FishbowlBrowser;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.PropertyUtil;
import com.dortevia.util.jxbrowser.FBScriptContextAdapter;
import com.dortevia.util.logging.FBLogger;
import com.teamdev.jxbrowser.chromium.DefaultLoadHandler;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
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

public class MyFishbowlModuleClient extends ClientModuleImpl
{

    /**
     * Holds the browser view; setupBrowser empties and refills it each time the browser is
     * rebuilt, so it must exist before the first setupBrowser call.
     */
    private JPanel pnlContent;

    /**
     * Null after closeModule or inside loadData until setupBrowser creates a new one.
     */
    private FishbowlBrowser browser;
    /**
     * Read once in initModule and used by loadPortal for the license parameter on every load.
     */
    private Keys licenseKey;

    public MyFishbowlModuleClient()
    {
        this.setMenuGroup(MenuGroupNameConst.GENERAL);
        this.setDefaultHelpPath("http://docs.example/wiki/My_Portal");
    }

    @Override
    public String getModuleIconClassPath()
    {
        return "/module/portal48.png";
    }

    @Override
    public int getMenuItemPreferredLocation()
    {
        return 10;
    }

    @Override
    public boolean handleEvent(EVEvent e)
    {
        return false;
    }

    public String getModuleName()
    {
        return Module.MY_FISHBOWL.getName();
    }

    public String getModuleTitle()
    {
        return "<html><center>My<br>Fishbowl</center></html>";
    }

    @Override
    protected void initModule()
    {
        // The order matters: initComponents creates pnlContent for setupBrowser, and licenseKey
        // must be set before loadPortal reads it.
        super.initModule();
        initComponents();
        setupBrowser();
        this.licenseKey = Keys.getInstance();
        this.loadPortal();
    }

    private void setupBrowser()
    {
        this.browser = new FishbowlBrowser();

        this.browser.setLoadHandler(new DefaultLoadHandler()
        {
            @Override
            public boolean onLoad(LoadParams params)
            {
                // Mail and phone links go to the operating system's handlers; returning true keeps
                // the embedded browser from trying to load them itself.
                if (params.getURL().startsWith("mailto:"))
                {
                    try 
                    {
                        Desktop.getDesktop().mail(URI.create(params.getURL()));
                    }
                    catch (IOException e) 
                    {
                        // A failed hand-off is only logged; the link is still treated as handled,
                        // so the page does not navigate.
                        FBLogger.error(e.getMessage(), e);
                    }
                    return true;
                }
                else if (params.getURL().startsWith("tel:"))
                {
                    try 
                    {
                        // Phone links are opened through browse rather than mail, leaving the
                        // choice of handler to the desktop.
                        Desktop.getDesktop().browse(URI.create(params.getURL()));
                    }
                    catch (IOException e) 
                    {
                        FBLogger.error(e.getMessage(), e);
                    }
                    return true;
                }
                else
                {
                    return super.onLoad(params);
                }
            }   
        });

        this.browser.addScriptContextListener(new FBScriptContextAdapter()
        {
            public void processCreated(ScriptContextEvent event) 
            {
                // processCreated runs for each new script context, so the function is set on
                // window again after every page load.
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");

                JSObject windowObj = window.asObject();

                windowObj.setProperty("updateLicenseKey", new JSFunctionCallback()
                {
                    @Override
                    public Object invoke(Object... args) 
                    {
                        // Any text in angle brackets is removed before sending, so
                        // "<b>ABC-123</b>" becomes "ABC-123"; the first argument is cast to
                        // String. The request is sent without waiting and the page gets null back.
                        String newLicenseKey = ((String)args[0]).replaceAll("<[^>]*>", "");
                        
                        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.UPDATE_LICENSE);
                        request.add(KeyConst.KEY, newLicenseKey);
                        EVEManagerUtil.getEveManager().send(request);

                        return null;
                    }
                });
            }
        });

        this.browser.addScriptContextListener(new FBScriptContextAdapter()
        {
            public void processCreated(ScriptContextEvent event) 
            {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");

                JSObject windowObj = window.asObject();

                windowObj.setProperty("openModule", new JSFunctionCallback()
                {
                    @Override
                    public Object invoke(Object... args) 
                    {
                        String moduleName = (String)args[0];
                        
                        // The module is fetched only when showModule reports it can be shown.
                        if(MyFishbowlModuleClient.this.showModule(moduleName))
                        {
                            MyFishbowlModuleClient.this.getModule(moduleName);
                        }

                        return null;
                    }
                });
            }
        });

        this.browser.addScriptContextListener(new FBScriptContextAdapter()
        {
            public void processCreated(ScriptContextEvent event) 
            {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");

                JSObject windowObj = window.asObject();

                windowObj.setProperty("getServerDetails", new JSFunctionCallback()
                {
                    @Override
                    public Object invoke(Object... args) 
                    {
                        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_SERVER_SETTINGS);

                        // Blocks until the server answers; on an error response the page receives
                        // null instead of a details string.
                        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
                        if (response.isMessageException())
                        {
                            return null;
                        }
                        Properties serverProperties = response.getObject(KeyConst.PROPERTIES, Properties.class);

                        StringBuilder serverDetails = new StringBuilder();
                        
                        // Builds five lines of HTML, each ended by "<br/>", mixing local system
                        // properties with values from the server's property set.
                        serverDetails.append("Client Operating System: ").append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.arch")).append("<br/>");
                        serverDetails.append("Server Operating System: ").append(serverProperties.getProperty(PropertyConst.OS.getName())).append(" ").append(serverProperties.getProperty(PropertyConst.ARCH.getName())).append("<br/>");

                        // This line takes its version from the local Versioning lookup, not from
                        // the server response.
                        serverDetails.append("Server Version: ").append(new Versioning().getInstalledVersion()).append("<br/>");

                        serverDetails.append("Client Encoding: ").append(ClientProperties.getProperty(PropertyConst.EVENT_ENCODE.getName())).append("<br/>");
                        serverDetails.append("Server Encoding: ").append(serverProperties.getProperty(PropertyConst.EVENT_ENCODE.getName())).append("<br/>");

                        return serverDetails.toString();
                    }
                });
            }
        });

        BrowserView browserView = new BrowserView(this.browser);
        // Links the browser to its Swing view before the view is placed in the panel.
        this.browser.setContentParent(browserView);

        // Removing the old content first leaves only the new browser view when this runs again
        // after a rebuild.
        this.pnlContent.removeAll();
        this.pnlContent.add(browserView, BorderLayout.CENTER);
    }

    @Override
    public boolean activateModule()
    {
        // The parent's result is returned unchanged whether or not the browser was rebuilt.
        boolean val = super.activateModule();

        // The browser is rebuilt only after closeModule or a dispose has left it unusable.
        if(this.browser == null || this.browser.isDisposed())
        {
            this.setupBrowser();
            this.loadPortal();
        }

        return val;
    }

    @Override
    public boolean closeModule()
    {
        boolean val = super.closeModule();

        // The guard keeps a second close from disposing an already disposed browser.
        if(this.browser != null && !this.browser.isDisposed())
        {
            this.browser.dispose();
            this.browser = null;
        }

        return val;
    }

    @Override
    public int getObjectId() 
    {
        return 1;
    }

    @Override
    public void loadData(int intOption) 
    {
        // Every call throws away the browser and loads the portal again from scratch, then sends a
        // timeout-refresh request without waiting for a reply.
        this.browser.dispose();
        this.browser = null;
        this.setupBrowser();
        this.loadPortal();

        EVEvent event = this.getEveManager().createRequest(MethodConst.TIMEOUT_REFRESH);
        this.getEveManager().send(event);
    }

    private void loadPortal()
    {
        // When offline, a dialog is shown and the method returns, leaving the browser without a
        // loaded page.
        if (!Util.isNetworkActive())
        {
            UtilGui.showMessageDialog("Unable to access the internet.", "No Network Connectivity", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Clearing the cache makes each load fetch fresh portal content.
        this.browser.getCacheStorage().clearCache();

        // Get the current user's details
        EVEvent request = this.getEveManager().createRequest(MethodConst.USER_GET_USER_DETAILS);
        // Uses the ID from the current credentials; a failed response stops the load after a
        // dialog.
        request.add("User ID", this.getEveManager().getUserCredentials().getUserID());
        EVEvent response = this.getEveManager().sendAndWait(request);
        if (response.isMessageException()) 
        {
            UtilGui.showMessageDialog("Unable to communicate with server.", "Server Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        SysUserFpo userFpo = response.getObject("User", SysUserFpo.class);

        List<String> accessRightList = new ArrayList<>();
        // User ID 1 receives every access right defined for this module; other users keep only
        // their granted rights that start with the module name.
        if(this.getEveManager().getUserCredentials().getUserID() == 1)
        {
            accessRightList.addAll(Arrays.asList(AccessRights.getAccessRightsList(Module.MY_FISHBOWL)));
        }
        else
        {
            for(String accessRight : this.getEveManager().getUserCredentials().getAccessRights())
            {
                if(accessRight.startsWith(Module.MY_FISHBOWL.getName()))
                {
                    accessRightList.add(accessRight);
                }
            }
        }

        // The result looks like license=KEY&access=["r1","r2"]&fullname=...; the access list is
        // JSON and is not URL-encoded.
        StringBuilder parameters = new StringBuilder().append("license=").append(this.licenseKey.getLicenseKey());
        parameters.append("&access=").append(GsonParser.GSON.toJson(accessRightList));

        try
        {
            // If encoding fails, a dialog is shown but the load still goes ahead with whatever
            // parameters were appended so far.
            parameters.append("&fullname=").append(encodeParameter(userFpo.getDisplayName())).append("&phone=").append(encodeParameter(userFpo.getPhone())).append("&email=").append(encodeParameter(userFpo.getEmail()));
        }
        catch(UnsupportedEncodingException e)
        {
            FBLogger.error(e.getMessage(), e);
            UtilGui.showMessageDialog("Error encoding parameters: " + e.getMessage(), "Encoding Error", JOptionPane.ERROR_MESSAGE);
        }

        LoadURLParams urlParams;
        // PropertyUtil.isAu chooses between the regional URL and the system-property portal URL;
        // the parameter string is passed as the load's data.
        if(PropertyUtil.isAu())
        {
            urlParams = new LoadURLParams(URLConst.FB_AU_MY_FISHBOWL.getUrl(), parameters.toString());
        }
        else
        {
            urlParams = new LoadURLParams(SystemPropertyConst.PORTAL_URL.getString(), parameters.toString());
        }
        this.browser.loadURL(urlParams);

        // Logs the browser's remote debugging address at debug level for inspecting the page.
        FBLogger.debug(this.browser.getRemoteDebuggingURL());

        // Revalidate and repaint so a newly added browser view is laid out and drawn.
        this.revalidate();
        this.repaint();
    }

    private String encodeParameter(String parameter) throws UnsupportedEncodingException
    {
        // Null becomes an empty value, so the field is sent blank rather than as "null".
        if(parameter == null)
        {
            return "";
        }

        // Form-style encoding turns spaces into "+", so "Ann Lee" becomes "Ann+Lee" and "a&b"
        // becomes "a%26b".
        return URLEncoder.encode(parameter, "UTF-8");
    }

    private void initComponents()
    {
        // Lays out the title panel to the north and pnlContent in the center; pnlContent stays
        // empty until setupBrowser adds the browser view.
        RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        this.pnlContent = new JPanel();

        this.setName("this");
        this.setLayout(new BorderLayout());

        pnlTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
        pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/module/portal32.png")));
        pnlTitle.setModuleTitle("My Fishbowl");
        pnlTitle.setName("pnlTitle");
        this.add(pnlTitle, BorderLayout.NORTH);

        this.pnlContent.setName("pnlContent");
        this.pnlContent.setLayout(new BorderLayout());

        this.add(this.pnlContent, BorderLayout.CENTER);
    }
}
