package com.peldatec.eve.modules;

import com.dortevia.fbo.VendorCostRule;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import java.util.List;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants and helpers of the Vendor module shared by client and server.
 */
public interface VendorModule {
    /** Access right to view vendors. */
    public String ACCESS_VIEW = "Vendor-View";
    /** Access right to edit vendors. */
    public String ACCESS_EDIT = "Vendor-Edit";
    /** Access right to delete vendors. */
    public String ACCESS_DELETE = "Vendor-Delete";
    /** Data cache list ID of the vendors. */
    public int LIST_VENDORS = CacheListTypeConst.VENDOR.getId();

    /**
     * The cost rule a purchase of this quantity of the part gets: of the part's rules whose
     * quantity the purchase reaches, the one with the highest quantity; null when it reaches none.
     */
    public static VendorCostRule findBestVendorCostRule(List<VendorCostRule> rules, Quantity qty, int partId) {
        VendorCostRule best = null;
        for (VendorCostRule rule : rules) {
            if (rule.getPartId() == partId && !rule.getQty().greaterThan(qty)
                    && (best == null || rule.getQty().greaterThan(best.getQty()))) {
                best = rule;
            }
        }
        return best;
    }

    /**
     * The next cost rule worth buying up to: of the part's rules above this quantity, the one with
     * the lowest quantity, when buying its quantity at its unit cost costs no more than the
     * current total plus the tolerance (system property VendorVendorCostRuleTolerance, percent);
     * null when there is no such rule.
     */
    public static VendorCostRule findNextBestVendorCostRule(List<VendorCostRule> rules, Quantity qty, int partId, Money totalCost) {
        Money limit = totalCost.add(totalCost.multiply(SystemPropertyConst.VENDOR_VENDOR_COST_RULE_TOLERANCE.getDouble() / 100));
        VendorCostRule next = null;
        for (VendorCostRule rule : rules) {
            if (rule.getPartId() == partId && rule.getQty().greaterThan(qty)
                    && (next == null || rule.getQty().lessThan(next.getQty()))) {
                next = rule;
            }
        }
        if (next == null || next.getUnitCost().multiply(next.getQty()).greaterThan(limit)) {
            return null;
        }
        return next;
    }
}
