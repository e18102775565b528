// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.events.ScriptContextListener, written for
// this project: told when a page's script context is there and when it goes (on the JavaFX thread).
package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface ScriptContextListener extends EventListener {

    void onScriptContextCreated(ScriptContextEvent event);

    void onScriptContextDestroyed(ScriptContextEvent event);
}
