package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box over {@link RowData} rows. The rows come from a filter; an item is shown by its
 * row value and can be selected by ID or by text.
 *
 * @param <T> the row type
 */
public class FBComboBox<T extends RowData> extends JComboBox<T> {

    public FBComboBox() {
        super(new DefaultComboBoxModel<>());
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Object shown = value instanceof RowData ? ((RowData) value).getValue() : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    /**
     * Fills the combo box with every row the filter supplies. The column settings are not used: a
     * combo box shows each row by its value.
     */
    @SuppressWarnings("unchecked")
    public void setFilter(FBNameFilter filter, FBTableColumnSettings settings) {
        DefaultComboBoxModel<T> model = (DefaultComboBoxModel<T>) getModel();
        model.removeAllElements();
        for (NameRowData row : filter.filter(null)) {
            model.addElement((T) row);
        }
    }

    @SuppressWarnings("unchecked")
    public T getSelectedRow() {
        return (T) getSelectedItem();
    }

    /**
     * @return the ID of the selected row, -1 when nothing is selected
     */
    public int getSelectedID() {
        T row = getSelectedRow();
        return row == null ? -1 : row.getID();
    }

    /**
     * Selects the first row with the ID; nothing is selected when there is none.
     */
    public void setSelectedID(int id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getID() == id) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }

    /**
     * @return the selected row's value as text, "" when nothing is selected
     */
    public String getText() {
        T row = getSelectedRow();
        if (row == null || row.getValue() == null) {
            return "";
        }
        return row.getValue().toString();
    }

    /**
     * Selects the first row whose value text equals the given text, ignoring case; nothing is
     * selected when there is none.
     */
    public void setSelectedByText(String text) {
        for (int i = 0; i < getItemCount(); i++) {
            Object value = getItemAt(i).getValue();
            if (value != null && value.toString().equalsIgnoreCase(text)) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }
}
