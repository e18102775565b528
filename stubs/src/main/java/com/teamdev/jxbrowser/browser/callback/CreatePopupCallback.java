// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.browser.callback.CreatePopupCallback, written for
// this project: asked when a page wants to open a new window; the answer says it is not opened.
package com.teamdev.jxbrowser.browser.callback;

public interface CreatePopupCallback {

    Response on(Params params);

    /** The address the new window would show. */
    final class Params {

        private final String targetUrl;

        public Params(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String targetUrl() {
            return targetUrl;
        }
    }

    /** The new window is not opened. */
    final class Response {

        private static final Response SUPPRESS = new Response();

        private Response() {
        }

        public static Response suppress() {
            return SUPPRESS;
        }
    }
}
