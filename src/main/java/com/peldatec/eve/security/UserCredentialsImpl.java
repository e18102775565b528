/*
 * Holds one user's identity, password string, connection ID, access-right strings and per-report
 * BI access levels, and answers permission checks from them. The user named "admin" passes every
 * right check and gets EDIT on every BI report. addCredentialsToEvent copies the identity fields
 * onto an event under the interface's KEY_ constants.
 */
package com.peldatec.eve.security;

import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.sdk.constants.bi.AccessLevelConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserCredentialsImpl
        implements UserCredentials
{
    private int userID;
    private String username;
    private String password;
    private String connectionID;
    private ArrayList<String> accessRights;
    /**
     * Starts empty so getBiReportAccess answers NONE for every report before setBiReportAccess is
     * called.
     */
    private HashMap<Integer, AccessLevelConst> biReportAccess = new HashMap<>();

    public UserCredentialsImpl()
    {
    }

    /**
     * Stores the password exactly as given; only setBasePassword encodes plain text.
     */
    public UserCredentialsImpl(String username, String password)
    {
        setUsername(username);
        setPassword(password);
    }

    public String getUsername()
    {
        return this.username;
    }

    public void setUsername(String username)
    {
        // A null name is ignored and the previous value is kept; otherwise surrounding whitespace
        // is trimmed, so " admin " becomes "admin" and passes the admin checks.
        if (username != null) {
            this.username = username.trim();
        }
    }

    public String getPassword()
    {
        return this.password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setBasePassword(String basePassword)
    {
        // The password sent to the server is its encoded form (Password.encode)
        try {
            setPassword(basePassword == null ? null
                    : new String(com.peldatec.security.Password.encode(basePassword), java.nio.charset.StandardCharsets.US_ASCII));
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException | javax.mail.MessagingException e) {
            // Checked encoding failures are rethrown unchecked, and the stored password is left
            // unchanged.
            throw new IllegalStateException(e);
        }
    }

    public int getUserID()
    {
        return this.userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public String getConnectionID()
    {
        return this.connectionID;
    }

    public void setConnectionID(String connectionID)
    {
        this.connectionID = connectionID;
    }

    public void setAccessRights(ArrayList<String> rightsList)
    {
        // Keeps the caller's list itself, so the caller's later edits show here; resetAccessRights
        // takes a copy instead.
        this.accessRights = rightsList;
    }

    public void resetAccessRights(java.util.List<String> rightsList)
    {
        this.accessRights = rightsList == null ? null : new ArrayList<>(rightsList);
    }

    public ArrayList<String> getAccessRights()
    {
        return this.accessRights;
    }

    public void addAccessRight(String accessRight)
    {
        // Created on first use, so rights can be added after a null list was set.
        if (this.accessRights == null) {
            this.accessRights = new ArrayList<>();
        }
        this.accessRights.add(accessRight);
    }

    public boolean hasRight(String rightName)
    {
        // A null list gives false unless the user is "admin".
        return ((this.accessRights != null) && (this.accessRights.contains(rightName))) || ((this.username != null) && (this.username.equals("admin")));
    }

    public void setBiReportAccess(Map<Integer, AccessLevelConst> reportAccess) {
        // Copies the map, so the caller's later changes do not alter the stored levels.
        this.biReportAccess = new HashMap<>(reportAccess);
    }

    public AccessLevelConst getBiReportAccess(int reportId) {
        if ("admin".equals(this.username)) {
            return AccessLevelConst.EDIT;
        }
        // With levels {5: VIEW}, report 5 gives VIEW and report 7 gives NONE.
        return this.biReportAccess.getOrDefault(reportId, AccessLevelConst.NONE);
    }

    public boolean hasRight(Report report) {
        // The report's owner always has the right; a report with no owner falls back to its right
        // name.
        if ((report.getUserID() != null) && (getUserID() == report.getUserID().intValue())) {
            return true;
        }
        return hasRight(report.getReportRightName());
    }

    public boolean hasReportsRights() {
        if (getUsername().equals("admin")) {
            return true;
        }
        // Any right with the "Report-" prefix is enough.
        for (String right : this.accessRights) {
            if (right.startsWith("Report-")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasModuleAccess(String module) {
        // "User" is open to everyone, and "Reports" depends on having any report right.
        if (module.equals("User")) {
            return true;
        }
        if (module.equals("Reports")) {
            return hasReportsRights();
        }
        for (String right : this.accessRights) {
            // Only the part of the module name before the first '-' is matched
            int index = module.indexOf('-');
            if (index > 0) {
                module = module.substring(0, index);
            }
            // For module "Sales-Orders" the prefix is "Sales": the right "SalesOrders" matches,
            // but "Sales Tax" does not, because it continues with a space.
            if ((right.startsWith(module)) && (!right.startsWith(module + " "))) {
                return true;
            }
        }

        return false;
    }

    public boolean isManufacturingEdition()
    {
        // Edition flags arrive as ordinary access-right strings.
        return this.accessRights.contains("IsManufacturing");
    }

    public boolean isSalesPointEdition() {
        return this.accessRights.contains("IsSalesPoint");
    }

    public void addCredentialsToEvent(EVEvent event) {
        event.add("userid", getUserID());
        event.add("username", getUsername());
        event.add("passwordEncrypted", getPassword());
        event.add("connectionID", getConnectionID());
    }
}
