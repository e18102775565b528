package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

/**
 * A row of the inventory list: a part (its ID is the row's) and the quantity of it on hand where
 * the search looked.
 */
public class InventorySearch implements FBData {
    private static final long serialVersionUID = -3196210453766436425L;

    private final int id;
    private final String partNum;
    private final String partDescription;
    private final Quantity quantity;

    public InventorySearch(int id, String partNum, String partDescription, Quantity quantity) {
        this.id = id;
        this.partNum = partNum;
        this.partDescription = partDescription;
        this.quantity = quantity;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public Quantity getQuantity() {
        return quantity;
    }
}
