/*
 * Two batch shipping selections, every shipment or only packed ones, each with an ID and a label.
 */
package com.dortevia.sdk.constants.ship;

import com.dortevia.sdk.constants.FBConst;

/**
 * Which shipments a batch shipping run selects.
 */
public enum BatchSelectionConst implements FBConst {
    ALL(10, "All"),
    PACKED(20, "Packed");

    private final int id;
    private final String name;

    BatchSelectionConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the stored ID, 10 for ALL and 20 for PACKED.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
