package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.SystemPropertyConst;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers the reports share with the BI pages.
 */
public final class ReportHelperModule {

    private ReportHelperModule() {
    }

    /**
     * A money value rounded as the reports show money: to the most decimals the report option's
     * format allows (the total format for totals, else the price format; two decimals where none
     * is set), halves rounded up.
     */
    public static double getRoundedMoneyValue(Double value, Boolean isTotal) {
        SystemPropertyConst format = Boolean.TRUE.equals(isTotal) ? SystemPropertyConst.REPORTS_DECIMAL_TOTAL
            : SystemPropertyConst.REPORTS_DECIMAL_PRICE;
        String pattern = format.getString("#,##0.00");
        int point = pattern.indexOf('.');
        int decimals = point < 0 ? 0 : pattern.length() - point - 1;
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
