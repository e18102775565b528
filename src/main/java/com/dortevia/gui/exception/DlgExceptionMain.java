package com.dortevia.gui.exception;

import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.exception.ExceptionMainFree;

import javax.swing.JOptionPane;

/**
 * Shows an error reported by the server to the user.
 */
public final class DlgExceptionMain {

    private DlgExceptionMain() {
    }

    /**
     * Shows the error's message in an error dialog titled with the error's title.
     */
    public static void showError(ExceptionMainFree e) {
        String title = e.getTitle();
        String message = e.getMsgErr();
        if (message == null || message.isEmpty()) {
            message = e.getMessage();
        }
        UtilGui.showMessageDialog(message == null ? "" : message, title == null || title.isEmpty() ? "Error" : title,
                JOptionPane.ERROR_MESSAGE);
    }
}
