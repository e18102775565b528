package com.dortevia.integration.xero.objects;

/**
 * The Xero account types an account created from the accounting setup can have, with the names
 * Xero shows for them.
 */
public enum AccountType {
    BANK("Bank"),
    CURRENT("Current Asset"),
    CURRLIAB("Current Liability"),
    DIRECTCOSTS("Direct Costs"),
    EXPENSE("Expense"),
    FIXED("Fixed Asset"),
    OTHERINCOME("Other Income"),
    SALES("Sales");

    private final String displayName;

    AccountType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
