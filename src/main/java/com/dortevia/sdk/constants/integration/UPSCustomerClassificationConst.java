package com.dortevia.sdk.constants.integration;

import com.dortevia.sdk.constants.FBConst;

/**
 * UPS customer classifications (which UPS rates an account gets); the code is the one the UPS
 * interface uses.
 */
public enum UPSCustomerClassificationConst implements FBConst {
    SHIPPER_NUMBER_RATES(0, "Rates Associated with Shipper Number"),
    DAILY_RATES(1, "Daily Rates"),
    RETAIL_RATES(4, "Retail Rates"),
    REGIONAL_RATES(5, "Regional Rates"),
    GENERAL_LIST_RATES(6, "General List Rates"),
    STANDARD_LIST_RATES(53, "Standard List Rates");

    private final int id;
    private final String name;

    UPSCustomerClassificationConst(int id, String name) {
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

    /**
     * @return the constant with this ID; null when no constant has it.
     */
    public static UPSCustomerClassificationConst getConstant(int id) {
        for (UPSCustomerClassificationConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the two-digit code of the classification, e.g. "01".
     */
    public String getCode() {
        return String.format("%02d", id);
    }

    /**
     * @return the classification with this code; null when no classification has it.
     */
    public static UPSCustomerClassificationConst getConstant(String code) {
        for (UPSCustomerClassificationConst value : values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
