package com.dortevia.gui.rowdata;

/**
 * A row with a check box column of which only one row of the table may be checked (e.g. the
 * default of a list). {@link SelectRowData} and the table keep the rule.
 */
public interface RowDataSingleCheck extends RowData {

    /**
     * @return the index of the check box column
     */
    int getSingleCheckColumn();

    /**
     * @return whether one row must stay checked (the check cannot be removed, only moved)
     */
    boolean isRequiredOne();
}
