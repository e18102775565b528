package com.peldatec.eve.modules.logic.integration;

import com.dortevia.fbdata.plugins.PluginDataFpo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for the data that plugins store on the server.
 */
public class LogicPlugins {

    /**
     * The folder plugin jars are installed in: "plugins" in the working directory, with a
     * trailing separator so a file name can be appended.
     */
    public static final String PLUGIN_DIRECTORY = "plugins" + File.separator;

    private LogicPlugins() {
    }

    /**
     * Groups plugin data rows by group name: group name to (key to info). Groups and keys keep
     * the order of the rows; a later row with the same group and key replaces an earlier one.
     */
    public static Map<String, Map<String, String>> getData(List<PluginDataFpo> dataList) {
        Map<String, Map<String, String>> dataMap = new LinkedHashMap<>();
        if (dataList == null) {
            return dataMap;
        }
        for (PluginDataFpo data : dataList) {
            dataMap.computeIfAbsent(data.getGroupName(), group -> new LinkedHashMap<>())
                    .put(data.getKey(), data.getInfo());
        }
        return dataMap;
    }
}
