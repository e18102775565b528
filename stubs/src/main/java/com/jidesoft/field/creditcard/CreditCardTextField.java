// Stand-in for JIDE's com.jidesoft.field.creditcard.CreditCardTextField, written for this project: a
// field for a credit card number (a panel around a text field). The number is the digits of the text
// (spaces and dashes dropped); it is valid when it has 12 to 19 digits and passes the Luhn check.
package com.jidesoft.field.creditcard;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreditCardTextField extends JPanel {

    private final JTextField textField = new JTextField();

    public CreditCardTextField() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
    }

    public JTextField getTextField() {
        return textField;
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    /** The digits of the text. */
    public String getCreditCardNumber() {
        return textField.getText().replaceAll("[^0-9]", "");
    }

    /** Whether the number has 12 to 19 digits and its Luhn check digit is right. */
    public boolean validateCardNumber() {
        String text = textField.getText().replaceAll("[\\s-]", "");
        if (!text.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(text.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
