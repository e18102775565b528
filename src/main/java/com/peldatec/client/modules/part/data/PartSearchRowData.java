/*
 * Describes one row of the part search results: number, description, UOM, type, and an optional
 * vendor part number. The static init builds the shared column definitions, with localized headers
 * from the "part" resource bundle and fixed indices 0 to 4. Each row sizes its value array from
 * getSettings, so the vendor column, which is last, is simply left out when it is not shown.
 * getNormalSettings gives the same layout with cloned UOM and type columns set visible.
 */
package com.peldatec.client.modules.part.data;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.PartTypeConst;

import java.util.ResourceBundle;

/**
 * Object that represents a row in the Part search results table.
 */
public class PartSearchRowData implements RowData {

  protected static FBTableColumn colPartNum;

  protected static FBTableColumn colPartDesc;

  protected static FBTableColumn colPartUOM;

  protected static FBTableColumn colPartType;

  protected static FBTableColumn colVendorPartNum;

  /**
   * Reset to 0 inside init, so calling it again reuses indices 0 to 4.
   */
  private static int colCount;

  private static ResourceBundle bundle;

  static {
    init();
  }

  /**
   * The column count of this row's settings: 4 without the vendor column, 5 with it.
   */
  private int realColCount;

  private PartSearchImpl part;

  private Integer vendorId;

  private boolean showVendorPartNum;

  /**
   * Stored and returned only. It has no effect on the row values.
   */
  private boolean defaultPartUom;

  /**
   * Creates a row for the given part.
   */
  public PartSearchRowData(PartSearchImpl part, boolean showVendorPartNum) {
    this.part = part;
    this.showVendorPartNum = showVendorPartNum;
    // Builds a settings object just to count its columns.
    this.realColCount = PartSearchRowData.getSettings(showVendorPartNum).getColumnCount();
  }

  /**
   * Initialize all the column settings.
   */
  protected static void init() {
    bundle = ResourceBundle.getBundle("part");
    colCount = 0;
    // Indices run in the order of these statements. The vendor part number is index 4, the last,
    // so a row of length 4 can drop it.
    colPartNum = new FBTableColumn(colCount++, bundle.getString("PartSearchRowData.colNumber"),
            String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    colPartDesc = new FBTableColumn(colCount++, bundle.getString("PartSearchRowData.colDesc"),
            String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    colPartUOM = new FBTableColumn(colCount++, bundle.getString("PartSearchRowData.colUOM"),
            String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    colPartType = new FBTableColumn(colCount++, bundle.getString("PartSearchRowData.colType"),
            String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    colVendorPartNum = new FBTableColumn(colCount++, bundle
            .getString("PartSearchRowData.colVendorNum"), String.class, 50, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
  }

  @Override
public int getID() {
    return part.getId();
  }

  public String getNumber() {
    return part.getNumber();
  }

  public String getDescription() {
    return part.getDescription();
  }

  public PartSearchImpl getPartSearch() {
    return part;
  }

  public boolean isDefaultPartUom() {
    return defaultPartUom;
  }

  public void setDefaultPartUom(boolean defaultPartUom) {
    this.defaultPartUom = defaultPartUom;
  }

  @Override
public String getValue() {
    return part.getNumber();
  }

  public void setVendorId(Integer venId) {
    this.vendorId = venId;
  }

  public Object[] getRow() {
    // With showVendorPartNum false the array has length 4. Index 4 would then be out of bounds,
    // which is why the vendor cell is guarded below.
    Object[] row = new Object[realColCount];
    row[colPartNum.getColIndex()] = part.getNumber();
    row[colPartDesc.getColIndex()] = part.getDescription();
    row[colPartUOM.getColIndex()] = part.getUOMCode();
    // The type name is looked up from the part's type id through PartTypeConst.
    row[colPartType.getColIndex()] = PartTypeConst.getConstant(part.getTypeID()).getName();
    if (this.showVendorPartNum) {
      // Passes the vendorId given to setVendorId together with the part's UOM id.
      row[colVendorPartNum.getColIndex()] = part.getVendorPartNumber(vendorId, part.getUOMId());
    }
    return row;
  }

  /**
   * Edited values are discarded.
   */
  public void setValueAt(int columnID, Object value) {
  //we don't support editing here
  }

  public boolean isCellEditable(int columnID) {
    return true;
  }

  public static FBTableColumnSettings getSettings(boolean showVendorPartNum) {
    FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
    settings.addColumn(colPartNum);
    settings.addColumn(colPartDesc);
    settings.addColumn(colPartUOM);
    settings.addColumn(colPartType);
    // Added only on request, so the settings match the length of this row's value array.
    if (showVendorPartNum) settings.addColumn(colVendorPartNum);
    return settings;
  }

  public static FBTableColumnSettings getNormalSettings(boolean showVendorPartNum) {
    FBTableColumnSettings settings = getSettings(showVendorPartNum);
    // Clones are changed instead of the shared static columns, so later getSettings calls keep
    // their original hidden flags.
    FBTableColumn partUOM = colPartUOM.cloneColumn();
    FBTableColumn partType = colPartType.cloneColumn();
    partUOM.setHidden(false);
    partType.setHidden(false);
    // The visible clones replace the shared UOM and type columns in this settings object only.
    settings.replaceColumn(partUOM);
    settings.replaceColumn(partType);
    return settings;
  }
}
