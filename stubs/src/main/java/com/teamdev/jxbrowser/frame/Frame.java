// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.frame.Frame, written for this project: a frame of
// a page shown by the stand-in browser. The JxBrowser 7 stand-ins are views over the JxBrowser 6
// stand-in com.teamdev.jxbrowser.chromium.Browser (one JavaFX WebView engine for both API
// generations), which sees the main frame only.
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.FxThread;
import com.teamdev.jxbrowser.chromium.internal.JsBridge;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Optional;

public class Frame {

    private final Browser browser;
    private final boolean main;

    public Frame(Browser browser, boolean main) {
        this.browser = browser;
        this.main = main;
    }

    public boolean isMain() {
        return main;
    }

    /** The frame's document, if a page is loaded. */
    public Optional<Document> document() {
        return FxThread.call(() -> Optional.ofNullable(browser.getWebView().getEngine().getDocument()).map(Document::new));
    }

    /**
     * Runs the script in the frame and answers its value: null, a String, a Double, a Boolean or a
     * JsObject.
     */
    @SuppressWarnings("unchecked")
    public <T> T executeJavaScript(String javaScript) {
        return (T) FxThread.call(() -> JsBridge.toJava(browser.getWebView().getEngine().executeScript(javaScript),
                object -> new JsObject(browser, object)));
    }
}
