// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Data" (data export) module's requests.
package standin.server;

import com.dortevia.fbdata.general.DataExport;
import com.dortevia.fbo.impl.dataexport.DataExportResult;
import com.dortevia.fbo.impl.dataexport.QueryRow;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Saved data export queries (DataExport, kind "DATA_EXPORT": search by name and description,
 * load, save with a name that is required and unique, delete), running a query on the SQL view of
 * the stand-in's records (SqlTables; only a query that reads, one statement), the tables and
 * their columns, and the stand-in's own log as the server log, at the logging level the options
 * set (ERROR, WARN, INFO, DEBUG; "Server" getLogLevel and saveLogLevel).
 */
public final class DataRequests {

    static final String KIND = "DATA_EXPORT";
    private static final Logger log = Logger.getLogger(DataRequests.class.getName());
    private static final Logger standInLog = Logger.getLogger("standin.server");
    private static final List<String> LEVEL_NAMES = List.of("ERROR", "WARN", "INFO", "DEBUG");
    private static final List<Level> LEVELS = List.of(Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE);

    private final Store store;
    private final SqlTables tables;
    private final Records<DataExport> queries;
    private final LogLines logLines = new LogLines();

    public DataRequests(Store store, SqlTables tables) {
        this.store = store;
        this.tables = tables;
        this.queries = new Records<>(store, KIND, DataExport::getId, DataExport::setId)
            .field(KeyConst.NAME.getString(), DataExport::getName)
            .field(KeyConst.DESCRIPTION.getString(), DataExport::getDescription);
        standInLog.addHandler(logLines);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Data", "getSearchList", (request, connection) -> queries.search(request));
        dispatcher.register("Data", "getDataExport", this::getDataExport);
        dispatcher.register("Data", "saveDataExport", this::saveDataExport);
        dispatcher.register("Data", "deleteDataExport", this::deleteDataExport);
        dispatcher.register("Data", "runDataExport", this::runDataExport);
        dispatcher.register("Data", "runQuery", this::runQuery);
        dispatcher.register("Data", "getTableList", this::getTableList);
        dispatcher.register("Data", "getTableColumns", this::getTableColumns);
        dispatcher.register("Data", "getServerLog", this::getServerLog);
        dispatcher.register("Data", "sendLogs", this::sendLogs);
        dispatcher.register("Server", "getLogLevel", this::getLogLevel);
        dispatcher.register("Server", "saveLogLevel", this::saveLogLevel);
    }

