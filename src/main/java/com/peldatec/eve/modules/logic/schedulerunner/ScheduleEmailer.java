package com.peldatec.eve.modules.logic.schedulerunner;

import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.util.Util;

/**
 * Sends the results of scheduled tasks by email from the server.
 */
public class ScheduleEmailer {

    /**
     * Scheduled tasks run on the server, so only the system-wide SMTP server counts (a client's own
     * SMTP setting does not reach the task runner).
     */
    public static boolean isEmailConfigured() {
        return !Util.isEmpty(SystemPropertyConst.EMAIL_SMTP_SERVER.getString());
    }
}
