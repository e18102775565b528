package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the Product module shared by client and server.
 */
public interface ProductModule {
    /** Access right to view products. */
    public String ACCESS_VIEW = "Product-View";
    /** Access right to edit products. */
    public String ACCESS_EDIT = "Product-Edit";
    /** Access right to delete products. */
    public String ACCESS_DELETE = "Product-Delete";
    /** Access right to change the options of products. */
    public String ACCESS_OPTIONS = "Product-Options";
    /** Data cache list ID of the products. */
    public int LIST_PRODUCTS = CacheListTypeConst.PRODUCT.getId();
    /** Object repository ID of the product tree. */
    public int SOURCE_TREE_LIST = "productTreeList".hashCode();
    /** Record ID whose change broadcast makes the repository reload the product tree. */
    public int SOURCE_TREE_TRIGGER = "productTreeTrigger".hashCode();
}
