package com.peldatec.common.util;

import com.peldatec.client.common.EVEManagerUtil;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.dortevia.util.PropertyUtil;

import java.util.List;

/**
 * Currency helpers for the client.
 */
public final class UtilCurrency {

    private UtilCurrency() {
    }

    /**
     * The currency symbol (with its locale) of the home currency in the currency cache. Without a
     * home currency, or one with no symbol stored, the default applies as on the currency form:
     * Australia for AU installs, otherwise the United States.
     */
    public static CurrencySymbolConst getHomeCurrencySymbolConst() {
        List<? extends FBData> currencies = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CURRENCY);
        if (currencies != null) {
            for (FBData data : currencies) {
                Currency currency = (Currency) data;
                if (currency.isHomeCurrency() && currency.getSymbol() > 0) {
                    return currency.getSymbolConst();
                }
            }
        }
        return PropertyUtil.isAu() ? CurrencySymbolConst.AUSTRALIA : CurrencySymbolConst.UNITED_STATES;
    }
}
