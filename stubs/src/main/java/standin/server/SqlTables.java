// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The SQL view of the stand-in's records, for the data export and the reports.
package standin.server;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An in-memory HSQLDB database holding a table for each kind of record in the Store: the table is
 * named after the kind (letters and digits, the rest as '_', upper case), a column for each
 * property of its records whose value is text, a number, a yes/no, a date or an enum, and a row
 * for each record. The tables are made anew from the Store before each use, so a query sees what
 * clients have saved. Kinds of the same table name (a module's "Carrier" and its cache list's
 * "CARRIER") make one table, of the first kind by name.
 */
public final class SqlTables {

    private static int databases;

    private final Store store;
    private final String url;

    public SqlTables(Store store) {
        this.store = store;
        synchronized (SqlTables.class) {
            this.url = "jdbc:hsqldb:mem:standin" + (++databases);
        }
    }

    /** The table name of a kind of record. */
    public static String tableName(String kind) {
        return kind.replaceAll("[^A-Za-z0-9]", "_").toUpperCase(Locale.ROOT);
    }

    /**
     * A connection to the database, its tables just made from the Store. The caller closes it.
     */
    public synchronized Connection open() throws SQLException {
        Connection connection = DriverManager.getConnection(url, "SA", "");
        try (Statement statement = connection.createStatement()) {
            statement.execute("DROP SCHEMA PUBLIC CASCADE");
        }
        java.util.Set<String> made = new java.util.HashSet<>();
        for (String kind : store.kinds()) {
            if (made.add(tableName(kind))) {
                fill(connection, tableName(kind), store.list(kind));
            }
        }
        return connection;
    }

    private static void fill(Connection connection, String table, List<Serializable> records) throws SQLException {
        Map<String, PropertyDescriptor> columns = new LinkedHashMap<>();
        for (Serializable record : records) {
            for (PropertyDescriptor property : properties(record.getClass())) {
                if (sqlType(property.getPropertyType()) != null) {
                    columns.putIfAbsent(property.getName().toUpperCase(Locale.ROOT), property);
                }
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        StringBuilder create = new StringBuilder("CREATE TABLE \"").append(table).append("\" (");
        StringBuilder insert = new StringBuilder("INSERT INTO \"").append(table).append("\" VALUES (");
        boolean first = true;
        for (Map.Entry<String, PropertyDescriptor> column : columns.entrySet()) {
            create.append(first ? "" : ", ").append('"').append(column.getKey()).append("\" ")
                .append(sqlType(column.getValue().getPropertyType()));
            insert.append(first ? "?" : ", ?");
            first = false;
        }
        try (Statement statement = connection.createStatement()) {
            statement.execute(create.append(')').toString());
        }
        try (PreparedStatement statement = connection.prepareStatement(insert.append(')').toString())) {
            for (Serializable record : records) {
                int index = 1;
                for (PropertyDescriptor property : columns.values()) {
                    statement.setObject(index++, value(record, property));
                }
                statement.executeUpdate();
            }
        }
    }

    private static PropertyDescriptor[] properties(Class<?> type) {
        try {
            BeanInfo info = Introspector.getBeanInfo(type, Object.class);
            return info.getPropertyDescriptors();
        } catch (IntrospectionException e) {
            return new PropertyDescriptor[0];
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == null) {
            return null;
        } else if (type == String.class || type.isEnum() || type == char.class || type == Character.class) {
            return "VARCHAR(32768)";
        } else if (type == int.class || type == Integer.class || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class) {
            return "INTEGER";
        } else if (type == long.class || type == Long.class) {
            return "BIGINT";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "DOUBLE";
        } else if (type == BigDecimal.class) {
            return "DECIMAL(38,10)";
        } else if (type == boolean.class || type == Boolean.class) {
            return "BOOLEAN";
        } else if (Date.class.isAssignableFrom(type)) {
            return "TIMESTAMP";
        }
        return null;
    }

    /** The record's value of a property as the column takes it; null where its class has none. */
    private static Object value(Serializable record, PropertyDescriptor property) {
        if (property.getReadMethod() == null || !property.getReadMethod().getDeclaringClass().isInstance(record)) {
            return null;
        }
        Object value;
        try {
            value = property.getReadMethod().invoke(record);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
        if (value instanceof Enum || value instanceof Character) {
            return value.toString();
        } else if (value instanceof Date && !(value instanceof Timestamp)) {
            return new Timestamp(((Date) value).getTime());
        }
        return value;
    }

    /** The rows of a result, each a list of its values in column order. */
    static List<List<Serializable>> rows(ResultSet result) throws SQLException {
        List<List<Serializable>> rows = new ArrayList<>();
        int count = result.getMetaData().getColumnCount();
        while (result.next()) {
            List<Serializable> row = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                Object value = result.getObject(i);
                row.add(value == null || value instanceof Serializable ? (Serializable) value : value.toString());
            }
            rows.add(row);
        }
        return rows;
    }
}
