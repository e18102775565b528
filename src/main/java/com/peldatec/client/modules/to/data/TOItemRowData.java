/*
 * Wraps one transfer order item as a table row, keeping a flat copy of its fields for display and
 * pushing edits back onto the wrapped TransferOrderItem when one is attached. setToItem fills the
 * copy from the item, and most setters write both the copy and the item. setValueAt routes cell
 * edits to those setters by matching the column index against the static column definitions.
 * getSettings adds the same static column objects in the same order, so edit indexes line up with
 * the configured columns.
 */
package com.peldatec.client.modules.to.data;

import com.jdc.components.TableRowData;
import com.peldatec.common.AccessRights;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;

import java.util.Date;

/**
 * Model information for the Transfer Order Items table within the Transfer Order module.
 */
public class TOItemRowData implements RowData, TableRowData {

    private static int count = 0; // used to increment the colIndex value in the following column definitions.
    private static FBTableColumn columnLineNumber = new FBTableColumn(count++, "Line", Quantity.class, 20, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
    private static FBTableColumn columnPartNumber = new FBTableColumn(count++, "Number", String.class, 75, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    private static FBTableColumn columnPartDescription = new FBTableColumn(count++, "Description", String.class, 250, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    /**
     * Qty, Type and Notes are the only ON_CLICK columns, and they are exactly the three that
     * setValueAt and isCellEditable handle.
     */
    private static FBTableColumn columnQuantity = new FBTableColumn(count++, "Qty", Quantity.class, 40, null, FBTableColumnEditable.ON_CLICK, false, false);
    private static FBTableColumn columnUom = new FBTableColumn(count++, "UOM", String.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    private static FBTableColumn columnType = new FBTableColumn(count++, "Type", TOItemTypeConst.class, 40, null, FBTableColumnEditable.ON_CLICK, false, false);
    private static FBTableColumn columnStatus = new FBTableColumn(count++, "Status", FBConst.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    private static FBTableColumn columnNote = new FBTableColumn(count++, "Notes", String.class, 250, null, FBTableColumnEditable.ON_CLICK, false, false);
    private static FBTableColumn columnDateScheduled = new FBTableColumn(count++, "Date Scheduled", Date.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

    private int id;
    private int lineNumber;
    private String partNumber;
    private String partDescription;
    private Quantity quantity;
    private String uom;
    private int typeId;
    /**
     * The two name fields are derived from their ids by setTypeId and setStatusId; setTypeName and
     * setStatusName change only the displayed name, not the id or the wrapped item.
     */
    private String typeName;
    private int statusId;
    private String statusName;
    private String note;
    private Date dateScheduled;

    /**
     * Stays null until setToItem is called; each write-through setter checks for null, so a row
     * can be filled without a backing item.
     */
    private TransferOrderItem toItem;

    public TOItemRowData() {
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * Nine values in column-index order, so each position matches a column definition, including
     * note at position 7.
     */
    public Object[] getRow() {
        return new Object[]{lineNumber, partNumber, partDescription, quantity, uom, typeName, statusName, note, dateScheduled};
    }

    /**
     * The values for the TO module's JTable2 items table: Line, Number, Description, Qty, UOM,
     * Type, Status, Fulfillment Date (the table has no Notes column).
     */
    @Override
    public Object[] getData() {
        // Because note is left out, positions from 7 onward are shifted: dateScheduled sits at 7
        // here, while its column index is 8.
        return new Object[]{lineNumber, partNumber, partDescription, quantity, uom, typeName, statusName, dateScheduled};
    }

    @Override
    public Object[] getData(int view) {
        // The view argument is ignored; every view gets the same eight values.
        return getData();
    }

    public void setValueAt(int column, Object value) {
        // A null edit is dropped, so clearing a cell leaves both the row and the wrapped item
        // unchanged.
        if (value == null) {
            return;
        }

        if (column == columnQuantity.getColIndex()) {
            setQty((Quantity) value);
        } else if (column == columnType.getColIndex()) {
            // The Type cell supplies an OrderItemTypeRowData; only its ID is kept, and setTypeId
            // derives the name. Any other value type fails with a ClassCastException.
            setTypeId(((OrderItemTypeRowData) value).getID());
        } else if (column == columnNote.getColIndex()) {
            setNote((String) value);
        }
    }

    public boolean isCellEditable(int columnNumber) {
        // Checks run in order: the edit access right, then the item status must be ENTERED, then
        // the column must be Qty, Type or Notes.
        if (!AccessRights.TO_EDIT.hasAccess()) {
            return false;
        }

        if (TOItemStatusConst.getConstant(statusId) != TOItemStatusConst.ENTERED) {
            return false;
        }

        if (columnNumber == columnQuantity.getColIndex() || columnNumber == columnType.getColIndex() || columnNumber == columnNote.getColIndex()) {
            return true;
        }

        return false;
    }

    public int getLineNum() {
        return lineNumber;
    }

    public void setLineNum(int lineNumber) {
        this.lineNumber = lineNumber;
        if (toItem != null) {
            toItem.setLineItem(lineNumber);
        }
    }

    public String getPartNum() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
        if (toItem != null) {
            // The part number is stored in the item's line-number field, the same mapping
            // setToItem reads back.
            toItem.setLineNumber(partNumber);
        }
    }

    public String getPartDesc() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
        if (toItem != null) {
            toItem.setLineDescription(partDescription);
        }
    }

    public Quantity getQty() {
        return quantity;
    }

    public void setQty(Quantity quantity) {
        this.quantity = quantity;
        if (toItem != null) {
            // The row's quantity maps to the item's quantity to fulfill.
            toItem.setQuantityToFulfill(quantity);
        }
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        // Unlike the other setters, the unit of measure is not written to the wrapped item.
        this.uom = uom;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
        this.typeName = TOItemTypeConst.getConstant(typeId);
        if (toItem != null) {
            toItem.setTypeID(typeId);
        }
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
        // The status name comes from the constant's getName, whereas the type name is the constant
        // lookup result itself.
        this.statusName = TOItemStatusConst.getConstant(statusId).getName();
        if (toItem != null) {
            toItem.setStatusID(statusId);
        }
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
        if (toItem != null) {
            toItem.setNote(note);
        }
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
        if (toItem != null) {
            toItem.setDateScheduled(dateScheduled);
        }
    }

    public TransferOrderItem getToItem() {
        return toItem;
    }

    public void setToItem(TransferOrderItem toItem) {
        this.toItem = toItem;
        // The argument is dereferenced at once, so passing null throws a NullPointerException.
        // Fields are copied straight in rather than through the setters, so nothing is written
        // back to the item.
        this.id = toItem.getTransferOrderItemID();
        this.lineNumber = toItem.getLineItem();
        this.partNumber = toItem.getLineNumber();
        this.partDescription = toItem.getLineDescription();
        this.quantity = toItem.getQuantityToFulfill();
        this.uom = toItem.getUOM().getCode();
        this.typeId = toItem.getTypeID();
        this.typeName = TOItemTypeConst.getConstant(toItem.getTypeID());
        this.statusId = toItem.getStatusID();
        // The status name is taken from the item, while the type name above is looked up from its
        // id.
        this.statusName = toItem.getStatusString();
        this.note = toItem.getNote();
        this.dateScheduled = toItem.getDateScheduled();
    }

    /**
     * Returns the settings object for the columns in the Transfer Order Items table.
     */
    public static FBTableColumnSettings getSettings() {
        // Each call builds a new settings object, but all of them share the same static column
        // instances.
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(columnLineNumber);
        settings.addColumn(columnPartNumber);
        settings.addColumn(columnPartDescription);
        settings.addColumn(columnQuantity);
        settings.addColumn(columnUom);
        settings.addColumn(columnType);
        settings.addColumn(columnStatus);
        settings.addColumn(columnNote);
        settings.addColumn(columnDateScheduled);

        return settings;
    }
}
