package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.util.PropertyUtil;

/**
 * Constants and helpers of the Accounting module.
 */
public class AccountingModule {

    private AccountingModule() {
    }

    /**
     * True when the accounting country version (system property QBVersion) is Australia.
     */
    public static boolean isAu() {
        return PropertyUtil.isAu();
    }

    /**
     * True when the accounting country version is Canada.
     */
    public static boolean isCa() {
        return "CA".equalsIgnoreCase(PropertyUtil.getCountryVersion());
    }

    /**
     * True when the accounting country version is any but the US one.
     */
    public static boolean isInternational() {
        return !PropertyUtil.isUs();
    }

    /**
     * True when the company uses this accounting system now.
     */
    public static boolean checkAccountingType(AccountingTypeConst type) {
        return type.isIntegrated();
    }

    /**
     * The name of the accounting system the company uses now (the AccountingType property's
     * value; "NONE" when there is none).
     */
    public static String getAccountingType() {
        return AccountingTypeConst.getCurrent().toString();
    }

    /**
     * The name the user sees for the accounting system the company uses now.
     */
    public static String getAccountingDisplayName() {
        return AccountingTypeConst.getCurrent().getDisplayName();
    }
}
