package com.peldatec.jdbm;

import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Creates the records of one table and finds them in the database of its DBManager.
 */
public abstract class BaseManager<T extends BaseRecord> {

    private DBManager manager;

    protected BaseManager(DBManager manager) {
        this.manager = manager;
    }

    public DBManager getManager() {
        return manager;
    }

    /**
     * A new, empty record of this manager's table.
     */
    protected abstract T getRecord();

    /**
     * A record made from the core: its ID and, if loadValues, its column values.
     */
    public T getRecord(RecordCore core, boolean loadValues) throws IllegalArgumentException {
        T record = getRecord();
        record.setCore(core, loadValues);
        if (manager != null) {
            record.connect(manager, false);
        }
        return record;
    }

    /**
     * A new record with its default values, inserted at its first commit.
     */
    protected T createNewRecord() {
        T record = getRecord();
        record.setDefaultValues();
        record.connect(manager, true);
        return record;
    }

    protected T findRecordByID(int id) throws SQLException {
        return first(findWhere("ID = ?", new Object[] { id }));
    }

    protected T findRecord(String column, Object value) throws SQLException {
        return first(findRecordsByValue(column, value));
    }

    /**
     * The first record whose columns hold all the values, column by column.
     */
    protected T findRecord(String[] columns, Object[] values) throws SQLException {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            where.append(i == 0 ? "" : " AND ").append(columns[i]).append(" = ?");
        }
        return first(findWhere(where.toString(), values));
    }

    protected T findByStringCaseInsensitive(String column, String value) throws SQLException {
        return first(findWhere("UPPER(" + column + ") = UPPER(?)", new Object[] { value }));
    }

    protected ArrayList<T> findRecordsByValue(String column, Object value) throws SQLException {
        return findWhere(column + " = ?", new Object[] { value });
    }

    /**
     * All records of the table, by ID.
     */
    protected ArrayList<T> findRecords() throws SQLException {
        return findWhere(null, new Object[0]);
    }

    /**
     * The records whose IDs the select gives (in its ID column), in its order.
     *
     * @throws ExceptionMainFree if the database fails
     */
    protected ArrayList<T> findRecords(String sql) {
        try {
            ArrayList<T> records = new ArrayList<T>();
            try (ResultSet rs = manager.select(sql)) {
                ArrayList<Integer> ids = new ArrayList<Integer>();
                while (rs.next()) {
                    ids.add(rs.getInt("ID"));
                }
                for (int id : ids) {
                    T record = findRecordByID(id);
                    if (record != null) {
                        records.add(record);
                    }
                }
            }
            return records;
        } catch (SQLException e) {
            throw new ExceptionMainFree(CodeObjectConst.DATABASE, CodeErrorConst.DB_RETRIEVE, e);
        }
    }

    /**
     * True if no record but the one with the ID holds the value in the column.
     */
    protected boolean isRecordUnique(int id, String column, Object value) throws SQLException {
        for (T record : findRecordsByValue(column, value)) {
            if (record.getID() != id) {
                return false;
            }
        }
        return true;
    }

    private ArrayList<T> findWhere(String where, Object[] values) throws SQLException {
        T prototype = getRecord();
        String[] columns = prototype.getColumnNames();
        StringBuilder sql = new StringBuilder("SELECT ID");
        for (String column : columns) {
            sql.append(", ").append(column);
        }
        sql.append(" FROM ").append(prototype.getTableName());
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(" ORDER BY ID");
        ArrayList<T> records = new ArrayList<T>();
        try (ResultSet rs = manager.select(sql.toString(), values)) {
            while (rs.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = rs.getObject(i + 2);
                }
                records.add(getRecord(new RecordCore(rs.getInt(1), row), true));
            }
        }
        return records;
    }

    private T first(ArrayList<T> records) {
        return records.isEmpty() ? null : records.get(0);
    }
}
