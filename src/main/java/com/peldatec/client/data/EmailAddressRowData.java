/*
 * Adapts one email address entry to a read-only table row of two columns, name and email. A static
 * block numbers the columns, getRow places the entry's fields at those indexes, and getSettings
 * lists the same columns for the table.
 */
package com.peldatec.client.data;

import com.peldatec.common.EmailClientConst;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class EmailAddressRowData implements RowData {

  /**
   * Each table column has a name and class
   */
  private static final FBTableColumn COL_NAME;
  private static final FBTableColumn COL_EMAIL;
  
  /**
   * Must stay declared above the static block: if declared below it with its initializer, it would
   * be reset to 0 after the block runs, and getRow would build empty arrays.
   */
  private static int colCount = 0;
  
  // FBTableColumn entry instantiation
  static {
    // The name column gets index 0, sorts ascending and is not editable; the email column gets
    // index 1.
    COL_NAME = new FBTableColumn(colCount++, "Name", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);
    COL_EMAIL = new FBTableColumn(colCount++, "Email", String.class, 50);
  }

  // instance variables
  private EmailClientConst.EmailAddress emailAddress;

  public EmailAddressRowData(EmailClientConst.EmailAddress emailAddress) {
    this.emailAddress = emailAddress;
  }

  @Override
  public int getID() {
    return 0;
  }

  @Override
  public String getValue() {
    return this.emailAddress.toString();
  }

  @Override
  public Object[] getRow() {
    // The array length comes from colCount, which is 2 once both columns exist.
    Object[] row = new Object[colCount];

    row[COL_NAME.getColIndex()] = this.emailAddress.name;
    row[COL_EMAIL.getColIndex()] = this.emailAddress.email;

    return row;
  }

  @Override
  public void setValueAt(int column, Object value) {

  }

  @Override
  public boolean isCellEditable(int column) {
    return false;
  }

  /**
   * Get the table settings
   * 
   * @return the column settings
   */
  public static FBTableColumnSettings getSettings() {
    FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
    settings.addColumn(COL_NAME);
    settings.addColumn(COL_EMAIL);
    return settings;
  }

}
