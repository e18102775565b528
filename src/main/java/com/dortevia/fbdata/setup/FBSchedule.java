/*
 * Carries a scheduled task's settings and its last-run state as independent fields behind getters
 * and setters, with no validation and no derived values. Setting the cron string does not touch
 * dateNextScheduled, so the two change only through their own setters. The last-run result and the
 * last-run time also have separate setters. toString gives the name.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A scheduled task: what runs (its action type and, for Java class actions, the class name),
 * when (a cron string and the next date computed from it), an optional email to send afterwards,
 * and whether it is active. A schedule that was never saved has an ID of 0.
 */
public class FBSchedule implements FBData {
    private static final long serialVersionUID = -4471325008961640539L;

    private int id;
    private String name;
    private String description;
    /**
     * Zero until set, as with reportId, since the int fields cannot hold an unset null.
     */
    private int actionTypeId;
    private String javaClass;
    private String email;
    private String cronString;
    private Date dateNextScheduled;
    /**
     * A Boolean object rather than a primitive, so it is null until setActive is called; isActive
     * then returns null, and unboxing that into a boolean throws NullPointerException.
     */
    private Boolean active;
    private String actionSubType;
    private String directory;
    private String emailReport;
    private String fileMask;
    private String fileName;
    /**
     * Text of the most recent run's result, kept apart from lastRunTime; neither setter updates
     * the other.
     */
    private String lastRunResult;
    private Date lastRunTime;
    private String parameters;
    private int reportId;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public void setJavaClass(String javaClass) {
        this.javaClass = javaClass;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCronString(String cronString) {
        this.cronString = cronString;
    }

    /**
     * Stored as given; the date is not checked against cronString.
     */
    public void setDateNextScheduled(Date dateNextScheduled) {
        this.dateNextScheduled = dateNextScheduled;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getActionSubType() {
        return actionSubType;
    }

    public int getActionTypeId() {
        return actionTypeId;
    }

    public String getCronString() {
        return cronString;
    }

    public Date getDateNextScheduled() {
        return dateNextScheduled;
    }

    public String getDescription() {
        return description;
    }

    public String getDirectory() {
        return directory;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailReport() {
        return emailReport;
    }

    public String getFileMask() {
        return fileMask;
    }

    public String getFileName() {
        return fileName;
    }

    public String getJavaClass() {
        return javaClass;
    }

    public String getLastRunResult() {
        return lastRunResult;
    }

    public void setLastRunResult(String lastRunResult) {
        this.lastRunResult = lastRunResult;
    }

    public void setLastRunTime(Date lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public Date getLastRunTime() {
        return lastRunTime;
    }

    public String getName() {
        return name;
    }

    public String getParameters() {
        return parameters;
    }

    public int getReportId() {
        return reportId;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActionSubType(String actionSubType) {
        this.actionSubType = actionSubType;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setEmailReport(String emailReport) {
        this.emailReport = emailReport;
    }

    public void setFileMask(String fileMask) {
        this.fileMask = fileMask;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    /**
     * Returns null for a schedule whose name was never set, so string concatenation would show the
     * text null.
     */
    @Override
    public String toString() {
        return name;
    }
}
