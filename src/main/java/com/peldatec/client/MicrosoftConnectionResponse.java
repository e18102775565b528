package com.peldatec.client;

import com.google.gson.annotations.SerializedName;

/**
 * The OAuth token endpoint's JSON answer to the authorization-code grant, read with Gson by
 * MicrosoftConnectionDriver.
 */
public class MicrosoftConnectionResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
