/*
 * Wraps one number string and orders it by a single left-to-right walk over both strings in
 * compareTo, with digitsEnd finding where each run of digits stops; equals, hashCode and toString
 * work on the stored text as is.
 */
package com.dortevia.fbdata.system;

import java.io.Serializable;
import java.util.Objects;

/**
 * An order (or part) number as a table cell: it shows as the number and sorts the way people
 * read numbers, so that "SO-9" comes before "SO-10". Runs of digits compare by their value, the
 * text between them ignoring case.
 */
public class OrderNumber implements Comparable<OrderNumber>, Serializable {
    private static final long serialVersionUID = -5376412080912934687L;

    private final String number;

    public OrderNumber(String number) {
        // Null becomes the empty string, so every method can use number without a null check.
        this.number = number == null ? "" : number;
    }

    @Override
    public int compareTo(OrderNumber other) {
        String a = number;
        String b = other.number;
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitsEnd(a, i);
                int endB = digitsEnd(b, j);
                // Leading zeros are dropped but one digit is kept, so "007" becomes "7" and "000"
                // becomes "0"; the runs are then compared as text, so no numeric overflow can
                // occur however long they are.
                String digitsA = a.substring(i, endA).replaceFirst("^0+(?=.)", "");
                String digitsB = b.substring(j, endB).replaceFirst("^0+(?=.)", "");
                // A longer run is the larger number, e.g. "10" against "9" gives 2 - 1 = 1; runs
                // of equal length compare digit by digit.
                int byValue = digitsA.length() != digitsB.length() ? digitsA.length() - digitsB.length() : digitsA.compareTo(digitsB);
                if (byValue != 0) {
                    return byValue;
                }
                i = endA;
                j = endB;
            } else {
                // Non-digits, and a digit facing a non-digit, compare one character at a time
                // after lowering case, so "so-7" and "SO-7" compare as 0.
                int byChar = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
                if (byChar != 0) {
                    return byChar;
                }
                i++;
                j++;
            }
        }
        // Once one side runs out, the side with more left over is larger: "SO-1" against "SO-1A"
        // gives 0 - 1 = -1.
        return (a.length() - i) - (b.length() - j);
    }

    private static int digitsEnd(String text, int start) {
        int end = start;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses the exact stored text, case and leading zeros included.
        return obj instanceof OrderNumber && number.equals(((OrderNumber) obj).number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    @Override
    public String toString() {
        return number;
    }
}
