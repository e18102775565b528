// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.view.swing.BrowserView, written for this project:
// the Swing component showing a stand-in browser's page. The JxBrowser 7 stand-ins are views over
// the JxBrowser 6 stand-in Browser (one JavaFX WebView engine for both API generations), so this is
// the JxBrowser 6 stand-in's view under its JxBrowser 7 name.
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.chromium.Browser;

public final class BrowserView extends com.teamdev.jxbrowser.chromium.swing.BrowserView {

    private BrowserView(Browser browser) {
        super(browser);
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }
}
