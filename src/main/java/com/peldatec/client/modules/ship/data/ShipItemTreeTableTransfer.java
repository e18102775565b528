/*
 * Acts as the drag-and-drop handler for the shipping item tree table, allowing only moves.
 * createTransferable unwraps the table model, stores the selected row, the selected row list and
 * the parent carton of each selected row in fields on this handler, then packages the single
 * selected row as the transferred data. canImport reads the stored row list back to reject any
 * drag that includes a carton row, so it depends on createTransferable having run first on this
 * same instance. exportDone clears all three fields when the drag ends.
 */
package com.peldatec.client.modules.ship.data;

import com.dortevia.fbo.shipping.Carton;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTableModel;
import com.jidesoft.grid.TableModelWrapperImpl;
import com.dortevia.gui.table.FBTreeTable;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class ShipItemTreeTableTransfer extends TransferHandler {
    private FBTableModel fbTableModel;
    private ShipItemRowTreeData selectedRow;
    private List<ShipItemRowTreeData> selectedRowList;
    /**
     * Keyed by the parent row's ID, so children of the same carton collapse to one entry.
     */
    protected Map<Integer, Carton> cartonList;

    public ShipItemRowTreeData getSelectedRow() {
        return selectedRow;
    }

    public List<ShipItemRowTreeData> getSelectedRowList() {
        return selectedRowList;
    }

    /**
     * Unwraps nested wrapper models recursively until an FBTableModel is found; returns null when
     * the chain ends on any other model type.
     */
    protected FBTableModel getFBTableModel(TableModel tableModel) {
        if (tableModel instanceof FBTableModel) {
            return (FBTableModel) tableModel;
        } else if (tableModel instanceof TableModelWrapperImpl) {
            return getFBTableModel(((TableModelWrapperImpl) tableModel).getActualModel());
        } else {
            return null;
        }
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Any other component type yields null, which means no drag is started.
        if (c instanceof FBTreeTable) {
            FBTreeTable treeTable = (FBTreeTable) c;
            TableModel tableModel = treeTable.getModel();
            fbTableModel = getFBTableModel(tableModel);
            if (fbTableModel == null)
                return null;
            selectedRow = (ShipItemRowTreeData) fbTableModel.getSelectedRowData();
            selectedRowList = fbTableModel.getSelectedRowsData();
            // The check comes after both fields are assigned, so on a null return the fields still
            // hold this attempt's values.
            if (selectedRow == null)
                return null;

            // Collect the parent cartons of the selected rows, keyed by carton ID
            cartonList = new HashMap<>();
            // The view row indices are converted to model rows before the unwrapped model is read.
            for (int index : treeTable.getSelectedRows()) {
                int actualIndex = treeTable.convertRowIndexToModel(index);
                RowDataWrapper rowWrapper = fbTableModel.getRowAt(actualIndex);
                // instanceof is false for a null parent, so top-level rows add nothing to the map.
                if (rowWrapper.getParent() instanceof RowDataWrapper) {
                    RowDataWrapper parentWrapper = rowWrapper.getParent();
                    ShipItemRowTreeData parentData = (ShipItemRowTreeData) parentWrapper.getData();
                    cartonList.put(parentData.getID(), (Carton) parentData.getObject());
                }
            }

            // Only the single selected row is carried in the Transferable, while the full list and
            // the cartons stay in this handler's fields.
            return new ShipItemTransferable(selectedRow);
        }

        return null;
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // Resetting here keeps a later drag from reading the previous drag's selection.
        selectedRow = null;
        selectedRowList = null;
        cartonList = null;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.MOVE;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        Component comp = support.getComponent();
        if (!(comp instanceof FBTreeTable)) {
            return false;
        }
        // Paste and other non-drop imports are refused.
        if (!support.isDrop()) {
            return false;
        }

        boolean flavorSupported = false;
        for (DataFlavor dataFlavor : support.getDataFlavors()) {
            if (ShipItemTransferable.NODE_FLAVOR.equals(dataFlavor)) {
                flavorSupported = true;
                break;
            }
        }

        if (!flavorSupported) {
            return false;
        }

        // One selected carton rejects the whole drop, because cartons are not meant to be moved
        // with this handler.
        for (ShipItemRowTreeData selectedRow : getSelectedRowList()) {

            if (selectedRow.getType() == ShipItemRowTreeData.Type.CARTON)
                return false;

        }

        return true;
    }


    public static class ShipItemTransferable implements Transferable {

        /**
         * Built from the row class, so drag source and drop target must share this constant for
         * equals to match.
         */
        public static final DataFlavor NODE_FLAVOR = new DataFlavor(ShipItemRowTreeData.class, "ShipItemRowTreeData");
        private ShipItemRowTreeData treeData;

        public ShipItemTransferable(ShipItemRowTreeData treeData) {
            this.treeData = treeData;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{NODE_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            for (DataFlavor dataFlavor : getTransferDataFlavors()) {
                if (dataFlavor.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the same row object rather than a copy.
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            if (isDataFlavorSupported(flavor)) {
                return treeData;
            }

            throw new UnsupportedFlavorException(flavor);
        }

    }
}
