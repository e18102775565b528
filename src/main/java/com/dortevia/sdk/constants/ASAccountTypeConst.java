/*
 * Lists the account types of the accounting system's chart of accounts as FBConst values. Each
 * pairs a numeric ID, stepping by ten from 10 to 160, with a display name. toString returns that
 * name too, so a combo box or list shows it without extra code.
 */
package com.dortevia.sdk.constants;

/**
 * Types of accounts in the accounting system's chart of accounts.
 */
public enum ASAccountTypeConst implements FBConst {
    BANK(10, "Bank"),
    ACCOUNTSRECEIVABLE(20, "Accounts Receivable"),
    OTHERCURRENTASSET(30, "Other Current Asset"),
    FIXEDASSET(40, "Fixed Asset"),
    OTHERASSET(50, "Other Asset"),
    ACCOUNTSPAYABLE(60, "Accounts Payable"),
    CREDITCARD(70, "Credit Card"),
    OTHERCURRENTLIABILITY(80, "Other Current Liability"),
    LONGTERMLIABILITY(90, "Long Term Liability"),
    EQUITY(100, "Equity"),
    INCOME(110, "Income"),
    DIRECT_COSTS(120, "Direct Costs"),
    EXPENSE(130, "Expense"),
    OTHERINCOME(140, "Other Income"),
    OTHEREXPENSE(150, "Other Expense"),
    NONPOSTING(160, "Non-Posting");

    private final int id;
    private final String name;

    ASAccountTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
