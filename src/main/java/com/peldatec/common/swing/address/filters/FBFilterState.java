/*
 * Supplies state rows from the cached state list to an FBFilter-based combo box, optionally
 * limited to one country ID. getList makes two passes over the code-sorted rows. The first
 * collects states whose code starts with the filter and the second adds states whose name starts
 * with it. A TreeSet merges the two, and the result is sorted so that an exact code match comes
 * first. createNew lets the user describe a new state, sends an addState request, and returns the
 * new ID.
 */
package com.peldatec.common.swing.address.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.address.dialogs.AddStateDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FBFilterState extends FBFilter<StateRowData>{
	
	private static final Logger LOGGER = FBLogger.getLogger(FBFilterState.class);
	
	/**
	 * -1 means states of every country are listed; any other value keeps only states with that
	 * country ID.
	 */
	private int countryId;

	public FBFilterState() {
		this(-1);
	}

	public FBFilterState(int countryId) {
		init(countryId);
	}
	
	private void init(int countryId) {
		this.countryId = countryId;
		setAllowNew(true);
	}
	
	/**
	 * Wraps every cached state, then sorts the rows by code so both passes in getList see them in
	 * code order.
	 */
	protected List<StateRowData> getRawData() {
    	List<StateRowData> values = new ArrayList<>();
    	List<State> tempList = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.STATE);
		for (State data : tempList) {
			values.add(new StateRowData(data,EVEManagerUtil.getEveManager()));
		}
        values.sort(new StateRowDataComparator());
        
		return values;
	}
	
	private class StateRowDataComparator implements Comparator<StateRowData> {

		@Override
		public int compare(StateRowData data1, StateRowData data2) {
			// Plain String comparison, so it is case-sensitive.
			return data1.getData().getCode().compareTo(data2.getData().getCode());
		}
	}

	@Override
	protected boolean doesRowMatch(StateRowData stateRowData, String filter) {
		// A row matches when either its code or its name starts with the filter, ignoring case in
		// the US locale.
		return doesCodeMatch(stateRowData, filter) || doesNameMatch(stateRowData, filter);
	}
	
	private boolean doesCodeMatch(StateRowData stateRowData, String filter) {
		return stateRowData.getData().getCode().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
	}
	
	private boolean doesNameMatch(StateRowData stateRowData, String filter) {
		return stateRowData.getData().getName().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
	}

	/**
	 * The typed filter text is preset as the new state's code. Returns the new ID, or 0 when the
	 * dialog is cancelled, the response is an exception message, or sending throws.
	 */
	public int createNew(String filter) {
		// Create state
		State state = new State();
		// Preset code
		state.setCode(filter);
		// Create Add State dialog
		AddStateDialog dlgAddState = new AddStateDialog();
		dlgAddState.setData(state);
		dlgAddState.setVisible(true);
		// Get the state data
		state = dlgAddState.getData();
		if (state != null) {
			state.getCode();
			
			// Request the new state
			EVEvent event = EVEManagerUtil.getEveManager().createRequest("Address Module", "addState");
			try {
				event.addObject(KeyConst.STATE_NEW, state);
				// Blocks until the response arrives; any exception is logged and falls through to
				// 0.
				EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
				if (response.isMessageException()) {
					// error
					return 0;
				}
				
				// return id
				return response.getInt(KeyConst.STATE_ID);
				
			} catch (Exception e) {
				LOGGER.log(Level.ERROR, e.getMessage(), e);
			}
		}
		
		return 0;
	}

	@Override
	public List<StateRowData> getList(String filter, int listSize) {
        List<StateRowData> rawData = getRawData();
        // TreeSet uses StateRowData's natural ordering, so a state matching by both code and name
        // appears once.
        Set<StateRowData> filteredData = new TreeSet<>();

        for (StateRowData data : rawData) {
        	// See if filtering of Country
        	if (countryId != -1 && countryId != data.getData().getCountryID())
        		continue;
            // Code matches are gathered first. If they alone reach the limit, the list returns
            // before any name matches are added.
            if (doesCodeMatch(data, filter)) {
            	filteredData.add(data);
                if (listSize > 0 && filteredData.size() >= listSize) {
                	List<StateRowData> filteredList = new ArrayList<>(filteredData);
                	filteredList.sort(new SelectedCodeBeforeNamesComparator(filter));
                	return filteredList;
                }
            }
        }
        // Second pass adds name matches until the combined set reaches the limit. For example,
        // with filter "ne" and a limit of 2, state NE comes in through its code and one other
        // state whose name starts "Ne" is added.
        for (StateRowData data : rawData) {
        	// See if filtering of Country
        	if (countryId != -1 && countryId != data.getData().getCountryID())
        		continue;
            if (doesNameMatch(data, filter)) {
            	filteredData.add(data);
                if (listSize > 0 && filteredData.size() >= listSize)
                    break;
            }
        }
        // Final order comes from the comparator below, not from the TreeSet.
        List<StateRowData> filteredList = new ArrayList<>(filteredData);
    	filteredList.sort(new SelectedCodeBeforeNamesComparator(filter));
        return filteredList;
    }

	/**
	 * Puts a state whose code equals the filter, ignoring case, ahead of the others; the rest are
	 * ordered by code. For example, with filter "ne", NE sorts before NV.
	 */
	public class SelectedCodeBeforeNamesComparator implements Comparator<StateRowData> {
		String filter;
		public SelectedCodeBeforeNamesComparator(String filter) {
			this.filter = filter;
		}
		@Override
		public int compare(StateRowData o1, StateRowData o2) {
			if (o1.getData().getCode().equalsIgnoreCase(filter))
				return -1;
			if (o2.getData().getCode().equalsIgnoreCase(filter))
				return 1;
			return o1.getData().getCode().compareTo(o2.getData().getCode());
		}
	}
	
}
