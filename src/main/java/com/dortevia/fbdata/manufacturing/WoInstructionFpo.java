package com.dortevia.fbdata.manufacturing;

import com.dortevia.fbdata.FBData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An instruction step of a work order, with how many units are ready for it and done.
 */
public class WoInstructionFpo implements FBData {
    private static final long serialVersionUID = -473559119806216343L;

    private int id;
    private Date dateFirstReady;
    private String description;
    private String details;
    private String name;
    private int qtyFulfilled;
    private int qtyReady;
    private int sortOrder;
    private String url;
    private Date dateLastFulfilled;
    private long longId;
    private long bomInstructionItemId;
    private Map<String, String> customFieldMap = new HashMap<>();

    @Override
    public int getId() {
        return id;
    }

    public Date getDateFirstReady() {
        return dateFirstReady;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public int getQtyFulfilled() {
        return qtyFulfilled;
    }

    public int getQtyReady() {
        return qtyReady;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setDateFirstReady(Date dateFirstReady) {
        this.dateFirstReady = dateFirstReady;
    }

    public Date getDateLastFulfilled() {
        return dateLastFulfilled;
    }

    public void setDateLastFulfilled(Date dateLastFulfilled) {
        this.dateLastFulfilled = dateLastFulfilled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /** The step's ID as the work order screen keys it; steps not yet saved have negative ones. */
    public long getLongId() {
        return longId;
    }

    public void setLongId(long longId) {
        this.longId = longId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQtyFulfilled(int qtyFulfilled) {
        this.qtyFulfilled = qtyFulfilled;
    }

    public void setQtyReady(int qtyReady) {
        this.qtyReady = qtyReady;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The step of the bill of materials this step was made from (its image is that step's). */
    public long getBomInstructionItemId() {
        return bomInstructionItemId;
    }

    public void setBomInstructionItemId(long bomInstructionItemId) {
        this.bomInstructionItemId = bomInstructionItemId;
    }

    /** The values of the step's custom fields, by field name. */
    public Map<String, String> getCustomFieldMap() {
        return customFieldMap;
    }

    public void setCustomFieldMap(Map<String, String> customFieldMap) {
        this.customFieldMap = customFieldMap;
    }
}
