package com.peldatec.client;

/**
 * The signed-in Google user's profile from the userinfo endpoint, read with Gson: the full name
 * and the e-mail address. Field names follow the JSON names.
 */
public class GoogleUserInfoResponse {

    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
