// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.events.ScriptContextListener, written for
// this project. (The stand-in Browser has no script engine, so it never calls these.)
package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface ScriptContextListener extends EventListener {

    void onScriptContextCreated(ScriptContextEvent event);

    void onScriptContextDestroyed(ScriptContextEvent event);
}
