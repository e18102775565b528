package com.dortevia.fbdata;

import com.dortevia.sdk.constants.bi.QueryParamTypeConst;

import java.io.Serializable;
import java.util.Objects;

/**
 * A parameter placeholder of a BI report or data export query, such as
 * <code>{{Date:Start date:Dates:required}}</code>: between the delimiters come, separated by ':',
 * the parameter type, its name, the tab its input is shown on (default "General") and
 * "required" when a value must be given. The whole placeholder ({@link #getParam()}) is what the
 * page's text holds and what is replaced with {@link #getData()}. Two parameters are equal when
 * their placeholders are, so a set keeps each placeholder once.
 */
public class QueryParameter implements Serializable {
    private static final long serialVersionUID = 3675899860789771396L;

    private static final String DEFAULT_TAB = "General";

    private String param;
    private String typeName;
    private String name;
    private String tabName;
    private boolean required;
    private String storageValue;

    /** For reading a saved parameter back (FishbowlJsonMapper). */
    private QueryParameter() {
    }

    public QueryParameter(String param) {
        this.param = param;
        String inner = param.replaceAll("^[^\\w]+|[^\\w]+$", "");
        String[] parts = inner.split(":", -1);
        typeName = parts[0].trim();
        name = parts.length > 1 && !parts[1].isBlank() ? parts[1].trim() : typeName;
        tabName = parts.length > 2 && !parts[2].isBlank() ? parts[2].trim() : DEFAULT_TAB;
        required = parts.length > 3 && (parts[3].trim().equalsIgnoreCase("required") || parts[3].trim().equalsIgnoreCase("true"));
    }

    /**
     * @return the placeholder as the text holds it.
     */
    public String getParam() {
        return param;
    }

    public String getName() {
        return name;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * @return the value as saved with the report's settings; null when none is set.
     */
    public String getStorageValue() {
        return storageValue;
    }

    public void setStorageValue(String storageValue) {
        this.storageValue = storageValue;
    }

    /**
     * @return the text that replaces the placeholder: the value set, or an empty text when none is.
     */
    public String getData() {
        return storageValue == null ? "" : storageValue;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QueryParameter && Objects.equals(param, ((QueryParameter) obj).param);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(param);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * @return the parameter type the placeholder names; null when it names none.
     */
    public QueryParamTypeConst getType() {
        return QueryParamTypeConst.getConstant(typeName);
    }
}
