package com.dortevia.integration.dropbox.objects;

/**
 * The connected Dropbox account as the Dropbox module shows it: its display name and the storage
 * used and available, in bytes.
 */
public class DropboxAccountInfo {
    private String displayName;
    private long quotaUsed;
    private long quotaTotal;

    public String getDisplayName() {
        return displayName;
    }

    public long getQuotaUsed() {
        return quotaUsed;
    }

    public long getQuotaTotal() {
        return quotaTotal;
    }
}
