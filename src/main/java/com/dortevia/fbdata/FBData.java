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
}
