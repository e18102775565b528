// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.JSValue, written for this project:
// a value the page's JavaScript answered (null, a string, a Double, a Boolean or a JSObject).
package com.teamdev.jxbrowser.chromium;

public class JSValue {

    private final Object value;

    JSValue(Object value) {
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
