/*
 * Holds the header of one purchase order: its number, vendor and contact details, currency and
 * rate, status and type, dates from creation to completion, terms, tax settings, tax total and
 * revision number. Fields are plain state written through setters and read through getters, with
 * no checks and no field derived from another. The buyer's name and ID are the only pair set
 * together, through setBuyer. Fields without initializers start at 0, false or null, while the
 * currency rate and status start from their own defaults.
 */
package com.dortevia.fbdata.purchasing;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.POStatusConst;

import com.peldatec.util.Money;

import java.util.Date;

/**
 * The header of a purchase order: its number, the vendor, the order's email, dates, terms and totals.
 */
public class PurchaseOrderFpo implements FBData {
    private static final long serialVersionUID = -6675290142286411275L;

    private int id;
    private String num;
    private int vendorId;
    private String email;
    private String buyer;
    /**
     * Stays 0 until setCurrencyId is called. The rate is kept separately, so changing the currency
     * does not reset the rate to match.
     */
    private int currencyId;
    // an order in the home currency has the rate 1
    private double currencyRate = 1;
    private Date dateFirstShip;
    /**
     * Each date field, like this one, is null until set. The setters keep the Date object passed
     * rather than a copy, so later changes to that Date show through here.
     */
    private Date dateIssued;
    private int fobPointId;
    private int locationGroupId;
    private String note;
    private int qbClassId;
    // a new order is a bid request until it is issued
    private int statusId = POStatusConst.BID_REQUEST.getId();
    private int typeId;
    /**
     * Only setBuyer writes buyerId and buyer, so the ID and the name always change together, while
     * getBuyerId and getBuyer read them back separately.
     */
    private int buyerId;
    private int taxRateId;
    private int carrierId;
    private String customerSO;
    private Date dateConfirmed;
    private Date dateCreated;
    private String phone;
    private String shipToName;
    private String vendorSO;
    /**
     * Payment terms and shipping terms are separate IDs, each 0 until set.
     */
    private int paymentTermsId;
    private int shipTermsId;
    private Date dateCompleted;
    private String username;
    private boolean totalIncludesTax;
    private String url;
    private String taxRateName;
    /**
     * Null until setTotalTax is called. Nothing here adds up item taxes into it, so it holds
     * whatever value was last set.
     */
    private Money totalTax;
    /**
     * Starts at 0. setRevisionNum stores any int, and nothing here increments it when other fields
     * change.
     */
    private int revisionNum;

    @Override
    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getEmail() {
        return email;
    }

    public String getBuyer() {
        return buyer;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public Date getDateFirstShip() {
        return dateFirstShip;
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

    public int getQbClassId() {
        return qbClassId;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public String getCustomerSO() {
        return customerSO;
    }

    public Date getDateConfirmed() {
        return dateConfirmed;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getPhone() {
        return phone;
    }

    public String getShipToName() {
        return shipToName;
    }

    public void setDateFirstShip(Date dateFirstShip) {
        this.dateFirstShip = dateFirstShip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTaxRateId() {
        return taxRateId;
    }

    public void setTaxRateId(int taxRateId) {
        this.taxRateId = taxRateId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setLocationGroupId(int locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Takes any double, including 0 or a negative value, without a check. A home-currency order
     * keeps the rate 1 only if no caller changes it.
     */
    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public String getVendorSO() {
        return vendorSO;
    }

    public void setVendorSO(String vendorSO) {
        this.vendorSO = vendorSO;
    }

    public int getPaymentTermsId() {
        return paymentTermsId;
    }

    public void setPaymentTermsId(int paymentTermsId) {
        this.paymentTermsId = paymentTermsId;
    }

    public int getShipTermsId() {
        return shipTermsId;
    }

    public void setShipTermsId(int shipTermsId) {
        this.shipTermsId = shipTermsId;
    }

    public Date getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(Date dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isTotalIncludesTax() {
        return totalIncludesTax;
    }

    public void setTotalIncludesTax(boolean totalIncludesTax) {
        this.totalIncludesTax = totalIncludesTax;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaxRateName() {
        return taxRateName;
    }

    public void setTaxRateName(String taxRateName) {
        this.taxRateName = taxRateName;
    }

    public Money getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(Money totalTax) {
        this.totalTax = totalTax;
    }

    public int getRevisionNum() {
        return revisionNum;
    }

    public void setRevisionNum(int revisionNum) {
        this.revisionNum = revisionNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Accepts any int without checking it against POStatusConst or against the current status, so
     * no order of status changes is enforced here.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setDateIssued(Date dateIssued) {
        this.dateIssued = dateIssued;
    }

    public void setCustomerSO(String customerSO) {
        this.customerSO = customerSO;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public void setFobPointId(int fobPointId) {
        this.fobPointId = fobPointId;
    }

    public void setDateConfirmed(Date dateConfirmed) {
        this.dateConfirmed = dateConfirmed;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getBuyerId() {
        return buyerId;
    }

    /**
     * Sets the buyer: the user's name and ID.
     */
    public void setBuyer(String buyer, int buyerId) {
        // Both values are replaced in one call. A null name with a nonzero ID, or the reverse, is
        // stored as is.
        this.buyer = buyer;
        this.buyerId = buyerId;
    }
}
