// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// something shown on the calendar over a date range, with an ID, texts and state bits
// (0x02 = selected).
package com.miginfocom.calendar.activity;

import com.miginfocom.util.dates.DateRangeI;

import java.beans.PropertyVetoException;

public interface Activity {
    Object getID();

    String getSummary();

    String getDescription();

    DateRangeI getBaseDateRange();

    void setBaseDateRange(DateRangeI range) throws PropertyVetoException;

    States getStates();

    /** The state bits of an activity. */
    class States {
        private int bits;

        public void setStates(int mask, boolean set) {
            bits = set ? bits | mask : bits & ~mask;
        }

        public boolean isStateSet(int mask) {
            return (bits & mask) == mask;
        }

        public void clear() {
            bits = 0;
        }
    }
}
