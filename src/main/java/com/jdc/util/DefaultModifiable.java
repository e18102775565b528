package com.jdc.util;

/**
 * Keeps the modified flag for an owner object.
 */
public class DefaultModifiable implements Modifiable {

    private final Object owner;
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
    }
}
