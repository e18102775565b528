/*
 * Holds one BI script's code and details; the kind of script is stored only as the int typeId,
 * which getType and setType turn to and from a BiScriptTypeConst.
 */
package com.dortevia.fbdata.bi;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;

/**
 * A BI script (a page, template, style, script or image of the BI editor) with its code.
 */
public class BiScriptFpo implements FBData {
    private static final long serialVersionUID = -4481010944454876993L;

    private int id;
    private String data;
    private String description;
    private String fbName;
    private String name;
    private String note;
    /**
     * Stored as a bare int, so an ID that no constant carries is kept as it is, and getType then
     * returns null.
     */
    private int typeId;
    /**
     * A new script starts active and unpublished.
     */
    private boolean active = true;
    private boolean published;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public String getFbName() {
        return fbName;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPublished() {
        return published;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the kind of script its type ID names; null when it names none.
     */
    public BiScriptTypeConst getType() {
        // Scans the constants in declaration order and returns the first whose getId equals
        // typeId; after setType(X), getType returns X unless an earlier constant shares X's ID.
        for (BiScriptTypeConst type : BiScriptTypeConst.values()) {
            if (type.getId() == typeId) {
                return type;
            }
        }
        return null;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * Sets the kind of script (its type ID).
     */
    public void setType(BiScriptTypeConst type) {
        // A null type throws NullPointerException here, since its ID is read directly.
        this.typeId = type.getId();
    }
}
