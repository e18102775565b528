// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback, written for
// this project: asked how an HTML page is printed; the answer hands the printer (set up) on, which
// then prints. The browser asks off the JavaFX thread, as printing waits for JavaFX to draw.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.print.PdfPrinter;
import com.teamdev.jxbrowser.print.Printers;

public interface PrintHtmlCallback {

    void on(Params params, Action tell);

    /** What the page can be printed on. */
    final class Params {

        private final Printers printers;

        public Params(Printers printers) {
            this.printers = printers;
        }

        public Printers printers() {
            return printers;
        }
    }

    /** How the request is answered. */
    final class Action {

        /** Prints the page on the printer with its applied settings. */
        public void proceed(PdfPrinter<?> printer) {
            printer.print();
        }
    }
}
