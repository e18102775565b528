/*
 * Adapts a MemoFPO into a read-only table row with Date, User and Memo columns. A static
 * initializer builds the three shared column definitions once. getRow places each memo value at
 * its column's index, and getSettings hands the same column objects to a new settings object, so
 * the table layout and the row arrays agree.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBTimestampCell;

public class MemoRowData implements RowData {

  protected static int colCount;
  protected static FBTableColumn colDate;
  protected static FBTableColumn colUser;
  protected static FBTableColumn colMemo;

  static {
    init();
  }

  private MemoFPO memo;

  public MemoRowData(MemoFPO memo) {
    this.memo = memo;
  }

  /**
   * Indices come from colCount++ in declaration order, so Date is 0, User is 1, Memo is 2 and
   * colCount ends at 3. Reordering these lines reorders both the row arrays and the settings.
   */
  private static synchronized void init() {
    colCount = 0;
    colDate = new FBTableColumn(colCount++, "Date", FBTimestampCell.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,
        false, true);
    colUser = new FBTableColumn(colCount++, "User", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false,
        false);
    colMemo = new FBTableColumn(colCount++, "Memo", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false,
        false);
  }

  public int getID() {
    return memo.getId();
  }

  /**
   * Gives the same first-row text that fills the Memo column.
   */
  public String getValue() {
    return memo.getFirstRow();
  }

  public Object[] getRow() {

    // allocate an array with all columns
    Object[] row = new Object[colCount];

    // populate the row
    row[colDate.getColIndex()] = memo.getDateCreated();
    row[colUser.getColIndex()] = memo.getUserName();
    row[colMemo.getColIndex()] = memo.getFirstRow();

    return row;
  }

  public void setValueAt(int columnID, Object value) {
    // cells are not editable
  }

  public boolean isCellEditable(int columnID) {
    return false;
  }

  public MemoFPO getMemo() {
    return memo;
  }

  public static FBTableColumnSettings getSettings() {

    FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

    settings.addColumn(colDate);
    settings.addColumn(colUser);
    settings.addColumn(colMemo);

    return settings;
  }

}
