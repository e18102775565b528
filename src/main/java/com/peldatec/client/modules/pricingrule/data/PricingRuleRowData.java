package com.peldatec.client.modules.pricingrule.data;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.sales.PricingRuleFlo;
import com.dortevia.fbdata.sales.PricingRuleFloImpl;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @see PricingRule
 */
public class PricingRuleRowData implements RowData, Comparable
{

	/**
	 * @return This rule's FLO.
	 */
	public PricingRuleFlo getFlo()
	{
		return flo;
	}


	/**
	 * This field is used when creating a PricingRuleRowData object based on a PricingRuleFlo field.
	 */
	private PricingRuleFlo flo;
	/**
	 * This field is used when creating a PricingRuleRowData object based on a PricingRule field.
	 */
	private Money newPrice = Money.moneyZero;
	/**
	 * This field is used when creating a PricingRuleRowData object based on a PricingRule field, since there is no way
	 * to tell if the rule is actually valid based the data in the PricingRule object.
	 */
	private boolean valid = true;
	/**
	 * Specifies the width required by the drop-down portion of the combo box so that the contents can be shown without
	 * a scrollbar.
	 */
	public static final int dropDownWidth = 375;
	/**
	 * Specifies the maximum height allowed of the drop-down portion of the combo box.
	 */
	public static final int dropDownMaxHeight = 200;
	
