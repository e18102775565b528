// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.dom.Document, written for this project: the
// document of a frame of the stand-in browser (WebView's DOM underneath).
package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.chromium.internal.FxThread;

import java.util.Optional;

public class Document {

    private final org.w3c.dom.Document document;

    public Document(org.w3c.dom.Document document) {
        this.document = document;
    }

    /** The element the document has under the id. */
    public Optional<Element> findElementById(String id) {
        return FxThread.call(() -> Optional.ofNullable(document.getElementById(id)).map(Element::new));
    }
}
