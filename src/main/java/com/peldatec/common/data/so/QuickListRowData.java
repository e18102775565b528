package com.peldatec.common.data.so;

import com.jdc.components.TableRowData;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * An item of a quick list as the server sends it (under "qlAllListItems", grouped by list): the
 * product and quantity to add to a sales order, with the customer's part number. A row of the
 * quick list selection table (columns Use, Qty, Description, Part #, Cust Part #, N/A); Use is the
 * only column edited.
 */
public class QuickListRowData implements TableRowData, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int qlID;
    private int productID;
    private Quantity quantity;
    private String description;
    private String partNum;
    private String customerPartNum;
    private boolean notAvailable;
    private boolean selected;

    public QuickListRowData(int id, int qlID, int productID, Quantity quantity, String description, String partNum,
            String customerPartNum) {
        this.id = id;
        this.qlID = qlID;
        this.productID = productID;
        this.quantity = quantity;
        this.description = description;
        this.partNum = partNum;
        this.customerPartNum = customerPartNum;
    }

    /**
     * @return the ID of the quick list item (its row ID).
     */
    @Override
    public int getID() {
        return id;
    }

    /**
     * @return the ID of the quick list the item belongs to.
     */
    public int getQlID() {
        return qlID;
    }

    public int getProductID() {
        return productID;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public String getCustomerPartNum() {
        return customerPartNum;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Object[] getData() {
        return new Object[] {selected, quantity, description, partNum, customerPartNum, notAvailable};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column == 0) {
            selected = Boolean.TRUE.equals(value);
        }
    }
}
