package com.peldatec.eve.modules;

/**
 * Constants of the Discount module shared by client and server.
 */
public interface DiscountModule {
    /** Access right to view discounts. */
    public String ACCESS_VIEW = "Discount-View";
    /** Access right to edit discounts. */
    public String ACCESS_EDIT = "Discount-Edit";
    /** Access right to delete discounts. */
    public String ACCESS_DELETE = "Discount-Delete";
    /** List repository ID of the discounts. */
    public int SOURCE_ITEM_LIST = "discountItemList".hashCode();
}
