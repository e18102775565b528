// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.dom.DOMSelectElement, written for this
// project: a select element and its options.
package com.teamdev.jxbrowser.chromium.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DOMSelectElement {

    private final List<DOMOptionElement> options = new ArrayList<>();

    public DOMSelectElement(List<DOMOptionElement> options) {
        for (DOMOptionElement option : options) {
            option.setSelect(this);
            this.options.add(option);
        }
    }

    public List<DOMOptionElement> getOptions() {
        return Collections.unmodifiableList(options);
    }
}