    private EVEvent getLogLevel(EVEvent request, ClientConnection connection) {
        int level = LEVELS.indexOf(standInLog.getLevel() == null ? Level.INFO : standInLog.getLevel());
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.LOG_LEVEL, LEVEL_NAMES.get(level < 0 ? LEVELS.indexOf(Level.INFO) : level));
        return reply;
    }

    private EVEvent saveLogLevel(EVEvent request, ClientConnection connection) {
        int level = LEVEL_NAMES.indexOf(request.getString(KeyConst.LOG_LEVEL));
        if (level < 0) {
            return EVEventUtil.exceptionEvent(request, "Unknown log level: " + request.getString(KeyConst.LOG_LEVEL));
        }
        standInLog.setLevel(LEVELS.get(level));
        log.info("Log level " + LEVEL_NAMES.get(level));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent getDataExport(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        DataExport query = queries.load(request.getInt(KeyConst.ID));
        if (query != null) {
            reply.addObject(KeyConst.DATA_EXPORT, query);
        }
        return reply;
    }

    private EVEvent saveDataExport(EVEvent request, ClientConnection connection) {
        DataExport query = (DataExport) request.getObject(KeyConst.DATA_EXPORT);

        if (query == null || query.getName() == null || query.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The data export must have a name.");
        }
        for (DataExport other : queries.list()) {
            if (other.getId() != query.getId() && other.getName().equalsIgnoreCase(query.getName().trim())) {
                return EVEventUtil.exceptionEvent(request, "A data export named " + other.getName() + " already exists.");
            }
        }
        DataExport saved = query.getId() > 0 ? queries.load(query.getId()) : null;
        Date now = new Date();
        query.setName(query.getName().trim());
        query.setDateCreated(saved == null ? now : saved.getDateCreated());
        query.setDateLastModified(now);
        queries.save(query);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.DATA_EXPORT, query);
        return reply;
    }

    private EVEvent deleteDataExport(EVEvent request, ClientConnection connection) {
        if (!queries.delete(request.getInt(KeyConst.ID))) {
            return EVEventUtil.exceptionEvent(request, "The data export no longer exists.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent runDataExport(EVEvent request, ClientConnection connection) {
        String sql = request.getString(KeyConst.DATA_EXPORT_QUERY);
        try {
            DataExport.validateSQL(sql, true);
        } catch (ExceptionMainFree e) {
            // sent as the exception itself: the client shows it where it waits for the result
            return EVEventUtil.exceptionEvent(request, e);
        }
        try (Connection db = tables.open(); Statement statement = db.createStatement();
                ResultSet rows = statement.executeQuery(sql.trim().replaceAll(";$", ""))) {
            ResultSetMetaData meta = rows.getMetaData();
            DataExportResult result = new DataExportResult();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                result.getHeaders().add(meta.getColumnLabel(i));
                result.getTypes().add(columnClass(meta.getColumnClassName(i)));
            }
            result.setResults(SqlTables.rows(rows));
            log.info("Data export query ran, " + result.getResults().size() + " rows: " + sql);
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addObject(KeyConst.DATA_EXPORT_RESULTS, result);
            return reply;
        } catch (SQLException e) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The query failed: " + e.getMessage()));
        }
    }

    /**
     * A query of a plugin or a BI page: the same rule and the same tables as a data export; the
     * rows as text with their column names (QueryRow).
     */
    private EVEvent runQuery(EVEvent request, ClientConnection connection) {
        String sql = request.getString(KeyConst.DATA_EXPORT_QUERY);
        try {
            DataExport.validateSQL(sql, true);
        } catch (ExceptionMainFree e) {
            return EVEventUtil.exceptionEvent(request, e);
        }
        try (Connection db = tables.open(); Statement statement = db.createStatement();
                ResultSet rows = statement.executeQuery(sql.trim().replaceAll(";$", ""))) {
            ResultSetMetaData meta = rows.getMetaData();
            ArrayList<QueryRow> result = new ArrayList<>();
            while (rows.next()) {
                QueryRow row = new QueryRow();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.getColumnNames().add(meta.getColumnLabel(i));
                    row.getRowData().add(rows.getString(i));
                }
                result.add(row);
            }
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addList(KeyConst.DATA_EXPORT_RESULTS, result);
            return reply;
        } catch (SQLException e) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The query failed: " + e.getMessage()));
        }
    }

    private static Class<?> columnClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | RuntimeException e) {
            return String.class;
        }
    }

    private EVEvent getTableList(EVEvent request, ClientConnection connection) {
        ArrayList<String> names = new ArrayList<>();
        try (Connection db = tables.open(); ResultSet found = db.getMetaData().getTables(null, "PUBLIC", null, new String[] {"TABLE"})) {
            while (found.next()) {
                names.add(found.getString("TABLE_NAME"));
            }
        } catch (SQLException e) {
            return EVEventUtil.exceptionEvent(request, "The tables could not be listed: " + e.getMessage());
        }
        names.sort(null);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.TABLE_LIST, names);
        return reply;
    }

    private EVEvent getTableColumns(EVEvent request, ClientConnection connection) {
        DataExportResult result = new DataExportResult();
        result.setHeaders(new ArrayList<>(Arrays.asList("Column", "Type", "Size", "Nullable")));
        result.setTypes(new ArrayList<>(Arrays.asList(String.class, String.class, Integer.class, String.class)));
        try (Connection db = tables.open()) {
            DatabaseMetaData meta = db.getMetaData();
            try (ResultSet columns = meta.getColumns(null, "PUBLIC", request.getString(KeyConst.TableName), null)) {
                while (columns.next()) {
                    List<Serializable> row = new ArrayList<>();
                    row.add(columns.getString("COLUMN_NAME"));
                    row.add(columns.getString("TYPE_NAME"));
                    row.add(columns.getInt("COLUMN_SIZE"));
                    row.add(columns.getString("IS_NULLABLE"));
                    result.getResults().add(row);
                }
            }
        } catch (SQLException e) {
            return EVEventUtil.exceptionEvent(request, "The columns could not be read: " + e.getMessage());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.DATA_EXPORT_RESULTS, result);
        return reply;
    }

    private EVEvent getServerLog(EVEvent request, ClientConnection connection) {
        int lines = 500;
        String setting = store.getProperty(SystemPropertyConst.DATA_EXPORT_MAX_SERVER_LOG_LINES.getName());
        if (setting != null && setting.matches("\\d+")) {
            lines = Integer.parseInt(setting);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.LOG_SERVER, logLines.last(lines, false));
        reply.add(KeyConst.LOG_REPORTS, logLines.last(lines, true));
        return reply;
    }

    private EVEvent sendLogs(EVEvent request, ClientConnection connection) {
        log.info("Logs sent by " + connection.getUser().name() + ": " + request.getString(KeyConst.REASON));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The last lines the stand-in logged (at most 5000), those of the reports apart. */
    private static final class LogLines extends Handler {
        private static final int KEEP = 5000;
        private final Deque<String> lines = new ArrayDeque<>();
        private final Deque<String> reportLines = new ArrayDeque<>();

        LogLines() {
            setFormatter(new SimpleFormatter());
        }

        @Override
        public synchronized void publish(LogRecord record) {
            Deque<String> to = record.getLoggerName() != null && record.getLoggerName().contains("Report") ? reportLines : lines;
            to.addLast(getFormatter().format(record));
            if (to.size() > KEEP) {
                to.removeFirst();
            }
        }

        synchronized String last(int count, boolean reports) {
            List<String> all = new ArrayList<>(reports ? reportLines : lines);
            return String.join("", all.subList(Math.max(0, all.size() - count), all.size()));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
