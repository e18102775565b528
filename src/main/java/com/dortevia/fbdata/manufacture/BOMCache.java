/*
 * Holds one bill of materials as the BOM list shows it: number, description, type and auto-create
 * type (each as a name and an ID), the active and configurable flags and its finished-good part
 * IDs. It is filled through setters after construction, with no logic between fields.
 */
package com.dortevia.fbdata.manufacture;

import com.dortevia.fbdata.FBData;

import java.util.List;

/**
 * A bill of materials of the BOM list.
 */
public class BOMCache implements FBData {
    private static final long serialVersionUID = 6574110731589127137L;

    private int id;
    private String autoCreateType;
    private int autoCreateTypeID;
    private String desc;
    /**
     * Null until setFinishedGoodPartIDs is called; setter and getter pass the same list reference,
     * so changes to that list show through this object.
     */
    private List<Integer> finishedGoodPartIDs;
    private String num;
    private String type;
    private int typeID;
    private boolean active;
    private boolean config;

    @Override
    public int getId() {
        return id;
    }

    public String getAutoCreateType() {
        return autoCreateType;
    }

    public int getAutoCreateTypeID() {
        return autoCreateTypeID;
    }

    public String getDesc() {
        return desc;
    }

    public List<Integer> getFinishedGoodPartIDs() {
        return finishedGoodPartIDs;
    }

    /**
     * Returns the same value as getId; both read one field.
     */
    public int getID() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public int getTypeID() {
        return typeID;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isConfig() {
        return config;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Sets only the ID; setType sets the name, and neither updates the other.
     */
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAutoCreateType(String autoCreateType) {
        this.autoCreateType = autoCreateType;
    }

    public void setAutoCreateTypeID(int autoCreateTypeID) {
        this.autoCreateTypeID = autoCreateTypeID;
    }

    public void setFinishedGoodPartIDs(List<Integer> finishedGoodPartIDs) {
        this.finishedGoodPartIDs = finishedGoodPartIDs;
    }
}
