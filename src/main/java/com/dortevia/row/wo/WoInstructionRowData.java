/*
 * Wraps one work order step (a WoInstructionFpo) as a sortable table row. Each value is read from
 * the wrapped step every time it is asked for, and the ordered quantity given at construction is
 * added to work out the units still to do. getRow lays the values out in the order of the COL_
 * constants, and getSettings describes the same six columns, so the two must change together. The
 * sort order read and written here is the step's own, so moving rows renumbers the steps.
 */
package com.dortevia.row.wo;

import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

/**
 * A row of the work order's step list: the step number and name, the units ready for it, the units
 * done, and the units still to do out of the ordered quantity.
 */
public class WoInstructionRowData implements RowDataSortable {

    /**
     * Column indexes: each must match the position of its value in getRow and the column that
     * getSettings adds with it.
     */
    public static final int COL_STEP = 0;
    public static final int COL_NAME = 1;
    public static final int COL_DESCRIPTION = 2;
    public static final int COL_QTY_READY = 3;
    public static final int COL_QTY_FULFILLED = 4;
    public static final int COL_QTY_REMAINING = 5;

    private final WoInstructionFpo woInstructionFpo;
    /**
     * Ordered quantity of the whole work order, fixed when the row is built and used only for the
     * Remaining column.
     */
    private final int qtyOrdered;

    public WoInstructionRowData(WoInstructionFpo woInstructionFpo, int qtyOrdered) {
        this.woInstructionFpo = woInstructionFpo;
        this.qtyOrdered = qtyOrdered;
    }

    public WoInstructionFpo getWoInstructionFpo() {
        return woInstructionFpo;
    }

    public int getQtyReady() {
        return woInstructionFpo.getQtyReady();
    }

    public int getQtyFulfilled() {
        return woInstructionFpo.getQtyFulfilled();
    }

    /**
     * A step holds quantity when any units are ready for it or done on it.
     */
    public boolean hasQuantity() {
        return woInstructionFpo.getQtyReady() > 0 || woInstructionFpo.getQtyFulfilled() > 0;
    }

    /**
     * Steps added on the screen and not yet saved have negative IDs (see WoModuleClient).
     */
    @Override
    public int getID() {
        // The cast keeps only the low 32 bits of the long ID, so an ID outside the int range comes
        // back as a different number.
        return (int) woInstructionFpo.getLongId();
    }

    @Override
    public String getValue() {
        return woInstructionFpo.getName();
    }

    @Override
    public Object[] getRow() {
        // The last value is ordered minus completed, e.g. 10 ordered and 4 completed gives 6.
        // Ready units are not subtracted, and nothing stops the result going below zero when more
        // are completed than ordered.
        return new Object[] {
            woInstructionFpo.getSortOrder(),
            woInstructionFpo.getName(),
            woInstructionFpo.getDescription(),
            woInstructionFpo.getQtyReady(),
            woInstructionFpo.getQtyFulfilled(),
            qtyOrdered - woInstructionFpo.getQtyFulfilled()
        };
    }

    /**
     * Ignores the value: getSettings declares every column NOT_EDITABLE, so the table sends no
     * edits to store.
     */
    @Override
    public void setValueAt(int column, Object value) {
    }

    @Override
    public int getSortOrder() {
        return woInstructionFpo.getSortOrder();
    }

    @Override
    public void setSortOrder(int num) {
        // Writes through to the step, so the Step column that getRow reports shows the new number.
        woInstructionFpo.setSortOrder(num);
    }

    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(COL_STEP, "Step", Integer.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, true));
        settings.addColumn(new FBTableColumn(COL_NAME, "Name", String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_DESCRIPTION, "Description", String.class, 120, "", FBTableColumnEditable.NOT_EDITABLE, true, false));
        settings.addColumn(new FBTableColumn(COL_QTY_READY, "Ready", Integer.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_QTY_FULFILLED, "Completed", Integer.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_QTY_REMAINING, "Remaining", Integer.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, true, false));
        return settings;
    }
}
