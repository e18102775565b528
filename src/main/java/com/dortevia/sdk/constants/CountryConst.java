package com.dortevia.sdk.constants;

/**
 * Countries the client treats specially, with their IDs in the server's country list and their
 * ISO 3166 codes.
 */
public enum CountryConst {
    US(2, "United States", "US"),
    CA(3, "Canada", "CA"),
    AU(4, "Australia", "AU");

    private final int id;
    private final String name;
    private final String code;

    CountryConst(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the country's two-letter ISO 3166 code.
     */
    public String getCode() {
        return code;
    }
}
