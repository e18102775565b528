package com.dortevia.sdk.constants;

/**
 * Kinds of payment terms. Each has an ID above 0 (the new term wizard takes 0 or less as no type
 * chosen) and NET is named "Net" (the wizard preselects it by that text).
 */
public enum PaymentTermsTypeConst implements FBConst {
    NONE(60, "None"),
    COD(10, "COD"),
    NET(20, "Net"),
    DATE_DRIVEN(30, "Date Driven"),
    MONTH(40, "Month"),
    DAYS_AFTER_EOM(50, "Days After End of Month");

    private final int id;
    private final String name;

    PaymentTermsTypeConst(int id, String name) {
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
    public static PaymentTermsTypeConst getPaymentTermsType(int id) {
        for (PaymentTermsTypeConst value : values()) {
            if (value.id == id) {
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
