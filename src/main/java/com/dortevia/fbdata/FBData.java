package com.dortevia.fbdata;

import java.io.Serializable;

/**
 * Common type of the data objects the client keeps in its list cache (FBDataCache) and receives
 * from the server. Each item is identified inside its list by its ID.
 */
public interface FBData extends Serializable {

    /**
     * @return the database ID of this item, the key under which the cache stores it.
     */
    int getId();

    /**
     * @return the same as {@link #getId()}, under the name older callers use.
     */
    default int getID() {
        return getId();
    }

    /**
     * Sets the database ID. Data whose ID is given by the server only (most list rows) do not
     * take a new one and throw UnsupportedOperationException.
     */
    default void setId(int id) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " takes no new ID");
    }
}
