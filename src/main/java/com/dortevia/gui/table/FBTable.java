package com.dortevia.gui.table;

import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.misc.GUIProperties;

import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The project's table. Rows use the height chosen in the options ("TableRowHeight", 25 pixels
 * when unset); the data comes from an {@link FBTableModel} built on the table. Columns without their
 * own renderer or editor use the ones registered for their value class in CellRendererManager and
 * CellEditorManager (the client registers them at start), else the standard JTable ones. A click on
 * a link value (FBLink, FbIconLink) opens the link.
 */
public class FBTable extends JTable {

    /** Row height used when no valid "TableRowHeight" GUI property is stored. */
    private static final int DEFAULT_ROW_HEIGHT = 25;

    public FBTable() {
        super();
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
        if (value instanceof FBLink) {
            ((FBLink) value).openLink();
        } else if (value instanceof FbIconLink) {
            ((FbIconLink) value).openLink();
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getColumnModel().getColumn(column).getCellRenderer() == null) {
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
        if (getColumnModel().getColumn(column).getCellEditor() == null) {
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
