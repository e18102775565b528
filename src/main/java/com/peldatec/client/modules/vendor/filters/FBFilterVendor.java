package com.peldatec.client.modules.vendor.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.vendor.VendorModuleClient;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.eve.modules.VendorModule;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterVendor extends FBFilter<VendorSearchRowData> {

	public FBFilterVendor() {

	}

	/**
	 * Get the raw data to pull from the cache.
	 * 
	 * @return a list of row data to check against the filter.
	 */
	public List<VendorSearchRowData> getRawData() {
		// The cached list is sorted in place by its natural order, so the filter lists vendors in
		// that order; the cache's own list is reordered too.
		List<VendorSearch> data = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.VENDOR);
		data.sort(null);
		List<VendorSearchRowData> list = new ArrayList<>();
		for (VendorSearch vendor : data) {
			list.add(new VendorSearchRowData(vendor));
		}
		return list;
	}

	/**
	 * Check if the filter matches the row data
	 * 
	 * @param vendorSearchRowData The vendor to search
	 * @param filter              The filter to match
	 * @return True if the vendor matches the criteria
	 */
	@Override
	public boolean doesRowMatch(VendorSearchRowData vendorSearchRowData, String filter) {
		VendorSearch vendor = vendorSearchRowData.getVendor();
		// Only active vendors match: the name by case-insensitive prefix, the number only by whole
		// case-insensitive equality, and a null number never matches.
		return (vendor.isActive()
				&& (vendor.getName().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)) 
					|| (vendor.getNumber() != null 
						&& vendor.getNumber().equalsIgnoreCase(filter))));
	}

	/**
	 * Create a new vendor.
	 */
	public int createNew(String filter) {
		// Returns the new vendor's id, or 0 when the user may not edit vendors or the wizard
		// returns no vendor.
		if (EVEManagerUtil.getEveManager().isAuthorized(VendorModule.ACCESS_EDIT, false)) {
			// The filter text seeds the new vendor wizard.
			VendorModuleClient vmc =  (VendorModuleClient) EVEManagerUtil.getEveManager().getModules().get("Vendor");			 
			VendorFPO vendor = vmc.showNewVendorWizard(filter);
			if (vendor != null) { 
				return vendor.getId(); 
			}			
		} 
		return 0;
	}
	
	/**
	 * Allow the creation of new vendors if the user is authorized.
	 */
	@Override
	public boolean allowNew() {
		return (EVEManagerUtil.getEveManager().isAuthorized(VendorModule.ACCESS_EDIT, false));		
	}

}
