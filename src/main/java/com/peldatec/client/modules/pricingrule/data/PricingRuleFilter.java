package com.peldatec.client.modules.pricingrule.data;

import com.dortevia.gui.combobox.FBFilter;

import java.util.List;
import java.util.Locale;

/**
 * This class is used as the entry in a pricing rule filter drop-down combo-box for the product price screen.<br>
 * 
 */
public class PricingRuleFilter extends FBFilter<PricingRuleRowData>
{
	/**
	 * Accessor method for the field <code>rowDataList</code>.
	 * 
	 * @return the rowDataList
	 */
	protected List<PricingRuleRowData> getRawData()
	{
		// The list is the one passed to the constructor, so changes made to it by the caller show
		// up in filtering.
		return rowDataList;
	}

	private List<PricingRuleRowData> rowDataList = null;

	/**
	 * Class Constructor
	 * 
	 * @param pricingRuleRowDataList
	 */
	public PricingRuleFilter(List<PricingRuleRowData> pricingRuleRowDataList)
	{
		// A null list is stored as given.
		this.rowDataList = pricingRuleRowDataList;
	}
	

	/**
	 * @see com.dortevia.gui.combobox.FBFilter#createNew(String)
	 */
	public int createNew(String name)
	{
		// Adding a new pricing rule from the filter is not supported.
		return -1;
	}


	/**
	 * @see com.dortevia.gui.combobox.FBFilter#doesRowMatch(com.dortevia.gui.rowdata.RowData, java.lang.String)
	 */
	protected boolean doesRowMatch(PricingRuleRowData ppr, String filterString)
	{
		// Both sides are upper-cased in Locale.US, so matching ignores case without depending on
		// the default locale. A null name or filter string throws here.
		return ppr.getValue().toUpperCase(Locale.US).contains(
				filterString.toUpperCase(Locale.US));
	}
}
