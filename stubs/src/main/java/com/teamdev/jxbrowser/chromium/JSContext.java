// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.JSContext, written for this project:
// the script context of one frame, named by the frame's id.
package com.teamdev.jxbrowser.chromium;

public class JSContext {

    private final long frameId;

    public JSContext(long frameId) {
        this.frameId = frameId;
    }

    public long getFrameId() {
        return frameId;
    }
}
