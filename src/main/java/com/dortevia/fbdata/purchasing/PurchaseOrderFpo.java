package com.dortevia.fbdata.purchasing;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * The header of a purchase order: its number, the vendor and the order's email.
 */
public class PurchaseOrderFpo implements FBData {
    private static final long serialVersionUID = -6675290142286411275L;

    private int id;
    private String num;
    private int vendorId;
    private String email;
    private String buyer;
    private int currencyId;
    private double currencyRate;
    private Date dateFirstShip;
    private Date dateIssued;
    private int fobPointId;
    private int locationGroupId;
    private String note;
    private int qbClassId;
    private int statusId;
    private int typeId;
    private int buyerId;
    private int taxRateId;
    private int carrierId;
    private String customerSO;
    private Date dateConfirmed;
    private Date dateCreated;
    private String phone;
    private String shipToName;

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

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    /**
     * Sets the buyer: the user's name and ID.
     */
    public void setBuyer(String buyer, int buyerId) {
        this.buyer = buyer;
        this.buyerId = buyerId;
    }
}
