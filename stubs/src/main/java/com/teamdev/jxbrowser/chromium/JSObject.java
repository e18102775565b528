// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.JSObject, written for this project.
// A JavaScript object's properties kept in a map; there is no script engine behind it.
package com.teamdev.jxbrowser.chromium;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public boolean setProperty(String name, Object value) {
        properties.put(name, value);
        return true;
    }
}
