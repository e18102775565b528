package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the part list: the part in one UOM, with its vendors' part numbers.
 */
public class PartSearchImpl implements FBData {
    private static final long serialVersionUID = -8729027948002752146L;

    private int id;
    private String description;
    private String number;
    private int typeID;
    private String uomCode;
    private int uomId;
    private String upc;
    /** Vendor ID to (UOM ID to the vendor's part number). */
    private Map<Integer, Map<Integer, String>> vendorPartNumbers = new HashMap<>();
    private boolean bom;
    private boolean tracking;
    private boolean active;
    private boolean configurable;
    private boolean serialized;
    private boolean uomIntegral;

    public PartSearchImpl() {
    }

    /**
     * A row for the part in the given UOM (the part's own or a vendor's UOM).
     */
    public PartSearchImpl(int id, String number, String description, int typeID, String uomCode, int uomId,
            boolean active, boolean configurable, String upc, boolean bom, boolean tracking, boolean serialized) {
        this.id = id;
        this.number = number;
        this.description = description;
        this.typeID = typeID;
        this.uomCode = uomCode;
        this.uomId = uomId;
        this.active = active;
        this.configurable = configurable;
        this.upc = upc;
        this.bom = bom;
        this.tracking = tracking;
        this.serialized = serialized;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getNumber() {
        return number;
    }

    public int getTypeID() {
        return typeID;
    }

    public String getUOMCode() {
        return uomCode;
    }

    public int getUOMId() {
        return uomId;
    }

    public String getUPC() {
        return upc;
    }

    public Map<Integer, Map<Integer, String>> getVendorPartNumbers() {
        return vendorPartNumbers;
    }

    public boolean hasBOM() {
        return bom;
    }

    public boolean hasTracking() {
        return tracking;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isConfigurable() {
        return configurable;
    }

    public boolean isSerialized() {
        return serialized;
    }

    public boolean isUOMIntegral() {
        return uomIntegral;
    }

    public void setUOMIntegral(boolean uomIntegral) {
        this.uomIntegral = uomIntegral;
    }

    /**
     * @return the vendor's part number for this part in the given UOM; an empty text when the
     *         vendor has none.
     */
    public String getVendorPartNumber(Integer vendorId, int uomId) {
        Map<Integer, String> byUom = vendorPartNumbers.get(vendorId);
        String number = byUom == null ? null : byUom.get(uomId);
        return number == null ? "" : number;
    }

    public void setVendorPartNumbers(Map<Integer, Map<Integer, String>> vendorPartNumbers) {
        this.vendorPartNumbers = vendorPartNumbers;
    }
}
