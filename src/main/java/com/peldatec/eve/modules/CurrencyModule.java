package com.peldatec.eve.modules;

import com.dortevia.fbdata.setup.Currency;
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

    /**
     * True when amounts in this currency are shown besides the home currency ones: the company
     * works in more than one currency and the currency is set and not the home currency.
     */
    public static boolean isMultiCurrency(Currency currency) {
        return isMultiCurrency() && currency != null && !currency.isHomeCurrency();
    }
}
