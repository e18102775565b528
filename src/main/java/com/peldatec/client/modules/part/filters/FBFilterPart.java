/*
 * Combo-box filter that supplies part rows from the client part cache, narrowed by type, active,
 * configurable, tracking and vendor rules and matched against the typed text. getList rebuilds the
 * rows from the cache on each call and keeps those that doesRowMatch accepts. When vendor numbers
 * are shown, it also adds one row for each vendor unit of measure whose code differs from the
 * part's own. It caps the result at listSize and sorts it with PartSearchRowComparator. vendorId
 * is shared state: setVendorID sets it, and doesRowMatch and the comparator read it. createNew and
 * allowNew tie new-entry creation to the user's part edit right.
 */
package com.peldatec.client.modules.part.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.PartModuleClient;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FBFilterPart extends FBFilter<PartSearchRowData> {

	/**
	 * Defaults to 0. A positive value, together with the system setting, restricts matches to
	 * parts with a vendor part number.
	 */
	protected int                    vendorId;
	private boolean    includeInActive;
	private boolean    excludeConfigurable;
	private boolean    excludeTrackable;
	private boolean    showVendorPartNum;
	/**
	 * Overwritten on each getRawData call; getList works on its own local list of the same name.
	 */
	private List<PartSearchRowData>  data;
	private List<PartTypeConst>      types;

	public FBFilterPart() {
		// All flags false: inactive parts are hidden, configurable and tracked parts are kept, and
		// no vendor rows are added.
		this(false, false, false, false);
	}

	public FBFilterPart(boolean includeInActive,
			boolean excludeConfigurable,
			boolean showVendorPartNum,
			boolean excludeTrackable) {
		super();
		this.includeInActive = includeInActive;
		this.excludeConfigurable = excludeConfigurable;
		this.showVendorPartNum = showVendorPartNum;
		this.excludeTrackable = excludeTrackable;
		// Null selects every part type.
		this.setAcceptableTypes(null);
		this.setAllowNew(true);
	}

	public List<PartTypeConst> getTypes() {
		return this.types;
	}

	/**
	 * Null gives a new list of every PartTypeConst; otherwise the caller's list itself is kept and
	 * later read by doesRowMatch and createNew.
	 */
	public void setAcceptableTypes(List<PartTypeConst> partTypes) {
		types = new ArrayList<>();
		if (partTypes == null) {
			PartTypeConst[] values = PartTypeConst.values();
			types.addAll(Arrays.asList(values));
		}
		else {
			types = partTypes;
		}
	}

	public void setExcludeTrackable(boolean excludeTrackable) {
		this.excludeTrackable = excludeTrackable;
	}

	public void setVendorID(int vendorID) {
		this.vendorId = vendorID;
	}

	public Integer getVendorId() {
		return vendorId;
	}

	/**
	 * Reads the whole PART cache list on every call and sorts it with an empty filter, which
	 * orders rows by upper-cased part number.
	 */
	protected List<PartSearchRowData> getRawData() {
		data = new ArrayList<PartSearchRowData>();
		List<PartSearchImpl> parts =  EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.PART);
		for (PartSearchImpl part : parts) {
			data.add(new PartSearchRowData(part, showVendorPartNum));
		}
		data.sort(new PartSearchRowComparator(""));
		return data;
	}

	@Override
	public List<PartSearchRowData> getList (String filter, int listSize) {
		List<PartSearchRowData> rawData = getRawData();
		List<PartSearchRowData> data = new ArrayList<PartSearchRowData>();
		for (PartSearchRowData row : rawData) {
			// Every cached row is marked as the part's default unit before matching; the
			// comparator puts such rows first among rows with the same number.
			row.setDefaultPartUom(true);
			if (this.doesRowMatch(row, filter)){
				data.add(row);
				// A listSize of zero or less means no cap. With listSize 10, the tenth match sorts
				// the list and returns it at once.
				if (listSize > 0){
					// The list is cut at listSize rows and is sorted before the early return.
					if (data.size() >= listSize){
						data.sort(new PartSearchRowComparator(filter));
						return data;
					}
				}
			}
			// Vendor rows are built only when showing vendor numbers and only for the current
			// vendorId's entry in the part's vendor number map.
			if(showVendorPartNum) {
				PartSearchImpl part = row.getPartSearch();
				if (part.getVendorPartNumbers().containsKey(vendorId)) {
					for (int uomId : part.getVendorPartNumbers().get(vendorId).keySet()) {
						//Need to create new PartSearchImpl objects because there could be multiple default UOMs per part,
						//and when a PartSearchImpl object is created it assigns its default UOMCode. So if you pull the same
						//object back out for the second UOM it will use the same UOM as default. Creating 2 at the very start
						//allows you to define different default UOMs for the same part, preventing them from being filtered out
						PartSearchImpl partSearch = new PartSearchImpl(
								part.getId(),
								part.getNumber(),
								part.getDescription(),
								part.getTypeID(),
								UOMUtil.getUOMCode(EVEManagerUtil.getEveManager() , uomId),
								uomId,
								part.isActive(),
								part.isConfigurable(),
								part.getUPC(),
								part.hasBOM(),
								part.hasTracking(),
								part.isSerialized());
						partSearch.setVendorPartNumbers(part.getVendorPartNumbers());
						PartSearchRowData newRow = new PartSearchRowData(partSearch, showVendorPartNum);
						newRow.setVendorId(this.vendorId);
						// A unit whose code equals the part's own is skipped because the base row
						// already covers it; the added rows also count toward listSize.
						if(!part.getUOMCode().equals(partSearch.getUOMCode()) && this.doesRowMatch(newRow, filter)) {
							data.add(newRow);
							if(listSize > 0){
								if(data.size() >= listSize){
									data.sort(new PartSearchRowComparator(filter));
									return data;
								}
							}
						}
					}
				}
			}
		}
		// Reached when the cap is never hit; the rows are sorted by the typed filter.
		data.sort(new PartSearchRowComparator(filter));
		return data;
	}

	/**
	 * Null rows sort first. Rows whose part numbers are equal ignoring case put the default-unit
	 * row first and otherwise compare vendor part numbers. With a non-empty filter, numbers that
	 * start with it come first; for example, with "AB", "ABC" sorts before "ZAB". Otherwise
	 * numbers compare in upper case.
	 */
	protected class PartSearchRowComparator implements Comparator<PartSearchRowData> {

		private final String filter;

		public PartSearchRowComparator(String filter) {
			this.filter = filter;
		}

		@Override
		public int compare(PartSearchRowData prd1, PartSearchRowData prd2) {
			if(prd1 == null && prd2 == null){
				return 0;
			}
			if(prd1 == null){
				return -1;
			}
			if(prd2 == null) {
				return 1;
			}

			final String partNumber1 = prd1.getNumber().toUpperCase(Locale.US);
			final String partNumber2 = prd2.getNumber().toUpperCase(Locale.US);

			if (partNumber1.compareTo(partNumber2) == 0) {
				if(prd1.isDefaultPartUom()) {
					return -1;
				}if(prd2.isDefaultPartUom()){
					return 1;
				}
				final String prd1VendorPartNumber = prd1.getPartSearch().getVendorPartNumber(getVendorId(), prd1.getPartSearch().getUOMId()).toUpperCase(
						Locale.US);
				final String prd2VendorPartNumber = prd2.getPartSearch().getVendorPartNumber(getVendorId(), prd2.getPartSearch().getUOMId()).toUpperCase(
						Locale.US);
				return prd1VendorPartNumber.compareTo(prd2VendorPartNumber);
			}

			boolean filterEmpty = Util.isEmpty(filter);
			String filterNumber = filter.toUpperCase(Locale.US);
			if(!filterEmpty && partNumber1.startsWith(filterNumber) && !partNumber2.startsWith(filterNumber)){
				return -1;
			}
			if(!filterEmpty && partNumber2.startsWith(filterNumber) && !partNumber1.startsWith(filterNumber)){
				return 1;
			}
			return partNumber1.compareTo(partNumber2);
		}

	}

	/**
	 * Rules apply in order, and any failure returns false. The row's vendor id is set even when a
	 * later rule rejects the row.
	 */
	@Override
	protected boolean doesRowMatch(PartSearchRowData data, String filter) {
		if (data == null){
			return false;
		}

		PartSearchImpl part = data.getPartSearch();
		data.setVendorId(this.vendorId);

		if (part == null){
			return false;
		}

		if (!this.types.contains(PartTypeConst.getConstant(part.getTypeID()))){
			return false;
		}

		if (!includeInActive && !part.isActive()){
			return false;
		}

		if (excludeConfigurable && part.isConfigurable()){
			return false;
		}

		if (excludeTrackable && part.hasTracking()){
			return false;
		}

		// With a vendor set and the setting on, a part without a vendor part number for its own
		// unit is rejected.
		if (vendorId > 0 && SystemPropertyConst.PO_COMBO_ONLY_SHOW_VENDOR_PARTS.getBoolean()){
			if(Util.isEmpty(part.getVendorPartNumber(vendorId, part.getUOMId()))){
				return false;
			}
		}

		// For filter "ab", a part matches when its number or vendor part number starts with "AB",
		// when its UPC equals "ab" ignoring case, or, with this setting on, when its description
		// contains "AB".
		boolean includeDesc = SystemPropertyConst.PART_FILTER_INCLUDE_DESC.getBoolean();
		return (part.getNumber().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)))
				|| (part.getVendorPartNumber(vendorId, part.getUOMId()).toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US)))
				|| (filter.equalsIgnoreCase(part.getUPC()))
				|| (includeDesc && part.getDescription().toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US)));

	}

	/**
	 * Opens the new part wizard with the typed text and the accepted types, and returns the new
	 * part's id. It returns -1 when the user lacks the edit right or the wizard returns no part.
	 */
	public int createNew(String filter) {
		if(EVEManagerUtil.getEveManager().getUserCredentials().hasRight(PartModule.ACCESS_EDIT)){
			PartModuleClient pmc = (PartModuleClient) EVEManagerUtil.getEveManager().getModules().get("Part");
			ClientPart part = pmc.showNewPartWizard(filter, this.getTypes().toArray(new PartTypeConst[this.getTypes().size()]));
			if(part != null){
				return part.getId();
			}
		}
		return -1;
	}

	@Override
	public boolean allowNew() {
		// New entries are offered only when the base filter allows them and the current user has
		// the part edit right.
		return super.allowNew() && EVEManagerUtil.getEveManager().getUserCredentials().hasRight(PartModule.ACCESS_EDIT);
	}

}
