package com.dortevia.fbo;

import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A pricing rule: a price adjustment (amount or percent) for some products and customers, within
 * dates and quantities, with rounding.
 */
public interface PricingRule extends Serializable {

    boolean isActive();

    void setActive(boolean active);

    boolean isAutoApply();

    void setAutoApply(boolean autoApply);

    int getCustomerInclID();

    void setCustomerInclID(int customerInclID);

    boolean isDateApplies();

    void setDateApplies(boolean dateApplies);

    Date getDateBegin();

    void setDateBegin(Date dateBegin);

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

    int getPaBaseAmountTypeID();

    Percent getPaPercent();

    void setPaPercent(Percent paPercent);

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

    BigDecimal getSpcBuyX();

    BigDecimal getSpcGetYFree();

    boolean isTier2();

    void setTier2(boolean tier2);

    void setUserID(int userID);

    String getUsername();

    void setUsername(String username);
}
