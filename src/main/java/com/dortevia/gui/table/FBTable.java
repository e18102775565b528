package com.dortevia.gui.table;

import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.misc.GUIProperties;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.rowdata.RowDataToolTip;

import com.jdc.components.JTable2;

import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * The project's table (a sortable grid table). Rows use the height chosen in the options ("TableRowHeight", 25 pixels
 * when unset); the data comes from an {@link FBTableModel} built on the table. Columns without their
 * own renderer or editor use the ones registered for their value class in CellRendererManager and
 * CellEditorManager (the client registers them at start), else the standard JTable ones. A click on
 * a link value (FBLink, FbIconLink) opens the link. Selection listeners hear of a selection once it
 * has settled. A column whose editing mode is ON_CALL is edited only when the program asks
 * ({@link #editCellAt(int, int)}), an ON_HOVER column as soon as the mouse is over its cell. Rows
 * that style their cells (RowDataStyled) or give tool tips (RowDataToolTip) are drawn so.
 */
public class FBTable extends SortableTable {

    /** Row height used when no valid "TableRowHeight" GUI property is stored. */
    private static final int DEFAULT_ROW_HEIGHT = 25;

    private final List<FBTableSelectionListener> selectionListeners = new ArrayList<>();
    private boolean ignoreSelectionListeners;
    private boolean selectInsertedRows;
    private boolean cellEditorManagerEnabled = true;

    public FBTable() {
        super();
        // the table model decides whether rows sort (tree models keep their order)
        setAutoCreateRowSorter(false);
        setRowHeight(readRowHeight());
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFillsViewportHeight(true);
        setAutoCreateColumnsFromModel(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openLinkAt(e);
            }
        });
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                editOnHover(e);
            }
        });
        getSelectionModel().addListSelectionListener(this::fireSelectionListeners);
    }

    /**
     * Adds a listener told when the selected rows change.
     */
    public void addSelectionListener(FBTableSelectionListener listener) {
        selectionListeners.add(listener);
    }

    void setIgnoreSelectionListeners(boolean ignore) {
        this.ignoreSelectionListeners = ignore;
    }

    private void fireSelectionListeners(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || ignoreSelectionListeners) {
            return;
        }
        for (FBTableSelectionListener listener : new ArrayList<>(selectionListeners)) {
            listener.selectionChanged(e);
        }
    }

    /**
     * @param select whether a row added to the model gets selected
     */
    public void setSelectInsertedRows(boolean select) {
        this.selectInsertedRows = select;
    }

    boolean isSelectInsertedRows() {
        return selectInsertedRows;
    }

    /**
     * @param enabled whether columns without their own renderer and editor use the ones registered
     *                for their value class (true at first)
     */
    public void setCellEditorManagerEnabled(boolean enabled) {
        this.cellEditorManagerEnabled = enabled;
    }

    /**
     * Lets the user sort the rows by clicking a header, or keeps them in model order.
     */
    public void setSortable(boolean sortable) {
        if (!sortable) {
            setRowSorter(null);
        } else if (getRowSorter() == null && getModel() != null) {
            setRowSorter(new TableRowSorter<>(getModel()));
        }
    }

    /**
     * Lets header clicks sort the rows, or not; the program can still sort with sortColumn.
     */
    public void setSortingEnabled(boolean enabled) {
        if (getRowSorter() == null) {
            setSortable(true);
        }
        if (getRowSorter() instanceof TableRowSorter) {
            TableRowSorter<?> sorter = (TableRowSorter<?>) getRowSorter();
            for (int i = 0; i < getModel().getColumnCount(); i++) {
                sorter.setSortable(i, enabled);
            }
        }
    }

    /**
     * Sorts the rows by the column (model index), ascending, dropping any other sort.
     */
    public void sortColumn(int column) {
        sortColumn(column, true, true);
    }

    /**
     * @param reset     drop the current sort keys (else they stay as secondary keys)
     * @param ascending sort from low to high
     */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (getRowSorter() == null) {
            setSortable(true);
        }
        List<RowSorter.SortKey> keys = new ArrayList<>();
        keys.add(new RowSorter.SortKey(column, ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING));
        if (!reset) {
            for (RowSorter.SortKey key : getRowSorter().getSortKeys()) {
                if (key.getColumn() != column) {
                    keys.add(key);
                }
            }
        }
        getRowSorter().setSortKeys(keys);
    }

    /**
     * Scrolls the view row into sight.
     */
    public void scrollRowToVisible(int row) {
        if (row >= 0 && row < getRowCount()) {
            Rectangle cell = getCellRect(row, 0, true);
            scrollRectToVisible(cell);
        }
    }

    /**
     * @return whether a column with the header name is shown
     */
    public boolean isColumnVisible(String columnName) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            if (columnName != null && columnName.equals(getColumnModel().getColumn(i).getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    private FBTableColumnEditable editMode(int viewColumn) {
        if (getModel() instanceof FBTableModel && viewColumn >= 0) {
            return ((FBTableModel<?>) getModel()).getColumnEditable(convertColumnIndexToModel(viewColumn));
        }
        return null;
    }

    private void editOnHover(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row >= 0 && column >= 0 && editMode(column) == FBTableColumnEditable.ON_HOVER
                && !(isEditing() && getEditingRow() == row && getEditingColumn() == column)) {
            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }
            super.editCellAt(row, column, null);
        }
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (e != null && editMode(column) == FBTableColumnEditable.ON_CALL) {
            return false;
        }
        boolean editing = super.editCellAt(row, column, e);
        JTable2.keepPressEditOnFocusLost(this, editing, e);
        return editing;
    }

    /**
     * A dialog a double click opens (a row's editor) takes the focus from the window while the
     * click is handled: an edit the double click began is cancelled then, as committed after the
     * dialog it would write the cell's old value over what the dialog set.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (e.getClickCount() < 2 || window == null) {
            super.processMouseEvent(e);
            return;
        }
        WindowFocusListener dialogOpened = new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent event) {
                if (isEditing()) {
                    getCellEditor().cancelCellEditing();
                }
            }
        };
        window.addWindowFocusListener(dialogOpened);
        try {
            super.processMouseEvent(e);
        } finally {
            window.removeWindowFocusListener(dialogOpened);
        }
    }

    @Override
    public void removeEditor() {
        super.removeEditor();
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    private void openLinkAt(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 1) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            return;
        }
        Object value = getValueAt(row, column);
        // a column declared as text shows its link as plain text, not to be followed
        if (getColumnClass(column) == String.class) {
            return;
        }
        if (value instanceof FBLink) {
            ((FBLink) value).openLink();
        } else if (value instanceof FbIconLink) {
            FbIconLink link = (FbIconLink) value;
            link.openLink();
            if (link.isRemoveAfterClick() && getModel() instanceof FBTableModel) {
                ((FBTableModel<?>) getModel()).removeRow(convertRowIndexToModel(row));
            }
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (cellEditorManagerEnabled && getColumnModel().getColumn(column).getCellRenderer() == null) {
            Class<?> columnClass = getColumnClass(column);
            if (columnClass != Object.class) {
                TableCellRenderer renderer = CellRendererManager.getRenderer(columnClass);
                if (renderer != null && renderer != CellRendererManager.getRenderer(Object.class)) {
                    return renderer;
                }
            }
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (cellEditorManagerEnabled && getColumnModel().getColumn(column).getCellEditor() == null) {
            Class<?> columnClass = getColumnClass(column);
            if (columnClass != Object.class && columnClass != String.class) {
                CellEditor editor = CellEditorManager.getEditor(columnClass);
                CellEditor generic = CellEditorManager.getEditor(Object.class);
                // numbers (and other classes JTable edits itself) that only reach the Object (text)
                // editor keep JTable's own editor
                boolean onlyGeneric = generic != null && editor != null && editor.getClass() == generic.getClass();
                boolean tableHasOwn = getDefaultEditor(columnClass) != getDefaultEditor(Object.class);
                if (editor instanceof TableCellEditor && !(onlyGeneric && tableHasOwn)) {
                    return (TableCellEditor) editor;
                }
            }
        }
        return super.getCellEditor(row, column);
    }

    private RowData rowAt(int viewRow) {
        if (getModel() instanceof FBTableModel && viewRow >= 0 && viewRow < getRowCount()) {
            return ((FBTableModel<?>) getModel()).getRow(convertRowIndexToModel(viewRow));
        }
        return null;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        RowData data = rowAt(row);
        if (data instanceof RowDataStyled || (data != null && ((FBTableModel<?>) getModel()).isCellStyleOn())) {
            CellStyle style = ((FBTableModel<?>) getModel()).getCellStyleAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
            if (style != null) {
                if (style.getBackground() != null && !isRowSelected(row)) {
                    component.setBackground(style.getBackground());
                }
                if (style.getForeground() != null && !isRowSelected(row)) {
                    component.setForeground(style.getForeground());
                }
                if (style.getFontStyle() >= 0) {
                    component.setFont(component.getFont().deriveFont(style.getFontStyle()));
                }
                if (component instanceof JLabel) {
                    if (style.getIcon() != null) {
                        ((JLabel) component).setIcon(style.getIcon());
                    }
                    if (style.getText() != null) {
                        ((JLabel) component).setText(style.getText());
                    }
                }
            }
        } else if (!isRowSelected(row)) {
            component.setBackground(getBackground());
            component.setForeground(getForeground());
        }
        return component;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        RowData data = rowAt(row);
        if (data instanceof RowDataToolTip && column >= 0) {
            String tip = ((RowDataToolTip) data).getToolTip(convertColumnIndexToModel(column));
            if (tip != null) {
                return tip;
            }
        }
        return super.getToolTipText(event);
    }

    private static int readRowHeight() {
        String value = GUIProperties.getProperty("TableRowHeight");
        if (value != null) {
            try {
                int height = Integer.parseInt(value.trim());
                if (height > 0) {
                    return height;
                }
            } catch (NumberFormatException e) {
                // not a number: the default height is used
            }
        }
        return DEFAULT_ROW_HEIGHT;
    }
}
