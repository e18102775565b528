/*
 * Holds one sales order header as a mutable bean: each setter stores its value unchecked, each
 * getter returns it unchanged, and no field is derived from another. totalTax, estimatedTax and
 * totalPrice start at Money.moneyZero, so they read as zero rather than null on a fresh order.
 * Every other reference starts null and every number starts at 0. Totals are stored, not computed,
 * so setting one amount leaves the others as they were. SalesOrderFPO subclasses this class
 * without adding anything, so changes here also reach orders built under that name.
 */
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
    /**
     * customerId is an int id, while customerContact, email and phone are plain strings held on
     * the order; they change only through their own setters.
     */
    private int customerId;
    private String customerPO;
    private String customerContact;
    private String email;
    private int currencyId;
    /**
     * A plain double that starts at 0.0; nothing in this class applies it to totalPrice or
     * totalTax, so the stored totals are never converted here.
     */
    private double currencyRate;
    /**
     * dateCreated and dateIssued are separate fields with separate setters; setting one never sets
     * the other, and both start null.
     */
    private Date dateCreated;
    private Date dateIssued;
    private int fobPointId;
    private int locationGroupId;
    private String note;
    private int paymentTermsId;
    private int priorityId;
    private int qbClassId;
    /**
     * A name string kept apart from username; nothing here links the two.
     */
    private String salesman;
    private int statusId;
    private int taxRateId;
    /**
     * False by default, so a fresh order reads as not including tax in its totals until
     * setTotalIncludesTax(true) is called.
     */
    private boolean totalIncludesTax;
    /**
     * Starts as the shared Money.moneyZero constant rather than null, so getTotalTax on a new
     * order returns zero. setTotalTax(null) stores null and removes that default.
     */
    private Money totalTax = Money.moneyZero;
    private Date dateFirstShip;
    private int carrierId;
    private int carrierServiceId;
    private Date dateCompleted;
    private Date dateExpired;
    /**
     * Also starts at Money.moneyZero and is kept separate from totalTax; neither setter changes
     * the other.
     */
    private Money estimatedTax = Money.moneyZero;
    private String phone;
    private int registerId;
    private int shipTermsId;
    /**
     * The rate value, kept beside taxRateId and taxRateName. The three are set separately, and
     * nothing here checks that they describe the same tax rate.
     */
    private double taxRate;
    private String taxRateName;
    /**
     * Both flags start false, so a fresh order is marked neither to be emailed nor to be printed.
     */
    private boolean toBeEmailed;
    private boolean toBePrinted;
    /**
     * Stored as given; nothing here recomputes it from tax, estimatedTax or totalIncludesTax.
     */
    private Money totalPrice = Money.moneyZero;
    private String url;
    private String username;
    /**
     * Starts at 0, and setRevisionNum stores any value, including a negative one, without checks.
     */
    private int revisionNum;
    private String vendorPO;
    private int typeId;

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

    /**
     * Stores the caller's Date object itself, and getDateIssued returns that same object, so
     * changing that Date later changes the order's issued date. The other Date fields behave the
     * same way.
     */
    public void setDateIssued(Date dateIssued) {
        this.dateIssued = dateIssued;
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

    public int getCarrierId() {
        return carrierId;
    }

    public int getCarrierServiceId() {
        return carrierServiceId;
    }

    public Date getDateCompleted() {
        return dateCompleted;
    }

    public Date getDateExpired() {
        return dateExpired;
    }

    public Date getDateFirstShip() {
        return dateFirstShip;
    }

    public Money getEstimatedTax() {
        return estimatedTax;
    }

    public String getPhone() {
        return phone;
    }

    public int getShipTermsId() {
        return shipTermsId;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public Money getTotalPrice() {
        return totalPrice;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    /**
     * @return how many times the order has been saved again after its first save.
     */
    public int getRevisionNum() {
        return revisionNum;
    }

    public void setRevisionNum(int revisionNum) {
        this.revisionNum = revisionNum;
    }

    public String getVendorPO() {
        return vendorPO;
    }

    public boolean isToBeEmailed() {
        return toBeEmailed;
    }

    public boolean isToBePrinted() {
        return toBePrinted;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierServiceId(int carrierServiceId) {
        this.carrierServiceId = carrierServiceId;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public void setCustomerPO(String customerPO) {
        this.customerPO = customerPO;
    }

    public void setDateExpired(Date dateExpired) {
        this.dateExpired = dateExpired;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTotalTax(Money totalTax) {
        this.totalTax = totalTax;
    }

    public void setTotalPrice(Money totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setEstimatedTax(Money estimatedTax) {
        this.estimatedTax = estimatedTax;
    }

    public void setFobPointId(int fobPointId) {
        this.fobPointId = fobPointId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisterId(int registerId) {
        this.registerId = registerId;
    }

    public void setShipTermsId(int shipTermsId) {
        this.shipTermsId = shipTermsId;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public void setTaxRateName(String taxRateName) {
        this.taxRateName = taxRateName;
    }

    public void setToBeEmailed(boolean toBeEmailed) {
        this.toBeEmailed = toBeEmailed;
    }

    public void setToBePrinted(boolean toBePrinted) {
        this.toBePrinted = toBePrinted;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVendorPO(String vendorPO) {
        this.vendorPO = vendorPO;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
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
