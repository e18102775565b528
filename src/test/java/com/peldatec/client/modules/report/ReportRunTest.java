/*
 * Runs reports the way the client modules and the report module do, against a new admin session
 * for each test. Each test seeds records in the session's server store or saves them through
 * request events, finds a report by module name or ID through LookupClient, fills it with
 * LogicReport.runReport and checks the page texts gathered by text(). SHIPPED counts the non-blank
 * lines of reports/index.txt. Uploaded report IDs are checked as SHIPPED + 1, and search list
 * sizes are counted from SHIPPED, so both rely on the fresh session. The upload(), compiled() and
 * saveQuery() helpers build uploads and data-export queries as the client sends them.
 */
package com.peldatec.client.modules.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.general.DataExport;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.report.dialogs.PnlReportOptions;
import com.peldatec.client.modules.report.panels.ReportParamPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringReportID;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * Reports as every module's Print and the report module run them: the module's report found by
 * module name, filled on the server from its records, exported; an uploaded report; the
 * no-rights report; the errors.
 */
public class ReportRunTest {

    /** The designs shipped (reports/index.txt): the reports the stand-in starts with. */
    private static final int SHIPPED = shipped();

    /**
     * Replaced in setUp before every test, so the queries, uploads and records one test stores
     * never reach the next.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after failing tests too, so each session is closed whatever the outcome.
        session.close();
    }

    /**
     * The Data module's report lists the saved data-export queries with a count, and a name filter
     * narrows both the list and the count.
     */
    @Test
    public void moduleReportListsTheModulesRecordsAndExports() throws Exception {
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Data");
        assertEquals("Data Export List", report.getName());
        // With no parameters and no query saved yet, the report still fills and shows a count of
        // zero.
        assertTrue(text(LogicReport.runReport(session.eveManager, report, null)).contains("0 queries"));

        saveQuery("Open orders");
        saveQuery("Vendors");
        // "order" matches "Open orders" but not "Vendors", so the filtered count drops from 2 to
        // 1.
        JasperPrint print = LogicReport.runReport(session.eveManager, report, Collections.singletonMap("nameFilter", "order"));
        String text = text(print);
        assertTrue(text, text.contains("Open orders") && text.contains("1 queries") && !text.contains("Vendors"));

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        JasperExportManager.exportReportToPdfStream(print, pdf);
        // A PDF stream starts with the "%PDF" header, so the first bytes show the export produced
        // a PDF.
        assertTrue(new String(pdf.toByteArray(), 0, 5).startsWith("%PDF"));
    }

    /** The receipts a payment prints (PaymentDialog): SalesPoint's, also its Print, and the Sales Order module's. */
    @Test
    public void paymentReceiptsAreFoundByTheirModuleNames() {
        // The module name is the failure message, so a missing lookup says which module had no
        // report.
        for (String module : List.of("SalesPoint", "Payment Receipt")) {
            assertNotNull(module, LookupClient.getReportByModuleName(session.eveManager, module));
        }
    }

    /**
     * Reports > Tools > Module Options > Select Reports: each module shows its default (its own
     * report until another is chosen); a report of another module chosen there is the one the
     * module's print, print preview and e-mail find, also in a dialog opened afresh.
     */
    @Test
    public void reportChosenInModuleOptionsIsTheModulesDefault() throws Exception {
        Report location = LookupClient.getReportByModuleName(session.eveManager, "Location");
        PnlReportOptions options = options();
        // Before any choice is saved, the Customer field holds the Customer module's own report.
        assertEquals("Customer", field(options, "Customer").getReport().getName());
        // The field change and the save run together in one onSwing call, because the options
        // panel is a Swing component.
        session.onSwing(() -> {
            field(options, "Customer").setValue(location);
            options.saveData();
        });
        // The lookup by module name now returns the chosen report instead of the module's own.
        assertEquals("Location", LookupClient.getReportByModuleName(session.eveManager, "Customer").getName());
        // A panel built afresh reads the saved choice, so the choice persisted and does not live
        // only in the old panel.
        assertEquals("Location", field(options(), "Customer").getReport().getName());
        // Choosing Location's report for Customer leaves Location's own mapping unchanged.
        assertEquals("Location", LookupClient.getReportByModuleName(session.eveManager, "Location").getName());
    }

