// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The quantities of inventory the Inventory, Monitor and Consignment requests share.
package standin.server;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Inventory kept as tags (kind "TAG"): a quantity of one part in one location with one tracking.
 * Adding puts the quantity on the part's tag there with the same tracking (a new tag, with the
 * next tag number, when there is none), removing takes it off and refuses to go below zero, a
 * cycle count sets it. What of a tag is committed is what the committed items of the picks hold on
 * it, and an open work order's finished pick items until the work order takes them. Saved serial numbers get their IDs. The part's average cost (kind "PART_AVG_COST", by part ID) follows what
 * is added: the quantity on hand at the old average and the added quantity at its unit cost.
 * Parts and locations are the records of the part and location lists (CacheListType PART,
 * LOCATION).
 */
public final class InventoryStock {

    private final Store store;
    private final Records<TagImpl> tags;

    public InventoryStock(Store store) {
        this.store = store;
        this.tags = new Records<>(store, "TAG", tag -> (int) tag.getTagID(), (tag, id) -> tag.setTagID(id));
    }

    public PartSearchImpl part(int partID) {
        return (PartSearchImpl) store.get(CacheListType.PART.name(), partID);
    }

    public LocationSearch locationRecord(int locationID) {
        return (LocationSearch) store.get(CacheListType.LOCATION.name(), locationID);
    }

    /** The location as the client's Location, from the location list; null when there is none. */
    public Location location(int locationID) {
        LocationSearch record = locationRecord(locationID);
        if (record == null) {
            return null;
        }
        LocationImpl location = new LocationImpl();
        location.setLocationID(record.getId());
        location.setName(record.getName());
        location.setDescription(record.getDescription());
        location.setLocationGroupID(record.getGroupID());
        location.setLocationGroupName(record.getGroup());
        location.setTagNumber(record.getTagNum());
        location.setTagID(record.getTagID());
        location.setTypeID(record.getTypeID());
        location.setActive(record.isActive());
        location.setReceivable(record.isReceivable());
        return location;
    }

    public List<TagImpl> tags() {
        return tags.list();
    }

    public TagImpl tag(long tagID) {
        return tags.load((int) tagID);
    }

    /** The location's own tag (its tag ID and number, holding no part); null when there is no such location. */
    public TagImpl locationTag(int locationID) {
        Location location = location(locationID);
        if (location == null) {
            return null;
        }
        TagImpl tag = new TagImpl();
        tag.setTagID(location.getTagID());
        tag.setNum(location.getTagNumber());
        tag.setLocation(location);
        tag.setTracking(new TrackingImpl());
        tag.setQuantity(Quantity.quantityZero);
        tag.setQuantityCommitted(Quantity.quantityZero);
        return tag;
    }

    /** The part's tags (with a quantity), all or those in one location group (0: all). */
    public List<TagImpl> tagsOfPart(int partID, int locationGroupID) {
        List<TagImpl> found = new ArrayList<>();
        for (TagImpl tag : tags.list()) {
            if (tag.getPartID() == partID && tag.getQuantity().isPositive()
                    && (locationGroupID <= 0 || tag.getLocation().getLocationGroupID() == locationGroupID)) {
                found.add(tag);
            }
        }
        return found;
    }

    /** The quantity on hand of the part, in all location groups (0) or one. */
    public Quantity onHand(int partID, int locationGroupID) {
        Quantity sum = Quantity.quantityZero;
        for (TagImpl tag : tagsOfPart(partID, locationGroupID)) {
            sum = sum.add(tag.getQuantity());
        }
        return sum;
    }

    /** The quantity of the part held by orders, in all location groups (0) or one. */
    public Quantity committed(int partID, int locationGroupID) {
        Quantity sum = Quantity.quantityZero;
        for (TagImpl tag : tagsOfPart(partID, locationGroupID)) {
            sum = sum.add(committed(tag));
        }
        return sum;
    }

    /**
     * The quantity (in the part's unit) the picks hold on the tag: their committed items, and the
     * finished items of an open work order's pick, which stay on the tag until the work order takes them.
     */
    public Quantity committed(Tag tag) {
        return committed(tag, 0);
    }

    /** What the picks hold on the tag (as above) but the pick of the work order with that ID (0: none). */
    public Quantity committed(Tag tag, int exceptWoId) {
        Quantity sum = Quantity.quantityZero;
        for (Object pick : store.list(PickRequests.KIND)) {
            for (PickItem item : ((Pick) pick).getItemsList()) {
                if (item.getTag() != null && item.getTag().getTagID() == tag.getTagID()
                        && !(item.getOrderTypeID() == OrderTypeConst.WO.getId() && item.getOrderID() == exceptWoId)) {
                    sum = sum.add(held(item, tag.getPartID()));
                }
            }
        }
        return sum;
    }

