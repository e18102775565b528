package com.dortevia.util.jxbrowser;

import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

/**
 * A script context listener that only acts when a page's script context is created (to hand the
 * page its Java functions): subclasses implement {@link #processCreated(ScriptContextEvent)}.
 */
public abstract class FBScriptContextAdapter implements ScriptContextListener {

    /**
     * Called for each new script context of the browser's pages.
     */
    public abstract void processCreated(ScriptContextEvent event);

    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        processCreated(event);
    }

    @Override
    public void onScriptContextDestroyed(ScriptContextEvent event) {
        // nothing to do when a page's script context goes away
    }
}
