package com.peldatec.common;

import java.io.Serializable;
import java.util.Date;

/**
 * A message for the logged-in user that the server pushes to the client (for example when a
 * requested database backup has been sent). The client lists it under the notification bell until
 * the user dismisses it.
 */
public class Notification implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String message;
    private Date dateCreated;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getDateCreated() {
        return dateCreated;
    }
}
