package com.peldatec.eve.modules;

/**
 * Constants of the Class (accounting class) module shared by client and server.
 */
public interface QBClassModule {
    /** Access right to edit classes. */
    public String ACCESS_EDIT = "Class-Edit";
    /** Access right to delete classes. */
    public String ACCESS_DELETE = "Class-Delete";
    /** Access right to change the options of classes. */
    public String ACCESS_OPTIONS = "Class-Options";
    /** Object repository ID of the class tree. */
    public int SOURCE_TREE_LIST = "qbClassTreeList".hashCode();
    /** Record ID whose change broadcast makes the repository reload the class tree. */
    public int SOURCE_TREE_TRIGGER = "qbClassTreeTrigger".hashCode();
}
