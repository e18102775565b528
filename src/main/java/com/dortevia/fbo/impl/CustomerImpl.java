/*
 * Holds a customer's name, addresses, tax exemption, tax rate, balance and credit limit for the
 * client, with plain getters and setters and no checks. Only addresses starts non-null, as an
 * empty list; name, taxRate, balance and creditLimit start null and taxExempt false.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.Customer;
import com.peldatec.util.Money;

import java.util.ArrayList;

/**
 * The Customer the client works with: plain data as the server sends it.
 */
public class CustomerImpl implements Customer {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * getAddresses returns this list itself, so a caller that adds to it changes the customer;
     * setAddresses replaces it with the caller's list, null included.
     */
    private ArrayList<Address> addresses = new ArrayList<Address>();
    private boolean taxExempt;
    private String taxRate;
    private Money balance;
    private Money creditLimit;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    @Override
    public boolean getTaxExempt() {
        return taxExempt;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    @Override
    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    @Override
    public Money getBalance() {
        return balance;
    }

    public void setBalance(Money balance) {
        this.balance = balance;
    }

    @Override
    public Money getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Money creditLimit) {
        this.creditLimit = creditLimit;
    }
}
