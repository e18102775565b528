package com.dortevia.fbo;

import com.dortevia.fbdata.accounts.Address;
import com.peldatec.util.Money;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer as the orders use it: its addresses and tax settings, and its account balance.
 */
public interface Customer extends Serializable {

    String getName();

    /**
     * The total still owed on the customer's orders.
     */
    Money getBalance();

    Money getCreditLimit();

    ArrayList<Address> getAddresses();

    boolean getTaxExempt();

    /**
     * The code of the customer's tax rate.
     */
    String getTaxRate();
}
