/*
 * Describes one link from an RMA item to another record, as a from table and record and a to table
 * and record. It also holds display text for the linked order's number, status and type, each held
 * in its own field.
 */
package com.dortevia.fbo.impl.rma;

import com.dortevia.fbo.rma.RMAItemLink;

/**
 * The RMAItemLink the client works with: plain data as the server sends it and the client sends
 * it back.
 */
public class RMAItemLinkImpl implements RMAItemLink {

    private static final long serialVersionUID = 1L;

    private String description;
    /**
     * Each side is a table number plus a record number; the two are set separately and nothing
     * here checks that they belong together.
     */
    private int fromRecord;
    private int fromTable;
    private int linkID;
    private String orderNum;
    private String orderStatus;
    private String orderType;
    /**
     * Boxed and defaulted to 0, so getToRecord gives 0 on a new link. setToRecord accepts null,
     * however, and a caller that then unboxes the result gets a NullPointerException.
     */
    private Integer toRecord = 0;
    private int toTable;
    private String type;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getFromRecord() {
        return fromRecord;
    }

    @Override
    public void setFromTable(int fromTable) {
        this.fromTable = fromTable;
    }

    @Override
    public int getLinkID() {
        return linkID;
    }

    @Override
    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }

    @Override
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public Integer getToRecord() {
        return toRecord;
    }

    @Override
    public void setToRecord(Integer toRecord) {
        this.toRecord = toRecord;
    }

    @Override
    public int getToTable() {
        return toTable;
    }

    @Override
    public void setToTable(int toTable) {
        this.toTable = toTable;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setFromRecord(int fromRecord) {
        this.fromRecord = fromRecord;
    }

    @Override
    public String getOrderStatus() {
        return orderStatus;
    }
}
