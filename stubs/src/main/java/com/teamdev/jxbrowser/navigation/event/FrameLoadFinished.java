// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.navigation.event.FrameLoadFinished, written for
// this project: a frame has finished loading the address.
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.frame.Frame;

public class FrameLoadFinished {

    private final Frame frame;
    private final String url;

    public FrameLoadFinished(Frame frame, String url) {
        this.frame = frame;
        this.url = url;
    }

    public Frame frame() {
        return frame;
    }

    public String url() {
        return url;
    }
}
