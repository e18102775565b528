package com.peldatec.fb.inventory;

import com.dortevia.sdk.constants.CostingMethodConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * The company's inventory costing method.
 */
public final class CostManager {

    private CostManager() {
    }

    /**
     * @return the costing method the system property AccountingCostingMethod names (by its name,
     *         ignoring case); average costing when it names none.
     */
    public static CostingMethodConst getCostingMethod() {
        String name = SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getString().trim();
        for (CostingMethodConst method : CostingMethodConst.values()) {
            if (method.getName().equalsIgnoreCase(name)) {
                return method;
            }
        }
        return CostingMethodConst.CM_AVERAGE;
    }
}
