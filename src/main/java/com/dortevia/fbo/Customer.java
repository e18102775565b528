package com.dortevia.fbo;

import com.dortevia.fbdata.accounts.Address;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer as the orders use it: its addresses and tax settings.
 */
public interface Customer extends Serializable {

    ArrayList<Address> getAddresses();

    boolean getTaxExempt();

    /**
     * The code of the customer's tax rate.
     */
    String getTaxRate();
}
