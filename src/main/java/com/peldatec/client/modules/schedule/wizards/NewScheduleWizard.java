/*
 * Drives a multi-step wizard that creates or edits a scheduled action and builds the resulting
 * FBSchedule. For a new schedule the constructor adds only the type step. For an existing one it
 * presets the type and time steps and appends the report chain or the generic settings chain. On
 * each forward move, nextStep appends the steps for the chosen type and passes summary text to the
 * summary step; backStep removes or rebuilds steps. The schedule and manager sit in static fields
 * shared by every instance, so the static getSchedule and setupSchedule work on whatever the
 * latest constructor stored.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.schedule.LogicSchedule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.ScheduleFrequencyConst;
import com.peldatec.eve.event.MesgConst;

import java.util.List;

public class NewScheduleWizard extends FBWizard {
    /**
     * All steps are created once in the constructor and reused; only which of them are appended
     * changes with the chosen type.
     */
    protected ScheduleTypeStep stpType;
    protected ScheduleTimeStep stpTime;
    protected ScheduleSettingsStep stpSettings;
    protected ScheduleSettingsReportsStep stpSettingsReports;
    protected ScheduleReportParametersStep stpReportParameters;
    protected ScheduleSummaryStep stpSummary;

    /**
     * Starts as the schedule passed to the constructor, null for a new one, and is replaced by
     * setupSchedule with a blank or freshly fetched object before any fields are copied in.
     */
    public static FBSchedule schedule;

    /**
     * When null, setupSchedule skips the server fetch and keeps the existing schedule object.
     */
    protected static EVEManager eveManager;

    public NewScheduleWizard(String title, ClientModule client, EVEManager eveManager, FBSchedule schedule) {
        super(((ClientModuleImpl) client).baseFrame, title);
        NewScheduleWizard.schedule = schedule;
        NewScheduleWizard.eveManager = eveManager;

        stpType = new ScheduleTypeStep();
        stpSettings = new ScheduleSettingsStep(false, eveManager, null);
        stpSettingsReports = new ScheduleSettingsReportsStep(eveManager);
        stpReportParameters = new ScheduleReportParametersStep(eveManager);
        stpTime = new ScheduleTimeStep();
        stpSummary = new ScheduleSummaryStep();

        // With no schedule only the type step is added; nextStep appends the rest once a type has
        // been chosen.
        if (schedule == null) {
            append(stpType);
        } else {
            // The type step is preset but never appended, so editing starts at the settings step
            // for the stored action type, with the cron string already loaded into the time step.
            ScheduleActionTypeConst type = ScheduleActionTypeConst.getConstant(schedule.getActionTypeId());
            stpType.setScheduleType(type);
            stpTime.setCronString(schedule.getCronString());

            // REPORT schedules use the report settings step followed by the parameter step; every
            // other type shares the generic settings step, matching the branch in nextStep.
            if (schedule.getActionTypeId() == ScheduleActionTypeConst.REPORT.getId()) {
                stpSettingsReports.setData(schedule);
                append(stpSettingsReports);
                append(stpReportParameters);
            } else {
                stpSettings.setData(schedule);
                append(stpSettings);
            }

            append(stpTime);
            append(stpSummary);
        }

    }

    /**
     * Does nothing on finish; the schedule is only assembled when getSchedule is called.
     */
    protected void finishStep() {
    }

    /**
     * REPORT is handled here because the static overload reads only a ScheduleSettingsStep.
     * setupSchedule runs first, so values land on a blank or reloaded object. The next run date is
     * derived from the cron string by LogicSchedule before the string itself is stored.
     */
    public FBSchedule getSchedule() {
        if (stpType.getScheduleType() == ScheduleActionTypeConst.REPORT) {
            setupSchedule();
            schedule.setReportId(stpSettingsReports.getReportId());
            schedule.setFileName(stpSettingsReports.getFileName());
            schedule.setFileMask(stpSettingsReports.getFileType());
            schedule.setDirectory(stpSettingsReports.getDirectory());
            schedule.setName(stpSettingsReports.getScheduleName());
            schedule.setDescription(stpSettingsReports.getScheduleDescription());
            schedule.setEmail(stpSettingsReports.getEmail());
            schedule.setEmailReport(stpSettingsReports.getEmailReport());
            String cronString = stpTime.getCronString();
            schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
            schedule.setCronString(cronString);
            schedule.setActionTypeId(ScheduleActionTypeConst.REPORT.getId());
            schedule.setActive(stpSettingsReports.getActive());
            return schedule;
        }

        return getSchedule(stpType.getScheduleType(), stpSettings, stpTime);
    }

    /**
     * Copies the type-specific fields first, then the fields every type shares. For example,
     * DB_BACKUP takes only a directory, and JAVA_CLASS takes a class and parameters but no
     * directory. A type with no case here, such as REPORT, gets only the shared fields.
     */
    public static FBSchedule getSchedule(ScheduleActionTypeConst type, ScheduleSettingsStep stepSettings, ScheduleTimeStep stepTime) {
        setupSchedule();
        switch (type) {
            case EXPORT:
                schedule.setFileMask(stepSettings.getFileName());
                schedule.setActionSubType(stepSettings.getExportType());
                schedule.setDirectory(stepSettings.getDirectory());
                break;
            case IMPORT:
                schedule.setFileMask(stepSettings.getMask());
                schedule.setActionSubType(stepSettings.getImportType());
                schedule.setDirectory(stepSettings.getDirectory());
                break;
            case DB_BACKUP:
                schedule.setDirectory(stepSettings.getDirectory());
                break;
            case JAVA_CLASS:
                schedule.setJavaClass(stepSettings.getJavaClass());
                schedule.setParameters(stepSettings.getParameters());
                break;
            case DATA:
                schedule.setFileMask(stepSettings.getFileName());
                schedule.setDirectory(stepSettings.getDirectory());
                schedule.setActionSubType(stepSettings.getDataExport());
        }

        schedule.setName(stepSettings.getScheduleName());
        schedule.setDescription(stepSettings.getScheduleDescription());
        schedule.setEmail(stepSettings.getEmail());
        String cronString = stepTime.getCronString();
        schedule.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(cronString));
        schedule.setCronString(cronString);
        schedule.setActionTypeId(type.getId());
        schedule.setActive(stepSettings.getActive());
        return schedule;
    }

    /**
     * Reads from the current parameter step, which backStep may have replaced with a new instance.
     */
    public List<ReportParameter> getScheduledReportParameters() {
        return stpReportParameters.getParameterList();
    }

    /**
     * With no schedule, a blank FBSchedule is created. Otherwise the schedule is re-fetched by id
     * through a blocking sendAndWait. Only a MSG_RESPONSE reply replaces it; any other reply, or a
     * null manager, keeps the existing object, which is then overwritten field by field.
     */
    private static void setupSchedule() {
        if (schedule == null) {

            schedule = new FBSchedule();
        } else {

            if (eveManager != null) {

                EVEvent request = eveManager.createRequest("Schedule", "getSchedule");
                request.add(KeyConst.SCHEDULE_ID, schedule.getId());
                EVEvent response = eveManager.sendAndWait(request);
                if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                    schedule = (FBSchedule) response.getObject(KeyConst.SCHEDULE);
                }
            }
        }

    }

    protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {

        // Leaving the type step appends the full chain for the chosen type after it, so the later
        // branches below only fill in data.
        if (fromStep instanceof ScheduleTypeStep) {
            // Clear out step if they are switching types so that fields don't
            //get mixed up.
            if (stpSettings.getScheduleType() != stpType.getScheduleType()) {
                // The comparison uses the type last given to the settings step, so returning and
                // keeping the same type preserves what was entered.
                stpSettings.clearAllFields();
            }

            // Tell the settings step what type of schedule so it shows the
            // appropriate fields.
            stpSettings.setType(stpType.getScheduleType());

            if (stpType.getScheduleType() == ScheduleActionTypeConst.REPORT) {
                append(stpSettingsReports);
                append(stpReportParameters);
            } else {
                append(stpSettings);
            }
            append(stpTime);
            append(stpSummary);
        } else if (fromStep instanceof ScheduleTimeStep) {
            // Summary text is produced on leaving the time step, which follows the settings step
            // in both chains, so both the settings and the interval are already set.
            stpSummary.setInterval(stpTime.buildTimeString());
            stpSummary.setSummaryText();
        } else if (fromStep instanceof ScheduleSettingsStep) {
            stpSummary.setSettings(stpSettings.buildSummaryString());

            // If we are editing an existing schedule, don't reset the time value.
            if (!stpTime.isEditing()) {
                stpTime.resetValues();
                // The fire-change variant makes the combo react as if the user had picked DAILY.
                stpTime.cboFrequency.setSelectedIDFireChange(ScheduleFrequencyConst.DAILY.getId());
            }
        } else if (fromStep instanceof ScheduleSettingsReportsStep) {
            stpSummary.setSettings(stpSettingsReports.buildSummaryString());
            // A new schedule passes a null id, so the parameter step loads the plain report
            // instead of parameters saved on a schedule.
            Integer scheduleId = null;
            if (schedule != null) {
                scheduleId = schedule.getId();
            }
            stpReportParameters.populateParameters(stpSettingsReports.getReportId(), scheduleId);
        }
    }

    protected void backStep(FBWizardStep fromStep, FBWizardStep toStep) {
        //Remove steps depending on the step we came from.
        if (fromStep instanceof ScheduleTypeStep) {
            // Removes toStep and the trailing steps nextStep appended, so the next forward move
            // from the type step can append them again.
            remove(toStep);
            remove(stpReportParameters);
            remove(stpTime);
            remove(stpSummary);
        } else if (fromStep instanceof ScheduleSettingsReportsStep) {
            // Leaving report settings backwards discards the parameter step for a new instance.
            // Time and summary are removed and re-appended so they stay after it. The next forward
            // move repopulates the step for whichever report is then chosen.
            remove(stpReportParameters);
            remove(stpTime);
            remove(stpSummary);
            stpReportParameters = new ScheduleReportParametersStep(eveManager);
            append(stpReportParameters);
            append(stpTime);
            append(stpSummary);
        }
    }


}