    /**
     * What the pick item holds on its tag, in the unit of the part (its ID): its quantity while it
     * is committed, or finished for an open work order; else none.
     */
    public Quantity held(PickItem item, int partID) {
        return item.getStatus() == PickItemStatusConst.COMMITTED || item.getStatus() == PickItemStatusConst.FINISHED && ofOpenWorkOrder(item)
                ? inUnit(item.getUOM() == null ? 0 : item.getUOM().getUOMID(), item.getQty(), partID) : Quantity.quantityZero;
    }

    /** Whether the pick item is a work order's, of an MO not yet fulfilled, the work order not finished. */
    private boolean ofOpenWorkOrder(PickItem item) {
        for (Object record : item.getOrderTypeID() == OrderTypeConst.WO.getId() ? store.list("MO") : List.of()) {
            MO mo = (MO) record;
            WO wo = mo.getWorkOrder(item.getOrderID());
            if (wo != null) {
                return mo.getStatus().getId() < MOStatusConst.FULFILLED.getId() && !wo.getStatus().isFulfilled();
            }
        }
        return false;
    }

    /** The quantity, in the unit with that ID (0: the part's), in the part's unit (as it is when they do not convert). */
    public Quantity inUnit(int uomID, Quantity qty, int partID) {
        PartSearchImpl part = part(partID);
        Object unit = store.get(CacheListType.UOM.name(), uomID);
        return part == null || !(unit instanceof UOMFPO) || !UOMRequests.converts(store, uomID, part.getUOMId()) ? qty
                : UOMModule.convertQtyTo(UOMRequests.uomOf(store, (UOMFPO) unit), qty, part.getUOMId());
    }

    /** What of the part is available, on hand less committed, in all location groups (0) or one. */
    public Quantity available(int partID, int locationGroupID) {
        return onHand(partID, locationGroupID).subtract(committed(partID, locationGroupID));
    }

    /** A tag's tracking without its serial numbers (those are the units the tag holds). */
    private static String key(Tracking tracking) {
        List<String> items = new ArrayList<>();
        for (TrackingItem item : tracking == null ? new ArrayList<TrackingItem>() : tracking.getTrackingItemList()) {
            if (item != tracking.getSerialTracking()) {
                items.add(item.toString(true, true, Integer.MAX_VALUE));
            }
        }
        return String.join("\n", items);
    }

