package com.peldatec.fb.util;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.dortevia.util.PropertyUtil;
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
     * The currency symbol (with its locale) of the home currency in the currency cache. Without a
     * home currency, or one with no symbol stored, the default applies as on the currency form:
     * Australia for AU installs, otherwise the United States.
     */
    public static CurrencySymbolConst getHomeCurrencySymbolConst() {
        Currency home = getHomeCurrency();
        if (home != null && home.getSymbol() > 0) {
            return home.getSymbolConst();
        }
        return PropertyUtil.isAu() ? CurrencySymbolConst.AUSTRALIA : CurrencySymbolConst.UNITED_STATES;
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
