/*
 * Renders a table cell holding tracking info as an "Add" or "Edit" label with an edit icon, and
 * hands out editors whose label opens a tracking dialog when clicked. One renderer label is reused
 * for every cell and keeps the last rendered value in its own field. Each editor keeps its own
 * label and value. When the dialog is confirmed, the editor writes the new item list into the same
 * FBTrackingTableInfo object it later returns as the edited value.
 */
package com.peldatec.common.swing.swingutil.jide.cellrenderers;

import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.common.swing.swingutil.dialogs.AddTrackingDialog;
import com.peldatec.util.Util;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class FBTrackingCell extends JLabel implements TableCellRenderer, CellEditorFactory{


    /**
     * Value of the cell last rendered. Editors made by create() keep their own value.
     */
    private FBTrackingTableInfo tracking;

    public FBTrackingCell() {
        // A JLabel is not opaque by default and would not paint the background colors chosen by
        // setZebraStriping.
        setOpaque(true);
    }

    @Override
    public CellEditor create() {
        // Each call builds a new editor with its own label and value, so editing never touches the
        // renderer's tracking field.
        return new FBTrackingCellEditor();
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Colors are set before the value is checked, so blank cells still show selection and
        // striping.
        setZebraStriping(table, isSelected, row);
        if (value instanceof FBTrackingTableInfo) {
            tracking = (FBTrackingTableInfo) value;
            // Without part tracking the cell is blank and has no icon, and the stored value is
            // cleared so later text updates do not use it.
            if (Util.isEmpty(tracking.getPartTracking())) {
                tracking = null;
                setText("");
                setIcon(null);
                return this;
            }

            // updateText overrides the foreground set above, red for "Add" and the text field
            // color for "Edit", even on selected rows.
            updateText(this);            
            setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));            
        } else {
            tracking = null;
            setText("");
            setIcon(null);
        }
        return this;
    }

    private void setZebraStriping(JTable table, boolean isSelected, int row) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            // zebra striping
            if (row % 2 != 0) {
                setBackground(UIManager.getColor("Table.alternateRowColor"));
            } else {
                setBackground(table.getBackground());
            }
        }
    } 
    
    private void updateText(JLabel label) {
        updateText(label, tracking);
    }

    /**
     * The label reads "Add" when the item list is empty, otherwise "Edit" with a tooltip built by
     * trackingToString.
     */
    private void updateText(JLabel label, FBTrackingTableInfo tracking) {
        if (Util.isEmpty(tracking.getTracking().getTrackingItemList())) {
            label.setText("Add");
            label.setForeground(Color.RED);
            label.setToolTipText(null);
        } else {
            label.setText("Edit");
            label.setForeground(UIManager.getColor("TextField.foreground"));
            if (tracking != null)
                label.setToolTipText(tracking.getTracking().trackingToString());
        }
    }   
    
    private class FBTrackingCellEditor extends ContextSensitiveCellEditor {

        private JLabel lblField = new JLabel();

        private FBTrackingTableInfo tracking;

        public FBTrackingCellEditor() {

            lblField.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));

            // The label is the whole editor component, so releasing the mouse anywhere on it
            // starts editTracking.
            lblField.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    editTracking();
                }
            });
        }

        private void editTracking() {
            // A cell whose value was not an FBTrackingTableInfo opens no dialog.
            if (tracking == null)
                return;            
            AddTrackingDialog dlgAddTracking = new AddTrackingDialog(); 
            // With no items yet the dialog starts from the part's tracking type; otherwise it is
            // loaded with the existing items.
            if (Util.isEmpty(tracking.getTracking().getTrackingItemList()))
                dlgAddTracking.initTrackingType(tracking.getPartId(), tracking.getPartTracking(), tracking.getQty());
            else
                dlgAddTracking.initTracking(tracking.getPartId(), tracking.getTracking().getTrackingItemList(), tracking.getQty());
            dlgAddTracking.setVisible(true);
            // Only a confirmed dialog replaces the item list and refreshes the label; otherwise
            // the value stays as it was.
            if (dlgAddTracking.isOkPressed()) {
                tracking.getTracking().setTrackingItemList(dlgAddTracking.getTrackingList());
                updateText(lblField, tracking);
            }
        }

        public Object getCellEditorValue() {
            // The same object passed to getTableCellEditorComponent is returned, changed in place
            // by editTracking.
            return tracking;
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value instanceof FBTrackingTableInfo) {
                tracking = (FBTrackingTableInfo) value;  
                updateText(lblField, tracking);
                lblField.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
            } else {
                tracking = null;
                // For other values only the text is cleared; the icon set in the constructor
                // stays.
                lblField.setText("");
            }
            return lblField;
        }
    }
}
