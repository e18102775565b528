package com.peldatec.common.data;

import java.io.Serializable;
import java.util.Date;

/**
 * The scheduled task the server is running at the moment: its name and when it started. The
 * server sends it with the schedule lists; a null task means none is running.
 */
public class RunningScheduledTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Date startDate;

    public RunningScheduledTask(String name, Date startDate) {
        this.name = name;
        this.startDate = startDate;
    }

    public String getName() {
        return name;
    }

    public Date getStartDate() {
        return startDate;
    }
}
