package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.SystemPropertyConst;

/**
 * Constants and helpers of the Dropbox module shared by client and server.
 */
public interface DropboxModule {
    /** Access right to edit the Dropbox connection. */
    public String ACCESS_EDIT = "Dropbox-Edit";

    /**
     * True when the company has connected a Dropbox account (system property DropboxIntegrated).
     */
    public static boolean checkIntegrated() {
        return SystemPropertyConst.DROPBOX_INTEGRATED.getBoolean();
    }

    /**
     * The name of a module's access right: "module-right", e.g. "Part-Edit".
     */
    public static String getAccessName(String moduleName, String right) {
        return moduleName + "-" + right;
    }
}
