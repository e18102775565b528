// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.dom.DOMDocument, written for this
// project: the document of the stand-in Browser's page (WebView's DOM underneath).
package com.teamdev.jxbrowser.chromium.dom;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.FxThread;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DOMDocument {

    private final Browser browser;

    public DOMDocument(Browser browser) {
        this.browser = browser;
    }

    /** The element the page has under the id, or null. */
    public DOMElement findElement(By by) {
        return FxThread.call(() -> {
            Document document = browser.getWebView().getEngine().getDocument();
            Element element = document == null ? null : document.getElementById(by.getId());
            return element == null ? null : new DOMElement(element);
        });
    }
}
