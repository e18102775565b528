/*
 * Adapts a BomInstructionItem to a sortable table row. The step cell shows the item's sort order,
 * and getSortOrder and setSortOrder read and write that same field on the item, so reordering rows
 * renumbers the steps the table shows. Every column is built as not editable, so setValueAt does
 * nothing.
 */
package com.dortevia.row.bom;

import com.dortevia.fbo.impl.wo.BomInstructionItem;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

/**
 * A row of a bill of materials' instruction list: the step number, name and description.
 */
public class BomInstructionItemRowData implements RowDataSortable {

    /**
     * These are column indexes, and getRow lists its cells in this same order, so changing one
     * means changing getRow and getSettings together.
     */
    public static final int COL_STEP = 0;
    public static final int COL_NAME = 1;
    public static final int COL_DESCRIPTION = 2;

    private final BomInstructionItem instructionItem;

    public BomInstructionItemRowData(BomInstructionItem instructionItem) {
        this.instructionItem = instructionItem;
    }

    public BomInstructionItem getInstructionItem() {
        return instructionItem;
    }

    @Override
    public int getID() {
        return instructionItem.getId();
    }

    @Override
    public String getValue() {
        return instructionItem.getName();
    }

    @Override
    public Object[] getRow() {
        // The step cell is the item's sort order; for example, an item with sort order 3 shows as
        // step 3.
        return new Object[] {instructionItem.getSortOrder(), instructionItem.getName(), instructionItem.getDescription()};
    }

    @Override
    public void setValueAt(int column, Object value) {
    }

    @Override
    public int getSortOrder() {
        return instructionItem.getSortOrder();
    }

    @Override
    public void setSortOrder(int num) {
        // Writes into the wrapped item itself, so the next getRow shows the new number in the step
        // column.
        instructionItem.setSortOrder(num);
    }

    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(COL_STEP, "Step", Integer.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, true));
        settings.addColumn(new FBTableColumn(COL_NAME, "Name", String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_DESCRIPTION, "Description", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        return settings;
    }
}
