package com.peldatec.fb.util;

import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.util.Quantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for the tracking of parts.
 */
public final class TrackingUtil {

    private TrackingUtil() {
    }

    /**
     * @return true when one of the part trackings is a serial number.
     */
    public static boolean tracksSerialNumbers(List<PartTracking> partTrackings) {
        for (PartTracking partTracking : partTrackings) {
            if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                return true;
            }
        }
        return false;
    }

    /**
     * A copy of the tracking without the serialized units that the other tracking also holds: a
     * unit goes when one of its serial numbers is among the other's. The serial quantity follows
     * the units kept. The tracking given is not changed; without serial numbers in either, the
     * copy holds the same units.
     */
    public static Tracking subtractSerialNumbers(Tracking tracking, Tracking subtract) {
        Tracking result = tracking.clone();
        TrackingItem serialTracking = result.getSerialTracking();
        if (serialTracking == null || subtract == null) {
            return result;
        }
        Set<String> taken = new HashSet<>();
        for (SerialBox serialBox : subtract.getSerialList()) {
            for (SerialNum serialNum : serialBox.getSerialList()) {
                taken.add(serialNum.getSerialNum());
            }
        }
        ArrayList<SerialBox> kept = new ArrayList<>();
        for (SerialBox serialBox : serialTracking.getSerialList()) {
            boolean subtracted = false;
            for (SerialNum serialNum : serialBox.getSerialList()) {
                subtracted |= taken.contains(serialNum.getSerialNum());
            }
            if (!subtracted) {
                kept.add(serialBox);
            }
        }
        serialTracking.setSerialList(new Quantity(BigDecimal.valueOf(kept.size())), kept);
        return result;
    }
}
