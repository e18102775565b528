package com.dortevia.fbdata;

/**
 * A record found by a search that lists records of one type by their ID and name (e.g. custom
 * fields).
 */
public class RecordTypeSearch implements FBData {
    private static final long serialVersionUID = 4417265310981237750L;

    private int id;
    private String name;

    public RecordTypeSearch() {
    }

    public RecordTypeSearch(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
