package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * Constants and helpers of the Currency module shared by client and server.
 */
public interface CurrencyModule {


    /**
     * True when the company works in more than one currency (system property MultiCurrency).
     */
    public static boolean isMultiCurrency() {
        return SystemPropertyConst.MULTI_CURRENCY.getBoolean();
    }
}
