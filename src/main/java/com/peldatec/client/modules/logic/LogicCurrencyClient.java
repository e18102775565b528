/*
 * Builds a one-line text stating that one unit of a given currency equals a rate in the home
 * currency, shaped as foreign part, " = ", home part. Both methods read the home currency from
 * UtilCurrency, and the default summary compares the home currency with itself.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.Util;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;

import java.text.NumberFormat;

public class LogicCurrencyClient {
    /**
     * Get a summary of the current default currency.
     */
    public static String getDefaultCurrencySummary() {
        CurrencySymbolConst homeCurrency = UtilCurrency.getHomeCurrencySymbolConst();
        // With rate 1.0 and the home code on both sides, the summary reads as one home unit equal
        // to one home unit.
        return getCurrencySummary(homeCurrency, 1.0, homeCurrency.getCurrencyCode());
    }

    /**
     * Get a summary of the given currency and rate.
     */
    public static String getCurrencySummary(CurrencySymbolConst currencySymbolConst, Number rate, String code) {
        StringBuilder homeString = new StringBuilder();
        homeString.append(UtilCurrency.wrapCurrencySummaryCode(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode()));
        // The rate is formatted with the home locale's currency format, so it always reads as an
        // amount of home currency.
        homeString.append(NumberFormat.getCurrencyInstance(UtilCurrency.getHomeCurrencySymbolConst().getLocale()).format(rate));

        StringBuilder foreignString = new StringBuilder();
        // With a null or empty code, the foreign part shows only the formatted amount, with no
        // code prefix.
        if (!Util.isEmpty(code)) {
            foreignString.append(UtilCurrency.wrapCurrencySummaryCode(code));
        }

        // The foreign side is always the amount 1, formatted in the given currency's locale.
        foreignString.append(UtilCurrency.getFormattedCurrency(currencySymbolConst.getLocale(), 1));
        StringBuilder toolTipString = new StringBuilder();
        toolTipString.append(foreignString);
        toolTipString.append(" = ");
        toolTipString.append(homeString);
        return toolTipString.toString();
    }

}
