package com.dortevia.gui.rowdata;

/**
 * The node of a tree table model that holds one row: its place in the tree and whether it is
 * expanded (see {@link RowDataWrapper}).
 *
 * @param <T> the row type
 */
public class RowTreeDataImpl<T extends RowTreeData> extends RowDataWrapper<T> {

    public RowTreeDataImpl(T data) {
        super(data);
    }
}
