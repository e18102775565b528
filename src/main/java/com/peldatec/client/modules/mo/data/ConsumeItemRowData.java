/*
 * Shows one item to be consumed as a row of quantity, unit of measure, part, location, tag and
 * tracking, and writes quantity and tracking edits back to it. The column definitions and the
 * style for short quantities are static and built once from the "mo" bundle. When the item tracks
 * something, the constructor builds a tracking-selection object, and setNewQuantity and setValueAt
 * keep it in step with the item. Every quantity edit passes through isQtyValid, which checks it
 * against the item's original quantity.
 */
package com.peldatec.client.modules.mo.data;

import com.peldatec.common.swing.swingutil.FBTrackingSelectTableInfo;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.TagTypeConst;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.util.ResourceBundle;

public class ConsumeItemRowData implements RowDataToolTip,RowDataStyled{
    protected static int colCount;
    protected static FBTableColumn colQty;
    protected static FBTableColumn colUOM;
    protected static FBTableColumn colPart;
    protected static FBTableColumn colPartDescription;
    protected static FBTableColumn colLocation;
    protected static FBTableColumn colTag;
    protected static FBTableColumn colTracking;
    private static ResourceBundle bundle;
    /**
     * Shared by every row and returned only for the quantity cell of an item that has a short.
     */
    private static CellStyle cellShort;
    private ConsumeItem item;
    /**
     * Null unless the item's tracking exists and tracks something. In that case getRow puts null
     * in the tracking column.
     */
    private FBTrackingSelectTableInfo trackingInfo;


    static{
        init();
    }

    public ConsumeItemRowData(ConsumeItem item ){
        this.item=item;
        // Sets the shared style's foreground each time a row is built, because init creates the
        // style without one.
        cellShort.setForeground(Color.RED);
        Tracking tracking=item.getTracking();
        if(tracking!=null&&tracking.isTrackingSomething()){
            // setNewQuantity recomputes this same getQuantity(1) value and passes it to the
            // tracking info after each accepted change.
            Quantity qtyEach=item.getUOMQuantity().getQuantity(1);
            trackingInfo=new FBTrackingSelectTableInfo(tracking.getPartTrackingList(false), tracking,qtyEach);
        }
    }

