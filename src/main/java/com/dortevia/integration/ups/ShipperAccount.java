/*
 * Identifies a UPS shipper account by its number together with its postal and country code. All
 * three are text stored without any check, and the invoice info is optional and stays null unless
 * set.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A UPS shipper account number with its postal and country code, and optionally an invoice of it.
 */
public class ShipperAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String postalCode;
    private String countryCode;
    /**
     * Optional details of an invoice from this account; null unless setInvoiceInfo is called.
     */
    private InvoiceInfo invoiceInfo;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }
}
