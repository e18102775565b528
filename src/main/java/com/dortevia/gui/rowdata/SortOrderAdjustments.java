package com.dortevia.gui.rowdata;

import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTableModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The moves of a sortable row, and the keeping of the sort order numbers of sortable rows
 * (1, 2, 3 ... in list order) while rows are moved up and down or deleted.
 */
public enum SortOrderAdjustments {

    /** Move a row one place up. */
    MOVE_UP(-1),
    /** Move a row one place down. */
    MOVE_DOWN(1);

    private final int step;

    SortOrderAdjustments(int step) {
        this.step = step;
    }

    /** Orders sortable rows by their sort order numbers. */
    public static class SortableComparator implements Comparator<RowDataSortable> {
        @Override
        public int compare(RowDataSortable a, RowDataSortable b) {
            return Integer.compare(a.getSortOrder(), b.getSortOrder());
        }
    }

    /**
     * Swaps the selected row's sort order with that of its neighbour above (MOVE_UP) or below
     * (MOVE_DOWN) among the rows with the same parent, then redraws the table keeping the row
     * selected. Nothing happens at the first or last place.
     */
    public static <T extends RowData> void moveRow(SortOrderAdjustments direction, FBTableModel<T> model) {
        T selected = model.getSelectedRowData();
        if (!(selected instanceof RowDataSortable)) {
            return;
        }
        List<RowDataSortable> siblings = new ArrayList<>();
        for (T row : model.getTableData()) {
            if (row instanceof RowDataSortable && sameParent(row, selected)) {
                siblings.add((RowDataSortable) row);
            }
        }
        siblings.sort(new SortableComparator());
        int index = siblings.indexOf(selected);
        int other = index + direction.step;
        if (index < 0 || other < 0 || other >= siblings.size()) {
            return;
        }
        RowDataSortable moved = siblings.get(index);
        RowDataSortable neighbour = siblings.get(other);
        int order = moved.getSortOrder();
        moved.setSortOrder(neighbour.getSortOrder());
        neighbour.setSortOrder(order);
        reorder(model);
        model.setSelectedID(selected.getID());
    }

    private static boolean sameParent(RowData a, RowData b) {
        if (a instanceof RowTreeData && b instanceof RowTreeData) {
            return ((RowTreeData) a).getParentID() == ((RowTreeData) b).getParentID();
        }
        return true;
    }

    /** Sets the rows again in sort order (children stay under their parents in a tree). */
    private static <T extends RowData> void reorder(FBTableModel<T> model) {
        List<T> rows = model.getTableData();
        List<T> sorted = new ArrayList<>(rows);
        // each group of siblings is sorted within the places the group already takes
        java.util.Map<Integer, List<Integer>> places = new java.util.LinkedHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            T row = rows.get(i);
            if (row instanceof RowDataSortable) {
                int parent = row instanceof RowTreeData ? ((RowTreeData) row).getParentID() : 0;
                places.computeIfAbsent(parent, k -> new ArrayList<>()).add(i);
            }
        }
        for (List<Integer> group : places.values()) {
            List<T> members = new ArrayList<>();
            for (int index : group) {
                members.add(rows.get(index));
            }
            members.sort(Comparator.comparingInt(r -> ((RowDataSortable) r).getSortOrder()));
            for (int i = 0; i < group.size(); i++) {
                sorted.set(group.get(i), members.get(i));
            }
        }
        if (model instanceof FBTreeTableModel) {
            java.util.Map<Object, Boolean> expanded = ((FBTreeTableModel<?>) model).getExpansionState();
            model.setTableData(sorted);
            for (Object path : expanded.keySet()) {
                Object node = ((javax.swing.tree.TreePath) path).getLastPathComponent();
                ((FBTreeTableModel<?>) model).expandToChild(((RowDataWrapper<?>) node).getData().getID());
            }
        } else {
            model.setTableData(sorted);
        }
    }

    /**
     * Removes the row with the ID and numbers the rest of its siblings 1, 2, 3 ...
     */
    public static <T extends RowData> void deleteRow(int id, FBTableModel<T> model) {
        T removed = model.getRowData(id);
        if (removed == null) {
            return;
        }
        if (model instanceof FBTreeTableModel) {
            ((FBTreeTableModel<?>) model).deleteTableRowByID(Integer.valueOf(id));
        } else {
            model.deleteTableRowByID(id);
        }
        renumber(model, removed);
    }

    /**
     * Removes the selected rows and numbers the remaining rows of a tree 1, 2, 3 ... under each parent.
     */
    public static <T extends RowTreeData> void deleteSelectedRows(FBTreeTableModel<T> model) {
        List<T> selected = model.getSelectedRowsData();
        model.deleteSelectedRows();
        for (T row : selected) {
            renumber(model, row);
        }
    }

    private static <T extends RowData> void renumber(FBTableModel<T> model, RowData sibling) {
        List<RowDataSortable> siblings = new ArrayList<>();
        for (T row : model.getTableData()) {
            if (row instanceof RowDataSortable && sameParent(row, sibling)) {
                siblings.add((RowDataSortable) row);
            }
        }
        siblings.sort(new SortableComparator());
        for (int i = 0; i < siblings.size(); i++) {
            siblings.get(i).setSortOrder(i + 1);
        }
        model.refresh();
    }

    /**
     * Numbers the rows 1, 2, 3 ... under each parent, in their current order.
     */
    public static <T extends RowTreeDataSortable> void reindexRowTreeDataSort(List<T> rows) {
        java.util.Map<Integer, Integer> next = new java.util.HashMap<>();
        for (T row : rows) {
            int number = next.merge(row.getParentID(), 1, Integer::sum);
            row.setSortOrder(number);
        }
    }
}
