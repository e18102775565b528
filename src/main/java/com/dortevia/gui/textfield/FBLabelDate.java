package com.dortevia.gui.textfield;

import java.text.DateFormat;
import java.util.Date;

/**
 * A label showing a date and time in the user's short format; no date shows nothing.
 */
public class FBLabelDate extends FBLabel {

    private Date date;

    public FBLabelDate() {
        super();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        setText(date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
    }
}
