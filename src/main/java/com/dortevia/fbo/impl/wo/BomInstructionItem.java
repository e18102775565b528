package com.dortevia.fbo.impl.wo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One instruction step of a bill of materials: its name, description, details, link, image and
 * custom field values (by field name), in its place in the step order. Steps not yet saved have
 * negative IDs.
 */
public class BomInstructionItem implements Serializable {
    private static final long serialVersionUID = 5302190742184447163L;

    private int id;
    private int sortOrder;
    private String name;
    private String description;
    private String details;
    private String url;
    private byte[] imageBytes;
    private Map<String, String> customFieldMap = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public Map<String, String> getCustomFieldMap() {
        return customFieldMap;
    }

    public void setCustomFieldMap(Map<String, String> customFieldMap) {
        this.customFieldMap = customFieldMap;
    }
}
