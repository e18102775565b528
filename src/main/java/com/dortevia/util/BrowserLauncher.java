package com.dortevia.util;

import com.peldatec.util.URLConst;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens web addresses in the system's browser.
 */
public class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static void openURL(URLConst url) {
        openURL(url.getUrl());
    }

    /**
     * Opens the address in the system browser; if that is not possible the user is told the
     * address so it can be opened by hand.
     */
    public static void openURL(String url) {
        try {
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                throw new UnsupportedOperationException("No browser can be started on this system");
            }
            Desktop.getDesktop().browse(new URI(url.trim()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Could not open the browser (" + e.getMessage()
                    + ").\nPlease open this address yourself:\n" + url, "Open Browser", JOptionPane.WARNING_MESSAGE);
        }
    }
}
