package com.peldatec.eve.modules;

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
}
