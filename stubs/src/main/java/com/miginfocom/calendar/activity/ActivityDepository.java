// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the one store of the activities every date area shows, each kept with the context that added it.
package com.miginfocom.calendar.activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityDepository {
    private static final ActivityDepository INSTANCE = new ActivityDepository();

    private final Map<Object, Activity> activities = new LinkedHashMap<>();
    private int modCount;

    public static ActivityDepository getInstance() {
        return INSTANCE;
    }

    public synchronized void addBrokedActivity(Activity activity, Object context) {
        addBrokedActivity(activity, context, 0);
    }

    /** An activity with the ID of one already held replaces it. */
    public synchronized void addBrokedActivity(Activity activity, Object context, int options) {
        activities.put(activity.getID(), activity);
        modCount++;
    }

    public synchronized void addBrokedActivities(List<? extends Activity> list, Object context, int options) {
        for (Activity a : list) {
            activities.put(a.getID(), a);
        }
        modCount++;
    }

    /** Removes the activity held under the given one's ID; a null activity is ignored. */
    public synchronized void removeBrokedActivity(Activity activity) {
        if (activity != null && activities.containsKey(activity.getID())) {
            activities.remove(activity.getID());
            modCount++;
        }
    }

    public synchronized void removeAllBrokedActivities() {
        activities.clear();
        modCount++;
    }

    public synchronized Activity getActivity(Object id) {
        return activities.get(id);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities.values());
    }

    /** Grows on every change, so a date area can tell when to lay out again. */
    public synchronized int getModCount() {
        return modCount;
    }
}
