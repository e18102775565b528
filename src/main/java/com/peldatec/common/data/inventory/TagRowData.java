package com.peldatec.common.data.inventory;

import com.dortevia.fbo.Tag;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * The amounts of one tag as the inventory jobs check them: on hand, committed and available (on
 * hand minus committed), with the tag's ID and location.
 */
public class TagRowData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long tagId;
    private final int locationId;
    private final Quantity qty;
    private final Quantity committed;

    public TagRowData(Tag tag) {
        this.tagId = tag.getTagID();
        this.locationId = tag.getLocationID();
        this.qty = tag.getQuantity() == null ? Quantity.quantityZero : tag.getQuantity();
        this.committed = tag.getQuantityCommitted() == null ? Quantity.quantityZero : tag.getQuantityCommitted();
    }

    public long getTagId() {
        return tagId;
    }

    public int getLocationId() {
        return locationId;
    }

    public Quantity getQty() {
        return qty;
    }

    public Quantity getCommitted() {
        return committed;
    }

    /**
     * On hand minus committed, e.g. 10 on hand with 3 committed gives 7.
     */
    public Quantity getAvailable() {
        return qty.subtract(committed);
    }
}
