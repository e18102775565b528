/*
 * Holds one stored payment method of a customer's wallet: its ID, display text, info string,
 * payment method ID and expiry date. Each value is kept as set, with no checks or conversion.
 */
package com.dortevia.fbdata.payment;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A payment method stored in a customer's wallet (a card on file): its display text and payment
 * method.
 */
public class WalletPaymentFpo implements FBData {
    private static final long serialVersionUID = -8468867835791911984L;

    private int id;
    private String display;
    private String info;
    private int paymentMethodId;
    /**
     * The setter keeps the Date object passed in rather than a copy, so a later change to that
     * Date also changes this record. The field is null until set.
     */
    private Date expDate;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getExpDate() {
        return expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }
}
