package com.dortevia.gui.util;

/**
 * A name shown under its parent's name, indented by its depth in the hierarchy (e.g. a job under
 * a customer). Rendered by FBNameWithParentCell.
 */
public class NameWithParent implements Comparable<NameWithParent> {

    private final String name;
    private final String parentName;
    private final int depth;

    public NameWithParent(String name, String parentName, int depth) {
        this.name = name;
        this.parentName = parentName;
        this.depth = depth;
    }

    public String getParentName() {
        return parentName;
    }

    public int getDepth() {
        return depth;
    }

    private String sortKey() {
        return (parentName == null || parentName.isEmpty() ? "" : parentName + ":") + (name == null ? "" : name);
    }

    @Override
    public int compareTo(NameWithParent o) {
        return sortKey().compareToIgnoreCase(o.sortKey());
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
