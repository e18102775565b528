// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Reports" module's requests.
package standin.server;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.misc.Module;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.fbo.impl.reports.CustomReport;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.sdk.constants.reports.ReportParameterTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSaver;

/**
 * Reports (Report, kind "REPORT") and their compiled designs (kind "REPORT_FILE", by report ID):
 * the designs in the class path's reports/ folder (listed in reports/index.txt) are compiled
 * with JasperReports and kept at start, in the company folder "Company" of the report tree, each
 * for the module its "module" property names and with its file name as path (a report saved
 * without a file, a duplicate, runs the design of that path);
 * uploaded compiled reports are kept as sent, one without a path given the file's name under
 * the report's ID as its path. A report runs on the SQL view of the records
 * (SqlTables): its query reads the tables of the kinds of record; a table of a kind with no
 * records yet (it has no table; HSQLDB names a missing table or column alike) gives a report
 * without rows; the view also holds the raw goods of the manufacture orders with their costs
 * ("MO_ITEM", the MO Cost report's). A report's parameters are those of its design that
 * are asked for (a String, number, yes/no or date; a "panelType" property of the parameter picks
 * another panel), required when the design gives no default. The report tree's folders
 * (ReportTree, kind "REPORT_TREE") are saved, copied with what they hold (not into themselves)
 * and deleted with what they hold; each user has a top-level folder of their own (named after
 * them, made when they first list the reports), where Add To Favorites puts its copies; custom
 * reports uploaded are listed as installed. The modules (kind "REPORT_MODULE_DEFAULT") are those
 * the designs name, each with an ID of its own (which a report's module entries carry), listed
 * also when no report is tied to them. A module's default report (its print, print preview and
 * e-mail) is the one chosen for it in the report options (any report; at start the design naming
 * it), else the first of its own.
 */
public final class ReportRequests {

    static final String KIND = "REPORT";
    static final String FILE_KIND = "REPORT_FILE";
    private static final String NO_RIGHTS = "No Rights";
    /** The company folder of the report tree the shipped designs sit in. */
    static final String COMPANY_FOLDER = "Company";
    /** The SQL state HSQLDB gives a query naming a table that does not exist. */
    private static final String NO_SUCH_TABLE = "42501";
    private static final Logger log = Logger.getLogger(ReportRequests.class.getName());

    private final Store store;
    private final SqlTables tables;
    private final Records<Report> reports;
    private final Records<ReportTree> folders;
    /** The modules by ID, each with its default report (Module Options > Select Reports; 0: none). */
    private final Records<Module> defaults;

