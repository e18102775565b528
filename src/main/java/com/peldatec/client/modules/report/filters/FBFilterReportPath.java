/*
 * Turns a list of report path strings into numbered rows for a filterable combo box and matches
 * them against typed text, ignoring case; createNew always returns -1.
 */
package com.peldatec.client.modules.report.filters;

import com.peldatec.client.modules.report.data.ReportPathRowData;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterReportPath extends FBFilter<ReportPathRowData> {

    private List<ReportPathRowData> data = new ArrayList<ReportPathRowData>();

    public FBFilterReportPath(List<String> paths) {
        // Numbering starts at 1, so paths ["A", "B"] become rows (1, "A") and (2, "B").
        for ( int i = 1; i <= paths.size(); i++ ) {
            ReportPathRowData row = new ReportPathRowData( i, paths.get( i - 1 ) );
            data.add( row );
        }
    }

    @Override
    protected List<ReportPathRowData> getRawData() {
        return data;
    }

    @Override
    protected boolean doesRowMatch(ReportPathRowData reportPathRowData, String filter) {
        // Substring match after upper-casing both sides with Locale.US, so "rep" matches
        // "/Reports/Sales" whatever the default locale.
        return reportPathRowData.getValue().toUpperCase( Locale.US ).contains( filter.toUpperCase( Locale.US ) );
    }

    @Override
    public int createNew(String filter) {

        return -1;
    }

}
