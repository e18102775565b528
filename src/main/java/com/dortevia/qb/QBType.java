package com.dortevia.qb;

/**
 * The country edition of QuickBooks the company's accounting runs in; its name is the client's
 * "country" setting.
 */
public enum QBType {
    US("US");

    private final String name;

    QBType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
