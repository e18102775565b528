/*
 * Opens the Company and Sales dashboard modules in the session's frame and reads the HTML given to
 * their browser panel. The Company dashboard shows a not-found page until the
 * DASHBOARD_COMPANY_BIREPORT_ID system property names a published page's report. It then shows
 * that page, with the Style include replaced by the saved style's text. tearDown clears the
 * property before closing the session, so no later test inherits it. shown drives every module the
 * same way, and save stores a BI script with its publish flag.
 */
package com.peldatec.client.modules.bidashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The BI dashboards against the stand-in server: the Company dashboard shows the published page
 * it is set to (its includes replaced), else the "not found" page; the Sales dashboard shows the
 * page that ships with the client.
 */
public class BiDashboardModuleClientTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SystemPropertyConst.DASHBOARD_COMPANY_BIREPORT_ID.getName());
        session.close();
    }

    @Test
    public void companyDashboardShowsItsPublishedPageElseNotFound() throws Exception {
        assertTrue(shown(CompanyDashboardModuleClient.class).contains("Dashboard Not Found"));

        // The style is saved unpublished, because the test takes the first BI report in the store
        // as the page's.
        save(BiScriptTypeConst.STYLE, "Plain", "h1 {color: navy}", false);
        save(BiScriptTypeConst.PAGE, "Company", "<style>{% Style Plain %}</style><h1>Company</h1>", true);
        BiReportFpo report = (BiReportFpo) session.server.getStore().list("BI_REPORT").get(0);
        System.setProperty(SystemPropertyConst.DASHBOARD_COMPANY_BIREPORT_ID.getName(), Integer.toString(report.getId()));
        // {% Style Plain %} is replaced with the body of the style named Plain, and the rest of
        // the page stays as saved.
        assertEquals("<style>h1 {color: navy}</style><h1>Company</h1>", shown(CompanyDashboardModuleClient.class));
    }

    @Test
    public void salesDashboardShowsItsShippedPage() throws Exception {
        assertTrue(shown(SalesDashboardModuleClient.class).contains("<h1>Sales Dashboard</h1>"));
    }

    /** The page the dashboard's browser panel is given when the module opens. */
    private String shown(Class<? extends ClientModuleImpl> type) throws Exception {
        ClientModuleImpl module = session.module(type);
        session.onSwing(() -> {
            // The module is put in the frame and shown before it is activated.
            ModuleParts.show(session.frame, module);
            module.activateModule();
        });
        // originalHtml is a private field of the module's pnlBrowser, read by reflection through
        // two levels.
        return ModuleParts.field(ModuleParts.field(module, "pnlBrowser"), "originalHtml");
    }

    private void save(BiScriptTypeConst type, String name, String data, boolean publish) {
        BiScriptFpo script = new BiScriptFpo();
        script.setType(type);
        script.setName(name);
        script.setDescription(name);
        script.setData(data);
        EVEvent request = session.eveManager.createRequest(MethodConst.SAVE_BI_SCRIPT);
        request.addObject(KeyConst.BI_SCRIPT, script);
        request.add(KeyConst.PUBLISH, publish);
        session.eveManager.sendAndWait(request);
    }
}
