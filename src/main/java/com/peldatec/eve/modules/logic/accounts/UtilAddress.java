package com.peldatec.eve.modules.logic.accounts;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;

import java.util.List;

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

    /**
     * An account's address of a kind: its default address of the first kind, else any address
     * of that kind, else the same for the fallback kind; null when it has neither.
     */
    public static Address getDefaultAddressesByType(List<Address> addresses, AddressTypeConst type, AddressTypeConst fallbackType) {
        Address address = getDefaultAddressByType(addresses, type);
        return address != null ? address : getDefaultAddressByType(addresses, fallbackType);
    }

    /**
     * An address's contact entry of a kind (email, main phone ...): its default entry of that
     * kind, else the first of that kind; null when it has none.
     */
    public static AddressInformation getDefaultAddressInformationByType(List<AddressInformation> informations, AddressInformationTypeConst type) {
        AddressInformation found = null;
        for (AddressInformation information : informations) {
            if (information.getType() == type) {
                if (information.isDefaultFlag()) {
                    return information;
                }
                if (found == null) {
                    found = information;
                }
            }
        }
        return found;
    }

    private static Address getDefaultAddressByType(List<Address> addresses, AddressTypeConst type) {
        Address found = null;
        for (Address address : addresses) {
            if (address.getType() == type) {
                if (address.isDefaultFlag()) {
                    return address;
                }
                if (found == null) {
                    found = address;
                }
            }
        }
        return found;
    }

    /**
     * A location group's address of a kind: its default address of that kind, else any address of
     * that kind; null when the group has none.
     */
    public static Address getDefaultAddressByTypeAndLGID(List<Address> addresses, AddressTypeConst type, int locationGroupId) {
        Address found = null;
        for (Address address : addresses) {
            if (address.getType() == type && address.getLocationGroupId() != null
                    && address.getLocationGroupId() == locationGroupId) {
                if (address.isDefaultFlag()) {
                    return address;
                }
                if (found == null) {
                    found = address;
                }
            }
        }
        return found;
    }

    /**
     * The contact of an address among its contact entries: the default entry, else the first;
     * null when there are none.
     */
    public static AddressInformation getContact(List<AddressInformation> informationList) {
        if (informationList == null || informationList.isEmpty()) {
            return null;
        }
        for (AddressInformation information : informationList) {
            if (information.isDefaultFlag()) {
                return information;
            }
        }
        return informationList.get(0);
    }

    private static boolean sameText(String a, String b) {
        String left = a == null ? "" : a.trim();
        String right = b == null ? "" : b.trim();
        return left.equalsIgnoreCase(right);
    }
}
