package com.peldatec.util;

/**
 * The splash / background images of the client (class path resources).
 */
public enum SplashConst {
    MAIN("/com/peldatec/client/images/splash.png"),
    POS("/com/peldatec/client/images/SalesPointSplash.png");

    private final String path;

    SplashConst(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
