package com.dortevia.fbdata.accounting;

import com.dortevia.sdk.constants.ASAccountTypeConst;

/**
 * An account made by the client itself rather than read from the account list, such as the
 * "Use Default" row of the account filters.
 */
public class AccountFBDataImpl extends AccountFBData {
    private static final long serialVersionUID = 4511268036153125853L;

    public AccountFBDataImpl() {
    }

    public AccountFBDataImpl(String name, int id, ASAccountTypeConst type, boolean active, String number) {
        setName(name);
        setId(id);
        setType(type);
        setActive(active);
        setNumber(number);
    }
}
