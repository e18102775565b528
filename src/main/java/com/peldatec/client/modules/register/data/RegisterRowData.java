package com.peldatec.client.modules.register.data;

import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

/**
 * Register row data objects. Consists of the FPO and optional extra information for the row.
 */
public class RegisterRowData implements RowData {

    /**
     * Never null-checked; getID, getValue and getRow all dereference it.
     */
    private RegisterFPO registerFPO;//data for row
    // variables with static / global scope

    // Keep track of the column count
    private static int colCount = 0;

    // table columns
    protected static FBTableColumn colName = new FBTableColumn( colCount++, "Name", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    /**
     * Register row data objects
     *
     * @param registerFPO           the RegisterFPO object which goes with this row data
     */
    public RegisterRowData(RegisterFPO registerFPO) {
        this.registerFPO = registerFPO;
    }

    // Public Access Methods of Row Data

    public RegisterFPO getData() {
        return registerFPO;
    }


    public int getID() {
        return registerFPO.getId();
    }

    /**
     * Convenience Method to get the value of the object that is used to filter or sort
     * (only if "Name").  This may be overriden by subclasses as appropriate.
     *
     * @return              the value which the filter will use
     */
    public String getValue() {
        return registerFPO.getName();
    }

    /**
     * Get the row array object
     * @return              a row containing all of the columns
     */
    public Object[] getRow() {

        // Allocate a row to fill with data
        Object[] values = new Object[colCount];

        // Fill in the array with all of the data
        values[colName.getColIndex()] = registerFPO.getName();


        // Return the row of column data
        return values;
    }

    /**
     * Set the value at the column given an Integer id and data object.
     * Does nothing for this row.
     *
     * @param columnID      the ID of the column or property to set
     * @param value         the new value
     */
    public void setValueAt(int columnID, Object value) {

    }

    // accessors

    /**
     * Check to see if this cell is editable.
     *
     * @param columnID          the ID of the column or property
     * @return                  always true
     */
    public boolean isCellEditable(int columnID) {
        // Returns true although setValueAt ignores every value, so edits are discarded.
        return true;
    }

    /**
     * Get the table column settings for a register cache table
     *
     * @return              table column settings with each column
     */
    public static FBTableColumnSettings getSettings() {

        // Allocate the basic table settings
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        // Add every column
        settings.addColumn(colName);

        // Return the table settings
        return settings;
    }
}
