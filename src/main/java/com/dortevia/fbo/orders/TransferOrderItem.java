/*
 * Declares one transfer order line: a part with its unit of measure and unit cost, three separate
 * quantities (to fulfill, picked and fulfilled), and scheduled and finished dates.
 */
package com.dortevia.fbo.orders;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of a transfer order: a part, quantity and unit cost.
 */
public interface TransferOrderItem extends Serializable {

    Date getDateFinished();

    void setDateFinished(Date dateFinished);

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    String getLineDescription();

    void setLineDescription(String lineDescription);

    int getLineItem();

    void setLineItem(int lineItem);

    String getLineNumber();

    void setLineNumber(String lineNumber);

    String getNote();

    void setNote(String note);

    Part getPart();

    void setPart(Part part);

    Quantity getQuantityFulfilled();

    Quantity getQuantityPicked();

    Quantity getQuantityToFulfill();

    void setQuantityToFulfill(Quantity quantityToFulfill);

    int getRevision();

    void setRevision(int revision);

    /**
     * Status is exposed as an int ID, as a string and as a TOItemStatusConst, with setters for the
     * ID and the constant; the interface alone does not say whether setting one updates the
     * others.
     */
    int getStatusID();

    void setStatusID(int statusID);

    String getStatusString();

    int getTransferOrderItemID();

    void setTransferOrderItemID(int transferOrderItemID);

    /**
     * The type can be set only as an int ID; getType returns it as a TOItemTypeConst and has no
     * setter of its own.
     */
    int getTypeID();

    void setTypeID(int typeID);

    UOM getUOM();

    void setUOM(UOM uom);

    Money getUnitCost();

    void setUnitCost(Money unitCost);

    TOItemStatusConst getStatus();

    void setStatus(TOItemStatusConst status);

    TOItemTypeConst getType();

    void setQuantityFulfilled(Quantity quantityFulfilled);

    void setQuantityPicked(Quantity quantityPicked);
}
