/*
 * Turns one AutoMOTable record into a three-column table row of part number, description and
 * quantity. The columns are static and built once from the "mo" bundle, so every instance shares
 * the same indexes. getRow fills its array by those indexes, and getSettings registers the same
 * columns. Only quantity edits are written back into the wrapped record.
 */
package com.peldatec.client.modules.mo.data;

import com.peldatec.util.Quantity;
import com.dortevia.fbdata.manufacture.AutoMOTable;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class AutoMORowData implements RowData{
    /**
     * Incremented as each column is created in init, so afterwards it equals the column count and
     * sizes the array returned by getRow.
     */
    protected static int colCount;
    protected static FBTableColumn colPart;
    protected static FBTableColumn colDesc;
    protected static FBTableColumn colQty;
    private static ResourceBundle bundle;
    private AutoMOTable data;

    static{
        init();
    }

    public AutoMORowData(AutoMOTable data){
        this.data=data;
    }

    protected static void init(){
        bundle= ResourceBundle.getBundle("mo");
        colCount=0;
        colPart=new FBTableColumn(colCount++,bundle.getString("AutoMORowData.colPart"),String.class,50,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colDesc=new FBTableColumn(colCount++,bundle.getString("AutoMORowData.colDesc"),String.class,100,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colQty=new FBTableColumn(colCount++,bundle.getString("AutoMORowData.colQty"),Quantity.class,50,"",FBTableColumnEditable.ON_CLICK,false,false);
    }

    public AutoMOTable getData() {
        return data;
    }

    public int getID() {
        return data.getId();
    }

    public Object[] getRow() {
        Object[] row=new Object[colCount];
        row[colPart.getColIndex()]=data.getPartNum();
        row[colDesc.getColIndex()]=data.getPartDesc();
        row[colQty.getColIndex()]=data.getQty();
        return row;
    }
    public String getValue() {
        return data.getPartNum();
    }


    /**
     * Acts only on the quantity column and only for a Quantity value, so a null or wrongly typed
     * edit leaves the record unchanged.
     */
    public void setValueAt(int columnID, Object value) {
        if(columnID==colQty.getColIndex()) {
            if(value instanceof Quantity) {
                data.setQty((Quantity)value);
            }
        }
    }

    /**
     * True for every column, so setValueAt alone limits changes to quantity.
     */
    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
        settings.addColumn(colPart);
        settings.addColumn(colDesc);
        settings.addColumn(colQty);
        return settings;
    }

}
