package com.dortevia.gui.rowdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one row of a table model. In a tree table the wrappers form the tree: each has its parent
 * (null at the top level) and its children, in order, and knows whether it is expanded.
 *
 * @param <T> the row type
 */
public class RowDataWrapper<T extends RowData> {

    private final T data;
    private RowDataWrapper<T> parent;
    private final List<RowDataWrapper<T>> children = new ArrayList<>();
    private boolean expanded;

    public RowDataWrapper(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public RowDataWrapper<T> getParent() {
        return parent;
    }

    public List<RowDataWrapper<T>> getChildren() {
        return children;
    }

    public void addChild(RowDataWrapper<T> child) {
        child.parent = this;
        children.add(child);
    }

    public void removeChild(RowDataWrapper<T> child) {
        children.remove(child);
        child.parent = null;
    }

    /**
     * @return the number of ancestors (0 at the top level)
     */
    public int getLevel() {
        int level = 0;
        for (RowDataWrapper<T> p = parent; p != null; p = p.parent) {
            level++;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return the next child of the same parent, null for the last one or a top-level row
     */
    public RowDataWrapper<T> getNextSibling() {
        if (parent == null) {
            return null;
        }
        int index = parent.children.indexOf(this);
        return index + 1 < parent.children.size() ? parent.children.get(index + 1) : null;
    }

    /**
     * @return the previous child of the same parent, null for the first one or a top-level row
     */
    public RowDataWrapper<T> getPreviousSibling() {
        if (parent == null) {
            return null;
        }
        int index = parent.children.indexOf(this);
        return index > 0 ? parent.children.get(index - 1) : null;
    }
}
