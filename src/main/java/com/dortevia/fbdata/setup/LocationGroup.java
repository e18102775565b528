package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbo.impl.LocationGroupImpl;

/**
 * The older name of {@link LocationGroupImpl}, as a row of the location group lists: it adds
 * nothing, so a location group of this type can be handed to code written against either name.
 */
public class LocationGroup extends LocationGroupImpl implements FBData {
    private static final long serialVersionUID = -5609257750335818426L;
}
