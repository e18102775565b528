package com.dortevia.fbo;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * A vendor's cost for a part from a quantity on: the unit cost when at least qty is bought.
 */
public interface VendorCostRule extends Serializable {

    int getId();

    void setId(int id);

    String getName();

    void setName(String name);

    String getDesc();

    void setDesc(String desc);

    int getPartId();

    void setPartId(int partId);

    Quantity getQty();

    void setQty(Quantity qty);

    Money getUnitCost();

    void setUnitCost(Money unitCost);

    /**
     * The cost of buying qty at the unit cost.
     */
    Money calculateTotalCost();
}
