package com.dortevia.fbo.shipping;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.tracking.Tracking;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * One item of a shipment, packed in a carton: the order line it ships (sales, purchase or
 * transfer order item), the quantity shipped with its tracking, and its unit weight.
 */
public interface ShippingItem extends Serializable {

    int getID();

    void setID(int id);

    int getCartonID();

    void setCartonID(int cartonID);

    /**
     * Marks an item the client made (e.g. split off another) that the server does not hold yet.
     */
    void setNew(boolean isNew);

    String getProductNumber();

    String getProductDesc();

    int getOrderLineItem();

    int getSoItemId();

    int getPoItemId();

    int getXoItemId();

    long getTagNum();

    Quantity getQuantityShipped();

    void setQuantityShipped(Quantity quantityShipped);

    UOM getUOM();

    /**
     * The weight of one unit, in the weight UOM.
     */
    Quantity getWeight();

    UOM getWeightUOM();

    /**
     * The weight of one unit in the UOM the weights are shown in.
     */
    Quantity getDisplayWeight();

    UOM getDisplayWeightUOM();

    Tracking getTracking();

    void setTracking(Tracking tracking);

    /**
     * The item as XML, from which FBObjectFactory.createShippingItem makes a copy.
     */
    String getXml();
}
