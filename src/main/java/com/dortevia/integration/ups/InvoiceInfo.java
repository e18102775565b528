/*
 * Holds five text fields of one invoice in a Serializable bean, each read and written through its
 * own accessor pair, with no parsing or checks.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A recent UPS invoice of the account (number, date yyyyMMdd, amount, currency, control id), which proves the account is the caller's.
 */
public class InvoiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String invoiceNumber;
    /**
     * Stored as text; nothing here checks that the string follows yyyyMMdd.
     */
    private String invoiceDate;
    /**
     * Text with no currency of its own; the currency is kept separately in currencyCode, and the
     * two are read together to give the sum.
     */
    private String invoiceAmount;
    private String currencyCode;
    private String controlId;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }
}
