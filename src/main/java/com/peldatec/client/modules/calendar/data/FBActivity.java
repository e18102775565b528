/*
 * Base for calendar activities built from business records; each subclass must supply the
 * CalCategory the activity belongs to.
 */
package com.peldatec.client.modules.calendar.data;

import com.dortevia.fbdata.misc.CalCategory;
import com.miginfocom.calendar.activity.DefaultActivity;
import com.miginfocom.util.dates.ImmutableDateRange;

public abstract class FBActivity extends DefaultActivity {
    protected FBActivity(ImmutableDateRange baseDateRange, Object id) {
        super(baseDateRange, id);
    }

    public abstract CalCategory getCategory();
}
