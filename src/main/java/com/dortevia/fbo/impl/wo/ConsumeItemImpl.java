/*
 * Holds what one work order item takes from one tag: the part, the tag and the tracking, plus two
 * quantities. The constructor puts the given quantity into both a final starting value and a
 * current one. Only the current quantity and the tracking change later, and hasShort compares the
 * current quantity with the starting one.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.ConsumeItem;

/**
 * What a work order item consumes from one tag: plain data as the client sends it to the server.
 */
public class ConsumeItemImpl implements ConsumeItem {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final int woItemID;
    private final Part part;
    private final Tag tag;
    private final UOMQuantity orignalUOMQuantity;
    /**
     * Starts equal to the original quantity and is replaced through setUOMQuantity; hasShort needs
     * it to be non-null.
     */
    private UOMQuantity uomQuantity;
    private Tracking tracking;

    // how a work order's XML copy (WO.getXml) builds it again
    @java.beans.ConstructorProperties({"ID", "WOItemID", "part", "tag", "orignalUOMQuantity", "tracking"})
    public ConsumeItemImpl(int id, int woItemID, Part part, Tag tag, UOMQuantity uomQuantity, Tracking tracking) {
        this.id = id;
        this.woItemID = woItemID;
        this.part = part;
        this.tag = tag;
        this.orignalUOMQuantity = uomQuantity;
        this.uomQuantity = uomQuantity;
        this.tracking = tracking;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public UOMQuantity getOrignalUOMQuantity() {
        return orignalUOMQuantity;
    }

    @Override
    public Part getPart() {
        return part;
    }

    /**
     * Whether less is consumed than was first planned.
     */
    @Override
    public boolean hasShort() {
        // Both quantities are read in the base UOM of the current quantity, so quantities kept in
        // different UOMs still compare. For example, 20 now against 24 at first gives true, while
        // equal amounts, as right after construction, give false.
        return uomQuantity.getQuantity(uomQuantity.getBaseUOM()).lessThan(orignalUOMQuantity.getQuantity(uomQuantity.getBaseUOM()));
    }

    @Override
    public Tag getTag() {
        return tag;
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
    public UOMQuantity getUOMQuantity() {
        return uomQuantity;
    }

    @Override
    public void setUOMQuantity(UOMQuantity uomQuantity) {
        this.uomQuantity = uomQuantity;
    }

    @Override
    public int getWOItemID() {
        return woItemID;
    }
}
