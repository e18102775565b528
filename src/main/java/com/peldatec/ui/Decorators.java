package com.peldatec.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Adds behaviour to text fields.
 */
public final class Decorators {

    /** The last run of digits in a text. */
    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)(?!.*\\d)");

    private Decorators() {
    }

    /**
     * Makes the Up and Down keys count the last number in the field's text up and down, keeping
     * its leading zeros ("SO00099" becomes "SO00100"); text without a number is left alone.
     */
    public static void addIncDec(JTextComponent field) {
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int step = e.getKeyCode() == KeyEvent.VK_UP ? 1 : e.getKeyCode() == KeyEvent.VK_DOWN ? -1 : 0;
                if (step != 0) {
                    String changed = step(field.getText(), step);
                    if (changed != null) {
                        field.setText(changed);
                        e.consume();
                    }
                }
            }
        });
    }

    /**
     * @return the text with its last number moved by step, null when it has no number or would
     *         go below zero
     */
    static String step(String text, int step) {
        if (text == null) {
            return null;
        }
        Matcher matcher = LAST_NUMBER.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String digits = matcher.group(1);
        BigInteger number = new BigInteger(digits).add(BigInteger.valueOf(step));
        if (number.signum() < 0) {
            return null;
        }
        StringBuilder shown = new StringBuilder(number.toString());
        while (shown.length() < digits.length()) {
            shown.insert(0, '0');
        }
        return text.substring(0, matcher.start(1)) + shown + text.substring(matcher.end(1));
    }

    /**
     * Makes the field select all its text when it gains focus.
     */
    public static void makeAutoSelect(JTextComponent field) {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                SwingUtilities.invokeLater(field::selectAll);
            }
        });
    }
}
