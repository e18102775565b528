/*
 * Tests how pick items are matched to tags. PickLogic.getSuggestedTags splits one item over dated
 * tags, and PickItemAssignment.updateItemStatus chooses a started item's source location under the
 * pick tag selection system property. PickFinishWizard keeps or splits items without changing the
 * pick's own item, and tracking choices must sort. Each test builds its own part, UOM, tags and a
 * map from part number to the locations offering it. The only thing tests share is the JVM-wide
 * system property, and the two tests that set it clear it in a finally block.
 */
package com.peldatec.eve.modules.logic.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.common.swing.swingutil.FBTrackingSelectTableInfo;
import com.peldatec.fb.pick.PickItemAssignment;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

/**
 * Suggested pick tags: oldest tag first (FIFO), an item split over tags, tag quantities reduced,
 * what no tag covers left untagged.
 */
public class PickLogicTest {

    /**
     * Builds a tag holding qty units with an empty tracking; created is milliseconds since the
     * epoch, so a smaller value makes an older tag, which the date-ordered tests rely on.
     */
    private static TagImpl tag(long id, int qty, long created) {
        TagImpl tag = new TagImpl();
        tag.setTagID(id);
        tag.setQuantity(new Quantity(qty));
        tag.setDateCreated(new Date(created));
        tag.setTracking(new TrackingImpl());
        return tag;
    }

    /**
     * Worked case: 10 requested, older tag 2 holds 3, newer tag 1 holds 4, so the result is 3 from
     * tag 2, then 4 from tag 1, then the 10 - 3 - 4 = 3 that no tag covers as an untagged line.
     */
    @Test
    public void itemIsSplitOverTagsOldestFirst() throws Exception {
        UOMImpl uom = new UOMImpl();
        uom.setUOMID(1);
        uom.setIntegral(true);
        PartImpl part = new PartImpl();
        part.setNum("P1");
        part.setUOM(uom);
        PickItemImpl item = new PickItemImpl();
        item.setPart(part);
        item.setUOM(uom);
        item.setQty(new Quantity(10));
        item.setStatus(PickItemStatusConst.ENTERED);
        // no type set: like an item of another type than normal, it keeps to its pick locations
        item.setAvailablePickLocationIDs(new ArrayList<>(java.util.List.of(7)));

        // The newer tag goes into the list first, so the expected order can only come from the
        // creation dates, not from list order.
        TagImpl newer = tag(1, 4, 2000);
        TagImpl older = tag(2, 3, 1000);
        ArrayList<Tag> tags = new ArrayList<>();
        tags.add(newer);
        tags.add(older);
        // ID 7 matches the item's only available pick location, and the tag list is the same list
        // object, so the quantities asserted at the end are those of the two tags built above.
        LocationInfo location = new LocationInfo() {
            public int getLocationID() { return 7; }
            public String getLocationName() { return "A"; }
            public int getLocationGroupID() { return 1; }
            public String getLocationGroupName() { return "Main"; }
            public int getSortOrder() { return 0; }
            public long getTagID() { return 0; }
            public ArrayList<Tag> getTagList() { return tags; }
        };
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        // Keyed by part number, the same P1 that the item's part carries.
        pickLocations.put("P1", new ArrayList<>(java.util.List.of(location)));
        ArrayList<PickItem> items = new ArrayList<>();
        items.add(item);

        ArrayList<PickItem> result = PickLogic.getSuggestedTags(items, 1, pickLocations, new HashMap<>(), null, null, null);

        assertEquals(3, result.size());
        assertEquals(2, result.get(0).getTag().getTagID());
        assertEquals(new Quantity(3), result.get(0).getQty());
        assertEquals(PickItemStatusConst.COMMITTED, result.get(0).getStatus());
        assertEquals(1, result.get(1).getTag().getTagID());
        assertEquals(new Quantity(4), result.get(1).getQty());
        assertNull(result.get(2).getTag());
        assertEquals(new Quantity(3), result.get(2).getQty());
        // The Tag objects passed in are drawn down in place, so a caller reusing the same location
        // map sees that stock as taken.
        assertEquals(new Quantity(0), older.getQuantity());
        assertEquals(new Quantity(0), newer.getQuantity());
    }

    /**
     * Builds a one-tag location: the tag is given a LocationImpl with the same ID as the returned
     * LocationInfo, which is the ID the tests below check a started item's source location
     * against.
     */
    private static LocationInfo location(int id, TagImpl tag) {
        LocationImpl place = new LocationImpl();
        place.setDefaultValues();
        place.setLocationID(id);
        place.setLocationGroupID(1);
        tag.setLocation(place);
        ArrayList<Tag> tags = new ArrayList<>(java.util.List.of(tag));
        return new LocationInfo() {
            public int getLocationID() { return id; }
            public String getLocationName() { return "L" + id; }
            public int getLocationGroupID() { return 1; }
            public String getLocationGroupName() { return "Main"; }
            public int getSortOrder() { return 0; }
            public long getTagID() { return tag.getTagID(); }
            public ArrayList<Tag> getTagList() { return tags; }
        };
    }

    /** An entered pick item of part P1, the given quantity in its UOM. */
    private static PickItemImpl enteredItem(int qty) {
        // The part and the item both use UOM 1; the pick item ID 1 is the ID the updateItemStatus
        // tests pass in their ID list.
        UOMImpl uom = new UOMImpl();
        uom.setUOMID(1);
        PartImpl part = new PartImpl();
        part.setNum("P1");
        part.setUOM(uom);
        PickItemImpl item = new PickItemImpl();
        item.setPart(part);
        item.setUOM(uom);
        item.setQty(new Quantity(qty));
        item.setStatus(PickItemStatusConst.ENTERED);
        item.setPickItemID(1);
        return item;
    }

