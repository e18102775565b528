// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.events.ScriptContextEvent, written for
// this project: a frame's script context was created or destroyed in a Browser.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSContext;

import java.util.EventObject;

public class ScriptContextEvent extends EventObject {

    private final JSContext context;

    public ScriptContextEvent(Browser browser, JSContext context) {
        super(browser);
        this.context = context;
    }

    public Browser getBrowser() {
        return (Browser) getSource();
    }

    public JSContext getJSContext() {
        return context;
    }
}
