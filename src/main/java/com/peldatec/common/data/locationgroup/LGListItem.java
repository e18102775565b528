package com.peldatec.common.data.locationgroup;

import java.io.Serializable;

/**
 * A location group in a list: its id, name and default class. Two items are the same group when
 * their ids are.
 */
public class LGListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String value;
    private final int qbClassID;

    public LGListItem(int id, String value, int qbClassID) {
        this.id = id;
        this.value = value;
        this.qbClassID = qbClassID;
    }

    public int getID() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LGListItem && ((LGListItem) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return value;
    }
}
