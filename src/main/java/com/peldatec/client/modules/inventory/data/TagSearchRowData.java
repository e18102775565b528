/*
 * Row model for a read-only tag search table with five fixed columns. Each static column takes its
 * index from colCount as the class initialises the fields in declaration order. That makes tag
 * number 0 and location group 4, and leaves colCount at 5, which sizes the array in getRow.
 * getSettings registers the same five column objects, so the headers and cells share their
 * indexes.
 */
package com.peldatec.client.modules.inventory.data;

import com.peldatec.util.Quantity;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class TagSearchRowData implements RowData {
   /**
    * Incremented only while the static column fields initialise. Reordering those declarations
    * reorders the table's columns.
    */
   private static int colCount = 0;
   private static final FBTableColumn COL_TAG_NUM =
      new FBTableColumn(colCount++, "Tag Num", Long.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
   private static final FBTableColumn COL_AVAILABLE =
      new FBTableColumn(colCount++, "Available", Quantity.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false,
                        true);
   private static final FBTableColumn COL_TRACKING =
      new FBTableColumn(colCount++, "Tracking", String.class, 90, null, FBTableColumnEditable.NOT_EDITABLE, false,
                        true);
   private static final FBTableColumn COL_LOCATION =
      new FBTableColumn(colCount++, "Location", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false,
                        true);
   private static final FBTableColumn COL_LOCATION_GROUP =
      new FBTableColumn(colCount++, "Location Group", String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false,
                        true);

   private Tag tag;

   public TagSearchRowData(Tag tag) {
      this.tag = tag;
   }

   public int getID() {
      return Long.valueOf(tag.getTagID()).intValue();
   }

   public String getValue() {
      return Long.toString(tag.getNum());
   }
   
   public Tag getTag() {
      return tag;
   }

   /**
    * Each value goes to its column's own index rather than to a fixed position, so the row stays
    * in step with getSettings.
    */
   public Object[] getRow() {
      Object[] row = new Object[colCount];
      row[COL_TAG_NUM.getColIndex()] = tag.getNum();
      row[COL_AVAILABLE.getColIndex()] = tag.getQuantityAvailable();
      // Holds the Tracking object itself, while the column is declared as String.
      row[COL_TRACKING.getColIndex()] = tag.getTracking();
      row[COL_LOCATION.getColIndex()] = tag.getLocation().getName();
      row[COL_LOCATION_GROUP.getColIndex()] = tag.getLocation().getLocationGroupName();
      return row;
   }

   public void setValueAt(int columnID,
                          Object value) {

   }

   /**
    * No cell is editable, which matches the NOT_EDITABLE flag on all five columns.
    */
   public boolean isCellEditable(int columnID) {
      return false;
   }

   public static FBTableColumnSettings getSettings() {
      FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
      settings.addColumn(COL_TAG_NUM);
      settings.addColumn(COL_AVAILABLE);
      settings.addColumn(COL_TRACKING);
      settings.addColumn(COL_LOCATION);
      settings.addColumn(COL_LOCATION_GROUP);

      return settings;
   }
}
