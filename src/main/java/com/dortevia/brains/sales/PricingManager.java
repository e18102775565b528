package com.dortevia.brains.sales;

import com.dortevia.fbo.PricingRule;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The prices of one product for one customer, as the server sends them ("pricing manager"): the
 * product's price (the tier 1 price) and the pricing rules that apply to the product and customer.
 * Tier 2 rules are priced from the product price and give the list price; tier 3 rules are priced
 * from the list price and give the price. Of the rules that match, the lowest price wins, or the
 * highest when the system property of the tier says so.
 */
public class PricingManager implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int productID;
    private final Money productPrice;
    private final List<PricingRule> pricingRules;

    public PricingManager(int productID, Money productPrice, List<PricingRule> pricingRules) {
        this.productID = productID;
        this.productPrice = productPrice;
        this.pricingRules = new ArrayList<PricingRule>(pricingRules);
    }

    public int getProductID() {
        return productID;
    }

    public Money getProductPrice() {
        return productPrice;
    }

    public List<PricingRule> getTier2PricingRules() {
        return getRules(true);
    }

    public List<PricingRule> getTier3PricingRules() {
        return getRules(false);
    }

    private List<PricingRule> getRules(boolean tier2) {
        List<PricingRule> rules = new ArrayList<PricingRule>();
        for (PricingRule rule : pricingRules) {
            if (rule.isTier2() == tier2) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /**
     * @return the rule with this ID; null when the manager has none.
     */
    public PricingRule getPricingRule(int id) {
        for (PricingRule rule : pricingRules) {
            if (rule.getId() == id) {
                return rule;
            }
        }
        return null;
    }

    /**
     * A rule is valid when it is active and the quantity and date fall in its ranges (where it
     * sets them; a missing end leaves that side open). Rules based on a cost are never valid: the
     * manager carries no costs.
     */
    public boolean isValid(int id, Quantity qty, Date date) {
        PricingRule rule = getPricingRule(id);
        if (rule == null) {
            return false;
        }
        String reason = null;
        if (!rule.isActive()) {
            reason = "The rule is not active.";
        } else if (rule.isPaApplies() && rule.getPaTypeID() != PATypeConst.FIXEDPRICE.getId()
                && rule.getPaBaseAmountType() != null && rule.getPaBaseAmountType() != PABaseAmountTypeConst.LIST_PRICE) {
            reason = "The rule is based on a cost.";
        } else if (rule.isQtyApplies() && rule.getQtyMin() != null && qty.lessThan(rule.getQtyMin())) {
            reason = "The quantity is below the rule's minimum.";
        } else if (rule.isQtyApplies() && rule.getQtyMax() != null && qty.greaterThan(rule.getQtyMax())) {
            reason = "The quantity is above the rule's maximum.";
        } else if (rule.isDateApplies() && rule.getDateBegin() != null && date.before(rule.getDateBegin())) {
            reason = "The rule has not started yet.";
        } else if (rule.isDateApplies() && rule.getDateEnd() != null && date.after(rule.getDateEnd())) {
            reason = "The rule has ended.";
        }
        rule.setInvalidReason(reason);
        return reason == null;
    }

    /**
     * The price the rule gives from the base price: a percent of it, plus a (signed) amount, a
     * fixed price, a markup or markdown of it, or the price at a gross margin over it.
     */
    public Money getPrice(PricingRule rule, Money basePrice, Quantity qty, Date date) {
        if (!rule.isPaApplies()) {
            return basePrice;
        }
        PATypeConst type = null;
        for (PATypeConst value : PATypeConst.values()) {
            if (value.getId() == rule.getPaTypeID()) {
                type = value;
            }
        }
        if (type == null) {
            return basePrice;
        }
        double percent = rule.getPaPercent() == null ? 0 : rule.getPaPercent().doubleValue();
        switch (type) {
            case PERCENT:
                return basePrice.multiply(percent);
            case AMOUNT:
                return basePrice.add(rule.getPaAmount());
            case FIXEDPRICE:
                return rule.getPaAmount();
            case MARKUP:
                return basePrice.multiply(1 + percent);
            case MARKDOWN:
                return basePrice.multiply(1 - percent);
            default: // MARGIN
                return basePrice.divide(1 - percent);
        }
    }

    /**
     * @return the price the rule with this ID gives: from the product price for a tier 2 rule,
     * from the list price for a tier 3 rule.
     */
    public Money getPrice(int id, Quantity qty, Date date) {
        PricingRule rule = getPricingRule(id);
        Money basePrice = rule.isTier2() ? productPrice : getListPrice(qty, date);
        return getPrice(rule, basePrice, qty, date);
    }

    /**
     * @return the best price of the valid tier 2 rules that apply themselves, from the product
     * price; the product price when none does.
     */
    public Money getListPrice(Quantity qty, Date date) {
        return getBestPrice(getTier2PricingRules(), productPrice, qty, date,
                SystemPropertyConst.PRICING_RULE_TIER_TWO_IS_HIGH.getBoolean());
    }

    /**
     * @return the best price of the valid tier 3 rules that apply themselves, from the list price;
     * the list price when none does.
     */
    public Money getPrice(Quantity qty, Date date) {
        return getBestPrice(getTier3PricingRules(), getListPrice(qty, date), qty, date,
                SystemPropertyConst.PRICING_RULE_TIER_THREE_IS_HIGH.getBoolean());
    }

    private Money getBestPrice(List<PricingRule> rules, Money basePrice, Quantity qty, Date date, boolean highest) {
        Money best = null;
        for (PricingRule rule : rules) {
            if (!rule.isAutoApply() || !isValid(rule.getId(), qty, date)) {
                continue;
            }
            Money price = getPrice(rule, basePrice, qty, date);
            if (best == null || (highest ? price.greaterThan(best) : price.lessThan(best))) {
                best = price;
            }
        }
        return best == null ? basePrice : best;
    }

    /**
     * @return the first rule that gives this price for the quantity and date; null when none does.
     */
    public PricingRule findMatchingRule(Money price, Quantity qty, Date date) {
        for (PricingRule rule : pricingRules) {
            if (getPrice(rule.getId(), qty, date).equals(price)) {
                return rule;
            }
        }
        return null;
    }
}
