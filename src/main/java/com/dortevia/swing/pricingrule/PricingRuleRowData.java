package com.dortevia.swing.pricingrule;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * There are two constructors for this class.  One takes a PricingRuleFlo and the other takes a
 * PricingRule and a new price.
 * <p/>
 * The convertPricingRuleList function creates a list of Pricing Rule Row Data objects from the Tier 2 and Tier 3
 * pricing rules of the pricing manager, using the given quantity and date to calculate each rule's new price.
 */
public class PricingRuleRowData implements RowData, Comparable {

    private PricingRuleFlo flo;
    /**
     * Rows built from a flo alone keep a zero price and are valid until setValid is called.
     */
    private Money newPrice = Money.moneyZero;
    private boolean valid = true;

    // running column index
    private static int colCount = 0;

    protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colDesc = new FBTableColumn(colCount++, "Description", String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colPrice = new FBTableColumn(colCount++, "New Price", Money.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    protected static final FBTableColumn colValid = new FBTableColumn(colCount++, "Valid", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    /**
     * This column reuses index 3 without incrementing colCount. It is the same Valid cell with a
     * different display flag, and colCount stays at 4.
     */
    protected static final FBTableColumn colValidShown = new FBTableColumn(colValid.getColIndex(), "Valid", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);


    // drop-down sizing constants
    public static final int dropDownWidth = 375;
    public static final int dropDownMaxHeight = 200;

    public PricingRuleRowData(PricingRuleFlo flo) {
        super();
        if (flo == null) {
            throw new IllegalArgumentException("FLO object cannot be NULL");
        }
        this.flo = flo;
    }

    /**
     * Only the description, id and name are copied from the rule. newPrice is stored as given.
     */
    public PricingRuleRowData(PricingRule pricingRule, Money newPrice) {
        super();
        this.flo = new PricingRuleFloImpl();
        this.flo.setDescription(pricingRule.getDescription());
        this.flo.setId(pricingRule.getId());
        this.flo.setName(pricingRule.getName());
        this.newPrice = newPrice;
    }

    public static List<PricingRuleRowData> convertList(List<PricingRuleFlo> floList) {
        List<PricingRuleRowData> rows = new ArrayList<PricingRuleRowData>();
        for (PricingRuleFlo pricingRuleFlo : floList) {
            rows.add(new PricingRuleRowData(pricingRuleFlo));
        }
        return rows;
    }

    /**
     * Tier 2 rules are priced from the product price and tier 3 rules from the list price. The
     * list price is computed once, before the loop, for the given quantity and date. The rows are
     * returned sorted by name.
     */
    public static List<PricingRuleRowData> convertPricingRuleList(PricingManager pricingManager, Quantity qty, Date date) {
        List<PricingRuleRowData> rows = new ArrayList<PricingRuleRowData>();
        List<PricingRule> rules = new ArrayList<PricingRule>();
        rules.addAll(pricingManager.getTier2PricingRules());
        rules.addAll(pricingManager.getTier3PricingRules());
        final Money listPrice = pricingManager.getListPrice(qty, date);
        Money newPrice;
        for (PricingRule pricingRule : rules) {
            if (pricingRule.isTier2()) {
                newPrice = pricingManager.getPrice(pricingRule, pricingManager.getProductPrice(), qty, date);
            } else {
                newPrice = pricingManager.getPrice(pricingRule, listPrice, qty, date);
            }
            PricingRuleRowData pricingRuleRowData = new PricingRuleRowData(pricingRule, newPrice);
            pricingRuleRowData.setValid(pricingManager.isValid(pricingRule.getId(), qty, date));
            rows.add(pricingRuleRowData);
        }
        Collections.sort(rows);
        return rows;
    }


    /**
     * Sets the drop-down width and maximum height of the Fishbowl JComboBox that is used in Pricing Rules.
     *
     * @param comboBox the combo box to configure
     */
    public static void initComboBox(FBComboBox comboBox) {
        comboBox.setDropDownWidth(dropDownWidth);
        comboBox.setDropDownMaxHeight(dropDownMaxHeight);
    }


    public PricingRuleFlo getFlo() {
        return flo;
    }

    public int getID() {
        return flo.getId();
    }

    public String getValue() {
        return flo.getName();
    }

    public Object[] getRow() {
        // The array length is colCount (4), so every column index above must stay below it.
        Object[] values = new Object[colCount];

        values[colName.getColIndex()] = flo.getName();
        values[colDesc.getColIndex()] = flo.getDescription();

        values[colPrice.getColIndex()] = getNewPrice();
        values[colValid.getColIndex()] = (isValid()) ? "Valid" : "Not Valid";
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        return;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Money getNewPrice() {
        return newPrice;
    }

    public boolean isCellNotEditable(int colID) {
        return false;
    }

    /**
     * Orders rows by rule name, case-sensitively. Comparing with anything other than a
     * PricingRuleRowData throws ClassCastException.
     */
    public int compareTo(Object o) {
        final PricingRuleRowData pricingRuleRowData = (PricingRuleRowData) o;
        return this.getFlo().getName().compareTo(pricingRuleRowData.getFlo().getName());
    }

    /**
     * Returns the columns to show in the table: name, description, new price and validity.
     *
     * @param showValidDefault - boolean - True to use the shown variant of the Valid column, False for the other one
     * @return FBTableColumnSettings - Which columns should be shown in the table.
     */
    public static FBTableColumnSettings getSettings(final boolean showValidDefault) {
        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDesc);
        settings.addColumn(colPrice);


        if (showValidDefault) {
            settings.addColumn(colValidShown);
        } else {
            settings.addColumn(colValid);
        }
        return settings;
    }

    public static FBTableColumnSettings getSettingsSearch() {
        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDesc);
        return settings;
    }

}
