/*
 * Turns a Discount into one fixed row of the discount table. DiscountManager.getRowData makes a
 * new row for each discount it shows on every call, through the constructor that copies the
 * discount's values. getData then lays those values out as the cells in column order, with one
 * value cell that holds either the amount or the percentage, chosen by the type.
 */
package com.peldatec.common.data.discount;

import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.jdc.components.TableRowData;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;

/**
 * A discount as a row of the discount list: name, description, type ID, amount, percentage,
 * taxable flag, tax code, income and expense accounts, active flag. The list is read only.
 */
public class DiscountRowData implements TableRowData {

    private final int id;
    private final String name;
    private final String description;
    private final int type;
    private final Money amount;
    private final Percent percentage;
    private final boolean taxableFlag;
    private final int taxRateID;
    private final int incomeAccountID;
    private final int expenseAccountID;
    private final boolean activeFlag;

    public DiscountRowData(int id, String name, String description, int type, Money amount, Percent percentage,
            boolean taxableFlag, int taxRateID, int incomeAccountID, int expenseAccountID, boolean activeFlag) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.amount = amount;
        this.percentage = percentage;
        this.taxableFlag = taxableFlag;
        this.taxRateID = taxRateID;
        this.incomeAccountID = incomeAccountID;
        this.expenseAccountID = expenseAccountID;
        this.activeFlag = activeFlag;
    }

    /**
     * Copies each value when the row is made, so later changes to that Discount only show in a row
     * built afterwards.
     */
    public DiscountRowData(Discount discount) {
        this(discount.getID(), discount.getName(), discount.getDescription(), discount.getTypeID(), discount.getAmount(),
                discount.getPercentage(), discount.getTaxableFlag(), discount.getTaxRateID(),
                discount.getIncomeAccountID(), discount.getExpenseAccountID(), discount.getActiveFlag());
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public Money getAmount() {
        return amount;
    }

    public Percent getPercentage() {
        return percentage;
    }

    public boolean getTaxableFlag() {
        return taxableFlag;
    }

    public int getTaxRateID() {
        return taxRateID;
    }

    public int getIncomeAccountID() {
        return incomeAccountID;
    }

    public int getExpenseAccountID() {
        return expenseAccountID;
    }

    public boolean getActiveFlag() {
        return activeFlag;
    }

    /**
     * The fourth cell depends on the type. When the type equals ItemAdjustTypeConst.AMOUNT's ID it
     * holds the Money amount, and for any other type it holds the Percent. For example, an
     * amount-type discount of 5.00 shows 5.00 there, whatever its percentage field holds. The
     * discount ID comes last, after the active flag.
     */
    public Object[] getData() {
        return new Object[] { name, description, type, type == ItemAdjustTypeConst.AMOUNT.getId() ? amount : percentage,
                taxableFlag, incomeAccountID, expenseAccountID, activeFlag, id };
    }

    /**
     * Each view gets the same cells, because the view number is not used.
     */
    public Object[] getData(int view) {
        return getData();
    }

    /** The list's cells are not edited. */
    public void setValueAt(int column, Object value) {
    }
}
