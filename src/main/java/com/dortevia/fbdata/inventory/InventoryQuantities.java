package com.dortevia.fbdata.inventory;

import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * The inventory numbers of one part: the quantity available (on hand less what orders hold).
 */
public class InventoryQuantities implements Serializable {
    private static final long serialVersionUID = 7372051236214810347L;

    private final int partID;
    private final Quantity qtyAvailable;

    public InventoryQuantities(int partID, Quantity qtyAvailable) {
        this.partID = partID;
        this.qtyAvailable = qtyAvailable;
    }

    public int getPartID() {
        return partID;
    }

    public Quantity getQtyAvailable() {
        return qtyAvailable;
    }
}
