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

    public ReportFpo() {
    }

    public ReportFpo(int id, String name, String description, Integer userId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.userId = userId;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the ID of the user owning this report, or null for a company report.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return name;
    }
}
