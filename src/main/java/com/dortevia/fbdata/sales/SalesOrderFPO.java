package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * The header of a sales order: its number, the customer with the customer's PO number, and the
 * order's contact and email.
 */
public class SalesOrderFPO implements FBData {
    private static final long serialVersionUID = 2208415790651239903L;

    private int id;
    private String num;
    private int customerId;
    private String customerPO;
    private String customerContact;
    private String email;

    @Override
    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerPO() {
        return customerPO;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public String getEmail() {
        return email;
    }
}
