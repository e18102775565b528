/*
 * Mutable bean for one vendor record: a no-argument instance starts with zero IDs, null text,
 * dates and amount, and activeFlag true, and callers fill it through the setters. The getters
 * return the stored values themselves, with no copying or checks, so a Date read from it is the
 * same object the record holds.
 */
package com.dortevia.fbdata.vendor;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * The vendor record as the vendor module edits it.
 */
public class VendorFPO implements FBData {
    private static final long serialVersionUID = -2393778591052050211L;

    private int id;
    private String accountNum;
    private int currencyId;
    /**
     * A plain double set as given; nothing here ties it to currencyId or checks it for zero or a
     * negative value.
     */
    private double currencyRate;
    /**
     * Null until setDateEntered runs; nothing here fills it in automatically.
     */
    private Date dateEntered;
    /**
     * Like dateEntered, set only through its setter; changing the Date returned by the getter
     * changes this record too.
     */
    private Date dateLastModified;
    /**
     * The default carrier, payment terms, ship terms, status and tax rate are held as int IDs that
     * start at 0; nothing here checks that they point to existing records.
     */
    private int defaultCarrierId;
    private int defaultPaymentTermsId;
    private int defaultShipTermsId;
    /**
     * Holds whatever name the caller sets; this class does not update it when other fields change.
     */
    private String lastChangedUser;
    /**
     * Null until set, not a zero amount, so callers reading it must allow for null.
     */
    private Money minOrderAmount;
    private String name;
    private String note;
    private int statusId;
    private int taxRateId;
    /**
     * Stored as plain text with no format check.
     */
    private String url;
    /** A new vendor is active (the new vendor wizard has no active box). */
    private boolean activeFlag = true;

    @Override
    public int getId() {
        return id;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public Date getDateEntered() {
        return dateEntered;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public int getDefaultCarrierId() {
        return defaultCarrierId;
    }

    public int getDefaultPaymentTermsId() {
        return defaultPaymentTermsId;
    }

    public int getDefaultShipTermsId() {
        return defaultShipTermsId;
    }

    public String getLastChangedUser() {
        return lastChangedUser;
    }

    public Money getMinOrderAmount() {
        return minOrderAmount;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getTaxRateId() {
        return taxRateId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setDateEntered(Date dateEntered) {
        this.dateEntered = dateEntered;
    }

    public void setDefaultCarrierId(int defaultCarrierId) {
        this.defaultCarrierId = defaultCarrierId;
    }

    public void setDefaultPaymentTermsId(int defaultPaymentTermsId) {
        this.defaultPaymentTermsId = defaultPaymentTermsId;
    }

    public void setDefaultShipTermsId(int defaultShipTermsId) {
        this.defaultShipTermsId = defaultShipTermsId;
    }

    public void setLastChangedUser(String lastChangedUser) {
        this.lastChangedUser = lastChangedUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setTaxRateId(int taxRateId) {
        this.taxRateId = taxRateId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMinOrderAmount(Money minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }
}
