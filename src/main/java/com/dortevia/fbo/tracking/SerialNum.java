package com.dortevia.fbo.tracking;

import java.io.Serializable;

/**
 * One serial value of a serialized unit, for one serial-number part tracking.
 */
public interface SerialNum extends Serializable {

    PartTracking getPartTracking();

    void setPartTracking(PartTracking partTracking);

    String getSerialNum();

    void setSerialNum(String serialNum);

    int getPartTrackingID();
}
