package com.peldatec.client;

import com.google.gson.annotations.SerializedName;

/**
 * The OAuth token endpoint's JSON answer to the refresh-token grant: a new access token and the
 * refresh token to use next time. Read with Gson by MicrosoftConnectionDriver.
 */
public class MicrosoftRefreshResponse {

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
