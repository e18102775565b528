package com.dortevia.util;

import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * Reads facts about the installation from the system properties the server sends at login.
 */
public class PropertyUtil {

    private PropertyUtil() {
    }

    /**
     * The accounting country version (system property QBVersion); "US" when not set.
     */
    public static String getCountryVersion() {
        String version = SystemPropertyConst.ACCOUNTING_QB_VERSION.getString();
        return version.trim().isEmpty() ? "US" : version.trim();
    }

    /**
     * @return the name of the accounting system the company uses (system property
     *         AccountingType), as users know it: "QuickBooks", "Xero" ...
     */
    public static String getAccountingDisplayName() {
        return AccountingTypeConst.getCurrent().getDisplayName();
    }

    /**
     * @return whether classes are tracked on orders and transactions (system property
     *         "Acct TrackingClasses").
     */
    public static boolean isQbClassTracking() {
        return SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
    }

    public static boolean isAu() {
        return "AU".equalsIgnoreCase(getCountryVersion());
    }

    public static boolean isUs() {
        return "US".equalsIgnoreCase(getCountryVersion());
    }
}
