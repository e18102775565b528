package com.peldatec.eve.modules.logic.integration;

import com.peldatec.util.Quantity;

/**
 * UPS measuring rules the client runs itself.
 */
public class LogicUPS {

    /** The length of a package as UPS measures it: its longest side. */
    public static Quantity getLength(Quantity side1, Quantity side2, Quantity side3) {
        Quantity longest = side1;
        if (side2.greaterThan(longest)) {
            longest = side2;
        }
        if (side3.greaterThan(longest)) {
            longest = side3;
        }
        return longest;
    }
}
