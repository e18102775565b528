package com.dortevia.fbdata.customer;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * The customer record as the customer module edits it.
 */
public class CustomerFPO implements FBData {
    private static final long serialVersionUID = -8761787285179869014L;

    private int id;
    private int carrierServiceId;
    private Money creditLimit = Money.moneyZero;
    private int currencyId;
    private Quantity currencyRate;
    private Date dateCreated;
    private Date dateLastModified;
    private int defaultCarrierId;
    private int defaultPaymentTermsId;
    private int defaultSalesmanId;
    private int defaultShipTermsId;
    private int issuableStatusId;
    private int jobDepth;
    private String lastChangedUser;
    private String name;
    private String note;
    private String number;
    private int parentId;
    private int pipelineAccountNum;
    private int qbClassId;
    private int statusId;
    private String taxExemptNumber;
    private int taxRateId;
    private String url;
    private boolean activeFlag;
    private boolean taxExempt;
    private boolean toBeEmailed;
    private boolean toBePrinted;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarrierServiceId() {
        return carrierServiceId;
    }

    public Money getCreditLimit() {
        return creditLimit;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public Quantity getCurrencyRate() {
        return currencyRate;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public int getDefaultCarrierId() {
        return defaultCarrierId;
    }

    public int getDefaultPaymentTermsId() {
        return defaultPaymentTermsId;
    }

    public int getDefaultSalesmanId() {
        return defaultSalesmanId;
    }

    public int getDefaultShipTermsId() {
        return defaultShipTermsId;
    }

    public int getIssuableStatusId() {
        return issuableStatusId;
    }

    public int getJobDepth() {
        return jobDepth;
    }

    public void setJobDepth(int jobDepth) {
        this.jobDepth = jobDepth;
    }

    public String getLastChangedUser() {
        return lastChangedUser;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getNumber() {
        return number;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getPipelineAccountNum() {
        return pipelineAccountNum;
    }

    public int getQbClassId() {
        return qbClassId;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getTaxExemptNumber() {
        return taxExemptNumber;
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

    public boolean isTaxExempt() {
        return taxExempt;
    }

    public boolean isToBeEmailed() {
        return toBeEmailed;
    }

    public boolean isToBePrinted() {
        return toBePrinted;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCarrierServiceId(int carrierServiceId) {
        this.carrierServiceId = carrierServiceId;
    }

    public void setCreditLimit(Money creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDefaultCarrierId(int defaultCarrierId) {
        this.defaultCarrierId = defaultCarrierId;
    }

    public void setDefaultPaymentTermsId(int defaultPaymentTermsId) {
        this.defaultPaymentTermsId = defaultPaymentTermsId;
    }

    public void setDefaultSalesmanId(int defaultSalesmanId) {
        this.defaultSalesmanId = defaultSalesmanId;
    }

    public void setDefaultShipTermsId(int defaultShipTermsId) {
        this.defaultShipTermsId = defaultShipTermsId;
    }

    public void setIssuableStatusId(int issuableStatusId) {
        this.issuableStatusId = issuableStatusId;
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

    public void setNumber(String number) {
        this.number = number;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public void setTaxExemptNumber(String taxExemptNumber) {
        this.taxExemptNumber = taxExemptNumber;
    }

    public void setTaxRateId(int taxRateId) {
        this.taxRateId = taxRateId;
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

    public void setCurrencyRate(Quantity currencyRate) {
        this.currencyRate = currencyRate;
    }
}
