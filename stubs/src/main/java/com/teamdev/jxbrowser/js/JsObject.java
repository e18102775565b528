// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.js.JsObject, written for this project: a
// JavaScript object of the page shown by the stand-in browser (a WebView object underneath).
package com.teamdev.jxbrowser.js;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.FxThread;
import com.teamdev.jxbrowser.chromium.internal.JsBridge;

@SuppressWarnings("removal") // netscape.javascript.JSObject is still WebView's only JavaScript object type
public class JsObject {

    private final Browser browser;
    private final netscape.javascript.JSObject peer;

    public JsObject(Browser browser, netscape.javascript.JSObject peer) {
        this.browser = browser;
        this.peer = peer;
    }

    /** Sets the property; a JsFunctionCallback becomes a function the page can call. */
    public void putProperty(String name, Object value) {
        FxThread.run(() -> peer.setMember(name, toJs(value)));
    }

    private Object toJs(Object value) {
        if (value instanceof JsObject object) {
            return object.peer;
        }
        if (value instanceof JsFunctionCallback callback) {
            return JsBridge.function(browser.getWebView().getEngine(), callback::invoke,
                    object -> new JsObject(browser, object), this::toJs);
        }
        return value;
    }
}
