package com.peldatec.client.modules.locationgroup.filters;

import com.peldatec.common.CacheListType;
import com.dortevia.fbdata.setup.LocationGroup;

import java.util.List;

/**
 * Chooses which cached location group list the filter reads, by the user's access.
 */
public enum LocationGroupFilterType {
    ALL(CacheListType.LOCATION_GROUP_ALL),                              // ALL location groups
    USER_WRITE_ONLY(CacheListType.LOCATION_GROUP),                      // ONLY locations user can write to
    USER_ALL(CacheListType.LOCATION_GROUP_INCLUDE_READ_ONLY);           // ALL location groups that user can read from

    private CacheListType<LocationGroup> cache;

    LocationGroupFilterType(CacheListType<LocationGroup> cache) {
        this.cache = cache;
    }

    /**
     * Returns the cached list itself, and getRawData sorts it in place.
     */
    public List<LocationGroup> getLocationGroups() {
        return cache.getList();
    }
}
