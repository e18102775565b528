package com.dortevia.fbdata.manufacture;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

/**
 * One item of a part on a bill of materials, as the part module lists the BOMs of a part: the
 * BOM (ID, number, description, active), the item (description, group, quantity, UOM, type) and
 * whether the BOM is the part's default BOM.
 */
public class PartBOMTable implements FBData {
    private static final long serialVersionUID = -3021846615183320477L;

    private int id;
    private int bomID;
    private String bomNum;
    private String bomDesc;
    private String itemDesc;
    private String itemGroup;
    private Quantity itemQty;
    private String itemUOM;
    private String itemType;
    private int itemTypeID;
    private boolean activeBOM;
    private boolean partDefault;

    /** The ID of the BOM item. */
    @Override
    public int getId() {
        return id;
    }

    public int getBomID() {
        return bomID;
    }

    public String getBomNum() {
        return bomNum;
    }

    public String getBomDesc() {
        return bomDesc;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public Quantity getItemQty() {
        return itemQty;
    }

    public String getItemUOM() {
        return itemUOM;
    }

    public String getItemType() {
        return itemType;
    }

    public int getItemTypeID() {
        return itemTypeID;
    }

    public boolean isActiveBOM() {
        return activeBOM;
    }

    public boolean isPartDefault() {
        return partDefault;
    }

    public void setPartDefault(boolean partDefault) {
        this.partDefault = partDefault;
    }
}
