// Stand-in for JIDE's com.jidesoft.combobox.ListComboBox, written for this project: an
// AbstractComboBox whose pop-up lists its items.
package com.jidesoft.combobox;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ListComboBox extends AbstractComboBox {

    private final List<Object> items;

    public ListComboBox(Object[] items) {
        this.items = Arrays.asList(items.clone());
    }

    /** The index of the selected item among the items, or -1. */
    public int getSelectedIndex() {
        return items.indexOf(getSelectedItem());
    }

    @Override
    protected JComponent createPopupComponent() {
        JList<Object> list = new JList<>(items.toArray());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedValue(getSelectedItem(), true);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
                setSelectedItem(list.getSelectedValue());
                hidePopup();
            }
        });
        return new JScrollPane(list);
    }
}
