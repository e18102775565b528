/*
 * Read-only table row pairing a part with a quantity in a raw-goods table. The static block builds
 * four shared column definitions once when the class loads. getSettings lists them in the order
 * number, description, quantity, UOM, the same order getRow uses for its values. Each instance
 * takes a sequential id from a class-wide counter.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

/**
 * Row data for raw goods table
 */
public class RawGoodRowData implements RowData {

    /**
     * Shared by all instances: it starts at 1, and each construction takes the current value and
     * then increments it, so ids are unique only within one class load.
     */
    private static int nextId = 1;

    private PartSearchImpl part;
    private Quantity quantity;
    private int id;

    static {
        // Runs init once when the class loads, so the column fields are set before any getSettings
        // call.
        init();
    }

    public RawGoodRowData(PartSearchImpl part, Quantity quantity) {
        this.part = part;
        this.quantity = quantity;
        this.id = nextId++;
    }

    protected static void init() {

        // Resetting the counter makes the four columns take indices 0 to 3, matching the array
        // positions in getRow.
        colCount = 0;

        // All four columns are created not editable, in line with isCellEditable always returning
        // false.
        colPartNum = new FBTableColumn(colCount++, "Number", String.class, 50,
                "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colPartDesc = new FBTableColumn(colCount++, "Description",
                String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,
                false, false);
        colPartQty = new FBTableColumn(colCount++, "Quantity", Quantity.class,
                50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colPartUOM = new FBTableColumn(colCount++, "UOM", String.class, 50, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);

    }

    // accessor methods
    public PartSearchImpl getPart() {
        return part;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    /**
     * Get the table ID of this row data.
     */
    public int getID() {
        return id;
    }

    /**
     * Get the value, used for sorting.
     */
    public String getValue() {
        // Rows sort by part number.
        return part.getNumber();
    }

    /**
     * Get the row array of values.
     */
    public Object[] getRow() {
        return new Object[] { part.getNumber(), part.getDescription(),
                quantity, part.getUOMCode() };
    }

    /**
     * Set the value at the given column index.
     */
    public void setValueAt(int columnID, Object value) {
    }

    /**
     * Determine if a give column is editable.
     */
    public boolean isCellEditable(int columnID) {
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Table Settings, Constants
    //
    ///////////////////////////////////////////////////////////////////////////
    private static int colCount;
    private static FBTableColumn colPartNum;
    private static FBTableColumn colPartDesc;
    private static FBTableColumn colPartQty;
    private static FBTableColumn colPartUOM;

    /**
     * Settings for the table.
     */
    public static FBTableSettings getSettings() {
        // Each call builds new settings, but they hold the same static column objects.
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colPartNum); // 0
        settings.addColumn(colPartDesc); // 1
        settings.addColumn(colPartQty); // 2
        settings.addColumn(colPartUOM); // 3
        return settings;
    }
}
