package com.dortevia.fbdata.general;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;

/**
 * A BI script of the script list and the script search: its name, kind, whether it is active, and
 * the name another script includes it by ("{% kind includeName %}").
 */
public class BiScriptSearch implements FBData {
    private static final long serialVersionUID = 4417925310685271093L;

    private int id;
    private String name;
    private BiScriptTypeConst type;
    private boolean active;
    private String includeName;

    public BiScriptSearch(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public BiScriptSearch(int id, String name, BiScriptTypeConst type, boolean active, String includeName) {
        this(id, name);
        this.type = type;
        this.active = active;
        this.includeName = includeName;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BiScriptTypeConst getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public String getIncludeName() {
        return includeName;
    }
}
