/*
 * Sends server requests through the session's eveManager without the editor UI. These cover BI
 * scripts saved and published, report search and load, include replacement, name checks, data
 * export queries, the company address and customer name lookups, and report parameters saved,
 * cloned and deleted. The support login test instead runs a local HttpServer to see what
 * SupportLoginDialog posts. script builds a BiScriptFpo whose description equals its name. save
 * sends SAVE_BI_SCRIPT with a publish flag and returns the script the server answers with. Each
 * test gets a new admin session from setUp, closed in tearDown.
 */
package com.peldatec.client.modules.biscripteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.impl.dataexport.QueryRow;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.dialogs.SupportLoginDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The BI scripts as the editor saves and publishes them, and as the BI report and dashboard pages
 * load them (the report, its page, the page's includes replaced); the names the server refuses.
 */
public class BiScriptPublishTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void publishedPageIsTheReportThePagesLoadWithItsIncludes() {
        // The style is saved unpublished, so the page is the only report the search can find.
        save(script(BiScriptTypeConst.STYLE, "Base", "h1 {color: red}"), false);
        // Publishing turns the page into a report. "{% Style Base %}" names the style saved above
        // by type and name.
        BiScriptFpo page = save(script(BiScriptTypeConst.PAGE, "Sales", "<style>{% Style Base %}</style><h1>Sales</h1>"), true);

        List<BiReportFpo> found = send(session.eveManager.createRequest(MethodConst.BI_REPORT_SEARCH_LIST))
            .getList(KeyConst.SEARCH_RESULTS, BiReportFpo.class);
        // One report, from the published page.
        assertEquals(1, found.size());
        EVEvent load = session.eveManager.createRequest(MethodConst.BI_REPORT_LOAD);
        load.add(KeyConst.ID, found.get(0).getId());
        BiScriptFpo loaded = (BiScriptFpo) send(load).getObject(KeyConst.BI_SCRIPT);
        // Loading that report answers the page's own script, matched by id.
        assertEquals(page.getId(), loaded.getId());

        EVEvent replace = session.eveManager.createRequest(MethodConst.REPLACE_INCLUDES_BI_SCRIPT);
        replace.addObject(KeyConst.BI_SCRIPT, loaded);
        // Replacement puts Base's data where the marker was, so "<style>{% Style Base %}</style>"
        // becomes "<style>h1 {color: red}</style>".
        assertEquals("<style>h1 {color: red}</style><h1>Sales</h1>",
            ((BiScriptFpo) send(replace).getObject(KeyConst.BI_SCRIPT)).getData());

        // Saving the page again with publish false leaves the report search with no results.
        save(page, false);
        assertEquals(0, send(session.eveManager.createRequest(MethodConst.BI_REPORT_SEARCH_LIST))
            .getList(KeyConst.SEARCH_RESULTS, BiReportFpo.class).size());
    }

    @Test
    public void namesWithUnderscoreOrTakenInTheirTypeAreRefused() {
        save(script(BiScriptTypeConst.SCRIPT, "Totals", "var a;"), false);
        // Three names that must each be refused: one with an underscore, a case-only variant of
        // the taken "Totals", and an empty one. fail(name) is reached only if save returns
        // normally.
        for (String name : new String[] {"My_Page", "totals", ""}) {
            try {
                save(script(BiScriptTypeConst.SCRIPT, name, "x"), false);
                fail(name);
            } catch (ExceptionMainFree e) {
                // Any of the three reasons is accepted for any name; the message is not matched to
                // the particular name tried.
                assertTrue(e.getMessage(), e.getMessage().contains("_") || e.getMessage().contains("already exists")
                    || e.getMessage().contains("required"));
            }
        }
        // The same name under the STYLE type is accepted, so the taken-name check is made within a
        // type.
        save(script(BiScriptTypeConst.STYLE, "Totals", "p {}"), false);
    }

    @Test
    public void pageQueryGivesTheRecordsByColumnName() {
        save(script(BiScriptTypeConst.PAGE, "Orders", "<p></p>"), false);
        EVEvent query = session.eveManager.createRequest(MethodConst.RUN_DATA_EXPORT_QUERY);
        // The query names the script table and its columns directly.
        query.add(KeyConst.DATA_EXPORT_QUERY, "SELECT NAME, PUBLISHED FROM BI_SCRIPT_FPO");
        List<QueryRow> rows = send(query).getList(KeyConst.DATA_EXPORT_RESULTS, QueryRow.class);
        assertEquals("Orders", rows.get(0).getJsonObject().getString("NAME"));
        // Rows are JSON objects keyed by column name; the boolean column arrives as the text
        // "FALSE" because the page was saved unpublished.
        assertEquals("FALSE", rows.get(0).getJsonObject().getString("PUBLISHED"));
    }

    /** The page bridge's company heading address and a customer's parent name, from the records. */
    @Test
    public void pageGetsTheCompanyAddressAndAParentCustomersName() {
        Address main = new Address();
        main.setStreet("1 Main St");
        main.setCity("Orem");
        main.setZip("84057");
        // A one-address list is stored under key 1, the location group id the request sends.
        session.server.getStore().put("COMPANY_ADDRESSES", 1, new ArrayList<>(List.of(main)));
        EVEvent address = session.eveManager.createRequest(MethodConst.GET_COMPANY_REPORT_ADDRESS);
        address.add(KeyConst.LOCATION_GROUP_ID, 1);
        String text = send(address).getStringForce(KeyConst.ADDRESS);
        // Only the end is checked: street, newline, then city and zip joined by a space. The
        // brackets in the failure text make stray whitespace visible.
        assertTrue("[" + text + "]", text.endsWith("1 Main St\nOrem 84057"));

        CustomerSearchImpl parent = new CustomerSearchImpl();
        parent.setId(7);
        parent.setName("Parent Co");
        session.server.getStore().put("CUSTOMER", 7, parent);
        EVEvent name = session.eveManager.createRequest(MethodConst.GET_CUSTOMER_PARENT_NAME);
        name.add(KeyConst.ID, 7);
        // Looking up id 7 answers the name of the customer stored under 7.
        assertEquals("Parent Co", send(name).getStringForce(KeyConst.NAME));
    }

    /** A report's settings as the settings dialog saves and deletes them, and its copy keeps them. */
    @Test
    public void reportSettingsAreSavedDeletedAndCopied() {
        save(script(BiScriptTypeConst.PAGE, "Orders", "<p>{{Date:Start}}</p>"), true);
        // The published page created the one BI_REPORT record; its id drives the requests below.
        int id = ((BiReportFpo) session.server.getStore().list("BI_REPORT").get(0)).getId();
        EVEvent settings = session.eveManager.createRequest(MethodConst.BI_REPORT_SAVE_PARAMETERS);
        settings.add(KeyConst.ID, id);
        settings.addMap(KeyConst.BI_REPORT_PARAMETERS, new HashMap<>(Map.of("Start", "2026-01-01")));
        send(settings);
        EVEvent clone = session.eveManager.createRequest(MethodConst.BI_REPORT_CLONE);
        clone.add(KeyConst.ID, id);
        BiReportFpo copy = (BiReportFpo) send(clone).getObject(KeyConst.BI_REPORT);
        // The clone is named by prefixing "Copy of " and carries the Start value saved just before
        // it.
        assertEquals("Copy of Orders", copy.getName());
        assertEquals("2026-01-01", copy.getParams().getMap().get("Start"));

        // The same request sent with no parameter map clears the report's parameters, as the empty
        // params after the load show.
        EVEvent delete = session.eveManager.createRequest(MethodConst.BI_REPORT_SAVE_PARAMETERS);
        delete.add(KeyConst.ID, id);
        send(delete);
        EVEvent load = session.eveManager.createRequest(MethodConst.BI_REPORT_LOAD);
        load.add(KeyConst.ID, id);
        assertTrue(((BiReportFpo) send(load).getObject(KeyConst.BI_REPORT)).getParams().isEmpty());
    }

    /** The upload's support login sends the password in the request body, not in the address; "Valid" logs in. */
    @Test
    public void supportLoginSendsThePasswordInTheBody() throws Exception {
        List<String> sent = new ArrayList<>();
        // Port 0 binds a free port. The handler records the request path, then the body, so
        // sent.get(0) and sent.get(1) are in that order.
        com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            sent.add(exchange.getRequestURI().toString());
            sent.add(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            // 5 is the byte length of "Valid", the response written next.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("Valid".getBytes());
            exchange.close();
        });
        web.start();
        System.setProperty("WebServiceBaseUrl", "http://127.0.0.1:" + web.getAddress().getPort());
        try {
            SupportLoginDialog login = new SupportLoginDialog();
            session.onSwing(() -> {
                ((JTextComponent) ModuleParts.field(login, "txtUserName")).setText("helper");
                ((JTextComponent) ModuleParts.field(login, "txtPassword")).setText("s3cret");
                ModuleParts.click(login, "btnOk");
            });
            assertEquals("/support/login", sent.get(0));
            // The body must start with "c=" (its value is not checked) and end with the user name
            // and password, which do not appear in the path.
            assertTrue(sent.get(1), sent.get(1).startsWith("c=") && sent.get(1).endsWith("&name=helper&pass=s3cret"));
            assertTrue(login.isLoggedIn());
        } finally {
            System.clearProperty("WebServiceBaseUrl");
            // Stops the server with no delay, after the property is cleared.
            web.stop(0);
        }
    }

    private static BiScriptFpo script(BiScriptTypeConst type, String name, String data) {
        BiScriptFpo script = new BiScriptFpo();
        script.setType(type);
        script.setName(name);
        // The description copies the name, so an empty name also leaves the description empty;
        // that is why "required" is an accepted refusal above.
        script.setDescription(name);
        script.setData(data);
        return script;
    }

    private BiScriptFpo save(BiScriptFpo script, boolean publish) {
        EVEvent request = session.eveManager.createRequest(MethodConst.SAVE_BI_SCRIPT);
        request.addObject(KeyConst.BI_SCRIPT, script);
        request.add(KeyConst.PUBLISH, publish);
        // The saved script from the reply is returned, so later calls such as save(page, false)
        // use the id the server gave it.
        return (BiScriptFpo) send(request).getObject(KeyConst.BI_SCRIPT);
    }

    private EVEvent send(EVEvent request) {
        return session.eveManager.sendAndWait(request, false);
    }
}
