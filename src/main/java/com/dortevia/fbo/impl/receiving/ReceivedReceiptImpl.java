/*
 * Holds one received or rejected quantity of a receipt item as mutable fields, each set and read
 * on its own through the ReceivedReceipt interface. The responsible party goes in as a constant
 * but comes out only as its numeric id.
 */
package com.dortevia.fbo.impl.receiving;

import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.ResponsibilityConst;
import com.peldatec.util.Quantity;
import java.io.Serializable;

/**
 * One quantity received or rejected of a receipt item, with where it went, why and who is responsible for a rejection: plain data as the server sends it and
 * the client sends it back.
 */
public class ReceivedReceiptImpl implements ReceivedReceipt {

    private static final long serialVersionUID = 1L;

    private int itemType;
    private int locationID;
    /**
     * Null until setQuantity is called; no default quantity is created here.
     */
    private Quantity quantity;
    private String reason;
    private Tracking tracking;
    /**
     * Null until setResponsible is called; getResponsibleID turns that null into 0.
     */
    private ResponsibilityConst responsible;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getLocationID() {
        return locationID;
    }

    @Override
    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    @Override
    public Quantity getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(Quantity quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public Tracking getTracking() {
        return tracking;
    }

    @Override
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }
    @Override
    public int getResponsibleID() {
        // With no responsible party set the result is 0, otherwise the constant's own id, so 0
        // stands for no responsible party when this is read back.
        return responsible == null ? 0 : responsible.getId();
    }

    @Override
    public void setResponsible(ResponsibilityConst responsible) {
        this.responsible = responsible;
    }
}
