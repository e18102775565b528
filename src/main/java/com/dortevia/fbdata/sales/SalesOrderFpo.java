package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * The header of a sales order: its number, the customer with the customer's PO number, and the
 * order's contact and email.
 */
public class SalesOrderFpo implements FBData {
    private static final long serialVersionUID = 2208415790651239903L;

    private int id;
    private String num;
    private int customerId;
    private String customerPO;
    private String customerContact;
    private String email;
    private int currencyId;
    private double currencyRate;
    private Date dateCreated;
    private Date dateIssued;
    private int fobPointId;
    private int locationGroupId;
    private String note;
    private int paymentTermsId;
    private int priorityId;
    private int qbClassId;
    private String salesman;
    private int statusId;
    private int taxRateId;
    private boolean totalIncludesTax;
    private Money totalTax;
    private Date dateFirstShip;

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

    public int getCurrencyId() {
        return currencyId;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateIssued() {
        return dateIssued;
    }

    public int getFobPointId() {
        return fobPointId;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public String getNote() {
        return note;
    }

    public int getPaymentTermsId() {
        return paymentTermsId;
    }

    public int getPriorityId() {
        return priorityId;
    }

    public int getQbClassId() {
        return qbClassId;
    }

    public String getSalesman() {
        return salesman;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getTaxRateId() {
        return taxRateId;
    }

    public Money getTotalTax() {
        return totalTax;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setPriorityId(int priorityId) {
        this.priorityId = priorityId;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public void setTaxRateId(int taxRateId) {
        this.taxRateId = taxRateId;
    }

    public void setPaymentTermsId(int paymentTermsId) {
        this.paymentTermsId = paymentTermsId;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateFirstShip(Date dateFirstShip) {
        this.dateFirstShip = dateFirstShip;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setLocationGroupId(int locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return whether the order's prices and totals include tax.
     */
    public boolean isTotalIncludesTax() {
        return totalIncludesTax;
    }

    public void setTotalIncludesTax(boolean totalIncludesTax) {
        this.totalIncludesTax = totalIncludesTax;
    }
}
