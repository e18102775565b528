package com.dortevia.fbdata;

import java.util.Date;

/**
 * Data whose creation date, last change date and last changing user are set on every save.
 */
public interface FBDataAutoMethods {

    void setDateCreated(Date dateCreated);

    void setDateLastModified(Date dateLastModified);

    void setLastChangedUserID(int lastChangedUserID);
}
