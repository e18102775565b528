package com.dortevia.fbo;

import com.dortevia.fbdata.accounts.Address;
import java.io.Serializable;
import java.util.List;

/**
 * A customer as the orders use it: its addresses and tax settings.
 */
public interface Customer extends Serializable {

    List<Address> getAddresses();

    boolean getTaxExempt();

    TaxRate getTaxRate();
}
