package com.dortevia.sdk.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Kinds of credit cards a payment can be made with.
 */
public enum CreditCardTypeConst implements FBConst {
    VISA(10, "Visa"),
    MASTERCARD(20, "MasterCard"),
    AMERICAN_EXPRESS(30, "American Express"),
    DISCOVER(40, "Discover");

    private final int id;
    private final String name;

    CreditCardTypeConst(int id, String name) {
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
    public static CreditCardTypeConst getConstant(int id) {
        for (CreditCardTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the card type's code for payment requests: VISA, MASTER, AMEX or DISCOVER.
     */
    public String getCode() {
        switch (this) {
            case VISA:
                return "VISA";
            case MASTERCARD:
                return "MASTER";
            case AMERICAN_EXPRESS:
                return "AMEX";
            default:
                return "DISCOVER";
        }
    }

    /**
     * @return every kind, in declaration order.
     */
    public static List<CreditCardTypeConst> getList() {
        return Arrays.asList(values());
    }

    @Override
    public String toString() {
        return name;
    }
}
