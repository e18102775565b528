package com.dortevia.fbo.orders;

import com.dortevia.fbo.rma.RMAItemLink;

import java.io.Serializable;
import java.util.List;

/**
 * An order with the RMA item links that point at it.
 */
public interface LinkedOrder extends Serializable {

    List<RMAItemLink> getRMAItemLinks();

    /** Whether any RMA item link points at this order. */
    boolean hasItemLinks();
}
