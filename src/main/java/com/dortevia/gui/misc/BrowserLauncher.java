package com.dortevia.gui.misc;

/**
 * Opens web pages in the user's browser, under the name some screens use; the work is done by
 * {@link com.dortevia.util.BrowserLauncher}.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static void openURL(String url) {
        com.dortevia.util.BrowserLauncher.openURL(url);
    }
}
