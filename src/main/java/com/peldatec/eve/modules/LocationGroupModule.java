package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the Location Group module shared by client and server.
 */
public interface LocationGroupModule {
    /** Access right to view location groups. */
    public String ACCESS_VIEW = "Location Group-View";
    /** Access right to edit location groups. */
    public String ACCESS_EDIT = "Location Group-Edit";
    /** Access right to change the options of location groups. */
    public String ACCESS_OPTIONS = "Location Group-Options";
    /** Data cache list ID of every location group. */
    public int LOCATION_GROUP_ENTIRE_LIST = CacheListTypeConst.LOCATION_GROUP_ALL.getId();
}
