package com.dortevia.factory;

import com.dortevia.fbdata.reports.Report;

/**
 * Creates the report data objects the client edits before the server has them.
 */
public final class FactoryReports {

    private FactoryReports() {
    }

    /** A new, empty report. */
    public static Report createReport() {
        return new Report();
    }
}
