package com.dortevia.fbdata.accounts;

/**
 * The older name of {@link AddressInformationFpo}, used with {@link Address}. It adds nothing, so
 * an entry of this type can be handed to code written against either name.
 */
public class AddressInformation extends AddressInformationFpo {
    private static final long serialVersionUID = 4418273940165503312L;
}
