/*
 * Wraps a part, a UOM and a quantity as one row of a table for adding parts, with the quantity as
 * the only editable cell. A static block fixes the column indices, which getRow uses to place
 * values and setValueAt uses to pick out edits. A new quantity is kept only if it is not negative
 * and UOMUtil accepts it for the row's UOM. Otherwise an error message is shown and the old
 * quantity stays.
 */
package com.peldatec.client.modules.part.data;

import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;

public class PartAddRowData implements RowData {

  private static final FBTableColumn COL_PART_NUM;

  private static final FBTableColumn COL_PART_DESC;

  private static final FBTableColumn COL_QUANTITY;

  private static final FBTableColumn COL_UOM;

  /**
   * Incremented once per column in the static block, ending at 4, which is the row length.
   */
  private static int COL_COUNT = 0;

  static {
    // Indices follow the order of this block: part number 0, description 1, UOM 2, quantity 3. So
    // the UOM comes before the quantity even though the fields are declared the other way round.
    COL_PART_NUM = new FBTableColumn(COL_COUNT++, "Part Num", String.class, 90, "",
            FBTableColumnEditable.NOT_EDITABLE, false, true);

    COL_PART_DESC = new FBTableColumn(COL_COUNT++, "Description", String.class, 140, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);

    COL_UOM = new FBTableColumn(COL_COUNT++, "UOM", String.class, 45, "",
            FBTableColumnEditable.NOT_EDITABLE, true, false);

    COL_QUANTITY = new FBTableColumn(COL_COUNT++, "Qty", Quantity.class, 40, "",
            FBTableColumnEditable.ON_CLICK, false, false);
  }

  private PartSearchImpl part;

  private Quantity quantity;

  private UOM uom;

  public PartAddRowData(PartSearchImpl part, UOM uom, Quantity quantity) {
    this.part = part;
    this.quantity = quantity;
    this.uom = uom;
  }

  @Override
public int getID() {
    return part.getId();
  }

  public PartSearchImpl getPart() {
    return part;
  }

  public Quantity getQuantity() {
    return quantity;
  }

  public UOM getUom() {
    return uom;
  }

  @Override
public String getValue() {
    return part.getNumber();
  }

  public Object[] getRow() {
    // For example, the row is {number, description, UOM code, quantity} at indices 0 to 3.
    Object[] row = new Object[COL_COUNT];
    row[COL_PART_NUM.getColIndex()] = part.getNumber();
    row[COL_PART_DESC.getColIndex()] = part.getDescription();
    row[COL_QUANTITY.getColIndex()] = quantity;
    row[COL_UOM.getColIndex()] = uom.getCode();
    return row;
  }

  public void setValueAt(int columnId, Object value) {
    // Edits to any other column are ignored without a message.
    if (columnId != COL_QUANTITY.getColIndex()) {
      return;
    }

    // The cast relies on the table supplying a Quantity, the class declared for this column.
    Quantity qty = (Quantity)value;

    if (qty.isNegative()) {
      UtilGui.showErrorMessageDialog("Quantity cannot be negative.", "Invalid Quantity");
      return;
    }

    try {
      // Assignment happens only after the test passes. An FbiException skips it and leaves the
      // earlier quantity in place.
      UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(qty, uom));

      quantity = qty;
    }
    catch (FbiException e) {
      UtilGui.showErrorMessageDialog("Quantity must be able to convert correctly to "
              + uom.getCode() + ".", "Invalid Quantity");
    }
  }

  public boolean isCellEditable(int columnId) {
    return columnId == COL_QUANTITY.getColIndex();
  }

  public static FBTableColumnSettings getSettings() {
    // Columns are added in index order, 0 to 3.
    FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
    settings.addColumn(COL_PART_NUM);
    settings.addColumn(COL_PART_DESC);
    settings.addColumn(COL_UOM);
    settings.addColumn(COL_QUANTITY);

    return settings;
  }
}
