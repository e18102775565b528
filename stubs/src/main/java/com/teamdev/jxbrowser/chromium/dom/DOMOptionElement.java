// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.dom.DOMOptionElement, written for this
// project: one option of a select element.
package com.teamdev.jxbrowser.chromium.dom;

public class DOMOptionElement {

    private final String text;
    private DOMSelectElement select;
    private boolean selected;

    public DOMOptionElement(String text) {
        this.text = text;
    }

    void setSelect(DOMSelectElement select) {
        this.select = select;
    }

    /** Selecting an option unselects the other options of its select element. */
    public void setSelected(boolean selected) {
        if (selected && select != null) {
            for (DOMOptionElement option : select.getOptions()) {
                option.selected = false;
            }
        }
        this.selected = selected;
    }
}
