/*
 * Table row for one inventory quantity record at a location, showing part number, description,
 * quantity on hand, unit of measure and tracking. The five columns are static and built once when
 * the class loads, using labels from the "location" resource bundle. They take indexes 0 to 4 in
 * construction order. getRow fills an array of colCount slots by those indexes, and getSettings
 * adds the columns in the same order. The part number and quantity cells are link objects that
 * carry the part ID and the client module.
 */
package com.peldatec.client.modules.location.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.inventory.data.QtyLink;
import com.peldatec.client.modules.part.data.PartLink;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class LocationInvRowData implements RowData {

    protected static int colCount;
    protected static FBTableColumn colPartNum;
    protected static FBTableColumn colDescription;
    protected static FBTableColumn colQty;
    protected static FBTableColumn colUOM;
    protected static FBTableColumn colTracking;

    private static ResourceBundle bundle;

    static {
        init();
    }

    private InvQty invQty;
    private ClientModule clientModule;

    public LocationInvRowData(InvQty invQty, ClientModule clientModule) {
        this.invQty = invQty;
        this.clientModule = clientModule;
    }

    /**
     * A column added here gets the next index and grows colCount, which getRow uses as its array
     * size.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("location");
        colCount = 0;
        colPartNum = new FBTableColumn(colCount++, bundle.getString("LocationInvRowData.colPartNum"), FBLink.class, 90,
                "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colDescription = new FBTableColumn(colCount++, bundle.getString("LocationInvRowData.colDesc"), String.class, 250,
                "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colQty = new FBTableColumn(colCount++, bundle.getString("LocationInvRowData.colQty"), FBLink.class, 50, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
        colUOM = new FBTableColumn(colCount++, bundle.getString("LocationInvRowData.colUOM"), String.class, 50, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
        colTracking = new FBTableColumn(colCount++, bundle.getString("LocationInvRowData.colTracking"), Tracking.class,
                200, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    @Override
    public int getID() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }

    public Object[] getRow() {
        // Every cell except tracking is read from the record's part, so the record must carry a
        // part that has a unit of measure.
        Part part = invQty.getPart();

        Object[] row = new Object[colCount];

        row[colPartNum.getColIndex()] = new PartLink(part.getNum(), part.getID(), clientModule);
        row[colDescription.getColIndex()] = part.getDescription();
        // The quantity is passed as its toString text, along with the part ID and part number.
        row[colQty.getColIndex()] = new QtyLink(invQty.getQtyOnHand().toString(), part.getID(), clientModule, part.getNum());
        row[colUOM.getColIndex()] = part.getUOM().getCode();
        // The tracking object is stored as it is, under the column declared with Tracking.class.
        row[colTracking.getColIndex()] = invQty.getTracking();

        return row;
    }

    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);


        settings.addColumn(colPartNum);
        settings.addColumn(colDescription);
        settings.addColumn(colQty);
        settings.addColumn(colUOM);
        settings.addColumn(colTracking);

        return settings;
    }
}
