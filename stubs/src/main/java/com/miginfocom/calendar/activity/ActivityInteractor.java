// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the interactor of one activity view, and the overrides of shape attributes that apply to all
// activity views (set by shape name and attribute).
package com.miginfocom.calendar.activity;

import com.miginfocom.ashape.interaction.OverrideFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityInteractor {
    private static final Map<String, OverrideFilter> STATIC_OVERRIDES = new ConcurrentHashMap<>();

    private final Object interacted;

    public ActivityInteractor(Object interacted) {
        this.interacted = interacted;
    }

    /** The activity view the interaction happened on. */
    public Object getInteracted() {
        return interacted;
    }

    public static void setStaticOverride(String shapeName, Object attribute, OverrideFilter filter) {
        STATIC_OVERRIDES.put(shapeName + "/" + attribute, filter);
    }

    /** The attribute's value for the subject: the override's answer, else the default. */
    public static Object getOverride(String shapeName, Object attribute, Object subject, Object defaultObject) {
        OverrideFilter f = STATIC_OVERRIDES.get(shapeName + "/" + attribute);
        return f == null ? defaultObject : f.getOverride(subject, defaultObject);
    }
}
