package com.peldatec.eve.security;

import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.sdk.constants.bi.AccessLevelConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Session credentials that travel with events; implementations must be serializable since they are
 * carried across connections.
 */
public abstract interface UserCredentials
        extends Serializable
{
    public static final String MODULE_NAME = "User";
    public static final String KEY_USERID = "userid";
    public static final String KEY_USERNAME = "username";
    /**
     * Key name says encrypted, but whatever getPassword returns is sent under it.
     */
    public static final String KEY_PASSWORD_ENCRYPTED = "passwordEncrypted";
    public static final String KEY_LOGIN_RESULTS = "loginResults";
    public static final String KEY_VERSION_MAP = "Version Map";
    public static final String KEY_CONNECTION_ID = "connectionID";
    /**
     * Edition flags are stored as ordinary entries in the access-rights list rather than as
     * separate fields.
     */
    public static final String MANUFACTURING_EDITION = "IsManufacturing";
    public static final String SALESPOINT_EDITION = "IsSalesPoint";
    /**
     * Method names used alongside MODULE_NAME when routing user events.
     */
    public static final String METHOD_AUTHENTICATE_USER = "authenticateUser";
    public static final String METHOD_LOG_USER = "logUserEvent";

    public abstract String getUsername();

    public abstract void setUsername(String username);

    public abstract String getPassword();

    public abstract void setPassword(String password);

    public abstract int getUserID();

    public abstract void setUserID(int userID);

    public default int getUserId() { return getUserID(); }

    public default void setUserId(int userId) { setUserID(userId); }

    /**
     * Sets the password from the plain text the user typed; getPassword then gives its encoded form.
     */
    public abstract void setBasePassword(String basePassword);

    public abstract String getConnectionID();

    public abstract void setConnectionID(String connectionID);

    public abstract void setAccessRights(ArrayList<String> rightsList);

    public abstract ArrayList<String> getAccessRights();

    /**
     * Replaces the user's rights with the given ones (e.g. as the server sends them anew).
     */
    public abstract void resetAccessRights(java.util.List<String> rightsList);

    public abstract void addAccessRight(String accessRight);

    public abstract boolean hasRight(String rightName);

    public abstract boolean hasRight(Report report);

    public abstract boolean hasReportsRights();

    public abstract boolean hasModuleAccess(String module);

    /**
     * Sets the user's access level to each BI report, by report ID, as the server sends them with
     * the login reply (KeyConst.BI_REPORT_ACCESS).
     */
    public abstract void setBiReportAccess(Map<Integer, AccessLevelConst> reportAccess);

    /**
     * The user's access level to the BI report: EDIT for the user "admin", NONE for a report the
     * server named no level for.
     */
    public abstract AccessLevelConst getBiReportAccess(int reportId);

    /**
     * Whether the user's access level to the BI report is the given one or a higher one (NONE,
     * VIEW, EDIT_SETTINGS, EDIT).
     */
    public default boolean hasBiReportAccess(int reportId, AccessLevelConst accessLevel) {
        return getBiReportAccess(reportId).getId() >= accessLevel.getId();
    }

    public abstract boolean isManufacturingEdition();

    public abstract boolean isSalesPointEdition();

    public default boolean isPosEdition() { return isSalesPointEdition(); }

    /**
     * Copies user id, username, password and connection id onto the event under the KEY_
     * constants.
     */
    public abstract void addCredentialsToEvent(EVEvent event);
}
