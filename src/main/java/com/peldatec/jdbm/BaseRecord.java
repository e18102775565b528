package com.peldatec.jdbm;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * A database record: an ID plus column values. Its RecordCore carries it in events.
 * A record of a table (one that names its table and columns) is saved and deleted through the
 * DBManager its BaseManager connected it to.
 */
public abstract class BaseRecord implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int id;

    private transient DBManager manager;
    private boolean newRecord;
    private boolean[] modified;
    private Object[] savedValues;

    protected BaseRecord() {
    }

    protected BaseRecord(RecordCore core) throws IllegalArgumentException {
        setCore(core, true);
    }

    /**
     * The column values, in column order.
     */
    public abstract Object[] getValues();

    protected abstract void setValues(Object[] values);

    /**
     * The table this record is stored in. Records that only travel in events have none.
     */
    public String getTableName() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not stored in a table");
    }

    /**
     * The column names, in the order of getValues (the ID column aside).
     */
    public String[] getColumnNames() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not stored in a table");
    }

    /**
     * Gives a new record of a table its first values.
     */
    public void setDefaultValues() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not stored in a table");
    }

    public int getID() {
        return id;
    }

    public RecordCore getCore() {
        return new RecordCore(id, getValues());
    }

    /**
     * Takes the ID from the core and, if loadValues, also its column values.
     */
    public void setCore(RecordCore core, boolean loadValues) throws IllegalArgumentException {
        if (core == null) {
            throw new IllegalArgumentException("No record core given");
        }
        id = core.getID();
        if (loadValues) {
            setValues(core.getValues());
            savedValues = getValues();
            modified = null;
        }
    }

    /**
     * A copy of this record's ID and values, not connected to the database.
     */
    public BaseRecord getData() {
        return getRecordData();
    }

    protected BaseRecord getRecordData() {
        try {
            BaseRecord copy = (BaseRecord) clone();
            copy.manager = null;
            copy.modified = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks the column at the index (of getValues) as set, so the next commit writes it if its
     * value differs from the saved one.
     */
    protected void setModified(int index) {
        if (modified == null) {
            modified = new boolean[getValues().length];
        }
        modified[index] = true;
    }

    public boolean isConnected() {
        return manager != null;
    }

    /**
     * Connects the record to the database it is saved in; a new record is inserted at its next
     * commit.
     */
    void connect(DBManager dbManager, boolean isNew) {
        this.manager = dbManager;
        this.newRecord = isNew;
        if (isNew) {
            savedValues = null;
        }
    }

    /**
     * Writes the record: a new one is inserted and takes the ID the database gives it, a saved
     * one has its set columns updated whose values changed.
     *
     * @return what changed, or null if nothing did
     */
    public RecordChanges commit() throws SQLException {
        checkConnected();
        String[] columns = getColumnNames();
        Object[] values = getValues();
        RecordChanges changes;
        if (newRecord) {
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(getTableName()).append(" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(columns[i]);
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(')');
            id = manager.insert(sql.toString(), values);
            boolean[] all = new boolean[values.length];
            Arrays.fill(all, true);
            changes = new RecordChanges(getTableName().hashCode(), id, null, values, all);
            newRecord = false;
        } else {
            boolean[] changed = new boolean[values.length];
            StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
            Object[] params = new Object[values.length + 1];
            int count = 0;
            for (int i = 0; i < values.length; i++) {
                if (modified != null && modified[i] && (savedValues == null || !Objects.equals(savedValues[i], values[i]))) {
                    changed[i] = true;
                    sql.append(count == 0 ? "" : ", ").append(columns[i]).append(" = ?");
                    params[count++] = values[i];
                }
            }
            if (count == 0) {
                modified = null;
                return null;
            }
            sql.append(" WHERE ID = ?");
            params[count++] = id;
            manager.update(sql.toString(), Arrays.copyOf(params, count));
            changes = new RecordChanges(getTableName().hashCode(), id, savedValues, values, changed);
        }
        savedValues = values;
        modified = null;
        return changes;
    }

    /**
     * Deletes the saved record.
     *
     * @return what was deleted, or null for a record never saved
     */
    public RecordChanges delete() throws SQLException {
        checkConnected();
        if (newRecord) {
            return null;
        }
        manager.update("DELETE FROM " + getTableName() + " WHERE ID = ?", new Object[] { id });
        Object[] values = savedValues == null ? getValues() : savedValues;
        newRecord = true;
        return new RecordChanges(getTableName().hashCode(), id, values, null, new boolean[values.length]);
    }

    private void checkConnected() throws SQLException {
        if (manager == null) {
            throw new SQLException(getClass().getSimpleName() + " " + id + " is not connected to a database");
        }
    }

    // Column values as the database or an event gives them; a missing value (null) gives the
    // type's empty value.

    protected static String safeString(Object value) {
        return value == null ? null : value.toString();
    }

    protected static int safeInt(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    protected static boolean safeBoolean(Object value) {
        if (value instanceof Number) { // a flag stored as a number
            return ((Number) value).intValue() != 0;
        }
        return value != null && (Boolean) value;
    }

    protected static Date safeDate(Object value) {
        return value == null ? null : new Date(((Date) value).getTime());
    }
}
