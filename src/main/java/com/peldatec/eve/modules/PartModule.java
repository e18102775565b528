package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the Part module shared by client and server.
 */
public interface PartModule {
    /** Access right to view parts. */
    public String ACCESS_VIEW = "Part-View";
    /** Access right to edit parts. */
    public String ACCESS_EDIT = "Part-Edit";
    /** Access right to delete parts. */
    public String ACCESS_DELETE = "Part-Delete";
    /** Access right to change the options of parts. */
    public String ACCESS_OPTIONS = "Part-Options";
    /** Data cache list ID of the parts. */
    public int LIST_PARTS = CacheListTypeConst.PART.getId();
}
