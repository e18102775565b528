package com.dortevia.fbo.rma;

import java.io.Serializable;

/**
 * A link of an RMA item to an order record (the sales order it came from, a credit or reship
 * order ...).
 */
public interface RMAItemLink extends Serializable {

    String getDescription();

    void setDescription(String description);

    int getFromRecord();

    void setFromTable(int fromTable);

    int getLinkID();

    String getOrderNum();

    void setOrderNum(String orderNum);

    void setOrderStatus(String orderStatus);

    String getOrderType();

    void setOrderType(String orderType);

    Integer getToRecord();

    void setToRecord(Integer toRecord);

    int getToTable();

    void setToTable(int toTable);

    void setType(String type);

    void setFromRecord(int fromRecord);

    String getOrderStatus();
}
