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

    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerPO() {
        return customerPO;
    }

    public void setCustomerPO(String customerPO) {
        this.customerPO = customerPO;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
