/*
 * Shows one BOM item as a selectable option row with description, part, quantity, unit of measure,
 * price adjustment and that adjustment scaled by the parent quantity. The columns are static,
 * created once from the "mo" bundle and shared by every instance, and both getRow and getSettings
 * rely on their indexes. A row starts checked and highlighted when its item is the group default.
 * setValueAt writes only the select column, and getSingleCheckColumn reports that same column to
 * the table.
 */
package com.peldatec.client.modules.mo.data;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataSingleCheck;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.jidesoft.grid.CellStyle;

import java.util.ResourceBundle;

public class BOMItemOptionRowData implements RowData,RowDataStyled,RowDataSingleCheck {
    protected static int colCount;
    protected static FBTableColumn colSelect;
    protected static FBTableColumn colDesc;
    protected static FBTableColumn colPartNum;
    protected static FBTableColumn colPartDesc;
    protected static FBTableColumn colQty;
    protected static FBTableColumn colUom;
    protected static FBTableColumn colPrice;
    protected static FBTableColumn colAdjustment;
    protected static FBTableColumn colSort;
    private static ResourceBundle bundle;
    private BOMItem item;
    /**
     * Kept apart from the BOM item, so checking or unchecking the row never changes the item
     * itself.
     */
    private Boolean selected;
    /**
     * One style for every column of the row; null means default rendering.
     */
    private CellStyle cellStyle;
    /**
     * Multiplier for the adjustment column, used by getRow. It is stored before the null checks
     * run.
     */
    private Quantity parentQty;


    static{
        init();
    }

    /**
     * Throws IllegalArgumentException for a null model or item. The model is only checked and is
     * not kept.
     */
    public BOMItemOptionRowData(BOMItem item, FBTableModel<BOMItemOptionRowData> model, Quantity parentQty){
        this.parentQty=parentQty;
        if(model==null){
            throw new IllegalArgumentException("Table Model cannot be NULL");
        }
        if(item==null){
            throw new IllegalArgumentException("BOM Item cannot be NULL");
        }
        this.item=item;
        // A default item gets the highlight background and starts selected, so it shows checked
        // and shaded when the table opens; any other item starts unchecked with no style.
        if(item.isGroupDefault()){
            cellStyle=new CellStyle();
            cellStyle.setBackground(FBTableModel.colorBackgroundHighlight);
        }else{
            cellStyle=null;
        }
        setSelected(item.isGroupDefault());
    }

    protected static void init(){
        bundle=ResourceBundle.getBundle("mo");
        colCount=0;
        colSelect=new FBTableColumn(colCount++,bundle.getString("BOMItemOptionRowData.colSelect"),Boolean.class,50,"", FBTableColumnEditable.ON_CLICK, false, false);
        colDesc=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colDesc"), String.class,150,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colPartNum=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colPartNum"), String.class,150,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colPartDesc=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colPartDesc"), String.class,150,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
        colQty=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colQty"), Quantity.class,75,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colUom=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colUom"), String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colPrice=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colPrice"), Money.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colAdjustment =new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colAdjustment"), Money.class,50,"",FBTableColumnEditable.NOT_EDITABLE,true,false);
        colSort=new FBTableColumn(colCount++, bundle.getString("BOMItemOptionRowData.colSort"), Integer.class,50,"",FBTableColumnEditable.NOT_EDITABLE,true,true);
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public BOMItem getBOMItem() {
        return item;
    }

    public int getID() {
        return item.getID();
    }

    public String getValue() {
        return item.getDescription();
    }


    /**
     * NOTE items show no quantity and an empty unit name, and items without a part show empty part
     * number and description.
     */
    public Object[] getRow() {
        String partNum="";
        String partDesc="";
        Quantity qty=null;
        String uomName="";
        if(item.getPart()!=null){
            partNum=item.getPart().getNum();
            partDesc=item.getPart().getDescription();
        }
        if(item.getType()!= BOMItemTypeConst.NOTE&&item.getUOM()!=null){
            uomName=item.getUOM().getName();
        }
        if(item.getType()!=BOMItemTypeConst.NOTE){
            qty=item.getQty();
        }
        Object[] row=new Object[colCount];
        row[colSelect.getColIndex()]=selected;
        row[colDesc.getColIndex()]=item.getDescription();
        row[colPartNum.getColIndex()]=partNum;
        row[colPartDesc.getColIndex()]=partDesc;
        row[colQty.getColIndex()]=qty;
        row[colUom.getColIndex()]=uomName;
        row[colPrice.getColIndex()]=item.getPriceAdjustment();
        // Price adjustment times parent quantity, for example 2.50 with a parent quantity of 4
        // gives 10.00. The price column beside it shows the unscaled adjustment.
        row[colAdjustment.getColIndex()]=item.getPriceAdjustment().multiply(parentQty);
        row[colSort.getColIndex()]=item.getSortIDInstruct();
        return row;
    }

    public CellStyle getCellStyle(int columnIndex) {
        return cellStyle;
    }


    /**
     * Stores only Boolean values sent to the select column; other columns and value types are
     * ignored, and the change stays in this row's selected flag.
     */
    public void setValueAt(int columnID, Object value) {
        if(columnID==colSelect.getColIndex()){
            if(value instanceof Boolean){
                selected=(Boolean)value;
            }
        }

    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Reports the select column as the one the single-check behaviour applies to.
     */
    public int getSingleCheckColumn() {
        return colSelect.getColIndex();
    }

    public boolean isRequiredOne() {
        return false;
    }

    /**
     * Adds the columns in the same order as their indexes in init.
     */
    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
        settings.addColumn(colSelect);
        settings.addColumn(colDesc);
        settings.addColumn(colPartNum);
        settings.addColumn(colPartDesc);
        settings.addColumn(colQty);
        settings.addColumn(colUom);
        settings.addColumn(colPrice);
        settings.addColumn(colAdjustment);
        settings.addColumn(colSort);
        return settings;
    }
}
