/*
 * A state or province record (ID, code, name and a country ID) that can be copied and sorted by
 * name.
 */
package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

/**
 * A state or province of an address.
 */
public class StateFpo implements FBData, Cloneable, Comparable<StateFpo> {
    private static final long serialVersionUID = 6310587231742160761L;

    private int id;
    private String code;
    private String name;
    private int countryID;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCountryID() {
        return countryID;
    }

    public String getName() {
        return name;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the name itself, which is null when none was set.
        return name;
    }

    /**
     * States sort by name, ignoring case.
     */
    @Override
    public int compareTo(StateFpo other) {
        // A null name counts as "", so it sorts before any named state; "alabama" comes before
        // "Alaska" because case is ignored and 'b' precedes 's'. other must not be null.
        return String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name, other.name == null ? "" : other.name);
    }

    /**
     * A copy to edit: changing it leaves this state as it is.
     */
    @Override
    public StateFpo clone() {
        try {
            // A shallow copy is enough because every field is an int or an immutable String; the
            // exception cannot occur since the class implements Cloneable.
            return (StateFpo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
