/*
 * Stores every field of a pricing rule as a plain field, with getters and setters and no
 * validation; nothing here evaluates the rule. A new rule is a zero percent adjustment on list
 * price for all customers and all products, with every group flag (pa, qty, rnd, spc, date) false.
 * The base amount type and the adjustment type are kept as int ids: the constant-taking setters
 * store getId(), and getPaBaseAmountType maps the id back through PABaseAmountTypeConst.getConst.
 * Id, creation date and last-modified date get public setters only in this class.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.PricingRule;
import com.dortevia.sdk.constants.CustomerInclTypeConst;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * The PricingRule the client works with: plain data as the server sends it and the client sends
 * it back.
 */
public class PricingRuleImpl implements PricingRule {

    private static final long serialVersionUID = 1L;

    /**
     * Starts false, so a new rule is inactive until setActive(true).
     */
    private boolean active;
    private boolean autoApply;
    private int customerInclID;
    /**
     * The flag and dateBegin/dateEnd are separate fields; setting the dates does not turn
     * dateApplies on.
     */
    private boolean dateApplies;
    private Date dateBegin;
    private Date dateCreated;
    private Date dateEnd;
    private Date dateLastModified;
    private String description;
    private int id;
    private String name;
    /**
     * Starts at Money.moneyZero rather than null, so getPaAmount on a new rule returns zero.
     */
    private Money paAmount = Money.moneyZero;
    private boolean paApplies;
    /**
     * Starts at list price. Stored as an int id; getPaBaseAmountType looks the constant up from it
     * on each call, and both base-amount setters overwrite it.
     */
    private int paBaseAmountTypeID = PABaseAmountTypeConst.LIST_PRICE.getId();
    private Percent paPercent = Percent.percentZero;
    /**
     * Starts as the percent type, with paPercent at Percent.percentZero, so a new rule adjusts by
     * 0%.
     */
    private int paTypeID = PATypeConst.PERCENT.getId();
    private int productInclID;
    private boolean qtyApplies;
    /**
     * qtyMin and qtyMax start null, unlike the money and percent fields above, so a new rule
     * carries no quantity range.
     */
    private Quantity qtyMax;
    private Quantity qtyMin;
    private boolean rndApplies;
    private boolean rndIsMinus;
    /**
     * The rounding amounts start null and rndTypeID 0 until set.
     */
    private Money rndPMAmount;
    private Money rndToAmount;
    private int rndTypeID;
    private boolean spcApplies;
    /**
     * spcBuyX and spcGetYFree start at 0, with spcApplies false.
     */
    private int spcBuyX;
    private int spcGetYFree;
    private boolean tier2;
    private int userID;
    private String username;
    /**
     * Both inclusion types start at ALL. The int ids customerInclID and productInclID start at 0
     * and are independent fields, so changing a type does not touch its id.
     */
    private CustomerInclTypeConst customerInclType = CustomerInclTypeConst.ALL;
    private ProductInclTypeConst productInclType = ProductInclTypeConst.ALL;
    /**
     * Null until set from outside; no method here computes it.
     */
    private String invalidReason;

    @Override
    public String getInvalidReason() {
        return invalidReason;
    }

    @Override
    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isAutoApply() {
        return autoApply;
    }

    @Override
    public void setAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    @Override
    public int getCustomerInclID() {
        return customerInclID;
    }

    @Override
    public void setCustomerInclID(int customerInclID) {
        this.customerInclID = customerInclID;
    }

    @Override
    public boolean isDateApplies() {
        return dateApplies;
    }

    @Override
    public void setDateApplies(boolean dateApplies) {
        this.dateApplies = dateApplies;
    }

    @Override
    public Date getDateBegin() {
        return dateBegin;
    }

    @Override
    public void setDateBegin(Date dateBegin) {
        this.dateBegin = dateBegin;
    }

    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public Date getDateEnd() {
        return dateEnd;
    }

