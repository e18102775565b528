package com.peldatec.eve.modules;

/**
 * Constants of the Inventory module shared by client and server.
 */
public interface InventoryModule {
    /** Access right to view inventory. */
    public String ACCESS_VIEW = "Inventory-View";
    /** Access right to edit inventory. */
    public String ACCESS_EDIT = "Inventory-Edit";
    /** Access right to change the options of inventory. */
    public String ACCESS_OPTIONS = "Inventory-Options";
}
