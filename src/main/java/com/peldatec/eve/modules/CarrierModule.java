package com.peldatec.eve.modules;

/**
 * Constants of the Carrier module shared by client and server.
 */
public interface CarrierModule {
    /** Access right to edit carriers. */
    public String ACCESS_EDIT = "Carrier-Edit";
    /** Access right to delete carriers. */
    public String ACCESS_DELETE = "Carrier-Delete";
    /** List repository ID of the carrier names. */
    public int SOURCE_ITEM_LIST = "carrierItemList".hashCode();
}
