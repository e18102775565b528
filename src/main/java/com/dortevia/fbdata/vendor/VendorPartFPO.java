/*
 * Mutable bean for one vendor part line; the setters cover the lead time, last cost, UOM, vendor
 * and vendor part number, while id, lastDate and defaultFlag have no setter in this class and
 * start as 0, null and false.
 */
package com.dortevia.fbdata.vendor;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * A vendor's offer of a part: the vendor's part number, UOM, last cost and lead time.
 */
public class VendorPartFPO implements FBData {
    private static final long serialVersionUID = -4785254440156737914L;

    private int id;
    private Date lastDate;
    /**
     * An int with no unit stated or checked here; it starts at 0.
     */
    private int leadTime;
    private boolean defaultFlag;
    /**
     * Null until setLastCost runs, not a zero amount.
     */
    private Money lastCost;
    private int uomId;
    private int vendorId;
    private String vendorPartNumber;

    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns the stored Date itself, so changes to it change this record.
     */
    public Date getLastDate() {
        return lastDate;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public Money getLastCost() {
        return lastCost;
    }

    public int getUomId() {
        return uomId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorPartNumber() {
        return vendorPartNumber;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public void setLastCost(Money lastCost) {
        this.lastCost = lastCost;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorPartNumber(String vendorPartNumber) {
        this.vendorPartNumber = vendorPartNumber;
    }
}