    /** Reports > Tools > Module Options as it opens. */
    private PnlReportOptions options() throws Exception {
        // A one-element array lets the lambda hand back the panel, because a lambda may only
        // capture effectively final locals.
        PnlReportOptions[] options = new PnlReportOptions[1];
        session.onSwing(() -> options[0] = new PnlReportOptions(session.eveManager));
        return options[0];
    }

    /** The Select Reports tab's report field of that module. */
    private static PPStringReportID field(PnlReportOptions options, String module) {
        // Every child of pnlDefaultReports is cast to PPStringReportID. The match is on the
        // parameter name, which holds the module name.
        for (java.awt.Component field : ((java.awt.Container) Components.named(options, "pnlDefaultReports")).getComponents()) {
            if (((PPStringReportID) field).getParamName().equals(module)) {
                return (PPStringReportID) field;
            }
        }
        // Fails the test with the module name when no field carries it.
        throw new AssertionError("no module " + module);
    }

    /** The transfer order module's Print: its report, of the order the module shows. */
    @Test
    public void transferOrderReportShowsTheOrderPrinted() throws Exception {
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Transfer Order");
        for (int id = 1; id <= 2; id++) {
            com.dortevia.fbo.orders.TransferOrder order = com.peldatec.eve.modules.TOModule.createNewTransferOrder(session.eveManager);
            order.setTransferOrderNum("T" + (6 + id));
            session.server.getStore().put("TO", id, (java.io.Serializable) order);
        }
        // Two orders are stored: id 1 becomes "T7" and id 2 becomes "T8". Asking for "T7" must
        // show only the first.
        String text = text(LogicReport.runReport(session.eveManager, report, Collections.singletonMap("toNum", "T7")));
        assertTrue(text, text.contains("T7") && !text.contains("T8"));
    }

    /**
     * A module report run from the report module: its hidden text parameter, left blank, is sent as
     * the parameter panel sends it ("%") and lists every record; the module's Print gives the record.
     */
    @Test
    public void aBlankTextParameterListsEveryRecordAndAGivenValueItsRecord() throws Exception {
        // Customer 1 is "Acme Retail" and customer 2 is "Birch Supply". The store holds them under
        // "CUSTOMER" with their IDs as keys.
        for (int id = 1; id <= 2; id++) {
            com.dortevia.fbdata.sales.CustomerSearchImpl customer = new com.dortevia.fbdata.sales.CustomerSearchImpl();
            customer.setId(id);
            customer.setName(id == 1 ? "Acme Retail" : "Birch Supply");
            session.server.getStore().put("CUSTOMER", id, customer);
        }
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Customer");
        ReportParamPanel panel = new ReportParamPanel();
        // An empty starting map means the panel builds its fields from the report's own parameters
        // alone.
        session.onSwing(() -> panel.init(report, session.eveManager, new java.util.HashMap<>()));
        // The untouched customerID field is sent as the "%" wildcard, not as an empty string.
        assertEquals("%", panel.getParamMap().get("customerID"));
        String all = text(LogicReport.runReport(session.eveManager, report, panel.getParamMap()));
        assertTrue(all, all.contains("Acme Retail") && all.contains("Birch Supply"));
        // The same parameter given the ID "2" narrows the report to that one customer.
        String one = text(LogicReport.runReport(session.eveManager, report, Collections.singletonMap("customerID", "2")));
        assertTrue(one, one.contains("Birch Supply") && !one.contains("Acme Retail"));
    }

    /** A printer assignment the panel no longer holds is not saved with the report's parameters again. */
    @Test
    public void aPrinterSetBackToDefaultIsNotSavedAgain() throws Exception {
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Customer");
        // A PRINTER-type parameter is added before the panel is built. The panel has no field
        // holding this assignment, so the save must drop it.
        com.dortevia.fbdata.reports.ReportParameter printer = new com.dortevia.fbdata.reports.ReportParameter();
        printer.setName("Printer:1");
        printer.setValue("Old Printer");
        printer.setType(com.dortevia.sdk.constants.reports.ReportParameterTypeConst.PRINTER);
        report.addParameter(printer);
        ReportParamPanel panel = new ReportParamPanel();
        session.onSwing(() -> panel.init(report, session.eveManager, new java.util.HashMap<>()));
        // Writes the panel's values back into the report's parameter map. That map is what the
        // assertion then reads.
        com.peldatec.client.modules.report.logic.LogicReportParameter.saveReportParameters(report, panel);
        // The remaining keys are the failure message, so a leftover printer entry shows up in the
        // output.
        assertTrue(report.getParameterMap().keySet().toString(), !report.getParameterMap().containsKey("Printer:1"));
    }

