package com.peldatec.common.data.part;

import com.dortevia.sdk.constants.PartTypeConst;
import com.jdc.components.DefaultListItem;

/**
 * A part offered in a part drop-down (the server sends the list): ID and number (shown), with the
 * description, type, unit of measure and default tax rate that adding it as an item needs.
 */
public class PartListItem extends DefaultListItem {

    private static final long serialVersionUID = 1L;

    private final String partDesc;
    private final PartTypeConst type;
    private final int uomID;
    private final int defaultTaxRateId;

    public PartListItem(int partID, String partNum, String partDesc, PartTypeConst type, int uomID, int defaultTaxRateId) {
        super(partID, partNum);
        this.partDesc = partDesc;
        this.type = type;
        this.uomID = uomID;
        this.defaultTaxRateId = defaultTaxRateId;
    }

    public int getPartID() {
        return getID();
    }

    public String getPartNum() {
        return (String) getValue();
    }

    public String getPartDesc() {
        return partDesc;
    }

    public PartTypeConst getType() {
        return type;
    }

    public int getUomID() {
        return uomID;
    }

    public int getDefaultTaxRateId() {
        return defaultTaxRateId;
    }
}
