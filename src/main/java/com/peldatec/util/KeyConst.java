package com.peldatec.util;

/**
 * The keys of the values carried in an EVEvent. Each constant travels on the wire as its key
 * string (getString(), also given by toString()).
 */
public enum KeyConst {
    ADDRESS("address"),
    API_CALL_NAME("apiCallName"),
    API_REQUEST("apiRequest"),
    API_RESPONSE("apiResponse"),
    CLIENT_TYPE("clientType"),
    COMPANY("company"),
    CONNECTION("connection"),
    CONNECTION_LIST("connectionList"),
    CONNECTION_NAME("connectionName"),
    DATA_EXPORT_QUERY("dataExportQuery"),
    DATA_EXPORT_RESULTS("dataExportResults"),
    DB_INTERNAL("dbInternal"),
    DB_NAME("dbName"),
    EXPORT_DATA("exportData"),
    EXPORT_TYPE("exportType"),
    GROUP("group"),
    GUI_PROPERTIES("guiProperties"),
    KEY("key"),
    MESSAGE("message"),
    MODULE_ACCESS("moduleAccess"),
    MODULE_NAME("moduleName"),
    NAME("name"),
    PLUGIN_DATA("pluginData"),
    PROPERTY_MAP("propertyMap"),
    REASON("reason"),
    RECORD_ID_LIST("recordIdList"),
    REGISTER_SUCCESSFUL("registerSuccessful"),
    REPORT_LIST("reportList"),
    SCHEDULE("schedule"),
    SCHEDULE_HISTORY("scheduleHistory"),
    SCHEDULE_NAME("scheduleName"),
    SO_NEW("soNew");

    private final String string;

    KeyConst(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
