// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.JSObject, written for this project: a
// JavaScript object of the page shown by the stand-in Browser (a JavaFX WebView object underneath).
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.FxThread;

@SuppressWarnings("removal") // netscape.javascript.JSObject is still WebView's only JavaScript object type
public class JSObject {

    private final Browser browser;
    private final netscape.javascript.JSObject peer;

    JSObject(Browser browser, netscape.javascript.JSObject peer) {
        this.browser = browser;
        this.peer = peer;
    }

    netscape.javascript.JSObject getPeer() {
        return peer;
    }

    /** Sets the property; a JSFunctionCallback becomes a function the page can call. */
    public boolean setProperty(String name, Object value) {
        FxThread.run(() -> peer.setMember(name, browser.toJs(value)));
        return true;
    }
}
