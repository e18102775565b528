package com.peldatec.eve.modules.logic.schedule;

import com.peldatec.client.modules.logic.LogicScheduleClient;

/**
 * Schedule logic. The cron handling (setupDateNextScheduled: next run time of a six-field cron
 * string) is the one of LogicScheduleClient, which this class takes over.
 */
public class LogicSchedule extends LogicScheduleClient {
}
