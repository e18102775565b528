/*
 * Extends the base company record, which keeps the ID and name, with the settings the company
 * module edits: tax exemption and its number, abn, a default carrier, an EANUCC prefix, and who
 * last changed the record and when.
 */
package com.dortevia.fbdata.accounts;

import java.util.Date;

/**
 * The company record as the company module edits it; the older, fuller name of {@link CompanyFpo}.
 */
public class Company extends CompanyFpo {
    private static final long serialVersionUID = 7321209796372704737L;

    private String abn;
    private Date dateLastModified;
    /**
     * Boxed, so it is null until setDefaultCarrier is called; that setter takes an int, so once
     * set the value can change but cannot go back to null.
     */
    private Integer defaultCarrier;
    private String eanuccPrefix;
    private String lastChangedUser;
    private String taxExemptNumber;
    private boolean taxExempt;

    public String getAbn() {
        return abn;
    }

    /**
     * Only read here; this class has no setter for it.
     */
    public Date getDateLastModified() {
        return dateLastModified;
    }

    public Integer getDefaultCarrier() {
        return defaultCarrier;
    }

    public String getEANUCCPrefix() {
        return eanuccPrefix;
    }

    public String getLastChangedUser() {
        return lastChangedUser;
    }

    public String getTaxExemptNumber() {
        return taxExemptNumber;
    }

    public boolean isTaxExempt() {
        return taxExempt;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public void setDefaultCarrier(int defaultCarrier) {
        this.defaultCarrier = defaultCarrier;
    }

    public void setEANUCCPrefix(String eanuccPrefix) {
        this.eanuccPrefix = eanuccPrefix;
    }

    public void setLastChangedUser(String lastChangedUser) {
        this.lastChangedUser = lastChangedUser;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public void setTaxExemptNumber(String taxExemptNumber) {
        this.taxExemptNumber = taxExemptNumber;
    }
}
