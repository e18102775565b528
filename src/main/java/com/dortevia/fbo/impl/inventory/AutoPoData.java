package com.dortevia.fbo.impl.inventory;

import java.io.Serializable;

/**
 * One line the auto purchase order would order, as the server computes it from a part's reorder
 * levels and its stock: the vendor, the part (with the vendor's number for it), the location
 * group, the quantities on hand, on order and committed, the reorder point and order-up-to level,
 * and the quantity to order at the unit cost. A BI page gets these as JSON (getAutoPo).
 */
public class AutoPoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int vendorId;
    private String vendorName;
    private int partId;
    private String partNum;
    private String partDescription;
    private String vendorPartNum;
    private int locationGroupId;
    private String locationGroupName;
    private double onHand;
    private double onOrder;
    private double committed;
    private double reorderPoint;
    private double orderUpToLevel;
    private double quantityToOrder;
    private String uomCode;
    private double unitCost;
    private boolean manufacture;

    public AutoPoData(int vendorId, String vendorName, int partId, String partNum, String partDescription,
            String vendorPartNum, int locationGroupId, String locationGroupName, double onHand, double onOrder,
            double committed, double reorderPoint, double orderUpToLevel, double quantityToOrder, String uomCode,
            double unitCost, boolean manufacture) {
        this.vendorId = vendorId;
        this.vendorName = vendorName;
        this.partId = partId;
        this.partNum = partNum;
        this.partDescription = partDescription;
        this.vendorPartNum = vendorPartNum;
        this.locationGroupId = locationGroupId;
        this.locationGroupName = locationGroupName;
        this.onHand = onHand;
        this.onOrder = onOrder;
        this.committed = committed;
        this.reorderPoint = reorderPoint;
        this.orderUpToLevel = orderUpToLevel;
        this.quantityToOrder = quantityToOrder;
        this.uomCode = uomCode;
        this.unitCost = unitCost;
        this.manufacture = manufacture;
    }
}
