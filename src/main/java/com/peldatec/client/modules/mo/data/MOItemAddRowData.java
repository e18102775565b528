/*
 * Wraps an MO item and an optional work order as a three-column row of item description, work
 * order number and the level given by MOModule.getItemLevel. The columns are static, created once
 * from the "mo" bundle and shared by all instances. No edit changes the row.
 */
package com.peldatec.client.modules.mo.data;

import com.peldatec.eve.modules.MOModule;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ResourceBundle;

public class MOItemAddRowData implements RowData{

    protected static int colCount;
    protected static FBTableColumn colDesc;
    protected static FBTableColumn colWoNum;
    protected static FBTableColumn colLevel;
    private static ResourceBundle bundle;
    private WO wo;
    private MOItem moItem;

    static{
        init();
    }

    /**
     * wo may be null, but getID, getRow and getValue all dereference moItem.
     */
    public MOItemAddRowData(WO wo, MOItem moItem){
        this.wo=wo;
        this.moItem=moItem;
    }

    protected static void init(){
        bundle= ResourceBundle.getBundle("mo");
        colCount=0;
        colDesc=new FBTableColumn(colCount++,bundle.getString("MOItemAddRowData.colDesc"),String.class,200,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colWoNum=new FBTableColumn(colCount++,bundle.getString("MOItemAddRowData.colWoNum"),String.class,150,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
        colLevel=new FBTableColumn(colCount++,bundle.getString("MOItemAddRowData.colLevel"),String.class,50,"",FBTableColumnEditable.ON_CLICK,false,false);
    }


    public int getID() {
        return moItem.getID();
    }

    public Object[] getRow() {
        // Without a work order, the number column holds null rather than an empty string.
        String woNum=null;
        if(wo!=null){
            woNum=wo.getNum();
        }
        Object[] row=new Object[colCount];
        row[colDesc.getColIndex()]=moItem.getDescription();
        row[colWoNum.getColIndex()]=woNum;
        row[colLevel.getColIndex()]= MOModule.getItemLevel(moItem);
        return row;
    }

    public String getValue() {
        return moItem.getDescription();
    }

    /**
     * Ignores every edit. The level column is set to edit on click and isCellEditable returns
     * true, yet no value is stored.
     */
    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Adds the columns in the same order as their indexes in init.
     */
    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
        settings.addColumn(colDesc);
        settings.addColumn(colWoNum);
        settings.addColumn(colLevel);
        return settings;
    }
}
