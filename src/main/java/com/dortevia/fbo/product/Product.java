package com.dortevia.fbo.product;

import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * A product: what is sold, for a part, with its unit of measure, tax and weight.
 */
public interface Product extends Serializable {

    int getDefaultSOItemTypeID();

    String getDescription();

    boolean isKit();

    String getNumber();

    Part getPart();

    int getQBClassID();

    TaxRate getTax();

    boolean isTaxable();

    UOM getUOM();

    Quantity getWeight();

    int getID();

    int getPartID();
}
