package com.peldatec.common.data.inventory;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * One line of the reorder report the automatic PO job turns into purchase order items: the vendor,
 * the part with its stock figures (on hand, on order, on demand, order-up-to level, quantity
 * needed), the reorder quantity and UOM, the unit cost, the location group and the PO to add to.
 * Made by DTOProxyFactory.createValueObject.
 */
public interface IReorderReportDTO extends Serializable {

    String getLocationGroupName();

    void setLocationGroupName(String value);

    int getLocationGroupID();

    void setLocationGroupID(int value);

    String getVendorName();

    void setVendorName(String value);

    String getPartName();

    void setPartName(String value);

    String getPartDesc();

    void setPartDesc(String value);

    Quantity getOnHand();

    void setOnHand(Quantity value);

    Quantity getOnOrder();

    void setOnOrder(Quantity value);

    Quantity getOnDemand();

    void setOnDemand(Quantity value);

    Quantity getOrderUptoLevel();

    void setOrderUptoLevel(Quantity value);

    Quantity getQtyNeeded();

    void setQtyNeeded(Quantity value);

    String getStockedInUOMName();

    void setStockedInUOMName(String value);

    Quantity getReorderQty();

    void setReorderQty(Quantity value);

    String getReorderInUOMName();

    void setReorderInUOMName(String value);

    int getVendorID();

    void setVendorID(int value);

    int getPartID();

    void setPartID(int value);

    int getStockedInUOMID();

    void setStockedInUOMID(int value);

    int getReorderUOMID();

    void setReorderUOMID(int value);

    Money getUnitCost();

    void setUnitCost(Money value);

    String getPoNumber();

    void setPoNumber(String value);
}
