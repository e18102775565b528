package com.dortevia.row.biscript.filter;

import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.row.biscript.data.BiReportRowData;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the BI report choice list from the given reports, narrowed to those whose name
 * contains the typed text (FBFilter matches on the row value, the name).
 */
public class BiReportFilter extends FBFilter<BiReportRowData> {

    private final List<BiReportRowData> reports;

    public BiReportFilter(List<BiReportRowData> reports) {
        this.reports = new ArrayList<>(reports);
    }

    @Override
    protected List<BiReportRowData> getRawData() {
        return new ArrayList<>(reports);
    }
}
