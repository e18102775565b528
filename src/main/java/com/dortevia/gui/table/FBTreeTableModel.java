package com.dortevia.gui.table;

import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.rowdata.RowTreeDataImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * Table model of an {@link FBTreeTable}: the rows form a tree by their parent IDs (a row whose
 * parent is not in the model is a top-level row) and the table shows the rows whose ancestors are
 * all expanded, each under its parent, in the order they were given. Rows are not sorted by the
 * user. Model indices (getRow, setSelectedRowIndex ...) count the shown rows.
 *
 * @param <T> the row type
 */
public class FBTreeTableModel<T extends RowTreeData> extends FBTableModel<T> {

    private final List<RowTreeDataImpl<T>> roots = new ArrayList<>();

    public FBTreeTableModel(FBTreeTable table, FBTableSettings settings) {
        super(table, settings);
    }

    @Override
    protected boolean isSortable() {
        return false;
    }

    /**
     * Replaces all rows; every row starts collapsed.
     */
    @Override
    public void setTableData(List<T> data) {
        stopEditing();
        roots.clear();
        List<RowTreeDataImpl<T>> nodes = new ArrayList<>();
        Map<Integer, RowTreeDataImpl<T>> byID = new HashMap<>();
        if (data != null) {
            for (T row : data) {
                RowTreeDataImpl<T> node = new RowTreeDataImpl<>(row);
                nodes.add(node);
                byID.putIfAbsent(row.getID(), node);
            }
        }
        for (RowTreeDataImpl<T> node : nodes) {
            RowTreeDataImpl<T> parent = byID.get(node.getData().getParentID());
            if (parent != null && parent != node && !isAncestor(node, parent)) {
                parent.addChild(node);
            } else {
                roots.add(node);
            }
        }
        rebuild();
    }

    private boolean isAncestor(RowDataWrapper<T> candidate, RowDataWrapper<T> node) {
        for (RowDataWrapper<T> p = node; p != null; p = p.getParent()) {
            if (p == candidate) {
                return true;
            }
        }
        return false;
    }

    /** Lays the shown rows out again from the tree. */
    private void rebuild() {
        List<RowDataWrapper<T>> shown = getRows();
        shown.clear();
        for (RowTreeDataImpl<T> root : roots) {
            root.setTopLevel(roots);
            addShown(root, shown);
        }
        fireTableDataChanged();
    }

    private void addShown(RowDataWrapper<T> node, List<RowDataWrapper<T>> shown) {
        shown.add(node);
        if (node.isExpanded()) {
            for (RowDataWrapper<T> child : node.getChildren()) {
                addShown(child, shown);
            }
        }
    }

    private List<RowDataWrapper<T>> allNodes() {
        List<RowDataWrapper<T>> all = new ArrayList<>();
        for (RowTreeDataImpl<T> root : roots) {
            collect(root, all);
        }
        return all;
    }

    private void collect(RowDataWrapper<T> node, List<RowDataWrapper<T>> all) {
        all.add(node);
        for (RowDataWrapper<T> child : node.getChildren()) {
            collect(child, all);
        }
    }

    private RowDataWrapper<T> findNode(int id) {
        for (RowDataWrapper<T> node : allNodes()) {
            if (node.getData().getID() == id) {
                return node;
            }
        }
        return null;
    }

    /**
     * @return the row with the ID, shown or not; null when there is none
     */
    @Override
    public T getRowData(int id) {
        RowDataWrapper<T> node = findNode(id);
        return node == null ? null : node.getData();
    }

    /**
     * @return every row, shown or not, each after its parent
     */
    @Override
    public ArrayList<T> getTableData() {
        ArrayList<T> data = new ArrayList<>();
        for (RowDataWrapper<T> node : allNodes()) {
            data.add(node.getData());
        }
        return data;
    }

    /**
     * Adds the row under its parent (at the end of the top level when the parent is not here).
     */
    @Override
    public void addRow(T row) {
        stopEditing();
        RowTreeDataImpl<T> node = new RowTreeDataImpl<>(row);
        RowDataWrapper<T> parent = findNode(row.getParentID());
        if (parent != null && row.getParentID() != row.getID()) {
            parent.addChild(node);
        } else {
            roots.add(node);
        }
        rebuild();
    }

    @Override
    public void removeRow(int index) {
        stopEditing();
        removeNode(getRowAt(index));
        rebuild();
    }

    private void removeNode(RowDataWrapper<T> node) {
        if (node.getParent() != null) {
            node.getParent().removeChild(node);
        } else {
            roots.remove(node);
        }
    }

    /**
     * Removes the selected rows with their children.
     */
    @Override
    public void deleteSelectedRows() {
        stopEditing();
        List<RowDataWrapper<T>> selected = new ArrayList<>();
        for (int view : getTable().getSelectedRows()) {
            selected.add(getRowAt(getTable().convertRowIndexToModel(view)));
        }
        for (RowDataWrapper<T> node : selected) {
            removeNode(node);
        }
        rebuild();
    }

    public void deleteTableRowByID(Integer id) {
        stopEditing();
        RowDataWrapper<T> node = findNode(id);
        if (node != null) {
            removeNode(node);
            rebuild();
        }
    }

    /**
     * @return the rows directly under the row with the ID (the top-level rows for an ID no row has)
     */
    public List<T> getChildren(int parentID) {
        RowDataWrapper<T> parent = findNode(parentID);
        List<T> children = new ArrayList<>();
        if (parent == null) {
            for (RowTreeDataImpl<T> root : roots) {
                children.add(root.getData());
            }
        } else {
            for (RowDataWrapper<T> child : parent.getChildren()) {
                children.add(child.getData());
            }
        }
        return children;
    }

    public int getChildCount(int parentID) {
        RowDataWrapper<T> parent = findNode(parentID);
        return parent == null ? 0 : parent.getChildren().size();
    }

    public void expandAll() {
        for (RowDataWrapper<T> node : allNodes()) {
            node.setExpanded(true);
        }
        rebuild();
    }

    public void collapseAll() {
        for (RowDataWrapper<T> node : allNodes()) {
            node.setExpanded(false);
        }
        rebuild();
    }

    /**
     * Expands the top-level rows only.
     */
    public void expandFirstLevel() {
        for (RowDataWrapper<T> node : allNodes()) {
            node.setExpanded(node.getParent() == null);
        }
        rebuild();
    }

    /**
     * Expands the row with the ID and its ancestors, so that it and its children are shown.
     */
    public void expandToChild(int id) {
        for (RowDataWrapper<T> node = findNode(id); node != null; node = node.getParent()) {
            node.setExpanded(true);
        }
        rebuild();
    }

    /**
     * Expands or collapses the shown row.
     */
    public void toggleExpanded(int modelIndex) {
        RowDataWrapper<T> node = getRowAt(modelIndex);
        if (!node.getChildren().isEmpty()) {
            node.setExpanded(!node.isExpanded());
            rebuild();
        }
    }

    /**
     * @return the tree path (of {@link RowTreeDataImpl} nodes) of every expanded row, mapped to true
     */
    public Map<Object, Boolean> getExpansionState() {
        Map<Object, Boolean> state = new LinkedHashMap<>();
        for (RowDataWrapper<T> node : allNodes()) {
            if (node.isExpanded()) {
                List<Object> path = new ArrayList<>();
                for (RowDataWrapper<T> p = node; p != null; p = p.getParent()) {
                    path.add(0, p);
                }
                state.put(new TreePath(path.toArray()), Boolean.TRUE);
            }
        }
        return state;
    }
}
