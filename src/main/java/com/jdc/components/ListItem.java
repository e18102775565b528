package com.jdc.components;

/**
 * An entry of a lookup list: an ID and the value shown for it.
 */
public interface ListItem {

    int getID();

    Object getValue();
}
