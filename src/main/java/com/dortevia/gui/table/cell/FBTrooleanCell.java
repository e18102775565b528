/*
 * One instance is renderer, editor and editor factory at once. It keeps separate check boxes for
 * drawing and for editing, so rendering other cells does not reconfigure the box being edited. An
 * edit starts from the cell's Troolean, or UNSET for any other value. The editor box's action
 * listener flips the held value and ends the edit, so a single click commits it.
 */
package com.dortevia.gui.table.cell;

import com.peldatec.common.Troolean;

import java.awt.Component;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renders and edits a {@link Troolean} as a check box. UNSET shows as a disabled, unchecked box.
 * A click sets TRUE from FALSE or UNSET, and FALSE from TRUE.
 */
public class FBTrooleanCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, CellEditorFactory {

    private final JCheckBox rendererBox = new JCheckBox();
    private final JCheckBox editorBox = new JCheckBox();
    /**
     * The value being edited, which getCellEditorValue returns after the click has flipped it.
     */
    private Troolean value = Troolean.UNSET;

    public FBTrooleanCell() {
        rendererBox.setHorizontalAlignment(SwingConstants.CENTER);
        rendererBox.setBorderPainted(false);
        editorBox.setHorizontalAlignment(SwingConstants.CENTER);
        editorBox.addActionListener(e -> {
            value = value == Troolean.TRUE ? Troolean.FALSE : Troolean.TRUE;
            stopCellEditing();
        });
    }

    private static void show(JCheckBox box, JTable table, Object value, boolean isSelected) {
        box.setSelected(value == Troolean.TRUE);
        // Null counts like UNSET: the box is unchecked and disabled.
        box.setEnabled(value != Troolean.UNSET && value != null);
        box.setOpaque(true);
        box.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        box.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        show(rendererBox, table, value, isSelected);
        return rendererBox;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value instanceof Troolean ? (Troolean) value : Troolean.UNSET;
        // The edited cell is drawn with the selection colours.
        show(editorBox, table, this.value, true);
        // The box is enabled again after show, which disables it for UNSET, so a click on an UNSET
        // cell can still set TRUE.
        editorBox.setEnabled(true);
        return editorBox;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    /**
     * @return a new editor of this kind (this instance can be registered as an editor factory)
     */
    @Override
    public javax.swing.CellEditor create() {
        return new FBTrooleanCell();
    }
}
