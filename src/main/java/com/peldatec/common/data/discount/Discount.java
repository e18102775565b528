package com.peldatec.common.data.discount;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;

import java.io.Serializable;

/**
 * A discount as the client edits it: a name, a type (ItemAdjustTypeConst: an amount or a
 * percentage), its amount or percentage, whether it is taxable (or its tax code), the income and
 * expense accounts it posts to, and its active flag. save() stores it through the server's
 * "Discount" module ("saveDiscount", the discount under "discount"), which gives a new discount
 * its ID.
 */
public class Discount implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String KEY_DISCOUNT = "discount";

    private transient EVEManager eveManager;
    private transient String errorMessage;

    private int id;
    private String name;
    private String description;
    private int typeID;
    private Money amount;
    private Percent percentage;
    private boolean taxableFlag;
    private int taxRateID;
    private int incomeAccountID;
    private int expenseAccountID;
    private boolean activeFlag = true;

    public Discount(EVEManager eveManager, String name, int typeID, Money amount, Percent percentage) {
        this.eveManager = eveManager;
        this.name = name;
        this.typeID = typeID;
        this.amount = amount;
        this.percentage = percentage;
    }

    void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    /**
     * Sends the discount to the server to be stored and takes the ID it is stored under. False,
     * with the server's reason in getErrorMessage, when the server refuses it.
     */
    public boolean save() {
        EVEvent request = eveManager.createRequest("Discount", "saveDiscount");
        request.addObject(KEY_DISCOUNT, this);
        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            errorMessage = ErrorHandler.getJustTheErrorMessage(response);
            return false;
        }
        errorMessage = null;
        id = response.getObject(KEY_DISCOUNT, Discount.class).getID();
        return true;
    }

    /** Why the last save failed, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public Percent getPercentage() {
        return percentage;
    }

    public void setPercentage(Percent percentage) {
        this.percentage = percentage;
    }

    public boolean getTaxableFlag() {
        return taxableFlag;
    }

    public void setTaxableFlag(boolean taxableFlag) {
        this.taxableFlag = taxableFlag;
    }

    public int getTaxRateID() {
        return taxRateID;
    }

    public void setTaxRateID(int taxRateID) {
        this.taxRateID = taxRateID;
    }

    public int getIncomeAccountID() {
        return incomeAccountID;
    }

    public void setIncomeAccountID(int incomeAccountID) {
        this.incomeAccountID = incomeAccountID;
    }

    public int getExpenseAccountID() {
        return expenseAccountID;
    }

    public void setExpenseAccountID(int expenseAccountID) {
        this.expenseAccountID = expenseAccountID;
    }

    public boolean getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }
}
