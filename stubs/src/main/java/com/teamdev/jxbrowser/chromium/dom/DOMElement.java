// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.dom.DOMElement, written for this
// project: an element of the page's document (a WebView DOM element underneath).
package com.teamdev.jxbrowser.chromium.dom;

import com.teamdev.jxbrowser.chromium.internal.FxThread;

import org.w3c.dom.Element;

@SuppressWarnings("removal") // WebView's DOM elements are netscape.javascript.JSObjects
public class DOMElement {

    private final Element element;

    DOMElement(Element element) {
        this.element = element;
    }

    /** The text the element shows, as the page's innerText has it. */
    public String getInnerText() {
        return FxThread.call(() -> {
            Object text = element instanceof netscape.javascript.JSObject script ? script.getMember("innerText") : null;
            return text instanceof String string ? string : element.getTextContent();
        });
    }
}