    public ReportRequests(Store store, SqlTables tables) {
        this.store = store;
        this.tables = tables;
        this.reports = new Records<>(store, KIND, Report::getId, Report::setId)
            .field(KeyConst.NAME.getString(), Report::getName)
            .field(KeyConst.DESCRIPTION.getString(), Report::getDescription);
        this.folders = new Records<>(store, TREE_KIND, ReportTree::getId, ReportTree::setId);
        this.defaults = new Records<>(store, DEFAULT_KIND, Module::getId, Module::setId);
        loadDesigns();
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.GET_MODULE_REPORTS, this::getModuleReports);
        dispatcher.register("Reports", "getReport", this::getReport);
        dispatcher.register("Reports", "getReportByModule", this::getReportByModule);
        dispatcher.register("Reports", "getNoRightsReport", this::getNoRightsReport);
        dispatcher.register("Reports", "runReport", this::runReport);
        dispatcher.register("Reports", "saveReport", this::saveReport);
        dispatcher.register("Reports", "findDuplicateReport", this::findDuplicateReport);
        dispatcher.register("Reports", "getReportSearchList", this::getReportSearchList);
        dispatcher.register("Reports", "getModuleList", this::getModuleList);
        dispatcher.register("Reports", "saveReportTree", this::saveReportTree);
        dispatcher.register("Reports", "copyReportTree", this::copyReportTree);
        dispatcher.register("Reports", "deleteReportObject", this::deleteReportObject);
        dispatcher.register("Reports", "saveReportParameters", this::saveReportParameters);
        dispatcher.register("Reports", "deleteReportParameters", this::deleteReportParameters);
        dispatcher.register("Reports", "saveModuleDefaultReports", this::saveModuleDefaultReports);
        dispatcher.register("Reports", "getCustomReports", this::getCustomReports);
        // the report module refreshes the user's rights (report folder access) after an upload
        dispatcher.register("User", "getUserAccess", this::getUserAccess);
    }

    private void loadDesigns() {
        InputStream index = ReportRequests.class.getResourceAsStream("/reports/index.txt");
        if (index == null) {
            return;
        }
        ReportTree folder = new ReportTree();
        folder.setName(COMPANY_FOLDER);
        folders.save(folder);
        try (BufferedReader lines = new BufferedReader(new InputStreamReader(index, StandardCharsets.UTF_8))) {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                if (!line.isBlank()) {
                    loadDesign(line.trim(), folder.getId());
                }
            }
        } catch (IOException e) {
            log.warning("The report designs could not be read: " + e.getMessage());
        }
    }

    private void loadDesign(String file, int folder) {
        try (InputStream design = ReportRequests.class.getResourceAsStream("/reports/" + file)) {
            JasperReport jasper = JasperCompileManager.compileReport(design);
            Report report = new Report();
            report.setActiveFlag(true);
            report.setPath(file);
            report.setReadOnly(true);
            report.setReportTreeId(folder);
            String module = jasper.getProperty("module");
            Module kept = module == null ? null : module(module);
            if (kept != null) {
                Module owner = new Module();
                owner.setName(module);
                owner.setId(kept.getId());
                report.addModule(owner);
            }
            save(report, jasper, null);
            if (kept != null && kept.getDefaultReportId() == 0) {
                // the design naming the module is its default until another is chosen
                kept.setDefaultReportId(report.getId());
                defaults.save(kept);
            }
        } catch (IOException | JRException e) {
            log.warning("The report design " + file + " could not be compiled: " + e.getMessage());
        }
    }

    /**
     * Saves the report with the design's name (where it has none), description and parameters,
     * and the compiled design (as given, or the design written out).
     */
    private void save(Report report, JasperReport jasper, byte[] file) throws JRException {
        if (report.getName() == null || report.getName().isBlank()) {
            report.setName(Util.addSpacesToCamelBackStr(jasper.getName()));
        }
        report.getParameterMap().clear();
        for (JRParameter parameter : jasper.getParameters()) {
            if (parameter.isSystemDefined() || Arrays.asList(LogicReport.EXCLUSION_LIST).contains(parameter.getName())) {
                if ("REPORTDESCRIPTION".equals(parameter.getName()) && parameter.getDefaultValueExpression() != null
                        && (report.getDescription() == null || report.getDescription().isBlank())) {
                    report.setDescription(Util.stripSurroundingQuotes(parameter.getDefaultValueExpression().getText()));
                }
                continue;
            }
            report.addParameter(parameter(parameter));
        }
        if (file == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JRSaver.saveObject(jasper, out);
            file = out.toByteArray();
        }
        reports.save(report);
        store.put(FILE_KIND, report.getId(), file);
    }

    private static ReportParameter parameter(JRParameter design) {
        ReportParameter parameter = new ReportParameter();
        parameter.setName(design.getName());
        parameter.setDescription(design.getDescription() == null ? design.getName() : design.getDescription());
        parameter.setShow(design.isForPrompting());
        String panelType = design.getPropertiesMap().getProperty("panelType");
        parameter.setPanelType(panelType != null ? Integer.parseInt(panelType) : panelType(design.getValueClass()));
        if (design.getDefaultValueExpression() == null) {
            parameter.setType(ReportParameterTypeConst.REQUIRED);
        } else {
            parameter.setType(ReportParameterTypeConst.OPTIONAL);
            parameter.setValue(Util.stripSurroundingQuotes(design.getDefaultValueExpression().getText()));
        }
        return parameter;
    }

    /** The parameter panel of the report parameter dialog for values of this class. */
    private static int panelType(Class<?> type) {
        if (type == BigDecimal.class) {
            return 100;
        } else if (type == Boolean.class) {
            return 200;
        } else if (java.util.Date.class.isAssignableFrom(type)) {
            return 400;
        } else if (type == Double.class) {
            return 500;
        } else if (type == Integer.class) {
            return 800;
        } else if (type == Long.class) {
            return 900;
        }
        return 1200;
    }

    private EVEvent reply(EVEvent request, Report report) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (report != null) {
            reply.addObject(KeyConst.REPORT, report);
        }
        return reply;
    }

    private EVEvent getModuleReports(EVEvent request, ClientConnection connection) {
        int userId = connection.getUser().id();
        ArrayList<Report> found = new ArrayList<>();
        for (Report report : forModule(request.getString(KeyConst.NAME))) {
            if (report.getUserID() == null || report.getUserID() == userId) {
                found.add(report);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.REPORT_LIST, found);
        return reply;
    }

    private List<Report> forModule(String moduleName) {
        List<Report> found = new ArrayList<>();
        for (Report report : reports.list()) {
            for (Module module : report.getModules()) {
                if (module.getName().equals(moduleName)) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    private EVEvent getReport(EVEvent request, ClientConnection connection) {
        return reply(request, reports.load(request.getInt(KeyConst.RecordID)));
    }

    private EVEvent getReportByModule(EVEvent request, ClientConnection connection) {
        return reply(request, defaultReport(request.getString(KeyConst.MODULE_NAME)));
    }

    /** The module's default report: the one chosen for it (any report), else the first of its own. */
    private Report defaultReport(String moduleName) {
        for (Module chosen : defaults.list()) {
            if (chosen.getName().equals(moduleName) && reports.load(chosen.getDefaultReportId()) != null) {
                return reports.load(chosen.getDefaultReportId());
            }
        }
        List<Report> found = forModule(moduleName);
        return found.isEmpty() ? null : found.get(0);
    }

    private EVEvent getNoRightsReport(EVEvent request, ClientConnection connection) {
        for (Report report : reports.list()) {
            if (NO_RIGHTS.equals(report.getName())) {
                return reply(request, report);
            }
        }
        return reply(request, null);
    }

    @SuppressWarnings("unchecked")
    private EVEvent runReport(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.REPORT_ID);
        byte[] file = (byte[]) store.get(FILE_KIND, id);
        if (file == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("There is no report with ID " + id + "."));
        }
        Map<String, Object> values = (Map<String, Object>) request.getObject(KeyConst.REPORT_PARAMETERS);
        try {
            JasperReport jasper = (JasperReport) JRLoader.loadObject(new ByteArrayInputStream(file));
            Map<String, Object> parameters = parameterValues(jasper, values == null ? new HashMap<>() : values);
            JasperPrint print;
            try (Connection db = tables.open()) {
                moItems(db);
                print = JasperFillManager.fillReport(jasper, parameters, db);
            } catch (JRException e) {
                if (!(sqlCause(e) instanceof SQLException sql) || !NO_SUCH_TABLE.equals(sql.getSQLState())) {
                    throw e;
                }
                // the query reads a kind of record of which none is kept yet: no rows
                print = JasperFillManager.fillReport(jasper, parameters, new JREmptyDataSource(0));
            }
            log.info("Report " + jasper.getName() + " run, " + print.getPages().size() + " pages");
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addZip(KeyConst.REPORT_FILE, print);
            return reply;
        } catch (JRException | SQLException | IOException | ParseException e) {
            log.warning("Report " + id + " failed: " + e.getMessage());
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The report could not be run: " + e.getMessage()));
        }
    }

    /**
     * The raw goods of the manufacture orders as a table of the SQL view, "MO_ITEM" (the MO Cost
     * report's): each with its order's ID, sort order, part number, description and quantity, its
     * part's unit cost (InventoryStock.unitCost) and the cost of the quantity.
     */
    private void moItems(Connection db) throws SQLException {
        try (Statement create = db.createStatement()) {
            create.execute("CREATE TABLE \"MO_ITEM\" (\"MOID\" INTEGER, \"SORTID\" INTEGER, \"PARTNUM\" VARCHAR(32768), "
                    + "\"DESCRIPTION\" VARCHAR(32768), \"QTY\" DECIMAL(38,10), \"UNITCOST\" DECIMAL(38,10), \"COST\" DECIMAL(38,10))");
        }
        InventoryStock stock = new InventoryStock(store);
        try (PreparedStatement insert = db.prepareStatement("INSERT INTO \"MO_ITEM\" VALUES (?, ?, ?, ?, ?, ?, ?)")) {
            for (Serializable record : store.list("MO")) {
                for (MOItem item : ((MO) record).getItems()) {
                    if (item.getType() != BOMItemTypeConst.RAW_GOOD || item.getQtyToFulfill() == null) {
                        continue;
                    }
                    PartSearchImpl part = stock.part(item.getPartId());
                    Money unitCost = stock.unitCost(item.getPartId());
                    insert.setInt(1, ((MO) record).getID());
                    insert.setInt(2, item.getSortID());
                    insert.setString(3, part == null ? null : part.getNumber());
                    insert.setString(4, item.getDescription());
                    insert.setBigDecimal(5, new BigDecimal(item.getQtyToFulfill().toStringStorageValue()));
                    insert.setBigDecimal(6, new BigDecimal(unitCost.toStringStorageValue()));
                    insert.setBigDecimal(7, new BigDecimal(unitCost.multiply(item.getQtyToFulfill()).toStringStorageValue()));
                    insert.executeUpdate();
                }
            }
        }
    }

    private static SQLException sqlCause(Throwable e) {
        while (e != null && !(e instanceof SQLException)) {
            e = e.getCause();
        }
        return (SQLException) e;
    }

    /** The values the client sent (text, or already of the parameter's class) as the design's classes. */
    private static Map<String, Object> parameterValues(JasperReport jasper, Map<String, Object> values) throws ParseException {
        Map<String, Object> parameters = new HashMap<>();
        for (JRParameter parameter : jasper.getParameters()) {
            Object value = values.get(parameter.getName());
            if (parameter.isSystemDefined() || value == null || "".equals(value)) {
                continue;
            }
            Class<?> type = parameter.getValueClass();
            if (type.isInstance(value)) {
                parameters.put(parameter.getName(), value);
                continue;
            }
            String text = value.toString().trim();
            if (type == Integer.class) {
                parameters.put(parameter.getName(), Integer.valueOf(text));
            } else if (type == Long.class) {
                parameters.put(parameter.getName(), Long.valueOf(text));
            } else if (type == Double.class) {
                parameters.put(parameter.getName(), Double.valueOf(text));
            } else if (type == BigDecimal.class) {
                parameters.put(parameter.getName(), new BigDecimal(text));
            } else if (type == Boolean.class) {
                parameters.put(parameter.getName(), Boolean.valueOf(text));
            } else if (java.util.Date.class.isAssignableFrom(type)) {
                java.util.Date date = new SimpleDateFormat("MM/dd/yyyy").parse(text);
                parameters.put(parameter.getName(), type == java.sql.Timestamp.class ? new java.sql.Timestamp(date.getTime()) : date);
            } else if (type == String.class) {
                parameters.put(parameter.getName(), text);
            }
        }
        return parameters;
    }

    /**
     * Saves a report; an uploaded file (REPORT_FILE, the compiled report in chunks) replaces its
     * design, and must be a compiled report.
     */
    @SuppressWarnings("unchecked")
    private EVEvent saveReport(EVEvent request, ClientConnection connection) {
        Report report = (Report) request.getObject(KeyConst.REPORT);
        if (report == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("No report was sent."));
        }
        List<byte[]> chunks = request.contains(KeyConst.REPORT_FILE) ? request.getList(KeyConst.REPORT_FILE, byte[].class) : null;
        if (chunks == null) {
            if (report.getName() == null || report.getName().isBlank()) {
                return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The report must have a name."));
            }
            boolean added = report.getId() <= 0;
            reports.save(report);
            if (added) {
                // a duplicate runs the design of the report it was made from, found by its path
                for (Report other : reports.list()) {
                    if (other.getId() != report.getId() && !Util.isEmpty(report.getPath()) && report.getPath().equals(other.getPath())
                            && store.get(FILE_KIND, other.getId()) != null) {
                        store.put(FILE_KIND, report.getId(), store.get(FILE_KIND, other.getId()));
                        break;
                    }
                }
            }
            return reply(request, report);
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            file.writeBytes(chunk);
        }
        try {
            Object loaded = JRLoader.loadObject(new ByteArrayInputStream(file.toByteArray()));
            if (!(loaded instanceof JasperReport jasper)) {
                return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The file is not a compiled report."));
            }
            save(report, jasper, file.toByteArray());
            if (Util.isEmpty(report.getPath())) {
                // the path a duplicate finds the design by: the file's name, under the report's ID
                report.setPath(report.getId() + "/" + request.getString(KeyConst.REPORT_NAME));
                reports.save(report);
            }
            if (request.contains(KeyConst.REPORT_IS_CUSTOM) && request.getBoolean(KeyConst.REPORT_IS_CUSTOM)) {
                store.put(CUSTOM_KIND, report.getId(), new CustomReport(request.getString(KeyConst.REPORT_NAME), System.currentTimeMillis()));
            }
            log.info("Report " + report.getName() + " uploaded from " + request.getString(KeyConst.REPORT_NAME));
        } catch (JRException e) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The file is not a compiled report: " + e.getMessage()));
        }
        return reply(request, report);
    }

    /** A report of the same name in the same place of the report tree. */
    private EVEvent findDuplicateReport(EVEvent request, ClientConnection connection) {
        Report report = (Report) request.getObject(KeyConst.REPORT);
        for (Report other : reports.list()) {
            if (report != null && other.getId() != report.getId() && other.getName().equalsIgnoreCase(report.getName())
                    && other.getReportTreeId() == report.getReportTreeId()) {
                return reply(request, other);
            }
        }
        return reply(request, null);
    }

    /**
     * The reports whose name and description contain the ones sent, with the report tree: the
     * company's folders and the user's own (made at his first search), not other users' own
     * folders, the folders in them or their reports.
     */
    private EVEvent getReportSearchList(EVEvent request, ClientConnection connection) {
        int userId = connection.getUser().id();
        if (folders.list().stream().noneMatch(f -> f.getParentId() == null && f.getUserId() != null && f.getUserId() == userId)) {
            ReportTree own = new ReportTree();
            own.setName(connection.getUser().name());
            own.setUserId(userId);
            folders.save(own);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.REPORT_LIST, new ArrayList<Serializable>(reports.find(request).stream()
                .filter(report -> !othersFolder(report.getReportTreeId(), userId)).toList()));
        reply.addList(KeyConst.REPORT_TREE_LIST, new ArrayList<>(folders.list().stream()
                .filter(folder -> !othersFolder(folder.getId(), userId)).toList()));
        return reply;
    }

    /** Whether the folder with this ID is another user's own folder or lies in one. */
    private boolean othersFolder(Integer id, int userId) {
        for (ReportTree folder = id == null ? null : folders.load(id); folder != null;
                folder = folder.getParentId() == null ? null : folders.load(folder.getParentId())) {
            if (folder.getUserId() != null && folder.getUserId() != userId) {
                return true;
            }
        }
        return false;
    }

    static final String TREE_KIND = "REPORT_TREE";
    static final String CUSTOM_KIND = "CUSTOM_REPORT";
    static final String DEFAULT_KIND = "REPORT_MODULE_DEFAULT";

    /** Saves a folder of the report tree; a new one (ID 0 or less) gets the next ID. */
    private EVEvent saveReportTree(EVEvent request, ClientConnection connection) {
        ReportTree tree = (ReportTree) request.getObject(KeyConst.REPORT_TREE);
        if (tree == null || tree.getName() == null || tree.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The folder must have a name."));
        }
        folders.save(tree);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.REPORT_TREE, tree);
        return reply;
    }

    /**
     * Copies the folder RecordID names, with its reports and folders, as the folder sent (a new
     * folder under its parent).
     */
    private EVEvent copyReportTree(EVEvent request, ClientConnection connection) {
        ReportTree copy = (ReportTree) request.getObject(KeyConst.REPORT_TREE);
        int from = request.getInt(KeyConst.RecordID);
        for (Integer parent = copy.getParentId(); parent != null && parent > 0; ) {
            if (parent == from) {
                return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("Unable to paste report tree within itself."));
            }
            ReportTree up = folders.load(parent);
            parent = up == null ? null : up.getParentId();
        }
        copyFolder(from, copy);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private void copyFolder(int from, ReportTree copy) {
        copy.setId(0);
        folders.save(copy);
        for (Report report : reports.list()) {
            if (report.getReportTreeId() == from) {
                Report reportCopy = report.clone();
                reportCopy.setId(0);
                reportCopy.setReportTreeId(copy.getId());
                reports.save(reportCopy);
                store.put(FILE_KIND, reportCopy.getId(), store.get(FILE_KIND, report.getId()));
            }
        }
        for (ReportTree child : folders.list()) {
            if (child.getParentId() != null && child.getParentId() == from) {
                ReportTree childCopy = new ReportTree();
                childCopy.setName(child.getName());
                childCopy.setUserId(child.getUserId());
                childCopy.setParentId(copy.getId());
                copyFolder(child.getId(), childCopy);
            }
        }
    }

    /** Deletes a report, or a folder with the reports and folders in it. */
    private EVEvent deleteReportObject(EVEvent request, ClientConnection connection) {
        Object sent = request.contains(KeyConst.REPORT) ? request.getObject(KeyConst.REPORT) : request.getObject(KeyConst.REPORT_TREE);
        if (sent instanceof Report report) {
            reports.delete(report.getId());
            store.delete(FILE_KIND, report.getId());
        } else if (sent instanceof ReportTree tree) {
            deleteFolder(tree.getId());
        } else {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("Nothing to delete was sent."));
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private void deleteFolder(int id) {
        for (Report report : reports.list()) {
            if (report.getReportTreeId() == id) {
                reports.delete(report.getId());
                store.delete(FILE_KIND, report.getId());
            }
        }
        for (ReportTree child : folders.list()) {
            if (child.getParentId() != null && child.getParentId() == id) {
                deleteFolder(child.getId());
            }
        }
        folders.delete(id);
    }

    /** Keeps the parameter values sent as the report's. */
    private EVEvent saveReportParameters(EVEvent request, ClientConnection connection) {
        Report sent = (Report) request.getObject(KeyConst.REPORT);
        Report report = sent == null ? null : reports.load(sent.getId());
        if (report == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The report no longer exists."));
        }
        report.setParameterMap(sent.getParameterMap());
        reports.save(report);
        return reply(request, report);
    }

    /** Gives the report back the parameter values of its design. */
    private EVEvent deleteReportParameters(EVEvent request, ClientConnection connection) {
        Report sent = (Report) request.getObject(KeyConst.REPORT);
        Report report = sent == null ? null : reports.load(sent.getId());
        if (report == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The report no longer exists."));
        }
        try {
            save(report, (JasperReport) JRLoader.loadObject(new ByteArrayInputStream((byte[]) store.get(FILE_KIND, report.getId()))),
                (byte[]) store.get(FILE_KIND, report.getId()));
        } catch (JRException e) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The report's design could not be read."));
        }
        return reply(request, report);
    }

    /** Keeps the report each module entry names (0: none) as the module's chosen default. */
    @SuppressWarnings("unchecked")
    private EVEvent saveModuleDefaultReports(EVEvent request, ClientConnection connection) {
        for (Module module : request.getList(KeyConst.MODULE_LIST, Module.class)) {
            Module chosen = new Module();
            chosen.setName(module.getName());
            chosen.setDefaultReportId(module.getDefaultReportId());
            chosen.setId(module(module.getName()).getId());
            defaults.save(chosen);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The custom reports installed: those uploaded as custom, by file name, with when. */
    private EVEvent getCustomReports(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.REPORT_LIST, new ArrayList<>(store.list(CUSTOM_KIND)));
        return reply;
    }

    /** The module of that name (kept with the next ID at its first use). */
    private Module module(String name) {
        for (Module known : defaults.list()) {
            if (known.getName().equals(name)) {
                return known;
            }
        }
        Module module = new Module();
        module.setName(name);
        defaults.save(module);
        return module;
    }

    /** The modules by name, each naming its default report (0: none). */
    private EVEvent getModuleList(EVEvent request, ClientConnection connection) {
        Map<String, Module> modules = new java.util.TreeMap<>();
        for (Module known : defaults.list()) {
            Module module = new Module();
            module.setId(known.getId());
            module.setName(known.getName());
            Report report = defaultReport(known.getName());
            module.setDefaultReportId(report == null ? 0 : report.getId());
            modules.put(known.getName(), module);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.MODULE_LIST, new ArrayList<>(modules.values()));
        return reply;
    }

    /** The logged-in user's rights, as the login gave them. */
    private EVEvent getUserAccess(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.MODULE_ACCESS, new ArrayList<>(connection.getUser().rights()));
        return reply;
    }
}
