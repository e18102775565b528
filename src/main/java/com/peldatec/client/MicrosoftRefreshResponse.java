package com.peldatec.client;

/**
 * The OAuth token endpoint's JSON answer to the refresh-token grant: a new access token and the
 * refresh token to use next time. Read with Gson by MicrosoftConnectionDriver.
 */
public class MicrosoftRefreshResponse extends MicrosoftConnectionResponse {
}
