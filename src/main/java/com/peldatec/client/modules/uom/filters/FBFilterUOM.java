/*
 * Supplies and filters unit-of-measure rows for a combo box. getRawData builds the rows from the
 * cached UOM list. When conversionUOMID is set, it keeps only units reachable by a conversion from
 * that ID, and it can append two synthetic rows with negative IDs. doesRowMatch then tests each
 * row against the typed text by a case-insensitive prefix on name or code. setConversionUOMID must
 * run before getRawData for the narrowing to apply, because it builds the conversions map that
 * getRawData reads.
 */
package com.peldatec.client.modules.uom.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.uom.UOMRowData;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.UOMTypeConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FBFilterUOM extends FBFilter<UOMRowData> {
	private boolean includeInActive;
	private boolean includeExtraUOMs;
	/**
	 * -1 means no conversion narrowing; while it stays -1 the conversions map is never read, so it
	 * may still be null.
	 */
	private int conversionUOMID;
	private UOMTypeConst limitToType;

	/**
	 * Holds the conversions whose source is conversionUOMID, keyed by target UOM ID; if two share
	 * a target, the later one in the cache list wins.
	 */
	private Map<Integer, UOMConversionFPO> conversions;

	private List<Integer> forbiddenIDs;

	/**
	 * Instantiates a new fB filter uom.
	 */
	public FBFilterUOM() {
		this(false, false);
	}

	/**
	 * Instantiates a new fB filter uom.
	 * 
	 * @param includeInActive
	 *            the include in active
	 * @param includeExtraUOMs
	 *            the include extra u o ms
	 */
	public FBFilterUOM(boolean includeInActive, boolean includeExtraUOMs) {
		this.includeInActive = includeInActive;
		this.includeExtraUOMs = includeExtraUOMs;
		this.forbiddenIDs = new ArrayList<Integer>();
		this.conversionUOMID = -1;
		this.limitToType = null;
		this.setAllowNew(false);
	}

	/**
	 * Sets the conversion uomid.
	 * 
	 * @param conversionUOMID
	 *            the new conversion uomid
	 */
	public void setConversionUOMID(int conversionUOMID) {
		this.conversionUOMID = conversionUOMID;
		List<UOMConversionFPO> datas = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.UOM_CONVERSION);

		// The map is rebuilt from the cache on every call and replaces any earlier one.
		this.conversions = new HashMap<Integer, UOMConversionFPO>();
		for (UOMConversionFPO data : datas) {
			if (data.getFromUomId() == conversionUOMID)
				this.conversions.put(data.getToUomId(), data);
		}

	}

	/**
	 * Gets the conversion uomid.
	 * 
	 * @return the conversion uomid
	 */
	public int getConversionUOMID() {
		return this.conversionUOMID;
	}

	/**
	 * @return the limitToType
	 */
	public UOMTypeConst getLimitToType() {
		return limitToType;
	}

	/**
	 * @param limitToType
	 *            the limitToType to set
	 */
	public void setLimitToType(UOMTypeConst limitToType) {
		this.limitToType = limitToType;
	}

	/**
	 * Returns -1 for any text; the constructor also calls setAllowNew(false).
	 */
	public int createNew(String filter) {
		return -1;
	}

	protected boolean doesRowMatch(UOMRowData rowData, String filter) {
		if (this.includeExtraUOMs) {
			// Synthetic rows (IDs -2 and -3 from getRawData) match any text and skip the active,
			// forbidden and type checks below.
			if (rowData.getID() < -1)
				return true;
		}

		// Locale.US keeps upper-casing independent of the default locale on both sides of the
		// comparison.
		filter = filter.toUpperCase(Locale.US);

		if (this.includeInActive == false) {
			if (rowData.isActive() == false)
				return false;

		}
		if (forbiddenIDs.contains(rowData.getID()))
			return false;

		if (getLimitToType() != null) {
			if (getLimitToType().getId() != rowData.getUom().getUomType())
				return false;
		}

		// An empty filter matches every row that reached here, since every string starts with an
		// empty one; e.g. filter "cu" becomes "CU" and matches the name "Cup".
		if (rowData.getUom().getName().toUpperCase(Locale.US).startsWith(filter)) {
			return true;
		}
		if (rowData.getUom().getCode().toUpperCase(Locale.US).startsWith(filter)) {
			return true;
		}
		return false;

	}

	protected List<UOMRowData> getRawData() {
		List<UOMFPO> datas = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.UOM);
		List<UOMRowData> newList = new ArrayList<UOMRowData>();
		for (UOMFPO data : datas) {

			if (conversionUOMID > -1) {
				// Keeps the unit itself plus the units it converts to; e.g. with conversionUOMID 5
				// and one conversion from 5 to 8, only units 5 and 8 survive.
				if (this.conversions.containsKey(data.getId()) == false && data.getId() != conversionUOMID) {
					continue;
				}
			}
			UOMRowData row = new UOMRowData(data);
			newList.add(row);
		}
		// These rows are appended after the cached units, so they come last; both are marked
		// active and read-only with COUNT type.
		if (this.includeExtraUOMs) {
			UOMFPO uomNone = new UOMFPO();
			uomNone.setId(-2);
			uomNone.setCode("");
			uomNone.setName("");
			uomNone.setActiveFlag(Boolean.TRUE);
			uomNone.setDescription("");
			uomNone.setIntegral(Boolean.FALSE);
			uomNone.setReadOnly(Boolean.TRUE);
			uomNone.setUomType(UOMTypeConst.COUNT.getId());
			UOMRowData rowNone = new UOMRowData(uomNone);
			newList.add(rowNone);

			UOMFPO uomMoney = new UOMFPO();
			uomMoney.setId(-3);
			uomMoney.setCode("Money");
			uomMoney.setName("Money");
			uomMoney.setActiveFlag(Boolean.TRUE);
			uomMoney.setDescription("This is a UOM holder for dealing with money");
			uomMoney.setIntegral(Boolean.FALSE);
			uomMoney.setReadOnly(Boolean.TRUE);
			uomMoney.setUomType(UOMTypeConst.COUNT.getId());
			UOMRowData rowMoney = new UOMRowData(uomMoney);
			newList.add(rowMoney);

		}
		return newList;
	}

	/**
	 * This will add an ID to a forbadden list. If the data matches this ID it won't be part of the matching data.
	 * 
	 * @param uomID
	 */
	public void addForbiddenID(int uomID) {
		this.forbiddenIDs.add(uomID);
	}

}
