package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the Customer module shared by client and server.
 */
public interface CustomerModule {
    /** Access right to edit customers. */
    public String ACCESS_EDIT = "Customer-Edit";
    /** Access right to delete customers. */
    public String ACCESS_DELETE = "Customer-Delete";
    /** Access right to change the options of customers. */
    public String ACCESS_OPTIONS = "Customer-Options";
    /** Data cache list ID of the customers. */
    public int LIST_CUSTOMERS = CacheListTypeConst.CUSTOMER.getId();
    /** List repository ID of the customer groups. */
    public int SOURCE_GROUP_LIST = "customerGroupList".hashCode();
}
