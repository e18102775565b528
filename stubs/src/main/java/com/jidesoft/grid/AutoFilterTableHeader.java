// Stand-in for JIDE's com.jidesoft.grid.AutoFilterTableHeader, written for this project: a table
// header whose columns filter the rows. With auto filter enabled each column name shows a "\u25BE";
// clicking near a column's right edge lists the column's values: choosing one shows only the rows
// with it (with multiple values allowed, each value chosen is added to or taken from those shown),
// "(All)" shows every row again. Filtering goes through the table's Swing row sorter.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class AutoFilterTableHeader extends JTableHeader {

    /** How near a column's right edge (in pixels) a click opens its filter. */
    private static final int FILTER_AREA = 16;

    /** The values shown of each filtered column, by model column. */
    private final Map<Integer, Set<Object>> filters = new HashMap<>();
    private final TableCellRenderer nativeRenderer;
    private boolean autoFilterEnabled;
    private boolean useNativeHeaderRenderer = true;
    private boolean allowMultipleValues;

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        nativeRenderer = getDefaultRenderer();
        setDefaultRenderer(this::renderHeader);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (autoFilterEnabled && column >= 0) {
                    Rectangle area = getHeaderRect(column);
                    if (e.getX() >= area.x + area.width - FILTER_AREA) {
                        showFilter(column, area);
                    }
                }
            }
        });
    }

    public void setAutoFilterEnabled(boolean enabled) {
        autoFilterEnabled = enabled;
        if (!enabled) {
            filters.clear();
            applyFilters();
        }
        repaint();
    }

    /** Whether the column names are drawn by the look and feel's header renderer or as plain labels. */
    public void setUseNativeHeaderRenderer(boolean useNative) {
        useNativeHeaderRenderer = useNative;
        repaint();
    }

    /** Whether a column can show the rows of several of its values at once. */
    public void setAllowMultipleValues(boolean allow) {
        allowMultipleValues = allow;
    }

    private Component renderHeader(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        TableCellRenderer renderer = useNativeHeaderRenderer ? nativeRenderer : plainRenderer();
        Component shown = renderer.getTableCellRendererComponent(table, value, selected, focused, row, column);
        if (autoFilterEnabled && shown instanceof JLabel label) {
            boolean filtered = column >= 0 && table != null && filters.containsKey(table.convertColumnIndexToModel(column));
            label.setText((value == null ? "" : value) + (filtered ? " \u25BC" : " \u25BE"));
        }
        return shown;
    }

    private static TableCellRenderer plainRenderer() {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.CENTER);
        renderer.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Table.gridColor")));
        return renderer;
    }

    private void showFilter(int viewColumn, Rectangle area) {
        JTable table = getTable();
        int column = table.convertColumnIndexToModel(viewColumn);
        TableModel model = table.getModel();
        Map<String, Object> values = new TreeMap<>();
        for (int r = 0; r < model.getRowCount(); r++) {
            Object value = model.getValueAt(r, column);
            values.putIfAbsent(Objects.toString(value, ""), value);
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem all = new JMenuItem("(All)");
        all.addActionListener(e -> {
            filters.remove(column);
            applyFilters();
        });
        menu.add(all);
        Set<Object> shown = filters.get(column);
        for (Map.Entry<String, Object> value : values.entrySet()) {
            JMenuItem item = allowMultipleValues
                    ? new JCheckBoxMenuItem(value.getKey(), shown != null && shown.contains(value.getValue()))
                    : new JMenuItem(value.getKey());
            item.addActionListener(e -> choose(column, value.getValue()));
            menu.add(item);
        }
        menu.show(this, area.x, area.y + area.height);
    }

    private void choose(int column, Object value) {
        Set<Object> shown = filters.get(column);
        if (!allowMultipleValues || shown == null) {
            shown = new HashSet<>();
            filters.put(column, shown);
        }
        if (allowMultipleValues && shown.contains(value)) {
            shown.remove(value);
            if (shown.isEmpty()) {
                filters.remove(column);
            }
        } else {
            shown.add(value);
        }
        applyFilters();
    }

    @SuppressWarnings("unchecked")
    private void applyFilters() {
        JTable table = getTable();
        if (table == null) {
            return;
        }
        if (!(table.getRowSorter() instanceof TableRowSorter<?>)) {
            table.setRowSorter(new TableRowSorter<>(table.getModel()));
        }
        TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) table.getRowSorter();
        Map<Integer, Set<Object>> current = new HashMap<>(filters);
        sorter.setRowFilter(current.isEmpty() ? null : new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                for (Map.Entry<Integer, Set<Object>> filter : current.entrySet()) {
                    if (!filter.getValue().contains(entry.getValue(filter.getKey()))) {
                        return false;
                    }
                }
                return true;
            }
        });
        repaint();
    }
}
