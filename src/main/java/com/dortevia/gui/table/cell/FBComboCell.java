package com.dortevia.gui.table.cell;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableSettings;

import com.jidesoft.grid.CellEditorFactory;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Makes table cell editors that pick a row from a lookup combo box (rows from the filter, drop-down
 * columns from the settings). Register it with CellEditorManager for the value class of a column.
 */
public class FBComboCell implements CellEditorFactory {

    private final FBFilter<? extends RowData> filter;
    private final FBTableSettings settings;
    private final String name;
    private final int dropDownWidth;
    private final boolean bigger;

    /**
     * @param name          the combo box's name
     * @param dropDownWidth the drop-down's width
     */
    public FBComboCell(FBFilter<? extends RowData> filter, FBTableSettings settings, String name, int dropDownWidth) {
        this(filter, settings, name, dropDownWidth, false);
    }

    /**
     * @param bigger whether the combo box uses the larger font of touch screens
     */
    public FBComboCell(FBFilter<? extends RowData> filter, FBTableSettings settings, String name, int dropDownWidth,
            boolean bigger) {
        this.filter = filter;
        this.settings = settings;
        this.name = name;
        this.dropDownWidth = dropDownWidth;
        this.bigger = bigger;
    }

    @Override
    public CellEditor create() {
        return new FBComboBoxCellEditor();
    }

    /**
     * Edits a cell with the lookup combo box: the cell's row is selected at first, and picking a row
     * ends the edit with it.
     */
    public class FBComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

        private final FBComboBox<RowData> comboBox = new FBComboBox<>();

        FBComboBoxCellEditor() {
            comboBox.setName(name);
            comboBox.setFilter(filter, settings);
            comboBox.setDropDownWidth(dropDownWidth);
            comboBox.setTabFireChangeListeners(true);
            if (bigger) {
                comboBox.makeBigger();
            }
            comboBox.addChangeListener(e -> stopCellEditing());
        }

        /**
         * @return the filter the combo box's rows come from
         */
        public FBFilter<? extends RowData> getFilter() {
            return filter;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            if (value instanceof RowData) {
                comboBox.setSelectedID(((RowData) value).getID());
            } else {
                comboBox.setSelectedID(-1);
            }
            return comboBox;
        }

        @Override
        public Object getCellEditorValue() {
            return comboBox.getSelectedData();
        }
    }
}
