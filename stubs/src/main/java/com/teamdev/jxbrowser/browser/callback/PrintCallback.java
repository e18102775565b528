// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.browser.callback.PrintCallback, written for this
// project: asked when the page is to be printed; the answer "print" goes on to the printing.
package com.teamdev.jxbrowser.browser.callback;

public interface PrintCallback {

    void on(Params params, Action tell);

    /** The print request (the stand-in's requests carry nothing more). */
    final class Params {
    }

    /** How the request is answered. */
    final class Action {

        private final Runnable print;

        /** {@code print} goes on with the printing. */
        public Action(Runnable print) {
            this.print = print;
        }

        public void print() {
            print.run();
        }
    }
}
