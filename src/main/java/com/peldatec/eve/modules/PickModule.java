package com.peldatec.eve.modules;

import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;

import java.util.List;

/**
 * Constants and helpers of the Picking module shared by client and server.
 */
public interface PickModule {
    /** Access right to view picks. */
    public String ACCESS_VIEW = "Picking-View";
    /** Access right to edit picks. */
    public String ACCESS_EDIT = "Picking-Edit";
    /** Access right to change the options of picks. */
    public String ACCESS_OPTIONS = "Picking-Options";

    /**
     * The tag with this ID among the tags of the locations given; null when none of them holds
     * it (or no locations are given).
     */
    public static Tag getTagFromLocationArray(long tagId, List<LocationInfo> locations) {
        if (locations == null) {
            return null;
        }
        for (LocationInfo location : locations) {
            for (Tag tag : location.getTagList()) {
                if (tag.getTagID() == tagId) {
                    return tag;
                }
            }
        }
        return null;
    }
}
