package com.peldatec.jdbm;

/**
 * Creates the records of one table.
 */
public abstract class BaseManager<T extends BaseRecord> {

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
        return record;
    }
}
