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
    private int actionTypeId;
    private String javaClass;
    private String email;
    private String cronString;
    private Date dateNextScheduled;
    private Boolean active;

    @Override
    public int getId() {
        return id;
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

    public void setDateNextScheduled(Date dateNextScheduled) {
        this.dateNextScheduled = dateNextScheduled;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return name;
    }
}
