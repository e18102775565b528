package com.dortevia.integration.ups;

/**
 * Keys of the UPS integration's requests and answers, and the developer licence number sent
 * with an access licence request. No developer licence number is given here: the server's UPS
 * service stands in for UPS and answers "not connected".
 */
public enum UPSConst {
    INTEGRATED("Integrated"),
    LICENSE_AGREEMENT("LicenseAgreement"),
    FB_DEV_KEY("");

    private final String string;

    UPSConst(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
