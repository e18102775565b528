// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// gives the value an attribute takes for one subject (an activity view), given its default.
package com.miginfocom.ashape.interaction;

public interface OverrideFilter {
    Object getOverride(Object subject, Object defaultObject);
}
