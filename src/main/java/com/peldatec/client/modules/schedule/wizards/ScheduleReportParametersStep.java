/*
 * A wizard step that shows a ReportParamPanel for the report chosen earlier and returns the values
 * entered. populateParameters fetches that report from the server, or its schedule-specific
 * version when a schedule id is given, and initialises the panel with it. getParameterList writes
 * the panel values back into that report and returns its parameters. Until a report has been
 * loaded, getParameterList returns an empty list.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.report.logic.LogicReportParameter;
import com.peldatec.client.modules.report.panels.ReportParamPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class ScheduleReportParametersStep extends FBWizardStep {
    public static final String TITLE = "Report Parameters";

    public static final String DESCRIPTION = "Set the parameters for the scheduled report to use.";

    private EVEManager eveManager;

    private Report report;

    private ReportParamPanel pnlParameters;

    public ScheduleReportParametersStep(EVEManager eveManager) {
        super(TITLE, DESCRIPTION);
        this.eveManager = eveManager;
        initComponents();
        initContent();
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * Accepts any input; no checks run before the step is left.
     */
    public void validateStep() throws FbiException {


    }

    public void setupWizardButtons() {

        super.setupWizardButtons();

        this.fireButtonEvent(3300, "FINISH");

    }

    /**
     * Populates the parameter list for the selected report.
     */
    public void populateParameters(Integer reportId, Integer scheduleId) {
        // A null report id leaves both the panel and any previously loaded report untouched.
        if (reportId != null) {
            loadReport(reportId, scheduleId);
            pnlParameters.init(getReport(), getEveManager(), null);
        }
    }


    /**
     * Get the parameter list and data for this schedule and return it
     * so it can be added to the schedule.
     */
    public List<ReportParameter> getParameterList() {

        // A fresh empty list is returned while no report is loaded.
        if (report == null) {
            return new ArrayList<ReportParameter>();
        } else {
            // The saved report replaces the field, so later calls and getReport see the values
            // written from the panel.
            report = LogicReportParameter.saveReportParameters(report, pnlParameters);
            return report.getParameters();
        }
    }


    /**
     * Relies on initComponents having already created the panel, which the constructor guarantees
     * by calling it first.
     */
    protected void initContent() {
        this.addComponent(pnlParameters);
    }

    /**
     * If this schedule already has parameters set on it, get those values
     * and insert them in the report.
     */
    private void loadReport(Integer reportId, Integer scheduleId) {
        EVEvent request;

        // With a schedule id, the schedule-specific request is used so parameter values already
        // stored on that schedule come back. The report id is added in both cases.
        if (scheduleId == null) {
            request = getEveManager().createRequest("Reports", "getReport");
        } else {
            request = getEveManager().createRequest("Reports", "getScheduledReport");
            request.add(KeyConst.SCHEDULE_ID, scheduleId);
        }
        request.add(KeyConst.RecordID, reportId);

        EVEvent response = getEveManager().sendAndWait(request);
        // The reply's REPORT object is used whatever its message type, unlike setupSchedule in the
        // wizard.
        report = (Report) response.getObject(KeyConst.REPORT);
    }


    /**
     * Creates the panel before initContent needs it and centres it in a BorderLayout.
     */
    private void initComponents() {
        this.pnlParameters = new ReportParamPanel();

        setName("this");
        setLayout(new BorderLayout());
        this.pnlParameters.setName("pnlParameters");
        this.add(this.pnlParameters, BorderLayout.CENTER);

    }

}