	/**
	 * Index counter for num columns (avoids having to re-write code when columns are added)
	 */
	private static int colCount = 0; // 0 has to be the initial index (0 based)
	/**
	 * Name Table Column
	 */
	protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Name",
			String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false,false);

	/**
	 * Description Table Column
	 */
	protected static final FBTableColumn colDesc = new FBTableColumn(colCount++, "Description",
			String.class, 250, "",
			FBTableColumnEditable.NOT_EDITABLE, false,false);

	/**
	 * New Price Table Column
	 */
	protected static final FBTableColumn colPrice = new FBTableColumn(colCount++, "New Price",
			com.peldatec.util.Money.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,false, false);

	/**
	 * Valid Table Column
	 */
	protected static final FBTableColumn colValid = new FBTableColumn(colCount++, "Valid",
			String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

	/**
	 * Valid Table Column
	 */
	protected static final FBTableColumn colValidShown = new FBTableColumn(
			colValid.getColIndex(), "Valid", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

	/**
	 * Creates a new <code>PricingRuleRowData</code> instance.
	 * 
	 * @param flo The <code>PricingRuleFlo</code> that this <code>PricingRuleRowData</code> stores.
	 */
	public PricingRuleRowData(PricingRuleFlo flo)
	{
		// Rejecting null here means getID, getValue and getRow can use flo without checks.
		if (flo == null) throw new IllegalArgumentException("FLO object cannot be NULL");

		this.flo = flo;
	}
	
	/**
	 * Creates a new <code>PricingRuleRowData</code> instance.
	 * 
	 * @param rule The <code>PricingRule</code> that this <code>PricingRuleRowData</code> stores.
	 */
	public PricingRuleRowData(PricingRule rule, Money newPrice)
	{
		// Only the description, ID and name are copied into a fresh FLO. No other rule data
		// reaches this row.
		this.flo = new PricingRuleFloImpl();
		this.flo.setDescription(rule.getDescription());
		this.flo.setId(rule.getId());
		this.flo.setName(rule.getName());
		// A null price replaces the Money.moneyZero default and is shown as is.
		this.newPrice = newPrice;
	}
	/**
	 * Changes the given <br>
	 * <code>List&lt;PricingRuleFlos&gt</code> to a <br>
	 * <code>List&lt;PricingRuleRowData&gt</code>.
	 * 
	 * @param pricingRuleFloList the list to be converted
	 * @return a list of <code>PricingRuleRowData</code>s.
	 */
	public static List<PricingRuleRowData> convertList(List<PricingRuleFlo> pricingRuleFloList)
	{
		List<PricingRuleRowData> rows = new ArrayList<PricingRuleRowData>();

		// Any null element makes the constructor throw, so the whole conversion fails and no
		// partial list is returned.
		for (PricingRuleFlo prf : pricingRuleFloList)
		{
			rows.add(new PricingRuleRowData(prf));
		}

		return rows;
	}
	
	/**
	 * Builds a row for every tier 2 and tier 3 pricing rule of the given manager, with the price each rule yields.
	 * 
	 * @param manager PricingManager
	 * @param qty Quantity
	 * @param time Date
	 * @return List<PricingRuleRowData>
	 */
	public static List<PricingRuleRowData> convertPricingRuleList(PricingManager manager, Quantity qty, Date time)
	{
		List<PricingRuleRowData> rows = new ArrayList<PricingRuleRowData>();

		List<PricingRule> rules = new ArrayList<PricingRule>();
		rules.addAll(manager.getTier2PricingRules());
		rules.addAll(manager.getTier3PricingRules());
		// The list price is computed once, outside the loop, because every tier 3 rule uses the
		// same value.
		Money listPrice = manager.getListPrice(qty, time);
		for (PricingRule pr: rules)
		{
			Money newPrice;
			// Tier 2 rules are priced from the product's own price, and tier 3 rules from the list
			// price.
			if (pr.isTier2())
				newPrice = manager.getPrice(pr, manager.getProductPrice(), qty, time);
			else
				newPrice = manager.getPrice(pr, listPrice, qty, time);
			PricingRuleRowData prrd = new PricingRuleRowData(pr, newPrice);
			// The valid flag comes from the manager for this quantity and time, because a
			// PricingRule object holds no way to tell whether it applies.
			prrd.setValid(manager.isValid(pr.getId(), qty, time));
			rows.add(prrd);
		}

		// With a null comparator, List.sort uses compareTo, which orders the rows by rule name.
		rows.sort(null); // sort by name
		return rows;
	}

	/**
	 * Modifies the given combo box so that when the drop-down is displayed, it will be wide enough to show all of the
	 * entries without a scrollbar.
	 * 
	 * @param comboBox the combo box for displaying pricing rule rows
	 */
	public static void initComboBox(FBComboBox comboBox)
	{
		comboBox.setDropDownWidth(PricingRuleRowData.dropDownWidth);
		comboBox.setDropDownMaxHeight(PricingRuleRowData.dropDownMaxHeight);
	}

	/**
	 * @return the ID.
	 */
	public int getID()
	{
		return flo.getId();
	}

	/**
	 * @return the <em>human readable</em> value. This is used when selecting values for this type. For example, in
	 *         Terminals, this could be either Cost Center Name, or Terminal Type.
	 */
	public String getValue()
	{
		return flo.getName();
	}

	/**
	 * @return the row representation of this <code>RowData</code> object (must be in the same order as
	 *         <code>getTableColumnSettings()</code>)
	 */
	public Object[] getRow()
	{
		// The array is sized by colCount, which is 4 once the static columns are built.
		// colValidShown reuses the Valid index and does not add a slot.
		Object[] row = new Object[colCount];

		row[colName.getColIndex()] = flo.getName();
		row[colDesc.getColIndex()] = flo.getDescription();
		row[colPrice.getColIndex()] = getNewPrice();
		// The same slot serves both colValid and colValidShown, since they share an index.
		row[colValid.getColIndex()] = isValid() ? "Valid" : "Not Valid";

		return row;
	}

	/**
	 * @see com.dortevia.gui.rowdata.RowData#setValueAt
	 */
	public void setValueAt(int columnID, Object o)
	{}


	/**
	 * @return whether the rule is valid or not
	 */
	public boolean isValid()
	{
		return valid;
	}


	/**
	 * Sets the value of <code>valid</code>.
	 * 
	 * @param valid set to <code>true</code> if the pricing rule is valid
	 */
	public void setValid(boolean valid)
	{
		this.valid = valid;
	}


	/**
	 * @return the new Price
	 */
	public Money getNewPrice()
	{
		return newPrice;
	}


	/**
	 * @param colID colID
	 * @return boolean
	 */
	public boolean isCellEditable(int colID)
	{
		// Every cell reports itself as editable, but setValueAt ignores all input, so no edit
		// changes the row.
		return true;
	}

	/**
	 * Compares the rows by rule name.
	 * 
	 * @param object Object
	 * @return int
	 */
	public int compareTo(Object object)
	{
		PricingRuleRowData that = (PricingRuleRowData) object;
		// Ordering is by name only, so this ordering agrees with equals. A null name throws.
		return getFlo().getName().compareTo(that.getFlo().getName());
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if ((obj == null) || (getClass() != obj.getClass())) return false;
		final PricingRuleRowData prrd = (PricingRuleRowData) obj;
		// Equality uses only the rule name, so two rules that share a name count as equal even
		// with different IDs or prices; hashCode follows the same rule.
		return (flo != null) ? flo.getName().equals(prrd.flo.getName()) : prrd.flo == null;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Hashes the name only, to stay consistent with equals.
		return (flo != null) ? flo.getName().hashCode() : 0;
	}


	/**
	 * @param initShowValid whether the Valid column is shown initially
	 * @return the column settings for the pricing rule table
	 */
	public static FBTableColumnSettings getSettings(boolean initShowValid)
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colName);
		settings.addColumn(colDesc);
		settings.addColumn(colPrice);
		// Both Valid columns show the same data. The two column objects differ only in a boolean
		// flag, and which one is used is decided by initShowValid.
		if (initShowValid)
			settings.addColumn(colValidShown);
		else
			settings.addColumn(colValid);
		return settings;
	}
	
	/**
	 * @return the column settings for searching pricing rules (name and description only)
	 */
	public static FBTableColumnSettings getSettingsSearch()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colName);
		settings.addColumn(colDesc);
		return settings;
	}
}
