package com.dortevia.fbo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A location with the tags (inventory) in it, as listed for a part.
 */
public interface LocationInfo extends Serializable {

    int getLocationID();

    String getLocationName();

    int getLocationGroupID();

    String getLocationGroupName();

    int getSortOrder();

    long getTagID();

    ArrayList<Tag> getTagList();
}
