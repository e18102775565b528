/*
 * Collects the inputs of one card transaction. Every field is written by its own setter and none
 * has a getter here, so the object is built up step by step and then passed on whole as a
 * Serializable value. Setters store their arguments as given, with no null or range checks, and a
 * later call to the same setter overwrites the earlier value.
 */
package com.dortevia.fbo.impl.payment;

import com.peldatec.util.Money;

import java.io.Serializable;

/**
 * One card transaction handed to the payment gateway: the amount and tax, the order's number,
 * the card or the stored profile it is charged to, and the addresses and contact sent with it.
 */
public class PaymentTransaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private Money amount;
    private Money taxAmount;
    private String invoiceId;
    private String invoiceNum;
    private String email;
    private String name;
    private String csc;
    /**
     * A transaction can hold a creditCard, a paymentProfile or both, and nothing here requires
     * either one to be set.
     */
    private CreditCard creditCard;
    private PaymentProfile paymentProfile;
    private PaymentAddress billingAddress;
    private PaymentAddress shippingAddress;
    /**
     * Both boolean flags default to false and change only through their setters.
     */
    private boolean createProfile;
    private boolean customerAuthorized;

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public void setTaxAmount(Money taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public void setPaymentProfile(PaymentProfile paymentProfile) {
        this.paymentProfile = paymentProfile;
    }

    public void setBillingAddress(PaymentAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setShippingAddress(PaymentAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setCreateProfile(boolean createProfile) {
        this.createProfile = createProfile;
    }

    public void setCustomerAuthorized(boolean customerAuthorized) {
        this.customerAuthorized = customerAuthorized;
    }
}
