package com.jdc.util;

/**
 * Something whose contents can be changed by the user and later saved.
 */
public interface Modifiable {

    boolean isModified();

    void setModified(boolean modified);
}
