/*
 * Builds table rows for inventory tags, together with the column settings for the table that shows
 * them. The settings constructor fills the static columnTrackingIDs list with one part-tracking ID
 * per tracking column. getRow walks that same list, so each row's tracking cells line up with the
 * column names, classes and widths. Either getSettings or setColumnTrackingIDs must run before any
 * getRow call; otherwise the list is null and the loop throws. A row has five fixed cells, then
 * the tracking cells, then the created date and a work-order link.
 */
package com.peldatec.client.modules.inventory.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.wo.data.WOLink;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class TagRowData implements RowData {
   private Tag tag;
   /**
    * Static, so every TagRowData shares it. Each getSettings call replaces it, and rows built
    * afterwards follow the newest settings' tracking columns.
    */
   private static List<Integer> columnTrackingIDs;
   private ClientModule clientModule;
   private static ResourceBundle bundle;

   static {
      init();
   }

   /**
    * Runs from the static block. If the "inventory" bundle cannot be found, getBundle throws and
    * the class fails to initialise.
    */
   protected static void init() {
      bundle =
         ResourceBundle.getBundle("inventory");
   }

   public TagRowData(Tag tag, ClientModule clientModule) {      
      this.tag = tag;
      this.clientModule = clientModule;
   }

   /**
    * The list's order must match the order of the tracking columns in the table settings, because
    * getRow emits cells in list order.
    */
   public static void setColumnTrackingIDs(List<Integer> columnTrackingIDs) {
      TagRowData.columnTrackingIDs = columnTrackingIDs;
   }

   public Tag getTag() {
      return tag;
   }

   /**
    * The tag ID is a long and intValue keeps only its low 32 bits. For example, 4294967297 becomes
    * 1.
    */
   public int getID() {
      return Long.valueOf(tag.getTagID()).intValue();
   }

   public String getValue() {
      return Long.toString(tag.getNum());
   }

   public Object[] getRow() {
      Location location = tag.getLocation();
      ArrayList<Object> data = new ArrayList<>();
      // These five cells match the five fixed headers built first in TagRowDataSettings: location
      // group, location, tag number, quantity and committed.
      data.add(location.getLocationGroupName());
      data.add(location.getName());
      data.add(tag.getNum());
      data.add(tag.getQuantity());
      data.add(tag.getQuantityCommitted());

      Tracking tracking = tag.getTracking();
      for (Integer partTrackingID : columnTrackingIDs) {
         TrackingItem trackingItem = tracking.getTrackingItem(partTrackingID);
         // When the tag has no item for a tracking column, an empty string keeps that cell in
         // place so that later cells do not shift left.
         if (trackingItem == null) {
            data.add("");
            continue;
         }
         PartTracking partTracking = trackingItem.getPartTracking();
         // Checkbox, count, date, money and quantity types pass the raw tracking value, matching
         // the Boolean, Integer, Date or Number class the settings give that column. Text and
         // serial types produce strings for the String columns.
         switch (partTracking.getTrackingType()) {
            case CHECK_BOX:
            case COUNT:
            case DATE:
            case DATE_EXPIRE:
            case MONEY:
            case QUANTITY:
               data.add(trackingItem.getTracking());
               break;
            case TEXT:
               data.add(trackingItem.getTrackingString());
               break;
            case SERIAL_NUM:
               data.add(trackingItem.toString(true, false, 1024));
               break;
         }

      }
      data.add(tag.getDateCreated());
      // A work-order ID above zero means the tag is linked. Zero or below leaves the last cell
      // null, so that column shows nothing.
      if(tag.getWOID() > 0) {
         data.add(new WOLink(tag.getWONum(), tag.getWOID(), clientModule ));   
      } else {
         data.add(null);
      }
      return data.toArray();
   }

   public void setValueAt(int columnID,
                          Object value) {

   }

   public boolean isCellEditable(int columnID) {
      return true;
   }

   /**
    * Building the settings also resets the shared columnTrackingIDs as a side effect, which
    * changes the layout of all later getRow results.
    */
   public static FBTableSettings getSettings(ArrayList<TrackingItem> trackingItems) {
      return new TagRowDataSettings(trackingItems);
   }

   /**
    * Keeps parallel per-column lists, where index i of the names, classes and widths describes
    * column i. columnEdits is keyed by that same index.
    */
   private static class TagRowDataSettings implements FBTableSettings {
      private List<String> columnNames =
         new ArrayList<String>(Arrays.asList(bundle.getString("TagRowData.TagRowDataSettings.colLocGroup"),bundle.getString("TagRowData.TagRowDataSettings.colLocation"), 
                                            bundle.getString("TagRowData.TagRowDataSettings.colTagNum"), bundle.getString("TagRowData.TagRowDataSettings.colQty"),bundle.getString("TagRowData.TagRowDataSettings.colCommitted")));
      private List<Class> columnClasses =
         new ArrayList<Class>(Arrays.asList(String.class, String.class, String.class,
                                            Number.class, Number.class));
      private List<Integer> columnWidths =
         new ArrayList<Integer>(Arrays.asList(130, 130, 60, 60, 60));
      private Map<Integer, FBTableColumnEditable> columnEdits =
         new HashMap<Integer, FBTableColumnEditable>();


      /**
       * count is the next column index. After the five fixed columns it is 5, so the first
       * tracking column gets key 5.
       */
      private TagRowDataSettings(ArrayList<TrackingItem> trackingItemList) {
         int count = 0;
         TagRowData.columnTrackingIDs = new ArrayList<>();
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);

         // Each tracking item adds one column: its name, a width of 60, not editable, and a class
         // chosen by tracking type. For example, two items become columns 5 and 6, the created
         // date becomes 7 and the work order 8, giving nine columns.
         for (TrackingItem trackingItem : trackingItemList) {
            PartTracking partTracking = trackingItem.getPartTracking();
            TagRowData.columnTrackingIDs.add(partTracking.getID());
            columnNames.add(partTracking.getName());
            columnWidths.add(60);
            columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
            switch (partTracking.getTrackingType()) {
               case CHECK_BOX:
                  columnClasses.add(Boolean.class);
                  break;
               case COUNT:
                  columnClasses.add(Integer.class);
                  break;
               case DATE:
               case DATE_EXPIRE:
                  columnClasses.add(Date.class);
                  break;
               case MONEY:
               case QUANTITY:
                  columnClasses.add(Number.class);
                  break;
               case TEXT:
               case SERIAL_NUM:
                  columnClasses.add(String.class);
                  break;
            }
         }

         // The two trailing columns, created date and work-order link, must be appended last
         // because getRow adds their cells after the tracking cells.
         columnNames.addAll(Arrays.asList(bundle.getString("TagRowData.TagRowDataSettings.colCreated"),bundle.getString("TagRowData.TagRowDataSettings.colWoNum")));
         columnClasses.addAll(Arrays.asList(Date.class, FBLink.class));
         columnWidths.addAll(Arrays.asList(110, 60));
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
         columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
      }

      public String[] getColumnName() {
         return columnNames.toArray(new String[columnNames.size()]);
      }

      public Class[] getColumnClass() {
         return columnClasses.toArray(new Class[columnClasses.size()]);
      }

      public String[] getColumnToolTip() {
         return new String[0];
      }

      public boolean installHeaderMenu() {
         return true;
      }

      public Map<Integer, FBTableColumnEditable> getColumnEditable() {
         return columnEdits;
      }

      /**
       * Unboxes the width list into the int array that the table expects.
       */
      public int[] getColumnDefaultWidth() {
         int[] colWidths = new int[columnWidths.size()];
         for (int i = 0; i < columnWidths.size(); i++) {
            colWidths[i] = columnWidths.get(i);
         }
         return colWidths;
      }

      public int[] getColumnDefaultHide() {
         return new int[0];
      }

      public int[] getColumnDefaultSort() {
         return new int[0];
      }

      public FBTableColumn.Sort[] getColumnDefaultSortOrder() {
         return new FBTableColumn.Sort[0];
      }

      public boolean isFixedWidthDefault() {
         return true;
      }
   }
}
