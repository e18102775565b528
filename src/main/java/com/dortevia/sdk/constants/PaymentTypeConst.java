package com.dortevia.sdk.constants;

import java.util.Arrays;

/**
 * Kinds of payment methods.
 */
public enum PaymentTypeConst implements FBConst {
    CASH(10, "Cash"),
    CHECK(20, "Check"),
    CREDIT_CARD(30, "Credit Card"),
    ECHECK(40, "E-Check"),
    ACH(45, "ACH"),
    GIFT_CARD(50, "Gift Card"),
    WALLET(60, "Wallet"),
    INVOICE(70, "Invoice"),
    REFUND(80, "Refund"),
    OTHER(90, "Other");

    private final int id;
    private final String name;

    PaymentTypeConst(int id, String name) {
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
    public static PaymentTypeConst getConstant(int id) {
        for (PaymentTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the types a user can give a payment method (Refund is only given by the system).
     */
    public static PaymentTypeConst[] getListValues() {
        return Arrays.stream(values()).filter(value -> value != REFUND).toArray(PaymentTypeConst[]::new);
    }

    /**
     * @return true for a check or an electronic check.
     */
    public boolean isCheck() {
        return this == CHECK || this == ECHECK;
    }

    /**
     * @return true for a credit card.
     */
    public boolean isCreditCard() {
        return this == CREDIT_CARD;
    }

    /**
     * @return true when the payment type with this ID is a credit card.
     */
    public static boolean isCreditCard(int id) {
        return id == CREDIT_CARD.id;
    }

    @Override
    public String toString() {
        return name;
    }
}
