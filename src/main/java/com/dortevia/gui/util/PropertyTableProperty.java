package com.dortevia.gui.util;

import java.io.Serializable;

/**
 * One entry of a property table (e.g. an access right): its name, the category it is listed under,
 * a description, its value, and its place in the table's tree (ID and parent ID). A category entry
 * is made from the category's name.
 */
public class PropertyTableProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int parentId;
    private String name;
    private String category;
    private String description;
    private Object value;

    public PropertyTableProperty() {
    }

    /**
     * @param name the entry's name (and, for a category entry, its category)
     */
    public PropertyTableProperty(String name) {
        this.name = name;
        this.category = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The text a table shows for the entry (its tree cell holds the entry itself). */
    @Override
    public String toString() {
        return description != null ? description : name;
    }
}
