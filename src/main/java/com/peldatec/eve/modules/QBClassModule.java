package com.peldatec.eve.modules;

/**
 * Constants of the Class (accounting class) module shared by client and server.
 */
public interface QBClassModule {
    /** Object repository ID of the class tree. */
    public int SOURCE_TREE_LIST = "qbClassTreeList".hashCode();
    /** Record ID whose change broadcast makes the repository reload the class tree. */
    public int SOURCE_TREE_TRIGGER = "qbClassTreeTrigger".hashCode();
}
