package com.peldatec.common.data.rma;

import com.dortevia.fbo.rma.RMAItemLink;
import com.jdc.components.TableRowData;

/**
 * A row of an RMA item's link table (columns Order, Status, Description) over an RMA item link.
 * The id starts as the link's id and the order type as the link's; a row marked for removal
 * gets a negative id, or no order type when it was never saved.
 */
public class RMALinkRowData implements TableRowData {

    private final RMAItemLink rmaItemLink;
    private int id;
    private String orderType;

    public RMALinkRowData(RMAItemLink rmaItemLink) {
        this.rmaItemLink = rmaItemLink;
        this.id = rmaItemLink.getLinkID();
        this.orderType = rmaItemLink.getOrderType();
    }

    public RMAItemLink getRMAItemLink() {
        return rmaItemLink;
    }

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The id of the linked order record.
     */
    public int getOrderID() {
        Integer toRecord = rmaItemLink.getToRecord();
        return toRecord == null ? 0 : toRecord;
    }

    public int getToTable() {
        return rmaItemLink.getToTable();
    }

    @Override
    public Object[] getData() {
        return new Object[] {rmaItemLink.getOrderNum(), rmaItemLink.getOrderStatus(), rmaItemLink.getDescription()};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column == 2) {
            rmaItemLink.setDescription((String) value);
        }
    }
}
