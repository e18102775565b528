package com.dortevia.fbdata.reports;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.misc.Module;
import com.dortevia.util.UtilXML;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A report a module offers in its report menu. A report with a user ID is that user's own
 * report; company reports have none (null).
 */
public class ReportFpo implements FBData, Cloneable {
    private static final long serialVersionUID = 2953372160477934818L;

    private int id;
    private String name;
    private String description;
    private Integer userId;
    private String path;
    private int reportTreeId;
    private boolean readOnly;
    private boolean activeFlag;
    private List<Module> modules = new ArrayList<>();
    private Map<String, ReportParameter> parameterMap = new LinkedHashMap<>();

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the ID of the user owning this report, or null for a company report.
     */
    public Integer getUserId() {
        return userId;
    }

    public String getPath() {
        return path;
    }

    public int getReportTreeId() {
        return reportTreeId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setReportTreeID(int reportTreeId) {
        this.reportTreeId = reportTreeId;
    }

    public void setReportTreeId(int reportTreeId) {
        this.reportTreeId = reportTreeId;
    }

    @Override
    public String toString() {
        return name;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    /**
     * @return the modules whose report menu offers this report.
     */
    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * Offers the report in the module's menu; a module already listed (same ID) is not added again.
     */
    public void addModule(Module module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    /**
     * Takes the report out of the module's menu (the module with the same ID).
     */
    public void removeModule(Module module) {
        modules.remove(module);
    }

    /**
     * @return the report's parameters by name, in the order they were added.
     */
    public Map<String, ReportParameter> getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(Map<String, ReportParameter> parameterMap) {
        this.parameterMap = parameterMap;
    }

    /**
     * Adds the parameter, replacing one of the same name.
     */
    public void addParameter(ReportParameter parameter) {
        parameterMap.put(parameter.getName(), parameter);
    }

    /**
     * @return the parameters in the order they were added.
     */
    public List<ReportParameter> getParameters() {
        return new ArrayList<>(parameterMap.values());
    }

    /**
     * @return the parameters in the comparator's order.
     */
    public List<ReportParameter> getSortedParameters(Comparator<? super ReportParameter> order) {
        List<ReportParameter> sorted = getParameters();
        sorted.sort(order);
        return sorted;
    }

    /**
     * @return the report as XML (see UtilXML.getXML), read back into a copy with UtilXML.getObject.
     */
    public String toXML() {
        return UtilXML.getXML(this);
    }

    /**
     * A copy with its own module list and parameter map, so that changing it leaves this report
     * as it is.
     */
    @Override
    public ReportFpo clone() {
        try {
            ReportFpo copy = (ReportFpo) super.clone();
            copy.modules = new ArrayList<>(modules);
            copy.parameterMap = new LinkedHashMap<>(parameterMap);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
