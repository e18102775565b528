package com.peldatec.common.data.inventory;

import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * One tag of a batch cycle count: the part, its UOM, the tag's quantity and committed quantity,
 * and the count entered for it.
 */
public class BatchData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String partNum;
    private final int uomID;
    private final Quantity tagQty;
    private final Quantity committed;
    private final Quantity count;

    public BatchData(String partNum, int uomID, Quantity tagQty, Quantity committed, Quantity count) {
        this.partNum = partNum;
        this.uomID = uomID;
        this.tagQty = tagQty;
        this.committed = committed;
        this.count = count;
    }

    public String getPartNum() {
        return partNum;
    }

    public int getUOMID() {
        return uomID;
    }

    public Quantity getTagQty() {
        return tagQty;
    }

    public Quantity getCommitted() {
        return committed;
    }

    public Quantity getCount() {
        return count;
    }
}
