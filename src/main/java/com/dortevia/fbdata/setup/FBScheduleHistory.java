package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * One entry of a scheduled task's run history: when it ran and the result message.
 */
public class FBScheduleHistory implements FBData {
    private static final long serialVersionUID = 5830711249806331759L;

    private int id;
    private int scheduleId;
    private Date dateRan;
    private String message;

    public FBScheduleHistory(int scheduleId, Date dateRan, String message) {
        this.scheduleId = scheduleId;
        this.dateRan = dateRan;
        this.message = message;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    /**
     * @return the result message given when the run was recorded (the history's Result column).
     */
    public String getError() {
        return message;
    }

    /**
     * @return when the task ran.
     */
    public Date getLastRunTime() {
        return dateRan;
    }
}
