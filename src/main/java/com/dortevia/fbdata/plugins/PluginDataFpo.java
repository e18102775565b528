package com.dortevia.fbdata.plugins;

import com.dortevia.fbdata.FBData;

/**
 * One stored value of a plugin's own data: the plugin it belongs to, an optional group name
 * (an empty string for ungrouped data), the key and the value ("info").
 */
public class PluginDataFpo implements FBData {
    private static final long serialVersionUID = -7741826730950284411L;

    private int id;
    private String plugin;
    private String groupName;
    private String key;
    private String info;

    public PluginDataFpo(String plugin, String groupName, String key, String info) {
        this.plugin = plugin;
        this.groupName = groupName;
        this.key = key;
        this.info = info;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getKey() {
        return key;
    }

    public String getInfo() {
        return info;
    }
}
