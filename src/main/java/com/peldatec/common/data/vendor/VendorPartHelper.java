package com.peldatec.common.data.vendor;

import com.jdc.components.TableRowData;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One vendor's terms for one part in one UOM: the vendor's part number, last cost and date, lead
 * time, minimum quantity and whether the vendor is the part's default. The server sends the rows
 * under "vendor part list" (KeyConst.VENDOR_PART_LIST) and takes them back the same way; a row with
 * ID 0 is new, a row flagged shouldDelete is removed.
 *
 * The row shows in three tables: view 1 the vendor's parts, view 2 the part's vendors, view 3 the
 * vendors of a PO item (read only). Equality and the hash code follow vendor, part and UOM: the
 * part and vendor modules refuse a second row with the same three.
 */
public class VendorPartHelper implements TableRowData, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final int VIEW_VENDOR_PARTS = 1;
    public static final int VIEW_PART_VENDORS = 2;
    public static final int VIEW_PO_ITEM = 3;

    private static final String[] VENDOR_PARTS_COLUMNS = {"Part", "Vendor Part Number", "Last Cost", "UOM", "Last Date", "Default"};
    private static final String[] PART_VENDORS_COLUMNS = {"Vendor", "Vendor Part Number", "Last Cost", "UOM", "Last Date", "Default"};
    private static final String[] PO_ITEM_COLUMNS = {"Vendor", "Vendor Number", "Last Price", "Last Date", "Lead Time", "Default"};
    private static final Class<?>[] EDIT_CLASSES = {String.class, String.class, Money.class, String.class, Date.class, Boolean.class};
    private static final Class<?>[] PO_ITEM_CLASSES = {String.class, String.class, Money.class, Date.class, Integer.class, Boolean.class};
    private static final int[] WIDTHS = {150, 120, 80, 60, 80, 50};

    private int id;
    private int vendorId;
    private int partId;
    private int uomId;
    private String vendorName = "";
    private String partNum = "";
    private String partDescription = "";
    private String vendorPartNum = "";
    private String uomName = "";
    private Money lastCost = new Money(0);
    private Date lastDate;
    private int leadTime;
    private Quantity qtyMin = new Quantity(0);
    private boolean defaultFlag;
    private boolean shouldDelete;

    public VendorPartHelper(int id, int vendorId, int partId) {
        this.id = id;
        this.vendorId = vendorId;
        this.partId = partId;
    }

    public static String[] getColumnNames(int view) {
        switch (view) {
            case VIEW_VENDOR_PARTS:
                return VENDOR_PARTS_COLUMNS.clone();
            case VIEW_PART_VENDORS:
                return PART_VENDORS_COLUMNS.clone();
            default:
                return PO_ITEM_COLUMNS.clone();
        }
    }

    public static Class<?>[] getColumnClasses(int view) {
        return (view == VIEW_PO_ITEM ? PO_ITEM_CLASSES : EDIT_CLASSES).clone();
    }

    public static int[] getColumnWidths(int view) {
        return WIDTHS.clone();
    }

    /**
     * The row of this vendor and part in exactly the given UOM, or null (also for a null list).
     */
    public static VendorPartHelper getBestPrice(List items, int vendorID, int partID, int uomID) {
        if (items == null) {
            return null;
        }
        for (Object item : items) {
            VendorPartHelper vph = (VendorPartHelper) item;
            if (vph.vendorId == vendorID && vph.partId == partID && vph.uomId == uomID) {
                return vph;
            }
        }
        return null;
    }

    /**
     * Takes every value of the other row (the edited clone) except its ID.
     */
    public void setData(VendorPartHelper other) {
        vendorId = other.vendorId;
        partId = other.partId;
        uomId = other.uomId;
        vendorName = other.vendorName;
        partNum = other.partNum;
        partDescription = other.partDescription;
        vendorPartNum = other.vendorPartNum;
        uomName = other.uomName;
        lastCost = other.lastCost;
        lastDate = other.lastDate;
        leadTime = other.leadTime;
        qtyMin = other.qtyMin;
        defaultFlag = other.defaultFlag;
        shouldDelete = other.shouldDelete;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VendorPartHelper)) {
            return false;
        }
        VendorPartHelper other = (VendorPartHelper) o;
        return vendorId == other.vendorId && partId == other.partId && uomId == other.uomId;
    }

    @Override
    public int hashCode() {
        return (vendorId * 31 + partId) * 31 + uomId;
    }

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public Object[] getData() {
        return getData(VIEW_PART_VENDORS);
    }

    @Override
    public Object[] getData(int view) {
        switch (view) {
            case VIEW_VENDOR_PARTS:
                return new Object[] {partNum, vendorPartNum, lastCost, uomName, lastDate, defaultFlag};
            case VIEW_PART_VENDORS:
                return new Object[] {vendorName, vendorPartNum, lastCost, uomName, lastDate, defaultFlag};
            default:
                return new Object[] {vendorName, vendorPartNum, lastCost, lastDate, leadTime, defaultFlag};
        }
    }

    /**
     * The editable cells of views 1 and 2: the last cost (column 2) and the default flag (column 5).
     */
    @Override
    public void setValueAt(int column, Object value) {
        if (column == 2 && value instanceof Money) {
            lastCost = (Money) value;
        } else if (column == 5 && value instanceof Boolean) {
            defaultFlag = (Boolean) value;
        }
    }

    public int getVendorID() {
        return vendorId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getPartID() {
        return partId;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public int getUOMID() {
        return uomId;
    }

    public void setUOMID(int uomId) {
        this.uomId = uomId;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public void setUomName(String uomName) {
        this.uomName = uomName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getPartNum() {
        return partNum;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getVendorPartNum() {
        return vendorPartNum;
    }

    public void setVendorPartNum(String vendorPartNum) {
        this.vendorPartNum = vendorPartNum;
    }

    public Money getLastCost() {
        return lastCost;
    }

    public void setLastCost(Money lastCost) {
        this.lastCost = lastCost;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public Quantity getQtyMin() {
        return qtyMin;
    }

    public void setQtyMin(Quantity qtyMin) {
        this.qtyMin = qtyMin;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public boolean isShouldDelete() {
        return shouldDelete;
    }

    public void setShouldDelete(boolean shouldDelete) {
        this.shouldDelete = shouldDelete;
    }
}
