// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.JSValue, written for this project:
// wraps a value handed between Java and (absent) JavaScript.
package com.teamdev.jxbrowser.chromium;

public class JSValue {

    private final Object value;

    public JSValue(Object value) {
        this.value = value;
    }

    public boolean isObject() {
        return value instanceof JSObject;
    }

    public JSObject asObject() {
        if (!isObject()) {
            throw new IllegalStateException("The value is not a JavaScript object: " + value);
        }
        return (JSObject) value;
    }
}
