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
    /** The top-level rows of the tree, this one among them, while it has no parent. */
    private List<? extends RowDataWrapper<T>> topLevel;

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

    /** Tells a top-level row the tree's top-level rows, so that it knows its siblings. */
    public void setTopLevel(List<? extends RowDataWrapper<T>> topLevel) {
        this.topLevel = topLevel;
    }

    /**
     * @return the next row of the same parent (of the top level), null for the last one
     */
    public RowDataWrapper<T> getNextSibling() {
        List<? extends RowDataWrapper<T>> siblings = parent == null ? topLevel : parent.children;
        int index = siblings == null ? -1 : siblings.indexOf(this);
        return index >= 0 && index + 1 < siblings.size() ? siblings.get(index + 1) : null;
    }

    /**
     * @return the previous row of the same parent (of the top level), null for the first one
     */
    public RowDataWrapper<T> getPreviousSibling() {
        List<? extends RowDataWrapper<T>> siblings = parent == null ? topLevel : parent.children;
        int index = siblings == null ? -1 : siblings.indexOf(this);
        return index > 0 ? siblings.get(index - 1) : null;
    }
}