    protected static void init(){
        bundle=ResourceBundle.getBundle("mo");
        cellShort=new CellStyle();
        colCount=0;
        colQty=new FBTableColumn(colCount++,bundle.getString("ConsumeItemRowData.colQty"), Quantity.class,40,"", FBTableColumnEditable.ON_CLICK, false, false);
        colUOM=new FBTableColumn(colCount++,bundle.getString("ConsumeItemRowData.colUom"), String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colPart=new FBTableColumn(colCount++, bundle.getString("ConsumeItemRowData.colPart"), String.class,100,"",FBTableColumnEditable.NOT_EDITABLE,false,true);
        colPartDescription=new FBTableColumn(colCount++, bundle.getString("ConsumeItemRowData.colPartDesc"), String.class,100,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
        colLocation=new FBTableColumn(colCount++, bundle.getString("ConsumeItemRowData.colLocation"), String.class,100,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colTag=new FBTableColumn(colCount++, bundle.getString("ConsumeItemRowData.colTag"), String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colTracking=new FBTableColumn(colCount++, bundle.getString("ConsumeItemRowData.colTracking"), FBTrackingSelectTableInfo.class,100,"",FBTableColumnEditable.ON_HOVER,false,false);
    }



    public ConsumeItem getConsumeItem() {
        return item;
    }

    public int getID() {
        return item.getID();
    }

    public String getValue() {
        return item.toString();
    }

    /**
     * The tooltip here and the red style below apply only to the quantity column of an item with a
     * short; every other cell gets null.
     */
    public String getToolTip(int columnIndex) {
        if(item.hasShort()&&colQty.getColIndex()==columnIndex){
            return bundle.getString("ConsumeItemRowData.partiallyPicked");
        }
        return null;
    }

    public CellStyle getCellStyle(int columnIndex) {
        if(item.hasShort()&&colQty.getColIndex()==columnIndex){
            return cellShort;
        }
        return null;
    }

    public Object[] getRow() {
        Object[] row=new Object[colCount];
        //colQty;colUOM;colPart;colPartDescription;colLocation;colTag;colTracking
        row[colQty.getColIndex()]=item.getUOMQuantity().getQuantity(item.getUOMQuantity().getBaseUOM());
        row[colUOM.getColIndex()]=item.getUOMQuantity().getBaseUOM().getCode();
        row[colPart.getColIndex()]= item.getPart().getNum();
        row[colPartDescription.getColIndex()]= item.getPart().getDescription();
        row[colTracking.getColIndex()]= trackingInfo;

        String tagNum="";
        String displayName="";
        Tag tag=item.getTag();
        // The tag number appears only for a tag whose number is not 0 and whose type is not
        // LOCATION. The location name appears for any non-null tag, so a location tag fills the
        // location column but leaves the tag column empty.
        if(tag!=null&&tag.getNum()!=0l&&tag.getType()!= TagTypeConst.LOCATION){
            tagNum=Long.toString(tag.getNum());
        }
        if(tag !=null){
            displayName=tag.getLocation().getDisplayName();
        }
        row[colLocation.getColIndex()]=displayName;
        row[colTag.getColIndex()]=tagNum;
        return row;
    }


    /**
     * Integer and Double inputs are converted to Quantity. Any other type leaves qty null, and
     * the edit is then ignored.
     */
    public void setValueAt(int columnID, Object value) {
        if(columnID==colQty.getColIndex()){
            Quantity qty=null;
            if(value instanceof Quantity){
                qty=(Quantity)value;
            } else if(value instanceof Integer){
                qty=new Quantity(((Integer) value).intValue());
            }else if(value instanceof Double){
                qty=new Quantity(((Double)value).doubleValue());
            }
            setNewQuantity(qty);
        } else if(columnID== colTracking.getColIndex()){
            if(value instanceof FBTrackingSelectTableInfo){
                FBTrackingSelectTableInfo info=(FBTrackingSelectTableInfo)value;
                item.setTracking(info.getTracking());
                // Gives the item and this row's tracking info the same Tracking, so the cell and
                // the item agree.
                trackingInfo.setTracking(info.getTracking());
            }
        }

    }

    /**
     * Drops null or invalid quantities without notice. An accepted one replaces the item's UOM
     * quantity but keeps its base UOM, then refreshes the tracking info when there is one.
     */
    public void setNewQuantity(Quantity qty){
        if(qty!=null&&isQtyValid(qty)){
            item.setUOMQuantity(new UOMQuantityImpl(qty, item.getUOMQuantity().getBaseUOM()));
            if(trackingInfo!=null){
                trackingInfo.setQty(item.getUOMQuantity().getQuantity(1));
            }
        }
    }

    /**
     * Valid when the quantity is at least zero and either does not exceed the original quantity in
     * the base UOM or the part is not pickable. For example, with an original of 5, 3 passes, 7
     * passes only for a non-pickable part, and -1 always fails.
     */
    public boolean isQtyValid(Quantity qty){
        UOM baseUOM=item.getUOMQuantity().getBaseUOM();
        Quantity oldQty=item.getOrignalUOMQuantity().getQuantity(baseUOM);
        return qty.greaterThanOrEqualTo(Quantity.quantityZero)&&(qty.lessThanOrEqualTo(oldQty)||!item.getPart().isPickable());
    }



    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Adds the columns in the same order as their indexes in init.
     */
    public static FBTableColumnSettings getTableSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
        settings.addColumn(colQty);
        settings.addColumn(colUOM);
        settings.addColumn(colPart);
        settings.addColumn(colPartDescription);
        settings.addColumn(colLocation);
        settings.addColumn(colTag);
        settings.addColumn(colTracking);
        return settings;
    }

}
