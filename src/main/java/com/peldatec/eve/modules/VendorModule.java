package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the Vendor module shared by client and server.
 */
public interface VendorModule {
    /** Access right to view vendors. */
    public String ACCESS_VIEW = "Vendor-View";
    /** Access right to edit vendors. */
    public String ACCESS_EDIT = "Vendor-Edit";
    /** Access right to delete vendors. */
    public String ACCESS_DELETE = "Vendor-Delete";
    /** Data cache list ID of the vendors. */
    public int LIST_VENDORS = CacheListTypeConst.VENDOR.getId();
}
