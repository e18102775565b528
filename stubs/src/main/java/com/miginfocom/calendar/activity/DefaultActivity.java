// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// an activity holding its values.
package com.miginfocom.calendar.activity;

import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.beans.PropertyVetoException;

public class DefaultActivity implements Activity {
    private Object id;
    private String summary;
    private String description;
    private ImmutableDateRange baseDateRange;
    private final States states = new States();

    public DefaultActivity(ImmutableDateRange baseDateRange, Object id) {
        this.baseDateRange = baseDateRange;
        this.id = id;
    }

    public Object getID() {
        return id;
    }

    public void setID(Object id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ImmutableDateRange getBaseDateRange() {
        return baseDateRange;
    }

    /**
     * Here this never throws and notifies no one. The library's DefaultActivity reports the change
     * to property listeners, which can veto it.
     */
    public void setBaseDateRange(DateRangeI range) throws PropertyVetoException {
        this.baseDateRange = new ImmutableDateRange(range);
    }

    public States getStates() {
        return states;
    }
}
