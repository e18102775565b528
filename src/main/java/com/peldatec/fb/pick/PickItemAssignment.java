package com.peldatec.fb.pick;

import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.eve.modules.logic.pick.PickLogic;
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
 * Starting pick items against the inventory listed for the pick: an item is started for what the
 * tags of its part hold and is short for the rest. As a comparator it orders pick items by part,
 * then status, then ID.
 */
public class PickItemAssignment implements Comparator<PickItem> {

    @Override
    public int compare(PickItem item1, PickItem item2) {
        int result = item1.getPart().getNum().compareTo(item2.getPart().getNum());
        if (result == 0) {
            result = Integer.compare(item1.getStatus().getId(), item2.getStatus().getId());
        }
        return result != 0 ? result : Integer.compare(item1.getPickItemID(), item2.getPickItemID());
    }

    /**
     * Starts the entered (and short) items whose IDs are listed: each takes what its part's tags
     * in the location group still hold after the items before it (started items count against
     * the tags too); an item they do not cover is short, or with splitShort split into a started
     * item and a short one for the rest. Build-to-order items start whole. The items started or
     * made short are returned as copies, the listed items left as they were; other items are
     * returned unchanged.
     *
     * @param locationGroupID the pick's location group; -1 for every location
     * @throws ExceptionMainFree when an item's quantity cannot be put in its part's unit
     */
    public static ArrayList<PickItem> updateItemStatus(List<Integer> itemIDs, List<PickItem> items,
            Map<String, ArrayList<LocationInfo>> pickLocations, int locationGroupID, boolean splitShort) throws ExceptionMainFree {
        return update(itemIDs, items, pickLocations, locationGroupID, splitShort, false);
    }

    /**
     * Starts again the short items whose IDs are listed, as far as the inventory of any location
     * now covers them.
     */
    public static List<PickItem> updateShort(List<Integer> itemIDs, List<PickItem> items, Map<String, ArrayList<LocationInfo>> pickLocations) {
        try {
            return update(itemIDs, items, pickLocations, -1, true, true);
        } catch (ExceptionMainFree e) {
            return items;
        }
    }

    /**
     * Gives a started item tags from the pick's inventory (PickLogic.getSuggestedTags): the item,
     * and the copies it is split into where one tag holds less, go into pickItems, the copies' IDs
     * into itemIDs.
     */
    public static void assignTag(Map<String, ArrayList<LocationInfo>> pickLocations, PickItem item, List<Integer> itemIDs,
            List<PickItem> pickItems) throws FbiException {
        ArrayList<PickItem> single = new ArrayList<PickItem>();
        single.add(item);
        for (PickItem result : PickLogic.getSuggestedTags(single, -1, new HashMap<String, ArrayList<LocationInfo>>(pickLocations),
                null, null, null, null)) {
            if (!itemIDs.contains(result.getPickItemID())) {
                itemIDs.add(result.getPickItemID());
            }
            pickItems.add(result);
        }
    }

