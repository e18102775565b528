/*
 * Checks that TrackingPanel reorders a part's tracking items by their trackings' sort order. It
 * also checks that a panel of two serial-number trackings accepts a new needed quantity. The item
 * helper wraps a PartTrackingImpl, named T plus its ID and given a sort order and type, in a
 * TrackingItemImpl.
 */
package com.peldatec.common.swing.swingutil;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.util.Quantity;
import com.jdc.util.ComponentController;

import java.util.ArrayList;

import org.junit.Test;

/** A part with two trackings: the panel lists their values in the trackings' order. */
public class TrackingPanelOrderTest {

    private static TrackingItem item(int id, int sortOrder, PartTrackingTypeConst type) {
        PartTrackingImpl tracking = new PartTrackingImpl();
        tracking.setID(id);
        tracking.setName("T" + id);
        tracking.setSortOrder(sortOrder);
        tracking.setTrackingType(type);
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(tracking);
        return item;
    }

    @Test
    public void itemsOfTwoTrackingsAreListedInTheTrackingsOrder() {
        ArrayList<TrackingItem> items = new ArrayList<>();
        // The items are added in reverse sort order, 2 before 1; setTracking reorders the given
        // list itself, so afterwards its first item is ID 1.
        items.add(item(2, 2, PartTrackingTypeConst.TEXT));
        items.add(item(1, 1, PartTrackingTypeConst.TEXT));
        new TrackingPanel().setTracking(items);
        assertEquals(1, items.get(0).getPartTrackingID());
    }

    /** Two serial trackings share one serial panel; a new quantity reaches it without an error. */
    @Test
    public void aNewQuantityReachesThePanelOfTwoSerialTrackings() {
        ArrayList<TrackingItem> items = new ArrayList<>();
        items.add(item(1, 1, PartTrackingTypeConst.SERIAL_NUM));
        items.add(item(2, 2, PartTrackingTypeConst.SERIAL_NUM));
        TrackingPanel panel = new TrackingPanel();
        // initTracking builds the panel with its controller before the quantity is set.
        panel.initTracking(new ComponentController(), items);
        // There is no assertion; the test passes as long as setting the quantity throws nothing.
        panel.setQtyNeededUpdateSN(new Quantity(1));
    }
}
