// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.events.LoadListener, written for this
// project: told when a frame has finished loading (on the JavaFX thread).
package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface LoadListener extends EventListener {

    void onFinishLoadingFrame(FinishLoadingEvent event);
}