    /** Order numbers typed with a space after each comma are sent without it. */
    @Test
    public void orderNumbersTypedWithSpacesAreSentWithout() throws Exception {
        com.peldatec.common.swing.swingutil.parampanels.PPStringOrderNumbers[] panel = new com.peldatec.common.swing.swingutil.parampanels.PPStringOrderNumbers[1];
        session.onSwing(() -> panel[0] = new com.peldatec.common.swing.swingutil.parampanels.PPStringOrderNumbers("orderNumbers", "1001, 1002"));
        // "1001, 1002" becomes "'1001','1002'": each number is quoted and the space after the
        // comma is dropped.
        assertEquals("'1001','1002'", panel[0].getParamMap().get("orderNumbers"));
    }

    /** A receipt field's value set back into it still sends the receipt's ID. */
    @Test
    public void aReceiptValueSetBackStillSendsItsID() throws Exception {
        com.peldatec.common.swing.swingutil.parampanels.PPStringReceiptID[] panel = new com.peldatec.common.swing.swingutil.parampanels.PPStringReceiptID[1];
        session.onSwing(() -> {
            // The stored value "7;PO:1001" carries the ID before the semicolon. Setting the
            // displayed value back into the field must keep sending that ID.
            panel[0] = new com.peldatec.common.swing.swingutil.parampanels.PPStringReceiptID("receiptID", "7;PO:1001", false);
            panel[0].setValue(panel[0].getValue());
        });
        // Only the part before the semicolon, "7", goes into the parameter map.
        assertEquals("7", panel[0].getParamMap().get("receiptID"));
    }

    /** A required payment method left blank is reported. */
    @Test
    public void aRequiredPaymentMethodLeftBlankIsReported() throws Exception {
        com.peldatec.common.swing.swingutil.parampanels.PPStringPaymentMethod[] panel = new com.peldatec.common.swing.swingutil.parampanels.PPStringPaymentMethod[1];
        // An empty value with the third argument true; getErrorMsg must return the blank-field
        // message.
        session.onSwing(() -> panel[0] = new com.peldatec.common.swing.swingutil.parampanels.PPStringPaymentMethod("paymentMethod", "", true));
        assertTrue(panel[0].getErrorMsg().contains("cannot be left blank"));
    }

    /** A stored sort naming no field any more leaves one sort field and its add button. */
    @Test
    public void aSortStoredForAFieldNoLongerThereKeepsOneField() throws Exception {
        com.peldatec.common.swing.swingutil.parampanels.PPStringSort[] panel = new com.peldatec.common.swing.swingutil.parampanels.PPStringSort[1];
        session.onSwing(() -> {
            panel[0] = new com.peldatec.common.swing.swingutil.parampanels.PPStringSort("sort", "num", "num,Number,dateCreated,Date");
            // The stored sort names "Old Field", which is not among the fields the panel was
            // given.
            panel[0].setValue("Old Field,ASC;");
        });
        // The panel falls back to one ascending sort on the default field "num". Its text keeps
        // the trailing space.
        assertEquals("num ASC ", panel[0].getText());
        // The add button stays enabled, so more sort fields can still be added after the fallback.
        assertTrue(((javax.swing.JButton) Components.named(panel[0], "btnAddMoresort")).isEnabled());
    }

