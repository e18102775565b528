// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.browser.callback.InjectJsCallback, written for
// this project: called when a frame's window object is ready, before the page uses what it puts
// there; it answers whether the load goes on.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.frame.Frame;

public interface InjectJsCallback {

    Response on(Params params);

    /** The frame whose window object is ready. */
    final class Params {

        private final Frame frame;

        public Params(Frame frame) {
            this.frame = frame;
        }

        public Frame frame() {
            return frame;
        }
    }

    /** The load goes on. */
    final class Response {

        private static final Response PROCEED = new Response();

        private Response() {
        }

        public static Response proceed() {
            return PROCEED;
        }
    }
}
