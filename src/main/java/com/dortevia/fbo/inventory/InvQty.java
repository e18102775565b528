package com.dortevia.fbo.inventory;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.Date;

/**
 * The inventory of a part at one location (tag): quantities on hand, committed and available,
 * with tracking.
 */
public interface InvQty extends Serializable {

    Part getPart();

    Location getLocation();

    Quantity getQtyOnHand();

    Quantity getQtyCommitted();

    Quantity getQtyAvailable();

    Tracking getTracking();

    Date getDateCreated();

    int getWoId();

    String getWoNum();
}
