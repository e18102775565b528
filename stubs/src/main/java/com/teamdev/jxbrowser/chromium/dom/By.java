// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.dom.By, written for this project: how
// DOMDocument.findElement finds an element (by its id).
package com.teamdev.jxbrowser.chromium.dom;

public final class By {

    private final String id;

    private By(String id) {
        this.id = id;
    }

    public static By id(String id) {
        return new By(id);
    }

    String getId() {
        return id;
    }
}
