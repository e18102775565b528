/*
 * Holds one payment as a mutable bean: setters store values unchecked, and getters return them
 * unchanged. Numeric ids and currencyRate start at 0, while amount, the dates and the strings
 * start null, so amount is not zero until it is set. POSTransactionFPO subclasses this class
 * without adding anything, so every change here also reaches payments built under that name.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * A payment of an order: amount, method, card details and the account it goes to.
 */
public class PosTransactionFpo implements FBData {
    private static final long serialVersionUID = -391724213461044838L;

    private int id;
    private Money amount;
    private String authCode;
    private String confirmation;
    /**
     * A plain double that starts at 0.0; nothing here applies it to amount, so the stored amount
     * is never converted by this class.
     */
    private double currencyRate;
    /**
     * The Date objects passed to setDateTime and setExpDate are stored without copying, and their
     * getters return the same objects, so later changes to those Dates show through this payment.
     */
    private Date dateTime;
    private int depositToAccountId;
    private Date expDate;
    private String info;
    private String merchantActNum;
    private int paymentMethodId;
    private String reference;
    private String transactionId;
    private Money changeGiven;
    private int userId;
    /**
     * Stays 0 until setSoId is called; it is a plain int, not a reference to an order object.
     */
    private int soId;

    @Override
    public int getId() {
        return id;
    }

    public Money getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public int getDepositToAccountId() {
        return depositToAccountId;
    }

    public Date getExpDate() {
        return expDate;
    }

    public String getInfo() {
        return info;
    }

    public String getMerchantActNum() {
        return merchantActNum;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getReference() {
        return reference;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getUserId() {
        return userId;
    }

    public int getSoId() {
        return soId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public void setChangeGiven(Money changeGiven) {
        this.changeGiven = changeGiven;
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setDepositToAccountId(int depositToAccountId) {
        this.depositToAccountId = depositToAccountId;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setSoId(int soId) {
        this.soId = soId;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
