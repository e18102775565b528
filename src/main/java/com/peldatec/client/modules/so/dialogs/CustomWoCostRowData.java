/*
 * Turns one MOItem into a read-only table row showing part number, description, quantity to
 * fulfill, unit cost and total cost. The five column definitions are static and built once when
 * the class loads. getRow puts each value at its column's index, and getSettings gives the same
 * column objects to a table, so rows and headers stay aligned.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class CustomWoCostRowData implements RowData {

  private static FBTableColumn colPartNum;
  private static FBTableColumn colDesc;
  private static FBTableColumn colQty;
  private static FBTableColumn colUnitCost;
  private static FBTableColumn colTotalCost;
  private static int colCount;

  static {
    // Runs on class load, so getSettings works before any row exists.
    init();
  }

  private MOItem moItem;

  public CustomWoCostRowData(MOItem moItem) {
    this.moItem = moItem;
  }

  protected static void init() {
    // Starting from zero numbers the columns 0 to 4 and leaves colCount at 5, even if init runs
    // again.
    colCount = 0;
    colPartNum = new FBTableColumn(colCount++, "Part Num", String.class, 85, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    colDesc = new FBTableColumn(colCount++, "Part Description", String.class, 178, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    colQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 38, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    colUnitCost = new FBTableColumn(colCount++, "Unit Cost", Money.class, 65, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    colTotalCost = new FBTableColumn(colCount++, "Total Cost", Money.class, 65, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
  }

  //just need to satisfy the RowData interface
  public int getID() {
    // Every row reports ID 0 and a null value.
    return 0;
  }

  public String getValue() {
    return null;
  }

  public Object[] getRow() {
    // Sized by colCount (5), so each column index from 0 to 4 has a slot.
    Object[] row = new Object[colCount];
    row[colPartNum.getColIndex()] = moItem.getPart().getNum();
    row[colDesc.getColIndex()] = moItem.getPart().getDescription();
    row[colQty.getColIndex()] = moItem.getQtyToFulfill();
    row[colUnitCost.getColIndex()] = moItem.getPart().getCurrentCost();
    // Uses the part's current cost when called, for example 2.50 times 4 to fulfill gives 10.00,
    // so the total follows any cost change.
    row[colTotalCost.getColIndex()] = moItem.getPart().getCurrentCost().multiply(moItem.getQtyToFulfill());
    return row;
  }

  //rows are read-only
  public void setValueAt(int columnID, Object value) {

  }

  public boolean isCellEditable(int columnID) {
    // All cells are locked, matching the NOT_EDITABLE columns and the empty setValueAt.
    return false;
  }

  public static FBTableColumnSettings getSettings() {
    FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
    // Columns are added in index order, the same order getRow uses to fill each row.
    settings.addColumn(colPartNum);
    settings.addColumn(colDesc);
    settings.addColumn(colQty);
    settings.addColumn(colUnitCost);
    settings.addColumn(colTotalCost);
    return settings;
  }
}
