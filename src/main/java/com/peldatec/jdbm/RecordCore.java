package com.peldatec.jdbm;

import java.io.Serializable;

/**
 * The transportable content of a record: its ID and its column values (in the order of the
 * record's getValues()).
 */
public class RecordCore implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final Object[] values;

    public RecordCore(int id, Object[] values) {
        this.id = id;
        this.values = values;
    }

    public int getID() {
        return id;
    }

    public Object[] getValues() {
        return values;
    }
}
