package com.dortevia.util;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.Component;

/**
 * The application's embedded browser: a Browser that remembers the component it is shown in
 * (setContentParent).
 */
public class FishbowlBrowser extends Browser {

    private Component contentParent;

    public FishbowlBrowser() {
        super();
    }

    public void setContentParent(Component contentParent) {
        this.contentParent = contentParent;
    }

    public void loadUrl(String url) {
        loadURL(url);
    }

    public void loadHtml(String html) {
        loadHTML(html);
    }

    public void clearCache() {
        getCacheStorage().clearCache();
    }

    public void clearCookies() {
        getCookieStorage().deleteAll();
    }

    /**
     * Disposes of the browser; it shows nothing more.
     */
    public void close() {
        dispose();
    }
}
