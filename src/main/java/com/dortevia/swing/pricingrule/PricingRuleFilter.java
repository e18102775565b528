package com.dortevia.swing.pricingrule;

import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class extends Fishbowl's FBFilter and handles the functionality for the Pricing Rule module's filter.
 *
 * It only searches by name.
 */
public class PricingRuleFilter extends FBFilter<PricingRuleRowData> {
    private ArrayList<PricingRuleRowData> rowDataList = null;

    public PricingRuleFilter(List<PricingRuleRowData> pricingRuleRowDataList) {
        // The caller's list must be an ArrayList or this cast throws ClassCastException. The list
        // is kept by reference, so later changes to it show up in the filter.
        this.rowDataList = (ArrayList<PricingRuleRowData>) pricingRuleRowDataList;
    }

    protected ArrayList<PricingRuleRowData> getRawData() {
        return this.rowDataList;
    }

    @Override
    protected boolean doesRowMatch(PricingRuleRowData pricingRuleRowData, String newValue) {
        // search by name
        return pricingRuleRowData.getValue().toUpperCase(Locale.US).contains(newValue.toUpperCase(Locale.US));
    }

    public int createNew(String newValue) {
        // Always returns -1.
        return -1;
    }
}
