package com.dortevia.fbdata.misc;

import com.dortevia.fbdata.FBData;
import com.dortevia.util.exception.ExceptionMainFree;

import java.util.Date;

/**
 * A calendar event: its name, location, note, category and the dates it starts and ends (the whole
 * days when all-day). {@link CalEventFpo} is its other name.
 */
public class CalEvent implements FBData {
    private static final long serialVersionUID = 2716470359124781466L;

    private int id;
    private String name;
    private String location;
    private String note;
    private int categoryID;
    private boolean allDay;
    private Date dateStart;
    private Date dateEnd;

    public CalEvent() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Checks what an event needs before it is saved: a name and both dates, the end after the
     * start (the event dialog's own checks and message).
     */
    public void validate() throws ExceptionMainFree {
        if (name == null || name.trim().isEmpty()) {
            throw new ExceptionMainFree("Calendar event requires an Event.");
        }
        if (dateStart == null || dateEnd == null) {
            throw new ExceptionMainFree("Calendar event requires a Start Date and End Date.");
        }
        if (!dateEnd.after(dateStart)) {
            throw new ExceptionMainFree("Calendar event requires that Start Date and End Date must be at least one minute apart.");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }
}
