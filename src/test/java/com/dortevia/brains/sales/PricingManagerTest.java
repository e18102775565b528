/*
 * Gives a PricingManager a base of 100 and five rules, then checks that the price leaves out the
 * rules that are inactive, past their end date or under their minimum quantity. It also checks
 * that the remaining rules set the list price, the best price at each quantity and the rule behind
 * a given price. The rule helper builds every rule, and each test case changes only the fields it
 * needs.
 */
package com.dortevia.brains.sales;

import com.dortevia.fbo.PricingRule;
import com.dortevia.fbo.impl.PricingRuleImpl;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PricingManagerTest {

    /**
     * Only an anonymous subclass overriding getId sets the id, so findMatchingRule's answer can be
     * checked by id. Percent and markdown types read the value as a Percent and every other type
     * as Money, so "10%" and "-20" must match their type.
     */
    private static PricingRule rule(int id, boolean tier2, PATypeConst type, String value) {
        PricingRuleImpl rule = new PricingRuleImpl() {
            @Override
            public int getId() {
                return id;
            }
        };
        rule.setActive(true);
        rule.setAutoApply(true);
        rule.setTier2(tier2);
        rule.setPaApplies(true);
        rule.setPaTypeID(type);
        rule.setPaBaseAmountType(PABaseAmountTypeConst.LIST_PRICE);
        if (type == PATypeConst.PERCENT || type == PATypeConst.MARKDOWN) {
            rule.setPaPercent(new Percent(value));
        } else {
            rule.setPaAmount(new Money(value));
        }
        return rule;
    }

    @Test
    public void bestPriceComesFromTheMatchingRules() {
        Date now = new Date();
        // The asserts expect this tier-2 markdown alone to set the list price: 100 less 10% is 90.
        PricingRule tier2 = rule(1, true, PATypeConst.MARKDOWN, "10%");
        PricingRule bulk = rule(2, false, PATypeConst.AMOUNT, "-20");
        bulk.setQtyApplies(true);
        bulk.setQtyMin(new Quantity(10));
        PricingRule expired = rule(3, false, PATypeConst.FIXEDPRICE, "1");
        expired.setDateApplies(true);
        // The end date is 86,400,000 ms (one day) before now, so at now this rule has expired and
        // its fixed price of 1 never wins.
        expired.setDateEnd(new Date(now.getTime() - 86400000L));
        PricingRule half = rule(4, false, PATypeConst.PERCENT, "50%");
        half.setActive(false);
        PricingRule small = rule(5, false, PATypeConst.AMOUNT, "-5");
        PricingManager manager = new PricingManager(7, new Money("100"), Arrays.asList(tier2, bulk, expired, half, small));

        assertEquals(new Money("90"), manager.getListPrice(Quantity.quantityOne, now));
        // At quantity 1 the bulk rule's minimum of 10 is not met, so the -5 rule gives 90 - 5 =
        // 85; at 10 the -20 rule gives 90 - 20 = 70.
        assertEquals(new Money("85"), manager.getPrice(Quantity.quantityOne, now));
        assertEquals(new Money("70"), manager.getPrice(new Quantity(10), now));
        // A price of 70 traces back to rule 2. No rule produces 60, so the answer is null.
        assertEquals(2, manager.findMatchingRule(new Money("70"), new Quantity(10), now).getId());
        assertNull(manager.findMatchingRule(new Money("60"), new Quantity(10), now));

        // With only the expired and inactive rules, no rule applies, not even a markdown, so the
        // price stays 100.
        PricingManager noRules = new PricingManager(7, new Money("100"), Arrays.asList(expired, half));
        assertEquals(new Money("100"), noRules.getPrice(Quantity.quantityOne, now));
    }
}
