package com.peldatec.fb.pick;

import com.dortevia.fbo.Tag;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * The order in which a pick item takes the tags of its part: tags in the pick's location group
 * first, of those the part's default location in that group first, then by the pick tag
 * selection (PICK_TAG_SELECTION: oldest first, newest first, or smallest quantity first).
 */
public class PickItemTagAssignmentComparator implements Comparator<Tag> {

    /** PICK_TAG_SELECTION values: newest tags first; smallest tags first (anything else: oldest first). */
    private static final int TAG_SELECTION_LIFO = 1;
    private static final int TAG_SELECTION_PICK_TO_CLEAN = 3;

    private final int locationGroupID;
    private final int tagSelection;
    private final HashMap<Integer, Integer> defaultLocations;

    /**
     * @param defaultLocations location group ID to the part's default location ID in that group
     */
    public PickItemTagAssignmentComparator(int locationGroupID, int tagSelection, HashMap<Integer, Integer> defaultLocations) {
        this.locationGroupID = locationGroupID;
        this.tagSelection = tagSelection;
        this.defaultLocations = defaultLocations;
    }

    @Override
    public int compare(Tag tag1, Tag tag2) {
        int result = Boolean.compare(!inLocationGroup(tag1), !inLocationGroup(tag2));
        if (result != 0) {
            return result;
        }
        result = Boolean.compare(!inDefaultLocation(tag1), !inDefaultLocation(tag2));
        if (result != 0) {
            return result;
        }
        if (tagSelection == TAG_SELECTION_PICK_TO_CLEAN) {
            result = tag1.getQuantityAvailable().compareTo(tag2.getQuantityAvailable());
            if (result != 0) {
                return result;
            }
        }
        result = compareDates(tag1.getDateCreated(), tag2.getDateCreated());
        return tagSelection == TAG_SELECTION_LIFO && tag1.getDateCreated() != null && tag2.getDateCreated() != null ? -result : result;
    }

    private boolean inLocationGroup(Tag tag) {
        return tag.getLocation() != null && tag.getLocation().getLocationGroupID() == locationGroupID;
    }

    private boolean inDefaultLocation(Tag tag) {
        if (tag.getLocation() == null || defaultLocations == null) {
            return false;
        }
        Integer defaultLocationID = defaultLocations.get(locationGroupID);
        return defaultLocationID != null && defaultLocationID == tag.getLocation().getLocationID();
    }

    /** Tags without a creation date come last. */
    private static int compareDates(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return Boolean.compare(date1 == null, date2 == null);
        }
        return date1.compareTo(date2);
    }
}
