package com.dortevia.fbdata.accounts;

import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;

/**
 * The older name of {@link AddressInformationFpo}, used with {@link Address}. It adds nothing, so
 * an entry of this type can be handed to code written against either name.
 */
public class AddressInformation extends AddressInformationFpo {
    private static final long serialVersionUID = 4418273940165503312L;

    public AddressInformation() {
    }

    public AddressInformation(int addressId, AddressInformationTypeConst type, String name, String data, boolean defaultFlag) {
        super(addressId, type, name, data, defaultFlag);
    }
}
