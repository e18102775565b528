package com.jdc.util;

import java.awt.event.ActionListener;

/**
 * Something whose contents can be changed by the user and later saved. Action listeners are told
 * when it becomes modified.
 */
public interface Modifiable {

    boolean isModified();

    void setModified(boolean modified);

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);
}
