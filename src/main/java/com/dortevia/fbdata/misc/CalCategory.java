/*
 * Describes one calendar category with plain fields. The five-argument constructor fills the ID,
 * name, parent, read-only flag and color at once, while the dates and the last-changing user's ID
 * come only through setters. The color is kept as text and is never parsed here.
 */
package com.dortevia.fbdata.misc;

import com.dortevia.fbdata.FBData;

import java.awt.Color;
import java.util.Date;

/**
 * A calendar category: its name, color and parent category. {@link CalCategoryFpo} is its other
 * name.
 */
public class CalCategory implements FBData {
    private static final long serialVersionUID = 3619058176399030810L;

    /**
     * The color of a category that has none (or an unreadable one) set.
     */
    public static final Color DEFAULT_COLOR = new Color(0x33, 0x99, 0xFF);

    private int id;
    /**
     * Holds hex text like the constructor's example; DEFAULT_COLOR's components 0x33, 0x99 and
     * 0xFF, written the same way, give "3399FF".
     */
    private String color;
    private Date dateCreated;
    private Date dateLastModified;
    private int lastChangedUserId;
    private String name;
    /**
     * Boxed so a category can have no parent. The no-argument constructor leaves it null and the
     * other constructor accepts a null Integer, while setParentID takes an int and so always sets
     * a number.
     */
    private Integer parentID;
    private boolean readOnly;

    /**
     * Leaves every field at its default: id 0, no name, no parent, no color and not read-only.
     */
    public CalCategory() {
    }

    /**
     * @param color the color as six hex digits without prefix ("3399FF").
     */
    public CalCategory(int id, String name, Integer parentID, boolean readOnly, String color) {
        this.id = id;
        this.name = name;
        this.parentID = parentID;
        this.readOnly = readOnly;
        this.color = color;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public int getLastChangedUserId() {
        return lastChangedUserId;
    }

    public String getName() {
        return name;
    }

    public Integer getParentID() {
        return parentID;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public void setLastChangedUserId(int lastChangedUserId) {
        this.lastChangedUserId = lastChangedUserId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
