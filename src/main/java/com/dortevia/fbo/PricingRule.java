/*
 * Declares every field of a pricing rule as getters and setters, with no behavior of its own. The
 * fields fall into groups by prefix, and each group has its own boolean flag: price adjustment
 * (pa), quantity range (qty), rounding (rnd), special buy-X-get-Y (spc) and the date range.
 * PricingRuleImpl keeps each as a plain field. The base amount type and the adjustment type are
 * stored there as int ids, set from their constant classes.
 */
package com.dortevia.fbo;

import com.dortevia.sdk.constants.CustomerInclTypeConst;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.Date;

/**
 * A pricing rule: a price adjustment (amount or percent) for some products and customers, within
 * dates and quantities, with rounding.
 */
public interface PricingRule extends Serializable {

    boolean isActive();

    /** Why the rule did not apply when last checked for a quantity and date (PricingManager.isValid). */
    String getInvalidReason();

    void setInvalidReason(String invalidReason);

    void setActive(boolean active);

    boolean isAutoApply();

    void setAutoApply(boolean autoApply);

    /**
     * Kept apart from getCustomerInclType: PricingRuleImpl gives each its own field, so setting
     * one leaves the other as it was.
     */
    int getCustomerInclID();

    void setCustomerInclID(int customerInclID);

    boolean isDateApplies();

    void setDateApplies(boolean dateApplies);

    Date getDateBegin();

    void setDateBegin(Date dateBegin);

    /**
     * Read-only here; PricingRuleImpl adds public setters for this value, getDateLastModified and
     * getId.
     */
    Date getDateCreated();

    Date getDateEnd();

    void setDateEnd(Date dateEnd);

    Date getDateLastModified();

    String getDescription();

    void setDescription(String description);

    int getId();

    String getName();

    void setName(String name);

    Money getPaAmount();

    void setPaAmount(Money paAmount);

    boolean isPaApplies();

    /**
     * Reads the same stored value as getPaBaseAmountType, as an id rather than a constant.
     */
    int getPaBaseAmountTypeID();

    Percent getPaPercent();

    void setPaPercent(Percent paPercent);

    /**
     * Set only from a PATypeConst through setPaTypeID and read back as the raw id.
     */
    int getPaTypeID();

    int getProductInclID();

    void setProductInclID(int productInclID);

    boolean isQtyApplies();

    Quantity getQtyMax();

    Quantity getQtyMin();

    boolean isRndApplies();

    boolean isRndIsMinus();

    Money getRndPMAmount();

    Money getRndToAmount();

    int getRndTypeID();

    boolean isSpcApplies();

    int getSpcBuyX();

    int getSpcGetYFree();

    boolean isTier2();

    void setTier2(boolean tier2);

    /**
     * Write-only through this interface: there is no matching getter.
     */
    void setUserID(int userID);

    String getUsername();

    void setUsername(String username);

    CustomerInclTypeConst getCustomerInclType();

    void setCustomerInclType(CustomerInclTypeConst customerInclType);

    ProductInclTypeConst getProductInclType();

    void setProductInclType(ProductInclTypeConst productInclType);

    void setSpcBuyX(int spcBuyX);

    void setSpcGetYFree(int spcGetYFree);

    PABaseAmountTypeConst getPaBaseAmountType();

    void setPaBaseAmountType(PABaseAmountTypeConst paBaseAmountType);

    /**
     * Sets the base amount type (stored as its id).
     */
    void setPaBaseAmountTypeID(PABaseAmountTypeConst paBaseAmountType);

    /**
     * Sets the price adjustment type (stored as its id).
     */
    void setPaTypeID(PATypeConst paType);

    void setPaApplies(boolean paApplies);

    void setQtyApplies(boolean qtyApplies);

    void setRndApplies(boolean rndApplies);

    void setRndIsMinus(boolean rndIsMinus);

    void setRndPMAmount(Money rndPMAmount);

    void setRndToAmount(Money rndToAmount);

    void setRndTypeID(int rndTypeID);

    void setSpcApplies(boolean spcApplies);

    void setQtyMax(Quantity qtyMax);

    void setQtyMin(Quantity qtyMin);
}
