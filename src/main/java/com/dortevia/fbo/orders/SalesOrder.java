package com.dortevia.fbo.orders;

import com.dortevia.fbo.rma.RMAItemLink;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A sales order as the RMA wizards make it: the customer, the issue flag, its class and its items.
 */
public interface SalesOrder extends LinkedOrder {

    int getID();

    void setID(int id);

    String getNumber();

    void setNumber(String number);

    int getCustomerID();

    void setCustomerID(int customerID);

    String getCustomerName();

    void setCustomerName(String customerName);

    String getNote();

    /**
     * The ID of the order's status (SOStatusConst).
     */
    int getStatus();

    Date getDateFirstShip();

    boolean isIssueFlag();

    void setIssueFlag(boolean issueFlag);

    String getQBClass();

    void setQBClass(String qbClass);

    String getLocationGroup();

    void setLocationGroup(String locationGroup);

    ArrayList<SalesOrderItem> getSalesOrderItems();

    ArrayList<RMAItemLink> getRMAItemLinks();

    void addSalesOrderItem(SalesOrderItem salesOrderItem);
}
