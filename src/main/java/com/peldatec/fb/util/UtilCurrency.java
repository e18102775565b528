package com.peldatec.fb.util;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.peldatec.client.common.EVEManagerUtil;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Currency helpers for the modules: the home currency of the currency list and currency texts.
 */
public final class UtilCurrency {

    private UtilCurrency() {
    }

    /**
     * @return the home currency's symbol (see com.peldatec.common.util.UtilCurrency, which
     *         reads it).
     */
    public static CurrencySymbolConst getHomeCurrencySymbolConst() {
        return com.peldatec.common.util.UtilCurrency.getHomeCurrencySymbolConst();
    }

    /**
     * @return the currency of the currency list marked as the home currency; null when none is.
     */
    public static Currency getHomeCurrency() {
        List<? extends FBData> currencies = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CURRENCY);
        if (currencies != null) {
            for (FBData data : currencies) {
                if (((Currency) data).isHomeCurrency()) {
                    return (Currency) data;
                }
            }
        }
        return null;
    }

    /**
     * @return whether the company works in more than one currency (system property MultiCurrency).
     */
    public static boolean isMultiCurrency() {
        return SystemPropertyConst.MULTI_CURRENCY.getBoolean();
    }

    /**
     * @return the amount as a currency text of the locale ("$1,234.50" for the United States),
     *         rounded to the currency's decimals.
     */
    public static String getFormattedCurrency(Locale locale, double amount) {
        return NumberFormat.getCurrencyInstance(locale).format(amount);
    }

    /**
     * @return the currency code as the prefix of an amount in a summary: "(USD) ".
     */
    public static String wrapCurrencySummaryCode(String currencyCode) {
        return "(" + currencyCode + ") ";
    }
}
