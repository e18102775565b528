/*
 * Holds one report parameter as a mutable bean: each setter stores its value as given, and each
 * getter returns it, with no checks, conversions or links between fields. A new object starts with
 * id and panelType 0, show false, and every String and the type null, so callers must set what
 * they need before reading it.
 */
package com.dortevia.fbdata.reports;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.reports.ReportParameterTypeConst;

/**
 * A parameter of a report: its name, how it is asked for, and its value.
 */
public class ReportParameter implements FBData {
    private static final long serialVersionUID = -3909484764912238512L;

    private int id;
    private String dateRange;
    private String description;
    private String name;
    private int panelType;
    /**
     * Kept apart from value: no code here copies one into the other, so each must be set on its
     * own.
     */
    private String reportValue;
    private String value;
    /**
     * False until setShow(true) is called.
     */
    private boolean show;
    /**
     * Null until setType is called, so a caller reading getType on a fresh object must handle
     * null.
     */
    private ReportParameterTypeConst type;

    @Override
    public int getId() {
        return id;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getPanelType() {
        return panelType;
    }

    public String getReportValue() {
        return reportValue;
    }

    public String getValue() {
        return value;
    }

    public boolean isShow() {
        return show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public void setReportValue(String reportValue) {
        this.reportValue = reportValue;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * @return how the parameter is asked for (required, optional ...).
     */
    public ReportParameterTypeConst getType() {
        return type;
    }

    public void setType(ReportParameterTypeConst type) {
        this.type = type;
    }
}
