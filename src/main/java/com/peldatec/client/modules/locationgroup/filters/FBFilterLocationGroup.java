package com.peldatec.client.modules.locationgroup.filters;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.eve.modules.LocationGroupModule;
import com.peldatec.eve.modules.UserModule;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A FBFilter implementation for filtering LocationGroupRowData's.
 *
 */
public class FBFilterLocationGroup extends FBFilter<LocationGroupRowData> {

   /**
    * This is a reference to the manager used to load cached data.
    */
   private EVEManager manager;
   /**
    * Flag for whether to include inactive location groups.
    */
   private boolean includeInactive;
   /**
    * Flag for whether to load the entire list, instead of the user's list.
    */
   private boolean entireList;
   /**
    * When true, getRawData inserts a synthetic " <All>" entry with id 0 after any extra data and
    * before the cached groups.
    */
   private boolean useAll;

   /**
    * A list of static items to include in this filtered list.
    */
   private List<LocationGroupRowData> data;

   public FBFilterLocationGroup() {
      this(EVEManagerUtil.getEveManager());
   }

   public FBFilterLocationGroup(boolean includeInactive, boolean entireList) {
      this(EVEManagerUtil.getEveManager(), includeInactive, entireList);
   }

   /**
    * Constructs an LocationGroup filter with the provided manager.
    *
    * @param manager
    */
   public FBFilterLocationGroup(EVEManager manager) {
      // Defaults to active groups only, taken from the user's own list rather than the entire
      // list.
      this(manager, false, false);
   }

   /**
    * Constructs an LocationGroup filter with the provided manager, a given
    * inactive location groups flag and a given entire list flag.
    *
    * @param manager
    * @param includeInactive
    * @param entireList
    */
   public FBFilterLocationGroup(EVEManager manager, boolean includeInactive, boolean entireList) {
      this.manager = manager;
      this.includeInactive = includeInactive;
      this.entireList = entireList;
      this.useAll = false;
      this.data = new ArrayList<LocationGroupRowData>();
   }

   /**
    * @return An ArrayList of LocationGroupRowData's for filtering.
    */
   protected ArrayList<LocationGroupRowData> getRawData() {
      ArrayList<LocationGroup> lgList;
       // The cached list is chosen on every call, so changing entireList takes effect on the next
       // reload without rebuilding the filter.
       if (isEntireList()) {
          lgList = manager.getCacheFBData().getList(LocationGroupModule.LOCATION_GROUP_ENTIRE_LIST);
       } else {
          lgList = manager.getCacheFBData().getList(UserModule.LOCATION_GROUP_LIST);
       }

       // Sorts the list returned by the cache in place, so only the cached groups are ordered;
       // extra data and the <All> entry keep their positions.
       Collections.sort(lgList);
       ArrayList<LocationGroupRowData> returnList = new ArrayList<LocationGroupRowData>();
       // addExtraData may store null, so this check is needed to avoid a NullPointerException.
       if (data != null) {
          returnList.addAll(data);
       }
       if (useAll) {
          // The leading space in " <All>" makes it sort and match unlike a real group name. It is
          // marked active, so it is never hidden when inactive groups are excluded.
          returnList.add(new LocationGroupRowData(new LocationGroupImpl(0, " <All>", true, -1)));
       }

       for (LocationGroup locGroup : lgList) {
           returnList.add(new LocationGroupRowData(locGroup));
       }
       return returnList;
   }

   /**
    * A specific (not) match implementation for filtering for LocationGroup's.  If
    * includeInactive is false then this will filter out all inactive location groups.
    *
    * @param locationGroupRowData  - The row data to match.
    * @param filter - The filter string to use.
    *
    * @return true if the string is not filtered out and false if it is.
    */
   @Override
   protected boolean doesRowMatch(LocationGroupRowData locationGroupRowData, String filter) {
      //If not including inactive and the row is not active, filter out.
      if (!includeInactive && !locationGroupRowData.getData().isActive()) {
         // The inactive check runs before the name match, so an inactive group is hidden even when
         // its name matches the filter.
         return false;
      }
      //Otherwise filter compared against location group names
      return locationGroupRowData.getData().getName().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
   }

   /**
    * Creating new location groups is not supported here.
    *
    * @param filter - Filter used by user.
    *
    * @return - always -1.
    */
   public int createNew(String filter) {
      // A negative result tells the caller that nothing was created.
      return -1;
   }

   public void setIncludeInactive(boolean includeInactive) {
        this.includeInactive = includeInactive;
    }

   public boolean isIncludeInactive() {
        return includeInactive;
    }

    public boolean isEntireList() {
        return entireList;
    }

    public void setEntireList(boolean entireList) {
        this.entireList = entireList;
    }

    public void setUseAll(boolean useAll) {
        this.useAll = useAll;
    }

    /**
     * Replaces the list rather than copying it, so later changes to the caller's list appear on
     * the next reload; null is allowed.
     */
    public void addExtraData(List<LocationGroupRowData> data) {
        this.data = data;
    }
}
