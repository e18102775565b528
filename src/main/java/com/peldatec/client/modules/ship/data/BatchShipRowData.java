/*
 * Presents each ShipNowOrder as one row of a batch-ship table whose only editable cell is the
 * "Ship?" checkbox. The static columns are numbered by a shared counter as they initialize,
 * getSettings registers them in that same order, and getRow fills an array sized by the final
 * count. Edits go through setValueAt to the wrapped order's ship flag, so the order object itself
 * holds the selection.
 */
package com.peldatec.client.modules.ship.data;

import com.dortevia.fbo.impl.shipping.ShipNowOrder;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

public class BatchShipRowData implements RowData {

    /**
     * Bumped once per column as the static fields below initialize in textual order, giving
     * indices 0 to 7 and ending at 8, the length getRow uses.
     */
    private static int colCount = 0;
    /**
     * Read once when the class loads, and it must stay above colCartonCount: static fields
     * initialize top to bottom, so moving it below would make that header read "null Count".
     */
    private static String container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
    protected static final FBTableColumn colShipThis = new FBTableColumn(colCount++, "Ship?", Boolean.class, 50, "",
            FBTableColumnEditable.ON_CLICK, false, false);
    protected static final FBTableColumn colOrderType = new FBTableColumn(colCount++, "Type", String.class, 80, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colShipStatus = new FBTableColumn(colCount++, "Status", String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colOrderNumber = new FBTableColumn(colCount++, "Order Number", String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static final FBTableColumn colShipNumber = new FBTableColumn(colCount++, "Ship Number", String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colShipTo = new FBTableColumn(colCount++, "Ship To", String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colCartonCount = new FBTableColumn(colCount++, container + " Count", Integer.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colCarrier = new FBTableColumn(colCount++, "Carrier", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    private ShipNowOrder shipNowOrder;

    public BatchShipRowData(ShipNowOrder shipNowOrder) {
        this.shipNowOrder = shipNowOrder;
    }

    /**
     * The table identifies this row by the order's ship id, while getValue gives the ship number
     * as its display text.
     */
    public int getID() {
        return this.shipNowOrder.getShipId();
    }

    public String getValue() {
        return this.shipNowOrder.getShipNum();
    }

    public ShipNowOrder getShipNowOrder() {
        return this.shipNowOrder;
    }

    /**
     * Each slot is addressed through its column's index rather than a literal, so reordering the
     * declarations above keeps values under the right headers.
     */
    public Object[] getRow() {
        Object[] values = new Object[BatchShipRowData.colCount];
        values[BatchShipRowData.colShipThis.getColIndex()] = this.shipNowOrder.isShipThis();
        values[BatchShipRowData.colOrderType.getColIndex()] = this.shipNowOrder.getOrderType();
        values[BatchShipRowData.colShipStatus.getColIndex()] = ShipStatusConst.getConstant(this.shipNowOrder.getShipStatusId()).getName();
        values[BatchShipRowData.colOrderNumber.getColIndex()] = this.shipNowOrder.getOrderNum();
        values[BatchShipRowData.colShipNumber.getColIndex()] = this.shipNowOrder.getShipNum();
        values[BatchShipRowData.colShipTo.getColIndex()] = this.shipNowOrder.getShipToName();
        values[BatchShipRowData.colCartonCount.getColIndex()] = this.shipNowOrder.getCartonCount();
        values[BatchShipRowData.colCarrier.getColIndex()] = this.shipNowOrder.getCarrierName();
        return values;
    }

    /**
     * Only the ship-this column is written back; any other column id is ignored, and the value
     * must be a Boolean or the cast throws ClassCastException.
     */
    public void setValueAt(int columnId, Object value) {
        if (colShipThis.getColIndex() == columnId) {
            this.shipNowOrder.setShipThis((Boolean) value);
        }
    }

    /**
     * Matches setValueAt: the checkbox is the one cell the user can change.
     */
    public boolean isCellEditable(int columnId) {
        return colShipThis.getColIndex() == columnId;
    }

    /**
     * Adds the columns in the same order as their indices, so the displayed headers line up with
     * getRow's array.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colShipThis);
        settings.addColumn(colOrderType);
        settings.addColumn(colShipStatus);
        settings.addColumn(colOrderNumber);
        settings.addColumn(colShipNumber);
        settings.addColumn(colShipTo);
        settings.addColumn(colCartonCount);
        settings.addColumn(colCarrier);
        return settings;
    }
}
