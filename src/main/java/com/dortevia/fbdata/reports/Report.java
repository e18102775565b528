package com.dortevia.fbdata.reports;

/**
 * The older name of {@link ReportFpo}, with the accessors its users call.
 */
public class Report extends ReportFpo {
    private static final long serialVersionUID = -1589164371268339402L;

    /** Access rights of single reports are named with this prefix and the report name. */
    private static final String RIGHT_PREFIX = "Report-";

    /**
     * @return the ID of the user owning this report, or null for a company report.
     */
    public Integer getUserID() {
        return getUserId();
    }

    /**
     * @return the access right a user needs to run this report: "Report-" followed by its name.
     */
    public String getReportRightName() {
        return RIGHT_PREFIX + getName();
    }

    @Override
    public Report clone() {
        return (Report) super.clone();
    }
}
