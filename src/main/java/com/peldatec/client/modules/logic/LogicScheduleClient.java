/*
 * Builds Spring cron expressions from minute, hour, day-of-month and day-of-week fields, and works
 * out the next date such an expression fires. The one-argument scheduler method seeds a trigger
 * context with the current instant and hands it to the two-argument form. That form wraps whatever
 * context it gets so both the Instant and Date accessors answer, then asks a CronTrigger for the
 * next execution time.
 */
package com.peldatec.client.modules.logic;

import java.time.Instant;
import java.util.Date;

import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.support.CronTrigger;

public class LogicScheduleClient {
    /**
     * Produces a six-field expression with seconds fixed at zero and the month always a wildcard;
     * for example minute "30", hour "9", dayOfMonth "*" and dayOfWeek "1" give "0 30 9 * * 1".
     * Arguments are appended unchecked, so a bad field surfaces only when the string is parsed
     * into a CronTrigger.
     */
    public String getCronString (String minute, String hour, String dayOfMonth, String dayOfWeek) {
        // Seconds are being set to zero in the app
        // For the minutes arg there is also the alternative of "*/n" which runs every n minutes
        // For dayOfWeek it is Sunday - Saturday 0-6
        StringBuilder cronString = new StringBuilder();
        cronString.append("0").append(" ").append(minute).append(" ")
                .append(hour).append(" ").append(dayOfMonth).append(" ")
                .append("*").append(" ").append(dayOfWeek);
        return cronString.toString();
    }

    public static Date setupDateNextScheduled(String cronString) {
        // For a first guess we use now
        Instant lastRan = Instant.now();
        TriggerContext context = new SimpleTriggerContext(lastRan);
        return setupDateNextScheduled(cronString, context);
    }

    public static Date setupDateNextScheduled(String cronString, TriggerContext context) {
        // An expression that CronTrigger cannot parse throws IllegalArgumentException here, before
        // any context is consulted.
        CronTrigger trigger = new CronTrigger(cronString);
        // Each accessor prefers the context's own answer in the requested type and falls back to
        // converting the other type, returning null only when both are null, so the trigger sees a
        // value whichever accessor set the context supports.
        TriggerContext adapted = new TriggerContext() {
            @Override
            public Instant lastScheduledExecution() {
                Instant i = context.lastScheduledExecution();
                if (i != null) {
                    return i;
                } else {
                    Date d = context.lastScheduledExecutionTime();
                    return d != null ? d.toInstant() : null;
                }
            }
            @Override
            public Instant lastActualExecution() {
                Instant i = context.lastActualExecution();
                if (i != null) {
                    return i;
                } else {
                    Date d = context.lastActualExecutionTime();
                    return d != null ? d.toInstant() : null;
                }
            }
            @Override
            public Instant lastCompletion() {
                Instant i = context.lastCompletion();
                if (i != null) {
                    return i;
                } else {
                    Date d = context.lastCompletionTime();
                    return d != null ? d.toInstant() : null;
                }
            }
            @Override
            public Date lastActualExecutionTime() {
                Date d = context.lastActualExecutionTime();
                if (d != null) {
                    return d;
                } else {
                    Instant i = context.lastActualExecution();
                    return i != null ? Date.from(i) : null;
                }
            }
            @Override
            public Date lastCompletionTime() {
                Date d = context.lastCompletionTime();
                if (d != null) {
                    return d;
                } else {
                    Instant i = context.lastCompletion();
                    return i != null ? Date.from(i) : null;
                }
            }
            @Override
            public Date lastScheduledExecutionTime() {
                Date d = context.lastScheduledExecutionTime();
                if (d != null){
                    return d;
                } else {
                    Instant i = context.lastScheduledExecution();
                    return (i != null ? Date.from(i) : null);
                }
            }
        };
        return trigger.nextExecutionTime(adapted);
    }

    private static final class SimpleTriggerContext implements TriggerContext {
        /**
         * One instant answers as the last scheduled, actual and completion time alike.
         */
        private final Instant instant;
        private SimpleTriggerContext(Instant instant) {
            this.instant = instant;
        }
        @Override
        public Instant lastScheduledExecution() {
            return this.instant;
        }
        @Override
        public Instant lastActualExecution() {
            return this.instant;
        }
        @Override
        public Instant lastCompletion() {
            return this.instant;
        }
    }
}
