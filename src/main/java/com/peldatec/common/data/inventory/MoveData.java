package com.peldatec.common.data.inventory;

import com.dortevia.fbo.tracking.SerialBox;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the move wizard collects for one move of inventory off a tag: the source tag, the
 * destination location and either an existing destination tag (ID) or a new tag number, the
 * quantity in the part's UOM (with the serial numbers moved, for part of a serialized
 * tag) and a note.
 */
public class MoveData implements Serializable {

    private static final long serialVersionUID = 1L;

    private long srcTagID;
    private int dstLocID;
    private long dstTagID;
    private long dstTagNum;
    private Quantity qty = Quantity.quantityZero;
    private String note = "";
    private boolean transfer;
    private ArrayList<SerialBox> serialList;

    /**
     * Back to an empty move: no tags, no location, zero quantity, no note.
     */
    public void reset() {
        srcTagID = 0;
        dstLocID = 0;
        dstTagID = 0;
        dstTagNum = 0;
        qty = Quantity.quantityZero;
        note = "";
        transfer = false;
        serialList = null;
    }

    public long getSrcTagID() {
        return srcTagID;
    }

    public void setSrcTagID(long srcTagID) {
        this.srcTagID = srcTagID;
    }

    public int getDstLocID() {
        return dstLocID;
    }

    public void setDstLocID(int dstLocID) {
        this.dstLocID = dstLocID;
    }

    public long getDstTagID() {
        return dstTagID;
    }

    public void setDstTagID(long dstTagID) {
        this.dstTagID = dstTagID;
    }

    public long getDstTagNum() {
        return dstTagNum;
    }

    public void setDstTagNum(long dstTagNum) {
        this.dstTagNum = dstTagNum;
    }

    public Quantity getQty() {
        return qty;
    }

    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * A transfer moves the whole tag to another location.
     */
    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    /**
     * The serial numbers moved; null when the whole tag's serial numbers go (or it has none).
     */
    public ArrayList<SerialBox> getSerialList() {
        return serialList;
    }

    public void setSerialList(ArrayList<SerialBox> serialList) {
        this.serialList = serialList;
    }
}
