package com.peldatec.jdbm;

import java.io.Serializable;

/**
 * A database record: an ID plus column values. Its RecordCore carries it in events.
 */
public abstract class BaseRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * The column values, in column order.
     */
    public abstract Object[] getValues();

    protected abstract void setValues(Object[] values);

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
        }
    }
}
