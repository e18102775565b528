package com.dortevia.fbdata.reports;

import com.dortevia.fbdata.FBData;

/**
 * A report a module offers in its report menu. A report with a user ID is that user's own
 * report; company reports have none (null).
 */
public class ReportFpo implements FBData {
    private static final long serialVersionUID = 2953372160477934818L;

    private int id;
    private String name;
    private String description;
    private Integer userId;

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the ID of the user owning this report, or null for a company report.
     */
    public Integer getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return name;
    }
}
