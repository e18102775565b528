package com.peldatec.eve.modules.logic.pick;

import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pick rules the client runs itself: tags suggested for pick items from the inventory the server
 * listed for the pick.
 */
public class PickLogic {

    /** PICK_TAG_SELECTION values (pick options): newest tags first; smallest tags first. */
    private static final int TAG_SELECTION_LIFO = 1;
    private static final int TAG_SELECTION_PICK_TO_CLEAN = 3;

    /**
     * Gives the items without a tag tags from the pick's inventory and returns all items. An
     * item is taken from the part's tags in turn (those of the location it is to be picked from
     * first, then its preferred tags, then the tags of its default location in the pick's
     * location group, then the others, each group in the
     * PICK_TAG_SELECTION order: FIFO unless set to LIFO or Pick To Clean); when one tag does not
     * hold the whole quantity the item is split, the copy taking the rest. A tagged item is
     * committed, its tracking limited to the quantity, and the tag's quantity in pickLocations
     * drops by it (as choosing a tag by hand does). What no tag covers stays on an untagged
     * item. Items that are finished, short, on hold, build to order or already tagged are
     * returned unchanged.
     *
     * @param pickLocations   the part's locations and tags, by part number (tag quantities are reduced)
     * @param defaultLocHash  by part number: location group ID to the part's default location ID
     * @param prefTagList     by part number: the locations with the part's preferred tags (may be null)
     * @param preferenceHash  not read: no caller shows what its keys stand for
     * @throws FbiException when an item's quantity cannot be put in its part's unit
     */
    public static ArrayList<PickItem> getSuggestedTags(ArrayList<PickItem> items, int locationGroupID,
            HashMap<String, ArrayList<LocationInfo>> pickLocations, Map<String, HashMap<Integer, Integer>> defaultLocHash,
            Map<String, ArrayList<LocationInfo>> prefTagList, HashMap<Integer, Boolean> preferenceHash,
            EVEManager eveManager) throws FbiException {
        ArrayList<PickItem> result = new ArrayList<PickItem>();
        // serial numbers already handed out per tag ID, so two items never get the same ones
        Map<Long, List<SerialBox>> takenSerials = new HashMap<Long, List<SerialBox>>();
        for (PickItem item : items) {
            PickItemStatusConst status = item.getStatus();
            boolean tagged = item.getTag() != null && item.getTag().getTagID() > 0;
            if (status.isFinished() || status.isHoldOrShort() || tagged || item.getPickItemType() == PickItemTypeConst.BTO
                    || pickLocations == null) {
                result.add(item);
                continue;
            }
            String partNum = item.getPart().getNum();
            List<Tag> tags = getOrderedTags(item, locationGroupID, pickLocations.get(partNum),
                    defaultLocHash == null ? null : defaultLocHash.get(partNum), prefTagList == null ? null : prefTagList.get(partNum));
            int partUomID = item.getPart().getUomID();
            Quantity needed;
            try {
                needed = UOMModule.convertQtyTo(item.getUOM(), item.getQty(), partUomID);
            } catch (IllegalArgumentException e) {
                throw new FbiException(e.getMessage(), e);
            }

            PickItem current = item;
            for (Tag tag : tags) {
                Quantity available = tag.getQuantityAvailable();
                if (!needed.isPositive() || !available.isPositive()) {
                    continue;
                }
                boolean whole = !available.lessThan(needed);
                Quantity itemQty = whole ? UOMModule.convertQtyFrom(current.getUOM(), needed, partUomID)
                        : UOMModule.convertQtyFrom(current.getUOM(), available, partUomID);
                if (!whole && current.getUOM().isIntegral()) {
                    itemQty = new Quantity(new BigDecimal(itemQty.toStringStorageValue()).setScale(0, RoundingMode.DOWN));
                }
                if (!itemQty.isPositive()) {
                    continue;
                }
                Quantity taken = whole ? needed : UOMModule.convertQtyTo(current.getUOM(), itemQty, partUomID);
                PickItem rest = null;
                if (!whole) {
                    rest = (PickItem) UtilXML.getObject(current.getXml(), PickItemImpl.class);
                    rest.setPickItemID(Util.generateNewID());
                    rest.setQty(current.getQty().subtract(itemQty));
                    current.setQty(itemQty);
                }
                assignTag(current, tag, taken, takenSerials);
                result.add(current);
                needed = needed.subtract(taken);
                current = rest;
                if (current == null) {
                    break;
                }
            }
            if (current != null) {
                result.add(current);
            }
        }
        return result;
    }

