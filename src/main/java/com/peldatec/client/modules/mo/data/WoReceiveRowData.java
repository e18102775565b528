/*
 * Adapts one work-order item into a row of a receiving table. getRow builds the cell array shown,
 * setValueAt writes edits back into the item, and isCellEditable and getCellStyle decide editing
 * and highlighting. The item stores only a total cost, so the row keeps a unit cost beside it,
 * derived as total divided by quantity used. Quantity and unit-cost edits rebuild the total, while
 * total-cost edits rebuild the unit cost. Column indexes come from a static counter in declaration
 * order, and the tracking map passed in is handed to every tracking cell the row builds.
 */
package com.peldatec.client.modules.mo.data;

import static com.dortevia.gui.table.FBTableColumnEditable.NOT_EDITABLE;
import static com.dortevia.gui.table.FBTableColumnEditable.ON_CLICK;
import static com.dortevia.gui.table.FBTableColumnEditable.ON_HOVER;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.common.data.location.LocationUtil;
import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoReceiveRowData implements RowDataStyled {

   /**
    * Each column declaration below takes the next value, giving indexes 0 to 8 in declaration
    * order; afterwards it holds 9, and getRow uses it as the row length.
    */
   protected static int colCount = 0;

   public static final FBTableColumn colQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 50, "", ON_CLICK, false, false);
   public static final FBTableColumn colUom = new FBTableColumn(colCount++, "UOM", UOM.class, 50, "", NOT_EDITABLE, false, false);
   public static final FBTableColumn colPartNum = new FBTableColumn(colCount++, "Part Number", String.class, 50, "", NOT_EDITABLE, false, true);
   public static final FBTableColumn colPartDesc = new FBTableColumn(colCount++, "Part Description", String.class, 50, "", NOT_EDITABLE, true, false);
   public static final FBTableColumn colDesc = new FBTableColumn(colCount++, "Description", String.class, 50, "", NOT_EDITABLE, true, false);
   public static final FBTableColumn colLocation = new FBTableColumn(colCount++, "Location", Location.class, 50, "", ON_HOVER, false, false);
   public static final FBTableColumn colUnitCost = new FBTableColumn(colCount++, "Unit Cost", Money.class, 50, "", ON_CLICK, false, false);
   public static final FBTableColumn colTotalCost = new FBTableColumn(colCount++, "Total Cost", Money.class, 50, "", ON_CLICK, false, false);
   public static final FBTableColumn colTracking = new FBTableColumn(colCount++, "Tracking", FBTrackingTableInfo.class, 50, "", ON_HOVER, false, false);

   private WOItem woItem;
   /**
    * Null until a unit cost is entered or derived from a nonzero quantity used; it keeps its last
    * value while the quantity used is zero.
    */
   private Money currentUnitCost;

   /**
    * Used only for tracking cells whose part needs tracking but has none entered yet.
    */
   private CellStyle cellStyleRed;

   /**
    * Keyed by tracking type; stored by reference and passed to every FBTrackingTableInfo built in
    * getRow.
    */
   private Map<PartTrackingTypeConst, List<RowData>> trackingDataMap;

   /**
    * A row with no tracking entered on other rows yet.
    */
   public WoReceiveRowData(WOItem woItem) {
      this(woItem, new HashMap<>());
   }

   /**
    * Rejects a null item with IllegalArgumentException, then derives the unit cost from the item's
    * existing cost and quantity.
    */
   public WoReceiveRowData(WOItem woItem, Map<PartTrackingTypeConst, List<RowData>> trackingDataMap) {

      if (woItem == null) {
         throw new IllegalArgumentException("WO Item cannot be NULL");
      }

      this.woItem = woItem;
      this.trackingDataMap = trackingDataMap;

      calculateUnitCost();

      this.cellStyleRed = new CellStyle();
      this.cellStyleRed.setForeground(Color.RED);
   }

   public WOItem getWoItem() {
      return woItem;
   }

   /**
    * Divides the total cost by quantity used, e.g. 75.00 over 6 gives 12.50; with zero used it
    * skips the division and leaves the previous unit cost, possibly null.
    */
   public void calculateUnitCost() {
      if (!this.woItem.getQtyUsed().equals(Quantity.ZERO)) {
         currentUnitCost = woItem.getCost().divide(woItem.getQtyUsed());
      }
   }

   /**
    * Same effect as editing the total cost cell: the total is stored and the unit cost re-derived
    * from it.
    */
   public void setCurrentTotalCost(Money currentTotalCost) {
      woItem.setCost(currentTotalCost);
      calculateUnitCost();
   }

   public int getID() {
      return woItem.getID();
   }

   public String getValue() {
      return woItem.getDescription();
   }

   /**
    * The quantity shown stays in the item's own UOM; only the tracking cell gets the quantity
    * converted to the part's UOM.
    */
   public Object[] getRow() {
      String locationName = null;
      // Blank rather than null when the item has no UOM, while a missing destination leaves the
      // location cell null.
      String uomCode = "";

      // First, derive quantity of WO item in its Part's UOM from WO item UOM and Part's UOM
      Quantity qtyWOItemInPartUOM =
            UOMUtil.convertQtyTo(woItem.getUOM(), woItem.getQtyUsed(), woItem.getPartSearch().getUOMId());

      // Next, derive WOItem's Location and UOM
      if (woItem.getDestLocation() != null) {
         locationName = woItem.getDestLocation().getDisplayName();
      }
      if (woItem.getUOM() != null) {
         uomCode = woItem.getUOM().getCode();
      }

      // Populate row with row data
      Object[] row = new Object[colCount];
      row[colQty.getColIndex()] = woItem.getQtyUsed();
      row[colUom.getColIndex()] = uomCode;
      row[colPartNum.getColIndex()] = woItem.getPartSearch().getNumber();
      row[colPartDesc.getColIndex()] = woItem.getPartSearch().getDescription();
      row[colDesc.getColIndex()] = woItem.getDescription();
      row[colLocation.getColIndex()] = locationName;
      // May be null, as described for the field.
      row[colUnitCost.getColIndex()] = this.currentUnitCost;
      row[colTotalCost.getColIndex()] = woItem.getCost();

      // Built anew on each call, so tracking edits and quantity changes show on the next refresh.
      row[colTracking.getColIndex()] = new FBTrackingTableInfo(woItem.getPartTrackingList(), woItem.getTracking(),
            qtyWOItemInPartUOM, woItem.getPartId(), trackingDataMap);

      return row;
   }

   /**
    * Values of the wrong type are ignored, as are columns with no branch here: part number, both
    * descriptions and tracking.
    */
   public void setValueAt(int columnId, Object value) {

      if (columnId == colQty.getColIndex()) {
         if (value instanceof Quantity) {
            Quantity qty = (Quantity) value;

            Quantity oldQty = this.woItem.getQtyUsed();

            // Zero is allowed and negatives restore the old quantity. Total cost is rebuilt from
            // the unit cost, e.g. 12.50 times 6 gives 75.00; if unit cost was never set it is
            // derived from the current total instead.
            if (qty.greaterThanOrEqualTo(Quantity.ZERO)) {
               woItem.setQtyUsed(qty);
               if (currentUnitCost != null) {
                  woItem.setCost(currentUnitCost.multiply(woItem.getQtyUsed()));
               } else {
                  calculateUnitCost();
               }
            } else {
               woItem.setQtyUsed(oldQty);
            }

         }
      } else if (columnId == colUom.getColIndex()) {
         if (value instanceof UOM) {
            woItem.setUOM((UOM) value);
         }

      } else if (columnId == colUnitCost.getColIndex()) {
         if (value instanceof Money) {
            Money cost = (Money) value;

            // Stored as a total (unit times qty used), and the entered unit cost is kept;
            // with zero used the total is 0.
            woItem.setCost(cost.multiply(woItem.getQtyUsed().doubleValue()));

            currentUnitCost = cost;

         }
      } else if (columnId == colTotalCost.getColIndex()) {
         if (value instanceof Money) {
            Money cost = (Money) value;

            // With 6 used, a total of 90.00 gives a unit cost of 15.00 below; with zero used the
            // unit cost is left unchanged.
            woItem.setCost(cost);

            calculateUnitCost();

         }
      } else if (columnId == colLocation.getColIndex()) {
         if (value instanceof LocationFBRowData) {
            LocationFBRowData data = (LocationFBRowData) value;
            // The chosen row carries a location search record, which is turned into a Location
            // before storing.
            this.woItem.setDestLocation(LocationUtil.getLocationFromLocationSearch(data.getLocationSearch()));
         }
      }

   }

   /**
    * Location is editable only for inventory parts and tracking only for parts with tracking;
    * every other column, part number and descriptions included, returns true here.
    */
   public boolean isCellEditable(int columnId) {

      if (columnId == colLocation.getColIndex()) {
         // Editable for only inventory Parts.
         return (this.woItem.getPartSearch().getTypeID() == PartTypeConst.INVENTORY.getId());
      } else if (columnId == colTracking.getColIndex()) {
         return this.woItem.getPartSearch().hasTracking();
      }

      return true;

   }

   /**
    * Returns the appropriate table settings for a WO Receive table with a row for each WO item.
    *
    * @return FBTableColumnSettings
    */
   public static FBTableSettings getSettings() {
      // Columns are added in index order, matching the positions getRow fills.
      FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
      settings.addColumn(colQty);
      settings.addColumn(colUom);
      settings.addColumn(colPartNum);
      settings.addColumn(colPartDesc);
      settings.addColumn(colDesc);
      settings.addColumn(colLocation);
      settings.addColumn(colUnitCost);
      settings.addColumn(colTotalCost);
      settings.addColumn(colTracking);

      return settings;
   }

   /**
    * Returns null, meaning no special style, except for the tracking cell of a part that needs
    * tracking but has an empty tracking item list, which turns red.
    */
   public CellStyle getCellStyle(int columnIndex) {
      CellStyle reply = null;

      if (columnIndex == colTracking.getColIndex()) {
         boolean hasTracking = this.woItem.getPartSearch().hasTracking();
         if (hasTracking && Util.isEmpty(this.woItem.getTracking().getTrackingItemList())) {
            reply = this.cellStyleRed;
         }
      }

      return reply;
   }
}
