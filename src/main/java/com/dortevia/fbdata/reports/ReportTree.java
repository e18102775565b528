package com.dortevia.fbdata.reports;

import com.dortevia.fbdata.FBData;
import com.dortevia.util.UtilXML;

/**
 * A folder of the report tree; a folder with a user ID is that user's own.
 */
public class ReportTree implements FBData {
    private static final long serialVersionUID = -5121054705361957341L;

    private int id;
    private String name;
    private Integer parentId;
    private Integer userId;
    private boolean readOnly;

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return the folder as XML (see UtilXML.getXML), read back into a copy with UtilXML.getObject.
     */
    public String toXML() {
        return UtilXML.getXML(this);
    }
}