    /** The purchase order report names each order's vendor; the receiving report a receipt's status in words. */
    @Test
    public void ordersShowTheirVendorAndReceiptsTheirStatusInWords() throws Exception {
        // One part, P1 with id 1, in the PART cache list. Both orders' items point at it.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1", 10, "ea", 1, true,
                false, "", false, false, false));
        // Each pass stores vendor id 1 or 2 and saves one order for that vendor, with a single
        // item of 2 of P1.
        for (int id = 1; id <= 2; id++) {
            VendorSearch vendor = new VendorSearch();
            vendor.setId(id);
            vendor.setName(id == 1 ? "Acme Supply" : "Bolt Works");
            session.server.getStore().put(CacheListType.VENDOR.name(), id, vendor);
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(id);
            POItem item = new POItem(po);
            item.getPoItemFPO().setPartId(1);
            item.getPoItemFPO().setPartNum("P1");
            item.setQuantity(new Quantity(2));
            po.addItem(item);
            PO.save(po, true, null, null, session.eveManager);
        }
        // "%" as the order number lists every order, so both vendor names must appear.
        String orders = text(LogicReport.runReport(session.eveManager,
                LookupClient.getReportByModuleName(session.eveManager, "Purchase Order"), Collections.singletonMap("poNum", "%")));
        assertTrue(orders, orders.contains("Acme Supply") && orders.contains("Bolt Works"));
        String receipts = text(LogicReport.runReport(session.eveManager,
                LookupClient.getReportByModuleName(session.eveManager, "Receiving"), Collections.singletonMap("receiptID", "%")));
        // text() writes each text element on its own line. Framing "Entered" in newlines therefore
        // matches a whole element, not a longer text that contains the word.
        assertTrue(receipts, receipts.contains("\nEntered\n"));
    }

    /**
     * A report uploaded from a compiled design runs its own query against saved data, and the
     * no-rights report can be fetched by itself.
     */
    @Test
    public void uploadedReportRunsAndNoRightsReportIsServed() throws Exception {
        Report report = new Report();
        report.setName("Query Names");
        upload(report, compiled("SELECT NAME FROM DATA_EXPORT"));
        saveQuery("Customers");
        // The first upload in a fresh session gets the next ID after the shipped reports.
        Report saved = LookupClient.getReportByID(session.eveManager, SHIPPED + 1);
        assertEquals("Query Names", saved.getName());
        // The query is saved after the upload, so the report reads the data when it runs, not when
        // it is uploaded.
        assertTrue(text(LogicReport.runReport(session.eveManager, saved, null)).contains("Customers"));

        assertEquals("No Rights", LookupClient.getNoRightsReport(session.eveManager).getName());
    }

    /**
     * The server refuses bytes that are not a serialized report at upload. It refuses a report
     * whose SQL fails when it is run, not at upload.
     */
    @Test
    public void notACompiledReportOrAFailingQueryIsRefused() throws Exception {
        try {
            upload(new Report(), "not a report".getBytes());
            fail();
        } catch (ExceptionMainFree e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not a compiled report"));
        }
        Report broken = new Report();
        broken.setName("Broken");
        // The SQL ends in a bare WHERE. JasperReports compiles it without executing the query, so
        // the upload succeeds and the failure comes only when the report is filled.
        upload(broken, compiled("SELECT NAME FROM DATA_EXPORT WHERE"));
        saveQuery("Parts");
        try {
            // This broken report is the session's first upload, so its ID is SHIPPED + 1.
            LogicReport.runReport(session.eveManager, LookupClient.getReportByID(session.eveManager, SHIPPED + 1), null);
            fail();
        } catch (JRException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("could not be run"));
        }
    }

    /**
     * Copying a report folder copies its reports and refuses a copy placed inside the folder
     * itself. Deleting a folder removes its reports.
     */
    @Test
    public void foldersAreCopiedWithTheirReportsButNotIntoThemselvesAndDeletedWithThem() throws Exception {
        ReportTree folder = new ReportTree();
        folder.setName("Sales");
        EVEvent save = session.eveManager.createRequest("Reports", "saveReportTree");
        save.addObject(KeyConst.REPORT_TREE, folder);
        // The folder the server sends back carries the assigned ID, which the report and the copy
        // request need.
        folder = (ReportTree) session.eveManager.sendAndWait(save).getObject(KeyConst.REPORT_TREE);
        Report report = new Report();
        report.setName("Query Names");
        report.setReportTreeId(folder.getId());
        upload(report, compiled("SELECT NAME FROM DATA_EXPORT"));

        ReportTree copy = new ReportTree();
        copy.setName("Sales copy");
        // The copy's parent is the folder being copied, while RecordID names that same folder as
        // the source, so the server must refuse it.
        copy.setParentId(folder.getId());
        EVEvent paste = session.eveManager.createRequest("Reports", "copyReportTree");
        paste.addObject(KeyConst.REPORT_TREE, copy);
        paste.add(KeyConst.RecordID, folder.getId());
        try {
            session.eveManager.sendAndWait(paste, false);
            fail();
        } catch (ExceptionMainFree e) {
            assertTrue(e.getMessage(), e.getMessage().contains("within itself"));
        }
        // The parent is cleared so the copy goes to the top level, and the tree object is put in
        // the request again.
        copy.setParentId(null);
        paste.addObject(KeyConst.REPORT_TREE, copy);
        session.eveManager.sendAndWait(paste, false);
        // Shipped reports, plus the uploaded report, plus its copy in the copied folder, make
        // SHIPPED + 2.
        assertEquals(SHIPPED + 2, search().size());

        EVEvent delete = session.eveManager.createRequest("Reports", "deleteReportObject");
        delete.addObject(KeyConst.REPORT_TREE, folder);
        // Deleting the original folder takes its report with it; the copy in the other folder
        // remains, leaving SHIPPED + 1.
        session.eveManager.sendAndWait(delete);
        assertEquals(SHIPPED + 1, search().size());
    }

    /** A user's report tree has the company's folders and his own, not another user's own folder or a folder in it. */
    @Test
    public void anotherUsersOwnFolderIsNotListed() {
        // First pass: "clerk" has no parent and user 2 as owner. Second pass: "Clerk's" has user
        // ID null and sits inside "clerk", because parent now holds clerk's ID.
        Integer parent = null;
        for (String name : List.of("clerk", "Clerk's")) {
            ReportTree folder = new ReportTree();
            folder.setName(name);
            folder.setUserId(parent == null ? 2 : null);
            folder.setParentId(parent);
            EVEvent save = session.eveManager.createRequest("Reports", "saveReportTree");
            save.addObject(KeyConst.REPORT_TREE, folder);
            parent = ((ReportTree) session.eveManager.sendAndWait(save).getObject(KeyConst.REPORT_TREE)).getId();
        }
        EVEvent request = session.eveManager.createRequest("Reports", "getReportSearchList");
        List<String> names = session.eveManager.sendAndWait(request).getList(KeyConst.REPORT_TREE_LIST, ReportTree.class)
                .stream().map(ReportTree::getName).toList();
        // Neither new folder is listed. Only "Company" and "admin" remain, and this test saves
        // neither of them.
        assertEquals(List.of("Company", "admin"), names);
    }

    /** The reports as the report module's search lists them. */
    private List<Report> search() {
        EVEvent request = session.eveManager.createRequest("Reports", "getReportSearchList");
        return session.eveManager.sendAndWait(request).getList(KeyConst.REPORT_LIST, Report.class);
    }

    /**
     * Every query gets the same fixed SQL. Only the name differs, and the name is what the reports
     * list.
     */
    private void saveQuery(String name) {
        DataExport query = new DataExport();
        query.setName(name);
        query.setDataQuery("SELECT 1 FROM DATA_EXPORT");
        EVEvent request = session.eveManager.createRequest("Data", "saveDataExport");
        request.addObject(KeyConst.DATA_EXPORT, query);
        session.eveManager.sendAndWait(request, false);
    }

    /**
     * The custom report catalogue is served over HTTP from a folder on disk, both as a JSON
     * listing and as downloadable files.
     */
    @Test
    public void customReportCatalogueListsAndServesTheFolderReports() throws Exception {
        // Builds a temporary catalogue holding one compiled report under Sales/. The system
        // property points the web server at it.
        java.nio.file.Path folder = java.nio.file.Files.createTempDirectory("custom-reports");
        java.nio.file.Files.createDirectories(folder.resolve("Sales"));
        java.nio.file.Files.write(folder.resolve("Sales/Upload.jasper"), compiled("SELECT NAME FROM DATA_EXPORT"));
        System.setProperty("standin.customreports.dir", folder.toString());
        try (standin.server.WebStandIn web = new standin.server.WebStandIn()) {
            // The port returned by start(0) becomes the base URL the client's URL constants are
            // built from.
            System.setProperty("WebServiceBaseUrl", "http://127.0.0.1:" + web.start(0));
            // as the Custom Reports tab lists the catalogue and the install wizard downloads a report
            String list = com.peldatec.util.Util.getResponseFromUrl(com.peldatec.util.URLConst.FB_CUSTOM_REPORTS.getUrl(), java.util.Map.of("c", "Acme"));
            List<com.dortevia.fbo.impl.reports.CustomReport> reports = new com.google.gson.Gson().fromJson(list,
                    new com.google.gson.reflect.TypeToken<List<com.dortevia.fbo.impl.reports.CustomReport>>() { }.getType());
            // The listing gives paths relative to the catalogue folder.
            assertEquals("Sales/Upload.jasper", reports.get(0).getPath());
            java.io.File file = java.nio.file.Files.createTempFile("custom", ".jasper").toFile();
            // The download path is the company name passed as "c", then the listed path.
            org.apache.commons.io.FileUtils.copyURLToFile(new java.net.URL(com.peldatec.util.URLConst.FB_CUSTOM_REPORT_PATH.getUrl() + "Acme/Sales/Upload.jasper"), file);
            // JRLoader deserializes the downloaded bytes. A non-null object shows the file arrived
            // as a loadable report.
            assertNotNull(net.sf.jasperreports.engine.util.JRLoader.loadObject(file));
        } finally {
            // Both properties are cleared even when the test fails, so later tests do not see
            // them.
            System.clearProperty("WebServiceBaseUrl");
            System.clearProperty("standin.customreports.dir");
        }
    }

    /** Uploads as the report module's upload wizard does: the file in 1024-byte chunks. */
    private void upload(Report report, byte[] file) {
        // The report object goes in the request with the fixed file name "upload.jasper".
        EVEvent request = session.eveManager.createRequest("Reports", "saveReport");
        request.addObject(KeyConst.REPORT, report);
        request.add(KeyConst.REPORT_NAME, "upload.jasper");
        List<byte[]> chunks = new ArrayList<>();
        // Each chunk is a full 1024 bytes, so the last one is padded with zeros. A 2500-byte file
        // gives three chunks, the last holding 452 bytes and 572 zeros. An empty file gives no
        // chunks.
        for (int i = 0; i < file.length; i += 1024) {
            byte[] chunk = new byte[1024];
            System.arraycopy(file, i, chunk, 0, Math.min(1024, file.length - i));
            chunks.add(chunk);
        }
        request.addList(KeyConst.REPORT_FILE, chunks);
        // Only a non-null reply is checked here; the tests that call this read the stored result
        // afterwards.
        assertNotNull(session.eveManager.sendAndWait(request, false));
    }

    private static byte[] compiled(String sql) throws Exception {
        // A minimal design: one text field per detail row showing the NAME column of the given
        // SQL, on a page with no margins.
        String design = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"Upload\""
            + " pageWidth=\"300\" pageHeight=\"200\" columnWidth=\"300\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">"
            + "<queryString><![CDATA[" + sql + "]]></queryString><field name=\"NAME\" class=\"java.lang.String\"/>"
            + "<detail><band height=\"16\"><textField><reportElement x=\"0\" y=\"0\" width=\"300\" height=\"16\"/>"
            + "<textFieldExpression><![CDATA[$F{NAME}]]></textFieldExpression></textField></band></detail></jasperReport>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compiles the design and serializes the result as a .jasper file would hold it, so the
        // bytes can be uploaded like a real file.
        JRSaver.saveObject(JasperCompileManager.compileReport(new java.io.ByteArrayInputStream(design.getBytes())), out);
        return out.toByteArray();
    }

    private static int shipped() {
        try (java.io.InputStream index = ReportRunTest.class.getResourceAsStream("/reports/index.txt")) {
            // Counts the non-blank lines only, so an empty line in the index is not taken for a
            // report.
            return (int) new String(index.readAllBytes()).lines().filter(line -> !line.isBlank()).count();
        } catch (java.io.IOException e) {
            // Rethrown unchecked because this runs in a static field initializer, which cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The texts of a filled report, a line each (the other modules' report tests read them too). */
    public static String text(JasperPrint print) {
        StringBuilder text = new StringBuilder();
        // Pages are read in order, and only each page's top-level elements. Text inside frames or
        // other containers is not gathered.
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement element : page.getElements()) {
                if (element instanceof JRPrintText printText) {
                    // Text elements only: images, lines and other elements add nothing to the
                    // output.
                    text.append(printText.getFullText()).append('\n');
                }
            }
        }
        return text.toString();
    }
}
