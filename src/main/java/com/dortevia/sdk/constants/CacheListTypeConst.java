/*
 * Names each list the client's data cache keeps, pairing the list ID the cache stores it under
 * with a display name that toString also returns. The IDs run from 1 to 30 without gaps, one per
 * constant. UOMUtil, for example, passes UOM and UOM_CONVERSION to the cache to fetch a unit and
 * the conversion list.
 */
package com.dortevia.sdk.constants;

/**
 * The lists the client keeps in its data cache (FBDataCache). The ID is the list ID the cache
 * stores a list under.
 */
public enum CacheListTypeConst implements FBConst {
    AS_ACCOUNT(1, "Accounts"),
    ADDRESS(2, "Addresses"),
    COUNTRY(3, "Countries"),
    STATE(4, "States"),
    BOM(5, "Bills of Materials"),
    BOM_TYPE(6, "BOM Types"),
    CARRIER(7, "Carriers"),
    CARRIER_SERVICE(8, "Carrier Services"),
    QB_CLASS(9, "Classes"),
    CURRENCY(10, "Currencies"),
    CUSTOMER(11, "Customers"),
    CUSTOMER_GROUP(12, "Customer Groups"),
    DISCOUNT(13, "Discounts"),
    LOCATION(14, "Locations"),
    /**
     * Three location group lists are kept apart: the user's own groups, every group, and the
     * groups the user can read.
     */
    LOCATION_GROUP(15, "User Location Groups"),
    LOCATION_GROUP_ALL(16, "Location Groups"),
    PART(17, "Parts"),
    PRODUCT(18, "Products"),
    CASH_REGISTER(19, "Cash Registers"),
    FOB_POINT(20, "FOB Points"),
    TAX(21, "Tax Rates"),
    UOM(22, "Units of Measure"),
    UOM_CONVERSION(23, "UOM Conversions"),
    USER(24, "Users"),
    VENDOR(25, "Vendors"),
    PAYMENT_TERM(26, "Payment Terms"),
    BI_SCRIPT(27, "BI Scripts"),
    CUSTOM_FIELD(28, "Custom Fields"),
    CUSTOM_FIELD_LIST(29, "Custom Lists"),
    LOCATION_GROUP_INCLUDE_READ_ONLY(30, "Readable Location Groups");

    private final int id;
    private final String name;

    CacheListTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