    /** The part's tag in the location with that tracking; null when there is none. */
    public TagImpl find(int partID, int locationID, Tracking tracking) {
        for (TagImpl tag : tags.list()) {
            if (tag.getPartID() == partID && tag.getLocationID() == locationID
                    && Objects.equals(key(tag.getTracking()), key(tracking))) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Adds the quantity of the part to the location (with that tracking) at the unit cost (null:
     * the average cost stays). Returns the tag it is on; an error text when it cannot be added.
     */
    public Object add(int partID, int locationID, Tracking tracking, Quantity qty, Money unitCost) {
        PartSearchImpl part = part(partID);
        Location location = location(locationID);
        if (part == null) {
            return "There is no part with ID " + partID + ".";
        }
        if (location == null) {
            return "There is no location with ID " + locationID + ".";
        }
        if (!qty.isPositive()) {
            return "The quantity must be greater than zero.";
        }
        if (unitCost != null) {
            Quantity before = onHand(partID, 0);
            Money total = averageCost(partID).multiply(before).add(unitCost.multiply(qty));
            store.put("PART_AVG_COST", partID, total.divide(before.add(qty)));
        }
        TagImpl tag = find(partID, locationID, tracking);
        if (tag == null) {
            tag = new TagImpl();
            tag.setPartID(partID);
            tag.setPartNumber(part.getNumber());
            tag.setLocation(location);
            // a tag always has a tracking (an empty one for a part without tracking)
            tag.setTracking(tracking == null ? new TrackingImpl() : tracking);
            tag.setDateCreated(new Date());
            tag.setQuantity(Quantity.quantityZero);
            tag.setQuantityCommitted(Quantity.quantityZero);
            tag.setNum(nextTagNum());
        }
        if (tag.getTracking() != tracking) {
            mergeSerials(tag, tracking);
        }
        tag.setQuantity(tag.getQuantity().add(qty));
        // saved serial numbers get their IDs (one typed in comes with none or a temporary negative one)
        long serialID = 0;
        for (TagImpl other : tags.list()) {
            for (SerialBox box : other.getTracking().isTrackingSN() ? other.getTracking().getSerialList() : new ArrayList<SerialBox>()) {
                serialID = Math.max(serialID, box.getSerialID());
            }
        }
        for (SerialBox box : tag.getTracking().isTrackingSN() ? tag.getTracking().getSerialList() : new ArrayList<SerialBox>()) {
            if (box.getSerialID() < 1) {
                box.setSerialID(++serialID);
            }
        }
        tags.save(tag);
        return tag;
    }

    /** A serial number of the tracking that the part's inventory (a tag with a quantity) already holds; null when none. */
    public String heldSerial(int partID, Tracking tracking) {
        return heldSerial(partID, tracking, null);
    }

    /** A serial number of the tracking that a tag of the part other than that one (null: any) holds; null when none. */
    public String heldSerial(int partID, Tracking tracking, Tag except) {
        for (SerialBox sent : tracking == null ? new ArrayList<SerialBox>() : tracking.getSerialList()) {
            for (TagImpl tag : tagsOfPart(partID, 0)) {
                if (except != null && tag.getTagID() == except.getTagID()) {
                    continue;
                }
                for (SerialBox held : tag.getTracking().getSerialList()) {
                    for (SerialNum number : sent.getSerialList()) {
                        if (held.getSerialList().contains(number)) {
                            return number.getSerialNum();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The next tag number: one above the highest a tag or location has. */
    public long nextTagNum() {
        long max = 0;
        for (TagImpl tag : tags.list()) {
            max = Math.max(max, tag.getNum());
        }
        for (Object record : store.list(CacheListType.LOCATION.name())) {
            max = Math.max(max, ((LocationSearch) record).getTagNum());
        }
        return max + 1;
    }

    /**
     * Takes the quantity off the tag; null when done, else why not (more than the tag holds
     * uncommitted, or not positive).
     */
    public String remove(Tag tag, Quantity qty) {
        return remove(tag, qty, null);
    }

    /** Takes the quantity, and the serial numbers the tracking holds, off the tag. */
    public String remove(Tag tag, Quantity qty, Tracking tracking) {
        if (!qty.isPositive()) {
            return "The quantity must be greater than zero.";
        }
        TagImpl stored = tag == null ? null : tag(tag.getTagID());
        if (stored == null || qty.greaterThan(stored.getQuantityAvailable())) {
            return "There is not enough inventory: the quantity cannot go below zero.";
        }
        stored.setQuantity(stored.getQuantity().subtract(qty));
        if (tracking != null) {
            stored.getTracking().getSerialList().removeAll(tracking.getSerialList());
        }
        tags.save(stored);
        return null;
    }

    /** Adds the quantity to that tag. */
    public void addToTag(TagImpl tag, Quantity qty) {
        addToTag(tag, qty, null);
    }

    /** Adds the quantity, and the serial numbers the tracking holds, to that tag. */
    public void addToTag(TagImpl tag, Quantity qty, Tracking tracking) {
        mergeSerials(tag, tracking);
        tag.setQuantity(tag.getQuantity().add(qty));
        tags.save(tag);
    }

    /** Puts the serial numbers of the tracking that the tag lacks on it. */
    private static void mergeSerials(TagImpl tag, Tracking tracking) {
        for (SerialBox box : tracking == null ? new ArrayList<SerialBox>() : tracking.getSerialList()) {
            if (!tag.getTracking().getSerialList().contains(box)) {
                tag.getTracking().getSerialList().add(box);
            }
        }
    }

    /**
     * Moves the whole tag to the location; refused (a text) while part of it is committed.
     */
    public Object transfer(TagImpl tag, int locationID) {
        if (tag.getQuantityCommitted() != null && tag.getQuantityCommitted().isPositive()) {
            return "The tag has committed inventory.";
        }
        tag.setLocation(location(locationID));
        tags.save(tag);
        return tag;
    }

    /** Sets the quantity of the part in the location with that tracking (a cycle count). */
    public String count(int partID, int locationID, Tracking tracking, Quantity qty) {
        if (qty.isNegative()) {
            return "Quantity cannot be less than zero.";
        }
        TagImpl tag = find(partID, locationID, tracking);
        Quantity current = tag == null ? Quantity.quantityZero : tag.getQuantity();
        if (tag != null && tracking != null && tracking.isTrackingSN()) {
            tag.getTracking().getSerialTracking().setSerialList(qty, tracking.getSerialList());
        }
        if (qty.greaterThan(current)) {
            Object added = add(partID, locationID, tracking, qty.subtract(current), null);
            return added instanceof String ? (String) added : null;
        }
        return qty.lessThan(current) ? remove(tag, current.subtract(qty)) : null;
    }

    /** Whether the part is kept in inventory (an Inventory part); labor, a service or another charge is not. */
    public boolean inventory(int partID) {
        PartSearchImpl part = part(partID);
        return part != null && part.getTypeID() == PartTypeConst.INVENTORY.getId();
    }

    /**
     * What a unit of the part costs as a raw good: an inventory part's average cost, another's
     * (labor, a service...) the cost saved with the part (the new part wizard's Cost).
     */
    public Money unitCost(int partID) {
        PartSearchImpl part = part(partID);
        Object saved = store.get(PartRequests.DETAILS_KIND, partID);
        return part == null || part.getTypeID() == PartTypeConst.INVENTORY.getId() || !(saved instanceof PartRequests.PartRecord record)
                || record.part.getStdCost() == null ? averageCost(partID) : record.part.getStdCost();
    }

    /** The part's average cost (zero before anything was added at a cost). */
    public Money averageCost(int partID) {
        Money cost = (Money) store.get("PART_AVG_COST", partID);
        return cost == null ? Money.moneyZero : cost;
    }

    public void setAverageCost(int partID, Money cost) {
        store.put("PART_AVG_COST", partID, cost);
    }
}
