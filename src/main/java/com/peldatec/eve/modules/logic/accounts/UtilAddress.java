package com.peldatec.eve.modules.logic.accounts;

import com.dortevia.fbdata.accounts.Address;

/**
 * Helpers for addresses.
 */
public class UtilAddress {

    private UtilAddress() {
    }

    /**
     * Tells whether an address from an account's address list is the same address as the given
     * one (an order's address, say): same name, attention, street, city, zip, state and country.
     * Text is compared trimmed and ignoring case; a missing text equals an empty one.
     */
    public static boolean isAddressListMatch(Address address, Address listAddress) {
        if (address == null || listAddress == null) {
            return false;
        }
        return sameText(address.getName(), listAddress.getName())
                && sameText(address.getAttn(), listAddress.getAttn())
                && sameText(address.getStreet(), listAddress.getStreet())
                && sameText(address.getCity(), listAddress.getCity())
                && sameText(address.getZip(), listAddress.getZip())
                && address.getStateId() == listAddress.getStateId()
                && address.getCountryId() == listAddress.getCountryId();
    }

    private static boolean sameText(String a, String b) {
        String left = a == null ? "" : a.trim();
        String right = b == null ? "" : b.trim();
        return left.equalsIgnoreCase(right);
    }
}