    @Override
    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    @Override
    public Date getDateLastModified() {
        return dateLastModified;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * setId, setDateCreated and setDateLastModified are this class's own public setters; the
     * PricingRule interface exposes these three values read-only.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Money getPaAmount() {
        return paAmount;
    }

    @Override
    public void setPaAmount(Money paAmount) {
        this.paAmount = paAmount;
    }

    @Override
    public boolean isPaApplies() {
        return paApplies;
    }

    @Override
    public int getPaBaseAmountTypeID() {
        return paBaseAmountTypeID;
    }

    @Override
    public Percent getPaPercent() {
        return paPercent;
    }

    @Override
    public void setPaPercent(Percent paPercent) {
        this.paPercent = paPercent;
    }

    @Override
    public int getPaTypeID() {
        return paTypeID;
    }

    @Override
    public int getProductInclID() {
        return productInclID;
    }

    @Override
    public void setProductInclID(int productInclID) {
        this.productInclID = productInclID;
    }

    @Override
    public boolean isQtyApplies() {
        return qtyApplies;
    }

    @Override
    public Quantity getQtyMax() {
        return qtyMax;
    }

    @Override
    public Quantity getQtyMin() {
        return qtyMin;
    }

    @Override
    public boolean isRndApplies() {
        return rndApplies;
    }

    @Override
    public boolean isRndIsMinus() {
        return rndIsMinus;
    }

    @Override
    public Money getRndPMAmount() {
        return rndPMAmount;
    }

    @Override
    public Money getRndToAmount() {
        return rndToAmount;
    }

    @Override
    public int getRndTypeID() {
        return rndTypeID;
    }

    @Override
    public boolean isSpcApplies() {
        return spcApplies;
    }

    @Override
    public int getSpcBuyX() {
        return spcBuyX;
    }

    @Override
    public int getSpcGetYFree() {
        return spcGetYFree;
    }

    @Override
    public boolean isTier2() {
        return tier2;
    }

    @Override
    public void setTier2(boolean tier2) {
        this.tier2 = tier2;
    }

    @Override
    public void setUserID(int userID) {
        this.userID = userID;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public CustomerInclTypeConst getCustomerInclType() {
        return customerInclType;
    }

    @Override
    public void setCustomerInclType(CustomerInclTypeConst customerInclType) {
        this.customerInclType = customerInclType;
    }

    @Override
    public ProductInclTypeConst getProductInclType() {
        return productInclType;
    }

    @Override
    public void setProductInclType(ProductInclTypeConst productInclType) {
        this.productInclType = productInclType;
    }

    @Override
    public void setSpcBuyX(int spcBuyX) {
        this.spcBuyX = spcBuyX;
    }

    @Override
    public void setSpcGetYFree(int spcGetYFree) {
        this.spcGetYFree = spcGetYFree;
    }

    @Override
    public PABaseAmountTypeConst getPaBaseAmountType() {
        // Converts the stored id back to its constant on each call; what an id with no matching
        // constant yields is up to PABaseAmountTypeConst.getConst.
        return PABaseAmountTypeConst.getConst(paBaseAmountTypeID);
    }

    @Override
    public void setPaBaseAmountType(PABaseAmountTypeConst paBaseAmountType) {
        // Stores only the id. A null argument throws NullPointerException here, and the field
        // keeps its old value.
        this.paBaseAmountTypeID = paBaseAmountType.getId();
    }

    @Override
    public void setPaBaseAmountTypeID(PABaseAmountTypeConst paBaseAmountType) {
        // Does the same as setPaBaseAmountType despite the ID in its name: it takes the constant,
        // not an int.
        this.paBaseAmountTypeID = paBaseAmountType.getId();
    }

    @Override
    public void setPaTypeID(PATypeConst paType) {
        // Takes the constant and keeps its id; no getter returns a PATypeConst, only getPaTypeID.
        // A null argument throws NullPointerException.
        this.paTypeID = paType.getId();
    }

    @Override
    public void setPaApplies(boolean paApplies) {
        this.paApplies = paApplies;
    }

    @Override
    public void setQtyApplies(boolean qtyApplies) {
        this.qtyApplies = qtyApplies;
    }

    @Override
    public void setRndApplies(boolean rndApplies) {
        this.rndApplies = rndApplies;
    }

    @Override
    public void setRndIsMinus(boolean rndIsMinus) {
        this.rndIsMinus = rndIsMinus;
    }

    @Override
    public void setRndPMAmount(Money rndPMAmount) {
        this.rndPMAmount = rndPMAmount;
    }

    @Override
    public void setRndToAmount(Money rndToAmount) {
        this.rndToAmount = rndToAmount;
    }

    @Override
    public void setRndTypeID(int rndTypeID) {
        this.rndTypeID = rndTypeID;
    }

    @Override
    public void setSpcApplies(boolean spcApplies) {
        this.spcApplies = spcApplies;
    }

    @Override
    public void setQtyMax(Quantity qtyMax) {
        this.qtyMax = qtyMax;
    }

    @Override
    public void setQtyMin(Quantity qtyMin) {
        this.qtyMin = qtyMin;
    }

    /** The rule's name, as the Adjust Prices wizard shows the rule. */
    @Override
    public String toString() {
        // Returns null for a rule whose name was never set, since name has no default.
        return name;
    }
}
