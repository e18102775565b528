/*
 * Wraps one ShipSearch result as a read-only table row. A static set of column definitions fixes
 * each value's slot, getRow fills an array by those slots, and getSettings or getLinkSettings
 * build the matching column layout for the table. The row's ID and value come from the ship's id
 * and order number. The optional ClientModule is only passed on to the link cells.
 */
package com.peldatec.client.modules.ship.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.warehouse.ShipSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

/**
 * Row Data Object containing the Search Result Ship Object.
 */
public class ShipSearchRowData implements RowData
{

    // member data
    private ShipSearch ship;
    /**
     * May be null when the single-argument constructor is used; it is handed unchanged to each
     * ShipLink built in getRow.
     */
    private ClientModule clientModule;

    /**
     * Each column initializer below takes the current value and increments it, so columns are
     * numbered 0 to 8 in declaration order and this ends at 9. getRow sizes its array from it. It
     * must stay declared above the columns so it is zero before they initialize.
     */
    private static int colCount = 0;

    // table columns
    protected final static FBTableColumn colType = new FBTableColumn(colCount++, "Type", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, true);
    /**
     * Order Num takes index 1 and Ship Num index 2, since indexes follow declaration order.
     */
    protected final static FBTableColumn colOrderNum = new FBTableColumn(colCount++, "Order Num", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, true);
    protected final static FBTableColumn colShipNum = new FBTableColumn(colCount++, "Ship Num", String.class, 120, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected final static FBTableColumn colShipTo = new FBTableColumn(colCount++, "Ship To", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected final static FBTableColumn colShipToOrderNum = new FBTableColumn(colCount++, "Ship To Order Num", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn colCarrier = new FBTableColumn(colCount++, "Carrier", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn colDateScheduled = new FBTableColumn(colCount++, "Ship Schd. Date", Date.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn colDateShipped = new FBTableColumn(colCount++, "Date Shipped", Date.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn colStatus = new FBTableColumn(colCount++, "Status", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

    /**
     * Constructor.
     */
    public ShipSearchRowData(ShipSearch ship)
    {
        // Delegates with no module, so the link cells get a null module.
        this(ship, null);
    }

    /**
     * Constructor.
     */
    public ShipSearchRowData(ShipSearch ship, ClientModule clientModule)
    {
        this.clientModule = clientModule;
        // A null ship is rejected here, because getID, getValue and getRow all dereference it
        // without checks.
        if (ship == null)
        {
            throw new IllegalArgumentException("Ship cannot be NULL");
        }
        else
        {
            this.ship = ship;
        }
    }

    /**
     * Get the Ship object.
     */
    public ShipSearch getShip()
    {
        return ship;
    }

    /**
     * Get ID.
     */
    public int getID()
    {
        return ship.getId();
    }

    /**
     * Get Value.
     */
    public String getValue()
    {
        // The row's value is the order number, not the ship number.
        return ship.getOrderNum();
    }

    /**
     * Get the Row values
     */
    public Object[] getRow()
    {
        // Each value is stored at its column's index, so the order of these assignments does not
        // matter. For example, Ship Num is set before Order Num yet lands at index 2.
        Object[] values = new Object[colCount];


        values[colType.getColIndex()] = ship.getOrderType();
        // Both number cells carry the same ship id, so either link refers to the same shipment.
        values[colShipNum.getColIndex()] = new ShipLink(ship.getShipNum(), ship.getId(), clientModule);
        values[colOrderNum.getColIndex()] = new ShipLink(ship.getOrderNum(), ship.getId(), clientModule);
        values[colShipTo.getColIndex()] = ship.getShipTo();
        values[colShipToOrderNum.getColIndex()] = ship.getShipToNum();
        values[colCarrier.getColIndex()] = ship.getCarrier();
        values[colDateScheduled.getColIndex()] = ship.getDateScheduled();
        values[colDateShipped.getColIndex()] = ship.getDateShipped();
        values[colStatus.getColIndex()] = ship.getStatus();
        return values;
    }

    // does nothing
    public void setValueAt(int columnID, Object value)
    {
        // Any value passed in is discarded, and the wrapped ship is never changed.
        return;
    }

    public boolean isCellEditable(int columnID)
    {
        return true;
    }

    public static FBTableColumnSettings getSettings()
    {
        return getSettings(false);
    }

    public static FBTableColumnSettings getLinkSettings()
    {
        return getSettings(true);
    }

    /**
     * The column order added here matches the index order used by getRow, so the settings line up
     * with the row array. The link variant clones the two number columns and switches their class
     * to FBLink. This leaves the shared static columns untouched for later calls.
     */
    private static FBTableColumnSettings getSettings(boolean showLink)
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        FBTableColumn colOrderNumLink = colOrderNum.cloneColumn();
        colOrderNumLink.setColClass(FBLink.class);

        FBTableColumn colShipNumLink = colShipNum.cloneColumn();
        colShipNumLink.setColClass(FBLink.class);

        settings.addColumn(colType);
        if (showLink)
        {
            settings.addColumn(colOrderNumLink);    // Order Num
            settings.addColumn(colShipNumLink);     // Ship Num
        }
        else
        {
            settings.addColumn(colOrderNum);        // Order Num
            settings.addColumn(colShipNum);         // Ship Num
        }
        settings.addColumn(colShipTo);
        settings.addColumn(colShipToOrderNum);
        settings.addColumn(colCarrier);
        settings.addColumn(colDateScheduled);
        settings.addColumn(colDateShipped);
        settings.addColumn(colStatus);
        return settings;
    }

}
