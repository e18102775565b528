package com.jdc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the modified flag for an owner object and tells the action listeners (with the owner as
 * the source) each time it is set modified.
 */
public class DefaultModifiable implements Modifiable {

    private final Object owner;
    private final List<ActionListener> listeners = new ArrayList<>();
    private boolean modified;

    public DefaultModifiable(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            ActionEvent event = new ActionEvent(owner == null ? this : owner, ActionEvent.ACTION_PERFORMED, "modified");
            for (ActionListener listener : new ArrayList<>(listeners)) {
                listener.actionPerformed(event);
            }
        }
    }

    @Override
    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }
}
