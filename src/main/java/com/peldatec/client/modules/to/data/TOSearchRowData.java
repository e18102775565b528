/*
 * Adapts a single TOSearch record into a row for the shared table framework. Seven static column
 * definitions take consecutive indexes from the colCount counter in declaration order. getRow
 * fills an array sized by that counter, so each value lands at its column's index. getSettings and
 * getLinkSettings build the matching column layout and differ only in whether the number column is
 * typed as FBLink. A row keeps the record and an optional ClientModule, which is handed to the
 * link object in the number cell.
 */
package com.peldatec.client.modules.to.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.warehouse.TOSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

public class TOSearchRowData implements RowData{

    private TOSearch to;
    private ClientModule clientModule;
    /**
     * Ends at 7 once the static column fields below have been initialised, and getRow relies on
     * this to size its array.
     */
    private static int colCount;
    
    static{ colCount = 0; }
    
    /**
     * Static initialisers run in textual order, so colNumber gets index 0, colFrom 1, and so on up
     * to colDateScheduled at 6.
     */
    protected static final FBTableColumn colNumber = new FBTableColumn(colCount++, "Number" , String.class, 63, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static final FBTableColumn colFrom = new FBTableColumn(colCount++, "From" , String.class, 62, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colTo = new FBTableColumn(colCount++, "To" , String.class, 62, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colStatus = new FBTableColumn(colCount++, "Status" , String.class, 63, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colType = new FBTableColumn(colCount++, "Type" , String.class, 63, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected static final FBTableColumn colDateIssued = new FBTableColumn(colCount++, "Date Issued" , Date.class, 63, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected static final FBTableColumn colDateScheduled = new FBTableColumn(colCount++, "Fulfillment Date" , Date.class, 63, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    
    
    public TOSearchRowData(final TOSearch to) {
        // Passes a null ClientModule, so the number cell's TOLink is built without one.
        this(to, null);
    }
    
    public TOSearchRowData(final TOSearch to, ClientModule clientModule) {
        
        this.clientModule = clientModule;
        
        // A null record is rejected here because getID, getValue and getRow all dereference it.
        if (to == null){
            throw new IllegalArgumentException("TO cannot be NULL");
        }
        
        this.to = to;
    }

    public TOSearch getTO(){
        return this.to;
    }
    
    @Override
    public int getID() {
        return to.getId();
    }
    
    @Override
    public String getValue(){
        return to.getNum();
    }

    public Object[] getRow() {
        final Object[] values = new Object[colCount];
        // The number cell holds a TOLink built from the order number and id rather than the plain
        // number string.
        values[colNumber.getColIndex()] = new TOLink(to.getNum(), to.getId(), clientModule);
        values[colFrom.getColIndex()] = to.getFromLG();
        values[colTo.getColIndex()] = to.getToLG();
        values[colStatus.getColIndex()] = to.getStatus();
        values[colType.getColIndex()] = to.getType();
        values[colDateIssued.getColIndex()] = to.getDateIssued();
        values[colDateScheduled.getColIndex()] = to.getDateScheduled();
        return values;
    }

    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings(){
        return getSettings(false);
    }

    public static FBTableColumnSettings getLinkSettings(){
        return getSettings(true);
    }

    private static FBTableColumnSettings getSettings(boolean hasLink){
        // A new settings object is built on each call, and every column except the linked number
        // column is a shared static instance.
        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        // The link layout uses a clone so that changing its class to FBLink leaves the static
        // colNumber, shared by every plain layout, typed as String.
        final FBTableColumn colNumberLink = colNumber.cloneColumn();
        colNumberLink.setColClass(FBLink.class);
        if (hasLink) {
            settings.addColumn(colNumberLink);
        } else {
            settings.addColumn(colNumber);
        }
        settings.addColumn(colFrom);
        settings.addColumn(colTo);
        settings.addColumn(colStatus);
        settings.addColumn(colType);
        settings.addColumn(colDateIssued);
        settings.addColumn(colDateScheduled);
        return settings;
    }

}
