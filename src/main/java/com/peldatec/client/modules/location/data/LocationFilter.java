/*
 * Combo-box filter over locations that supplies the rows and decides which ones match the typed
 * text. Rows come from the client's cached location list, rebuilt on each getRawData call, or in
 * direct-call mode from a server request in resetData. Both sources are sorted by group and then
 * by name. doesRowMatch allows an optional exact match first, then drops rows by the active, group
 * and receivable settings, and finally matches a name prefix, a group prefix or a "group-name"
 * pair.
 */
package com.peldatec.client.modules.location.data;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.LocationTypeConst;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocationFilter extends FBFilter<LocationFBRowData> {

    private boolean includeInActive;
    private boolean useDirectCall = false;
    private List<LocationFBRowData> data;
    /**
     * -1 means no location group restriction.
     */
    private int lgID = -1;
    private boolean filterReceivable;
    private boolean orExactMatch;

    public LocationFilter() {
        this(false);
    }

    public LocationFilter(boolean includeInActive) {
        this(includeInActive, false, false, false, -1);
    }

    public LocationFilter(int lgID) {
        this(false, false, false, false, lgID);
    }

    /**
     * In direct-call mode the list is fetched once here and is refreshed only when resetData is
     * called again.
     */
    public LocationFilter(boolean includeInActive, boolean useDirectCall, boolean filterReceivable, boolean orExactMatch, int lgID) {
        this.includeInActive = includeInActive;
        this.useDirectCall = useDirectCall;
        if (useDirectCall) {
            resetData();
        }
        this.filterReceivable = filterReceivable;
        this.orExactMatch = orExactMatch;
        this.lgID = lgID;
    }

    /**
     * The list is replaced before the request, so an exception response leaves it empty rather
     * than holding old rows.
     */
    public void resetData() {
        data = new ArrayList<>();

        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Location",
                "getListOfLocations");
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (!response.isMessageException()) {
            ArrayList<LocationSearch> locInfo = (ArrayList) response.getZip("FBD_WholeList");
            locInfo.sort(new LocationComparator());
            for (LocationSearch locationSearch : locInfo) {
                data.add(new LocationFBRowData(locationSearch));
            }
        }
    }

    protected List<LocationFBRowData> getRawData() {
        if (!useDirectCall) {
            data = new ArrayList<>();
            List<LocationSearch> locInfo = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION);
            locInfo.sort(new LocationComparator());
            for (LocationSearch locationSearch : locInfo) {
                data.add(new LocationFBRowData(locationSearch));
            }
        }
        return data;
    }

    @Override
    protected boolean doesRowMatch(LocationFBRowData locationFBRowData, String filter) {

        if (locationFBRowData == null) {
            return false;
        }

        LocationSearch locationSearch = locationFBRowData.getLocationSearch();

        // Comes before the active, group and receivable tests, so an exact match passes even for a
        // location those tests would drop.
        if (orExactMatch) {
            if (exactMatch(locationSearch, filter)) {
                return true;
            }
        }

        if (!includeInActive && !locationSearch.isActive()) {
            return false;
        }

        if (lgID != -1 && lgID != locationSearch.getGroupID()) {
            return false;
        }

        if (filterReceivable && !locationSearch.isReceivable()) {
            return false;
        }
        String locName = filter;
        String locGrpName = filter;

        boolean matchBoth = false;
        // For example, "WH-A1" needs a name starting with "A1" and a group starting with "WH".
        // "WH-" becomes just "WH" because split drops trailing empty strings, so the group is
        // matched on "WH" while the name is still matched on "WH-". For "-A1" the group part is
        // empty, which every group starts with. Three or more parts keep the whole filter for
        // both.
        if (filter.contains("-")) {
            String[] list = filter.split("-");
            if (list.length == 2) {
                matchBoth = true;
                if (list[0] != null) {
                    locGrpName = list[0];
                }
                if (list[1] != null) {
                    locName = list[1];
                }
            } else if (list.length == 1 && filter.endsWith("-")) {
                if (list[0] != null) {
                    locGrpName = list[0];
                }
            }

        }

        if (matchBoth) {
            // Locale.US keeps upper-casing the same whatever the user's locale is.
            return locationSearch.getName().toUpperCase(Locale.US).startsWith(locName.toUpperCase(Locale.US)) &&
                    checkMatch(locationSearch, locGrpName, filter);
        } else {
            return locationSearch.getName().toUpperCase(Locale.US).startsWith(locName.toUpperCase(Locale.US)) ||
                    checkMatch(locationSearch, locGrpName, filter);
        }
    }

    /**
     * In-transit locations never match exactly. Otherwise the match is on the tag number as
     * decimal text (1042 matches "1042") or on the display name, ignoring case.
     */
    protected boolean exactMatch(LocationSearch locationSearch, String filter) {
        if (locationSearch.getTypeID() == LocationTypeConst.IN_TRANSIT.getId()) {
            return false;
        }
        return ((locationSearch.getTagNum() + "").equalsIgnoreCase(filter)
                || locationSearch.getDisplayName().equalsIgnoreCase(filter));
    }

    /**
     * Also true when the whole filter equals the tag number, so typing a tag number without a dash
     * finds its location.
     */
    public boolean checkMatch(LocationSearch locationSearch, String locGrpName, String filter) {
        return locationSearch.getGroup().toUpperCase(Locale.US).startsWith(locGrpName.toUpperCase(Locale.US)) ||
                (locationSearch.getTagNum() + "").equalsIgnoreCase(filter);
    }

    public int createNew(String filter) {
        return -1;
    }

    /**
     * Orders by group, then by name, using case-sensitive String comparison.
     */
    private class LocationComparator implements Comparator<LocationSearch> {
        @Override
        public int compare(LocationSearch o1, LocationSearch o2) {

            int lgComp = o1.getGroup().compareTo(o2.getGroup());
            if(lgComp != 0) {
                return lgComp;
            }
            return o1.getName().compareTo(o2.getName());
        }
    }

}
