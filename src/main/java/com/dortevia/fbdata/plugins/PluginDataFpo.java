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

    public PluginDataFpo() {
    }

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

    public void setId(int id) {
        this.id = id;
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
