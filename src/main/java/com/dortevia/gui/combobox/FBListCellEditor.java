package com.dortevia.gui.combobox;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * A table cell editor choosing one of a fixed set of values from a drop-down list. It is also a
 * factory of new editors for the same values.
 */
public class FBListCellEditor extends DefaultCellEditor implements CellEditorFactory {

    private final Object[] values;

    public FBListCellEditor(Object[] values) {
        super(new JComboBox<>(values));
        this.values = values;
        setClickCountToStart(1);
    }

    @Override
    public CellEditor create() {
        return new FBListCellEditor(values);
    }
}
