package com.peldatec.client;

/**
 * The signed-in user's profile ("me") from the mail service's API, read with Gson: the display
 * name and the mail address. Field names follow the JSON names.
 */
public class MicrosoftUserInfoResponse {

    private String displayName;
    private String mail;

    public String getDisplayName() {
        return displayName;
    }

    public String getMail() {
        return mail;
    }
}
