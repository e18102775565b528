package com.dortevia.fbdata.misc;

import com.dortevia.fbdata.FBData;

/**
 * A module as the reports know it: the module's name and its default report.
 */
public class Module implements FBData {
    private static final long serialVersionUID = 5520937712040158263L;

    private int id;
    private int defaultReportId;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    public int getDefaultReportId() {
        return defaultReportId;
    }

    public String getName() {
        return name;
    }

    public void setDefaultReportId(int defaultReportId) {
        this.defaultReportId = defaultReportId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Two modules are equal when they have the same ID.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Module && ((Module) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(getId());
    }
}
