// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.dom.Element, written for this project: an element
// of a frame's document (a WebView DOM element underneath).
package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.chromium.internal.FxThread;

@SuppressWarnings("removal") // WebView's DOM elements are netscape.javascript.JSObjects
public class Element {

    private final org.w3c.dom.Element element;

    Element(org.w3c.dom.Element element) {
        this.element = element;
    }

    /** The text the element shows, as the page's innerText has it. */
    public String innerText() {
        return FxThread.call(() -> {
            Object text = element instanceof netscape.javascript.JSObject script ? script.getMember("innerText") : null;
            return text instanceof String string ? string : element.getTextContent();
        });
    }
}
