package com.peldatec.common.data.report;

import com.jdc.components.ListItem;

/**
 * A choice of the report options' number and date formats: its ID, its name and the format
 * pattern the reports use, which is the value stored and compared.
 */
public class ReportDecimalListItem implements ListItem {
    private final int id;
    private final String name;
    private final String format;

    public ReportDecimalListItem(int id, String name, String format) {
        this.id = id;
        this.name = name;
        this.format = format;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public Object getValue() {
        return format;
    }

    @Override
    public String toString() {
        return name;
    }
}
