package com.peldatec.common.data;

/**
 * The license web check's answer as the client reads it after login: the contract state, plus how
 * often (in milliseconds) the licence balloon is shown again; zero or less shows it once.
 */
public class LicenseColor extends LicenseContractResponse {

    private long popupMilliSeconds;

    public long getPopupMilliSeconds() {
        return popupMilliSeconds;
    }
}
