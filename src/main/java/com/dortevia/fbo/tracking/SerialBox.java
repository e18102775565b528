package com.dortevia.fbo.tracking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One serialized unit: its serial values, one for each serial-number tracking of the part, and
 * whether it is committed to an order.
 */
public interface SerialBox extends Serializable {

    long getSerialID();

    void setSerialID(long serialID);

    ArrayList<SerialNum> getSerialList();

    void setSerialList(ArrayList<SerialNum> serialList);

    void addSerialNum(SerialNum serialNum);

    int getSerialListSize();

    SerialNum getSerialNum(int index);

    boolean isCommitted();

    void setCommitted(boolean committed);
}