    /**
     * The part's tags the item may be taken from: those of its pick location first, then
     * preferred, then those of the default location, then the rest. Items of other types than normal keep to their available pick
     * locations.
     */
    private static List<Tag> getOrderedTags(PickItem item, int locationGroupID, List<LocationInfo> locations,
            Map<Integer, Integer> defaultLocations, List<LocationInfo> preferred) {
        List<Tag> ordered = new ArrayList<Tag>();
        if (locations == null) {
            return ordered;
        }
        List<Integer> allowed = item.getPickItemType() != PickItemTypeConst.NORMAL ? item.getAvailablePickLocationIDs() : null;
        List<Long> preferredIDs = new ArrayList<Long>();
        if (preferred != null) {
            for (LocationInfo location : preferred) {
                for (Tag tag : location.getTagList()) {
                    preferredIDs.add(tag.getTagID());
                }
            }
        }
        Integer defaultLocationID = defaultLocations == null ? null : defaultLocations.get(locationGroupID);
        int pickLocationID = item.getSourceLocation() == null ? 0 : item.getSourceLocation().getLocationID();

        List<Tag> chosen = new ArrayList<Tag>();
        List<Tag> first = new ArrayList<Tag>();
        List<Tag> second = new ArrayList<Tag>();
        List<Tag> others = new ArrayList<Tag>();
        for (LocationInfo location : locations) {
            if (allowed != null && !allowed.contains(location.getLocationID())) {
                continue;
            }
            for (Tag tag : location.getTagList()) {
                if (pickLocationID > 0 && pickLocationID == location.getLocationID()) {
                    chosen.add(tag);
                } else if (preferredIDs.contains(tag.getTagID())) {
                    first.add(tag);
                } else if (defaultLocationID != null && defaultLocationID == location.getLocationID()) {
                    second.add(tag);
                } else {
                    others.add(tag);
                }
            }
        }
        Comparator<Tag> order = getTagOrder();
        chosen.sort(order);
        first.sort(order);
        second.sort(order);
        others.sort(order);
        ordered.addAll(chosen);
        ordered.addAll(first);
        ordered.addAll(second);
        ordered.addAll(others);
        return ordered;
    }

    /** The PICK_TAG_SELECTION order: oldest tag first (FIFO, the default), newest first (LIFO), smallest first (Pick To Clean). */
    private static Comparator<Tag> getTagOrder() {
        Comparator<Tag> byAge = Comparator.comparing(Tag::getDateCreated, Comparator.nullsLast(Comparator.naturalOrder()));
        switch (SystemPropertyConst.PICK_TAG_SELECTION.getInt()) {
        case TAG_SELECTION_LIFO:
            return Comparator.comparing(Tag::getDateCreated, Comparator.nullsLast(Comparator.reverseOrder()));
        case TAG_SELECTION_PICK_TO_CLEAN:
            return Comparator.comparing(Tag::getQuantityAvailable).thenComparing(byAge);
        default:
            return byAge;
        }
    }

    /** Puts the item on the tag for the quantity taken (in the part's unit), as choosing the tag by hand does. */
    private static void assignTag(PickItem item, Tag tag, Quantity taken, Map<Long, List<SerialBox>> takenSerials) {
        List<SerialBox> excluded = takenSerials.computeIfAbsent(tag.getTagID(), id -> new ArrayList<SerialBox>());
        // a tag of an untracked part may carry no tracking
        Tracking tracking = tag.getTracking() == null ? new TrackingImpl() : tag.getTracking().limitSerialNumbers(taken, excluded);
        excluded.addAll(tracking.getSerialList());
        item.setTag(tag);
        item.setSourceLocation(tag.getLocation());
        item.setTracking(tracking);
        tag.setQuantity(tag.getQuantity().subtract(taken));
        if (item.getStatus().getId() < PickItemStatusConst.COMMITTED.getId()) {
            item.setStatus(PickItemStatusConst.COMMITTED);
        }
    }
}
