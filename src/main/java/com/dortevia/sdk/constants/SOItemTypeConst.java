package com.dortevia.sdk.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of sales order items.
 */
public enum SOItemTypeConst implements FBConst {
    SALE(10, "Sale"),
    MISC_SALE(11, "Misc. Sale"),
    DROP_SHIP(12, "Drop Ship"),
    CREDIT_RETURN(20, "Credit Return"),
    MISC_CREDIT(21, "Misc. Credit"),
    DISCOUNT_PERCENTAGE(30, "Discount Percentage"),
    DISCOUNT_AMOUNT(31, "Discount Amount"),
    SUBTOTAL(40, "Subtotal"),
    ASSOC_PRICE(50, "Assoc. Price"),
    SHIPPING(60, "Shipping"),
    TAX(70, "Tax"),
    KIT(80, "Kit"),
    NOTE(90, "Note");

    private final int id;
    private final String name;

    SOItemTypeConst(int id, String name) {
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
    public static SOItemTypeConst getConstant(int id) {
        for (SOItemTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the types an item of this type can be changed to, itself included: a sale to a credit
     * return or a drop ship (when drop ships are allowed), a misc. sale to a misc. credit, one
     * discount kind to the other, and back; any other type only to itself.
     */
    public static List<SOItemTypeConst> getFilteredList(SOItemTypeConst type, boolean allowDropShip) {
        List<SOItemTypeConst> list = new ArrayList<>();
        switch (type) {
            case SALE:
            case CREDIT_RETURN:
            case DROP_SHIP:
                list.add(SALE);
                list.add(CREDIT_RETURN);
                if (allowDropShip || type == DROP_SHIP) {
                    list.add(DROP_SHIP);
                }
                break;
            case MISC_SALE:
            case MISC_CREDIT:
                list.add(MISC_SALE);
                list.add(MISC_CREDIT);
                break;
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
                list.add(DISCOUNT_PERCENTAGE);
                list.add(DISCOUNT_AMOUNT);
                break;
            default:
                list.add(type);
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
