package com.peldatec.client.modules.accounting;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.dortevia.sdk.constants.AccountingConst;

/**
 * Manages all accounting exports through this one place.
 * 
 */
public class ExportManager implements MesgConst, AccountingConst {
    /**
     * Shared by every caller in the process; holds the cause from the most recent failing check
     * until it is overwritten.
     */
    private static String errorMessage = "";

    private ExportManager() {
    }

    /**
     * Returns false if something about the current configuration of all accounting methods isn't set right.
     * 
     * @param eveManager
     *            The user's already logged in eve manager.
     * @return True if this configuration is set up correctly.
     */
    public static boolean configuredBefore(EVEManager eveManager) {
        EVEvent event = eveManager.createRequest(MethodConst.ACCOUNTING_CONFIG_BEFORE);
        EVEvent response = eveManager.sendAndWait(event);

        // A null response is treated as a failure with its own message rather than being
        // dereferenced.
        if (response == null) {
            errorMessage = "Did not get a response back from ConfigBefore.";
            return false;
        }

        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            // Any non-success type, not only an error type, is reported as failure.
            errorMessage = ErrorHandler.getJustTheErrorMessage(response);
            return false;
        }
        return true;
    }

    /**
     * @return If configuredBefore() previously returned false, this will return the cause.
     */
    public static String getErrorMessage() {
        return errorMessage;
    }

    public static void setErrorMessage(String errorMessage) {
        ExportManager.errorMessage = errorMessage;
    }
}
