package com.peldatec.creditcard;

/**
 * Reads the text a magnetic card reader types: track 1 of the card,
 * {@code %B<number>^<LAST>/<FIRST>^<YYMM><service code...>?}, possibly followed by track 2.
 */
public final class UtilCreditCard {

    private UtilCreditCard() {
    }

    /**
     * The card number, expiry and cardholder name of a swipe's track 1. A name without a '/' is
     * all last name (the first name is then empty).
     */
    public static CreditCardSwipeData getSwipeData(String swipe) {
        String track = swipe.startsWith("%") ? swipe.substring(1) : swipe;
        int end = track.indexOf('?');
        if (end >= 0) {
            track = track.substring(0, end);
        }
        String[] fields = track.split("\\^", -1);
        if (fields.length < 3 || fields[2].length() < 4) {
            throw new IllegalArgumentException("Not a card swipe: track 1 has no number, name and expiry");
        }
        String number = fields[0];
        if (!number.isEmpty() && Character.isLetter(number.charAt(0))) {
            number = number.substring(1); // the format code, B for bank cards
        }
        String name = fields[1].trim();
        String last = name;
        String first = "";
        int slash = name.indexOf('/');
        if (slash >= 0) {
            last = name.substring(0, slash).trim();
            first = name.substring(slash + 1).trim();
        }
        int year = 2000 + Integer.parseInt(fields[2].substring(0, 2));
        int month = Integer.parseInt(fields[2].substring(2, 4));
        return new CreditCardSwipeData(number.trim(), month, year, first, last);
    }
}
