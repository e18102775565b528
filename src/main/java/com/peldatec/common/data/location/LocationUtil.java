package com.peldatec.common.data.location;

import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.LocationImpl;

/**
 * Turns the location rows of the location lists into locations.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /**
     * The location a location list row stands for, with its group and its tag.
     */
    public static Location getLocationFromLocationSearch(LocationSearch locationSearch) {
        Location location = new LocationImpl();
        location.setLocationID(locationSearch.getId());
        location.setName(locationSearch.getName());
        location.setDescription(locationSearch.getDescription());
        location.setLocationGroupID(locationSearch.getGroupID());
        location.setLocationGroupName(locationSearch.getGroup());
        location.setTagID(locationSearch.getTagID());
        location.setTagNumber(locationSearch.getTagNum());
        location.setTypeID(locationSearch.getTypeID());
        location.setActive(locationSearch.isActive());
        location.setReceivable(locationSearch.isReceivable());
        return location;
    }
}
