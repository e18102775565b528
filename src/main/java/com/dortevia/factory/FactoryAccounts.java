package com.dortevia.factory;

import com.dortevia.fbdata.accounts.Address;

/**
 * Creates the account data objects the client edits before the server has them.
 */
public final class FactoryAccounts {

    private FactoryAccounts() {
    }

    /** A new, empty address. */
    public static Address createAddress() {
        return new Address();
    }
}
