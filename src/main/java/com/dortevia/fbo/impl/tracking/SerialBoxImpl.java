package com.dortevia.fbo.impl.tracking;

import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;

import java.util.ArrayList;
import java.util.List;

/**
 * A serialized unit. Two units are the same when they carry the same serial values, whatever their
 * ids (a unit typed in is found again in the list the server sent).
 */
public class SerialBoxImpl implements SerialBox {

    private static final long serialVersionUID = 1L;

    private long serialID;
    private ArrayList<SerialNum> serialList = new ArrayList<>();
    private boolean committed;

    @Override
    public long getSerialID() {
        return serialID;
    }

    @Override
    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    @Override
    public ArrayList<SerialNum> getSerialList() {
        return serialList;
    }

    @Override
    public void setSerialList(ArrayList<SerialNum> serialList) {
        this.serialList = serialList;
    }

    @Override
    public void addSerialNum(SerialNum serialNum) {
        serialList.add(serialNum);
    }

    @Override
    public int getSerialListSize() {
        return serialList.size();
    }

    @Override
    public SerialNum getSerialNum(int index) {
        return serialList.get(index);
    }

    @Override
    public boolean isCommitted() {
        return committed;
    }

    @Override
    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SerialBox && serialList.equals(((SerialBox) obj).getSerialList());
    }

    @Override
    public int hashCode() {
        return serialList.hashCode();
    }

    /** The unit's serial numbers (a pick list shows the unit so). */
    @Override
    public String toString() {
        List<String> numbers = new ArrayList<>();
        for (SerialNum serialNum : serialList) {
            numbers.add(serialNum.getSerialNum());
        }
        return String.join(", ", numbers);
    }
}
