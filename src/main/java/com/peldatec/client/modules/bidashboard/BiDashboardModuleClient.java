package com.peldatec.client.modules.bidashboard;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bireport.BiReportModuleClient;
import com.peldatec.client.modules.bireport.panels.BiBrowserPanel;
import com.peldatec.common.Module;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.fbdata.system.SimpleMap;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

public abstract class BiDashboardModuleClient extends ClientModuleImpl {

    private BiReportFpo biReportFpo = new BiReportFpo();

    private BiScriptFpo biScriptFpo = new BiScriptFpo();

    private RefreshTitlePanel pnlTitle;

    private JPanel pnlContent;

    private BiBrowserPanel pnlBrowser;

    public String getModuleIconClassPath() {
        return "/module/dashboard48.png";
    }

    public int getMenuItemPreferredLocation() {
        return 10;
    }

    public boolean handleEvent(EVEvent eve) {
        return false;
    }

    @Override
    protected void initModule() {
        super.initModule();
        initComponents();
        // The title set while the components are built is replaced with the module name.
        pnlTitle.setModuleTitle(getModuleName());
        setupBrowser();
    }

    private void setupBrowser() {
        // Setup is repeated from activateModule whenever the browser was closed, so everything the
        // browser needs must be done here rather than in initModule.
        pnlBrowser.init(this, false);
        pnlBrowser.showButtons(false);
        // The value 1 is passed to loadData unchanged.
        loadData(1);
    }

    /**
     * Shows this module, setting the browser up again if it was closed.
     * @return module is active
     */
    @Override
    public boolean activateModule() {
        boolean active = super.activateModule();
        // closeModule disposes the browser, so returning to the module needs a fresh setup.
        if (pnlBrowser.isClosed()) {
            setupBrowser();
        }
        return active;
    }

    /**
     * Closes this module and disposes of the browser if it is still open.
     * @return module is successfully closed
     */
    @Override
    public boolean closeModule() {
        boolean closed = super.closeModule();
        // The browser is only disposed once; a second close finds it already closed.
        if (!pnlBrowser.isClosed()) {
            pnlBrowser.dispose();
        }
        return closed;
    }

    @Override
    public int getObjectId() {
        // Every instance reports the same fixed object id of 1.
        return 1;
    }

    /**
     * Shows the primary dashboard, falling back to the secondary, and otherwise a "not found" page
     * that links to the Settings module. Either id may be zero or negative, which simply counts as
     * not found.
     */
    protected void loadDashboard(int primaryDashboardId, int secondaryDashboardId) {
        String html;

        // Load the primary.
        if (!loadBiReport(primaryDashboardId)) {
            // Try to use the secondary.
            if (!loadBiReport(secondaryDashboardId)) {
                html = """
                        <html>
                            <body>
                                <h1>Dashboard Not Found</h1>
                                <h2>Please configure dashboards in the <a style="color:blue; cursor:pointer; text-decoration:underline;" onclick="openModule('%s')">Settings</a> module.</h2>
                            </body>
                        </html>
                        """.formatted(Module.SETTINGS.getName());
                // loadBiReport may have overwritten these fields before failing, so they are
                // reset; the empty report then gives loadHTML its id and name, and
                // getQueryParameterSet returns an empty set for it.
                biReportFpo = new BiReportFpo();
                biScriptFpo = new BiScriptFpo();
            } else {
                // Replace includes.
                // The loaded script is sent to the server so its includes are replaced; only the
                // returned copy's data is shown, and the field keeps the raw script.
                html = BiReportModuleClient.replaceIncludes(biScriptFpo);
                // Show the buttons if the report has associated parameters.
                pnlBrowser.showButtons(!biReportFpo.getParams().isEmpty());
            }
        } else {
            // Replace includes.
            html = BiReportModuleClient.replaceIncludes(biScriptFpo);
            // Show the buttons if the report has associated parameters.
            pnlBrowser.showButtons(!biReportFpo.getParams().isEmpty());
        }

        pnlBrowser.loadHTML(
                html,
                biReportFpo.getId(),
                biReportFpo.getName(),
                false,
                getQueryParameterSet()
        );
    }

    /**
     * Shows a dashboard page that ships with the client (a class path resource), else the "not
     * found" page.
     */
    protected void loadDashboard(String dashboardPath) {
        biReportFpo = new BiReportFpo();
        biScriptFpo = new BiScriptFpo();
        String html;
        try (InputStream page = getClass().getResourceAsStream(dashboardPath)) {
            html = page == null ? null : new String(page.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            html = null;
        }
        if (html == null) {
            loadDashboard(0, 0);
            return;
        }
        pnlBrowser.showButtons(false);
        pnlBrowser.loadHTML(html, biReportFpo.getId(), getModuleName(), false, getQueryParameterSet());
    }

    /**
    * Load BiReport data from the backend.
    * @param biReportId The primary key ID of the BiReport to search for.
    * @return true if the report was found. Else false.
    * */
    private boolean loadBiReport(int biReportId) {
        // Short-circuit for IDs that cannot belong to a stored report.
        if (biReportId <= 0) {
            return false;
        }
        EVEvent eventToSend = EVEManagerUtil.getEveManager().createRequest(MethodConst.BI_REPORT_LOAD);
        eventToSend.add(KeyConst.ID, biReportId);
        EVEvent eventReceived = EVEManagerUtil.getEveManager().sendAndWait(eventToSend);
        if (eventReceived.isMessageException()) {
            return false;
        }

        // This assignment happens even when the script lookup below then fails, so after a false
        // return the report field can hold a report whose script was not loaded.
        biReportFpo = eventReceived.getRawObject(KeyConst.BI_REPORT, BiReportFpo.class);

        if (biReportFpo == null) {
            return false;
        }
        biScriptFpo = eventReceived.getRawObject(KeyConst.BI_SCRIPT, BiScriptFpo.class);
        if (biScriptFpo == null) {
            return false;
        }
        return true;
    }

    public Set<QueryParameter> getQueryParameterSet() {
        // A report without a positive id yields an empty set, which covers the blank report set
        // after both dashboard loads fail.
        if (biReportFpo.getId() <= 0) {
            return new HashSet<>();
        }
        Set<QueryParameter> queryParameterSet = new HashSet<>();
        SimpleMap biReportParams = biReportFpo.getParams();
        if (biReportParams != null) {
            // Each stored parameter name becomes a QueryParameter carrying its stored value; being
            // a set, equal parameters are kept once.
            biReportParams.getMap().forEach((param, data) -> {
                QueryParameter newParam = new QueryParameter(param);
                newParam.setStorageValue(data);
                queryParameterSet.add(newParam);
            });
        }
        return queryParameterSet;
    }

    private void initComponents() {
        pnlTitle = new RefreshTitlePanel();
        pnlContent = new JPanel();
        pnlBrowser = new BiBrowserPanel();

        setName("this");
        setLayout(new BorderLayout());

        pnlTitle.setModuleTitle("Dashboard");

        pnlTitle.setName("pnlTitle");
        add(pnlTitle, BorderLayout.NORTH);

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());

        pnlBrowser.setName("pnlBrowser");
        pnlContent.add(pnlBrowser, BorderLayout.CENTER);

        add(pnlContent, BorderLayout.CENTER);
    }

}
