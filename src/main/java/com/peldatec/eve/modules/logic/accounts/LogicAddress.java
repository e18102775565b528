package com.peldatec.eve.modules.logic.accounts;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the address logic shared by client and server.
 */
public interface LogicAddress {
    /** Data cache list ID of the countries. */
    public int SOURCE_COUNTRY_LIST = CacheListTypeConst.COUNTRY.getId();
    /** Data cache list ID of the states. */
    public int SOURCE_STATE_LIST = CacheListTypeConst.STATE.getId();
}
