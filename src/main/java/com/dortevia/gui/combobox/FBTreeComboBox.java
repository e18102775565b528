package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowTreeData;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A lookup combo box over tree rows: each row is indented under its parent. Typed text can be
 * set to be ignored, so that the whole tree is always listed.
 *
 * @param <T> the row type
 */
public class FBTreeComboBox<T extends RowTreeData> extends FBComboBox<T> {

    private boolean ignoreTextFilter;

    public FBTreeComboBox() {
        super();
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Object shown = value instanceof RowData ? ((RowData) value).getValue() : value;
                JLabel label = (JLabel) super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
                int depth = index < 0 || !(value instanceof RowTreeData) ? 0 : depth((RowTreeData) value);
                label.setBorder(BorderFactory.createEmptyBorder(0, 2 + depth * 12, 0, 0));
                return label;
            }
        });
    }

    private int depth(RowTreeData row) {
        Map<Integer, RowTreeData> byID = new HashMap<>();
        for (int i = 0; i < getItemCount(); i++) {
            byID.put(getItemAt(i).getID(), getItemAt(i));
        }
        int depth = 0;
        RowTreeData parent = byID.get(row.getParentID());
        while (parent != null && parent != row && depth < 20) {
            depth++;
            parent = byID.get(parent.getParentID());
        }
        return depth;
    }

    /**
     * @param ignore whether typing leaves every row listed
     */
    public void setIgnoreTextFilter(boolean ignore) {
        this.ignoreTextFilter = ignore;
    }

    @Override
    protected String filterText(String typed) {
        return ignoreTextFilter ? "" : typed;
    }
}
