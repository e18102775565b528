/*
 * Holds one serial number string together with the part tracking it belongs to. Equality and
 * hashing go through getPartTrackingID rather than the PartTracking object, so two numbers under
 * different PartTracking instances with the same ID and string are equal, and a missing tracking
 * counts as ID 0.
 */
package com.dortevia.fbo.impl.tracking;

import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialNum;

import java.util.Objects;

/**
 * A serial value for one serial-number part tracking. Equal when the tracking and the value are.
 */
public class SerialNumImpl implements SerialNum {

    private static final long serialVersionUID = 1L;

    private PartTracking partTracking;
    private String serialNum;

    @Override
    public PartTracking getPartTracking() {
        return partTracking;
    }

    @Override
    public void setPartTracking(PartTracking partTracking) {
        this.partTracking = partTracking;
    }

    @Override
    public String getSerialNum() {
        return serialNum;
    }

    @Override
    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    @Override
    public int getPartTrackingID() {
        return partTracking == null ? 0 : partTracking.getID();
    }

    @Override
    public boolean equals(Object obj) {
        // The other side is read only through its SerialNum getters, so any SerialNum
        // implementation can be equal to this one.
        if (!(obj instanceof SerialNum)) {
            return false;
        }
        SerialNum other = (SerialNum) obj;
        return getPartTrackingID() == other.getPartTrackingID() && Objects.equals(serialNum, other.getSerialNum());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getPartTrackingID(), serialNum);
    }
}
