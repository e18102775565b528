package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbo.impl.LocationGroupImpl;

/**
 * The older name of {@link LocationGroupImpl}, as a row of the location group lists: a location
 * group of this type can be handed to code written against either name. The lists sort location
 * groups by name, ignoring case.
 */
public class LocationGroup extends LocationGroupImpl implements FBData, Comparable<LocationGroup> {
    private static final long serialVersionUID = -5609257750335818426L;

    @Override
    public int compareTo(LocationGroup other) {
        String name = getName() == null ? "" : getName();
        return String.CASE_INSENSITIVE_ORDER.compare(name, other.getName() == null ? "" : other.getName());
    }
}
