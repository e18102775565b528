package com.dortevia.sdk.constants;

/**
 * How a pricing rule adjusts the price.
 */
public enum PATypeConst implements FBConst {
    PERCENT(10, "Percent"),
    AMOUNT(20, "Amount"),
    FIXEDPRICE(30, "Fixed Price"),
    MARKUP(40, "Markup"),
    MARKDOWN(50, "Markdown"),
    MARGIN(60, "Margin");

    private final int id;
    private final String name;

    PATypeConst(int id, String name) {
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
    public static PATypeConst getConst(int id) {
        for (PATypeConst value : values()) {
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
