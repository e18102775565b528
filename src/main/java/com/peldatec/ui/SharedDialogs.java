package com.peldatec.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Questions several modules ask.
 */
public final class SharedDialogs {

    private SharedDialogs() {
    }

    /**
     * Asks whether to print, preview or skip a document.
     *
     * @return JOptionPane.YES_OPTION for Print, NO_OPTION for Preview, CANCEL_OPTION for No Thanks
     *         (also when the dialog is closed)
     */
    public static int showPrintPreviewNoThanks(Component parent, String message, String title) {
        Object[] options = {"Print", "Preview", "No Thanks"};
        int choice = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return choice == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : choice;
    }
}
