package com.dortevia.gui.table;

import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.rowdata.RowHierarchicalData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table that shows the rows of an {@link FBTreeTableModel} as a tree: the first column is
 * indented by the row's depth and shows a "+" / "-" sign for rows with children; a click on the
 * sign (or a double click on the row) expands or collapses the row. A click on a sign is the tree's
 * own, no click on the row: the table's mouse listeners do not hear of it (its press, release or click).
 */
public class FBTreeTable extends FBTable {

    /** Indent of one tree level, in pixels. */
    private static final int INDENT = 16;

    private boolean selectRowWhenToggling = true;
    private boolean showTreeLines = true;
    private boolean showLeafNodeTreeLines = true;
    /** Whether the last press was on a row's sign. */
    private boolean pressedOnSign;

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            pressedOnSign = toggleAt(e);
        }
        if (pressedOnSign && e.getID() != MouseEvent.MOUSE_ENTERED && e.getID() != MouseEvent.MOUSE_EXITED) {
            e.consume();
            return;
        }
        super.processMouseEvent(e);
    }

    private FBTreeTableModel<?> treeModel() {
        return getModel() instanceof FBTreeTableModel ? (FBTreeTableModel<?>) getModel() : null;
    }

    /**
     * Toggles the row pressed on its sign, or double clicked.
     *
     * @return whether the press was on the sign of a row with children
     */
    private boolean toggleAt(MouseEvent e) {
        FBTreeTableModel<?> model = treeModel();
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (model == null || row < 0 || convertColumnIndexToModel(column) != 0 || e.getButton() != MouseEvent.BUTTON1) {
            return false;
        }
        int modelRow = convertRowIndexToModel(row);
        RowDataWrapper<?> node = model.getRowAt(modelRow);
        int signEnd = getCellRect(row, column, false).x + (node.getLevel() + 1) * INDENT;
        boolean onSign = !node.getChildren().isEmpty() && e.getX() < signEnd;
        if (onSign || e.getClickCount() == 2) {
            model.stopEditing();
            model.toggleExpanded(modelRow);
            int index = model.getRows().indexOf(node);
            if (selectRowWhenToggling && index >= 0) {
                index = convertRowIndexToView(index);
                setRowSelectionInterval(index, index);
            }
        }
        return onSign;
    }

    public void expandAll() {
        if (treeModel() != null) {
            treeModel().expandAll();
        }
    }

    public void collapseAll() {
        if (treeModel() != null) {
            treeModel().collapseAll();
        }
    }

    public void expandFirstLevel() {
        if (treeModel() != null) {
            treeModel().expandFirstLevel();
        }
    }

    /**
     * Starts editing the cell (view indices), also in columns the user cannot start editing.
     */
    public void editCell(int row, int column) {
        if (editCellAt(row, column, null) && getEditorComponent() != null) {
            getEditorComponent().requestFocusInWindow();
        }
    }

    /**
     * @param select whether expanding or collapsing a row also selects it
     */
    public void setSelectRowWhenToggling(boolean select) {
        this.selectRowWhenToggling = select;
    }

    public void setShowTreeLines(boolean show) {
        this.showTreeLines = show;
        repaint();
    }

    public void setShowLeafNodeTreeLines(boolean show) {
        this.showLeafNodeTreeLines = show;
        repaint();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        if (convertColumnIndexToModel(column) != 0 || treeModel() == null) {
            return renderer;
        }
        return (JTable table, Object value, boolean isSelected, boolean hasFocus, int r, int c) -> {
            Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);
            if (component instanceof JComponent) {
                RowDataWrapper<?> node = treeModel().getRowAt(convertRowIndexToModel(r));
                ((JComponent) component).setBorder(new TreeBorder(node));
            }
            return component;
        };
    }

    /** The colour each parent row gives its children, asked of the row once (a row may answer anew each time). */
    private final Map<RowDataWrapper<?>, Color> childColors = new WeakHashMap<>();

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        FBTreeTableModel<?> model = treeModel();
        if (model != null && !isRowSelected(row)) {
            RowDataWrapper<?> parent = model.getRowAt(convertRowIndexToModel(row)).getParent();
            Color childColor = parent != null && parent.getData() instanceof RowHierarchicalData
                    ? childColors.computeIfAbsent(parent, p -> ((RowHierarchicalData) p.getData()).getChildColor()) : null;
            component.setBackground(childColor != null ? childColor : getBackground());
        }
        return component;
    }

    /** Room for the indent and the sign, painted in front of the first cell. */
    private class TreeBorder extends javax.swing.border.EmptyBorder {

        private final RowDataWrapper<?> node;

        TreeBorder(RowDataWrapper<?> node) {
            super(0, (node.getLevel() + 1) * INDENT, 0, 0);
            this.node = node;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            int level = node.getLevel();
            int centerX = x + level * INDENT + INDENT / 2;
            int centerY = y + height / 2;
            g.setColor(Color.GRAY);
            boolean leaf = node.getChildren().isEmpty();
            if (showTreeLines && level > 0 && (!leaf || showLeafNodeTreeLines)) {
                g.drawLine(centerX - INDENT, y, centerX - INDENT, centerY);
                g.drawLine(centerX - INDENT, centerY, centerX - 5, centerY);
            }
            if (!leaf) {
                g.drawRect(centerX - 4, centerY - 4, 8, 8);
                g.drawLine(centerX - 2, centerY, centerX + 2, centerY);
                if (!node.isExpanded()) {
                    g.drawLine(centerX, centerY - 2, centerX, centerY + 2);
                }
            }
        }
    }
}
