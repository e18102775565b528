package com.peldatec.eve.modules;

/**
 * Constants of the Product module shared by client and server.
 */
public interface ProductModule {
    /** Object repository ID of the product tree. */
    public int SOURCE_TREE_LIST = "productTreeList".hashCode();
    /** Record ID whose change broadcast makes the repository reload the product tree. */
    public int SOURCE_TREE_TRIGGER = "productTreeTrigger".hashCode();
}
