package com.dortevia.util;

import javax.swing.JOptionPane;

/**
 * The result of a check for a newer client version, ready to be shown to the user.
 */
public class UpdateInfo {

    private final boolean updateNeeded;
    private final boolean checked;
    private final String installedVersion;
    private final String latestVersion;

    /**
     * @param checked whether the latest version could be found out at all
     */
    public UpdateInfo(boolean checked, boolean updateNeeded, String installedVersion, String latestVersion) {
        this.checked = checked;
        this.updateNeeded = updateNeeded;
        this.installedVersion = installedVersion;
        this.latestVersion = latestVersion;
    }

    public String getTitle() {
        return updateNeeded ? "Update Available" : "Check for Updates";
    }

    public String getMessage() {
        if (!checked) {
            return "Could not find out the latest version. You are running version " + installedVersion + ".";
        }
        if (updateNeeded) {
            return "Version " + latestVersion + " is available. You are running version " + installedVersion + ".";
        }
        return "You are running the latest version (" + installedVersion + ").";
    }

    /**
     * The JOptionPane message type to show the message with.
     */
    public int getDialogType() {
        if (!checked) {
            return JOptionPane.WARNING_MESSAGE;
        }
        return JOptionPane.INFORMATION_MESSAGE;
    }
}
