// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent, written for
// this project: a frame of a Browser has finished loading the address.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

import java.util.EventObject;

public class FinishLoadingEvent extends EventObject {

    private final String validatedUrl;
    private final boolean mainFrame;

    public FinishLoadingEvent(Browser browser, String validatedUrl, boolean mainFrame) {
        super(browser);
        this.validatedUrl = validatedUrl;
        this.mainFrame = mainFrame;
    }

    public Browser getBrowser() {
        return (Browser) getSource();
    }

    public String getValidatedURL() {
        return validatedUrl;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }
}