    private static ArrayList<PickItem> update(List<Integer> itemIDs, List<PickItem> items, Map<String, ArrayList<LocationInfo>> pickLocations,
            int locationGroupID, boolean splitShort, boolean shortOnly) throws ExceptionMainFree {
        // what each part's tags still hold, in the part's unit
        Map<String, Quantity> available = new HashMap<String, Quantity>();
        for (PickItem item : items) {
            if (item.getStatus() == PickItemStatusConst.STARTED && item.getPickItemType() != PickItemTypeConst.BTO) {
                String partNum = item.getPart().getNum();
                available.put(partNum, getAvailable(available, pickLocations, partNum, locationGroupID).subtract(toPartUom(item, item.getQty())));
            }
        }
        ArrayList<PickItem> result = new ArrayList<PickItem>();
        for (PickItem item : items) {
            PickItemStatusConst status = item.getStatus();
            boolean eligible = shortOnly ? status == PickItemStatusConst.SHORT : (status.isEntered() || status == PickItemStatusConst.SHORT);
            if (!itemIDs.contains(item.getPickItemID()) || !eligible) {
                result.add(item);
                continue;
            }
            // the caller's item stays as it was (a wizard cancelled over the result leaves it so)
            item = (PickItem) UtilXML.getObject(item.getXml(), PickItemImpl.class);
            if (item.getPickItemType() == PickItemTypeConst.BTO) {
                item.setStatus(PickItemStatusConst.STARTED);
                result.add(item);
                continue;
            }
            String partNum = item.getPart().getNum();
            Quantity free = getAvailable(available, pickLocations, partNum, locationGroupID);
            Quantity needed = toPartUom(item, item.getQty());
            if (!free.lessThan(needed)) {
                start(item, pickLocations, locationGroupID);
                available.put(partNum, free.subtract(needed));
                result.add(item);
                continue;
            }
            Quantity startQty = free.isPositive() ? UOMModule.convertQtyFrom(item.getUOM(), free, item.getPart().getUomID()) : Quantity.ZERO;
            if (item.getUOM().isIntegral()) {
                startQty = new Quantity(new BigDecimal(startQty.toStringStorageValue()).setScale(0, RoundingMode.DOWN));
            }
            if (!splitShort || !startQty.isPositive()) {
                item.setStatus(PickItemStatusConst.SHORT);
                result.add(item);
                continue;
            }
            PickItem rest = (PickItem) UtilXML.getObject(item.getXml(), PickItemImpl.class);
            rest.setPickItemID(Util.generateNewID());
            rest.setQty(item.getQty().subtract(startQty));
            rest.setStatus(PickItemStatusConst.SHORT);
            item.setQty(startQty);
            start(item, pickLocations, locationGroupID);
            available.put(partNum, free.subtract(toPartUom(item, startQty)));
            result.add(item);
            result.add(rest);
            if (itemIDs.contains(item.getPickItemID())) {
                itemIDs.add(rest.getPickItemID());
            }
        }
        return result;
    }

    /**
     * Starts the item; one with no source location is to be picked from the location of the
     * group's first tag holding its part in the pick tag selection order (a started item's
     * tracking step searches there first, and its tags are suggested from there first).
     */
    private static void start(PickItem item, Map<String, ArrayList<LocationInfo>> pickLocations, int locationGroupID) {
        item.setStatus(PickItemStatusConst.STARTED);
        List<LocationInfo> locations = pickLocations == null ? null : pickLocations.get(item.getPart().getNum());
        List<Tag> tags = new ArrayList<Tag>();
        for (int i = 0; item.getSourceLocation() == null && locations != null && i < locations.size(); i++) {
            for (Tag tag : locations.get(i).getTagList()) {
                if ((locationGroupID == -1 || locations.get(i).getLocationGroupID() == locationGroupID) && tag.getQuantityAvailable().isPositive()) {
                    tags.add(tag);
                }
            }
        }
        tags.sort(new PickItemTagAssignmentComparator(locationGroupID, SystemPropertyConst.PICK_TAG_SELECTION.getInteger(), null));
        if (!tags.isEmpty()) {
            item.setSourceLocation(tags.get(0).getLocation());
        }
    }

    private static Quantity getAvailable(Map<String, Quantity> available, Map<String, ArrayList<LocationInfo>> pickLocations, String partNum,
            int locationGroupID) {
        Quantity qty = available.get(partNum);
        if (qty != null) {
            return qty;
        }
        qty = Quantity.ZERO;
        List<LocationInfo> locations = pickLocations == null ? null : pickLocations.get(partNum);
        if (locations != null) {
            for (LocationInfo location : locations) {
                if (locationGroupID != -1 && location.getLocationGroupID() != locationGroupID) {
                    continue;
                }
                for (Tag tag : location.getTagList()) {
                    if (tag.getQuantityAvailable().isPositive()) {
                        qty = qty.add(tag.getQuantityAvailable());
                    }
                }
            }
        }
        available.put(partNum, qty);
        return qty;
    }

    private static Quantity toPartUom(PickItem item, Quantity qty) throws ExceptionMainFree {
        try {
            return UOMModule.convertQtyTo(item.getUOM(), qty, item.getPart().getUomID());
        } catch (IllegalArgumentException e) {
            throw new ExceptionMainFree(e.getMessage());
        }
    }
}