    /** An item started without a pick location is to be picked where the pick tag selection's first tag is (newest first: LIFO). */
    @Test
    public void aStartedItemIsPickedWhereTheTagSelectionsFirstTagIs() throws Exception {
        PickItemImpl item = enteredItem(2);
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        // Location 7 holds the older tag (created 1000), location 8 the newer one (created 2000),
        // each with 5 units, enough for the item's 2, so only the ordering decides the expected 8.
        pickLocations.put("P1", new ArrayList<>(java.util.List.of(location(7, tag(1, 5, 1000)), location(8, tag(2, 5, 2000)))));
        // The property is global to the JVM; it is cleared in finally so that other tests run with
        // it unset even when the call throws.
        System.setProperty(SystemPropertyConst.PICK_TAG_SELECTION.getName(), "1");
        PickItem started;
        try {
            // The ID list [1] names the entered item by its pick item ID; the first returned
            // element is that item once started.
            started = PickItemAssignment.updateItemStatus(new ArrayList<>(java.util.List.of(1)), new ArrayList<>(java.util.List.of(item)), pickLocations, 1, true).get(0);
        } finally {
            System.clearProperty(SystemPropertyConst.PICK_TAG_SELECTION.getName());
        }
        assertEquals(PickItemStatusConst.STARTED, started.getStatus());
        assertEquals(8, started.getSourceLocation().getLocationID());
    }

    /** Newest first (LIFO) still takes a tag without a creation date last. */
    @Test
    public void newestFirstTakesAnUndatedTagLast() throws Exception {
        PickItemImpl item = enteredItem(2);
        TagImpl undated = tag(1, 5, 1000);
        // Location 7's tag loses its date, yet location 8's dated tag is still expected first
        // under the newest-first selection.
        undated.setDateCreated(null);
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        pickLocations.put("P1", new ArrayList<>(java.util.List.of(location(7, undated), location(8, tag(2, 5, 2000)))));
        System.setProperty(SystemPropertyConst.PICK_TAG_SELECTION.getName(), "1");
        PickItem started;
        try {
            started = PickItemAssignment.updateItemStatus(new ArrayList<>(java.util.List.of(1)), new ArrayList<>(java.util.List.of(item)), pickLocations, 1, true).get(0);
        } finally {
            System.clearProperty(SystemPropertyConst.PICK_TAG_SELECTION.getName());
        }
        assertEquals(8, started.getSourceLocation().getLocationID());
    }

    /**
     * The finish wizard (Quick Fulfill's Picking step, the pick's Commit and Finish open it) splits
     * a short item into what the tags hold and the rest in its own list: the pick's item stays as
     * it was, so a cancelled wizard leaves it whole.
     */
    @Test
    public void theFinishWizardLeavesAShortItemOfThePickAsItWas() throws Exception {
        // 50 are wanted but the one tag holds 9, so the wizard should hold two items, 9 from the
        // tag and the 41 left over, while the pick's item keeps 50 and ENTERED.
        PickItemImpl item = enteredItem(50);
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        pickLocations.put("P1", new ArrayList<>(java.util.List.of(location(7, tag(1, 9, 1000)))));
        // A one-element array lets the lambda run on the Swing thread hand the wizard back;
        // invokeAndWait returns only after the constructor has finished there.
        PickFinishWizard[] wizard = {null};
        javax.swing.SwingUtilities.invokeAndWait(() -> wizard[0] = new PickFinishWizard(null, new ArrayList<>(java.util.List.of(item)), pickLocations, 1));
        wizard[0].dispose();
        assertEquals(new Quantity(50), item.getQty());
        assertEquals(PickItemStatusConst.ENTERED, item.getStatus());
        assertEquals(2, wizard[0].getPickItems().size());
    }

    /** A started item whose unit the tags cannot be matched in stays in the finish wizard's items. */
    @Test
    public void theFinishWizardKeepsAnItemItCannotTag() throws Exception {
        PickItemImpl item = enteredItem(3);
        UOMImpl box = new UOMImpl();
        box.setUOMID(2);
        // The item's unit is UOM 2 while its part uses UOM 1, so the tags have no unit they can be
        // matched in.
        item.setUOM(box);
        item.setStatus(PickItemStatusConst.STARTED);
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        pickLocations.put("P1", new ArrayList<>(java.util.List.of(location(7, tag(1, 9, 1000)))));
        PickFinishWizard[] wizard = {null};
        javax.swing.SwingUtilities.invokeAndWait(() -> wizard[0] = new PickFinishWizard(null, new ArrayList<>(java.util.List.of(1)),
                new ArrayList<>(java.util.List.of(item)), pickLocations, 1, false, false));
        wizard[0].dispose();
        // The item is expected back as the only entry, neither dropped nor split.
        assertEquals(java.util.List.of(item), wizard[0].getPickItems());
    }

    /** Tracking choices (as the consume items' column holds them) sort. */
    @Test
    public void trackingChoicesSort() {
        Object[] choices = {new FBTrackingSelectTableInfo(new ArrayList<>(), new TrackingImpl(), new Quantity(1)),
                new FBTrackingSelectTableInfo(new ArrayList<>(), new TrackingImpl(), new Quantity(2))};
        // Arrays.sort on an Object array needs its elements to compare with each other; the test
        // passes when the sort throws nothing, and it asserts no order.
        java.util.Arrays.sort(choices);
    }
}
