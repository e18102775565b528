/*
 * File types for scheduled reports, each pairing a stored ID with a label that matches the
 * constant's identifier.
 */
package com.dortevia.sdk.constants.schedule;

import com.dortevia.sdk.constants.FBConst;

/**
 * File types a scheduled report is saved or sent as.
 */
public enum ReportsFileType implements FBConst {
    PDF(10, "PDF"),
    CSV(20, "CSV"),
    XLS(30, "XLS"),
    HTML(40, "HTML");

    private final int id;
    private final String name;

    ReportsFileType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Text rendering shows the label, e.g. "XLS" for XLS.
     */
    @Override
    public String toString() {
        return name;
    }
}
