package com.dortevia.fbo.wo;

import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;

import java.io.Serializable;

/**
 * What a work order item consumed from one tag: the quantity used (and the quantity first
 * planned) with its tracking.
 */
public interface ConsumeItem extends Serializable {

    int getID();

    UOMQuantity getOrignalUOMQuantity();

    Part getPart();

    boolean hasShort();

    Tag getTag();

    Tracking getTracking();

    void setTracking(Tracking tracking);

    UOMQuantity getUOMQuantity();

    void setUOMQuantity(UOMQuantity uomQuantity);

    int getWOItemID();
}
