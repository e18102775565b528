package com.peldatec.common.data.ql;

import com.jdc.components.TableRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Quantity;

/**
 * A sales order line offered for a quick list: whether to use it, the quantity to put on the list
 * (the line's quantity to start with) and the line's description, product number and customer
 * part number. Columns: Use, Qty, Description, Part #, Cust Part #; Use and Qty are edited.
 */
public class QLInsertItemsRow implements TableRowData {

    private final SOItem soItem;
    private boolean includeItem = true;
    private Quantity itemQuantity;

    public QLInsertItemsRow(SOItem soItem) {
        this.soItem = soItem;
        this.itemQuantity = soItem.getQuantity();
    }

    public SOItem getSoItem() {
        return soItem;
    }

    public boolean getIncludeItem() {
        return includeItem;
    }

    public void setIncludeItem(boolean includeItem) {
        this.includeItem = includeItem;
    }

    public Quantity getItemQuantity() {
        return itemQuantity;
    }

    public String getPartNumber() {
        return soItem.getProductNum();
    }

    @Override
    public int getID() {
        return soItem.getSOLineItem();
    }

    @Override
    public Object[] getData() {
        return new Object[] {includeItem, itemQuantity.doubleValue(), soItem.getDescription(), getPartNumber(),
                soItem.getSalesOrderItemFPO().getCustomerPartNum()};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    /**
     * Takes an edited Use (column 0) or Qty (column 1); the other columns are not edited.
     */
    @Override
    public void setValueAt(int column, Object value) {
        if (column == 0) {
            includeItem = Boolean.TRUE.equals(value);
        } else if (column == 1 && value != null) {
            itemQuantity = new Quantity(value.toString());
        }
    }
}
