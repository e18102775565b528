package com.dortevia.sdk.constants;

/**
 * The accounting system the company is connected to. The system property AccountingType holds
 * the constant's name ({@link #toString()} is the name too); {@link #getDisplayName()} is what the
 * user sees.
 */
public enum AccountingTypeConst {
    NONE("None"),
    QUICK_BOOKS("QuickBooks"),
    QBO("QuickBooks Online"),
    XERO("Xero");

    private final String displayName;

    AccountingTypeConst(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the accounting system the company uses now (system property AccountingType); NONE
     * when the property is not set or names no constant.
     */
    public static AccountingTypeConst getCurrent() {
        String type = SystemPropertyConst.ACCOUNTING_TYPE.getString().trim();
        for (AccountingTypeConst value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return NONE;
    }

    /**
     * @return true when this is the accounting system the company uses now.
     */
    public boolean isIntegrated() {
        return getCurrent() == this;
    }
}
