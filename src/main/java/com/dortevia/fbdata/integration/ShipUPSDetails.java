/*
 * Holds the UPS billing and notification options of one shipment as plain fields with getters and
 * setters and no logic. The payer's account, address and zip, the customer's phone, the three
 * email fields and the Saturday delivery flag are stored exactly as given, with no checks on
 * format, emptiness or agreement between fields.
 */
package com.dortevia.fbdata.integration;

import com.dortevia.fbdata.FBData;

/**
 * The UPS options of a shipment: who pays (payment type, the payer's account, address and zip), the customer's phone, the notification, exception and delivery emails, Saturday delivery.
 */
public class ShipUPSDetails implements FBData {
    private static final long serialVersionUID = -6025830410157398442L;

    private int id;
    private int shipId;
    /**
     * Kept as a bare int code; this class gives its values no meaning and checks no range, and a
     * new object holds 0 until it is set.
     */
    private int paymentType;
    private String accountNumber;
    private String address;
    private String city;
    /**
     * The state is an int ID while the city and zip are text; 0 is the default until setStateId is
     * called.
     */
    private int stateId;
    private String zip;
    private String phone;
    /**
     * Each email field is one String, so several addresses are held as whatever single text the
     * caller passes, with no splitting or validation here.
     */
    private String notificationEmails;
    private String exceptionEmails;
    private String deliveryEmails;
    /**
     * False on a new object until setSaturdayDelivery is called.
     */
    private boolean saturdayDelivery;

    @Override
    public int getId() {
        return id;
    }

    public void setShipId(int shipId) {
        this.shipId = shipId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNotificationEmails() {
        return notificationEmails;
    }

    public void setNotificationEmails(String notificationEmails) {
        this.notificationEmails = notificationEmails;
    }

    public String getExceptionEmails() {
        return exceptionEmails;
    }

    public void setExceptionEmails(String exceptionEmails) {
        this.exceptionEmails = exceptionEmails;
    }

    public String getDeliveryEmails() {
        return deliveryEmails;
    }

    public void setDeliveryEmails(String deliveryEmails) {
        this.deliveryEmails = deliveryEmails;
    }

    public boolean isSaturdayDelivery() {
        return saturdayDelivery;
    }

    public void setSaturdayDelivery(boolean saturdayDelivery) {
        this.saturdayDelivery = saturdayDelivery;
    }
}
