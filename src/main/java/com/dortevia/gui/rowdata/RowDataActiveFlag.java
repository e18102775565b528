package com.dortevia.gui.rowdata;

/**
 * A row whose record can be inactive; lists show inactive rows apart or leave them out.
 */
public interface RowDataActiveFlag extends RowData {

    boolean isActive();
}
