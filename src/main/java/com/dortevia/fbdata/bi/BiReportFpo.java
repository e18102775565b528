/*
 * Holds one BI report: its ID, the ID of the BI script it publishes, name, description, a widget
 * flag and the map of its saved parameter values.
 */
package com.dortevia.fbdata.bi;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.system.SimpleMap;

/**
 * A BI report: a published BI script page with its saved parameter values.
 */
public class BiReportFpo implements FBData {
    private static final long serialVersionUID = 140122987635503545L;

    private int id;
    private int biScriptId;
    private String description;
    private String name;
    /**
     * Starts as a new SimpleMap and has no setter, so getParams never returns null and callers
     * change the parameters in place on the returned map.
     */
    private SimpleMap params = new SimpleMap();
    private boolean widget;

    @Override
    public int getId() {
        return id;
    }

    public int getBiScriptId() {
        return biScriptId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBiScriptId(int biScriptId) {
        this.biScriptId = biScriptId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public SimpleMap getParams() {
        return params;
    }

    public boolean isWidget() {
        return widget;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidget(boolean widget) {
        this.widget = widget;
    }
}
