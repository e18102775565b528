package com.dortevia.fbdata.sales;

/**
 * The name under which the client builds a {@link PricingRuleFlo} row itself (from a pricing rule
 * it holds). It adds nothing, so such a row goes wherever a PricingRuleFlo does.
 */
public class PricingRuleFloImpl extends PricingRuleFlo {
    private static final long serialVersionUID = 1L;
}
