// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.events.LoadAdapter, written for this
// project: a LoadListener that ignores what it is not overridden for.
package com.teamdev.jxbrowser.chromium.events;

public abstract class LoadAdapter implements LoadListener {

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
    }
}
