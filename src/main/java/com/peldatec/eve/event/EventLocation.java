/*
 * Names where an event goes: an ordered list of addresses, the first of them primary, plus a
 * module and a handler name. It is serializable so it can travel with an event, and clone gives
 * the copy its own address list.
 */
package com.peldatec.eve.event;

import java.io.Serializable;
import java.util.ArrayList;

public final class EventLocation implements Serializable, Cloneable {
    /**
     * getAddress returns this list itself, so changes made by callers alter the location.
     */
    private ArrayList<String> addresses = new ArrayList<String>();
    private String module;
    private String handler;
    private static final long serialVersionUID = -8697709527457755403L;

    public EventLocation(String address, String module, String handler) {
        addAddress(address);
        setModule(module);
        setHandler(handler);
    }

    public ArrayList<String> getAddress() {
        return addresses;
    }

    public void addAddress(String address) {
        addresses.add(address);
    }

    public void removeAddress(String address) {
        // Removes only the first equal entry, if there is one.
        addresses.remove(address);
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getPrimaryAddress() {
        // Throws IndexOutOfBoundsException once every address has been removed.
        return addresses.get(0);
    }

    public boolean containsAddress(String address) {
        return addresses.contains(address);
    }

    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("Address: \n");
        for (int i = 0; i < addresses.size(); i++) {
            // Addresses a and b, module m and handler h give "Address: " and a newline, then "
            // <1> a:    <2> b:  m.h".
            output.append("    <").append(i + 1).append("> ").append(addresses.get(i)).append(":");
        }
        output.append("  ").append(getModule()).append(".").append(getHandler());
        return output.toString();
    }

    public Object clone() throws CloneNotSupportedException {
        EventLocation copy = (EventLocation) super.clone();
        // super.clone copies fields shallowly. Copying the list keeps address changes on the copy
        // from reaching the original, while the immutable module and handler strings can be
        // shared.
        copy.addresses = new ArrayList<String>(addresses);
        return copy;
    }
}
