package com.dortevia.fbo.receiving;

import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.ResponsibilityConst;
import com.peldatec.util.Quantity;
import java.io.Serializable;

/**
 * One quantity received (or rejected) of a receipt item: where it went, why and who is responsible for a rejection.
 */
public interface ReceivedReceipt extends Serializable {

    int getItemType();

    void setItemType(int itemType);

    int getLocationID();

    void setLocationID(int locationID);

    Quantity getQuantity();

    void setQuantity(Quantity quantity);

    String getReason();

    void setReason(String reason);

    Tracking getTracking();

    void setTracking(Tracking tracking);

    /** The ID of the party responsible for a rejected quantity, 0 when none is named. */
    int getResponsibleID();

    void setResponsible(ResponsibilityConst responsible);
}
