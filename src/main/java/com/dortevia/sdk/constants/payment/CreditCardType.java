package com.dortevia.sdk.constants.payment;

import javax.swing.ImageIcon;

/**
 * Card brands told apart by the card number's leading digits (its issuer identification number).
 */
public enum CreditCardType {
    VISA("Visa", "visa"),
    MASTERCARD("MasterCard", "mastercard"),
    AMERICAN_EXPRESS("American Express", "amex"),
    DISCOVER("Discover", "discover"),
    UNKNOWN("Credit Card", "card");

    private final String name;
    private final String iconName;

    CreditCardType(String name, String iconName) {
        this.name = name;
        this.iconName = iconName;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the brand of a card number (spaces and dashes ignored): 4 Visa; 51-55 and 2221-2720
     * MasterCard; 34 and 37 American Express; 6011, 644-649 and 65 Discover; UNKNOWN otherwise.
     */
    public static CreditCardType detect(String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{4,}")) {
            return UNKNOWN;
        }
        int two = Integer.parseInt(digits.substring(0, 2));
        int three = Integer.parseInt(digits.substring(0, 3));
        int four = Integer.parseInt(digits.substring(0, 4));
        if (digits.charAt(0) == '4') {
            return VISA;
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        }
        if (two == 34 || two == 37) {
            return AMERICAN_EXPRESS;
        }
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return DISCOVER;
        }
        return UNKNOWN;
    }

    /**
     * @return the 16-pixel icon of the brand named (a brand's name, case and surrounding spaces
     * ignored); the general card icon for any other name.
     */
    public static ImageIcon getIcon(String cardType) {
        return getIcon(cardType, 16);
    }

    /**
     * @return the icon of the brand named, in the size given (16 or 24 pixels); the general card
     * icon for any other name.
     */
    public static ImageIcon getIcon(String cardType, int size) {
        CreditCardType type = UNKNOWN;
        for (CreditCardType value : values()) {
            if (cardType != null && value.name.equalsIgnoreCase(cardType.trim())) {
                type = value;
            }
        }
        return new ImageIcon(CreditCardType.class.getResource("/payments/" + type.iconName + size + ".png"));
    }
}
